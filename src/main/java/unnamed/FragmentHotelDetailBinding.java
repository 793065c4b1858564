/*
 * Resolves the hotel detail layout's views into public final fields when constructed and binds
 * nothing to the view model afterwards. Unlike most bindings here it has no included title bar:
 * its back button is an ordinary view found by id like the rest.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.hotel.HotelDetailViewModel;

/** Binding of fragment_hotel_detail: photos, the hotel, the stay, rooms, facilities and nearby hotels. */
public class FragmentHotelDetailBinding extends ViewModelBinding<HotelDetailViewModel> {
    public final View captureView;
    /**
     * A ViewPager, so its photos need a PagerAdapter rather than a list adapter; none is set here.
     */
    public final ViewPager hotelViewPager;
    public final View contentLayout;
    public final TextView hotelNameTv;
    public final TextView scoreTv;
    public final RecyclerView facilitiesRv;
    public final View policyLayout;
    public final View mapLayout;
    public final TextView addressTv;
    public final TextView distanceTv;
    public final TextView hotelPhoneTv;
    public final View dateLayout;
    public final TextView arrDateTv;
    public final TextView arrTimeTv;
    public final TextView nightsTv;
    public final TextView depDateTv;
    public final TextView depTimeTv;
    public final RecyclerView roomRv;
    public final View noRoomLayout;
    public final TextView moreRoomTv;
    public final View nearbyHotelTitle;
    /**
     * Despite the Rv suffix it shares with facilitiesRv and roomRv, this is a ListView, so it
     * takes a ListAdapter, not a RecyclerView adapter.
     */
    public final ListView nearbyHotelRv;
    public final View backBtn;

    /**
     * Passes 0 to super, matching a bind that never calls watch. Each field is assigned once from
     * root and is null where the layout has no such id.
     */
    public FragmentHotelDetailBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        captureView = root.findViewById(R.id.capture_view);
        hotelViewPager = root.findViewById(R.id.hotel_view_pager);
        contentLayout = root.findViewById(R.id.content_layout);
        hotelNameTv = root.findViewById(R.id.hotel_name_tv);
        scoreTv = root.findViewById(R.id.score_tv);
        facilitiesRv = root.findViewById(R.id.facilities_rv);
        policyLayout = root.findViewById(R.id.policy_layout);
        mapLayout = root.findViewById(R.id.map_layout);
        addressTv = root.findViewById(R.id.address_tv);
        distanceTv = root.findViewById(R.id.distance_tv);
        hotelPhoneTv = root.findViewById(R.id.hotel_phone_tv);
        dateLayout = root.findViewById(R.id.date_layout);
        arrDateTv = root.findViewById(R.id.arr_date_tv);
        arrTimeTv = root.findViewById(R.id.arr_time_tv);
        nightsTv = root.findViewById(R.id.nights_tv);
        depDateTv = root.findViewById(R.id.dep_date_tv);
        depTimeTv = root.findViewById(R.id.dep_time_tv);
        roomRv = root.findViewById(R.id.room_rv);
        noRoomLayout = root.findViewById(R.id.no_room_layout);
        moreRoomTv = root.findViewById(R.id.more_room_tv);
        nearbyHotelTitle = root.findViewById(R.id.nearby_hotel_title);
        nearbyHotelRv = root.findViewById(R.id.nearby_hotel_rv);
        backBtn = root.findViewById(R.id.back_btn);
    }

    /**
     * Empty, so binding a HotelDetailViewModel changes no view and attaches no listener.
     */
    @Override
    protected void bind(HotelDetailViewModel viewModel) {
    }
}
