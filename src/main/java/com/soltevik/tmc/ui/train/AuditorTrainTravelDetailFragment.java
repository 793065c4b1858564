package com.soltevik.tmc.ui.train;

import androidx.fragment.app.Fragment;

/**
 * 火车出差审批详情 (approver's view of a train trip application). Its screen comes with its own work; until then it stands bare.
 */
public class AuditorTrainTravelDetailFragment extends Fragment {
}
