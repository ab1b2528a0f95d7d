/*
 * Declares the operations a client runs across many campaigns: hierarchies, loading one campaign,
 * link-node targets, deployment to an environment, ESP bridges and lock overrides. All methods
 * except getAllCampStatuses and allowOverrideCampaignLock return an AsyncProxyTokenVO rather than
 * their result, and every method may throw CIException.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.ci.services.common.deployment.DeployableObjectVO;
import com.ralnoro.ci.services.common.deployment.DeploymentEnvironmentVO;
import com.ralnoro.ci.services.common.error.CIException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * The service the clients call for the campaigns of a business context (implemented on the server by CampaignManagerProxyImpl).
 */
public interface CampaignManagerProxy
{

    /**
     * The types to list come as an array, and includeHidden decides whether hidden campaigns are
     * listed too.
     */
    public AsyncProxyTokenVO getCampaignsConciseHierarchy(String[] campTypes, boolean includeHidden) throws CIException;

    public AsyncProxyTokenVO getSubDiagramHierarchy(String flowId) throws CIException;

    public AsyncProxyTokenVO getStandardReplyCampaignHierarchy(String flowId) throws CIException;

    /**
     * Unlike getCampaignsConciseHierarchy, the wanted types come as a Set, and one flow id can be
     * left out.
     */
    public AsyncProxyTokenVO getFilteredCampaignHierarchy(Set<String> includeCampaignTypes, String excludeFlowId) throws CIException;

    /**
     * Takes the same business context id and target environment as the deployment operations
     * below.
     */
    public AsyncProxyTokenVO getCampaignDeploymentHierarchy(String busCtxId, DeploymentEnvironmentVO deploymentEnvironment) throws CIException;

    public AsyncProxyTokenVO getCampaignConcise(String campId) throws CIException;

    public AsyncProxyTokenVO loadCampaign(String campId, boolean readOnly) throws CIException;

    /**
     * Same arguments as loadCampaign; only the name marks the added capability check.
     */
    public AsyncProxyTokenVO loadCampaignWithCapabilityCheck(String campId, boolean readOnly) throws CIException;

    public AsyncProxyTokenVO getLinkNodeTargets() throws CIException;

    public AsyncProxyTokenVO getReportLinkNodeTargets() throws CIException;

    public AsyncProxyTokenVO verifyMatchingSchemasForRemotePublish(String busCtxId, DeploymentEnvironmentVO deploymentEnvironment) throws CIException;

    /**
     * The five object operations from here down share one signature: business context id, target
     * environment, and the DeployableObjectVO list to act on.
     */
    public AsyncProxyTokenVO deployCampaignObjects(String busCtxId, DeploymentEnvironmentVO deploymentEnvironment, List<DeployableObjectVO> objects) throws CIException;

    public AsyncProxyTokenVO undeployCampaignObjects(String busCtxId, DeploymentEnvironmentVO deploymentEnvironment, List<DeployableObjectVO> objects) throws CIException;

    public AsyncProxyTokenVO validateCampaignObjects(String busCtxId, DeploymentEnvironmentVO deploymentEnvironment, List<DeployableObjectVO> objects) throws CIException;

    public AsyncProxyTokenVO activateCampaignObjects(String busCtxId, DeploymentEnvironmentVO deploymentEnvironment, List<DeployableObjectVO> objects) throws CIException;

    public AsyncProxyTokenVO deactivateCampaignObjects(String busCtxId, DeploymentEnvironmentVO deploymentEnvironment, List<DeployableObjectVO> objects) throws CIException;

    /**
     * The bridge is typed as plain Object, so the compiler checks nothing about what is passed.
     */
    public AsyncProxyTokenVO createCampaignESPBridge(Object bridge) throws CIException;

    public AsyncProxyTokenVO removeCampaignESPBridge(String campaignId) throws CIException;

    public AsyncProxyTokenVO getCampaignESPBridge(String campaignId) throws CIException;

    /**
     * Returns the statuses directly, as a map from a String key to lists of StatusVO, instead of a
     * token.
     */
    public HashMap<String, List<StatusVO>> getAllCampStatuses() throws CIException;

    public AsyncProxyTokenVO loadCampaignOverrideLock(String campId) throws CIException;

    /**
     * Returns a plain boolean directly, while loadCampaignOverrideLock for the same id returns a
     * token.
     */
    public boolean allowOverrideCampaignLock(String campId) throws CIException;

}
