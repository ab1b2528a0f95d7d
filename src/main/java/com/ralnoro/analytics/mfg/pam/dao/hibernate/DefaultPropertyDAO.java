/*
 * Hibernate DAO for DefaultProperty keyed by a string, adding a bulk update of a list of
 * properties.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate;

import com.ralnoro.analytics.mfg.pam.model.domain.DefaultProperty;

import java.util.List;

public interface DefaultPropertyDAO extends GenericHibernateDAO<DefaultProperty, String> {

    public void updateDefaultProperties(List<DefaultProperty> defaultProperties);

}
