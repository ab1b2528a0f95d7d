/*
 * Typed storage for one formula value, either numeric, boolean or string, with a per-type notion
 * of missing. AbstractValueHolder makes every typed getter and setter throw. Each concrete holder
 * overrides only the pair for its own type, so a mismatched access fails fast. setValue(Object)
 * and getValue() give an untyped path used by SimpleNodeEx and the formula's result.
 */
package com.ralnoro.analytics.simulation.block.math.formula;

public interface ValueHolder extends ValueType {

    public int getValueType();

    public void setMissing();

    public boolean isMissing();

    public void setValue(double value);

    public void setValue(boolean value);

    public void setValue(String value);

    public double getDoubleValue();

    public boolean getBooleanValue();

    public String getStringValue();

    public void setValue(Object value);

    public Object getValue();

    public static abstract class AbstractValueHolder implements ValueHolder {

        public AbstractValueHolder() {
        }

        public void setValue(double value) {
            throw new IllegalArgumentException("wrong value type");
        }

        public void setValue(boolean value) {
            throw new IllegalArgumentException("wrong value type");
        }

        public void setValue(String value) {
            throw new IllegalArgumentException("wrong value type");
        }

        public double getDoubleValue() {
            throw new IllegalArgumentException("wrong value type");
        }

        public boolean getBooleanValue() {
            throw new IllegalArgumentException("wrong value type");
        }

        public String getStringValue() {
            throw new IllegalArgumentException("wrong value type");
        }

        public abstract void setValue(Object value);

        public abstract Object getValue();
    }

    /**
     * Missing is encoded as NaN, so storing a real NaN also reads as missing.
     */
    public static class NumericValueHolder extends AbstractValueHolder {
        private double _myValue;
        // Boxed copy of _myValue, reused by getValue() while the value is unchanged.
        private Double _tmpValue = new Double(0);

        public NumericValueHolder() {
        }

        public double getDoubleValue() {
            return _myValue;
        }

        public void setValue(double value) {
            _myValue = value;
        }

        public int getValueType() {
            return NUMERIC_VALUE;
        }

        public Object getValue() {
            // A new box is made only when the value changed. When missing, NaN never equals
            // itself, so every call allocates.
            if (_tmpValue.doubleValue() != _myValue) {
                _tmpValue = new Double(_myValue);
            }
            return _tmpValue;
        }

        public void setValue(Object value) {
            if (value == null) {
                setMissing();
            } else if (value.getClass() == Double.class) {
                _tmpValue = (Double) value;
                _myValue = _tmpValue.doubleValue();
            } else {
                _myValue = ((Number) value).doubleValue();
            }
        }

        public void setMissing() {
            _myValue = Double.NaN;
        }

        public boolean isMissing() {
            return Double.isNaN(_myValue);
        }
    }

    /**
     * Missing is tracked by a separate flag, which setting a boolean value clears; a new holder
     * starts not missing with value false.
     */
    public static class BooleanValueHolder extends AbstractValueHolder {
        private boolean _myValue;
        private boolean _isMissing;

        public BooleanValueHolder() {
        }

        public int getValueType() {
            return BOOLEAN_VALUE;
        }

        public boolean getBooleanValue() {
            return _myValue;
        }

        public void setValue(boolean value) {
            _myValue = value;
            _isMissing = false;
        }

        public Object getValue() {
            return _myValue ? Boolean.TRUE : Boolean.FALSE;
        }

        public void setValue(Object value) {
            if (value == null) {
                setMissing();
            } else {
                // Values that are not Boolean throw ClassCastException.
                setValue(((Boolean) value).booleanValue());
            }
        }

        public void setMissing() {
            _isMissing = true;
        }

        public boolean isMissing() {
            return _isMissing;
        }
    }

    /**
     * Missing is encoded as null, so a new holder starts missing.
     */
    public static class StringValueHolder extends AbstractValueHolder {
        private String _myValue;

        public StringValueHolder() {
        }

        public int getValueType() {
            return STRING_VALUE;
        }

        public String getStringValue() {
            return _myValue;
        }

        public void setValue(String value) {
            _myValue = value;
        }

        public Object getValue() {
            return _myValue;
        }

        public void setValue(Object value) {
            if (value == null) {
                setMissing();
            } else {
                // Any object is stored as its toString() form, so Double 2.5 becomes the string
                // "2.5".
                setValue(value.toString());
            }
        }

        public void setMissing() {
            _myValue = null;
        }

        public boolean isMissing() {
            return _myValue == null;
        }
    }
}
