/*
 * Turns incoming Java RMI calls into local method calls on a Document object, using the skeleton
 * protocol. dispatch first settles which operation is meant. A negative operation number comes
 * with a per-method hash, which it maps to an index. A non-negative number is accepted only when
 * the accompanying hash equals the single interface hash. It then reads that operation's arguments
 * from the call's input stream in declared order and releases the stream. Next it casts the target
 * to Metadata, MMFolder, Folder or Document and invokes the method, then opens the result stream
 * and writes any return value. The operations table, the hash chain and the switch share one
 * numbering, so position n in each names the same method.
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
 * Holds no instance fields, so one instance can serve calls for any Document passed to dispatch.
 * All shared state is the two static members, which are set once and only read afterwards.
 */
public final class Document_Skel implements Skeleton {

    /**
     * Signatures of the remotely callable methods, indexed by operation number. The entry at index
     * n describes the method that case n of dispatch runs. For example, index 0 is add() and index
     * 136 is version(), so the table has 137 entries. The static initializer at the end of the
     * class fills it once.
     */
    private static final Operation[] operations;

    /**
     * One hash for the whole method set, checked only when a caller names an operation by a
     * non-negative number. A caller that sends a different value is refused with
     * SkeletonMismatchException before any argument is read.
     */
    private static final long interfaceHash = -147549099606066123L;

    /**
     * Hands out a copy, so a caller that edits the returned array cannot disturb the shared table
     * whose order dispatch's numbering depends on.
     */
    public Operation[] getOperations() {
        try {
            return operations.clone();
        } catch (Throwable e) {
            // rethrow never returns normally, so this throw is never reached. It only gives the
            // catch branch a statement that ends it, and any throwable leaves unwrapped.
            throw rethrow(e);
        }
    }

    // Rethrows any throwable unchecked, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so this cast checks nothing at run time. The throwable therefore leaves as
        // it is, even when it is a checked exception the caller's signature does not list. The
        // RuntimeException return type exists only so callers can write throw rethrow(e).
        throw (T) thrown;
    }

    /**
     * Runs one remote call against obj, taking arguments from the call's input stream and putting
     * the reply on its result stream. Exceptions thrown by the invoked method pass straight out of
     * dispatch. IO or class-loading failures while reading arguments become UnmarshalException,
     * and IO failures while writing the reply become MarshalException.
     */
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash) throws Exception {
        // A negative opnum means the caller names the method by its own hash, so the switch number
        // is recovered by matching hash against the chain below. For example, opnum -1 with hash
        // 7442693827464960371L becomes 0 and runs add().
        if (opnum < 0) {
            // The constants are tested one by one in operation order, so the position that matches
            // equals the index used in operations and in the switch. A hash that is not listed is
            // rejected with UnmarshalException before anything is read. Adding or reordering a
            // method means keeping its hash, its table entry and its case at the same position.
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
        } else {
            // A non-negative opnum is taken as the index only if hash equals interfaceHash. For
            // example, opnum 65 with the matching hash runs getName() directly, while the same
            // opnum with any other hash fails here. The upper bound is not checked at this point:
            // 137 or more passes and ends in the default branch.
            if (hash != interfaceHash)
                throw new SkeletonMismatchException("interface hash mismatch");
        }

        // The cast comes before the switch, so a target that is not a Document fails with
        // ClassCastException for every operation before any argument has been read.
        Document document = (Document) obj;
        // Every case keeps the same order. It reads arguments in declared order, releases the
        // input stream, calls the target, then opens the result stream with true to mark a normal
        // return and writes the value if there is one. Releasing first frees the argument stream
        // while the target method runs.
        switch (opnum) {
            // No arguments are sent, so the input stream is released at once without being read.
            // The cast to Metadata selects the add() that runs.
            case 0: // add()V
                call.releaseInputStream();
                ((Metadata) document).add();
                // For a void method the result stream is still opened with true. That writes the
                // header telling the caller the call returned normally, even though no value
                // follows.
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    // Only a failure opening the result stream lands here. add() has already run,
                    // so its effects stand even though the caller sees a MarshalException.
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Reads one access-control entry. Its class must be loadable on this side, otherwise
            // readObject throws ClassNotFoundException, which is wrapped below.
            case 1: // addAccessControl(Lcom/ralnoro/services/information/metadata/AccessControlEntryInterface;)V
                AccessControlEntryInterface accessControlToAdd;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    // An object of another type raises ClassCastException, not UnmarshalException,
                    // because only IOException and ClassNotFoundException are caught. The finally
                    // block still releases the stream in that case.
                    accessControlToAdd = (AccessControlEntryInterface) objectinput.readObject();
                } catch (IOException ioexception) {
                    // Covers stream failures such as a truncated or corrupt argument. The original
                    // exception is kept as the cause.
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    // Because this sits in finally, the release happens whether reading succeeded
                    // or threw, so a bad argument never leaves the input stream held.
                    call.releaseInputStream();
                }

                ((Metadata) document).addAccessControl(accessControlToAdd);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Same shape as case 1, but the argument is a MetadataInterface and the method runs
            // through the MMFolder view of the document rather than Metadata.
            case 2: // addAssociation(Lcom/ralnoro/services/information/metadata/MetadataInterface;)V
                MetadataInterface associationToAdd;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    // A null written by the caller comes back as null here. readObject and the
                    // cast both accept it, so null reaches addAssociation unchanged.
                    associationToAdd = (MetadataInterface) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((MMFolder) document).addAssociation(associationToAdd);
                // Reached only if addAssociation returned normally. An exception from it leaves
                // dispatch before any result stream is opened.
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Two strings are read, name first, then value, matching the declared parameter order.
            // Since both are strings, a stub that wrote them the other way round would swap them
            // without any error.
            case 3: // addAttribute(Ljava/lang/String;Ljava/lang/String;)V
                String attributeName;
                String attributeValue;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    attributeName = (String) objectinput.readObject();
                    // The second read starts right after the first object ends. A failure in
                    // either read abandons the case, so addAttribute is never called with one
                    // argument missing.
                    attributeValue = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Metadata) document).addAttribute(attributeName, attributeValue);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // The map arrives as a raw Map. Nothing here checks key or value types, so entries of
            // any deserializable type reach addAttributes.
            case 4: // addAttributes(Ljava/util/Map;)V
                Map attributesToAdd;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    // An empty map deserializes as an empty map and is passed on; whether that
                    // changes anything is up to addAttributes.
                    attributesToAdd = (Map) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Metadata) document).addAttributes(attributesToAdd);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Three arguments arrive in order: the stream adapter, the attachment name and a
            // property map. The ContentInterface that comes back is written as an object.
            case 5: // addBinaryAttachment(Lcom/ralnoro/io/InputStreamAdapter;Ljava/lang/String;Ljava/util/Map;)Lcom/ralnoro/services/information/metadata/ContentInterface;
                InputStreamAdapter binaryAttachmentStream;
                String binaryAttachmentName;
                Map binaryAttachmentProperties;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    // Reading stops at the first failing readObject. The later locals stay
                    // unassigned, but the exception leaves the case, so they are never used.
                    binaryAttachmentStream = (InputStreamAdapter) objectinput.readObject();
                    binaryAttachmentName = (String) objectinput.readObject();
                    binaryAttachmentProperties = (Map) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                // Called only after all three arguments were read and the input released. The
                // result is held locally until the result stream is open.
                ContentInterface binaryAttachmentContent = ((MMFolder) document).addBinaryAttachment(binaryAttachmentStream, binaryAttachmentName, binaryAttachmentProperties);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    // The content is serialized with writeObject, and a null result is sent as
                    // null. A result that cannot be serialized makes writeObject throw an
                    // IOException, which the catch turns into MarshalException after
                    // addBinaryAttachment has already run.
                    objectoutput.writeObject(binaryAttachmentContent);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Same leading arguments as case 5, but the third is a primitive boolean instead of a
            // map, so it is read with readBoolean rather than readObject.
            case 6: // addBinaryFile(Lcom/ralnoro/io/InputStreamAdapter;Ljava/lang/String;Z)Lcom/ralnoro/services/information/metadata/ContentInterface;
                InputStreamAdapter binaryFileStream;
                String binaryFileName;
                boolean binaryFileFlag;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    binaryFileStream = (InputStreamAdapter) objectinput.readObject();
                    binaryFileName = (String) objectinput.readObject();
                    // readBoolean consumes the single byte that follows the name object, so the
                    // stub must write the flag last, as declared. Reading it with readObject would
                    // misread the stream.
                    binaryFileFlag = objectinput.readBoolean();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                // Runs on the MMFolder view. The returned content goes back the same way as in
                // case 5.
                ContentInterface binaryFileContent = ((MMFolder) document).addBinaryFile(binaryFileStream, binaryFileName, binaryFileFlag);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(binaryFileContent);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Three strings are read in declared order. With three values of one type, a caller
            // that wrote them in another order would have them swapped silently, not rejected.
            case 7: // addExtension(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V
                String extensionName;
                String extensionType;
                String extensionValue;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    extensionName = (String) objectinput.readObject();
                    extensionType = (String) objectinput.readObject();
                    extensionValue = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Metadata) document).addExtension(extensionName, extensionType, extensionValue);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Two strings in order, sent to the MMFolder view. Contrast addAttribute in case 3,
            // which has the same argument shape but runs on Metadata.
            case 8: // addHistory(Ljava/lang/String;Ljava/lang/String;)V
                String historyName;
                String historyText;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    historyName = (String) objectinput.readObject();
                    historyText = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((MMFolder) document).addHistory(historyName, historyText);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // The single MetadataInterface goes to the Folder view's addItem. Case 2 sends the
            // same argument type to MMFolder.addAssociation instead.
            case 9: // addItem(Lcom/ralnoro/services/information/metadata/MetadataInterface;)V
                MetadataInterface itemToAdd;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    itemToAdd = (MetadataInterface) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Folder) document).addItem(itemToAdd);
                // Nothing is written after the header, so the caller's only evidence of success is
                // a normal return.
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // One string is read and handed to the Metadata view. The reply carries only the
            // success header.
            case 10: // addKeyword(Ljava/lang/String;)V
                String keywordToAdd;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    keywordToAdd = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Metadata) document).addKeyword(keywordToAdd);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Two strings in, one MetadataInterface out, both through the Folder view. The name is
            // read before the type, as declared.
            case 11: // addNewItem(Ljava/lang/String;Ljava/lang/String;)Lcom/ralnoro/services/information/metadata/MetadataInterface;
                String newItemName;
                String newItemType;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    newItemName = (String) objectinput.readObject();
                    newItemType = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                // The new item is kept so it can be written once the result stream is open. If
                // addNewItem throws, no result stream is opened and the exception leaves dispatch.
                MetadataInterface newItem = ((Folder) document).addNewItem(newItemName, newItemType);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(newItem);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Reads one string and hands it to the MMFolder view. Compare addKeyword in case 10,
            // which has the same shape but runs on Metadata.
            case 12: // addNote(Ljava/lang/String;)V
                String noteToAdd;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    noteToAdd = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((MMFolder) document).addNote(noteToAdd);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Two raw lists are read, identities first and permissions second, the same order
            // removePermissions in case 111 uses. Their element types are not checked before
            // addPermissions receives them.
            case 13: // addPermissions(Ljava/util/List;Ljava/util/List;)V
                List permissionIdentities;
                List permissionsToAdd;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    permissionIdentities = (List) objectinput.readObject();
                    // The second list is read only after the first succeeds. A class-loading
                    // failure in either list's elements surfaces as ClassNotFoundException and is
                    // wrapped below.
                    permissionsToAdd = (List) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Metadata) document).addPermissions(permissionIdentities, permissionsToAdd);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // One RemarksInterface object is read. If its class is unknown here, the
            // ClassNotFoundException is wrapped with the same message used for all argument
            // errors.
            case 14: // addRemark(Lcom/ralnoro/services/information/metadata/RemarksInterface;)V
                RemarksInterface remarkToAdd;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    remarkToAdd = (RemarksInterface) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Metadata) document).addRemark(remarkToAdd);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Receives a FolderInterface object and adds it through the Folder view. Contrast
            // deleteSubfolder in case 27, which names the subfolder by a string.
            case 15: // addSubfolder(Lcom/ralnoro/services/information/metadata/FolderInterface;)V
                FolderInterface subfolderToAdd;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    subfolderToAdd = (FolderInterface) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Folder) document).addSubfolder(subfolderToAdd);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Text counterpart of case 5: a ReaderAdapter replaces the InputStreamAdapter,
            // followed by the name and a property map, and a ContentInterface is returned.
            case 16: // addTextAttachment(Lcom/ralnoro/io/ReaderAdapter;Ljava/lang/String;Ljava/util/Map;)Lcom/ralnoro/services/information/metadata/ContentInterface;
                ReaderAdapter textAttachmentReader;
                String textAttachmentName;
                Map textAttachmentProperties;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    textAttachmentReader = (ReaderAdapter) objectinput.readObject();
                    textAttachmentName = (String) objectinput.readObject();
                    textAttachmentProperties = (Map) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                // Runs on the MMFolder view, as addBinaryAttachment does in case 5, so binary and
                // text attachments share one target type.
                ContentInterface textAttachmentContent = ((MMFolder) document).addTextAttachment(textAttachmentReader, textAttachmentName, textAttachmentProperties);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(textAttachmentContent);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Text counterpart of case 6: a reader adapter and a name, then a trailing boolean
            // read with readBoolean.
            case 17: // addTextFile(Lcom/ralnoro/io/ReaderAdapter;Ljava/lang/String;Z)Lcom/ralnoro/services/information/metadata/ContentInterface;
                ReaderAdapter textFileReader;
                String textFileName;
                boolean textFileFlag;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    textFileReader = (ReaderAdapter) objectinput.readObject();
                    textFileName = (String) objectinput.readObject();
                    // As in case 6, the flag is read last as a raw boolean, so it cannot be null.
                    textFileFlag = objectinput.readBoolean();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                // The returned content is written back the same way as the other add cases that
                // return a value.
                ContentInterface textFileContent = ((MMFolder) document).addTextFile(textFileReader, textFileName, textFileFlag);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(textFileContent);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // The listener arrives as a MetadataInterface and goes to
            // Metadata.addTransactionListener. transactionEvent in case 133 takes the same
            // argument type.
            case 18: // addTransactionListener(Lcom/ralnoro/services/information/metadata/MetadataInterface;)V
                MetadataInterface transactionListener;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    transactionListener = (MetadataInterface) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Metadata) document).addTransactionListener(transactionListener);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // No arguments, so the input is released unread. Like every void operation here, the
            // whole reply is the success header written after checkin returns.
            case 19: // checkin()V
                call.releaseInputStream();
                ((Metadata) document).checkin();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Same no-argument shape as checkin. A failure inside checkout propagates as thrown,
            // and no success header is written.
            case 20: // checkout()V
                call.releaseInputStream();
                ((Metadata) document).checkout();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // No arguments are read. If commit throws, the result stream is never opened, so the
            // caller sees that exception and not a normal return.
            case 21: // commit()V
                call.releaseInputStream();
                ((Metadata) document).commit();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Reads the target folder first and the new name second, then writes back the
            // MetadataInterface that copyTo returns.
            case 22: // copyTo(Lcom/ralnoro/services/information/metadata/FolderInterface;Ljava/lang/String;)Lcom/ralnoro/services/information/metadata/MetadataInterface;
                FolderInterface copyTarget;
                String copyName;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    copyTarget = (FolderInterface) objectinput.readObject();
                    copyName = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                // Runs on the Metadata view, while moveTo in case 103, which also takes a
                // FolderInterface, does too but returns nothing.
                MetadataInterface copy = ((Metadata) document).copyTo(copyTarget, copyName);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(copy);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // No arguments. delete runs on the MMFolder view, unlike the other lifecycle calls
            // near it, which use Metadata.
            case 23: // delete()V
                call.releaseInputStream();
                ((MMFolder) document).delete();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // One attribute name is read and passed to Metadata.deleteAttribute. Case 25 removes
            // several at once from a list.
            case 24: // deleteAttribute(Ljava/lang/String;)V
                String attributeToDelete;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    attributeToDelete = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Metadata) document).deleteAttribute(attributeToDelete);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // A raw list of names is read. An empty list is passed on as it is, and its element
            // types are not checked here.
            case 25: // deleteAttributes(Ljava/util/List;)V
                List attributesToDelete;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    attributesToDelete = (List) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Metadata) document).deleteAttributes(attributesToDelete);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Reads a MetadataInterface and removes it through the Folder view. Case 109,
            // removeItem, has the identical argument and target type.
            case 26: // deleteItem(Lcom/ralnoro/services/information/metadata/MetadataInterface;)V
                MetadataInterface itemToDelete;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    itemToDelete = (MetadataInterface) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Folder) document).deleteItem(itemToDelete);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // The subfolder is named by a string here, unlike addSubfolder in case 15, which
            // receives a FolderInterface object.
            case 27: // deleteSubfolder(Ljava/lang/String;)V
                String subfolderToDelete;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    subfolderToDelete = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Folder) document).deleteSubfolder(subfolderToDelete);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Nothing to read, so the input is released first and the parent lookup runs with no
            // argument stream held.
            case 28: // findParentLifecycle()Lcom/ralnoro/analytics/modelmanager/metadata/LifecycleInterface;
                call.releaseInputStream();
                LifecycleInterface parentLifecycle = ((MMFolder) document).findParentLifecycle();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    // Whatever the lookup returns is written as an object; a null return is sent
                    // as null.
                    objectoutput.writeObject(parentLifecycle);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Same shape as case 28, but the result is a ProjectInterface from the same package as
            // Document.
            case 29: // findParentProject()Lcom/ralnoro/analytics/modelmanager/metadata/folder/ProjectInterface;
                call.releaseInputStream();
                ProjectInterface parentProject = ((MMFolder) document).findParentProject();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(parentProject);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Third of the parent lookups. The VersionInterface result is written as one object.
            case 30: // findParentVersion()Lcom/ralnoro/analytics/modelmanager/metadata/folder/VersionInterface;
                call.releaseInputStream();
                VersionInterface parentVersion = ((MMFolder) document).findParentVersion();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(parentVersion);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Returns a raw List from the Metadata view. Its elements are serialized together with
            // the list, so each must be serializable for the reply to succeed.
            case 31: // getAccessControls()Ljava/util/List;
                call.releaseInputStream();
                List accessControls = ((Metadata) document).getAccessControls();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(accessControls);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Reads one string and returns the list of associated objects that
            // MMFolder.getAssociatedObjects produces for it.
            case 32: // getAssociatedObjects(Ljava/lang/String;)Ljava/util/List;
                String associationType;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    associationType = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                List associatedObjects = ((MMFolder) document).getAssociatedObjects(associationType);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(associatedObjects);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // One string in, one ContentInterface out, through the MMFolder view. getContent in
            // case 39 has the same signature shape.
            case 33: // getAttachmentContent(Ljava/lang/String;)Lcom/ralnoro/services/information/metadata/ContentInterface;
                String attachmentName;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    attachmentName = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ContentInterface attachmentContent = ((MMFolder) document).getAttachmentContent(attachmentName);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(attachmentContent);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Reads the attribute name and writes the string value back. A null value is sent as
            // null, so the caller cannot tell it from a stored null.
            case 34: // getAttribute(Ljava/lang/String;)Ljava/lang/String;
                String attributeKey;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    attributeKey = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                String attribute = ((Metadata) document).getAttribute(attributeKey);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(attribute);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // No arguments. The whole attribute map is written as one object, so its size drives
            // the reply size.
            case 35: // getAttributes()Ljava/util/Map;
                call.releaseInputStream();
                Map attributes = ((Metadata) document).getAttributes();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(attributes);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Reads a name and returns an InputStream. The stream goes out through writeObject, so
            // it reaches the caller only if the returned object can be serialized or is exported
            // for remote use; otherwise writeObject throws and the caller gets MarshalException.
            case 36: // getBinaryAttachment(Ljava/lang/String;)Ljava/io/InputStream;
                String binaryAttachmentKey;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    binaryAttachmentKey = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                // Runs on the MMFolder view. The result is held until the result stream is open.
                InputStream binaryAttachment = ((MMFolder) document).getBinaryAttachment(binaryAttachmentKey);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(binaryAttachment);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Same shape as case 36 but for files. The returned InputStream is written the same
            // way.
            case 37: // getBinaryFile(Ljava/lang/String;)Ljava/io/InputStream;
                String binaryFileKey;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    binaryFileKey = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                InputStream binaryFile = ((MMFolder) document).getBinaryFile(binaryFileKey);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(binaryFile);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // No arguments. The Comparator from the MMFolder view is written with writeObject, so
            // its class must be serializable and loadable at the caller.
            case 38: // getComparator()Ljava/util/Comparator;
                call.releaseInputStream();
                Comparator comparator = ((MMFolder) document).getComparator();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(comparator);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // One name in and one ContentInterface out, through the MMFolder view.
            case 39: // getContent(Ljava/lang/String;)Lcom/ralnoro/services/information/metadata/ContentInterface;
                String contentName;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    contentName = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ContentInterface content = ((MMFolder) document).getContent(contentName);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(content);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Only a primitive boolean is read, so only IOException can occur while reading and no
            // ClassNotFoundException handler is needed.
            case 40: // getContentItems(Z)Ljava/util/List;
                boolean contentItemsFlag;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    contentItemsFlag = objectinput.readBoolean();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } finally {
                    call.releaseInputStream();
                }

                // The flag goes to MMFolder.getContentItems, and the list it returns is written as
                // one object.
                List contentItems = ((MMFolder) document).getContentItems(contentItemsFlag);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(contentItems);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // No arguments. The Date from the Metadata view is serialized as an object, and null
            // is sent as null.
            case 41: // getCreateDate()Ljava/util/Date;
                call.releaseInputStream();
                Date createDate = ((Metadata) document).getCreateDate();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(createDate);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Plain string getter through the Metadata view; the reply is the success header
            // followed by one string object.
            case 42: // getDescription()Ljava/lang/String;
                call.releaseInputStream();
                String description = ((Metadata) document).getDescription();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(description);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Same shape as getDescription. Note that the entity key comes from the Metadata view.
            case 43: // getEntityKey()Ljava/lang/String;
                call.releaseInputStream();
                String entityKey = ((Metadata) document).getEntityKey();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(entityKey);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // String getter on the Metadata view, returned with writeObject.
            case 44: // getEntityURL()Ljava/lang/String;
                call.releaseInputStream();
                String entityURL = ((Metadata) document).getEntityURL();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(entityURL);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // No arguments; the list of extensions from the Metadata view is written whole.
            case 45: // getExtensions()Ljava/util/List;
                call.releaseInputStream();
                List extensions = ((Metadata) document).getExtensions();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(extensions);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // This getter runs on the Folder view. Its setter, setFolderType in case 118, also
            // uses Folder.
            case 46: // getFolderType()Ljava/lang/String;
                call.releaseInputStream();
                String folderType = ((Folder) document).getFolderType();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(folderType);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // String getter on the Metadata view. setGUID in case 119 writes through the same
            // view.
            case 47: // getGUID()Ljava/lang/String;
                call.releaseInputStream();
                String guid = ((Metadata) document).getGUID();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(guid);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Map getter on the MMFolder view, paired with setGeneralProperties in case 120.
            case 48: // getGeneralProperties()Ljava/util/Map;
                call.releaseInputStream();
                Map generalProperties = ((MMFolder) document).getGeneralProperties();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(generalProperties);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // The history comes back as a raw list from MMFolder. Case 50 returns the same history
            // as one string.
            case 49: // getHistory()Ljava/util/List;
                call.releaseInputStream();
                List history = ((MMFolder) document).getHistory();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(history);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // No arguments. The single string from MMFolder.getHistoryAsString is written back.
            case 50: // getHistoryAsString()Ljava/lang/String;
                call.releaseInputStream();
                String historyAsString = ((MMFolder) document).getHistoryAsString();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(historyAsString);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // The identities list comes from the Metadata view and is written as one object.
            case 51: // getIdentities()Ljava/util/List;
                call.releaseInputStream();
                List identities = ((Metadata) document).getIdentities();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(identities);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // One name in, through the Folder view. A missing item is sent as whatever getItem
            // returns, null included.
            case 52: // getItem(Ljava/lang/String;)Lcom/ralnoro/services/information/metadata/MetadataInterface;
                String itemName;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    itemName = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                MetadataInterface item = ((Folder) document).getItem(itemName);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(item);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Reads a name and then a Class object. Deserializing a Class resolves it locally, so
            // an unknown class fails with ClassNotFoundException, which becomes
            // UnmarshalException.
            case 53: // getItemByClass(Ljava/lang/String;Ljava/lang/Class;)Lcom/ralnoro/services/information/metadata/MetadataInterface;
                String itemByClassName;
                Class itemClass;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    itemByClassName = (String) objectinput.readObject();
                    itemClass = (Class) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                // The value returned by getItemByClass is cast to MetadataInterface before
                // writing. A result of another type raises ClassCastException after the call has
                // already run.
                MetadataInterface itemByClass = (MetadataInterface) ((Folder) document).getItemByClass(itemByClassName, itemClass);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(itemByClass);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Two strings, the item name then the type, both through the Folder view. The order
            // must match the declared parameters.
            case 54: // getItemByType(Ljava/lang/String;Ljava/lang/String;)Lcom/ralnoro/services/information/metadata/MetadataInterface;
                String itemByTypeName;
                String itemType;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    itemByTypeName = (String) objectinput.readObject();
                    itemType = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                MetadataInterface itemByType = ((Folder) document).getItemByType(itemByTypeName, itemType);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(itemByType);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // No arguments; all items come from the MMFolder view. The filtered lookups in cases
            // 56 and 57 run on Folder instead.
            case 55: // getItems()Ljava/util/List;
                call.releaseInputStream();
                List items = ((MMFolder) document).getItems();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(items);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Reads one Class object and returns the list Folder.getItemsByClass gives for it.
            // Class resolution failures surface as UnmarshalException.
            case 56: // getItemsByClass(Ljava/lang/Class;)Ljava/util/List;
                Class itemsClass;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    itemsClass = (Class) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                List itemsByClass = ((Folder) document).getItemsByClass(itemsClass);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(itemsByClass);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Filters by a type string instead of a Class. The returned list is written as one
            // object.
            case 57: // getItemsByType(Ljava/lang/String;)Ljava/util/List;
                String itemsType;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    itemsType = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                List itemsByType = ((Folder) document).getItemsByType(itemsType);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(itemsByType);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // List getter on the Metadata view. setKeywords in case 121 replaces the list through
            // the same view.
            case 58: // getKeywords()Ljava/util/List;
                call.releaseInputStream();
                List keywords = ((Metadata) document).getKeywords();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(keywords);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // One name in, one string out, through the MMFolder view. setMMAttribute in case 122
            // is its writer.
            case 59: // getMMAttribute(Ljava/lang/String;)Ljava/lang/String;
                String mmAttributeName;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    mmAttributeName = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                String mmAttribute = ((MMFolder) document).getMMAttribute(mmAttributeName);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(mmAttribute);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Map getter on MMFolder, written whole. setMMAttributes in case 123 is its
            // counterpart.
            case 60: // getMMAttributes()Ljava/util/Map;
                call.releaseInputStream();
                Map mmAttributes = ((MMFolder) document).getMMAttributes();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(mmAttributes);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // The overloads get separate numbers: 61 takes no argument and 62 takes one string.
            // The number alone therefore decides which overload runs and how many arguments are
            // read.
            case 61: // getMMPath()Ljava/lang/String;
                call.releaseInputStream();
                String mmPath = ((MMFolder) document).getMMPath();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(mmPath);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // The one-argument overload. It reads one string before calling MMFolder.getMMPath.
            case 62: // getMMPath(Ljava/lang/String;)Ljava/lang/String;
                String mmPathArgument;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    mmPathArgument = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                String mmPathForArgument = ((MMFolder) document).getMMPath(mmPathArgument);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(mmPathForArgument);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Map getter on MMFolder, paired with setMMUserAttributes in case 124.
            case 63: // getMMUserAttributes()Ljava/util/Map;
                call.releaseInputStream();
                Map mmUserAttributes = ((MMFolder) document).getMMUserAttributes();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(mmUserAttributes);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Date getter on Metadata. The Date is written as an object, and null stays null.
            case 64: // getModifyDate()Ljava/util/Date;
                call.releaseInputStream();
                Date modifyDate = ((Metadata) document).getModifyDate();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(modifyDate);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Name getter on the Metadata view, while setName in case 125 goes through Folder.
            case 65: // getName()Ljava/lang/String;
                call.releaseInputStream();
                String name = ((Metadata) document).getName();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(name);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Returns the notes as a list from MMFolder. Case 67 gives the same notes as one
            // string.
            case 66: // getNote()Ljava/util/List;
                call.releaseInputStream();
                List note = ((MMFolder) document).getNote();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(note);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // No arguments; a single string from MMFolder is returned.
            case 67: // getNoteAsString()Ljava/lang/String;
                call.releaseInputStream();
                String noteAsString = ((MMFolder) document).getNoteAsString();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(noteAsString);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Owner getter on MMFolder, paired with setOwner in case 126.
            case 68: // getOwner()Ljava/lang/String;
                call.releaseInputStream();
                String owner = ((MMFolder) document).getOwner();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(owner);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // The parent folder comes from the Folder view and is written as a FolderInterface
            // object.
            case 69: // getParent()Lcom/ralnoro/services/information/metadata/FolderInterface;
                call.releaseInputStream();
                FolderInterface parent = ((Folder) document).getParent();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(parent);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Reads one string and returns the parent path computed by the Metadata view.
            case 70: // getParentPath(Ljava/lang/String;)Ljava/lang/String;
                String parentPathArgument;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    parentPathArgument = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                // Runs only after the argument stream has been released. An exception here skips
                // the reply entirely.
                String parentPath = ((Metadata) document).getParentPath(parentPathArgument);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(parentPath);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // List of parents from the Metadata view, written whole.
            case 71: // getParents()Ljava/util/List;
                call.releaseInputStream();
                List parents = ((Metadata) document).getParents();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(parents);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // The overloads sit on different views: getPath() here runs on Folder, while
            // getPath(String) in case 73 runs on Metadata.
            case 72: // getPath()Ljava/lang/String;
                call.releaseInputStream();
                String path = ((Folder) document).getPath();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(path);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // One-argument overload of getPath, read as a single string and run on Metadata.
            case 73: // getPath(Ljava/lang/String;)Ljava/lang/String;
                String pathArgument;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    pathArgument = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                String pathForArgument = ((Metadata) document).getPath(pathArgument);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(pathForArgument);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // No-argument overload; the PathUrl result is serialized as an object.
            case 74: // getPathUrl()Lcom/ralnoro/services/information/metadata/PathUrl;
                call.releaseInputStream();
                PathUrl pathUrl = ((Metadata) document).getPathUrl();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(pathUrl);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // One-string overload of getPathUrl. It has a separate operation number from case 74,
            // so both never share a case.
            case 75: // getPathUrl(Ljava/lang/String;)Lcom/ralnoro/services/information/metadata/PathUrl;
                String pathUrlArgument;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    pathUrlArgument = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                PathUrl pathUrlForArgument = ((Metadata) document).getPathUrl(pathUrlArgument);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(pathUrlForArgument);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Reads one string and returns the list of paths from the Metadata view.
            case 76: // getPaths(Ljava/lang/String;)Ljava/util/List;
                String pathsArgument;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    pathsArgument = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                List paths = ((Metadata) document).getPaths(pathsArgument);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(paths);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Reads the identity first and the permission second, then writes back the
            // PermissionInterface that getPermission returns.
            case 77: // getPermission(Lcom/ralnoro/services/information/metadata/IdentityInterface;Lcom/ralnoro/services/security/PermissionInterface;)Lcom/ralnoro/services/security/PermissionInterface;
                IdentityInterface permissionIdentity;
                PermissionInterface requestedPermission;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    permissionIdentity = (IdentityInterface) objectinput.readObject();
                    // Both arguments are deserialized objects. A failure on the second still
                    // releases the stream through finally, and getPermission is not called.
                    requestedPermission = (PermissionInterface) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                PermissionInterface permission = ((Metadata) document).getPermission(permissionIdentity, requestedPermission);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(permission);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // One identity in, a raw list out. Cases 78 and 79 are overloads told apart only by
            // operation number.
            case 78: // getPermissions(Lcom/ralnoro/services/information/metadata/IdentityInterface;)Ljava/util/List;
                IdentityInterface permissionsIdentity;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    permissionsIdentity = (IdentityInterface) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                List permissions = ((Metadata) document).getPermissions(permissionsIdentity);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(permissions);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Same identity argument as case 78, followed by an array of permission names.
            case 79: // getPermissions(Lcom/ralnoro/services/information/metadata/IdentityInterface;[Ljava/lang/String;)Ljava/util/List;
                IdentityInterface filteredPermissionsIdentity;
                String permissionNames[];
                try {
                    ObjectInput objectinput = call.getInputStream();
                    filteredPermissionsIdentity = (IdentityInterface) objectinput.readObject();
                    // The array comes in as one object and is cast to String[]. An array of
                    // another component type fails that cast with ClassCastException, which is not
                    // wrapped.
                    permissionNames = (String[]) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                List filteredPermissions = ((Metadata) document).getPermissions(filteredPermissionsIdentity, permissionNames);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(filteredPermissions);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // No arguments. The list of earlier version names comes from the Metadata view.
            case 80: // getPreviousVersionNames()Ljava/util/List;
                call.releaseInputStream();
                List previousVersionNames = ((Metadata) document).getPreviousVersionNames();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(previousVersionNames);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Map getter on MMFolder, paired with setProperties in case 128.
            case 81: // getProperties()Ljava/util/Map;
                call.releaseInputStream();
                Map properties = ((MMFolder) document).getProperties();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(properties);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // String getter on MMFolder, written as one object.
            case 82: // getPropertyTemplateName()Ljava/lang/String;
                call.releaseInputStream();
                String propertyTemplateName = ((MMFolder) document).getPropertyTemplateName();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(propertyTemplateName);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Remarks list from the Metadata view. setRemarksList in case 129 replaces it.
            case 83: // getRemarksList()Ljava/util/List;
                call.releaseInputStream();
                List remarksList = ((Metadata) document).getRemarksList();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(remarksList);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // String getter on Metadata, with the usual reply of header plus one object.
            case 84: // getReposId()Ljava/lang/String;
                call.releaseInputStream();
                String reposId = ((Metadata) document).getReposId();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(reposId);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Same shape as getReposId, also through Metadata.
            case 85: // getReposKey()Ljava/lang/String;
                call.releaseInputStream();
                String reposKey = ((Metadata) document).getReposKey();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(reposKey);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Returns the RepositoryInterface held by the Metadata view. setRepository in case 130
            // sets it through Folder.
            case 86: // getRepository()Lcom/ralnoro/services/information/RepositoryInterface;
                call.releaseInputStream();
                RepositoryInterface repository = ((Metadata) document).getRepository();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(repository);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // The result is declared as Object, so whatever getRepositoryEntity returns is written
            // with no type check. Only serializability limits it.
            case 87: // getRepositoryEntity()Ljava/lang/Object;
                call.releaseInputStream();
                Object repositoryEntity = ((Metadata) document).getRepositoryEntity();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(repositoryEntity);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // One name in, a FolderInterface out, through the Folder view.
            case 88: // getSubfolder(Ljava/lang/String;)Lcom/ralnoro/services/information/metadata/FolderInterface;
                String subfolderName;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    subfolderName = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                FolderInterface subfolder = ((Folder) document).getSubfolder(subfolderName);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(subfolder);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // No-argument overload on MMFolder. Case 90 is the boolean overload.
            case 89: // getSubfolders()Ljava/util/List;
                call.releaseInputStream();
                List subfolders = ((MMFolder) document).getSubfolders();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(subfolders);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Like case 40, the only argument is a boolean, so reading can fail only with
            // IOException.
            case 90: // getSubfolders(Z)Ljava/util/List;
                boolean subfoldersFlag;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    subfoldersFlag = objectinput.readBoolean();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } finally {
                    call.releaseInputStream();
                }

                // The flag goes to the MMFolder overload, and the list it returns is written as
                // one object.
                List subfoldersForFlag = ((MMFolder) document).getSubfolders(subfoldersFlag);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(subfoldersForFlag);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Reads a name and returns a Reader. As with the InputStream results in cases 36 and
            // 37, writeObject succeeds only if the returned object can be serialized or is
            // exported remotely.
            case 91: // getTextAttachment(Ljava/lang/String;)Ljava/io/Reader;
                String textAttachmentKey;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    textAttachmentKey = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                Reader textAttachment = ((MMFolder) document).getTextAttachment(textAttachmentKey);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(textAttachment);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Same shape as case 91 for files, through MMFolder.
            case 92: // getTextFile(Ljava/lang/String;)Ljava/io/Reader;
                String textFileKey;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    textFileKey = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                Reader textFile = ((MMFolder) document).getTextFile(textFileKey);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(textFile);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // The int result goes out through writeInt, so it is four raw bytes and never null.
            // The caller must read it back with readInt.
            case 93: // getTrackingId()I
                call.releaseInputStream();
                int trackingId = ((Metadata) document).getTrackingId();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeInt(trackingId);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // The only case that calls its method on the Document type itself, with no cast to
            // Metadata, MMFolder or Folder.
            case 94: // getType()Ljava/lang/String;
                call.releaseInputStream();
                String type = document.getType();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(type);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Map getter on MMFolder, paired with setUserProperties in case 131.
            case 95: // getUserProperties()Ljava/util/Map;
                call.releaseInputStream();
                Map userProperties = ((MMFolder) document).getUserProperties();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(userProperties);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Reads a version name and returns the matching MetadataInterface from the Metadata
            // view.
            case 96: // getVersion(Ljava/lang/String;)Lcom/ralnoro/services/information/metadata/MetadataInterface;
                String versionName;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    versionName = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                MetadataInterface version = ((Metadata) document).getVersion(versionName);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(version);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // One string in; the boolean result is written with writeBoolean as one raw byte, not
            // as an object.
            case 97: // isAuthorized(Ljava/lang/String;)Z
                String authorizationName;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    authorizationName = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                boolean authorized = ((Metadata) document).isAuthorized(authorizationName);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeBoolean(authorized);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // An int is read first and a string second. The int uses readInt, so the stub must
            // write four raw bytes before the string object.
            case 98: // isLoggingEnabled(ILjava/lang/String;)Z
                int loggingLevel;
                String loggingCategory;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    loggingLevel = objectinput.readInt();
                    loggingCategory = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                boolean loggingEnabled = ((Metadata) document).isLoggingEnabled(loggingLevel, loggingCategory);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    // Written as a primitive boolean, mirroring the readBoolean the caller needs
                    // to read it.
                    objectoutput.writeBoolean(loggingEnabled);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Four arguments in order: an int level, two strings and a Throwable, all passed to
            // Metadata.logMessage.
            case 99: // logMessage(ILjava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V
                int messageLevel;
                String messageSource;
                String messageText;
                Throwable throwable;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    messageLevel = objectinput.readInt();
                    messageSource = (String) objectinput.readObject();
                    messageText = (String) objectinput.readObject();
                    // The Throwable is read as an ordinary object, so a null is accepted. A
                    // Throwable whose class is unknown here fails with ClassNotFoundException.
                    throwable = (Throwable) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Metadata) document).logMessage(messageLevel, messageSource, messageText, throwable);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Reads a name and returns the FolderInterface that Folder.makeSubfolder produces.
            case 100: // makeSubfolder(Ljava/lang/String;)Lcom/ralnoro/services/information/metadata/FolderInterface;
                String newSubfolderName;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    newSubfolderName = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                FolderInterface newSubfolder = ((Folder) document).makeSubfolder(newSubfolderName);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(newSubfolder);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // An int mode comes first, read with readInt, then two strings. All three go to the
            // Folder view's mapNameToFilesystem.
            case 101: // mapNameToFilesystem(ILjava/lang/String;Ljava/lang/String;)Ljava/lang/String;
                int nameMappingMode;
                String nameToMap;
                String nameMappingBase;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    nameMappingMode = objectinput.readInt();
                    nameToMap = (String) objectinput.readObject();
                    nameMappingBase = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                // The string it returns is written as an object, with null passed through.
                String mappedName = ((Folder) document).mapNameToFilesystem(nameMappingMode, nameToMap, nameMappingBase);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(mappedName);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Same argument shape as case 101, an int then two strings, sent to mapUrlToFilesystem
            // on the Folder view.
            case 102: // mapUrlToFilesystem(ILjava/lang/String;Ljava/lang/String;)Ljava/lang/String;
                int urlMappingMode;
                String urlToMap;
                String urlMappingBase;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    urlMappingMode = objectinput.readInt();
                    urlToMap = (String) objectinput.readObject();
                    urlMappingBase = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                String mappedUrl = ((Folder) document).mapUrlToFilesystem(urlMappingMode, urlToMap, urlMappingBase);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(mappedUrl);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Reads the destination folder and moves the document through the Metadata view.
            // Nothing but the success header comes back.
            case 103: // moveTo(Lcom/ralnoro/services/information/metadata/FolderInterface;)V
                FolderInterface moveTarget;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    moveTarget = (FolderInterface) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Metadata) document).moveTo(moveTarget);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // No arguments. The Object returned is written with no type check, as in case 87.
            case 104: // newServiceObject()Ljava/lang/Object;
                call.releaseInputStream();
                Object serviceObject = ((Metadata) document).newServiceObject();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(serviceObject);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // No-argument void call on Metadata. Any exception from refresh skips the success
            // header.
            case 105: // refresh()V
                call.releaseInputStream();
                ((Metadata) document).refresh();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Mirror of case 1: the same AccessControlEntryInterface argument, passed to
            // removeAccessControl on Metadata.
            case 106: // removeAccessControl(Lcom/ralnoro/services/information/metadata/AccessControlEntryInterface;)V
                AccessControlEntryInterface accessControlToRemove;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    accessControlToRemove = (AccessControlEntryInterface) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Metadata) document).removeAccessControl(accessControlToRemove);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Mirror of case 2: a MetadataInterface passed to removeAssociation on the MMFolder
            // view.
            case 107: // removeAssociation(Lcom/ralnoro/services/information/metadata/MetadataInterface;)V
                MetadataInterface associationToRemove;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    associationToRemove = (MetadataInterface) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((MMFolder) document).removeAssociation(associationToRemove);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Takes only one string, whereas addExtension in case 7 takes three.
            case 108: // removeExtension(Ljava/lang/String;)V
                String extensionToRemove;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    extensionToRemove = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Metadata) document).removeExtension(extensionToRemove);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Same argument type and view as deleteItem in case 26, but it calls removeItem.
            case 109: // removeItem(Lcom/ralnoro/services/information/metadata/MetadataInterface;)V
                MetadataInterface itemToRemove;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    itemToRemove = (MetadataInterface) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Folder) document).removeItem(itemToRemove);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Mirror of addKeyword in case 10: one string sent to Metadata.
            case 110: // removeKeyword(Ljava/lang/String;)V
                String keywordToRemove;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    keywordToRemove = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Metadata) document).removeKeyword(keywordToRemove);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Two raw lists read in the same order as addPermissions in case 13, identities first.
            case 111: // removePermissions(Ljava/util/List;Ljava/util/List;)V
                List permissionIdentitiesToRemove;
                List permissionsToRemove;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    permissionIdentitiesToRemove = (List) objectinput.readObject();
                    permissionsToRemove = (List) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Metadata) document).removePermissions(permissionIdentitiesToRemove, permissionsToRemove);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Names the subfolder by a string, like deleteSubfolder in case 27, and also runs on
            // Folder.
            case 112: // removeSubfolder(Ljava/lang/String;)V
                String subfolderToRemove;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    subfolderToRemove = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Folder) document).removeSubfolder(subfolderToRemove);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // One string sent to MMFolder.removeUserAttribute. The reply carries only the header.
            case 113: // removeUserAttribute(Ljava/lang/String;)V
                String userAttributeToRemove;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    userAttributeToRemove = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((MMFolder) document).removeUserAttribute(userAttributeToRemove);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // No-argument void call on Metadata, in the same group as commit in case 21.
            case 114: // rollback()V
                call.releaseInputStream();
                ((Metadata) document).rollback();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Same argument shape as addAttribute in case 3, name then value, but calls
            // setAttribute.
            case 115: // setAttribute(Ljava/lang/String;Ljava/lang/String;)V
                String newAttributeName;
                String newAttributeValue;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    newAttributeName = (String) objectinput.readObject();
                    newAttributeValue = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Metadata) document).setAttribute(newAttributeName, newAttributeValue);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // A raw map sent to Metadata.setAttributes, with no checks on its entries here.
            case 116: // setAttributes(Ljava/util/Map;)V
                Map newAttributes;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    newAttributes = (Map) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Metadata) document).setAttributes(newAttributes);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // One string sent to Metadata.setDescription, the writer for case 42.
            case 117: // setDescription(Ljava/lang/String;)V
                String newDescription;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    newDescription = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Metadata) document).setDescription(newDescription);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // One string sent through the Folder view, the same view getFolderType in case 46
            // uses.
            case 118: // setFolderType(Ljava/lang/String;)V
                String newFolderType;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    newFolderType = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Folder) document).setFolderType(newFolderType);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // One string passed to Metadata.setGUID. A null sent by the caller arrives as null.
            case 119: // setGUID(Ljava/lang/String;)V
                String newGUID;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    newGUID = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Metadata) document).setGUID(newGUID);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // A raw map sent to the MMFolder view, the writer for case 48.
            case 120: // setGeneralProperties(Ljava/util/Map;)V
                Map newGeneralProperties;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    newGeneralProperties = (Map) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((MMFolder) document).setGeneralProperties(newGeneralProperties);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // A raw list sent to Metadata.setKeywords. An empty list is passed on unchanged.
            case 121: // setKeywords(Ljava/util/List;)V
                List newKeywords;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    newKeywords = (List) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Metadata) document).setKeywords(newKeywords);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Two strings, name then value, sent to MMFolder.setMMAttribute. Both are strings, so
            // an order mismatch is not detected.
            case 122: // setMMAttribute(Ljava/lang/String;Ljava/lang/String;)V
                String newMMAttributeName;
                String newMMAttributeValue;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    newMMAttributeName = (String) objectinput.readObject();
                    newMMAttributeValue = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((MMFolder) document).setMMAttribute(newMMAttributeName, newMMAttributeValue);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // A raw map sent to MMFolder, the writer for case 60.
            case 123: // setMMAttributes(Ljava/util/Map;)V
                Map newMMAttributes;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    newMMAttributes = (Map) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((MMFolder) document).setMMAttributes(newMMAttributes);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // A raw map sent to MMFolder, the writer for case 63.
            case 124: // setMMUserAttributes(Ljava/util/Map;)V
                Map newMMUserAttributes;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    newMMUserAttributes = (Map) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((MMFolder) document).setMMUserAttributes(newMMUserAttributes);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Runs through the Folder view, while getName in case 65 reads through Metadata.
            case 125: // setName(Ljava/lang/String;)V
                String newName;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    newName = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Folder) document).setName(newName);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // One string sent to MMFolder.setOwner, the writer for case 68.
            case 126: // setOwner(Ljava/lang/String;)V
                String newOwner;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    newOwner = (String) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((MMFolder) document).setOwner(newOwner);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Reads the identity, then the permission, the same order getPermission uses in case
            // 77, and passes both to Metadata.setPermission.
            case 127: // setPermission(Lcom/ralnoro/services/information/metadata/IdentityInterface;Lcom/ralnoro/services/security/PermissionInterface;)V
                IdentityInterface grantIdentity;
                PermissionInterface grantPermission;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    grantIdentity = (IdentityInterface) objectinput.readObject();
                    grantPermission = (PermissionInterface) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Metadata) document).setPermission(grantIdentity, grantPermission);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // A raw map sent to MMFolder.setProperties, the writer for case 81.
            case 128: // setProperties(Ljava/util/Map;)V
                Map newProperties;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    newProperties = (Map) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((MMFolder) document).setProperties(newProperties);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // A raw list sent to Metadata.setRemarksList, the writer for case 83.
            case 129: // setRemarksList(Ljava/util/List;)V
                List newRemarksList;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    newRemarksList = (List) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Metadata) document).setRemarksList(newRemarksList);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // The repository is set through the Folder view, while getRepository in case 86 reads
            // through Metadata.
            case 130: // setRepository(Lcom/ralnoro/services/information/RepositoryInterface;)V
                RepositoryInterface newRepository;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    newRepository = (RepositoryInterface) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Folder) document).setRepository(newRepository);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // A raw map sent to MMFolder.setUserProperties, the writer for case 95.
            case 131: // setUserProperties(Ljava/util/Map;)V
                Map newUserProperties;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    newUserProperties = (Map) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((MMFolder) document).setUserProperties(newUserProperties);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // No arguments; the MetadataInterface returned by startTransaction is written as an
            // object.
            case 132: // startTransaction()Lcom/ralnoro/services/information/metadata/MetadataInterface;
                call.releaseInputStream();
                MetadataInterface transaction = ((Metadata) document).startTransaction();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                    objectoutput.writeObject(transaction);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // The source arrives as a MetadataInterface and is passed to
            // Metadata.transactionEvent. Nothing is returned but the header.
            case 133: // transactionEvent(Lcom/ralnoro/services/information/metadata/MetadataInterface;)V
                MetadataInterface transactionSource;
                try {
                    ObjectInput objectinput = call.getInputStream();
                    transactionSource = (MetadataInterface) objectinput.readObject();
                } catch (IOException ioexception) {
                    throw new UnmarshalException("error unmarshalling arguments", ioexception);
                } catch (ClassNotFoundException classnotfoundexception) {
                    throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
                } finally {
                    call.releaseInputStream();
                }

                ((Metadata) document).transactionEvent(transactionSource);
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // No-argument void call on Metadata, grouped with checkin and checkout in cases 19 and
            // 20.
            case 134: // uncheckout()V
                call.releaseInputStream();
                ((Metadata) document).uncheckout();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // No-argument void call on Metadata. Its effects stand even if opening the result
            // stream fails afterwards.
            case 135: // update()V
                call.releaseInputStream();
                ((Metadata) document).update();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Last operation number. A non-negative opnum above 136 falls through to the default
            // branch.
            case 136: // version()V
                call.releaseInputStream();
                ((Metadata) document).version();
                try {
                    ObjectOutput objectoutput = call.getResultStream(true);
                } catch (IOException ioexception) {
                    throw new MarshalException("error marshalling return", ioexception);
                }
                break;

            // Reached only when a non-negative opnum passed the interface hash check but is 137 or
            // more. Every hash in the chain maps to a number from 0 to 136, so hash-named calls
            // never get here.
            default:
                throw new UnmarshalException("invalid method number");
        }
    }

    static {
        // Builds the signature table once when the class loads. The order of entries is the
        // operation numbering, so inserting an entry shifts every later number, and the hash chain
        // and switch must be changed to match.
        operations = (new Operation[] { new Operation("void add()"), new Operation("void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"),
                        new Operation("void addAssociation(com.ralnoro.services.information.metadata.MetadataInterface)"),
                        new Operation("void addAttribute(java.lang.String, java.lang.String)"), new Operation("void addAttributes(java.util.Map)"),
                        new Operation(
                                        "com.ralnoro.services.information.metadata.ContentInterface addBinaryAttachment(com.ralnoro.io.InputStreamAdapter, java.lang.String, java.util.Map)"),
                        new Operation("com.ralnoro.services.information.metadata.ContentInterface addBinaryFile(com.ralnoro.io.InputStreamAdapter, java.lang.String, boolean)"),
                        new Operation("void addExtension(java.lang.String, java.lang.String, java.lang.String)"),
                        new Operation("void addHistory(java.lang.String, java.lang.String)"), new Operation("void addItem(com.ralnoro.services.information.metadata.MetadataInterface)"),
                        new Operation("void addKeyword(java.lang.String)"),
                        new Operation("com.ralnoro.services.information.metadata.MetadataInterface addNewItem(java.lang.String, java.lang.String)"), new Operation("void addNote(java.lang.String)"),
                        new Operation("void addPermissions(java.util.List, java.util.List)"), new Operation("void addRemark(com.ralnoro.services.information.metadata.RemarksInterface)"),
                        new Operation("void addSubfolder(com.ralnoro.services.information.metadata.FolderInterface)"),
                        new Operation("com.ralnoro.services.information.metadata.ContentInterface addTextAttachment(com.ralnoro.io.ReaderAdapter, java.lang.String, java.util.Map)"),
                        new Operation("com.ralnoro.services.information.metadata.ContentInterface addTextFile(com.ralnoro.io.ReaderAdapter, java.lang.String, boolean)"),
                        new Operation("void addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void checkin()"),
                        new Operation("void checkout()"), new Operation("void commit()"),
                        new Operation("com.ralnoro.services.information.metadata.MetadataInterface copyTo(com.ralnoro.services.information.metadata.FolderInterface, java.lang.String)"),
                        new Operation("void delete()"), new Operation("void deleteAttribute(java.lang.String)"), new Operation("void deleteAttributes(java.util.List)"),
                        new Operation("void deleteItem(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void deleteSubfolder(java.lang.String)"),
                        new Operation("com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface findParentLifecycle()"),
                        new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface findParentProject()"),
                        new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface findParentVersion()"), new Operation("java.util.List getAccessControls()"),
                        new Operation("java.util.List getAssociatedObjects(java.lang.String)"), new Operation("com.ralnoro.services.information.metadata.ContentInterface getAttachmentContent(java.lang.String)"),
                        new Operation("java.lang.String getAttribute(java.lang.String)"), new Operation("java.util.Map getAttributes()"),
                        new Operation("java.io.InputStream getBinaryAttachment(java.lang.String)"), new Operation("java.io.InputStream getBinaryFile(java.lang.String)"),
                        new Operation("java.util.Comparator getComparator()"), new Operation("com.ralnoro.services.information.metadata.ContentInterface getContent(java.lang.String)"),
                        new Operation("java.util.List getContentItems(boolean)"), new Operation("java.util.Date getCreateDate()"), new Operation("java.lang.String getDescription()"),
                        new Operation("java.lang.String getEntityKey()"), new Operation("java.lang.String getEntityURL()"), new Operation("java.util.List getExtensions()"),
                        new Operation("java.lang.String getFolderType()"), new Operation("java.lang.String getGUID()"), new Operation("java.util.Map getGeneralProperties()"),
                        new Operation("java.util.List getHistory()"), new Operation("java.lang.String getHistoryAsString()"), new Operation("java.util.List getIdentities()"),
                        new Operation("com.ralnoro.services.information.metadata.MetadataInterface getItem(java.lang.String)"),
                        new Operation("com.ralnoro.services.information.metadata.MetadataInterface getItemByClass(java.lang.String, java.lang.Class)"),
                        new Operation("com.ralnoro.services.information.metadata.MetadataInterface getItemByType(java.lang.String, java.lang.String)"), new Operation("java.util.List getItems()"),
                        new Operation("java.util.List getItemsByClass(java.lang.Class)"), new Operation("java.util.List getItemsByType(java.lang.String)"),
                        new Operation("java.util.List getKeywords()"), new Operation("java.lang.String getMMAttribute(java.lang.String)"), new Operation("java.util.Map getMMAttributes()"),
                        new Operation("java.lang.String getMMPath()"), new Operation("java.lang.String getMMPath(java.lang.String)"), new Operation("java.util.Map getMMUserAttributes()"),
                        new Operation("java.util.Date getModifyDate()"), new Operation("java.lang.String getName()"), new Operation("java.util.List getNote()"),
                        new Operation("java.lang.String getNoteAsString()"), new Operation("java.lang.String getOwner()"), new Operation("com.ralnoro.services.information.metadata.FolderInterface getParent()"),
                        new Operation("java.lang.String getParentPath(java.lang.String)"), new Operation("java.util.List getParents()"), new Operation("java.lang.String getPath()"),
                        new Operation("java.lang.String getPath(java.lang.String)"), new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl()"),
                        new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl(java.lang.String)"), new Operation("java.util.List getPaths(java.lang.String)"),
                        new Operation(
                                        "com.ralnoro.services.security.PermissionInterface getPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"),
                        new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface)"),
                        new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface, java.lang.String[])"),
                        new Operation("java.util.List getPreviousVersionNames()"), new Operation("java.util.Map getProperties()"),
                        new Operation("java.lang.String getPropertyTemplateName()"), new Operation("java.util.List getRemarksList()"), new Operation("java.lang.String getReposId()"),
                        new Operation("java.lang.String getReposKey()"), new Operation("com.ralnoro.services.information.RepositoryInterface getRepository()"),
                        new Operation("java.lang.Object getRepositoryEntity()"), new Operation("com.ralnoro.services.information.metadata.FolderInterface getSubfolder(java.lang.String)"),
                        new Operation("java.util.List getSubfolders()"), new Operation("java.util.List getSubfolders(boolean)"),
                        new Operation("java.io.Reader getTextAttachment(java.lang.String)"), new Operation("java.io.Reader getTextFile(java.lang.String)"),
                        new Operation("int getTrackingId()"), new Operation("java.lang.String getType()"), new Operation("java.util.Map getUserProperties()"),
                        new Operation("com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String)"), new Operation("boolean isAuthorized(java.lang.String)"),
                        new Operation("boolean isLoggingEnabled(int, java.lang.String)"), new Operation("void logMessage(int, java.lang.String, java.lang.String, java.lang.Throwable)"),
                        new Operation("com.ralnoro.services.information.metadata.FolderInterface makeSubfolder(java.lang.String)"),
                        new Operation("java.lang.String mapNameToFilesystem(int, java.lang.String, java.lang.String)"),
                        new Operation("java.lang.String mapUrlToFilesystem(int, java.lang.String, java.lang.String)"),
                        new Operation("void moveTo(com.ralnoro.services.information.metadata.FolderInterface)"), new Operation("java.lang.Object newServiceObject()"),
                        new Operation("void refresh()"), new Operation("void removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"),
                        new Operation("void removeAssociation(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void removeExtension(java.lang.String)"),
                        new Operation("void removeItem(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void removeKeyword(java.lang.String)"),
                        new Operation("void removePermissions(java.util.List, java.util.List)"), new Operation("void removeSubfolder(java.lang.String)"),
                        new Operation("void removeUserAttribute(java.lang.String)"), new Operation("void rollback()"), new Operation("void setAttribute(java.lang.String, java.lang.String)"),
                        new Operation("void setAttributes(java.util.Map)"), new Operation("void setDescription(java.lang.String)"), new Operation("void setFolderType(java.lang.String)"),
                        new Operation("void setGUID(java.lang.String)"), new Operation("void setGeneralProperties(java.util.Map)"), new Operation("void setKeywords(java.util.List)"),
                        new Operation("void setMMAttribute(java.lang.String, java.lang.String)"), new Operation("void setMMAttributes(java.util.Map)"),
                        new Operation("void setMMUserAttributes(java.util.Map)"), new Operation("void setName(java.lang.String)"), new Operation("void setOwner(java.lang.String)"),
                        new Operation(
                                        "void setPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"),
                        new Operation("void setProperties(java.util.Map)"), new Operation("void setRemarksList(java.util.List)"),
                        new Operation("void setRepository(com.ralnoro.services.information.RepositoryInterface)"), new Operation("void setUserProperties(java.util.Map)"),
                        new Operation("com.ralnoro.services.information.metadata.MetadataInterface startTransaction()"),
                        new Operation("void transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void uncheckout()"),
                        new Operation("void update()"), new Operation("void version()") });
    }

}
