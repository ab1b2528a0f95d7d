/*
 * Holds one named attribute value for display, along with an indent level, a pre-formatted flag
 * and a required-custom-detail flag.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;

public class NodeAttributeDO extends BaseDO {

	private static final long serialVersionUID = 1;
	private String _name = null;
	private Object _value = null;
	private int _level = 0;
	private boolean _preFormatted = false;

	public NodeAttributeDO(String name, Object value) {
		this(name, value, 0);
	}

	public NodeAttributeDO(String name, Object value, int level) {
		setName(name);
		setValue(value);
		setLevel(level);
	}

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        this._name = name;
    }

    /**
     * Calls toString on the stored value, so a null value throws NullPointerException;
     * getValueAsObject returns it unconverted.
     */
    public String getValue() {
        return _value.toString();
    }

    /**
     * The value as stored, unformatted; null stays null.
     */
    public Object getValueAsObject() {
        return _value;
    }

    public void setValue(Object value) {
        this._value = value;
    }

    public int getLevel() {
        return _level;
    }

    public void setLevel(int level) {
        this._level = level;
    }

    /**
     * Unboxing means a null Integer throws NullPointerException here.
     */
    public void setLevel(Integer level) {
        this._level = level;
    }

    public boolean isPreFormatted() {
        return _preFormatted;
    }

    /**
     * This setter is the only place in the class that changes the flag, so it stays false unless
     * this is called.
     */
    public void setIsPreFormatted(boolean value) {
        this._preFormatted = value;
    }

    private boolean _requiredCustomDetail;

    public boolean isRequiredCustomDetail() {
        return _requiredCustomDetail;
    }

    public void setRequiredCustomDetail(boolean requiredCustomDetail) {
        _requiredCustomDetail = requiredCustomDetail;
    }
}
