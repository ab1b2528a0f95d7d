/*
 * Receives remote calls aimed at a ClassificationModel and turns each one into a local method call
 * on that object. dispatch first settles on an operation number. When the caller sent a negative
 * number, it matches the caller's 64-bit method hash against a fixed table. When a non-negative
 * number arrives, it checks the interface hash instead. It then switches on that number, and every
 * branch reads any arguments from the call's input stream in parameter order, releases the input
 * stream, invokes the model and opens the result stream to send back any return value. The static
 * operations array lists the remote signatures in the same order as the case numbers, and
 * getOperations hands out a copy of it.
 */
package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.Folder;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.publish.ResultPackageInterface;
import com.ralnoro.services.security.PermissionInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.Reader;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Implements the Skeleton contract of dispatch plus getOperations. Its only fields are static
 * constants, so dispatch works purely on its arguments and on the remote object it is given.
 */
public final class ClassificationModel_Skel
  implements Skeleton
{
  /**
   * Remote signatures indexed by operation number, 204 entries from 0 to 203. Position N names the
   * method that case N of dispatch calls: index 0 is add(), index 9 is the ReaderAdapter form of
   * addFileElement and index 203 is version(). Overloads get separate slots, such as the two
   * addFileElement forms at 8 and 9 and the six generateScoreCode forms at 44 to 49. That is why
   * the argument reading differs between cases that call methods of the same name.
   */
  private static final Operation[] operations = { new Operation("void add()"), 
    new Operation("void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"), 
    new Operation("void addAssociation(com.ralnoro.services.information.metadata.MetadataInterface)"), 
    new Operation("void addAttribute(java.lang.String, java.lang.String)"), 
    new Operation("void addAttributes(java.util.Map)"), 
    new Operation("com.ralnoro.services.information.metadata.ContentInterface addBinaryAttachment(com.ralnoro.io.InputStreamAdapter, java.lang.String, java.util.Map)"), 
    new Operation("com.ralnoro.services.information.metadata.ContentInterface addBinaryFile(com.ralnoro.io.InputStreamAdapter, java.lang.String, boolean)"), 
    new Operation("void addExtension(java.lang.String, java.lang.String, java.lang.String)"), 
    new Operation("com.ralnoro.services.information.metadata.ContentInterface addFileElement(com.ralnoro.analytics.modelmanager.core.FileDescriptor, com.ralnoro.io.InputStreamAdapter, boolean)"), 
    new Operation("com.ralnoro.services.information.metadata.ContentInterface addFileElement(com.ralnoro.analytics.modelmanager.core.FileDescriptor, com.ralnoro.io.ReaderAdapter, boolean)"), 
    new Operation("void addHistory(java.lang.String, java.lang.String)"), 
    new Operation("void addItem(com.ralnoro.services.information.metadata.MetadataInterface)"), 
    new Operation("void addKeyword(java.lang.String)"), 
    new Operation("com.ralnoro.services.information.metadata.ContentInterface addModelBinaryDoc(com.ralnoro.io.InputStreamAdapter, java.lang.String)"), 
    new Operation("com.ralnoro.services.information.metadata.ContentInterface addModelInput(com.ralnoro.io.InputStreamAdapter)"), 
    new Operation("com.ralnoro.services.information.metadata.ContentInterface addModelOutput(com.ralnoro.io.InputStreamAdapter)"), 
    new Operation("com.ralnoro.services.information.metadata.ContentInterface addModelTarget(com.ralnoro.io.InputStreamAdapter)"), 
    new Operation("com.ralnoro.services.information.metadata.ContentInterface addModelTextDoc(com.ralnoro.io.ReaderAdapter, java.lang.String)"), 
    new Operation("com.ralnoro.services.information.metadata.MetadataInterface addNewItem(java.lang.String, java.lang.String)"), 
    new Operation("void addNote(java.lang.String)"), 
    new Operation("void addPermissions(java.util.List, java.util.List)"), 
    new Operation("void addRemark(com.ralnoro.services.information.metadata.RemarksInterface)"), 
    new Operation("com.ralnoro.services.information.metadata.ContentInterface addScoreCode(com.ralnoro.io.ReaderAdapter)"), 
    new Operation("void addSubfolder(com.ralnoro.services.information.metadata.FolderInterface)"), 
    new Operation("com.ralnoro.services.information.metadata.ContentInterface addTextAttachment(com.ralnoro.io.ReaderAdapter, java.lang.String, java.util.Map)"), 
    new Operation("com.ralnoro.services.information.metadata.ContentInterface addTextFile(com.ralnoro.io.ReaderAdapter, java.lang.String, boolean)"), 
    new Operation("void addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface)"), 
    new Operation("com.ralnoro.services.information.metadata.ContentInterface addUserBinaryDoc(com.ralnoro.io.InputStreamAdapter, java.lang.String)"), 
    new Operation("com.ralnoro.services.information.metadata.ContentInterface addUserTextDoc(com.ralnoro.io.ReaderAdapter, java.lang.String)"), 
    new Operation("void checkin()"), new Operation("void checkout()"), new Operation("void commit()"), 
    new Operation("com.ralnoro.services.information.metadata.MetadataInterface copyTo(com.ralnoro.services.information.metadata.FolderInterface, java.lang.String)"), 
    new Operation("void delete()"), new Operation("void deleteAttribute(java.lang.String)"), 
    new Operation("void deleteAttributes(java.util.List)"), 
    new Operation("void deleteItem(com.ralnoro.services.information.metadata.MetadataInterface)"), 
    new Operation("void deleteSubfolder(java.lang.String)"), 
    new Operation("com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface findParentLifecycle()"), 
    new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface findParentProject()"), 
    new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface findParentVersion()"), 
    new Operation("java.lang.String generatePostCode()"), new Operation("java.lang.String generatePreCode()"), 
    new Operation("com.ralnoro.services.publish.ResultPackageInterface generateResultPackage()"), 
    new Operation("java.lang.String generateScoreCode(com.ralnoro.services.information.metadata.PhysicalTableInterface)"), 
    new Operation("java.lang.String generateScoreCode(com.ralnoro.services.information.metadata.PhysicalTableInterface, com.ralnoro.services.information.metadata.PhysicalTableInterface)"), 
    new Operation("java.lang.String generateScoreCode(com.ralnoro.services.information.metadata.PhysicalTableInterface, com.ralnoro.services.information.metadata.SASLibraryInterface)"), 
    new Operation("java.lang.String generateScoreCode(com.ralnoro.services.information.metadata.PhysicalTableInterface, java.util.Map)"), 
    new Operation("java.lang.String generateScoreCode(com.ralnoro.services.information.metadata.PhysicalTableInterface, java.util.Map, com.ralnoro.services.information.metadata.PhysicalTableInterface, java.util.Map)"), 
    new Operation("java.lang.String generateScoreCode(com.ralnoro.services.information.metadata.PhysicalTableInterface, java.util.Map, java.util.Map)"), 
    new Operation("java.util.List getAccessControls()"), 
    new Operation("com.ralnoro.services.information.metadata.ContentInterface getAssessmentDataSummary()"), 
    new Operation("java.util.List getAssociatedObjects(java.lang.String)"), 
    new Operation("com.ralnoro.services.information.metadata.ContentInterface getAttachmentContent(java.lang.String)"), 
    new Operation("java.lang.String getAttribute(java.lang.String)"), 
    new Operation("java.util.Map getAttributes()"), 
    new Operation("java.io.InputStream getBinaryAttachment(java.lang.String)"), 
    new Operation("java.io.InputStream getBinaryFile(java.lang.String)"), 
    new Operation("java.util.Comparator getComparator()"), 
    new Operation("com.ralnoro.services.information.metadata.ContentInterface getContent(java.lang.String)"), 
    new Operation("java.util.List getContentItems(boolean)"), new Operation("java.lang.String getCopyFrom()"), 
    new Operation("java.util.Date getCreateDate()"), new Operation("java.lang.String getDefaultIDS(boolean)"), 
    new Operation("java.lang.String getDefaultNDS(boolean)"), 
    new Operation("java.lang.String getDefaultODS(boolean)"), 
    new Operation("java.lang.String getDefaultRDS(boolean)"), 
    new Operation("java.lang.String getDefaultTDS(boolean)"), 
    new Operation("java.lang.String getDescription()"), new Operation("java.lang.String getEntityKey()"), 
    new Operation("java.lang.String getEntityURL()"), new Operation("java.util.Date getExpirationDate()"), 
    new Operation("java.util.List getExtensions()"), new Operation("java.lang.String getFolderType()"), 
    new Operation("java.lang.String getGUID()"), new Operation("java.util.Map getGeneralProperties()"), 
    new Operation("java.util.List getHistory()"), new Operation("java.lang.String getHistoryAsString()"), 
    new Operation("java.util.List getIdentities()"), 
    new Operation("com.ralnoro.services.information.metadata.MetadataInterface getItem(java.lang.String)"), 
    new Operation("com.ralnoro.services.information.metadata.MetadataInterface getItemByClass(java.lang.String, java.lang.Class)"), 
    new Operation("com.ralnoro.services.information.metadata.MetadataInterface getItemByType(java.lang.String, java.lang.String)"), 
    new Operation("java.util.List getItems()"), new Operation("java.util.List getItemsByClass(java.lang.Class)"), 
    new Operation("java.util.List getItemsByType(java.lang.String)"), 
    new Operation("com.ralnoro.services.information.metadata.ContentInterface getKSDataset()"), 
    new Operation("java.util.List getKeywords()"), 
    new Operation("com.ralnoro.services.information.metadata.ContentInterface getLiftDataset()"), 
    new Operation("java.lang.String getMMAttribute(java.lang.String)"), 
    new Operation("java.util.Map getMMAttributes()"), new Operation("java.lang.String getMMPath()"), 
    new Operation("java.lang.String getMMPath(java.lang.String)"), 
    new Operation("java.util.Map getMMUserAttributes()"), new Operation("java.lang.String getModelAlgorithm()"), 
    new Operation("com.ralnoro.services.information.metadata.ContentInterface getModelDocument(java.lang.String)"), 
    new Operation("java.lang.String getModelFunction()"), 
    new Operation("com.ralnoro.analytics.modelmanager.metadata.Variable getModelInput()[]"), 
    new Operation("com.ralnoro.services.information.metadata.ContentInterface getModelInputAsStream()"), 
    new Operation("java.lang.String getModelLabel()"), 
    new Operation("com.ralnoro.analytics.modelmanager.metadata.Variable getModelOutput()[]"), 
    new Operation("com.ralnoro.services.information.metadata.ContentInterface getModelOutputAsStream()"), 
    new Operation("com.ralnoro.services.information.metadata.ContentInterface getModelPostCodeAsStream()"), 
    new Operation("java.util.Map getModelProjectVarMap()"), 
    new Operation("com.ralnoro.analytics.modelmanager.metadata.Variable getModelTarget()[]"), 
    new Operation("com.ralnoro.services.information.metadata.ContentInterface getModelTargetAsStream()"), 
    new Operation("java.lang.String getModelTemplateName()"), new Operation("java.lang.String getModelTool()"), 
    new Operation("java.lang.String getModeler()"), new Operation("java.util.Date getModifyDate()"), 
    new Operation("java.lang.String getName()"), new Operation("java.util.List getNote()"), 
    new Operation("java.lang.String getNoteAsString()"), new Operation("java.lang.String getOwner()"), 
    new Operation("com.ralnoro.services.information.metadata.FolderInterface getParent()"), 
    new Operation("java.lang.String getParentPath(java.lang.String)"), 
    new Operation("java.util.List getParents()"), new Operation("java.lang.String getPath()"), 
    new Operation("java.lang.String getPath(java.lang.String)"), 
    new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl()"), 
    new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl(java.lang.String)"), 
    new Operation("java.util.List getPaths(java.lang.String)"), 
    new Operation("com.ralnoro.services.security.PermissionInterface getPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"), 
    new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface)"), 
    new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface, java.lang.String[])"), 
    new Operation("java.util.List getPreviousVersionNames()"), 
    new Operation("java.util.Map getProperties()"), 
    new Operation("java.lang.String getPropertyTemplateName()"), 
    new Operation("java.util.Date getPublishedDate()"), 
    new Operation("java.util.List getRemarksList()"), new Operation("java.lang.String getReposId()"), 
    new Operation("java.lang.String getReposKey()"), 
    new Operation("com.ralnoro.services.information.RepositoryInterface getRepository()"), 
    new Operation("java.lang.Object getRepositoryEntity()"), 
    new Operation("com.ralnoro.services.information.metadata.ContentInterface getRocDataset()"), 
    new Operation("com.ralnoro.services.information.metadata.ContentInterface getScoreCode()"), 
    new Operation("java.lang.String getScoreCodeType()"), 
    new Operation("java.util.List getScoringTaskInfo()"), 
    new Operation("java.lang.String getSourceCodeAsString()"), 
    new Operation("com.ralnoro.services.information.metadata.ContentInterface getStatbilityDataset()"), 
    new Operation("com.ralnoro.services.information.metadata.ContentInterface getStatbilityDeviationDataset()"), 
    new Operation("com.ralnoro.services.information.metadata.FolderInterface getSubfolder(java.lang.String)"), 
    new Operation("java.util.List getSubfolders()"), new Operation("java.util.List getSubfolders(boolean)"), 
    new Operation("com.ralnoro.analytics.modelmanager.metadata.Variable getTarget()[]"), 
    new Operation("java.io.Reader getTextAttachment(java.lang.String)"), 
    new Operation("java.io.Reader getTextFile(java.lang.String)"), 
    new Operation("int getTrackingId()"), new Operation("java.lang.String getType()"), 
    new Operation("com.ralnoro.services.information.metadata.ContentInterface getUserDocument(java.lang.String)"), 
    new Operation("java.util.Map getUserProperties()"), 
    new Operation("com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String)"), 
    new Operation("boolean isAuthorized(java.lang.String)"), new Operation("boolean isChampion()"), 
    new Operation("boolean isLoggingEnabled(int, java.lang.String)"), 
    new Operation("boolean isPublished()"), 
    new Operation("void logMessage(int, java.lang.String, java.lang.String, java.lang.Throwable)"), 
    new Operation("com.ralnoro.services.information.metadata.FolderInterface makeSubfolder(java.lang.String)"), 
    new Operation("java.util.Map mapModelVarToProjectVar()"), 
    new Operation("java.lang.String mapNameToFilesystem(int, java.lang.String, java.lang.String)"), 
    new Operation("java.lang.String mapUrlToFilesystem(int, java.lang.String, java.lang.String)"), 
    new Operation("void moveTo(com.ralnoro.services.information.metadata.FolderInterface)"), 
    new Operation("java.lang.Object newServiceObject()"), new Operation("void refresh()"), 
    new Operation("void refreshModelMeta()"), 
    new Operation("void removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"), 
    new Operation("void removeAssociation(com.ralnoro.services.information.metadata.MetadataInterface)"), 
    new Operation("void removeExtension(java.lang.String)"), 
    new Operation("void removeItem(com.ralnoro.services.information.metadata.MetadataInterface)"), 
    new Operation("void removeKeyword(java.lang.String)"), 
    new Operation("void removePermissions(java.util.List, java.util.List)"), 
    new Operation("void removeSubfolder(java.lang.String)"), 
    new Operation("void removeUserAttribute(java.lang.String)"), new Operation("void rollback()"), 
    new Operation("void setAttribute(java.lang.String, java.lang.String)"), 
    new Operation("void setAttributes(java.util.Map)"), 
    new Operation("void setCopyFrom(com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface)"), 
    new Operation("void setDescription(java.lang.String)"), 
    new Operation("void setExpirationDate(java.util.Date)"), 
    new Operation("void setFolderType(java.lang.String)"), 
    new Operation("void setGUID(java.lang.String)"), 
    new Operation("void setGeneralProperties(java.util.Map)"), 
    new Operation("void setKeywords(java.util.List)"), 
    new Operation("void setMMAttribute(java.lang.String, java.lang.String)"), 
    new Operation("void setMMAttributes(java.util.Map)"), 
    new Operation("void setMMUserAttributes(java.util.Map)"), 
    new Operation("void setModelAlgorithm(java.lang.String)"), 
    new Operation("void setModelFunction(java.lang.String)"), 
    new Operation("void setModelProjectVarMap(java.util.Map)"), 
    new Operation("void setModelTool(java.lang.String)"), new Operation("void setName(java.lang.String)"), 
    new Operation("void setOwner(java.lang.String)"), 
    new Operation("void setPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"), 
    new Operation("void setProperties(java.util.Map)"), 
    new Operation("void setPublishedDate(java.util.Date)"), 
    new Operation("void setRemarksList(java.util.List)"), 
    new Operation("void setRepository(com.ralnoro.services.information.RepositoryInterface)"), 
    new Operation("void setScorecode(java.lang.String)"), 
    new Operation("void setUserProperties(java.util.Map)"), 
    new Operation("com.ralnoro.services.information.metadata.MetadataInterface startTransaction()"), 
    new Operation("void transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface)"), 
    new Operation("void uncheckout()"), new Operation("void update()"), 
    new Operation("void validateModelForProject(com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface)"), 
    new Operation("void version()") };
  /**
   * Hash for the whole remote interface. The check in dispatch for non-negative operation numbers
   * compares against a literal with this same value, so the two have to stay equal.
   */
  private static final long interfaceHash = -9201019233795600972L;
  
  /**
   * Entry point for every incoming call: remote is the exported object, and opnum and hash come
   * from the call header. A negative opnum is replaced by a number in 0..203 found through the
   * hash table below. A non-negative opnum is used as given once the interface hash matches.
   * Exceptions thrown by the model methods are not caught anywhere in this method and leave
   * dispatch as they are. Failures on the argument stream become UnmarshalException, and failures
   * on the reply stream become MarshalException.
   */
  public void dispatch(Remote remote, RemoteCall call, int opnum, long hash)
    throws Exception
  {
    // A negative operation number means the caller sent a method hash instead
    if (opnum < 0)
    {
      // Linear chain of comparisons, one per operation, and the first match fixes opnum. For
      // example, a hash equal to the constant on this line sets opnum to 0, which the switch below
      // routes to add(). A constant that appeared twice would make its later branch unreachable,
      // so each entry has to be unique.
      if (hash == 7442693827464960371L)
      {
        // opnum is the method parameter itself, overwritten here so that the single switch below
        // serves both the hash path and the numbered path.
        opnum = 0;
      }
      else if (hash == -1959013048160515739L)
      {
        opnum = 1;
      }
      else if (hash == 2885151860097553276L)
      {
        opnum = 2;
      }
      else if (hash == 761079132610767109L)
      {
        opnum = 3;
      }
      else if (hash == 7593328259419364732L)
      {
        opnum = 4;
      }
      else if (hash == 4106001021889715555L)
      {
        opnum = 5;
      }
      else if (hash == -2106243489415381816L)
      {
        opnum = 6;
      }
      else if (hash == -8576251689251054743L)
      {
        opnum = 7;
      }
      else if (hash == -8911055334053173007L)
      {
        // opnum 8 and 9 both call addFileElement. Because the two share a name, only these two
        // hash constants tell the InputStreamAdapter form apart from the ReaderAdapter form.
        opnum = 8;
      }
      else if (hash == -2933494607390848069L)
      {
        opnum = 9;
      }
      else if (hash == 1291587196713431389L)
      {
        opnum = 10;
      }
      else if (hash == 1318004444555907147L)
      {
        opnum = 11;
      }
      else if (hash == 4441610229541387665L)
      {
        opnum = 12;
      }
      else if (hash == -5553019964787213152L)
      {
        opnum = 13;
      }
      else if (hash == 5610543357858601227L)
      {
        opnum = 14;
      }
      else if (hash == -1918939561235459431L)
      {
        opnum = 15;
      }
      else if (hash == -8223049214619820172L)
      {
        opnum = 16;
      }
      else if (hash == 3337415115568373962L)
      {
        opnum = 17;
      }
      else if (hash == -4082275052932016335L)
      {
        opnum = 18;
      }
      else if (hash == 7712534430750563219L)
      {
        opnum = 19;
      }
      else if (hash == 4266949707165814556L)
      {
        opnum = 20;
      }
      else if (hash == 1300461909816599354L)
      {
        opnum = 21;
      }
      else if (hash == 777169203333688277L)
      {
        opnum = 22;
      }
      else if (hash == -2299804324852573816L)
      {
        opnum = 23;
      }
      else if (hash == 7153395595760515994L)
      {
        opnum = 24;
      }
      else if (hash == 6254390870076034583L)
      {
        opnum = 25;
      }
      else if (hash == -6511777332369908940L)
      {
        opnum = 26;
      }
      else if (hash == -6521436758570503462L)
      {
        opnum = 27;
      }
      else if (hash == 3003759647225106942L)
      {
        opnum = 28;
      }
      else if (hash == -8833240841754761330L)
      {
        opnum = 29;
      }
      else if (hash == 6153307880765361497L)
      {
        opnum = 30;
      }
      else if (hash == 8461082169793485964L)
      {
        opnum = 31;
      }
      else if (hash == -8693026299199155888L)
      {
        opnum = 32;
      }
      else if (hash == 5524676105212060426L)
      {
        opnum = 33;
      }
      else if (hash == -7430859456983296692L)
      {
        opnum = 34;
      }
      else if (hash == 5911159917882062437L)
      {
        opnum = 35;
      }
      else if (hash == -237655255180519283L)
      {
        opnum = 36;
      }
      else if (hash == 6688590737044009946L)
      {
        opnum = 37;
      }
      else if (hash == 7437220525979490569L)
      {
        opnum = 38;
      }
      else if (hash == -5669489369252394491L)
      {
        opnum = 39;
      }
      else if (hash == 365826195154797513L)
      {
        opnum = 40;
      }
      else if (hash == 1159071026722736862L)
      {
        opnum = 41;
      }
      else if (hash == -5286630120294998088L)
      {
        opnum = 42;
      }
      else if (hash == 80140551560539586L)
      {
        opnum = 43;
      }
      else if (hash == -865134694765349354L)
      {
        // opnum 44 through 49 are the six generateScoreCode overloads. As with addFileElement,
        // their separate hash constants are what keep them apart, since the name alone does not.
        opnum = 44;
      }
      else if (hash == 363013169666995195L)
      {
        opnum = 45;
      }
      else if (hash == -1147130695201568328L)
      {
        opnum = 46;
      }
      else if (hash == -918789587032214528L)
      {
        opnum = 47;
      }
      else if (hash == 6438989867950336599L)
      {
        opnum = 48;
      }
      else if (hash == -6074129400584951369L)
      {
        opnum = 49;
      }
      else if (hash == 2025869076689622458L)
      {
        opnum = 50;
      }
      else if (hash == 6885272456907959046L)
      {
        opnum = 51;
      }
      else if (hash == -8148529290345755162L)
      {
        opnum = 52;
      }
      else if (hash == -1960948503673154861L)
      {
        opnum = 53;
      }
      else if (hash == 2963675235010960570L)
      {
        opnum = 54;
      }
      else if (hash == 763275660637133954L)
      {
        opnum = 55;
      }
      else if (hash == -4434508598421637295L)
      {
        opnum = 56;
      }
      else if (hash == 827945639094940671L)
      {
        opnum = 57;
      }
      else if (hash == -2334929987352635315L)
      {
        opnum = 58;
      }
      else if (hash == 2866950258644469729L)
      {
        opnum = 59;
      }
      else if (hash == -7352497924146843144L)
      {
        opnum = 60;
      }
      else if (hash == -7362876929429826229L)
      {
        opnum = 61;
      }
      else if (hash == 8951706297049082161L)
      {
        opnum = 62;
      }
      else if (hash == 4315464474546816352L)
      {
        opnum = 63;
      }
      else if (hash == 5451536584651718574L)
      {
        opnum = 64;
      }
      else if (hash == -5312152839544306976L)
      {
        opnum = 65;
      }
      else if (hash == 1277505492321327789L)
      {
        opnum = 66;
      }
      else if (hash == 7643688758117469507L)
      {
        opnum = 67;
      }
      else if (hash == 6422245352532609268L)
      {
        opnum = 68;
      }
      else if (hash == -4451258846044427579L)
      {
        opnum = 69;
      }
      else if (hash == -7922427105319074282L)
      {
        opnum = 70;
      }
      else if (hash == -3923721967570229055L)
      {
        opnum = 71;
      }
      else if (hash == -6484744825045916060L)
      {
        opnum = 72;
      }
      else if (hash == 82485119353721794L)
      {
        opnum = 73;
      }
      else if (hash == 3260985488095191836L)
      {
        opnum = 74;
      }
      else if (hash == -7399677858684942998L)
      {
        opnum = 75;
      }
      else if (hash == -4171200044995156183L)
      {
        opnum = 76;
      }
      else if (hash == 6644789292711526358L)
      {
        opnum = 77;
      }
      else if (hash == 3284329200960785564L)
      {
        opnum = 78;
      }
      else if (hash == 4163538316302492373L)
      {
        // opnum 79 to 84 are the item lookups that the switch routes through a Folder or MMFolder
        // cast of the model rather than calling ClassificationModel directly.
        opnum = 79;
      }
      else if (hash == 1826641818706392452L)
      {
        opnum = 80;
      }
      else if (hash == -3051022734743352874L)
      {
        opnum = 81;
      }
      else if (hash == -5479756850677035350L)
      {
        opnum = 82;
      }
      else if (hash == -8715157264329806954L)
      {
        opnum = 83;
      }
      else if (hash == 6864106479745156699L)
      {
        opnum = 84;
      }
      else if (hash == 5652523177074071091L)
      {
        opnum = 85;
      }
      else if (hash == -232382517811083357L)
      {
        opnum = 86;
      }
      else if (hash == 2659784340336862664L)
      {
        opnum = 87;
      }
      else if (hash == 8535787158898804190L)
      {
        opnum = 88;
      }
      else if (hash == 8995795646770976036L)
      {
        opnum = 89;
      }
      else if (hash == 7160793460500681065L)
      {
        opnum = 90;
      }
      else if (hash == 2975879766245060420L)
      {
        opnum = 91;
      }
      else if (hash == 7167995970191445370L)
      {
        opnum = 92;
      }
      else if (hash == -823008012224967346L)
      {
        opnum = 93;
      }
      else if (hash == -3178513794015771472L)
      {
        opnum = 94;
      }
      else if (hash == -1769092503041683747L)
      {
        opnum = 95;
      }
      else if (hash == 5872510977844201076L)
      {
        opnum = 96;
      }
      else if (hash == -6710061827015141304L)
      {
        opnum = 97;
      }
      else if (hash == -3274188449698550854L)
      {
        opnum = 98;
      }
      else if (hash == -4056775558926285443L)
      {
        opnum = 99;
      }
      else if (hash == 7783446306815510533L)
      {
        opnum = 100;
      }
      else if (hash == -7147865230098065376L)
      {
        opnum = 101;
      }
      else if (hash == -6197808757791968332L)
      {
        opnum = 102;
      }
      else if (hash == -5480018002530428221L)
      {
        opnum = 103;
      }
      else if (hash == 2079298310300108234L)
      {
        opnum = 104;
      }
      else if (hash == 1407803963507238139L)
      {
        opnum = 105;
      }
      else if (hash == 4430262513379038140L)
      {
        opnum = 106;
      }
      else if (hash == 4420399015583848720L)
      {
        opnum = 107;
      }
      else if (hash == -6340275859991883193L)
      {
        opnum = 108;
      }
      else if (hash == 6317137956467216454L)
      {
        opnum = 109;
      }
      else if (hash == 5211786214878768372L)
      {
        opnum = 110;
      }
      else if (hash == -2232222822509168669L)
      {
        opnum = 111;
      }
      else if (hash == 6336215406482676905L)
      {
        opnum = 112;
      }
      else if (hash == -2900055588143422843L)
      {
        opnum = 113;
      }
      else if (hash == 7561765735949755548L)
      {
        opnum = 114;
      }
      else if (hash == -571488120429575443L)
      {
        opnum = 115;
      }
      else if (hash == -5251162632552855607L)
      {
        opnum = 116;
      }
      else if (hash == -7796083542636641799L)
      {
        opnum = 117;
      }
      else if (hash == -5852690016123371910L)
      {
        // opnum 118 and 119 both call getPathUrl, the first with no argument and the second with a
        // name, so here too the hash alone picks between the overloads.
        opnum = 118;
      }
      else if (hash == 1313704443948581275L)
      {
        opnum = 119;
      }
      else if (hash == 4691299650759510396L)
      {
        opnum = 120;
      }
      else if (hash == -3552837499407280324L)
      {
        opnum = 121;
      }
      else if (hash == -1111078348527248939L)
      {
        opnum = 122;
      }
      else if (hash == 2644692351012011472L)
      {
        opnum = 123;
      }
      else if (hash == 7204703858847556635L)
      {
        opnum = 124;
      }
      else if (hash == -1106738996309419255L)
      {
        opnum = 125;
      }
      else if (hash == -362215203901184215L)
      {
        opnum = 126;
      }
      else if (hash == 1005326632443990464L)
      {
        opnum = 127;
      }
      else if (hash == -2226885436011130726L)
      {
        opnum = 128;
      }
      else if (hash == -6821354962582609225L)
      {
        opnum = 129;
      }
      else if (hash == -129831054376263649L)
      {
        opnum = 130;
      }
      else if (hash == -111660984176700213L)
      {
        opnum = 131;
      }
      else if (hash == 7600504658432399519L)
      {
        opnum = 132;
      }
      else if (hash == -5491797825972397571L)
      {
        opnum = 133;
      }
      else if (hash == -8612625646132917620L)
      {
        opnum = 134;
      }
      else if (hash == 144727739726982940L)
      {
        opnum = 135;
      }
      else if (hash == -3514951048467773580L)
      {
        opnum = 136;
      }
      else if (hash == -3197128203461736306L)
      {
        opnum = 137;
      }
      else if (hash == -1542825606362091367L)
      {
        opnum = 138;
      }
      else if (hash == 7314870586361215153L)
      {
        opnum = 139;
      }
      else if (hash == 311806701885225692L)
      {
        opnum = 140;
      }
      else if (hash == -137746283044323391L)
      {
        opnum = 141;
      }
      else if (hash == -4451292950316998623L)
      {
        opnum = 142;
      }
      else if (hash == -5811322487869128460L)
      {
        opnum = 143;
      }
      else if (hash == 7208091939597851572L)
      {
        opnum = 144;
      }
      else if (hash == 7376027017139659472L)
      {
        opnum = 145;
      }
      else if (hash == -525969323502907592L)
      {
        opnum = 146;
      }
      else if (hash == 6339767745089472097L)
      {
        opnum = 147;
      }
      else if (hash == 8708045658166172302L)
      {
        opnum = 148;
      }
      else if (hash == -3820836364472106488L)
      {
        // opnum 149 is getUserProperties; the property setters it pairs with come later, from
        // opnum 173 onward.
        opnum = 149;
      }
      else if (hash == -7387317183264214761L)
      {
        opnum = 150;
      }
      else if (hash == -7458754144697034750L)
      {
        opnum = 151;
      }
      else if (hash == 16720221959079269L)
      {
        opnum = 152;
      }
      else if (hash == 2969419144513885340L)
      {
        opnum = 153;
      }
      else if (hash == 7687117702155801302L)
      {
        opnum = 154;
      }
      else if (hash == 906756488655417102L)
      {
        opnum = 155;
      }
      else if (hash == -1592719522784438389L)
      {
        opnum = 156;
      }
      else if (hash == 6800026891525885894L)
      {
        opnum = 157;
      }
      else if (hash == -2603739859729675193L)
      {
        opnum = 158;
      }
      else if (hash == 6144668774629123352L)
      {
        opnum = 159;
      }
      else if (hash == 7580459055171175779L)
      {
        opnum = 160;
      }
      else if (hash == -1437652691020425890L)
      {
        opnum = 161;
      }
      else if (hash == -1839555486148286050L)
      {
        opnum = 162;
      }
      else if (hash == -3857884837210301388L)
      {
        opnum = 163;
      }
      else if (hash == -1862049023385373997L)
      {
        opnum = 164;
      }
      else if (hash == -8758338492709473604L)
      {
        opnum = 165;
      }
      else if (hash == -2243322018182452874L)
      {
        opnum = 166;
      }
      else if (hash == 6453807741325920756L)
      {
        opnum = 167;
      }
      else if (hash == -2945422562335956220L)
      {
        opnum = 168;
      }
      else if (hash == -1430451686368349931L)
      {
        opnum = 169;
      }
      else if (hash == -740700155480035133L)
      {
        opnum = 170;
      }
      else if (hash == 8882137528149707820L)
      {
        opnum = 171;
      }
      else if (hash == -2202008398766919932L)
      {
        opnum = 172;
      }
      else if (hash == -2458388572954640062L)
      {
        opnum = 173;
      }
      else if (hash == 8200640145628384533L)
      {
        opnum = 174;
      }
      else if (hash == -5580636247050860919L)
      {
        opnum = 175;
      }
      else if (hash == 1187524813690193809L)
      {
        opnum = 176;
      }
      else if (hash == -8048648816921293173L)
      {
        opnum = 177;
      }
      else if (hash == -7787676360753664499L)
      {
        opnum = 178;
      }
      else if (hash == -8022097097633271269L)
      {
        opnum = 179;
      }
      else if (hash == -2076829255794239846L)
      {
        opnum = 180;
      }
      else if (hash == -1309350114524522354L)
      {
        opnum = 181;
      }
      else if (hash == 1997335002187127042L)
      {
        opnum = 182;
      }
      else if (hash == -3453512166758049412L)
      {
        opnum = 183;
      }
      else if (hash == -6103154828678073158L)
      {
        opnum = 184;
      }
      else if (hash == -7458125299325738408L)
      {
        opnum = 185;
      }
      else if (hash == -808264258430679601L)
      {
        opnum = 186;
      }
      else if (hash == 3578100104315615462L)
      {
        opnum = 187;
      }
      else if (hash == 835629781681201917L)
      {
        opnum = 188;
      }
      else if (hash == 1344297395548290975L)
      {
        opnum = 189;
      }
      else if (hash == -5252102759142200383L)
      {
        opnum = 190;
      }
      else if (hash == 3407969378909405818L)
      {
        opnum = 191;
      }
      else if (hash == -4406590306618415332L)
      {
        opnum = 192;
      }
      else if (hash == 2217682910737367650L)
      {
        opnum = 193;
      }
      else if (hash == 3751382643998809091L)
      {
        opnum = 194;
      }
      else if (hash == -590793409437549854L)
      {
        opnum = 195;
      }
      else if (hash == 3309530902329721816L)
      {
        opnum = 196;
      }
      else if (hash == -2239297007928827940L)
      {
        opnum = 197;
      }
      else if (hash == -689457942801763159L)
      {
        opnum = 198;
      }
      else if (hash == 8887735454357848532L)
      {
        opnum = 199;
      }
      else if (hash == -5716341387863267811L)
      {
        opnum = 200;
      }
      else if (hash == 1280084423979775606L)
      {
        opnum = 201;
      }
      else if (hash == -6624860172622393789L)
      {
        opnum = 202;
      }
      else
      {
        // Last entry in the table. A hash that matches none of the 204 constants ends the call
        // here, before any argument is read, so the model is never touched.
        if (hash != 8832550225779068552L) {
          throw new UnmarshalException("invalid method hash");
        }
        // 203 is the highest number this path can produce, so a hash-resolved call can never reach
        // the default branch of the switch.
        opnum = 203;
      }
    }
    else
    {
      // Numbered path: opnum is accepted as an index only if the caller's hash equals the value of
      // interfaceHash. Otherwise SkeletonMismatchException reports that the caller's view of the
      // interface does not match this skeleton. The number itself is not range-checked here, and a
      // value above 203 falls to the default branch below.
      if (hash != -9201019233795600972L) {
        throw new SkeletonMismatchException("interface hash mismatch");
      }
    }
    // Cast once, ahead of the switch, for both paths. If remote is not a ClassificationModel,
    // ClassCastException leaves dispatch before any argument is read.
    ClassificationModel model = (ClassificationModel)remote;
    // Case numbers equal positions in operations, so inserting a signature into that array without
    // renumbering the cases would send callers to the wrong method.
    switch (opnum)
    {
    // Operation 0, add(): it has no parameters, so nothing is read before the release, and the
    // reply carries only the normal-return header.
    case 0: 
    {
      // Lets the transport free the incoming side of the call early. In this class it always comes
      // before getResultStream, whether or not any argument was read.
      call.releaseInputStream();
      // An exception from add() propagates out of dispatch at this point, before the result stream
      // has been opened.
      model.add();
      try
      {
        // For a void method the result stream is opened only to send the header. Passing true
        // marks a normal return, and nothing is written after it.
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        // A failure while writing the reply becomes MarshalException. It happens after add() has
        // already run, so the model's side effects stand even though the caller sees an error.
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 1, addAccessControl: the first one-object case, which sets the pattern for all
    // later ones: read the argument, release in finally, call the model, then send an empty normal
    // reply.
    case 1: 
    {
      AccessControlEntryInterface entry;
      try
      {
        // readObject rebuilds the argument from the stream. If the caller sent some other type,
        // the cast throws ClassCastException, which neither catch below handles, so it escapes
        // dispatch after the finally block runs.
        entry = (AccessControlEntryInterface)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        // Stream errors while reading the arguments are wrapped as UnmarshalException, with the
        // original exception kept as the cause.
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        // ClassNotFoundException arises when the class of the received object cannot be loaded on
        // this side. It gets the same wrapping as an IOException.
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        // Placed in finally so the input stream is released whether reading succeeded, failed with
        // a wrapped exception or failed on the cast.
        call.releaseInputStream();
      }
      // Runs only once the argument has been fully read and the stream released. If unmarshalling
      // failed, the model is never called.
      model.addAccessControl(entry);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 2, addAssociation: the same one-argument shape as operation 1, with the value cast
    // to MetadataInterface. No value is sent back.
    case 2: 
    {
      MetadataInterface metadata;
      try
      {
        metadata = (MetadataInterface)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.addAssociation(metadata);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 3, addAttribute(name, value): two strings read in parameter order from one
    // ObjectInput. If the caller wrote value before name, the two would swap silently, because
    // both are plain Strings.
    case 3: 
    {
      String name;
      String value;
      try
      {
        // The stream is fetched once and reused for both reads. Each readObject consumes the next
        // value in the order the caller wrote them.
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
        value = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.addAttribute(name, value);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 4, addAttributes: the whole Map arrives as a single serialised object. Only its
    // being a Map is checked here, and its keys and values pass through untouched.
    case 4: 
    {
      Map attributes;
      try
      {
        attributes = (Map)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.addAttributes(attributes);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 5, addBinaryAttachment: reads the InputStreamAdapter, the name and the property
    // Map in that order, and returns the ContentInterface the model produced.
    case 5: 
    {
      InputStreamAdapter adapter;
      String name;
      Map properties;
      try
      {
        ObjectInput in = call.getInputStream();
        adapter = (InputStreamAdapter)in.readObject();
        name = (String)in.readObject();
        properties = (Map)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface content = model.addBinaryAttachment(adapter, name, properties);
      try
      {
        // Unlike the void cases, the return value is written after the header. A value that cannot
        // be serialised raises an IOException, which the catch below turns into MarshalException
        // after the attachment has already been added.
        call.getResultStream(true).writeObject(content);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 6, addBinaryFile: the adapter and the name are objects, but the trailing boolean
    // is read with readBoolean, because primitives are written raw rather than as objects.
    case 6: 
    {
      InputStreamAdapter adapter;
      String name;
      boolean flag;
      try
      {
        ObjectInput in = call.getInputStream();
        adapter = (InputStreamAdapter)in.readObject();
        name = (String)in.readObject();
        // readBoolean consumes exactly one byte: 0 gives false and any other value, such as 1,
        // gives true.
        flag = in.readBoolean();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface content = model.addBinaryFile(adapter, name, flag);
      try
      {
        call.getResultStream(true).writeObject(content);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 7, addExtension(name, type, value): three strings in a fixed order. A sender that
    // wrote them in another order would have them stored under the wrong roles, with no error
    // raised here.
    case 7: 
    {
      String name;
      String type;
      String value;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
        type = (String)in.readObject();
        value = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.addExtension(name, type, value);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 8, addFileElement with an InputStreamAdapter: reads the descriptor, then the
    // adapter, then a boolean, and returns the ContentInterface.
    case 8: 
    {
      FileDescriptor descriptor;
      InputStreamAdapter adapter;
      boolean flag;
      try
      {
        ObjectInput in = call.getInputStream();
        descriptor = (FileDescriptor)in.readObject();
        adapter = (InputStreamAdapter)in.readObject();
        flag = in.readBoolean();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      // The overload is chosen at compile time from the declared type of adapter.
      // InputStreamAdapter matches operations[8], and case 9 reaches the ReaderAdapter overload in
      // the same way.
      ContentInterface content = model.addFileElement(descriptor, adapter, flag);
      try
      {
        call.getResultStream(true).writeObject(content);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 9, addFileElement with a ReaderAdapter: the same layout on the stream as operation
    // 8, except that the middle object has to be a ReaderAdapter, or the cast throws before the
    // model runs.
    case 9: 
    {
      FileDescriptor descriptor;
      ReaderAdapter adapter;
      boolean flag;
      try
      {
        ObjectInput in = call.getInputStream();
        descriptor = (FileDescriptor)in.readObject();
        adapter = (ReaderAdapter)in.readObject();
        flag = in.readBoolean();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface content = model.addFileElement(descriptor, adapter, flag);
      try
      {
        call.getResultStream(true).writeObject(content);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 10, addHistory: two strings passed straight through. Nothing is returned, so the
    // caller learns only that no exception occurred.
    case 10: 
    {
      String action;
      String detail;
      try
      {
        ObjectInput in = call.getInputStream();
        action = (String)in.readObject();
        detail = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.addHistory(action, detail);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 11, addItem: one MetadataInterface argument. Unlike most cases, the call is made
    // through a cast of model to Folder, which is checked at run time.
    case 11: 
    {
      MetadataInterface item;
      try
      {
        item = (MetadataInterface)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((Folder)model).addItem(item);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 12, addKeyword: a single string. A null written by the caller reads back as null,
    // passes the cast and is handed on unchanged.
    case 12: 
    {
      String keyword;
      try
      {
        keyword = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.addKeyword(keyword);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 13, addModelBinaryDoc(adapter, name): two objects in, and the ContentInterface the
    // model creates is written as the reply value.
    case 13: 
    {
      InputStreamAdapter adapter;
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        adapter = (InputStreamAdapter)in.readObject();
        name = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface content = model.addModelBinaryDoc(adapter, name);
      try
      {
        call.getResultStream(true).writeObject(content);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 14, addModelInput: one InputStreamAdapter in and one ContentInterface out.
    // Operations 15 and 16 share exactly this layout and differ only in the model method they
    // call.
    case 14: 
    {
      InputStreamAdapter adapter;
      try
      {
        adapter = (InputStreamAdapter)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface content = model.addModelInput(adapter);
      try
      {
        call.getResultStream(true).writeObject(content);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 15, addModelOutput: the same layout as 14. Only the resolved opnum sends the call
    // here rather than to addModelInput.
    case 15: 
    {
      InputStreamAdapter adapter;
      try
      {
        adapter = (InputStreamAdapter)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface content = model.addModelOutput(adapter);
      try
      {
        call.getResultStream(true).writeObject(content);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 16, addModelTarget: the third of the adapter-in, content-out cases, again selected
    // by opnum alone.
    case 16: 
    {
      InputStreamAdapter adapter;
      try
      {
        adapter = (InputStreamAdapter)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface content = model.addModelTarget(adapter);
      try
      {
        call.getResultStream(true).writeObject(content);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 17, addModelTextDoc: the text counterpart of operation 13, taking a ReaderAdapter
    // and then a name.
    case 17: 
    {
      ReaderAdapter adapter;
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        adapter = (ReaderAdapter)in.readObject();
        name = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface content = model.addModelTextDoc(adapter, name);
      try
      {
        call.getResultStream(true).writeObject(content);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 18, addNewItem(name, type): reached through a Folder cast. The MetadataInterface
    // it creates is serialised back as the reply.
    case 18: 
    {
      String name;
      String type;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
        type = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      MetadataInterface item = ((Folder)model).addNewItem(name, type);
      try
      {
        call.getResultStream(true).writeObject(item);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 19, addNote: one string argument and a void reply.
    case 19: 
    {
      String note;
      try
      {
        note = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.addNote(note);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 20, addPermissions: two Lists, identities first and permissions second. Their
    // elements are not inspected here, so any rule pairing one list with the other is left to the
    // model.
    case 20: 
    {
      List identities;
      List permissions;
      try
      {
        ObjectInput in = call.getInputStream();
        identities = (List)in.readObject();
        permissions = (List)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.addPermissions(identities, permissions);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 21, addRemark: one RemarksInterface object in and an empty reply out.
    case 21: 
    {
      RemarksInterface remark;
      try
      {
        remark = (RemarksInterface)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.addRemark(remark);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 22, addScoreCode: a ReaderAdapter in, and the ContentInterface the model stores
    // goes back out.
    case 22: 
    {
      ReaderAdapter adapter;
      try
      {
        adapter = (ReaderAdapter)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface content = model.addScoreCode(adapter);
      try
      {
        call.getResultStream(true).writeObject(content);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 23, addSubfolder: the FolderInterface argument is handed over through a cast of
    // model to Folder, as in case 11.
    case 23: 
    {
      FolderInterface folder;
      try
      {
        folder = (FolderInterface)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((Folder)model).addSubfolder(folder);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 24, addTextAttachment: the text form of operation 5, with a ReaderAdapter in place
    // of the InputStreamAdapter, followed by the same name and Map.
    case 24: 
    {
      ReaderAdapter adapter;
      String name;
      Map properties;
      try
      {
        ObjectInput in = call.getInputStream();
        adapter = (ReaderAdapter)in.readObject();
        name = (String)in.readObject();
        properties = (Map)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface content = model.addTextAttachment(adapter, name, properties);
      try
      {
        call.getResultStream(true).writeObject(content);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 25, addTextFile: the text form of operation 6. The trailing boolean again comes
    // through readBoolean, after the two objects.
    case 25: 
    {
      ReaderAdapter adapter;
      String name;
      boolean flag;
      try
      {
        ObjectInput in = call.getInputStream();
        adapter = (ReaderAdapter)in.readObject();
        name = (String)in.readObject();
        flag = in.readBoolean();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface content = model.addTextFile(adapter, name, flag);
      try
      {
        call.getResultStream(true).writeObject(content);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 26, addTransactionListener: the MetadataInterface read from the stream is passed
    // to the model exactly as readObject produced it. Nothing is returned.
    case 26: 
    {
      MetadataInterface listener;
      try
      {
        listener = (MetadataInterface)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.addTransactionListener(listener);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 27, addUserBinaryDoc(adapter, name): the same shape as operation 13, but it calls
    // the user-document method.
    case 27: 
    {
      InputStreamAdapter adapter;
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        adapter = (InputStreamAdapter)in.readObject();
        name = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface content = model.addUserBinaryDoc(adapter, name);
      try
      {
        call.getResultStream(true).writeObject(content);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 28, addUserTextDoc(adapter, name): the text counterpart of 27, with a
    // ReaderAdapter first.
    case 28: 
    {
      ReaderAdapter adapter;
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        adapter = (ReaderAdapter)in.readObject();
        name = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface content = model.addUserTextDoc(adapter, name);
      try
      {
        call.getResultStream(true).writeObject(content);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operations 29 to 31 (checkin, checkout and commit) take no arguments and return nothing.
    // Each just releases the input, calls the model and opens the reply.
    case 29: 
    {
      call.releaseInputStream();
      model.checkin();
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 30, checkout: if checkout throws, the exception reaches the caller in place of the
    // empty reply.
    case 30: 
    {
      call.releaseInputStream();
      model.checkout();
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 31, commit: no arguments and no return value, following the same flow as checkin.
    case 31: 
    {
      call.releaseInputStream();
      model.commit();
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 32, copyTo(folder, name): the target folder is read before the new name, and the
    // MetadataInterface of the copy is returned.
    case 32: 
    {
      FolderInterface folder;
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        folder = (FolderInterface)in.readObject();
        name = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      MetadataInterface copy = model.copyTo(folder, name);
      try
      {
        call.getResultStream(true).writeObject(copy);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 33, delete: takes no arguments. Once it returns normally, only the reply header is
    // sent.
    case 33: 
    {
      call.releaseInputStream();
      model.delete();
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 34, deleteAttribute: one name string and a void reply.
    case 34: 
    {
      String name;
      try
      {
        name = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.deleteAttribute(name);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 35, deleteAttributes: a List of names sent as one object. An empty list is passed
    // on like any other.
    case 35: 
    {
      List names;
      try
      {
        names = (List)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.deleteAttributes(names);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 36, deleteItem: goes through the Folder cast, like addItem in case 11.
    case 36: 
    {
      MetadataInterface item;
      try
      {
        item = (MetadataInterface)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((Folder)model).deleteItem(item);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 37, deleteSubfolder: a name string, passed on through the Folder cast.
    case 37: 
    {
      String name;
      try
      {
        name = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((Folder)model).deleteSubfolder(name);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operations 38 to 40 look up an enclosing object through an MMFolder cast and write whatever
    // the lookup returns as the reply value. A null result is written as null.
    case 38: 
    {
      call.releaseInputStream();
      LifecycleInterface lifecycle = ((MMFolder)model).findParentLifecycle();
      try
      {
        call.getResultStream(true).writeObject(lifecycle);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 39, findParentProject: no arguments and a ProjectInterface result.
    case 39: 
    {
      call.releaseInputStream();
      ProjectInterface project = ((MMFolder)model).findParentProject();
      try
      {
        call.getResultStream(true).writeObject(project);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 40, findParentVersion: no arguments and a VersionInterface result.
    case 40: 
    {
      call.releaseInputStream();
      VersionInterface version = ((MMFolder)model).findParentVersion();
      try
      {
        call.getResultStream(true).writeObject(version);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 41, generatePostCode: the generated String is written whole with writeObject.
    case 41: 
    {
      call.releaseInputStream();
      String code = model.generatePostCode();
      try
      {
        call.getResultStream(true).writeObject(code);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 42, generatePreCode: the same flow as 41, calling the pre-code generator instead.
    case 42: 
    {
      call.releaseInputStream();
      String code = model.generatePreCode();
      try
      {
        call.getResultStream(true).writeObject(code);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 43, generateResultPackage: no arguments. The ResultPackageInterface goes back
    // through writeObject.
    case 43: 
    {
      call.releaseInputStream();
      ResultPackageInterface resultPackage = model.generateResultPackage();
      try
      {
        call.getResultStream(true).writeObject(resultPackage);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 44 is the first of the six generateScoreCode overloads (44 to 49). This one takes
    // only a PhysicalTableInterface.
    case 44: 
    {
      PhysicalTableInterface table;
      try
      {
        table = (PhysicalTableInterface)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      // With a single argument declared as PhysicalTableInterface, the compiler binds this call to
      // the one-table overload.
      String code = model.generateScoreCode(table);
      try
      {
        call.getResultStream(true).writeObject(code);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 45, generateScoreCode(inputTable, outputTable): two tables, read in that order and
    // passed in that order.
    case 45: 
    {
      PhysicalTableInterface inputTable;
      PhysicalTableInterface outputTable;
      try
      {
        ObjectInput in = call.getInputStream();
        inputTable = (PhysicalTableInterface)in.readObject();
        outputTable = (PhysicalTableInterface)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      String code = model.generateScoreCode(inputTable, outputTable);
      try
      {
        call.getResultStream(true).writeObject(code);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 46, generateScoreCode(table, library): the second object has to be a
    // SASLibraryInterface. That declared type is what keeps this call apart from case 45.
    case 46: 
    {
      PhysicalTableInterface table;
      SASLibraryInterface library;
      try
      {
        ObjectInput in = call.getInputStream();
        table = (PhysicalTableInterface)in.readObject();
        library = (SASLibraryInterface)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      String code = model.generateScoreCode(table, library);
      try
      {
        call.getResultStream(true).writeObject(code);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 47, generateScoreCode(table, map): a table followed by one Map.
    case 47: 
    {
      PhysicalTableInterface table;
      Map map;
      try
      {
        ObjectInput in = call.getInputStream();
        table = (PhysicalTableInterface)in.readObject();
        map = (Map)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      String code = model.generateScoreCode(table, map);
      try
      {
        call.getResultStream(true).writeObject(code);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 48 takes four arguments that alternate table and Map: input table, input map,
    // output table, output map, read in exactly that order.
    case 48: 
    {
      PhysicalTableInterface inputTable;
      Map inputMap;
      PhysicalTableInterface outputTable;
      Map outputMap;
      try
      {
        ObjectInput in = call.getInputStream();
        inputTable = (PhysicalTableInterface)in.readObject();
        inputMap = (Map)in.readObject();
        outputTable = (PhysicalTableInterface)in.readObject();
        outputMap = (Map)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      // The values reach the four-argument overload in the order they were read, so inputMap goes
      // with inputTable and outputMap with outputTable.
      String code = model.generateScoreCode(inputTable, inputMap, outputTable, outputMap);
      try
      {
        call.getResultStream(true).writeObject(code);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 49, generateScoreCode(table, firstMap, secondMap): three objects, where only their
    // position tells the two Maps apart.
    case 49: 
    {
      PhysicalTableInterface table;
      Map firstMap;
      Map secondMap;
      try
      {
        ObjectInput in = call.getInputStream();
        table = (PhysicalTableInterface)in.readObject();
        firstMap = (Map)in.readObject();
        secondMap = (Map)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      String code = model.generateScoreCode(table, firstMap, secondMap);
      try
      {
        call.getResultStream(true).writeObject(code);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 50, getAccessControls: no arguments, and the List is serialised as the reply.
    case 50: 
    {
      call.releaseInputStream();
      List accessControls = model.getAccessControls();
      try
      {
        call.getResultStream(true).writeObject(accessControls);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 51, getAssessmentDataSummary: no arguments and a ContentInterface result.
    case 51: 
    {
      call.releaseInputStream();
      ContentInterface summary = model.getAssessmentDataSummary();
      try
      {
        call.getResultStream(true).writeObject(summary);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 52, getAssociatedObjects(type): a String in and a List out, through an MMFolder
    // cast.
    case 52: 
    {
      String type;
      try
      {
        type = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      List associatedObjects = ((MMFolder)model).getAssociatedObjects(type);
      try
      {
        call.getResultStream(true).writeObject(associatedObjects);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 53, getAttachmentContent(name): goes through the MMFolder cast and returns a
    // ContentInterface.
    case 53: 
    {
      String name;
      try
      {
        name = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface content = ((MMFolder)model).getAttachmentContent(name);
      try
      {
        call.getResultStream(true).writeObject(content);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 54, getAttribute(name): a String in, and the attribute value, which may be null,
    // out.
    case 54: 
    {
      String name;
      try
      {
        name = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      String attribute = model.getAttribute(name);
      try
      {
        call.getResultStream(true).writeObject(attribute);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 55, getAttributes: no arguments, and the Map is the reply value.
    case 55: 
    {
      call.releaseInputStream();
      Map attributes = model.getAttributes();
      try
      {
        call.getResultStream(true).writeObject(attributes);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 56, getBinaryAttachment(name): a string in through the MMFolder cast. The
    // InputStream the model returns is handed to writeObject like any other reply value.
    case 56: 
    {
      String name;
      try
      {
        name = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      InputStream attachment = ((MMFolder)model).getBinaryAttachment(name);
      try
      {
        call.getResultStream(true).writeObject(attachment);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 57, getBinaryFile(name): the same layout as 56, but it calls getBinaryFile.
    case 57: 
    {
      String name;
      try
      {
        name = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      InputStream file = ((MMFolder)model).getBinaryFile(name);
      try
      {
        call.getResultStream(true).writeObject(file);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 58, getComparator: no arguments. The Comparator, reached through the MMFolder
    // cast, is the reply value.
    case 58: 
    {
      call.releaseInputStream();
      Comparator comparator = ((MMFolder)model).getComparator();
      try
      {
        call.getResultStream(true).writeObject(comparator);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 59, getContent(name): goes through the MMFolder cast and sends back a
    // ContentInterface.
    case 59: 
    {
      String name;
      try
      {
        name = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface content = ((MMFolder)model).getContent(name);
      try
      {
        call.getResultStream(true).writeObject(content);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 60, getContentItems(flag): the only argument is a primitive boolean, and the List
    // result goes through the MMFolder cast.
    case 60: 
    {
      boolean flag;
      try
      {
        // readBoolean comes from DataInput and declares only IOException, which is why this case
        // has no ClassNotFoundException handler.
        flag = call.getInputStream().readBoolean();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      List contentItems = ((MMFolder)model).getContentItems(flag);
      try
      {
        call.getResultStream(true).writeObject(contentItems);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 61, getCopyFrom: no arguments and a String reply. Compare setCopyFrom in case 175,
    // which takes a model object rather than a String.
    case 61: 
    {
      call.releaseInputStream();
      String copyFrom = model.getCopyFrom();
      try
      {
        call.getResultStream(true).writeObject(copyFrom);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 62, getCreateDate: the Date is serialised as an object, and a null Date is written
    // as null.
    case 62: 
    {
      call.releaseInputStream();
      Date createDate = model.getCreateDate();
      try
      {
        call.getResultStream(true).writeObject(createDate);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operations 63 to 67 share one layout: a boolean in and a String out. They differ only in
    // which getDefault...DS method they call.
    case 63: 
    {
      boolean flag;
      try
      {
        flag = call.getInputStream().readBoolean();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      String defaultIDS = model.getDefaultIDS(flag);
      try
      {
        call.getResultStream(true).writeObject(defaultIDS);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 64, getDefaultNDS: the same boolean-in, String-out layout as 63.
    case 64: 
    {
      boolean flag;
      try
      {
        flag = call.getInputStream().readBoolean();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      String defaultNDS = model.getDefaultNDS(flag);
      try
      {
        call.getResultStream(true).writeObject(defaultNDS);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 65, getDefaultODS: the third of the five default lookups that take a boolean.
    case 65: 
    {
      boolean flag;
      try
      {
        flag = call.getInputStream().readBoolean();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      String defaultODS = model.getDefaultODS(flag);
      try
      {
        call.getResultStream(true).writeObject(defaultODS);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 66, getDefaultRDS: the fourth of the five boolean lookups.
    case 66: 
    {
      boolean flag;
      try
      {
        flag = call.getInputStream().readBoolean();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      String defaultRDS = model.getDefaultRDS(flag);
      try
      {
        call.getResultStream(true).writeObject(defaultRDS);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 67, getDefaultTDS: the last of the five boolean lookups.
    case 67: 
    {
      boolean flag;
      try
      {
        flag = call.getInputStream().readBoolean();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      String defaultTDS = model.getDefaultTDS(flag);
      try
      {
        call.getResultStream(true).writeObject(defaultTDS);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 68, getDescription: takes no arguments and returns a String.
    case 68: 
    {
      call.releaseInputStream();
      String description = model.getDescription();
      try
      {
        call.getResultStream(true).writeObject(description);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 69, getEntityKey: a no-argument getter whose String result is the reply.
    case 69: 
    {
      call.releaseInputStream();
      String entityKey = model.getEntityKey();
      try
      {
        call.getResultStream(true).writeObject(entityKey);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 70, getEntityURL: a no-argument getter that returns a String.
    case 70: 
    {
      call.releaseInputStream();
      String entityURL = model.getEntityURL();
      try
      {
        call.getResultStream(true).writeObject(entityURL);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 71, getExpirationDate: a Date reply, which setExpirationDate in case 177 sets.
    case 71: 
    {
      call.releaseInputStream();
      Date expirationDate = model.getExpirationDate();
      try
      {
        call.getResultStream(true).writeObject(expirationDate);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 72, getExtensions: a List reply. Entries are added by case 7 and removed by case
    // 166.
    case 72: 
    {
      call.releaseInputStream();
      List extensions = model.getExtensions();
      try
      {
        call.getResultStream(true).writeObject(extensions);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 73, getFolderType: a String reply, which case 178 sets through the Folder cast.
    case 73: 
    {
      call.releaseInputStream();
      String folderType = model.getFolderType();
      try
      {
        call.getResultStream(true).writeObject(folderType);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 74, getGUID: a String reply, which case 179 writes.
    case 74: 
    {
      call.releaseInputStream();
      String guid = model.getGUID();
      try
      {
        call.getResultStream(true).writeObject(guid);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 75, getGeneralProperties: a Map reply, set through the MMFolder cast in case 180.
    case 75: 
    {
      call.releaseInputStream();
      Map generalProperties = model.getGeneralProperties();
      try
      {
        call.getResultStream(true).writeObject(generalProperties);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 76, getHistory: the entries recorded by addHistory, returned as a List.
    case 76: 
    {
      call.releaseInputStream();
      List history = model.getHistory();
      try
      {
        call.getResultStream(true).writeObject(history);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 77, getHistoryAsString: the same history as operation 76, delivered as a single
    // String.
    case 77: 
    {
      call.releaseInputStream();
      String history = model.getHistoryAsString();
      try
      {
        call.getResultStream(true).writeObject(history);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 78, getIdentities: no arguments and a List reply.
    case 78: 
    {
      call.releaseInputStream();
      List identities = model.getIdentities();
      try
      {
        call.getResultStream(true).writeObject(identities);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 79, getItem(name): a lookup through the Folder cast that returns a
    // MetadataInterface.
    case 79: 
    {
      String name;
      try
      {
        name = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      MetadataInterface item = ((Folder)model).getItem(name);
      try
      {
        call.getResultStream(true).writeObject(item);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 80, getItemByClass(name, itemClass): the second argument is a serialised Class
    // object, so that class has to be loadable here, or ClassNotFoundException is raised and
    // wrapped below.
    case 80: 
    {
      String name;
      Class itemClass;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
        itemClass = (Class)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      // The lookup result passes an explicit MetadataInterface cast before it is written. A null
      // result passes the cast unchanged.
      MetadataInterface item = (MetadataInterface) ((Folder)model).getItemByClass(name, itemClass);
      try
      {
        call.getResultStream(true).writeObject(item);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 81, getItemByType(name, type): two strings in, read in that order, and a
    // MetadataInterface out.
    case 81: 
    {
      String name;
      String type;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
        type = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      MetadataInterface item = ((Folder)model).getItemByType(name, type);
      try
      {
        call.getResultStream(true).writeObject(item);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 82, getItems: no arguments, with the List returned through the MMFolder cast.
    case 82: 
    {
      call.releaseInputStream();
      List items = ((MMFolder)model).getItems();
      try
      {
        call.getResultStream(true).writeObject(items);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 83, getItemsByClass: one Class argument, with the same class-loading requirement
    // as case 80, and a List result.
    case 83: 
    {
      Class itemClass;
      try
      {
        itemClass = (Class)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      List items = ((Folder)model).getItemsByClass(itemClass);
      try
      {
        call.getResultStream(true).writeObject(items);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 84, getItemsByType: one type string in and the matching List out, through the
    // Folder cast.
    case 84: 
    {
      String type;
      try
      {
        type = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      List items = ((Folder)model).getItemsByType(type);
      try
      {
        call.getResultStream(true).writeObject(items);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 85, getKSDataset: no arguments and a ContentInterface result.
    case 85: 
    {
      call.releaseInputStream();
      ContentInterface ksDataset = model.getKSDataset();
      try
      {
        call.getResultStream(true).writeObject(ksDataset);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 86, getKeywords: a List reply, fed by addKeyword, removeKeyword and setKeywords.
    case 86: 
    {
      call.releaseInputStream();
      List keywords = model.getKeywords();
      try
      {
        call.getResultStream(true).writeObject(keywords);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 87, getLiftDataset: a no-argument getter that returns a ContentInterface.
    case 87: 
    {
      call.releaseInputStream();
      ContentInterface liftDataset = model.getLiftDataset();
      try
      {
        call.getResultStream(true).writeObject(liftDataset);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 88, getMMAttribute(name): goes through the MMFolder cast and returns a String
    // value.
    case 88: 
    {
      String name;
      try
      {
        name = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      String attribute = ((MMFolder)model).getMMAttribute(name);
      try
      {
        call.getResultStream(true).writeObject(attribute);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 89, getMMAttributes: the whole Map in one reply, through the MMFolder cast.
    case 89: 
    {
      call.releaseInputStream();
      Map attributes = ((MMFolder)model).getMMAttributes();
      try
      {
        call.getResultStream(true).writeObject(attributes);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 90, getMMPath with no argument. Case 91 is the overload that takes a name.
    case 90: 
    {
      call.releaseInputStream();
      String path = ((MMFolder)model).getMMPath();
      try
      {
        call.getResultStream(true).writeObject(path);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 91, getMMPath(name): the declared String argument selects the one-parameter
    // overload.
    case 91: 
    {
      String name;
      try
      {
        name = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      String path = ((MMFolder)model).getMMPath(name);
      try
      {
        call.getResultStream(true).writeObject(path);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 92, getMMUserAttributes: a Map reply through the MMFolder cast.
    case 92: 
    {
      call.releaseInputStream();
      Map userAttributes = ((MMFolder)model).getMMUserAttributes();
      try
      {
        call.getResultStream(true).writeObject(userAttributes);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 93, getModelAlgorithm: a String reply, which setModelAlgorithm in case 185 sets.
    case 93: 
    {
      call.releaseInputStream();
      String algorithm = model.getModelAlgorithm();
      try
      {
        call.getResultStream(true).writeObject(algorithm);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 94, getModelDocument(name): a string in and a ContentInterface out.
    case 94: 
    {
      String name;
      try
      {
        name = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface document = model.getModelDocument(name);
      try
      {
        call.getResultStream(true).writeObject(document);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 95, getModelFunction: a String reply, paired with case 186.
    case 95: 
    {
      call.releaseInputStream();
      String function = model.getModelFunction();
      try
      {
        call.getResultStream(true).writeObject(function);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 96, getModelInput: the result is a Variable array, written as one serialised
    // object.
    case 96: 
    {
      call.releaseInputStream();
      Variable[] inputs = model.getModelInput();
      try
      {
        call.getResultStream(true).writeObject(inputs);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 97, getModelInputAsStream: the same model inputs as operation 96, returned as a
    // ContentInterface rather than as an array.
    case 97: 
    {
      call.releaseInputStream();
      ContentInterface content = model.getModelInputAsStream();
      try
      {
        call.getResultStream(true).writeObject(content);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 98, getModelLabel: takes no arguments and returns a String.
    case 98: 
    {
      call.releaseInputStream();
      String label = model.getModelLabel();
      try
      {
        call.getResultStream(true).writeObject(label);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 99, getModelOutput: a Variable array reply, like operation 96.
    case 99: 
    {
      call.releaseInputStream();
      Variable[] outputs = model.getModelOutput();
      try
      {
        call.getResultStream(true).writeObject(outputs);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 100, getModelOutputAsStream: the ContentInterface form of operation 99.
    case 100: 
    {
      call.releaseInputStream();
      ContentInterface content = model.getModelOutputAsStream();
      try
      {
        call.getResultStream(true).writeObject(content);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 101, getModelPostCodeAsStream: no arguments and a ContentInterface reply.
    case 101: 
    {
      call.releaseInputStream();
      ContentInterface content = model.getModelPostCodeAsStream();
      try
      {
        call.getResultStream(true).writeObject(content);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 102, getModelProjectVarMap: a Map reply, which case 187 sets.
    case 102: 
    {
      call.releaseInputStream();
      Map varMap = model.getModelProjectVarMap();
      try
      {
        call.getResultStream(true).writeObject(varMap);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 103, getModelTarget: a Variable array reply.
    case 103: 
    {
      call.releaseInputStream();
      Variable[] targets = model.getModelTarget();
      try
      {
        call.getResultStream(true).writeObject(targets);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 104, getModelTargetAsStream: the ContentInterface form of operation 103.
    case 104: 
    {
      call.releaseInputStream();
      ContentInterface content = model.getModelTargetAsStream();
      try
      {
        call.getResultStream(true).writeObject(content);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 105, getModelTemplateName: takes no arguments and returns a String.
    case 105: 
    {
      call.releaseInputStream();
      String templateName = model.getModelTemplateName();
      try
      {
        call.getResultStream(true).writeObject(templateName);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 106, getModelTool: a String reply, paired with setModelTool in case 188.
    case 106: 
    {
      call.releaseInputStream();
      String tool = model.getModelTool();
      try
      {
        call.getResultStream(true).writeObject(tool);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 107, getModeler: takes no arguments and returns a String.
    case 107: 
    {
      call.releaseInputStream();
      String modeler = model.getModeler();
      try
      {
        call.getResultStream(true).writeObject(modeler);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 108, getModifyDate: returns a Date, which is null-tolerant like the other Date
    // replies.
    case 108: 
    {
      call.releaseInputStream();
      Date modifyDate = model.getModifyDate();
      try
      {
        call.getResultStream(true).writeObject(modifyDate);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 109, getName: a String reply. The matching setter is case 189, which goes through
    // the Folder cast.
    case 109: 
    {
      call.releaseInputStream();
      String name = model.getName();
      try
      {
        call.getResultStream(true).writeObject(name);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 110, getNote: a List reply through the MMFolder cast.
    case 110: 
    {
      call.releaseInputStream();
      List notes = ((MMFolder)model).getNote();
      try
      {
        call.getResultStream(true).writeObject(notes);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 111, getNoteAsString: the String form of operation 110.
    case 111: 
    {
      call.releaseInputStream();
      String notes = ((MMFolder)model).getNoteAsString();
      try
      {
        call.getResultStream(true).writeObject(notes);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 112, getOwner: a String reply through the MMFolder cast, paired with case 190.
    case 112: 
    {
      call.releaseInputStream();
      String owner = ((MMFolder)model).getOwner();
      try
      {
        call.getResultStream(true).writeObject(owner);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 113, getParent: returns the FolderInterface obtained through the Folder cast.
    case 113: 
    {
      call.releaseInputStream();
      FolderInterface parent = ((Folder)model).getParent();
      try
      {
        call.getResultStream(true).writeObject(parent);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 114, getParentPath(name): a String in and a String out.
    case 114: 
    {
      String name;
      try
      {
        name = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      String parentPath = model.getParentPath(name);
      try
      {
        call.getResultStream(true).writeObject(parentPath);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 115, getParents: a List reply.
    case 115: 
    {
      call.releaseInputStream();
      List parents = model.getParents();
      try
      {
        call.getResultStream(true).writeObject(parents);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 116, getPath with no argument, called through the Folder cast. Case 117 is the
    // overload that takes a name.
    case 116: 
    {
      call.releaseInputStream();
      String path = ((Folder)model).getPath();
      try
      {
        call.getResultStream(true).writeObject(path);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 117, getPath(name): called on the model directly rather than through the Folder
    // cast.
    case 117: 
    {
      String name;
      try
      {
        name = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      String path = model.getPath(name);
      try
      {
        call.getResultStream(true).writeObject(path);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 118, getPathUrl: a PathUrl reply that takes no argument.
    case 118: 
    {
      call.releaseInputStream();
      PathUrl pathUrl = model.getPathUrl();
      try
      {
        call.getResultStream(true).writeObject(pathUrl);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 119, getPathUrl(name): the one-parameter overload of 118.
    case 119: 
    {
      String name;
      try
      {
        name = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      PathUrl pathUrl = model.getPathUrl(name);
      try
      {
        call.getResultStream(true).writeObject(pathUrl);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 120, getPaths(name): a string in and a List out.
    case 120: 
    {
      String name;
      try
      {
        name = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      List paths = model.getPaths(name);
      try
      {
        call.getResultStream(true).writeObject(paths);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 121, getPermission(identity, permission): the identity is read before the
    // permission, and a PermissionInterface comes back.
    case 121: 
    {
      IdentityInterface identity;
      PermissionInterface permission;
      try
      {
        ObjectInput in = call.getInputStream();
        identity = (IdentityInterface)in.readObject();
        permission = (PermissionInterface)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      PermissionInterface result = model.getPermission(identity, permission);
      try
      {
        call.getResultStream(true).writeObject(result);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 122, getPermissions(identity): one IdentityInterface in and a List out.
    case 122: 
    {
      IdentityInterface identity;
      try
      {
        identity = (IdentityInterface)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      List permissions = model.getPermissions(identity);
      try
      {
        call.getResultStream(true).writeObject(permissions);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 123, getPermissions(identity, names): the String array is a single serialised
    // object, and its declared type selects the two-parameter overload.
    case 123: 
    {
      IdentityInterface identity;
      String[] names;
      try
      {
        ObjectInput in = call.getInputStream();
        identity = (IdentityInterface)in.readObject();
        names = (String[])in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      List permissions = model.getPermissions(identity, names);
      try
      {
        call.getResultStream(true).writeObject(permissions);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 124, getPreviousVersionNames: a List reply.
    case 124: 
    {
      call.releaseInputStream();
      List versionNames = model.getPreviousVersionNames();
      try
      {
        call.getResultStream(true).writeObject(versionNames);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 125, getProperties: a Map reply, set by case 192.
    case 125: 
    {
      call.releaseInputStream();
      Map properties = model.getProperties();
      try
      {
        call.getResultStream(true).writeObject(properties);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 126, getPropertyTemplateName: a String reply through the MMFolder cast.
    case 126: 
    {
      call.releaseInputStream();
      String templateName = ((MMFolder)model).getPropertyTemplateName();
      try
      {
        call.getResultStream(true).writeObject(templateName);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 127, getPublishedDate: a Date reply, set by case 193.
    case 127: 
    {
      call.releaseInputStream();
      Date publishedDate = model.getPublishedDate();
      try
      {
        call.getResultStream(true).writeObject(publishedDate);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 128, getRemarksList: a List reply. Case 21 adds remarks and case 194 replaces the
    // list.
    case 128: 
    {
      call.releaseInputStream();
      List remarks = model.getRemarksList();
      try
      {
        call.getResultStream(true).writeObject(remarks);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 129, getReposId: takes no arguments and returns a String.
    case 129: 
    {
      call.releaseInputStream();
      String reposId = model.getReposId();
      try
      {
        call.getResultStream(true).writeObject(reposId);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 130, getReposKey: another no-argument getter with a String result.
    case 130: 
    {
      call.releaseInputStream();
      String reposKey = model.getReposKey();
      try
      {
        call.getResultStream(true).writeObject(reposKey);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 131, getRepository: a RepositoryInterface reply, set by case 195.
    case 131: 
    {
      call.releaseInputStream();
      RepositoryInterface repository = model.getRepository();
      try
      {
        call.getResultStream(true).writeObject(repository);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 132, getRepositoryEntity: its declared result is Object, written with writeObject.
    case 132: 
    {
      call.releaseInputStream();
      Object entity = model.getRepositoryEntity();
      try
      {
        call.getResultStream(true).writeObject(entity);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 133, getRocDataset: returns a ContentInterface.
    case 133: 
    {
      call.releaseInputStream();
      ContentInterface rocDataset = model.getRocDataset();
      try
      {
        call.getResultStream(true).writeObject(rocDataset);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 134, getScoreCode: a ContentInterface reply. Case 22 adds score code and case 196
    // sets it from a String.
    case 134: 
    {
      call.releaseInputStream();
      ContentInterface scoreCode = model.getScoreCode();
      try
      {
        call.getResultStream(true).writeObject(scoreCode);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 135, getScoreCodeType: takes no arguments and returns a String.
    case 135: 
    {
      call.releaseInputStream();
      String scoreCodeType = model.getScoreCodeType();
      try
      {
        call.getResultStream(true).writeObject(scoreCodeType);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 136, getScoringTaskInfo: a List reply.
    case 136: 
    {
      call.releaseInputStream();
      List taskInfo = model.getScoringTaskInfo();
      try
      {
        call.getResultStream(true).writeObject(taskInfo);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 137, getSourceCodeAsString: a String reply.
    case 137: 
    {
      call.releaseInputStream();
      String sourceCode = model.getSourceCodeAsString();
      try
      {
        call.getResultStream(true).writeObject(sourceCode);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 138, getStatbilityDataset: one of the three calls made through a cast to
    // PredictionModel, alongside cases 139 and 143. The cast is checked at run time.
    case 138: 
    {
      call.releaseInputStream();
      ContentInterface dataset = ((PredictionModel)model).getStatbilityDataset();
      try
      {
        call.getResultStream(true).writeObject(dataset);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 139, getStatbilityDeviationDataset: also reached through the PredictionModel cast,
    // and returns a ContentInterface.
    case 139: 
    {
      call.releaseInputStream();
      ContentInterface dataset = ((PredictionModel)model).getStatbilityDeviationDataset();
      try
      {
        call.getResultStream(true).writeObject(dataset);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 140, getSubfolder(name): returns a FolderInterface through the Folder cast.
    case 140: 
    {
      String name;
      try
      {
        name = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      FolderInterface subfolder = ((Folder)model).getSubfolder(name);
      try
      {
        call.getResultStream(true).writeObject(subfolder);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 141, getSubfolders with no argument, through the MMFolder cast.
    case 141: 
    {
      call.releaseInputStream();
      List subfolders = ((MMFolder)model).getSubfolders();
      try
      {
        call.getResultStream(true).writeObject(subfolders);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 142, getSubfolders(flag): the boolean overload of 141. As in case 60, the boolean
    // is read with readBoolean, so only IOException needs catching.
    case 142: 
    {
      boolean flag;
      try
      {
        flag = call.getInputStream().readBoolean();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      List subfolders = ((MMFolder)model).getSubfolders(flag);
      try
      {
        call.getResultStream(true).writeObject(subfolders);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 143, getTarget: a Variable array reply through the PredictionModel cast.
    case 143: 
    {
      call.releaseInputStream();
      Variable[] targets = ((PredictionModel)model).getTarget();
      try
      {
        call.getResultStream(true).writeObject(targets);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 144, getTextAttachment(name): the Reader the model returns is passed to
    // writeObject as the reply.
    case 144: 
    {
      String name;
      try
      {
        name = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      Reader attachment = ((MMFolder)model).getTextAttachment(name);
      try
      {
        call.getResultStream(true).writeObject(attachment);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 145, getTextFile(name): the same layout as 144, with a Reader result.
    case 145: 
    {
      String name;
      try
      {
        name = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      Reader file = ((MMFolder)model).getTextFile(name);
      try
      {
        call.getResultStream(true).writeObject(file);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 146, getTrackingId: the only case with an int result.
    case 146: 
    {
      call.releaseInputStream();
      int trackingId = model.getTrackingId();
      try
      {
        // A primitive int reply is written raw with writeInt, so the caller reads four bytes with
        // no object header.
        call.getResultStream(true).writeInt(trackingId);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 147, getType: takes no arguments and returns a String.
    case 147: 
    {
      call.releaseInputStream();
      String type = model.getType();
      try
      {
        call.getResultStream(true).writeObject(type);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 148, getUserDocument(name): a string in and a ContentInterface out.
    case 148: 
    {
      String name;
      try
      {
        name = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface document = model.getUserDocument(name);
      try
      {
        call.getResultStream(true).writeObject(document);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 149, getUserProperties: a Map reply through the MMFolder cast, set by case 197.
    case 149: 
    {
      call.releaseInputStream();
      Map userProperties = ((MMFolder)model).getUserProperties();
      try
      {
        call.getResultStream(true).writeObject(userProperties);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 150, getVersion(name): returns a MetadataInterface.
    case 150: 
    {
      String name;
      try
      {
        name = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      MetadataInterface version = model.getVersion(name);
      try
      {
        call.getResultStream(true).writeObject(version);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 151, isAuthorized(action): a string in and a primitive boolean out.
    case 151: 
    {
      String action;
      try
      {
        action = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      boolean authorized = model.isAuthorized(action);
      try
      {
        // Boolean replies go out with writeBoolean as one byte, rather than as a boxed object.
        call.getResultStream(true).writeBoolean(authorized);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 152, isChampion: takes no arguments and returns a boolean.
    case 152: 
    {
      call.releaseInputStream();
      boolean champion = model.isChampion();
      try
      {
        call.getResultStream(true).writeBoolean(champion);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 153, isLoggingEnabled(level, category): an int followed by a String.
    case 153: 
    {
      int level;
      String category;
      try
      {
        ObjectInput in = call.getInputStream();
        // readInt takes four raw bytes before the category object. The int carries no type marker,
        // so the sender has to write it first.
        level = in.readInt();
        category = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      boolean enabled = model.isLoggingEnabled(level, category);
      try
      {
        call.getResultStream(true).writeBoolean(enabled);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 154, isPublished: takes no arguments and returns a one-byte boolean.
    case 154: 
    {
      call.releaseInputStream();
      boolean published = model.isPublished();
      try
      {
        call.getResultStream(true).writeBoolean(published);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 155, logMessage(level, category, message, thrown): one primitive int followed by
    // three objects, in that order.
    case 155: 
    {
      int level;
      String category;
      String message;
      Throwable thrown;
      try
      {
        ObjectInput in = call.getInputStream();
        level = in.readInt();
        category = (String)in.readObject();
        message = (String)in.readObject();
        // The Throwable is read like any other object. A null passes the cast, and so does any
        // subclass.
        thrown = (Throwable)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.logMessage(level, category, message, thrown);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 156, makeSubfolder(name): goes through the Folder cast and returns the new
    // FolderInterface.
    case 156: 
    {
      String name;
      try
      {
        name = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      FolderInterface subfolder = ((Folder)model).makeSubfolder(name);
      try
      {
        call.getResultStream(true).writeObject(subfolder);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 157, mapModelVarToProjectVar: takes no arguments and returns a Map.
    case 157: 
    {
      call.releaseInputStream();
      Map varMap = model.mapModelVarToProjectVar();
      try
      {
        call.getResultStream(true).writeObject(varMap);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 158, mapNameToFilesystem(type, name, extension): the int type comes first, then
    // two strings, and a String is returned.
    case 158: 
    {
      int type;
      String name;
      String extension;
      try
      {
        ObjectInput in = call.getInputStream();
        type = in.readInt();
        name = (String)in.readObject();
        extension = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      String mapped = ((Folder)model).mapNameToFilesystem(type, name, extension);
      try
      {
        call.getResultStream(true).writeObject(mapped);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 159, mapUrlToFilesystem(type, url, extension): the same layout as 158, with a URL
    // string in the second position.
    case 159: 
    {
      int type;
      String url;
      String extension;
      try
      {
        ObjectInput in = call.getInputStream();
        type = in.readInt();
        url = (String)in.readObject();
        extension = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      String mapped = ((Folder)model).mapUrlToFilesystem(type, url, extension);
      try
      {
        call.getResultStream(true).writeObject(mapped);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 160, moveTo(folder): one FolderInterface in and a void reply.
    case 160: 
    {
      FolderInterface folder;
      try
      {
        folder = (FolderInterface)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.moveTo(folder);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 161, newServiceObject: returns an Object, written with writeObject.
    case 161: 
    {
      call.releaseInputStream();
      Object serviceObject = model.newServiceObject();
      try
      {
        call.getResultStream(true).writeObject(serviceObject);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 162, refresh: no arguments and no result.
    case 162: 
    {
      call.releaseInputStream();
      model.refresh();
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 163, refreshModelMeta: no arguments and no result.
    case 163: 
    {
      call.releaseInputStream();
      model.refreshModelMeta();
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 164, removeAccessControl: the inverse of case 1, with the same single-argument
    // layout.
    case 164: 
    {
      AccessControlEntryInterface entry;
      try
      {
        entry = (AccessControlEntryInterface)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.removeAccessControl(entry);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 165, removeAssociation: the inverse of case 2, but called through the MMFolder
    // cast.
    case 165: 
    {
      MetadataInterface metadata;
      try
      {
        metadata = (MetadataInterface)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((MMFolder)model).removeAssociation(metadata);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 166, removeExtension(name): a single string.
    case 166: 
    {
      String name;
      try
      {
        name = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.removeExtension(name);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 167, removeItem: one MetadataInterface, passed on through the Folder cast.
    case 167: 
    {
      MetadataInterface item;
      try
      {
        item = (MetadataInterface)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((Folder)model).removeItem(item);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 168, removeKeyword: the inverse of case 12.
    case 168: 
    {
      String keyword;
      try
      {
        keyword = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.removeKeyword(keyword);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 169, removePermissions: two Lists in the same order as addPermissions in case 20.
    case 169: 
    {
      List identities;
      List permissions;
      try
      {
        ObjectInput in = call.getInputStream();
        identities = (List)in.readObject();
        permissions = (List)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.removePermissions(identities, permissions);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 170, removeSubfolder(name): goes through the Folder cast. Compare deleteSubfolder
    // in case 37, which takes the same argument.
    case 170: 
    {
      String name;
      try
      {
        name = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((Folder)model).removeSubfolder(name);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 171, removeUserAttribute(name): goes through the MMFolder cast.
    case 171: 
    {
      String name;
      try
      {
        name = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((MMFolder)model).removeUserAttribute(name);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 172, rollback: no arguments and no result.
    case 172: 
    {
      call.releaseInputStream();
      model.rollback();
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 173, setAttribute(name, value): two strings in that order, as in addAttribute.
    case 173: 
    {
      String name;
      String value;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
        value = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.setAttribute(name, value);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 174, setAttributes: one Map argument.
    case 174: 
    {
      Map attributes;
      try
      {
        attributes = (Map)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.setAttributes(attributes);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 175, setCopyFrom: takes an AnalyticalModelInterface object, while its getter in
    // case 61 returns a String.
    case 175: 
    {
      AnalyticalModelInterface source;
      try
      {
        source = (AnalyticalModelInterface)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.setCopyFrom(source);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 176, setDescription: one string argument.
    case 176: 
    {
      String description;
      try
      {
        description = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.setDescription(description);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 177, setExpirationDate: one Date object, which may be null.
    case 177: 
    {
      Date date;
      try
      {
        date = (Date)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.setExpirationDate(date);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 178, setFolderType: a string passed on through the Folder cast.
    case 178: 
    {
      String folderType;
      try
      {
        folderType = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((Folder)model).setFolderType(folderType);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 179, setGUID: one string argument.
    case 179: 
    {
      String guid;
      try
      {
        guid = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.setGUID(guid);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 180, setGeneralProperties: a Map passed on through the MMFolder cast.
    case 180: 
    {
      Map properties;
      try
      {
        properties = (Map)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((MMFolder)model).setGeneralProperties(properties);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 181, setKeywords: a List replacing whatever addKeyword built up, if the model
    // treats it that way.
    case 181: 
    {
      List keywords;
      try
      {
        keywords = (List)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.setKeywords(keywords);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 182, setMMAttribute(name, value): goes through the MMFolder cast, with the name
    // read first.
    case 182: 
    {
      String name;
      String value;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
        value = (String)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((MMFolder)model).setMMAttribute(name, value);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 183, setMMAttributes: one Map through the MMFolder cast.
    case 183: 
    {
      Map attributes;
      try
      {
        attributes = (Map)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((MMFolder)model).setMMAttributes(attributes);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 184, setMMUserAttributes: one Map through the MMFolder cast.
    case 184: 
    {
      Map attributes;
      try
      {
        attributes = (Map)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((MMFolder)model).setMMUserAttributes(attributes);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 185, setModelAlgorithm: one string argument.
    case 185: 
    {
      String algorithm;
      try
      {
        algorithm = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.setModelAlgorithm(algorithm);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 186, setModelFunction: one string argument.
    case 186: 
    {
      String function;
      try
      {
        function = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.setModelFunction(function);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 187, setModelProjectVarMap: one Map argument.
    case 187: 
    {
      Map varMap;
      try
      {
        varMap = (Map)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.setModelProjectVarMap(varMap);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 188, setModelTool: one string argument.
    case 188: 
    {
      String tool;
      try
      {
        tool = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.setModelTool(tool);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 189, setName: a string passed on through the Folder cast.
    case 189: 
    {
      String name;
      try
      {
        name = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((Folder)model).setName(name);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 190, setOwner: a string passed on through the MMFolder cast.
    case 190: 
    {
      String owner;
      try
      {
        owner = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((MMFolder)model).setOwner(owner);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 191, setPermission(identity, permission): the same argument order as getPermission
    // in case 121, with a void reply.
    case 191: 
    {
      IdentityInterface identity;
      PermissionInterface permission;
      try
      {
        ObjectInput in = call.getInputStream();
        identity = (IdentityInterface)in.readObject();
        permission = (PermissionInterface)in.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.setPermission(identity, permission);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 192, setProperties: one Map argument.
    case 192: 
    {
      Map properties;
      try
      {
        properties = (Map)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.setProperties(properties);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 193, setPublishedDate: one Date argument.
    case 193: 
    {
      Date date;
      try
      {
        date = (Date)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.setPublishedDate(date);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 194, setRemarksList: one List argument.
    case 194: 
    {
      List remarks;
      try
      {
        remarks = (List)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.setRemarksList(remarks);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 195, setRepository: a RepositoryInterface passed on through the Folder cast.
    case 195: 
    {
      RepositoryInterface repository;
      try
      {
        repository = (RepositoryInterface)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((Folder)model).setRepository(repository);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 196, setScorecode: one String holding the code. Note the lower-case c in the
    // method name.
    case 196: 
    {
      String scoreCode;
      try
      {
        scoreCode = (String)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.setScorecode(scoreCode);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 197, setUserProperties: one Map through the MMFolder cast.
    case 197: 
    {
      Map userProperties;
      try
      {
        userProperties = (Map)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((MMFolder)model).setUserProperties(userProperties);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 198, startTransaction: takes no arguments and returns a MetadataInterface.
    case 198: 
    {
      call.releaseInputStream();
      MetadataInterface transaction = model.startTransaction();
      try
      {
        call.getResultStream(true).writeObject(transaction);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 199, transactionEvent(source): one MetadataInterface in and a void reply.
    case 199: 
    {
      MetadataInterface source;
      try
      {
        source = (MetadataInterface)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.transactionEvent(source);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 200, uncheckout: no arguments and no result.
    case 200: 
    {
      call.releaseInputStream();
      model.uncheckout();
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 201, update: no arguments and no result.
    case 201: 
    {
      call.releaseInputStream();
      model.update();
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 202, validateModelForProject: one ProjectInterface in. Any validation failure
    // surfaces only as an exception from the model.
    case 202: 
    {
      ProjectInterface project;
      try
      {
        project = (ProjectInterface)call.getInputStream().readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      finally
      {
        call.releaseInputStream();
      }
      model.validateModelForProject(project);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 203, version(): the last slot in operations and the highest number the hash path
    // can produce.
    case 203: 
    {
      call.releaseInputStream();
      model.version();
      try
      {
        call.getResultStream(true);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Reached only on the numbered path, when the interface hash matched but opnum is 204 or more.
    // The hash path never produces such a value.
    default: 
      throw new UnmarshalException("invalid method number");
    }
  }
  
  /**
   * Part of the Skeleton contract. It returns the signature table in opnum order.
   */
  public Operation[] getOperations()
  {
    // clone gives the caller an array of its own, so the shared static table cannot be reordered
    // through it. The copy is shallow, so the Operation objects inside are the same instances.
    return operations.clone();
  }
}
