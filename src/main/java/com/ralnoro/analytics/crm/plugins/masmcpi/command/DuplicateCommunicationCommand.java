/*
 * Duplicates a communication definition. executeProgress loads the original using the id passed as
 * args and takes a fresh id from a definition the server creates. It then rewrites owner,
 * modification data and name on the loaded object and saves it. constructNameList gives
 * SMCUtil.getDupName the names already in use, and the listing it reads is cached in a field.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DuplicateCommunicationCommand extends ProgressCommand {
	/**
	 * Concise listing of all communication definitions; fetched on the first constructNameList
	 * call, then reused for the life of this command.
	 */
	private List definitions = null;

	@Override
	protected void executeProgress(Object args) throws Exception {
       	String definitionId = (String)args;
    	CommunicationDefinitionDO definitionToCopy = MASession.getConfigManager().loadCommunicationDefinition(MASession.getSID(),definitionId,true);
    	
    	String definitionName = definitionToCopy.getName();
    	// Only this server-created definition's id is used; every other value in the copy comes
    	// from the loaded original.
    	CommunicationDefinitionDO newDefinition = MASession.getConfigManager().createCommunicationDefinition(MASession.getSID());

		definitionToCopy.setId(newDefinition.getId());
		definitionToCopy.setOwner(MASession.getUserName());		
		definitionToCopy.setWhoModified(MASession.getUserName());
		definitionToCopy.setDateModified(new Date());
	    definitionToCopy.setImportDetails(null);
		//make sure the name is unique amongst the definitions this user can access
		List<String> nameList = constructNameList(definitionToCopy);	
		// The list is built after setId and before setName, so constructNameList compares against
		// the new id and the original name.
		definitionToCopy.setName(SMCUtil.getDupName(definitionName, nameList, false) );
		
		definitionToCopy.setBusinessContexts( SMCUtil.getEditContexts(definitionToCopy.getBusinessContexts()));
		//create the copy on the server
	    MASession.getConfigManager().saveCommunicationDefinition(MASession.getSID(), definitionToCopy);
	}

	@Override
	public String getProgressMessage() {
		return SMCResources.getString("Common.ProgressDuplicate.txt");
	}
	  /**
	   * Returns every listed name except an entry whose name and id both match the definition. For
	   * example, original "Promo" with id A, copied to id B: the listing's entry ("Promo", A)
	   * differs by id, so "Promo" stays in the list. Entries of other types are ignored, and a
	   * null listing gives an empty list.
	   */
	  private List<String> constructNameList(CommunicationDefinitionDO definition) throws RemoteException,ApplicationException
	    {
	        List<String> names = new ArrayList<String>();
	        
	        if (definitions == null )
	        	definitions = MASession.getConfigManager().getAllCommunicationDefinitionsConciseInfo(MASession.getSID());
	        
	        if ( definitions != null )
	        {
	        	Iterator it = definitions.iterator();
	        	while ( it.hasNext() )
	        	{
	        		Object obj = it.next();
	        		if ( obj instanceof CommunicationDefinitionConciseInfoDO )
	        		{
	        			CommunicationDefinitionConciseInfoDO concise = (CommunicationDefinitionConciseInfoDO)obj;
	        			String name = concise.getName();
	        			if ( name.equals(definition.getName()) && concise.getId().equals(definition.getId()))
	        			    continue;
	        			names.add(concise.getName());
	        		}
	        	}
	        }

	        return names;
	    }
}
