package com.soltevik.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the view models of the screens a booking goes through (the trip application, the hotel
 * list and detail, the booking form and the traveller chooser), so that a finished booking can
 * close them all at once ({@link #CloseModel()}), and a chooser that hands its result back can
 * close the screen it was opened from ({@link #CloseLastModel()}).
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final List<BaseViewModel<?>> applyModels = new ArrayList<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public void addApplyModel(BaseViewModel<?> model) {
        applyModels.remove(model);
        applyModels.add(model);
    }

    /** Closes the screens of every registered view model. */
    public void CloseModel() {
        for (BaseViewModel<?> model : applyModels) {
            model.finish();
        }
        applyModels.clear();
    }

    /** Closes the screen of the view model registered last. */
    public void CloseLastModel() {
        if (!applyModels.isEmpty()) {
            applyModels.remove(applyModels.size() - 1).finish();
        }
    }
}
