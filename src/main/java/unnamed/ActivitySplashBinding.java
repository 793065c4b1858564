/*
 * Binding for the splash screen with no view fields; bind does nothing, so no view model value
 * reaches the layout through it.
 */
package unnamed;

import android.view.View;

import com.soltevik.tmc.ui.splash.SplashViewModel;

/** Binding of activity_splash; the splash binds nothing. */
public class ActivitySplashBinding extends ViewModelBinding<SplashViewModel> {

    public ActivitySplashBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    @Override
    protected void bind(SplashViewModel viewModel) {
    }
}
