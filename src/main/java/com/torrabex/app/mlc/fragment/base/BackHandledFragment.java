package com.torrabex.app.mlc.fragment.base;

import android.support.v4.app.Fragment;

/**
 * 能处理返回键的 Fragment：显示时把自己告诉宿主 Activity，宿主按返回键时先交给 onBackPressed()
 */
public abstract class BackHandledFragment extends Fragment {

	public interface BackHandledInterface {
		void setSelectedFragment(BackHandledFragment selectedFragment);
	}

	/**
	 * @return true 表示已处理返回键
	 */
	public abstract boolean onBackPressed();

	@Override
	public void onStart() {
		super.onStart();
		if (!isHidden()) {
			select();
		}
	}

	// The tabs are shown and hidden, not replaced, so a tab shown again selects itself here.
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			select();
		}
	}

	private void select() {
		if (getActivity() instanceof BackHandledInterface) {
			((BackHandledInterface) getActivity()).setSelectedFragment(this);
		}
	}
}
