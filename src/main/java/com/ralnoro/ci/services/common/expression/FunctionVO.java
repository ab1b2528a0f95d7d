package com.ralnoro.ci.services.common.expression;

import java.io.Serializable;

/**
 * ValueObject that holds the information for a function.
 * This class is used as a simple data holder.
 */
public class FunctionVO implements Serializable {
	private static final long serialVersionUID = 1L;

	public String categoryLabel;
	public String label;
	public String description;
	public String insertText;
	public String selectionText;
}
