package com.ralnoro.analytics.simulation.block.des.formula;

import com.ralnoro.analytics.simulation.block.math.formula.Variable;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class is an abstract way to access, in a Formula block, a vaiable's
 * name, type, and value.  Extensions of this type of variable specify where
 * the variable's value resides: an input port, or an entity attribute.
 *
 * @see Formula
 */
public class FormulaVariable implements Cloneable
{ 
    /**
     * Default names are this prefix followed by the instance id, e.g. ids 0 and 1 give
     * FormulaVariable0 and FormulaVariable1.
     */
    public static final String DEFAULT_NAME = "FormulaVariable";
    /**
     * Shared across all instances. Each no-arg construction takes the next value, including those
     * reached through this() from the named constructor.
     */
    private static int ID=0;
    
    /**
     * Type codes must stay contiguous from 1 to 4, because setType accepts a type by range check
     * alone.
     */
    public static final int NUMERIC_VALUE = 1;
    public static final int BOOLEAN_VALUE = 2;
    public static final int STRING_VALUE =  3;
    public static final int OBJECT_VALUE = 4;

    /**
     * Acquiring hints are passed to acquireValue; see the description there.
     */
    public static final int PULLING = 0;
    public static final int GETTING = 1;
    public static final int PEEKING = 2;
    public static final int REUSING = 3;
    
	// Error messages
	public static final String FORMULAVARIABLE_ERROR_MSG = "formulavariable.error.log.txt";
	public static final String ACQUIREVALUE_ERROR_MSG = "variable.acquire.value.error.log.txt";
	// secondary message
	public static final String UNKNOWN_VARIABLE_TYPE_MSG = "unknown.variable.type.log.txt";
	public static final String NULL_VARIABLE_MSG = "null.variable.log.txt";
	
    protected String _name;
    protected int _type;
    protected Object _subtype; 

    protected Variable _variable;
    protected Formula _formulaBlock;
	private int _id;

    /**
     * A new variable starts numeric, unattached to any Variable or Formula block, with a unique
     * default name.
     */
    public FormulaVariable()
    {
    	_id = ID++;
		setName(DEFAULT_NAME+Integer.toString(_id));
        setType(NUMERIC_VALUE);
        _variable = null;
        _formulaBlock = null;
    }
    public FormulaVariable( String name, int type )
    {
        // Still consumes an id from the shared counter, even though the default name is replaced
        // next.
        this();
        setName( name );
        setType( type );
    }

    /**
     * Does not call this(), so no new id is consumed and the copy keeps the source's id. The
     * Variable, Formula block and subtype are not copied.
     */
    public FormulaVariable( FormulaVariable fvar )
    {
        setName( fvar.getName() );
        setType( fvar.getType() );
        setId( fvar.getId() );
    }
    public String getName() { return _name; }
    /**
     * Surrounding whitespace is dropped, so " x " and "x" name the same variable. A null name
     * throws NullPointerException here.
     */
    public void setName( String name ) { _name = name.trim(); }
    
    public int getType() { return _type; }
    public void setType( int type ) throws IllegalArgumentException
    { 
    	if( type >= NUMERIC_VALUE && type <= OBJECT_VALUE ) {
    		_type = type; 
			// The default subtype is set only when none exists, so a subtype chosen earlier
			// survives a change back to OBJECT_VALUE.
			if(type == OBJECT_VALUE && getSubtype() == null )
				setSubtype("java.lang.Object.class");
    	}
    	else 
    	{ 
    		String msg = Formula.getResourceString( Formula.class, "formulavariable.error.log.txt",
    												Formula.getResourceString(Formula.class, "unknown.variable.type.log.txt"));
        	throw new IllegalArgumentException( msg );
    	}
    }
    
    public void setSubtype(Object subtype) { _subtype = subtype; }
    public Object getSubtype() { return _subtype; }
    
    public int getId() { return _id; }
    protected void setId(int id) { _id = id; }
    
    public void setFormula( Formula formula ) { _formulaBlock = formula; }

    public void start()
    {
    }
    public void addVariable( Variable var ) { _variable = var; }
    public Variable getVariable() { return _variable; }

    /**
     * Ask simulation block to fill in the value of the variable.
     * 
     * @param acquiringHint   Hint specifying how this block should acquire a value.
     *                        Valid values are:
     *                        <br>  PULLING -  Attempt pulling its input
     *                        <br>  GETTING  -  Get latest known input value
     *                        <br>  PEEKING  -  Attempt peeking inputs, if fail, getting
     *                        <br>  REUSING  -  Do not acquire any input value
     * 
     */ 
    public boolean acquireValue(int acquiringHint) throws IllegalStateException
    { 
        // For certain simulation blocks, they need to retrieve values of entity attributes or
        // input ports before passing it to VM to evaluate the formula expression. 
        // This method is to give the simulation block a chance to acquire the value of the variable. 
        // If a simulation block overwrites this method, the value needs to be filled
        // in the variable's value holder via the variable's method setValue
        //
         
		if(_variable == null && (getType()==NUMERIC_VALUE || getType()==STRING_VALUE
								 || getType()==BOOLEAN_VALUE) ) {
			// a missing numeric, string, or boolean value -- throw an exception
    		String msg = Formula.getResourceString( Formula.class, "variable.acquire.value.error.log.txt",
    												Formula.getResourceString(Formula.class, "null.variable.log.txt"));
			// An error is thrown only when no logger is reachable. Otherwise it is logged as
			// SEVERE and the method still returns true.
			Logger logger;
			if( _formulaBlock==null || (logger = _formulaBlock.getLogger())==null )
				throw new IllegalStateException( msg );
			logger.log(Level.SEVERE, msg, this);
		}
		
    	return true;
    }
}
