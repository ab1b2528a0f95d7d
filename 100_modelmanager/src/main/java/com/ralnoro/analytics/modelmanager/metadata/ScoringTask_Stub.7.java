package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

// Generated RMI stub for the scoring task: each method forwards its call and
// arguments to the remote object through the stub's remote reference.
public final class ScoringTask_Stub extends RemoteStub
  implements ScoringTaskInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
  /**
   * Each Method field is the lookup key handed to ref.invoke by the matching wrapper below. A
   * wrapper must use its own field; pairing it with another method's field or hash would call the
   * wrong remote method.
   */
  private static Method $method_setDescription_234;
  private static Method $method_setDocuments_235;
  private static Method $method_setExtensions_236;
  private static Method $method_setFolderType_237;
  private static Method $method_setGUID_238;
  private static Method $method_setGeneralProperties_239;
  private static Method $method_setGroups_240;
  private static Method $method_setIndicatorDefined_241;
  private static Method $method_setInputDS_242;
  private static Method $method_setInputDataMap_243;
  private static Method $method_setKeywords_244;
  private static Method $method_setMMAttribute_245;
  private static Method $method_setMMAttributes_246;
  private static Method $method_setMMUserAttributes_247;
  private static Method $method_setModel_248;
  private static Method $method_setModels_249;
  private static Method $method_setName_250;
  private static Method $method_setObjectProperties_251;
  private static Method $method_setOutputDS_252;
  private static Method $method_setOutputDataMap_253;
  private static Method $method_setOwner_254;
  private static Method $method_setPermission_255;
  private static Method $method_setPostCode_256;
  private static Method $method_setPreCode_257;
  private static Method $method_setPrimaryPropertyGroup_258;
  private static Method $method_setPrompt_259;
  private static Method $method_setPrompts_260;
  private static Method $method_setProperties_261;
  private static Method $method_setRemarksList_262;
  private static Method $method_setRepository_263;
  private static Method $method_setUserProperties_264;
  private static Method $method_setUsingPrototype_265;
  private static Method $method_startTransaction_266;
  private static Method $method_toByteArray_267;
  private static Method $method_transactionEvent_268;
  private static Method $method_uncheckout_269;
  private static Method $method_update_270;
  private static Method $method_updateFromBag_271;
  private static Method $method_version_272;

  public void setDescription(String description)
    throws RemoteException
  {
    try
    {
      // The long argument is the method hash that RemoteRef.invoke sends so the server can pick
      // the target method. It has to equal the hash the server computes for
      // setDescription(String). If the signature changes, this value must change with it, or the
      // call fails on the server with an unrecognized method.
      ref.invoke(this, $method_setDescription_234, new Object[] { description }, 1187524813690193809L);
    }
    catch(RuntimeException e)
    {
      // RuntimeException has to be caught before the final Exception clause. Otherwise unchecked
      // errors raised on the server or by the call itself would be wrapped in UnexpectedException
      // instead of reaching the caller unchanged.
      throw e;
    }
    catch(RemoteException e)
    {
      // This clause lets RemoteException, including transport failures, pass through unchanged
      // before the generic Exception clause can wrap it.
      throw e;
    }
    catch(Exception e)
    {
      // Any checked exception that this method does not declare is wrapped in UnexpectedException.
      // That class is a RemoteException, so callers only ever see the exceptions named in the
      // throws clause. The original exception stays reachable as the cause.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setDocuments(List documents)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setDocuments_235, new Object[] { documents }, 4887713659993296414L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      // ServiceException is declared by setDocuments, so it is rethrown as is. Every wrapper with
      // ServiceException in its throws clause repeats this clause. A wrapper without it lets the
      // final clause wrap that exception.
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setExtensions(List extensions)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setExtensions_236, new Object[] { extensions }, -8569115626697169622L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setFolderType(String folderType)
    throws ServiceException, RemoteException
  {
    try
    {
      // The folder type string is forwarded unchanged. This wrapper adds no validation, so empty
      // or null values reach the server as given.
      ref.invoke(this, $method_setFolderType_237, new Object[] { folderType }, -7787676360753664499L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * IllegalStateException is unchecked, so the RuntimeException clause already passes it through.
   * Listing it in the throws clause adds no extra catch.
   */
  public void setGUID(String guid)
    throws IllegalStateException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setGUID_238, new Object[] { guid }, -8022097097633271269L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setGeneralProperties(Map generalProperties)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setGeneralProperties_239, new Object[] { generalProperties }, -2076829255794239846L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setGroups(List groups)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setGroups_240, new Object[] { groups }, -9212897321217132214L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setIndicatorDefined(String indicatorDefined)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setIndicatorDefined_241, new Object[] { indicatorDefined }, -7479003955409908987L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setInputDS(SASLibraryInterface libref, PhysicalTableInterface table)
    throws ServiceException, RemoteException
  {
    try
    {
      // Arguments go in declaration order, library reference first and table second. The server
      // binds them by position, so swapping them would silently pass each value into the other's
      // parameter.
      ref.invoke(this, $method_setInputDS_242, new Object[] { libref, table }, -2128262524048777894L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setInputDataMap(List keys, List values)
    throws ServiceException, RemoteException
  {
    try
    {
      // The key list and the value list travel as two separate arguments, in that order. This
      // wrapper does not check that they have equal length or that either is non-null. Any such
      // rule is enforced only where the call lands.
      ref.invoke(this, $method_setInputDataMap_243, new Object[] { keys, values }, 4882143241810891320L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setKeywords(List keywords)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setKeywords_244, new Object[] { keywords }, -1309350114524522354L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setMMAttribute(String name, String value)
    throws ServiceException, RemoteException
  {
    try
    {
      // The name and the value are passed as two positional arguments. Reversing them would store
      // the value under the wrong name without any error from this wrapper.
      ref.invoke(this, $method_setMMAttribute_245, new Object[] { name, value }, 1997335002187127042L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setMMAttributes(Map attributes)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setMMAttributes_246, new Object[] { attributes }, -3453512166758049412L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setMMUserAttributes(Map userAttributes)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setMMUserAttributes_247, new Object[] { userAttributes }, -6103154828678073158L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setModel(AnalyticalModelInterface model)
    throws ServiceException, RemoteException
  {
    try
    {
      // The model is forwarded as the single argument with no local check. Null or invalid values
      // are left for the server to reject.
      ref.invoke(this, $method_setModel_248, new Object[] { model }, 4178210788174505918L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setModels(List models)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setModels_249, new Object[] { models }, -7334533914420909872L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setName(String name)
    throws RemoteException
  {
    try
    {
      // setName declares only RemoteException. A checked ServiceException coming back from the
      // server would therefore arrive wrapped in UnexpectedException.
      ref.invoke(this, $method_setName_250, new Object[] { name }, 1344297395548290975L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setObjectProperties(List objectProperties)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setObjectProperties_251, new Object[] { objectProperties }, 1537039905971296981L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setOutputDS(SASLibraryInterface libref, PhysicalTableInterface table)
    throws ServiceException, RemoteException
  {
    try
    {
      // The order matters here as in setInputDS. Reversing libref and table would hand each value
      // to the other parameter.
      ref.invoke(this, $method_setOutputDS_252, new Object[] { libref, table }, 3965434312592081005L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setOutputDataMap(List keys, List values)
    throws ServiceException, RemoteException
  {
    try
    {
      // As in setInputDataMap, keys come first and values second, and neither list is checked
      // here.
      ref.invoke(this, $method_setOutputDataMap_253, new Object[] { keys, values }, 6043262949707300262L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setOwner(String owner)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setOwner_254, new Object[] { owner }, -5252102759142200383L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setPermission(IdentityInterface identity, PermissionInterface permission)
    throws ServiceException, RemoteException
  {
    try
    {
      // Identity is passed first and permission second, matching the declared parameter order the
      // server binds against.
      ref.invoke(this, $method_setPermission_255, new Object[] { identity, permission }, 3407969378909405818L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setPostCode(String postCode)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setPostCode_256, new Object[] { postCode }, 8995275100194631079L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setPreCode(String preCode)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setPreCode_257, new Object[] { preCode }, 1564018941079914353L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setPrimaryPropertyGroup(PropertyGroupInterface propertyGroup)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setPrimaryPropertyGroup_258, new Object[] { propertyGroup }, 6416565585152718577L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setPrompt(BaseOMRPromptInterface prompt)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setPrompt_259, new Object[] { prompt }, -3546965409003434592L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setPrompts(List prompts)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setPrompts_260, new Object[] { prompts }, -2684518266735598211L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setProperties(Map properties)
    throws RemoteException, ServiceException
  {
    try
    {
      // setProperties lists RemoteException before ServiceException in its throws clause. The
      // catch clauses do not depend on that order, because neither exception type extends the
      // other.
      ref.invoke(this, $method_setProperties_261, new Object[] { properties }, -4406590306618415332L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setRemarksList(List remarksList)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setRemarksList_262, new Object[] { remarksList }, 3751382643998809091L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * As in setGUID, the declared IllegalStateException arrives through the RuntimeException clause.
   * Only RemoteException is a checked exception here.
   */
  public void setRepository(RepositoryInterface repository)
    throws IllegalStateException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setRepository_263, new Object[] { repository }, -590793409437549854L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setUserProperties(Map userProperties)
    throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_setUserProperties_264, new Object[] { userProperties }, -2239297007928827940L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setUsingPrototype(MetadataInterface mdObject)
    throws ServiceException, RemoteException
  {
    try
    {
      // The prototype object is sent as the only argument. A null prototype is passed through to
      // the server without any check here.
      ref.invoke(this, $method_setUsingPrototype_265, new Object[] { mdObject }, -8365965686737243589L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public MetadataInterface startTransaction()
    throws ServiceException, RemoteException
  {
    try
    {
      // For a method with no parameters, null is passed instead of an empty array. The server
      // treats that as a call with no arguments.
      Object $result = ref.invoke(this, $method_startTransaction_266, null, -689457942801763159L);

      // The cast sits inside the try block, so a result of the wrong type raises
      // ClassCastException. The RuntimeException clause rethrows that unwrapped. A null result
      // passes the cast and is returned as null.
      return (MetadataInterface)$result;
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public byte[] toByteArray()
    throws RemoteException
  {
    // toByteArray declares only RemoteException. Any other checked exception from the call reaches
    // the caller wrapped in UnexpectedException.
    try
    {
      Object $result = ref.invoke(this, $method_toByteArray_267, null, 8118768722891900725L);

      // As in startTransaction, a null result is returned as null, and a non-array result surfaces
      // as ClassCastException.
      return (byte[])$result;
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void transactionEvent(MetadataInterface metadata)
    throws RemoteException
  {
    try
    {
      // The result of invoke is discarded because transactionEvent returns void. Only an exception
      // tells the caller that the remote call failed.
      ref.invoke(this, $method_transactionEvent_268, new Object[] { metadata }, 8887735454357848532L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void uncheckout()
    throws ServiceException, RemoteException
  {
    try
    {
      // uncheckout takes no arguments, so null is sent for the parameter array. Its failures
      // arrive as ServiceException or RemoteException.
      ref.invoke(this, $method_uncheckout_269, null, -5716341387863267811L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void update()
    throws ServiceException, RemoteException
  {
    try
    {
      // update takes no arguments and sends null for the parameter array. A ServiceException from
      // the server is rethrown unchanged.
      ref.invoke(this, $method_update_270, null, 1280084423979775606L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void updateFromBag(PropertyBagInterface propertyBagInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      // The property bag is sent as the single argument. Whatever the server does with it happens
      // on its side of the call.
      ref.invoke(this, $method_updateFromBag_271, new Object[] { propertyBagInterface }, 662849026219986492L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void version()
    throws ServiceException, RemoteException
  {
    try
    {
      // version takes no arguments and returns nothing. The only outcome the caller can observe is
      // normal return or one of the rethrown exceptions.
      ref.invoke(this, $method_version_272, null, 8832550225779068552L);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(RemoteException e)
    {
      throw e;
    }
    catch(ServiceException e)
    {
      throw e;
    }
    catch(Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
}
