package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class BaseDTO
	implements Serializable, Cloneable
{
	/**
	 * Public so deepCopy can call it on any element. Object.clone copies fields shallowly, which
	 * is why BaseFieldHolder overrides this to copy its members.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
    /**
     * Clones each element of the specified collection into a new list.
     * @param values Collection of BaseDTO instances
     * @return List of cloned elements, or null if values is null
     */
    public static final List deepCopy( final Collection values )
    {
        if( values == null ) { return null; }
        
        // Elements are cloned in iteration order into a list presized to the input. A null element
        // throws NullPointerException, which is not translated.
        final int size = values.size();
        final ArrayList rv = new ArrayList( size );
        BaseDTO orig = null;
        try
        {   Iterator itr = values.iterator();
        	while( itr.hasNext() )
            {
                orig = (BaseDTO)itr.next();
                BaseDTO copy = (BaseDTO)orig.clone();
                rv.add(copy);
            }
            return rv;
        }
        catch( ClassCastException e )
        {
            throw new IllegalArgumentException( "List contains non-BaseDTO instance: " + orig );
        }
        catch( CloneNotSupportedException e )
        {
            throw new IllegalArgumentException( "BaseDTO not cloneable: " + orig );
        }
    }
    
}
