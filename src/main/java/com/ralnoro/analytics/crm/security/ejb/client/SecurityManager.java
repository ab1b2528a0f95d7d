package com.ralnoro.analytics.crm.security.ejb.client;

import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;

import javax.ejb.EJBObject;

/**
 * Need this remote interface for EJB 2 compliance
 * 
 */
public interface SecurityManager extends EJBObject, SecurityManagerInterface {

}
