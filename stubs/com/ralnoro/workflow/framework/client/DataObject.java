// Stand-in for the platform's com.ralnoro.workflow.framework.client.DataObject (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.workflow.framework.client;

public class DataObject
{
    public DataObject() { }
    public java.lang.String getAttribute(java.lang.String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    public <T> T getDate() { return null; }
    public <T> T getEmail() { return null; }
    public <T> T getId() { return null; }
    public <T> T getItemList() { return null; }
    public java.lang.String getLabel() { return null; }
    public <T> T getNumber() { return null; }
    public java.lang.String getText() { return null; }
    public java.lang.String getType() throws java.rmi.RemoteException { return null; }
    public java.lang.String getURL() { return null; }
    public <T> T getXMLValue() { return null; }
    public <T> T setText(java.lang.String text) { return null; }
}
