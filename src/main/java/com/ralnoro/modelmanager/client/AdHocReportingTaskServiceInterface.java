/*
 * Extends the reporting task contract with user code that can be set and read for a task id, plus
 * read-only access to its macro variables and macros.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

public interface AdHocReportingTaskServiceInterface extends ReportingTaskServiceInterface{
    public void setUserCode(String id , String code) throws RemoteException,  ServiceException;
    public String getUserCode(String id) throws RemoteException,  ServiceException;
    public String getMacroVariables(String id) throws RemoteException,  ServiceException;
    public String getMacros(String id) throws RemoteException,  ServiceException;
}
