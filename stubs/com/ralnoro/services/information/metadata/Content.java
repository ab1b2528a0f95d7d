// Stand-in for the platform's com.ralnoro.services.information.metadata.Content (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information.metadata;

public class Content extends com.ralnoro.services.information.metadata.Metadata
{
    public Content() { }
    public Content(java.lang.Object a0) { }
    public Content(java.lang.Class a0) { }
    public Content(java.lang.Object a0, java.lang.Class a1) { }
    public <T> T getContentAsBytes() { return null; }
    public java.io.InputStream getContentAsStream() throws java.rmi.RemoteException { return null; }
    public java.lang.String getContentAsString() throws java.rmi.RemoteException { return null; }
    public <T> T getContentType() { return null; }
    public java.lang.String getEntityURL() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    public java.lang.String getPath(java.lang.String a0) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    public <T> T getProperty(java.lang.String a0) { return null; }
    public void setContent(java.lang.String a0) throws java.rmi.RemoteException {  }
    public void setContentFromBytes(byte[] a0) throws java.rmi.RemoteException {  }
    public <T> T setContentFromStream(java.io.InputStream a0) { return null; }
    public void setContentType(java.lang.String a0) throws java.rmi.RemoteException {  }
    public <T> T setProperty(java.lang.String a0, java.lang.String a1) { return null; }
    // ---- member used by the CRM core's persistence
    /** The folder that holds the content; the stand-in's metadata server holds no folders. */
    public FolderInterface getParent() { return null; }
}
