/*
 * Represents a resource state as a non-empty name and a non-negative numeric code, where a lower
 * code ranks as more functional. Static initializers fill a name-keyed registry with five
 * predefined states. compareTo orders by code alone, so Disposed and Failed (both 1) compare as 0.
 * equals and hashCode use both code and name. A state built with the public constructor gets its
 * description fixed at once. A state made with the no-argument constructor can be given its name
 * and code once through setDescription.
 */
package com.ralnoro.analytics.simulation.entity;

import com.ralnoro.analytics.simulation.SimException;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The class captures the resource state name and the
 * state code. State with less code is "better" (i.e. more functional)
 * than a state with higher code.
 */
public final class ResourceState implements Comparable<ResourceState> {
    
    /**
     * Returns the shared registry field itself, so changes made through it affect every caller.
     */
    public static Map getStateMap() {
        return RESOURCE_STATES;
    }
        
    /**
     * When FUNCTIONAL_STATE is not yet assigned, for example while static initialization is still
     * running, name and code stay null. _description stays null either way, which leaves
     * setDescription usable once.
     */
    public ResourceState() {
        if (FUNCTIONAL_STATE != null) {
            _name = FUNCTIONAL_STATE.getName();
            _code = FUNCTIONAL_STATE.getCode();
        }
    }
    
    public ResourceState(String name, Number code) {
        if (code == null) {
            throw new IllegalArgumentException("null state code");
        }
        // The code is checked before the name, and _code is assigned before the name check can
        // throw.
        if (code.doubleValue() < 0) {
            throw new IllegalArgumentException("negative state code");
        }
        _code = code;
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("null/empty state name");
        }
        _name = name;
        // Fixes the description to "name; code", such as "Functional; 0", so a later
        // setDescription on this instance always throws.
        _description = getDescription();
    }

    @Override
    public String toString() {
        return getName(); 
    }
    
    public String getName() {
        return _name;
    }
    
    public Number getCode() {
        return _code;
    }
    
    public boolean isFunctional() {
        // Any state whose code equals 0 counts as functional, whatever its name.
        return (this == FUNCTIONAL_STATE) || this.compareTo(FUNCTIONAL_STATE) == 0;        
    }
    
    public int compareTo(ResourceState anotherState) {
        double thisVal = getCode().doubleValue();
        double anotherVal = anotherState.getCode().doubleValue();
        // Codes are compared as doubles, so Integer 2 and Double 2.0 compare as 0.
        return (thisVal < anotherVal ? -1 : (thisVal == anotherVal ? 0 : 1));
    }
    
    public boolean equals(Object anotherObj) {
        if (this == anotherObj) {
            return true;
        }
        if (anotherObj == null) {
            return false;
        }
        if (anotherObj.getClass() != ResourceState.class) {
            return false;
        }
        ResourceState anotherState = (ResourceState)anotherObj;
        // Stricter than compareTo: Number.equals needs the same numeric class, so Integer 1 and
        // Double 1.0 are not equal here even though compareTo returns 0.
        return Objects.equals(this.getCode(), anotherState.getCode()) && Objects.equals(this.getName(), anotherState.getName());
    }
    
    @Override
    public int hashCode() {
        return Objects.hash(getCode(), getName());
    }
    
    public String getDescription() {
        if (_description == null) {
            // Fallback format, for example "Failed; 1".
            return getName() + "; " + getCode();
        }
        return _description;
    }
    
    public void setDescription(String description) {
        if (_description != null) {
            throw new SimException("Attempt to change ResourceState description");
        }
        // "Busy; 3" splits into name "Busy" and code " 3", which Double.parseDouble accepts as
        // 3.0. "a;b;c" and "a;" both fail the two-part check, because split drops trailing empty
        // parts. A null description throws NullPointerException rather than SimException.
        String[] parts = description.split(";");
        if (parts.length != 2) {
            throw new SimException("Wrong ResourceState description");
        }
        try {
            // Parsing runs before any field is assigned, so a bad code leaves the state unchanged.
            _code = Double.parseDouble(parts[1]);  
            _name = parts[0];
            _description = description;
        } catch (Exception ex) {
            throw new SimException("Wrong ResourceState description");
        }
    }
    
    /**
     * Declared before the constants because static initializers run in textual order, and the put
     * calls below need the map to exist.
     */
    private static final HashMap<String, ResourceState> RESOURCE_STATES = new HashMap<String, ResourceState>();
    public static final ResourceState FUNCTIONAL_STATE = new ResourceState("Functional", new Integer(0));
    static {
        RESOURCE_STATES.put(FUNCTIONAL_STATE.getName(), FUNCTIONAL_STATE);
    }
    public static final ResourceState DISPOSED_STATE = new ResourceState("Disposed", new Integer(1));
    static {
        RESOURCE_STATES.put(DISPOSED_STATE.getName(), DISPOSED_STATE);
    }    
    /**
     * Shares code 1 with DISPOSED_STATE, so the two compare equal but are not equals.
     */
    public static final ResourceState FAILED_STATE = new ResourceState("Failed", new Integer(1));
    static {
        RESOURCE_STATES.put(FAILED_STATE.getName(), FAILED_STATE);
    }
    public static final ResourceState MAINTENANCE_STATE = new ResourceState("Maintenance", new Integer(2));
    static {
        RESOURCE_STATES.put(MAINTENANCE_STATE.getName(), MAINTENANCE_STATE);
    }
    /**
     * Registered under "Offlined" and shares code 2 with MAINTENANCE_STATE.
     */
    public static final ResourceState OFFLINE_STATE = new ResourceState("Offlined", new Integer(2));
    static {
        RESOURCE_STATES.put(OFFLINE_STATE.getName(), OFFLINE_STATE);
    }
    
    private String _name;
    private Number _code;
    private String _description;
}
