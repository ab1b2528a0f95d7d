package com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.template.editor.models.impl.Template;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IApprovers;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IAssignees;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IDependencies;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IDependency;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ILifecycle;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ILifecycleTemplate;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IMilestone;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IParticipant;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IParticipants;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ITask;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.impl.Approvers;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.impl.Assignees;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.impl.Dependencies;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.impl.Dependency;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.impl.Lifecycle;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.impl.Milestone;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.impl.Participant;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.impl.Participants;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.impl.Task;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.impl.XMLLifecycleTemplate;
import com.ralnoro.analytics.avp.util.DisplayDataItem;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.modelmanager.domain.IdentityDTO;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Builds lifecycle template models either empty or from a LifecycleTemplate XML document, and
 * creates or copies milestones and tasks so each is appended to its parent and given an id from
 * the owning template.
 */
public class LifecycleTemplateFactory {
	/** Creates a new lifecycle template without an XML document. It holds
	 *  an empty lifecycle and the participants known to the server. */
	public static XMLLifecycleTemplate createLifecycleTemplate ()
	{
		// No document or file backs a template made here.
		XMLLifecycleTemplate template = new XMLLifecycleTemplate (null,null);
		template.setLifecycle (new Lifecycle (template));
		IParticipants participants = getParticipantsFromServer();
		template.setParticipantsContainer (participants);
		return template;
	}
	
	

	/**
	 * Each identity returned by the repository becomes one participant. An empty repository list
	 * gives an empty container.
	 */
	public static IParticipants getParticipantsFromServer () {
		IParticipants newParticipants = new Participants ();
		List <IdentityDTO> participants = RepositoryImpl.getParticipants ();
		
    	for (IdentityDTO participant : participants) {
    		IParticipant newParticipant = new Participant ();
    		// If reading the identifier or name throws, the error is reported and the participant
    		// is still added with whatever was set before the failure.
    		try {
    			newParticipant.setId (participant.identifier);
    			newParticipant.setName (participant.getName ());
    		} catch (Throwable e) {
    			new ExceptionListener ().exceptionThrown (e);
    		}
    		newParticipants.addParticipant (newParticipant);
    	
    	}
    	return newParticipants;
	}





	/** load a lifecycle template from an existing XML source file.
	 *  @param xmlFile The XML file that we want to read into the
	 *   abstracted model objects.
	 */
	public static XMLLifecycleTemplate createLifecycleTemplate(Document doc, File xmlFile)
	{
		XMLLifecycleTemplate template = new XMLLifecycleTemplate (doc,xmlFile);
		template.setName(xmlFile.getName()); // Potential override by what is in the XML.
		Element templateElement = doc.getRootElement (); // <LifecycleTemplate>
		
		// getAttribute returns null for an absent attribute, so the root must carry name,
		// description, version and isDefault. When parsing gets past this line, the name here
		// replaces the file name set above.
		String s = templateElement.getAttribute ("name").getValue ();
		template.setName (s);
		
		s = templateElement.getAttribute ("description").getValue ();
		template.setDescription(s);
		
		s = templateElement.getAttribute (ILifecycleTemplate.XML_VERSION).getValue ();
		template.setVersion (s);
		
		s = templateElement.getAttribute (ILifecycleTemplate.XML_IS_DEFAULT).getValue ();
		template.setIsDefault (Template.TextToBoolean (s));
		
		
		// Create the participants first
		IParticipants participantsContainer = new Participants ();
		// Participants are installed before the lifecycle is read so that approver and assignee
		// IDs below can be resolved through template.getParticipant.
		Element participantsElement = templateElement.getChild (IParticipants.XML_PARTICIPANTS); // <Participants>
		List children = participantsElement.getChildren (); // <Participant>
		for (Iterator i = children.iterator (); i.hasNext ();) {
			IParticipant participant = new Participant ();
			Element e = (Element) i.next ();
			participant.setId (e.getAttributeValue (IParticipant.XML_ID));
			participant.setName (e.getAttributeValue (IParticipant.XML_NAME));
			participantsContainer.addParticipant (participant);
		}
		
		template.setParticipantsContainer (participantsContainer);
		
		
		// Now create the lifecycle
		ILifecycle lifecycle = new Lifecycle(template);
		template.setLifecycle(lifecycle);
		Element lifecycleElement = templateElement.getChild (ILifecycle.XML_LIFECYCLE); // <Lifecycle>
		children = lifecycleElement.getChildren (); // <Milestone>
		for (Iterator i = children.iterator (); i.hasNext ();) {
			// A fresh id from the template is used; the milestone's id attribute in the XML is not
			// kept.
			IMilestone milestone = new Milestone (lifecycle,template.createUniqueId ());
			Element e = (Element) i.next ();
			milestone.setName(e.getAttributeValue(IMilestone.XML_NAME));
			milestone.setDescription(e.getAttributeValue(IMilestone.XML_DESC));
			milestone.setMilestoneType (Milestone.createTypeList (new DisplayDataItem(e.getAttributeValue (IMilestone.XML_TYPE))));
			
			
			// Get the children (<Action>)
			List actions = e.getChildren ();
			Iterator actionsIter = actions.iterator ();
			// The milestone joins the lifecycle before its tasks are read, and each task is added
			// only after its dependencies are resolved. So dependsOn can only reach tasks earlier
			// in document order; forward and self references find no task and are dropped.
			lifecycle.addMilestone (milestone);
			while (actionsIter.hasNext () ) {
				ITask action = new Task (milestone,template.createUniqueId ());
				Element actionElement = (Element) actionsIter.next ();
				// The original XML id is kept only so later tasks' dependsOn values can find this
				// task.
				action.setOriginalID(actionElement.getAttributeValue(ITask.XML_ID));
				
				
				// Get the approvers
				String patternStr = ",";
			
				IApprovers approvers = new Approvers ();
				String approverIDs = actionElement.getAttributeValue (ITask.XML_APPROVERS);
				// The approvers attribute must be present. IDs are not trimmed: "p1, p2" yields
				// "p1" and " p2". Trailing empty fields are dropped by split, so "p1," yields just
				// "p1".
				String [] ids = approverIDs.split (patternStr);
				for (int x = 0; x < ids.length; ++x) {
					String approverID = ids [x];
					approvers.addApprover (template.getParticipant (approverID));
				}
				action.setApprovers (approvers);
				// .... and now the assignees.
				IAssignees assignees = new Assignees ();
				String assigneeIDs = actionElement.getAttributeValue (ITask.XML_ASSIGNEES);
				ids = assigneeIDs.split (patternStr);
				for (int y = 0; y < ids.length; ++y) {
					String assigneeID = ids [y];
					assignees.addAssignee (template.getParticipant (assigneeID));
				}
				action.setAssignees (assignees);
				
		
				String depends = actionElement.getAttributeValue (ITask.XML_DEPENDS_ON);
				// Resolve the referenced tasks among those already added to the lifecycle
				IDependencies dependencies = LifecycleTemplateFactory.getDependenciesFromOriginalXMLID (depends,template);
				action.setDependencies (dependencies);
				// The fallback applies only when desc is absent; the other attributes here have
				// none.
				action.setDescription(actionElement.getAttributeValue(ITask.XML_DESC, "#1721"));
				// Duration and weight are kept as raw attribute text.
				action.setDuration (actionElement.getAttributeValue (ITask.XML_DURATION));
				action.setName (actionElement.getAttributeValue (ITask.XML_NAME));
				action.setTaskType (Task.createTypeList(new DisplayDataItem(actionElement.getAttributeValue (ITask.XML_TYPE))));
				action.setWeight (actionElement.getAttributeValue (ITask.XML_WEIGHT));
				milestone.addTask (action);
			}	
		}
		return template;
	}
	
	
	

	

	/**
	 * Called from cut/copy/paste to create a new milestone that is a copy of an existing Milestone.
	 * The new Milestone is placed in the lifecycle, at the end. The name of the milestone will be
	 * modified to reflect that a copy is being performed.
	 * 
	 * @param parent The Lifecycle container that should contain the newly created milestone.
	 * @param original The original milestone that this new milestone will copy its attributes and kids (tasks) from.
	 * @return The new milestone. It is contained within parent lifecycle.
	 */
	public static IMilestone pasteMilestone (ILifecycle parent, IMilestone original)
	{
		// The clone is re-parented before it is added, so it refers to the new lifecycle. Renaming
		// "Plan" gives "Plan - Copy"; pasting it again gives the same name, so duplicate names can
		// arise.
		IMilestone newMilestone = (IMilestone) original.clone ();

		
		newMilestone.setLifecycle (parent);
		newMilestone.setName (original.getName () + " - Copy");
		parent.addMilestone (newMilestone);
		
		return newMilestone;
	}

	
	
	
	
	/**
	 * Called from cut/copy/paste to create a new action that is a copy of an existing Action task.
	 * The new task is placed in the milestone, at the end. The name of the new task is modified to reflect
	 * that the task is a copy.
	 * 
	 * @param parent The Milestone container that should contain the newly created task.
	 * @param original The original task that this new task will copy its attributes from.
	 * @return The new task. It is contained within parent milestone.
	 */
	public static ITask pasteTask (IMilestone parent, ITask original)
	{
		// As with milestones, the copy is re-parented before addTask and gets the " - Copy"
		// suffix.
		ITask newTask = (ITask) original.clone (); 
		
		newTask.setMilestone (parent);
		newTask.setName (original.getName () + " - Copy");
		parent.addTask (newTask);
		
		return newTask;
	}

	
	
	
	/**
	 * Creates a new milestone in the specified parent lifecycle.  The milestone will be added to the
	 * end of the list. It does not contain any child tasks. 
	 * If you want to clone or paste
	 * a milestone such that it contains child tasks, refer to 'pasteMilestone'.
	 * 
	 * @param parent Lifecycle that is to contain the new milestone.
	 * @param name The name of the milestone. This SHOULD be unique among all milestones in the lifecycle.
	 * @param description The description of the milestone. These are not always unique.
	 * @return IMilestone The milestone that has been created and added.
	 */
	public static IMilestone createMilestone (ILifecycle parent, String name, String description)
	{
		ILifecycleTemplate lct = parent.getLifecycleTemplate ();
		// The id comes from the owning template so it is unique across the whole template.
		IMilestone newMilestone = new Milestone (parent,lct.createUniqueId());
		newMilestone.setName (name);
		newMilestone.setDescription (description);
		
		parent.addMilestone (newMilestone);
		return newMilestone;		
	}

	

	
	/**
	 * Creates a new task in the specified parent milestone.  The task will be added to the
	 * end of the list.
	 * 
	 * If you want to copy an existing task, refer to 'pasteTask'.
	 * 
	 * @param parent Milestone that is to contain the new task.
	 * @param name The name of the task. This SHOULD be unique among all tasks in the milestone.
	 * @param description The description of the task.
	 * @return ITask The task that has been created and added.
	 */
	public static ITask createTask (IMilestone parent, String name, String description)
	{
		ILifecycle lc = parent.getLifecycle ();
		ILifecycleTemplate lct = lc.getLifecycleTemplate ();
		ITask newTask = new Task (parent,lct.createUniqueId());
		System.out.println ("New task has " + parent.getTasks ().size () + " children.");
		System.out.println ("Create task " + newTask.getName() + "," + newTask.getDisplayId ());
		
		newTask.setName (name);
		newTask.setDescription (description);
		
		parent.addTask(newTask);
		return newTask;
		
	}
	
	
	
	
	/** Converts a list of original XML task IDs to an IDependencies container.
	 *  IDs that match no task in the lifecycle are skipped.
	 *  
	 *  @param inputStr String variable containing the task IDs separated by commas (i.e. 1,2,3) 
	 *  @param lct the XMLLifecycleTemplate whose tasks are searched
	 *  @return IDependencies containing an IDependency for each matching task.
	 */
	protected static IDependencies getDependenciesFromOriginalXMLID (String inputStr, XMLLifecycleTemplate lct)
	{
		IDependencies dependencies = new Dependencies ();
		String patternStr = ",";
		// inputStr must not be null. For "3,7", tasks with original IDs "3" and "7" are looked up.
		// IDs without a match add nothing.
		String [] fields = inputStr.split (patternStr);
		for (int i = 0; i < fields.length; ++i) {
			String id = fields [i];
			ITask action = getActionFormOriginalXMLID(id,lct);
			if (null != action) {
				IDependency dependency = new Dependency (action);
				dependencies.addDependency (dependency);
			}
		}
		
		return dependencies;
	}
	
	
	
	
	
	
	/** Finds the action in the specified lifecycle that matches the specified 
	 * original XML ID.
	 * 
	 * @param id The original XML document ID of the action we're looking for.
	 * @param lct The XMLLifecycleTemplate lifecycle containing the action we're looking for.
	 * @return The ITask with the matching original ID (null if no actions match).
	 */
	protected static ITask getActionFormOriginalXMLID (String id, XMLLifecycleTemplate lct)
	{
		ITask action;
		List list = lct.getLifecycle ().getMilestones ();
		Iterator iterator = list.iterator ();
		while (iterator.hasNext ()) {
			IMilestone mstone = (IMilestone) iterator.next ();
			// Milestones are searched in lifecycle order, so if two milestones hold the same
			// original ID, the earlier milestone's task wins.
			action=mstone.getActionFromOriginalXMLId (id);
			if (null != action) {
				return action;
			}
		}
		return null;
	}
}
