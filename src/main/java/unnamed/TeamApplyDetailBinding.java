package unnamed;

import android.view.View;
import android.widget.TextView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.teamapply.TeamApplyDetailViewModel;

/** Binding of team_apply_detail: the title bar; the screen fills the rest itself. */
public class TeamApplyDetailBinding extends ViewModelBinding<TeamApplyDetailViewModel> {
    public final LayoutTitleToolbarBinding include;
    public final TextView statusText;
    public final TextView createTimeText;
    public final TextView fromCityText;
    public final TextView toCityText;
    public final View fromDateLayout;
    public final TextView fromDateText;
    public final View toDateLayout;
    public final TextView toDateText;
    public final TextView budgetText;
    public final TextView passengerText;
    public final TextView linkNameText;
    public final TextView linkPhoneText;
    public final TextView remarkText;
    public final View cancelButton;

    public TeamApplyDetailBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        include = new LayoutTitleToolbarBinding(bindingComponent, root.findViewById(R.id.include));
        statusText = root.findViewById(R.id.status_text);
        createTimeText = root.findViewById(R.id.create_time_text);
        fromCityText = root.findViewById(R.id.from_city_text);
        toCityText = root.findViewById(R.id.to_city_text);
        fromDateLayout = root.findViewById(R.id.from_date_layout);
        fromDateText = root.findViewById(R.id.from_date_text);
        toDateLayout = root.findViewById(R.id.to_date_layout);
        toDateText = root.findViewById(R.id.to_date_text);
        budgetText = root.findViewById(R.id.budget_text);
        passengerText = root.findViewById(R.id.passenger_text);
        linkNameText = root.findViewById(R.id.link_name_text);
        linkPhoneText = root.findViewById(R.id.link_phone_text);
        remarkText = root.findViewById(R.id.remark_text);
        cancelButton = root.findViewById(R.id.cancel_button);
    }

    @Override
    protected void bind(TeamApplyDetailViewModel vm) {
        include.setVariable(BR.viewModel, vm);
    }
}
