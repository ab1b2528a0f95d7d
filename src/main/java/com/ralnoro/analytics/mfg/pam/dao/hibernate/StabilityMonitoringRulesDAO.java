/*
 * Binds the generic Hibernate DAO to StabilityMonitoringRules entities keyed by Integer and adds
 * no methods.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate;

import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringRules;

public interface StabilityMonitoringRulesDAO
        extends
        GenericHibernateDAO<StabilityMonitoringRules, Integer> {

}
