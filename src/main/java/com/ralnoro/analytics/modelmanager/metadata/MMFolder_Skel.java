/*
 * Receives remote calls for an MMFolder object and turns each one into a local method call.
 * dispatch first settles an operation number. When the caller passes a negative opnum, a
 * per-method hash is mapped to that number; when the caller passes a real opnum, the
 * whole-interface hash is checked instead. It then casts the target to MMFolder, reads that
 * operation's arguments from the call's input stream in a fixed order, releases the stream and
 * invokes the method, sometimes through a Folder or Metadata view of the same object. Any result
 * goes to the result stream. The operations table holds one signature per operation number, in the
 * same order as the switch cases, and getOperations hands out a copy of it.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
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

import java.io.DataOutput;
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

public final class MMFolder_Skel
    implements Skeleton
{
    /**
     * Holds the same value that dispatch compares, as a literal, against the hash of a caller that
     * supplies a non-negative operation number. A caller presenting any other interface hash with
     * a real opnum is rejected with SkeletonMismatchException before any argument is read.
     */
    private static final long interfaceHash = -147549099606066123L;
    
    /**
     * Handles one incoming call. opnum and hash select the operation, obj is the exported object,
     * and call carries the marshalled arguments and receives the reply. Exceptions thrown by the
     * invoked method are not caught here, so they leave dispatch before any result stream is
     * opened. Only stream failures are wrapped: UnmarshalException while arguments are read,
     * MarshalException while the return is written.
     */
    public void dispatch(final Remote obj, final RemoteCall call, int opnum, final long hash)
        throws Exception
    {
        // A negative opnum means the caller names the method only by hash, so the hash is
        // translated into the switch index used below. For example, hash 4106001021889715555L
        // yields opnum 5, whose case reads three arguments and calls addBinaryAttachment.
        if (opnum < 0) {
            // The comparisons run in sequence, and the index each branch assigns is what ties that
            // hash to a switch case and to the entry at the same position in operations. Hash
            // 7442693827464960371L gives 0, the no-argument add call.
            if (hash == 7442693827464960371L) {
                opnum = 0;
            }
            else if (hash == -1959013048160515739L) {
                opnum = 1;
            }
            else if (hash == 2885151860097553276L) {
                opnum = 2;
            }
            else if (hash == 761079132610767109L) {
                opnum = 3;
            }
            else if (hash == 7593328259419364732L) {
                opnum = 4;
            }
            else if (hash == 4106001021889715555L) {
                opnum = 5;
            }
            else if (hash == -2106243489415381816L) {
                opnum = 6;
            }
            else if (hash == -8576251689251054743L) {
                opnum = 7;
            }
            else if (hash == 1291587196713431389L) {
                opnum = 8;
            }
            else if (hash == 1318004444555907147L) {
                opnum = 9;
            }
            else if (hash == 4441610229541387665L) {
                opnum = 10;
            }
            else if (hash == -4082275052932016335L) {
                opnum = 11;
            }
            else if (hash == 7712534430750563219L) {
                opnum = 12;
            }
            else if (hash == 4266949707165814556L) {
                opnum = 13;
            }
            else if (hash == 1300461909816599354L) {
                opnum = 14;
            }
            else if (hash == -2299804324852573816L) {
                opnum = 15;
            }
            else if (hash == 7153395595760515994L) {
                opnum = 16;
            }
            else if (hash == 6254390870076034583L) {
                opnum = 17;
            }
            else if (hash == -6511777332369908940L) {
                opnum = 18;
            }
            else if (hash == -8833240841754761330L) {
                opnum = 19;
            }
            else if (hash == 6153307880765361497L) {
                opnum = 20;
            }
            else if (hash == 8461082169793485964L) {
                opnum = 21;
            }
            else if (hash == -8693026299199155888L) {
                opnum = 22;
            }
            else if (hash == 5524676105212060426L) {
                opnum = 23;
            }
            else if (hash == -7430859456983296692L) {
                opnum = 24;
            }
            else if (hash == 5911159917882062437L) {
                opnum = 25;
            }
            else if (hash == -237655255180519283L) {
                opnum = 26;
            }
            else if (hash == 6688590737044009946L) {
                opnum = 27;
            }
            else if (hash == 7437220525979490569L) {
                opnum = 28;
            }
            else if (hash == -5669489369252394491L) {
                opnum = 29;
            }
            else if (hash == 365826195154797513L) {
                opnum = 30;
            }
            else if (hash == 2025869076689622458L) {
                opnum = 31;
            }
            else if (hash == -8148529290345755162L) {
                opnum = 32;
            }
            else if (hash == -1960948503673154861L) {
                opnum = 33;
            }
            else if (hash == 2963675235010960570L) {
                opnum = 34;
            }
            else if (hash == 763275660637133954L) {
                opnum = 35;
            }
            else if (hash == -4434508598421637295L) {
                opnum = 36;
            }
            else if (hash == 827945639094940671L) {
                opnum = 37;
            }
            else if (hash == -2334929987352635315L) {
                opnum = 38;
            }
            else if (hash == 2866950258644469729L) {
                opnum = 39;
            }
            else if (hash == -7352497924146843144L) {
                opnum = 40;
            }
            else if (hash == 8951706297049082161L) {
                opnum = 41;
            }
            else if (hash == 6422245352532609268L) {
                opnum = 42;
            }
            else if (hash == -4451258846044427579L) {
                opnum = 43;
            }
            else if (hash == -7922427105319074282L) {
                opnum = 44;
            }
            else if (hash == -6484744825045916060L) {
                opnum = 45;
            }
            else if (hash == 82485119353721794L) {
                opnum = 46;
            }
            else if (hash == 3260985488095191836L) {
                opnum = 47;
            }
            else if (hash == -7399677858684942998L) {
                opnum = 48;
            }
            else if (hash == -4171200044995156183L) {
                opnum = 49;
            }
            else if (hash == 6644789292711526358L) {
                opnum = 50;
            }
            else if (hash == 3284329200960785564L) {
                opnum = 51;
            }
            else if (hash == 4163538316302492373L) {
                opnum = 52;
            }
            else if (hash == 1826641818706392452L) {
                opnum = 53;
            }
            else if (hash == -3051022734743352874L) {
                opnum = 54;
            }
            else if (hash == -5479756850677035350L) {
                opnum = 55;
            }
            else if (hash == -8715157264329806954L) {
                opnum = 56;
            }
            else if (hash == 6864106479745156699L) {
                opnum = 57;
            }
            else if (hash == -232382517811083357L) {
                opnum = 58;
            }
            else if (hash == 8535787158898804190L) {
                opnum = 59;
            }
            else if (hash == 8995795646770976036L) {
                opnum = 60;
            }
            else if (hash == 7160793460500681065L) {
                opnum = 61;
            }
            else if (hash == 2975879766245060420L) {
                opnum = 62;
            }
            else if (hash == 7167995970191445370L) {
                opnum = 63;
            }
            else if (hash == -6340275859991883193L) {
                opnum = 64;
            }
            else if (hash == 6317137956467216454L) {
                opnum = 65;
            }
            else if (hash == 5211786214878768372L) {
                opnum = 66;
            }
            else if (hash == -2232222822509168669L) {
                opnum = 67;
            }
            else if (hash == 6336215406482676905L) {
                opnum = 68;
            }
            else if (hash == -2900055588143422843L) {
                opnum = 69;
            }
            else if (hash == 7561765735949755548L) {
                opnum = 70;
            }
            else if (hash == -571488120429575443L) {
                opnum = 71;
            }
            else if (hash == -5251162632552855607L) {
                opnum = 72;
            }
            else if (hash == -7796083542636641799L) {
                opnum = 73;
            }
            else if (hash == -5852690016123371910L) {
                opnum = 74;
            }
            else if (hash == 1313704443948581275L) {
                opnum = 75;
            }
            else if (hash == 4691299650759510396L) {
                opnum = 76;
            }
            else if (hash == -3552837499407280324L) {
                opnum = 77;
            }
            else if (hash == -1111078348527248939L) {
                opnum = 78;
            }
            else if (hash == 2644692351012011472L) {
                opnum = 79;
            }
            else if (hash == 7204703858847556635L) {
                opnum = 80;
            }
            else if (hash == -1106738996309419255L) {
                opnum = 81;
            }
            else if (hash == -362215203901184215L) {
                opnum = 82;
            }
            else if (hash == -2226885436011130726L) {
                opnum = 83;
            }
            else if (hash == -6821354962582609225L) {
                opnum = 84;
            }
            else if (hash == -129831054376263649L) {
                opnum = 85;
            }
            else if (hash == -111660984176700213L) {
                opnum = 86;
            }
            else if (hash == 7600504658432399519L) {
                opnum = 87;
            }
            else if (hash == 311806701885225692L) {
                opnum = 88;
            }
            else if (hash == -137746283044323391L) {
                opnum = 89;
            }
            else if (hash == -4451292950316998623L) {
                opnum = 90;
            }
            else if (hash == 7208091939597851572L) {
                opnum = 91;
            }
            else if (hash == 7376027017139659472L) {
                opnum = 92;
            }
            else if (hash == -525969323502907592L) {
                opnum = 93;
            }
            else if (hash == 6339767745089472097L) {
                opnum = 94;
            }
            else if (hash == -3820836364472106488L) {
                opnum = 95;
            }
            else if (hash == -7387317183264214761L) {
                opnum = 96;
            }
            else if (hash == -7458754144697034750L) {
                opnum = 97;
            }
            else if (hash == 2969419144513885340L) {
                opnum = 98;
            }
            else if (hash == 906756488655417102L) {
                opnum = 99;
            }
            else if (hash == -1592719522784438389L) {
                opnum = 100;
            }
            else if (hash == -2603739859729675193L) {
                opnum = 101;
            }
            else if (hash == 6144668774629123352L) {
                opnum = 102;
            }
            else if (hash == 7580459055171175779L) {
                opnum = 103;
            }
            else if (hash == -1437652691020425890L) {
                opnum = 104;
            }
            else if (hash == -1839555486148286050L) {
                opnum = 105;
            }
            else if (hash == -1862049023385373997L) {
                opnum = 106;
            }
            else if (hash == -8758338492709473604L) {
                opnum = 107;
            }
            else if (hash == -2243322018182452874L) {
                opnum = 108;
            }
            else if (hash == 6453807741325920756L) {
                opnum = 109;
            }
            else if (hash == -2945422562335956220L) {
                opnum = 110;
            }
            else if (hash == -1430451686368349931L) {
                opnum = 111;
            }
            else if (hash == -740700155480035133L) {
                opnum = 112;
            }
            else if (hash == 8882137528149707820L) {
                opnum = 113;
            }
            else if (hash == -2202008398766919932L) {
                opnum = 114;
            }
            else if (hash == -2458388572954640062L) {
                opnum = 115;
            }
            else if (hash == 8200640145628384533L) {
                opnum = 116;
            }
            else if (hash == 1187524813690193809L) {
                opnum = 117;
            }
            else if (hash == -7787676360753664499L) {
                opnum = 118;
            }
            else if (hash == -8022097097633271269L) {
                opnum = 119;
            }
            else if (hash == -2076829255794239846L) {
                opnum = 120;
            }
            else if (hash == -1309350114524522354L) {
                opnum = 121;
            }
            else if (hash == 1997335002187127042L) {
                opnum = 122;
            }
            else if (hash == -3453512166758049412L) {
                opnum = 123;
            }
            else if (hash == -6103154828678073158L) {
                opnum = 124;
            }
            else if (hash == 1344297395548290975L) {
                opnum = 125;
            }
            else if (hash == -5252102759142200383L) {
                opnum = 126;
            }
            else if (hash == 3407969378909405818L) {
                opnum = 127;
            }
            else if (hash == -4406590306618415332L) {
                opnum = 128;
            }
            else if (hash == 3751382643998809091L) {
                opnum = 129;
            }
            else if (hash == -590793409437549854L) {
                opnum = 130;
            }
            else if (hash == -2239297007928827940L) {
                opnum = 131;
            }
            else if (hash == -689457942801763159L) {
                opnum = 132;
            }
            else if (hash == 8887735454357848532L) {
                opnum = 133;
            }
            else if (hash == -5716341387863267811L) {
                opnum = 134;
            }
            else if (hash == 1280084423979775606L) {
                opnum = 135;
            }
            else {
                // The final hash is tested explicitly instead of being assumed. Any hash not found
                // anywhere in the chain therefore ends here with UnmarshalException, before the
                // target is cast or any argument is read.
                if (hash != 8832550225779068552L) {
                    throw new UnmarshalException("invalid method hash");
                }
                // With this branch the chain can only produce values 0 through 136, which are
                // exactly the case labels of the switch below.
                opnum = 136;
            }
        }
        else if (hash != -147549099606066123L) {
            // A caller that supplies its own opnum must present the interface hash. The opnum
            // itself is not range-checked at this point, so an out-of-range number passes through
            // and reaches the default case after the cast below.
            throw new SkeletonMismatchException("interface hash mismatch");
        }
        // The cast happens after operation selection, so a target that is not an MMFolder fails
        // with ClassCastException for every operation. Some cases additionally view the same
        // object as Folder or Metadata, which requires it to be an instance of those types too.
        final MMFolder server = (MMFolder)obj;
        // Every case keeps one order: read all arguments, release the input stream, invoke the
        // method, then open the result stream with true to mark a normal return and write the
        // value if there is one. Each case finishes reading before releaseInputStream and calls
        // the method only after the release.
        switch (opnum) {
            // add takes no arguments, so the input stream is released at once.
            // getResultStream(true) is still called so the caller receives a normal, empty return.
            case 0: {
                call.releaseInputStream();
                server.add();
                try {
                    // Opening the result stream with true reports a normal return even though no
                    // value follows. The break inside the try leaves the switch only after the
                    // stream was obtained; an IOException here becomes MarshalException.
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // Reads one AccessControlEntryInterface and passes it to addAccessControl. A null in
            // the stream arrives as null, because casting null always succeeds. An object of
            // another class fails the cast with ClassCastException, which neither catch clause
            // below handles, so it propagates unwrapped.
            case 1: {
                AccessControlEntryInterface $param_AccessControlEntryInterface_1;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_AccessControlEntryInterface_1 = (AccessControlEntryInterface)in.readObject();
                }
                catch (IOException e) {
                    // An IOException here covers a truncated or corrupt argument stream. It is
                    // wrapped so the caller sees an unmarshalling failure rather than a raw I/O
                    // error.
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    // ClassNotFoundException arises when the serialized argument names a class the
                    // server cannot load. It is wrapped in the same UnmarshalException message as
                    // an I/O failure.
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    // The finally block releases the input stream on every path, so the stream is
                    // freed even when unmarshalling throws and the method is never invoked.
                    call.releaseInputStream();
                }
                // Runs only after the argument was read and the stream released. If
                // addAccessControl throws, getResultStream is never reached and no normal-return
                // marker is sent.
                server.addAccessControl($param_AccessControlEntryInterface_1);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // One MetadataInterface is read and passed to addAssociation on MMFolder directly.
            // Nothing is returned, so only the normal-return marker is produced; removeAssociation
            // in case 107 takes the same argument type.
            case 2: {
                MetadataInterface $param_MetadataInterface_1;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_MetadataInterface_1 = (MetadataInterface)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.addAssociation($param_MetadataInterface_1);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // Two Strings are read in a fixed order, and the first one read becomes addAttribute's
            // first parameter. The stream carries no parameter names, so the caller must write
            // them in this same order; a swap would pass silently with the parameters exchanged.
            case 3: {
                String $param_String_1;
                String $param_String_2;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_1 = (String)in.readObject();
                    $param_String_2 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.addAttribute($param_String_1, $param_String_2);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // Reads a Map and hands it to addAttributes. The map is the instance rebuilt from the
            // stream, so changes the server makes to it stay on the server side. The raw Map cast
            // does not check the key or value types inside it.
            case 4: {
                Map $param_Map_1;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_Map_1 = (Map)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.addAttributes($param_Map_1);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // Reads an InputStreamAdapter, a String and a Map, in that order, calls
            // addBinaryAttachment, and writes the returned ContentInterface back. A null result is
            // written as a null reference, and the caller reads it back as null.
            case 5: {
                InputStreamAdapter $param_InputStreamAdapter_1;
                String $param_String_3;
                Map $param_Map_2;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_InputStreamAdapter_1 = (InputStreamAdapter)in.readObject();
                    $param_String_3 = (String)in.readObject();
                    $param_Map_2 = (Map)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final ContentInterface $result_ContentInterface_1 = server.addBinaryAttachment($param_InputStreamAdapter_1, $param_String_3, $param_Map_2);
                try {
                    // The result stream is an ObjectOutput, and the reply value is serialized
                    // after the normal-return marker. If the ContentInterface object is not
                    // serializable, the NotSerializableException is an IOException and surfaces as
                    // MarshalException.
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_ContentInterface_1);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // addBinaryFile takes an InputStreamAdapter, a String and a boolean, read in that
            // order. The ContentInterface result is serialized back, as in case 5.
            case 6: {
                InputStreamAdapter $param_InputStreamAdapter_2;
                String $param_String_4;
                boolean $param_boolean_1;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_InputStreamAdapter_2 = (InputStreamAdapter)in.readObject();
                    $param_String_4 = (String)in.readObject();
                    // The boolean is a primitive, read with readBoolean rather than readObject, so
                    // the caller must write it with writeBoolean after the two objects. A missing
                    // byte raises EOFException, an IOException, which is wrapped below.
                    $param_boolean_1 = in.readBoolean();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final ContentInterface $result_ContentInterface_2 = server.addBinaryFile($param_InputStreamAdapter_2, $param_String_4, $param_boolean_1);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_ContentInterface_2);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // Three Strings for addExtension are consumed positionally. Changing their write order
            // on the calling side would reorder the parameters without any error here, since all
            // three have the same type.
            case 7: {
                String $param_String_5;
                String $param_String_6;
                String $param_String_7;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_5 = (String)in.readObject();
                    $param_String_6 = (String)in.readObject();
                    $param_String_7 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.addExtension($param_String_5, $param_String_6, $param_String_7);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // addHistory receives two Strings, read in order. The call returns nothing, so the
            // result stream is opened only to signal success; getHistory in case 49 and
            // getHistoryAsString in case 50 read the history back.
            case 8: {
                String $param_String_8;
                String $param_String_9;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_8 = (String)in.readObject();
                    $param_String_9 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.addHistory($param_String_8, $param_String_9);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // The MetadataInterface argument goes to addItem through a Folder cast, so this
            // operation needs the target to be a Folder as well as an MMFolder. Otherwise
            // ClassCastException is thrown after the argument was read and the stream released.
            case 9: {
                MetadataInterface $param_MetadataInterface_2;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_MetadataInterface_2 = (MetadataInterface)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                ((Folder)server).addItem($param_MetadataInterface_2);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // Reads one String and passes it to addKeyword. A null keyword in the stream is passed
            // on unchanged, since no check sits between the read and the call.
            case 10: {
                String $param_String_10;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_10 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.addKeyword($param_String_10);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // Reads two Strings, calls addNewItem on the Folder view, and returns the
            // MetadataInterface it produces to the caller by serialization. This requires the same
            // Folder type as case 9.
            case 11: {
                String $param_String_11;
                String $param_String_12;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_11 = (String)in.readObject();
                    $param_String_12 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final MetadataInterface $result_MetadataInterface_1 = ((Folder)server).addNewItem($param_String_11, $param_String_12);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_MetadataInterface_1);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // addNote gets one String and returns nothing. The accumulated notes are read back as
            // a List by case 66 or as one String by case 67.
            case 12: {
                String $param_String_13;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_13 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.addNote($param_String_13);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // addPermissions receives two Lists, read one after the other. The first list read
            // becomes the first argument; each list is a single serialized object whose element
            // types the raw List cast does not check.
            case 13: {
                List $param_List_1;
                List $param_List_2;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_List_1 = (List)in.readObject();
                    $param_List_2 = (List)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.addPermissions($param_List_1, $param_List_2);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // A RemarksInterface is unmarshalled and passed to addRemark. The list of remarks can
            // be read with case 83 or replaced wholesale with case 129.
            case 14: {
                RemarksInterface $param_RemarksInterface_1;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_RemarksInterface_1 = (RemarksInterface)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.addRemark($param_RemarksInterface_1);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // addSubfolder is reached through the Folder view with a FolderInterface argument. It
            // therefore has the same Folder precondition as addItem in case 9.
            case 15: {
                FolderInterface $param_FolderInterface_1;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_FolderInterface_1 = (FolderInterface)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                ((Folder)server).addSubfolder($param_FolderInterface_1);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // Text counterpart of case 5. A ReaderAdapter, a String and a Map, in that order, go
            // to addTextAttachment, and its ContentInterface result is serialized back.
            case 16: {
                ReaderAdapter $param_ReaderAdapter_1;
                String $param_String_14;
                Map $param_Map_3;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_ReaderAdapter_1 = (ReaderAdapter)in.readObject();
                    $param_String_14 = (String)in.readObject();
                    $param_Map_3 = (Map)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final ContentInterface $result_ContentInterface_3 = server.addTextAttachment($param_ReaderAdapter_1, $param_String_14, $param_Map_3);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_ContentInterface_3);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // Text counterpart of case 6. The ReaderAdapter and String come through readObject,
            // then a primitive boolean through readBoolean, and addTextFile's ContentInterface is
            // written back.
            case 17: {
                ReaderAdapter $param_ReaderAdapter_2;
                String $param_String_15;
                boolean $param_boolean_2;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_ReaderAdapter_2 = (ReaderAdapter)in.readObject();
                    $param_String_15 = (String)in.readObject();
                    $param_boolean_2 = in.readBoolean();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final ContentInterface $result_ContentInterface_4 = server.addTextFile($param_ReaderAdapter_2, $param_String_15, $param_boolean_2);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_ContentInterface_4);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // Reads a MetadataInterface and passes it to addTransactionListener. Nothing is
            // returned. transactionEvent, case 133, takes the same argument type through the
            // Metadata view.
            case 18: {
                MetadataInterface $param_MetadataInterface_3;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_MetadataInterface_3 = (MetadataInterface)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.addTransactionListener($param_MetadataInterface_3);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // checkin takes no arguments. The input stream is released first, and the method runs
            // only after that.
            case 19: {
                call.releaseInputStream();
                server.checkin();
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // checkout has the same no-argument shape. Any exception from checkout propagates
            // before getResultStream, so no normal-return marker is written; uncheckout is case
            // 134.
            case 20: {
                call.releaseInputStream();
                server.checkout();
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // commit takes no arguments and returns nothing. Paired operations rollback and
            // startTransaction are cases 114 and 132.
            case 21: {
                call.releaseInputStream();
                server.commit();
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // Reads a FolderInterface and then a String, calls copyTo on the Metadata view, and
            // returns the MetadataInterface it produces. The target must also be a Metadata for
            // the cast to hold.
            case 22: {
                FolderInterface $param_FolderInterface_2;
                String $param_String_16;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_FolderInterface_2 = (FolderInterface)in.readObject();
                    $param_String_16 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final MetadataInterface $result_MetadataInterface_2 = ((Metadata)server).copyTo($param_FolderInterface_2, $param_String_16);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_MetadataInterface_2);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // delete takes no arguments and returns nothing. An exception from it leaves dispatch
            // before the result stream is opened.
            case 23: {
                call.releaseInputStream();
                server.delete();
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // deleteAttribute gets one String, read with readObject, so null passes through
            // unchanged.
            case 24: {
                String $param_String_17;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_17 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.deleteAttribute($param_String_17);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // deleteAttributes receives a List as a single serialized object. Its element types
            // are whatever the stream holds, because the raw List cast checks nothing inside it.
            case 25: {
                List $param_List_3;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_List_3 = (List)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.deleteAttributes($param_List_3);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // deleteItem is called through the Folder view with a MetadataInterface argument. The
            // same argument type is used by addItem (case 9) and removeItem (case 109).
            case 26: {
                MetadataInterface $param_MetadataInterface_4;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_MetadataInterface_4 = (MetadataInterface)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                ((Folder)server).deleteItem($param_MetadataInterface_4);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // deleteSubfolder goes through the Folder view with a String argument, unlike
            // addSubfolder in case 15, which takes a FolderInterface.
            case 27: {
                String $param_String_18;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_18 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                ((Folder)server).deleteSubfolder($param_String_18);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // findParentLifecycle takes no arguments. The LifecycleInterface it returns, null
            // included, is written with writeObject.
            case 28: {
                call.releaseInputStream();
                final LifecycleInterface $result_LifecycleInterface_1 = server.findParentLifecycle();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_LifecycleInterface_1);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // findParentProject takes no arguments, and its ProjectInterface result is serialized
            // to the caller.
            case 29: {
                call.releaseInputStream();
                final ProjectInterface $result_ProjectInterface_1 = server.findParentProject();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_ProjectInterface_1);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // findParentVersion takes no arguments, and its VersionInterface result is serialized
            // to the caller.
            case 30: {
                call.releaseInputStream();
                final VersionInterface $result_VersionInterface_1 = server.findParentVersion();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_VersionInterface_1);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getAccessControls returns a List that is written as one object. Its elements must be
            // serializable too, or the write fails and surfaces as MarshalException.
            case 31: {
                call.releaseInputStream();
                final List $result_List_1 = server.getAccessControls();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_List_1);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getAssociatedObjects takes one String and returns a List, which is serialized whole.
            case 32: {
                String $param_String_19;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_19 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final List $result_List_2 = server.getAssociatedObjects($param_String_19);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_List_2);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getAttachmentContent maps one String to a ContentInterface result, written with
            // writeObject.
            case 33: {
                String $param_String_20;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_20 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final ContentInterface $result_ContentInterface_5 = server.getAttachmentContent($param_String_20);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_ContentInterface_5);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getAttribute is called on the Metadata view, while setAttribute in case 115 is
            // called on MMFolder directly. The String result is written with writeObject, so a
            // null result reaches the caller as null.
            case 34: {
                String $param_String_21;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_21 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final String $result_String_1 = ((Metadata)server).getAttribute($param_String_21);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_String_1);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getAttributes on the Metadata view returns a Map, which is written as a single
            // object.
            case 35: {
                call.releaseInputStream();
                final Map $result_Map_1 = ((Metadata)server).getAttributes();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_Map_1);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getBinaryAttachment returns an InputStream that is passed to writeObject, so the
            // stream object itself is serialized. If its class is not serializable, the
            // NotSerializableException is an IOException and surfaces as MarshalException.
            case 36: {
                String $param_String_22;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_22 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final InputStream $result_InputStream_1 = server.getBinaryAttachment($param_String_22);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_InputStream_1);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getBinaryFile has the same shape as getBinaryAttachment, with the same serialization
            // requirement on the returned InputStream.
            case 37: {
                String $param_String_23;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_23 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final InputStream $result_InputStream_2 = server.getBinaryFile($param_String_23);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_InputStream_2);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getComparator's result is serialized as well, so the Comparator instance must be
            // serializable to reach the caller.
            case 38: {
                call.releaseInputStream();
                final Comparator $result_Comparator_1 = server.getComparator();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_Comparator_1);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getContent maps one String to a ContentInterface, serialized back to the caller.
            case 39: {
                String $param_String_24;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_24 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final ContentInterface $result_ContentInterface_6 = server.getContent($param_String_24);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_ContentInterface_6);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // The only argument is a primitive boolean read with readBoolean. That call cannot
            // throw ClassNotFoundException, so only IOException is caught. The List from
            // getContentItems is then written back.
            case 40: {
                boolean $param_boolean_3;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_boolean_3 = in.readBoolean();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                final List $result_List_3 = server.getContentItems($param_boolean_3);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_List_3);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getCreateDate on the Metadata view. The Date is serialized as an object, so null is
            // preserved.
            case 41: {
                call.releaseInputStream();
                final Date $result_Date_1 = ((Metadata)server).getCreateDate();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_Date_1);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getDescription on the Metadata view returns a String; setDescription, case 117, is
            // called on MMFolder directly.
            case 42: {
                call.releaseInputStream();
                final String $result_String_2 = ((Metadata)server).getDescription();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_String_2);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getEntityKey on the Metadata view returns a String, sent with writeObject.
            case 43: {
                call.releaseInputStream();
                final String $result_String_3 = ((Metadata)server).getEntityKey();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_String_3);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getEntityURL on the Metadata view is returned as a String, not as a URL object.
            case 44: {
                call.releaseInputStream();
                final String $result_String_4 = ((Metadata)server).getEntityURL();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_String_4);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getExtensions on the Metadata view returns a List; extensions are added by case 7
            // and removed by case 108.
            case 45: {
                call.releaseInputStream();
                final List $result_List_4 = ((Metadata)server).getExtensions();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_List_4);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getFolderType goes through the Folder view; its setter is case 118, also on that
            // view.
            case 46: {
                call.releaseInputStream();
                final String $result_String_5 = ((Folder)server).getFolderType();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_String_5);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getGUID is read through the Metadata view, while setGUID in case 119 is called on
            // MMFolder directly.
            case 47: {
                call.releaseInputStream();
                final String $result_String_6 = ((Metadata)server).getGUID();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_String_6);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getGeneralProperties returns a Map; setGeneralProperties is case 120.
            case 48: {
                call.releaseInputStream();
                final Map $result_Map_2 = server.getGeneralProperties();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_Map_2);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getHistory returns the entries added by addHistory as a List.
            case 49: {
                call.releaseInputStream();
                final List $result_List_5 = server.getHistory();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_List_5);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getHistoryAsString returns the history as one String instead of a List.
            case 50: {
                call.releaseInputStream();
                final String $result_String_7 = server.getHistoryAsString();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_String_7);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getIdentities on the Metadata view returns a List, serialized whole.
            case 51: {
                call.releaseInputStream();
                final List $result_List_6 = ((Metadata)server).getIdentities();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_List_6);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getItem on the Folder view looks up one item by a String and returns the
            // MetadataInterface found.
            case 52: {
                String $param_String_25;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_25 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final MetadataInterface $result_MetadataInterface_3 = ((Folder)server).getItem($param_String_25);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_MetadataInterface_3);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // Reads a String and then a Class object. The Folder view's getItemByClass result is
            // cast to MetadataInterface before writing, so a returned object of another type
            // raises ClassCastException instead of being sent; null passes the cast.
            case 53: {
                String $param_String_26;
                Class $param_Class_1;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_26 = (String)in.readObject();
                    $param_Class_1 = (Class)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final MetadataInterface $result_MetadataInterface_4 = (MetadataInterface) ((Folder)server).getItemByClass($param_String_26, $param_Class_1);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_MetadataInterface_4);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getItemByType takes two Strings, in order, on the Folder view and returns a
            // MetadataInterface.
            case 54: {
                String $param_String_27;
                String $param_String_28;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_27 = (String)in.readObject();
                    $param_String_28 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final MetadataInterface $result_MetadataInterface_5 = ((Folder)server).getItemByType($param_String_27, $param_String_28);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_MetadataInterface_5);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getItems is called on MMFolder directly, not on the Folder view used by the other
            // item lookups; its List is serialized whole.
            case 55: {
                call.releaseInputStream();
                final List $result_List_7 = server.getItems();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_List_7);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // A Class argument is passed to getItemsByClass on the Folder view. The named class
            // must be loadable on the server, or reading fails with ClassNotFoundException wrapped
            // in UnmarshalException.
            case 56: {
                Class $param_Class_2;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_Class_2 = (Class)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final List $result_List_8 = ((Folder)server).getItemsByClass($param_Class_2);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_List_8);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getItemsByType on the Folder view takes one String and returns a List.
            case 57: {
                String $param_String_29;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_29 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final List $result_List_9 = ((Folder)server).getItemsByType($param_String_29);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_List_9);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getKeywords returns a List. Keywords are added and removed one at a time by cases 10
            // and 110 and replaced as a whole list by case 121.
            case 58: {
                call.releaseInputStream();
                final List $result_List_10 = server.getKeywords();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_List_10);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getMMAttribute returns one attribute value by String name.
            case 59: {
                String $param_String_30;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_30 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final String $result_String_8 = server.getMMAttribute($param_String_30);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_String_8);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getMMAttributes returns all of them as one Map.
            case 60: {
                call.releaseInputStream();
                final Map $result_Map_3 = server.getMMAttributes();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_Map_3);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // No-argument overload of getMMPath. The String overload is a separate operation, case
            // 62, because each overload has its own number and hash.
            case 61: {
                call.releaseInputStream();
                final String $result_String_9 = server.getMMPath();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_String_9);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getMMPath with one String argument, returning a String.
            case 62: {
                String $param_String_31;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_31 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final String $result_String_10 = server.getMMPath($param_String_31);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_String_10);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getMMUserAttributes returns a Map; its setter is case 124.
            case 63: {
                call.releaseInputStream();
                final Map $result_Map_4 = server.getMMUserAttributes();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_Map_4);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getModifyDate on the Metadata view returns a Date, serialized with null preserved.
            case 64: {
                call.releaseInputStream();
                final Date $result_Date_2 = ((Metadata)server).getModifyDate();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_Date_2);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getName on the Metadata view. Its setter, case 125, goes through the Folder view
            // instead.
            case 65: {
                call.releaseInputStream();
                final String $result_String_11 = ((Metadata)server).getName();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_String_11);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getNote returns a List, while addNote in case 12 adds one String at a time.
            case 66: {
                call.releaseInputStream();
                final List $result_List_11 = server.getNote();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_List_11);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getNoteAsString returns the notes as a single String.
            case 67: {
                call.releaseInputStream();
                final String $result_String_12 = server.getNoteAsString();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_String_12);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getOwner returns a String; setOwner is case 126.
            case 68: {
                call.releaseInputStream();
                final String $result_String_13 = server.getOwner();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_String_13);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getParent on the Folder view. The FolderInterface it returns is serialized as is,
            // null included.
            case 69: {
                call.releaseInputStream();
                final FolderInterface $result_FolderInterface_1 = ((Folder)server).getParent();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_FolderInterface_1);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getParentPath on the Metadata view maps one String argument to a String result.
            case 70: {
                String $param_String_32;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_32 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final String $result_String_14 = ((Metadata)server).getParentPath($param_String_32);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_String_14);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getParents on the Metadata view returns a List.
            case 71: {
                call.releaseInputStream();
                final List $result_List_12 = ((Metadata)server).getParents();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_List_12);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getPath with no arguments is called through the Folder view, but getPath(String) in
            // case 73 goes through the Metadata view.
            case 72: {
                call.releaseInputStream();
                final String $result_String_15 = ((Folder)server).getPath();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_String_15);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getPath with a String argument, called on the Metadata view.
            case 73: {
                String $param_String_33;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_33 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final String $result_String_16 = ((Metadata)server).getPath($param_String_33);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_String_16);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getPathUrl with no arguments returns a PathUrl object, which must be serializable to
            // be written back.
            case 74: {
                call.releaseInputStream();
                final PathUrl $result_PathUrl_1 = ((Metadata)server).getPathUrl();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_PathUrl_1);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // The String overload of getPathUrl, also on the Metadata view.
            case 75: {
                String $param_String_34;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_34 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final PathUrl $result_PathUrl_2 = ((Metadata)server).getPathUrl($param_String_34);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_PathUrl_2);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getPaths, called on MMFolder directly, maps one String to a List.
            case 76: {
                String $param_String_35;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_35 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final List $result_List_13 = server.getPaths($param_String_35);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_List_13);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // Reads an IdentityInterface and then a PermissionInterface, calls getPermission on
            // the Metadata view, and writes back the PermissionInterface it returns.
            case 77: {
                IdentityInterface $param_IdentityInterface_1;
                PermissionInterface $param_PermissionInterface_1;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_IdentityInterface_1 = (IdentityInterface)in.readObject();
                    $param_PermissionInterface_1 = (PermissionInterface)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final PermissionInterface $result_PermissionInterface_1 = ((Metadata)server).getPermission($param_IdentityInterface_1, $param_PermissionInterface_1);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_PermissionInterface_1);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // The getPermissions overload that takes only an IdentityInterface; it returns a List.
            case 78: {
                IdentityInterface $param_IdentityInterface_2;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_IdentityInterface_2 = (IdentityInterface)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final List $result_List_14 = ((Metadata)server).getPermissions($param_IdentityInterface_2);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_List_14);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // The getPermissions overload that takes an IdentityInterface and a String array. The
            // array arrives as one serialized object and is passed straight to the method.
            case 79: {
                IdentityInterface $param_IdentityInterface_3;
                String[] $param_arrayOf_String_1;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_IdentityInterface_3 = (IdentityInterface)in.readObject();
                    $param_arrayOf_String_1 = (String[])in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final List $result_List_15 = ((Metadata)server).getPermissions($param_IdentityInterface_3, $param_arrayOf_String_1);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_List_15);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getPreviousVersionNames on the Metadata view returns a List.
            case 80: {
                call.releaseInputStream();
                final List $result_List_16 = ((Metadata)server).getPreviousVersionNames();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_List_16);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getProperties returns a Map; setProperties is case 128.
            case 81: {
                call.releaseInputStream();
                final Map $result_Map_5 = server.getProperties();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_Map_5);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getPropertyTemplateName returns a String and has no setter among these operations.
            case 82: {
                call.releaseInputStream();
                final String $result_String_17 = server.getPropertyTemplateName();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_String_17);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getRemarksList returns a List. addRemark (case 14) adds one entry, and
            // setRemarksList (case 129) replaces the list.
            case 83: {
                call.releaseInputStream();
                final List $result_List_17 = ((Metadata)server).getRemarksList();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_List_17);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getReposId on the Metadata view returns a String.
            case 84: {
                call.releaseInputStream();
                final String $result_String_18 = ((Metadata)server).getReposId();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_String_18);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getReposKey on the Metadata view returns a String.
            case 85: {
                call.releaseInputStream();
                final String $result_String_19 = ((Metadata)server).getReposKey();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_String_19);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getRepository returns a RepositoryInterface that is serialized back; setRepository
            // is case 130, on the Folder view.
            case 86: {
                call.releaseInputStream();
                final RepositoryInterface $result_RepositoryInterface_1 = ((Metadata)server).getRepository();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_RepositoryInterface_1);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getRepositoryEntity is declared to return Object, so whatever it yields must be
            // serializable to reach the caller.
            case 87: {
                call.releaseInputStream();
                final Object $result_Object_1 = ((Metadata)server).getRepositoryEntity();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_Object_1);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getSubfolder on the Folder view looks up a subfolder by String and returns a
            // FolderInterface.
            case 88: {
                String $param_String_36;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_36 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final FolderInterface $result_FolderInterface_2 = ((Folder)server).getSubfolder($param_String_36);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_FolderInterface_2);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getSubfolders without arguments, called on MMFolder directly.
            case 89: {
                call.releaseInputStream();
                final List $result_List_18 = server.getSubfolders();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_List_18);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getSubfolders with a primitive boolean. As in case 40, readBoolean throws only
            // IOException, so there is no ClassNotFoundException catch.
            case 90: {
                boolean $param_boolean_4;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_boolean_4 = in.readBoolean();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                final List $result_List_19 = server.getSubfolders($param_boolean_4);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_List_19);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getTextAttachment returns a Reader, serialized like the InputStream in case 36 and
            // subject to the same serializability requirement.
            case 91: {
                String $param_String_37;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_37 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final Reader $result_Reader_1 = server.getTextAttachment($param_String_37);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_Reader_1);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getTextFile returns a Reader with the same serialization requirement as case 91.
            case 92: {
                String $param_String_38;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_38 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final Reader $result_Reader_2 = server.getTextFile($param_String_38);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_Reader_2);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getTrackingId returns a primitive int.
            case 93: {
                call.releaseInputStream();
                final int $result_int_1 = ((Metadata)server).getTrackingId();
                try {
                    // The result stream is used through its DataOutput view, so the int is written
                    // with writeInt and not boxed with writeObject; the caller must read it with
                    // readInt.
                    final DataOutput out2 = call.getResultStream(true);
                    out2.writeInt($result_int_1);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getType is called on MMFolder directly and returns a String.
            case 94: {
                call.releaseInputStream();
                final String $result_String_20 = server.getType();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_String_20);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getUserProperties returns a Map; its setter is case 131.
            case 95: {
                call.releaseInputStream();
                final Map $result_Map_6 = server.getUserProperties();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_Map_6);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // getVersion on the Metadata view maps one String to a MetadataInterface.
            case 96: {
                String $param_String_39;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_39 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final MetadataInterface $result_MetadataInterface_6 = ((Metadata)server).getVersion($param_String_39);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_MetadataInterface_6);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // isAuthorized takes one String. Its boolean result is written as a primitive with
            // writeBoolean through the DataOutput view.
            case 97: {
                String $param_String_40;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_40 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final boolean $result_boolean_1 = ((Metadata)server).isAuthorized($param_String_40);
                try {
                    final DataOutput out2 = call.getResultStream(true);
                    out2.writeBoolean($result_boolean_1);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // Reads a primitive int, then a String, calls isLoggingEnabled on the Metadata view,
            // and writes its boolean with writeBoolean.
            case 98: {
                int $param_int_1;
                String $param_String_41;
                try {
                    final ObjectInput in = call.getInputStream();
                    // The int is read with readInt before the String, so the caller must write
                    // them in that order and the int must not be boxed.
                    $param_int_1 = in.readInt();
                    $param_String_41 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final boolean $result_boolean_2 = ((Metadata)server).isLoggingEnabled($param_int_1, $param_String_41);
                try {
                    final DataOutput out2 = call.getResultStream(true);
                    out2.writeBoolean($result_boolean_2);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // logMessage takes an int, two Strings and a Throwable, read in that order. The
            // Throwable is deserialized, so its class must be loadable on the server, or
            // UnmarshalException results.
            case 99: {
                int $param_int_2;
                String $param_String_42;
                String $param_String_43;
                Throwable $param_Throwable_1;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_int_2 = in.readInt();
                    $param_String_42 = (String)in.readObject();
                    $param_String_43 = (String)in.readObject();
                    $param_Throwable_1 = (Throwable)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                ((Metadata)server).logMessage($param_int_2, $param_String_42, $param_String_43, $param_Throwable_1);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // Passes a String to makeSubfolder on the Folder view and returns the FolderInterface
            // it gives.
            case 100: {
                String $param_String_44;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_44 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final FolderInterface $result_FolderInterface_3 = ((Folder)server).makeSubfolder($param_String_44);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_FolderInterface_3);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // mapNameToFilesystem on the Folder view. An int is read with readInt, then two
            // Strings, and the String result is serialized back.
            case 101: {
                int $param_int_3;
                String $param_String_45;
                String $param_String_46;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_int_3 = in.readInt();
                    $param_String_45 = (String)in.readObject();
                    $param_String_46 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final String $result_String_21 = ((Folder)server).mapNameToFilesystem($param_int_3, $param_String_45, $param_String_46);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_String_21);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // mapUrlToFilesystem uses the same argument layout as case 101: a primitive int
            // followed by two Strings.
            case 102: {
                int $param_int_4;
                String $param_String_47;
                String $param_String_48;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_int_4 = in.readInt();
                    $param_String_47 = (String)in.readObject();
                    $param_String_48 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                final String $result_String_22 = ((Folder)server).mapUrlToFilesystem($param_int_4, $param_String_47, $param_String_48);
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_String_22);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // moveTo, on MMFolder directly, gets a FolderInterface and returns nothing, unlike
            // copyTo in case 22, which returns a MetadataInterface.
            case 103: {
                FolderInterface $param_FolderInterface_3;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_FolderInterface_3 = (FolderInterface)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.moveTo($param_FolderInterface_3);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // newServiceObject takes no arguments and returns Object, which must be serializable
            // to be written back.
            case 104: {
                call.releaseInputStream();
                final Object $result_Object_2 = ((Metadata)server).newServiceObject();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_Object_2);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // refresh takes no arguments and returns nothing.
            case 105: {
                call.releaseInputStream();
                server.refresh();
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // Counterpart of case 1: reads an AccessControlEntryInterface and passes it to
            // removeAccessControl.
            case 106: {
                AccessControlEntryInterface $param_AccessControlEntryInterface_2;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_AccessControlEntryInterface_2 = (AccessControlEntryInterface)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.removeAccessControl($param_AccessControlEntryInterface_2);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // Counterpart of case 2: reads a MetadataInterface and passes it to removeAssociation.
            case 107: {
                MetadataInterface $param_MetadataInterface_5;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_MetadataInterface_5 = (MetadataInterface)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.removeAssociation($param_MetadataInterface_5);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // removeExtension takes one String, although addExtension in case 7 takes three.
            case 108: {
                String $param_String_49;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_49 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.removeExtension($param_String_49);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // removeItem through the Folder view, with a MetadataInterface argument like addItem
            // and deleteItem.
            case 109: {
                MetadataInterface $param_MetadataInterface_6;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_MetadataInterface_6 = (MetadataInterface)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                ((Folder)server).removeItem($param_MetadataInterface_6);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // removeKeyword takes one String, the counterpart of case 10.
            case 110: {
                String $param_String_50;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_50 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.removeKeyword($param_String_50);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // removePermissions reads two Lists in order, like addPermissions in case 13.
            case 111: {
                List $param_List_4;
                List $param_List_5;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_List_4 = (List)in.readObject();
                    $param_List_5 = (List)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.removePermissions($param_List_4, $param_List_5);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // removeSubfolder through the Folder view with a String argument.
            case 112: {
                String $param_String_51;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_51 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                ((Folder)server).removeSubfolder($param_String_51);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // removeUserAttribute takes one String and returns nothing.
            case 113: {
                String $param_String_52;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_52 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.removeUserAttribute($param_String_52);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // rollback takes no arguments and returns nothing.
            case 114: {
                call.releaseInputStream();
                server.rollback();
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // setAttribute takes two Strings, read in order, and is called on MMFolder directly.
            case 115: {
                String $param_String_53;
                String $param_String_54;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_53 = (String)in.readObject();
                    $param_String_54 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.setAttribute($param_String_53, $param_String_54);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // setAttributes receives one Map, rebuilt from the stream.
            case 116: {
                Map $param_Map_4;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_Map_4 = (Map)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.setAttributes($param_Map_4);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // setDescription takes one String.
            case 117: {
                String $param_String_55;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_55 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.setDescription($param_String_55);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // setFolderType through the Folder view, matching getFolderType in case 46.
            case 118: {
                String $param_String_56;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_56 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                ((Folder)server).setFolderType($param_String_56);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // setGUID takes one String and is called on MMFolder directly.
            case 119: {
                String $param_String_57;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_57 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.setGUID($param_String_57);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // setGeneralProperties receives one Map.
            case 120: {
                Map $param_Map_5;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_Map_5 = (Map)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.setGeneralProperties($param_Map_5);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // setKeywords replaces the keywords with one List argument.
            case 121: {
                List $param_List_6;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_List_6 = (List)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.setKeywords($param_List_6);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // setMMAttribute takes a name and a value as two Strings, read in order.
            case 122: {
                String $param_String_58;
                String $param_String_59;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_58 = (String)in.readObject();
                    $param_String_59 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.setMMAttribute($param_String_58, $param_String_59);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // setMMAttributes receives one Map.
            case 123: {
                Map $param_Map_6;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_Map_6 = (Map)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.setMMAttributes($param_Map_6);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // setMMUserAttributes receives one Map.
            case 124: {
                Map $param_Map_7;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_Map_7 = (Map)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.setMMUserAttributes($param_Map_7);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // setName through the Folder view with one String.
            case 125: {
                String $param_String_60;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_60 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                ((Folder)server).setName($param_String_60);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // setOwner takes one String.
            case 126: {
                String $param_String_61;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_String_61 = (String)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.setOwner($param_String_61);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // setPermission on the Metadata view reads an IdentityInterface and then a
            // PermissionInterface, the same order as getPermission in case 77.
            case 127: {
                IdentityInterface $param_IdentityInterface_4;
                PermissionInterface $param_PermissionInterface_2;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_IdentityInterface_4 = (IdentityInterface)in.readObject();
                    $param_PermissionInterface_2 = (PermissionInterface)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                ((Metadata)server).setPermission($param_IdentityInterface_4, $param_PermissionInterface_2);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // setProperties receives one Map.
            case 128: {
                Map $param_Map_8;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_Map_8 = (Map)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.setProperties($param_Map_8);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // setRemarksList receives one List.
            case 129: {
                List $param_List_7;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_List_7 = (List)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.setRemarksList($param_List_7);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // setRepository through the Folder view with a RepositoryInterface argument.
            case 130: {
                RepositoryInterface $param_RepositoryInterface_1;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_RepositoryInterface_1 = (RepositoryInterface)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                ((Folder)server).setRepository($param_RepositoryInterface_1);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // setUserProperties receives one Map.
            case 131: {
                Map $param_Map_9;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_Map_9 = (Map)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                server.setUserProperties($param_Map_9);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // startTransaction on the Metadata view takes no arguments and returns a
            // MetadataInterface.
            case 132: {
                call.releaseInputStream();
                final MetadataInterface $result_MetadataInterface_7 = ((Metadata)server).startTransaction();
                try {
                    final ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result_MetadataInterface_7);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // transactionEvent on the Metadata view receives a MetadataInterface.
            case 133: {
                MetadataInterface $param_MetadataInterface_7;
                try {
                    final ObjectInput in = call.getInputStream();
                    $param_MetadataInterface_7 = (MetadataInterface)in.readObject();
                }
                catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }
                catch (ClassNotFoundException e2) {
                    throw new UnmarshalException("error unmarshalling arguments", e2);
                }
                finally {
                    call.releaseInputStream();
                }
                ((Metadata)server).transactionEvent($param_MetadataInterface_7);
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // uncheckout on the Metadata view takes no arguments.
            case 134: {
                call.releaseInputStream();
                ((Metadata)server).uncheckout();
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // update on the Metadata view takes no arguments.
            case 135: {
                call.releaseInputStream();
                ((Metadata)server).update();
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // version on the Metadata view; the last hash tested in the chain maps here.
            case 136: {
                call.releaseInputStream();
                ((Metadata)server).version();
                try {
                    call.getResultStream(true);
                    break;
                }
                catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            }
            // Reached only when a caller passes a non-negative opnum outside 0 to 136 together
            // with the matching interface hash, since the hash chain only produces 0 to 136. The
            // MMFolder cast has already run by this point.
            default: {
                throw new UnmarshalException("invalid method number");
            }
        }
    }
    
    /**
     * Signature strings, one per operation number: entry i names the method that case i invokes,
     * for example index 0 "void add()" and index 136 "void version()". Adding or reordering
     * entries means changing the case numbers and the hash chain in step.
     */
    private static final Operation[] operations = { new Operation("void add()"), new Operation("void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"), new Operation("void addAssociation(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void addAttribute(java.lang.String, java.lang.String)"), new Operation("void addAttributes(java.util.Map)"), new Operation("com.ralnoro.services.information.metadata.ContentInterface addBinaryAttachment(com.ralnoro.io.InputStreamAdapter, java.lang.String, java.util.Map)"), new Operation("com.ralnoro.services.information.metadata.ContentInterface addBinaryFile(com.ralnoro.io.InputStreamAdapter, java.lang.String, boolean)"), new Operation("void addExtension(java.lang.String, java.lang.String, java.lang.String)"), new Operation("void addHistory(java.lang.String, java.lang.String)"), new Operation("void addItem(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void addKeyword(java.lang.String)"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface addNewItem(java.lang.String, java.lang.String)"), new Operation("void addNote(java.lang.String)"), new Operation("void addPermissions(java.util.List, java.util.List)"), new Operation("void addRemark(com.ralnoro.services.information.metadata.RemarksInterface)"), new Operation("void addSubfolder(com.ralnoro.services.information.metadata.FolderInterface)"), new Operation("com.ralnoro.services.information.metadata.ContentInterface addTextAttachment(com.ralnoro.io.ReaderAdapter, java.lang.String, java.util.Map)"), new Operation("com.ralnoro.services.information.metadata.ContentInterface addTextFile(com.ralnoro.io.ReaderAdapter, java.lang.String, boolean)"), new Operation("void addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void checkin()"), new Operation("void checkout()"), new Operation("void commit()"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface copyTo(com.ralnoro.services.information.metadata.FolderInterface, java.lang.String)"), new Operation("void delete()"), new Operation("void deleteAttribute(java.lang.String)"), new Operation("void deleteAttributes(java.util.List)"), new Operation("void deleteItem(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void deleteSubfolder(java.lang.String)"), new Operation("com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface findParentLifecycle()"), new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface findParentProject()"), new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface findParentVersion()"), new Operation("java.util.List getAccessControls()"), new Operation("java.util.List getAssociatedObjects(java.lang.String)"), new Operation("com.ralnoro.services.information.metadata.ContentInterface getAttachmentContent(java.lang.String)"), new Operation("java.lang.String getAttribute(java.lang.String)"), new Operation("java.util.Map getAttributes()"), new Operation("java.io.InputStream getBinaryAttachment(java.lang.String)"), new Operation("java.io.InputStream getBinaryFile(java.lang.String)"), new Operation("java.util.Comparator getComparator()"), new Operation("com.ralnoro.services.information.metadata.ContentInterface getContent(java.lang.String)"), new Operation("java.util.List getContentItems(boolean)"), new Operation("java.util.Date getCreateDate()"), new Operation("java.lang.String getDescription()"), new Operation("java.lang.String getEntityKey()"), new Operation("java.lang.String getEntityURL()"), new Operation("java.util.List getExtensions()"), new Operation("java.lang.String getFolderType()"), new Operation("java.lang.String getGUID()"), new Operation("java.util.Map getGeneralProperties()"), new Operation("java.util.List getHistory()"), new Operation("java.lang.String getHistoryAsString()"), new Operation("java.util.List getIdentities()"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface getItem(java.lang.String)"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface getItemByClass(java.lang.String, java.lang.Class)"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface getItemByType(java.lang.String, java.lang.String)"), new Operation("java.util.List getItems()"), new Operation("java.util.List getItemsByClass(java.lang.Class)"), new Operation("java.util.List getItemsByType(java.lang.String)"), new Operation("java.util.List getKeywords()"), new Operation("java.lang.String getMMAttribute(java.lang.String)"), new Operation("java.util.Map getMMAttributes()"), new Operation("java.lang.String getMMPath()"), new Operation("java.lang.String getMMPath(java.lang.String)"), new Operation("java.util.Map getMMUserAttributes()"), new Operation("java.util.Date getModifyDate()"), new Operation("java.lang.String getName()"), new Operation("java.util.List getNote()"), new Operation("java.lang.String getNoteAsString()"), new Operation("java.lang.String getOwner()"), new Operation("com.ralnoro.services.information.metadata.FolderInterface getParent()"), new Operation("java.lang.String getParentPath(java.lang.String)"), new Operation("java.util.List getParents()"), new Operation("java.lang.String getPath()"), new Operation("java.lang.String getPath(java.lang.String)"), new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl()"), new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl(java.lang.String)"), new Operation("java.util.List getPaths(java.lang.String)"), new Operation("com.ralnoro.services.security.PermissionInterface getPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"), new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface)"), new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface, java.lang.String[])"), new Operation("java.util.List getPreviousVersionNames()"), new Operation("java.util.Map getProperties()"), new Operation("java.lang.String getPropertyTemplateName()"), new Operation("java.util.List getRemarksList()"), new Operation("java.lang.String getReposId()"), new Operation("java.lang.String getReposKey()"), new Operation("com.ralnoro.services.information.RepositoryInterface getRepository()"), new Operation("java.lang.Object getRepositoryEntity()"), new Operation("com.ralnoro.services.information.metadata.FolderInterface getSubfolder(java.lang.String)"), new Operation("java.util.List getSubfolders()"), new Operation("java.util.List getSubfolders(boolean)"), new Operation("java.io.Reader getTextAttachment(java.lang.String)"), new Operation("java.io.Reader getTextFile(java.lang.String)"), new Operation("int getTrackingId()"), new Operation("java.lang.String getType()"), new Operation("java.util.Map getUserProperties()"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String)"), new Operation("boolean isAuthorized(java.lang.String)"), new Operation("boolean isLoggingEnabled(int, java.lang.String)"), new Operation("void logMessage(int, java.lang.String, java.lang.String, java.lang.Throwable)"), new Operation("com.ralnoro.services.information.metadata.FolderInterface makeSubfolder(java.lang.String)"), new Operation("java.lang.String mapNameToFilesystem(int, java.lang.String, java.lang.String)"), new Operation("java.lang.String mapUrlToFilesystem(int, java.lang.String, java.lang.String)"), new Operation("void moveTo(com.ralnoro.services.information.metadata.FolderInterface)"), new Operation("java.lang.Object newServiceObject()"), new Operation("void refresh()"), new Operation("void removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"), new Operation("void removeAssociation(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void removeExtension(java.lang.String)"), new Operation("void removeItem(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void removeKeyword(java.lang.String)"), new Operation("void removePermissions(java.util.List, java.util.List)"), new Operation("void removeSubfolder(java.lang.String)"), new Operation("void removeUserAttribute(java.lang.String)"), new Operation("void rollback()"), new Operation("void setAttribute(java.lang.String, java.lang.String)"), new Operation("void setAttributes(java.util.Map)"), new Operation("void setDescription(java.lang.String)"), new Operation("void setFolderType(java.lang.String)"), new Operation("void setGUID(java.lang.String)"), new Operation("void setGeneralProperties(java.util.Map)"), new Operation("void setKeywords(java.util.List)"), new Operation("void setMMAttribute(java.lang.String, java.lang.String)"), new Operation("void setMMAttributes(java.util.Map)"), new Operation("void setMMUserAttributes(java.util.Map)"), new Operation("void setName(java.lang.String)"), new Operation("void setOwner(java.lang.String)"), new Operation("void setPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"), new Operation("void setProperties(java.util.Map)"), new Operation("void setRemarksList(java.util.List)"), new Operation("void setRepository(com.ralnoro.services.information.RepositoryInterface)"), new Operation("void setUserProperties(java.util.Map)"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface startTransaction()"), new Operation("void transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void uncheckout()"), new Operation("void update()"), new Operation("void version()") };
    
    /**
     * Returns a clone, so callers cannot replace entries in the shared static array. The copy is
     * shallow, so the Operation objects themselves are shared.
     */
    public Operation[] getOperations() {
        return MMFolder_Skel.operations.clone();
    }
}
