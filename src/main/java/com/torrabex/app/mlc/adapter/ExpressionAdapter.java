/*
 * Fills a grid of expression images in which each item is the name of a drawable, resolved to a
 * resource id by reflection on the fields of R.drawable.
 */
package com.torrabex.app.mlc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.torrabex.app.mlc.R;

import java.util.List;

/**
 * 表情格子：每项是表情图片的资源名
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are reused as they are; only the image is set again on each call.
			convertView = View.inflate(getContext(), R.layout.ztt_row_expression, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
		try {
			// The item name must match an R.drawable field exactly. Any lookup failure clears the
			// image, so a recycled row never keeps the previous expression.
			imageView.setImageResource(R.drawable.class.getField(getItem(position)).getInt(null));
		} catch (Exception e) {
			imageView.setImageDrawable(null);
		}
		return convertView;
	}
}
