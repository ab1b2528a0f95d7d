package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.List;

/**
 * A batch deployment of a decision flow to a repository folder: the parent flow and its
 * sub-flows, the smart object name, and whether existing objects are overwritten.
 */
public class BatchDeploymentDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _repositoryName;

    private String _folderPath;

    private String _parentFlowName;

    private List<String> _subFlowNames;

    private String _smartObjectName;

    private boolean _overwrite;

    public BatchDeploymentDO(String repositoryName, String folderPath) {
        _repositoryName = repositoryName;
        _folderPath = folderPath;
    }

    public String getRepositoryName() {
        return _repositoryName;
    }

    public String getFolderPath() {
        return _folderPath;
    }

    public String getParentFlowName() {
        return _parentFlowName;
    }

    public List<String> getSubFlowNames() {
        return _subFlowNames;
    }

    public String getSmartObjectName() {
        return _smartObjectName;
    }

    public void setSmartObjectName(String smartObjectName) {
        _smartObjectName = smartObjectName;
    }

    public boolean getOverwrite() {
        return _overwrite;
    }
}
