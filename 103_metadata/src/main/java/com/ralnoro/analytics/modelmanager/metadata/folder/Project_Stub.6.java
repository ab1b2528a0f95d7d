package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.core.types.ProjectState;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote project folder. Every method forwards one call through the
 * inherited remote reference and returns the server's result cast to the interface's declared
 * type, so callers see the same exceptions as a local call plus RemoteException for transport
 * failures.
 */
public final class Project_Stub extends RemoteStub implements ProjectInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
  /**
   * Each Method field is passed to the reference's invoke, paired with the matching long hash, to
   * name the remote operation. Renaming or re-signing an interface method means both this field
   * and that hash must change together.
   */
  private static Method $method_getPreviousVersionNames_144;
  private static Method $method_getPrimaryPropertyGroup_145;
  private static Method $method_getProcessorInterface_146;
  private static Method $method_getProjectIDS_147;
  private static Method $method_getProjectInputAsStream_148;
  private static Method $method_getProjectInputVars_149;
  private static Method $method_getProjectODS_150;
  private static Method $method_getProjectOutputAsStream_151;
  private static Method $method_getProjectOutputVars_152;
  private static Method $method_getProjectRoleMap_153;
  private static Method $method_getProjectState_154;
  private static Method $method_getPrompt_155;
  private static Method $method_getPrompts_156;
  private static Method $method_getProperties_157;
  private static Method $method_getPropertyBag_158;
  private static Method $method_getPropertySets_159;
  private static Method $method_getPropertyTemplateName_160;
  private static Method $method_getPublicTypeItem_161;
  private static Method $method_getPublishedModelRootFolder_162;
  private static Method $method_getPurpose_163;
  private static Method $method_getReadableUrl_164;
  private static Method $method_getRemarksList_165;
  private static Method $method_getReposId_166;
  private static Method $method_getReposKey_167;
  private static Method $method_getRepository_168;
  private static Method $method_getRepositoryEntity_169;
  private static Method $method_getRepositoryName_170;
  private static Method $method_getResourceFolder_171;
  private static Method $method_getResponsibleParties_172;
  private static Method $method_getRetrainFolder_173;
  private static Method $method_getScoreCodeAsString_174;
  private static Method $method_getScoringTasks_175;
  private static Method $method_getSegmentCondition_176;
  private static Method $method_getState_177;
  private static Method $method_getSubfolder_178;
  private static Method $method_getSubfolders_179;
  private static Method $method_getSubfolders_180;
  private static Method $method_getTargetEventValue_181;

  public List getPreviousVersionNames() throws ServiceException, RemoteException {
    try {
      // The long is the method hash that the server matches against the method's name and
      // descriptor. If it disagrees with the server's copy of the interface, the call fails
      // remotely instead of reaching the method. A null argument array stands for a method with no
      // parameters.
      Object result = this.ref.invoke(this, $method_getPreviousVersionNames_144, null, 7204703858847556635L);
      return (List)result;
    } catch (RuntimeException exception) {
      // This catch has to come before the general Exception catch. Otherwise runtime failures from
      // the server side or from the cast below, such as ClassCastException, would be wrapped
      // instead of surfacing unchanged.
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      // Any checked exception the interface does not declare is wrapped in UnexpectedException.
      // That class extends RemoteException, so callers see it through their existing
      // RemoteException handling.
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public PropertyGroupInterface getPrimaryPropertyGroup() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getPrimaryPropertyGroup_145, null, 2631389917080472673L);
      return (PropertyGroupInterface)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public ProcessorInterface getProcessorInterface(String string) throws ServiceException, RemoteException {
    try {
      // The single String argument travels as a one-element array. Array order must match the
      // parameter order of the remote method.
      Object result = this.ref.invoke(this, $method_getProcessorInterface_146, new Object[] { string }, -7455685152787409860L);
      return (ProcessorInterface)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public String getProjectIDS() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getProjectIDS_147, null, -7348272805664911791L);
      return (String)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public ContentInterface getProjectInputAsStream() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getProjectInputAsStream_148, null, 8929538606092010704L);
      return (ContentInterface)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public Variable[] getProjectInputVars() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getProjectInputVars_149, null, 3519189209891978690L);
      return (Variable[])result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public String getProjectODS() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getProjectODS_150, null, 1900008753502702015L);
      return (String)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public ContentInterface getProjectOutputAsStream() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getProjectOutputAsStream_151, null, 7137446550746441878L);
      return (ContentInterface)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public Variable[] getProjectOutputVars() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getProjectOutputVars_152, null, 6134009008956329527L);
      return (Variable[])result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public Map getProjectRoleMap() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getProjectRoleMap_153, null, 4135109011721211026L);
      return (Map)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public ProjectState getProjectState() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getProjectState_154, null, 8376582467161731360L);
      return (ProjectState)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public BaseOMRPromptInterface getPrompt() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getPrompt_155, null, -8198014781657294358L);
      return (BaseOMRPromptInterface)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public List getPrompts() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getPrompts_156, null, -1197915598759181214L);
      return (List)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public Map getProperties() throws RemoteException, ServiceException {
    try {
      Object result = this.ref.invoke(this, $method_getProperties_157, null, -1106738996309419255L);
      return (Map)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getPropertyBag_158, null, -8497447935041176273L);
      return (PropertyBagInterface)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public List getPropertySets() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getPropertySets_159, null, -8924469251878218100L);
      return (List)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * This method declares only RemoteException. A ServiceException raised by the server therefore
   * lands in the final catch and reaches the caller wrapped in UnexpectedException rather than as
   * itself.
   */
  public String getPropertyTemplateName() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getPropertyTemplateName_160, null, -362215203901184215L);
      return (String)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public MetadataInterface getPublicTypeItem(String string_1, String string_2) throws ServiceException, RemoteException {
    try {
      // The two strings are sent in declaration order, so string_1 first and string_2 second.
      // Swapping them in the array would silently swap them on the server.
      Object result = this.ref.invoke(this, $method_getPublicTypeItem_161, new Object[] { string_1, string_2 }, 6173041766268927150L);
      return (MetadataInterface)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public PublishedModelInterface getPublishedModelRootFolder() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getPublishedModelRootFolder_162, null, -6671928416823028785L);
      return (PublishedModelInterface)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public String getPurpose() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getPurpose_163, null, 8855554380461228156L);
      return (String)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public String getReadableUrl() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getReadableUrl_164, null, -8380096090967485018L);
      return (String)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public List getRemarksList() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getRemarksList_165, null, -2226885436011130726L);
      return (List)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Like getPropertyTemplateName, this method declares no ServiceException, so one thrown remotely
   * arrives wrapped. The same applies to getRepository, getRepositoryEntity, getRepositoryName,
   * getSegmentCondition and getState.
   */
  public String getReposId() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getReposId_166, null, -6821354962582609225L);
      return (String)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public String getReposKey() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getReposKey_167, null, -129831054376263649L);
      return (String)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public RepositoryInterface getRepository() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getRepository_168, null, -111660984176700213L);
      return (RepositoryInterface)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public Object getRepositoryEntity() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getRepositoryEntity_169, null, 7600504658432399519L);
      // The declared return type is Object, so the result is passed back without a cast and cannot
      // fail with ClassCastException here.
      return result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public String getRepositoryName() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getRepositoryName_170, null, -3871187540895422399L);
      return (String)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public ResourceInterface getResourceFolder() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getResourceFolder_171, null, -1093216812260779546L);
      return (ResourceInterface)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public List getResponsibleParties() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getResponsibleParties_172, null, -2103850685834747036L);
      return (List)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public ModelRetrainInterface getRetrainFolder() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getRetrainFolder_173, null, -390038279248780460L);
      return (ModelRetrainInterface)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Standard RMI argument rules apply to the model. An exported remote object is sent as its stub,
   * and any other value must be serializable or the call fails while marshalling.
   */
  public String getScoreCodeAsString(AnalyticalModelInterface model) throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getScoreCodeAsString_174, new Object[] { model }, -5063872372498226565L);
      return (String)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public List getScoringTasks() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getScoringTasks_175, null, 6641119535967696259L);
      return (List)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public String getSegmentCondition() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getSegmentCondition_176, null, -8437009066744759752L);
      return (String)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public int getState() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getState_177, null, 905183520575560769L);
      // A primitive int comes back boxed as an Integer and is unboxed here. A null result would
      // throw NullPointerException, which the RuntimeException catch rethrows unchanged.
      return ((Integer)result).intValue();
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public FolderInterface getSubfolder(String string) throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getSubfolder_178, new Object[] { string }, 311806701885225692L);
      return (FolderInterface)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * The no-argument and boolean overloads share a name but use different Method fields and hashes.
   * That pairing is the only thing that tells the server which overload to run, so the two must
   * not be crossed.
   */
  public List getSubfolders() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getSubfolders_179, null, -137746283044323391L);
      return (List)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public List getSubfolders(boolean bln) throws ServiceException, RemoteException {
    try {
      // invoke accepts only objects, so the primitive flag is boxed. Using the shared Boolean.TRUE
      // and Boolean.FALSE constants avoids creating a new wrapper on every call.
      Object result = this.ref.invoke(this, $method_getSubfolders_180, new Object[] { ((bln) ? Boolean.TRUE : Boolean.FALSE) }, -4451292950316998623L);
      return (List)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public String getTargetEventValue() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getTargetEventValue_181, null, 5020819271859543823L);
      return (String)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

}
