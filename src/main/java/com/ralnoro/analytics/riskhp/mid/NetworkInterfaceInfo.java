package com.ralnoro.analytics.riskhp.mid;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Picks one non-loopback, non-link-local address of this host and resolves a lower-case host name
 * for it.
 */
public class NetworkInterfaceInfo  {

	private NetworkInterface networkInterface;
	private InetAddress inetAddress;
	private String hostName;

	/**
	 * Gets information about a network address of this host
	 * @return the information about the selected network address
	 */
	public static NetworkInterfaceInfo getNetworkInterfaceInfo() {

		return getNetworkInterfaceInfo(null);
	}

	/**
	 * Given an interface name, gets information about an IPV4 or IPV6 network
	 * address associated with it. If no interface is specified, any interface is considered
	 * and the local host address is the fallback
	 * @param networkInterfaceName the name of the network interface to bind
	 * @return NetworkInterfaceInfo instance containing information about the selected network address, or null
	 */
	public static NetworkInterfaceInfo getNetworkInterfaceInfo(final String networkInterfaceName) {

		// Failing to look up the local host is fatal. Failures while listing interfaces below are
		// ignored.
		InetAddress localHost = null;
		InetAddress inetAddress = null;
		NetworkInterface networkInterface = null;
		try {
			localHost = InetAddress.getLocalHost();
			// With no name given, the local host address stays in place if no interface address
			// matches.
			if ( networkInterfaceName == null ) inetAddress = localHost;
		} catch ( Exception ex ) {
			throw new RuntimeException(ex);
		}

		try {
			// IPV6 is only used when the JVM is told to prefer it
			boolean useV6 = "true".equals(System.getProperty("java.net.preferIPv6Addresses"));

			Enumeration<NetworkInterface> iFaces = NetworkInterface.getNetworkInterfaces();
			// The break only leaves the address loop, so a later matching interface overwrites an
			// earlier choice.
			while ( iFaces.hasMoreElements() ) {
				NetworkInterface iFace = iFaces.nextElement();

				// skip any not applicable
				if ( networkInterfaceName != null && !networkInterfaceName.equals(iFace.getName()) )
					continue;

				// search for a matching network interface
				Enumeration<InetAddress> ips = iFace.getInetAddresses();
				while ( ips.hasMoreElements() ) {
					InetAddress ip = ips.nextElement();

					// ignore the loop back and link local addresses
					if ( ip.isLoopbackAddress() || ip.isLinkLocalAddress() ) continue;

					// Skip everything until we find the requested IP Version, default to IPV4
					boolean isV6 = ip instanceof Inet6Address;
					// Example: without the property, every Inet6Address is skipped and only IPv4
					// addresses qualify.
					if ( isV6 != useV6 ) continue;

					// break from the address loop with the currently selected network interface
					networkInterface = iFace;
					inetAddress = ip;
					break;

				}
			}
		} catch ( Exception ex ) {
			// ignored
		}

		NetworkInterfaceInfo networkInfo = null;
		// Null only when a named interface had no matching address, or listing failed before a
		// match.
		if ( inetAddress != null ) {
			networkInfo = new NetworkInterfaceInfo(networkInterface,inetAddress,localHost);
		}
		return networkInfo;
	}

	/** Internal Constructor
	 */
	private NetworkInterfaceInfo(final NetworkInterface networkInterface, final InetAddress inetAddress, final InetAddress localHost) {
		super();
		this.networkInterface = networkInterface;
		this.inetAddress = inetAddress;
		// getCanonicalHostName returns the literal address when reverse lookup fails, which the
		// check below detects.
		this.hostName = inetAddress.getCanonicalHostName().toLowerCase();

		// Try reverse DNS first, then fall back to the local host name as last resort
		if ( localHost != null && inetAddress.getCanonicalHostName().equals(inetAddress.getHostAddress()) ) {
			if ( !localHost.getCanonicalHostName().equals(localHost.getHostAddress()) ) {
				hostName = localHost.getCanonicalHostName().toLowerCase();
			}
		}
	}

	public InetAddress getInetAddress() {
		return inetAddress;
	}

	public String getHostAddress() {
		// IPv6 hex digits are returned upper case.
		return inetAddress.getHostAddress().toUpperCase();
	}

	public String getHostName() {
		return hostName;
	}

	public String getNetworkInterfaceName() {
		// Throws NullPointerException when the local host fallback was used, because no interface
		// was selected then.
		return networkInterface.getName();
	}
}
