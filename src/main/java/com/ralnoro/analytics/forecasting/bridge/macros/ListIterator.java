/*
 * Walks one list at a time from the Forecast Studio bridge so a macro loop can step through items
 * and read their fields by name. Each get* selector asks the bridge for one kind of list and wraps
 * it in a matching inner CustomIterator, replacing whatever list was active before. Callers then
 * loop on hasNext and next, and after each next read the current item through getAttribute or
 * getDoubleAttribute using fixed lowercase names. Unknown attribute names throw
 * IllegalArgumentException. Only the project and environment iterators give numeric values, for
 * created and modified, converted with SASDate.toSASDateTime.
 */
package com.ralnoro.analytics.forecasting.bridge.macros;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectActionHelper;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.timeseries.interval.impl.SASDate;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Forecast Studio utility class that iterates over a list of objects, allowing attribute values 
 * to be queried for the current object which can then be used in a macro loop.
 *
 */
public class ListIterator {
	
	/**
	 * Source of every list; each selector method calls it once, and it is set only in the
	 * constructor.
	 */
	ForecastStudioBridge bridge;

	/**
	 * Forecast Studio bridge instance we use to query items from Forecast Studio server
	 */
	public ListIterator(ForecastStudioBridge bridge) {
		this.bridge = bridge;
	}
	
    /**
     * The list being walked, null until a selector is called; every selector replaces it, so
     * choosing another list mid-loop starts again from the beginning of the new list.
     */
    CustomIterator iterator = null;
    
    /**
     * Iterate over the stored process parameters.
     */
    public void getProjectMacros() throws Exception {
    	Map m = bridge.getStoredProcessParameters();
    	// A null parameter map is treated as empty, so the loop simply yields nothing.
    	if (m == null) {
    		m = new HashMap();
    	}
    	// Entries come in the map's own iteration order; keys and values are cast to String only
    	// when read.
    	iterator = new MapEntryIterator(m.entrySet().iterator());
    }

    /**
     * Iterate over the project descriptions.
     */
    public void getProjectDescriptions() throws Throwable {
        ProjectDescription pd[] = bridge.getProjectDescriptions();
    	// A null array is accepted; the iterator's hasNext then returns false.
    	iterator = new ProjectDescriptionIterator(pd);
    }
         
    /**
     * Iterate over the environment descriptions.
     */
    public void getEnvironmentDescriptions() throws Throwable {
    	iterator = new EnvironmentDescriptionIterator(bridge.getEnvironmentDescriptions());
    }

    /**
     * Iterate over all unregistered projects.
     */
    public void getUnregisteredProjects() throws Throwable {
    	// Names only, so the resulting iterator supports just the "key" attribute.
    	iterator = new StringArrayIterator(bridge.getUnregisteredProjects());
    }
    
    /**
     * Check whether the list has another object.
     * 
     * @return true if the list contains a next object.
     */
    public boolean hasNext() {
    	boolean rc = false;
    	// With no list selected this returns false, whereas next and the attribute getters throw.
    	if (iterator != null) {
    		rc = iterator.hasNext();
    	}
    	return rc;
    }
    
    /**
     * Advance to the next object in the list.
     * 
     * @return the string value of the object at the new list position
     */
    public String next() {
    	// Only checks that a list was selected; running past the end is left to the inner
    	// iterator, which throws NoSuchElementException.
    	validate();
    	return iterator.next();
    }
    
    /**
     * Get the named attribute value of the object at the current position in the list.
     * 
     * @param name attribute to retrieve.
     * 
     * @return the string value for the specified attribute of the object at the current position 
     * in the list
     */
    public String getAttribute(String name) {
    	// Reads refer to the item returned by the most recent next; before the first next, each
    	// inner getAttribute throws NoSuchElementException.
    	validate();
    	return iterator.getAttribute(name);
    }
    
    /**
     * Get the named attribute value of the object at the current position in the list.
     * 
     * @param name attribute to retrieve.
     * 
     * @return the numeric value for the specified attribute of the object at the current 
     * position in the list
     */
    public double getDoubleAttribute(String name) {
    	// Map and string-array lists reject every name here with IllegalArgumentException.
    	validate();
    	return iterator.getDoubleAttribute(name);
    }
    
    // Fails when no list has been selected yet.
    protected void validate() {
    	if (iterator == null) {
    		throw new NoSuchElementException();
    	}    	
    }
    
    /**
     * next advances and returns the item's main string (map key, project or environment name, or
     * array element); getAttribute reads the current item without moving.
     */
    abstract class CustomIterator {
        abstract public boolean hasNext();
        abstract public String next();
        abstract public String getAttribute(String key);
        abstract public double getDoubleAttribute(String key);
    }
    
    /**
     * Holds the current entry between calls; supports only "key" and "value".
     */
    class MapEntryIterator extends CustomIterator {
    	Iterator iter;
    	Map.Entry entry;
    	
    	public MapEntryIterator(Iterator iter) {
    		this.iter = iter;
    	}
        public String getAttribute(String name) {
        	if (entry == null) {
        		throw new NoSuchElementException();
        	}
        	String value = null;
            if ("key".equals(name)) {
            	// A key or value that is not a String throws ClassCastException.
            	value = (String)entry.getKey();
            } else if ("value".equals(name)) {
            	value = (String)entry.getValue();
            } else {
            	throw new IllegalArgumentException(name);
            }
            return value;
        }
        public double getDoubleAttribute(String key) {
        	throw new IllegalArgumentException(key);
        }
        public boolean hasNext() {
        	boolean rc = iter.hasNext();
        	return rc;
        }
        public String next() {
        	// Clearing first means that if iter.next throws, later getAttribute calls fail instead
        	// of returning the previous entry.
        	entry = null;
        	entry = (Map.Entry)iter.next();
        	return getAttribute("key");
        }
    } 

    class ProjectDescriptionIterator extends CustomIterator {
    	ProjectDescription pd[];
    	/**
    	 * -1 means before the first item; next increments before reading, so the first call reads
    	 * index 0.
    	 */
    	int index = -1;

    	public ProjectDescriptionIterator(ProjectDescription pd[]) {
    		this.pd = pd;
    	}
        public String getAttribute(String name) {
        	// Catches both reading before the first next and reading after overrunning; with two
        	// projects, a third next sets index 2 and this throws.
        	if (pd == null || index < 0 || index >= pd.length) {
        		throw new NoSuchElementException();
        	}
        	String value = null;
            if ("name".equals(name)) {
            	value = pd[index].getName();
            } else if ("created".equals(name)) {
            	value = pd[index].getMetaDataCreatedAsString();
            } else if ("modified".equals(name)) {
            	value = pd[index].getMetaDataUpdatedAsString();
            } else if ("createdby".equals(name)) {
            	value = pd[index].getCreatedByUser();
            } else if ("ownedby".equals(name)) {
            	value = pd[index].getOwningUser();
            } else if ("lastupdatedby".equals(name)) {
            	value = pd[index].getUpdatedByUser();
            } else if ("locked".equals(name)) {
            	// Flags are returned as "1" or "0" strings so a macro can test them directly.
            	value = (pd[index].isLocked() ? "1" : "0");
            } else if ("open".equals(name)) {
            	// ProjectActionHelper decides whether the project may be opened or deleted for
            	// this description.
            	value = (ProjectActionHelper.canOpen(pd[index]) ? "1" : "0");
            } else if ("delete".equals(name)) {
            	value = (ProjectActionHelper.canDelete(pd[index]) ? "1" : "0");
            } else if ("ispublic".equals(name)) {
            	value = (pd[index].isPublicAccessEnabled() ? "1" : "0");
            } else if ("version".equals(name)) {
            	value = pd[index].getVersion();
            } else if ("description".equals(name)) {
            	value = pd[index].getDescription();
            } else if ("dataspecification".equals(name)) {
            	value = pd[index].getDataSpecificationName() == null ? null : pd[index].getDataSpecificationName();
            } else if ("dataset".equals(name)) {
            	// dataset and library come back null when the project has no data specification.
            	value = pd[index].getDataSpecification() == null ? null : pd[index].getDataSpecification().getDataSetName();
            } else if ("library".equals(name)) {
            	value = pd[index].getDataSpecification() == null ? null : pd[index].getDataSpecification().getLibraryName();
            } else if ("environment".equals(name)) {
            	value = pd[index].getEnvironment().getName();
            } else if ("host".equals(name)) {
            	value = pd[index].getEnvironment().getHostName();
            } else if ("contentpath".equals(name)) {
            	value = pd[index].getContentPath();
            } else {
            	throw new IllegalArgumentException(name);
            }
            return value;
        }
        public double getDoubleAttribute(String name) {
            // The NaN start is never returned, because any name other than created or modified
            // throws.
            double d = Double.NaN;
        	if ("created".equals(name)) {
        		d = SASDate.toSASDateTime(pd[index].getMetaDataCreated());
            } else if ("modified".equals(name)) {
            	d = SASDate.toSASDateTime(pd[index].getMetaDataUpdated());
            } else {
            	throw new IllegalArgumentException(name);
            }
        	return d;
        }
        public boolean hasNext() {
        	boolean rc = false;
        	// Looks one ahead of index: with three projects and index 2, 3 < 3 fails and the loop
        	// stops.
        	if (pd != null && index + 1 < pd.length) {
        		rc = true;
        	}
        	return rc;
        }
        public String next() {
        	index++;
        	// Advancing past the end surfaces here as NoSuchElementException from the bounds check
        	// in getAttribute.
        	return getAttribute("name");
        }
    } 

    /**
     * Follows the project iterator's index and bounds pattern; note the host attribute is named
     * "hostname" here but "host" for projects.
     */
    class EnvironmentDescriptionIterator extends CustomIterator {
    	EnvironmentDescription ed[];
    	int index = -1;

    	public EnvironmentDescriptionIterator(EnvironmentDescription ed[]) {
    		this.ed = ed;
    	}
        public String getAttribute(String name) {
        	if (ed == null || index < 0 || index >= ed.length) {
        		throw new NoSuchElementException();
        	}
        	String value = null;
            if ("name".equals(name)) {
            	value = ed[index].getName();
            } else if ("created".equals(name)) {
            	value = ed[index].getMetaDataCreatedAsString();
            } else if ("modified".equals(name)) {
            	value = ed[index].getMetaDataUpdatedAsString();
            } else if ("contentpath".equals(name)) {
            	value = ed[index].getContentPath();
            } else if ("description".equals(name)) {
            	value = ed[index].getDescription();
            } else if ("reportsroot".equals(name)) {
            	value = ed[index].getReportsRoot();
            } else if ("hostname".equals(name)) {
            	value = ed[index].getHostName();
            } else if ("version".equals(name)) {
            	value = ed[index].getVersion();
            } else {
            	throw new IllegalArgumentException(name);
            }
            return value;
        }
        public double getDoubleAttribute(String name) {
            double d = Double.NaN;
        	if ("created".equals(name)) {
        		d = SASDate.toSASDateTime(ed[index].getMetaDataCreated());
            } else if ("modified".equals(name)) {
            	d = SASDate.toSASDateTime(ed[index].getMetaDataUpdated());
            } else {
            	throw new IllegalArgumentException(name);
            }
        	return d;
        }
        public boolean hasNext() {
        	boolean rc = false;
        	if (ed != null && index + 1 < ed.length) {
        		rc = true;
        	}
        	return rc;
        }
        public String next() {
        	index++;
        	return getAttribute("name");
        }
    } 
    
    class StringArrayIterator extends CustomIterator {
    	String array[];
    	/**
    	 * -1 means before the first element, as with the array-based iterators above.
    	 */
    	int pos = -1;

    	public StringArrayIterator(String array[]) {
    		this.array = array;
    	}
    	
        public String getAttribute(String name) {
        	// Resolves to this class's own validate, which checks array bounds, not ListIterator's
        	// check for a selected list.
        	validate();
        	String value = null;
            if ("key".equals(name)) {
            	value = array[pos];
            } else {
            	throw new IllegalArgumentException(name);
            }
            return value;
        }
        
        public double getDoubleAttribute(String key) {
        	throw new IllegalArgumentException(key);
        }
        
        public boolean hasNext() {
        	boolean rc = false;
        	if (array != null && pos + 1 < array.length) {
        		rc = true;
        	}
        	return rc;
        }
        
        public String next() {
        	// pos is advanced before the check, so an overrun leaves pos past the end and later
        	// getAttribute calls also throw.
        	pos++;
        	validate();
        	return array[pos];
        }
        
        protected void validate() {
        	if (array == null || pos < 0 || pos >= array.length) {
        		throw new NoSuchElementException();
        	}
        }
    }
}
