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
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Client stub that forwards milestone action calls through a remote reference.
 */
public final class MilestoneAction_Stub
    extends RemoteStub
    implements MilestoneActionInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote
{
    /**
     * Each Method handle is passed unchanged to ref.invoke for its one remote method, and it must
     * name the same signature as the hash passed beside it in that call.
     */
    private static Method $method_add_0;
    private static Method $method_addAccessControl_1;
    private static Method $method_addApprover_2;
    private static Method $method_addAssociation_3;
    private static Method $method_addAttribute_4;
    private static Method $method_addAttributes_5;
    private static Method $method_addBinaryAttachment_6;
    private static Method $method_addBinaryFile_7;
    private static Method $method_addDependencies_8;
    private static Method $method_addExtension_9;
    private static Method $method_addHistory_10;
    private static Method $method_addItem_11;
    private static Method $method_addKeyword_12;
    private static Method $method_addNewItem_13;
    private static Method $method_addNote_14;
    private static Method $method_addPermissions_15;
    private static Method $method_addRemark_16;
    private static Method $method_addSubfolder_17;
    private static Method $method_addTextAttachment_18;
    private static Method $method_addTextFile_19;
    private static Method $method_addTransactionListener_20;
    private static Method $method_approveCompletion_21;
    private static Method $method_checkin_22;
    private static Method $method_checkout_23;
    private static Method $method_commit_24;
    private static Method $method_copyTo_25;
    private static Method $method_delete_26;
    private static Method $method_deleteAttribute_27;
    private static Method $method_deleteAttributes_28;
    private static Method $method_deleteItem_29;
    private static Method $method_deleteSubfolder_30;
    private static Method $method_findParentLifecycle_31;
    private static Method $method_findParentProject_32;
    private static Method $method_findParentVersion_33;
    private static Method $method_getAccessControls_34;
    private static Method $method_getApprovedBy_35;
    private static Method $method_getApprovedDate_36;
    private static Method $method_getApprovers_37;

    /**
     * Every call goes through the RemoteRef given here. The stub holds no other state, so two
     * stubs built on the same reference behave the same.
     */
    public MilestoneAction_Stub(RemoteRef ref) {
        super(ref);
    }

    public void add() throws ServiceException, RemoteException {
        try {
            // Calls with no parameters pass null rather than an empty array. The long is the
            // method hash the remote side uses to pick the method. If a method's name or parameter
            // types change, its hash must change with them, or the server will not match the call.
            ref.invoke(this, $method_add_0, null, 7442693827464960371L);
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

    public void addAccessControl(AccessControlEntryInterface acei) throws ServiceException, RemoteException {
        try {
            // Arguments travel in an Object array in parameter order, and that order must match
            // the server-side signature. Changes the server makes to a non-remote argument are not
            // seen by the caller, because RMI marshals such arguments by copy.
            ref.invoke(this, $method_addAccessControl_1, new Object[] {
                    acei
                }, -1959013048160515739L);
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

    public void addApprover(String id, boolean bool) throws ServiceException, RemoteException {
        try {
            // The boolean is boxed because invoke takes only Object arguments.
            ref.invoke(this, $method_addApprover_2, new Object[] {
                    id, new Boolean(bool)
                }, -845526183556198004L);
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

    public void addAssociation(MetadataInterface mi) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAssociation_3, new Object[] {
                    mi
                }, 2885151860097553276L);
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

    public void addAttribute(String attributeName, String attributeValue) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAttribute_4, new Object[] {
                    attributeName, attributeValue
                }, 761079132610767109L);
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

    public void addAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAttributes_5, new Object[] {
                    attributes
                }, 7593328259419364732L);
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
     * ItemAlreadyExistsException has no catch clause of its own, so it reaches the caller through
     * whichever clause below matches its type.
     */
    public ContentInterface addBinaryAttachment(InputStreamAdapter is, String name, Map props)
        throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            // The result arrives as Object. A null result passes the cast and is returned as null.
            // A result of another type raises ClassCastException, which leaves through the
            // RuntimeException clause.
            Object $result = ref.invoke(this, $method_addBinaryAttachment_6, new Object[] {
                    is, name, props
                }, 4106001021889715555L);
            return ((ContentInterface) $result);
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
     * Same path as addBinaryAttachment, except that the keep flag is sent boxed in place of a
     * property map.
     */
    public ContentInterface addBinaryFile(InputStreamAdapter is, String name, boolean keep)
        throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_addBinaryFile_7, new Object[] {
                    is, name, new Boolean(keep)
                }, -2106243489415381816L);
            return ((ContentInterface) $result);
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

    public void addDependencies(List list) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addDependencies_8, new Object[] {
                    list
                }, 875251203964609181L);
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
     * The value comes before the name here, unlike addAttribute, and the array keeps that order.
     * Reordering either side alone would swap the two strings on the server.
     */
    public void addExtension(String attributeValue, String attributeName, String dataType) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addExtension_9, new Object[] {
                    attributeValue, attributeName, dataType
                }, -8576251689251054743L);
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

    public void addHistory(String description, String source) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addHistory_10, new Object[] {
                    description, source
                }, 1291587196713431389L);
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

    public void addItem(MetadataInterface mi) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addItem_11, new Object[] {
                    mi
                }, 1318004444555907147L);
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

    public void addKeyword(String keyword) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addKeyword_12, new Object[] {
                    keyword
                }, 4441610229541387665L);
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

    public MetadataInterface addNewItem(String objectName, String packageName) throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_addNewItem_13, new Object[] {
                    objectName, packageName
                }, -4082275052932016335L);
            return ((MetadataInterface) $result);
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

    public void addNote(String note) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addNote_14, new Object[] {
                    note
                }, 7712534430750563219L);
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
     * Both lists are sent as given. The stub does not compare their lengths or check their
     * contents.
     */
    public void addPermissions(List ids, List permissions) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPermissions_15, new Object[] {
                    ids, permissions
                }, 4266949707165814556L);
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

    public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addRemark_16, new Object[] {
                    remark
                }, 1300461909816599354L);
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

    public void addSubfolder(FolderInterface folder) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addSubfolder_17, new Object[] {
                    folder
                }, -2299804324852573816L);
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
     * Text counterpart of addBinaryAttachment. A ReaderAdapter is sent where the binary call sends
     * an InputStreamAdapter.
     */
    public ContentInterface addTextAttachment(ReaderAdapter reader, String name, Map props)
        throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_addTextAttachment_18, new Object[] {
                    reader, name, props
                }, 7153395595760515994L);
            return ((ContentInterface) $result);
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

    public ContentInterface addTextFile(ReaderAdapter reader, String name, boolean keep)
        throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_addTextFile_19, new Object[] {
                    reader, name, new Boolean(keep)
                }, 6254390870076034583L);
            return ((ContentInterface) $result);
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
     * Only RemoteException is declared, so any checked exception outside RemoteException comes
     * back wrapped in UnexpectedException, and there is no ServiceException clause.
     */
    public void addTransactionListener(MetadataInterface mi) throws RemoteException {
        try {
            ref.invoke(this, $method_addTransactionListener_20, new Object[] {
                    mi
                }, -6511777332369908940L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void approveCompletion(String approver) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_approveCompletion_21, new Object[] {
                    approver
                }, -8290557670905716722L);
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

    public void checkin() throws ServiceException, RemoteException {
        try {
            // checkin, checkout, commit and delete take no arguments and return nothing. Any
            // failure reaches the caller only as an exception.
            ref.invoke(this, $method_checkin_22, null, -8833240841754761330L);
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
            ref.invoke(this, $method_checkout_23, null, 6153307880765361497L);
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
            ref.invoke(this, $method_commit_24, null, 8461082169793485964L);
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

    public MetadataInterface copyTo(FolderInterface folder, String newName) throws ServiceException, RemoteException {
        try {
            // The returned MetadataInterface is whatever the server hands back for the copy. It is
            // not this stub.
            Object $result = ref.invoke(this, $method_copyTo_25, new Object[] {
                    folder, newName
                }, -8693026299199155888L);
            return ((MetadataInterface) $result);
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
            ref.invoke(this, $method_delete_26, null, 5524676105212060426L);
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

    public void deleteAttribute(String attributeName) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteAttribute_27, new Object[] {
                    attributeName
                }, -7430859456983296692L);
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

    public void deleteAttributes(List attributeNames) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteAttributes_28, new Object[] {
                    attributeNames
                }, 5911159917882062437L);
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

    public void deleteItem(MetadataInterface mi) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteItem_29, new Object[] {
                    mi
                }, -237655255180519283L);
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

    public void deleteSubfolder(String name) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteSubfolder_30, new Object[] {
                    name
                }, 6688590737044009946L);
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

    public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
        try {
            // The parent lookups return null unchanged if the server returns null, so callers must
            // check the result before use.
            Object $result = ref.invoke(this, $method_findParentLifecycle_31, null, 7437220525979490569L);
            return ((LifecycleInterface) $result);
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
            Object $result = ref.invoke(this, $method_findParentProject_32, null, -5669489369252394491L);
            return ((ProjectInterface) $result);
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
            Object $result = ref.invoke(this, $method_findParentVersion_33, null, 365826195154797513L);
            return ((VersionInterface) $result);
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
            Object $result = ref.invoke(this, $method_getAccessControls_34, null, 2025869076689622458L);
            // The cast checks only that the result is a List. Element types are not checked here,
            // and a wrong element shows up later at the caller's own cast.
            return ((List) $result);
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
     * Only RemoteException is declared, so any other checked exception from the server arrives as
     * UnexpectedException.
     */
    public String getApprovedBy() throws RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getApprovedBy_35, null, 8490767362356335282L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Date getApprovedDate() throws RemoteException {
        try {
            // The Date returned is an unmarshalled copy, so changing it does not change the value
            // held on the server.
            Object $result = ref.invoke(this, $method_getApprovedDate_36, null, -6415296140012378429L);
            return ((Date) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same handling as getApprovedBy. Unchecked errors pass through, and other checked exceptions
     * are wrapped.
     */
    public List getApprovers() throws RemoteException {
        try {
            Object $result = ref.invoke(this, $method_getApprovers_37, null, 2182552386009768237L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

}
