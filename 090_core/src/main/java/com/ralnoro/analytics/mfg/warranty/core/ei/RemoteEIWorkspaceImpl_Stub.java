/*
 * Forwards calls on the emerging-issue workspace interfaces to a remote server object over Java
 * RMI. A static initializer resolves one reflective Method per remote operation, loading each
 * declaring and parameter class by name and caching the Class objects in static fields. Every
 * public method packs its arguments into an Object array and hands them to the RemoteRef given to
 * the constructor, together with the cached Method and a fixed method hash, then casts any result
 * to the declared return type. Runtime exceptions, remote exceptions and the declared
 * WarrantyException pass through unchanged, and any other checked exception is wrapped in
 * UnexpectedException.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertGraphicsDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertOrganizer;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIHeaderInformation;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EITableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteBaseEIWorkspaceInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteEIWorkspaceInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface;
import com.ralnoro.apps.session.RemoteSession;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

public final class RemoteEIWorkspaceImpl_Stub extends RemoteStub implements RemoteEIWorkspaceInterface, RemoteBaseEIWorkspaceInterface, Remote {
   /**
    * Reflective handles for the remote operations, one per public forwarding method. They are set
    * once in the static initializer and read on every call. If any of them fails to resolve, class
    * initialization fails, so no instance ever runs with a missing handle.
    */
   private static Method $method_addRemoteListener_0;
   private static Method $method_deleteEIAnalysis_1;
   private static Method $method_deleteRemoteListener_2;
   private static Method $method_getAlertTableDescriptorForAlertOrganizer_3;
   private static Method $method_getAlertsTable_4;
   private static Method $method_getEIAnalyses_5;
   private static Method $method_getEITypes_6;
   private static Method $method_getEmergingIssueAlert_7;
   private static Method $method_getWuMeekerGraphicForReportContext_8;
   private static Method $method_insertNewAlertNote_9;
   private static Method $method_readAlertGraphics_10;
   private static Method $method_readAlertNotes_11;
   private static Method $method_readAlertOrganizers_12;
   private static Method $method_readEIProcessingGroup_13;
   private static Method $method_runEIAnalysis_14;
   private static Method $method_runEIAutomated_15;
   private static Method $method_saveAutomatedEIAnalysis_16;
   private static Method $method_saveEIAnalysis_17;
   private static Method $method_updateMultipleAlertStatus_18;
   /**
    * Class caches filled on demand: each stays null until the static initializer first needs that
    * type, then holds the class that class$ loaded from its string name. Each field is tested
    * before loading, so a type that appears in many signatures, such as SessionInfo, goes through
    * Class.forName only once.
    */
   static Class class$com$sas$apps$session$RemoteEventBroadcaster;
   static Class class$com$sas$apps$session$RemoteSession;
   static Class class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface;
   static Class class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo;
   static Class class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIAnalysis;
   static Class class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType;
   static Class class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIAlertOrganizer;
   static Class class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteBaseEIWorkspaceInterface;
   static Class class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EITableDescriptor;
   static Class class$com$sas$analytics$mfg$warranty$coreapi$client$ID;
   static Class class$java$util$Map;
   static Class class$java$lang$String;
   static Class class$java$util$List;

   /**
    * Fixes the serialized-form version of this stub class. Stubs are serializable through
    * RemoteStub, so changing this value makes streams written with the old value fail to
    * deserialize with InvalidClassException.
    */
   private static final long serialVersionUID = 2L;

   // Resolve the remote interface methods once; each is passed to RemoteRef.invoke together with its method hash.
   static {
      // All lookups share one try block, so the first signature that cannot be found stops the
      // rest. getMethod finds only public methods, including those inherited from superinterfaces.
      try {
         // Listener registration is looked up on RemoteEventBroadcaster with a single
         // RemoteSession parameter. The deleteRemoteListener lookup two lines down uses the same
         // pair of classes and reuses both cached Class objects instead of loading them again.
         $method_addRemoteListener_0 = (class$com$sas$apps$session$RemoteEventBroadcaster != null ? class$com$sas$apps$session$RemoteEventBroadcaster : (class$com$sas$apps$session$RemoteEventBroadcaster = class$("com.ralnoro.apps.session.RemoteEventBroadcaster"))).getMethod("addRemoteListener", new Class[]{class$com$sas$apps$session$RemoteSession != null ? class$com$sas$apps$session$RemoteSession : (class$com$sas$apps$session$RemoteSession = class$("com.ralnoro.apps.session.RemoteSession"))});
         $method_deleteEIAnalysis_1 = (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteEIWorkspaceInterface"))).getMethod("deleteEIAnalysis", new Class[]{class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo : (class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo = class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIAnalysis != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIAnalysis : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIAnalysis = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis")), class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType"))});
         $method_deleteRemoteListener_2 = (class$com$sas$apps$session$RemoteEventBroadcaster != null ? class$com$sas$apps$session$RemoteEventBroadcaster : (class$com$sas$apps$session$RemoteEventBroadcaster = class$("com.ralnoro.apps.session.RemoteEventBroadcaster"))).getMethod("deleteRemoteListener", new Class[]{class$com$sas$apps$session$RemoteSession != null ? class$com$sas$apps$session$RemoteSession : (class$com$sas$apps$session$RemoteSession = class$("com.ralnoro.apps.session.RemoteSession"))});
         $method_getAlertTableDescriptorForAlertOrganizer_3 = (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteEIWorkspaceInterface"))).getMethod("getAlertTableDescriptorForAlertOrganizer", new Class[]{class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo : (class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo = class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIAlertOrganizer != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIAlertOrganizer : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIAlertOrganizer = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertOrganizer"))});
         // Unlike its neighbours, getAlertsTable is resolved on RemoteBaseEIWorkspaceInterface,
         // which this class also implements. Its Method and hash stay paired with that interface's
         // declaration.
         $method_getAlertsTable_4 = (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteBaseEIWorkspaceInterface != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteBaseEIWorkspaceInterface : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteBaseEIWorkspaceInterface = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteBaseEIWorkspaceInterface"))).getMethod("getAlertsTable", new Class[]{class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo : (class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo = class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EITableDescriptor != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EITableDescriptor : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EITableDescriptor = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EITableDescriptor"))});
         $method_getEIAnalyses_5 = (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteEIWorkspaceInterface"))).getMethod("getEIAnalyses", new Class[]{class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo : (class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo = class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType"))});
         $method_getEITypes_6 = (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteEIWorkspaceInterface"))).getMethod("getEITypes", new Class[]{class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo : (class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo = class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))});
         $method_getEmergingIssueAlert_7 = (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteEIWorkspaceInterface"))).getMethod("getEmergingIssueAlert", new Class[]{class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo : (class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo = class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), class$com$sas$analytics$mfg$warranty$coreapi$client$ID != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$ID : (class$com$sas$analytics$mfg$warranty$coreapi$client$ID = class$("com.ralnoro.analytics.mfg.queueapi.client.ID")), class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType"))});
         // The Class array must list parameter types in the exact declared order, here
         // SessionInfo, EIType, ID, ID, Map. If the interface's parameters are reordered without
         // updating this array, getMethod throws and initialization aborts.
         $method_getWuMeekerGraphicForReportContext_8 = (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteEIWorkspaceInterface"))).getMethod("getWuMeekerGraphicForReportContext", new Class[]{class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo : (class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo = class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType")), class$com$sas$analytics$mfg$warranty$coreapi$client$ID != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$ID : (class$com$sas$analytics$mfg$warranty$coreapi$client$ID = class$("com.ralnoro.analytics.mfg.queueapi.client.ID")), class$com$sas$analytics$mfg$warranty$coreapi$client$ID != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$ID : (class$com$sas$analytics$mfg$warranty$coreapi$client$ID = class$("com.ralnoro.analytics.mfg.queueapi.client.ID")), class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
         $method_insertNewAlertNote_9 = (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteEIWorkspaceInterface"))).getMethod("insertNewAlertNote", new Class[]{class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo : (class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo = class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType")), class$com$sas$analytics$mfg$warranty$coreapi$client$ID != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$ID : (class$com$sas$analytics$mfg$warranty$coreapi$client$ID = class$("com.ralnoro.analytics.mfg.queueapi.client.ID")), class$com$sas$analytics$mfg$warranty$coreapi$client$ID != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$ID : (class$com$sas$analytics$mfg$warranty$coreapi$client$ID = class$("com.ralnoro.analytics.mfg.queueapi.client.ID")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
         // The two trailing boolean parameters are matched with Boolean.TYPE, the primitive
         // boolean class. The Boolean wrapper class would not match a boolean parameter, and
         // initialization would end with NoSuchMethodError.
         $method_readAlertGraphics_10 = (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteEIWorkspaceInterface"))).getMethod("readAlertGraphics", new Class[]{class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo : (class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo = class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), class$com$sas$analytics$mfg$warranty$coreapi$client$ID != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$ID : (class$com$sas$analytics$mfg$warranty$coreapi$client$ID = class$("com.ralnoro.analytics.mfg.queueapi.client.ID")), class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType")), class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")), Boolean.TYPE, Boolean.TYPE});
         $method_readAlertNotes_11 = (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteEIWorkspaceInterface"))).getMethod("readAlertNotes", new Class[]{class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo : (class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo = class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType")), class$com$sas$analytics$mfg$warranty$coreapi$client$ID != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$ID : (class$com$sas$analytics$mfg$warranty$coreapi$client$ID = class$("com.ralnoro.analytics.mfg.queueapi.client.ID")), class$com$sas$analytics$mfg$warranty$coreapi$client$ID != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$ID : (class$com$sas$analytics$mfg$warranty$coreapi$client$ID = class$("com.ralnoro.analytics.mfg.queueapi.client.ID"))});
         $method_readAlertOrganizers_12 = (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteEIWorkspaceInterface"))).getMethod("readAlertOrganizers", new Class[]{class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo : (class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo = class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType"))});
         $method_readEIProcessingGroup_13 = (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteEIWorkspaceInterface"))).getMethod("readEIProcessingGroup", new Class[]{class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo : (class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo = class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType")), class$com$sas$analytics$mfg$warranty$coreapi$client$ID != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$ID : (class$com$sas$analytics$mfg$warranty$coreapi$client$ID = class$("com.ralnoro.analytics.mfg.queueapi.client.ID"))});
         $method_runEIAnalysis_14 = (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteEIWorkspaceInterface"))).getMethod("runEIAnalysis", new Class[]{class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo : (class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo = class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), class$com$sas$analytics$mfg$warranty$coreapi$client$ID != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$ID : (class$com$sas$analytics$mfg$warranty$coreapi$client$ID = class$("com.ralnoro.analytics.mfg.queueapi.client.ID"))});
         $method_runEIAutomated_15 = (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteEIWorkspaceInterface"))).getMethod("runEIAutomated", new Class[]{class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo : (class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo = class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), class$com$sas$analytics$mfg$warranty$coreapi$client$ID != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$ID : (class$com$sas$analytics$mfg$warranty$coreapi$client$ID = class$("com.ralnoro.analytics.mfg.queueapi.client.ID"))});
         $method_saveAutomatedEIAnalysis_16 = (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteEIWorkspaceInterface"))).getMethod("saveAutomatedEIAnalysis", new Class[]{class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo : (class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo = class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIAnalysis != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIAnalysis : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIAnalysis = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis"))});
         $method_saveEIAnalysis_17 = (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteEIWorkspaceInterface"))).getMethod("saveEIAnalysis", new Class[]{class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo : (class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo = class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIAnalysis != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIAnalysis : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIAnalysis = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis")), class$com$sas$analytics$mfg$warranty$coreapi$client$ID != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$ID : (class$com$sas$analytics$mfg$warranty$coreapi$client$ID = class$("com.ralnoro.analytics.mfg.queueapi.client.ID"))});
         $method_updateMultipleAlertStatus_18 = (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$RemoteEIWorkspaceInterface = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.RemoteEIWorkspaceInterface"))).getMethod("updateMultipleAlertStatus", new Class[]{class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null ? class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo : (class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo = class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType != null ? class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType : (class$com$sas$analytics$mfg$warranty$coreapi$ei$client$EIType = class$("com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType")), class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))});
      } catch (NoSuchMethodException e) {
         // Turns a missing signature into an Error thrown out of the static initializer. Because
         // it is already an Error, it propagates unwrapped on first use of the class, and any
         // later attempt to use the class fails with NoClassDefFoundError.
         throw new NoSuchMethodError("stub class initialization failed");
      }
   }

   /**
    * Keeps the remote reference in the inherited protected ref field, which every forwarding
    * method calls through. The stub holds no other instance state, so all calls on one stub travel
    * through this single reference.
    */
   public RemoteEIWorkspaceImpl_Stub(RemoteRef ref) {
      super(ref);
   }

   /**
    * Sends the session to the remote side and returns nothing. As a void operation, it discards
    * whatever invoke returns.
    */
   public void addRemoteListener(RemoteSession session) throws RemoteException {
      try {
         // invoke receives the target, the Method, the arguments in parameter order and the method
         // hash. The hash identifies the operation to the server, so it must stay paired with this
         // Method.
         this.ref.invoke(this, $method_addRemoteListener_0, new Object[]{session}, -8818361944472831534L);
      } catch (RuntimeException e) {
         // Unchecked exceptions from invoke are rethrown as they are, including any rethrown from
         // the server side. This clause has to stay ahead of the catch for Exception, which would
         // otherwise absorb them.
         throw e;
      } catch (RemoteException e) {
         // RemoteException covers transport and marshalling failures. Every forwarding method
         // declares it, so it passes through unchanged.
         throw e;
      } catch (Exception e) {
         // invoke is declared to throw Exception, so anything that reaches this clause is a
         // checked exception this method does not declare. Wrapping it in UnexpectedException, a
         // RemoteException subclass, satisfies the throws clause and keeps the original as the
         // detail.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Loads a class by its fully qualified name for the static initializer and the Class caches. A
    * ClassNotFoundException becomes a NoClassDefFoundError that carries only the message, so a
    * missing type stops initialization as an Error rather than as a checked exception the
    * initializer would have to handle.
    */
   static Class class$(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Sends session, analysis and type as a three-element array in parameter order. The array order
    * must match the Class array used to resolve the Method. No value comes back.
    */
   public void deleteEIAnalysis(SessionInfo sessionInfo, EIAnalysis analysis, EIType type) throws RemoteException {
      try {
         this.ref.invoke(this, $method_deleteEIAnalysis_1, new Object[]{sessionInfo, analysis, type}, 7571199574810912991L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Counterpart to addRemoteListener, with its own cached Method and hash. The stub checks
    * nothing locally, so every call goes over the wire, and any error the server raises comes back
    * through the same catch chain.
    */
   public void deleteRemoteListener(RemoteSession session) throws RemoteException {
      try {
         this.ref.invoke(this, $method_deleteRemoteListener_2, new Object[]{session}, -598305353873503045L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public EITableDescriptor getAlertTableDescriptorForAlertOrganizer(SessionInfo sessionInfo, EIAlertOrganizer organizer) throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getAlertTableDescriptorForAlertOrganizer_3, new Object[]{sessionInfo, organizer}, 7975122285216107679L);
         // The cast runs inside the try, so if the server returns an object of another type, the
         // ClassCastException leaves through the RuntimeException clause. A null result casts
         // cleanly and is returned as null.
         return (EITableDescriptor)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns whatever the server sends back for the descriptor, cast to RemoteTableInterface. What
    * kind of object that is depends on the remote side and the returned class, not on this stub.
    */
   public RemoteTableInterface getAlertsTable(SessionInfo sessionInfo, EITableDescriptor descriptor) throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getAlertsTable_4, new Object[]{sessionInfo, descriptor}, 9201035310854618437L);
         return (RemoteTableInterface)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns a raw List. The element type is not checked here, so callers cast elements
    * themselves, and a mismatch shows up only when an element is read.
    */
   public List getEIAnalyses(SessionInfo sessionInfo, EIType type) throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getEIAnalyses_5, new Object[]{sessionInfo, type}, -4249357449097210538L);
         return (List)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Unlike the methods above, this one declares WarrantyException. A WarrantyException thrown
    * during the call therefore reaches the caller as is, instead of being wrapped by the generic
    * clause.
    */
   public List getEITypes(SessionInfo sessionInfo) throws WarrantyException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getEITypes_6, new Object[]{sessionInfo}, -8067597009064809731L);
         return (List)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (WarrantyException e) {
         // Must come before the catch for Exception. Without it, a WarrantyException would fall
         // into the generic clause and be wrapped in UnexpectedException.
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The argument order here is SessionInfo, ID, EIType, unlike readAlertNotes and similar methods
    * that put EIType before the IDs. The array follows this method's own declared order.
    */
   public EIAnalysis getEmergingIssueAlert(SessionInfo sessionInfo, ID alertKeyId, EIType type) throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getEmergingIssueAlert_7, new Object[]{sessionInfo, alertKeyId, type}, -6161072434599276182L);
         return (EIAnalysis)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Takes five arguments, the last a raw Map of parameters. The Map and its contents are
    * marshalled with the call, so a key or value that cannot be serialized fails the call on the
    * client side with a MarshalException, which is a RemoteException.
    */
   public EIAlertGraphicsDescriptor getWuMeekerGraphicForReportContext(SessionInfo sessionInfo, EIType type, ID firstId, ID secondId, Map parameters) throws WarrantyException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getWuMeekerGraphicForReportContext_8, new Object[]{sessionInfo, type, firstId, secondId, parameters}, -2995155996635126419L);
         return (EIAlertGraphicsDescriptor)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (WarrantyException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * A void operation whose last argument is a String note. The stub checks none of its arguments,
    * so a null note is sent as null and any validation happens on the remote side.
    */
   public void insertNewAlertNote(SessionInfo sessionInfo, EIType type, ID firstId, ID secondId, String note) throws WarrantyException, RemoteException {
      try {
         this.ref.invoke(this, $method_insertNewAlertNote_9, new Object[]{sessionInfo, type, firstId, secondId, note}, -7569366265826599690L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (WarrantyException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public List readAlertGraphics(SessionInfo sessionInfo, ID alertOrganizerId, EIType type, List alertKeys, boolean firstFlag, boolean secondFlag) throws WarrantyException, RemoteException {
      try {
         // Object[] can hold only references, so each boolean is boxed into the shared
         // Boolean.TRUE or Boolean.FALSE. For example, firstFlag true and secondFlag false travel
         // as Boolean.TRUE and Boolean.FALSE in the fifth and sixth slots, matching the two
         // Boolean.TYPE parameters the Method was resolved with.
         Object result = this.ref.invoke(this, $method_readAlertGraphics_10, new Object[]{sessionInfo, alertOrganizerId, type, alertKeys, firstFlag ? Boolean.TRUE : Boolean.FALSE, secondFlag ? Boolean.TRUE : Boolean.FALSE}, 1043918729325619043L);
         return (List)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (WarrantyException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The four arguments follow the same SessionInfo, EIType, ID, ID order as insertNewAlertNote
    * and getWuMeekerGraphicForReportContext. The result comes back unchecked as a raw List.
    */
   public List readAlertNotes(SessionInfo sessionInfo, EIType type, ID firstId, ID secondId) throws WarrantyException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_readAlertNotes_11, new Object[]{sessionInfo, type, firstId, secondId}, -5861088692882268266L);
         return (List)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (WarrantyException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares only RemoteException. Any checked exception other than RemoteException raised during
    * the call reaches the caller wrapped in UnexpectedException.
    */
   public List readAlertOrganizers(SessionInfo sessionInfo, EIType type) throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_readAlertOrganizers_12, new Object[]{sessionInfo, type}, 1728101547144483968L);
         return (List)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns EIHeaderInformation, the only operation here with that return type. A null result
    * from the server is returned as null, and a result of another type fails the cast inside the
    * try.
    */
   public EIHeaderInformation readEIProcessingGroup(SessionInfo sessionInfo, EIType type, ID runGroupId) throws WarrantyException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_readEIProcessingGroup_13, new Object[]{sessionInfo, type, runGroupId}, 7733625473028948076L);
         return (EIHeaderInformation)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (WarrantyException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * RemoteRef.invoke waits for the reply, so the caller's thread is blocked until the remote
    * runEIAnalysis returns. The stub adds no timeout of its own.
    */
   public void runEIAnalysis(SessionInfo sessionInfo, ID eiId) throws WarrantyException, RemoteException {
      try {
         this.ref.invoke(this, $method_runEIAnalysis_14, new Object[]{sessionInfo, eiId}, 8225056310837882438L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (WarrantyException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Like runEIAnalysis, this blocks the calling thread until the remote operation replies. It
    * passes a declared WarrantyException through unchanged.
    */
   public void runEIAutomated(SessionInfo sessionInfo, ID dataSourceId) throws WarrantyException, RemoteException {
      try {
         this.ref.invoke(this, $method_runEIAutomated_15, new Object[]{sessionInfo, dataSourceId}, 690305048419020282L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (WarrantyException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns a raw List and declares only RemoteException. Any other checked exception from the
    * call therefore reaches the caller as UnexpectedException.
    */
   public List saveAutomatedEIAnalysis(SessionInfo sessionInfo, EIAnalysis analysis) throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_saveAutomatedEIAnalysis_16, new Object[]{sessionInfo, analysis}, 4831234097368013521L);
         return (List)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Differs from saveAutomatedEIAnalysis by its third ID argument. The two have separate Methods
    * and hashes, so they are distinct remote operations even though both take an EIAnalysis.
    */
   public List saveEIAnalysis(SessionInfo sessionInfo, EIAnalysis analysis, ID dataSelectionId) throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_saveEIAnalysis_17, new Object[]{sessionInfo, analysis, dataSelectionId}, -6664223079590411440L);
         return (List)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the whole alert list as a single argument in one call. One element that cannot be
    * serialized fails marshalling, so the remote method is not run for any of the alerts.
    */
   public void updateMultipleAlertStatus(SessionInfo sessionInfo, EIType type, List alerts) throws WarrantyException, RemoteException {
      try {
         this.ref.invoke(this, $method_updateMultipleAlertStatus_18, new Object[]{sessionInfo, type, alerts}, 4630469400512191257L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (WarrantyException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }
}
