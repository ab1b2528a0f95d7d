package com.ralnoro.analytics.modelmanager.eminer;

public interface ModelRepository
{
    <T> T deleteMiningResults(java.lang.Object a0, java.lang.String a1, java.lang.String a2);
    java.lang.String getText(java.lang.String a0, java.lang.String a1) throws java.rmi.RemoteException;
}
