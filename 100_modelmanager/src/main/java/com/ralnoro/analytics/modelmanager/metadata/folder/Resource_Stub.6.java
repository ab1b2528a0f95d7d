package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.services.security.PermissionInterface;
import com.ralnoro.util.UsageVersion;

import java.io.FileNotFoundException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Remote stub for a resource: its methods forward folder and resource queries
 * (permissions, prompts, properties, subfolders, text attachments and repository
 * details) to the remote reference.
 * The method handles for these calls are held in static fields.
 */
public final class Resource_Stub extends RemoteStub
  implements ResourceInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
  /**
   * Each remote operation has its own reflective handle, and each method passes its handle to
   * ref.invoke. Overloads such as the two getPermissions and the two getSubfolders therefore need
   * separate fields, and the fields must not be swapped.
   */
  private static Method $method_getPermission_114;
  private static Method $method_getPermissions_115;
  private static Method $method_getPermissions_116;
  private static Method $method_getPreviousVersionNames_117;
  private static Method $method_getPrimaryPropertyGroup_118;
  private static Method $method_getProcessorInterface_119;
  private static Method $method_getPrompt_120;
  private static Method $method_getPrompts_121;
  private static Method $method_getProperties_122;
  private static Method $method_getPropertyBag_123;
  private static Method $method_getPropertySets_124;
  private static Method $method_getPropertyTemplateName_125;
  private static Method $method_getROCDataset_126;
  private static Method $method_getReadableUrl_127;
  private static Method $method_getRemarksList_128;
  private static Method $method_getReposId_129;
  private static Method $method_getReposKey_130;
  private static Method $method_getRepository_131;
  private static Method $method_getRepositoryEntity_132;
  private static Method $method_getRepositoryName_133;
  private static Method $method_getResponsibleParties_134;
  private static Method $method_getStabilityDeviationDataset_135;
  private static Method $method_getStabilitySummaryDataset_136;
  private static Method $method_getState_137;
  private static Method $method_getSubfolder_138;
  private static Method $method_getSubfolders_139;
  private static Method $method_getSubfolders_140;
  private static Method $method_getTextAttachment_141;
  private static Method $method_getTextFile_142;
  private static Method $method_getTotalNumberOfItems_143;
  private static Method $method_getTrackingId_144;
  private static Method $method_getTrainingDataSummaryDataset_145;
  private static Method $method_getType_146;
  private static Method $method_getTypeDescriptor_147;
  private static Method $method_getUsageVersion_148;
  private static Method $method_getUsedByPrototypes_149;
  private static Method $method_getUserProperties_150;
  private static Method $method_getUsingPrototype_151;

  /**
   * Forwards both arguments to the remote object in declaration order. The arguments are
   * marshalled by position, so the array order must match the remote parameter list.
   */
  public PermissionInterface getPermission(IdentityInterface paramIdentityInterface, PermissionInterface paramPermissionInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      // The last argument is the method hash that RemoteRef.invoke sends to identify the
      // operation. It must equal the hash the server side derives from this exact signature.
      // Renaming the method or changing a parameter type without updating the hash makes the call
      // fail on the server.
      Object localObject = this.ref.invoke(this, $method_getPermission_114, new Object[] { paramIdentityInterface, paramPermissionInterface }, -3552837499407280324L);
      // A null result casts to null. A result of another type fails here with ClassCastException,
      // which the RuntimeException handler below passes on unchanged.
      return (PermissionInterface)localObject;
    }
    catch (RuntimeException localRuntimeException)
    {
      // Unchecked exceptions are rethrown as they are, whether they come from the remote side or
      // from the cast above. Because this handler comes first, the general Exception handler never
      // wraps them.
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      // RemoteException is declared, so it passes through rather than being wrapped.
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      // ServiceException is declared by this method, so callers receive it with its own type.
      throw localServiceException;
    }
    catch (Exception localException)
    {
      // Any other checked exception is one the signature cannot declare. UnexpectedException is
      // itself a RemoteException, so it still fits the throws clause and keeps the original as its
      // cause.
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * This single-identity overload has a handle and hash distinct from the two-argument form, so
   * each overload reaches its own remote method.
   */
  public List getPermissions(IdentityInterface paramIdentityInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getPermissions_115, new Object[] { paramIdentityInterface }, -1111078348527248939L);
      return (List)localObject;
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
   * The String array travels as one element of the argument array and is not spread out. A null
   * array is sent as a single null argument.
   */
  public List getPermissions(IdentityInterface paramIdentityInterface, String[] paramArrayOfString)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getPermissions_116, new Object[] { paramIdentityInterface, paramArrayOfString }, 2644692351012011472L);
      return (List)localObject;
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

  public List getPreviousVersionNames()
    throws ServiceException, RemoteException
  {
    try
    {
      // This method has no parameters, so null is passed instead of an empty argument array.
      // RemoteRef.invoke accepts null for a parameterless method. The same holds for every
      // no-argument method below.
      Object localObject = this.ref.invoke(this, $method_getPreviousVersionNames_117, null, 7204703858847556635L);
      return (List)localObject;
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

  public PropertyGroupInterface getPrimaryPropertyGroup()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getPrimaryPropertyGroup_118, null, 2631389917080472673L);
      return (PropertyGroupInterface)localObject;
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
   * The name is forwarded as given. A null name is sent as a null argument, and any rejection of
   * it comes back from the remote side.
   */
  public ProcessorInterface getProcessorInterface(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getProcessorInterface_119, new Object[] { paramString }, -7455685152787409860L);
      return (ProcessorInterface)localObject;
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

  public BaseOMRPromptInterface getPrompt()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getPrompt_120, null, -8198014781657294358L);
      return (BaseOMRPromptInterface)localObject;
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

  public List getPrompts()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getPrompts_121, null, -1197915598759181214L);
      return (List)localObject;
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
   * The throws clause lists RemoteException before ServiceException. That order has no effect, and
   * both are still rethrown unchanged below.
   */
  public Map getProperties()
    throws RemoteException, ServiceException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getProperties_122, null, -1106738996309419255L);
      return (Map)localObject;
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

  public PropertyBagInterface getPropertyBag()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getPropertyBag_123, null, -8497447935041176273L);
      return (PropertyBagInterface)localObject;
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

  public List getPropertySets()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getPropertySets_124, null, -8924469251878218100L);
      return (List)localObject;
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
   * Only RemoteException is declared. A ServiceException raised remotely reaches the caller
   * wrapped in UnexpectedException by the last handler, not as a ServiceException.
   */
  public String getPropertyTemplateName()
    throws RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getPropertyTemplateName_125, null, -362215203901184215L);
      return (String)localObject;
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
      // A remote ServiceException for this method ends up here.
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public ContentInterface getROCDataset()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getROCDataset_126, null, 1063654329477448267L);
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

  public String getReadableUrl()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getReadableUrl_127, null, -8380096090967485018L);
      return (String)localObject;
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

  public List getRemarksList()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getRemarksList_128, null, -2226885436011130726L);
      return (List)localObject;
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
   * Only RemoteException is declared, so any other checked exception from the remote side arrives
   * wrapped in UnexpectedException.
   */
  public String getReposId()
    throws RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getReposId_129, null, -6821354962582609225L);
      return (String)localObject;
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
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public String getReposKey()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getReposKey_130, null, -129831054376263649L);
      return (String)localObject;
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
   * Only RemoteException is declared. The repository object comes back through the same remote
   * call, and any other checked exception is wrapped.
   */
  public RepositoryInterface getRepository()
    throws RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getRepository_131, null, -111660984176700213L);
      return (RepositoryInterface)localObject;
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
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Only RemoteException is declared, so any other checked exception from the remote side arrives
   * wrapped.
   */
  public Object getRepositoryEntity()
    throws RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getRepositoryEntity_132, null, 7600504658432399519L);
      // The result is returned without a cast, so no ClassCastException can arise here. Callers
      // must check the type themselves.
      return localObject;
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
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Only RemoteException is declared, so a ServiceException from the remote side is wrapped like
   * any other undeclared checked exception.
   */
  public String getRepositoryName()
    throws RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getRepositoryName_133, null, -3871187540895422399L);
      return (String)localObject;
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
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public List getResponsibleParties()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getResponsibleParties_134, null, -2103850685834747036L);
      return (List)localObject;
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

  public ContentInterface getStabilityDeviationDataset()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getStabilityDeviationDataset_135, null, 8687336640654628290L);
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

  public ContentInterface getStabilitySummaryDataset()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getStabilitySummaryDataset_136, null, -5916503070488937101L);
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
   * The return type is primitive, and only RemoteException is declared.
   */
  public int getState()
    throws RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getState_137, null, 905183520575560769L);
      // The remote result comes back boxed as an Integer. A null result throws
      // NullPointerException on unboxing, and a non-Integer result throws ClassCastException. Both
      // are rethrown unchanged by the RuntimeException handler.
      return ((Integer)localObject).intValue();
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
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * The subfolder name is forwarded as given. Lookup and any failure for an unknown name happen on
   * the remote side.
   */
  public FolderInterface getSubfolder(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getSubfolder_138, new Object[] { paramString }, 311806701885225692L);
      return (FolderInterface)localObject;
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
   * The no-argument form has its own handle and hash, separate from getSubfolders(boolean).
   */
  public List getSubfolders()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getSubfolders_139, null, -137746283044323391L);
      return (List)localObject;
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

  public List getSubfolders(boolean paramBoolean)
    throws ServiceException, RemoteException
  {
    try
    {
      // Object[] can hold only objects, so the primitive flag is boxed into the shared Boolean
      // constants. This gives the same result as Boolean.valueOf.
      Object localObject = this.ref.invoke(this, $method_getSubfolders_140, new Object[] { paramBoolean ? Boolean.TRUE : Boolean.FALSE }, -4451292950316998623L);
      return (List)localObject;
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
   * Besides RemoteException and ServiceException, this method declares two IOException subtypes,
   * each of which gets its own pass-through handler.
   */
  public Reader getTextAttachment(String paramString)
    throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getTextAttachment_141, new Object[] { paramString }, 7208091939597851572L);
      // The returned Reader is whatever the remote call produced. It is cast only, not wrapped or
      // buffered here.
      return (Reader)localObject;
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
    catch (FileNotFoundException localFileNotFoundException)
    {
      // FileNotFoundException and UnsupportedEncodingException are siblings, so the order of their
      // two handlers does not matter. Both must precede the general handler, or they would reach
      // the caller wrapped in UnexpectedException instead of with their own types.
      throw localFileNotFoundException;
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      throw localUnsupportedEncodingException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Exceptions are handled the same way as in getTextAttachment, but this method uses its own
   * handle and hash, so the two calls reach different remote methods.
   */
  public Reader getTextFile(String paramString)
    throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getTextFile_142, new Object[] { paramString }, 7376027017139659472L);
      return (Reader)localObject;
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
    catch (FileNotFoundException localFileNotFoundException)
    {
      throw localFileNotFoundException;
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      throw localUnsupportedEncodingException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * ServiceException is declared here, unlike getState and getTrackingId, so it passes through
   * unchanged.
   */
  public int getTotalNumberOfItems()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getTotalNumberOfItems_143, null, -7302201203350212350L);
      // The boxed result is unboxed. A null or non-Integer result fails with an unchecked
      // exception that is rethrown unchanged.
      return ((Integer)localObject).intValue();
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
   * Only RemoteException is declared, so a ServiceException from the remote side is wrapped.
   */
  public int getTrackingId()
    throws RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getTrackingId_144, null, -525969323502907592L);
      // The unboxing rule is the same as in getState: a null result gives NullPointerException,
      // which is rethrown as is.
      return ((Integer)localObject).intValue();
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
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public ContentInterface getTrainingDataSummaryDataset()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getTrainingDataSummaryDataset_145, null, -7356833906696084038L);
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
   * Only RemoteException is declared, so any other checked exception from the remote side is
   * wrapped in UnexpectedException.
   */
  public String getType()
    throws RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getType_146, null, 6339767745089472097L);
      return (String)localObject;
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
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public TypeDescriptorInterface getTypeDescriptor()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getTypeDescriptor_147, null, -976193137741915495L);
      return (TypeDescriptorInterface)localObject;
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
   * Only RemoteException is declared. The UsageVersion value comes back through the same remote
   * call, and any other checked exception is wrapped.
   */
  public UsageVersion getUsageVersion()
    throws RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getUsageVersion_148, null, 2479627007455517193L);
      return (UsageVersion)localObject;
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
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public List getUsedByPrototypes()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getUsedByPrototypes_149, null, -871703469105856936L);
      return (List)localObject;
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
   * The map is returned exactly as the remote call produced it, with only a cast.
   */
  public Map getUserProperties()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getUserProperties_150, null, -3820836364472106488L);
      return (Map)localObject;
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

  public MetadataInterface getUsingPrototype()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_getUsingPrototype_151, null, 5007665736335369826L);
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
}
