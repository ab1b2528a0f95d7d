/*
 * Binds the generic Hibernate DAO to StabilityMonitoringFitCriteria entities keyed by String, with
 * no extra operations.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate;

import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringFitCriteria;

public interface StabilityMonitoringFitCriteriaDAO
        extends
        GenericHibernateDAO<StabilityMonitoringFitCriteria, String> {

}
