package com.ralnoro.analytics.modelmanager.core;

import java.util.Map;
import java.util.TreeMap;

/**
 * Base class for the Enterprise Model Manager business objects, to be 
 * transported across the RMI boundaries with tracking of property updates.
 */
public class BaseMMDTO implements PropertyProvider {
	private static final long serialVersionUID = 1L;

	private boolean updateMapEnabled = true;

    private boolean updatesPending;
    private TreeMap updateMap = null;

	/**
	 * The business name of the entity
	 */
	private String name = null;
	/**
	 * The repository id of the entity
	 */
	private String reposId = null;

    /**
     * Default no-arg constructor.
     */
    public BaseMMDTO() {
        // The no-arg form uses empty strings, so getName and getId return "" rather than null.
        updateMap = new TreeMap();
        this.updateMapEnabled = true;
        this.updatesPending = false;
        name = "";
        reposId = "";
    }

    /**
     * Creates a new instance of the class 'com.ralnoro.analytics.modelmanager.core.BaseMMDTO'.
     * 
     * @param name - the DTO name
     * @param id - the DTO id
     */
    public BaseMMDTO(String name, String id ) {
        // In this constructor name and id may stay null. An id "a/b/c" is stored as "a/b", and an
        // id without '/' is stored as given.
        updateMap = new TreeMap();
        this.updateMapEnabled = true;
        this.updatesPending = false;
        this.name = name;
    	// strip the last '/'-separated segment from the id
        if (id == null || id.indexOf("/") == -1)
        	this.reposId = id;
        else this.reposId = id.substring(0, id.lastIndexOf('/'));
    }

    /**
     * Creates a new instance of the class 'com.ralnoro.analytics.modelmanager.core.BaseMMDTO'.
     * 
     * @param mmdto another instance of the base modelmanager DTO
     */
    public BaseMMDTO(BaseMMDTO mmdto) {
        // The map itself is copied, so later puts on either instance stay separate; keys and
        // values are shared.
        updateMap = new TreeMap(mmdto.updateMap);
        this.updateMapEnabled = mmdto.updateMapEnabled;
        this.updatesPending = mmdto.updatesPending;
        // getId already returns the stripped id, so a copy removes no further segment.
        this.name = mmdto.getName()==null?null:new String(mmdto.getName());
        this.reposId = mmdto.getId()==null?null:new String(mmdto.getId());
    }

    /**
     * Returns a boolean indicating whether the current instance is equal
     * to the given object, using object identity.
     * 
     * @param obj an object of any class
     * @return true if the current object is equal to the given object
     */
    public boolean equals(Object obj) {
        // Equality is by identity; hashCode is inherited, so the two remain consistent.
        return super.equals(obj);
    }

	/**
	 * Returns the ID of the BaseMMDTO object.
	 * @return the Repository ID for the object
	 */
	public final String getId() {
		return reposId;
	}

	/**
	 * Returns the name of the BaseMMDTO object.
	 * @return the name for the object
	 */
	public final String getName() {
		return name;
	}


    /**
     * Returns the properties of the current instance.
     * 
     * @return A map with the property names for keys.
     */
    public Map getProperties() {
        TreeMap map = new TreeMap();
        map.put("Name", name);
        map.put("Id", reposId);
        return map;
    }

    /**
     * Returns a textual representation of the current instance.
     * 
     * @return the a textual description of this instance
     */
    public String toString() {
        return getId();
    }

    /**
     * Returns true if the update map is enabled.
     * 
     * @return true if the update map is enabled
     */
    public final boolean isUpdateMapEnabled() {
        return updateMapEnabled;
    }

    /**
     * Enables/Disables the update map.
     * 
     * @param enable if false, the update map will be disabled
     */
    public final void setUpdateMapEnabled(boolean enable) {
        // Disabling only blocks new puts. Existing entries and the pending flag are kept.
        updateMapEnabled = enable;
    }

    /**
     * Returns true if the current instance has property updates pending.
     * 
     * @return true if the current instance has property updates pending
     */
    public final boolean isUpdatePending() {
        return updatesPending;
    }

    /**
     * Reset all pending updates on the object..
     */
	public void resetUpdateMap() {
        updateMap.clear();
        updatesPending = false;
	}


    /**
     * Add a property name and the property value to the update map.
     * 
     * @param name the name of a bean property of the current instance
     * @param obj the value of the specified property
     * @return true if the property name and its value were successfully added; false otherwise
     */
    public boolean putIntoUpdateMap(Object name, Object obj) {
    	if (! isUpdateMapEnabled())
    		return false;
    	// Keys must be mutually comparable for the TreeMap. Putting the same name again replaces
    	// the earlier value.
    	updateMap.put(name, obj);
    	updatesPending = true;
    	return true;
    }

    /**
     * Returns the update map.
     * 
     * @return the update map
     */
    public Map getUpdateMap() {
        // This returns the live map, so changes made through it do not set updatesPending.
        return this.updateMap;
    }

}
