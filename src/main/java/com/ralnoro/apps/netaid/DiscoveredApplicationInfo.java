/*
 * Describes one discovered application as a "response" packet whose base map holds the host name,
 * address, port, application name, version and sequence. A static initializer picks one local
 * network address once per class load. Each constructor call copies that address's canonical name
 * and text form into the map, along with the sequence of the request being answered, so the
 * requester can match the reply. parse builds such an object from packet text through the XML
 * handling of the base class.
 */
package com.ralnoro.apps.netaid;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class DiscoveredApplicationInfo extends DiscoveryInfoBase {
   
   private static final long serialVersionUID = -4742676320224886729L;
   protected static final String HOST = "host";
   protected static final String HOST_IP = "ip";
   protected static final String HOST_DESC = "host-desc";
   protected static final String HOST_PORT = "port";
   protected static final String APP_NAME = "app-name";
   protected static final String APP_VERSION = "app-version";
   
   /**
    * Stays null when no interface has a matching address or the enumeration fails; instances then
    * carry no host or ip entry.
    */
   protected static InetAddress me = null;
   static {
      // IPv4 addresses are chosen unless the property is exactly "true", in which case only IPv6
      // addresses match, so a host with only IPv4 addresses ends with me null.
      boolean ipv6preferred = "true".equals(System.getProperty("java.net.preferIPv6Addresses")) ? true : false;
      try {
         Enumeration nics = NetworkInterface.getNetworkInterfaces();
         while (nics.hasMoreElements() && me == null) {
            NetworkInterface nic = (NetworkInterface) nics.nextElement();
            Enumeration addrs = nic.getInetAddresses();
            while (addrs.hasMoreElements()) {
               InetAddress addr = (InetAddress) addrs.nextElement();
               // The break ends only this interface's scan; the outer loop's me == null condition
               // stops the remaining interfaces.
               if (!addr.isLoopbackAddress() && ipv6preferred == (addr instanceof Inet6Address)) {
                  me = addr;
                  break;
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
   
   public DiscoveredApplicationInfo(DiscoveryRequest request) {
      super();
      
      if (request != null) {
         setSequence(request.getSequence());
      }
      if (me != null) {
         setHost(me.getCanonicalHostName());
         setHostAddress(me.getHostAddress());
      }
   }

   public static DiscoveredApplicationInfo parse(DiscoveryRequest request, String packet) {
      DiscoveredApplicationInfo info = new DiscoveredApplicationInfo(request);
      if (!info.parseInternal(packet)) {
         info = null;
      }
      return info;
   }
   
   protected String getPacketType() {
      return "response";
   }
   
   public void setHost(String s) {
      setInfo(HOST, s);
   }
   
   public String getHost() {
      return getInfo(HOST);
   }

   public void setHostAddress(String s) {
      setInfo(HOST_IP, s);
   }
   
   public String getHostAddress() {
      return getInfo(HOST_IP);
   }

   public void setHostDescription(String s) {
      setInfo(HOST_DESC, s);
   }
   
   public String getHostDescription() {
      return getInfo(HOST_DESC);
   }

   public void setHostPort(int port) {
      setInfo(HOST_PORT, Integer.toString(port));
   }
   
   /**
    * Returns 0 when no port entry exists; a non-numeric entry makes Integer.parseInt throw
    * NumberFormatException.
    */
   public int getHostPort() {
      int port = 0;
      String temp = getInfo(HOST_PORT);
      if (temp != null) {
         port = Integer.parseInt(temp);
      }
      
      return port;
   }

   public void setApplicationName(String s) {
      setInfo(APP_NAME, s);
   }
   
   public String getApplicationName() {
      return getInfo(APP_NAME);
   }

   public void setApplicationVersion(String s) {
      setInfo(APP_VERSION, s);
   }
   
   public String getApplicationVersion() {
      return getInfo(APP_VERSION);
   }

}
