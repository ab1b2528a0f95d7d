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

// Remote stub for a customized document. It holds the reflective Method handles and
// forwards each operation through the remote reference.
public final class CustomizedDocument_Stub extends RemoteStub implements CustomizedDocumentInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
  /**
   * There is one reflective handle per remote operation. The numeric suffix keeps overloads apart,
   * and each handle is paired with a fixed hash in the method that uses it.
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
   * The reference is kept by RemoteStub as the protected field ref, and every method in this class
   * sends its call through it.
   */
  public CustomizedDocument_Stub(RemoteRef ref) {
    super(ref);
  }

  public void add() throws ServiceException, RemoteException {
    try {
      // The long argument is the method hash the remote side uses to pick the target method, so it
      // must match the server's copy of this signature. A null argument array stands for a method
      // with no parameters.
      ref.invoke(this, $method_add_0, null, 7442693827464960371L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      // Only checked exceptions that the interface method does not declare reach this clause. They
      // are wrapped so the caller still gets a RemoteException subtype.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void addAccessControl(AccessControlEntryInterface aclEntry) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addAccessControl_1, new Object[] {aclEntry}, -1959013048160515739L);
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

  public void addAssociation(MetadataInterface assoc) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addAssociation_2, new Object[] {assoc}, 2885151860097553276L);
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

  public void addAttribute(String name, String value) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addAttribute_3, new Object[] {name, value}, 761079132610767109L);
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
      ref.invoke(this, $method_addAttributes_4, new Object[] {attributes}, 7593328259419364732L);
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
   * ItemAlreadyExistsException has no catch clause of its own here. How it reaches the caller
   * depends on where it sits in the exception hierarchy.
   */
  public ContentInterface addBinaryAttachment(InputStream inputStream, String streamMimeType, Map props) throws ServiceException, ItemAlreadyExistsException, RemoteException {
    try {
      // Every argument is marshalled, so the stream and map must be Serializable or exported
      // remote objects. Otherwise the call fails with a RemoteException before it reaches the
      // server.
      Object $result = ref.invoke(this, $method_addBinaryAttachment_5, new Object[] {inputStream, streamMimeType, props}, 4499547475465171979L);
      // A failed cast throws ClassCastException, which is a RuntimeException, so the first catch
      // clause rethrows it unwrapped.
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

  public ContentInterface addBinaryFile(InputStream inputStream, String filename, boolean filenameOnly) throws ServiceException, ItemAlreadyExistsException, RemoteException {
    try {
      // The parameter array holds objects, so the boolean is boxed to the shared Boolean constants
      // before it is marshalled.
      Object $result = ref.invoke(this, $method_addBinaryFile_6, new Object[] {inputStream, filename, (filenameOnly ? Boolean.TRUE : Boolean.FALSE)}, 8776158346438676333L);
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

  public void addChild(PublicObjectInterface child) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addChild_7, new Object[] {child}, 8733002581666919890L);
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
   * The parameter type is fully qualified so it resolves to the metadata package's
   * DocumentInterface, not to a type of the same simple name in this package.
   */
  public void addDocument(com.ralnoro.services.information.metadata.DocumentInterface document) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addDocument_8, new Object[] {document}, -8602279291696268165L);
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

  public void addExtension(String mimeType, String description, String extension) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addExtension_9, new Object[] {mimeType, description, extension}, -8576251689251054743L);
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

  public void addGroup(GroupInterface groupObj) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addGroup_10, new Object[] {groupObj}, -4510615404322099249L);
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

  public void addHistory(String name, String description) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addHistory_11, new Object[] {name, description}, 1291587196713431389L);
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

  public void addImplementor(SoftwareComponentInterface softwareComponent) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addImplementor_12, new Object[] {softwareComponent}, 3671917689200591261L);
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

  public void addItem(MetadataInterface item) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addItem_13, new Object[] {item}, 1318004444555907147L);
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
      ref.invoke(this, $method_addKeyword_14, new Object[] {keyword}, 4441610229541387665L);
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

  public MetadataInterface addNewItem(String name, String type) throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_addNewItem_15, new Object[] {name, type}, -4082275052932016335L);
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
      ref.invoke(this, $method_addNote_16, new Object[] {note}, 7712534430750563219L);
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

  public void addNoteTextStore(TextStoreInterface textStore) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addNoteTextStore_17, new Object[] {textStore}, 5903230379870836708L);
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
   * This overload has its own Method handle and hash, separate from the TextStoreInterface
   * overload, because the hash depends on the full parameter list. Swapping the two would call the
   * wrong remote method.
   */
  public TextStoreInterface addNoteTextStore(String text, String mimeType, String name, String language) throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_addNoteTextStore_18, new Object[] {text, mimeType, name, language}, 9081379497953764428L);
      return ((TextStoreInterface) $result);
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

  public void addObjectProperty(PropertyInterface property) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addObjectProperty_19, new Object[] {property}, -201275909706460916L);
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
   * This is the four-string overload. It uses handle 20 and its own hash, not the ones for the
   * PropertyInterface overload.
   */
  public void addObjectProperty(String name, String type, String value, String metadata) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addObjectProperty_20, new Object[] {name, type, value, metadata}, -623876053988348648L);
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
   * Both lists are marshalled by value, so changes the server makes to them are not seen in the
   * caller's lists.
   */
  public void addPermissions(List addAction, List removeAction) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addPermissions_21, new Object[] {addAction, removeAction}, 4266949707165814556L);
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

  public void addProcessorInterface(String mimeType, ProcessorInterface processorInterface) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addProcessorInterface_22, new Object[] {mimeType, processorInterface}, 765618523448401727L);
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

  public void addPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addPrompt_23, new Object[] {prompt}, 2387313239210872053L);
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

  public void addPropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addPropertySet_24, new Object[] {propertySet}, -5307732752993837446L);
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
      ref.invoke(this, $method_addRemark_25, new Object[] {remark}, 1300461909816599354L);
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

  public void addResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addResponsibleParty_26, new Object[] {responsibility}, -4792776271873261033L);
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
      ref.invoke(this, $method_addSubfolder_27, new Object[] {folder}, -2299804324852573816L);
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

  public ContentInterface addTextAttachment(ReaderAdapter reader, String streamMimeType, Map props) throws ServiceException, ItemAlreadyExistsException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_addTextAttachment_28, new Object[] {reader, streamMimeType, props}, 7153395595760515994L);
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

  public ContentInterface addTextFile(ReaderAdapter reader, String filename, boolean filenameOnly) throws ServiceException, ItemAlreadyExistsException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_addTextFile_29, new Object[] {reader, filename, (filenameOnly ? Boolean.TRUE : Boolean.FALSE)}, 6254390870076034583L);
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
   * This method declares only RemoteException, so there is no ServiceException clause. A
   * ServiceException raised remotely arrives here wrapped in UnexpectedException.
   */
  public void addTransactionListener(MetadataInterface meta) throws RemoteException {
    try {
      ref.invoke(this, $method_addTransactionListener_30, new Object[] {meta}, -6511777332369908940L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void addUsedByPrototype(MetadataInterface child) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addUsedByPrototype_31, new Object[] {child}, -56984416780417172L);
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
   * Together with checkout, this takes no arguments. Any state the operation depends on lives on
   * the remote object, not in this stub.
   */
  public void checkin() throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_checkin_32, null, -8833240841754761330L);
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
      ref.invoke(this, $method_checkout_33, null, 6153307880765361497L);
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
   * This helper looks up a class by name. A missing class surfaces as NoClassDefFoundError rather
   * than a checked exception, and only the message of the ClassNotFoundException is carried over.
   */
  static Class class$(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // Converting to an Error lets callers use this in static initialisers without declaring
      // ClassNotFoundException.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * This is a single remote call. If it fails with a RemoteException, the caller cannot tell from
   * this side whether the commit was applied.
   */
  public void commit() throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_commit_34, null, 8461082169793485964L);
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
