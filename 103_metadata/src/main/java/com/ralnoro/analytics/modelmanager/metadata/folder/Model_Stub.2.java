package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.TextStoreInterface;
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
 * RMI client stub that forwards the model's folder and metadata operations
 * (adding items, copying, checking in and out, committing) to the remote object.
 */
public final class Model_Stub extends RemoteStub implements ModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {

   // constructors
    public Model_Stub(RemoteRef remoteRef) {
        // The RemoteRef passed here becomes the inherited ref field, which carries every call
        // below. The stub has no instance state of its own, so every operation is a remote round
        // trip.
        super(remoteRef);
    }

  
    // implementations
    public void add() throws ServiceException,RemoteException {
        // Every method follows the same pattern: one ref.invoke call, then a fixed chain of catch
        // clauses that sorts the outcome by exception type.
        try {
            // A method with no parameters passes null rather than an empty array. The long is the
            // RMI method hash the server uses to choose the target method. It must match the
            // signature in the remote interface, or the call fails on the server.
            ref.invoke(this, $method_add_0, null, 7442693827464960371L);
        } catch(RuntimeException runtimeException) {
            // Unchecked exceptions from the call or from the server pass through unchanged. This
            // clause must come before the final Exception clause, because RuntimeException is a
            // subclass of Exception and would otherwise be wrapped.
            throw runtimeException;
        } catch(RemoteException remoteException) {
            // Transport and marshalling failures are RemoteExceptions and reach the caller as they
            // are. This includes an argument that is neither serializable nor an exported remote
            // object.
            throw remoteException;
        } catch(ServiceException serviceException) {
            // ServiceException is part of the declared signature, so the server's failure reaches
            // the caller with its original type.
            throw serviceException;
        } catch(Exception exception) {
            // Any other checked exception is not in this method's throws clause. It is wrapped in
            // UnexpectedException, a RemoteException subclass, and the original is kept as the
            // cause.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addAccessControl(AccessControlEntryInterface _access) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addAccessControl_1, new Object[]{_access}, -1959013048160515739L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addAssociation(MetadataInterface _obj) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addAssociation_2, new Object[]{_obj}, 2885151860097553276L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addAttribute(String _name, String _value) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addAttribute_3, new Object[]{_name, _value}, 761079132610767109L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addAttributes(Map _map) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addAttributes_4, new Object[]{_map}, 7593328259419364732L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public ContentInterface addBinaryAttachment(InputStream _is, String _directory, Map _attributes) throws ServiceException, ItemAlreadyExistsException,RemoteException {
        try {
            // The attachment stream is sent as a call argument, so it must be marshallable. If it
            // is not, the call fails with a RemoteException before the server sees it.
            Object object = ref.invoke(this, $method_addBinaryAttachment_5, new Object[]{_is, _directory, _attributes}, 4499547475465171979L);
            // The cast is unchecked at compile time. A result of another type surfaces as a
            // ClassCastException through the RuntimeException clause. A null result passes through
            // the cast as null.
            return ((ContentInterface)(object));
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public ContentInterface addBinaryFile(InputStream _is, String _filename, boolean _primaryContent) throws ServiceException, ItemAlreadyExistsException,RemoteException {
        try {
            // ref.invoke takes Object arguments, so the primitive flag is boxed to the shared
            // Boolean constants before sending.
            Object object = ref.invoke(this, $method_addBinaryFile_6, new Object[]{_is, _filename, (_primaryContent ? Boolean.TRUE : Boolean.FALSE)}, 8776158346438676333L);
            return ((ContentInterface)(object));
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The child is marshalled as an argument. Whether the server sees this same object or a copy
     * depends on whether the child is an exported remote object.
     */
    public void addChild(PublicObjectInterface _child) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addChild_7, new Object[]{_child}, 8733002581666919890L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addDocument(com.ralnoro.services.information.metadata.DocumentInterface _doc) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addDocument_8, new Object[]{_doc}, -8602279291696268165L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addExtension(String _name, String _value, String _type) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addExtension_9, new Object[]{_name, _value, _type}, -8576251689251054743L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addGroup(GroupInterface _grp) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addGroup_10, new Object[]{_grp}, -4510615404322099249L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addHistory(String _first, String _second) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addHistory_11, new Object[]{_first, _second}, 1291587196713431389L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addImplementor(SoftwareComponentInterface _obj) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addImplementor_12, new Object[]{_obj}, 3671917689200591261L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addItem(MetadataInterface _obj) throws ServiceException,RemoteException {
        // The item goes to the server in one call. Any local change to the item made after this
        // returns is not part of the call.
        try {
            ref.invoke(this, $method_addItem_13, new Object[]{_obj}, 1318004444555907147L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addKeyword(String _keyword) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addKeyword_14, new Object[]{_keyword}, 4441610229541387665L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public MetadataInterface addNewItem(String _name, String _type) throws ServiceException,RemoteException {
        try {
            // The created item comes back as the call's return value. The caller works with
            // whatever form the server returns, not with a locally built object.
            Object object = ref.invoke(this, $method_addNewItem_15, new Object[]{_name, _type}, -4082275052932016335L);
            return ((MetadataInterface)(object));
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addNote(String _note) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addNote_16, new Object[]{_note}, 7712534430750563219L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addNoteTextStore(TextStoreInterface _ts) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addNoteTextStore_17, new Object[]{_ts}, 5903230379870836708L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public TextStoreInterface addNoteTextStore(String _first, String _second, String _third, String _fourth) throws ServiceException,RemoteException {
        // This overload shares its name with the single-argument addNoteTextStore. The two are
        // told apart only by their separate Method handles and hashes, so each pair must stay
        // matched.
        try {
            // All four strings travel in the order of the parameter list. Reordering the array
            // changes which server-side parameter receives each value.
            Object object = ref.invoke(this, $method_addNoteTextStore_18, new Object[]{_first, _second, _third, _fourth}, 9081379497953764428L);
            return ((TextStoreInterface)(object));
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addObjectProperty(PropertyInterface _property) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addObjectProperty_19, new Object[]{_property}, -201275909706460916L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addObjectProperty(String _objectType, String _objectName, String _configurationName, String _tagName) throws ServiceException,RemoteException {
        // This overload of addObjectProperty is distinguished from the PropertyInterface form only
        // by its own handle and hash.
        try {
            ref.invoke(this, $method_addObjectProperty_20, new Object[]{_objectType, _objectName, _configurationName, _tagName}, -623876053988348648L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addPermissions(List _grantees, List _permissions) throws ServiceException,RemoteException {
        try {
            // Both lists are marshalled whole, so their elements must be serializable or remote as
            // well. How the two lists pair up is decided on the server.
            ref.invoke(this, $method_addPermissions_21, new Object[]{_grantees, _permissions}, 4266949707165814556L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addProcessorInterface(String _name, ProcessorInterface _processor) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addProcessorInterface_22, new Object[]{_name, _processor}, 765618523448401727L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addPrompt(BaseOMRPromptInterface _prompt) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addPrompt_23, new Object[]{_prompt}, 2387313239210872053L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addPropertySet(PropertySetInterface _propertySet) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addPropertySet_24, new Object[]{_propertySet}, -5307732752993837446L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addRemark(RemarksInterface _rmk) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addRemark_25, new Object[]{_rmk}, 1300461909816599354L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addResponsibleParty(Responsibility _resp) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addResponsibleParty_26, new Object[]{_resp}, -4792776271873261033L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addSubfolder(FolderInterface _child) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addSubfolder_27, new Object[]{_child}, -2299804324852573816L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public ContentInterface addTextAttachment(ReaderAdapter _reader, String _directory, Map _attributes) throws ServiceException, ItemAlreadyExistsException,RemoteException {
        try {
            Object object = ref.invoke(this, $method_addTextAttachment_28, new Object[]{_reader, _directory, _attributes}, 7153395595760515994L);
            return ((ContentInterface)(object));
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public ContentInterface addTextFile(ReaderAdapter _reader, String _filename, boolean _primaryOutput) throws ServiceException, ItemAlreadyExistsException,RemoteException {
        try {
            // The boolean is boxed the same way as in addBinaryFile.
            Object object = ref.invoke(this, $method_addTextFile_29, new Object[]{_reader, _filename, (_primaryOutput ? Boolean.TRUE : Boolean.FALSE)}, 6254390870076034583L);
            return ((ContentInterface)(object));
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * This method declares only RemoteException. A ServiceException raised by the server therefore
     * falls through to the final clause and reaches the caller wrapped in UnexpectedException.
     */
    public void addTransactionListener(MetadataInterface _listener) throws RemoteException {
        try {
            // The listener is sent to the server as an argument. If it is not an exported remote
            // object, the server holds a copy, and later changes on either side are not shared.
            ref.invoke(this, $method_addTransactionListener_30, new Object[]{_listener}, -6511777332369908940L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addUsedByPrototype(MetadataInterface _obj) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addUsedByPrototype_31, new Object[]{_obj}, -56984416780417172L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void checkin() throws ServiceException,RemoteException {
        // checkin, checkout and commit send no arguments. Their effect depends entirely on the
        // state the server keeps for the remote object.
        try {
            ref.invoke(this, $method_checkin_32, null, -8833240841754761330L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void checkout() throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_checkout_33, null, 6153307880765361497L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The calls made through this stub before commit are separate remote invocations. Their order
     * is the order in which the caller makes them.
     */
    public void commit() throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_commit_34, null, 8461082169793485964L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public MetadataInterface copyTo(FolderInterface _newFolder, String newName) throws ServiceException,RemoteException {
        try {
            // The copy is created by the server and returned as a new MetadataInterface. The
            // receiver itself is unchanged by this call.
            Object object = ref.invoke(this, $method_copyTo_35, new Object[]{_newFolder, newName}, -8693026299199155888L);
            return ((MetadataInterface)(object));
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

   
    // dynamic class loading
    
    static Class class$(String className) {
        // A ClassNotFoundException becomes a NoClassDefFoundError, so callers need not declare or
        // catch a checked exception. Only the message is carried over, not the original exception
        // as a cause.
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }

    
    // reflective handles of the remote interface methods
    private static Method $method_add_0;
    /**
     * These handles, together with the hashes in the calls above, select the target methods. The
     * numeric suffix keeps overloads such as addNoteTextStore and addObjectProperty apart, so a
     * handle must not be reused for a different call.
     */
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
    private static Method $method_addNoteTextStore_17;
    private static Method $method_addNoteTextStore_18;
    private static Method $method_addObjectProperty_19;
    private static Method $method_addObjectProperty_20;
    private static Method $method_addPermissions_21;
    private static Method $method_addProcessorInterface_22;
    private static Method $method_addPrompt_23;
    private static Method $method_addPropertySet_24;
    private static Method $method_addRemark_25;
    private static Method $method_addResponsibleParty_26;
    private static Method $method_addSubfolder_27;
    private static Method $method_addTextAttachment_28;
    private static Method $method_addTextFile_29;
    private static Method $method_addTransactionListener_30;
    private static Method $method_addUsedByPrototype_31;
    private static Method $method_checkin_32;
    private static Method $method_checkout_33;
    private static Method $method_commit_34;
    private static Method $method_copyTo_35;

}
