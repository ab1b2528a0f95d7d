/*
 * Parses a discovery reply string into server name, IPv4 address, port, optional AP version,
 * application name and version, plus extra properties. The constructor first tries the pattern
 * that includes an AP version field and falls back to the older pattern without it. It throws
 * IllegalArgumentException when neither pattern matches or a field cannot be converted. Text after
 * a trailing ",<digits>," section is read as comma-separated key/value pairs. toString returns the
 * untouched original message.
 */
package com.ralnoro.apps.session;

import java.net.InetAddress;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiscoveredServerInfo {
	/**
	 * Groups: 1 optional server name, 2 bracketed dotted IPv4, 3 port, 4 "null" or a dotted
	 * version token, 5 application name, 6 application version, 8 the property text after
	 * ",<digits>,".
	 */
	private static final Pattern PATTERN = Pattern.compile("^(.*)?\\[(\\d+\\.\\d+\\.\\d+\\.\\d+)\\],(\\d+),(null|\\d+\\.[\\w|\\d|\\.]+?),(.+?),(.+?)(,\\d+,(.*))?$");
	/**
	 * Same layout without the AP version group, so the trailing property text is group 7.
	 */
	private static final Pattern OLD_PATTERN = Pattern.compile("^(.*)?\\[(\\d+\\.\\d+\\.\\d+\\.\\d+)\\],(\\d+),(.+?),(.+?)(,\\d+,(.*))?$");
	private String _serverName;
	private InetAddress _ipAddress;
	private int _serverPort;
	private String _apVersion;
	private String _appName;
	private String _appVersion;
	private final Properties _properties = new Properties();
	private String _msg;

	protected DiscoveredServerInfo(String msg) {
		_msg = msg;
		// try to match new AP version first.
		Matcher result = PATTERN.matcher(msg);
		// if doesn't match as new version, try and match as old style message
		if (!result.matches()) {
			result = OLD_PATTERN.matcher(msg);
			if (!result.matches())
				throw new IllegalArgumentException(RB.getStringResource("dsi.invalidMsgFormat.ex.txt"));
			try {
				_serverName = result.group(1);
				_ipAddress = InetAddress.getByName(result.group(2));
				_serverPort = Integer.parseInt(result.group(3));
				_appName = result.group(4);
				_appVersion = result.group(5);
				// Reuses the parameter for the property text; _msg keeps the whole message for
				// toString.
				msg = result.group(7);
			} catch (Throwable t) {
				t.printStackTrace();
				throw new IllegalArgumentException(RB.getStringResource("dsi.invalidMsgFormat.ex.txt"));
			}
		} else {
			try {
				_serverName = result.group(1);
				_ipAddress = InetAddress.getByName(result.group(2));
				_serverPort = Integer.parseInt(result.group(3));
				_apVersion = result.group(4);
				_appName = result.group(5);
				_appVersion = result.group(6);
				msg = result.group(8);
			} catch (Throwable t) {
				t.printStackTrace();
				throw new IllegalArgumentException(RB.getStringResource("dsi.invalidMsgFormat.ex.txt"));
			}
		}

		// No trailing section means the property set stays empty.
		if (msg == null)
			return;
		// String.split drops trailing empty strings, so "k1,v1," yields two items.
		String[] params = msg.split(",");
		// A single leftover item such as "k1" is ignored rather than rejected.
		if (params.length < 2)
			return;
		// An odd count, e.g. "k1,v1,k2" with three items, is rejected as malformed.
		if ((params.length / 2) * 2 != params.length)
			throw new IllegalArgumentException(RB.getStringResource("dsi.invalidMsgFormat.ex.txt"));

		// Pairs are stored as key then value; a repeated key keeps its last value.
		for (int i = 0; i < params.length -1; i = i + 2)
			_properties.put(params[i], params[i + 1]);
	}

	public final void setServerName(String serverName) {
		this._serverName = serverName;
	}
	
	public final String getServerName() {
		return _serverName;
	}
	
	public final InetAddress getServerIP() {
		return _ipAddress;
	}

	public final void setServerPort(int serverPort) {
		this._serverPort = serverPort;
	}
	
	public final int getServerPort() {
		return _serverPort;
	}

	public final String getAPVersion() {
		return _apVersion;
	}
	
	public final Properties getProperties() {
		return _properties;
	}

	public final String getApplicationName() {
		return _appName;
	}

	public final String getApplicationVersion() {
		return _appVersion;
	}

	public final String toString() {
		return _msg;
	}
}
