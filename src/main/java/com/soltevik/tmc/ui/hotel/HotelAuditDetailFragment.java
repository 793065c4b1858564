package com.soltevik.tmc.ui.hotel;

import androidx.fragment.app.Fragment;

/**
 * 酒店出差审批详情 (approver's view of a hotel trip application). Its screen comes with its own work; until then it stands bare.
 */
public class HotelAuditDetailFragment extends Fragment {
}
