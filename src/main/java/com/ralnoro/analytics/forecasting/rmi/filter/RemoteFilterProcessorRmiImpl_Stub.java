package com.ralnoro.analytics.forecasting.rmi.filter;

import com.ralnoro.analytics.forecasting.filter.ServerSideFilter;
import com.ralnoro.apps.session.RemoteSession;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>The RMI-wrapped version of the Filter Processor on the server-side.
 *
 */
public final class RemoteFilterProcessorRmiImpl_Stub extends RemoteStub implements RemoteFilterProcessorRmi, Remote {
    /**
     * Client-side proxy for the remote filter processor. Every interface method packs its
     * arguments into an Object array and sends them through the inherited remote reference. It
     * then converts the reply back to the declared return type. The stub is itself serialized to
     * clients, so this version number must match the class the receiving side loads, or
     * deserialization fails with InvalidClassException.
     */
    private static final long serialVersionUID = 2L;
    
    /**
     * Reflective handles for each remote method are resolved once in the static block and handed
     * to every invoke call. The numeric suffix only keeps the names distinct.
     */
    private static Method $method_addFilter_0;
    private static Method $method_addRemoteListener_1;
    private static Method $method_deleteRemoteListener_2;
    private static Method $method_getDisplayOnlyVariables_3;
    private static Method $method_getFilterMap_4;
    private static Method $method_getLastServedFilterName_5;
    private static Method $method_getLastServedPageNumber_6;
    private static Method $method_getMissingByValueStatus_7;
    private static Method $method_getNobsForDataset_8;
    private static Method $method_getResultPageSize_9;
    private static Method $method_getResultsLocaleName_10;
    private static Method $method_getResultsLocaleStatus_11;
    private static Method $method_getSortedDatasetVars_12;
    private static Method $method_getTotalNumberOfSeries_13;
    private static Method $method_isFormatNumericColumnsInPage_14;
    private static Method $method_isRecreateFilterResults_15;
    private static Method $method_prepareSortedResults_16;
    private static Method $method_removeFilter_17;
    private static Method $method_renameFilter_18;
    private static Method $method_retrieveFilterPage_19;
    private static Method $method_setAndValidateResultsLocaleName_20;
    private static Method $method_setDisplayOnlyVariables_21;
    private static Method $method_setFilterMap_22;
    private static Method $method_setFormatNumericColumnsInPage_23;
    private static Method $method_setLastServedFilterName_24;
    private static Method $method_setLastServedPageNumber_25;
    private static Method $method_setMissingByValueStatus_26;
    private static Method $method_setRecreateFilterResults_27;
    private static Method $method_setResultPageSize_28;
    private static Method $method_setTotalNumberOfSeries_29;
    
    // lazily loaded classes used to look up the remote methods
    static Class class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi;
    static Class class$com$sas$apps$session$RemoteSession;
    static Class class$com$sas$analytics$forecasting$filter$ServerSideFilter;
    static Class class$com$sas$apps$session$RemoteEventBroadcaster;
    /**
     * Array types are loaded by their binary names, such as "[Ljava.lang.String;", because
     * Class.forName needs that form for arrays.
     */
    static Class array$Ljava$lang$String;
    static Class class$java$lang$String;
    static Class class$java$util$List;
    /**
     * Integer[] is kept apart from int[] because retrieveFilterPage declares an array of boxed
     * Integer values. getMethod matches parameter types exactly, with no widening or boxing.
     */
    static Class array$Ljava$lang$Integer;
    static Class class$java$util$Map;
    
    /**
     * Resolution happens while the class initializes. If any method name or parameter list here
     * stops matching the interfaces, getMethod throws NoSuchMethodException and the class fails to
     * initialize. Every later attempt to use the stub in the same class loader then fails with
     * NoClassDefFoundError.
     */
    static
    {
        try
        {
            // Each operand reads the cache field first and only calls loadClass, storing the
            // result, while the field is still null. A type named several times in one lookup is
            // therefore loaded once.
            $method_addFilter_0 = ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi != null ? class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi : ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi = loadClass( "com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi" ) ) ).getMethod( "addFilter", new Class [] { class$com$sas$apps$session$RemoteSession != null ? class$com$sas$apps$session$RemoteSession : ( class$com$sas$apps$session$RemoteSession = loadClass( "com.ralnoro.apps.session.RemoteSession" ) ), class$com$sas$analytics$forecasting$filter$ServerSideFilter != null ? class$com$sas$analytics$forecasting$filter$ServerSideFilter : ( class$com$sas$analytics$forecasting$filter$ServerSideFilter = loadClass( "com.ralnoro.analytics.forecasting.filter.ServerSideFilter" ) ) } );
            // The listener methods are looked up on RemoteEventBroadcaster, not on
            // RemoteFilterProcessorRmi. Whichever interface is named here must declare or inherit
            // addRemoteListener, or class initialization fails.
            $method_addRemoteListener_1 = ( class$com$sas$apps$session$RemoteEventBroadcaster != null ? class$com$sas$apps$session$RemoteEventBroadcaster : ( class$com$sas$apps$session$RemoteEventBroadcaster = loadClass( "com.ralnoro.apps.session.RemoteEventBroadcaster" ) ) ).getMethod( "addRemoteListener", new Class [] { class$com$sas$apps$session$RemoteSession != null ? class$com$sas$apps$session$RemoteSession : ( class$com$sas$apps$session$RemoteSession = loadClass( "com.ralnoro.apps.session.RemoteSession" ) ) } );
            $method_deleteRemoteListener_2 = ( class$com$sas$apps$session$RemoteEventBroadcaster != null ? class$com$sas$apps$session$RemoteEventBroadcaster : ( class$com$sas$apps$session$RemoteEventBroadcaster = loadClass( "com.ralnoro.apps.session.RemoteEventBroadcaster" ) ) ).getMethod( "deleteRemoteListener", new Class [] { class$com$sas$apps$session$RemoteSession != null ? class$com$sas$apps$session$RemoteSession : ( class$com$sas$apps$session$RemoteSession = loadClass( "com.ralnoro.apps.session.RemoteSession" ) ) } );
            // An empty Class array selects the method with no parameters. All getters below use
            // this form.
            $method_getDisplayOnlyVariables_3 = ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi != null ? class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi : ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi = loadClass( "com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi" ) ) ).getMethod( "getDisplayOnlyVariables", new Class [] {} );
            $method_getFilterMap_4 = ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi != null ? class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi : ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi = loadClass( "com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi" ) ) ).getMethod( "getFilterMap", new Class [] {} );
            $method_getLastServedFilterName_5 = ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi != null ? class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi : ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi = loadClass( "com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi" ) ) ).getMethod( "getLastServedFilterName", new Class [] {} );
            $method_getLastServedPageNumber_6 = ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi != null ? class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi : ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi = loadClass( "com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi" ) ) ).getMethod( "getLastServedPageNumber", new Class [] {} );
            $method_getMissingByValueStatus_7 = ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi != null ? class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi : ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi = loadClass( "com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi" ) ) ).getMethod( "getMissingByValueStatus", new Class [] {} );
            // Parameter types are listed in declaration order: the session, the String[] of
            // variables, then two Strings. Dropping or reordering an entry makes getMethod miss
            // the method.
            $method_getNobsForDataset_8 = ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi != null ? class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi : ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi = loadClass( "com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi" ) ) ).getMethod( "getNobsForDataset", new Class [] { class$com$sas$apps$session$RemoteSession != null ? class$com$sas$apps$session$RemoteSession : ( class$com$sas$apps$session$RemoteSession = loadClass( "com.ralnoro.apps.session.RemoteSession" ) ), array$Ljava$lang$String != null ? array$Ljava$lang$String : ( array$Ljava$lang$String = loadClass( "[Ljava.lang.String;" ) ), class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass( "java.lang.String" ) ), class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass( "java.lang.String" ) ) } );
            $method_getResultPageSize_9 = ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi != null ? class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi : ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi = loadClass( "com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi" ) ) ).getMethod( "getResultPageSize", new Class [] {} );
            $method_getResultsLocaleName_10 = ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi != null ? class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi : ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi = loadClass( "com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi" ) ) ).getMethod( "getResultsLocaleName", new Class [] {} );
            $method_getResultsLocaleStatus_11 = ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi != null ? class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi : ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi = loadClass( "com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi" ) ) ).getMethod( "getResultsLocaleStatus", new Class [] {} );
            $method_getSortedDatasetVars_12 = ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi != null ? class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi : ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi = loadClass( "com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi" ) ) ).getMethod( "getSortedDatasetVars", new Class [] { class$com$sas$apps$session$RemoteSession != null ? class$com$sas$apps$session$RemoteSession : ( class$com$sas$apps$session$RemoteSession = loadClass( "com.ralnoro.apps.session.RemoteSession" ) ), class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass( "java.lang.String" ) ) } );
            $method_getTotalNumberOfSeries_13 = ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi != null ? class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi : ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi = loadClass( "com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi" ) ) ).getMethod( "getTotalNumberOfSeries", new Class [] {} );
            $method_isFormatNumericColumnsInPage_14 = ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi != null ? class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi : ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi = loadClass( "com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi" ) ) ).getMethod( "isFormatNumericColumnsInPage", new Class [] {} );
            $method_isRecreateFilterResults_15 = ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi != null ? class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi : ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi = loadClass( "com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi" ) ) ).getMethod( "isRecreateFilterResults", new Class [] {} );
            $method_prepareSortedResults_16 = ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi != null ? class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi : ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi = loadClass( "com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi" ) ) ).getMethod( "prepareSortedResults", new Class [] { class$com$sas$apps$session$RemoteSession != null ? class$com$sas$apps$session$RemoteSession : ( class$com$sas$apps$session$RemoteSession = loadClass( "com.ralnoro.apps.session.RemoteSession" ) ), class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass( "java.lang.String" ) ), class$java$util$List != null ? class$java$util$List : ( class$java$util$List = loadClass( "java.util.List" ) ) } );
            $method_removeFilter_17 = ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi != null ? class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi : ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi = loadClass( "com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi" ) ) ).getMethod( "removeFilter", new Class [] { class$com$sas$apps$session$RemoteSession != null ? class$com$sas$apps$session$RemoteSession : ( class$com$sas$apps$session$RemoteSession = loadClass( "com.ralnoro.apps.session.RemoteSession" ) ), class$com$sas$analytics$forecasting$filter$ServerSideFilter != null ? class$com$sas$analytics$forecasting$filter$ServerSideFilter : ( class$com$sas$analytics$forecasting$filter$ServerSideFilter = loadClass( "com.ralnoro.analytics.forecasting.filter.ServerSideFilter" ) ) } );
            $method_renameFilter_18 = ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi != null ? class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi : ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi = loadClass( "com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi" ) ) ).getMethod( "renameFilter", new Class [] { class$com$sas$apps$session$RemoteSession != null ? class$com$sas$apps$session$RemoteSession : ( class$com$sas$apps$session$RemoteSession = loadClass( "com.ralnoro.apps.session.RemoteSession" ) ), class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass( "java.lang.String" ) ), class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass( "java.lang.String" ) ) } );
            // Primitive parameters are named by Boolean.TYPE and Integer.TYPE, not by the wrapper
            // classes. The call site still boxes them because invoke takes an Object array.
            $method_retrieveFilterPage_19 = ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi != null ? class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi : ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi = loadClass( "com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi" ) ) ).getMethod( "retrieveFilterPage", new Class [] { class$com$sas$apps$session$RemoteSession != null ? class$com$sas$apps$session$RemoteSession : ( class$com$sas$apps$session$RemoteSession = loadClass( "com.ralnoro.apps.session.RemoteSession" ) ), class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass( "java.lang.String" ) ), array$Ljava$lang$String != null ? array$Ljava$lang$String : ( array$Ljava$lang$String = loadClass( "[Ljava.lang.String;" ) ), array$Ljava$lang$Integer != null ? array$Ljava$lang$Integer : ( array$Ljava$lang$Integer = loadClass( "[Ljava.lang.Integer;" ) ), Boolean.TYPE, Integer.TYPE, Boolean.TYPE } );
            $method_setAndValidateResultsLocaleName_20 = ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi != null ? class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi : ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi = loadClass( "com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi" ) ) ).getMethod( "setAndValidateResultsLocaleName", new Class [] { class$com$sas$apps$session$RemoteSession != null ? class$com$sas$apps$session$RemoteSession : ( class$com$sas$apps$session$RemoteSession = loadClass( "com.ralnoro.apps.session.RemoteSession" ) ), class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass( "java.lang.String" ) ) } );
            $method_setDisplayOnlyVariables_21 = ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi != null ? class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi : ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi = loadClass( "com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi" ) ) ).getMethod( "setDisplayOnlyVariables", new Class [] { class$java$util$Map != null ? class$java$util$Map : ( class$java$util$Map = loadClass( "java.util.Map" ) ) } );
            $method_setFilterMap_22 = ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi != null ? class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi : ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi = loadClass( "com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi" ) ) ).getMethod( "setFilterMap", new Class [] { class$java$util$Map != null ? class$java$util$Map : ( class$java$util$Map = loadClass( "java.util.Map" ) ) } );
            $method_setFormatNumericColumnsInPage_23 = ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi != null ? class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi : ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi = loadClass( "com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi" ) ) ).getMethod( "setFormatNumericColumnsInPage", new Class [] { Boolean.TYPE } );
            $method_setLastServedFilterName_24 = ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi != null ? class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi : ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi = loadClass( "com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi" ) ) ).getMethod( "setLastServedFilterName", new Class [] { class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass( "java.lang.String" ) ) } );
            // The page number is declared as a double, so Double.TYPE is used. A lookup with
            // Integer.TYPE would not match.
            $method_setLastServedPageNumber_25 = ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi != null ? class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi : ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi = loadClass( "com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi" ) ) ).getMethod( "setLastServedPageNumber", new Class [] { Double.TYPE } );
            $method_setMissingByValueStatus_26 = ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi != null ? class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi : ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi = loadClass( "com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi" ) ) ).getMethod( "setMissingByValueStatus", new Class [] { Integer.TYPE } );
            $method_setRecreateFilterResults_27 = ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi != null ? class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi : ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi = loadClass( "com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi" ) ) ).getMethod( "setRecreateFilterResults", new Class [] { Boolean.TYPE } );
            $method_setResultPageSize_28 = ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi != null ? class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi : ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi = loadClass( "com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi" ) ) ).getMethod( "setResultPageSize", new Class [] { Integer.TYPE } );
            // The series total is likewise a double rather than an integer count.
            $method_setTotalNumberOfSeries_29 = ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi != null ? class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi : ( class$com$sas$analytics$forecasting$rmi$filter$RemoteFilterProcessorRmi = loadClass( "com.ralnoro.analytics.forecasting.rmi.filter.RemoteFilterProcessorRmi" ) ) ).getMethod( "setTotalNumberOfSeries", new Class [] { Double.TYPE } );
        }
        catch ( NoSuchMethodException e )
        {
            // Being an Error, this propagates out of the static initializer as is and is not
            // wrapped in ExceptionInInitializerError. The NoSuchMethodException is not attached as
            // its cause.
            throw new NoSuchMethodError( "stub class initialization failed" );
        }
    }
    
    // constructors
    public RemoteFilterProcessorRmiImpl_Stub( RemoteRef ref )
    {
        // The reference holds how to reach the exported server object. The inherited ref field
        // that every method below calls through is this value.
        super( ref );
    }
    
    // methods from remote interfaces
    // implementation of addFilter(RemoteSession, ServerSideFilter)
    /**
      * <p>Adds a filter to the filter map.
      *
      * @param theRemoteSession The current user session.
      * @param theFilter The filter to add.
      *
      * @throws RemoteException Thrown whenever there is a problem 
      * completing the transaction. The exception will specify the problem as 
      * a message and, if available, will also present the error code coming 
      * from the SAS server.
      */
    public void addFilter( RemoteSession theRemoteSession, ServerSideFilter theFilter )
        throws RemoteException
    {
        try
        {
            // The long argument is the method hash that the RMI runtime uses to pick the method on
            // the server. It is tied to the method name and parameter types, so it has to change
            // whenever that signature changes. It must also match what the exported server object
            // expects, or the call fails. ServerSideFilter has to be Serializable or Remote,
            // otherwise marshalling fails before the server is reached.
            ref.invoke( this, $method_addFilter_0, new Object [] { theRemoteSession, theFilter }, 460880732983998477L );
        }
        catch ( RuntimeException e )
        {
            // Unchecked exceptions pass through unchanged. This includes ones thrown by the server
            // method and rethrown on this side, and ClassCastException or NullPointerException
            // from the reply conversion.
            throw e;
        }
        catch ( RemoteException e )
        {
            // This clause has to stay ahead of the general Exception clause. Otherwise a
            // RemoteException, including subclasses raised by the transport, would be wrapped a
            // second time in UnexpectedException.
            throw e;
        }
        catch ( Exception e )
        {
            // Any other checked exception is not declared by the interface method. It is therefore
            // wrapped in UnexpectedException, which is a RemoteException subclass that callers
            // already have to handle.
            throw new UnexpectedException( "undeclared checked exception", e );
        }
    }
    
    // implementation of addRemoteListener(RemoteSession)
    /**
     * <p>
     * Registers a listener with the broadcaster.
     * 
     * @param thePersistentSession the persistent session through which 
     * interaction with the client should take place.
     *
     * @throws RemoteException Thrown whenever there is a problem 
     * completing the transaction. The exception will specify the 
     * problem as a message and, if available, will also present the error 
     * code coming from the SAS server.
     */
    public void addRemoteListener( RemoteSession thePersistentSession )
        throws RemoteException
    {
        try
        {
            // Void remote methods ignore the value returned by invoke. Only failures, reported as
            // exceptions, reach the caller.
            ref.invoke( this, $method_addRemoteListener_1, new Object [] { thePersistentSession }, -8818361944472831534L );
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
    
    /**
     * <p> Allows to easily load a class with the given name
     * 
     * 
     * @param name the class's name
     * 
     * @return the loaded class
     */
    static java.lang.Class loadClass( String name )
    {
        try
        {
            // Class.forName(String) resolves the name through the class loader that defined this
            // class.
            return java.lang.Class.forName( name );
        }
        catch ( ClassNotFoundException ex )
        {
            // Expressions inside the static initializer cannot let the checked
            // ClassNotFoundException escape. It is turned into the unchecked NoClassDefFoundError
            // instead, and only the message is carried over.
            throw new NoClassDefFoundError( ex.getMessage() );
        }
    }
    
    // implementation of deleteRemoteListener(RemoteSession)
    /**
     * <p>
     * Removes a listener from the broadcaster.
     * 
     * @param thePersistentSession the persistent session through which interaction 
     * with the client should take place.
     *
     * @throws RemoteException Thrown whenever there is a problem 
     * completing the transaction. The exception will specify the 
     * problem as a message and, if available, will also present the error 
     * code coming from the SAS server.
     */
    public void deleteRemoteListener( RemoteSession thePersistentSession )
        throws RemoteException
    {
        try
        {
            // Arguments reach the server in array order, which has to match the Class array used
            // when this method was resolved.
            ref.invoke( this, $method_deleteRemoteListener_2, new Object [] { thePersistentSession }, -598305353873503045L );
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
    
    // implementation of getDisplayOnlyVariables()
    /**
      * <p>Returns the display-only variables.
      *
      * @throws RemoteException Thrown whenever there is a problem 
      * completing the transaction. The exception will specify the 
      * problem as a message and, if available, will also present the error 
      * code coming from the SAS server.
      */
    public Map getDisplayOnlyVariables()
        throws RemoteException
    {
        try
        {
            // A null argument array tells invoke that the method takes no parameters.
            Object $result = ref.invoke( this, $method_getDisplayOnlyVariables_3, null, -1192754040671567592L );
            // The cast checks only that the reply is a Map. Key and value types are not checked
            // here, so a wrong element type shows up later, at the point of use.
            return (Map) $result;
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
    
    // implementation of getFilterMap()
    /**
      * <p>Returns the filters hash map.
      *
      * @throws RemoteException Thrown whenever there is a problem 
      * completing the transaction. The exception will specify the 
      * problem as a message and, if available, will also present the error 
      * code coming from the SAS server.
      */
    public Map getFilterMap()
        throws RemoteException
    {
        try
        {
            Object $result = ref.invoke( this, $method_getFilterMap_4, null, 7286973152656827661L );
            return (Map) $result;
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
    
    // implementation of getLastServedFilterName()
    /**
      * <p>The name of the last filter for which results were served.
      *
      * @throws RemoteException Thrown whenever there is a problem 
      * completing the transaction. The exception will specify the 
      * problem as a message and, if available, will also present the error 
      * code coming from the SAS server.
      */
    public String getLastServedFilterName()
        throws RemoteException
    {
        try
        {
            Object $result = ref.invoke( this, $method_getLastServedFilterName_5, null, 2264157913637369819L );
            return (String) $result;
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
    
    // implementation of getLastServedPageNumber()
    /**
      * <p>The last results page served to the client. 
      * 
      *
      * @throws RemoteException Thrown whenever there is a problem 
      * completing the transaction. The exception will specify the 
      * problem as a message and, if available, will also present the error 
      * code coming from the SAS server.
      */
    public double getLastServedPageNumber()
        throws RemoteException
    {
        try
        {
            Object $result = ref.invoke( this, $method_getLastServedPageNumber_6, null, 3818074656726088351L );
            // The reply arrives boxed as a Double. A null reply would throw NullPointerException
            // here, and a reply of another type would throw ClassCastException. Both pass through
            // the RuntimeException clause unchanged.
            return ( (Double) $result ).doubleValue();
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
    
    // implementation of getMissingByValueStatus()
    /**
      * <p>The missings by value setting.
      *
      * @throws RemoteException Thrown whenever there is a problem 
      * completing the transaction. The exception will specify the 
      * problem as a message and, if available, will also present the error 
      * code coming from the SAS server.
      */
    public int getMissingByValueStatus()
        throws RemoteException
    {
        try
        {
            Object $result = ref.invoke( this, $method_getMissingByValueStatus_7, null, 4757102114549990737L );
            // The same unboxing rule applies to int: the reply must be a non-null Integer.
            return ( (Integer) $result ).intValue();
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
    
    // implementation of getNobsForDataset(RemoteSession, String[], String, String)
    /**
      * <p>Returns the number of observations on the server, for the selected
      * variables.
      *
      * @param theRemoteSession The current user session.
      * @param theDatasetVars The variables based on which the number of
      * observations on the server will be computed.
      * @param theTimeIdVar The time ID variables passed as a string. 
      * @param theDatasetLibref The libname to which the data was written
      *                         while processing.      
      *
      * @throws RemoteException Thrown whenever there is a problem 
      * completing the transaction. The exception will specify the 
      * problem as a message and, if available, will also present the error 
      * code coming from the SAS server.
      */
    public double getNobsForDataset( RemoteSession theRemoteSession, String [] theDatasetVars, String theTimeIdVar, String theDatasetLibref )
        throws RemoteException
    {
        try
        {
            // The order here must match the lookup: session, variables, time ID variable, libref.
            // The last two are both Strings, so swapping them still compiles and sends.
            Object $result = ref.invoke( this, $method_getNobsForDataset_8, new Object [] { theRemoteSession, theDatasetVars, theTimeIdVar, theDatasetLibref }, 5842014513466175022L );
            // The observation count is typed as a double. Whole numbers above 2^53 can no longer
            // be held exactly.
            return ( (Double) $result ).doubleValue();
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
    
    // implementation of getResultPageSize()
    /**
      * <p>Returns the size of the result page to use.
      *
      * @throws RemoteException Thrown whenever there is a problem 
      * completing the transaction. The exception will specify the 
      * problem as a message and, if available, will also present the error 
      * code coming from the SAS server.
      */
    public int getResultPageSize()
        throws RemoteException
    {
        try
        {
            Object $result = ref.invoke( this, $method_getResultPageSize_9, null, 6053498522084031205L );
            return ( (Integer) $result ).intValue();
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
    
    // implementation of getResultsLocaleName()
    /**
      * <p>Returns the name of the server's SASLANGUAGE option to 
      * use when running the processes that generate results.
      *
      * @throws RemoteException Thrown whenever there is a problem 
      * completing the transaction. The exception will specify the 
      * problem as a message and, if available, will also present the error 
      * code coming from the SAS server.
      */
    public String getResultsLocaleName()
        throws RemoteException
    {
        try
        {
            Object $result = ref.invoke( this, $method_getResultsLocaleName_10, null, 4390321162069455518L );
            return (String) $result;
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
    
    // implementation of getResultsLocaleStatus()
    /**
      * <p>Returns the status of the results' SASLANGUAGE. 
      *
      * @throws RemoteException Thrown whenever there is a problem 
      * completing the transaction. The exception will specify the 
      * problem as a message and, if available, will also present the error 
      * code coming from the SAS server.
      */
    public int getResultsLocaleStatus()
        throws RemoteException
    {
        try
        {
            Object $result = ref.invoke( this, $method_getResultsLocaleStatus_11, null, 8445189964745996289L );
            return ( (Integer) $result ).intValue();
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
    
    // implementation of getSortedDatasetVars(RemoteSession, String)
    /**
      *<p>Returns a sorted set of variable names existing on a remote dataset
      *passed as a parameter.
      *
      * @param theRemoteSession The current user session.
      * @param theDatasetName The remote dataset for which to retrieve the
      * columns.
      *
      * @throws RemoteException Thrown whenever there is a problem 
      * completing the transaction. The exception will specify the 
      * problem as a message and, if available, will also present the error 
      * code coming from the SAS server.
      */
    public Set getSortedDatasetVars( RemoteSession theRemoteSession, String theDatasetName )
        throws RemoteException
    {
        try
        {
            // The cast checks only for Set. Iteration order is whatever the Set implementation
            // returned by the server gives.
            Object $result = ref.invoke( this, $method_getSortedDatasetVars_12, new Object [] { theRemoteSession, theDatasetName }, 3516968902779678952L );
            return (Set) $result;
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
    
    // implementation of getTotalNumberOfSeries()
    /**
      * <p>Returns the total number of forecast series. 
      *
      * @throws RemoteException Thrown whenever there is a problem 
      * completing the transaction. The exception will specify the 
      * problem as a message and, if available, will also present the error 
      * code coming from the SAS server.
      */
    public double getTotalNumberOfSeries()
        throws RemoteException
    {
        try
        {
            Object $result = ref.invoke( this, $method_getTotalNumberOfSeries_13, null, 4970731755220220813L );
            // The series total also comes back as a boxed Double and must not be null.
            return ( (Double) $result ).doubleValue();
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
    
    // implementation of isFormatNumericColumnsInPage()
    /**
      * <p>Returns the format numeric columns in page mode flag
      * @return flag formatNumericColumnsInPage.
      *
      * @throws RemoteException Thrown whenever there is a problem 
      * completing the transaction. The exception will specify the 
      * problem as a message and, if available, will also present the error 
      * code coming from the SAS server.
      */
    public boolean isFormatNumericColumnsInPage()
        throws RemoteException
    {
        try
        {
            Object $result = ref.invoke( this, $method_isFormatNumericColumnsInPage_14, null, -1226516492480165152L );
            // Boolean replies are unboxed the same way; a null reply throws NullPointerException.
            return ( (Boolean) $result ).booleanValue();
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
    
    // implementation of isRecreateFilterResults()
    /**
      * <p>Returns the flag that is set to true if results for all filter
      * conditions have to be recalculated.
      *@return boolean A boolean that specifies whether or not results for all filter conditions have to be recalculated.
      *
      * @throws RemoteException Thrown whenever there is a problem 
      * completing the transaction. The exception will specify the 
      * problem as a message and, if available, will also present the error 
      * code coming from the SAS server.
      */
    public boolean isRecreateFilterResults()
        throws RemoteException
    {
        try
        {
            Object $result = ref.invoke( this, $method_isRecreateFilterResults_15, null, -5858462532999669798L );
            return ( (Boolean) $result ).booleanValue();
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
    
    // implementation of prepareSortedResults(RemoteSession, String, List)
    /**
      * <p>Prepares the sorted results to be returned.
      *
      * @param theRemoteSession The user session to be used.
      * @param theCollation The collation to use when sorting.
      * @param theResultsList The list of results that will be sorted.
      *
      * @return The sorted list of results that will be served to the client.
      * 
      * @throws RemoteException Thrown whenever there is a problem 
      * completing the transaction. The exception will specify the 
      * problem as a message and, if available, will also present the error 
      * code coming from the SAS server.
      */
    public List prepareSortedResults( RemoteSession theRemoteSession, String theCollation, List theResultsList )
        throws RemoteException
    {
        try
        {
            // The sorted list is the return value, so callers use the returned List rather than
            // theResultsList.
            Object $result = ref.invoke( this, $method_prepareSortedResults_16, new Object [] { theRemoteSession, theCollation, theResultsList }, -7825859930355712520L );
            // A null reply casts to null without error and is returned to the caller as is.
            return (List) $result;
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
    
    // implementation of removeFilter(RemoteSession, ServerSideFilter)
    /**
      * <p>Removes a filter from the filters table.
      *
      * @param theRemoteSession The user session to be used.
      * @param theFilter The filter that will be removed.
      * 
      * @throws RemoteException Thrown whenever there is a problem 
      * completing the transaction. The exception will specify the 
      * problem as a message and, if available, will also present the error 
      * code coming from the SAS server.
      */
    public void removeFilter( RemoteSession theRemoteSession, ServerSideFilter theFilter )
        throws RemoteException
    {
        try
        {
            // The whole ServerSideFilter object is sent, not just its name, so the same
            // marshalling rule as for addFilter applies.
            ref.invoke( this, $method_removeFilter_17, new Object [] { theRemoteSession, theFilter }, 4387668885478868374L );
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
    
    // implementation of renameFilter(RemoteSession, String, String)
    /**
      * <p>Used only to rename a filter, without affecting the order of the
      * filters in the filter map.
      *
      * @param theRemoteSession The current user session.
      * @param oldKey The Id of the filter whose name will be changed.
      * 
      * @param newKey The new Id of the filter whose name will be changed.
      * @throws RemoteException Thrown whenever there is a problem 
      * completing the transaction. The exception will specify the 
      * problem as a message and, if available, will also present the error 
      * code coming from the SAS server.
      */
    public void renameFilter( RemoteSession theRemoteSession, String oldKey, String newKey )
        throws RemoteException
    {
        try
        {
            // oldKey comes before newKey both here and in the getMethod lookup. Both are Strings,
            // so swapping them at a call site still compiles and still resolves, but the rename
            // runs the other way.
            ref.invoke( this, $method_renameFilter_18, new Object [] { theRemoteSession, oldKey, newKey }, 4405574493780943770L );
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
    
    // implementation of retrieveFilterPage(RemoteSession, String, String[], Integer[], boolean, int, boolean)
    /**
      * <p>Retrieves the page data and statistics, based on the calling
      * parameters.
      *
      * @param theRemoteSession The user session to be used.
      * @param theFilterName The Id of the filter to be used.
      * @param theComparisonList A String array of operators used for
      * performing comparisons on results.
      * @param theColumnValues An Integer array of values used for performing
      * comparisons on results.
      * @param sasCollation A boolean flag passed to the server with the request.
      * @param theResultPageSize The results page size to be used.
      * @param isTotalsPage A boolean flag which indicates whether totals needs
      * to be recomputed in order to calculate the progress bar.
      *
      * @throws RemoteException Thrown whenever there is a problem 
      * completing the transaction. The exception will specify the 
      * problem as a message and, if available, will also present the error 
      * code coming from the SAS server.
      */
    public FilterResultsRmi retrieveFilterPage( RemoteSession theRemoteSession, String theFilterName, String [] theComparisonList, Integer [] theColumnValues, boolean sasCollation, int theResultPageSize, boolean isTotalsPage )
        throws RemoteException
    {
        try
        {
            // The two booleans and the page size are boxed to fill the Boolean.TYPE and
            // Integer.TYPE slots used in the lookup. The array is positional: sasCollation, then
            // theResultPageSize, then isTotalsPage. Swapping the two boolean arguments would still
            // compile and send.
            Object $result = ref.invoke( this, $method_retrieveFilterPage_19, new Object [] { theRemoteSession, theFilterName, theComparisonList, theColumnValues, Boolean.valueOf( sasCollation ), new Integer( theResultPageSize ), Boolean.valueOf( isTotalsPage ) }, -1905503197057352087L );
            // The reply must be a FilterResultsRmi. Any other type ends in ClassCastException,
            // which passes through as a RuntimeException.
            return (FilterResultsRmi) $result;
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
    
    // implementation of setAndValidateResultsLocaleName(RemoteSession, String)
    /**
      * <p>Sets the name of the server's SASLANGUAGE option to use when 
      * running the filter-related processes.
      *
      * @param theRemoteSession The current user session.
      * @param theLocaleName The SAS language to use.
      *
      * @throws RemoteException Thrown whenever there is a problem 
      * completing the transaction. The exception will specify the 
      * problem as a message and, if available, will also present the error 
      * code coming from the SAS server.
      */
    public Object [] setAndValidateResultsLocaleName( RemoteSession theRemoteSession, String theLocaleName )
        throws RemoteException
    {
        try
        {
            // The locale name and session are sent together, so the returned array reflects the
            // server's handling of this particular name.
            Object $result = ref.invoke( this, $method_setAndValidateResultsLocaleName_20, new Object [] { theRemoteSession, theLocaleName }, -3711696480939887364L );
            // The cast succeeds for any array of references, so the element layout of the returned
            // array is set by the server side alone.
            return (Object []) $result;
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
    
    // implementation of setDisplayOnlyVariables(Map)
    /**
      * <p>Sets the display-only variables.
      *
      * @param theDisplayOnlyVariables The display-only variables.
      * @throws RemoteException Thrown whenever there is a problem 
      * completing the transaction. The exception will specify the 
      * problem as a message and, if available, will also present the error 
      * code coming from the SAS server.
      */
    public void setDisplayOnlyVariables( Map theDisplayOnlyVariables )
        throws RemoteException
    {
        try
        {
            // Map arguments are marshalled with their contents, so every key and value has to be
            // Serializable or Remote, or the call fails before reaching the server.
            ref.invoke( this, $method_setDisplayOnlyVariables_21, new Object [] { theDisplayOnlyVariables }, 2730734722573907031L );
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
    
    // implementation of setFilterMap(Map)
    /**
      * <p>Sets the filters hash map.
      *
      * @param theFilterMap The Map that will hold all the filters.
      * @throws RemoteException Thrown whenever there is a problem 
      * completing the transaction. The exception will specify the 
      * problem as a message and, if available, will also present the error 
      * code coming from the SAS server.
      */
    public void setFilterMap( Map theFilterMap )
        throws RemoteException
    {
        try
        {
            // The same marshalling rule applies to the filter map and every filter it holds.
            ref.invoke( this, $method_setFilterMap_22, new Object [] { theFilterMap }, 7610799663989663772L );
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
    
    // implementation of setFormatNumericColumnsInPage(boolean)
    /**
      * <p>Sets/resets the formatNumericColumnsInPage flag.
      *
      * @param theFormatNumericColumnsInPage The new value of the
      * formatNumericColumnsInPage flag.
      *
      * @throws RemoteException Thrown whenever there is a problem 
      * completing the transaction. The exception will specify the 
      * problem as a message and, if available, will also present the error 
      * code coming from the SAS server.
      */
    public void setFormatNumericColumnsInPage( boolean theFormatNumericColumnsInPage )
        throws RemoteException
    {
        try
        {
            // Boolean.valueOf returns one of the two shared Boolean instances instead of
            // allocating a new one.
            ref.invoke( this, $method_setFormatNumericColumnsInPage_23, new Object [] { Boolean.valueOf( theFormatNumericColumnsInPage ) }, 4559825496436464967L );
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
    
    // implementation of setLastServedFilterName(String)
    /**
      * <p>The name of the last filter for which results were served.
      *
      * @param theLastServedFilterName The name of the last filter for which
      * results were served.
      *
      * @throws RemoteException Thrown whenever there is a problem 
      * completing the transaction. The exception will specify the 
      * problem as a message and, if available, will also present the error 
      * code coming from the SAS server.
      */
    public void setLastServedFilterName( String theLastServedFilterName )
        throws RemoteException
    {
        try
        {
            // A null name is sent as null; this side does not check the argument.
            ref.invoke( this, $method_setLastServedFilterName_24, new Object [] { theLastServedFilterName }, -7587994465572853888L );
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
    
    // implementation of setLastServedPageNumber(double)
    /**
      * <p>Sets the last results page served to the client.
      *
      * @param theLastServedPageNumber The last results page served to the
      * client.
      *
      * @throws RemoteException Thrown whenever there is a problem 
      * completing the transaction. The exception will specify the 
      * problem as a message and, if available, will also present the error 
      * code coming from the SAS server.
      */
    public void setLastServedPageNumber( double theLastServedPageNumber )
        throws RemoteException
    {
        try
        {
            // The double is boxed so it fits the Object array, and it arrives on the server
            // unboxed to the Double.TYPE parameter.
            ref.invoke( this, $method_setLastServedPageNumber_25, new Object [] { new Double( theLastServedPageNumber ) }, 5309890561604758875L );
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
    
    // implementation of setMissingByValueStatus(int)
    /**
      * <p>Sets the missings-by-value setting.
      *
      * @param theMissingByValueStatus The missings-by-value setting.
      *
      * @throws RemoteException Thrown whenever there is a problem 
      * completing the transaction. The exception will specify the 
      * problem as a message and, if available, will also present the error 
      * code coming from the SAS server.
      */
    public void setMissingByValueStatus( int theMissingByValueStatus )
        throws RemoteException
    {
        try
        {
            // The status is sent as given; no range check happens on this side.
            ref.invoke( this, $method_setMissingByValueStatus_26, new Object [] { new Integer( theMissingByValueStatus ) }, 1854782536944530769L );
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
    
    // implementation of setRecreateFilterResults(boolean)
    /**
      * <p>Sets the flag that is true if results for all filter conditions have
      * to be recalculated.
      *
      * @param theRecreateFilterResults If true then results for all filter
      * conditions have to be recalculated.
      *
      * @throws RemoteException Thrown whenever there is a problem 
      * completing the transaction. The exception will specify the 
      * problem as a message and, if available, will also present the error 
      * code coming from the SAS server.
      */
    public void setRecreateFilterResults( boolean theRecreateFilterResults )
        throws RemoteException
    {
        try
        {
            ref.invoke( this, $method_setRecreateFilterResults_27, new Object [] { Boolean.valueOf( theRecreateFilterResults ) }, -984385844431652409L );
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
    
    // implementation of setResultPageSize(int)
    /**
      * <p>Sets the size of the result page to use.
      *
      * @param theResultPageSize The size of the result page to use.
      *
      * @throws RemoteException Thrown whenever there is a problem 
      * completing the transaction. The exception will specify the 
      * problem as a message and, if available, will also present the error 
      * code coming from the SAS server.
      */
    public void setResultPageSize( int theResultPageSize )
        throws RemoteException
    {
        try
        {
            // The page size is not range-checked here, so zero or a negative value is sent
            // unchanged.
            ref.invoke( this, $method_setResultPageSize_28, new Object [] { new Integer( theResultPageSize ) }, -1490402389440570808L );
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
    
    // implementation of setTotalNumberOfSeries(double)
    /**
      * <p>Sets the total number of forecast series.
      *
      * @param theTotalNumberOfSeries The total number of forecast series.
      *
      * @throws RemoteException Thrown whenever there is a problem 
      * completing the transaction. The exception will specify the 
      * problem as a message and, if available, will also present the error 
      * code coming from the SAS server.
      */
    public void setTotalNumberOfSeries( double theTotalNumberOfSeries )
        throws RemoteException
    {
        try
        {
            // The total is sent as a double with no conversion or rounding.
            ref.invoke( this, $method_setTotalNumberOfSeries_29, new Object [] { new Double( theTotalNumberOfSeries ) }, -2718524731753765135L );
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
}
