/*
 * Binds feed posts from a shared list into list rows, each showing author, text with smileys,
 * either a course card or an image grid, and a block of praises and replies. The adapter edits the
 * caller's ArrayList in place through its replace, append, update and remove methods and calls
 * notifyDataSetChanged after each. User actions are not handled here: clicks on names, delete, the
 * praise/comment popup and reply lines go to the OnCommentListener with the row position and post,
 * and the owner later pushes fresh praises or replies back through upDataCidPraises and
 * upDataCidReplys. itemViews remembers which recycled row view currently shows which position so
 * the owner can reach a visible row directly.
 */
package com.torrabex.app.sc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torrabex.app.encript.Base64;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.ClassRoomDetailMediayActivity;
import com.torrabex.app.mlc.remote.response.CircleInfo;
import com.torrabex.app.mlc.remote.response.CircleInfoAttach;
import com.torrabex.app.mlc.remote.response.CircleInfoPraise;
import com.torrabex.app.mlc.remote.response.CircleInfoReply;
import com.torrabex.app.mlc.remote.response.CirclePraises;
import com.torrabex.app.mlc.remote.response.CircleReplys;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.Util;
import com.torrabex.app.sc.util.SmileUtils;

import java.util.ArrayList;

/**
 * 朋友圈列表适配器：说说内容、图片/课程附件、赞、评论
 */
public class CircleByFeedsAdapter extends BaseAdapter {
	/** 点赞 */
	public static final int PRAISE = 1;
	/** 取消赞 */
	public static final int UNPRAISE = 2;

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * The list passed to the constructor, modified in place; the caller's reference sees every
	 * change.
	 */
	private ArrayList<CircleInfo> mDatas;
	private OnCommentListener mListener;
	/**
	 * Maps each position to the row view that last bound it; getView keeps each view under only
	 * one key.
	 */
	private SparseArray<View> itemViews = new SparseArray<View>();
	/**
	 * Shared loader options: one placeholder for loading, empty URI and failure, memory and disk
	 * caching, and RGB_565 decoding for smaller bitmaps.
	 */
	private DisplayImageOptions options;

	public interface OnCommentListener {
		/** 回复某条评论 type 0 */
		void CallbackChildReply(CircleInfoReply reply, int position, int type);

		/** 评论说说 */
		void CallbackReply(int position, CircleInfo info);

		void IComment(int position, String cid, String touserid, String content);

		/** type 1 点赞, 2 取消赞 */
		void IPraise(int position, String cid, int type);

		void IBBSDel(int position, String cid);

		void StartUserInfo(CircleInfo info);

		void StartPraiseInfo(CircleInfoPraise info, String isself);

		/** type 1 回复人, 2 被回复人 */
		void StartReplyInfo(CircleInfoReply info, String isself, int type);

		/** 收回自己的评论 */
		void cancelReply(int position, String cid, String rid);

		void Login();
	}

	public CircleByFeedsAdapter(Context context, ArrayList<CircleInfo> datas) {
		mContext = context;
		mDatas = datas;
		inflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default_img_small)
				.showImageForEmptyUri(R.drawable.icon_default_img_small)
				.showImageOnFail(R.drawable.icon_default_img_small)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void SetOnCommentListener(OnCommentListener listener) {
		mListener = listener;
	}

	/** 替换全部数据 */
	public void addData(ArrayList<CircleInfo> datas) {
		// Clears and refills the same list rather than swapping references, so the owner's list
		// and this adapter stay identical; null leaves it empty.
		mDatas.clear();
		if (datas != null) {
			mDatas.addAll(datas);
		}
		notifyDataSetChanged();
	}

	/** 追加一页数据 */
	public void AddToData(ArrayList<CircleInfo> datas) {
		if (datas != null) {
			mDatas.addAll(datas);
		}
		notifyDataSetChanged();
	}

	public void upDataCidReplys(int position, CircleReplys replys) {
		// Out-of-range positions are ignored; a null rows list becomes an empty one so the row
		// hides its reply block.
		if (position >= 0 && position < mDatas.size()) {
			mDatas.get(position).setReplys(replys.rows != null ? replys.rows
					: new ArrayList<CircleInfoReply>());
			notifyDataSetChanged();
		}
	}

	public void upDataCidPraises(int position, CirclePraises praises, int type) {
		if (position >= 0 && position < mDatas.size()) {
			CircleInfo info = mDatas.get(position);
			info.setPraises(praises.rows != null ? praises.rows
					: new ArrayList<CircleInfoPraise>());
			// ispraise becomes true only for PRAISE; any other type clears it.
			info.setIspraise(type == PRAISE);
			notifyDataSetChanged();
		}
	}

	public void reMoveBBSCid(int position, String cid) {
		// The given position is tried first, but only if the id there matches; otherwise the first
		// post with that id is removed, and if none matches the list is unchanged but still
		// refreshed.
		if (position >= 0 && position < mDatas.size()
				&& cid.equals(mDatas.get(position).id)) {
			mDatas.remove(position);
		} else {
			for (int i = 0; i < mDatas.size(); i++) {
				if (cid.equals(mDatas.get(i).id)) {
					mDatas.remove(i);
					break;
				}
			}
		}
		notifyDataSetChanged();
	}

	/** 当前显示该位置的行，未显示时为null */
	public View getItemView(int position) {
		// Returns null for positions not bound to a row view since the last recycle.
		return itemViews.get(position);
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids change when posts are inserted or removed.
		return position;
	}

	private String myId() {
		// Current user's id from LocalStore, re-read on every call.
		return LocalStore.getInstance().getUserInfo(mContext).zttid;
	}

	private String isself(String userid) {
		// Returns the "1"/"0" string form the listener methods expect; a null userid is never the
		// current user.
		return userid != null && userid.equals(myId()) ? "1" : "0";
	}

	private boolean isPraised(CircleInfo info) {
		// The server flag wins; otherwise any praise entry by the current user counts, as after a
		// refresh through upDataCidPraises.
		if (info.isIspraise()) {
			return true;
		}
		if (info.praises != null) {
			for (CircleInfoPraise p : info.praises) {
				if ("1".equals(isself(p.userid))) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CircleInfo info = mDatas.get(position);
		ViewHolder holder;
		// Views are looked up once per inflated row and cached in a ViewHolder set as the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ztt_circle_listitem_nearbyfeeds, parent, false);
			holder = new ViewHolder();
			holder.avatarLayout = convertView.findViewById(R.id.ztt_circle_nearbyfeeds_item_layout_avatar);
			holder.avatar = (ImageView) convertView.findViewById(R.id.ztt_circle_nearbyfeeds_item_iv_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.ztt_circle_nearbyfeeds_item_etv_name);
			holder.content = (TextView) convertView.findViewById(R.id.ztt_circle_nearbyfeeds_item_etv_content);
			holder.course = convertView.findViewById(R.id.class_roomtype);
			holder.courseIcon = (ImageView) convertView.findViewById(R.id.class_room_icon);
			holder.courseTitle = (TextView) convertView.findViewById(R.id.class_room_title);
			holder.images = (GridView) convertView.findViewById(R.id.ztt_circle_nearbyfeeds_item_iv_content);
			holder.time = (TextView) convertView.findViewById(R.id.ztt_circle_nearbyfeeds_item_htv_time);
			holder.del = (TextView) convertView.findViewById(R.id.ztt_circle_nearbyfeeds_del);
			holder.menu = convertView.findViewById(R.id.CommentpopuMenu);
			holder.commentBg = convertView.findViewById(R.id.ztt_circle_comment_Bg);
			holder.praiseIcon = convertView.findViewById(R.id.ztt_circle_praiseicon);
			holder.praises = (TextView) convertView.findViewById(R.id.ztt_circle_comment_Praiselists);
			holder.replys = (LinearLayout) convertView.findViewById(R.id.ztt_circle_comment_ContentLists);
			// Lets the ClickableSpan names in the praise line receive clicks.
			holder.praises.setMovementMethod(LinkMovementMethod.getInstance());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled view still registered under its former position is removed first, so
		// getItemView never returns a view now showing another post.
		int old = itemViews.indexOfValue(convertView);
		if (old >= 0) {
			itemViews.removeAt(old);
		}
		itemViews.put(position, convertView);

		ImageLoader.getInstance().displayImage(info.headimgurl, holder.avatar, options);
		// Listeners are recreated on each bind so they capture this row's position and post;
		// avatar and name share one.
		View.OnClickListener userClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.StartUserInfo(info);
				}
			}
		};
		holder.avatarLayout.setOnClickListener(userClick);
		holder.name.setOnClickListener(userClick);
		holder.name.setText(info.nickname);
		holder.content.setText(info.content == null ? "" : SmileUtils.getSmiledText(mContext, info.content));
		holder.time.setText(info.showdate);
		bindAttachs(holder, info);

		// Delete is offered only for posts whose isself flag is "1".
		holder.del.setVisibility("1".equals(info.isself) ? View.VISIBLE : View.GONE);
		holder.del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.IBBSDel(position, info.id);
				}
			}
		});
		holder.menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener == null) {
					return;
				}
				// Users who are not logged in are sent to Login instead of the popup.
				if (!LocalStore.getInstance().isLogin(mContext)) {
					mListener.Login();
				} else {
					showPopu(v, position, info);
				}
			}
		});
		bindComments(holder, position, info);
		return convertView;
	}

	private void bindAttachs(ViewHolder holder, final CircleInfo info) {
		// Both attachment views are hidden first because a recycled row may still show the
		// previous post's attachments.
		holder.course.setVisibility(View.GONE);
		holder.images.setVisibility(View.GONE);
		if (info.attachs == null || info.attachs.isEmpty()) {
			return;
		}
		if ("3".equals(info.type)) {
			// 分享的课程
			final CircleInfoAttach attach = info.attachs.get(0);
			holder.course.setVisibility(View.VISIBLE);
			holder.courseTitle.setText(attach.title);
			ImageLoader.getInstance().displayImage(attach.url, holder.courseIcon, options);
			holder.course.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ClassRoomDetailMediayActivity.show(mContext, attach.courseid);
				}
			});
		} else {
			holder.images.setVisibility(View.VISIBLE);
			CircleGridImageBaseAdapter adapter = new CircleGridImageBaseAdapter(mContext, info.attachs);
			holder.images.setAdapter(adapter);
			// 列表中的GridView只量一行，按行数设定高度
			int rows = (adapter.getCount() + 2) / 3;
			ViewGroup.LayoutParams lp = holder.images.getLayoutParams();
			lp.height = rows * (Util.getScreenWith(mContext) / 4 + 8);
			holder.images.setLayoutParams(lp);
		}
	}

	private void bindComments(ViewHolder holder, final int position, final CircleInfo info) {
		boolean hasPraise = info.praises != null && !info.praises.isEmpty();
		boolean hasReply = info.replys != null && !info.replys.isEmpty();
		// The comment background shows when there is a praise or a reply; the praise icon and line
		// only with praises.
		holder.commentBg.setVisibility(hasPraise || hasReply ? View.VISIBLE : View.GONE);
		holder.praiseIcon.setVisibility(hasPraise ? View.VISIBLE : View.GONE);
		holder.praises.setVisibility(hasPraise ? View.VISIBLE : View.GONE);
		if (hasPraise) {
			SpannableStringBuilder sb = new SpannableStringBuilder();
			for (final CircleInfoPraise p : info.praises) {
				// Names are joined with a full-width comma; each name is its own clickable span
				// reporting that praise and whether it is the current user's.
				if (sb.length() > 0) {
					sb.append("，");
				}
				appendName(sb, p.nickname, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.StartPraiseInfo(p, isself(p.userid));
						}
					}
				});
			}
			holder.praises.setText(sb);
		}
		// Reply lines are rebuilt on each bind, so TextViews left from a recycled row are dropped
		// first.
		holder.replys.removeAllViews();
		if (hasReply) {
			for (final CircleInfoReply r : info.replys) {
				TextView tv = new TextView(mContext);
				tv.setTextColor(0xff333333);
				tv.setPadding(0, 2, 0, 2);
				SpannableStringBuilder sb = new SpannableStringBuilder();
				appendName(sb, r.nickname, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.StartReplyInfo(r, isself(r.userid), 1);
						}
					}
				});
				// The 回复 part with the target's name appears only when the reply has a target
				// nickname and touserid is not "-1", giving "A回复B: text" or "A: text".
				if (!TextUtils.isEmpty(r.tonickname) && !"-1".equals(r.touserid)) {
					sb.append("回复");
					appendName(sb, r.tonickname, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mListener != null) {
								mListener.StartReplyInfo(r, isself(r.touserid), 2);
							}
						}
					});
				}
				sb.append(": ");
				sb.append(SmileUtils.getSmiledText(mContext, decode(r.content)));
				tv.setText(sb);
				tv.setMovementMethod(LinkMovementMethod.getInstance());
				// Tapping the line withdraws the current user's own reply through cancelReply, or
				// starts a reply to someone else's with type 0.
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener == null) {
							return;
						}
						if ("1".equals(isself(r.userid))) {
							mListener.cancelReply(position, r.cid, r.rid);
						} else {
							mListener.CallbackChildReply(r, position, 0);
						}
					}
				});
				holder.replys.addView(tv);
			}
		}
	}

	/** 评论内容以Base64发送和保存 */
	private static String decode(String content) {
		if (content == null) {
			return "";
		}
		try {
			// Falls back to the raw text when decoding returns null or throws, so content that is
			// not Base64 is still shown.
			String s = Base64.decode(content);
			return s != null ? s : content;
		} catch (Exception e) {
			return content;
		}
	}

	private void appendName(SpannableStringBuilder sb, String name, final View.OnClickListener l) {
		// The span covers only the text just appended, from start to the new length, and draws it
		// in the green link color without underline.
		int start = sb.length();
		sb.append(name == null ? "" : name);
		final int color = mContext.getResources().getColor(R.color.circe_textcolor_green);
		sb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				l.onClick(widget);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(color);
				ds.setUnderlineText(false);
			}
		}, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/** 赞/评论弹出菜单 */
	private void showPopu(View anchor, final int position, final CircleInfo info) {
		View view = inflater.inflate(R.layout.circle_comment_popu, null);
		// Focusable window; with a transparent background and outside touch enabled, a tap outside
		// can dismiss it.
		final PopupWindow popu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popu.setBackgroundDrawable(new ColorDrawable(0));
		popu.setOutsideTouchable(true);
		popu.setAnimationStyle(R.style.cricleBottomAnimation);
		final boolean praised = isPraised(info);
		TextView praise = (TextView) view.findViewById(R.id.popu_praise);
		// The praise button toggles: it offers cancel and sends UNPRAISE when isPraised is true,
		// otherwise PRAISE.
		praise.setText(praised ? "取消" : "赞");
		praise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popu.dismiss();
				// mListener is not rechecked here; the popup only opens after the menu click found
				// it non-null.
				mListener.IPraise(position, info.id, praised ? UNPRAISE : PRAISE);
			}
		});
		view.findViewById(R.id.popu_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popu.dismiss();
				mListener.CallbackReply(position, info);
			}
		});
		// Offsets move the popup three anchor widths to the left and up by the anchor's height, so
		// its top lines up with the anchor's top instead of its bottom: a 40 x 40 anchor gives
		// offsets -120 and -40.
		popu.showAsDropDown(anchor, -anchor.getWidth() * 3, -anchor.getHeight());
	}

	/**
	 * Views of one row, found once at inflation and reused while the row view is recycled.
	 */
	private static class ViewHolder {
		View avatarLayout;
		ImageView avatar;
		TextView name;
		TextView content;
		View course;
		ImageView courseIcon;
		TextView courseTitle;
		GridView images;
		TextView time;
		TextView del;
		View menu;
		View commentBg;
		View praiseIcon;
		TextView praises;
		LinearLayout replys;
	}
}
