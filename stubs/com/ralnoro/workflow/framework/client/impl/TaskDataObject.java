// Stand-in for the platform's com.ralnoro.workflow.framework.client.impl.TaskDataObject (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.workflow.framework.client.impl;

public class TaskDataObject
{
    public TaskDataObject() { }
    public void setAttribute(java.lang.String a0, java.lang.String a1) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    public <T> T setDate(java.util.Date a0) { return null; }
    public <T> T setEmail(java.lang.String a0) { return null; }
    public <T> T setId(java.lang.Object a0) { return null; }
    public <T> T setItemList(java.util.List a0) { return null; }
    public <T> T setLabel(java.lang.String a0) { return null; }
    public <T> T setNumber(java.lang.Number a0) { return null; }
    public <T> T setText(java.lang.String a0) { return null; }
    public <T> T setURL(java.net.URL a0) { return null; }
    public <T> T setXMLValue(java.lang.String a0) { return null; }
}
