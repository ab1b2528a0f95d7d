/*
 * Adds no queries of its own and inherits every generic lookup and write; the base constructor
 * resolves PamUserAttribute from the type arguments given here.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate.impl;

import com.ralnoro.analytics.mfg.pam.common.aspect.MonitorMethod;
import com.ralnoro.analytics.mfg.pam.common.util.TransactionalDaoClass;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.PamUserAttributeDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.PamUserAttribute;

@TransactionalDaoClass
@MonitorMethod
public class PamUserAttributeDAOImpl extends GenericHibernateDAOImpl<PamUserAttribute, String> 
		implements PamUserAttributeDAO {

	
}
