package com.torrabex.app.sc.smack;

import com.torrabex.app.mlc.MyApplication;
import com.torrabex.app.mlc.remote.response.AuxServerUrl;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.sc.smack.provider.MUCPacketExtensionProvider;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.carbons.Carbon;
import org.jivesoftware.smackx.forward.Forwarded;
import org.jivesoftware.smackx.ping.packet.Ping;
import org.jivesoftware.smackx.provider.DelayInfoProvider;
import org.jivesoftware.smackx.provider.DelayInformationProvider;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;

/**
 * XMPP连接配置与扩展解析器注册
 */
public class XMPPConfiguration {

	/**
	 * 服务器地址取自LocalStore的AuxServerUrl（ofhost、ofport、ofserver）
	 * 
	 * @param tls 是否要求TLS
	 */
	public static ConnectionConfiguration getXMPPConfiguration(boolean tls) {
		AuxServerUrl aux = LocalStore.getInstance().getAuxServerUrl(MyApplication.getContext());
		ConnectionConfiguration config = new ConnectionConfiguration(aux.ofhost, aux.ofport, aux.ofserver);
		config.setSecurityMode(tls ? ConnectionConfiguration.SecurityMode.required
				: ConnectionConfiguration.SecurityMode.disabled);
		// 上线状态由SmackImpl.setStatusFromConfig发送
		config.setSendPresence(false);
		return config;
	}

	public static void configure(ProviderManager pm) {
		// 群列表 com:ztt:im:group
		pm.addIQProvider("muc", "com:ztt:im:group", MUCPacketExtensionProvider.getInProvider());
		// XEP-0280 carbons / XEP-0297 forward
		pm.addExtensionProvider("received", Carbon.NAMESPACE, new Carbon.Provider());
		pm.addExtensionProvider("sent", Carbon.NAMESPACE, new Carbon.Provider());
		pm.addExtensionProvider("forwarded", Forwarded.NAMESPACE, new Forwarded.Provider());
		// XEP-0184 receipts
		pm.addExtensionProvider("received", DeliveryReceipt.NAMESPACE, new DeliveryReceipt.Provider());
		pm.addExtensionProvider("request", DeliveryReceipt.NAMESPACE, new DeliveryReceiptRequest.Provider());
		// XEP-0199 ping
		pm.addIQProvider("ping", Ping.NAMESPACE, new Ping.Provider());
		// 延迟消息时间
		pm.addExtensionProvider("x", "jabber:x:delay", new DelayInformationProvider());
		pm.addExtensionProvider("delay", "urn:xmpp:delay", new DelayInfoProvider());
	}
}
