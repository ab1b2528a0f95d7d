package com.ralnoro.apps.netaid;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.EmptyStackException;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Listens on a multicast socket for discovery requests, asks the listener which applications
 * match, and answers each match over a TCP connection to the host and port the request names.
 */
public class DiscoveryServer extends DiscoveryBase implements Runnable {
	static Class discoveryClientClass;
	/**
	 * The logger is named after DiscoveryClient, so client and server log under one name. The
	 * static field caches the class after the first lookup.
	 */
	protected static Logger logger = Logger.getLogger((discoveryClientClass == null ? (discoveryClientClass = classForName("com.ralnoro.apps.netaid.DiscoveryClient")) : discoveryClientClass).getName());
	protected static ResourceBundle rb = RB.getResources();
	MulticastSocket multicastSocket;
	Thread listener;	
	volatile boolean destroyed = false;
	Random random = new Random();
	String lastMessage;	
	DiscoveryListener discoveryListener;
	public static final int SO_TIMEOUT = 1000;
	/**
	 * Packet pool. read pops a packet and pushes it back in its finally block, so the listener
	 * loop alone keeps at most one pooled packet.
	 */
	Stack packets = new Stack();
	
	public DiscoveryServer(DiscoveryListener discoveryListener) throws IOException {
		this.discoveryListener = discoveryListener;		
	}
	
	public DiscoveryServer(DiscoveryListener discoveryListener, String addressString, int port) throws IOException {
		super(addressString, port);		
		this.discoveryListener = discoveryListener;
	}	
	
	public void init() throws IOException {		
		// A socket failure is swallowed here. The thread still starts, and run retries creating
		// the socket while it stays null.
		try { multicastSocket = createMulticastSocket(); } catch (SocketException ignore) { }
		// set the timeout, so receive returns periodically and the loop can check for destroy
		if (multicastSocket != null) multicastSocket.setSoTimeout(SO_TIMEOUT);
		// start the listener thread
		listener = new Thread(this, getClass().getName());
		// Daemon, so the listener never keeps the JVM alive on its own.
		listener.setDaemon(true);
		listener.start();
	}	
	
	public void destroy() { 
		// Closing the socket makes a blocked receive throw. run then sees destroyed and leaves its
		// loop.
		destroyed = true; 
		if (multicastSocket != null) multicastSocket.close(); 
	}
	
	public void run() {
		while (!destroyed) {		
			if (multicastSocket == null) {
				try {	
					// Waits 3 s between creation attempts. Any failure goes back to the top of the
					// loop, which rechecks destroyed first.
					Thread.sleep(3000); 
					MulticastSocket s = createMulticastSocket();
					s.setSoTimeout(SO_TIMEOUT);
					multicastSocket = s;
					if (destroyed) { s.close(); continue; }
				} catch (Exception retry) { continue; }
			}
			try { 
				read(); 
			} catch (Exception e) {
				// only log error if we are not destroyed, otherwise we are expecting an error
				if (!destroyed) logger.log(Level.WARNING, e.getMessage());
			}			
		}
	}
	
	public void read() throws IOException {
		DatagramPacket p = getDatagramPacket(); 
		try {
			// With the timeout set, receive gives up after SO_TIMEOUT (1000 ms) and lands in the
			// InterruptedIOException catch, so the loop can check destroyed.
			multicastSocket.receive(p);			
			process(p);
		} catch (InterruptedIOException timeout) {
			// do nothing
		} finally { releaseDatagramPacket(p); }
	}
	
	protected DatagramPacket getDatagramPacket() {
		DatagramPacket p;
		try {
			p = (DatagramPacket) packets.pop();
		} catch (EmptyStackException empty) {
			// Buffers hold 1024 bytes. A longer datagram is truncated by receive.
			byte[] data = new byte[1024];
			p = new DatagramPacket(data, data.length);		
		}
		return p;
	}
	
	protected void releaseDatagramPacket(DatagramPacket p) {
		packets.push(p);
	}
	
	protected String getMessage(DatagramPacket p) {
		// getLength is the size of the last datagram received, not of the buffer, so bytes left
		// from a longer earlier message are excluded. Bytes decode as UTF-8, as the packet declares.
		int len = p.getLength();
		return new String(p.getData(), 0, len, StandardCharsets.UTF_8);
	}
	
	protected void process(DatagramPacket p) throws IOException {
		String message = getMessage(p);		
		if (message.equals(lastMessage)) {
			// crude way to remove redundant messages, since we are receiving messages from all nic's
			// but when a new application starts up this won't catch the message.
			return;
		}
		// Only the immediately preceding message is remembered. A repeat separated by any other
		// message is processed again.
		lastMessage = message;				
		InetAddress addr = p.getAddress();		
		// A message that does not parse (null) is dropped, but it still counts as lastMessage.
		DiscoveryRequest request = DiscoveryRequest.parse(message);			
		if (request != null) {
			request.setHost(addr.getCanonicalHostName());			
			// callback
			DiscoveredApplicationInfo[] ais = discoveryListener.discoveryAction(request);		
			// No connection is opened when the listener returns null or an empty array.
			if ((ais != null) && (ais.length > 0)) {
				sendResponse(request, new DiscoveryResponse(ais));
			}
		}
	}
	
	/**
	 * Returns true only when the whole packet was written. A refused connection is logged and
	 * returns false. Other IOExceptions propagate. The socket is closed on every path.
	 */
	protected boolean sendResponse(DiscoveryRequest request, DiscoveryResponse response) throws IOException {
		boolean success = false;
		Socket socket = null;
		try {
			try {
				// randomly wait a few milliseconds, to avoid overwhelming tcp resources on client
				long msTime = (long) random.nextInt(100);
				try { Thread.sleep(msTime); } catch (Exception ignore) { }
				socket = new Socket(request.getHost(), request.getHostPort());
				OutputStream out = socket.getOutputStream();
				out.write(response.getPacket().getBytes(StandardCharsets.UTF_8));
				out.flush();
				out.close();
				success = true;	
			} catch (ConnectException e) {
				// log
				String fmt = rb.getString("DiscoveryServer.ConnectError.fmt.txt");
				// Formatted as "host:port", e.g. "pc1:4000".
				Object[] objs = { request.getHost() + ':' + request.getHostPort() };
				String message = MessageFormat.format(fmt, objs);
				logger.log(Level.WARNING, message);
			}
		} finally {
			if (socket != null) try { socket.close(); } catch (Exception ignore) { }
		}
		return success;
	}  
	
	/**
	 * Turns a missing class into NoClassDefFoundError, an Error, so static initializers need no
	 * checked-exception handling.
	 */
	static Class classForName(String s) 
	{
	    try 
	    {
	    	return Class.forName(s);
	    } 
	    catch (ClassNotFoundException e) 
	    {
	    	throw new NoClassDefFoundError(e.getMessage());
	    }   
	}
}
