package com.soltevik.tmc.ui.apply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soltevik.base.ContainerActivity;
import com.soltevik.tmc.AppDriver;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.utils.GsonUtils;

import unnamed.UserManager;

/** Opens my applications' screens as the app does, signed in as 王敏 (user 10001). */
public class ApplyScreens {

    public static void signIn() {
        UserManager.getInstance().saveUser(GsonUtils.gsonToBean(
                "{\"id\":10001,\"name\":\"王敏\",\"token\":\"tk-10001-admin\",\"classification\":\"302\"}", UserDto.class));
    }

    /** Opens a fragment in ContainerActivity with an application's id. */
    public static Activity open(AppDriver app, Class<?> fragment, long id) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        Intent intent = new Intent(app.launch(Activity.class, new Intent()), ContainerActivity.class);
        intent.putExtra(ContainerActivity.FRAGMENT, fragment.getCanonicalName());
        intent.putExtra(ContainerActivity.BUNDLE, bundle);
        return app.launch(ContainerActivity.class, intent);
    }
}
