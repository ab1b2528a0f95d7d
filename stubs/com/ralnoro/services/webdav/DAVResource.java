// Stand-in for the platform's WebDAV client (com.ralnoro.services.webdav.DAVResource): a resource
// on a WebDAV server. No WebDAV server can be reached here: the resource does not exist, has no
// properties, and writing its contents or a property fails with a DAVException.
package com.ralnoro.services.webdav;

import java.io.InputStream;
import java.rmi.RemoteException;

import org.apache.webdav.lib.Property;

public class DAVResource {
    private final String url;

    public DAVResource(String url) { this.url = url; }

    public DAVResource(String url, String userid, String password) { this.url = url; }

    public boolean exists() throws DAVException, RemoteException { return false; }

    public Property[] getProperties() throws DAVException, RemoteException { return new Property[0]; }

    public void setProperty(PropertyName name, String value) throws DAVException, RemoteException {
        throw new DAVException("No WebDAV server here: " + url);
    }

    public void setContents(InputStream contents) throws DAVException, RemoteException {
        throw new DAVException("No WebDAV server here: " + url);
    }

    public int getStatusCode() { return 0; }

    public String getStatusMessage() { return "No WebDAV server here: " + url; }

    public void close() throws RemoteException {
    }

    // ---- members used by the model-management parts (issue 19)
    public void delete() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {  }
    public <T> T doOptions() { return null; }
    public <T> T getAllowedMethods() { return null; }
    public <T> T getChildrenList(java.lang.Object a0) { return null; }
    public byte[] getContents() throws DAVException, RemoteException {
        throw new DAVException("No WebDAV server here: " + url);
    }
    public <T> T getContentsInputStream() { return null; }
    public java.lang.String getPath() { return null; }
    public boolean isCollection() { return false; }
    /** A resource, created (as a collection or a file) on the server when asked: no server is here, so nothing is created. */
    public DAVResource(String url, boolean create, String userid, String password) { this.url = url; }
    public void setContents(byte[] contents) throws DAVException, RemoteException {
        throw new DAVException("No WebDAV server here: " + url);
    }
    public <T> T setPath(java.lang.String a0) { return null; }

    // ---- members used by the queue (issue 21)
    private int depth = 1;
    public void makeCollection() throws DAVException, RemoteException {
        throw new DAVException("No WebDAV server here: " + url);
    }
    public Property[] getProperty(PropertyName name) throws DAVException, RemoteException { return new Property[0]; }
    public void setACL(String aclBody) throws DAVException, RemoteException {
        throw new DAVException("No WebDAV server here: " + url);
    }
    public int getDepth() { return depth; }
    public void setDepth(int depth) { this.depth = depth; }
}
