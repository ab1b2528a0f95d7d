/*
 * Carries out remote calls on a Model object. dispatch turns the incoming method identity into an
 * operation index, reads that operation's arguments from the call, invokes the method on the
 * target, and writes the result back. A negative opnum is resolved through a fixed hash-to-index
 * chain. A nonnegative opnum is taken as the index once the interface hash matches. The operations
 * table and the switch share the same indices, so position i of the table names the signature that
 * case i runs. getOperations hands out a copy of that table.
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
 * Its only fields are the two static finals below, and nothing in the class writes to them after
 * initialization, so dispatch works purely on its parameters and locals. The RMI runtime supplies
 * both the target object and the open call on each dispatch.
 */
public final class Model_Skel implements Skeleton
{
  /**
   * Position in this array is the operation number: index 0 is "void add()", index 61 is the
   * no-argument getMMPath, index 62 its one-string overload, and index 136 is "void version()".
   * The switch labels in dispatch and the indices produced by the hash chain use the same numbers.
   * Inserting, removing or reordering an entry here shifts every later index and must be mirrored
   * in both places. Overloaded methods take separate slots because their signature strings differ.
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
    new Operation(
      "java.lang.Object newServiceObject()"),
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
    new Operation("void version()") };
  /**
   * The same value appears as a literal in the interface check in dispatch. A call that names its
   * method by a nonnegative opnum is rejected with SkeletonMismatchException unless its hash
   * equals that literal.
   */
  private static final long interfaceHash = -147549099606066123L;

  /**
   * Exceptions thrown by the invoked method are not caught anywhere in this body and leave through
   * the throws Exception clause, after the input has been released but before any result stream is
   * requested. Argument decoding failures surface as UnmarshalException and return-value encoding
   * failures as MarshalException. An unrecognised method hash or number is also reported as
   * UnmarshalException. The call object is used in a fixed order: input stream, release, method
   * call, result stream.
   */
  public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
    throws Exception
  { if (opnum < 0) {
      // The chain maps a method hash to the index of that method's signature in operations. For
      // example, 7442693827464960371L yields opnum 0 ("void add()") and 8832550225779068552L
      // yields 136 ("void version()"). An unmatched hash throws UnmarshalException before the
      // target is touched. Because this branch can only produce 0 to 136, the switch default is
      // reached only when a nonnegative opnum outside that range arrives with the correct
      // interface hash.
      if (hash == 7442693827464960371L) opnum = 0;
      else if (hash == -1959013048160515739L) opnum = 1;
      else if (hash == 2885151860097553276L) opnum = 2;
      else if (hash == 761079132610767109L) opnum = 3;
      else if (hash == 7593328259419364732L) opnum = 4;
      else if (hash == 4106001021889715555L) opnum = 5;
      else if (hash == -2106243489415381816L) opnum = 6;
      else if (hash == -8576251689251054743L) opnum = 7;
      else if (hash == 1291587196713431389L) opnum = 8;
      else if (hash == 1318004444555907147L) opnum = 9;
      else if (hash == 4441610229541387665L) opnum = 10;
      else if (hash == -4082275052932016335L) opnum = 11;
      else if (hash == 7712534430750563219L) opnum = 12;
      else if (hash == 4266949707165814556L) opnum = 13;
      else if (hash == 1300461909816599354L) opnum = 14;
      else if (hash == -2299804324852573816L) opnum = 15;
      else if (hash == 7153395595760515994L) opnum = 16;
      else if (hash == 6254390870076034583L) opnum = 17;
      else if (hash == -6511777332369908940L) opnum = 18;
      else if (hash == -8833240841754761330L) opnum = 19;
      else if (hash == 6153307880765361497L) opnum = 20;
      else if (hash == 8461082169793485964L) opnum = 21;
      else if (hash == -8693026299199155888L) opnum = 22;
      else if (hash == 5524676105212060426L) opnum = 23;
      else if (hash == -7430859456983296692L) opnum = 24;
      else if (hash == 5911159917882062437L) opnum = 25;
      else if (hash == -237655255180519283L) opnum = 26;
      else if (hash == 6688590737044009946L) opnum = 27;
      else if (hash == 7437220525979490569L) opnum = 28;
      else if (hash == -5669489369252394491L) opnum = 29;
      else if (hash == 365826195154797513L) opnum = 30;
      else if (hash == 2025869076689622458L) opnum = 31;
      else if (hash == -8148529290345755162L) opnum = 32;
      else if (hash == -1960948503673154861L) opnum = 33;
      else if (hash == 2963675235010960570L) opnum = 34;
      else if (hash == 763275660637133954L) opnum = 35;
      else if (hash == -4434508598421637295L) opnum = 36;
      else if (hash == 827945639094940671L) opnum = 37;
      else if (hash == -2334929987352635315L) opnum = 38;
      else if (hash == 2866950258644469729L) opnum = 39;
      else if (hash == -7352497924146843144L) opnum = 40;
      else if (hash == 8951706297049082161L) opnum = 41;
      else if (hash == 6422245352532609268L) opnum = 42;
      else if (hash == -4451258846044427579L) opnum = 43;
      else if (hash == -7922427105319074282L) opnum = 44;
      else if (hash == -6484744825045916060L) opnum = 45;
      else if (hash == 82485119353721794L) opnum = 46;
      else if (hash == 3260985488095191836L) opnum = 47;
      else if (hash == -7399677858684942998L) opnum = 48;
      else if (hash == -4171200044995156183L) opnum = 49;
      else if (hash == 6644789292711526358L) opnum = 50;
      else if (hash == 3284329200960785564L) opnum = 51;
      else if (hash == 4163538316302492373L) opnum = 52;
      else if (hash == 1826641818706392452L) opnum = 53;
      else if (hash == -3051022734743352874L) opnum = 54;
      else if (hash == -5479756850677035350L) opnum = 55;
      else if (hash == -8715157264329806954L) opnum = 56;
      else if (hash == 6864106479745156699L) opnum = 57;
      else if (hash == -232382517811083357L) opnum = 58;
      else if (hash == 8535787158898804190L) opnum = 59;
      else if (hash == 8995795646770976036L) opnum = 60;
      else if (hash == 7160793460500681065L) opnum = 61;
      else if (hash == 2975879766245060420L) opnum = 62;
      else if (hash == 7167995970191445370L) opnum = 63;
      else if (hash == -6340275859991883193L) opnum = 64;
      else if (hash == 6317137956467216454L) opnum = 65;
      else if (hash == 5211786214878768372L) opnum = 66;
      else if (hash == -2232222822509168669L) opnum = 67;
      else if (hash == 6336215406482676905L) opnum = 68;
      else if (hash == -2900055588143422843L) opnum = 69;
      else if (hash == 7561765735949755548L) opnum = 70;
      else if (hash == -571488120429575443L) opnum = 71;
      else if (hash == -5251162632552855607L) opnum = 72;
      else if (hash == -7796083542636641799L) opnum = 73;
      else if (hash == -5852690016123371910L) opnum = 74;
      else if (hash == 1313704443948581275L) opnum = 75;
      else if (hash == 4691299650759510396L) opnum = 76;
      else if (hash == -3552837499407280324L) opnum = 77;
      else if (hash == -1111078348527248939L) opnum = 78;
      else if (hash == 2644692351012011472L) opnum = 79;
      else if (hash == 7204703858847556635L) opnum = 80;
      else if (hash == -1106738996309419255L) opnum = 81;
      else if (hash == -362215203901184215L) opnum = 82;
      else if (hash == -2226885436011130726L) opnum = 83;
      else if (hash == -6821354962582609225L) opnum = 84;
      else if (hash == -129831054376263649L) opnum = 85;
      else if (hash == -111660984176700213L) opnum = 86;
      else if (hash == 7600504658432399519L) opnum = 87;
      else if (hash == 311806701885225692L) opnum = 88;
      else if (hash == -137746283044323391L) opnum = 89;
      else if (hash == -4451292950316998623L) opnum = 90;
      else if (hash == 7208091939597851572L) opnum = 91;
      else if (hash == 7376027017139659472L) opnum = 92;
      else if (hash == -525969323502907592L) opnum = 93;
      else if (hash == 6339767745089472097L) opnum = 94;
      else if (hash == -3820836364472106488L) opnum = 95;
      else if (hash == -7387317183264214761L) opnum = 96;
      else if (hash == -7458754144697034750L) opnum = 97;
      else if (hash == 2969419144513885340L) opnum = 98;
      else if (hash == 906756488655417102L) opnum = 99;
      else if (hash == -1592719522784438389L) opnum = 100;
      else if (hash == -2603739859729675193L) opnum = 101;
      else if (hash == 6144668774629123352L) opnum = 102;
      else if (hash == 7580459055171175779L) opnum = 103;
      else if (hash == -1437652691020425890L) opnum = 104;
      else if (hash == -1839555486148286050L) opnum = 105;
      else if (hash == -1862049023385373997L) opnum = 106;
      else if (hash == -8758338492709473604L) opnum = 107;
      else if (hash == -2243322018182452874L) opnum = 108;
      else if (hash == 6453807741325920756L) opnum = 109;
      else if (hash == -2945422562335956220L) opnum = 110;
      else if (hash == -1430451686368349931L) opnum = 111;
      else if (hash == -740700155480035133L) opnum = 112;
      else if (hash == 8882137528149707820L) opnum = 113;
      else if (hash == -2202008398766919932L) opnum = 114;
      else if (hash == -2458388572954640062L) opnum = 115;
      else if (hash == 8200640145628384533L) opnum = 116;
      else if (hash == 1187524813690193809L) opnum = 117;
      else if (hash == -7787676360753664499L) opnum = 118;
      else if (hash == -8022097097633271269L) opnum = 119;
      else if (hash == -2076829255794239846L) opnum = 120;
      else if (hash == -1309350114524522354L) opnum = 121;
      else if (hash == 1997335002187127042L) opnum = 122;
      else if (hash == -3453512166758049412L) opnum = 123;
      else if (hash == -6103154828678073158L) opnum = 124;
      else if (hash == 1344297395548290975L) opnum = 125;
      else if (hash == -5252102759142200383L) opnum = 126;
      else if (hash == 3407969378909405818L) opnum = 127;
      else if (hash == -4406590306618415332L) opnum = 128;
      else if (hash == 3751382643998809091L) opnum = 129;
      else if (hash == -590793409437549854L) opnum = 130;
      else if (hash == -2239297007928827940L) opnum = 131;
      else if (hash == -689457942801763159L) opnum = 132;
      else if (hash == 8887735454357848532L) opnum = 133;
      else if (hash == -5716341387863267811L) opnum = 134;
      else if (hash == 1280084423979775606L) opnum = 135;
      else if (hash == 8832550225779068552L) opnum = 136;
      else throw new UnmarshalException("invalid method hash");
    }
    else if (hash != -147549099606066123L) throw new SkeletonMismatchException("interface hash mismatch");

    // The cast runs before the switch, so an obj that is not a Model throws ClassCastException
    // before any argument is read or released. Several cases cast this reference again to
    // MMFolder, Folder or Metadata, and those operations further need obj to be of that type.
    Model server = (Model)obj;
    // Case labels equal operations indices. Cases with arguments read them inside a try whose
    // finally releases the input. The release therefore happens on success, on IOException, on
    // ClassNotFoundException, and also on a ClassCastException from an argument cast, which
    // neither catch handles and which propagates unwrapped.
    switch (opnum) {
    case 0:
      // With no arguments there is nothing to read, so the input is released straight away rather
      // than opened. Releasing before the method runs lets some transports free the incoming
      // channel early.
      call.releaseInputStream();
      server.add();
      try {
        // A void method still requests the result stream with true, which marks the call as a
        // normal return, and nothing is written to it. If obtaining the stream fails, the
        // IOException is rewrapped as MarshalException even though add has already run.
        call.getResultStream(true);
      } catch (IOException ex) {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 1:
      // Argument locals are declared outside the try so the method call after the finally can use
      // them. Java's definite-assignment rules accept this because both catch blocks end in a
      // throw.
      AccessControlEntryInterface accessControlEntry;
      try {
        ObjectInput in = call.getInputStream();
        // readObject returns whatever the caller serialized. A null written by the caller comes
        // back as null and passes the cast, so null reaches addAccessControl as is. An object of
        // another class fails the cast with ClassCastException.
        accessControlEntry = (AccessControlEntryInterface)in.readObject();
      } catch (IOException ex) {
        // IOException and ClassNotFoundException are both wrapped with the same message and the
        // original as cause. The caller therefore sees UnmarshalException for any argument
        // decoding problem, whichever kind it was.
        throw new UnmarshalException("error unmarshalling arguments", ex);
      } catch (ClassNotFoundException ex) {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      } finally {
        // Placed in finally so the release runs both before the method call and before a decoding
        // exception propagates. Without it, a failed read would leave the input stream held.
        call.releaseInputStream();
      }
      // Reached only after a successful read and release. If addAccessControl throws, the
      // exception propagates out of dispatch and no result stream is requested for this call.
      server.addAccessControl(accessControlEntry);
      try {
        call.getResultStream(true);
      } catch (IOException ex) {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 2:
      // Same shape as case 1, but addAssociation is invoked through a cast of server to MMFolder.
      // A Model that is not an MMFolder therefore fails with ClassCastException after the argument
      // has already been read and released.
      MetadataInterface association;
      try {
        ObjectInput in = call.getInputStream();
        association = (MetadataInterface)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((MMFolder)server).addAssociation(association);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 3:
      String __name;
      String __value_1;
      try
      {
        ObjectInput in = call.getInputStream();
        // The two strings are read in the caller's writing order, name then value. Because both
        // are String, swapping the reads would compile and run but hand the value to addAttribute
        // as the name.
        __name = (String)in.readObject();
        __value_1 = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.addAttribute(__name, __value_1);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 4:
      Map __attrs;
      try
      {
        ObjectInput in = call.getInputStream();
        // The map is read as a raw Map with no check on its keys or values. The entries reach
        // addAttributes with whatever types the caller serialized.
        __attrs = (Map)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.addAttributes(__attrs);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 5:
      InputStreamAdapter __source_1;
      String __id_1;
      Map __attrs_1;
      try
      {
        ObjectInput in = call.getInputStream();
        // Three arguments in signature order: the adapter, the id string, then the attribute map.
        // The adapter travels through readObject like any other argument, so its class must be
        // loadable on this side; otherwise ClassNotFoundException becomes UnmarshalException.
        __source_1 = (InputStreamAdapter)in.readObject();
        __id_1 = (String)in.readObject();
        __attrs_1 = (Map)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      // addBinaryAttachment is reached through MMFolder. Its returned content object is kept in a
      // local so it can be written once the call has completed.
      ContentInterface __$result = ((MMFolder)server).addBinaryAttachment(__source_1, __id_1, __attrs_1);
      try
      {
        // Unlike the void cases, the result stream carries the return value. A null result is
        // written as null. An object that cannot be serialized raises an IOException here,
        // reported as MarshalException after addBinaryAttachment has already returned.
        call.getResultStream(true).writeObject(__$result);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 6:
      InputStreamAdapter __inAdapt;
      String __name_1;
      boolean __useMmsFlag;
      try
      {
        ObjectInput in = call.getInputStream();
        __inAdapt = (InputStreamAdapter)in.readObject();
        __name_1 = (String)in.readObject();
        // The flag is a primitive, so it is read with readBoolean rather than readObject and must
        // have been written by the caller with the matching primitive write. No cast can catch a
        // mismatch here; the read just consumes whatever bytes come next.
        __useMmsFlag = in.readBoolean();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      // Same flow as case 5, but with a name and a flag in place of an id and a map. The content
      // object returned through MMFolder is written back with writeObject.
      ContentInterface __$result_1 = ((MMFolder)server).addBinaryFile(__inAdapt, __name_1, __useMmsFlag);
      try
      {
        call.getResultStream(true).writeObject(__$result_1);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 7:
      String __name_2;
      String __location;
      String __description;
      try
      {
        ObjectInput in = call.getInputStream();
        // Three strings are read in sequence: name, location, description. A stream that ends
        // early makes one of these reads throw IOException, reported as UnmarshalException, and
        // addExtension is not called.
        __name_2 = (String)in.readObject();
        __location = (String)in.readObject();
        __description = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.addExtension(__name_2, __location, __description);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 8:
      // addHistory, like the other MMFolder operations here, is reached through a cast on server
      // after both strings are decoded. A malformed argument is therefore reported before the
      // target type is checked.
      String __action;
      String __description_1;
      try
      {
        ObjectInput in = call.getInputStream();
        __action = (String)in.readObject();
        __description_1 = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((MMFolder)server).addHistory(__action, __description_1);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 9:
      // addItem is called through a cast to Folder rather than MMFolder. The item is decoded from
      // the call before that cast is tried.
      MetadataInterface item_3;
      try
      {
        ObjectInput in = call.getInputStream();
        item_3 = (MetadataInterface)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((Folder)server).addItem(item_3);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 10:
      // A one-argument case: one readObject, one cast to String, then addKeyword on the Model
      // reference itself with no further cast on server.
      String keyword;
      try
      {
        ObjectInput in = call.getInputStream();
        keyword = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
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
    case 11:
      String item;
      String type;
      try
      {
        ObjectInput in = call.getInputStream();
        // The first string is passed as the item and the second as the type, in the order of the
        // signature "addNewItem(java.lang.String, java.lang.String)".
        item = (String)in.readObject();
        type = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      // addNewItem goes through Folder and returns a MetadataInterface, which is serialized back
      // below. If writing it fails, the caller gets MarshalException although addNewItem has
      // already returned.
      MetadataInterface __$result_4 = ((Folder)server).addNewItem(item, type);
      try
      {
        call.getResultStream(true).writeObject(__$result_4);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 12:
      // addNote goes through MMFolder. The note string is decoded first, so a bad argument yields
      // UnmarshalException before the type of server matters.
      String note;
      try
      {
        ObjectInput in = call.getInputStream();
        note = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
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
    case 13:
      List __users;
      List __permissions;
      try
      {
        ObjectInput in = call.getInputStream();
        // Two raw lists, users then permissions, are read back to back. Their element types are
        // not checked here, and they are passed on in that order without comparing their sizes.
        __users = (List)in.readObject();
        __permissions = (List)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.addPermissions(__users, __permissions);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 14:
      // The argument is a remark object rather than a string. Its class must be loadable here;
      // otherwise readObject throws ClassNotFoundException and the call ends with
      // UnmarshalException.
      RemarksInterface remark;
      try
      {
        ObjectInput in = call.getInputStream();
        remark = (RemarksInterface)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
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
    case 15:
      // The argument is cast to FolderInterface as it is read, and addSubfolder is then called
      // through a cast of server to Folder.
      FolderInterface subfolder;
      try
      {
        ObjectInput in = call.getInputStream();
        subfolder = (FolderInterface)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((Folder)server).addSubfolder(subfolder);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 16:
      ReaderAdapter __source_2;
      String __id_2;
      Map __attrs_2;
      try
      {
        ObjectInput in = call.getInputStream();
        // Text form of case 5: a ReaderAdapter replaces the InputStreamAdapter, with the id and
        // attribute map in the same positions. The content object returned through MMFolder is
        // written back.
        __source_2 = (ReaderAdapter)in.readObject();
        __id_2 = (String)in.readObject();
        __attrs_2 = (Map)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface __$result_7 = ((MMFolder)server).addTextAttachment(__source_2, __id_2, __attrs_2);
      try
      {
        call.getResultStream(true).writeObject(__$result_7);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 17:
      ReaderAdapter __inAdapt_1;
      String __name_3;
      boolean __useMmsFlag_1;
      try
      {
        ObjectInput in = call.getInputStream();
        __inAdapt_1 = (ReaderAdapter)in.readObject();
        __name_3 = (String)in.readObject();
        // As in case 6, the trailing flag is primitive and read with readBoolean after two
        // readObject calls. The mix of object and primitive reads must match the caller's writes
        // exactly.
        __useMmsFlag_1 = in.readBoolean();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface __$result_8 = ((MMFolder)server).addTextFile(__inAdapt_1, __name_3, __useMmsFlag_1);
      try
      {
        call.getResultStream(true).writeObject(__$result_8);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 18:
      // The listener argument is a MetadataInterface passed straight to addTransactionListener on
      // the Model reference, with no subtype cast on server.
      MetadataInterface dependent;
      try
      {
        ObjectInput in = call.getInputStream();
        dependent = (MetadataInterface)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.addTransactionListener(dependent);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 19:
      // Cases 19 to 21 share this shape: no arguments, an immediate release, a call through a cast
      // to Metadata, and an empty normal return.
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
    case 20:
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
    case 21:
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
    case 22:
      FolderInterface folder;
      String newName;
      try
      {
        ObjectInput in = call.getInputStream();
        // The destination folder is read before the new name. The copy returned through Metadata
        // by copyTo is serialized back as a MetadataInterface.
        folder = (FolderInterface)in.readObject();
        newName = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      MetadataInterface __$result_11 = ((Metadata)server).copyTo(folder, newName);
      try
      {
        call.getResultStream(true).writeObject(__$result_11);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 23:
      // delete takes no arguments and is invoked through MMFolder. If it throws, no
      // acknowledgement is written and the exception leaves dispatch.
      call.releaseInputStream();
      ((MMFolder)server).delete();
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 24:
      String __name_4;
      try
      {
        ObjectInput in = call.getInputStream();
        // Removes one attribute by name. Case 25 is the list form, and both call the Model
        // reference without a subtype cast.
        __name_4 = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.deleteAttribute(__name_4);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 25:
      List __names;
      try
      {
        ObjectInput in = call.getInputStream();
        // The names are decoded as a raw List. An empty list is decoded and passed to
        // deleteAttributes like any other.
        __names = (List)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.deleteAttributes(__names);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 26:
      MetadataInterface item_8;
      try
      {
        ObjectInput in = call.getInputStream();
        // deleteItem goes through Folder, the same cast used by addItem in case 9 and removeItem
        // in case 109.
        item_8 = (MetadataInterface)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((Folder)server).deleteItem(item_8);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 27:
      String path;
      try
      {
        ObjectInput in = call.getInputStream();
        // The path string is passed to deleteSubfolder through Folder. Compare case 112, which
        // passes a name to removeSubfolder through the same cast.
        path = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((Folder)server).deleteSubfolder(path);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 28:
      // Cases 28 to 30 take no arguments and return a parent lookup through MMFolder. Each writes
      // the returned reference with writeObject, and a null result is written as null.
      call.releaseInputStream();
      LifecycleInterface __$result_17 = ((MMFolder)server).findParentLifecycle();
      try
      {
        call.getResultStream(true).writeObject(__$result_17);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 29:
      call.releaseInputStream();
      // ProjectInterface and VersionInterface need no import because they are referenced from this
      // file's own package.
      ProjectInterface __$result_18 = ((MMFolder)server).findParentProject();
      try
      {
        call.getResultStream(true).writeObject(__$result_18);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 30:
      call.releaseInputStream();
      VersionInterface __$result_19 = ((MMFolder)server).findParentVersion();
      try
      {
        call.getResultStream(true).writeObject(__$result_19);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 31:
      call.releaseInputStream();
      // A no-argument getter whose list is written with writeObject. The list and its elements
      // must be serializable, or the write fails and is reported as MarshalException.
      List __$result_20 = server.getAccessControls();
      try
      {
        call.getResultStream(true).writeObject(__$result_20);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 32:
      String __expr;
      try
      {
        ObjectInput in = call.getInputStream();
        // The expression string is handed to getAssociatedObjects through MMFolder as decoded. No
        // check on its contents is made here.
        __expr = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      List __$result_21 = ((MMFolder)server).getAssociatedObjects(__expr);
      try
      {
        call.getResultStream(true).writeObject(__$result_21);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 33:
      String __id_4;
      try
      {
        ObjectInput in = call.getInputStream();
        // getAttachmentContent here and getContent in case 39 both return ContentInterface through
        // MMFolder; one is called with an id, the other with a role string.
        __id_4 = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface __$result_22 = ((MMFolder)server).getAttachmentContent(__id_4);
      try
      {
        call.getResultStream(true).writeObject(__$result_22);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 34:
      String __name_5;
      try
      {
        ObjectInput in = call.getInputStream();
        __name_5 = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      // getAttribute is called on the Model reference directly. Its string result, null included,
      // is written with writeObject.
      String __$result_23 = server.getAttribute(__name_5);
      try
      {
        call.getResultStream(true).writeObject(__$result_23);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 35:
      call.releaseInputStream();
      Map __$result_24 = server.getAttributes();
      try
      {
        call.getResultStream(true).writeObject(__$result_24);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 36:
      String __id_5;
      try
      {
        ObjectInput in = call.getInputStream();
        __id_5 = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      // The returned InputStream is sent with writeObject like any other result. It crosses the
      // call only if the returned object is serializable; otherwise the IOException from writing
      // becomes MarshalException.
      InputStream __$result_25 = ((MMFolder)server).getBinaryAttachment(__id_5);
      try
      {
        call.getResultStream(true).writeObject(__$result_25);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 37:
      String __name_6;
      try
      {
        ObjectInput in = call.getInputStream();
        __name_6 = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      // Same flow as case 36, but the stream is obtained by name through getBinaryFile.
      InputStream __$result_26 = ((MMFolder)server).getBinaryFile(__name_6);
      try
      {
        call.getResultStream(true).writeObject(__$result_26);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 38:
      call.releaseInputStream();
      // A Comparator result is also sent through writeObject, so the comparator object returned
      // must be serializable for the call to complete normally.
      Comparator __$result_27 = ((MMFolder)server).getComparator();
      try
      {
        call.getResultStream(true).writeObject(__$result_27);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 39:
      String __role;
      try
      {
        ObjectInput in = call.getInputStream();
        __role = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ContentInterface __$result_28 = ((MMFolder)server).getContent(__role);
      try
      {
        call.getResultStream(true).writeObject(__$result_28);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 40:
      boolean __isSorted;
      try
      {
        ObjectInput in = call.getInputStream();
        // Only a primitive is read, and readBoolean cannot throw ClassNotFoundException. This case
        // therefore has just the IOException catch.
        __isSorted = in.readBoolean();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      // getContentItems receives the flag decoded above, and the returned list is written whole.
      List __$result_29 = ((MMFolder)server).getContentItems(__isSorted);
      try
      {
        call.getResultStream(true).writeObject(__$result_29);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 41:
      call.releaseInputStream();
      // java.util.Date is serializable, so this result needs no special handling; a null date is
      // written as null.
      Date __$result_30 = server.getCreateDate();
      try
      {
        call.getResultStream(true).writeObject(__$result_30);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 42:
      call.releaseInputStream();
      String __$result_31 = server.getDescription();
      try
      {
        call.getResultStream(true).writeObject(__$result_31);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 43:
      call.releaseInputStream();
      String __$result_32 = server.getEntityKey();
      try
      {
        call.getResultStream(true).writeObject(__$result_32);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 44:
      call.releaseInputStream();
      String __$result_33 = server.getEntityURL();
      try
      {
        call.getResultStream(true).writeObject(__$result_33);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 45:
      call.releaseInputStream();
      List __$result_34 = server.getExtensions();
      try
      {
        call.getResultStream(true).writeObject(__$result_34);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 46:
      call.releaseInputStream();
      // getFolderType goes through Folder, as does its setter counterpart setFolderType in case
      // 118.
      String __$result_35 = ((Folder)server).getFolderType();
      try
      {
        call.getResultStream(true).writeObject(__$result_35);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 47:
      call.releaseInputStream();
      // getGUID pairs with setGUID in case 119. Both use the Model reference without a cast.
      String __$result_36 = server.getGUID();
      try
      {
        call.getResultStream(true).writeObject(__$result_36);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 48:
      call.releaseInputStream();
      Map __$result_37 = ((MMFolder)server).getGeneralProperties();
      try
      {
        call.getResultStream(true).writeObject(__$result_37);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 49:
      call.releaseInputStream();
      // getHistory returns a list, and getHistoryAsString in case 50 returns a string; both go
      // through MMFolder.
      List __$result_38 = ((MMFolder)server).getHistory();
      try
      {
        call.getResultStream(true).writeObject(__$result_38);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 50:
      call.releaseInputStream();
      String __$result_39 = ((MMFolder)server).getHistoryAsString();
      try
      {
        call.getResultStream(true).writeObject(__$result_39);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 51:
      call.releaseInputStream();
      List __$result_40 = server.getIdentities();
      try
      {
        call.getResultStream(true).writeObject(__$result_40);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 52:
      String item_12;
      try
      {
        ObjectInput in = call.getInputStream();
        item_12 = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      // getItem looks up by one string through Folder. Cases 53 and 54 add a class or a second
      // string to the lookup.
      MetadataInterface __$result_41 = ((Folder)server).getItem(item_12);
      try
      {
        call.getResultStream(true).writeObject(__$result_41);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 53:
      String item_13;
      Class interfaceClass;
      try
      {
        ObjectInput in = call.getInputStream();
        item_13 = (String)in.readObject();
        // The second argument is a Class object. Deserializing it needs the named class to be
        // loadable on this side; otherwise ClassNotFoundException becomes UnmarshalException.
        interfaceClass = (Class)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      // The value from getItemByClass is cast to MetadataInterface before it is written. A
      // returned object of another type throws ClassCastException here, after the lookup has run
      // and before any result stream is requested.
      MetadataInterface __$result_42 = (MetadataInterface) ((Folder)server).getItemByClass(item_13, interfaceClass);
      try
      {
        call.getResultStream(true).writeObject(__$result_42);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 54:
      String type_3;
      String location;
      try
      {
        ObjectInput in = call.getInputStream();
        // The first string is read into type_3 and the second into location, in the order of
        // "getItemByType(java.lang.String, java.lang.String)".
        type_3 = (String)in.readObject();
        location = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      MetadataInterface __$result_43 = ((Folder)server).getItemByType(type_3, location);
      try
      {
        call.getResultStream(true).writeObject(__$result_43);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 55:
      call.releaseInputStream();
      // getItems goes through MMFolder, while getItemsByClass and getItemsByType in the next two
      // cases go through Folder.
      List __$result_44 = ((MMFolder)server).getItems();
      try
      {
        call.getResultStream(true).writeObject(__$result_44);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 56:
      Class interfaceClass_1;
      try
      {
        ObjectInput in = call.getInputStream();
        // Decodes a Class argument as in case 53, but the result is a list from getItemsByClass
        // rather than a single item.
        interfaceClass_1 = (Class)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      List __$result_45 = ((Folder)server).getItemsByClass(interfaceClass_1);
      try
      {
        call.getResultStream(true).writeObject(__$result_45);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 57:
      String type_4;
      try
      {
        ObjectInput in = call.getInputStream();
        type_4 = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      List __$result_46 = ((Folder)server).getItemsByType(type_4);
      try
      {
        call.getResultStream(true).writeObject(__$result_46);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 58:
      call.releaseInputStream();
      List __$result_47 = server.getKeywords();
      try
      {
        call.getResultStream(true).writeObject(__$result_47);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 59:
      String __name_10;
      try
      {
        ObjectInput in = call.getInputStream();
        __name_10 = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      // The MM attribute methods in cases 59, 60, 63 and 122 to 124 go through MMFolder. The plain
      // attribute methods in cases 3, 4, 24, 25, 34, 35, 115 and 116 are called on the Model
      // reference itself.
      String __$result_48 = ((MMFolder)server).getMMAttribute(__name_10);
      try
      {
        call.getResultStream(true).writeObject(__$result_48);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 60:
      call.releaseInputStream();
      Map __$result_49 = ((MMFolder)server).getMMAttributes();
      try
      {
        call.getResultStream(true).writeObject(__$result_49);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 61:
      call.releaseInputStream();
      // Operation 61 is the no-argument getMMPath. It releases the input without reading, whereas
      // case 62, its one-string overload, reads an argument first; the two are told apart by hash
      // or index alone.
      String __$result_50 = ((MMFolder)server).getMMPath();
      try
      {
        call.getResultStream(true).writeObject(__$result_50);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 62:
      String __mmProjSpecType;
      try
      {
        ObjectInput in = call.getInputStream();
        __mmProjSpecType = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      // The one-string getMMPath overload passes the decoded string straight through MMFolder and
      // writes back the returned path string.
      String __$result_51 = ((MMFolder)server).getMMPath(__mmProjSpecType);
      try
      {
        call.getResultStream(true).writeObject(__$result_51);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 63:
      call.releaseInputStream();
      Map __$result_52 = ((MMFolder)server).getMMUserAttributes();
      try
      {
        call.getResultStream(true).writeObject(__$result_52);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 64:
      call.releaseInputStream();
      Date __$result_53 = server.getModifyDate();
      try
      {
        call.getResultStream(true).writeObject(__$result_53);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 65:
      call.releaseInputStream();
      String __$result_54 = server.getName();
      try
      {
        call.getResultStream(true).writeObject(__$result_54);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 66:
      call.releaseInputStream();
      // getNote and getNoteAsString mirror the history pair in cases 49 and 50, returning a list
      // and a string through MMFolder.
      List __$result_55 = ((MMFolder)server).getNote();
      try
      {
        call.getResultStream(true).writeObject(__$result_55);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 67:
      call.releaseInputStream();
      String __$result_56 = ((MMFolder)server).getNoteAsString();
      try
      {
        call.getResultStream(true).writeObject(__$result_56);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 68:
      call.releaseInputStream();
      // getOwner goes through MMFolder and pairs with setOwner in case 126.
      String __$result_57 = ((MMFolder)server).getOwner();
      try
      {
        call.getResultStream(true).writeObject(__$result_57);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 69:
      call.releaseInputStream();
      // getParent returns one FolderInterface through Folder. getParents in case 71 returns a list
      // and is called on the Model reference.
      FolderInterface __$result_58 = ((Folder)server).getParent();
      try
      {
        call.getResultStream(true).writeObject(__$result_58);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 70:
      String itemId_6;
      try
      {
        ObjectInput in = call.getInputStream();
        // getParentPath takes one string and returns a path string. getPath in case 73 and
        // getPathUrl in case 75 take a single string the same way.
        itemId_6 = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      String __$result_59 = server.getParentPath(itemId_6);
      try
      {
        call.getResultStream(true).writeObject(__$result_59);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 71:
      call.releaseInputStream();
      List __$result_60 = server.getParents();
      try
      {
        call.getResultStream(true).writeObject(__$result_60);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 72:
      call.releaseInputStream();
      // The no-argument getPath is called through Folder, while its one-string overload in the
      // next case is called on the Model reference directly.
      String __$result_61 = ((Folder)server).getPath();
      try
      {
        call.getResultStream(true).writeObject(__$result_61);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 73:
      String itemId_7;
      try
      {
        ObjectInput in = call.getInputStream();
        itemId_7 = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      String __$result_62 = server.getPath(itemId_7);
      try
      {
        call.getResultStream(true).writeObject(__$result_62);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 74:
      call.releaseInputStream();
      // getPathUrl returns a PathUrl object, which is serialized whole. Case 75 is the overload
      // taking a string.
      PathUrl __$result_63 = server.getPathUrl();
      try
      {
        call.getResultStream(true).writeObject(__$result_63);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 75:
      String itemId_8;
      try
      {
        ObjectInput in = call.getInputStream();
        itemId_8 = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      PathUrl __$result_64 = server.getPathUrl(itemId_8);
      try
      {
        call.getResultStream(true).writeObject(__$result_64);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 76:
      String itemIdList;
      try
      {
        ObjectInput in = call.getInputStream();
        // The argument is one String, as in "getPaths(java.lang.String)", and the result is
        // returned as a list.
        itemIdList = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      List __$result_65 = server.getPaths(itemIdList);
      try
      {
        call.getResultStream(true).writeObject(__$result_65);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 77:
      IdentityInterface user;
      PermissionInterface defaultPermission;
      try
      {
        ObjectInput in = call.getInputStream();
        // The user is read first, then the default permission, and both classes must be loadable
        // here. The PermissionInterface returned by getPermission is written back.
        user = (IdentityInterface)in.readObject();
        defaultPermission = (PermissionInterface)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      PermissionInterface __$result_66 = server.getPermission(user, defaultPermission);
      try
      {
        call.getResultStream(true).writeObject(__$result_66);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 78:
      IdentityInterface user_1;
      try
      {
        ObjectInput in = call.getInputStream();
        user_1 = (IdentityInterface)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      List __$result_67 = server.getPermissions(user_1);
      try
      {
        call.getResultStream(true).writeObject(__$result_67);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 79:
      IdentityInterface user_2;
      String[] permissionNames;
      try
      {
        ObjectInput in = call.getInputStream();
        user_2 = (IdentityInterface)in.readObject();
        // The names arrive as a String array decoded by one readObject, and an empty array is
        // passed through like any other. This getPermissions overload is index 79; the
        // one-argument form is index 78.
        permissionNames = (String[])in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      List __$result_68 = server.getPermissions(user_2, permissionNames);
      try
      {
        call.getResultStream(true).writeObject(__$result_68);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 80:
      call.releaseInputStream();
      // getPreviousVersionNames returns a list of names; case 96 fetches a single version for a
      // given string.
      List __$result_69 = server.getPreviousVersionNames();
      try
      {
        call.getResultStream(true).writeObject(__$result_69);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 81:
      call.releaseInputStream();
      // getProperties and getUserProperties in case 95 go through MMFolder. Their setters are
      // cases 128 and 131.
      Map __$result_70 = ((MMFolder)server).getProperties();
      try
      {
        call.getResultStream(true).writeObject(__$result_70);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 82:
      call.releaseInputStream();
      String __$result_71 = ((MMFolder)server).getPropertyTemplateName();
      try
      {
        call.getResultStream(true).writeObject(__$result_71);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 83:
      call.releaseInputStream();
      List __$result_72 = server.getRemarksList();
      try
      {
        call.getResultStream(true).writeObject(__$result_72);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 84:
      call.releaseInputStream();
      // getReposId and getReposKey are string getters called on the Model reference without a
      // cast.
      String __$result_73 = server.getReposId();
      try
      {
        call.getResultStream(true).writeObject(__$result_73);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 85:
      call.releaseInputStream();
      String __$result_74 = server.getReposKey();
      try
      {
        call.getResultStream(true).writeObject(__$result_74);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 86:
      call.releaseInputStream();
      // The repository reference is returned with writeObject. setRepository in case 130 takes one
      // in through Folder.
      RepositoryInterface __$result_75 = server.getRepository();
      try
      {
        call.getResultStream(true).writeObject(__$result_75);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 87:
      call.releaseInputStream();
      // The result is typed only as Object, so whatever getRepositoryEntity returns is serialized
      // as is. A value that cannot be serialized surfaces as MarshalException.
      Object __$result_76 = server.getRepositoryEntity();
      try
      {
        call.getResultStream(true).writeObject(__$result_76);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 88:
      String __name_15;
      try
      {
        ObjectInput in = call.getInputStream();
        __name_15 = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      // getSubfolder looks a folder up by name through Folder. makeSubfolder in case 100 takes a
      // path string instead.
      FolderInterface __$result_77 = ((Folder)server).getSubfolder(__name_15);
      try
      {
        call.getResultStream(true).writeObject(__$result_77);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 89:
      call.releaseInputStream();
      // Operation 89 is the no-argument getSubfolders, and operation 90 is its boolean overload.
      // Both go through MMFolder.
      List __$result_78 = ((MMFolder)server).getSubfolders();
      try
      {
        call.getResultStream(true).writeObject(__$result_78);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 90:
      boolean __sort;
      try
      {
        ObjectInput in = call.getInputStream();
        // As in case 40, only readBoolean is used, so ClassNotFoundException cannot occur and is
        // not caught.
        __sort = in.readBoolean();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      List __$result_79 = ((MMFolder)server).getSubfolders(__sort);
      try
      {
        call.getResultStream(true).writeObject(__$result_79);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 91:
      String __id_17;
      try
      {
        ObjectInput in = call.getInputStream();
        __id_17 = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      // getTextAttachment and getTextFile return a Reader sent with writeObject, the text
      // counterparts of cases 36 and 37.
      Reader __$result_80 = ((MMFolder)server).getTextAttachment(__id_17);
      try
      {
        call.getResultStream(true).writeObject(__$result_80);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 92:
      String __name_16;
      try
      {
        ObjectInput in = call.getInputStream();
        __name_16 = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      Reader __$result_81 = ((MMFolder)server).getTextFile(__name_16);
      try
      {
        call.getResultStream(true).writeObject(__$result_81);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 93:
      call.releaseInputStream();
      // The int result is a primitive. It is written below with writeInt rather than writeObject.
      int __$result_82 = server.getTrackingId();
      try
      {
        // The caller must read this value with the matching primitive int read; reading it as an
        // object would misinterpret the bytes.
        call.getResultStream(true).writeInt(__$result_82);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 94:
      call.releaseInputStream();
      String __$result_83 = server.getType();
      try
      {
        call.getResultStream(true).writeObject(__$result_83);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 95:
      call.releaseInputStream();
      Map __$result_84 = ((MMFolder)server).getUserProperties();
      try
      {
        call.getResultStream(true).writeObject(__$result_84);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 96:
      String version;
      try
      {
        ObjectInput in = call.getInputStream();
        version = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      // getVersion takes one string and is called on the Model reference. The MetadataInterface it
      // returns is written back.
      MetadataInterface __$result_85 = server.getVersion(version);
      try
      {
        call.getResultStream(true).writeObject(__$result_85);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 97:
      String __action_1;
      try
      {
        ObjectInput in = call.getInputStream();
        __action_1 = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      // The action string is read first. The boolean answer is then computed on the Model
      // reference.
      boolean __$result_86 = server.isAuthorized(__action_1);
      try
      {
        // The boolean goes out as a primitive through writeBoolean, like the int in case 93.
        call.getResultStream(true).writeBoolean(__$result_86);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 98:
      int level;
      String category;
      try
      {
        ObjectInput in = call.getInputStream();
        // Mixed arguments: the int level comes first through readInt, then the category through
        // readObject, in the order of "isLoggingEnabled(int, java.lang.String)".
        level = in.readInt();
        category = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      boolean __$result_87 = server.isLoggingEnabled(level, category);
      try
      {
        call.getResultStream(true).writeBoolean(__$result_87);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 99:
      int level_1;
      String category_1;
      String message;
      Throwable cause;
      try
      {
        ObjectInput in = call.getInputStream();
        level_1 = in.readInt();
        category_1 = (String)in.readObject();
        message = (String)in.readObject();
        // The fourth argument is a Throwable decoded like other objects, so its class must be
        // loadable here. A null cause written by the caller is passed to logMessage as null.
        cause = (Throwable)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      // logMessage is void, so after it returns the case only requests the result stream to mark a
      // normal return.
      server.logMessage(level_1, category_1, message, cause);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 100:
      String path_1;
      try
      {
        ObjectInput in = call.getInputStream();
        path_1 = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      // makeSubfolder goes through Folder. The FolderInterface it returns is written back to the
      // caller.
      FolderInterface __$result_88 = ((Folder)server).makeSubfolder(path_1);
      try
      {
        call.getResultStream(true).writeObject(__$result_88);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 101:
      int nameType;
      String name_14;
      String label;
      try
      {
        ObjectInput in = call.getInputStream();
        // Cases 101 and 102 each read an int followed by two strings. They differ in the second
        // argument (name or url) and in which Folder method they call.
        nameType = in.readInt();
        name_14 = (String)in.readObject();
        label = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      String __$result_89 = ((Folder)server).mapNameToFilesystem(nameType, name_14, label);
      try
      {
        call.getResultStream(true).writeObject(__$result_89);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 102:
      int nameType_1;
      String url;
      String label_1;
      try
      {
        ObjectInput in = call.getInputStream();
        nameType_1 = in.readInt();
        url = (String)in.readObject();
        label_1 = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      String __$result_90 = ((Folder)server).mapUrlToFilesystem(nameType_1, url, label_1);
      try
      {
        call.getResultStream(true).writeObject(__$result_90);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 103:
      FolderInterface folder_1;
      try
      {
        ObjectInput in = call.getInputStream();
        folder_1 = (FolderInterface)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      // moveTo takes only the destination folder and is called on the Model reference. copyTo in
      // case 22 goes through Metadata and also takes a new name.
      server.moveTo(folder_1);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 104:
      call.releaseInputStream();
      // newServiceObject returns a plain Object. As in case 87, it is serialized as is.
      Object __$result_91 = server.newServiceObject();
      try
      {
        call.getResultStream(true).writeObject(__$result_91);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 105:
      call.releaseInputStream();
      // refresh takes no arguments and returns nothing. It runs after the immediate release, and
      // an exception from it skips the acknowledgement.
      server.refresh();
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 106:
      AccessControlEntryInterface accessControlEntry_1;
      try
      {
        ObjectInput in = call.getInputStream();
        // removeAccessControl mirrors addAccessControl in case 1, with the same argument type and
        // no cast on server.
        accessControlEntry_1 = (AccessControlEntryInterface)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.removeAccessControl(accessControlEntry_1);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 107:
      MetadataInterface association_1;
      try
      {
        ObjectInput in = call.getInputStream();
        // removeAssociation mirrors case 2 and also goes through MMFolder.
        association_1 = (MetadataInterface)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((MMFolder)server).removeAssociation(association_1);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 108:
      String __name_21;
      try
      {
        ObjectInput in = call.getInputStream();
        __name_21 = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.removeExtension(__name_21);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 109:
      MetadataInterface item_21;
      try
      {
        ObjectInput in = call.getInputStream();
        // removeItem goes through Folder, as does deleteItem in case 26; both take a
        // MetadataInterface argument.
        item_21 = (MetadataInterface)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((Folder)server).removeItem(item_21);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 110:
      String keyword_1;
      try
      {
        ObjectInput in = call.getInputStream();
        keyword_1 = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.removeKeyword(keyword_1);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 111:
      List __users_1;
      List __permissions_1;
      try
      {
        ObjectInput in = call.getInputStream();
        // removePermissions reads the same two lists, users then permissions, as addPermissions in
        // case 13.
        __users_1 = (List)in.readObject();
        __permissions_1 = (List)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.removePermissions(__users_1, __permissions_1);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 112:
      String name_24;
      try
      {
        ObjectInput in = call.getInputStream();
        name_24 = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((Folder)server).removeSubfolder(name_24);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 113:
      String __name_25;
      try
      {
        ObjectInput in = call.getInputStream();
        // removeUserAttribute is reached through MMFolder and takes a single name string.
        __name_25 = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((MMFolder)server).removeUserAttribute(__name_25);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 114:
      call.releaseInputStream();
      // rollback is called on the Model reference with no arguments. commit in case 21 goes
      // through Metadata instead.
      server.rollback();
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 115:
      String __name_26;
      String __value_2;
      try
      {
        ObjectInput in = call.getInputStream();
        __name_26 = (String)in.readObject();
        __value_2 = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      // setAttribute reads its pair in the same name-then-value order as addAttribute in case 3.
      server.setAttribute(__name_26, __value_2);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 116:
      Map __attrs_3;
      try
      {
        ObjectInput in = call.getInputStream();
        __attrs_3 = (Map)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.setAttributes(__attrs_3);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 117:
      String __description_3;
      try
      {
        ObjectInput in = call.getInputStream();
        __description_3 = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      // setDescription takes one string on the Model reference. getDescription in case 42 reads it
      // back.
      server.setDescription(__description_3);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 118:
      String folderType;
      try
      {
        ObjectInput in = call.getInputStream();
        // setFolderType goes through Folder, matching getFolderType in case 46.
        folderType = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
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
    case 119:
      String guid;
      try
      {
        ObjectInput in = call.getInputStream();
        guid = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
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
    case 120:
      Map generalProperties;
      try
      {
        ObjectInput in = call.getInputStream();
        // setGeneralProperties takes a raw map through MMFolder and pairs with
        // getGeneralProperties in case 48.
        generalProperties = (Map)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((MMFolder)server).setGeneralProperties(generalProperties);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 121:
      List keywords;
      try
      {
        ObjectInput in = call.getInputStream();
        // setKeywords takes a raw list. addKeyword and removeKeyword in cases 10 and 110 each take
        // one keyword string.
        keywords = (List)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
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
    case 122:
      String __name_28;
      String __value_3;
      try
      {
        ObjectInput in = call.getInputStream();
        __name_28 = (String)in.readObject();
        // The name is read before the value, as in case 3, but the call goes through MMFolder to
        // setMMAttribute.
        __value_3 = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((MMFolder)server).setMMAttribute(__name_28, __value_3);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 123:
      Map attributes;
      try
      {
        ObjectInput in = call.getInputStream();
        attributes = (Map)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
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
    case 124:
      Map value;
      try
      {
        ObjectInput in = call.getInputStream();
        value = (Map)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((MMFolder)server).setMMUserAttributes(value);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 125:
      String name_35;
      try
      {
        ObjectInput in = call.getInputStream();
        // setName goes through Folder; getName in case 65 is called on the Model reference.
        name_35 = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((Folder)server).setName(name_35);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 126:
      String owner;
      try
      {
        ObjectInput in = call.getInputStream();
        owner = (String)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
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
    case 127:
      IdentityInterface user_5;
      PermissionInterface permission;
      try
      {
        ObjectInput in = call.getInputStream();
        user_5 = (IdentityInterface)in.readObject();
        // The identity is read first and the permission second, matching the order used by
        // getPermission in case 77.
        permission = (PermissionInterface)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.setPermission(user_5, permission);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 128:
      Map properties;
      try
      {
        ObjectInput in = call.getInputStream();
        properties = (Map)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((MMFolder)server).setProperties(properties);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 129:
      List remarks;
      try
      {
        ObjectInput in = call.getInputStream();
        // setRemarksList takes a raw list. addRemark in case 14 takes one RemarksInterface.
        remarks = (List)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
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
    case 130:
      RepositoryInterface repository;
      try
      {
        ObjectInput in = call.getInputStream();
        // setRepository goes through Folder, with the repository object decoded from the call.
        repository = (RepositoryInterface)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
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
    case 131:
      Map __userProps;
      try
      {
        ObjectInput in = call.getInputStream();
        // setUserProperties goes through MMFolder and pairs with getUserProperties in case 95.
        __userProps = (Map)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      ((MMFolder)server).setUserProperties(__userProps);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 132:
      call.releaseInputStream();
      // startTransaction takes no arguments. The MetadataInterface it returns is written back with
      // writeObject.
      MetadataInterface __$result_139 = server.startTransaction();
      try
      {
        call.getResultStream(true).writeObject(__$result_139);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 133:
      MetadataInterface item_30;
      try
      {
        ObjectInput in = call.getInputStream();
        // transactionEvent receives a decoded MetadataInterface and is called on the Model
        // reference, like addTransactionListener in case 18.
        item_30 = (MetadataInterface)in.readObject();
      }
      catch (IOException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      catch (ClassNotFoundException ex)
      {
        throw new UnmarshalException("error unmarshalling arguments", ex);
      }
      finally
      {
        call.releaseInputStream();
      }
      server.transactionEvent(item_30);
      try
      {
        call.getResultStream(true);
      }
      catch (IOException ex)
      {
        throw new MarshalException("error marshalling return", ex);
      }
      break;
    case 134:
      // Cases 134 to 136 are no-argument calls through Metadata, shaped like checkin and checkout
      // in cases 19 and 20.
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
    case 135:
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
    case 136:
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
    // Only a nonnegative opnum can reach this, since the hash branch yields 0 to 136. For example,
    // opnum 137 with the matching interface hash ends here with UnmarshalException.
    default:
      throw new UnmarshalException("invalid method number");
    }
  }

  /**
   * Reports the supported signatures in the same index order that dispatch uses.
   */
  public Operation[] getOperations()
  {
    // clone returns a new array, so a caller that overwrites or reorders entries leaves the static
    // table and its index mapping unchanged. The Operation objects themselves are shared.
    return operations.clone();
  }
}
