/*
 * Declares the DAO for stability monitoring stable periods, which have Integer keys, with one
 * lookup returning a project definition's stable periods as entities.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate;

import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectStablePeriod;

import java.util.List;

public interface StabilityMonitoringProjectStablePeriodDAO
        extends
        GenericHibernateDAO<StabilityMonitoringProjectStablePeriod, Integer> {

    public List<StabilityMonitoringProjectStablePeriod> findStabilityMonitoringProjectStablePeriodListById(
            String projectDefinitionId);

    
}
