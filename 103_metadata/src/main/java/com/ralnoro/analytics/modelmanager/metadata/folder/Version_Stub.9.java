package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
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
 * Client-side proxy for a remote Version object. Every method forwards its call through the
 * inherited remote reference and returns or rethrows whatever comes back. Because the class
 * implements all the listed interfaces, a caller can cast the stub to any of them without knowing
 * it is remote.
 */
public final class Version_Stub extends RemoteStub
  implements VersionInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
  /**
   * Each static Method identifies one remote operation to ref.invoke, alongside that call's hash
   * constant. The number in the field name only keeps the fields apart; it plays no part in
   * dispatch.
   */
  private static Method $method_setContentModifyDate_235;
  private static Method $method_setDeleted_236;
  private static Method $method_setDescription_237;
  private static Method $method_setDocuments_238;
  private static Method $method_setExtensions_239;
  private static Method $method_setFolderType_240;
  private static Method $method_setGUID_241;
  private static Method $method_setGeneralProperties_242;
  private static Method $method_setGroups_243;
  private static Method $method_setIndicatorDefined_244;
  private static Method $method_setKeywords_245;
  private static Method $method_setMMAttribute_246;
  private static Method $method_setMMAttributes_247;
  private static Method $method_setMMUserAttributes_248;
  private static Method $method_setName_249;
  private static Method $method_setNoteTextStores_250;
  private static Method $method_setObjectProperties_251;
  private static Method $method_setOwner_252;
  private static Method $method_setPermission_253;
  private static Method $method_setPrimaryPropertyGroup_254;
  private static Method $method_setPrompt_255;
  private static Method $method_setPrompts_256;
  private static Method $method_setProperties_257;
  private static Method $method_setRemarksList_258;
  private static Method $method_setRepository_259;
  private static Method $method_setStateToProduction_260;
  private static Method $method_setStateToRetired_261;
  private static Method $method_setStateToUnderDevelopment_262;
  private static Method $method_setTrainingDataDate_263;
  private static Method $method_setUserProperties_264;
  private static Method $method_setUsingPrototype_265;
  private static Method $method_setVariables_266;
  private static Method $method_startTransaction_267;
  private static Method $method_toByteArray_268;
  private static Method $method_transactionEvent_269;
  private static Method $method_uncheckout_270;
  private static Method $method_unfreeze_271;
  private static Method $method_unsetChampionModel_272;
  private static Method $method_update_273;
  private static Method $method_updateFromBag_274;
  private static Method $method_version_275;

  /**
   * Every forwarding method follows one pattern: pack the arguments into an Object array in
   * declared order, invoke with this method's Method and hash, then sort the exceptions so that
   * only the declared types escape.
   */
  public void setContentModifyDate(Date paramDate)
    throws ServiceException, RemoteException
  {
    try
    {
      // The long constant is the method hash the server uses to pick the target method. It is
      // derived from the method name and parameter types, so it must change whenever this
      // signature changes. If it does not match the server's hash, the call fails on the server
      // side instead of reaching the method.
      this.ref.invoke(this, $method_setContentModifyDate_235, new Object[] { paramDate }, -5147168707197780719L);
    }
    catch (RuntimeException localRuntimeException) {
      // RuntimeException is caught first so that unchecked failures, including ones raised on the
      // server and re-thrown here, reach the caller unchanged. Moving the catch-all Exception
      // clause above it would wrap them instead.
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      // A transport or remote-side RemoteException is passed through as is. It must be caught
      // before Exception, because it is itself a checked Exception.
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      // ServiceException is rethrown because this method declares it. It can sit after the
      // RemoteException clause only because the two types are unrelated; otherwise this clause
      // would be unreachable and would not compile.
      throw localServiceException;
    }
    catch (Exception localException)
    {
      // Any other checked exception is not allowed by the throws clause, so it is wrapped.
      // UnexpectedException is a RemoteException, which keeps the method within its declared
      // types.
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Declares only RemoteException, unlike most setters here. A ServiceException thrown on the
   * server therefore does not reach the caller as itself; it ends in the UnexpectedException
   * branch below.
   */
  public void setDeleted()
    throws RemoteException
  {
    try
    {
      // A method without parameters passes null instead of an empty array as its argument list.
      this.ref.invoke(this, $method_setDeleted_236, null, -5004225688189518098L);
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      // For this method, any checked exception other than RemoteException lands here,
      // ServiceException included.
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Like setDeleted, this declares only RemoteException, so a server-side ServiceException arrives
   * wrapped in UnexpectedException.
   */
  public void setDescription(String paramString)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setDescription_237, new Object[] { paramString }, 1187524813690193809L);
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setDocuments(List paramList)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setDocuments_238, new Object[] { paramList }, 4887713659993296414L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setExtensions(List paramList)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setExtensions_239, new Object[] { paramList }, -8569115626697169622L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setFolderType(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setFolderType_240, new Object[] { paramString }, -7787676360753664499L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * IllegalStateException is unchecked. Listing it changes nothing about the catches: it travels
   * through the RuntimeException clause like any other runtime failure.
   */
  public void setGUID(String paramString)
    throws IllegalStateException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setGUID_241, new Object[] { paramString }, -8022097097633271269L);
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setGeneralProperties(Map paramMap)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setGeneralProperties_242, new Object[] { paramMap }, -2076829255794239846L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setGroups(List paramList)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setGroups_243, new Object[] { paramList }, -9212897321217132214L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setIndicatorDefined(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setIndicatorDefined_244, new Object[] { paramString }, -7479003955409908987L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setKeywords(List paramList)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setKeywords_245, new Object[] { paramList }, -1309350114524522354L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setMMAttribute(String paramString1, String paramString2)
    throws ServiceException, RemoteException
  {
    try
    {
      // Two-argument calls keep the parameter order in the array. Swapping the two strings here
      // would silently swap them on the server, since both have the same type.
      this.ref.invoke(this, $method_setMMAttribute_246, new Object[] { paramString1, paramString2 }, 1997335002187127042L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setMMAttributes(Map paramMap)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setMMAttributes_247, new Object[] { paramMap }, -3453512166758049412L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setMMUserAttributes(Map paramMap)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setMMUserAttributes_248, new Object[] { paramMap }, -6103154828678073158L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Declares only RemoteException, so a ServiceException from the server arrives wrapped in
   * UnexpectedException.
   */
  public void setName(String paramString)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setName_249, new Object[] { paramString }, 1344297395548290975L);
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setNoteTextStores(List paramList)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setNoteTextStores_250, new Object[] { paramList }, 8599850527674908811L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setObjectProperties(List paramList)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setObjectProperties_251, new Object[] { paramList }, 1537039905971296981L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setOwner(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setOwner_252, new Object[] { paramString }, -5252102759142200383L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setPermission(IdentityInterface paramIdentityInterface, PermissionInterface paramPermissionInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      // The identity and the permission are sent as two separate array entries, in the order of
      // the parameters.
      this.ref.invoke(this, $method_setPermission_253, new Object[] { paramIdentityInterface, paramPermissionInterface }, 3407969378909405818L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setPrimaryPropertyGroup(PropertyGroupInterface paramPropertyGroupInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setPrimaryPropertyGroup_254, new Object[] { paramPropertyGroupInterface }, 6416565585152718577L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setPrompt(BaseOMRPromptInterface paramBaseOMRPromptInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setPrompt_255, new Object[] { paramBaseOMRPromptInterface }, -3546965409003434592L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setPrompts(List paramList)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setPrompts_256, new Object[] { paramList }, -2684518266735598211L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * The throws clause lists the two types in the opposite order from the other setters. Order in a
   * throws clause has no effect, and the catch order below stays the same as elsewhere.
   */
  public void setProperties(Map paramMap)
    throws RemoteException, ServiceException
  {
    try
    {
      this.ref.invoke(this, $method_setProperties_257, new Object[] { paramMap }, -4406590306618415332L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setRemarksList(List paramList)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setRemarksList_258, new Object[] { paramList }, 3751382643998809091L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * As with setGUID, IllegalStateException is unchecked and needs no catch clause of its own.
   */
  public void setRepository(RepositoryInterface paramRepositoryInterface)
    throws IllegalStateException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setRepository_259, new Object[] { paramRepositoryInterface }, -590793409437549854L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setStateToProduction()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setStateToProduction_260, null, 7675678259676546904L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setStateToRetired()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setStateToRetired_261, null, 1733402104031012330L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setStateToUnderDevelopment()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setStateToUnderDevelopment_262, null, 2152245456610920235L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setTrainingDataDate(Date paramDate)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setTrainingDataDate_263, new Object[] { paramDate }, -1610706010420618081L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setUserProperties(Map paramMap)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setUserProperties_264, new Object[] { paramMap }, -2239297007928827940L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void setUsingPrototype(MetadataInterface paramMetadataInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setUsingPrototype_265, new Object[] { paramMetadataInterface }, -8365965686737243589L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * One of the few forwarding calls that returns a value; the List the server sends back is
   * returned to the caller.
   */
  public List setVariables(List paramList, String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      // The remote result comes back as Object and is cast on the next line.
      Object localObject = this.ref.invoke(this, $method_setVariables_266, new Object[] { paramList, paramString }, -4292988825219160256L);
      // The cast is inside the try. If the server returns something other than a List, the
      // ClassCastException leaves through the RuntimeException clause, not as UnexpectedException.
      // A null result passes the cast and is returned as null.
      return (List)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public MetadataInterface startTransaction()
    throws ServiceException, RemoteException
  {
    try
    {
      // The returned MetadataInterface is whatever object the server sent back. The same cast
      // rules as in setVariables apply: a wrong type surfaces as ClassCastException, and null
      // passes through.
      Object localObject = this.ref.invoke(this, $method_startTransaction_267, null, -689457942801763159L);
      return (MetadataInterface)localObject;
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Declares only RemoteException, so apart from runtime failures, every failure the caller sees
   * is a RemoteException or its UnexpectedException subclass.
   */
  public byte[] toByteArray()
    throws RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_toByteArray_268, null, 8118768722891900725L);
      // A null result passes the array cast and reaches the caller as null. A non-array result
      // fails the cast inside the try and propagates as ClassCastException.
      return (byte[])localObject;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Declares only RemoteException, so a ServiceException raised on the server arrives wrapped in
   * UnexpectedException.
   */
  public void transactionEvent(MetadataInterface paramMetadataInterface)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_transactionEvent_269, new Object[] { paramMetadataInterface }, 8887735454357848532L);
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Takes no arguments, so it passes null as its argument list. Any ServiceException it throws is
   * declared and reaches the caller unwrapped.
   */
  public void uncheckout()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_uncheckout_270, null, -5716341387863267811L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void unfreeze()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_unfreeze_271, null, 1152390635507239510L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * The model argument is sent as the single array entry. This stub adds no check of its own for a
   * null model.
   */
  public void unsetChampionModel(AnalyticalModelInterface paramAnalyticalModelInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_unsetChampionModel_272, new Object[] { paramAnalyticalModelInterface }, 1204075700071275899L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void update()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_update_273, null, 1280084423979775606L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void updateFromBag(PropertyBagInterface paramPropertyBagInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      // The property bag is sent as the single argument. Any rejection of its contents comes back
      // as ServiceException or as a runtime exception from the server.
      this.ref.invoke(this, $method_updateFromBag_274, new Object[] { paramPropertyBagInterface }, 662849026219986492L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Takes no arguments, so it passes null as its argument list. Any ServiceException it throws is
   * declared and reaches the caller unwrapped.
   */
  public void version()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_version_275, null, 8832550225779068552L);
    }
    catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }
}
