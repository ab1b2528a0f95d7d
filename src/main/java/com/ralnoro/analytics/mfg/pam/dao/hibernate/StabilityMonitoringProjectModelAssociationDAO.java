package com.ralnoro.analytics.mfg.pam.dao.hibernate;

import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectModelAssociation;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectModelAssociationId;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringProjectModelAssociationDTO;

import java.util.List;

/**
 * Keyed by a composite id. Both declared methods work on DTOs, not entities. The update takes the
 * project id apart from the association list, so each call covers one project.
 */
public interface StabilityMonitoringProjectModelAssociationDAO
        extends
        GenericHibernateDAO<StabilityMonitoringProjectModelAssociation, StabilityMonitoringProjectModelAssociationId> {
    /**
     * Returns a DTO list
     * @param projectId the project
     */
    public List<StabilityMonitoringProjectModelAssociationDTO> findModelAssociationsListByProjectId(
            String projectId);

    /**
     * Updates which associations should be included for scoring
     * @param projectId the mf project
     * @param modelAssociations the associations
     */
    public void updateIncludeModelForScoring(String projectId,
                                                 List<StabilityMonitoringProjectModelAssociationDTO> modelAssociations);

}
