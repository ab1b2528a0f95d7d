/*
 * Validates lifecycle templates and writes them into the repository's lifecycle template folder as
 * lifecycle folders, each with milestones and milestone actions. initialize must run first: it
 * stores the given list and factory, then fills a name-keyed map with each template that passes
 * the version, participant and milestone checks. updateDAVTemplates then consumes that map. It
 * deletes lifecycles that have no template, rebuilds those whose template version is newer, and
 * creates the rest, flattening template data into string property maps. Participant checking
 * relies on a UserManager set through setUserManager before initialize.
 */
package com.ralnoro.analytics.modelmanager.template;

import com.ralnoro.analytics.modelmanager.core.template.TemplateFactoryException;
import com.ralnoro.analytics.modelmanager.core.types.MilestoneActionType;
import com.ralnoro.analytics.modelmanager.core.types.MilestoneType;
import com.ralnoro.analytics.modelmanager.metadata.Approver;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.TemplateInterface;
import com.ralnoro.analytics.modelmanager.server.MMRepositoryImpl;
import com.ralnoro.analytics.modelmanager.server.UserManager;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.text.Message;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class LifecycleTemplateManager implements Serializable {



	private static final long serialVersionUID				= 310;

	private static final String className					= LifecycleTemplateManager.class.getName();
	/**
	 * Built from the package name; for this class it yields
	 * "com.ralnoro.analytics.modelmanager.template.Resources".
	 */
	private static final String resourceBundleName			= className.substring(0,className.lastIndexOf(".")) + ".Resources";
	private static Logger logger							= Logger.getLogger(className);

	/**
	 * Keyed by template name and holds only validated templates. Because it is a LinkedHashMap,
	 * the templates created in updateDAVTemplates' final loop follow the order of the list passed
	 * to initialize.
	 */
	private HashMap<String,LifecycleTemplate> templates		= new LinkedHashMap<String,LifecycleTemplate>();

	/**
	 * The list exactly as passed to initialize, including duplicates and templates that failed
	 * validation.
	 */
	private List<LifecycleTemplate> lifecyTemplates			= new ArrayList<LifecycleTemplate>();

	/**
	 * Must be set before initialize, because validateParticipants calls validateUsers on it.
	 */
	private UserManager userManager							= null;

	private LifecycleTemplateFactory lifecycleFactory		= null;



	public LifecycleTemplateManager() {

	}



	/**
	 * Initialize the LifecycleTemplateManager with a set of LifecycleTemplate objects. Each template
	 * 	is validated and kept only if its version, participants and milestones are valid.
	 *
	 * @param templates A list of LifecycleTemplate objects ready to be installed.
	 * @throws RemoteException
	 */
	public synchronized void initialize(List<LifecycleTemplate> templates, LifecycleTemplateFactory templateFactory ) throws RemoteException {

		// An empty string means no duplicate was found; only the last duplicate name seen is
		// reported.
		String duplicateTemplateName = "";

		this.lifecyTemplates	= templates;
		this.lifecycleFactory	= templateFactory;



		// Clearing first makes each initialize call replace the previous set rather than merge
		// into it.
		this.templates.clear();

		Iterator<LifecycleTemplate> iter = templates.iterator();
		while( iter.hasNext() ) {

			LifecycleTemplate template	= (LifecycleTemplate)iter.next();
			String name					= template.getName();

			// A name counts as a duplicate only if a template with that name has already passed
			// validation. A same-named template that comes after an invalid one can therefore
			// still be accepted.
			if( this.templates.containsKey(name) ) {

				duplicateTemplateName = name;

			} else {

				try {

					// Checks run in order: version, then participant names against the user store,
					// then action references. The first failure throws, and the template is logged
					// and skipped while the loop continues.
					validateVersion(template);
					validateParticipants(template.getParticipants());
					validateMilestones(template);

					this.templates.put(name,template);

				} catch( TemplateFactoryException e ) {

					// Only TemplateFactoryException is caught. A RemoteException from the user
					// check ends initialize early, and the map keeps whatever templates were
					// accepted before it.
					logger.warn(e.getLocalizedMessage());
				}
			}
		}

		if( !"".equals(duplicateTemplateName) ) {

			String message = Message.format(ResourceBundleHandler.getRBString("more.then.one.exists.fmt.txt",resourceBundleName),duplicateTemplateName);
			logger.warn(message);
		}
	}

	/**
	 * After the LifecycleTemplateManager has been initialized with a list of templates, this method
	 * 	updates the lifecycles in the repository's lifecycle template folder to match them.
	 *
	 * @param repo The metadata repo object that will create the lifecycle template metadata objects.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public synchronized void updateDAVTemplates(MMRepositoryImpl repo) throws RemoteException, ServiceException {

		TemplateInterface templateFolder = repo.getLifecycleTemplateFolder();
		List<FolderInterface> folders = templateFolder.getSubfolders();
		Iterator<FolderInterface> folderIter = folders.iterator();

		while( folderIter.hasNext() ) {

			FolderInterface folder = (FolderInterface)folderIter.next();

			// Checked before the cast below, because the subfolders can include folders that are
			// not lifecycles.
			if( folder instanceof LifecycleInterface == false ) {

				// Only lifecycles are updated; other subfolders are left alone.
				continue;
			}

			LifecycleInterface lifecycle = (LifecycleInterface)folder;

			// Removing the entry consumes it, so after this loop the map holds only templates that
			// have no existing lifecycle folder. Because of this, initialize has to run again
			// before each update.
			LifecycleTemplate template = (LifecycleTemplate)this.templates.remove(lifecycle.getName());
			if( template == null ) {

				// No template exists for this lifecycle anymore.
				lifecycle.delete();

			} else {

				long existingVersion = lifecycle.getVersionNumber();
				// Version was already validated as a number of at least 1 in initialize. Example:
				// template "3" against an existing version of 2 means delete and rebuild; template
				// "2" or "1" leaves the existing lifecycle untouched.
				if( Long.valueOf(template.getVersion()).longValue() > existingVersion ) {

					lifecycle.delete();
					templateFolder.refresh();
					addTemplate(repo,templateFolder,template);
				}
			}
		}

		// Creates every remaining template, meaning those with no matching lifecycle, in map
		// insertion order.
		Iterator<LifecycleTemplate> iter = this.templates.values().iterator();
		while( iter.hasNext() ) {

			LifecycleTemplate template = (LifecycleTemplate)iter.next();
			addTemplate(repo, templateFolder, template);
		}

		templateFolder.refresh();
	}



	/**
	 * A non-numeric version is treated as 0 and rejected. For example "abc", "0" and "-1" all
	 * fail, while "1" passes.
	 */
	private void validateVersion(LifecycleTemplate template) throws TemplateFactoryException {

		Long version = null;
		try {

			version = Long.valueOf(template.getVersion());

		} catch( NumberFormatException e ) {

			version = new Long(0);
		}

		if( version < 1 ) {

			String message = Message.format(ResourceBundleHandler.getRBString("version.number.problem.fmt.txt",resourceBundleName),template.getName());
			throw new TemplateFactoryException(message);
		}
	}

	/**
	 * Checks the participant names (the map values, not the IDs) through the user manager. A null
	 * result means every name was found.
	 */
	private void validateParticipants(HashMap<String,String> participants) throws RemoteException, TemplateFactoryException {

		List list = new ArrayList<String>();

		Iterator iter = participants.values().iterator();
		while( iter.hasNext() ) {

			String name = (String)iter.next();
			list.add(name);
		}

		List<String> namesNotFound = getUserManager().validateUsers(list);

		if( namesNotFound == null ) return;

		StringBuffer message = new StringBuffer();

		// The key's text is followed by " nameA, nameB," and the final comma is then swapped for a
		// period, giving "... nameA, nameB.".
		String key = namesNotFound.size() > 1 ? "names.not.found.in.omr.txt" : "name.not.found.in.omr.txt";
		message.append(ResourceBundleHandler.getRBString(key,resourceBundleName));

		iter = namesNotFound.iterator();
		while( iter.hasNext() ) {

			String name = (String)iter.next();
			message.append(" ");
			message.append(name);
			message.append(",");
		}

		message.deleteCharAt(message.length()-1);
		message.append(".");

		logger.debug(message.toString());
		throw new TemplateFactoryException(message.toString());
	}

	/**
	 * For each action in the template, three checks apply. Its type must equal some
	 * MilestoneActionType's toString. Each approver and assignee ID must be a participant ID. Each
	 * dependsOn ID must name an action of the same template, in any milestone, other than itself.
	 */
	private void validateMilestones(LifecycleTemplate template ) throws TemplateFactoryException {

		Map<String,LifecycleTemplate.ActionTemplate> actions	= template.getActions();
		Map<String,String> participants	= template.getParticipants();

		for( LifecycleTemplate.ActionTemplate action : actions.values() ) {

			boolean found = false;
			for( MilestoneActionType mType : MilestoneActionType.VALUES ) {

				if( action.type.equals(mType.toString()) ) {

					found = true;
					break;
				}
			}

			if( !found ) {

				String message = Message.format(ResourceBundleHandler.getRBString("unknown.type.fmt.txt",resourceBundleName),action.type,action.id,template.getName());
				throw new TemplateFactoryException(message);
			}

			// Splitting an empty string gives one empty element, which the length check skips, so
			// an empty attribute means no approvers.
			String[] approvers = action.approvers.split(",");
			for( int ndx = 0, len = approvers.length; ndx < len; ndx++  ) {

				String key = approvers[ndx];

				if( key != null && key.length() != 0 ) {

					if( participants.get(key) == null ) {

						String message = Message.format(ResourceBundleHandler.getRBString("approver.not.specific.fmt.txt",resourceBundleName),key,action.id,template.getName());
						throw new TemplateFactoryException(message);
					}
				}
			}

			String[] assignees = action.assignees.split(",");
			for( int ndx = 0, len = assignees.length; ndx < len; ndx++  ) {

				String key = assignees[ndx];

				if( key != null && key.length() != 0 ) {

					if( participants.get(key) == null ) {

						String message = Message.format(ResourceBundleHandler.getRBString("assignee.not.specific.fmt.txt",resourceBundleName),key,action.id,template.getName());
						throw new TemplateFactoryException(message);
					}
				}
			}

			// Example: dependsOn "2,5" passes only if actions 2 and 5 exist and this action's own
			// id is neither of them.
			String[] actionIds = action.dependsOn.split(",");
			for( int ndx = 0, len = actionIds.length; ndx < len; ndx++ ) {

				String key = actionIds[ndx];

				if( key != null && key.length() != 0 ) {

					if( actions.get(key) == null ) {

						String message = Message.format(ResourceBundleHandler.getRBString("missing.action.fmt.txt",resourceBundleName),action.id,key,template.getName());
						throw new TemplateFactoryException(message);
					}

					if( action.id.equals(key) ) {

						String message = Message.format(ResourceBundleHandler.getRBString("action.lists.itself.fmt.txt",resourceBundleName),action.id,template.getName());
						throw new TemplateFactoryException(message);
					}
				}
			}
		}
	}

	/**
	 * Creates the lifecycle folder first, then sets Version, IsDefault and Participants, builds
	 * the milestones, and refreshes last. A bad version throws after the folder already exists.
	 */
	private void addTemplate(MMRepositoryImpl repo, TemplateInterface parent, LifecycleTemplate template) throws RemoteException, ServiceException {

		LifecycleInterface lifecycle	= repo.createLifecycle(template.getName(),template.getDescription(),parent);
		Map<String,Object> props		= new HashMap<String,Object>();
		Long ver						= null;

		try {

			// Stored in canonical Long form, so "007" is written as "7".
			ver = Long.valueOf(template.getVersion());
			props.put("Version", ver.toString() );

		} catch( NumberFormatException e ) {

			String message = Message.format(ResourceBundleHandler.getRBString("version.not.number.fmt.txt",resourceBundleName),template.getName(),template.getVersion());
			logger.error(message);
			throw new ServiceException(message);
		}

		Boolean isDefault = Boolean.FALSE;
		// Any value other than "true", in any letter case and including null, gives "false".
		if( "true".equalsIgnoreCase(template.getIsDefault()) ) isDefault = Boolean.TRUE;
		props.put("IsDefault", isDefault.toString() );

		// Flattens participants into name;id pairs in HashMap order. For example {p1→nameA,
		// p2→nameB} gives "nameA;p1;nameB;p2". The constructor requires at least one participant,
		// so there is always a trailing ';' for deleteCharAt to remove.
		StringBuffer tmp = new StringBuffer();
		HashMap participants = template.getParticipants();
		Iterator partIter = participants.keySet().iterator();
		while( partIter.hasNext() ) {

			String id		= (String)partIter.next();
			String name		= (String)participants.get(id);
			tmp.append(name).append(";").append(id).append(";");
		}
		tmp.deleteCharAt(tmp.length()-1);
		props.put("Participants",tmp.toString());

		lifecycle.setProperties(props);

		createMilestones(repo,lifecycle, template);

		lifecycle.refresh();
	}

	/**
	 * Milestones are created in HashMap iteration order, not document order. Each milestone folder
	 * is created before its properties are checked.
	 */
	private void createMilestones(MMRepositoryImpl repo, LifecycleInterface parent, LifecycleTemplate lifecycleTemplate ) throws RemoteException, ServiceException {

		HashMap milestones	= lifecycleTemplate.getMilestones();
		Iterator iter		= milestones.values().iterator();

		while( iter.hasNext() ) {

			LifecycleTemplate.MilestoneTemplate template	= (LifecycleTemplate.MilestoneTemplate)iter.next();

			MilestoneInterface milestone	= repo.createMilestone(template.name,template.description,parent);
			Map<String,Object> props		= new HashMap<String,Object>();
			Integer id						= null;

			// If the type text matches no MilestoneType, the MilestoneType property is simply left
			// out.
			for( MilestoneType mType : MilestoneType.VALUES ) {

				if( template.type.equals(mType.toString()) ) {

					props.put("MilestoneType", mType);
					break;
				}
			}

			try {

				// MilestoneId is stored as an Integer object. A non-integer id throws
				// ServiceException after the milestone folder has already been created.
				id = Integer.valueOf(template.id);
				props.put("MilestoneId", id);

			} catch( NumberFormatException e ) {

				String message = Message.format(ResourceBundleHandler.getRBString("milestone.id.not.number.fmt.txt",resourceBundleName),template.name,template.id,lifecycleTemplate.getName());
				logger.error(message);
				throw new ServiceException(message);
			}

			milestone.setProperties(props);

			createMilestoneActions(repo,milestone, lifecycleTemplate, template);
		}
	}

	private void createMilestoneActions(MMRepositoryImpl repo, MilestoneInterface parent, LifecycleTemplate lifecycleTemplate, LifecycleTemplate.MilestoneTemplate milestoneTemplate ) throws RemoteException, ServiceException {

		HashMap participants	= lifecycleTemplate.getParticipants();
		HashMap actions			= lifecycleTemplate.getActions();

		// actionIds comes from getActionIds and lists the ids of this milestone's own Action
		// elements, so every lookup finds an entry.
		String[] actionIds = milestoneTemplate.actionIds.split(",");
		for( int i = 0, len = actionIds.length; i < len; i++ ) {

			LifecycleTemplate.ActionTemplate template	= (LifecycleTemplate.ActionTemplate)actions.get(actionIds[i]);

			MilestoneActionInterface action	= repo.createMilestoneAction(template.name,template.description,parent);
			Map<String,Object> props			= new HashMap<String,Object>();

			for( MilestoneActionType mType : MilestoneActionType.VALUES ) {

				if( template.type.equals(mType.toString()) ) {

					props.put("MilestoneActionType", mType);
					break;
				}
			}

			try {

				// ActionId is stored as text, unlike MilestoneId, which is stored as an Integer.
				Integer id = Integer.valueOf(template.id);
				props.put("ActionId", id.toString());

			} catch( NumberFormatException e ) {

				String message = Message.format(ResourceBundleHandler.getRBString("milestone.action.id.not.number.fmt.txt",resourceBundleName),template.name,template.id,lifecycleTemplate.getName());
				logger.error(message);
				throw new ServiceException(message);
			}

			// Duration and weight are optional; non-integer values are dropped silently rather
			// than causing a failure.
			if( template.duration != null ) {

				Integer dur;

				try {

					dur = Integer.valueOf(template.duration);
					props.put("Duration", dur.toString());

				} catch( NumberFormatException e ) { }
			}

			if( template.weight != null ) {

				Integer weight;

				try {

					weight = Integer.valueOf(template.weight);
					props.put("Weight", weight.toString());

				} catch( NumberFormatException e ) { }
			}

			// Maps assignee IDs to participant names joined by ';', for example "p1,p2" gives
			// "nameA;nameB".
			if( template.assignees != null ) {

				StringBuffer buf = new StringBuffer();
				String[] assigneeIds = template.assignees.split(",");
				for( int ndx = 0, len1 = assigneeIds.length; ndx < len1; ndx++ ) {

					String id = assigneeIds[ndx];

					if( id != null && id.length() != 0 ) {

						String assignee = (String)participants.get(id);

						buf.append(assignee);

						if( (ndx+1) < len1 ) buf.append(";");
					}
				}

				props.put("AssigneesProperlySet", "true");
				props.put("Assignees", buf.toString());
			}

			// The Approvers text starts with the first approver's size() and a ';', followed by
			// each approver's writeToString output in order.
			if( template.approvers != null ) {

				StringBuffer newListOfApprovers		= new StringBuffer();
				String[] approverIds = template.approvers.split(",");
				for( int ndx = 0, len1 = approverIds.length; ndx < len1; ndx++ ) {

					String id = approverIds[ndx];

					if( id != null && id.length() != 0 ) {

						String name	= (String)participants.get(id);
						Approver approver	= new Approver(name,false,false);

						if( newListOfApprovers.length() == 0 ) newListOfApprovers.append(approver.size()).append(";");

						newListOfApprovers.append(approver.writeToString());
					}
				}

				props.put("ApproversProperlySet", "true");
				props.put("Approvers",newListOfApprovers.toString());
			}

			// Keeps the action IDs themselves, each followed by ';', so "2,5" gives "2;5;".
			if( template.dependsOn != null ) {

				StringBuffer buf	= new StringBuffer();
				String[] dependOnIds = template.dependsOn.split(",");
				for( int ndx = 0, len1 = dependOnIds.length; ndx < len1; ndx++ ) {

					String id = dependOnIds[ndx];

					if( id != null && id.length() != 0 ) {

						buf.append(id).append(";");
					}
				}

				props.put("Dependencies", buf.toString());
			}

			action.setProperties(props);
		}
	}



	/**
	 * Returns the unfiltered list given to initialize, not only the validated templates.
	 */
	public List<LifecycleTemplate> getLifecyTemplates() {

		return this.lifecyTemplates;
	}

	public LifecycleTemplateFactory getLifecycleFactory() {

		return this.lifecycleFactory;
	}

	public UserManager getUserManager() {

		return this.userManager;
	}

	public void setUserManager(UserManager userManager) {

		this.userManager = userManager;
	}
}
