/*
 * Declares the operations of a bridge service. They cover login and logout, syncing permissions on
 * input data, and creating and deleting input data and its library. They also read campaign group
 * scenarios and migration data, lock and unlock a campaign group for upload, and validate and run
 * optimization. The two long-running calls, createInputData and optimize, return an AsyncKey
 * instead of a result. That key is later handed to getAsyncResult to collect the outcome.
 */
package com.ralnoro.ci.services.common.plugins.bridge;

import com.ralnoro.ci.services.common.communication.AsyncKey;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.permissions.PermissionSet;

import java.util.List;
import java.util.Locale;

public interface MOMABridgeServiceInterface {


    void syncInputDataPermissions(final String className, final List<PermissionSet> perms, final Locale locale)
            throws CIException;

    void deleteInputData(final String inputDataId)
            throws CIException;

    AsyncKey optimize(final Object campaignGroupSettings, final Object inputData, final boolean goalSeekMode, final Locale locale)
            throws CIException;

    AsyncKey createInputData(final Object campaignGroup, final Object campaignGroupSettings, final Locale locale, final boolean updateExisting)
            throws CIException;

    Object getAssignedPreferredScenario(final String oid)
            throws CIException;

    Object getCampaignGroupScenarios(final String oid, final Locale locale)
            throws CIException;

    String createInputDataLibrary(final String dataLibraryId, final String serverName, final Locale locale)
            throws CIException;

    void login()
            throws CIException;

    void logout()
            throws CIException;

    Object getCampaignGroupMigrationData(final String oid, final Locale locale)
            throws CIException;

    /**
     * lockForUpload and unlockForUpload declare no checked exception, unlike the other operations.
     * unlockForUpload is the counterpart that takes a flag on whether changes are kept.
     */
    Object lockForUpload(String oidCampaignGroup, Boolean overrideWarnings, Locale locale);

    void unlockForUpload(String oidCampaignGroup, Boolean preserveChanges, Locale locale);

    Object validateForOptimization(String oidCampaignGroup, Locale locale)
            throws CIException;

    /** Waits up to timeoutSecs for the result of the asynchronous call that key names. */
    Object getAsyncResult(AsyncKey key, int timeoutSecs)
            throws CIException;

}
