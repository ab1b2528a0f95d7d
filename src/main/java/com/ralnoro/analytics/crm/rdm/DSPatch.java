package com.ralnoro.analytics.crm.rdm;

/**
 * One change of a batch update of the decision server's flows (a JSON patch operation: the operation,
 * the path of the value it changes, the new value).
 */
public class DSPatch {

	private String op;
	private String path;
	private Object value;

	public String getOp() {
		return op;
	}

	public void setOp(String op) {
		this.op = op;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
