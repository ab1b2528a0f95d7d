/*
 * RMI client stub for RemoteApplication: listener registration, configuration, name, local class
 * and keyed object lookup are each forwarded through ref.invoke with their arguments in an Object
 * array and a fixed method hash, and replies are cast to the declared return type. The Method
 * objects are resolved once in the static initializer, the two listener methods from
 * RemoteEventBroadcaster and the rest from RemoteApplication; a missing one stops the class from
 * initializing. Unchecked exceptions, RemoteException and the declared ApplicationException pass
 * through unchanged; other checked exceptions arrive wrapped in UnexpectedException.
 */
package com.ralnoro.apps.session.server;

import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.RemoteApplication;
import com.ralnoro.apps.session.RemoteSession;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Map;

public final class RemoteApplicationImpl_Stub extends RemoteStub
    implements RemoteApplication, Remote
{

    /**
     * ref, kept by RemoteStub, carries every call of this stub.
     */
    public RemoteApplicationImpl_Stub(RemoteRef ref)
    {
        super(ref);
    }

    public void addRemoteListener(RemoteSession remoteSession)
        throws RemoteException
    {
        try
        {
            // The session is the sole argument and the void reply is ignored; the Method used was
            // resolved on RemoteEventBroadcaster.
            ref.invoke(this, addRemoteListenerMethod, new Object[] {
                remoteSession
            }, -8818361944472831534L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Lets the static initializer, which cannot throw checked exceptions, load classes by name; a
     * missing class becomes NoClassDefFoundError.
     */
    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    public void deleteRemoteListener(RemoteSession remoteSession)
        throws RemoteException
    {
        try
        {
            // Same argument shape as addRemoteListener, sent with the other Method and hash so the
            // server dispatches to deleteRemoteListener.
            ref.invoke(this, deleteRemoteListenerMethod, new Object[] {
                remoteSession
            }, -598305353873503045L);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Map getConfiguration()
        throws RemoteException
    {
        try
        {
            // No arguments, so the parameter array is null; a reply that is not a Map fails the
            // cast with ClassCastException.
            Object obj = ref.invoke(this, getConfigurationMethod, null, -256551104315870809L);
            return (Map)obj;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getLocalClass()
        throws RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, getLocalClassMethod, null, -3495400774205801146L);
            // The reply is cast to String; a null reply stays null.
            return (String)obj;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getName()
        throws RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, getNameMethod, null, 6317137956467216454L);
            return (String)obj;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Object getRemoteObject(Object key)
        throws ApplicationException, RemoteException
    {
        try
        {
            // The key is sent as an Object, so it must be serializable or remote to marshal; the
            // reply is returned without a cast, leaving its type to the caller.
            Object obj = ref.invoke(this, getRemoteObjectMethod, new Object[] {
                key
            }, -249624169428557423L);
            return obj;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ApplicationException applicationexception)
        {
            throw applicationexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    private static final long serialVersionUID = 2L;
    /**
     * Set once by the static initializer and shared by all instances; each selects the interface
     * method invoke calls on the server.
     */
    private static Method addRemoteListenerMethod;
    private static Method deleteRemoteListenerMethod;
    private static Method getConfigurationMethod;
    private static Method getLocalClassMethod;
    private static Method getNameMethod;
    private static Method getRemoteObjectMethod;
    /**
     * Class caches filled on first use, so each class is loaded at most once whichever lookup
     * needs it first.
     */
    static Class remoteEventBroadcasterClass;
    static Class remoteSessionClass;
    static Class remoteApplicationClass;
    static Class objectClass;

    // Resolves the remote interface methods that the stub forwards through the RemoteRef
    static 
    {
        try
        {
            Class declaringClass;
            // The listener methods are looked up on RemoteEventBroadcaster, where getMethod must
            // find them with a RemoteSession parameter.
            if(remoteEventBroadcasterClass == null)
                declaringClass = remoteEventBroadcasterClass = loadClass("com.ralnoro.apps.session.RemoteEventBroadcaster");
            else
                declaringClass = remoteEventBroadcasterClass;
            Class parameterTypes[];
            Class parameterClass;
            if(remoteSessionClass == null)
                parameterClass = remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession");
            else
                parameterClass = remoteSessionClass;
            // One-element parameter array matching addRemoteListener(RemoteSession).
            parameterTypes = (new Class[] {
                parameterClass
            });
            addRemoteListenerMethod = declaringClass.getMethod("addRemoteListener", parameterTypes);
            if(remoteEventBroadcasterClass == null)
                declaringClass = remoteEventBroadcasterClass = loadClass("com.ralnoro.apps.session.RemoteEventBroadcaster");
            else
                declaringClass = remoteEventBroadcasterClass;
            if(remoteSessionClass == null)
                parameterClass = remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession");
            else
                parameterClass = remoteSessionClass;
            parameterTypes = (new Class[] {
                parameterClass
            });
            deleteRemoteListenerMethod = declaringClass.getMethod("deleteRemoteListener", parameterTypes);
            // From here on the lookups use RemoteApplication as the declaring interface.
            if(remoteApplicationClass == null)
                declaringClass = remoteApplicationClass = loadClass("com.ralnoro.apps.session.RemoteApplication");
            else
                declaringClass = remoteApplicationClass;
            getConfigurationMethod = declaringClass.getMethod("getConfiguration", new Class[0]);
            if(remoteApplicationClass == null)
                declaringClass = remoteApplicationClass = loadClass("com.ralnoro.apps.session.RemoteApplication");
            else
                declaringClass = remoteApplicationClass;
            getLocalClassMethod = declaringClass.getMethod("getLocalClass", new Class[0]);
            if(remoteApplicationClass == null)
                declaringClass = remoteApplicationClass = loadClass("com.ralnoro.apps.session.RemoteApplication");
            else
                declaringClass = remoteApplicationClass;
            getNameMethod = declaringClass.getMethod("getName", new Class[0]);
            if(remoteApplicationClass == null)
                declaringClass = remoteApplicationClass = loadClass("com.ralnoro.apps.session.RemoteApplication");
            else
                declaringClass = remoteApplicationClass;
            // The Object parameter type lets getMethod match getRemoteObject(Object); a narrower
            // class would not be found.
            if(objectClass == null)
                parameterClass = objectClass = loadClass("java.lang.Object");
            else
                parameterClass = objectClass;
            getRemoteObjectMethod = declaringClass.getMethod("getRemoteObject", new Class[] {
                parameterClass
            });
        }
        catch(NoSuchMethodException nosuchmethodexception)
        {
            // Thrown as an Error, it leaves the initializer unwrapped and marks the class as
            // failed, so later uses raise NoClassDefFoundError.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
}
