/*
 * Turns incoming remote calls for a UUIDInfoImpl object on the server side into local method
 * calls. dispatch first works out which of thirteen operations is meant. It uses a per-method hash
 * when the operation number is negative, or else the operation number itself after checking the
 * interface hash. It then reads any arguments from the call's input stream, releases that stream,
 * invokes the matching method on the target and writes any return value to the result stream. The
 * operations table lists the same thirteen signatures in the same order as the switch cases, so an
 * index names the same method in both.
 */
package com.ralnoro.analytics.modelmanager.core;

import java.io.IOException;
import java.io.ObjectInput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.List;
import java.util.Map;

/**
 * Implements Skeleton: the RMI runtime calls dispatch once per incoming call and getOperations to
 * learn the supported signatures.
 */
public final class UUIDInfoImpl_Skel implements java.rmi.server.Skeleton {
    /**
     * Signatures in index order; entry i must describe case i in dispatch, because a non-negative
     * operation number is used directly as the case index.
     */
    private static final java.rmi.server.Operation[] operations = {
            new Operation("java.lang.String getEntityKey(java.lang.String)"),
            new Operation("java.util.Map getEntityKeys()"),
            new Operation("java.util.List getModelAlgorithms()"),
            new Operation("java.util.List getModelFunctions()"),
            new Operation("java.util.List getRawEntityData()"),
            new Operation("java.util.List getRawEntityIndices()"),
            new Operation("java.util.List getRawObjData()"),
            new Operation("java.util.List getRawObjIndices()"),
            new Operation("java.lang.String getSMMPath(java.lang.String)"),
            new Operation("java.lang.String getUUID(java.lang.String)"),
            new Operation("java.util.Map getUUIDs()"),
            new Operation("void rename(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),
            new Operation("void setModelFunctions(java.util.List)")};

    /**
     * Hash of the whole remote interface; the literal that dispatch compares against holds this
     * same value.
     */
    private static final long interfaceHash = -2659995993118766633L;

    /**
     * Any failure while reading arguments becomes UnmarshalException and any failure while writing
     * the reply becomes MarshalException, each wrapping its cause. Exceptions thrown by the target
     * method itself, or a ClassCastException from a wrongly typed argument, leave dispatch
     * unchanged.
     */
    @Override
    public void dispatch(Remote remote, RemoteCall call, int opnum, long hash)
            throws Exception {
        int methodIndex;
        // A negative operation number means the method is identified by its hash
        if (opnum < 0) {
            // Each constant selects exactly one method index. For example, opnum -1 with hash
            // 5518816117229848190 gives index 0, which runs getEntityKey. An unknown hash is
            // rejected before anything is read from the call.
            if (hash == 5518816117229848190L) {
                methodIndex = 0;
            } else if (hash == 3983135411255172408L) {
                methodIndex = 1;
            } else if (hash == -5566045344372102081L) {
                methodIndex = 2;
            } else if (hash == -6618431683899092086L) {
                methodIndex = 3;
            } else if (hash == -344429577400134616L) {
                methodIndex = 4;
            } else if (hash == -7808931971235869220L) {
                methodIndex = 5;
            } else if (hash == 2316678774574402964L) {
                methodIndex = 6;
            } else if (hash == 5061284511942058112L) {
                methodIndex = 7;
            } else if (hash == 5792850314598904888L) {
                methodIndex = 8;
            } else if (hash == -5080000279748586914L) {
                methodIndex = 9;
            } else if (hash == -4465782029029453934L) {
                methodIndex = 10;
            } else if (hash == -2104068104704088372L) {
                methodIndex = 11;
            } else if (hash == -2863071210688434178L) {
                methodIndex = 12;
            } else {
                throw new UnmarshalException("invalid method hash");
            }
        } else {
            // In the operation-number form the caller's interface hash must match, since otherwise
            // its numbering could point at a different method in the operations table.
            if (hash != -2659995993118766633L) {
                throw new SkeletonMismatchException("interface hash mismatch");
            }
            // There is no range check here; a number above 12 reaches the default case and is
            // rejected there.
            methodIndex = opnum;
        }
        // This cast throws ClassCastException if the exported object is not a UUIDInfoImpl.
        UUIDInfoImpl impl = (UUIDInfoImpl) remote;
        // Shared across cases for both arguments and results; each case assigns a variable before
        // using it, so no value carries from one branch to another.
        String firstString;
        String secondString;
        String lastString;
        switch (methodIndex) {
            case 0:
                String entityName;
                // The finally block releases the input stream whether the read succeeds or fails,
                // and always before the target method runs. A null argument is passed on as it is.
                try {
                    ObjectInput input = call.getInputStream();
                    entityName = (String) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }

                firstString = impl.getEntityKey(entityName);

                try {
                    // true marks a normal return. break sits inside the try, so the switch is left
                    // only after the result has been written.
                    call.getResultStream(true).writeObject(firstString);
                    break;
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return",
                            e);
                }

            case 1:
                // There are no arguments to read, yet the input stream is still released before
                // the target is called, as in every case.
                call.releaseInputStream();
                Map entityKeys = impl.getEntityKeys();

                try {
                    call.getResultStream(true).writeObject(entityKeys);
                    break;
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return",
                            e);
                }

            case 2:
                call.releaseInputStream();
                List modelAlgorithms = impl.getModelAlgorithms();

                try {
                    call.getResultStream(true).writeObject(modelAlgorithms);
                    break;
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return",
                            e);
                }

            case 3:
                call.releaseInputStream();
                List currentModelFunctions = impl.getModelFunctions();

                try {
                    call.getResultStream(true).writeObject(currentModelFunctions);
                    break;
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return",
                            e);
                }

            case 4:
                call.releaseInputStream();
                List rawEntityData = impl.getRawEntityData();

                try {
                    call.getResultStream(true).writeObject(rawEntityData);
                    break;
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return",
                            e);
                }

            case 5:
                call.releaseInputStream();
                List rawEntityIndices = impl.getRawEntityIndices();

                try {
                    call.getResultStream(true).writeObject(rawEntityIndices);
                    break;
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return",
                            e);
                }

            case 6:
                call.releaseInputStream();
                List rawObjData = impl.getRawObjData();

                try {
                    call.getResultStream(true).writeObject(rawObjData);
                    break;
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return",
                            e);
                }

            case 7:
                call.releaseInputStream();
                List rawObjIndices = impl.getRawObjIndices();

                try {
                    call.getResultStream(true).writeObject(rawObjIndices);
                    break;
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return",
                            e);
                }

            case 8:
                // The path argument is read into firstString and the result is stored in
                // secondString, reusing the shared locals.
                try {
                    ObjectInput input = call.getInputStream();
                    firstString = (String) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }

                secondString = impl.getSMMPath(firstString);

                try {
                    call.getResultStream(true).writeObject(secondString);
                    break;
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return",
                            e);
                }

            case 9:
                try {
                    ObjectInput input = call.getInputStream();
                    secondString = (String) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }

                String uuid = impl.getUUID(secondString);

                try {
                    call.getResultStream(true).writeObject(uuid);
                    break;
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return",
                            e);
                }

            case 10:
                call.releaseInputStream();
                Map uuids = impl.getUUIDs();

                try {
                    call.getResultStream(true).writeObject(uuids);
                    break;
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return",
                            e);
                }

            case 11:
                String thirdString;
                try {
                    ObjectInput input = call.getInputStream();
                    // Arguments are read in the order of the rename signature; reordering these
                    // reads would hand values to the wrong parameters without any error.
                    firstString = (String) input.readObject();
                    secondString = (String) input.readObject();
                    thirdString = (String) input.readObject();
                    lastString = (String) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }

                impl.rename(firstString, secondString, thirdString, lastString);

                try {
                    // For a void method the result stream is opened only to signal a normal
                    // return, and nothing is written to it.
                    call.getResultStream(true);
                    break;
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return",
                            e);
                }

            case 12:
                List modelFunctions;

                try {
                    ObjectInput input = call.getInputStream();
                    // This cast checks only that the object is a List, not the types of its
                    // elements.
                    modelFunctions = (List) input.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException(
                            "error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException(
                            "error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                impl.setModelFunctions(modelFunctions);

                try {
                    call.getResultStream(true);
                    break;
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return",
                            e);
                }

            default:
                // Reached only by a non-negative operation number outside 0 to 12.
                throw new UnmarshalException("invalid method number");
        }

    }

    @Override
    public Operation[] getOperations() {
        // Array clone is shallow: callers get a new array they can change without affecting the
        // shared table, but the Operation objects inside are the same ones.
        return operations.clone();
    }
}
