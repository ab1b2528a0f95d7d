/*
 * Duplicates a field info group. executeProgress loads the group named by the id in args, unlocks
 * it with UnlockDefinitionCommand, and then creates an empty group on the server. It copies that
 * group's id, modifier and modification date onto the loaded one, clears import details, renames
 * it through SMCUtil.getDupName and saves it. The concise listing used for names is cached in a
 * field.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DuplicateFieldInfoGroupCommand extends ProgressCommand {

	/**
	 * Concise field info group listing, fetched on the first constructNameList call and kept for
	 * this command instance.
	 */
	private List definitions = null;

	@Override
	protected void executeProgress(Object args) throws Exception {
       	String definitionId = (String)args;
    	FieldInfoGroupDO definitionToCopy = MASession.getFieldInfoGroupManager().loadFieldInfo(MASession.getSID(),definitionId,true);
        UnlockDefinitionCommand unlock =new UnlockDefinitionCommand();
        unlock.execute(definitionToCopy);
        
    	String definitionName = definitionToCopy.getName();
        FieldInfoGroupDO newDefinition = MASession.getFieldInfoGroupManager().createFieldInfo(MASession.getSID());

		definitionToCopy.setId(newDefinition.getId());
		// Unlike the export and reply duplicates, modifier and date come from the server-created
		// group rather than the session user and local clock.
		definitionToCopy.setWhoModified(newDefinition.getWhoModified());      
		definitionToCopy.setDateModified(newDefinition.getDateModified());
	    definitionToCopy.setImportDetails(null);

		// Built after setId so the exclusion test uses the new id, and before setName so it uses
		// the original name.
		List<String> nameList = constructNameList(definitionToCopy);	
		definitionToCopy.setName(SMCUtil.getDupName(definitionName, nameList, false) );
		definitionToCopy.setBusinessContexts( SMCUtil.getEditContexts(definitionToCopy.getBusinessContexts()));

		//create the copy on the server
	    
	    MASession.getFieldInfoGroupManager().saveFieldInfoGroup(MASession.getSID(), definitionToCopy);
	}

	@Override
	public String getProgressMessage() {
		return SMCResources.getString("Common.ProgressDuplicate.txt");
	}
	  /**
	   * Returns names of all FieldInfoGroupConciseInfoDO entries except one matching both the
	   * definition's name and id; a null listing gives an empty list.
	   */
	  private List<String> constructNameList(FieldInfoGroupDO definition) throws RemoteException,ApplicationException
	    {
	        List<String> names = new ArrayList<String>();
	        
	        if (definitions == null )
	        	definitions = MASession.getFieldInfoGroupManager().getAllFieldInfoGroupConcise(MASession.getSID());
	        
	        if ( definitions != null )
	        {
	        	Iterator it = definitions.iterator();
	        	while ( it.hasNext() )
	        	{
	        		Object obj = it.next();
	        		if ( obj instanceof FieldInfoGroupConciseInfoDO )
	        		{
	        			FieldInfoGroupConciseInfoDO concise = (FieldInfoGroupConciseInfoDO)obj;
	        			if ( concise.getName().equals(definition.getName()) && concise.getId().equals(definition.getId()))
	        			    continue;
	        			names.add(concise.getName());
	        		}
	        	}
	        }

	        return names;
	    }

}
