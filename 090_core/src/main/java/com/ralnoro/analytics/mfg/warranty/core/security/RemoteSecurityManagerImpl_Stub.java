/*
 * Forwards each call on the remote security manager interface to a server-side object over Java
 * RMI, acting as the client's proxy for it. The static initializer resolves one reflective Method
 * per remote operation when the class loads. Each public method then packs its arguments into an
 * Object array, boxing any primitives. It passes that array, the Method and a fixed long hash to
 * the inherited RemoteRef's invoke, then casts the returned Object back to its declared type. The
 * static Method fields are written once during class initialization and only read afterwards, so
 * all instances share them, while the RemoteRef given to the constructor is the only per-instance
 * state.
 */
package com.ralnoro.analytics.mfg.warranty.core.security;

/**
 * Extends RemoteStub to inherit the ref field that carries every call. The lookups below resolve
 * the two listener methods against RemoteEventBroadcaster and all the others against
 * RemoteSecurityManagerInterface, so both types must keep those public signatures or this class
 * cannot load.
 */
public final class RemoteSecurityManagerImpl_Stub
    extends java.rmi.server.RemoteStub
    implements com.ralnoro.analytics.mfg.warranty.coreapi.security.client.RemoteSecurityManagerInterface, java.rmi.Remote
{
    /**
     * Stubs travel between JVMs by serialization, so the receiving side compares this value with
     * its own copy of the class; changing it on only one side makes the stub fail to deserialize
     * there.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Each field holds the Method that names one remote operation for RemoteRef.invoke. The
     * numeric suffix keeps overloads apart: getIdentitiesAndReadAccessPrivsForAnalyticReport fills
     * both slot 7 and slot 8, because the two signatures are separate operations to the runtime.
     */
    private static java.lang.reflect.Method $method_addRemoteListener_0;
    private static java.lang.reflect.Method $method_deleteRemoteListener_1;
    private static java.lang.reflect.Method $method_getApprovedLocales_2;
    private static java.lang.reflect.Method $method_getAvailableCurrencies_3;
    private static java.lang.reflect.Method $method_getDirectMembersOfGroup_4;
    private static java.lang.reflect.Method $method_getEmptyLibraryCheckPassed_5;
    private static java.lang.reflect.Method $method_getGroups_6;
    private static java.lang.reflect.Method $method_getIdentitiesAndReadAccessPrivsForAnalyticReport_7;
    private static java.lang.reflect.Method $method_getIdentitiesAndReadAccessPrivsForAnalyticReport_8;
    private static java.lang.reflect.Method $method_getIdentitiesAndReadAccessPrivsForDataSelection_9;
    private static java.lang.reflect.Method $method_getLicenseCheckPassed_10;
    private static java.lang.reflect.Method $method_getMultipleCurrencySupportFlag_11;
    private static java.lang.reflect.Method $method_getMultipleReferenceBaseCurrencyCode_12;
    private static java.lang.reflect.Method $method_getQueuingIsInitialized_13;
    private static java.lang.reflect.Method $method_getServerHasFatalErrors_14;
    private static java.lang.reflect.Method $method_getUserPrivileges_15;
    private static java.lang.reflect.Method $method_getUsers_16;
    private static java.lang.reflect.Method $method_isAnalysisRunningInJob_17;
    /**
     * Slots 18 and 19 are the one- and two-argument forms of refreshUserAttributes, and each stub
     * method must pass the field whose parameter list matches its own.
     */
    private static java.lang.reflect.Method $method_refreshUserAttributes_18;
    private static java.lang.reflect.Method $method_refreshUserAttributes_19;
    private static java.lang.reflect.Method $method_seeIfUserLoggedIntoAnotherSession_20;
    private static java.lang.reflect.Method $method_shareDataSelection_21;
    private static java.lang.reflect.Method $method_shareReport_22;
    
    static {
	// All lookups run inside one try, so a single missing or renamed method aborts initialization
	// of the whole stub rather than only the call that uses it.
	try {
	    // getMethod matches the name plus the exact parameter types and also finds inherited
	    // public methods. The Class array must list the same types, in the same order, as the
	    // interface method.
	    $method_addRemoteListener_0 = com.ralnoro.apps.session.RemoteEventBroadcaster.class.getMethod("addRemoteListener", new java.lang.Class[] {
		com.ralnoro.apps.session.RemoteSession.class
	    });
	    $method_deleteRemoteListener_1 = com.ralnoro.apps.session.RemoteEventBroadcaster.class.getMethod("deleteRemoteListener", new java.lang.Class[] {
		com.ralnoro.apps.session.RemoteSession.class
	    });
	    $method_getApprovedLocales_2 = com.ralnoro.analytics.mfg.warranty.coreapi.security.client.RemoteSecurityManagerInterface.class.getMethod("getApprovedLocales", new java.lang.Class[] {
		com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo.class
	    });
	    $method_getAvailableCurrencies_3 = com.ralnoro.analytics.mfg.warranty.coreapi.security.client.RemoteSecurityManagerInterface.class.getMethod("getAvailableCurrencies", new java.lang.Class[] {
		com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo.class
	    });
	    $method_getDirectMembersOfGroup_4 = com.ralnoro.analytics.mfg.warranty.coreapi.security.client.RemoteSecurityManagerInterface.class.getMethod("getDirectMembersOfGroup", new java.lang.Class[] {
		com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo.class, com.ralnoro.analytics.mfg.warranty.queueapi.client.IdentityInfo.class
	    });
	    // No-arg operations pass an empty Class array, which getMethod treats as an empty
	    // parameter list.
	    $method_getEmptyLibraryCheckPassed_5 = com.ralnoro.analytics.mfg.warranty.coreapi.security.client.RemoteSecurityManagerInterface.class.getMethod("getEmptyLibraryCheckPassed", new java.lang.Class[] {});
	    $method_getGroups_6 = com.ralnoro.analytics.mfg.warranty.coreapi.security.client.RemoteSecurityManagerInterface.class.getMethod("getGroups", new java.lang.Class[] {
		com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo.class
	    });
	    $method_getIdentitiesAndReadAccessPrivsForAnalyticReport_7 = com.ralnoro.analytics.mfg.warranty.coreapi.security.client.RemoteSecurityManagerInterface.class.getMethod("getIdentitiesAndReadAccessPrivsForAnalyticReport", new java.lang.Class[] {
		com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo.class
	    });
	    // Same name as slot 7 but with an extra ID parameter; getMethod picks the overload purely
	    // by this parameter list, so the two arrays must stay distinct.
	    $method_getIdentitiesAndReadAccessPrivsForAnalyticReport_8 = com.ralnoro.analytics.mfg.warranty.coreapi.security.client.RemoteSecurityManagerInterface.class.getMethod("getIdentitiesAndReadAccessPrivsForAnalyticReport", new java.lang.Class[] {
		com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo.class, com.ralnoro.analytics.mfg.warranty.coreapi.client.ID.class
	    });
	    $method_getIdentitiesAndReadAccessPrivsForDataSelection_9 = com.ralnoro.analytics.mfg.warranty.coreapi.security.client.RemoteSecurityManagerInterface.class.getMethod("getIdentitiesAndReadAccessPrivsForDataSelection", new java.lang.Class[] {
		com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo.class, com.ralnoro.analytics.mfg.warranty.coreapi.client.ID.class
	    });
	    $method_getLicenseCheckPassed_10 = com.ralnoro.analytics.mfg.warranty.coreapi.security.client.RemoteSecurityManagerInterface.class.getMethod("getLicenseCheckPassed", new java.lang.Class[] {});
	    $method_getMultipleCurrencySupportFlag_11 = com.ralnoro.analytics.mfg.warranty.coreapi.security.client.RemoteSecurityManagerInterface.class.getMethod("getMultipleCurrencySupportFlag", new java.lang.Class[] {});
	    $method_getMultipleReferenceBaseCurrencyCode_12 = com.ralnoro.analytics.mfg.warranty.coreapi.security.client.RemoteSecurityManagerInterface.class.getMethod("getMultipleReferenceBaseCurrencyCode", new java.lang.Class[] {});
	    $method_getQueuingIsInitialized_13 = com.ralnoro.analytics.mfg.warranty.coreapi.security.client.RemoteSecurityManagerInterface.class.getMethod("getQueuingIsInitialized", new java.lang.Class[] {});
	    $method_getServerHasFatalErrors_14 = com.ralnoro.analytics.mfg.warranty.coreapi.security.client.RemoteSecurityManagerInterface.class.getMethod("getServerHasFatalErrors", new java.lang.Class[] {});
	    $method_getUserPrivileges_15 = com.ralnoro.analytics.mfg.warranty.coreapi.security.client.RemoteSecurityManagerInterface.class.getMethod("getUserPrivileges", new java.lang.Class[] {
		com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo.class, java.lang.String.class
	    });
	    $method_getUsers_16 = com.ralnoro.analytics.mfg.warranty.coreapi.security.client.RemoteSecurityManagerInterface.class.getMethod("getUsers", new java.lang.Class[] {
		com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo.class
	    });
	    $method_isAnalysisRunningInJob_17 = com.ralnoro.analytics.mfg.warranty.coreapi.security.client.RemoteSecurityManagerInterface.class.getMethod("isAnalysisRunningInJob", new java.lang.Class[] {
		com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo.class, com.ralnoro.analytics.mfg.warranty.coreapi.client.ID.class
	    });
	    $method_refreshUserAttributes_18 = com.ralnoro.analytics.mfg.warranty.coreapi.security.client.RemoteSecurityManagerInterface.class.getMethod("refreshUserAttributes", new java.lang.Class[] {
		com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo.class
	    });
	    $method_refreshUserAttributes_19 = com.ralnoro.analytics.mfg.warranty.coreapi.security.client.RemoteSecurityManagerInterface.class.getMethod("refreshUserAttributes", new java.lang.Class[] {
		com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo.class, java.lang.String.class
	    });
	    // The primitive parameter is looked up with int.class, not Integer.class. The interface
	    // declares an int, and getMethod would not match the wrapper type even though the argument
	    // is boxed when the call is made.
	    $method_seeIfUserLoggedIntoAnotherSession_20 = com.ralnoro.analytics.mfg.warranty.coreapi.security.client.RemoteSecurityManagerInterface.class.getMethod("seeIfUserLoggedIntoAnotherSession", new java.lang.Class[] {
		com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo.class, int.class, java.lang.String.class
	    });
	    // boolean.class matches the primitive flag and List.class the raw list type, since
	    // getMethod compares erased declared types; shareReport below uses the identical parameter
	    // list.
	    $method_shareDataSelection_21 = com.ralnoro.analytics.mfg.warranty.coreapi.security.client.RemoteSecurityManagerInterface.class.getMethod("shareDataSelection", new java.lang.Class[] {
		com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo.class, com.ralnoro.analytics.mfg.warranty.coreapi.client.ID.class, java.util.List.class, boolean.class
	    });
	    $method_shareReport_22 = com.ralnoro.analytics.mfg.warranty.coreapi.security.client.RemoteSecurityManagerInterface.class.getMethod("shareReport", new java.lang.Class[] {
		com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo.class, com.ralnoro.analytics.mfg.warranty.coreapi.client.ID.class, java.util.List.class, boolean.class
	    });
	} catch (java.lang.NoSuchMethodException e) {
	    // NoSuchMethodError is an Error, so it leaves the static initializer as is instead of
	    // being wrapped in ExceptionInInitializerError. The class is then marked unusable, and
	    // later attempts to use it fail with NoClassDefFoundError.
	    throw new java.lang.NoSuchMethodError(
		"stub class initialization failed");
	}
    }
    
    // constructors
    public RemoteSecurityManagerImpl_Stub(java.rmi.server.RemoteRef ref) {
	// Stores the reference in RemoteStub's ref field; every method below sends through it, and the
	// stub keeps no other instance data.
	super(ref);
    }
    
    // methods from remote interfaces
    
    // implementation of addRemoteListener(RemoteSession)
    public void addRemoteListener(com.ralnoro.apps.session.RemoteSession $param_RemoteSession_1)
	throws java.rmi.RemoteException
    {
	// A void operation ignores what invoke returns, but the call still blocks until the server
	// replies or the transport fails.
	try {
	    // The long constant is the operation hash handed to invoke together with the Method. The
	    // server picks the target method by it, so the value is tied to this exact method
	    // signature.
	    ref.invoke(this, $method_addRemoteListener_0, new java.lang.Object[] {
		$param_RemoteSession_1
	    }, -8818361944472831534L);
	} catch (java.lang.RuntimeException e) {
	    // RuntimeException is caught first so unchecked failures reach the caller unchanged
	    // instead of being wrapped by the general catch below.
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    // RemoteException is checked and declared by this method, so it is rethrown as is. It must
	    // be caught before Exception, which would otherwise fold it into the wrapper.
	    throw e;
	} catch (java.lang.Exception e) {
	    // invoke is declared to throw Exception, so this catch is required to compile. Any
	    // remaining checked exception becomes UnexpectedException, itself a RemoteException, which
	    // keeps the declared throws clause intact.
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of deleteRemoteListener(RemoteSession)
    public void deleteRemoteListener(com.ralnoro.apps.session.RemoteSession $param_RemoteSession_1)
	throws java.rmi.RemoteException
    {
	try {
	    // Mirrors addRemoteListener with its own Method and hash. The RemoteSession argument is
	    // sent as a remote reference if it is an exported remote object, otherwise as a serialized
	    // copy.
	    ref.invoke(this, $method_deleteRemoteListener_1, new java.lang.Object[] {
		$param_RemoteSession_1
	    }, -598305353873503045L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getApprovedLocales(SessionInfo)
    public com.ralnoro.analytics.mfg.warranty.coreapi.user.client.LocaleList getApprovedLocales(com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo $param_SessionInfo_1)
	throws java.rmi.RemoteException
    {
	try {
	    // The SessionInfo argument is serialized into the request, and the server's return value
	    // comes back as a plain Object.
	    java.lang.Object $result = ref.invoke(this, $method_getApprovedLocales_2, new java.lang.Object[] {
		$param_SessionInfo_1
	    }, -772946402364363462L);
	    // A null result casts to null. A result of any other type raises ClassCastException, which
	    // is a RuntimeException and so leaves through the first catch unchanged.
	    return ((com.ralnoro.analytics.mfg.warranty.coreapi.user.client.LocaleList) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getAvailableCurrencies(SessionInfo)
    public java.util.List getAvailableCurrencies(com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo $param_SessionInfo_1)
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_getAvailableCurrencies_3, new java.lang.Object[] {
		$param_SessionInfo_1
	    }, -5819598178158170625L);
	    // The cast checks only that the result is a List. Its elements are not checked here, so a
	    // wrong element type surfaces later, where the caller reads them.
	    return ((java.util.List) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getDirectMembersOfGroup(SessionInfo, IdentityInfo)
    public java.util.List getDirectMembersOfGroup(com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo $param_SessionInfo_1, com.ralnoro.analytics.mfg.warranty.queueapi.client.IdentityInfo $param_IdentityInfo_2)
	throws java.rmi.RemoteException
    {
	try {
	    // Arguments go into the array in declaration order, matching the Class array of slot 4;
	    // swapping them would make the server read each value against the wrong parameter type.
	    java.lang.Object $result = ref.invoke(this, $method_getDirectMembersOfGroup_4, new java.lang.Object[] {
		$param_SessionInfo_1,
		$param_IdentityInfo_2
	    }, 3991574997381140504L);
	    return ((java.util.List) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getEmptyLibraryCheckPassed()
    public boolean getEmptyLibraryCheckPassed()
	throws java.rmi.RemoteException
    {
	try {
	    // No-arg operations pass null rather than an empty array as the argument list.
	    java.lang.Object $result = ref.invoke(this, $method_getEmptyLibraryCheckPassed_5, null, 2168430855960764317L);
	    // The primitive result arrives boxed. A null result would make booleanValue throw
	    // NullPointerException, which the RuntimeException catch passes straight to the caller.
	    return ((java.lang.Boolean) $result).booleanValue();
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getGroups(SessionInfo)
    public java.util.List getGroups(com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo $param_SessionInfo_1)
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_getGroups_6, new java.lang.Object[] {
		$param_SessionInfo_1
	    }, -5435046797696635L);
	    // Unless it is itself a remote object, the returned list is a deserialized copy, so
	    // changes the caller makes to it stay on this side.
	    return ((java.util.List) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getIdentitiesAndReadAccessPrivsForAnalyticReport(SessionInfo)
    public java.util.List getIdentitiesAndReadAccessPrivsForAnalyticReport(com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo $param_SessionInfo_1)
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_getIdentitiesAndReadAccessPrivsForAnalyticReport_7, new java.lang.Object[] {
		$param_SessionInfo_1
	    }, 4993239064640384039L);
	    return ((java.util.List) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getIdentitiesAndReadAccessPrivsForAnalyticReport(SessionInfo, ID)
    public java.util.List getIdentitiesAndReadAccessPrivsForAnalyticReport(com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo $param_SessionInfo_1, com.ralnoro.analytics.mfg.warranty.coreapi.client.ID $param_ID_2)
	throws java.rmi.RemoteException
    {
	try {
	    // Uses slot 8, not slot 7. The two-argument overload has its own Method and hash, and
	    // pairing this body with slot 7 would send a two-element array for a one-parameter
	    // operation.
	    java.lang.Object $result = ref.invoke(this, $method_getIdentitiesAndReadAccessPrivsForAnalyticReport_8, new java.lang.Object[] {
		$param_SessionInfo_1,
		$param_ID_2
	    }, -7225340566638485961L);
	    return ((java.util.List) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getIdentitiesAndReadAccessPrivsForDataSelection(SessionInfo, ID)
    public java.util.List getIdentitiesAndReadAccessPrivsForDataSelection(com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo $param_SessionInfo_1, com.ralnoro.analytics.mfg.warranty.coreapi.client.ID $param_ID_2)
	throws java.rmi.RemoteException
    {
	try {
	    // Same shape as the two-argument report variant above, but addressed through slot 9 with a
	    // separate hash.
	    java.lang.Object $result = ref.invoke(this, $method_getIdentitiesAndReadAccessPrivsForDataSelection_9, new java.lang.Object[] {
		$param_SessionInfo_1,
		$param_ID_2
	    }, 3080847207254275059L);
	    return ((java.util.List) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getLicenseCheckPassed()
    public boolean getLicenseCheckPassed()
	throws java.rmi.RemoteException
    {
	try {
	    // Nothing is cached on this side, so each call is a fresh round trip to the server, and
	    // repeated checks each cost a network call.
	    java.lang.Object $result = ref.invoke(this, $method_getLicenseCheckPassed_10, null, 6753623210627577819L);
	    return ((java.lang.Boolean) $result).booleanValue();
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getMultipleCurrencySupportFlag()
    public java.lang.String getMultipleCurrencySupportFlag()
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_getMultipleCurrencySupportFlag_11, null, -4705051072937124560L);
	    // The String is returned as received, so a null from the server reaches the caller as
	    // null.
	    return ((java.lang.String) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getMultipleReferenceBaseCurrencyCode()
    public java.lang.String getMultipleReferenceBaseCurrencyCode()
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_getMultipleReferenceBaseCurrencyCode_12, null, -5444937576657070598L);
	    return ((java.lang.String) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getQueuingIsInitialized()
    public boolean getQueuingIsInitialized()
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_getQueuingIsInitialized_13, null, 4373546985218833296L);
	    return ((java.lang.Boolean) $result).booleanValue();
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getServerHasFatalErrors()
    public boolean getServerHasFatalErrors()
	throws java.rmi.RemoteException
    {
	try {
	    // Like the other boolean getters, the answer reflects the server's state at the moment of
	    // the call, since no value is kept in the stub.
	    java.lang.Object $result = ref.invoke(this, $method_getServerHasFatalErrors_14, null, -6353560661621395108L);
	    return ((java.lang.Boolean) $result).booleanValue();
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getUserPrivileges(SessionInfo, String)
    public com.ralnoro.analytics.mfg.warranty.coreapi.client.UserPrivs getUserPrivileges(com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo $param_SessionInfo_1, java.lang.String $param_String_2)
	throws java.rmi.RemoteException
    {
	try {
	    // The stub performs no argument checks of its own; a null String is marshalled as null and
	    // any validation happens on the server.
	    java.lang.Object $result = ref.invoke(this, $method_getUserPrivileges_15, new java.lang.Object[] {
		$param_SessionInfo_1,
		$param_String_2
	    }, 2047628734438988791L);
	    return ((com.ralnoro.analytics.mfg.warranty.coreapi.client.UserPrivs) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of getUsers(SessionInfo)
    public java.util.List getUsers(com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo $param_SessionInfo_1)
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_getUsers_16, new java.lang.Object[] {
		$param_SessionInfo_1
	    }, -3465185229483699695L);
	    return ((java.util.List) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of isAnalysisRunningInJob(SessionInfo, ID)
    public boolean isAnalysisRunningInJob(com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo $param_SessionInfo_1, com.ralnoro.analytics.mfg.warranty.coreapi.client.ID $param_ID_2)
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_isAnalysisRunningInJob_17, new java.lang.Object[] {
		$param_SessionInfo_1,
		$param_ID_2
	    }, -425803935628641996L);
	    // Same unboxing path as the other boolean results, so a null reply surfaces as
	    // NullPointerException to the caller.
	    return ((java.lang.Boolean) $result).booleanValue();
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of refreshUserAttributes(SessionInfo)
    public com.ralnoro.analytics.mfg.warranty.coreapi.security.client.UserAttributes refreshUserAttributes(com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo $param_SessionInfo_1)
	throws java.rmi.RemoteException
    {
	try {
	    // The one-argument form goes through slot 18, while the overload below with an extra
	    // String uses slot 19 and a different hash.
	    java.lang.Object $result = ref.invoke(this, $method_refreshUserAttributes_18, new java.lang.Object[] {
		$param_SessionInfo_1
	    }, 3148754148393927794L);
	    return ((com.ralnoro.analytics.mfg.warranty.coreapi.security.client.UserAttributes) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of refreshUserAttributes(SessionInfo, String)
    public com.ralnoro.analytics.mfg.warranty.coreapi.security.client.UserAttributes refreshUserAttributes(com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo $param_SessionInfo_1, java.lang.String $param_String_2)
	throws java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_refreshUserAttributes_19, new java.lang.Object[] {
		$param_SessionInfo_1,
		$param_String_2
	    }, -116782747338620115L);
	    return ((com.ralnoro.analytics.mfg.warranty.coreapi.security.client.UserAttributes) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of seeIfUserLoggedIntoAnotherSession(SessionInfo, int, String)
    public boolean seeIfUserLoggedIntoAnotherSession(com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo $param_SessionInfo_1, int $param_int_2, java.lang.String $param_String_3)
	throws java.rmi.RemoteException
    {
	try {
	    // The int is boxed into an Integer because the argument array holds only objects. Its
	    // value is then matched against the int parameter from the slot 20 lookup.
	    java.lang.Object $result = ref.invoke(this, $method_seeIfUserLoggedIntoAnotherSession_20, new java.lang.Object[] {
		$param_SessionInfo_1,
		new java.lang.Integer($param_int_2),
		$param_String_3
	    }, -8471453169440387555L);
	    return ((java.lang.Boolean) $result).booleanValue();
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of shareDataSelection(SessionInfo, ID, List, boolean)
    public void shareDataSelection(com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo $param_SessionInfo_1, com.ralnoro.analytics.mfg.warranty.coreapi.client.ID $param_ID_2, java.util.List $param_List_3, boolean $param_boolean_4)
	throws java.rmi.RemoteException
    {
	try {
	    // The flag is boxed to Boolean for the same reason. The list in the third position is
	    // serialized with all its elements, so an element that cannot be serialized makes the call
	    // fail during marshalling with a RemoteException.
	    ref.invoke(this, $method_shareDataSelection_21, new java.lang.Object[] {
		$param_SessionInfo_1,
		$param_ID_2,
		$param_List_3,
		new java.lang.Boolean($param_boolean_4)
	    }, -317668929745815240L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    // implementation of shareReport(SessionInfo, ID, List, boolean)
    public void shareReport(com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo $param_SessionInfo_1, com.ralnoro.analytics.mfg.warranty.coreapi.client.ID $param_ID_2, java.util.List $param_List_3, boolean $param_boolean_4)
	throws java.rmi.RemoteException
    {
	try {
	    // Same argument layout as shareDataSelection but with a different Method and hash. Copying
	    // one body into the other without updating both fields would send the call to the other
	    // operation.
	    ref.invoke(this, $method_shareReport_22, new java.lang.Object[] {
		$param_SessionInfo_1,
		$param_ID_2,
		$param_List_3,
		new java.lang.Boolean($param_boolean_4)
	    }, 984843877245809536L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // The original checked exception is kept as the cause of UnexpectedException, so callers
	    // can still inspect it through getCause.
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
}
