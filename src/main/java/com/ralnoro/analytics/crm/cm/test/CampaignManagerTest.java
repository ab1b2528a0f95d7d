package com.ralnoro.analytics.crm.cm.test;


import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.ci.services.common.deployment.DeployableObjectVO;
import com.ralnoro.ci.services.common.deployment.ESPDSBridgeVO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupLockingResultDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeConfigDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A mock implementation of <tt>CampaignManagerInterface</tt> for testing
 * purposes.  The list of campaigns managed by this class is stored in
 * memory.
 */
public class CampaignManagerTest implements CampaignManagerInterface
{
	/** Holds the current incremental ID for use in the next campaign created */
	private static int _nextID = 1;

	/** Holds map of campaigns managed by this class, keyed by ID */
	private static Map _campMap;

	/** Holds identity used for all campaigns managed by this class */
	private static SID _sid;

	// Initialize class
	static
	{
		// Shared by every instance and every test in the JVM, since both the map and _nextID are
		// static; the HashMap has no synchronization.
		_campMap = new HashMap(23);
		// This one SID is passed to every CampaignTest and flow created in this class, whatever
		// SID a caller supplies.
		_sid = new SID("");

		// Any checked failure below is rethrown as IllegalStateException. From a static
		// initializer that surfaces as ExceptionInInitializerError, and the class cannot be used
		// for the rest of the run.
		try
		{
			MAConfigInterface maConfig = MAConfigFactory.getInstance()
					.getBusinessInterfaceImpl(null);
			// One definition object is loaded once and set on all three seed campaigns, so a
			// change to it through one campaign is seen by all three.
			CampaignDefinitionDO campDef = maConfig.loadCampaignDefinition(_sid,
					"1", true);

			// The post-increment gives the seed campaigns IDs "1", "2" and "3" and leaves _nextID
			// at 4 for createCampaign.
			CampaignDO d1 = new CampaignDO(Integer.toString(_nextID++));
			d1.setName("Test campaign");
			d1.setCode("COM00001");
			d1.setDescription("test campaign description");
			// parseDate can throw ParseException, which is handled by the catch below.
			d1.setDateModified(TextFormatter.parseDate("03/29/2003"));
			d1.setModifiedUser("testuser");
			d1.setOwner("testuser");
			// Only the first seed campaign is marked shared; d2 and d3 keep whatever CampaignDO
			// defaults to.
			d1.setShared(true);
			d1.setHasCellRefs(false);
			d1.setHasCells(false);
			d1.setHasCommunications(false);
			d1.setHasDiagram(false);
			d1.setHasAudience(false);
			d1.setDefinition(campDef);

			CampaignDO d2 = new CampaignDO(Integer.toString(_nextID++));
			d2.setName("Another test campaign");
			d2.setCode("COM00002");
			d2.setDescription("another campaign description");
			d2.setDateModified(TextFormatter.parseDate("03/10/2003"));
			d2.setModifiedUser("testuser");
			d2.setOwner("testuser");
			d2.setHasCellRefs(false);
			d2.setHasCells(false);
			d2.setHasCommunications(false);
			d2.setHasDiagram(false);
			d2.setHasAudience(false);
			d2.setDefinition(campDef);

			CampaignDO d3 = new CampaignDO(Integer.toString(_nextID++));
			d3.setName("A third campaign");
			d3.setCode("COM00003");
			d3.setDescription("third campaign description");
			d3.setDateModified(TextFormatter.parseDate("03/15/2003"));
			d3.setModifiedUser("testuser");
			d3.setOwner("testuser");
			d3.setHasCellRefs(false);
			d3.setHasCells(false);
			d3.setHasCommunications(false);
			d3.setHasDiagram(false);
			d3.setHasAudience(false);
			d3.setDefinition(campDef);

			FlowManagerInterface flowMgr = FlowManagerFactory
					.getInstance().getBusinessInterfaceImpl(null);

			// Each seed campaign gets its own new flow; flows are not shared between campaigns.
			CampaignTest c1 = new CampaignTest(_sid, d1, flowMgr
					.createFlow(_sid));
			// The map key is the same ID string the CampaignDO carries, which loadCampaign and
			// storeCampaign rely on.
			_campMap.put(d1.getId(), c1);

			CampaignTest c2 = new CampaignTest(_sid, d2, flowMgr
					.createFlow(_sid));
			_campMap.put(d2.getId(), c2);

			CampaignTest c3 = new CampaignTest(_sid, d3, flowMgr
					.createFlow(_sid));
			_campMap.put(d3.getId(), c3);
		}
		catch (ApplicationException e)
		{
			throw new IllegalStateException("Error creating test data: " + e);
		}
		catch (RemoteException e)
		{
			throw new IllegalStateException("Error creating test data: " + e);
		}
		catch (ParseException e)
		{
			throw new IllegalStateException("Error creating test data: " + e);
		}
	}

	/*----------------------------------------------------------------------*/

	/**
	 * Creates an empty campaign, with user chosen definition, without
	 * populating any data other than a generated name, optional code and two
	 * occurrences.
	 * 
	 * @param sid
	 *            SID object that identifies user with valid session.
	 * @param definition
	 *            CampaignDefinitionDO that contains campaign definition
	 *            information such as valid nodes.
	 * @return CampaignInterface that represents new empty campaign.
	 * @throws ApplicationException
	 *             If the flow or campaign cannot be created.
	 */
	public CampaignInterface createCampaign(SID sid,
			CampaignDefinitionDO definition) throws ApplicationException,
			RemoteException
	{
		// The ID takes _nextID before the increment, while the name and code below read it after.
		// With _nextID at 4 this gives ID "4", name "Campaign5" and code "CAMP5".
		CampaignDO refData = new CampaignDO(Integer.toString(_nextID++));
		refData.setDefinition(definition);
		refData.setName("Campaign" + _nextID);
		// The code is set only when the definition auto-generates codes; otherwise it stays unset.
		if (definition.getBriefData().isCodeAutoGenerated())
		{
			refData.setCode("CAMP" + _nextID);
		}

		List statusList = new ArrayList();
		OccurenceDO o1 = new OccurenceDO(1, new java.util.Date(), "1");
		o1.setStartDate(new java.util.Date());
		statusList.add(o1);
		OccurenceDO o2 = new OccurenceDO(2, new java.util.Date(), "2");
		// The second occurrence starts where the first one ends.
		o2.setStartDate(o1.getEndDate());
		statusList.add(o2);
		refData.setOccurences(statusList);

		FlowManagerInterface flowMgr = FlowManagerFactory
				.getInstance().getBusinessInterfaceImpl(null);

		// The new campaign is not put in _campMap here, so loadCampaign returns null for its ID
		// until storeCampaign adds it. The flow type comes from the caller's definition, but the
		// class SID is used, not the sid argument.
		CampaignTest camp = new CampaignTest(_sid, refData, flowMgr
				.createFlow(_sid, definition.getFlowType()));

		return camp;
	}

	/*----------------------------------------------------------------------*/

	/**
	 * Deletes a campaign.
	 * 
	 * @param sid
	 *            SID object that identifies user with valid session.
	 * @param campaignId
	 *            String that identifies the campaign to delete.
	 */
	public void deleteCampaign(SID sid, String campaignId, FolderDO folder)
	{
		// Remove the campaign from the map
		_campMap.remove(campaignId);
	}

	/*----------------------------------------------------------------------*/

	/**
	 * Deletes a campaign.
	 * 
	 * @param sid
	 *            SID object that identifies user with valid session.
	 * @param campaignId
	 *            String that identifies the campaign to delete.
	 */
	public void deleteCampaign(SID sid, String campaignId, FolderDO folder,
			boolean deleteTables)
	{
		// Remove the campaign from the map
		_campMap.remove(campaignId);
	}

	/*----------------------------------------------------------------------*/

	/**
	 * Loads a campaign from the in-memory map. No locking is performed.
	 * 
	 * @param sid
	 *            SID object that identifies user with valid session.
	 * @param campId
	 *            String that identifies the campaign to load.
	 * @param folder
	 *            FolderDO that contains the stored location of the object.
	 * @param readOnly
	 *            boolean indicates that the campaign is to be opened in the
	 *            read-only state instead of in the default read/write state.
	 * @return CampaignInterface instance which represents the loaded campaign,
	 *         or null if it is not known.
	 */
	public CampaignInterface loadCampaign(SID sid, String campId,
			FolderDO folder, boolean readOnly)
	{
		// In actual implementation, if the campaign is currently open in
		// 'editable' mode then return null.. only one editable at a time!
		return (CampaignInterface) _campMap.get(campId);
	}

	/*----------------------------------------------------------------------*/

	/**
	 * Not supported by this mock; always returns null.
	 */
	public String getCampaignIdFromCellId(SID sid, String cellId)
	{
		// Always null, so callers cannot resolve a cell to a campaign through this class.
		return null;
	}

	/*----------------------------------------------------------------------*/

	/**
	 * Loads a campaign from the in-memory map. No locking is performed.
	 * 
	 * @param sid
	 *            SID object that identifies user with valid session.
	 * @param campId
	 *            String that identifies the campaign to load.
	 * @param folder
	 *            FolderDO that contains the stored location of the object.
	 * @param readOnly
	 *            boolean that indicates if read only access is desired.
	 * @return CampaignInterface instance which represents the loaded campaign,
	 *         or null if it is not known.
	 */
	public CampaignInterface loadCampaignWithoutFlow(SID sid, String campId,
			FolderDO folder, boolean readOnly)
	{
		// In actual implementation, if the campaign is currently open then
		// return null... only one loaded at a time!
		return (CampaignInterface) _campMap.get(campId);
	}

	/*----------------------------------------------------------------------*/

	/**
	 * No-op in this mock.
	 */
	public void copyCampaign(SID sid, String campId, FolderDO folder,
			String newName)
	{
	}

	/*----------------------------------------------------------------------*/

	/**
	 * No-op in this mock.
	 */
	public void renameCampaign(SID sid, String campId, FolderDO folder,
			String newName)
	{
	}

	/*----------------------------------------------------------------------*/

	/** As the three-argument form, keeping the campaigns of campaignType (null: any). */
	public List getCampaignsConciseInfo(SID sid, FolderDO folderDO, String filterCriteria,
			String campaignType, boolean includeHidden) throws ApplicationException
	{
		List all = getCampaignsConciseInfo(sid, folderDO, filterCriteria);
		if (campaignType == null)
			return all;
		List retObjs = new ArrayList();
		for (Object o : all)
		{
			if (campaignType.equals(((CampaignConciseInfoDO) o).getCampaignType()))
				retObjs.add(o);
		}
		return retObjs;
	}

	/**
	 * Builds concise info for the campaigns in memory. A filter criteria other
	 * than null or "CannedFilter1" limits the result to the first campaign.
	 */
	public List getCampaignsConciseInfo(SID sid, FolderDO folderDO,
			String filterCriteria) throws ApplicationException
	{
		ArrayList retObjs = new ArrayList();

		// HashMap iteration order is unspecified. The "first campaign" kept under a filter is
		// whichever one the map yields first, not necessarily ID "1". An empty map gives an empty
		// list.
		Iterator iter = _campMap.values().iterator();
		while (iter.hasNext())
		{
			CampaignInterface camp = (CampaignInterface) iter.next();
			CampaignConciseInfoDO data;
			try
			{
				// RemoteException from the campaign is wrapped so that this method throws only
				// ApplicationException.
				data = new CampaignConciseInfoDO(camp.getCampRefData());
			}
			catch (RemoteException e)
			{
				throw new ApplicationException(
						"Error getting campaign reference data.", e);
			}
			// Each entry gets a new folder with the same fixed name; the folderDO argument is not
			// used.
			FolderDO folder = new FolderDO("Campaign Folder");
			try
			{
				// A parse failure is ignored; the folder then simply has no modified date.
				folder.setDateModified(TextFormatter.parseDate("03/29/2003"));
			}
			catch (Exception e)
			{
				// exception just means that we can't set the folder stuff
			}
			data.setFolderDO(folder);

			Date d = new Date();
			data.setStartDate(d);
			// Math.random() is in [0, 1), so days is 0 to 19. Zero is raised to 1, so the end date
			// is 1 to 19 days after the start and differs between calls.
			int days = (int) (Math.random() * 20);
			if (days == 0)
			{
				days = 1;
			}
			// This product is int arithmetic. The maximum, 19 * 86,400,000 = 1,641,600,000 ms,
			// fits in an int. A range of 25 days or more would overflow before the value is added
			// to the long time.
			data.setEndDate(new Date(d.getTime() + days * 24 * 60 * 60 * 1000));
			retObjs.add(data);

			// With null or "CannedFilter1" the loop continues over all campaigns. Any other value,
			// including "", stops after the first entry has been added.
			if (filterCriteria == null || filterCriteria.equals("CannedFilter1"))
				;
			else
			{
				break;
			}
		}

		return retObjs;
	}

	/**
	 * Ignores the filter and returns the concise info of all campaigns.
	 */
	public List getCampaignsConciseInfo(SID sid, FilterItemDO filter,
			FolderDO folderDO) throws ApplicationException
	{
		// The FilterItemDO is ignored; a null criteria returns every campaign.
		return getCampaignsConciseInfo(sid, folderDO, null);
	}

	/*----------------------------------------------------------------------*/

	/**
	 * Retrieves a list of <tt>CampaignConciseInfoDO</tt> instances. The
	 * business context ID is ignored.
	 * 
	 * @param sid
	 *            SID object that identifies user with valid session.
	 * @param businessContextId
	 *            String containing the business context ID.
	 * @param rootDataFolder
	 *            FolderDO that represents the folder to return campaigns from.
	 * @return List containing any number of <tt>CampaignConciseInfoDO</tt>
	 *         instances.
	 * @throws ApplicationException
	 *             If data cannot be retrieved.
	 */
	public List getCampaignsConciseInfo(SID sid, String businessContextId, FolderDO rootDataFolder) throws ApplicationException
	{
		// businessContextId is ignored; a null criteria returns every campaign.
		return getCampaignsConciseInfo(sid, rootDataFolder, null);
	}

	/*----------------------------------------------------------------------*/

	/**
	 * Retrieves a list of <tt>CampaignConciseInfoDO</tt> instances
	 * referenced by a list of campaign IDs. Note: If campaign ID is not found
	 * in the campaign list then a concise info DO for that campaign will not
	 * show up in the return list.
	 * 
	 * @param sid
	 *            SID object that identifies user with valid session.
	 * @param ids
	 *            List containing any number of campaign ID as <tt>String</tt>.
	 * @throws ApplicationException
	 *             If data cannot be retrieved.
	 * @throws RemoteException
	 *             If server-side error occurs.
	 */
	public List getCampaignsConciseInfo(SID sid, List ids)
			throws RemoteException, ApplicationException
	{
		// The cast picks the (SID, FolderDO, String) overload. A bare null would be ambiguous
		// among the three-argument overloads. The null criteria returns all campaigns.
		List camps = getCampaignsConciseInfo(sid, (FolderDO) null, null);
		Iterator i = ids.iterator();
		List retList = new ArrayList();
		CampaignConciseInfoDO ccido;
		// Results follow the order of ids. Unknown IDs are skipped, and a duplicate ID adds the
		// same info object again. A null list or null element throws NullPointerException.
		while (i.hasNext())
		{
			String passedId = (String) i.next();
			Iterator i2 = camps.iterator();
			while (i2.hasNext())
			{
				ccido = (CampaignConciseInfoDO) i2.next();
				if (passedId.equals(ccido.getId()))
				{
					retList.add(ccido);
					break;
				}
			}
		}
		return retList;
	}

	/*----------------------------------------------------------------------*/

	/**
	 * Always returns an empty list in this mock.
	 */
	public List getCommunicationsConciseInfo(SID sid, FolderDO folderDO,
			String campaignId) throws RemoteException, ApplicationException
	{
		// A new empty list is returned on each call, so callers may modify it.
		ArrayList retObjs = new ArrayList();

		return retObjs;
	}

	/**
	 * Always returns an empty list in this mock.
	 */
	public List getCommunicationsConciseInfo(SID sid, String filterCriteria)
			throws RemoteException, ApplicationException
	{
		// A new empty list is returned on each call, so callers may modify it.
		ArrayList retObjs = new ArrayList();

		return retObjs;
	}

	/*----------------------------------------------------------------------*/

	/**
	 * Retrieves complete reference data for the identified campaign.
	 * 
	 * @param sid
	 *            SID object that identifies user with valid session.
	 * @param campId
	 *            String containing the ID of the campaign to retrieve.
	 * @param folder
	 *            FolderDO containing the stored location of the object.
	 * @return CampaignDO containing complete reference data for the requested
	 *         campaign
	 * @throws RemoteException
	 *             If server-side error occurs.
	 * @throws ApplicationException
	 *             If data cannot be read.
	 */
	public CampaignDO loadCampaignData(SID sid, String campId, FolderDO folder)
			throws RemoteException, ApplicationException
	{
		// campId must be in the map. For an unknown ID loadCampaign returns null and the next line
		// throws NullPointerException.
		CampaignInterface campaign = loadCampaign(sid, campId, folder, true);
		return campaign.getCampRefData();
	}

	/*----------------------------------------------------------------------*/

	/**
	 * Updates the reference data for an existing campaign.
	 * 
	 * @param sid
	 *            SID object that identifies user with valid session.
	 * @param campId
	 *            String that identifies the campaign to update.
	 * @param folder
	 *            FolderDO that contains the stored location of the object.
	 * @param data
	 *            CampaignDO that contains revised reference data.
	 * @throws RemoteException
	 *             If server-side error occurs.
	 * @throws ApplicationException
	 *             If the campaign cannot be updated or saved.
	 */
	public void updateCampaignData(SID sid, String campId, FolderDO folder,
			CampaignDO data) throws RemoteException, ApplicationException
	{
		// The campaign is loaded read-write, and the finally block closes it even when the update
		// or the save throws.
		CampaignInterface campaign = loadCampaign(sid, campId, folder, false);
		try
		{
			campaign.updateCampRefData(data);
			campaign.saveCampaign();
		}
		finally
		{
			campaign.closeCampaign();
		}
	}

	/*----------------------------------------------------------------------*/

	/**
	 * Creates a new communication node in the campaign flow and saves the
	 * campaign.
	 * 
	 * @param sid
	 *            SID object that identifies user with valid session.
	 * @param campId
	 *            String containing the ID of the campaign.
	 * @param folder
	 *            FolderDO containing the stored location of the campaign.
	 * @param commData
	 *            CommunicationDO instance that represents a new communication
	 *            to be added.
	 * @throws RemoteException
	 *             If server-side error occurs.
	 * @throws ApplicationException
	 *             If the communication cannot be created or the campaign
	 *             cannot be saved.
	 */
	public void createCommunication(SID sid, String campId, FolderDO folder,
			CommunicationDO commData) throws RemoteException,
			ApplicationException
	{
		CampaignInterface campaign = loadCampaign(sid, campId, folder, false);
		try
		{
			FlowInterface flow = campaign.getFlow();
			NodeDO node = flow.createAndAddNode(commData
					.getCommunicationDefinition().getNodeDefId());
			// The node data is looked up by the new node's ID and cast. The communication
			// definition's node type must yield CommunicationDO, or this throws
			// ClassCastException.
			CommunicationDO comm = (CommunicationDO) flow.getNodeData(node
					.getId());
			comm.setCommunicationDefinition(commData
					.getCommunicationDefinition());
			comm.setName(commData.getName());
			comm.setNodeDescription(commData.getNodeDescription());
			comm.setCode(commData.getCode());
			// This gives the new node's data a single occurrence numbered 1; the caller's commData
			// is not modified.
			OccurenceDO odo = new OccurenceDO();
			odo.setSequenceNumber(1);
			List occurrenceList = new ArrayList();
			occurrenceList.add(odo);
			comm.setOccurences(occurrenceList);
			campaign.getFlow().updateNode(comm);

			campaign.saveCampaign();
		}
		finally
		{
			campaign.closeCampaign();
		}
	}

	/*----------------------------------------------------------------------*/

	/**
	 * Retrieves all configuration data for the identified communication.
	 * 
	 * @param sid
	 *            SID object that identifies user with valid session.
	 * @param campId
	 *            String that identifies the campaign containing the
	 *            communication.
	 * @param folder
	 *            FolderDO that contains the stored location of the campaign
	 *            containing the communication.
	 * @param commId
	 *            String that uniquely identifies a communication within a
	 *            campaign flow.
	 * @return CommunicationDO containing all configuration data for the
	 *         identified communication.
	 * @throws RemoteException
	 *             If server-side error occurs.
	 * @throws ApplicationException
	 *             If data cannot be read.
	 */
	public CommunicationDO loadCommunicationData(SID sid, String campId,
			FolderDO folder, String commId) throws RemoteException,
			ApplicationException
	{
		// Loaded read-only and always closed; the communication is returned after the close.
		CampaignInterface campaign = loadCampaign(sid, campId, folder, true);
		CommunicationDO data;
		try
		{
			data = campaign.getCommunication(commId);
		}
		finally
		{
			campaign.closeCampaign();
		}
		return data;
	}

	/*----------------------------------------------------------------------*/

	/**
	 * No-op in this mock.
	 */
	public void updateCommunication(SID sid, String campId, FolderDO folder,
			CommunicationDO commData) throws RemoteException,
			ApplicationException
	{
	}

	/*----------------------------------------------------------------------*/

	/**
	 * Updates the campaign with whether or not it can be viewed from the
	 * customer portlet.
	 * 
	 * @param sid
	 *            SID object that identifies user with valid session.
	 * @param campId
	 *            String containing the ID of the campaign to modify.
	 * @param folder
	 *            FolderDO containing the stored location of the campaign to
	 *            modify.
	 * @param portletFlag
	 *            the new value for whether or not it can be viewed from the
	 *            portlet.
	 * @throws RemoteException
	 *             If server-side error occurs.
	 * @throws ApplicationException
	 *             If the campaign could not be modified or saved.
	 */
	public void updateCampaignViewInPortlet(SID sid, String campId,
			FolderDO folder, boolean portletFlag) throws RemoteException,
			ApplicationException
	{
		// The flag is saved before the campaign is closed; close still runs if the save throws.
		CampaignInterface campaign = loadCampaign(sid, campId, folder, false);
		try
		{
			campaign.setDisplayInPortal(portletFlag);
			campaign.saveCampaign();
		}
		finally
		{
			campaign.closeCampaign();
		}
	}

	/*----------------------------------------------------------------------*/

	/**
	 * Retrieves a combined list (campaign and associated communications) from
	 * the specified folder.
	 * 
	 * @param sid
	 *            SID object that identifies user with valid session.
	 * @param folder
	 *            the FolderDO that represents the folder to return campaigns
	 *            from. This may be null.
	 * @param filterCriteria
	 *            String used to filter the campaigns.
	 * @return List in which each CampaignConciseInfoDO instance is followed by
	 *         the list of its communications.
	 * @throws RemoteException
	 *             If server-side error occurs.
	 * @throws ApplicationException
	 *             If data cannot be retrieved.
	 */
	public List getCampaignAndCommunicationsConciseInfo(SID sid,
			FolderDO folder, String filterCriteria) throws RemoteException,
			ApplicationException
	{
		// The result alternates campaign info and its communication list, so 3 campaigns give 6
		// elements. Here each list is empty.
		List retList = new ArrayList();
		List campaignList = getCampaignsConciseInfo(sid, folder, filterCriteria);
		CampaignConciseInfoDO campaign;
		for (int i = 0; i < campaignList.size(); i++)
		{
			campaign = (CampaignConciseInfoDO) campaignList.get(i);
			List communicationList = getCommunicationsConciseInfo(sid, campaign
					.getFolderDO(), campaign.getId());
			retList.add(campaign);
			retList.add(communicationList);
		}
		return retList;
	}

	/*----------------------------------------------------------------------*/

	void storeCampaign(SID sid, CampaignInterface camp) throws RemoteException,
			ApplicationException
	{
		// An existing campaign with the same ID is replaced. The key comes from the campaign's own
		// reference data, not from a separate argument.
		_campMap.put(camp.getCampRefData().getId(), camp);
	}

	/*----------------------------------------------------------------------*/

	/**
	 * No-op in this mock.
	 */
	public void updateViewInPortalPermission(SID sid, String campaignId,
			boolean permission) throws ApplicationException,
			RemoteException
	{

	}

	/*----------------------------------------------------------------------*/

	/**
	 * @inheritDoc
	 *  
	 */
	public List getCampaignsReadyForOptimization(SID sid, String subjectId)
	{
		return new ArrayList();
	}

	/**
	 * @inheritDoc
	 *  
	 */
	public void createOptimizationInputData(SID sid,
			String securityContextKey, String libref, String CampaignGroupId,
			List customerAttributeIds, String libraryMetadataId,
			int horizonDays, int contactHistoryDays)
	{
		// do nothing.
	}

	/**
	 * @inheritDoc
	 *  
	 */
	public void refreshOptimizationInputData(SID sid,
			String securityContextKey, String libref, String CampaignGroupId,
			List customerAttributeIds, String libraryMetadataId,
			int horizonDays, int contactHistoryDays)
	{
		// do nothing.
	}

	/*----------------------------------------------------------------------*/

	/**
	 * @inheritDoc
	 *  
	 */
	public void consumeOptimization(SID sid, String inputTable, String campaignGroupId, int communications) throws RemoteException,
			ApplicationException
    {
    }

    /*----------------------------------------------------------------------*/

    public void consumeOptimization(SID sid, String inputTable, String campaignGroupId, int communications, boolean breakLocks) throws RemoteException,
            ApplicationException
	{
	}

	/*----------------------------------------------------------------------*/

	/**
	 * @inheritDoc
	 *  
	 */
	public void lightsOutRefreshOptimizationInputData(SID sid,
			String securityContextKey, String libref, String CampaignGroupId,
			List customerAttributeIds, String libraryMetadataId,
			int horizonDays, int contactHistoryDays) throws RemoteException,
			ApplicationException
	{
	}

	/*----------------------------------------------------------------------*/

	public OptimizeConfigDO getOptimizeConfig(SID sid)
			throws RemoteException, ApplicationException
	{
      // Returns null, not an empty config; callers must handle null.
      return null;
	}

	/*----------------------------------------------------------------------*/

	public List getSubjectVarsRefDO(SID sid, String subjectID)
			throws RemoteException, ApplicationException
	{
		// Returns null rather than an empty list.
		return null;
	}
	/*----------------------------------------------------------------------*/

	public NodeDefinitionDO getNodeDefinition(SID sid, String nodeDefId)
			throws ApplicationException
	{
		return null;
	}
	/*----------------------------------------------------------------------*/

	/**
	 * @see com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface#exportCampaignList(com.ralnoro.analytics.crm.security.client.SID,
	 *      boolean, java.util.List, java.util.List)
	 */
	public void exportCampaignList(SID sid, boolean async,
			List exportDOList, List campaignCodeList)
			throws ApplicationException
	{

	}

	/*----------------------------------------------------------------------*/

	public void runCampaignExtract(SID sid, String extractDefinitionId)
			throws ApplicationException
	{

	}
	
	public void runCampaignPublish(SID sid, String reportDefinitionId)
			throws RemoteException, ApplicationException
	{

	}

	/*----------------------------------------------------------------------*/

	public void publishCampaignList(SID sid, boolean async,
			List campaignIDeList) throws RemoteException,
			ApplicationException
	{

	}

	public void deployCampaignExtract(SID sid, String extractDefinitionId)
			throws RemoteException, ApplicationException
	{
	}

	public void scheduleCampaignExtract(SID sid, String extractDefinitionId)
			throws RemoteException, ApplicationException
	{
	}

	public void deployAndScheduleCampaignExtract(SID sid, String extractDefinitionId)
			throws RemoteException, ApplicationException
	{
	}

	public boolean campaignExtractScheduled(SID sid, String extractDefinitionId)
			throws RemoteException, ApplicationException
	{
		// Always false, whatever ID is given.
		return false;
	}

	public String getCampaignCommunicationSubjectId(String campaignID, SID sid)
			throws ApplicationException
	{
		return null;
	}

	public List getCommunicationsConciseInfoList(SID sid)
			throws RemoteException, ApplicationException
	{
		return null;
	}

	public CampaignInterface loadCampaignForExecution(SID sid,
			String campaignId, FolderDO folder, boolean cleanup)
			throws RemoteException, ApplicationException
	{
		// Always null, so execution paths get no campaign from this class.
		return null;
	}

	public List getCustomerAttributes(SID sid, String subjectId)
			throws RemoteException, ApplicationException
	{
		return null;
	}

	public List getCustomerAttributes(SID sid, String subjectId, String campaignGroupId)
	        throws RemoteException, ApplicationException
	{
		return null;
	}

    public boolean isPriorityOptimization(SID sid, String campaignGroupId)
            throws RemoteException, ApplicationException
    {
		return false;
    }    

	public SubjectDO getDefaultSubject(SID sid) throws RemoteException,
			ApplicationException
	{
		return null;
	}

	public List getSubjects(SID sid) throws RemoteException,
			ApplicationException
	{
		return null;
	}

	public BusinessContextDO getSystemDefaultBusinessContext(SID sid) throws RemoteException,
			ApplicationException
	{
		return null;
	}

	/**
	 * @see com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface#reportOptimizationFailure(com.ralnoro.analytics.crm.security.client.SID, java.lang.String, java.util.List)
	 */
	public void reportOptimizationFailure(SID sid, String campaignGroupId,
			List messages) throws RemoteException, ApplicationException
	{
		
	}

	public void reportRefreshFailure(SID sid, String campaignGroupId,
			List messages) throws RemoteException, ApplicationException
	{
		
	}

	public CampaignDO fastLoadCampaign(SID sid, String campaignId, FolderDO folder)
			throws RemoteException, ApplicationException
	{
		return null;
	}

	public List fastLoadCampaignAndNodeData(SID sid, String campaignId,
			FolderDO folder, List nodeIdList)
			throws RemoteException, ApplicationException
	{
		return null;
	}

	public List fastLoadCampaignData(SID sid, String campaignId, FolderDO folder)
			throws RemoteException, ApplicationException
	{
		return null;
	}

	public void endLightsOutMoma(SID sid, String campaignGroupId) throws RemoteException,
			ApplicationException
	{
	}

	public void startLightsOutMoma(SID sid, String campaignGroupId, boolean breakLocks)
			throws RemoteException, ApplicationException
	{
	}

	public void lockCampaignGroupAndMembers(SID sid, String campaignGroupId, boolean breakLocks,
	        String breakLockReason)
	        throws RemoteException, ApplicationException
    {
	}

	public void unlockCampaignGroupAndMembers(SID sid, String campaignGroupId)
			throws RemoteException, ApplicationException
	{
	}

	public void lockCampaignGroup(SID sid, String campaignGroupId, boolean breakLocks)
			throws RemoteException, ApplicationException
	{
	}

	public void unlockCampaignGroup(SID sid, String campaignGroupId)
			throws RemoteException, ApplicationException
	{
	}

	public void reportPromoteFailure(SID sid, String campaignGroupId, List messages)
			throws RemoteException, ApplicationException
	{
	}

	public boolean saveCampaignConciseInfoDO(SID sid, CampaignConciseInfoDO ccido) throws RemoteException, ApplicationException
	{
		return false;
	}

	public CampaignConciseInfoDO loadCampaignConciseInfoDO(SID sid, String id, boolean getReadOnly) throws RemoteException, ApplicationException
	{
		return null;
	}
     
    /**
     * @inheritDoc
     */
    public List deleteCampaignAndDiagramList(SID sid, List objects,
            boolean allOrNone) throws RemoteException, ApplicationException
    {
        return null;
    }

    /**
     * No-op
     * @inheritDoc
     */
    public void consumeOptimization(SID sid, String libstmt, String inputTable, String campaignGroupId, int communicationCount, boolean breakLocks)
            throws ApplicationException
    {
    }

    /**
     * No-op
     * @inheritDoc
     */
    public void createOptimizationInputData(SID sid, String securityContextKey, String libref,  String campaignGroupId,  List customerAttributeIds,
            String libraryMetadataId,  int horizonDays, int contactHistoryDays, String refreshStatus, String libstmt) throws RemoteException, ApplicationException
    {
    }
    
    public CampaignGroupLockingResultDO lockCampaignGroupListAndMembers(SID sid, List<String> campaignGroupIds, boolean breakLocks) throws RemoteException,
            ApplicationException
    {
        // Returns null rather than a locking result.
        return null;
    }
    
    public void unlockCampaignGroupListAndMembers(SID sid, List<String> campaignGroupIds) throws RemoteException,
            ApplicationException
    {
    }

	public boolean isCampaignEditable(SID sid, String campId) {
 		// Always true, even for an ID that is not in the map.
 		return true;
	}
	
	@Override
	public List getCampaignsConciseInfo(SID sid, BusinessContextDO bcDO) throws RemoteException,
			ApplicationException {
		// Unlike the other overloads, this one never reads the map and always returns an empty
		// list.
		return new ArrayList();
	}
	
	public List getCampaignsConciseInfoForMigration(SID sid) throws RemoteException,
	ApplicationException {
		// Always empty; the map is not read.
		return new ArrayList();
	}

    public CampaignConciseInfoDO getCampaignConciseInfoFromCampaignNameAndFolder(SID sid, FolderDO folder, String campaignName) throws java.rmi.RemoteException, ApplicationException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public List<CampaignConciseInfoDO> getFilteredConciseInfoList(SID sid, FolderDO folderDO, String filterCriteria, String specificCampType, boolean includeHidden) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public List getCampaignsConciseInfoForMigrationVersion6(SID sid) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public List<DeployableObjectVO> getDeployableCampaigns(SID sid, String bcID, String protocol, String remoteSystemName, String remotePort, String localAuthDomainForRemoteSystem, String remoteUserId, String remotePassword, boolean useInternalURLs) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public ProblemReport activateFlows(SID sid, List<DeployableObjectVO> objectsToActivate, String protocol, String remoteSystemName, String remotePort, String localAuthDomainForRemoteSystem, String remoteUserId, String remotePassword, boolean useInternalURLs) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public ProblemReport deactivateFlows(SID sid, List<DeployableObjectVO> objectsToDeactivate, String protocol, String remoteSystemName, String remotePort, String localAuthDomainForRemoteSystem, String remoteUserId, String remotePassword, boolean useInternalURLs) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public ProblemReport validateFlowsInEngine(SID sid, List<DeployableObjectVO> objectsToValidate, String protocol, String remoteSystemName, String remotePort, String localAuthDomainForRemoteSystem, String remoteUserId, String remotePassword, boolean useInternalURLs) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public void createCampaignESPBridge(SID sid, ESPDSBridgeVO bridge) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
    }

    public void removeCampaignESPBridge(SID sid, String campaignId) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
    }

    public ESPDSBridgeVO getCampaignESPBridge(SID sid, String campaignId) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public ProblemReport verifyMatchingSchemasForRemotePublish(SID sid, String bctxId, String remoteReportingLibRef) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public ProblemReport deployObjects(SID sid, List<DeployableObjectVO> objectsToDeploy, String bctxId, String protocol, String remoteSystemName, String remotePort, String localAuthDomainForRemoteSystem, String remoteReportingLibRef, String remoteUserId, String remotePassword, boolean useInternalURLs) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }

    public ProblemReport undeployObjects(SID sid, List<DeployableObjectVO> objectsToDeploy, String bctxId, String protocol, String remoteSystemName, String remotePort, String localAuthDomainForRemoteSystem, String remoteUserId, String remotePassword, boolean useInternalURLs) throws ApplicationException, RemoteException {
        // like the other members of this test stand-in, it keeps nothing
        return null;
    }
}
