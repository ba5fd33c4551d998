// Stand-in for Smack's XEP-0199 Ping IQ (missing from Smack 3.2.1): <ping xmlns='urn:xmpp:ping'/>.
package org.jivesoftware.smackx.ping.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class Ping extends IQ {
    public static final String NAMESPACE = "urn:xmpp:ping";

    public String getChildElementXML() {
        return "<ping xmlns=\"" + NAMESPACE + "\"/>";
    }

    public static class Provider implements IQProvider {
        public IQ parseIQ(XmlPullParser parser) throws Exception {
            return new Ping();
        }
    }
}
