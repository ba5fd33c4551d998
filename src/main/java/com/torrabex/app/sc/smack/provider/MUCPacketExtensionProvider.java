/*
 * Parses the server's room list and acts on it. Each room element becomes a group row in the local
 * roster database, each room's members are fetched over HTTP, and every room is joined through
 * smackImpl. getInProvider hands out one shared instance, and its smackImpl field must be set
 * before a room list is parsed, because the join loop calls it. getQunDataFromHttp is a separate
 * static path that fetches room data over HTTP and writes it to the chat database.
 */
package com.torrabex.app.sc.smack.provider;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torrabex.app.ZttUtils;
import com.torrabex.app.mlc.MyApplication;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.response.FriendMemberInfo;
import com.torrabex.app.mlc.remote.response.FriendMemberPraise;
import com.torrabex.app.mlc.remote.response.ResultFriendQunInfo;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.sc.api.FriendApi;
import com.torrabex.app.sc.db.ChatProviderDB;
import com.torrabex.app.sc.db.RosterDb;
import com.torrabex.app.sc.model.FriendQunInfo;
import com.torrabex.app.sc.smack.SmackImpl;
import com.torrabex.app.sc.util.JidUtil;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 自定义Muc管理类，解析Muc返回参数 IQ provider for Muc packet extensions.
 * 
 */
public class MUCPacketExtensionProvider implements IQProvider {
	private static MUCPacketExtensionProvider instence = null;
	public SmackImpl smackImpl;

	/**
	 * Created on the first call; later calls return the same instance.
	 */
	public static MUCPacketExtensionProvider getInProvider() {
		if (instence == null) {
			instence = new MUCPacketExtensionProvider();
		}
		return instence;
	}

	private MUCPacketExtensionProvider() {
	};

	/**
	 * 解析Muc返回数据类。
	 * Muc 返回xml：
	 * <iq type="result">
	 * <muc xmlns='com:ztt:im:group'>
	 * <room ztt_qunid="1" subject="qunzu1" headimgurl="http://img.example/123.jpg" />
	 * <room ztt_qunid="2" subject="qunzu2" headimgurl="http://img.example/456.jpg" />
	 * </muc>
	 * </iq>
	 */

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		// Starts at the parser's current event and advances one event per pass. The loop leaves
		// only at the closing muc tag or through an exception.
		int eventType = parser.getEventType();
		List<String> zttQuns = new ArrayList<String>();
		ChatProviderDB chatDB = new ChatProviderDB(MyApplication.getInstance());
		ArrayList<FriendMemberInfo> friendMemberInfoList = new ArrayList<FriendMemberInfo>();
		String str = "";
		do {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("room".equals(parser.getName())) {
					//群id
					String ztt_qunid = parser.getAttributeValue("", "ztt_qunid"); 
					 //群jid(群本地jid)
					String roomjid = parser.getAttributeValue("", "roomjid");
					 //群名称
					String subject = parser.getAttributeValue("", "subject");
					 //群角色
					String role = parser.getAttributeValue("", "role");
					 //群图像
					String headimgurl = parser.getAttributeValue("", "headimgurl");
					str = "";
					str += "ztt_qunid = " + ztt_qunid + " ";
					str += "roomjid = " + roomjid + " ";
					str += "subject = " + subject;
					str += " role = " + role + " ";
					str += "headimgurl = " + headimgurl;
					Log.i("MUC", str);
					// Rooms are collected by ztt_qunid for joining and, separately, by roomjid for
					// the database.
					zttQuns.add(ztt_qunid);
					ZttUtils.println(str);
					// A missing or non-numeric role attribute makes Integer.parseInt throw, which
					// aborts the whole parse before any database write or join.
					FriendMemberInfo mGroup = getGroup(roomjid, subject, Integer.parseInt(role), headimgurl);
					friendMemberInfoList.add(mGroup);
				} 
				break;
			case XmlPullParser.END_TAG:
				if ("muc".equals(parser.getName())) {
					//更新好友关系到数据库
					
					if(!friendMemberInfoList.isEmpty()) {
						// An empty room list skips the database update, the broadcast and the
						// member refresh entirely.
						RosterDb mRosterDb = new RosterDb();
						//先将服务器更新那到份数据存储到数据库
						mRosterDb.updateFriendBatchByGroupName(friendMemberInfoList, MyApplication.getInstance().getString(R.string.ztt_my_groups));
						// 通知列表更新
						Intent friendlistUpdateIntent = new Intent("action_update_my_group");
						//广播通知
						MyApplication.getContext().sendBroadcast(friendlistUpdateIntent);
						//更新群内成员信息
						mRosterDb = new RosterDb();
						// Stored members of every group are deleted before the per-room requests
						// go out. Each room's members arrive later through its own listener and
						// are requested by the id JidUtil derives from the room JID.
						mRosterDb.delAllGroupMember();
						for(FriendMemberInfo memberInfo : friendMemberInfoList) {
							GroupMemberCallBackListener mListener = new GroupMemberCallBackListener(memberInfo.getJid());
							//隐藏loading
							mListener.setShowDialog(false);
							FriendApi.obtainGroupMemberList(MyApplication.getContext(), JidUtil.getZttidStr(memberInfo.getJid()), mListener);
						}
					}
					
					for (String qun : zttQuns) {
						// Rooms are joined by ztt_qunid, not by roomjid. parseIQ runs on the packet
						// reader, so the join is sent without waiting for the room's answer.
						smackImpl.join(qun);
					}
					// Returns no IQ object, so the result exists only as the database writes, the
					// broadcast and the joins.
					return null;
				}
				break;
			}
			eventType = parser.next();
		} while (true);
	}
	
	/**
	 * Maps one room to a roster row: roomjid becomes the jid, subject the nickname and role the
	 * ftype. The department is the same localized my-groups name that the batch update uses.
	 */
	private FriendMemberInfo getGroup(String jid, String groupName, int group, String headIcon) {
		FriendMemberInfo mGroupInfo = new FriendMemberInfo();
		mGroupInfo.setDepartment(MyApplication.getInstance().getString(R.string.ztt_my_groups));
		mGroupInfo.setDeptfrist("");
		mGroupInfo.setDeptother("");
		mGroupInfo.setDotype(0);
		mGroupInfo.setFtype(group);
		mGroupInfo.setHeadimgurl(headIcon);
		mGroupInfo.setJid(jid);
		mGroupInfo.setVertime("");
		mGroupInfo.setNickname(groupName);
		return mGroupInfo;
	}
	
	/**
	 * 更新群的信息
	 */
	public static void getQunDataFromHttp(final Context context) {
		FriendQunInfo qunInfo = new FriendQunInfo();
		// The request carries the logged-in user's token from LocalStore.
		qunInfo.setToken(LocalStore.getInstance().getUserInfo(context).token);
		XUtilsCallBackListener callBackListener = new XUtilsCallBackListener(qunInfo.action) {
			@Override
			public void refreshUI(Object object) {
				//取出后台返回的群组
				ResultFriendQunInfo mResultFriendQunInfo = (ResultFriendQunInfo) object;
				
				// A null response writes nothing. Each returned row updates the stored group
				// matching its ztt_qunid with subject, role and head image.
				if (object != null) {
					ArrayList<com.torrabex.app.mlc.remote.response.FriendQunInfo> rowss = mResultFriendQunInfo.rows;
					if (rowss != null) {
						ChatProviderDB chatDB = new ChatProviderDB(MyApplication.getInstance());

						ZttUtils.println("quns:"+rowss.size());
						
						// 将返回的群信息更新到数据库
						for (com.torrabex.app.mlc.remote.response.FriendQunInfo qun : rowss) {
							chatDB.updateGroupInDB(qun.getZtt_qunid(), qun.getSubject(), qun.getRole(), qun.getHeadimgurl());
						}
					}
				}
			}
			
			@Override
			public void doFaild(int resCode) {
				super.doFaild(resCode);
				ZttUtils.println("quns err code " + resCode);
			}
		};
		// Failures are only logged by doFaild, and no toast is shown.
		callBackListener.setShowToast(false);
		XUtilsHttpUtil.doGetHttpRequest(context, qunInfo, callBackListener);
	}
	
	/**
	 * 索取方法加载完毕进行更新操作
	 */
	private class GroupMemberCallBackListener extends XUtilsCallBackListener {
		
		/**
		 * Room JID whose members this listener fetched; the members are stored under it.
		 */
		private String gid;
		
		public GroupMemberCallBackListener(String gid) {
			this.gid = gid;
		}
		
		@Override
		public void refreshUI(Object object) {
			if(object != null) {
				FriendMemberPraise rs = (FriendMemberPraise) object;
				ArrayList<FriendMemberInfo> friendList = rs.rows;
				// An empty member list stores nothing, so that room stays without members after
				// delAllGroupMember.
				if(!friendList.isEmpty()) {
					RosterDb mRosterDb = new RosterDb();
					mRosterDb.addGroupMemberInfoBatch(gid,friendList);
				}
			}
		}
	}

}
