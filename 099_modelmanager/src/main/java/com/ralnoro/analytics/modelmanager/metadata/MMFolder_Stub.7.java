package com.ralnoro.analytics.modelmanager.metadata;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;

/**
 * RMI client stub for MMFolder. Each call goes through the method-based invoke when useNewInvoke is set,
 * otherwise through the operation-numbered remote call.
 */
public final class MMFolder_Stub extends java.rmi.server.RemoteStub implements MMFolderInterface, com.ralnoro.services.information.metadata.FolderInterface, com.ralnoro.services.information.metadata.MetadataInterface, java.rmi.Remote {

    /**
     * Chooses the call protocol for every method of this stub at once. When true, calls go through
     * ref.invoke with a reflected Method and that method's own hash. When false, they go through
     * an operation number plus the shared interface hash, and the server side has to understand
     * that older form.
     */
    private static boolean useNewInvoke;
    /**
     * Each reflected Method here is passed to ref.invoke only on the useNewInvoke path, so it has
     * to be assigned before that path runs. The numeric suffix equals the operation number the
     * same method uses on the other path, for example getSubfolder is 88 in both places.
     */
    private static java.lang.reflect.Method $method_getSubfolder_88;
    private static java.lang.reflect.Method $method_getSubfolders_89;
    private static java.lang.reflect.Method $method_getSubfolders_90;
    private static java.lang.reflect.Method $method_getTextAttachment_91;
    private static java.lang.reflect.Method $method_getTextFile_92;
    private static java.lang.reflect.Method $method_getTrackingId_93;
    private static java.lang.reflect.Method $method_getType_94;
    private static java.lang.reflect.Method $method_getUserProperties_95;
    private static java.lang.reflect.Method $method_getVersion_96;
    private static java.lang.reflect.Method $method_isAuthorized_97;
    private static java.lang.reflect.Method $method_isLoggingEnabled_98;
    private static java.lang.reflect.Method $method_logMessage_99;
    private static java.lang.reflect.Method $method_makeSubfolder_100;
    private static java.lang.reflect.Method $method_mapNameToFilesystem_101;
    private static java.lang.reflect.Method $method_mapUrlToFilesystem_102;
    private static java.lang.reflect.Method $method_moveTo_103;
    private static java.lang.reflect.Method $method_newServiceObject_104;
    private static java.lang.reflect.Method $method_refresh_105;
    private static java.lang.reflect.Method $method_removeAccessControl_106;
    private static java.lang.reflect.Method $method_removeAssociation_107;
    private static java.lang.reflect.Method $method_removeExtension_108;
    private static java.lang.reflect.Method $method_removeItem_109;

    /**
     * Looks up a subfolder by name on the remote folder. The value returned is whatever the server
     * serializes back, cast to FolderInterface.
     */
    public com.ralnoro.services.information.metadata.FolderInterface getSubfolder(java.lang.String s) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // The long identifies getSubfolder(String) to the server as a method hash. A
                // change to the method's name or parameter types makes it stop matching.
                Object result = ref.invoke(this, $method_getSubfolder_88, new java.lang.Object[] {s}, 311806701885225692L);
                return (com.ralnoro.services.information.metadata.FolderInterface) result;
            } else {
                // The 88 is the index into operations and the long is the interface hash. Both
                // have to agree with the server's dispatch, or the call reaches the wrong method
                // or is refused. Every method in this stub passes the same interface hash and
                // differs only in the number.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 88, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(s);
                } catch (java.io.IOException ioexception) {
                    // MarshalException is a RemoteException, so the outer catch passes it to the
                    // caller as it is instead of wrapping it.
                    throw new MarshalException("error marshalling arguments", ioexception);
                }
                // The reply is read only after invoke returns. An exception raised by the remote
                // method comes out of this call and skips the read entirely.
                ref.invoke(remotecall);
                try {
                    ObjectInput objectinput = remotecall.getInputStream();
                    Object result = objectinput.readObject();
                    // If the reply has another type, this cast throws ClassCastException. As a
                    // RuntimeException it leaves the method unchanged.
                    return (com.ralnoro.services.information.metadata.FolderInterface) result;
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ioexception);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", classnotfoundexception);
                } finally {
                    // The call is released in finally, so it is released whether the read
                    // succeeds, fails to deserialize or fails the cast.
                    ref.done(remotecall);
                }
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    public java.util.List getSubfolders() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // The method takes no arguments, so null is passed where the argument array would
                // go.
                Object result = ref.invoke(this, $method_getSubfolders_89, null, -137746283044323391L);
                return (java.util.List) result;
            } else {
                // Operations 89 and 90 are the two getSubfolders overloads. They share a name, so
                // only the number on this path, and the method hash on the other, tells them
                // apart.
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 89, -147549099606066123L);
                ref.invoke(remotecall);
                try {
                    ObjectInput objectinput = remotecall.getInputStream();
                    Object result = objectinput.readObject();
                    return (java.util.List) result;
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ioexception);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    public java.util.List getSubfolders(boolean z) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // The reflective call needs objects, so the boolean is boxed here. The other path
                // writes it as a raw primitive.
                Object result = ref.invoke(this, $method_getSubfolders_90, new java.lang.Object[] {new java.lang.Boolean(z)}, -4451292950316998623L);
                return (java.util.List) result;
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 90, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    // This uses writeBoolean rather than writeObject, so the receiving side has to
                    // read a primitive boolean at this position.
                    objectoutput.writeBoolean(z);
                } catch (java.io.IOException ioexception) {
                    throw new MarshalException("error marshalling arguments", ioexception);
                }
                ref.invoke(remotecall);
                try {
                    ObjectInput objectinput = remotecall.getInputStream();
                    Object result = objectinput.readObject();
                    return (java.util.List) result;
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ioexception);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Fetches a text attachment by name as a Reader. Besides ServiceException, the remote side may
     * raise FileNotFoundException or UnsupportedEncodingException, and both reach the caller
     * unchanged.
     */
    public java.io.Reader getTextAttachment(java.lang.String s) throws com.ralnoro.services.ServiceException, java.io.FileNotFoundException, java.io.UnsupportedEncodingException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getTextAttachment_91, new java.lang.Object[] {s}, 7208091939597851572L);
                return (java.io.Reader) result;
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 91, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(s);
                } catch (java.io.IOException ioexception) {
                    throw new MarshalException("error marshalling arguments", ioexception);
                }
                ref.invoke(remotecall);
                try {
                    ObjectInput objectinput = remotecall.getInputStream();
                    Object result = objectinput.readObject();
                    return (java.io.Reader) result;
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ioexception);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.io.FileNotFoundException e) {
            throw e;
        } catch (java.io.UnsupportedEncodingException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    public java.io.Reader getTextFile(java.lang.String s) throws com.ralnoro.services.ServiceException, java.io.FileNotFoundException, java.io.UnsupportedEncodingException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getTextFile_92, new java.lang.Object[] {s}, 7376027017139659472L);
                return (java.io.Reader) result;
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 92, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(s);
                } catch (java.io.IOException ioexception) {
                    throw new MarshalException("error marshalling arguments", ioexception);
                }
                ref.invoke(remotecall);
                try {
                    ObjectInput objectinput = remotecall.getInputStream();
                    Object result = objectinput.readObject();
                    return (java.io.Reader) result;
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ioexception);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.io.FileNotFoundException e) {
            throw e;
        } catch (java.io.UnsupportedEncodingException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Unlike the object-returning methods, this one declares only RemoteException. Any checked
     * exception from the server is therefore wrapped in UnexpectedException.
     */
    public int getTrackingId() throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getTrackingId_93, null, -525969323502907592L);
                // On this path the int comes back boxed as an Integer. A null result would fail
                // here with NullPointerException before any value is returned.
                return ((java.lang.Integer) result).intValue();
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 93, -147549099606066123L);
                ref.invoke(remotecall);
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    // Here the int is read as a primitive. There is no class to resolve, so only
                    // IOException needs mapping and no ClassNotFoundException catch is needed.
                    int i = objectinput.readInt();
                    return i;
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ioexception);
                } finally {
                    ref.done(remotecall);
                }
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, so a ServiceException from the server arrives wrapped in
     * UnexpectedException.
     */
    public java.lang.String getType() throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getType_94, null, 6339767745089472097L);
                return (java.lang.String) result;
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 94, -147549099606066123L);
                ref.invoke(remotecall);
                try {
                    ObjectInput objectinput = remotecall.getInputStream();
                    Object result = objectinput.readObject();
                    return (java.lang.String) result;
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ioexception);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    public java.util.Map getUserProperties() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getUserProperties_95, null, -3820836364472106488L);
                return (java.util.Map) result;
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 95, -147549099606066123L);
                ref.invoke(remotecall);
                try {
                    ObjectInput objectinput = remotecall.getInputStream();
                    Object result = objectinput.readObject();
                    return (java.util.Map) result;
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ioexception);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the object for the named version. It follows the same pattern as getSubfolder, with
     * a one-string argument and an object result.
     */
    public com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String s) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getVersion_96, new java.lang.Object[] {s}, -7387317183264214761L);
                return (com.ralnoro.services.information.metadata.MetadataInterface) result;
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 96, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(s);
                } catch (java.io.IOException ioexception) {
                    throw new MarshalException("error marshalling arguments", ioexception);
                }
                ref.invoke(remotecall);
                try {
                    ObjectInput objectinput = remotecall.getInputStream();
                    Object result = objectinput.readObject();
                    return (com.ralnoro.services.information.metadata.MetadataInterface) result;
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ioexception);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean isAuthorized(java.lang.String s) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_isAuthorized_97, new java.lang.Object[] {s}, -7458754144697034750L);
                // The result is unboxed from Boolean, just as getTrackingId unboxes an Integer.
                return ((java.lang.Boolean) result).booleanValue();
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 97, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(s);
                } catch (java.io.IOException ioexception) {
                    throw new MarshalException("error marshalling arguments", ioexception);
                }
                ref.invoke(remotecall);
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    // A primitive read, so no ClassNotFoundException can arise and only
                    // IOException is turned into UnmarshalException.
                    boolean flag = objectinput.readBoolean();
                    return flag;
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ioexception);
                } finally {
                    ref.done(remotecall);
                }
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException. It sends an int and a string and gets a primitive boolean
     * back.
     */
    public boolean isLoggingEnabled(int i, java.lang.String s) throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // The array order has to follow the parameter order of the reflected method: the
                // int first, then the string.
                Object result = ref.invoke(this, $method_isLoggingEnabled_98, new java.lang.Object[] {new java.lang.Integer(i), s}, 2969419144513885340L);
                return ((java.lang.Boolean) result).booleanValue();
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 98, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    // The int is written before the string, and the receiving side reads them in
                    // this same order. Swapping the writes shifts every later value and corrupts
                    // the whole argument stream.
                    objectoutput.writeInt(i);
                    objectoutput.writeObject(s);
                } catch (java.io.IOException ioexception) {
                    throw new MarshalException("error marshalling arguments", ioexception);
                }
                ref.invoke(remotecall);
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    boolean flag = objectinput.readBoolean();
                    return flag;
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ioexception);
                } finally {
                    ref.done(remotecall);
                }
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends an int, two strings and a Throwable. Nothing is returned, and only RemoteException is
     * declared.
     */
    public void logMessage(int i, java.lang.String s, java.lang.String s1, java.lang.Throwable throwable) throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // No result is read back. The call still returns only after the remote method has
                // completed or thrown.
                ref.invoke(this, $method_logMessage_99, new java.lang.Object[] {new java.lang.Integer(i), s, s1, throwable}, 906756488655417102L);
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 99, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeInt(i);
                    objectoutput.writeObject(s);
                    objectoutput.writeObject(s1);
                    // The Throwable is serialized together with its cause and stack trace. If any
                    // part of it cannot be serialized, the write fails and is reported as
                    // MarshalException before anything is sent.
                    objectoutput.writeObject(throwable);
                } catch (java.io.IOException ioexception) {
                    throw new MarshalException("error marshalling arguments", ioexception);
                }
                ref.invoke(remotecall);
                // There is no reply to read, so the call is released straight after invoke.
                ref.done(remotecall);
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Creates a subfolder with the given name remotely and returns the new folder as the server
     * serializes it.
     */
    public com.ralnoro.services.information.metadata.FolderInterface makeSubfolder(java.lang.String s) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_makeSubfolder_100, new java.lang.Object[] {s}, -1592719522784438389L);
                return (com.ralnoro.services.information.metadata.FolderInterface) result;
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 100, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(s);
                } catch (java.io.IOException ioexception) {
                    throw new MarshalException("error marshalling arguments", ioexception);
                }
                ref.invoke(remotecall);
                try {
                    ObjectInput objectinput = remotecall.getInputStream();
                    Object result = objectinput.readObject();
                    return (com.ralnoro.services.information.metadata.FolderInterface) result;
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ioexception);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * IllegalArgumentException is unchecked, so the RuntimeException catch rethrows it. This
     * method declares no ServiceException, so a ServiceException raised remotely is wrapped in
     * UnexpectedException.
     */
    public java.lang.String mapNameToFilesystem(int i, java.lang.String s, java.lang.String s1) throws java.lang.IllegalArgumentException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_mapNameToFilesystem_101, new java.lang.Object[] {new java.lang.Integer(i), s, s1}, -2603739859729675193L);
                return (java.lang.String) result;
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 101, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeInt(i);
                    objectoutput.writeObject(s);
                    objectoutput.writeObject(s1);
                } catch (java.io.IOException ioexception) {
                    throw new MarshalException("error marshalling arguments", ioexception);
                }
                ref.invoke(remotecall);
                try {
                    ObjectInput objectinput = remotecall.getInputStream();
                    Object result = objectinput.readObject();
                    return (java.lang.String) result;
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ioexception);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * This is the same shape as mapNameToFilesystem, but ServiceException is declared here and is
     * rethrown unchanged.
     */
    public java.lang.String mapUrlToFilesystem(int i, java.lang.String s, java.lang.String s1) throws com.ralnoro.services.ServiceException, java.lang.IllegalArgumentException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_mapUrlToFilesystem_102, new java.lang.Object[] {new java.lang.Integer(i), s, s1}, 6144668774629123352L);
                return (java.lang.String) result;
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 102, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeInt(i);
                    objectoutput.writeObject(s);
                    objectoutput.writeObject(s1);
                } catch (java.io.IOException ioexception) {
                    throw new MarshalException("error marshalling arguments", ioexception);
                }
                ref.invoke(remotecall);
                try {
                    ObjectInput objectinput = remotecall.getInputStream();
                    Object result = objectinput.readObject();
                    return (java.lang.String) result;
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ioexception);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the target folder as the only argument. Nothing is returned, so success is known only
     * by the absence of an exception.
     */
    public void moveTo(com.ralnoro.services.information.metadata.FolderInterface folderinterface) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_moveTo_103, new java.lang.Object[] {folderinterface}, 7580459055171175779L);
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 103, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    // When written, an exported remote object is replaced by its stub and any
                    // other value is sent as a serialized copy. The server may therefore act on a
                    // copy of the folder, not on the caller's instance.
                    objectoutput.writeObject(folderinterface);
                } catch (java.io.IOException ioexception) {
                    throw new MarshalException("error marshalling arguments", ioexception);
                }
                ref.invoke(remotecall);
                ref.done(remotecall);
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    public java.lang.Object newServiceObject() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_newServiceObject_104, null, -1437652691020425890L);
                // The cast to Object cannot fail. The class named in the reply still has to be
                // loadable here, otherwise readObject raises ClassNotFoundException, which is
                // reported as UnmarshalException.
                return (java.lang.Object) result;
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 104, -147549099606066123L);
                ref.invoke(remotecall);
                try {
                    ObjectInput objectinput = remotecall.getInputStream();
                    Object result = objectinput.readObject();
                    return (java.lang.Object) result;
                } catch (java.io.IOException ioexception) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ioexception);
                } catch (java.lang.ClassNotFoundException classnotfoundexception) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", classnotfoundexception);
                } finally {
                    ref.done(remotecall);
                }
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void refresh() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // There are no arguments and no result, so only the exceptions carry information
                // back.
                ref.invoke(this, $method_refresh_105, null, -1839555486148286050L);
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 105, -147549099606066123L);
                ref.invoke(remotecall);
                ref.done(remotecall);
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The access control entry is serialized as the only argument, under the same rules as the
     * argument of moveTo.
     */
    public void removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface accesscontrolentryinterface) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_removeAccessControl_106, new java.lang.Object[] {accesscontrolentryinterface}, -1862049023385373997L);
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 106, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(accesscontrolentryinterface);
                } catch (java.io.IOException ioexception) {
                    throw new MarshalException("error marshalling arguments", ioexception);
                }
                ref.invoke(remotecall);
                ref.done(remotecall);
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The metadata object is sent as the only argument. It is written with writeObject, so on this
     * path a null reference travels as null.
     */
    public void removeAssociation(com.ralnoro.services.information.metadata.MetadataInterface metadatainterface) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_removeAssociation_107, new java.lang.Object[] {metadatainterface}, -8758338492709473604L);
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 107, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(metadatainterface);
                } catch (java.io.IOException ioexception) {
                    throw new MarshalException("error marshalling arguments", ioexception);
                }
                ref.invoke(remotecall);
                ref.done(remotecall);
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The extension name is the only argument, and the method returns nothing.
     */
    public void removeExtension(java.lang.String s) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_removeExtension_108, new java.lang.Object[] {s}, -2243322018182452874L);
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 108, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(s);
                } catch (java.io.IOException ioexception) {
                    throw new MarshalException("error marshalling arguments", ioexception);
                }
                ref.invoke(remotecall);
                ref.done(remotecall);
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Same wire shape as removeAssociation. It is told apart only by operation 109 and its own
     * method hash.
     */
    public void removeItem(com.ralnoro.services.information.metadata.MetadataInterface metadatainterface) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_removeItem_109, new java.lang.Object[] {metadatainterface}, 6453807741325920756L);
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 109, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(metadatainterface);
                } catch (java.io.IOException ioexception) {
                    throw new MarshalException("error marshalling arguments", ioexception);
                }
                ref.invoke(remotecall);
                ref.done(remotecall);
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }
}
