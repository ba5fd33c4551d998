/*
 * Abstract base for classroom-detail fragments, each of which must render a ResultCourseDetail
 * through addView.
 */
package com.torrabex.app.mlc.fragment;

import android.support.v4.app.Fragment;

import com.torrabex.app.mlc.remote.response.ResultCourseDetail;

/**
 * 课堂详情的fragment基类
 */
public abstract class BaseClassRoomDitailFragment extends Fragment {


	public abstract void addView(ResultCourseDetail data);

}
