package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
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

/*
 * RMI stub: each method forwards the call to the remote reference using a
 * cached reflection Method handle, unwrapping the result or rethrowing its
 * declared exceptions.
 */
public final class MMFolder_Stub
        extends RemoteStub
        implements MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
    /**
     * Each remote operation has one cached Method handle, passed to ref.invoke with its hash. The
     * numeric suffix keeps overloads apart, such as the two getChildren forms, which use fields 59
     * and 60.
     */
    private static Method $method_copyTo_35;
    private static Method $method_countAssociatedObjects_36;
    private static Method $method_delete_37;
    private static Method $method_deleteAttribute_38;
    private static Method $method_deleteAttributes_39;
    private static Method $method_deleteItem_40;
    private static Method $method_deleteSubfolder_41;
    private static Method $method_destroy_42;
    private static Method $method_enableRefresh_43;
    private static Method $method_findParentLifecycle_44;
    private static Method $method_findParentObject_45;
    private static Method $method_findParentProject_46;
    private static Method $method_findParentVersion_47;
    private static Method $method_getAccessControls_48;
    private static Method $method_getAllPropertiesMap_49;
    private static Method $method_getAssociatedObjects_50;
    private static Method $method_getAttachmentContent_51;
    private static Method $method_getAttribute_52;
    private static Method $method_getAttributes_53;
    private static Method $method_getAuthorizationUtil_54;
    private static Method $method_getBinaryAttachment_55;
    private static Method $method_getBinaryFile_56;
    private static Method $method_getChildAt_57;
    private static Method $method_getChildCount_58;
    /**
     * getChildren() uses this handle and getChildren(String) uses the next one. Swapping them
     * would send the wrong method.
     */
    private static Method $method_getChildren_59;
    private static Method $method_getChildren_60;
    private static Method $method_getComparator_61;
    private static Method $method_getContainer_62;
    private static Method $method_getContent_63;
    private static Method $method_getContentCreateDate_64;
    private static Method $method_getContentInfo_65;
    private static Method $method_getContentItemByFileNameExtension_66;
    private static Method $method_getContentItems_67;
    private static Method $method_getContentModifyDate_68;
    private static Method $method_getCreateDate_69;
    private static Method $method_getCreatedBy_70;
    private static Method $method_getDescription_71;
    private static Method $method_getDocuments_72;
    private static Method $method_getEntityKey_73;
    private static Method $method_getEntityURL_74;

    public MetadataInterface copyTo(FolderInterface folder, String name)  throws ServiceException, RemoteException 
    {
        try {
            // The long after the arguments is the method hash RMI sends to pick the remote method.
            // It belongs to this exact signature, so it must stay in step with the remote
            // interface's copyTo(FolderInterface, String).
            return (MetadataInterface) ref.invoke(this, $method_copyTo_35, new Object[] {folder, name}, -8693026299199155888L);
        } catch (RuntimeException ex) {
            // Unchecked exceptions from the remote call, or from the cast above, are rethrown here
            // before the final Exception clause could wrap them.
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            // Any checked exception not named in this signature cannot leave the method as is. It
            // is wrapped in UnexpectedException, which is a RemoteException, so callers still see
            // only declared types.
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    /**
     * Returns a primitive int, so unlike the reference-returning methods it cannot pass a null
     * reply through.
     */
    public int countAssociatedObjects(String name)  throws ServiceException, RemoteException 
    {
        try {
            Object retVal = ref.invoke(this, $method_countAssociatedObjects_36, new Object[] {name}, -8632884651968850056L);
            // The server's int result comes back boxed as an Integer and is unboxed here. A null
            // result raises NullPointerException and a result of another type raises
            // ClassCastException. Both are unchecked, so the RuntimeException clause rethrows them
            // unwrapped.
            return ((Integer) retVal).intValue();
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    /**
     * delete declares ServiceException as well as RemoteException, so both are rethrown as is.
     */
    public void delete()  throws ServiceException, RemoteException 
    {
        try {
            // Calls with no arguments pass null instead of an empty argument array.
            ref.invoke(this, $method_delete_37, null, 5524676105212060426L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    public void deleteAttribute(String name)  throws ServiceException, RemoteException 
    {
        try {
            ref.invoke(this, $method_deleteAttribute_38, new Object[] {name}, -7430859456983296692L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    /**
     * The whole list is sent as a single argument in the array.
     */
    public void deleteAttributes(List names)  throws ServiceException, RemoteException 
    {
        try {
            ref.invoke(this, $method_deleteAttributes_39, new Object[] {names}, 5911159917882062437L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    /**
     * The item is sent as the single argument. A null item is passed on to the remote side as
     * null.
     */
    public void deleteItem(MetadataInterface item)  throws ServiceException, RemoteException 
    {
        try {
            ref.invoke(this, $method_deleteItem_40, new Object[] {item}, -237655255180519283L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    public void deleteSubfolder(String name)  throws ServiceException, RemoteException 
    {
        try {
            ref.invoke(this, $method_deleteSubfolder_41, new Object[] {name}, 6688590737044009946L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    /**
     * Shares the shape of delete but declares fewer exceptions, which changes how server failures
     * reach the caller.
     */
    public void destroy()  throws RemoteException 
    {
        try {
            // destroy declares only RemoteException, so it has no ServiceException clause. Any
            // other checked exception thrown by the server reaches the last clause and arrives
            // wrapped in UnexpectedException.
            ref.invoke(this, $method_destroy_42, null, 6818594404755407126L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    /**
     * Like destroy, this declares only RemoteException, so a checked failure from the server is
     * wrapped, not rethrown as is.
     */
    public void enableRefresh(boolean flag)  throws RemoteException 
    {
        try {
            // The boolean goes into the object array as one of the two shared Boolean constants,
            // so no new wrapper is created per call.
            ref.invoke(this, $method_enableRefresh_43, new Object[] {((flag) ? Boolean.TRUE : Boolean.FALSE)}, -62277598504460936L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    public LifecycleInterface findParentLifecycle()  throws ServiceException, RemoteException 
    {
        try {
            // A null result passes the cast and is returned as null. Only a result of another type
            // fails, with ClassCastException.
            return (LifecycleInterface) ref.invoke(this, $method_findParentLifecycle_44, null, 7437220525979490569L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    public FolderInterface findParentObject()  throws ServiceException, RemoteException 
    {
        try {
            // The result is cast to FolderInterface. A null reply is returned as null, and any
            // other type raises an unchecked ClassCastException.
            return (FolderInterface) ref.invoke(this, $method_findParentObject_45, null, 3393133954005604187L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    public ProjectInterface findParentProject()  throws ServiceException, RemoteException 
    {
        try {
            return (ProjectInterface) ref.invoke(this, $method_findParentProject_46, null, -5669489369252394491L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    public VersionInterface findParentVersion()  throws ServiceException, RemoteException 
    {
        try {
            return (VersionInterface) ref.invoke(this, $method_findParentVersion_47, null, 365826195154797513L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    public List getAccessControls()  throws ServiceException, RemoteException 
    {
        try {
            // The list is whatever the remote call returns, cast to List. A null reply comes back
            // as null.
            return (List) ref.invoke(this, $method_getAccessControls_48, null, 2025869076689622458L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    public Map getAllPropertiesMap()  throws ServiceException, RemoteException 
    {
        try {
            // The reply is cast to Map. Null passes through, and a non-Map reply throws
            // ClassCastException, which the first clause rethrows.
            return (Map) ref.invoke(this, $method_getAllPropertiesMap_49, null, 8491287821672854026L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    public List getAssociatedObjects(String name)  throws ServiceException, RemoteException 
    {
        try {
            return (List) ref.invoke(this, $method_getAssociatedObjects_50, new Object[] {name}, -8148529290345755162L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    /**
     * FileNotFoundException is declared, so it gets its own clause and is rethrown as is rather
     * than wrapped with other checked exceptions.
     */
    public ContentInterface getAttachmentContent(String name)  throws ServiceException, FileNotFoundException, RemoteException 
    {
        try {
            return (ContentInterface) ref.invoke(this, $method_getAttachmentContent_51, new Object[] {name}, -1960948503673154861L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (FileNotFoundException ex) {
            // This clause sits before the catch-all Exception clause, so a missing attachment
            // reaches the caller as FileNotFoundException.
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    public String getAttribute(String name)  throws ServiceException, RemoteException 
    {
        try {
            return (String) ref.invoke(this, $method_getAttribute_52, new Object[] {name}, 2963675235010960570L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    public Map getAttributes()  throws ServiceException, RemoteException 
    {
        try {
            return (Map) ref.invoke(this, $method_getAttributes_53, null, 763275660637133954L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    public AuthorizationUtilInterface getAuthorizationUtil()  throws ServiceException, RemoteException 
    {
        try {
            return (AuthorizationUtilInterface) ref.invoke(this, $method_getAuthorizationUtil_54, null, -999185121169981046L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    /**
     * Returns the attachment as an InputStream. A missing one surfaces as FileNotFoundException,
     * not as UnexpectedException.
     */
    public InputStream getBinaryAttachment(String name)  throws ServiceException, FileNotFoundException, RemoteException 
    {
        try {
            return (InputStream) ref.invoke(this, $method_getBinaryAttachment_55, new Object[] {name}, -4434508598421637295L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (FileNotFoundException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    /**
     * FileNotFoundException is declared, so it passes through unwrapped along with
     * ServiceException and RemoteException.
     */
    public InputStream getBinaryFile(String fileName)  throws ServiceException, FileNotFoundException, RemoteException 
    {
        try {
            return (InputStream) ref.invoke(this, $method_getBinaryFile_56, new Object[] {fileName}, 827945639094940671L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (FileNotFoundException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    public PublicObjectInterface getChildAt(int value)  throws ServiceException, RemoteException 
    {
        try {
            // The argument array holds only objects, so the int index is boxed before sending. The
            // remote side unboxes it to match the int parameter.
            return (PublicObjectInterface) ref.invoke(this, $method_getChildAt_57, new Object[] {new Integer(value)}, -5303568000893013556L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    /**
     * Returns a primitive, so a null reply from the server cannot be returned as is and fails
     * during unboxing.
     */
    public int getChildCount()  throws ServiceException, RemoteException 
    {
        try {
            Object retVal = ref.invoke(this, $method_getChildCount_58, null, -4047708983218406137L);
            // The count arrives boxed, as in countAssociatedObjects. A null or non-Integer reply
            // fails here with an unchecked exception, which passes through the first clause
            // unchanged.
            return ((Integer) retVal).intValue();
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    public List getChildren()  throws ServiceException, RemoteException 
    {
        try {
            return (List) ref.invoke(this, $method_getChildren_59, null, -959599642688700452L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    /**
     * The String overload has its own handle and hash, separate from getChildren(). The two forms
     * must not share either.
     */
    public List getChildren(String name)  throws ServiceException, RemoteException 
    {
        try {
            return (List) ref.invoke(this, $method_getChildren_60, new Object[] {name}, -7516628806672210400L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    /**
     * Only RemoteException is declared here. A checked exception from the server comes back as
     * UnexpectedException, with the original as its cause.
     */
    public Comparator getComparator()  throws RemoteException 
    {
        try {
            return (Comparator) ref.invoke(this, $method_getComparator_61, null, -2334929987352635315L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    public PublicObjectContainerInterface getContainer()  throws ServiceException, RemoteException 
    {
        try {
            return (PublicObjectContainerInterface) ref.invoke(this, $method_getContainer_62, null, 3548151657593238510L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    /**
     * A missing file is reported as FileNotFoundException through its own clause.
     */
    public ContentInterface getContent(String fileName)  throws ServiceException, FileNotFoundException, RemoteException 
    {
        try {
            return (ContentInterface) ref.invoke(this, $method_getContent_63, new Object[] {fileName}, 2866950258644469729L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (FileNotFoundException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    public Date getContentCreateDate()  throws ServiceException, RemoteException 
    {
        try {
            return (Date) ref.invoke(this, $method_getContentCreateDate_64, null, -6786159478504750201L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    public ContentInfo getContentInfo()  throws ServiceException, RemoteException 
    {
        try {
            return (ContentInfo) ref.invoke(this, $method_getContentInfo_65, null, 8273143324107921735L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    /**
     * The extension string is forwarded unchanged as the only argument, and the reply is cast to
     * List.
     */
    public List getContentItemByFileNameExtension(String ext)  throws ServiceException, RemoteException 
    {
        try {
            return (List) ref.invoke(this, $method_getContentItemByFileNameExtension_66, new Object[] {ext}, 8481076891051115840L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    public List getContentItems(boolean flag)  throws ServiceException, RemoteException 
    {
        try {
            // The boolean flag is wrapped as Boolean.TRUE or Boolean.FALSE, because the argument
            // array cannot hold a primitive.
            return (List) ref.invoke(this, $method_getContentItems_67, new Object[] {((flag) ? Boolean.TRUE : Boolean.FALSE)}, -7352497924146843144L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    public Date getContentModifyDate()  throws ServiceException, RemoteException 
    {
        try {
            return (Date) ref.invoke(this, $method_getContentModifyDate_68, null, -2539239537873965391L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    /**
     * The Date reply is cast, not copied here. A null reply is returned as null.
     */
    public Date getCreateDate()  throws ServiceException, RemoteException 
    {
        try {
            return (Date) ref.invoke(this, $method_getCreateDate_69, null, 8951706297049082161L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    public String getCreatedBy()  throws ServiceException, RemoteException 
    {
        try {
            return (String) ref.invoke(this, $method_getCreatedBy_70, null, -8861656628287700036L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    /**
     * getDescription declares only RemoteException, unlike most methods in this stub, so a checked
     * server exception is wrapped.
     */
    public String getDescription()  throws RemoteException 
    {
        try {
            return (String) ref.invoke(this, $method_getDescription_71, null, 6422245352532609268L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    public List getDocuments()  throws ServiceException, RemoteException 
    {
        try {
            return (List) ref.invoke(this, $method_getDocuments_72, null, 9220837545405194418L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    /**
     * IllegalStateException is unchecked, so it needs no clause of its own and leaves through the
     * RuntimeException clause.
     */
    public String getEntityKey()  throws ServiceException, IllegalStateException, RemoteException 
    {
        try {
            return (String) ref.invoke(this, $method_getEntityKey_73, null, -4451258846044427579L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


    public String getEntityURL()  throws ServiceException, RemoteException 
    {
        try {
            return (String) ref.invoke(this, $method_getEntityURL_74, null, -7922427105319074282L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }


}
