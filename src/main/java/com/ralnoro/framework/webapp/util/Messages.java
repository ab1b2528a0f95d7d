/*
 * Keeps a page's errors, warnings and information as three lists of strings and reports how many
 * of each there are.
 */
package com.ralnoro.framework.webapp.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a request for its page: errors, warnings and information.
 */
public class Messages implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The lists are made with the instance, so a new one counts zero of each.
	 */
	private final List<String> errors = new ArrayList<String>();
	private final List<String> warnings = new ArrayList<String>();
	private final List<String> infos = new ArrayList<String>();

	public int getErrorCount() {
		return errors.size();
	}

	public int getWarningCount() {
		return warnings.size();
	}

	public int getInfoCount() {
		return infos.size();
	}
}
