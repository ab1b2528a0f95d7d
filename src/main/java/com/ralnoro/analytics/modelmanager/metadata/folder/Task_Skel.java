/*
 * Unpacks incoming RMI calls for a Task server object and runs each one as a direct method call.
 * dispatch first settles the method index: a negative method number means the long parameter holds
 * a per-method hash, which a chain of tests maps to an index, while a non-negative number is used
 * directly once the long matches the interface hash. The switch case for that index reads the
 * arguments from the call's input stream in parameter order, releases the stream, invokes the
 * method and opens the result stream to write any return value. The operations table and the case
 * numbers share one indexing and must stay aligned.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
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
 * Holds no instance fields; everything a call needs is either in the two static tables or in local
 * variables of dispatch, so one instance can be reused for every incoming call.
 */
public final class Task_Skel implements Skeleton {

	/**
	 * Signatures of the remote methods, indexed the same way as the switch cases in dispatch:
	 * entry 0 is add() and entry 136 is version(). Entries run in character order of the text
	 * after the return type, so upper-case letters sort first, as in getGUID before
	 * getGeneralProperties, and overloads such as getPath() and getPath(String) sit next to each
	 * other. Inserting a method here shifts every later index, so the switch cases and the
	 * hash-to-index chain must be renumbered to match.
	 */
	private static final Operation[] operations = new Operation[] {
			new Operation("void add()"),
			new Operation("void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"),
			new Operation("void addAssociation(com.ralnoro.services.information.metadata.MetadataInterface)"),
			new Operation("void addAttribute(java.lang.String, java.lang.String)"),
			new Operation("void addAttributes(java.util.Map)"),
			new Operation("com.ralnoro.services.information.metadata.ContentInterface addBinaryAttachment("
					+ "com.ralnoro.io.InputStreamAdapter, java.lang.String, java.util.Map)"),
			new Operation("com.ralnoro.services.information.metadata.ContentInterface addBinaryFile"
					+ "(com.ralnoro.io.InputStreamAdapter, java.lang.String, boolean)"),
			new Operation("void addExtension(java.lang.String, java.lang.String, java.lang.String)"),
			new Operation("void addHistory(java.lang.String, java.lang.String)"),
			new Operation("void addItem(com.ralnoro.services.information.metadata.MetadataInterface)"),
			new Operation("void addKeyword(java.lang.String)"),
			new Operation("com.ralnoro.services.information.metadata.MetadataInterface addNewItem(java.lang.String, java.lang.String)"),
			new Operation("void addNote(java.lang.String)"),
			new Operation("void addPermissions(java.util.List, java.util.List)"),
			new Operation("void addRemark(com.ralnoro.services.information.metadata.RemarksInterface)"),
			new Operation("void addSubfolder(com.ralnoro.services.information.metadata.FolderInterface)"),
			new Operation("com.ralnoro.services.information.metadata.ContentInterface addTextAttachment("
					+ "com.ralnoro.io.ReaderAdapter, java.lang.String, java.util.Map)"),
			new Operation("com.ralnoro.services.information.metadata.ContentInterface addTextFile("
					+ "com.ralnoro.io.ReaderAdapter, java.lang.String, boolean)"),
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
			new Operation("com.ralnoro.services.security.PermissionInterface "
					+ "getPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"),
			new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface)"),
			new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface, java.lang.String[])"),
			new Operation("java.util.List getPreviousVersionNames()"),
			new Operation("java.util.Map getProperties()"),
			new Operation("java.lang.String getPropertyTemplateName()"),
			new Operation("java.util.List getRemarksList()"),
			new Operation("java.lang.String getReposId()"),
			new Operation("java.lang.String getReposKey()"),
			new Operation("com.ralnoro.services.information.RepositoryInterface "
					+ "getRepository()"),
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
			new Operation("void setPermission("
					+ "com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"),
			new Operation("void setProperties(java.util.Map)"),
			new Operation("void setRemarksList(java.util.List)"),
			new Operation("void setRepository(com.ralnoro.services.information.RepositoryInterface)"),
			new Operation("void setUserProperties(java.util.Map)"),
			new Operation("com.ralnoro.services.information.metadata.MetadataInterface startTransaction()"),
			new Operation("void transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface)"),
			new Operation("void uncheckout()"),
			new Operation("void update()"),
			new Operation("void version()"), };

	/**
	 * Value the non-negative branch of dispatch checks against. Inside dispatch the parameter of
	 * the same name hides this field, and the check there compares against the same literal
	 * directly, so changing one of the two values means changing the other as well.
	 */
	private static final long interfaceHash = -147549099606066123L;

	/**
	 * Runs one remote call. The runtime passes the target object, the open call, a method number
	 * and a long that is either an interface hash or a method hash. It is declared to throw
	 * Exception so that whatever the Task method throws, as well as the Marshal and Unmarshal
	 * exceptions built here, leaves this method as is.
	 */
	public void dispatch(
			Remote remoteObject, RemoteCall remoteCall, int methodId, long interfaceHash)
					throws Exception {
		// Object stream for the incoming arguments; only cases that have parameters fetch it from
		// the call, and they read from it in parameter order.
		ObjectInput arguments = null;
		// Slot for object arguments read without a cast. The cast to the parameter type happens at
		// the server call, after the stream has been released, so a wrong type raises
		// ClassCastException outside the unmarshalling handlers.
		Object arg1 = null;
		// String slots are filled in the order the Strings are read; most cases put their first
		// String argument here.
		String arg2 = null;
		// Second String argument in most cases; the mapping cases put their first String here
		// instead.
		String arg3 = null;
		// Third String argument, used by addExtension and by the two mapping cases.
		String arg4 = null;
		// Typed slot: the MetadataInterface cast is applied inside the read try, yet a
		// ClassCastException there is still not turned into UnmarshalException, because only
		// IOException and ClassNotFoundException are caught.
		MetadataInterface arg5 = null;
		// Map argument of the two attachment cases, read third after the content adapter and the
		// String.
		Map arg6 = null;
		// Binary content adapter, the first argument of both cases that read it.
		InputStreamAdapter arg7 = null;
		// Primitive boolean argument, read with readBoolean rather than readObject, so the caller
		// must have sent it as a raw boolean; it can never arrive as null.
		boolean arg8 = false;
		// Text content adapter, the first argument of both text cases.
		ReaderAdapter arg9 = null;
		// FolderInterface argument, cast while reading. Int arguments and second plain-object
		// arguments are not declared here but inside the cases that use them.
		FolderInterface arg11 = null;

		// A negative method number means the caller sent no index; the long parameter then carries
		// a hash for the method itself, and this chain turns it into the index used by the switch
		// and the operations table.
		if (methodId < 0) {
			// Each test compares against one fixed constant and sets the matching index; the first
			// match wins and the rest are skipped. For example, a long equal to this first
			// constant sets methodId to 0, which runs the add() case.
			if (interfaceHash == 7442693827464960371L) {
				methodId = 0;
			} else if (interfaceHash == -1959013048160515739L) {
				methodId = 1;
			} else if (interfaceHash == 2885151860097553276L) {
				methodId = 2;
			} else if (interfaceHash == 761079132610767109L) {
				methodId = 3;
			} else if (interfaceHash == 7593328259419364732L) {
				methodId = 4;
			} else if (interfaceHash == 4106001021889715555L) {
				methodId = 5;
			} else if (interfaceHash == -2106243489415381816L) {
				methodId = 6;
			} else if (interfaceHash == -8576251689251054743L) {
				methodId = 7;
			} else if (interfaceHash == 1291587196713431389L) {
				methodId = 8;
			} else if (interfaceHash == 1318004444555907147L) {
				methodId = 9;
			} else if (interfaceHash == 4441610229541387665L) {
				methodId = 10;
			} else if (interfaceHash == -4082275052932016335L) {
				methodId = 11;
			} else if (interfaceHash == 7712534430750563219L) {
				methodId = 12;
			} else if (interfaceHash == 4266949707165814556L) {
				methodId = 13;
			} else if (interfaceHash == 1300461909816599354L) {
				methodId = 14;
			} else if (interfaceHash == -2299804324852573816L) {
				methodId = 15;
			} else if (interfaceHash == 7153395595760515994L) {
				methodId = 16;
			} else if (interfaceHash == 6254390870076034583L) {
				methodId = 17;
			} else if (interfaceHash == -6511777332369908940L) {
				methodId = 18;
			} else if (interfaceHash == -8833240841754761330L) {
				// This branch selects index 19, the checkin() case; the indices climb by one down
				// the chain, in the same order as the operations table.
				methodId = 19;
			} else if (interfaceHash == 6153307880765361497L) {
				methodId = 20;
			} else if (interfaceHash == 8461082169793485964L) {
				methodId = 21;
			} else if (interfaceHash == -8693026299199155888L) {
				methodId = 22;
			} else if (interfaceHash == 5524676105212060426L) {
				methodId = 23;
			} else if (interfaceHash == -7430859456983296692L) {
				methodId = 24;
			} else if (interfaceHash == 5911159917882062437L) {
				methodId = 25;
			} else if (interfaceHash == -237655255180519283L) {
				methodId = 26;
			} else if (interfaceHash == 6688590737044009946L) {
				methodId = 27;
			} else if (interfaceHash == 7437220525979490569L) {
				methodId = 28;
			} else if (interfaceHash == -5669489369252394491L) {
				methodId = 29;
			} else if (interfaceHash == 365826195154797513L) {
				methodId = 30;
			} else if (interfaceHash == 2025869076689622458L) {
				methodId = 31;
			} else if (interfaceHash == -8148529290345755162L) {
				methodId = 32;
			} else if (interfaceHash == -1960948503673154861L) {
				methodId = 33;
			} else if (interfaceHash == 2963675235010960570L) {
				methodId = 34;
			} else if (interfaceHash == 763275660637133954L) {
				methodId = 35;
			} else if (interfaceHash == -4434508598421637295L) {
				methodId = 36;
			} else if (interfaceHash == 827945639094940671L) {
				methodId = 37;
			} else if (interfaceHash == -2334929987352635315L) {
				methodId = 38;
			} else if (interfaceHash == 2866950258644469729L) {
				methodId = 39;
			} else if (interfaceHash == -7352497924146843144L) {
				methodId = 40;
			} else if (interfaceHash == 8951706297049082161L) {
				methodId = 41;
			} else if (interfaceHash == 6422245352532609268L) {
				methodId = 42;
			} else if (interfaceHash == -4451258846044427579L) {
				methodId = 43;
			} else if (interfaceHash == -7922427105319074282L) {
				methodId = 44;
			} else if (interfaceHash == -6484744825045916060L) {
				methodId = 45;
			} else if (interfaceHash == 82485119353721794L) {
				methodId = 46;
			} else if (interfaceHash == 3260985488095191836L) {
				methodId = 47;
			} else if (interfaceHash == -7399677858684942998L) {
				methodId = 48;
			} else if (interfaceHash == -4171200044995156183L) {
				methodId = 49;
			} else if (interfaceHash == 6644789292711526358L) {
				// Index 50 selects getHistoryAsString(); a long that appears in no test falls
				// through to the final else.
				methodId = 50;
			} else if (interfaceHash == 3284329200960785564L) {
				methodId = 51;
			} else if (interfaceHash == 4163538316302492373L) {
				methodId = 52;
			} else if (interfaceHash == 1826641818706392452L) {
				methodId = 53;
			} else if (interfaceHash == -3051022734743352874L) {
				methodId = 54;
			} else if (interfaceHash == -5479756850677035350L) {
				methodId = 55;
			} else if (interfaceHash == -8715157264329806954L) {
				methodId = 56;
			} else if (interfaceHash == 6864106479745156699L) {
				methodId = 57;
			} else if (interfaceHash == -232382517811083357L) {
				methodId = 58;
			} else if (interfaceHash == 8535787158898804190L) {
				methodId = 59;
			} else if (interfaceHash == 8995795646770976036L) {
				methodId = 60;
			} else if (interfaceHash == 7160793460500681065L) {
				methodId = 61;
			} else if (interfaceHash == 2975879766245060420L) {
				methodId = 62;
			} else if (interfaceHash == 7167995970191445370L) {
				methodId = 63;
			} else if (interfaceHash == -6340275859991883193L) {
				methodId = 64;
			} else if (interfaceHash == 6317137956467216454L) {
				methodId = 65;
			} else if (interfaceHash == 5211786214878768372L) {
				methodId = 66;
			} else if (interfaceHash == -2232222822509168669L) {
				methodId = 67;
			} else if (interfaceHash == 6336215406482676905L) {
				methodId = 68;
			} else if (interfaceHash == -2900055588143422843L) {
				methodId = 69;
			} else if (interfaceHash == 7561765735949755548L) {
				methodId = 70;
			} else if (interfaceHash == -571488120429575443L) {
				methodId = 71;
			} else if (interfaceHash == -5251162632552855607L) {
				methodId = 72;
			} else if (interfaceHash == -7796083542636641799L) {
				methodId = 73;
			} else if (interfaceHash == -5852690016123371910L) {
				methodId = 74;
			} else if (interfaceHash == 1313704443948581275L) {
				methodId = 75;
			} else if (interfaceHash == 4691299650759510396L) {
				methodId = 76;
			} else if (interfaceHash == -3552837499407280324L) {
				methodId = 77;
			} else if (interfaceHash == -1111078348527248939L) {
				methodId = 78;
			} else if (interfaceHash == 2644692351012011472L) {
				methodId = 79;
			} else if (interfaceHash == 7204703858847556635L) {
				methodId = 80;
			} else if (interfaceHash == -1106738996309419255L) {
				methodId = 81;
			} else if (interfaceHash == -362215203901184215L) {
				methodId = 82;
			} else if (interfaceHash == -2226885436011130726L) {
				methodId = 83;
			} else if (interfaceHash == -6821354962582609225L) {
				methodId = 84;
			} else if (interfaceHash == -129831054376263649L) {
				methodId = 85;
			} else if (interfaceHash == -111660984176700213L) {
				methodId = 86;
			} else if (interfaceHash == 7600504658432399519L) {
				methodId = 87;
			} else if (interfaceHash == 311806701885225692L) {
				methodId = 88;
			} else if (interfaceHash == -137746283044323391L) {
				methodId = 89;
			} else if (interfaceHash == -4451292950316998623L) {
				// Index 90 is the getSubfolders(boolean) overload, kept apart from index 89 for
				// the no-argument form, so each overload needs its own test here.
				methodId = 90;
			} else if (interfaceHash == 7208091939597851572L) {
				methodId = 91;
			} else if (interfaceHash == 7376027017139659472L) {
				methodId = 92;
			} else if (interfaceHash == -525969323502907592L) {
				methodId = 93;
			} else if (interfaceHash == 6339767745089472097L) {
				methodId = 94;
			} else if (interfaceHash == -3820836364472106488L) {
				methodId = 95;
			} else if (interfaceHash == -7387317183264214761L) {
				methodId = 96;
			} else if (interfaceHash == -7458754144697034750L) {
				methodId = 97;
			} else if (interfaceHash == 2969419144513885340L) {
				methodId = 98;
			} else if (interfaceHash == 906756488655417102L) {
				methodId = 99;
			} else if (interfaceHash == -1592719522784438389L) {
				methodId = 100;
			} else if (interfaceHash == -2603739859729675193L) {
				methodId = 101;
			} else if (interfaceHash == 6144668774629123352L) {
				methodId = 102;
			} else if (interfaceHash == 7580459055171175779L) {
				methodId = 103;
			} else if (interfaceHash == -1437652691020425890L) {
				methodId = 104;
			} else if (interfaceHash == -1839555486148286050L) {
				methodId = 105;
			} else if (interfaceHash == -1862049023385373997L) {
				methodId = 106;
			} else if (interfaceHash == -8758338492709473604L) {
				methodId = 107;
			} else if (interfaceHash == -2243322018182452874L) {
				methodId = 108;
			} else if (interfaceHash == 6453807741325920756L) {
				methodId = 109;
			} else if (interfaceHash == -2945422562335956220L) {
				methodId = 110;
			} else if (interfaceHash == -1430451686368349931L) {
				methodId = 111;
			} else if (interfaceHash == -740700155480035133L) {
				methodId = 112;
			} else if (interfaceHash == 8882137528149707820L) {
				methodId = 113;
			} else if (interfaceHash == -2202008398766919932L) {
				methodId = 114;
			} else if (interfaceHash == -2458388572954640062L) {
				methodId = 115;
			} else if (interfaceHash == 8200640145628384533L) {
				methodId = 116;
			} else if (interfaceHash == 1187524813690193809L) {
				methodId = 117;
			} else if (interfaceHash == -7787676360753664499L) {
				methodId = 118;
			} else if (interfaceHash == -8022097097633271269L) {
				methodId = 119;
			} else if (interfaceHash == -2076829255794239846L) {
				methodId = 120;
			} else if (interfaceHash == -1309350114524522354L) {
				methodId = 121;
			} else if (interfaceHash == 1997335002187127042L) {
				methodId = 122;
			} else if (interfaceHash == -3453512166758049412L) {
				methodId = 123;
			} else if (interfaceHash == -6103154828678073158L) {
				// Index 124, setMMUserAttributes(Map). A new remote method needs its own test with
				// its own constant here, in addition to its table entry and case.
				methodId = 124;
			} else if (interfaceHash == 1344297395548290975L) {
				methodId = 125;
			} else if (interfaceHash == -5252102759142200383L) {
				methodId = 126;
			} else if (interfaceHash == 3407969378909405818L) {
				methodId = 127;
			} else if (interfaceHash == -4406590306618415332L) {
				methodId = 128;
			} else if (interfaceHash == 3751382643998809091L) {
				methodId = 129;
			} else if (interfaceHash == -590793409437549854L) {
				methodId = 130;
			} else if (interfaceHash == -2239297007928827940L) {
				methodId = 131;
			} else if (interfaceHash == -689457942801763159L) {
				methodId = 132;
			} else if (interfaceHash == 8887735454357848532L) {
				methodId = 133;
			} else if (interfaceHash == -5716341387863267811L) {
				methodId = 134;
			} else if (interfaceHash == 1280084423979775606L) {
				methodId = 135;
			} else if (interfaceHash == 8832550225779068552L) {
				// Index 136, the last table entry, selects version().
				methodId = 136;
			} else {
				// methodId is still negative at this point, so the switch is never reached for an
				// unknown hash.
				throw new UnmarshalException("invalid method hash");
			}
		} else {
			// The literal equals the static interfaceHash field. An index above 136 passes this
			// check and is then rejected by the default case of the switch.
			if (interfaceHash != -147549099606066123L)
				throw new SkeletonMismatchException("interface hash mismatch");
		}

		// The target must be a Task; any other object raises ClassCastException here, before any
		// argument is read or the input stream is released.
		Task server = (Task) remoteObject;

		// Set by every case when it opens the result stream; only cases with a return value write
		// to it afterwards.
		ObjectOutput results;

		// Exactly one case runs per call, so values left in the shared argument slots never reach
		// another call's case.
		switch (methodId) {
		// Cases without parameters release the input stream at once without reading it, call the
		// server and then open the result stream, so the caller gets a normal-return header even
		// though no value follows.
		case 0: // void add()
		{
			// Releasing before the server call lets the transport let go of the incoming side of
			// the connection while the method runs.
			remoteCall.releaseInputStream();

			// If the server method throws, control leaves dispatch here, the result stream is
			// never opened and the exception propagates out as is.
			server.add();

			try {
				// The true argument marks a normal return; a void method writes nothing after it.
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				// An IOException while opening the result stream is wrapped with its cause, so it
				// surfaces as a marshalling failure rather than a bare IOException.
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One object argument, read as a plain Object and cast to AccessControlEntryInterface only
		// at the call.
		case 1: // void addAccessControl(AccessControlEntryInterface)
		{

			try {
				// getInputStream is called only by cases that have parameters; each readObject
				// then takes the next argument in declaration order.
				arguments = remoteCall.getInputStream();
				arg1 = arguments.readObject();
			} catch (IOException e) {
				// An I/O failure while reading becomes UnmarshalException carrying the original
				// cause.
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				// ClassNotFoundException means the class of a sent object could not be loaded on
				// this side; it is reported the same way as an I/O failure.
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				// The finally block releases the input stream on every path of this case, failed
				// reads included, before the server method runs or an exception leaves.
				remoteCall.releaseInputStream();
			}

			// A null argument passes the cast and reaches the server as null; a non-null object of
			// another type throws ClassCastException here.
			server.addAccessControl((AccessControlEntryInterface) arg1);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// Same shape as the access-control case, with the single argument cast to
		// MetadataInterface at the call instead.
		case 2: // void addAssociation(MetadataInterface)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg1 = arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.addAssociation((MetadataInterface) arg1);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// Two String arguments read into the first and second String slots. Since both are
		// Strings, swapping the two reads would swap the arguments without any error.
		case 3: // void addAttribute(String,String)
		{

			try {
				arguments = remoteCall.getInputStream();
				// The String cast is inside the read try, but ClassCastException is not one of the
				// caught types, so it leaves dispatch after the finally block has released the
				// stream.
				arg2 = (String) arguments.readObject();
				arg3 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.addAttribute(arg2, arg3);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// A single Map read as Object; the cast to the raw Map type checks only that the object is
		// a Map, not the types of its keys or values.
		case 4: // void addAttributes(Map)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg1 = arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.addAttributes((Map) arg1);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// Three arguments are read in order: the binary content adapter, a String, then a Map. The
		// ContentInterface result is written with writeObject, so a null result is sent as null.
		case 5: // ContentInterface addBinaryAttachment(InputStreamAdapter,String,Map)
		{

			try {
				arguments = remoteCall.getInputStream();
				// The adapter cast runs inside the read try; a wrong type here stops the remaining
				// two reads.
				arg7 = (InputStreamAdapter) arguments.readObject();
				arg2 = (String) arguments.readObject();
				arg6 = (Map) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			// All three arguments are read and the stream released before this call, so the server
			// method never touches the incoming stream.
			ContentInterface retval = server.addBinaryAttachment(
					arg7, arg2, arg6);

			try {
				results = remoteCall.getResultStream(true);
				// The return value is written only after getResultStream has succeeded; if its
				// class cannot be serialized, writeObject throws an IOException subtype that is
				// reported as MarshalException.
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// Adapter and String arrive as objects, but the boolean arrives as a primitive from
		// readBoolean, so the kind and order of arguments must match exactly what the caller
		// wrote.
		case 6: // ContentInterface addBinaryFile(InputStreamAdapter,String,boolean)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg7 = (InputStreamAdapter) arguments.readObject();
				arg2 = (String) arguments.readObject();
				// A boolean sent as an object instead of a primitive would desynchronize this read
				// and surface as an IOException, reported as UnmarshalException.
				arg8 = arguments.readBoolean();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			ContentInterface retval = server.addBinaryFile(arg7,
					arg2, arg8);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// Three String arguments fill the first, second and third String slots in turn before the
		// call.
		case 7: // void addExtension(String,String,String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
				arg3 = (String) arguments.readObject();
				arg4 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.addExtension(arg2, arg3, arg4);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// Two String arguments, first then second, handled like addAttribute but passed to
		// addHistory.
		case 8: // void addHistory(String,String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
				arg3 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.addHistory(arg2, arg3);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// The MetadataInterface cast is applied during the read, unlike addAssociation, which
		// reads the same type as a plain Object and casts at the call.
		case 9: // void addItem(MetadataInterface)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg5 = (MetadataInterface) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.addItem(arg5);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// A single String argument; a null String is passed through unchanged.
		case 10: // void addKeyword(String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.addKeyword(arg2);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// Two String arguments in, and the MetadataInterface the server returns is written back as
		// the only result value.
		case 11: // MetadataInterface addNewItem(String,String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
				arg3 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			MetadataInterface retval = server.addNewItem(arg2,
					arg3);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One String argument and no result value; the result stream is opened only to signal a
		// normal return.
		case 12: // void addNote(String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.addNote(arg2);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// Two List arguments, cast to the raw List type at the call in the order they were read.
		case 13: // void addPermissions(List,List)
		{
			// Second plain-object slot, declared inside the case because only the two-object cases
			// need it.
			Object arg12 = null;

			try {
				arguments = remoteCall.getInputStream();
				arg1 = arguments.readObject();
				arg12 = arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			// Both casts are checked here, after the stream has been released; either argument may
			// be null.
			server.addPermissions((List) arg1, (List) arg12);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// The single argument is read as Object into the cleared slot and cast to RemarksInterface
		// at the call.
		case 14: // void addRemark(RemarksInterface)
		{
			arg1 = null;

			try {
				arguments = remoteCall.getInputStream();
				arg1 = arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.addRemark((RemarksInterface) arg1);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// The FolderInterface argument is cast while being read into the folder slot.
		case 15: // void addSubfolder(FolderInterface)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg11 = (FolderInterface) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.addSubfolder(arg11);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// Text counterpart of addBinaryAttachment: the content adapter, a String and a Map are
		// read in that order, and the returned ContentInterface is written back.
		case 16: // ContentInterface addTextAttachment(ReaderAdapter,String,Map)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg9 = (ReaderAdapter) arguments.readObject();
				arg2 = (String) arguments.readObject();
				arg6 = (Map) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			ContentInterface retval = server.addTextAttachment(arg9,
					arg2, arg6);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// Reader adapter, a String, then a primitive boolean from readBoolean; the
		// ContentInterface result is written with writeObject.
		case 17: // ContentInterface addTextFile(ReaderAdapter,String,boolean)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg9 = (ReaderAdapter) arguments.readObject();
				arg2 = (String) arguments.readObject();
				arg8 = arguments.readBoolean();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			ContentInterface retval = server.addTextFile(arg9,
					arg2, arg8);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One MetadataInterface argument read as a plain Object into the cleared slot and cast at
		// the call.
		case 18: // void addTransactionListener(MetadataInterface)
		{
			arg1 = null;

			try {
				arguments = remoteCall.getInputStream();
				arg1 = arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.addTransactionListener((MetadataInterface) arg1);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No parameters and no result value: the input is released unread, the server is called,
		// and a normal-return header is sent.
		case 19: // void checkin()
		{
			remoteCall.releaseInputStream();

			server.checkin();

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// Same no-argument void pattern as checkin; the result stream is opened only if checkout
		// returns normally.
		case 20: // void checkout()
		{
			remoteCall.releaseInputStream();

			server.checkout();

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No-argument void call; an exception from commit propagates before the result stream is
		// opened.
		case 21: // void commit()
		{
			remoteCall.releaseInputStream();

			server.commit();

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// The folder argument comes first and is cast while reading, then a String; the
		// MetadataInterface the server returns is written as the result.
		case 22: // MetadataInterface copyTo(FolderInterface,String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg11 = (FolderInterface) arguments.readObject();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			MetadataInterface retval = server.copyTo(arg11, arg2);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No-argument void call with the same shape as commit.
		case 23: // void delete()
		{
			remoteCall.releaseInputStream();

			server.delete();

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One String argument and a void result.
		case 24: // void deleteAttribute(String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.deleteAttribute(arg2);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One List argument read as Object and cast to the raw List type at the call.
		case 25: // void deleteAttributes(List)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg1 = arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.deleteAttributes((List) arg1);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// The MetadataInterface argument is cast during the read into the typed slot, as in
		// addItem.
		case 26: // void deleteItem(MetadataInterface)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg5 = (MetadataInterface) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.deleteItem(arg5);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One String argument passed to deleteSubfolder; no value is returned.
		case 27: // void deleteSubfolder(String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.deleteSubfolder(arg2);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No parameters but a result: the input is released unread and the LifecycleInterface the
		// server returns is written with writeObject.
		case 28: // LifecycleInterface findParentLifecycle()
		{
			remoteCall.releaseInputStream();

			LifecycleInterface retval = server.findParentLifecycle();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// Same no-argument pattern with a ProjectInterface result.
		case 29: // ProjectInterface findParentProject()
		{
			remoteCall.releaseInputStream();

			ProjectInterface retval = server.findParentProject();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No-argument call returning a VersionInterface, written as an object.
		case 30: // VersionInterface findParentVersion()
		{
			remoteCall.releaseInputStream();

			VersionInterface retval = server.findParentVersion();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No-argument call; the returned List is written as one object, its elements included.
		case 31: // List getAccessControls()
		{
			remoteCall.releaseInputStream();

			List retval = server.getAccessControls();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One String in, a List out.
		case 32: // List getAssociatedObjects(String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			List retval = server.getAssociatedObjects(arg2);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One String in, the ContentInterface result out.
		case 33: // ContentInterface getAttachmentContent(String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			ContentInterface retval = server.getAttachmentContent(arg2);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One String in, and the String result is written with writeObject, so a null result
		// reaches the caller as null.
		case 34: // String getAttribute(String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			String retval = server.getAttribute(arg2);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments; the Map the server returns is written as a single object.
		case 35: // Map getAttributes()
		{
			remoteCall.releaseInputStream();

			Map retval = server.getAttributes();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One String in; the InputStream result goes through writeObject like any other object, so
		// an instance whose class is not serializable makes the write fail with MarshalException.
		case 36: // InputStream getBinaryAttachment(String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			InputStream retval = server.getBinaryAttachment(arg2);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// Same handling as getBinaryAttachment: one String argument and an InputStream result
		// written with writeObject.
		case 37: // InputStream getBinaryFile(String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			InputStream retval = server.getBinaryFile(arg2);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments; a returned Comparator whose class is not serializable makes the write fail
		// with MarshalException.
		case 38: // Comparator getComparator()
		{
			remoteCall.releaseInputStream();

			Comparator retval = server.getComparator();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One String in, ContentInterface out, as with getAttachmentContent.
		case 39: // ContentInterface getContent(String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			ContentInterface retval = server.getContent(arg2);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// The only argument is a primitive boolean. readBoolean does no class lookup, so this case
		// catches IOException alone.
		case 40: // List getContentItems(boolean)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg8 = arguments.readBoolean();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				// The finally block still releases the stream when readBoolean fails, for example
				// on a stream that ends early.
				remoteCall.releaseInputStream();
			}

			List retval = server.getContentItems(arg8);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments; the Date result is written as an object.
		case 41: // Date getCreateDate()
		{
			remoteCall.releaseInputStream();

			Date retval = server.getCreateDate();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No-argument call with a String result.
		case 42: // String getDescription()
		{
			remoteCall.releaseInputStream();

			String retval = server.getDescription();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// Same no-argument String pattern as getDescription.
		case 43: // String getEntityKey()
		{
			remoteCall.releaseInputStream();

			String retval = server.getEntityKey();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments and a String result.
		case 44: // String getEntityURL()
		{
			remoteCall.releaseInputStream();

			String retval = server.getEntityURL();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments and a List result.
		case 45: // List getExtensions()
		{
			remoteCall.releaseInputStream();

			List retval = server.getExtensions();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments; the String result is written with writeObject.
		case 46: // String getFolderType()
		{
			remoteCall.releaseInputStream();

			String retval = server.getFolderType();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments; the String result is sent as an object, null included.
		case 47: // String getGUID()
		{
			remoteCall.releaseInputStream();

			String retval = server.getGUID();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments and a Map result.
		case 48: // Map getGeneralProperties()
		{
			remoteCall.releaseInputStream();

			Map retval = server.getGeneralProperties();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments; the List result is written as one object.
		case 49: // List getHistory()
		{
			remoteCall.releaseInputStream();

			List retval = server.getHistory();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No-argument call whose String result is written back.
		case 50: // String getHistoryAsString()
		{
			remoteCall.releaseInputStream();

			String retval = server.getHistoryAsString();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments and a List result.
		case 51: // List getIdentities()
		{
			remoteCall.releaseInputStream();

			List retval = server.getIdentities();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One String argument into the cleared first String slot; the MetadataInterface result is
		// written back.
		case 52: // MetadataInterface getItem(String)
		{
			arg2 = null;

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			MetadataInterface retval = server.getItem(arg2);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// A String and then a Class are read, in that order; the Class arrives as an object and is
		// cast at the call.
		case 53: // MetadataInterface getItemByClass(String,Class)
		{
			arg1 = null;
			arg2 = null;

			try {
				arguments = remoteCall.getInputStream();
				// The String is read before the Class, matching the parameter order of
				// getItemByClass.
				arg2 = (String) arguments.readObject();
				arg1 = arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			// The result is cast to MetadataInterface before being written; a null result passes
			// that cast.
			MetadataInterface retval = (MetadataInterface) server.getItemByClass(arg2,
					(Class) arg1);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// Two String arguments, then a MetadataInterface result; the read order fixes which String
		// goes to which parameter.
		case 54: // MetadataInterface getItemByType(String,String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
				arg3 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			MetadataInterface retval = server.getItemByType(arg2,
					arg3);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments and a List result.
		case 55: // List getItems()
		{
			remoteCall.releaseInputStream();

			List retval = server.getItems();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One Class argument read as Object into the cleared slot and cast at the call; the List
		// result is written back.
		case 56: // List getItemsByClass(Class)
		{
			arg1 = null;

			try {
				arguments = remoteCall.getInputStream();
				arg1 = arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			List retval = server.getItemsByClass((Class) arg1);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One String in, a List out.
		case 57: // List getItemsByType(String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			List retval = server.getItemsByType(arg2);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments and a List result.
		case 58: // List getKeywords()
		{
			remoteCall.releaseInputStream();

			List retval = server.getKeywords();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One String in, a String out.
		case 59: // String getMMAttribute(String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			String retval = server.getMMAttribute(arg2);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments and a Map result.
		case 60: // Map getMMAttributes()
		{
			remoteCall.releaseInputStream();

			Map retval = server.getMMAttributes();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No-argument form of getMMPath; the next case handles the overload that takes a String.
		case 61: // String getMMPath()
		{
			remoteCall.releaseInputStream();

			String retval = server.getMMPath();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// String overload of getMMPath, with its own index so the two forms never share a case.
		case 62: // String getMMPath(String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			String retval = server.getMMPath(arg2);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments and a Map result.
		case 63: // Map getMMUserAttributes()
		{
			remoteCall.releaseInputStream();

			Map retval = server.getMMUserAttributes();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments; the Date result is written as an object.
		case 64: // Date getModifyDate()
		{
			remoteCall.releaseInputStream();

			Date retval = server.getModifyDate();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments and a String result.
		case 65: // String getName()
		{
			remoteCall.releaseInputStream();

			String retval = server.getName();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments and a List result.
		case 66: // List getNote()
		{
			remoteCall.releaseInputStream();

			List retval = server.getNote();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments and a String result.
		case 67: // String getNoteAsString()
		{
			remoteCall.releaseInputStream();

			String retval = server.getNoteAsString();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments and a String result.
		case 68: // String getOwner()
		{
			remoteCall.releaseInputStream();

			String retval = server.getOwner();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments; the FolderInterface result is written with writeObject.
		case 69: // FolderInterface getParent()
		{
			remoteCall.releaseInputStream();

			FolderInterface retval = server.getParent();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One String into the cleared first String slot, and a String result.
		case 70: // String getParentPath(String)
		{
			arg2 = null;

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			String retval = server.getParentPath(arg2);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments and a List result.
		case 71: // List getParents()
		{
			remoteCall.releaseInputStream();

			List retval = server.getParents();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No-argument getPath; the next case is the String overload.
		case 72: // String getPath()
		{
			remoteCall.releaseInputStream();

			String retval = server.getPath();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// String overload of getPath, returning a String.
		case 73: // String getPath(String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			String retval = server.getPath(arg2);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No-argument getPathUrl with a PathUrl result; the next case is the overload taking a
		// String.
		case 74: // PathUrl getPathUrl()
		{
			remoteCall.releaseInputStream();

			PathUrl retval = server.getPathUrl();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One String in, a PathUrl out.
		case 75: // PathUrl getPathUrl(String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			PathUrl retval = server.getPathUrl(arg2);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One String in, a List out.
		case 76: // List getPaths(String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			List retval = server.getPaths(arg2);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// Identity then permission are read, in that order, as plain Objects and cast at the call;
		// the PermissionInterface result is written back.
		case 77: // PermissionInterface getPermission(IdentityInterface,PermissionInterface)
		{
			Object arg12 = null;

			try {
				arguments = remoteCall.getInputStream();
				arg1 = arguments.readObject();
				arg12 = arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			PermissionInterface retval = server
					.getPermission((IdentityInterface) arg1,
							(PermissionInterface) arg12);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// Single-identity overload of getPermissions: one object argument cast to
		// IdentityInterface and a List result.
		case 78: // List getPermissions(IdentityInterface)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg1 = arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			List retval = server.getPermissions((IdentityInterface) arg1);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// Two-argument overload: the identity, then a String array sent as one object.
		case 79: // List getPermissions(IdentityInterface,String[])
		{
			arg1 = null;
			Object arg12 = null;

			try {
				arguments = remoteCall.getInputStream();
				arg1 = arguments.readObject();
				arg12 = arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			// The array cast is checked only here; a null array passes it and reaches the server
			// as null.
			List retval = server.getPermissions((IdentityInterface) arg1,
					(String[]) arg12);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments and a List result.
		case 80: // List getPreviousVersionNames()
		{
			remoteCall.releaseInputStream();

			List retval = server.getPreviousVersionNames();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments and a Map result.
		case 81: // Map getProperties()
		{
			remoteCall.releaseInputStream();

			Map retval = server.getProperties();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments and a String result.
		case 82: // String getPropertyTemplateName()
		{
			remoteCall.releaseInputStream();

			String retval = server.getPropertyTemplateName();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments and a List result.
		case 83: // List getRemarksList()
		{
			remoteCall.releaseInputStream();

			List retval = server.getRemarksList();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments and a String result.
		case 84: // String getReposId()
		{
			remoteCall.releaseInputStream();

			String retval = server.getReposId();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments and a String result.
		case 85: // String getReposKey()
		{
			remoteCall.releaseInputStream();

			String retval = server.getReposKey();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments; the RepositoryInterface result is written as an object.
		case 86: // com.ralnoro.services.information.RepositoryInterface getRepository()
		{
			remoteCall.releaseInputStream();

			com.ralnoro.services.information.RepositoryInterface retval = server
					.getRepository();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments; the result is typed only as Object and written as is, so its runtime class
		// decides whether the write succeeds.
		case 87: // Object getRepositoryEntity()
		{
			remoteCall.releaseInputStream();

			Object retval = server.getRepositoryEntity();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One String in, a FolderInterface out.
		case 88: // FolderInterface getSubfolder(String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			FolderInterface retval = server.getSubfolder(arg2);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No-argument getSubfolders; the next case is the boolean overload.
		case 89: // List getSubfolders()
		{
			remoteCall.releaseInputStream();

			List retval = server.getSubfolders();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// The boolean overload reads a primitive with readBoolean, so, as in getContentItems, only
		// IOException needs handling.
		case 90: // List getSubfolders(boolean)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg8 = arguments.readBoolean();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			List retval = server.getSubfolders(arg8);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One String in; the Reader result goes through writeObject and fails with
		// MarshalException if its class is not serializable.
		case 91: // Reader getTextAttachment(String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			Reader retval = server.getTextAttachment(arg2);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// Same as getTextAttachment: a String argument and a Reader result.
		case 92: // Reader getTextFile(String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			Reader retval = server.getTextFile(arg2);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments; the int result is written as a primitive, not as an object.
		case 93: // int getTrackingId()
		{
			remoteCall.releaseInputStream();

			int retval = server.getTrackingId();

			try {
				results = remoteCall.getResultStream(true);
				// writeInt sends four raw bytes, so the caller must read the result with readInt.
				results.writeInt(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments and a String result.
		case 94: // String getType()
		{
			remoteCall.releaseInputStream();

			String retval = server.getType();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments and a Map result.
		case 95: // Map getUserProperties()
		{
			remoteCall.releaseInputStream();

			Map retval = server.getUserProperties();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One String in, a MetadataInterface out.
		case 96: // MetadataInterface getVersion(String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			MetadataInterface retval = server.getVersion(arg2);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One String in; the boolean result is sent as a primitive.
		case 97: // boolean isAuthorized(String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			boolean retval = server.isAuthorized(arg2);

			try {
				results = remoteCall.getResultStream(true);
				// writeBoolean is used instead of writeObject, so the caller must read a raw
				// boolean.
				results.writeBoolean(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// A primitive int comes first, then a String; the boolean result is written with
		// writeBoolean.
		case 98: // boolean isLoggingEnabled(int,String)
		{
			// Int slot declared inside the case, since only the four cases that take an int need
			// it; 0 is only a placeholder until the read.
			int arg10 = 0;

			try {
				arguments = remoteCall.getInputStream();
				// readInt must run before the String read, matching the parameter order.
				arg10 = arguments.readInt();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			boolean retval = server.isLoggingEnabled(arg10,
					arg2);

			try {
				results = remoteCall.getResultStream(true);
				results.writeBoolean(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// Four arguments in order: an int, two Strings, then a Throwable read as Object. No value
		// is returned.
		case 99: // void logMessage(int,String,String,Throwable)
		{
			int arg10 = 0;
			arg1 = null;

			try {
				arguments = remoteCall.getInputStream();
				arg10 = arguments.readInt();
				arg2 = (String) arguments.readObject();
				arg3 = (String) arguments.readObject();
				// The Throwable is read last, matching its place as the final parameter.
				arg1 = arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			// The Throwable cast happens here; a null passes it and reaches the server as null.
			server.logMessage(arg10, arg2, arg3, (Throwable) arg1);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One String in, a FolderInterface out.
		case 100: // FolderInterface makeSubfolder(String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			FolderInterface retval = server.makeSubfolder(arg2);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// An int, then two Strings read into the second and third String slots, leaving the first
		// String slot untouched. The String result is written back.
		case 101: // String mapNameToFilesystem(int,String,String)
		{
			int arg10 = 0;
			// Both String slots are cleared before the reads; on a failed read they are not used,
			// because the UnmarshalException leaves dispatch.
			arg3 = null;
			arg4 = null;

			try {
				arguments = remoteCall.getInputStream();
				arg10 = arguments.readInt();
				arg3 = (String) arguments.readObject();
				arg4 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			String retval = server.mapNameToFilesystem(arg10,
					arg3, arg4);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// Same reads as mapNameToFilesystem: an int, then two Strings into the second and third
		// String slots, and a String result.
		case 102: // String mapUrlToFilesystem(int,String,String)
		{
			int arg10 = 0;
			arg3 = null;
			arg4 = null;

			try {
				arguments = remoteCall.getInputStream();
				arg10 = arguments.readInt();
				arg3 = (String) arguments.readObject();
				arg4 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			String retval = server.mapUrlToFilesystem(arg10,
					arg3, arg4);

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// The FolderInterface argument is cast during the read; no value is returned.
		case 103: // void moveTo(FolderInterface)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg11 = (FolderInterface) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.moveTo(arg11);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments; the result is typed as Object and written with writeObject.
		case 104: // Object newServiceObject()
		{
			remoteCall.releaseInputStream();

			Object retval = server.newServiceObject();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No-argument void call.
		case 105: // void refresh()
		{
			remoteCall.releaseInputStream();

			server.refresh();

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One argument read as Object into the cleared slot and cast to
		// AccessControlEntryInterface at the call.
		case 106: // void removeAccessControl(AccessControlEntryInterface)
		{
			arg1 = null;

			try {
				arguments = remoteCall.getInputStream();
				arg1 = arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.removeAccessControl((AccessControlEntryInterface) arg1);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// MetadataInterface read as a plain Object and cast at the call, unlike removeItem, which
		// casts during the read.
		case 107: // void removeAssociation(MetadataInterface)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg1 = arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.removeAssociation((MetadataInterface) arg1);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One String argument and a void result.
		case 108: // void removeExtension(String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.removeExtension(arg2);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// MetadataInterface cast during the read into the typed slot.
		case 109: // void removeItem(MetadataInterface)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg5 = (MetadataInterface) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.removeItem(arg5);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One String argument and a void result.
		case 110: // void removeKeyword(String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.removeKeyword(arg2);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// Two List arguments, the second in a slot local to this case, both cast at the call in
		// reading order.
		case 111: // void removePermissions(List,List)
		{
			Object arg12 = null;

			try {
				arguments = remoteCall.getInputStream();
				arg1 = arguments.readObject();
				arg12 = arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.removePermissions((List) arg1, (List) arg12);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One String argument and a void result.
		case 112: // void removeSubfolder(String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.removeSubfolder(arg2);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One String argument and a void result.
		case 113: // void removeUserAttribute(String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.removeUserAttribute(arg2);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No-argument void call; an exception from rollback leaves dispatch before any result
		// header is sent.
		case 114: // void rollback()
		{
			remoteCall.releaseInputStream();

			server.rollback();

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// Two Strings read in parameter order; no value is returned.
		case 115: // void setAttribute(String,String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
				arg3 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.setAttribute(arg2, arg3);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One Map argument, cast to the raw Map type at the call.
		case 116: // void setAttributes(Map)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg1 = arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.setAttributes((Map) arg1);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One String argument and a void result.
		case 117: // void setDescription(String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.setDescription(arg2);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One String argument and a void result.
		case 118: // void setFolderType(String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.setFolderType(arg2);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One String argument and a void result.
		case 119: // void setGUID(String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.setGUID(arg2);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One Map argument read as Object and cast at the call.
		case 120: // void setGeneralProperties(Map)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg1 = arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.setGeneralProperties((Map) arg1);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One List argument read as Object and cast at the call.
		case 121: // void setKeywords(List)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg1 = arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.setKeywords((List) arg1);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// Two Strings in parameter order and a void result, the same shape as setAttribute.
		case 122: // void setMMAttribute(String,String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
				arg3 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.setMMAttribute(arg2, arg3);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One Map argument, cast at the call.
		case 123: // void setMMAttributes(Map)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg1 = arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.setMMAttributes((Map) arg1);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One Map argument, cast at the call.
		case 124: // void setMMUserAttributes(Map)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg1 = arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.setMMUserAttributes((Map) arg1);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One String argument and a void result.
		case 125: // void setName(String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.setName(arg2);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One String argument and a void result.
		case 126: // void setOwner(String)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg2 = (String) arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.setOwner(arg2);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// Identity then permission are read as plain Objects, the second into a slot local to this
		// case, and cast at the call; no value is returned.
		case 127: // void setPermission(IdentityInterface,PermissionInterface)
		{
			Object arg12 = null;

			try {
				arguments = remoteCall.getInputStream();
				arg1 = arguments.readObject();
				arg12 = arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.setPermission((IdentityInterface) arg1,
					(PermissionInterface) arg12);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One Map argument, cast at the call.
		case 128: // void setProperties(Map)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg1 = arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.setProperties((Map) arg1);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One List argument, cast at the call.
		case 129: // void setRemarksList(List)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg1 = arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.setRemarksList((List) arg1);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One argument read as Object and cast to RepositoryInterface at the call.
		case 130: // void setRepository(RepositoryInterface)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg1 = arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.setRepository((RepositoryInterface) arg1);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One Map argument, cast at the call.
		case 131: // void setUserProperties(Map)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg1 = arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.setUserProperties((Map) arg1);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No arguments; the MetadataInterface result is written with writeObject.
		case 132: // MetadataInterface startTransaction()
		{
			remoteCall.releaseInputStream();

			MetadataInterface retval = server.startTransaction();

			try {
				results = remoteCall.getResultStream(true);
				results.writeObject(retval);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// One MetadataInterface argument read as Object and cast at the call.
		case 133: // void transactionEvent(MetadataInterface)
		{

			try {
				arguments = remoteCall.getInputStream();
				arg1 = arguments.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				remoteCall.releaseInputStream();
			}

			server.transactionEvent((MetadataInterface) arg1);

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No-argument void call.
		case 134: // void uncheckout()
		{
			remoteCall.releaseInputStream();

			server.uncheckout();

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No-argument void call.
		case 135: // void update()
		{
			remoteCall.releaseInputStream();

			server.update();

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// No-argument void call, the last index in the operations table.
		case 136: // void version()
		{
			remoteCall.releaseInputStream();

			server.version();

			try {
				results = remoteCall.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		// Reached only by a non-negative number that passed the interface check but has no case;
		// the hash chain assigns only 0 to 136, so it never leads here.
		default:
			// Thrown before the input stream has been read or released.
			throw new UnmarshalException("invalid method number");
		}

	}

	/**
	 * Returns a copy so callers cannot reorder or replace entries of the shared table; the clone
	 * copies only the array, so the Operation elements themselves are shared.
	 */
	public Operation[] getOperations() {
		return operations.clone();
	}

}
