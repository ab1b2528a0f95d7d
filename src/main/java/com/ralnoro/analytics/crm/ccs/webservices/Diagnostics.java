/*
 * Remote contract for one call that returns a service health report.
 */
package com.ralnoro.analytics.crm.ccs.webservices;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Diagnostics
 * 
 */
public interface Diagnostics
    extends Remote {

	String talkToMeBaby(String service) throws RemoteException;

}
