// Stand-in for the GSDK account module's management screen: a plain fragment.
package com.bytedance.ttgame.sdk.module.account.accountmanage.ui;

import androidx.fragment.app.Fragment;

public class AccountManagementFragment extends Fragment {
}
