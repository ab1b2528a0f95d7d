/*
 * Points one task at a task it depends on. The display id is asked of that task on every call, so
 * it follows the task when tasks are moved. The unique id stays fixed. Equality and the hash both
 * use the unique id, so two wrappers of the same task count as one dependency.
 */
package com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.impl;

import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IDependency;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ITask;

import java.io.Serializable;

/**
 * A task's dependency on another task of the lifecycle.
 */
public class Dependency implements IDependency, Serializable {
	private ITask task;

	public Dependency(ITask task) {
		this.task = task;
	}

	public ITask getDependencyTask() {
		return task;
	}

	public void setDependencyTask(ITask task) {
		this.task = task;
	}

	public String getDisplayId() {
		// Computed from the task's current place, for example "2.3"; with a null task this throws
		// NullPointerException.
		return task.getDisplayId();
	}

	public String getUniqueId() {
		return task.getUniqueId();
	}

	public String toString() {
		return getDisplayId();
	}

	@Override
	public int hashCode() {
		// Agrees with equals: a missing task or a null id hashes to 0.
		return task == null || task.getUniqueId() == null ? 0 : task.getUniqueId().hashCode();
	}

	/**
	 * Dependencies are equal when they name the task of the same unique id.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Any IDependency implementation can be equal to this one if it reports the same unique
		// id.
		if (!(obj instanceof IDependency))
			return false;
		String otherId = ((IDependency) obj).getUniqueId();
		return getUniqueId() == null ? otherId == null : getUniqueId().equals(otherId);
	}
}
