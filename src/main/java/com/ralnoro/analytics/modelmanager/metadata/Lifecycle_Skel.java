/*
 * Serves remote calls made on a Lifecycle object through the Java RMI skeleton protocol. dispatch
 * turns an incoming call into an index from 0 to 142: a negative operation number means the index
 * comes from the method hash, and otherwise the operation number is the index once the interface
 * hash matches. It casts the target to Lifecycle, and a switch on that index reads the arguments
 * from the call's input stream in declared order and releases that stream. It then invokes the
 * method through a cast to Metadata, MMFolder, Folder or Lifecycle, opens a normal result stream
 * and writes back any return value. The static operations table lists one signature per index in
 * the same order as the switch, and getOperations hands out a copy of it. Failures while reading
 * become UnmarshalException, failures while writing become MarshalException, and exceptions from
 * the invoked method propagate out of dispatch unchanged.
 */
package com.ralnoro.analytics.modelmanager.metadata;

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
 * Keeps no per-instance state: every call supplies its own target to dispatch, and the only shared
 * data is the static operations table, so one instance can serve any number of Lifecycle objects.
 */
public final class Lifecycle_Skel implements Skeleton
{
    /**
     * Signatures indexed by operation number. Entry N must describe the method that case N of
     * dispatch invokes, because a caller using numbered operations picks methods purely by
     * position. It is filled once in the static initializer, and getOperations only hands out
     * copies of it.
     */
    private static final Operation[] operations;
    /**
     * Interface hash for the numbered-operation form of a call; dispatch compares incoming hashes
     * against a literal with this same value.
     */
    private static final long interfaceHash = 6954302521428931765L;
    
    /**
     * Called once for each incoming call on the given target. A negative opnum means hash
     * identifies the method; a non-negative opnum is itself the index, and hash must then equal
     * the interface hash. IOException during argument reading or result writing is rewrapped.
     * Anything thrown by the invoked method is not caught, so it leaves dispatch before any result
     * stream is opened.
     */
    public void dispatch(final Remote remote, final RemoteCall remoteCall, int opnum, final long hash) throws Exception {
        // A negative operation number means the method is identified by its hash
        if(opnum < 0) {
            // Candidates are compared one after another and the first match fixes opnum; the chain
            // assigns indexes 0 to 142 in the same order as the operations table, so a hash always
            // lands on a valid case.
            if(hash == 7442693827464960371L) {
                // Reaches add, case 0.
                opnum=0;
            }
            else if(hash == -1959013048160515739L) {
                // Reaches addAccessControl, case 1.
                opnum=1;
            }
            else if(hash == 2885151860097553276L) {
                // Reaches addAssociation, case 2.
                opnum=2;
            }
            else if(hash == 761079132610767109L) {
                // Reaches addAttribute, case 3.
                opnum=3;
            }
            else if(hash == 7593328259419364732L) {
                // Reaches addAttributes, case 4.
                opnum=4;
            }
            else if(hash == 4106001021889715555L) {
                // Reaches addBinaryAttachment, case 5.
                opnum=5;
            }
            else if(hash == -2106243489415381816L) {
                // Reaches addBinaryFile, case 6.
                opnum=6;
            }
            else if(hash == -8576251689251054743L) {
                // Reaches addExtension, case 7.
                opnum=7;
            }
            else if(hash == 1291587196713431389L) {
                // Reaches addHistory, case 8.
                opnum=8;
            }
            else if(hash == 1318004444555907147L) {
                // Reaches addItem, case 9.
                opnum=9;
            }
            else if(hash == 4441610229541387665L) {
                // Reaches addKeyword, case 10.
                opnum=10;
            }
            else if(hash == -4082275052932016335L) {
                // Reaches addNewItem, case 11.
                opnum=11;
            }
            else if(hash == 7712534430750563219L) {
                // Reaches addNote, case 12.
                opnum=12;
            }
            else if(hash == 4266949707165814556L) {
                // Reaches addPermissions, case 13.
                opnum=13;
            }
            else if(hash == 1300461909816599354L) {
                // Reaches addRemark, case 14.
                opnum=14;
            }
            else if(hash == -2299804324852573816L) {
                // Reaches addSubfolder, case 15.
                opnum=15;
            }
            else if(hash == 7153395595760515994L) {
                // Reaches addTextAttachment, case 16.
                opnum=16;
            }
            else if(hash == 6254390870076034583L) {
                // Reaches addTextFile, case 17.
                opnum=17;
            }
            else if(hash == -6511777332369908940L) {
                // Reaches addTransactionListener, case 18.
                opnum=18;
            }
            else if(hash == -8833240841754761330L) {
                // Reaches checkin, case 19.
                opnum=19;
            }
            else if(hash == 6153307880765361497L) {
                // Reaches checkout, case 20.
                opnum=20;
            }
            else if(hash == 8461082169793485964L) {
                // Reaches commit, case 21.
                opnum=21;
            }
            else if(hash == -8693026299199155888L) {
                // Reaches copyTo, case 22.
                opnum=22;
            }
            else if(hash == 5524676105212060426L) {
                // Reaches delete, case 23.
                opnum=23;
            }
            else if(hash == -7430859456983296692L) {
                // Reaches deleteAttribute, case 24.
                opnum=24;
            }
            else if(hash == 5911159917882062437L) {
                // Reaches deleteAttributes, case 25.
                opnum=25;
            }
            else if(hash == -237655255180519283L) {
                // Reaches deleteItem, case 26.
                opnum=26;
            }
            else if(hash == 6688590737044009946L) {
                // Reaches deleteSubfolder, case 27.
                opnum=27;
            }
            else if(hash == 7437220525979490569L) {
                // Reaches findParentLifecycle, case 28.
                opnum=28;
            }
            else if(hash == -5669489369252394491L) {
                // Reaches findParentProject, case 29.
                opnum=29;
            }
            else if(hash == 365826195154797513L) {
                // Reaches findParentVersion, case 30.
                opnum=30;
            }
            else if(hash == 2025869076689622458L) {
                // Reaches getAccessControls, case 31.
                opnum=31;
            }
            else if(hash == -8148529290345755162L) {
                // Reaches getAssociatedObjects, case 32.
                opnum=32;
            }
            else if(hash == -1960948503673154861L) {
                // Reaches getAttachmentContent, case 33.
                opnum=33;
            }
            else if(hash == 2963675235010960570L) {
                // Reaches getAttribute, case 34.
                opnum=34;
            }
            else if(hash == 763275660637133954L) {
                // Reaches getAttributes, case 35.
                opnum=35;
            }
            else if(hash == -4434508598421637295L) {
                // Reaches getBinaryAttachment, case 36.
                opnum=36;
            }
            else if(hash == 827945639094940671L) {
                // Reaches getBinaryFile, case 37.
                opnum=37;
            }
            else if(hash == -2334929987352635315L) {
                // Reaches getComparator, case 38.
                opnum=38;
            }
            else if(hash == 2866950258644469729L) {
                // Reaches getContent, case 39.
                opnum=39;
            }
            else if(hash == -7352497924146843144L) {
                // Reaches getContentItems, case 40.
                opnum=40;
            }
            else if(hash == 8951706297049082161L) {
                // Reaches getCreateDate, case 41.
                opnum=41;
            }
            else if(hash == 6422245352532609268L) {
                // Reaches getDescription, case 42.
                opnum=42;
            }
            else if(hash == -4451258846044427579L) {
                // Reaches getEntityKey, case 43.
                opnum=43;
            }
            else if(hash == -7922427105319074282L) {
                // Reaches getEntityURL, case 44.
                opnum=44;
            }
            else if(hash == -6484744825045916060L) {
                // Reaches getExtensions, case 45.
                opnum=45;
            }
            else if(hash == 82485119353721794L) {
                // Reaches getFolderType, case 46.
                opnum=46;
            }
            else if(hash == 3260985488095191836L) {
                // Reaches getGUID, case 47.
                opnum=47;
            }
            else if(hash == -7399677858684942998L) {
                // Reaches getGeneralProperties, case 48.
                opnum=48;
            }
            else if(hash == -4171200044995156183L) {
                // Reaches getHistory, case 49.
                opnum=49;
            }
            else if(hash == 6644789292711526358L) {
                // Reaches getHistoryAsString, case 50.
                opnum=50;
            }
            else if(hash == 3284329200960785564L) {
                // Reaches getIdentities, case 51.
                opnum=51;
            }
            else if(hash == 4163538316302492373L) {
                // Reaches getItem, case 52.
                opnum=52;
            }
            else if(hash == 1826641818706392452L) {
                // Reaches getItemByClass, case 53.
                opnum=53;
            }
            else if(hash == -3051022734743352874L) {
                // Reaches getItemByType, case 54.
                opnum=54;
            }
            else if(hash == -5479756850677035350L) {
                // Reaches getItems, case 55.
                opnum=55;
            }
            else if(hash == -8715157264329806954L) {
                // Reaches getItemsByClass, case 56.
                opnum=56;
            }
            else if(hash == 6864106479745156699L) {
                // Reaches getItemsByType, case 57.
                opnum=57;
            }
            else if(hash == -232382517811083357L) {
                // Reaches getKeywords, case 58.
                opnum=58;
            }
            else if(hash == 8535787158898804190L) {
                // Reaches getMMAttribute, case 59.
                opnum=59;
            }
            else if(hash == 8995795646770976036L) {
                // Reaches getMMAttributes, case 60.
                opnum=60;
            }
            else if(hash == 7160793460500681065L) {
                // Reaches the no-argument getMMPath, case 61.
                opnum=61;
            }
            else if(hash == 2975879766245060420L) {
                // Reaches the String overload of getMMPath, case 62; overloads get separate
                // hashes, so each form has its own case.
                opnum=62;
            }
            else if(hash == 7167995970191445370L) {
                // Reaches getMMUserAttributes, case 63.
                opnum=63;
            }
            else if(hash == 6910957540199594319L) {
                // Reaches getMilestoneAction, case 64.
                opnum=64;
            }
            else if(hash == -2162741197836927958L) {
                // Reaches getMilestones, case 65.
                opnum=65;
            }
            else if(hash == -6340275859991883193L) {
                // Reaches getModifyDate, case 66.
                opnum=66;
            }
            else if(hash == 6317137956467216454L) {
                // Reaches getName, case 67.
                opnum=67;
            }
            else if(hash == 5211786214878768372L) {
                // Reaches getNote, case 68.
                opnum=68;
            }
            else if(hash == -2232222822509168669L) {
                // Reaches getNoteAsString, case 69.
                opnum=69;
            }
            else if(hash == 6336215406482676905L) {
                // Reaches getOwner, case 70.
                opnum=70;
            }
            else if(hash == -2900055588143422843L) {
                // Reaches getParent, case 71.
                opnum=71;
            }
            else if(hash == 7561765735949755548L) {
                // Reaches getParentPath, case 72.
                opnum=72;
            }
            else if(hash == -571488120429575443L) {
                // Reaches getParents, case 73.
                opnum=73;
            }
            else if(hash == 7004805462265678101L) {
                // Reaches getParticipant, case 74.
                opnum=74;
            }
            else if(hash == -3773779538606471162L) {
                // Reaches getParticipants, case 75.
                opnum=75;
            }
            else if(hash == -5251162632552855607L) {
                // Reaches the no-argument getPath, case 76.
                opnum=76;
            }
            else if(hash == -7796083542636641799L) {
                // Reaches the String overload of getPath, case 77.
                opnum=77;
            }
            else if(hash == -5852690016123371910L) {
                // Reaches the no-argument getPathUrl, case 78.
                opnum=78;
            }
            else if(hash == 1313704443948581275L) {
                // Reaches the String overload of getPathUrl, case 79.
                opnum=79;
            }
            else if(hash == 4691299650759510396L) {
                // Reaches getPaths, case 80.
                opnum=80;
            }
            else if(hash == -3552837499407280324L) {
                // Reaches getPermission, case 81.
                opnum=81;
            }
            else if(hash == -1111078348527248939L) {
                // Reaches the one-argument getPermissions, case 82.
                opnum=82;
            }
            else if(hash == 2644692351012011472L) {
                // Reaches the two-argument getPermissions, case 83.
                opnum=83;
            }
            else if(hash == 7204703858847556635L) {
                // Reaches getPreviousVersionNames, case 84.
                opnum=84;
            }
            else if(hash == -1106738996309419255L) {
                // Reaches getProperties, case 85.
                opnum=85;
            }
            else if(hash == -362215203901184215L) {
                // Reaches getPropertyTemplateName, case 86.
                opnum=86;
            }
            else if(hash == -2226885436011130726L) {
                // Reaches getRemarksList, case 87.
                opnum=87;
            }
            else if(hash == -6821354962582609225L) {
                // Reaches getReposId, case 88.
                opnum=88;
            }
            else if(hash == -129831054376263649L) {
                // Reaches getReposKey, case 89.
                opnum=89;
            }
            else if(hash == -111660984176700213L) {
                // Reaches getRepository, case 90.
                opnum=90;
            }
            else if(hash == 7600504658432399519L) {
                // Reaches getRepositoryEntity, case 91.
                opnum=91;
            }
            else if(hash == 311806701885225692L) {
                // Reaches getSubfolder, case 92.
                opnum=92;
            }
            else if(hash == -137746283044323391L) {
                // Reaches the no-argument getSubfolders, case 93.
                opnum=93;
            }
            else if(hash == -4451292950316998623L) {
                // Reaches the boolean overload of getSubfolders, case 94.
                opnum=94;
            }
            else if(hash == 7208091939597851572L) {
                // Reaches getTextAttachment, case 95.
                opnum=95;
            }
            else if(hash == 7376027017139659472L) {
                // Reaches getTextFile, case 96.
                opnum=96;
            }
            else if(hash == -525969323502907592L) {
                // Reaches getTrackingId, case 97.
                opnum=97;
            }
            else if(hash == 6339767745089472097L) {
                // Reaches getType, case 98.
                opnum=98;
            }
            else if(hash == -3820836364472106488L) {
                // Reaches getUserProperties, case 99.
                opnum=99;
            }
            else if(hash == -7387317183264214761L) {
                // Reaches getVersion, case 100.
                opnum=100;
            }
            else if(hash == -8194591398983923750L) {
                // Reaches getVersionNumber, case 101.
                opnum=101;
            }
            else if(hash == -7458754144697034750L) {
                // Reaches isAuthorized, case 102.
                opnum=102;
            }
            else if(hash == -5462702990187764798L) {
                // Reaches isDefault, case 103.
                opnum=103;
            }
            else if(hash == 2969419144513885340L) {
                // Reaches isLoggingEnabled, case 104.
                opnum=104;
            }
            else if(hash == 906756488655417102L) {
                // Reaches logMessage, case 105.
                opnum=105;
            }
            else if(hash == -1592719522784438389L) {
                // Reaches makeSubfolder, case 106.
                opnum=106;
            }
            else if(hash == -2603739859729675193L) {
                // Reaches mapNameToFilesystem, case 107.
                opnum=107;
            }
            else if(hash == 6144668774629123352L) {
                // Reaches mapUrlToFilesystem, case 108.
                opnum=108;
            }
            else if(hash == 7580459055171175779L) {
                // Reaches moveTo, case 109.
                opnum=109;
            }
            else if(hash == -1437652691020425890L) {
                // Reaches newServiceObject, case 110.
                opnum=110;
            }
            else if(hash == -1839555486148286050L) {
                // Reaches refresh, case 111.
                opnum=111;
            }
            else if(hash == -1862049023385373997L) {
                // Reaches removeAccessControl, case 112.
                opnum=112;
            }
            else if(hash == -8758338492709473604L) {
                // Reaches removeAssociation, case 113.
                opnum=113;
            }
            else if(hash == -2243322018182452874L) {
                // Reaches removeExtension, case 114.
                opnum=114;
            }
            else if(hash == 6453807741325920756L) {
                // Reaches removeItem, case 115.
                opnum=115;
            }
            else if(hash == -2945422562335956220L) {
                // Reaches removeKeyword, case 116.
                opnum=116;
            }
            else if(hash == -1430451686368349931L) {
                // Reaches removePermissions, case 117.
                opnum=117;
            }
            else if(hash == -740700155480035133L) {
                // Reaches removeSubfolder, case 118.
                opnum=118;
            }
            else if(hash == 8882137528149707820L) {
                // Reaches removeUserAttribute, case 119.
                opnum=119;
            }
            else if(hash == -2202008398766919932L) {
                // Reaches rollback, case 120.
                opnum=120;
            }
            else if(hash == -2458388572954640062L) {
                // Reaches setAttribute, case 121.
                opnum=121;
            }
            else if(hash == 8200640145628384533L) {
                // Reaches setAttributes, case 122.
                opnum=122;
            }
            else if(hash == 1187524813690193809L) {
                // Reaches setDescription, case 123.
                opnum=123;
            }
            else if(hash == -7787676360753664499L) {
                // Reaches setFolderType, case 124.
                opnum=124;
            }
            else if(hash == -8022097097633271269L) {
                // Reaches setGUID, case 125.
                opnum=125;
            }
            else if(hash == -2076829255794239846L) {
                // Reaches setGeneralProperties, case 126.
                opnum=126;
            }
            else if(hash == -1309350114524522354L) {
                // Reaches setKeywords, case 127.
                opnum=127;
            }
            else if(hash == 1997335002187127042L) {
                // Reaches setMMAttribute, case 128.
                opnum=128;
            }
            else if(hash == -3453512166758049412L) {
                // Reaches setMMAttributes, case 129.
                opnum=129;
            }
            else if(hash == -6103154828678073158L) {
                // Reaches setMMUserAttributes, case 130.
                opnum=130;
            }
            else if(hash == 1344297395548290975L) {
                // Reaches setName, case 131.
                opnum=131;
            }
            else if(hash == -5252102759142200383L) {
                // Reaches setOwner, case 132.
                opnum=132;
            }
            else if(hash == 3407969378909405818L) {
                // Reaches setPermission, case 133.
                opnum=133;
            }
            else if(hash == -4406590306618415332L) {
                // Reaches setProperties, case 134.
                opnum=134;
            }
            else if(hash == 3751382643998809091L) {
                // Reaches setRemarksList, case 135.
                opnum=135;
            }
            else if(hash == -590793409437549854L) {
                // Reaches setRepository, case 136.
                opnum=136;
            }
            else if(hash == -2239297007928827940L) {
                // Reaches setUserProperties, case 137.
                opnum=137;
            }
            else if(hash == -689457942801763159L) {
                // Reaches startTransaction, case 138.
                opnum=138;
            }
            else if(hash == 8887735454357848532L) {
                // Reaches transactionEvent, case 139.
                opnum=139;
            }
            else if(hash == -5716341387863267811L) {
                // Reaches uncheckout, case 140.
                opnum=140;
            }
            else if(hash == 1280084423979775606L) {
                // Reaches update, case 141.
                opnum=141;
            }
            else {
                // The last candidate is tested with != so that a hash matching nothing in the
                // whole chain is rejected here, before the target is cast or any argument is read;
                // only this final value falls through to index 142.
                if(hash != 8832550225779068552L) {
                    throw new UnmarshalException("invalid method hash");
                }
                // Reaches version, case 142, the highest index the hash path can produce.
                opnum=142;
            }
        }
        else if(hash != 6954302521428931765L) {
            // A numbered call is only accepted when the caller's interface hash matches, because a
            // caller built against a different method list would have its index land on the wrong
            // method. The index itself is not range-checked here; a value of 143 or more reaches
            // the default case of the switch.
            throw new SkeletonMismatchException("interface hash mismatch");
        }
        
        // The cast happens once for every call; a target that is not a Lifecycle fails with
        // ClassCastException before any argument is read. Most cases cast again to Metadata,
        // MMFolder or Folder, so the target must also be of whichever type its case uses, or that
        // second cast fails after the arguments have been consumed.
        final Lifecycle lifecycle = (Lifecycle)remote;
        // Every case follows one order: read the arguments, release the input, invoke, open the
        // result stream with true, write the value if the method returns one, then break. Changing
        // that order per case would break the pairing with the caller's reads and writes.
        switch (opnum) {
            // add takes no arguments, so the input is released at once, the method runs on
            // Metadata, and the result stream is opened with nothing written after it.
            case 0: {
                // Releasing the input marks the end of the arguments. Every case calls it once,
                // either directly like this when nothing is to be read, or in a finally block
                // after reading.
                remoteCall.releaseInputStream();
                ((Metadata)lifecycle).add();
                try {
                    // getResultStream(true) writes the normal-return header; for a void method
                    // that header is the whole reply, which is why it is still called here even
                    // though its returned stream is ignored.
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    // Failure while writing the reply becomes MarshalException, distinct from the
                    // UnmarshalException used for arguments. By this point the method has already
                    // run, so its effect remains even though the caller sees an error.
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // One argument, read with readObject and cast to AccessControlEntryInterface. An
            // object of another type fails the cast with ClassCastException, which neither catch
            // handles, so it leaves dispatch unwrapped while the finally block still releases the
            // input.
            case 1: {
                AccessControlEntryInterface accessControl;
                try {
                    accessControl = (AccessControlEntryInterface)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    // An IOException from a short or corrupt stream is wrapped with its cause
                    // kept, so the caller can see why the arguments could not be read.
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    // ClassNotFoundException means the argument's class cannot be loaded on this
                    // side; it is wrapped in the same way as an IOException.
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    // The finally block releases the input whether reading succeeded or failed, so
                    // a bad argument still frees the call's input before the exception propagates.
                    remoteCall.releaseInputStream();
                }
                ((Metadata)lifecycle).addAccessControl(accessControl);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // addAssociation is invoked through MMFolder rather than Metadata, so this case needs
            // an MMFolder target; the MetadataInterface argument arrives as a deserialized object,
            // not the caller's own instance.
            case 2: {
                MetadataInterface association;
                try {
                    association = (MetadataInterface)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((MMFolder)lifecycle).addAssociation(association);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // Two Strings, read name first and value second. The caller writes them in that order,
            // and both have the same type, so reading them the other way round would swap them
            // without any error being raised.
            case 3: {
                String attributeName;
                String attributeValue;
                try {
                    // One ObjectInput is fetched and reused for both reads so that they consume
                    // the stream in sequence.
                    final ObjectInput inputStream = remoteCall.getInputStream();
                    attributeName = (String)inputStream.readObject();
                    attributeValue = (String)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Metadata)lifecycle).addAttribute(attributeName, attributeValue);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // A single Map for addAttributes. The cast checks only that the object is a Map, not
            // the types of its keys or values.
            case 4: {
                Map attributes;
                try {
                    attributes = (Map)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Metadata)lifecycle).addAttributes(attributes);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // Three arguments in order: the InputStreamAdapter, a name and a Map of properties.
            // addBinaryAttachment runs on MMFolder.
            case 5: {
                InputStreamAdapter inputStreamAdapter;
                String name;
                Map properties;
                try {
                    final ObjectInput inputStream = remoteCall.getInputStream();
                    inputStreamAdapter = (InputStreamAdapter)inputStream.readObject();
                    name = (String)inputStream.readObject();
                    properties = (Map)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                // The ContentInterface result is held until after the call has returned, so the
                // result header is written only once the method has succeeded.
                final ContentInterface addBinaryAttachment = ((MMFolder)lifecycle).addBinaryAttachment(inputStreamAdapter, name, properties);
                try {
                    // writeObject serializes the result after the normal-return header; a null
                    // result is sent as null.
                    remoteCall.getResultStream(true).writeObject(addBinaryAttachment);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // Same first two arguments as case 5, but the third is a primitive boolean, so the
            // reads must match writeBoolean on the caller side; readObject would misread those
            // bytes. Returns the ContentInterface from addBinaryFile.
            case 6: {
                InputStreamAdapter inputStreamAdapter;
                String name;
                boolean flag;
                try {
                    final ObjectInput inputStream = remoteCall.getInputStream();
                    inputStreamAdapter = (InputStreamAdapter)inputStream.readObject();
                    name = (String)inputStream.readObject();
                    flag = inputStream.readBoolean();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final ContentInterface addBinaryFile = ((MMFolder)lifecycle).addBinaryFile(inputStreamAdapter, name, flag);
                try {
                    remoteCall.getResultStream(true).writeObject(addBinaryFile);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // addExtension takes three Strings read in declared order. The locals are named only
            // by position, so the order on the stream is all that ties each value to its
            // parameter.
            case 7: {
                String first;
                String second;
                String third;
                try {
                    final ObjectInput inputStream = remoteCall.getInputStream();
                    first = (String)inputStream.readObject();
                    second = (String)inputStream.readObject();
                    third = (String)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Metadata)lifecycle).addExtension(first, second, third);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // addHistory runs on MMFolder with two Strings in declared order; nothing follows the
            // normal-return header.
            case 8: {
                String first;
                String second;
                try {
                    final ObjectInput inputStream = remoteCall.getInputStream();
                    first = (String)inputStream.readObject();
                    second = (String)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((MMFolder)lifecycle).addHistory(first, second);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // addItem is a Folder operation taking one MetadataInterface argument.
            case 9: {
                MetadataInterface item;
                try {
                    item = (MetadataInterface)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Folder)lifecycle).addItem(item);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // One String keyword; a null written by the caller is read back as null and passed on
            // as is.
            case 10: {
                String keyword;
                try {
                    keyword = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Metadata)lifecycle).addKeyword(keyword);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // addNewItem on Folder takes two Strings in declared order and returns the
            // MetadataInterface it produces, which is serialized back as the result.
            case 11: {
                String first;
                String second;
                try {
                    final ObjectInput inputStream = remoteCall.getInputStream();
                    first = (String)inputStream.readObject();
                    second = (String)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final MetadataInterface newItem = ((Folder)lifecycle).addNewItem(first, second);
                try {
                    remoteCall.getResultStream(true).writeObject(newItem);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // addNote on MMFolder takes a single String and returns nothing.
            case 12: {
                String note;
                try {
                    note = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((MMFolder)lifecycle).addNote(note);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // Two Lists for addPermissions, read first then second. The casts check only that each
            // object is a List, not what it contains.
            case 13: {
                List first;
                List second;
                try {
                    final ObjectInput inputStream = remoteCall.getInputStream();
                    first = (List)inputStream.readObject();
                    second = (List)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Metadata)lifecycle).addPermissions(first, second);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // addRemark takes one RemarksInterface object on Metadata.
            case 14: {
                RemarksInterface remark;
                try {
                    remark = (RemarksInterface)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Metadata)lifecycle).addRemark(remark);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // addSubfolder runs on Folder with one FolderInterface argument; cases 27 and 118
            // remove a subfolder by name instead of by object.
            case 15: {
                FolderInterface subfolder;
                try {
                    subfolder = (FolderInterface)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Folder)lifecycle).addSubfolder(subfolder);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // Text counterpart of case 5: a ReaderAdapter, a name and a Map, returning the
            // ContentInterface from MMFolder's addTextAttachment.
            case 16: {
                ReaderAdapter readerAdapter;
                String name;
                Map properties;
                try {
                    final ObjectInput inputStream = remoteCall.getInputStream();
                    readerAdapter = (ReaderAdapter)inputStream.readObject();
                    name = (String)inputStream.readObject();
                    properties = (Map)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final ContentInterface addTextAttachment = ((MMFolder)lifecycle).addTextAttachment(readerAdapter, name, properties);
                try {
                    remoteCall.getResultStream(true).writeObject(addTextAttachment);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // Text counterpart of case 6: a ReaderAdapter, a name and a primitive boolean read
            // with readBoolean, returning the ContentInterface from addTextFile.
            case 17: {
                ReaderAdapter readerAdapter;
                String name;
                boolean flag;
                try {
                    final ObjectInput inputStream = remoteCall.getInputStream();
                    readerAdapter = (ReaderAdapter)inputStream.readObject();
                    name = (String)inputStream.readObject();
                    flag = inputStream.readBoolean();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final ContentInterface addTextFile = ((MMFolder)lifecycle).addTextFile(readerAdapter, name, flag);
                try {
                    remoteCall.getResultStream(true).writeObject(addTextFile);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // addTransactionListener receives its listener as a MetadataInterface read from the
            // stream, so what it registers is the deserialized object.
            case 18: {
                MetadataInterface listener;
                try {
                    listener = (MetadataInterface)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Metadata)lifecycle).addTransactionListener(listener);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // checkin, like cases 20 and 21, takes no arguments and returns nothing; an exception
            // it throws leaves dispatch before the result header is written.
            case 19: {
                remoteCall.releaseInputStream();
                ((Metadata)lifecycle).checkin();
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // checkout on Metadata, with no arguments and no return value; case 140 is uncheckout.
            case 20: {
                remoteCall.releaseInputStream();
                ((Metadata)lifecycle).checkout();
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // commit on Metadata, with no arguments and no return value; case 120 is rollback.
            case 21: {
                remoteCall.releaseInputStream();
                ((Metadata)lifecycle).commit();
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // copyTo reads the target FolderInterface first and then the new name, and returns the
            // MetadataInterface that the copy produced.
            case 22: {
                FolderInterface targetFolder;
                String name;
                try {
                    final ObjectInput inputStream = remoteCall.getInputStream();
                    targetFolder = (FolderInterface)inputStream.readObject();
                    name = (String)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final MetadataInterface copyTo = ((Metadata)lifecycle).copyTo(targetFolder, name);
                try {
                    remoteCall.getResultStream(true).writeObject(copyTo);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // delete goes through MMFolder rather than Metadata, so it needs an MMFolder target;
            // it takes no arguments and returns nothing.
            case 23: {
                remoteCall.releaseInputStream();
                ((MMFolder)lifecycle).delete();
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // deleteAttribute takes a single attribute name.
            case 24: {
                String attributeName;
                try {
                    attributeName = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Metadata)lifecycle).deleteAttribute(attributeName);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // deleteAttributes takes all names as one List object.
            case 25: {
                List attributeNames;
                try {
                    attributeNames = (List)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Metadata)lifecycle).deleteAttributes(attributeNames);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // deleteItem on Folder identifies the item by the MetadataInterface object, unlike
            // case 27, which identifies a subfolder by its String name.
            case 26: {
                MetadataInterface item;
                try {
                    item = (MetadataInterface)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Folder)lifecycle).deleteItem(item);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // deleteSubfolder on Folder identifies the subfolder only by name.
            case 27: {
                String subfolderName;
                try {
                    subfolderName = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Folder)lifecycle).deleteSubfolder(subfolderName);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // findParentLifecycle takes no arguments and writes back the LifecycleInterface it
            // finds, through MMFolder.
            case 28: {
                remoteCall.releaseInputStream();
                final LifecycleInterface findParentLifecycle = ((MMFolder)lifecycle).findParentLifecycle();
                try {
                    remoteCall.getResultStream(true).writeObject(findParentLifecycle);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // findParentProject, like case 28, has no arguments and returns its ProjectInterface.
            case 29: {
                remoteCall.releaseInputStream();
                final ProjectInterface findParentProject = ((MMFolder)lifecycle).findParentProject();
                try {
                    remoteCall.getResultStream(true).writeObject(findParentProject);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // findParentVersion, like case 28, has no arguments and returns its VersionInterface.
            case 30: {
                remoteCall.releaseInputStream();
                final VersionInterface findParentVersion = ((MMFolder)lifecycle).findParentVersion();
                try {
                    remoteCall.getResultStream(true).writeObject(findParentVersion);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getAccessControls returns a List that is written in a single writeObject call, so
            // the whole list is serialized at once.
            case 31: {
                remoteCall.releaseInputStream();
                final List accessControls = ((Metadata)lifecycle).getAccessControls();
                try {
                    remoteCall.getResultStream(true).writeObject(accessControls);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getAssociatedObjects on MMFolder takes one String and returns a List.
            case 32: {
                String associationName;
                try {
                    associationName = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final List associatedObjects = ((MMFolder)lifecycle).getAssociatedObjects(associationName);
                try {
                    remoteCall.getResultStream(true).writeObject(associatedObjects);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getAttachmentContent on MMFolder returns the ContentInterface for an attachment
            // name.
            case 33: {
                String attachmentName;
                try {
                    attachmentName = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final ContentInterface attachmentContent = ((MMFolder)lifecycle).getAttachmentContent(attachmentName);
                try {
                    remoteCall.getResultStream(true).writeObject(attachmentContent);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getAttribute on Metadata returns one String for the given name.
            case 34: {
                String attributeName;
                try {
                    attributeName = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final String attribute = ((Metadata)lifecycle).getAttribute(attributeName);
                try {
                    remoteCall.getResultStream(true).writeObject(attribute);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getAttributes returns the whole Map in one write; cases 4 and 122 supply Maps in the
            // other direction.
            case 35: {
                remoteCall.releaseInputStream();
                final Map attributes = ((Metadata)lifecycle).getAttributes();
                try {
                    remoteCall.getResultStream(true).writeObject(attributes);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getBinaryAttachment returns a java.io.InputStream. It reaches the caller only if the
            // object the target returns is serializable; otherwise writeObject raises an
            // IOException that becomes MarshalException.
            case 36: {
                String attachmentName;
                try {
                    attachmentName = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final InputStream binaryAttachment = ((MMFolder)lifecycle).getBinaryAttachment(attachmentName);
                try {
                    remoteCall.getResultStream(true).writeObject(binaryAttachment);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getBinaryFile returns an InputStream and is written back on the same terms as case
            // 36.
            case 37: {
                String fileName;
                try {
                    fileName = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final InputStream binaryFile = ((MMFolder)lifecycle).getBinaryFile(fileName);
                try {
                    remoteCall.getResultStream(true).writeObject(binaryFile);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getComparator is called on the Lifecycle type itself, with no further cast, and the
            // returned Comparator is serialized as the result.
            case 38: {
                remoteCall.releaseInputStream();
                final Comparator comparator = lifecycle.getComparator();
                try {
                    remoteCall.getResultStream(true).writeObject(comparator);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getContent on MMFolder returns the ContentInterface for a name.
            case 39: {
                String contentName;
                try {
                    contentName = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final ContentInterface content = ((MMFolder)lifecycle).getContent(contentName);
                try {
                    remoteCall.getResultStream(true).writeObject(content);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // The only argument is a primitive boolean, so readObject is never called and
            // ClassNotFoundException cannot occur, which is why this case has a single catch.
            // getContentItems returns a List.
            case 40: {
                boolean flag;
                try {
                    flag = remoteCall.getInputStream().readBoolean();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final List contentItems = ((MMFolder)lifecycle).getContentItems(flag);
                try {
                    remoteCall.getResultStream(true).writeObject(contentItems);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getCreateDate returns a Date, written as an object.
            case 41: {
                remoteCall.releaseInputStream();
                final Date createDate = ((Metadata)lifecycle).getCreateDate();
                try {
                    remoteCall.getResultStream(true).writeObject(createDate);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getDescription returns a String; case 123 sets it.
            case 42: {
                remoteCall.releaseInputStream();
                final String description = ((Metadata)lifecycle).getDescription();
                try {
                    remoteCall.getResultStream(true).writeObject(description);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getEntityKey on Metadata returns a String.
            case 43: {
                remoteCall.releaseInputStream();
                final String entityKey = ((Metadata)lifecycle).getEntityKey();
                try {
                    remoteCall.getResultStream(true).writeObject(entityKey);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getEntityURL on Metadata returns a String.
            case 44: {
                remoteCall.releaseInputStream();
                final String entityURL = ((Metadata)lifecycle).getEntityURL();
                try {
                    remoteCall.getResultStream(true).writeObject(entityURL);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getExtensions returns a List; cases 7 and 114 add and remove extensions.
            case 45: {
                remoteCall.releaseInputStream();
                final List extensions = ((Metadata)lifecycle).getExtensions();
                try {
                    remoteCall.getResultStream(true).writeObject(extensions);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getFolderType goes through Folder; case 124 sets it.
            case 46: {
                remoteCall.releaseInputStream();
                final String folderType = ((Folder)lifecycle).getFolderType();
                try {
                    remoteCall.getResultStream(true).writeObject(folderType);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getGUID returns a String from Metadata; case 125 sets it.
            case 47: {
                remoteCall.releaseInputStream();
                final String guid = ((Metadata)lifecycle).getGUID();
                try {
                    remoteCall.getResultStream(true).writeObject(guid);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getGeneralProperties returns a Map from MMFolder; case 126 is its setter.
            case 48: {
                remoteCall.releaseInputStream();
                final Map generalProperties = ((MMFolder)lifecycle).getGeneralProperties();
                try {
                    remoteCall.getResultStream(true).writeObject(generalProperties);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getHistory returns a List from MMFolder; case 50 is the String-returning variant.
            case 49: {
                remoteCall.releaseInputStream();
                final List history = ((MMFolder)lifecycle).getHistory();
                try {
                    remoteCall.getResultStream(true).writeObject(history);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getHistoryAsString returns a single String from MMFolder.
            case 50: {
                remoteCall.releaseInputStream();
                final String historyAsString = ((MMFolder)lifecycle).getHistoryAsString();
                try {
                    remoteCall.getResultStream(true).writeObject(historyAsString);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getIdentities on Metadata returns a List.
            case 51: {
                remoteCall.releaseInputStream();
                final List identities = ((Metadata)lifecycle).getIdentities();
                try {
                    remoteCall.getResultStream(true).writeObject(identities);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getItem on Folder looks up an item by one name and returns a MetadataInterface.
            case 52: {
                String itemName;
                try {
                    itemName = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final MetadataInterface item = ((Folder)lifecycle).getItem(itemName);
                try {
                    remoteCall.getResultStream(true).writeObject(item);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // Reads a String and then a Class object. A Class can be deserialized only if it can
            // be loaded on this side; otherwise ClassNotFoundException is wrapped as
            // UnmarshalException.
            case 53: {
                String itemName;
                Class itemClass;
                try {
                    final ObjectInput inputStream = remoteCall.getInputStream();
                    itemName = (String)inputStream.readObject();
                    itemClass = (Class)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                // The value from getItemByClass is cast to MetadataInterface before it is written,
                // so a result of another type throws ClassCastException after the method has
                // already run.
                final MetadataInterface itemByClass = (MetadataInterface) ((Folder)lifecycle).getItemByClass(itemName, itemClass);
                try {
                    remoteCall.getResultStream(true).writeObject(itemByClass);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getItemByType on Folder takes the item name and then a type String.
            case 54: {
                String itemName;
                String itemType;
                try {
                    final ObjectInput inputStream = remoteCall.getInputStream();
                    itemName = (String)inputStream.readObject();
                    itemType = (String)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final MetadataInterface itemByType = ((Folder)lifecycle).getItemByType(itemName, itemType);
                try {
                    remoteCall.getResultStream(true).writeObject(itemByType);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getItems goes through MMFolder and returns a List.
            case 55: {
                remoteCall.releaseInputStream();
                final List items = ((MMFolder)lifecycle).getItems();
                try {
                    remoteCall.getResultStream(true).writeObject(items);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getItemsByClass reads one Class argument, which must be loadable on this side, as in
            // case 53.
            case 56: {
                Class itemClass;
                try {
                    itemClass = (Class)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final List itemsByClass = ((Folder)lifecycle).getItemsByClass(itemClass);
                try {
                    remoteCall.getResultStream(true).writeObject(itemsByClass);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getItemsByType on Folder takes a type String and returns a List.
            case 57: {
                String itemType;
                try {
                    itemType = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final List itemsByType = ((Folder)lifecycle).getItemsByType(itemType);
                try {
                    remoteCall.getResultStream(true).writeObject(itemsByType);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getKeywords returns a List; cases 10, 116 and 127 add, remove and replace keywords.
            case 58: {
                remoteCall.releaseInputStream();
                final List keywords = ((Metadata)lifecycle).getKeywords();
                try {
                    remoteCall.getResultStream(true).writeObject(keywords);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getMMAttribute on MMFolder returns one String for a name.
            case 59: {
                String attributeName;
                try {
                    attributeName = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final String mmAttribute = ((MMFolder)lifecycle).getMMAttribute(attributeName);
                try {
                    remoteCall.getResultStream(true).writeObject(mmAttribute);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getMMAttributes on MMFolder returns a Map; case 129 sets it.
            case 60: {
                remoteCall.releaseInputStream();
                final Map mmAttributes = ((MMFolder)lifecycle).getMMAttributes();
                try {
                    remoteCall.getResultStream(true).writeObject(mmAttributes);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // No-argument getMMPath on MMFolder; case 62 is the String overload, and the form of
            // the call the caller made decides which case runs.
            case 61: {
                remoteCall.releaseInputStream();
                final String mmPath = ((MMFolder)lifecycle).getMMPath();
                try {
                    remoteCall.getResultStream(true).writeObject(mmPath);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // String overload of getMMPath; it returns a String, like the no-argument form.
            case 62: {
                String pathArgument;
                try {
                    pathArgument = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final String mmPath = ((MMFolder)lifecycle).getMMPath(pathArgument);
                try {
                    remoteCall.getResultStream(true).writeObject(mmPath);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getMMUserAttributes on MMFolder returns a Map; case 130 sets it and case 119 removes
            // one entry by name.
            case 63: {
                remoteCall.releaseInputStream();
                final Map mmUserAttributes = ((MMFolder)lifecycle).getMMUserAttributes();
                try {
                    remoteCall.getResultStream(true).writeObject(mmUserAttributes);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // The index arrives as a boxed Integer through readObject rather than readInt, so the
            // caller may send null, and it is passed to getMilestoneAction on Lifecycle as is.
            case 64: {
                Integer milestoneIndex;
                try {
                    milestoneIndex = (Integer)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final MilestoneAction milestoneAction = lifecycle.getMilestoneAction(milestoneIndex);
                try {
                    remoteCall.getResultStream(true).writeObject(milestoneAction);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getMilestones is called on Lifecycle directly and returns a List.
            case 65: {
                remoteCall.releaseInputStream();
                final List milestones = lifecycle.getMilestones();
                try {
                    remoteCall.getResultStream(true).writeObject(milestones);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getModifyDate returns a Date, the counterpart of case 41.
            case 66: {
                remoteCall.releaseInputStream();
                final Date modifyDate = ((Metadata)lifecycle).getModifyDate();
                try {
                    remoteCall.getResultStream(true).writeObject(modifyDate);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getName goes through Metadata, while setName in case 131 goes through Folder.
            case 67: {
                remoteCall.releaseInputStream();
                final String name = ((Metadata)lifecycle).getName();
                try {
                    remoteCall.getResultStream(true).writeObject(name);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getNote on MMFolder returns a List; case 69 is the String-returning variant.
            case 68: {
                remoteCall.releaseInputStream();
                final List note = ((MMFolder)lifecycle).getNote();
                try {
                    remoteCall.getResultStream(true).writeObject(note);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getNoteAsString on MMFolder returns a single String.
            case 69: {
                remoteCall.releaseInputStream();
                final String noteAsString = ((MMFolder)lifecycle).getNoteAsString();
                try {
                    remoteCall.getResultStream(true).writeObject(noteAsString);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getOwner on MMFolder returns a String; case 132 is its setter.
            case 70: {
                remoteCall.releaseInputStream();
                final String owner = ((MMFolder)lifecycle).getOwner();
                try {
                    remoteCall.getResultStream(true).writeObject(owner);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getParent goes through Folder and returns a FolderInterface.
            case 71: {
                remoteCall.releaseInputStream();
                final FolderInterface parent = ((Folder)lifecycle).getParent();
                try {
                    remoteCall.getResultStream(true).writeObject(parent);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getParentPath on Metadata takes a String and returns a String.
            case 72: {
                String pathArgument;
                try {
                    pathArgument = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final String parentPath = ((Metadata)lifecycle).getParentPath(pathArgument);
                try {
                    remoteCall.getResultStream(true).writeObject(parentPath);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getParents on Metadata returns a List.
            case 73: {
                remoteCall.releaseInputStream();
                final List parents = ((Metadata)lifecycle).getParents();
                try {
                    remoteCall.getResultStream(true).writeObject(parents);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getParticipant on Lifecycle looks up a participant by role String.
            case 74: {
                String role;
                try {
                    role = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final String participant = lifecycle.getParticipant(role);
                try {
                    remoteCall.getResultStream(true).writeObject(participant);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getParticipants on Lifecycle returns a List.
            case 75: {
                remoteCall.releaseInputStream();
                final List participants = lifecycle.getParticipants();
                try {
                    remoteCall.getResultStream(true).writeObject(participants);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // No-argument getPath goes through Folder, while the String overload in case 77 goes
            // through Metadata, so the two forms need different target types.
            case 76: {
                remoteCall.releaseInputStream();
                final String path = ((Folder)lifecycle).getPath();
                try {
                    remoteCall.getResultStream(true).writeObject(path);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // String overload of getPath, called on Metadata.
            case 77: {
                String pathArgument;
                try {
                    pathArgument = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final String path = ((Metadata)lifecycle).getPath(pathArgument);
                try {
                    remoteCall.getResultStream(true).writeObject(path);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // No-argument getPathUrl returns a PathUrl; case 79 is the String overload.
            case 78: {
                remoteCall.releaseInputStream();
                final PathUrl pathUrl = ((Metadata)lifecycle).getPathUrl();
                try {
                    remoteCall.getResultStream(true).writeObject(pathUrl);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // String overload of getPathUrl on Metadata.
            case 79: {
                String pathArgument;
                try {
                    pathArgument = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final PathUrl pathUrl = ((Metadata)lifecycle).getPathUrl(pathArgument);
                try {
                    remoteCall.getResultStream(true).writeObject(pathUrl);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getPaths takes a String and returns a List.
            case 80: {
                String pathArgument;
                try {
                    pathArgument = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final List paths = ((Metadata)lifecycle).getPaths(pathArgument);
                try {
                    remoteCall.getResultStream(true).writeObject(paths);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // Reads an IdentityInterface and then a PermissionInterface, and writes back the
            // PermissionInterface that getPermission returns.
            case 81: {
                IdentityInterface identity;
                PermissionInterface permissionArgument;
                try {
                    final ObjectInput inputStream = remoteCall.getInputStream();
                    identity = (IdentityInterface)inputStream.readObject();
                    permissionArgument = (PermissionInterface)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final PermissionInterface permission = ((Metadata)lifecycle).getPermission(identity, permissionArgument);
                try {
                    remoteCall.getResultStream(true).writeObject(permission);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getPermissions with only an identity; case 83 is the overload that also takes a
            // String array.
            case 82: {
                IdentityInterface identity;
                try {
                    identity = (IdentityInterface)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final List permissions = ((Metadata)lifecycle).getPermissions(identity);
                try {
                    remoteCall.getResultStream(true).writeObject(permissions);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // The second argument is a String[] read as one object; the cast checks the array type
            // but not whether it is null or empty.
            case 83: {
                IdentityInterface identity;
                String[] permissionNames;
                try {
                    final ObjectInput inputStream = remoteCall.getInputStream();
                    identity = (IdentityInterface)inputStream.readObject();
                    permissionNames = (String[])inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final List permissions = ((Metadata)lifecycle).getPermissions(identity, permissionNames);
                try {
                    remoteCall.getResultStream(true).writeObject(permissions);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getPreviousVersionNames on Metadata returns a List.
            case 84: {
                remoteCall.releaseInputStream();
                final List previousVersionNames = ((Metadata)lifecycle).getPreviousVersionNames();
                try {
                    remoteCall.getResultStream(true).writeObject(previousVersionNames);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getProperties is called on Lifecycle directly; its setter in case 134 is also on
            // Lifecycle.
            case 85: {
                remoteCall.releaseInputStream();
                final Map properties = lifecycle.getProperties();
                try {
                    remoteCall.getResultStream(true).writeObject(properties);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getPropertyTemplateName on MMFolder returns a String.
            case 86: {
                remoteCall.releaseInputStream();
                final String propertyTemplateName = ((MMFolder)lifecycle).getPropertyTemplateName();
                try {
                    remoteCall.getResultStream(true).writeObject(propertyTemplateName);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getRemarksList returns a List; case 14 adds one remark and case 135 replaces the
            // list.
            case 87: {
                remoteCall.releaseInputStream();
                final List remarksList = ((Metadata)lifecycle).getRemarksList();
                try {
                    remoteCall.getResultStream(true).writeObject(remarksList);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getReposId on Metadata returns a String.
            case 88: {
                remoteCall.releaseInputStream();
                final String reposId = ((Metadata)lifecycle).getReposId();
                try {
                    remoteCall.getResultStream(true).writeObject(reposId);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getReposKey on Metadata returns a String.
            case 89: {
                remoteCall.releaseInputStream();
                final String reposKey = ((Metadata)lifecycle).getReposKey();
                try {
                    remoteCall.getResultStream(true).writeObject(reposKey);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getRepository returns a RepositoryInterface; case 136 sets it through Folder rather
            // than Metadata.
            case 90: {
                remoteCall.releaseInputStream();
                final RepositoryInterface repository = ((Metadata)lifecycle).getRepository();
                try {
                    remoteCall.getResultStream(true).writeObject(repository);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getRepositoryEntity is declared to return Object, so whatever it returns must be
            // serializable for the write to succeed.
            case 91: {
                remoteCall.releaseInputStream();
                final Object repositoryEntity = ((Metadata)lifecycle).getRepositoryEntity();
                try {
                    remoteCall.getResultStream(true).writeObject(repositoryEntity);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getSubfolder on Folder looks up a FolderInterface by name.
            case 92: {
                String subfolderName;
                try {
                    subfolderName = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final FolderInterface subfolder = ((Folder)lifecycle).getSubfolder(subfolderName);
                try {
                    remoteCall.getResultStream(true).writeObject(subfolder);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // No-argument getSubfolders goes through MMFolder; case 94 is the boolean overload.
            case 93: {
                remoteCall.releaseInputStream();
                final List subfolders = ((MMFolder)lifecycle).getSubfolders();
                try {
                    remoteCall.getResultStream(true).writeObject(subfolders);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // Overload of case 93 taking one primitive boolean; as in case 40 only readBoolean is
            // used, so there is a single catch.
            case 94: {
                boolean flag;
                try {
                    flag = remoteCall.getInputStream().readBoolean();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final List subfolders = ((MMFolder)lifecycle).getSubfolders(flag);
                try {
                    remoteCall.getResultStream(true).writeObject(subfolders);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getTextAttachment returns a java.io.Reader written with writeObject; like case 36 it
            // reaches the caller only if the returned object is serializable.
            case 95: {
                String attachmentName;
                try {
                    attachmentName = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final Reader textAttachment = ((MMFolder)lifecycle).getTextAttachment(attachmentName);
                try {
                    remoteCall.getResultStream(true).writeObject(textAttachment);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getTextFile returns a Reader on the same terms as case 95.
            case 96: {
                String fileName;
                try {
                    fileName = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final Reader textFile = ((MMFolder)lifecycle).getTextFile(fileName);
                try {
                    remoteCall.getResultStream(true).writeObject(textFile);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getTrackingId returns a primitive int.
            case 97: {
                remoteCall.releaseInputStream();
                final int trackingId = ((Metadata)lifecycle).getTrackingId();
                try {
                    // writeInt sends four raw bytes with no object header, so the caller must read
                    // the result with readInt, not readObject.
                    remoteCall.getResultStream(true).writeInt(trackingId);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getType is called on Lifecycle directly and returns a String.
            case 98: {
                remoteCall.releaseInputStream();
                final String type = lifecycle.getType();
                try {
                    remoteCall.getResultStream(true).writeObject(type);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getUserProperties on MMFolder returns a Map; case 137 sets it.
            case 99: {
                remoteCall.releaseInputStream();
                final Map userProperties = ((MMFolder)lifecycle).getUserProperties();
                try {
                    remoteCall.getResultStream(true).writeObject(userProperties);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getVersion takes a version name and returns a MetadataInterface.
            case 100: {
                String versionName;
                try {
                    versionName = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final MetadataInterface version = ((Metadata)lifecycle).getVersion(versionName);
                try {
                    remoteCall.getResultStream(true).writeObject(version);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // getVersionNumber on Lifecycle returns a boxed Long written as an object, so unlike
            // the int of case 97 it can carry null.
            case 101: {
                remoteCall.releaseInputStream();
                final Long versionNumber = lifecycle.getVersionNumber();
                try {
                    remoteCall.getResultStream(true).writeObject(versionNumber);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // isAuthorized checks one permission name on Metadata.
            case 102: {
                String permissionName;
                try {
                    permissionName = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final boolean authorized = ((Metadata)lifecycle).isAuthorized(permissionName);
                try {
                    // The primitive boolean is written with writeBoolean, so the caller must read
                    // it with readBoolean.
                    remoteCall.getResultStream(true).writeBoolean(authorized);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // isDefault returns a boxed Boolean written with writeObject, so unlike case 102 the
            // result can be null.
            case 103: {
                remoteCall.releaseInputStream();
                final Boolean isDefault = lifecycle.isDefault();
                try {
                    remoteCall.getResultStream(true).writeObject(isDefault);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // An int level followed by a String category; the int is read first because the caller
            // writes it first, and readInt must match a writeInt.
            case 104: {
                int level;
                String category;
                try {
                    final ObjectInput inputStream = remoteCall.getInputStream();
                    level = inputStream.readInt();
                    category = (String)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final boolean loggingEnabled = ((Metadata)lifecycle).isLoggingEnabled(level, category);
                try {
                    remoteCall.getResultStream(true).writeBoolean(loggingEnabled);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // Four arguments in order: an int level, two Strings and a Throwable. The Throwable is
            // deserialized like any object, so its class must be loadable here or the read fails
            // with ClassNotFoundException, which is then wrapped.
            case 105: {
                int level;
                String first;
                String second;
                Throwable thrown;
                try {
                    final ObjectInput inputStream = remoteCall.getInputStream();
                    level = inputStream.readInt();
                    first = (String)inputStream.readObject();
                    second = (String)inputStream.readObject();
                    thrown = (Throwable)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Metadata)lifecycle).logMessage(level, first, second, thrown);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // makeSubfolder on Folder creates a subfolder by name and returns its FolderInterface.
            case 106: {
                String subfolderName;
                try {
                    subfolderName = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final FolderInterface folder = ((Folder)lifecycle).makeSubfolder(subfolderName);
                try {
                    remoteCall.getResultStream(true).writeObject(folder);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // An int mode and then two Strings for mapNameToFilesystem, which returns a String.
            case 107: {
                int mode;
                String first;
                String second;
                try {
                    final ObjectInput inputStream = remoteCall.getInputStream();
                    mode = inputStream.readInt();
                    first = (String)inputStream.readObject();
                    second = (String)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final String mapNameToFilesystem = ((Folder)lifecycle).mapNameToFilesystem(mode, first, second);
                try {
                    remoteCall.getResultStream(true).writeObject(mapNameToFilesystem);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // Same argument layout as case 107, passed to mapUrlToFilesystem.
            case 108: {
                int mode;
                String first;
                String second;
                try {
                    final ObjectInput inputStream = remoteCall.getInputStream();
                    mode = inputStream.readInt();
                    first = (String)inputStream.readObject();
                    second = (String)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                final String mapUrlToFilesystem = ((Folder)lifecycle).mapUrlToFilesystem(mode, first, second);
                try {
                    remoteCall.getResultStream(true).writeObject(mapUrlToFilesystem);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // moveTo takes the target FolderInterface and returns nothing, unlike copyTo in case
            // 22, which also takes a name and returns the copy.
            case 109: {
                FolderInterface targetFolder;
                try {
                    targetFolder = (FolderInterface)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Metadata)lifecycle).moveTo(targetFolder);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // newServiceObject is declared to return Object; the write succeeds only if that
            // object can be serialized.
            case 110: {
                remoteCall.releaseInputStream();
                final Object serviceObject = ((Metadata)lifecycle).newServiceObject();
                try {
                    remoteCall.getResultStream(true).writeObject(serviceObject);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // refresh takes no arguments and returns nothing.
            case 111: {
                remoteCall.releaseInputStream();
                ((Metadata)lifecycle).refresh();
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // removeAccessControl mirrors case 1, taking one AccessControlEntryInterface.
            case 112: {
                AccessControlEntryInterface accessControl;
                try {
                    accessControl = (AccessControlEntryInterface)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Metadata)lifecycle).removeAccessControl(accessControl);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // removeAssociation mirrors case 2 and likewise needs an MMFolder target.
            case 113: {
                MetadataInterface association;
                try {
                    association = (MetadataInterface)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((MMFolder)lifecycle).removeAssociation(association);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // removeExtension removes by a single name, whereas addExtension in case 7 takes three
            // Strings.
            case 114: {
                String extensionName;
                try {
                    extensionName = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Metadata)lifecycle).removeExtension(extensionName);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // removeItem on Folder takes the item object, as addItem does in case 9.
            case 115: {
                MetadataInterface item;
                try {
                    item = (MetadataInterface)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Folder)lifecycle).removeItem(item);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // removeKeyword takes one String.
            case 116: {
                String keyword;
                try {
                    keyword = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Metadata)lifecycle).removeKeyword(keyword);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // removePermissions mirrors case 13, with two Lists read in order.
            case 117: {
                List first;
                List second;
                try {
                    final ObjectInput inputStream = remoteCall.getInputStream();
                    first = (List)inputStream.readObject();
                    second = (List)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Metadata)lifecycle).removePermissions(first, second);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // removeSubfolder on Folder removes by name, like deleteSubfolder in case 27.
            case 118: {
                String subfolderName;
                try {
                    subfolderName = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Folder)lifecycle).removeSubfolder(subfolderName);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // removeUserAttribute on MMFolder takes an attribute name.
            case 119: {
                String attributeName;
                try {
                    attributeName = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((MMFolder)lifecycle).removeUserAttribute(attributeName);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // rollback takes no arguments and returns nothing; together with cases 138 and 21 it
            // completes the transaction calls.
            case 120: {
                remoteCall.releaseInputStream();
                ((Metadata)lifecycle).rollback();
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // setAttribute reads the name and then the value, the same layout as addAttribute in
            // case 3.
            case 121: {
                String attributeName;
                String attributeValue;
                try {
                    final ObjectInput inputStream = remoteCall.getInputStream();
                    attributeName = (String)inputStream.readObject();
                    attributeValue = (String)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Metadata)lifecycle).setAttribute(attributeName, attributeValue);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // setAttributes takes one Map; the cast does not check its contents.
            case 122: {
                Map attributes;
                try {
                    attributes = (Map)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Metadata)lifecycle).setAttributes(attributes);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // setDescription takes one String; case 42 reads it back.
            case 123: {
                String description;
                try {
                    description = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Metadata)lifecycle).setDescription(description);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // setFolderType on Folder takes one String.
            case 124: {
                String folderType;
                try {
                    folderType = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Folder)lifecycle).setFolderType(folderType);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // setGUID takes one String; case 47 reads it back.
            case 125: {
                String guid;
                try {
                    guid = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Metadata)lifecycle).setGUID(guid);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // setGeneralProperties on MMFolder takes a Map.
            case 126: {
                Map generalProperties;
                try {
                    generalProperties = (Map)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((MMFolder)lifecycle).setGeneralProperties(generalProperties);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // setKeywords replaces the keywords with one List object.
            case 127: {
                List keywords;
                try {
                    keywords = (List)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Metadata)lifecycle).setKeywords(keywords);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // setMMAttribute on MMFolder reads the name and then the value.
            case 128: {
                String attributeName;
                String attributeValue;
                try {
                    final ObjectInput inputStream = remoteCall.getInputStream();
                    attributeName = (String)inputStream.readObject();
                    attributeValue = (String)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((MMFolder)lifecycle).setMMAttribute(attributeName, attributeValue);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // setMMAttributes on MMFolder takes a Map.
            case 129: {
                Map attributes;
                try {
                    attributes = (Map)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((MMFolder)lifecycle).setMMAttributes(attributes);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // setMMUserAttributes on MMFolder takes a Map.
            case 130: {
                Map userAttributes;
                try {
                    userAttributes = (Map)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((MMFolder)lifecycle).setMMUserAttributes(userAttributes);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // setName goes through Folder, while getName in case 67 goes through Metadata.
            case 131: {
                String name;
                try {
                    name = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Folder)lifecycle).setName(name);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // setOwner on MMFolder takes a String.
            case 132: {
                String owner;
                try {
                    owner = (String)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((MMFolder)lifecycle).setOwner(owner);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // setPermission reads an IdentityInterface and then a PermissionInterface, the same
            // order as getPermission in case 81.
            case 133: {
                IdentityInterface identity;
                PermissionInterface permission;
                try {
                    final ObjectInput inputStream = remoteCall.getInputStream();
                    identity = (IdentityInterface)inputStream.readObject();
                    permission = (PermissionInterface)inputStream.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Metadata)lifecycle).setPermission(identity, permission);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // setProperties is invoked on Lifecycle directly with one Map.
            case 134: {
                Map properties;
                try {
                    properties = (Map)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                lifecycle.setProperties(properties);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // setRemarksList takes one List.
            case 135: {
                List remarks;
                try {
                    remarks = (List)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Metadata)lifecycle).setRemarksList(remarks);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // setRepository on Folder takes a RepositoryInterface object read from the stream.
            case 136: {
                RepositoryInterface repository;
                try {
                    repository = (RepositoryInterface)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Folder)lifecycle).setRepository(repository);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // setUserProperties on MMFolder takes a Map.
            case 137: {
                Map userProperties;
                try {
                    userProperties = (Map)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((MMFolder)lifecycle).setUserProperties(userProperties);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // startTransaction takes no arguments and returns a MetadataInterface as the result.
            case 138: {
                remoteCall.releaseInputStream();
                final MetadataInterface transaction = ((Metadata)lifecycle).startTransaction();
                try {
                    remoteCall.getResultStream(true).writeObject(transaction);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // transactionEvent takes its source as a MetadataInterface.
            case 139: {
                MetadataInterface source;
                try {
                    source = (MetadataInterface)remoteCall.getInputStream().readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    remoteCall.releaseInputStream();
                }
                ((Metadata)lifecycle).transactionEvent(source);
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // uncheckout takes no arguments and returns nothing.
            case 140: {
                remoteCall.releaseInputStream();
                ((Metadata)lifecycle).uncheckout();
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // update takes no arguments and returns nothing.
            case 141: {
                remoteCall.releaseInputStream();
                ((Metadata)lifecycle).update();
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // version takes no arguments; 142 is the last index and matches the last entry of the
            // operations table.
            case 142: {
                remoteCall.releaseInputStream();
                ((Metadata)lifecycle).version();
                try {
                    remoteCall.getResultStream(true);
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            // Reachable only through a numbered call with a matching interface hash and an index
            // of 143 or more, since the hash path always yields 0 to 142.
            default: {
                throw new UnmarshalException("invalid method number");
            }
        }
    }
    
    /**
     * Returns a copy so that a caller who changes the returned array cannot alter what other
     * callers see; an array clone is shallow, so the Operation objects themselves are shared.
     */
    public Operation[] getOperations() {
        try {
            return operations.clone();
        }
        catch (Throwable thrown) {
            // An array clone throws no checked exception; anything caught here is thrown again
            // unchanged through rethrow.
            throw rethrow(thrown);
        }
    }
    
    /**
     * Throws the given Throwable as it is. The cast to T is erased at run time, and the compiler
     * treats T as unchecked, so a checked exception passes without being declared. The
     * RuntimeException return type lets callers write throw rethrow(...), so the compiler sees
     * that path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T)thrown;
    }
    
    static {
        // Index i must describe the method that case i of dispatch invokes and that the hash chain
        // maps to i; adding a method means updating all three together.
        final Operation[] operations2 = new Operation[143];
        operations2[0] = new Operation("void add()");
        operations2[1] = new Operation("void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)");
        operations2[2] = new Operation("void addAssociation(com.ralnoro.services.information.metadata.MetadataInterface)");
        operations2[3] = new Operation("void addAttribute(java.lang.String, java.lang.String)");
        operations2[4] = new Operation("void addAttributes(java.util.Map)");
        operations2[5] = new Operation("com.ralnoro.services.information.metadata.ContentInterface addBinaryAttachment(com.ralnoro.io.InputStreamAdapter, java.lang.String, java.util.Map)");
        operations2[6] = new Operation("com.ralnoro.services.information.metadata.ContentInterface addBinaryFile(com.ralnoro.io.InputStreamAdapter, java.lang.String, boolean)");
        operations2[7] = new Operation("void addExtension(java.lang.String, java.lang.String, java.lang.String)");
        operations2[8] = new Operation("void addHistory(java.lang.String, java.lang.String)");
        operations2[9] = new Operation("void addItem(com.ralnoro.services.information.metadata.MetadataInterface)");
        operations2[10] = new Operation("void addKeyword(java.lang.String)");
        operations2[11] = new Operation("com.ralnoro.services.information.metadata.MetadataInterface addNewItem(java.lang.String, java.lang.String)");
        operations2[12] = new Operation("void addNote(java.lang.String)");
        operations2[13] = new Operation("void addPermissions(java.util.List, java.util.List)");
        operations2[14] = new Operation("void addRemark(com.ralnoro.services.information.metadata.RemarksInterface)");
        operations2[15] = new Operation("void addSubfolder(com.ralnoro.services.information.metadata.FolderInterface)");
        operations2[16] = new Operation("com.ralnoro.services.information.metadata.ContentInterface addTextAttachment(com.ralnoro.io.ReaderAdapter, java.lang.String, java.util.Map)");
        operations2[17] = new Operation("com.ralnoro.services.information.metadata.ContentInterface addTextFile(com.ralnoro.io.ReaderAdapter, java.lang.String, boolean)");
        operations2[18] = new Operation("void addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface)");
        operations2[19] = new Operation("void checkin()");
        operations2[20] = new Operation("void checkout()");
        operations2[21] = new Operation("void commit()");
        operations2[22] = new Operation("com.ralnoro.services.information.metadata.MetadataInterface copyTo(com.ralnoro.services.information.metadata.FolderInterface, java.lang.String)");
        operations2[23] = new Operation("void delete()");
        operations2[24] = new Operation("void deleteAttribute(java.lang.String)");
        operations2[25] = new Operation("void deleteAttributes(java.util.List)");
        operations2[26] = new Operation("void deleteItem(com.ralnoro.services.information.metadata.MetadataInterface)");
        operations2[27] = new Operation("void deleteSubfolder(java.lang.String)");
        operations2[28] = new Operation("com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface findParentLifecycle()");
        operations2[29] = new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface findParentProject()");
        operations2[30] = new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface findParentVersion()");
        operations2[31] = new Operation("java.util.List getAccessControls()");
        operations2[32] = new Operation("java.util.List getAssociatedObjects(java.lang.String)");
        operations2[33] = new Operation("com.ralnoro.services.information.metadata.ContentInterface getAttachmentContent(java.lang.String)");
        operations2[34] = new Operation("java.lang.String getAttribute(java.lang.String)");
        operations2[35] = new Operation("java.util.Map getAttributes()");
        operations2[36] = new Operation("java.io.InputStream getBinaryAttachment(java.lang.String)");
        operations2[37] = new Operation("java.io.InputStream getBinaryFile(java.lang.String)");
        operations2[38] = new Operation("java.util.Comparator getComparator()");
        operations2[39] = new Operation("com.ralnoro.services.information.metadata.ContentInterface getContent(java.lang.String)");
        operations2[40] = new Operation("java.util.List getContentItems(boolean)");
        operations2[41] = new Operation("java.util.Date getCreateDate()");
        operations2[42] = new Operation("java.lang.String getDescription()");
        operations2[43] = new Operation("java.lang.String getEntityKey()");
        operations2[44] = new Operation("java.lang.String getEntityURL()");
        operations2[45] = new Operation("java.util.List getExtensions()");
        operations2[46] = new Operation("java.lang.String getFolderType()");
        operations2[47] = new Operation("java.lang.String getGUID()");
        operations2[48] = new Operation("java.util.Map getGeneralProperties()");
        operations2[49] = new Operation("java.util.List getHistory()");
        operations2[50] = new Operation("java.lang.String getHistoryAsString()");
        operations2[51] = new Operation("java.util.List getIdentities()");
        operations2[52] = new Operation("com.ralnoro.services.information.metadata.MetadataInterface getItem(java.lang.String)");
        operations2[53] = new Operation("com.ralnoro.services.information.metadata.MetadataInterface getItemByClass(java.lang.String, java.lang.Class)");
        operations2[54] = new Operation("com.ralnoro.services.information.metadata.MetadataInterface getItemByType(java.lang.String, java.lang.String)");
        operations2[55] = new Operation("java.util.List getItems()");
        operations2[56] = new Operation("java.util.List getItemsByClass(java.lang.Class)");
        operations2[57] = new Operation("java.util.List getItemsByType(java.lang.String)");
        operations2[58] = new Operation("java.util.List getKeywords()");
        operations2[59] = new Operation("java.lang.String getMMAttribute(java.lang.String)");
        operations2[60] = new Operation("java.util.Map getMMAttributes()");
        operations2[61] = new Operation("java.lang.String getMMPath()");
        operations2[62] = new Operation("java.lang.String getMMPath(java.lang.String)");
        operations2[63] = new Operation("java.util.Map getMMUserAttributes()");
        operations2[64] = new Operation("com.ralnoro.analytics.modelmanager.metadata.MilestoneAction getMilestoneAction(java.lang.Integer)");
        operations2[65] = new Operation("java.util.List getMilestones()");
        operations2[66] = new Operation("java.util.Date getModifyDate()");
        operations2[67] = new Operation("java.lang.String getName()");
        operations2[68] = new Operation("java.util.List getNote()");
        operations2[69] = new Operation("java.lang.String getNoteAsString()");
        operations2[70] = new Operation("java.lang.String getOwner()");
        operations2[71] = new Operation("com.ralnoro.services.information.metadata.FolderInterface getParent()");
        operations2[72] = new Operation("java.lang.String getParentPath(java.lang.String)");
        operations2[73] = new Operation("java.util.List getParents()");
        operations2[74] = new Operation("java.lang.String getParticipant(java.lang.String)");
        operations2[75] = new Operation("java.util.List getParticipants()");
        operations2[76] = new Operation("java.lang.String getPath()");
        operations2[77] = new Operation("java.lang.String getPath(java.lang.String)");
        operations2[78] = new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl()");
        operations2[79] = new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl(java.lang.String)");
        operations2[80] = new Operation("java.util.List getPaths(java.lang.String)");
        operations2[81] = new Operation("com.ralnoro.services.security.PermissionInterface getPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)");
        operations2[82] = new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface)");
        operations2[83] = new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface, java.lang.String[])");
        operations2[84] = new Operation("java.util.List getPreviousVersionNames()");
        operations2[85] = new Operation("java.util.Map getProperties()");
        operations2[86] = new Operation("java.lang.String getPropertyTemplateName()");
        operations2[87] = new Operation("java.util.List getRemarksList()");
        operations2[88] = new Operation("java.lang.String getReposId()");
        operations2[89] = new Operation("java.lang.String getReposKey()");
        operations2[90] = new Operation("com.ralnoro.services.information.RepositoryInterface getRepository()");
        operations2[91] = new Operation("java.lang.Object getRepositoryEntity()");
        operations2[92] = new Operation("com.ralnoro.services.information.metadata.FolderInterface getSubfolder(java.lang.String)");
        operations2[93] = new Operation("java.util.List getSubfolders()");
        operations2[94] = new Operation("java.util.List getSubfolders(boolean)");
        operations2[95] = new Operation("java.io.Reader getTextAttachment(java.lang.String)");
        operations2[96] = new Operation("java.io.Reader getTextFile(java.lang.String)");
        operations2[97] = new Operation("int getTrackingId()");
        operations2[98] = new Operation("java.lang.String getType()");
        operations2[99] = new Operation("java.util.Map getUserProperties()");
        operations2[100] = new Operation("com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String)");
        operations2[101] = new Operation("java.lang.Long getVersionNumber()");
        operations2[102] = new Operation("boolean isAuthorized(java.lang.String)");
        operations2[103] = new Operation("java.lang.Boolean isDefault()");
        operations2[104] = new Operation("boolean isLoggingEnabled(int, java.lang.String)");
        operations2[105] = new Operation("void logMessage(int, java.lang.String, java.lang.String, java.lang.Throwable)");
        operations2[106] = new Operation("com.ralnoro.services.information.metadata.FolderInterface makeSubfolder(java.lang.String)");
        operations2[107] = new Operation("java.lang.String mapNameToFilesystem(int, java.lang.String, java.lang.String)");
        operations2[108] = new Operation("java.lang.String mapUrlToFilesystem(int, java.lang.String, java.lang.String)");
        operations2[109] = new Operation("void moveTo(com.ralnoro.services.information.metadata.FolderInterface)");
        operations2[110] = new Operation("java.lang.Object newServiceObject()");
        operations2[111] = new Operation("void refresh()");
        operations2[112] = new Operation("void removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)");
        operations2[113] = new Operation("void removeAssociation(com.ralnoro.services.information.metadata.MetadataInterface)");
        operations2[114] = new Operation("void removeExtension(java.lang.String)");
        operations2[115] = new Operation("void removeItem(com.ralnoro.services.information.metadata.MetadataInterface)");
        operations2[116] = new Operation("void removeKeyword(java.lang.String)");
        operations2[117] = new Operation("void removePermissions(java.util.List, java.util.List)");
        operations2[118] = new Operation("void removeSubfolder(java.lang.String)");
        operations2[119] = new Operation("void removeUserAttribute(java.lang.String)");
        operations2[120] = new Operation("void rollback()");
        operations2[121] = new Operation("void setAttribute(java.lang.String, java.lang.String)");
        operations2[122] = new Operation("void setAttributes(java.util.Map)");
        operations2[123] = new Operation("void setDescription(java.lang.String)");
        operations2[124] = new Operation("void setFolderType(java.lang.String)");
        operations2[125] = new Operation("void setGUID(java.lang.String)");
        operations2[126] = new Operation("void setGeneralProperties(java.util.Map)");
        operations2[127] = new Operation("void setKeywords(java.util.List)");
        operations2[128] = new Operation("void setMMAttribute(java.lang.String, java.lang.String)");
        operations2[129] = new Operation("void setMMAttributes(java.util.Map)");
        operations2[130] = new Operation("void setMMUserAttributes(java.util.Map)");
        operations2[131] = new Operation("void setName(java.lang.String)");
        operations2[132] = new Operation("void setOwner(java.lang.String)");
        operations2[133] = new Operation("void setPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)");
        operations2[134] = new Operation("void setProperties(java.util.Map)");
        operations2[135] = new Operation("void setRemarksList(java.util.List)");
        operations2[136] = new Operation("void setRepository(com.ralnoro.services.information.RepositoryInterface)");
        operations2[137] = new Operation("void setUserProperties(java.util.Map)");
        operations2[138] = new Operation("com.ralnoro.services.information.metadata.MetadataInterface startTransaction()");
        operations2[139] = new Operation("void transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface)");
        operations2[140] = new Operation("void uncheckout()");
        operations2[141] = new Operation("void update()");
        operations2[142] = new Operation("void version()");
        // Assigned only after every entry is filled, so the static field never refers to a partly
        // built table.
        operations = operations2;
    }
}
