/*
 * Holds the multicast settings that discovery endpoints share: the group address and port (from
 * system properties or the defaults), the local host name and address, and a TTL. init resolves
 * all of these and must run before createMulticastSocket, which binds to the port, applies the TTL
 * and joins the group. split is a helper for comma-separated lists.
 */
package com.ralnoro.apps.netaid;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

public abstract class DiscoveryBase {
   /** Key for the multicasting group address */
   public static final String UDP_GROUP_KEY = "com.ralnoro.netaid.udp.group";
   /** Key for the multicasting port */
   public static final String UDP_PORT_KEY = "com.ralnoro.netaid.udp.port";
   /** Key for the multicasting TTL */
   public static final String UDP_TTL_KEY = "com.ralnoro.netaid.udp.ttl";

   /** Default multicasting group address */
   public static final String DEFAULT_UDP_GROUP = "224.0.254.1";
   /** Default multicasting port */
   public static final String DEFAULT_UDP_PORT = "6005";
   /** Default multicasting TTL */
   public static final String DEFAULT_UDP_TTL = "32";
   
   /** The maximum UDP packet that we'll even attempt to send */
   public static final int MAX_DATAGRAM_LEN = 1024;
   
   InetAddress group;
   int port;
   String myHostName;
   String myHostAddress;
   int timeToLive = 0;
   
   public DiscoveryBase() throws UnknownHostException {
      super();
      
      String addr = System.getProperty(UDP_GROUP_KEY);
      if (addr == null) {
         addr = DEFAULT_UDP_GROUP;
      }
      String portStr = System.getProperty(UDP_PORT_KEY);
      if (portStr == null) {
         portStr = DEFAULT_UDP_PORT;
      }
      // A non-numeric port property makes Integer.parseInt throw NumberFormatException out of the
      // constructor.
      int port = Integer.parseInt(portStr);
      init(addr, port);
   }

   public DiscoveryBase(String group, int port) throws UnknownHostException {
      super();
      init(group, port);
   }

   protected void init(String group, int port) throws UnknownHostException {
      this.group = InetAddress.getByName(group);
      this.port = port;
      
      this.myHostName = InetAddress.getLocalHost().getCanonicalHostName();
      this.myHostAddress = InetAddress.getLocalHost().getHostAddress();
      
      String temp = System.getProperty(UDP_TTL_KEY);
      if (temp == null) {
         temp = DEFAULT_UDP_TTL;
      }
      // Read only here, so a later setTimeToLive call overrides the property for sockets created
      // afterwards.
      timeToLive = Integer.parseInt(temp);
   }

   protected MulticastSocket createMulticastSocket() throws IOException {
      MulticastSocket socket;
      socket = new MulticastSocket(port);
      try {
         // A TTL of 0 or less leaves the socket's default TTL in place.
         if (timeToLive > 0) {
            socket.setTimeToLive(timeToLive);
         }
         socket.joinGroup(group);
      } catch (IOException e) {
         socket.close();
         throw e;
      } catch (RuntimeException e) {
         socket.close();
         throw e;
      }
      
      return socket;
   }
   
   protected String[] split(String qual) {
      // StringTokenizer skips empty tokens, so " a, b,,c" yields the three entries "a", "b" and
      // "c" after trimming, and an empty string yields an empty array.
      StringTokenizer st = new StringTokenizer(qual, ",");
      String[] quals = new String[st.countTokens()];
      int i = 0;
      while (st.hasMoreTokens()) {
         quals[i++] = st.nextToken().trim();
      }
      
      return quals;
   }
   
   public void setTimeToLive(int ttl) {
      timeToLive = ttl;
   }
   
   public String getHostName() {
      return myHostName;
   }
   
   public String getHostAddress() {
      return myHostAddress;
   }
}
