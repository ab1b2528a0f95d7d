/*
 * A vector that holds only DataPattern elements: checkObject throws UnsupportedOperationException
 * for anything else.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.util.AbstractVector;

class DataPatternList extends AbstractVector
{
    private static final long serialVersionUID = 1L;

    public DataPatternList()
    {
       super();
    }

    /* (non-Javadoc)
     * Overrides:
     * @see com.ralnoro.analytics.crm.util.AbstractVector#checkObject(java.lang.Object)
     */
    @Override
    protected void checkObject(Object object)
    {
        // A null element also fails the instanceof test and is rejected.
        if (!(object instanceof DataPattern)) {
            throw new UnsupportedOperationException("Object must be of type DataPattern if added to this list.");
        }
    }

    
}
