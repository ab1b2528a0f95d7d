package com.ralnoro.analytics.forecasting;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * This class encapsulates a set of overriding values for a series. This object is a member of the ForecastData
 * object that is returned via the getForecastData methods of the Project classes.
 * <p>
 * Instances of this class should be created by the user, interactively, or programmatically. 
 * When the ForecastData.setOverrides() method is called, the SAS forecasting 
 * session will replace any overriding values with those contained in this ForecastData object.<p>
 * When a ForecastData object is returned via getForecastData(), the overrides field will be null. 
 * This is to optimize performance by not sending information that hasn't change to the client.<p>
 * Note that if the user changes an overriding value interactively and then changes the
 * ForecastData's overrides field using the setOverrides() method, the interactive change will be undone. 
 * <p>To remove an overriding value, pass an OverridePoint whose override value is Double.NaN to add().
 * @see ForecastData
 * @see OverridePoint 
 */

public class Overrides implements Serializable {
	
    /**
     * A type of override that can be used by the automated model selection algorithm.
     */  
	public static final int TYPE_STATISTICAL = 0;

    protected int type;
    /**
     * TreeSet keeps the points in compareTo order, and toString, equals and hashCode depend on
     * that order. Elements must be mutually comparable, or add throws ClassCastException.
     */
    protected SortedSet points = new TreeSet(); 
    
    // optimization - avoid repeated searches by timeID
    protected transient Map byTime = null;
    
    /**
     * Creates an empty Overrides object, with type set to TYPE_STATISTICAL.
     */    
    public Overrides() {
    }
    
    /**
     * Creates an empty Overrides object with the given type.
     * @param type the type of overrides.
     */    
    public Overrides(int type) {
    	this.type = type;
    }
    
    /**
     * Creates a deep copy of the provided Overrides object.
     * @param overrides - Overrides object to copy.
     */
    public Overrides(Overrides overrides) {
    	// A null source yields an empty object whose type is the int default 0, TYPE_STATISTICAL.
    	if (overrides != null) {
	    	setType(overrides.getType());
	    	Iterator iter = overrides.getOverridePoints().iterator();
	    	while (iter.hasNext()) {
	    		// Going through add() keeps byTime consistent and leaves at most one point per
	    		// time ID.
	    		add(new OverridePoint(((OverridePoint)iter.next())));
	    	}
    	}
    }
    
    /** 
     * Returns the type of the these overrides.
     * @return the type of the Overrides as an int.
     */
    public int getType() {
    	return type;
    }

    /** 
     * Sets the type of these overrides.
     * @param type the type of these overrides.
     */
    public void setType(int type) {
    	this.type = type;
    }

    /**
     * Returns the number of points in this Overrides object. 
     * @return the number of points in this Overrides object.
     */    
    public int size() {
    	int n = 0;
    	if (points != null) {
    		n = points.size();
    	}
    	return n;
    }

    /**
     * Returns a set of unmodifiable OverridePoint objects in this Overrides object. 
     * @return an unmodifiable set of OverridePoint Objects in this Overrides object.
     */
    public Set getOverridePoints() {
    	// This is a read-only live view, so later add or remove calls show through it. Changing
    	// the set while iterating the view throws ConcurrentModificationException.
    	return Collections.unmodifiableSet(points);
    }

    /**
     * Returns a specific OverridePoint for a given time ID value.
     * @param timeIDValue the time ID value of the desired point.
     * @return the corresponding OverridePoint, or null if no OverridePoint exists for the time value.
     */
    public OverridePoint getOverridePoint(double timeIDValue) {
    	Map m = getPointsByTime();
    	// Keys are Double objects, so a lookup needs exactly the same value. Double.equals treats
    	// 0.0 and -0.0 as different keys.
    	return (OverridePoint)m.get(new Double(timeIDValue));
    }

    /**
     * Adds an OverridePoint to the Overrides. An existing OverridePoint for the same 
     * time is replaced.  If the OverridePoint overrideValue is set to be Double.NaN, 
     * it will be interpreted as a request to remove the override for this time value.
     * @param p an OverridePoint object to be added to the Overrides.
     */
    public void add(OverridePoint p) {
    	if (p != null) {
    		if (Double.isNaN(p.getOverride())) {
    			remove(p.getTimeIDValue());
    		} else {
    			// Removing first lets the new point replace the old one. TreeSet.add would keep an
    			// existing element that compares equal and ignore the new one.
    			if (getOverridePoint(p.getTimeIDValue()) != null) {
    				remove(p.getTimeIDValue());
    			}
    			points.add(p);
    			clearPointsByTime();	// cause byTime to be rebuilt
    		}
    	}
    }
    
    /**
     * Removes all OverridePoints from the Overrides.
     */
    public void clear() {
    	points.clear();
    	clearPointsByTime();
    }

    /**
     * Removes the OverridePoint for the time value specified. 
     * @param timeIDValue the time value of the point to be removed.   
     * @return an OverridePoint corresponding to the removed override, or null 
     * if there was no override for the time value passed in.
     */
    public Object remove(double timeIDValue) {
    	OverridePoint p = getOverridePoint(timeIDValue);
    	if (p != null) {
        	points.remove(p);
        	clearPointsByTime();	// cause byTime to be rebuilt
    	}
    	return p;
    }

    
    /*
	 * The following methods implement the behavior of a map that indexes the points by time.
	 */

    /**
	 * Forces the regeneration of the private map of points by time.
	 */    
    protected void clearPointsByTime() {
    	// Null makes getPointsByTime rebuild the map on next use. byTime is also null after
    	// deserialization, since it is transient.
    	byTime = null;
    }
    
    /**
	 * Returns a map of the points with the timeID value as the key.
	 */    
    protected Map getPointsByTime() {
    	if (byTime == null) {
    		byTime = new HashMap();
    		// build map the first time this call is made
    		if (points != null) {
    			Iterator iter = points.iterator();
    			while (iter.hasNext()) {
    				OverridePoint p = (OverridePoint)iter.next();
    				// If two points share a time ID, only the last one in iteration order stays in
    				// the map.
    				byTime.put(new Double(p.getTimeIDValue()), p);
    			}
    		}
    	}
    	return byTime;
    }

    /**
     * Tests whether the parameter object equals this object.
     * @param obj the object to test.
     * @return true if the objects are equal.
     */    
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof Overrides)) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// Equality compares the type, the count and each point's toString in set order, so it is
		// only as precise as OverridePoint.toString.
		return toString().equals(obj.toString());
	}

    /**
     * Returns the hashCode for this object.
     * @return the hashCode for this object
     */    
    public int hashCode() {
		// This matches equals, since both use toString. It is recomputed on each call, so changing
		// the object after putting it in a hash collection alters its hash.
		return toString().hashCode();
	}
    
	/**
	 * Returns a String representation of the object.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("type=").append(type).append("|n=").append(size());
		if (points != null) {
			Iterator iter = points.iterator();
			while (iter.hasNext()) {
				sb.append("|");
				sb.append(((OverridePoint)iter.next()).toString());
			}
		}
		return sb.toString();
	}
   
}
