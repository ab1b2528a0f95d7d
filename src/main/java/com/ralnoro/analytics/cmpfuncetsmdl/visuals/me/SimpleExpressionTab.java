/*
 * Table tab that shows a SimpleExpressions list through a SimpleExpressionTableModel and turns its
 * new and delete actions into edits of that list; the table then follows the list through the
 * model's list listener.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import com.ralnoro.analytics.cmpfuncetsmdl.data.em.SimpleExpressions;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.StmtWExpressionData;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WsAbstractTableModel;

public class SimpleExpressionTab extends BasicTableTab{

	SimpleExpressions _datamodel = null;
   
	public void cleanup(){
       if( m_mdl instanceof SimpleExpressionTableModel )
            ((SimpleExpressionTableModel) m_mdl ).cleanup();
		
		_datamodel = null;
	}
     
	/**
	 * The map argument is not used; the model starts unbound until setSasCodeSummary supplies a
	 * list.
	 */
	protected WsAbstractTableModel createTableModel(Root map){
		return new SimpleExpressionTableModel();
	}

	public void setSasCodeSummary( SimpleExpressions dataModel){
		_datamodel = dataModel;
	   
		// Forwards only when the tab's model is the expected type; a null list unbinds the model.
		if( m_mdl instanceof SimpleExpressionTableModel ){
			SimpleExpressionTableModel stm = (SimpleExpressionTableModel) m_mdl;
			if( _datamodel == null)
				stm.setSasCodeSummary(null);
			else
				stm.setSasCodeSummary( _datamodel );
		}
	}
   
	protected void doNew(){
		// Requires a bound list; the new empty entry reaches the table as a row via the model's
		// intervalAdded.
		_datamodel.addEmpty();
	}
   
	protected void doDelete(){
	    int rows[] = getSelectedRows();
	    
	    SimpleExpressionTableModel btm = (SimpleExpressionTableModel)m_mdl;
	    // Row objects are all collected before anything is removed, so removing entries cannot
	    // shift the selected row indices while they are still being read.
	    StmtWExpressionData expressions[] = new StmtWExpressionData[rows.length];
	    for (int i=0; i<rows.length; i++)
	    	expressions[i] = btm.getExpression(rows[i]);
	    	    
	    _datamodel.remove(expressions);
	    
	}
  
}
