package com.soltevik.tmc.ui.workstudio;

import androidx.fragment.app.Fragment;

/**
 * 项目审核详情 (project application detail). Its screen comes with its own work; until then it stands bare.
 */
public class ApplyProDetailFragment extends Fragment {
}
