/*
 * Runs a form that adds or edits a passenger who travels on either an identity card (sent as "NI")
 * or a passport (sent as "PP"). initData reads the arguments to choose edit or add mode and fills
 * the form from a serialized row when editing. It also wires a card-type dialog that switches
 * which fields show, and a save button that checks the visible fields and passes a PassengerVo to
 * viewModel.saveInfo. Passport birth and expiry dates come from a bottom popup with year, month
 * and day wheels, handed back through getChildView. dateType records which field the popup fills,
 * and yearString, monthString and dayString carry the wheel choice from the listeners to the
 * confirm button. The nationality code arrives through nationalityData, observed in
 * initViewObservable, and is kept in CountyCode.
 */
package com.soltevik.tmc.ui.tripnew;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.aigestudio.wheelpicker.WheelPicker;
import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.PassengerVo;
import com.soltevik.tmc.entity.res.PersonPassengerDto;
import com.soltevik.tmc.utils.SoftKeyboardHelper;
import com.soltevik.tmc.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.BottomPopupWindow;
import unnamed.CardTypeDialog;
import unnamed.DateUtils;
import unnamed.FragmentAddPersonPassengerBinding;
import unnamed.ToastUtils;
import unnamed.ViewModelFactory;

/**
 * The popup built in ShowBottomWindow passes its inflated view back to this fragment through the
 * ChildViewCallback interface.
 */
public class AddPersonPassengerFragment extends BaseFragment<FragmentAddPersonPassengerBinding, AddPersonPassengerViewModel> implements BottomPopupWindow.ChildViewCallback {

    /**
     * 证件类型 0 身份证，1护照
     */
    private int cardType = 0;

    /**
     * Only passport saves send this value. It holds "M" or "F".
     */
    private String gender="M";

    /**
     * Decides whether save sends the edited row's id or "0".
     */
    private boolean isEdit = false;
    /**
     * Set only in edit mode. Save reads its id only when isEdit is true, so add mode never
     * dereferences it.
     */
    private PersonPassengerDto.ResultDTO.RowsDTO rowsDTO;

    //选择日期
    private String yearString=DateUtils.getCurrentYear();
    /**
     * These hold wheel labels with their suffixes, such as "01月" and "01日". getChildView resets
     * them each time the popup opens, and confirm strips the suffixes.
     */
    private String monthString="01";
    private String dayString="01";
    /**
     * The code half of the "name,code" value from nationalityData. While it is empty, a passport
     * save is refused.
     */
    private String CountyCode="";
    /**
     * The wheel lists are rebuilt on every popup opening. The listeners index into them, so they
     * must match what each wheel shows.
     */
    private List<String> wheelDataYear=new ArrayList<>();
    private List<String> wheelDataMonth=new ArrayList<>();
    private List<String> wheelDataDay=new ArrayList<>();

    /**
     * Set by the two date fields before the popup opens. getChildView and confirm read it to
     * choose the year range and the target field.
     */
    private int dateType=0;//0 没点，1出生日期，2证件有效期


    /**
     * Created once in initData and reused each time the card-type row is tapped.
     */
    CardTypeDialog cardTypeDialog;

    /**
     * Gives the base fragment the layout to inflate into binding.
     */
    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_add_person_passenger;
    }


    /**
     * Names the binding variable that receives viewModel.
     */
    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        super.initData();
        // The view model gets the fragment manager before its own initData runs below.
        viewModel.fragmentManager = getFragmentManager();
        // getArguments() must not be null. "train" gives the train titles and any other non-null
        // type gives the flight titles. A null type leaves the title to the view model's own
        // methods.
        String type = getArguments().getString("type");
        String DocumentNationality="";
        // personType 0 means edit and 1 means add. Any other value skips both branches, so isEdit
        // keeps its false default.
        int pageFlag = getArguments().getInt("personType");
        if (pageFlag == 0){
            //编辑
            binding.saveButton.setText("确定保存");
            if (type != null){
                if (type.equals("train")){
                    viewModel.setTitleText("编辑乘客");;
                }else {
                    viewModel.setTitleText("编辑乘机人");;
                }
            }else{
                viewModel.setEditTitle();
            }
            isEdit = true;
            // The row arrives as a Serializable. Its id must parse as a long for passengerId.
            rowsDTO = (PersonPassengerDto.ResultDTO.RowsDTO) getArguments().getSerializable("data");
            viewModel.passengerId = Long.parseLong(rowsDTO.getId());

            // With a null card type nothing is filled in, and cardType keeps its default of 0.
            if (rowsDTO.getCardType() != null){
                // Only "NI" counts as an identity card. Every other card type takes the passport
                // branch.
                if (rowsDTO.getCardType().equals("NI")){
                    cardType = 0;
                    binding.cardTypeText.setText("身份证");
                    binding.idCardNo.setVisibility(View.VISIBLE);
                    binding.passportNo.setVisibility(View.GONE);
                    binding.idCardNo.setText(rowsDTO.getCardNo());

                    binding.surnameLabel.setText("姓名");
                    binding.surname.setHint("姓名请与乘机证件姓名一致");
                    binding.surname.setText(rowsDTO.getName());
                    binding.phone.setText(rowsDTO.getPhone());

                    binding.givenNameLayout.setVisibility(View.GONE);
                    binding.birthDateLayout.setVisibility(View.GONE);
                    binding.expiredDateLayout.setVisibility(View.GONE);
                    binding.genderLayout.setVisibility(View.GONE);
                    binding.nationalityLayout.setVisibility(View.GONE);
                }else{
                    cardType = 1;
                    binding.cardTypeText.setText("护照");
                    binding.idCardNo.setVisibility(View.GONE);
                    binding.passportNo.setVisibility(View.VISIBLE);

                    binding.surnameLabel.setText("姓（英文）");
                    binding.surname.setHint("Surname,例如：Zhang");
                    binding.givenNameLayout.setVisibility(View.VISIBLE);
                    binding.birthDateLayout.setVisibility(View.VISIBLE);
                    binding.expiredDateLayout.setVisibility(View.VISIBLE);
                    binding.genderLayout.setVisibility(View.VISIBLE);
                    binding.nationalityLayout.setVisibility(View.VISIBLE);
                    // Passport names are stored as "surname,given", the form that save writes. For
                    // example, "Zhang,San" fills the surname with "Zhang" and the given name with
                    // "San".
                    String[] split = rowsDTO.getName().split(",");
                    binding.surname.setText(split[0]);
                    binding.givenName.setText(split[1]);
                    binding.passportNo.setText(rowsDTO.getCardNo());
                    binding.phone.setText(rowsDTO.getPhone());
                    binding.birthDate.setText(rowsDTO.getBirthdate());
                    binding.expiredDate.setText(rowsDTO.getExpiredDate());
                    binding.nationality.setText(rowsDTO.getNationality());
                    // Kept so that viewModel.initData below receives the stored nationality.
                    DocumentNationality = rowsDTO.getNationality();
                    // getGender() must not be null. Any value other than "M" counts as female, and
                    // the gender field is set to match, since the radio listener is not attached
                    // yet.
                    if (rowsDTO.getGender().equals("M")){
                        binding.maleRadio.setChecked(true);
                    }else{
                        binding.femaleRadio.setChecked(true);
                        gender = "F";
                    }
                }
            }
        }else if (pageFlag == 1) {
            //新增
            isEdit = false;
            binding.saveButton.setText("确定新增");
            if (type != null){
                if (type.equals("train")){
                    viewModel.setTitleText("新增乘客");;
                }else {
                    viewModel.setTitleText("新增乘机人");;
                }
            }else{
                viewModel.setTitle();
            }
        }
        // Called in both modes. In add mode the nationality passed is the empty string.
        viewModel.initData(DocumentNationality);
        cardTypeDialog = new CardTypeDialog(getActivity(), R.style.MyDialog);
        cardTypeDialog.setOnItemClick(new CardTypeDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int type) {
                cardType = type;
                switch (type){
                    case 0:
                        binding.cardTypeText.setText("身份证");
                        binding.surnameLabel.setText("姓名");
                        binding.surname.setHint("姓名请与乘机证件姓名一致");
                        binding.idCardNo.setVisibility(View.VISIBLE);
                        binding.passportNo.setVisibility(View.GONE);
                        binding.givenNameLayout.setVisibility(View.GONE);
                        binding.birthDateLayout.setVisibility(View.GONE);
                        binding.expiredDateLayout.setVisibility(View.GONE);
                        binding.genderLayout.setVisibility(View.GONE);
                        binding.nationalityLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        binding.cardTypeText.setText("护照");
                        binding.surnameLabel.setText("姓（英文）");
                        binding.surname.setHint("Surname,例如：Zhang");
                        binding.idCardNo.setVisibility(View.GONE);
                        binding.passportNo.setVisibility(View.VISIBLE);
                        binding.givenNameLayout.setVisibility(View.VISIBLE);
                        binding.birthDateLayout.setVisibility(View.VISIBLE);
                        binding.expiredDateLayout.setVisibility(View.VISIBLE);
                        binding.genderLayout.setVisibility(View.VISIBLE);
                        binding.nationalityLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });


        // The dialog is shown before its window attributes are changed. It is then stretched to
        // the display width and pinned to the bottom, and setChoice marks the current type.
        binding.cardTypeLayout.setOnClickListener(v -> {


            cardTypeDialog.show();
            Display d = cardTypeDialog.getWindow().getWindowManager().getDefaultDisplay();
            // 为获取屏幕宽、高
            WindowManager.LayoutParams p = cardTypeDialog.getWindow().getAttributes();  //获取对话框当前的参数值
            p.width = d.getWidth();    //宽度设置为屏幕的1.0
            p.gravity = Gravity.BOTTOM;
            cardTypeDialog.getWindow().setAttributes(p);

            cardTypeDialog.setChoice(cardType);

        });

        // Checks run in order, and the first failure shows a toast and returns without saving. A
        // new passenger is sent with id "0", while an edit sends the row's own id.
        binding.saveButton.setOnClickListener(v -> {
            //点击保存
            switch (cardType){
                case 0:
                    // The identity-card path needs a non-empty name that
                    // ValidateUtils.StringIsChinese accepts, an ID number, and a phone number that
                    // passes validatePhone.
                    if (binding.surname.getText().toString().equals("")){
                        ToastUtils.showLong("请输入姓名");
                        return;
                    }
                    if (!ValidateUtils.StringIsChinese(binding.surname.getText().toString())){
                        ToastUtils.showLong("姓名输入有误");
                        return;
                    }
                    if (binding.idCardNo.getText().toString().equals("")){
                        ToastUtils.showLong("请输入身份证号");
                        return;
                    }
                    if (binding.phone.getText().toString().equals("")){
                        ToastUtils.showLong("请输入手机号");
                        return;
                    }
                    if (!ValidateUtils.validatePhone(binding.phone.getText().toString())){
                        ToastUtils.showLong("手机号格式不正确");
                        return;
                    }
                    PassengerVo passengerVoNI = new PassengerVo();
                    passengerVoNI.setCardType("NI");
                    passengerVoNI.setCardNo(binding.idCardNo.getText().toString());
                    passengerVoNI.setName(binding.surname.getText().toString());
                    passengerVoNI.setPhone(binding.phone.getText().toString());
                    passengerVoNI.setOwner(AppApplication.owner);
                    if (isEdit){
                        passengerVoNI.setId(rowsDTO.getId());
                    }else{
                        passengerVoNI.setId("0");
                    }
                    viewModel.saveInfo(passengerVoNI);
                    break;
                // The passport path needs an English surname and given name, a passport number, a
                // valid phone number, both dates, and a chosen nationality.
                case 1:
                    if (binding.surname.getText().toString().equals("")){
                        ToastUtils.showLong("请输入姓");
                        return;
                    }
                    if (!binding.surname.getText().toString().equals("") && !ValidateUtils.isEnglishStr(binding.surname.getText().toString())){
                        ToastUtils.showLong("请输入英文姓");
                        return;
                    }
                    if (binding.givenName.getText().toString().equals("")){
                        ToastUtils.showLong("请输入名");
                        return;
                    }
                    if (!binding.givenName.getText().toString().equals("") && !ValidateUtils.isEnglishStr(binding.givenName.getText().toString())){
                        ToastUtils.showLong("请输入英文名");
                        return;
                    }
                    if (binding.passportNo.getText().toString().equals("")){
                        ToastUtils.showLong("请输入护照号码");
                        return;
                    }
                    if (binding.phone.getText().toString().equals("")){
                        ToastUtils.showLong("请输入手机号");
                        return;
                    }
                    if (!ValidateUtils.validatePhone(binding.phone.getText().toString())){
                        ToastUtils.showLong("手机号格式不正确");
                        return;
                    }
                    if (binding.birthDate.getText().toString().equals("")){
                        ToastUtils.showLong("请选择出生日期");
                        return;
                    }
                    if (binding.expiredDate.getText().toString().equals("")){
                        ToastUtils.showLong("请选择证件有效期");
                        return;
                    }
                    // Checked against CountyCode rather than the nationality text, so only a code
                    // delivered through nationalityData counts.
                    if (CountyCode.equals("")){
                        ToastUtils.showLong("请选择国籍");
                        return;
                    }
                    PassengerVo passengerVoPP = new PassengerVo();
                    passengerVoPP.setCardType("PP");
                    passengerVoPP.setCardNo(binding.passportNo.getText().toString());
                    // The two parts are joined with a comma, the same format that the edit path
                    // splits apart.
                    passengerVoPP.setName(binding.surname.getText().toString() +","+ binding.givenName.getText().toString());
                    passengerVoPP.setPhone(binding.phone.getText().toString());
                    passengerVoPP.setBirthdate(binding.birthDate.getText().toString());
                    passengerVoPP.setExpiredDate(binding.expiredDate.getText().toString());
                    passengerVoPP.setNationality(CountyCode);
                    // gender starts as "M", or "F" for an edited female passenger, and changes
                    // through the radio group listener.
                    passengerVoPP.setGender(gender);
                    passengerVoPP.setOwner(AppApplication.owner);
                    if (isEdit){
                        passengerVoPP.setId(rowsDTO.getId());
                    }else{
                        passengerVoPP.setId("0");
                    }
                    viewModel.saveInfo(passengerVoPP);
                    break;
            }

        });

        //选择性别
        binding.genderGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // This listener is registered after the edit path checks a radio button, so that
            // initial check does not pass through here; the edit path sets gender itself.
            switch (checkedId){
                // A checked id outside these two cases leaves gender unchanged.
                case R.id.femaleRadio:
                    gender = "F";
                    break;
                case R.id.maleRadio:
                    gender = "M";
                    break;
            }
        });

        //选择出生日期
        binding.birthDate.setOnClickListener(v -> {
            // dateType must be set before the popup opens, because getChildView reads it while
            // building the wheels.
            dateType=1;
            ShowBottomWindow();
        });

        //选择证件有效期
        binding.expiredDate.setOnClickListener(v -> {
            dateType=2;
            ShowBottomWindow();
        });


        // The bottom layout is hidden while the soft keyboard is open and shown again when it
        // closes.
        SoftKeyboardHelper softKeyboardHelper = new SoftKeyboardHelper(binding.rootLayout, getActivity());
        softKeyboardHelper.addSoftKeyboardStateListener(new SoftKeyboardHelper.OnSoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                //隐藏底部按钮
                binding.bottomLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSoftKeyboardClosed() {
                //显示底部按钮
                binding.bottomLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Each emission must be "displayName,code". The code goes to CountyCode for saving, and the
     * name is shown in the field.
     */
    @Override
    public void initViewObservable() {
        super.initViewObservable();
        //选择国籍
        viewModel.nationalityData.value.observe(this, (nationInfo) -> {
            // A value with no comma would leave split[1] missing, so the producer must always
            // include one.
            String[] split = nationInfo.split(",");
            CountyCode = split[1];
            binding.nationality.setText(split[0]);

        });

    }

    /**
     * 显示底部弹框
     */
    private void ShowBottomWindow(){
        //获取屏幕显示属性
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        //屏幕高度
        int height = metrics.heightPixels;
        //计算高度，设置底部弹出框为屏幕高度的30%
        int h = Math.round(height * 0.3f);

        // The popup height is 30% of the screen height, so a 2000 px screen gives
        // Math.round(600.0) = 600. The popup is anchored to the save button, and the fragment
        // receives its view through getChildView.
        BottomPopupWindow.newBuilder()
                .setView(R.layout.dialog_select_dates)
                .setBackgroundDrawable(new BitmapDrawable())
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, h)
                .setViewOnClickListener(this)
                .setBackgroundDarkEnable(true)
                .setBackgroundAlpha(0.7f)
                .setBackgroundDrawable(new ColorDrawable(999999))
                .build(this.getContext())
                .showAsBottom(binding.saveButton);

    }

    /**
     * Builds three non-cyclic wheels, chooses the year range from dateType, and fills the day list
     * from calDay. Listeners keep the three strings in step with the wheels, and the confirm
     * button writes a "Y-MM-DD" string to the chosen field.
     */
    @Override
    public void getChildView(PopupWindow popupWindow, View view, int layoutResId) {
        WheelPicker wheelPickerYear = view.findViewById(R.id.wheelPickerYear);
        wheelPickerYear.setCyclic(false);
        WheelPicker wheelPickerMonth = view.findViewById(R.id.wheelPickerMonth);
        wheelPickerMonth.setCyclic(false);
        WheelPicker wheelPickerDay = view.findViewById(R.id.wheelPickerDay);
        wheelPickerDay.setCyclic(false);
        Calendar calendar = Calendar.getInstance();
        int currentYear = 0;
        wheelDataMonth=new ArrayList<>();
        wheelDataDay=new ArrayList<>();
        wheelDataYear=new ArrayList<>();


        // Birth dates list 100 years that count down from this year Y: Y, Y-1, …, Y-99.
        // currentYear stays 0, so the wheel starts on Y.
        if (dateType==1){
            //获取已过年月日
            for (int i=0;i<100;i++){
                wheelDataYear.add((calendar.get(Calendar.YEAR)-i)+"年");
            }

        }else {
            //获取未来年月日
            int year=calendar.get(Calendar.YEAR)+60;
            // Expiry dates list 70 years from Y+60 down to Y-9. The current year falls at i = 60,
            // so the year wheel opens on index 60 rather than on the top item.
            for (int i=0;i<70;i++){
                wheelDataYear.add((year-i)+"年");
                if (Integer.parseInt(DateUtils.getCurrentYear())==(year-i))currentYear=i;
            }
        }
        //月数据
        for (int i = 1; i < 13; i++) {
            // Months are zero-padded so that the confirmed string reads, for example, "03", not
            // "3".
            if (i < 10) {
                wheelDataMonth.add("0" + i + "月");
            } else {
                wheelDataMonth.add(i + "月");
            }
        }

        // Each opening starts from what the wheels show (the year at currentYear, 01月, 01日), not
        // from the previous picker's date; the day list comes from that year and month.
        yearString = wheelDataYear.get(currentYear);
        monthString = wheelDataMonth.get(0);
        // The day list is sized from the starting year and month, for example 31 entries for
        // "01月".
        wheelDataDay.addAll(calDay(yearString, monthString));
        dayString = wheelDataDay.get(0);

        wheelPickerYear.setData(wheelDataYear);

        // The selection is made without animation, so the wheel opens already on the current year.
        wheelPickerYear.setSelectedItemPosition(currentYear, false);
        wheelPickerMonth.setData(wheelDataMonth);
        wheelPickerDay.setData(wheelDataDay);

        wheelPickerYear.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int i) {

            }

            @Override
            public void onWheelSelected(int i) {
                // A new year can change the length of February, so the day list is rebuilt from
                // calDay. dayString is then read at the day wheel's current position.
                yearString = wheelDataYear.get(i);
                wheelDataDay.clear();
                wheelDataDay.addAll(calDay(yearString, monthString));
                wheelPickerDay.setData(wheelDataDay);
                dayString = wheelDataDay.get(wheelPickerDay.getCurrentItemPosition());

            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }

        });

        wheelPickerMonth.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int i) {

            }

            @Override
            public void onWheelSelected(int i) {
                // A new month changes the number of days, so the day list is rebuilt here too,
                // using the year already chosen.
                monthString = wheelDataMonth.get(i);
                wheelDataDay.clear();
                wheelDataDay.addAll(calDay(yearString, monthString));
                wheelPickerDay.setData(wheelDataDay);
                dayString = wheelDataDay.get(wheelPickerDay.getCurrentItemPosition());

            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }

        });

        wheelPickerDay.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int i) {

            }

            @Override
            public void onWheelSelected(int i) {
                // Only the day string changes here, since the year and month lists are unaffected.
                dayString = wheelDataDay.get(i);
            }

            @Override
            public void onWheelScrollStateChanged(int i) {

            }

        });


        // Closes the popup without writing any date.
        view.findViewById(R.id.textView35).setOnClickListener(v -> {
            popupWindow.dismiss();
        });

        view.findViewById(R.id.textView34).setOnClickListener(v -> {

            // dateType 1 writes the birth date. Any other value writes the expiry date.
            if (dateType==1){
                // Confirm builds the date from the strings, which follow the wheels. If nothing is
                // turned, the result is "Y-01-01", where Y is the current year.
                binding.birthDate.setText(yearString.replace("年", "") + "-" + monthString.replace("月", "") + "-" +dayString.replace("日",""));
            }else {
                binding.expiredDate.setText(yearString.replace("年", "") + "-" + monthString.replace("月", "") + "-" +dayString.replace("日",""));
            }


            popupWindow.dismiss();
        });

    }

    /**
     * Strips the "年" and "月" suffixes, asks DateUtils.getMonthOfDay for the number of days, and
     * returns zero-padded labels. A 30-day month gives "01日" through "30日". Both inputs must carry
     * numeric text, or parseInt throws.
     */
    private List<String> calDay(String calendarYear, String calendarMonth) {

        //移除汉字
        calendarYear = calendarYear.replace("年", "");
        calendarMonth = calendarMonth.replace("月", "");

        int calendarDay = DateUtils.getMonthOfDay(Integer.parseInt(calendarYear), Integer.parseInt(calendarMonth));

        List<String> dayList = new ArrayList<>();
        for (int i = 1; i <= calendarDay; i++) {
            if (i < 10) {
                dayList.add("0" + i + "日");
            } else {
                dayList.add(i + "日");
            }
        }

        return dayList;

    }

    @Override
    public AddPersonPassengerViewModel initViewModel() {
        // The view model is built by the shared factory from the application and is scoped to this
        // fragment through ViewModelProviders.of(this, …).
        ViewModelFactory factory = ViewModelFactory.getInstance(getActivity().getApplication());
        return ViewModelProviders.of(this, factory).get(AddPersonPassengerViewModel.class);
    }
}
