// Stand-in for Smack's XEP-0297 Forwarded extension (missing from Smack 3.2.1): <forwarded xmlns='urn:xmpp:forward:0'>.
package org.jivesoftware.smackx.forward;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.packet.DelayInfo;
import org.jivesoftware.smackx.provider.DelayInfoProvider;
import org.xmlpull.v1.XmlPullParser;

public class Forwarded implements PacketExtension {
    public static final String ELEMENT = "forwarded";
    public static final String NAMESPACE = "urn:xmpp:forward:0";

    private final DelayInfo delay;
    private final Packet forwardedPacket;

    public Forwarded(DelayInfo delay, Packet forwardedPacket) {
        this.delay = delay;
        this.forwardedPacket = forwardedPacket;
    }

    public Packet getForwardedPacket() {
        return forwardedPacket;
    }

    public String getElementName() {
        return ELEMENT;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public String toXML() {
        StringBuilder b = new StringBuilder("<forwarded xmlns=\"" + NAMESPACE + "\">");
        if (delay != null) b.append(delay.toXML());
        if (forwardedPacket != null) b.append(forwardedPacket.toXML());
        return b.append("</forwarded>").toString();
    }

    /** Parses the forwarded element; the parser sits on its start tag. */
    public static class Provider implements PacketExtensionProvider {
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            DelayInfo delay = null;
            Packet packet = null;
            while (true) {
                int ev = parser.next();
                if (ev == XmlPullParser.START_TAG) {
                    if ("delay".equals(parser.getName())) {
                        delay = (DelayInfo) new DelayInfoProvider().parseExtension(parser);
                    } else if ("message".equals(parser.getName())) {
                        packet = PacketParserUtils.parseMessage(parser);
                    }
                } else if (ev == XmlPullParser.END_TAG && ELEMENT.equals(parser.getName())) {
                    break;
                }
            }
            // A forwarded element with no message yields a null packet here, whereas the library's
            // provider throws.
            return new Forwarded(delay, packet);
        }
    }
}
