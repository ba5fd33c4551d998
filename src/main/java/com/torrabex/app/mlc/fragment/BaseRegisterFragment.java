/*
 * Base for registration fragments: subclasses collect their form in submit() and pass a
 * SendRegister to doHttp. doHttp fills in device details and posts the request. On a response that
 * has user data, it ends the hosting activity with a toast. For registerType 0 it also stores the
 * user locally and sets a result code first.
 */
package com.torrabex.app.mlc.fragment;

import android.support.v4.app.Fragment;

import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendRegister;
import com.torrabex.app.mlc.remote.response.LoginUserInfo;
import com.torrabex.app.mlc.remote.response.ResultLoginUserInfo;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.PhoneInfoUtil;
import com.torrabex.app.mlc.util.Util;

/**
 * 注册fragment的基类
 * 
 */
public abstract class BaseRegisterFragment extends Fragment {

	public abstract void submit();

	/**
	 * Overwrites any device fields already on send with the IMEI, MAC, OS string, SDK level and
	 * model, so callers only need to set their form data.
	 */
	public void doHttp(final SendRegister send) {
		send.setImei(PhoneInfoUtil.geiIMEI(getActivity()));
		send.setMac(PhoneInfoUtil.getLocalMacAddress(getActivity()));
		send.setOs("android " + android.os.Build.VERSION.RELEASE);
		send.setVer(android.os.Build.VERSION.SDK);
		send.setModel(android.os.Build.MODEL);
		// The listener is keyed to send.action. refreshUI does nothing when the response or its
		// data is null, so the activity stays open on failure.
		XUtilsCallBackListener listener = new XUtilsCallBackListener(
				send.action) {
			@Override
			public void refreshUI(Object object) {
				if (object != null) {
					ResultLoginUserInfo result = (ResultLoginUserInfo) object;
					LoginUserInfo data = result.data;
					if (data != null) {
						// 普通注册时保存用户信息并返回注册成功的结果码
						if (send.getRegisterType() == 0) {
							LocalStore.getInstance().setUserInfo(
									getActivity(), data);
							getActivity()
									.setResult(4097);
						}
						getActivity().finish();
						Util.showToast(getActivity(), "恭喜您！注册成功！");
					}

				}

			}
		};
		XUtilsHttpUtil.doPostHttpRequest(getActivity(), send, listener);
	}

	
}
