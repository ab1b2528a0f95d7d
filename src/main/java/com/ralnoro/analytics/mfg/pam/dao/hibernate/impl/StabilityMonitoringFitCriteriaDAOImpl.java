package com.ralnoro.analytics.mfg.pam.dao.hibernate.impl;

import com.ralnoro.analytics.mfg.pam.common.util.TransactionalDaoClass;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringFitCriteriaDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringFitCriteria;

/**
 * An implementation of the data access object for operations pertaining to {@link StabilityMonitoringFitCriteria} objects.
 */
@TransactionalDaoClass
public class StabilityMonitoringFitCriteriaDAOImpl extends GenericHibernateDAOImpl<StabilityMonitoringFitCriteria, String> implements
        StabilityMonitoringFitCriteriaDAO
{

}
