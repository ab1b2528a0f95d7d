/*
 * Acts as the client-side proxy for the time-series remote interface. Each method puts its
 * arguments in an Object array and passes them, with a cached Method and a fixed per-method hash,
 * to the RemoteRef given at construction. The static initializer has to finish first, because it
 * fills the Method fields that every call reads; it loads the classes it needs through
 * classForName and caches them in the Class fields. Results come back as Object and are cast to
 * the declared return type, and exceptions are narrowed so callers see only runtime exceptions,
 * RemoteException and, for getODSXML, TimeSeriesException.
 */
package com.ralnoro.analytics.forecasting.rmi.dataspec;

import com.ralnoro.analytics.forecasting.dataspec.TimeSeriesException;
import com.ralnoro.analytics.forecasting.diagnostics.TimeSeriesAnalysis;
import com.ralnoro.analytics.forecasting.diagnostics.TimeSeriesDiagnostics;
import com.ralnoro.analytics.forecasting.rmi.PValue;
import com.ralnoro.apps.session.RemoteSession;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Holds no per-instance state of its own: all instances share the static Method fields and differ
 * only in the inherited ref.
 */
public final class RemoteTimeSeriesRmiImpl_Stub extends RemoteStub implements RemoteTimeSeriesRmi,
        Remote {
    /**
     * Fixed value, so serialized stub instances keep the same class version between the JVMs that
     * exchange them.
     */
    private static final long serialVersionUID = 2L;
    /**
     * The nine Method fields are set once in the static initializer, and each is read only by the
     * stub method of the same name.
     */
    private static Method addRemoteListenerMethod;
    private static Method deleteRemoteListenerMethod;
    private static Method getAnalysisMethod;
    private static Method getDiagnosticsMethod;
    private static Method getODSXMLMethod;
    private static Method getSignificanceLevelMethod;
    private static Method setAnalysisMethod;
    private static Method setDiagnosticsMethod;
    private static Method setSignificanceLevelMethod;
    /**
     * Class caches are package-visible and start null, which sends each first lookup through
     * classForName; after that the cached class is reused.
     */
    static Class remoteEventBroadcasterClass;
    static Class remoteSessionClass;
    static Class remoteTimeSeriesRmiClass;
    static Class stringClass;
    static Class timeSeriesAnalysisClass;
    static Class timeSeriesDiagnosticsClass;
    static Class pValueClass;

    // Resolves the remote interface methods once, loading each class lazily on first use.
    static {
        // Each branch pair makes the same getMethod call, and the else side first loads the
        // declaring interface. All Class fields are null when this block starts, so the first test
        // for each interface takes the else branch and later tests take the if branch.
        try
        {
            // The listener methods are looked up on RemoteEventBroadcaster rather than on
            // RemoteTimeSeriesRmi.
            if (remoteEventBroadcasterClass != null) {
                addRemoteListenerMethod = remoteEventBroadcasterClass.getMethod("addRemoteListener",
                        new Class[] { remoteSessionClass != null ? remoteSessionClass
                                : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")) });
            } else {
                // After this assignment, the deleteRemoteListener lookup below finds the class
                // cached and takes its if branch.
                remoteEventBroadcasterClass = classForName("com.ralnoro.apps.session.RemoteEventBroadcaster");
                addRemoteListenerMethod = remoteEventBroadcasterClass.getMethod("addRemoteListener",
                        new Class[] { remoteSessionClass != null ? remoteSessionClass
                                : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")) });
            }
            if (remoteEventBroadcasterClass != null) {
                deleteRemoteListenerMethod = remoteEventBroadcasterClass.getMethod(
                        "deleteRemoteListener", new Class[] { remoteSessionClass != null ? remoteSessionClass
                                : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")) });
            } else {
                remoteEventBroadcasterClass = classForName("com.ralnoro.apps.session.RemoteEventBroadcaster");
                deleteRemoteListenerMethod = remoteEventBroadcasterClass.getMethod(
                        "deleteRemoteListener", new Class[] { remoteSessionClass != null ? remoteSessionClass
                                : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")) });
            }
            // This is the first use of RemoteTimeSeriesRmi, so the test is false and the else
            // branch loads it; the remaining six lookups on this interface reuse the cached class.
            if (remoteTimeSeriesRmiClass != null) {
                getAnalysisMethod = remoteTimeSeriesRmiClass.getMethod("getAnalysis", new Class[] { remoteSessionClass != null ? remoteSessionClass
                        : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")) });
            } else {
                remoteTimeSeriesRmiClass = classForName("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteTimeSeriesRmi");
                getAnalysisMethod = remoteTimeSeriesRmiClass.getMethod("getAnalysis", new Class[] { remoteSessionClass != null ? remoteSessionClass
                        : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")) });
            }
            if (remoteTimeSeriesRmiClass != null) {
                getDiagnosticsMethod = remoteTimeSeriesRmiClass.getMethod("getDiagnostics",
                        new Class[] { remoteSessionClass != null ? remoteSessionClass
                                : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")) });
            } else {
                remoteTimeSeriesRmiClass = classForName("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteTimeSeriesRmi");
                getDiagnosticsMethod = remoteTimeSeriesRmiClass.getMethod("getDiagnostics",
                        new Class[] { remoteSessionClass != null ? remoteSessionClass
                                : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")) });
            }
            // Parameter types must match the declaration exactly and in order, here RemoteSession
            // then String; a mismatch makes getMethod throw NoSuchMethodException.
            if (remoteTimeSeriesRmiClass != null) {
                getODSXMLMethod = remoteTimeSeriesRmiClass.getMethod("getODSXML", new Class[] {
                        remoteSessionClass != null ? remoteSessionClass
                                : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")),
                        stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
            } else {
                remoteTimeSeriesRmiClass = classForName("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteTimeSeriesRmi");
                getODSXMLMethod = remoteTimeSeriesRmiClass.getMethod("getODSXML", new Class[] {
                        remoteSessionClass != null ? remoteSessionClass
                                : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")),
                        stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
            }
            if (remoteTimeSeriesRmiClass != null) {
                getSignificanceLevelMethod = remoteTimeSeriesRmiClass.getMethod(
                        "getSignificanceLevel", new Class[] { remoteSessionClass != null ? remoteSessionClass
                                : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")) });
            } else {
                remoteTimeSeriesRmiClass = classForName("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteTimeSeriesRmi");
                getSignificanceLevelMethod = remoteTimeSeriesRmiClass.getMethod(
                        "getSignificanceLevel", new Class[] { remoteSessionClass != null ? remoteSessionClass
                                : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")) });
            }
            // Loads TimeSeriesAnalysis for the second parameter; as with the other caches, it is
            // filled at most once.
            if (remoteTimeSeriesRmiClass != null) {
                setAnalysisMethod = remoteTimeSeriesRmiClass.getMethod("setAnalysis", new Class[] {
                        remoteSessionClass != null ? remoteSessionClass
                                : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")),
                        timeSeriesAnalysisClass != null ? timeSeriesAnalysisClass
                                : (timeSeriesAnalysisClass = classForName("com.ralnoro.analytics.forecasting.diagnostics.TimeSeriesAnalysis")) });
            } else {
                remoteTimeSeriesRmiClass = classForName("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteTimeSeriesRmi");
                setAnalysisMethod = remoteTimeSeriesRmiClass.getMethod("setAnalysis", new Class[] {
                        remoteSessionClass != null ? remoteSessionClass
                                : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")),
                        timeSeriesAnalysisClass != null ? timeSeriesAnalysisClass
                                : (timeSeriesAnalysisClass = classForName("com.ralnoro.analytics.forecasting.diagnostics.TimeSeriesAnalysis")) });
            }
            if (remoteTimeSeriesRmiClass != null) {
                setDiagnosticsMethod = remoteTimeSeriesRmiClass.getMethod("setDiagnostics", new Class[] {
                        remoteSessionClass != null ? remoteSessionClass
                                : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")),
                        timeSeriesDiagnosticsClass != null ? timeSeriesDiagnosticsClass
                                : (timeSeriesDiagnosticsClass = classForName("com.ralnoro.analytics.forecasting.diagnostics.TimeSeriesDiagnostics")) });
            } else {
                remoteTimeSeriesRmiClass = classForName("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteTimeSeriesRmi");
                setDiagnosticsMethod = remoteTimeSeriesRmiClass.getMethod("setDiagnostics", new Class[] {
                        remoteSessionClass != null ? remoteSessionClass
                                : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")),
                        timeSeriesDiagnosticsClass != null ? timeSeriesDiagnosticsClass
                                : (timeSeriesDiagnosticsClass = classForName("com.ralnoro.analytics.forecasting.diagnostics.TimeSeriesDiagnostics")) });
            }
            // Last lookup; PValue is loaded here for the first and only time.
            if (remoteTimeSeriesRmiClass != null) {
                setSignificanceLevelMethod = remoteTimeSeriesRmiClass.getMethod(
                        "setSignificanceLevel", new Class[] { remoteSessionClass != null ? remoteSessionClass
                                : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")), pValueClass != null ? pValueClass
                                : (pValueClass = classForName("com.ralnoro.analytics.forecasting.rmi.PValue")) });
            } else {
                remoteTimeSeriesRmiClass = classForName("com.ralnoro.analytics.forecasting.rmi.dataspec.RemoteTimeSeriesRmi");
                setSignificanceLevelMethod = remoteTimeSeriesRmiClass.getMethod(
                        "setSignificanceLevel", new Class[] { remoteSessionClass != null ? remoteSessionClass
                                : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")), pValueClass != null ? pValueClass
                                : (pValueClass = classForName("com.ralnoro.analytics.forecasting.rmi.PValue")) });
            }
        } catch (NoSuchMethodException e) {
            // As an Error, this escapes the initializer as is and aborts class setup, and later
            // attempts to use the class fail with NoClassDefFoundError. Neither the original
            // exception nor the name of the missing method is kept.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    /**
     * Every stub method sends through this reference via the inherited ref field; the stub keeps
     * no other connection state.
     */
    public RemoteTimeSeriesRmiImpl_Stub(RemoteRef remoteRef) {
        super(remoteRef);
    }

    public void addRemoteListener(RemoteSession remoteSession) throws RemoteException {
        try {
            // invoke marshals the arguments, names the method to the server by the long hash and
            // blocks until the reply comes back; for a void method the returned value is ignored.
            this.ref.invoke(this, addRemoteListenerMethod, new Object[] { remoteSession },
                    -8818361944472831534L);
            return;
        } catch (RuntimeException e) {
            // Unchecked exceptions and RemoteException pass through unchanged; RemoteException has
            // to be caught before Exception, or it would be wrapped.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // Any other checked exception is not declared by this method, so it is wrapped in
            // UnexpectedException, itself a RemoteException, which keeps the throws clause true.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Turns the checked ClassNotFoundException into an Error, so the static initializer, which
     * catches only NoSuchMethodException, can call this inside expressions.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Only the message is carried over; the ClassNotFoundException is not attached as the
            // cause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Same pattern as addRemoteListener with its own hash; the hash and the Method must belong to
     * the same operation for the server side to dispatch the call.
     */
    public void deleteRemoteListener(RemoteSession remoteSession) throws RemoteException {
        try {
            this.ref.invoke(this, deleteRemoteListenerMethod, new Object[] { remoteSession },
                    -598305353873503045L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public TimeSeriesAnalysis getAnalysis(RemoteSession remoteSession) throws RemoteException {
        try {
            Object result = this.ref.invoke(this, getAnalysisMethod,
                    new Object[] { remoteSession }, 6220004727375288304L);
            // The reply arrives as Object. A null reply, which the shown server implementation
            // returns for getAnalysis, casts to null, while a reply of another type throws
            // ClassCastException, which the first catch rethrows.
            return ((TimeSeriesAnalysis) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public TimeSeriesDiagnostics getDiagnostics(RemoteSession remoteSession) throws RemoteException {
        try {
            Object result = this.ref.invoke(this, getDiagnosticsMethod,
                    new Object[] { remoteSession }, -4040524701762119949L);
            // The cast works as in getAnalysis; against the shown server implementation the result
            // is null.
            return ((TimeSeriesDiagnostics) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getODSXML(RemoteSession remoteSession, String procStatement) throws TimeSeriesException,
            RemoteException {
        try {
            // The two arguments travel in declaration order, session then statement, matching the
            // parameter types resolved for getODSXMLMethod.
            Object result = this.ref.invoke(this, getODSXMLMethod, new Object[] {
                    remoteSession, procStatement }, -6895807717869936446L);
            return ((String) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (TimeSeriesException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public PValue getSignificanceLevel(RemoteSession remoteSession) throws RemoteException {
        try {
            Object result = this.ref.invoke(this, getSignificanceLevelMethod,
                    new Object[] { remoteSession }, 3337994661128891304L);
            // A null reply casts to null, and the shown server returns null here.
            return ((PValue) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setAnalysis(RemoteSession remoteSession, TimeSeriesAnalysis timeSeriesAnalysis)
            throws RemoteException {
        try {
            // Arguments go in declaration order, and the value returned by invoke is discarded
            // since the method is void.
            this.ref.invoke(this, setAnalysisMethod, new Object[] { remoteSession,
                    timeSeriesAnalysis }, -5755349170847371441L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setDiagnostics(RemoteSession remoteSession,
            TimeSeriesDiagnostics timeSeriesDiagnostics) throws RemoteException {
        try {
            // As in setAnalysis, the order must follow the parameter types given to getMethod for
            // setDiagnosticsMethod.
            this.ref.invoke(this, setDiagnosticsMethod, new Object[] { remoteSession,
                    timeSeriesDiagnostics }, -4150485365075939916L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setSignificanceLevel(RemoteSession remoteSession, PValue level)
            throws RemoteException {
        try {
            // The hash literal must stay paired with setSignificanceLevelMethod, since both
            // identify the same remote operation.
            this.ref.invoke(this, setSignificanceLevelMethod, new Object[] { remoteSession,
                    level }, -3324397122103156010L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // As in every other stub method, wrapping limits the checked exceptions callers see to
            // those in the throws clause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
