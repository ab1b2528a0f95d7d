// Stand-in for the platform's WebDAV client (com.ralnoro.services.webdav.DAVResource): a resource
// on a WebDAV server. No WebDAV server can be reached here: the resource does not exist, has no
// properties, and writing its contents or a property fails with a DAVException. Where the setting
// ralnoro.webdav.root names a folder of this machine, that folder stands for the content server:
// the path of a resource's URL is read (listed, read as contents) below it.
package com.ralnoro.services.webdav;

import java.io.InputStream;
import java.rmi.RemoteException;

import org.apache.webdav.lib.Property;

public class DAVResource {
    private final String url;

    public DAVResource(String url) { this.url = url; }

    public DAVResource(String url, String userid, String password) { this.url = url; }

    // member used by the model-management client: the resource at a connection's URL
    public DAVResource(ConnectionInfo ci) { this(ci.getUrl(), ci.getUserid(), ci.getPassword()); }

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

    // ---- members used by the model-management parts
    public void delete() throws java.rmi.RemoteException, DAVException {  }

    /** The path of the resource on the server (the path of its URL until setPath re-points it). */
    private String path;

    /** The file that stands for the resource of the given path, or null when no folder is set. */
    private static java.io.File localFile(String path) {
        String root = System.getProperty("ralnoro.webdav.root");
        return root == null ? null : new java.io.File(root, path);
    }

    private java.io.File file() throws DAVException {
        java.io.File f = localFile(getPath());
        if (f == null || !f.exists()) {
            throw new DAVException("No WebDAV resource here: " + getPath());
        }
        return f;
    }
    public <T> T doOptions() { return null; }
    public <T> T getAllowedMethods() { return null; }
    /** The paths of the members of the collection of the given path, by name. */
    public java.util.List<String> getChildrenList(java.lang.Object collection) throws DAVException, RemoteException {
        java.io.File f = localFile(String.valueOf(collection));
        if (f == null || !f.isDirectory()) {
            throw new DAVException("No WebDAV collection here: " + collection);
        }
        String base = String.valueOf(collection).endsWith("/") ? String.valueOf(collection) : collection + "/";
        String[] names = f.list();
        java.util.Arrays.sort(names);
        java.util.List<String> children = new java.util.ArrayList<String>();
        for (String name : names) {
            children.add(base + name);
        }
        return children;
    }
    public byte[] getContents() throws DAVException, RemoteException {
        try {
            return java.nio.file.Files.readAllBytes(file().toPath());
        } catch (java.io.IOException e) {
            throw new DAVException(e.getMessage());
        }
    }
    public InputStream getContentsInputStream() throws DAVException, RemoteException {
        try {
            return new java.io.FileInputStream(file());
        } catch (java.io.FileNotFoundException e) {
            throw new DAVException(e.getMessage());
        }
    }
    public java.lang.String getPath() {
        return path != null ? path : java.net.URI.create(url).getPath();
    }
    public boolean isCollection() {
        java.io.File f = localFile(getPath());
        return f != null && f.isDirectory();
    }
    /** A resource, created (as a collection or a file) on the server when asked: no server is here, so nothing is created. */
    public DAVResource(String url, boolean create, String userid, String password) { this.url = url; }
    public void setContents(byte[] contents) throws DAVException, RemoteException {
        throw new DAVException("No WebDAV server here: " + url);
    }
    public void setPath(java.lang.String newPath) { path = newPath; }

    // ---- members used by the queue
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
