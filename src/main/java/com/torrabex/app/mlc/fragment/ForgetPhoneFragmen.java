/*
 * Shows the phone form of the password-reset flow by returning a PhoneRegisterView in forget mode,
 * filling the width and wrapping its content's height.
 */
package com.torrabex.app.mlc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrabex.app.mlc.view.BaseRegisterView;
import com.torrabex.app.mlc.view.PhoneRegisterView;

public class ForgetPhoneFragmen extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PhoneRegisterView registerView = new PhoneRegisterView(getActivity(),BaseRegisterView.VIEW_TYPE_FORGET);
        registerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        return registerView;
    }
}
