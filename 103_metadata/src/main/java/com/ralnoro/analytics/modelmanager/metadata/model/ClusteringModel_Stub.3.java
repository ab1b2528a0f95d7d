package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.io.InputStreamAdapter;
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

// Remote stub for clustering models. Each operation forwards its arguments through the
// inherited remote reference, identified by the method handle and its hash.
public final class ClusteringModel_Stub extends RemoteStub implements ClusteringModelInterface,
        AnalyticalModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * Each handle is passed to ref.invoke together with the hash written in its forwarding method,
     * and the two must stay in step. The numeric suffix keeps overloads apart: for example
     * addFileElement_10 and addFileElement_11 differ only in taking a reader or a stream.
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
    private static Method $method_addFileElement_10;
    private static Method $method_addFileElement_11;
    private static Method $method_addGroup_12;
    private static Method $method_addHistory_13;
    private static Method $method_addImplementor_14;
    private static Method $method_addItem_15;
    private static Method $method_addKeyword_16;
    private static Method $method_addModelBinaryDoc_17;
    private static Method $method_addModelInput_18;
    private static Method $method_addModelOutput_19;
    private static Method $method_addModelTarget_20;
    private static Method $method_addModelTextDoc_21;
    private static Method $method_addNewItem_22;
    private static Method $method_addNote_23;
    private static Method $method_addNoteTextStore_24;
    private static Method $method_addNoteTextStore_25;
    private static Method $method_addObjectProperty_26;
    private static Method $method_addObjectProperty_27;
    private static Method $method_addPermissions_28;
    private static Method $method_addProcessorInterface_29;
    private static Method $method_addPrompt_30;
    private static Method $method_addPropertySet_31;
    private static Method $method_addRemark_32;
    private static Method $method_addResponsibleParty_33;
    private static Method $method_addScoreCode_34;

    /**
     * The reference is stored in the inherited ref field that every method below calls through. No
     * method checks it for null.
     */
    public ClusteringModel_Stub(RemoteRef ref) {
        super(ref);
    }

    public void add() throws ServiceException, RemoteException {
        try {
            // No arguments travel as a null array rather than an empty one, which RemoteRef.invoke
            // accepts as a call with zero parameters. The long value is the method hash the server
            // looks up to choose what to run, so it must stay paired with this exact name and
            // parameter list. A hash the server does not know makes the call fail there instead of
            // running anything.
            ref.invoke(this, $method_add_0, null, 7442693827464960371L);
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
     * Single-argument forwarding. A null argument is sent as null, with no check in the stub.
     */
    public void addAccessControl(AccessControlEntryInterface object) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = object;
            ref.invoke(this, $method_addAccessControl_1, args, -1959013048160515739L);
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

    public void addAssociation(MetadataInterface metadataInterface) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = metadataInterface;
            ref.invoke(this, $method_addAssociation_2, args, 2885151860097553276L);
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
     * Key and value are forwarded as given. The stub does no check for null or empty strings.
     */
    public void addAttribute(String key, String value) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[2];
            args[0] = key;
            args[1] = value;
            ref.invoke(this, $method_addAttribute_3, args, 761079132610767109L);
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
     * The map goes over as one argument, so its entries and the map object itself must be
     * marshallable. A raw Map gives no type check on either side of the call.
     */
    public void addAttributes(Map map) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = map;
            ref.invoke(this, $method_addAttributes_4, args, 7593328259419364732L);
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
     * The third argument is forwarded unchanged as a Map. As with the other stream arguments, the
     * InputStream must be marshallable when the call is made.
     */
    public ContentInterface addBinaryAttachment(InputStream inputStream, String fileName, Map rails)
            throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object[] args = new Object[3];
            // Slots follow the parameter order because the server reads arguments by position.
            // Each object must be Serializable or a remote object when the call is made; otherwise
            // marshalling fails with a RemoteException before the server is reached.
            args[0] = inputStream;
            args[1] = fileName;
            args[2] = rails;
            Object result = ref.invoke(this, $method_addBinaryAttachment_5, args, 4499547475465171979L);
            // A null result is returned as null. A result of another type throws
            // ClassCastException, which the RuntimeException handler rethrows unchanged.
            return (ContentInterface) result;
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
     * overWriteContent is sent as a Boolean in the last slot. The stub only forwards it.
     */
    public ContentInterface addBinaryFile(InputStream inputStream, String fileName, boolean overWriteContent)
            throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object[] args = new Object[3];
            args[0] = inputStream;
            args[1] = fileName;
            // The primitive has to be boxed because args is an Object array. Boolean.TRUE and
            // Boolean.FALSE reuse the two shared instances instead of allocating a new one.
            args[2] = overWriteContent ? Boolean.TRUE : Boolean.FALSE;
            Object result = ref.invoke(this, $method_addBinaryFile_6, args, 8776158346438676333L);
            return (ContentInterface) result;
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
     * The child is sent as the only argument. Null is forwarded as is.
     */
    public void addChild(PublicObjectInterface object) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = object;
            ref.invoke(this, $method_addChild_7, args, 8733002581666919890L);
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

    public void addDocument(DocumentInterface documentInterface) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = documentInterface;
            ref.invoke(this, $method_addDocument_8, args, -8602279291696268165L);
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
     * Three String parameters sent by position: id, transformType, parameters.
     */
    public void addExtension(String id, String transformType, String parameters) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[3];
            args[0] = id;
            args[1] = transformType;
            args[2] = parameters;
            ref.invoke(this, $method_addExtension_9, args, -8576251689251054743L);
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
     * This overload and the one taking an InputStream share a name and differ only in the second
     * parameter. Each carries its own handle and hash, so swapping them would run the other
     * overload on the server.
     */
    public ContentInterface addFileElement(FileDescriptor descriptor, ReaderAdapter readerAdapter, boolean flag)
            throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[3];
            args[0] = descriptor;
            args[1] = readerAdapter;
            // Same boxing as the other boolean parameters: the flag goes over as a Boolean in the
            // third slot.
            args[2] = flag ? Boolean.TRUE : Boolean.FALSE;
            Object result = ref.invoke(this, $method_addFileElement_10, args, -2933494607390848069L);
            return (ContentInterface) result;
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
     * The stream variant of addFileElement. Its handle and hash must not be exchanged with the
     * reader variant above.
     */
    public ContentInterface addFileElement(FileDescriptor descriptor, InputStream inputStream, boolean flag)
            throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[3];
            args[0] = descriptor;
            args[1] = inputStream;
            args[2] = flag ? Boolean.TRUE : Boolean.FALSE;
            Object result = ref.invoke(this, $method_addFileElement_11, args, 6986783703123169186L);
            return (ContentInterface) result;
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

    public void addGroup(GroupInterface groupInterface) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = groupInterface;
            ref.invoke(this, $method_addGroup_12, args, -4510615404322099249L);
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
     * crDateTime is sent as the caller's string, with no parsing or format check in the stub.
     */
    public void addHistory(String cause, String crDateTime) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[2];
            args[0] = cause;
            args[1] = crDateTime;
            ref.invoke(this, $method_addHistory_13, args, 1291587196713431389L);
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

    public void addImplementor(SoftwareComponentInterface swci) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = swci;
            ref.invoke(this, $method_addImplementor_14, args, 3671917689200591261L);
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

    public void addItem(MetadataInterface metadataInterface) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = metadataInterface;
            ref.invoke(this, $method_addItem_15, args, 1318004444555907147L);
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
     * The keyword text is forwarded unchanged, null or empty included.
     */
    public void addKeyword(String text) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = text;
            ref.invoke(this, $method_addKeyword_16, args, 4441610229541387665L);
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
     * Returns whatever ContentInterface the server produces for the adapter and file name, cast on
     * arrival.
     */
    public ContentInterface addModelBinaryDoc(InputStreamAdapter inputStreamAdapter, String fileName)
            throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[2];
            args[0] = inputStreamAdapter;
            args[1] = fileName;
            Object result = ref.invoke(this, $method_addModelBinaryDoc_17, args, -5553019964787213152L);
            return (ContentInterface) result;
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
     * Model input, output and target each take one stream but use different handles and hashes.
     * Copying one method to make another must change both.
     */
    public ContentInterface addModelInput(InputStream inputStream) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = inputStream;
            Object result = ref.invoke(this, $method_addModelInput_18, args, -6940943575924055546L);
            return (ContentInterface) result;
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
     * Same shape as addModelInput. Only the handle and the hash make this call distinct.
     */
    public ContentInterface addModelOutput(InputStream inputStream) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = inputStream;
            Object result = ref.invoke(this, $method_addModelOutput_19, args, -3538310863927541757L);
            return (ContentInterface) result;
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
     * Same shape as addModelInput and addModelOutput, with its own handle and hash.
     */
    public ContentInterface addModelTarget(InputStream inputStream) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = inputStream;
            Object result = ref.invoke(this, $method_addModelTarget_20, args, 1341744049035837507L);
            return (ContentInterface) result;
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
     * The text counterpart of addModelBinaryDoc, taking a ReaderAdapter where that one takes an
     * InputStreamAdapter.
     */
    public ContentInterface addModelTextDoc(ReaderAdapter readerAdapter, String fileName)
            throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[2];
            args[0] = readerAdapter;
            args[1] = fileName;
            Object result = ref.invoke(this, $method_addModelTextDoc_21, args, 3337415115568373962L);
            return (ContentInterface) result;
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
     * type and owner are sent in that order. The result is cast to MetadataInterface, and null
     * passes through as null.
     */
    public MetadataInterface addNewItem(String type, String owner) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[2];
            args[0] = type;
            args[1] = owner;
            Object result = ref.invoke(this, $method_addNewItem_22, args, -4082275052932016335L);
            return (MetadataInterface) result;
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
     * The note string is forwarded unchanged, null or empty included.
     */
    public void addNote(String note) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = note;
            ref.invoke(this, $method_addNote_23, args, 7712534430750563219L);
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
     * This overload sends an existing text store and returns nothing. The four-string overload
     * below returns the store the call produces.
     */
    public void addNoteTextStore(TextStoreInterface textStoreInterface) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = textStoreInterface;
            ref.invoke(this, $method_addNoteTextStore_24, args, 5903230379870836708L);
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
     * All four parameters are Strings, so swapping two of them still compiles but sends different
     * values. The slot order must stay storedText, transformRole, mediaType, encoding.
     */
    public TextStoreInterface addNoteTextStore(
            String storedText,
            String transformRole,
            String mediaType,
            String encoding)
            throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[4];
            args[0] = storedText;
            args[1] = transformRole;
            args[2] = mediaType;
            args[3] = encoding;
            Object result = ref.invoke(this, $method_addNoteTextStore_25, args, 9081379497953764428L);
            return (TextStoreInterface) result;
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
     * The single-property overload of addObjectProperty. It has a hash separate from the
     * four-string form below.
     */
    public void addObjectProperty(PropertyInterface property) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = property;
            ref.invoke(this, $method_addObjectProperty_26, args, -201275909706460916L);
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
     * Four String parameters sent by position: name, type, value, defaultValue. A reordering is
     * not caught by the compiler.
     */
    public void addObjectProperty(String name, String type, String value, String defaultValue)
            throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[4];
            args[0] = name;
            args[1] = type;
            args[2] = value;
            args[3] = defaultValue;
            ref.invoke(this, $method_addObjectProperty_27, args, -623876053988348648L);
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
     * Both lists are forwarded as given. The stub does not compare their lengths or check their
     * element types, and null lists are sent as null.
     */
    public void addPermissions(List permissions, List ids) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[2];
            args[0] = permissions;
            args[1] = ids;
            ref.invoke(this, $method_addPermissions_28, args, 4266949707165814556L);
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
     * key and processorInterface are sent in that order. The stub pairs them only by slot
     * position.
     */
    public void addProcessorInterface(String key, ProcessorInterface processorInterface)
            throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[2];
            args[0] = key;
            args[1] = processorInterface;
            ref.invoke(this, $method_addProcessorInterface_29, args, 765618523448401727L);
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

    public void addPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = prompt;
            ref.invoke(this, $method_addPrompt_30, args, 2387313239210872053L);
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

    public void addPropertySet(PropertySetInterface propertySetInterface) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = propertySetInterface;
            ref.invoke(this, $method_addPropertySet_31, args, -5307732752993837446L);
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

    public void addRemark(RemarksInterface remarksInterface) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = remarksInterface;
            ref.invoke(this, $method_addRemark_32, args, 1300461909816599354L);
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

    public void addResponsibleParty(Responsibility party) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = party;
            ref.invoke(this, $method_addResponsibleParty_33, args, -4792776271873261033L);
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
     * Returns the ContentInterface produced for the score code, cast the same way as the other
     * content-returning calls.
     */
    public ContentInterface addScoreCode(ReaderAdapter readerAdapter) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = readerAdapter;
            Object result = ref.invoke(this, $method_addScoreCode_34, args, 777169203333688277L);
            return (ContentInterface) result;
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
