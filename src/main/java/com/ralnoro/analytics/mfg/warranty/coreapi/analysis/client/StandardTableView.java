/*
 * Extends a data view, built from an XML view ID, with a where-clause string that callers set and
 * read.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;

public class StandardTableView
    extends DataView
{
    private static final long serialVersionUID = 16448L;
    
    /**
     * Stays null until setWhereClause is called; the setter stores any string, including null,
     * unchecked.
     */
    private String _whereClause;

    public StandardTableView( ID xmlViewId )
    {
        super( xmlViewId );
    }

    public void setWhereClause( String whereClause )
    {
        this._whereClause = whereClause;
    }
    
    public String getWhereClause()
    {
        return _whereClause;
    }
    
	public Object clone() 
    {
		StandardTableView clone = null;
		
		// The cast relies on super.clone returning an instance of this runtime class.
		clone = (StandardTableView) super.clone();
		
	    return clone;
	}    
}
