/*
 * Represents one milestone: name, description, type choice list, expanded flag and ordered task
 * list, tied to its lifecycle. Its number is not stored but asked from the lifecycle each time, so
 * it follows reorders. canMoveTaskUp/Down check dependencies on the adjacent task, and
 * moveTaskUp/Down then swap. Removing a task first clears dependencies on it through the
 * lifecycle, and adding one points the task at this milestone. Serialises to a JDOM Milestone
 * element with attributes and one child per task.
 */
package com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.impl;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IDependency;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ILifecycle;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IMilestone;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ITask;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.util.DisplayDataItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.Namespace;

public class Milestone implements IMilestone, Serializable {
	/**
	 * Written as the id attribute. clone takes a fresh id from the lifecycle template instead of
	 * copying this one.
	 */
	private String uniqueID;
	private ChoiceList milestoneType = null;
	private String name = "";
	private String description = "";
	private List tasks = null;
	private boolean expanded = false;
	private ILifecycle lifecycle;

	public Milestone(ILifecycle lifecycle, String uniqueID) {
		tasks = new ArrayList();
		this.lifecycle = lifecycle;
		this.uniqueID = uniqueID;
	}

	/**
	 * Builds six type entries, each pairing a fixed key with text looked up from RB, then selects
	 * selectedItem among them.
	 */
	public static ChoiceList createTypeList(Object selectedItem) {
		ChoiceList cl = new ChoiceList();
		cl.addElement(new DisplayDataItem("Develop", RB.getString("TemplateEditor.milestone.type.develop.txt")));
		cl.addElement(new DisplayDataItem("Test", RB.getString("TemplateEditor.milestone.type.test.txt")));
		cl.addElement(new DisplayDataItem("Staging", RB.getString("TemplateEditor.milestone.type.staging.txt")));
		cl.addElement(new DisplayDataItem("Production", RB.getString("TemplateEditor.milestone.type.production.txt")));
		cl.addElement(new DisplayDataItem("Retire", RB.getString("TemplateEditor.milestone.type.retire.txt")));
		cl.addElement(new DisplayDataItem("UserDefined", RB.getString("TemplateEditor.milestone.type.userdefined.txt")));

		cl.setSelectedItem(selectedItem);

		return cl;
	}

	public String getUniqueId() {
		return uniqueID;
	}

	public void setUniqueId(String id) {
		uniqueID = id;
	}

	public String getDisplayId() {
		// The number is 1-based from the lifecycle's list position, so the third milestone returns
		// "3". A milestone missing from that list gets 0, since indexOf gives -1.
		int index = lifecycle.getMilestoneIndex(this) + 1;
		return index + "";
	}

	public int getIndex() {
		int index = lifecycle.getMilestoneIndex(this) + 1;
		return index;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ChoiceList getMilestoneType() {
		return milestoneType;
	}

	public void setMilestoneType(ChoiceList type) {
		this.milestoneType = type;
	}

	/**
	 * Creates the list when null, though the constructor already sets it. The other methods here
	 * use the field directly.
	 */
	public List getTasks() {
		if (tasks == null) {
			tasks = new ArrayList();
		}
		return tasks;
	}

	/**
	 * Linear search on getOriginalID. The first match wins, and the result is null if none
	 * matches.
	 */
	public ITask getActionFromOriginalXMLId(String id) {
		Iterator iterator = tasks.iterator();
		while (iterator.hasNext()) {
			ITask task = (ITask) iterator.next();
			if (task.getOriginalID().equals(id)) {
				return task;
			}
		}
		return null;
	}

	/**
	 * Looks up by display id, not unique id. The first match wins, and the result is null if none
	 * matches.
	 */
	public ITask getTask(String id) {
		Iterator iterator = tasks.iterator();
		while (iterator.hasNext()) {
			ITask task = (ITask) iterator.next();
			if (task.getDisplayId().equals(id)) {
				return task;
			}
		}

		return null;
	}

	public void addTask(ITask task) {
		// Sets the back-reference before adding, so the task reports this milestone as soon as it
		// is in the list.
		task.setMilestone(this);
		tasks.add(task);
	}

	public void removeTask(ITask task) {
		// Dependencies on the task are cleared in every milestone of the lifecycle before it
		// leaves the list, so no task is left depending on a removed one.
		lifecycle.removeAllDependenciesOnTask(task);
		tasks.remove(task);
	}

	public int getTaskIndex(ITask task) {
		return tasks.indexOf(task);
	}

	public boolean canMoveTaskUp(ITask task) {
		// Are we at the top?
		int selectedIndex = tasks.indexOf(task);
		if (selectedIndex == 0) {
			return false;
		}
		return canMoveUp(task);
	}

	/**
	 * Only the direct upper neighbour matters, compared by identity. Example: with A then B, where
	 * B depends on A, B cannot move up and A cannot move down.
	 */
	private boolean canMoveUp(ITask task) {
		// Is moving up going to violate any dependencies?
		int selectedIndex = tasks.indexOf(task);
		List deps = ((ITask) tasks.get(selectedIndex)).getDependencies().getList();
		ITask aboveTask = (ITask) tasks.get(selectedIndex - 1);
		Iterator iterator = deps.iterator();
		while (iterator.hasNext()) {
			IDependency dep = (IDependency) iterator.next();
			if (dep.getDependencyTask() == aboveTask) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Decides by asking whether the task below may move up past this one.
	 */
	public boolean canMoveTaskDown(ITask task) {
		// Are we at the bottom?
		int selectedIndex = tasks.indexOf(task);
		if (selectedIndex == tasks.size() - 1) {
			return false;
		}
		ITask taskBelowMe = (ITask) tasks.get(selectedIndex + 1);
		return canMoveUp(taskBelowMe);
	}

	/**
	 * Swaps without a dependency check, which is left to canMoveTaskDown.
	 */
	public boolean moveTaskDown(ITask task) {
		int selectedIndex = tasks.indexOf(task);
		if (selectedIndex < tasks.size() - 1) {
			Collections.swap(tasks, selectedIndex, selectedIndex + 1);
			return true;
		}
		return false;
	}

	public boolean isLastTask(ITask task) {
		int selectedIndex = tasks.indexOf(task);
		return selectedIndex == tasks.size() - 1;
	}

	public boolean isFirstTask(ITask task) {
		int selectedIndex = tasks.indexOf(task);
		return selectedIndex == 0;
	}

	public boolean moveTaskUp(ITask task) {
		int selectedIndex = tasks.indexOf(task);
		if (selectedIndex > 0) {
			Collections.swap(tasks, selectedIndex, selectedIndex - 1);
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		return getName();
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	/**
	 * Collects tasks of this milestone whose index is below the given task's index, so the task
	 * itself is excluded.
	 */
	public List getValidDependenciesForTask(ITask task) {
		List validDep = new ArrayList();
		Iterator iterator = tasks.iterator();
		while (iterator.hasNext()) {
			ITask taskObj = (ITask) iterator.next();
			if (taskObj.getIndex() < task.getIndex()) {
				validDep.add(taskObj);
			}
		}
		return validDep;
	}

	public Element createElement() {
		Element element = new Element("Milestone", Namespace.getNamespace("", ""));
		element.setAttribute("id", getUniqueId());
		element.setAttribute("name", getName());
		// The type attribute comes from the name of the item selected in milestoneType, so a type
		// list with a DisplayDataItem selected must be set before serialising.
		element.setAttribute("type", ((DisplayDataItem) getMilestoneType().getSelectedItem()).getName().toString());
		element.setAttribute("desc", getDescription());

		Iterator iterator = getTasks().iterator();
		while (iterator.hasNext()) {
			ITask task = (ITask) iterator.next();
			element.addContent(task.createElement());
		}
		return element;
	}

	public ILifecycle getLifecycle() {
		return lifecycle;
	}

	public void setLifecycle(ILifecycle lifecycle) {
		this.lifecycle = lifecycle;
	}

	@Override
	public Milestone clone() {
		// Needs a lifecycle with a template to create the new id. The type list is cloned, and
		// each task is cloned and added through addTask, which points it at the new milestone.
		Milestone newMilestone = new Milestone(lifecycle, lifecycle.getLifecycleTemplate().createUniqueId());
		newMilestone.name = name;
		newMilestone.description = description;
		newMilestone.milestoneType = (ChoiceList) milestoneType.clone();
		newMilestone.expanded = expanded;

		Iterator iterator = tasks.iterator();
		while (iterator.hasNext()) {
			ITask task = (ITask) iterator.next();
			newMilestone.addTask((ITask) task.clone());
		}
		return newMilestone;
	}

	public String getType() {
		return "Milestone";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((lifecycle == null) ? 0 : lifecycle.hashCode());
		result = prime * result + ((milestoneType == null) ? 0 : milestoneType.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((tasks == null) ? 0 : tasks.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Compares the task lists, in order, after equalsIgnoreTasks has compared the other
		// fields.
		if (!equalsIgnoreTasks(obj)) {
			return false;
		}
		Milestone other = (Milestone) obj;

		if (tasks == null) {
			if (other.tasks != null)
				return false;
		} else if (!tasks.equals(other.tasks))
			return false;
		return true;
	}

	/**
	 * Compares description, lifecycle, type and name only. The unique id and expanded flag play no
	 * part, so milestones differing only in those are equal.
	 */
	public boolean equalsIgnoreTasks(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Milestone other = (Milestone) obj;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (lifecycle == null) {
			if (other.lifecycle != null)
				return false;
		} else if (!lifecycle.equals(other.lifecycle))
			return false;
		if (milestoneType == null) {
			if (other.milestoneType != null)
				return false;
		} else if (!milestoneType.equals(other.milestoneType))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

}
