package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;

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
 * Client-side proxy for a remote document folder. Every method forwards its call through the
 * inherited RemoteStub reference and adds no logic of its own. It implements all of these
 * interfaces so one proxy instance can be cast to any of them on the caller's side.
 */
public final class Document_Stub extends RemoteStub
    implements DocumentInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{

    /**
     * Each field holds the reflected interface method for one remote call. It is always passed to
     * ref.invoke together with that call's long hash, so a field and its hash must always refer to
     * the same method signature.
     */
    private static Method $method_copyTo_33;
    private static Method $method_countAssociatedObjects_34;
    private static Method $method_delete_35;
    private static Method $method_deleteAttribute_36;
    private static Method $method_deleteAttributes_37;
    private static Method $method_deleteItem_38;
    private static Method $method_deleteSubfolder_39;
    private static Method $method_destroy_40;
    private static Method $method_findParentLifecycle_41;
    private static Method $method_findParentObject_42;
    private static Method $method_findParentProject_43;
    private static Method $method_findParentVersion_44;
    private static Method $method_getAccessControls_45;
    private static Method $method_getAllPropertiesMap_46;
    private static Method $method_getAssociatedObjects_47;
    private static Method $method_getAttachmentContent_48;
    private static Method $method_getAttribute_49;
    private static Method $method_getAttributes_50;
    private static Method $method_getAuthorizationUtil_51;
    private static Method $method_getBinaryAttachment_52;
    private static Method $method_getBinaryFile_53;
    private static Method $method_getChildAt_54;
    private static Method $method_getChildCount_55;
    private static Method $method_getChildren_56;
    private static Method $method_getChildren_57;
    private static Method $method_getComparator_58;
    private static Method $method_getContainer_59;
    private static Method $method_getContent_60;
    private static Method $method_getContentCreateDate_61;
    private static Method $method_getContentInfo_62;
    private static Method $method_getContentItems_63;
    private static Method $method_getContentModifyDate_64;
    private static Method $method_getCreateDate_65;
    private static Method $method_getDescription_66;
    private static Method $method_getDocuments_67;
    private static Method $method_getEntityKey_68;
    private static Method $method_getEntityURL_69;

    /**
     * Every method below follows the same pattern: pack the arguments, invoke remotely, cast the
     * result and sort out the exceptions. Changing one method's shape means changing this pattern
     * consistently.
     */
    public MetadataInterface copyTo(FolderInterface folder, String name)
        throws ServiceException, RemoteException
    {
        try
        {
            // The long argument is the RMI method hash, which is derived from the method's name
            // and parameter descriptor. The server uses it to pick the method, so it must not be
            // edited independently of the signature, or the call will fail on the server side.
            Object result = ref.invoke(this, $method_copyTo_33, new Object[] {
                folder, name
            }, -8693026299199155888L);

            // A null result passes through the cast unchanged. A result of another type fails here
            // with ClassCastException, and the RuntimeException catch below rethrows it as is.
            return (MetadataInterface)result;
        }
        catch (RuntimeException e)
        {
            // Runtime exceptions are caught first so they reach the caller unchanged instead of
            // falling into the final catch of Exception and being wrapped.
            throw e;
        }
        catch (RemoteException e)
        {
            // Transport and server-side remote failures are already declared by the method, so
            // they are rethrown without wrapping.
            throw e;
        }
        catch (ServiceException e)
        {
            // ServiceException is caught after both RuntimeException and RemoteException, so it
            // must be a checked type unrelated to either one. Otherwise this catch would be
            // unreachable and the class would not compile.
            throw e;
        }
        catch (Exception e)
        {
            // ref.invoke is declared to throw Exception. Any checked exception this method does
            // not declare is wrapped here, because an interface method cannot let it escape.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public int countAssociatedObjects(String association)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_countAssociatedObjects_34, new Object[] {
                association
            }, -8632884651968850056L);

            // The remote int comes back boxed. A null result makes intValue throw
            // NullPointerException, which passes through the RuntimeException catch unchanged.
            return ((Integer)result).intValue();
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void delete()
        throws ServiceException, RemoteException
    {
        try
        {
            // Methods without parameters pass null for the argument array rather than an empty
            // array.
            ref.invoke(this, $method_delete_35, null, 5524676105212060426L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void deleteAttribute(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_deleteAttribute_36, new Object[] {
                name
            }, -7430859456983296692L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The list is marshalled as an argument, so its elements must be serializable or remote for
     * the call to succeed. If they are not, the failure surfaces as a RemoteException.
     */
    public void deleteAttributes(List names)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_deleteAttributes_37, new Object[] {
                names
            }, 5911159917882062437L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void deleteItem(MetadataInterface item)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_deleteItem_38, new Object[] {
                item
            }, -237655255180519283L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void deleteSubfolder(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_deleteSubfolder_39, new Object[] {
                name
            }, 6688590737044009946L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * This interface method declares only RemoteException. For that reason there is no
     * ServiceException catch, and a ServiceException from the server would reach the caller
     * wrapped in UnexpectedException.
     */
    public void destroy()
        throws RemoteException
    {
        try
        {
            ref.invoke(this, $method_destroy_40, null, 6818594404755407126L);
            return;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The returned lifecycle may be a remote proxy or a local copy, depending on how the server
     * side exports it. The stub only casts it.
     */
    public LifecycleInterface findParentLifecycle()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_findParentLifecycle_41, null, 7437220525979490569L);

            return (LifecycleInterface)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public FolderInterface findParentObject()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_findParentObject_42, null, 3393133954005604187L);

            return (FolderInterface)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ProjectInterface findParentProject()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_findParentProject_43, null, -5669489369252394491L);

            return (ProjectInterface)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public VersionInterface findParentVersion()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_findParentVersion_44, null, 365826195154797513L);

            return (VersionInterface)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * getAccessControls, getAllPropertiesMap, getAttributes, getChildren and the other collection
     * getters return whatever collection the server marshals back. This stub does not copy or wrap
     * it.
     */
    public List getAccessControls()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getAccessControls_45, null, 2025869076689622458L);

            return (List)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getAllPropertiesMap()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getAllPropertiesMap_46, null, 8491287821672854026L);

            return (Map)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getAssociatedObjects(String association)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getAssociatedObjects_47, new Object[] {
                association
            }, -8148529290345755162L);

            return (List)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * This is one of the methods that also declares FileNotFoundException, so it needs an extra
     * rethrow before the final catch.
     */
    public ContentInterface getAttachmentContent(String name)
        throws ServiceException, FileNotFoundException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getAttachmentContent_48, new Object[] {
                name
            }, -1960948503673154861L);

            return (ContentInterface)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (FileNotFoundException e)
        {
            // FileNotFoundException is an IOException but not a RemoteException, so the
            // RemoteException catch does not handle it. Without this catch it would be wrapped as
            // undeclared.
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getAttribute(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getAttribute_49, new Object[] {
                name
            }, 2963675235010960570L);

            return (String)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getAttributes()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getAttributes_50, null, 763275660637133954L);

            return (Map)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public AuthorizationUtilInterface getAuthorizationUtil()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getAuthorizationUtil_51, null, -999185121169981046L);

            return (AuthorizationUtilInterface)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The returned stream is whatever object the server's reply unmarshals to. Reading from it
     * follows the behaviour of that object, not of this stub.
     */
    public InputStream getBinaryAttachment(String name)
        throws ServiceException, FileNotFoundException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getBinaryAttachment_52, new Object[] {
                name
            }, -4434508598421637295L);

            return (InputStream)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (FileNotFoundException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public InputStream getBinaryFile(String name)
        throws ServiceException, FileNotFoundException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getBinaryFile_53, new Object[] {
                name
            }, 827945639094940671L);

            return (InputStream)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (FileNotFoundException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public PublicObjectInterface getChildAt(int index)
        throws ServiceException, RemoteException
    {
        try
        {
            // The object array cannot hold a primitive, so the index is boxed. Range checks on the
            // index happen only on the remote side, and an invalid index comes back as whatever
            // exception the server raises.
            Object result = ref.invoke(this, $method_getChildAt_54, new Object[] {
                new Integer(index)
            }, -5303568000893013556L);

            return (PublicObjectInterface)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public int getChildCount()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getChildCount_55, null, -4047708983218406137L);

            // Same unboxing rule as countAssociatedObjects: a null count would surface as
            // NullPointerException.
            return ((Integer)result).intValue();
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * This overload and getChildren(String) share a name but use separate method fields and
     * hashes, because the hash includes the parameter list. Mixing them up would dispatch to the
     * wrong overload.
     */
    public List getChildren()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getChildren_56, null, -959599642688700452L);

            return (List)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Unlike the no-argument overload, this one sends the type string as its single argument. The
     * server decides how a null type is handled.
     */
    public List getChildren(String type)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getChildren_57, new Object[] {
                type
            }, -7516628806672210400L);

            return (List)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Only RemoteException is declared, so a ServiceException or any other checked exception from
     * the server reaches the caller as UnexpectedException.
     */
    public Comparator getComparator()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getComparator_58, null, -2334929987352635315L);

            return (Comparator)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public PublicObjectContainerInterface getContainer()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getContainer_59, null, 3548151657593238510L);

            return (PublicObjectContainerInterface)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface getContent(String name)
        throws ServiceException, FileNotFoundException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getContent_60, new Object[] {
                name
            }, 2866950258644469729L);

            return (ContentInterface)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (FileNotFoundException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Date getContentCreateDate()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getContentCreateDate_61, null, -6786159478504750201L);

            return (Date)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInfo getContentInfo()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getContentInfo_62, null, 8273143324107921735L);

            return (ContentInfo)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getContentItems(boolean recursive)
        throws ServiceException, RemoteException
    {
        try
        {
            // The boolean is boxed through the shared Boolean constants instead of allocating a
            // new wrapper on each call.
            Object result = ref.invoke(this, $method_getContentItems_63, new Object[] {
                recursive ? Boolean.TRUE : Boolean.FALSE
            }, -7352497924146843144L);

            return (List)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Date getContentModifyDate()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getContentModifyDate_64, null, -2539239537873965391L);

            return (Date)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Date getCreateDate()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getCreateDate_65, null, 8951706297049082161L);

            return (Date)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Like getComparator and destroy, this method declares no ServiceException, so a
     * ServiceException is wrapped rather than rethrown directly.
     */
    public String getDescription()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getDescription_66, null, 6422245352532609268L);

            return (String)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getDocuments()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getDocuments_67, null, 9220837545405194418L);

            return (List)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * IllegalStateException is unchecked, so listing it in the throws clause changes nothing here.
     * It is rethrown unchanged by the RuntimeException catch.
     */
    public String getEntityKey()
        throws ServiceException, IllegalStateException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getEntityKey_68, null, -4451258846044427579L);

            // A null key from the server is returned as null. This stub never substitutes a
            // default value.
            return (String)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getEntityURL()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getEntityURL_69, null, -7922427105319074282L);

            return (String)result;
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (ServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

}
