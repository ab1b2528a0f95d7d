package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;

import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Each hook returns its input by default, so an unmodified subclass traverses everything and
 * changes nothing.
 */
public abstract class CIMAPOTemplateMethod implements CIMAPOTemplateInterface {

    /**
     * @return null means no logging
     */
    public Log getLogger() {
        return null;
    }

    /**
     * The Template Method for <MAPO> objects.
     * <p>
     * The code of 'visitMAPO' can be generalized,
     * e.g. dealing with <Link> or writing specific code.
     * <p>
     * The subclasses inherit the traversal which is very trivial,
     * and are called back to do the real work.
     * <p>
     * The behavior can be changed with overriding the 'interceptors'.
     * Use of this pattern will keep this kind of method implementations
     * synchronized, e.g. the object traversal mechanism can be changed in
     * a central place.
     */
    public MAPO visitMAPO(final MAPO desired)
        throws ApplicationException{

    /*
     * call the "Around" interceptor
     */
    MAPO important = this.performMAPOClassSpecificActions(desired);

    /**
     * all the properties incl inlined objects
     * enjoy the convenient mechanisms and syntax of Maps
     */
    final Map<Object, Object> props = important.getProperties();
    
    /**
     * The set of map entries. entry 'implements' Map( NameValuePair)
     */
    final Set<Map.Entry<Object, Object>>mapSet = props.entrySet();
    // Values are replaced through setValue, which leaves the map's structure alone, so iterating
    // the entry set stays valid.
    for ( final Map.Entry<Object, Object> prop : mapSet )
    {
        final Object val = prop.getValue();

        // Only the value is visited; property keys are never passed to the handlers.
        final Object replVal = this.visitObject( val );
        /** Caution! check for change requires identity check! */
        if ( replVal != val )
        {
            prop.setValue( replVal );
        }
    }

    /*
     * if any better value has been found, return this, if not, nothing happened
     */
    return important;
}

    /**
     * Distribute the visit of subordinate objects.
     * 
     * @param desired
     *            to-be-analyzed object
     * @return same object or changed
     */
    final Object visitObject(final Object desired)
        throws ApplicationException {
        // Strings and lists go to the handleProperty overloads, and nested MAPOs recurse into
        // visitMAPO.
        if ( desired instanceof String )
        {
            return this.handleProperty( (String) desired );
        }
        if ( desired instanceof List )
        {
            @SuppressWarnings( "unchecked" )
            final List<Object> typedList = (List<Object>) desired;
            return this.handleProperty( typedList );
        }
        if ( desired instanceof MAPO )
        {
            // Nesting is followed without a visited set, so a MAPO reachable from itself keeps
            // recursing.
            return this.visitMAPO( (MAPO) desired );
        }
        // Any other type, including null, is passed through unchanged.
        return desired;
    }

    /**
     * 
     * @param important
     *            object to get rid of broken/unwanted/misplaced contents.
     * @return new clean and repaired instance
     */
    protected MAPO performMAPOClassSpecificActions(final MAPO important)
    throws ApplicationException { 
	   // Runs before the properties are walked, so the traversal covers the object returned here,
	   // not necessarily the one passed in.
	   return important; 
	}

    /**
     * 
     * @param morePrecious
     *            gently take care of this object
     * @return the repaired object
     */
    protected String handleProperty(final String morePrecious)
        throws ApplicationException {
        return morePrecious;
    }

    /**
     * 
     * @param myL
     *            list of something
     * @return list of something for you
     */
    protected List handleProperty(final List myL)
        throws ApplicationException {
        /*
         * using this iterator mechanism allows for
         * in place list alteration
         */
        final ListIterator lIter = myL.listIterator();
        while ( lIter.hasNext() )
        {
            final Object lVal = lIter.next();
            // Elements may be lists or MAPOs themselves, so nesting of any depth is handled.
            final Object rVal = this.visitObject( lVal );
            /** Caution! check for change requires identity check! */
            if ( lVal != rVal )
            {
                // Replaces the element in place, so the list must support set; its size never
                // changes.
                lIter.set( rVal );
            }
        }
        return myL;
    }

}
