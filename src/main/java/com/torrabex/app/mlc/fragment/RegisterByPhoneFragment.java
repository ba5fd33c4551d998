/*
 * Phone registration page: shows a PhoneRegisterView in register mode and, on submit, hands its
 * form data to the base class's doHttp.
 */
package com.torrabex.app.mlc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrabex.app.mlc.remote.request.SendRegisterByPhone;
import com.torrabex.app.mlc.view.BaseRegisterView;
import com.torrabex.app.mlc.view.PhoneRegisterView;

/**
 * 手机号注册
 */
public class RegisterByPhoneFragment extends BaseRegisterFragment{

	private PhoneRegisterView registerView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		registerView = new PhoneRegisterView(getActivity(), BaseRegisterView.VIEW_TYPE_REGISTER);
		registerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return registerView;
	}
	

	/**
	 * Needs onCreateView to have run first, since registerView is set there; a null from
	 * getRegisterInfo sends no request.
	 */
	@Override
	public void submit() {

		SendRegisterByPhone send = registerView.getRegisterInfo();
		if(null != send){
			doHttp(send);
		}
	}

}
