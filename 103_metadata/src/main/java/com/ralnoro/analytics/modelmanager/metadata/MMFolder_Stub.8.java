package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote MMFolder object. Each method forwards its call through the remote
 * reference inherited from RemoteStub and keeps no per-call state of its own. The interface list
 * must match what the server object exports. A method added to any of these interfaces needs a
 * matching stub method, a Method field and a hash here.
 */
public final class MMFolder_Stub
extends RemoteStub
implements MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
  /**
   * Each field names the interface method that the stub method of the same name forwards.
   * ref.invoke reads its parameter types to marshal the arguments. The long passed beside it is
   * the method hash the server dispatches on. A field, its hash and the remote signature must
   * change together, or the server cannot match the call.
   */
  private static Method $method_removeUsedByPrototype_196;
  private static Method $method_removeUserAttribute_197;
  private static Method $method_rollback_198;
  private static Method $method_setAttribute_199;
  private static Method $method_setAttributes_200;
  private static Method $method_setContentCreateDate_201;
  private static Method $method_setContentModifyDate_202;
  private static Method $method_setDeleted_203;
  private static Method $method_setDescription_204;
  private static Method $method_setDocuments_205;
  private static Method $method_setExtensions_206;
  private static Method $method_setFolderType_207;
  private static Method $method_setGUID_208;
  private static Method $method_setGeneralProperties_209;
  private static Method $method_setGroups_210;
  private static Method $method_setIndicatorDefined_211;
  private static Method $method_setKeywords_212;
  private static Method $method_setMMAttribute_213;
  private static Method $method_setMMAttributes_214;
  private static Method $method_setMMUserAttributes_215;
  private static Method $method_setName_216;
  private static Method $method_setNoteTextStores_217;
  private static Method $method_setObjectProperties_218;
  private static Method $method_setOwner_219;
  private static Method $method_setPermission_220;
  private static Method $method_setPrimaryPropertyGroup_221;
  private static Method $method_setPrompt_222;
  private static Method $method_setPrompts_223;
  private static Method $method_setProperties_224;
  private static Method $method_setRemarksList_225;
  private static Method $method_setRepository_226;
  private static Method $method_setUserProperties_227;
  private static Method $method_setUsingPrototype_228;
  private static Method $method_setVariables_229;
  private static Method $method_startTransaction_230;
  private static Method $method_toByteArray_231;
  private static Method $method_transactionEvent_232;
  private static Method $method_uncheckout_233;
  private static Method $method_update_234;
  private static Method $method_updateFromBag_235;
  private static Method $method_version_236;
  
  /**
   * Forwards removeUsedByPrototype to the server object. The argument is marshalled, so it must be
   * serializable or an exported remote object.
   */
  public void removeUsedByPrototype(MetadataInterface paramMetadataInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      // Arguments go into the array in declaration order. A value that cannot be marshalled fails
      // as a RemoteException before the server sees the call.
      this.ref.invoke(this, $method_removeUsedByPrototype_196, new Object[] { paramMetadataInterface }, -4720865520760467769L);
      // The catch order matters. Unchecked exceptions are rethrown as they are, then
      // RemoteException, then the declared ServiceException. Only a checked exception outside the
      // throws clause reaches the last clause. Moving the Exception clause up would wrap all of
      // these and hide their types.
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      // UnexpectedException is itself a RemoteException, so callers that handle RemoteException
      // also see undeclared checked failures. The original exception is kept as the cause.
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void removeUserAttribute(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeUserAttribute_197, new Object[] { paramString }, 8882137528149707820L);
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * Forwards rollback. It takes no arguments and returns nothing, so only the exception handling
   * runs locally.
   */
  public void rollback()
    throws ServiceException, RemoteException
  {
    try
    {
      // Methods without parameters pass null instead of an empty array. The remote reference then
      // marshals no arguments.
      this.ref.invoke(this, $method_rollback_198, null, -2202008398766919932L);
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * Both Strings are sent in the order the remote signature declares them. Swapping them here
   * would not be detected locally.
   */
  public void setAttribute(String paramString1, String paramString2)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setAttribute_199, new Object[] { paramString1, paramString2 }, -2458388572954640062L);
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * The whole Map is marshalled, so every key and value must be serializable, or the call fails as
   * a RemoteException.
   */
  public void setAttributes(Map paramMap)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setAttributes_200, new Object[] { paramMap }, 8200640145628384533L);
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void setContentCreateDate(Date paramDate)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setContentCreateDate_201, new Object[] { paramDate }, -3026614709938785542L);
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void setContentModifyDate(Date paramDate)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setContentModifyDate_202, new Object[] { paramDate }, -5147168707197780719L);
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * This method declares only RemoteException. A ServiceException raised on the server therefore
   * comes back wrapped in UnexpectedException rather than as itself.
   */
  public void setDeleted()
    throws RemoteException
  {
    try
    {
      // There is no explicit return. The method simply falls through after the call, with the same
      // effect as the other void methods.
      this.ref.invoke(this, $method_setDeleted_203, null, -5004225688189518098L);
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException)
    {
      throw localRemoteException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * Declares only RemoteException, like setDeleted. Any checked server-side failure arrives as
   * UnexpectedException.
   */
  public void setDescription(String paramString)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setDescription_204, new Object[] { paramString }, 1187524813690193809L);
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException)
    {
      throw localRemoteException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void setDocuments(List paramList)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setDocuments_205, new Object[] { paramList }, 4887713659993296414L);
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void setExtensions(List paramList)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setExtensions_206, new Object[] { paramList }, -8569115626697169622L);
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void setFolderType(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setFolderType_207, new Object[] { paramString }, -7787676360753664499L);
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * IllegalStateException is unchecked. The RuntimeException clause rethrows it unchanged, and
   * listing it in throws does not change the catch chain.
   */
  public void setGUID(String paramString)
    throws IllegalStateException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setGUID_208, new Object[] { paramString }, -8022097097633271269L);
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException)
    {
      throw localRemoteException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void setGeneralProperties(Map paramMap)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setGeneralProperties_209, new Object[] { paramMap }, -2076829255794239846L);
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void setGroups(List paramList)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setGroups_210, new Object[] { paramList }, -9212897321217132214L);
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void setIndicatorDefined(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setIndicatorDefined_211, new Object[] { paramString }, -7479003955409908987L);
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void setKeywords(List paramList)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setKeywords_212, new Object[] { paramList }, -1309350114524522354L);
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void setMMAttribute(String paramString1, String paramString2)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setMMAttribute_213, new Object[] { paramString1, paramString2 }, 1997335002187127042L);
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void setMMAttributes(Map paramMap)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setMMAttributes_214, new Object[] { paramMap }, -3453512166758049412L);
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void setMMUserAttributes(Map paramMap)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setMMUserAttributes_215, new Object[] { paramMap }, -6103154828678073158L);
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * Declares only RemoteException. A ServiceException from the server surfaces wrapped in
   * UnexpectedException.
   */
  public void setName(String paramString)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setName_216, new Object[] { paramString }, 1344297395548290975L);
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException)
    {
      throw localRemoteException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void setNoteTextStores(List paramList)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setNoteTextStores_217, new Object[] { paramList }, 8599850527674908811L);
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void setObjectProperties(List paramList)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setObjectProperties_218, new Object[] { paramList }, 1537039905971296981L);
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void setOwner(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setOwner_219, new Object[] { paramString }, -5252102759142200383L);
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * The identity and the permission are sent in that order, and both must be marshallable. A
   * failure on either one stops the call before it reaches the server.
   */
  public void setPermission(IdentityInterface paramIdentityInterface, PermissionInterface paramPermissionInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setPermission_220, new Object[] { paramIdentityInterface, paramPermissionInterface }, 3407969378909405818L);
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void setPrimaryPropertyGroup(PropertyGroupInterface paramPropertyGroupInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setPrimaryPropertyGroup_221, new Object[] { paramPropertyGroupInterface }, 6416565585152718577L);
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void setPrompt(BaseOMRPromptInterface paramBaseOMRPromptInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setPrompt_222, new Object[] { paramBaseOMRPromptInterface }, -3546965409003434592L);
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void setPrompts(List paramList)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setPrompts_223, new Object[] { paramList }, -2684518266735598211L);
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void setProperties(Map paramMap)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setProperties_224, new Object[] { paramMap }, -4406590306618415332L);
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void setRemarksList(List paramList)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setRemarksList_225, new Object[] { paramList }, 3751382643998809091L);
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * IllegalStateException is unchecked and passes through the RuntimeException clause as it is.
   * Every other checked failure beyond RemoteException is wrapped.
   */
  public void setRepository(RepositoryInterface paramRepositoryInterface)
    throws IllegalStateException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setRepository_226, new Object[] { paramRepositoryInterface }, -590793409437549854L);
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException)
    {
      throw localRemoteException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void setUserProperties(Map paramMap)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setUserProperties_227, new Object[] { paramMap }, -2239297007928827940L);
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void setUsingPrototype(MetadataInterface paramMetadataInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setUsingPrototype_228, new Object[] { paramMetadataInterface }, -8365965686737243589L);
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * This is the only setter here that returns a value. The List returned is whatever the server
   * sent back for these variables and this String.
   */
  public List setVariables(List paramList, String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      // The reply arrives as a plain Object and is cast below.
      Object localObject = this.ref.invoke(this, $method_setVariables_229, new Object[] { paramList, paramString }, -4292988825219160256L);
      // A reply of another type raises ClassCastException, which the RuntimeException clause
      // passes on unchanged. A null reply casts to null and is returned as null.
      return (List)localObject; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * Returns the MetadataInterface produced by the server's startTransaction. The cast follows the
   * same rules as setVariables: null passes through, and a wrong type throws ClassCastException.
   */
  public MetadataInterface startTransaction()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_startTransaction_230, null, -689457942801763159L);
      return (MetadataInterface)localObject; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * Declares no ServiceException, so there is no clause for it. Any checked failure other than
   * RemoteException is wrapped.
   */
  public byte[] toByteArray()
    throws RemoteException
  {
    try
    {
      // The bytes arrive as an Object and are cast to byte[]. A null reply is returned as null.
      Object localObject = this.ref.invoke(this, $method_toByteArray_231, null, 8118768722891900725L);
      return (byte[])localObject; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    }
    catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * Declares only RemoteException. A ServiceException thrown by the server's transactionEvent
   * reaches the caller as UnexpectedException.
   */
  public void transactionEvent(MetadataInterface paramMetadataInterface)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_transactionEvent_232, new Object[] { paramMetadataInterface }, 8887735454357848532L);
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException)
    {
      throw localRemoteException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * Forwards uncheckout with no arguments. Errors follow the usual order: unchecked,
   * RemoteException, ServiceException, then wrapped.
   */
  public void uncheckout()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_uncheckout_233, null, -5716341387863267811L);
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void update()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_update_234, null, 1280084423979775606L);
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  /**
   * The property bag is marshalled whole, so everything it holds must be serializable or remote,
   * or the call fails as a RemoteException.
   */
  public void updateFromBag(PropertyBagInterface paramPropertyBagInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_updateFromBag_235, new Object[] { paramPropertyBagInterface }, 662849026219986492L);
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
  
  public void version()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_version_236, null, 8832550225779068552L);
      return; } catch (RuntimeException localRuntimeException) { throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException)
    {
      throw localServiceException; } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
}
