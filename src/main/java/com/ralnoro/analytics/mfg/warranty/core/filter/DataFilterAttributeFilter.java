package com.ralnoro.analytics.mfg.warranty.core.filter;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.AttributeFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;

/**
 * Filter to restrict lists of data selections by type.
 * 
 * 
 */

public class DataFilterAttributeFilter extends AttributeFilter {
    /**
     * Scope values are compared by their ordinal and string form. getStringResource returns null,
     * so no localized text exists for them.
     */
    public static class Scope extends EnumeratedType {
        private static final long serialVersionUID = 16448L;

        protected Scope ( int ord, String strRep ) {
            super ( ord, strRep );
        }
        
        protected String getStringResource ( String rbKey, Locale locale ) {
            return null;
        }
    }
    public static final Scope CONFINE_TO_CALLER_WORKSPACE = new Scope ( 1, "ConfineToCallerWorkspace" );
    public static final Scope CONFINE_TO_CALLER_NAMESPACE = new Scope ( 2, "ConfineToCallerNamespace" );
    public static final Scope SEARCH_ACROSS_WORKSPACES = new Scope ( 3, "SearchAcrossWorkspaces" );
    public static final Scope SEARCH_ACROSS_NAMESPACES = new Scope ( 4, "SearchAcrossNamespaces" );
    private String _fname;
    /**
     * The LinkedHashSet keeps the types in the order given and drops duplicates.
     */
    private LinkedHashSet _ftypes = new LinkedHashSet();
    private Scope _scope;
    
    /**
     * A DataFilterAttributeFilter restricts filters based upon attributes. This is the basic
     * scenario constructor for returning a range of known filters in a set.
     * 
     * @param scope Scope
     * @param ftype Acceptable filter type
     * @param fname Optional filter name match criterion.
     */    
    public DataFilterAttributeFilter ( Scope scope, DataFilterType ftype, String fname ) {
        super ( DataFilterDescriptor.class );
        // Scope and filter type are required. A null fname is accepted, since the name criterion
        // is optional.
        if ( scope == null ) {
            throw new IllegalArgumentException ( "null scope" );
        }
        if ( ftype == null ) {
            throw new IllegalArgumentException ( "null ftype" );
        }
        
        _scope = scope;
        _ftypes.add( ftype );
        _fname = fname;
    }

    
    /**
     * A DataFilterAttributeFilter restricts filters based upon attributes. This is the basic
     * scenario constructor for returning all filters.
     * 
     * @param scope Scope
     * @param ftypes Acceptable filter types
     * @param fname Optional filter name match criterion.
     */    
    public DataFilterAttributeFilter( Scope scope, Collection ftypes, String fname ) {
        super ( DataFilterDescriptor.class );
        if ( scope == null ) {
            throw new IllegalArgumentException ( "null scope" );
        }
        // An empty collection is rejected as well as null, so the filter always holds at least one
        // type.
        if ( ftypes == null || ftypes.isEmpty() ) {
            throw new IllegalArgumentException ( "null or empty ftypes: " + ftypes );
        }
        
        // Every element must be a DataFilterType. A single other object rejects the whole
        // collection before any field is set.
        Iterator itr = ftypes.iterator();
        while ( itr.hasNext() ) {
            Object ftype = itr.next();
            if ( ! ( ftype instanceof DataFilterType ) ) {
                throw new IllegalArgumentException ( "ftypes contains unknown objects: " + ftypes );
            }
        }
        _scope = scope;
        _ftypes.addAll ( ftypes );
        _fname = fname;
    }
    
    
    /**
     * Retrieve scope.
     * 
     * @return scope
     */
    public Scope getScope() {
        return _scope;
    }

    /**
     * Retrieve filter types.
     * 
     * @return filter type
     */
    public Collection getDataFilterTypes() {
        // This returns the internal set itself, not a copy, so changes made by the caller alter
        // this filter.
        return _ftypes;
    }
    
    /**
     * Retrieve matching filter name.
     * 
     * @return filter name
     */
    public String getFilterName() {
        return _fname;
    }
}
