/*
 * Declares the read operations for per-model score information, which uses a composite key; both
 * methods return DTO lists for one project.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate;

import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectModelScoreInfo;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectModelScoreInfoId;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectModelScoreInfoDTO;

import java.util.Date;
import java.util.List;

public interface StabilityMonitoringProjectModelScoreInfoDAO
        extends
        GenericHibernateDAO<StabilityMonitoringProjectModelScoreInfo, StabilityMonitoringProjectModelScoreInfoId> {
    public List<StabilityMonitoringProjectModelScoreInfoDTO> findAllModelsScoreInformation(
            String projectId, int runVersion);
    
     /**
      * The lookup above selects by a single run version, while this one takes the last run ID, the
      * last run version and a java.util.Date run time.
      */
     public List<StabilityMonitoringProjectModelScoreInfoDTO> findAllModelsScoreInformationForLastScheduledRun(String projectId, int lastRunID, int lastRunVersion,
             Date runDateTime);
}
