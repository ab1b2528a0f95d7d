/*
 * Implements FlowManagerInterface in memory for tests, keeping flows in a static map keyed by flow
 * id so all instances share the same flows. A static initializer seeds three flows with ids "1",
 * "2" and "3", two of them holding cell nodes built from node definition 10, and later creations
 * continue the id counter. Lookups, loads and deletes work on the map by id, while the
 * concise-info and node queries walk every stored flow and ignore their folder, filter and type
 * arguments. A few query methods return an empty list or null without touching the map.
 */
package com.ralnoro.analytics.crm.flow.test;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.test.DataObjectUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FlowManagerTest implements FlowManagerInterface
{
    //------------------------------------
    // Local Data
    //------------------------------------
    private static Map _flowMap = new HashMap(23);
    /**
     * The counter only increases, so ids of deleted flows are never reused; after the static block
     * it holds 4, so the first createFlow call yields id "4".
     */
    private static int _nextFlowId = 1;

    //------------------------------------
    // Methods
    //------------------------------------
    static
    {
        // The post-increment reads the current value and then advances the counter, so this flow
        // gets id "1" and the counter becomes 2.
        FlowTest f1 = new FlowTest(new SID(""), new Integer(_nextFlowId++).toString(), "maFlow");
        _flowMap.put(f1.getId(), f1);

        createCellNode(f1, "test cell", "test cell description", 2500L);
        createCellNode(f1, "another test cell", "another description", 3200L);

        FlowTest f2 = new FlowTest(new SID(""), new Integer(_nextFlowId++).toString(), "maFlow");
        // Adding the node before f2 is put in the map makes no difference, because the map holds
        // the same object reference.
        createCellNode(f2, "third cell", "third cell description", 4750L);
        _flowMap.put(f2.getId(), f2);

        //Empty Test
        FlowTest f3 = new FlowTest(new SID(""), new Integer(_nextFlowId++).toString(), "maFlow");
        // f3 gets id "3" and no nodes, giving tests a flow whose node list is empty.
        _flowMap.put(f3.getId(), f3);

    }

    //-----------------------------
    // FlowManagerInterface methods
    //-----------------------------

    public FlowInterface createFlow(SID sid)
    {
       // The default type "maFlow" matches the type of the seeded flows.
       return createFlow(sid, "maFlow");
    }
    
    public FlowInterface createFlow(SID sid, String flowType)
    {
        FlowTest flow = new FlowTest(sid, Integer.toString(_nextFlowId++), flowType);
        _flowMap.put(flow.getId(), flow);
        return flow;
    }

    public void deleteFlow(SID sid, String flowId, FolderDO folder)
    {
        // HashMap.remove does nothing for an unknown id, so repeated deletes are harmless; the
        // folder argument is ignored.
        _flowMap.remove(flowId);
    }

    public void deleteFlow(SID sid, String flowId, FolderDO folder, boolean deleteTables)
    {
        // deleteTables is ignored, so this behaves exactly like the three-argument overload.
        _flowMap.remove(flowId);
    }

    public FlowInterface getFlow(SID sid, String flowId)
    {
        // Returns null for an id that is not in the map; the cast never fails because the map only
        // receives FlowTest objects.
        return (FlowInterface)_flowMap.get(flowId);
    }

    public List getFlows(SID sid)
    {
        // The new list is a snapshot: later adds or deletes do not change it, and its order
        // follows HashMap iteration, not id order.
        return new ArrayList(_flowMap.values());
    }

    public FlowInterface loadFlow(SID sid, String flowId, FolderDO folder, boolean readOnly)
    {
        // The same object is returned on each load and readOnly is ignored, so changes made
        // through one loaded flow are visible to later loads.
        return getFlow(sid, flowId);
    }


    public List getFlowsConciseInfo(SID sid, String businessContextId, FolderDO rootDataFolder) throws ApplicationException
    {
        // The casts select the folder and filter overload, so every stored flow is returned
        // whatever business context or folder is asked for.
        return getFlowsConciseInfo(sid, (FolderDO)null, (String)null);
    }
    public List getFlowsConciseInfoForMigration(SID sid) throws ApplicationException
    {
     	return new ArrayList();
    }
    
    public List getFlowsConciseInfo(SID sid, FolderDO folderDO, String filterCriteria) throws ApplicationException
    {
        ArrayList retObjs = new ArrayList();
        Iterator iter = _flowMap.values().iterator();
        while(iter.hasNext()) {
            FlowInterface flow = (FlowInterface)iter.next();
            FlowConciseInfoDO data = null;
            try {
                // A RemoteException from the flow is wrapped in an ApplicationException, which
                // ends the whole listing.
                data = new FlowConciseInfoDO(flow.getFlowDOBrief());
            }
            catch (RemoteException re) {
                throw new ApplicationException("Remote exception trying to get FlowDO", re);
            }
            // A new folder object is built for each entry, so entries never share a FolderDO.
            FolderDO folder = new FolderDO("Diagrams Folder");
        
            try {
                // Any parse failure is swallowed; the folder's modified date then stays unset, but
                // the entry is still added.
                folder.setDateModified(TextFormatter.parseDate("03/29/2003"));
            }
            catch (Exception e) {}
            data.setFolderDO(folder);
            retObjs.add(data);
        }
        return retObjs;
    }

    public List getNodesConciseInfo(SID sid, FolderDO folderDO, List nodeTypes) throws RemoteException, ApplicationException
    {
        List nodeInfo = new ArrayList();
        Iterator iter = _flowMap.values().iterator();
        while (iter.hasNext())
        {
            FlowInterface flow = (FlowInterface)iter.next();
            // The value 10 is the same node definition id that createCellNode uses when seeding;
            // folderDO and nodeTypes are never consulted.
            nodeInfo.addAll(flow.getNodeList(Integer.valueOf(10)));
        }
        try
        {
            // Any exception raised by the copy is rethrown as an ApplicationException with the
            // message "Copy Error".
            return (List)DataObjectUtil.copyDataObject(nodeInfo);
        }
        catch(Exception e)
        {
            throw new ApplicationException("Copy Error", e);
        }

    }

    public List getFlowsInFolder(SID sid, FolderDO folderDO, String filterCriteria) throws RemoteException, ApplicationException
    {
        return this.getFlowsConciseInfo(sid, folderDO, filterCriteria);
    }

    public List getNodesInFolder(SID sid, FolderDO folderDO, List nodeTypes) throws RemoteException, ApplicationException
    {
        return this.getNodesConciseInfo(sid, folderDO, nodeTypes);
    }

    void storeFlow(FlowTest flow)
    {
        // This replaces any flow with the same id and does not advance the counter, so a later
        // createFlow that reaches that id overwrites the stored flow.
        _flowMap.put(flow.getId(), flow);
    }

    private static void createCellNode(FlowTest flow, String name, String desc, long count)
    {
        try
        {
            // The factory is asked for its implementation with a null argument, and node
            // definition 10 is then looked up with the flow's SID.
            MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(null);
            NodeDefinitionDO cellNodeDef = maConfig.getNodeDefinition(flow.getSID(), 10);
            NodeDO cell = flow.createAndAddNode(cellNodeDef.getId());
            CellNodeDataDO cellData = (CellNodeDataDO)flow.getNodeData(cell.getId());
            cellData.setNodeName(name);
            cellData.setNodeDescription(desc);
            cellData.setTotalCount(count);
            flow.updateNode(cellData);
        }
        catch(Exception e)
        {
            //$JL-EXC$  Hey, it's the testing infrastructure...
            System.out.println("Error creating cell nodes:");
            // On failure the flow stays in the map without this node, and static initialization
            // carries on with the remaining nodes and flows.
            e.printStackTrace();
        }
    }


    public List getCommunicationList(SID sid) throws RemoteException, ApplicationException
    {
        // Returns null rather than an empty list, so callers must check for null.
        return null;
    }

    public FolderDO getOwningFolderFromId(SID sid, String id)
     throws ApplicationException, RemoteException {
        return null;
    }

       public List getFlowsConciseInfo(SID sid, BusinessContextDO bcDO) throws RemoteException, ApplicationException
    {
        // Always empty, unlike the other getFlowsConciseInfo overloads, which report every stored
        // flow.
        return new ArrayList();
    }
}
