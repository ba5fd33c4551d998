/*
 * Shows one page of the first-install guide: an image cropped to fill the page, and an optional
 * button. Tapping the button posts message 0 to a Handler, either the one passed in or the one of
 * the FirstInstallActivity now hosting the page.
 */
package com.torrabex.app.mlc.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.FirstInstallActivity;

public class FirstInstallItemFragment extends Fragment {

    private boolean isShowButton  =false;
    private int resId;
    private Handler handler;

    /** For the framework, which recreates the page after a restart with its saved arguments. */
    public FirstInstallItemFragment() {
    }

    /**
     * resId and isShowButton go into the arguments so they survive recreation; the handler is kept
     * only in the field.
     */
    public FirstInstallItemFragment(Handler handler,int resId,boolean isShowButton) {
        super();
        Bundle args = new Bundle();
        args.putInt("resId", resId);
        args.putBoolean("isShowButton", isShowButton);
        setArguments(args);
        this.handler = handler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the arguments each time, so a page built with the no-argument constructor gets
        // the same values.
        resId = getArguments().getInt("resId");
        isShowButton = getArguments().getBoolean("isShowButton");
        // A recreated page has no handler of its own and uses the one of the guide now showing it.
        if (handler == null)
            handler = ((FirstInstallActivity) getActivity()).handler;
        View view = inflater.inflate(R.layout.first_install_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.img);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(resId);
        Button button = (Button) view.findViewById(R.id.button);
        if(isShowButton){
            button.setVisibility(View.VISIBLE);
        }else{
            button.setVisibility(View.GONE);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops any queued message 0 first, so repeated taps leave only one pending.
                handler.removeMessages(0);
                handler.sendEmptyMessage(0);
            }
        });
        return view;
    }
}
