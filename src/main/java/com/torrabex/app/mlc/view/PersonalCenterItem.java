/*
 * A personal-center row that inflates its own icon, label and badge, filling the icon and label
 * from XML attributes.
 */
package com.torrabex.app.mlc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.widget.BadgeView;

public class PersonalCenterItem extends LinearLayout {

	private ImageView icon;
	private TextView txt;
	private BadgeView newTips;

	public PersonalCenterItem(Context context) {
		// Both shorter constructors chain to the three-argument one, so inflation and attribute
		// reading happen once per instance.
		this(context,null);
	}

	public PersonalCenterItem(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	public PersonalCenterItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.fragment_center_person_item, this, true);
		icon = (ImageView)findViewById(R.id.icon);
		txt = (TextView)findViewById(R.id.txt);
		newTips = (BadgeView)findViewById(R.id.newTips);
		TypedArray mTypedArray =context.obtainStyledAttributes(attrs, R.styleable.PersonalCenterItem);
		// Attributes are read by index in R.styleable.PersonalCenterItem: 1 is the icon drawable
		// and 0 is the label text.
		icon.setImageDrawable(mTypedArray.getDrawable(1));
		txt.setText(mTypedArray.getString(0));
		// The TypedArray is recycled after the last read, so no value may be fetched from it below
		// this line.
		mTypedArray.recycle();
	}
	
	public void showNewMsgNum(int num){
		newTips.setTipNum(num);
	}
}
