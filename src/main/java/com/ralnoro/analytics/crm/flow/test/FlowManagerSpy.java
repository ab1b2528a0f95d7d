/*
 * Wraps another FlowManagerInterface, prints a line to standard output describing each call and
 * its arguments, then forwards the call to the wrapped object. Each method returns what the
 * wrapped implementation returns and lets its exceptions pass through. Apart from the printing and
 * the walk over the node type list, the spy does not change behavior, so it can sit in front of
 * any implementation. The only state is the wrapped reference, set once in the constructor.
 */
package com.ralnoro.analytics.crm.flow.test;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

/**
 * A spy implementation of {@link com.ralnoro.analytics.crm.flow.client.FlowManagerInterface
 * FlowManagerInterface}. It allows reporting and "spying" on the method calls to the real
 * implementation of this interface, which may be useful for logging and debugging
 * while developing.
 */
public class FlowManagerSpy implements FlowManagerInterface
{
    //------------------------------------
    // Instance Variables
    //------------------------------------
    FlowManagerInterface _implementation;

    //------------------------------------
    // Methods
    //------------------------------------
    /**
    * Constructor
    * @param implementation The implementer of this interface that you wish to spy upon.
    */
    public FlowManagerSpy(FlowManagerInterface implementation)
    {
        // The reference is not checked, so a null implementation is accepted here; each delegated
        // call then prints its log line and fails with a NullPointerException.
        _implementation = implementation;
    }

    public FlowInterface createFlow(SID sid) throws RemoteException, ApplicationException
    {
        // This overload calls the one-argument method of the wrapped implementation, which applies
        // its own default flow type.
        log("createFlow(" + sid + ")");
        return _implementation.createFlow(sid);
    }
    public FlowInterface createFlow(SID sid, String flowType) throws RemoteException, ApplicationException
    {
        log("createFlow(" + sid + ")");
        // Both arguments are passed on as given, so a null flowType is left to the wrapped
        // implementation to handle.
        return _implementation.createFlow(sid, flowType);
    }

    public void deleteFlow(SID sid, String flowId, FolderDO folder) throws RemoteException, ApplicationException
    {
        // String concatenation turns null arguments into the text "null", so logging never fails
        // on a null sid, id or folder.
        log("deleteFlow(" + sid + "," + flowId + "," + folder + ")");
        _implementation.deleteFlow(sid, flowId, folder);
    }
    public void deleteFlow(SID sid, String flowId, FolderDO folder, boolean deleteTables) throws RemoteException, ApplicationException
    {
        log("deleteFlow(" + sid + "," + flowId + "," + folder + "," + deleteTables + ")");
        // The deleteTables flag shows up in the log as true or false, which tells the two
        // deleteFlow overloads apart in the output.
        _implementation.deleteFlow(sid, flowId, folder, deleteTables);
    }
    public List getFlowsConciseInfo(SID sid, FolderDO folderDO, String filterCriteria) throws RemoteException, ApplicationException
    {
        log("getFlowsConciseInfo(" + sid + "," + folderDO + "," + filterCriteria + ")");
        // The list is the same object the wrapped implementation returned, handed back without
        // being wrapped or filtered.
        return _implementation.getFlowsConciseInfo(sid, folderDO, filterCriteria);
    }


    public List getFlowsConciseInfo(SID sid, BusinessContextDO bcDO) throws RemoteException, ApplicationException
    {
        log("getFlowsConciseInfo(" + sid + "," + bcDO + ")");
        return _implementation.getFlowsConciseInfo(sid, bcDO);
    }

    public List getFlowsConciseInfo(SID sid, String businessContextId, FolderDO rootDataFolder) throws RemoteException, ApplicationException
    {
        log("getFlowsConciseInfo(" + sid + "," + businessContextId + "," +  rootDataFolder + ")");
        return _implementation.getFlowsConciseInfo(sid, businessContextId, rootDataFolder);   
    }

    public List getFlowsConciseInfoForMigration(SID sid) throws RemoteException, ApplicationException
    {
	log("getFlowsConciseInfo(" + sid + "," + ")");
        // This forwards to the wrapped implementation's migration method, not to any of the
        // getFlowsConciseInfo overloads.
        return _implementation.getFlowsConciseInfoForMigration(sid);   
    }

    public List getNodesConciseInfo(SID sid, FolderDO folderDO, List nodeTypes) throws RemoteException, ApplicationException
    {
        log("getNodesConciseInfo(" + sid + "," + folderDO + ", <node type list>)");
        // Each node type gets its own log line through toString; a null list or a null element
        // throws NullPointerException here, before the wrapped implementation is called.
        for (final Iterator it = nodeTypes.iterator();it.hasNext();)
            log("node type list:" + it.next().toString());
        return _implementation.getNodesConciseInfo(sid, folderDO, nodeTypes);
    }

    public FlowInterface loadFlow(SID sid, String flowId, FolderDO folder, boolean readOnly) throws RemoteException, ApplicationException
    {
        log("loadFlow(" + sid + "," + flowId + "," + folder + "," + readOnly + ")");
        return _implementation.loadFlow(sid, flowId, folder, readOnly);
    }

    private void log(String message)
    {
        // All spy output goes through this one method, so redirecting or silencing the spy means
        // changing only this line.
        System.out.println(message);
    }
    
    public FolderDO getOwningFolderFromId(SID sid, String id)
     throws ApplicationException, RemoteException {
        log("getOwningFolderFromId(" + sid + "," + id + ")");
        // The returned folder is held in a local variable but is not logged; only the arguments
        // are.
        FolderDO folder = _implementation.getOwningFolderFromId(sid, id);
        return folder;
    }

}
