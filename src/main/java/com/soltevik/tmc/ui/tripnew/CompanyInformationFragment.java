/*
 * Shows the company's information and lets the user choose a new logo from the device. initData
 * starts the info request and hands this fragment to the view model before upLoadImage, which
 * registers its observers against that fragment. A chosen image comes back through
 * onActivityResult, where it is displayed at once and pushed into logoBitmapLive; the view model
 * then uploads it and saves the new logo URL. Loaded info arrives through infoLive and fills in
 * the login name, the customer number and the logo.
 */
package com.soltevik.tmc.ui.tripnew;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.soltevik.base.BaseFragment;
import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.CompanyInformationDto;

import java.io.IOException;

import unnamed.FragmentCompanyInformationBinding;
import com.blankj.utilcode.util.LogUtils;
import unnamed.ViewModelFactory;

public class CompanyInformationFragment extends BaseFragment<FragmentCompanyInformationBinding, CompanyInformationViewModel> {
    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        super.initData();
        viewModel.setTitle();

        viewModel.initViewData();
        // This must come before upLoadImage, which uses this fragment as the lifecycle owner of
        // its observers.
        viewModel.fragment = this;
        viewModel.upLoadImage();
        // Opens a content picker for any image type with request code 1; the choice comes back
        // through onActivityResult.
        binding.chooseLogoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent,1);
            }
        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Each new info value refreshes the views. When resultData is null, the views keep what
        // they already show.
        viewModel.uiData.infoLive.observe(this, new Observer<CompanyInformationDto>() {
            @Override
            public void onChanged(CompanyInformationDto companyInformationDto) {
                if(companyInformationDto.getResultData()!=null){
                    // A null login name leaves the current text in place.
                    if(companyInformationDto.getResultData().getLoginName()!=null){
                        binding.loginNameText.setText(companyInformationDto.getResultData().getLoginName());
                    }
                    // Concatenating with "" turns the customer number into a String before it is
                    // passed to setText.
                    binding.customerNoText.setText(companyInformationDto.getResultData().getCustomerNo()+"");
                    // Glide loads the logo URL asynchronously into logoImage, using the activity
                    // as its context.
                    Glide.with(getActivity()).load(companyInformationDto.getResultData().getLogoUrl()).into(binding.logoImage);
                }
            }
        });


    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("uri","uri=uriuriuriuri==");
        // Any OK result that carries data is handled, whatever its request code. A cancelled or
        // empty result leaves the logo as it was.
        if (resultCode != Activity.RESULT_OK||data==null)
            return;
        // 拿到图片的uri
        Uri uri=data.getData();
        // 通过Content/Resolver去读取图片
        ContentResolver resolver=getActivity().getContentResolver();
        // If reading the bitmap throws IOException, neither the image view nor logoBitmapLive
        // changes, so no upload starts.
        try {
            // 拿到图片
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(resolver, uri);

            // 将图片显示到ImageView上
            binding.logoImage.setImageBitmap(bitmap);
            // Setting this value fires the bitmap observer registered by upLoadImage, which starts
            // the upload.
            viewModel.uiData.logoBitmapLive.setValue(bitmap);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public CompanyInformationViewModel initViewModel() {
        // The factory is built from the activity's Application, and the view model is scoped to
        // this fragment.
        ViewModelFactory factory = ViewModelFactory.getInstance(getActivity().getApplication());
        return ViewModelProviders.of(this, factory).get(CompanyInformationViewModel.class);
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_company_information;
    }
}
