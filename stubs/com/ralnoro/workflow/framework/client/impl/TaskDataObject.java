// Stand-in for the platform's com.ralnoro.workflow.framework.client.impl.TaskDataObject (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.workflow.framework.client.impl;

public class TaskDataObject
{
    public TaskDataObject() { }
    public void setAttribute(java.lang.String name, java.lang.String value) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    public <T> T setDate(java.util.Date date) { return null; }
    public <T> T setEmail(java.lang.String email) { return null; }
    public <T> T setId(java.lang.Object id) { return null; }
    public <T> T setItemList(java.util.List itemList) { return null; }
    public <T> T setLabel(java.lang.String label) { return null; }
    public <T> T setNumber(java.lang.Number number) { return null; }
    public <T> T setText(java.lang.String text) { return null; }
    public <T> T setURL(java.net.URL url) { return null; }
    public <T> T setXMLValue(java.lang.String xmlValue) { return null; }
}
