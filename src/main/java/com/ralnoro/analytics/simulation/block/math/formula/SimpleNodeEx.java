/*
 * Parse-tree node that is also a ValueHolder, forwarding all value access to an internal typed
 * holder created on first use. The holder's type is fixed once chosen, either explicitly by
 * setValueType during validation or implicitly by the first non-null value stored. An optional
 * NodeDelegate is linked both ways to compute the node's value.
 */
package com.ralnoro.analytics.simulation.block.math.formula;

public abstract class SimpleNodeEx extends SimpleNode implements ValueHolder {
    private ValueHolder _valueHolder;
    private NodeDelegate _delegate;

    protected SimpleNodeEx(int id) {
        super(id);
    }

    protected SimpleNodeEx(QSimParser p, int id) {
        super(p, id);
    }

    /**
     * Always installs a fresh empty holder. Repeating the same type therefore discards the stored
     * value, and an unknown code throws.
     */
    public void setValueType(int type) {
        ValueHolder vh = null;
        switch (type) {
            case NUMERIC_VALUE:
                vh = new ValueHolder.NumericValueHolder();
                break;
            case BOOLEAN_VALUE:
                vh = new ValueHolder.BooleanValueHolder();
                break;
            case STRING_VALUE:
                vh = new ValueHolder.StringValueHolder();
                break;
            default:
                throw new IllegalArgumentException("wrong value type");
        }
        setValueHolder(vh);
    }

    protected void setValueHolder(ValueHolder vh) {
        // Switching to a holder of a different type is refused; a holder of the same type replaces
        // the current one.
        if (_valueHolder != null && _valueHolder.getValueType() != vh.getValueType()) {
            throw new IllegalStateException("value type is already set");
        }
        _valueHolder = vh;
    }
    protected ValueHolder getValueHolder() {
        return _valueHolder;
    }
    public int getValueType() {
        return _valueHolder != null ? _valueHolder.getValueType() : MISSING_VALUE;
    }

    public boolean isNumeric() {
        return _valueHolder != null && _valueHolder.getValueType() == NUMERIC_VALUE;
    }

    public boolean isBoolean() {
        return _valueHolder != null && _valueHolder.getValueType() == BOOLEAN_VALUE;
    }

    public boolean isString() {
        return _valueHolder != null && _valueHolder.getValueType() == STRING_VALUE;
    }

    public void setValue(Object value) {
        // Null marks the value missing and never creates a holder. A non-null value on an untyped
        // node picks the type from its class: Integer 3 creates a numeric holder that stores 3.0.
        if (value == null) {
            if (_valueHolder != null) {
                _valueHolder.setMissing();
            }
        } else {
            if (getValueType() == MISSING_VALUE) {
                if (value instanceof Number) {
                    setValueType(NUMERIC_VALUE);
                } else if (value instanceof Boolean) {
                    setValueType(BOOLEAN_VALUE);
                } else if (value instanceof String) {
                    setValueType(STRING_VALUE);
                } else {
                    throw new IllegalArgumentException("wrong value type");
                }
            }
            _valueHolder.setValue(value);
        }
    }

    public void setValue(double value) {
        // Creates a numeric holder only when none exists. With the holders defined in ValueHolder,
        // an existing boolean or string holder rejects a double with IllegalArgumentException.
        if (_valueHolder == null) {
            _valueHolder = new NumericValueHolder();
        }
        _valueHolder.setValue(value);
    }

    public void setValue(boolean value) {
        if (_valueHolder == null) {
            _valueHolder = new BooleanValueHolder();
        }
        _valueHolder.setValue(value);
    }

    public void setValue(String value) {
        if (_valueHolder == null) {
            _valueHolder = new StringValueHolder();
        }
        _valueHolder.setValue(value);
    }

    public Object getValue() {
        if (_valueHolder == null) {
            return null; 
        } else {
            return _valueHolder.getValue();
        }
    }

    public boolean isMissing() {
        // A node with no holder yet counts as missing.
        return _valueHolder == null || _valueHolder.isMissing();
    }

    public void setMissing() {
        if (_valueHolder != null) {
            _valueHolder.setMissing();
        }
    }

    /**
     * Requires a holder; each typed getter works only if the holder's type matches.
     */
    public double getDoubleValue() {
        return _valueHolder.getDoubleValue();
    }

    public boolean getBooleanValue() {
        return _valueHolder.getBooleanValue();
    }

    public String getStringValue() {
        return _valueHolder.getStringValue();
    }

    public boolean validate() {
        return true;
    }

    public void update() {
    }

    public void setDelegate(NodeDelegate delegate) {
        _delegate = delegate;
        // Binding fails if the delegate is already attached to another node.
        _delegate.setDelegated(this);
    }

    public NodeDelegate getDelegate() {
        return _delegate;
    }
}
