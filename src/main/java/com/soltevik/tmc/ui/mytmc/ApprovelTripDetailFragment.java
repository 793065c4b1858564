/*
 * Shows a flight travel application to an approver and lets the current user approve or reject it.
 * initParam reads the fragment arguments, and initData hands them to the view model before calling
 * initViewData. Each detailData value reaches the observer in initViewObservable, which fills the
 * header, the policy-exceed reasons, the insurance and the outbound/return flight views. The same
 * observer groups approvers by level and runs inspectApprovers, which decides whether it is the
 * user's turn, asks for flight prices or clears priceData, and toggles the approve bar. priceData
 * drives the total price, and the bottom price popup reads both values when it opens. The agree
 * and refuse buttons either build an ApplyAuditVo for Audit or upload a SignInfo collected by an
 * opinion fragment.
 */
package com.soltevik.tmc.ui.mytmc;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.soltevik.App;
import com.soltevik.base.ContainerActivity;
import com.soltevik.base.BaseFragment;
import com.soltevik.base.ApiCallbacks;
import com.soltevik.base.BaseListAdapter;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.ApproveDto;
import com.soltevik.tmc.entity.req.ApplyAuditVo;
import com.soltevik.tmc.entity.req.RankManagerVo;
import com.soltevik.tmc.entity.res.AuditPriceDto;
import com.soltevik.tmc.entity.res.AuditUserDto;
import com.soltevik.tmc.entity.res.TravelApplyDetailDto;
import com.soltevik.tmc.entity.res.TripDto;
import com.soltevik.tmc.ui.apply.bean.InsuranceBean;
import com.soltevik.tmc.ui.web.WebFragment;
import com.soltevik.tmc.utils.ListViewUtils;
import com.soltevik.tmc.utils.FlightUtils;
import com.soltevik.tmc.utils.GsonUtils;
import com.soltevik.tmc.utils.CardNoUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApproveAuditAdapter;
import com.blankj.utilcode.util.LogUtils;
import unnamed.ApprovelTripDetailBinding;
import unnamed.ToastUtils;
import unnamed.RoundedCornersDisplayer;
import unnamed.NoSignAgreeDialog;
import unnamed.NoSignRefundDialog;
import unnamed.ViewModelFactory;
import unnamed.PassengerInfoAdapter;
import unnamed.TravelPersonsAdapter2;
import unnamed.ImageDisplayOptions;
import unnamed.ApproveOpinionFragment;
import unnamed.BottomPopupWindow;
import unnamed.SignInfo;
import unnamed.DateUtils;

/**
 * Implements BottomPopupWindow.ChildViewCallback so the price popup built in ShowContentWindow
 * calls back into getChildView to fill its views.
 */
public class ApprovelTripDetailFragment extends BaseFragment<ApprovelTripDetailBinding, ApprovelDetailTripViewModel> implements BottomPopupWindow.ChildViewCallback {
    private final String TAG = "ApplyTripDetailFragment";
    /**
     * Application id from the "id" argument, 0 when absent; it is copied into viewModel.applyId in
     * initData.
     */
    public Long id = 0L;
    /**
     * Read from the "trip" argument; when true, initData hides the price-detail row and its icon,
     * so the popup cannot be opened from there.
     */
    private Boolean isApplyOrApprovel=false;
    /**
     * Read from the "pricetype" argument, default true. It is passed to initToolbar, and
     * inspectApprovers only requests flight prices while it is true.
     */
    private Boolean pricetype=true;
    /**
     * Created anew on each refuse click while the user's sign state is 0, replacing any earlier
     * instance.
     */
    private NoSignAgreeDialog noSignAgreeDialog;
    private NoSignRefundDialog noSignRefundDialog;
    /**
     * Application type from the "type" argument; it becomes viewModel.applyType and the type of
     * every ApplyAuditVo sent from the dialogs.
     */
    private String type;
    /**
     * Approver groups for the latest detailData, rebuilt on each emission; each group holds the
     * consecutive approvers that share one level.
     */
    private List<ApproveDto> auditorList;
    /**
     * Adapter for the travelling-persons list; it is created once in initViewObservable and
     * refilled on each detailData value.
     */
    TravelPersonsAdapter2 travelPersonsAdapter;
    private ApproveAuditAdapter trainAuditorAdapter;

    /**
     * Opens the bottom price popup over the fragment root. Passing this as the click listener
     * makes the popup call getChildView, which fills in the content.
     */
    private void ShowContentWindow() {
        WindowManager wm = getActivity().getWindowManager();

        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        int height = wm.getDefaultDisplay().getHeight();
        BottomPopupWindow.newBuilder()
                .setView(R.layout.bottom_price_popwindow)
                .setBackgroundDrawable(new BitmapDrawable())
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundDarkEnable(true)
                .setBackgroundAlpha(0.7f)
                .setViewOnClickListener(this)
                .setBackgroundDrawable(new ColorDrawable(999999))
                .build(getContext())
                .showContent(binding.getRoot());
    }
    /**
     * Fills the return-leg fields of the view model from the second FlightInfo and the trip's
     * return date. With fewer than two flight infos, only the date text is set.
     */
    private void initBackTripView(TripDto tripDto){
        // The return logo comes from the trip-level airline logo, whereas the outbound leg uses
        // the flight info's own airline picture.
        App.getImage().load(binding.backAirlineLogo, tripDto.getAirlinelogo());
        String weekTime = DateUtils.getWeekTime(tripDto.getBackDate());
        String date = DateUtils.formatDate(tripDto.getBackDate(), DateUtils.PATTERN_DATE);
        viewModel.backDateText.set(weekTime+ "  " +date);
        // Index 1 is the return leg, so at least two entries are required before reading it.
        if(tripDto.getFlightInfos()!=null&&tripDto.getFlightInfos().size()>1){
            TripDto.FlightInfo flightInfo = tripDto.getFlightInfos().get(1);
            viewModel.backFlightTime.set(flightInfo.getFlightTime());
            viewModel.backDepartTime.set(flightInfo.getDepartTime());
            // A "+" in the arrival time marks next-day arrival: "06:40+1" is shown as "06:40" with
            // the next-day marker made visible. Only "+1" is stripped, so any other suffix stays
            // in the text while the marker still shows.
            if(flightInfo.getArriveTime().contains("+")){
                viewModel.backArriveTime.set(flightInfo.getArriveTime().replace("+1",""));
                viewModel.backNextDayVisible.set(View.VISIBLE);
            }else{
                viewModel.backArriveTime.set(flightInfo.getArriveTime());
            }
            // Operating and marketing flight labels are the airline name joined directly to the
            // respective number, with no separator.
            viewModel.backOperatingFlight.set(flightInfo.getAirlineName()+flightInfo.getOperatingNo());
            viewModel.backFlightNo.set(flightInfo.getAirlineName()+flightInfo.getNo());
            // Builds the secondary line as " | plane | meals", with the meal code turned into text
            // by FlightUtils.getMealsStr.
            viewModel.backPlaneInfo.set(" | "+flightInfo.getPlaneCName()+" | "+FlightUtils.getMealsStr(flightInfo.getMeals()));
            // For a shared flight, the actual-carrier row becomes visible only when both the
            // actual airline name and flight number are present. Otherwise its visibility is left
            // as it was.
            if(flightInfo.getShared()){
                if(flightInfo.getFactAirlineName()!= null&&flightInfo.getFactFlightNo()!=null){
                    viewModel.backSharedVisible.set(View.VISIBLE);
                    viewModel.backFactFlight.set(flightInfo.getFactAirlineName()+flightInfo.getFactFlightNo());
                    App.getImage().load(binding.backFactAirlineLogo, flightInfo.getFactAirlinePic());
                }
            }else{
                viewModel.backSharedVisible.set(View.GONE);
            }
            // getNonstop() true selects the first label and false the second.
            if(flightInfo.getNonstop()){
                viewModel.backStopType.set("经停");
            }else{
                viewModel.backStopType.set("直达");
            }
            // The return leg shows airport names only, while the outbound leg appends the terminal
            // to each name.
            viewModel.backDepartAirport.set(flightInfo.getDeparAirportName());
            viewModel.backArriveAirport.set(flightInfo.getArriveAirportName());

        }
    }
    /**
     * Fills the outbound fields of the view model from the first FlightInfo and the go date. The
     * steps mirror initBackTripView, but the logo comes from the flight info and terminals are
     * appended to the airport names.
     */
    private void initGoTripView(TripDto tripDto){
        String weekTime = DateUtils.getWeekTime(tripDto.getGoDate());
        String date = DateUtils.formatDate(tripDto.getGoDate(), DateUtils.PATTERN_DATE);
        viewModel.goDateText.set(weekTime+ "  " +date);
        // An empty or null flight-info list leaves everything except the date untouched.
        if(tripDto.getFlightInfos()!=null&&tripDto.getFlightInfos().size()>0){
            TripDto.FlightInfo flightInfo = tripDto.getFlightInfos().get(0);
            viewModel.goFlightTime.set(flightInfo.getFlightTime());
            viewModel.goDepartTime.set(flightInfo.getDepartTime());
            App.getImage().load(binding.goAirlineLogo, flightInfo.getAirlinePic());
            if(flightInfo.getArriveTime().contains("+")){
                viewModel.goArriveTime.set(flightInfo.getArriveTime().replace("+1",""));
                viewModel.goNextDayVisible.set(View.VISIBLE);
            }else{
                viewModel.goArriveTime.set(flightInfo.getArriveTime());
            }
            viewModel.goOperatingFlight.set(flightInfo.getAirlineName()+flightInfo.getOperatingNo());
            viewModel.goFlightNo.set(flightInfo.getAirlineName()+flightInfo.getNo());
            viewModel.goPlaneInfo.set(" | "+flightInfo.getPlaneCName()+" | "+FlightUtils.getMealsStr(flightInfo.getMeals()));
            if(flightInfo.getShared()){
                if(flightInfo.getFactAirlineName()!= null&&flightInfo.getFactFlightNo()!=null){
                    viewModel.goFactFlight.set(flightInfo.getFactAirlineName()+flightInfo.getFactFlightNo());
                    viewModel.goSharedVisible.set(View.VISIBLE);
                    App.getImage().load(binding.goFactAirlineLogo, flightInfo.getFactAirlinePic());
                }
            }else{
                viewModel.goSharedVisible.set(View.GONE);
            }
            if(flightInfo.getNonstop()){
                viewModel.goStopType.set("经停");
            }else{
                viewModel.goStopType.set("直达");
            }
            viewModel.goDepartAirport.set(flightInfo.getDeparAirportName()+flightInfo.getDepartTerminal());
            viewModel.goArriveAirport.set(flightInfo.getArriveAirportName()+flightInfo.getArriveTerminal());
        }
    }

    /**
     * Fills the price popup once its layout is inflated. It reads detailData for the route, times,
     * passengers, insurance and a fallback total, and it uses priceData instead when that value
     * asks for the detail breakdown. It expects at least one travel flight with at least one
     * flight info, and fuel and tax strings that parse as numbers.
     */
    @Override
    public void getChildView(PopupWindow popupWindow, View view, int layoutResId) {
        TextView routeTxt = view.findViewById(R.id.text_popup_route);
        TextView dateTxt = view.findViewById(R.id.text_popup_calendar);
        TextView departTxt = view.findViewById(R.id.text_popup_depart);
        TextView textPopupInsName = view.findViewById(R.id.text_popup_insName);
        TextView textPopupInsPrice = view.findViewById(R.id.text_popup_insPrice);
        LinearLayout linearInsForm = view.findViewById(R.id.linear_insForm);
        ListView listviewPassengerss = view.findViewById(R.id.listview_passengerss);
        TextView backtext = view.findViewById(R.id.titletext);
        LinearLayout linearBack = view.findViewById(R.id.linear_back);
        TextView totext = view.findViewById(R.id.text_to);
        TextView moneytotext = view.findViewById(R.id.text_money_total);
        TextView moneyrantext = view.findViewById(R.id.text_money_ran);
        TextView moneyjianzhuntext = view.findViewById(R.id.text_money_jianzhun);
        TextView moneyfuprice = view.findViewById(R.id.text_money_fuprice);
        TravelApplyDetailDto detailDto = viewModel.events.detailData.getValue();
        if (detailDto != null) {
            // A trip counts as round here when the first travel flight carries more than one
            // FlightInfo.
            boolean isRound = detailDto.getTravelFlights().get(0).getFlightInfos().size() > 1 ? true : false;
            routeTxt.setText(detailDto.getTravelFlights().get(0).getDepName() + "-" + detailDto.getTravelFlights().get(0).getArrName());
            String weekTime = DateUtils.getWeekTime(detailDto.getTravelFlights().get(0).getGoDate());
            // Produces the go date, the weekday, the first leg's departure time, and then the
            // fixed takeoff suffix.
            departTxt.setText(detailDto.getTravelFlights().get(0).getGoDate() + " " + weekTime + " " + detailDto.getTravelFlights().get(0).getFlightInfos().get(0).getDepartTime() + " 起飞");
            dateTxt.setText(detailDto.getLinkPhone());
            // The fuel fee is per leg, so it is multiplied by the leg count. For example, a fee of
            // 50 on a round trip with 3 persons shows "￥100.0x3人".
            double fulFee = Double.parseDouble(detailDto.getTravelFlights().get(0).getFlightInfos().get(0).getFuelFee());
            moneyrantext.setText("￥" + detailDto.getTravelFlights().get(0).getFlightInfos().size() * fulFee + "x" + detailDto.getTravelPersons().size() + "人");
            double taxFee = Double.parseDouble(detailDto.getTravelFlights().get(0).getFlightInfos().get(0).getTaxFee());
            moneyjianzhuntext.setText("￥" + detailDto.getTravelFlights().get(0).getFlightInfos().size() * taxFee + "x" + detailDto.getTravelPersons().size() + "人");
            // The base fare line uses the travel flight's price as given, without multiplying by
            // the leg count.
            moneyfuprice.setText("￥" + detailDto.getTravelFlights().get(0).getPrice() + "x" + detailDto.getTravelPersons().size() + "人");
            // A round trip reveals the return section, which shows the return date and the second
            // leg's departure time.
            if (isRound) {
                linearBack.setVisibility(View.VISIBLE);
                backtext.setVisibility(View.VISIBLE);
                String weekTimeback = DateUtils.getWeekTime(detailDto.getTravelFlights().get(0).getBackDate());
                totext.setText(detailDto.getTravelFlights().get(0).getBackDate() + " " + weekTimeback + " " + detailDto.getTravelFlights().get(0).getFlightInfos().get(1).getDepartTime() + " 起飞");
            }
            // The insurance line shows the per-person sale price, doubled on a round trip because
            // each leg is insured. A price of 30 therefore shows as 60 per person.
            InsuranceBean insurance = detailDto.getTravelFlights().get(0).getIns();
            if (insurance != null) {
                textPopupInsName.setText(insurance.getName());
                textPopupInsPrice.setText("￥" + insurance.getSalePrice() + "x" + detailDto.getTravelPersons().size() + "人");
                if (isRound) {
                    textPopupInsPrice.setText("￥" + 2 * insurance.getSalePrice() + "x" + detailDto.getTravelPersons().size() + "人");
                }
                // An insurance with a blank or null name hides both its name and its price, even
                // though the price text was already set.
                if(insurance.getName()==null||insurance.getName().trim().equals("")){
                    textPopupInsName.setVisibility(View.GONE);
                    textPopupInsPrice.setVisibility(View.GONE);
                }
            } else {
                textPopupInsName.setVisibility(View.GONE);
                textPopupInsPrice.setVisibility(View.GONE);
            }
            // Each passenger row is "name sex card", built in the loop below and pushed to the
            // adapter in one replaceAll.
            BaseListAdapter<String> adapterpassengers = new PassengerInfoAdapter(getContext(), R.layout.simple_list_item_passengerinfo, new ArrayList<>());
            listviewPassengerss.setAdapter(adapterpassengers);
            List<String> passengerinfos = new ArrayList();
            for (TravelApplyDetailDto.TravelPersons travelPersons : detailDto.getTravelPersons()) {
                String name = travelPersons.getUserName();
                String sex = "";
                // Gender "M" selects the first label; any other value selects the second.
                if (travelPersons.getGender().equals("M")) {
                    sex = "男";
                } else {
                    sex = "女";
                }
                String carNo = "";
                // The card number is masked through CardNoUtils.getCardNoJM. If that throws, the
                // message is logged and the row keeps an empty card field.
                try {
                    if (travelPersons.getCardNo() != null && !travelPersons.getCardNo().equals("")) {
                        carNo = CardNoUtils.getCardNoJM(travelPersons.getCardNo());
                    }
                }catch (Exception e){
                    LogUtils.d("证件号码错误");
                }
                passengerinfos.add(name + " " + sex + " " + carNo);
            }
            adapterpassengers.replaceAll(passengerinfos);
            // When priceData exists and isShowMX is true, its total and its first booked
            // passenger's fuel, tax and sale price replace the values computed from detailData.
            if(viewModel.events.priceData.getValue()!=null&&viewModel.events.priceData.getValue().isShowMX()==true){
                AuditPriceDto auditPriceDto=viewModel.events.priceData.getValue();
                moneytotext.setText(auditPriceDto.getAllPrice()+"");
                moneyrantext.setText("￥" + auditPriceDto.getBookPassengers().get(0).getFuelFee() + "x" + detailDto.getTravelPersons().size() + "人");
                moneyjianzhuntext.setText("￥" + auditPriceDto.getBookPassengers().get(0).getTaxFee() + "x" + detailDto.getTravelPersons().size() + "人");
                moneyfuprice.setText("￥" + auditPriceDto.getBookPassengers().get(0).getSalePrice() + "x" + detailDto.getTravelPersons().size() + "人");
            }else{
                // Fallback total: (price + fuel + tax) × persons, plus insurance × persons, with
                // insurance added once more on a round trip. Example: 800 + 50 + 50 for 2 persons
                // gives 1800; insurance of 30 on a round trip adds 60 twice, for 1920.
                double allprice=(Double.parseDouble(detailDto.getTravelFlights().get(0).getPrice())+fulFee+taxFee)*detailDto.getTravelPersons().size();
                if(insurance!=null){
                    allprice+=insurance.getSalePrice()*detailDto.getTravelPersons().size();
                    //往返保险按两份计算
                    if(isRound){
                        allprice+=insurance.getSalePrice()*detailDto.getTravelPersons().size();
                    }
                }
                moneytotext.setText(allprice+"");
            }
            // The no-seal-price badge follows the first travel flight's flag in both directions.
            if(detailDto.getTravelFlights().get(0).isHasNoWhiteSealPrice()){
                view.findViewById(R.id.img_popup_nosealprice).setVisibility(View.VISIBLE);
            }else{
                view.findViewById(R.id.img_popup_nosealprice).setVisibility(View.GONE);

            }
        }
        // The close icon is wired even when detailData is null, so the popup can always be
        // dismissed.
        view.findViewById(R.id.img_popup_iconclosedialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * The view model is scoped to this fragment and created through the shared ViewModelFactory,
     * built from the application.
     */
    @Override
    public ApprovelDetailTripViewModel initViewModel() {
        //使用ViewModelProviders工具和ViewModelFactory获取ViewModel
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).
                get(ApprovelDetailTripViewModel.class);
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.approvel_trip_detail;
    }

    /**
     * Requires the fragment to have been given an arguments Bundle. Missing keys fall back to id
     * 0, trip false and pricetype true, while type becomes null.
     */
    @Override
    public void initParam() {
        super.initParam();
        Bundle bundle=getArguments();
        id =bundle.getLong("id",0L);
        isApplyOrApprovel=bundle.getBoolean("trip",false);
        pricetype=bundle.getBoolean("pricetype",true);
        type=bundle.getString("type");
    }

    /**
     * Binds the view model to the layout variable named viewModel.
     */
    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    /**
     * Wires the UI and starts loading. It sets up the persons toggle, the toolbar and the
     * price-detail visibility, copies the parameters into the view model, calls initViewData,
     * builds the notice text and attaches the approve and refuse handlers.
     */
    @Override
    public void initData() {
        // Toggles the persons list; the icon and text switch between the down/expand and
        // up/collapse states to match the new visibility.
        binding.personsToggleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (binding.travelPersonsList.getVisibility() == View.VISIBLE) {
                    binding.travelPersonsList.setVisibility(View.GONE);
                    binding.personsToggleIcon.setImageResource(R.mipmap.trip_down);
                    binding.personsToggleText.setText("展开");
                } else {
                    binding.travelPersonsList.setVisibility(View.VISIBLE);
                    binding.personsToggleIcon.setImageResource(R.mipmap.trip_top);
                    binding.personsToggleText.setText("收起");
                }
            }
        });
        // The view model keeps this fragment manager; startPopFragment is also given one
        // explicitly below.
        viewModel.fragmentManager = getFragmentManager();
        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.toolbarLayout.toolbar);
        ((ContainerActivity) getActivity()).initStanusBar();
        // pricetype decides how the toolbar is set up; the first argument is always true here.
        viewModel.initToolbar(true,pricetype);
        if(isApplyOrApprovel){
            binding.priceDetailLayout.setVisibility(View.GONE);
            binding.priceDetailIcon.setVisibility(View.GONE);
        }
        // The id and type are copied into the view model ahead of initViewData.
        viewModel.applyId =id;
        viewModel.applyType =type;
        viewModel.initViewData();
        setBottomText();
        //点击本程价格详情
        binding.priceDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowContentWindow();
            }
        });
        //点击拒绝审批
        binding.refuseButton.setOnClickListener(new View.OnClickListener() {
            // A sign state of 0 means the no-signature path: a dialog collects a reason and the
            // audit is sent directly. Any other state opens the opinion fragment, which returns a
            // SignInfo to upload.
            @Override
            public void onClick(View view) {
                if (viewModel.model.getSignState() == 0) {
                    noSignRefundDialog = new NoSignRefundDialog(getActivity(), (R.style.dialog_normal));
                    noSignRefundDialog.setOnSubmitClick(new NoSignRefundDialog.SubmitListener() {
                        @Override
                        public void onClick(String reason) {
                            ApplyAuditVo params = new ApplyAuditVo();
                            //航班信息
                            AuditPriceDto auditPriceDto = viewModel.events.priceData.getValue();
                            // Flight details come from priceData when it exists, including the
                            // search number, cabin and first booked passenger's product key.
                            // Otherwise the flight number and price come from the first travel
                            // flight. With no travel flights a toast is shown, yet the audit is
                            // still sent with only the common fields below.
                            if (auditPriceDto != null) {
                                params.setSearchNo(auditPriceDto.getSearchNo());
                                params.setFlightNo(auditPriceDto.getFlightNo());
                                params.setCabinNo(auditPriceDto.getCabin().getCabinNo());
                                params.setDiscount(auditPriceDto.getCabin().getDiscount());
                                params.setFdPrice(auditPriceDto.getCabin().getFdPrice());
                                params.setProductKey(auditPriceDto.getBookPassengers().get(0).getProductKey());
                            } else {
                                if (viewModel.events.detailData.getValue().getTravelFlights().size() > 0) {
                                    TripDto flight = viewModel.events.detailData.getValue().getTravelFlights().get(0);
                                    params.setFlightNo(flight.getFlightNo());
                                    params.setFdPrice(flight.getPrice() + "");
                                } else {
                                    ToastUtils.showShort("航班舱位数据查询失败。。。");
                                }
                            }
                            //参数
                            params.setId(viewModel.approveNo);
                            // Common audit fields are the approval number found by
                            // inspectApprovers, the owner, the typed reason as remark, an empty
                            // sign URL, the fixed way "APP" and travel way 0.
                            params.setOwner(AppApplication.owner);
                            params.setRemark(reason);
                            params.setSignUrl("");
                            params.setType(type);
                            params.setWay("APP");
                            params.setTravelWay(0);
                            // "n" marks a rejection; the agree path sends "y".
                            params.setResoult("n");
                            viewModel.Audit(params);
                        }
                    });

                    // The width is changed after show(), when the dialog window exists, and set to
                    // 80% of the display width; a 1080-pixel-wide display gives 864.
                    noSignRefundDialog.show();
                    WindowManager m = getActivity().getWindowManager();
                    Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                    android.view.WindowManager.LayoutParams p = noSignRefundDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                    p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
                    noSignRefundDialog.getWindow().setAttributes(p);

                } else {
                    // The opinion fragment is titled with the refuse label and gets true as its
                    // flag; the agree path passes false.
                    viewModel.startPopFragment(new ApproveOpinionFragment("拒绝审批", true), getFragmentManager(), null, new ApiCallbacks.SucceedCallback<SignInfo>() {
                        @Override
                        public void onSucceed(List<SignInfo> result) {
                            // Only the first SignInfo is uploaded, with result "n"; a null or
                            // empty result list does nothing.
                            if(result!=null&&result.size()>0){
                                LogUtils.i("onSucceed:" + result.get(0));
                                viewModel.Upload(result.get(0), "n");
                            }
                        }
                    });
                }
            }
        });
        //点击同意审批
        binding.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the refuse flow, except the dialog collects no reason, so the remark is
                // empty and the result is "y".
                if (viewModel.model.getSignState() == 0) {
                    noSignAgreeDialog = new NoSignAgreeDialog(getActivity(), (R.style.dialog_normal));
                    noSignAgreeDialog.setOnSubmitClick(new NoSignAgreeDialog.SubmitListener() {
                        @Override
                        public void onClick() {
                            ApplyAuditVo params = new ApplyAuditVo();
                            //航班信息
                            AuditPriceDto auditPriceDto = viewModel.events.priceData.getValue();
                            if (auditPriceDto != null) {
                                params.setSearchNo(auditPriceDto.getSearchNo());
                                params.setFlightNo(auditPriceDto.getFlightNo());
                                params.setCabinNo(auditPriceDto.getCabin().getCabinNo());
                                params.setDiscount(auditPriceDto.getCabin().getDiscount());
                                params.setFdPrice(auditPriceDto.getCabin().getFdPrice());
                                params.setProductKey(auditPriceDto.getBookPassengers().get(0).getProductKey());
                            } else {
                                if (viewModel.events.detailData.getValue().getTravelFlights().size() > 0) {
                                    TripDto flight = viewModel.events.detailData.getValue().getTravelFlights().get(0);
                                    params.setFlightNo(flight.getFlightNo());
                                    params.setFdPrice(flight.getPrice() + "");
                                } else {
                                    ToastUtils.showShort("航班舱位数据查询失败。。。");
                                }
                            }
                            //参数
                            params.setId(viewModel.approveNo);
                            params.setOwner(AppApplication.owner);
                            params.setRemark("");
                            params.setSignUrl("");
                            params.setType(type);
                            params.setWay("APP");
                            params.setTravelWay(0);
                            params.setResoult("y");
                            viewModel.Audit(params);
                        }
                    });

                    // As on the refuse path, the dialog is resized to 80% of the display width
                    // after it is shown.
                    noSignAgreeDialog.show();
                    WindowManager m = getActivity().getWindowManager();
                    Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                    android.view.WindowManager.LayoutParams p = noSignAgreeDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                    p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
                    noSignAgreeDialog.getWindow().setAttributes(p);
                } else {
                    // A signed approval uploads the first returned SignInfo with result "y" and
                    // ignores empty results.
                    viewModel.startPopFragment(new ApproveOpinionFragment("同意审批", false), getFragmentManager(), null, new ApiCallbacks.SucceedCallback<SignInfo>() {
                        @Override
                        public void onSucceed(List<SignInfo> result) {
                            if(result!=null&&result.size()>0){
                                LogUtils.i("onSucceed:" + result.get(0));
                                viewModel.Upload(result.get(0), "y");
                            }


                        }
                    });
                }
            }
        });
    }

    /**
     * Walks the approver groups in order. For each group it decides whether the current user may
     * act, requests flight prices or clears priceData, and records the user's approval number. It
     * stops at the first group that is fully pending, includes the user, has no rejection and
     * belongs to an application with status below 3. In that case the approve bar is shown;
     * otherwise the bar ends hidden.
     */
    private void inspectApprovers(List<ApproveDto> approveDtoList, TravelApplyDetailDto data) {
        // Never reset inside the loop, so once set it stays true for every later group.
        boolean isCurrentTurn = false;
        for (int k = 0; k < approveDtoList.size(); k++) {
            // With no creator, only the last group is searched for the current user, comparing ids
            // by intValue.
            if (data.getCreater() == null) {
                if (k == approveDtoList.size() - 1) {
                    for (int i = 0; i < approveDtoList.get(k).getList().size(); i++) {
                        if (approveDtoList.get(k).getList().get(i).getUserId().intValue() == viewModel.model.getUser().getId().intValue()) {
                            isCurrentTurn = true;
                            break;
                        }
                    }
                }
            } else if (data.getCreater().getUserId() == null) {
                // 申请人无ID时不判断
            } else if (data.getCreater().getUserId().longValue() == viewModel.model.getUser().getId().intValue()) {
                isCurrentTurn = true;
            } else {
                if (k == approveDtoList.size() - 1) {
                    for (int i = 0; i < approveDtoList.get(k).getList().size(); i++) {
                        if (approveDtoList.get(k).getList().get(i).getUserId() != null && approveDtoList.get(k).getList().get(i).getUserId().intValue() == viewModel.model.getUser().getId().intValue()) {
                            isCurrentTurn = true;
                            break;
                        }
                    }
                }
            }
            // This runs once per visited group, so the flight selection below can be requested
            // several times in one pass. Travel type 2 goes to selectFlightT and any other type to
            // selectFlightList.
            if (isCurrentTurn) {
                //选择航班
                if(pricetype&&data.getStatus()<3){
                    if(data.getTravelFlights().get(0).getTravelType()==2){
                        viewModel.selectFlightT(data.getTravelFlights().get(0));
                    }else{
                        viewModel.selectFlightList(data.getTravelFlights().get(0));
                    }
                }
            } else {
                // Clearing priceData makes its observer hide the approve bar and show the fallback
                // total.
                viewModel.events.priceData.setValue(null);
            }
            int noApprove = 0;
            boolean hasCurrent = false;
            boolean hasNoPass = false;
            for (int j = 0; j < approveDtoList.get(k).getList().size(); j++) {
                // The user's entry in the group supplies the approval number sent with Audit. If
                // the user appears in several visited groups, the last one visited wins.
                if (approveDtoList.get(k).getList().get(j).getUserId().intValue() == viewModel.model.getUser().getId().intValue()) {
                    viewModel.approveNo = Long.parseLong(approveDtoList.get(k).getList().get(j).getNo());
                    hasCurrent = true;
                }
                // "0" counts as pending. A "y" or "n" result marks the group as not shown, and "n"
                // also marks it as rejected.
                if (approveDtoList.get(k).getList().get(j).getResoult().equals("0")) {
                    noApprove++;
                }
                if (approveDtoList.get(k).getList().get(j).getResoult().equals("n")) {
                    approveDtoList.get(k).setShow(false);
                    hasNoPass = true;
                }
                if (approveDtoList.get(k).getList().get(j).getResoult().equals("y")) {
                    approveDtoList.get(k).setShow(false);
                }
            }
            // For example, a two-person group where both results are "0", one member is the user,
            // and the status is 2 shows the bar and ends the loop. Any other outcome hides the bar
            // and moves on to the next group.
            if (noApprove == approveDtoList.get(k).getList().size() && hasCurrent && hasNoPass == false && data.getStatus() < 3) {
                binding.approveLayout.setVisibility(View.VISIBLE);
                break;
            }
            binding.approveLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Sets up the persons adapter before observing, because the detailData observer refills it. It
     * then observes detailData to fill the page and priceData to show the total.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void initViewObservable() {
        travelPersonsAdapter = new TravelPersonsAdapter2(getContext(), R.layout.simple_list_item_travelpersons, new ArrayList<TravelApplyDetailDto.TravelPersons>());
        binding.travelPersonsList.setAdapter(travelPersonsAdapter);
        //************************  监听部分  *****************************//
        viewModel.events.detailData.observe(this, new Observer<TravelApplyDetailDto>() {
                    @Override
                    public void onChanged(@Nullable TravelApplyDetailDto data) {
                        // The first detail value swaps the loading view for the content and
                        // reveals the bottom bar.
                        binding.contentLayout.setVisibility(View.VISIBLE);
                        binding.loadingLayout.setVisibility(View.GONE);
                        binding.bottomLayout.setVisibility(View.VISIBLE);
                        // A non-empty failure reason shows its row and switches the header to the
                        // second background.
                        if (data.getFailureReason() == null || "".equals(data.getFailureReason())) {
                            binding.failureReasonLayout.setVisibility(View.GONE);
                            binding.headerLayout.setBackgroundResource(R.drawable.trip_top_bg1);
                        } else {
                            binding.failureReasonLayout.setVisibility(View.VISIBLE);
                            binding.failureReasonText.setText(data.getFailureReason());
                            binding.headerLayout.setBackgroundResource(R.drawable.trip_top_bg2);
                        }
                        if (data.getCostCenterName() == null || "".equals(data.getCostCenterName())) {
                            binding.costCenterLayout.setVisibility(View.GONE);
                        } else {
                            binding.costCenterLayout.setVisibility(View.VISIBLE);
                            //成本中心
                            binding.costCenterText.setText(data.getCostCenterName());
                        }
                        // Approvers are copied into AuditUserDto items and then grouped. Their
                        // order is kept as delivered and is never sorted.
                        if (data.getApprovers() != null && data.getApprovers().size() > 0) {
                            binding.approversLayout.setVisibility(View.VISIBLE);
                            List<AuditUserDto> subList = new ArrayList<>();
                            List<AuditUserDto> auditUserDtoList = new ArrayList<>();
                            for (int k = 0; k < data.getApprovers().size(); k++) {
                                AuditUserDto dto = new AuditUserDto();
                                dto.setAuditUserName(data.getApprovers().get(k).getName());
                                dto.setHeadImg(data.getApprovers().get(k).getHeadImg());
                                dto.setResoult(data.getApprovers().get(k).getResoult());
                                dto.setInfo(data.getApprovers().get(k).getInfo());
                                dto.setUserId(data.getApprovers().get(k).getUserId());
                                // The approver level arrives as a string and must be numeric, or
                                // parseInt throws.
                                dto.setLevel(Integer.parseInt(data.getApprovers().get(k).getApproverLevel()));
                                dto.setNo("" + data.getApprovers().get(k).getNo());
                                dto.setTime(data.getApprovers().get(k).getTime());
                                auditUserDtoList.add(dto);
                            }
                            // Groups runs of consecutive equal levels. Levels 1,1,2,3,3 give
                            // [1,1],[2],[3,3], while 1,2,1 give three groups because equal levels
                            // that are not adjacent never merge. The last run is closed when k
                            // reaches the final index, and a single approver forms one group.
                            auditorList = new ArrayList<>();
                            for (int k = 0; k < auditUserDtoList.size(); k++) {
                                if (k == 0) {
                                    subList.add(auditUserDtoList.get(k));
                                    //只有一个人时
                                    if (auditUserDtoList.size() == 1) {
                                        auditorList.add(new ApproveDto(true, subList));
                                    }
                                } else {
                                    if (subList.get(0).getLevel() == auditUserDtoList.get(k).getLevel()) {
                                        subList.add(auditUserDtoList.get(k));
                                        if (k == auditUserDtoList.size() - 1) {
                                            auditorList.add(new ApproveDto(true, subList));
                                        }
                                    } else {
                                        auditorList.add(new ApproveDto(true, subList));
                                        subList = new ArrayList<>();
                                        subList.add(auditUserDtoList.get(k));
                                        if (k == auditUserDtoList.size() - 1) {
                                            auditorList.add(new ApproveDto(true, subList));
                                        }
                                    }
                                }
                            }
                            // Runs before the adapter is built, because it sets the show flags of
                            // the groups that the adapter then receives.
                            inspectApprovers(auditorList, data);
                            //加一条申请人的数据
                            List<ApproveDto> users = new ArrayList<>();
                            // The creator, when present, is put first in the displayed list as its
                            // own single-member group, ahead of the approver groups.
                            if (data.getCreater() != null) {
                                List<AuditUserDto> list = new ArrayList<>();
                                AuditUserDto createrDto = new AuditUserDto();
                                createrDto.setUserId(data.getCreater().getUserId());
                                createrDto.setAuditUserName(data.getCreater().getName());
                                createrDto.setTime((data.getCreater().getTime()));
                                createrDto.setHeadImg((data.getCreater().getHeadImg()));
                                list.add(createrDto);
                                users.add(new ApproveDto(true, list));
                            }
                            users.addAll(auditorList);
                            trainAuditorAdapter = new ApproveAuditAdapter(getContext(), R.layout.allsun_grid_item_circle, users, viewModel.model.getUser(), data.getStatus());
                            binding.approversList.setAdapter(trainAuditorAdapter);
                        } else {
                            binding.approversLayout.setVisibility(View.GONE);
                        }
                        // List heights are recomputed after their content changes, so both lists
                        // show in full.
                        travelPersonsAdapter.replaceAll(data.getTravelPersons());
                        ListViewUtils.setListViewHeightBasedOnChildren(binding.travelPersonsList);
                        ListViewUtils.setListViewHeightBasedOnChildren(binding.approversList);
                        binding.linkNameText.setText(data.getLinkName());
                        binding.linkPhoneText.setText(data.getLinkPhone());

                        // levelExceed records a low-price breach, bookExceed is set only when both
                        // low-price and advance-booking are breached, and isAllowBook drops to 0
                        // on any breach. Together they choose the dividers and whether the exceed
                        // section is hidden.
                        int levelExceed = 0;
                        int bookExceed = 0;
                        int isAllowBook = 1;
                        //项目
                        if (data.getProName() == null || "".equals(data.getProName())) {
                            binding.projectLayout.setVisibility(View.GONE);
                        } else {
                            binding.projectNameText.setText(data.getProName());
                        }

                        String rankString=data.getCriteriaReasons();
                        if (rankString != null) {

                            // criteriaReasons holds JSON that is parsed into RankManagerVo; each
                            // of its three sections may be null.
                            RankManagerVo rankManagerVo = GsonUtils.gsonToBean(rankString, RankManagerVo.class);

                            RankManagerVo.LowPriceDTO lowPriceDTO=rankManagerVo.getLowPrice();
                            RankManagerVo.AdvanceBookDTO advanceBookDTO=rankManagerVo.getAdvanceBook();
                            RankManagerVo.AllowSitDTO allowSitDTO=rankManagerVo.getAllowSit();
                            // Every reason row, title and divider starts hidden, so only the
                            // breaches found below become visible.
                            binding.lowPriceDivider.setVisibility(View.GONE);
                            binding.advanceBookDivider.setVisibility(View.GONE);
                            binding.lowPriceReasonLayout.setVisibility(View.GONE);
                            binding.advanceBookReasonLayout.setVisibility(View.GONE);
                            binding.allowSitReasonText.setVisibility(View.GONE);
                            binding.lowPriceTitle.setVisibility(View.GONE);
                            binding.advanceBookTitle.setVisibility(View.GONE);
                            binding.allowSitTitle.setVisibility(View.GONE);
                            if (lowPriceDTO!=null&&lowPriceDTO.getExceed() != null&&lowPriceDTO.getExceed().size()>0) {
                                binding.lowPriceTitle.setText("非当日最低价");
                                binding.lowPriceReasonText.setText(lowPriceDTO.getExceed().get(0));
                                binding.lowPriceTitle.setVisibility(View.VISIBLE);
                                binding.lowPriceReasonLayout.setVisibility(View.VISIBLE);
                                levelExceed = 1;
                                isAllowBook=0;
                            }
                            // The advance-booking title includes the day count from getSum. The
                            // divider below the low-price row appears only when both breaches
                            // exist.
                            if (advanceBookDTO!=null&&advanceBookDTO.getExceed() != null&&advanceBookDTO.getExceed().size()>0) {
                                binding.advanceBookTitle.setText("非提前"+advanceBookDTO.getSum()+"天预订");
                                binding.advanceBookReasonText.setText(advanceBookDTO.getExceed().get(0));
                                binding.advanceBookTitle.setVisibility(View.VISIBLE);
                                binding.advanceBookReasonLayout.setVisibility(View.VISIBLE);
                                if(levelExceed==1){
                                    binding.lowPriceDivider.setVisibility(View.VISIBLE);
                                    bookExceed = 1;
                                }
                                isAllowBook=0;
                            }
                            // The allowed-seat reason shows whenever its section is open, even
                            // with no exceed entries; a missing or empty first entry falls back to
                            // the fixed text.
                            if (allowSitDTO!=null&&allowSitDTO.isIsOpen()) {
                                binding.allowSitTitle.setText("非允许预订舱位");
                                String restring;
                                if(allowSitDTO.getExceed() != null&&allowSitDTO.getExceed().size()>0&&allowSitDTO.getExceed().get(0)!=null&&allowSitDTO.getExceed().get(0).length()>0){
                                    restring=allowSitDTO.getExceed().get(0);
                                }else{
                                    restring="未按差标要求预订舱位";
                                }
                                binding.allowSitReasonText.setText(restring);
                                binding.allowSitTitle.setVisibility(View.VISIBLE);
                                binding.allowSitReasonText.setVisibility(View.VISIBLE);
                                if(levelExceed==1){
                                    binding.lowPriceDivider.setVisibility(View.VISIBLE);
                                }
                                if(bookExceed==1){
                                    binding.advanceBookDivider.setVisibility(View.VISIBLE);
                                }
                                isAllowBook=0;
                            }
                            // The exceed section is hidden only when nothing was breached;
                            // otherwise its visibility is left as is.
                            if (isAllowBook==1) {
                                binding.exceedLayout.setVisibility(View.GONE);
                            }

                        } else {
                            binding.exceedLayout.setVisibility(View.GONE);
                        }

                        // Travel type 2 is treated as a round trip here, and its insurance price
                        // is doubled per person, so 30 shows as 60. The popup and price observer
                        // instead decide round trip by the number of flight infos.
                        if (data.getTravelFlights().get(0).getTravelType() == 2) {
                            //往返保险按两份计算
                            if (data.getTravelFlights().get(0).getIns() != null) {
                                //含往返保险
                                binding.insuranceLayout.setVisibility(View.VISIBLE);
                                binding.insuranceNameText.setText(data.getTravelFlights().get(0).getIns().getName());
                                binding.insurancePriceText.setText("¥" + data.getTravelFlights().get(0).getIns().getSalePrice() * 2 + "*" + data.getTravelPersons().size()  + "人");
                            } else {
                                binding.insuranceLayout.setVisibility(View.GONE);
                            }
                            //往
                            binding.backTripLayout.setVisibility(View.VISIBLE);
                            initGoTripView(data.getTravelFlights().get(0));
                            //返
                            initBackTripView(data.getTravelFlights().get(0));
                        } else {
                            if (data.getTravelFlights().get(0).getIns() != null) {
                                //含保险
                                binding.insuranceLayout.setVisibility(View.VISIBLE);
                                binding.insuranceNameText.setText(data.getTravelFlights().get(0).getIns().getName());
                                binding.insurancePriceText.setText("¥" + data.getTravelFlights().get(0).getIns().getSalePrice() + "*" + data.getTravelPersons().size()  + "人");
                            } else {
                                binding.insuranceLayout.setVisibility(View.GONE);
                            }
                            // A one-way trip fills only the outbound view and hides the return
                            // title and layout.
                            initGoTripView(data.getTravelFlights().get(0));
                            //返
                            binding.backTripTitle.setVisibility(View.GONE);
                            binding.backTripLayout.setVisibility(View.GONE);
                        }
                        if (data.getCreater() != null) {
                            binding.applyTitleText.setText(data.getCreater().getName() + "提交的出差申请");
                        }
                        binding.routeText.setText(data.getTravelFlights().get(0).getDepName() + "-" + data.getTravelFlights().get(0).getArrName());
                        //统一判断图标显示
                        if (data.getStatus() == 1) {
                            if (data.getLevelStatus() != null) {
                                showState(Integer.parseInt(data.getLevelStatus()));
                            } else {
                                showState(data.getStatus());
                            }
                        } else {
                            showState(data.getStatus());
                        }
                        // The creator header views are looked up by id in the root view. The name
                        // becomes the "me" label when the creator id equals the current user's id.
                        if (data.getCreater() != null) {
                            View view = binding.getRoot();
                            TextView textView = view.findViewById(R.id.name);
                            ImageView img = view.findViewById(R.id.headimg);
                            if (data.getCreater().getUserId() != null) {
                                if (data.getCreater().getUserId().equals(viewModel.model.getUser().getId())) {
                                    textView.setText("我");
                                } else {
                                    textView.setText(data.getCreater().getName());
                                }
                            }
                            if (data.getCreater().getHeadImg() != null && !data.getCreater().getHeadImg().trim().equals("")) {
                                ImageDisplayOptions options = new ImageDisplayOptions();
                                // A non-blank avatar URL is loaded with rounded corners of radius
                                // 500.
                                options.displayer(new RoundedCornersDisplayer(500));
                                App.getImage().load(img, data.getCreater().getHeadImg(), options);
                            }
                        } else {
                            binding.createrLayout.setVisibility(View.GONE);
                        }
                    }
                }
        );
        // A value with isShowMX shows its total and reveals the price-detail row. A null value or
        // one without the detail flag hides the approve bar and computes the total from
        // detailData.
        viewModel.events.priceData.observe(this, new Observer<AuditPriceDto>() {
            @Override
            public void onChanged(AuditPriceDto data) {

                if (data != null && data.isShowMX()) {
                    binding.totalPriceText.setText(data.getAllPrice() + "");
                    binding.priceDetailLayout.setVisibility(View.VISIBLE);
                    binding.priceDetailIcon.setVisibility(View.VISIBLE);
                } else {
                    binding.approveLayout.setVisibility(View.GONE);
                    if(viewModel.events.detailData.getValue()!=null){
                        double allprice;
                        double allprice2=Double.parseDouble(viewModel.events.detailData.getValue().getTravelFlights().get(0).getPrice());
                        // A null or empty fuel or tax string is skipped, so only present fees are
                        // added.
                        if (viewModel.events.detailData.getValue().getTravelFlights().get(0).getFlightInfos().get(0).getFuelFee() != null&&!"".equals(viewModel.events.detailData.getValue().getTravelFlights().get(0).getFlightInfos().get(0).getFuelFee())) {
                            allprice2 += Double.parseDouble(viewModel.events.detailData.getValue().getTravelFlights().get(0).getFlightInfos().get(0).getFuelFee());
                        }
                        if (viewModel.events.detailData.getValue().getTravelFlights().get(0).getFlightInfos().get(0).getTaxFee() != null&&!"".equals(viewModel.events.detailData.getValue().getTravelFlights().get(0).getFlightInfos().get(0).getTaxFee())) {
                            allprice2 += Double.parseDouble(viewModel.events.detailData.getValue().getTravelFlights().get(0).getFlightInfos().get(0).getTaxFee());
                        }
                        // Example: price 800, empty fuel, tax "50" and 2 persons give 1700.
                        // One-way insurance of 30 makes it 1760.
                        allprice=allprice2*viewModel.events.detailData.getValue().getTravelPersons().size();
                        InsuranceBean insurance = viewModel.events.detailData.getValue().getTravelFlights().get(0).getIns();
                        boolean isRound = viewModel.events.detailData.getValue().getTravelFlights().get(0).getFlightInfos().size() > 1 ? true : false;
                        if (insurance != null) {
                            allprice+=insurance.getSalePrice()*viewModel.events.detailData.getValue().getTravelPersons().size();
                            if (isRound) {
                                // On a round trip the second insurance share is added only to the
                                // displayed text, giving 1820 in the example above.
                                binding.totalPriceText.setText(allprice+insurance.getSalePrice()*viewModel.events.detailData.getValue().getTravelPersons().size() + "");
                            } else {
                                binding.totalPriceText.setText(allprice + "");
                            }
                        }else{
                            binding.totalPriceText.setText(allprice + "");
                        }
                    }
                }
            }
        });
    }
    /**
     * Builds the bottom notice from the string resource. The character range [40,49) opens one web
     * page and [49,54) opens another, and [40,54) is coloured red. The resource text must be at
     * least 54 characters long, or setSpan throws.
     */
    private void setBottomText(){
        SpannableStringBuilder sBuilder = new SpannableStringBuilder();
        sBuilder.append(getString(R.string.trip_book_eticket));
        sBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle=new Bundle();
                bundle.putString("title","锂电池须知");
                // The first link's URL comes from the "gpxz" config entry and is shown in
                // WebFragment with type 0.
                String url=viewModel.model.getConfig("gpxz");
                LogUtils.i( "url=="+url);
                bundle.putString("content",url);
                bundle.putInt("type",0);
                startContainerActivity(WebFragment.class.getCanonicalName(),bundle);
            }
        }, 40,49, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle=new Bundle();
                bundle.putString("title","预订须知");
                // The second link's page is named after the first two characters of a flight
                // number, so "AB1234" gives "AB.html". A shared flight uses the actual flight
                // number, and a fixed default page is used when no detail has loaded.
                TravelApplyDetailDto data=viewModel.events.detailData.getValue();
                String url="";
                if(data!=null){
                    if(data.getShared()){
                        url="http://www.airline-notice.example/word/"+data.getFactFlightNo().substring(0,2)+".html";
                    }else{
                        url="http://www.airline-notice.example/word/"+data.getTravelFlights().get(0).getFlightNo().substring(0,2)+".html";
                    }
                }else{
                    url="http://www.airline-notice.example/word/3U.html";
                }
                LogUtils.i( "url=="+url);
                bundle.putString("content",url);
                bundle.putInt("type",0);
                startContainerActivity(WebFragment.class.getCanonicalName(),bundle);
            }
        }, 49,54, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.bottomNoticeText.setText(sBuilder);
        // The colour span is added after the first setText, and the text is then set again with
        // the builder that now carries it.
        sBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")),40,54,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan ranges receive taps.
        binding.bottomNoticeText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.bottomNoticeText.setText(sBuilder);

    }
    /*
     * 不同状态区别对待
     */
    private void showState(int status) {
        // Maps a status to its icon for 3, 4, 6, 7 and 9. Any other value, such as 1 or 2, leaves
        // the icon as it was.
        switch (status) {
            case 4:
                binding.stateImage.setImageResource(R.mipmap.apply_list_status_finish);
                binding.stateImage.setVisibility(View.VISIBLE);
                break;
            case 6:
                binding.stateImage.setImageResource(R.mipmap.apply_list_status_approving);
                binding.stateImage.setVisibility(View.VISIBLE);
                break;
            case 7:
                binding.stateImage.setImageResource(R.mipmap.approve_list_status_arealdy);
                binding.stateImage.setVisibility(View.VISIBLE);
                break;
            case 3:
                binding.stateImage.setImageResource(R.mipmap.approve_list_status_apass);
                binding.stateImage.setVisibility(View.VISIBLE);
                break;
            case 9:
                binding.stateImage.setImageResource(R.mipmap.apply_list_status_untreated);
                binding.stateImage.setVisibility(View.VISIBLE);
                break;

        }
    }
}
