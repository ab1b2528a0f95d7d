package com.ralnoro.analytics.simulation.datastream;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * <p>
 * Declares the required input structure.  This is used if a data stream will not generate the values that it should deliver.
 * Usually we assume that this captures a pre-sampled sequence of values.  The input structure is declared through a set of
 * abstract variable roles.  These roles can be bound explicitly to physical input fields in the data provider.
 * 
 */
public class InputRequirement {

    /**
     * Only InputRequirement can create a role, through addVariable, because the constructor is
     * private and the class is an inner class bound to its requirement.
     */
    public class VariableRole {
        private String _roleName = "";
        private boolean _isOptional = false;
        private Class  _valueType = java.lang.Number.class;

        /**
         * Create a variable role 
         * @param roleName name for role, used to connect to physical data source.
         * @param isOptional true is set if the role need not be sourced.
         * @param valueType class of object delivered by role
         */
        private VariableRole( String roleName, boolean isOptional, Class valueType) {
            _roleName = roleName;
            _isOptional = isOptional;
            _valueType = valueType;
        }

        /**
         * Answer the role name.
         */
        public String getName() { 
            return _roleName; 
        } 
        
        /**
         * Answer if role is optional.
         */
        public boolean isOptional() { 
            return _isOptional; 
        }
            
        /**
         * Answer the role value type.
         */
        public Class getValueType() { 
            return _valueType; 
        }

    }

    private boolean _isOptional = true;
    private StreamContext _streamContext;

    // role name -> role, in order of declaration
    private LinkedHashMap<String, VariableRole> _variablesRoles;

    /**
     * The constructor argument always replaces the field default of true.
     */
    public InputRequirement(boolean isOptional) {
        setOptional(isOptional);
    }
    /** 
     * Answer if the stream has an optional input requirement.
     */
    public boolean isOptional() { return _isOptional; }

    /** 
     * Set optional state
     */
    protected void setOptional(boolean isOptional) { _isOptional = isOptional; }

    public StreamContext getStreamContext() { return _streamContext; }

    protected void setStreamContext(StreamContext streamContext) { _streamContext = streamContext; }

    /** 
     * Answer the collection of VariableRoles.
     */
    public Collection<VariableRole> getVariableRoles() { 
        // Before any role is added there is no map, so a new empty list is returned; callers never
        // get null.
        if ( _variablesRoles == null ) return new ArrayList<VariableRole>(0);
        // This is the map's live values view in declaration order, so roles added later show up in
        // a collection already handed out.
        return _variablesRoles.values();
    }

    /**
     * Add a role variable.
     * @param name name for role, used to connect to physical data field.
     * @param isOptional true is set if the role need not be sourced.
     * @param valueType class of object delivered by role
     */
    public void addVariable(String name, boolean isOptional, Class valueType) {
        // The map is only created on the first add.
        if ( _variablesRoles == null ) _variablesRoles = new LinkedHashMap<String, VariableRole>(); 
        VariableRole vr = _variablesRoles.get(name);
        if ( vr != null ) { 
            // Re-adding a name with the same type (compared by identity) and the same optional
            // flag does nothing. Any difference throws, and the first role is kept.
            if ( vr.getValueType() == valueType && vr.isOptional() == isOptional ) return;
            throw new IllegalArgumentException("variable role already defined:  "+name);
        } 
        _variablesRoles.put(name, new VariableRole(name, isOptional, valueType));
    }
}
