package com.ralnoro.analytics.modelmanager.metadata.report;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.List;

// Remote-call stub that forwards calls on the reporting task and its folder and metadata interfaces
// to the server through the inherited remote reference "ref"; each Method field holds the remote
// method that the matching stub method invokes.
public final class ReportingTask_Stub extends RemoteStub implements ReportingTaskInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
   /**
    * Each field must hold the interface Method whose signature produced the hash passed alongside
    * it in the matching stub method. A field that was never set reaches ref.invoke as null.
    */
   private static Method $method_getVersion_165;
   private static Method $method_hasDuplicate_166;
   private static Method $method_hasDuplicateSubfolder_167;
   private static Method $method_insertChild_168;
   private static Method $method_isAuthorized_169;
   private static Method $method_isCompatible_170;
   private static Method $method_isDeleted_171;
   private static Method $method_isDestroyed_172;
   private static Method $method_isEmpty_173;
   private static Method $method_isItemNameUnique_174;
   private static Method $method_isLoggingEnabled_175;
   private static Method $method_isObjectAlive_176;
   private static Method $method_isReadCompatible_177;
   private static Method $method_logMessage_178;
   /**
    * The two makeSubfolder overloads share a name, so they need separate Method fields. The server
    * tells them apart only by their different hashes.
    */
   private static Method $method_makeSubfolder_179;
   private static Method $method_makeSubfolder_180;
   private static Method $method_mapNameToFilesystem_181;
   private static Method $method_mapUrlToFilesystem_182;
   private static Method $method_moveMembersOnOverflow_183;
   private static Method $method_moveTo_184;
   private static Method $method_newChild_185;
   private static Method $method_newServiceObject_186;
   private static Method $method_refresh_187;
   private static Method $method_removeAccessControl_188;
   private static Method $method_removeAssociation_189;
   private static Method $method_removeChild_190;
   private static Method $method_removeDocument_191;
   private static Method $method_removeExtension_192;
   private static Method $method_removeGroup_193;
   private static Method $method_removeImplementor_194;
   private static Method $method_removeItem_195;
   private static Method $method_removeKeyword_196;
   private static Method $method_removeObjectProperty_197;
   private static Method $method_removePermissions_198;
   private static Method $method_removePrompt_199;
   private static Method $method_removePropertySet_200;
   private static Method $method_removeResponsibleParty_201;
   private static Method $method_removeSubfolder_202;
   private static Method $method_removeUsedByPrototype_203;

   public MetadataInterface getVersion(String version) throws ServiceException, RemoteException {
      try {
         // The long argument is the RMI method hash that names this operation to the server. It
         // must match the hash the server computes from the same method signature, so renaming the
         // method or changing its parameter types breaks the call unless both sides change
         // together.
         Object result = this.ref.invoke(this, $method_getVersion_165, new Object[]{version}, -7387317183264214761L);
         // The result comes back as Object and is cast to the declared return type. If the server
         // sends something of another type, the ClassCastException is unchecked and passes out
         // through the first catch.
         return (MetadataInterface)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         // Any other checked exception from the call is wrapped in UnexpectedException. That class
         // is a RemoteException, so the method still throws only what its throws clause declares,
         // and the original exception stays available as the cause.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean hasDuplicate(String name, String type) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_hasDuplicate_166, new Object[]{name, type}, -2389882877093995115L);
         // The Boolean result is unboxed on return. A null from the server would throw
         // NullPointerException here, not return false.
         return (Boolean)result;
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

   public boolean hasDuplicateSubfolder(String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_hasDuplicateSubfolder_167, new Object[]{name}, -5634004295841982079L);
         return (Boolean)result;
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

   public void insertChild(PublicObjectInterface child, int index) throws ServiceException, RemoteException {
      try {
         // Primitive arguments are boxed because the argument array holds only objects. The server
         // side unboxes them back to the int parameter before the call.
         this.ref.invoke(this, $method_insertChild_168, new Object[]{child, new Integer(index)}, -1596181210257402746L);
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

   public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_isAuthorized_169, new Object[]{permission}, -7458754144697034750L);
         return (Boolean)result;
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

   public boolean isCompatible() throws RemoteException {
      try {
         // This method does not declare ServiceException and has no catch for it. Any checked
         // exception other than RemoteException, a ServiceException included, leaves as
         // UnexpectedException. A no-argument remote method is invoked with a null argument array
         // rather than an empty one.
         Object result = this.ref.invoke(this, $method_isCompatible_170, (Object[])null, 4396838762240044315L);
         return (Boolean)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean isDeleted() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_isDeleted_171, (Object[])null, 8099807911319441201L);
         return (Boolean)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean isDestroyed() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_isDestroyed_172, (Object[])null, -1148092397092838689L);
         return (Boolean)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean isEmpty() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_isEmpty_173, (Object[])null, 9136275027625107786L);
         return (Boolean)result;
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

   public boolean isItemNameUnique(MetadataInterface item) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_isItemNameUnique_174, new Object[]{item}, -3120174108419834345L);
         return (Boolean)result;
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
    * The level is boxed in the same way. The category string is marshalled as is, and a null
    * category is sent as null.
    */
   public boolean isLoggingEnabled(int level, String category) throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_isLoggingEnabled_175, new Object[]{new Integer(level), category}, 2969419144513885340L);
         return (Boolean)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean isObjectAlive() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_isObjectAlive_176, (Object[])null, 8154455009868232890L);
         return (Boolean)result;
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

   public boolean isReadCompatible() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_isReadCompatible_177, (Object[])null, -5239268838906397000L);
         return (Boolean)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void logMessage(int level, String category, String message, Throwable throwable) throws RemoteException {
      try {
         // The throwable is marshalled to the server together with the strings. Its cause chain
         // and any fields it holds must therefore be serializable, or marshalling fails.
         this.ref.invoke(this, $method_logMessage_178, new Object[]{new Integer(level), category, message, throwable}, 906756488655417102L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_makeSubfolder_179, new Object[]{name}, -1592719522784438389L);
         return (FolderInterface)result;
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

   public FolderInterface makeSubfolder(String name, String description) throws ServiceException, RemoteException {
      try {
         // This overload adds the description argument. The server receives both strings in this
         // order, matching the parameter order of the hashed signature.
         Object result = this.ref.invoke(this, $method_makeSubfolder_180, new Object[]{name, description}, 9205646082851431090L);
         return (FolderInterface)result;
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
    * IllegalArgumentException is unchecked. It is listed only for documentation and reaches the
    * caller through the RuntimeException catch, unwrapped.
    */
   public String mapNameToFilesystem(int type, String name, String extension) throws RemoteException, IllegalArgumentException {
      try {
         Object result = this.ref.invoke(this, $method_mapNameToFilesystem_181, new Object[]{new Integer(type), name, extension}, -2603739859729675193L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * This overload also declares ServiceException, unlike mapNameToFilesystem. So a
    * ServiceException from the server passes through here but would be wrapped there.
    */
   public String mapUrlToFilesystem(int type, String url, String extension) throws ServiceException, RemoteException, IllegalArgumentException {
      try {
         Object result = this.ref.invoke(this, $method_mapUrlToFilesystem_182, new Object[]{new Integer(type), url, extension}, 6144668774629123352L);
         return (String)result;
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

   public boolean moveMembersOnOverflow() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_moveMembersOnOverflow_183, (Object[])null, -3017997695512880933L);
         return (Boolean)result;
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

   public void moveTo(FolderInterface folder) throws ServiceException, RemoteException {
      try {
         // The target folder is sent as the call argument. If it is itself a remote object, RMI
         // passes its stub, so the server acts on the same folder rather than on a copy.
         this.ref.invoke(this, $method_moveTo_184, new Object[]{folder}, 7580459055171175779L);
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

   public PublicObjectInterface newChild(String name, String type) throws ServiceException, RemoteException {
      try {
         // The returned child is cast to PublicObjectInterface. If the server exports it as a
         // remote object, what arrives is another stub, and later calls on it also go over the
         // network.
         Object result = this.ref.invoke(this, $method_newChild_185, new Object[]{name, type}, -8642708394687445570L);
         return (PublicObjectInterface)result;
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

   public Object newServiceObject() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_newServiceObject_186, (Object[])null, -1437652691020425890L);
         // The result is returned uncast because the declared type is Object. Callers must check
         // the runtime type themselves.
         return result;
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

   public void refresh() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_refresh_187, (Object[])null, -1839555486148286050L);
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

   public void removeAccessControl(AccessControlEntryInterface entry) throws ServiceException, RemoteException {
      try {
         // Like the other remove methods, this returns nothing. Success is signalled only by the
         // absence of an exception.
         this.ref.invoke(this, $method_removeAccessControl_188, new Object[]{entry}, -1862049023385373997L);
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

   public void removeAssociation(MetadataInterface association) throws RemoteException, ServiceException {
      try {
         this.ref.invoke(this, $method_removeAssociation_189, new Object[]{association}, -8758338492709473604L);
      } catch (RuntimeException e) {
         // The throws clause lists RemoteException before ServiceException. That order has no
         // effect; the catch order below is what determines how each exception is handled.
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void removeChild(PublicObjectInterface child) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_removeChild_190, new Object[]{child}, -8864067691836523255L);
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

   public void removeDocument(DocumentInterface document) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_removeDocument_191, new Object[]{document}, -626157738803042824L);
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

   public void removeExtension(String name) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_removeExtension_192, new Object[]{name}, -2243322018182452874L);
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

   public void removeGroup(GroupInterface group) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_removeGroup_193, new Object[]{group}, -3683212088916611931L);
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

   public void removeImplementor(SoftwareComponentInterface implementor) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_removeImplementor_194, new Object[]{implementor}, -4242807329324674108L);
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

   public void removeItem(MetadataInterface item) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_removeItem_195, new Object[]{item}, 6453807741325920756L);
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

   public void removeKeyword(String keyword) throws RemoteException {
      // Like isCompatible, this method declares only RemoteException. A checked failure of another
      // kind reaches the caller as UnexpectedException.
      try {
         this.ref.invoke(this, $method_removeKeyword_196, new Object[]{keyword}, -2945422562335956220L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void removeObjectProperty(PropertyInterface property) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_removeObjectProperty_197, new Object[]{property}, 8562020026125038827L);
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

   public void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
      try {
         // Both lists are marshalled by value. The lists and every element they contain must be
         // serializable or remote objects. Changes the server makes to its copies are not seen in
         // the caller's lists.
         this.ref.invoke(this, $method_removePermissions_198, new Object[]{identities, permissions}, -1430451686368349931L);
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

   public void removePrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_removePrompt_199, new Object[]{prompt}, 4878571439251676625L);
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

   public void removePropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_removePropertySet_200, new Object[]{propertySet}, -1762761268643204279L);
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

   public void removeResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_removeResponsibleParty_201, new Object[]{responsibility}, 4830765569045425021L);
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

   public void removeSubfolder(String name) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_removeSubfolder_202, new Object[]{name}, -740700155480035133L);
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

   public void removeUsedByPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_removeUsedByPrototype_203, new Object[]{prototype}, -4720865520760467769L);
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
