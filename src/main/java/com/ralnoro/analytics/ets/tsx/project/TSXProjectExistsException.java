package com.ralnoro.analytics.ets.tsx.project;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;

/**
 * Solely identifies that attempting to create a project that is already
 * registered.
 */
public class TSXProjectExistsException extends TSXException {

	/**
	 * The project name is appended as given; a null name yields "Project already exists: null".
	 */
	public TSXProjectExistsException(final String project) {
		super("Project already exists: " + project);
	}
}
