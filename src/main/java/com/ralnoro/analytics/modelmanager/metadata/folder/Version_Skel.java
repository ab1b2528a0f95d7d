/*
 * Receives remote calls meant for a Version object and turns each one into a local call on it. The
 * RMI runtime passes dispatch a call, an operation number and a hash. A negative number is
 * resolved from the method hash, while a non-negative one must arrive with the interface hash. The
 * resulting number selects one of 167 switch cases. Each case reads its arguments from the call's
 * input stream in declaration order, releases that stream, invokes the method through the Version,
 * Metadata, MMFolder or Folder type, and then opens a success result stream and writes any return
 * value. getOperations exposes the method descriptors, whose positions match those case numbers.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.core.types.VersionState;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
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
import com.ralnoro.services.information.metadata.RemarksInterface;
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
 * Holds no instance state: every dispatch works only on its parameters and locals, so separate
 * calls share nothing through this class beyond the two static constants.
 */
public final class Version_Skel
    implements Skeleton
{

    /**
     * Entry i describes the method that dispatch runs for operation number i. There are 167
     * entries, numbered 0 to 166, and their order must stay in step with both the hash chain and
     * the case labels. For example, a caller sending number 4 lands in case 4, which calls
     * addAttributes(Map), the description held at index 4.
     */
    private static final Operation operations[] = {
        new Operation("void add()"), new Operation("void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"), new Operation("void addAssociation(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void addAttribute(java.lang.String, java.lang.String)"), new Operation("void addAttributes(java.util.Map)"), new Operation("com.ralnoro.services.information.metadata.ContentInterface addBinaryAttachment(com.ralnoro.io.InputStreamAdapter, java.lang.String, java.util.Map)"), new Operation("com.ralnoro.services.information.metadata.ContentInterface addBinaryFile(com.ralnoro.io.InputStreamAdapter, java.lang.String, boolean)"), new Operation("void addExtension(java.lang.String, java.lang.String, java.lang.String)"), new Operation("void addHistory(java.lang.String, java.lang.String)"), 
        new Operation("void addItem(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void addKeyword(java.lang.String)"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface addNewItem(java.lang.String, java.lang.String)"), new Operation("void addNote(java.lang.String)"), new Operation("void addPermissions(java.util.List, java.util.List)"), new Operation("void addRemark(com.ralnoro.services.information.metadata.RemarksInterface)"), new Operation("void addSubfolder(com.ralnoro.services.information.metadata.FolderInterface)"), new Operation("com.ralnoro.services.information.metadata.ContentInterface addTextAttachment(com.ralnoro.io.ReaderAdapter, java.lang.String, java.util.Map)"), new Operation("com.ralnoro.services.information.metadata.ContentInterface addTextFile(com.ralnoro.io.ReaderAdapter, java.lang.String, boolean)"), new Operation("void addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void checkin()"), new Operation("void checkout()"), 
        new Operation("void commit()"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface copyTo(com.ralnoro.services.information.metadata.FolderInterface, java.lang.String)"), new Operation("void delete()"), new Operation("void deleteAttribute(java.lang.String)"), new Operation("void deleteAttributes(java.util.List)"), new Operation("void deleteItem(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void deleteSubfolder(java.lang.String)"), new Operation("com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface findParentLifecycle()"), new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface findParentProject()"), new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface findParentVersion()"), 
        new Operation("void freeze()"), new Operation("java.util.List getAccessControls()"), new Operation("java.util.List getAssociatedObjects(java.lang.String)"), new Operation("com.ralnoro.services.information.metadata.ContentInterface getAttachmentContent(java.lang.String)"), new Operation("java.lang.String getAttribute(java.lang.String)"), new Operation("java.util.Map getAttributes()"), new Operation("java.io.InputStream getBinaryAttachment(java.lang.String)"), new Operation("java.io.InputStream getBinaryFile(java.lang.String)"), new Operation("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface getChampionModel()"), new Operation("java.util.Comparator getComparator()"), 
        new Operation("com.ralnoro.services.information.metadata.ContentInterface getContent(java.lang.String)"), new Operation("java.util.List getContentItems(boolean)"), new Operation("java.util.Date getCreateDate()"), new Operation("java.lang.String getDefaultIDS(boolean)"), new Operation("java.lang.String getDefaultNDS(boolean)"), new Operation("java.lang.String getDefaultODS(boolean)"), new Operation("java.lang.String getDefaultRDS(boolean)"), new Operation("java.lang.String getDefaultTDS(boolean)"), new Operation("java.lang.String getDescription()"), new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface getDocumentFolder()"), new Operation("java.lang.String getEntityKey()"), 
        new Operation("java.lang.String getEntityURL()"), new Operation("java.util.List getExtensions()"), new Operation("java.lang.String getFolderType()"), new Operation("java.util.Date getFrozenDate()"), new Operation("java.lang.String getGUID()"), new Operation("java.util.Map getGeneralProperties()"), new Operation("java.util.List getHistory()"), new Operation("java.lang.String getHistoryAsString()"), new Operation("java.util.List getIdentities()"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface getItem(java.lang.String)"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface getItemByClass(java.lang.String, java.lang.Class)"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface getItemByType(java.lang.String, java.lang.String)"), 
        new Operation("java.util.List getItems()"), new Operation("java.util.List getItemsByClass(java.lang.Class)"), new Operation("java.util.List getItemsByType(java.lang.String)"), new Operation("java.util.List getKeywords()"), new Operation("java.util.List getLifecycles()"), new Operation("java.lang.String getMMAttribute(java.lang.String)"), new Operation("java.util.Map getMMAttributes()"), new Operation("java.lang.String getMMPath()"), new Operation("java.lang.String getMMPath(java.lang.String)"), new Operation("java.util.Map getMMUserAttributes()"), new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface getModelFolder()"), 
        new Operation("java.util.List getModels()"), new Operation("java.util.Date getModifyDate()"), new Operation("java.lang.String getName()"), new Operation("java.util.List getNote()"), new Operation("java.lang.String getNoteAsString()"), new Operation("java.lang.String getOwner()"), new Operation("com.ralnoro.services.information.metadata.FolderInterface getParent()"), new Operation("java.lang.String getParentPath(java.lang.String)"), new Operation("java.util.List getParents()"), new Operation("java.lang.String getPath()"), new Operation("java.lang.String getPath(java.lang.String)"), new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl()"), 
        new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl(java.lang.String)"), new Operation("java.util.List getPaths(java.lang.String)"), new Operation("com.ralnoro.services.security.PermissionInterface getPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"), new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface)"), new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface, java.lang.String[])"), new Operation("java.util.List getPreviousVersionNames()"), new Operation("java.util.Date getProductionDate()"), new Operation("java.util.Map getProperties()"), 
        new Operation("java.lang.String getPropertyTemplateName()"), new Operation("java.util.List getRemarksList()"), new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface getReportFolder()"), new Operation("java.util.List getReportFolders()"), new Operation("java.lang.String getReposId()"), new Operation("java.lang.String getReposKey()"), new Operation("com.ralnoro.services.information.RepositoryInterface getRepository()"), new Operation("java.lang.Object getRepositoryEntity()"), new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface getResourceFolder()"), new Operation("java.util.List getResourceFolders()"), 
        new Operation("java.util.Date getRetiredDate()"), new Operation("java.util.List getScoringTasks()"), new Operation("com.ralnoro.services.information.metadata.FolderInterface getSubfolder(java.lang.String)"), new Operation("java.util.List getSubfolders()"), new Operation("java.util.List getSubfolders(boolean)"), new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.TaskInterface getTaskFolder()"), new Operation("java.io.Reader getTextAttachment(java.lang.String)"), new Operation("java.io.Reader getTextFile(java.lang.String)"), new Operation("int getTrackingId()"), new Operation("java.util.Date getTrainingDataDate()"), 
        new Operation("java.lang.String getType()"), new Operation("java.util.Map getUserProperties()"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String)"), new Operation("com.ralnoro.analytics.modelmanager.core.VersionState getVersionState()"), new Operation("boolean isAuthorized(java.lang.String)"), new Operation("boolean isDefault()"), new Operation("boolean isFrozen()"), new Operation("boolean isInProduction()"), new Operation("boolean isLoggingEnabled(int, java.lang.String)"), 
        new Operation("boolean isRetired()"), new Operation("void logMessage(int, java.lang.String, java.lang.String, java.lang.Throwable)"), new Operation("com.ralnoro.services.information.metadata.FolderInterface makeSubfolder(java.lang.String)"), new Operation("java.lang.String mapNameToFilesystem(int, java.lang.String, java.lang.String)"), new Operation("java.lang.String mapUrlToFilesystem(int, java.lang.String, java.lang.String)"), new Operation("void moveTo(com.ralnoro.services.information.metadata.FolderInterface)"), new Operation("java.lang.Object newServiceObject()"), new Operation("void refresh()"), new Operation("void removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"), 
        new Operation("void removeAssociation(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void removeExtension(java.lang.String)"), new Operation("void removeItem(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void removeKeyword(java.lang.String)"), new Operation("void removePermissions(java.util.List, java.util.List)"), new Operation("void removeSubfolder(java.lang.String)"), new Operation("void removeUserAttribute(java.lang.String)"), new Operation("void rollback()"), new Operation("void setAttribute(java.lang.String, java.lang.String)"), new Operation("void setAttributes(java.util.Map)"), 
        new Operation("void setChampionModel(com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface)"), new Operation("void setDescription(java.lang.String)"), new Operation("void setFolderType(java.lang.String)"), new Operation("void setGUID(java.lang.String)"), new Operation("void setGeneralProperties(java.util.Map)"), new Operation("void setKeywords(java.util.List)"), new Operation("void setMMAttribute(java.lang.String, java.lang.String)"), new Operation("void setMMAttributes(java.util.Map)"), new Operation("void setMMUserAttributes(java.util.Map)"), new Operation("void setName(java.lang.String)"), 
        new Operation("void setOwner(java.lang.String)"), new Operation("void setPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"), new Operation("void setProperties(java.util.Map)"), new Operation("void setRemarksList(java.util.List)"), new Operation("void setRepository(com.ralnoro.services.information.RepositoryInterface)"), new Operation("void setTrainingDataDate(java.util.Date)"), new Operation("void setUserProperties(java.util.Map)"), new Operation("void setVersionState(com.ralnoro.analytics.modelmanager.core.VersionState)"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface startTransaction()"), 
        new Operation("void transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void uncheckout()"), new Operation("void unfreeze()"), new Operation("void update()"), new Operation("void version()")
    };
    /**
     * Holds the same value that dispatch compares against when the caller supplies a non-negative
     * operation number. A caller that sends a different interface hash gets
     * SkeletonMismatchException before any argument is read or any method runs.
     */
    private static final long interfaceHash = -3417673023133016829L;

    /**
     * Part of the Skeleton contract and independent of dispatch.
     */
    public Operation[] getOperations() {
        // The array is cloned so that a caller who replaces entries in the returned array cannot
        // change the shared static table. The clone is shallow, so the Operation objects
        // themselves are the same instances.
        return operations.clone();
    }

    /**
     * Runs one remote call from start to finish: it resolves the operation number, casts the
     * target, unmarshals the arguments, invokes the method and marshals the reply. Only stream
     * failures are translated, into UnmarshalException when reading and MarshalException when
     * writing. Any exception thrown by the invoked method, checked or runtime, is not caught and
     * leaves dispatch as it is.
     */
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
        throws Exception
    {
        // a negative operation number means the call is identified by its method hash
        if(opnum < 0)
        {
            // Each method hash maps to the index of its entry in operations. For example, hash
            // 7593328259419364732L selects 4, the addAttributes(Map) entry, and hash
            // 8832550225779068552L selects 166, version(). A hash that matches none of the 167
            // branches throws UnmarshalException before the target is cast or any argument is
            // read. Branches are tested from the top, so a hash near the end walks the whole
            // chain; reordering is harmless only if every hash keeps its number.
            if(hash == 7442693827464960371L)
                opnum = 0;
            else
            if(hash == -1959013048160515739L)
                opnum = 1;
            else
            if(hash == 2885151860097553276L)
                opnum = 2;
            else
            if(hash == 761079132610767109L)
                opnum = 3;
            else
            if(hash == 7593328259419364732L)
                opnum = 4;
            else
            if(hash == 4106001021889715555L)
                opnum = 5;
            else
            if(hash == -2106243489415381816L)
                opnum = 6;
            else
            if(hash == -8576251689251054743L)
                opnum = 7;
            else
            if(hash == 1291587196713431389L)
                opnum = 8;
            else
            if(hash == 1318004444555907147L)
                opnum = 9;
            else
            if(hash == 4441610229541387665L)
                opnum = 10;
            else
            if(hash == -4082275052932016335L)
                opnum = 11;
            else
            if(hash == 7712534430750563219L)
                opnum = 12;
            else
            if(hash == 4266949707165814556L)
                opnum = 13;
            else
            if(hash == 1300461909816599354L)
                opnum = 14;
            else
            if(hash == -2299804324852573816L)
                opnum = 15;
            else
            if(hash == 7153395595760515994L)
                opnum = 16;
            else
            if(hash == 6254390870076034583L)
                opnum = 17;
            else
            if(hash == -6511777332369908940L)
                opnum = 18;
            else
            if(hash == -8833240841754761330L)
                opnum = 19;
            else
            if(hash == 6153307880765361497L)
                opnum = 20;
            else
            if(hash == 8461082169793485964L)
                opnum = 21;
            else
            if(hash == -8693026299199155888L)
                opnum = 22;
            else
            if(hash == 5524676105212060426L)
                opnum = 23;
            else
            if(hash == -7430859456983296692L)
                opnum = 24;
            else
            if(hash == 5911159917882062437L)
                opnum = 25;
            else
            if(hash == -237655255180519283L)
                opnum = 26;
            else
            if(hash == 6688590737044009946L)
                opnum = 27;
            else
            if(hash == 7437220525979490569L)
                opnum = 28;
            else
            if(hash == -5669489369252394491L)
                opnum = 29;
            else
            if(hash == 365826195154797513L)
                opnum = 30;
            else
            if(hash == 345262121213005898L)
                opnum = 31;
            else
            if(hash == 2025869076689622458L)
                opnum = 32;
            else
            if(hash == -8148529290345755162L)
                opnum = 33;
            else
            if(hash == -1960948503673154861L)
                opnum = 34;
            else
            if(hash == 2963675235010960570L)
                opnum = 35;
            else
            if(hash == 763275660637133954L)
                opnum = 36;
            else
            if(hash == -4434508598421637295L)
                opnum = 37;
            else
            if(hash == 827945639094940671L)
                opnum = 38;
            else
            if(hash == 3301424614248498148L)
                opnum = 39;
            else
            if(hash == -2334929987352635315L)
                opnum = 40;
            else
            if(hash == 2866950258644469729L)
                opnum = 41;
            else
            if(hash == -7352497924146843144L)
                opnum = 42;
            else
            if(hash == 8951706297049082161L)
                opnum = 43;
            else
            if(hash == 4315464474546816352L)
                opnum = 44;
            else
            if(hash == 5451536584651718574L)
                opnum = 45;
            else
            if(hash == -5312152839544306976L)
                opnum = 46;
            else
            if(hash == 1277505492321327789L)
                opnum = 47;
            else
            if(hash == 7643688758117469507L)
                opnum = 48;
            else
            if(hash == 6422245352532609268L)
                opnum = 49;
            else
            if(hash == 304758930941183959L)
                opnum = 50;
            else
            if(hash == -4451258846044427579L)
                opnum = 51;
            else
            if(hash == -7922427105319074282L)
                opnum = 52;
            else
            if(hash == -6484744825045916060L)
                opnum = 53;
            else
            if(hash == 82485119353721794L)
                opnum = 54;
            else
            if(hash == 8779646529355138814L)
                opnum = 55;
            else
            if(hash == 3260985488095191836L)
                opnum = 56;
            else
            if(hash == -7399677858684942998L)
                opnum = 57;
            else
            if(hash == -4171200044995156183L)
                opnum = 58;
            else
            if(hash == 6644789292711526358L)
                opnum = 59;
            else
            if(hash == 3284329200960785564L)
                opnum = 60;
            else
            if(hash == 4163538316302492373L)
                opnum = 61;
            else
            if(hash == 1826641818706392452L)
                opnum = 62;
            else
            if(hash == -3051022734743352874L)
                opnum = 63;
            else
            if(hash == -5479756850677035350L)
                opnum = 64;
            else
            if(hash == -8715157264329806954L)
                opnum = 65;
            else
            if(hash == 6864106479745156699L)
                opnum = 66;
            else
            if(hash == -232382517811083357L)
                opnum = 67;
            else
            if(hash == 1733397678668425516L)
                opnum = 68;
            else
            if(hash == 8535787158898804190L)
                opnum = 69;
            else
            if(hash == 8995795646770976036L)
                opnum = 70;
            else
            if(hash == 7160793460500681065L)
                opnum = 71;
            else
            if(hash == 2975879766245060420L)
                opnum = 72;
            else
            if(hash == 7167995970191445370L)
                opnum = 73;
            else
            if(hash == 7588851310790500855L)
                opnum = 74;
            else
            if(hash == -1668412295688399657L)
                opnum = 75;
            else
            if(hash == -6340275859991883193L)
                opnum = 76;
            else
            if(hash == 6317137956467216454L)
                opnum = 77;
            else
            if(hash == 5211786214878768372L)
                opnum = 78;
            else
            if(hash == -2232222822509168669L)
                opnum = 79;
            else
            if(hash == 6336215406482676905L)
                opnum = 80;
            else
            if(hash == -2900055588143422843L)
                opnum = 81;
            else
            if(hash == 7561765735949755548L)
                opnum = 82;
            else
            if(hash == -571488120429575443L)
                opnum = 83;
            else
            if(hash == -5251162632552855607L)
                opnum = 84;
            else
            if(hash == -7796083542636641799L)
                opnum = 85;
            else
            if(hash == -5852690016123371910L)
                opnum = 86;
            else
            if(hash == 1313704443948581275L)
                opnum = 87;
            else
            if(hash == 4691299650759510396L)
                opnum = 88;
            else
            if(hash == -3552837499407280324L)
                opnum = 89;
            else
            if(hash == -1111078348527248939L)
                opnum = 90;
            else
            if(hash == 2644692351012011472L)
                opnum = 91;
            else
            if(hash == 7204703858847556635L)
                opnum = 92;
            else
            if(hash == -9040624092559697945L)
                opnum = 93;
            else
            if(hash == -1106738996309419255L)
                opnum = 94;
            else
            if(hash == -362215203901184215L)
                opnum = 95;
            else
            if(hash == -2226885436011130726L)
                opnum = 96;
            else
            if(hash == 6853335480022315552L)
                opnum = 97;
            else
            if(hash == -6260202375205517400L)
                opnum = 98;
            else
            if(hash == -6821354962582609225L)
                opnum = 99;
            else
            if(hash == -129831054376263649L)
                opnum = 100;
            else
            if(hash == -111660984176700213L)
                opnum = 101;
            else
            if(hash == 7600504658432399519L)
                opnum = 102;
            else
            if(hash == -1093216812260779546L)
                opnum = 103;
            else
            if(hash == -505394777800540371L)
                opnum = 104;
            else
            if(hash == -6252169056779903606L)
                opnum = 105;
            else
            if(hash == 6641119535967696259L)
                opnum = 106;
            else
            if(hash == 311806701885225692L)
                opnum = 107;
            else
            if(hash == -137746283044323391L)
                opnum = 108;
            else
            if(hash == -4451292950316998623L)
                opnum = 109;
            else
            if(hash == 3663871340419168438L)
                opnum = 110;
            else
            if(hash == 7208091939597851572L)
                opnum = 111;
            else
            if(hash == 7376027017139659472L)
                opnum = 112;
            else
            if(hash == -525969323502907592L)
                opnum = 113;
            else
            if(hash == 1099914275890269713L)
                opnum = 114;
            else
            if(hash == 6339767745089472097L)
                opnum = 115;
            else
            if(hash == -3820836364472106488L)
                opnum = 116;
            else
            if(hash == -7387317183264214761L)
                opnum = 117;
            else
            if(hash == -2127062775873935201L)
                opnum = 118;
            else
            if(hash == -7458754144697034750L)
                opnum = 119;
            else
            if(hash == 4674683381362175238L)
                opnum = 120;
            else
            if(hash == -7188135615102049544L)
                opnum = 121;
            else
            if(hash == -812084881570109122L)
                opnum = 122;
            else
            if(hash == 2969419144513885340L)
                opnum = 123;
            else
            if(hash == -3198884923706598455L)
                opnum = 124;
            else
            if(hash == 906756488655417102L)
                opnum = 125;
            else
            if(hash == -1592719522784438389L)
                opnum = 126;
            else
            if(hash == -2603739859729675193L)
                opnum = 127;
            else
            if(hash == 6144668774629123352L)
                opnum = 128;
            else
            if(hash == 7580459055171175779L)
                opnum = 129;
            else
            if(hash == -1437652691020425890L)
                opnum = 130;
            else
            if(hash == -1839555486148286050L)
                opnum = 131;
            else
            if(hash == -1862049023385373997L)
                opnum = 132;
            else
            if(hash == -8758338492709473604L)
                opnum = 133;
            else
            if(hash == -2243322018182452874L)
                opnum = 134;
            else
            if(hash == 6453807741325920756L)
                opnum = 135;
            else
            if(hash == -2945422562335956220L)
                opnum = 136;
            else
            if(hash == -1430451686368349931L)
                opnum = 137;
            else
            if(hash == -740700155480035133L)
                opnum = 138;
            else
            if(hash == 8882137528149707820L)
                opnum = 139;
            else
            if(hash == -2202008398766919932L)
                opnum = 140;
            else
            if(hash == -2458388572954640062L)
                opnum = 141;
            else
            if(hash == 8200640145628384533L)
                opnum = 142;
            else
            if(hash == -5260378018277077199L)
                opnum = 143;
            else
            if(hash == 1187524813690193809L)
                opnum = 144;
            else
            if(hash == -7787676360753664499L)
                opnum = 145;
            else
            if(hash == -8022097097633271269L)
                opnum = 146;
            else
            if(hash == -2076829255794239846L)
                opnum = 147;
            else
            if(hash == -1309350114524522354L)
                opnum = 148;
            else
            if(hash == 1997335002187127042L)
                opnum = 149;
            else
            if(hash == -3453512166758049412L)
                opnum = 150;
            else
            if(hash == -6103154828678073158L)
                opnum = 151;
            else
            if(hash == 1344297395548290975L)
                opnum = 152;
            else
            if(hash == -5252102759142200383L)
                opnum = 153;
            else
            if(hash == 3407969378909405818L)
                opnum = 154;
            else
            if(hash == -4406590306618415332L)
                opnum = 155;
            else
            if(hash == 3751382643998809091L)
                opnum = 156;
            else
            if(hash == -590793409437549854L)
                opnum = 157;
            else
            if(hash == -1610706010420618081L)
                opnum = 158;
            else
            if(hash == -2239297007928827940L)
                opnum = 159;
            else
            if(hash == -831537913731478626L)
                opnum = 160;
            else
            if(hash == -689457942801763159L)
                opnum = 161;
            else
            if(hash == 8887735454357848532L)
                opnum = 162;
            else
            if(hash == -5716341387863267811L)
                opnum = 163;
            else
            if(hash == 1152390635507239510L)
                opnum = 164;
            else
            if(hash == 1280084423979775606L)
                opnum = 165;
            else
            if(hash == 8832550225779068552L)
                opnum = 166;
            else
                throw new UnmarshalException("invalid method hash");
        } else
        if(hash != -3417673023133016829L)
            throw new SkeletonMismatchException("interface hash mismatch");
        // The cast happens before the switch, so a target that is not a Version fails with
        // ClassCastException even for an invalid operation number, and nothing is read from the
        // call in that case.
        Version server = (Version)obj;
        // Declared once for the whole switch and assigned afresh in every case that has arguments.
        // Cases without arguments never touch it, and no value carries over between calls because
        // it is a local.
        ObjectInput in;
        // After the resolution above, opnum is either a number from the hash chain, always 0 to
        // 166, or a caller-supplied non-negative number that has passed the interface hash check.
        switch(opnum)
        {
        // Only a caller-supplied number can reach this point, since the hash chain never yields a
        // value outside 0 to 166. A call with number 167 and the correct interface hash ends here.
        default:
            // Thrown before the input stream is read or released and before any result stream is
            // opened.
            throw new UnmarshalException("invalid method number");

        // Case 0 calls add(), which takes no arguments. Nothing is read, the stream is released
        // immediately, and the method runs through the Metadata type. Because the cast only
        // affects which declaration the compiler binds to, an override in the actual object is
        // still the one that runs.
        case 0:
            // Releasing the input stream tells the transport that argument reading is finished.
            // This must happen before getResultStream, because the reply is written only after
            // every input is consumed.
            call.releaseInputStream();
            ((Metadata)server).add();
            // Reached only if add() returned normally; if it threw, control has already left
            // dispatch and no success result stream is opened.
            try
            {
                // The true flag marks a normal return. A void method writes nothing further, but
                // the caller still needs this header to learn that the call completed without an
                // exception.
                call.getResultStream(true);
            }
            catch(IOException ex)
            {
                // Only failures while opening the reply land here, and they are wrapped with the
                // original IOException as the cause. The server-side add() has already taken
                // effect, so the caller can see an error for an operation that did happen.
                throw new MarshalException("error marshalling return", ex);
            }
            // Leaving the switch ends dispatch. Case 1 starts a braced block so that its locals do
            // not clash with the same names in later cases.
            break;

        // Case 1 calls addAccessControl with one AccessControlEntryInterface read from the stream.
        // The entry is deserialized, so the server receives an object rebuilt from the stream
        // rather than the caller's own instance, unless that instance travels as a remote
        // reference.
        case 1:
        {
            // Declared outside the try so that it remains in scope after the finally block for the
            // invocation that follows.
            AccessControlEntryInterface arg0;
            // Every failure in this block is turned into an UnmarshalException, and the server
            // method is never reached, so a malformed call cannot partly run addAccessControl.
            try
            {
                in = call.getInputStream();
                // readObject returns Object. A value of another class fails this cast with
                // ClassCastException, which none of the catches below handle; it leaves dispatch
                // while the finally block still releases the stream. A null sent by the caller
                // passes the cast and is handed on as null.
                arg0 = (AccessControlEntryInterface)in.readObject();
            }
            catch(IOException ex)
            {
                // Covers a truncated or corrupt stream, or a connection that drops while the
                // argument is being read. The original exception is kept as the cause.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when the stream names a class that cannot be loaded on this side, for
                // example an implementation class of the entry that exists only in the caller's
                // class path.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // The finally block runs on success and on every failure path, so the input stream
                // is released exactly once whatever happens during reading, and always before the
                // server method is invoked.
                call.releaseInputStream();
            }
            ((Metadata)server).addAccessControl(arg0);
            // Opened only after addAccessControl returns normally, which keeps the success flag
            // truthful.
            try
            {
                // Nothing is written after the header because addAccessControl returns void.
                call.getResultStream(true);
            }
            catch(IOException ex)
            {
                // Wraps any failure in sending the reply header. The access control entry has
                // already been added by then.
                throw new MarshalException("error marshalling return", ex);
            }
            // Leaves the switch; the reply is complete once the header is written.
            break;
        }

        // Case 2 calls addAssociation with one MetadataInterface argument through the MMFolder
        // type rather than Metadata. That is the declaration the call binds to, while the runtime
        // object's override still decides the behaviour.
        case 2:
        {
            // Holds the associated object that is read below. It may be null if the caller passed
            // null.
            MetadataInterface arg0;
            // Both kinds of reading failure below map to the same UnmarshalException message, so
            // the cause is the only thing that distinguishes them.
            try
            {
                in = call.getInputStream();
                // A deserialized MetadataInterface may arrive as a copy or, if the caller passed
                // an exported remote object, as a stub pointing back to it. Either way the cast
                // checks only the interface.
                arg0 = (MetadataInterface)in.readObject();
            }
            catch(IOException ex)
            {
                // The message is shared across cases, so the operation can be identified only from
                // context or the cause.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when the caller's MetadataInterface implementation class is not loadable
                // here.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Runs even when the cast on the read value fails, so the connection's input side
                // is not left open.
                call.releaseInputStream();
            }
            ((MMFolder)server).addAssociation(arg0);
            // Entered only after addAssociation has returned normally.
            try
            {
                // The reply carries no value because addAssociation is void.
                call.getResultStream(true);
            }
            catch(IOException ex)
            {
                // The association is already recorded when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 2.
            break;
        }

        // Case 3 calls addAttribute with two Strings. The reads must follow the parameter order:
        // for a call addAttribute("a", "b") the caller writes "a" and then "b", so arg0 receives
        // "a". Swapping the two reads would silently exchange the arguments.
        case 3:
        {
            // First parameter, read first.
            String arg0;
            // Second parameter, read second.
            String arg1;
            // Both arguments are read inside one try, so a failure on the second read discards the
            // first and no partial call is made.
            try
            {
                in = call.getInputStream();
                // A non-String object here fails with ClassCastException outside the catches
                // below.
                arg0 = (String)in.readObject();
                // Reading stops at the second object. Any extra data the caller might send is left
                // unread when the stream is released.
                arg1 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures on either of the two reads.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Hardly reachable for String values, but readObject declares it, so it must be
                // caught.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before addAttribute runs, regardless of how reading ended.
                call.releaseInputStream();
            }
            ((Metadata)server).addAttribute(arg0, arg1);
            // Entered only after addAttribute completes without throwing.
            try
            {
                // Writes a normal-return header with no value after it.
                call.getResultStream(true);
            }
            catch(IOException ex)
            {
                // The attribute is already added when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 3.
            break;
        }

        // Case 4 calls addAttributes with one raw Map. Nothing checks the key or value types of
        // the map's entries here; any Map implementation the stream can rebuild is accepted, and
        // the entries are passed on as deserialized.
        case 4:
        {
            // Raw type: the element types are unchecked at this point.
            Map arg0;
            // Reading failures map to UnmarshalException before the server method is reached.
            try
            {
                in = call.getInputStream();
                // The whole map, with every entry, is rebuilt in this single call, so a
                // class-loading failure for any key or value surfaces as ClassNotFoundException.
                arg0 = (Map)in.readObject();
            }
            catch(IOException ex)
            {
                // Covers stream corruption anywhere inside the serialized map.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when a map entry's class cannot be loaded locally.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Always releases the input, even when a map entry fails to load.
                call.releaseInputStream();
            }
            ((Metadata)server).addAttributes(arg0);
            // Entered only after addAttributes has returned normally.
            try
            {
                // The void result sends only the success header.
                call.getResultStream(true);
            }
            catch(IOException ex)
            {
                // The attributes are already applied when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 4.
            break;
        }

        // Case 5 calls addBinaryAttachment with an InputStreamAdapter, a String and a Map, in that
        // order. It then returns the ContentInterface that MMFolder produces, serialized back to
        // the caller.
        case 5:
        {
            // The binary data is passed as an InputStreamAdapter object read from the stream, not
            // as a raw java.io stream.
            InputStreamAdapter arg0;
            // Middle argument, read second.
            String arg1;
            // Last argument, read third.
            Map arg2;
            // All three reads share one try, so any one failing aborts the call before the server
            // method runs.
            try
            {
                in = call.getInputStream();
                // The adapter must be deserializable here; if its class is missing,
                // ClassNotFoundException is raised and wrapped below.
                arg0 = (InputStreamAdapter)in.readObject();
                // Read only after the adapter is completely read, because the stream is strictly
                // sequential.
                arg1 = (String)in.readObject();
                // Finishes consuming the arguments. Nothing else is read for this operation.
                arg2 = (Map)in.readObject();
            }
            catch(IOException ex)
            {
                // Covers stream failures on any of the three reads.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when the adapter's or the map's class cannot be loaded.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the attachment is added, so the invocation runs with the input
                // side closed.
                call.releaseInputStream();
            }
            // Computed only after the input is released. An exception from addBinaryAttachment
            // leaves dispatch before any result stream is opened, so the caller receives that
            // exception rather than a value.
            ContentInterface result = ((MMFolder)server).addBinaryAttachment(arg0, arg1, arg2);
            // Opening the stream and writing the value share one catch, so either failure becomes
            // a MarshalException.
            try
            {
                // The success header must precede the value; writing the object without first
                // obtaining this stream is not possible through RemoteCall.
                ObjectOutput out = call.getResultStream(true);
                // A null result is written as null. If the returned object is neither serializable
                // nor remote, writeObject throws an IOException, which becomes a MarshalException
                // even though the attachment was already added.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // The attachment exists on the server at this point even though the caller sees an
                // error.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 5.
            break;
        }

        // Case 6 calls addBinaryFile with an InputStreamAdapter, a String and a primitive boolean,
        // and returns a ContentInterface. The boolean is read as a raw primitive, so the caller
        // must write it with writeBoolean, not as a boxed object.
        case 6:
        {
            // First argument.
            InputStreamAdapter arg0;
            // Second argument.
            String arg1;
            // A primitive cannot be null, so the method always receives true or false.
            boolean arg2;
            // Mixes object and primitive reads in one try.
            try
            {
                in = call.getInputStream();
                // Read first; its full serialized form must be consumed before the next read can
                // find the String.
                arg0 = (InputStreamAdapter)in.readObject();
                // Read second.
                arg1 = (String)in.readObject();
                // Reads one byte as a boolean. If the caller had written a Boolean object instead,
                // this read would misinterpret the stream and the call could fail or receive the
                // wrong value.
                arg2 = in.readBoolean();
            }
            catch(IOException ex)
            {
                // Covers failures on all three reads, including running out of data before the
                // boolean.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Still required because two of the reads use readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Releases the input before the file is added.
                call.releaseInputStream();
            }
            // Invoked with the three values in the order they were read.
            ContentInterface result = ((MMFolder)server).addBinaryFile(arg0, arg1, arg2);
            // Both opening the result stream and writing the value can fail here.
            try
            {
                // The success header is sent first, followed by the ContentInterface.
                ObjectOutput out = call.getResultStream(true);
                // Serializes the returned content object, or null, to the caller.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // The file is already added on the server side when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 6.
            break;
        }

        // Case 7 calls addExtension with three Strings, read in declaration order. For a call with
        // ("x", "y", "z"), arg0 is "x", arg1 is "y" and arg2 is "z".
        case 7:
        {
            // First of three String arguments.
            String arg0;
            // Second String argument.
            String arg1;
            // Third String argument.
            String arg2;
            // A failure on any of the three reads aborts the whole call.
            try
            {
                in = call.getInputStream();
                // Consumes the first object written by the caller.
                arg0 = (String)in.readObject();
                // Consumes the second.
                arg1 = (String)in.readObject();
                // Consumes the third. Each value may be null if the caller sent null.
                arg2 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures during any of the three reads.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject's signature.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // The input is released before addExtension runs.
                call.releaseInputStream();
            }
            ((Metadata)server).addExtension(arg0, arg1, arg2);
            // Reached only after a normal return from addExtension.
            try
            {
                // Header only; the method is void.
                call.getResultStream(true);
            }
            catch(IOException ex)
            {
                // The extension is already added when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 7.
            break;
        }

        // Case 8 calls addHistory with two Strings through the MMFolder type. Its break sits
        // inside the try, which behaves the same as a break after it, because the catch runs only
        // when getResultStream throws.
        case 8:
        {
            // First argument, read first.
            String arg0;
            // Second argument, read second.
            String arg1;
            // Both reads share a single try.
            try
            {
                in = call.getInputStream();
                // A non-String value here raises ClassCastException, which escapes after the
                // stream is released.
                arg0 = (String)in.readObject();
                // The second String follows directly in the stream.
                arg1 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures on either read.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the history entry is added.
                call.releaseInputStream();
            }
            ((MMFolder)server).addHistory(arg0, arg1);
            // If addHistory threw, this point is never reached and no success header is sent.
            try
            {
                // Header only; addHistory returns nothing.
                call.getResultStream(true);
                // Leaves the switch once the header is obtained without error.
                break;
            }
            catch(IOException ex)
            {
                // On this path the throw replaces the break, so control never falls into case 9.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 9 calls addItem with one MetadataInterface through the Folder type, the third
        // declaring type this skeleton routes through besides Metadata and MMFolder.
        case 9:
        {
            // Receives the item to add; it may be a stub or a deserialized copy, depending on what
            // the caller sent.
            MetadataInterface arg0;
            // A failure here means addItem is never called.
            try
            {
                in = call.getInputStream();
                // The cast checks only the MetadataInterface type; the concrete class can be any
                // implementation that is loadable here.
                arg0 = (MetadataInterface)in.readObject();
            }
            catch(IOException ex)
            {
                // Covers stream failures while reading the item.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when the item's implementation class cannot be loaded.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Always releases, including when the cast fails.
                call.releaseInputStream();
            }
            ((Folder)server).addItem(arg0);
            // Reached only after addItem returns normally.
            try
            {
                // Header only; the method is void.
                call.getResultStream(true);
                // Ends case 9 on success.
                break;
            }
            catch(IOException ex)
            {
                // The item is already added when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 10 calls addKeyword with one String through the Metadata type. A null keyword from
        // the caller passes through unchanged, so how null is handled is left to addKeyword.
        case 10:
        {
            // The single keyword argument.
            String arg0;
            // Reading failures stop the call before addKeyword runs.
            try
            {
                in = call.getInputStream();
                // The only object read for this operation.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the keyword is added.
                call.releaseInputStream();
            }
            ((Metadata)server).addKeyword(arg0);
            // Reached only after addKeyword completes without throwing.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 10.
                break;
            }
            catch(IOException ex)
            {
                // The keyword is already added when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 11 calls addNewItem with two Strings through the Folder type and returns the
        // created MetadataInterface to the caller. Because a value comes back, its break follows
        // the try instead of sitting inside it.
        case 11:
        {
            // First String, read first.
            String arg0;
            // Second String, read second.
            String arg1;
            // Both reads happen before any side effect occurs.
            try
            {
                in = call.getInputStream();
                // First object in the stream.
                arg0 = (String)in.readObject();
                // Second object in the stream.
                arg1 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the item is created.
                call.releaseInputStream();
            }
            // The new item is created here, before the reply is attempted. A reply failure
            // therefore cannot undo it.
            MetadataInterface result = ((Folder)server).addNewItem(arg0, arg1);
            // Opening the stream and writing the value share one error path.
            try
            {
                // The success header precedes the item.
                ObjectOutput out = call.getResultStream(true);
                // If the item is an exported remote object, the RMI output stream sends its stub;
                // otherwise it must be serializable, or writing fails with an IOException.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // The item has already been created when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 11.
            break;
        }

        // Case 12 calls addNote with one String through the MMFolder type.
        case 12:
        {
            // The note text to add.
            String arg0;
            // Reading must complete before addNote runs.
            try
            {
                in = call.getInputStream();
                // The only argument; it may be null.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the note is added.
                call.releaseInputStream();
            }
            ((MMFolder)server).addNote(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 12.
                break;
            }
            catch(IOException ex)
            {
                // The note is already stored when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 13 calls addPermissions with two raw Lists through the Metadata type. Element types
        // are not checked here, and the first list must be read completely before the second one
        // can be read.
        case 13:
        {
            // First List, with unchecked element types.
            List arg0;
            // Second List, with unchecked element types.
            List arg1;
            // Both lists are read before any permission changes.
            try
            {
                in = call.getInputStream();
                // Deserializes the whole first list, including every element.
                arg0 = (List)in.readObject();
                // Deserializes the whole second list.
                arg1 = (List)in.readObject();
            }
            catch(IOException ex)
            {
                // Covers corrupt data in either list.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when an element's class cannot be loaded.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before permissions are changed.
                call.releaseInputStream();
            }
            ((Metadata)server).addPermissions(arg0, arg1);
            // Reached only after addPermissions returns normally.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 13.
                break;
            }
            catch(IOException ex)
            {
                // The permissions are already added when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 14 calls addRemark with one RemarksInterface through the Metadata type.
        case 14:
        {
            // The remark object read from the stream.
            RemarksInterface arg0;
            // A failure here prevents addRemark from running.
            try
            {
                in = call.getInputStream();
                // Any class implementing RemarksInterface is accepted if it can be loaded here.
                arg0 = (RemarksInterface)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when the remark's class is missing locally.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the remark is stored.
                call.releaseInputStream();
            }
            ((Metadata)server).addRemark(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 14.
                break;
            }
            catch(IOException ex)
            {
                // The remark is already stored when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 15 calls addSubfolder with one FolderInterface through the Folder type.
        case 15:
        {
            // The folder to attach, either a deserialized object or a stub.
            FolderInterface arg0;
            // Reading failures abort the call before any change.
            try
            {
                in = call.getInputStream();
                // The cast checks only the FolderInterface type.
                arg0 = (FolderInterface)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when the folder's class is not loadable.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the subfolder is attached.
                call.releaseInputStream();
            }
            ((Folder)server).addSubfolder(arg0);
            // Reached only after addSubfolder returns normally.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 15.
                break;
            }
            catch(IOException ex)
            {
                // The subfolder is already attached when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 16 calls addTextAttachment with a ReaderAdapter, a String and a Map through the
        // MMFolder type, and returns a ContentInterface. It is the character-based counterpart of
        // case 5, with a ReaderAdapter in place of the InputStreamAdapter.
        case 16:
        {
            // Carries the text content as a serializable adapter object.
            ReaderAdapter arg0;
            // Second argument.
            String arg1;
            // Third argument, a raw Map.
            Map arg2;
            // All three reads must succeed before the attachment is created.
            try
            {
                in = call.getInputStream();
                // Read first; it must be fully consumed before the String can be read.
                arg0 = (ReaderAdapter)in.readObject();
                // Read second.
                arg1 = (String)in.readObject();
                // Read third, which completes the arguments.
                arg2 = (Map)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures on any read.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when the adapter or a map entry class is missing.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the attachment is created.
                call.releaseInputStream();
            }
            // The attachment is created before any reply work begins.
            ContentInterface result = ((MMFolder)server).addTextAttachment(arg0, arg1, arg2);
            // Covers both opening and writing the reply.
            try
            {
                // Success header first, then the value.
                ObjectOutput out = call.getResultStream(true);
                // Writes the returned content, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // The attachment already exists when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 16.
            break;
        }

        // Case 17 calls addTextFile with a ReaderAdapter, a String and a primitive boolean, and
        // returns a ContentInterface. The boolean is read with readBoolean, matching a caller that
        // writes it as a primitive.
        case 17:
        {
            // First argument.
            ReaderAdapter arg0;
            // Second argument.
            String arg1;
            // Cannot be null; the method always gets true or false.
            boolean arg2;
            // Object and primitive reads share this try.
            try
            {
                in = call.getInputStream();
                // Read first.
                arg0 = (ReaderAdapter)in.readObject();
                // Read second.
                arg1 = (String)in.readObject();
                // A single byte interpreted as a boolean; it must be the last thing the caller
                // wrote for this call.
                arg2 = in.readBoolean();
            }
            catch(IOException ex)
            {
                // Includes running out of data before the boolean.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required because two of the reads use readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the file is added.
                call.releaseInputStream();
            }
            // Arguments are passed in the order they were read.
            ContentInterface result = ((MMFolder)server).addTextFile(arg0, arg1, arg2);
            // Both reply steps share one catch.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Sends the content object, or null, back to the caller.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // The file is already added when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 17.
            break;
        }

        // Case 18 calls addTransactionListener with one MetadataInterface through the Metadata
        // type. If the caller passes an exported remote object, the listener arrives as a stub, so
        // later notifications made through it go back to the caller's side.
        case 18:
        {
            // The listener read from the stream.
            MetadataInterface arg0;
            // Reading failures prevent the registration.
            try
            {
                in = call.getInputStream();
                // A deserialized copy or a stub, depending on what the caller sent.
                arg0 = (MetadataInterface)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when the listener's class cannot be loaded.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the listener is registered.
                call.releaseInputStream();
            }
            ((Metadata)server).addTransactionListener(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 18.
                break;
            }
            catch(IOException ex)
            {
                // The listener is already registered when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 19 calls checkin() through the Metadata type. It has no arguments and no braces
        // because it declares no locals.
        case 19:
            // Nothing is read; releasing at once ends the input side of the call.
            call.releaseInputStream();
            ((Metadata)server).checkin();
            // Reached only if checkin() returned normally.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 19.
                break;
            }
            catch(IOException ex)
            {
                // The checkin has already happened when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }

        // Case 20 calls checkout() through the Metadata type, with no arguments.
        case 20:
            // Releases the input immediately because there is nothing to read.
            call.releaseInputStream();
            ((Metadata)server).checkout();
            // Reached only after checkout() completes.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 20.
                break;
            }
            catch(IOException ex)
            {
                // The checkout has already taken effect when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }

        // Case 21 calls commit() through the Metadata type, with no arguments.
        case 21:
            // Releases the input immediately.
            call.releaseInputStream();
            ((Metadata)server).commit();
            // Reached only after commit() returns normally.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 21.
                break;
            }
            catch(IOException ex)
            {
                // The commit has already happened, so the caller can see an error for work that
                // was saved.
                throw new MarshalException("error marshalling return", ex);
            }

        // Case 22 calls copyTo with a destination FolderInterface and a String through the
        // Metadata type, and returns the resulting MetadataInterface.
        case 22:
        {
            // The destination folder, read first.
            FolderInterface arg0;
            // The String argument, read second.
            String arg1;
            // Both reads happen before anything is copied.
            try
            {
                in = call.getInputStream();
                // A stub or a deserialized folder, checked only against FolderInterface.
                arg0 = (FolderInterface)in.readObject();
                // Follows the folder in the stream.
                arg1 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when the folder's class is missing.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the copy starts.
                call.releaseInputStream();
            }
            // The copy is made before the reply, so a reply failure leaves the copy in place.
            MetadataInterface result = ((Metadata)server).copyTo(arg0, arg1);
            // Opening and writing share one error path.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the copy that copyTo returns, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // The copy already exists when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 22.
            break;
        }

        // Case 23 calls delete() through the MMFolder type, with no arguments.
        case 23:
            // Releases the input immediately.
            call.releaseInputStream();
            ((MMFolder)server).delete();
            // Reached only if delete() returned normally.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 23.
                break;
            }
            catch(IOException ex)
            {
                // The deletion has already happened when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }

        // Case 24 calls deleteAttribute with one String through the Metadata type.
        case 24:
        {
            // The single argument that deleteAttribute receives.
            String arg0;
            // Reading failures prevent any deletion.
            try
            {
                in = call.getInputStream();
                // The only object read; it may be null.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the attribute is removed.
                call.releaseInputStream();
            }
            ((Metadata)server).deleteAttribute(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 24.
                break;
            }
            catch(IOException ex)
            {
                // The attribute is already removed when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 25 calls deleteAttributes with one raw List through the Metadata type. The elements
        // are passed on without type checks.
        case 25:
        {
            // Raw List; element types are unchecked here.
            List arg0;
            // The whole list must be read before anything is deleted.
            try
            {
                in = call.getInputStream();
                // Deserializes the list and all of its elements in one call.
                arg0 = (List)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when an element's class cannot be loaded.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the deletion.
                call.releaseInputStream();
            }
            ((Metadata)server).deleteAttributes(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 25.
                break;
            }
            catch(IOException ex)
            {
                // The attributes are already removed when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 26 calls deleteItem with one MetadataInterface through the Folder type.
        case 26:
        {
            // The item passed to deleteItem.
            MetadataInterface arg0;
            // A failure here leaves the folder unchanged.
            try
            {
                in = call.getInputStream();
                // A stub or a copy; the cast checks only the interface.
                arg0 = (MetadataInterface)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when the item's class is missing.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the item is deleted.
                call.releaseInputStream();
            }
            ((Folder)server).deleteItem(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 26.
                break;
            }
            catch(IOException ex)
            {
                // The item is already deleted when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 27 calls deleteSubfolder with one String through the Folder type.
        case 27:
        {
            // The subfolder argument as a String.
            String arg0;
            // Reading failures prevent any deletion.
            try
            {
                in = call.getInputStream();
                // The only object read; it may be null.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the deletion.
                call.releaseInputStream();
            }
            ((Folder)server).deleteSubfolder(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 27.
                break;
            }
            catch(IOException ex)
            {
                // The subfolder is already deleted when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 28 calls findParentLifecycle() through the MMFolder type and returns its
        // LifecycleInterface. A null result is written as null, so the caller receives null rather
        // than an error.
        case 28:
        {
            // No arguments; the input is released before the lookup.
            call.releaseInputStream();
            // An exception from the lookup leaves dispatch before any reply is written.
            LifecycleInterface result = ((MMFolder)server).findParentLifecycle();
            // Both reply steps share one catch.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // A remote result is sent as its stub; any other result must be serializable.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the lifecycle.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 28.
            break;
        }

        // Case 29 calls findParentProject() through the MMFolder type and returns a
        // ProjectInterface, a type from this package.
        case 29:
        {
            // No arguments to read.
            call.releaseInputStream();
            // The lookup runs after the input is released.
            ProjectInterface result = ((MMFolder)server).findParentProject();
            // Covers opening and writing the reply.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the project, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the result.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 29.
            break;
        }

        // Case 30 calls findParentVersion() through the MMFolder type and returns a
        // VersionInterface.
        case 30:
        {
            // No arguments to read.
            call.releaseInputStream();
            // The lookup is made on the target object itself.
            VersionInterface result = ((MMFolder)server).findParentVersion();
            // Covers opening and writing the reply.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the version, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the result.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 30.
            break;
        }

        // Case 31 calls freeze() directly on the Version, without a cast to another type. It takes
        // no arguments and returns nothing.
        case 31:
            // Releases the input immediately.
            call.releaseInputStream();
            // Declared on Version itself, which is why no cast is needed.
            server.freeze();
            // Reached only if freeze() returned normally.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 31.
                break;
            }
            catch(IOException ex)
            {
                // The freeze has already taken effect when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }

        // Case 32 calls getAccessControls() through the Metadata type and returns the raw List it
        // produces.
        case 32:
        {
            // No arguments to read.
            call.releaseInputStream();
            // The list is obtained after the input is released.
            List result = ((Metadata)server).getAccessControls();
            // Both reply steps share one catch.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Serializes the list and its elements. A non-serializable element makes this
                // throw an IOException, which becomes a MarshalException.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the list.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 32.
            break;
        }

        // Case 33 calls getAssociatedObjects with one String through the MMFolder type and returns
        // a List.
        case 33:
        {
            // The String argument passed to getAssociatedObjects.
            String arg0;
            // Reading must finish before the lookup.
            try
            {
                in = call.getInputStream();
                // The only argument; it may be null.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the lookup.
                call.releaseInputStream();
            }
            // The list is computed after the input is released.
            List result = ((MMFolder)server).getAssociatedObjects(arg0);
            // Covers opening and writing the reply.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the list, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the list.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 33.
            break;
        }

        // Case 34 calls getAttachmentContent with one String through the MMFolder type and returns
        // a ContentInterface.
        case 34:
        {
            // The String argument used for the lookup.
            String arg0;
            // Reading must finish before the lookup.
            try
            {
                in = call.getInputStream();
                // The only argument.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the lookup.
                call.releaseInputStream();
            }
            // The lookup runs after the input is released.
            ContentInterface result = ((MMFolder)server).getAttachmentContent(arg0);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the content object, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the result.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 34.
            break;
        }

        // Case 35 calls getAttribute with one String through the Metadata type and returns a
        // String.
        case 35:
        {
            // The String argument for getAttribute.
            String arg0;
            // Reading must finish before the lookup.
            try
            {
                in = call.getInputStream();
                // The only argument; it may be null.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the lookup.
                call.releaseInputStream();
            }
            // The value is fetched after the input is released.
            String result = ((Metadata)server).getAttribute(arg0);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // A null String is written as null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the value.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 35.
            break;
        }

        // Case 36 calls getAttributes() through the Metadata type and returns the raw Map it
        // produces.
        case 36:
        {
            // No arguments to read.
            call.releaseInputStream();
            // The map is obtained after the input is released.
            Map result = ((Metadata)server).getAttributes();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Serializes the map and every entry; a non-serializable entry becomes a
                // MarshalException.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the map.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 36.
            break;
        }

        // Case 37 calls getBinaryAttachment with one String through the MMFolder type and returns
        // the InputStream it gives back, through writeObject like any other result.
        case 37:
        {
            // The String argument for the lookup.
            String arg0;
            // Reading must finish before the lookup.
            try
            {
                in = call.getInputStream();
                // The only argument.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the stream is fetched.
                call.releaseInputStream();
            }
            // The InputStream is obtained after the input is released.
            InputStream result = ((MMFolder)server).getBinaryAttachment(arg0);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Whether this succeeds depends on the returned stream's runtime class. If it is
                // neither serializable nor remote, writeObject throws NotSerializableException, an
                // IOException, which is wrapped below.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Also catches a result that cannot be serialized, as described above.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 37.
            break;
        }

        // Case 38 calls getBinaryFile with one String through the MMFolder type and returns an
        // InputStream, written the same way as in case 37.
        case 38:
        {
            // The String argument for the lookup.
            String arg0;
            // Reading must finish before the lookup.
            try
            {
                in = call.getInputStream();
                // The only argument.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the file stream is fetched.
                call.releaseInputStream();
            }
            // The stream is obtained after the input is released.
            InputStream result = ((MMFolder)server).getBinaryFile(arg0);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Succeeds only if the returned stream's runtime class can be serialized or is
                // remote.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps write failures, including a result that cannot be serialized.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 38.
            break;
        }

        // Case 39 calls getChampionModel() directly on the Version and returns an
        // AnalyticalModelInterface.
        case 39:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Declared on Version itself, so no cast is needed.
            AnalyticalModelInterface result = server.getChampionModel();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the model, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the model.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 39.
            break;
        }

        // Case 40 calls getComparator() through the MMFolder type and returns a raw Comparator.
        // The comparator must be serializable to cross the wire, because a Comparator is not a
        // remote type by itself.
        case 40:
        {
            // No arguments to read.
            call.releaseInputStream();
            // The comparator is obtained after the input is released.
            Comparator result = ((MMFolder)server).getComparator();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // A comparator class that is not serializable makes this throw, and the error is
                // reported as a MarshalException.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the comparator.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 40.
            break;
        }

        // Case 41 calls getContent with one String through the MMFolder type and returns a
        // ContentInterface.
        case 41:
        {
            // The String argument for the lookup.
            String arg0;
            // Reading must finish before the lookup.
            try
            {
                in = call.getInputStream();
                // The only argument.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the lookup.
                call.releaseInputStream();
            }
            // The lookup runs after the input is released.
            ContentInterface result = ((MMFolder)server).getContent(arg0);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the content object, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the result.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 41.
            break;
        }

        // Case 42 calls getContentItems with one primitive boolean through the MMFolder type and
        // returns a List. Only IOException is caught while reading, because readBoolean cannot
        // raise ClassNotFoundException and Java rejects catching a checked exception that the try
        // cannot throw.
        case 42:
        {
            // A primitive, so it is always true or false.
            boolean arg0;
            // A single primitive read.
            try
            {
                in = call.getInputStream();
                // Reads one byte; the caller must have written the value with writeBoolean.
                arg0 = in.readBoolean();
            }
            catch(IOException ex)
            {
                // Covers a stream that ends before the byte arrives.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the items are listed.
                call.releaseInputStream();
            }
            // The list is built after the input is released.
            List result = ((MMFolder)server).getContentItems(arg0);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the list, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the list.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 42.
            break;
        }

        // Case 43 calls getCreateDate() through the Metadata type and returns a Date. The caller
        // receives a deserialized Date, so changing it on the caller's side does not affect the
        // server.
        case 43:
        {
            // No arguments to read.
            call.releaseInputStream();
            // The date is obtained after the input is released.
            Date result = ((Metadata)server).getCreateDate();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the Date, or null if none is set.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the date.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 43.
            break;
        }

        // Case 44 calls getDefaultIDS with one primitive boolean directly on the Version and
        // returns a String. Like every case whose only argument is a boolean, it catches just
        // IOException while reading.
        case 44:
        {
            // Always true or false.
            boolean arg0;
            // A single primitive read.
            try
            {
                in = call.getInputStream();
                // One byte from the stream.
                arg0 = in.readBoolean();
            }
            catch(IOException ex)
            {
                // Covers a short or broken stream.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the call.
                call.releaseInputStream();
            }
            // Declared on Version itself, so no cast is needed.
            String result = server.getDefaultIDS(arg0);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the String, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the value.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 44.
            break;
        }

        // Case 45 calls getDefaultNDS with one primitive boolean directly on the Version and
        // returns a String. It has the same shape as case 44 but a different target method, so the
        // two are told apart only by operation number or hash.
        case 45:
        {
            // Always true or false.
            boolean arg0;
            // A single primitive read.
            try
            {
                in = call.getInputStream();
                // One byte from the stream.
                arg0 = in.readBoolean();
            }
            catch(IOException ex)
            {
                // Covers a short or broken stream.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the call.
                call.releaseInputStream();
            }
            // Called on the Version without a cast.
            String result = server.getDefaultNDS(arg0);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the String, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the value.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 45.
            break;
        }

        // Case 46 calls getDefaultODS with one primitive boolean directly on the Version and
        // returns a String.
        case 46:
        {
            // Always true or false.
            boolean arg0;
            // A single primitive read.
            try
            {
                in = call.getInputStream();
                // One byte from the stream.
                arg0 = in.readBoolean();
            }
            catch(IOException ex)
            {
                // Covers a short or broken stream.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the call.
                call.releaseInputStream();
            }
            // Called on the Version without a cast.
            String result = server.getDefaultODS(arg0);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the String, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the value.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 46.
            break;
        }

        // Case 47 calls getDefaultRDS with one primitive boolean directly on the Version and
        // returns a String.
        case 47:
        {
            // Always true or false.
            boolean arg0;
            // A single primitive read.
            try
            {
                in = call.getInputStream();
                // One byte from the stream.
                arg0 = in.readBoolean();
            }
            catch(IOException ex)
            {
                // Covers a short or broken stream.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the call.
                call.releaseInputStream();
            }
            // Called on the Version without a cast.
            String result = server.getDefaultRDS(arg0);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the String, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the value.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 47.
            break;
        }

        // Case 48 calls getDefaultTDS with one primitive boolean directly on the Version and
        // returns a String. It is the last of the five cases with this shape.
        case 48:
        {
            // Always true or false.
            boolean arg0;
            // A single primitive read.
            try
            {
                in = call.getInputStream();
                // One byte from the stream.
                arg0 = in.readBoolean();
            }
            catch(IOException ex)
            {
                // Covers a short or broken stream.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the call.
                call.releaseInputStream();
            }
            // Called on the Version without a cast.
            String result = server.getDefaultTDS(arg0);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the String, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the value.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 48.
            break;
        }

        // Case 49 calls getDescription() through the Metadata type and returns a String.
        case 49:
        {
            // No arguments to read.
            call.releaseInputStream();
            // The description is read after the input is released.
            String result = ((Metadata)server).getDescription();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the String, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the value.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 49.
            break;
        }

        // Case 50 calls getDocumentFolder() directly on the Version and returns a
        // DocumentInterface, a type from this package.
        case 50:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Declared on Version, so no cast is needed.
            DocumentInterface result = server.getDocumentFolder();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // A remote folder is sent as its stub; any other folder must be serializable.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the folder.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 50.
            break;
        }

        // Case 51 calls getEntityKey() through the Metadata type and returns a String.
        case 51:
        {
            // No arguments to read.
            call.releaseInputStream();
            // The key is read after the input is released.
            String result = ((Metadata)server).getEntityKey();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the String, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the value.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 51.
            break;
        }

        // Case 52 calls getEntityURL() through the Metadata type and returns a String.
        case 52:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Runs after the input is released.
            String result = ((Metadata)server).getEntityURL();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the String, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the value.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 52.
            break;
        }

        // Case 53 calls getExtensions() through the Metadata type and returns a raw List.
        case 53:
        {
            // No arguments to read.
            call.releaseInputStream();
            // The list is obtained after the input is released.
            List result = ((Metadata)server).getExtensions();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Serializes the list and its elements.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the list.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 53.
            break;
        }

        // Case 54 calls getFolderType() through the Folder type and returns a String.
        case 54:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Runs after the input is released.
            String result = ((Folder)server).getFolderType();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the String, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the value.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 54.
            break;
        }

        // Case 55 calls getFrozenDate() directly on the Version and returns a Date, which may be
        // null.
        case 55:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Declared on Version, so no cast is needed.
            Date result = server.getFrozenDate();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the Date, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the date.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 55.
            break;
        }

        // Case 56 calls getGUID() through the Metadata type and returns a String.
        case 56:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Runs after the input is released.
            String result = ((Metadata)server).getGUID();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the String, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the value.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 56.
            break;
        }

        // Case 57 calls getGeneralProperties() through the MMFolder type and returns a raw Map.
        case 57:
        {
            // No arguments to read.
            call.releaseInputStream();
            // The map is obtained after the input is released.
            Map result = ((MMFolder)server).getGeneralProperties();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Serializes the map with every entry.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the map.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 57.
            break;
        }

        // Case 58 calls getHistory() through the MMFolder type and returns a raw List. Case 59
        // returns the history as a String instead.
        case 58:
        {
            // No arguments to read.
            call.releaseInputStream();
            // The list is obtained after the input is released.
            List result = ((MMFolder)server).getHistory();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Serializes the list and its elements.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the list.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 58.
            break;
        }

        // Case 59 calls getHistoryAsString() directly on the Version, not through MMFolder as case
        // 58 does, and returns a String.
        case 59:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Declared on Version, so no cast is needed.
            String result = server.getHistoryAsString();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the String, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the value.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 59.
            break;
        }

        // Case 60 calls getIdentities() through the Metadata type and returns a raw List.
        case 60:
        {
            // No arguments to read.
            call.releaseInputStream();
            // The list is obtained after the input is released.
            List result = ((Metadata)server).getIdentities();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Serializes the list and its elements.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the list.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 60.
            break;
        }

        // Case 61 calls getItem with one String through the Folder type and returns a
        // MetadataInterface.
        case 61:
        {
            // The String argument for the lookup.
            String arg0;
            // Reading must finish before the lookup.
            try
            {
                in = call.getInputStream();
                // The only argument; it may be null.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the lookup.
                call.releaseInputStream();
            }
            // The lookup runs after the input is released.
            MetadataInterface result = ((Folder)server).getItem(arg0);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the item, or null when the lookup returns null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the item.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 61.
            break;
        }

        // Case 62 calls getItemByClass with a String and a Class through the Folder type.
        // Deserializing a Class object resolves it by name on this side, so a class the server
        // cannot load fails with ClassNotFoundException before the lookup.
        case 62:
        {
            // First argument, read first.
            String arg0;
            // Raw Class, read second.
            Class arg1;
            // Both reads happen before the lookup.
            try
            {
                in = call.getInputStream();
                // The String comes first in the stream.
                arg0 = (String)in.readObject();
                // Resolves the class descriptor into a local Class object.
                arg1 = (Class)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when the requested class is unknown on the server.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the lookup.
                call.releaseInputStream();
            }
            // The explicit cast means a result that is not a MetadataInterface fails with
            // ClassCastException before any result stream is opened, so the caller receives that
            // exception and no value.
            MetadataInterface result = (MetadataInterface) ((Folder)server).getItemByClass(arg0, arg1);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the item, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the item.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 62.
            break;
        }

        // Case 63 calls getItemByType with two Strings through the Folder type and returns a
        // MetadataInterface.
        case 63:
        {
            // First String, read first.
            String arg0;
            // Second String, read second.
            String arg1;
            // Both reads happen before the lookup.
            try
            {
                in = call.getInputStream();
                // First object in the stream.
                arg0 = (String)in.readObject();
                // Second object in the stream.
                arg1 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the lookup.
                call.releaseInputStream();
            }
            // The lookup runs after the input is released.
            MetadataInterface result = ((Folder)server).getItemByType(arg0, arg1);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the item, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the item.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 63.
            break;
        }

        // Case 64 calls getItems() through the MMFolder type and returns a raw List.
        case 64:
        {
            // No arguments to read.
            call.releaseInputStream();
            // The list is obtained after the input is released.
            List result = ((MMFolder)server).getItems();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Serializes the list and its elements.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the list.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 64.
            break;
        }

        // Case 65 calls getItemsByClass with one Class through the Folder type and returns a raw
        // List. As in case 62, the Class is resolved locally while it is read.
        case 65:
        {
            // A raw Class resolved from the stream.
            Class arg0;
            // Reading must finish before the lookup.
            try
            {
                in = call.getInputStream();
                // Fails with ClassNotFoundException if the class cannot be loaded here.
                arg0 = (Class)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when the requested class is unknown on the server.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the lookup.
                call.releaseInputStream();
            }
            // The list is computed after the input is released.
            List result = ((Folder)server).getItemsByClass(arg0);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the list, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the list.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 65.
            break;
        }

        // Case 66 calls getItemsByType with one String through the Folder type and returns a raw
        // List.
        case 66:
        {
            // The String argument for the lookup.
            String arg0;
            // Reading must finish before the lookup.
            try
            {
                in = call.getInputStream();
                // The only argument.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the lookup.
                call.releaseInputStream();
            }
            // The list is computed after the input is released.
            List result = ((Folder)server).getItemsByType(arg0);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the list, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the list.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 66.
            break;
        }

        // Case 67 calls getKeywords() through the Metadata type and returns a raw List.
        case 67:
        {
            // No arguments to read.
            call.releaseInputStream();
            // The list is obtained after the input is released.
            List result = ((Metadata)server).getKeywords();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Serializes the list and its elements.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the list.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 67.
            break;
        }

        // Case 68 calls getLifecycles() directly on the Version and returns a raw List.
        case 68:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Declared on Version, so no cast is needed.
            List result = server.getLifecycles();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Serializes the list and its elements.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the list.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 68.
            break;
        }

        // Case 69 calls getMMAttribute with one String through the MMFolder type and returns a
        // String.
        case 69:
        {
            // The String argument for the lookup.
            String arg0;
            // Reading must finish before the lookup.
            try
            {
                in = call.getInputStream();
                // The only argument.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the lookup.
                call.releaseInputStream();
            }
            // The value is read after the input is released.
            String result = ((MMFolder)server).getMMAttribute(arg0);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the String, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the value.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 69.
            break;
        }

        // Case 70 calls getMMAttributes() through the MMFolder type and returns a raw Map.
        case 70:
        {
            // No arguments to read.
            call.releaseInputStream();
            // The map is obtained after the input is released.
            Map result = ((MMFolder)server).getMMAttributes();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Serializes the map with every entry.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the map.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 70.
            break;
        }

        // Case 71 calls the no-argument getMMPath() through the MMFolder type. It is kept apart
        // from the one-argument overload in case 72 only by operation number or hash, never by
        // looking at the stream.
        case 71:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Runs after the input is released.
            String result = ((MMFolder)server).getMMPath();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the String, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the value.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 71.
            break;
        }

        // Case 72 calls the one-argument getMMPath(String) through the MMFolder type. A caller
        // that sends case 71's number but writes a String would leave that String unread, because
        // case 71 reads nothing.
        case 72:
        {
            // The argument for this overload.
            String arg0;
            // Reading must finish before the call.
            try
            {
                in = call.getInputStream();
                // The only argument.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the call.
                call.releaseInputStream();
            }
            // Runs after the input is released.
            String result = ((MMFolder)server).getMMPath(arg0);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the String, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the value.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 72.
            break;
        }

        // Case 73 calls getMMUserAttributes() through the MMFolder type and returns a raw Map.
        case 73:
        {
            // No arguments to read.
            call.releaseInputStream();
            // The map is obtained after the input is released.
            Map result = ((MMFolder)server).getMMUserAttributes();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Serializes the map with every entry.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the map.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 73.
            break;
        }

        // Case 74 calls getModelFolder() directly on the Version and returns a ModelInterface, a
        // type from this package.
        case 74:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Declared on Version, so no cast is needed.
            ModelInterface result = server.getModelFolder();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // A remote folder is sent as its stub; any other folder must be serializable.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the folder.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 74.
            break;
        }

        // Case 75 calls getModels() directly on the Version and returns a raw List.
        case 75:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Declared on Version, so no cast is needed.
            List result = server.getModels();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Serializes the list and its elements.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the list.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 75.
            break;
        }

        // Case 76 calls getModifyDate() through the Metadata type and returns a Date.
        case 76:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Runs after the input is released.
            Date result = ((Metadata)server).getModifyDate();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the Date, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the date.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 76.
            break;
        }

        // Case 77 calls getName() through the Metadata type and returns a String. Case 152 sets
        // the name through the Folder type instead.
        case 77:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Runs after the input is released.
            String result = ((Metadata)server).getName();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the String, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the value.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 77.
            break;
        }

        // Case 78 calls getNote() through the MMFolder type and returns a raw List.
        case 78:
        {
            // No arguments to read.
            call.releaseInputStream();
            // The list is obtained after the input is released.
            List result = ((MMFolder)server).getNote();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Serializes the list and its elements.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the list.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 78.
            break;
        }

        // Case 79 calls getNoteAsString() through the MMFolder type and returns a String.
        case 79:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Runs after the input is released.
            String result = ((MMFolder)server).getNoteAsString();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the String, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the value.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 79.
            break;
        }

        // Case 80 calls getOwner() through the MMFolder type and returns a String.
        case 80:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Runs after the input is released.
            String result = ((MMFolder)server).getOwner();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the String, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the value.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 80.
            break;
        }

        // Case 81 calls getParent() through the Folder type and returns a FolderInterface. A null
        // parent is written as null.
        case 81:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Runs after the input is released.
            FolderInterface result = ((Folder)server).getParent();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the parent folder, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the folder.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 81.
            break;
        }

        // Case 82 calls getParentPath with one String through the Metadata type and returns a
        // String.
        case 82:
        {
            // The String argument for getParentPath.
            String arg0;
            // Reading must finish before the call.
            try
            {
                in = call.getInputStream();
                // The only argument.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the call.
                call.releaseInputStream();
            }
            // Runs after the input is released.
            String result = ((Metadata)server).getParentPath(arg0);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the String, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the value.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 82.
            break;
        }

        // Case 83 calls getParents() through the Metadata type and returns a raw List.
        case 83:
        {
            // No arguments to read.
            call.releaseInputStream();
            // The list is obtained after the input is released.
            List result = ((Metadata)server).getParents();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Serializes the list and its elements.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the list.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 83.
            break;
        }

        // Case 84 calls the no-argument getPath() through the Folder type, while its one-argument
        // overload in case 85 goes through Metadata. Each cast selects the declaration that the
        // call binds to.
        case 84:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Runs after the input is released.
            String result = ((Folder)server).getPath();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the String, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the value.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 84.
            break;
        }

        // Case 85 calls getPath(String) through the Metadata type and returns a String.
        case 85:
        {
            // The argument for this overload.
            String arg0;
            // Reading must finish before the call.
            try
            {
                in = call.getInputStream();
                // The only argument.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the call.
                call.releaseInputStream();
            }
            // Runs after the input is released.
            String result = ((Metadata)server).getPath(arg0);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the String, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the value.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 85.
            break;
        }

        // Case 86 calls the no-argument getPathUrl() through the Metadata type and returns a
        // PathUrl, which must be serializable or remote to be sent.
        case 86:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Runs after the input is released.
            PathUrl result = ((Metadata)server).getPathUrl();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the PathUrl, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the value.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 86.
            break;
        }

        // Case 87 calls getPathUrl(String) through the Metadata type and returns a PathUrl.
        case 87:
        {
            // The argument for this overload.
            String arg0;
            // Reading must finish before the call.
            try
            {
                in = call.getInputStream();
                // The only argument.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the call.
                call.releaseInputStream();
            }
            // Runs after the input is released.
            PathUrl result = ((Metadata)server).getPathUrl(arg0);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the PathUrl, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the value.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 87.
            break;
        }

        // Case 88 calls getPaths with one String through the Metadata type and returns a raw List.
        case 88:
        {
            // The String argument for getPaths.
            String arg0;
            // Reading must finish before the call.
            try
            {
                in = call.getInputStream();
                // The only argument.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the call.
                call.releaseInputStream();
            }
            // The list is computed after the input is released.
            List result = ((Metadata)server).getPaths(arg0);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Serializes the list and its elements.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the list.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 88.
            break;
        }

        // Case 89 calls getPermission with an IdentityInterface and a PermissionInterface, in that
        // order, through the Metadata type, and returns a PermissionInterface.
        case 89:
        {
            // First argument, read first.
            IdentityInterface arg0;
            // Second argument, read second.
            PermissionInterface arg1;
            // Both reads happen before the lookup.
            try
            {
                in = call.getInputStream();
                // The identity is deserialized first.
                arg0 = (IdentityInterface)in.readObject();
                // The permission follows in the stream.
                arg1 = (PermissionInterface)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when either argument's class is missing.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the lookup.
                call.releaseInputStream();
            }
            // Runs after the input is released.
            PermissionInterface result = ((Metadata)server).getPermission(arg0, arg1);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the permission, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the result.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 89.
            break;
        }

        // Case 90 calls the one-argument getPermissions(IdentityInterface) through the Metadata
        // type. Case 91 is the overload that also takes a String array.
        case 90:
        {
            // The identity argument.
            IdentityInterface arg0;
            // Reading must finish before the lookup.
            try
            {
                in = call.getInputStream();
                // Checked only against IdentityInterface.
                arg0 = (IdentityInterface)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when the identity's class is missing.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the lookup.
                call.releaseInputStream();
            }
            // The list is computed after the input is released.
            List result = ((Metadata)server).getPermissions(arg0);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Serializes the list and its elements.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the list.
                throw new MarshalException("error marshalling return", ex);
            }
            break;
        }

        // Case 91 calls getPermissions with an IdentityInterface and a String array through the
        // Metadata type. The array arrives as one object, so a two-element array is read in a
        // single readObject call, and null or empty arrays pass through unchanged.
        case 91:
        {
            // First argument.
            IdentityInterface arg0;
            // A whole array read as a single object.
            String arg1[];
            // Both reads happen before the lookup.
            try
            {
                in = call.getInputStream();
                // The identity comes first in the stream.
                arg0 = (IdentityInterface)in.readObject();
                // The cast fails with ClassCastException if the caller sent any other array type.
                arg1 = (String[])in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when the identity's class is missing.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the lookup.
                call.releaseInputStream();
            }
            // The list is computed after the input is released.
            List result = ((Metadata)server).getPermissions(arg0, arg1);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Serializes the list and its elements.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the list.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 91.
            break;
        }

        // Case 92 calls getPreviousVersionNames() through the Metadata type and returns a raw
        // List.
        case 92:
        {
            // No arguments to read.
            call.releaseInputStream();
            // The list is obtained after the input is released.
            List result = ((Metadata)server).getPreviousVersionNames();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Serializes the list and its elements.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the list.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 92.
            break;
        }

        // Case 93 calls getProductionDate() directly on the Version and returns a Date, which may
        // be null.
        case 93:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Declared on Version, so no cast is needed.
            Date result = server.getProductionDate();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the Date, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the date.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 93.
            break;
        }

        // Case 94 calls getProperties() directly on the Version and returns a raw Map. Case 155 is
        // the matching setter, also without a cast.
        case 94:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Declared on Version, so no cast is needed.
            Map result = server.getProperties();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Serializes the map with every entry.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the map.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 94.
            break;
        }

        // Case 95 calls getPropertyTemplateName() through the MMFolder type and returns a String.
        case 95:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Runs after the input is released.
            String result = ((MMFolder)server).getPropertyTemplateName();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the String, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the value.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 95.
            break;
        }

        // Case 96 calls getRemarksList() through the Metadata type and returns a raw List.
        case 96:
        {
            // No arguments to read.
            call.releaseInputStream();
            // The list is obtained after the input is released.
            List result = ((Metadata)server).getRemarksList();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Serializes the list and its elements.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the list.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 96.
            break;
        }

        // Case 97 calls getReportFolder() directly on the Version and returns a ReportInterface, a
        // type from this package.
        case 97:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Declared on Version, so no cast is needed.
            ReportInterface result = server.getReportFolder();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the folder, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the folder.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 97.
            break;
        }

        // Case 98 calls getReportFolders() directly on the Version and returns a raw List.
        case 98:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Declared on Version, so no cast is needed.
            List result = server.getReportFolders();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Serializes the list and its elements.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the list.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 98.
            break;
        }

        // Case 99 calls getReposId() through the Metadata type and returns a String.
        case 99:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Runs after the input is released.
            String result = ((Metadata)server).getReposId();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the String, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the value.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 99.
            break;
        }

        // Case 100 calls getReposKey() through the Metadata type and returns a String.
        case 100:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Runs after the input is released.
            String result = ((Metadata)server).getReposKey();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the String, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the value.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 100.
            break;
        }

        // Case 101 calls getRepository() through the Metadata type and returns a
        // RepositoryInterface. A remote repository is sent as its stub; any other repository
        // object must be serializable.
        case 101:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Runs after the input is released.
            RepositoryInterface result = ((Metadata)server).getRepository();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the repository, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the repository.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 101.
            break;
        }

        // Case 102 calls getRepositoryEntity() through the Metadata type and returns a plain
        // Object. Whether it can be sent depends entirely on its runtime class.
        case 102:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Runs after the input is released.
            Object result = ((Metadata)server).getRepositoryEntity();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // An Object that is neither serializable nor remote makes this throw, and the
                // error is reported as a MarshalException.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the entity.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 102.
            break;
        }

        // Case 103 calls getResourceFolder() directly on the Version and returns a
        // ResourceInterface, a type from this package.
        case 103:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Declared on Version, so no cast is needed.
            ResourceInterface result = server.getResourceFolder();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the folder, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the folder.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 103.
            break;
        }

        // Case 104 calls getResourceFolders() directly on the Version and returns a raw List.
        case 104:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Declared on Version, so no cast is needed.
            List result = server.getResourceFolders();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Serializes the list and its elements.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the list.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 104.
            break;
        }

        // Case 105 calls getRetiredDate() directly on the Version and returns a Date, which may be
        // null.
        case 105:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Declared on Version, so no cast is needed.
            Date result = server.getRetiredDate();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the Date, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the date.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 105.
            break;
        }

        // Case 106 calls getScoringTasks() directly on the Version and returns a raw List.
        case 106:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Declared on Version, so no cast is needed.
            List result = server.getScoringTasks();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Serializes the list and its elements.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the list.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 106.
            break;
        }

        // Case 107 calls getSubfolder with one String through the Folder type and returns a
        // FolderInterface.
        case 107:
        {
            // The String argument for the lookup.
            String arg0;
            // Reading must finish before the lookup.
            try
            {
                in = call.getInputStream();
                // The only argument.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the lookup.
                call.releaseInputStream();
            }
            // Runs after the input is released.
            FolderInterface result = ((Folder)server).getSubfolder(arg0);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the folder, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the folder.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 107.
            break;
        }

        // Case 108 calls the no-argument getSubfolders() through the MMFolder type. Case 109 is
        // the overload that takes a boolean.
        case 108:
        {
            // No arguments to read.
            call.releaseInputStream();
            // The list is obtained after the input is released.
            List result = ((MMFolder)server).getSubfolders();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Serializes the list and its elements.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the list.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 108.
            break;
        }

        // Case 109 calls getSubfolders(boolean) through the MMFolder type. Because its only
        // argument is a primitive read with readBoolean, only IOException is caught while reading.
        case 109:
        {
            // Always true or false.
            boolean arg0;
            // A single primitive read.
            try
            {
                in = call.getInputStream();
                // One byte from the stream.
                arg0 = in.readBoolean();
            }
            catch(IOException ex)
            {
                // Covers a short or broken stream.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the call.
                call.releaseInputStream();
            }
            // The list is computed after the input is released.
            List result = ((MMFolder)server).getSubfolders(arg0);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Serializes the list and its elements.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the list.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 109.
            break;
        }

        // Case 110 calls getTaskFolder() directly on the Version and returns a TaskInterface, a
        // type from this package.
        case 110:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Declared on Version, so no cast is needed.
            TaskInterface result = server.getTaskFolder();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the folder, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the folder.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 110.
            break;
        }

        // Case 111 calls getTextAttachment with one String through the MMFolder type and returns a
        // java.io.Reader through writeObject. As in case 37, success depends on whether the
        // Reader's runtime class is serializable or remote.
        case 111:
        {
            // The String argument for the lookup.
            String arg0;
            // Reading must finish before the lookup.
            try
            {
                in = call.getInputStream();
                // The only argument.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the lookup.
                call.releaseInputStream();
            }
            // The Reader is obtained after the input is released.
            Reader result = ((MMFolder)server).getTextAttachment(arg0);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // A Reader that cannot be serialized makes this throw NotSerializableException, an
                // IOException.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Also covers a result that cannot be serialized.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 111.
            break;
        }

        // Case 112 calls getTextFile with one String through the MMFolder type and returns a
        // Reader, written the same way as in case 111.
        case 112:
        {
            // The String argument for the lookup.
            String arg0;
            // Reading must finish before the lookup.
            try
            {
                in = call.getInputStream();
                // The only argument.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the lookup.
                call.releaseInputStream();
            }
            // The Reader is obtained after the input is released.
            Reader result = ((MMFolder)server).getTextFile(arg0);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Succeeds only if the Reader's runtime class can be serialized or is remote.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps write failures, including a result that cannot be serialized.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 112.
            break;
        }

        // Case 113 calls getTrackingId() through the Metadata type and returns a primitive int. It
        // is written with writeInt as four raw bytes, so the caller must read it back with readInt
        // and not readObject.
        case 113:
        {
            // No arguments to read.
            call.releaseInputStream();
            // A primitive result; it cannot be null.
            int result = ((Metadata)server).getTrackingId();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes four bytes; a value of -1, for example, goes out as four bytes of all
                // ones.
                out.writeInt(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the int.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 113.
            break;
        }

        // Case 114 calls getTrainingDataDate() directly on the Version and returns a Date. Case
        // 158 is the matching setter.
        case 114:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Declared on Version, so no cast is needed.
            Date result = server.getTrainingDataDate();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the Date, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the date.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 114.
            break;
        }

        // Case 115 calls getType() directly on the Version and returns a String.
        case 115:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Declared on Version, so no cast is needed.
            String result = server.getType();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the String, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the value.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 115.
            break;
        }

        // Case 116 calls getUserProperties() through the MMFolder type and returns a raw Map.
        case 116:
        {
            // No arguments to read.
            call.releaseInputStream();
            // The map is obtained after the input is released.
            Map result = ((MMFolder)server).getUserProperties();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Serializes the map with every entry.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the map.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 116.
            break;
        }

        // Case 117 calls getVersion with one String through the Metadata type and returns a
        // MetadataInterface.
        case 117:
        {
            // The String argument for the lookup.
            String arg0;
            // Reading must finish before the lookup.
            try
            {
                in = call.getInputStream();
                // The only argument.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the lookup.
                call.releaseInputStream();
            }
            // Runs after the input is released.
            MetadataInterface result = ((Metadata)server).getVersion(arg0);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the result, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the result.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 117.
            break;
        }

        // Case 118 calls getVersionState() directly on the Version and returns the VersionState,
        // sent through writeObject.
        case 118:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Declared on Version, so no cast is needed.
            VersionState result = server.getVersionState();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the state, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the state.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 118.
            break;
        }

        // Case 119 calls isAuthorized with one String through the Metadata type. The boolean
        // answer is written with writeBoolean as a single byte, so the caller must read it back as
        // a primitive.
        case 119:
        {
            // The String argument for the check.
            String arg0;
            // Reading must finish before the check.
            try
            {
                in = call.getInputStream();
                // The only argument.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the check.
                call.releaseInputStream();
            }
            // A primitive result; it cannot be null.
            boolean result = ((Metadata)server).isAuthorized(arg0);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // One byte for true or false.
                out.writeBoolean(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the answer.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 119.
            break;
        }

        // Case 120 calls isDefault() directly on the Version and returns a primitive boolean.
        case 120:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Declared on Version, so no cast is needed.
            boolean result = server.isDefault();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // One byte for the answer.
                out.writeBoolean(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the answer.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 120.
            break;
        }

        // Case 121 calls isFrozen() directly on the Version and returns a primitive boolean. Cases
        // 31 and 164 call freeze() and unfreeze() on the same object.
        case 121:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Declared on Version, so no cast is needed.
            boolean result = server.isFrozen();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // One byte for the answer.
                out.writeBoolean(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the answer.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 121.
            break;
        }

        // Case 122 calls isInProduction() directly on the Version and returns a primitive boolean.
        case 122:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Declared on Version, so no cast is needed.
            boolean result = server.isInProduction();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // One byte for the answer.
                out.writeBoolean(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the answer.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 122.
            break;
        }

        // Case 123 calls isLoggingEnabled with a primitive int followed by a String through the
        // Metadata type, and returns a boolean. The int must come first in the stream, as four raw
        // bytes.
        case 123:
        {
            // Primitive, so it cannot be null.
            int arg0;
            // Second argument.
            String arg1;
            // Both reads happen before the check.
            try
            {
                in = call.getInputStream();
                // Reads exactly four bytes; the caller must have used writeInt.
                arg0 = in.readInt();
                // The String follows the int directly.
                arg1 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures, including a stream shorter than four bytes.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required because the second read uses readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the check.
                call.releaseInputStream();
            }
            // A primitive result.
            boolean result = ((Metadata)server).isLoggingEnabled(arg0, arg1);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // One byte for the answer.
                out.writeBoolean(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the answer.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 123.
            break;
        }

        // Case 124 calls isRetired() directly on the Version and returns a primitive boolean.
        case 124:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Declared on Version, so no cast is needed.
            boolean result = server.isRetired();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // One byte for the answer.
                out.writeBoolean(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the answer.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 124.
            break;
        }

        // Case 125 calls logMessage with an int, two Strings and a Throwable, in that order,
        // through the Metadata type. The Throwable is deserialized together with its stack trace
        // and cause chain, so any exception class in that chain must be loadable here.
        case 125:
        {
            // Primitive first argument.
            int arg0;
            // Second argument.
            String arg1;
            // Third argument.
            String arg2;
            // Fourth argument; it may be null.
            Throwable arg3;
            // All four reads happen before anything is logged.
            try
            {
                in = call.getInputStream();
                // Four raw bytes, read first.
                arg0 = in.readInt();
                // First String.
                arg1 = (String)in.readObject();
                // Second String.
                arg2 = (String)in.readObject();
                // Any Throwable subclass is accepted by this cast.
                arg3 = (Throwable)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when the Throwable's class, or a class in its cause chain, is missing.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the message is logged.
                call.releaseInputStream();
            }
            ((Metadata)server).logMessage(arg0, arg1, arg2, arg3);
            // Reached only after logMessage returns normally.
            try
            {
                // Header only; the method is void.
                call.getResultStream(true);
                // Ends case 125.
                break;
            }
            catch(IOException ex)
            {
                // The message has already been handled when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 126 calls makeSubfolder with one String through the Folder type and returns the
        // resulting FolderInterface.
        case 126:
        {
            // The String argument for makeSubfolder.
            String arg0;
            // Reading must finish before the folder is made.
            try
            {
                in = call.getInputStream();
                // The only argument.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the folder is made.
                call.releaseInputStream();
            }
            // The subfolder is created before the reply, so a reply failure leaves it in place.
            FolderInterface result = ((Folder)server).makeSubfolder(arg0);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the folder, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // The folder already exists when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 126.
            break;
        }

        // Case 127 calls mapNameToFilesystem with an int and two Strings through the Folder type
        // and returns a String. The int is read first, as four raw bytes.
        case 127:
        {
            // Primitive first argument.
            int arg0;
            // Second argument.
            String arg1;
            // Third argument.
            String arg2;
            // All reads happen before the mapping.
            try
            {
                in = call.getInputStream();
                // Four bytes; the caller must have used writeInt.
                arg0 = in.readInt();
                // First String.
                arg1 = (String)in.readObject();
                // Second String.
                arg2 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the mapping.
                call.releaseInputStream();
            }
            // Runs after the input is released.
            String result = ((Folder)server).mapNameToFilesystem(arg0, arg1, arg2);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the String, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the value.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 127.
            break;
        }

        // Case 128 calls mapUrlToFilesystem with an int and two Strings through the Folder type
        // and returns a String. It has the same argument layout as case 127.
        case 128:
        {
            // Primitive first argument.
            int arg0;
            // Second argument.
            String arg1;
            // Third argument.
            String arg2;
            // All reads happen before the mapping.
            try
            {
                in = call.getInputStream();
                // Four bytes, read first.
                arg0 = in.readInt();
                // First String.
                arg1 = (String)in.readObject();
                // Second String.
                arg2 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the mapping.
                call.releaseInputStream();
            }
            // Runs after the input is released.
            String result = ((Folder)server).mapUrlToFilesystem(arg0, arg1, arg2);
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // Writes the String, or null.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the value.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 128.
            break;
        }

        // Case 129 calls moveTo with one destination FolderInterface through the Metadata type.
        // Unlike copyTo in case 22, it returns nothing.
        case 129:
        {
            // The destination folder.
            FolderInterface arg0;
            // Reading failures prevent the move.
            try
            {
                in = call.getInputStream();
                // A stub or a deserialized folder.
                arg0 = (FolderInterface)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when the folder's class is missing.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the move.
                call.releaseInputStream();
            }
            ((Metadata)server).moveTo(arg0);
            // Reached only after moveTo returns normally.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 129.
                break;
            }
            catch(IOException ex)
            {
                // The move has already happened when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 130 calls newServiceObject() through the Metadata type and returns a plain Object.
        // Whether it can be sent depends on its runtime class.
        case 130:
        {
            // No arguments to read.
            call.releaseInputStream();
            // The object is obtained after the input is released.
            Object result = ((Metadata)server).newServiceObject();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // An object that is neither serializable nor remote makes this throw, and the
                // error is reported as a MarshalException.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // Wraps failures while sending the object.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 130.
            break;
        }

        // Case 131 calls refresh() through the Metadata type, with no arguments and no result.
        case 131:
            // Releases the input immediately.
            call.releaseInputStream();
            ((Metadata)server).refresh();
            // Reached only after refresh() returns normally.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 131.
                break;
            }
            catch(IOException ex)
            {
                // The refresh has already run when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }

        // Case 132 calls removeAccessControl with one AccessControlEntryInterface through the
        // Metadata type; it is the reverse of case 1. The entry is deserialized on this side
        // before being passed on.
        case 132:
        {
            // The entry to remove.
            AccessControlEntryInterface arg0;
            // Reading failures prevent the removal.
            try
            {
                in = call.getInputStream();
                // Any loadable implementation passes this cast.
                arg0 = (AccessControlEntryInterface)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when the entry's class is missing.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the removal.
                call.releaseInputStream();
            }
            ((Metadata)server).removeAccessControl(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 132.
                break;
            }
            catch(IOException ex)
            {
                // The entry is already removed when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 133 calls removeAssociation with one MetadataInterface through the MMFolder type;
        // it is the reverse of case 2.
        case 133:
        {
            // The associated object passed to removeAssociation.
            MetadataInterface arg0;
            // Reading failures prevent the removal.
            try
            {
                in = call.getInputStream();
                // A stub or a copy; the cast checks only the interface.
                arg0 = (MetadataInterface)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when the object's class is missing.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the removal.
                call.releaseInputStream();
            }
            ((MMFolder)server).removeAssociation(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 133.
                break;
            }
            catch(IOException ex)
            {
                // The association is already removed when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 134 calls removeExtension with one String through the Metadata type. Case 7 adds an
        // extension with three Strings, but removal takes only one.
        case 134:
        {
            // The single String argument.
            String arg0;
            // Reading failures prevent the removal.
            try
            {
                in = call.getInputStream();
                // The only argument.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the removal.
                call.releaseInputStream();
            }
            ((Metadata)server).removeExtension(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 134.
                break;
            }
            catch(IOException ex)
            {
                // The extension is already removed when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 135 calls removeItem with one MetadataInterface through the Folder type. It is a
        // separate operation from deleteItem in case 26.
        case 135:
        {
            // The item passed to removeItem.
            MetadataInterface arg0;
            // Reading failures prevent the removal.
            try
            {
                in = call.getInputStream();
                // A stub or a copy; the cast checks only the interface.
                arg0 = (MetadataInterface)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when the item's class is missing.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the removal.
                call.releaseInputStream();
            }
            ((Folder)server).removeItem(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 135.
                break;
            }
            catch(IOException ex)
            {
                // The item is already removed when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 136 calls removeKeyword with one String through the Metadata type; it is the
        // reverse of case 10.
        case 136:
        {
            // The keyword argument.
            String arg0;
            // Reading failures prevent the removal.
            try
            {
                in = call.getInputStream();
                // The only argument.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the removal.
                call.releaseInputStream();
            }
            ((Metadata)server).removeKeyword(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 136.
                break;
            }
            catch(IOException ex)
            {
                // The keyword is already removed when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 137 calls removePermissions with two raw Lists through the Metadata type. It
        // mirrors case 13, with the same argument order.
        case 137:
        {
            // First List.
            List arg0;
            // Second List.
            List arg1;
            // Both lists are read before anything changes.
            try
            {
                in = call.getInputStream();
                // Deserializes the first list fully.
                arg0 = (List)in.readObject();
                // Deserializes the second list fully.
                arg1 = (List)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when an element's class is missing.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the removal.
                call.releaseInputStream();
            }
            ((Metadata)server).removePermissions(arg0, arg1);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 137.
                break;
            }
            catch(IOException ex)
            {
                // The permissions are already removed when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 138 calls removeSubfolder with one String through the Folder type. It is a separate
        // operation from deleteSubfolder in case 27, although both take a String.
        case 138:
        {
            // The String argument.
            String arg0;
            // Reading failures prevent the removal.
            try
            {
                in = call.getInputStream();
                // The only argument.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the removal.
                call.releaseInputStream();
            }
            ((Folder)server).removeSubfolder(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 138.
                break;
            }
            catch(IOException ex)
            {
                // The subfolder is already removed when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 139 calls removeUserAttribute with one String through the MMFolder type.
        case 139:
        {
            // The String argument.
            String arg0;
            // Reading failures prevent the removal.
            try
            {
                in = call.getInputStream();
                // The only argument.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the removal.
                call.releaseInputStream();
            }
            ((MMFolder)server).removeUserAttribute(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 139.
                break;
            }
            catch(IOException ex)
            {
                // The attribute is already removed when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 140 calls rollback() through the Metadata type, with no arguments and no result.
        case 140:
            // Releases the input immediately.
            call.releaseInputStream();
            ((Metadata)server).rollback();
            // Reached only after rollback() returns normally.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 140.
                break;
            }
            catch(IOException ex)
            {
                // The rollback has already run when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }

        // Case 141 calls setAttribute with two Strings through the Metadata type. The order of the
        // reads decides which value becomes the first argument.
        case 141:
        {
            // First String, read first.
            String arg0;
            // Second String, read second.
            String arg1;
            // Both reads happen before anything changes.
            try
            {
                in = call.getInputStream();
                // First object in the stream.
                arg0 = (String)in.readObject();
                // Second object in the stream.
                arg1 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the attribute is set.
                call.releaseInputStream();
            }
            ((Metadata)server).setAttribute(arg0, arg1);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 141.
                break;
            }
            catch(IOException ex)
            {
                // The attribute is already set when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 142 calls setAttributes with one raw Map through the Metadata type; it is the
        // setter counterpart of case 36.
        case 142:
        {
            // Raw Map; entry types are unchecked here.
            Map arg0;
            // Reading failures leave the attributes unchanged.
            try
            {
                in = call.getInputStream();
                // Deserializes the map with every entry.
                arg0 = (Map)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when an entry's class is missing.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the attributes are set.
                call.releaseInputStream();
            }
            ((Metadata)server).setAttributes(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 142.
                break;
            }
            catch(IOException ex)
            {
                // The attributes are already set when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 143 calls setChampionModel with one AnalyticalModelInterface directly on the
        // Version; it is the setter counterpart of case 39.
        case 143:
        {
            // The model argument.
            AnalyticalModelInterface arg0;
            // Reading failures leave the current model in place.
            try
            {
                in = call.getInputStream();
                // A stub or a copy, checked only against the interface.
                arg0 = (AnalyticalModelInterface)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when the model's class is missing.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the model is set.
                call.releaseInputStream();
            }
            // Declared on Version, so no cast is needed.
            server.setChampionModel(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 143.
                break;
            }
            catch(IOException ex)
            {
                // The model is already set when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 144 calls setDescription with one String through the Metadata type; it is the
        // setter counterpart of case 49.
        case 144:
        {
            // The new description.
            String arg0;
            // Reading failures leave the description unchanged.
            try
            {
                in = call.getInputStream();
                // The only argument; it may be null.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the description is set.
                call.releaseInputStream();
            }
            ((Metadata)server).setDescription(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 144.
                break;
            }
            catch(IOException ex)
            {
                // The description is already set when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 145 calls setFolderType with one String through the Folder type; it is the setter
        // counterpart of case 54.
        case 145:
        {
            // The new folder type.
            String arg0;
            // Reading failures leave the type unchanged.
            try
            {
                in = call.getInputStream();
                // The only argument.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the type is set.
                call.releaseInputStream();
            }
            ((Folder)server).setFolderType(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 145.
                break;
            }
            catch(IOException ex)
            {
                // The type is already set when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 146 calls setGUID with one String through the Metadata type; it is the setter
        // counterpart of case 56.
        case 146:
        {
            // The new value.
            String arg0;
            // Reading failures leave the value unchanged.
            try
            {
                in = call.getInputStream();
                // The only argument.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the value is set.
                call.releaseInputStream();
            }
            ((Metadata)server).setGUID(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 146.
                break;
            }
            catch(IOException ex)
            {
                // The value is already set when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 147 calls setGeneralProperties with one raw Map through the MMFolder type; it is
        // the setter counterpart of case 57.
        case 147:
        {
            // Raw Map; entry types are unchecked here.
            Map arg0;
            // Reading failures leave the properties unchanged.
            try
            {
                in = call.getInputStream();
                // Deserializes the map with every entry.
                arg0 = (Map)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when an entry's class is missing.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the properties are set.
                call.releaseInputStream();
            }
            ((MMFolder)server).setGeneralProperties(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 147.
                break;
            }
            catch(IOException ex)
            {
                // The properties are already set when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 148 calls setKeywords with one raw List through the Metadata type; it is the setter
        // counterpart of case 67.
        case 148:
        {
            // Raw List; element types are unchecked here.
            List arg0;
            // Reading failures leave the keywords unchanged.
            try
            {
                in = call.getInputStream();
                // Deserializes the list with every element.
                arg0 = (List)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when an element's class is missing.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the keywords are set.
                call.releaseInputStream();
            }
            ((Metadata)server).setKeywords(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 148.
                break;
            }
            catch(IOException ex)
            {
                // The keywords are already set when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 149 calls setMMAttribute with two Strings through the MMFolder type; it is the
        // setter counterpart of case 69.
        case 149:
        {
            // First String, read first.
            String arg0;
            // Second String, read second.
            String arg1;
            // Both reads happen before anything changes.
            try
            {
                in = call.getInputStream();
                // First object in the stream.
                arg0 = (String)in.readObject();
                // Second object in the stream.
                arg1 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the attribute is set.
                call.releaseInputStream();
            }
            ((MMFolder)server).setMMAttribute(arg0, arg1);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 149.
                break;
            }
            catch(IOException ex)
            {
                // The attribute is already set when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 150 calls setMMAttributes with one raw Map through the MMFolder type; it is the
        // setter counterpart of case 70.
        case 150:
        {
            // Raw Map; entry types are unchecked here.
            Map arg0;
            // Reading failures leave the attributes unchanged.
            try
            {
                in = call.getInputStream();
                // Deserializes the map with every entry.
                arg0 = (Map)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when an entry's class is missing.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the attributes are set.
                call.releaseInputStream();
            }
            ((MMFolder)server).setMMAttributes(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 150.
                break;
            }
            catch(IOException ex)
            {
                // The attributes are already set when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 151 calls setMMUserAttributes with one raw Map through the MMFolder type; it is the
        // setter counterpart of case 73.
        case 151:
        {
            // Raw Map; entry types are unchecked here.
            Map arg0;
            // Reading failures leave the attributes unchanged.
            try
            {
                in = call.getInputStream();
                // Deserializes the map with every entry.
                arg0 = (Map)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when an entry's class is missing.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the attributes are set.
                call.releaseInputStream();
            }
            ((MMFolder)server).setMMUserAttributes(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 151.
                break;
            }
            catch(IOException ex)
            {
                // The attributes are already set when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 152 calls setName with one String through the Folder type, while the getter in case
        // 77 goes through Metadata.
        case 152:
        {
            // The new name.
            String arg0;
            // Reading failures leave the name unchanged.
            try
            {
                in = call.getInputStream();
                // The only argument; it may be null.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the name is set.
                call.releaseInputStream();
            }
            ((Folder)server).setName(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 152.
                break;
            }
            catch(IOException ex)
            {
                // The name is already set when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 153 calls setOwner with one String through the MMFolder type; it is the setter
        // counterpart of case 80.
        case 153:
        {
            // The new owner value.
            String arg0;
            // Reading failures leave the owner unchanged.
            try
            {
                in = call.getInputStream();
                // The only argument.
                arg0 = (String)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the owner is set.
                call.releaseInputStream();
            }
            ((MMFolder)server).setOwner(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 153.
                break;
            }
            catch(IOException ex)
            {
                // The owner is already set when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 154 calls setPermission with an IdentityInterface and a PermissionInterface through
        // the Metadata type. It uses the same argument order as the lookup in case 89.
        case 154:
        {
            // First argument, read first.
            IdentityInterface arg0;
            // Second argument, read second.
            PermissionInterface arg1;
            // Both reads happen before anything changes.
            try
            {
                in = call.getInputStream();
                // The identity is deserialized first.
                arg0 = (IdentityInterface)in.readObject();
                // The permission follows.
                arg1 = (PermissionInterface)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when either class is missing.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the permission is set.
                call.releaseInputStream();
            }
            ((Metadata)server).setPermission(arg0, arg1);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 154.
                break;
            }
            catch(IOException ex)
            {
                // The permission is already set when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 155 calls setProperties with one raw Map directly on the Version; it is the setter
        // counterpart of case 94.
        case 155:
        {
            // Raw Map; entry types are unchecked here.
            Map arg0;
            // Reading failures leave the properties unchanged.
            try
            {
                in = call.getInputStream();
                // Deserializes the map with every entry.
                arg0 = (Map)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when an entry's class is missing.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the properties are set.
                call.releaseInputStream();
            }
            // Declared on Version, so no cast is needed.
            server.setProperties(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 155.
                break;
            }
            catch(IOException ex)
            {
                // The properties are already set when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 156 calls setRemarksList with one raw List through the Metadata type; it is the
        // setter counterpart of case 96.
        case 156:
        {
            // Raw List; element types are unchecked here.
            List arg0;
            // Reading failures leave the remarks unchanged.
            try
            {
                in = call.getInputStream();
                // Deserializes the list with every element.
                arg0 = (List)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when an element's class is missing.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the remarks are set.
                call.releaseInputStream();
            }
            ((Metadata)server).setRemarksList(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 156.
                break;
            }
            catch(IOException ex)
            {
                // The remarks are already set when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 157 calls setRepository with one RepositoryInterface through the Folder type, while
        // the getter in case 101 goes through Metadata.
        case 157:
        {
            // The repository argument.
            RepositoryInterface arg0;
            // Reading failures leave the repository unchanged.
            try
            {
                in = call.getInputStream();
                // A stub or a copy, checked only against the interface.
                arg0 = (RepositoryInterface)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when the repository's class is missing.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the repository is set.
                call.releaseInputStream();
            }
            ((Folder)server).setRepository(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 157.
                break;
            }
            catch(IOException ex)
            {
                // The repository is already set when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 158 calls setTrainingDataDate with one Date directly on the Version; it is the
        // setter counterpart of case 114. The Date is rebuilt from the stream, so later changes to
        // the caller's own Date are not seen here.
        case 158:
        {
            // The new date; it may be null.
            Date arg0;
            // Reading failures leave the date unchanged.
            try
            {
                in = call.getInputStream();
                // A non-Date object fails this cast outside the catches.
                arg0 = (Date)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Required by readObject.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the date is set.
                call.releaseInputStream();
            }
            // Declared on Version, so no cast is needed.
            server.setTrainingDataDate(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 158.
                break;
            }
            catch(IOException ex)
            {
                // The date is already set when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 159 calls setUserProperties with one raw Map through the MMFolder type; it is the
        // setter counterpart of case 116.
        case 159:
        {
            // Raw Map; entry types are unchecked here.
            Map arg0;
            // Reading failures leave the properties unchanged.
            try
            {
                in = call.getInputStream();
                // Deserializes the map with every entry.
                arg0 = (Map)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when an entry's class is missing.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the properties are set.
                call.releaseInputStream();
            }
            ((MMFolder)server).setUserProperties(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 159.
                break;
            }
            catch(IOException ex)
            {
                // The properties are already set when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 160 calls setVersionState with one VersionState directly on the Version; it is the
        // setter counterpart of case 118.
        case 160:
        {
            // The new state; it may be null.
            VersionState arg0;
            // Reading failures leave the state unchanged.
            try
            {
                in = call.getInputStream();
                // Uses the VersionState type imported at the top of the file.
                arg0 = (VersionState)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when the state's class cannot be loaded.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the state is set.
                call.releaseInputStream();
            }
            // Declared on Version, so no cast is needed.
            server.setVersionState(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 160.
                break;
            }
            catch(IOException ex)
            {
                // The state is already set when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 161 calls startTransaction() through the Metadata type and returns the
        // MetadataInterface it produces.
        case 161:
        {
            // No arguments to read.
            call.releaseInputStream();
            // Runs after the input is released.
            MetadataInterface result = ((Metadata)server).startTransaction();
            // Covers both reply steps.
            try
            {
                // Success header first.
                ObjectOutput out = call.getResultStream(true);
                // A remote result is sent as its stub; any other result must be serializable.
                out.writeObject(result);
            }
            catch(IOException ex)
            {
                // The transaction has already started when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
            // Ends case 161.
            break;
        }

        // Case 162 calls transactionEvent with one MetadataInterface through the Metadata type.
        case 162:
        {
            // The object passed to transactionEvent.
            MetadataInterface arg0;
            // Reading failures prevent the call.
            try
            {
                in = call.getInputStream();
                // A stub or a copy, checked only against the interface.
                arg0 = (MetadataInterface)in.readObject();
            }
            catch(IOException ex)
            {
                // Wraps stream failures.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when the object's class is missing.
                throw new UnmarshalException("error unmarshalling arguments", ex);
            }
            finally
            {
                // Released before the event is handled.
                call.releaseInputStream();
            }
            ((Metadata)server).transactionEvent(arg0);
            // Reached only after a normal return.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 162.
                break;
            }
            catch(IOException ex)
            {
                // The event has already been handled when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
        }

        // Case 163 calls uncheckout() through the Metadata type, with no arguments and no result.
        case 163:
            // Releases the input immediately.
            call.releaseInputStream();
            ((Metadata)server).uncheckout();
            // Reached only after uncheckout() returns normally.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 163.
                break;
            }
            catch(IOException ex)
            {
                // The uncheckout has already taken effect when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }

        // Case 164 calls unfreeze() directly on the Version, the counterpart of freeze() in case
        // 31.
        case 164:
            // Releases the input immediately.
            call.releaseInputStream();
            // Declared on Version, so no cast is needed.
            server.unfreeze();
            // Reached only after unfreeze() returns normally.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 164.
                break;
            }
            catch(IOException ex)
            {
                // The unfreeze has already taken effect when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }

        // Case 165 calls update() through the Metadata type, with no arguments and no result.
        case 165:
            // Releases the input immediately.
            call.releaseInputStream();
            ((Metadata)server).update();
            // Reached only after update() returns normally.
            try
            {
                // Header only.
                call.getResultStream(true);
                // Ends case 165.
                break;
            }
            catch(IOException ex)
            {
                // The update has already been applied when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }

        // Case 166, the highest number that the hash chain can produce, calls version() through
        // the Metadata type with no arguments and no result. Its break follows the try, as in the
        // first cases.
        case 166:
            // Releases the input immediately.
            call.releaseInputStream();
            ((Metadata)server).version();
            // Reached only after version() returns normally.
            try
            {
                // Header only.
                call.getResultStream(true);
            }
            catch(IOException ex)
            {
                // The operation has already run when this wrap happens.
                throw new MarshalException("error marshalling return", ex);
            }
            // Leaves the switch. After any case, dispatch returns with the reply header, and any
            // value, already written.
            break;
        }
    }
}
