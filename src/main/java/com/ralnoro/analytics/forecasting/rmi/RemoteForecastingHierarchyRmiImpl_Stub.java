/*
 * Client-side proxy that lets a caller use a forecasting hierarchy held in another JVM through
 * Java RMI. A static initializer resolves fifteen reflective Method handles once: the two listener
 * methods come from RemoteEventBroadcaster and the rest from RemoteForecastingHierarchyRmi. Each
 * public method packs its arguments into an Object array and passes that array, its Method handle
 * and a per-method hash constant to the inherited RemoteRef, then casts the Object result to the
 * declared return type. Every method follows the same exception policy. Runtime and remote
 * exceptions, plus ForecastingException for setTreeRoot, pass through unchanged, and any other
 * checked exception is wrapped in UnexpectedException. The stub keeps no per-call state of its own
 * beyond the reference supplied at construction.
 */
package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.rmi.overrides.RemoteOverrideProcessorRmi;
import com.ralnoro.apps.session.RemoteSession;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Date;

/**
 * RMI client stub for RemoteForecastingHierarchyRmi. Every call is forwarded
 * through the remote reference to the server-side implementation.
 * 
 * @see RemoteForecastingHierarchyRmiImpl
 */
public final class RemoteForecastingHierarchyRmiImpl_Stub
    extends RemoteStub
    implements RemoteForecastingHierarchyRmi, Remote
{
    /**
     * Fixes the serialized form's version so a stub written by one peer can be read by another; a
     * peer whose class declares a different value rejects the stream with InvalidClassException.
     */
    private static final long serialVersionUID = 2L;

    /**
     * Reflective handles for the remote methods, one per field, each set once in the static
     * initializer and passed to RemoteRef.invoke to say which method is being called. The numeric
     * suffix only keeps the names distinct.
     */
    private static Method $method_addRemoteListener_0;

    private static Method $method_createRemoteForecastableUnitRmi_1;

    private static Method $method_createRemoteHierarchyLevelRmi_2;

    private static Method $method_createRemoteOverrideProcessorRmi_3;

    private static Method $method_deleteRemoteListener_4;

    private static Method $method_getDescription_5;

    private static Method $method_getLocation_6;

    private static Method $method_getModificationDate_7;

    private static Method $method_getTreeRoot_8;

    private static Method $method_getUnitKeyFiltersByModelSelectionListNames_9;

    private static Method $method_setByVariables_10;

    private static Method $method_setDescription_11;

    private static Method $method_setLocation_12;

    private static Method $method_setModificationDate_13;

    private static Method $method_setTreeRoot_14;

    /**
     * Class objects cached on first lookup by the static initializer's conditional expressions, so
     * a type used by several lookups, such as RemoteSession, is loaded by name only once; a null
     * field means the class has not been loaded yet.
     */
    static Class class$com$sas$apps$session$RemoteEventBroadcaster;

    static Class class$com$sas$apps$session$RemoteSession;

    static Class class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi;

    static Class class$java$lang$String;

    static Class class$java$util$Date;

    static Class class$com$sas$analytics$forecasting$ForecastableUnit;

    /**
     * Array classes are resolved from their JVM binary names, such as "[Ljava.lang.String;",
     * because classForName takes a name string rather than a class literal.
     */
    static Class array$java$lang$String;

    static Class array$Lcom$sas$analytics$forecasting$dataspec$ByVariable;

    /**
     * Runs when the class is first initialized, before any stub instance exists, so every Method
     * field is already set when a remote call is made. Parameter types passed to getMethod must
     * match the interface declarations exactly, or the lookup throws NoSuchMethodException.
     */
    static 
    {
        try
        {
            // addRemoteListener is looked up on RemoteEventBroadcaster rather than on the
            // hierarchy interface, so its handle identifies that interface's declaration.
            $method_addRemoteListener_0 = ( class$com$sas$apps$session$RemoteEventBroadcaster != null ? class$com$sas$apps$session$RemoteEventBroadcaster : ( class$com$sas$apps$session$RemoteEventBroadcaster = classForName( "com.ralnoro.apps.session.RemoteEventBroadcaster" ) ) ).getMethod( "addRemoteListener", class$com$sas$apps$session$RemoteSession != null ? class$com$sas$apps$session$RemoteSession : ( class$com$sas$apps$session$RemoteSession = classForName( "com.ralnoro.apps.session.RemoteSession" ) ) );
            $method_createRemoteForecastableUnitRmi_1 = ( class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi != null ? class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi : ( class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi = classForName( "com.ralnoro.analytics.forecasting.rmi.RemoteForecastingHierarchyRmi" ) ) ).getMethod( "createRemoteForecastableUnitRmi", class$com$sas$apps$session$RemoteSession != null ? class$com$sas$apps$session$RemoteSession : ( class$com$sas$apps$session$RemoteSession = classForName( "com.ralnoro.apps.session.RemoteSession" ) ) );
            $method_createRemoteHierarchyLevelRmi_2 = ( class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi != null ? class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi : ( class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi = classForName( "com.ralnoro.analytics.forecasting.rmi.RemoteForecastingHierarchyRmi" ) ) ).getMethod( "createRemoteHierarchyLevelRmi", class$com$sas$apps$session$RemoteSession != null ? class$com$sas$apps$session$RemoteSession : ( class$com$sas$apps$session$RemoteSession = classForName( "com.ralnoro.apps.session.RemoteSession" ) ) );
            // Methods with no parameters are looked up with an empty Class array.
            $method_createRemoteOverrideProcessorRmi_3 = ( class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi != null ? class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi : ( class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi = classForName( "com.ralnoro.analytics.forecasting.rmi.RemoteForecastingHierarchyRmi" ) ) ).getMethod( "createRemoteOverrideProcessorRmi", new Class[0] );
            $method_deleteRemoteListener_4 = ( class$com$sas$apps$session$RemoteEventBroadcaster != null ? class$com$sas$apps$session$RemoteEventBroadcaster : ( class$com$sas$apps$session$RemoteEventBroadcaster = classForName( "com.ralnoro.apps.session.RemoteEventBroadcaster" ) ) ).getMethod( "deleteRemoteListener", class$com$sas$apps$session$RemoteSession != null ? class$com$sas$apps$session$RemoteSession : ( class$com$sas$apps$session$RemoteSession = classForName( "com.ralnoro.apps.session.RemoteSession" ) ) );
            $method_getDescription_5 = ( class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi != null ? class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi : ( class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi = classForName( "com.ralnoro.analytics.forecasting.rmi.RemoteForecastingHierarchyRmi" ) ) ).getMethod( "getDescription", new Class[0] );
            $method_getLocation_6 = ( class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi != null ? class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi : ( class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi = classForName( "com.ralnoro.analytics.forecasting.rmi.RemoteForecastingHierarchyRmi" ) ) ).getMethod( "getLocation", new Class[0] );
            $method_getModificationDate_7 = ( class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi != null ? class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi : ( class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi = classForName( "com.ralnoro.analytics.forecasting.rmi.RemoteForecastingHierarchyRmi" ) ) ).getMethod( "getModificationDate", new Class[0] );
            $method_getTreeRoot_8 = ( class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi != null ? class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi : ( class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi = classForName( "com.ralnoro.analytics.forecasting.rmi.RemoteForecastingHierarchyRmi" ) ) ).getMethod( "getTreeRoot", new Class[0] );
            $method_getUnitKeyFiltersByModelSelectionListNames_9 = ( class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi != null ? class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi : ( class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi = classForName( "com.ralnoro.analytics.forecasting.rmi.RemoteForecastingHierarchyRmi" ) ) ).getMethod( "getUnitKeyFiltersByModelSelectionListNames", class$com$sas$apps$session$RemoteSession != null ? class$com$sas$apps$session$RemoteSession : ( class$com$sas$apps$session$RemoteSession = classForName( "com.ralnoro.apps.session.RemoteSession" ) ), array$java$lang$String != null ? array$java$lang$String : ( array$java$lang$String = classForName( "[Ljava.lang.String;" ) ) );
            $method_setByVariables_10 = ( class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi != null ? class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi : ( class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi = classForName( "com.ralnoro.analytics.forecasting.rmi.RemoteForecastingHierarchyRmi" ) ) ).getMethod( "setByVariables", class$com$sas$apps$session$RemoteSession != null ? class$com$sas$apps$session$RemoteSession : ( class$com$sas$apps$session$RemoteSession = classForName( "com.ralnoro.apps.session.RemoteSession" ) ), array$Lcom$sas$analytics$forecasting$dataspec$ByVariable != null ? array$Lcom$sas$analytics$forecasting$dataspec$ByVariable : ( array$Lcom$sas$analytics$forecasting$dataspec$ByVariable = classForName( "[Lcom.ralnoro.analytics.forecasting.dataspec.ByVariable;" ) ) );
            $method_setDescription_11 = ( class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi != null ? class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi : ( class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi = classForName( "com.ralnoro.analytics.forecasting.rmi.RemoteForecastingHierarchyRmi" ) ) ).getMethod( "setDescription", new Class[] { class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = classForName( "java.lang.String" ) ) } );
            $method_setLocation_12 = ( class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi != null ? class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi : ( class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi = classForName( "com.ralnoro.analytics.forecasting.rmi.RemoteForecastingHierarchyRmi" ) ) ).getMethod( "setLocation", new Class[] { class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = classForName( "java.lang.String" ) ) } );
            $method_setModificationDate_13 = ( class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi != null ? class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi : ( class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi = classForName( "com.ralnoro.analytics.forecasting.rmi.RemoteForecastingHierarchyRmi" ) ) ).getMethod( "setModificationDate", new Class[] { class$java$util$Date != null ? class$java$util$Date : ( class$java$util$Date = classForName( "java.util.Date" ) ) } );
            $method_setTreeRoot_14 = ( class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi != null ? class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi : ( class$com$sas$analytics$forecasting$rmi$RemoteForecastingHierarchyRmi = classForName( "com.ralnoro.analytics.forecasting.rmi.RemoteForecastingHierarchyRmi" ) ) ).getMethod( "setTreeRoot", new Class[] { class$com$sas$analytics$forecasting$ForecastableUnit != null ? class$com$sas$analytics$forecasting$ForecastableUnit : ( class$com$sas$analytics$forecasting$ForecastableUnit = classForName( "com.ralnoro.analytics.forecasting.ForecastableUnit" ) ) } );
        }
        catch ( NoSuchMethodException e )
        {
            // A missing method makes class initialization fail with this error. The JVM then
            // treats the class as unusable, and later attempts to use it throw
            // NoClassDefFoundError, so no stub with a null Method handle can be created.
            throw new NoSuchMethodError( "stub class initialization failed" );
        }
    }

    // Constructors

    /** 
     * Constructs a RemoteForecastingHierarchyRmiImpl_Stub.
     */
    public RemoteForecastingHierarchyRmiImpl_Stub( RemoteRef ref )
    {
        // RemoteObject keeps the reference in its protected ref field, and every remote method
        // below dispatches through that field.
        super( ref );
    }

    // Methods

    public void addRemoteListener( RemoteSession remoteSession )
        throws RemoteException
    {
        try
        {
            // The argument is placed in a one-element Object array. The long constant is the
            // method hash that RemoteRef.invoke sends so the server can pick the matching method,
            // so it must change whenever the method's signature changes. The void result is
            // discarded.
            ref.invoke( this, $method_addRemoteListener_0, new Object[] { remoteSession }, -8818361944472831534L );
            return;
        }
        catch ( RuntimeException e )
        {
            // Runtime exceptions, including ones thrown on the server and rethrown by the
            // reference, reach the caller with their original type.
            throw e;
        }
        catch ( RemoteException e )
        {
            // This clause must come before the catch of Exception, its supertype, so that
            // transport and server failures keep their type instead of being wrapped.
            throw e;
        }
        catch ( Exception e )
        {
            // Any other checked exception is not declared by the interface method, so it is
            // wrapped in UnexpectedException; because that class is itself a RemoteException, the
            // throws clause still holds.
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    /**
     * Loads a class by name, turning a missing class into a NoClassDefFoundError.
     */
    static Class classForName( String className )
    {
        try
        {
            // Called from the static initializer's expressions, where a checked
            // ClassNotFoundException could not be thrown. Converting it to the unchecked
            // NoClassDefFoundError lets each lookup sit inside a plain expression and fails class
            // initialization just as a missing method does.
            return Class.forName( className );
        }
        catch ( ClassNotFoundException e )
        {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

    public RemoteForecastableUnitRmi createRemoteForecastableUnitRmi( RemoteSession remoteSession )
        throws RemoteException
    {
        try
        {
            // The cast below happens inside the try block. A result of the wrong type therefore
            // surfaces as a ClassCastException through the RuntimeException clause, and a null
            // result is simply returned as null.
            Object result = ref.invoke( this, $method_createRemoteForecastableUnitRmi_1, new Object[] { remoteSession }, 2449816560972717832L );
            return (RemoteForecastableUnitRmi)result;
        }
        catch ( RuntimeException e )
        {
            throw e;
        }
        catch ( RemoteException e )
        {
            throw e;
        }
        catch ( Exception e )
        {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    public RemoteHierarchyLevelRmi createRemoteHierarchyLevelRmi( RemoteSession remoteSession )
        throws RemoteException
    {
        try
        {
            // Same pattern as the forecastable-unit factory; only the Method handle, hash and
            // result type differ.
            Object result = ref.invoke( this, $method_createRemoteHierarchyLevelRmi_2, new Object[] { remoteSession }, 71949174064107199L );
            return (RemoteHierarchyLevelRmi)result;
        }
        catch ( RuntimeException e )
        {
            throw e;
        }
        catch ( RemoteException e )
        {
            throw e;
        }
        catch ( Exception e )
        {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    public RemoteOverrideProcessorRmi createRemoteOverrideProcessorRmi()
        throws RemoteException
    {
        try
        {
            // The method takes no parameters, so null is passed in place of an argument array.
            Object result = ref.invoke( this, $method_createRemoteOverrideProcessorRmi_3, null, 4576525077231415303L );
            return (RemoteOverrideProcessorRmi)result;
        }
        catch ( RuntimeException e )
        {
            throw e;
        }
        catch ( RemoteException e )
        {
            throw e;
        }
        catch ( Exception e )
        {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    public void deleteRemoteListener( RemoteSession remoteSession )
        throws RemoteException
    {
        try
        {
            // Like addRemoteListener, this handle was resolved on RemoteEventBroadcaster, and the
            // same session object type is sent.
            ref.invoke( this, $method_deleteRemoteListener_4, new Object[] { remoteSession }, -598305353873503045L );
            return;
        }
        catch ( RuntimeException e )
        {
            throw e;
        }
        catch ( RemoteException e )
        {
            throw e;
        }
        catch ( Exception e )
        {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    public String getDescription()
        throws RemoteException
    {
        try
        {
            // The server's String is cast directly; a null description comes back as null.
            Object result = ref.invoke( this, $method_getDescription_5, null, 6422245352532609268L );
            return (String)result;
        }
        catch ( RuntimeException e )
        {
            throw e;
        }
        catch ( RemoteException e )
        {
            throw e;
        }
        catch ( Exception e )
        {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    public String getLocation()
        throws RemoteException
    {
        try
        {
            // Mirrors getDescription with its own Method handle and hash, so the two cannot be
            // swapped by editing the constant alone.
            Object result = ref.invoke( this, $method_getLocation_6, null, 2587264140709372528L );
            return (String)result;
        }
        catch ( RuntimeException e )
        {
            throw e;
        }
        catch ( RemoteException e )
        {
            throw e;
        }
        catch ( Exception e )
        {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    public Date getModificationDate()
        throws RemoteException
    {
        try
        {
            // Date is not a remote type, so RMI passes it by value; changing the returned object
            // does not change the server's date, which needs setModificationDate.
            Object result = ref.invoke( this, $method_getModificationDate_7, null, 285115413993117268L );
            return (Date)result;
        }
        catch ( RuntimeException e )
        {
            throw e;
        }
        catch ( RemoteException e )
        {
            throw e;
        }
        catch ( Exception e )
        {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    public ForecastableUnit getTreeRoot()
        throws RemoteException
    {
        try
        {
            // The returned unit is whatever object the server marshals for the tree root; a
            // non-ForecastableUnit result fails the cast as a ClassCastException.
            Object result = ref.invoke( this, $method_getTreeRoot_8, null, 1516101090463559525L );
            return (ForecastableUnit)result;
        }
        catch ( RuntimeException e )
        {
            throw e;
        }
        catch ( RemoteException e )
        {
            throw e;
        }
        catch ( Exception e )
        {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    public HierarchyFilter[] getUnitKeyFiltersByModelSelectionListNames( RemoteSession remoteSession, String mslDataPoolBaseNames[] )
        throws RemoteException
    {
        try
        {
            // Both arguments are separate elements of the argument array, so the String array is
            // marshalled as one value rather than spread out; a null array is sent as null.
            Object result = ref.invoke( this, $method_getUnitKeyFiltersByModelSelectionListNames_9, new Object[] { remoteSession, mslDataPoolBaseNames }, -1564493185298117705L );
            return (HierarchyFilter[])result;
        }
        catch ( RuntimeException e )
        {
            throw e;
        }
        catch ( RemoteException e )
        {
            throw e;
        }
        catch ( Exception e )
        {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    public void setByVariables( RemoteSession remoteSession, ByVariable byVariables[] )
        throws RemoteException
    {
        try
        {
            // The ByVariable array travels as a single element alongside the session, in the order
            // the Method handle's parameter types declare.
            ref.invoke( this, $method_setByVariables_10, new Object[] { remoteSession, byVariables }, 951696998696265039L );
            return;
        }
        catch ( RuntimeException e )
        {
            throw e;
        }
        catch ( RemoteException e )
        {
            throw e;
        }
        catch ( Exception e )
        {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    public void setDescription( String description )
        throws RemoteException
    {
        try
        {
            // The new description is the only argument; any validation is left to the server side.
            ref.invoke( this, $method_setDescription_11, new Object[] { description }, 1187524813690193809L );
            return;
        }
        catch ( RuntimeException e )
        {
            throw e;
        }
        catch ( RemoteException e )
        {
            throw e;
        }
        catch ( Exception e )
        {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    public void setLocation( String location )
        throws RemoteException
    {
        try
        {
            // Shares the one-argument String shape of setDescription; only the handle and hash
            // select the location setter.
            ref.invoke( this, $method_setLocation_12, new Object[] { location }, -3961552175183541250L );
            return;
        }
        catch ( RuntimeException e )
        {
            throw e;
        }
        catch ( RemoteException e )
        {
            throw e;
        }
        catch ( Exception e )
        {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    public void setModificationDate( Date date )
        throws RemoteException
    {
        try
        {
            // The Date is passed by value, so later changes the caller makes to the same object
            // are not seen by the server.
            ref.invoke( this, $method_setModificationDate_13, new Object[] { date }, 9201633656952300121L );
            return;
        }
        catch ( RuntimeException e )
        {
            throw e;
        }
        catch ( RemoteException e )
        {
            throw e;
        }
        catch ( Exception e )
        {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }

    public void setTreeRoot( ForecastableUnit forecastableUnit )
        throws ForecastingException, RemoteException
    {
        try
        {
            // The unit is sent as the only argument; a failure the server reports as
            // ForecastingException is handled by its own clause below.
            ref.invoke( this, $method_setTreeRoot_14, new Object[] { forecastableUnit }, -192000111173289652L );
            return;
        }
        catch ( RuntimeException e )
        {
            throw e;
        }
        catch ( RemoteException e )
        {
            throw e;
        }
        catch ( ForecastingException e )
        {
            throw e;
        }
        catch ( Exception e )
        {
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }
}
