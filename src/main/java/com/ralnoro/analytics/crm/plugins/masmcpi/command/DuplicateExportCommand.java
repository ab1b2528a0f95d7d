/*
 * Duplicates an export definition. The original is loaded by the id in args, and
 * UnlockDefinitionCommand is run on it before anything changes. The copy then takes the id of a
 * server-created definition and gets the session user as creator and modifier, current creation
 * and modification dates, and a name from SMCUtil.getDupName. Its business contexts are replaced,
 * and it is saved with SaveExportDefinition. constructNameList caches the concise export listing
 * in _definitions.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DuplicateExportCommand extends ProgressCommand
{
	/**
	 * Concise export listing, requested once with the arguments shown in constructNameList and
	 * reused afterwards.
	 */
	private List _definitions = null;

	@Override
	protected void executeProgress(Object args) throws Exception {
       	String definitionId = (String)args;
      
    	ExportDefinitionDO definitionToCopy = MASession.getExportManager().getExportDefinition( MASession.getSID(), definitionId,false);
        UnlockDefinitionCommand unlock =new UnlockDefinitionCommand();
        // The unlock runs before the copy is altered and saved, on the same object that later
        // receives the new id.
        unlock.execute(definitionToCopy);
    	
    	String definitionName = definitionToCopy.getName();
     	ExportDefinitionDO newDefinition = MASession.getExportManager().createExportDefinition(MASession.getSID());
     	
 		definitionToCopy.setId(newDefinition.getId());
       	
		definitionToCopy.setCreatedBy( MASession.getUserName() );
		// Creation and modification dates come from two separate Date calls, so they can differ by
		// a few milliseconds.
		definitionToCopy.setDateCreated( new Date());
		definitionToCopy.setDateModified( new Date());
		definitionToCopy.setImportDetails(null);
		definitionToCopy.setWhoModified(MASession.getUserName());
		//make sure the name is unique amongst the definitions this user can access
		List<String> nameList = constructNameList(definitionToCopy);	
		definitionToCopy.setName(SMCUtil.getDupName(definitionName, nameList, false) );
		
		definitionToCopy.setBusinessContexts( SMCUtil.getEditContexts(definitionToCopy.getBusinessContexts()));
		
		//create the copy on the server
		
	    MASession.getExportManager().SaveExportDefinition( MASession.getSID(), definitionToCopy);
	}

	@Override
	public String getProgressMessage() {
		return SMCResources.getString("Common.ProgressDuplicate.txt");
	}
	  /**
	   * Collects names from the listing, skipping only an entry with the same name and id as the
	   * definition, which by then carries the new id; elements of other types are ignored.
	   */
	  private List<String> constructNameList(ExportDefinitionDO definition) throws RemoteException,ApplicationException
	    {
	        List<String> names = new ArrayList<String>();
	        
	        if (_definitions == null )
	        	_definitions = MASession.getExportManager().getAllExportDefinitionConciseInfoList(
	        			MASession.getSID(), "", null);
	        
	        if ( _definitions != null )
	        {
	        	Iterator it = _definitions.iterator();
	        	while ( it.hasNext() )
	        	{
	        		Object obj = it.next();
	        		if ( obj instanceof ExportDefinitionConciseInfoDO  )
	        		{
	        			ExportDefinitionConciseInfoDO concise = (ExportDefinitionConciseInfoDO)obj;
	        			if ( concise.getName().equals(definition.getName()) && concise.getId().equals(definition.getId()))
	        			    continue;
	        			names.add(concise.getName());
	        		}
	        	}
	        }

	        return names;
	    }

}
