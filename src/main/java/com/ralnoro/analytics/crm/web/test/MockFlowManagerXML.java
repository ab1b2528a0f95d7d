/*
 * Stands in for the flow manager in unit tests by keeping flows in a static map keyed by flow id,
 * shared by every instance. A static initializer seeds three flows with ids "1", "2" and "3" and
 * loads cell nodes from each MKTCELL test file into the first two. createFlow numbers each later
 * flow from the same shared counter. The query methods return null and the release and delete
 * methods do nothing, so flow creation and the seeded map are the only working behaviour.
 */
package com.ralnoro.analytics.crm.web.test;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.ActiveFlowListsDO;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.web.Log;

import java.io.File;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mock implementation of the FlowManagerInterface
 * to be used as a stub for Unit Testing.
 *
 */
public class MockFlowManagerXML implements FlowManagerInterface
{
	/**
	 * Holds every flow this class creates, keyed by the flow's id, and persists across instances
	 * for the life of the class loader.
	 */
	private static Map _flowMap = new HashMap(23);
	/**
	 * Holds the next id to hand out, post-incremented on each use. After the static block it is 4.
	 */
	private static int _nextFlowId = 1;
	private static SID _sid = new SID("");

	/**
	 * Runs once when the class loads, before any instance exists, so the seeded flows are always
	 * present for the first test.
	 */
	static
	{
		try
        {
			MockFlowXML f1 ,f2, f3;

			// The post-increments give f1, f2 and f3 the ids "1", "2" and "3".
			f1 = new MockFlowXML(new SID(""), new Integer(_nextFlowId++).toString(), "maFlow");
			f2 = new MockFlowXML(new SID(""), new Integer(_nextFlowId++).toString(), "maFlow");
            f3 = new MockFlowXML(new SID(""), new Integer(_nextFlowId++).toString(), "maFlow");

            // Create CellNodes
            String[] aCellFiles = MockXML.getFilePath("MKTCELL");
            int numCellFiles = 0;
            // A null file list is treated as zero files, so the seeded flows are still created and
            // registered.
            if(aCellFiles != null)
                numCellFiles = aCellFiles.length;

            // Each cell file is loaded separately into f1 and f2, so each flow gets its own
            // deserialized node object. f3 is left without nodes.
            for(int i = 0; i < numCellFiles; i++){
                createCellNodeFromXML(f1, aCellFiles[i]);
                createCellNodeFromXML(f2, aCellFiles[i]);
            }
			
			// Add the flow to the map
			_flowMap.put(f1.getId(), f1);
			// These puts run only if no exception was thrown earlier in the block. An exception
			// from a MockFlowXML constructor leaves the map without any seeded flows.
			_flowMap.put(f2.getId(), f2);
			_flowMap.put(f3.getId(), f3);

        }
        catch(RemoteException re)
        {
            Log.getInstance(MockFlowManagerXML.class).debug("RemoteException caught: " + re.getMessage());
        }
        catch(ApplicationException ae)
        {
            Log.getInstance(MockFlowManagerXML.class).debug("ApplicationException caught: " + ae.getMessage());
        }
	}
	
	public FlowInterface createFlow(SID sid) throws RemoteException, ApplicationException
	{
		// Records the caller's SID in the shared static field before delegating with the default
		// type "maFlow".
		_sid = sid;
		return createFlow(sid, "maFlow");
	}

	public FlowInterface createFlow(SID sid, String flowType) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException
	{
		// The id comes from the shared counter. For example, the first call after class loading
		// gets "4" and leaves the counter at 5.
		MockFlowXML flow = new MockFlowXML(sid, Integer.toString(_nextFlowId++), flowType);
		// Add the flow to the map
		_flowMap.put(flow.getId(), flow);

		return flow;
	}

	public java.util.List getFlowsConciseInfo(SID sid, java.lang.String businessContextId, FolderDO rootDataFolder) 
        throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException
    {
		return null;
	}

	public java.util.List getFlowsConciseInfoForMigration(SID sid) throws RemoteException, ApplicationException {
		return null;
	}

    public java.util.List getNodesConciseInfo(SID sid, FolderDO owningFolderDO, List nodeTypes) throws RemoteException, ApplicationException
    {
        return null;
    }

    /**
     * Create a CellNodeDataDO from an XML file and add it to the flow.
     */
    private static void createCellNodeFromXML(MockFlowXML flow, String xmlFileName)
    {
        String xmlFilesDir = MockXML.TEST_DATA_DIR;
        File dir = null;
        String file = null;
		CellNodeDataDO cellDO = null;

        try
        {
            dir = new File(xmlFilesDir);
            // Joins the test data directory and the file name with the platform separator.
            file = dir + File.separator + xmlFileName;

            cellDO = (CellNodeDataDO) MockXML.getObjectFromFile(file);
			// The node is added under the id read from the file, and then updated with the full
			// loaded data.
			flow.createAndAddNode(cellDO.getNodeId());
            flow.updateNode(cellDO);
        }
        catch (RemoteException re)
        {
            Log.getInstance(MockFlowManagerXML.class).debug("Remote Exception caught: " + re.getMessage());
        }
        catch (ApplicationException ae)
        {
            Log.getInstance(MockFlowManagerXML.class).debug("Application Exception caught: " + ae.getMessage());
        }
        catch (Exception ex)
        {
            Log.getInstance(MockFlowManagerXML.class).debug("Exception Exception caught: " + ex.getMessage());
        }

    }

	public ActiveFlowListsDO getActiveFlows() throws ApplicationException, RemoteException {
        return null;
	}

	public void releaseFlowBeanState(FlowStateID flowStateID)
			throws ApplicationException, RemoteException {
		
	}

	public List getActiveFlowStateIDs(SID sid) throws ApplicationException,
			RemoteException {
		return null;
	}

	public void releaseFlowBeanState(List flowStateIDList)
			throws ApplicationException, RemoteException {

	}

	public FolderDO getOwningFolderFromId(SID sid, String rootNodeId)
			throws ApplicationException, RemoteException {
        return null;
	}

	public List getFlowsConciseInfo(SID sid, FolderDO folderDO,
			String regExSearchCriteria) throws RemoteException,
			ApplicationException {
		return null;
	}

	public FlowInterface loadFlow(SID sid, String flowId,
			FolderDO folder, boolean readOnly)
			throws RemoteException, ApplicationException {
		return null;
	}

	public void deleteFlow(SID sid, String flowIdLong,
			FolderDO folder, boolean deleteTables)
			throws RemoteException, ApplicationException {
		
	}

    public void deleteFlow(SID sid, String flowIdLong,
            FolderDO folder) throws RemoteException,
            ApplicationException {
        
    }

    public List getFlowsConciseInfo(SID sid, BusinessContextDO businessContextDO) 
        throws RemoteException, ApplicationException
    {
        return null;
    }

}
