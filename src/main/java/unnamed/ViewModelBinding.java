package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.soltevik.tmc.BR;

/**
 * The shared part of the hand-written binding classes: holds the view model set as
 * {@link BR#viewModel}, and binds again whenever it or an observable it watches changes.
 */
public abstract class ViewModelBinding<VM> extends ViewDataBinding {
    protected VM viewModel;
    private boolean dirty = true;

    protected ViewModelBinding(@Nullable Object bindingComponent, View root, int watchedCount) {
        super(bindingComponent, root, watchedCount);
        setRootTag(root);
    }

    /** Shows the view model's values in the views and hands the views' events to it. */
    protected abstract void bind(VM viewModel);

    /** Watches an observable field or a live value of the view model; returns its current value. */
    protected <T> T watch(int localFieldId, Object observable) {
        if (observable instanceof LiveData) {
            updateLiveDataRegistration(localFieldId, (LiveData<?>) observable);
            @SuppressWarnings("unchecked") T value = ((LiveData<T>) observable).getValue();
            return value;
        }
        updateRegistration(localFieldId, (Observable) observable);
        if (observable instanceof androidx.databinding.ObservableField) {
            @SuppressWarnings("unchecked") T value = ((androidx.databinding.ObservableField<T>) observable).get();
            return value;
        }
        if (observable instanceof androidx.databinding.ObservableInt) {
            @SuppressWarnings("unchecked") T value = (T) Integer.valueOf(((androidx.databinding.ObservableInt) observable).get());
            return value;
        }
        @SuppressWarnings("unchecked") T value = (T) Boolean.valueOf(((androidx.databinding.ObservableBoolean) observable).get());
        return value;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId != BR.viewModel) {
            return false;
        }
        viewModel = (VM) variable;
        invalidateAll();
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            if (!dirty) {
                return;
            }
            dirty = false;
        }
        if (viewModel != null) {
            bind(viewModel);
        }
    }
}
