/*
 * Serves remote calls on a Template object by turning each incoming RemoteCall into one local
 * method call. dispatch first settles which operation is meant: either the caller sends an
 * operation index, which is accepted only with the expected interface hash, or it sends a negative
 * index plus a per-method hash, which is mapped to an index through a long if-else chain. The
 * matching switch case then reads the arguments from the call's input stream in declared order,
 * releases that stream, invokes the method on the target, and writes any return value to the
 * result stream. The operations table, the hash chain and the case numbers all use the same index
 * for the same method, and getOperations hands out a copy of that table.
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
 * Server-side dispatcher for Template: it keeps no per-call state, so one instance can serve many
 * calls, and every call follows the same order of steps: read the arguments, release the input
 * stream, invoke, open the result stream, then write the result.
 */
public final class Template_Skel implements Skeleton
{
  /**
   * Signature table indexed by operation number: entry i describes the method that case i of
   * dispatch invokes and that hash branch i resolves to. Entries are sorted by signature in
   * character-code order, so "getGUID()" comes before "getGeneralProperties()" because an
   * uppercase U sorts below a lowercase e, and the overloads getMMPath() and getMMPath(String)
   * take the neighbouring slots 62 and 63. Inserting a method means shifting every later index in
   * this table, in the hash chain and in the switch together, or calls will reach the wrong
   * method.
   */
  private static final Operation[] operations = 
  {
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
    new Operation("java.util.List getLifecycleTemplates()"),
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
   * Expected interface hash for index-based calls; dispatch compares the incoming hash against
   * this same value written as a literal, so the two must always be kept equal.
   */
  private static final long interfaceHash = -2982761456978757597L;

  /**
   * Resolves the operation, unmarshals its arguments, runs the matching method on remote and
   * marshals the outcome. Failures while reading arguments become UnmarshalException and failures
   * while writing the return become MarshalException. An exception thrown by the invoked method
   * itself is not caught here and leaves dispatch unchanged, after the input stream has already
   * been released, so the RMI runtime can report it to the caller as that method's exception.
   */
  public void dispatch(Remote remote, RemoteCall call, int opnum, long hash)
    throws Exception
  {
    // A negative operation number means the method is identified by its hash.
    if (opnum < 0) {
      // Each recognised method hash maps to the index of the same method in operations, for
      // example hash 7442693827464960371L yields opnum 0, which is "void add()", and case 0 then
      // handles it. The chain is tested in index order and stops at the first match; since each
      // branch compares against a distinct constant the order does not change the outcome. A
      // negative opnum with a hash not in this list is rejected as an UnmarshalException before
      // the target is touched. The interface hash is not checked on this path, only the method
      // hash.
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
      else if (hash == -1020667790375177562L)
        opnum = 59;
      else if (hash == 8535787158898804190L)
        opnum = 60;
      else if (hash == 8995795646770976036L)
        opnum = 61;
      else if (hash == 7160793460500681065L)
        opnum = 62;
      else if (hash == 2975879766245060420L)
        opnum = 63;
      else if (hash == 7167995970191445370L)
        opnum = 64;
      else if (hash == -6340275859991883193L)
        opnum = 65;
      else if (hash == 6317137956467216454L)
        opnum = 66;
      else if (hash == 5211786214878768372L)
        opnum = 67;
      else if (hash == -2232222822509168669L)
        opnum = 68;
      else if (hash == 6336215406482676905L)
        opnum = 69;
      else if (hash == -2900055588143422843L)
        opnum = 70;
      else if (hash == 7561765735949755548L)
        opnum = 71;
      else if (hash == -571488120429575443L)
        opnum = 72;
      else if (hash == -5251162632552855607L)
        opnum = 73;
      else if (hash == -7796083542636641799L)
        opnum = 74;
      else if (hash == -5852690016123371910L)
        opnum = 75;
      else if (hash == 1313704443948581275L)
        opnum = 76;
      else if (hash == 4691299650759510396L)
        opnum = 77;
      else if (hash == -3552837499407280324L)
        opnum = 78;
      else if (hash == -1111078348527248939L)
        opnum = 79;
      else if (hash == 2644692351012011472L)
        opnum = 80;
      else if (hash == 7204703858847556635L)
        opnum = 81;
      else if (hash == -1106738996309419255L)
        opnum = 82;
      else if (hash == -362215203901184215L)
        opnum = 83;
      else if (hash == -2226885436011130726L)
        opnum = 84;
      else if (hash == -6821354962582609225L)
        opnum = 85;
      else if (hash == -129831054376263649L)
        opnum = 86;
      else if (hash == -111660984176700213L)
        opnum = 87;
      else if (hash == 7600504658432399519L)
        opnum = 88;
      else if (hash == 311806701885225692L)
        opnum = 89;
      else if (hash == -137746283044323391L)
        opnum = 90;
      else if (hash == -4451292950316998623L)
        opnum = 91;
      else if (hash == 7208091939597851572L)
        opnum = 92;
      else if (hash == 7376027017139659472L)
        opnum = 93;
      else if (hash == -525969323502907592L)
        opnum = 94;
      else if (hash == 6339767745089472097L)
        opnum = 95;
      else if (hash == -3820836364472106488L)
        opnum = 96;
      else if (hash == -7387317183264214761L)
        opnum = 97;
      else if (hash == -7458754144697034750L)
        opnum = 98;
      else if (hash == 2969419144513885340L)
        opnum = 99;
      else if (hash == 906756488655417102L)
        opnum = 100;
      else if (hash == -1592719522784438389L)
        opnum = 101;
      else if (hash == -2603739859729675193L)
        opnum = 102;
      else if (hash == 6144668774629123352L)
        opnum = 103;
      else if (hash == 7580459055171175779L)
        opnum = 104;
      else if (hash == -1437652691020425890L)
        opnum = 105;
      else if (hash == -1839555486148286050L)
        opnum = 106;
      else if (hash == -1862049023385373997L)
        opnum = 107;
      else if (hash == -8758338492709473604L)
        opnum = 108;
      else if (hash == -2243322018182452874L)
        opnum = 109;
      else if (hash == 6453807741325920756L)
        opnum = 110;
      else if (hash == -2945422562335956220L)
        opnum = 111;
      else if (hash == -1430451686368349931L)
        opnum = 112;
      else if (hash == -740700155480035133L)
        opnum = 113;
      else if (hash == 8882137528149707820L)
        opnum = 114;
      else if (hash == -2202008398766919932L)
        opnum = 115;
      else if (hash == -2458388572954640062L)
        opnum = 116;
      else if (hash == 8200640145628384533L)
        opnum = 117;
      else if (hash == 1187524813690193809L)
        opnum = 118;
      else if (hash == -7787676360753664499L)
        opnum = 119;
      else if (hash == -8022097097633271269L)
        opnum = 120;
      else if (hash == -2076829255794239846L)
        opnum = 121;
      else if (hash == -1309350114524522354L)
        opnum = 122;
      else if (hash == 1997335002187127042L)
        opnum = 123;
      else if (hash == -3453512166758049412L)
        opnum = 124;
      else if (hash == -6103154828678073158L)
        opnum = 125;
      else if (hash == 1344297395548290975L)
        opnum = 126;
      else if (hash == -5252102759142200383L)
        opnum = 127;
      else if (hash == 3407969378909405818L)
        opnum = 128;
      else if (hash == -4406590306618415332L)
        opnum = 129;
      else if (hash == 3751382643998809091L)
        opnum = 130;
      else if (hash == -590793409437549854L)
        opnum = 131;
      else if (hash == -2239297007928827940L)
        opnum = 132;
      else if (hash == -689457942801763159L)
        opnum = 133;
      else if (hash == 8887735454357848532L)
        opnum = 134;
      else if (hash == -5716341387863267811L)
        opnum = 135;
      else if (hash == 1280084423979775606L)
        opnum = 136;
      else if (hash == 8832550225779068552L)
        opnum = 137;
      else
        throw new UnmarshalException("invalid method hash");
    }
    else if (hash != -2982761456978757597L) {
      // Reached only when opnum is zero or positive: an index-based call must carry the interface
      // hash, otherwise the caller is built against a different method list and its indices cannot
      // be trusted. For example, opnum 5 with a matching hash goes on to case 5
      // (addBinaryAttachment), while opnum 5 with any other hash stops here with
      // SkeletonMismatchException before any argument is read.
      throw new SkeletonMismatchException("interface hash mismatch");
    }

    // The cast happens before any argument is read; if remote is not a Template a
    // ClassCastException leaves dispatch at once. Several cases narrow template further to
    // MMFolder, Folder or Metadata to reach methods declared there, and each such cast fails the
    // same way if the object lacks that type.
    Template template = (Template)remote;
    // Declared once and reassigned in each case that has arguments; cases without arguments never
    // call getInputStream and only release the stream.
    ObjectInput in;
    // A resolved opnum from 0 to 137 selects a case; anything else, such as a direct opnum of 138
    // sent with the correct interface hash, falls through to default. Within every case the input
    // stream is released before the target method runs, so the transport no longer holds the
    // request data while the method executes.
    switch (opnum)
    {
    // Operation 0 takes no arguments, so the input stream is released without being read.
    case 0:
    {
      call.releaseInputStream();
      template.add();
      try {
        // Opening the result stream with true marks a normal return; for a void method nothing
        // more is written, and this call alone tells the caller the method finished without an
        // exception.
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 1 reads one serialized access-control entry; a null on the wire reaches
    // addAccessControl as null, because casting null never fails.
    case 1:
    {
      AccessControlEntryInterface entry;
      try {
        in = call.getInputStream();
        // An object of any other type makes this cast throw ClassCastException, which is not one
        // of the two caught types, so it leaves dispatch directly while the finally block still
        // releases the stream.
        entry = (AccessControlEntryInterface)in.readObject();
      } catch (IOException e) {
        // IOException covers a truncated or malformed argument stream; both read failures are
        // wrapped with the same message, so only the attached cause tells them apart.
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        // Runs on success and on every failure path alike, so the input stream is always released
        // exactly once per call that reached this try.
        call.releaseInputStream();
      }
      template.addAccessControl(entry);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 2 reads one MetadataInterface; addAssociation is reached through a cast to
    // MMFolder, so the exported object must also be an MMFolder or the call fails with
    // ClassCastException after its argument has been consumed.
    case 2:
    {
      MetadataInterface association;
      try {
        in = call.getInputStream();
        association = (MetadataInterface)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      ((MMFolder)template).addAssociation(association);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 3 reads two strings, name first and value second; the caller must write them in
    // that order, since the stream carries no field names to tell them apart.
    case 3:
    {
      String name;
      String value;
      try {
        in = call.getInputStream();
        name = (String)in.readObject();
        value = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      template.addAttribute(name, value);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 4 reads the whole attribute map as one serialized object; its entries are passed
    // to addAttributes exactly as deserialized, with no check of the key or value types here.
    case 4:
    {
      Map attributes;
      try {
        in = call.getInputStream();
        attributes = (Map)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      template.addAttributes(attributes);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 5 reads three objects in signature order (stream adapter, name, property map) and
    // is one of the cases that return a value, so the ContentInterface result is serialized after
    // the result stream is opened.
    case 5:
    {
      InputStreamAdapter adapter;
      String name;
      Map properties;
      try {
        in = call.getInputStream();
        adapter = (InputStreamAdapter)in.readObject();
        name = (String)in.readObject();
        properties = (Map)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      // addBinaryAttachment is declared on MMFolder, not on Template, hence the cast; a null
      // result is still written, and the caller then receives null.
      ContentInterface content = ((MMFolder)template).addBinaryAttachment(adapter, name, properties);
      try {
        // The return value is written only after the normal-return header; if writing it fails the
        // method has already run, so its effects stay even though the caller sees a
        // MarshalException.
        call.getResultStream(true).writeObject(content);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 6 mixes object and primitive arguments: the adapter and the name come through
    // readObject, while the trailing boolean is read with readBoolean, matching the way the caller
    // wrote a primitive parameter.
    case 6:
    {
      InputStreamAdapter adapter;
      String name;
      boolean flag;
      try {
        in = call.getInputStream();
        adapter = (InputStreamAdapter)in.readObject();
        name = (String)in.readObject();
        // readBoolean consumes a single primitive value; reading it before the name would misalign
        // every later read.
        flag = in.readBoolean();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      ContentInterface content = ((MMFolder)template).addBinaryFile(adapter, name, flag);
      try {
        call.getResultStream(true).writeObject(content);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 7 reads three strings in the fixed order name, value, type and passes them to
    // addExtension in that same order; nothing is returned beyond the normal-return marker.
    case 7:
    {
      String name;
      String value;
      String type;
      try {
        in = call.getInputStream();
        name = (String)in.readObject();
        value = (String)in.readObject();
        type = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      template.addExtension(name, value, type);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 8 reads two strings, the history text first and the user second, and reaches
    // addHistory through an MMFolder cast.
    case 8:
    {
      String history;
      String user;
      try {
        in = call.getInputStream();
        history = (String)in.readObject();
        user = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      ((MMFolder)template).addHistory(history, user);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 9 reads one MetadataInterface and calls addItem through a cast to Folder, the
    // first case in this switch that narrows to Folder rather than MMFolder.
    case 9:
    {
      MetadataInterface item;
      try {
        in = call.getInputStream();
        item = (MetadataInterface)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      ((Folder)template).addItem(item);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 10 reads a single keyword string and hands it to addKeyword; an empty or null
    // string is passed through unchanged, since no check is made here.
    case 10:
    {
      String keyword;
      try {
        in = call.getInputStream();
        keyword = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      template.addKeyword(keyword);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 11 reads a name and a type and returns the MetadataInterface produced by
    // addNewItem on the Folder view of the target.
    case 11:
    {
      String name;
      String type;
      try {
        in = call.getInputStream();
        name = (String)in.readObject();
        type = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      MetadataInterface newItem = ((Folder)template).addNewItem(name, type);
      try {
        // The created item is serialized back to the caller; what the caller receives depends on
        // how MetadataInterface serializes.
        call.getResultStream(true).writeObject(newItem);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 12 reads one note string for addNote on the MMFolder view and returns nothing.
    case 12:
    {
      String note;
      try {
        in = call.getInputStream();
        note = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      ((MMFolder)template).addNote(note);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 13 reads two lists, identities first and then permissions; both arrive as raw List
    // objects, so any pairing between their elements is left to addPermissions.
    case 13:
    {
      List identities;
      List permissions;
      try {
        in = call.getInputStream();
        identities = (List)in.readObject();
        permissions = (List)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      template.addPermissions(identities, permissions);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 14 reads a single RemarksInterface and passes it to addRemark on Template itself,
    // with no narrowing cast.
    case 14:
    {
      RemarksInterface remark;
      try {
        in = call.getInputStream();
        remark = (RemarksInterface)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      template.addRemark(remark);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 15 reads a FolderInterface and adds it as a subfolder through the Folder view; the
    // argument is whatever object deserialization produced for that parameter.
    case 15:
    {
      FolderInterface subfolder;
      try {
        in = call.getInputStream();
        subfolder = (FolderInterface)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      ((Folder)template).addSubfolder(subfolder);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 16 is the text counterpart of operation 5: it reads a ReaderAdapter instead of an
    // InputStreamAdapter, then a name and a property map, and returns the ContentInterface built
    // by addTextAttachment.
    case 16:
    {
      ReaderAdapter adapter;
      String name;
      Map properties;
      try {
        in = call.getInputStream();
        adapter = (ReaderAdapter)in.readObject();
        name = (String)in.readObject();
        properties = (Map)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      ContentInterface content = ((MMFolder)template).addTextAttachment(adapter, name, properties);
      try {
        call.getResultStream(true).writeObject(content);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 17 mirrors operation 6 for text: adapter and name through readObject, then a
    // primitive boolean, and the resulting ContentInterface is written back.
    case 17:
    {
      ReaderAdapter adapter;
      String name;
      boolean flag;
      try {
        in = call.getInputStream();
        adapter = (ReaderAdapter)in.readObject();
        name = (String)in.readObject();
        flag = in.readBoolean();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      ContentInterface content = ((MMFolder)template).addTextFile(adapter, name, flag);
      try {
        call.getResultStream(true).writeObject(content);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 18 reads one MetadataInterface and registers it through addTransactionListener;
    // the same parameter type is used again by transactionEvent in case 134.
    case 18:
    {
      MetadataInterface listener;
      try {
        in = call.getInputStream();
        listener = (MetadataInterface)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      template.addTransactionListener(listener);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 19 has no arguments; releasing the input stream first keeps the same order as
    // every other case before checkin runs.
    case 19:
    {
      call.releaseInputStream();
      template.checkin();
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 20 follows the same no-argument pattern as operation 19 and calls checkout.
    case 20:
    {
      call.releaseInputStream();
      template.checkout();
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 21 takes no arguments and calls commit; if commit throws, no result stream is
    // opened and the exception leaves dispatch.
    case 21:
    {
      call.releaseInputStream();
      template.commit();
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 22 reads a target folder and then a name, and returns the MetadataInterface from
    // copyTo, reached through a cast to Metadata.
    case 22:
    {
      FolderInterface target;
      String name;
      try {
        in = call.getInputStream();
        target = (FolderInterface)in.readObject();
        name = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      // This is the first case that narrows to Metadata; the target must be a Metadata as well as
      // a Template for copyTo to be reached.
      MetadataInterface copy = ((Metadata)template).copyTo(target, name);
      try {
        call.getResultStream(true).writeObject(copy);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 23 takes no arguments and calls delete on the MMFolder view, so a
    // ClassCastException here happens after the input stream has already been released.
    case 23:
    {
      call.releaseInputStream();
      ((MMFolder)template).delete();
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 24 reads one attribute name for deleteAttribute; the name is sent as a serialized
    // String, not as a primitive.
    case 24:
    {
      String name;
      try {
        in = call.getInputStream();
        name = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      template.deleteAttribute(name);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 25 reads a list of names for deleteAttributes; an empty list is passed on as is.
    case 25:
    {
      List names;
      try {
        in = call.getInputStream();
        names = (List)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      template.deleteAttributes(names);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 26 reads one MetadataInterface and passes it to deleteItem through the Folder
    // view.
    case 26:
    {
      MetadataInterface item;
      try {
        in = call.getInputStream();
        item = (MetadataInterface)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      ((Folder)template).deleteItem(item);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 27 reads a subfolder name for deleteSubfolder on the Folder view; compare
    // operation 113, which reads the same kind of argument for removeSubfolder.
    case 27:
    {
      String name;
      try {
        in = call.getInputStream();
        name = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      ((Folder)template).deleteSubfolder(name);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operations 28 to 30 take no arguments and each return one object found from the target's
    // ancestry through the MMFolder view; each result is written with writeObject, so a null
    // result is sent as null.
    case 28:
    {
      call.releaseInputStream();
      LifecycleInterface lifecycle = ((MMFolder)template).findParentLifecycle();
      try {
        call.getResultStream(true).writeObject(lifecycle);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 29 returns a ProjectInterface; that type resolves from this package without an
    // import.
    case 29:
    {
      call.releaseInputStream();
      ProjectInterface project = ((MMFolder)template).findParentProject();
      try {
        call.getResultStream(true).writeObject(project);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 30 returns a VersionInterface, likewise taken from this package.
    case 30:
    {
      call.releaseInputStream();
      VersionInterface version = ((MMFolder)template).findParentVersion();
      try {
        call.getResultStream(true).writeObject(version);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 31 returns the list from getAccessControls on Template directly; the caller
    // receives a serialized copy, not a live view of the server-side list.
    case 31:
    {
      call.releaseInputStream();
      List accessControls = template.getAccessControls();
      try {
        call.getResultStream(true).writeObject(accessControls);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 32 reads a type string and returns the matching associated objects from the
    // MMFolder view as one serialized List.
    case 32:
    {
      String type;
      try {
        in = call.getInputStream();
        type = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      List associatedObjects = ((MMFolder)template).getAssociatedObjects(type);
      try {
        call.getResultStream(true).writeObject(associatedObjects);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 33 reads an attachment name and returns its ContentInterface; cases 39 and 5 use
    // the same return type.
    case 33:
    {
      String name;
      try {
        in = call.getInputStream();
        name = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      ContentInterface attachmentContent = ((MMFolder)template).getAttachmentContent(name);
      try {
        call.getResultStream(true).writeObject(attachmentContent);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 34 reads an attribute name and returns the attribute string through the Metadata
    // view, while operation 35 reads the whole attribute map from Template directly.
    case 34:
    {
      String name;
      try {
        in = call.getInputStream();
        name = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      String attribute = ((Metadata)template).getAttribute(name);
      try {
        call.getResultStream(true).writeObject(attribute);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 35 takes no arguments and writes back the full Map from getAttributes.
    case 35:
    {
      call.releaseInputStream();
      Map attributes = template.getAttributes();
      try {
        call.getResultStream(true).writeObject(attributes);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 36 reads a name and writes the returned InputStream with writeObject, so the
    // caller only receives it if the concrete stream object is serializable; otherwise the write
    // fails as a MarshalException.
    case 36:
    {
      String name;
      try {
        in = call.getInputStream();
        name = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      InputStream binaryAttachment = ((MMFolder)template).getBinaryAttachment(name);
      try {
        call.getResultStream(true).writeObject(binaryAttachment);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 37 is handled like operation 36 but calls getBinaryFile; the same serializability
    // requirement applies to the returned stream.
    case 37:
    {
      String name;
      try {
        in = call.getInputStream();
        name = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      InputStream binaryFile = ((MMFolder)template).getBinaryFile(name);
      try {
        call.getResultStream(true).writeObject(binaryFile);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 38 returns the Comparator from the MMFolder view; as with every object result, it
    // reaches the caller only if it can be serialized.
    case 38:
    {
      call.releaseInputStream();
      Comparator comparator = ((MMFolder)template).getComparator();
      try {
        call.getResultStream(true).writeObject(comparator);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 39 reads a content name and returns a ContentInterface from getContent on the
    // MMFolder view.
    case 39:
    {
      String name;
      try {
        in = call.getInputStream();
        name = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      ContentInterface content = ((MMFolder)template).getContent(name);
      try {
        call.getResultStream(true).writeObject(content);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 40 has only a primitive boolean argument; readBoolean cannot throw
    // ClassNotFoundException, so only IOException is caught, and the language would reject a catch
    // for a checked exception that cannot occur here.
    case 40:
    {
      boolean flag;
      try {
        in = call.getInputStream();
        flag = in.readBoolean();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      List contentItems = ((MMFolder)template).getContentItems(flag);
      try {
        call.getResultStream(true).writeObject(contentItems);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operations 41 to 45 take no arguments and call Template getters directly; each result, a
    // Date, String or List, is written with writeObject.
    case 41:
    {
      call.releaseInputStream();
      Date createDate = template.getCreateDate();
      try {
        call.getResultStream(true).writeObject(createDate);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    case 42:
    {
      call.releaseInputStream();
      String description = template.getDescription();
      try {
        call.getResultStream(true).writeObject(description);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    case 43:
    {
      call.releaseInputStream();
      String entityKey = template.getEntityKey();
      try {
        call.getResultStream(true).writeObject(entityKey);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 44 returns the entity URL as a plain String, not as a URL object.
    case 44:
    {
      call.releaseInputStream();
      String entityURL = template.getEntityURL();
      try {
        call.getResultStream(true).writeObject(entityURL);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    case 45:
    {
      call.releaseInputStream();
      List extensions = template.getExtensions();
      try {
        call.getResultStream(true).writeObject(extensions);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 46 reads the folder type through the Folder view; operation 119 sets it through
    // the same view.
    case 46:
    {
      call.releaseInputStream();
      String folderType = ((Folder)template).getFolderType();
      try {
        call.getResultStream(true).writeObject(folderType);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 47 returns the GUID string from Template; operation 120 is its setter.
    case 47:
    {
      call.releaseInputStream();
      String guid = template.getGUID();
      try {
        call.getResultStream(true).writeObject(guid);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operations 48 to 50 go through the MMFolder view; operation 48 returns the general-property
    // map set by operation 121.
    case 48:
    {
      call.releaseInputStream();
      Map generalProperties = ((MMFolder)template).getGeneralProperties();
      try {
        call.getResultStream(true).writeObject(generalProperties);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 49 returns the history as a List, while operation 50 returns it as one String;
    // both come from MMFolder.
    case 49:
    {
      call.releaseInputStream();
      List history = ((MMFolder)template).getHistory();
      try {
        call.getResultStream(true).writeObject(history);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    case 50:
    {
      call.releaseInputStream();
      String historyAsString = ((MMFolder)template).getHistoryAsString();
      try {
        call.getResultStream(true).writeObject(historyAsString);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 51 returns the identity list from Template directly, with no cast.
    case 51:
    {
      call.releaseInputStream();
      List identities = template.getIdentities();
      try {
        call.getResultStream(true).writeObject(identities);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operations 52 to 57 are item lookups; operation 52 reads a single name and returns the
    // matching MetadataInterface from the Folder view, or null if getItem returns null.
    case 52:
    {
      String name;
      try {
        in = call.getInputStream();
        name = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      MetadataInterface item = ((Folder)template).getItem(name);
      try {
        call.getResultStream(true).writeObject(item);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 53 reads a name and then a Class object; deserializing the Class requires that
    // class to be loadable on this side, and if it is not, readObject throws
    // ClassNotFoundException, which becomes UnmarshalException.
    case 53:
    {
      String name;
      Class itemClass;
      try {
        in = call.getInputStream();
        name = (String)in.readObject();
        itemClass = (Class)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      // The explicit cast narrows whatever getItemByClass returns to MetadataInterface, the return
      // type recorded for operation 53; a non-null result of another type would throw
      // ClassCastException before the result stream is opened.
      MetadataInterface itemByClass = (MetadataInterface) ((Folder)template).getItemByClass(name, itemClass);
      try {
        call.getResultStream(true).writeObject(itemByClass);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 54 reads two strings, name then type, and returns one item from getItemByType on
    // the Folder view.
    case 54:
    {
      String name;
      String type;
      try {
        in = call.getInputStream();
        name = (String)in.readObject();
        type = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      MetadataInterface itemByType = ((Folder)template).getItemByType(name, type);
      try {
        call.getResultStream(true).writeObject(itemByType);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 55 returns every item as a List, taken from the MMFolder view even though the
    // other item lookups go through Folder.
    case 55:
    {
      call.releaseInputStream();
      List items = ((MMFolder)template).getItems();
      try {
        call.getResultStream(true).writeObject(items);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 56 reads only a Class object and returns the list from getItemsByClass; it has the
    // same class-loading requirement as operation 53.
    case 56:
    {
      Class itemClass;
      try {
        in = call.getInputStream();
        itemClass = (Class)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      List itemsByClass = ((Folder)template).getItemsByClass(itemClass);
      try {
        call.getResultStream(true).writeObject(itemsByClass);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 57 reads a type string and returns the list of items from getItemsByType.
    case 57:
    {
      String type;
      try {
        in = call.getInputStream();
        type = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      List itemsByType = ((Folder)template).getItemsByType(type);
      try {
        call.getResultStream(true).writeObject(itemsByType);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 58 returns the keyword list through the Metadata view; operations 10, 111 and 122
    // change keywords through Template.
    case 58:
    {
      call.releaseInputStream();
      List keywords = ((Metadata)template).getKeywords();
      try {
        call.getResultStream(true).writeObject(keywords);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 59 returns the lifecycle template list from Template with no arguments.
    case 59:
    {
      call.releaseInputStream();
      List lifecycleTemplates = template.getLifecycleTemplates();
      try {
        call.getResultStream(true).writeObject(lifecycleTemplates);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 60 reads an attribute name and returns one value from getMMAttribute; operation 61
    // returns the whole map.
    case 60:
    {
      String name;
      try {
        in = call.getInputStream();
        name = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      String mmAttribute = ((MMFolder)template).getMMAttribute(name);
      try {
        call.getResultStream(true).writeObject(mmAttribute);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    case 61:
    {
      call.releaseInputStream();
      Map mmAttributes = ((MMFolder)template).getMMAttributes();
      try {
        call.getResultStream(true).writeObject(mmAttributes);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operations 62 and 63 are the two getMMPath overloads; the table gives them separate indices,
    // so the no-argument form reads nothing while the other reads one string.
    case 62:
    {
      call.releaseInputStream();
      String mmPath = ((MMFolder)template).getMMPath();
      try {
        call.getResultStream(true).writeObject(mmPath);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 63 reads the single String argument of getMMPath(String) and passes it through
    // unchanged.
    case 63:
    {
      String separator;
      try {
        in = call.getInputStream();
        separator = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      String mmPath = ((MMFolder)template).getMMPath(separator);
      try {
        call.getResultStream(true).writeObject(mmPath);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 64 returns the user attribute map from MMFolder; operation 125 sets it.
    case 64:
    {
      call.releaseInputStream();
      Map mmUserAttributes = ((MMFolder)template).getMMUserAttributes();
      try {
        call.getResultStream(true).writeObject(mmUserAttributes);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operations 65 and 66 call Template directly and return the modify date and the name.
    case 65:
    {
      call.releaseInputStream();
      Date modifyDate = template.getModifyDate();
      try {
        call.getResultStream(true).writeObject(modifyDate);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    case 66:
    {
      call.releaseInputStream();
      String name = template.getName();
      try {
        call.getResultStream(true).writeObject(name);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operations 67 and 68 return the notes as a List and as one String, both through MMFolder.
    case 67:
    {
      call.releaseInputStream();
      List note = ((MMFolder)template).getNote();
      try {
        call.getResultStream(true).writeObject(note);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    case 68:
    {
      call.releaseInputStream();
      String noteAsString = ((MMFolder)template).getNoteAsString();
      try {
        call.getResultStream(true).writeObject(noteAsString);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 69 returns the owner string; operation 127 is its setter.
    case 69:
    {
      call.releaseInputStream();
      String owner = ((MMFolder)template).getOwner();
      try {
        call.getResultStream(true).writeObject(owner);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 70 returns the parent FolderInterface from the Folder view; a null parent is
    // written as null.
    case 70:
    {
      call.releaseInputStream();
      FolderInterface parent = ((Folder)template).getParent();
      try {
        call.getResultStream(true).writeObject(parent);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 71 reads one string and returns the parent path through the Metadata view.
    case 71:
    {
      String separator;
      try {
        in = call.getInputStream();
        separator = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      String parentPath = ((Metadata)template).getParentPath(separator);
      try {
        call.getResultStream(true).writeObject(parentPath);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 72 returns the list of parents through Metadata with no arguments.
    case 72:
    {
      call.releaseInputStream();
      List parents = ((Metadata)template).getParents();
      try {
        call.getResultStream(true).writeObject(parents);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operations 73 and 74 are the two getPath overloads and use different views: the no-argument
    // form is called on Folder, the one-argument form on Metadata.
    case 73:
    {
      call.releaseInputStream();
      String path = ((Folder)template).getPath();
      try {
        call.getResultStream(true).writeObject(path);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 74 reads the one String argument of getPath(String).
    case 74:
    {
      String separator;
      try {
        in = call.getInputStream();
        separator = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      String path = ((Metadata)template).getPath(separator);
      try {
        call.getResultStream(true).writeObject(path);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operations 75 and 76 return a PathUrl, without and with a string argument, each written with
    // writeObject.
    case 75:
    {
      call.releaseInputStream();
      PathUrl pathUrl = ((Metadata)template).getPathUrl();
      try {
        call.getResultStream(true).writeObject(pathUrl);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    case 76:
    {
      String separator;
      try {
        in = call.getInputStream();
        separator = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      PathUrl pathUrl = ((Metadata)template).getPathUrl(separator);
      try {
        call.getResultStream(true).writeObject(pathUrl);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 77 reads one string and returns the list from getPaths through Metadata.
    case 77:
    {
      String separator;
      try {
        in = call.getInputStream();
        separator = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      List paths = ((Metadata)template).getPaths(separator);
      try {
        call.getResultStream(true).writeObject(paths);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 78 reads an identity and then a permission, and returns the PermissionInterface
    // from getPermission; both arguments must be deserializable on this side.
    case 78:
    {
      IdentityInterface identity;
      PermissionInterface permission;
      try {
        in = call.getInputStream();
        identity = (IdentityInterface)in.readObject();
        permission = (PermissionInterface)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      PermissionInterface result = ((Metadata)template).getPermission(identity, permission);
      try {
        call.getResultStream(true).writeObject(result);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operations 79 and 80 are the two getPermissions overloads, told apart by index; operation 79
    // reads only the identity.
    case 79:
    {
      IdentityInterface identity;
      try {
        in = call.getInputStream();
        identity = (IdentityInterface)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      List permissions = ((Metadata)template).getPermissions(identity);
      try {
        call.getResultStream(true).writeObject(permissions);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 80 reads an identity followed by a String array, which arrives as one serialized
    // object, so a null array and an empty array both stay distinct when they reach
    // getPermissions.
    case 80:
    {
      IdentityInterface identity;
      String[] names;
      try {
        in = call.getInputStream();
        identity = (IdentityInterface)in.readObject();
        names = (String[])in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      List permissions = ((Metadata)template).getPermissions(identity, names);
      try {
        call.getResultStream(true).writeObject(permissions);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 81 returns the previous version names as a List through Metadata.
    case 81:
    {
      call.releaseInputStream();
      List previousVersionNames = ((Metadata)template).getPreviousVersionNames();
      try {
        call.getResultStream(true).writeObject(previousVersionNames);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operations 82 and 83 return the property map and the property template name through
    // MMFolder.
    case 82:
    {
      call.releaseInputStream();
      Map properties = ((MMFolder)template).getProperties();
      try {
        call.getResultStream(true).writeObject(properties);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    case 83:
    {
      call.releaseInputStream();
      String propertyTemplateName = ((MMFolder)template).getPropertyTemplateName();
      try {
        call.getResultStream(true).writeObject(propertyTemplateName);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 84 returns the remark list through Metadata; operation 130 replaces it through
    // Template.
    case 84:
    {
      call.releaseInputStream();
      List remarksList = ((Metadata)template).getRemarksList();
      try {
        call.getResultStream(true).writeObject(remarksList);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operations 85 to 88 take no arguments and read repository details through the Metadata view.
    case 85:
    {
      call.releaseInputStream();
      String reposId = ((Metadata)template).getReposId();
      try {
        call.getResultStream(true).writeObject(reposId);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    case 86:
    {
      call.releaseInputStream();
      String reposKey = ((Metadata)template).getReposKey();
      try {
        call.getResultStream(true).writeObject(reposKey);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 87 returns the RepositoryInterface; it is written with writeObject like any other
    // result, so it must be serializable or otherwise exportable.
    case 87:
    {
      call.releaseInputStream();
      RepositoryInterface repository = ((Metadata)template).getRepository();
      try {
        call.getResultStream(true).writeObject(repository);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 88 returns a plain Object, so the caller gets whatever type getRepositoryEntity
    // produced.
    case 88:
    {
      call.releaseInputStream();
      Object repositoryEntity = ((Metadata)template).getRepositoryEntity();
      try {
        call.getResultStream(true).writeObject(repositoryEntity);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 89 reads a subfolder name and returns that FolderInterface from the Folder view.
    case 89:
    {
      String name;
      try {
        in = call.getInputStream();
        name = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      FolderInterface subfolder = ((Folder)template).getSubfolder(name);
      try {
        call.getResultStream(true).writeObject(subfolder);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operations 90 and 91 are the two getSubfolders overloads; the no-argument form reads nothing
    // from the stream.
    case 90:
    {
      call.releaseInputStream();
      List subfolders = ((MMFolder)template).getSubfolders();
      try {
        call.getResultStream(true).writeObject(subfolders);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 91 reads a single primitive boolean, so, as in operation 40, only IOException can
    // occur while reading.
    case 91:
    {
      boolean flag;
      try {
        in = call.getInputStream();
        flag = in.readBoolean();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      List subfolders = ((MMFolder)template).getSubfolders(flag);
      try {
        call.getResultStream(true).writeObject(subfolders);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 92 reads a name and writes back the returned Reader, which has to be serializable
    // for the write to succeed.
    case 92:
    {
      String name;
      try {
        in = call.getInputStream();
        name = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      Reader textAttachment = ((MMFolder)template).getTextAttachment(name);
      try {
        call.getResultStream(true).writeObject(textAttachment);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 93 matches operation 92 but calls getTextFile.
    case 93:
    {
      String name;
      try {
        in = call.getInputStream();
        name = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      Reader textFile = ((MMFolder)template).getTextFile(name);
      try {
        call.getResultStream(true).writeObject(textFile);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 94 returns a primitive int, so the result is written with writeInt and the caller
    // must read it as an int, not as an object.
    case 94:
    {
      call.releaseInputStream();
      int trackingId = template.getTrackingId();
      try {
        call.getResultStream(true).writeInt(trackingId);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 95 returns the type string from Template.
    case 95:
    {
      call.releaseInputStream();
      String type = template.getType();
      try {
        call.getResultStream(true).writeObject(type);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 96 returns the user property map from MMFolder; operation 132 sets it.
    case 96:
    {
      call.releaseInputStream();
      Map userProperties = ((MMFolder)template).getUserProperties();
      try {
        call.getResultStream(true).writeObject(userProperties);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 97 reads a version name and returns the MetadataInterface from getVersion.
    case 97:
    {
      String versionName;
      try {
        in = call.getInputStream();
        versionName = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      MetadataInterface version = ((Metadata)template).getVersion(versionName);
      try {
        call.getResultStream(true).writeObject(version);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 98 reads a permission name as a String and returns a primitive boolean.
    case 98:
    {
      String permission;
      try {
        in = call.getInputStream();
        permission = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      boolean authorized = ((Metadata)template).isAuthorized(permission);
      try {
        // writeBoolean matches the primitive return type, so the caller reads exactly one boolean.
        call.getResultStream(true).writeBoolean(authorized);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 99 reads a primitive int before the category string; reversing that order would
    // make readInt consume bytes that belong to the serialized string.
    case 99:
    {
      int level;
      String category;
      try {
        in = call.getInputStream();
        level = in.readInt();
        category = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      boolean loggingEnabled = ((Metadata)template).isLoggingEnabled(level, category);
      try {
        call.getResultStream(true).writeBoolean(loggingEnabled);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 100 reads four values in signature order: int level, category, message, then a
    // Throwable; the Throwable arrives as a serialized object and may be null.
    case 100:
    {
      int level;
      String category;
      String message;
      Throwable thrown;
      try {
        in = call.getInputStream();
        level = in.readInt();
        category = (String)in.readObject();
        message = (String)in.readObject();
        // If the Throwable's class is not available on this side, ClassNotFoundException is raised
        // here and wrapped as UnmarshalException, so logMessage is never called.
        thrown = (Throwable)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      template.logMessage(level, category, message, thrown);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 101 reads a name and returns the FolderInterface from makeSubfolder on the Folder
    // view.
    case 101:
    {
      String name;
      try {
        in = call.getInputStream();
        name = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      FolderInterface subfolder = ((Folder)template).makeSubfolder(name);
      try {
        call.getResultStream(true).writeObject(subfolder);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operations 102 and 103 each read an int followed by two strings and return one mapped String
    // through the Folder view.
    case 102:
    {
      int mode;
      String name;
      String root;
      try {
        in = call.getInputStream();
        mode = in.readInt();
        name = (String)in.readObject();
        root = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      // The int read first is passed as the first parameter, matching the signature
      // "mapNameToFilesystem(int, String, String)".
      String mapped = ((Folder)template).mapNameToFilesystem(mode, name, root);
      try {
        call.getResultStream(true).writeObject(mapped);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 103 uses the same argument layout as operation 102 but calls mapUrlToFilesystem.
    case 103:
    {
      int mode;
      String url;
      String root;
      try {
        in = call.getInputStream();
        mode = in.readInt();
        url = (String)in.readObject();
        root = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      String mapped = ((Folder)template).mapUrlToFilesystem(mode, url, root);
      try {
        call.getResultStream(true).writeObject(mapped);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 104 reads a target FolderInterface and calls moveTo on Template; it returns
    // nothing.
    case 104:
    {
      FolderInterface target;
      try {
        in = call.getInputStream();
        target = (FolderInterface)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      template.moveTo(target);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 105 returns the plain Object from newServiceObject with no arguments.
    case 105:
    {
      call.releaseInputStream();
      Object serviceObject = template.newServiceObject();
      try {
        call.getResultStream(true).writeObject(serviceObject);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 106 takes no arguments and calls refresh.
    case 106:
    {
      call.releaseInputStream();
      template.refresh();
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 107 reads one access-control entry, the counterpart of operation 1.
    case 107:
    {
      AccessControlEntryInterface entry;
      try {
        in = call.getInputStream();
        entry = (AccessControlEntryInterface)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      template.removeAccessControl(entry);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 108 reads a MetadataInterface and calls removeAssociation on the MMFolder view,
    // the counterpart of operation 2.
    case 108:
    {
      MetadataInterface association;
      try {
        in = call.getInputStream();
        association = (MetadataInterface)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      ((MMFolder)template).removeAssociation(association);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 109 reads an extension name and calls removeExtension.
    case 109:
    {
      String name;
      try {
        in = call.getInputStream();
        name = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      template.removeExtension(name);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 110 reads a MetadataInterface and calls removeItem on the Folder view; operation
    // 26 calls deleteItem with the same argument type.
    case 110:
    {
      MetadataInterface item;
      try {
        in = call.getInputStream();
        item = (MetadataInterface)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      ((Folder)template).removeItem(item);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 111 reads one keyword string and calls removeKeyword.
    case 111:
    {
      String keyword;
      try {
        in = call.getInputStream();
        keyword = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      template.removeKeyword(keyword);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 112 reads the same two lists as operation 13, identities first, and calls
    // removePermissions.
    case 112:
    {
      List identities;
      List permissions;
      try {
        in = call.getInputStream();
        identities = (List)in.readObject();
        permissions = (List)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      template.removePermissions(identities, permissions);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 113 reads a subfolder name for removeSubfolder on the Folder view.
    case 113:
    {
      String name;
      try {
        in = call.getInputStream();
        name = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      ((Folder)template).removeSubfolder(name);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 114 reads one attribute name and calls removeUserAttribute on the MMFolder view.
    case 114:
    {
      String name;
      try {
        in = call.getInputStream();
        name = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      ((MMFolder)template).removeUserAttribute(name);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 115 takes no arguments and calls rollback.
    case 115:
    {
      call.releaseInputStream();
      template.rollback();
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 116 reads name then value, the same layout as operation 3, and calls setAttribute.
    case 116:
    {
      String name;
      String value;
      try {
        in = call.getInputStream();
        name = (String)in.readObject();
        value = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      template.setAttribute(name, value);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 117 reads one Map and calls setAttributes.
    case 117:
    {
      Map attributes;
      try {
        in = call.getInputStream();
        attributes = (Map)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      template.setAttributes(attributes);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 118 reads the description string and calls setDescription.
    case 118:
    {
      String description;
      try {
        in = call.getInputStream();
        description = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      template.setDescription(description);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 119 reads a folder type and sets it through the Folder view.
    case 119:
    {
      String folderType;
      try {
        in = call.getInputStream();
        folderType = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      ((Folder)template).setFolderType(folderType);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 120 reads a GUID string and calls setGUID on Template.
    case 120:
    {
      String guid;
      try {
        in = call.getInputStream();
        guid = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      template.setGUID(guid);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operations 121, 124, 125, 129 and 132 each read one Map and pass it to a setter on the
    // MMFolder view.
    case 121:
    {
      Map generalProperties;
      try {
        in = call.getInputStream();
        generalProperties = (Map)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      ((MMFolder)template).setGeneralProperties(generalProperties);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 122 reads a keyword list and calls setKeywords.
    case 122:
    {
      List keywords;
      try {
        in = call.getInputStream();
        keywords = (List)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      template.setKeywords(keywords);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 123 reads name then value and calls setMMAttribute on MMFolder.
    case 123:
    {
      String name;
      String value;
      try {
        in = call.getInputStream();
        name = (String)in.readObject();
        value = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      ((MMFolder)template).setMMAttribute(name, value);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 124 reads the MM attribute map.
    case 124:
    {
      Map mmAttributes;
      try {
        in = call.getInputStream();
        mmAttributes = (Map)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      ((MMFolder)template).setMMAttributes(mmAttributes);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 125 reads the MM user attribute map.
    case 125:
    {
      Map mmUserAttributes;
      try {
        in = call.getInputStream();
        mmUserAttributes = (Map)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      ((MMFolder)template).setMMUserAttributes(mmUserAttributes);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 126 reads a name and calls setName on the Folder view, whereas getName in
    // operation 66 is called on Template.
    case 126:
    {
      String name;
      try {
        in = call.getInputStream();
        name = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      ((Folder)template).setName(name);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 127 reads an owner string and calls setOwner on MMFolder.
    case 127:
    {
      String owner;
      try {
        in = call.getInputStream();
        owner = (String)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      ((MMFolder)template).setOwner(owner);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 128 reads an identity and then a permission, the same layout as operation 78, but
    // calls setPermission and returns nothing.
    case 128:
    {
      IdentityInterface identity;
      PermissionInterface permission;
      try {
        in = call.getInputStream();
        identity = (IdentityInterface)in.readObject();
        permission = (PermissionInterface)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      template.setPermission(identity, permission);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 129 reads the property map for setProperties.
    case 129:
    {
      Map properties;
      try {
        in = call.getInputStream();
        properties = (Map)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      ((MMFolder)template).setProperties(properties);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 130 reads a List and calls setRemarksList.
    case 130:
    {
      List remarks;
      try {
        in = call.getInputStream();
        remarks = (List)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      template.setRemarksList(remarks);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 131 reads a RepositoryInterface argument and calls setRepository on the Folder
    // view.
    case 131:
    {
      RepositoryInterface repository;
      try {
        in = call.getInputStream();
        repository = (RepositoryInterface)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      ((Folder)template).setRepository(repository);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 132 reads the user property map.
    case 132:
    {
      Map userProperties;
      try {
        in = call.getInputStream();
        userProperties = (Map)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      ((MMFolder)template).setUserProperties(userProperties);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 133 takes no arguments and returns the MetadataInterface from startTransaction.
    case 133:
    {
      call.releaseInputStream();
      MetadataInterface transaction = template.startTransaction();
      try {
        call.getResultStream(true).writeObject(transaction);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operation 134 reads one MetadataInterface and passes it to transactionEvent.
    case 134:
    {
      MetadataInterface source;
      try {
        in = call.getInputStream();
        source = (MetadataInterface)in.readObject();
      } catch (IOException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling arguments", e);
      } finally {
        call.releaseInputStream();
      }
      template.transactionEvent(source);
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Operations 135 to 137 take no arguments and return nothing: uncheckout, update and version.
    case 135:
    {
      call.releaseInputStream();
      template.uncheckout();
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    case 136:
    {
      call.releaseInputStream();
      template.update();
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    case 137:
    {
      call.releaseInputStream();
      template.version();
      try {
        call.getResultStream(true);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break;
    }
    // Only an explicit opnum outside 0 to 137 can reach this point; a negative opnum has already
    // been resolved or rejected by the hash chain. The input stream has not been released on this
    // path.
    default:
      throw new UnmarshalException("invalid method number");
    }
  }

  /**
   * Returns the signature table in operation-number order.
   */
  public Operation[] getOperations()
  {
    // clone gives the caller a new array, so replacing its entries cannot alter dispatch; the
    // Operation objects themselves are shared, because array cloning is shallow.
    return operations.clone();
  }
}
