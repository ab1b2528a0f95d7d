package com.ralnoro.analytics.mfg.pam.dao.hibernate;

import com.ralnoro.analytics.mfg.pam.model.domain.PamUserAttribute;

/**
 * Interface for user attribute Data access Object
 * 
 */
public interface PamUserAttributeDAO extends GenericHibernateDAO<PamUserAttribute, String> {
    
}
