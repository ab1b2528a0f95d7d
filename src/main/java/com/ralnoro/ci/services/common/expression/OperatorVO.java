package com.ralnoro.ci.services.common.expression;

import java.io.Serializable;

/**
 * ValueObject that holds the information for an operator.
 * This class is used as a simple data holder.
 */
public class OperatorVO implements Serializable {
	private static final long serialVersionUID = 1L;

	public String label;
	public String toolTip;
	public String insertText;
	public String selectionText;
}
