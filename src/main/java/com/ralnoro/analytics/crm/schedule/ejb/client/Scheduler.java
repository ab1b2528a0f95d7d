/*
 * Remote EJB interface that joins EJBObject with SchedulerInterface and adds four calls taking a
 * session SID, three of them for a named flow; each declares ApplicationException and
 * RemoteException, so clients must handle remote failure.
 */
package com.ralnoro.analytics.crm.schedule.ejb.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.schedule.client.SchedulerInterface;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface Scheduler extends EJBObject, SchedulerInterface
{
	public boolean scheduleFlowExists(SID sid, String flowName) throws ApplicationException,RemoteException;	
	public boolean scheduleFlowSubmitted(SID sid, String flowName)throws ApplicationException,RemoteException;
	public ScheduleDO getFlowSchedule(SID sid, String flowName) throws ApplicationException,RemoteException;

	public boolean fileEventsSupported(SID sid)throws ApplicationException,RemoteException;
}
