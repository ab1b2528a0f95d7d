/*
 * Wraps a parse-tree node around a value of one of three types: numeric (1), boolean (2) or string
 * (3), with 0 meaning no type yet. The value lives in a lazily created ValueHolder that every
 * value method forwards to. Once a holder exists, its type is fixed. Writing a value of another
 * type throws. A NodeDelegate can be attached and linked back to this node.
 */
package com.ralnoro.analytics.simulation.block.math.formula;

/**
 * A extended class of {@link SimpleNode}.
 */
public abstract class SimpleNodeEx extends SimpleNode implements ValueHolder {
	/**
	 * Stays null until a type is set or a first non-null value is written. Every type query treats
	 * null as type 0 and as missing.
	 */
	private ValueHolder _valueHolder;
	private NodeDelegate _delegate;

	protected SimpleNodeEx(int id) {
		super(id);
	}

	protected SimpleNodeEx(QSimParser p, int id) {
		super(p, id);
	}
	
    public void setValueType(int type){
    	ValueHolder vh = null;
    	// Any type code outside 1 to 3 is rejected, including 0, so a node cannot be reset to
    	// untyped.
    	switch (type) {
    	case 1: vh = new ValueHolder.NumericValueHolder(); break;
    	case 2: vh = new ValueHolder.BooleanValueHolder(); break;
    	case 3: vh = new ValueHolder.StringValueHolder(); break;
    	default: throw new IllegalArgumentException("wrong value type");
    	}
    	setValueHolder(vh);
    }
	
    protected void setValueHolder(ValueHolder vh) {
        // Setting the same type again replaces the holder, so the earlier value is dropped. A
        // different type fails while the existing holder is kept.
        if (_valueHolder!=null && _valueHolder.getValueType()!=vh.getValueType()) {
            throw new IllegalStateException("value type is already set");
        }
        _valueHolder = vh;
    }

    protected ValueHolder getValueHolder() {
        return _valueHolder;
    }

    public int getValueType() {
        return _valueHolder!=null ? _valueHolder.getValueType() : 0;
    }

    public boolean isNumeric() {
        return _valueHolder!=null && _valueHolder.getValueType()==1;
    }

    public boolean isBoolean() {
        return _valueHolder!=null && _valueHolder.getValueType()==2;
    }

    public boolean isString() {
        return _valueHolder!=null && _valueHolder.getValueType()==3;
    }

    public void setValue(Object value) {
    	// A null value only marks the value missing. It never fixes a type, so an untyped node
    	// stays at type 0.
    	if (value==null){
    		if (_valueHolder!=null)
    			_valueHolder.setMissing();
    		return;
    	}
    	// On an untyped node the type comes from the value's class. For example, Integer 5 is a
    	// Number, so it selects type 1 and is stored as 5.0.
    	if (getValueType()==0) {
    		if (value instanceof Number)
    			setValueType(1);
    		else if (value instanceof Boolean)
    			setValueType(2);
    		else if (value instanceof String)
    			setValueType(3);
    		else
      			throw new IllegalArgumentException("wrong value type");
    	}
    	_valueHolder.setValue(value);
    }

    public void setValue(double value) {
        // These typed setters skip the check in setValueHolder. If a holder of another type
        // already exists, its inherited setter throws IllegalArgumentException.
        if(_valueHolder==null)
            _valueHolder = new NumericValueHolder();
        _valueHolder.setValue(value);
    }

    public void setValue(boolean value) {
        if(_valueHolder==null)
            _valueHolder = new BooleanValueHolder();
        _valueHolder.setValue(value);
    }

    public void setValue(String value) {
        if(_valueHolder==null)
            _valueHolder = new StringValueHolder();
        _valueHolder.setValue(value);
    }

    public Object getValue() {
		if (_valueHolder==null)
			return null;
		return _valueHolder.getValue();
    }

    public boolean isMissing() {
        // An untyped node counts as missing.
        return _valueHolder==null || _valueHolder.isMissing();
    }

    public void setMissing() {
        if(_valueHolder!=null)
            _valueHolder.setMissing();
    }

    public double getDoubleValue() {
        // This needs a holder of the matching type. With no holder it throws NullPointerException,
        // and with a holder of another type it throws IllegalArgumentException.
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

	/**
	 * Sets the {@link NodeDelegate} this {@link SimpleNodeEx} uses and makes this node its delegated node.
	 * @param delegate the {@link NodeDelegate} of this {@link SimpleNodeEx}.
	 */
    public void setDelegate(NodeDelegate delegate) {
        // The delegate must be non-null, because the back-link call on the next line dereferences
        // it.
        _delegate = delegate;
        _delegate.setDelegated(this);
    }
    
    public NodeDelegate getDelegate() {
        return _delegate;
    }
    
}
