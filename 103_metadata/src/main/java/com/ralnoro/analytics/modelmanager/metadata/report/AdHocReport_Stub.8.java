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
import com.ralnoro.services.information.metadata.TextStoreInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

// Stub class that forwards remote calls for an ad hoc reporting object through its remote reference.
public final class AdHocReport_Stub extends RemoteStub implements AdHocReportingTaskInterface, ReportingTaskInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
  /**
   * Each field names one remote method and is passed to ref.invoke together with that method's
   * hash. The numeric suffix only keeps the names apart, including the two makeSubfolder
   * overloads.
   */
  private static Method $method_isObjectAlive_195;
  private static Method $method_isReadCompatible_196;
  private static Method $method_logMessage_197;
  private static Method $method_makeSubfolder_198;
  private static Method $method_makeSubfolder_199;
  private static Method $method_mapNameToFilesystem_200;
  private static Method $method_mapUrlToFilesystem_201;
  private static Method $method_moveMembersOnOverflow_202;
  private static Method $method_moveTo_203;
  private static Method $method_newChild_204;
  private static Method $method_newServiceObject_205;
  private static Method $method_refresh_206;
  private static Method $method_removeAccessControl_207;
  private static Method $method_removeAssociation_208;
  private static Method $method_removeChild_209;
  private static Method $method_removeDocument_210;
  private static Method $method_removeExtension_211;
  private static Method $method_removeGroup_212;
  private static Method $method_removeImplementor_213;
  private static Method $method_removeItem_214;
  private static Method $method_removeKeyword_215;
  private static Method $method_removeNoteTextStore_216;
  private static Method $method_removeObjectProperty_217;
  private static Method $method_removePermissions_218;
  private static Method $method_removePrompt_219;
  private static Method $method_removePropertySet_220;
  private static Method $method_removeResponsibleParty_221;
  private static Method $method_removeResponsiblePartyByIdentity_222;
  private static Method $method_removeSubfolder_223;
  private static Method $method_removeUsedByPrototype_224;
  private static Method $method_removeUserAttribute_225;
  private static Method $method_rollback_226;
  private static Method $method_setAttribute_227;
  private static Method $method_setAttributes_228;
  private static Method $method_setCodePath_229;
  private static Method $method_setContentCreateDate_230;
  private static Method $method_setContentModifyDate_231;

  /**
   * Like every method in this class, this forwards the call through the remote reference and lets
   * through only the exceptions its own signature declares.
   */
  public boolean isObjectAlive()
    throws ServiceException, RemoteException
  {
    try
    {
      // The long is the method hash the server uses to pick the method to run. It has to match the
      // server's signature, so a changed parameter list needs a new hash. No arguments are sent,
      // so the parameter array is null.
      Object result = this.ref.invoke(this, $method_isObjectAlive_195, null, 8154455009868232890L);

      // The remote boolean comes back boxed. A reply that is not a Boolean fails the cast with a
      // ClassCastException, which the first catch passes on unchanged.
      return ((Boolean)result).booleanValue();
    }
    catch (RuntimeException e) {
      // Unchecked exceptions, including those raised on the server, propagate as they are. This
      // clause must stay before the catch of Exception, or they would be wrapped.
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      // ServiceException is declared here, so it is rethrown as itself rather than wrapped.
      throw e;
    } catch (Exception e) {
      // Any other checked exception cannot leave this signature, so it is wrapped in
      // UnexpectedException, which is a RemoteException.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No ServiceException is declared here, so one raised remotely reaches the caller wrapped in
   * UnexpectedException.
   */
  public boolean isReadCompatible() throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_isReadCompatible_196, null, -5239268838906397000L);

      return ((Boolean)result).booleanValue();
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Only RemoteException is declared, so a remote ServiceException arrives wrapped in
   * UnexpectedException.
   */
  public void logMessage(int level, String source, String message, Throwable thrown)
    throws RemoteException
  {
    try
    {
      // The int level is boxed because invoke takes an Object array. The Throwable is marshalled
      // like any other argument.
      this.ref.invoke(this, $method_logMessage_197, new Object[] { new Integer(level), source, message, thrown }, 906756488655417102L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public FolderInterface makeSubfolder(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      // This overload has its own Method and hash. Swapping them with the two-argument version
      // would run the wrong method on the server.
      Object result = this.ref.invoke(this, $method_makeSubfolder_198, new Object[] { name }, -1592719522784438389L);

      // A reply of another type fails this cast with a ClassCastException, which the first catch
      // rethrows unchanged.
      return ((FolderInterface)result);
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public FolderInterface makeSubfolder(String name, String description)
    throws ServiceException, RemoteException
  {
    try
    {
      // The order of name and description in the array must follow the remote signature, since
      // arguments are matched by position.
      Object result = this.ref.invoke(this, $method_makeSubfolder_199, new Object[] { name, description }, 9205646082851431090L);

      return ((FolderInterface)result);
    }
    catch (RuntimeException e) {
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
   * IllegalArgumentException is unchecked, so the first catch rethrows it as is. A
   * ServiceException, which this signature does not declare, would be wrapped.
   */
  public String mapNameToFilesystem(int type, String name, String suffix) throws IllegalArgumentException, RemoteException
  {
    try {
      // type is boxed into an Integer for the argument array. The argument order must match the
      // remote signature.
      Object result = this.ref.invoke(this, $method_mapNameToFilesystem_200, new Object[] { new Integer(type), name, suffix }, -2603739859729675193L);

      return ((String)result);
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Unlike mapNameToFilesystem, this declares ServiceException, so one from the server passes
   * through unwrapped.
   */
  public String mapUrlToFilesystem(int type, String url, String suffix)
    throws ServiceException, IllegalArgumentException, RemoteException
  {
    try
    {
      // type is boxed into an Integer. The url and suffix are sent in the declared order.
      Object result = this.ref.invoke(this, $method_mapUrlToFilesystem_201, new Object[] { new Integer(type), url, suffix }, 6144668774629123352L);

      return ((String)result);
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public boolean moveMembersOnOverflow()
    throws ServiceException, RemoteException
  {
    try
    {
      // No arguments are sent. The boolean reply is unboxed below, as in isObjectAlive.
      Object result = this.ref.invoke(this, $method_moveMembersOnOverflow_202, null, -3017997695512880933L);

      return ((Boolean)result).booleanValue();
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void moveTo(FolderInterface folder)
    throws ServiceException, RemoteException
  {
    try
    {
      // The folder argument is marshalled as part of the call. Nothing is returned, so the result
      // of invoke is ignored.
      this.ref.invoke(this, $method_moveTo_203, new Object[] { folder }, 7580459055171175779L);
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public PublicObjectInterface newChild(String name, String type)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_newChild_204, new Object[] { name, type }, -8642708394687445570L);

      return ((PublicObjectInterface)result);
    }
    catch (RuntimeException e) {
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
   * The result is returned without a cast, so its runtime type is whatever the server sends back.
   */
  public Object newServiceObject()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_newServiceObject_205, null, -1437652691020425890L);

      return result;
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void refresh() throws ServiceException, RemoteException
  {
    try {
      // No arguments, so null is passed as the parameter array. Nothing comes back.
      this.ref.invoke(this, $method_refresh_206, null, -1839555486148286050L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeAccessControl(AccessControlEntryInterface entry)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeAccessControl_207, new Object[] { entry }, -1862049023385373997L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeAssociation(MetadataInterface association)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeAssociation_208, new Object[] { association }, -8758338492709473604L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeChild(PublicObjectInterface child)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeChild_209, new Object[] { child }, -8864067691836523255L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeDocument(DocumentInterface document)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeDocument_210, new Object[] { document }, -626157738803042824L);
    }
    catch (RuntimeException e)
    {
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
      this.ref.invoke(this, $method_removeExtension_211, new Object[] { name }, -2243322018182452874L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeGroup(GroupInterface group)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeGroup_212, new Object[] { group }, -3683212088916611931L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeImplementor(SoftwareComponentInterface implementor)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeImplementor_213, new Object[] { implementor }, -4242807329324674108L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeItem(MetadataInterface item)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeItem_214, new Object[] { item }, 6453807741325920756L);
    }
    catch (RuntimeException e)
    {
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
   * No ServiceException is declared, so any checked exception other than RemoteException is
   * wrapped in UnexpectedException.
   */
  public void removeKeyword(String keyword) throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeKeyword_215, new Object[] { keyword }, -2945422562335956220L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeNoteTextStore(TextStoreInterface note)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeNoteTextStore_216, new Object[] { note }, 7667713811179607676L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeObjectProperty(PropertyInterface property)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeObjectProperty_217, new Object[] { property }, 8562020026125038827L);
    }
    catch (RuntimeException e)
    {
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
   * Both lists are sent as they are, in this order, so their elements travel with the call.
   */
  public void removePermissions(List identities, List permissions)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removePermissions_218, new Object[] { identities, permissions }, -1430451686368349931L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removePrompt(BaseOMRPromptInterface prompt)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removePrompt_219, new Object[] { prompt }, 4878571439251676625L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removePropertySet(PropertySetInterface propertySet)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removePropertySet_220, new Object[] { propertySet }, -1762761268643204279L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeResponsibleParty(Responsibility responsibility)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeResponsibleParty_221, new Object[] { responsibility }, 4830765569045425021L);
    }
    catch (RuntimeException e)
    {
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
   * This takes the same parameter type as removeResponsibleParty, but it has its own Method and
   * hash, so the two must not be interchanged.
   */
  public void removeResponsiblePartyByIdentity(Responsibility responsibility)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeResponsiblePartyByIdentity_222, new Object[] { responsibility }, 4625341036829783751L);
    }
    catch (RuntimeException e)
    {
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
    try
    {
      this.ref.invoke(this, $method_removeSubfolder_223, new Object[] { name }, -740700155480035133L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeUsedByPrototype(MetadataInterface prototype)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeUsedByPrototype_224, new Object[] { prototype }, -4720865520760467769L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeUserAttribute(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeUserAttribute_225, new Object[] { name }, 8882137528149707820L);
    }
    catch (RuntimeException e)
    {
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
   * No arguments, so null is passed as the parameter array.
   */
  public void rollback()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_rollback_226, null, -2202008398766919932L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setAttribute(String name, String value)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setAttribute_227, new Object[] { name, value }, -2458388572954640062L);
    }
    catch (RuntimeException e)
    {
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
   * The map is sent as a single argument, so its entries travel with the call.
   */
  public void setAttributes(Map attributes)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setAttributes_228, new Object[] { attributes }, 8200640145628384533L);
    }
    catch (RuntimeException e)
    {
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
   * Only RemoteException is declared, so a remote ServiceException arrives wrapped in
   * UnexpectedException.
   */
  public void setCodePath(String codePath) throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setCodePath_229, new Object[] { codePath }, -2242342926925262527L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setContentCreateDate(Date date)
    throws ServiceException, RemoteException
  {
    try
    {
      // The Date is marshalled as an argument. Changes the caller makes to it afterwards are not
      // seen by the call already made.
      this.ref.invoke(this, $method_setContentCreateDate_230, new Object[] { date }, -3026614709938785542L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setContentModifyDate(Date date)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setContentModifyDate_231, new Object[] { date }, -5147168707197780719L);
    }
    catch (RuntimeException e)
    {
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
