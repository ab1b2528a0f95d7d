/*
 * Table model over a TMXMLData, with model type 8. The constructor registers it with TMViewManager
 * for server-data changes and then loads its rows through refresh. Sorting does nothing and there
 * is no id column. checkModelType also accepts types 4 and 9. needsLockOnModel frees action types
 * 11, 21 and 54 from the lock.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.MiningServerException;

import java.rmi.RemoteException;
import java.sql.SQLException;

public class TermsWhereModel extends JModel {
    
    /*
     * Constructor
     */

    public TermsWhereModel(TMXMLData whereData) throws Exception
    {
    	super(whereData);
    	this.MODEL_TYPE	= 8;
    	// Registered before refresh, so the first load happens with the listener already in place.
    	TMViewManager.addServerDataChangedListener(this);
    	refresh();
    }

    
    protected String getModelSortingName(){
		return null;
	}
    
    // sorting is not supported for this model
    public void sort(String column, boolean desc) 
    throws MiningServerException, RemoteException, SQLException {
	}
	
	public void filter(String where)
	throws Exception
    {
		// The current result set is closed before the base filter runs; m_resultSet must not be
		// null here.
		m_resultSet.close();
		super.filter(where);
    }

	public void setIdVariableColumnIndex() throws Exception {
		m_idVariableColumnIndex = -1;
	}
	
	/*
	 * Returns true for model types 4, 9 and this model's own type.
	 */
	public boolean checkModelType(int matchingModelType){
		if (matchingModelType == 4) return true;
		if (matchingModelType == 9) return true;
		if (matchingModelType == MODEL_TYPE) return true;
		return false;
	}
	
	public boolean needsLockOnModel(TMAction action){
		
		if(action == null){
			return true;
		}
		switch(action.m_type){
			
			case 11:
			case 21:
			case 54:
				return false;
			default:
				return true;
		}
	}
    
         
}
