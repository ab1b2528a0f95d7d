/*
 * Models the ordered milestones of one lifecycle template, where each milestone holds tasks and
 * tasks depend on other tasks. List position is milestone order, and Milestone reads its 1-based
 * number back through getMilestoneIndex, so every reorder renumbers milestones.
 * canMoveMilestoneUp/Down check task dependencies, while moveMilestoneUp/Down only swap
 * neighbours. Removing a milestone first strips dependencies on its tasks from every milestone.
 * Serialises to a JDOM Lifecycle element with one child per milestone, and equality and hashing
 * look only at the milestone list.
 */
package com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.impl;

import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IDependencies;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IDependency;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ILifecycle;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ILifecycleTemplate;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IMilestone;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ITask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.Namespace;

public class Lifecycle implements ILifecycle, Serializable {
	/**
	 * The order of this list is the milestone order. getMilestones returns it live.
	 */
	List milestones = new ArrayList();
	ILifecycleTemplate lct;

	public Lifecycle(ILifecycleTemplate lct) {
		this.lct = lct;

	}

	public final ILifecycleTemplate getLifecycleTemplate() {
		return lct;
	}

	public List getMilestones() {
		return milestones;
	}

	public void addMilestone(IMilestone milestone) {
		milestones.add(milestone);
	}

	/**
	 * Index 0 is rejected first because canMoveUp reads the milestone at index minus one.
	 */
	public boolean canMoveMilestoneUp(IMilestone milestone) {
		int selectedIndex = milestones.indexOf(milestone);
		if (selectedIndex == 0) {
			return false;
		}
		return canMoveUp(milestone);
	}

	/**
	 * A milestone may move above its upper neighbour only if none of its tasks depends on a task
	 * in that neighbour. Example: if a task in milestone 3 depends on a task in milestone 2,
	 * milestone 3 cannot move up.
	 */
	private boolean canMoveUp(IMilestone milestone) {
		int selectedIndex = milestones.indexOf(milestone);
		IMilestone msAboveMe = (IMilestone) milestones.get(selectedIndex - 1);
		List msAboveMeTask = msAboveMe.getTasks();
		List msTask = milestone.getTasks();

		Iterator iterator = msTask.iterator();
		while (iterator.hasNext()) {
			ITask task = (ITask) iterator.next();
			List deps = task.getDependencies().getList();

			Iterator iterator2 = deps.iterator();
			while (iterator2.hasNext()) {
				IDependency dep = (IDependency) iterator2.next();
				if (msAboveMeTask.contains(dep.getDependencyTask())) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Moving this milestone down is the same as moving the one below it up, so the check runs on
	 * the lower neighbour. It fails if any task below depends on a task here.
	 */
	public boolean canMoveMilestoneDown(IMilestone milestone) {
		int selectedIndex = milestones.indexOf(milestone);
		if (selectedIndex == milestones.size() - 1) {
			return false;
		}
		IMilestone msBelowMe = (IMilestone) milestones.get(selectedIndex + 1);
		return canMoveUp(msBelowMe);
	}

	/**
	 * Swaps without any dependency check, which is left to canMoveMilestoneUp. A milestone not in
	 * the list has index -1 and is left alone.
	 */
	public boolean moveMilestoneUp(IMilestone milestone) {
		int selectedIndex = milestones.indexOf(milestone);
		if (selectedIndex > 0) {
			Collections.swap(milestones, selectedIndex, selectedIndex - 1);
			return true;
		}
		return false;
	}

	public boolean moveMilestoneDown(IMilestone milestone) {
		int selectedIndex = milestones.indexOf(milestone);
		if (selectedIndex < milestones.size() - 1) {
			Collections.swap(milestones, selectedIndex, selectedIndex + 1);
			return true;
		}
		return false;
	}

	public boolean isLastMilestone(IMilestone milestone) {
		int selectedIndex = milestones.indexOf(milestone);
		return selectedIndex == milestones.size() - 1;
	}

	public boolean isFirstMilestone(IMilestone milestone) {
		int selectedIndex = milestones.indexOf(milestone);
		return selectedIndex == 0;
	}

	/**
	 * Compares each pair once, ignoring case, and the inner loop stops at the first later match.
	 * The name is recorded as spelled in the earlier milestone. Example: Plan, plan, Build gives
	 * ["Plan"], because Plan matches plan at j=1 and plan finds no later match.
	 */
	public List getDuplicateMilestoneNames() {
		List dupNames = new ArrayList();
		int i, j;
		for (i = 0; i < milestones.size(); i++) {
			IMilestone milestoneObj1 = (IMilestone) milestones.get(i);
			String ms1Name = milestoneObj1.getName();
			for (j = i + 1; j < milestones.size(); j++) {
				IMilestone milestoneObj2 = (IMilestone) milestones.get(j);
				String ms2Name = milestoneObj2.getName();
				if (ms1Name.equalsIgnoreCase(ms2Name)) {
					// Add the name to the list
					if (!dupNames.contains(ms1Name)) {
						dupNames.add(ms1Name);
					}
					break;
				}
			}
		}
		return dupNames;
	}

	/**
	 * Uses the same pairwise check as for milestones, but only among tasks of one milestone. Equal
	 * task names in different milestones are not reported.
	 */
	public List getDuplicateTaskNames() {
		List dupNames = new ArrayList();
		int i, j;
		for (i = 0; i < milestones.size(); i++) {
			IMilestone milestoneObj1 = (IMilestone) milestones.get(i);
			List tasks = milestoneObj1.getTasks();
			for (j = 0; j < tasks.size(); j++) {
				ITask task1 = (ITask) tasks.get(j);
				String task1Name = task1.getName();
				for (int k = j + 1; k < tasks.size(); k++) {
					ITask task2 = (ITask) tasks.get(k);
					String task2Name = task2.getName();
					if (task1Name.equalsIgnoreCase(task2Name)) {
						// Add the name to the list
						if (!dupNames.contains(task1Name)) {
							dupNames.add(task1Name);
						}
						break;
					}
				}
			}
		}
		return dupNames;
	}

	/**
	 * Dependencies on each task of the milestone are removed from all milestones, this one
	 * included, before the milestone leaves the list.
	 */
	public void removeMilestone(IMilestone milestone) {
		List tasks = milestone.getTasks();
		Iterator iterator = tasks.iterator();
		while (iterator.hasNext()) {
			ITask taskObj = (ITask) iterator.next();
			removeAllDependenciesOnTask(taskObj);
		}
		milestones.remove(milestone);
	}

	/**
	 * Asks every task in every milestone to drop each of its dependencies on this task through
	 * IDependencies.removeDependency(ITask).
	 */
	public void removeAllDependenciesOnTask(ITask task) {
		Iterator iterator = milestones.iterator();
		while (iterator.hasNext()) {
			IMilestone milestoneObj = (IMilestone) iterator.next();
			List tasks = milestoneObj.getTasks();
			Iterator iterator2 = tasks.iterator();
			while (iterator2.hasNext()) {
				ITask taskObj = (ITask) iterator2.next();
				IDependencies dependencies = taskObj.getDependencies();
				// Walks a copy because removeDependency changes the live list, and walking that
				// list directly would throw ConcurrentModificationException on the step after a
				// removal.
				Iterator iterator3 = new ArrayList(dependencies.getList()).iterator();
				while (iterator3.hasNext()) {
					IDependency dep = (IDependency) iterator3.next();
					// Matches here by equals, while Dependencies.removeDependency(ITask) matches
					// by unique id and drops one entry per call, so each matching entry triggers
					// one call.
					if (task.equals(dep.getDependencyTask())) {
						dependencies.removeDependency(task);
					}
				}
			}
		}
	}

	public int getMilestoneIndex(IMilestone milestone) {
		return milestones.indexOf(milestone);
	}

	/**
	 * Every task in a milestone numbered before the task's own is valid. Within its own milestone
	 * only the tasks Milestone.getValidDependenciesForTask returns count, and later milestones add
	 * nothing. Example: for a task in milestone 2, the result is all tasks of milestone 1 plus the
	 * earlier tasks of milestone 2.
	 */
	public List getValidDependenciesForTask(ITask task) {
		int milestoneIndexofTask = task.getMilestone().getIndex();
		List allValidDependencies = new ArrayList();

		Iterator iterator = milestones.iterator();
		while (iterator.hasNext()) {
			IMilestone milestoneObj = (IMilestone) iterator.next();
			List validDependenciesForThisMilestone = null;
			if (milestoneObj.getIndex() < milestoneIndexofTask) {
				validDependenciesForThisMilestone = milestoneObj.getTasks();
			} else if (milestoneObj.getIndex() <= milestoneIndexofTask) {
				validDependenciesForThisMilestone = milestoneObj.getValidDependenciesForTask(task);
			}
			// Add the valid dependencies to the running list
			if (validDependenciesForThisMilestone != null) {
				Iterator iterator2 = validDependenciesForThisMilestone.iterator();
				while (iterator2.hasNext()) {
					Object object = iterator2.next();
					allValidDependencies.add(object);
				}
			}
		}
		return allValidDependencies;
	}

	public Element createElement() {
		// The element has an empty namespace and gets one Milestone child per milestone, in list
		// order.
		Element element = new Element("Lifecycle", Namespace.getNamespace("", ""));
		Iterator iterator = getMilestones().iterator();
		while (iterator.hasNext()) {
			IMilestone ms = (IMilestone) iterator.next();
			element.addContent(ms.createElement());
		}

		return element;
	}

	@Override
	public String toString() {
		return getLifecycleTemplate().getName();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((milestones == null) ? 0 : milestones.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Lifecycle other = (Lifecycle) obj;
		if (milestones == null) {
			if (other.milestones != null)
				return false;
		} else if (!milestones.equals(other.milestones))
			return false;
		return true;
	}

	/**
	 * Each milestone is copied by its own clone, which draws a new unique id from the template.
	 * The copy therefore holds distinct milestone objects while sharing the template.
	 */
	@Override
	public Lifecycle clone() {
		Lifecycle newLC = new Lifecycle(lct);
		List newMilestones = new ArrayList();
		for (int i = 0; i < milestones.size(); i++) {
			IMilestone milestoneObj = (IMilestone) milestones.get(i);
			IMilestone newMilestone = (IMilestone) milestoneObj.clone();
			newMilestones.add(newMilestone);
		}
		newLC.milestones = newMilestones;
		return newLC;
	}

}
