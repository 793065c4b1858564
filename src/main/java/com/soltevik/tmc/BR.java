package com.soltevik.tmc;

/** Data-binding variable ids (what the data binding compiler would generate). */
public class BR {
    public static final int _all = 0;
    public static final int viewModel = 3;
}
