package com.ralnoro.analytics.modelmanager.metadata.report;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote reporting task. Every method packs its arguments into an Object
 * array, passes them to the RemoteRef inherited from RemoteStub, and casts or unboxes the reply.
 * Nothing is cached locally, so each call is a separate round trip that can fail with
 * RemoteException even when the remote operation itself would have worked.
 */
public final class ReportingTask_Stub extends RemoteStub implements ReportingTaskInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * Each Method field is passed to ref.invoke together with the 64-bit hash literal in its
     * matching method. Together they identify one remote method, and the hash must equal the one
     * the server derives from the same signature, or the server cannot match the call. That is why
     * the two addObjectProperty overloads need separate fields and separate hashes.
     */
    private static Method $method_add_0;
    private static Method $method_addAccessControl_1;
    private static Method $method_addAssociation_2;
    private static Method $method_addAttribute_3;
    private static Method $method_addAttributes_4;
    private static Method $method_addBinaryAttachment_5;
    private static Method $method_addBinaryFile_6;
    private static Method $method_addChild_7;
    private static Method $method_addDocument_8;
    private static Method $method_addExtension_9;
    private static Method $method_addGroup_10;
    private static Method $method_addHistory_11;
    private static Method $method_addImplementor_12;
    private static Method $method_addItem_13;
    private static Method $method_addKeyword_14;
    private static Method $method_addNewItem_15;
    private static Method $method_addNote_16;
    private static Method $method_addObjectProperty_17;
    private static Method $method_addObjectProperty_18;
    private static Method $method_addPermissions_19;
    private static Method $method_addProcessorInterface_20;
    private static Method $method_addPrompt_21;
    private static Method $method_addPropertySet_22;
    private static Method $method_addRemark_23;
    private static Method $method_addResponsibleParty_24;
    private static Method $method_addSubfolder_25;
    private static Method $method_addTextAttachment_26;
    private static Method $method_addTextFile_27;
    private static Method $method_addTransactionListener_28;
    private static Method $method_addUsedByPrototype_29;
    private static Method $method_checkin_30;
    private static Method $method_checkout_31;
    private static Method $method_commit_32;
    private static Method $method_copyTo_33;
    private static Method $method_countAssociatedObjects_34;
    private static Method $method_delete_35;
    private static Method $method_deleteAttribute_36;

    /**
     * The ref carries the connection to the remote object. Every method below depends on it
     * through the protected field ref from RemoteStub.
     */
    public ReportingTask_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * Methods without parameters pass null as the argument list rather than an empty array.
     */
    public void add() throws ServiceException, RemoteException {
        try {
            // The hash literal is tied to the exact remote signature of add(). If the parameter
            // list or name changes, the hash must change with it.
            this.ref.invoke(this, $method_add_0, null, 7442693827464960371L);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            // Only checked exceptions that the method does not declare reach this clause.
            // Unchecked exceptions and the declared checked ones were rethrown unchanged by the
            // clauses above. This clause must stay last, because a catch of Exception placed
            // before the narrower clauses makes them unreachable, which does not compile.
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public void addAccessControl(AccessControlEntryInterface paramAccessControlEntryInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addAccessControl_1, new Object[] { paramAccessControlEntryInterface }, -1959013048160515739L);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    /**
     * The throws clause lists RemoteException first, but that has no effect: the catch clauses
     * below decide how each exception is passed on.
     */
    public void addAssociation(MetadataInterface paramMetadataInterface) throws RemoteException, ServiceException {
        try {
            this.ref.invoke(this, $method_addAssociation_2, new Object[] { paramMetadataInterface }, 2885151860097553276L);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public void addAttribute(String paramString1, String paramString2) throws ServiceException, RemoteException {
        try {
            // Arguments go into the array in parameter order and are read by position on the
            // remote side. Both parameters are String, so swapping them still compiles but changes
            // the meaning of the call.
            this.ref.invoke(this, $method_addAttribute_3, new Object[] { paramString1, paramString2 }, 761079132610767109L);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    /**
     * The map is passed as it is, with no copy and no null check. A null map reaches the remote
     * side as null.
     */
    public void addAttributes(Map paramMap) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addAttributes_4, new Object[] { paramMap }, 7593328259419364732L);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    /**
     * ItemAlreadyExistsException has no catch clause of its own. It is rethrown unchanged only if
     * it is a ServiceException or a RuntimeException; otherwise the last clause wraps it in
     * UnexpectedException.
     */
    public ContentInterface addBinaryAttachment(InputStream paramInputStream, String paramString, Map paramMap) throws RemoteException, ItemAlreadyExistsException, ServiceException {
        try {
            Object localObject = this.ref.invoke(this, $method_addBinaryAttachment_5, new Object[] { paramInputStream, paramString, paramMap }, 4499547475465171979L);
            // If the reply is not a ContentInterface, the cast throws ClassCastException. That
            // exception leaves through the RuntimeException clause without wrapping. A null reply
            // is returned as null.
            return (ContentInterface)localObject;
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public ContentInterface addBinaryFile(InputStream paramInputStream, String paramString, boolean paramBoolean) throws RemoteException, ItemAlreadyExistsException, ServiceException {
        try {
            // A primitive boolean cannot go into the Object array, so it is boxed. Using the
            // shared Boolean constants avoids allocating a new object on every call.
            Object localObject = this.ref.invoke(this, $method_addBinaryFile_6, new Object[] { paramInputStream, paramString, paramBoolean ? Boolean.TRUE : Boolean.FALSE }, 8776158346438676333L);
            return (ContentInterface)localObject;
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public void addChild(PublicObjectInterface paramPublicObjectInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addChild_7, new Object[] { paramPublicObjectInterface }, 8733002581666919890L);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public void addDocument(DocumentInterface paramDocumentInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addDocument_8, new Object[] { paramDocumentInterface }, -8602279291696268165L);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public void addExtension(String paramString1, String paramString2, String paramString3) throws ServiceException, RemoteException {
        try {
            // All three strings are positional, so a call that reorders them is accepted and
            // silently stores different values.
            this.ref.invoke(this, $method_addExtension_9, new Object[] { paramString1, paramString2, paramString3 }, -8576251689251054743L);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public void addGroup(GroupInterface paramGroupInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addGroup_10, new Object[] { paramGroupInterface }, -4510615404322099249L);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public void addHistory(String paramString1, String paramString2) throws RemoteException, ServiceException {
        try {
            this.ref.invoke(this, $method_addHistory_11, new Object[] { paramString1, paramString2 }, 1291587196713431389L);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public void addImplementor(SoftwareComponentInterface paramSoftwareComponentInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addImplementor_12, new Object[] { paramSoftwareComponentInterface }, 3671917689200591261L);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public void addItem(MetadataInterface paramMetadataInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addItem_13, new Object[] { paramMetadataInterface }, 1318004444555907147L);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public void addKeyword(String paramString) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addKeyword_14, new Object[] { paramString }, 4441610229541387665L);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public MetadataInterface addNewItem(String paramString1, String paramString2) throws ServiceException, RemoteException {
        try {
            // The reply is cast to MetadataInterface, with the same ClassCastException and null
            // behaviour as the attachment methods.
            Object localObject = this.ref.invoke(this, $method_addNewItem_15, new Object[] { paramString1, paramString2 }, -4082275052932016335L);
            return (MetadataInterface)localObject;
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public void addNote(String paramString) throws RemoteException, ServiceException {
        try {
            this.ref.invoke(this, $method_addNote_16, new Object[] { paramString }, 7712534430750563219L);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    /**
     * This overload takes a PropertyInterface. The four-string overload below uses a different
     * Method field and hash, and mixing them up sends the call to the wrong remote method.
     */
    public void addObjectProperty(PropertyInterface paramPropertyInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addObjectProperty_17, new Object[] { paramPropertyInterface }, -201275909706460916L);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    /**
     * The four strings are positional. Keep their order in the array in step with the parameter
     * order of the remote signature.
     */
    public void addObjectProperty(String paramString1, String paramString2, String paramString3, String paramString4) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addObjectProperty_18, new Object[] { paramString1, paramString2, paramString3, paramString4 }, -623876053988348648L);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    /**
     * The two lists are sent in parameter order. Because both are raw List, the compiler does not
     * catch them being swapped.
     */
    public void addPermissions(List paramList1, List paramList2) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addPermissions_19, new Object[] { paramList1, paramList2 }, 4266949707165814556L);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public void addProcessorInterface(String paramString, ProcessorInterface paramProcessorInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addProcessorInterface_20, new Object[] { paramString, paramProcessorInterface }, 765618523448401727L);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public void addPrompt(BaseOMRPromptInterface paramBaseOMRPromptInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addPrompt_21, new Object[] { paramBaseOMRPromptInterface }, 2387313239210872053L);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public void addPropertySet(PropertySetInterface paramPropertySetInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addPropertySet_22, new Object[] { paramPropertySetInterface }, -5307732752993837446L);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public void addRemark(RemarksInterface paramRemarksInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addRemark_23, new Object[] { paramRemarksInterface }, 1300461909816599354L);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public void addResponsibleParty(Responsibility paramResponsibility) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addResponsibleParty_24, new Object[] { paramResponsibility }, -4792776271873261033L);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public void addSubfolder(FolderInterface paramFolderInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addSubfolder_25, new Object[] { paramFolderInterface }, -2299804324852573816L);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    /**
     * This method has the same reply and exception handling as addBinaryAttachment, with a
     * ReaderAdapter in place of the InputStream.
     */
    public ContentInterface addTextAttachment(ReaderAdapter paramReaderAdapter, String paramString, Map paramMap) throws RemoteException, ItemAlreadyExistsException, ServiceException {
        try {
            Object localObject = this.ref.invoke(this, $method_addTextAttachment_26, new Object[] { paramReaderAdapter, paramString, paramMap }, 7153395595760515994L);
            return (ContentInterface)localObject;
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public ContentInterface addTextFile(ReaderAdapter paramReaderAdapter, String paramString, boolean paramBoolean) throws RemoteException, ItemAlreadyExistsException, ServiceException {
        try {
            // The boolean is boxed here for the same reason as in addBinaryFile.
            Object localObject = this.ref.invoke(this, $method_addTextFile_27, new Object[] { paramReaderAdapter, paramString, paramBoolean ? Boolean.TRUE : Boolean.FALSE }, 6254390870076034583L);
            return (ContentInterface)localObject;
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    /**
     * This method declares only RemoteException, so it has no ServiceException clause. Any other
     * checked exception coming back from the call, including a ServiceException, reaches the
     * caller wrapped in UnexpectedException.
     */
    public void addTransactionListener(MetadataInterface paramMetadataInterface) throws RemoteException {
        try {
            this.ref.invoke(this, $method_addTransactionListener_28, new Object[] { paramMetadataInterface }, -6511777332369908940L);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public void addUsedByPrototype(MetadataInterface paramMetadataInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addUsedByPrototype_29, new Object[] { paramMetadataInterface }, -56984416780417172L);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    /**
     * checkin, checkout, commit and delete take no arguments and return nothing. Each one is a
     * single remote call, and no local state changes whether the call succeeds or fails.
     */
    public void checkin() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_checkin_30, null, -8833240841754761330L);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public void checkout() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_checkout_31, null, 6153307880765361497L);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    /**
     * This helper resolves a class by name. It turns ClassNotFoundException into
     * NoClassDefFoundError, an Error, so callers do not have to declare or catch a checked
     * exception.
     */
    static Class class$(String paramString) {
        try {
            return Class.forName(paramString);
        } catch (ClassNotFoundException localClassNotFoundException) {
            throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
        }
    }

    public void commit() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_commit_32, null, 8461082169793485964L);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    /**
     * The target folder and the string are sent in that order. The copy that comes back is
     * whatever object the remote side returns, cast to MetadataInterface.
     */
    public MetadataInterface copyTo(FolderInterface paramFolderInterface, String paramString) throws ServiceException, RemoteException {
        try {
            Object localObject = this.ref.invoke(this, $method_copyTo_33, new Object[] { paramFolderInterface, paramString }, -8693026299199155888L);
            return (MetadataInterface)localObject;
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public int countAssociatedObjects(String paramString) throws ServiceException, RemoteException {
        try {
            Object localObject = this.ref.invoke(this, $method_countAssociatedObjects_34, new Object[] { paramString }, -8632884651968850056L);
            // The reply arrives boxed as an Integer. A null reply makes intValue() throw
            // NullPointerException, and a reply of another type throws ClassCastException. Both
            // are RuntimeExceptions and are rethrown without wrapping.
            return ((Integer)localObject).intValue();
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public void delete() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_delete_35, null, 5524676105212060426L);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }

    public void deleteAttribute(String paramString) throws ServiceException, RemoteException {
        try {
            // The attribute name is sent as given. What happens when the name is missing or null
            // is decided on the remote side.
            this.ref.invoke(this, $method_deleteAttribute_36, new Object[] { paramString }, -7430859456983296692L);
        } catch (RuntimeException localRuntimeException) {
            throw localRuntimeException;
        } catch (RemoteException localRemoteException) {
            throw localRemoteException;
        } catch (ServiceException localServiceException) {
            throw localServiceException;
        } catch (Exception localException) {
            throw new UnexpectedException("undeclared checked exception", localException);
        }
    }
}
