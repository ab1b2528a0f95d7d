/*
 * Carries several DiscoveredApplicationInfo objects in one packet, each written as its own
 * response element under the shared root. During parsing, each response start tag creates a new
 * info. The overridden setInfo and setExtra send every parsed pair to that info instead of this
 * object's maps, and endDocument collects the infos into the array.
 */
package com.ralnoro.apps.netaid;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DiscoveryResponse extends DiscoveryInfoBase {
   private static final long serialVersionUID = 5307456262819419988L;
   DiscoveredApplicationInfo[] discoveredInfo;
   List responses = new ArrayList();
   
   transient DiscoveredApplicationInfo currentInfo;
   
   public DiscoveryResponse(DiscoveredApplicationInfo[] info) {
      discoveredInfo = info;
   }

   protected DiscoveryResponse() {
   }

   protected void getPacketBody(StringBuffer buf) {
      for (int i = 0; i < discoveredInfo.length; ++i) {
        discoveredInfo[i].getPacketBody(buf);
      }
   }

   protected String getPacketType() {
      return "response";
   }
   
   public static DiscoveryResponse parse(InputStream is) {
      DiscoveryResponse response = new DiscoveryResponse();
      if (!response.parseInternal(is)) {
         response = null;
      }
      
      return response;
   }

   public DiscoveredApplicationInfo[] getDiscoveredApplicationInfo() {
      return discoveredInfo;
   }
   
   public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
      if ("response".equals(qName)) {
         // The null request skips the sequence, but host and ip still default to the local address
         // until the packet's own values replace them.
         currentInfo = new DiscoveredApplicationInfo(null);
         responses.add(currentInfo);
      }
      super.startElement(namespaceURI, localName, qName, atts);
   }
   
   protected void setExtra(String key, String value) {
      // Pairs read before the first response element have no target and are dropped.
      if (currentInfo != null) {
         currentInfo.setExtra(key, value);
      }
   }
   
   protected void setInfo(String key, String value) {
      if (currentInfo != null) {
         currentInfo.setInfo(key, value);
      }
   }
   
   public void endDocument() throws SAXException {
      // With no response elements the array keeps its prior value, which is null for a parsed
      // response; the client checks for that.
      if (responses.size() > 0) {
         discoveredInfo = (DiscoveredApplicationInfo[]) responses.toArray(new DiscoveredApplicationInfo[responses.size()]);
      }
      super.endDocument();
   }

}
