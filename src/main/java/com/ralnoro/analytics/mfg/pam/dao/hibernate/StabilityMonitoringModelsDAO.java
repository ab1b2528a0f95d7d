/*
 * Binds the generic Hibernate DAO to StabilityMonitoringModels entities, which have Integer keys,
 * and adds nothing.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate;

import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringModels;

public interface StabilityMonitoringModelsDAO
        extends
        GenericHibernateDAO<StabilityMonitoringModels, Integer> {

}
