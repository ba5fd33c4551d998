/*
 * Holds one named group of friend entries and loads its members in stages: local members from the
 * listener first, then remote batches through FriendLoader until the remote member count is
 * reached. While a remote load runs, a placeholder entry sits in the list and the counting methods
 * leave it out. The loader callback clears that state and calls loadmore again while more members
 * remain.
 */
package com.torrabex.app.sc.model;

import android.text.TextUtils;

import com.torrabex.app.ZttUtils;
import com.torrabex.app.mlc.remote.response.FriendMemberInfo;
import com.torrabex.app.sc.api.FriendLoader;

import java.util.ArrayList;

public class ExpandGroup {

    private ArrayList<FriendMemberInfo> memberInfos;
    public String deptname;
    public int membernum;//远程获取的好友数量
    public int newMsgNum = 0;
    private boolean Isloading = false;

    /**
     * Placeholder entry present only while a remote load is running.
     */
    FriendMemberInfo more = new FriendMemberInfo() {
        {
            setJid(-1+"");
            setNickname("正在加载...");
        }
    };
    /**
     * Owner callbacks: loadLocalMember returns stored members to append, and the other three
     * signal load stages.
     */
    public interface IMemberLoaderListener{
        void onRemoteMemberLoaded();
        ArrayList<FriendMemberInfo> loadLocalMember(ExpandGroup expandGroup);
        void onLoadStart();
        void onLoadedLocal();
    }
    public IMemberLoaderListener memberloader;
    public ArrayList<FriendMemberInfo> getMemberInfos() {
        if(memberInfos==null){
            memberInfos = new ArrayList<>();
        }
        return memberInfos;
    }
    public void addMemeberInfo(FriendMemberInfo item){
        if(!getMemberInfos().contains(item)){
            getMemberInfos().add(item);
        }
    }
    public void remove(FriendMemberInfo item){
        if(getMemberInfos().contains(item)){
            getMemberInfos().remove(item);
        }
    }
    /**
     * Member count without the placeholder, e.g. 5 entries including it gives 4.
     */
    public int getRealChildrenCount(){
        if(getMemberInfos().contains(more)){
            return getMemberInfos().size()-1;
        }
        return getMemberInfos().size();
    }

    public int getMembernum() {
        return membernum;
    }

    public void setMembernum(int membernum) {
        this.membernum = membernum;
    }

    /**
     * True while the remote total exceeds the real members loaded, e.g. 30 against 20; loadmore
     * stops once this is false.
     */
    public boolean isNotCompleted(){
        return getMembernum()>getRealChildrenCount();
    }

    public String getDeptname() {
        return TextUtils.isEmpty(deptname)?"":deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public int isHasNewMsg() {
        return newMsgNum;
    }

    public void setHasNewMsg() {
        this.newMsgNum = hasNewMsg();
    }
    public void setHasNewMsg(int hasNewMsg) {
        this.newMsgNum = hasNewMsg;
    }
    /**
     * Sums unread counts over memberInfos directly, so the list must be set before this runs.
     */
    private int hasNewMsg(){
        int num = 0;
        for(FriendMemberInfo members:memberInfos){
            num+= members.getNewMsgNum();
        }
        return num;
    }
    /**
     * Recomputes the unread total; the three named groups take their count from the list size
     * instead of the remote figure, and an empty friends group still reports 1.
     */
    public void setMemberInfos(ArrayList<FriendMemberInfo> infos) {
        this.memberInfos = infos;
        setHasNewMsg();
        if("最近".equals(deptname)||"我的好友".equals(deptname)||"我的群".equals(deptname)){//"最近" 特殊处理
            setMembernum(infos.size());
        }
        if("我的好友".equals(deptname)){
            if(getMembernum() == 0){
                setMembernum(1);
            }
        }
    }
    public boolean isIsloading() {
        return Isloading;
    }

    public void setIsloading(boolean isloading) {
        this.Isloading = isloading;
        if(isloading){
            addMemeberInfo(more);
        }
        else{
            remove(more);
        }
    }

    /**
     * Adds local members first, then starts a remote load only if the group is still short and
     * FriendLoader has not marked this department finished. Example: target 30, 10 shown and 8
     * local found gives 18, so a remote load follows.
     */
    public void loadmore() {
       if(isIsloading()){
           // 正在加载 不需要重复加载
           ZttUtils.println(deptname+ " 正在加载...");
           return;
       }
       else{
           if(!isNotCompleted()){
               // 无需加载更多
               return;
           }
           else{
               // 先加载本地好友
               if(memberloader!=null){
                   ArrayList<FriendMemberInfo> localmembers = memberloader.loadLocalMember(this);
                   getMemberInfos().addAll(localmembers);
                   memberloader.onLoadedLocal();
               }
               // 远程加载
               if(isNotCompleted() && !FriendLoader.isMemberFinshed(getDeptname())){
                    setIsloading(true);
                   if(memberloader!=null){
                       memberloader.onLoadStart();
                   }
                 FriendLoader.getInstance(getDeptname(),onLoaderBackListener).load();
               }
           }
       }
    }

    /**
     * Clears the loading state first; only a successful batch of at least one member notifies the
     * owner and, when more remain, chains the next loadmore.
     */
    public FriendLoader.ILoaderBackListener onLoaderBackListener = new FriendLoader.ILoaderBackListener() {
        @Override
        public void LoaderBack(boolean isloadfinshed, boolean issuccess,int num) {
            setIsloading(false);
            if(issuccess && num>0){
                if(memberloader!=null){
                    memberloader.onRemoteMemberLoaded();
                }
                // 判断是否还需要加载
                if(!isloadfinshed){
                    loadmore();
                }
            }
        }
    };

}
