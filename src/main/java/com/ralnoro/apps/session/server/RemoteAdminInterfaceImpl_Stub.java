/*
 * RMI client stub for RemoteAdminInterface with one forwarded method, execute, which sends a
 * command and its arguments through ref.invoke and returns nothing. Its Method object is resolved
 * once in the static initializer by name and two String parameters. Unchecked exceptions,
 * RemoteException and the declared PlatformException pass through unchanged; other checked
 * exceptions arrive wrapped in UnexpectedException.
 */
package com.ralnoro.apps.session.server;

import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.RemoteAdminInterface;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RemoteAdminInterfaceImpl_Stub extends RemoteStub
    implements RemoteAdminInterface, Remote
{

    /**
     * ref is the RemoteRef kept by RemoteStub and carries the execute call.
     */
    public RemoteAdminInterfaceImpl_Stub(RemoteRef ref)
    {
        super(ref);
    }

    /**
     * Lets the static initializer load classes by name; a missing class becomes
     * NoClassDefFoundError.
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

    public void execute(String command, String arguments)
        throws PlatformException, RemoteException
    {
        try
        {
            // The reply is discarded since execute is void; the long constant is the method hash
            // invoke uses to name the method to the server.
            ref.invoke(this, executeMethod, new Object[] {
                command, arguments
            }, 3308467603865876524L);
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
            // Reached only by checked exceptions other than RemoteException and PlatformException;
            // the original stays as cause.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    private static final long serialVersionUID = 2L;
    /**
     * Set once by the static initializer and shared by all instances.
     */
    private static Method executeMethod;
    static Class remoteAdminInterfaceClass;
    static Class stringClass;

    // Resolves the remote interface method that the stub forwards through the RemoteRef
    static 
    {
        try
        {
            Class declaringClass;
            if(remoteAdminInterfaceClass == null)
                declaringClass = remoteAdminInterfaceClass = loadClass("com.ralnoro.apps.session.RemoteAdminInterface");
            else
                declaringClass = remoteAdminInterfaceClass;
            Class parameterTypes[];
            Class parameterClass;
            if(stringClass == null)
                parameterClass = stringClass = loadClass("java.lang.String");
            else
                parameterClass = stringClass;
            // Both slots of the parameter array hold String, index 1 here and index 0 next,
            // matching execute(String, String).
            if(stringClass == null)
                (parameterTypes = new Class[2])[1] = parameterClass = stringClass = loadClass("java.lang.String");
            else
                (parameterTypes = new Class[2])[1] = parameterClass = stringClass;
            parameterTypes[0] = parameterClass;
            executeMethod = declaringClass.getMethod("execute", parameterTypes);
        }
        catch(NoSuchMethodException nosuchmethodexception)
        {
            // As an Error this escapes the initializer unwrapped, so the class fails to initialize
            // and cannot be used.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
}
