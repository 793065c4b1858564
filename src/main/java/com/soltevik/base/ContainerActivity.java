/*
 * Hosts a single fragment chosen at run time. intent packs the fragment's class name and optional
 * arguments, and onCreate instantiates that class and places it over the whole content area. The
 * activity also owns the progress dialog and the status bar styling that its fragment reaches
 * through the host.
 */
package com.soltevik.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.gyf.barlibrary.ImmersionBar;

/**
 * Hosts one fragment screen, named by its canonical class name, with its arguments.
 */
public class ContainerActivity extends AppCompatActivity {
    public static final String FRAGMENT = "fragment";
    public static final String BUNDLE = "bundle";
    private static final String TAG = "content_fragment_tag";
    private ProgressDialog dialog;

    public static Intent intent(Context context, String canonicalName, Bundle bundle) {
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtra(FRAGMENT, canonicalName);
        if (bundle != null) {
            intent.putExtra(BUNDLE, bundle);
        }
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation, the fragment manager restores the fragment itself; adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            String name = getIntent().getStringExtra(FRAGMENT);
            // The named class needs a public no-argument constructor. Its arguments are null when
            // intent was given no bundle.
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), name);
            fragment.setArguments(getIntent().getBundleExtra(BUNDLE));
            // commitNow attaches the fragment before onCreate returns, so it is in place for the
            // rest of the lifecycle.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, TAG).commitNow();
        }
    }

    /** White status bar with dark text. */
    public void initStanusBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    /** Transparent status bar over the screen's own coloured top. */
    public void initStanusBartransparent() {
        ImmersionBar.with(this).transparentStatusBar().init();
    }

    public void showDialog(String title) {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
        }
        dialog.setMessage(title);
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so that a showing dialog does not outlive the window.
        dismissDialog();
        super.onDestroy();
    }
}
