/*
 * Base for chat screens that keeps `ChatService` bound only while the window has focus. Gaining
 * focus binds with a `zttid@server` data URI, and losing focus unbinds. Once connected, the
 * activity registers itself as the connection-status callback and asks the service to log in if it
 * is not authenticated. Subclasses reach the service through `charService` and may override
 * `connectionStatusChanged`, which is empty here.
 */
package com.torrabex.app.sc.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;

import com.torrabex.app.ZttUtils;
import com.torrabex.app.mlc.activities.BaseActivity;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.sc.service.ChatService;
import com.torrabex.app.sc.service.IConnectionStatusCallback;

public abstract class ChatBaseActivity extends BaseActivity implements IConnectionStatusCallback{
	
	
	/** The chart service. */
	protected ChatService charService;

    /** The m service connection. */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        
        /* (non-Javadoc)
         * @see android.content.ServiceConnection#onServiceConnected(android.content.ComponentName, android.os.IBinder)
         */
        public void onServiceConnected(ComponentName className, IBinder service) {
            charService = ((ChatService.ChatBinder)service).getService();
            // Registering before the `Login` call means the callback is already in place for
            // status changes that the login triggers.
            charService.registerConnectionStatusCallback(ChatBaseActivity.this);
            if(!charService.isAuthenticated()){
            	charService.Login();
            }
            
            
        }

        /* (non-Javadoc)
         * @see android.content.ServiceConnection#onServiceDisconnected(android.content.ComponentName)
         */
        public void onServiceDisconnected(ComponentName className) {
            // Android calls this only when the service's connection is lost unexpectedly, not on a
            // normal `unbindService`.
            charService.unRegisterConnectionStatusCallback();
            charService = null;
        }        
    };
	
    /**
     * Disconnect the Service.
     */
    private void unbindXMPPService() {
        if (charService != null) {
            charService.unRegisterConnectionStatusCallback();
        }
        // `unbindService` throws `IllegalArgumentException` when nothing is bound, for example
        // when focus is lost before it was ever gained. That case is deliberately ignored.
        try {
            unbindService(mServiceConnection);
        } catch (IllegalArgumentException e) {
        	// not bound
        }
    }
    
    /**
     * Connect the Service.
     */
    private void bindXMPPService() {
        Intent mServiceIntent = new Intent(this, ChatService.class);
        // The data URI takes the form `zttid@server`, using the stored user id and the configured
        // server.
        Uri chatURI = Uri.parse(LocalStore.getInstance().getUserInfo(this).zttid
                                  + "@" + ZttUtils.OpenfireConfig.getServer());
        mServiceIntent.setData(chatURI);
        bindService(mServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    
	    // Focus toggles whenever a dialog or another window covers this one, so the binding is
	    // dropped and re-established each time.
	    if (hasFocus) {
	        bindXMPPService();
	    } else {
	        unbindXMPPService();
	    }
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // The unbind happens only while still focused, because losing focus has already unbound
	    // the service.
	    if (hasWindowFocus()) {
	        unbindXMPPService();
	    }
	    
	}
	
	/* (non-Javadoc)
	 * @see com.torrabex.app.sc.service.IConnectionStatusCallback#connectionStatusChanged(int, java.lang.String)
	 */
	public void connectionStatusChanged(int connectedState, String reason) {
	}

	
}
