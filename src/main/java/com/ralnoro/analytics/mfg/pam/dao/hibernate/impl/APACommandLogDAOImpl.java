/*
 * DAO for APACommandLog with no code of its own. Every query and write comes from
 * GenericHibernateDAOImpl, which takes the entity class from the type argument.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate.impl;

import com.ralnoro.analytics.mfg.pam.common.aspect.MonitorMethod;
import com.ralnoro.analytics.mfg.pam.common.util.TransactionalDaoClass;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.APACommandLogDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.APACommandLog;

/**
 * The inherited methods need a session factory set first.
 */
@TransactionalDaoClass
@MonitorMethod
public class APACommandLogDAOImpl extends GenericHibernateDAOImpl<APACommandLog, String>
		implements APACommandLogDAO {

}
