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
 * <p>
 * Remote stub for <code>com.ralnoro.analytics.modelmanager.metadata.folder.Document_Stub</code>.
 * <p>
 */
public final class Document_Stub
    extends RemoteStub
    implements DocumentInterface,
               MMFolderInterface,
               FolderInterface,
               PublicObjectInterface,
               MetadataInterface,
               Remote
{

    // Fields
    private static Method $method_add_0;
    /**
     * Each field holds the reflected interface method passed to ref.invoke together with its hash.
     * They are static, so all instances of this class share them.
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
    private static Method $method_addObjectProperty_17;
    /**
     * The two addObjectProperty overloads share a name, so only the Method object and the hash
     * tell them apart. Each of these two fields must hold the method for its own parameter list.
     */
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
       

    // Constructors
    public Document_Stub(RemoteRef ref) {
        // Every method below calls through the inherited ref field, so this reference to the
        // exported remote object is the stub's only link to the server.
        super(ref);
    }

    
    // Methods
    public void add()
        throws ServiceException, RemoteException
    {
        try {
            // The long is the method hash the remote side uses to pick the method to run. It must
            // match the server's hash for this exact signature, so renaming a method or changing a
            // parameter type on one side only makes dispatch fail. A method without parameters
            // sends null instead of an empty array.
            ref.invoke(this, $method_add_0, null, 7442693827464960371l);
        }
        catch (RuntimeException e) {
            
            // Unchecked exceptions pass through unchanged, including those thrown on the server
            // and any ClassCastException from a result cast, since the casts sit inside the try.
            throw e;
            
        }
        catch (RemoteException e) {
            
        // This branch must come before the catch of Exception so that transport and marshalling
        // failures keep their own type instead of being wrapped.
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        // ServiceException is neither a RuntimeException nor a RemoteException, because otherwise
        // this catch would be unreachable and the class would not compile. It therefore needs its
        // own branch to reach the caller as declared rather than as UnexpectedException.
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    public void addAccessControl(AccessControlEntryInterface accessControlEntry)
        throws ServiceException, RemoteException
    {
        try {
            // Arguments are marshalled before the call leaves. An argument that is neither
            // Serializable nor an exported remote object fails here as a RemoteException, and the
            // server never sees the call.
            ref.invoke(this, $method_addAccessControl_1, new Object[] {accessControlEntry}, -1959013048160515739l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    public void addAssociation(MetadataInterface association)
        throws ServiceException, RemoteException
    {
        try {
            // A remote argument travels as a reference to that object. Any other argument is
            // serialized, so the server works on its own copy.
            ref.invoke(this, $method_addAssociation_2, new Object[] {association}, 2885151860097553276l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    public void addAttribute(String name, String value)
        throws ServiceException, RemoteException
    {
        try {
            // Arguments are packed in the order of the interface signature, so name goes before
            // value. Swapping them still marshals but changes the meaning on the server.
            ref.invoke(this, $method_addAttribute_3, new Object[] {name,value}, 761079132610767109l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    public void addAttributes(Map attributes)
        throws ServiceException, RemoteException
    {
        try {
            // The raw Map is serialized with every key and value it holds. One entry that cannot
            // be serialized fails the whole call.
            ref.invoke(this, $method_addAttributes_4, new Object[] {attributes}, 7593328259419364732l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    public ContentInterface addBinaryAttachment(InputStream content, String label, Map attrMap)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try {
            // InputStream is not Serializable itself, so the stream passed must be a subtype that
            // is Serializable or remote. Otherwise marshalling fails before the server is reached.
            Object $result = ref.invoke(this, $method_addBinaryAttachment_5, new Object[] {content,label,attrMap}, 4499547475465171979l);
            // A null result is returned as null. A result of any other type throws
            // ClassCastException, which leaves through the RuntimeException branch unchanged.
            return ((ContentInterface) $result);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    public ContentInterface addBinaryFile(InputStream content, String filename, boolean attachFile)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try {
            // invoke takes Object[], so the primitive flag is boxed. The server unboxes it again
            // using the parameter type of the method.
            Object $result = ref.invoke(this, $method_addBinaryFile_6, new Object[] {content,filename,attachFile?Boolean.TRUE:Boolean.FALSE}, 8776158346438676333l);
            return ((ContentInterface) $result);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    public void addChild(PublicObjectInterface obj)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addChild_7, new Object[] {obj}, 8733002581666919890l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * The parameter type is written out in full because the plain name DocumentInterface in this
     * package means this package's own interface, the one the class implements. Importing the
     * other type would change what the implements clause refers to.
     */
    public void addDocument(com.ralnoro.services.information.metadata.DocumentInterface document)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addDocument_8, new Object[] {document}, -8602279291696268165l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    public void addExtension(String extensionId, String extension, String appId)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addExtension_9, new Object[] {extensionId,extension,appId}, -8576251689251054743l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    public void addGroup(GroupInterface group)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addGroup_10, new Object[] {group}, -4510615404322099249l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    public void addHistory(String key, String value)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addHistory_11, new Object[] {key,value}, 1291587196713431389l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    public void addImplementor(SoftwareComponentInterface implementor)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addImplementor_12, new Object[] {implementor}, 3671917689200591261l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    public void addItem(MetadataInterface item)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addItem_13, new Object[] {item}, 1318004444555907147l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    public void addKeyword(String keyword)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addKeyword_14, new Object[] {keyword}, 4441610229541387665l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * The object type travels as a plain string and is not checked here. Any rejection of it comes
     * back from the server as a ServiceException.
     */
    public MetadataInterface addNewItem(String name, String objectType)
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_addNewItem_15, new Object[] {name,objectType}, -4082275052932016335l);
            return ((MetadataInterface) $result);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    public void addNote(String note)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addNote_16, new Object[] {note}, 7712534430750563219l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    public void addObjectProperty(PropertyInterface propertyObject)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addObjectProperty_17, new Object[] {propertyObject}, -201275909706460916l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    public void addObjectProperty(String name, String value, String type, String description)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addObjectProperty_18, new Object[] {name,value,type,description}, -623876053988348648l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * Both lists are raw and are sent as they are. Every element must be serializable, and a null
     * list reaches the server as null.
     */
    public void addPermissions(List userIds, List groupIds)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addPermissions_19, new Object[] {userIds,groupIds}, 4266949707165814556l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    public void addProcessorInterface(String id, ProcessorInterface processor)
        throws ServiceException, RemoteException
    {
        try {
            // The id goes first and the processor second, matching the interface signature the
            // hash was taken from.
            ref.invoke(this, $method_addProcessorInterface_20, new Object[] {id,processor}, 765618523448401727l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    public void addPrompt(BaseOMRPromptInterface prompt)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addPrompt_21, new Object[] {prompt}, 2387313239210872053l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    public void addPropertySet(PropertySetInterface propertySet)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addPropertySet_22, new Object[] {propertySet}, -5307732752993837446l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    public void addRemark(RemarksInterface remark)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addRemark_23, new Object[] {remark}, 1300461909816599354l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    public void addResponsibleParty(Responsibility responsibility)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addResponsibleParty_24, new Object[] {responsibility}, -4792776271873261033l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    public void addSubfolder(FolderInterface folder)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addSubfolder_25, new Object[] {folder}, -2299804324852573816l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * ReaderAdapter is sent in place of a raw Reader. Like any argument, it must be serializable
     * or remote for the call to marshal.
     */
    public ContentInterface addTextAttachment(ReaderAdapter content, String label, Map attrMap)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_addTextAttachment_26, new Object[] {content,label,attrMap}, 7153395595760515994l);
            return ((ContentInterface) $result);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    public ContentInterface addTextFile(ReaderAdapter content, String filename, boolean attachFile)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try {
            // The same boxing as in addBinaryFile applies to the flag here.
            Object $result = ref.invoke(this, $method_addTextFile_27, new Object[] {content,filename,attachFile?Boolean.TRUE:Boolean.FALSE}, 6254390870076034583l);
            return ((ContentInterface) $result);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * Only RemoteException is declared, so there is no ServiceException branch. Any other checked
     * exception from the call reaches the caller wrapped in UnexpectedException.
     */
    public void addTransactionListener(MetadataInterface metadata)
        throws RemoteException
    {
        try {
            // The result is ignored and nothing is cast, so only the exception branches decide
            // what the caller sees.
            ref.invoke(this, $method_addTransactionListener_28, new Object[] {metadata}, -6511777332369908940l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    public void addUsedByPrototype(MetadataInterface prototype)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addUsedByPrototype_29, new Object[] {prototype}, -56984416780417172l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    public void checkin()
        throws ServiceException, RemoteException
    {
        try {
            // This call has no arguments, so null is sent as the argument array, as with add and
            // commit.
            ref.invoke(this, $method_checkin_30, null, -8833240841754761330l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    public void checkout()
        throws ServiceException, RemoteException
    {
        try {
            // The stub does nothing to enforce any ordering between checkout, checkin and commit.
            // Each is forwarded as a single call, and any ordering rule is applied on the server.
            ref.invoke(this, $method_checkout_31, null, 6153307880765361497l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    public void commit()
        throws ServiceException, RemoteException
    {
        try {
            // If commit fails partway on the server, the stub reports it only through the
            // exception it throws. It keeps no local state to roll back.
            ref.invoke(this, $method_commit_32, null, 8461082169793485964l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

}
