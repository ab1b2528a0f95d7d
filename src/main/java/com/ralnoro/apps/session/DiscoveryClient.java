/*
 * Finds servers by multicasting a request that names a local TCP port, then collecting the replies
 * that servers send back on that port. discover opens a multicast socket and an ephemeral
 * ServerSocket and builds "SAS-DISCOVERY,<addr>-<hexseq>,<tcpPort>,<type>,<filter>". It sends that
 * request once, or through a daemon repeater thread. read then accepts connections until the
 * timeout and passes each one to a daemon handler thread, which keeps only lines that echo the
 * same request id. Collected lines are parsed into DiscoveredServerInfo; unparsable lines are
 * logged and skipped. A separate static path asks an RMI registry for an application's
 * availability.
 */
package com.ralnoro.apps.session;

import com.ralnoro.services.InitializationException;
import com.ralnoro.services.deployment.RMIConfiguration;
import com.ralnoro.text.Message;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.MalformedURLException;
import java.net.MulticastSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DiscoveryClient extends DiscoveryBase {

	protected static Logger logger = Logger.getLogger(DiscoveryClient.class.getName());

	/**
	 * Process-wide request counter that starts at a random value, so ids from separate runs are
	 * unlikely to repeat; it is incremented under the class lock.
	 */
	static int sequence = (new Random()).nextInt();

	public DiscoveryClient() throws java.net.UnknownHostException {
	    super();
	}

	public DiscoveryClient(String group, int port) throws java.net.UnknownHostException {
	    super(group, port);
	}

	public DiscoveredServerInfo[] discoverServers(int timeout) throws IOException {
		return discoverServers(null, timeout);
	}

	public DiscoveredServerInfo[] discoverServers(String filter, int timeout) throws IOException {
		return discoverServers(filter, timeout, 1, 0);
	}

	public DiscoveredServerInfo[] discoverServers(String filter, int timeout, int repeat, int repeatDelay) throws IOException {
		// A null filter becomes "*".
		StringBuffer parameter = new StringBuffer(filter == null ? 1 : filter.length());
		if (filter == null)
			parameter.append("*");
		else
			parameter.append(filter);
		return discover(MESSAGE_TYPE_GET_SERVER, parameter.toString(), timeout, repeat, repeatDelay);
	}

	protected DiscoveredServerInfo[] discover(String messageType, String parameter, int timeout, int repeat, int repeatDelay) throws IOException {
		MulticastSocket ms = null;
		ServerSocket resultSocket = null;
		DiscoveredServerInfo[] result = null;
		
		try {
			ms = createMulticastSocket();
			resultSocket = createServerSocket();
			String msg = getServerMsg(resultSocket, messageType, parameter);
			// parts[1] is the request id "<addr>-<hexseq>" that replies must start with; e.g.
			// "SAS-DISCOVERY,<addr>-1f,53211,SERVER,*" gives "<addr>-1f".
			String[] parts = split(msg);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(baos, CHARACTERSET)));
			out.print(msg);
			out.flush();
			out.close();
			byte buffer[] = baos.toByteArray();
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length, group, port);
			// A repeat of 1 or less sends a single packet on this thread.
			if (repeat <= 1) {
				ms.send(packet);
			} else {
				// The repeater shares ms, which the finally block closes once read returns, so
				// sends still pending after the timeout fail and are only logged. With repeat 3
				// and delay 500, sends go out at about 0, 500 and 1000 ms.
				DiscoveryMulticastRepeater dmr = new DiscoveryMulticastRepeater(ms, packet, repeat, repeatDelay);
				Thread t = new Thread(dmr, dmr.getClass().getName());
				t.setDaemon(true);
				t.start();
			}
			// Blocks here for up to the timeout while replies arrive on the TCP socket.
			result = read(resultSocket, parts[1], timeout);
		} finally {
			if (resultSocket != null) {
				try {
					resultSocket.close();
				} catch (IOException ioe) {
				}
			}
			if (ms != null)
				ms.close();
		}

		// No replies still yields an empty array, never null.
		return result == null ? new DiscoveredServerInfo[0] : result;
	}

	protected DiscoveredServerInfo[] read(ServerSocket ss, String seq, int timeout) {
		List<String> result = new ArrayList<String>();
		Socket resultSocket = null;
		try {
			long start = System.currentTimeMillis();
			ss.setSoTimeout(timeout);
			while (true) {
				resultSocket = ss.accept();
				if (resultSocket != null) {
					Thread t = new Thread(new DiscoverySocketHandler(resultSocket, seq, result));
					t.setDaemon(true);
					t.start();
					// The handler now owns the socket and closes it when it is done.
					resultSocket = null;
				}
				// Remaining wait is recomputed after each accept; with timeout 2000 and a
				// connection at 1500 ms, the next accept waits 500 ms.
				int actualTimeout = timeout - (int) (System.currentTimeMillis() - start);
				if (actualTimeout <= 0)
					break;
				ss.setSoTimeout(actualTimeout);
			}
		} catch (SocketTimeoutException stoe) {
		} catch (Exception e) {
			logger.log(Level.WARNING, e.getMessage(), e);
		} finally {
			if (resultSocket != null) {
				try {
					resultSocket.close();
				} catch (Exception e) {
				}
			}
		}

		List<String> replies;
		// Handler threads may still be adding, so the list is copied under its lock; replies added
		// after this point are not returned.
		synchronized (result) {
			replies = new ArrayList<String>(result);
		}
		int size = replies.size();
		List<DiscoveredServerInfo> ret = new ArrayList<DiscoveredServerInfo>(size);
		for (int i = 0; i < size; i++) {
			try {
				ret.add(new DiscoveredServerInfo(replies.get(i)));
			} catch (Throwable t) {
				logger.log(Level.WARNING, replies.get(i), t);
			}
		}

		return ret.toArray(new DiscoveredServerInfo[ret.size()]);
	}

	protected String getServerMsg(ServerSocket resultSocket, String type, String filter) {
		StringBuffer ret = getMessageHeader(resultSocket, type);
		ret.append(",");
		ret.append(filter);
		return ret.toString();
	}

	protected synchronized StringBuffer getMessageHeader(ServerSocket resultSocket, String type) {
		StringBuffer ret = new StringBuffer(MESSAGE_HEADER.length() + this.myHostAddress.length() + 10);
		ret.append(MESSAGE_HEADER);
		ret.append(",");
		ret.append(this.myHostAddress).append("-");
		// sequence is static, so the class lock is needed; the instance lock on this method does
		// not cover other instances.
		synchronized (DiscoveryClient.class) {
			ret.append(Integer.toHexString(sequence++));
		}
		ret.append(",");
		ret.append(resultSocket.getLocalPort());
		ret.append(",");
		ret.append(type);

		return ret;
	}

	protected ServerSocket createServerSocket() throws IOException {
		// Port 0 asks for any free port, which is then advertised in the request header.
		return new ServerSocket(0);
	}
	
	public static DiscoveredServerInfo[] verifyApplicationAvailability(String location, String applicationName) throws MalformedURLException, NotBoundException, RemoteException {
		return verifyApplicationAvailability(location, applicationName, true);
	}

	public static DiscoveredServerInfo[] verifyApplicationAvailability(String location, String applicationName, boolean multipleVersions) throws MalformedURLException, NotBoundException, RemoteException {
		// The registry port defaults to 5099. It is taken from the text after the last colon only
		// when that colon is not also the first one, so "host" and "host:x" keep 5099.
		int port = 5099;
		String hostname = location;
		int colon = location.indexOf(':');
		if (colon > 0)
			hostname = location.substring(0, colon);
		int lastColon = location.lastIndexOf(':');
		if (lastColon > 0 && lastColon != colon)
			port = Integer.parseInt(location.substring(lastColon + 1));

		DiscoveredServerInfo[] result = null;
		Registry r;
		try {
			r = new RMIConfiguration(hostname, port).getRegistry();
			if (r != null) {
				// Each string the server returns is parsed as a discovery reply; a malformed one
				// throws IllegalArgumentException out of this method.
				AppServer as = (AppServer) r.lookup("com.ralnoro.apps.session.server.ActivatableAppServerImpl");
				String[] descs = as.verifyApplicationAvailability(applicationName, multipleVersions);

				result = new DiscoveredServerInfo[descs.length];
				for (int i = 0; i < descs.length; i++)
					result[i] = new DiscoveredServerInfo(descs[i]);
			}
		} catch (InitializationException e) {
			// Configuration failures surface to callers as NotBoundException.
			throw new NotBoundException(e.getLocalizedMessage());
		}
		return result == null ? new DiscoveredServerInfo[0] : result;
	}

	/**
	 * Command-line discovery on the default group and port with a 2-second wait; logs each
	 * server's fields and properties.
	 */
	public static void main(String args[]) {
		try {
			logger.info(RB.getStringResource("DiscoveryClient.discovering.txt"));
			DiscoveryClient dc = new DiscoveryClient(DEFAULT_UDP_GROUP, Integer.parseInt(DEFAULT_UDP_PORT));

			DiscoveredServerInfo[] dsis = dc.discoverServers(1000*2);
			int count = dsis.length;
			logger.info(Message.format(RB.getResources(), "DiscoveryClient.discovered.fmt.txt", new Integer(count)));
			for (int i = 0; i < count; i++) {
				DiscoveredServerInfo dsi = dsis[i];
				logger.info(Message.format(RB.getResources(), "DiscoveryClient.serverMessage.fmt.txt", new Integer(i + 1), dsi));
				logger.info(Message.format(RB.getResources(), "DiscoveryClient.server.fmt.txt", 
						new Object[]{dsi.getServerName(), dsi.getServerIP().toString(), new Integer(dsi.getServerPort()), dsi.getAPVersion(), dsi.getApplicationName(), dsi.getApplicationVersion()}));
				Properties pp = dsi.getProperties();
				logger.info(Message.format(RB.getResources(), "DiscoveryClient.serverProperties.fmt.txt", pp));
			}
		} catch (Exception e) {
			logger.log (Level.SEVERE, e.getMessage(), e);
		} 
	}

	/**
	 * Reads one line from a reply connection and stores the text after the request id when that id
	 * matches seq.
	 */
	static class DiscoverySocketHandler implements Runnable {
		Socket socket;
		String seq;
		List<String> result;

		public DiscoverySocketHandler(Socket ss, String seq, List<String> result) {
			this.socket = ss;
			this.seq = seq;
			this.result = result;
		}

		public void run() {
			BufferedReader br = null;
			try {
				br = new BufferedReader(new InputStreamReader(socket.getInputStream(), CHARACTERSET));
				String msg = br.readLine();
				if (msg != null) {
					// comma > 0 requires a non-empty id before the first comma.
					int comma = msg.indexOf(",");
					if (comma > 0) {
						String responseSeq = msg.substring(0, comma);
						if (seq.equals(responseSeq)) {
							msg = msg.substring(comma + 1);
							synchronized (result) {
								// Duplicates are dropped, so a server that answers several
								// repeated packets with the same line is listed once.
								if (!result.contains(msg)) result.add(msg);
							}
						}
					}
				}
			} catch (IOException ioe) {
				logger.log(Level.WARNING, ioe.getMessage(), ioe);
			} finally {
				if (br != null) {
					// Closing the reader also closes the socket's stream, which releases the
					// connection handed over by read.
					try { br.close(); } catch(IOException ioe) {} 
				}
			}
		}
	}

	/**
	 * Sends the same packet repeat times from its own thread.
	 */
	static class DiscoveryMulticastRepeater implements Runnable {
		MulticastSocket ms;
		DatagramPacket packet;
		int repeat;
		int repeatDelay;

		public DiscoveryMulticastRepeater(MulticastSocket ms, DatagramPacket packet, int repeat, int repeatDelay) {
			this.ms = ms;
			this.packet = packet;
			this.repeat = repeat;
			this.repeatDelay = repeatDelay;
		}

		public void run() {
			try {
				for (int i = 0; i < repeat; i++) {
					// The delay applies only between sends, not before the first one.
					if (i > 0)
						Thread.sleep(repeatDelay);
					ms.send(packet);
				}
			} catch (Exception e) {
				// An interrupt or a send failure ends the remaining repeats.
				logger.log(Level.WARNING, e.getMessage(), e);
			}
		}
	}

}
