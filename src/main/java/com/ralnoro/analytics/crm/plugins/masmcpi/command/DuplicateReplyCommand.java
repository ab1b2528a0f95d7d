/*
 * Duplicates a reply definition. The original is loaded by the id passed as args and takes the id
 * of a definition the server creates. The session user becomes owner and modifier, the
 * modification date is set to now and import details are cleared. The name comes from
 * SMCUtil.getDupName over names gathered by constructNameList. It is saved with
 * saveReplyDefinition. The concise listing is cached in a field on first use.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DuplicateReplyCommand extends ProgressCommand {
	/**
	 * Concise reply definition listing; null until constructNameList first fetches it, then
	 * reused.
	 */
	private List definitions = null;

	@Override
	protected void executeProgress(Object args) throws Exception {
       	String definitionId = (String)args;
    	ReplyDefinitionDO definitionToCopy = MASession.getConfigManager().loadReplyDefinition(MASession.getSID(),
    			 definitionId, true);
   	
    	String definitionName = definitionToCopy.getName();
    	// Only the id of this server-created definition is carried over; all other content comes
    	// from the loaded original.
    	ReplyDefinitionDO newDefinition = MASession.getConfigManager().createReplyDefinition(MASession.getSID());

		definitionToCopy.setId(newDefinition.getId());
		definitionToCopy.setOwner(MASession.getUserName());		
		definitionToCopy.setWhoModified(MASession.getUserName());
		definitionToCopy.setDateModified(new Date());
		definitionToCopy.setImportDetails(null);
		//make sure the name is unique amongst the definitions this user can access
		List<String> nameList = constructNameList(definitionToCopy);	
		// constructNameList runs after setId and before setName, so it compares the new id with
		// the original name.
		definitionToCopy.setName(SMCUtil.getDupName(definitionName, nameList, false) );
		// The copy's business contexts are replaced with what SMCUtil.getEditContexts returns for
		// the original's contexts.
		definitionToCopy.setBusinessContexts( SMCUtil.getEditContexts(definitionToCopy.getBusinessContexts()));

	    MASession.getConfigManager().saveReplyDefinition(MASession.getSID(), definitionToCopy);
	}

	@Override
	public String getProgressMessage() {
		return SMCResources.getString("Common.ProgressDuplicate.txt");
	}
	  /**
	   * Returns names of every ReplyDefinitionConciseInfoDO listed, skipping one only if both name
	   * and id match. For example, original "Ack" with id A, copied to id B: ("Ack", A) is kept
	   * because the ids differ.
	   */
	  private List<String> constructNameList(ReplyDefinitionDO definition) throws RemoteException,ApplicationException
	    {
	        List<String> names = new ArrayList<String>();
	        
	        if (definitions == null )
	        	definitions = MASession.getConfigManager().getReplyDefinitionConciseInfo(MASession.getSID());
	        
	        if ( definitions != null )
	        {
	        	Iterator it = definitions.iterator();
	        	while ( it.hasNext() )
	        	{
	        		Object obj = it.next();
	        		if ( obj instanceof ReplyDefinitionConciseInfoDO )
	        		{
	        			ReplyDefinitionConciseInfoDO concise = (ReplyDefinitionConciseInfoDO)obj;
	        			if ( concise.getName().equals(definition.getName()) && concise.getId().equals(definition.getId()))
	        			    continue;
	        			names.add(concise.getName());
	        		}
	        	}
	        }

	        return names;
	    }

}
