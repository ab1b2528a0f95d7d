/*
 * Dispatches Java RMI calls made on a remote Resource to the matching server-side method,
 * following the Skeleton contract. dispatch first settles an operation number. A negative number
 * is replaced by looking up the method hash in a fixed table, while a non-negative number is
 * accepted only with the expected interface hash. It then casts the remote object to Resource and
 * switches on that number. Each case reads the arguments from the call's input stream in parameter
 * order, releases that stream, invokes the method through the Resource, Metadata, MMFolder or
 * Folder view, and writes any return value to the result stream. The hash table, the case numbers
 * and the operations array all use the same numbering, so adding or reordering one operation means
 * renumbering all three in step.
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
 * Server-side dispatcher for a single remote interface. It has no instance fields and only two
 * static final fields, so this class shares no mutable state of its own between calls. Everything
 * a call needs, including its argument and result streams, lives in the RemoteCall passed to
 * dispatch.
 */
public final class Resource_Skel implements Skeleton
{

    /**
     * Takes no arguments and does nothing, because no per-instance state needs preparing. A single
     * instance can handle every call.
     */
    public Resource_Skel()
    {
    }

    /**
     * Runs one remote call from start to finish. remote is the exported object, call carries the
     * argument and result streams, opnum is an operation index or negative, and hash is either a
     * method hash or the interface hash. Failures while reading arguments become
     * UnmarshalException, and failures while opening or writing the result become
     * MarshalException. Exceptions thrown by the target method itself are not caught and leave
     * dispatch unchanged, as its throws Exception clause allows.
     */
    public void dispatch(Remote remote, RemoteCall call, int opnum, long hash)
        throws Exception
    {
        // A negative operation number means the method is identified by its hash
        if (opnum < 0)
        {
            // Each comparison maps one method hash to the index used by the switch and by the
            // operations array. For example, a hash equal to the fourth value checked yields opnum
            // 3, which reads two strings and calls addAttribute, matching operations[3]. A hash
            // that matches none of the 146 values reaches the final else and throws
            // UnmarshalException before any argument is read or any method is called.
            if (hash == 7442693827464960371L)
                opnum = 0;
            else
            if (hash == -1959013048160515739L)
                opnum = 1;
            else
            if (hash == 2885151860097553276L)
                opnum = 2;
            else
            if (hash == 761079132610767109L)
                opnum = 3;
            else
            if (hash == 7593328259419364732L)
                opnum = 4;
            else
            if (hash == 4106001021889715555L)
                opnum = 5;
            else
            if (hash == -2106243489415381816L)
                opnum = 6;
            else
            if (hash == -8576251689251054743L)
                opnum = 7;
            else
            if (hash == 1291587196713431389L)
                opnum = 8;
            else
            if (hash == 1318004444555907147L)
                opnum = 9;
            else
            if (hash == 4441610229541387665L)
                opnum = 10;
            else
            if (hash == -4082275052932016335L)
                opnum = 11;
            else
            if (hash == 7712534430750563219L)
                opnum = 12;
            else
            if (hash == 4266949707165814556L)
                opnum = 13;
            else
            if (hash == 1300461909816599354L)
                opnum = 14;
            else
            if (hash == -2299804324852573816L)
                opnum = 15;
            else
            if (hash == 7153395595760515994L)
                opnum = 16;
            else
            if (hash == 6254390870076034583L)
                opnum = 17;
            else
            if (hash == -6511777332369908940L)
                opnum = 18;
            else
            if (hash == -8833240841754761330L)
                opnum = 19;
            else
            if (hash == 6153307880765361497L)
                opnum = 20;
            else
            if (hash == 8461082169793485964L)
                opnum = 21;
            else
            if (hash == -8693026299199155888L)
                opnum = 22;
            else
            if (hash == 5524676105212060426L)
                opnum = 23;
            else
            if (hash == -7430859456983296692L)
                opnum = 24;
            else
            if (hash == 5911159917882062437L)
                opnum = 25;
            else
            if (hash == -237655255180519283L)
                opnum = 26;
            else
            if (hash == 6688590737044009946L)
                opnum = 27;
            else
            if (hash == 7437220525979490569L)
                opnum = 28;
            else
            if (hash == -5669489369252394491L)
                opnum = 29;
            else
            if (hash == 365826195154797513L)
                opnum = 30;
            else
            if (hash == 2025869076689622458L)
                opnum = 31;
            else
            if (hash == -8148529290345755162L)
                opnum = 32;
            else
            if (hash == -1960948503673154861L)
                opnum = 33;
            else
            if (hash == 2963675235010960570L)
                opnum = 34;
            else
            if (hash == 763275660637133954L)
                opnum = 35;
            else
            if (hash == -4434508598421637295L)
                opnum = 36;
            else
            if (hash == 827945639094940671L)
                opnum = 37;
            else
            if (hash == -959599642688700452L)
                opnum = 38;
            else
            if (hash == -2334929987352635315L)
                opnum = 39;
            else
            if (hash == 2866950258644469729L)
                opnum = 40;
            else
            if (hash == -7352497924146843144L)
                opnum = 41;
            else
            if (hash == 8951706297049082161L)
                opnum = 42;
            else
            if (hash == -3989193963096438535L)
                opnum = 43;
            else
            if (hash == -2003896152560220073L)
                opnum = 44;
            else
            if (hash == 6422245352532609268L)
                opnum = 45;
            else
            if (hash == -4451258846044427579L)
                opnum = 46;
            else
            if (hash == -7922427105319074282L)
                opnum = 47;
            else
            if (hash == -6484744825045916060L)
                opnum = 48;
            else
            if (hash == 82485119353721794L)
                opnum = 49;
            else
            if (hash == 3260985488095191836L)
                opnum = 50;
            else
            if (hash == -7399677858684942998L)
                opnum = 51;
            else
            if (hash == -4171200044995156183L)
                opnum = 52;
            else
            if (hash == 6644789292711526358L)
                opnum = 53;
            else
            if (hash == 3284329200960785564L)
                opnum = 54;
            else
            if (hash == 4163538316302492373L)
                opnum = 55;
            else
            if (hash == 1826641818706392452L)
                opnum = 56;
            else
            if (hash == -3051022734743352874L)
                opnum = 57;
            else
            if (hash == -5479756850677035350L)
                opnum = 58;
            else
            if (hash == -8715157264329806954L)
                opnum = 59;
            else
            if (hash == 6864106479745156699L)
                opnum = 60;
            else
            if (hash == 5652523177074071091L)
                opnum = 61;
            else
            if (hash == -232382517811083357L)
                opnum = 62;
            else
            if (hash == 2659784340336862664L)
                opnum = 63;
            else
            if (hash == 8535787158898804190L)
                opnum = 64;
            else
            if (hash == 8995795646770976036L)
                opnum = 65;
            else
            if (hash == 7160793460500681065L)
                opnum = 66;
            else
            if (hash == 2975879766245060420L)
                opnum = 67;
            else
            if (hash == 7167995970191445370L)
                opnum = 68;
            else
            if (hash == -6340275859991883193L)
                opnum = 69;
            else
            if (hash == 6317137956467216454L)
                opnum = 70;
            else
            if (hash == 5211786214878768372L)
                opnum = 71;
            else
            if (hash == -2232222822509168669L)
                opnum = 72;
            else
            if (hash == 6336215406482676905L)
                opnum = 73;
            else
            if (hash == -2900055588143422843L)
                opnum = 74;
            else
            if (hash == 7561765735949755548L)
                opnum = 75;
            else
            if (hash == -571488120429575443L)
                opnum = 76;
            else
            if (hash == -5251162632552855607L)
                opnum = 77;
            else
            if (hash == -7796083542636641799L)
                opnum = 78;
            else
            if (hash == -5852690016123371910L)
                opnum = 79;
            else
            if (hash == 1313704443948581275L)
                opnum = 80;
            else
            if (hash == 4691299650759510396L)
                opnum = 81;
            else
            if (hash == -3552837499407280324L)
                opnum = 82;
            else
            if (hash == -1111078348527248939L)
                opnum = 83;
            else
            if (hash == 2644692351012011472L)
                opnum = 84;
            else
            if (hash == 7204703858847556635L)
                opnum = 85;
            else
            if (hash == -1106738996309419255L)
                opnum = 86;
            else
            if (hash == -362215203901184215L)
                opnum = 87;
            else
            if (hash == 1063654329477448267L)
                opnum = 88;
            else
            if (hash == -2226885436011130726L)
                opnum = 89;
            else
            if (hash == -6821354962582609225L)
                opnum = 90;
            else
            if (hash == -129831054376263649L)
                opnum = 91;
            else
            if (hash == -111660984176700213L)
                opnum = 92;
            else
            if (hash == 7600504658432399519L)
                opnum = 93;
            else
            if (hash == 8687336640654628290L)
                opnum = 94;
            else
            if (hash == -5916503070488937101L)
                opnum = 95;
            else
            if (hash == 311806701885225692L)
                opnum = 96;
            else
            if (hash == -137746283044323391L)
                opnum = 97;
            else
            if (hash == -4451292950316998623L)
                opnum = 98;
            else
            if (hash == 7208091939597851572L)
                opnum = 99;
            else
            if (hash == 7376027017139659472L)
                opnum = 100;
            else
            if (hash == -525969323502907592L)
                opnum = 101;
            else
            if (hash == -7356833906696084038L)
                opnum = 102;
            else
            if (hash == 6339767745089472097L)
                opnum = 103;
            else
            if (hash == -3820836364472106488L)
                opnum = 104;
            else
            if (hash == -7387317183264214761L)
                opnum = 105;
            else
            if (hash == -7458754144697034750L)
                opnum = 106;
            else
            if (hash == 2969419144513885340L)
                opnum = 107;
            else
            if (hash == 906756488655417102L)
                opnum = 108;
            else
            if (hash == -1592719522784438389L)
                opnum = 109;
            else
            if (hash == -2603739859729675193L)
                opnum = 110;
            else
            if (hash == 6144668774629123352L)
                opnum = 111;
            else
            if (hash == 7580459055171175779L)
                opnum = 112;
            else
            if (hash == -1437652691020425890L)
                opnum = 113;
            else
            if (hash == -1839555486148286050L)
                opnum = 114;
            else
            if (hash == -1862049023385373997L)
                opnum = 115;
            else
            if (hash == -8758338492709473604L)
                opnum = 116;
            else
            if (hash == -2243322018182452874L)
                opnum = 117;
            else
            if (hash == 6453807741325920756L)
                opnum = 118;
            else
            if (hash == -2945422562335956220L)
                opnum = 119;
            else
            if (hash == -1430451686368349931L)
                opnum = 120;
            else
            if (hash == -740700155480035133L)
                opnum = 121;
            else
            if (hash == 8882137528149707820L)
                opnum = 122;
            else
            if (hash == -2202008398766919932L)
                opnum = 123;
            else
            if (hash == -2458388572954640062L)
                opnum = 124;
            else
            if (hash == 8200640145628384533L)
                opnum = 125;
            else
            if (hash == 1187524813690193809L)
                opnum = 126;
            else
            if (hash == -7787676360753664499L)
                opnum = 127;
            else
            if (hash == -8022097097633271269L)
                opnum = 128;
            else
            if (hash == -2076829255794239846L)
                opnum = 129;
            else
            if (hash == -1309350114524522354L)
                opnum = 130;
            else
            if (hash == 1997335002187127042L)
                opnum = 131;
            else
            if (hash == -3453512166758049412L)
                opnum = 132;
            else
            if (hash == -6103154828678073158L)
                opnum = 133;
            else
            if (hash == 1344297395548290975L)
                opnum = 134;
            else
            if (hash == -5252102759142200383L)
                opnum = 135;
            else
            if (hash == 3407969378909405818L)
                opnum = 136;
            else
            if (hash == -4406590306618415332L)
                opnum = 137;
            else
            if (hash == 3751382643998809091L)
                opnum = 138;
            else
            if (hash == -590793409437549854L)
                opnum = 139;
            else
            if (hash == -2239297007928827940L)
                opnum = 140;
            else
            if (hash == -689457942801763159L)
                opnum = 141;
            else
            if (hash == 8887735454357848532L)
                opnum = 142;
            else
            if (hash == -5716341387863267811L)
                opnum = 143;
            else
            if (hash == 1280084423979775606L)
                opnum = 144;
            else
            if (hash == 8832550225779068552L)
                opnum = 145;
            else
                throw new UnmarshalException("invalid method hash");
        } else
        if (hash != interfaceHash)
            throw new SkeletonMismatchException("interface hash mismatch");
        // The cast comes after the operation number is settled, so an unknown hash or a wrong
        // interface hash fails first. If the exported object is not a Resource, the call fails
        // here with ClassCastException before either stream is touched.
        Resource resource = (Resource)remote;
        // Each case follows the same sequence. It reads the arguments in parameter order, releases
        // the input stream, calls the target method, then opens the result stream with true to
        // mark a normal return and writes the value, if any. Casting resource to Metadata,
        // MMFolder or Folder selects the type through which each method is reached.
        switch (opnum)
        {
        // Reachable only through the non-negative path, because the hash table yields only the
        // values 0 to 145. For example, opnum 146 sent with the correct interface hash lands here
        // and is rejected as an invalid method number.
        default:
            throw new UnmarshalException("invalid method number");

        // add takes no arguments, so the input stream is released at once and nothing is read. The
        // void result stream carries only the normal-return marker.
        case 0:
            // Releasing before the call ends the argument phase, so the result stream can be
            // opened afterwards.
            call.releaseInputStream();
            ((Metadata) resource).add();
            try
            {
                // getResultStream(true) writes the success header. No value follows for a void
                // method, and break is reached only if opening the stream succeeds.
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                // This fires after add has already run, so any side effects of the call remain
                // even though the caller receives a MarshalException.
                throw new MarshalException("error marshalling return", e);
            }

        // Reads one AccessControlEntryInterface argument and passes it to addAccessControl through
        // the Metadata view. Nothing is returned. case 115 is the matching removal.
        case 1:
        {
            AccessControlEntryInterface accessControl;
            try
            {
                // The input stream is obtained inside the try, so an IOException while opening it
                // is reported as UnmarshalException, just like a failure while reading.
                ObjectInput in = call.getInputStream();
                accessControl = (AccessControlEntryInterface)in.readObject();
            }
            catch (IOException e)
            {
                // Covers truncated or corrupt argument data. The target method is never called
                // when this is thrown.
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                // Raised when the class of a received argument cannot be resolved on this side. It
                // is wrapped the same way as an IOException, so the caller sees a single exception
                // type for all argument failures.
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                // The finally block releases the input stream on success and on every failure
                // path, before the target method runs or the exception leaves dispatch.
                call.releaseInputStream();
            }
            ((Metadata) resource).addAccessControl(accessControl);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads one MetadataInterface and passes it to addAssociation on the MMFolder view, with a
        // void return. case 116 removes an association using the same argument layout.
        case 2:
        {
            MetadataInterface association;
            try
            {
                ObjectInput in = call.getInputStream();
                association = (MetadataInterface)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((MMFolder) resource).addAssociation(association);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads name, then value, in the order they appear in addAttribute(String, String). Both
        // are strings, so swapping the two reads would silently swap the arguments rather than
        // fail. case 124 uses the same layout for setAttribute.
        case 3:
        {
            String name;
            String value;
            try
            {
                ObjectInput in = call.getInputStream();
                name = (String)in.readObject();
                value = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) resource).addAttribute(name, value);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads a single Map and passes it to addAttributes unchanged. The cast checks only that
        // the object is a Map, not the types of its keys or values, so the entries arrive as
        // whatever the caller serialized.
        case 4:
        {
            Map attributes;
            try
            {
                ObjectInput in = call.getInputStream();
                attributes = (Map)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) resource).addAttributes(attributes);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads an InputStreamAdapter, a name and a property Map, in that order, and calls
        // addBinaryAttachment on the MMFolder view. The ContentInterface it returns is written
        // back with writeObject.
        case 5:
        {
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
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // The call runs after the input stream is released and outside the argument try
            // blocks, so any exception it throws propagates out of dispatch unwrapped.
            ContentInterface content = ((MMFolder) resource).addBinaryAttachment(adapter, name, properties);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                // Written with writeObject, so a null result travels as null and a non-null result
                // must be serializable or an exported remote object.
                out.writeObject(content);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Has the same argument shape as case 5, except that the third argument is a primitive
        // boolean, matching addBinaryFile(InputStreamAdapter, String, boolean). The
        // ContentInterface result is written back.
        case 6:
        {
            InputStreamAdapter adapter;
            String name;
            boolean flag;
            try
            {
                ObjectInput in = call.getInputStream();
                adapter = (InputStreamAdapter)in.readObject();
                name = (String)in.readObject();
                // A primitive is read with readBoolean rather than readObject. The caller must
                // have written a primitive boolean at exactly this position, after the two
                // objects.
                flag = in.readBoolean();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ContentInterface content = ((MMFolder) resource).addBinaryFile(adapter, name, flag);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(content);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads three strings in the order name, value, type for addExtension on the Metadata
        // view. As in case 3, only the order ties each string to its parameter. case 117 removes
        // an extension by name alone.
        case 7:
        {
            String extensionName;
            String extensionValue;
            String extensionType;
            try
            {
                ObjectInput in = call.getInputStream();
                extensionName = (String)in.readObject();
                extensionValue = (String)in.readObject();
                extensionType = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) resource).addExtension(extensionName, extensionValue, extensionType);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads two strings, a key followed by a value, and passes them to addHistory on the
        // MMFolder view, with a void return. case 52 and case 53 read the accumulated history
        // back.
        case 8:
        {
            String historyKey;
            String historyValue;
            try
            {
                ObjectInput in = call.getInputStream();
                historyKey = (String)in.readObject();
                historyValue = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((MMFolder) resource).addHistory(historyKey, historyValue);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads one MetadataInterface and passes it to addItem on the Folder view. Nothing is
        // returned. Removal goes through case 118 or case 26.
        case 9:
        {
            MetadataInterface item;
            try
            {
                ObjectInput in = call.getInputStream();
                item = (MetadataInterface)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Folder) resource).addItem(item);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads one keyword string for addKeyword on the Metadata view. A null written by the
        // caller arrives as null, because the String cast accepts null. case 119 is the inverse.
        case 10:
        {
            String keyword;
            try
            {
                ObjectInput in = call.getInputStream();
                keyword = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) resource).addKeyword(keyword);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads name, then type, calls addNewItem on the Folder view, and writes back the
        // MetadataInterface it returns. It follows the read, release, call, write layout of case
        // 5.
        case 11:
        {
            String name;
            String type;
            try
            {
                ObjectInput in = call.getInputStream();
                name = (String)in.readObject();
                type = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            MetadataInterface item = ((Folder) resource).addNewItem(name, type);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(item);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads one note string and appends it through addNote on the MMFolder view, with a void
        // return. case 71 and case 72 read the notes back.
        case 12:
        {
            String note;
            try
            {
                ObjectInput in = call.getInputStream();
                note = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((MMFolder) resource).addNote(note);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads two Lists, identities first and permissions second, and passes both to
        // addPermissions. Each cast checks only that the object is a List, not what its elements
        // are. case 120 uses the same layout for removal.
        case 13:
        {
            List identities;
            List permissions;
            try
            {
                ObjectInput in = call.getInputStream();
                identities = (List)in.readObject();
                permissions = (List)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) resource).addPermissions(identities, permissions);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads a RemarksInterface for addRemark on the Metadata view. A ClassNotFoundException
        // here means the remark's concrete class is not available to this side, and it surfaces as
        // UnmarshalException.
        case 14:
        {
            RemarksInterface remark;
            try
            {
                ObjectInput in = call.getInputStream();
                remark = (RemarksInterface)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) resource).addRemark(remark);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads a FolderInterface object, not a name, and passes it to addSubfolder on the Folder
        // view. Nothing is returned.
        case 15:
        {
            FolderInterface subfolder;
            try
            {
                ObjectInput in = call.getInputStream();
                subfolder = (FolderInterface)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Folder) resource).addSubfolder(subfolder);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Text counterpart of case 5. A ReaderAdapter, a name and a property Map are read in that
        // order and passed to addTextAttachment, and the resulting ContentInterface is written
        // back.
        case 16:
        {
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
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ContentInterface content = ((MMFolder) resource).addTextAttachment(adapter, name, properties);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(content);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Text counterpart of case 6. A ReaderAdapter, a name and a primitive boolean go to
        // addTextFile, and its ContentInterface result is written back.
        case 17:
        {
            ReaderAdapter adapter;
            String name;
            boolean flag;
            try
            {
                ObjectInput in = call.getInputStream();
                adapter = (ReaderAdapter)in.readObject();
                name = (String)in.readObject();
                // The boolean is the last argument, so it is read only after both objects have
                // been read successfully.
                flag = in.readBoolean();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ContentInterface content = ((MMFolder) resource).addTextFile(adapter, name, flag);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(content);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads a MetadataInterface and registers it with addTransactionListener. The parameter
        // type is MetadataInterface, so any object of that type is accepted here. case 142
        // delivers transactionEvent calls.
        case 18:
        {
            MetadataInterface listener;
            try
            {
                ObjectInput in = call.getInputStream();
                listener = (MetadataInterface)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) resource).addTransactionListener(listener);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // A no-argument lifecycle call. The input stream is released unread, then checkin runs,
        // and as in case 0 only the success marker is returned.
        case 19:
            call.releaseInputStream();
            ((Metadata) resource).checkin();
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }

        // Releases the input stream and calls checkout. If checkout throws, the exception
        // propagates before any result stream is opened. case 143 is uncheckout.
        case 20:
            call.releaseInputStream();
            ((Metadata) resource).checkout();
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }

        // Releases the input stream and calls commit with no arguments, with a void return. case
        // 123 is rollback.
        case 21:
            call.releaseInputStream();
            ((Metadata) resource).commit();
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }

        // Reads a target FolderInterface, then a name, calls copyTo on the Metadata view, and
        // writes back the MetadataInterface it returns. Compare case 112, where moveTo returns
        // nothing.
        case 22:
        {
            FolderInterface folder;
            String name;
            try
            {
                ObjectInput in = call.getInputStream();
                folder = (FolderInterface)in.readObject();
                name = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // The call runs with the input stream already released, so a long copy does not hold
            // the argument side of the connection.
            MetadataInterface copy = ((Metadata) resource).copyTo(folder, name);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(copy);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Releases the input stream unread and calls delete through the MMFolder view. Only the
        // success marker is returned.
        case 23:
            call.releaseInputStream();
            ((MMFolder) resource).delete();
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }

        // Reads one attribute name and calls deleteAttribute on the Metadata view, with a void
        // return.
        case 24:
        {
            String name;
            try
            {
                ObjectInput in = call.getInputStream();
                name = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) resource).deleteAttribute(name);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads a List of names for deleteAttributes. An empty list is passed through as is,
        // because nothing here inspects it.
        case 25:
        {
            List names;
            try
            {
                ObjectInput in = call.getInputStream();
                names = (List)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) resource).deleteAttributes(names);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads a MetadataInterface and calls deleteItem on the Folder view. This is a separate
        // operation from removeItem in case 118, even though the two have the same argument
        // layout.
        case 26:
        {
            MetadataInterface item;
            try
            {
                ObjectInput in = call.getInputStream();
                item = (MetadataInterface)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Folder) resource).deleteItem(item);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads a subfolder name rather than a folder object for deleteSubfolder. Compare case 15,
        // which takes a FolderInterface.
        case 27:
        {
            String name;
            try
            {
                ObjectInput in = call.getInputStream();
                name = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Folder) resource).deleteSubfolder(name);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Takes no arguments and writes the LifecycleInterface returned by findParentLifecycle.
        // writeObject sends a null result as null.
        case 28:
        {
            call.releaseInputStream();
            LifecycleInterface lifecycle = ((MMFolder) resource).findParentLifecycle();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(lifecycle);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 29:
        {
            call.releaseInputStream();
            // ProjectInterface resolves within this package, which is why it needs no import. The
            // value findParentProject returns is written back as is.
            ProjectInterface project = ((MMFolder) resource).findParentProject();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(project);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 30:
        {
            call.releaseInputStream();
            // Like case 29, this resolves a same-package type. It writes the VersionInterface
            // returned by findParentVersion.
            VersionInterface version = ((MMFolder) resource).findParentVersion();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(version);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the List returned by getAccessControls. writeObject serializes the list and its
        // elements, so every element must be serializable or an exported remote object for
        // marshalling to succeed.
        case 31:
        {
            call.releaseInputStream();
            List accessControls = ((Metadata) resource).getAccessControls();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(accessControls);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads a type string and writes back the List that getAssociatedObjects returns for it on
        // the MMFolder view.
        case 32:
        {
            String type;
            try
            {
                ObjectInput in = call.getInputStream();
                type = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            List associatedObjects = ((MMFolder) resource).getAssociatedObjects(type);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(associatedObjects);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads an attachment name and writes the ContentInterface that getAttachmentContent
        // returns. case 40 uses the same layout for getContent.
        case 33:
        {
            String name;
            try
            {
                ObjectInput in = call.getInputStream();
                name = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ContentInterface content = ((MMFolder) resource).getAttachmentContent(name);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(content);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads an attribute name and writes the String returned by getAttribute. A null value is
        // written as null.
        case 34:
        {
            String name;
            try
            {
                ObjectInput in = call.getInputStream();
                name = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            String value = ((Metadata) resource).getAttribute(name);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(value);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Takes no arguments and writes the whole attribute Map from getAttributes. cases 3, 4,
        // 124 and 125 modify the same attributes.
        case 35:
        {
            call.releaseInputStream();
            Map attributes = ((Metadata) resource).getAttributes();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(attributes);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads a name and writes the InputStream returned by getBinaryAttachment with
        // writeObject, so the stream object itself goes through serialization rather than its
        // bytes being copied here.
        case 36:
        {
            String name;
            try
            {
                ObjectInput in = call.getInputStream();
                name = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            InputStream stream = ((MMFolder) resource).getBinaryAttachment(name);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(stream);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Follows the pattern of case 36 for getBinaryFile, taking one name in and sending one
        // InputStream object out.
        case 37:
        {
            String name;
            try
            {
                ObjectInput in = call.getInputStream();
                name = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            InputStream stream = ((MMFolder) resource).getBinaryFile(name);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(stream);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 38:
        {
            call.releaseInputStream();
            // getChildren is called on resource without a cast, so it is declared on Resource or
            // one of its supertypes. The returned List is written back.
            List children = resource.getChildren();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(children);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the Comparator returned by getComparator on the MMFolder view. Sending it
        // requires the comparator object to be serializable.
        case 39:
        {
            call.releaseInputStream();
            Comparator comparator = ((MMFolder) resource).getComparator();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(comparator);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads a name and writes the ContentInterface returned by getContent.
        case 40:
        {
            String name;
            try
            {
                ObjectInput in = call.getInputStream();
                name = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ContentInterface content = ((MMFolder) resource).getContent(name);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(content);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Only a primitive boolean is read, and readBoolean never resolves a class, so there is no
        // ClassNotFoundException catch. The List from getContentItems is written back.
        case 41:
        {
            boolean flag;
            try
            {
                ObjectInput in = call.getInputStream();
                flag = in.readBoolean();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            List contentItems = ((MMFolder) resource).getContentItems(flag);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(contentItems);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Takes no arguments and writes the Date returned by getCreateDate. case 69 is the
        // matching modify date.
        case 42:
        {
            call.releaseInputStream();
            Date createDate = ((Metadata) resource).getCreateDate();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(createDate);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Calls getDatasourceDeviationDataset directly on Resource, without a cast, and writes the
        // ContentInterface result.
        case 43:
        {
            call.releaseInputStream();
            ContentInterface dataset = resource.getDatasourceDeviationDataset();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(dataset);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Same layout as case 43, for getDatasourceSummaryDataset.
        case 44:
        {
            call.releaseInputStream();
            ContentInterface dataset = resource.getDatasourceSummaryDataset();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(dataset);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the description String. case 126 sets it.
        case 45:
        {
            call.releaseInputStream();
            String description = ((Metadata) resource).getDescription();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(description);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the String returned by getEntityKey from the Metadata view.
        case 46:
        {
            call.releaseInputStream();
            String entityKey = ((Metadata) resource).getEntityKey();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(entityKey);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the String returned by getEntityURL from the Metadata view.
        case 47:
        {
            call.releaseInputStream();
            String entityURL = ((Metadata) resource).getEntityURL();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(entityURL);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the extensions List. Entries are added by case 7 and removed by case 117.
        case 48:
        {
            call.releaseInputStream();
            List extensions = ((Metadata) resource).getExtensions();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(extensions);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the String returned by getFolderType, called on the Folder view. case 127 is its
        // setter.
        case 49:
        {
            call.releaseInputStream();
            String folderType = ((Folder) resource).getFolderType();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(folderType);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the String returned by getGUID. case 128 sets it.
        case 50:
        {
            call.releaseInputStream();
            String guid = ((Metadata) resource).getGUID();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(guid);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the Map returned by getGeneralProperties on the MMFolder view. case 129 replaces
        // it.
        case 51:
        {
            call.releaseInputStream();
            Map generalProperties = ((MMFolder) resource).getGeneralProperties();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(generalProperties);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the history List. case 8 adds entries one key and value pair at a time.
        case 52:
        {
            call.releaseInputStream();
            List history = ((MMFolder) resource).getHistory();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(history);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the String form of the history returned by getHistoryAsString.
        case 53:
        {
            call.releaseInputStream();
            String historyAsString = ((MMFolder) resource).getHistoryAsString();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(historyAsString);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the List returned by getIdentities from the Metadata view.
        case 54:
        {
            call.releaseInputStream();
            List identities = ((Metadata) resource).getIdentities();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(identities);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads a name and writes the MetadataInterface that getItem finds on the Folder view, or
        // null if it returns null.
        case 55:
        {
            String name;
            try
            {
                ObjectInput in = call.getInputStream();
                name = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            MetadataInterface item = ((Folder) resource).getItem(name);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(item);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads a name and a Class object. The Class arrives through readObject, so resolving it
        // can raise ClassNotFoundException, which is wrapped as UnmarshalException.
        case 56:
        {
            String name;
            Class itemClass;
            try
            {
                ObjectInput in = call.getInputStream();
                name = (String)in.readObject();
                itemClass = (Class)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // The result of getItemByClass is cast to MetadataInterface before it is written. A
            // result of any other type would throw ClassCastException here, after the lookup has
            // already run.
            MetadataInterface item = (MetadataInterface) ((Folder) resource).getItemByClass(name, itemClass);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(item);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads name, then type, and writes the MetadataInterface returned by getItemByType on the
        // Folder view.
        case 57:
        {
            String name;
            String type;
            try
            {
                ObjectInput in = call.getInputStream();
                name = (String)in.readObject();
                type = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            MetadataInterface item = ((Folder) resource).getItemByType(name, type);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(item);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the List returned by getItems, called on the MMFolder view. cases 59 and 60
        // filter by class or type.
        case 58:
        {
            call.releaseInputStream();
            List items = ((MMFolder) resource).getItems();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(items);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads a single Class object and writes the List returned by getItemsByClass. The class
        // must resolve on this side.
        case 59:
        {
            Class itemClass;
            try
            {
                ObjectInput in = call.getInputStream();
                itemClass = (Class)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            List items = ((Folder) resource).getItemsByClass(itemClass);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(items);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads a type string and writes the List returned by getItemsByType.
        case 60:
        {
            String type;
            try
            {
                ObjectInput in = call.getInputStream();
                type = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            List items = ((Folder) resource).getItemsByType(type);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(items);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Calls getKSDataset directly on Resource and writes the ContentInterface result.
        case 61:
        {
            call.releaseInputStream();
            ContentInterface dataset = resource.getKSDataset();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(dataset);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the keywords List. Single keywords are added and removed by cases 10 and 119, and
        // case 130 replaces the whole list.
        case 62:
        {
            call.releaseInputStream();
            List keywords = ((Metadata) resource).getKeywords();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(keywords);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Calls getLiftDataset directly on Resource and writes the ContentInterface result.
        case 63:
        {
            call.releaseInputStream();
            ContentInterface dataset = resource.getLiftDataset();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(dataset);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads a name and writes the String returned by getMMAttribute. case 131 sets a single
        // value.
        case 64:
        {
            String name;
            try
            {
                ObjectInput in = call.getInputStream();
                name = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            String value = ((MMFolder) resource).getMMAttribute(name);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(value);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the Map returned by getMMAttributes. case 132 replaces it as a whole.
        case 65:
        {
            call.releaseInputStream();
            Map mmAttributes = ((MMFolder) resource).getMMAttributes();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(mmAttributes);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // The no-argument getMMPath. case 67 is the overload taking one String. The two are told
        // apart only by operation number, not by anything in the stream.
        case 66:
        {
            call.releaseInputStream();
            String mmPath = ((MMFolder) resource).getMMPath();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(mmPath);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // The one-String overload of getMMPath. It reads the parameter and writes the resulting
        // String.
        case 67:
        {
            String parameter;
            try
            {
                ObjectInput in = call.getInputStream();
                parameter = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            String mmPath = ((MMFolder) resource).getMMPath(parameter);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(mmPath);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the Map returned by getMMUserAttributes. case 133 replaces it, and case 122
        // removes one entry by name.
        case 68:
        {
            call.releaseInputStream();
            Map mmUserAttributes = ((MMFolder) resource).getMMUserAttributes();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(mmUserAttributes);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the Date returned by getModifyDate from the Metadata view.
        case 69:
        {
            call.releaseInputStream();
            Date modifyDate = ((Metadata) resource).getModifyDate();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(modifyDate);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the String returned by getName, called on the Metadata view. The setter in case
        // 134 goes through the Folder view instead.
        case 70:
        {
            call.releaseInputStream();
            String name = ((Metadata) resource).getName();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(name);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the notes List returned by getNote. case 12 appends single notes.
        case 71:
        {
            call.releaseInputStream();
            List note = ((MMFolder) resource).getNote();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(note);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the String returned by getNoteAsString.
        case 72:
        {
            call.releaseInputStream();
            String noteAsString = ((MMFolder) resource).getNoteAsString();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(noteAsString);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the owner String. case 135 sets it.
        case 73:
        {
            call.releaseInputStream();
            String owner = ((MMFolder) resource).getOwner();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(owner);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the FolderInterface returned by getParent on the Folder view. case 76 returns a
        // List of parents instead.
        case 74:
        {
            call.releaseInputStream();
            FolderInterface parent = ((Folder) resource).getParent();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(parent);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads one String parameter and writes the String returned by getParentPath.
        case 75:
        {
            String parameter;
            try
            {
                ObjectInput in = call.getInputStream();
                parameter = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            String parentPath = ((Metadata) resource).getParentPath(parameter);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(parentPath);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the List returned by getParents from the Metadata view.
        case 76:
        {
            call.releaseInputStream();
            List parents = ((Metadata) resource).getParents();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(parents);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // The no-argument getPath, called on the Folder view. case 78 is the one-String overload,
        // reached through the Metadata view.
        case 77:
        {
            call.releaseInputStream();
            String path = ((Folder) resource).getPath();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(path);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads one String and writes the String returned by getPath(String).
        case 78:
        {
            String parameter;
            try
            {
                ObjectInput in = call.getInputStream();
                parameter = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            String path = ((Metadata) resource).getPath(parameter);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(path);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the PathUrl returned by the no-argument getPathUrl. case 80 is the overload
        // taking a String.
        case 79:
        {
            call.releaseInputStream();
            PathUrl pathUrl = ((Metadata) resource).getPathUrl();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(pathUrl);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads one String and writes the PathUrl returned by getPathUrl(String).
        case 80:
        {
            String parameter;
            try
            {
                ObjectInput in = call.getInputStream();
                parameter = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            PathUrl pathUrl = ((Metadata) resource).getPathUrl(parameter);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(pathUrl);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads one String and writes the List returned by getPaths.
        case 81:
        {
            String parameter;
            try
            {
                ObjectInput in = call.getInputStream();
                parameter = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            List paths = ((Metadata) resource).getPaths(parameter);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(paths);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads an IdentityInterface, then a PermissionInterface, and writes the
        // PermissionInterface that getPermission returns for that pair. case 136 reads the same
        // pair for setPermission.
        case 82:
        {
            IdentityInterface identity;
            PermissionInterface requested;
            try
            {
                ObjectInput in = call.getInputStream();
                identity = (IdentityInterface)in.readObject();
                requested = (PermissionInterface)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            PermissionInterface permission = ((Metadata) resource).getPermission(identity, requested);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(permission);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads one IdentityInterface and writes the List returned by getPermissions. case 84 is
        // the overload that also takes an array of names.
        case 83:
        {
            IdentityInterface identity;
            try
            {
                ObjectInput in = call.getInputStream();
                identity = (IdentityInterface)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            List permissions = ((Metadata) resource).getPermissions(identity);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(permissions);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 84:
        {
            IdentityInterface identity;
            String names[];
            try
            {
                ObjectInput in = call.getInputStream();
                identity = (IdentityInterface)in.readObject();
                // The array arrives through readObject as a single object, so its length is
                // whatever the caller sent, zero included, and a null array arrives as null.
                names = (String[])in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            List permissions = ((Metadata) resource).getPermissions(identity, names);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(permissions);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the List returned by getPreviousVersionNames. case 105 fetches one version by
        // name.
        case 85:
        {
            call.releaseInputStream();
            List previousVersionNames = ((Metadata) resource).getPreviousVersionNames();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(previousVersionNames);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the Map returned by getProperties on the MMFolder view. case 137 sets it.
        case 86:
        {
            call.releaseInputStream();
            Map properties = ((MMFolder) resource).getProperties();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(properties);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the String returned by getPropertyTemplateName.
        case 87:
        {
            call.releaseInputStream();
            String propertyTemplateName = ((MMFolder) resource).getPropertyTemplateName();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(propertyTemplateName);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Calls getROCDataset directly on Resource and writes the ContentInterface result.
        case 88:
        {
            call.releaseInputStream();
            ContentInterface dataset = resource.getROCDataset();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(dataset);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the List returned by getRemarksList. case 14 adds one remark, and case 138
        // replaces the whole list.
        case 89:
        {
            call.releaseInputStream();
            List remarksList = ((Metadata) resource).getRemarksList();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(remarksList);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the String returned by getReposId.
        case 90:
        {
            call.releaseInputStream();
            String reposId = ((Metadata) resource).getReposId();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(reposId);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the String returned by getReposKey.
        case 91:
        {
            call.releaseInputStream();
            String reposKey = ((Metadata) resource).getReposKey();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(reposKey);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the RepositoryInterface returned by getRepository on the Metadata view. case 139
        // sets it through the Folder view.
        case 92:
        {
            call.releaseInputStream();
            RepositoryInterface repository = ((Metadata) resource).getRepository();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(repository);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the Object returned by getRepositoryEntity. Its declared type is Object, so what
        // reaches the caller depends only on the runtime class of the value.
        case 93:
        {
            call.releaseInputStream();
            Object repositoryEntity = ((Metadata) resource).getRepositoryEntity();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(repositoryEntity);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Calls getStabilityDeviationDataset directly on Resource and writes the ContentInterface
        // result.
        case 94:
        {
            call.releaseInputStream();
            ContentInterface dataset = resource.getStabilityDeviationDataset();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(dataset);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Calls getStabilitySummaryDataset directly on Resource and writes the ContentInterface
        // result.
        case 95:
        {
            call.releaseInputStream();
            ContentInterface dataset = resource.getStabilitySummaryDataset();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(dataset);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads a name and writes the FolderInterface returned by getSubfolder. case 109 creates a
        // subfolder by name.
        case 96:
        {
            String name;
            try
            {
                ObjectInput in = call.getInputStream();
                name = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            FolderInterface subfolder = ((Folder) resource).getSubfolder(name);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(subfolder);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the List returned by the no-argument getSubfolders. case 98 is the boolean
        // overload.
        case 97:
        {
            call.releaseInputStream();
            List subfolders = ((MMFolder) resource).getSubfolders();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(subfolders);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads one primitive boolean, so, as in case 41, only IOException needs catching. It
        // writes the List returned by getSubfolders(boolean).
        case 98:
        {
            boolean flag;
            try
            {
                ObjectInput in = call.getInputStream();
                flag = in.readBoolean();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            List subfolders = ((MMFolder) resource).getSubfolders(flag);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(subfolders);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads a name and writes the Reader returned by getTextAttachment with writeObject. This
        // is the text counterpart of case 36.
        case 99:
        {
            String name;
            try
            {
                ObjectInput in = call.getInputStream();
                name = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            Reader reader = ((MMFolder) resource).getTextAttachment(name);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(reader);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads a name and writes the Reader returned by getTextFile. This is the text counterpart
        // of case 37.
        case 100:
        {
            String name;
            try
            {
                ObjectInput in = call.getInputStream();
                name = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            Reader reader = ((MMFolder) resource).getTextFile(name);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(reader);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 101:
        {
            call.releaseInputStream();
            int trackingId = ((Metadata) resource).getTrackingId();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                // The int is written with writeInt, a primitive write, so the caller must read it
                // back with the matching primitive read, not readObject.
                out.writeInt(trackingId);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Calls getTrainingDataSummaryDataset directly on Resource and writes the ContentInterface
        // result.
        case 102:
        {
            call.releaseInputStream();
            ContentInterface dataset = resource.getTrainingDataSummaryDataset();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(dataset);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Calls getType directly on Resource and writes the String result.
        case 103:
        {
            call.releaseInputStream();
            String type = resource.getType();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(type);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Writes the Map returned by getUserProperties. case 140 sets it.
        case 104:
        {
            call.releaseInputStream();
            Map userProperties = ((MMFolder) resource).getUserProperties();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(userProperties);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads a version name and writes the MetadataInterface returned by getVersion. case 85
        // lists the previous version names.
        case 105:
        {
            String name;
            try
            {
                ObjectInput in = call.getInputStream();
                name = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            MetadataInterface version = ((Metadata) resource).getVersion(name);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(version);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads an action string and writes the boolean returned by isAuthorized with
        // writeBoolean, so the caller reads back a primitive rather than an object.
        case 106:
        {
            String action;
            try
            {
                ObjectInput in = call.getInputStream();
                action = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            boolean authorized = ((Metadata) resource).isAuthorized(action);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean(authorized);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads an int with readInt, then a category string with readObject. The primitive comes
        // first because it is the first parameter of isLoggingEnabled(int, String). The boolean
        // result is written with writeBoolean.
        case 107:
        {
            int level;
            String category;
            try
            {
                ObjectInput in = call.getInputStream();
                level = in.readInt();
                category = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            boolean loggingEnabled = ((Metadata) resource).isLoggingEnabled(level, category);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean(loggingEnabled);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads level, category, message and a Throwable, in parameter order, passes them to
        // logMessage, and returns nothing. The Throwable's class must resolve on this side, or the
        // call fails with UnmarshalException.
        case 108:
        {
            int level;
            String category;
            String message;
            Throwable thrown;
            try
            {
                ObjectInput in = call.getInputStream();
                level = in.readInt();
                category = (String)in.readObject();
                message = (String)in.readObject();
                thrown = (Throwable)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) resource).logMessage(level, category, message, thrown);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads a name and writes the FolderInterface that makeSubfolder returns. case 15 adds an
        // existing folder object instead.
        case 109:
        {
            String name;
            try
            {
                ObjectInput in = call.getInputStream();
                name = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            FolderInterface subfolder = ((Folder) resource).makeSubfolder(name);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(subfolder);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads an int mode, then name and extension strings, and writes the String returned by
        // mapNameToFilesystem. The mode is passed through untouched.
        case 110:
        {
            int mode;
            String name;
            String extension;
            try
            {
                ObjectInput in = call.getInputStream();
                mode = in.readInt();
                name = (String)in.readObject();
                extension = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            String mapped = ((Folder) resource).mapNameToFilesystem(mode, name, extension);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(mapped);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Same shape as case 110, with a url string in the second position, for
        // mapUrlToFilesystem.
        case 111:
        {
            int mode;
            String url;
            String extension;
            try
            {
                ObjectInput in = call.getInputStream();
                mode = in.readInt();
                url = (String)in.readObject();
                extension = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            String mapped = ((Folder) resource).mapUrlToFilesystem(mode, url, extension);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(mapped);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads a destination FolderInterface and calls moveTo. Unlike copyTo in case 22, it takes
        // no name and returns nothing.
        case 112:
        {
            FolderInterface folder;
            try
            {
                ObjectInput in = call.getInputStream();
                folder = (FolderInterface)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) resource).moveTo(folder);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Takes no arguments and writes the Object returned by newServiceObject. As in case 93,
        // the runtime class decides what is sent.
        case 113:
        {
            call.releaseInputStream();
            Object serviceObject = ((Metadata) resource).newServiceObject();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(serviceObject);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Releases the input stream unread and calls refresh, with a void return.
        case 114:
            call.releaseInputStream();
            ((Metadata) resource).refresh();
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }

        // Reads an AccessControlEntryInterface and calls removeAccessControl, with the same layout
        // as case 1.
        case 115:
        {
            AccessControlEntryInterface accessControl;
            try
            {
                ObjectInput in = call.getInputStream();
                accessControl = (AccessControlEntryInterface)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) resource).removeAccessControl(accessControl);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads a MetadataInterface and calls removeAssociation on the MMFolder view. It is the
        // inverse of case 2.
        case 116:
        {
            MetadataInterface association;
            try
            {
                ObjectInput in = call.getInputStream();
                association = (MetadataInterface)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((MMFolder) resource).removeAssociation(association);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads only an extension name, not the three values case 7 reads, and calls
        // removeExtension.
        case 117:
        {
            String name;
            try
            {
                ObjectInput in = call.getInputStream();
                name = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) resource).removeExtension(name);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads a MetadataInterface and calls removeItem on the Folder view. case 26 is the
        // separate deleteItem operation.
        case 118:
        {
            MetadataInterface item;
            try
            {
                ObjectInput in = call.getInputStream();
                item = (MetadataInterface)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Folder) resource).removeItem(item);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads a keyword and calls removeKeyword. It is the inverse of case 10.
        case 119:
        {
            String keyword;
            try
            {
                ObjectInput in = call.getInputStream();
                keyword = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) resource).removeKeyword(keyword);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads identities, then permissions, both as Lists, and calls removePermissions. The
        // layout is the same as addPermissions in case 13.
        case 120:
        {
            List identities;
            List permissions;
            try
            {
                ObjectInput in = call.getInputStream();
                identities = (List)in.readObject();
                permissions = (List)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) resource).removePermissions(identities, permissions);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads a name and calls removeSubfolder on the Folder view. case 27 is the separate
        // deleteSubfolder operation, with the same argument.
        case 121:
        {
            String name;
            try
            {
                ObjectInput in = call.getInputStream();
                name = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Folder) resource).removeSubfolder(name);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads an attribute name and calls removeUserAttribute on the MMFolder view.
        case 122:
        {
            String name;
            try
            {
                ObjectInput in = call.getInputStream();
                name = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((MMFolder) resource).removeUserAttribute(name);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Releases the input stream unread and calls rollback. It is the counterpart of commit in
        // case 21.
        case 123:
            call.releaseInputStream();
            ((Metadata) resource).rollback();
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }

        // Reads name, then value, and calls setAttribute. The argument layout is the same as
        // addAttribute in case 3.
        case 124:
        {
            String name;
            String value;
            try
            {
                ObjectInput in = call.getInputStream();
                name = (String)in.readObject();
                value = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) resource).setAttribute(name, value);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads a Map and calls setAttributes. case 4 is addAttributes, with the same layout.
        case 125:
        {
            Map attributes;
            try
            {
                ObjectInput in = call.getInputStream();
                attributes = (Map)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) resource).setAttributes(attributes);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads a description string and calls setDescription. case 45 reads it back.
        case 126:
        {
            String description;
            try
            {
                ObjectInput in = call.getInputStream();
                description = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) resource).setDescription(description);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads a folder type string and calls setFolderType on the Folder view.
        case 127:
        {
            String folderType;
            try
            {
                ObjectInput in = call.getInputStream();
                folderType = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Folder) resource).setFolderType(folderType);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads a GUID string and calls setGUID on the Metadata view.
        case 128:
        {
            String guid;
            try
            {
                ObjectInput in = call.getInputStream();
                guid = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) resource).setGUID(guid);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads a Map and calls setGeneralProperties on the MMFolder view.
        case 129:
        {
            Map properties;
            try
            {
                ObjectInput in = call.getInputStream();
                properties = (Map)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((MMFolder) resource).setGeneralProperties(properties);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads a List and calls setKeywords. The element types are not checked here.
        case 130:
        {
            List keywords;
            try
            {
                ObjectInput in = call.getInputStream();
                keywords = (List)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) resource).setKeywords(keywords);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads name, then value, and calls setMMAttribute. Both are strings, so the read order
        // alone decides which is which.
        case 131:
        {
            String name;
            String value;
            try
            {
                ObjectInput in = call.getInputStream();
                name = (String)in.readObject();
                value = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((MMFolder) resource).setMMAttribute(name, value);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads a Map and calls setMMAttributes. case 65 reads it back.
        case 132:
        {
            Map attributes;
            try
            {
                ObjectInput in = call.getInputStream();
                attributes = (Map)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((MMFolder) resource).setMMAttributes(attributes);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads a Map and calls setMMUserAttributes. case 68 reads it back.
        case 133:
        {
            Map attributes;
            try
            {
                ObjectInput in = call.getInputStream();
                attributes = (Map)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((MMFolder) resource).setMMUserAttributes(attributes);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads a name and calls setName on the Folder view.
        case 134:
        {
            String name;
            try
            {
                ObjectInput in = call.getInputStream();
                name = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Folder) resource).setName(name);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads an owner string and calls setOwner on the MMFolder view.
        case 135:
        {
            String owner;
            try
            {
                ObjectInput in = call.getInputStream();
                owner = (String)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((MMFolder) resource).setOwner(owner);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads an IdentityInterface, then a PermissionInterface, and calls setPermission. The
        // read order is the same as case 82.
        case 136:
        {
            IdentityInterface identity;
            PermissionInterface permission;
            try
            {
                ObjectInput in = call.getInputStream();
                identity = (IdentityInterface)in.readObject();
                permission = (PermissionInterface)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) resource).setPermission(identity, permission);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads a Map and calls setProperties on the MMFolder view.
        case 137:
        {
            Map properties;
            try
            {
                ObjectInput in = call.getInputStream();
                properties = (Map)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((MMFolder) resource).setProperties(properties);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads a List and calls setRemarksList, replacing what case 89 returns.
        case 138:
        {
            List remarks;
            try
            {
                ObjectInput in = call.getInputStream();
                remarks = (List)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) resource).setRemarksList(remarks);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads a RepositoryInterface and calls setRepository on the Folder view.
        case 139:
        {
            RepositoryInterface repository;
            try
            {
                ObjectInput in = call.getInputStream();
                repository = (RepositoryInterface)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Folder) resource).setRepository(repository);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Reads a Map and calls setUserProperties on the MMFolder view.
        case 140:
        {
            Map properties;
            try
            {
                ObjectInput in = call.getInputStream();
                properties = (Map)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((MMFolder) resource).setUserProperties(properties);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Takes no arguments and writes the MetadataInterface returned by startTransaction.
        case 141:
        {
            call.releaseInputStream();
            MetadataInterface transaction = ((Metadata) resource).startTransaction();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(transaction);
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Reads a MetadataInterface source and calls transactionEvent, with a void return.
        case 142:
        {
            MetadataInterface source;
            try
            {
                ObjectInput in = call.getInputStream();
                source = (MetadataInterface)in.readObject();
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            catch (ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            ((Metadata) resource).transactionEvent(source);
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }

        // Releases the input stream unread and calls uncheckout. It is the counterpart of checkout
        // in case 20.
        case 143:
            call.releaseInputStream();
            ((Metadata) resource).uncheckout();
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }

        // Releases the input stream unread and calls update, with a void return.
        case 144:
            call.releaseInputStream();
            ((Metadata) resource).update();
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }

        // The last operation, and the highest number the hash table can yield. It releases the
        // input stream, calls version, and returns only the success marker.
        case 145:
            call.releaseInputStream();
            ((Metadata) resource).version();
            try
            {
                call.getResultStream(true);
                break;
            }
            catch (IOException e)
            {
                throw new MarshalException("error marshalling return", e);
            }
        }
    }

    /**
     * Hands callers the operation signatures in index order.
     */
    public Operation[] getOperations()
    {
        // Returns a copy of the array, so callers cannot reorder or replace the shared entries the
        // case numbers depend on. clone is shallow, so the Operation objects themselves are
        // shared.
        return operations.clone();
    }

    /**
     * Method signatures indexed by operation number. Entry 0 is add and entry 145 is version, in
     * the same order as the switch cases and the hash table. Overloads such as the two getMMPath
     * entries differ only in their parameter lists.
     */
    private static final Operation operations[] = {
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
        new Operation("java.util.List getChildren()"), 
        new Operation("java.util.Comparator getComparator()"), 
        new Operation("com.ralnoro.services.information.metadata.ContentInterface getContent(java.lang.String)"), 
        new Operation("java.util.List getContentItems(boolean)"), 
        new Operation("java.util.Date getCreateDate()"), 
        new Operation("com.ralnoro.services.information.metadata.ContentInterface getDatasourceDeviationDataset()"), 
        new Operation("com.ralnoro.services.information.metadata.ContentInterface getDatasourceSummaryDataset()"), 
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
        new Operation("com.ralnoro.services.information.metadata.ContentInterface getKSDataset()"), 
        new Operation("java.util.List getKeywords()"), 
        new Operation("com.ralnoro.services.information.metadata.ContentInterface getLiftDataset()"), 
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
        new Operation("com.ralnoro.services.information.metadata.ContentInterface getROCDataset()"), 
        new Operation("java.util.List getRemarksList()"), 
        new Operation("java.lang.String getReposId()"), 
        new Operation("java.lang.String getReposKey()"), 
        new Operation("com.ralnoro.services.information.RepositoryInterface getRepository()"), 
        new Operation("java.lang.Object getRepositoryEntity()"), 
        new Operation("com.ralnoro.services.information.metadata.ContentInterface getStabilityDeviationDataset()"), 
        new Operation("com.ralnoro.services.information.metadata.ContentInterface getStabilitySummaryDataset()"), 
        new Operation("com.ralnoro.services.information.metadata.FolderInterface getSubfolder(java.lang.String)"), 
        new Operation("java.util.List getSubfolders()"), 
        new Operation("java.util.List getSubfolders(boolean)"), 
        new Operation("java.io.Reader getTextAttachment(java.lang.String)"), 
        new Operation("java.io.Reader getTextFile(java.lang.String)"), 
        new Operation("int getTrackingId()"), 
        new Operation("com.ralnoro.services.information.metadata.ContentInterface getTrainingDataSummaryDataset()"), 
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
     * Compared with the hash sent alongside a non-negative operation number. Any other value is
     * rejected with SkeletonMismatchException before the operation number is used.
     */
    private static final long interfaceHash = -8109335633217985993L;

}
