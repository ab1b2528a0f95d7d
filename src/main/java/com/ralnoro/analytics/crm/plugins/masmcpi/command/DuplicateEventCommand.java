/*
 * Prepares a copy of an inbound event and hands it to the user for editing instead of saving it
 * directly. executeThreaded loads the event chosen by the EventConciseDO in args and fetches the
 * event listing. It then takes id, modifier and date from an event the server creates, clears
 * import details and read-only, and keeps the copy in _event. postExecute opens an Event2Dialog on
 * that copy and refreshes the node only when showDialog returns true, so it relies on
 * executeThreaded having set _event.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.Event2Dialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.Event2Node;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DuplicateEventCommand extends ThreadedCommand {
	/**
	 * Event listing fetched in executeThreaded; the two name-list methods read it and do nothing
	 * further when it is null.
	 */
	private List _events = null;
	private EventDataDO _event;
	private Event2Node  _node;
	 
	 
	 
	/**
	 * The node is passed to the dialog and refreshed after a confirmed edit.
	 */
	public DuplicateEventCommand( Event2Node node ) {
		_node = node;
	}
	@Override
	protected void executeThreaded(Object args) throws Exception {
       	EventConciseDO concise = (EventConciseDO)args;
       	String id = concise.getId();

    	InboundAssetsInterface mgr = MASession.getInboundAssetsManager();
    	_event = mgr.loadEvent(MASession.getSID(), id,true);
    	       	
    	_event.getName();
    	// Fetched once per duplication and held for constructNameList and
    	// constructPhysicalNameList rather than re-read.
    	_events = MASession.getInboundAssetsManager().getEvents(MASession.getSID());

    	EventDataDO newDefinition =  mgr.createEvent(MASession.getSID());

		_event.setId(newDefinition.getId());
		// Modifier and date come from the server-created event, not from the session user or a
		// local clock.
		_event.setWhoModified(newDefinition.getWhoModified());		
		_event.setDateModified(newDefinition.getDateModified());
		_event.setImportDetails(null);
		

		_event.setBusinessContexts( SMCUtil.getEditContexts(_event.getBusinessContexts()));
		_event.setIsReadOnly(false);

	}
	@Override
	protected void postExecute(Object args) throws Exception {
    	// The copy, node and current business contexts go to the dialog; the boolean flags are
    	// passed as given.
    	Event2Dialog dialog = new Event2Dialog(Workspace.getWorkspace(), _event, _node, getBusinessContexts(), true, true);
    	if ( showDialog(dialog) ){
    		_node.refresh();
    	}		
	}
	
    /**
     * Runs a ListBusinessContextsCommand and returns whatever list it holds afterwards.
     */
    private List getBusinessContexts(){
    	ListBusinessContextsCommand cmd = new ListBusinessContextsCommand();
    	cmd.execute();
    	return cmd.getList();
    }

	public String getProgressMessage() {
		return SMCResources.getString("Common.ProgressDuplicate.txt");
	}
 	@Override
	protected boolean showProgressBar() {
 		return true;
 	}
	  /**
	   * Returns event names from the listing, skipping only an entry whose name and id both equal
	   * the definition's.
	   */
	  private List<String> constructNameList(EventDataDO definition) throws RemoteException,ApplicationException
	    {
	        List<String> names = new ArrayList<String>();
	        
	      
	        if ( _events != null )
	        {
	        	Iterator it = _events.iterator();
	        	while ( it.hasNext() )
	        	{
	        		Object obj = it.next();
	        		if ( obj instanceof EventConciseDO )
	        		{
	        			EventConciseDO concise = (EventConciseDO)obj;
	        			String name = concise.getName();
	        			if ( name.equals(definition.getName()) && concise.getId().equals(definition.getId()))
	        			    continue;
	        			names.add(name);
	        		}
	        	}
	        }

	        return names;
	    }

	  /**
	   * Like constructNameList but over physical names. A null physical name fails the first test
	   * and is still added: an entry with physical name null and any id puts null into the list.
	   */
	  private List<String> constructPhysicalNameList(EventDataDO definition) throws RemoteException,ApplicationException
	    {
	        List<String> names = new ArrayList<String>();
	        
	      
	        if ( _events != null )
	        {
	        	Iterator it = _events.iterator();
	        	while ( it.hasNext() )
	        	{
	        		Object obj = it.next();
	        		if ( obj instanceof EventConciseDO )
	        		{
	        			EventConciseDO concise = (EventConciseDO)obj;
	        			String name = concise.getPhysicalName();
	        			if ( name != null && name.equals(definition.getPhysicalName()) && concise.getId().equals(definition.getId()))
	        			    continue;
	        			names.add(name);
	        		}
	        	}
	        }

	        return names;
	    }

}
