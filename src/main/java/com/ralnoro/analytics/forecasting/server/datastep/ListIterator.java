/*
 * Turns a collection fetched from the bridge into one string-based cursor: each get method asks
 * the bridge for a list and replaces the current inner iterator, and hasNext, next, getAttribute
 * and getDoubleAttribute then delegate to it. Calling next moves to the next element and returns
 * its primary string (a key or a name). Other attributes of that same element are then read by
 * name. Unknown attribute names raise IllegalArgumentException carrying the name. Boolean
 * attributes come back as "1" or "0", and dates as doubles via SASDate.
 */
package com.ralnoro.analytics.forecasting.server.datastep;

import com.ralnoro.analytics.forecasting.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.SASDate;
import com.ralnoro.analytics.forecasting.project.ProjectDescription;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public class ListIterator {

    /**
     * Source of every collection; set once by the constructor.
     */
    ForecastStudioBridge bridge;

    /**
     * Null until one of the get methods runs; each later get call replaces it and drops any
     * position in the previous collection.
     */
    CustomIterator iterator = null;
    
    public ListIterator(ForecastStudioBridge bridge_) {
	bridge = bridge_;
    }

    /**
     * A null parameter map becomes an empty one, so iteration yields nothing instead of failing on
     * null.
     */
    public void getProjectMacros() throws Exception {
        Map m = bridge.getStoredProcessParameters();
        if (m == null) {
            m = new HashMap();
        }
	iterator = new MapEntryIterator(m.entrySet().iterator());
    }
    
    /**
     * The array is wrapped as is; a null array gives an iterator whose hasNext is false.
     */
    public void getProjectDescriptions() throws Throwable {
	ProjectDescription[] pd = bridge.getProjectDescriptions();
	iterator = new ProjectDescriptionIterator(pd);
    }


    public void getEnvironmentDescriptions() throws Throwable {
	iterator = new EnvironmentDescriptionIterator(bridge.getEnvironmentDescriptions());
    }    

    /**
     * Each name is exposed under the single attribute "key".
     */
    public void getUnregisteredProjects() throws Throwable {
        iterator = new StringArrayIterator(bridge.getUnregisteredProjects());
    }

    /**
     * False both before any get method has run and once the inner iterator is exhausted.
     */
    public boolean hasNext() {
	boolean rc = false;
	if (iterator != null) {
	    rc = iterator.hasNext();
	}
	return rc;
    }
    
    public String next() {
        // Before any get method this throws NoSuchElementException; past the end, each inner
        // iterator throws the same exception.
        validate();
	return iterator.next();   
    }

    /***
     * Returns the value of the attribute for the current element
     * of iteration.
     */
    public String getAttribute(String attr) {
	// Only the missing-iterator case is checked here; whether next has been called is checked by
	// the inner iterator.
	validate();
	return iterator.getAttribute(attr);
    }

    /**
     * Returns the double value of the attribute for the current 
     * element of iteration.
     */
    public double getDoubleAttribute(String attr) {
        // Only the project and environment iterators accept "created" and "modified"; the string
        // and map iterators throw IllegalArgumentException for every name.
        validate();
        return iterator.getDoubleAttribute(attr);
    }   
    
    protected void validate(){
        if(iterator==null){
            throw new NoSuchElementException();
        }        
    }
    
    /**
     * Contract shared by the inner iterators: next advances and returns the element's primary
     * string, and the attribute readers read that current element.
     */
    abstract class CustomIterator {
	public abstract boolean hasNext();
	public abstract String next();
	public abstract String getAttribute(String attr);
        public abstract double getDoubleAttribute(String attr);        
    }

    class StringArrayIterator extends CustomIterator {
        String[] array;
        /**
         * Starts at -1 so the first next lands on index 0.
         */
        int pos = -1;
        
        public StringArrayIterator(String[] array_) {
            array = array_;
        }
        
        public boolean hasNext() {
            boolean rc = false;
            // With a two-element array, pos 1 gives 2 < 2, which is false.
            if(array != null && pos+1 < array.length) {
                rc = true;
            }
            return rc;
        }

        public String next() {
            // pos is advanced before the check, so a call past the end leaves pos beyond the array
            // and every later call keeps throwing NoSuchElementException.
            pos++;
            validate();
            return array[pos];
        }

        public String getAttribute(String attr) {
            validate();
            String value = null;
            if("key".equals(attr)){
                value = array[pos];
            } else {
                throw new IllegalArgumentException(attr);
            }
            return value;
        }

        public double getDoubleAttribute(String attr) {
            throw new IllegalArgumentException(attr);
        }

        /**
         * Rejects three cases: a null array, no next yet (pos -1), and a position past the end.
         */
        protected void validate(){
            if(array == null || pos < 0 || pos >= array.length){
                throw new NoSuchElementException();
            }            
        }
    }
    
    class MapEntryIterator extends CustomIterator {
        Iterator iter;
        /**
         * The pair returned by the last next; null before the first next.
         */
        Map.Entry entry;
        public MapEntryIterator(Iterator iter_){
            iter = iter_;
        }
        
        public String getAttribute(String attr) {
            if(entry == null){
                throw new NoSuchElementException();
            }
            String value = null;
            // Keys and values are cast to String, so a map holding other types raises
            // ClassCastException here.
            if("key".equals(attr)){
                value = (String)entry.getKey();
            } else if ("value".equals(attr)){
                value = (String)entry.getValue();
            } else {
                throw new IllegalArgumentException(attr);
            }
            return value;
        }

        public double getDoubleAttribute(String attr) {
            throw new IllegalArgumentException(attr);
        }

        public boolean hasNext() {
            boolean rc = iter.hasNext();
            return rc;
        }

        public String next() {
            // Cleared first so that if iter.next throws, a later getAttribute reports
            // NoSuchElementException instead of the previous entry's data.
            entry = null;
            entry = (Map.Entry)iter.next();
            return getAttribute("key");
        }
    }

    /**
     * Walks the project array with index starting at -1; "created" and "modified" exist both as
     * strings and as SAS datetime doubles.
     */
    class ProjectDescriptionIterator extends CustomIterator {
	ProjectDescription[] pd;
	int index = -1;
	
	public ProjectDescriptionIterator(ProjectDescription[] pd_) {
	    pd = pd_;
	}
	
        public String getAttribute(String attr) {
            // Covers a null array, no next yet and a position past the end, all as
            // NoSuchElementException.
            if (pd == null || index < 0 || index >= pd.length) {
                throw new NoSuchElementException();
            }
            String value = null;
            if ("name".equals(attr)) {
                value = pd[index].getName();
            } else if ("created".equals(attr)) {
                value = pd[index].getMetaDataCreatedAsString();
            } else if ("modified".equals(attr)) {
		value = pd[index].getMetaDataUpdatedAsString();
	    } else if ("createdby".equals(attr)) {
		value = pd[index].getCreatedByUser();
	    } else if ("ownedby".equals(attr)) {
                value = pd[index].getOwningUser();
            } else if ("lastupdatedby".equals(attr)) {
                value = pd[index].getUpdatedByUser();
            } else if ("locked".equals(attr)) {
                // Boolean flags are rendered as "1" for true and "0" for false.
                value = pd[index].isLocked() ? "1" : "0";
            } else if ("open".equals(attr)) {
                value = pd[index].isOpenAllowed() ? "1" : "0";
            } else if ("delete".equals(attr)) {
                value = pd[index].isDeleteAllowed() ? "1" : "0";
            } else if ("ispublic".equals(attr)) {
                value = pd[index].isPublicAccessEnabled() ? "1" : "0";
            } else if ("version".equals(attr)) {
                value = pd[index].getVersion();
            } else if ("description".equals(attr)) {
                value = pd[index].getNote();
            } else if ("dataspecification".equals(attr)) {
                value = pd[index].getDataSpecificationName();
            } else if ("dataset".equals(attr)) {
                value = pd[index].getDataSetName();
            } else if ("library".equals(attr)) {
                value = pd[index].getLibraryName();
            } else if ("environment".equals(attr)) {
                value = pd[index].getEnvironmentName();
            } else if ("host".equals(attr)) {
                value = pd[index].getHostName();
            } else if ("contentpath".equals(attr)) {
                value = pd[index].getPersistenceLocation();
            } else {
                throw new IllegalArgumentException(attr);
            }
            return value;
        }

	public double getDoubleAttribute(String attr) {
	    // The NaN start value is always overwritten unless the method throws for an unknown name.
	    double d = Double.NaN;
	    if ("created".equals(attr)) {
		d = SASDate.toSASDateTime(pd[index].getMetaDataCreated());
	    } else if ("modified".equals(attr)) {
		d = SASDate.toSASDateTime(pd[index].getMetaDataUpdated());
	    } else {
		throw new IllegalArgumentException(attr);
	    }
	    return d;
	}
	
	public boolean hasNext() {
	    boolean rc = false;
	    if(pd != null && index+1 < pd.length) {
		 rc = true;
	    }
	    return rc;
	}

	public String next() {
	    // Advancing before the range check means a call past the end throws: with three projects
	    // and index 2, hasNext is false, and next sets index to 3, so getAttribute throws
	    // NoSuchElementException.
	    index++;
	    return getAttribute("name");
	}
    }

    /**
     * Same index scheme as the project iterator, over environments, with its own attribute names
     * such as "reportsroot" and "hostname".
     */
    class EnvironmentDescriptionIterator extends CustomIterator {
	EnvironmentDescription[] ed;
	int index = -1;
	public EnvironmentDescriptionIterator(EnvironmentDescription[] ed_) {
	    ed = ed_;
	}

	public String next() {
	    index++;
	    return getAttribute("name");
	}

	public boolean hasNext() {
	    boolean rc = false;
	    if (ed != null && index + 1 < ed.length) {
		rc = true;
	    }
	    return rc;
	}

        public String getAttribute(String attr) {
            // Same guard as the project iterator: null array, no next yet, or past the end.
            if (ed == null || index < 0 || index >= ed.length) {
                throw new NoSuchElementException();
            }
            String value = null;
            if ("name".equals(attr)) {
                value = ed[index].getName();
            } else if ("created".equals(attr)) {
                value = ed[index].getMetaDataCreatedAsString();
            } else if ("modified".equals(attr)) {
                value = ed[index].getMetaDataUpdatedAsString();
            } else if ("contentpath".equals(attr)) {
                value = ed[index].getContentPath();
            } else if ("description".equals(attr)) {
                value = ed[index].getDescription();
            } else if ("reportsroot".equals(attr)) {
                value = ed[index].getReportsRoot();
            } else if ("hostname".equals(attr)) {
                value = ed[index].getHostName();
            } else if ("version".equals(attr)) {
                value = ed[index].getVersion();
            } else {
                throw new IllegalArgumentException(attr);
            }
            return value;
        }

	public double getDoubleAttribute(String attr) {
	    // Dates are converted with SASDate.toSASDateTime; every other name throws
	    // IllegalArgumentException.
	    double d = Double.NaN;
	    if ("created".equals(attr)) {
		d = SASDate.toSASDateTime(ed[index].getMetaDataCreated());
	    } else if ("modified".equals(attr)) {
		d = SASDate.toSASDateTime(ed[index].getMetaDataUpdated());
	    } else {
		throw new IllegalArgumentException(attr);
	    }
	    return d;
	}
    }
}
