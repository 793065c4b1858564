/*
 * Shows one hotel's detail screen, with header, photo gallery, room list, facilities, policy
 * sheet, nearby hotels and the distance from the device, and starts booking a chosen rate plan.
 * initData reads the arguments, starts the location client and requests the policy. The first
 * usable fix builds hotelListConditionVo and requests the details. The detail observer fills the
 * views, starts the nearby-hotel search and, together with the location flag, lets mHandler run
 * the distance query. A room's book action sends an availability check through validateClick, and
 * its answer on hotelKeyLiveData opens HotelApplyFragment with the stay, the stored room and plan
 * positions and the smallest room count.
 */
package com.soltevik.tmc.ui.hotel;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DistanceItem;
import com.amap.api.services.route.DistanceResult;
import com.amap.api.services.route.DistanceSearch;
import com.soltevik.App;
import com.soltevik.base.BaseFragment;
import com.soltevik.base.ApiCallbacks;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.HotelListConditionVo;
import com.soltevik.tmc.entity.req.HotelListVo;
import com.soltevik.tmc.entity.req.HotelPolicyVo;
import com.soltevik.tmc.entity.req.ValidateSearchVo;
import com.soltevik.tmc.entity.res.GetHotelKeyDto;
import com.soltevik.tmc.entity.res.HotelDetailDto;
import com.soltevik.tmc.entity.res.HotelListDto;
import com.soltevik.tmc.entity.res.HotelPolicyDto;
import com.soltevik.tmc.ui.NewTmcMainActivity;
import com.soltevik.tmc.utils.ViewUtils;
import com.soltevik.tmc.utils.MoneyUtils;
import com.soltevik.tmc.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.CalendarDay;
import unnamed.ToastUtils;
import unnamed.PhotoPagerAdapter;
import unnamed.FacilitiesAdapter;
import unnamed.ViewModelFactory;
import unnamed.HotelListAdapter;
import unnamed.DatePickerParams;
import unnamed.HotelRoomAdapter;
import unnamed.FragmentHotelDetailBinding;
import unnamed.MapAppChoiceDialog;
import unnamed.DateUtils;

/**
 * The inherited binding and viewModel fields give access to the FragmentHotelDetailBinding views
 * and to HotelDetailViewModel, whose liveData fields deliver the answers observed in
 * initViewObservable.
 */
public class HotelDetailFragment
        extends BaseFragment<FragmentHotelDetailBinding, HotelDetailViewModel> {

    //需要传过来的入住和离店时间,酒店id,结果json,父标识,子标识,pid的值
    private String arrTime;
    private String dataFrom;
    private String dataKey;
    /**
     * Start and end of the stay, as strings parsed by DateUtils; the date picker overwrites both,
     * and validation, date reloads and the booking bundle read the current values.
     */
    private String depTime;
    private String hotelId;
    /**
     * Latest non-null detail result; mHandler reads its coordinates and the booking bundle
     * forwards it whole.
     */
    private HotelDetailDto.ResultDTO hotelResult;
    /**
     * Search conditions received as the "json" argument; the detail observer sets its position and
     * page size for the nearby search, and the same object is forwarded when a nearby hotel is
     * opened.
     */
    private HotelListVo hotelListVo;
    /**
     * Replaced in initData by Bundle.getLong, which yields 0 rather than -1 when the "pId" key is
     * absent; it is only forwarded to the next screens.
     */
    private Long pId = -1L;
    /**
     * Read here only to forward it to the next detail or booking screen.
     */
    private String cityCode = "";

    /**
     * Recreated for every detail result that has rooms; the expand button resizes whichever
     * instance is current.
     */
    private HotelRoomAdapter hotelRoomAdapter;
    private HotelListAdapter hotelListAdapter;
    /**
     * Created only for the first result with a comma-separated facility list; later results leave
     * this adapter and its grid unchanged.
     */
    private FacilitiesAdapter hotelFacilitiesAdapter;

    /**
     * Written just before each validateClick so the hotel-key observer can name the chosen room
     * and plan in the booking bundle.
     */
    private int myFatherPosition;
    private int mySonPosition;
    //轮播图中图片,弹框中图片
    private List<HotelDetailDto.ResultDTO.ImagesDTO.LocationsDTO> hotelImages;
    /**
     * Room cover images are kept whole, not only their first location, so the room sheet can match
     * them by room id.
     */
    private List<HotelDetailDto.ResultDTO.ImagesDTO> roomImages;
    /**
     * Shared by the header gallery and each room sheet; the last build overwrites the field, while
     * each pager keeps the adapter it was given.
     */
    private PhotoPagerAdapter viewPagerAdapter;

    /**
     * A new dialog is built for each room tap; the close icon and the book action dismiss
     * whichever dialog is stored here.
     */
    private Dialog roomDetailDialog;
    /**
     * Null until the first policy answer, and replaced on every later one.
     */
    private Dialog policyDialog;
    /**
     * Kept after each distance search; null after a failed one.
     */
    private List<DistanceItem> distanceItems;
    //判断是否收缩床型详情
    private boolean isShowMoreRoom = false;
    /**
     * Room count of the latest result with rooms, used as the expanded size of the list.
     */
    private int roomSize;
    /**
     * Rebuilt on every validateClick.
     */
    private ValidateSearchVo validateSearchVo;

    //距离计算类
    private DistanceSearch distanceSearch;
    //是否已经定位成功,用以计算距离,是否已成功获取信息
    private boolean isLocation = false;
    /**
     * Together with isLocation, gates the distance query: whichever of the fix and the details
     * comes second finds both flags true when it messages mHandler.
     */
    private boolean isGetData = false;
    /**
     * Device position from the first usable fix; the distance query, validateClick and the booking
     * bundle read it.
     */
    private LatLonPoint latLonPoint;
    //地图
    private MapAppChoiceDialog choiceMapAppDialog;

    //位置
    private AMapLocationClient mLocationClient;
    /**
     * High-accuracy mode is the only option set before the client starts.
     */
    private AMapLocationClientOption mLocationOption = null;
    //保存位置
    private double[] locationData = new double[0];

    /**
     * Built once, on the first usable fix, because the listener then stops the client; the date
     * picker later edits and resends the same object.
     */
    private HotelListConditionVo hotelListConditionVo;

    /**
     * Message contents are ignored. Each message re-checks that both flags are set and that the
     * hotel has non-empty coordinate strings, so a message sent before both are ready does
     * nothing. Once both are set, every later non-null detail result sends another message and the
     * query runs again. The hotel is the single origin and the device is the destination.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Empty or null strings are rejected here because Double.parseDouble would throw on
            // them.
            if (isLocation && isGetData && hotelResult.getLatitude() != null && !"".equals(hotelResult.getLatitude())
                    && hotelResult.getLongitude() != null && !"".equals(hotelResult.getLongitude())) {
                List<LatLonPoint> pointList = new ArrayList<>();
                // LatLonPoint takes latitude first, the same order used for the device point.
                pointList.add(new LatLonPoint(Double.parseDouble(hotelResult.getLatitude()), Double.parseDouble(hotelResult.getLongitude())));
                DistanceSearch.DistanceQuery distancequery = new DistanceSearch.DistanceQuery();
                distancequery.setOrigins(pointList);
                distancequery.setDestination(latLonPoint);
                distancequery.setType(0);
                if (distanceSearch != null) {
                    distanceSearch.calculateRouteDistanceAsyn(distancequery);//发送请求
                    distanceSearch.setDistanceSearchListener(new DistanceSearch.OnDistanceSearchListener() {

                        @Override
                        public void onDistanceSearched(DistanceResult distanceResult, int errorCode) {
                            // A failed search has no result, and clears the label as any count
                            // other than one does: a single origin should give exactly one result.
                            distanceItems = errorCode == AMapException.CODE_AMAP_SUCCESS ? distanceResult.getDistanceResults() : null;
                            // Distances over 1000 are shown in kilometres through
                            // MoneyUtils.changeMile; for example, 2500 becomes changeMile("2.5").
                            // Values from 101 to 1000 are shown in metres, so exactly 1000 stays
                            // in metres, and 100 or less reads as under 100 metres.
                            if (distanceItems != null && distanceItems.size() == 1) {
                                if (distanceItems.get(0).getDistance() > 100) {
                                    if (distanceItems.get(0).getDistance() > 1000) {
                                        binding.distanceTv.setText("距您直线" + MoneyUtils.changeMile("" + distanceItems.get(0).getDistance() / 1000.0) + "公里");
                                    } else {
                                        binding.distanceTv.setText("距您直线" + (distanceItems.get(0).getDistance()) + "米");
                                    }
                                } else {
                                    binding.distanceTv.setText("距您直线<100米");
                                }
                            } else {
                                binding.distanceTv.setText("");
                            }
                        }
                    });
                }
            }
        }
    };
    /**
     * Fixes with a non-zero error code or a zero latitude or longitude are ignored, and the client
     * is left running. The first usable fix stores the position, stops the client, messages
     * mHandler and sends the detail request. That request carries the stay, the hotel keys, the
     * owner and the device's coordinates and IP, with a medium of "android".
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(final AMapLocation aMapLocation) {
            if (aMapLocation.getErrorCode() == 0) {
                if (aMapLocation.getLongitude() == 0 || aMapLocation.getLatitude() == 0) {
                    return;
                }
                //解析定位结果
                latLonPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                // Stopping the client after the first usable fix keeps later fixes from rebuilding
                // the request below.
                mLocationClient.stopLocation();
                isLocation = true;
                // This message can come before any details exist; the handler then waits for the
                // detail observer's own message.
                mHandler.sendEmptyMessage(0);
                hotelListConditionVo = new HotelListConditionVo();

                hotelListConditionVo.setArrivalDate(arrTime);
                hotelListConditionVo.setDepartureDate(depTime);
                hotelListConditionVo.setHotelId(hotelId);
                hotelListConditionVo.setDataFrom(dataFrom);
                hotelListConditionVo.setDataKey(dataKey);
                hotelListConditionVo.setOwner(AppApplication.owner);
                HotelListConditionVo.MemberInfoDTO memberInfoDTO = new HotelListConditionVo.MemberInfoDTO();
                memberInfoDTO.setLatitude(aMapLocation.getLatitude());
                memberInfoDTO.setLongitude(aMapLocation.getLongitude());
                memberInfoDTO.setIp(DeviceUtils.getIP(getActivity()));
                memberInfoDTO.setUtmmedium("android");
                hotelListConditionVo.setMemberInfo(memberInfoDTO);
                // This is the only place the detail request is sent, so the header and rooms wait
                // for a usable fix.
                viewModel.getDetailInfo(hotelListConditionVo);
            }
        }
    };


    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_hotel_detail;
    }

    /**
     * Id of the binding variable under which the layout receives the view model.
     */
    @Override
    public int initVariableId() {
        return BR.viewModel;
    }


    /**
     * Builds the header gallery from the first location of every hotel cover image, then tops it
     * up with room cover images until it holds 10. For example, 3 hotel covers and 12 room covers
     * give 3 + 7 = 10 pages, while 12 hotel covers give 12 pages because no top-up happens. An
     * image flagged as both kinds of cover can appear twice. Null or empty images keep the earlier
     * lists and gallery.
     */
    private void calImages(HotelDetailDto.ResultDTO result) {
        if (result != null && result.getImages() != null && result.getImages().size() > 0) {
            hotelImages = new ArrayList<>();
            roomImages = new ArrayList<>();
            for (int i = 0; i < result.getImages().size(); i++) {
                if (result.getImages().get(i).getIsCoverImage()) {
                    hotelImages.add(result.getImages().get(i).getLocations().get(0));
                }
                if (result.getImages().get(i).getIsRoomCoverImage()) {
                    roomImages.add(result.getImages().get(i));
                }
            }
            if (hotelImages.size() < 10) {
                if (roomImages.size() > 0) {
                    for (int i = 0; i < roomImages.size(); i++) {
                        hotelImages.add(roomImages.get(i).getLocations().get(0));
                        if (hotelImages.size() == 10) {
                            break;
                        }
                    }
                }
            }
            initViewPager(hotelImages);
        }
    }

    /**
     * Builds and shows the room sheet for one rate plan, where fatherPosition indexes
     * result.getRooms() and sonPosition indexes that room's getRatePlans(). The gallery lists the
     * room cover images whose room id equals this room's, then the room's own imageUrl last when
     * it is non-empty. Policy rows come from the detail result's policy rather than from the
     * policy answer.
     */
    private void initDialog(HotelDetailDto.ResultDTO result, int fatherPosition, int sonPosition) {
        HotelDetailDto.ResultDTO.RoomsDTO roomsDTO = result.getRooms().get(fatherPosition);
        //添加床型图,列表和返回的床型图
        List<String> roomImagesList = new ArrayList<>();
        if (roomImages != null) {
            for (int i = 0; i < roomImages.size(); i++) {
                if (roomImages.get(i).getRoomId().equals(roomsDTO.getRoomId())) {
                    roomImagesList.add(roomImages.get(i).getLocations().get(0).getNwUrl());
                }
            }
        }
        if (roomsDTO.getImageUrl() != null && !roomsDTO.getImageUrl().equals("")) {
            roomImagesList.add(roomsDTO.getImageUrl());
        }


        roomDetailDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hotel_room_detail, null);
        TextView nameTv = inflate.findViewById(R.id.hotel_name_tv);
        // Window type ids outside 0 to 2 keep this default, the same label as id 2.
        String windowType = "无窗";
        switch (roomsDTO.getWindowTypeId()) {
            case 0:
                windowType = "有窗";
                break;
            case 1:
                windowType = "部分有窗";
                break;
            case 2:
                windowType = "无窗";
                break;
        }
        nameTv.setText(roomsDTO.getName() + "（" + windowType + "）");
        ImageView closeImg = inflate.findViewById(R.id.close_img);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                roomDetailDialog.dismiss();
            }
        });

        ViewPager viewPager = inflate.findViewById(R.id.room_view_pager);
        List<View> viewList = new ArrayList<>();
        for (int i = 0; i < roomImagesList.size(); i++) {
            //循环创建View并加入到集合中
            View view_item = LayoutInflater.from(getActivity()).inflate(R.layout.item_viewpager_hotel, null);
            ImageView img = view_item.findViewById(R.id.hotel_iv);
            App.getImage().load(img, roomImagesList.get(i));
            TextView hotelCurrent = view_item.findViewById(R.id.hotel_current_tv);
            // Each page carries its own counter; for example, the second of five pages shows "2/"
            // and "5".
            hotelCurrent.setText((i + 1) + "/");
            TextView hotelTotal = view_item.findViewById(R.id.hotel_total_tv);
            hotelTotal.setText(roomImagesList.size() + "");
            viewList.add(view_item);
        }
        // Overwrites the field the header gallery also used; the header pager keeps the adapter
        // already set on it.
        viewPagerAdapter = new PhotoPagerAdapter(viewList);
        viewPager.setAdapter(viewPagerAdapter);
        TextView areaTv = inflate.findViewById(R.id.room_area_tv);
        if (roomsDTO.getArea() != null) {
            areaTv.setText(roomsDTO.getArea() + "平方米");
        } else {
            areaTv.setText("");
        }
        TextView peopleTv = inflate.findViewById(R.id.room_number_tv);
        peopleTv.setText(roomsDTO.getCapcity() + "人");
        TextView floorTv = inflate.findViewById(R.id.room_floor_tv);
        floorTv.setText(roomsDTO.getFloor() + "层");
        TextView wifiTv = inflate.findViewById(R.id.room_wifi_tv);
        // Codes outside "0" to "4" leave the layout's text in place.
        switch (roomsDTO.getBroadnet()) {
            case "0":
                wifiTv.setText("无");
                break;
            case "1":
                wifiTv.setText("免费宽带");
                break;
            case "2":
                wifiTv.setText("收费宽带");
                break;
            case "3":
                wifiTv.setText("免费WiFi");
                break;
            case "4":
                wifiTv.setText("收费WiFi");
                break;
        }
        TextView bedTv = inflate.findViewById(R.id.room_bed_tv);
        // Bed type and description are joined with no separator.
        bedTv.setText(roomsDTO.getBedType() + roomsDTO.getBedDesc());
        TextView breakfastTv = inflate.findViewById(R.id.room_breakfast_tv);
        // Any breakfast count other than 0 reads as meals included.
        if (roomsDTO.getRatePlans().get(sonPosition).getBreakfastSum() == 0) {
            breakfastTv.setText("无餐食");
        } else {
            breakfastTv.setText("有餐食");
        }
        // Only the first night's addBed is checked; no nightly rates, or a null addBed, also read
        // as no extra bed.
        TextView extraBedTv = inflate.findViewById(R.id.room_extra_bed_tv);
        //房型是否可以加床 -1不可填充床
        if (roomsDTO.getRatePlans().get(sonPosition).getNightlyRates() != null && roomsDTO.getRatePlans().get(sonPosition).getNightlyRates().size() > 0
                && roomsDTO.getRatePlans().get(sonPosition).getNightlyRates().get(0).getAddBed() != null) {
            if (roomsDTO.getRatePlans().get(sonPosition).
                    getNightlyRates().get(0).getAddBed().equals("-1")) {
                extraBedTv.setText("该房型不可加床");
            } else {
                extraBedTv.setText("该房型可加床");
            }
        } else {
            extraBedTv.setText("该房型不可加床");
        }
        TextView suitUserTv = inflate.findViewById(R.id.room_user_tv);
        LinearLayout guestLl = inflate.findViewById(R.id.room_guest_ll);
        if (result.getPolicy().getGuestPolicy() != null) {
            suitUserTv.setText(result.getPolicy().getGuestPolicy().getGuestType().getName());
            guestLl.setVisibility(View.VISIBLE);
        } else {
            guestLl.setVisibility(View.GONE);
        }

        TextView inStartTimeTv = inflate.findViewById(R.id.checkin_start_time);
        // The start and checkout rows keep the layout's text when their policy is missing; a
        // check-in end of "0", or a missing one, shows no limit.
        if (result.getPolicy().getCheckInPolicy() != null) {
            inStartTimeTv.setText(result.getPolicy().getCheckInPolicy().getStart() + "后");
        }
        TextView inEndTimeTv = inflate.findViewById(R.id.checkin_end_time);
        if (result.getPolicy().getCheckInPolicy() != null && result.getPolicy().getCheckInPolicy().getEnd() != null) {
            if (result.getPolicy().getCheckInPolicy().getEnd().equals("0")) {
                inEndTimeTv.setText("无限制");
            } else {
                inEndTimeTv.setText(result.getPolicy().getCheckInPolicy().getEnd() + "前");
            }
        } else {
            inEndTimeTv.setText("无限制");
        }
        TextView outTimeTv = inflate.findViewById(R.id.checkout_end_time);
        if (result.getPolicy().getCheckOutPolicy() != null && result.getPolicy().getCheckOutPolicy().getEnd() != null) {
            outTimeTv.setText(result.getPolicy().getCheckOutPolicy().getEnd() + "前");
        }
        TextView petTv = inflate.findViewById(R.id.room_pet_tv);
        if (result.getPolicy().getPetPolicy() != null) {
            // Codes 1 and 3 both read as pets allowed and 2 as allowed for a fee; 0, any other
            // code or a missing policy read as not allowed.
            switch (result.getPolicy().getPetPolicy().getAllowed()) {
                case 0:
                    petTv.setText("不允许携带宠物");
                    break;
                case 1:
                    petTv.setText("允许携带宠物");
                    break;
                case 2:
                    petTv.setText("携带宠物收费");
                    break;
                case 3:
                    petTv.setText("允许携带宠物");
                    break;
                default:
                    petTv.setText("不允许携带宠物");
                    break;
            }
        } else {
            petTv.setText("不允许携带宠物");
        }
        TextView cancelTv = inflate.findViewById(R.id.room_cancel_tv);
        TextView cancelTipTv = inflate.findViewById(R.id.room_cancel_tip_tv);
        // The cancel tip row is shown only for cancellable plans, beside their cancel deadline.
        if (roomsDTO.getRatePlans().get(sonPosition).isCanCancel()) {
            cancelTipTv.setVisibility(View.VISIBLE);
            cancelTv.setText(roomsDTO.getRatePlans().get(sonPosition).getCancelTime() + "前可免费取消");
        } else {
            cancelTipTv.setVisibility(View.GONE);
            cancelTv.setText("不可取消");
        }
        TextView signPriceTv = inflate.findViewById(R.id.room_signprice_tv);
        if (roomsDTO.getRatePlans().get(sonPosition).getNightlyRates() != null && roomsDTO.getRatePlans().get(sonPosition).getNightlyRates().size() > 0) {
            // Shows the first night's member price, not a total for the stay.
            signPriceTv.setText(roomsDTO.getRatePlans().get(sonPosition).getNightlyRates().get(0).getMember() + "");
        }

        // Booking from the sheet goes through the same availability check as the room list's
        // button, so the booking form gets the rooms left (roomLimit).
        inflate.findViewById(R.id.do_book_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet closes before validation, and the positions are stored just as the
                // list's book button stores them.
                roomDetailDialog.dismiss();
                myFatherPosition = fatherPosition;
                mySonPosition = sonPosition;
                validateClick(result, fatherPosition, sonPosition);
            }
        });
        roomDetailDialog.setContentView(inflate);
        roomDetailDialog.show();
        // Sized after show: docked at the bottom, at the display's full width and 80% of its
        // height, e.g. 1600 px on a 2000 px display.
        roomDetailDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = roomDetailDialog.getWindow().getAttributes();
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.height = (int) (getActivity().getWindowManager().getDefaultDisplay().getHeight() * 0.8);
        roomDetailDialog.getWindow().setAttributes(params);

    }

    /**
     * Creates one page per location, loaded from getNwUrl; a null or empty list leaves the current
     * adapter.
     */
    private void initViewPager(List<HotelDetailDto.ResultDTO.ImagesDTO.LocationsDTO> imagesDTO) {

        if (imagesDTO != null && imagesDTO.size() > 0) {
            List<View> viewList = new ArrayList<>();
            for (int i = 0; i < imagesDTO.size(); i++) {
                //循环创建View并加入到集合中
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_viewpager_hotel, null);
                ImageView img = view.findViewById(R.id.hotel_iv);
                App.getImage().load(img, imagesDTO.get(i).getNwUrl());
                TextView hotelCurrent = view.findViewById(R.id.hotel_current_tv);
                hotelCurrent.setText((i + 1) + "/");
                TextView hotelTotal = view.findViewById(R.id.hotel_total_tv);
                hotelTotal.setText(imagesDTO.size() + "");
                viewList.add(view);
            }
            viewPagerAdapter = new PhotoPagerAdapter(viewList);
            binding.hotelViewPager.setAdapter(viewPagerAdapter);
        }
    }

    /**
     * Starts the location client and the distance search service first, then reads the arguments,
     * requests the policy, fills the date row and wires the click handlers. The detail request is
     * sent from the location listener, not here.
     */
    @Override
    public void initData() {
        super.initData();
        initTopBlackColor();
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // A failure here is only printed; without a client no fix arrives, so no detail request is
        // sent.
        try {
            mLocationClient = new AMapLocationClient(getActivity());
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.setLocationListener(mLocationListener);
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure distanceSearch stays null and mHandler skips the query.
        try {
            distanceSearch = new DistanceSearch(getActivity());
        } catch (AMapException e) {
            e.printStackTrace();
        }
        // The location listener reads these fields only when a fix arrives.
        arrTime = getArguments().getString("arrTime");
        depTime = getArguments().getString("depTime");
        hotelId = getArguments().getString("hotelId");

        cityCode = getArguments().getString("cityCode");
        dataKey = getArguments().getString("dataKey");
        dataFrom = getArguments().getString("dataFrom");
        hotelListVo = (HotelListVo) getArguments().getSerializable("json");
        pId = getArguments().getLong("pId");
        // The policy request needs no position, so it goes out at once.
        HotelPolicyVo hotelPolicyVo = new HotelPolicyVo();
        hotelPolicyVo.setHotelId(hotelId);
        hotelPolicyVo.setOwner(AppApplication.owner);
        viewModel.getPolicy(hotelPolicyVo);

        binding.arrDateTv.setText(DateUtils.formatDate(arrTime, DateUtils.DISPLAY_PATTERN));
        binding.arrTimeTv.setText(DateUtils.hotelTime(arrTime));
        binding.depDateTv.setText(DateUtils.formatDate(depTime, DateUtils.DISPLAY_PATTERN));
        binding.depTimeTv.setText(DateUtils.hotelTime(depTime));
        // Nights are counted from the two dates using DATE_PATTERN.
        binding.nightsTv.setText("共" + DateUtils.formatDateDays(arrTime, depTime, DateUtils.DATE_PATTERN) + "晚");
        binding.roomRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Toggles between the first 4 rooms and all roomSize rooms; for example, 7 rooms show 4,
        // then 7, then 4 again. The list is redrawn after each change.
        binding.moreRoomTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowMoreRoom) {
                    isShowMoreRoom = false;
                    hotelRoomAdapter.setSize(4);
                    binding.moreRoomTv.setText("查看全部房型");
                } else {
                    binding.moreRoomTv.setText("收起");
                    isShowMoreRoom = true;
                    hotelRoomAdapter.setSize(roomSize);
                }
                hotelRoomAdapter.notifyDataSetChanged();
            }
        });

        binding.mapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Active only once the detail observer has stored the hotel's latitude and
                // longitude; the dialog gets them in that order, with the shown hotel name.
                if (locationData.length == 2) {
                    choiceMapAppDialog = new MapAppChoiceDialog(getActivity(), R.style.ActionSheetDialogStyle);
                    choiceMapAppDialog.setData(locationData, binding.hotelNameTv.getText().toString());
                    choiceMapAppDialog.show();
                    choiceMapAppDialog.getWindow().setGravity(Gravity.BOTTOM);
                    choiceMapAppDialog.getWindow().getDecorView().setBackgroundResource(R.drawable.bg_dialog);
                    WindowManager.LayoutParams params = choiceMapAppDialog.getWindow().getAttributes();
                    params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                    choiceMapAppDialog.getWindow().setAttributes(params);
                }

            }
        });

        //时间修改
        binding.dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the current stay and returns the chosen days in order.
                viewModel.startPopFragment(
                        new DatePickerParams("日期选择", "入住", "离店", 0,
                                new Date[]{DateUtils.StrToDate(arrTime), DateUtils.StrToDate(depTime)}),
                        getFragmentManager(), null,
                        new ApiCallbacks.SucceedCallback<CalendarDay>() {
                            @Override
                            public void onSucceed(List<CalendarDay> data) {
                                // Needs both days, the first for arrival and the second for
                                // departure; fewer leaves the stay unchanged. Each date is built
                                // from getMonthStr, a hyphen and the day passed through
                                // DateUtils.getValue.
                                if (data != null && data.size() > 1) {
                                    arrTime = data.get(0).getMonthStr() + "-" + DateUtils.getValue(Integer.parseInt(data.get(0).getDay()));
                                    depTime = data.get(1).getMonthStr() + "-" + DateUtils.getValue(Integer.parseInt(data.get(1).getDay()));
                                    binding.arrDateTv.setText(DateUtils.formatDate(arrTime, DateUtils.DISPLAY_PATTERN));
                                    binding.arrTimeTv.setText(DateUtils.hotelTime(arrTime));
                                    binding.depDateTv.setText(DateUtils.formatDate(depTime, DateUtils.DISPLAY_PATTERN));
                                    binding.depTimeTv.setText(DateUtils.hotelTime(depTime));
                                    binding.nightsTv.setText("共" + DateUtils.formatDateDays(arrTime, depTime, DateUtils.DATE_PATTERN) + "晚");

                                    // Only products are reloaded with the new dates. The hotel
                                    // header and the nearby hotels keep the earlier search. Before
                                    // the first fix there is no request yet; the fix builds it with
                                    // these dates.
                                    if (hotelListConditionVo != null) {
                                        hotelListConditionVo.setArrivalDate(arrTime);
                                        hotelListConditionVo.setDepartureDate(depTime);
                                        viewModel.getProduct(hotelListConditionVo);
                                    }
                                }
                            }
                        });
            }
        });
        binding.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.onBackPressed();
            }
        });
        binding.policyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // policyDialog stays null until policyLiveData arrives, so earlier taps do nothing.
                if (policyDialog != null) {
                    policyDialog.show();
                    policyDialog.getWindow().setGravity(Gravity.BOTTOM);
                    WindowManager.LayoutParams params = policyDialog.getWindow().getAttributes();
                    params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                    policyDialog.getWindow().setAttributes(params);
                }
            }
        });
    }


    /**
     * Registers four observers: details fill the screen, the nearby list fills its section, the
     * policy answer rebuilds the policy sheet, and the hotel-key answer either opens booking or
     * shows a shortage toast.
     */
    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.liveData.detailLiveData.observe(this, new Observer<HotelDetailDto.ResultDTO>() {

            @Override
            public void onChanged(HotelDetailDto.ResultDTO result) {
                //图片
                calImages(result);
                // The content is made visible even for a null result, after calImages has ignored
                // it.
                binding.contentLayout.setVisibility(View.VISIBLE);
                if (result != null) {
                    hotelResult = result;
                    isGetData = true;
                    // Marks the details as present; mHandler runs the distance query only if a fix
                    // has already set isLocation.
                    mHandler.sendEmptyMessage(0);
                    // A result whose isIsproduct() is true skips the header, the map coordinates
                    // and the nearby search, and only refreshes rooms and facilities.
                    if (!result.isIsproduct()) {
                        if (result.getLatitude() != null && !"".equals(result.getLatitude()) && result.getLongitude() != null && !"".equals(result.getLongitude())) {
                            // Saved as latitude, then longitude, for the map dialog.
                            locationData = new double[]{Double.parseDouble(result.getLatitude()), Double.parseDouble(result.getLongitude())};
                            //相关酒店
                            HotelListVo.PositionDTO positionDTO = new HotelListVo.PositionDTO();
                            positionDTO.setLatitude(result.getLatitude());
                            positionDTO.setLongitude(result.getLongitude());
                            // Nearby hotels are searched within a radius of 10000 around this
                            // hotel, 10 per page; hotelListVo is changed in place and later
                            // forwarded to nearby hotels' screens.
                            positionDTO.setRadius(10000);
                            hotelListVo.setPosition(positionDTO);
                            hotelListVo.setPageSize(10);
                            viewModel.initData(hotelListVo);
                        }
                        binding.scoreTv.setText(result.getPraiseScore() + "分");
                        binding.hotelNameTv.setText(result.getHotelName());
                        binding.hotelPhoneTv.setText("酒店电话：" + result.getPhone());
                        binding.addressTv.setText(result.getBusinessZoneName() + " | " + result.getAddress());
                    }
                    //房间
                    if (result.getRooms() != null && result.getRooms().size() > 0) {
                        binding.noRoomLayout.setVisibility(View.GONE);
                        binding.roomRv.setVisibility(View.VISIBLE);
                        // The expand button appears only for more than 4 rooms; for example, 5
                        // rooms show it and 4 do not.
                        roomSize = result.getRooms().size();
                        if (result.getRooms().size() > 4) {
                            binding.moreRoomTv.setVisibility(View.VISIBLE);
                        } else {
                            binding.moreRoomTv.setVisibility(View.GONE);
                        }
                        binding.roomRv.removeAllViews();
                        // Both click listeners below capture this result, so the sheet and the
                        // validation use the rooms of the result that built this adapter.
                        hotelRoomAdapter = new HotelRoomAdapter(getActivity(), result.getRooms());
                        binding.roomRv.setAdapter(hotelRoomAdapter);
                        hotelRoomAdapter.setOnHotelOrderClick(new HotelRoomAdapter.OnOrderClickListener() {
                            @Override
                            public void onClick(int fatherPosition, int sonPosition) {
                                // Both positions are stored because the hotel-key result arrives
                                // later on hotelKeyLiveData, which builds its booking bundle from
                                // these fields and hotelResult.
                                myFatherPosition = fatherPosition;
                                mySonPosition = sonPosition;
                                validateClick(result, fatherPosition, sonPosition);
                            }
                        });
                        // A tap on a room item opens the room sheet, whose own book action runs
                        // the same validation.
                        hotelRoomAdapter.setOnItemClick(new HotelRoomAdapter.OnRoomItemClickListener() {
                            @Override
                            public void onClick(int fatherPosition, int sonPosition) {
                                initDialog(result, fatherPosition, sonPosition);
                            }
                        });
                    } else {
                        binding.noRoomLayout.setVisibility(View.VISIBLE);
                        binding.roomRv.setVisibility(View.GONE);
                        binding.moreRoomTv.setVisibility(View.GONE);
                    }
                    // Facilities are shown only when the string contains a comma; for example,
                    // "1,5,9" gives three cells in a 4-column grid, while a single code with no
                    // comma shows none.
                    if (result.getFacilities() != null && result.getFacilities().contains(",")) {
                        String[] facilities = result.getFacilities().split(",");
                        if (hotelFacilitiesAdapter == null) {
                            hotelFacilitiesAdapter = new FacilitiesAdapter(getActivity(), facilities);
                            binding.facilitiesRv.setLayoutManager(new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false));
                            binding.facilitiesRv.setAdapter(hotelFacilitiesAdapter);
                        }
                    }
                }
            }
        });
        // Each non-empty list builds a new adapter; a null or empty list hides the whole section.
        viewModel.liveData.listLiveData.observe(this, new Observer<List<HotelListDto.ResultDTO>>() {

            @Override
            public void onChanged(List<HotelListDto.ResultDTO> result) {
                if (result != null && result.size() > 0) {
                    binding.nearbyHotelTitle.setVisibility(View.VISIBLE);
                    binding.nearbyHotelRv.setVisibility(View.VISIBLE);
                    hotelListAdapter = new HotelListAdapter(getActivity(), R.layout.item_collect_hotel_list_layout, result);
                    hotelListAdapter.setKeyWord("当前酒店");
                    binding.nearbyHotelRv.setAdapter(hotelListAdapter);
                    hotelListAdapter.setOnItemClick(new HotelListAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            // When NewTmcMainActivity.instance.isPublic is set, the saved
                            // hotelListSnapshot is cleared before another hotel opens.
                            if (NewTmcMainActivity.instance.isPublic) {
                                try {
                                    AppApplication.hotelListSnapshot = null;
                                } catch (Exception e) {
                                }
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("hotelId", result.get(position).getHotelId());
                            // The dates come from hotelListVo, the original search, not from
                            // arrTime and depTime, which the date picker may have changed.
                            bundle.putString("arrTime", hotelListVo.getArrivalDate());
                            bundle.putString("depTime", hotelListVo.getDepartureDate());
                            bundle.putString("cityCode", cityCode);
                            bundle.putString("dataKey", result.get(position).getDataKey());
                            bundle.putString("dataFrom", result.get(position).getDataFrom());
                            bundle.putLong("pId", pId);
                            bundle.putSerializable("json", hotelListVo);
                            // Opens another HotelDetailFragment with the argument keys that
                            // initData reads.
                            startContainerActivity(HotelDetailFragment.class.getCanonicalName(), bundle);

                        }
                    });
                } else {
                    binding.nearbyHotelTitle.setVisibility(View.GONE);
                    binding.nearbyHotelRv.setVisibility(View.GONE);
                }
            }
        });
        // Each answer, including null, replaces policyDialog.
        viewModel.liveData.policyLiveData.observe(this, new Observer<HotelPolicyDto>() {

            @Override
            public void onChanged(HotelPolicyDto result) {
                initDialog(result);
            }
        });

        // The room limit is the smallest getAmount over all rates; for example, 3, 1 and 2 give 1.
        // A limit above 0 opens booking with it as roomLimit, and 0 or below shows a toast. A null
        // or empty answer does nothing.
        viewModel.liveData.hotelKeyLiveData.observe(this, new Observer<GetHotelKeyDto.ResultDTO>() {

            @Override
            public void onChanged(GetHotelKeyDto.ResultDTO result) {
                if (result != null && result.getRates() != null && result.getRates().size() > 0) {
                    int roomLimit = result.getRates().get(0).getAmount();
                    if (result.getRates().size() > 1) {
                        for (int i = 1; i < result.getRates().size(); i++) {
                            if (roomLimit > result.getRates().get(i).getAmount()) {
                                roomLimit = result.getRates().get(i).getAmount();
                            }
                        }
                    }
                    if (roomLimit > 0) {
                        if (NewTmcMainActivity.instance.isPublic) {
                            try {
                                // When isPublic is set, a bitmap of captureView is kept in
                                // AppApplication.hotelDetailSnapshot; failures are ignored and
                                // booking goes on.
                                AppApplication.hotelDetailSnapshot = ViewUtils.getBitmapByView(binding.captureView);
                            } catch (Exception e) {
                            }
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("arrTime", arrTime);
                        bundle.putString("depTime", depTime);
                        // The booking screen gets the whole hotel result with the stored room and
                        // plan indexes into it, not the chosen plan itself.
                        bundle.putSerializable("result", hotelResult);
                        bundle.putInt("fatherPosition", myFatherPosition);
                        bundle.putInt("sonPosition", mySonPosition);
                        bundle.putLong("pId", pId);
                        bundle.putString("cityCode", cityCode);
                        // The device position from the first usable fix, the same one sent in
                        // validateClick.
                        bundle.putDouble("latitude", latLonPoint.getLatitude());
                        bundle.putDouble("longitude", latLonPoint.getLongitude());
                        bundle.putString("dataKey", dataKey);
                        bundle.putString("dataFrom", dataFrom);
                        bundle.putInt("roomLimit", roomLimit);
                        startContainerActivity(HotelApplyFragment.class.getCanonicalName(), bundle);
                    } else {
                        ToastUtils.showLong("房间数量不足");
                    }

                }
            }
        });

    }

    @Override
    public HotelDetailViewModel initViewModel() {
        // Scoped to this fragment and built through the application-wide ViewModelFactory.
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(HotelDetailViewModel.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and releases the location client, which may still be waiting for a usable fix.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }


    /**
     * Rebuilt on each policyLiveData. The content view is set only when result is non-null, and the
     * card section is always hidden.
     */
    private void initDialog(HotelPolicyDto result) {
        policyDialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hotel_policy, null);
        if (result != null) {
            ImageView closeImg = inflate.findViewById(R.id.close_img);
            closeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    policyDialog.dismiss();
                }
            });


            //适合入住人群
            TextView suitUserTv = inflate.findViewById(R.id.room_user_tv);
            LinearLayout guestLl = inflate.findViewById(R.id.room_guest_ll);
            // A missing guest policy hides the guest row, and a missing check-in policy leaves the
            // layout's check-in start and shows "无限制" as its end.
            if (result.getResult() != null && result.getResult().getPolicy() != null) {
                // The guest row shows only a non-null, non-empty guest type name, whereas the room
                // sheet checks only that the guest policy exists.
                if (result.getResult().getPolicy().getGuestPolicy() != null && result.getResult().getPolicy().getGuestPolicy().getGuestType() != null
                        && result.getResult().getPolicy().getGuestPolicy().getGuestType().getName() != null && !result.getResult().getPolicy().getGuestPolicy().getGuestType().getName().equals("")) {
                    suitUserTv.setText(result.getResult().getPolicy().getGuestPolicy().getGuestType().getName());
                    guestLl.setVisibility(View.VISIBLE);
                } else {
                    guestLl.setVisibility(View.GONE);
                }

                // These rows follow the same rules as the room sheet but read this answer's
                // policy.
                TextView inStartTimeTv = inflate.findViewById(R.id.checkin_start_time);
                if (result.getResult().getPolicy().getCheckInPolicy() != null) {
                    inStartTimeTv.setText(result.getResult().getPolicy().getCheckInPolicy().getStart() + "后");
                }
                TextView inEndTimeTv = inflate.findViewById(R.id.checkin_end_time);
                if (result.getResult().getPolicy().getCheckInPolicy() != null && result.getResult().getPolicy().getCheckInPolicy().getEnd() != null) {
                    if (result.getResult().getPolicy().getCheckInPolicy().getEnd().equals("0")) {
                        inEndTimeTv.setText("无限制");
                    } else {
                        inEndTimeTv.setText(result.getResult().getPolicy().getCheckInPolicy().getEnd() + "前");
                    }
                } else {
                    inEndTimeTv.setText("无限制");
                }
                TextView outTimeTv = inflate.findViewById(R.id.checkout_end_time);
                if (result.getResult().getPolicy().getCheckOutPolicy() != null && result.getResult().getPolicy().getCheckOutPolicy().getEnd() != null) {
                    outTimeTv.setText(result.getResult().getPolicy().getCheckOutPolicy().getEnd() + "前");
                }
                TextView petTv = inflate.findViewById(R.id.room_pet_tv);
                if (result.getResult().getPolicy().getPetPolicy() != null) {
                    switch (result.getResult().getPolicy().getPetPolicy().getAllowed()) {
                        case 0:
                            petTv.setText("不允许携带宠物");
                            break;
                        case 1:
                            petTv.setText("允许携带宠物");
                            break;
                        case 2:
                            petTv.setText("携带宠物收费");
                            break;
                        case 3:
                            petTv.setText("允许携带宠物");
                            break;
                        default:
                            petTv.setText("不允许携带宠物");
                            break;
                    }
                } else {
                    petTv.setText("不允许携带宠物");
                }
            }

            LinearLayout cardLl = inflate.findViewById(R.id.card_ll);
            cardLl.setVisibility(View.GONE);
            policyDialog.setContentView(inflate);
        }
    }

    /**
     * Sends the availability check for the chosen rate plan with payment type "Prepay". Its answer
     * arrives on hotelKeyLiveData.
     */
    private void validateClick(HotelDetailDto.ResultDTO result, int fatherPosition, int sonPosition) {

        // Room id comes from the room, while hotel code, rate plan id and room type id come from
        // the rate plan; every check asks for one room.
        validateSearchVo = new ValidateSearchVo();
        validateSearchVo.setArrivalDate(arrTime);
        validateSearchVo.setDepartureDate(depTime);
        validateSearchVo.setHotelId(result.getHotelId());
        validateSearchVo.setHotelCode(result.getRooms().get(fatherPosition).getRatePlans().get(sonPosition).getHotelCode());
        validateSearchVo.setOwner(AppApplication.owner);
        validateSearchVo.setPaymentType("Prepay");
        validateSearchVo.setNumberOfRooms(1);
        validateSearchVo.setRatePlanId(result.getRooms().get(fatherPosition).getRatePlans().get(sonPosition).getRatePlanId());
        validateSearchVo.setRoomId(result.getRooms().get(fatherPosition).getRoomId());
        validateSearchVo.setRoomTypeId(result.getRooms().get(fatherPosition).getRatePlans().get(sonPosition).getRoomTypeId());
        ValidateSearchVo.MemberInfoDTO memberInfoDTO = new ValidateSearchVo.MemberInfoDTO();
        memberInfoDTO.setIp(DeviceUtils.getIP(getActivity()));
        memberInfoDTO.setUtmmedium("android");
        // Rooms show only after a fix, so latLonPoint holds the device position here.
        memberInfoDTO.setLatitude(latLonPoint.getLatitude());
        memberInfoDTO.setLongitude(latLonPoint.getLongitude());
        validateSearchVo.setMemberInfo(memberInfoDTO);
        validateSearchVo.setDataKey(dataKey);
        validateSearchVo.setDataFrom(dataFrom);
        viewModel.getHotelKey(validateSearchVo);
    }

}
