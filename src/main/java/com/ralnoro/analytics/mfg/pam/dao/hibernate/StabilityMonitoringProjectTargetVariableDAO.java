/*
 * Binds the generic Hibernate DAO to project target variables keyed by String and adds no
 * operations of its own.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate;

import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectTargetVariable;

public interface StabilityMonitoringProjectTargetVariableDAO
        extends
        GenericHibernateDAO<StabilityMonitoringProjectTargetVariable, String> {
    
}
