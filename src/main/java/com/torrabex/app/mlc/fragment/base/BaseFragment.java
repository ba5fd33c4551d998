/*
 * Abstract base for the app's fragments. It adds to BackHandledFragment an active flag, a listener
 * for read new messages, and hooks each subclass must implement for new messages, activation, exit
 * and login.
 */
package com.torrabex.app.mlc.fragment.base;

/**
 * Fragment 基类，所有用的Fragment都需要继承此类
 */
public abstract class BaseFragment extends BackHandledFragment {
    
	//fragment 是否 被激活
    private boolean isActive = false;

    /**
     * May be null until setBaseFragmentListener is called.
     */
    protected BaseFragmentListener baseFragmentListener;
    
    
    /**
     * 课程类型有新消息时的回调
     * @param listener
     */
    public void setBaseFragmentListener(BaseFragmentListener listener) {
		this.baseFragmentListener = listener;
	}
    
    
    /**
     * 收到新消息时调用
     */
    public abstract void recvNewMsg();
    
    /**
     * 获取新消息数量
     */
    public abstract int getNewMsgNum();
    
    public boolean isActived() {
    	return isActive;
	}

	/**
	 * Only changed by callers; nothing here sets it on its own.
	 */
	public void setActived(boolean isActive) {
		this.isActive = isActive;
	}

	/**
     * 在Activity中Fragment切换时，页面被选中了， 执行的方法
     * 
     * @return 如果有没有加载的页面 将它返回 ，否则 就返回 0
     */
    public abstract int beforeActived();
    
    /**
     * 点击了退出按钮
     */
    public abstract void onExit();
    
    public abstract void onLogin();

    /**
     * 新消息被读取时的回调 
     *
     */
    public interface BaseFragmentListener{
    	
    	public void onReadedNewMsg(int num);
    }
}
