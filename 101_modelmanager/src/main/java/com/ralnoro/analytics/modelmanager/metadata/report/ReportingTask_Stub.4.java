package com.ralnoro.analytics.modelmanager.metadata.report;

import com.ralnoro.analytics.modelmanager.core.Frequency;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Remote stub that forwards metadata accessor calls (attachments, content, items,
 * dates, paths and notes) to the remote reference.
 */
public final class ReportingTask_Stub extends RemoteStub implements ReportingTaskInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
    /**
     * Each static Method below names one remote operation. It is passed to ref.invoke together
     * with the long hash in its wrapper, and the pair must refer to the same interface method or
     * the remote side dispatches to the wrong operation or rejects the call.
     */
    private static Method $method_getBinaryAttachment_38;
    private static Method $method_getBinaryFile_39;
    private static Method $method_getComparator_40;
    private static Method $method_getContent_41;
    private static Method $method_getContentItems_42;
    private static Method $method_getCreateDate_43;
    private static Method $method_getDescription_44;
    private static Method $method_getEntityKey_45;
    private static Method $method_getEntityURL_46;
    private static Method $method_getExtensions_47;
    private static Method $method_getFolderType_48;
    private static Method $method_getFrequency_49;
    private static Method $method_getGUID_50;
    private static Method $method_getGeneralProperties_51;
    private static Method $method_getHistory_52;
    private static Method $method_getHistoryAsString_53;
    private static Method $method_getIdentities_54;
    private static Method $method_getItem_55;
    private static Method $method_getItemByClass_56;
    private static Method $method_getItemByType_57;
    private static Method $method_getItems_58;
    private static Method $method_getItemsByClass_59;
    private static Method $method_getItemsByType_60;
    private static Method $method_getKeywords_61;
    private static Method $method_getLastTransformedBy_62;
    private static Method $method_getLastTransformedDate_63;
    private static Method $method_getMMAttribute_64;
    private static Method $method_getMMAttributes_65;
    /**
     * The two getMMPath overloads are separate remote operations, so each has its own Method field
     * and its own hash; merging them would send both calls to one target.
     */
    private static Method $method_getMMPath_66;
    private static Method $method_getMMPath_67;
    private static Method $method_getMMUserAttributes_68;
    private static Method $method_getModelIds_69;
    private static Method $method_getModelNames_70;
    private static Method $method_getModels_71;
    private static Method $method_getModifyDate_72;
    private static Method $method_getName_73;
    private static Method $method_getNote_74;
    private static Method $method_getNoteAsString_75;
    private static Method $method_getOwner_76;
    private static Method $method_getParent_77;
    private static Method $method_getParentPath_78;
    private static Method $method_getParents_79;

    /**
     * Forwards the attachment lookup to the remote reference. Every wrapper in this class has the
     * same shape: invoke, cast the result, then sort exceptions into those rethrown as they are
     * and those wrapped.
     */
    public InputStream getBinaryAttachment(String name)
        throws ServiceException, FileNotFoundException, RemoteException
    {
        try
        {
            // The long literal is the operation hash the receiving side uses to pick the method.
            // Under the Java RMI stub protocol it is derived from the method name and parameter
            // types, so renaming the method or changing its parameters on the interface changes
            // the expected hash and the call stops matching.
            Object result = ref.invoke(this, $method_getBinaryAttachment_38, new Object[] {
                name
            }, -4434508598421637295L);
            // A null result casts without error. A result of another type throws
            // ClassCastException inside the try, and the first catch rethrows it unchanged.
            return (InputStream)result;
        }
        catch(RuntimeException runtimeexception)
        {
            // Unchecked exceptions, whether raised remotely or by the cast, pass through
            // untouched. This catch must stay ahead of catch(Exception), or that clause would wrap
            // them too.
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            // RemoteException reports transport or server-side failures and is declared, so it
            // propagates as it is rather than being wrapped.
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(FileNotFoundException filenotfoundexception)
        {
            // FileNotFoundException is in this method's throws clause, so it is rethrown directly.
            // Wrappers that do not declare it let it fall through to the final wrap instead.
            throw filenotfoundexception;
        }
        catch(Exception exception)
        {
            // A checked exception that is not in the throws clause cannot be rethrown directly. It
            // is wrapped in UnexpectedException, itself a RemoteException, with the original kept
            // as the cause. This catch must stay last because it would shadow every narrower
            // clause above it.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Same exception contract as getBinaryAttachment. It is a distinct remote operation with its
     * own hash, so it must not be routed through the attachment field.
     */
    public InputStream getBinaryFile(String name)
        throws ServiceException, FileNotFoundException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getBinaryFile_39, new Object[] {
                name
            }, 827945639094940671L);
            return (InputStream)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(FileNotFoundException filenotfoundexception)
        {
            throw filenotfoundexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, so any other checked exception raised remotely reaches the
     * caller as UnexpectedException.
     */
    public Comparator getComparator()
        throws RemoteException
    {
        try
        {
            // Operations with no parameters pass null instead of an empty array as the argument
            // list.
            Object result = ref.invoke(this, $method_getComparator_40, null, -2334929987352635315L);
            return (Comparator)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public ContentInterface getContent(String name)
        throws ServiceException, FileNotFoundException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getContent_41, new Object[] {
                name
            }, 2866950258644469729L);
            return (ContentInterface)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(FileNotFoundException filenotfoundexception)
        {
            throw filenotfoundexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getContentItems(boolean recursive)
        throws ServiceException, RemoteException
    {
        try
        {
            // The primitive flag is boxed because ref.invoke takes Object[]. The receiving side
            // unboxes it back to boolean before calling the method.
            Object result = ref.invoke(this, $method_getContentItems_42, new Object[] {
                new Boolean(recursive)
            }, -7352497924146843144L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Date getCreateDate()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getCreateDate_43, null, 8951706297049082161L);
            return (Date)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Only RemoteException is declared here, so a ServiceException raised remotely arrives wrapped
     * in UnexpectedException rather than as itself. This differs from neighbours such as
     * getCreateDate.
     */
    public String getDescription()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getDescription_44, null, 6422245352532609268L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * IllegalStateException is unchecked, so the RuntimeException catch below handles it; it needs
     * no clause of its own.
     */
    public String getEntityKey()
        throws ServiceException, IllegalStateException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getEntityKey_45, null, -4451258846044427579L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getEntityURL()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getEntityURL_46, null, -7922427105319074282L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getExtensions()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getExtensions_47, null, -6484744825045916060L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getFolderType()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getFolderType_48, null, 82485119353721794L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The Frequency result is cast as received. Any other checked exception from the remote side
     * becomes UnexpectedException, because only RemoteException is declared.
     */
    public Frequency getFrequency()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getFrequency_49, null, -2648915500963476993L);
            return (Frequency)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, so checked failures other than transport errors surface to
     * callers as UnexpectedException.
     */
    public String getGUID()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getGUID_50, null, 3260985488095191836L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Map getGeneralProperties()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getGeneralProperties_51, null, -7399677858684942998L);
            return (Map)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getHistory()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getHistory_52, null, -4171200044995156183L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getHistoryAsString()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getHistoryAsString_53, null, 6644789292711526358L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getIdentities()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getIdentities_54, null, 3284329200960785564L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The name is sent as the single argument, and the lookup happens on the remote side. A null
     * name is forwarded as null.
     */
    public MetadataInterface getItem(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getItem_55, new Object[] {
                name
            }, 4163538316302492373L);
            return (MetadataInterface)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The Class argument travels with the call, so the receiving side must be able to resolve that
     * class. Argument order must match the interface parameter order: name first, then class.
     */
    public MetadataInterface getItemByClass(String name, Class itemClass)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getItemByClass_56, new Object[] {
                name, itemClass
            }, 1826641818706392452L);
            return (MetadataInterface)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Both strings are forwarded positionally. Swapping name and type here would not fail to
     * compile, but it would query the wrong thing remotely.
     */
    public MetadataInterface getItemByType(String name, String type)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getItemByType_57, new Object[] {
                name, type
            }, -3051022734743352874L);
            return (MetadataInterface)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getItems()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getItems_58, null, -5479756850677035350L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The single Class argument is forwarded as the whole argument list. The hash and Method field
     * must belong to getItemsByClass, not to the two-argument getItemByClass.
     */
    public List getItemsByClass(Class itemClass)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getItemsByClass_59, new Object[] {
                itemClass
            }, -8715157264329806954L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getItemsByType(String type)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getItemsByType_60, new Object[] {
                type
            }, 6864106479745156699L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, so any other checked exception raised remotely is wrapped
     * rather than rethrown.
     */
    public List getKeywords()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getKeywords_61, null, -232382517811083357L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getLastTransformedBy()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getLastTransformedBy_62, null, 6640393357864697586L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The result is a boxed Long taken as received. Callers that unbox it must handle a null
     * result, or they get a NullPointerException.
     */
    public Long getLastTransformedDate()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getLastTransformedDate_63, null, -4949459842699724459L);
            return (Long)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * A single attribute lookup by name. A ServiceException is declared and rethrown unchanged,
     * unlike in the one-argument getMMPath below.
     */
    public String getMMAttribute(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getMMAttribute_64, new Object[] {
                name
            }, 8535787158898804190L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Map getMMAttributes()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getMMAttributes_65, null, 8995795646770976036L);
            return (Map)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The no-argument getMMPath declares ServiceException and rethrows it directly.
     */
    public String getMMPath()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getMMPath_66, null, 7160793460500681065L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * This overload declares only RemoteException, so a ServiceException raised remotely reaches
     * the caller wrapped in UnexpectedException. Code catching ServiceException around
     * getMMPath(name) will not see it.
     */
    public String getMMPath(String name)
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getMMPath_67, new Object[] {
                name
            }, 2975879766245060420L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Map getMMUserAttributes()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getMMUserAttributes_68, null, 7167995970191445370L);
            return (Map)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, unlike getModelNames and getModels, which also declare
     * ServiceException. A ServiceException from this call is therefore wrapped.
     */
    public List getModelIds()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getModelIds_69, null, 3469055417798619026L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getModelNames()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getModelNames_70, null, 4077451744742583663L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getModels()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getModels_71, null, -1668412295688399657L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Date getModifyDate()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getModifyDate_72, null, -6340275859991883193L);
            return (Date)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, so checked failures other than transport errors become
     * UnexpectedException with the cause attached.
     */
    public String getName()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getName_73, null, 6317137956467216454L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getNote()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getNote_74, null, 5211786214878768372L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getNoteAsString()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getNoteAsString_75, null, -2232222822509168669L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Same contract as getName: any checked exception other than RemoteException is wrapped.
     */
    public String getOwner()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getOwner_76, null, 6336215406482676905L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The parent is returned typed as FolderInterface. The cast fails with ClassCastException if
     * the remote side answers with any other type.
     */
    public FolderInterface getParent()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getParent_77, null, -2900055588143422843L);
            return (FolderInterface)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The path string is sent unchanged, and the parent is computed remotely. A null path is
     * forwarded as null.
     */
    public String getParentPath(String path)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getParentPath_78, new Object[] {
                path
            }, 7561765735949755548L);
            return (String)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getParents()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getParents_79, null, -571488120429575443L);
            return (List)result;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(ServiceException serviceexception)
        {
            throw serviceexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

}
