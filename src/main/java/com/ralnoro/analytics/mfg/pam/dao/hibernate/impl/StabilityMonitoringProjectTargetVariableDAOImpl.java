package com.ralnoro.analytics.mfg.pam.dao.hibernate.impl;

import com.ralnoro.analytics.mfg.pam.common.util.TransactionalDaoClass;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringProjectTargetVariableDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringProjectTargetVariable;

/**
 * This class implements the StabilityMonitoringProjectTargetVariableDAO.  
 */
@TransactionalDaoClass
public class StabilityMonitoringProjectTargetVariableDAOImpl extends GenericHibernateDAOImpl<StabilityMonitoringProjectTargetVariable, String> 
implements StabilityMonitoringProjectTargetVariableDAO {
}
