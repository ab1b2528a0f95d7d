/*
 * Duplicates a custom node definition, but only when its business context still exists.
 * executeProgress fetches all concise business contexts into a field and checks the original's
 * context name against them with getContext. If the context name is non-blank and unmatched, only
 * an information message is shown and nothing is saved. Otherwise the copy gets a new id, the
 * modifier and date, and a label from SMCUtil.getDupName, and is then stored with
 * setNodeDefinition.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.workspace.MessageUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import javax.swing.JOptionPane;

public class DuplicateCustomToolCommand extends ProgressCommand {
	/**
	 * Listing of all node definitions, loaded once by constructNameList and reused on later calls.
	 */
	private List definitions = null;
    /**
     * Filled by executeProgress before getContext is consulted; getContext treats null as "no
     * contexts" and returns null.
     */
    private List<BusinessContextConciseInfoDO> _businessContexts = null;
	@Override
	protected void executeProgress(Object args) throws Exception {
       	String definitionId = (String)args;
    	CustomNodeDefinitionDO definitionToCopy = (CustomNodeDefinitionDO) MASession.getConfigManager().getNodeDefinition(MASession.getSID(),definitionId);
    	
    	_businessContexts = getListOfContexts();
    	

    	String bc = definitionToCopy.getBusinessContext();
    	// Null or blank contexts skip the check: a context of "  " trims to empty and goes
    	// straight to duplication. A context of "Retail" when only "Default" exists only shows the
    	// message.
    	if ((getContext(bc) == null) && bc != null && !"".equals(bc.trim()) ){ //business context no longer available, must select from available list
    		MessageUtil.displayMessage(SMCResources
					.getString("CustomTool.Error.duplicate.txt"),JOptionPane.INFORMATION_MESSAGE);				    			
    	} else {

    		String definitionName = definitionToCopy.getLabel();
    		// The new id comes from a locally constructed object rather than from the server,
    		// unlike the definitions' ids in the other duplicate commands.
    		CustomNodeDefinitionDO newDefinition = new CustomNodeDefinitionDO();

    		definitionToCopy.setId(newDefinition.getId());
    		definitionToCopy.setLastModified(MASession.getUserName());		
    		definitionToCopy.setModifiedDate(new Date());
    		//make sure the name is unique amongst the definitions this user can access
    		List<String> nameList = constructNameList(definitionToCopy);	
    		// The label serves as the name here, and the list is built after setId, so an entry is
    		// excluded only if it matches both the original label and the new id.
    		definitionToCopy.setLabel(SMCUtil.getDupName(definitionName, nameList, false) );

    		//create the copy on the server
    		MASession.getConfigManager().setNodeDefinition(MASession.getSID(), definitionToCopy);
    	}
	}

	@Override
	public String getProgressMessage() {
		return SMCResources.getString("Common.ProgressDuplicate.txt");
	}
	  /**
	   * Collects labels of every NodeDefinitionDO in the listing except one matching both the
	   * definition's label and id; other element types are ignored.
	   */
	  private List<String> constructNameList(CustomNodeDefinitionDO definition) throws RemoteException,ApplicationException
	    {
	        List<String> names = new ArrayList<String>();
	        
	        if (definitions == null )
	        	definitions = MASession.getConfigManager().getAllNodeDefinitions(MASession.getSID());
	        
	        if ( definitions != null )
	        {
	        	Iterator it = definitions.iterator();
	        	while ( it.hasNext() )
	        	{
	        		Object obj = it.next();
	        		if ( obj instanceof NodeDefinitionDO )
	        		{
	        			NodeDefinitionDO concise = (NodeDefinitionDO)obj;
				
	        			if ( concise.getLabel().equals(definition.getLabel()) && concise.getId().equals(definition.getId()))
	        			    continue;
	        			names.add(concise.getLabel());
	        		}
	        	}
	        }

	        return names;
	    }


		 /**
		  * Linear search by exact, case-sensitive name; returns the first match, or null when the
		  * name or the context list is null or nothing matches.
		  */
		 private BusinessContextConciseInfoDO getContext( String name ) {
		 		BusinessContextConciseInfoDO ret = null;
		 		if ( _businessContexts != null && name != null ) {
		 			for ( BusinessContextConciseInfoDO contxt : _businessContexts ) {
		 				if ( contxt.getName().equals(name) ){
		 					ret = contxt;
		 					break;
		 				}
		 			}
		 		}
		 		return ret;
		 	}
	  
	    private List<BusinessContextConciseInfoDO> getListOfContexts() throws Exception{
	    	return MASession.getBusinessContext().getAllConcise( MASession.getSID());
	    }
}
