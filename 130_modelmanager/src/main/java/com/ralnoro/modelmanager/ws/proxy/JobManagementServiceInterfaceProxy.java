package com.ralnoro.modelmanager.ws.proxy;

public class JobManagementServiceInterfaceProxy
{
    public JobManagementServiceInterfaceProxy() { }
    private com.ralnoro.modelmanager.ws.client.JobManagementServiceInterface bean;
    public void setBean(com.ralnoro.modelmanager.ws.client.JobManagementServiceInterface bean)
    {
        this.bean = bean;
    }
}
