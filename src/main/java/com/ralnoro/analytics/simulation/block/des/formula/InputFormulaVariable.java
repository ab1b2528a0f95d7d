package com.ralnoro.analytics.simulation.block.des.formula;

import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.math.formula.ValueHolder;
import com.ralnoro.analytics.simulation.entity.Entity;
import com.ralnoro.analytics.simulation.entity.EntityType;

import java.util.logging.Level;
import java.util.logging.Logger;

public class InputFormulaVariable extends FormulaVariable implements Cloneable {
    public final static int PORT_SRC = 0; // source from port
    public final static int ENTITY_SRC = 1; // source from entity
    public final static String FORMULAVARIABLE_ERROR_MSG = "formulavariable.error.log.txt";
    public final static String ACQUIREVALUE_ERROR_MSG = "variable.acquire.value.error.log.txt";
    public final static String UNKNOWN_VARIABLE_TYPE_MSG = "unknown.variable.type.log.txt";
	 public final static String UNKNOWN_SOURCE_TYPE_MSG = "unknown.source.type.log.txt";
	 public final static String NULL_VARIABLE_MSG = "null.variable.log.txt";
	 public final static String NULL_ENTITY_MSG = "entity.null.log.txt";
	 public final static String ATTRIBUTE_NOT_IN_ENTITY_MSG = "entity.doesnot.contain.attribute.log.txt";
	 public final static String ATTRIBUTE_WRONG_TYPE_MSG = "entity.attribute.wrong.type.log.txt";
	 public final static String ATTRIBUTE_NAME_NULL_MSG = "entity.attribute.name.null.log.txt";
	 public final static String INPUT_PORT_MISSING_MSG = "missing.input.port.log.txt";

	 private int _source;
	 private InPort _inport = null;
	 private Entity _entity = null;
	 private String _attrType;
	 private EntityType _entityType;
    private int _attrIndex = -1;
    private LazyValueHolder _lazyValueHolder;
    
    private interface LazyValueHolder extends ValueHolder {
        void setAcquiringHint(int hint);
        int getAcquiringHint();
    }

    /**
     * Constructs an <code>InputFormulaVariable</code>, whose attribute type is
     * set to numeric, and its source is set to {@link InputFormulaVariable#ENTITY_SRC}.
     * <p>The name and value can be set later by {@link #setName(String) setName}
     * and {@link FormulaVariable#setValue(Object) setValue}.
     */
    public InputFormulaVariable() {
        super();
        _attrType = "Number";
        _source = ENTITY_SRC;
    }

    /**
      * Creates an <code>InputFormulaVariable</code> with the specified name,
      * value type, and value source.
      * @param name Name of the input variable.
      * @param type Type of the input variable. It must be one of the following
      * four: <code>NUMERIC</code>, <code>STRING</code>, <code>OBJECT</code>, or <code>BOOLEAN</code>.
      * @param source Source of the input variable's value. It must be one of
      * the following two: <code>ENTITY_SRC</code> or <code>PORT_SRC</code>.
      */
    public InputFormulaVariable(String name, int type, int source) {
        super (name, type);
        setSource(source);
    }

    /**
     * Creates an <code>InputFormulaVariable</code> from the given one.
     * @param fvar The <code>InputFormulaVariable</code> from which the new one is built.
     */
    public InputFormulaVariable(InputFormulaVariable fvar) {
        // Copies the source and port only; the entity and the cached attribute index are runtime
        // state and are set again before use.
        super(fvar);
        _source = fvar.getSource();
        _inport = fvar.getInPort();
    }

    /**
     * Sets the type of the variable.
     * @param type Type of the variable. It must be one of the following four:
     * <code>NUMERIC</code>, <code>STRING</code>, <code>OBJECT</code>, or <code>BOOLEAN</code>.
     *
     */
    public void setType(int type) throws IllegalArgumentException {
        super.setType(type);
        // Each type code maps to the attribute type name that entity attributes are checked
        // against in acquireValue().
        switch (_type) {
        case 1:
            _attrType = "Number";
            break;
        case 2:
        case 4:
            _attrType = "Object";
            break;
        case 3:
            _attrType = "String";
            break;
        default:
            String msg = Formula.getResourceString(Formula.class, FORMULAVARIABLE_ERROR_MSG, Formula.getResourceString(Formula.class, UNKNOWN_VARIABLE_TYPE_MSG));
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * Sets the source of the variable's value. Set it to {@link InputFormulaVariable#ENTITY_SRC}
     * to read it from an entity, or set it to {@link InputFormulaVariable#PORT_SRC} to read
     * it from an input port.
     * <p>If set to read from an entity, the variable's name is used as the attribute name
     * whose value is read from the entity assigned by {@link #setEntity(Entity)}.</p>
     * <p>If set to read from an input port, the input port must be given by
     * {@link InputFormulaVariable#addInPort(InPort)}.</p>
     * @param source Source of the variable's value. It must be one of the following two: <code>ENTITY_SRC</code> or <code>PORT_SRC</code>.
     * @throws IllegalArgumentException if source is neither <code>ENTITY_SRC</code> nor <code>PORT_SRC</code>.
     */
    public void setSource(int source) throws IllegalArgumentException {
        if (source != ENTITY_SRC && source != PORT_SRC) {
            String msg = Formula.getResourceString(Formula.class, FORMULAVARIABLE_ERROR_MSG, Formula.getResourceString(Formula.class, UNKNOWN_SOURCE_TYPE_MSG));
            throw new IllegalArgumentException(msg);
        }
        _source = source;
    }

    /**
	 * Returns the source of the variable's value, which can be set by {@link #InputFormulaVariable(String, int, int)}
     * and {@link #setSource(int)}.
     */
    public int getSource() {
        return _source;
    }

    /**
     * Sets the input port, from which the variable's value is read.
     * This method is only relevant when the source of the variable's value is set to {@link InputFormulaVariable#PORT_SRC}
     * @param inport An input port from which the variable's value is read.
     */
    public void addInPort(InPort inport) {
        _inport = inport;
    }

    /**
     * Gets the input port, from which the variable's value is read. It can be
     * set by {@link #addInPort(InPort)}.
     */
    public InPort getInPort() {
        return _inport;
    }

    /**
     * Sets the entity, from whose attribute (denoted by the variable's name)
     * the variable's value is read, for which the attribute type
     * is consistent with the type of this variable.
     * @param e An entity, which has an attribute denoted by the variable's name.
     */
    public void setEntity(Entity e) {
        _entity = e;
    }

    /**
     * Drops the entity and the cached attribute index so the first read of each run resolves the
     * attribute again.
     */
    public void start() {
        super.start();
        _entity = null;
        _entityType = null;
        _attrIndex = -1;
    }

	/**
    * Acquires the variable's value.
    * @return <code>false</code> if {@link FormulaVariable#acquireValue(int)} returns <code>false</code>, otherwise <code>true</code>.
    * @throws IllegalStateException if no logger is available AND
    * <ul>
    * <li>source of the value is {@link InputFormulaVariable#ENTITY_SRC} AND
    * <ul>
    * <li><code>_entity</code> is <code>null</code>, OR</li>
    * <li><code>_name</code> is <code>null</code>, OR</li>
    * <li><code>_entity</code> doesn't contain an attribute that is consistent with this variable in name and type.</li></ul>
    * </li></ul>
    * @throws NullPointerException if no logger is available AND source of the value is {@link InputFormulaVariable#PORT_SRC} AND
    * <code>_inport</code> is <code>null</code>.
    * @see #setSource(int)
    * @see #setEntity(Entity)
    * @see #addInPort(InPort)
    * @see #setName(String)
	*/
    public boolean acquireValue(int acquiringHint) throws IllegalStateException, NullPointerException {
        Logger logger;
        if (!super.acquireValue(acquiringHint)) {
            return false;
        }

        // Hint 3 never reads a source. For a lazy port holder it only records the hint; the
        // numeric lazy holder keeps its cached value under hint 3, while the boolean, string and
        // object lazy holders drop theirs on any new hint and will re-read the port with hint 3 on
        // the next access.
        if (acquiringHint == 3) {
            if ((_source == PORT_SRC) && (_lazyValueHolder != null)) {
                _lazyValueHolder.setAcquiringHint(3);
            }
            return true;
        }

        if (_source == ENTITY_SRC) {
            if (_entity == null) {
                // With no entity and hint 1, an already present value is kept as it is; a missing
                // value still falls through to the null-entity error.
                if ((acquiringHint == 1) && !_variable.isMissing()) { // missing value can also be overriden
                    return true;
                }
                String msg = Formula.getResourceString(Formula.class, ACQUIREVALUE_ERROR_MSG, Formula.getResourceString(Formula.class, NULL_ENTITY_MSG));
                if ((_formulaBlock == null) || ((logger = _formulaBlock.getLogger()) == null)) {
                    throw new IllegalStateException(msg);
                } else {
                    logger.log(java.util.logging.Level.SEVERE, msg, this);
                    return true;
                }
            }
            // The attribute index is cached per entity type, so the name lookup and type check run
            // only on the first read after start() or when an entity of a different type arrives.
            // This relies on every entity of one type keeping the same attribute layout.
            if ((_entityType != _entity.getType()) || (_attrIndex < 0)) {
                // attribute index unset/invalid (first time in this round of simulation
                // or entity changed to a different type)
                _entityType = _entity.getType();
                _attrIndex = -1;
                if (_name == null) {
                    String msg = Formula.getResourceString(Formula.class, ACQUIREVALUE_ERROR_MSG, Formula.getResourceString(Formula.class, ATTRIBUTE_NAME_NULL_MSG));
                    if ((_formulaBlock == null) || ((logger = _formulaBlock.getLogger()) == null)) {
                        throw new IllegalStateException(msg);
                    } else {
                        logger.log(java.util.logging.Level.SEVERE, msg, this);
                    }
                }
                int eIndex = _entity.getAttributeIndex(_name);
                if (eIndex < 0) {
                    String msg = Formula.getResourceString(Formula.class, ACQUIREVALUE_ERROR_MSG, Formula.getResourceString(Formula.class, ATTRIBUTE_NOT_IN_ENTITY_MSG));
                    if ((_formulaBlock == null) || ((logger = _formulaBlock.getLogger()) == null)) {
                        throw new IllegalStateException(msg);
                    } else {
                        logger.log(java.util.logging.Level.SEVERE, msg, this);
                    }
                }
                // _attrType is the string set by setType(): type 1 needs a "Number" attribute, 3 a
                // "String" attribute, and both 2 and 4 need an "Object" attribute.
                if (!_attrType.equals(_entity.getAttributeType(eIndex))) {
                    String msg = Formula.getResourceString(Formula.class, ACQUIREVALUE_ERROR_MSG, Formula.getResourceString(Formula.class, ATTRIBUTE_WRONG_TYPE_MSG));
                    if ((_formulaBlock == null) || ((logger = _formulaBlock.getLogger()) == null)) {
                        throw new IllegalStateException(msg);
                    } else {
                        logger.log(java.util.logging.Level.SEVERE, msg, this);
                    }
                }
                _attrIndex = eIndex;
            }
            // Reads by the cached index rather than by name, so later entities of the same type
            // skip the lookup.
            _variable.setValue(_entity.getAttribute(_attrIndex));
        } else if (_source == PORT_SRC) {
            if (_inport == null) {  
                String msg = Formula.getResourceString(Formula.class, ACQUIREVALUE_ERROR_MSG, Formula.getResourceString(Formula.class, INPUT_PORT_MISSING_MSG));
                if ((_formulaBlock == null) || ((logger = _formulaBlock.getLogger()) == null)) {
                    throw new NullPointerException(msg);
                } else {
                    logger.log(java.util.logging.Level.SEVERE, msg, this);
                }
            }
            // A lazy holder only stores the hint here; the port is read when the formula first
            // asks for the value.
            if (_lazyValueHolder != null) {
                _lazyValueHolder.setAcquiringHint(acquiringHint);
            } else {
                // Without a lazy holder the port is read at once with the given hint.
                _variable.setValue(acquireInputPortValue(acquiringHint));
            }
        } else {
            String msg = Formula.getResourceString(Formula.class, ACQUIREVALUE_ERROR_MSG, Formula.getResourceString(Formula.class, UNKNOWN_SOURCE_TYPE_MSG));
            if ((_formulaBlock == null) || ((logger = _formulaBlock.getLogger()) == null)) {
                throw new IllegalStateException(msg);
            } else {
                logger.log(java.util.logging.Level.SEVERE, msg, this);
            }
        }
        return true;
    }
    
    protected Object acquireInputPortValue(int acquiringHint) {
        Object value;
        // Hint 2 peeks: upstream is asked for a value, and only a reply of type "notify" supplies
        // it; otherwise the port's current value is used.
        if (acquiringHint == 2) {
            // ask upstream for a peeked value; fall back to the port's cached value
            Message simMsg = new Message(getInPort(), "need_to_peek", Double.NaN, _entity);
            getInPort().fireMessageUpstream(simMsg);
            if ("notify".equals(simMsg.getReturnType())) {
                value = simMsg.getReturnValue();
            } else {
                value = getInPort().getValue();
            }
        } else if (acquiringHint == 0) {
            value = getInPort().pull(_entity);
        } else {
            value = getInPort().getValue();
        }
        return value;
    }

    protected ValueHolder rebuildValueHolder(boolean isLazy) {
        ValueHolder valueHolder = null;
        // Cleared first so the non-lazy path leaves it null, which is how acquireValue() decides
        // between an eager and a deferred port read.
        _lazyValueHolder = null;
        if (isLazy) {
            // Type codes map to holders as 1 numeric, 2 boolean, 3 string, 4 object. Any other
            // type leaves the holder null.
            switch (getType()) {
            case 1:
                _lazyValueHolder = new LazyNumericValueHolder();
                break;
            case 2:
                _lazyValueHolder = new LazyBooleanValueHolder();
                break;
            case 3:
                _lazyValueHolder = new LazyStringValueHolder();
                break;
            case 4:
                _lazyValueHolder = new LazyObjectValueHolder();
            }
            valueHolder = _lazyValueHolder;
        } else {
            switch (getType()) {
            case 1:
                valueHolder = new ValueHolder.NumericValueHolder();
                break;
            case 2:
                valueHolder = new ValueHolder.BooleanValueHolder();
                break;
            case 3:
                valueHolder = new ValueHolder.StringValueHolder();
                break;
            case 4:
                valueHolder = new ObjectValueHolder();
            }
        }
        return valueHolder;
    }

    /**
     * Defers the port read until the value is first read, then caches it until a new hint arrives.
     * Unlike the other lazy holders, hint 3 keeps the cached value.
     */
    private class LazyNumericValueHolder extends ValueHolder.NumericValueHolder implements LazyValueHolder {
        /**
         * Starts with hint 1 and nothing acquired, so the first read goes to the port even if no
         * hint was ever set.
         */
        int _acquiringHint = 1;
        boolean _isAcquired = false;

        public void setAcquiringHint(int hint) {
            _acquiringHint = hint;
            if (hint != 3) {
                _isAcquired = false;
            }
        }

        public int getAcquiringHint() {
            return _acquiringHint;
        }

        public Object getValue() {
            if (!_isAcquired) {
                setValue(acquireInputPortValue(getAcquiringHint()));
                _isAcquired = true;
            }
            return super.getValue();
        }

        public double getDoubleValue() {
            if (!_isAcquired) {
                setValue(acquireInputPortValue(getAcquiringHint()));
                _isAcquired = true;
            }
            return super.getDoubleValue();
        }
    }

    /**
     * Defers the port read until first access; any new hint, including 3, forces a fresh read.
     */
    private class LazyBooleanValueHolder extends ValueHolder.BooleanValueHolder implements LazyValueHolder {
        int _acquiringHint = 1;
        boolean _isAcquired = false;

        public void setAcquiringHint(int hint) {
            _acquiringHint = hint;
            // any new hint invalidates the 'isAcquired' flag
            _isAcquired = false;
        }

        public int getAcquiringHint() {
            return _acquiringHint;
        }

        public Object getValue() {
            if (!_isAcquired) {
                setValue(acquireInputPortValue(getAcquiringHint()));
                _isAcquired = true;
            }
            return super.getValue();
        }

        public boolean getBooleanValue() {
            if (!_isAcquired) {
                setValue(acquireInputPortValue(getAcquiringHint()));
                _isAcquired = true;
            }
            return super.getBooleanValue();
        }
    }

    /**
     * Same deferral as the boolean holder: every hint change clears the cached value.
     */
    private class LazyStringValueHolder extends ValueHolder.StringValueHolder implements LazyValueHolder {
        int _acquiringHint = 1;
        boolean _isAcquired = false;

        public void setAcquiringHint(int hint) {
            _acquiringHint = hint;
            _isAcquired = false;
        }

        public int getAcquiringHint() {
            return _acquiringHint;
        }

        public Object getValue() {
            if (!_isAcquired) {
                setValue(acquireInputPortValue(getAcquiringHint())); 
                _isAcquired = true;
            }
            return super.getValue();
        }

        public String getStringValue() {
            if (!_isAcquired) {
                setValue(acquireInputPortValue(getAcquiringHint()));
                _isAcquired = true;
            }
            return super.getStringValue();
        }
    }

    /**
     * Holder for type 4; a null value stands for missing.
     */
    class ObjectValueHolder extends ValueHolder.AbstractValueHolder {
        private Object _myValue;

        public int getValueType() {
            return 4;
        }

        public Object getValue() {
            return _myValue;
        }

        public void setValue(Object value) {
            // Storing null is treated as marking the value missing.
            if (value == null) {
                setMissing();
            } else {
                _myValue = value;
            }
        }

        public void setMissing() {
            _myValue = null;
        }

        public boolean isMissing() {
            return (_myValue == null);
        }
    }

    /**
     * Object holder that reads the port on first getValue() and caches until the next hint; any
     * hint clears the cache.
     */
    class LazyObjectValueHolder extends ObjectValueHolder implements LazyValueHolder {
        int _acquiringHint = 1;
        boolean _isAcquired = false;

        LazyObjectValueHolder() {
            super();
        }

        public void setAcquiringHint(int hint) {
            _acquiringHint = hint;
            _isAcquired = false;
        }

        public int getAcquiringHint() {
            return _acquiringHint;
        }

        public Object getValue() {
            if (!_isAcquired) {
                setValue(acquireInputPortValue(getAcquiringHint()));
                _isAcquired = true;
            }
            return super.getValue();
        }
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
    
 }
