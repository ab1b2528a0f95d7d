/*
 * Client-side proxy that forwards report-workspace operations to a server over Java RMI. Each
 * remote operation packs its arguments into an Object array in parameter order and passes them to
 * the inherited RemoteRef's invoke, together with a cached reflective Method and a fixed long
 * operation hash; the ref performs the call and returns the unmarshalled result, which is then
 * cast to the declared return type. The static initializer must resolve all fourteen Method
 * handles before any call can work, and it caches the Class objects it needs in static fields
 * along the way. Failures are sorted: runtime, remote and declared WarrantyException failures pass
 * through unchanged, and any other checked exception is wrapped in UnexpectedException.
 */
package com.ralnoro.analytics.mfg.warranty.core.report;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client.PdfTypesettingParams;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.PopulatedReportHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.RemoteReportWorkspaceInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportCategory;
import com.ralnoro.apps.session.RemoteSession;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Holds no per-instance state of its own; every call goes through the protected ref field
 * inherited from the RMI base classes, so the stub is only usable once built around a live
 * RemoteRef.
 */
public final class RemoteReportWorkspaceImpl_Stub extends RemoteStub
    implements RemoteReportWorkspaceInterface, Remote
{
    /**
     * Stub instances are serializable through RemoteObject, so this value must match on both sides
     * of a transfer, or deserialization fails with InvalidClassException.
     */
    private static final long serialVersionUID = 2;
    /**
     * Reflective handles for the remote operations, written only by the static block below and
     * read by the matching public method; a call made before that block completes would pass null
     * to ref.invoke.
     */
    private static java.lang.reflect.Method $method_addRemoteListener_0;
    private static java.lang.reflect.Method $method_close_1;
    private static java.lang.reflect.Method $method_copyReport_2;
    private static java.lang.reflect.Method $method_deleteRemoteListener_3;
    private static java.lang.reflect.Method $method_deleteReport_4;
    private static java.lang.reflect.Method $method_deleteReportCategory_5;
    private static java.lang.reflect.Method $method_getReport_6;
    private static java.lang.reflect.Method $method_getReportCategories_7;
    private static java.lang.reflect.Method $method_getReportHolder_8;
    private static java.lang.reflect.Method $method_getReportPdfTypesettingParameters_9;
    private static java.lang.reflect.Method $method_getReports_10;
    private static java.lang.reflect.Method $method_refreshReport_11;
    private static java.lang.reflect.Method $method_saveReportCategory_12;
    private static java.lang.reflect.Method $method_updateReportDescription_13;
    /**
     * Lazily filled Class cache, null until the static block first needs a type; once a field is
     * set, later lookups of the same type reuse it instead of calling class$ again.
     */
    static java.lang.Class class$com$sas$apps$session$RemoteEventBroadcaster; 
    static java.lang.Class class$com$sas$apps$session$RemoteSession; 
    static java.lang.Class class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface; 
    static java.lang.Class class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo; 
    static java.lang.Class class$com$sas$analytics$mfg$warranty$coreapi$client$ID; 
    static java.lang.Class class$com$sas$analytics$mfg$warranty$coreapi$client$RetrievalFilter; 
    static java.lang.Class class$com$sas$analytics$mfg$warranty$coreapi$report$client$ReportCategory; 
    static java.lang.Class class$com$sas$analytics$mfg$warranty$coreapi$report$client$Report; 
    
    /**
     * Unlike most operations here, its Method handle is looked up on RemoteEventBroadcaster rather
     * than on the workspace interface, so the declaring class sent to the ref differs.
     */
    public void addRemoteListener(RemoteSession remoteSession)
        throws RemoteException
    {
        try {
            // The long argument is the operation hash the server dispatches on; it must stay
            // paired with this Method, because moving it to another method would route the call to
            // the wrong operation or make the server reject it.
            ref.invoke(this, $method_addRemoteListener_0, new java.lang.Object[] { remoteSession }, -8818361944472831534L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            // Example: if the server raised a WarrantyException here, this method does not declare
            // it, so the caller receives UnexpectedException with the original as its cause.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    static {
        // A single try covers every lookup, so one missing method aborts the rest and leaves the
        // class unusable.
        try {
            // Each type operand reads its cache field if set, otherwise loads the class by name
            // through class$ and stores it; for example, the interface class loaded on the next
            // line is found non-null on every line after it.
            $method_addRemoteListener_0 = ((class$com$sas$apps$session$RemoteEventBroadcaster != null)?class$com$sas$apps$session$RemoteEventBroadcaster:(class$com$sas$apps$session$RemoteEventBroadcaster=class$("com.ralnoro.apps.session.RemoteEventBroadcaster"))).getMethod("addRemoteListener", new java.lang.Class[] { ((class$com$sas$apps$session$RemoteSession != null)?class$com$sas$apps$session$RemoteSession:(class$com$sas$apps$session$RemoteSession=class$("com.ralnoro.apps.session.RemoteSession"))) });
            $method_close_1 = ((class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface != null)?class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface:(class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface=class$("com.ralnoro.analytics.mfg.warranty.coreapi.report.client.RemoteReportWorkspaceInterface"))).getMethod("close", new java.lang.Class[] { ((class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null)?class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo:(class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo=class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))) });
            // The ID parameter type is loaded from the queueapi package named in the string,
            // matching the import, whatever the cache field's own name says.
            $method_copyReport_2 = ((class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface != null)?class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface:(class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface=class$("com.ralnoro.analytics.mfg.warranty.coreapi.report.client.RemoteReportWorkspaceInterface"))).getMethod("copyReport", new java.lang.Class[] { ((class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null)?class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo:(class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo=class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))), ((class$com$sas$analytics$mfg$warranty$coreapi$client$ID != null)?class$com$sas$analytics$mfg$warranty$coreapi$client$ID:(class$com$sas$analytics$mfg$warranty$coreapi$client$ID=class$("com.ralnoro.analytics.mfg.queueapi.client.ID"))) });
            $method_deleteRemoteListener_3 = ((class$com$sas$apps$session$RemoteEventBroadcaster != null)?class$com$sas$apps$session$RemoteEventBroadcaster:(class$com$sas$apps$session$RemoteEventBroadcaster=class$("com.ralnoro.apps.session.RemoteEventBroadcaster"))).getMethod("deleteRemoteListener", new java.lang.Class[] { ((class$com$sas$apps$session$RemoteSession != null)?class$com$sas$apps$session$RemoteSession:(class$com$sas$apps$session$RemoteSession=class$("com.ralnoro.apps.session.RemoteSession"))) });
            $method_deleteReport_4 = ((class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface != null)?class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface:(class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface=class$("com.ralnoro.analytics.mfg.warranty.coreapi.report.client.RemoteReportWorkspaceInterface"))).getMethod("deleteReport", new java.lang.Class[] { ((class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null)?class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo:(class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo=class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))), ((class$com$sas$analytics$mfg$warranty$coreapi$client$ID != null)?class$com$sas$analytics$mfg$warranty$coreapi$client$ID:(class$com$sas$analytics$mfg$warranty$coreapi$client$ID=class$("com.ralnoro.analytics.mfg.queueapi.client.ID"))) });
            $method_deleteReportCategory_5 = ((class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface != null)?class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface:(class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface=class$("com.ralnoro.analytics.mfg.warranty.coreapi.report.client.RemoteReportWorkspaceInterface"))).getMethod("deleteReportCategory", new java.lang.Class[] { ((class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null)?class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo:(class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo=class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))), ((class$com$sas$analytics$mfg$warranty$coreapi$client$ID != null)?class$com$sas$analytics$mfg$warranty$coreapi$client$ID:(class$com$sas$analytics$mfg$warranty$coreapi$client$ID=class$("com.ralnoro.analytics.mfg.queueapi.client.ID"))) });
            $method_getReport_6 = ((class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface != null)?class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface:(class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface=class$("com.ralnoro.analytics.mfg.warranty.coreapi.report.client.RemoteReportWorkspaceInterface"))).getMethod("getReport", new java.lang.Class[] { ((class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null)?class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo:(class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo=class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))), ((class$com$sas$analytics$mfg$warranty$coreapi$client$ID != null)?class$com$sas$analytics$mfg$warranty$coreapi$client$ID:(class$com$sas$analytics$mfg$warranty$coreapi$client$ID=class$("com.ralnoro.analytics.mfg.queueapi.client.ID"))) });
            $method_getReportCategories_7 = ((class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface != null)?class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface:(class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface=class$("com.ralnoro.analytics.mfg.warranty.coreapi.report.client.RemoteReportWorkspaceInterface"))).getMethod("getReportCategories", new java.lang.Class[] { ((class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null)?class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo:(class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo=class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))) });
            $method_getReportHolder_8 = ((class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface != null)?class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface:(class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface=class$("com.ralnoro.analytics.mfg.warranty.coreapi.report.client.RemoteReportWorkspaceInterface"))).getMethod("getReportHolder", new java.lang.Class[] { ((class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null)?class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo:(class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo=class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))), ((class$com$sas$analytics$mfg$warranty$coreapi$client$ID != null)?class$com$sas$analytics$mfg$warranty$coreapi$client$ID:(class$com$sas$analytics$mfg$warranty$coreapi$client$ID=class$("com.ralnoro.analytics.mfg.queueapi.client.ID"))) });
            // Boolean.TYPE is the primitive boolean class, so this finds the method taking
            // boolean, not one taking Boolean; this lookup is the only one without a SessionInfo
            // parameter.
            $method_getReportPdfTypesettingParameters_9 = ((class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface != null)?class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface:(class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface=class$("com.ralnoro.analytics.mfg.warranty.coreapi.report.client.RemoteReportWorkspaceInterface"))).getMethod("getReportPdfTypesettingParameters", new java.lang.Class[] { java.lang.Boolean.TYPE });
            $method_getReports_10 = ((class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface != null)?class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface:(class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface=class$("com.ralnoro.analytics.mfg.warranty.coreapi.report.client.RemoteReportWorkspaceInterface"))).getMethod("getReports", new java.lang.Class[] { ((class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null)?class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo:(class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo=class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))), ((class$com$sas$analytics$mfg$warranty$coreapi$client$RetrievalFilter != null)?class$com$sas$analytics$mfg$warranty$coreapi$client$RetrievalFilter:(class$com$sas$analytics$mfg$warranty$coreapi$client$RetrievalFilter=class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter"))) });
            $method_refreshReport_11 = ((class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface != null)?class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface:(class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface=class$("com.ralnoro.analytics.mfg.warranty.coreapi.report.client.RemoteReportWorkspaceInterface"))).getMethod("refreshReport", new java.lang.Class[] { ((class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null)?class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo:(class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo=class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))), ((class$com$sas$analytics$mfg$warranty$coreapi$client$ID != null)?class$com$sas$analytics$mfg$warranty$coreapi$client$ID:(class$com$sas$analytics$mfg$warranty$coreapi$client$ID=class$("com.ralnoro.analytics.mfg.queueapi.client.ID"))) });
            $method_saveReportCategory_12 = ((class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface != null)?class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface:(class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface=class$("com.ralnoro.analytics.mfg.warranty.coreapi.report.client.RemoteReportWorkspaceInterface"))).getMethod("saveReportCategory", new java.lang.Class[] { ((class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null)?class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo:(class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo=class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))), ((class$com$sas$analytics$mfg$warranty$coreapi$report$client$ReportCategory != null)?class$com$sas$analytics$mfg$warranty$coreapi$report$client$ReportCategory:(class$com$sas$analytics$mfg$warranty$coreapi$report$client$ReportCategory=class$("com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportCategory"))) });
            $method_updateReportDescription_13 = ((class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface != null)?class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface:(class$com$sas$analytics$mfg$warranty$coreapi$report$client$RemoteReportWorkspaceInterface=class$("com.ralnoro.analytics.mfg.warranty.coreapi.report.client.RemoteReportWorkspaceInterface"))).getMethod("updateReportDescription", new java.lang.Class[] { ((class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo != null)?class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo:(class$com$sas$analytics$mfg$warranty$coreapi$client$SessionInfo=class$("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo"))), ((class$com$sas$analytics$mfg$warranty$coreapi$report$client$Report != null)?class$com$sas$analytics$mfg$warranty$coreapi$report$client$Report:(class$com$sas$analytics$mfg$warranty$coreapi$report$client$Report=class$("com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report"))) });
        }
        catch (java.lang.NoSuchMethodException e) {
            // A static initializer cannot throw a checked exception, so the failure becomes an
            // Error; once initialization fails, the JVM refuses further use of the class, and
            // later attempts throw NoClassDefFoundError.
            throw new java.lang.NoSuchMethodError("stub class initialization failed");
        }
    }
    
    /**
     * The given ref becomes the inherited ref field that every method below uses; if it is null,
     * each call fails with NullPointerException, which passes through the RuntimeException branch.
     */
    public RemoteReportWorkspaceImpl_Stub(RemoteRef ref) {
        super(ref);
    }
    
    /**
     * Used only while the static block runs, to turn a class name into a Class object.
     */
    static java.lang.Class class$(java.lang.String className) {
        try {
            // Class.forName with one argument uses the class loader that defined this stub, so the
            // named types must be visible to that loader.
            return java.lang.Class.forName(className);
        }
        catch (java.lang.ClassNotFoundException ex) {
            // Rethrown as an Error because the caller is a static initializer; the message keeps
            // the missing class name from the ClassNotFoundException.
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }
    
    public void close(SessionInfo sessionInfo)
        throws RemoteException
    {
        try {
            // Sends only the session info; the returned value is ignored because the operation is
            // void.
            ref.invoke(this, $method_close_1, new java.lang.Object[] { sessionInfo }, -7260509512155540422L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            // Same wrapping rule as addRemoteListener: only runtime and remote failures pass
            // through unchanged.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public ID copyReport(SessionInfo sessionInfo, ID reportToCopyId)
        throws WarrantyException, RemoteException
    {
        try {
            // Argument order in the array must match the Method's parameter order, SessionInfo
            // first and then ID, or the server will unmarshal the values into the wrong
            // parameters.
            java.lang.Object result = ref.invoke(this, $method_copyReport_2, new java.lang.Object[] { sessionInfo, reportToCopyId }, 3746929673307662975L);
            // A null result is returned as null; a result of another type throws
            // ClassCastException, which escapes unchanged through the RuntimeException branch.
            return (ID)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WarrantyException e) {
            // WarrantyException must be caught before the generic Exception branch; it cannot sit
            // above the RuntimeException or RemoteException branches, which compile only because
            // it is neither of those types.
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void deleteRemoteListener(RemoteSession remoteSession)
        throws RemoteException
    {
        try {
            // Mirrors addRemoteListener, with the same declaring class and wrapping rules but its
            // own operation hash.
            ref.invoke(this, $method_deleteRemoteListener_3, new java.lang.Object[] { remoteSession }, -598305353873503045L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void deleteReport(SessionInfo sessionInfo, ID reportId)
        throws WarrantyException, RemoteException
    {
        try {
            // Void operation: success means only that invoke returned without throwing.
            ref.invoke(this, $method_deleteReport_4, new java.lang.Object[] { sessionInfo, reportId }, 4256994169317954661L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WarrantyException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void deleteReportCategory(SessionInfo sessionInfo, ID categoryId)
        throws WarrantyException, RemoteException
    {
        try {
            // The categoryId is packed in the second slot, matching the ID parameter in the
            // looked-up signature.
            ref.invoke(this, $method_deleteReportCategory_5, new java.lang.Object[] { sessionInfo, categoryId }, -4549103084807275303L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WarrantyException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public Report getReport(SessionInfo sessionInfo, ID reportId)
        throws WarrantyException, RemoteException
    {
        try {
            // Sends the session and report ID; the server's answer is cast on the next line.
            java.lang.Object result = ref.invoke(this, $method_getReport_6, new java.lang.Object[] { sessionInfo, reportId }, 8397863810150984770L);
            // The cast checks only that the result is a Report; null passes through to the caller.
            return (Report)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WarrantyException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public java.util.List getReportCategories(SessionInfo sessionInfo)
        throws WarrantyException, RemoteException
    {
        try {
            java.lang.Object result = ref.invoke(this, $method_getReportCategories_7, new java.lang.Object[] { sessionInfo }, -7736472795983608064L);
            // The cast to the raw List checks only the container; element types are not checked
            // here, so a wrong element type surfaces later, when the caller reads it.
            return (java.util.List)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WarrantyException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public PopulatedReportHolder getReportHolder(SessionInfo sessionInfo, ID reportId)
        throws WarrantyException, RemoteException
    {
        try {
            // Same two-argument shape as getReport, but the result is cast to
            // PopulatedReportHolder.
            java.lang.Object result = ref.invoke(this, $method_getReportHolder_8, new java.lang.Object[] { sessionInfo, reportId }, 6135522547102692200L);
            return (PopulatedReportHolder)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WarrantyException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public PdfTypesettingParams getReportPdfTypesettingParameters(boolean simpleMode)
        throws WarrantyException, RemoteException
    {
        try {
            // The primitive is boxed because the argument array holds objects; the Method's
            // boolean parameter type tells the ref how to marshal it, so true arrives at the
            // server as true.
            java.lang.Object result = ref.invoke(this, $method_getReportPdfTypesettingParameters_9, new java.lang.Object[] { new java.lang.Boolean(simpleMode) }, 456389629974764833L);
            return (PdfTypesettingParams)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WarrantyException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public java.util.List getReports(SessionInfo sessionInfo, RetrievalFilter filter)
        throws WarrantyException, RemoteException
    {
        try {
            // The filter is passed as given, with no local check, so a null filter reaches the
            // server as null.
            java.lang.Object result = ref.invoke(this, $method_getReports_10, new java.lang.Object[] { sessionInfo, filter }, -632452309890639039L);
            // Raw list again: only the List type is checked, not its elements.
            return (java.util.List)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WarrantyException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void refreshReport(SessionInfo sessionInfo, ID reportId)
        throws WarrantyException, RemoteException
    {
        try {
            // Void operation like deleteReport; nothing returned by the ref is used.
            ref.invoke(this, $method_refreshReport_11, new java.lang.Object[] { sessionInfo, reportId }, -5227508924399176085L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WarrantyException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public ID saveReportCategory(SessionInfo sessionInfo, ReportCategory category)
        throws WarrantyException, RemoteException
    {
        try {
            // The category object travels by value through RMI serialization, so server-side
            // changes to it are not reflected in the caller's instance; the result is returned
            // separately as an ID.
            java.lang.Object result = ref.invoke(this, $method_saveReportCategory_12, new java.lang.Object[] { sessionInfo, category }, -1172948528949419476L);
            // The ID the server returns is handed back as is; a null result stays null.
            return (ID)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WarrantyException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public ID updateReportDescription(SessionInfo sessionInfo, Report reportDescr)
        throws WarrantyException, RemoteException
    {
        try {
            // The Report argument is serialized in the second slot; the server's reply is expected
            // to be an ID.
            java.lang.Object result = ref.invoke(this, $method_updateReportDescription_13, new java.lang.Object[] { sessionInfo, reportDescr }, 3145106827901561309L);
            return (ID)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WarrantyException e) {
            throw e;
        } catch (java.lang.Exception e) {
            // This closing catch is what keeps the throws clause honest: any checked exception the
            // signature does not declare reaches the caller wrapped in UnexpectedException instead
            // of undeclared.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
}
