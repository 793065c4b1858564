/*
 * Builds view models by reflection. create scans the class's public constructors for one that
 * takes an application and a repository. It calls that constructor with the stored application and
 * RepositoryProvider.provideTmcRepository().
 */
package unnamed;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Constructor;

/** Creates every view model with the application and the repository. */
public class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final Application application;

    private ViewModelFactory(Application application) {
        this.application = application;
    }

    public static ViewModelFactory getInstance(Application application) {
        // Each call makes a new factory; no instance is shared between callers.
        return new ViewModelFactory(application);
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        try {
            for (Constructor<?> constructor : modelClass.getConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                // A parameter declared as a supertype also matches, Object for example. The first
                // match in getConstructors order is used.
                if (types.length == 2 && types[0].isAssignableFrom(Application.class) && types[1].isAssignableFrom(HotelModel.class)) {
                    return modelClass.cast(constructor.newInstance(application, RepositoryProvider.provideTmcRepository()));
                }
            }
        } catch (ReflectiveOperationException e) {
            // A failure while calling the matched constructor becomes an IllegalArgumentException,
            // with the cause kept.
            throw new IllegalArgumentException("Cannot create " + modelClass.getName(), e);
        }
        // Reached when no public constructor has the two-parameter shape.
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
