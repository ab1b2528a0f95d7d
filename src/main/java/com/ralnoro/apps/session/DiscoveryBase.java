/*
 * Holds the shared setup for multicast discovery: the group address, the UDP port, the local
 * host's canonical name and address, and the multicast TTL. The no-argument constructor reads
 * group and port from system properties and falls back to the defaults. Both constructors then
 * call init, which also reads the TTL property. Subclasses use createMulticastSocket to open a
 * socket on that port joined to the group, and use split to break comma-separated messages into
 * fields.
 */
package com.ralnoro.apps.session;

import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.StringTokenizer;

public abstract class DiscoveryBase {
	public final static String CHARACTERSET = "UTF-8";
	public final static String UDP_GROUP_KEY = "com.ralnoro.apps.session.udp.group";
	public final static String UDP_PORT_KEY = "com.ralnoro.apps.session.udp.port";
	public final static String UDP_TTL_KEY = "com.ralnoro.apps.session.udp.ttl";
	public final static String DEFAULT_UDP_GROUP = "224.0.254.1";
	public final static String DEFAULT_UDP_PORT = "6004";
	public final static String DEFAULT_UDP_TTL = "32";
	public final static String MESSAGE_HEADER = "SAS-DISCOVERY";
	public final static String MESSAGE_TYPE_GET_SERVER = "SERVER";
	public final static int MAX_DATAGRAM_LEN = 512;

	InetAddress group;
	int port;

	String myHostName;
	String myHostAddress;

	int timeToLive = 0;

	public DiscoveryBase() throws java.net.UnknownHostException {
		String gp = System.getProperty(UDP_GROUP_KEY);
		if (gp == null)
			gp = DEFAULT_UDP_GROUP;

		String pp = System.getProperty(UDP_PORT_KEY);
		if (pp == null)
			pp = DEFAULT_UDP_PORT;

		// A non-numeric port property makes parseInt throw NumberFormatException from the
		// constructor.
		init(gp, Integer.parseInt(pp));
	}

	public DiscoveryBase(String group, int port) throws java.net.UnknownHostException {
		init(group, port);
	}

	protected void init(String group, int port) throws java.net.UnknownHostException {
		this.group = InetAddress.getByName(group);
		this.port = port;
		this.myHostName = InetAddress.getLocalHost().getCanonicalHostName();
		this.myHostAddress = InetAddress.getLocalHost().getHostAddress();

		String ttl = System.getProperty(UDP_TTL_KEY);
		if (ttl == null)
			ttl = DEFAULT_UDP_TTL;
		// init runs during construction, so a later setTimeToLive call overrides the property
		// value.
		timeToLive = Integer.parseInt(ttl);

	}

	protected MulticastSocket createMulticastSocket() throws java.io.IOException {
		MulticastSocket ms = new MulticastSocket(port);
		try {
			// A TTL of zero or less leaves the socket's default TTL in place.
			if (timeToLive > 0)
				ms.setTimeToLive(timeToLive);
			ms.joinGroup(group);
		} catch (java.io.IOException e) {
			// Closes the socket on a failed join so the bound port is not left held.
			ms.close();
			throw e;
		}
		return ms;
	}

	protected String[] split(String inStr) {
		// StringTokenizer skips empty tokens, so "a,,b" yields two trimmed words, unlike
		// String.split.
		StringTokenizer st = new StringTokenizer(inStr, ",");
		String words[] = new String[st.countTokens()];
		int i = 0;
		while (st.hasMoreTokens())
			words[i++] = st.nextToken().trim();
		return words;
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
