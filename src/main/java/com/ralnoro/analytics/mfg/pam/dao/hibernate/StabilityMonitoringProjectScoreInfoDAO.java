/*
 * Declares the write operations for project score information under the composite key
 * StabilityMonitoringProjectScoreInfoId. Every method takes the project ID alongside the source
 * and may throw PAMException.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectScoreInfo;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectScoreInfoId;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectScoreInfoDTO;

public interface StabilityMonitoringProjectScoreInfoDAO
        extends
        GenericHibernateDAO<StabilityMonitoringProjectScoreInfo, StabilityMonitoringProjectScoreInfoId> {

    public StabilityMonitoringProjectScoreInfoDTO persistScoreInformation(String projectId, StabilityMonitoringProjectScoreInfoDTO source) throws PAMException;

    public StabilityMonitoringProjectScoreInfoDTO updateScoreInformation(String projectId, StabilityMonitoringProjectScoreInfoDTO source) throws PAMException;

    public StabilityMonitoringProjectScoreInfoDTO addOrUpdateScoreInformation(String projectId, StabilityMonitoringProjectScoreInfoDTO source) throws PAMException;

    /**
     * This overload takes the entity instead of the DTO and returns nothing, whereas the DTO
     * overload above returns a DTO.
     */
    public void addOrUpdateScoreInformation(String projectId, StabilityMonitoringProjectScoreInfo source) throws PAMException;
    
}
