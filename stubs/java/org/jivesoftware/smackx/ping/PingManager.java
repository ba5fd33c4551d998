// Stand-in for Smack's XEP-0199 PingManager (missing from Smack 3.2.1): answers pings from the server
// over the real connection.
package org.jivesoftware.smackx.ping;

import java.util.Map;
import java.util.WeakHashMap;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.ping.packet.Ping;

public class PingManager {
    private static final Map<Connection, PingManager> instances = new WeakHashMap<Connection, PingManager>();

    private final Connection connection;
    private long pingMinDelta = 100;
    private long lastPingStamp;

    private PingManager(Connection connection) {
        this.connection = connection;
        // This only answers pings. The library's manager also advertises the ping feature and
        // pings the server on a schedule, which nothing here does.
        connection.addPacketListener(new PacketListener() {
            public void processPacket(Packet packet) {
                Ping ping = (Ping) packet;
                if (ping.getType() != IQ.Type.GET) return;
                long now = System.currentTimeMillis();
                // pings closer together than the minimum interval are not answered
                if (now - lastPingStamp < pingMinDelta) return;
                lastPingStamp = now;
                IQ pong = IQ.createResultIQ(ping);
                connection.sendPacket(pong);
            }
        }, new PacketTypeFilter(Ping.class));
    }

    public static synchronized PingManager getInstanceFor(Connection connection) {
        PingManager m = instances.get(connection);
        if (m == null) {
            m = new PingManager(connection);
            instances.put(connection, m);
        }
        return m;
    }

    public void setPingMinimumInterval(long ms) {
        pingMinDelta = ms;
    }
}
