/*
 * Runs one discovery round: it multicasts a request carrying a fresh sequence and the port of a
 * temporary TCP server socket, then accepts TCP connections on that socket until the timeout. Each
 * connection is parsed as a response in its own daemon thread. Only infos whose sequence matches
 * the request are kept, and duplicates are removed by equals. The request is changed in place, and
 * both sockets are closed before discover returns. When repeats are asked for, sending moves to a
 * daemon thread so reading starts at once.
 */
package com.ralnoro.apps.netaid;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.MulticastSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DiscoveryClient extends DiscoveryBase {
   /**
    * Filled by the logger initializer through loadClass, so the logger is named after this class.
    */
   static Class discoveryClientClass;
   protected static Logger logger = Logger.getLogger(
            (discoveryClientClass == null ? (discoveryClientClass = loadClass("com.ralnoro.apps.netaid.DiscoveryClient")) : discoveryClientClass).getName());
   protected static ResourceBundle rb = RB.getResources();

   static int sequence;
   static {
      // Starts at a random value per class load, so sequences from separate processes are unlikely
      // to collide; each getSequence call takes the next value.
      sequence = new Random().nextInt();
   }
   
   public DiscoveryClient() throws UnknownHostException {
      super();
   }

   public DiscoveryClient(String group, int port) throws UnknownHostException {
      super(group, port);
   }

   public DiscoveredApplicationInfo[] discover(DiscoveryRequest request, int timeout) throws IOException {
      return discover(request, timeout, 1, 0);
   }
   
   public DiscoveredApplicationInfo[] discover(DiscoveryRequest request, int timeout, int repeatCount, int repeatDelay) throws IOException {
      MulticastSocket socket = null;
      ServerSocket sock = null;
      DiscoveredApplicationInfo[] infos = null;

      try {
         socket = createMulticastSocket();
         sock = createServerSocket();
         
         /* Set the sequence identifier for this search */
         request.setSequence(getSequence());
         /* Set the port so we know where to send our response */
         request.setHostPort(sock.getLocalPort());
         
         // The size limit applies to the UTF-8 bytes, not the characters; a packet of 1025 bytes
         // or more is refused with an IOException whose message comes from the resource bundle.
         byte[] buf = request.getPacket().getBytes("UTF-8");
         if (buf.length > MAX_DATAGRAM_LEN) {
            String temp = rb.getString("DiscoveryClient.PacketTooLarge.fmt.txt");
            temp = MessageFormat.format(temp, Integer.toString(buf.length));
            
            throw new IOException(temp);
         }
         DatagramPacket pkt = new DatagramPacket(buf, buf.length, this.group, this.port);
         if (repeatCount <= 1) {
            socket.send(pkt);
         } else {
            DiscoveryMulticastRepeater repeater = new DiscoveryMulticastRepeater(socket, pkt, repeatCount, repeatDelay);
            Thread repeaterThread = new Thread(repeater, repeater.getClass().getName());
            repeaterThread.setDaemon(true);
            repeaterThread.start();
         }
         // A SocketException anywhere in this block is swallowed, leaving infos null, so the
         // caller gets an empty array rather than an exception.
         infos = read(sock, request, timeout);
      } catch (SocketException e) {
      } finally {
         if (sock != null) {
            try {
               sock.close();
            } catch (IOException e) {
            }
         }
         if (socket != null) {
            socket.close();
         }
      }
      if (infos == null) {
         infos = new DiscoveredApplicationInfo[0];
      }
      
      return infos;
   }
   
   protected DiscoveredApplicationInfo[] read(ServerSocket sock, DiscoveryRequest request, int timeout) {
      // Synchronized because handler threads add to it concurrently while this thread later copies
      // it.
      List responses = Collections.synchronizedList(new ArrayList());
      Socket socket = null;
      
      try {
         long start = System.currentTimeMillis();
         sock.setSoTimeout(timeout);
         while (true) {
            socket = sock.accept();
            if (socket != null) {
               Thread socketThread = new Thread(new DiscoverySocketHandler(socket, request, responses));
               socketThread.setDaemon(true);
               socketThread.start();
               socket = null;
            }
            
            // The deadline is fixed at start, so each accept waits only for the time left: with a
            // 5000 ms timeout and 1200 ms elapsed, the next accept waits 3800 ms. A timeout of 0
            // makes the first accept wait with no limit, and the loop then stops after that one
            // connection.
            int remaining = timeout - (int) (System.currentTimeMillis() - start);
            if (remaining <= 0) {
               break;
            }
            
            sock.setSoTimeout(remaining);
         }
      } catch (SocketTimeoutException e) {
      } catch (Exception e) {
         logger.log(Level.WARNING, e.getMessage(), e);
      } finally {
         if (socket != null) {
            try {
               socket.close();
            } catch (Exception e) {
            }
         }
      }
      
      // Copies what the handlers have added so far; handlers still parsing when the timeout ends
      // add their infos after this copy, and those infos are not returned.
      return (DiscoveredApplicationInfo[]) responses.toArray(new DiscoveredApplicationInfo[responses.size()]);
   }
   
   protected synchronized String getSequence() {
      synchronized (DiscoveryClient.class) {
         // Integer.toHexString gives the unsigned form, so 255 gives "ff" and -1 gives "ffffffff";
         // the class lock makes the increment atomic across instances.
         return Integer.toHexString(sequence++);
      }
   }
   
   protected ServerSocket createServerSocket() throws IOException {
      // Port 0 lets the system pick a free port, which discover then writes into the request.
      return new ServerSocket(0);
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

   static class DiscoverySocketHandler implements Runnable {
      Socket socket;
      DiscoveryRequest request;
      List responses;

      public DiscoverySocketHandler(Socket socket, DiscoveryRequest request, List responses) {
         this.socket = socket;
         this.request = request;
         this.responses = responses;
      }

      public void run() {
         InputStream is = null;
         try {
            is = socket.getInputStream();
            DiscoveryResponse response = DiscoveryResponse.parse(is);
            if (response != null) {
               DiscoveredApplicationInfo[] infos = response.getDiscoveredApplicationInfo();
               if (infos != null) {
                  for (int i = 0; i < infos.length; i++) {
                     if (request.getSequence().equals(infos[i].getSequence())) {
                        // Locking the synchronized list itself makes the contains check and the
                        // add one step, so two handlers cannot both add equal infos.
                        synchronized (responses) {
                           if (!responses.contains(infos[i])) {
                              responses.add(infos[i]);
                           }
                        }
                     }
                  }
               }
            }
         } catch (IOException e) {
            logger.log(Level.WARNING, e.getMessage(), e);
         } finally {
            if (is != null) {
               try {
                  is.close();
               } catch (IOException e) {
               }
            }
         }
      }
   }
   
   static class DiscoveryMulticastRepeater implements Runnable {
      MulticastSocket multicastSocket;
      DatagramPacket packet;
      int repeatCount;
      int repeatDelay;
      
      public DiscoveryMulticastRepeater(MulticastSocket multicastSocket, DatagramPacket packet, int repeatCount, int repeatDelay) {
         this.multicastSocket = multicastSocket;
         this.packet = packet;
         this.repeatCount = repeatCount;
         this.repeatDelay = repeatDelay;
      }
      
      public void run() {
         try {
            for (int i = 0; i < repeatCount; ++i) {
               // There is no sleep before the first send, so 3 sends with a 500 ms delay go out at
               // about 0, 500 and 1000 ms.
               if (i > 0)
                  Thread.sleep(repeatDelay);
               multicastSocket.send(packet);
            }
         } catch (Exception e) {
            logger.log(Level.WARNING, e.getMessage(), e);
         }
      }
   }
}
