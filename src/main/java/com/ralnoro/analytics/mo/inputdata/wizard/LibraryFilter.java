/*
 * Filters SASLibraryDO rows in a JFace viewer by a case-insensitive substring match of the search
 * text against the library name or description. A null or empty search text lets every element
 * through.
 */
package com.ralnoro.analytics.mo.inputdata.wizard;

import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class LibraryFilter extends ViewerFilter {

    private String searchString;
    
    public void setSearchText(String searchText) {
        this.searchString = searchText;
    }

    public boolean select(Viewer viewer, Object parentElement, Object element) {
        
    	boolean select = false;
    	
    	if (searchString == null || searchString.length() == 0) {
            select = true;
        }
        else
        { 
        	// The cast assumes every element is a SASLibraryDO. For example, the search "sal"
        	// matches a library named "SALES".
        	SASLibraryDO library = (SASLibraryDO) element;
        	
        	select = (library.getName().toUpperCase().indexOf(searchString.toUpperCase()) != -1 ) ||
	        			(library.getDescription().toUpperCase().indexOf(searchString.toUpperCase()) != -1); 
        }
    	
    	return select;
    }

}
