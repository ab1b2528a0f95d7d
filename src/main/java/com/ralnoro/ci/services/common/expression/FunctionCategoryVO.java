package com.ralnoro.ci.services.common.expression;

import java.io.Serializable;
import java.util.List;

/**
 * ValueObject that holds a function category label and its children.
 * This class is used as a simple data holder.
 */
public class FunctionCategoryVO implements Serializable {
	private static final long serialVersionUID = 1L;

	public String label;
	public List<?> children;
}
