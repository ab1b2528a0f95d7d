package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.web.WebAppResources;
import com.ralnoro.analytics.crm.web.WebUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMessage;

/**
 * A class containing common code for campaign handling.
 *
 */
public class CampaignCommon
{
	/**
	 * Operates on a list of roles ready to be associated with the given object. A list of role edits
	 * carrying the read and edit permissions is passed. Based on that list the roleList given is updated
	 * to reflect in each DO whether or not the user can edit or read the object.
	 *
	 * @param roleList
	 * @param roleEdits
	 * @param ownerUserName
	 * @return
	 */
	public static List<UserAndGroupDO> updateRoles(List<UserAndGroupDO> roleList, List<UserAndGroupDO> roleEdits, String ownerUserName)
	{
		// A null edit list counts as empty, so every role ends with no read or edit rights except
		// the owner's.
		if (roleEdits == null)
		{
			roleEdits = new ArrayList<UserAndGroupDO>();
		}

		// roleList must be non-null. Its DOs are changed in place, and the same list is returned.
		for (int i = 0; i < roleList.size(); i++)
		{
			UserAndGroupDO role = roleList.get(i);
			// Both flags are cleared first, so a role with no matching edit loses any permission
			// it already carried.
			role.setEdit(false);
			role.setRead(false);

			for (int roleEditIndex = 0; roleEditIndex < roleEdits.size(); roleEditIndex++)
			{
				UserAndGroupDO roleEdit = roleEdits.get(roleEditIndex);

				// Names match ignoring case, and the first matching edit wins, so later duplicates
				// are ignored. Each role name must be non-null.
				if (role.getName().equalsIgnoreCase(roleEdit.getName()))
				{
					role.setEdit(roleEdit.getEdit());
					role.setRead(roleEdit.getRead());
					break;
				}
			}

			// make sure that the campaign owner has the correct
			// permission set
			if (role.getName().equalsIgnoreCase(ownerUserName))
			{
				// This runs after the edit loop, so it overrides an edit that would deny the
				// owner.
				role.setEdit(true);
				role.setRead(true);
			}
		}

		return roleList;
	}

	public static final String CAMPAIGN_UNIQUE_ERROR = "errors.campNameUnique.txt";

	/**
	 * Update the given list of UserAndGroup DO's to include permissions.
	 *
	 * @param roles
	 *            A List of UserAndGroupDO's that need to be permissioned.
	 * @param canReads
	 *            A list of strings showing which roles can read the item in question.
	 * @param canEdits
	 *            A list of strings showing which roles can edit the item in question.
	 * @param owner
	 *            The owner for the item in question.
	 * @return This list of UserAndGroupDO's that has permissioned data.
	 */
	public static List updateRoles(List roles, String[] canReads, String[] canEdits, String owner)
	{
		// Roles are updated in place. The owner match ignores case and bypasses both arrays, so
		// the owner always gets read and edit.
		Iterator it = roles.iterator();
		while (it.hasNext())
		{
			UserAndGroupDO ug = (UserAndGroupDO)it.next();
			// ensure that the owner can read / edit items in question.
			if (ug.getName().equalsIgnoreCase(owner))
			{
				ug.setRead(true);
				ug.setEdit(true);
			}
			else
			{
				// Read and edit are set independently: a name only in canEdits gets edit without
				// read.
				ug.setRead(isInList(canReads, ug.getName()));
				ug.setEdit(isInList(canEdits, ug.getName()));
			}
		}
		return roles;
	}

	public static boolean isInList(String[] arry, String name)
	{
		boolean rval = false;
		// A null array or null name yields false. Null elements are skipped, and matching ignores
		// case.
		if (arry != null && name != null)
		{
			for (int i = 0; i < arry.length; i++)
			{
				String element = arry[i];
				if (element != null && element.equalsIgnoreCase(name))
				{
					rval = true;
					break;
				}
			}
		}
		return rval;
	}

	/**
	 * Loads a campaign, using a folder cached in the session when one is available.
	 *
	 * @param paramId
	 *            The parameter id name used for extracting the campaign id from the request, or directly the
	 *            campaign id, depending on the isRequest flag below.
	 * @param isRequest
	 *            True if the paramId contains the name of the parameter to use for extracting the campaign id
	 *            from the request, or false if paramId is actually the campaign id to use.
	 * @param request
	 *            The HTTP request object.
	 * @param campMgr
	 *            The campaign manager to use when retrieving the campaign.
	 * @return The given campaign.
	 * @throws RemoteException
	 * @throws ApplicationException
	 */
	public static CampaignInterface retrieveCampaign(
		String paramId,
		boolean isRequest,
		HttpServletRequest request,
		CampaignManagerInterface campMgr,
		boolean readOnly)
		throws RemoteException, ApplicationException
	{
		String id = null;
		if (isRequest)
		{
			// A missing parameter leaves id null, and null is then used for both the folder lookup
			// and loadCampaign. Every single quote is removed, not just the enclosing pair, so
			// 'a'b' becomes ab.
			String idInQuotes = request.getParameter(paramId);
			if (idInQuotes != null)
			{
				//strip out quotes used to delimit the id from the request.
				id = idInQuotes.replaceAll("'", "");
			}
		}
		else
		{
			id = paramId;
		}

		// use FolderDO's cached in the session for campaigns to
		// improve performance when loading campaigns.
		FolderDO folder = null;

		// The session map is keyed by the id after quote stripping. With no map or no entry, the
		// campaign loads with a null folder.
		Map folderMap = (Map)request.getSession().getAttribute("folderMap");
		if (folderMap != null)
		{
			folder = (FolderDO)folderMap.get(id);
		}

		CampaignInterface campaign = null;

		if (folder != null)
		{
			campaign = campMgr.loadCampaign(WebUtil.getSID(request), id, folder, readOnly);
		}
		else
		{
			campaign = campMgr.loadCampaign(WebUtil.getSID(request), id, null, readOnly);
		}
		return campaign;
	}

	public static ActionMessage validateCampaignName(
		String newName,
		FolderDO folder,
		CampaignManagerInterface campMgr,
		HttpServletRequest request)
		throws RemoteException, ApplicationException
	{
		ActionMessage error = null;

		// Get a list of all campaigns in the given folder from
		// the Campaign Manager server.

		List campList = campMgr.getCampaignsConciseInfo(WebUtil.getSID(request), folder, new String(""));
		boolean nameFound = false;

		for (int j = 0; j < campList.size(); j++)
		{
			// The match is exact and case-sensitive, unlike role name matching. newName must be
			// non-null.
			if (newName.equals(((CampaignConciseInfoDO)campList.get(j)).getName()))
			{
				nameFound = true;
				break;
			}
		}

		// If the name is not unique (i.e. was found), then add an error
		// message.
		if (nameFound)
		{
			// Null is returned when the name is unique. The message carries newName as its
			// argument.
			error = new ActionMessage(CAMPAIGN_UNIQUE_ERROR, newName);
		}

		return error;
	}
	public static void attachCommunicationsAndLink(CampaignInterface campaign, Map comms, String cellNodeId) throws Exception
	{
		FlowInterface theFlow = campaign.getFlow();
		Iterator it = comms.values().iterator();
		while(it.hasNext())
		{
			CommunicationDO commData = (CommunicationDO)it.next();
			CommunicationDefinitionDO commDef = commData.getCommunicationDefinition();
			// Each communication becomes a new node built from its definition id. The map keys are
			// ignored, and the order follows the map's values.
			NodeDO node = theFlow.createAndAddNode(commDef.getId());
			CommunicationDO newComm = (CommunicationDO)theFlow.getNodeData(node.getId());
			newComm.setName(commData.getName());
			newComm.setNodeDescription(commData.getNodeDescription());
			newComm.setCode(commData.getCode());
			newComm.setCommunicationDefinition(commDef);
			// updateNode must come after the setters, or the copied name, description and code do
			// not reach the flow.
			theFlow.updateNode(newComm);
			// Nodes are still created when there is no cell id; they are just left unlinked.
			if(cellNodeId!=null && !"".equals(cellNodeId))
			{
				theFlow.addNodeLink(cellNodeId, node.getId());
			}
		}
	}
	public static void linkCommunications(CampaignInterface campaign, String cellNodeId) throws Exception
	{
		int currentY = 0;
		int currentX = 0;
		// Nothing is linked or moved unless a cell id is given. Every existing communication gets
		// linked, not only newly attached ones.
		if(cellNodeId!=null && !"".equals(cellNodeId))
		{
			List existingComms = campaign.getAllCommunications();
			if(existingComms!=null)
			{
				Iterator it = existingComms.iterator();
				FlowInterface theFlow = campaign.getFlow();
				NodeDO cellNode = theFlow.getNode(cellNodeId);
				// The row sits 150 below the cell. X is advanced before each placement, so nodes
				// land at 175, 325, 475 and so on.
				currentY = cellNode.getY() + 150;
				currentX = 25;
				while(it.hasNext())
				{
					CommunicationDO comm = (CommunicationDO)it.next();
					String nodeId = comm.getNodeId();
					theFlow.addNodeLink(cellNodeId,nodeId);
					currentX += 150;
					theFlow.setNodeLocation(nodeId,currentX,currentY);
					CommunicationDO refreshComm = (CommunicationDO)theFlow.getNodeData(comm.getNodeId());
				}
			}
		}
	}
	public static void chkCommunications(CampaignInterface campaign, String msg) throws Exception
	{
		List existingComms = campaign.getAllCommunications();
		if(existingComms!=null)
		{
			Iterator it = existingComms.iterator();
			FlowInterface theFlow = campaign.getFlow();

			while(it.hasNext())
			{
				CommunicationDO comm = (CommunicationDO)it.next();

				LinkedNodeDO linkNode = theFlow.getLinkedNode(comm.getNodeId());
				List nodesIn = linkNode.getInputNodes();
				List nodesOut = linkNode.getOutputNodes();

				Iterator in = nodesOut.iterator();
				while(in.hasNext())
				{
					in.next();
				}
			}
		}
	}
	/*
	 * Execute the communications named in executeNow and deploy the ones named in executeScheduled.
	 */
	public static String executeCommunications(CampaignInterface campaign, String[] executeNow, String[] executeScheduled)
	throws Exception
	{
		// This returns null when every deployment succeeds. Otherwise it returns the resource text
		// followed by " name:" and the errors for each failure.
		StringBuffer msg = new StringBuffer();
		List comms = campaign.getAllCommunications();
		if(comms!=null)
		{
			// executeNow and executeScheduled must both be non-null. A name in both arrays is
			// executed first and then deployed.
			Iterator it = comms.iterator();
			while(it.hasNext())
			{
				CommunicationDO current = (CommunicationDO)it.next();
				String currentName = current.getName();
				//If there is no name then nothing can be compared.
				if(null!=currentName && !"".equals(currentName))
				{
					//Check to see if the comm is in the execute now array and if it is then execute.
					for(int i = 0; i < executeNow.length;i++)
					{
						if(currentName.equals(executeNow[i]))
						{
							// An exception from execution is not caught here, so it stops the
							// remaining communications. Only deploy failures are collected.
							campaign.executeCommunication(current.getId(),true);
							current.getSchedule();
							List exports = (List)current.getCommunicationDefinition().getExportData();
							Iterator itexp = exports.iterator();
							while(itexp.hasNext())
							{
								ExportDO ex = (ExportDO)itexp.next();
							}
							break;
						}
					}
					for(int scheduledIndex = 0; scheduledIndex< executeScheduled.length; scheduledIndex++)
					{
						if(currentName.equals(executeScheduled[scheduledIndex]))
						{
							current.getSchedule();
							List exports = (List)current.getCommunicationDefinition().getExportData();
							Iterator itexp = exports.iterator();
							while(itexp.hasNext())
							{
								ExportDO ex = (ExportDO)itexp.next();
							}
							try
							{
								campaign.deployCommunication(current.getId());
							}
							catch (ApplicationException e)
							{
								//Record the deployment failure.
								msg.append(" "+currentName+":");
								// This appends a backslash followed by n, two characters, not a
								// newline.
								msg.append(WebUtil.getErrors(e)+ "\\n");
							}
							break;
						}
					}
				}
			}
		}

		if(msg.length()>0)
		{
			//there were errors while deploying the communications.
			return (WebAppResources.getResource("wizAddCampaign.schedulePage.couldNotDeploy.txt"))
					+ msg.toString();
		}

		return null;
	}

	public static StatusDO getCampaignStatus(CampaignDO campaign)
	{
		// Null is returned when the campaign has no definition or its status id is not in the
		// definition's list.
		StatusDO rval = null;
		CampaignDefinitionDO campDef = campaign.getDefinition();
		if (campDef != null)
		{
			StatusDO status = CampaignCommon.findStatusById(campaign.getStatusId(), campDef.getStatusList());
			if (status != null)
			{
				rval = status;
			}
		}
		return rval;
	}

	public static StatusDO getCommunicationStatus(CommunicationDO comm)
	{
		StatusDO rval = null;
		CommunicationDefinitionDO commDef = comm.getCommunicationDefinition();
		if (commDef != null)
		{
			StatusDO status = CampaignCommon.findStatusById(comm.getStatusId(), commDef.getStatusList());
			if (status != null)
			{
				rval = status;
			}
		}
		return rval;
	}

	/**
	 * Returns the Status object associated with the given status id in the given list, or null if not found.
	 *
	 * @param statusId
	 *            The status id to search for.
	 * @param statusList
	 *            The status list to search within.
	 * @return The status object with the given id in the given list, or null if not found.
	 */
	public static StatusDO findStatusById(String statusId, List statusList)
	{
		StatusDO rval = null;
		// A null id yields null. statusList must be non-null when the id is set, and the first
		// status with that id is returned.
		if (statusId != null)
		{
			Iterator iter = statusList.iterator();
			while (iter.hasNext())
			{
				StatusDO status = (StatusDO)iter.next();
				if (statusId.equals(status.getId()))
				{
					rval = status;
					break;
				}
			}
		}
		return rval;
	}

}
