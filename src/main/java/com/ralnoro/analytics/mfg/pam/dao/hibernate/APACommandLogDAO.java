/*
 * Data access contract for APACommandLog entities keyed by String. It adds no operations to the
 * generic ones.
 */
package com.ralnoro.analytics.mfg.pam.dao.hibernate;

import com.ralnoro.analytics.mfg.pam.model.domain.APACommandLog;

public interface APACommandLogDAO extends GenericHibernateDAO<APACommandLog, String> {

}
