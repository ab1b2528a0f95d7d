package com.ralnoro.analytics.crm.cm.ejb.client;

import com.ralnoro.analytics.crm.cm.client.CustomDetailsInterface;

import javax.ejb.EJBObject;

/**
 * Remote interface for FieldInfoGroup
 */
public interface FieldInfoGroup extends EJBObject, CustomDetailsInterface {
}
