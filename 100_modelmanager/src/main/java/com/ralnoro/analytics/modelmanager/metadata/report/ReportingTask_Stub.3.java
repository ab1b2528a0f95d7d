package com.ralnoro.analytics.modelmanager.metadata.report;

import com.ralnoro.analytics.modelmanager.core.types.Frequency;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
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

/**
 * Remote stub that holds cached method handles and forwards reporting-task and folder
 * operations to the server.
 */
public final class ReportingTask_Stub extends RemoteStub implements ReportingTaskInterface, MMFolderInterface,
        FolderInterface, PublicObjectInterface, MetadataInterface, Remote {

    /**
     * Reflective handles for the remote methods, one per method signature. They are static, so
     * every stub instance shares them. Each call passes its handle to ref.invoke so the remote
     * reference knows which method is meant.
     */
    private static Method $method_deleteAttributes_37;
    private static Method $method_deleteItem_38;
    private static Method $method_deleteSubfolder_39;
    private static Method $method_destroy_40;
    private static Method $method_findParentLifecycle_41;
    private static Method $method_findParentObject_42;
    private static Method $method_findParentProject_43;
    private static Method $method_findParentVersion_44;
    private static Method $method_generateCode_45;
    private static Method $method_generateModelListDataset_46;
    private static Method $method_getAccessControls_47;
    private static Method $method_getAllPropertiesMap_48;
    private static Method $method_getAssociatedObjects_49;
    private static Method $method_getAttachmentContent_50;
    private static Method $method_getAttribute_51;
    private static Method $method_getAttributes_52;
    private static Method $method_getAuthorizationUtil_53;
    private static Method $method_getBinaryAttachment_54;
    private static Method $method_getBinaryFile_55;
    private static Method $method_getChildAt_56;
    private static Method $method_getChildCount_57;
    /**
     * Overloads keep separate handles and separate hashes. getChildren() uses this field and
     * getChildren(String) uses the next one. Swapping them would call the wrong overload on the
     * server.
     */
    private static Method $method_getChildren_58;
    private static Method $method_getChildren_59;
    private static Method $method_getComparator_60;
    private static Method $method_getContainer_61;
    private static Method $method_getContent_62;
    private static Method $method_getContentCreateDate_63;
    private static Method $method_getContentInfo_64;
    private static Method $method_getContentItems_65;
    private static Method $method_getContentModifyDate_66;
    private static Method $method_getCreateDate_67;
    private static Method $method_getDescription_68;
    private static Method $method_getDocuments_69;
    private static Method $method_getEntityKey_70;
    private static Method $method_getEntityURL_71;
    private static Method $method_getExtensions_72;
    private static Method $method_getFolderType_73;
    private static Method $method_getFrequency_74;
    private static Method $method_getGUID_75;
    private static Method $method_getGeneralProperties_76;
    private static Method $method_getGroups_77;
    private static Method $method_getHistory_78;

    /**
     * Forwards the list to the server. Arguments are marshalled before the call. An element that
     * cannot be serialized fails the call with a RemoteException, so the server method is never
     * reached.
     */
    public void deleteAttributes(List arg1) throws ServiceException, RemoteException {
        try {
            // The long identifies this method signature to the server and must match the server's
            // value for the same signature. If the signature changes but the hash does not, the
            // server cannot dispatch the call, and the failure reaches the caller as a
            // RemoteException.
            ref.invoke(this, $method_deleteAttributes_37, new Object[]{arg1}, 5911159917882062437L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            // Any other checked exception is not in the throws clause. It is wrapped in
            // UnexpectedException, which is itself a RemoteException, so callers only ever see
            // declared types. The original stays available as the cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the given metadata item to the server for deletion. Like every argument here, it is
     * marshalled before the call.
     */
    public void deleteItem(MetadataInterface arg1) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteItem_38, new Object[]{arg1}, -237655255180519283L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends only the subfolder name. Resolving that name to a folder happens on the server side.
     */
    public void deleteSubfolder(String arg1) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteSubfolder_39, new Object[]{arg1}, 6688590737044009946L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException. Any checked exception from the server other than a
     * RemoteException therefore surfaces as UnexpectedException, not as a ServiceException.
     */
    public void destroy() throws RemoteException {
        try {
            // A null argument array tells invoke the method takes no parameters.
            ref.invoke(this, $method_destroy_40, null, 6818594404755407126L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns whatever the server sends back, which may be null. The caller must check before use.
     */
    public LifecycleInterface findParentLifecycle() throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_findParentLifecycle_41, null, 7437220525979490569L);
            // If the server returns another type, the cast throws ClassCastException, which leaves
            // through the RuntimeException branch. A null result passes the cast and is returned
            // as null.
            return (LifecycleInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public FolderInterface findParentObject() throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_findParentObject_42, null, 3393133954005604187L);
            return (FolderInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ProjectInterface findParentProject() throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_findParentProject_43, null, -5669489369252394491L);
            return (ProjectInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public VersionInterface findParentVersion() throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_findParentVersion_44, null, 365826195154797513L);
            return (VersionInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String generateCode() throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_generateCode_45, null, 7993456544603573493L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same pattern as the other getters. An array of a different component type fails the cast
     * with ClassCastException, not a wrapped exception.
     */
    public String[] generateModelListDataset() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_generateModelListDataset_46, null, -7468641295376710570L);
            return (String[]) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getAccessControls() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAccessControls_47, null, 2025869076689622458L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getAllPropertiesMap() throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getAllPropertiesMap_48, null, 8491287821672854026L);
            return (Map) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getAssociatedObjects(String arg1) throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getAssociatedObjects_49, new Object[]{arg1},
                    -8148529290345755162L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * FileNotFoundException is part of this method's contract, so it gets its own branch and is
     * rethrown unwrapped. It must stay ahead of the final Exception catch; if it came later it
     * would be wrapped in UnexpectedException.
     */
    public ContentInterface getAttachmentContent(String arg1) throws RemoteException, ServiceException,
            FileNotFoundException {
        try {
            Object result = ref.invoke(this, $method_getAttachmentContent_50, new Object[]{arg1},
                    -1960948503673154861L);
            return (ContentInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getAttribute(String arg1) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAttribute_51, new Object[]{arg1}, 2963675235010960570L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getAttributes() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAttributes_52, null, 763275660637133954L);
            return (Map) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public AuthorizationUtilInterface getAuthorizationUtil() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAuthorizationUtil_53, null, -999185121169981046L);
            return (AuthorizationUtilInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same exception contract as getAttachmentContent. A missing attachment reaches the caller as
     * FileNotFoundException, not as a RemoteException.
     */
    public InputStream getBinaryAttachment(String arg1) throws RemoteException, ServiceException,
            FileNotFoundException {
        try {
            Object result = ref.invoke(this, $method_getBinaryAttachment_54, new Object[]{arg1},
                    -4434508598421637295L);
            return (InputStream) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same exception contract as getAttachmentContent, keyed by the given name.
     */
    public InputStream getBinaryFile(String arg1) throws RemoteException, ServiceException,
            FileNotFoundException {
        try {
            Object result = ref.invoke(this, $method_getBinaryFile_55, new Object[]{arg1}, 827945639094940671L);
            return (InputStream) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The index is sent to the server unchanged. Range checks, and what happens for a negative or
     * too-large index, are up to the server.
     */
    public PublicObjectInterface getChildAt(int arg1) throws ServiceException, RemoteException {
        try {
            // invoke takes an Object array, so the int has to be boxed before it can be
            // marshalled.
            Object result = ref.invoke(this, $method_getChildAt_56, new Object[]{new Integer(arg1)},
                    -5303568000893013556L);
            return (PublicObjectInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The primitive return type means the server's result is unboxed here.
     */
    public int getChildCount() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getChildCount_57, null, -4047708983218406137L);
            // Unboxing a null result throws NullPointerException. Because this happens inside the
            // try, it is rethrown through the RuntimeException branch, not wrapped.
            return (Integer) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Unfiltered children. The String overload below uses a different handle and hash.
     */
    public List getChildren() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getChildren_58, null, -959599642688700452L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Overload with a single String argument. It has its own handle and hash, so changing its
     * signature must not touch the no-argument version.
     */
    public List getChildren(String arg1) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getChildren_59, new Object[]{arg1}, -7516628806672210400L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException. Other checked failures from the server become
     * UnexpectedException. The returned comparator is whatever the server marshalled back.
     */
    public Comparator getComparator() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getComparator_60, null, -2334929987352635315L);
            return (Comparator) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getContainer_61, null, 3548151657593238510L);
            return (PublicObjectContainerInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Follows the getAttachmentContent exception contract: FileNotFoundException is passed through
     * unwrapped.
     */
    public ContentInterface getContent(String arg1) throws RemoteException, ServiceException,
            FileNotFoundException {
        try {
            Object result = ref.invoke(this, $method_getContent_62, new Object[]{arg1}, 2866950258644469729L);
            return (ContentInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Date getContentCreateDate() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getContentCreateDate_63, null, -6786159478504750201L);
            return (Date) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInfo getContentInfo() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getContentInfo_64, null, 8273143324107921735L);
            return (ContentInfo) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The flag is sent to the server as given. Which items it selects is decided there.
     */
    public List getContentItems(boolean arg1) throws RemoteException, ServiceException {
        try {
            // The primitive flag must be boxed for the Object array. Reusing Boolean.TRUE and
            // Boolean.FALSE avoids allocating a new wrapper on each call.
            Object result = ref.invoke(this, $method_getContentItems_65, new Object[]{arg1 ? Boolean.TRUE
                    : Boolean.FALSE}, -7352497924146843144L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Date getContentModifyDate() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getContentModifyDate_66, null, -2539239537873965391L);
            return (Date) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Date getCreateDate() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getCreateDate_67, null, 8951706297049082161L);
            return (Date) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Only RemoteException is declared, so a checked server-side failure arrives wrapped in
     * UnexpectedException. A null description passes the cast and is returned.
     */
    public String getDescription() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getDescription_68, null, 6422245352532609268L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getDocuments() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getDocuments_69, null, 9220837545405194418L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * IllegalStateException is unchecked, so listing it does not change handling. It reaches the
     * caller through the RuntimeException branch like any other runtime error.
     */
    public String getEntityKey() throws IllegalStateException, ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getEntityKey_70, null, -4451258846044427579L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getEntityURL() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getEntityURL_71, null, -7922427105319074282L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getExtensions() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getExtensions_72, null, -6484744825045916060L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getFolderType() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getFolderType_73, null, 82485119353721794L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException. A null frequency from the server is returned as null. A
     * result of another type fails the cast with ClassCastException.
     */
    public Frequency getFrequency() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getFrequency_74, null, 7515691803151688944L);
            return (Frequency) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException, like getDescription. Checked server failures come back as
     * UnexpectedException.
     */
    public String getGUID() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getGUID_75, null, 3260985488095191836L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The map comes back from the server as marshalled. Changing its contents affects only what
     * this caller received, unless the server states otherwise.
     */
    public Map getGeneralProperties() throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getGeneralProperties_76, null, -7399677858684942998L);
            return (Map) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getGroups() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getGroups_77, null, -563451600141922064L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same pattern as the other list getters. An empty or null list is returned exactly as the
     * server sent it.
     */
    public List getHistory() throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getHistory_78, null, -4171200044995156183L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
