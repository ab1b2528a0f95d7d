/*
 * Asks the marketing automation service whether edit permission exists on the campaign group and
 * its members for one optimization group, inside a progress task. The answer and any MOException
 * are kept in fields. After run, callers read them through
 * hasCampaignGroupAndMembersEditPermission, isSuccess and getException.
 */
package com.ralnoro.analytics.mo.optimizationgroup.views;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class CheckCampaignGroupAndMembersEditPermissionRunnable implements IRunnableWithProgress {
    public static final String MESSAGE = Messages.CheckCampaignGroupAndMembersEditPermissionRunnable_MESSAGE_txt;

    private String optimizationGroupId;

    private Exception exception;

    /**
     * Starts true and keeps that value when the service throws MOException, so it is meaningful
     * only together with isSuccess.
     */
    private boolean hasCampaignGroupAndMembersEditPermission = true; // default

    public CheckCampaignGroupAndMembersEditPermissionRunnable(String optimizationGroupId) {
        this.optimizationGroupId = optimizationGroupId;
    }

    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        try {
            monitor.beginTask(MESSAGE, IProgressMonitor.UNKNOWN);
            this.hasCampaignGroupAndMembersEditPermission =
                            ServicesManager.getInstance().getMarketingAutomationService()
                                            .hasCampaignGroupAndMemberEditPermission(this.optimizationGroupId);
        } catch (MOException e) {
            exception = e;
        } finally {
            // The finally block ends the task even when the service throws. This includes
            // exception types other than MOException, which are not caught and propagate out of
            // run.
            monitor.done();
        }
    }

    public boolean isSuccess() {
        return exception == null;
    }

    public boolean hasCampaignGroupAndMembersEditPermission() {
        return this.hasCampaignGroupAndMembersEditPermission;
    }

    public Exception getException() {
        return exception;
    }

}
