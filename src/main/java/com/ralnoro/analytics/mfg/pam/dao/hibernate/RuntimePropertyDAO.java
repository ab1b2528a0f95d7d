/*
 * Binds the generic Hibernate DAO to RuntimeProperty entities with String keys and adds no
 * methods.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate;

import com.ralnoro.analytics.mfg.pam.model.domain.RuntimeProperty;

public interface RuntimePropertyDAO
        extends
        GenericHibernateDAO<RuntimeProperty, String> {

}
