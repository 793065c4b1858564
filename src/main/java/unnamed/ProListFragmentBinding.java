package unnamed;

import android.view.View;

/** Binding of pro_list_fragment (the same page as trip_list_fragment): my project applications. */
public class ProListFragmentBinding extends TripListFragmentBinding {

    public ProListFragmentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
