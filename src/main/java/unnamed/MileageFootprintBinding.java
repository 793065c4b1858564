/*
 * Holds the mileage footprint screen's views, each looked up once by id from the root in the
 * constructor. The title toolbar is wrapped in its own nested binding, and bind gives the view
 * model to that binding only. The user, map, city and figure views are therefore plain references
 * that this class never sets.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.mileagefootprint.MileageFootprintViewModel;

/** Binding of mileage_footprint: the title bar, the user, the map, the cities reached and the figures. */
public class MileageFootprintBinding extends ViewModelBinding<MileageFootprintViewModel> {
    public final LayoutTitleToolbarBinding toolbarLayout;
    public final RecyclerView arrivedRecycler;
    /**
     * Kept as a plain View, so without a cast only generic View calls such as setting a click
     * listener apply to it.
     */
    public final View mileageRecordButton;
    public final ImageView headImage;
    public final TextView userName;
    public final ChinaMapView chinaMapView;
    public final ImageView starLevelImage;
    public final TextView cityCount;
    public final TextView mileageText;
    public final TextView emissionText;
    public final TextView footprintSummary;

    public MileageFootprintBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The toolbar_layout include gets its own binding, so the view model can be set on it
        // alone.
        toolbarLayout = new LayoutTitleToolbarBinding(bindingComponent, root.findViewById(R.id.toolbar_layout));
        arrivedRecycler = root.findViewById(R.id.arrived_recycler);
        mileageRecordButton = root.findViewById(R.id.mileage_record_button);
        headImage = root.findViewById(R.id.head_image);
        userName = root.findViewById(R.id.user_name);
        chinaMapView = root.findViewById(R.id.china_map_view);
        starLevelImage = root.findViewById(R.id.star_level_image);
        cityCount = root.findViewById(R.id.city_count);
        mileageText = root.findViewById(R.id.mileage_text);
        emissionText = root.findViewById(R.id.emission_text);
        footprintSummary = root.findViewById(R.id.footprint_summary);
    }

    @Override
    protected void bind(MileageFootprintViewModel vm) {
        // Only the title toolbar receives the view model; none of the other views here get
        // anything from bind.
        toolbarLayout.setVariable(BR.viewModel, vm);
    }
}
