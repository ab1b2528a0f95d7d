package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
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
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote project object. Every method forwards its call through the
 * inherited remote reference and returns the server's result, so no project state is kept here.
 * Adding a method to any implemented interface needs a matching Method field and forwarding method
 * here, or callers get no remote behaviour for it.
 */
public final class Project_Stub extends RemoteStub implements ProjectInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
   /**
    * Each field must hold the interface Method that matches its forwarding call before any call is
    * made. The long passed next to it must be that method's RMI hash. A signature change on the
    * server side changes the hash and breaks the pairing.
    */
   private static Method $method_setGeneralProperties_256;
   private static Method $method_setGroups_257;
   private static Method $method_setIndicatorDefined_258;
   private static Method $method_setKeywords_259;
   private static Method $method_setMMAttribute_260;
   private static Method $method_setMMAttributes_261;
   private static Method $method_setMMUserAttributes_262;
   private static Method $method_setMetadataLocked_263;
   private static Method $method_setName_264;
   private static Method $method_setNoteTextStores_265;
   private static Method $method_setObjectProperties_266;
   private static Method $method_setOwner_267;
   private static Method $method_setPermission_268;
   private static Method $method_setPrimaryPropertyGroup_269;
   private static Method $method_setProjectRoleMap_270;
   private static Method $method_setPrompt_271;
   private static Method $method_setPrompts_272;
   private static Method $method_setProperties_273;
   private static Method $method_setPurpose_274;
   private static Method $method_setRemarksList_275;
   private static Method $method_setRepository_276;
   private static Method $method_setSegmentCondition_277;
   private static Method $method_setStateToActive_278;
   private static Method $method_setStateToInctive_279;
   private static Method $method_setStateToRetired_280;
   private static Method $method_setUserProperties_281;
   private static Method $method_setUsingPrototype_282;
   private static Method $method_setVariables_283;
   private static Method $method_startTransaction_284;
   private static Method $method_toByteArray_285;
   private static Method $method_transactionEvent_286;
   private static Method $method_uncheckout_287;
   private static Method $method_unsetChallengerModels_288;
   private static Method $method_unsetDefaultScoringVersion_289;
   private static Method $method_update_290;
   private static Method $method_updateFromBag_291;
   private static Method $method_updateProjectDefinition_292;
   private static Method $method_version_293;

   /**
    * Forwards the map to the remote object. Replacing the map afterwards does not affect the call,
    * but the server sees whatever the map held when the call was serialized.
    */
   public void setGeneralProperties(Map properties) throws ServiceException, RemoteException {
      // The catch order matters. RuntimeException, RemoteException and declared checked exceptions
      // are rethrown unchanged. Any other checked exception from invoke is wrapped in
      // UnexpectedException, because it is not in this method's throws list. A broader clause
      // placed first would wrap exceptions callers expect to catch directly.
      try {
         // The final argument identifies the remote method to the server. It must stay paired with
         // this Method field.
         this.ref.invoke(this, $method_setGeneralProperties_256, new Object[]{properties}, -2076829255794239846L);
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

   public void setGroups(List groups) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setGroups_257, new Object[]{groups}, -9212897321217132214L);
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

   public void setIndicatorDefined(String indicator) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setIndicatorDefined_258, new Object[]{indicator}, -7479003955409908987L);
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

   public void setKeywords(List keywords) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setKeywords_259, new Object[]{keywords}, -1309350114524522354L);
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
    * Both values travel in one argument array, in the order the remote method declares them.
    * Swapping them would silently set the wrong attribute.
    */
   public void setMMAttribute(String name, String value) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setMMAttribute_260, new Object[]{name, value}, 1997335002187127042L);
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

   public void setMMAttributes(Map attributes) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setMMAttributes_261, new Object[]{attributes}, -3453512166758049412L);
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

   public void setMMUserAttributes(Map attributes) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setMMUserAttributes_262, new Object[]{attributes}, -6103154828678073158L);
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
    * The argument array holds only objects, so the primitive flag is boxed to the shared Boolean
    * constants before sending.
    */
   public void setMetadataLocked(boolean locked) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setMetadataLocked_263, new Object[]{locked?Boolean.TRUE:Boolean.FALSE}, 7905341895341957361L);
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
    * This method declares no ServiceException, so it has no clause for one. A ServiceException
    * raised remotely would reach the caller wrapped in UnexpectedException.
    */
   public void setName(String name) throws RemoteException {
      // The call goes to the server, so the remote name changes immediately. No later update call
      // is made from here.
      try {
         this.ref.invoke(this, $method_setName_264, new Object[]{name}, 1344297395548290975L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setNoteTextStores(List textStores) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setNoteTextStores_265, new Object[]{textStores}, 8599850527674908811L);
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

   public void setObjectProperties(List properties) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setObjectProperties_266, new Object[]{properties}, 1537039905971296981L);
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

   public void setOwner(String owner) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setOwner_267, new Object[]{owner}, -5252102759142200383L);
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
    * The identity and permission are sent together in one call, so the server receives them as a
    * pair.
    */
   public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setPermission_268, new Object[]{identity, permission}, 3407969378909405818L);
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

   public void setPrimaryPropertyGroup(PropertyGroupInterface group) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setPrimaryPropertyGroup_269, new Object[]{group}, 6416565585152718577L);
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

   public void setProjectRoleMap(Map roleMap) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setProjectRoleMap_270, new Object[]{roleMap}, 2980939894426141241L);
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

   public void setPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setPrompt_271, new Object[]{prompt}, -3546965409003434592L);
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

   public void setPrompts(List prompts) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setPrompts_272, new Object[]{prompts}, -2684518266735598211L);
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

   public void setProperties(Map properties) throws RemoteException, ServiceException {
      try {
         this.ref.invoke(this, $method_setProperties_273, new Object[]{properties}, -4406590306618415332L);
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

   public void setPurpose(String purpose) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setPurpose_274, new Object[]{purpose}, -5668954210316799468L);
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

   public void setRemarksList(List remarks) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setRemarksList_275, new Object[]{remarks}, 3751382643998809091L);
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
    * IllegalStateException is unchecked, so the RuntimeException clause passes it through
    * unwrapped. Only RemoteException is otherwise declared.
    */
   public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
      try {
         this.ref.invoke(this, $method_setRepository_276, new Object[]{repository}, -590793409437549854L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Like setName, only RemoteException is declared. Any checked server exception other than
    * RemoteException arrives as UnexpectedException.
    */
   public void setSegmentCondition(String condition) throws RemoteException {
      try {
         this.ref.invoke(this, $method_setSegmentCondition_277, new Object[]{condition}, 8933302893321689651L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No-argument calls pass a null array instead of an empty one. The method hash alone selects
    * the operation.
    */
   public void setStateToActive() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setStateToActive_278, (Object[])null, 3147334765331785621L);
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
    * The name is spelled as the remote interface declares it. The stub name must match the
    * interface method or the class will not compile against it.
    */
   public void setStateToInctive() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setStateToInctive_279, (Object[])null, 4411559811582976944L);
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

   public void setStateToRetired() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setStateToRetired_280, (Object[])null, 1733402104031012330L);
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

   public void setUserProperties(Map properties) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setUserProperties_281, new Object[]{properties}, -2239297007928827940L);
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

   public void setUsingPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setUsingPrototype_282, new Object[]{prototype}, -8365965686737243589L);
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
    * Sends the list and the type string in this order. The list returned by the server comes back
    * as a deserialized copy, so changing it does not touch server state.
    */
   public List setVariables(List variables, String type) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_setVariables_283, new Object[]{variables, type}, -4292988825219160256L);
         // If the server returns a non-List, the cast throws ClassCastException. The
         // RuntimeException clause rethrows it unwrapped.
         return (List)result;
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
    * Returns whatever MetadataInterface the server hands back. For a remote object this is
    * normally another stub, not this instance.
    */
   public MetadataInterface startTransaction() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_startTransaction_284, (Object[])null, -689457942801763159L);
         return (MetadataInterface)result;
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
    * The byte array comes back by value. Changing it on the client has no effect on the server.
    */
   public byte[] toByteArray() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_toByteArray_285, (Object[])null, 8118768722891900725L);
         return (byte[])result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Only RemoteException is declared, so a checked failure raised by the server is wrapped in
    * UnexpectedException.
    */
   public void transactionEvent(MetadataInterface metadata) throws RemoteException {
      try {
         this.ref.invoke(this, $method_transactionEvent_286, new Object[]{metadata}, 8887735454357848532L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void uncheckout() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_uncheckout_287, (Object[])null, -5716341387863267811L);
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

   public void unsetChallengerModels(List models) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_unsetChallengerModels_288, new Object[]{models}, 8822662985781025701L);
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

   public void unsetDefaultScoringVersion(VersionInterface version) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_unsetDefaultScoringVersion_289, new Object[]{version}, 1186492654604137993L);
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
    * Takes no arguments. Changes already sent by the setter calls are applied on the server;
    * nothing is batched on this side.
    */
   public void update() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_update_290, (Object[])null, 1280084423979775606L);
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

   public void updateFromBag(PropertyBagInterface bag) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_updateFromBag_291, new Object[]{bag}, 662849026219986492L);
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
    * The three arguments are sent positionally. The two lists must be passed in the order the
    * remote method expects, since both have the same type and a swap would not be caught at
    * compile time.
    */
   public void updateProjectDefinition(Map definition, List firstList, List secondList) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_updateProjectDefinition_292, new Object[]{definition, firstList, secondList}, 7894472110893505874L);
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
    * Takes no arguments and returns nothing. Any result is visible only through later calls on the
    * remote object.
    */
   public void version() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_version_293, (Object[])null, 8832550225779068552L);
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
