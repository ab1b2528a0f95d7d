/*
 * Reattaches and updates a list of DefaultProperty entities keyed by String, one at a time in list
 * order.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate.impl;

import com.ralnoro.analytics.mfg.pam.common.aspect.MonitorMethod;
import com.ralnoro.analytics.mfg.pam.common.util.TransactionalDaoClass;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DefaultPropertyDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.DefaultProperty;

import java.util.Iterator;
import java.util.List;

@TransactionalDaoClass
@MonitorMethod
public class DefaultPropertyDAOImpl extends GenericHibernateDAOImpl<DefaultProperty, String> implements
		DefaultPropertyDAO {

	@Override
	public void updateDefaultProperties(List<DefaultProperty> defaultProperties) {
		Iterator iterator = defaultProperties.iterator();
		while (iterator.hasNext()) {
			DefaultProperty defaultProperty = (DefaultProperty) iterator.next();
			// Each element goes through the inherited session update; an empty list does nothing,
			// and two distinct instances with the same id would clash in one session.
			super.update(defaultProperty);
		}
	}

	
}
