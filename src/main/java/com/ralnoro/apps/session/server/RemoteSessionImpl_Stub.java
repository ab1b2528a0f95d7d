/*
 * Acts as the client-side proxy for a remote session, and also takes callback-handler calls. Each
 * method puts its arguments into an Object array and passes that array to the inherited
 * RemoteRef's invoke. It also passes a Method resolved once in the static initializer and a fixed
 * long value, then casts the returned Object to its declared return type. Runtime exceptions,
 * remote exceptions and each method's declared checked exceptions pass through unchanged; any
 * other checked exception is wrapped in UnexpectedException. The static fields are written only
 * during class initialization and are only read afterwards, so instances keep no state beyond the
 * reference given to the constructor.
 */
package com.ralnoro.apps.session.server;

import com.ralnoro.apps.session.PersistenceException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.apps.session.RemoteApplication;
import com.ralnoro.apps.session.RemoteEventBroadcaster;
import com.ralnoro.apps.session.RemoteServerEventListener;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.RemoteWorkspaceServer;
import com.ralnoro.apps.session.ServerEvent;
import com.ralnoro.apps.session.SessionInfo;
import com.ralnoro.apps.session.storedprocess.RemoteStoredProcess;
import com.ralnoro.services.security.RemoteCallbackHandler;

import java.io.IOException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Declared final and implements both the session interface and the callback-handler interface, so
 * one stub instance serves calls of either kind over the same remote reference.
 */
public final class RemoteSessionImpl_Stub extends RemoteStub implements RemoteSession, RemoteCallbackHandler, Remote{
    /**
     * Fixed stream version for serialized stubs; changing it makes stubs serialized under the
     * other value fail to deserialize.
     */
    private static final long serialVersionUID=2L;
    /**
     * One Method per remote operation, assigned in the static block and passed to every invoke
     * call as the identity of the operation being called.
     */
    private static Method closeMethod;
    private static Method eventMethod;
    private static Method getApplicationMethod;
    private static Method getEventsMethod;
    private static Method getIDMethod;
    private static Method getInfoMethod;
    private static Method getStoredProcessMethod;
    private static Method getStoredProcessServersMethod;
    private static Method getUseridMethod;
    private static Method getWorkspaceServersMethod;
    private static Method handleMethod;
    private static Method listenMethod;
    private static Method pingMethod;
    private static Method provideCredentialsMethod;
    private static Method setLoginCallbackSupportedMethod;
    private static Method setRemoteListenerMethod;
    private static Method stopListeningMethod;
    /**
     * Class cache filled lazily by the ternaries below, so each class name goes through
     * classForName at most once even though most lookups repeat it.
     */
    static Class remoteSessionClass;
    static Class remoteEventBroadcasterClass;
    static Class serverEventClass;
    static Class stringClass;
    static Class callbackHandlerClass;
    static Class callbackArrayClass;
    static Class charArrayClass;
    static Class remoteServerEventListenerClass;
    // Resolve the remote interface methods once; the stub invokes them through the remote reference.
    static{
        // If any interface lacks a method with exactly the listed parameter types, getMethod
        // throws and the block rethrows NoSuchMethodError. Class initialization then fails, and no
        // instance of this stub can be created.
        try{
            // With no parameter types given, getMethod looks for the no-argument form; the
            // no-argument lookups below work the same way.
            closeMethod = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession"))).getMethod("close");
            eventMethod = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession"))).getMethod("event", new Class[]{(remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass : (remoteEventBroadcasterClass = classForName("com.ralnoro.apps.session.RemoteEventBroadcaster"))), (serverEventClass != null ? serverEventClass : (serverEventClass = classForName("com.ralnoro.apps.session.ServerEvent")))});
            getApplicationMethod = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession"))).getMethod("getApplication", new Class[]{(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))});
            getEventsMethod = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession"))).getMethod("getEvents");
            getIDMethod = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession"))).getMethod("getID");
            getInfoMethod = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession"))).getMethod("getInfo");
            getStoredProcessMethod = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession"))).getMethod("getStoredProcess", new Class[]{(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))), (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))});
            getStoredProcessServersMethod = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession"))).getMethod("getStoredProcessServers");
            getUseridMethod = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession"))).getMethod("getUserid");
            getWorkspaceServersMethod = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession"))).getMethod("getWorkspaceServers");
            // Resolved on the standard CallbackHandler interface rather than on the session
            // interface; the bracketed string is the binary name Class.forName accepts for an
            // array of Callback.
            handleMethod = (callbackHandlerClass != null ? callbackHandlerClass : (callbackHandlerClass = classForName("javax.security.auth.callback.CallbackHandler"))).getMethod("handle", new Class[]{(callbackArrayClass != null ? callbackArrayClass : (callbackArrayClass = classForName("[Ljavax.security.auth.callback.Callback;")))});
            listenMethod = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession"))).getMethod("listen", new Class[]{(remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass : (remoteEventBroadcasterClass = classForName("com.ralnoro.apps.session.RemoteEventBroadcaster")))});
            pingMethod = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession"))).getMethod("ping");
            // The binary name for char[] is used so that the lookup matches a parameter declared
            // as a char array exactly.
            provideCredentialsMethod = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession"))).getMethod("provideCredentials", new Class[]{(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))), (charArrayClass != null ? charArrayClass : (charArrayClass = classForName("[C")))});
            // The primitive boolean.class is needed here; the Boolean wrapper class would not
            // match a method declared with a primitive parameter.
            setLoginCallbackSupportedMethod = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession"))).getMethod("setLoginCallbackSupported", new Class[]{boolean.class});
            setRemoteListenerMethod = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession"))).getMethod("setRemoteListener", new Class[]{(remoteServerEventListenerClass != null ? remoteServerEventListenerClass : (remoteServerEventListenerClass = classForName("com.ralnoro.apps.session.RemoteServerEventListener")))});
            stopListeningMethod = (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession"))).getMethod("stopListening", new Class[]{(remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass : (remoteEventBroadcasterClass = classForName("com.ralnoro.apps.session.RemoteEventBroadcaster")))});
        } catch(NoSuchMethodException e){
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
    /**
     * RemoteStub keeps this reference in its ref field, and every method below sends its call
     * through it.
     */
    public RemoteSessionImpl_Stub(RemoteRef ref){
        super(ref);
    }
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so it can be used inside
     * the field expressions of the static block, whose catch handles only NoSuchMethodException.
     */
    static Class classForName(String name){
        try{
            return Class.forName(name);
        } catch(ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    public void close() throws RemoteException{
        try{
            // Calls with no arguments pass null instead of an empty array, and so do the other
            // no-argument methods in this class.
            this.ref.invoke(this, closeMethod, null, -4742752445160157748L);
            return;
        } catch(RuntimeException e){
            throw e;
        } catch(RemoteException e){
            throw e;
        } catch(Exception e){
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    public void event(RemoteEventBroadcaster broadcaster, ServerEvent event) throws RemoteException{
        try{
            // Arguments go in the order of the looked-up parameter types: the broadcaster first,
            // then the event.
            this.ref.invoke(this, eventMethod, new Object[]{broadcaster, event}, 8174770495499496050L);
            return;
        } catch(RuntimeException e){
            throw e;
        } catch(RemoteException e){
            throw e;
        } catch(Exception e){
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    public RemoteApplication getApplication(String applicationName) throws PlatformException, RemoteException{
        try{
            RemoteRef remoteRef = this.ref;
            Object[] objectArray = new Object[1];
            Object argument = applicationName;
            objectArray[0] = argument;
            // The one-element array carries the application name in the single parameter slot that
            // the lookup declared as String.
            Object result = remoteRef.invoke(this, getApplicationMethod, objectArray, -7738504766700689843L);
            // If the server returns a different type, the cast throws ClassCastException, which
            // leaves through the RuntimeException branch unchanged.
            return((RemoteApplication)result);
        } catch(RuntimeException e){
            throw e;
        } catch(RemoteException e){
            throw e;
        } catch(PlatformException e){
            throw e;
        } catch(Exception e){
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    public ServerEvent[] getEvents() throws RemoteException{
        try{
            RemoteRef remoteRef = this.ref;
            Object[] objectArray = null;
            Object result = remoteRef.invoke(this, getEventsMethod, objectArray, -362041884446232869L);
            // The cast is to an array type, so the returned Object must itself be a ServerEvent
            // array; an array of any other component type would fail the cast.
            return((ServerEvent[])result);
        } catch(RuntimeException e){
            throw e;
        } catch(RemoteException e){
            throw e;
        } catch(Exception e){
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    public String getID() throws RemoteException{
        try{
            RemoteRef remoteRef = this.ref;
            Object[] objectArray = null;
            Object result = remoteRef.invoke(this, getIDMethod, objectArray, -3973066801809333383L);
            return((String)result);
        } catch(RuntimeException e){
            throw e;
        } catch(RemoteException e){
            throw e;
        } catch(Exception e){
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    public SessionInfo getInfo() throws RemoteException{
        try{
            RemoteRef remoteRef = this.ref;
            Object[] objectArray = null;
            // The result is returned as cast, with no further check; a null result passes straight
            // through.
            Object result = remoteRef.invoke(this, getInfoMethod, objectArray, 428692711016197376L);
            return((SessionInfo)result);
        } catch(RuntimeException e){
            throw e;
        } catch(RemoteException e){
            throw e;
        } catch(Exception e){
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    public RemoteStoredProcess getStoredProcess(String first, String second) throws RemoteException{
        try{
            RemoteRef remoteRef = this.ref;
            // The first string fills slot 0 and the second fills slot 1, matching the two String
            // parameters in the lookup; swapping them would send the values to the wrong
            // parameters.
            Object[] objectArray = new Object[2];
            Object argument = first;
            objectArray[0] = argument;
            Object argument1 = second;
            objectArray[1] = argument1;
            Object result = remoteRef.invoke(this, getStoredProcessMethod, objectArray, 2175112689946723858L);
            return((RemoteStoredProcess)result);
        } catch(RuntimeException e){
            throw e;
        } catch(RemoteException e){
            throw e;
        } catch(Exception e){
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    public RemoteWorkspaceServer[] getStoredProcessServers() throws PersistenceException, RemoteException{
        try{
            RemoteRef remoteRef = this.ref;
            Object[] objectArray = null;
            // Both server-listing methods declare PersistenceException and cast to the same
            // RemoteWorkspaceServer array type; they differ only in the Method and the long value
            // passed.
            Object result = remoteRef.invoke(this, getStoredProcessServersMethod, objectArray, 8169992724818863436L);
            return((RemoteWorkspaceServer[])result);
        } catch(RuntimeException e){
            throw e;
        } catch(RemoteException e){
            throw e;
        } catch(PersistenceException e){
            throw e;
        } catch(Exception e){
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    public String getUserid() throws RemoteException{
        try{
            RemoteRef remoteRef = this.ref;
            Object[] objectArray = null;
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
    public RemoteWorkspaceServer[] getWorkspaceServers() throws PersistenceException, RemoteException{
        try{
            RemoteRef remoteRef = this.ref;
            Object[] objectArray = null;
            Object result = remoteRef.invoke(this, getWorkspaceServersMethod, objectArray, 6254301465526401272L);
            return((RemoteWorkspaceServer[])result);
        } catch(RuntimeException e){
            throw e;
        } catch(RemoteException e){
            throw e;
        } catch(PersistenceException e){
            throw e;
        } catch(Exception e){
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    /**
     * Unlike the other methods there is no separate RemoteException branch. RemoteException is a
     * subclass of IOException, so remote failures leave through the IOException branch below.
     */
    public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException, RemoteException{
        try{
            RemoteRef remoteRef = this.ref;
            Object[] objectArray = new Object[1];
            Object argument = callbacks;
            objectArray[0] = argument;
            remoteRef.invoke(this, handleMethod, objectArray, 1862251267424903366L);
            return;
        } catch(RuntimeException e){
            throw e;
        } catch(IOException e){
            throw e;
        } catch(UnsupportedCallbackException e){
            throw e;
        } catch(Exception e){
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    public void listen(RemoteEventBroadcaster broadcaster) throws RemoteException{
        try{
            // The broadcaster is sent as the single argument; stopListening below takes the same
            // parameter type.
            this.ref.invoke(this, listenMethod, new Object[]{broadcaster}, 7918259107418337911L);
            return;
        } catch(RuntimeException e){
            throw e;
        } catch(RemoteException e){
            throw e;
        } catch(Exception e){
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    public boolean ping() throws RemoteException{
        try{
            RemoteRef remoteRef = this.ref;
            Object[] objectArray = null;
            Object result = remoteRef.invoke(this, pingMethod, objectArray, 587447140426392889L);
            // The remote result arrives boxed and is unboxed here. A null result would raise
            // NullPointerException, which the RuntimeException branch rethrows.
            return((Boolean)result).booleanValue();
        } catch(RuntimeException e){
            throw e;
        } catch(RemoteException e){
            throw e;
        } catch(Exception e){
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    public void provideCredentials(String userid, char[] password) throws RemoteException{
        try{
            // The userid and the character array go in the order of the String and char-array
            // parameters in the lookup.
            this.ref.invoke(this, provideCredentialsMethod, new Object[]{userid, password}, 5669183248356438640L);
            return;
        } catch(RuntimeException e){
            throw e;
        } catch(RemoteException e){
            throw e;
        } catch(Exception e){
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    public void setLoginCallbackSupported(boolean supported) throws RemoteException{
        try{
            RemoteRef remoteRef = this.ref;
            Object[] objectArray = new Object[1];
            // The parameter array can hold only objects, so the primitive is boxed before it is
            // sent.
            Object argument = new Boolean(supported);
            objectArray[0] = argument;
            remoteRef.invoke(this, setLoginCallbackSupportedMethod, objectArray, -3314309085250484574L);
            return;
        } catch(RuntimeException e){
            throw e;
        } catch(RemoteException e){
            throw e;
        } catch(Exception e){
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    public void setRemoteListener(RemoteServerEventListener listener) throws RemoteException{
        try{
            // The listener is sent as the only argument, in the slot whose type the lookup
            // declared as RemoteServerEventListener.
            this.ref.invoke(this, setRemoteListenerMethod, new Object[]{listener}, 2829751131173662730L);
            return;
        } catch(RuntimeException e){
            throw e;
        } catch(RemoteException e){
            throw e;
        } catch(Exception e){
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    public void stopListening(RemoteEventBroadcaster broadcaster) throws RemoteException{
        try{
            this.ref.invoke(this, stopListeningMethod, new Object[]{broadcaster}, -8118314717245109086L);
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
