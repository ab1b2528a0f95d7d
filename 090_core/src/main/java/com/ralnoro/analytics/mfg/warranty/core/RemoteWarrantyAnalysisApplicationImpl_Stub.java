/*
 * Client-side proxy that turns each call on the warranty analysis application interfaces into a
 * remote invocation through the RemoteRef given to the constructor. Every public method packs its
 * arguments into an Object array and passes them to ref.invoke, together with a pre-resolved
 * java.lang.reflect.Method and a fixed long hash. It then casts the returned Object back to the
 * declared type and sorts exceptions into two groups: runtime, remote and declared checked ones
 * are rethrown as they are, and anything else is wrapped in UnexpectedException. The Method
 * handles live in static fields that the static initializer fills once, resolving each by name and
 * parameter types through loadClass and a set of lazily cached Class fields. That initializer must
 * succeed before any method can run, so a method that cannot be found by its name and parameter
 * types makes the whole class fail to initialize, not just one call.
 */
package com.ralnoro.analytics.mfg.warranty.core;

import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.RemoteAnalysisManagerInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteConfigurationInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteWarrantyAnalysisApplicationInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteEIWorkspaceInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteMyEIWorkspaceInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteNewModelInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.EventInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.message.client.RemoteMessageManagerInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.preferences.client.RemotePreferenceStoreInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectWorkspaceInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.RemoteQueueManagerInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.RemoteReportWorkspaceInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.security.client.RemoteSecurityManagerInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableFactoryInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.LocaleList;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.RemoteUserInterface;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.RemoteApplication;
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
 * Final proxy class with no instance fields of its own; every method works only from its
 * arguments, the static Method handles and the remote reference inherited from RemoteStub, which
 * the constructor sets.
 */
public final class RemoteWarrantyAnalysisApplicationImpl_Stub extends RemoteStub
   implements RemoteWarrantyAnalysisApplicationInterface, RemoteApplication, Remote
{
   /**
    * Fixed serialization version for the stub, which is serializable through RemoteStub. A stub
    * written by one build can be read by another build only if both declare the same value here,
    * so changing it makes stubs serialized under the old value fail to deserialize.
    */
   private static final long serialVersionUID = 2L;
   /**
    * One reflective handle per remote operation, assigned in the static initializer and passed by
    * the matching public method as the Method argument of ref.invoke. The numeric suffixes run
    * from 0 to 27 in alphabetical order of the method names and only keep the field names apart.
    */
   private static Method $method_addRemoteListener_0;
   private static Method $method_createClient_1;
   private static Method $method_deleteRemoteListener_2;
   private static Method $method_destroyClient_3;
   private static Method $method_getAnalysisManager_4;
   private static Method $method_getConfiguration_5;
   /**
    * Separate from the handle above. This one resolves getConfigurations, which takes a
    * SessionInfo and is looked up on the warranty interface, while the field above resolves the
    * no-argument getConfiguration declared on RemoteApplication. Swapping the two would send each
    * call with the other's argument list.
    */
   private static Method $method_getConfigurations_6;
   private static Method $method_getDisplayNameForUserName_7;
   private static Method $method_getEIWorkspace_8;
   private static Method $method_getEvents_9;
   private static Method $method_getFilterWorkspace_10;
   private static Method $method_getLocalClass_11;
   private static Method $method_getMessageManager_12;
   private static Method $method_getMidTierImplementationVersion_13;
   private static Method $method_getMyEIWorkspace_14;
   private static Method $method_getName_15;
   private static Method $method_getNewModel_16;
   private static Method $method_getProjectWorkspace_17;
   private static Method $method_getQueueManager_18;
   private static Method $method_getRemoteObject_19;
   private static Method $method_getRemotePreferenceStore_20;
   private static Method $method_getReportWorkspace_21;
   private static Method $method_getSASApprovedLocales_22;
   private static Method $method_getSecurityManager_23;
   private static Method $method_getTableFactory_24;
   private static Method $method_getUserHistroy_25;
   private static Method $method_ping_26;
   private static Method $method_postEvent_27;
   /**
    * These Class objects are cached on first use by the static initializer, so each interface or
    * class name goes through loadClass once. They start null, and each ternary in the initializer
    * tests for null before loading, then stores the result for the later statements.
    */
   static Class remoteEventBroadcasterClass;
   static Class remoteSessionClass;
   static Class remoteWarrantyAnalysisApplicationInterfaceClass;
   static Class sessionInfoClass;
   static Class remoteApplicationClass;
   static Class stringClass;
   static Class objectClass;
   static Class eventInterfaceClass;

   /**
    * Forwards the given session as the single argument of addRemoteListener. Its handle is
    * resolved on RemoteEventBroadcaster rather than on the warranty interface, and only
    * RemoteException is declared.
    */
   public void addRemoteListener(RemoteSession remoteSession) throws RemoteException {
      try {
         // The long literal is the operation hash that RemoteRef.invoke sends along with the
         // Method to identify the call. It belongs to this exact signature, so if the parameter
         // list changes on either side, this value has to change with it.
         this.ref.invoke(this, $method_addRemoteListener_0, new Object[]{remoteSession}, -8818361944472831534L);
      } catch (RuntimeException runtimeException) {
         // Runtime exceptions raised during the invoke pass through unchanged. This clause must
         // stay ahead of the catch of Exception below, or they would be wrapped.
         throw runtimeException;
      } catch (RemoteException remoteException) {
         // RemoteException is declared by the method, so callers receive it as is instead of
         // inside a wrapper.
         throw remoteException;
      } catch (Exception exception) {
         // Any other checked exception cannot legally leave a method that declares only
         // RemoteException. It is therefore wrapped in UnexpectedException, itself a
         // RemoteException subclass, with the original exception as its cause.
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Returns the long result of the server's createClient. destroyClient and getEvents each take a
    * long clientId, which is the kind of value a caller passes on to them.
    */
   public long createClient() throws WarrantyException, RemoteException {
      try {
         // With no arguments, the parameter array passed to invoke is null rather than an empty
         // array.
         Object result = this.ref.invoke(this, $method_createClient_1, (Object[])null, -39361228461412158L);
         // The primitive return value arrives boxed as a Long and is unboxed here. A null reply
         // would throw NullPointerException and a reply of another type would throw
         // ClassCastException; both are runtime exceptions, so the first catch clause rethrows
         // them.
         return ((Long)result).longValue();
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (WarrantyException warrantyException) {
         // WarrantyException is this operation's declared checked exception, so it reaches the
         // caller unwrapped. It must be caught before the final Exception clause for that to hold.
         throw warrantyException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Counterpart of addRemoteListener, resolved on the same broadcaster interface and sending the
    * same single session argument. Like addRemoteListener it declares only RemoteException, so
    * every other checked exception comes back wrapped.
    */
   public void deleteRemoteListener(RemoteSession remoteSession) throws RemoteException {
      try {
         this.ref.invoke(this, $method_deleteRemoteListener_2, new Object[]{remoteSession}, -598305353873503045L);
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Sends clientId to the server's destroyClient. The operation returns nothing, so the value
    * returned by invoke is ignored.
    */
   public void destroyClient(long clientId) throws WarrantyException, RemoteException {
      try {
         // The primitive long is boxed because the argument array holds objects. The handle was
         // resolved with Long.TYPE, which tells the RMI layer to marshal the value as a primitive
         // long, so clientId 42 travels as the long 42.
         this.ref.invoke(this, $method_destroyClient_3, new Object[]{new Long(clientId)}, -8337727459095708746L);
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (WarrantyException warrantyException) {
         throw warrantyException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Sends the caller's SessionInfo and casts the reply to RemoteAnalysisManagerInterface. A reply
    * that does not implement that interface fails the cast with ClassCastException, which the
    * runtime clause passes on.
    */
   public RemoteAnalysisManagerInterface getAnalysisManager(SessionInfo sessionInfo) throws WarrantyException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getAnalysisManager_4, new Object[]{sessionInfo}, 4988699793562959091L);
         return (RemoteAnalysisManagerInterface)result;
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (WarrantyException warrantyException) {
         throw warrantyException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Declared on RemoteApplication, takes no session, and returns a raw Map. Key and value types
    * are not fixed by this signature, so callers must cast entries themselves.
    */
   public Map getConfiguration() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getConfiguration_5, (Object[])null, -256551104315870809L);
         return (Map)result;
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Unlike getConfiguration, this sends the session and returns a RemoteConfigurationInterface.
    * It declares only RemoteException, so any other checked exception from invoke reaches the
    * caller inside UnexpectedException.
    */
   public RemoteConfigurationInterface getConfigurations(SessionInfo sessionInfo) throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getConfigurations_6, new Object[]{sessionInfo}, 8678109808070584955L);
         return (RemoteConfigurationInterface)result;
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Arguments go in declaration order, session first and user name second, which is the order of
    * the parameter classes used to resolve the handle. A null reply is returned as null, since
    * casting null to String does not fail.
    */
   public String getDisplayNameForUserName(SessionInfo sessionInfo, String userName) throws WarrantyException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getDisplayNameForUserName_7, new Object[]{sessionInfo, userName}, 8997519552126114036L);
         return (String)result;
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (WarrantyException warrantyException) {
         throw warrantyException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Session-scoped lookup that returns the server's reply cast to RemoteEIWorkspaceInterface. A
    * declared WarrantyException passes through unwrapped.
    */
   public RemoteEIWorkspaceInterface getEIWorkspace(SessionInfo sessionInfo) throws WarrantyException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getEIWorkspace_8, new Object[]{sessionInfo}, 560796795093725313L);
         return (RemoteEIWorkspaceInterface)result;
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (WarrantyException warrantyException) {
         throw warrantyException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Boxes clientId the same way destroyClient does and returns the server's List without checking
    * its elements. The element type is not fixed by this signature.
    */
   public List getEvents(long clientId) throws WarrantyException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getEvents_9, new Object[]{new Long(clientId)}, -9197265697238191000L);
         return (List)result;
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (WarrantyException warrantyException) {
         throw warrantyException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Same shape as the other session-scoped getters: one SessionInfo argument, a cast of the reply
    * to the filter workspace interface, and WarrantyException rethrown as is.
    */
   public RemoteFilterWorkspaceInterface getFilterWorkspace(SessionInfo sessionInfo) throws WarrantyException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getFilterWorkspace_10, new Object[]{sessionInfo}, 1558005703309998965L);
         return (RemoteFilterWorkspaceInterface)result;
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (WarrantyException warrantyException) {
         throw warrantyException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Another no-argument operation resolved on RemoteApplication, like getName and
    * getConfiguration. It returns the server's String.
    */
   public String getLocalClass() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getLocalClass_11, (Object[])null, -3495400774205801146L);
         return (String)result;
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Sends the session and returns the reply cast to RemoteMessageManagerInterface.
    * WarrantyException and RemoteException reach the caller unwrapped.
    */
   public RemoteMessageManagerInterface getMessageManager(SessionInfo sessionInfo) throws WarrantyException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getMessageManager_12, new Object[]{sessionInfo}, -3126752706279147583L);
         return (RemoteMessageManagerInterface)result;
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (WarrantyException warrantyException) {
         throw warrantyException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Returns the String the server reports for the given session. A null reply stays null.
    */
   public String getMidTierImplementationVersion(SessionInfo sessionInfo) throws WarrantyException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getMidTierImplementationVersion_13, new Object[]{sessionInfo}, 3788171722744956755L);
         return (String)result;
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (WarrantyException warrantyException) {
         throw warrantyException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Session-scoped getter that is distinct from getEIWorkspace. It has its own handle and hash,
    * so the two cannot be swapped by reusing one of them.
    */
   public RemoteMyEIWorkspaceInterface getMyEIWorkspace(SessionInfo sessionInfo) throws WarrantyException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getMyEIWorkspace_14, new Object[]{sessionInfo}, -6809481849862155736L);
         return (RemoteMyEIWorkspaceInterface)result;
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (WarrantyException warrantyException) {
         throw warrantyException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * No-argument operation resolved on RemoteApplication. It returns the server's String and
    * declares only RemoteException.
    */
   public String getName() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getName_15, (Object[])null, 6317137956467216454L);
         return (String)result;
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Unlike most session getters here, it declares no WarrantyException, so only runtime and
    * remote exceptions pass through unwrapped.
    */
   public RemoteNewModelInterface getNewModel(SessionInfo sessionInfo) throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getNewModel_16, new Object[]{sessionInfo}, -76377440325439041L);
         return (RemoteNewModelInterface)result;
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Sends the session and returns the reply cast to RemoteProjectWorkspaceInterface, with the
    * WarrantyException clause ahead of the generic one.
    */
   public RemoteProjectWorkspaceInterface getProjectWorkspace(SessionInfo sessionInfo) throws WarrantyException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getProjectWorkspace_17, new Object[]{sessionInfo}, -6016695669306909560L);
         return (RemoteProjectWorkspaceInterface)result;
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (WarrantyException warrantyException) {
         throw warrantyException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Sends the session and returns the reply cast to RemoteQueueManagerInterface. It follows the
    * same exception order as the other WarrantyException getters.
    */
   public RemoteQueueManagerInterface getQueueManager(SessionInfo sessionInfo) throws WarrantyException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getQueueManager_18, new Object[]{sessionInfo}, -199024362709642404L);
         return (RemoteQueueManagerInterface)result;
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (WarrantyException warrantyException) {
         throw warrantyException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Resolved on RemoteApplication with a java.lang.Object parameter, so any key the RMI layer can
    * marshal may be sent, and null is sent as null. The reply is returned uncast because the
    * declared return type is Object.
    */
   public Object getRemoteObject(Object key) throws ApplicationException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getRemoteObject_19, new Object[]{key}, -249624169428557423L);
         return result;
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (ApplicationException exception) {
         throw exception;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Declares only RemoteException, so a checked exception of any other kind that comes out of
    * invoke is wrapped in UnexpectedException.
    */
   public RemotePreferenceStoreInterface getRemotePreferenceStore(SessionInfo sessionInfo) throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getRemotePreferenceStore_20, new Object[]{sessionInfo}, 4798203720868754455L);
         return (RemotePreferenceStoreInterface)result;
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Sends the session and returns the reply cast to RemoteReportWorkspaceInterface.
    * WarrantyException is rethrown without wrapping.
    */
   public RemoteReportWorkspaceInterface getReportWorkspace(SessionInfo sessionInfo) throws WarrantyException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getReportWorkspace_21, new Object[]{sessionInfo}, -7817521240041268443L);
         return (RemoteReportWorkspaceInterface)result;
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (WarrantyException warrantyException) {
         throw warrantyException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Returns the server's LocaleList for the session. The method declares no WarrantyException.
    */
   public LocaleList getSASApprovedLocales(SessionInfo sessionInfo) throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getSASApprovedLocales_22, new Object[]{sessionInfo}, -7382577321263003096L);
         return (LocaleList)result;
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Sends the session and returns the reply cast to RemoteSecurityManagerInterface. It follows
    * the same exception order as the other WarrantyException getters.
    */
   public RemoteSecurityManagerInterface getSecurityManager(SessionInfo sessionInfo) throws WarrantyException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getSecurityManager_23, new Object[]{sessionInfo}, 3921580029609181668L);
         return (RemoteSecurityManagerInterface)result;
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (WarrantyException warrantyException) {
         throw warrantyException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Sends the session and returns the reply cast to RemoteTableFactoryInterface.
    * WarrantyException reaches the caller unwrapped.
    */
   public RemoteTableFactoryInterface getTableFactory(SessionInfo sessionInfo) throws WarrantyException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getTableFactory_24, new Object[]{sessionInfo}, -2623809087282559488L);
         return (RemoteTableFactoryInterface)result;
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (WarrantyException warrantyException) {
         throw warrantyException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * The method name getUserHistroy must match, spelling included, the name looked up in the
    * static initializer; otherwise initialization fails. The reply is cast to RemoteUserInterface.
    */
   public RemoteUserInterface getUserHistroy(SessionInfo sessionInfo) throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getUserHistroy_25, new Object[]{sessionInfo}, 634110796347259326L);
         return (RemoteUserInterface)result;
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Sends three arguments in order: the session, then two objects resolved as java.lang.Object
    * parameters. The reply is returned uncast. Both extra arguments must be serializable or remote
    * objects for RMI to marshal them.
    */
   public Object ping(SessionInfo sessionInfo, Object firstArgument, Object secondArgument) throws WarrantyException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_ping_26, new Object[]{sessionInfo, firstArgument, secondArgument}, -1168167513932068963L);
         return result;
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (WarrantyException warrantyException) {
         throw warrantyException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Sends the event as the only argument and discards the result of invoke, since the operation
    * returns nothing.
    */
   public void postEvent(EventInterface eventInterface) throws WarrantyException, RemoteException {
      try {
         this.ref.invoke(this, $method_postEvent_27, new Object[]{eventInterface}, -2195943139133986216L);
      } catch (RuntimeException runtimeException) {
         throw runtimeException;
      } catch (RemoteException remoteException) {
         throw remoteException;
      } catch (WarrantyException warrantyException) {
         throw warrantyException;
      } catch (Exception exception) {
         throw new UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Loads a class by its fully qualified name with Class.forName. A ClassNotFoundException is
    * turned into NoClassDefFoundError, an Error, so the call can sit inside the initializer's
    * expressions without a checked catch. Only the message is carried over, not the original
    * exception as a cause.
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException classNotFoundException) {
         throw new NoClassDefFoundError(classNotFoundException.getMessage());
      }
   }

   /**
    * Only constructor. The reference is handed to RemoteStub and kept as the inherited ref field,
    * which every public method uses to invoke.
    */
   public RemoteWarrantyAnalysisApplicationImpl_Stub(RemoteRef remoteRef) {
      super(remoteRef);
   }

   // Resolves the remote interface methods invoked through the stub's reference.
   static {
      // Each statement reuses a cached Class when its field is already set and loads it otherwise.
      // For example, the warranty interface is first loaded while resolving createClient and then
      // reused by every later statement, and SessionInfo is first loaded for getAnalysisManager
      // and reused after that.
      try {
         // The two listener handles are looked up on RemoteEventBroadcaster, a type that does not
         // appear in the class's implements list. The lookup needs that class to load and to have
         // a public addRemoteListener(RemoteSession).
         $method_addRemoteListener_0 = (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass : (remoteEventBroadcasterClass = loadClass("com.ralnoro.apps.session.RemoteEventBroadcaster"))).getMethod("addRemoteListener", new Class[]{remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
         $method_createClient_1 = (remoteWarrantyAnalysisApplicationInterfaceClass != null ? remoteWarrantyAnalysisApplicationInterfaceClass : (remoteWarrantyAnalysisApplicationInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteWarrantyAnalysisApplicationInterface"))).getMethod("createClient", new Class[0]);
         $method_deleteRemoteListener_2 = (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass : (remoteEventBroadcasterClass = loadClass("com.ralnoro.apps.session.RemoteEventBroadcaster"))).getMethod("deleteRemoteListener", new Class[]{remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))});
         // Long.TYPE is the class of the primitive long, which matches destroyClient(long).
         // Looking up with Long.class instead would throw NoSuchMethodException.
         $method_destroyClient_3 = (remoteWarrantyAnalysisApplicationInterfaceClass != null ? remoteWarrantyAnalysisApplicationInterfaceClass : (remoteWarrantyAnalysisApplicationInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteWarrantyAnalysisApplicationInterface"))).getMethod("destroyClient", new Class[]{Long.TYPE});
         $method_getAnalysisManager_4 = (remoteWarrantyAnalysisApplicationInterfaceClass != null ? remoteWarrantyAnalysisApplicationInterfaceClass : (remoteWarrantyAnalysisApplicationInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteWarrantyAnalysisApplicationInterface"))).getMethod("getAnalysisManager", new Class[]{sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))});
         // The handles for getConfiguration, getLocalClass, getName and getRemoteObject come from
         // RemoteApplication. All the others, apart from the two listener methods, come from the
         // warranty interface.
         $method_getConfiguration_5 = (remoteApplicationClass != null ? remoteApplicationClass : (remoteApplicationClass = loadClass("com.ralnoro.apps.session.RemoteApplication"))).getMethod("getConfiguration", new Class[0]);
         $method_getConfigurations_6 = (remoteWarrantyAnalysisApplicationInterfaceClass != null ? remoteWarrantyAnalysisApplicationInterfaceClass : (remoteWarrantyAnalysisApplicationInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteWarrantyAnalysisApplicationInterface"))).getMethod("getConfigurations", new Class[]{sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))});
         // The parameter classes are listed in the same order as the arguments that
         // getDisplayNameForUserName packs into its invoke array. Getting the order wrong here
         // would fail the lookup.
         $method_getDisplayNameForUserName_7 = (remoteWarrantyAnalysisApplicationInterfaceClass != null ? remoteWarrantyAnalysisApplicationInterfaceClass : (remoteWarrantyAnalysisApplicationInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteWarrantyAnalysisApplicationInterface"))).getMethod("getDisplayNameForUserName", new Class[]{sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
         $method_getEIWorkspace_8 = (remoteWarrantyAnalysisApplicationInterfaceClass != null ? remoteWarrantyAnalysisApplicationInterfaceClass : (remoteWarrantyAnalysisApplicationInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteWarrantyAnalysisApplicationInterface"))).getMethod("getEIWorkspace", new Class[]{sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))});
         // The second Long.TYPE lookup, for getEvents(long). It must agree with the primitive
         // parameter of getEvents in the same way as the destroyClient lookup.
         $method_getEvents_9 = (remoteWarrantyAnalysisApplicationInterfaceClass != null ? remoteWarrantyAnalysisApplicationInterfaceClass : (remoteWarrantyAnalysisApplicationInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteWarrantyAnalysisApplicationInterface"))).getMethod("getEvents", new Class[]{Long.TYPE});
         $method_getFilterWorkspace_10 = (remoteWarrantyAnalysisApplicationInterfaceClass != null ? remoteWarrantyAnalysisApplicationInterfaceClass : (remoteWarrantyAnalysisApplicationInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteWarrantyAnalysisApplicationInterface"))).getMethod("getFilterWorkspace", new Class[]{sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))});
         $method_getLocalClass_11 = (remoteApplicationClass != null ? remoteApplicationClass : (remoteApplicationClass = loadClass("com.ralnoro.apps.session.RemoteApplication"))).getMethod("getLocalClass", new Class[0]);
         $method_getMessageManager_12 = (remoteWarrantyAnalysisApplicationInterfaceClass != null ? remoteWarrantyAnalysisApplicationInterfaceClass : (remoteWarrantyAnalysisApplicationInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteWarrantyAnalysisApplicationInterface"))).getMethod("getMessageManager", new Class[]{sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))});
         $method_getMidTierImplementationVersion_13 = (remoteWarrantyAnalysisApplicationInterfaceClass != null ? remoteWarrantyAnalysisApplicationInterfaceClass : (remoteWarrantyAnalysisApplicationInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteWarrantyAnalysisApplicationInterface"))).getMethod("getMidTierImplementationVersion", new Class[]{sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))});
         $method_getMyEIWorkspace_14 = (remoteWarrantyAnalysisApplicationInterfaceClass != null ? remoteWarrantyAnalysisApplicationInterfaceClass : (remoteWarrantyAnalysisApplicationInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteWarrantyAnalysisApplicationInterface"))).getMethod("getMyEIWorkspace", new Class[]{sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))});
         $method_getName_15 = (remoteApplicationClass != null ? remoteApplicationClass : (remoteApplicationClass = loadClass("com.ralnoro.apps.session.RemoteApplication"))).getMethod("getName", new Class[0]);
         $method_getNewModel_16 = (remoteWarrantyAnalysisApplicationInterfaceClass != null ? remoteWarrantyAnalysisApplicationInterfaceClass : (remoteWarrantyAnalysisApplicationInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteWarrantyAnalysisApplicationInterface"))).getMethod("getNewModel", new Class[]{sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))});
         $method_getProjectWorkspace_17 = (remoteWarrantyAnalysisApplicationInterfaceClass != null ? remoteWarrantyAnalysisApplicationInterfaceClass : (remoteWarrantyAnalysisApplicationInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteWarrantyAnalysisApplicationInterface"))).getMethod("getProjectWorkspace", new Class[]{sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))});
         $method_getQueueManager_18 = (remoteWarrantyAnalysisApplicationInterfaceClass != null ? remoteWarrantyAnalysisApplicationInterfaceClass : (remoteWarrantyAnalysisApplicationInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteWarrantyAnalysisApplicationInterface"))).getMethod("getQueueManager", new Class[]{sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))});
         // getRemoteObject is matched by its java.lang.Object parameter. A narrower type would not
         // find the declared method.
         $method_getRemoteObject_19 = (remoteApplicationClass != null ? remoteApplicationClass : (remoteApplicationClass = loadClass("com.ralnoro.apps.session.RemoteApplication"))).getMethod("getRemoteObject", new Class[]{objectClass != null ? objectClass : (objectClass = loadClass("java.lang.Object"))});
         $method_getRemotePreferenceStore_20 = (remoteWarrantyAnalysisApplicationInterfaceClass != null ? remoteWarrantyAnalysisApplicationInterfaceClass : (remoteWarrantyAnalysisApplicationInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteWarrantyAnalysisApplicationInterface"))).getMethod("getRemotePreferenceStore", new Class[]{sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))});
         $method_getReportWorkspace_21 = (remoteWarrantyAnalysisApplicationInterfaceClass != null ? remoteWarrantyAnalysisApplicationInterfaceClass : (remoteWarrantyAnalysisApplicationInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteWarrantyAnalysisApplicationInterface"))).getMethod("getReportWorkspace", new Class[]{sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))});
         $method_getSASApprovedLocales_22 = (remoteWarrantyAnalysisApplicationInterfaceClass != null ? remoteWarrantyAnalysisApplicationInterfaceClass : (remoteWarrantyAnalysisApplicationInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteWarrantyAnalysisApplicationInterface"))).getMethod("getSASApprovedLocales", new Class[]{sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))});
         $method_getSecurityManager_23 = (remoteWarrantyAnalysisApplicationInterfaceClass != null ? remoteWarrantyAnalysisApplicationInterfaceClass : (remoteWarrantyAnalysisApplicationInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteWarrantyAnalysisApplicationInterface"))).getMethod("getSecurityManager", new Class[]{sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))});
         $method_getTableFactory_24 = (remoteWarrantyAnalysisApplicationInterfaceClass != null ? remoteWarrantyAnalysisApplicationInterfaceClass : (remoteWarrantyAnalysisApplicationInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteWarrantyAnalysisApplicationInterface"))).getMethod("getTableFactory", new Class[]{sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))});
         $method_getUserHistroy_25 = (remoteWarrantyAnalysisApplicationInterfaceClass != null ? remoteWarrantyAnalysisApplicationInterfaceClass : (remoteWarrantyAnalysisApplicationInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteWarrantyAnalysisApplicationInterface"))).getMethod("getUserHistroy", new Class[]{sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))});
         // java.lang.Object appears twice for the two untyped ping arguments. The cached Class is
         // filled by the first ternary and reused by the second.
         $method_ping_26 = (remoteWarrantyAnalysisApplicationInterfaceClass != null ? remoteWarrantyAnalysisApplicationInterfaceClass : (remoteWarrantyAnalysisApplicationInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteWarrantyAnalysisApplicationInterface"))).getMethod("ping", new Class[]{sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), objectClass != null ? objectClass : (objectClass = loadClass("java.lang.Object")), objectClass != null ? objectClass : (objectClass = loadClass("java.lang.Object"))});
         // Last lookup. After it succeeds, every Method field is non-null, and the public methods
         // rely on that when they pass these handles to invoke.
         $method_postEvent_27 = (remoteWarrantyAnalysisApplicationInterfaceClass != null ? remoteWarrantyAnalysisApplicationInterfaceClass : (remoteWarrantyAnalysisApplicationInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteWarrantyAnalysisApplicationInterface"))).getMethod("postEvent", new Class[]{eventInterfaceClass != null ? eventInterfaceClass : (eventInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.event.client.EventInterface"))});
      } catch (NoSuchMethodException noSuchMethodException) {
         // A NoSuchMethodException becomes NoSuchMethodError, so the class fails to initialize and
         // no instance can run a call with a null Method. The original exception is not attached.
         throw new NoSuchMethodError("stub class initialization failed");
      }
   }
}
