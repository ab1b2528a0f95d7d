package com.ralnoro.analytics.mfg.pam.dao.hibernate.impl;

import com.ralnoro.analytics.mfg.pam.common.util.TransactionalDaoClass;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringRulesDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringRules;

/**
 * This class implements the StabilityMonitoringRulesDAO. 
 *
 */
@TransactionalDaoClass
public class StabilityMonitoringRulesDAOImpl extends GenericHibernateDAOImpl<StabilityMonitoringRules, Integer>
implements StabilityMonitoringRulesDAO {
}
