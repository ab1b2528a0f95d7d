package com.ralnoro.analytics.mfg.pam.dao.hibernate.impl;

import com.ralnoro.analytics.mfg.pam.common.util.TransactionalDaoClass;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.StabilityMonitoringModelsDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringModels;

/**
 * The Class StabilityMonitoringModelsDAOImpl.
 */
@TransactionalDaoClass
public class StabilityMonitoringModelsDAOImpl   extends GenericHibernateDAOImpl<StabilityMonitoringModels, Integer> implements
StabilityMonitoringModelsDAO {

}
