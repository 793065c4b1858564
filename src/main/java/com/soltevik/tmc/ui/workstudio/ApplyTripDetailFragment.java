package com.soltevik.tmc.ui.workstudio;

import com.soltevik.tmc.ui.mytmc.ApprovelTripDetailFragment;

/**
 * 出差申请详情 of the old work-studio version: the approver's view of a flight trip application,
 * which this version holds as {@link ApprovelTripDetailFragment} (same keys: id, pricetype, type).
 */
public class ApplyTripDetailFragment extends ApprovelTripDetailFragment {
}
