package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

// Client-side RMI stub for the classification model. Each method forwards its call through the
// remote reference, using a reflective method handle and the method's hash.
public final class ClassificationModel_Stub extends RemoteStub implements com.ralnoro.analytics.modelmanager.metadata.model.ClassificationModelInterface, com.ralnoro.analytics.modelmanager.metadata.model.PredictionModelInterface, com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote
{
  /**
   * Reflective handles for the remote interface methods, one per method in name order. The number
   * suffix keeps overloads apart, and each handle must stay paired with the hash passed beside it
   * in its invoke call.
   */
  private static java.lang.reflect.Method $method_add_0;
  private static java.lang.reflect.Method $method_addAccessControl_1;
  private static java.lang.reflect.Method $method_addAssociation_2;
  private static java.lang.reflect.Method $method_addAttribute_3;
  private static java.lang.reflect.Method $method_addAttributes_4;
  private static java.lang.reflect.Method $method_addBinaryAttachment_5;
  private static java.lang.reflect.Method $method_addBinaryFile_6;
  private static java.lang.reflect.Method $method_addExtension_7;
  private static java.lang.reflect.Method $method_addFileElement_8;
  /**
   * Second overload of addFileElement. It takes a ReaderAdapter where index 8 takes an
   * InputStreamAdapter, and each overload has its own hash.
   */
  private static java.lang.reflect.Method $method_addFileElement_9;
  private static java.lang.reflect.Method $method_addHistory_10;
  private static java.lang.reflect.Method $method_addItem_11;
  private static java.lang.reflect.Method $method_addKeyword_12;
  private static java.lang.reflect.Method $method_addModelBinaryDoc_13;
  private static java.lang.reflect.Method $method_addModelInput_14;
  private static java.lang.reflect.Method $method_addModelOutput_15;
  private static java.lang.reflect.Method $method_addModelTarget_16;
  private static java.lang.reflect.Method $method_addModelTextDoc_17;
  private static java.lang.reflect.Method $method_addNewItem_18;
  private static java.lang.reflect.Method $method_addNote_19;
  private static java.lang.reflect.Method $method_addPermissions_20;
  private static java.lang.reflect.Method $method_addRemark_21;
  private static java.lang.reflect.Method $method_addScoreCode_22;
  private static java.lang.reflect.Method $method_addSubfolder_23;
  private static java.lang.reflect.Method $method_addTextAttachment_24;
  private static java.lang.reflect.Method $method_addTextFile_25;
  private static java.lang.reflect.Method $method_addTransactionListener_26;
  private static java.lang.reflect.Method $method_addUserBinaryDoc_27;
  private static java.lang.reflect.Method $method_addUserTextDoc_28;
  private static java.lang.reflect.Method $method_checkin_29;
  private static java.lang.reflect.Method $method_checkout_30;
  private static java.lang.reflect.Method $method_commit_31;
  private static java.lang.reflect.Method $method_copyTo_32;
  private static java.lang.reflect.Method $method_delete_33;
  private static java.lang.reflect.Method $method_deleteAttribute_34;
  private static java.lang.reflect.Method $method_deleteAttributes_35;
  private static java.lang.reflect.Method $method_deleteItem_36;
  private static java.lang.reflect.Method $method_deleteSubfolder_37;

  /**
   * RemoteStub keeps this reference as this.ref, and every method below sends its call through it.
   */
  public ClassificationModel_Stub(RemoteRef paramRemoteRef)
  {
    super(paramRemoteRef);
  }

  /**
   * Takes no arguments, so null is passed in place of an argument array.
   */
  public void add() throws ServiceException, RemoteException
  {
    try
    {
      // The long value is the method hash that the remote side uses to pick the method. It must
      // stay paired with $method_add_0; changing one without the other sends the call to a
      // different remote method or to none.
      this.ref.invoke(this, $method_add_0, null, 7442693827464960371L);
    }
    catch (RuntimeException localRuntimeException)
    {
      // Unchecked exceptions pass through unchanged, including a ClassCastException from a result
      // cast. This branch must come before the Exception branch, or they would be wrapped.
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      // RemoteException is declared, so it is rethrown as is. Catching it ahead of Exception keeps
      // it from being wrapped.
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      // ServiceException is declared as well and reaches the caller unchanged.
      throw localServiceException;
    }
    catch (Exception localException)
    {
      // Any other checked exception is not in the throws clause, so it is wrapped in
      // UnexpectedException, which is a RemoteException, to satisfy the signature. The original
      // exception is kept as the cause.
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addAccessControl(AccessControlEntryInterface paramAccessControlEntryInterface) throws ServiceException, RemoteException
  {
    try
    {
      // Arguments travel as an Object array in parameter order, and that order must match the
      // remote method's parameter list.
      this.ref.invoke(this, $method_addAccessControl_1, new Object[] { paramAccessControlEntryInterface }, -1959013048160515739L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addAssociation(MetadataInterface paramMetadataInterface) throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addAssociation_2, new Object[] { paramMetadataInterface }, 2885151860097553276L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addAttribute(String paramString1, String paramString2) throws ServiceException, RemoteException
  {
    try
    {
      // The two strings go in declaration order; swapping them would hand each value to the other
      // parameter.
      this.ref.invoke(this, $method_addAttribute_3, new Object[] { paramString1, paramString2 }, 761079132610767109L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addAttributes(Map paramMap) throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addAttributes_4, new Object[] { paramMap }, 7593328259419364732L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Also declares ItemAlreadyExistsException but has no branch of its own for it. It reaches the
   * caller unchanged only as a RuntimeException, RemoteException or ServiceException, and is
   * wrapped otherwise.
   */
  public ContentInterface addBinaryAttachment(InputStreamAdapter paramInputStreamAdapter, String paramString, Map paramMap)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_addBinaryAttachment_5, new Object[] { paramInputStreamAdapter, paramString, paramMap }, 4106001021889715555L);

      // The cast happens inside the try. A result of another type raises ClassCastException, which
      // the RuntimeException branch passes on. A null result casts without error and is returned
      // as null.
      return (ContentInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public ContentInterface addBinaryFile(InputStreamAdapter paramInputStreamAdapter, String paramString, boolean paramBoolean)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      // invoke takes only objects, so the boolean is boxed to Boolean before it is sent.
      Object localObject = this.ref.invoke(this, $method_addBinaryFile_6, new Object[] { paramInputStreamAdapter, paramString, new Boolean(paramBoolean) }, -2106243489415381816L);

      return (ContentInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addExtension(String paramString1, String paramString2, String paramString3) throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addExtension_7, new Object[] { paramString1, paramString2, paramString3 }, -8576251689251054743L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public ContentInterface addFileElement(FileDescriptor paramFileDescriptor, InputStreamAdapter paramInputStreamAdapter, boolean paramBoolean)
    throws ServiceException, RemoteException
  {
    try
    {
      // The boolean flag is boxed here just as in addBinaryFile.
      Object localObject = this.ref.invoke(this, $method_addFileElement_8, new Object[] { paramFileDescriptor, paramInputStreamAdapter, new Boolean(paramBoolean) }, -8911055334053173007L);

      return (ContentInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Overload of the method above for character input. The two share a name, so only the reflective
   * handle and the hash tell them apart.
   */
  public ContentInterface addFileElement(FileDescriptor paramFileDescriptor, ReaderAdapter paramReaderAdapter, boolean paramBoolean)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_addFileElement_9, new Object[] { paramFileDescriptor, paramReaderAdapter, new Boolean(paramBoolean) }, -2933494607390848069L);

      return (ContentInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addHistory(String paramString1, String paramString2) throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addHistory_10, new Object[] { paramString1, paramString2 }, 1291587196713431389L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addItem(MetadataInterface paramMetadataInterface) throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addItem_11, new Object[] { paramMetadataInterface }, 1318004444555907147L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addKeyword(String paramString) throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addKeyword_12, new Object[] { paramString }, 4441610229541387665L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Binary model document: a stream plus one string, with the result cast to ContentInterface.
   */
  public ContentInterface addModelBinaryDoc(InputStreamAdapter paramInputStreamAdapter, String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_addModelBinaryDoc_13, new Object[] { paramInputStreamAdapter, paramString }, -5553019964787213152L);

      return (ContentInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Single stream argument. The returned ContentInterface is cast by the same rule as the other
   * content methods.
   */
  public ContentInterface addModelInput(InputStreamAdapter paramInputStreamAdapter) throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_addModelInput_14, new Object[] { paramInputStreamAdapter }, 5610543357858601227L);

      return (ContentInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public ContentInterface addModelOutput(InputStreamAdapter paramInputStreamAdapter) throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_addModelOutput_15, new Object[] { paramInputStreamAdapter }, -1918939561235459431L);

      return (ContentInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public ContentInterface addModelTarget(InputStreamAdapter paramInputStreamAdapter) throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_addModelTarget_16, new Object[] { paramInputStreamAdapter }, -8223049214619820172L);

      return (ContentInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Text counterpart of addModelBinaryDoc, taking a ReaderAdapter instead of an
   * InputStreamAdapter.
   */
  public ContentInterface addModelTextDoc(ReaderAdapter paramReaderAdapter, String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_addModelTextDoc_17, new Object[] { paramReaderAdapter, paramString }, 3337415115568373962L);

      return (ContentInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Returns MetadataInterface rather than ContentInterface. The cast follows the same pass-through
   * rule for ClassCastException.
   */
  public MetadataInterface addNewItem(String paramString1, String paramString2)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_addNewItem_18, new Object[] { paramString1, paramString2 }, -4082275052932016335L);

      return (MetadataInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addNote(String paramString) throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addNote_19, new Object[] { paramString }, 7712534430750563219L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * The two lists are sent as separate arguments in parameter order.
   */
  public void addPermissions(List paramList1, List paramList2) throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addPermissions_20, new Object[] { paramList1, paramList2 }, 4266949707165814556L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addRemark(RemarksInterface paramRemarksInterface) throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addRemark_21, new Object[] { paramRemarksInterface }, 1300461909816599354L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public ContentInterface addScoreCode(ReaderAdapter paramReaderAdapter)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_addScoreCode_22, new Object[] { paramReaderAdapter }, 777169203333688277L);

      return (ContentInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Sends the folder object itself, while deleteSubfolder takes only a string.
   */
  public void addSubfolder(FolderInterface paramFolderInterface) throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addSubfolder_23, new Object[] { paramFolderInterface }, -2299804324852573816L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Text counterpart of addBinaryAttachment, with the same rule for ItemAlreadyExistsException.
   */
  public ContentInterface addTextAttachment(ReaderAdapter paramReaderAdapter, String paramString, Map paramMap)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_addTextAttachment_24, new Object[] { paramReaderAdapter, paramString, paramMap }, 7153395595760515994L);

      return (ContentInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Like addBinaryFile, this declares ItemAlreadyExistsException without a branch of its own and
   * boxes its boolean flag.
   */
  public ContentInterface addTextFile(ReaderAdapter paramReaderAdapter, String paramString, boolean paramBoolean)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_addTextFile_25, new Object[] { paramReaderAdapter, paramString, new Boolean(paramBoolean) }, 6254390870076034583L);

      return (ContentInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Declares only RemoteException, so there is no ServiceException branch. A ServiceException
   * raised by the call falls to the last branch and is wrapped, unless it is unchecked or a
   * RemoteException.
   */
  public void addTransactionListener(MetadataInterface paramMetadataInterface) throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addTransactionListener_26, new Object[] { paramMetadataInterface }, -6511777332369908940L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      // In this method this branch also catches checked exceptions that the other methods rethrow
      // unchanged as ServiceException.
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public ContentInterface addUserBinaryDoc(InputStreamAdapter paramInputStreamAdapter, String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_addUserBinaryDoc_27, new Object[] { paramInputStreamAdapter, paramString }, -6521436758570503462L);

      return (ContentInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public ContentInterface addUserTextDoc(ReaderAdapter paramReaderAdapter, String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_addUserTextDoc_28, new Object[] { paramReaderAdapter, paramString }, 3003759647225106942L);

      return (ContentInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * checkin, checkout, commit and delete take no arguments and pass null for the argument array.
   */
  public void checkin() throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_checkin_29, null, -8833240841754761330L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void checkout() throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_checkout_30, null, 6153307880765361497L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Looks up a class by name and turns ClassNotFoundException into NoClassDefFoundError. That is
   * an Error, so callers need not declare or catch a checked exception.
   */
  static Class class$(String paramString)
  {
    try
    {
      return Class.forName(paramString);
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      // Only the message is carried over; the ClassNotFoundException is not attached as a cause.
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }

  public void commit() throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_commit_31, null, 8461082169793485964L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Sends the target folder and a string, and the copy comes back cast to MetadataInterface.
   */
  public MetadataInterface copyTo(FolderInterface paramFolderInterface, String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_copyTo_32, new Object[] { paramFolderInterface, paramString }, -8693026299199155888L);

      return (MetadataInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void delete() throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_delete_33, null, 5524676105212060426L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void deleteAttribute(String paramString) throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteAttribute_34, new Object[] { paramString }, -7430859456983296692L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Takes a List, while addAttributes takes a Map; each is sent as a single argument.
   */
  public void deleteAttributes(List paramList) throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteAttributes_35, new Object[] { paramList }, 5911159917882062437L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Takes a MetadataInterface, matching addItem.
   */
  public void deleteItem(MetadataInterface paramMetadataInterface) throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteItem_36, new Object[] { paramMetadataInterface }, -237655255180519283L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Takes a String, while addSubfolder takes a FolderInterface.
   */
  public void deleteSubfolder(String paramString) throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteSubfolder_37, new Object[] { paramString }, 6688590737044009946L);
    }
    catch (RuntimeException localRuntimeException)
    {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
}
