package com.ralnoro.analytics.crm.flow;

import com.ralnoro.ci.services.common.util.CodeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This UniqueStringList ensures that each entry added into the list is
 * Unique.
 */

public class UniqueStringList extends ArrayList
{
	/**
	 * Elements are compared case-sensitively, and each add scans the whole list, so loading n
	 * strings costs on the order of n squared comparisons.
	 */
	public static final long serialVersionUID = 1L;
	
    /**
    Constructs a UniqueStringList containing the unique, non null elements of
    the specified list, in the order they are returned by the list's iterator.
    @param initialList the list whose elements are to be loaded
    into the list, may be null.
    */

    public UniqueStringList (List initialList)
    {
        super();
        addAll(initialList);
    }

    /**
    Constructs an empty UniqueStringList with an initial capacity of ten.
    */

    public UniqueStringList()
    {
        super();
    }
    
    /**
     * Casts all elements to a List(String)
     * @return a converted List(String)
     */
    public List<String> toStringList() {
        return CodeUtil.coerce(this);
    }

    /**
     * @param o String to add to list
     * @return always true; an already contained string is not added again
     * @throws ClassCastException if the object is not a String
     */
    public boolean add (Object o)
    {
    	if (o instanceof String)
    	{
            Iterator i = this.iterator();

            while (i.hasNext())
            {
                String str = (String)(i.next());

                // An existing equal string makes this return true without adding a second copy.
                if (str.equals((String)o))
                    return true;
            }

            super.add(o);
            return true;
    	}
    	else throw new ClassCastException("UniqueStringList can only contain Strings, tried to add" +
    			o.getClass().getName());
    }


    /**
     * A List-typed argument, as in the constructor, selects this overload; null lists and null
     * elements are skipped.
     */
    public boolean addAll(List inputList)
    {
        // 'inputList' may be NULL, in which case we won't add anything
        if (inputList == null) return true;

        Iterator iter = inputList.iterator();

        while (iter.hasNext())
        {
            String inputItem = (String)iter.next();

            if (inputItem != null)
            add(inputItem);
        }
        return true;
    }
}
