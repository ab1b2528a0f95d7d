package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.TextStoreInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.List;

// Remote stub: each method forwards its call and arguments through the remote reference and
// wraps undeclared checked exceptions in an UnexpectedException.
public final class CustomizedDocument_Stub extends RemoteStub implements CustomizedDocumentInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {

  /**
   * The throwable is sent along with the message, so it must be marshallable. Otherwise the call
   * fails with a RemoteException before the message is logged.
   */
  public void logMessage(int level, String name, String message, Throwable throwable)
    throws RemoteException
  {
    try {
        // The int is boxed because invoke takes an Object array, and the elements must stay in the
        // remote method's parameter order. The long identifies the remote method and must stay
        // paired with the Method passed beside it.
        ref.invoke(this, $method_logMessage_169, new Object[] {new Integer(level), name, message, throwable}, 906756488655417102L);
    } catch (RuntimeException e) {
        // Unchecked exceptions are rethrown as they are. That includes a ClassCastException or
        // NullPointerException raised while unpacking a result. This clause must stay ahead of the
        // Exception clause, or those exceptions would be wrapped.
        throw e;
    } catch (RemoteException e) {
        // RemoteException is a checked Exception, so it has to be caught before the general clause
        // to reach the caller unwrapped.
        throw e;
    } catch (Exception e) {
        // Any other checked exception cannot leave this method, which declares only
        // RemoteException, so it is wrapped in UnexpectedException with the original as its cause.
        // A ServiceException from the remote side also ends up here, because this method does not
        // declare it.
        throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Both arguments are sent, with level boxed first. Without a ServiceException clause, any
   * ServiceException is wrapped.
   */
  public boolean isLoggingEnabled(int level, String name)
    throws RemoteException
  {
    try {
        Object obj = ref.invoke(this, $method_isLoggingEnabled_166, new Object[] {new Integer(level), name}, 2969419144513885340L);
        // The result arrives as an Object. A null result makes the unboxing throw a
        // NullPointerException, and a non-Boolean result makes the cast throw a
        // ClassCastException. Both leave through the RuntimeException clause unchanged.
        return ((Boolean) obj).booleanValue();
    } catch (RuntimeException e) {
        throw e;
    } catch (RemoteException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public boolean isObjectAlive()
    throws ServiceException, RemoteException
  {
    try {
        // The method takes no arguments, so null is passed instead of a parameter array.
        Object obj = ref.invoke(this, $method_isObjectAlive_167, null, 8154455009868232890L);
        return ((Boolean) obj).booleanValue();
    } catch (RuntimeException e) {
        throw e;
    } catch (RemoteException e) {
        throw e;
    } catch (ServiceException e) {
        // ServiceException is declared here, so it is passed through instead of being wrapped. It
        // cannot be a RuntimeException or a RemoteException, because either would make this clause
        // unreachable and the class would not compile.
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  public void removeAccessControl(AccessControlEntryInterface accesscontrolentryinterface)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_removeAccessControl_179, new Object[] {accesscontrolentryinterface}, -1862049023385373997L);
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
   * isCompatible declares no ServiceException, so a ServiceException surfaces as
   * UnexpectedException.
   */
  public boolean isCompatible()
    throws RemoteException
  {
    try {
        Object obj = ref.invoke(this, $method_isCompatible_161, null, 4396838762240044315L);
        return ((Boolean) obj).booleanValue();
    } catch (RuntimeException e) {
        throw e;
    } catch (RemoteException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * type comes first and name second, and the new child is returned as the remote side produced
   * it.
   */
  public PublicObjectInterface newChild(String type, String name)
    throws ServiceException, RemoteException
  {
    try {
        Object obj = ref.invoke(this, $method_newChild_176, new Object[] {type, name}, -8642708394687445570L);
        // The returned object is cast to the declared return type. A result of another type raises
        // a ClassCastException, which is rethrown unwrapped.
        return ((PublicObjectInterface) obj);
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
   * IllegalArgumentException is unchecked and needs no clause of its own. It leaves through the
   * RuntimeException clause.
   */
  public String mapUrlToFilesystem(int mode, String url, String base)
    throws ServiceException, IllegalArgumentException, RemoteException
  {
    try {
        // mode is boxed and sent first, followed by url and base, matching the remote parameter
        // order.
        Object obj = ref.invoke(this, $method_mapUrlToFilesystem_173, new Object[] {new Integer(mode), url, base}, 6144668774629123352L);
        return ((String) obj);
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
   * removeKeyword declares only RemoteException, so any ServiceException from the remote side is
   * wrapped in UnexpectedException.
   */
  public void removeKeyword(String keyword)
    throws RemoteException
  {
    try {
        ref.invoke(this, $method_removeKeyword_187, new Object[] {keyword}, -2945422562335956220L);
    } catch (RuntimeException e) {
        throw e;
    } catch (RemoteException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeResponsibleParty(Responsibility responsibility)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_removeResponsibleParty_193, new Object[] {responsibility}, 4830765569045425021L);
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

  public void removeResponsiblePartyByIdentity(Responsibility responsibility)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_removeResponsiblePartyByIdentity_194, new Object[] {responsibility}, 4625341036829783751L);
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

  public void removeImplementor(SoftwareComponentInterface softwarecomponentinterface)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_removeImplementor_185, new Object[] {softwarecomponentinterface}, -4242807329324674108L);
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

  public void removeItem(MetadataInterface metadatainterface)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_removeItem_186, new Object[] {metadatainterface}, 6453807741325920756L);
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
   * Takes no arguments and unboxes the Boolean answer. ServiceException is declared, so it passes
   * through.
   */
  public boolean moveMembersOnOverflow()
    throws ServiceException, RemoteException
  {
    try {
        Object obj = ref.invoke(this, $method_moveMembersOnOverflow_174, null, -3017997695512880933L);
        return ((Boolean) obj).booleanValue();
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
   * Unlike mapUrlToFilesystem, this method does not declare ServiceException. A ServiceException
   * raised remotely therefore reaches the caller as an UnexpectedException.
   */
  public String mapNameToFilesystem(int mode, String name, String base)
    throws IllegalArgumentException, RemoteException
  {
    try {
        Object obj = ref.invoke(this, $method_mapNameToFilesystem_172, new Object[] {new Integer(mode), name, base}, -2603739859729675193L);
        return ((String) obj);
    } catch (RuntimeException e) {
        throw e;
    } catch (RemoteException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeNoteTextStore(TextStoreInterface textstoreinterface)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_removeNoteTextStore_188, new Object[] {textstoreinterface}, 7667713811179607676L);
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

  public void removeObjectProperty(PropertyInterface propertyinterface)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_removeObjectProperty_189, new Object[] {propertyinterface}, 8562020026125038827L);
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
   * Takes no arguments and returns nothing, so only exceptions report the outcome.
   */
  public void refresh()
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_refresh_178, null, -1839555486148286050L);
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

  public void removeSubfolder(String name)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_removeSubfolder_195, new Object[] {name}, -740700155480035133L);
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

  public void removeExtension(String name)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_removeExtension_183, new Object[] {name}, -2243322018182452874L);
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
   * Returns the remote answer as a primitive boolean, unboxed from the Boolean result.
   */
  public boolean hasDuplicateSubfolder(String name)
    throws ServiceException, RemoteException
  {
    try {
        Object obj = ref.invoke(this, $method_hasDuplicateSubfolder_158, new Object[] {name}, -5634004295841982079L);
        return ((Boolean) obj).booleanValue();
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
   * Inserts a child at the given position. Any range check on index happens on the remote side.
   */
  public void insertChild(PublicObjectInterface publicobjectinterface, int index)
    throws ServiceException, RemoteException
  {
    try {
        // index is boxed and placed second, after the child, to match the remote parameter order.
        ref.invoke(this, $method_insertChild_159, new Object[] {publicobjectinterface, new Integer(index)}, -1596181210257402746L);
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

  public void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface documentinterface)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_removeDocument_182, new Object[] {documentinterface}, -626157738803042824L);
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
   * Forwards the metadata object and unboxes the Boolean answer.
   */
  public boolean isItemNameUnique(MetadataInterface metadatainterface)
    throws ServiceException, RemoteException
  {
    try {
        Object obj = ref.invoke(this, $method_isItemNameUnique_165, new Object[] {metadatainterface}, -3120174108419834345L);
        return ((Boolean) obj).booleanValue();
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

  public void removeGroup(GroupInterface groupinterface)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_removeGroup_184, new Object[] {groupinterface}, -3683212088916611931L);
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
   * Both lists and their elements are marshalled for the call, so they must be serializable or
   * remote. If marshalling fails, the call fails with a RemoteException.
   */
  public void removePermissions(List identities, List permissions)
    throws ServiceException, RemoteException
  {
    try {
        // identities comes before permissions; swapping them would pair the wrong lists on the
        // server side.
        ref.invoke(this, $method_removePermissions_190, new Object[] {identities, permissions}, -1430451686368349931L);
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

  public void removePrompt(BaseOMRPromptInterface basepromptinterface)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_removePrompt_191, new Object[] {basepromptinterface}, 4878571439251676625L);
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

  public void removePropertySet(PropertySetInterface propertysetinterface)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_removePropertySet_192, new Object[] {propertysetinterface}, -1762761268643204279L);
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

  public void removeAssociation(MetadataInterface metadatainterface)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_removeAssociation_180, new Object[] {metadatainterface}, -8758338492709473604L);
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
   * The one-argument overload, dispatched through its own Method field and hash.
   */
  public FolderInterface makeSubfolder(String name)
    throws ServiceException, RemoteException
  {
    try {
        Object obj = ref.invoke(this, $method_makeSubfolder_170, new Object[] {name}, -1592719522784438389L);
        return ((FolderInterface) obj);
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
   * This overload uses its own Method field and hash, separate from the one-argument
   * makeSubfolder. Swapping them would run the wrong overload on the server.
   */
  public FolderInterface makeSubfolder(String name, String description)
    throws ServiceException, RemoteException
  {
    try {
        Object obj = ref.invoke(this, $method_makeSubfolder_171, new Object[] {name, description}, 9205646082851431090L);
        return ((FolderInterface) obj);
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
   * isDeleted declares no ServiceException, so a remote ServiceException is wrapped in
   * UnexpectedException.
   */
  public boolean isDeleted()
    throws RemoteException
  {
    try {
        Object obj = ref.invoke(this, $method_isDeleted_162, null, 8099807911319441201L);
        return ((Boolean) obj).booleanValue();
    } catch (RuntimeException e) {
        throw e;
    } catch (RemoteException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The permission string is forwarded unchanged and the Boolean answer is unboxed.
   */
  public boolean isAuthorized(String permission)
    throws ServiceException, RemoteException
  {
    try {
        Object obj = ref.invoke(this, $method_isAuthorized_160, new Object[] {permission}, -7458754144697034750L);
        return ((Boolean) obj).booleanValue();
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
   * isReadCompatible declares no ServiceException, so a remote ServiceException surfaces as
   * UnexpectedException.
   */
  public boolean isReadCompatible()
    throws RemoteException
  {
    try {
        Object obj = ref.invoke(this, $method_isReadCompatible_168, null, -5239268838906397000L);
        return ((Boolean) obj).booleanValue();
    } catch (RuntimeException e) {
        throw e;
    } catch (RemoteException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public Object newServiceObject()
    throws ServiceException, RemoteException
  {
    try {
        Object obj = ref.invoke(this, $method_newServiceObject_177, null, -1437652691020425890L);
        // The cast to Object has no effect, and the result is returned exactly as received.
        return ((Object) obj);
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
   * The target folder is sent as the only argument.
   */
  public void moveTo(FolderInterface folderinterface)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_moveTo_175, new Object[] {folderinterface}, 7580459055171175779L);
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
   * Takes no arguments and unboxes the Boolean answer.
   */
  public boolean isEmpty()
    throws ServiceException, RemoteException
  {
    try {
        Object obj = ref.invoke(this, $method_isEmpty_164, null, 9136275027625107786L);
        return ((Boolean) obj).booleanValue();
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
   * Like isDeleted, this method wraps a remote ServiceException in UnexpectedException because it
   * declares only RemoteException.
   */
  public boolean isDestroyed()
    throws RemoteException
  {
    try {
        Object obj = ref.invoke(this, $method_isDestroyed_163, null, -1148092397092838689L);
        return ((Boolean) obj).booleanValue();
    } catch (RuntimeException e) {
        throw e;
    } catch (RemoteException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Forwards the child object as the single argument and returns nothing.
   */
  public void removeChild(PublicObjectInterface publicobjectinterface)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_removeChild_181, new Object[] {publicobjectinterface}, -8864067691836523255L);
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
     * One reflective Method per remote method. The numeric suffix keeps overloads such as the two
     * makeSubfolder variants apart. Each field goes to invoke together with its own long, so
     * renaming or adding a method means keeping each field matched to its hash.
     */
    private static Method $method_hasDuplicateSubfolder_158;
    private static Method $method_insertChild_159;
    private static Method $method_isAuthorized_160;
    private static Method $method_isCompatible_161;
    private static Method $method_isDeleted_162;
    private static Method $method_isDestroyed_163;
    private static Method $method_isEmpty_164;
    private static Method $method_isItemNameUnique_165;
    private static Method $method_isLoggingEnabled_166;
    private static Method $method_isObjectAlive_167;
    private static Method $method_isReadCompatible_168;
    private static Method $method_logMessage_169;
    private static Method $method_makeSubfolder_170;
    private static Method $method_makeSubfolder_171;
    private static Method $method_mapNameToFilesystem_172;
    private static Method $method_mapUrlToFilesystem_173;
    private static Method $method_moveMembersOnOverflow_174;
    private static Method $method_moveTo_175;
    private static Method $method_newChild_176;
    private static Method $method_newServiceObject_177;
    private static Method $method_refresh_178;
    private static Method $method_removeAccessControl_179;
    private static Method $method_removeAssociation_180;
    private static Method $method_removeChild_181;
    private static Method $method_removeDocument_182;
    private static Method $method_removeExtension_183;
    private static Method $method_removeGroup_184;
    private static Method $method_removeImplementor_185;
    private static Method $method_removeItem_186;
    private static Method $method_removeKeyword_187;
    private static Method $method_removeNoteTextStore_188;
    private static Method $method_removeObjectProperty_189;
    private static Method $method_removePermissions_190;
    private static Method $method_removePrompt_191;
    private static Method $method_removePropertySet_192;
    private static Method $method_removeResponsibleParty_193;
    private static Method $method_removeResponsiblePartyByIdentity_194;
    private static Method $method_removeSubfolder_195;
}
