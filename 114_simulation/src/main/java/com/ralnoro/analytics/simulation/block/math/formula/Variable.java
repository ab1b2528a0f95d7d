package com.ralnoro.analytics.simulation.block.math.formula;

/**
 * An instance of the <tt>Variable</tt> class represents a named variable holding a value.
 */

public final class Variable implements ValueHolder{
    private ValueHolder _valueHolder;
    private String _id;

    /**
     * The holder is kept as given. Values set here are seen by anything else holding the same
     * holder.
     */
    Variable(String id, ValueHolder valueHolder) {
        _id = id;
        _valueHolder = valueHolder;
    }

    /**
     * Type 0 leaves the variable without a holder. isMissing then returns true and getValueType
     * returns 0, while every other accessor throws NullPointerException.
     */
    Variable(String id, int type) {
    	switch (type) {
    	case 0: break;
    	case 1: _valueHolder = new NumericValueHolder(); break;
    	case 2: _valueHolder = new BooleanValueHolder(); break;
    	case 3: _valueHolder = new StringValueHolder(); break;
    	default: throw new IllegalArgumentException("wrong value type");
    	}
        _id = id;
    }

    final ValueHolder getValueHolder() {
        return _valueHolder;
    }

    public String getId() {
        return _id;
    }

    /**
     * Returns value type of this variable.
     * @return value type of this variable.
     * @see ValueType
     */
    public int getValueType() {
        return _valueHolder==null ? 0 : _valueHolder.getValueType();
    }

    public void setMissing() {
    	_valueHolder.setMissing();
    }

    public boolean isMissing() {
    return _valueHolder==null || _valueHolder.isMissing();
    }

    public void setValue(double value) {
    	_valueHolder.setValue(value);
    }

    public void setValue(boolean value) {
    	_valueHolder.setValue(value);
    }

    public void setValue(String value) {
    	_valueHolder.setValue(value);
    }

    public double getDoubleValue() {
    	return _valueHolder.getDoubleValue();
    }

    public boolean getBooleanValue() {
    	return _valueHolder.getBooleanValue();
    }

    public String getStringValue() {
    	return _valueHolder.getStringValue();
    }

	public void setValue(Object value) {
		_valueHolder.setValue(value);
	}

	public Object getValue() {
		return _valueHolder.getValue();
	}

}
