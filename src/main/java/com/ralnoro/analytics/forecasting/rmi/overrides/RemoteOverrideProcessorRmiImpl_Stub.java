/*
 * Acts as the client-side proxy for a remote override processor. Each interface method packs its
 * arguments into an Object array, boxing any primitives, and passes that array to the RemoteRef
 * given at construction, together with a cached reflective Method and a fixed long method hash;
 * the RemoteRef carries the call to the server and returns the reply. Replies come back as Object
 * and are cast or unboxed to the declared return type. A static initializer resolves every Method
 * once, when the class is initialized, so every call depends on that block having succeeded. All
 * methods handle exceptions the same way: runtime and remote exceptions pass through, and any
 * other checked exception is wrapped in UnexpectedException.
 */
package com.ralnoro.analytics.forecasting.rmi.overrides;

import com.ralnoro.analytics.forecasting.Overrides;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.overrides.OverrideMap;
import com.ralnoro.apps.session.RemoteSession;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Implements RemoteOverrideProcessorRmi purely by forwarding calls. It keeps no per-instance state
 * beyond the ref inherited from RemoteStub, and all instances share the static Method and Class
 * fields below.
 */
public final class RemoteOverrideProcessorRmiImpl_Stub extends RemoteStub implements RemoteOverrideProcessorRmi, Remote
{

    /**
     * Takes the RemoteRef that every method below calls invoke on; the super constructor keeps it
     * as the inherited ref field.
     */
    public RemoteOverrideProcessorRmiImpl_Stub(RemoteRef ref)
    {
        super(ref);
    }

    /**
     * Sends the session as the only argument and ignores the null that invoke yields for a void
     * method. Its Method was looked up on RemoteEventBroadcaster, not on
     * RemoteOverrideProcessorRmi.
     */
    public void addRemoteListener(RemoteSession session)
        throws RemoteException
    {
        try
        {
            // The long argument is the method hash that RemoteRef sends to name the operation. It
            // is tied to this method's name and parameter types, so it has to stay in step with
            // them and with the server side.
            ref.invoke(this, methodAddRemoteListener, new Object[] {
                session
            }, -8818361944472831534L);
            return;
        }
        catch(RuntimeException e)
        {
            // Unchecked exceptions pass through unchanged. This clause must come before the final
            // Exception clause, or they would be wrapped like checked ones.
            throw e;
        }
        catch(RemoteException e)
        {
            // RemoteException is declared by the method, so it is rethrown as is. It also has to
            // be caught ahead of Exception for the same reason.
            throw e;
        }
        catch(Exception e)
        {
            // Any other checked exception is not declared by the interface method, so it is
            // wrapped in UnexpectedException. That class is itself a RemoteException, which keeps
            // the throws clause down to RemoteException alone.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends a string and a ByVariable array. The array travels as one argument, so an empty or
     * null array reaches the far side as such rather than as zero or many arguments.
     */
    public void cacheByVarNamesTypesFormats(String str1, ByVariable byVariables[])
        throws RemoteException
    {
        try
        {
            // The array is not spread into the Object[]. It sits at index 1 as a single element,
            // matching the ByVariable[] parameter type recorded for
            // methodCacheByVarNamesTypesFormats.
            ref.invoke(this, methodCacheByVarNamesTypesFormats, new Object[] {
                str1, byVariables
            }, 6268171564320038916L);
            return;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Single-string call with no reply value. Like the other void methods, it returns as soon as
     * invoke completes without throwing.
     */
    public void cacheTimeIdVarName(String timeIdVarName)
        throws RemoteException
    {
        try
        {
            ref.invoke(this, methodCacheTimeIdVarName, new Object[] {
                timeIdVarName
            }, 865673402919339178L);
            return;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Resolves a class by name through Class.forName, which also initializes it, and turns a
     * missing class into NoClassDefFoundError. Being an Error, that escapes the static block's
     * NoSuchMethodException handler and fails class initialization. Array types use descriptor
     * names, for example [Ljava.lang.String; for String[].
     */
    static Class loadClass(String className)
    {
        Class c;
        try
        {
            c = Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            // Only the message of the ClassNotFoundException is carried into the new Error.
            throw new NoClassDefFoundError(e.getMessage());
        }
        return c;
    }

    /**
     * The two int parameters are boxed into Integer objects because invoke takes an Object[]. At
     * lookup, Integer.TYPE stands in for each int, so the argument order here must match the
     * Class[] used to find methodDeleteOverrides.
     */
    public void deleteOverrides(RemoteSession session, String str1, int int1, String str2, int int2)
        throws RemoteException
    {
        try
        {
            // Array order is session, first string, first int, second string, second int. Swapping
            // two entries of the same type, such as the strings, raises no local error but hands
            // the server the values in the wrong roles.
            ref.invoke(this, methodDeleteOverrides, new Object[] {
                session, str1, new Integer(int1), str2, new Integer(int2)
            }, -8768336403519971800L);
            return;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Counterpart of addRemoteListener. It is resolved on the same RemoteEventBroadcaster
     * interface and likewise sends only the session.
     */
    public void deleteRemoteListener(RemoteSession session)
        throws RemoteException
    {
        try
        {
            ref.invoke(this, methodDeleteRemoteListener, new Object[] {
                session
            }, -598305353873503045L);
            return;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The boolean reply arrives boxed from invoke and is unboxed here. A null reply passes the
     * cast, but then booleanValue throws NullPointerException, which the RuntimeException clause
     * rethrows to the caller.
     */
    public boolean doesOverrideDatasetExist(RemoteSession session, String str1, int int1)
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, methodDoesOverrideDatasetExist, new Object[] {
                session, str1, new Integer(int1)
            }, -3879496446160595247L);
            return ((Boolean)result).booleanValue();
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the deserialized reply as a raw List without checking its elements. A null reply
     * comes back as null, and an object of another type raises ClassCastException at the cast.
     */
    public List getLevelOverrides(RemoteSession session, String str1, int int1)
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, methodGetLevelOverrides, new Object[] {
                session, str1, new Integer(int1)
            }, -3879459137200284978L);
            return (List)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Has the same session, string and int shape as getLevelOverrides but its own Method and hash,
     * so the two reach the server as distinct operations even though the stub code is alike.
     */
    public List getOverrideConflictRoots(RemoteSession session, String str1, int int1)
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, methodGetOverrideConflictRoots, new Object[] {
                session, str1, new Integer(int1)
            }, 6402410984015120322L);
            return (List)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Mixes an int and a boolean, boxed as Integer and Boolean, with the int placed between the
     * two strings. The reply is cast to Overrides, the same type that setOverrides accepts as its
     * third argument.
     */
    public Overrides getOverrides(RemoteSession session, String str1, int int1, String str2, boolean flag1)
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, methodGetOverrides, new Object[] {
                session, str1, new Integer(int1), str2, new Boolean(flag1)
            }, 7307783055915593200L);
            return (Overrides)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Two-argument check with no int. It unboxes the Boolean reply in the same way as
     * doesOverrideDatasetExist, with the same NullPointerException on a null reply.
     */
    public boolean isNodesumPresent(RemoteSession session, String str1)
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, methodIsNodesumPresent, new Object[] {
                session, str1
            }, -6593338801424456779L);
            return ((Boolean)result).booleanValue();
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Here both strings come before the int, unlike getOverrides, where the int sits between them.
     * The Class[] used to look up this Method follows the same order.
     */
    public boolean isOverridesConflictPresent(RemoteSession session, String str1, String str2, int int1)
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, methodIsOverridesConflictPresent, new Object[] {
                session, str1, str2, new Integer(int1)
            }, -4369578545406881285L);
            return ((Boolean)result).booleanValue();
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Takes a String array plus two ints. The array is sent whole as one argument, and at lookup
     * its Class is loaded by the descriptor name for String[].
     */
    public boolean isReconFailurePresent(RemoteSession session, String strings[], int int1, int int2)
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, methodIsReconFailurePresent, new Object[] {
                session, strings, new Integer(int1), new Integer(int2)
            }, 1887091208423762294L);
            return ((Boolean)result).booleanValue();
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the reply to String[]. An Object[] that merely holds strings would fail this cast with
     * ClassCastException, so only a reply whose runtime type is String[] passes.
     */
    public String[] retrieveOverrideConflictLevels(RemoteSession session, String str1, int int1)
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, methodRetrieveOverrideConflictLevels, new Object[] {
                session, str1, new Integer(int1)
            }, 7449279137745255653L);
            return (String[])result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The raw List reply is cast without inspecting its contents, and a null reply passes through
     * as null.
     */
    public List retrieveReconFailures(RemoteSession session, String str1, int int1)
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, methodRetrieveReconFailures, new Object[] {
                session, str1, new Integer(int1)
            }, -8364160259389180728L);
            return (List)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends only the Map, with no RemoteSession. It is one of three methods here that take no
     * session, along with cacheByVarNamesTypesFormats and cacheTimeIdVarName.
     */
    public void setOverrideLabelMap(Map labelMap)
        throws RemoteException
    {
        try
        {
            ref.invoke(this, methodSetOverrideLabelMap, new Object[] {
                labelMap
            }, 5621821224167185874L);
            return;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The widest call in the stub. It has ten arguments, three booleans boxed as Boolean and two
     * doubles boxed as Double, and its reply is cast to OverrideMap.
     */
    public OverrideMap setOverrides(RemoteSession session, String str1, Overrides overrides, boolean flag1, String strings[], String str2, boolean flag2, 
            boolean flag3, double value1, double value2)
        throws RemoteException
    {
        try
        {
            // Positions must line up with the lookup's Class[]: session, string, Overrides,
            // boolean, String[], string, boolean, boolean, double, double. The three booleans and
            // the two doubles can be transposed without any local error.
            Object result = ref.invoke(this, methodSetOverrides, new Object[] {
                session, str1, overrides, new Boolean(flag1), strings, str2, new Boolean(flag2), new Boolean(flag3), new Double(value1), 
                new Double(value2)
            }, 8383450593771677866L);
            return (OverrideMap)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the session and a code string. Nothing is returned, so success shows only as the
     * absence of an exception.
     */
    public void submitSASCode(RemoteSession session, String code)
        throws RemoteException
    {
        try
        {
            ref.invoke(this, methodSubmitSASCode, new Object[] {
                session, code
            }, -1702448377158698028L);
            return;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Fixes the serial version, so a serialized stub still deserializes against this class on the
     * receiving side. Changing the value breaks compatibility with peers that hold the old one.
     */
    private static final long serialVersionUID = 2L;
    /**
     * Reflective handles for each remote operation. The static block fills them once, and every
     * call passes its handle to invoke.
     */
    private static Method methodAddRemoteListener;
    private static Method methodCacheByVarNamesTypesFormats;
    private static Method methodCacheTimeIdVarName;
    private static Method methodDeleteOverrides;
    private static Method methodDeleteRemoteListener;
    private static Method methodDoesOverrideDatasetExist;
    private static Method methodGetLevelOverrides;
    private static Method methodGetOverrideConflictRoots;
    private static Method methodGetOverrides;
    private static Method methodIsNodesumPresent;
    private static Method methodIsOverridesConflictPresent;
    private static Method methodIsReconFailurePresent;
    private static Method methodRetrieveOverrideConflictLevels;
    private static Method methodRetrieveReconFailures;
    private static Method methodSetOverrideLabelMap;
    private static Method methodSetOverrides;
    private static Method methodSubmitSASCode;
    /**
     * Class caches filled inside the static block through loadClass, each one at its first use
     * there. A type shared by several signatures, such as String or RemoteSession, is therefore
     * loaded only once.
     */
    static Class remoteEventBroadcasterClass;
    static Class remoteSessionClass;
    static Class remoteOverrideProcessorRmiClass;
    static Class stringClass;
    static Class byVariableArrayClass;
    static Class stringArrayClass;
    static Class mapClass;
    static Class overridesClass;

    // Looks up the remote interface methods once; parameter classes are loaded lazily and cached.
    static 
    {
        // All lookups run inside one try block. The first missing method aborts the rest, and no
        // Method field after it gets set.
        try
        {
            // addRemoteListener is resolved on RemoteEventBroadcaster. The ternary loads and
            // stores that Class on first use and reuses it for deleteRemoteListener below.
            methodAddRemoteListener = (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass : (remoteEventBroadcasterClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.apps.session.RemoteEventBroadcaster"))).getMethod("addRemoteListener", new Class[] {
                remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.apps.session.RemoteSession"))
            });
            // The ByVariable array class is named in descriptor form because Class.forName does
            // not accept the source form ByVariable[].
            methodCacheByVarNamesTypesFormats = (remoteOverrideProcessorRmiClass != null ? remoteOverrideProcessorRmiClass : (remoteOverrideProcessorRmiClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.analytics.forecasting.rmi.overrides.RemoteOverrideProcessorRmi"))).getMethod("cacheByVarNamesTypesFormats", new Class[] {
                stringClass != null ? stringClass : (stringClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("java.lang.String")), byVariableArrayClass != null ? byVariableArrayClass : (byVariableArrayClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("[Lcom.ralnoro.analytics.forecasting.dataspec.ByVariable;"))
            });
            methodCacheTimeIdVarName = (remoteOverrideProcessorRmiClass != null ? remoteOverrideProcessorRmiClass : (remoteOverrideProcessorRmiClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.analytics.forecasting.rmi.overrides.RemoteOverrideProcessorRmi"))).getMethod("cacheTimeIdVarName", new Class[] {
                stringClass != null ? stringClass : (stringClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("java.lang.String"))
            });
            // Integer.TYPE is the Class for primitive int, not java.lang.Integer. getMethod
            // matches parameter types exactly, so the boxed class would not find this method.
            methodDeleteOverrides = (remoteOverrideProcessorRmiClass != null ? remoteOverrideProcessorRmiClass : (remoteOverrideProcessorRmiClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.analytics.forecasting.rmi.overrides.RemoteOverrideProcessorRmi"))).getMethod("deleteOverrides", new Class[] {
                remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("java.lang.String")), Integer.TYPE, stringClass != null ? stringClass : (stringClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("java.lang.String")), Integer.TYPE
            });
            methodDeleteRemoteListener = (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass : (remoteEventBroadcasterClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.apps.session.RemoteEventBroadcaster"))).getMethod("deleteRemoteListener", new Class[] {
                remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.apps.session.RemoteSession"))
            });
            methodDoesOverrideDatasetExist = (remoteOverrideProcessorRmiClass != null ? remoteOverrideProcessorRmiClass : (remoteOverrideProcessorRmiClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.analytics.forecasting.rmi.overrides.RemoteOverrideProcessorRmi"))).getMethod("doesOverrideDatasetExist", new Class[] {
                remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("java.lang.String")), Integer.TYPE
            });
            methodGetLevelOverrides = (remoteOverrideProcessorRmiClass != null ? remoteOverrideProcessorRmiClass : (remoteOverrideProcessorRmiClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.analytics.forecasting.rmi.overrides.RemoteOverrideProcessorRmi"))).getMethod("getLevelOverrides", new Class[] {
                remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("java.lang.String")), Integer.TYPE
            });
            methodGetOverrideConflictRoots = (remoteOverrideProcessorRmiClass != null ? remoteOverrideProcessorRmiClass : (remoteOverrideProcessorRmiClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.analytics.forecasting.rmi.overrides.RemoteOverrideProcessorRmi"))).getMethod("getOverrideConflictRoots", new Class[] {
                remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("java.lang.String")), Integer.TYPE
            });
            // Boolean.TYPE likewise names the primitive boolean for the last parameter, matching
            // the flag boxed in getOverrides.
            methodGetOverrides = (remoteOverrideProcessorRmiClass != null ? remoteOverrideProcessorRmiClass : (remoteOverrideProcessorRmiClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.analytics.forecasting.rmi.overrides.RemoteOverrideProcessorRmi"))).getMethod("getOverrides", new Class[] {
                remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("java.lang.String")), Integer.TYPE, stringClass != null ? stringClass : (stringClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("java.lang.String")), Boolean.TYPE
            });
            methodIsNodesumPresent = (remoteOverrideProcessorRmiClass != null ? remoteOverrideProcessorRmiClass : (remoteOverrideProcessorRmiClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.analytics.forecasting.rmi.overrides.RemoteOverrideProcessorRmi"))).getMethod("isNodesumPresent", new Class[] {
                remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("java.lang.String"))
            });
            methodIsOverridesConflictPresent = (remoteOverrideProcessorRmiClass != null ? remoteOverrideProcessorRmiClass : (remoteOverrideProcessorRmiClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.analytics.forecasting.rmi.overrides.RemoteOverrideProcessorRmi"))).getMethod("isOverridesConflictPresent", new Class[] {
                remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("java.lang.String")), Integer.TYPE
            });
            methodIsReconFailurePresent = (remoteOverrideProcessorRmiClass != null ? remoteOverrideProcessorRmiClass : (remoteOverrideProcessorRmiClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.analytics.forecasting.rmi.overrides.RemoteOverrideProcessorRmi"))).getMethod("isReconFailurePresent", new Class[] {
                remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.apps.session.RemoteSession")), stringArrayClass != null ? stringArrayClass : (stringArrayClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("[Ljava.lang.String;")), Integer.TYPE, Integer.TYPE
            });
            methodRetrieveOverrideConflictLevels = (remoteOverrideProcessorRmiClass != null ? remoteOverrideProcessorRmiClass : (remoteOverrideProcessorRmiClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.analytics.forecasting.rmi.overrides.RemoteOverrideProcessorRmi"))).getMethod("retrieveOverrideConflictLevels", new Class[] {
                remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("java.lang.String")), Integer.TYPE
            });
            methodRetrieveReconFailures = (remoteOverrideProcessorRmiClass != null ? remoteOverrideProcessorRmiClass : (remoteOverrideProcessorRmiClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.analytics.forecasting.rmi.overrides.RemoteOverrideProcessorRmi"))).getMethod("retrieveReconFailures", new Class[] {
                remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("java.lang.String")), Integer.TYPE
            });
            methodSetOverrideLabelMap = (remoteOverrideProcessorRmiClass != null ? remoteOverrideProcessorRmiClass : (remoteOverrideProcessorRmiClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.analytics.forecasting.rmi.overrides.RemoteOverrideProcessorRmi"))).getMethod("setOverrideLabelMap", new Class[] {
                mapClass != null ? mapClass : (mapClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("java.util.Map"))
            });
            // Double.TYPE stands for each primitive double, and the Class[] order matches the
            // argument array built in setOverrides.
            methodSetOverrides = (remoteOverrideProcessorRmiClass != null ? remoteOverrideProcessorRmiClass : (remoteOverrideProcessorRmiClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.analytics.forecasting.rmi.overrides.RemoteOverrideProcessorRmi"))).getMethod("setOverrides", new Class[] {
                remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("java.lang.String")), overridesClass != null ? overridesClass : (overridesClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.analytics.forecasting.Overrides")), Boolean.TYPE, stringArrayClass != null ? stringArrayClass : (stringArrayClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("[Ljava.lang.String;")), stringClass != null ? stringClass : (stringClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("java.lang.String")), Boolean.TYPE, Boolean.TYPE, 
                Double.TYPE, Double.TYPE
            });
            methodSubmitSASCode = (remoteOverrideProcessorRmiClass != null ? remoteOverrideProcessorRmiClass : (remoteOverrideProcessorRmiClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.analytics.forecasting.rmi.overrides.RemoteOverrideProcessorRmi"))).getMethod("submitSASCode", new Class[] {
                remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = RemoteOverrideProcessorRmiImpl_Stub.loadClass("java.lang.String"))
            });
        }
        catch(NoSuchMethodException e)
        {
            // A failed lookup becomes a NoSuchMethodError thrown from the initializer. Because it
            // is an Error, it propagates unwrapped and leaves the class unusable, and later uses
            // of the class fail with NoClassDefFoundError.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
}
