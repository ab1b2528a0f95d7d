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

// RMI stub: each method forwards its call through the remote reference and wraps
// undeclared checked exceptions.
public final class MilestoneAction_Stub extends RemoteStub implements MilestoneActionInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
   /**
    * Each static Method field below is the key handed to ref.invoke for one remote operation. The
    * field must stay paired with its own method, because the paired long constant names the same
    * operation to the server.
    */
   private static Method $method_setAttribute_223;
   private static Method $method_setAttributes_224;
   private static Method $method_setContentCreateDate_225;
   private static Method $method_setContentModifyDate_226;
   private static Method $method_setDeleted_227;
   private static Method $method_setDescription_228;
   private static Method $method_setDocuments_229;
   private static Method $method_setExtensions_230;
   private static Method $method_setFolderType_231;
   private static Method $method_setGUID_232;
   private static Method $method_setGeneralProperties_233;
   private static Method $method_setGroups_234;
   private static Method $method_setIndicatorDefined_235;
   private static Method $method_setKeywords_236;
   private static Method $method_setMMAttribute_237;
   private static Method $method_setMMAttributes_238;
   private static Method $method_setMMUserAttributes_239;
   private static Method $method_setName_240;
   private static Method $method_setNoteTextStores_241;
   private static Method $method_setObjectProperties_242;
   private static Method $method_setOwner_243;
   private static Method $method_setPermission_244;
   private static Method $method_setPrimaryPropertyGroup_245;
   private static Method $method_setPrompt_246;
   private static Method $method_setPrompts_247;
   private static Method $method_setProperties_248;
   private static Method $method_setRemarksList_249;
   private static Method $method_setRepository_250;
   private static Method $method_setUserProperties_251;
   private static Method $method_setUsingPrototype_252;
   private static Method $method_setVariables_253;
   private static Method $method_startTransaction_254;
   private static Method $method_toByteArray_255;
   private static Method $method_transactionEvent_256;
   private static Method $method_unapproveCompletion_257;
   private static Method $method_uncheckout_258;
   private static Method $method_update_259;
   private static Method $method_updateFromBag_260;
   private static Method $method_version_261;

   public void setAttribute(String name, String value) throws ServiceException, RemoteException {
      try {
         // The array order must match the remote method's parameter order, name first and then
         // value. Swapping them would send each string to the other parameter, with no error from
         // the type checker.
         Object[] args = new Object[]{name, value};
         // The long literal is the RMI method hash sent to the server to pick the operation. It
         // must match the hash of this exact signature (name plus parameter types), or the server
         // rejects the call. Changing the parameters means recomputing the hash, not editing the
         // number by hand.
         this.ref.invoke(this, $method_setAttribute_223, args, -2458388572954640062L);
      } catch (RuntimeException e) {
         // Unchecked exceptions are caught first so they reach the caller as they were thrown.
         // This includes a ClassCastException or NullPointerException raised inside the call.
         throw e;
      } catch (RemoteException e) {
         // A RemoteException covers transport and marshalling failures. It is rethrown unchanged
         // so callers can tell a failed call from a failure on the server side.
         throw e;
      } catch (ServiceException e) {
         // ServiceException is declared by this method, so it passes through as it is instead of
         // being wrapped below.
         throw e;
      } catch (Exception e) {
         // Any checked exception that is not declared here ends up wrapped. UnexpectedException is
         // a RemoteException, so the method still throws only what its signature names, and the
         // original exception stays reachable through getCause().
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setAttributes(Map attributes) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{attributes};
         this.ref.invoke(this, $method_setAttributes_224, args, 8200640145628384533L);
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

   public void setContentCreateDate(Date date) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{date};
         this.ref.invoke(this, $method_setContentCreateDate_225, args, -3026614709938785542L);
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

   public void setContentModifyDate(Date date) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{date};
         this.ref.invoke(this, $method_setContentModifyDate_226, args, -5147168707197780719L);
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

   public void setDeleted() throws RemoteException {
      try {
         // A method with no arguments passes a null parameter array rather than an empty one.
         // Callers add nothing, and the server receives no parameters.
         this.ref.invoke(this, $method_setDeleted_227, (Object[])null, -5004225688189518098L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         // This method declares only RemoteException. Any other checked exception coming back from
         // the call, a ServiceException included, is wrapped here rather than rethrown.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Unlike most setters here, setDescription declares no ServiceException. A checked exception
    * from the server therefore arrives as an UnexpectedException.
    */
   public void setDescription(String description) throws RemoteException {
      try {
         Object[] args = new Object[]{description};
         this.ref.invoke(this, $method_setDescription_228, args, 1187524813690193809L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setDocuments(List documents) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{documents};
         this.ref.invoke(this, $method_setDocuments_229, args, 4887713659993296414L);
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

   public void setExtensions(List extensions) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{extensions};
         this.ref.invoke(this, $method_setExtensions_230, args, -8569115626697169622L);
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

   public void setFolderType(String folderType) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{folderType};
         this.ref.invoke(this, $method_setFolderType_231, args, -7787676360753664499L);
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
    * IllegalStateException is unchecked. The throws clause only documents it, and at run time it
    * leaves through the RuntimeException clause, not through a clause of its own.
    */
   public void setGUID(String guid) throws IllegalStateException, RemoteException {
      try {
         Object[] args = new Object[]{guid};
         this.ref.invoke(this, $method_setGUID_232, args, -8022097097633271269L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setGeneralProperties(Map properties) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{properties};
         this.ref.invoke(this, $method_setGeneralProperties_233, args, -2076829255794239846L);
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
         Object[] args = new Object[]{groups};
         this.ref.invoke(this, $method_setGroups_234, args, -9212897321217132214L);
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
         Object[] args = new Object[]{indicator};
         this.ref.invoke(this, $method_setIndicatorDefined_235, args, -7479003955409908987L);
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
         Object[] args = new Object[]{keywords};
         this.ref.invoke(this, $method_setKeywords_236, args, -1309350114524522354L);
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

   public void setMMAttribute(String name, String value) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{name, value};
         this.ref.invoke(this, $method_setMMAttribute_237, args, 1997335002187127042L);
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
         Object[] args = new Object[]{attributes};
         this.ref.invoke(this, $method_setMMAttributes_238, args, -3453512166758049412L);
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
         Object[] args = new Object[]{attributes};
         this.ref.invoke(this, $method_setMMUserAttributes_239, args, -6103154828678073158L);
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
    * Like setDescription, setName has no ServiceException clause. Callers that expect a
    * ServiceException must unwrap an UnexpectedException instead.
    */
   public void setName(String name) throws RemoteException {
      try {
         Object[] args = new Object[]{name};
         this.ref.invoke(this, $method_setName_240, args, 1344297395548290975L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setNoteTextStores(List noteTextStores) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{noteTextStores};
         this.ref.invoke(this, $method_setNoteTextStores_241, args, 8599850527674908811L);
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
         Object[] args = new Object[]{properties};
         this.ref.invoke(this, $method_setObjectProperties_242, args, 1537039905971296981L);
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
         Object[] args = new Object[]{owner};
         this.ref.invoke(this, $method_setOwner_243, args, -5252102759142200383L);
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
    * Identity and permission travel together in one call and one array, in this order. The server
    * applies the pair as a single operation.
    */
   public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{identity, permission};
         this.ref.invoke(this, $method_setPermission_244, args, 3407969378909405818L);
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
         Object[] args = new Object[]{group};
         this.ref.invoke(this, $method_setPrimaryPropertyGroup_245, args, 6416565585152718577L);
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
         Object[] args = new Object[]{prompt};
         this.ref.invoke(this, $method_setPrompt_246, args, -3546965409003434592L);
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
         Object[] args = new Object[]{prompts};
         this.ref.invoke(this, $method_setPrompts_247, args, -2684518266735598211L);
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

   public void setProperties(Map properties) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{properties};
         this.ref.invoke(this, $method_setProperties_248, args, -4406590306618415332L);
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
         Object[] args = new Object[]{remarks};
         this.ref.invoke(this, $method_setRemarksList_249, args, 3751382643998809091L);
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
    * As with setGUID, IllegalStateException is declared but needs no catch of its own. It passes
    * through the RuntimeException clause untouched.
    */
   public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
      try {
         Object[] args = new Object[]{repository};
         this.ref.invoke(this, $method_setRepository_250, args, -590793409437549854L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setUserProperties(Map properties) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{properties};
         this.ref.invoke(this, $method_setUserProperties_251, args, -2239297007928827940L);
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
         Object[] args = new Object[]{prototype};
         this.ref.invoke(this, $method_setUsingPrototype_252, args, -8365965686737243589L);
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

   public List setVariables(List variables, String context) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{variables, context};
         // The result is whatever the server returned, after unmarshalling. A null reply stays
         // null through the cast below.
         Object result = this.ref.invoke(this, $method_setVariables_253, args, -4292988825219160256L);
         // If the server returned something other than a List, the cast throws ClassCastException.
         // That is a RuntimeException, so it reaches the caller through the first catch and is not
         // wrapped.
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

   public MetadataInterface startTransaction() throws ServiceException, RemoteException {
      try {
         // The returned object is cast to MetadataInterface. A mismatched reply fails here as a
         // ClassCastException, passed through unwrapped.
         Object result = this.ref.invoke(this, $method_startTransaction_254, (Object[])null, -689457942801763159L);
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

   public byte[] toByteArray() throws RemoteException {
      try {
         // The byte array arrives as a fresh copy produced by unmarshalling. Changing it does not
         // affect the server-side object.
         Object result = this.ref.invoke(this, $method_toByteArray_255, (Object[])null, 8118768722891900725L);
         return (byte[])result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void transactionEvent(MetadataInterface metadata) throws RemoteException {
      try {
         Object[] args = new Object[]{metadata};
         // The metadata argument is sent as a parameter of the call. Whether the server sees a
         // copy or a remote reference depends on its runtime type, not on this stub.
         this.ref.invoke(this, $method_transactionEvent_256, args, 8887735454357848532L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void unapproveCompletion(String value) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{value};
         this.ref.invoke(this, $method_unapproveCompletion_257, args, 456146339474016957L);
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

   public void uncheckout() throws ServiceException, RemoteException {
      try {
         // No arguments are sent, so a null parameter array is passed. ServiceException is
         // declared here and passes through unwrapped, unlike in setDeleted.
         this.ref.invoke(this, $method_uncheckout_258, (Object[])null, -5716341387863267811L);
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

   public void update() throws ServiceException, RemoteException {
      try {
         // update sends no arguments. Whatever state it acts on lives on the server, so setters
         // called earlier through this stub have already been applied remotely, one call each.
         this.ref.invoke(this, $method_update_259, (Object[])null, 1280084423979775606L);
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
    * The whole bag is marshalled as a single argument. Its contents are sent as they stand at the
    * moment of this call, and later changes to the local bag are not seen by the server.
    */
   public void updateFromBag(PropertyBagInterface bag) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{bag};
         this.ref.invoke(this, $method_updateFromBag_260, args, 662849026219986492L);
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

   public void version() throws ServiceException, RemoteException {
      try {
         // version, like update and uncheckout, passes a null parameter array. It returns nothing,
         // so a successful call is shown only by the absence of an exception.
         this.ref.invoke(this, $method_version_261, (Object[])null, 8832550225779068552L);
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
