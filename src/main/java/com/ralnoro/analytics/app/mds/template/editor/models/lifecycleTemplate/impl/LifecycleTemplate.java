/*
 * Models a lifecycle template: one lifecycle of milestones, each holding tasks, plus a
 * participants container, a version string and a default flag. IDs for milestones and tasks come
 * from a per-instance counter, and reNumberLifecycle resets that counter and hands out fresh IDs
 * in document order. getNamevalidityInfo walks the same milestone and task tree to collect name
 * warnings. Equality and hashing combine the inherited state with the counter and every field
 * here.
 */
package com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.impl;

import com.ralnoro.analytics.app.mds.template.editor.i18n.TemplateText;
import com.ralnoro.analytics.app.mds.template.editor.models.impl.Template;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ILifecycle;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ILifecycleTemplate;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IMilestone;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IParticipants;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ITask;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.text.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * <b>LifecycleTemplate</b> is the <code>ITemplate</code> implementation for
 * lifecycle templates.
 * 
 */
public abstract class LifecycleTemplate extends Template implements
		ILifecycleTemplate, Serializable {
	private static final long serialVersionUID = 310L;
	/**
	 * The unique ID used to create new actions, tasks, etc.
	 */
	protected int currentUniqueId = 0;
	/**
	 * The stored participants from the lifecycle XML
	 */
	IParticipants participantsContainer;
	/**
	 * The stored lifecycle element from the lifecycle XML
	 */
	ILifecycle lifecycle;
	/**
	 * The version of the template
	 */
	protected String version = "1"; // default (v1)
	/**
	 * True if the template is flagged as the default template
	 */
	protected Boolean isDefault = new Boolean(false);

	/**
	 * Resets the counter and assigns IDs depth-first, each milestone before its own tasks:
	 * milestone A with two tasks gets "0", its tasks "1" and "2", and the next milestone gets "3".
	 * Needs a lifecycle with a non-null milestone list and non-null task lists. Afterwards the
	 * counter equals the number of milestones plus tasks, so later IDs continue past them.
	 */
	protected void reNumberLifecycle() {
		this.currentUniqueId = 0;
		List mstones = lifecycle.getMilestones();
		Iterator iterator = mstones.iterator();
		while (iterator.hasNext()) {
			IMilestone ms = (IMilestone) iterator.next();
			ms.setUniqueId(this.createUniqueId());
			List tasks = ms.getTasks();
			Iterator iterator2 = tasks.iterator();
			while (iterator2.hasNext()) {
				ITask task = (ITask) iterator2.next();
				task.setUniqueId(this.createUniqueId());
			}
		}
	}

	@Override
	public List getChildlessMilestones() {
		List noChildren = new ArrayList();
		List mstones = lifecycle.getMilestones();
		Iterator iterator = mstones.iterator();
		while (iterator.hasNext()) {
			IMilestone ms = (IMilestone) iterator.next();
			if (ms.getTasks().size() == 0) {
				noChildren.add(ms);
			}
		}
		return noChildren;
	}

	/**
	 * Creates a new <code>LifecycleTemplate</code> instance.
	 */
	public LifecycleTemplate() {
		// Marks the template kind in the inherited templateType field, since this class is
		// abstract and all subclasses share it.
		this.templateType = "LifecycleTemplate";
	}

	/**
	 * Creates the next unique ID
	 * 
	 * @return The next unique ID
	 */
	@Override
	public String createUniqueId() {
		// Post-increment returns the current value before advancing, so a fresh instance yields
		// "0", then "1". IDs are distinct only within this instance and only until the next
		// renumbering.
		return Integer.toString(this.currentUniqueId++);
	}

	@Override
	public IParticipants getParticipantsContainer() {
		return participantsContainer;
	}

	@Override
	public void setParticipantsContainer(IParticipants participants) {
		this.participantsContainer = participants;
	}

	@Override
	public ILifecycle getLifecycle() {
		return this.lifecycle;
	}

	@Override
	public void setLifecycle(ILifecycle lifecycle) {
		this.lifecycle = lifecycle;
	}

	@Override
	public Boolean getIsDefault() {
		return isDefault;
	}

	@Override
	public void setIsDefault(Boolean isDefault) {
		this.isDefault = isDefault;
	}

	@Override
	public String getVersion() {
		return this.version;
	}

	@Override
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Returns the name of this template.
	 * 
	 * @return A string representation of this object.
	 */
	@Override
	public String toString() {
		return getName();
	}

	@Override
	public Object clone() {
		return null;
	}

	@Override
	public int hashCode() {
		// Mixes the inherited hash with each field, counting null as 0. The counter is included,
		// so issuing an ID or changing any field changes the hash.
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + this.currentUniqueId;
		result = prime * result
				+ ((isDefault == null) ? 0 : isDefault.hashCode());
		result = prime * result
				+ ((lifecycle == null) ? 0 : lifecycle.hashCode());
		result = prime
				* result
				+ ((participantsContainer == null) ? 0 : participantsContainer
						.hashCode());
		result = prime * result + ((version == null) ? 0 : version.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Inherited state must match first; after that the runtime classes must be identical, so
		// two different subclasses are never equal.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		LifecycleTemplate other = (LifecycleTemplate) obj;
		// Two templates with identical content but different counter values compare unequal.
		if (this.currentUniqueId != other.currentUniqueId)
			return false;
		if (isDefault == null) {
			if (other.isDefault != null)
				return false;
		} else if (!isDefault.equals(other.isDefault))
			return false;
		if (lifecycle == null) {
			if (other.lifecycle != null)
				return false;
		} else if (!lifecycle.equals(other.lifecycle))
			return false;
		if (participantsContainer == null) {
			if (other.participantsContainer != null)
				return false;
		} else if (!participantsContainer.equals(other.participantsContainer))
			return false;
		if (version == null) {
			if (other.version != null)
				return false;
		} else if (!version.equals(other.version))
			return false;
		return true;
	}

	@Override
	public String getNamevalidityInfo() {
		// Concatenates one formatted message for the template name and for each milestone and task
		// name that Util.checkSpecialCharacter flags. Returns an empty string when nothing is
		// flagged.
		StringBuilder sb = new StringBuilder();
		String aName = getName();
		if (Util.checkSpecialCharacter(aName)) {
			String message = Message.format(
					TemplateText.TEMPLATEEDITOR_LIFECYCLETEMPLATE_FMT, aName);
			sb.append(message);
		}
		// This local shadows the field; a null lifecycle or milestone list skips all milestone and
		// task checks.
		ILifecycle lifecycle = getLifecycle();
		if (lifecycle != null) {
			List<IMilestone> milestones = lifecycle.getMilestones();
			if (milestones != null) {
				Iterator<IMilestone> iter = milestones.iterator();
				while (iter.hasNext()) {
					IMilestone milestone = iter.next();
					aName = milestone.getName();
					if (Util.checkSpecialCharacter(aName)) {
						String message = Message.format(
								TemplateText.TEMPLATEEDITOR_MILESTONE_FMT,
								aName);
						sb.append(message);
					}
					// A null task list is skipped, so the milestone's own name is still checked.
					List<ITask> tasks = milestone.getTasks();
					if (tasks != null) {
						Iterator<ITask> iter2 = tasks.iterator();
						while (iter2.hasNext()) {
							ITask task = iter2.next();
							aName = task.getName();
							if (Util.checkSpecialCharacter(aName)) {
								String message = Message.format(
										TemplateText.TEMPLATEEDITOR_TASK_FMT,
										aName);
								sb.append(message);
							}
						}
					}
				}
			}
		}
		return sb.toString();
	}

}
