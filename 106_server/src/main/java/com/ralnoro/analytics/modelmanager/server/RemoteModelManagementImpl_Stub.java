/*
 * Serves as the client-side proxy for a remote model-management application: every interface call
 * made on it is forwarded over Java RMI through the RemoteRef held in the inherited ref field.
 * Each public method packs its arguments into an Object array and passes them to ref.invoke
 * together with a Method object and a long method hash. It then casts or unboxes the returned
 * Object to the declared return type. Runtime exceptions and the exceptions a method declares are
 * rethrown unchanged, and any other checked exception is wrapped in UnexpectedException. The
 * Method objects are resolved by reflection on three remote interfaces in the static initializer,
 * which must complete before any call, and a failed lookup leaves the class unusable.
 */
package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.ExecutionStatus;
import com.ralnoro.analytics.modelmanager.FolderTemplateManager;
import com.ralnoro.analytics.modelmanager.LifecycleTemplateManager;
import com.ralnoro.analytics.modelmanager.MMRepository;
import com.ralnoro.analytics.modelmanager.ModelTemplate;
import com.ralnoro.analytics.modelmanager.ModelTemplateManager;
import com.ralnoro.analytics.modelmanager.RemoteModelManagement;
import com.ralnoro.analytics.modelmanager.core.SummaryInfo;
import com.ralnoro.analytics.modelmanager.core.UUIDInfo;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplateManager;
import com.ralnoro.analytics.modelmanager.dto.PhysicalTableDTO;
import com.ralnoro.analytics.modelmanager.eminer.EMModelGroup;
import com.ralnoro.analytics.modelmanager.eminer.MiningResults;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PersistenceException;
import com.ralnoro.apps.session.RemoteApplication;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.metadata.ChannelInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Being final and implementing both RemoteModelManagement and RemoteApplication, one stub instance
 * can be handed to code expecting either interface. The two listener methods are resolved on
 * RemoteEventBroadcaster in the static initializer rather than on either implemented interface.
 * Instances hold no state of their own apart from the inherited reference.
 */
public final class RemoteModelManagementImpl_Stub extends RemoteStub implements RemoteModelManagement, RemoteApplication, Remote {
   
	
  /**
   * Stub objects move between JVMs by serialization, so the receiving side checks this value
   * against its own copy of the class. Keep it unchanged unless every peer that exchanges stubs
   * changes with it.
   */
  private static final long serialVersionUID = 2L;
  /**
   * Each Method field is assigned once in the static initializer and only read afterwards. The
   * numeric suffix is a running index that keeps overloaded names such as execute,
   * getExistingMiningModels, getPhysicalTableData and publish apart. This one is resolved on
   * RemoteEventBroadcaster.
   */
  private static Method $method_addRemoteListener_0;
  private static Method $method_addRepository_1;
  /**
   * Fields 2 to 8 are the seven assign methods, all with the parameter list session,
   * PhysicalTableInterface, String.
   */
  private static Method $method_assignInputDataSource_2;
  private static Method $method_assignOutputDataSource_3;
  private static Method $method_assignProjectInputDataSource_4;
  private static Method $method_assignProjectOutputDataSource_5;
  private static Method $method_assignResultDataSource_6;
  private static Method $method_assignTestDataSource_7;
  private static Method $method_assignTrainDataSource_8;
  /**
   * Resolved with two String parameters after the session, one for the type and one for the name.
   */
  private static Method $method_createOMRObject_9;
  /**
   * Like index 0, resolved on RemoteEventBroadcaster rather than RemoteModelManagement.
   */
  private static Method $method_deleteRemoteListener_10;
  /**
   * Fields 11 to 13 are the three execute overloads, told apart by their second parameter type:
   * ScoringTaskInterface, ReportingTaskInterface and String.
   */
  private static Method $method_execute_11;
  private static Method $method_execute_12;
  private static Method $method_execute_13;
  private static Method $method_getAssignedDataSourceInfo_14;
  private static Method $method_getBIPRootFolders_15;
  private static Method $method_getChannels_16;
  /**
   * getClientPort and getClientPortRange take no arguments, so their lookups use an empty Class
   * array and their calls pass null in place of an argument array.
   */
  private static Method $method_getClientPort_17;
  private static Method $method_getClientPortRange_18;
  private static Method $method_getColumnInfo_19;
  /**
   * Resolved on RemoteApplication, as are getLocalClass, getName and getRemoteObject.
   */
  private static Method $method_getConfiguration_20;
  private static Method $method_getEMRepositoryDefs_21;
  /**
   * Four overloads share the session and RepositoryDef prefix. Index 23 adds an EMModelGroup, and
   * 24 and 25 add a ModelTemplate or a ProjectInterface after that group.
   */
  private static Method $method_getExistingMiningModels_22;
  private static Method $method_getExistingMiningModels_23;
  private static Method $method_getExistingMiningModels_24;
  private static Method $method_getExistingMiningModels_25;
  private static Method $method_getExistingModelGroups_26;
  private static Method $method_getFolderTemplateManager_27;
  private static Method $method_getIdentities_28;
  private static Method $method_getIdentityGroups_29;
  private static Method $method_getLibAndTableInfo_30;
  private static Method $method_getLifecycleTemplateManager_31;
  private static Method $method_getLocalClass_32;
  private static Method $method_getMMRepositories_33;
  private static Method $method_getModelTemplateManger_34;
  private static Method $method_getName_35;
  private static Method $method_getPersons_36;
  /**
   * Two overloads; index 38 adds a ScoringTaskInterface after the table.
   */
  private static Method $method_getPhysicalTableData_37;
  private static Method $method_getPhysicalTableData_38;
  private static Method $method_getPreferences_39;
  private static Method $method_getPublishRepositoryDefs_40;
  private static Method $method_getRemoteObject_41;
  private static Method $method_getReportTemplateManager_42;
  private static Method $method_getRepositoryDefs_43;
  private static Method $method_getSummaryInfo_44;
  private static Method $method_getUUIDInfo_45;
  private static Method $method_getUserName_46;
  private static Method $method_openSasDataset_47;
  /**
   * Five publish overloads. Index 48 takes an MMFolderInterface, a ChannelInterface and a
   * primitive boolean flag. Indexes 49 and 50 take a ProjectInterface, and 51 and 52 take an
   * AnalyticalModelInterface; the second of each pair adds a RepositoryDef and a FolderInterface.
   */
  private static Method $method_publish_48;
  private static Method $method_publish_49;
  private static Method $method_publish_50;
  private static Method $method_publish_51;
  private static Method $method_publish_52;
  private static Method $method_removeRepositoryFromApplication_53;
  private static Method $method_setPreferences_54;
  /**
   * Fields 55 to 61 mirror the assign fields 2 to 8 one for one, in the same order and with
   * identical parameter lists.
   */
  private static Method $method_unassignInputDataSource_55;
  private static Method $method_unassignOutputDataSource_56;
  private static Method $method_unassignProjectInputDataSource_57;
  private static Method $method_unassignProjectOutputDataSource_58;
  private static Method $method_unassignResultDataSource_59;
  private static Method $method_unassignTestDataSource_60;
  private static Method $method_unassignTrainDataSource_61;
  private static Method $method_validateParticipants_62;

  /**
   * Wraps the given reference without checking it. A null ref surfaces as a NullPointerException
   * at this.ref.invoke on the first call, and the RuntimeException clause rethrows it unchanged.
   */
  public RemoteModelManagementImpl_Stub(RemoteRef remoteRef)
  {
    super(remoteRef);
  }

  /**
   * Forwards the registration of a session as a listener. The remote method declares only
   * RemoteException, so its catch chain has no ServiceException clause, and any other checked
   * failure reported by the invocation becomes UnexpectedException.
   */
  public void addRemoteListener(RemoteSession session) throws RemoteException
  {
    try
    {
      // The session goes out as the single element of the argument array. The trailing long is the
      // method hash the RMI runtime sends so the server can select the matching method, and it
      // must stay paired with $method_addRemoteListener_0.
      this.ref.invoke(this, $method_addRemoteListener_0, new Object[] { session }, -8818361944472831534L);
    }
    catch (RuntimeException e)
    {
      // Runtime exceptions are caught first so the catch-all Exception clause below cannot wrap
      // them. They reach the caller exactly as thrown.
      throw e;
    }
    catch (RemoteException e)
    {
      // RemoteException is declared by the interface and passed through as is, which keeps
      // transport failures apart from application failures.
      throw e;
    }
    catch (Exception e)
    {
      // Reached only for checked exceptions outside the throws clause. Wrapping them keeps the
      // method within its declared signature, and the original exception is kept as the cause.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns the MMRepository the server produces for the given repository definition.
   * ServiceException is a declared failure here, so it is rethrown rather than wrapped.
   */
  public MMRepository addRepository(RemoteSession session, RepositoryDef repositoryDef)
    throws ServiceException, RemoteException
  {
    try
    {
      // Two arguments are sent in declaration order. The array order must match the Class array
      // used to resolve $method_addRepository_1, or the server receives them in the wrong roles.
      Object result = this.ref.invoke(this, $method_addRepository_1, new Object[] { session, repositoryDef }, -1405287463008822195L);

      // The cast sits inside the try, so a reply of another type raises ClassCastException, which
      // the RuntimeException clause rethrows. A null reply passes the cast and is returned as
      // null.
      return (MMRepository)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      // This clause follows RemoteException and still compiles, which proves ServiceException is
      // not a subclass of RemoteException. Each of the two is therefore caught by its own clause.
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Void call with three arguments: session, table and name. Nothing comes back, so success is
   * signalled only by the absence of an exception.
   */
  public void assignInputDataSource(RemoteSession session, PhysicalTableInterface table, String name)
    throws ServiceException, RemoteException
  {
    try
    {
      // The name travels with the table. unassignInputDataSource uses the same argument layout and
      // differs only in its Method field and hash.
      this.ref.invoke(this, $method_assignInputDataSource_2, new Object[] { session, table, name }, 3697118583107297448L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same shape as assignInputDataSource. Only the Method field and the hash differ, and those
   * alone route the call to a different server method.
   */
  public void assignOutputDataSource(RemoteSession session, PhysicalTableInterface table, String name)
    throws ServiceException, RemoteException
  {
    try
    {
      // Bound to index 3. Copying this body for a new method also needs a new Method field, a
      // lookup in the static initializer and the hash of the new signature.
      this.ref.invoke(this, $method_assignOutputDataSource_3, new Object[] { session, table, name }, 9106769496343189902L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Project-level counterpart of the input assignment, paired with unassignProjectInputDataSource
   * at index 57.
   */
  public void assignProjectInputDataSource(RemoteSession session, PhysicalTableInterface table, String name)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_assignProjectInputDataSource_4, new Object[] { session, table, name }, 325467606507129784L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Project-level output assignment, paired with unassignProjectOutputDataSource at index 58.
   */
  public void assignProjectOutputDataSource(RemoteSession session, PhysicalTableInterface table, String name)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_assignProjectOutputDataSource_5, new Object[] { session, table, name }, -567368647870111963L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Result data source assignment. The order session, table, name must match the Class array used
   * for $method_assignResultDataSource_6.
   */
  public void assignResultDataSource(RemoteSession session, PhysicalTableInterface table, String name)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_assignResultDataSource_6, new Object[] { session, table, name }, 1379656901945389913L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Test data source assignment, with the same three-argument layout and the same pass-through
   * exception handling as the other assign methods.
   */
  public void assignTestDataSource(RemoteSession session, PhysicalTableInterface table, String name)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_assignTestDataSource_7, new Object[] { session, table, name }, 883842383005844519L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Train data source assignment, the last of the seven assign methods. Its unassign partner is
   * unassignTrainDataSource at index 61.
   */
  public void assignTrainDataSource(RemoteSession session, PhysicalTableInterface table, String name)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_assignTrainDataSource_8, new Object[] { session, table, name }, -1755878797411621293L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Takes two String arguments after the session, so its lookup lists stringClass twice. Swapping
   * type and name at a call site still compiles but sends each value in the other's role.
   */
  public MetadataInterface createOMRObject(RemoteSession session, String type, String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_createOMRObject_9, new Object[] { session, type, name }, 8637827010702473074L);

      // Returns the reply as a MetadataInterface. A reply of another type fails this cast with
      // ClassCastException.
      return (MetadataInterface)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Counterpart of addRemoteListener. It is also resolved on RemoteEventBroadcaster and declares
   * only RemoteException.
   */
  public void deleteRemoteListener(RemoteSession session) throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteRemoteListener_10, new Object[] { session }, -598305353873503045L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The three execute overloads share a name, so the compiler chooses one by the static type of
   * the second argument, and each has its own Method field and hash. This overload sends a
   * ScoringTaskInterface.
   */
  public ExecutionResults execute(RemoteSession session, ScoringTaskInterface task)
    throws ServiceException, RemoteException
  {
    try
    {
      // Uses index 11. Pointing it at index 12 or 13 would ask the server to run a method whose
      // parameter types do not match the argument sent.
      Object result = this.ref.invoke(this, $method_execute_11, new Object[] { session, task }, 5732473744391288988L);

      return (ExecutionResults)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Reporting-task overload of execute, bound to $method_execute_12 and otherwise identical to the
   * scoring one.
   */
  public ExecutionResults execute(RemoteSession session, ReportingTaskInterface task)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_execute_12, new Object[] { session, task }, 8943889578274601786L);

      return (ExecutionResults)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * String overload of execute. The code string is sent as given, with no local check for null or
   * empty text, so any rejection of it comes from the server.
   */
  public ExecutionResults execute(RemoteSession session, String code)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_execute_13, new Object[] { session, code }, 283054201532615874L);

      return (ExecutionResults)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns a raw Map from the server. The stub does not inspect its keys or values.
   */
  public Map getAssignedDataSourceInfo(RemoteSession session)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAssignedDataSourceInfo_14, new Object[] { session }, -1376023882408623049L);

      return (Map)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the session with a repository definition and returns the reply as a raw List, so callers
   * cast its elements themselves.
   */
  public List getBIPRootFolders(RemoteSession session, RepositoryDef repositoryDef)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getBIPRootFolders_15, new Object[] { session, repositoryDef }, 4904418612529111650L);

      return (List)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Single-argument call returning the server's raw List.
   */
  public List getChannels(RemoteSession session)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getChannels_16, new Object[] { session }, -8755873684681118618L);

      return (List)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  
  /**
   * Returns a primitive int, so the Object reply must be an Integer that is then unboxed. For
   * example, a reply of Integer 5000 returns 5000. A null reply throws NullPointerException at
   * intValue, and the RuntimeException clause rethrows it.
   */
  public int getClientPort()
    throws RemoteException
  {
    try
    {
      // null is passed where other methods pass an argument array, because the remote method has
      // no parameters.
      Object result = this.ref.invoke(this, $method_getClientPort_17, null, 769755167609042454L);

      return ((Integer)result).intValue(); }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same Integer unboxing as getClientPort. The two methods are separate round trips, so a caller
   * combining them reads values fetched at different moments.
   */
  public int getClientPortRange()
    throws RemoteException
  {
    try
    {
      // A reply that is not an Integer fails this cast with ClassCastException before any unboxing
      // happens.
      Object result = this.ref.invoke(this, $method_getClientPortRange_18, null, 1348916434349153091L);

      return ((Integer)result).intValue(); }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Takes a PhysicalTableDTO rather than a PhysicalTableInterface, so its lookup uses
   * physicalTableDTOClass. The Map reply is returned without inspection.
   */
  public Map getColumnInfo(RemoteSession session, PhysicalTableDTO table)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getColumnInfo_19, new Object[] { session, table }, -8879103370793835928L);

      return (Map)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declared on RemoteApplication. It takes no session and no arguments, and it declares only
   * RemoteException.
   */
  public Map getConfiguration()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getConfiguration_20, null, -256551104315870809L);

      return (Map)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The cast to RepositoryDef[] succeeds only if the reply's runtime component type is
   * RepositoryDef or a subtype of it; otherwise ClassCastException is thrown and rethrown.
   */
  public RepositoryDef[] getEMRepositoryDefs(RemoteSession session)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getEMRepositoryDefs_21, new Object[] { session }, -7592288440141941876L);

      return (RepositoryDef[])result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Base overload with only the session and repository definition. The other three overloads add a
   * model group, then a template or a project.
   */
  public MiningResults[] getExistingMiningModels(RemoteSession session, RepositoryDef repositoryDef)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getExistingMiningModels_22, new Object[] { session, repositoryDef }, -3135674611412777851L);

      return (MiningResults[])result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Adds an EMModelGroup. A null group is sent as null, since the stub checks none of its
   * arguments.
   */
  public MiningResults[] getExistingMiningModels(RemoteSession session, RepositoryDef repositoryDef, EMModelGroup group)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getExistingMiningModels_23, new Object[] { session, repositoryDef, group }, -2081381932296708258L);

      return (MiningResults[])result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Differs from the ProjectInterface overload only in its fourth parameter type, and that type
   * decides whether index 24 or 25 is used.
   */
  public MiningResults[] getExistingMiningModels(RemoteSession session, RepositoryDef repositoryDef, EMModelGroup group, ModelTemplate template)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getExistingMiningModels_24, new Object[] { session, repositoryDef, group, template }, -3658536225697863905L);

      return (MiningResults[])result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * ProjectInterface variant, bound to index 25.
   */
  public MiningResults[] getExistingMiningModels(RemoteSession session, RepositoryDef repositoryDef, EMModelGroup group, ProjectInterface project)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getExistingMiningModels_25, new Object[] { session, repositoryDef, group, project }, 4939271875014893319L);

      return (MiningResults[])result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns EMModelGroup values, the same type that getExistingMiningModels accepts as its group
   * parameter. Each call is a separate remote round trip.
   */
  public EMModelGroup[] getExistingModelGroups(RemoteSession session, RepositoryDef repositoryDef)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getExistingModelGroups_26, new Object[] { session, repositoryDef }, -1065777293617388610L);

      return (EMModelGroup[])result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No-argument call returning the server's FolderTemplateManager. The stub keeps no copy of it,
   * so each call asks the server again.
   */
  public FolderTemplateManager getFolderTemplateManager()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getFolderTemplateManager_27, null, -5142118436478803698L);

      return (FolderTemplateManager)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Session-scoped call returning the server's raw List.
   */
  public List getIdentities(RemoteSession session)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getIdentities_28, new Object[] { session }, -7383417601853105996L);

      return (List)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns the server's raw List and declares the same ServiceException pass-through as
   * getIdentities.
   */
  public List getIdentityGroups(RemoteSession session)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getIdentityGroups_29, new Object[] { session }, 3416924813349575515L);

      return (List)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The declared return type is the concrete ArrayList, so the reply must be an ArrayList or a
   * subclass of it. Any other List implementation fails the cast with ClassCastException.
   */
  public ArrayList getLibAndTableInfo(RemoteSession session)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getLibAndTableInfo_30, new Object[] { session }, -5147804133500991736L);

      return (ArrayList)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No-argument call returning the server's LifecycleTemplateManager, fetched again on every call.
   */
  public LifecycleTemplateManager getLifecycleTemplateManager()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getLifecycleTemplateManager_31, null, 8730440916559373197L);

      return (LifecycleTemplateManager)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * RemoteApplication method returning a String. It declares only RemoteException.
   */
  public String getLocalClass()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getLocalClass_32, null, -3495400774205801146L);

      return (String)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Session-scoped call returning the server's raw List.
   */
  public List getMMRepositories(RemoteSession session)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getMMRepositories_33, new Object[] { session }, 8890429131364191712L);

      return (List)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The name keeps the interface's spelling, because the static lookup finds the method by this
   * exact string. Renaming it only here makes getMethod fail and class initialization abort.
   */
  public ModelTemplateManager getModelTemplateManger()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getModelTemplateManger_34, null, -867814645814782250L);

      return (ModelTemplateManager)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * RemoteApplication method with no arguments, declaring only RemoteException.
   */
  public String getName()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getName_35, null, 6317137956467216454L);

      return (String)result; }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Session-scoped call returning the server's raw List, with ServiceException passed through.
   */
  public List getPersons(RemoteSession session)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPersons_36, new Object[] { session }, 2929110983841035732L);

      return (List)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the session and a table and returns the reply as ExecutionResults, the result type that
   * execute also uses.
   */
  public ExecutionResults getPhysicalTableData(RemoteSession session, PhysicalTableInterface table)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPhysicalTableData_37, new Object[] { session, table }, -6566404905398924742L);

      return (ExecutionResults)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Adds a ScoringTaskInterface to the table request and is bound to index 38 rather than 37.
   */
  public ExecutionResults getPhysicalTableData(RemoteSession session, PhysicalTableInterface table, ScoringTaskInterface task)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPhysicalTableData_38, new Object[] { session, table, task }, 1077494404945805945L);

      return (ExecutionResults)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Also declares PersistenceException, which gets its own clause so that it reaches the caller
   * unwrapped, just like ServiceException.
   */
  public Map getPreferences(RemoteSession session)
    throws PersistenceException, ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPreferences_39, new Object[] { session }, 9053271370130809213L);

      return (Map)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (PersistenceException e)
    {
      // Because this clause comes before ServiceException and the class compiles, ServiceException
      // is not a subclass of PersistenceException.
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns repository definitions as an array, while getRepositoryDefs returns them as a raw
   * List.
   */
  public RepositoryDef[] getPublishRepositoryDefs(RemoteSession session)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPublishRepositoryDefs_40, new Object[] { session }, 3921801969386706971L);

      return (RepositoryDef[])result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns the reply with no cast, so the caller decides its type. The key can be any object the
   * RMI runtime can marshal, and ApplicationException is the declared application failure.
   */
  public Object getRemoteObject(Object key)
    throws ApplicationException, RemoteException
  {
    try
    {
      // The lookup for index 41 uses java.lang.Object as the parameter type, matching the untyped
      // key sent here.
      Object result = this.ref.invoke(this, $method_getRemoteObject_41, new Object[] { key }, -249624169428557423L);

      return result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ApplicationException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No-argument call returning the server's ReportTemplateManager.
   */
  public ReportTemplateManager getReportTemplateManager()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getReportTemplateManager_42, null, -5702552106179213964L);

      return (ReportTemplateManager)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Session-scoped call returning a raw List.
   */
  public List getRepositoryDefs(RemoteSession session)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getRepositoryDefs_43, new Object[] { session }, 2042876655746340006L);

      return (List)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No-argument call. The SummaryInfo is fetched again on every call, since the stub keeps
   * nothing.
   */
  public SummaryInfo getSummaryInfo()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getSummaryInfo_44, null, -1837625480382492081L);

      return (SummaryInfo)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No-argument call returning the server's UUIDInfo, with ServiceException passed through.
   */
  public UUIDInfo getUUIDInfo()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getUUIDInfo_45, null, -6476047210742580486L);

      return (UUIDInfo)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException, so every other checked exception reported by the invocation
   * reaches the caller wrapped in UnexpectedException.
   */
  public String getUserName(RemoteSession session)
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getUserName_46, new Object[] { session }, 3635062661996842369L);

      return (String)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends a ContentInterface and returns ExecutionResults, the same result type as execute and
   * getPhysicalTableData.
   */
  public ExecutionResults openSasDataset(RemoteSession session, ContentInterface content)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_openSasDataset_47, new Object[] { session, content }, -7100007396380953308L);

      return (ExecutionResults)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The only method with a primitive parameter. Its lookup uses Boolean.TYPE, so the Method
   * matches the primitive boolean signature rather than one taking java.lang.Boolean.
   */
  public ExecutionStatus publish(RemoteSession session, MMFolderInterface folder, ChannelInterface channel, String name, Map options, boolean useOnMultiplePlatforms)
    throws ServiceException, RemoteException
  {
    try
    {
      // Object arrays cannot hold primitives, hence the Boolean wrapper. The six values must stay
      // in parameter order for index 48.
      Object result = this.ref.invoke(this, $method_publish_48, new Object[] { session, folder, channel, name, options, new Boolean(useOnMultiplePlatforms) }, -8556390701833297794L);

      return (ExecutionStatus)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Publishes a project given only the session. The reply is cast to MetadataInterface.
   */
  public MetadataInterface publish(RemoteSession session, ProjectInterface project)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_publish_49, new Object[] { session, project }, -7249358465010789753L);

      return (MetadataInterface)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Adds a RepositoryDef and a FolderInterface to the project publish and is bound to index 50.
   */
  public MetadataInterface publish(RemoteSession session, ProjectInterface project, RepositoryDef repositoryDef, FolderInterface folder)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_publish_50, new Object[] { session, project, repositoryDef, folder }, -1321964948134017509L);

      return (MetadataInterface)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Publishes an AnalyticalModelInterface, using index 51.
   */
  public MetadataInterface publish(RemoteSession session, AnalyticalModelInterface model)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_publish_51, new Object[] { session, model }, 7893378410399759971L);

      return (MetadataInterface)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Model publish with a RepositoryDef and a FolderInterface, bound to index 52.
   */
  public MetadataInterface publish(RemoteSession session, AnalyticalModelInterface model, RepositoryDef repositoryDef, FolderInterface folder)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_publish_52, new Object[] { session, model, repositoryDef, folder }, 2571953949571582644L);

      return (MetadataInterface)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Identifies the repository by a String name, while addRepository takes a RepositoryDef.
   */
  public void removeRepositoryFromApplication(RemoteSession session, String repositoryName)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeRepositoryFromApplication_53, new Object[] { session, repositoryName }, 4810743726392094265L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the preferences Map. It pairs with getPreferences and shares its PersistenceException
   * clause.
   */
  public void setPreferences(RemoteSession session, Map preferences)
    throws PersistenceException, ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setPreferences_54, new Object[] { session, preferences }, 5656895979237053284L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (PersistenceException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Reverses assignInputDataSource with the same session, table, name layout.
   */
  public void unassignInputDataSource(RemoteSession session, PhysicalTableInterface table, String name)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_unassignInputDataSource_55, new Object[] { session, table, name }, 1543917263021251182L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Reverses assignOutputDataSource and is bound to index 56.
   */
  public void unassignOutputDataSource(RemoteSession session, PhysicalTableInterface table, String name)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_unassignOutputDataSource_56, new Object[] { session, table, name }, -9203253844701699777L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Reverses assignProjectInputDataSource.
   */
  public void unassignProjectInputDataSource(RemoteSession session, PhysicalTableInterface table, String name)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_unassignProjectInputDataSource_57, new Object[] { session, table, name }, 5412894799591331833L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Reverses assignProjectOutputDataSource and is bound to index 58.
   */
  public void unassignProjectOutputDataSource(RemoteSession session, PhysicalTableInterface table, String name)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_unassignProjectOutputDataSource_58, new Object[] { session, table, name }, -98730867251129305L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Reverses assignResultDataSource.
   */
  public void unassignResultDataSource(RemoteSession session, PhysicalTableInterface table, String name)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_unassignResultDataSource_59, new Object[] { session, table, name }, -5420639541579236105L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Reverses assignTestDataSource and is bound to index 60.
   */
  public void unassignTestDataSource(RemoteSession session, PhysicalTableInterface table, String name)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_unassignTestDataSource_60, new Object[] { session, table, name }, 1247942741123913038L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Reverses assignTrainDataSource, the last of the seven unassign methods.
   */
  public void unassignTrainDataSource(RemoteSession session, PhysicalTableInterface table, String name)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_unassignTrainDataSource_61, new Object[] { session, table, name }, 8248502595230308564L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends a List of participants and returns the server's raw List reply.
   */
  public List validateParticipants(RemoteSession session, List participants)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_validateParticipants_62, new Object[] { session, participants }, 3110800749035883503L);

      return (List)result; 
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Loads a class by name with Class.forName, which uses the loader that defined this stub class
   * and initializes the loaded class. A missing class becomes NoClassDefFoundError carrying the
   * message. Being an Error, it leaves the static initializer as is and is not wrapped in
   * ExceptionInInitializerError.
   */
  static Class loadClass(String className) {

    try {
		 return Class.forName(className);
	} catch (ClassNotFoundException e) {

 throw new NoClassDefFoundError(e.getMessage());
	}
  	
  }

  /**
   * These Class caches are filled on first use by the initializer's check-then-assign expressions,
   * so each named class is loaded once even though most appear in many lookups.
   */
  static Class remoteEventBroadcasterClass;
  static Class remoteSessionClass;
  static Class remoteModelManagementClass;
  static Class repositoryDefClass;
  static Class physicalTableInterfaceClass;
  /**
   * JDK types such as String, Object, Map and List are also loaded by name through loadClass
   * rather than named by class literal.
   */
  static Class stringClass;
  static Class scoringTaskInterfaceClass;
  static Class reportingTaskInterfaceClass;
  static Class physicalTableDTOClass;
  static Class remoteApplicationClass;
  static Class emModelGroupClass;
  static Class modelTemplateClass;
  static Class projectInterfaceClass;
  static Class objectClass;
  static Class contentInterfaceClass;
  static Class mmFolderInterfaceClass;
  static Class channelInterfaceClass;
  static Class mapClass;
  static Class folderInterfaceClass;
  static Class analyticalModelInterfaceClass;
  static Class listClass;

// Resolves the remote interface methods that the stub invokes through its RemoteRef.
static  {
 
   // All lookups share one try, so the first missing method stops the rest and the class
   // initialization fails. After that, the class cannot be used at all, which rules out calls made
   // with unset Method fields.
   try
   {
     // Resolved on RemoteEventBroadcaster. Each class is loaded from a name string, so moving an
     // interface to another package must be mirrored in these literals.
     $method_addRemoteListener_0 = (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass : (remoteEventBroadcasterClass = loadClass("com.ralnoro.apps.session.RemoteEventBroadcaster"))).getMethod("addRemoteListener", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")) });

     // getMethod matches parameter types exactly, so this array must list RemoteSession then
     // RepositoryDef, the order in which addRepository builds its argument array.
     $method_addRepository_1 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("addRepository", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), repositoryDefClass != null ? repositoryDefClass : (repositoryDefClass = loadClass("com.ralnoro.services.information.RepositoryDef")) });

     // The seven assign lookups that follow share this session, PhysicalTableInterface, String
     // parameter list.
     $method_assignInputDataSource_2 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("assignInputDataSource", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), physicalTableInterfaceClass != null ? physicalTableInterfaceClass : (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });

     // Same parameter list as index 2; only the method name string differs.
     $method_assignOutputDataSource_3 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("assignOutputDataSource", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), physicalTableInterfaceClass != null ? physicalTableInterfaceClass : (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });

     // Project input variant, with the same three parameter types.
     $method_assignProjectInputDataSource_4 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("assignProjectInputDataSource", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), physicalTableInterfaceClass != null ? physicalTableInterfaceClass : (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });

     // Project output variant, with the same three parameter types.
     $method_assignProjectOutputDataSource_5 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("assignProjectOutputDataSource", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), physicalTableInterfaceClass != null ? physicalTableInterfaceClass : (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });

     // The result data source lookup reuses the cached RemoteSession, PhysicalTableInterface and
     // String classes.
     $method_assignResultDataSource_6 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("assignResultDataSource", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), physicalTableInterfaceClass != null ? physicalTableInterfaceClass : (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });

     // Same three parameter types, with the name string for the test data source.
     $method_assignTestDataSource_7 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("assignTestDataSource", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), physicalTableInterfaceClass != null ? physicalTableInterfaceClass : (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });

     // Last assign lookup; index 61 repeats its parameter list for the matching unassign method.
     $method_assignTrainDataSource_8 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("assignTrainDataSource", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), physicalTableInterfaceClass != null ? physicalTableInterfaceClass : (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });

     // stringClass appears twice because createOMRObject takes two String parameters after the
     // session.
     $method_createOMRObject_9 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("createOMRObject", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });

     // Second lookup on RemoteEventBroadcaster, with the same single RemoteSession parameter as
     // index 0.
     $method_deleteRemoteListener_10 = (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass : (remoteEventBroadcasterClass = loadClass("com.ralnoro.apps.session.RemoteEventBroadcaster"))).getMethod("deleteRemoteListener", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")) });

     // The three execute lookups differ only in their second Class element, and that element
     // selects the overload.
     $method_execute_11 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("execute", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), scoringTaskInterfaceClass != null ? scoringTaskInterfaceClass : (scoringTaskInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface")) });

     // Uses ReportingTaskInterface as the second parameter.
     $method_execute_12 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("execute", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), reportingTaskInterfaceClass != null ? reportingTaskInterfaceClass : (reportingTaskInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface")) });

     // Uses String as the second parameter.
     $method_execute_13 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("execute", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });

     // Single RemoteSession parameter.
     $method_getAssignedDataSourceInfo_14 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("getAssignedDataSourceInfo", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")) });

     // Session plus RepositoryDef, the same pair used by addRepository and getExistingModelGroups.
     $method_getBIPRootFolders_15 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("getBIPRootFolders", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), repositoryDefClass != null ? repositoryDefClass : (repositoryDefClass = loadClass("com.ralnoro.services.information.RepositoryDef")) });

     // Single RemoteSession parameter.
     $method_getChannels_16 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("getChannels", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")) });

     // new Class[0] selects the overload that takes no parameters.
     $method_getClientPort_17 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("getClientPort", new Class[0]);

     // Also parameterless and resolved on RemoteModelManagement.
     $method_getClientPortRange_18 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("getClientPortRange", new Class[0]);

     // The only lookup that needs PhysicalTableDTO, loaded here on first use.
     $method_getColumnInfo_19 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("getColumnInfo", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), physicalTableDTOClass != null ? physicalTableDTOClass : (physicalTableDTOClass = loadClass("com.ralnoro.analytics.modelmanager.dto.PhysicalTableDTO")) });

     // Resolved on RemoteApplication with no parameters.
     $method_getConfiguration_20 = (remoteApplicationClass != null ? remoteApplicationClass : (remoteApplicationClass = loadClass("com.ralnoro.apps.session.RemoteApplication"))).getMethod("getConfiguration", new Class[0]);

     // Single RemoteSession parameter.
     $method_getEMRepositoryDefs_21 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("getEMRepositoryDefs", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")) });

     // Base overload with session and RepositoryDef only.
     $method_getExistingMiningModels_22 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("getExistingMiningModels", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), repositoryDefClass != null ? repositoryDefClass : (repositoryDefClass = loadClass("com.ralnoro.services.information.RepositoryDef")) });

     // Adds EMModelGroup, loading emModelGroupClass on first use.
     $method_getExistingMiningModels_23 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("getExistingMiningModels", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), repositoryDefClass != null ? repositoryDefClass : (repositoryDefClass = loadClass("com.ralnoro.services.information.RepositoryDef")), emModelGroupClass != null ? emModelGroupClass : (emModelGroupClass = loadClass("com.ralnoro.analytics.modelmanager.eminer.EMModelGroup")) });

     // Adds ModelTemplate after the group.
     $method_getExistingMiningModels_24 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("getExistingMiningModels", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), repositoryDefClass != null ? repositoryDefClass : (repositoryDefClass = loadClass("com.ralnoro.services.information.RepositoryDef")), emModelGroupClass != null ? emModelGroupClass : (emModelGroupClass = loadClass("com.ralnoro.analytics.modelmanager.eminer.EMModelGroup")), modelTemplateClass != null ? modelTemplateClass : (modelTemplateClass = loadClass("com.ralnoro.analytics.modelmanager.ModelTemplate")) });

     // Adds ProjectInterface after the group. projectInterfaceClass is reused later by two publish
     // lookups.
     $method_getExistingMiningModels_25 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("getExistingMiningModels", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), repositoryDefClass != null ? repositoryDefClass : (repositoryDefClass = loadClass("com.ralnoro.services.information.RepositoryDef")), emModelGroupClass != null ? emModelGroupClass : (emModelGroupClass = loadClass("com.ralnoro.analytics.modelmanager.eminer.EMModelGroup")), projectInterfaceClass != null ? projectInterfaceClass : (projectInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface")) });

     // Session plus RepositoryDef.
     $method_getExistingModelGroups_26 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("getExistingModelGroups", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), repositoryDefClass != null ? repositoryDefClass : (repositoryDefClass = loadClass("com.ralnoro.services.information.RepositoryDef")) });

     // Parameterless lookup.
     $method_getFolderTemplateManager_27 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("getFolderTemplateManager", new Class[0]);

     // Single RemoteSession parameter.
     $method_getIdentities_28 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("getIdentities", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")) });

     // Single RemoteSession parameter.
     $method_getIdentityGroups_29 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("getIdentityGroups", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")) });

     // Single RemoteSession parameter. The ArrayList return type plays no part in the lookup,
     // since getMethod matches only name and parameters.
     $method_getLibAndTableInfo_30 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("getLibAndTableInfo", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")) });

     // Parameterless lookup.
     $method_getLifecycleTemplateManager_31 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("getLifecycleTemplateManager", new Class[0]);

     // Resolved on RemoteApplication.
     $method_getLocalClass_32 = (remoteApplicationClass != null ? remoteApplicationClass : (remoteApplicationClass = loadClass("com.ralnoro.apps.session.RemoteApplication"))).getMethod("getLocalClass", new Class[0]);

     // Single RemoteSession parameter.
     $method_getMMRepositories_33 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("getMMRepositories", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")) });

     // The name string must match the interface spelling exactly.
     $method_getModelTemplateManger_34 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("getModelTemplateManger", new Class[0]);

     // Resolved on RemoteApplication with no parameters.
     $method_getName_35 = (remoteApplicationClass != null ? remoteApplicationClass : (remoteApplicationClass = loadClass("com.ralnoro.apps.session.RemoteApplication"))).getMethod("getName", new Class[0]);

     // Single RemoteSession parameter.
     $method_getPersons_36 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("getPersons", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")) });

     // Session and table only.
     $method_getPhysicalTableData_37 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("getPhysicalTableData", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), physicalTableInterfaceClass != null ? physicalTableInterfaceClass : (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface")) });

     // Adds ScoringTaskInterface, reusing the class cached by the execute lookup at index 11.
     $method_getPhysicalTableData_38 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("getPhysicalTableData", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), physicalTableInterfaceClass != null ? physicalTableInterfaceClass : (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface")), scoringTaskInterfaceClass != null ? scoringTaskInterfaceClass : (scoringTaskInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface")) });

     // Single RemoteSession parameter.
     $method_getPreferences_39 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("getPreferences", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")) });

     // Single RemoteSession parameter.
     $method_getPublishRepositoryDefs_40 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("getPublishRepositoryDefs", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")) });

     // Takes java.lang.Object, so any key type is accepted locally.
     $method_getRemoteObject_41 = (remoteApplicationClass != null ? remoteApplicationClass : (remoteApplicationClass = loadClass("com.ralnoro.apps.session.RemoteApplication"))).getMethod("getRemoteObject", new Class[] { objectClass != null ? objectClass : (objectClass = loadClass("java.lang.Object")) });

     // Parameterless lookup.
     $method_getReportTemplateManager_42 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("getReportTemplateManager", new Class[0]);

     // Single RemoteSession parameter.
     $method_getRepositoryDefs_43 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("getRepositoryDefs", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")) });

     // Parameterless lookup.
     $method_getSummaryInfo_44 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("getSummaryInfo", new Class[0]);

     // Parameterless lookup.
     $method_getUUIDInfo_45 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("getUUIDInfo", new Class[0]);

     // Single RemoteSession parameter.
     $method_getUserName_46 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("getUserName", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")) });

     // The only lookup needing ContentInterface.
     $method_openSasDataset_47 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("openSasDataset", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), contentInterfaceClass != null ? contentInterfaceClass : (contentInterfaceClass = loadClass("com.ralnoro.services.information.metadata.ContentInterface")) });

     // Boolean.TYPE stands for the primitive boolean. Using Boolean's class object here would find
     // no method and abort initialization.
     $method_publish_48 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("publish", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")), channelInterfaceClass != null ? channelInterfaceClass : (channelInterfaceClass = loadClass("com.ralnoro.services.information.metadata.ChannelInterface")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")), Boolean.TYPE });

     // Session plus ProjectInterface.
     $method_publish_49 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("publish", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), projectInterfaceClass != null ? projectInterfaceClass : (projectInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface")) });

     // Adds RepositoryDef and FolderInterface to the project variant.
     $method_publish_50 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("publish", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), projectInterfaceClass != null ? projectInterfaceClass : (projectInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface")), repositoryDefClass != null ? repositoryDefClass : (repositoryDefClass = loadClass("com.ralnoro.services.information.RepositoryDef")), folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface")) });

     // Session plus AnalyticalModelInterface.
     $method_publish_51 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("publish", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), analyticalModelInterfaceClass != null ? analyticalModelInterfaceClass : (analyticalModelInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface")) });

     // Adds RepositoryDef and FolderInterface to the model variant.
     $method_publish_52 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("publish", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), analyticalModelInterfaceClass != null ? analyticalModelInterfaceClass : (analyticalModelInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface")), repositoryDefClass != null ? repositoryDefClass : (repositoryDefClass = loadClass("com.ralnoro.services.information.RepositoryDef")), folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface")) });

     // Session plus a String name.
     $method_removeRepositoryFromApplication_53 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("removeRepositoryFromApplication", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });

     // Session plus Map, reusing mapClass from the publish lookup at index 48.
     $method_setPreferences_54 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("setPreferences", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")) });

     // The unassign lookups from here repeat the assign parameter lists in the same order.
     $method_unassignInputDataSource_55 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("unassignInputDataSource", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), physicalTableInterfaceClass != null ? physicalTableInterfaceClass : (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });

     // Same three parameter types as index 55.
     $method_unassignOutputDataSource_56 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("unassignOutputDataSource", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), physicalTableInterfaceClass != null ? physicalTableInterfaceClass : (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });

     // Project input unassign.
     $method_unassignProjectInputDataSource_57 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("unassignProjectInputDataSource", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), physicalTableInterfaceClass != null ? physicalTableInterfaceClass : (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });

     // Project output unassign.
     $method_unassignProjectOutputDataSource_58 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("unassignProjectOutputDataSource", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), physicalTableInterfaceClass != null ? physicalTableInterfaceClass : (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });

     // Result data source unassign.
     $method_unassignResultDataSource_59 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("unassignResultDataSource", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), physicalTableInterfaceClass != null ? physicalTableInterfaceClass : (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });

     // Test data source unassign.
     $method_unassignTestDataSource_60 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("unassignTestDataSource", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), physicalTableInterfaceClass != null ? physicalTableInterfaceClass : (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });

     // Train data source unassign.
     $method_unassignTrainDataSource_61 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("unassignTrainDataSource", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), physicalTableInterfaceClass != null ? physicalTableInterfaceClass : (physicalTableInterfaceClass = loadClass("com.ralnoro.services.information.metadata.PhysicalTableInterface")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });

     // Session plus List, loading listClass on first use.
     $method_validateParticipants_62 = (remoteModelManagementClass != null ? remoteModelManagementClass : (remoteModelManagementClass = loadClass("com.ralnoro.analytics.modelmanager.RemoteModelManagement"))).getMethod("validateParticipants", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")), listClass != null ? listClass : (listClass = loadClass("java.util.List")) });
   }
   catch (NoSuchMethodException e)
   {
     // Checked exceptions cannot escape a static initializer, so the lookup failure is turned into
     // an Error. Its fixed text does not say which lookup failed, so compare each name and
     // parameter list with the interfaces.
     throw new NoSuchMethodError("stub class initialization failed");
   }
 }
}
