package com.ralnoro.analytics.simulation.block.des.formula;

import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.math.formula.ValueHolder;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.entity.EntityType;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This variable's value resides on an input port or in an entity
 * attribute.
 *
 * @see Formula
 */
public class InputFormulaVariable extends FormulaVariable implements Cloneable 
{
    /**
     * Source codes accepted by setSource: the value comes from an input port or from an attribute
     * of the current entity.
     */
    public static final int PORT_SRC = 0;
    public static final int ENTITY_SRC = 1;

	// Error messages
	public static final String FORMULAVARIABLE_ERROR_MSG = "formulavariable.error.log.txt";
	public static final String ACQUIREVALUE_ERROR_MSG = "variable.acquire.value.error.log.txt";
	// secondary message
	public static final String UNKNOWN_VARIABLE_TYPE_MSG = "unknown.variable.type.log.txt";
	public static final String UNKNOWN_SOURCE_TYPE_MSG = "unknown.source.type.log.txt";
	public static final String NULL_VARIABLE_MSG = "null.variable.log.txt";
	public static final String NULL_ENTITY_MSG = "entity.null.log.txt";
	public static final String ATTRIBUTE_NOT_IN_ENTITY_MSG = "entity.doesnot.contain.attribute.log.txt";
	public static final String ATTRIBUTE_WRONG_TYPE_MSG = "entity.attribute.wrong.type.log.txt";
	public static final String ATTRIBUTE_NAME_NULL_MSG = "entity.attribute.name.null.log.txt";
	public static final String INPUT_PORT_MISSING_MSG = "missing.input.port.log.txt";

	private int _source;
	private InPort _inport = null;
	private Entity _entity = null;
	private String _attrType;
	private EntityType _entityType;
	/**
	 * A value of -1 means no attribute index has been resolved yet. A resolved index is valid only
	 * for _entityType.
	 */
	private int _attrIndex = -1;
	/**
	 * Non-null only after rebuildValueHolder(true). While set, port values are fetched when the
	 * formula reads them, not in acquireValue.
	 */
	private LazyValueHolder _lazyValueHolder; 	   
	
	/**
	 * Interface used to provide a way to set which value is acquired 
	 * and which should be used.    
	 */
	private interface LazyValueHolder extends ValueHolder {
		
		public void setAcquiringHint( int acquiringHint );
		public int getAcquiringHint( );

	}
	/**
	 * This value holder will first attempt to retrieve the value of its 
	 * variable when a numeric is requested. This is used when the
	 * entry for the variable is not known and a local numeric
	 * value holder is needed.  
	 */
	private class LazyNumericValueHolder extends ValueHolder.NumericValueHolder
												implements LazyValueHolder {
		
		/**
		 * Until a hint is set, the first read uses the latest known port value.
		 */
		int _acquiringHint = GETTING;
		boolean _isAcquired = false;
		
		public LazyNumericValueHolder() { super(); }  
		
		public void setAcquiringHint( int acquiringHint ) { 
			_acquiringHint = acquiringHint; 
			// Unlike the other lazy holders, REUSING leaves _isAcquired unchanged, so a value
			// already fetched is served again without touching the port.
			if( acquiringHint != REUSING )
				_isAcquired = false;
		}
		public int getAcquiringHint( ) { return _acquiringHint; }

		public Object getValue()
		{
			// The port is read at most once per setAcquiringHint call. If acquireInputPortValue
			// throws, the flag stays false and the next read tries again.
			if( !_isAcquired ) {
				setValue( acquireInputPortValue(getAcquiringHint()) );
				_isAcquired = true;
			}
			return super.getValue();
		}
		public double getDoubleValue()
		{
			if( !_isAcquired ) {
				setValue( acquireInputPortValue(getAcquiringHint()) );
				_isAcquired = true;
			}
			return super.getDoubleValue();
		}
		
	}

	/**
	 * This value holder will first attempt to retrieve the value of its 
	 * variable when a String is requested. This is used when the
	 * entry for the variable is not known and a local String
	 * value holder is needed.  
	 */
	private class LazyStringValueHolder extends ValueHolder.StringValueHolder
												implements LazyValueHolder {
		
		int _acquiringHint = GETTING;
		boolean _isAcquired = false;
		
		public LazyStringValueHolder() { super(); }  
		
		public void setAcquiringHint( int acquiringHint ) { 
			_acquiringHint = acquiringHint; 
			// Any hint, REUSING included, forces the next read to fetch again. With REUSING
			// stored, that fetch takes the latest port value.
			_isAcquired = false;
		}
		public int getAcquiringHint( ) { return _acquiringHint; }

		public Object getValue()
		{
			if( !_isAcquired ) {
				setValue( acquireInputPortValue(getAcquiringHint()) );
				_isAcquired = true;
			}
			return super.getValue();
		}
		public String getStringValue()
		{
			if( !_isAcquired ) {
				setValue( acquireInputPortValue(getAcquiringHint()) );
				_isAcquired = true;
			}
			return super.getStringValue();
		}
		
	}

	/**
	 * This value holder will first attempt to retrieve the value of its 
	 * variable when a boolean is requested. This is used when the
	 * entry for the variable is not known and a local boolean
	 * value holder is needed.  
	 */
	private class LazyBooleanValueHolder extends ValueHolder.BooleanValueHolder
												implements LazyValueHolder {
		
		int _acquiringHint = GETTING;
		boolean _isAcquired = false;
		
		public LazyBooleanValueHolder() { super(); }  
		
		public void setAcquiringHint( int acquiringHint ) { 
			_acquiringHint = acquiringHint; 
			_isAcquired = false;
		}
		public int getAcquiringHint( ) { return _acquiringHint; }

		public Object getValue()
		{
			if( !_isAcquired ) {
				setValue( acquireInputPortValue(getAcquiringHint()) );
				_isAcquired = true;
			}
			return super.getValue();
		}
		public boolean getBooleanValue()
		{
			if( !_isAcquired ) {
				setValue( acquireInputPortValue(getAcquiringHint()) );
				_isAcquired = true;
			}
			return super.getBooleanValue();
		}
	}

	/**
	 * This value holder provides a place to hold a simple object of any type.
	 */
	class ObjectValueHolder extends ValueHolder.AbstractValueHolder
	{
		private Object _myValue;

		public int getValueType() { return OBJECT_VALUE; }
		public Object getValue() { return _myValue; }
		public void setValue( Object value )
		{
			if( value == null )
				setMissing();
			else
				_myValue = value;
		}
		public void setMissing() { _myValue = null; }
		public boolean isMissing() { return _myValue==null; }
	}

	/**
	 * This value holder will first attempt to retrieve the value of its 
	 * variable when a Object is requested. This is used when the
	 * entry for the variable is not known and a local object
	 * value holder is needed.  
	 */
	class LazyObjectValueHolder extends ObjectValueHolder
							implements LazyValueHolder {
		
		int _acquiringHint = GETTING;
		boolean _isAcquired = false;
		
		LazyObjectValueHolder() { super(); }  
		
		public void setAcquiringHint( int acquiringHint ) { 
			_acquiringHint = acquiringHint; 
			_isAcquired = false;
		}
		public int getAcquiringHint( ) { return _acquiringHint; }

		public Object getValue()
		{
			if( !_isAcquired ) {
				setValue( acquireInputPortValue(getAcquiringHint()) );
				_isAcquired = true;
			}
			return super.getValue();
		}
	}

    /**
     * super() already dispatches to the overriding setType. _attrType has no field initializer, so
     * the value set there is kept. _inport, _entity and _attrIndex are reinitialized after super()
     * returns.
     */
    public InputFormulaVariable()
    {
        super();
        _attrType="Number";
        _source = ENTITY_SRC; 
    }
    /**
     * super(name, type) runs the overriding setType, so _attrType already matches the given type.
     */
    public InputFormulaVariable( String name, int type, int source )
    {
        super( name, type );
        setSource( source );
    }

    /**
     * The entity, the cached attribute lookup and any lazy holder are not copied. _source is
     * copied without going through setSource.
     */
    public InputFormulaVariable( InputFormulaVariable fvar )
    {
        super( fvar );
        _source = fvar.getSource();
        _inport = fvar.getInPort();
    }
    
    /**
     * _attrType must equal the entity's attribute type name. Boolean variables are matched against
     * "Object" attributes, not a boolean type.
     */
    public void setType( int type ) throws IllegalArgumentException
    { 
    	super.setType( type );

    	switch(_type) {
			case NUMERIC_VALUE:
				_attrType = "Number";
				break;
			case BOOLEAN_VALUE:
			case OBJECT_VALUE:
				_attrType = "Object";
				break;
			case STRING_VALUE:
				_attrType = "String";
				break;
			default: {
				String msg = Formula.getResourceString( Formula.class, "formulavariable.error.log.txt",
														Formula.getResourceString(Formula.class, "unknown.variable.type.log.txt"));
				throw new IllegalArgumentException( msg );
			}
		}
    }
    public void setSource( int src ) throws IllegalArgumentException
    {
    	if( src == ENTITY_SRC || src == PORT_SRC ) {
    		_source = src;
    	}
    	else { 
    		String msg = Formula.getResourceString( Formula.class, "formulavariable.error.log.txt",
    				Formula.getResourceString(Formula.class, "unknown.source.type.log.txt"));
    	throw new IllegalArgumentException( msg );
    	}
    }
    public int getSource() { return _source; }
    public void addInPort( InPort inport ) { _inport = inport; }
    public InPort getInPort() { return _inport; }
    public void setEntity( Entity e ) { _entity = e; }

    /**
     * Forgets the entity and the cached attribute lookup, so each run resolves the attribute index
     * again.
     */
    public void start()
    {
    	super.start();
    	_entity = null;
    	_entityType = null;
    	_attrIndex = -1;
    }
    /**
     * Ask simulation block to read the value from the corresponding entity attribute or 
     * input ports. 
     * 
     * @param acquiringHint   Hint specifying how this block should acquire a value.
     *                        Valid values are:
     *                        <br>  PULLING -  Attempt pulling its input
     *                        <br>  GETTING  -  Get latest known input value
     *                        <br>  PEEKING  -  Attempt peeking inputs, if fail, getting
     *                        <br>  REUSING  -  Do not acquire any input value
     * 
     */ 
    public boolean acquireValue(int acquiringHint) throws IllegalStateException, NullPointerException
    {
   		// The base check handles a missing Variable for numeric, string and boolean types.
   		if( !super.acquireValue(acquiringHint) )
   			return false;   
    		
		if(acquiringHint == REUSING) {
			// Only a port-sourced lazy holder needs the hint. An entity-sourced value simply stays
			// as last set.
			if( _source == PORT_SRC && _lazyValueHolder != null )
				_lazyValueHolder.setAcquiringHint( REUSING );
			return true;
		}
		
   		if(_source==ENTITY_SRC) {
   			if(_entity == null) {
   				// With no entity, GETTING accepts the value already held if it is not missing.
   				if( acquiringHint == GETTING && _variable.isMissing()==false )
   					return true;
	    		String msg = Formula.getResourceString( Formula.class, "variable.acquire.value.error.log.txt",
	    												Formula.getResourceString(Formula.class, "entity.null.log.txt"));
				Logger logger;
				if( _formulaBlock==null || (logger = _formulaBlock.getLogger())==null )
					throw new IllegalStateException( msg );
				logger.log(Level.SEVERE, msg, this);
				return true;
   			}
   			// The lookup is cached per entity type. Consecutive entities of the same type reuse
   			// the index, and a different type forces a new lookup.
   			if( _entityType != _entity.getType() || _attrIndex < 0 ) {
   				// The index is reset before the lookup, so a lookup interrupted by an exception
   				// leaves it unresolved.
   				_entityType = _entity.getType(); _attrIndex = -1;
	   			
   		  		if(_name==null) {
		    		String msg = Formula.getResourceString( Formula.class, "variable.acquire.value.error.log.txt",
		    												Formula.getResourceString(Formula.class, "entity.attribute.name.null.log.txt"));
					Logger logger;
					if( _formulaBlock==null || (logger = _formulaBlock.getLogger())==null )
						throw new IllegalStateException( msg );
					logger.log(Level.SEVERE, msg, this);
		    	}
		   	
		    	int eIndex = _entity.getAttributeIndex( _name );    		
		    	if(eIndex < 0) {
		    		// or throw a java.lang.IllegalStateException
		    		String msg = Formula.getResourceString( Formula.class, "variable.acquire.value.error.log.txt",
															Formula.getResourceString(Formula.class, "entity.doesnot.contain.attribute.log.txt"));
					Logger logger;
					if( _formulaBlock==null || (logger = _formulaBlock.getLogger())==null )
						throw new IllegalStateException( msg );
					logger.log(Level.SEVERE, msg, this);
		   		}
		    	if(_attrType.equals(_entity.getAttributeType( eIndex )) == false) {
		    		// or throw a java.lang.IllegalStateException
		    		String msg = Formula.getResourceString( Formula.class, "variable.acquire.value.error.log.txt",
		    												Formula.getResourceString(Formula.class, "entity.attribute.wrong.type.log.txt"));
					Logger logger;
					if( _formulaBlock==null || (logger = _formulaBlock.getLogger())==null )
						throw new IllegalStateException( msg );
					logger.log(Level.SEVERE, msg, this);
		    	}
   		  		_attrIndex = eIndex;
   			}

   			_variable.setValue( _entity.getAttribute( _attrIndex ) );
    	}
    	else if(_source==PORT_SRC) {
    		if(_inport == null) {
		    	// throw a java.lang.NullPointerException
		    	String msg = Formula.getResourceString( Formula.class, "variable.acquire.value.error.log.txt",
														Formula.getResourceString(Formula.class, "missing.input.port.log.txt"));
				Logger logger;
				if( _formulaBlock==null || (logger = _formulaBlock.getLogger())==null )
					throw new NullPointerException( msg );
				logger.log(Level.SEVERE, msg, this);
		   	}
    		
    		// With a lazy holder, the port is read only when the formula reads the value.
    		// Otherwise it is read now.
    		if( _lazyValueHolder != null )
    			_lazyValueHolder.setAcquiringHint( acquiringHint );
    		else
    			_variable.setValue( acquireInputPortValue(acquiringHint) );
		}
		else {
    		String msg = Formula.getResourceString( Formula.class, "variable.acquire.value.error.log.txt",
    												Formula.getResourceString(Formula.class, "unknown.source.type.log.txt"));
			Logger logger;
			if( _formulaBlock==null || (logger = _formulaBlock.getLogger())==null )
				throw new IllegalStateException( msg );
			logger.log(Level.SEVERE, msg, this);
		}

		return true;
    }
//-----------------------------------------------------------------------------------------------------------
	 /**
     * To allow variable's requester to acquire value based on certain acquiring hint.
     * 
     * @param acquiringHint   Hint specifying how this block should acquire a value.
     *                        Valid values are:
     *                        <br>  PULLING -  Attempt pulling its input
     *                        <br>  GETTING  -  Get latest known input value
     *                        <br>  PEEKING  -  Attempt peeking inputs, if fail, getting
     *                        <br>  REUSING  -  Do not acquire any input value
     * 
     */ 
	protected Object acquireInputPortValue(int acquiringHint) {
		Object value;
        // PEEKING first sends a "need_to_peek" message upstream carrying the current entity. A
        // reply with return type "notify" supplies the value. Any other reply falls back to the
        // latest port value.
        if( acquiringHint == PEEKING ) 
        { //  peek input
        	// send upstream message to check if we need it
			Message simMsg = new Message(getInPort(), "need_to_peek", Double.NaN, _entity );
			getInPort().fireMessageUpstream( simMsg );
			if( "notify".equals(simMsg.getReturnType()) ) {
				value = simMsg.getReturnValue();
			} else
				value = getInPort().getValue();
        } 
        else if ( acquiringHint == PULLING )
        { // Pull the input
          // Pulling passes the current entity, which may be null.
          value = getInPort().pull(_entity);
        }
        else 
        { // get the input value
        	// GETTING, REUSING and any unlisted hint all read the latest known port value.
        	value = getInPort().getValue();
        }
        
        return value;
	}

	/**
	 * Builds a holder matching the current type. It is not attached to the Variable here.
	 */
	protected ValueHolder rebuildValueHolder( boolean isLazy ) {
		ValueHolder valueHolder = null;
		// Cleared first so that a non-lazy rebuild sends acquireValue back to eager port reads.
		_lazyValueHolder = null;
		if( isLazy ) {
			switch( getType() ) {
				case NUMERIC_VALUE:
					_lazyValueHolder = new LazyNumericValueHolder();
					break;
				case BOOLEAN_VALUE:
					_lazyValueHolder = new LazyBooleanValueHolder();
					break;
				case STRING_VALUE:
					_lazyValueHolder = new LazyStringValueHolder();
					break;
				case OBJECT_VALUE:
					_lazyValueHolder = new LazyObjectValueHolder( );
					break;
			}
			valueHolder = _lazyValueHolder;
		}
		else
			switch( getType() ) {
				case NUMERIC_VALUE:
					valueHolder = new ValueHolder.NumericValueHolder(); break;
				case BOOLEAN_VALUE:
					valueHolder = new ValueHolder.BooleanValueHolder(); break;
				case STRING_VALUE:
					valueHolder = new ValueHolder.StringValueHolder(); break;
				case OBJECT_VALUE:
					valueHolder = new ObjectValueHolder( ); break;
			}
		
		return valueHolder;
	}
//-----------------------------------------------------------------------------------------------------------
	public Object clone() throws CloneNotSupportedException {
		// The clone is shallow and shares the port, entity, Variable and lazy holder. Inner lazy
		// holders stay bound to the original instance, so they fetch through the original's port
		// and entity.
		return super.clone();
	}
}
