/*
 * Takes remote calls for a UserDefined server object and turns each one into a local method call.
 * dispatch first settles which method is meant. A negative opnum is replaced by the index whose
 * per-method hash matches, while a non-negative opnum is accepted only together with the
 * class-wide interfaceHash. The index picks a case that reads the arguments from the call's input
 * stream in declared order, releases that stream, casts the server object to the Metadata,
 * MMFolder or Folder view and invokes the method. The case then opens the result stream as a
 * normal return and writes any return value, and the operations table lists the signatures under
 * the same indices.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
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
 * Has no instance fields, so the two static constants are the only state any dispatch call can
 * share with another. Nothing in this class writes to the operations array, and the array
 * reference is never handed out directly.
 */
public final class UserDefined_Skel
    implements Skeleton
{
    /**
     * Entry i describes the method that case i of dispatch invokes, so entries 0 to 136 must stay
     * in step with both the switch and the hash chain; inserting an entry in the middle shifts
     * every later index. For example, entry 22 is the copyTo signature, and case 22 reads a
     * FolderInterface and a String and then calls copyTo. Parameter types are written fully
     * qualified, with java.lang.String and java.util.Map spelled out, and overloads such as the
     * two getMMPath signatures get separate entries.
     */
    private static final Operation[] operations = {
	new Operation("void add()"),
	new Operation("void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"),
	new Operation("void addAssociation(com.ralnoro.services.information.metadata.MetadataInterface)"),
	new Operation("void addAttribute(java.lang.String, java.lang.String)"),
	new Operation("void addAttributes(java.util.Map)"),
	new Operation("com.ralnoro.services.information.metadata.ContentInterface addBinaryAttachment(com.ralnoro.io.InputStreamAdapter, java.lang.String, java.util.Map)"),
	new Operation("com.ralnoro.services.information.metadata.ContentInterface addBinaryFile(com.ralnoro.io.InputStreamAdapter, java.lang.String, boolean)"),
	new Operation("void addExtension(java.lang.String, java.lang.String, java.lang.String)"),
	new Operation("void addHistory(java.lang.String, java.lang.String)"),
	new Operation("void addItem(com.ralnoro.services.information.metadata.MetadataInterface)"),
	new Operation("void addKeyword(java.lang.String)"),
	new Operation("com.ralnoro.services.information.metadata.MetadataInterface addNewItem(java.lang.String, java.lang.String)"),
	new Operation("void addNote(java.lang.String)"),
	new Operation("void addPermissions(java.util.List, java.util.List)"),
	new Operation("void addRemark(com.ralnoro.services.information.metadata.RemarksInterface)"),
	new Operation("void addSubfolder(com.ralnoro.services.information.metadata.FolderInterface)"),
	new Operation("com.ralnoro.services.information.metadata.ContentInterface addTextAttachment(com.ralnoro.io.ReaderAdapter, java.lang.String, java.util.Map)"),
	new Operation("com.ralnoro.services.information.metadata.ContentInterface addTextFile(com.ralnoro.io.ReaderAdapter, java.lang.String, boolean)"),
	new Operation("void addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface)"),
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
	new Operation("java.util.Date getCreateDate()"),
	new Operation("java.lang.String getDescription()"),
	new Operation("java.lang.String getEntityKey()"),
	new Operation("java.lang.String getEntityURL()"),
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
	new Operation("java.util.List getRemarksList()"),
	new Operation("java.lang.String getReposId()"),
	new Operation("java.lang.String getReposKey()"),
	new Operation("com.ralnoro.services.information.RepositoryInterface getRepository()"),
	new Operation("java.lang.Object getRepositoryEntity()"),
	new Operation("com.ralnoro.services.information.metadata.FolderInterface getSubfolder(java.lang.String)"),
	new Operation("java.util.List getSubfolders()"),
	new Operation("java.util.List getSubfolders(boolean)"),
	new Operation("java.io.Reader getTextAttachment(java.lang.String)"),
	new Operation("java.io.Reader getTextFile(java.lang.String)"),
	new Operation("int getTrackingId()"),
	new Operation("java.lang.String getType()"),
	new Operation("java.util.Map getUserProperties()"),
	new Operation("com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String)"),
	new Operation("boolean isAuthorized(java.lang.String)"),
	new Operation("boolean isLoggingEnabled(int, java.lang.String)"),
	new Operation("void logMessage(int, java.lang.String, java.lang.String, java.lang.Throwable)"),
	new Operation("com.ralnoro.services.information.metadata.FolderInterface makeSubfolder(java.lang.String)"),
	new Operation("java.lang.String mapNameToFilesystem(int, java.lang.String, java.lang.String)"),
	new Operation("java.lang.String mapUrlToFilesystem(int, java.lang.String, java.lang.String)"),
	new Operation("void moveTo(com.ralnoro.services.information.metadata.FolderInterface)"),
	new Operation("java.lang.Object newServiceObject()"),
	new Operation("void refresh()"),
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
	new Operation("void setDescription(java.lang.String)"),
	new Operation("void setFolderType(java.lang.String)"),
	new Operation("void setGUID(java.lang.String)"),
	new Operation("void setGeneralProperties(java.util.Map)"),
	new Operation("void setKeywords(java.util.List)"),
	new Operation("void setMMAttribute(java.lang.String, java.lang.String)"),
	new Operation("void setMMAttributes(java.util.Map)"),
	new Operation("void setMMUserAttributes(java.util.Map)"),
	new Operation("void setName(java.lang.String)"),
	new Operation("void setOwner(java.lang.String)"),
	new Operation("void setPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"),
	new Operation("void setProperties(java.util.Map)"),
	new Operation("void setRemarksList(java.util.List)"),
	new Operation("void setRepository(com.ralnoro.services.information.RepositoryInterface)"),
	new Operation("void setUserProperties(java.util.Map)"),
	new Operation("com.ralnoro.services.information.metadata.MetadataInterface startTransaction()"),
	new Operation("void transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface)"),
	new Operation("void uncheckout()"),
	new Operation("void update()"),
	new Operation("void version()")
    };
    
    /**
     * The single value a caller must send alongside a non-negative opnum; any other value makes
     * dispatch throw SkeletonMismatchException before any argument is read. It plays no part when
     * opnum is negative, because the per-method hashes in the chain are used for that path
     * instead.
     */
    private static final long interfaceHash = -147549099606066123L;
    
    /**
     * Runs one remote call from start to finish: resolve the operation number, check the hash,
     * decode the arguments, invoke the method and encode the reply. Exceptions thrown by the
     * invoked method are not caught here and leave dispatch unchanged, after the input stream has
     * already been released and before any success result stream is opened. Failures while reading
     * arguments surface as UnmarshalException, and failures while writing the reply surface as
     * MarshalException, each wrapping the original IOException or ClassNotFoundException.
     */
    public void dispatch(Remote remote, RemoteCall call, int opnum, long hash)
  	    throws Exception
    {
    	// A negative operation number means the method is identified by its hash
    	if (opnum < 0)
    	{
    	    // Maps each known method hash to its index in operations; the chain is tested top to
    	    // bottom and stops at the first match. For example, a call arriving with a negative
    	    // opnum and hash 7442693827464960371L gets opnum 0 and runs add(). A hash that matches
    	    // none of the 137 branches throws UnmarshalException at the end of the chain, before
    	    // the input stream is touched. A new method therefore needs a branch here, an
    	    // Operation entry and a case, all with the same index.
    	    if (hash == 7442693827464960371L)
    	    	opnum = 0;
        else if (hash == -1959013048160515739L)
    	    	opnum = 1;
        else if (hash == 2885151860097553276L)
    	    	opnum = 2;
        else if (hash == 761079132610767109L)
    	    	opnum = 3;
        else if (hash == 7593328259419364732L)
    	    	opnum = 4;
        else if (hash == 4106001021889715555L)
    	    	opnum = 5;
        else if (hash == -2106243489415381816L)
    	    	opnum = 6;
        else if (hash == -8576251689251054743L)
    	    	opnum = 7;
        else if (hash == 1291587196713431389L)
    	    	opnum = 8;
        else if (hash == 1318004444555907147L)
    	    	opnum = 9;
        else if (hash == 4441610229541387665L)
    	    	opnum = 10;
        else if (hash == -4082275052932016335L)
    	    	opnum = 11;
        else if (hash == 7712534430750563219L)
    	    	opnum = 12;
        else if (hash == 4266949707165814556L)
    	    	opnum = 13;
        else if (hash == 1300461909816599354L)
    	    	opnum = 14;
        else if (hash == -2299804324852573816L)
    	    	opnum = 15;
        else if (hash == 7153395595760515994L)
    	    	opnum = 16;
        else if (hash == 6254390870076034583L)
    	    	opnum = 17;
        else if (hash == -6511777332369908940L)
    	    	opnum = 18;
        else if (hash == -8833240841754761330L)
    	    	opnum = 19;
        else if (hash == 6153307880765361497L)
    	    	opnum = 20;
        else if (hash == 8461082169793485964L)
    	    	opnum = 21;
        else if (hash == -8693026299199155888L)
    	    	opnum = 22;
        else if (hash == 5524676105212060426L)
    	    	opnum = 23;
        else if (hash == -7430859456983296692L)
    	    	opnum = 24;
        else if (hash == 5911159917882062437L)
    	    	opnum = 25;
        else if (hash == -237655255180519283L)
    	    	opnum = 26;
        else if (hash == 6688590737044009946L)
    	    	opnum = 27;
        else if (hash == 7437220525979490569L)
    	    	opnum = 28;
        else if (hash == -5669489369252394491L)
    	    	opnum = 29;
        else if (hash == 365826195154797513L)
    	    	opnum = 30;
        else if (hash == 2025869076689622458L)
    	    	opnum = 31;
        else if (hash == -8148529290345755162L)
    	    	opnum = 32;
        else if (hash == -1960948503673154861L)
    	    	opnum = 33;
        else if (hash == 2963675235010960570L)
    	    	opnum = 34;
        else if (hash == 763275660637133954L)
    	    	opnum = 35;
        else if (hash == -4434508598421637295L)
    	    	opnum = 36;
        else if (hash == 827945639094940671L)
    	    	opnum = 37;
        else if (hash == -2334929987352635315L)
    	    	opnum = 38;
        else if (hash == 2866950258644469729L)
    	    	opnum = 39;
        else if (hash == -7352497924146843144L)
    	    	opnum = 40;
        else if (hash == 8951706297049082161L)
    	    	opnum = 41;
        else if (hash == 6422245352532609268L)
    	    	opnum = 42;
        else if (hash == -4451258846044427579L)
    	    	opnum = 43;
        else if (hash == -7922427105319074282L)
    	    	opnum = 44;
        else if (hash == -6484744825045916060L)
    	    	opnum = 45;
        else if (hash == 82485119353721794L)
    	    	opnum = 46;
        else if (hash == 3260985488095191836L)
    	    	opnum = 47;
        else if (hash == -7399677858684942998L)
    	    	opnum = 48;
        else if (hash == -4171200044995156183L)
    	    	opnum = 49;
        else if (hash == 6644789292711526358L)
    	    	opnum = 50;
        else if (hash == 3284329200960785564L)
    	    	opnum = 51;
        else if (hash == 4163538316302492373L)
    	    	opnum = 52;
        else if (hash == 1826641818706392452L)
    	    	opnum = 53;
        else if (hash == -3051022734743352874L)
    	    	opnum = 54;
        else if (hash == -5479756850677035350L)
    	    	opnum = 55;
        else if (hash == -8715157264329806954L)
    	    	opnum = 56;
        else if (hash == 6864106479745156699L)
    	    	opnum = 57;
        else if (hash == -232382517811083357L)
    	    	opnum = 58;
        else if (hash == 8535787158898804190L)
    	    	opnum = 59;
        else if (hash == 8995795646770976036L)
    	    	opnum = 60;
        else if (hash == 7160793460500681065L)
    	    	opnum = 61;
        else if (hash == 2975879766245060420L)
    	    	opnum = 62;
        else if (hash == 7167995970191445370L)
    	    	opnum = 63;
        else if (hash == -6340275859991883193L)
    	    	opnum = 64;
        else if (hash == 6317137956467216454L)
    	    	opnum = 65;
        else if (hash == 5211786214878768372L)
    	    	opnum = 66;
        else if (hash == -2232222822509168669L)
    	    	opnum = 67;
        else if (hash == 6336215406482676905L)
    	    	opnum = 68;
        else if (hash == -2900055588143422843L)
    	    	opnum = 69;
        else if (hash == 7561765735949755548L)
    	    	opnum = 70;
        else if (hash == -571488120429575443L)
    	    	opnum = 71;
        else if (hash == -5251162632552855607L)
    	    	opnum = 72;
        else if (hash == -7796083542636641799L)
    	    	opnum = 73;
        else if (hash == -5852690016123371910L)
    	    	opnum = 74;
        else if (hash == 1313704443948581275L)
    	    	opnum = 75;
        else if (hash == 4691299650759510396L)
    	    	opnum = 76;
        else if (hash == -3552837499407280324L)
    	    	opnum = 77;
        else if (hash == -1111078348527248939L)
    	    	opnum = 78;
        else if (hash == 2644692351012011472L)
    	    	opnum = 79;
        else if (hash == 7204703858847556635L)
    	    	opnum = 80;
        else if (hash == -1106738996309419255L)
    	    	opnum = 81;
        else if (hash == -362215203901184215L)
    	    	opnum = 82;
        else if (hash == -2226885436011130726L)
    	    	opnum = 83;
        else if (hash == -6821354962582609225L)
    	    	opnum = 84;
        else if (hash == -129831054376263649L)
    	    	opnum = 85;
        else if (hash == -111660984176700213L)
    	    	opnum = 86;
        else if (hash == 7600504658432399519L)
    	    	opnum = 87;
        else if (hash == 311806701885225692L)
    	    	opnum = 88;
        else if (hash == -137746283044323391L)
    	    	opnum = 89;
        else if (hash == -4451292950316998623L)
    	    	opnum = 90;
        else if (hash == 7208091939597851572L)
    	    	opnum = 91;
        else if (hash == 7376027017139659472L)
    	    	opnum = 92;
        else if (hash == -525969323502907592L)
    	    	opnum = 93;
        else if (hash == 6339767745089472097L)
    	    	opnum = 94;
        else if (hash == -3820836364472106488L)
    	    	opnum = 95;
        else if (hash == -7387317183264214761L)
    	    	opnum = 96;
        else if (hash == -7458754144697034750L)
    	    	opnum = 97;
        else if (hash == 2969419144513885340L)
    	    	opnum = 98;
        else if (hash == 906756488655417102L)
    	    	opnum = 99;
        else if (hash == -1592719522784438389L)
    	    	opnum = 100;
        else if (hash == -2603739859729675193L)
    	    	opnum = 101;
        else if (hash == 6144668774629123352L)
    	    	opnum = 102;
        else if (hash == 7580459055171175779L)
    	    	opnum = 103;
        else if (hash == -1437652691020425890L)
    	    	opnum = 104;
        else if (hash == -1839555486148286050L)
    	    	opnum = 105;
        else if (hash == -1862049023385373997L)
    	    	opnum = 106;
        else if (hash == -8758338492709473604L)
    	    	opnum = 107;
        else if (hash == -2243322018182452874L)
    	    	opnum = 108;
        else if (hash == 6453807741325920756L)
    	    	opnum = 109;
        else if (hash == -2945422562335956220L)
    	    	opnum = 110;
        else if (hash == -1430451686368349931L)
    	    	opnum = 111;
        else if (hash == -740700155480035133L)
    	    	opnum = 112;
        else if (hash == 8882137528149707820L)
    	    	opnum = 113;
        else if (hash == -2202008398766919932L)
    	    	opnum = 114;
        else if (hash == -2458388572954640062L)
    	    	opnum = 115;
        else if (hash == 8200640145628384533L)
    	    	opnum = 116;
        else if (hash == 1187524813690193809L)
    	    	opnum = 117;
        else if (hash == -7787676360753664499L)
    	    	opnum = 118;
        else if (hash == -8022097097633271269L)
    	    	opnum = 119;
        else if (hash == -2076829255794239846L)
    	    	opnum = 120;
        else if (hash == -1309350114524522354L)
    	    	opnum = 121;
        else if (hash == 1997335002187127042L)
    	    	opnum = 122;
        else if (hash == -3453512166758049412L)
    	    	opnum = 123;
        else if (hash == -6103154828678073158L)
    	    	opnum = 124;
        else if (hash == 1344297395548290975L)
    	    	opnum = 125;
        else if (hash == -5252102759142200383L)
    	    	opnum = 126;
        else if (hash == 3407969378909405818L)
    	    	opnum = 127;
        else if (hash == -4406590306618415332L)
    	    	opnum = 128;
        else if (hash == 3751382643998809091L)
    	    	opnum = 129;
        else if (hash == -590793409437549854L)
    	    	opnum = 130;
        else if (hash == -2239297007928827940L)
    	    	opnum = 131;
        else if (hash == -689457942801763159L)
    	    	opnum = 132;
        else if (hash == 8887735454357848532L)
    	    	opnum = 133;
        else if (hash == -5716341387863267811L)
    	    	opnum = 134;
        else if (hash == 1280084423979775606L)
    	    	opnum = 135;
        else if (hash == 8832550225779068552L)
    	    	opnum = 136;
    	    else
    	    	throw new UnmarshalException("invalid method hash");
        }
        else
        {
    	    // Reached only with a non-negative opnum, which is then used directly as the case
    	    // number. It is accepted only if the caller's interface hash matches, so a caller
    	    // built against a different method list is refused rather than sent to the wrong case.
    	    // An opnum above 136 that passes this check still ends in the default branch.
    	    if (hash != interfaceHash)
        		throw new SkeletonMismatchException("interface hash mismatch");
    	}

    	// The remote object must be a UserDefined, or this cast throws ClassCastException before
    	// any case runs. Most cases cast again to Metadata, MMFolder or Folder for the method they
    	// need, so the object must be an instance of that type as well.
    	UserDefined server = (UserDefined)remote;
    	// Each numbered case follows the same order: read the arguments, release the input stream,
    	// invoke the method, then call getResultStream(true) and write the return value if there
    	// is one. Because the stream is released before the invocation, it is no longer held while
    	// the server method runs, and decoding errors are reported before the method has had any
    	// effect.
    	switch (opnum)
    	{
    	// add() takes no arguments, so nothing is read; the input stream is released straight away
    	// and the call goes to the Metadata view.
    	case 0: 
    	{
    	    // Not inside a try, so an IOException from releasing the stream leaves dispatch as a
    	    // plain IOException and add() is never called.
    	    call.releaseInputStream();
    	    ((Metadata)server).add();
    	    try
    	    {
    		// Passing true marks the outcome as a normal return. For a void method this header is
    		// the whole reply, so the stream is opened and nothing is written to it.
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		// Only an IOException from opening the result stream lands here. By then add() has
    		// already completed, so its effects on the server object stay in place even though the
    		// client receives this error.
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// addAccessControl takes one AccessControlEntryInterface. If the client sent null,
    	// readObject returns null, the cast of null succeeds, and null is passed on unchanged.
    	case 1:
    	{
    	    AccessControlEntryInterface accessControl;
    	    try {
    		ObjectInput input = call.getInputStream();
    		// If the decoded object is not an AccessControlEntryInterface, the cast throws
    		// ClassCastException. Neither catch clause handles it, so it leaves dispatch
    		// unwrapped, but the finally block still releases the stream.
    		accessControl = (AccessControlEntryInterface)input.readObject();
    	    } catch (IOException e) {
    		// Wraps stream-level read failures, such as a truncated request, so the caller sees an
    		// UnmarshalException that carries the cause.
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		// Thrown when the argument's class cannot be loaded on this side; it is reported in
    		// the same way as a read failure.
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		// Runs after a successful read and after every failed one, so the stream is released
    		// whichever way the read ends and before addAccessControl is reached.
    		call.releaseInputStream();
    	    }
    	    ((Metadata)server).addAccessControl(accessControl);
    	    try {
    		// Opened only after addAccessControl returns normally; if that method throws, control
    		// leaves dispatch before this point and no success header is written.
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// addAssociation reads one MetadataInterface and, unlike case 1, sends it through the
    	// MMFolder view rather than Metadata, so the server object must be an MMFolder for this
    	// call.
    	case 2:
    	{
    	    MetadataInterface metadata;
    	    try {
    		ObjectInput input = call.getInputStream();
    		metadata = (MetadataInterface)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((MMFolder)server).addAssociation(metadata);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// addAttribute reads name first and value second, and only the order on the stream decides
    	// which is which. A client sending "owner" then "x" gets name "owner" and value "x";
    	// writing them the other way round would swap them without any error.
    	case 3:
    	{
    	    String name;
    	    String value;
    	    try {
    		ObjectInput input = call.getInputStream();
    		name = (String)input.readObject();
    		value = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Metadata)server).addAttribute(name, value);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// addAttributes takes a whole Map in one readObject. Its keys and values are deserialized
    	// with it, so a ClassNotFoundException for any entry's class fails the entire call before
    	// addAttributes runs.
    	case 4:
    	{
    	    Map map;
    	    try {
    		ObjectInput input = call.getInputStream();
    		map = (Map)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Metadata)server).addAttributes(map);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// addBinaryAttachment reads three objects in this order: the InputStreamAdapter that
    	// carries the content, a String name and a Map. The ContentInterface returned by the
    	// MMFolder view is the reply.
    	case 5:
    	{
    	    InputStreamAdapter adapter;
    	    String name;
    	    Map map;
    	    try {
    		ObjectInput input = call.getInputStream();
    		adapter = (InputStreamAdapter)input.readObject();
    		name = (String)input.readObject();
    		map = (Map)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    // Reached only after all three arguments have decoded; if any read fails, no
    	    // attachment is added and an UnmarshalException goes back instead.
    	    ContentInterface content = ((MMFolder)server).addBinaryAttachment(adapter, name, map);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		// The returned ContentInterface is serialized as the reply, and a null result is
    		// written as null. An IOException while serializing it becomes a MarshalException even
    		// though the attachment has already been added on the server.
    		output.writeObject(content);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// addBinaryFile mixes two kinds of read: the adapter and the name with readObject, then
    	// the flag with readBoolean, matching the boolean parameter in signature 6.
    	case 6:
    	{
    	    InputStreamAdapter adapter;
    	    String name;
    	    boolean flag;
    	    try {
    		ObjectInput input = call.getInputStream();
    		adapter = (InputStreamAdapter)input.readObject();
    		name = (String)input.readObject();
    		// Read as a primitive rather than an object, so the client must write it as a
    		// primitive boolean after the two objects for this read to line up.
    		flag = input.readBoolean();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    // Goes through MMFolder, as do the other three upload cases 5, 16 and 17.
    	    ContentInterface content = ((MMFolder)server).addBinaryFile(adapter, name, flag);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(content);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// addExtension takes three Strings, read as first, second and third. Only their position
    	// matters here, and they are handed to the Metadata view in the same order they arrived.
    	case 7:
    	{
    	    String first;
    	    String second;
    	    String third;
    	    try {
    		ObjectInput input = call.getInputStream();
    		first = (String)input.readObject();
    		second = (String)input.readObject();
    		third = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Metadata)server).addExtension(first, second, third);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// addHistory reads two Strings and goes through the MMFolder view, whereas the other
    	// two-String cases 3 and 115 use Metadata.
    	case 8:
    	{
    	    String first;
    	    String second;
    	    try {
    		ObjectInput input = call.getInputStream();
    		first = (String)input.readObject();
    		second = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((MMFolder)server).addHistory(first, second);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// addItem reads one MetadataInterface and hands it to the Folder view. The object received
    	// is the deserialized form of what the client sent.
    	case 9:
    	{
    	    MetadataInterface metadata;
    	    try {
    		ObjectInput input = call.getInputStream();
    		metadata = (MetadataInterface)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Folder)server).addItem(metadata);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// addKeyword takes a single String. This class does no checking, so an empty or null
    	// keyword reaches the Metadata view exactly as it was read.
    	case 10:
    	{
    	    String keyword;
    	    try {
    		ObjectInput input = call.getInputStream();
    		keyword = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Metadata)server).addKeyword(keyword);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// addNewItem reads two Strings, calls the Folder view and returns the new
    	// MetadataInterface it produces to the caller.
    	case 11:
    	{
    	    String first;
    	    String second;
    	    try {
    		ObjectInput input = call.getInputStream();
    		first = (String)input.readObject();
    		second = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    // The item exists on the server once this call returns, so a marshalling failure
    	    // afterwards leaves it in place while the client sees a MarshalException.
    	    MetadataInterface result = ((Folder)server).addNewItem(first, second);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(result);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// addNote takes one String, applied through the MMFolder view, with no return value.
    	case 12:
    	{
    	    String note;
    	    try {
    		ObjectInput input = call.getInputStream();
    		note = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((MMFolder)server).addNote(note);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// addPermissions reads two Lists in order and passes them by position. Each list is
    	// decoded together with its elements, so one element whose class cannot be loaded fails
    	// the whole call.
    	case 13:
    	{
    	    List firstList;
    	    List secondList;
    	    try {
    		ObjectInput input = call.getInputStream();
    		firstList = (List)input.readObject();
    		secondList = (List)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Metadata)server).addPermissions(firstList, secondList);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// addRemark reads a RemarksInterface and applies it through the Metadata view.
    	case 14:
    	{
    	    RemarksInterface remark;
    	    try {
    		ObjectInput input = call.getInputStream();
    		remark = (RemarksInterface)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Metadata)server).addRemark(remark);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// addSubfolder reads a FolderInterface and applies it through the Folder view; a null
    	// argument is passed through as null.
    	case 15:
    	{
    	    FolderInterface folder;
    	    try {
    		ObjectInput input = call.getInputStream();
    		folder = (FolderInterface)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Folder)server).addSubfolder(folder);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// addTextAttachment is the character-based counterpart of case 5: a ReaderAdapter, a
    	// String and a Map in that order, with the resulting ContentInterface written back.
    	case 16:
    	{
    	    ReaderAdapter adapter;
    	    String name;
    	    Map map;
    	    try {
    		ObjectInput input = call.getInputStream();
    		adapter = (ReaderAdapter)input.readObject();
    		name = (String)input.readObject();
    		map = (Map)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ContentInterface content = ((MMFolder)server).addTextAttachment(adapter, name, map);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(content);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// addTextFile mirrors case 6, with a ReaderAdapter in place of the InputStreamAdapter; the
    	// trailing boolean is again read as a primitive after the two objects.
    	case 17:
    	{
    	    ReaderAdapter adapter;
    	    String name;
    	    boolean flag;
    	    try {
    		ObjectInput input = call.getInputStream();
    		adapter = (ReaderAdapter)input.readObject();
    		name = (String)input.readObject();
    		flag = input.readBoolean();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    // The MMFolder view answers here too, so all four upload cases 5, 6, 16 and 17 need
    	    // the server object to be an MMFolder.
    	    ContentInterface content = ((MMFolder)server).addTextFile(adapter, name, flag);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(content);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// addTransactionListener reads a MetadataInterface and registers it through the Metadata
    	// view.
    	case 18:
    	{
    	    MetadataInterface metadata;
    	    try {
    		ObjectInput input = call.getInputStream();
    		metadata = (MetadataInterface)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Metadata)server).addTransactionListener(metadata);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// checkin takes no arguments. Like the other argument-free cases, it releases the stream
    	// before the call and sends back only the success header.
    	case 19:
    	{
    	    // An IOException while releasing here is not wrapped and leaves dispatch before
    	    // checkin is called.
    	    call.releaseInputStream();
    	    ((Metadata)server).checkin();
    	    try
    	    {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// checkout takes no arguments and returns nothing; it is called on the Metadata view.
    	case 20:
    	{
    	    call.releaseInputStream();
    	    ((Metadata)server).checkout();
    	    try
    	    {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// commit takes no arguments and returns nothing. If commit throws, the exception leaves
    	// dispatch and no success header is written, so the client does not see a normal return.
    	case 21:
    	{
    	    call.releaseInputStream();
    	    ((Metadata)server).commit();
    	    try
    	    {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// copyTo reads the target FolderInterface first and the name second, then returns the
    	// MetadataInterface that copyTo hands back.
    	case 22:
    	{
    	    FolderInterface folder;
    	    String name;
    	    try {
    		ObjectInput input = call.getInputStream();
    		folder = (FolderInterface)input.readObject();
    		name = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    // copyTo has already run by the time the reply is written, so a later MarshalException
    	    // does not undo whatever it did on the server.
    	    MetadataInterface copy = ((Metadata)server).copyTo(folder, name);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(copy);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// delete takes no arguments but runs through the MMFolder view, not Metadata like most of
    	// the neighbouring argument-free cases.
    	case 23:
    	{
    	    call.releaseInputStream();
    	    ((MMFolder)server).delete();
    	    try
    	    {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// deleteAttribute takes one String naming the attribute and passes it to the Metadata
    	// view.
    	case 24:
    	{
    	    String name;
    	    try {
    		ObjectInput input = call.getInputStream();
    		name = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Metadata)server).deleteAttribute(name);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// deleteAttributes reads a List in one readObject and passes it as is, so an empty list
    	// reaches the server method unchanged.
    	case 25:
    	{
    	    List list;
    	    try {
    		ObjectInput input = call.getInputStream();
    		list = (List)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Metadata)server).deleteAttributes(list);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// deleteItem reads a MetadataInterface and passes it to the Folder view.
    	case 26:
    	{
    	    MetadataInterface metadata;
    	    try {
    		ObjectInput input = call.getInputStream();
    		metadata = (MetadataInterface)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Folder)server).deleteItem(metadata);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// deleteSubfolder identifies the subfolder by a String rather than by an object, unlike
    	// addSubfolder in case 15.
    	case 27:
    	{
    	    String name;
    	    try {
    		ObjectInput input = call.getInputStream();
    		name = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Folder)server).deleteSubfolder(name);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// findParentLifecycle takes nothing and returns a LifecycleInterface, which is serialized
    	// back; a null result is sent as null.
    	case 28:
    	{
    	    call.releaseInputStream();
    	    LifecycleInterface lifecycle = ((MMFolder)server).findParentLifecycle();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(lifecycle);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// findParentProject returns a ProjectInterface, a type used here without an import because
    	// it is in this package.
    	case 29:
    	{
    	    call.releaseInputStream();
    	    ProjectInterface project = ((MMFolder)server).findParentProject();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(project);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// findParentVersion returns a VersionInterface, also from this package; cases 28 to 30 all
    	// use the MMFolder view.
    	case 30:
    	{
    	    call.releaseInputStream();
    	    VersionInterface version = ((MMFolder)server).findParentVersion();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(version);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getAccessControls returns the List that the Metadata view gives it. The list travels by
    	// serialization, so the client works on its own deserialized instance.
    	case 31:
    	{
    	    call.releaseInputStream();
    	    List accessControls = ((Metadata)server).getAccessControls();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(accessControls);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getAssociatedObjects reads one String, held here as type, and returns the resulting List
    	// through the MMFolder view.
    	case 32:
    	{
    	    String type;
    	    try {
    		ObjectInput input = call.getInputStream();
    		type = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    List associatedObjects = ((MMFolder)server).getAssociatedObjects(type);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(associatedObjects);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getAttachmentContent takes a String name and returns a ContentInterface through the
    	// MMFolder view.
    	case 33:
    	{
    	    String name;
    	    try {
    		ObjectInput input = call.getInputStream();
    		name = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ContentInterface attachmentContent = ((MMFolder)server).getAttachmentContent(name);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(attachmentContent);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getAttribute looks up one attribute by name on the Metadata view and writes back the
    	// String value as the reply, null included.
    	case 34:
    	{
    	    String name;
    	    try {
    		ObjectInput input = call.getInputStream();
    		name = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    String attribute = ((Metadata)server).getAttribute(name);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(attribute);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getAttributes returns the whole attribute Map, and every key and value in it must be
    	// serializable for the reply to be written.
    	case 35:
    	{
    	    call.releaseInputStream();
    	    Map attributes = ((Metadata)server).getAttributes();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(attributes);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getBinaryAttachment reads a name and writes the returned InputStream with writeObject,
    	// so the stream's runtime class must be serializable or the write fails with a
    	// MarshalException.
    	case 36:
    	{
    	    String name;
    	    try {
    		ObjectInput input = call.getInputStream();
    		name = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    InputStream binaryAttachment = ((MMFolder)server).getBinaryAttachment(name);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(binaryAttachment);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getBinaryFile is handled like case 36 apart from the method called, and the same
    	// serializability rule applies to the InputStream it returns.
    	case 37:
    	{
    	    String name;
    	    try {
    		ObjectInput input = call.getInputStream();
    		name = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    InputStream binaryFile = ((MMFolder)server).getBinaryFile(name);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(binaryFile);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getComparator returns a Comparator from the MMFolder view. It is serialized like any
    	// other result, so its class must be serializable and loadable by the client.
    	case 38:
    	{
    	    call.releaseInputStream();
    	    Comparator comparator = ((MMFolder)server).getComparator();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(comparator);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getContent reads a name and returns a ContentInterface through the MMFolder view.
    	case 39:
    	{
    	    String name;
    	    try {
    		ObjectInput input = call.getInputStream();
    		name = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ContentInterface content = ((MMFolder)server).getContent(name);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(content);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getContentItems takes only a boolean. readBoolean cannot throw ClassNotFoundException,
    	// so this case catches IOException alone; a catch for ClassNotFoundException would not
    	// compile while the try reads no object.
    	case 40:
    	{
    	    boolean flag;
    	    try {
    		ObjectInput input = call.getInputStream();
    		flag = input.readBoolean();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    // The boolean goes to the MMFolder view, and the List it returns is written back as an
    	    // object.
    	    List contentItems = ((MMFolder)server).getContentItems(flag);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(contentItems);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getCreateDate returns a java.util.Date, which is written with writeObject rather than as
    	// a primitive timestamp.
    	case 41:
    	{
    	    call.releaseInputStream();
    	    Date createDate = ((Metadata)server).getCreateDate();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(createDate);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getDescription takes no arguments and returns a String from the Metadata view;
    	// setDescription in case 117 uses the same view.
    	case 42:
    	{
    	    call.releaseInputStream();
    	    String description = ((Metadata)server).getDescription();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(description);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getEntityKey takes no arguments and returns a String from the Metadata view.
    	case 43:
    	{
    	    call.releaseInputStream();
    	    String entityKey = ((Metadata)server).getEntityKey();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(entityKey);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getEntityURL returns its value as a String from the Metadata view, not as a URL object.
    	case 44:
    	{
    	    call.releaseInputStream();
    	    String entityURL = ((Metadata)server).getEntityURL();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(entityURL);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getExtensions returns a List from the Metadata view.
    	case 45:
    	{
    	    call.releaseInputStream();
    	    List extensions = ((Metadata)server).getExtensions();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(extensions);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getFolderType is answered by the Folder view, the same view setFolderType uses in case
    	// 118.
    	case 46:
    	{
    	    call.releaseInputStream();
    	    String folderType = ((Folder)server).getFolderType();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(folderType);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getGUID returns a String from the Metadata view; setGUID in case 119 writes through the
    	// same view.
    	case 47:
    	{
    	    call.releaseInputStream();
    	    String guid = ((Metadata)server).getGUID();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(guid);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getGeneralProperties returns a Map through the MMFolder view, which setGeneralProperties
    	// also uses in case 120.
    	case 48:
    	{
    	    call.releaseInputStream();
    	    Map generalProperties = ((MMFolder)server).getGeneralProperties();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(generalProperties);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getHistory returns a List through the MMFolder view.
    	case 49:
    	{
    	    call.releaseInputStream();
    	    List history = ((MMFolder)server).getHistory();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(history);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getHistoryAsString returns a single String through the MMFolder view rather than the
    	// List of case 49.
    	case 50:
    	{
    	    call.releaseInputStream();
    	    String historyAsString = ((MMFolder)server).getHistoryAsString();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(historyAsString);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getIdentities returns a List from the Metadata view.
    	case 51:
    	{
    	    call.releaseInputStream();
    	    List identities = ((Metadata)server).getIdentities();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(identities);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getItem looks an item up by a String and returns the MetadataInterface from the Folder
    	// view; a null result is sent as null.
    	case 52:
    	{
    	    String name;
    	    try {
    		ObjectInput input = call.getInputStream();
    		name = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    MetadataInterface item = ((Folder)server).getItem(name);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(item);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getItemByClass reads a String and a Class object. The Class is resolved on this side
    	// while it is read, so it must be loadable here, or a ClassNotFoundException comes back
    	// wrapped in an UnmarshalException.
    	case 53:
    	{
    	    String name;
    	    Class itemClass;
    	    try {
    		ObjectInput input = call.getInputStream();
    		name = (String)input.readObject();
    		itemClass = (Class)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    // The result is cast to MetadataInterface before it is written. If the Folder view
    	    // returns another type, ClassCastException leaves dispatch after the lookup has
    	    // already run.
    	    MetadataInterface itemByClass = (MetadataInterface) ((Folder)server).getItemByClass(name, itemClass);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(itemByClass);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getItemByType reads name and then type, both Strings, and returns the MetadataInterface
    	// found through the Folder view.
    	case 54:
    	{
    	    String name;
    	    String type;
    	    try {
    		ObjectInput input = call.getInputStream();
    		name = (String)input.readObject();
    		type = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    MetadataInterface itemByType = ((Folder)server).getItemByType(name, type);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(itemByType);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getItems takes no argument and goes through MMFolder, while the filtered lookups in
    	// cases 56 and 57 use Folder.
    	case 55:
    	{
    	    call.releaseInputStream();
    	    List items = ((MMFolder)server).getItems();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(items);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getItemsByClass reads a single Class object and is subject to the same class-loading
    	// rule as case 53.
    	case 56:
    	{
    	    Class itemClass;
    	    try {
    		ObjectInput input = call.getInputStream();
    		itemClass = (Class)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    List itemsByClass = ((Folder)server).getItemsByClass(itemClass);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(itemsByClass);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getItemsByType reads one String and returns the List from the Folder view.
    	case 57:
    	{
    	    String type;
    	    try {
    		ObjectInput input = call.getInputStream();
    		type = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    List itemsByType = ((Folder)server).getItemsByType(type);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(itemsByType);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getKeywords returns a List from the Metadata view; setKeywords in case 121 uses the same
    	// view.
    	case 58:
    	{
    	    call.releaseInputStream();
    	    List keywords = ((Metadata)server).getKeywords();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(keywords);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getMMAttribute reads a name and returns the String from the MMFolder view.
    	case 59:
    	{
    	    String name;
    	    try {
    		ObjectInput input = call.getInputStream();
    		name = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    String mmAttribute = ((MMFolder)server).getMMAttribute(name);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(mmAttribute);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getMMAttributes returns a Map from the MMFolder view.
    	case 60:
    	{
    	    call.releaseInputStream();
    	    Map mmAttributes = ((MMFolder)server).getMMAttributes();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(mmAttributes);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// The argument-free getMMPath. Its one-argument overload is case 62, and only their
    	// separate hashes and indices tell the two apart, because both share the name.
    	case 61:
    	{
    	    call.releaseInputStream();
    	    String mmPath = ((MMFolder)server).getMMPath();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(mmPath);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getMMPath with a String argument. The overload is chosen by opnum, not by looking at the
    	// arguments, so a client must send the index or hash for this exact signature.
    	case 62:
    	{
    	    String name;
    	    try {
    		ObjectInput input = call.getInputStream();
    		name = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    String mmPath = ((MMFolder)server).getMMPath(name);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(mmPath);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getMMUserAttributes returns a Map from the MMFolder view.
    	case 63:
    	{
    	    call.releaseInputStream();
    	    Map mmUserAttributes = ((MMFolder)server).getMMUserAttributes();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(mmUserAttributes);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getModifyDate returns a Date from the Metadata view, written as an object.
    	case 64:
    	{
    	    call.releaseInputStream();
    	    Date modifyDate = ((Metadata)server).getModifyDate();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(modifyDate);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getName reads from the Metadata view, while setName in case 125 writes through Folder,
    	// so both views must be implemented by the same server object.
    	case 65:
    	{
    	    call.releaseInputStream();
    	    String name = ((Metadata)server).getName();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(name);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getNote returns a List from the MMFolder view.
    	case 66:
    	{
    	    call.releaseInputStream();
    	    List note = ((MMFolder)server).getNote();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(note);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getNoteAsString returns a String from the MMFolder view.
    	case 67:
    	{
    	    call.releaseInputStream();
    	    String noteAsString = ((MMFolder)server).getNoteAsString();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(noteAsString);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getOwner returns a String from the MMFolder view, the same view setOwner uses in case
    	// 126.
    	case 68:
    	{
    	    call.releaseInputStream();
    	    String owner = ((MMFolder)server).getOwner();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(owner);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getParent returns a FolderInterface from the Folder view.
    	case 69:
    	{
    	    call.releaseInputStream();
    	    FolderInterface parent = ((Folder)server).getParent();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(parent);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getParentPath takes a String and returns a String, both through the Metadata view.
    	case 70:
    	{
    	    String name;
    	    try {
    		ObjectInput input = call.getInputStream();
    		name = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    String parentPath = ((Metadata)server).getParentPath(name);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(parentPath);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getParents returns a List from the Metadata view.
    	case 71:
    	{
    	    call.releaseInputStream();
    	    List parents = ((Metadata)server).getParents();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(parents);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// The argument-free getPath is answered by the Folder view, but the String overload in
    	// case 73 goes through Metadata.
    	case 72:
    	{
    	    call.releaseInputStream();
    	    String path = ((Folder)server).getPath();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(path);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getPath(String) reads one String and returns the path String from the Metadata view.
    	case 73:
    	{
    	    String name;
    	    try {
    		ObjectInput input = call.getInputStream();
    		name = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    String path = ((Metadata)server).getPath(name);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(path);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getPathUrl returns a PathUrl object, which must be serializable to be written back.
    	case 74:
    	{
    	    call.releaseInputStream();
    	    PathUrl pathUrl = ((Metadata)server).getPathUrl();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(pathUrl);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getPathUrl(String) is the overload of case 74 with a name argument; both use the
    	// Metadata view.
    	case 75:
    	{
    	    String name;
    	    try {
    		ObjectInput input = call.getInputStream();
    		name = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    PathUrl pathUrl = ((Metadata)server).getPathUrl(name);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(pathUrl);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getPaths reads a String and returns a List from the Metadata view.
    	case 76:
    	{
    	    String name;
    	    try {
    		ObjectInput input = call.getInputStream();
    		name = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    List paths = ((Metadata)server).getPaths(name);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(paths);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getPermission reads an IdentityInterface and then a PermissionInterface in parameter
    	// order, and returns the PermissionInterface it gets back.
    	case 77:
    	{
    	    IdentityInterface identity;
    	    PermissionInterface requested;
    	    try {
    		ObjectInput input = call.getInputStream();
    		identity = (IdentityInterface)input.readObject();
    		requested = (PermissionInterface)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    PermissionInterface permission = ((Metadata)server).getPermission(identity, requested);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(permission);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getPermissions with a single IdentityInterface; the two-argument overload is case 79.
    	case 78:
    	{
    	    IdentityInterface identity;
    	    try {
    		ObjectInput input = call.getInputStream();
    		identity = (IdentityInterface)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    List permissions = ((Metadata)server).getPermissions(identity);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(permissions);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getPermissions with an identity and a String[]. The array is read as one object and
    	// cast, so a null or empty array reaches the server method exactly as it was sent.
    	case 79:
    	{
    	    IdentityInterface identity;
    	    String[] names;
    	    try {
    		ObjectInput input = call.getInputStream();
    		identity = (IdentityInterface)input.readObject();
    		names = (String[])input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    List permissions = ((Metadata)server).getPermissions(identity, names);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(permissions);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getPreviousVersionNames returns a List from the Metadata view.
    	case 80:
    	{
    	    call.releaseInputStream();
    	    List previousVersionNames = ((Metadata)server).getPreviousVersionNames();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(previousVersionNames);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getProperties returns a Map from the MMFolder view.
    	case 81:
    	{
    	    call.releaseInputStream();
    	    Map properties = ((MMFolder)server).getProperties();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(properties);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getPropertyTemplateName returns a String from the MMFolder view.
    	case 82:
    	{
    	    call.releaseInputStream();
    	    String propertyTemplateName = ((MMFolder)server).getPropertyTemplateName();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(propertyTemplateName);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getRemarksList returns a List from the Metadata view; setRemarksList in case 129 writes
    	// through the same view.
    	case 83:
    	{
    	    call.releaseInputStream();
    	    List remarksList = ((Metadata)server).getRemarksList();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(remarksList);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getReposId returns a String from the Metadata view.
    	case 84:
    	{
    	    call.releaseInputStream();
    	    String reposId = ((Metadata)server).getReposId();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(reposId);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getReposKey returns a String from the Metadata view.
    	case 85:
    	{
    	    call.releaseInputStream();
    	    String reposKey = ((Metadata)server).getReposKey();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(reposKey);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getRepository returns a RepositoryInterface, which is written with writeObject like any
    	// other result.
    	case 86:
    	{
    	    call.releaseInputStream();
    	    RepositoryInterface repository = ((Metadata)server).getRepository();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(repository);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getRepositoryEntity is declared to return Object, so the reply can carry any type, and
    	// the client must be able to load its class to read it.
    	case 87:
    	{
    	    call.releaseInputStream();
    	    Object repositoryEntity = ((Metadata)server).getRepositoryEntity();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(repositoryEntity);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getSubfolder reads a name and returns a FolderInterface through the Folder view.
    	case 88:
    	{
    	    String name;
    	    try {
    		ObjectInput input = call.getInputStream();
    		name = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    FolderInterface subfolder = ((Folder)server).getSubfolder(name);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(subfolder);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getSubfolders without arguments goes through MMFolder; the boolean overload is case 90.
    	case 89:
    	{
    	    call.releaseInputStream();
    	    List subfolders = ((MMFolder)server).getSubfolders();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(subfolders);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// As in case 40, only a boolean is read, so only IOException is caught around the read.
    	case 90:
    	{
    	    boolean flag;
    	    try {
    		ObjectInput input = call.getInputStream();
    		flag = input.readBoolean();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    List subfolders = ((MMFolder)server).getSubfolders(flag);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(subfolders);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getTextAttachment returns a Reader that is written with writeObject. Like the
    	// InputStream results of cases 36 and 37, its runtime class must be serializable.
    	case 91:
    	{
    	    String name;
    	    try {
    		ObjectInput input = call.getInputStream();
    		name = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    Reader textAttachment = ((MMFolder)server).getTextAttachment(name);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(textAttachment);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getTextFile is handled like case 91 apart from the method called.
    	case 92:
    	{
    	    String name;
    	    try {
    		ObjectInput input = call.getInputStream();
    		name = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    Reader textFile = ((MMFolder)server).getTextFile(name);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(textFile);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getTrackingId returns an int, so the reply uses writeInt rather than writeObject, and
    	// the client must read a primitive int.
    	case 93:
    	{
    	    call.releaseInputStream();
    	    int trackingId = ((Metadata)server).getTrackingId();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeInt(trackingId);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getType is the only call made on the UserDefined reference itself, with no further cast.
    	case 94:
    	{
    	    call.releaseInputStream();
    	    String type = server.getType();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(type);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getUserProperties returns a Map from the MMFolder view; setUserProperties in case 131
    	// uses the same view.
    	case 95:
    	{
    	    call.releaseInputStream();
    	    Map userProperties = ((MMFolder)server).getUserProperties();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(userProperties);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// getVersion reads a String and returns a MetadataInterface from the Metadata view; a null
    	// result is sent as null.
    	case 96:
    	{
    	    String name;
    	    try {
    		ObjectInput input = call.getInputStream();
    		name = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    MetadataInterface version = ((Metadata)server).getVersion(name);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(version);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// isAuthorized reads a String and replies with a primitive boolean written by
    	// writeBoolean.
    	case 97:
    	{
    	    String name;
    	    try {
    		ObjectInput input = call.getInputStream();
    		name = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    boolean authorized = ((Metadata)server).isAuthorized(name);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeBoolean(authorized);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// isLoggingEnabled reads an int with readInt and then a String with readObject, so the int
    	// must come first on the stream. The boolean result is written as a primitive.
    	case 98:
    	{
    	    int level;
    	    String name;
    	    try {
    		ObjectInput input = call.getInputStream();
    		level = input.readInt();
    		name = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    boolean loggingEnabled = ((Metadata)server).isLoggingEnabled(level, name);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeBoolean(loggingEnabled);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// logMessage reads an int, two Strings and a Throwable, in that order. The Throwable is
    	// deserialized, so its class must be loadable here; a null Throwable arrives as null.
    	case 99:
    	{
    	    int level;
    	    String first;
    	    String second;
    	    Throwable thrown;
    	    try {
    		ObjectInput input = call.getInputStream();
    		level = input.readInt();
    		first = (String)input.readObject();
    		second = (String)input.readObject();
    		thrown = (Throwable)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Metadata)server).logMessage(level, first, second, thrown);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// makeSubfolder reads a name and returns the FolderInterface that the Folder view
    	// produces.
    	case 100:
    	{
    	    String name;
    	    try {
    		ObjectInput input = call.getInputStream();
    		name = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    // makeSubfolder has already run by the time the reply is written, so a
    	    // MarshalException does not undo it.
    	    FolderInterface subfolder = ((Folder)server).makeSubfolder(name);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(subfolder);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// mapNameToFilesystem reads an int and two Strings and returns a String. The int is a
    	// primitive read and must come before the two objects.
    	case 101:
    	{
    	    int mode;
    	    String first;
    	    String second;
    	    try {
    		ObjectInput input = call.getInputStream();
    		mode = input.readInt();
    		first = (String)input.readObject();
    		second = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    String mapped = ((Folder)server).mapNameToFilesystem(mode, first, second);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(mapped);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// mapUrlToFilesystem reads the same three arguments in the same order as case 101 and
    	// calls the matching method on the Folder view.
    	case 102:
    	{
    	    int mode;
    	    String first;
    	    String second;
    	    try {
    		ObjectInput input = call.getInputStream();
    		mode = input.readInt();
    		first = (String)input.readObject();
    		second = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    String mapped = ((Folder)server).mapUrlToFilesystem(mode, first, second);
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(mapped);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// moveTo reads a target FolderInterface and calls moveTo on the Metadata view; there is no
    	// return value.
    	case 103:
    	{
    	    FolderInterface folder;
    	    try {
    		ObjectInput input = call.getInputStream();
    		folder = (FolderInterface)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Metadata)server).moveTo(folder);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// newServiceObject returns an Object that is written as is, so its class must be loadable
    	// by the client.
    	case 104:
    	{
    	    call.releaseInputStream();
    	    Object serviceObject = ((Metadata)server).newServiceObject();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(serviceObject);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// refresh takes no arguments and returns nothing; it is called on the Metadata view.
    	case 105:
    	{
    	    call.releaseInputStream();
    	    ((Metadata)server).refresh();
    	    try
    	    {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// removeAccessControl reads the same argument type as case 1 and calls removeAccessControl
    	// through the same Metadata view.
    	case 106:
    	{
    	    AccessControlEntryInterface accessControl;
    	    try {
    		ObjectInput input = call.getInputStream();
    		accessControl = (AccessControlEntryInterface)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Metadata)server).removeAccessControl(accessControl);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// removeAssociation reads a MetadataInterface and goes through MMFolder, as addAssociation
    	// in case 2 does.
    	case 107:
    	{
    	    MetadataInterface metadata;
    	    try {
    		ObjectInput input = call.getInputStream();
    		metadata = (MetadataInterface)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((MMFolder)server).removeAssociation(metadata);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// removeExtension reads one String, whereas addExtension in case 7 reads three.
    	case 108:
    	{
    	    String name;
    	    try {
    		ObjectInput input = call.getInputStream();
    		name = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Metadata)server).removeExtension(name);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// removeItem reads a MetadataInterface and calls the Folder view, the same view used by
    	// addItem and deleteItem.
    	case 109:
    	{
    	    MetadataInterface metadata;
    	    try {
    		ObjectInput input = call.getInputStream();
    		metadata = (MetadataInterface)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Folder)server).removeItem(metadata);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// removeKeyword passes one String to the Metadata view.
    	case 110:
    	{
    	    String keyword;
    	    try {
    		ObjectInput input = call.getInputStream();
    		keyword = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Metadata)server).removeKeyword(keyword);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// removePermissions reads two Lists in the same layout as case 13 and calls the Metadata
    	// view.
    	case 111:
    	{
    	    List firstList;
    	    List secondList;
    	    try {
    		ObjectInput input = call.getInputStream();
    		firstList = (List)input.readObject();
    		secondList = (List)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Metadata)server).removePermissions(firstList, secondList);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// removeSubfolder takes a String name and calls the Folder view, like deleteSubfolder in
    	// case 27.
    	case 112:
    	{
    	    String name;
    	    try {
    		ObjectInput input = call.getInputStream();
    		name = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Folder)server).removeSubfolder(name);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// removeUserAttribute reads a name and calls the MMFolder view.
    	case 113:
    	{
    	    String name;
    	    try {
    		ObjectInput input = call.getInputStream();
    		name = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((MMFolder)server).removeUserAttribute(name);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// rollback takes no arguments; a failure inside it leaves dispatch before any result
    	// stream is opened.
    	case 114:
    	{
    	    call.releaseInputStream();
    	    ((Metadata)server).rollback();
    	    try
    	    {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// setAttribute reads name and then value and calls the Metadata view, with the same layout
    	// on the stream as addAttribute in case 3.
    	case 115:
    	{
    	    String name;
    	    String value;
    	    try {
    		ObjectInput input = call.getInputStream();
    		name = (String)input.readObject();
    		value = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Metadata)server).setAttribute(name, value);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// setAttributes reads one Map and calls the Metadata view; the whole Map must deserialize
    	// before the call is made.
    	case 116:
    	{
    	    Map map;
    	    try {
    		ObjectInput input = call.getInputStream();
    		map = (Map)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Metadata)server).setAttributes(map);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// setDescription reads one String for the Metadata view.
    	case 117:
    	{
    	    String description;
    	    try {
    		ObjectInput input = call.getInputStream();
    		description = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Metadata)server).setDescription(description);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// setFolderType reads one String for the Folder view.
    	case 118:
    	{
    	    String folderType;
    	    try {
    		ObjectInput input = call.getInputStream();
    		folderType = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Folder)server).setFolderType(folderType);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// setGUID reads one String for the Metadata view.
    	case 119:
    	{
    	    String guid;
    	    try {
    		ObjectInput input = call.getInputStream();
    		guid = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Metadata)server).setGUID(guid);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// setGeneralProperties reads one Map for the MMFolder view.
    	case 120:
    	{
    	    Map map;
    	    try {
    		ObjectInput input = call.getInputStream();
    		map = (Map)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((MMFolder)server).setGeneralProperties(map);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// setKeywords reads one List and calls the Metadata view.
    	case 121:
    	{
    	    List list;
    	    try {
    		ObjectInput input = call.getInputStream();
    		list = (List)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Metadata)server).setKeywords(list);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// setMMAttribute reads a name String and then a value String for the MMFolder view.
    	case 122:
    	{
    	    String name;
    	    String value;
    	    try {
    		ObjectInput input = call.getInputStream();
    		name = (String)input.readObject();
    		value = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((MMFolder)server).setMMAttribute(name, value);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// setMMAttributes reads one Map for the MMFolder view.
    	case 123:
    	{
    	    Map map;
    	    try {
    		ObjectInput input = call.getInputStream();
    		map = (Map)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((MMFolder)server).setMMAttributes(map);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// setMMUserAttributes reads one Map for the MMFolder view.
    	case 124:
    	{
    	    Map map;
    	    try {
    		ObjectInput input = call.getInputStream();
    		map = (Map)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((MMFolder)server).setMMUserAttributes(map);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// setName reads one String and calls the Folder view.
    	case 125:
    	{
    	    String name;
    	    try {
    		ObjectInput input = call.getInputStream();
    		name = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Folder)server).setName(name);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// setOwner reads one String and calls the MMFolder view.
    	case 126:
    	{
    	    String owner;
    	    try {
    		ObjectInput input = call.getInputStream();
    		owner = (String)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((MMFolder)server).setOwner(owner);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// setPermission reads an IdentityInterface and then a PermissionInterface for the Metadata
    	// view, in the same layout as getPermission in case 77.
    	case 127:
    	{
    	    IdentityInterface identity;
    	    PermissionInterface permission;
    	    try {
    		ObjectInput input = call.getInputStream();
    		identity = (IdentityInterface)input.readObject();
    		permission = (PermissionInterface)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Metadata)server).setPermission(identity, permission);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// setProperties reads one Map for the MMFolder view.
    	case 128:
    	{
    	    Map map;
    	    try {
    		ObjectInput input = call.getInputStream();
    		map = (Map)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((MMFolder)server).setProperties(map);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// setRemarksList reads one List for the Metadata view.
    	case 129:
    	{
    	    List list;
    	    try {
    		ObjectInput input = call.getInputStream();
    		list = (List)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Metadata)server).setRemarksList(list);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// setRepository reads a RepositoryInterface and calls the Folder view, while getRepository
    	// in case 86 reads through Metadata.
    	case 130:
    	{
    	    RepositoryInterface repository;
    	    try {
    		ObjectInput input = call.getInputStream();
    		repository = (RepositoryInterface)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Folder)server).setRepository(repository);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// setUserProperties reads one Map for the MMFolder view.
    	case 131:
    	{
    	    Map map;
    	    try {
    		ObjectInput input = call.getInputStream();
    		map = (Map)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((MMFolder)server).setUserProperties(map);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// startTransaction takes nothing and returns a MetadataInterface from the Metadata view,
    	// which is written back as the reply.
    	case 132:
    	{
    	    call.releaseInputStream();
    	    MetadataInterface transaction = ((Metadata)server).startTransaction();
    	    try {
    		ObjectOutput output = call.getResultStream(true);
    		output.writeObject(transaction);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// transactionEvent reads a MetadataInterface and passes it to the Metadata view, with no
    	// return value.
    	case 133:
    	{
    	    MetadataInterface metadata;
    	    try {
    		ObjectInput input = call.getInputStream();
    		metadata = (MetadataInterface)input.readObject();
    	    } catch (IOException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } catch (ClassNotFoundException e) {
    		throw new UnmarshalException("error unmarshalling arguments", e);
    	    } finally {
    		call.releaseInputStream();
    	    }
    	    ((Metadata)server).transactionEvent(metadata);
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// uncheckout takes no arguments and returns nothing; it is called on the Metadata view.
    	case 134:
    	{
    	    call.releaseInputStream();
    	    ((Metadata)server).uncheckout();
    	    try
    	    {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// update takes no arguments and returns nothing; it is called on the Metadata view.
    	case 135:
    	{
    	    call.releaseInputStream();
    	    ((Metadata)server).update();
    	    try
    	    {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// version is the last index: the hash chain, the operations array and this switch all stop
    	// at 136.
    	case 136:
    	{
    	    call.releaseInputStream();
    	    ((Metadata)server).version();
    	    try {
    		call.getResultStream(true);
    	    } catch (IOException e) {
    		throw new MarshalException("error marshalling return", e);
    	    }
    	    break;
    	}
    	// Reached only with a non-negative opnum above 136 that came with a matching
    	// interfaceHash, because the hash chain only ever produces 0 to 136.
    	default:
    	    throw new UnmarshalException("invalid method number");
    	}
    }
    
    /**
     * Returns a copy of the array, so a caller can reorder or overwrite its entries without
     * disturbing the index-to-case mapping that dispatch relies on. The copy is shallow, so the
     * Operation objects are shared.
     */
    public Operation[] getOperations() {
    	return operations.clone();
    }
}
