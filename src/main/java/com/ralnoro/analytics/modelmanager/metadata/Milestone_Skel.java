/*
 * Server-side RMI skeleton that turns an incoming remote call into a direct call on a Milestone
 * object and sends the outcome back over the same call. dispatch first works out which operation
 * is wanted, either by matching a per-method hash when opnum is negative or by using opnum
 * directly once the interface hash matches. A switch on that index then reads the arguments in
 * parameter order, releases the input stream, invokes the matching Milestone method and opens a
 * normal-return reply, writing the return value into it when there is one. The static operations
 * array and the case numbers share one ordering, so index n names the same signature in both, and
 * getOperations hands out a copy of that array.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

/**
 * Implements java.rmi.server.Skeleton, so the RMI runtime drives it through getOperations and
 * dispatch. Its only fields are the two static constants, so no state is carried from one
 * dispatched call to the next and one instance can serve calls on any Milestone passed to
 * dispatch.
 */
public final class Milestone_Skel implements Skeleton {

	/**
	 * Compared against the hash argument only when opnum is non-negative; a mismatch is refused
	 * with SkeletonMismatchException before any argument is read. It is the only guard on that
	 * path: once it matches, the index is used with no further signature check, so the switch
	 * order must stay aligned with the order the caller numbers operations by.
	 */
	private static final long interfaceHash = 46194926387573039L;

	/**
	 * This is the array that contains the signatures of the methods
	 * of the Milestone interface.
	 */
	private final static Operation[] operations = new Operation[] {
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
			new Operation("java.util.Date getActualEndDate()"),
			new Operation("java.util.Date getActualStartDate()"),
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
			new Operation("java.util.List getMilestoneActions()"),
			new Operation("java.lang.Integer getMilestoneId()"),
			new Operation("com.ralnoro.analytics.modelmanager.core.MilestoneType getMilestoneType()"),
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
			new Operation("java.util.Date getPlannedEndDate()"),
			new Operation("java.util.Date getPlannedStartDate()"),
			new Operation("int getPrecentageCompleted()"),
			new Operation("java.util.List getPreviousVersionNames()"),
			new Operation("java.util.Map getProperties()"),
			new Operation("java.lang.String getPropertyTemplateName()"),
			new Operation("java.util.List getRemarksList()"),
			new Operation("java.lang.String getReposId()"),
			new Operation("java.lang.String getReposKey()"),
			new Operation("com.ralnoro.services.information.RepositoryInterface getRepository()"),
			new Operation("java.lang.Object getRepositoryEntity()"),
			new Operation("com.ralnoro.analytics.modelmanager.core.Status getStatus()"),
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
			new Operation("void updateStatus()"),
			new Operation("void version()")
	};

	/**
	 * Gives callers their own copy of the shared static array. Array clone is shallow, so the
	 * Operation objects themselves are shared, but replacing or reordering entries in the returned
	 * array cannot disturb the index order that dispatch and the switch rely on.
	 */
	public Operation[] getOperations() {
		return operations.clone();
	}

	/**
	 * obj must be a Milestone, or the cast before the switch fails with ClassCastException after
	 * the operation has been resolved but before any argument is read. opnum and hash together
	 * select the operation, and theCall both supplies the arguments and receives the reply. Read
	 * failures surface as UnmarshalException, reply-writing failures as MarshalException, and
	 * anything the Milestone method throws leaves dispatch unwrapped.
	 */
	public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash) throws Exception {
		// Set on every path that reaches the switch: each hash branch assigns it, the non-negative
		// branch copies opnum, and every other path throws, which is why the switch can read it
		// without an initial value.
		int cachedOpnum;

		// A negative opnum means the caller named the method by its own hash instead of by index,
		// so the index has to be recovered from the chain below. For example opnum -1 with hash
		// 7442693827464960371L yields cachedOpnum 0 and ends in case 0, the no-argument add.
		if (opnum < 0) {
			// Translate method hash to operation number
			if (hash == 7442693827464960371L) {
				// Each branch maps exactly one constant to one index, and the indices run 0, 1, 2
				// and so on in the same order as the operations array, so position 0 there is also
				// case 0 of the switch.
				cachedOpnum = 0;
			} else if (hash == -1959013048160515739L) {
				cachedOpnum = 1;
			} else if (hash == 2885151860097553276L) {
				cachedOpnum = 2;
			} else if (hash == 761079132610767109L) {
				cachedOpnum = 3;
			} else if (hash == 7593328259419364732L) {
				cachedOpnum = 4;
			} else if (hash == 4106001021889715555L) {
				cachedOpnum = 5;
			} else if (hash == -2106243489415381816L) {
				cachedOpnum = 6;
			} else if (hash == -8576251689251054743L) {
				cachedOpnum = 7;
			} else if (hash == 1291587196713431389L) {
				cachedOpnum = 8;
			} else if (hash == 1318004444555907147L) {
				cachedOpnum = 9;
			} else if (hash == 4441610229541387665L) {
				cachedOpnum = 10;
			} else if (hash == -4082275052932016335L) {
				cachedOpnum = 11;
			} else if (hash == 7712534430750563219L) {
				cachedOpnum = 12;
			} else if (hash == 4266949707165814556L) {
				cachedOpnum = 13;
			} else if (hash == 1300461909816599354L) {
				cachedOpnum = 14;
			} else if (hash == -2299804324852573816L) {
				cachedOpnum = 15;
			} else if (hash == 7153395595760515994L) {
				cachedOpnum = 16;
			} else if (hash == 6254390870076034583L) {
				cachedOpnum = 17;
			} else if (hash == -6511777332369908940L) {
				cachedOpnum = 18;
			} else if (hash == -8833240841754761330L) {
				cachedOpnum = 19;
			} else if (hash == 6153307880765361497L) {
				cachedOpnum = 20;
			} else if (hash == 8461082169793485964L) {
				cachedOpnum = 21;
			} else if (hash == -8693026299199155888L) {
				cachedOpnum = 22;
			} else if (hash == 5524676105212060426L) {
				cachedOpnum = 23;
			} else if (hash == -7430859456983296692L) {
				cachedOpnum = 24;
			} else if (hash == 5911159917882062437L) {
				cachedOpnum = 25;
			} else if (hash == -237655255180519283L) {
				cachedOpnum = 26;
			} else if (hash == 6688590737044009946L) {
				cachedOpnum = 27;
			} else if (hash == 7437220525979490569L) {
				cachedOpnum = 28;
			} else if (hash == -5669489369252394491L) {
				cachedOpnum = 29;
			} else if (hash == 365826195154797513L) {
				cachedOpnum = 30;
			} else if (hash == 2025869076689622458L) {
				cachedOpnum = 31;
			} else if (hash == -7549730365617279129L) {
				cachedOpnum = 32;
			} else if (hash == 5000315015538789623L) {
				cachedOpnum = 33;
			} else if (hash == -8148529290345755162L) {
				cachedOpnum = 34;
			} else if (hash == -1960948503673154861L) {
				cachedOpnum = 35;
			} else if (hash == 2963675235010960570L) {
				cachedOpnum = 36;
			} else if (hash == 763275660637133954L) {
				cachedOpnum = 37;
			} else if (hash == -4434508598421637295L) {
				cachedOpnum = 38;
			} else if (hash == 827945639094940671L) {
				cachedOpnum = 39;
			} else if (hash == -2334929987352635315L) {
				cachedOpnum = 40;
			} else if (hash == 2866950258644469729L) {
				cachedOpnum = 41;
			} else if (hash == -7352497924146843144L) {
				cachedOpnum = 42;
			} else if (hash == 8951706297049082161L) {
				cachedOpnum = 43;
			} else if (hash == 6422245352532609268L) {
				cachedOpnum = 44;
			} else if (hash == -4451258846044427579L) {
				cachedOpnum = 45;
			} else if (hash == -7922427105319074282L) {
				cachedOpnum = 46;
			} else if (hash == -6484744825045916060L) {
				cachedOpnum = 47;
			} else if (hash == 82485119353721794L) {
				cachedOpnum = 48;
			} else if (hash == 3260985488095191836L) {
				cachedOpnum = 49;
			} else if (hash == -7399677858684942998L) {
				cachedOpnum = 50;
			} else if (hash == -4171200044995156183L) {
				cachedOpnum = 51;
			} else if (hash == 6644789292711526358L) {
				cachedOpnum = 52;
			} else if (hash == 3284329200960785564L) {
				cachedOpnum = 53;
			} else if (hash == 4163538316302492373L) {
				cachedOpnum = 54;
			} else if (hash == 1826641818706392452L) {
				// Index 55 selects the case that reads a String and then a Class. The chain is
				// tested from the top, so a hash matching the last branch, index 146, is found
				// only after 147 comparisons.
				cachedOpnum = 55;
			} else if (hash == -3051022734743352874L) {
				cachedOpnum = 56;
			} else if (hash == -5479756850677035350L) {
				cachedOpnum = 57;
			} else if (hash == -8715157264329806954L) {
				cachedOpnum = 58;
			} else if (hash == 6864106479745156699L) {
				cachedOpnum = 59;
			} else if (hash == -232382517811083357L) {
				cachedOpnum = 60;
			} else if (hash == 8535787158898804190L) {
				cachedOpnum = 61;
			} else if (hash == 8995795646770976036L) {
				cachedOpnum = 62;
			} else if (hash == 7160793460500681065L) {
				cachedOpnum = 63;
			} else if (hash == 2975879766245060420L) {
				cachedOpnum = 64;
			} else if (hash == 7167995970191445370L) {
				cachedOpnum = 65;
			} else if (hash == -8333302761075804537L) {
				cachedOpnum = 66;
			} else if (hash == 8849165277532243628L) {
				cachedOpnum = 67;
			} else if (hash == 4005029113962982162L) {
				cachedOpnum = 68;
			} else if (hash == -6340275859991883193L) {
				cachedOpnum = 69;
			} else if (hash == 6317137956467216454L) {
				cachedOpnum = 70;
			} else if (hash == 5211786214878768372L) {
				cachedOpnum = 71;
			} else if (hash == -2232222822509168669L) {
				cachedOpnum = 72;
			} else if (hash == 6336215406482676905L) {
				cachedOpnum = 73;
			} else if (hash == -2900055588143422843L) {
				cachedOpnum = 74;
			} else if (hash == 7561765735949755548L) {
				cachedOpnum = 75;
			} else if (hash == -571488120429575443L) {
				cachedOpnum = 76;
			} else if (hash == -5251162632552855607L) {
				cachedOpnum = 77;
			} else if (hash == -7796083542636641799L) {
				cachedOpnum = 78;
			} else if (hash == -5852690016123371910L) {
				cachedOpnum = 79;
			} else if (hash == 1313704443948581275L) {
				cachedOpnum = 80;
			} else if (hash == 4691299650759510396L) {
				cachedOpnum = 81;
			} else if (hash == -3552837499407280324L) {
				cachedOpnum = 82;
			} else if (hash == -1111078348527248939L) {
				cachedOpnum = 83;
			} else if (hash == 2644692351012011472L) {
				cachedOpnum = 84;
			} else if (hash == 1016626054854021208L) {
				cachedOpnum = 85;
			} else if (hash == -5781967339714819900L) {
				cachedOpnum = 86;
			} else if (hash == 5763789776718853923L) {
				cachedOpnum = 87;
			} else if (hash == 7204703858847556635L) {
				cachedOpnum = 88;
			} else if (hash == -1106738996309419255L) {
				cachedOpnum = 89;
			} else if (hash == -362215203901184215L) {
				cachedOpnum = 90;
			} else if (hash == -2226885436011130726L) {
				cachedOpnum = 91;
			} else if (hash == -6821354962582609225L) {
				cachedOpnum = 92;
			} else if (hash == -129831054376263649L) {
				cachedOpnum = 93;
			} else if (hash == -111660984176700213L) {
				cachedOpnum = 94;
			} else if (hash == 7600504658432399519L) {
				cachedOpnum = 95;
			} else if (hash == -7075796328688087551L) {
				cachedOpnum = 96;
			} else if (hash == 311806701885225692L) {
				cachedOpnum = 97;
			} else if (hash == -137746283044323391L) {
				cachedOpnum = 98;
			} else if (hash == -4451292950316998623L) {
				cachedOpnum = 99;
			} else if (hash == 7208091939597851572L) {
				cachedOpnum = 100;
			} else if (hash == 7376027017139659472L) {
				cachedOpnum = 101;
			} else if (hash == -525969323502907592L) {
				cachedOpnum = 102;
			} else if (hash == 6339767745089472097L) {
				cachedOpnum = 103;
			} else if (hash == -3820836364472106488L) {
				cachedOpnum = 104;
			} else if (hash == -7387317183264214761L) {
				cachedOpnum = 105;
			} else if (hash == -7458754144697034750L) {
				cachedOpnum = 106;
			} else if (hash == 2969419144513885340L) {
				cachedOpnum = 107;
			} else if (hash == 906756488655417102L) {
				cachedOpnum = 108;
			} else if (hash == -1592719522784438389L) {
				cachedOpnum = 109;
			} else if (hash == -2603739859729675193L) {
				cachedOpnum = 110;
			} else if (hash == 6144668774629123352L) {
				cachedOpnum = 111;
			} else if (hash == 7580459055171175779L) {
				cachedOpnum = 112;
			} else if (hash == -1437652691020425890L) {
				cachedOpnum = 113;
			} else if (hash == -1839555486148286050L) {
				cachedOpnum = 114;
			} else if (hash == -1862049023385373997L) {
				cachedOpnum = 115;
			} else if (hash == -8758338492709473604L) {
				cachedOpnum = 116;
			} else if (hash == -2243322018182452874L) {
				cachedOpnum = 117;
			} else if (hash == 6453807741325920756L) {
				cachedOpnum = 118;
			} else if (hash == -2945422562335956220L) {
				cachedOpnum = 119;
			} else if (hash == -1430451686368349931L) {
				cachedOpnum = 120;
			} else if (hash == -740700155480035133L) {
				cachedOpnum = 121;
			} else if (hash == 8882137528149707820L) {
				cachedOpnum = 122;
			} else if (hash == -2202008398766919932L) {
				cachedOpnum = 123;
			} else if (hash == -2458388572954640062L) {
				cachedOpnum = 124;
			} else if (hash == 8200640145628384533L) {
				cachedOpnum = 125;
			} else if (hash == 1187524813690193809L) {
				cachedOpnum = 126;
			} else if (hash == -7787676360753664499L) {
				cachedOpnum = 127;
			} else if (hash == -8022097097633271269L) {
				cachedOpnum = 128;
			} else if (hash == -2076829255794239846L) {
				cachedOpnum = 129;
			} else if (hash == -1309350114524522354L) {
				cachedOpnum = 130;
			} else if (hash == 1997335002187127042L) {
				cachedOpnum = 131;
			} else if (hash == -3453512166758049412L) {
				cachedOpnum = 132;
			} else if (hash == -6103154828678073158L) {
				cachedOpnum = 133;
			} else if (hash == 1344297395548290975L) {
				cachedOpnum = 134;
			} else if (hash == -5252102759142200383L) {
				cachedOpnum = 135;
			} else if (hash == 3407969378909405818L) {
				cachedOpnum = 136;
			} else if (hash == -4406590306618415332L) {
				cachedOpnum = 137;
			} else if (hash == 3751382643998809091L) {
				cachedOpnum = 138;
			} else if (hash == -590793409437549854L) {
				cachedOpnum = 139;
			} else if (hash == -2239297007928827940L) {
				cachedOpnum = 140;
			} else if (hash == -689457942801763159L) {
				cachedOpnum = 141;
			} else if (hash == 8887735454357848532L) {
				cachedOpnum = 142;
			} else if (hash == -5716341387863267811L) {
				cachedOpnum = 143;
			} else if (hash == 1280084423979775606L) {
				cachedOpnum = 144;
			} else if (hash == -5092233378780982667L) {
				cachedOpnum = 145;
			} else if (hash == 8832550225779068552L) {
				// Last mapped index. Any opnum beyond 146 can only arrive through the non-negative
				// path, where it passes the interface check and falls to the default case.
				cachedOpnum = 146;
			} else {
				// No branch matched, so the hash names no operation this skeleton knows. Nothing
				// has been read from theCall at this point and the Milestone object is never
				// touched.
				throw new UnmarshalException("invalid method hash");
			}
		} else {
			// With a non-negative opnum, the hash argument is compared with the interface hash
			// rather than any per-method value. A match only shows the interface agrees; an opnum
			// of 147 or more still passes here and is rejected later by the default case with
			// "invalid method number".
			if (hash != interfaceHash)
				throw new SkeletonMismatchException("interface hash mismatch");

			// interface hash matches; use the given operation number
			cachedOpnum = opnum;
		}

		// cast remote object to its actual class
		Milestone server = (Milestone) obj;

		// invoke the method
		switch (cachedOpnum) {
			// Shape used by every method with no arguments and no result: the input stream is
			// released at once because there is nothing to read, the method runs, and
			// getResultStream(true) opens a normal-return reply with nothing written into it.
			case 0 : { // void Metadata.add()
				// Done before invoking add so the incoming side of the call is finished before
				// server work starts; nothing further is read from theCall in this case.
				theCall.releaseInputStream();
				// If add throws, the exception leaves dispatch here and getResultStream(true)
				// below is never reached, so no normal return is opened for this call.
				server.add();
				try {
					// The true argument marks the reply as a normal return; the stream it hands
					// back is ignored because a void method sends no value.
					theCall.getResultStream(true);
				} catch (IOException e) {
					// Only failure to open the reply is wrapped here. By this point add has
					// already completed, so a MarshalException does not mean the change was
					// skipped.
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Shape used by methods that take arguments: every argument is read inside one try, so
			// any read failure and the release in finally are handled in one place before the
			// server method is called.
			case 1 : { // void Metadata.addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)
				com.ralnoro.services.information.metadata.AccessControlEntryInterface $param_com_ralnoro_services_information_metadata_AccessControlEntryInterface_1;
				try {
					// The stream is fetched once and reused for every argument of this call.
					ObjectInput is = theCall.getInputStream();
					// readObject yields Object, so the cast narrows it. An object of another type
					// raises ClassCastException, which neither catch below wraps, while a null
					// sent by the caller passes the cast and reaches addAccessControl as null.
					$param_com_ralnoro_services_information_metadata_AccessControlEntryInterface_1 = (com.ralnoro.services.information.metadata.AccessControlEntryInterface) is.readObject();
				} catch (IOException e) {
					// IOException covers a truncated or unreadable stream. It is rewrapped with
					// the same message as the class-loading failure below, so the caller sees one
					// UnmarshalException kind for any argument problem.
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					// ClassNotFoundException arises when the serialized argument names a class
					// that cannot be loaded on this side.
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					// In finally so the input side is released whether the read succeeded or
					// threw; after a failed read the method below is never called.
					theCall.releaseInputStream();
				}
				// Runs only after all arguments were read and the input released. An exception
				// here propagates out of dispatch with no reply stream opened.
				server.addAccessControl($param_com_ralnoro_services_information_metadata_AccessControlEntryInterface_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Same single-object shape as case 1. The object addAssociation receives is whatever
			// readObject produced on this side from the caller's serialized form.
			case 2 : { // void MMFolder.addAssociation(com.ralnoro.services.information.metadata.MetadataInterface)
				com.ralnoro.services.information.metadata.MetadataInterface $param_com_ralnoro_services_information_metadata_MetadataInterface_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_com_ralnoro_services_information_metadata_MetadataInterface_1 = (com.ralnoro.services.information.metadata.MetadataInterface) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.addAssociation($param_com_ralnoro_services_information_metadata_MetadataInterface_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Two Strings arrive back to back and are read in declaration order, so the first
			// value read becomes the first parameter. A sender that wrote them in the other order
			// would have them silently swapped, since both casts succeed.
			case 3 : { // void Metadata.addAttribute(java.lang.String, java.lang.String)
				java.lang.String $param_arg_String_1;
				java.lang.String $param_arg_String_2;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
					// If the stream ends after the first String, this read throws and the call
					// fails as UnmarshalException; addAttribute is never called with half a pair.
					$param_arg_String_2 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.addAttribute($param_arg_String_1, $param_arg_String_2);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// The Map is cast only to the raw java.util.Map type; key and value types are not
			// checked here, so whatever entries were serialized reach addAttributes unchanged.
			case 4 : { // void Metadata.addAttributes(java.util.Map)
				java.util.Map $param_java_util_Map_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_java_util_Map_1 = (java.util.Map) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.addAttributes($param_java_util_Map_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// First operation with a result: three arguments are read in order (stream adapter,
			// String, Map), the method runs, and the ContentInterface it returns is serialized
			// into the normal-return reply.
			case 5 : { // com.ralnoro.services.information.metadata.ContentInterface MMFolder.addBinaryAttachment(com.ralnoro.io.InputStreamAdapter, java.lang.String, java.util.Map)
				com.ralnoro.io.InputStreamAdapter $param_com_ralnoro_io_InputStreamAdapter_1;
				java.lang.String $param_arg_String_2;
				java.util.Map $param_arg_Map_3;
				com.ralnoro.services.information.metadata.ContentInterface $result_com_ralnoro_services_information_metadata_ContentInterface_3;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_com_ralnoro_io_InputStreamAdapter_1 = (com.ralnoro.io.InputStreamAdapter) is.readObject();
					$param_arg_String_2 = (java.lang.String) is.readObject();
					$param_arg_Map_3 = (java.util.Map) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				// The result is captured before the reply is opened, so an exception from
				// addBinaryAttachment never leaves a half-written reply behind.
				$result_com_ralnoro_services_information_metadata_ContentInterface_3 = server.addBinaryAttachment($param_com_ralnoro_io_InputStreamAdapter_1, $param_arg_String_2, $param_arg_Map_3);
				try {
					// Unlike the void cases, the ObjectOutput returned here is kept because it has
					// to carry the result.
					ObjectOutput os = theCall.getResultStream(true);
					// A null result is written as a null reference. A result that cannot be
					// serialized makes writeObject throw an IOException, wrapped below, after
					// addBinaryAttachment has already completed.
					os.writeObject($result_com_ralnoro_services_information_metadata_ContentInterface_3);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Mixes objects and a primitive: the boolean is not an object in the stream, so it is
			// read with readBoolean, after the two objects, matching the parameter order.
			case 6 : { // com.ralnoro.services.information.metadata.ContentInterface MMFolder.addBinaryFile(com.ralnoro.io.InputStreamAdapter, java.lang.String, boolean)
				com.ralnoro.io.InputStreamAdapter $param_com_ralnoro_io_InputStreamAdapter_1;
				java.lang.String $param_arg_String_2;
				boolean $param_boolean_1;
				com.ralnoro.services.information.metadata.ContentInterface $result_com_ralnoro_services_information_metadata_ContentInterface_4;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_com_ralnoro_io_InputStreamAdapter_1 = (com.ralnoro.io.InputStreamAdapter) is.readObject();
					$param_arg_String_2 = (java.lang.String) is.readObject();
					// readBoolean consumes a single primitive value; readObject would not accept
					// primitive data at this position.
					$param_boolean_1 = is.readBoolean();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_com_ralnoro_services_information_metadata_ContentInterface_4 = server.addBinaryFile($param_com_ralnoro_io_InputStreamAdapter_1, $param_arg_String_2, $param_boolean_1);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_com_ralnoro_services_information_metadata_ContentInterface_4);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Three Strings read in parameter order. A failure on any of them, including the last,
			// abandons the call before addExtension runs.
			case 7 : { // void Metadata.addExtension(java.lang.String, java.lang.String, java.lang.String)
				java.lang.String $param_arg_String_1;
				java.lang.String $param_arg_String_2;
				java.lang.String $param_arg_String_3;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
					$param_arg_String_2 = (java.lang.String) is.readObject();
					$param_arg_String_3 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.addExtension($param_arg_String_1, $param_arg_String_2, $param_arg_String_3);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Same two-String layout as case 3, here for addHistory; because both values share a
			// type, only the read order tells them apart.
			case 8 : { // void MMFolder.addHistory(java.lang.String, java.lang.String)
				java.lang.String $param_arg_String_1;
				java.lang.String $param_arg_String_2;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
					$param_arg_String_2 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.addHistory($param_arg_String_1, $param_arg_String_2);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// One MetadataInterface argument, read and released before addItem runs; a null
			// argument is not rejected at this layer.
			case 9 : { // void Folder.addItem(com.ralnoro.services.information.metadata.MetadataInterface)
				com.ralnoro.services.information.metadata.MetadataInterface $param_com_ralnoro_services_information_metadata_MetadataInterface_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_com_ralnoro_services_information_metadata_MetadataInterface_1 = (com.ralnoro.services.information.metadata.MetadataInterface) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.addItem($param_com_ralnoro_services_information_metadata_MetadataInterface_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Single String argument. A call with opnum 10 and a matching interface hash skips the
			// hash chain and lands here directly; with a negative opnum it lands here only when
			// the hash matched the eleventh branch of the chain.
			case 10 : { // void Metadata.addKeyword(java.lang.String)
				java.lang.String $param_arg_String_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.addKeyword($param_arg_String_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Reads two Strings and returns the MetadataInterface produced by addNewItem; the
			// reply carries that object in serialized form.
			case 11 : { // com.ralnoro.services.information.metadata.MetadataInterface Folder.addNewItem(java.lang.String, java.lang.String)
				java.lang.String $param_arg_String_1;
				java.lang.String $param_arg_String_2;
				com.ralnoro.services.information.metadata.MetadataInterface $result_com_ralnoro_services_information_metadata_MetadataInterface_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
					$param_arg_String_2 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_com_ralnoro_services_information_metadata_MetadataInterface_1 = server.addNewItem($param_arg_String_1, $param_arg_String_2);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_com_ralnoro_services_information_metadata_MetadataInterface_1);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// One String for addNote; no result, so the reply is only the normal-return header
			// opened by getResultStream(true).
			case 12 : { // void MMFolder.addNote(java.lang.String)
				java.lang.String $param_arg_String_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.addNote($param_arg_String_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Two Lists read in order and cast only to the raw List type; the element types inside
			// either List are not checked at this layer.
			case 13 : { // void Metadata.addPermissions(java.util.List, java.util.List)
				java.util.List $param_arg_List_1;
				java.util.List $param_java_util_List_2;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_List_1 = (java.util.List) is.readObject();
					$param_java_util_List_2 = (java.util.List) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.addPermissions($param_arg_List_1, $param_java_util_List_2);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// One RemarksInterface argument; any serializable implementation that the cast accepts
			// is handed on to addRemark.
			case 14 : { // void Metadata.addRemark(com.ralnoro.services.information.metadata.RemarksInterface)
				com.ralnoro.services.information.metadata.RemarksInterface $param_com_ralnoro_services_information_metadata_RemarksInterface_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_com_ralnoro_services_information_metadata_RemarksInterface_1 = (com.ralnoro.services.information.metadata.RemarksInterface) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.addRemark($param_com_ralnoro_services_information_metadata_RemarksInterface_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// FolderInterface argument. The cast enforces only the interface, so any
			// implementation the caller sent that deserializes here is accepted and passed to
			// addSubfolder.
			case 15 : { // void Folder.addSubfolder(com.ralnoro.services.information.metadata.FolderInterface)
				com.ralnoro.services.information.metadata.FolderInterface $param_com_ralnoro_services_information_metadata_FolderInterface_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_com_ralnoro_services_information_metadata_FolderInterface_1 = (com.ralnoro.services.information.metadata.FolderInterface) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.addSubfolder($param_com_ralnoro_services_information_metadata_FolderInterface_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Text counterpart of case 5: a ReaderAdapter, a String and a Map are read in that
			// order, and the ContentInterface returned by addTextAttachment is written back.
			case 16 : { // com.ralnoro.services.information.metadata.ContentInterface MMFolder.addTextAttachment(com.ralnoro.io.ReaderAdapter, java.lang.String, java.util.Map)
				com.ralnoro.io.ReaderAdapter $param_com_ralnoro_io_ReaderAdapter_1;
				java.lang.String $param_arg_String_2;
				java.util.Map $param_arg_Map_3;
				com.ralnoro.services.information.metadata.ContentInterface $result_com_ralnoro_services_information_metadata_ContentInterface_5;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_com_ralnoro_io_ReaderAdapter_1 = (com.ralnoro.io.ReaderAdapter) is.readObject();
					$param_arg_String_2 = (java.lang.String) is.readObject();
					$param_arg_Map_3 = (java.util.Map) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_com_ralnoro_services_information_metadata_ContentInterface_5 = server.addTextAttachment($param_com_ralnoro_io_ReaderAdapter_1, $param_arg_String_2, $param_arg_Map_3);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_com_ralnoro_services_information_metadata_ContentInterface_5);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Like case 6 but with a ReaderAdapter first; the trailing boolean is again read as a
			// primitive after the two objects.
			case 17 : { // com.ralnoro.services.information.metadata.ContentInterface MMFolder.addTextFile(com.ralnoro.io.ReaderAdapter, java.lang.String, boolean)
				com.ralnoro.io.ReaderAdapter $param_com_ralnoro_io_ReaderAdapter_1;
				java.lang.String $param_arg_String_2;
				boolean $param_boolean_2;
				com.ralnoro.services.information.metadata.ContentInterface $result_com_ralnoro_services_information_metadata_ContentInterface_6;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_com_ralnoro_io_ReaderAdapter_1 = (com.ralnoro.io.ReaderAdapter) is.readObject();
					$param_arg_String_2 = (java.lang.String) is.readObject();
					$param_boolean_2 = is.readBoolean();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_com_ralnoro_services_information_metadata_ContentInterface_6 = server.addTextFile($param_com_ralnoro_io_ReaderAdapter_1, $param_arg_String_2, $param_boolean_2);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_com_ralnoro_services_information_metadata_ContentInterface_6);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// One MetadataInterface argument passed to addTransactionListener. Whatever it
			// registers lives in the Milestone object; this skeleton keeps nothing between calls.
			case 18 : { // void Metadata.addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface)
				com.ralnoro.services.information.metadata.MetadataInterface $param_com_ralnoro_services_information_metadata_MetadataInterface_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_com_ralnoro_services_information_metadata_MetadataInterface_1 = (com.ralnoro.services.information.metadata.MetadataInterface) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.addTransactionListener($param_com_ralnoro_services_information_metadata_MetadataInterface_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// checkin, checkout and commit, cases 19 to 21, share the no-argument void shape: the
			// input is released before the call and an empty normal return is opened after it.
			case 19 : { // void Metadata.checkin()
				theCall.releaseInputStream();
				server.checkin();
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Each dispatch is independent, so no ordering between checkout and the other
			// operations is enforced here; any required sequence is left to the Milestone object.
			case 20 : { // void Metadata.checkout()
				theCall.releaseInputStream();
				server.checkout();
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// If commit throws, no reply is opened here, so the caller never receives a normal
			// return for it.
			case 21 : { // void Metadata.commit()
				theCall.releaseInputStream();
				server.commit();
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Reads a FolderInterface then a String, calls copyTo, and returns the
			// MetadataInterface it produces. The two arguments differ in type, so a reversed write
			// order on the sending side fails the first cast instead of passing silently.
			case 22 : { // com.ralnoro.services.information.metadata.MetadataInterface Metadata.copyTo(com.ralnoro.services.information.metadata.FolderInterface, java.lang.String)
				com.ralnoro.services.information.metadata.FolderInterface $param_com_ralnoro_services_information_metadata_FolderInterface_1;
				java.lang.String $param_arg_String_2;
				com.ralnoro.services.information.metadata.MetadataInterface $result_com_ralnoro_services_information_metadata_MetadataInterface_2;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_com_ralnoro_services_information_metadata_FolderInterface_1 = (com.ralnoro.services.information.metadata.FolderInterface) is.readObject();
					$param_arg_String_2 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_com_ralnoro_services_information_metadata_MetadataInterface_2 = server.copyTo($param_com_ralnoro_services_information_metadata_FolderInterface_1, $param_arg_String_2);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_com_ralnoro_services_information_metadata_MetadataInterface_2);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// No-argument void delete. If it succeeds but opening the reply fails, the caller sees
			// MarshalException even though delete has already run.
			case 23 : { // void MMFolder.delete()
				theCall.releaseInputStream();
				server.delete();
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// One String for deleteAttribute; a null String passes through unchanged.
			case 24 : { // void Metadata.deleteAttribute(java.lang.String)
				java.lang.String $param_arg_String_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.deleteAttribute($param_arg_String_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// A List read with a raw cast for deleteAttributes; an empty List is passed on as is.
			case 25 : { // void Metadata.deleteAttributes(java.util.List)
				java.util.List $param_arg_List_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_List_1 = (java.util.List) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.deleteAttributes($param_arg_List_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// One MetadataInterface argument for deleteItem, read and released before the call.
			case 26 : { // void Folder.deleteItem(com.ralnoro.services.information.metadata.MetadataInterface)
				com.ralnoro.services.information.metadata.MetadataInterface $param_com_ralnoro_services_information_metadata_MetadataInterface_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_com_ralnoro_services_information_metadata_MetadataInterface_1 = (com.ralnoro.services.information.metadata.MetadataInterface) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.deleteItem($param_com_ralnoro_services_information_metadata_MetadataInterface_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// One String for deleteSubfolder; the read and release follow the same single-argument
			// shape as case 24.
			case 27 : { // void Folder.deleteSubfolder(java.lang.String)
				java.lang.String $param_arg_String_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.deleteSubfolder($param_arg_String_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Shape used by no-argument methods with a result: the input is released immediately,
			// the method runs, and its return value is serialized into the reply.
			case 28 : { // com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface MMFolder.findParentLifecycle()
				com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface $result_com_ralnoro_analytics_modelmanager_metadata_LifecycleInterface_1;
				theCall.releaseInputStream();
				// The result may be null; writeObject then sends a null reference and the caller
				// receives null.
				$result_com_ralnoro_analytics_modelmanager_metadata_LifecycleInterface_1 = server.findParentLifecycle();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_com_ralnoro_analytics_modelmanager_metadata_LifecycleInterface_1);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			case 29 : { // com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface MMFolder.findParentProject()
				com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface $result_com_ralnoro_analytics_modelmanager_metadata_folder_ProjectInterface_1;
				theCall.releaseInputStream();
				$result_com_ralnoro_analytics_modelmanager_metadata_folder_ProjectInterface_1 = server.findParentProject();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_com_ralnoro_analytics_modelmanager_metadata_folder_ProjectInterface_1);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Same shape as cases 28 and 29, returning a VersionInterface from findParentVersion.
			case 30 : { // com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface MMFolder.findParentVersion()
				com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface $result_com_ralnoro_analytics_modelmanager_metadata_folder_VersionInterface_1;
				theCall.releaseInputStream();
				$result_com_ralnoro_analytics_modelmanager_metadata_folder_VersionInterface_1 = server.findParentVersion();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_com_ralnoro_analytics_modelmanager_metadata_folder_VersionInterface_1);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// The List returned by getAccessControls is serialized together with its elements; a
			// single element that cannot be serialized fails the whole reply with
			// MarshalException.
			case 31 : { // java.util.List Metadata.getAccessControls()
				java.util.List $result_java_util_List_1;
				theCall.releaseInputStream();
				$result_java_util_List_1 = server.getAccessControls();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_List_1);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Date results (cases 32, 33, 43, 69, 85 and 86) are sent as serialized objects, so a
			// null Date reaches the caller as null rather than any default.
			case 32 : { // java.util.Date Milestone.getActualEndDate()
				java.util.Date $result_java_util_Date_1;
				theCall.releaseInputStream();
				$result_java_util_Date_1 = server.getActualEndDate();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_Date_1);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Same Date result shape as case 32, for getActualStartDate.
			case 33 : { // java.util.Date Milestone.getActualStartDate()
				java.util.Date $result_java_util_Date_2;
				theCall.releaseInputStream();
				$result_java_util_Date_2 = server.getActualStartDate();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_Date_2);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// One String in, a List out; the argument is read and the input released before
			// getAssociatedObjects runs.
			case 34 : { // java.util.List MMFolder.getAssociatedObjects(java.lang.String)
				java.lang.String $param_arg_String_1;
				java.util.List $result_java_util_List_2;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_java_util_List_2 = server.getAssociatedObjects($param_arg_String_1);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_List_2);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// One String in, a ContentInterface out from getAttachmentContent, written with
			// writeObject.
			case 35 : { // com.ralnoro.services.information.metadata.ContentInterface MMFolder.getAttachmentContent(java.lang.String)
				java.lang.String $param_arg_String_1;
				com.ralnoro.services.information.metadata.ContentInterface $result_com_ralnoro_services_information_metadata_ContentInterface_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_com_ralnoro_services_information_metadata_ContentInterface_1 = server.getAttachmentContent($param_arg_String_1);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_com_ralnoro_services_information_metadata_ContentInterface_1);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// String in, String out; both directions use object serialization, so null can travel
			// either way.
			case 36 : { // java.lang.String Metadata.getAttribute(java.lang.String)
				java.lang.String $param_arg_String_1;
				java.lang.String $result_java_lang_String_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_java_lang_String_1 = server.getAttribute($param_arg_String_1);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_lang_String_1);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Returns whatever Map getAttributes produces in serialized form, so each key and
			// value in it must be serializable or writeObject throws.
			case 37 : { // java.util.Map Metadata.getAttributes()
				java.util.Map $result_java_util_Map_1;
				theCall.releaseInputStream();
				$result_java_util_Map_1 = server.getAttributes();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_Map_1);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// The InputStream result is written with writeObject, which succeeds only if the
			// concrete stream returned is serializable; otherwise the IOException is reported as
			// MarshalException after getBinaryAttachment has run.
			case 38 : { // java.io.InputStream MMFolder.getBinaryAttachment(java.lang.String)
				java.lang.String $param_arg_String_1;
				java.io.InputStream $result_java_io_InputStream_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_java_io_InputStream_1 = server.getBinaryAttachment($param_arg_String_1);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_io_InputStream_1);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Same String-in, InputStream-out shape as case 38, for getBinaryFile.
			case 39 : { // java.io.InputStream MMFolder.getBinaryFile(java.lang.String)
				java.lang.String $param_arg_String_1;
				java.io.InputStream $result_java_io_InputStream_2;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_java_io_InputStream_2 = server.getBinaryFile($param_arg_String_1);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_io_InputStream_2);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// The Comparator from getComparator is sent through writeObject, so it must be
			// serializable for the reply to succeed.
			case 40 : { // java.util.Comparator Milestone.getComparator()
				java.util.Comparator $result_java_util_Comparator_1;
				theCall.releaseInputStream();
				$result_java_util_Comparator_1 = server.getComparator();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_Comparator_1);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// One String in, a ContentInterface out from getContent.
			case 41 : { // com.ralnoro.services.information.metadata.ContentInterface MMFolder.getContent(java.lang.String)
				java.lang.String $param_arg_String_1;
				com.ralnoro.services.information.metadata.ContentInterface $result_com_ralnoro_services_information_metadata_ContentInterface_2;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_com_ralnoro_services_information_metadata_ContentInterface_2 = server.getContent($param_arg_String_1);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_com_ralnoro_services_information_metadata_ContentInterface_2);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Only a boolean is read, and readBoolean cannot raise ClassNotFoundException, so this
			// case catches IOException alone; the finally still releases the input.
			case 42 : { // java.util.List MMFolder.getContentItems(boolean)
				boolean $param_boolean_1;
				java.util.List $result_java_util_List_3;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_boolean_1 = is.readBoolean();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_java_util_List_3 = server.getContentItems($param_boolean_1);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_List_3);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// No-argument Date getter, same shape as case 32.
			case 43 : { // java.util.Date Metadata.getCreateDate()
				java.util.Date $result_java_util_Date_3;
				theCall.releaseInputStream();
				$result_java_util_Date_3 = server.getCreateDate();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_Date_3);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Cases 44 through 49 are no-argument getters of this shape whose String or List
			// result is written with writeObject.
			case 44 : { // java.lang.String Metadata.getDescription()
				java.lang.String $result_java_lang_String_2;
				theCall.releaseInputStream();
				$result_java_lang_String_2 = server.getDescription();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_lang_String_2);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			case 45 : { // java.lang.String Metadata.getEntityKey()
				java.lang.String $result_java_lang_String_3;
				theCall.releaseInputStream();
				$result_java_lang_String_3 = server.getEntityKey();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_lang_String_3);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			case 46 : { // java.lang.String Metadata.getEntityURL()
				java.lang.String $result_java_lang_String_4;
				theCall.releaseInputStream();
				$result_java_lang_String_4 = server.getEntityURL();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_lang_String_4);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			case 47 : { // java.util.List Metadata.getExtensions()
				java.util.List $result_java_util_List_4;
				theCall.releaseInputStream();
				$result_java_util_List_4 = server.getExtensions();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_List_4);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// String result from getFolderType; case 127 carries a String the other way, into
			// setFolderType.
			case 48 : { // java.lang.String Folder.getFolderType()
				java.lang.String $result_java_lang_String_5;
				theCall.releaseInputStream();
				$result_java_lang_String_5 = server.getFolderType();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_lang_String_5);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			case 49 : { // java.lang.String Metadata.getGUID()
				java.lang.String $result_java_lang_String_6;
				theCall.releaseInputStream();
				$result_java_lang_String_6 = server.getGUID();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_lang_String_6);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Map result of getGeneralProperties; case 129 carries a Map the other way, read with
			// the same raw cast.
			case 50 : { // java.util.Map MMFolder.getGeneralProperties()
				java.util.Map $result_java_util_Map_2;
				theCall.releaseInputStream();
				$result_java_util_Map_2 = server.getGeneralProperties();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_Map_2);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			case 51 : { // java.util.List MMFolder.getHistory()
				java.util.List $result_java_util_List_5;
				theCall.releaseInputStream();
				$result_java_util_List_5 = server.getHistory();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_List_5);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// getHistory (case 51) returns a List and getHistoryAsString a String; both are plain
			// no-argument result cases.
			case 52 : { // java.lang.String MMFolder.getHistoryAsString()
				java.lang.String $result_java_lang_String_7;
				theCall.releaseInputStream();
				$result_java_lang_String_7 = server.getHistoryAsString();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_lang_String_7);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// List result from getIdentities, serialized with its elements.
			case 53 : { // java.util.List Metadata.getIdentities()
				java.util.List $result_java_util_List_6;
				theCall.releaseInputStream();
				$result_java_util_List_6 = server.getIdentities();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_List_6);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// One String in, one MetadataInterface out from getItem; a null result is sent back as
			// null.
			case 54 : { // com.ralnoro.services.information.metadata.MetadataInterface Folder.getItem(java.lang.String)
				java.lang.String $param_arg_String_1;
				com.ralnoro.services.information.metadata.MetadataInterface $result_com_ralnoro_services_information_metadata_MetadataInterface_3;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_com_ralnoro_services_information_metadata_MetadataInterface_3 = server.getItem($param_arg_String_1);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_com_ralnoro_services_information_metadata_MetadataInterface_3);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Reads a String then a Class. Deserializing a Class needs that class to be loadable
			// on this side, and failing to load it is one of the ClassNotFoundException paths
			// below.
			case 55 : { // com.ralnoro.services.information.metadata.MetadataInterface Folder.getItemByClass(java.lang.String, java.lang.Class)
				java.lang.String $param_arg_String_1;
				java.lang.Class $param_java_lang_Class_1;
				com.ralnoro.services.information.metadata.MetadataInterface $result_com_ralnoro_services_information_metadata_MetadataInterface_4;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
					// A serialized Class carries only a description of the class, so the named
					// class must resolve locally for this read to succeed.
					$param_java_lang_Class_1 = (java.lang.Class) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				// The extra cast narrows whatever getItemByClass returns to MetadataInterface. If
				// the returned object had another type this would throw ClassCastException after
				// the method already ran, and no reply would be opened.
				$result_com_ralnoro_services_information_metadata_MetadataInterface_4 = (com.ralnoro.services.information.metadata.MetadataInterface) server.getItemByClass($param_arg_String_1, $param_java_lang_Class_1);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_com_ralnoro_services_information_metadata_MetadataInterface_4);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Two Strings read in order for getItemByType; the result is a MetadataInterface,
			// written as in case 54.
			case 56 : { // com.ralnoro.services.information.metadata.MetadataInterface Folder.getItemByType(java.lang.String, java.lang.String)
				java.lang.String $param_arg_String_1;
				java.lang.String $param_arg_String_2;
				com.ralnoro.services.information.metadata.MetadataInterface $result_com_ralnoro_services_information_metadata_MetadataInterface_5;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
					$param_arg_String_2 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_com_ralnoro_services_information_metadata_MetadataInterface_5 = server.getItemByType($param_arg_String_1, $param_arg_String_2);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_com_ralnoro_services_information_metadata_MetadataInterface_5);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// No-argument List result from getItems.
			case 57 : { // java.util.List MMFolder.getItems()
				java.util.List $result_java_util_List_7;
				theCall.releaseInputStream();
				$result_java_util_List_7 = server.getItems();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_List_7);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Single Class argument for getItemsByClass; as in case 55, the class must be
			// resolvable when it is read.
			case 58 : { // java.util.List Folder.getItemsByClass(java.lang.Class)
				java.lang.Class $param_java_lang_Class_1;
				java.util.List $result_java_util_List_8;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_java_lang_Class_1 = (java.lang.Class) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_java_util_List_8 = server.getItemsByClass($param_java_lang_Class_1);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_List_8);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// One String in, a List out from getItemsByType.
			case 59 : { // java.util.List Folder.getItemsByType(java.lang.String)
				java.lang.String $param_arg_String_1;
				java.util.List $result_java_util_List_9;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_java_util_List_9 = server.getItemsByType($param_arg_String_1);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_List_9);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// No-argument List result from getKeywords; case 130 reads a List the other way for
			// setKeywords.
			case 60 : { // java.util.List Metadata.getKeywords()
				java.util.List $result_java_util_List_10;
				theCall.releaseInputStream();
				$result_java_util_List_10 = server.getKeywords();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_List_10);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// One String in and a String out from getMMAttribute; the cases up to 65 read at most
			// one String each.
			case 61 : { // java.lang.String MMFolder.getMMAttribute(java.lang.String)
				java.lang.String $param_arg_String_1;
				java.lang.String $result_java_lang_String_8;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_java_lang_String_8 = server.getMMAttribute($param_arg_String_1);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_lang_String_8);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Map result from getMMAttributes; case 132 reads a Map for setMMAttributes.
			case 62 : { // java.util.Map MMFolder.getMMAttributes()
				java.util.Map $result_java_util_Map_3;
				theCall.releaseInputStream();
				$result_java_util_Map_3 = server.getMMAttributes();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_Map_3);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Overloads are told apart by index, not by name: getMMPath with no argument is 63 and
			// getMMPath(String) is 64, each with its own branch in the hash chain.
			case 63 : { // java.lang.String MMFolder.getMMPath()
				java.lang.String $result_java_lang_String_9;
				theCall.releaseInputStream();
				$result_java_lang_String_9 = server.getMMPath();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_lang_String_9);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// The String overload of getMMPath reads its single argument before the call, unlike
			// case 63 which reads nothing.
			case 64 : { // java.lang.String MMFolder.getMMPath(java.lang.String)
				java.lang.String $param_arg_String_1;
				java.lang.String $result_java_lang_String_10;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_java_lang_String_10 = server.getMMPath($param_arg_String_1);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_lang_String_10);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Map result from getMMUserAttributes; case 133 reads a Map for setMMUserAttributes.
			case 65 : { // java.util.Map MMFolder.getMMUserAttributes()
				java.util.Map $result_java_util_Map_4;
				theCall.releaseInputStream();
				$result_java_util_Map_4 = server.getMMUserAttributes();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_Map_4);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Returns the List from getMilestoneActions; its element types are whatever the
			// Milestone object places there, and each must be serializable.
			case 66 : { // java.util.List Milestone.getMilestoneActions()
				java.util.List $result_java_util_List_11;
				theCall.releaseInputStream();
				$result_java_util_List_11 = server.getMilestoneActions();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_List_11);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// getMilestoneId returns an Integer object rather than an int, so it goes through
			// writeObject and may be null, unlike the int results in cases 87 and 102.
			case 67 : { // java.lang.Integer Milestone.getMilestoneId()
				java.lang.Integer $result_java_lang_Integer_1;
				theCall.releaseInputStream();
				$result_java_lang_Integer_1 = server.getMilestoneId();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_lang_Integer_1);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// The MilestoneType result goes through writeObject like any object; the caller needs
			// that class available to read the reply.
			case 68 : { // com.ralnoro.analytics.modelmanager.core.types.MilestoneType Milestone.getMilestoneType()
				com.ralnoro.analytics.modelmanager.core.types.MilestoneType $result_com_ralnoro_analytics_modelmanager_core_MilestoneType_1;
				theCall.releaseInputStream();
				$result_com_ralnoro_analytics_modelmanager_core_MilestoneType_1 = server.getMilestoneType();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_com_ralnoro_analytics_modelmanager_core_MilestoneType_1);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// No-argument Date result from getModifyDate.
			case 69 : { // java.util.Date Metadata.getModifyDate()
				java.util.Date $result_java_util_Date_4;
				theCall.releaseInputStream();
				$result_java_util_Date_4 = server.getModifyDate();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_Date_4);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// No-argument String result from getName; case 134 carries a String into setName.
			case 70 : { // java.lang.String Metadata.getName()
				java.lang.String $result_java_lang_String_11;
				theCall.releaseInputStream();
				$result_java_lang_String_11 = server.getName();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_lang_String_11);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// No-argument List result from getNote; case 72 returns the String form.
			case 71 : { // java.util.List MMFolder.getNote()
				java.util.List $result_java_util_List_12;
				theCall.releaseInputStream();
				$result_java_util_List_12 = server.getNote();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_List_12);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// No-argument String result from getNoteAsString.
			case 72 : { // java.lang.String MMFolder.getNoteAsString()
				java.lang.String $result_java_lang_String_12;
				theCall.releaseInputStream();
				$result_java_lang_String_12 = server.getNoteAsString();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_lang_String_12);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// No-argument String result from getOwner; case 135 carries a String into setOwner.
			case 73 : { // java.lang.String MMFolder.getOwner()
				java.lang.String $result_java_lang_String_13;
				theCall.releaseInputStream();
				$result_java_lang_String_13 = server.getOwner();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_lang_String_13);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// getParent's FolderInterface result is serialized into the reply; null is sent as
			// null.
			case 74 : { // com.ralnoro.services.information.metadata.FolderInterface Folder.getParent()
				com.ralnoro.services.information.metadata.FolderInterface $result_com_ralnoro_services_information_metadata_FolderInterface_1;
				theCall.releaseInputStream();
				$result_com_ralnoro_services_information_metadata_FolderInterface_1 = server.getParent();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_com_ralnoro_services_information_metadata_FolderInterface_1);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// One String in and a String out from getParentPath.
			case 75 : { // java.lang.String Metadata.getParentPath(java.lang.String)
				java.lang.String $param_arg_String_1;
				java.lang.String $result_java_lang_String_14;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_java_lang_String_14 = server.getParentPath($param_arg_String_1);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_lang_String_14);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// No-argument List result from getParents.
			case 76 : { // java.util.List Metadata.getParents()
				java.util.List $result_java_util_List_14;
				theCall.releaseInputStream();
				$result_java_util_List_14 = server.getParents();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_List_14);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// getPath() here and getPath(String) in case 78 are separate operations with separate
			// hashes; a caller using the hash path must send the one for the overload it wants.
			case 77 : { // java.lang.String Folder.getPath()
				java.lang.String $result_java_lang_String_15;
				theCall.releaseInputStream();
				$result_java_lang_String_15 = server.getPath();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_lang_String_15);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// String overload of getPath, reading its argument before the call.
			case 78 : { // java.lang.String Metadata.getPath(java.lang.String)
				java.lang.String $param_arg_String_1;
				java.lang.String $result_java_lang_String_16;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_java_lang_String_16 = server.getPath($param_arg_String_1);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_lang_String_16);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Same overload pairing for getPathUrl: case 79 takes nothing, case 80 takes one
			// String; both return a PathUrl.
			case 79 : { // com.ralnoro.services.information.metadata.PathUrl Metadata.getPathUrl()
				com.ralnoro.services.information.metadata.PathUrl $result_com_ralnoro_services_information_metadata_PathUrl_1;
				theCall.releaseInputStream();
				$result_com_ralnoro_services_information_metadata_PathUrl_1 = server.getPathUrl();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_com_ralnoro_services_information_metadata_PathUrl_1);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			case 80 : { // com.ralnoro.services.information.metadata.PathUrl Metadata.getPathUrl(java.lang.String)
				java.lang.String $param_arg_String_1;
				com.ralnoro.services.information.metadata.PathUrl $result_com_ralnoro_services_information_metadata_PathUrl_2;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_com_ralnoro_services_information_metadata_PathUrl_2 = server.getPathUrl($param_arg_String_1);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_com_ralnoro_services_information_metadata_PathUrl_2);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// One String in, a List out from getPaths.
			case 81 : { // java.util.List Metadata.getPaths(java.lang.String)
				java.lang.String $param_arg_String_1;
				java.util.List $result_java_util_List_15;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_java_util_List_15 = server.getPaths($param_arg_String_1);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_List_15);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Reads an IdentityInterface then a PermissionInterface. Because they are different
			// types, a reversed write order on the sending side fails the first cast.
			case 82 : { // com.ralnoro.services.security.PermissionInterface Metadata.getPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)
				com.ralnoro.services.information.metadata.IdentityInterface $param_com_ralnoro_services_information_metadata_IdentityInterface_1;
				com.ralnoro.services.security.PermissionInterface $param_com_ralnoro_services_security_PermissionInterface_1;
				com.ralnoro.services.security.PermissionInterface $result_com_ralnoro_services_security_PermissionInterface_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_com_ralnoro_services_information_metadata_IdentityInterface_1 = (com.ralnoro.services.information.metadata.IdentityInterface) is.readObject();
					$param_com_ralnoro_services_security_PermissionInterface_1 = (com.ralnoro.services.security.PermissionInterface) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_com_ralnoro_services_security_PermissionInterface_1 = server.getPermission($param_com_ralnoro_services_information_metadata_IdentityInterface_1, $param_com_ralnoro_services_security_PermissionInterface_1);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_com_ralnoro_services_security_PermissionInterface_1);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// One-argument overload of getPermissions; case 84 is the two-argument form. Both
			// return a List.
			case 83 : { // java.util.List Metadata.getPermissions(com.ralnoro.services.information.metadata.IdentityInterface)
				com.ralnoro.services.information.metadata.IdentityInterface $param_com_ralnoro_services_information_metadata_IdentityInterface_2;
				java.util.List $result_java_util_List_16;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_com_ralnoro_services_information_metadata_IdentityInterface_2 = (com.ralnoro.services.information.metadata.IdentityInterface) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_java_util_List_16 = server.getPermissions($param_com_ralnoro_services_information_metadata_IdentityInterface_2);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_List_16);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// The second argument is a String array read as one object; its length is whatever the
			// caller sent, including zero, and a null array passes through.
			case 84 : { // java.util.List Metadata.getPermissions(com.ralnoro.services.information.metadata.IdentityInterface, java.lang.String[])
				com.ralnoro.services.information.metadata.IdentityInterface $param_com_ralnoro_services_information_metadata_IdentityInterface_1;
				java.lang.String[] $param_arrayOf_java_lang_String_1;
				java.util.List $result_java_util_List_17;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_com_ralnoro_services_information_metadata_IdentityInterface_1 = (com.ralnoro.services.information.metadata.IdentityInterface) is.readObject();
					$param_arrayOf_java_lang_String_1 = (java.lang.String[]) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_java_util_List_17 = server.getPermissions($param_com_ralnoro_services_information_metadata_IdentityInterface_1, $param_arrayOf_java_lang_String_1);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_List_17);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// No-argument Date result from getPlannedEndDate.
			case 85 : { // java.util.Date Milestone.getPlannedEndDate()
				java.util.Date $result_java_util_Date_5;
				theCall.releaseInputStream();
				$result_java_util_Date_5 = server.getPlannedEndDate();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_Date_5);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// No-argument Date result from getPlannedStartDate.
			case 86 : { // java.util.Date Milestone.getPlannedStartDate()
				java.util.Date $result_java_util_Date_6;
				theCall.releaseInputStream();
				$result_java_util_Date_6 = server.getPlannedStartDate();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_Date_6);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// An int result cannot go through writeObject, so it is written as a primitive with
			// writeInt; the caller must read it back as an int, not an object, and there is no
			// null case.
			case 87 : { // int Milestone.getPrecentageCompleted()
				int $result_int_1;
				theCall.releaseInputStream();
				$result_int_1 = server.getPrecentageCompleted();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeInt($result_int_1);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// No-argument List result from getPreviousVersionNames.
			case 88 : { // java.util.List Metadata.getPreviousVersionNames()
				java.util.List $result_java_util_List_18;
				theCall.releaseInputStream();
				$result_java_util_List_18 = server.getPreviousVersionNames();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_List_18);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// getProperties' Map goes out serialized; case 137 is where a Map comes in for
			// setProperties.
			case 89 : { // java.util.Map Milestone.getProperties()
				java.util.Map $result_java_util_Map_5;
				theCall.releaseInputStream();
				$result_java_util_Map_5 = server.getProperties();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_Map_5);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// No-argument String result from getPropertyTemplateName.
			case 90 : { // java.lang.String MMFolder.getPropertyTemplateName()
				java.lang.String $result_java_lang_String_17;
				theCall.releaseInputStream();
				$result_java_lang_String_17 = server.getPropertyTemplateName();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_lang_String_17);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// The List from getRemarksList goes out serialized; case 138 reads one in for
			// setRemarksList.
			case 91 : { // java.util.List Metadata.getRemarksList()
				java.util.List $result_java_util_List_19;
				theCall.releaseInputStream();
				$result_java_util_List_19 = server.getRemarksList();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_List_19);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// No-argument String result from getReposId.
			case 92 : { // java.lang.String Metadata.getReposId()
				java.lang.String $result_java_lang_String_18;
				theCall.releaseInputStream();
				$result_java_lang_String_18 = server.getReposId();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_lang_String_18);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// No-argument String result from getReposKey.
			case 93 : { // java.lang.String Metadata.getReposKey()
				java.lang.String $result_java_lang_String_19;
				theCall.releaseInputStream();
				$result_java_lang_String_19 = server.getReposKey();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_lang_String_19);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// getRepository's result is serialized into the reply; case 139 carries a
			// RepositoryInterface the other way.
			case 94 : { // com.ralnoro.services.information.RepositoryInterface Metadata.getRepository()
				com.ralnoro.services.information.RepositoryInterface $result_com_ralnoro_services_information_RepositoryInterface_1;
				theCall.releaseInputStream();
				$result_com_ralnoro_services_information_RepositoryInterface_1 = server.getRepository();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_com_ralnoro_services_information_RepositoryInterface_1);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Declared as Object, so any serializable result of getRepositoryEntity is accepted;
			// its real class is decided only when the caller reads it.
			case 95 : { // java.lang.Object Metadata.getRepositoryEntity()
				java.lang.Object $result_java_lang_Object_1;
				theCall.releaseInputStream();
				$result_java_lang_Object_1 = server.getRepositoryEntity();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_lang_Object_1);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// The Status result is sent with writeObject; the caller needs that class on its side
			// to decode the reply.
			case 96 : { // com.ralnoro.analytics.modelmanager.core.types.Status Milestone.getStatus()
				com.ralnoro.analytics.modelmanager.core.types.Status $result_com_ralnoro_analytics_modelmanager_core_Status_1;
				theCall.releaseInputStream();
				$result_com_ralnoro_analytics_modelmanager_core_Status_1 = server.getStatus();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_com_ralnoro_analytics_modelmanager_core_Status_1);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// One String in, a FolderInterface out from getSubfolder.
			case 97 : { // com.ralnoro.services.information.metadata.FolderInterface Folder.getSubfolder(java.lang.String)
				java.lang.String $param_arg_String_1;
				com.ralnoro.services.information.metadata.FolderInterface $result_com_ralnoro_services_information_metadata_FolderInterface_2;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_com_ralnoro_services_information_metadata_FolderInterface_2 = server.getSubfolder($param_arg_String_1);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_com_ralnoro_services_information_metadata_FolderInterface_2);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// No-argument List result from getSubfolders; case 99 is the boolean overload.
			case 98 : { // java.util.List MMFolder.getSubfolders()
				java.util.List $result_java_util_List_20;
				theCall.releaseInputStream();
				$result_java_util_List_20 = server.getSubfolders();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_List_20);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// As in case 42, only a boolean is read, so IOException is the only read failure
			// caught.
			case 99 : { // java.util.List MMFolder.getSubfolders(boolean)
				boolean $param_boolean_1;
				java.util.List $result_java_util_List_21;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_boolean_1 = is.readBoolean();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_java_util_List_21 = server.getSubfolders($param_boolean_1);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_List_21);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// A Reader result is written with writeObject, so the concrete Reader returned must be
			// serializable for the reply to go out.
			case 100 : { // java.io.Reader MMFolder.getTextAttachment(java.lang.String)
				java.lang.String $param_arg_String_1;
				java.io.Reader $result_java_io_Reader_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_java_io_Reader_1 = server.getTextAttachment($param_arg_String_1);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_io_Reader_1);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Same String-in, Reader-out shape as case 100, for getTextFile.
			case 101 : { // java.io.Reader MMFolder.getTextFile(java.lang.String)
				java.lang.String $param_arg_String_1;
				java.io.Reader $result_java_io_Reader_2;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_java_io_Reader_2 = server.getTextFile($param_arg_String_1);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_io_Reader_2);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Primitive int result, written with writeInt as in case 87.
			case 102 : { // int Metadata.getTrackingId()
				int $result_int_2;
				theCall.releaseInputStream();
				$result_int_2 = server.getTrackingId();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeInt($result_int_2);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// No-argument String result from getType.
			case 103 : { // java.lang.String Milestone.getType()
				java.lang.String $result_java_lang_String_20;
				theCall.releaseInputStream();
				$result_java_lang_String_20 = server.getType();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_lang_String_20);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// No-argument Map result from getUserProperties; case 140 carries a Map into
			// setUserProperties.
			case 104 : { // java.util.Map MMFolder.getUserProperties()
				java.util.Map $result_java_util_Map_6;
				theCall.releaseInputStream();
				$result_java_util_Map_6 = server.getUserProperties();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_util_Map_6);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// One String in, a MetadataInterface out from getVersion.
			case 105 : { // com.ralnoro.services.information.metadata.MetadataInterface Metadata.getVersion(java.lang.String)
				java.lang.String $param_arg_String_1;
				com.ralnoro.services.information.metadata.MetadataInterface $result_com_ralnoro_services_information_metadata_MetadataInterface_6;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_com_ralnoro_services_information_metadata_MetadataInterface_6 = server.getVersion($param_arg_String_1);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_com_ralnoro_services_information_metadata_MetadataInterface_6);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// The boolean result is written with writeBoolean, the primitive counterpart of
			// writeObject, so it is always true or false and never null.
			case 106 : { // boolean Metadata.isAuthorized(java.lang.String)
				java.lang.String $param_arg_String_1;
				boolean $result_boolean_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_boolean_1 = server.isAuthorized($param_arg_String_1);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeBoolean($result_boolean_1);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Reads an int with readInt first, then a String; the primitive must come first in the
			// stream because that is the parameter order.
			case 107 : { // boolean Metadata.isLoggingEnabled(int, java.lang.String)
				int $param_int_1;
				java.lang.String $param_arg_String_2;
				boolean $result_boolean_2;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_int_1 = is.readInt();
					$param_arg_String_2 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_boolean_2 = server.isLoggingEnabled($param_int_1, $param_arg_String_2);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeBoolean($result_boolean_2);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Four arguments: an int read as a primitive, two Strings, then a Throwable, which
			// arrives as a deserialized exception object and may be null. logMessage returns
			// nothing, so only the normal-return header is sent.
			case 108 : { // void Metadata.logMessage(int, java.lang.String, java.lang.String, java.lang.Throwable)
				int $param_int_1;
				java.lang.String $param_arg_String_2;
				java.lang.String $param_arg_String_3;
				java.lang.Throwable $param_arg_Throwable_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_int_1 = is.readInt();
					$param_arg_String_2 = (java.lang.String) is.readObject();
					$param_arg_String_3 = (java.lang.String) is.readObject();
					$param_arg_Throwable_1 = (java.lang.Throwable) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.logMessage($param_int_1, $param_arg_String_2, $param_arg_String_3, $param_arg_Throwable_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// One String in, a FolderInterface out from makeSubfolder.
			case 109 : { // com.ralnoro.services.information.metadata.FolderInterface Folder.makeSubfolder(java.lang.String)
				java.lang.String $param_arg_String_1;
				com.ralnoro.services.information.metadata.FolderInterface $result_com_ralnoro_services_information_metadata_FolderInterface_3;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_com_ralnoro_services_information_metadata_FolderInterface_3 = server.makeSubfolder($param_arg_String_1);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_com_ralnoro_services_information_metadata_FolderInterface_3);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// int, String, String in that order, as in case 111; the int is read with readInt
			// before either object.
			case 110 : { // java.lang.String Folder.mapNameToFilesystem(int, java.lang.String, java.lang.String)
				int $param_int_1;
				java.lang.String $param_arg_String_2;
				java.lang.String $param_arg_String_3;
				java.lang.String $result_java_lang_String_21;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_int_1 = is.readInt();
					$param_arg_String_2 = (java.lang.String) is.readObject();
					$param_arg_String_3 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_java_lang_String_21 = server.mapNameToFilesystem($param_int_1, $param_arg_String_2, $param_arg_String_3);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_lang_String_21);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Same three-argument layout as case 110, for mapUrlToFilesystem, returning a String.
			case 111 : { // java.lang.String Folder.mapUrlToFilesystem(int, java.lang.String, java.lang.String)
				int $param_int_1;
				java.lang.String $param_arg_String_2;
				java.lang.String $param_arg_String_3;
				java.lang.String $result_java_lang_String_22;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_int_1 = is.readInt();
					$param_arg_String_2 = (java.lang.String) is.readObject();
					$param_arg_String_3 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				$result_java_lang_String_22 = server.mapUrlToFilesystem($param_int_1, $param_arg_String_2, $param_arg_String_3);
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_lang_String_22);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// One FolderInterface argument for moveTo; no result is written.
			case 112 : { // void Metadata.moveTo(com.ralnoro.services.information.metadata.FolderInterface)
				com.ralnoro.services.information.metadata.FolderInterface $param_com_ralnoro_services_information_metadata_FolderInterface_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_com_ralnoro_services_information_metadata_FolderInterface_1 = (com.ralnoro.services.information.metadata.FolderInterface) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.moveTo($param_com_ralnoro_services_information_metadata_FolderInterface_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// No arguments; newServiceObject's Object result is serialized, so its concrete class
			// must be serializable.
			case 113 : { // java.lang.Object Metadata.newServiceObject()
				java.lang.Object $result_java_lang_Object_2;
				theCall.releaseInputStream();
				$result_java_lang_Object_2 = server.newServiceObject();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_java_lang_Object_2);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// No-argument void refresh, same shape as case 0.
			case 114 : { // void Metadata.refresh()
				theCall.releaseInputStream();
				server.refresh();
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Mirror of case 1: the same AccessControlEntryInterface argument, passed to
			// removeAccessControl.
			case 115 : { // void Metadata.removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)
				com.ralnoro.services.information.metadata.AccessControlEntryInterface $param_com_ralnoro_services_information_metadata_AccessControlEntryInterface_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_com_ralnoro_services_information_metadata_AccessControlEntryInterface_1 = (com.ralnoro.services.information.metadata.AccessControlEntryInterface) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.removeAccessControl($param_com_ralnoro_services_information_metadata_AccessControlEntryInterface_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Mirror of case 2, passing the MetadataInterface to removeAssociation.
			case 116 : { // void MMFolder.removeAssociation(com.ralnoro.services.information.metadata.MetadataInterface)
				com.ralnoro.services.information.metadata.MetadataInterface $param_com_ralnoro_services_information_metadata_MetadataInterface_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_com_ralnoro_services_information_metadata_MetadataInterface_1 = (com.ralnoro.services.information.metadata.MetadataInterface) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.removeAssociation($param_com_ralnoro_services_information_metadata_MetadataInterface_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// One String for removeExtension.
			case 117 : { // void Metadata.removeExtension(java.lang.String)
				java.lang.String $param_arg_String_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.removeExtension($param_arg_String_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Mirror of case 9, passing the MetadataInterface to removeItem.
			case 118 : { // void Folder.removeItem(com.ralnoro.services.information.metadata.MetadataInterface)
				com.ralnoro.services.information.metadata.MetadataInterface $param_com_ralnoro_services_information_metadata_MetadataInterface_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_com_ralnoro_services_information_metadata_MetadataInterface_1 = (com.ralnoro.services.information.metadata.MetadataInterface) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.removeItem($param_com_ralnoro_services_information_metadata_MetadataInterface_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// One String for removeKeyword.
			case 119 : { // void Metadata.removeKeyword(java.lang.String)
				java.lang.String $param_arg_String_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.removeKeyword($param_arg_String_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Mirror of case 13: two Lists read in order for removePermissions.
			case 120 : { // void Metadata.removePermissions(java.util.List, java.util.List)
				java.util.List $param_arg_List_1;
				java.util.List $param_java_util_List_2;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_List_1 = (java.util.List) is.readObject();
					$param_java_util_List_2 = (java.util.List) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.removePermissions($param_arg_List_1, $param_java_util_List_2);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// One String for removeSubfolder.
			case 121 : { // void Folder.removeSubfolder(java.lang.String)
				java.lang.String $param_arg_String_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.removeSubfolder($param_arg_String_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// One String for removeUserAttribute.
			case 122 : { // void MMFolder.removeUserAttribute(java.lang.String)
				java.lang.String $param_arg_String_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.removeUserAttribute($param_arg_String_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// No-argument void, same shape as case 21; this skeleton keeps no record of earlier
			// calls, so any required sequence with other operations is left to the Milestone
			// object.
			case 123 : { // void Metadata.rollback()
				theCall.releaseInputStream();
				server.rollback();
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Two Strings read in order for setAttribute, the same layout as case 3.
			case 124 : { // void Metadata.setAttribute(java.lang.String, java.lang.String)
				java.lang.String $param_arg_String_1;
				java.lang.String $param_arg_String_2;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
					$param_arg_String_2 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.setAttribute($param_arg_String_1, $param_arg_String_2);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// A Map read with a raw cast for setAttributes.
			case 125 : { // void Metadata.setAttributes(java.util.Map)
				java.util.Map $param_java_util_Map_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_java_util_Map_1 = (java.util.Map) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.setAttributes($param_java_util_Map_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// One String for setDescription.
			case 126 : { // void Metadata.setDescription(java.lang.String)
				java.lang.String $param_arg_String_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.setDescription($param_arg_String_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// One String for setFolderType.
			case 127 : { // void Folder.setFolderType(java.lang.String)
				java.lang.String $param_arg_String_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.setFolderType($param_arg_String_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// One String for setGUID; a null value passes through unchanged.
			case 128 : { // void Metadata.setGUID(java.lang.String)
				java.lang.String $param_arg_String_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.setGUID($param_arg_String_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// A Map read with a raw cast for setGeneralProperties.
			case 129 : { // void MMFolder.setGeneralProperties(java.util.Map)
				java.util.Map $param_java_util_Map_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_java_util_Map_1 = (java.util.Map) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.setGeneralProperties($param_java_util_Map_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// A List read with a raw cast for setKeywords.
			case 130 : { // void Metadata.setKeywords(java.util.List)
				java.util.List $param_java_util_List_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_java_util_List_1 = (java.util.List) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.setKeywords($param_java_util_List_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Two Strings read in order; the second sits in a differently named variable from
			// other cases but is read the same way with readObject and a String cast.
			case 131 : { // void MMFolder.setMMAttribute(java.lang.String, java.lang.String)
				java.lang.String $param_arg_String_1;
				java.lang.String $param_java_lang_String_2;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
					$param_java_lang_String_2 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.setMMAttribute($param_arg_String_1, $param_java_lang_String_2);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// A Map read with a raw cast for setMMAttributes.
			case 132 : { // void MMFolder.setMMAttributes(java.util.Map)
				java.util.Map $param_java_util_Map_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_java_util_Map_1 = (java.util.Map) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.setMMAttributes($param_java_util_Map_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// A Map read with a raw cast for setMMUserAttributes.
			case 133 : { // void MMFolder.setMMUserAttributes(java.util.Map)
				java.util.Map $param_java_util_Map_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_java_util_Map_1 = (java.util.Map) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.setMMUserAttributes($param_java_util_Map_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// One String for setName.
			case 134 : { // void Folder.setName(java.lang.String)
				java.lang.String $param_arg_String_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.setName($param_arg_String_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// One String for setOwner.
			case 135 : { // void MMFolder.setOwner(java.lang.String)
				java.lang.String $param_arg_String_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_arg_String_1 = (java.lang.String) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.setOwner($param_arg_String_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Same two argument types as case 82, read in the same order, but setPermission
			// returns nothing.
			case 136 : { // void Metadata.setPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)
				com.ralnoro.services.information.metadata.IdentityInterface $param_com_ralnoro_services_information_metadata_IdentityInterface_1;
				com.ralnoro.services.security.PermissionInterface $param_com_ralnoro_services_security_PermissionInterface_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_com_ralnoro_services_information_metadata_IdentityInterface_1 = (com.ralnoro.services.information.metadata.IdentityInterface) is.readObject();
					$param_com_ralnoro_services_security_PermissionInterface_1 = (com.ralnoro.services.security.PermissionInterface) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.setPermission($param_com_ralnoro_services_information_metadata_IdentityInterface_1, $param_com_ralnoro_services_security_PermissionInterface_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// A Map read with a raw cast for setProperties.
			case 137 : { // void Milestone.setProperties(java.util.Map)
				java.util.Map $param_java_util_Map_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_java_util_Map_1 = (java.util.Map) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.setProperties($param_java_util_Map_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// A List read with a raw cast for setRemarksList.
			case 138 : { // void Metadata.setRemarksList(java.util.List)
				java.util.List $param_java_util_List_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_java_util_List_1 = (java.util.List) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.setRemarksList($param_java_util_List_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// One RepositoryInterface argument for setRepository; the object passed is whatever
			// readObject produced on this side.
			case 139 : { // void Folder.setRepository(com.ralnoro.services.information.RepositoryInterface)
				com.ralnoro.services.information.RepositoryInterface $param_com_ralnoro_services_information_RepositoryInterface_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_com_ralnoro_services_information_RepositoryInterface_1 = (com.ralnoro.services.information.RepositoryInterface) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.setRepository($param_com_ralnoro_services_information_RepositoryInterface_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// A Map read with a raw cast for setUserProperties.
			case 140 : { // void MMFolder.setUserProperties(java.util.Map)
				java.util.Map $param_java_util_Map_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_java_util_Map_1 = (java.util.Map) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.setUserProperties($param_java_util_Map_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// No arguments; startTransaction's MetadataInterface result is serialized into the
			// reply.
			case 141 : { // com.ralnoro.services.information.metadata.MetadataInterface Metadata.startTransaction()
				com.ralnoro.services.information.metadata.MetadataInterface $result_com_ralnoro_services_information_metadata_MetadataInterface_7;
				theCall.releaseInputStream();
				$result_com_ralnoro_services_information_metadata_MetadataInterface_7 = server.startTransaction();
				try {
					ObjectOutput os = theCall.getResultStream(true);
					os.writeObject($result_com_ralnoro_services_information_metadata_MetadataInterface_7);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// One MetadataInterface argument for transactionEvent; no result is written.
			case 142 : { // void Metadata.transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface)
				com.ralnoro.services.information.metadata.MetadataInterface $param_com_ralnoro_services_information_metadata_MetadataInterface_1;
				try {
					ObjectInput is = theCall.getInputStream();
					$param_com_ralnoro_services_information_metadata_MetadataInterface_1 = (com.ralnoro.services.information.metadata.MetadataInterface) is.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling arguments", e);
				} finally {
					theCall.releaseInputStream();
				}
				server.transactionEvent($param_com_ralnoro_services_information_metadata_MetadataInterface_1);
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// No-argument void uncheckout, same shape as case 0.
			case 143 : { // void Metadata.uncheckout()
				theCall.releaseInputStream();
				server.uncheckout();
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// No-argument void update, same shape as case 0.
			case 144 : { // void Metadata.update()
				theCall.releaseInputStream();
				server.update();
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// No-argument void updateStatus, same shape as case 0.
			case 145 : { // void Milestone.updateStatus()
				theCall.releaseInputStream();
				server.updateStatus();
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Last case, matching the final operations entry; no-argument void version.
			case 146 : { // void Metadata.version()
				theCall.releaseInputStream();
				server.version();
				try {
					theCall.getResultStream(true);
				} catch (IOException e) {
					throw new MarshalException("error marshalling return", e);
				}
				break;
			}
			// Reached only from the non-negative opnum path, since every hash branch yields an
			// index from 0 to 146; an opnum such as 147 passes the interface hash check and ends
			// here, before any argument is read.
			default : {
				throw new UnmarshalException("invalid method number");
			}}}
}
