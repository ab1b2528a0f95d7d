/*
 * Describes a links table and keeps its dataset name in step with a return list. The public
 * constructor sets the dataset, id column and view columns before postInit, which sets the model
 * type and then runs setViewVariables, setSQL and setRowCountQuery in that order. updateData swaps
 * in the new dataset name before the parent's update.
 */
package com.ralnoro.analytics.tminer.visuals;

import java.util.Map;

import org.w3c.dom.Node;

/* Data for a links table; the dataset name is taken from "link_ds_name" in a return list. */
public class CLLinksTMXMLData extends TMXMLData {

	static public String LINK_ID_COLUMN_NAME = "LINK_ID";
	static public String FROM_KEY_COLUMN_NAME = "FROM_KEY";
	static public String TO_KEY_COLUMN_NAME = "TO_KEY";
	static public String STRENGTH_COLUMN_NAME = "STRENGTH";
	
	protected CLLinksTMXMLData ( Node n, int suggestedModelType ) throws Exception { super ( n, suggestedModelType ); }
	/**
	 * Constructs and initialises the object using the table name provided.
	 * @param ds
	 */
	public CLLinksTMXMLData ( String ds ) throws Exception {
		
		m_datasetName = ds;
		m_idVariable = LINK_ID_COLUMN_NAME;
		m_arrViewVariables = new String[] { FROM_KEY_COLUMN_NAME, TO_KEY_COLUMN_NAME, LINK_ID_COLUMN_NAME, STRENGTH_COLUMN_NAME };
		postInit ();
	}
	
	protected void postInit () throws Exception {
		
		modelType = 6;
		setViewVariables ();
		setSQL ();
		setRowCountQuery ();
	}
	
	protected void updateData ( String returnList ) throws Exception {
		
		if  ( returnList == null )
			return;
		else {
			
			// Runs first so the new name is in place when super.updateData runs.
			setDatasetName ( returnList );
			super.updateData ( returnList );
		}
	}
	
	protected void setDatasetName ( String returnList ) throws Exception {
		
		Map map = TextMiningUtility.parseReturnList ( returnList, "root", null, new String[] { "link_ds_name", "node_ds_name" } );
		Object ds = map.get ( "link_ds_name" );
		// When the list has no link_ds_name, the current name is kept.
		if ( ds == null )
			return;
		m_datasetName = ds.toString ();
	}
	
	public boolean needsLockOnModel ( TMAction action ) {
		
		// A null action always needs the lock; otherwise only types 15, 20, 24, 25 and 27 do.
		if ( action == null )
			return true;
				
		switch ( action.m_type ) {
		
			case 15 :
				return true;
			case 20 :
				return true;
			case 24 :	
				return true;
			case 25 :
				return true;
			case 27 :
				return true;
			default :
				return false;
		}		
	}
	
	public boolean checkModelType ( int type ) {
		
		// Type 4 is always accepted and 9 always refused; any other must equal modelType, so after
		// postInit 6 passes and 7 fails.
		if ( type == 4 )
				return true;
	
		else if ( type == 9 )
			return false;
		else if ( type == modelType )
			return true;
		else
			return false;
	}
}
