package com.ralnoro.analytics.modelmanager;

import com.ralnoro.analytics.modelmanager.core.types.MilestoneActionType;
import com.ralnoro.analytics.modelmanager.core.types.MilestoneType;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.TemplateInterface;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.services.ServiceException;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The LifecycleTemplateManager class provides the functionality
 * needed to store and manage a collection of LifecycleTemplates.
 * This is a Singleton class.
 * 
 */
public class LifecycleTemplateManager implements Serializable 
{
	private static final long serialVersionUID = 1L;
	/**
	 * Template name to LifecycleTemplate. initialize never clears this map, so a name from an
	 * earlier call counts as a duplicate in a later one. updateDAVTemplates removes each entry
	 * whose name matches a Lifecycle object already in the template folder. After that call the
	 * map holds only the templates that had no matching object.
	 */
	private HashMap templates = new HashMap();
	/**
	 * Created lazily by getInstance under the class lock. readResolve also sends deserialization
	 * back to this instance.
	 */
	private static LifecycleTemplateManager instance = null;

	/**
	 * Returns the singleton instance of the LifecycleTemplateManager.
	 */
	public synchronized static LifecycleTemplateManager getInstance()
	{
		if (instance == null)
			instance = new LifecycleTemplateManager();
				
		return instance;
	}

	/**
	 * Validates and insert the provided LifecycleTemplates into the
	 * collection managed by the LifecycleTemplateManager. 
	 * 
	 * @param inTemplates
	 *             The List of LifecycleTemplates to insert.
	 * 
	 * @throws TemplateFactoryException If an invalid LifecycleTemplate
	 * 			       is detected.
	 */
	public void initialize(List inTemplates) 
		throws TemplateFactoryException
	{
		// Templates are put one at a time, so when a duplicate name throws, the ones before it
		// stay in the map. Each element must be a LifecycleTemplate or the cast throws
		// ClassCastException.
		Iterator it = inTemplates.iterator();
		while (it.hasNext())
		{
			LifecycleTemplate template = (LifecycleTemplate)it.next();			
			String name = template.getName();
			if (templates.containsKey(name))
			  throw new TemplateFactoryException(
			    "More then one occurrance of a Lifecycle Template named '" 
                + name + "' exists.");
				
			templates.put(name, template );
		}	
	}
	
	/**
	 * Verifies that the LifecycleTemplates managed by the LifecycleTemplateManager
	 * have valid Participant and Action sections of the template.
	 * 
	 * @param omr
	 *            The RemoteModelManagement object for this session. 
	 * @param session
	 *            The RemoteSession object for this session.
	 * 
	 * @throws RemoteException
	 *            If a remote execution error occurs.
	 * @throws TemplateFactoryException
	 *            If any of the Action or Participant sections of any LifecycleTemplate
	 *            define objects that is does not exist on the OMR server.
	 */
	public void validateLifecycles(RemoteModelManagementImpl omr, RemoteSession session)
	    throws RemoteException, TemplateFactoryException
	{
		Set keys = templates.keySet();
		Iterator it = keys.iterator();
		while (it.hasNext())
		{
			LifecycleTemplate template = (LifecycleTemplate)templates.get(it.next());
			// A version that does not parse as a long is treated as 0, so it fails the check below
			// with the same message. For example "3" passes, while "0", "-1", "1.5" and "" are all
			// rejected.
			long version = 0;
			try
			{
				version = Long.valueOf(template.getVersion()).longValue();
			} 
			catch (NumberFormatException nfe)
			{
			  version = 0;
			}
			
			if (version < 1)
				throw new TemplateFactoryException(
					"The 'version' number of the LifecycleTemplate '" + template.getName()
					+ "' must be an integer and its value must be greater then or equals to one.");				
			
			// Participants are checked against the server before milestones. Checking stops at the
			// first failing template. HashMap order is unspecified, so which template is reported
			// first is unspecified too.
			validateParticipants(template.getParticipants(), omr, session);
			validateMilestones(template);
		}
	}
	
	/**
	 * Updates all of the LifecycleTempaltes in the LifecycleTemplate folder on the OMR Server.
	 * This method performs the following steps:
	 * <ul>
	 * <li>Cycle though the Lifecycle objects in the LifecycleTemplate folder, checking
	 * each for correspondence with a LifecycleTemplate manged in by the LifecycleTemplateManager.</li>
	 * <li>For all Lifecycle objects, without a correspondence with a LifecycleTemplate, delete that LifecycleObject.</li>
	 * <li>For all Lifecycle objects, with a correspondence with a LifecycleTemplate,
	 * get the version number of that Lifecycle object. If the version number of the LifecycleTemplate is
	 * greater then the version number of the Lifecycle object then delete that Lifecycle object and create
	 * a new Lifecycle object using the data from the LifecycleTemplate.</li>
	 * <li>For all LifecycleTemplates that did not have a corresponding existing Lifecycle object, add the 
	 * Lifecycle object created from the LifecycleTemplate to LifecycleTemplates folder.</li>
	 * </ul>
	 * 
	 * @param mmRepo
	 *             The MMRepository object for this session.
	 * 
	 * @throws RemoteException
	 *             If a remote execution exception occurs.
	 * @throws ServiceException
	 *             If a service exception occurs.
	 */
	public void updateDAVTemplates(MMRepository mmRepo)
		throws RemoteException, ServiceException
	{
		List folders = null;
		Iterator it = null;
		String name = null;

		TemplateInterface folder = mmRepo.getLifecycleTemplateFolder();
		folders = folder.getSubfolders();
		it = folders.iterator();
		while (it.hasNext())
		{
			LifecycleInterface ldt = null;
			Object obj = it.next();
			if (obj instanceof LifecycleInterface)
				ldt = (LifecycleInterface)obj;
			else
				continue;

			name = ldt.getName();
			// Removing the match here keeps the second loop from adding a template that already
			// has an object in the folder.
			LifecycleTemplate temp = (LifecycleTemplate)templates.remove(name);
			if (temp == null)
			{
				// A Lifecycle object in the folder with no template of the same name is deleted.
				ldt.delete();
				continue;
			}
			else
			{
				// Only a strictly greater template version replaces the object. Template "3" over
				// a stored 2 is recreated; "2" over 2 is left untouched. An unparsable template
				// version throws NumberFormatException here, so validateLifecycles must pass
				// first.
				long version = ldt.getVersionNumber();
				if (Long.valueOf(temp.getVersion()).longValue() <= version)
					continue;
				ldt.delete();
				// The folder is refreshed after the delete and before the template of the same
				// name is added back.
				folder.refresh();
			} 

			addTemplate(mmRepo, folder, temp);
		}

		// What is left are templates with no Lifecycle object of the same name in the folder.
		Set keys = templates.keySet();
		it = keys.iterator();
		while (it.hasNext())
		{
			LifecycleTemplate template = (LifecycleTemplate)templates.get(it.next());
			addTemplate(mmRepo, folder, template);
		}

		folder.refresh();
	}
	
  /**
   * Keeps the singleton instance when the object is deserialized.
   *   
   * @return The LifecycleTemplateManager instance.
   * @throws java.io.ObjectStreamException
   */
  private Object readResolve() throws ObjectStreamException
  {
		// Deserialization yields the current singleton, so the deserialized templates map is
		// dropped.
		return getInstance();
  }

	/**
	 * Prevents instantiation of the LifecycleTemplateManager from outside of this 
	 * class' code.
	 */
	private LifecycleTemplateManager()
	{

	}  
  
	/**
	 * Verifies that the Participants names in a LifecyclTemplate indicate an 
	 * actual Person or IdentityGroup that exists on the SAS OMR Server.
	 * 
	 * @param participants
	 *            The map of participant objects.
	 * @param omr
	 *            The RemoteModelManagement object for this session.
	 * @param session
	 *            The RemoteSession object for this session.
	 * 
	 * @throws RemoteException 
	 *            If a remote execution exception occurs.
	 * @throws TemplateFactoryException
	 *            If an invalid Participant name is detected.
	 */
	private void validateParticipants(
		HashMap participants,
		RemoteModelManagementImpl omr,
		RemoteSession session)
		throws RemoteException, TemplateFactoryException
	{
		// The server is sent the participant values, not the keys. The keys are the ids that
		// actions refer to.
		List names = new ArrayList();
		Set keys = participants.keySet();
		Iterator it = keys.iterator();
		while (it.hasNext())
			names.add(participants.get(it.next()));

		List missing = omr.validateParticipants(session, names);
		// A null result means every name was found.
		if (missing == null)
			return;

		StringBuffer message = new StringBuffer();
		message.append("The following ");
		// Picks singular or plural wording from the count.
		message.append((missing.size() > 1 ? "names were " : "name was "));
		message.append("not found on the OMR Server as either a Person or IdentityGroup object: ");
		it = missing.iterator();
		message.append((String)it.next());
		while (it.hasNext())
			message.append(", " + (String)it.next());
		message.append(".");

		throw new TemplateFactoryException(message.toString());
	}

	/**
	 * Verifies that the data of the Milestone portion of a Lifecycle template 
	 * is valid. This method checks the following:
	 * <ul>
	 * <li>The data in the 'type' field of an Action section is valid
	 * (i.e. one of the MilestoneActionType type values.)</li>
	 * <li>Any id values dependency, assignee and approver ids are valid.</li>
	 * <li>That no action dependes upon itself.</li>
	 * </ul>
	 * 
	 * @param lcTemplate
	 *             The template to validate.
	 *            
	 * @throws TemplateFactoryException 
	 *             If any invalid entry is detected in the Milestone section of 
	 *             the LifecycleTemplate
	 */
	private void validateMilestones(LifecycleTemplate lcTemplate)
		throws TemplateFactoryException
	{
		LifecycleTemplate.ActionTemplate action = null;
		String[] list = null;

		Map actions = lcTemplate.getActions();
		Map participants = lcTemplate.getParticipants();
		action = null;
		list = null;

		Set keys = actions.keySet();
		Iterator aIt = keys.iterator();
		while (aIt.hasNext())
		{
			String key = (String)aIt.next();
			action = (LifecycleTemplate.ActionTemplate)actions.get(key); // Get the Action

			// Verify that the 'Action/Type' value is one of the defined Template Action types.
			boolean isTypeValid = false;
			// The type must equal the toString of one of MilestoneActionType.VALUES exactly,
			// including case.
			List msValues = MilestoneActionType.VALUES;
			Iterator msIt = msValues.iterator();
			while (msIt.hasNext())
			{
				MilestoneActionType actionType = (MilestoneActionType)msIt.next();
				if (action.type.equals(actionType.toString()))
				{
					isTypeValid = true;
					break;
				}
			}
			if (!isTypeValid)
				throw new TemplateFactoryException(
					"The value of the type field, '" + action.type + "', in the Action with an id of '"
					+ action.id + "' in the LifecycleTemplate '" + lcTemplate.getName()
					+ "' is not a known type.");

			// Verify that the approvers list data is valid
			list = action.approvers.split(",");
			for (int i = 0; i < list.length; i++)
			{
				if ((list[i] == null) || (list[i].length() == 0))
					continue;
				Object data = participants.get(list[i]);
				if (data == null)
					throw new TemplateFactoryException(
						"The  approver id, '" + list[i] + "', in the Action with an id of '" + action.id
							+ "' was not specified in the 'Participants' section " + "of the LifecycleTemplate '"
							+ lcTemplate.getName() + "'.");
			}

			// Verify that the assignees list data is valid
			list = action.assignees.split(",");
			for (int i = 0; i < list.length; i++)
			{
				if ((list[i] == null) || (list[i].length() == 0))
					continue;
				Object data = participants.get(list[i]);
				if (data == null)
					throw new TemplateFactoryException(
						"The  assignee id, '" + list[i] + "', in the Action with an id of '" + action.id
							+ "' was not specified in the 'Participants' section " + "of the LifecycleTemplate '"
							+ lcTemplate.getName() + "'.");
			}

			// Verify that the dependsOn data is valid.
			list = action.dependsOn.split(",");
			for (int i = 0; i < list.length; i++)
			{
				if ((list[i] == null) || (list[i].length() == 0))
					continue;
				// dependsOn ids must be keys of the Action section. Only a direct self-reference
				// is rejected here; a chain of actions leading back to the first is not checked.
				Object data = actions.get(list[i]);
				if (data == null)
					throw new TemplateFactoryException(
						"The  action id, '" + action.id + "',  lists as a Action it depend upon Action id '"
							+ list[i] + "' but that id was not specificed in the 'Action' section "
							+ "of the LifecycleTemplate '" + lcTemplate.getName() + "'.");
				if (action.id.equals(list[i]))
					throw new TemplateFactoryException(
						"The  action id, '" + action.id + "',  lists itself as a dependent Action, "
							+ "which is not allowed, " + "in the LifecycleTemplate '" + lcTemplate.getName()
							+ "'.");
				try
				{
					Integer.valueOf(list[i]);
				}
				catch (NumberFormatException nfe)
				{
					throw new TemplateFactoryException(
						"The  action id, '" + action.id + "',  lists a dependent Action id '" + list[i]
							+ "' that is not an integer, " + "in the LifecycleTemplate '" + lcTemplate.getName()
							+ "'.");
				}
			} // end for list of depends-on
		} // end while more actions

		// Verify each Milestone's type and the Action ids it lists.
		Iterator mIt = lcTemplate.getMilestones().values().iterator();
		while (mIt.hasNext())
		{
			LifecycleTemplate.MilestoneTemplate milestone = (LifecycleTemplate.MilestoneTemplate)mIt.next();
			boolean isTypeValid = false;
			Iterator typeIt = MilestoneType.VALUES.iterator();
			while (typeIt.hasNext())
			{
				if (milestone.type.equals(typeIt.next().toString()))
				{
					isTypeValid = true;
					break;
				}
			}
			if (!isTypeValid)
				throw new TemplateFactoryException(
					"The value of the type field, '" + milestone.type + "', in the Milestone with an id of '"
					+ milestone.id + "' in the LifecycleTemplate '" + lcTemplate.getName()
					+ "' is not a known type.");

			list = milestone.actionIds.split(",");
			for (int i = 0; i < list.length; i++)
			{
				if (list[i].length() == 0)
					continue;
				if (actions.get(list[i]) == null)
					throw new TemplateFactoryException(
						"The  action id, '" + list[i] + "', in the Milestone with an id of '" + milestone.id
							+ "' was not specified in the 'Action' section " + "of the LifecycleTemplate '"
							+ lcTemplate.getName() + "'.");
			}
		}
	}

	/**
	 * Adds a LifecycleTemplate to the OMR Server.
	 * 
	 * @param mmRepo
	 *             The MMRepository for this session.
	 * @param ldFolder
	 *             The Lifecycle Template Folder on the OMR Server.
	 * @param lcTemplate
	 *             The LifecycleTemplate to add.
	 * 
	 * @throws RemoteException
	 *              If a remote execution exception occurs.
	 * @throws ServiceException
	 *              If the OMR server returns a service exception. 
	 */
	private void addTemplate(
		MMRepository mmRepo,
		TemplateInterface ldFolder,
		LifecycleTemplate lcTemplate)
		throws RemoteException, ServiceException
	{

		//Create the Lifecycle Template
		LifecycleInterface li = mmRepo.createLifecycle(lcTemplate.getName(), lcTemplate.getDescription(), ldFolder);

		//Set the properties fo the Lc
		HashMap props = new HashMap(); // Prepare new folder properties storage area
		// Stored as a Long. The version string was already required to parse by
		// validateLifecycles.
		props.put("Version", Long.valueOf(lcTemplate.getVersion()));
		Boolean bValue = Boolean.FALSE;
		// Only "true", in any case, gives TRUE. Any other value, including null, gives FALSE.
		if ("true".equalsIgnoreCase(lcTemplate.getIsDefault()))
			bValue = Boolean.TRUE;
		props.put("IsDefault", bValue);

		// Builds "value;key" pairs joined by ";" with no trailing separator. For example,
		// participants {a=Ann, b=Bob} give "Ann;a;Bob;b". Pair order follows HashMap iteration.
		StringBuffer partPropVal = new StringBuffer();
		HashMap lctParts = lcTemplate.getParticipants();
		Set keys = lctParts.keySet();
		Iterator it = keys.iterator();
		while (it.hasNext())
		{
			String key = (String)it.next();
			partPropVal.append((String)lctParts.get(key));
			partPropVal.append(";");
			partPropVal.append(key);
			if (it.hasNext())
				partPropVal.append(";");
		}

		props.put("Participants", partPropVal.toString());
		li.setProperties(props);
		li.update();
		li.refresh();

		//Create the Milestones
		createMilestones(mmRepo, li, lcTemplate);
		li.refresh();
	}

	/**
	 * Adds the Milestones associated with a LifecyleTemplate to a Lifecycle
	 * object on the OMR Server.
	 * 
	 * @param iMmRepo
	 *             The MMRepository for this session.
	 * @param iLi
	 *             The Lifecycle abject
	 * @param iLcTemplate
	 *             The LifecycleTemplate to add.
	 * 
	 * @throws RemoteException
	 *             If a remote exceution exception occurs.
	 * @throws ServiceException
	 *             If the OMR server returns a service exception. 
	 */
	private void createMilestones(
		MMRepository iMmRepo,
		LifecycleInterface iLi,
		LifecycleTemplate iLcTemplate)
		throws RemoteException, ServiceException
	{
		LifecycleTemplate.MilestoneTemplate milestone = null;
		HashMap milestones = iLcTemplate.getMilestones();

		Set keys = milestones.keySet();
		Iterator it = keys.iterator();
		while (it.hasNext())
		{
			String key = (String)it.next();
			milestone = (LifecycleTemplate.MilestoneTemplate)milestones.get(key); // Get the next Milestones

			MilestoneInterface msi = iMmRepo.createMilestone(milestone.name, milestone.description,iLi );
			MilestoneType mt = null;

			// Find the Milestone type matching the 'Milestone/Type' value.
			Iterator typeIt = MilestoneType.VALUES.iterator();
			// Picks the MilestoneType whose toString equals the template type. validateMilestones
			// has already checked that one matches.
			while (typeIt.hasNext())
			{
				mt = (MilestoneType)typeIt.next();
				if (milestone.type.equals(mt.toString()))
					break;
			}

			HashMap props = new HashMap();
			props.put("MilestoneType", mt);
			// milestone.id must be an integer string. Otherwise NumberFormatException is thrown
			// after the milestone object has already been created.
			props.put("MilestoneId", Integer.valueOf(milestone.id));
			msi.setProperties(props);
			msi.update();
			msi.refresh();

			createMilestoneActions(iMmRepo, msi, iLcTemplate, milestone);
		} // End While
	}

	/**
	 * Adds the Action objects assocated a Milestone object and the LifecycleTemplate
	 * to an OMR Milestone object
	 * 
	 * @param iMmRepo
	 *             The MMRepository for this session.
	 * @param iMilestone
	 *             The OMR Milestone object to add the action to.
	 * @param iLcTemplate
	 *             The LifecycleTemplate to add.
	 * @param iMsTemplate
	 *             The Milestone portion of the LifecycleTemplate.
	 * 
	 * @throws RemoteException
	 *             If a remote exception occurs.
	 * @throws ServiceException
	 *             If the OMR server returns a service exception. 
	 */
	private void createMilestoneActions(
		MMRepository iMmRepo,
		MilestoneInterface iMilestone,
		LifecycleTemplate iLcTemplate,
		LifecycleTemplate.MilestoneTemplate iMsTemplate)
		throws RemoteException, ServiceException
	{
		LifecycleTemplate.ActionTemplate action = null;
		String[] list = null;

		Map participants = iLcTemplate.getParticipants();
		Map actions = iLcTemplate.getActions();

		// Create each Action listed for this Milestone.
		list = iMsTemplate.actionIds.split(",");
		for (int j = 0; j < list.length; j++)
		{
			if (list[j].length() == 0)
				continue;
			action = (LifecycleTemplate.ActionTemplate)actions.get(list[j]);
			MilestoneActionInterface actionObj =
				iMmRepo.createMilestoneAction(action.name, action.description,iMilestone );

			MilestoneActionType actionType = null;
			// validateMilestones already checked the type, so a match is found here.
			Iterator actionTypeIt = MilestoneActionType.VALUES.iterator();
			while (actionTypeIt.hasNext())
			{
				actionType = (MilestoneActionType)actionTypeIt.next();
				if (action.type.equals(actionType.toString()))
					break;
			}

			HashMap props = new HashMap();
			props.put("MilestoneActionType", actionType);

			// ActionId is stored as an Integer. dependsOn entries below are parsed the same way,
			// so dependencies refer to these integer ids.
			if (action.id != null)
				props.put("ActionId", Integer.valueOf(action.id));

			// An unparsable duration or weight is left unset.
			if (action.duration != null)
			{
				try
				{
					props.put("Duration", Integer.valueOf(action.duration));
				} 
				catch (NumberFormatException nfe)
				{
				}
			}

			if (action.weight != null)
			{
				try
				{
					props.put("Weight", Integer.valueOf(action.weight));
				} 
				catch (NumberFormatException nfe)
				{
				}
			}

			if (action.assignees != null)
			{
				// Maps assignee ids to participant names joined by ";". For example, "a,b" with
				// {a=Ann, b=Bob} gives "Ann;Bob", and "a,,b" gives the same. split drops trailing
				// empty entries, so "a," gives "Ann".
				StringBuffer assigneeList = new StringBuffer();
				String[] aList = action.assignees.split(",");
				for (int i = 0, n = aList.length; i < n; i++)
				{
					if ((aList[i] == null) || (aList[i].length() == 0))
						continue;

					assigneeList.append((String)participants.get(aList[i]));
					if ((i + 1) < n)
						assigneeList.append(";");
				}
				props.put("Assignees", assigneeList.toString());
			}

			if (action.approvers != null)
			{
				String[] aList = action.approvers.split(",");
				for (int i = 0, n = aList.length; i < n; i++)
				{
					if ((aList[i] == null) || (aList[i].length() == 0))
						continue;
					actionObj.addApprover((String)participants.get(aList[i]), false);
				}
			}

			if (action.dependsOn != null)
			{
				List dLst = new ArrayList();
				String[] aList = action.dependsOn.split(",");
				for (int i = 0, n = aList.length; i < n; i++)
				{
					if ((aList[i] == null) || (aList[i].length() == 0))
						continue;
					// A non-integer id throws NumberFormatException.
					dLst.add(Integer.valueOf(aList[i]));
				}
				// addDependencies is called only when at least one id was given.
				if (dLst.size() > 0)
					actionObj.addDependencies(dLst);
			}

			// The collected properties are set and stored last, after approvers and dependencies
			// were added through their own calls.
			actionObj.setProperties(props);
			actionObj.update();
			actionObj.refresh();
		}
	}
}
