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
 * RMI stub for ad hoc reports. Each method forwards its call and arguments through the
 * remote reference, identified by its method handle and method hash.
 */
public final class AdHocReport_Stub extends RemoteStub implements AdHocReportingTaskInterface,
                                                                  ReportingTaskInterface,
                                                                  MMFolderInterface,
                                                                  FolderInterface,
                                                                  PublicObjectInterface,
                                                                  MetadataInterface,
                                                                  Remote {
  /**
   * Each Method handle is passed to ref.invoke with the matching hash, so the handle and the hash
   * in each method must name the same remote method. The numeric suffix keeps overloads apart, for
   * example addNoteTextStore_17 and _18, and addObjectProperty_19 and _20.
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
   * Every call in this class goes through the RemoteRef given here, stored in the inherited ref
   * field. This class has no local state beyond it, so any behavior comes from the remote object.
   */
  public AdHocReport_Stub(RemoteRef paramRemoteRef) {
    super(paramRemoteRef);
  }

  
  /**
   * Takes no arguments, so invoke gets a null argument array rather than an empty one. The catch
   * chain below is the same in every method of this class.
   */
  public void add()
    throws ServiceException, RemoteException {
    try {
      // The long is the RMI method hash, computed from the method name and its parameter
      // descriptor. It must equal the hash the server computes for the same signature, or the call
      // is not dispatched. Renaming a method or changing its parameter types here without the same
      // change on the remote interface breaks the call.
      this.ref.invoke(this, $method_add_0, null, 7442693827464960371L);
      return;
    } catch (RuntimeException localRuntimeException) {
      // Runtime exceptions, including a ClassCastException from a result cast, pass through
      // unchanged.
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      // RemoteException and its subclasses, which report transport or marshalling failures, reach
      // the caller as they are.
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      // ServiceException is declared by the interface method, so it is rethrown as is rather than
      // wrapped.
      throw localServiceException;
    } catch (Exception localException) {
      // Any other checked exception is not declared by this method. Wrapping it in
      // UnexpectedException, itself a RemoteException, keeps the throws clause true. The cause
      // carries the original exception.
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }


  /**
   * One-argument call: the entry is the only element of the argument array sent to the remote
   * object.
   */
  public void addAccessControl(AccessControlEntryInterface paramAccessControlEntryInterface)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addAccessControl_1, new Object[] { paramAccessControlEntryInterface }, -1959013048160515739L);
      return;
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


  public void addAssociation(MetadataInterface paramMetadataInterface)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addAssociation_2, new Object[] { paramMetadataInterface }, 2885151860097553276L);
      return;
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


  public void addAttribute(String paramString1, String paramString2)
    throws ServiceException, RemoteException {
    try {
      // Arguments go in the order of the parameters. The remote side reads them by position, so
      // the array order must match the signature.
      this.ref.invoke(this, $method_addAttribute_3, new Object[] { paramString1, paramString2 }, 761079132610767109L);
      return;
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


  public void addAttributes(Map paramMap)
    throws ServiceException, RemoteException {
    try {
      // The map is sent as one argument. Its entries must be marshallable for the call to succeed,
      // or invoke fails with a RemoteException.
      this.ref.invoke(this, $method_addAttributes_4, new Object[] { paramMap }, 7593328259419364732L);
      return;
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
   * Returns whatever the remote call yields, cast to ContentInterface. A null result passes
   * through the cast as null. ItemAlreadyExistsException is declared but has no catch of its own,
   * so it is handled by whichever branch below matches its type.
   */
  public ContentInterface addBinaryAttachment(InputStream paramInputStream, String paramString, Map paramMap)
    throws ServiceException, ItemAlreadyExistsException, RemoteException {
    try {
      Object localObject = this.ref.invoke(this, $method_addBinaryAttachment_5, new Object[] { paramInputStream, paramString, paramMap }, 4499547475465171979L);

      // The cast is inside the try, so a result of the wrong type surfaces as a ClassCastException
      // through the RuntimeException branch.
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
   * Same shape as addBinaryAttachment, with a boolean flag in place of the map.
   */
  public ContentInterface addBinaryFile(InputStream paramInputStream, String paramString, boolean paramBoolean)
    throws ServiceException, ItemAlreadyExistsException, RemoteException {
    try {
      // invoke takes an Object array, so the primitive flag is boxed to the shared Boolean.TRUE or
      // Boolean.FALSE instances.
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


  public void addChild(PublicObjectInterface paramPublicObjectInterface)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addChild_7, new Object[] { paramPublicObjectInterface }, 8733002581666919890L);
      return;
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


  public void addDocument(DocumentInterface paramDocumentInterface)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addDocument_8, new Object[] { paramDocumentInterface }, -8602279291696268165L);
      return;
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


  public void addExtension(String paramString1, String paramString2, String paramString3)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addExtension_9, new Object[] { paramString1, paramString2, paramString3 }, -8576251689251054743L);
      return;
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


  public void addGroup(GroupInterface paramGroupInterface)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addGroup_10, new Object[] { paramGroupInterface }, -4510615404322099249L);
      return;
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


  public void addHistory(String paramString1, String paramString2)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addHistory_11, new Object[] { paramString1, paramString2 }, 1291587196713431389L);
      return;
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


  public void addImplementor(SoftwareComponentInterface paramSoftwareComponentInterface)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addImplementor_12, new Object[] { paramSoftwareComponentInterface }, 3671917689200591261L);
      return;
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


  public void addItem(MetadataInterface paramMetadataInterface)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addItem_13, new Object[] { paramMetadataInterface }, 1318004444555907147L);
      return;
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


  public void addKeyword(String paramString)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addKeyword_14, new Object[] { paramString }, 4441610229541387665L);
      return;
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
   * The returned item is cast to MetadataInterface. A null result from the remote side is returned
   * as null.
   */
  public MetadataInterface addNewItem(String paramString1, String paramString2)
    throws ServiceException, RemoteException {
    try {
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


  public void addNote(String paramString)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addNote_16, new Object[] { paramString }, 7712534430750563219L);
      return;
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
   * Overload taking an existing text store. It uses its own Method handle and hash, separate from
   * the four-string form below.
   */
  public void addNoteTextStore(TextStoreInterface paramTextStoreInterface)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addNoteTextStore_17, new Object[] { paramTextStoreInterface }, 5903230379870836708L);
      return;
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
   * Four-string overload of addNoteTextStore. It returns the created TextStoreInterface and is
   * dispatched by its own hash, not by the name it shares with the overload above.
   */
  public TextStoreInterface addNoteTextStore(String paramString1, String paramString2, String paramString3, String paramString4)
    throws ServiceException, RemoteException {
    try {
      Object localObject = this.ref.invoke(this, $method_addNoteTextStore_18, new Object[] { paramString1, paramString2, paramString3, paramString4 }, 9081379497953764428L);

      return (TextStoreInterface)localObject;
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
   * Overload taking a property object. The four-string form below has its own handle and hash.
   */
  public void addObjectProperty(PropertyInterface paramPropertyInterface)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addObjectProperty_19, new Object[] { paramPropertyInterface }, -201275909706460916L);
      return;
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
   * Four strings are sent by position, in parameter order.
   */
  public void addObjectProperty(String paramString1, String paramString2, String paramString3, String paramString4)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addObjectProperty_20, new Object[] { paramString1, paramString2, paramString3, paramString4 }, -623876053988348648L);

      return;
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
   * Both lists are sent as separate arguments, first then second. Swapping them changes what the
   * remote side receives.
   */
  public void addPermissions(List paramList1, List paramList2)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addPermissions_21, new Object[] { paramList1, paramList2 }, 4266949707165814556L);
      return;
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
   * The name and the processor are sent together as one two-element argument array.
   */
  public void addProcessorInterface(String paramString, ProcessorInterface paramProcessorInterface)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addProcessorInterface_22, new Object[] { paramString, paramProcessorInterface }, 765618523448401727L);

      return;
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


  public void addPrompt(BaseOMRPromptInterface paramBaseOMRPromptInterface)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addPrompt_23, new Object[] { paramBaseOMRPromptInterface }, 2387313239210872053L);
      return;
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


  public void addPropertySet(PropertySetInterface paramPropertySetInterface)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addPropertySet_24, new Object[] { paramPropertySetInterface }, -5307732752993837446L);

      return;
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


  public void addRemark(RemarksInterface paramRemarksInterface)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addRemark_25, new Object[] { paramRemarksInterface }, 1300461909816599354L);
      return;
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


  public void addResponsibleParty(Responsibility paramResponsibility)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addResponsibleParty_26, new Object[] { paramResponsibility }, -4792776271873261033L);

      return;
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


  public void addSubfolder(FolderInterface paramFolderInterface)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addSubfolder_27, new Object[] { paramFolderInterface }, -2299804324852573816L);
      return;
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
   * Text counterpart of addBinaryAttachment: the ReaderAdapter, the name and the map are sent in
   * that order.
   */
  public ContentInterface addTextAttachment(ReaderAdapter paramReaderAdapter, String paramString, Map paramMap)
    throws ServiceException, ItemAlreadyExistsException, RemoteException {
    try {
      Object localObject = this.ref.invoke(this, $method_addTextAttachment_28, new Object[] { paramReaderAdapter, paramString, paramMap }, 7153395595760515994L);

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
   * Text counterpart of addBinaryFile. The boolean is boxed the same way.
   */
  public ContentInterface addTextFile(ReaderAdapter paramReaderAdapter, String paramString, boolean paramBoolean)
    throws ServiceException, ItemAlreadyExistsException, RemoteException {
    try {
      // Primitive flag boxed to the shared Boolean constants before sending.
      Object localObject = this.ref.invoke(this, $method_addTextFile_29, new Object[] { paramReaderAdapter, paramString, paramBoolean ? Boolean.TRUE : Boolean.FALSE }, 6254390870076034583L);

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
   * This method declares only RemoteException, so there is no ServiceException branch. A
   * ServiceException from the remote side falls into the last catch and arrives wrapped in
   * UnexpectedException.
   */
  public void addTransactionListener(MetadataInterface paramMetadataInterface)
    throws RemoteException {
    try {
      this.ref.invoke(this, $method_addTransactionListener_30, new Object[] { paramMetadataInterface }, -6511777332369908940L);
      return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }


  public void addUsedByPrototype(MetadataInterface paramMetadataInterface)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addUsedByPrototype_31, new Object[] { paramMetadataInterface }, -56984416780417172L);
      return;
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
   * No-argument call: null argument array, and nothing is returned.
   */
  public void checkin()
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_checkin_32, null, -8833240841754761330L);
      return;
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
   * No-argument call: null argument array, and nothing is returned.
   */
  public void checkout()
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_checkout_33, null, 6153307880765361497L);
      return;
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
   * Loads a class by name. A missing class is turned into NoClassDefFoundError, an Error, so
   * callers need no checked exception. Only the message of the ClassNotFoundException is kept, not
   * the exception itself.
   */
  static Class class$(String paramString) {
    try {
      return Class.forName(paramString);
    } catch (ClassNotFoundException localClassNotFoundException) {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }


  /**
   * No-argument call: null argument array. Failures follow the same catch chain as the other
   * methods.
   */
  public void commit()
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_commit_34, null, 8461082169793485964L);
      return;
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
