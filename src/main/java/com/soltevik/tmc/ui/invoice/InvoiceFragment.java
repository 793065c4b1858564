package com.soltevik.tmc.ui.invoice;

import android.os.Bundle;

import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.ui.web.WebFragment;

import unnamed.UserManager;

/** 开票详情: the invoice title (the user's company) and who receives the invoices, shown as a document. */
public class InvoiceFragment extends WebFragment {

    @Override
    public void initData() {
        UserDto user = UserManager.getInstance().getUser();
        Bundle bundle = new Bundle();
        bundle.putString("title", "开票详情");
        bundle.putString("content", "发票抬头：" + user.getCustomerName() + "<br>收票人：" + user.getName() + "<br>联系电话：" + user.getPhone()
                + "<br><br>订单完成后按发票抬头开具发票。");
        setArguments(bundle);
        super.initData();
    }
}
