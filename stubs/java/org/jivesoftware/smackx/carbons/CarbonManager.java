// Stand-in for Smack's XEP-0280 CarbonManager (missing from Smack 3.2.1): enables carbons on the real connection.
package org.jivesoftware.smackx.carbons;

import java.util.Map;
import java.util.WeakHashMap;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;

public class CarbonManager {
    private static final Map<Connection, CarbonManager> instances = new WeakHashMap<Connection, CarbonManager>();

    private final Connection connection;

    private CarbonManager(Connection connection) {
        this.connection = connection;
    }

    public static synchronized CarbonManager getInstanceFor(Connection connection) {
        CarbonManager m = instances.get(connection);
        if (m == null) {
            m = new CarbonManager(connection);
            instances.put(connection, m);
        }
        return m;
    }

    /** Sends the enable (or disable) IQ set without waiting for the answer. */
    public void sendCarbonsEnabled(final boolean enable) {
        IQ iq = new IQ() {
            public String getChildElementXML() {
                return "<" + (enable ? "enable" : "disable") + " xmlns=\"" + Carbon.NAMESPACE + "\"/>";
            }
        };
        iq.setType(IQ.Type.SET);
        connection.sendPacket(iq);
    }

    /** The carbon wrapped in a message, or null. */
    public static Carbon getCarbon(Message msg) {
        Carbon cc = (Carbon) msg.getExtension("received", Carbon.NAMESPACE);
        if (cc == null) {
            cc = (Carbon) msg.getExtension("sent", Carbon.NAMESPACE);
        }
        return cc;
    }
}
