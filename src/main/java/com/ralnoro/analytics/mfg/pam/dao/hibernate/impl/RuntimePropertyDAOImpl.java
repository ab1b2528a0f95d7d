/*
 * Gives RuntimeProperty entities, keyed by String, the inherited generic Hibernate DAO operations
 * with no added queries, under the same class annotations as its sibling DAOs.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate.impl;

import com.ralnoro.analytics.mfg.pam.common.aspect.MonitorMethod;
import com.ralnoro.analytics.mfg.pam.common.util.TransactionalDaoClass;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.RuntimePropertyDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.RuntimeProperty;

@TransactionalDaoClass
@MonitorMethod
public class RuntimePropertyDAOImpl extends GenericHibernateDAOImpl<RuntimeProperty, String> implements RuntimePropertyDAO
{
}
