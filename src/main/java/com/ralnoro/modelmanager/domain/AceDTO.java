/*
 * Serializable holder for three public strings, type, name and role, read and written directly
 * with no accessors.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;

public class AceDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	public String type;
	public String name;
	public String role;
}
