package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

// Remote stub that forwards calls on scoring task metadata objects to the server,
// using cached reflective Method handles for each remote operation.
public final class ScoringTask_Stub extends RemoteStub implements ScoringTaskInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
    /**
     * Each static Method handle names the remote operation passed to ref.invoke. The handles are
     * shared by every instance of this stub. Each one always travels with the same fixed 64-bit
     * hash at its call site, so a handle and its hash must be changed together.
     */
    private static Method $method_add_0;
    private static Method $method_addAccessControl_1;
    private static Method $method_addAssociation_2;
    private static Method $method_addAttribute_3;
    private static Method $method_addAttributes_4;
    private static Method $method_addBinaryAttachment_5;
    private static Method $method_addBinaryFile_6;
    private static Method $method_addExtension_7;
    private static Method $method_addHistory_8;
    private static Method $method_addItem_9;
    private static Method $method_addKeyword_10;
    private static Method $method_addNewItem_11;
    private static Method $method_addNote_12;
    private static Method $method_addPermissions_13;
    private static Method $method_addRemark_14;
    private static Method $method_addSubfolder_15;
    private static Method $method_addTextAttachment_16;
    private static Method $method_addTextFile_17;
    private static Method $method_addTransactionListener_18;
    private static Method $method_checkin_19;
    private static Method $method_checkout_20;
    private static Method $method_clearInputDataMap_21;
    private static Method $method_clearOutputDataMap_22;
    private static Method $method_commit_23;
    private static Method $method_copyTo_24;
    private static Method $method_delete_25;
    private static Method $method_deleteAttribute_26;
    private static Method $method_deleteAttributes_27;
    private static Method $method_deleteItem_28;
    private static Method $method_deleteSubfolder_29;
    private static Method $method_findInputDataMapEntry_30;
    private static Method $method_findOutputDataMapEntry_31;
    private static Method $method_findParentLifecycle_32;
    private static Method $method_findParentProject_33;
    private static Method $method_findParentVersion_34;
    private static Method $method_generateCode_35;
    private static Method $method_generatePreCodeAssignments_36;
    private static Method $method_getAccessControls_37;
    private static Method $method_getAssociatedObjects_38;
    private static Method $method_getAttachmentContent_39;
    private static Method $method_getAttribute_40;
    private static Method $method_getAttributes_41;
    private static Method $method_getBinaryAttachment_42;

    /**
     * All calls go through the RemoteRef held by RemoteStub. This stub keeps no state of its own
     * beyond that reference.
     */
    public ScoringTask_Stub(RemoteRef paramRemoteRef) {
        super(paramRemoteRef);
    }

    /**
     * The remote operation takes no arguments, so null is passed in place of an argument array.
     */
    public void add() throws ServiceException, RemoteException {
        try {
            // RemoteRef.invoke sends this long hash along with the call, and the server uses it to
            // pick which method to run. It must match the hash the server computes for the same
            // signature, or the call does not reach this method.
            ref.invoke(this, $method_add_0, null, 7442693827464960371L);
        } catch (RuntimeException e) {
            // Unchecked exceptions, whether raised by the call or thrown back from the server,
            // reach the caller unchanged.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            // ServiceException is declared by the interface method, so it is rethrown as is rather
            // than being wrapped.
            throw e;
        } catch (Exception e) {
            // Any checked exception the method does not declare is wrapped. UnexpectedException
            // extends RemoteException, so callers that already handle RemoteException also see
            // these failures. This clause must stay last, because every clause above catches a
            // narrower type that would otherwise never be reached.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addAccessControl(AccessControlEntryInterface paramAccessControlEntryInterface) throws ServiceException, RemoteException {
        try {
            // The argument array must list values in the remote method's parameter order. A
            // single-argument operation still needs a one-element array.
            ref.invoke(this, $method_addAccessControl_1, new Object[]{paramAccessControlEntryInterface}, -1959013048160515739L);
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

    public void addAssociation(MetadataInterface paramMetadataInterface) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAssociation_2, new Object[]{paramMetadataInterface}, 2885151860097553276L);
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

    public void addAttribute(String paramString1, String paramString2) throws ServiceException, RemoteException {
        try {
            // The two strings go in declaration order. Swapping them sends each value to the other
            // parameter on the server without any local error.
            ref.invoke(this, $method_addAttribute_3, new Object[]{paramString1, paramString2}, 761079132610767109L);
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

    public void addAttributes(Map paramMap) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAttributes_4, new Object[]{paramMap}, 7593328259419364732L);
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

    public ContentInterface addBinaryAttachment(InputStreamAdapter paramInputStreamAdapter, String paramString, Map paramMap) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            // The server's result comes back as Object and has to be cast to the declared return
            // type.
            Object localObject = ref.invoke(this, $method_addBinaryAttachment_5, new Object[]{paramInputStreamAdapter, paramString, paramMap}, 4106001021889715555L);
            // A null result passes through the cast as null. A result of another type raises
            // ClassCastException inside the try, and the RuntimeException clause rethrows it
            // unchanged.
            return (ContentInterface) localObject;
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

    public ContentInterface addBinaryFile(InputStreamAdapter paramInputStreamAdapter, String paramString, boolean paramBoolean) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            // The primitive flag is boxed into a Boolean because the argument array can hold only
            // objects.
            Object localObject = ref.invoke(this, $method_addBinaryFile_6, new Object[]{paramInputStreamAdapter, paramString, new Boolean(paramBoolean)}, -2106243489415381816L);
            return (ContentInterface) localObject;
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

    public void addExtension(String paramString1, String paramString2, String paramString3) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addExtension_7, new Object[]{paramString1, paramString2, paramString3}, -8576251689251054743L);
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

    public void addHistory(String paramString1, String paramString2) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addHistory_8, new Object[]{paramString1, paramString2}, 1291587196713431389L);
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

    public void addItem(MetadataInterface paramMetadataInterface) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addItem_9, new Object[]{paramMetadataInterface}, 1318004444555907147L);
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

    public void addKeyword(String paramString) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addKeyword_10, new Object[]{paramString}, 4441610229541387665L);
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

    public MetadataInterface addNewItem(String paramString1, String paramString2) throws ServiceException, RemoteException {
        try {
            // The two strings are sent in declaration order. The created item comes back as the
            // cast result, or null if the server returns none.
            Object localObject = ref.invoke(this, $method_addNewItem_11, new Object[]{paramString1, paramString2}, -4082275052932016335L);
            return (MetadataInterface) localObject;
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

    public void addNote(String paramString) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addNote_12, new Object[]{paramString}, 7712534430750563219L);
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
     * The two lists keep their order in the array, first then second, matching the remote method's
     * parameters.
     */
    public void addPermissions(List paramList1, List paramList2) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPermissions_13, new Object[]{paramList1, paramList2}, 4266949707165814556L);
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

    public void addRemark(RemarksInterface paramRemarksInterface) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addRemark_14, new Object[]{paramRemarksInterface}, 1300461909816599354L);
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

    public void addSubfolder(FolderInterface paramFolderInterface) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addSubfolder_15, new Object[]{paramFolderInterface}, -2299804324852573816L);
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

    public ContentInterface addTextAttachment(ReaderAdapter paramReaderAdapter, String paramString, Map paramMap) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object localObject = ref.invoke(this, $method_addTextAttachment_16, new Object[]{paramReaderAdapter, paramString, paramMap}, 7153395595760515994L);
            return (ContentInterface) localObject;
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

    public ContentInterface addTextFile(ReaderAdapter paramReaderAdapter, String paramString, boolean paramBoolean) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            // The flag is boxed to fit the Object array, just as in addBinaryFile.
            Object localObject = ref.invoke(this, $method_addTextFile_17, new Object[]{paramReaderAdapter, paramString, new Boolean(paramBoolean)}, 6254390870076034583L);
            return (ContentInterface) localObject;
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
     * Only RemoteException is declared here, so there is no ServiceException clause. Any other
     * checked exception from the server ends up wrapped by the final clause.
     */
    public void addTransactionListener(MetadataInterface paramMetadataInterface) throws RemoteException {
        try {
            ref.invoke(this, $method_addTransactionListener_18, new Object[]{paramMetadataInterface}, -6511777332369908940L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // Without a ServiceException clause, a checked ServiceException from the server is
            // wrapped here instead of being rethrown as is.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void checkin() throws ServiceException, RemoteException {
        try {
            // No arguments are sent for this operation, so null is passed in place of the array.
            ref.invoke(this, $method_checkin_19, null, -8833240841754761330L);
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

    public void checkout() throws ServiceException, RemoteException {
        try {
            // No arguments are sent, so null is passed here as well.
            ref.invoke(this, $method_checkout_20, null, 6153307880765361497L);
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

    // Loads a class by name, turning a missing class into a NoClassDefFoundError.
    static Class class$(String paramString) {
        // The class name is resolved through Class.forName, using the loader that loaded this
        // class.
        try {
            return Class.forName(paramString);
        } catch (ClassNotFoundException localClassNotFoundException) {
            // Only the message is carried into the error; the ClassNotFoundException is not
            // attached as its cause. Because NoClassDefFoundError is unchecked, callers need no
            // throws clause for it.
            throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
        }
    }

    public void clearInputDataMap() throws ServiceException, RemoteException {
        try {
            // This is a no-argument operation. Whether anything was cleared is not reported back,
            // since the result is void.
            ref.invoke(this, $method_clearInputDataMap_21, null, -8681621163783335450L);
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

    public void clearOutputDataMap() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_clearOutputDataMap_22, null, 3040525654017357302L);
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

    public void commit() throws ServiceException, RemoteException {
        try {
            // This is a no-argument operation; failures arrive only as the exceptions caught
            // below.
            ref.invoke(this, $method_commit_23, null, 8461082169793485964L);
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

    public MetadataInterface copyTo(FolderInterface paramFolderInterface, String paramString) throws ServiceException, RemoteException {
        try {
            // The target folder and the string go in declaration order. The copy comes back as the
            // cast result.
            Object localObject = ref.invoke(this, $method_copyTo_24, new Object[]{paramFolderInterface, paramString}, -8693026299199155888L);
            return (MetadataInterface) localObject;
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

    public void delete() throws ServiceException, RemoteException {
        try {
            // This is a no-argument operation, so null is passed for the array.
            ref.invoke(this, $method_delete_25, null, 5524676105212060426L);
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

    public void deleteAttribute(String paramString) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteAttribute_26, new Object[]{paramString}, -7430859456983296692L);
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

    public void deleteAttributes(List paramList) throws ServiceException, RemoteException {
        try {
            // The list is sent as the single argument. An empty or null list is forwarded without
            // any local check.
            ref.invoke(this, $method_deleteAttributes_27, new Object[]{paramList}, 5911159917882062437L);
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

    public void deleteItem(MetadataInterface paramMetadataInterface) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteItem_28, new Object[]{paramMetadataInterface}, -237655255180519283L);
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

    public void deleteSubfolder(String paramString) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteSubfolder_29, new Object[]{paramString}, 6688590737044009946L);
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
     * Like addTransactionListener, this declares only RemoteException. Checked failures other than
     * RemoteException reach the caller as UnexpectedException.
     */
    public String findInputDataMapEntry(String paramString) throws RemoteException {
        try {
            Object localObject = ref.invoke(this, $method_findInputDataMapEntry_30, new Object[]{paramString}, 1811170678859854951L);
            // A null result from the server comes back as null. Callers must handle that case
            // themselves, because this stub adds no default value.
            return (String) localObject;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // No ServiceException clause comes before this one, so any checked ServiceException
            // lands here and is wrapped.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String findOutputDataMapEntry(String paramString) throws RemoteException {
        try {
            Object localObject = ref.invoke(this, $method_findOutputDataMapEntry_31, new Object[]{paramString}, -1256346172851443401L);
            // As with the input map lookup, a null result is returned as null.
            return (String) localObject;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
        try {
            // The result is cast to LifecycleInterface. A null result passes through unchanged.
            Object localObject = ref.invoke(this, $method_findParentLifecycle_32, null, 7437220525979490569L);
            return (LifecycleInterface) localObject;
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

    public ProjectInterface findParentProject() throws ServiceException, RemoteException {
        try {
            Object localObject = ref.invoke(this, $method_findParentProject_33, null, -5669489369252394491L);
            return (ProjectInterface) localObject;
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

    public VersionInterface findParentVersion() throws ServiceException, RemoteException {
        try {
            Object localObject = ref.invoke(this, $method_findParentVersion_34, null, 365826195154797513L);
            return (VersionInterface) localObject;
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

    public String generateCode() throws ServiceException, RemoteException {
        try {
            // The generated text comes back as a String, or null if the server returns none.
            Object localObject = ref.invoke(this, $method_generateCode_35, null, 7993456544603573493L);
            return (String) localObject;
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

    public String generatePreCodeAssignments() throws ServiceException, RemoteException {
        try {
            Object localObject = ref.invoke(this, $method_generatePreCodeAssignments_36, null, -7885003728015188688L);
            return (String) localObject;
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
            // The returned List is whatever object the server sends back. This stub does not wrap
            // it or copy it.
            Object localObject = ref.invoke(this, $method_getAccessControls_37, null, 2025869076689622458L);
            return (List) localObject;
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

    public List getAssociatedObjects(String paramString) throws ServiceException, RemoteException {
        try {
            Object localObject = ref.invoke(this, $method_getAssociatedObjects_38, new Object[]{paramString}, -8148529290345755162L);
            return (List) localObject;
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
     * FileNotFoundException is declared in addition to ServiceException, so it gets a clause of
     * its own.
     */
    public ContentInterface getAttachmentContent(String paramString) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object localObject = ref.invoke(this, $method_getAttachmentContent_39, new Object[]{paramString}, -1960948503673154861L);
            return (ContentInterface) localObject;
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

    public String getAttribute(String paramString) throws ServiceException, RemoteException {
        try {
            // A single attribute is looked up by name, and its value is cast to String.
            Object localObject = ref.invoke(this, $method_getAttribute_40, new Object[]{paramString}, 2963675235010960570L);
            return (String) localObject;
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
            // The whole attribute set comes back as a Map. A null result is returned as null.
            Object localObject = ref.invoke(this, $method_getAttributes_41, null, 763275660637133954L);
            return (Map) localObject;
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
     * This method lets FileNotFoundException through in the same way as getAttachmentContent.
     */
    public InputStream getBinaryAttachment(String paramString) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object localObject = ref.invoke(this, $method_getBinaryAttachment_42, new Object[]{paramString}, -4434508598421637295L);
            // The result is cast to InputStream. A null result passes through unchanged.
            return (InputStream) localObject;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            // This must come before the Exception clause so that FileNotFoundException is not
            // wrapped.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
