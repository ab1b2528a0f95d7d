/*
 * Client-side proxy for RemoteScenarioAnalysisRmi. Each interface method packs its arguments into
 * an Object array and forwards them through the RemoteRef to the exported server object, casting
 * any result back to the declared type. Method handles are resolved once in the static initializer
 * and reused by every call. loadClass caches the Class lookups in static fields. Runtime and
 * remote exceptions pass through unchanged, and any other checked exception arrives as
 * UnexpectedException.
 */
package com.ralnoro.analytics.forecasting.rmi.sa;

import com.ralnoro.analytics.forecasting.Forecast;
import com.ralnoro.analytics.forecasting.dataspec.ByVariableValue;
import com.ralnoro.apps.session.RemoteSession;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Map;

public final class RemoteScenarioAnalysisRmiImpl_Stub extends RemoteStub implements RemoteScenarioAnalysisRmi, Remote {

	/**
	 * Stubs are serialized to clients, so this value has to stay the same on both sides for a stub
	 * to deserialize.
	 */
	private static final long serialVersionUID = 2L;

	public RemoteScenarioAnalysisRmiImpl_Stub(RemoteRef ref) { 
		super(ref); 
	}

	/**
	 * Reflection handles passed to ref.invoke. They are all set by the static initializer before
	 * any instance can be used.
	 */
	private static Method addRemoteListenerMethod;
	private static Method deleteRemoteListenerMethod;
	private static Method getForecastForCurrentModelMethod;
	private static Method getInputForecastMethod;
	private static Method saveMethod;
	
	/**
	 * Class caches: each lookup below loads a class only while its field is still null, so every
	 * class is loaded at most once.
	 */
	static Class remoteEventBroadcasterClass, remoteSessionClass,
	    remoteScenarioAnalysisRmiClass, stringArrayClass, mapClass, 
		stringClass, scenarioAnalysisRmiClass, byVariableValueArrayClass;
	
	static {
	 // The parameter type arrays must match the interface signatures exactly and in order. A
	 // mismatch raises NoSuchMethodException, which becomes NoSuchMethodError and stops the class
	 // from initializing.
	 try {
		 // The listener methods are resolved on RemoteEventBroadcaster rather than on
		 // RemoteScenarioAnalysisRmi.
		 addRemoteListenerMethod = (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass : (remoteEventBroadcasterClass = loadClass("com.ralnoro.apps.session.RemoteEventBroadcaster"))).getMethod(
				 "addRemoteListener",
				 new Class[] { (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")))}
			 );
		 			 
		 deleteRemoteListenerMethod = (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass : (remoteEventBroadcasterClass = loadClass("com.ralnoro.apps.session.RemoteEventBroadcaster"))).getMethod(
			 "deleteRemoteListener",
			 new Class[] { (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))) }
		 );
		 
		 getForecastForCurrentModelMethod = (remoteScenarioAnalysisRmiClass != null ? remoteScenarioAnalysisRmiClass : (remoteScenarioAnalysisRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.sa.RemoteScenarioAnalysisRmi"))).getMethod(
			 "getForecastForCurrentModel",
			 new Class[] {
				 (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))),
				 (stringArrayClass != null ? stringArrayClass : (stringArrayClass = loadClass("[Ljava.lang.String;"))),
				 Integer.TYPE,
				 (mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map"))),
				 Integer.TYPE
			 }
		 );
		 
		 getInputForecastMethod = (remoteScenarioAnalysisRmiClass != null ? remoteScenarioAnalysisRmiClass : (remoteScenarioAnalysisRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.sa.RemoteScenarioAnalysisRmi"))).getMethod(
			 "getInputForecast",
			 new Class[] {
				 (remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))),
				 (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))
			}
		 );
		 
		 saveMethod = (remoteScenarioAnalysisRmiClass != null ? remoteScenarioAnalysisRmiClass : (remoteScenarioAnalysisRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.sa.RemoteScenarioAnalysisRmi"))).getMethod(
				 "save",
				 new Class[] { 
					(remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))),
					(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))),
					(scenarioAnalysisRmiClass != null ? scenarioAnalysisRmiClass : (scenarioAnalysisRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.sa.ScenarioAnalysisRmi"))),
					(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))),
					(byVariableValueArrayClass != null ? byVariableValueArrayClass : (byVariableValueArrayClass = loadClass("[Lcom.ralnoro.analytics.forecasting.dataspec.ByVariableValue;"))),
					(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))),
					(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))),
					(stringArrayClass != null ? stringArrayClass : (stringArrayClass = loadClass("[Ljava.lang.String;")))
				}
		);
	} 		  catch (NoSuchMethodException e) 
			  { 
		 throw new NoSuchMethodError("stub class initialization failed"); 
	    }
    }

	public void addRemoteListener(RemoteSession remoteSession) throws RemoteException {
		
		try {
			// The final long is the method hash that RemoteRef.invoke sends to identify the
			// operation on the server. It has to correspond to this method's signature.
			ref.invoke(this, addRemoteListenerMethod, new Object[] {remoteSession}, -8818361944472831534L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			// The interface declares only RemoteException, so any other checked exception is
			// wrapped before it can escape.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Converts ClassNotFoundException into NoClassDefFoundError so it can escape the static
	 * initializer, which catches only NoSuchMethodException.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException forName) {
			throw new NoClassDefFoundError(forName.getMessage());
		}
	}
	
	public void deleteRemoteListener(RemoteSession remoteSession) throws RemoteException {

		try {
			ref.invoke(this, deleteRemoteListenerMethod, new Object[] {remoteSession}, -598305353873503045L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
		
		return;
	}
	
	
	public Forecast getForecastForCurrentModel(RemoteSession remoteSession, String[] modelInputNames,
			int periods, Map modifiedFutureInputForecasts, int bits)
			throws RemoteException {
		
		try {
			// The int arguments are boxed as Integer because invoke takes an Object array. They
			// are unboxed again to match the int parameters in the resolved Method.
			Object obj = ref.invoke(this, getForecastForCurrentModelMethod, new Object[] {remoteSession, modelInputNames, new Integer(periods), modifiedFutureInputForecasts, new Integer(bits)}, -11206272081115559L);
			return (Forecast) obj;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}		
	}
		
	public InputForecastRmi getInputForecast(RemoteSession remoteSession, String query)
	throws RemoteException {
		
		try {
			Object obj = ref.invoke(this, getInputForecastMethod, new Object[] {remoteSession, query}, -2494720734575188707L);
			return (InputForecastRmi) obj;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void save(RemoteSession remoteSession, String libName, ScenarioAnalysisRmi scenarioAnalysisRmi, String saName,
			ByVariableValue[] byVariableValues, String dependentVariableName, String timeIDName, String[] inputVariablesNames)
			throws RemoteException {
		
		try {
			// Argument order must follow saveMethod's parameter list, which mirrors the save
			// signature.
			ref.invoke(this, saveMethod, new Object[] {remoteSession, libName, scenarioAnalysisRmi, saName,
					byVariableValues, dependentVariableName, timeIDName, inputVariablesNames}, 6509412595469296286L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}	
	
}
