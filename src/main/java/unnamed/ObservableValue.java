package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * A value the view observes. {@link #call()} fires the observers without a value, for events.
 */
public class ObservableValue<T> extends MutableLiveData<T> {

    public void call() {
        setValue(null);
    }
}
