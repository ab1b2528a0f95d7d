/*
 * Acts as the client-side proxy for a session link, with five operations that take no arguments.
 * Each method forwards through the inherited RemoteRef with a Method resolved once in the static
 * initializer and a fixed long value, then casts the returned Object. Runtime and remote
 * exceptions pass through unchanged; other checked exceptions are wrapped in UnexpectedException.
 */
package com.ralnoro.apps.session.server;

import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.RemoteSessionLink;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Declared final; every operation is looked up on the link interface alone.
 */
public final class RemoteSessionLinkImpl_Stub extends RemoteStub implements RemoteSessionLink, Remote{
    private static final long serialVersionUID=2L;
    private static Method getPasswordMethod;
    private static Method getSessionMethod;
    private static Method getUserNameMethod;
    private static Method getUseridMethod;
    private static Method releaseMethod;
    /**
     * Cached so the interface name is resolved at most once across the five lookups in the static
     * block.
     */
    static Class remoteSessionLinkClass;
    // Resolve the remote interface methods once; the stub invokes them through the remote reference.
    static{
        // A missing no-argument method on the link interface becomes NoSuchMethodError, and class
        // initialization fails.
        try{
            getPasswordMethod = (remoteSessionLinkClass != null ? remoteSessionLinkClass : (remoteSessionLinkClass = classForName("com.ralnoro.apps.session.RemoteSessionLink"))).getMethod("getPassword");
            getSessionMethod = (remoteSessionLinkClass != null ? remoteSessionLinkClass : (remoteSessionLinkClass = classForName("com.ralnoro.apps.session.RemoteSessionLink"))).getMethod("getSession");
            getUserNameMethod = (remoteSessionLinkClass != null ? remoteSessionLinkClass : (remoteSessionLinkClass = classForName("com.ralnoro.apps.session.RemoteSessionLink"))).getMethod("getUserName");
            getUseridMethod = (remoteSessionLinkClass != null ? remoteSessionLinkClass : (remoteSessionLinkClass = classForName("com.ralnoro.apps.session.RemoteSessionLink"))).getMethod("getUserid");
            releaseMethod = (remoteSessionLinkClass != null ? remoteSessionLinkClass : (remoteSessionLinkClass = classForName("com.ralnoro.apps.session.RemoteSessionLink"))).getMethod("release");
        } catch(NoSuchMethodException e){
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
    public RemoteSessionLinkImpl_Stub(RemoteRef ref){
        super(ref);
    }
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError so it can be used inside the static
     * block, whose catch handles only NoSuchMethodException.
     */
    static Class classForName(String name){
        try{
            return Class.forName(name);
        } catch(ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    public String getPassword() throws RemoteException{
        try{
            RemoteRef remoteRef = this.ref;
            Object[] objectArray = null;
            Object result = remoteRef.invoke(this, getPasswordMethod, objectArray, -5861010686874767637L);
            // The password comes back as a String cast from the remote result.
            return((String)result);
        } catch(RuntimeException e){
            throw e;
        } catch(RemoteException e){
            throw e;
        } catch(Exception e){
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    public RemoteSession getSession() throws RemoteException{
        try{
            RemoteRef remoteRef = this.ref;
            Object[] objectArray = null;
            Object result = remoteRef.invoke(this, getSessionMethod, objectArray, 4539534924090144121L);
            // The cast result is itself a remote session object as typed by the interface.
            return((RemoteSession)result);
        } catch(RuntimeException e){
            throw e;
        } catch(RemoteException e){
            throw e;
        } catch(Exception e){
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    public String getUserName() throws RemoteException{
        try{
            RemoteRef remoteRef = this.ref;
            Object[] objectArray = null;
            Object result = remoteRef.invoke(this, getUserNameMethod, objectArray, 483502017080265922L);
            return((String)result);
        } catch(RuntimeException e){
            throw e;
        } catch(RemoteException e){
            throw e;
        } catch(Exception e){
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    public String getUserid() throws RemoteException{
        try{
            RemoteRef remoteRef = this.ref;
            Object[] objectArray = null;
            // The long value passed here equals the one used for getUserid in the session stub,
            // where the method name and parameter list are the same.
            Object result = remoteRef.invoke(this, getUseridMethod, objectArray, 4539607047275371406L);
            return((String)result);
        } catch(RuntimeException e){
            throw e;
        } catch(RemoteException e){
            throw e;
        } catch(Exception e){
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    public void release() throws RemoteException{
        try{
            // Passes null for the missing arguments and discards the result, since the method
            // returns nothing.
            this.ref.invoke(this, releaseMethod, null, 8576058822482212403L);
            return;
        } catch(RuntimeException e){
            throw e;
        } catch(RemoteException e){
            throw e;
        } catch(Exception e){
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
