/*
 * RMI client stub for AppServer: each interface method packs its arguments into an Object array,
 * sends them through ref.invoke with a Method object and a fixed method hash, and casts the reply
 * to the declared return type. The Method objects are resolved once in the static initializer from
 * the AppServer interface by name and parameter types, so a missing or changed method stops the
 * class from loading instead of failing per call. Unchecked exceptions, RemoteException and a
 * declared PlatformException pass through unchanged; any other checked exception arrives wrapped
 * in UnexpectedException.
 */
package com.ralnoro.apps.session.server;

import com.ralnoro.apps.session.AppServer;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.RemoteAdminInterface;
import com.ralnoro.apps.session.RemoteSessionLink;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Map;

public final class AppServerImpl_Stub extends RemoteStub
    implements AppServer
{

    /**
     * ref is the RemoteRef kept by RemoteStub; every call below goes through it.
     */
    public AppServerImpl_Stub(RemoteRef ref)
    {
        super(ref);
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

    public RemoteAdminInterface getAdminInterface(String accountName, String accountPassword)
        throws PlatformException, RemoteException
    {
        try
        {
            // Both strings travel in that order; the long constant is the method hash
            // RemoteRef.invoke takes to name the method to the server.
            Object obj = ref.invoke(this, getAdminInterfaceMethod, new Object[] {
                accountName, accountPassword
            }, -2722234073912229520L);
            // The reply is cast to RemoteAdminInterface; a null reply comes back as null.
            return (RemoteAdminInterface)obj;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(PlatformException platformexception)
        {
            throw platformexception;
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
            // No arguments, so the parameter array is null.
            Object obj = ref.invoke(this, getConfigurationMethod, null, -256551104315870809L);
            // A reply that is not a Map fails here with ClassCastException, which the
            // RuntimeException clause passes on unchanged.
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

    public String getImplementationVersion()
        throws RemoteException
    {
        try
        {
            Object obj = ref.invoke(this, getImplementationVersionMethod, null, -6477674257209721884L);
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

    public String getStatus(int porttimeout)
        throws RemoteException
    {
        try
        {
            // invoke takes Object arguments, so the int is boxed; the Method resolved with
            // Integer.TYPE still describes the parameter as int.
            Object obj = ref.invoke(this, getStatusMethod, new Object[] {
                new Integer(porttimeout)
            }, 6590479103944452684L);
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

    public RemoteSessionLink newSession(Map connectionDetails)
        throws PlatformException, RemoteException
    {
        try
        {
            // The map is serialized as sent, so its keys and values must be serializable or
            // remote; a marshalling failure surfaces as a RemoteException.
            Object obj = ref.invoke(this, newSessionMethod, new Object[] {
                connectionDetails
            }, 6565309857580931447L);
            return (RemoteSessionLink)obj;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(PlatformException platformexception)
        {
            throw platformexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String[] verifyApplicationAvailability(String application, boolean partial)
        throws RemoteException
    {
        try
        {
            // partial is boxed into a Boolean for the Object array; the reply is cast to String[]
            // and a null reply stays null.
            Object obj = ref.invoke(this, verifyApplicationAvailabilityMethod, new Object[] {
                application, new Boolean(partial)
            }, 3771001019030519970L);
            return (String[])obj;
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
     * Stub serial version; the stub is serialized whenever the remote reference is passed along.
     */
    private static final long serialVersionUID = 2L;
    /**
     * Set once by the static initializer and shared by every instance; each tells invoke which
     * interface method is meant.
     */
    private static Method getAdminInterfaceMethod;
    private static Method getConfigurationMethod;
    private static Method getImplementationVersionMethod;
    private static Method getStatusMethod;
    private static Method newSessionMethod;
    private static Method verifyApplicationAvailabilityMethod;
    /**
     * Caches for classes loaded by name; each lookup below checks for null first, so a class is
     * loaded at most once.
     */
    static Class appServerClass;
    static Class stringClass;
    static Class mapClass;

    // Resolves the remote interface methods that the stub forwards through the RemoteRef
    static 
    {
        try
        {
            Class declaringClass;
            if(appServerClass == null)
                declaringClass = appServerClass = loadClass("com.ralnoro.apps.session.AppServer");
            else
                declaringClass = appServerClass;
            Class parameterTypes[];
            Class parameterClass;
            if(stringClass == null)
                parameterClass = stringClass = loadClass("java.lang.String");
            else
                parameterClass = stringClass;
            // Builds the two-element parameter array for getAdminInterface(String, String),
            // filling index 1 here and index 0 on the next line; both slots hold String.
            if(stringClass == null)
                (parameterTypes = new Class[2])[1] = parameterClass = stringClass = loadClass("java.lang.String");
            else
                (parameterTypes = new Class[2])[1] = parameterClass = stringClass;
            parameterTypes[0] = parameterClass;
            getAdminInterfaceMethod = declaringClass.getMethod("getAdminInterface", parameterTypes);
            if(appServerClass == null)
                declaringClass = appServerClass = loadClass("com.ralnoro.apps.session.AppServer");
            else
                declaringClass = appServerClass;
            getConfigurationMethod = declaringClass.getMethod("getConfiguration", new Class[0]);
            if(appServerClass == null)
                declaringClass = appServerClass = loadClass("com.ralnoro.apps.session.AppServer");
            else
                declaringClass = appServerClass;
            getImplementationVersionMethod = declaringClass.getMethod("getImplementationVersion", new Class[0]);
            if(appServerClass == null)
                declaringClass = appServerClass = loadClass("com.ralnoro.apps.session.AppServer");
            else
                declaringClass = appServerClass;
            // Integer.TYPE is the primitive int class that getMethod needs to match
            // getStatus(int); Integer.class would not match.
            getStatusMethod = declaringClass.getMethod("getStatus", new Class[] {
                Integer.TYPE
            });
            if(appServerClass == null)
                declaringClass = appServerClass = loadClass("com.ralnoro.apps.session.AppServer");
            else
                declaringClass = appServerClass;
            if(mapClass == null)
                parameterClass = mapClass = loadClass("java.util.Map");
            else
                parameterClass = mapClass;
            // The parameter is resolved as java.util.Map to match newSession(Map).
            newSessionMethod = declaringClass.getMethod("newSession", new Class[] {
                parameterClass
            });
            if(appServerClass == null)
                declaringClass = appServerClass = loadClass("com.ralnoro.apps.session.AppServer");
            else
                declaringClass = appServerClass;
            if(stringClass == null)
                parameterClass = stringClass = loadClass("java.lang.String");
            else
                parameterClass = stringClass;
            // Boolean.TYPE matches the primitive boolean second parameter of
            // verifyApplicationAvailability.
            verifyApplicationAvailabilityMethod = declaringClass.getMethod("verifyApplicationAvailability", new Class[] {
                parameterClass, Boolean.TYPE
            });
        }
        catch(NoSuchMethodException nosuchmethodexception)
        {
            // As an Error this leaves the static initializer unwrapped; the class then fails to
            // initialize and later uses raise NoClassDefFoundError.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
}
