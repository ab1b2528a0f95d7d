package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Client-side proxy for a remote milestone action. Every method here packs its arguments into an
 * Object array and forwards the call through the RemoteRef held by RemoteStub, so no work happens
 * locally. The class is final, so this forwarding cannot be overridden in a subclass.
 */
public final class MilestoneAction_Stub extends RemoteStub implements MilestoneActionInterface, MMFolderInterface,
        FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * Each remote method has one Method field, paired in its wrapper with a fixed long that
     * RemoteRef.invoke takes as the method hash. A Method and its long must change together, or
     * the call will not match the intended remote method.
     */
    private static Method $method_add_0;
    private static Method $method_addAccessControl_1;
    private static Method $method_addApprover_2;
    private static Method $method_addAssociation_3;
    private static Method $method_addAttribute_4;
    private static Method $method_addAttributes_5;
    private static Method $method_addBinaryAttachment_6;
    private static Method $method_addBinaryFile_7;
    private static Method $method_addChild_8;
    private static Method $method_addDependencies_9;
    private static Method $method_addDocument_10;
    private static Method $method_addExtension_11;
    private static Method $method_addGroup_12;
    private static Method $method_addHistory_13;
    private static Method $method_addImplementor_14;
    private static Method $method_addItem_15;
    private static Method $method_addKeyword_16;
    private static Method $method_addNewItem_17;
    private static Method $method_addNote_18;
    /**
     * Overloads such as addNoteTextStore and addObjectProperty each get their own Method field and
     * their own hash. Two signatures with one name are still two distinct remote operations.
     */
    private static Method $method_addNoteTextStore_19;
    private static Method $method_addNoteTextStore_20;
    private static Method $method_addObjectProperty_21;
    private static Method $method_addObjectProperty_22;
    private static Method $method_addPermissions_23;
    private static Method $method_addProcessorInterface_24;
    private static Method $method_addPrompt_25;
    private static Method $method_addPropertySet_26;
    private static Method $method_addRemark_27;
    private static Method $method_addResponsibleParty_28;
    private static Method $method_addSubfolder_29;
    private static Method $method_addTextAttachment_30;
    private static Method $method_addTextFile_31;
    private static Method $method_addTransactionListener_32;

    /**
     * The reference supplied here carries every call. The stub holds no other state, so two stubs
     * built on the same ref reach the same remote object.
     */
    public MilestoneAction_Stub(RemoteRef ref) {
      super(ref);
    }

    /**
     * Every wrapper uses the same catch ladder. Unchecked exceptions, RemoteException and each
     * checked exception the method declares are rethrown unchanged. Any other checked exception is
     * wrapped in UnexpectedException, which is itself a RemoteException, so callers only ever see
     * declared types. Java rejects a catch clause placed after one for its supertype, so the catch
     * for Exception must stay last.
     */
    public void add() throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        // A no-argument call passes null rather than an empty array as the argument list.
        ref.invoke(this, $method_add_0, null, 7442693827464960371L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface aaccessControlEntryInterface) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addAccessControl_1, new java.lang.Object[] {aaccessControlEntryInterface}, -1959013048160515739L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    /**
     * The boolean flag travels as an argument to the remote side of addApprover.
     */
    public void addApprover(java.lang.String astring, boolean boolean1) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        // The argument array holds objects, so the primitive flag is boxed. true becomes
        // Boolean.TRUE and false becomes Boolean.FALSE, reusing the shared constants.
        ref.invoke(this, $method_addApprover_2, new java.lang.Object[] {astring, boolean1 ? Boolean.TRUE : Boolean.FALSE}, -845526183556198004L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addAssociation(com.ralnoro.services.information.metadata.MetadataInterface ametadataInterface) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addAssociation_3, new java.lang.Object[] {ametadataInterface}, 2885151860097553276L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addAttribute(java.lang.String astring, java.lang.String astring1) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addAttribute_4, new java.lang.Object[] {astring, astring1}, 761079132610767109L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addAttributes(java.util.Map amap) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addAttributes_5, new java.lang.Object[] {amap}, 7593328259419364732L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    /**
     * Returns the ContentInterface produced remotely. The stream, name and map are sent together
     * in one call.
     */
    public com.ralnoro.services.information.metadata.ContentInterface addBinaryAttachment(java.io.InputStream ainputStream, java.lang.String astring, java.util.Map amap) throws RemoteException, com.ralnoro.services.information.ItemAlreadyExistsException, com.ralnoro.services.ServiceException {
      try {
        java.lang.Object $result = ref.invoke(this, $method_addBinaryAttachment_6, new java.lang.Object[] {ainputStream, astring, amap}, 4499547475465171979L);
        // A result of another type fails this cast with a ClassCastException. That exception is
        // unchecked, so it leaves through the first catch unchanged instead of being wrapped. A
        // null result casts cleanly and is returned as null.
        return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.information.ItemAlreadyExistsException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    /**
     * Same shape as addBinaryAttachment, but with a boolean flag in place of the map. The flag is
     * boxed before sending.
     */
    public com.ralnoro.services.information.metadata.ContentInterface addBinaryFile(java.io.InputStream ainputStream, java.lang.String astring, boolean boolean1) throws RemoteException, com.ralnoro.services.information.ItemAlreadyExistsException, com.ralnoro.services.ServiceException {
      try {
        java.lang.Object $result = ref.invoke(this, $method_addBinaryFile_7, new java.lang.Object[] {ainputStream, astring, boolean1 ? Boolean.TRUE : Boolean.FALSE}, 8776158346438676333L);
        return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.information.ItemAlreadyExistsException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addChild(com.ralnoro.services.information.publicobject.PublicObjectInterface apublicObjectInterface) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addChild_8, new java.lang.Object[] {apublicObjectInterface}, 8733002581666919890L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addDependencies(java.util.List alist) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addDependencies_9, new java.lang.Object[] {alist}, 875251203964609181L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addDocument(com.ralnoro.services.information.metadata.DocumentInterface adocumentInterface) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addDocument_10, new java.lang.Object[] {adocumentInterface}, -8602279291696268165L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addExtension(java.lang.String astring, java.lang.String astring1, java.lang.String astring2) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addExtension_11, new java.lang.Object[] {astring, astring1, astring2}, -8576251689251054743L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addGroup(com.ralnoro.services.information.metadata.GroupInterface agroupInterface) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addGroup_12, new java.lang.Object[] {agroupInterface}, -4510615404322099249L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addHistory(java.lang.String astring, java.lang.String astring1) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addHistory_13, new java.lang.Object[] {astring, astring1}, 1291587196713431389L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addImplementor(com.ralnoro.services.information.metadata.SoftwareComponentInterface asoftwareComponentInterface) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addImplementor_14, new java.lang.Object[] {asoftwareComponentInterface}, 3671917689200591261L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addItem(com.ralnoro.services.information.metadata.MetadataInterface ametadataInterface) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addItem_15, new java.lang.Object[] {ametadataInterface}, 1318004444555907147L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addKeyword(java.lang.String astring) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addKeyword_16, new java.lang.Object[] {astring}, 4441610229541387665L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    /**
     * Returns the MetadataInterface the remote side creates from the two strings. The cast below
     * follows the same rules as the other returning wrappers.
     */
    public com.ralnoro.services.information.metadata.MetadataInterface addNewItem(java.lang.String astring, java.lang.String astring1) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        java.lang.Object $result = ref.invoke(this, $method_addNewItem_17, new java.lang.Object[] {astring, astring1}, -4082275052932016335L);
        return ((com.ralnoro.services.information.metadata.MetadataInterface) $result);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addNote(java.lang.String astring) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addNote_18, new java.lang.Object[] {astring}, 7712534430750563219L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addNoteTextStore(com.ralnoro.services.information.metadata.TextStoreInterface atextStoreInterface) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addNoteTextStore_19, new java.lang.Object[] {atextStoreInterface}, 5903230379870836708L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    /**
     * This overload builds the text store remotely from four strings and returns it. The other
     * overload only attaches an existing store and returns nothing.
     */
    public com.ralnoro.services.information.metadata.TextStoreInterface addNoteTextStore(java.lang.String astring, java.lang.String astring1, java.lang.String astring2, java.lang.String astring3) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        // The four strings are sent in parameter order. The remote side receives them
        // positionally, so the array order must match the declared signature.
        java.lang.Object $result = ref.invoke(this, $method_addNoteTextStore_20, new java.lang.Object[] {astring, astring1, astring2, astring3}, 9081379497953764428L);
        return ((com.ralnoro.services.information.metadata.TextStoreInterface) $result);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addObjectProperty(com.ralnoro.services.information.metadata.PropertyInterface apropertyInterface) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addObjectProperty_21, new java.lang.Object[] {apropertyInterface}, -201275909706460916L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    /**
     * The string form of addObjectProperty sends four strings in parameter order. It uses its own
     * Method and hash, separate from the PropertyInterface form above.
     */
    public void addObjectProperty(java.lang.String astring, java.lang.String astring1, java.lang.String astring2, java.lang.String astring3) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addObjectProperty_22, new java.lang.Object[] {astring, astring1, astring2, astring3}, -623876053988348648L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    /**
     * Both lists are sent as two separate arguments in this order. Swapping them in the array
     * would swap their meaning on the remote side.
     */
    public void addPermissions(java.util.List alist, java.util.List alist1) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addPermissions_23, new java.lang.Object[] {alist, alist1}, 4266949707165814556L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    /**
     * Sends the name and the processor together in one call.
     */
    public void addProcessorInterface(java.lang.String astring, com.ralnoro.services.information.publicobject.ProcessorInterface aprocessorInterface) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addProcessorInterface_24, new java.lang.Object[] {astring, aprocessorInterface}, 765618523448401727L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addPrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface abaseOMRPromptInterface) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addPrompt_25, new java.lang.Object[] {abaseOMRPromptInterface}, 2387313239210872053L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addPropertySet(com.ralnoro.services.information.metadata.PropertySetInterface apropertySetInterface) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addPropertySet_26, new java.lang.Object[] {apropertySetInterface}, -5307732752993837446L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addRemark(com.ralnoro.services.information.metadata.RemarksInterface aremarksInterface) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addRemark_27, new java.lang.Object[] {aremarksInterface}, 1300461909816599354L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addResponsibleParty(com.ralnoro.services.information.publicobject.Responsibility aresponsibility) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addResponsibleParty_28, new java.lang.Object[] {aresponsibility}, -4792776271873261033L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addSubfolder(com.ralnoro.services.information.metadata.FolderInterface afolderInterface) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addSubfolder_29, new java.lang.Object[] {afolderInterface}, -2299804324852573816L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    /**
     * Text counterpart of addBinaryAttachment. It takes a ReaderAdapter instead of an InputStream
     * and returns the created ContentInterface.
     */
    public com.ralnoro.services.information.metadata.ContentInterface addTextAttachment(com.ralnoro.io.ReaderAdapter areaderAdapter, java.lang.String astring, java.util.Map amap) throws RemoteException, com.ralnoro.services.information.ItemAlreadyExistsException, com.ralnoro.services.ServiceException {
      try {
        java.lang.Object $result = ref.invoke(this, $method_addTextAttachment_30, new java.lang.Object[] {areaderAdapter, astring, amap}, 7153395595760515994L);
        return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.information.ItemAlreadyExistsException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    /**
     * Text counterpart of addBinaryFile. The boolean flag is boxed the same way.
     */
    public com.ralnoro.services.information.metadata.ContentInterface addTextFile(com.ralnoro.io.ReaderAdapter areaderAdapter, java.lang.String astring, boolean boolean1) throws RemoteException, com.ralnoro.services.information.ItemAlreadyExistsException, com.ralnoro.services.ServiceException {
      try {
        java.lang.Object $result = ref.invoke(this, $method_addTextFile_31, new java.lang.Object[] {areaderAdapter, astring, boolean1 ? Boolean.TRUE : Boolean.FALSE}, 6254390870076034583L);
        return ((com.ralnoro.services.information.metadata.ContentInterface) $result);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.information.ItemAlreadyExistsException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    /**
     * Declares only RemoteException. Unlike the other wrappers, any other checked exception,
     * including a ServiceException from the remote side, reaches the caller wrapped in
     * UnexpectedException.
     */
    public void addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface ametadataInterface) throws RemoteException {
      try {
        // The argument is the metadata object to register as a transaction listener. The call
        // returns nothing, so success is signalled only by the absence of an exception.
        ref.invoke(this, $method_addTransactionListener_32, new java.lang.Object[] {ametadataInterface}, -6511777332369908940L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

}
