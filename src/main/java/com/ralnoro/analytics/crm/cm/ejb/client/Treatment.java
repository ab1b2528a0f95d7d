package com.ralnoro.analytics.crm.cm.ejb.client;

import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;

import javax.ejb.EJBObject;

/**
 * Remote interface for Treatment
 */
public interface Treatment extends EJBObject, TreatmentInterface {
}
