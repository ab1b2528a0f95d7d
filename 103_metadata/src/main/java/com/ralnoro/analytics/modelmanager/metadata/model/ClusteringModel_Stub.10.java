package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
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
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Remote stub for clustering models. Holds the remote method handles and the
 * forwarding methods that set properties, manage transactions, update, version
 * and verify the model on the remote object.
 */
public final class ClusteringModel_Stub extends RemoteStub
      implements ClusteringModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
   /**
    * Each handle must name the remote interface method with the same name and parameter types as
    * the stub method that uses it. ref.invoke reads the declared parameter and return types from
    * it to marshal arguments and unmarshal the result.
    */
   private static java.lang.reflect.Method $method_setGeneralProperties_274;
   private static java.lang.reflect.Method $method_setGroups_275;
   private static java.lang.reflect.Method $method_setIndicatorDefined_276;
   private static java.lang.reflect.Method $method_setKeywords_277;
   private static java.lang.reflect.Method $method_setMMAttribute_278;
   private static java.lang.reflect.Method $method_setMMAttributes_279;
   private static java.lang.reflect.Method $method_setMMUserAttributes_280;
   private static java.lang.reflect.Method $method_setModelAlgorithm_281;
   private static java.lang.reflect.Method $method_setModelCreateBy_282;
   private static java.lang.reflect.Method $method_setModelCreateDate_283;
   private static java.lang.reflect.Method $method_setModelFunction_284;
   private static java.lang.reflect.Method $method_setModelProjectVarMap_285;
   private static java.lang.reflect.Method $method_setModelTool_286;
   private static java.lang.reflect.Method $method_setName_287;
   private static java.lang.reflect.Method $method_setNoteTextStores_288;
   private static java.lang.reflect.Method $method_setObjectProperties_289;
   private static java.lang.reflect.Method $method_setOwner_290;
   private static java.lang.reflect.Method $method_setPermission_291;
   private static java.lang.reflect.Method $method_setPrimaryPropertyGroup_292;
   private static java.lang.reflect.Method $method_setPrompt_293;
   private static java.lang.reflect.Method $method_setPrompts_294;
   private static java.lang.reflect.Method $method_setProperties_295;
   private static java.lang.reflect.Method $method_setPublishedDate_296;
   private static java.lang.reflect.Method $method_setRemarksList_297;
   private static java.lang.reflect.Method $method_setRepository_298;
   private static java.lang.reflect.Method $method_setScorecode_299;
   private static java.lang.reflect.Method $method_setUserProperties_300;
   private static java.lang.reflect.Method $method_setUsingPrototype_301;
   private static java.lang.reflect.Method $method_setVariables_302;
   private static java.lang.reflect.Method $method_startTransaction_303;
   private static java.lang.reflect.Method $method_toByteArray_304;
   private static java.lang.reflect.Method $method_transactionEvent_305;
   private static java.lang.reflect.Method $method_uncheckout_306;
   private static java.lang.reflect.Method $method_update_307;
   private static java.lang.reflect.Method $method_updateFromBag_308;
   private static java.lang.reflect.Method $method_validateModelForProject_309;
   private static java.lang.reflect.Method $method_verifyModelInputVar_310;
   private static java.lang.reflect.Method $method_verifyModelMapping_311;
   private static java.lang.reflect.Method $method_verifyModelOutput_312;
   private static java.lang.reflect.Method $method_version_313;
   
   
   /**
    * Forwards the map to the remote object. This stub keeps no local copy, so later reads of these
    * properties also go to the server.
    */
   public void setGeneralProperties(Map generalProperties)
      throws ServiceException, RemoteException
   {
      try
      {
         // The long literal is the RMI method hash that the server uses to pick the target method.
         // It must match the hash of the interface method's signature, so changing a parameter
         // type or the method name without regenerating it makes the call fail on the server.
         ref.invoke(this, $method_setGeneralProperties_274, new Object[] {
      generalProperties }, -2076829255794239846L);
         
      }
      catch(RuntimeException exception)
      {
         
         // Unchecked exceptions, whether raised locally or thrown by the remote method, are caught
         // first so they propagate unchanged. If this clause were missing, the final catch-all
         // clause would wrap them.
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         // RemoteException must be caught before the catch-all clause, which would otherwise wrap
         // it in a second RemoteException.
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         // ServiceException is declared by this method, so it is passed to the caller as is.
         // Because it follows the RuntimeException clause and still compiles, it is not a
         // RuntimeException subclass.
         throw exception;
      }
      catch(Exception exception)
      {
         // Any other checked exception cannot be declared here. UnexpectedException is a
         // RemoteException, so callers still only need to handle the declared types. This clause
         // has to stay last, since Java requires the narrower catch clauses to come before
         // Exception.
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   public void setGroups(List groups)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setGroups_275, new Object[] {
      groups }, -9212897321217132214L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   public void setIndicatorDefined(String indicatorDefined)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setIndicatorDefined_276, new Object[] {
      indicatorDefined }, -7479003955409908987L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   public void setKeywords(List keywords)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setKeywords_277, new Object[] {
      keywords }, -1309350114524522354L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   public void setMMAttribute(String attributeName, String attributeValue)
      throws ServiceException, RemoteException
   {
      try
      {
         // The name and value go in the argument array in declaration order, name first. The
         // server binds them by position.
         ref.invoke(this, $method_setMMAttribute_278, new Object[] {
      attributeName,attributeValue }, 1997335002187127042L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   public void setMMAttributes(Map attributes)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setMMAttributes_279, new Object[] {
      attributes }, -3453512166758049412L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   public void setMMUserAttributes(Map userAttributes)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setMMUserAttributes_280, new Object[] {
      userAttributes }, -6103154828678073158L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   public void setModelAlgorithm(String algorithm)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setModelAlgorithm_281, new Object[] {
      algorithm }, -7458125299325738408L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   public void setModelCreateBy(String createBy)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setModelCreateBy_282, new Object[] {
      createBy }, -20804226155907653L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   /**
    * The Date is marshalled as an argument, so later changes to the caller's Date object are not
    * seen by the server.
    */
   public void setModelCreateDate(Date createDate)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setModelCreateDate_283, new Object[] {
      createDate }, 1023983005910071840L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   public void setModelFunction(String function)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setModelFunction_284, new Object[] {
      function }, -808264258430679601L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   /**
    * The map is sent whole in a single remote call. Whether it replaces or merges with existing
    * entries is decided by the server object.
    */
   public void setModelProjectVarMap(Map projectVarMap)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setModelProjectVarMap_285, new Object[] {
      projectVarMap }, 3578100104315615462L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   public void setModelTool(String tool)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setModelTool_286, new Object[] {
      tool }, 835629781681201917L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   /**
    * setName declares only RemoteException. This is unlike the other setters here, so the clause
    * set below differs from them.
    */
   public void setName(String name)
      throws RemoteException
   {
      try
      {
         ref.invoke(this, $method_setName_287, new Object[] {
      name }, 1344297395548290975L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         // There is no ServiceException clause in setName. A ServiceException, or any other
         // checked exception from the server, reaches the caller wrapped in UnexpectedException.
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   public void setNoteTextStores(List noteTextStores)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setNoteTextStores_288, new Object[] {
      noteTextStores }, 8599850527674908811L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   public void setObjectProperties(List objectProperties)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setObjectProperties_289, new Object[] {
      objectProperties }, 1537039905971296981L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   public void setOwner(String owner)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setOwner_290, new Object[] {
      owner }, -5252102759142200383L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   public void setPermission(IdentityInterface identity, PermissionInterface permission)
      throws ServiceException, RemoteException
   {
      try
      {
         // The identity comes first, then the permission, matching the interface method's
         // parameter order.
         ref.invoke(this, $method_setPermission_291, new Object[] {
      identity,permission }, 3407969378909405818L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   public void setPrimaryPropertyGroup(PropertyGroupInterface primaryPropertyGroup)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setPrimaryPropertyGroup_292, new Object[] {
      primaryPropertyGroup }, 6416565585152718577L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   public void setPrompt(BaseOMRPromptInterface prompt)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setPrompt_293, new Object[] {
      prompt }, -3546965409003434592L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   public void setPrompts(List prompts)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setPrompts_294, new Object[] {
      prompts }, -2684518266735598211L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   /**
    * The throws clause lists RemoteException before ServiceException, unlike the other setters.
    * The order of declared exceptions does not matter, and the catch clauses follow the same
    * pattern as elsewhere.
    */
   public void setProperties(Map properties)
      throws RemoteException, ServiceException
   {
      try
      {
         ref.invoke(this, $method_setProperties_295, new Object[] {
      properties }, -4406590306618415332L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   /**
    * The Date is marshalled as an argument, so later changes to the caller's Date object are not
    * seen by the server.
    */
   public void setPublishedDate(Date publishedDate)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setPublishedDate_296, new Object[] {
      publishedDate }, 2217682910737367650L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   public void setRemarksList(List remarksList)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setRemarksList_297, new Object[] {
      remarksList }, 3751382643998809091L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   /**
    * IllegalStateException is unchecked, so listing it adds no clause of its own. It passes
    * through the RuntimeException clause unchanged.
    */
   public void setRepository(RepositoryInterface repository)
      throws IllegalStateException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setRepository_298, new Object[] {
      repository }, -590793409437549854L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         // As in setName, only RemoteException is declared. Every other checked exception from the
         // server arrives wrapped here.
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   public void setScorecode(String scorecode)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setScorecode_299, new Object[] {
      scorecode }, 3309530902329721816L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   public void setUserProperties(Map userProperties)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setUserProperties_300, new Object[] {
      userProperties }, -2239297007928827940L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   /**
    * The prototype is marshalled as the single argument. The server determines how it is used.
    */
   public void setUsingPrototype(MetadataInterface prototype)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setUsingPrototype_301, new Object[] {
      prototype }, -8365965686737243589L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   public List setVariables(List variables, String kind)
      throws ServiceException, RemoteException
   {
      try
      {
         // The list and the kind string are sent in parameter order. The returned list is the only
         // output of this call.
         Object $result = ref.invoke(this, $method_setVariables_302, new Object[] {
      variables,kind }, -4292988825219160256L);
         // The result is unmarshalled on this side, so the list handed back is a separate object
         // from the list passed in. Changes the server made to its own copy of the argument show
         // up here only through this return value.
         return ((List)$result);
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   /**
    * Returns whatever object the server produces for the transaction. It goes through the same
    * marshalling as every other return value in this stub.
    */
   public MetadataInterface startTransaction()
      throws ServiceException, RemoteException
   {
      try
      {
         // Methods without parameters pass null instead of an empty argument array. The hash alone
         // identifies the operation.
         Object $result = ref.invoke(this, $method_startTransaction_303, null, -689457942801763159L);
         // The cast relies on the remote method returning a MetadataInterface or null. Any other
         // type raises ClassCastException, which the RuntimeException clause rethrows unchanged.
         return ((MetadataInterface)$result);
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   /**
    * toByteArray declares only RemoteException. Checked failures other than RemoteException come
    * back as UnexpectedException.
    */
   public byte[] toByteArray()
      throws RemoteException
   {
      try
      {
         // The byte array is unmarshalled from the reply, so it is never the array held by the
         // server object.
         Object $result = ref.invoke(this, $method_toByteArray_304, null, 8118768722891900725L);
         return ((byte[])$result);
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   /**
    * transactionEvent also declares only RemoteException, so checked server exceptions are wrapped
    * rather than rethrown as is.
    */
   public void transactionEvent(MetadataInterface transactionObject)
      throws RemoteException
   {
      try
      {
         ref.invoke(this, $method_transactionEvent_305, new Object[] {
      transactionObject }, 8887735454357848532L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   public void uncheckout()
      throws ServiceException, RemoteException
   {
      try
      {
         // uncheckout takes no arguments, so null is passed as the argument array. It returns
         // nothing, so no result is read from ref.invoke.
         ref.invoke(this, $method_uncheckout_306, null, -5716341387863267811L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   public void update()
      throws ServiceException, RemoteException
   {
      try
      {
         // update takes no arguments, so null is passed as the argument array. A ServiceException
         // raised by the server during the update reaches the caller unwrapped.
         ref.invoke(this, $method_update_307, null, 1280084423979775606L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   public void updateFromBag(PropertyBagInterface bag)
      throws ServiceException, RemoteException
   {
      try
      {
         // The bag is marshalled as the single argument. The server applies it to its own object,
         // not to anything held by this stub.
         ref.invoke(this, $method_updateFromBag_308, new Object[] {
      bag }, 662849026219986492L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   /**
    * Returns the server's verdict for the given project. A failure to reach the server surfaces as
    * RemoteException, never as false.
    */
   public boolean validateModelForProject(ProjectInterface project)
      throws ServiceException, RemoteException
   {
      try
      {
         Object $result = ref.invoke(this, $method_validateModelForProject_309, new Object[] {
      project }, 1195319193485884770L);
         // For a primitive boolean return, ref.invoke hands back the boxed Boolean. It is unboxed
         // here, so the caller sees a plain true or false.
         return ((Boolean)$result).booleanValue();
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   /**
    * The array is marshalled as one argument. A null array is sent as null and is not replaced by
    * an empty array.
    */
   public boolean verifyModelInputVar(Variable[] inputVars)
      throws ServiceException, RemoteException
   {
      try
      {
         Object $result = ref.invoke(this, $method_verifyModelInputVar_310, new Object[] {
      inputVars }, 7966484684411519407L);
         // The value is unboxed from the Boolean returned by ref.invoke, as in
         // validateModelForProject.
         return ((Boolean)$result).booleanValue();
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   /**
    * Checks the map against the variable array on the server. Both are sent in one call, in
    * parameter order.
    */
   public boolean verifyModelMapping(Map modelProjectVarMap, Variable[] vars)
      throws ServiceException, RemoteException
   {
      try
      {
         Object $result = ref.invoke(this, $method_verifyModelMapping_311, new Object[] {
      modelProjectVarMap,vars }, 8457447379306813099L);
         // The argument array order must match the parameter order of the interface method: the
         // map first, then the variable array. Swapping them breaks unmarshalling on the server.
         return ((Boolean)$result).booleanValue();
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   /**
    * The array is marshalled as one argument. A false result comes from the server's check, while
    * transport failures throw RemoteException instead.
    */
   public boolean verifyModelOutput(Variable[] outputVars)
      throws ServiceException, RemoteException
   {
      try
      {
         Object $result = ref.invoke(this, $method_verifyModelOutput_312, new Object[] {
      outputVars }, 5962490190670396840L);
         // The value is unboxed from the Boolean returned by ref.invoke.
         return ((Boolean)$result).booleanValue();
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
   public void version()
      throws ServiceException, RemoteException
   {
      try
      {
         // version takes no arguments and returns nothing. Server-side ServiceException passes
         // through unchanged, like in update.
         ref.invoke(this, $method_version_313, null, 8832550225779068552L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
   
}
