/*
 * Holds one task of a milestone. The milestone supplies the task's position, from which the
 * display id and index are worked out on every call. uniqueID comes from the owning template and
 * is written as the XML id. originalID keeps the id read from a loaded file so that later tasks'
 * dependsOn values can be matched to this task. createElement writes every attribute, the lists as
 * id strings, and clone gives a copy with a fresh unique id that pasteTask then re-parents.
 */
package com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.impl;

import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IApprovers;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IAssignees;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IDependencies;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IDependency;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IMilestone;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ITask;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.util.DisplayDataItem;
import com.ralnoro.analytics.modelmanager.core.types.MilestoneActionType;

import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * A task (an Action element) of a milestone: its type, name, description, the tasks it depends on,
 * its assignees and approvers, weight and duration.
 */
public class Task implements ITask, Serializable {
	/**
	 * Set at construction from the template's createUniqueId, both in the factory and in clone,
	 * and written as the id attribute.
	 */
	private String uniqueID;
	/**
	 * Stays empty for tasks made in the editor or by clone; only loading from XML sets it.
	 */
	private String originalID = "";
	private String name = "";
	private String description = "";
	/**
	 * Starts with every action type listed and null passed as the selection.
	 */
	private ChoiceList taskType = createTypeList(null);
	private IDependencies dependencies = new Dependencies();
	private IAssignees assignees = new Assignees();
	private IApprovers approvers = new Approvers();
	/**
	 * Weight and duration are kept as text and never parsed here.
	 */
	private String weight = "";
	private String duration = "";
	/**
	 * Copied by clone but not written by createElement.
	 */
	private boolean expanded = false;
	/**
	 * getDisplayId, getIndex and clone all go through this milestone, so it must be set before
	 * they are called.
	 */
	private IMilestone milestone;

	public Task(IMilestone milestone, String uniqueID) {
		this.milestone = milestone;
		this.uniqueID = uniqueID;
	}

	/**
	 * The task types of the repository's milestone actions, the given one selected.
	 */
	public static ChoiceList createTypeList(Object selectedItem) {
		ChoiceList cl = new ChoiceList();
		// One entry per MilestoneActionType value, in the order of VALUES.
		for (Iterator iter = MilestoneActionType.VALUES.iterator(); iter.hasNext();) {
			cl.addElement(new DisplayDataItem(((MilestoneActionType) iter.next()).getName()));
		}
		cl.setSelectedItem(selectedItem);
		return cl;
	}

	public String getType() {
		return "Action";
	}

	public String getUniqueId() {
		return uniqueID;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueID = uniqueId;
	}

	/**
	 * The milestone's display id and the task's place in it, for example 1.2.
	 */
	public String getDisplayId() {
		// For a milestone with display id "2" and this task third in it, this gives "2.3".
		return milestone.getDisplayId() + "." + getIndex();
	}

	public int getIndex() {
		// One is added to the milestone's index of this task, so index 0 shows as 1.
		return milestone.getTaskIndex(this) + 1;
	}

	public String getOriginalID() {
		return originalID;
	}

	public void setOriginalID(String originalId) {
		this.originalID = originalId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTaskType(ChoiceList taskType) {
		this.taskType = taskType;
	}

	public ChoiceList getTaskType() {
		return taskType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public IDependencies getDependencies() {
		return dependencies;
	}

	public void setDependencies(IDependencies dependencies) {
		this.dependencies = dependencies;
	}

	public void addDependency(IDependency dependency) {
		dependencies.addDependency(dependency);
	}

	public void removeAllDependencies() {
		dependencies.removeAllDependencies();
	}

	public IAssignees getAssignees() {
		return assignees;
	}

	public void setAssignees(IAssignees assignees) {
		this.assignees = assignees;
	}

	public IApprovers getApprovers() {
		return approvers;
	}

	public void setApprovers(IApprovers approvers) {
		this.approvers = approvers;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * The place of the dependency among this task's dependencies, from 1.
	 */
	public int getDependencyIndex(IDependency dependency) {
		// indexOf finds the entry by Dependency.equals, that is by unique id; a dependency that is
		// not held gives -1 + 1 = 0.
		return dependencies.getList().indexOf(dependency) + 1;
	}

	public void moveDependencyUp(IDependency dependency) {
		List list = dependencies.getList();
		int i = list.indexOf(dependency);
		// Index 0, the first entry, and -1, an entry that is not held, both leave the order as it
		// is.
		if (i > 0) {
			Collections.swap(list, i, i - 1);
		}
	}

	public void moveDependencyDown(IDependency dependency) {
		List list = dependencies.getList();
		int i = list.indexOf(dependency);
		// The last entry and an entry that is not held both stay put: with three entries, index 2
		// is not moved.
		if (i >= 0 && i < list.size() - 1) {
			Collections.swap(list, i, i + 1);
		}
	}

	public IMilestone getMilestone() {
		return milestone;
	}

	public void setMilestone(IMilestone milestone) {
		this.milestone = milestone;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expand) {
		this.expanded = expand;
	}

	public boolean isDependency(ITask task) {
		return dependencies.isDependency(task);
	}

	public Element createElement() {
		Element element = new Element(XML_ACTION, Namespace.getNamespace("", ""));
		// The unique id, not originalID, is written, and on the next load it becomes that task's
		// originalID for dependsOn lookups.
		element.setAttribute(XML_ID, getUniqueId());
		// taskType can be null through setTaskType. A selected DisplayDataItem writes its name,
		// any other object its toString, and no selection writes an empty string.
		Object type = taskType == null ? null : taskType.getSelectedItem();
		element.setAttribute(XML_TYPE, type instanceof DisplayDataItem ? ((DisplayDataItem) type).getName() : type == null ? "" : type.toString());
		element.setAttribute(XML_NAME, getName());
		element.setAttribute(XML_DESC, getDescription());
		element.setAttribute(XML_DEPENDS_ON, dependencies.toXMLFriendlyString());
		element.setAttribute(XML_ASSIGNEES, assignees.toIdString());
		element.setAttribute(XML_APPROVERS, approvers.toIdString());
		// The factory can store null here when the attribute is absent, so null is written as an
		// empty string.
		element.setAttribute(XML_WEIGHT, getWeight() == null ? "" : getWeight());
		element.setAttribute(XML_DURATION, getDuration() == null ? "" : getDuration());
		return element;
	}

	/**
	 * A copy with a new unique id of the lifecycle template; its dependencies, assignees and
	 * approvers are copies of the lists (sharing their members).
	 */
	@Override
	public Object clone() {
		// The new id is reached through milestone, lifecycle and template, so the milestone must
		// belong to a lifecycle. originalID is not copied and stays empty.
		Task newTask = new Task(milestone, milestone.getLifecycle().getLifecycleTemplate().createUniqueId());
		newTask.name = name;
		newTask.description = description;
		newTask.taskType = taskType == null ? null : (ChoiceList) taskType.clone();
		// These casts need the default Dependencies, Assignees and Approvers classes; another
		// implementation set through a setter makes clone throw ClassCastException.
		newTask.dependencies = ((Dependencies) dependencies).clone();
		newTask.assignees = ((Assignees) assignees).clone();
		newTask.approvers = ((Approvers) approvers).clone();
		newTask.weight = weight;
		newTask.duration = duration;
		newTask.expanded = expanded;
		return newTask;
	}

	@Override
	public String toString() {
		return getName();
	}
}
