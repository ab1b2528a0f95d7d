/*
 * Checks at run time that the default selection and project names from the resource bundle pass
 * domain-object name validation, and fails the task when any do not. Every bad name is collected
 * first, so one exception lists them all, joined by ", ".
 */
package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskJava;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

public class TaskDefaultNamePropertyBundleChecker extends TaskJava {
	public TaskDefaultNamePropertyBundleChecker(JobInterface owningJob) {
		super(owningJob);
	}

	/**
	 * Resolved during construction, when field initializers run; the last entry is validated as
	 * the raw format string, without substitution.
	 */
	private String[] _resourcesToCheck = {
		com.ralnoro.analytics.mfg.warranty.core.RB.getStringResource("default.productSelection.name.txt"),
		com.ralnoro.analytics.mfg.warranty.core.RB.getStringResource("default.eventSelection.name.txt"),
		com.ralnoro.analytics.mfg.warranty.core.RB.getStringResource("default.simpleDataSelection.name.txt"),
		com.ralnoro.analytics.mfg.warranty.core.RB.getStringResource("default.subsettingDataSelection.name.txt"),
		com.ralnoro.analytics.mfg.warranty.core.RB.getStringResource("default.project.name.fmt.txt")
	};
	
	public void execute() throws QueuingException {
		StringBuffer badNames = new StringBuffer();
		for (int i = 0; i < _resourcesToCheck.length; i++) {
			String checkDefaultName = _resourcesToCheck[i];
			if (!AppUtilShared.isValidDomainObjectName(checkDefaultName)) {
				if (badNames.length()>0) {
					badNames.append(", ");
				}
				badNames.append(checkDefaultName);
			}
		}
		if (badNames.length() > 0) {
			// An unchecked IllegalArgumentException, not a QueuingException, signals the failure.
			throw new IllegalArgumentException("Property bundle contains default domain object names with invalid characters: " + badNames.toString());
		}
	}
}
