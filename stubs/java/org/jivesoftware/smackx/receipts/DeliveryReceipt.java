// Stand-in for Smack's XEP-0184 DeliveryReceipt (missing from Smack 3.2.1): <received xmlns='urn:xmpp:receipts' id='...'/>.
package org.jivesoftware.smackx.receipts;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class DeliveryReceipt implements PacketExtension {
    public static final String NAMESPACE = "urn:xmpp:receipts";

    private final String id;

    public DeliveryReceipt(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getElementName() {
        return "received";
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public String toXML() {
        return "<received xmlns=\"" + NAMESPACE + "\" id=\"" + id + "\"/>";
    }

    public static class Provider implements PacketExtensionProvider {
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            return new DeliveryReceipt(parser.getAttributeValue("", "id"));
        }
    }
}
