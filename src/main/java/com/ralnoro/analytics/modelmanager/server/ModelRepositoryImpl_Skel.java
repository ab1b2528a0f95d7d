/*
 * Receives remote calls for a ModelRepositoryImpl and routes each one to the matching method.
 * dispatch turns the caller's method hash into an operation number from 0 to 20. If the caller
 * sent an explicit operation number instead, dispatch checks the interface hash. It then reads
 * that operation's arguments in parameter order, releases the input stream, invokes the
 * implementation, and opens the result stream to write any return value. The operation number
 * doubles as the index into the static operations table, which getOperations hands out as a copy.
 */
package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.eminer.EMModelGroup;
import com.ralnoro.analytics.modelmanager.eminer.MiningResults;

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
import java.util.Map;

/**
 * Keeps no instance state; dispatch works only from its arguments and the static operation table.
 */
public final class ModelRepositoryImpl_Skel implements Skeleton {
   /**
    * Signatures of the 21 remote operations, indexed by operation number. Entry i describes the
    * method that case i of dispatch invokes; for example, entry 13 is getText, handled by case 13.
    */
   private static final Operation[] operations;
   /**
    * Identifies the whole remote interface; dispatch checks an incoming hash against this same
    * value when the caller supplies a non-negative operation number.
    */
   private static final long interfaceHash = -8553627626634879334L;

   /**
    * Decodes one incoming call and runs it against remote. Failures reading arguments become
    * UnmarshalException, and failures writing the result become MarshalException. Exceptions
    * thrown by the implementation method itself propagate out of dispatch unchanged.
    */
   public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception {
      // a negative operation number means the method is identified by its hash
      if (opnum < 0) {
         // Each known method hash selects the operation number matching its position in the
         // operations table. For example, a call with opnum -1 and the hash tested here becomes
         // operation 0, connect, which then reads four strings.
         if (hash == 5632560806510917272L) {
            opnum = 0;
         } else if (hash == -4630385197480265059L) {
            opnum = 1;
         } else if (hash == -8885984849653386675L) {
            opnum = 2;
         } else if (hash == 6422245352532609268L) {
            opnum = 3;
         } else if (hash == 6506916090558741987L) {
            opnum = 4;
         } else if (hash == 533717355270863698L) {
            opnum = 5;
         } else if (hash == -7487957466105564671L) {
            opnum = 6;
         } else if (hash == -7496187646810534822L) {
            opnum = 7;
         } else if (hash == -5628557274590656008L) {
            opnum = 8;
         } else if (hash == 6317137956467216454L) {
            opnum = 9;
         } else if (hash == -1891576059082829435L) {
            opnum = 10;
         } else if (hash == 5712030014209869818L) {
            opnum = 11;
         } else if (hash == -3199780455611695740L) {
            opnum = 12;
         } else if (hash == -2254588210475396607L) {
            opnum = 13;
         } else if (hash == 483502017080265922L) {
            opnum = 14;
         } else if (hash == -8800214421101000586L) {
            opnum = 15;
         } else if (hash == 1187524813690193809L) {
            opnum = 16;
         } else if (hash == -4631772141034566598L) {
            opnum = 17;
         } else if (hash == 1344297395548290975L) {
            opnum = 18;
         } else if (hash == 12766906942758670L) {
            opnum = 19;
         } else {
            // A hash matching none of the 21 known methods is rejected before any argument is
            // read.
            if (hash != 1876004670635295363L) {
               throw new UnmarshalException("invalid method hash");
            }

            opnum = 20;
         }
      } else {
         // With an explicit operation number, the hash must equal the value held in interfaceHash.
         // opnum is then used as given, and values outside 0 to 20 reach the default case.
         if (hash != -8553627626634879334L) {
            throw new SkeletonMismatchException("interface hash mismatch");
         }
      }

      // Throws ClassCastException if this skeleton is paired with a remote object of another type.
      ModelRepositoryImpl impl = (ModelRepositoryImpl)remote;
      // These locals, and those declared inside earlier cases such as description, name or server,
      // stay in scope across the whole switch body, so later cases reuse them. Each case assigns
      // them before reading them. Moving a declaring case below a case that reuses its variable
      // would stop this compiling.
      String first;
      String second;
      String third;
      String fourth;
      MiningResults results;
      switch (opnum) {
         case 0:
            try {
               // Arguments are read in the method's parameter order, which must match the order
               // the caller wrote them. A value of the wrong type fails its cast with
               // ClassCastException, which the catch blocks below do not wrap.
               ObjectInput in = call.getInputStream();
               first = (String)in.readObject();
               second = (String)in.readObject();
               third = (String)in.readObject();
               fourth = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               // Releasing in finally frees the input whether or not reading succeeded. This must
               // happen before the implementation runs and before getResultStream is called.
               call.releaseInputStream();
            }

            // The result is written as a primitive with writeBoolean rather than as an object, so
            // the caller must read it back the same way.
            boolean connected = impl.connect(first, second, third, fourth);

            try {
               // Passing true marks the reply as a normal return; return data may be written only
               // after this stream is obtained.
               ObjectOutput out = call.getResultStream(true);
               out.writeBoolean(connected);
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         case 1:
            try {
               ObjectInput in = call.getInputStream();
               results = (MiningResults)in.readObject();
               second = (String)in.readObject();
               third = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            // Void operation: the result stream is still opened below, with nothing written, so
            // the caller receives a normal-return reply.
            impl.deleteMiningResults(results, second, third);

            try {
               call.getResultStream(true);
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         case 2:
            try {
               ObjectInput in = call.getInputStream();
               first = (String)in.readObject();
               second = (String)in.readObject();
               third = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            impl.deleteMiningResultsByID(first, second, third);

            try {
               call.getResultStream(true);
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         case 3:
            // An operation without arguments still releases the input stream before invoking the
            // implementation and writing the reply.
            call.releaseInputStream();
            String description = impl.getDescription();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(description);
               // This break is reached only after the write succeeds; on IOException the throw
               // leaves the switch instead.
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 4:
            try {
               ObjectInput in = call.getInputStream();
               first = (String)in.readObject();
               second = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            // The whole array is written as one object, so the caller gets it back with a single
            // readObject.
            MiningResults[] miningResults = impl.getMiningResults(first, second);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(miningResults);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 5:
            try {
               ObjectInput in = call.getInputStream();
               first = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            // Cases 5 and 6 both take one String argument and differ only in which implementation
            // method receives it, chosen purely by operation number.
            MiningResults miningResultsByID = impl.getMiningResultsByID(first);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(miningResultsByID);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 6:
            try {
               ObjectInput in = call.getInputStream();
               first = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            MiningResults miningResultsByKey = impl.getMiningResultsByKey(first);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(miningResultsByKey);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 7:
            call.releaseInputStream();
            // The group array travels as a single serialized object, like the MiningResults array
            // in case 4.
            EMModelGroup[] modelGroups = impl.getModelGroups();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(modelGroups);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 8:
            call.releaseInputStream();
            String modelRootUrl = impl.getModelRootUrl();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(modelRootUrl);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 9:
            call.releaseInputStream();
            String name = impl.getName();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(name);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 10:
            call.releaseInputStream();
            String port = impl.getPort();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(port);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 11:
            call.releaseInputStream();
            String repoID = impl.getRepoID();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(repoID);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 12:
            call.releaseInputStream();
            String server = impl.getServer();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(server);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 13:
            try {
               ObjectInput in = call.getInputStream();
               first = (String)in.readObject();
               second = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            String text = impl.getText(first, second);

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(text);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 14:
            call.releaseInputStream();
            String userName = impl.getUserName();

            try {
               ObjectOutput out = call.getResultStream(true);
               out.writeObject(userName);
               break;
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
         case 15:
            // The Map is read as one untyped object and its entries are not checked here, so their
            // types are whatever the caller serialized.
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

            impl.init(map);

            try {
               call.getResultStream(true);
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         case 16:
            try {
               ObjectInput in = call.getInputStream();
               // Reuses the description variable declared in case 3, assigning it before use.
               description = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            impl.setDescription(description);

            try {
               call.getResultStream(true);
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         case 17:
            try {
               ObjectInput in = call.getInputStream();
               // Reuses modelRootUrl from case 8; cases 18, 19 and 20 likewise reuse name, repoID
               // and server from cases 9, 11 and 12.
               modelRootUrl = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            impl.setModelRootUrl(modelRootUrl);

            try {
               call.getResultStream(true);
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         case 18:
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

            impl.setName(name);

            try {
               call.getResultStream(true);
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         case 19:
            try {
               ObjectInput in = call.getInputStream();
               repoID = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            impl.setRepoID(repoID);

            try {
               call.getResultStream(true);
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         case 20:
            try {
               ObjectInput in = call.getInputStream();
               server = (String)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
               call.releaseInputStream();
            }

            impl.setServer(server);

            try {
               call.getResultStream(true);
            } catch (IOException e) {
               throw new MarshalException("error marshalling return", e);
            }
            break;
         // Reached only through an explicit operation number outside 0 to 20, because every
         // hash-selected number lands in one of the cases above.
         default:
            throw new UnmarshalException("invalid method number");
      }

   }

   public Operation[] getOperations() {
      // Returns a copy so callers that modify the array cannot change the shared table that
      // operation numbers index.
      return operations.clone();
   }

   static {
      // Each entry's position is the operation number that dispatch maps a hash to and switches
      // on. Inserting or reordering entries therefore requires matching changes in the hash
      // mapping and in the switch cases.
      Operation[] ops = new Operation[]{new Operation("boolean connect(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"), new Operation("void deleteMiningResults(com.ralnoro.analytics.modelmanager.eminer.MiningResults, java.lang.String, java.lang.String)"), new Operation("void deleteMiningResultsByID(java.lang.String, java.lang.String, java.lang.String)"), new Operation("java.lang.String getDescription()"), new Operation("com.ralnoro.analytics.modelmanager.eminer.MiningResults getMiningResults(java.lang.String, java.lang.String)[]"), new Operation("com.ralnoro.analytics.modelmanager.eminer.MiningResults getMiningResultsByID(java.lang.String)"), new Operation("com.ralnoro.analytics.modelmanager.eminer.MiningResults getMiningResultsByKey(java.lang.String)"), new Operation("com.ralnoro.analytics.modelmanager.eminer.EMModelGroup getModelGroups()[]"), new Operation("java.lang.String getModelRootUrl()"), new Operation("java.lang.String getName()"), new Operation("java.lang.String getPort()"), new Operation("java.lang.String getRepoID()"), new Operation("java.lang.String getServer()"), new Operation("java.lang.String getText(java.lang.String, java.lang.String)"), new Operation("java.lang.String getUserName()"), new Operation("void init(java.util.Map)"), new Operation("void setDescription(java.lang.String)"), new Operation("void setModelRootUrl(java.lang.String)"), new Operation("void setName(java.lang.String)"), new Operation("void setRepoID(java.lang.String)"), new Operation("void setServer(java.lang.String)")};
      operations = ops;
   }
}
