/*
 * Turns one incoming remote call on a MiningModel into a local method call and sends the outcome
 * back to the caller. The static operations table lists every remote method signature, and a
 * method's position in it is its operation number. dispatch first settles that number. When the
 * caller passes a negative number, a chain of per-method hashes maps it to an index; otherwise the
 * caller's hash must equal the whole-interface hash. The switch then decodes arguments from the
 * call's input stream in signature order and releases that stream. It invokes the method on the
 * server object, viewed either as MiningModel or through the Folder, MMFolder, Metadata or
 * AnalyticalModel types, and writes any return value to the result stream. For each operation, its
 * table position, its hash mapping and its case number must stay aligned.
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
import com.ralnoro.services.information.metadata.Metadata;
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
import java.io.ObjectOutput;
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
 * Fulfils the java.rmi.server.Skeleton contract with no instance fields. All per-call data lives
 * in the RemoteCall and the Remote passed to dispatch. The only shared data is the static
 * operations array, which is assigned once and never replaced.
 */
public final class MiningModel_Skel
  implements Skeleton
{
  /**
   * Indexed by operation number: entry i describes the method that case i of dispatch invokes. For
   * example, entry 44 is the one-table generateScoreCode signature, and case 44 reads one
   * PhysicalTableInterface and calls that same overload. getOperations only hands out copies of
   * this array, never the array itself.
   */
  private static final Operation[] operations;
  /**
   * Whole-interface hash. dispatch tests the incoming hash against this same value, written as a
   * literal, whenever the caller supplies a non-negative operation number, and throws
   * SkeletonMismatchException on any difference.
   */
  private static final long interfaceHash = -7776252614065522251L;
  
  /**
   * Builds the operation table once, when the class is loaded, so it is complete before any call
   * can reach dispatch. Each Operation holds only the signature text. Overloads such as the two
   * addFileElement entries share a name, so only their positions, 8 and 9, tell them apart.
   */
  static
  {
    // Inserting or removing an entry shifts every later index. The hash chain in dispatch and the
    // switch cases after that point must then be renumbered in step. A caller that sends operation
    // numbers from the old layout would otherwise reach a different method than it intends.
    operations = new Operation[] {
      new Operation("void add()"),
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
      new Operation("void checkin()"),
      new Operation("void checkout()"),
      new Operation("void commit()"),
      new Operation("com.ralnoro.services.information.metadata.MetadataInterface copyTo(com.ralnoro.services.information.metadata.FolderInterface, java.lang.String)"),
      new Operation("void delete()"),
      new Operation("void deleteAttribute(java.lang.String)"),
      new Operation("void deleteAttributes(java.util.List)"),
      new Operation("void deleteItem(com.ralnoro.services.information.metadata.MetadataInterface)"),
      new Operation("void deleteSubfolder(java.lang.String)"),
      new Operation("com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface findParentLifecycle()"),
      new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface findParentProject()"),
      new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface findParentVersion()"),
      new Operation("java.lang.String generatePostCode()"),
      new Operation("java.lang.String generatePreCode()"),
      new Operation("com.ralnoro.services.publish.ResultPackageInterface generateResultPackage()"),
      new Operation("java.lang.String generateScoreCode(com.ralnoro.services.information.metadata.PhysicalTableInterface)"),
      new Operation("java.lang.String generateScoreCode(com.ralnoro.services.information.metadata.PhysicalTableInterface, com.ralnoro.services.information.metadata.PhysicalTableInterface)"),
      new Operation("java.lang.String generateScoreCode(com.ralnoro.services.information.metadata.PhysicalTableInterface, com.ralnoro.services.information.metadata.SASLibraryInterface)"),
      new Operation("java.lang.String generateScoreCode(com.ralnoro.services.information.metadata.PhysicalTableInterface, java.util.Map)"),
      new Operation("java.lang.String generateScoreCode(com.ralnoro.services.information.metadata.PhysicalTableInterface, java.util.Map, com.ralnoro.services.information.metadata.PhysicalTableInterface, java.util.Map)"),
      new Operation("java.lang.String generateScoreCode(com.ralnoro.services.information.metadata.PhysicalTableInterface, java.util.Map, java.util.Map)"),
      new Operation("java.util.List getAccessControls()"),
      new Operation("java.util.List getAssociatedObjects(java.lang.String)"),
      new Operation("com.ralnoro.services.information.metadata.ContentInterface getAttachmentContent(java.lang.String)"),
      new Operation("java.lang.String getAttribute(java.lang.String)"),
      new Operation("java.util.Map getAttributes()"),
      new Operation("java.io.InputStream getBinaryAttachment(java.lang.String)"),
      new Operation("java.io.InputStream getBinaryFile(java.lang.String)"),
      new Operation("java.util.Comparator getComparator()"),
      new Operation("com.ralnoro.services.information.metadata.ContentInterface getContent(java.lang.String)"),
      new Operation("java.util.List getContentItems(boolean)"),
      new Operation("java.lang.String getCopyFrom()"),
      new Operation("java.util.Date getCreateDate()"),
      new Operation("java.lang.String getDefaultIDS(boolean)"),
      new Operation("java.lang.String getDefaultNDS(boolean)"),
      new Operation("java.lang.String getDefaultODS(boolean)"),
      new Operation("java.lang.String getDefaultRDS(boolean)"),
      new Operation("java.lang.String getDefaultTDS(boolean)"),
      new Operation("java.lang.String getDescription()"),
      new Operation("java.lang.String getEntityKey()"),
      new Operation("java.lang.String getEntityURL()"),
      new Operation("java.util.Date getExpirationDate()"),
      new Operation("java.util.List getExtensions()"),
      new Operation("java.lang.String getFolderType()"),
      new Operation("java.lang.String getGUID()"),
      new Operation("java.util.Map getGeneralProperties()"),
      new Operation("java.util.List getHistory()"),
      new Operation("java.lang.String getHistoryAsString()"),
      new Operation("java.util.List getIdentities()"),
      new Operation("com.ralnoro.services.information.metadata.MetadataInterface getItem(java.lang.String)"),
      new Operation("com.ralnoro.services.information.metadata.MetadataInterface getItemByClass(java.lang.String, java.lang.Class)"),
      new Operation("com.ralnoro.services.information.metadata.MetadataInterface getItemByType(java.lang.String, java.lang.String)"),
      new Operation("java.util.List getItems()"),
      new Operation("java.util.List getItemsByClass(java.lang.Class)"),
      new Operation("java.util.List getItemsByType(java.lang.String)"),
      new Operation("java.util.List getKeywords()"),
      new Operation("java.lang.String getMMAttribute(java.lang.String)"),
      new Operation("java.util.Map getMMAttributes()"),
      new Operation("java.lang.String getMMPath()"),
      new Operation("java.lang.String getMMPath(java.lang.String)"),
      new Operation("java.util.Map getMMUserAttributes()"),
      new Operation("java.lang.String getMiningAlgorithm()"),
      new Operation("java.lang.String getMiningFunction()"),
      new Operation("java.lang.String getModelAlgorithm()"),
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
      new Operation("java.lang.String getModelTemplateName()"),
      new Operation("java.lang.String getModelTool()"),
      new Operation("java.lang.String getModeler()"),
      new Operation("java.util.Date getModifyDate()"),
      new Operation("java.lang.String getName()"),
      new Operation("java.util.List getNote()"),
      new Operation("java.lang.String getNoteAsString()"),
      new Operation("java.lang.String getOwner()"),
      new Operation("com.ralnoro.services.information.metadata.FolderInterface getParent()"),
      new Operation("java.lang.String getParentPath(java.lang.String)"),
      new Operation("java.util.List getParents()"),
      new Operation("java.lang.String getPath()"),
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
      new Operation("java.util.List getRemarksList()"),
      new Operation("java.lang.String getReposId()"),
      new Operation("java.lang.String getReposKey()"),
      new Operation("com.ralnoro.services.information.RepositoryInterface getRepository()"),
      new Operation("java.lang.Object getRepositoryEntity()"),
      new Operation("com.ralnoro.services.information.metadata.ContentInterface getScoreCode()"),
      new Operation("java.lang.String getScoreCodeType()"),
      new Operation("java.util.List getScoringTaskInfo()"),
      new Operation("java.lang.String getSourceCodeAsString()"),
      new Operation("com.ralnoro.services.information.metadata.FolderInterface getSubfolder(java.lang.String)"),
      new Operation("java.util.List getSubfolders()"),
      new Operation("java.util.List getSubfolders(boolean)"),
      new Operation("java.io.Reader getTextAttachment(java.lang.String)"),
      new Operation("java.io.Reader getTextFile(java.lang.String)"),
      new Operation("int getTrackingId()"),
      new Operation("java.lang.String getType()"),
      new Operation("com.ralnoro.services.information.metadata.ContentInterface getUserDocument(java.lang.String)"),
      new Operation("java.util.Map getUserProperties()"),
      new Operation("com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String)"),
      new Operation("boolean isAuthorized(java.lang.String)"),
      new Operation("boolean isChampion()"),
      new Operation("boolean isLoggingEnabled(int, java.lang.String)"),
      new Operation("boolean isPublished()"),
      new Operation("void logMessage(int, java.lang.String, java.lang.String, java.lang.Throwable)"),
      new Operation("com.ralnoro.services.information.metadata.FolderInterface makeSubfolder(java.lang.String)"),
      new Operation("java.util.Map mapModelVarToProjectVar()"),
      new Operation("java.lang.String mapNameToFilesystem(int, java.lang.String, java.lang.String)"),
      new Operation("java.lang.String mapUrlToFilesystem(int, java.lang.String, java.lang.String)"),
      new Operation("void moveTo(com.ralnoro.services.information.metadata.FolderInterface)"),
      new Operation("java.lang.Object newServiceObject()"),
      new Operation("void refresh()"),
      new Operation("void refreshModelMeta()"),
      new Operation("void removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"),
      new Operation("void removeAssociation(com.ralnoro.services.information.metadata.MetadataInterface)"),
      new Operation("void removeExtension(java.lang.String)"),
      new Operation("void removeItem(com.ralnoro.services.information.metadata.MetadataInterface)"),
      new Operation("void removeKeyword(java.lang.String)"),
      new Operation("void removePermissions(java.util.List, java.util.List)"),
      new Operation("void removeSubfolder(java.lang.String)"),
      new Operation("void removeUserAttribute(java.lang.String)"),
      new Operation("void rollback()"),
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
      new Operation("void setMiningAlgorithm(java.lang.String)"),
      new Operation("void setMiningFunction(java.lang.String)"),
      new Operation("void setModelAlgorithm(java.lang.String)"),
      new Operation("void setModelFunction(java.lang.String)"),
      new Operation("void setModelProjectVarMap(java.util.Map)"),
      new Operation("void setModelTool(java.lang.String)"),
      new Operation("void setName(java.lang.String)"),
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
      new Operation("void uncheckout()"),
      new Operation("void update()"),
      new Operation("void validateModelForProject(com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface)"),
      new Operation("void version()")
    };
  }
  
  /**
   * Handles one remote call. obj is the exported server object, and call carries the serialized
   * arguments in and the reply out. opnum is either a table index or negative. hash is then either
   * the interface hash or a per-method hash. An exception thrown by the target method is not
   * caught here: it leaves dispatch for the RMI runtime after the argument stream has been
   * released and before any reply stream is opened.
   */
  public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
    throws Exception
  {
    // A negative opnum means the caller names the method by a per-method hash instead of an index,
    // and this chain maps each known hash to its table index. Example: opnum -1 with hash
    // 7442693827464960371 sets opnum to 0, so case 0 runs add(). On this path the interface hash
    // is never compared.
    if (opnum < 0) {
      if (hash == 7442693827464960371L) {
        // The hash tests run in table order. Each hash appears once, so at most one branch can
        // match, and the order of tests does not change the result.
        opnum = 0;
      } else if (hash == -1959013048160515739L) {
        opnum = 1;
      } else if (hash == 2885151860097553276L) {
        opnum = 2;
      } else if (hash == 761079132610767109L) {
        opnum = 3;
      } else if (hash == 7593328259419364732L) {
        opnum = 4;
      } else if (hash == 4106001021889715555L) {
        opnum = 5;
      } else if (hash == -2106243489415381816L) {
        opnum = 6;
      } else if (hash == -8576251689251054743L) {
        opnum = 7;
      } else if (hash == -8911055334053173007L) {
        opnum = 8;
      } else if (hash == -2933494607390848069L) {
        // This branch yields 9, the ReaderAdapter form of addFileElement, while the hash just
        // above yields 8. Mixing them up would send a ReaderAdapter into the cast of case 8 and
        // fail.
        opnum = 9;
      } else if (hash == 1291587196713431389L) {
        opnum = 10;
      } else if (hash == 1318004444555907147L) {
        opnum = 11;
      } else if (hash == 4441610229541387665L) {
        opnum = 12;
      } else if (hash == -5553019964787213152L) {
        opnum = 13;
      } else if (hash == 5610543357858601227L) {
        opnum = 14;
      } else if (hash == -1918939561235459431L) {
        opnum = 15;
      } else if (hash == -8223049214619820172L) {
        opnum = 16;
      } else if (hash == 3337415115568373962L) {
        opnum = 17;
      } else if (hash == -4082275052932016335L) {
        opnum = 18;
      } else if (hash == 7712534430750563219L) {
        opnum = 19;
      } else if (hash == 4266949707165814556L) {
        opnum = 20;
      } else if (hash == 1300461909816599354L) {
        opnum = 21;
      } else if (hash == 777169203333688277L) {
        opnum = 22;
      } else if (hash == -2299804324852573816L) {
        opnum = 23;
      } else if (hash == 7153395595760515994L) {
        opnum = 24;
      } else if (hash == 6254390870076034583L) {
        opnum = 25;
      } else if (hash == -6511777332369908940L) {
        opnum = 26;
      } else if (hash == -6521436758570503462L) {
        opnum = 27;
      } else if (hash == 3003759647225106942L) {
        opnum = 28;
      } else if (hash == -8833240841754761330L) {
        opnum = 29;
      } else if (hash == 6153307880765361497L) {
        opnum = 30;
      } else if (hash == 8461082169793485964L) {
        opnum = 31;
      } else if (hash == -8693026299199155888L) {
        opnum = 32;
      } else if (hash == 5524676105212060426L) {
        opnum = 33;
      } else if (hash == -7430859456983296692L) {
        opnum = 34;
      } else if (hash == 5911159917882062437L) {
        opnum = 35;
      } else if (hash == -237655255180519283L) {
        opnum = 36;
      } else if (hash == 6688590737044009946L) {
        opnum = 37;
      } else if (hash == 7437220525979490569L) {
        opnum = 38;
      } else if (hash == -5669489369252394491L) {
        opnum = 39;
      } else if (hash == 365826195154797513L) {
        opnum = 40;
      } else if (hash == 1159071026722736862L) {
        opnum = 41;
      } else if (hash == -5286630120294998088L) {
        opnum = 42;
      } else if (hash == 80140551560539586L) {
        opnum = 43;
      } else if (hash == -865134694765349354L) {
        // The hashes mapping to 44 through 49 select the six generateScoreCode overloads. The six
        // share one name, so each needs its own hash and index.
        opnum = 44;
      } else if (hash == 363013169666995195L) {
        opnum = 45;
      } else if (hash == -1147130695201568328L) {
        opnum = 46;
      } else if (hash == -918789587032214528L) {
        opnum = 47;
      } else if (hash == 6438989867950336599L) {
        opnum = 48;
      } else if (hash == -6074129400584951369L) {
        opnum = 49;
      } else if (hash == 2025869076689622458L) {
        opnum = 50;
      } else if (hash == -8148529290345755162L) {
        opnum = 51;
      } else if (hash == -1960948503673154861L) {
        opnum = 52;
      } else if (hash == 2963675235010960570L) {
        opnum = 53;
      } else if (hash == 763275660637133954L) {
        opnum = 54;
      } else if (hash == -4434508598421637295L) {
        opnum = 55;
      } else if (hash == 827945639094940671L) {
        opnum = 56;
      } else if (hash == -2334929987352635315L) {
        opnum = 57;
      } else if (hash == 2866950258644469729L) {
        opnum = 58;
      } else if (hash == -7352497924146843144L) {
        opnum = 59;
      } else if (hash == -7362876929429826229L) {
        opnum = 60;
      } else if (hash == 8951706297049082161L) {
        opnum = 61;
      } else if (hash == 4315464474546816352L) {
        opnum = 62;
      } else if (hash == 5451536584651718574L) {
        opnum = 63;
      } else if (hash == -5312152839544306976L) {
        opnum = 64;
      } else if (hash == 1277505492321327789L) {
        opnum = 65;
      } else if (hash == 7643688758117469507L) {
        opnum = 66;
      } else if (hash == 6422245352532609268L) {
        opnum = 67;
      } else if (hash == -4451258846044427579L) {
        opnum = 68;
      } else if (hash == -7922427105319074282L) {
        opnum = 69;
      } else if (hash == -3923721967570229055L) {
        opnum = 70;
      } else if (hash == -6484744825045916060L) {
        opnum = 71;
      } else if (hash == 82485119353721794L) {
        opnum = 72;
      } else if (hash == 3260985488095191836L) {
        opnum = 73;
      } else if (hash == -7399677858684942998L) {
        opnum = 74;
      } else if (hash == -4171200044995156183L) {
        opnum = 75;
      } else if (hash == 6644789292711526358L) {
        opnum = 76;
      } else if (hash == 3284329200960785564L) {
        opnum = 77;
      } else if (hash == 4163538316302492373L) {
        opnum = 78;
      } else if (hash == 1826641818706392452L) {
        opnum = 79;
      } else if (hash == -3051022734743352874L) {
        opnum = 80;
      } else if (hash == -5479756850677035350L) {
        opnum = 81;
      } else if (hash == -8715157264329806954L) {
        opnum = 82;
      } else if (hash == 6864106479745156699L) {
        opnum = 83;
      } else if (hash == -232382517811083357L) {
        opnum = 84;
      } else if (hash == 8535787158898804190L) {
        opnum = 85;
      } else if (hash == 8995795646770976036L) {
        opnum = 86;
      } else if (hash == 7160793460500681065L) {
        opnum = 87;
      } else if (hash == 2975879766245060420L) {
        opnum = 88;
      } else if (hash == 7167995970191445370L) {
        opnum = 89;
      } else if (hash == -2878509833812189791L) {
        opnum = 90;
      } else if (hash == -6083947386791487457L) {
        opnum = 91;
      } else if (hash == -823008012224967346L) {
        opnum = 92;
      } else if (hash == -3178513794015771472L) {
        opnum = 93;
      } else if (hash == -1769092503041683747L) {
        opnum = 94;
      } else if (hash == 5872510977844201076L) {
        opnum = 95;
      } else if (hash == -6710061827015141304L) {
        opnum = 96;
      } else if (hash == -3274188449698550854L) {
        opnum = 97;
      } else if (hash == -4056775558926285443L) {
        opnum = 98;
      } else if (hash == 7783446306815510533L) {
        opnum = 99;
      } else if (hash == -7147865230098065376L) {
        opnum = 100;
      } else if (hash == -6197808757791968332L) {
        opnum = 101;
      } else if (hash == -5480018002530428221L) {
        opnum = 102;
      } else if (hash == 2079298310300108234L) {
        opnum = 103;
      } else if (hash == 1407803963507238139L) {
        opnum = 104;
      } else if (hash == 4430262513379038140L) {
        opnum = 105;
      } else if (hash == 4420399015583848720L) {
        opnum = 106;
      } else if (hash == -6340275859991883193L) {
        opnum = 107;
      } else if (hash == 6317137956467216454L) {
        opnum = 108;
      } else if (hash == 5211786214878768372L) {
        opnum = 109;
      } else if (hash == -2232222822509168669L) {
        opnum = 110;
      } else if (hash == 6336215406482676905L) {
        opnum = 111;
      } else if (hash == -2900055588143422843L) {
        opnum = 112;
      } else if (hash == 7561765735949755548L) {
        opnum = 113;
      } else if (hash == -571488120429575443L) {
        opnum = 114;
      } else if (hash == -5251162632552855607L) {
        opnum = 115;
      } else if (hash == -7796083542636641799L) {
        opnum = 116;
      } else if (hash == -5852690016123371910L) {
        opnum = 117;
      } else if (hash == 1313704443948581275L) {
        opnum = 118;
      } else if (hash == 4691299650759510396L) {
        opnum = 119;
      } else if (hash == -3552837499407280324L) {
        opnum = 120;
      } else if (hash == -1111078348527248939L) {
        opnum = 121;
      } else if (hash == 2644692351012011472L) {
        opnum = 122;
      } else if (hash == 7204703858847556635L) {
        opnum = 123;
      } else if (hash == -1106738996309419255L) {
        opnum = 124;
      } else if (hash == -362215203901184215L) {
        opnum = 125;
      } else if (hash == 1005326632443990464L) {
        opnum = 126;
      } else if (hash == -2226885436011130726L) {
        opnum = 127;
      } else if (hash == -6821354962582609225L) {
        opnum = 128;
      } else if (hash == -129831054376263649L) {
        opnum = 129;
      } else if (hash == -111660984176700213L) {
        opnum = 130;
      } else if (hash == 7600504658432399519L) {
        opnum = 131;
      } else if (hash == -8612625646132917620L) {
        opnum = 132;
      } else if (hash == 144727739726982940L) {
        opnum = 133;
      } else if (hash == -3514951048467773580L) {
        opnum = 134;
      } else if (hash == -3197128203461736306L) {
        opnum = 135;
      } else if (hash == 311806701885225692L) {
        opnum = 136;
      } else if (hash == -137746283044323391L) {
        opnum = 137;
      } else if (hash == -4451292950316998623L) {
        opnum = 138;
      } else if (hash == 7208091939597851572L) {
        opnum = 139;
      } else if (hash == 7376027017139659472L) {
        opnum = 140;
      } else if (hash == -525969323502907592L) {
        opnum = 141;
      } else if (hash == 6339767745089472097L) {
        opnum = 142;
      } else if (hash == 8708045658166172302L) {
        opnum = 143;
      } else if (hash == -3820836364472106488L) {
        opnum = 144;
      } else if (hash == -7387317183264214761L) {
        opnum = 145;
      } else if (hash == -7458754144697034750L) {
        opnum = 146;
      } else if (hash == 16720221959079269L) {
        opnum = 147;
      } else if (hash == 2969419144513885340L) {
        opnum = 148;
      } else if (hash == 7687117702155801302L) {
        opnum = 149;
      } else if (hash == 906756488655417102L) {
        opnum = 150;
      } else if (hash == -1592719522784438389L) {
        opnum = 151;
      } else if (hash == 6800026891525885894L) {
        opnum = 152;
      } else if (hash == -2603739859729675193L) {
        opnum = 153;
      } else if (hash == 6144668774629123352L) {
        opnum = 154;
      } else if (hash == 7580459055171175779L) {
        opnum = 155;
      } else if (hash == -1437652691020425890L) {
        opnum = 156;
      } else if (hash == -1839555486148286050L) {
        opnum = 157;
      } else if (hash == -3857884837210301388L) {
        opnum = 158;
      } else if (hash == -1862049023385373997L) {
        opnum = 159;
      } else if (hash == -8758338492709473604L) {
        opnum = 160;
      } else if (hash == -2243322018182452874L) {
        opnum = 161;
      } else if (hash == 6453807741325920756L) {
        opnum = 162;
      } else if (hash == -2945422562335956220L) {
        opnum = 163;
      } else if (hash == -1430451686368349931L) {
        opnum = 164;
      } else if (hash == -740700155480035133L) {
        opnum = 165;
      } else if (hash == 8882137528149707820L) {
        opnum = 166;
      } else if (hash == -2202008398766919932L) {
        opnum = 167;
      } else if (hash == -2458388572954640062L) {
        opnum = 168;
      } else if (hash == 8200640145628384533L) {
        opnum = 169;
      } else if (hash == -5580636247050860919L) {
        opnum = 170;
      } else if (hash == 1187524813690193809L) {
        opnum = 171;
      } else if (hash == -8048648816921293173L) {
        opnum = 172;
      } else if (hash == -7787676360753664499L) {
        opnum = 173;
      } else if (hash == -8022097097633271269L) {
        opnum = 174;
      } else if (hash == -2076829255794239846L) {
        opnum = 175;
      } else if (hash == -1309350114524522354L) {
        opnum = 176;
      } else if (hash == 1997335002187127042L) {
        opnum = 177;
      } else if (hash == -3453512166758049412L) {
        opnum = 178;
      } else if (hash == -6103154828678073158L) {
        opnum = 179;
      } else if (hash == -7697766047716117529L) {
        opnum = 180;
      } else if (hash == 4495877102995892361L) {
        opnum = 181;
      } else if (hash == -7458125299325738408L) {
        opnum = 182;
      } else if (hash == -808264258430679601L) {
        opnum = 183;
      } else if (hash == 3578100104315615462L) {
        opnum = 184;
      } else if (hash == 835629781681201917L) {
        opnum = 185;
      } else if (hash == 1344297395548290975L) {
        opnum = 186;
      } else if (hash == -5252102759142200383L) {
        opnum = 187;
      } else if (hash == 3407969378909405818L) {
        opnum = 188;
      } else if (hash == -4406590306618415332L) {
        opnum = 189;
      } else if (hash == 2217682910737367650L) {
        opnum = 190;
      } else if (hash == 3751382643998809091L) {
        opnum = 191;
      } else if (hash == -590793409437549854L) {
        opnum = 192;
      } else if (hash == 3309530902329721816L) {
        opnum = 193;
      } else if (hash == -2239297007928827940L) {
        opnum = 194;
      } else if (hash == -689457942801763159L) {
        opnum = 195;
      } else if (hash == 8887735454357848532L) {
        opnum = 196;
      } else if (hash == -5716341387863267811L) {
        opnum = 197;
      } else if (hash == 1280084423979775606L) {
        opnum = 198;
      } else if (hash == -6624860172622393789L) {
        opnum = 199;
      } else if (hash == 8832550225779068552L) {
        // Last entry of the chain, mapping to index 200, version(). No hash yields a value outside
        // 0 to 200.
        opnum = 200;
      } else {
        // No index is known for this hash, so the call is rejected before any argument is read and
        // before the server object is cast or used.
        throw new UnmarshalException("invalid method hash");
      }
    } else if (hash != -7776252614065522251L) {
      // Non-negative opnum path: the number is taken as a table index only if the caller's hash
      // equals the interface hash, the same value as the interfaceHash field. Any other value
      // means the caller's view of the remote interface differs from this table, and the call
      // stops before arguments are read.
      throw new SkeletonMismatchException("interface hash mismatch");
    }
    // The exported object must be a MiningModel, or a ClassCastException is raised here, before
    // the switch and before any argument is decoded. Many cases recast this reference to Folder,
    // MMFolder, Metadata or AnalyticalModel to reach a method through that type, and each such
    // cast likewise requires the object to be an instance of it.
    MiningModel server = (MiningModel)obj;
    // Case numbers equal table indices. Every case decodes all of its arguments and releases the
    // input stream before invoking the server. Each then calls getResultStream(true), even for
    // void methods, so the caller always receives a normal-return reply when the method completes.
    switch (opnum)
    {
    // add(), entry 0: no arguments and no return value, called directly on the MiningModel
    // reference with no further cast.
    case 0: {
      // There is nothing to decode, so the argument stream is released before the method runs
      // rather than in a finally block.
      call.releaseInputStream();
      server.add();
      try
      {
        // Passing true asks for a normal-return reply. For a void method the stream is opened only
        // so that this reply is sent, and nothing is written to it.
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        // add() has already run when this fails, so its effects stand even though the caller
        // receives a MarshalException.
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // addAccessControl: one AccessControlEntryInterface decoded as an object, then a void call on
    // MiningModel. Case 159, removeAccessControl, uses the identical wire shape.
    case 1: {
      AccessControlEntryInterface entry;
      try
      {
        // Arguments must be read in the order the signature lists them, because the caller writes
        // them to this stream in that same order.
        ObjectInput in = call.getInputStream();
        // The cast sits inside the try, but ClassCastException is not among the caught types. An
        // object of the wrong class therefore leaves dispatch as that exception rather than as
        // UnmarshalException.
        entry = (AccessControlEntryInterface)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        // ClassNotFoundException covers a serialized argument whose class cannot be loaded on this
        // side. Both causes are wrapped so the caller sees a single unmarshalling failure, and the
        // server method is never called.
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        // Runs on success and on failure alike, so the argument stream is released even when
        // decoding throws.
        call.releaseInputStream();
      }
      // Reached only after every argument has been decoded and the stream released. An exception
      // from addAccessControl propagates out of dispatch unchanged.
      server.addAccessControl(entry);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // addAssociation: one MetadataInterface, passed through the MMFolder type. The argument has
    // already been consumed when that cast is evaluated, so a server that is not an MMFolder fails
    // after decoding, not before.
    case 2: {
      MetadataInterface item;
      try
      {
        ObjectInput in = call.getInputStream();
        item = (MetadataInterface)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((MMFolder)server).addAssociation(item);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // addAttribute(name, value): two String objects read in that order. Both have the same type,
    // so a caller that wrote them swapped would not be detected here and would pass the value as
    // the name.
    case 3: {
      String name;
      String value;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
        value = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.addAttribute(name, value);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // addAttributes: the whole Map arrives as one serialized object. The raw Map type places no
    // check on its keys or values, so they are whatever the caller put in.
    case 4: {
      Map attributes;
      try
      {
        ObjectInput in = call.getInputStream();
        attributes = (Map)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.addAttributes(attributes);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // addBinaryAttachment(adapter, name, properties): three objects read in signature order. The
    // ContentInterface that the MMFolder method returns is then serialized back as the reply.
    case 5: {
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
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      // The server call happens outside every try block here, so any exception it throws skips the
      // reply code below entirely.
      ContentInterface result = ((MMFolder)server).addBinaryAttachment(adapter, name, properties);
      try
      {
        // A non-void method writes its value as a single object after the normal-return reply is
        // opened. The caller then reads that object back as the declared ContentInterface.
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // addBinaryFile: two objects followed by a primitive boolean. The caller must write the flag
    // as a raw boolean after the adapter and name, not as a Boolean object, because it is read
    // with readBoolean.
    case 6: {
      InputStreamAdapter adapter;
      String name;
      boolean flag;
      try
      {
        ObjectInput in = call.getInputStream();
        adapter = (InputStreamAdapter)in.readObject();
        name = (String)in.readObject();
        flag = in.readBoolean();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface result = ((MMFolder)server).addBinaryFile(adapter, name, flag);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // addExtension: three String arguments in signature order, a void call made directly on
    // MiningModel. removeExtension, case 161, takes only one String.
    case 7: {
      String first;
      String second;
      String third;
      try
      {
        ObjectInput in = call.getInputStream();
        first = (String)in.readObject();
        second = (String)in.readObject();
        third = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.addExtension(first, second, third);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // First addFileElement overload, entry 8: descriptor, an InputStreamAdapter, then a raw
    // boolean. The declared type of the adapter variable is what makes Java choose the stream
    // overload on AnalyticalModel, and case 9 differs only in that type.
    case 8: {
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
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface result = ((AnalyticalModel)server).addFileElement(descriptor, adapter, flag);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // Second addFileElement overload, entry 9, with the same shape as case 8 except that the
    // middle argument is cast to ReaderAdapter. That cast selects the reader-based overload, and a
    // caller sending an InputStreamAdapter under this number fails it.
    case 9: {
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
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface result = ((AnalyticalModel)server).addFileElement(descriptor, adapter, flag);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // addHistory: two Strings read in order and passed positionally to the MMFolder method. The
    // method returns nothing, so only the normal-return reply is sent.
    case 10: {
      String first;
      String second;
      try
      {
        ObjectInput in = call.getInputStream();
        first = (String)in.readObject();
        second = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((MMFolder)server).addHistory(first, second);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // addItem: one MetadataInterface passed through the Folder type, void. deleteItem and
    // removeItem in cases 36 and 162 share this one-argument shape.
    case 11: {
      MetadataInterface item;
      try
      {
        ObjectInput in = call.getInputStream();
        item = (MetadataInterface)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((Folder)server).addItem(item);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // addKeyword: a single String, void, called on MiningModel. Its counterpart removeKeyword is
    // case 163, and setKeywords in case 176 replaces the keywords with a whole List.
    case 12: {
      String keyword;
      try
      {
        ObjectInput in = call.getInputStream();
        keyword = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.addKeyword(keyword);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // addModelBinaryDoc(adapter, name): an InputStreamAdapter, then a String. The ContentInterface
    // returned by AnalyticalModel is written back as one object.
    case 13: {
      InputStreamAdapter adapter;
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        adapter = (InputStreamAdapter)in.readObject();
        name = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface result = ((AnalyticalModel)server).addModelBinaryDoc(adapter, name);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // addModelInput: one InputStreamAdapter in, ContentInterface out, through AnalyticalModel.
    // Cases 15 and 16 have exactly this shape and differ only in the method they call.
    case 14: {
      InputStreamAdapter adapter;
      try
      {
        ObjectInput in = call.getInputStream();
        adapter = (InputStreamAdapter)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface result = ((AnalyticalModel)server).addModelInput(adapter);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // addModelOutput: the same wire shape as case 14, one InputStreamAdapter in and one
    // ContentInterface out.
    case 15: {
      InputStreamAdapter adapter;
      try
      {
        ObjectInput in = call.getInputStream();
        adapter = (InputStreamAdapter)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface result = ((AnalyticalModel)server).addModelOutput(adapter);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // addModelTarget: one InputStreamAdapter in, ContentInterface out, like cases 14 and 15. Only
    // the table index and the hash tell the three apart on the wire.
    case 16: {
      InputStreamAdapter adapter;
      try
      {
        ObjectInput in = call.getInputStream();
        adapter = (InputStreamAdapter)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface result = ((AnalyticalModel)server).addModelTarget(adapter);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // addModelTextDoc(adapter, name): the reader-based counterpart of case 13. It casts its first
    // argument to ReaderAdapter instead of InputStreamAdapter before reading the String name.
    case 17: {
      ReaderAdapter adapter;
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        adapter = (ReaderAdapter)in.readObject();
        name = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface result = ((AnalyticalModel)server).addModelTextDoc(adapter, name);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // addNewItem: two Strings read in order. The MetadataInterface that the Folder method returns
    // is serialized as the reply.
    case 18: {
      String first;
      String second;
      try
      {
        ObjectInput in = call.getInputStream();
        first = (String)in.readObject();
        second = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      MetadataInterface result = ((Folder)server).addNewItem(first, second);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // addNote: one String passed to MMFolder, void. getNote and getNoteAsString, cases 109 and
    // 110, read the notes back.
    case 19: {
      String note;
      try
      {
        ObjectInput in = call.getInputStream();
        note = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((MMFolder)server).addNote(note);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // addPermissions: two List objects read in order. Both arrive as raw Lists, so nothing in this
    // code checks their elements. removePermissions, case 164, uses the same two-list shape.
    case 20: {
      List first;
      List second;
      try
      {
        ObjectInput in = call.getInputStream();
        first = (List)in.readObject();
        second = (List)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.addPermissions(first, second);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // addRemark: one RemarksInterface, void, called on MiningModel. setRemarksList, case 191,
    // supplies a whole List instead.
    case 21: {
      RemarksInterface remark;
      try
      {
        ObjectInput in = call.getInputStream();
        remark = (RemarksInterface)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.addRemark(remark);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // addScoreCode: one ReaderAdapter. The ContentInterface that AnalyticalModel returns becomes
    // the reply.
    case 22: {
      ReaderAdapter adapter;
      try
      {
        ObjectInput in = call.getInputStream();
        adapter = (ReaderAdapter)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface result = ((AnalyticalModel)server).addScoreCode(adapter);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // addSubfolder: one FolderInterface object, passed through the Folder type. The deletion and
    // removal cases, 37 and 165, name the subfolder by String instead.
    case 23: {
      FolderInterface folder;
      try
      {
        ObjectInput in = call.getInputStream();
        folder = (FolderInterface)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((Folder)server).addSubfolder(folder);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // addTextAttachment: a ReaderAdapter, a String and a Map, read in that order. It is the text
    // counterpart of case 5 and handles its return the same way.
    case 24: {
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
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface result = ((MMFolder)server).addTextAttachment(adapter, name, properties);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // addTextFile: a ReaderAdapter, a String, then a raw boolean. It is the text counterpart of
    // case 6, so the flag must again follow both objects.
    case 25: {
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
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface result = ((MMFolder)server).addTextFile(adapter, name, flag);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // addTransactionListener: one MetadataInterface, a void call on MiningModel.
    case 26: {
      MetadataInterface listener;
      try
      {
        ObjectInput in = call.getInputStream();
        listener = (MetadataInterface)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.addTransactionListener(listener);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // addUserBinaryDoc: an InputStreamAdapter then a String, with a ContentInterface returned. It
    // has the same shape as case 13 but calls a different AnalyticalModel method.
    case 27: {
      InputStreamAdapter adapter;
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        adapter = (InputStreamAdapter)in.readObject();
        name = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface result = ((AnalyticalModel)server).addUserBinaryDoc(adapter, name);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // addUserTextDoc: a ReaderAdapter then a String, with a ContentInterface returned, matching
    // the shape of case 17.
    case 28: {
      ReaderAdapter adapter;
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        adapter = (ReaderAdapter)in.readObject();
        name = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface result = ((AnalyticalModel)server).addUserTextDoc(adapter, name);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // checkin: no arguments and no return, through Metadata. Cases 30, 31, 157, 167, 197, 198 and
    // 200 share this shape, also through Metadata.
    case 29: {
      call.releaseInputStream();
      ((Metadata)server).checkin();
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // checkout: no arguments, void, through Metadata. The stream is released before the call so
    // the method runs with the input side already closed.
    case 30: {
      call.releaseInputStream();
      ((Metadata)server).checkout();
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // commit: no arguments, void, through Metadata. An exception it throws leaves dispatch before
    // getResultStream is reached, so no normal-return reply is started.
    case 31: {
      call.releaseInputStream();
      ((Metadata)server).commit();
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // copyTo(folder, name): a FolderInterface, then a String. The MetadataInterface that
    // Metadata's copyTo returns is serialized back, whereas moveTo in case 155 returns nothing.
    case 32: {
      FolderInterface folder;
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        folder = (FolderInterface)in.readObject();
        name = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      MetadataInterface result = ((Metadata)server).copyTo(folder, name);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // delete: no arguments, void, reached through AnalyticalModel. The other argument-free void
    // lifecycle calls go through Metadata.
    case 33: {
      call.releaseInputStream();
      ((AnalyticalModel)server).delete();
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // deleteAttribute: one String name, void, on MiningModel. deleteAttributes, case 35, takes a
    // List of names instead.
    case 34: {
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.deleteAttribute(name);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // deleteAttributes: the names arrive as one raw List object. Its elements are passed on
    // without any check here.
    case 35: {
      List names;
      try
      {
        ObjectInput in = call.getInputStream();
        names = (List)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.deleteAttributes(names);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // deleteItem: one MetadataInterface passed through Folder, void.
    case 36: {
      MetadataInterface item;
      try
      {
        ObjectInput in = call.getInputStream();
        item = (MetadataInterface)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((Folder)server).deleteItem(item);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // deleteSubfolder: the subfolder is named by a String, unlike addSubfolder in case 23, which
    // sends a FolderInterface object.
    case 37: {
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((Folder)server).deleteSubfolder(name);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // findParentLifecycle: no arguments; the LifecycleInterface from MMFolder is the reply.
    // writeObject also accepts null, so a null result reaches the caller as null.
    case 38: {
      call.releaseInputStream();
      LifecycleInterface result = ((MMFolder)server).findParentLifecycle();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // findParentProject: no arguments, and a ProjectInterface result through MMFolder.
    case 39: {
      call.releaseInputStream();
      ProjectInterface result = ((MMFolder)server).findParentProject();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // findParentVersion: no arguments, and a VersionInterface result through MMFolder. It is the
    // third of the three find-parent lookups.
    case 40: {
      call.releaseInputStream();
      VersionInterface result = ((MMFolder)server).findParentVersion();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // generatePostCode: no arguments. The String from AnalyticalModel is sent as a serialized
    // object, so a null String is sent as null.
    case 41: {
      call.releaseInputStream();
      String result = ((AnalyticalModel)server).generatePostCode();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // generatePreCode: same shape as case 41, no arguments and a String reply.
    case 42: {
      call.releaseInputStream();
      String result = ((AnalyticalModel)server).generatePreCode();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // generateResultPackage: no arguments, and a ResultPackageInterface result through
    // AnalyticalModel.
    case 43: {
      call.releaseInputStream();
      ResultPackageInterface result = ((AnalyticalModel)server).generateResultPackage();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // First of six generateScoreCode overloads, entries 44 to 49, all on AnalyticalModel and all
    // returning a String. This one reads a single PhysicalTableInterface. The declared types of
    // the local variables select each overload when the code is compiled.
    case 44: {
      PhysicalTableInterface table;
      try
      {
        ObjectInput in = call.getInputStream();
        table = (PhysicalTableInterface)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      String result = ((AnalyticalModel)server).generateScoreCode(table);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // generateScoreCode with two PhysicalTableInterface arguments, read as input table then output
    // table. The cast on the second read must also succeed for the method to run at all.
    case 45: {
      PhysicalTableInterface inputTable;
      PhysicalTableInterface outputTable;
      try
      {
        ObjectInput in = call.getInputStream();
        inputTable = (PhysicalTableInterface)in.readObject();
        outputTable = (PhysicalTableInterface)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      String result = ((AnalyticalModel)server).generateScoreCode(inputTable, outputTable);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // generateScoreCode with a table followed by a library object. The library's declared type is
    // what separates this overload from cases 45 and 47.
    case 46: {
      PhysicalTableInterface table;
      SASLibraryInterface library;
      try
      {
        ObjectInput in = call.getInputStream();
        table = (PhysicalTableInterface)in.readObject();
        library = (SASLibraryInterface)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      String result = ((AnalyticalModel)server).generateScoreCode(table, library);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // generateScoreCode with a table and a Map. The Map arrives as one serialized object.
    case 47: {
      PhysicalTableInterface table;
      Map map;
      try
      {
        ObjectInput in = call.getInputStream();
        table = (PhysicalTableInterface)in.readObject();
        map = (Map)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      String result = ((AnalyticalModel)server).generateScoreCode(table, map);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // generateScoreCode with four arguments, read strictly as table, Map, table, Map. The pairing
    // is positional, so a caller that wrote both tables first would fail the cast on the second
    // read.
    case 48: {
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
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      // The four decoded values are passed in the same order they were read. Swapping inputMap and
      // outputMap here would still compile, because both are raw Maps.
      String result = ((AnalyticalModel)server).generateScoreCode(inputTable, inputMap, outputTable, outputMap);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // generateScoreCode with a table and two Maps. It shares its name with cases 44 to 48 and is
    // reached only through entry 49 or its own hash.
    case 49: {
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
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      String result = ((AnalyticalModel)server).generateScoreCode(table, firstMap, secondMap);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getAccessControls: no arguments, and the List result is serialized as one object through
    // Metadata.
    case 50: {
      call.releaseInputStream();
      List result = ((Metadata)server).getAccessControls();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getAssociatedObjects: one String argument, a List result through MMFolder.
    case 51: {
      String type;
      try
      {
        ObjectInput in = call.getInputStream();
        type = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      List result = ((MMFolder)server).getAssociatedObjects(type);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getAttachmentContent: one String name in, a ContentInterface out, through MMFolder.
    case 52: {
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface result = ((MMFolder)server).getAttachmentContent(name);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getAttribute: one String name in, a String value out, through Metadata. A null result is
    // written as null.
    case 53: {
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      String result = ((Metadata)server).getAttribute(name);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getAttributes: no arguments, a Map result through Metadata. The setters addAttributes and
    // setAttributes are cases 4 and 169.
    case 54: {
      call.releaseInputStream();
      Map result = ((Metadata)server).getAttributes();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getBinaryAttachment: one String name. The InputStream returned by the MMFolder method is
    // written to the reply with writeObject.
    case 55: {
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      InputStream result = ((MMFolder)server).getBinaryAttachment(name);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getBinaryFile: same shape as case 55, one String in and an InputStream out.
    case 56: {
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      InputStream result = ((MMFolder)server).getBinaryFile(name);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getComparator: no arguments, and the Comparator result is written as an object through
    // MMFolder.
    case 57: {
      call.releaseInputStream();
      Comparator result = ((MMFolder)server).getComparator();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getContent: one String in, a ContentInterface out, through MMFolder.
    case 58: {
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface result = ((MMFolder)server).getContent(name);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getContentItems: the only argument is a raw boolean, read with readBoolean. The result is a
    // List through MMFolder.
    case 59: {
      boolean flag;
      try
      {
        ObjectInput in = call.getInputStream();
        // A raw boolean has no null value, so this argument is always true or false, unlike object
        // arguments, which can arrive as null.
        flag = in.readBoolean();
      }
      catch (IOException ex)
      {
        // Only IOException is caught because readBoolean reads a primitive and never declares
        // ClassNotFoundException. Java rejects a catch of a checked exception that the try body
        // cannot throw.
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      List result = ((MMFolder)server).getContentItems(flag);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getCopyFrom returns a String here, while setCopyFrom in case 170 takes an
    // AnalyticalModelInterface. The two directions therefore carry different types.
    case 60: {
      call.releaseInputStream();
      String result = ((AnalyticalModel)server).getCopyFrom();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getCreateDate: no arguments, a Date result through Metadata.
    case 61: {
      call.releaseInputStream();
      Date result = ((Metadata)server).getCreateDate();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getDefaultIDS: one raw boolean in, a String out, through AnalyticalModel. Cases 63 to 66
    // repeat this exact shape for getDefaultNDS, getDefaultODS, getDefaultRDS and getDefaultTDS.
    case 62: {
      boolean flag;
      try
      {
        ObjectInput in = call.getInputStream();
        flag = in.readBoolean();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      String result = ((AnalyticalModel)server).getDefaultIDS(flag);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getDefaultNDS: a raw boolean in, a String out. Only IOException can arise while decoding.
    case 63: {
      boolean flag;
      try
      {
        ObjectInput in = call.getInputStream();
        flag = in.readBoolean();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      String result = ((AnalyticalModel)server).getDefaultNDS(flag);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getDefaultODS: a raw boolean in, a String out, through AnalyticalModel.
    case 64: {
      boolean flag;
      try
      {
        ObjectInput in = call.getInputStream();
        flag = in.readBoolean();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      String result = ((AnalyticalModel)server).getDefaultODS(flag);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getDefaultRDS: a raw boolean in, a String out, through AnalyticalModel.
    case 65: {
      boolean flag;
      try
      {
        ObjectInput in = call.getInputStream();
        flag = in.readBoolean();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      String result = ((AnalyticalModel)server).getDefaultRDS(flag);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getDefaultTDS: a raw boolean in, a String out, the last of the five same-shaped getters.
    case 66: {
      boolean flag;
      try
      {
        ObjectInput in = call.getInputStream();
        flag = in.readBoolean();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      String result = ((AnalyticalModel)server).getDefaultTDS(flag);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getDescription: no arguments, a String result through Metadata. setDescription is case 171
    // and is called directly on MiningModel.
    case 67: {
      call.releaseInputStream();
      String result = ((Metadata)server).getDescription();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getEntityKey: no arguments, a String through Metadata.
    case 68: {
      call.releaseInputStream();
      String result = ((Metadata)server).getEntityKey();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getEntityURL: no arguments, a String through Metadata.
    case 69: {
      call.releaseInputStream();
      String result = ((Metadata)server).getEntityURL();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getExpirationDate: a Date result through AnalyticalModel. The setter, case 172, is called
    // directly on MiningModel.
    case 70: {
      call.releaseInputStream();
      Date result = ((AnalyticalModel)server).getExpirationDate();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getExtensions: no arguments, a List result through Metadata.
    case 71: {
      call.releaseInputStream();
      List result = ((Metadata)server).getExtensions();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getFolderType: no arguments, a String through Folder. It is paired with setFolderType in
    // case 173.
    case 72: {
      call.releaseInputStream();
      String result = ((Folder)server).getFolderType();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getGUID: no arguments, a String through Metadata. setGUID is case 174 on MiningModel.
    case 73: {
      call.releaseInputStream();
      String result = ((Metadata)server).getGUID();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getGeneralProperties: a Map result through MMFolder. setGeneralProperties, case 175, sends a
    // Map back the other way.
    case 74: {
      call.releaseInputStream();
      Map result = ((MMFolder)server).getGeneralProperties();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getHistory: no arguments, a List result through MMFolder. Entries are added through
    // addHistory in case 10.
    case 75: {
      call.releaseInputStream();
      List result = ((MMFolder)server).getHistory();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getHistoryAsString: no arguments, a String result through MMFolder.
    case 76: {
      call.releaseInputStream();
      String result = ((MMFolder)server).getHistoryAsString();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getIdentities: no arguments, a List result through Metadata.
    case 77: {
      call.releaseInputStream();
      List result = ((Metadata)server).getIdentities();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getItem: one String name in, a MetadataInterface out, through Folder.
    case 78: {
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      MetadataInterface result = ((Folder)server).getItem(name);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getItemByClass: a String, then a Class object.
    case 79: {
      String name;
      Class itemClass;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
        // A Class object is deserialized like any other argument. If the named class cannot be
        // loaded on this side, the read fails with ClassNotFoundException, reported as
        // UnmarshalException.
        itemClass = (Class)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      // The explicit cast makes the reply match the MetadataInterface return type of entry 79. A
      // result of any other type throws ClassCastException before the reply stream is opened.
      MetadataInterface result = (MetadataInterface) ((Folder)server).getItemByClass(name, itemClass);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getItemByType: a name String and a type String, read in that order, with a MetadataInterface
    // result through Folder.
    case 80: {
      String name;
      String type;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
        type = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      MetadataInterface result = ((Folder)server).getItemByType(name, type);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getItems: no arguments, a List result through MMFolder. The filtered forms in cases 82 and
    // 83 go through Folder instead.
    case 81: {
      call.releaseInputStream();
      List result = ((MMFolder)server).getItems();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getItemsByClass: a single Class object in, a List out. As in case 79, the class must be
    // loadable here for decoding to succeed.
    case 82: {
      Class itemClass;
      try
      {
        ObjectInput in = call.getInputStream();
        itemClass = (Class)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      List result = ((Folder)server).getItemsByClass(itemClass);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getItemsByType: one String type in, a List out, through Folder.
    case 83: {
      String type;
      try
      {
        ObjectInput in = call.getInputStream();
        type = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      List result = ((Folder)server).getItemsByType(type);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getKeywords: no arguments, a List result through Metadata. Keywords change one at a time in
    // cases 12 and 163, or all at once in case 176.
    case 84: {
      call.releaseInputStream();
      List result = ((Metadata)server).getKeywords();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getMMAttribute: one String name in, a String value out, through MMFolder. setMMAttribute is
    // case 177.
    case 85: {
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      String result = ((MMFolder)server).getMMAttribute(name);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getMMAttributes: no arguments, a Map result through MMFolder.
    case 86: {
      call.releaseInputStream();
      Map result = ((MMFolder)server).getMMAttributes();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getMMPath with no arguments. The one-String overload is case 88, and only the table index
    // and the hash separate the two.
    case 87: {
      call.releaseInputStream();
      String result = ((MMFolder)server).getMMPath();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getMMPath(String): one String in, a String out, through MMFolder.
    case 88: {
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      String result = ((MMFolder)server).getMMPath(name);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getMMUserAttributes: no arguments, a Map through MMFolder. setMMUserAttributes is case 179.
    case 89: {
      call.releaseInputStream();
      Map result = ((MMFolder)server).getMMUserAttributes();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getMiningAlgorithm: a String result called on MiningModel itself, whereas getModelAlgorithm
    // in case 92 goes through AnalyticalModel.
    case 90: {
      call.releaseInputStream();
      String result = server.getMiningAlgorithm();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getMiningFunction: a String result on MiningModel. setMiningFunction is case 181.
    case 91: {
      call.releaseInputStream();
      String result = server.getMiningFunction();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getModelAlgorithm: no arguments, a String through AnalyticalModel.
    case 92: {
      call.releaseInputStream();
      String result = ((AnalyticalModel)server).getModelAlgorithm();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getModelDocument: one String name in, a ContentInterface out, through AnalyticalModel.
    case 93: {
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface result = ((AnalyticalModel)server).getModelDocument(name);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getModelFunction: no arguments, a String through AnalyticalModel.
    case 94: {
      call.releaseInputStream();
      String result = ((AnalyticalModel)server).getModelFunction();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getModelInput: no arguments, a Variable array result.
    case 95: {
      call.releaseInputStream();
      // The array result is written by a single writeObject call, so the array and all its
      // elements travel as one serialized object graph. A null array is sent as null.
      Variable[] result = ((AnalyticalModel)server).getModelInput();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getModelInputAsStream: a ContentInterface called on MiningModel, unlike the Variable array
    // form in case 95, which goes through AnalyticalModel.
    case 96: {
      call.releaseInputStream();
      ContentInterface result = server.getModelInputAsStream();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getModelLabel: no arguments, a String through AnalyticalModel.
    case 97: {
      call.releaseInputStream();
      String result = ((AnalyticalModel)server).getModelLabel();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getModelOutput: a Variable array written as one object, as in case 95.
    case 98: {
      call.releaseInputStream();
      Variable[] result = ((AnalyticalModel)server).getModelOutput();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getModelOutputAsStream: a ContentInterface result, called directly on MiningModel.
    case 99: {
      call.releaseInputStream();
      ContentInterface result = server.getModelOutputAsStream();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getModelPostCodeAsStream: no arguments, a ContentInterface through AnalyticalModel.
    case 100: {
      call.releaseInputStream();
      ContentInterface result = ((AnalyticalModel)server).getModelPostCodeAsStream();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getModelProjectVarMap: no arguments, a Map through AnalyticalModel. setModelProjectVarMap is
    // case 184.
    case 101: {
      call.releaseInputStream();
      Map result = ((AnalyticalModel)server).getModelProjectVarMap();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getModelTarget: a Variable array result, the third array getter alongside cases 95 and 98.
    case 102: {
      call.releaseInputStream();
      Variable[] result = ((AnalyticalModel)server).getModelTarget();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getModelTargetAsStream: a ContentInterface through AnalyticalModel, whereas the input and
    // output stream forms in cases 96 and 99 are on MiningModel.
    case 103: {
      call.releaseInputStream();
      ContentInterface result = ((AnalyticalModel)server).getModelTargetAsStream();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getModelTemplateName: no arguments, a String through AnalyticalModel.
    case 104: {
      call.releaseInputStream();
      String result = ((AnalyticalModel)server).getModelTemplateName();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getModelTool: no arguments, a String through AnalyticalModel. The setter is case 185.
    case 105: {
      call.releaseInputStream();
      String result = ((AnalyticalModel)server).getModelTool();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getModeler: no arguments, a String through AnalyticalModel.
    case 106: {
      call.releaseInputStream();
      String result = ((AnalyticalModel)server).getModeler();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getModifyDate: no arguments, a Date through Metadata.
    case 107: {
      call.releaseInputStream();
      Date result = ((Metadata)server).getModifyDate();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getName: a String through Metadata, while setName in case 186 goes through Folder.
    case 108: {
      call.releaseInputStream();
      String result = ((Metadata)server).getName();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getNote: no arguments, a List through MMFolder. Case 19 adds one note at a time.
    case 109: {
      call.releaseInputStream();
      List result = ((MMFolder)server).getNote();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getNoteAsString: no arguments, a String through MMFolder.
    case 110: {
      call.releaseInputStream();
      String result = ((MMFolder)server).getNoteAsString();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getOwner: no arguments, a String through MMFolder. setOwner is case 187.
    case 111: {
      call.releaseInputStream();
      String result = ((MMFolder)server).getOwner();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getParent: a FolderInterface through Folder. Case 114 returns a List of parents through
    // Metadata.
    case 112: {
      call.releaseInputStream();
      FolderInterface result = ((Folder)server).getParent();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getParentPath: one String in, a String out, through Metadata.
    case 113: {
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      String result = ((Metadata)server).getParentPath(name);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getParents: no arguments, a List through Metadata.
    case 114: {
      call.releaseInputStream();
      List result = ((Metadata)server).getParents();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getPath with no arguments goes through Folder, while the String overload in case 116 goes
    // through Metadata. They are kept apart only by table index and hash.
    case 115: {
      call.releaseInputStream();
      String result = ((Folder)server).getPath();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getPath(String): one String in, a String out, through Metadata.
    case 116: {
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      String result = ((Metadata)server).getPath(name);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getPathUrl with no arguments, a PathUrl result written as an object through Metadata.
    case 117: {
      call.releaseInputStream();
      PathUrl result = ((Metadata)server).getPathUrl();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getPathUrl(String): the one-String overload of case 117, also through Metadata.
    case 118: {
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      PathUrl result = ((Metadata)server).getPathUrl(name);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getPaths: one String in, a List out, through Metadata.
    case 119: {
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      List result = ((Metadata)server).getPaths(name);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getPermission: an identity then a permission, both decoded as objects, with a
    // PermissionInterface result through Metadata. setPermission, case 188, reads the same two
    // types in the same order.
    case 120: {
      IdentityInterface identity;
      PermissionInterface permission;
      try
      {
        ObjectInput in = call.getInputStream();
        identity = (IdentityInterface)in.readObject();
        permission = (PermissionInterface)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      PermissionInterface result = ((Metadata)server).getPermission(identity, permission);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getPermissions with one IdentityInterface and a List result. Case 122 is the overload that
    // adds a String array argument.
    case 121: {
      IdentityInterface identity;
      try
      {
        ObjectInput in = call.getInputStream();
        identity = (IdentityInterface)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      List result = ((Metadata)server).getPermissions(identity);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getPermissions(identity, names): two objects read in that order, with a List result through
    // Metadata.
    case 122: {
      IdentityInterface identity;
      String[] permissionNames;
      try
      {
        ObjectInput in = call.getInputStream();
        identity = (IdentityInterface)in.readObject();
        // The String array arrives as one array object. Its length and entries are whatever the
        // caller serialized, and a null array is passed on as null.
        permissionNames = (String[])in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      List result = ((Metadata)server).getPermissions(identity, permissionNames);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getPreviousVersionNames: no arguments, a List through Metadata.
    case 123: {
      call.releaseInputStream();
      List result = ((Metadata)server).getPreviousVersionNames();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getProperties: no arguments, a Map through AnalyticalModel. The setter is case 189.
    case 124: {
      call.releaseInputStream();
      Map result = ((AnalyticalModel)server).getProperties();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getPropertyTemplateName: no arguments, a String through MMFolder.
    case 125: {
      call.releaseInputStream();
      String result = ((MMFolder)server).getPropertyTemplateName();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getPublishedDate: no arguments, a Date through AnalyticalModel. It is set in case 190.
    case 126: {
      call.releaseInputStream();
      Date result = ((AnalyticalModel)server).getPublishedDate();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getRemarksList: a List through Metadata. Remarks are added singly in case 21, or replaced as
    // a list in case 191.
    case 127: {
      call.releaseInputStream();
      List result = ((Metadata)server).getRemarksList();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getReposId: no arguments, a String through Metadata.
    case 128: {
      call.releaseInputStream();
      String result = ((Metadata)server).getReposId();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getReposKey: no arguments, a String through Metadata.
    case 129: {
      call.releaseInputStream();
      String result = ((Metadata)server).getReposKey();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getRepository: a RepositoryInterface through Metadata. setRepository in case 192 goes
    // through Folder.
    case 130: {
      call.releaseInputStream();
      RepositoryInterface result = ((Metadata)server).getRepository();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getRepositoryEntity: no arguments, a result declared as Object.
    case 131: {
      call.releaseInputStream();
      // The declared type is Object, so the reply's runtime class is whatever the method produces,
      // and the caller must cast it on its side.
      Object result = ((Metadata)server).getRepositoryEntity();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getScoreCode: no arguments, a ContentInterface through AnalyticalModel. The String-returning
    // generateScoreCode forms are cases 44 to 49.
    case 132: {
      call.releaseInputStream();
      ContentInterface result = ((AnalyticalModel)server).getScoreCode();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getScoreCodeType: no arguments, a String through AnalyticalModel.
    case 133: {
      call.releaseInputStream();
      String result = ((AnalyticalModel)server).getScoreCodeType();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getScoringTaskInfo: no arguments, a List through AnalyticalModel.
    case 134: {
      call.releaseInputStream();
      List result = ((AnalyticalModel)server).getScoringTaskInfo();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getSourceCodeAsString: no arguments, a String called directly on MiningModel.
    case 135: {
      call.releaseInputStream();
      String result = server.getSourceCodeAsString();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getSubfolder: one String name in, a FolderInterface out, through Folder.
    case 136: {
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      FolderInterface result = ((Folder)server).getSubfolder(name);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getSubfolders with no arguments, through MMFolder. Case 138 is the overload that takes a raw
    // boolean.
    case 137: {
      call.releaseInputStream();
      List result = ((MMFolder)server).getSubfolders();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getSubfolders(boolean): the flag is read with readBoolean, so only IOException can arise
    // while decoding. The result is a List.
    case 138: {
      boolean flag;
      try
      {
        ObjectInput in = call.getInputStream();
        flag = in.readBoolean();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      List result = ((MMFolder)server).getSubfolders(flag);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getTextAttachment: one String name. The Reader result is written with writeObject, just as
    // case 55 writes its InputStream.
    case 139: {
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      Reader result = ((MMFolder)server).getTextAttachment(name);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getTextFile: one String in, a Reader out, the same shape as case 139.
    case 140: {
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      Reader result = ((MMFolder)server).getTextFile(name);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getTrackingId: no arguments. It is the only operation in the table whose result is a
    // primitive int.
    case 141: {
      call.releaseInputStream();
      int result = ((Metadata)server).getTrackingId();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        // An int result is written as raw bytes with writeInt, not as an object, so the caller
        // must read it back with readInt.
        out.writeInt(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getType: no arguments, a String on MiningModel, unlike getFolderType in case 72, which goes
    // through Folder.
    case 142: {
      call.releaseInputStream();
      String result = server.getType();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getUserDocument: one String name in, a ContentInterface out, through AnalyticalModel.
    case 143: {
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface result = ((AnalyticalModel)server).getUserDocument(name);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getUserProperties: no arguments, a Map through MMFolder. The setter is case 194.
    case 144: {
      call.releaseInputStream();
      Map result = ((MMFolder)server).getUserProperties();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // getVersion: one String in, a MetadataInterface out, through Metadata.
    case 145: {
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      MetadataInterface result = ((Metadata)server).getVersion(name);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // isAuthorized: one String permission argument, with a boolean answer through Metadata.
    case 146: {
      String permission;
      try
      {
        ObjectInput in = call.getInputStream();
        permission = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      boolean result = ((Metadata)server).isAuthorized(permission);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        // A boolean result is written as a raw primitive with writeBoolean, not as a Boolean
        // object, so the caller must read it with readBoolean.
        out.writeBoolean(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // isChampion: no arguments, a raw boolean result through AnalyticalModel.
    case 147: {
      call.releaseInputStream();
      boolean result = ((AnalyticalModel)server).isChampion();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeBoolean(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // isLoggingEnabled(int, String): a raw boolean result through Metadata.
    case 148: {
      int level;
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        // The int is read raw with readInt before the String object, matching the parameter order.
        // The caller must write them in the same order and in the same forms.
        level = in.readInt();
        name = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      boolean result = ((Metadata)server).isLoggingEnabled(level, name);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeBoolean(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // isPublished: no arguments, a raw boolean result through AnalyticalModel.
    case 149: {
      call.releaseInputStream();
      boolean result = ((AnalyticalModel)server).isPublished();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeBoolean(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // logMessage: an int, two Strings and a Throwable, with a void result on MiningModel.
    case 150: {
      int level;
      String first;
      String second;
      Throwable thrown;
      try
      {
        ObjectInput in = call.getInputStream();
        // The int comes first and is read raw. The three objects that follow must then be read in
        // the order the caller wrote them.
        level = in.readInt();
        first = (String)in.readObject();
        second = (String)in.readObject();
        // The Throwable is decoded as a plain argument object and handed to logMessage. It is
        // never thrown by dispatch itself.
        thrown = (Throwable)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.logMessage(level, first, second, thrown);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // makeSubfolder: one String name in, the resulting FolderInterface out, through Folder.
    case 151: {
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      FolderInterface result = ((Folder)server).makeSubfolder(name);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // mapModelVarToProjectVar: no arguments, a Map result through AnalyticalModel.
    case 152: {
      call.releaseInputStream();
      Map result = ((AnalyticalModel)server).mapModelVarToProjectVar();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // mapNameToFilesystem: an int then two Strings, with a String result through Folder. Case 154
    // has the identical wire shape.
    case 153: {
      int mode;
      String first;
      String second;
      try
      {
        ObjectInput in = call.getInputStream();
        // The leading int is read with readInt and cannot be null. The two Strings that follow are
        // objects and can be.
        mode = in.readInt();
        first = (String)in.readObject();
        second = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      String result = ((Folder)server).mapNameToFilesystem(mode, first, second);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // mapUrlToFilesystem: the same int, String, String input and String output as case 153, with a
    // different Folder method at the end.
    case 154: {
      int mode;
      String first;
      String second;
      try
      {
        ObjectInput in = call.getInputStream();
        mode = in.readInt();
        first = (String)in.readObject();
        second = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      String result = ((Folder)server).mapUrlToFilesystem(mode, first, second);
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // moveTo: one FolderInterface, void, called on MiningModel. copyTo in case 32 instead returns
    // the new object.
    case 155: {
      FolderInterface folder;
      try
      {
        ObjectInput in = call.getInputStream();
        folder = (FolderInterface)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.moveTo(folder);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // newServiceObject: no arguments and a result declared as Object. As in case 131, the caller
    // receives whatever runtime type Metadata produces.
    case 156: {
      call.releaseInputStream();
      Object result = ((Metadata)server).newServiceObject();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // refresh: no arguments, void, through Metadata.
    case 157: {
      call.releaseInputStream();
      ((Metadata)server).refresh();
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // refreshModelMeta: no arguments, void, through AnalyticalModel rather than Metadata.
    case 158: {
      call.releaseInputStream();
      ((AnalyticalModel)server).refreshModelMeta();
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // removeAccessControl: one AccessControlEntryInterface, void, with the same wire shape as
    // addAccessControl in case 1.
    case 159: {
      AccessControlEntryInterface entry;
      try
      {
        ObjectInput in = call.getInputStream();
        entry = (AccessControlEntryInterface)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.removeAccessControl(entry);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // removeAssociation: one MetadataInterface through MMFolder, the same shape as addAssociation
    // in case 2.
    case 160: {
      MetadataInterface item;
      try
      {
        ObjectInput in = call.getInputStream();
        item = (MetadataInterface)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((MMFolder)server).removeAssociation(item);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // removeExtension: a single String, whereas addExtension in case 7 sends three.
    case 161: {
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.removeExtension(name);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // removeItem: one MetadataInterface through Folder. deleteItem in case 36 has the same shape.
    case 162: {
      MetadataInterface item;
      try
      {
        ObjectInput in = call.getInputStream();
        item = (MetadataInterface)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((Folder)server).removeItem(item);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // removeKeyword: one String, void, on MiningModel.
    case 163: {
      String keyword;
      try
      {
        ObjectInput in = call.getInputStream();
        keyword = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.removeKeyword(keyword);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // removePermissions: two raw Lists read in order, mirroring addPermissions in case 20.
    case 164: {
      List first;
      List second;
      try
      {
        ObjectInput in = call.getInputStream();
        first = (List)in.readObject();
        second = (List)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.removePermissions(first, second);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // removeSubfolder: one String through Folder, the same shape as deleteSubfolder in case 37.
    case 165: {
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((Folder)server).removeSubfolder(name);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // removeUserAttribute: one String name, void, through MMFolder.
    case 166: {
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((MMFolder)server).removeUserAttribute(name);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // rollback: no arguments, void, through Metadata.
    case 167: {
      call.releaseInputStream();
      ((Metadata)server).rollback();
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // setAttribute(name, value): two Strings in order, the same wire shape as addAttribute in case
    // 3.
    case 168: {
      String name;
      String value;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
        value = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.setAttribute(name, value);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // setAttributes: one Map object, void, on MiningModel.
    case 169: {
      Map attributes;
      try
      {
        ObjectInput in = call.getInputStream();
        attributes = (Map)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.setAttributes(attributes);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // setCopyFrom: one argument of type AnalyticalModelInterface, a void call on MiningModel.
    case 170: {
      AnalyticalModelInterface source;
      try
      {
        ObjectInput in = call.getInputStream();
        // AnalyticalModelInterface belongs to this class's own package, which is why it appears
        // without an import. The decoded object must be an instance of it or the cast fails.
        source = (AnalyticalModelInterface)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.setCopyFrom(source);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // setDescription: one String, void, on MiningModel.
    case 171: {
      String description;
      try
      {
        ObjectInput in = call.getInputStream();
        description = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.setDescription(description);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // setExpirationDate: one Date object. readObject can return null, and a null sent by the
    // caller is passed on unchanged.
    case 172: {
      Date date;
      try
      {
        ObjectInput in = call.getInputStream();
        date = (Date)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.setExpirationDate(date);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // setFolderType: one String through Folder.
    case 173: {
      String folderType;
      try
      {
        ObjectInput in = call.getInputStream();
        folderType = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((Folder)server).setFolderType(folderType);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // setGUID: one String, void, on MiningModel.
    case 174: {
      String guid;
      try
      {
        ObjectInput in = call.getInputStream();
        guid = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.setGUID(guid);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // setGeneralProperties: one Map through MMFolder.
    case 175: {
      Map properties;
      try
      {
        ObjectInput in = call.getInputStream();
        properties = (Map)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((MMFolder)server).setGeneralProperties(properties);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // setKeywords: a whole List at once, void, on MiningModel.
    case 176: {
      List keywords;
      try
      {
        ObjectInput in = call.getInputStream();
        keywords = (List)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.setKeywords(keywords);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // setMMAttribute: name then value, both Strings, through MMFolder.
    case 177: {
      String name;
      String value;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
        value = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((MMFolder)server).setMMAttribute(name, value);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // setMMAttributes: one Map through MMFolder.
    case 178: {
      Map attributes;
      try
      {
        ObjectInput in = call.getInputStream();
        attributes = (Map)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((MMFolder)server).setMMAttributes(attributes);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // setMMUserAttributes: one Map through MMFolder.
    case 179: {
      Map attributes;
      try
      {
        ObjectInput in = call.getInputStream();
        attributes = (Map)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((MMFolder)server).setMMUserAttributes(attributes);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // setMiningAlgorithm: one String on MiningModel. setModelAlgorithm in case 182 goes through
    // AnalyticalModel.
    case 180: {
      String algorithm;
      try
      {
        ObjectInput in = call.getInputStream();
        algorithm = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.setMiningAlgorithm(algorithm);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // setMiningFunction: one String, void, on MiningModel.
    case 181: {
      String function;
      try
      {
        ObjectInput in = call.getInputStream();
        function = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.setMiningFunction(function);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // setModelAlgorithm: one String through AnalyticalModel.
    case 182: {
      String algorithm;
      try
      {
        ObjectInput in = call.getInputStream();
        algorithm = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((AnalyticalModel)server).setModelAlgorithm(algorithm);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // setModelFunction: one String through AnalyticalModel.
    case 183: {
      String function;
      try
      {
        ObjectInput in = call.getInputStream();
        function = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((AnalyticalModel)server).setModelFunction(function);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // setModelProjectVarMap: one Map through AnalyticalModel. The getter is case 101.
    case 184: {
      Map varMap;
      try
      {
        ObjectInput in = call.getInputStream();
        varMap = (Map)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((AnalyticalModel)server).setModelProjectVarMap(varMap);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // setModelTool: one String through AnalyticalModel.
    case 185: {
      String tool;
      try
      {
        ObjectInput in = call.getInputStream();
        tool = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((AnalyticalModel)server).setModelTool(tool);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // setName: one String through Folder.
    case 186: {
      String name;
      try
      {
        ObjectInput in = call.getInputStream();
        name = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((Folder)server).setName(name);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // setOwner: one String through MMFolder.
    case 187: {
      String owner;
      try
      {
        ObjectInput in = call.getInputStream();
        owner = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((MMFolder)server).setOwner(owner);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // setPermission: an identity then a permission, in the same order as getPermission in case
    // 120, void.
    case 188: {
      IdentityInterface identity;
      PermissionInterface permission;
      try
      {
        ObjectInput in = call.getInputStream();
        identity = (IdentityInterface)in.readObject();
        permission = (PermissionInterface)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.setPermission(identity, permission);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // setProperties: one Map through AnalyticalModel.
    case 189: {
      Map properties;
      try
      {
        ObjectInput in = call.getInputStream();
        properties = (Map)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((AnalyticalModel)server).setProperties(properties);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // setPublishedDate: one Date through AnalyticalModel. A null Date sent by the caller passes
    // through unchanged.
    case 190: {
      Date date;
      try
      {
        ObjectInput in = call.getInputStream();
        date = (Date)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((AnalyticalModel)server).setPublishedDate(date);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // setRemarksList: one raw List, void, on MiningModel.
    case 191: {
      List remarks;
      try
      {
        ObjectInput in = call.getInputStream();
        remarks = (List)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.setRemarksList(remarks);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // setRepository: one RepositoryInterface through Folder.
    case 192: {
      RepositoryInterface repository;
      try
      {
        ObjectInput in = call.getInputStream();
        repository = (RepositoryInterface)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((Folder)server).setRepository(repository);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // setScorecode: one String, void, through AnalyticalModel.
    case 193: {
      String scoreCode;
      try
      {
        ObjectInput in = call.getInputStream();
        scoreCode = (String)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((AnalyticalModel)server).setScorecode(scoreCode);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // setUserProperties: one Map through MMFolder.
    case 194: {
      Map properties;
      try
      {
        ObjectInput in = call.getInputStream();
        properties = (Map)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((MMFolder)server).setUserProperties(properties);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // startTransaction: no arguments, with a MetadataInterface result through Metadata.
    case 195: {
      call.releaseInputStream();
      MetadataInterface result = ((Metadata)server).startTransaction();
      try
      {
        ObjectOutput out = call.getResultStream(true);
        out.writeObject(result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // transactionEvent: one MetadataInterface through Metadata, void.
    case 196: {
      MetadataInterface source;
      try
      {
        ObjectInput in = call.getInputStream();
        source = (MetadataInterface)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((Metadata)server).transactionEvent(source);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // uncheckout: no arguments, void, through Metadata.
    case 197: {
      call.releaseInputStream();
      ((Metadata)server).uncheckout();
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // update: no arguments, void, through Metadata.
    case 198: {
      call.releaseInputStream();
      ((Metadata)server).update();
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // validateModelForProject: one ProjectInterface through AnalyticalModel. It returns nothing,
    // so the caller sees either a normal reply or an exception.
    case 199: {
      ProjectInterface project;
      try
      {
        ObjectInput in = call.getInputStream();
        project = (ProjectInterface)in.readObject();
      }
      catch (ClassNotFoundException|IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((AnalyticalModel)server).validateModelForProject(project);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // version: the last table entry, index 200, with no arguments and a void result through
    // Metadata.
    case 200: {
      call.releaseInputStream();
      ((Metadata)server).version();
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    }
    // Reached only on the non-negative path, with a correct interface hash but an opnum above 200.
    // The hash chain never produces a value outside 0 to 200.
    default:
      throw new UnmarshalException("invalid method number");
    }
  }
  
  /**
   * Gives callers the operation table in index order, matching the numbering dispatch uses.
   */
  public Operation[] getOperations()
  {
    // clone returns a new array on each call, so a caller that overwrites entries cannot change
    // the numbering dispatch depends on. The Operation objects inside are shared, not copied.
    return operations.clone();
  }
}
