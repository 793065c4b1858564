/*
 * Finds the new home layout's views and links them both ways to the view model in bind. Seven
 * observable values are read through watch, one slot each from 0 to 6. They fill the city and date
 * texts and set two visibilities. Taps on fields, and on views looked up by id, are routed through
 * click to the model's commands.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.home.NewHomeViewModel;

/**
 * Binding of fragment_new_home: the chosen cities and hotel dates, the one-way or round-trip
 * choice and the history's visibility from the view model; the entries, pickers, swap, search and
 * clear-history taps to its commands.
 */
public class FragmentNewHomeBinding extends ViewModelBinding<NewHomeViewModel> {
    public final TextView tvWelcome;
    public final TextView tvMessage;
    public final TextView tvMessageNumber;
    public final TextView tvUpgrade;
    public final TextView tvTabFlight;
    public final TextView tvTabTrain;
    public final TextView tvTabHotel;
    public final LinearLayout llRoute;
    public final LinearLayout llHotel;
    public final TextView tvOneWay;
    public final TextView tvRoundTrip;
    public final TextView tvDepCity;
    public final TextView tvArrCity;
    public final TextView tvDepDate;
    public final TextView tvReturnDate;
    public final TextView tvHotelCity;
    public final TextView tvCheckIn;
    public final TextView tvCheckOut;
    public final TextView tvHotelLevel;
    public final TextView tvNights;
    public final TextView tvSearch;
    public final LinearLayout llHistory;
    public final LinearLayout llHistoryItems;
    public final LinearLayout llProject;
    public final LinearLayout llProjectItems;

    public FragmentNewHomeBinding(Object bindingComponent, View root) {
        // Passes 7, the number of watch slots bind uses (0 through 6); the other bindings here
        // pass 0 and watch nothing.
        super(bindingComponent, root, 7);
        tvWelcome = root.findViewById(R.id.tv_welcome);
        tvMessage = root.findViewById(R.id.tv_message);
        tvMessageNumber = root.findViewById(R.id.tv_message_number);
        tvUpgrade = root.findViewById(R.id.tv_upgrade);
        tvTabFlight = root.findViewById(R.id.tv_tab_flight);
        tvTabTrain = root.findViewById(R.id.tv_tab_train);
        tvTabHotel = root.findViewById(R.id.tv_tab_hotel);
        llRoute = root.findViewById(R.id.ll_route);
        llHotel = root.findViewById(R.id.ll_hotel);
        tvOneWay = root.findViewById(R.id.tv_one_way);
        tvRoundTrip = root.findViewById(R.id.tv_round_trip);
        tvDepCity = root.findViewById(R.id.tv_dep_city);
        tvArrCity = root.findViewById(R.id.tv_arr_city);
        tvDepDate = root.findViewById(R.id.tv_dep_date);
        tvReturnDate = root.findViewById(R.id.tv_return_date);
        tvHotelCity = root.findViewById(R.id.tv_hotel_city);
        tvCheckIn = root.findViewById(R.id.tv_check_in);
        tvCheckOut = root.findViewById(R.id.tv_check_out);
        tvHotelLevel = root.findViewById(R.id.tv_hotel_level);
        tvNights = root.findViewById(R.id.tv_nights);
        tvSearch = root.findViewById(R.id.tv_search);
        llHistory = root.findViewById(R.id.ll_history);
        llHistoryItems = root.findViewById(R.id.ll_history_items);
        llProject = root.findViewById(R.id.ll_project);
        llProjectItems = root.findViewById(R.id.ll_project_items);
    }

    @Override
    protected void bind(final NewHomeViewModel vm) {
        // Slots 0 to 6 are each used once, and the count passed to super equals the number of
        // slots.
        tvDepCity.setText(this.<String>watch(0, vm.depCityName));
        tvArrCity.setText(this.<String>watch(1, vm.arrCityName));
        tvHotelCity.setText(this.<String>watch(2, vm.hotelCityName));
        // The stored date string goes through DateUtils.formatDate with DISPLAY_PATTERN, and then
        // a space and a fixed label are appended. Check-out on the next line works the same way
        // with its own label.
        tvCheckIn.setText(DateUtils.formatDate(this.<String>watch(3, vm.checkInDate), DateUtils.DISPLAY_PATTERN) + " 入住");
        tvCheckOut.setText(DateUtils.formatDate(this.<String>watch(4, vm.checkOutDate), DateUtils.DISPLAY_PATTERN) + " 离店");
        // The value is unboxed into a primitive. true shows the return date. false hides it with
        // INVISIBLE rather than GONE, so it keeps its space and the row does not shift.
        boolean roundTrip = this.<Boolean>watch(5, vm.isRoundTrip);
        tvReturnDate.setVisibility(roundTrip ? View.VISIBLE : View.INVISIBLE);
        // The Integer from the model goes straight to setVisibility, so it must be one of
        // View.VISIBLE, INVISIBLE or GONE.
        llHistory.setVisibility(this.<Integer>watch(6, vm.historyVisibility));
        // These targets have no field, so root looks each one up by id every time bind runs.
        click(root(R.id.tv_approval), vm.approvalCommand);
        click(root(R.id.tv_apply_list), vm.applyListCommand);
        click(root(R.id.tv_trip_apply), vm.tripApplyCommand);
        click(root(R.id.tv_journey), vm.journeyCommand);
        click(root(R.id.tv_project_list), vm.projectListCommand);
        click(root(R.id.tv_create_project), vm.createProjectCommand);
        // A command may be wired to more than one view here, so a change to one command affects
        // every view mapped to it.
        click(tvDepCity, vm.depCityCommand);
        click(tvHotelCity, vm.depCityCommand);
        click(tvArrCity, vm.arrCityCommand);
        click(root(R.id.tv_swap), vm.swapCityCommand);
        click(tvDepDate, vm.returnDateCommand);
        click(tvReturnDate, vm.returnDateCommand);
        click(tvCheckIn, vm.checkInDateCommand);
        click(tvCheckOut, vm.checkInDateCommand);
        click(tvSearch, vm.searchCommand);
        click(root(R.id.tv_clear_history), vm.clearHistoryCommand);
    }

    /**
     * Searches the whole root for id; a view missing from the layout comes back null.
     */
    private View root(int id) {
        return getRoot().findViewById(id);
    }

    /**
     * Replaces any earlier click listener on view, so repeated binds never stack listeners; every
     * command is run with a null argument.
     */
    private static void click(View view, final BindingCommand<?> command) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                command.execute(null);
            }
        });
    }
}
