/*
 * Remote EJB interface exposing ExecutionManagerInterface's methods through EJBObject.
 */
package com.ralnoro.analytics.crm.execute.ejb.client;

import com.ralnoro.analytics.crm.execute.client.ExecutionManagerInterface;

import javax.ejb.EJBObject;

public interface ExecutionManager extends EJBObject, ExecutionManagerInterface {

}
