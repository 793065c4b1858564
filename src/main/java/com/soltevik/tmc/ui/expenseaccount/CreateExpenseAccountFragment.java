/*
 * Collects a new expense report and sends it through CreateExpenseAccountViewModel. initData wires
 * up the date pop-up, the gallery picker and the submit button, and initViewObservable copies the
 * view model's city and approver names into their text views. Each picked image is decoded into
 * bitmaps, and its URI string is added to photos, which the photo grid shows. submit checks the
 * required fields in order, then passes the bitmaps and a filled ExpenseAccountApplyVo to the view
 * model.
 */
package com.soltevik.tmc.ui.expenseaccount;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.soltevik.base.ApiCallbacks;
import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.core.app.AppApplication;
import com.soltevik.tmc.entity.req.ExpenseAccountApplyVo;
import com.soltevik.tmc.entity.res.AuditUserDto;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.CalendarDay;
import unnamed.DatePickerParams;
import unnamed.DateUtils;
import unnamed.ExpensePhotoAdapter;
import unnamed.FragmentCreateExpenseAccountBinding;
import unnamed.ToastUtils;
import unnamed.ViewModelFactory;

/**
 * 费用报销单: the report's trip dates, city, people, amount, reason, bank account and linked
 * orders, its receipt photos (picked from the gallery) and its approvers; submit uploads the
 * photos and sends the report.
 */
public class CreateExpenseAccountFragment extends BaseFragment<FragmentCreateExpenseAccountBinding, CreateExpenseAccountViewModel> {
    /**
     * Request code that ties the gallery intent to its result in onActivityResult.
     */
    private static final int PICK_PHOTO = 1;
    /**
     * The decoded receipt images; these, not the URIs, go to the upload, and an empty list blocks
     * submit.
     */
    private final List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * The list handed to the grid adapter; onActivityResult adds to it before notifying the
     * adapter.
     */
    private final List<String> photos = new ArrayList<>();
    /**
     * Both dates stay empty until the date pop-up returns, and the pop-up sets them together, so
     * submit only tests startDate.
     */
    private String startDate = "";
    private String endDate = "";

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_create_expense_account;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public CreateExpenseAccountViewModel initViewModel() {
        return ViewModelProviders.of(this, ViewModelFactory.getInstance(getActivity().getApplication())).get(CreateExpenseAccountViewModel.class);
    }

    @Override
    public void initData() {
        viewModel.setTitle();
        viewModel.fragmentManager = getFragmentManager();
        viewModel.selectApproveList(0);
        // Four photos per row.
        binding.photoRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        binding.photoRecycler.setAdapter(new ExpensePhotoAdapter(getActivity(), photos));
        binding.dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pop-up reports the chosen days as a list. Index 0 is taken as departure and
                // index 1 as return, so the list must hold two days.
                viewModel.startPopFragment(new DatePickerParams("日期选择", "出发", "返回", 0, new Date[0]), getFragmentManager(), null, new ApiCallbacks.SucceedCallback<CalendarDay>() {
                    @Override
                    public void onSucceed(List<CalendarDay> days) {
                        // Each date is the day's month string, a dash, and the day number parsed
                        // to int and passed through DateUtils.getValue. A non-numeric day would
                        // throw NumberFormatException.
                        startDate = days.get(0).getMonthStr() + "-" + DateUtils.getValue(Integer.parseInt(days.get(0).getDay()));
                        endDate = days.get(1).getMonthStr() + "-" + DateUtils.getValue(Integer.parseInt(days.get(1).getDay()));
                        binding.dateText.setText(startDate + " 至 " + endDate);
                    }
                });
            }
        });
        binding.addPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the user pick any image through a content chooser; the result comes back to
                // onActivityResult with PICK_PHOTO.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
            }
        });
        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void initViewObservable() {
        viewModel.uiEvents.cityName.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String city) {
                // submit later reads the city back from this text view, so while it is empty the
                // report cannot be sent.
                binding.cityText.setText(city);
            }
        });
        viewModel.uiEvents.auditUsers.observe(this, new Observer<List<AuditUserDto>>() {
            @Override
            public void onChanged(List<AuditUserDto> users) {
                // Approver names are joined with 、, so approvers 甲 and 乙 show as 甲、乙; an empty
                // list clears the text.
                List<String> names = new ArrayList<>();
                for (AuditUserDto user : users) {
                    names.add(user.getAuditUserName());
                }
                binding.auditorsText.setText(TextUtils.join("、", names));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code, or a result without a URI is ignored.
        if (requestCode == PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // try-with-resources closes the stream. If opening or reading fails, including a
            // missing file, the catch shows a toast and nothing is added.
            try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData())) {
                bitmaps.add(BitmapFactory.decodeStream(in));
                // The bitmap and its URI are added in the same step, so both lists keep the same
                // order and length.
                photos.add(data.getData().toString());
                binding.photoRecycler.getAdapter().notifyDataSetChanged();
            } catch (IOException e) {
                ToastUtils.showShort("图片读取失败");
            }
        }
    }

    /** Checks the form, then uploads the photos and sends the report. */
    private void submit() {
        // The amount is only checked for emptiness and is passed on as text.
        String amount = binding.amountEdit.getText().toString().trim();
        // The checks run in this order, and only the first failure is shown; nothing is sent until
        // all of them pass. The subject, people, orders and bank fields are not checked and may go
        // out empty.
        if ("".equals(startDate)) {
            ToastUtils.showShort("请选择出差日期");
        } else if ("".equals(binding.cityText.getText().toString())) {
            ToastUtils.showShort("请选择出差城市");
        } else if ("".equals(amount)) {
            ToastUtils.showShort("请输入报销金额");
        } else if ("".equals(binding.reasonEdit.getText().toString().trim())) {
            ToastUtils.showShort("请输入报销事由");
        } else if (bitmaps.isEmpty()) {
            ToastUtils.showShort("请上传票据照片");
        } else {
            ExpenseAccountApplyVo vo = new ExpenseAccountApplyVo();
            vo.setOwner(AppApplication.owner);
            vo.setSourceAppId("APP");
            // Each date gets a midnight time appended, so the picked date becomes a date-time
            // string ending in 00:00:00.
            vo.setStartDate(startDate + " 00:00:00");
            vo.setEndDate(endDate + " 00:00:00");
            vo.setCityName(binding.cityText.getText().toString());
            vo.setSubjectName(binding.subjectEdit.getText().toString().trim());
            vo.setInsiders(binding.insidersEdit.getText().toString().trim());
            vo.setOutsiders(binding.outsidersEdit.getText().toString().trim());
            vo.setTravelNo(binding.ordersEdit.getText().toString().trim());
            vo.setTotalAmount(amount);
            vo.setReimburseReason(binding.reasonEdit.getText().toString().trim());
            vo.setBank(binding.bankEdit.getText().toString().trim());
            vo.setBankName(binding.bankNameEdit.getText().toString().trim());
            vo.setBankCard(binding.bankCardEdit.getText().toString().trim());
            // The view model does the upload and the send, and it receives the bitmaps rather than
            // the URIs.
            viewModel.upLoadImage(bitmaps, vo);
        }
    }
}
