/*
 * Stores packet fields in two sorted maps, a base map of known keys and an extra map of free-form
 * parameters, and converts them to an XML packet and back. getPacket writes a root element, then a
 * packet-type element from getPacketType. That element holds a base and an additional section,
 * each a run of param-name and param-value pairs. Parsing feeds the packet to a SAX parser with
 * this object as handler, so the callbacks below write straight into the maps through setInfo and
 * setExtra, which subclasses can redirect.
 */
package com.ralnoro.apps.netaid;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class DiscoveryInfoBase extends DefaultHandler implements Serializable {
   
   static Class discoveryClientClass;
   protected static Logger logger = Logger.getLogger(
            (discoveryClientClass == null ? (discoveryClientClass = loadClass("com.ralnoro.apps.netaid.DiscoveryClient")) : discoveryClientClass).getName());
   protected static ResourceBundle rb = RB.getResources();
   
   protected static final String SEQUENCE = "sequence";
   
   /**
    * Both maps are created lazily and may be null; TreeMap keeps keys sorted, so packets and
    * toString list entries in key order.
    */
   protected Map infoMap;
   protected Map extraMap;
   
   /**
    * Parser state, transient because it matters only during a parse: the open section name, the
    * last param-name text, and the text gathered for the element being read.
    */
   private transient String currentMap;
   private transient String currentKey;
   private transient StringBuffer currentValue;
   
   public void setSequence(String seq) {
      setInfo(SEQUENCE, seq);
   }
   
   public String getSequence() {
      return getInfo(SEQUENCE);
   }
   
   public void setExtraInfo(String paramName, String paramValue) {
      setExtra(paramName, paramValue);
   }
   
   public String getExtraInfo(String paramName) {
      return getExtra(paramName);
   }
   
   public Iterator getExtraInfoKeys() {
      if (extraMap == null) {
         extraMap = new TreeMap();
      }
      
      return extraMap.keySet().iterator();
   }
   
   public String toString() {
      // Prints each present map with its own toString, for example {host=a, port=80}{x=y}, and
      // nothing for a null map.
      StringBuffer buf = new StringBuffer();
      if (infoMap != null) {
         buf.append(infoMap);
      }
      if (extraMap != null) {
         buf.append(extraMap);
      }
      
      return buf.toString();
   }
   
   public String getPacket() {
      StringBuffer buf = new StringBuffer();

      buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
      buf.append("<SASNetAID version=\"1.0\">\n");
      getPacketBody(buf);
      buf.append("</SASNetAID>");

      return buf.toString();
   }

   protected void getPacketBody(StringBuffer buf) {
      buf.append(" <").append(getPacketType()).append(">\n");
      addMap(buf, infoMap, "base");
      addMap(buf, extraMap, "additional");
      buf.append(" </").append(getPacketType()).append(">\n");
   }

   protected abstract String getPacketType();

   protected void addMap(StringBuffer buf, Map map, String tag) {
      // A null or empty map writes no section at all, so an object with no entries produces only
      // the type element.
      if (map == null || map.size() <= 0) {
         return;
      }
      
      buf.append("  <").append(tag).append(">\n");
      Set set = map.entrySet();
      Iterator iter = set.iterator();
      while (iter.hasNext()) {
         Map.Entry entry = (Map.Entry) iter.next();
         buf.append("   <param-name>").append(escape(entry.getKey())).append("</param-name>\n");
         buf.append("   <param-value>").append(escape(entry.getValue())).append("</param-value>\n");
      }
      buf.append("  </").append(tag).append(">\n");
   }

   /* Escapes XML markup characters in element text */
   private static String escape(Object value) {
      // Only &, < and > are replaced. & goes first so the entities added by the later replacements
      // are not escaped again: "a<b&c" becomes "a&lt;b&amp;c". A null value is written as "null".
      return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
   }

   protected boolean parseInternal(String packet) {
      if (packet == null) {
         throw new IllegalArgumentException(rb.getString("DiscoveryInfo.Null.txt"));
      }
      
      InputStream is = new ByteArrayInputStream(packet.getBytes(StandardCharsets.UTF_8));
      return parseInternal(is);
   }
   
   protected boolean parseInternal(InputStream is) {
      SAXParserFactory factory = null;
      boolean parsed = false;
      
      factory = SAXParserFactory.newInstance();
      try {
         // Refuses any packet with a DOCTYPE declaration; a parser that does not support this
         // feature fails here, and the packet is rejected through the catch below.
         factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
         SAXParser parser = factory.newSAXParser();
         parser.parse(is, this);
         parsed = true;
      } catch (Exception e) {
         logger.log(Level.WARNING, e.getMessage(), e);
         throw new IllegalArgumentException(rb.getString("DiscoveryInfo.InvalidMessage.txt"));
      }
      
      return parsed;
   }

   protected void setInfo(String key, String value) {
      if (infoMap == null) {
         infoMap = new TreeMap();
      }
      setInfo(infoMap, key, value);
   }

   protected void setExtra(String key, String value) {
      if (extraMap == null) {
         extraMap = new TreeMap();
      }
      setInfo(extraMap, key, value);
   }

   protected void setInfo(Map map, String key, String val) {
      if (key != null) {
         // A null value deletes the key, and a null key is ignored.
         if (val != null) {
            map.put(key, val);
         } else {
            map.remove(key);
         }
      }
   }

   protected String getInfo(String key) {
      return getInfo(infoMap, key);
   }

   protected String getExtra(String key) {
      return getInfo(extraMap, key);
   }

   protected String getInfo(Map map, String key) {
      String val = null;
      if (map != null && key != null) {
         val = (String) map.get(key);
      }
      
      return val;
   }
   
   public boolean equals(Object obj) {
      boolean equal = false;
      
      if (obj instanceof DiscoveryInfoBase) {
         DiscoveryInfoBase other = (DiscoveryInfoBase) obj;
         equal = isEqual(infoMap, other.infoMap);
         if (equal) {
            equal = isEqual(extraMap, other.extraMap);
         }
      }
      
      return equal;
   }
   
   /**
    * A null map equals only another null map, so a map left empty (for example by getExtraInfoKeys
    * or by removing every key) differs from one never created.
    */
   protected boolean isEqual(Map me, Map other) {
      boolean equal = false;
      
      if (me != null) {
         equal = me.equals(other);
      } else if (other == null) {
         equal = true;
      }
      
      return equal;
   }
   
   public void startDocument() throws SAXException {
   }

   public void endDocument() throws SAXException {
      currentMap = null;
      currentKey = null;
   }

   /**
    * Only base and additional select a target map; param-name and param-value start a new text
    * buffer, and other elements are ignored.
    */
   public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
      if ("base".equals(qName) || "additional".equals(qName)) {
         this.currentMap = qName;
      } else if ("param-name".equals(qName) || "param-value".equals(qName)) {
         currentValue = new StringBuffer();
      }
   }

   public void characters(char[] ch, int start, int length) throws SAXException {
      // Text can arrive in several chunks and is appended only while a param element is open.
      if (currentValue != null) {
         for (int i = start; i < start + length; ++i) {
            currentValue.append(ch[i]);
         }
      }
   }

   public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
      if (currentValue == null) {
         return;
      }
      
      // currentKey is not cleared after use, so a param-value without its own param-name is stored
      // under the previous key; values outside a base or additional section are dropped.
      if ("param-name".equals(qName)) {
         currentKey = currentValue.toString();
      } else if ("param-value".equals(qName) && currentKey != null) {
         if ("base".equals(currentMap)) {
            setInfo(currentKey, currentValue.toString());
         } else if ("additional".equals(currentMap)) {
            setExtra(currentKey, currentValue.toString());
         }
      }
      // Clearing the buffer stops text between elements from being appended.
      currentValue = null;
   }
   
   /* (non-Java-doc)
    * @see java.lang.Class#forName(java.lang.String)
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException ex) {
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }
   
}
