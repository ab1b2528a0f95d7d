/*
 * Defines the value storage used by formula nodes and variables. There is one holder class per
 * type code, and a holder never changes type. The base class throws on every typed accessor, and
 * each concrete holder overrides only the accessors for its own type. The generic setValue(Object)
 * maps null to missing and converts other values to the holder's type. Each holder marks a value
 * as missing in its own way.
 */
package com.ralnoro.analytics.simulation.block.math.formula;

/**
 * Defines methods for objects that hold value and <tt>ValueType</tt>.
 * @see ValueHolder.AbstractValueHolder
 */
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

    /**
     * A typed getter or setter that is not overridden throws IllegalArgumentException. For
     * example, getBooleanValue() on a numeric holder throws.
     */
    public static abstract class AbstractValueHolder implements ValueHolder {
        public void setValue(double value){
            throw new IllegalArgumentException("wrong value type");
        }

        public void setValue(boolean value){
            throw new IllegalArgumentException("wrong value type");
        }

        public void setValue(String value){
            throw new IllegalArgumentException("wrong value type");
        }

        public double getDoubleValue(){
            throw new IllegalArgumentException("wrong value type");
        }

        public boolean getBooleanValue(){
            throw new IllegalArgumentException("wrong value type");
        }

        public String getStringValue(){
            throw new IllegalArgumentException("wrong value type");
        }
        
        public abstract void setValue(Object value);
        
        public abstract Object getValue();
    }

	static class NumericValueHolder extends AbstractValueHolder{
		/**
		 * NaN marks the value as missing, so setting NaN also makes the holder missing. A new
		 * holder starts at 0.0 and is not missing.
		 */
		private double _myValue;
		private Double _tmpValue = new Double(0.0);;
		
		public double getDoubleValue(){return _myValue;}
		public void setValue(double value){_myValue = value;}
		public int getValueType(){return 1;}
		public Object getValue(){
			// The cached Double is reused until the value changes. Because NaN != NaN, each call
			// on a missing value creates a new Double.
			if (_tmpValue.doubleValue()!=_myValue)
				_tmpValue = new Double(_myValue);
			return _tmpValue;
		}
		public void setValue(Object value){
        	if (value == null) {
        		setMissing();
        	}else if (value.getClass()==Double.class){
        		_tmpValue = (Double)value;
        		_myValue = _tmpValue.doubleValue();
        	}else{
        		_myValue = ((Number)value).doubleValue();
        	}
		}
		public void setMissing(){ _myValue = Double.NaN; }
		public boolean isMissing(){ return Double.isNaN(_myValue); }
	}
	
	static class BooleanValueHolder extends AbstractValueHolder{
		/**
		 * The missing flag is separate from the value and starts false. A new holder therefore
		 * reports false and is not missing.
		 */
		private boolean _myValue, _isMissing;
		public int getValueType(){return 2;}
		public boolean getBooleanValue(){return _myValue;}
		public void setValue(boolean value){_myValue = value; _isMissing = false;}
		/**
		 * This returns the stored boolean even when the holder is marked missing.
		 */
		public Object getValue(){return _myValue?Boolean.TRUE:Boolean.FALSE;}
		public void setValue(Object value){
			if (value==null){
				setMissing();
				return;
			}
			setValue(((Boolean)value).booleanValue());
		}
		public void setMissing(){  _isMissing = true; }
		public boolean isMissing(){ return _isMissing; }
	}
	
	static class StringValueHolder extends AbstractValueHolder{
		private String _myValue;
		public int getValueType() { return 3; }
		public String getStringValue(){return _myValue;}
		public void setValue(String value) {_myValue = value;}
		public Object getValue(){return _myValue;}
		public void setValue(Object value){
			if (value==null){
				setMissing();
				return;
			}
			// Any non-null object is accepted and stored through toString(). For example, Integer
			// 7 becomes "7".
			setValue(value.toString());
		}
		/**
		 * Null serves as the missing marker, so a new holder starts out missing.
		 */
		public void setMissing(){ _myValue = null; }
		public boolean isMissing(){ return _myValue==null; }
	}
}
