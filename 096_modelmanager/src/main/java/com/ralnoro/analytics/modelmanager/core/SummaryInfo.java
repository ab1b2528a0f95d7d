package com.ralnoro.analytics.modelmanager.core;

public interface SummaryInfo
{
    void delete(java.lang.String a0) throws java.rmi.RemoteException, com.ralnoro.services.ServiceException;
    <T> T add(java.lang.Object a0);
    <T> T update(java.lang.Object a0);
    <T> T delete(java.lang.Object a0);
}
