/*
 * Holds a discovery request as a "request" packet with host, port, search key and search value in
 * its base map. DiscoveryClient fills in the sequence and its server socket port before sending,
 * and parse rebuilds a request from received text.
 */
package com.ralnoro.apps.netaid;

public class DiscoveryRequest extends DiscoveryInfoBase {
   private static final long serialVersionUID = -5097626700581730686L;

   /**
    * These are the same key strings DiscoveredApplicationInfo uses for host and port.
    */
   protected static final String HOST = "host";
   protected static final String HOST_PORT = "port";
   protected static final String SEARCH_KEY = "key";
   protected static final String SEARCH_VALUE = "search";
   
   public static final String SEARCH_ALL = "*";
   
   public DiscoveryRequest() {
   }
   
   public static DiscoveryRequest parse(String packet) {
      DiscoveryRequest request = new DiscoveryRequest();
      if (!request.parseInternal(packet)) {
         request = null;
      }
      return request;
   }
   
   protected String getPacketType() {
      return "request";
   }
   
   protected void setHost(String s) {
      setInfo(HOST, s);
   }
   
   public String getHost() {
      return getInfo(HOST);
   }

   protected void setHostPort(int port) {
      setInfo(HOST_PORT, Integer.toString(port));
   }
   
   public int getHostPort() {
      // Returns 0 when no port entry exists; a non-numeric entry makes Integer.parseInt throw
      // NumberFormatException.
      int port = 0;
      String temp = getInfo(HOST_PORT);
      if (temp != null) {
         port = Integer.parseInt(temp);
      }
      
      return port;
   }

   public void setSearchKey(String key) {
      setInfo(SEARCH_KEY, key);
   }

   public String getSearchKey() {
      return getInfo(SEARCH_KEY);
   }

   public void setSearchValue(String value) {
      setInfo(SEARCH_VALUE, value);
   }
   
   public String getSearchValue() {
      return getInfo(SEARCH_VALUE);
   }
   
}
