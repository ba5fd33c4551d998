/*
 * Binds RankingItem entries to rows showing the rank as a Chinese numeral taken from POSTION, the
 * finished/all count, the score and the nickname. Rows reuse their views through a holder kept as
 * the view's tag, and each bind overwrites all four text fields.
 */
package com.torrabex.app.mlc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.remote.response.RankingItem;

import java.util.ArrayList;

/**
 * 排行榜-页面
 */
public class RankingListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference; the adapter only reads it.
	 */
	private ArrayList<RankingItem> datas;
	private LayoutInflater inflater;

	public RankingListAdapter(Context context, ArrayList<RankingItem> datas) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHodler hodler;
		RankingItem info = datas.get(position);
		if (contentView == null) {
			hodler = new ViewHodler();
			contentView = inflater.inflate(R.layout.ranking_item, null);
			hodler.ph = (TextView) contentView.findViewById(R.id.item_ph);
			hodler.name = (TextView) contentView.findViewById(R.id.item_name);
			hodler.finish = (TextView) contentView.findViewById(R.id.item_finish);
			hodler.score = (TextView) contentView.findViewById(R.id.item_score);
			contentView.setTag(hodler);
		} else {
			hodler = (ViewHodler) contentView.getTag();
		}
		
		// The rank string is parsed and used one-based: position "1" reads index 0, the first
		// numeral, so the rank must lie between 1 and 10 to fall inside the array.
		hodler.ph.setText(String.format(mContext.getString(R.string.ranking_item_ph), POSTION[Integer.valueOf(info.position) - 1]));
		// Shown as finished over all, e.g. 3 and 8 give "3/8".
		hodler.finish.setText(info.finish + "/" + info.all);
		hodler.score.setText(String.format(mContext.getString(R.string.ranking_item_score), info.score));
		hodler.name.setText(info.nickname);
		return contentView;
	}

	class ViewHodler {
		TextView name;
		TextView finish;
		TextView score;
		TextView ph;
	}
	
	/**
	 * Ten numerals for ranks 1 to 10, looked up at rank minus one.
	 */
	public static final String[] POSTION = new String[]{"一","二","三","四","五","六","七","八","九","十"};
}
