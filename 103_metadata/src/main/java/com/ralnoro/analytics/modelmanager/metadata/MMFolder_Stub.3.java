package com.ralnoro.analytics.modelmanager.metadata;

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
 * RMI stub that forwards folder operations, such as adding items, attachments,
 * files and notes, checking in, checking out and committing, to the remote object.
 */
public final class MMFolder_Stub extends RemoteStub implements  MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {

    /**
     * There is one Method handle per remote operation, and each is passed to ref.invoke together
     * with its own hash. Overloaded names get distinct numeric suffixes so that every overload
     * keeps its own handle.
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

    /**
     * The reference is stored in the inherited ref field, and every method of this class sends its
     * call through it. The stub holds no other instance state.
     */
    public MMFolder_Stub(RemoteRef ref) {
        super(ref);
    }

    public void add() throws ServiceException, RemoteException {
        try {
            // The long after the arguments is the method hash the receiving side uses to pick the
            // operation. It must equal the hash computed there from this method's name and
            // parameter types, so changing the signature here without changing the hash breaks the
            // call remotely. A call with no arguments passes null rather than an empty array.
            ref.invoke(this, $method_add_0, null, 7442693827464960371L);
        } catch (RuntimeException runtimeException) {
            // The clause order matters. RuntimeException and the declared checked types are
            // rethrown before the final Exception clause, otherwise they would be wrapped. Any
            // other checked exception becomes UnexpectedException, itself a RemoteException, so
            // callers see only the declared types or unchecked ones.
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            // The message text here is fixed, and the underlying exception is kept as the detail
            // of the UnexpectedException.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addAccessControl(AccessControlEntryInterface accessControlEntry) throws ServiceException, RemoteException {
        try {
            // Each single-argument operation wraps its argument in a one-element array. Passing
            // null as that argument still sends an array holding null, not a null array.
            ref.invoke(this, $method_addAccessControl_1, new Object[]{accessControlEntry}, -1959013048160515739L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addAssociation(MetadataInterface association) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAssociation_2, new Object[]{association}, 2885151860097553276L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The name and value travel in parameter order, name first, and the remote side binds them by
     * position. Swapping them in the array silently swaps them on the other end.
     */
    public void addAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAttribute_3, new Object[]{name, value}, 761079132610767109L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAttributes_4, new Object[]{attributes}, 7593328259419364732L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The stream, name and attribute map are marshalled in that order. The ContentInterface
     * returned is cast without further checks.
     */
    public ContentInterface addBinaryAttachment(InputStream stream, String name, Map attributes) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_addBinaryAttachment_5, new Object[]{stream, name, attributes}, 4499547475465171979L);
            // A null result passes the cast and is returned as null. A result of another type
            // throws ClassCastException inside the try, and the RuntimeException clause rethrows
            // it unchanged rather than wrapping it.
            return (ContentInterface) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public ContentInterface addBinaryFile(InputStream stream, String name, boolean flag) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            // A primitive boolean cannot go into the Object array, so it is boxed to one of the
            // shared Boolean constants. The array must keep the order stream, name, flag, because
            // the remote side binds arguments by position.
            Object object = ref.invoke(this, $method_addBinaryFile_6, new Object[]{stream, name, flag ? Boolean.TRUE : Boolean.FALSE}, 8776158346438676333L);
            return (ContentInterface) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addChild(PublicObjectInterface child) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addChild_7, new Object[]{child}, 8733002581666919890L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addDocument(DocumentInterface document) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addDocument_8, new Object[]{document}, -8602279291696268165L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The three strings are sent as name, value, type in that order. This stub performs no check
     * on any of them, including null.
     */
    public void addExtension(String name, String value, String type) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addExtension_9, new Object[]{name, value, type}, -8576251689251054743L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addGroup(GroupInterface group) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addGroup_10, new Object[]{group}, -4510615404322099249L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addHistory(String name, String description) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addHistory_11, new Object[]{name, description}, 1291587196713431389L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addImplementor(SoftwareComponentInterface implementor) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addImplementor_12, new Object[]{implementor}, 3671917689200591261L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addItem(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addItem_13, new Object[]{item}, 1318004444555907147L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addKeyword(String keyword) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addKeyword_14, new Object[]{keyword}, 4441610229541387665L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The returned object is whatever the remote side produced for this type and name. Only its
     * declared interface is checked here, by the cast.
     */
    public MetadataInterface addNewItem(String type, String name) throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_addNewItem_15, new Object[]{type, name}, -4082275052932016335L);
            return (MetadataInterface) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addNote(String note) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addNote_16, new Object[]{note}, 7712534430750563219L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The two addNoteTextStore overloads use separate Method fields and separate hashes. The hash,
     * not the name, decides which overload runs remotely.
     */
    public void addNoteTextStore(TextStoreInterface textStore) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addNoteTextStore_17, new Object[]{textStore}, 5903230379870836708L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The remote side creates and returns the text store. A null return passes the cast unchanged.
     */
    public TextStoreInterface addNoteTextStore(String name, String description, String text, String role) throws ServiceException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_addNoteTextStore_18, new Object[]{name, description, text, role}, 9081379497953764428L);
            return (TextStoreInterface) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The same applies to addObjectProperty: the PropertyInterface form uses field 19 and its
     * hash, and the four-string form uses field 20 and its hash. Pairing a field with the other
     * form's hash sends the arguments to the wrong overload.
     */
    public void addObjectProperty(PropertyInterface property) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addObjectProperty_19, new Object[]{property}, -201275909706460916L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The four strings are positional: name, propertyName, defaultValue, type. Reordering the
     * array changes which remote parameter receives each value, with no error raised here.
     */
    public void addObjectProperty(String name, String propertyName, String defaultValue, String type) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addObjectProperty_20, new Object[]{name, propertyName, defaultValue, type}, -623876053988348648L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The two lists go over as separate arguments. This stub does not compare their sizes or
     * contents.
     */
    public void addPermissions(List identities, List permissions) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPermissions_21, new Object[]{identities, permissions}, 4266949707165814556L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addProcessorInterface(String name, ProcessorInterface processor) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addProcessorInterface_22, new Object[]{name, processor}, 765618523448401727L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPrompt_23, new Object[]{prompt}, 2387313239210872053L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addPropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPropertySet_24, new Object[]{propertySet}, -5307732752993837446L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addRemark_25, new Object[]{remark}, 1300461909816599354L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addResponsibleParty_26, new Object[]{responsibility}, -4792776271873261033L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addSubfolder(FolderInterface subfolder) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addSubfolder_27, new Object[]{subfolder}, -2299804324852573816L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The reader, name and attribute map are passed in that order. As with the binary form, the
     * result is only cast to ContentInterface.
     */
    public ContentInterface addTextAttachment(ReaderAdapter reader, String name, Map attributes) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object object = ref.invoke(this, $method_addTextAttachment_28, new Object[]{reader, name, attributes}, 7153395595760515994L);
            return (ContentInterface) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public ContentInterface addTextFile(ReaderAdapter reader, String name, boolean flag) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            // The flag is boxed the same way as in addBinaryFile, and the order reader, name, flag
            // must match the remote signature.
            Object object = ref.invoke(this, $method_addTextFile_29, new Object[]{reader, name, flag ? Boolean.TRUE : Boolean.FALSE}, 6254390870076034583L);
            return (ContentInterface) object;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * This operation declares only RemoteException, so there is no ServiceException clause. Any
     * checked exception other than RemoteException that reaches this point is wrapped in
     * UnexpectedException.
     */
    public void addTransactionListener(MetadataInterface listener) throws RemoteException {
        try {
            ref.invoke(this, $method_addTransactionListener_30, new Object[]{listener}, -6511777332369908940L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void addUsedByPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addUsedByPrototype_31, new Object[]{prototype}, -56984416780417172L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Checkin, checkout and commit are each a single remote call with no arguments. The stub keeps
     * no state between them, so any ordering rule among them is enforced only by the caller or the
     * remote object.
     */
    public void checkin() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_checkin_32, null, -8833240841754761330L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            // As in every method here, a RemoteException from the transport is rethrown as is. A
            // ServiceException raised by the remote operation also reaches the caller unchanged.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void checkout() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_checkout_33, null, 6153307880765361497L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError, so callers
     * need not handle a checked exception. Only the message is carried over; the original
     * exception is not attached as the cause.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }

    public void commit() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_commit_34, null, 8461082169793485964L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
}
