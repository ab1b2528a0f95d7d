/*
 * Handles remote calls on a ModelGroup object. dispatch turns either a method hash or an operation
 * number into one index from 0 to 138, reads that method's arguments from the call's input stream
 * in parameter order, and invokes the matching method on the target. It then writes either nothing
 * or the single return value after a normal-return header. The static operations table lists the
 * 139 signatures in the same order as the switch cases, and getOperations hands out a copy of it.
 * Every case releases the input stream before the target method runs. Marshalling failures are
 * wrapped as UnmarshalException or MarshalException, while exceptions thrown by the target methods
 * leave dispatch unchanged.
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
 * Implements the java.rmi.server.Skeleton protocol with no instance fields, so one instance can
 * serve calls for whatever ModelGroup is passed to dispatch; all per-call state lives in the
 * RemoteCall argument.
 */
public final class ModelGroup_Skel implements Skeleton {
   /**
    * Table of the 139 method signatures, indexed exactly like the switch in dispatch; it is
    * assigned once in the static initializer and never changed afterwards.
    */
   private static final Operation[] operations;
   /**
    * The hash a caller must present when it selects a method by a non-negative opnum; dispatch
    * compares the incoming hash against the same literal value rather than reading this field.
    */
   private static final long interfaceHash = -4816897405172146019L;

   /**
    * Runs one remote call against the given ModelGroup. The caller names the method either by a
    * negative opnum plus a method hash, or by a non-negative opnum plus the interface hash, and
    * both routes end at one switch index. Failures while reading arguments surface as
    * UnmarshalException, failures while writing the reply surface as MarshalException, and
    * anything the invoked method throws propagates out unchanged.
    */
   public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception {
      // A negative operation number means the call identifies the method by its hash.
      if (opnum < 0) {
         // Each constant in this chain selects one operation index, tested top to bottom until one
         // is equal. Example: opnum -1 with hash 7442693827464960371 sets opnum to 0, so the
         // switch below runs case 0 and invokes add(). A new method needs a branch here, a case
         // below and a table entry, all with the same index.
         if (hash == 7442693827464960371L) {
            // Overwriting the parameter gives the hash route the same index the positional route
            // uses, so both routes share the single switch below.
            opnum = 0;
         } else if (hash == -1959013048160515739L) {
            opnum = 1;
         } else if (hash == 2885151860097553276L) {
            opnum = 2;
         } else if (hash == 761079132610767109L) {
            opnum = 3;
         } else if (hash == 7593328259419364732L) {
            opnum = 4;
         } else if (hash == 4106001021889715555L) {
            opnum = 5;
         } else if (hash == -2106243489415381816L) {
            opnum = 6;
         } else if (hash == -8576251689251054743L) {
            opnum = 7;
         } else if (hash == 1291587196713431389L) {
            opnum = 8;
         } else if (hash == 1318004444555907147L) {
            opnum = 9;
         } else if (hash == 4441610229541387665L) {
            opnum = 10;
         } else if (hash == -4082275052932016335L) {
            opnum = 11;
         } else if (hash == 7712534430750563219L) {
            opnum = 12;
         } else if (hash == 4266949707165814556L) {
            opnum = 13;
         } else if (hash == 1300461909816599354L) {
            opnum = 14;
         } else if (hash == -2299804324852573816L) {
            opnum = 15;
         } else if (hash == 7153395595760515994L) {
            opnum = 16;
         } else if (hash == 6254390870076034583L) {
            opnum = 17;
         } else if (hash == -6511777332369908940L) {
            opnum = 18;
         } else if (hash == -8833240841754761330L) {
            // The index assigned in each branch must match the case it reaches; here index 19
            // leads to case 19, which calls checkin() with no arguments, and to entry 19 of the
            // operations table, "void checkin()".
            opnum = 19;
         } else if (hash == 6153307880765361497L) {
            opnum = 20;
         } else if (hash == 8461082169793485964L) {
            opnum = 21;
         } else if (hash == -8693026299199155888L) {
            opnum = 22;
         } else if (hash == 5524676105212060426L) {
            opnum = 23;
         } else if (hash == -7430859456983296692L) {
            opnum = 24;
         } else if (hash == 5911159917882062437L) {
            opnum = 25;
         } else if (hash == -237655255180519283L) {
            opnum = 26;
         } else if (hash == 6688590737044009946L) {
            opnum = 27;
         } else if (hash == 7437220525979490569L) {
            opnum = 28;
         } else if (hash == -5669489369252394491L) {
            opnum = 29;
         } else if (hash == 365826195154797513L) {
            opnum = 30;
         } else if (hash == 2025869076689622458L) {
            opnum = 31;
         } else if (hash == -8148529290345755162L) {
            opnum = 32;
         } else if (hash == -1960948503673154861L) {
            opnum = 33;
         } else if (hash == 2963675235010960570L) {
            opnum = 34;
         } else if (hash == 763275660637133954L) {
            opnum = 35;
         } else if (hash == -4434508598421637295L) {
            opnum = 36;
         } else if (hash == 827945639094940671L) {
            opnum = 37;
         } else if (hash == -2334929987352635315L) {
            opnum = 38;
         } else if (hash == 2866950258644469729L) {
            opnum = 39;
         } else if (hash == -7352497924146843144L) {
            opnum = 40;
         } else if (hash == 8951706297049082161L) {
            opnum = 41;
         } else if (hash == 6422245352532609268L) {
            opnum = 42;
         } else if (hash == -4451258846044427579L) {
            opnum = 43;
         } else if (hash == -7922427105319074282L) {
            opnum = 44;
         } else if (hash == -6484744825045916060L) {
            opnum = 45;
         } else if (hash == 82485119353721794L) {
            opnum = 46;
         } else if (hash == 3260985488095191836L) {
            opnum = 47;
         } else if (hash == -7399677858684942998L) {
            opnum = 48;
         } else if (hash == -4171200044995156183L) {
            opnum = 49;
         } else if (hash == 6644789292711526358L) {
            opnum = 50;
         } else if (hash == 3284329200960785564L) {
            opnum = 51;
         } else if (hash == 4163538316302492373L) {
            opnum = 52;
         } else if (hash == 1826641818706392452L) {
            opnum = 53;
         } else if (hash == -3051022734743352874L) {
            opnum = 54;
         } else if (hash == -5479756850677035350L) {
            opnum = 55;
         } else if (hash == -8715157264329806954L) {
            opnum = 56;
         } else if (hash == 6864106479745156699L) {
            opnum = 57;
         } else if (hash == -232382517811083357L) {
            opnum = 58;
         } else if (hash == 8535787158898804190L) {
            opnum = 59;
         } else if (hash == 8995795646770976036L) {
            opnum = 60;
         } else if (hash == 7160793460500681065L) {
            opnum = 61;
         } else if (hash == 2975879766245060420L) {
            opnum = 62;
         } else if (hash == 7167995970191445370L) {
            opnum = 63;
         } else if (hash == -95805600482337363L) {
            opnum = 64;
         } else if (hash == -6340275859991883193L) {
            opnum = 65;
         } else if (hash == 6317137956467216454L) {
            opnum = 66;
         } else if (hash == 5211786214878768372L) {
            opnum = 67;
         } else if (hash == -2232222822509168669L) {
            opnum = 68;
         } else if (hash == 6336215406482676905L) {
            opnum = 69;
         } else if (hash == -2900055588143422843L) {
            opnum = 70;
         } else if (hash == 7561765735949755548L) {
            opnum = 71;
         } else if (hash == -571488120429575443L) {
            opnum = 72;
         } else if (hash == -5251162632552855607L) {
            opnum = 73;
         } else if (hash == -7796083542636641799L) {
            opnum = 74;
         } else if (hash == -5852690016123371910L) {
            opnum = 75;
         } else if (hash == 1313704443948581275L) {
            opnum = 76;
         } else if (hash == 4691299650759510396L) {
            opnum = 77;
         } else if (hash == -3552837499407280324L) {
            opnum = 78;
         } else if (hash == -1111078348527248939L) {
            opnum = 79;
         } else if (hash == 2644692351012011472L) {
            opnum = 80;
         } else if (hash == 7204703858847556635L) {
            opnum = 81;
         } else if (hash == -6740970633977970250L) {
            opnum = 82;
         } else if (hash == -1106738996309419255L) {
            opnum = 83;
         } else if (hash == -362215203901184215L) {
            opnum = 84;
         } else if (hash == -2226885436011130726L) {
            opnum = 85;
         } else if (hash == -6821354962582609225L) {
            opnum = 86;
         } else if (hash == -129831054376263649L) {
            opnum = 87;
         } else if (hash == -111660984176700213L) {
            opnum = 88;
         } else if (hash == 7600504658432399519L) {
            opnum = 89;
         } else if (hash == 311806701885225692L) {
            opnum = 90;
         } else if (hash == -137746283044323391L) {
            opnum = 91;
         } else if (hash == -4451292950316998623L) {
            opnum = 92;
         } else if (hash == 7208091939597851572L) {
            opnum = 93;
         } else if (hash == 7376027017139659472L) {
            opnum = 94;
         } else if (hash == -525969323502907592L) {
            opnum = 95;
         } else if (hash == 6339767745089472097L) {
            opnum = 96;
         } else if (hash == -3820836364472106488L) {
            opnum = 97;
         } else if (hash == -7387317183264214761L) {
            opnum = 98;
         } else if (hash == -7458754144697034750L) {
            opnum = 99;
         } else if (hash == 2969419144513885340L) {
            opnum = 100;
         } else if (hash == 906756488655417102L) {
            opnum = 101;
         } else if (hash == -1592719522784438389L) {
            opnum = 102;
         } else if (hash == -2603739859729675193L) {
            opnum = 103;
         } else if (hash == 6144668774629123352L) {
            opnum = 104;
         } else if (hash == 7580459055171175779L) {
            opnum = 105;
         } else if (hash == -1437652691020425890L) {
            opnum = 106;
         } else if (hash == -1839555486148286050L) {
            opnum = 107;
         } else if (hash == -1862049023385373997L) {
            opnum = 108;
         } else if (hash == -8758338492709473604L) {
            opnum = 109;
         } else if (hash == -2243322018182452874L) {
            opnum = 110;
         } else if (hash == 6453807741325920756L) {
            opnum = 111;
         } else if (hash == -2945422562335956220L) {
            opnum = 112;
         } else if (hash == -1430451686368349931L) {
            opnum = 113;
         } else if (hash == -740700155480035133L) {
            opnum = 114;
         } else if (hash == 8882137528149707820L) {
            opnum = 115;
         } else if (hash == -2202008398766919932L) {
            opnum = 116;
         } else if (hash == -2458388572954640062L) {
            opnum = 117;
         } else if (hash == 8200640145628384533L) {
            opnum = 118;
         } else if (hash == 1187524813690193809L) {
            opnum = 119;
         } else if (hash == -7787676360753664499L) {
            opnum = 120;
         } else if (hash == -8022097097633271269L) {
            opnum = 121;
         } else if (hash == -2076829255794239846L) {
            opnum = 122;
         } else if (hash == -1309350114524522354L) {
            opnum = 123;
         } else if (hash == 1997335002187127042L) {
            opnum = 124;
         } else if (hash == -3453512166758049412L) {
            opnum = 125;
         } else if (hash == -6103154828678073158L) {
            opnum = 126;
         } else if (hash == 1344297395548290975L) {
            opnum = 127;
         } else if (hash == -5252102759142200383L) {
            opnum = 128;
         } else if (hash == 3407969378909405818L) {
            opnum = 129;
         } else if (hash == -4406590306618415332L) {
            opnum = 130;
         } else if (hash == 3751382643998809091L) {
            opnum = 131;
         } else if (hash == -590793409437549854L) {
            opnum = 132;
         } else if (hash == -2239297007928827940L) {
            opnum = 133;
         } else if (hash == -689457942801763159L) {
            opnum = 134;
         } else if (hash == 8887735454357848532L) {
            opnum = 135;
         } else if (hash == -5716341387863267811L) {
            opnum = 136;
         } else if (hash == 1280084423979775606L) {
            opnum = 137;
         } else {
            // The last hash is tested on its own so that a value matching none of the constants is
            // rejected before the target is touched or any argument is read; the input stream has
            // not been released at this point.
            if (hash != 8832550225779068552L) {
               throw new UnmarshalException("invalid method hash");
            }

            // Index 138 is the highest the chain assigns, so the hash route never reaches the
            // default branch of the switch.
            opnum = 138;
         }
      } else if (hash != -4816897405172146019L) {
         throw new SkeletonMismatchException("interface hash mismatch");
      }

      // The cast throws ClassCastException, which leaves dispatch, if remote is not a ModelGroup.
      // Later casts to Metadata, MMFolder or Folder only pick the static type for the call; the
      // instance method that runs is still the target object's own implementation.
      ModelGroup group = (ModelGroup)remote;
      // Every case follows the same pattern: read the arguments and release the input, invoke one
      // method, then open the result stream with true and write at most one value. Each case ends
      // either in a break inside the try or in the throw in the catch, so no case falls through to
      // the next.
      switch (opnum) {
         // Index 0 takes no arguments: the input stream is released at once, add() runs on the
         // target, and an empty normal reply is sent. If add() throws, the exception leaves
         // dispatch before any result stream is opened.
         case 0:
            // Releasing the input before the method runs ends argument reading for this call;
            // every case does this before its invocation, either directly as here or in a finally
            // block.
            call.releaseInputStream();
            ((Metadata)group).add();

            try {
               // getResultStream(true) marks the reply as a normal return. For void methods
               // nothing more is written, so opening the stream alone tells the caller the call
               // completed.
               call.getResultStream(true);
               // The break sits inside the try because the catch always throws. This try statement
               // can never complete normally, so any statement placed after it within the same
               // case would be rejected by the compiler as unreachable.
               break;
            } catch (IOException e) {
               // A write failure on the reply, such as a closed connection, is rethrown as
               // MarshalException with the original IOException as its cause.
               throw new MarshalException("error marshalling return", e);
            }
         // Index 1 reads one AccessControlEntryInterface and passes it to addAccessControl. A null
         // sent by the caller arrives as null, because a cast of null always succeeds, and reaches
         // the method unchanged.
         case 1: {
            AccessControlEntryInterface entry;
            try {
               // getInputStream yields the stream positioned at the first argument; arguments must
               // be read in exactly the order the caller wrote them, because nothing in the stream
               // labels them.
               ObjectInput in = call.getInputStream();
               // If the deserialized object is of another type, the cast throws ClassCastException
               // rather than UnmarshalException, since only IOException and ClassNotFoundException
               // are caught here; the finally still releases the input.
               entry = (AccessControlEntryInterface)in.readObject();
            } catch (IOException e) {
               // A stream error while reading arguments becomes UnmarshalException carrying the
               // original cause.
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               // ClassNotFoundException arises when the class of a sent object cannot be loaded on
               // this side; it is reported the same way as a stream error.
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               // The finally block releases the input whether reading succeeded, failed, or threw
               // an unchecked exception, so the input is released before the method below runs and
               // also when reading ends dispatch early.
               call.releaseInputStream();
            }

            ((Metadata)group).addAccessControl(entry);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 2 reads one MetadataInterface and hands it to addAssociation through the MMFolder
         // view of the target; the reply carries no value.
         case 2: {
            MetadataInterface item;
            try {
               ObjectInput in = call.getInputStream();
               item = (MetadataInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((MMFolder)group).addAssociation(item);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 3 reads two Strings, the first bound to name and the second to value, and passes
         // them to addAttribute in that order. Both are Strings, so reading them in the other
         // order would swap the arguments without any error.
         case 3: {
            String name;
            String value;
            try {
               ObjectInput in = call.getInputStream();
               name = (String)in.readObject();
               // The second readObject continues where the first stopped; if the stream ends
               // early, the IOException is rethrown below as UnmarshalException.
               value = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)group).addAttribute(name, value);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 4 reads a single Map for addAttributes. The raw Map type means no key or value
         // types are checked here; whatever entries the caller serialized reach the method.
         case 4: {
            Map map;
            try {
               ObjectInput in = call.getInputStream();
               map = (Map)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)group).addAttributes(map);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 5 reads an InputStreamAdapter, a String and a Map in that order, calls
         // addBinaryAttachment, and writes the returned ContentInterface as the single reply
         // object.
         case 5: {
            InputStreamAdapter adapter;
            String name;
            Map map;
            try {
               ObjectInput in = call.getInputStream();
               adapter = (InputStreamAdapter)in.readObject();
               name = (String)in.readObject();
               map = (Map)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            // The method runs only after all three arguments have been read and the input
            // released, so it works on the deserialized adapter rather than on the call's stream.
            ContentInterface content = ((MMFolder)group).addBinaryAttachment(adapter, name, map);

            try {
               ObjectOutput out = call.getResultStream(true);
               // Exactly one object follows the normal-return header; a null result is written as
               // a null reference.
               out.writeObject(content);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 6 matches index 5 except that a boolean replaces the Map. The boolean is read
         // with readBoolean after the two objects, in the order the caller wrote them, and
         // addBinaryFile's ContentInterface is returned.
         case 6: {
            InputStreamAdapter adapter;
            String name;
            boolean flag;
            try {
               ObjectInput in = call.getInputStream();
               adapter = (InputStreamAdapter)in.readObject();
               name = (String)in.readObject();
               // readBoolean reads a bare primitive with no object header; reading it with
               // readObject instead would misparse the stream.
               flag = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ContentInterface content = ((MMFolder)group).addBinaryFile(adapter, name, flag);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(content);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 7 reads three Strings for addExtension; their positions are fixed only by the
         // read order arg0, arg1, arg2.
         case 7: {
            String arg0;
            String arg1;
            String arg2;
            try {
               ObjectInput in = call.getInputStream();
               arg0 = (String)in.readObject();
               arg1 = (String)in.readObject();
               arg2 = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)group).addExtension(arg0, arg1, arg2);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 8 reads two Strings and passes them, in read order, to addHistory on the MMFolder
         // view; nothing is returned.
         case 8: {
            String arg0;
            String arg1;
            try {
               ObjectInput in = call.getInputStream();
               arg0 = (String)in.readObject();
               arg1 = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((MMFolder)group).addHistory(arg0, arg1);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 9 reads one MetadataInterface for addItem on the Folder view and sends an empty
         // reply.
         case 9: {
            MetadataInterface item;
            try {
               ObjectInput in = call.getInputStream();
               item = (MetadataInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Folder)group).addItem(item);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 10 reads one String for addKeyword; index 112 reads the same shape for
         // removeKeyword.
         case 10: {
            String keyword;
            try {
               ObjectInput in = call.getInputStream();
               keyword = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)group).addKeyword(keyword);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 11 reads two Strings and returns the MetadataInterface produced by addNewItem,
         // unlike addItem at index 9, which takes an existing object and returns nothing.
         case 11: {
            String arg0;
            String arg1;
            try {
               ObjectInput in = call.getInputStream();
               arg0 = (String)in.readObject();
               arg1 = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            // If addNewItem throws, no reply header has been written yet, and the exception leaves
            // dispatch unchanged.
            MetadataInterface item = ((Folder)group).addNewItem(arg0, arg1);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(item);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 12 reads one String for addNote on the MMFolder view; no value is returned.
         case 12: {
            String note;
            try {
               ObjectInput in = call.getInputStream();
               note = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((MMFolder)group).addNote(note);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 13 reads two Lists, list0 first and list1 second, for addPermissions; index 113
         // reads the same pair for removePermissions.
         case 13: {
            List list0;
            List list1;
            try {
               ObjectInput in = call.getInputStream();
               list0 = (List)in.readObject();
               list1 = (List)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)group).addPermissions(list0, list1);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 14 reads one RemarksInterface for addRemark; index 131 sends a whole List to
         // setRemarksList instead.
         case 14: {
            RemarksInterface remark;
            try {
               ObjectInput in = call.getInputStream();
               remark = (RemarksInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)group).addRemark(remark);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 15 reads one FolderInterface and passes it to addSubfolder; index 102 instead
         // takes a name and returns the FolderInterface from makeSubfolder.
         case 15: {
            FolderInterface folder;
            try {
               ObjectInput in = call.getInputStream();
               folder = (FolderInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Folder)group).addSubfolder(folder);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 16 is the text counterpart of index 5: a ReaderAdapter, a String and a Map are
         // read, and addTextAttachment's ContentInterface is returned.
         case 16: {
            ReaderAdapter adapter;
            String name;
            Map map;
            try {
               ObjectInput in = call.getInputStream();
               adapter = (ReaderAdapter)in.readObject();
               name = (String)in.readObject();
               map = (Map)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ContentInterface content = ((MMFolder)group).addTextAttachment(adapter, name, map);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(content);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 17 is the text counterpart of index 6: a ReaderAdapter, a String and then a
         // primitive boolean, with addTextFile's ContentInterface as the reply.
         case 17: {
            ReaderAdapter adapter;
            String name;
            boolean flag;
            try {
               ObjectInput in = call.getInputStream();
               adapter = (ReaderAdapter)in.readObject();
               name = (String)in.readObject();
               // The boolean is last in the stream, so it must be read after both objects.
               flag = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ContentInterface content = ((MMFolder)group).addTextFile(adapter, name, flag);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(content);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 18 reads one MetadataInterface and passes it to addTransactionListener; the reply
         // is empty.
         case 18: {
            MetadataInterface listener;
            try {
               ObjectInput in = call.getInputStream();
               listener = (MetadataInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)group).addTransactionListener(listener);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 19 takes no arguments and returns nothing: the input is released, checkin runs,
         // and an empty normal reply follows only if checkin returns.
         case 19:
            call.releaseInputStream();
            ((Metadata)group).checkin();

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         // Index 20 calls checkout with no arguments; the empty reply is sent only when checkout
         // returns without throwing.
         case 20:
            call.releaseInputStream();
            ((Metadata)group).checkout();

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         // Index 21 calls commit on the Metadata view with no arguments and no reply value.
         case 21:
            call.releaseInputStream();
            ((Metadata)group).commit();

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         // Index 22 reads a FolderInterface and then a String and returns the MetadataInterface
         // from copyTo; the folder must come first in the stream, because the first object read is
         // cast to FolderInterface.
         case 22: {
            FolderInterface folder;
            String name;
            try {
               ObjectInput in = call.getInputStream();
               folder = (FolderInterface)in.readObject();
               name = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            // copyTo's result is the only value written back; a null result is sent as null.
            MetadataInterface copy = ((Metadata)group).copyTo(folder, name);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(copy);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 23 calls delete on the MMFolder view with no arguments; index 26 deletes a given
         // item and index 27 deletes a subfolder by name.
         case 23:
            call.releaseInputStream();
            ((MMFolder)group).delete();

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         // Index 24 reads one attribute name for deleteAttribute; index 25 passes a List to
         // deleteAttributes instead.
         case 24: {
            String name;
            try {
               ObjectInput in = call.getInputStream();
               name = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)group).deleteAttribute(name);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 25 reads one List for deleteAttributes; the List is passed on as it arrived,
         // including null.
         case 25: {
            List list;
            try {
               ObjectInput in = call.getInputStream();
               list = (List)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)group).deleteAttributes(list);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 26 reads one MetadataInterface for deleteItem on the Folder view; index 111
         // passes the same argument type to removeItem.
         case 26: {
            MetadataInterface item;
            try {
               ObjectInput in = call.getInputStream();
               item = (MetadataInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Folder)group).deleteItem(item);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 27 reads one String for deleteSubfolder; index 114 passes a String to
         // removeSubfolder.
         case 27: {
            String name;
            try {
               ObjectInput in = call.getInputStream();
               name = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Folder)group).deleteSubfolder(name);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Indexes 28 to 30 take no arguments and each return one lookup result from the MMFolder
         // view; this one writes findParentLifecycle's LifecycleInterface.
         case 28: {
            call.releaseInputStream();
            LifecycleInterface lifecycle = ((MMFolder)group).findParentLifecycle();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(lifecycle);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 29 writes findParentProject's ProjectInterface; a null result is written as a
         // null reference.
         case 29: {
            call.releaseInputStream();
            ProjectInterface project = ((MMFolder)group).findParentProject();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(project);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 30 writes findParentVersion's VersionInterface after releasing the input.
         case 30: {
            call.releaseInputStream();
            VersionInterface version = ((MMFolder)group).findParentVersion();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(version);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 31 returns the List from getAccessControls. The whole list, including every
         // element, is written in one writeObject call, and an IOException during that write
         // surfaces as MarshalException.
         case 31: {
            call.releaseInputStream();
            List accessControls = ((Metadata)group).getAccessControls();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(accessControls);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 32 reads a type String and returns the List from getAssociatedObjects.
         case 32: {
            String type;
            try {
               ObjectInput in = call.getInputStream();
               type = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            List associatedObjects = ((MMFolder)group).getAssociatedObjects(type);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(associatedObjects);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 33 reads a name and returns getAttachmentContent's ContentInterface.
         case 33: {
            String name;
            try {
               ObjectInput in = call.getInputStream();
               name = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ContentInterface attachmentContent = ((MMFolder)group).getAttachmentContent(name);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(attachmentContent);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 34 reads an attribute name and returns the String from getAttribute; index 117
         // reads a name and value pair for setAttribute.
         case 34: {
            String name;
            try {
               ObjectInput in = call.getInputStream();
               name = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            String attribute = ((Metadata)group).getAttribute(name);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(attribute);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 35 takes no arguments and returns the whole Map from getAttributes.
         case 35: {
            call.releaseInputStream();
            Map attributes = ((Metadata)group).getAttributes();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(attributes);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 36 reads a name and writes the InputStream returned by getBinaryAttachment with
         // writeObject. Whether that write succeeds depends on the runtime class of the stream,
         // and a failed write becomes MarshalException.
         case 36: {
            String name;
            try {
               ObjectInput in = call.getInputStream();
               name = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            InputStream binaryAttachment = ((MMFolder)group).getBinaryAttachment(name);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(binaryAttachment);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 37 reads a name and writes getBinaryFile's InputStream the same way as index 36.
         case 37: {
            String name;
            try {
               ObjectInput in = call.getInputStream();
               name = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            InputStream binaryFile = ((MMFolder)group).getBinaryFile(name);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(binaryFile);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 38 takes no arguments and writes the Comparator from getComparator as the reply
         // object.
         case 38: {
            call.releaseInputStream();
            Comparator comparator = ((MMFolder)group).getComparator();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(comparator);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 39 reads a name and returns getContent's ContentInterface.
         case 39: {
            String name;
            try {
               ObjectInput in = call.getInputStream();
               name = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ContentInterface content = ((MMFolder)group).getContent(name);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(content);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 40 reads one primitive boolean and returns the List from getContentItems.
         case 40: {
            boolean flag;
            try {
               ObjectInput in = call.getInputStream();
               flag = in.readBoolean();
            } catch (IOException e) {
               // Only IOException is caught here: readBoolean never throws ClassNotFoundException,
               // and Java rejects a catch clause for a checked exception that the try body cannot
               // throw.
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            List contentItems = ((MMFolder)group).getContentItems(flag);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(contentItems);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 41 returns the Date from getCreateDate; index 65 returns getModifyDate in the
         // same way.
         case 41: {
            call.releaseInputStream();
            Date createDate = ((Metadata)group).getCreateDate();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(createDate);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 42 returns getDescription's String; index 119 passes a String to setDescription.
         case 42: {
            call.releaseInputStream();
            String description = ((Metadata)group).getDescription();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(description);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 43 returns getEntityKey's String with no arguments read.
         case 43: {
            call.releaseInputStream();
            String entityKey = ((Metadata)group).getEntityKey();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(entityKey);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 44 returns getEntityURL's String with no arguments read.
         case 44: {
            call.releaseInputStream();
            String entityURL = ((Metadata)group).getEntityURL();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(entityURL);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 45 returns the List from getExtensions; index 7 adds through addExtension and
         // index 110 calls removeExtension with a String.
         case 45: {
            call.releaseInputStream();
            List extensions = ((Metadata)group).getExtensions();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(extensions);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 46 returns getFolderType from the Folder view; index 120 calls setFolderType with
         // a String.
         case 46: {
            call.releaseInputStream();
            String folderType = ((Folder)group).getFolderType();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(folderType);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 47 returns getGUID's String; index 121 passes a String to setGUID.
         case 47: {
            call.releaseInputStream();
            String guid = ((Metadata)group).getGUID();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(guid);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 48 returns the Map from getGeneralProperties; index 122 passes a Map to
         // setGeneralProperties.
         case 48: {
            call.releaseInputStream();
            Map generalProperties = ((MMFolder)group).getGeneralProperties();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(generalProperties);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 49 returns getHistory's List; index 50 returns getHistoryAsString's String.
         // Neither reads any argument.
         case 49: {
            call.releaseInputStream();
            List history = ((MMFolder)group).getHistory();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(history);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 50 returns one String from getHistoryAsString on the MMFolder view.
         case 50: {
            call.releaseInputStream();
            String historyAsString = ((MMFolder)group).getHistoryAsString();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(historyAsString);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 51 returns the List from getIdentities on the Metadata view.
         case 51: {
            call.releaseInputStream();
            List identities = ((Metadata)group).getIdentities();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(identities);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 52 reads a name and returns getItem's MetadataInterface; indexes 53 and 54 add a
         // Class or a type String to the same kind of lookup.
         case 52: {
            String name;
            try {
               ObjectInput in = call.getInputStream();
               name = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            MetadataInterface item = ((Folder)group).getItem(name);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(item);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 53 reads a name and then a Class object, calls getItemByClass, and casts the
         // result to MetadataInterface before writing it.
         case 53: {
            String name;
            Class itemClass;
            try {
               ObjectInput in = call.getInputStream();
               name = (String)in.readObject();
               // A Class argument is read like any other object; ClassNotFoundException here means
               // the named class cannot be loaded on this side.
               itemClass = (Class)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            // The explicit cast throws ClassCastException, leaving dispatch before any reply is
            // written, if getItemByClass returns an object that is not a MetadataInterface; a null
            // result passes through the cast.
            MetadataInterface itemByClass = (MetadataInterface) ((Folder)group).getItemByClass(name, itemClass);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(itemByClass);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 54 reads a name and then a type String for getItemByType.
         case 54: {
            String name;
            String type;
            try {
               ObjectInput in = call.getInputStream();
               name = (String)in.readObject();
               type = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            MetadataInterface itemByType = ((Folder)group).getItemByType(name, type);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(itemByType);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 55 returns the List from getItems on the MMFolder view; indexes 56 and 57 take a
         // Class or a type String.
         case 55: {
            call.releaseInputStream();
            List items = ((MMFolder)group).getItems();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(items);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 56 reads one Class and returns getItemsByClass's List.
         case 56: {
            Class itemClass;
            try {
               ObjectInput in = call.getInputStream();
               itemClass = (Class)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            List itemsByClass = ((Folder)group).getItemsByClass(itemClass);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(itemsByClass);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 57 reads one type String and returns getItemsByType's List.
         case 57: {
            String type;
            try {
               ObjectInput in = call.getInputStream();
               type = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            List itemsByType = ((Folder)group).getItemsByType(type);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(itemsByType);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 58 returns getKeywords' List; index 123 passes a List to setKeywords.
         case 58: {
            call.releaseInputStream();
            List keywords = ((Metadata)group).getKeywords();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(keywords);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 59 reads a name and returns getMMAttribute's String; index 124 sends a name and
         // value pair to setMMAttribute.
         case 59: {
            String name;
            try {
               ObjectInput in = call.getInputStream();
               name = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            String mmAttribute = ((MMFolder)group).getMMAttribute(name);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(mmAttribute);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 60 returns the Map from getMMAttributes; index 125 passes a Map to
         // setMMAttributes.
         case 60: {
            call.releaseInputStream();
            Map mmAttributes = ((MMFolder)group).getMMAttributes();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(mmAttributes);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 61 is the no-argument getMMPath; index 62 is the overload that takes a String.
         // The two keep distinct indexes and distinct table entries.
         case 61: {
            call.releaseInputStream();
            String mmPath = ((MMFolder)group).getMMPath();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(mmPath);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 62 reads one String for the getMMPath overload and returns its String result.
         case 62: {
            String arg;
            try {
               ObjectInput in = call.getInputStream();
               arg = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            String mmPath = ((MMFolder)group).getMMPath(arg);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(mmPath);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 63 returns the Map from getMMUserAttributes; index 126 passes a Map to
         // setMMUserAttributes.
         case 63: {
            call.releaseInputStream();
            Map mmUserAttributes = ((MMFolder)group).getMMUserAttributes();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(mmUserAttributes);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 64 calls getModelGroups directly on the ModelGroup reference, with no cast, and
         // returns its List; indexes 82 and 96 do the same for getProjects and getType.
         case 64: {
            call.releaseInputStream();
            List modelGroups = group.getModelGroups();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(modelGroups);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 65 returns the Date from getModifyDate on the Metadata view.
         case 65: {
            call.releaseInputStream();
            Date modifyDate = ((Metadata)group).getModifyDate();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(modifyDate);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 66 returns getName from the Metadata view, while index 127 calls setName through
         // the Folder view.
         case 66: {
            call.releaseInputStream();
            String name = ((Metadata)group).getName();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(name);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 67 returns getNote's List; index 68 returns getNoteAsString's String.
         case 67: {
            call.releaseInputStream();
            List note = ((MMFolder)group).getNote();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(note);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 68 returns one String from getNoteAsString with no arguments read.
         case 68: {
            call.releaseInputStream();
            String noteAsString = ((MMFolder)group).getNoteAsString();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(noteAsString);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 69 returns getOwner's String; index 128 passes a String to setOwner.
         case 69: {
            call.releaseInputStream();
            String owner = ((MMFolder)group).getOwner();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(owner);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 70 returns the FolderInterface from getParent on the Folder view.
         case 70: {
            call.releaseInputStream();
            FolderInterface parent = ((Folder)group).getParent();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(parent);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 71 reads one String and returns getParentPath's String.
         case 71: {
            String arg;
            try {
               ObjectInput in = call.getInputStream();
               arg = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            String parentPath = ((Metadata)group).getParentPath(arg);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(parentPath);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 72 returns the List from getParents on the Metadata view.
         case 72: {
            call.releaseInputStream();
            List parents = ((Metadata)group).getParents();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(parents);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 73 is the no-argument getPath on the Folder view; index 74 is the String overload
         // on the Metadata view.
         case 73: {
            call.releaseInputStream();
            String path = ((Folder)group).getPath();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(path);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 74 reads one String for the getPath overload and returns its String.
         case 74: {
            String arg;
            try {
               ObjectInput in = call.getInputStream();
               arg = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            String path = ((Metadata)group).getPath(arg);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(path);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 75 returns a PathUrl from the no-argument getPathUrl; index 76 is the String
         // overload.
         case 75: {
            call.releaseInputStream();
            PathUrl pathUrl = ((Metadata)group).getPathUrl();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(pathUrl);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 76 reads one String for the getPathUrl overload and writes the PathUrl it
         // returns.
         case 76: {
            String arg;
            try {
               ObjectInput in = call.getInputStream();
               arg = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            PathUrl pathUrl = ((Metadata)group).getPathUrl(arg);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(pathUrl);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 77 reads one String and returns getPaths' List.
         case 77: {
            String arg;
            try {
               ObjectInput in = call.getInputStream();
               arg = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            List paths = ((Metadata)group).getPaths(arg);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(paths);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 78 reads an IdentityInterface and then a PermissionInterface, passes both to
         // getPermission, and returns the PermissionInterface it yields.
         case 78: {
            IdentityInterface identity;
            PermissionInterface requested;
            try {
               ObjectInput in = call.getInputStream();
               identity = (IdentityInterface)in.readObject();
               requested = (PermissionInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            PermissionInterface permission = ((Metadata)group).getPermission(identity, requested);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(permission);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 79 reads one IdentityInterface for the single-argument getPermissions overload.
         case 79: {
            IdentityInterface identity;
            try {
               ObjectInput in = call.getInputStream();
               identity = (IdentityInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            List permissions = ((Metadata)group).getPermissions(identity);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(permissions);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 80 reads an IdentityInterface and then a String array for the two-argument
         // getPermissions overload.
         case 80: {
            IdentityInterface identity;
            String[] names;
            try {
               ObjectInput in = call.getInputStream();
               identity = (IdentityInterface)in.readObject();
               // The array arrives as one serialized object, so a single readObject and cast
               // recover all its elements; a null array passes through as null.
               names = (String[])in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            List permissions = ((Metadata)group).getPermissions(identity, names);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(permissions);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 81 returns getPreviousVersionNames' List; index 98 looks up one version by name.
         case 81: {
            call.releaseInputStream();
            List previousVersionNames = ((Metadata)group).getPreviousVersionNames();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(previousVersionNames);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 82 calls getProjects on the uncast ModelGroup reference and returns its List.
         case 82: {
            call.releaseInputStream();
            List projects = group.getProjects();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(projects);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 83 returns getProperties' Map; index 130 passes a Map to setProperties.
         case 83: {
            call.releaseInputStream();
            Map properties = ((MMFolder)group).getProperties();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(properties);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 84 returns getPropertyTemplateName's String with no arguments read.
         case 84: {
            call.releaseInputStream();
            String propertyTemplateName = ((MMFolder)group).getPropertyTemplateName();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(propertyTemplateName);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 85 returns getRemarksList's List; index 131 passes a List to setRemarksList.
         case 85: {
            call.releaseInputStream();
            List remarksList = ((Metadata)group).getRemarksList();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(remarksList);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 86 returns getReposId's String with no arguments read.
         case 86: {
            call.releaseInputStream();
            String reposId = ((Metadata)group).getReposId();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(reposId);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 87 returns getReposKey's String with no arguments read.
         case 87: {
            call.releaseInputStream();
            String reposKey = ((Metadata)group).getReposKey();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(reposKey);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 88 returns the RepositoryInterface from getRepository; index 132 passes one to
         // setRepository on the Folder view.
         case 88: {
            call.releaseInputStream();
            RepositoryInterface repository = ((Metadata)group).getRepository();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(repository);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 89 returns getRepositoryEntity's result, typed only as Object, so whatever
         // runtime object it is must be writable by the result stream or the write becomes
         // MarshalException.
         case 89: {
            call.releaseInputStream();
            Object repositoryEntity = ((Metadata)group).getRepositoryEntity();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(repositoryEntity);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 90 reads a name and returns getSubfolder's FolderInterface.
         case 90: {
            String name;
            try {
               ObjectInput in = call.getInputStream();
               name = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            FolderInterface subfolder = ((Folder)group).getSubfolder(name);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(subfolder);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 91 is the no-argument getSubfolders on the MMFolder view; index 92 is the boolean
         // overload.
         case 91: {
            call.releaseInputStream();
            List subfolders = ((MMFolder)group).getSubfolders();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(subfolders);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 92 reads one primitive boolean and returns the List from the getSubfolders
         // overload; as at index 40, only IOException can arise from the read.
         case 92: {
            boolean flag;
            try {
               ObjectInput in = call.getInputStream();
               flag = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            List subfolders = ((MMFolder)group).getSubfolders(flag);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(subfolders);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 93 reads a name and writes the Reader from getTextAttachment as an object, as
         // index 36 does for binary attachments.
         case 93: {
            String name;
            try {
               ObjectInput in = call.getInputStream();
               name = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            Reader textAttachment = ((MMFolder)group).getTextAttachment(name);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(textAttachment);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 94 reads a name and writes getTextFile's Reader, the text counterpart of index
         // 37.
         case 94: {
            String name;
            try {
               ObjectInput in = call.getInputStream();
               name = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            Reader textFile = ((MMFolder)group).getTextFile(name);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(textFile);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 95 takes no arguments and returns getTrackingId's int.
         case 95: {
            call.releaseInputStream();
            int trackingId = ((Metadata)group).getTrackingId();

            try {
               ObjectOutput out = call.getResultStream(true);
               // writeInt sends a bare primitive with no object header, so the caller must read it
               // as an int, not as an object.
               out.writeInt(trackingId);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 96 calls getType on the uncast ModelGroup reference and returns its String.
         case 96: {
            call.releaseInputStream();
            String type = group.getType();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(type);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 97 returns the Map from getUserProperties; index 133 passes a Map to
         // setUserProperties.
         case 97: {
            call.releaseInputStream();
            Map userProperties = ((MMFolder)group).getUserProperties();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(userProperties);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 98 reads a name and returns getVersion's MetadataInterface.
         case 98: {
            String name;
            try {
               ObjectInput in = call.getInputStream();
               name = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            MetadataInterface version = ((Metadata)group).getVersion(name);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(version);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 99 reads a permission String and returns isAuthorized's result.
         case 99: {
            String permission;
            try {
               ObjectInput in = call.getInputStream();
               permission = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            boolean authorized = ((Metadata)group).isAuthorized(permission);

            try {
               ObjectOutput out = call.getResultStream(true);
               // The boolean result is written as a primitive with writeBoolean, matching the
               // boolean return type in the table entry.
               out.writeBoolean(authorized);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 100 reads an int and then a String and returns isLoggingEnabled's boolean; the
         // primitive comes first in the stream, matching the parameter order.
         case 100: {
            int level;
            String arg;
            try {
               ObjectInput in = call.getInputStream();
               // readInt consumes exactly four bytes of primitive data; it must run before
               // readObject here, or the object read would misparse the stream.
               level = in.readInt();
               arg = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            boolean loggingEnabled = ((Metadata)group).isLoggingEnabled(level, arg);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeBoolean(loggingEnabled);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 101 reads an int, two Strings and a Throwable, in that order, for logMessage, and
         // sends an empty reply.
         case 101: {
            int level;
            String arg1;
            String arg2;
            Throwable thrown;
            try {
               ObjectInput in = call.getInputStream();
               level = in.readInt();
               arg1 = (String)in.readObject();
               arg2 = (String)in.readObject();
               // The Throwable is deserialized like any other argument, so its class must be
               // loadable here or the read ends in UnmarshalException.
               thrown = (Throwable)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)group).logMessage(level, arg1, arg2, thrown);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 102 reads a name and returns the FolderInterface from makeSubfolder.
         case 102: {
            String name;
            try {
               ObjectInput in = call.getInputStream();
               name = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            FolderInterface subfolder = ((Folder)group).makeSubfolder(name);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(subfolder);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 103 reads an int and then two Strings for mapNameToFilesystem and returns its
         // String.
         case 103: {
            int mode;
            String arg1;
            String arg2;
            try {
               ObjectInput in = call.getInputStream();
               mode = in.readInt();
               arg1 = (String)in.readObject();
               arg2 = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            String mapped = ((Folder)group).mapNameToFilesystem(mode, arg1, arg2);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(mapped);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 104 has the same argument layout as index 103, an int followed by two Strings,
         // but calls mapUrlToFilesystem.
         case 104: {
            int mode;
            String arg1;
            String arg2;
            try {
               ObjectInput in = call.getInputStream();
               mode = in.readInt();
               arg1 = (String)in.readObject();
               arg2 = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            String mapped = ((Folder)group).mapUrlToFilesystem(mode, arg1, arg2);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(mapped);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 105 reads one FolderInterface for moveTo; unlike copyTo at index 22, it reads no
         // name and returns nothing.
         case 105: {
            FolderInterface folder;
            try {
               ObjectInput in = call.getInputStream();
               folder = (FolderInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)group).moveTo(folder);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 106 takes no arguments and returns newServiceObject's result, typed only as
         // Object.
         case 106: {
            call.releaseInputStream();
            Object serviceObject = ((Metadata)group).newServiceObject();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(serviceObject);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 107 calls refresh with no arguments and sends no reply value.
         case 107:
            call.releaseInputStream();
            ((Metadata)group).refresh();

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         // Index 108 reads one AccessControlEntryInterface for removeAccessControl, the same
         // argument type index 1 passes to addAccessControl.
         case 108: {
            AccessControlEntryInterface entry;
            try {
               ObjectInput in = call.getInputStream();
               entry = (AccessControlEntryInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)group).removeAccessControl(entry);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 109 reads one MetadataInterface for removeAssociation on the MMFolder view, the
         // same argument type index 2 passes to addAssociation.
         case 109: {
            MetadataInterface item;
            try {
               ObjectInput in = call.getInputStream();
               item = (MetadataInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((MMFolder)group).removeAssociation(item);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 110 reads one String for removeExtension on the Metadata view.
         case 110: {
            String name;
            try {
               ObjectInput in = call.getInputStream();
               name = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)group).removeExtension(name);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 111 reads one MetadataInterface for removeItem on the Folder view.
         case 111: {
            MetadataInterface item;
            try {
               ObjectInput in = call.getInputStream();
               item = (MetadataInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Folder)group).removeItem(item);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 112 reads one String for removeKeyword.
         case 112: {
            String keyword;
            try {
               ObjectInput in = call.getInputStream();
               keyword = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)group).removeKeyword(keyword);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 113 reads two Lists, list0 then list1, for removePermissions, the same layout as
         // addPermissions at index 13.
         case 113: {
            List list0;
            List list1;
            try {
               ObjectInput in = call.getInputStream();
               list0 = (List)in.readObject();
               list1 = (List)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)group).removePermissions(list0, list1);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 114 reads one String for removeSubfolder on the Folder view.
         case 114: {
            String name;
            try {
               ObjectInput in = call.getInputStream();
               name = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Folder)group).removeSubfolder(name);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 115 reads one String for removeUserAttribute on the MMFolder view.
         case 115: {
            String name;
            try {
               ObjectInput in = call.getInputStream();
               name = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((MMFolder)group).removeUserAttribute(name);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 116 calls rollback with no arguments and sends an empty reply.
         case 116:
            call.releaseInputStream();
            ((Metadata)group).rollback();

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         // Index 117 reads name and then value Strings for setAttribute; as at index 3, only the
         // read order distinguishes them.
         case 117: {
            String name;
            String value;
            try {
               ObjectInput in = call.getInputStream();
               name = (String)in.readObject();
               value = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)group).setAttribute(name, value);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 118 reads one Map for setAttributes.
         case 118: {
            Map map;
            try {
               ObjectInput in = call.getInputStream();
               map = (Map)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)group).setAttributes(map);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 119 reads one String for setDescription.
         case 119: {
            String description;
            try {
               ObjectInput in = call.getInputStream();
               description = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)group).setDescription(description);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 120 reads one String for setFolderType on the Folder view.
         case 120: {
            String folderType;
            try {
               ObjectInput in = call.getInputStream();
               folderType = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Folder)group).setFolderType(folderType);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 121 reads one String for setGUID.
         case 121: {
            String guid;
            try {
               ObjectInput in = call.getInputStream();
               guid = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)group).setGUID(guid);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 122 reads one Map for setGeneralProperties on the MMFolder view.
         case 122: {
            Map map;
            try {
               ObjectInput in = call.getInputStream();
               map = (Map)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((MMFolder)group).setGeneralProperties(map);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 123 reads one List for setKeywords.
         case 123: {
            List list;
            try {
               ObjectInput in = call.getInputStream();
               list = (List)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)group).setKeywords(list);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 124 reads name and then value Strings for setMMAttribute.
         case 124: {
            String name;
            String value;
            try {
               ObjectInput in = call.getInputStream();
               name = (String)in.readObject();
               value = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((MMFolder)group).setMMAttribute(name, value);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 125 reads one Map for setMMAttributes.
         case 125: {
            Map map;
            try {
               ObjectInput in = call.getInputStream();
               map = (Map)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((MMFolder)group).setMMAttributes(map);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 126 reads one Map for setMMUserAttributes.
         case 126: {
            Map map;
            try {
               ObjectInput in = call.getInputStream();
               map = (Map)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((MMFolder)group).setMMUserAttributes(map);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 127 reads one String for setName, called through the Folder view.
         case 127: {
            String name;
            try {
               ObjectInput in = call.getInputStream();
               name = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Folder)group).setName(name);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 128 reads one String for setOwner on the MMFolder view.
         case 128: {
            String owner;
            try {
               ObjectInput in = call.getInputStream();
               owner = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((MMFolder)group).setOwner(owner);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 129 reads an IdentityInterface and then a PermissionInterface for setPermission,
         // the same pair index 78 sends to getPermission.
         case 129: {
            IdentityInterface identity;
            PermissionInterface permission;
            try {
               ObjectInput in = call.getInputStream();
               identity = (IdentityInterface)in.readObject();
               permission = (PermissionInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)group).setPermission(identity, permission);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 130 reads one Map for setProperties.
         case 130: {
            Map map;
            try {
               ObjectInput in = call.getInputStream();
               map = (Map)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((MMFolder)group).setProperties(map);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 131 reads one List for setRemarksList.
         case 131: {
            List list;
            try {
               ObjectInput in = call.getInputStream();
               list = (List)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)group).setRemarksList(list);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 132 reads one RepositoryInterface for setRepository on the Folder view.
         case 132: {
            RepositoryInterface repository;
            try {
               ObjectInput in = call.getInputStream();
               repository = (RepositoryInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Folder)group).setRepository(repository);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 133 reads one Map for setUserProperties.
         case 133: {
            Map map;
            try {
               ObjectInput in = call.getInputStream();
               map = (Map)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((MMFolder)group).setUserProperties(map);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 134 takes no arguments and returns the MetadataInterface from startTransaction.
         case 134: {
            call.releaseInputStream();
            MetadataInterface transaction = ((Metadata)group).startTransaction();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(transaction);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 135 reads one MetadataInterface for transactionEvent and sends an empty reply.
         case 135: {
            MetadataInterface source;
            try {
               ObjectInput in = call.getInputStream();
               source = (MetadataInterface)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            ((Metadata)group).transactionEvent(source);

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         }
         // Index 136 calls uncheckout with no arguments.
         case 136:
            call.releaseInputStream();
            ((Metadata)group).uncheckout();

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         // Index 137 calls update with no arguments.
         case 137:
            call.releaseInputStream();
            ((Metadata)group).update();

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         // Index 138, the last index, calls version. It is reached either by opnum 138 with the
         // interface hash or by the final hash test in the chain above.
         case 138:
            call.releaseInputStream();
            ((Metadata)group).version();

            try {
               call.getResultStream(true);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         // Only a non-negative opnum above 138 that passed the interface-hash check lands here;
         // the hash route cannot reach it, because the chain assigns only 0 to 138.
         default:
            throw new UnmarshalException("invalid method number");
      }
   }

   /**
    * Returns the operation descriptions in index order, matching the switch cases in dispatch.
    */
   public Operation[] getOperations() {
      // clone gives each caller a new array, so replacing its entries leaves the shared table
      // unchanged; the Operation objects themselves are shared.
      return operations.clone();
   }

   static {
      // Entry i names the signature that case i invokes, so adding or reordering a method means
      // changing this array, the switch and the hash chain together. The entries run by method
      // name in character-code order, which puts uppercase before lowercase, as with getGUID
      // before getGeneralProperties, and overloads sit next to each other.
      Operation[] ops = new Operation[]{new Operation("void add()"), new Operation("void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"), new Operation("void addAssociation(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void addAttribute(java.lang.String, java.lang.String)"), new Operation("void addAttributes(java.util.Map)"), new Operation("com.ralnoro.services.information.metadata.ContentInterface addBinaryAttachment(com.ralnoro.io.InputStreamAdapter, java.lang.String, java.util.Map)"), new Operation("com.ralnoro.services.information.metadata.ContentInterface addBinaryFile(com.ralnoro.io.InputStreamAdapter, java.lang.String, boolean)"), new Operation("void addExtension(java.lang.String, java.lang.String, java.lang.String)"), new Operation("void addHistory(java.lang.String, java.lang.String)"), new Operation("void addItem(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void addKeyword(java.lang.String)"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface addNewItem(java.lang.String, java.lang.String)"), new Operation("void addNote(java.lang.String)"), new Operation("void addPermissions(java.util.List, java.util.List)"), new Operation("void addRemark(com.ralnoro.services.information.metadata.RemarksInterface)"), new Operation("void addSubfolder(com.ralnoro.services.information.metadata.FolderInterface)"), new Operation("com.ralnoro.services.information.metadata.ContentInterface addTextAttachment(com.ralnoro.io.ReaderAdapter, java.lang.String, java.util.Map)"), new Operation("com.ralnoro.services.information.metadata.ContentInterface addTextFile(com.ralnoro.io.ReaderAdapter, java.lang.String, boolean)"), new Operation("void addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void checkin()"), new Operation("void checkout()"), new Operation("void commit()"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface copyTo(com.ralnoro.services.information.metadata.FolderInterface, java.lang.String)"), new Operation("void delete()"), new Operation("void deleteAttribute(java.lang.String)"), new Operation("void deleteAttributes(java.util.List)"), new Operation("void deleteItem(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void deleteSubfolder(java.lang.String)"), new Operation("com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface findParentLifecycle()"), new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface findParentProject()"), new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface findParentVersion()"), new Operation("java.util.List getAccessControls()"), new Operation("java.util.List getAssociatedObjects(java.lang.String)"), new Operation("com.ralnoro.services.information.metadata.ContentInterface getAttachmentContent(java.lang.String)"), new Operation("java.lang.String getAttribute(java.lang.String)"), new Operation("java.util.Map getAttributes()"), new Operation("java.io.InputStream getBinaryAttachment(java.lang.String)"), new Operation("java.io.InputStream getBinaryFile(java.lang.String)"), new Operation("java.util.Comparator getComparator()"), new Operation("com.ralnoro.services.information.metadata.ContentInterface getContent(java.lang.String)"), new Operation("java.util.List getContentItems(boolean)"), new Operation("java.util.Date getCreateDate()"), new Operation("java.lang.String getDescription()"), new Operation("java.lang.String getEntityKey()"), new Operation("java.lang.String getEntityURL()"), new Operation("java.util.List getExtensions()"), new Operation("java.lang.String getFolderType()"), new Operation("java.lang.String getGUID()"), new Operation("java.util.Map getGeneralProperties()"), new Operation("java.util.List getHistory()"), new Operation("java.lang.String getHistoryAsString()"), new Operation("java.util.List getIdentities()"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface getItem(java.lang.String)"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface getItemByClass(java.lang.String, java.lang.Class)"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface getItemByType(java.lang.String, java.lang.String)"), new Operation("java.util.List getItems()"), new Operation("java.util.List getItemsByClass(java.lang.Class)"), new Operation("java.util.List getItemsByType(java.lang.String)"), new Operation("java.util.List getKeywords()"), new Operation("java.lang.String getMMAttribute(java.lang.String)"), new Operation("java.util.Map getMMAttributes()"), new Operation("java.lang.String getMMPath()"), new Operation("java.lang.String getMMPath(java.lang.String)"), new Operation("java.util.Map getMMUserAttributes()"), new Operation("java.util.List getModelGroups()"), new Operation("java.util.Date getModifyDate()"), new Operation("java.lang.String getName()"), new Operation("java.util.List getNote()"), new Operation("java.lang.String getNoteAsString()"), new Operation("java.lang.String getOwner()"), new Operation("com.ralnoro.services.information.metadata.FolderInterface getParent()"), new Operation("java.lang.String getParentPath(java.lang.String)"), new Operation("java.util.List getParents()"), new Operation("java.lang.String getPath()"), new Operation("java.lang.String getPath(java.lang.String)"), new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl()"), new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl(java.lang.String)"), new Operation("java.util.List getPaths(java.lang.String)"), new Operation("com.ralnoro.services.security.PermissionInterface getPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"), new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface)"), new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface, java.lang.String[])"), new Operation("java.util.List getPreviousVersionNames()"), new Operation("java.util.List getProjects()"), new Operation("java.util.Map getProperties()"), new Operation("java.lang.String getPropertyTemplateName()"), new Operation("java.util.List getRemarksList()"), new Operation("java.lang.String getReposId()"), new Operation("java.lang.String getReposKey()"), new Operation("com.ralnoro.services.information.RepositoryInterface getRepository()"), new Operation("java.lang.Object getRepositoryEntity()"), new Operation("com.ralnoro.services.information.metadata.FolderInterface getSubfolder(java.lang.String)"), new Operation("java.util.List getSubfolders()"), new Operation("java.util.List getSubfolders(boolean)"), new Operation("java.io.Reader getTextAttachment(java.lang.String)"), new Operation("java.io.Reader getTextFile(java.lang.String)"), new Operation("int getTrackingId()"), new Operation("java.lang.String getType()"), new Operation("java.util.Map getUserProperties()"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String)"), new Operation("boolean isAuthorized(java.lang.String)"), new Operation("boolean isLoggingEnabled(int, java.lang.String)"), new Operation("void logMessage(int, java.lang.String, java.lang.String, java.lang.Throwable)"), new Operation("com.ralnoro.services.information.metadata.FolderInterface makeSubfolder(java.lang.String)"), new Operation("java.lang.String mapNameToFilesystem(int, java.lang.String, java.lang.String)"), new Operation("java.lang.String mapUrlToFilesystem(int, java.lang.String, java.lang.String)"), new Operation("void moveTo(com.ralnoro.services.information.metadata.FolderInterface)"), new Operation("java.lang.Object newServiceObject()"), new Operation("void refresh()"), new Operation("void removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"), new Operation("void removeAssociation(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void removeExtension(java.lang.String)"), new Operation("void removeItem(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void removeKeyword(java.lang.String)"), new Operation("void removePermissions(java.util.List, java.util.List)"), new Operation("void removeSubfolder(java.lang.String)"), new Operation("void removeUserAttribute(java.lang.String)"), new Operation("void rollback()"), new Operation("void setAttribute(java.lang.String, java.lang.String)"), new Operation("void setAttributes(java.util.Map)"), new Operation("void setDescription(java.lang.String)"), new Operation("void setFolderType(java.lang.String)"), new Operation("void setGUID(java.lang.String)"), new Operation("void setGeneralProperties(java.util.Map)"), new Operation("void setKeywords(java.util.List)"), new Operation("void setMMAttribute(java.lang.String, java.lang.String)"), new Operation("void setMMAttributes(java.util.Map)"), new Operation("void setMMUserAttributes(java.util.Map)"), new Operation("void setName(java.lang.String)"), new Operation("void setOwner(java.lang.String)"), new Operation("void setPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"), new Operation("void setProperties(java.util.Map)"), new Operation("void setRemarksList(java.util.List)"), new Operation("void setRepository(com.ralnoro.services.information.RepositoryInterface)"), new Operation("void setUserProperties(java.util.Map)"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface startTransaction()"), new Operation("void transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void uncheckout()"), new Operation("void update()"), new Operation("void version()")};
      // Assigned once when the class loads; dispatch never reads this table, and only
      // getOperations exposes it.
      operations = ops;
   }
}
