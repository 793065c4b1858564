/*
 * Resolves the hotel approval detail screen's views by id and wraps the included toolbar in a
 * nested binding. bind passes the detail view model only to that toolbar binding. The title, state
 * image, stay texts, failure reason and approver list are therefore not filled from the view model
 * in this binding.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.hotel.HotelAuditDetailViewModel;

/** Binding of hotel_audit_detail: the title bar, the application's hotel, people and approvers. */
public class HotelAuditDetailBinding extends ViewModelBinding<HotelAuditDetailViewModel> {
    public final LayoutToolbarBinding include;
    public final TextView applyTitleText;
    public final ImageView stateImage;
    public final TextView cityText;
    public final TextView roomText;
    public final TextView dateText;
    public final TextView guestText;
    public final TextView linkText;
    public final TextView projectText;
    public final TextView failureReasonText;
    public final ListView approverList;

    public HotelAuditDetailBinding(Object bindingComponent, View root) {
        // 0: bind watches nothing, so no slots are reserved.
        super(bindingComponent, root, 0);
        include = new LayoutToolbarBinding(bindingComponent, root.findViewById(R.id.include));
        applyTitleText = root.findViewById(R.id.apply_title_text);
        stateImage = root.findViewById(R.id.state_image);
        cityText = root.findViewById(R.id.city_text);
        roomText = root.findViewById(R.id.room_text);
        dateText = root.findViewById(R.id.date_text);
        guestText = root.findViewById(R.id.guest_text);
        linkText = root.findViewById(R.id.link_text);
        projectText = root.findViewById(R.id.project_text);
        failureReasonText = root.findViewById(R.id.failure_reason_text);
        approverList = root.findViewById(R.id.approver_list);
    }

    @Override
    protected void bind(HotelAuditDetailViewModel vm) {
        // The whole detail view model is stored in the toolbar binding's viewModel variable, the
        // same variable the other screens' toolbars use.
        include.setVariable(BR.viewModel, vm);
    }
}
