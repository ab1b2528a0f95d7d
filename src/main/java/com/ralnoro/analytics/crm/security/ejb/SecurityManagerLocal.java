package com.ralnoro.analytics.crm.security.ejb;

import javax.ejb.EJBLocalObject;

/**
 * Local interface for Enterprise Bean: SecurityManager
 */
public interface SecurityManagerLocal extends EJBLocalObject {
}
