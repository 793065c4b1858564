package com.soltevik.tmc.ui.base.viewmodel;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.soltevik.base.BaseViewModel;

import unnamed.BindingAction;
import unnamed.BindingCommand;
import unnamed.ToastUtils;

/**
 * A view model whose screen has the title bar (layout_toolbar): a back button, the title and a
 * right-hand text button.
 */
public class ToolbarViewModel<M> extends BaseViewModel<M> {
    public final ObservableField<String> titleText = new ObservableField<>("");
    public final ObservableInt titleTextColor = new ObservableInt(0xFF333333);
    public final ObservableField<String> rightText = new ObservableField<>("");
    public final ObservableInt rightTextVisible = new ObservableInt(View.GONE);
    public final ObservableInt rightTextColor = new ObservableInt(0xFF333333);
    public final ObservableField<Drawable> toolIvBackOb = new ObservableField<>();
    public final ObservableInt rightIconVisible = new ObservableInt(View.GONE);
    public final ObservableField<Drawable> rightIconBackground = new ObservableField<>();
    /** The title bar's colour; 0 keeps the layout's own. */
    public final ObservableInt toolBackground = new ObservableInt();

    public final BindingCommand backOnClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            onBackClick();
        }
    });

    public final BindingCommand rightTextOnClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            onRightTextClick();
        }
    });

    public final BindingCommand rightIconOnClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            showPopup();
        }
    });

    public ToolbarViewModel(@NonNull Application application, M model) {
        super(application, model);
    }

    public void setTitleText(String text) {
        titleText.set(text);
    }

    public void setTooltvTitleOb(int color) {
        titleTextColor.set(color);
    }

    /** The screen's data could not be loaded. */
    public void loadFailed() {
        ToastUtils.showShort("加载失败，请稍后重试");
    }

    /** The light title bar: dark title text, for a screen under a white status bar. */
    public void changeToolBar() {
        setTooltvTitleOb(0xFF333333);
    }

    public void setRightText(String text) {
        rightText.set(text);
    }

    public void setRightTextVisible(int visibility) {
        rightTextVisible.set(visibility);
    }

    public void setRightTextColor(int color) {
        rightTextColor.set(color);
    }

    /** The title bar's bottom line; layout_toolbar draws none, so there is nothing to show or hide. */
    public void setToolBarBottomLineOb(int visibility) {
    }

    /** The back icon, instead of the layout's own. */
    public void setToolIvBackOb(Drawable drawable) {
        toolIvBackOb.set(drawable);
    }

    /** The back button was tapped. */
    protected void onBackClick() {
        onBackPressed();
    }

    /** The right-hand text was tapped. */
    protected void onRightTextClick() {
    }

    public void setRightIconVisible(int visibility) {
        rightIconVisible.set(visibility);
    }

    public void setRightIconBackground(Drawable drawable) {
        rightIconBackground.set(drawable);
    }

    public void setToolBackground(int color) {
        toolBackground.set(color);
    }

    /** The right-hand icon was tapped. */
    protected void showPopup() {
    }
}
