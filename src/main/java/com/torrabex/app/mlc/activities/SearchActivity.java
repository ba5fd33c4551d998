/*
 * Search entry screen with seven tag slots. The slots first show keys from a string resource
 * array, and a server reply then overwrites them with fetched tags. Tapping a slot, or submitting
 * non-empty text from the edit box, opens SearchResultActivity with the term under the SEARCH
 * extra. No other state passes between the two screens.
 */
package com.torrabex.app.mlc.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendSearchTags;
import com.torrabex.app.mlc.remote.response.ResultSearchTags;
import com.torrabex.app.mlc.remote.response.SearchTagsInfo;
import com.torrabex.app.mlc.util.Util;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity {
	private EditText searchEdit;
	private LinearLayout searchButton;
	/**
	 * View ids of the tag slots, in display order. Their count, seven, limits how many default
	 * keys and server tags are shown.
	 */
	public static final Integer[] ids = { R.id.search_1, R.id.search_2,
			R.id.search_3, R.id.search_4, R.id.search_5, R.id.search_6,
			R.id.search_7 };
	/**
	 * Extra key that SearchResultActivity reads to get the search term.
	 */
	public static final String SEARCH = "search";

	public static void show(Context context) {
		Intent intent = new Intent(context, SearchActivity.class);
		context.startActivity(intent);
	}

	public int loadLayout() {
		return R.layout.activity_search;
	}

	@Override
	public void initViews() {
		String[] arrStrings = getResources().getStringArray(
				R.array.search_default_key);
		// Defaults are set before the request so the slots show text while it is pending. The
		// resource array needs at least seven entries, or arrStrings[i] in initDefaultKey throws.
		initDefaultKey(arrStrings);
		searchEdit = (EditText) findViewById(R.id.search_msg);
		searchButton = (LinearLayout) findViewById(R.id.search_button);
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String msg = searchEdit.getText().toString();
				// Empty input shows a toast instead of opening a search. Text made only of spaces
				// is not empty and is searched as typed.
				if (TextUtils.isEmpty(msg)) {
					Util.showToast(SearchActivity.this, R.string.search_no_msg);
				} else {
					startSearchIntent(msg);
				}
			}
		});

		getDataFromHttp();
	}

	private void initDefaultKey(String[] arrStrings) {
		for (int i = 0; i < ids.length; i++) {
			TextView textView = (TextView) findViewById(ids[i]);
			textView.setText(arrStrings[i]);
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TextView view = (TextView) v;
					// The slot's text is read at click time, so a slot that a server tag replaced
					// searches for that tag and not for its default.
					startSearchIntent(view.getText().toString());
				}
			});
		}
	}

	private void startSearchIntent(String msg) {
		Intent intent = new Intent(this, SearchResultActivity.class);
		intent.putExtra(SEARCH, msg);
		startActivity(intent);
	}

	private void getDataFromHttp() {
		SendSearchTags send = new SendSearchTags();
		XUtilsCallBackListener listener = new XUtilsCallBackListener(
				send.action) {

			@Override
			public void refreshUI(Object object) {
				// A null result leaves the defaults in place. If the server sends three tags, only
				// slots one to three change and slots four to seven keep their default keys. Extra
				// tags beyond seven are ignored.
				if (object != null) {
					ResultSearchTags datas = (ResultSearchTags) object;
					ArrayList<SearchTagsInfo> tags = datas.rows;
					// only as many tags as there are tag views
					for (int i = 0; i < tags.size() && i < ids.length; i++) {
						TextView text = (TextView) findViewById(ids[i]);
						text.setText(tags.get(i).tags);
					}
				}
			}
		};
		XUtilsHttpUtil.doGetHttpRequest(this, send, listener);
	}

}
