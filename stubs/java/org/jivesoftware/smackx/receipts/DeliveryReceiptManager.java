// Stand-in for Smack's XEP-0184 DeliveryReceiptManager (missing from Smack 3.2.1): answers receipt
// requests and reports receipts over the real connection.
package org.jivesoftware.smackx.receipts;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class DeliveryReceiptManager implements PacketListener {
    private static final Map<Connection, DeliveryReceiptManager> instances = new WeakHashMap<Connection, DeliveryReceiptManager>();

    private final Connection connection;
    private volatile boolean autoReceipts;
    private final Set<ReceiptReceivedListener> listeners = new CopyOnWriteArraySet<ReceiptReceivedListener>();

    private DeliveryReceiptManager(Connection connection) {
        this.connection = connection;
        // The library's manager also adds the receipts namespace to service discovery; this stub
        // only listens for messages.
        connection.addPacketListener(this, new PacketTypeFilter(Message.class));
    }

    public static synchronized DeliveryReceiptManager getInstanceFor(Connection connection) {
        DeliveryReceiptManager m = instances.get(connection);
        if (m == null) {
            m = new DeliveryReceiptManager(connection);
            instances.put(connection, m);
        }
        return m;
    }

    public void enableAutoReceipts() {
        autoReceipts = true;
    }

    public void addReceiptReceivedListener(ReceiptReceivedListener listener) {
        listeners.add(listener);
    }

    /** Adds a receipt request unless the message already carries one. */
    public static void addDeliveryReceiptRequest(Message m) {
        if (m.getExtension("request", DeliveryReceipt.NAMESPACE) == null) {
            m.addExtension(new DeliveryReceiptRequest());
        }
    }

    public void processPacket(Packet packet) {
        DeliveryReceipt dr = (DeliveryReceipt) packet.getExtension("received", DeliveryReceipt.NAMESPACE);
        if (dr != null) {
            for (ReceiptReceivedListener l : listeners) {
                l.onReceiptReceived(packet.getFrom(), packet.getTo(), dr.getId());
            }
        }
        // XEP-0184: no receipts for group chat messages
        if (autoReceipts && packet.getExtension("request", DeliveryReceipt.NAMESPACE) != null
                && ((Message) packet).getType() != Message.Type.groupchat) {
            Message ack = new Message(packet.getFrom(), ((Message) packet).getType());
            ack.addExtension(new DeliveryReceipt(packet.getPacketID()));
            connection.sendPacket(ack);
        }
    }
}
