/*
 * Builds the where data for the top-level terms table. Every where clause keeps only rows with a
 * missing parent. It can add a keep/drop filter read from the keepTerms and dropTerms properties.
 * The column list leaves out KEEP and KEY. needsLockOnModel frees action types 11, 21 and 54 from
 * the lock.
 */
package com.ralnoro.analytics.tminer.visuals;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class TermsWhereXMLData extends TMXMLData{

    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");
	private final String constantWhere = " "+TermsTMXMLData.PARENT_COLUMN_NAME+" = . "; // missing parent means a top-level term

	public TermsWhereXMLData(Node viewManagerNode, int viewerIndex) throws Exception{
		super(viewManagerNode, viewerIndex);
		logger.debug("Into TermsWhereXMLData constructor");
	}

	/**
	 * E.g. TERM, KEEP, FREQ, KEY gives "TERM, FREQ"; a null array leaves m_viewVariables as it
	 * was.
	 */
	protected void setViewVariables() {
		StringBuffer strBufferVars = new StringBuffer(); 
		// all view variables except keep and key
		if (m_arrViewVariables != null){
			for (int i=0; i<m_arrViewVariables.length;i++) {
				if (m_arrViewVariables[i].equalsIgnoreCase(TermsTMXMLData.KEEP_COLUMN_NAME)||
	    			m_arrViewVariables[i].equalsIgnoreCase(TermsTMXMLData.KEY_COLUMN_NAME)){			
				}	
				else {strBufferVars = strBufferVars.append(m_arrViewVariables[i]+", ");}								
			}	
			this.m_viewVariables = strBufferVars.toString();		
			if(this.m_viewVariables.endsWith(", ")){
				this.m_viewVariables = this.m_viewVariables.substring(0,this.m_viewVariables.length()-2); 
			}
		}
	}
	
	/**
	 * Both arguments are ignored; the filter comes only from the two properties.
	 */
	protected void setWhere(String where,int type){
		String keepClause= null;
		String dropClause= null;
		String updateClause= null;
		String keep= null;
		String drop= null;
		//Get entries in the wb tab
		try{
		 keep = TextMiningUtility.getStringProperty("keepTerms",false);
		 drop = TextMiningUtility.getStringProperty("dropTerms",false);
		}catch(Exception e){
			TextMiningUtility.handleException(e);
		}
		if (keep != null && keep.equals("Y")) {
			keepClause = TermsTMXMLData.KEEP_COLUMN_NAME  + "='Y'";
		}

		if (drop != null && drop.equals("Y")) {
			dropClause = TermsTMXMLData.KEEP_COLUMN_NAME + "='N'";
		}

		// construct where clause using entries from the wb table
		if (keepClause != null && dropClause != null) {
			updateClause = " " + keepClause + " or "+ dropClause;
		}
		else if (keepClause != null) {
			updateClause = " " + keepClause;
		}
		else if (dropClause!=null){
			updateClause = " "+ dropClause;
		}
		else if(keep !=null && drop!= null){
				updateClause = TermsTMXMLData.KEEP_COLUMN_NAME +"='Y'"+ " and "+ TermsTMXMLData.KEEP_COLUMN_NAME +"='N'";
		}
		// E.g. keep=Y with drop unset gives "(  KEEP='Y' ) and (  PARENT = .  )"; with no filter
		// only the top-level clause remains.
		if (updateClause != null && !updateClause.trim().equals("")) {
            this.m_where  =  "( "+updateClause +" ) and ( "+constantWhere +" )";
        }else{
        	this.m_where =constantWhere;
        }
		logger.debug("WB where = "+this.m_where);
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
