/*
 * Pairs an id with a value holder that does the actual storage. The parser looks variables up by
 * id and hands their holder to variable nodes.
 */
package com.ralnoro.analytics.simulation.block.math.formula;

/**
 * Named value the parser resolves by id; every accessor forwards to the holder.
 */
public final class Variable implements ValueHolder {

    private ValueHolder _valueHolder;
    private String _id;

    /**
     * Keeps the given holder reference. A null holder behaves like MISSING_VALUE: isMissing is
     * true and getValueType reports MISSING_VALUE.
     */
    Variable(String id, ValueHolder valueHolder) {
        _id = id;
        _valueHolder = valueHolder;
    }

    /**
     * MISSING_VALUE leaves no holder, so isMissing() is true and the value accessors cannot be
     * used.
     */
    Variable(String id, int type) {
        // Each known type gets a fresh holder of its kind, and any other code throws before the id
        // is set.
        switch (type) {
            case ValueType.MISSING_VALUE:
                break;
            case ValueType.NUMERIC_VALUE:
                _valueHolder = new NumericValueHolder();
                break;
            case ValueType.BOOLEAN_VALUE:
                _valueHolder = new BooleanValueHolder();
                break;
            case ValueType.STRING_VALUE:
                _valueHolder = new StringValueHolder();
                break;
            default:
                throw new IllegalArgumentException("wrong value type");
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
     * With no holder, the type reads as MISSING_VALUE without asking a holder.
     */
    public int getValueType() {
        return _valueHolder == null ? ValueType.MISSING_VALUE : _valueHolder.getValueType();
    }

    public void setMissing() {
        _valueHolder.setMissing();
    }

    /**
     * A variable without a holder counts as missing.
     */
    public boolean isMissing() {
        return _valueHolder == null || _valueHolder.isMissing();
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

    /**
     * Untyped setter. How the object is converted is left to the holder.
     */
    public void setValue(Object value) {
        _valueHolder.setValue(value);
    }

    public Object getValue() {
        return _valueHolder.getValue();
    }
}
