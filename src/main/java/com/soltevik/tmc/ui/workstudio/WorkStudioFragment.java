package com.soltevik.tmc.ui.workstudio;

import androidx.fragment.app.Fragment;

/**
 * 工作台 tab of the old main screen. Its screen comes with its own work; until then it stands bare.
 */
public class WorkStudioFragment extends Fragment {
}
