package com.ralnoro.analytics.crm.persistence.metadata;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.metadata.remote.CustomAssociation;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.Responsibility;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Client-side RMI stub for CalculatedItemIOInterface and the other listed interfaces. Each method
 * forwards through ref.invoke with a reflected Method, an argument array and a long method hash.
 * Unchecked exceptions and the checked exceptions a method declares reach the caller unchanged.
 * Any other checked exception is wrapped in UnexpectedException.
 */
public final class CalculatedItemIO_Stub extends RemoteStub
  implements CalculatedItemIOInterface, MASmartObjectIOInterface, PublicObjectInterface, MetadataInterface, Remote
{
  /**
   * One reflected Method per remote operation, with a running index suffix. Overloads such as the
   * two addObjectProperty methods need separate fields, because the Method and the hash must match
   * the exact signature being called.
   */
  private static Method $method_add_0;

  private static Method $method_addAccessControl_1;

  private static Method $method_addAttribute_2;

  private static Method $method_addAttributes_3;

  private static Method $method_addDocument_4;

  private static Method $method_addExtension_5;

  private static Method $method_addGroup_6;

  private static Method $method_addImplementor_7;

  private static Method $method_addKeyword_8;

  private static Method $method_addObjectProperty_9;

  private static Method $method_addObjectProperty_10;

  private static Method $method_addPermissions_11;

  private static Method $method_addProcessorInterface_12;

  private static Method $method_addPrompt_13;

  private static Method $method_addPropertySet_14;

  private static Method $method_addRemark_15;

  private static Method $method_addResponsibleParty_16;

  private static Method $method_addTransactionListener_17;

  private static Method $method_addUsedByPrototype_18;

  private static Method $method_checkin_19;

  private static Method $method_checkout_20;

  private static Method $method_clearTemporaryDAVContent_21;

  private static Method $method_commit_22;

  private static Method $method_copyTo_23;

  private static Method $method_countAssociatedObjects_24;

  private static Method $method_createPersistenceSessionDO_25;

  private static Method $method_delete_26;

  private static Method $method_deleteAttribute_27;

  private static Method $method_deleteAttributes_28;

  private static Method $method_destroy_29;

  private static Method $method_findCustomAssociationWithName_30;

  private static Method $method_getAccessControls_31;

  private static Method $method_getAttribute_32;

  private static Method $method_getAttributes_33;

  private static Method $method_getAuthorizationUtil_34;

  private static Method $method_getConcise_35;

  private static Method $method_getConciseAttribute_36;

  private static Method $method_getContainer_37;

  private static Method $method_getContent_38;

  /**
   * Every call goes through this RemoteRef, so the stub holds no state of its own beyond it.
   */
  public CalculatedItemIO_Stub(RemoteRef ref)
  {
    super(ref);
  }

  public void add()
    throws ServiceException, RemoteException
  {
    try
    {
      // Methods without parameters pass null rather than an empty array as the argument list.
      this.ref.invoke(this, $method_add_0, null, 7442693827464960371L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      // Declared checked exceptions have to be caught before the Exception clause, otherwise they
      // would reach the caller wrapped instead of as themselves.
      throw e;
    } catch (Exception e) {
      // UnexpectedException is a RemoteException, so callers handle an undeclared server exception
      // as a remote failure; the original is kept as the cause.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void addAccessControl(AccessControlEntryInterface accessControl)
    throws ServiceException, RemoteException
  {
    try
    {
      // The long is the method hash RemoteRef.invoke takes for this operation. It has to agree
      // with the server side for the same signature, so it must change whenever the parameter list
      // does.
      this.ref.invoke(this, $method_addAccessControl_1, new Object[] { accessControl }, -1959013048160515739L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void addAttribute(String name, String value)
    throws ServiceException, RemoteException
  {
    try
    {
      // Arguments go into the array in declaration order, so name comes before value. Swapping
      // them would still marshal but would reach the server reversed.
      this.ref.invoke(this, $method_addAttribute_2, new Object[] { name, value }, 761079132610767109L);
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

  public void addAttributes(Map attributes)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addAttributes_3, new Object[] { attributes }, 7593328259419364732L);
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

  public void addDocument(DocumentInterface document)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addDocument_4, new Object[] { document }, -8602279291696268165L);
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

  public void addExtension(String first, String second, String third)
    throws ServiceException, RemoteException
  {
    try
    {
      // Three strings are passed positionally; their order in the array is the only thing that
      // tells them apart.
      this.ref.invoke(this, $method_addExtension_5, new Object[] { first, second, third }, -8576251689251054743L);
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

  public void addGroup(GroupInterface group)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addGroup_6, new Object[] { group }, -4510615404322099249L);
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

  public void addImplementor(SoftwareComponentInterface component)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addImplementor_7, new Object[] { component }, 3671917689200591261L);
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

  public void addKeyword(String keyword)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addKeyword_8, new Object[] { keyword }, 4441610229541387665L);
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

  public void addObjectProperty(PropertyInterface property)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addObjectProperty_9, new Object[] { property }, -201275909706460916L);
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

  public void addObjectProperty(String first, String second, String third, String fourth)
    throws ServiceException, RemoteException
  {
    try
    {
      // This overload has its own Method field and hash, separate from the single-argument
      // addObjectProperty above.
      this.ref.invoke(this, $method_addObjectProperty_10, new Object[] { first, second, third, fourth }, -623876053988348648L);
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

  public void addPermissions(List firstList, List secondList)
    throws ServiceException, RemoteException
  {
    try
    {
      // Both lists are sent in the order given; either may be null, and the stub passes it through
      // as is.
      this.ref.invoke(this, $method_addPermissions_11, new Object[] { firstList, secondList }, 4266949707165814556L);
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

  public void addProcessorInterface(String name, ProcessorInterface processor)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addProcessorInterface_12, new Object[] { name, processor }, 765618523448401727L);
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

  public void addPrompt(BaseOMRPromptInterface prompt)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addPrompt_13, new Object[] { prompt }, 2387313239210872053L);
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

  public void addPropertySet(PropertySetInterface propertySet)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addPropertySet_14, new Object[] { propertySet }, -5307732752993837446L);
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

  public void addRemark(RemarksInterface remark)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addRemark_15, new Object[] { remark }, 1300461909816599354L);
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

  public void addResponsibleParty(Responsibility responsibility)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addResponsibleParty_16, new Object[] { responsibility }, -4792776271873261033L);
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
   * Only RemoteException is declared here. A ServiceException raised remotely therefore arrives as
   * UnexpectedException.
   */
  public void addTransactionListener(MetadataInterface listener)
    throws RemoteException
  {
    try
    {
      // With no catch for ServiceException, any checked exception other than RemoteException falls
      // to the wrapping clause below.
      this.ref.invoke(this, $method_addTransactionListener_17, new Object[] { listener }, -6511777332369908940L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void addUsedByPrototype(MetadataInterface prototype)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addUsedByPrototype_18, new Object[] { prototype }, -56984416780417172L);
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

  public void checkin()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_checkin_19, null, -8833240841754761330L);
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

  public void checkout()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_checkout_20, null, 6153307880765361497L);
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

  // Loads a class by name, turning a missing class into a linkage error.
  static Class class$(String className) {
    try {
      // The returned Class is the one Class.forName resolves for the caller's loader.
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // NoClassDefFoundError keeps only the message, not the ClassNotFoundException as a cause.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * As with addTransactionListener, only RemoteException is declared, so any other checked failure
   * is wrapped.
   */
  public void clearTemporaryDAVContent()
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_clearTemporaryDAVContent_21, null, -4030997473482631674L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void commit()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_commit_22, null, 8461082169793485964L);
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

  public MetadataInterface copyTo(FolderInterface folder, String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_copyTo_23, new Object[] { folder, name }, -8693026299199155888L);

      // The result comes back as Object and is cast here. A type mismatch throws
      // ClassCastException, which the first catch rethrows unwrapped.
      return ((MetadataInterface)result);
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

  public int countAssociatedObjects(String association)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_countAssociatedObjects_24, new Object[] { association }, -8632884651968850056L);

      // An int return value comes back boxed as Integer and is unboxed here. A null result would
      // throw NullPointerException, which passes through as a runtime exception.
      return ((Integer)result).intValue();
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
   * This operation declares ApplicationException instead of ServiceException, and its catch list
   * follows that declaration.
   */
  public PersistenceSessionDO createPersistenceSessionDO()
    throws ApplicationException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_createPersistenceSessionDO_25, null, 3798358754894194061L);

      return ((PersistenceSessionDO)result);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ApplicationException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void delete()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_delete_26, null, 5524676105212060426L);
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

  public void deleteAttribute(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteAttribute_27, new Object[] { name }, -7430859456983296692L);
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

  public void deleteAttributes(List names)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteAttributes_28, new Object[] { names }, 5911159917882062437L);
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
   * Only RemoteException is declared, so a checked failure from the server during destroy reaches
   * the caller as UnexpectedException.
   */
  public void destroy()
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_destroy_29, null, 6818594404755407126L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares ApplicationException. A ServiceException from the server would be wrapped, not
   * rethrown.
   */
  public CustomAssociation findCustomAssociationWithName(String name)
    throws ApplicationException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_findCustomAssociationWithName_30, new Object[] { name }, -1920711063322793709L);

      return ((CustomAssociation)result);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ApplicationException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getAccessControls()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAccessControls_31, null, 2025869076689622458L);

      // The raw List is returned as received, without checking its element types.
      return ((List)result);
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

  public String getAttribute(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAttribute_32, new Object[] { name }, 2963675235010960570L);

      return ((String)result);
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

  public Map getAttributes()
    throws ServiceException, RemoteException
  {
    try
    {
      // The attribute Map is returned uncast beyond Map itself, with no checks on keys or values.
      Object result = this.ref.invoke(this, $method_getAttributes_33, null, 763275660637133954L);

      return ((Map)result);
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

  public AuthorizationUtilInterface getAuthorizationUtil()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAuthorizationUtil_34, null, -999185121169981046L);

      return ((AuthorizationUtilInterface)result);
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

  public BaseDO getConcise()
    throws ApplicationException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getConcise_35, null, -8446678268667978795L);

      return ((BaseDO)result);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ApplicationException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * This is the only method here that declares both ApplicationException and ServiceException.
   * Each is rethrown as itself, and the catch clauses for both must stay ahead of Exception.
   */
  public Object getConciseAttribute(String name)
    throws ApplicationException, ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getConciseAttribute_36, new Object[] { name }, -579714860409215561L);

      // The result is returned without a cast because the declared type is Object; any value,
      // including null, passes through.
      return result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ApplicationException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public PublicObjectContainerInterface getContainer()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getContainer_37, null, 3548151657593238510L);

      return ((PublicObjectContainerInterface)result);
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

  public byte[] getContent()
    throws ApplicationException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getContent_38, null, 8702303729050983270L);

      // The array cast fails with ClassCastException if the server returns anything other than a
      // byte array; a null result passes through as null.
      return ((byte[])result);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ApplicationException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
}
