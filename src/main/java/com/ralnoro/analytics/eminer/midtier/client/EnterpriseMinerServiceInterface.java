/*
 * Declares server-level Enterprise Miner operations: validating a server, reading and writing
 * preferences, listing workspace servers and components, and checking whether projects, results or
 * grid support exist. Each method throws EnterpriseMinerExceptionHolder on failure.
 */
package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.common.EMPreferences;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerServerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.ExistMiningProject;
import com.ralnoro.analytics.eminer.midtier.client.common.LogicalWorkspaceServers;
import com.ralnoro.analytics.eminer.midtier.client.component.ComponentMapWIP;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;

public interface EnterpriseMinerServiceInterface {

    /**
     * Takes the server name and answers with an EnterpriseMinerServerStatus value, not a boolean.
     */
    EnterpriseMinerServerStatus validateServer(final String a_serverName) throws
            EnterpriseMinerExceptionHolder;

    EMPreferences getEMPreferences() throws EnterpriseMinerExceptionHolder;

    void setEMPreferences(final EMPreferences a_EMPreferences) throws
            EnterpriseMinerExceptionHolder;

    LogicalWorkspaceServers getLogicalWorkspaceServers() throws
            EnterpriseMinerExceptionHolder;


    ComponentMapWIP getEMComponents(String a_localeName) throws
            EnterpriseMinerExceptionHolder;

    /**
     * Takes both a requested and a default locale name, while refreshEMComponents takes no
     * arguments at all.
     */
    ComponentMapWIP getEMComponentsWithLocaleApplied(
			String a_localeName, String a_defaultLocaleName) throws
			EnterpriseMinerExceptionHolder;
    ComponentMapWIP refreshEMComponents() throws
			EnterpriseMinerExceptionHolder;

    String getUserHomeSASFolder(final String a_userName) throws
            EnterpriseMinerExceptionHolder;

    /**
     * isExistMiningResult answers with a plain boolean, but isExistMiningProject returns an
     * ExistMiningProject object for a MiningProjectPath.
     */
    boolean isExistMiningResult(String a_projectName,
            String a_miningResultName) throws
            EnterpriseMinerExceptionHolder;

    ExistMiningProject isExistMiningProject(MiningProjectPath a_miningProjectPath)
            throws EnterpriseMinerExceptionHolder;
    
    boolean isGridAvailable() throws EnterpriseMinerExceptionHolder;
}
