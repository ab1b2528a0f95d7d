/*
 * Describes a nodes table and keeps its dataset name in step with a return list. The public
 * constructor sets the dataset, id column and view columns before postInit fixes the model type
 * and builds the view variables, SQL and row-count query. updateData takes node_ds_name from the
 * list before the parent's update.
 */
package com.ralnoro.analytics.tminer.visuals;

import java.util.Map;

import org.w3c.dom.Node;

/* Data for a nodes table; the dataset name is taken from "node_ds_name" in a return list. */
public class CLNodesTMXMLData extends TMXMLData {

	
	static public String COMB_NUMDOCS_NAME = "NUMDOCS_COMB";
	static public String NUMDOCS_COLUMN_NAME = "NUMDOCS";
	static public String KEY_COLUMN_NAME = "KEY";
	static public String TERMS_COLUMN_NAME = "TERM";
		
	protected CLNodesTMXMLData ( Node n, int suggestedModelType ) throws Exception { super ( n, suggestedModelType ); }
	
	/**
	 * Constructs and initialises the object using the table name provided.
	 * @param ds
	 */
	public CLNodesTMXMLData ( String ds ) throws Exception {
		
		m_datasetName = ds;
		m_idVariable = KEY_COLUMN_NAME;
		// The third view column is an SQL expression joining the trimmed NUMDOCS_COMB and NUMDOCS
		// with a slash under the alias NUMDOCS_COMB, so 3 and 10 would show as 3/10.
		m_arrViewVariables = new String[] { KEY_COLUMN_NAME, TERMS_COLUMN_NAME, "trim(" + COMB_NUMDOCS_NAME + ")||'/'|| left(trim(" + NUMDOCS_COLUMN_NAME + " )) As " + COMB_NUMDOCS_NAME };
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
			
			setDatasetName ( returnList );
			super.updateData ( returnList );
		}
	}
	
	protected void setDatasetName ( String returnList ) throws Exception {
		
		Map map = TextMiningUtility.parseReturnList ( returnList, "root", null, new String[] { "link_ds_name", "node_ds_name" } );
		Object ds = map.get ( "node_ds_name" );
		// Without node_ds_name the current name is kept.
		if ( ds == null )
			return;
		m_datasetName = ds.toString ();
	}
	
	public boolean needsLockOnModel ( TMAction action ) {
		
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
		
		// Type 4 is always accepted and 9 always refused; any other passes only when equal to
		// modelType.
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
