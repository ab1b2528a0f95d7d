package com.ralnoro.analytics.modelmanager.metadata;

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
import java.util.Date;
import java.util.List;
import java.util.Map;

// Remote-call stub methods that forward each interface operation to the remote reference
// and unwrap its result.
public final class ScoringTask_Stub
  extends RemoteStub
  implements ScoringTaskInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
  /**
   * Each static Method field names one remote operation and is passed to ref.invoke along with
   * that operation's hash. The server picks the method by the hash, so every hash literal below
   * must stay paired with its own field and match the server's interface.
   */
  private static Method $method_isItemNameUnique_197;
  
  private static Method $method_isLoggingEnabled_198;
  
  private static Method $method_isObjectAlive_199;
  
  private static Method $method_isReadCompatible_200;
  
  private static Method $method_logMessage_201;
  
  /**
   * makeSubfolder has two overloads, and each has its own Method field and hash, so neither may
   * stand in for the other.
   */
  private static Method $method_makeSubfolder_202;
  
  private static Method $method_makeSubfolder_203;
  
  private static Method $method_mapNameToFilesystem_204;
  
  private static Method $method_mapUrlToFilesystem_205;
  
  private static Method $method_moveMembersOnOverflow_206;
  
  private static Method $method_moveTo_207;
  
  private static Method $method_newChild_208;
  
  private static Method $method_newServiceObject_209;
  
  private static Method $method_refresh_210;
  
  private static Method $method_removeAccessControl_211;
  
  private static Method $method_removeAssociation_212;
  
  private static Method $method_removeChild_213;
  
  private static Method $method_removeDocument_214;
  
  private static Method $method_removeExtension_215;
  
  private static Method $method_removeGroup_216;
  
  private static Method $method_removeImplementor_217;
  
  private static Method $method_removeItem_218;
  
  private static Method $method_removeKeyword_219;
  
  private static Method $method_removeObjectProperty_220;
  
  private static Method $method_removePermissions_221;
  
  private static Method $method_removePrompt_222;
  
  private static Method $method_removePropertySet_223;
  
  private static Method $method_removeResponsibleParty_224;
  
  private static Method $method_removeSubfolder_225;
  
  private static Method $method_removeUsedByPrototype_226;
  
  private static Method $method_removeUserAttribute_227;
  
  private static Method $method_rollback_228;
  
  private static Method $method_setAttribute_229;
  
  private static Method $method_setAttributes_230;
  
  private static Method $method_setContentCreateDate_231;
  
  private static Method $method_setContentModifyDate_232;
  
  private static Method $method_setDeleted_233;
  

  /**
   * Every method below follows one pattern. It packs the arguments into an Object array, makes the
   * remote call, casts or unboxes the result, and sorts exceptions so that only declared types
   * reach the caller unwrapped.
   */
  public boolean isItemNameUnique(MetadataInterface paramMetadataInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      // The long literal is the method hash for this exact signature. If the parameter list
      // changes without a matching hash, the call no longer lines up with the server's method.
      Object localObject = this.ref.invoke(this, $method_isItemNameUnique_197, new Object[] { paramMetadataInterface }, -3120174108419834345L);
      
      // The boolean comes back boxed as a Boolean. A null reply would fail here with
      // NullPointerException during unboxing.
      return ((Boolean)localObject).booleanValue();
    }
    catch (RuntimeException localRuntimeException)
    {
      // Unchecked exceptions pass through unchanged, including ones thrown by the remote method
      // and sent back.
      throw localRuntimeException;
    }
    catch (RemoteException localRemoteException)
    {
      // RemoteException is checked, so it must be caught before the generic Exception clause or it
      // would be wrapped.
      throw localRemoteException;
    }
    catch (ServiceException localServiceException)
    {
      // ServiceException is declared by this method and is rethrown as is. The catch order
      // matters: the broad Exception clause has to come last.
      throw localServiceException;
    }
    catch (Exception localException)
    {
      // Any other checked exception cannot leave under this signature. It is wrapped in
      // UnexpectedException, which is itself a RemoteException, so the throws clause still holds.
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Only RemoteException is declared here, so a ServiceException raised remotely would reach the
   * caller wrapped in UnexpectedException.
   */
  public boolean isLoggingEnabled(int paramInt, String paramString)
    throws RemoteException
  {
    try
    {
      // The int argument is boxed because invoke takes an Object array. The strings travel in
      // declared order.
      Object localObject = this.ref.invoke(this, $method_isLoggingEnabled_198, new Object[] { new Integer(paramInt), paramString }, 2969419144513885340L);
      
      return ((Boolean)localObject).booleanValue();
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

  public boolean isObjectAlive()
    throws ServiceException, RemoteException
  {
    try
    {
      // A no-argument call passes null in place of the argument array.
      Object localObject = this.ref.invoke(this, $method_isObjectAlive_199, null, 8154455009868232890L);
      
      return ((Boolean)localObject).booleanValue();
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
   * No ServiceException is declared, so only unchecked and remote failures reach the caller
   * directly. Everything else arrives wrapped.
   */
  public boolean isReadCompatible()
    throws RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_isReadCompatible_200, null, -5239268838906397000L);
      
      return ((Boolean)localObject).booleanValue();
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
   * This is a void call, so the value from invoke is ignored. The Throwable is marshalled with the
   * other arguments, so whatever it holds must be serializable for the call to go out.
   */
  public void logMessage(int paramInt, String paramString1, String paramString2, Throwable paramThrowable)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_logMessage_201, new Object[] { new Integer(paramInt), paramString1, paramString2, paramThrowable }, 906756488655417102L);
      return;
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
   * This single-argument overload uses a different hash from the two-argument form below.
   */
  public FolderInterface makeSubfolder(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_makeSubfolder_202, new Object[] { paramString }, -1592719522784438389L);
      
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

  public FolderInterface makeSubfolder(String paramString1, String paramString2)
    throws ServiceException, RemoteException
  {
    try
    {
      // Both strings are sent by position, so their order must match the server's parameter order.
      Object localObject = this.ref.invoke(this, $method_makeSubfolder_203, new Object[] { paramString1, paramString2 }, 9205646082851431090L);
      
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
   * IllegalArgumentException is unchecked, so the RuntimeException clause already rethrows it
   * unchanged and it needs no clause of its own.
   */
  public String mapNameToFilesystem(int paramInt, String paramString1, String paramString2)
    throws IllegalArgumentException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_mapNameToFilesystem_204, new Object[] { new Integer(paramInt), paramString1, paramString2 }, -2603739859729675193L);
      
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

  /**
   * This follows mapNameToFilesystem, but it also declares ServiceException, which therefore gets
   * its own clause before the generic one.
   */
  public String mapUrlToFilesystem(int paramInt, String paramString1, String paramString2)
    throws ServiceException, IllegalArgumentException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_mapUrlToFilesystem_205, new Object[] { new Integer(paramInt), paramString1, paramString2 }, 6144668774629123352L);
      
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

  public boolean moveMembersOnOverflow()
    throws ServiceException, RemoteException
  {
    try
    {
      // The reply is unboxed from Boolean, as in isItemNameUnique, and fails on a null reply in
      // the same way.
      Object localObject = this.ref.invoke(this, $method_moveMembersOnOverflow_206, null, -3017997695512880933L);
      
      return ((Boolean)localObject).booleanValue();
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

  public void moveTo(FolderInterface paramFolderInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      // The target folder is marshalled as an argument. A remote folder travels as a stub; any
      // other object must be serializable.
      this.ref.invoke(this, $method_moveTo_207, new Object[] { paramFolderInterface }, 7580459055171175779L);
      return;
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
   * The reply is cast to PublicObjectInterface. A reply of another type fails with
   * ClassCastException, which leaves through the RuntimeException clause unchanged.
   */
  public PublicObjectInterface newChild(String paramString1, String paramString2)
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_newChild_208, new Object[] { paramString1, paramString2 }, -8642708394687445570L);
      
      return (PublicObjectInterface)localObject;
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
   * The result is returned without a cast, so whatever type the server sends reaches the caller as
   * is.
   */
  public Object newServiceObject()
    throws ServiceException, RemoteException
  {
    try
    {
      Object localObject = this.ref.invoke(this, $method_newServiceObject_209, null, -1437652691020425890L);
      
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
    catch (ServiceException localServiceException)
    {
      throw localServiceException;
    }
    catch (Exception localException)
    {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void refresh()
    throws ServiceException, RemoteException
  {
    try
    {
      // This is a no-argument void call, so both the argument array and the result are absent.
      this.ref.invoke(this, $method_refresh_210, null, -1839555486148286050L);
      return;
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

  public void removeAccessControl(AccessControlEntryInterface paramAccessControlEntryInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeAccessControl_211, new Object[] { paramAccessControlEntryInterface }, -1862049023385373997L);
      return;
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

  public void removeAssociation(MetadataInterface paramMetadataInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeAssociation_212, new Object[] { paramMetadataInterface }, -8758338492709473604L);
      return;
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

  public void removeChild(PublicObjectInterface paramPublicObjectInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeChild_213, new Object[] { paramPublicObjectInterface }, -8864067691836523255L);
      return;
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

  public void removeDocument(DocumentInterface paramDocumentInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeDocument_214, new Object[] { paramDocumentInterface }, -626157738803042824L);
      return;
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

  public void removeExtension(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeExtension_215, new Object[] { paramString }, -2243322018182452874L);
      return;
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

  public void removeGroup(GroupInterface paramGroupInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeGroup_216, new Object[] { paramGroupInterface }, -3683212088916611931L);
      return;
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

  public void removeImplementor(SoftwareComponentInterface paramSoftwareComponentInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeImplementor_217, new Object[] { paramSoftwareComponentInterface }, -4242807329324674108L);
      return;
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

  public void removeItem(MetadataInterface paramMetadataInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeItem_218, new Object[] { paramMetadataInterface }, 6453807741325920756L);
      return;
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
   * Unlike the other remove methods, removeKeyword declares no ServiceException. A remote failure
   * of that kind arrives wrapped in UnexpectedException.
   */
  public void removeKeyword(String paramString)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeKeyword_219, new Object[] { paramString }, -2945422562335956220L);
      return;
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

  public void removeObjectProperty(PropertyInterface paramPropertyInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeObjectProperty_220, new Object[] { paramPropertyInterface }, 8562020026125038827L);
      return;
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
   * Both lists are marshalled as arguments, so every element in them must be serializable or the
   * call fails before it reaches the server.
   */
  public void removePermissions(List paramList1, List paramList2)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removePermissions_221, new Object[] { paramList1, paramList2 }, -1430451686368349931L);
      return;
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

  public void removePrompt(BaseOMRPromptInterface paramBaseOMRPromptInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removePrompt_222, new Object[] { paramBaseOMRPromptInterface }, 4878571439251676625L);
      return;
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

  public void removePropertySet(PropertySetInterface paramPropertySetInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removePropertySet_223, new Object[] { paramPropertySetInterface }, -1762761268643204279L);
      return;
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

  public void removeResponsibleParty(Responsibility paramResponsibility)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeResponsibleParty_224, new Object[] { paramResponsibility }, 4830765569045425021L);
      return;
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

  public void removeSubfolder(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeSubfolder_225, new Object[] { paramString }, -740700155480035133L);
      return;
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

  public void removeUsedByPrototype(MetadataInterface paramMetadataInterface)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeUsedByPrototype_226, new Object[] { paramMetadataInterface }, -4720865520760467769L);
      return;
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

  public void removeUserAttribute(String paramString)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeUserAttribute_227, new Object[] { paramString }, 8882137528149707820L);
      return;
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

  public void rollback()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_rollback_228, null, -2202008398766919932L);
      return;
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

  public void setAttribute(String paramString1, String paramString2)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setAttribute_229, new Object[] { paramString1, paramString2 }, -2458388572954640062L);
      return;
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
   * The map is marshalled as a single argument, so its keys and values must all be serializable.
   */
  public void setAttributes(Map paramMap)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setAttributes_230, new Object[] { paramMap }, 8200640145628384533L);
      return;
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

  public void setContentCreateDate(Date paramDate)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setContentCreateDate_231, new Object[] { paramDate }, -3026614709938785542L);
      return;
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

  public void setContentModifyDate(Date paramDate)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setContentModifyDate_232, new Object[] { paramDate }, -5147168707197780719L);
      return;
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
   * Like isLoggingEnabled, this declares only RemoteException, so any checked failure other than
   * that is wrapped.
   */
  public void setDeleted()
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setDeleted_233, null, -5004225688189518098L);
      return;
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
}
