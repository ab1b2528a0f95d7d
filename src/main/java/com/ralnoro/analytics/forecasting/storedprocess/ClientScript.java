package com.ralnoro.analytics.forecasting.storedprocess;

import com.ralnoro.analytics.forecasting.SASLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * A ClientScript contains both a set of source code, in a certain language, and
 * a set of instructions for running that code.
 */
public class ClientScript implements Serializable {

	public static final String HPF_SCRIPT = "HPF_SCRIPT";

	/**
	 * The end marker begins with HPF_SCRIPT, so any test for a start line has to rule out end
	 * lines first.
	 */
	public static final String HPF_SCRIPT_END = HPF_SCRIPT + "_END";

	public static final String HPF_SCRIPT_PARAM_CLIENT = "client";

	public static final String HPF_SCRIPT_PARAM_EXT = "ext";

	public static final String HPF_SCRIPT_CLIENT_WIN = "WIN";

	public static final String HPF_SCRIPT_CLIENT_UNIX = "UNIX";

	protected String environment;

	protected String extension;

	protected String[] script;

	private ClientScript() {
	}

	/**
	 * A text description of the environment for which this script is intended
	 */
	public String getEnvironment() {
		return this.environment;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}

	/**
	 * The file extension this script should be saved under, if executing via an
	 * appserver.
	 */
	public String getExtension() {
		return this.extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	/**
	 * One or more lines comprising the script's code
	 */
	public String[] getScript() {
		return this.script;
	}

	public void setScript(String[] script) {
		this.script = script;
	}

	/**
	 * Parses a start line such as "HPF_SCRIPT(client=win, ext=bat)" into {client=WIN, ext=bat}.
	 * Both keys are required, any other key throws, and if a key repeats the last value wins.
	 */
	private static Map<String, String> getScriptProperties(String line) {
		final Map<String, String> properties = new HashMap<String, String>();
		int pos;

		pos = line.indexOf('(');
		if (pos < 0) {
			throw new IllegalStateException("Malformed " + HPF_SCRIPT
					+ " declaration encountered: missing (");
		}
		line = line.substring(pos + 1);

		pos = line.lastIndexOf(')');
		if (pos < 0) {
			throw new IllegalStateException("Malformed " + HPF_SCRIPT
					+ " declaration encountered: missing )");
		}
		// Only the text between the first '(' and the last ')' is read; anything after the last
		// ')' is ignored.
		line = line.substring(0, pos);

		boolean foundExt = false;
		boolean foundClient = false;
		String key, value;
		// StringTokenizer skips empty tokens, so "client=WIN,,ext=bat" parses. Empty parentheses
		// fail only at the missing ext check.
		StringTokenizer st = new StringTokenizer(line, ",");
		while (st.hasMoreTokens()) {
			line = st.nextToken();
			pos = line.indexOf('=');
			if (pos < 0) {
				throw new IllegalStateException("Malformed " + HPF_SCRIPT
						+ " declaration encountered: malformed parameters");
			}
			key = line.substring(0, pos).trim().toLowerCase();
			value = line.substring(pos + 1).trim();

			// Parse differently based on the type of property
			if (key.equals(HPF_SCRIPT_PARAM_EXT)) {
				foundExt = true;
				properties.put(key, value);
			} else if (key.equals(HPF_SCRIPT_PARAM_CLIENT)) {
				foundClient = true;
				// Upper-casing lets "win" or "Unix" pass. The stored value is always WIN or UNIX.
				value = value.toUpperCase();
				if (!value.equals(HPF_SCRIPT_CLIENT_WIN)
						&& !value.equals(HPF_SCRIPT_CLIENT_UNIX)) {
					throw new IllegalStateException("Malformed " + HPF_SCRIPT
							+ " declaration encountered: invalid "
							+ HPF_SCRIPT_PARAM_CLIENT + " parameter " + value);
				}
				properties.put(key, value);
			} else {
				throw new IllegalStateException("Malformed " + HPF_SCRIPT
						+ " declaration encountered: unrecognized parameter "
						+ key);
			}
		}
		if (!foundExt) {
			throw new IllegalStateException("Malformed " + HPF_SCRIPT
					+ " declaration encountered: missing "
					+ HPF_SCRIPT_PARAM_EXT);
		}
		if (!foundClient) {
			throw new IllegalStateException("Malformed " + HPF_SCRIPT
					+ " declaration encountered: missing "
					+ HPF_SCRIPT_PARAM_CLIENT);
		}

		return properties;
	}

	/**
	 * Scans the given log results, gathering one or more client scripts (code in
	 * another language) intended for execution client side.
	 * 
	 * Multiple scripts may exist in the log, in which case they will be
	 * subsequently executed in the order in which they occurred.
	 * 
	 * @param log
	 */
	protected static ClientScript[] getClientScripts(SASLog log) {
		// A null log gives null, but a log with no lines gives an empty array.
		if (log == null) {
			return null;
		}

		String[] lines = log.getLogLines();
		if (lines == null) {
			return new ClientScript[0];
		}

		List<ClientScript> scripts = new LinkedList<ClientScript>();
		List<String> currentLines = null;
		// currentLines is null outside a script. currentProperties keeps the values from the
		// latest start line.
		Map<String, String> currentProperties = null;

		// Scan the entire log, line by line
		for (int i = 0; i < lines.length; i++) {
			// When we encounter a script end, add it and reset
			if (lines[i].startsWith(HPF_SCRIPT_END)) {
				// The end test comes first because an end line also matches the start prefix.
				if (currentLines == null) {
					// Script termination w/o any startings
					throw new IllegalStateException("Malformed " + HPF_SCRIPT
							+ " encountered in log at line " + (i + 1));
				}
				// The start and end marker lines are never part of the script text.
				ClientScript cs = new ClientScript();
				cs.setEnvironment(currentProperties
						.get(HPF_SCRIPT_PARAM_CLIENT));
				cs.setExtension(currentProperties.get(HPF_SCRIPT_PARAM_EXT));
				cs.setScript(currentLines.toArray(new String[currentLines
						.size()]));
				scripts.add(cs);

				// Reset
				currentLines = null;
			}

			else if (lines[i].startsWith(HPF_SCRIPT)) {
				// New script, make sure we don't have an unfinished one
				if (currentLines != null) {
					// Script initiation w/out previous termination
					throw new IllegalStateException("Malformed " + HPF_SCRIPT
							+ " (embedded) encountered in log at line "
							+ (i + 1));
				}
				currentProperties = getScriptProperties(lines[i]);
				currentLines = new ArrayList<String>();
			}

			// The normal case...we'll simply save this (new) script line
			else if (currentLines != null) {
				// Lines outside any start/end pair are ignored.
				currentLines.add(lines[i]);
			}

		}
		// A script left open at the end of the log throws, and scripts already collected are lost.
		if (currentLines != null) {
			// We have script lines, but no termination
			throw new IllegalStateException("Malformed " + HPF_SCRIPT
					+ " (embedded) encountered");
		}

		return scripts.toArray(new ClientScript[0]);
	}

}
