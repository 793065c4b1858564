package com.soltevik.tmc.utils;

import android.content.BroadcastReceiver;

/** A receiver the screens register at run time for the app's own broadcasts. */
public abstract class PayBroadCastReceiver extends BroadcastReceiver {
}
