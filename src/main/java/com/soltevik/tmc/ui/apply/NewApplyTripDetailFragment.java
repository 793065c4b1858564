/*
 * Shows the detail of an air-ticket business-trip application and lets the viewer approve it,
 * cancel it, or open a fare breakdown. initParam reads the application id, price flag and audit
 * type from the fragment arguments, and initData copies them into the view model before it calls
 * initViewData, so the fragment relies on initParam having run first. initViewObservable observes
 * travelApplyDetail, and each emission redraws the screen: action buttons, approver groups, policy
 * violations, passengers, cost ownership, the outbound and return flight panes, and the status
 * icon. The fare popup is built in ShowContentWindow and filled in getChildView, which reads the
 * same LiveData value. calMoney computes the total shown on the page and the total in the popup,
 * so the two always match.
 */
package com.soltevik.tmc.ui.apply;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.soltevik.base.BaseListAdapter;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.ApproveDto;
import com.soltevik.tmc.entity.req.RankManagerVo;
import com.soltevik.tmc.entity.res.AuditUserDto;
import com.soltevik.tmc.entity.res.TravelApplyDetailDto;
import com.soltevik.tmc.entity.res.TripDto;
import com.soltevik.tmc.ui.apply.bean.InsuranceBean;
import com.soltevik.tmc.ui.web.WebFragment;
import com.soltevik.tmc.utils.ListViewUtils;
import com.soltevik.tmc.utils.CardNoUtils;
import com.soltevik.tmc.utils.MoneyUtils;
import com.soltevik.tmc.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApproveAuditAdapter;
import com.blankj.utilcode.util.LogUtils;
import unnamed.ApplyCancelDialog;
import unnamed.RoundedCornersDisplayer;
import unnamed.ViewModelFactory;
import unnamed.PassengerInfoAdapter;
import unnamed.ApplyTripDetailBinding;
import unnamed.TravelPersonsAdapter2;
import unnamed.ImageDisplayOptions;
import unnamed.BottomPopupWindow;
import unnamed.DateUtils;

/**
 * 机票出差申请详情
 */
public class NewApplyTripDetailFragment extends BaseFragment<ApplyTripDetailBinding, NewApplyDetailTripViewModel> implements BottomPopupWindow.ChildViewCallback {

    private final String TAG = "ApplyTripDetailFragment";
    /**
     * Rebuilt on every detail emission. It holds the creator group followed by the approval-level
     * groups.
     */
    private ApproveAuditAdapter<ApproveDto> trainAuditorAdapter;
    TravelPersonsAdapter2 travelPersonsAdapter;
    /**
     * Approver groups in server order, one ApproveDto for each run of consecutive approvers with
     * the same level. The list is replaced on every emission and passed to inspectApprovers.
     */
    private List<ApproveDto> auditorList;
    /**
     * A new dialog is created on each tap of the cancel button, so no dialog state carries over
     * between taps.
     */
    private ApplyCancelDialog applyCancelDialog;
    /**
     * Defaults to true and is overwritten by the "pricetype" argument. initData passes it to
     * initToolbar.
     */
    private Boolean pricetype = true;
    /**
     * Taken from the "type" argument, which may be null, and handed to the view model as
     * auditType.
     */
    private String type;

    /**
     * Application id from the "id" argument, defaulting to 0. It is used to load the detail, to
     * send the audit call and to cancel the application.
     */
    public Long id = 0l;

    /**
     * Opens the fare-breakdown popup. Passing this as the view click listener makes the popup call
     * getChildView with its inflated layout, and that method fills the popup.
     */
    private void ShowContentWindow() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        display.getHeight(); // 高度
        // The popup is anchored to this fragment's root view, sized to wrap its content, with a
        // dimmed background at alpha 0.7.
        BottomPopupWindow.newBuilder().setView(R.layout.pop_apply_trip_price).setBackgroundDrawable(new BitmapDrawable()).setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundDarkEnable(true).setBackgroundAlpha(0.7f).setViewOnClickListener(this)
                .setBackgroundDrawable(new ColorDrawable(999999)).build(getContext()).showContent(binding.getRoot());
    }

    /**
     * Price for one person is the ticket price plus fuel, tax and insurance, all taken from the
     * first flight and its first flight info, multiplied by the number of passengers. When
     * travelType is 2 (round trip), fuel, tax and insurance are doubled but the ticket price is
     * not. Example: price 500, fuel 50, tax 50, insurance 30, round trip, 2 passengers gives
     * (500+100+100+60)×2 = 1520. Null fees are skipped. An empty list throws
     * IndexOutOfBoundsException, and a fee string that is not a number throws
     * NumberFormatException.
     */
    private double calMoney(TravelApplyDetailDto bean) {

        double total = 0L;
        //机票单价
        double totalPrice = Double.parseDouble(bean.getTravelFlights().get(0).getPrice());
        //计算机票单张的总价
        if (bean.getTravelFlights().get(0).getTravelType() == 2) {
            //燃油费
            if (bean.getTravelFlights().get(0).getFlightInfos().get(0).getFuelFee() != null) {
                // Round trip: the outbound leg's fuel fee is counted once for each of the two
                // legs.
                totalPrice = totalPrice + (Double.parseDouble(bean.getTravelFlights().get(0).getFlightInfos().get(0).getFuelFee()) * 2);
            }
            //机建费
            if (bean.getTravelFlights().get(0).getFlightInfos().get(0).getTaxFee() != null) {
                totalPrice = totalPrice + (Double.parseDouble(bean.getTravelFlights().get(0).getFlightInfos().get(0).getTaxFee()) * 2);
            }
            //保险费
            if (bean.getTravelFlights().get(0).getIns() != null) {
                // The insurance sale price is already numeric, so it is added without parsing.
                totalPrice = totalPrice + (bean.getTravelFlights().get(0).getIns().getSalePrice() * 2);
            }
        } else {
            //燃油费
            if (bean.getTravelFlights().get(0).getFlightInfos().get(0).getFuelFee() != null) {
                totalPrice = totalPrice + Double.parseDouble(bean.getTravelFlights().get(0).getFlightInfos().get(0).getFuelFee());
            }
            //机建费
            if (bean.getTravelFlights().get(0).getFlightInfos().get(0).getTaxFee() != null) {
                totalPrice = totalPrice + Double.parseDouble(bean.getTravelFlights().get(0).getFlightInfos().get(0).getTaxFee());
            }
            //保险费
            if (bean.getTravelFlights().get(0).getIns() != null) {
                totalPrice = totalPrice + bean.getTravelFlights().get(0).getIns().getSalePrice();
            }
        }
        //通过人数获取人员总价
        int numbers = bean.getTravelPersons().size();

        // With no passengers the total is 0. The fare per person is not affected by the passenger
        // count.
        total = (totalPrice) * numbers;
        return total;
    }

    /*
        初始化返程信息
     */
    private void initBackTripView(TripDto bean) {

        // The return title uses backDate and reverses the route (arrival name, then departure
        // name). The rest of this method needs at least two flight infos. With fewer, only the
        // title is set.
        String backWeek = DateUtils.getWeekTime(bean.getBackDate());
        String backTime = DateUtils.formatDate(bean.getBackDate(), DateUtils.dateFormat);
        viewModel.backTitle.set(backWeek + "  " + backTime + "  " + bean.getArrName() + "—" + bean.getDepName());
        if (bean.getFlightInfos() != null && bean.getFlightInfos().size() > 1) {
            //加载返程航司LOGO
            App.getImage().load(binding.backAirlineLogo, bean.getFlightInfos().get(1).getAirlinePic());
            // The return leg is always flight info index 1. Index 0 is the outbound leg used by
            // initGoTripView.
            TripDto.FlightInfo backTrip = bean.getFlightInfos().get(1);

            viewModel.backFlightTime.set(backTrip.getFlightTime());
            viewModel.backDepartTime.set(backTrip.getDepartTime());
            // A "+" in the arrival time marks a next-day arrival. Only the literal "+1" is
            // stripped, so "06:10+1" is shown as "06:10" with the next-day marker visible.
            if (backTrip.getArriveTime().contains("+")){//隔夜到达
                //目前展示的时间
                viewModel.backArriveTime.set(backTrip.getArriveTime().replace("+1",""));
                //显示跨天标记
                viewModel.backNextDayVisible.set(View.VISIBLE);
            }else{
                viewModel.backArriveTime.set(backTrip.getArriveTime());
            }
            // Airline name and flight number are concatenated with no separator.
            viewModel.backOperatingFlight.set(backTrip.getAirlineName() + backTrip.getOperatingNo());
            viewModel.backFlightNo.set(backTrip.getAirlineName() + backTrip.getNo());
            //机型
            viewModel.backPlaneInfo.set(" | " + backTrip.getPlaneCName());
            //加载共享航司的 Logo
            if (backTrip.getShared()) {
                // A shared flight shows the operating carrier only when both its name and its
                // number are present. Otherwise the shared row keeps its current visibility.
                if (backTrip.getFactAirlineName() != null && backTrip.getFactFlightNo() != null) {
                    viewModel.backSharedVisible.set(View.VISIBLE);
                    //共享航空公司及航班号
                    viewModel.backFactFlight.set(backTrip.getFactAirlineName() + backTrip.getFactFlightNo());
                    //共享航空公司Logo
                    App.getImage().load(binding.backSharedLogo, backTrip.getFactAirlinePic());
                }
            } else {
                viewModel.backSharedVisible.set(View.GONE);
            }
            //出发机场
            viewModel.backDepartAirport.set(backTrip.getDeparAirportName());
            //到达机场
            viewModel.backArriveAirport.set(backTrip.getArriveAirportName());

            //是否是经停
            if (backTrip.getNonstop()) {
                // A true nonstop flag maps to the "经停" (stopover) label, and false maps to "直达"
                // (direct).
                viewModel.backStopType.set("经停");
            } else {
                viewModel.backStopType.set("直达");
            }
        }
    }

    /**
     * Fills the outbound pane from goDate and flight info index 0, mirroring initBackTripView. The
     * observer calls it for both one-way and round trips. Without flight infos, only the title is
     * set.
     */
    private void initGoTripView(TripDto bean) {

        //日期
        String goWeek = DateUtils.getWeekTime(bean.getGoDate());
        String goTime = DateUtils.formatDate(bean.getGoDate(), DateUtils.dateFormat);
        // Title format: weekday, formatted date and "departure—arrival", separated by double
        // spaces.
        viewModel.goTitle.set(goWeek + "  " + goTime + "  " + bean.getDepName() + "—" + bean.getArrName());
        if (bean.getFlightInfos() != null && bean.getFlightInfos().size() > 0) {
            TripDto.FlightInfo goTrip = bean.getFlightInfos().get(0);
            viewModel.goFlightTime.set(goTrip.getFlightTime());
            viewModel.goDepartTime.set(goTrip.getDepartTime());
            //加载LOGO
            App.getImage().load(binding.goAirlineLogo, bean.getFlightInfos().get(0).getAirlinePic());
            // Same next-day handling as the return leg: only "+1" is removed, and the outbound
            // marker is made visible.
            if (goTrip.getArriveTime().contains("+")){//隔夜到达
                //目前展示的时间
                viewModel.goArriveTime.set(goTrip.getArriveTime().replace("+1",""));
                //显示跨天标记
                viewModel.goNextDayVisible.set(View.VISIBLE);
            }else{
                viewModel.goArriveTime.set(goTrip.getArriveTime());
            }
            viewModel.goOperatingFlight.set(goTrip.getAirlineName() + goTrip.getOperatingNo());
            viewModel.goFlightNo.set(goTrip.getAirlineName() + goTrip.getNo());
            //机型
            viewModel.goPlaneInfo.set(" | " + goTrip.getPlaneCName());
            //加载共享航司的 Logo
            if (goTrip.getShared()) {
                if (goTrip.getFactAirlineName() != null && goTrip.getFactFlightNo() != null) {
                    viewModel.goSharedVisible.set(View.VISIBLE);
                    //共享航空公司及航班号
                    viewModel.goFactFlight.set(goTrip.getFactAirlineName() + goTrip.getFactFlightNo());
                    //共享航空公司Logo
                    App.getImage().load(binding.goSharedLogo, goTrip.getFactAirlinePic());
                }
            } else {
                viewModel.goSharedVisible.set(View.GONE);
            }

            //出发机场
            viewModel.goDepartAirport.set(goTrip.getDeparAirportName());
            //到达机场
            viewModel.goArriveAirport.set(goTrip.getArriveAirportName());

            //是否是经停
            if (bean.getFlightInfos().get(0).getNonstop()) { //经停
                viewModel.goStopType.set("经停");
            } else {
                viewModel.goStopType.set("直达");
            }
        }
    }

    /**
     * Scans each level group member by member. Any "y" or "n" result hides that group's pending
     * state and stops the scan for that group. "0" results are counted, and other values are
     * neither counted nor stop the scan. For the first group only, each member that does not stop
     * the scan updates the cancel button: it becomes visible once every member so far is "0", the
     * count equals the group size, and status is below 3. Example: first group ["0","0"], status
     * 1: after j=0 the count is 1 of 2, so GONE; after j=1 the count is 2 of 2, so VISIBLE. A
     * first group starting with "y" stops before any update and leaves the button as it was. A
     * null result throws NullPointerException.
     */
    private void inspectApprovers(List<ApproveDto> auditorList, TravelApplyDetailDto bean) {
        for (int i = 0; i < auditorList.size(); i++) {
            int resultNumber = 0;
            for (int j = 0; j < auditorList.get(i).getList().size(); j++) {
                //统计默认值的审批数据
                if (auditorList.get(i).getList().get(j).getResoult().equals("0")) {
                    resultNumber++;
                }
                if (auditorList.get(i).getList().get(j).getResoult().equals("n")) {
                    auditorList.get(i).setShow(false);
                    break;
                } else if (auditorList.get(i).getList().get(j).getResoult().equals("y")) {
                    auditorList.get(i).setShow(false);
                    break;
                }
                //判断第一层级的审批人的审批数据是否全部为0，如果是的话，展示取消按钮
                if (i == 0) {
                    if (resultNumber == auditorList.get(i).getList().size() && bean.getStatus() < 3) {
                        binding.cancelButton.setVisibility(View.VISIBLE);
                    } else {
                        binding.cancelButton.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Builds the footer text from a string resource. Characters 40–49 and 49–54 become two links,
     * and 40–54 is coloured red. The resource text must be at least 54 characters long, or setSpan
     * throws IndexOutOfBoundsException.
     */
    private void setBottomText() {
        SpannableStringBuilder spannableStr = new SpannableStringBuilder();
        spannableStr.append(getString(R.string.trip_book_eticket));
        // The first link opens a web page whose address comes from the model configuration under
        // the key "gpxz".
        spannableStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle params = new Bundle();
                params.putString("title", "锂电池须知");
                String url = viewModel.model.getConfig("gpxz");//锂电池须知
                LogUtils.i("url==" + url);
                params.putString("content", url);
                // The WebFragment is started in a container activity with the title, the address
                // under "content", and type 0. The second link uses the same arguments.
                params.putInt("type", 0);
                startContainerActivity(WebFragment.class.getCanonicalName(), params);
            }
        }, 40, 49, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//实现点击跳转
        spannableStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle params = new Bundle();
                params.putString("title", "预订须知");
                // Reads the detail at tap time rather than at build time, so the link reflects
                // whatever data has loaded by then.
                TravelApplyDetailDto model = viewModel.applyData.travelApplyDetail.getValue();

                String url = "";
                //按航班号前两位取航司代码
                if (model != null) {
                    // The code is the first two characters of factFlightNo for a shared flight,
                    // otherwise of the first flight's flightNo. A number shorter than two
                    // characters makes substring throw.
                    if (model.getShared()) {
                        url = model.getFactFlightNo().substring(0, 2);
                    } else {
                        url = model.getTravelFlights().get(0).getFlightNo().substring(0, 2);
                    }
                } else {
                    // Before any detail has loaded, a fixed literal code is used instead.
                    url = url + "3U";
                }
                // The two-character code becomes the file name of a fixed notice page ending in
                // ".html".
                url = "http://www.booking-notice.example/word/" + url + ".html";
                LogUtils.i("url==" + url);
                params.putString("content", url);
                params.putInt("type", 0);
                startContainerActivity(WebFragment.class.getCanonicalName(), params);
            }
        }, 49, 54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//实现点击跳转
        // The first setText runs before the colour span is added, so the red colour only appears
        // through the second setText.
        binding.bottomText.setText(spannableStr);
        spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 40, 54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//颜色设置
        // LinkMovementMethod is needed so that taps on the ClickableSpan ranges are delivered to
        // their onClick methods.
        binding.bottomText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.bottomText.setText(spannableStr);
    }

    /**
     * 填充行程及费用明细弹窗
     */
    @Override
    public void getChildView(PopupWindow popupWindow, View childView, int v) {

        // Called by the popup with its inflated content. When the detail has not loaded yet, only
        // the close button is wired and every text keeps its layout default.
        TextView flightNameTV = childView.findViewById(R.id.flight_name_tv);
        TextView phoneTV = childView.findViewById(R.id.phone_tv);
        TextView goStartTV = childView.findViewById(R.id.go_start_tv);
        ListView passengerListView = childView.findViewById(R.id.passenger_list_view);
        TextView moneyTV = childView.findViewById(R.id.money_tv);

        //返程布局
        LinearLayout imporTripLayout = childView.findViewById(R.id.impor_trip_layout);
        TextView importStartTV1 = childView.findViewById(R.id.import_start_tv1);
        TextView importStartTV2 = childView.findViewById(R.id.import_start_tv2);

        TextView ticketPriceTV = childView.findViewById(R.id.ticket_price_tv);
        TextView singleFuelTV = childView.findViewById(R.id.single_fuel_tv);
        TextView singleTaxTV = childView.findViewById(R.id.single_tax_tv);

        LinearLayout insuranceLayout = childView.findViewById(R.id.insurance_layout);
        TextView insuranceMoneyTV = childView.findViewById(R.id.insurance_money_tv);
        TextView insurancePsgTV = childView.findViewById(R.id.psg_count_tv);

        // Uses the value currently held by the LiveData, the same value the observer last drew.
        TravelApplyDetailDto model = viewModel.applyData.travelApplyDetail.getValue();
        if (model != null) {
            boolean isBackTrip = false;
            // Round trip here means more than one flight info, whereas calMoney and the observer
            // use travelType 2. The doubling in this popup follows this count.
            if (model.getTravelFlights().get(0).getFlightInfos().size() > 1) {
                isBackTrip = true;
            }
            if (model.getTravelFlights() != null && model.getTravelFlights().size() > 0) {
                flightNameTV.setText(model.getTravelFlights().get(0).getDepName() + "-" + model.getTravelFlights().get(0).getArrName());
                phoneTV.setText(model.getLinkPhone());

                if (model.getTravelFlights().get(0).getFlightInfos() != null && model.getTravelFlights().get(0).getFlightInfos().size() > 0) {
                    // Only one or two flight infos are handled. Any other count leaves the route
                    // lines at their layout defaults.
                    switch (model.getTravelFlights().get(0).getFlightInfos().size()) {
                        case 1:
                            //单程时去返隐藏
                            imporTripLayout.setVisibility(View.GONE);
                            importStartTV1.setVisibility(View.GONE);

                            String date = DateUtils.getWeekTime(model.getTravelFlights().get(0).getGoDate());
                            // Shows the raw goDate string, then the weekday, the departure time
                            // and "起飞".
                            goStartTV.setText(model.getTravelFlights().get(0).getGoDate() + " " + date + " " + model.getTravelFlights().get(0).getFlightInfos().get(0).getDepartTime() + " 起飞");
                            break;
                        case 2:
                            importStartTV1.setVisibility(View.VISIBLE);
                            imporTripLayout.setVisibility(View.VISIBLE);

                            String goDate = DateUtils.getWeekTime(model.getTravelFlights().get(0).getGoDate());
                            goStartTV.setText(model.getTravelFlights().get(0).getGoDate() + " " + goDate + " " + model.getTravelFlights().get(0).getFlightInfos().get(0).getDepartTime() + " 起飞");
                            String backDate = DateUtils.getWeekTime(model.getTravelFlights().get(0).getBackDate());
                            // The return line uses backDate and the departure time of flight info
                            // index 1.
                            importStartTV2.setText(model.getTravelFlights().get(0).getBackDate() + " " + backDate + " " + model.getTravelFlights().get(0).getFlightInfos().get(1).getDepartTime() + " 起飞");
                            break;
                    }
                }
            }

            //保险
            InsuranceBean insurance = model.getTravelFlights().get(0).getIns();
            if (insurance != null) {
                insuranceLayout.setVisibility(View.VISIBLE);
                insuranceMoneyTV.setText(insurance.getName());
                // Per-person insurance price times the passenger count, for example "￥30x2人".
                insurancePsgTV.setText("￥" + insurance.getSalePrice() + "x" + model.getTravelPersons().size() + "人");
                if (isBackTrip) {
                    //如果是返程。则保险取2份
                    insurancePsgTV.setText("￥" + insurance.getSalePrice() * 2 + "x" + model.getTravelPersons().size() + "人");
                }
            } else {
                insuranceLayout.setVisibility(View.GONE);
            }

            //旅客
            BaseListAdapter<String> passengerAdapter = new PassengerInfoAdapter(getContext(), R.layout.simple_list_item_passengerinfo, new ArrayList<String>());
            passengerListView.setAdapter(passengerAdapter);
            //旅客信息拼接
            List<String> passengerList = new ArrayList<>();

            // Everything in this block, including passengers, fees, total and ticket price, is
            // skipped from the failing step onward if any exception occurs. Only a debug line is
            // logged. A failure inside the loop leaves the passenger list empty, because
            // replaceAll comes after the loop.
            try {
                for (TravelApplyDetailDto.TravelPersons bean : model.getTravelPersons()) {
                    String dealGender = "";
                    // Any gender other than "M" is shown as "女". A null gender throws and falls
                    // into the catch.
                    if (bean.getGender().equals("M")) {
                        dealGender = "男";
                    } else {
                        dealGender = "女";
                    }

                    //证件号脱敏
                    String dealCardInfo = "";
                    if (bean.getCardNo() != null && !bean.getCardNo().equals("")) {
                        // Card numbers are masked through CardNoUtils. A null or empty number
                        // leaves the card part blank.
                        dealCardInfo = CardNoUtils.getCardNoJM(bean.getCardNo());
                    }

                    // Each row reads "name gender maskedCard", separated by spaces.
                    String name = bean.getUserName() + " " + dealGender + " " + dealCardInfo;
                    passengerList.add(name);
                }

                passengerAdapter.replaceAll(passengerList);
                //费用总计
                if (viewModel.applyData.travelApplyDetail.getValue() != null) {
                    // Uses calMoney, so the popup total equals the total on the page.
                    moneyTV.setText(MoneyUtils.changeMoney(calMoney(viewModel.applyData.travelApplyDetail.getValue()) + ""));
                    if (isBackTrip) {
                        // Two legs: fuel and tax are parsed and doubled for each person. A null
                        // fee here throws into the catch, whereas calMoney skips it.
                        singleFuelTV.setText("￥" + 2 * Double.parseDouble(viewModel.applyData.travelApplyDetail.getValue().getTravelFlights().get(0).getFlightInfos().get(0).getFuelFee()) + "x" + model.getTravelPersons().size() + "人");
                        singleTaxTV.setText("￥" + 2 * Double.parseDouble(viewModel.applyData.travelApplyDetail.getValue().getTravelFlights().get(0).getFlightInfos().get(0).getTaxFee()) + "x" + model.getTravelPersons().size() + "人");
                    } else {
                        // One way: the fee strings are shown as received, without parsing.
                        singleFuelTV.setText("￥" + viewModel.applyData.travelApplyDetail.getValue().getTravelFlights().get(0).getFlightInfos().get(0).getFuelFee() + "x" + model.getTravelPersons().size() + "人");
                        singleTaxTV.setText("￥" + viewModel.applyData.travelApplyDetail.getValue().getTravelFlights().get(0).getFlightInfos().get(0).getTaxFee() + "x" + model.getTravelPersons().size() + "人");
                    }
                }

                //机票价格及人数
                ticketPriceTV.setText("￥" + MoneyUtils.changeMoney(model.getTravelFlights().get(0).getPrice()) + "x" + model.getTravelPersons().size() + "人");

            } catch (Exception e) {
                LogUtils.d("脏数据异常");
            }

        }

        // The close button is wired whether or not data has loaded, so the popup can always be
        // dismissed.
        childView.findViewById(R.id.submitButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Wires the UI and starts loading. The passenger toggle, toolbar and status bar come first.
     * The id, type and price flag go to the view model, then initViewData starts the load. The
     * footer links and the button listeners are set last.
     */
    @Override
    public void initData() {
        binding.toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle flips the passenger list between shown and hidden, swapping the arrow
                // icon and the label between "展开" (expand) and "收起" (collapse).
                if (binding.travelPersonsList.getVisibility() == View.VISIBLE) {
                    binding.travelPersonsList.setVisibility(View.GONE);
                    binding.arrowImage.setImageResource(R.mipmap.trip_down);
                    binding.toggleText.setText("展开");
                } else {
                    binding.travelPersonsList.setVisibility(View.VISIBLE);
                    binding.arrowImage.setImageResource(R.mipmap.trip_top);
                    binding.toggleText.setText("收起");
                }
            }
        });

        // The view model receives the fragment manager before any of its calls that might need it.
        viewModel.fragmentManager = getFragmentManager();
        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.toolbarLayout.toolbar);
        ((ContainerActivity) getActivity()).initStanusBar();
        viewModel.initToolbar(true, pricetype);
        // detailId and auditType are assigned before initViewData runs, so anything it does with
        // them uses this screen's arguments.
        viewModel.detailId = id;
        viewModel.auditType = type;
        viewModel.initViewData();
        //设置底部文本
        setBottomText();
        binding.ruleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowContentWindow();
            }
        });

        binding.approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is sent as a string. The approve button is hidden at once to prevent
                // repeat taps. It is set again only when a new detail emission arrives.
                viewModel.callAudit(id + "");
                binding.approveButton.setVisibility(View.GONE);
            }
        });

        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyCancelDialog = new ApplyCancelDialog(getActivity(), R.style.dialog_normal);
                applyCancelDialog.setOnSubmitClick(new ApplyCancelDialog.OnSubmitClickListener() {
                    @Override
                    public void onClick() {
                        // The application is cancelled only when the dialog's submit is confirmed.
                        // Dismissing the dialog does nothing.
                        viewModel.cancelApply(id);
                    }
                });
                // The dialog is shown before its window attributes are changed, and the new width
                // is then applied to that window.
                applyCancelDialog.show();
                //修改宽度
                WindowManager.LayoutParams p = applyCancelDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                // Width is 80% of the default display width, for example 1080 px gives 864 px. The
                // height is left unchanged.
                p.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8);    //宽度设置为屏幕的0.8
                applyCancelDialog.getWindow().setAttributes(p);     //设置生效
            }
        });
    }

    /*
    初始化传递过来的值
   */
    @Override
    public void initParam() {
        // Requires an arguments bundle. Without one, getArguments returns null and the next call
        // throws NullPointerException.
        super.initParam();

        //得到页面传递过来的bundle对象
        Bundle bundle = getArguments();
        // A missing "id" gives 0 and a missing "pricetype" gives true. The "type" argument may be
        // null.
        id = bundle.getLong("id", 0L);
        pricetype = bundle.getBoolean("pricetype", true);
        type = bundle.getString("type");
    }

    @Override
    public void initViewObservable() {
        // The passenger adapter is attached before observing, so the observer only needs
        // replaceAll to show rows.
        travelPersonsAdapter = new TravelPersonsAdapter2(getContext(), R.layout.simple_list_item_travelpersons, new ArrayList<TravelApplyDetailDto.TravelPersons>());
        binding.travelPersonsList.setAdapter(travelPersonsAdapter);

        // The observer is bound to this fragment's lifecycle. It assumes a non-null value with at
        // least one travel flight, and dereferences bean without checks.
        viewModel.applyData.travelApplyDetail.observe(this, new Observer<TravelApplyDetailDto>() {
            @Override
            public void onChanged(@Nullable TravelApplyDetailDto bean) {

                //判断是否展示审批按钮
                if (bean.isIsurgeAudit()) {
                    if (bean.getStatus() < 3) {
                        binding.approveButton.setVisibility(View.VISIBLE);
                    } else {
                        binding.approveButton.setVisibility(View.GONE);
                    }
                } else {
                    binding.approveButton.setVisibility(View.GONE);
                }
                // A failure reason is shown only when it is non-null and non-empty.
                if (bean.getFailureReason() != null && !"".equals(bean.getFailureReason())) {
                    binding.failureReasonText.setVisibility(View.VISIBLE);
                    binding.failureReasonText.setText(bean.getFailureReason());
                } else {
                    binding.failureReasonText.setVisibility(View.GONE);
                }

                // The content stays hidden until the first detail arrives.
                binding.contentLayout.setVisibility(View.VISIBLE);

                //费用总计
                binding.totalPriceText.setText(MoneyUtils.changeMoney(calMoney(bean) + ""));

                //审批人处理流程
                if (bean.getApprovers() != null && bean.getApprovers().size() > 0) {
                    // Every approver is copied into an AuditUserDto. approverLevel is parsed with
                    // Integer.parseInt, so a non-numeric level throws NumberFormatException.
                    binding.approverLayout.setVisibility(View.VISIBLE);

                    List<AuditUserDto> oldList = new ArrayList<>();
                    List<AuditUserDto> temp = new ArrayList<>();

                    for (int i = 0; i < bean.getApprovers().size(); i++) {
                        AuditUserDto auditor = new AuditUserDto();
                        auditor.setAuditUserName(bean.getApprovers().get(i).getName());
                        auditor.setHeadImg(bean.getApprovers().get(i).getHeadImg());
                        auditor.setResoult(bean.getApprovers().get(i).getResoult());
                        auditor.setInfo(bean.getApprovers().get(i).getInfo());
                        auditor.setUserId(bean.getApprovers().get(i).getUserId());
                        auditor.setLevel(Integer.parseInt(bean.getApprovers().get(i).getApproverLevel()));
                        // The number is turned into a string by concatenation, so a null number
                        // becomes "null".
                        auditor.setNo(bean.getApprovers().get(i).getNo() + "");
                        auditor.setTime(bean.getApprovers().get(i).getTime());

                        temp.add(auditor);
                    }

                    // Groups consecutive approvers with equal level. Example levels [1,1,2]: i=0
                    // starts [A]; i=1 gives [A,B]; i=2 differs, so [A,B] is added and [C] is
                    // started, then added because C is last. Equal levels that are not next to
                    // each other form separate groups.
                    auditorList = new ArrayList<>();
                    //数据按审批人层级重新分组
                    for (int i = 0; i < temp.size(); i++) {
                        if (i == 0) {
                            oldList.add(temp.get(i));
                            // A single approver is closed at once, because the else branch never
                            // runs for it.
                            if (temp.size() == 1) {
                                auditorList.add(new ApproveDto(true, oldList));
                            }
                        } else {
                            // Each entry is compared with the first member of the current group,
                            // which holds that group's level.
                            if (oldList.get(0).getLevel() != temp.get(i).getLevel()) {
                                auditorList.add(new ApproveDto(true, oldList));
                                oldList = new ArrayList<>();
                                oldList.add(temp.get(i));
                                if (i == temp.size()-1) {
                                    auditorList.add(new ApproveDto(true, oldList));
                                }
                            } else {
                                oldList.add(temp.get(i));
                                if (i == temp.size()-1) {
                                    auditorList.add(new ApproveDto(true, oldList));
                                }
                            }
                        }
                    }

                    //检查各层级的审批状态
                    inspectApprovers(auditorList, bean);
                    //需要合并申请人和审批人
                    List<ApproveDto> newList = new ArrayList<>();
                    // The creator is put first as a group of its own, with no level or result set.
                    if (bean.getCreater() != null) {
                        List<AuditUserDto> temp2 = new ArrayList<>();
                        AuditUserDto auditUser = new AuditUserDto();
                        auditUser.setUserId(bean.getCreater().getUserId());
                        auditUser.setAuditUserName(bean.getCreater().getName());
                        auditUser.setTime(bean.getCreater().getTime());
                        auditUser.setHeadImg(bean.getCreater().getHeadImg());
                        temp2.add(auditUser);
                        newList.add(new ApproveDto(true, temp2));
                    }
                    newList.addAll(auditorList);

                    // The adapter also receives the current user and the application status to
                    // draw each group.
                    trainAuditorAdapter = new ApproveAuditAdapter<ApproveDto>(getContext(), R.layout.item_approve_audit, newList, viewModel.model.getUser(), bean.getStatus());
                    binding.approverList.setAdapter(trainAuditorAdapter);
                } else {
                    binding.approverLayout.setVisibility(View.GONE);
                }

                // The violation reasons are a JSON string parsed into RankManagerVo. Each section
                // starts hidden and is shown only when its rule was broken. If none was broken,
                // isOpenApply stays true and the whole block is hidden.
                if (bean.getCriteriaReasons() != null) {
                    binding.criteriaLayout.setVisibility(View.VISIBLE);

                    RankManagerVo manger = GsonUtils.gsonToBean(bean.getCriteriaReasons(), RankManagerVo.class);
                    RankManagerVo.LowPriceDTO lowPrice = manger.getLowPrice();
                    RankManagerVo.AdvanceBookDTO advanceBook = manger.getAdvanceBook();
                    RankManagerVo.AllowSitDTO allowSit = manger.getAllowSit();
                    boolean isOpenApply = true;
                    // isOpenCabin marks a low-price violation. isOpenSeatApply becomes true only
                    // when an advance-booking violation follows a low-price violation.
                    boolean isOpenCabin = false;
                    boolean isOpenSeatApply = false;

                    //标准价默认隐藏
                    binding.priceTag.setVisibility(View.GONE);
                    //舱位标签默认隐藏
                    binding.seatTag.setVisibility(View.GONE);

                    binding.lowPriceTitle.setVisibility(View.GONE);
                    binding.advanceBookTitle.setVisibility(View.GONE);
                    binding.seatTitle.setVisibility(View.GONE);

                    binding.lowPriceLayout.setVisibility(View.GONE);
                    binding.advanceBookLayout.setVisibility(View.GONE);
                    binding.seatContent.setVisibility(View.GONE);

                    // Only the first exceed message of the low-price rule is shown.
                    if (lowPrice != null && lowPrice.getExceed() != null && lowPrice.getExceed().size() > 0) {
                        binding.lowPriceTitle.setText("非当日最低价");
                        binding.lowPriceContent.setText(lowPrice.getExceed().get(0));
                        isOpenApply = false;
                        isOpenCabin = true;

                        binding.lowPriceTitle.setVisibility(View.VISIBLE);
                        binding.lowPriceLayout.setVisibility(View.VISIBLE);
                    }

                    if (advanceBook != null && advanceBook.getExceed() != null && advanceBook.getExceed().size() > 0) {
                        // The title includes the required number of days in advance from getSum.
                        binding.advanceBookTitle.setText("非提前" + advanceBook.getSum() + "天预订");
                        binding.advanceBookContent.setText(advanceBook.getExceed().get(0));
                        isOpenApply = false;
                        isOpenSeatApply = isOpenCabin;

                        binding.advanceBookTitle.setVisibility(View.VISIBLE);
                        binding.advanceBookLayout.setVisibility(View.VISIBLE);

                        // The price tag appears when both the low-price and advance-booking rules
                        // were broken, or when low-price and seat rules were broken, as checked
                        // below.
                        if (isOpenCabin) binding.priceTag.setVisibility(View.VISIBLE);
                    }

                    // The seat section depends on isOpen, not on the exceed list. An empty or null
                    // first message falls back to the default text.
                    if (allowSit != null && allowSit.isIsOpen()) {
                        binding.seatTitle.setText("非允许预订舱位");
                        String seatStr = "未按差标要求预订舱位";
                        if (allowSit.getExceed() != null && allowSit.getExceed().size() > 0) {
                            if (allowSit.getExceed().get(0) != null) {
                                if (allowSit.getExceed().get(0).length() > 0) {
                                    seatStr = allowSit.getExceed().get(0);
                                }
                            }
                        }
                        binding.seatContent.setText(seatStr);
                        isOpenApply = false;

                        binding.seatTitle.setVisibility(View.VISIBLE);
                        binding.seatContent.setVisibility(View.VISIBLE);

                        if (isOpenCabin) binding.priceTag.setVisibility(View.VISIBLE);
                        // The seat tag needs all three violations: low price, advance booking and
                        // seat.
                        if (isOpenSeatApply) binding.seatTag.setVisibility(View.VISIBLE);
                    }

                    if (isOpenApply) {
                        binding.criteriaLayout.setVisibility(View.GONE);
                    }
                } else {
                    binding.criteriaLayout.setVisibility(View.GONE);
                }

                // Passenger rows are replaced with this emission's list before the list heights
                // are measured.
                travelPersonsAdapter.replaceAll(bean.getTravelPersons());

                //设置高度进行流程和出行人的高度适配
                ListViewUtils.setListViewHeightBasedOnChildren(binding.travelPersonsList);
                // Heights are computed after both adapters hold this emission's rows, so each list
                // is sized to its current children.
                ListViewUtils.setListViewHeightBasedOnChildren(binding.approverList);

                //联系人信息和费用归属
                binding.linkNameText.setText(bean.getLinkName());
                // Contact name and phone are set as received, including null.
                binding.linkPhoneText.setText(bean.getLinkPhone());
                //判断是否需要展示费用归属
                if ((bean.getProName() != null && !bean.getProName().equals("")) || (bean.getCostCenterName() != null && !bean.getCostCenterName().equals(""))) {
                    // The cost-ownership block is shown if either the project or the cost centre
                    // is non-empty. Each row inside is then shown on its own.
                    binding.projectLayout.setVisibility(View.VISIBLE);

                    //项目
                    if (bean.getProName() != null && !"".equals(bean.getProName())) {
                        binding.proNameText.setText(bean.getProName());
                        binding.proNameLayout.setVisibility(View.VISIBLE);
                    } else {
                        binding.proNameLayout.setVisibility(View.GONE);
                    }
                    //成本中心
                    if (bean.getCostCenterName() != null && !"".equals(bean.getCostCenterName())) {
                        binding.costCenterLayout.setVisibility(View.VISIBLE);
                        binding.costCenterText.setText(bean.getCostCenterName());
                    } else {
                        binding.costCenterLayout.setVisibility(View.GONE);
                    }
                } else {
                    binding.projectLayout.setVisibility(View.GONE);
                }

                //判断是否显示返程
                if (bean.getTravelFlights().get(0).getTravelType() == 2) {
                    //显示返程
                    if (bean.getTravelFlights().get(0).getIns() != null) {
                        // Round trip (travelType 2): the insurance line shows the sale price
                        // doubled for each person, times the passenger count.
                        binding.insuranceLayout.setVisibility(View.VISIBLE);
                        binding.insuranceNameText.setText(bean.getTravelFlights().get(0).getIns().getName());
                        binding.insurancePriceText.setText("¥" + bean.getTravelFlights().get(0).getIns().getSalePrice() * 2 + "*" + bean.getTravelPersons().size() + "人");
                    } else {
                        binding.insuranceLayout.setVisibility(View.GONE);
                    }

                    // Both panes are filled. initBackTripView fills flight details only when a
                    // second flight info exists.
                    binding.backTripLayout.setVisibility(View.VISIBLE);
                    //往返行程
                    initGoTripView(bean.getTravelFlights().get(0));
                    initBackTripView(bean.getTravelFlights().get(0));
                } else {
                    //单程
                    if (bean.getTravelFlights().get(0).getIns() != null) {
                        binding.insuranceLayout.setVisibility(View.VISIBLE);
                        binding.insuranceNameText.setText(bean.getTravelFlights().get(0).getIns().getName());
                        binding.insurancePriceText.setText("¥" + bean.getTravelFlights().get(0).getIns().getSalePrice() + "*" + bean.getTravelPersons().size() + "人");
                    } else {
                        binding.insuranceLayout.setVisibility(View.GONE);
                    }

                    //单程行程
                    initGoTripView(bean.getTravelFlights().get(0));
                    // One way hides both the return title and the return content.
                    binding.backTripTitleLayout.setVisibility(View.GONE);
                    binding.backTripLayout.setVisibility(View.GONE);
                }

                //申请人名称发起人拼接
                if (bean.getCreater() != null) {
                    // The applicant line reads "<name>提交的出差申请".
                    binding.applicantText.setText(bean.getCreater().getName() + "提交的出差申请");
                }
                //航程
                binding.routeText.setText(bean.getTravelFlights().get(0).getDepName() + "-" + bean.getTravelFlights().get(0).getArrName());
                //申请人
                if (bean.getCreater() != null) {
                    // These two views are looked up by id under the root rather than through the
                    // binding fields.
                    TextView creatorNameText = binding.getRoot().findViewById(R.id.creator_name_text);
                    ImageView avatarImage = binding.getRoot().findViewById(R.id.avatar_image);

                    if (bean.getCreater().getUserId() != null) {
                        // The creator is shown as "我" (me) when their id equals the logged-in
                        // user's id. A null creator id leaves the name text unchanged.
                        if (bean.getCreater().getUserId().equals(viewModel.model.getUser().getId())) {
                            creatorNameText.setText("我");
                        } else {
                            creatorNameText.setText(bean.getCreater().getName());
                        }
                    }

                    if (bean.getCreater().getHeadImg() != null && !bean.getCreater().getHeadImg().trim().equals("")) {
                        // The avatar is loaded with a rounded-corners displayer only when the head
                        // image is not blank after trimming.
                        ImageDisplayOptions options = new ImageDisplayOptions();
                        options.displayer(new RoundedCornersDisplayer(500));

                        App.getImage().load(avatarImage, bean.getCreater().getHeadImg(), options);
                    }

                } else {
                    // Without a creator the whole creator row is hidden. Only statuses 3, 4, 6, 7
                    // and 9 set a status icon below, and any other status leaves the icon as it
                    // was.
                    binding.creatorLayout.setVisibility(View.GONE);
                }

                //按申请状态显示状态图标
                switch (bean.getStatus()) {
                    case 3:
                        binding.statusImage.setImageResource(R.mipmap.approve_list_status_apass);
                        binding.statusImage.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        binding.statusImage.setImageResource(R.mipmap.apply_list_status_finish);
                        binding.statusImage.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        binding.statusImage.setImageResource(R.mipmap.apply_list_status_approving);
                        binding.statusImage.setVisibility(View.VISIBLE);
                        break;
                    case 7:
                        binding.statusImage.setImageResource(R.mipmap.approve_list_status_arealdy);
                        binding.statusImage.setVisibility(View.VISIBLE);
                        break;
                    case 9:
                        binding.statusImage.setImageResource(R.mipmap.apply_list_status_untreated);
                        binding.statusImage.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    /**
     * The view model comes from the app's ViewModelFactory and is scoped to this fragment, so it
     * lives as long as the fragment does.
     */
    @Override
    public NewApplyDetailTripViewModel initViewModel() {
        //使用自定义的ViewModelFactory来创建ViewModel
        ViewModelFactory factory = ViewModelFactory.getInstance(getActivity().getApplication());
        return ViewModelProviders.of(this, factory).get(NewApplyDetailTripViewModel.class);
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout inflated for this fragment. Its views are reached through the binding.
        return R.layout.fragment_apply_trip_detail;
    }

    @Override
    public int initVariableId() {
        // The binding variable that receives the view model, so the layout can bind to its
        // observable fields.
        return BR.viewModel;
    }
}
