/*
 * Binds the trip search form to TripApplyViewModel through 13 watch slots: route cities and dates,
 * round-trip state, hotel city, check-in and check-out, the nights count, history visibility and
 * the trip type. Clicks on the cities, dates, hotel fields and search go through one helper that
 * passes the clicked view's id to the command, so one command can tell its views apart; swap and
 * clear history pass null. The tabs and the one-way and round-trip texts get no listener here.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.trip.TripApplyViewModel;

/**
 * Binding of trip_apply: the tabs, one way or round trip, the route and its dates, the hotel city
 * and dates, the search button and the route history.
 */
public class TripApplyBinding extends ViewModelBinding<TripApplyViewModel> {
    public final LayoutToolbarBinding include;
    public final TextView tabFlight;
    public final TextView tabTrain;
    public final TextView tabHotel;
    public final View routeLay;
    public final TextView oneWayText;
    public final TextView roundTripText;
    public final TextView depCityText;
    public final TextView swapText;
    public final TextView arrCityText;
    public final TextView depDateText;
    public final TextView returnDateText;
    public final View hotelLay;
    public final TextView hotelCityText;
    public final TextView checkInText;
    public final TextView dateRangeText;
    public final TextView checkOutText;
    public final TextView searchText;
    public final View historyLay;
    public final LinearLayout historyList;
    public final TextView clearHistoryText;

    public TripApplyBinding(Object bindingComponent, View root) {
        // 13 slots, numbered 0 to 12 in bind.
        super(bindingComponent, root, 13);
        include = new LayoutToolbarBinding(bindingComponent, root.findViewById(R.id.include));
        tabFlight = root.findViewById(R.id.tab_flight);
        tabTrain = root.findViewById(R.id.tab_train);
        tabHotel = root.findViewById(R.id.tab_hotel);
        routeLay = root.findViewById(R.id.route_lay);
        oneWayText = root.findViewById(R.id.one_way_text);
        roundTripText = root.findViewById(R.id.round_trip_text);
        depCityText = root.findViewById(R.id.dep_city_text);
        swapText = root.findViewById(R.id.swap_text);
        arrCityText = root.findViewById(R.id.arr_city_text);
        depDateText = root.findViewById(R.id.dep_date_text);
        returnDateText = root.findViewById(R.id.return_date_text);
        hotelLay = root.findViewById(R.id.hotel_lay);
        hotelCityText = root.findViewById(R.id.hotel_city_text);
        checkInText = root.findViewById(R.id.check_in_text);
        dateRangeText = root.findViewById(R.id.date_range_text);
        checkOutText = root.findViewById(R.id.check_out_text);
        searchText = root.findViewById(R.id.search_text);
        historyLay = root.findViewById(R.id.history_lay);
        historyList = root.findViewById(R.id.history_list);
        clearHistoryText = root.findViewById(R.id.clear_history_text);
    }

    @Override
    protected void bind(final TripApplyViewModel vm) {
        include.setVariable(BR.viewModel, vm);
        depCityText.setText(this.<String>watch(0, vm.depCity));
        arrCityText.setText(this.<String>watch(1, vm.arrCity));
        depDateText.setText(this.<String>watch(2, vm.liveData.departDateText));
        returnDateText.setText(this.<String>watch(3, vm.liveData.returnDateText));
        // INVISIBLE rather than GONE keeps the return date's space in the layout while it is
        // hidden.
        returnDateText.setVisibility(this.<Boolean>watch(4, vm.isRoundTrip) ? View.VISIBLE : View.INVISIBLE);
        hotelCityText.setText(this.<String>watch(5, vm.hotelCityLabel));
        // Two slots feed each line: the raw date from slot 11, formatted with
        // DateUtils.DISPLAY_PATTERN, then a space and the display text from slot 6; check-out uses
        // slots 12 and 7 the same way.
        checkInText.setText(DateUtils.formatDate(this.<String>watch(11, vm.checkInDate), DateUtils.DISPLAY_PATTERN) + " " + this.<String>watch(6, vm.checkInDisplay));
        checkOutText.setText(DateUtils.formatDate(this.<String>watch(12, vm.checkOutDate), DateUtils.DISPLAY_PATTERN) + " " + this.<String>watch(7, vm.checkOutDisplay));
        String nights = this.<String>watch(8, vm.liveData.dateRangeText);
        // A null nights count shows nothing instead of the suffix alone; a count of "2" shows 2
        // followed by the suffix.
        dateRangeText.setText(nights == null ? "" : nights + "晚");
        // The watched Integer is passed straight to setVisibility, so it carries a View visibility
        // constant.
        historyLay.setVisibility(this.<Integer>watch(9, vm.historyVisibility));
        boolean roundTrip = this.<Boolean>watch(10, vm.roundTripEnabled);
        // The first colour marks the active option and the second the inactive one: roundTrip true
        // gives the round-trip text the first colour, false swaps the two.
        roundTripText.setTextColor(roundTrip ? 0xFF2F6BFF : 0xFF8A8A8F);
        oneWayText.setTextColor(roundTrip ? 0xFF8A8A8F : 0xFF2F6BFF);
        // depCityText and hotelCityText share departPickCommand, and the two route dates share
        // dateCommand; the view id that click passes is what tells them apart.
        click(depCityText, vm.departPickCommand);
        click(hotelCityText, vm.departPickCommand);
        click(arrCityText, vm.arriveCityCommand);
        click(depDateText, vm.dateCommand);
        click(returnDateText, vm.dateCommand);
        click(checkInText, vm.departCityCommand);
        click(checkOutText, vm.departCityCommand);
        click(searchText, vm.searchCommand);
        swapText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.swapCommand.execute(null);
            }
        });
        clearHistoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.clearHistoryCommand.execute(null);
            }
        });
    }

    /**
     * Wires a command that takes the clicked view's id; for example the two date texts send
     * R.id.dep_date_text and R.id.return_date_text to the same dateCommand.
     */
    private static void click(final View view, final BindingCommand<Integer> command) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                command.execute(view.getId());
            }
        });
    }
}
