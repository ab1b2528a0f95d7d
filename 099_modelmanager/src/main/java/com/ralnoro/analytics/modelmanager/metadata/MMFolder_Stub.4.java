package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.FileNotFoundException;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteStub;

/**
 * Remote stub for a model manager folder. Forwards folder operations
 * (copy, delete, attribute and content access, parent lookups) to the
 * server, either through the reflective invoke or through a marshalled
 * remote call.
 */
public final class MMFolder_Stub
    extends RemoteStub
    implements MMFolderInterface, FolderInterface, MetadataInterface, Remote
{

    // remote stub methods

    public com.ralnoro.services.information.metadata.MetadataInterface copyTo(com.ralnoro.services.information.metadata.FolderInterface copyIn, java.lang.String newName)
        throws com.ralnoro.services.ServiceException, RemoteException

    {
        // Every method here follows one pattern. When useNewInvoke is set, the call goes through
        // the reflective invoke with the arguments boxed into an array. Otherwise it goes through
        // a numbered operation on a RemoteCall, whose streams are written and read by hand. Both
        // paths must carry the same arguments in the same order.
        try {
            if (useNewInvoke) {
                // The long after the argument array identifies this method to the remote
                // reference. It is tied to copyTo's exact signature, so a changed parameter list
                // needs a matching value or the call will not be dispatched.
                Object $result = ref.invoke(this, $method_copyTo_22, new java.lang.Object[] {copyIn, newName}, -8693026299199155888L);

                // A null result passes the cast and is returned as null. A result of the wrong
                // type raises ClassCastException, which the first outer handler rethrows
                // unwrapped.
                return ((com.ralnoro.services.information.metadata.MetadataInterface) $result);

            } else {
                // Operation 22 matches the suffix of $method_copyTo_22. The trailing long is the
                // same in every newCall of this class, because it stands for the whole operation
                // table rather than one method.
                RemoteCall call = ref.newCall(this, operations, 22, -147549099606066123L);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    // Arguments are written in declaration order, copyIn before newName, and must
                    // be read back in that order. Swapping these two lines would swap the values
                    // on the receiving side. A null argument is written as a null reference.
                    out.writeObject(copyIn);
                    out.writeObject(newName);

                } catch (java.io.IOException e) {
                    // Any IOException while writing arguments is reported as MarshalException.
                    // That is a RemoteException, so the outer handler passes it on unchanged.
                    throw new MarshalException("error marshalling arguments", e);
                }

                // invoke sits between the two inner try blocks, not inside either. An exception
                // raised by the remote method, even an IOException such as FileNotFoundException,
                // therefore reaches the outer handlers with its own type instead of being
                // relabelled as a marshalling or unmarshalling error.
                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();

                    return ((com.ralnoro.services.information.metadata.MetadataInterface) $result);

                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    // ClassNotFoundException means the class of the returned object cannot be
                    // resolved on this side. It is reported the same way as a stream failure.
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    // done releases the call once the result has been read. Being in finally, it
                    // also runs when reading or casting the result fails.
                    ref.done(call);

                }
            }

        } catch (RuntimeException e) {
            // The order of these handlers matters. RuntimeException comes first so unchecked
            // exceptions, including ClassCastException from the casts above, are rethrown as they
            // are.
            throw (RuntimeException) e;
        } catch (RemoteException e) {
            // This also covers the MarshalException and UnmarshalException raised above, since
            // both are RemoteException subtypes.
            throw (RemoteException) e;
        } catch (com.ralnoro.services.ServiceException e) {
            // ServiceException is declared by this method and is rethrown unchanged, so callers
            // can catch it by its own type.
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            // What is left here is a checked exception the method does not declare. It is wrapped
            // in UnexpectedException with the original as cause, so the declared throws clause
            // still holds.
            throw (UnexpectedException) new UnexpectedException("undeclared checked exception", e);
        }

    }

    public void delete()
        throws com.ralnoro.services.ServiceException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // A method without parameters passes null in place of an argument array.
                ref.invoke(this, $method_delete_23, null, 5524676105212060426L);

                return;

            } else {
                // With no arguments to write and no result to read, the call is invoked and
                // released without touching either stream.
                RemoteCall call = ref.newCall(this, operations, 23, -147549099606066123L);

                ref.invoke(call);

                ref.done(call);

            }

        } catch (RuntimeException e) {
            throw (RuntimeException) e;
        } catch (RemoteException e) {
            throw (RemoteException) e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw (UnexpectedException) new UnexpectedException("undeclared checked exception", e);
        }

    }

    public void deleteAttribute(java.lang.String name)
        throws com.ralnoro.services.ServiceException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // The single String argument is boxed into a one-element array. A null name is
                // sent as null; what the remote side does with it is up to that side.
                ref.invoke(this, $method_deleteAttribute_24, new java.lang.Object[] {name}, -7430859456983296692L);

                return;

            } else {
                RemoteCall call = ref.newCall(this, operations, 24, -147549099606066123L);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(name);

                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                ref.done(call);

            }

        } catch (RuntimeException e) {
            throw (RuntimeException) e;
        } catch (RemoteException e) {
            throw (RemoteException) e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw (UnexpectedException) new UnexpectedException("undeclared checked exception", e);
        }

    }

    public void deleteAttributes(java.util.List names)
        throws com.ralnoro.services.ServiceException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // names travels as one object. Every element must therefore be serializable. In
                // the marshalled path, a non-serializable element makes writeObject fail, and that
                // surfaces as MarshalException.
                ref.invoke(this, $method_deleteAttributes_25, new java.lang.Object[] {names}, 5911159917882062437L);

                return;

            } else {
                RemoteCall call = ref.newCall(this, operations, 25, -147549099606066123L);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(names);

                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                ref.done(call);

            }

        } catch (RuntimeException e) {
            throw (RuntimeException) e;
        } catch (RemoteException e) {
            throw (RemoteException) e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw (UnexpectedException) new UnexpectedException("undeclared checked exception", e);
        }

    }

    public void deleteItem(com.ralnoro.services.information.metadata.MetadataInterface toDelete)
        throws com.ralnoro.services.ServiceException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // toDelete is passed as it is. Whether the remote side receives a copy or a remote
                // reference depends on the object's own type, not on this stub.
                ref.invoke(this, $method_deleteItem_26, new java.lang.Object[] {toDelete}, -237655255180519283L);

                return;

            } else {
                RemoteCall call = ref.newCall(this, operations, 26, -147549099606066123L);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(toDelete);

                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                ref.done(call);

            }

        } catch (RuntimeException e) {
            throw (RuntimeException) e;
        } catch (RemoteException e) {
            throw (RemoteException) e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw (UnexpectedException) new UnexpectedException("undeclared checked exception", e);
        }

    }

    public void deleteSubfolder(java.lang.String name)
        throws com.ralnoro.services.ServiceException, RemoteException

    {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_deleteSubfolder_27, new java.lang.Object[] {name}, 6688590737044009946L);

                return;

            } else {
                RemoteCall call = ref.newCall(this, operations, 27, -147549099606066123L);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(name);

                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                ref.done(call);

            }

        } catch (RuntimeException e) {
            throw (RuntimeException) e;
        } catch (RemoteException e) {
            throw (RemoteException) e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw (UnexpectedException) new UnexpectedException("undeclared checked exception", e);
        }

    }

    public LifecycleInterface findParentLifecycle()
        throws com.ralnoro.services.ServiceException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // No arguments, but a result: null is passed for the argument array and the
                // returned object is cast.
                Object $result = ref.invoke(this, $method_findParentLifecycle_28, null, 7437220525979490569L);

                return ((LifecycleInterface) $result);

            } else {
                // Only the result stream is used here. Opening an output stream and writing
                // nothing would not change the call.
                RemoteCall call = ref.newCall(this, operations, 28, -147549099606066123L);

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();

                    return ((LifecycleInterface) $result);

                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);

                }
            }

        } catch (RuntimeException e) {
            throw (RuntimeException) e;
        } catch (RemoteException e) {
            throw (RemoteException) e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw (UnexpectedException) new UnexpectedException("undeclared checked exception", e);
        }

    }

    public ProjectInterface findParentProject()
        throws com.ralnoro.services.ServiceException, RemoteException

    {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_findParentProject_29, null, -5669489369252394491L);

                return ((ProjectInterface) $result);

            } else {
                RemoteCall call = ref.newCall(this, operations, 29, -147549099606066123L);

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();

                    return ((ProjectInterface) $result);

                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);

                }
            }

        } catch (RuntimeException e) {
            throw (RuntimeException) e;
        } catch (RemoteException e) {
            throw (RemoteException) e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw (UnexpectedException) new UnexpectedException("undeclared checked exception", e);
        }

    }

    public VersionInterface findParentVersion()
        throws com.ralnoro.services.ServiceException, RemoteException

    {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_findParentVersion_30, null, 365826195154797513L);

                return ((VersionInterface) $result);

            } else {
                RemoteCall call = ref.newCall(this, operations, 30, -147549099606066123L);

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();

                    return ((VersionInterface) $result);

                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);

                }
            }

        } catch (RuntimeException e) {
            throw (RuntimeException) e;
        } catch (RemoteException e) {
            throw (RemoteException) e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw (UnexpectedException) new UnexpectedException("undeclared checked exception", e);
        }

    }

    public java.util.List getAccessControls()
        throws com.ralnoro.services.ServiceException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // The list comes back by deserialization. Its element classes must be loadable
                // here, or the read fails as UnmarshalException in the marshalled path.
                Object $result = ref.invoke(this, $method_getAccessControls_31, null, 2025869076689622458L);

                return ((java.util.List) $result);

            } else {
                RemoteCall call = ref.newCall(this, operations, 31, -147549099606066123L);

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();

                    return ((java.util.List) $result);

                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);

                }
            }

        } catch (RuntimeException e) {
            throw (RuntimeException) e;
        } catch (RemoteException e) {
            throw (RemoteException) e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw (UnexpectedException) new UnexpectedException("undeclared checked exception", e);
        }

    }

    public java.util.List getAssociatedObjects(java.lang.String associationName)
        throws com.ralnoro.services.ServiceException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // associationName is the only argument. It is sent as a String object, so null is
                // allowed through the transport.
                Object $result = ref.invoke(this, $method_getAssociatedObjects_32, new java.lang.Object[] {associationName}, -8148529290345755162L);

                return ((java.util.List) $result);

            } else {
                RemoteCall call = ref.newCall(this, operations, 32, -147549099606066123L);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(associationName);

                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();

                    return ((java.util.List) $result);

                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);

                }
            }

        } catch (RuntimeException e) {
            throw (RuntimeException) e;
        } catch (RemoteException e) {
            throw (RemoteException) e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw (UnexpectedException) new UnexpectedException("undeclared checked exception", e);
        }

    }

    public com.ralnoro.services.information.metadata.ContentInterface getAttachmentContent(java.lang.String name)
        throws com.ralnoro.services.ServiceException, FileNotFoundException, RemoteException

    {
        // This method also declares FileNotFoundException, which gets its own handler below so it
        // is not wrapped.
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getAttachmentContent_33, new java.lang.Object[] {name}, -1960948503673154861L);

                return ((com.ralnoro.services.information.metadata.ContentInterface) $result);

            } else {
                RemoteCall call = ref.newCall(this, operations, 33, -147549099606066123L);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(name);

                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();

                    return ((com.ralnoro.services.information.metadata.ContentInterface) $result);

                } catch (java.io.IOException e) {
                    // An IOException while reading the result, including a FileNotFoundException,
                    // becomes UnmarshalException. Only one thrown by the remote method itself
                    // keeps its type, because invoke is outside this try.
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);

                }
            }

        } catch (RuntimeException e) {
            throw (RuntimeException) e;
        } catch (RemoteException e) {
            throw (RemoteException) e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (java.io.FileNotFoundException e) {
            // This must stay above the catch of Exception. FileNotFoundException is checked and
            // declared here, so placing it after would wrap it in UnexpectedException.
            throw (java.io.FileNotFoundException) e;
        } catch (Exception e) {
            throw (UnexpectedException) new UnexpectedException("undeclared checked exception", e);
        }

    }

    public java.lang.String getAttribute(java.lang.String name)
        throws com.ralnoro.services.ServiceException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // The attribute value is cast to String. A null result, for example an attribute
                // with no value, is returned as null without error.
                Object $result = ref.invoke(this, $method_getAttribute_34, new java.lang.Object[] {name}, 2963675235010960570L);

                return ((java.lang.String) $result);

            } else {
                RemoteCall call = ref.newCall(this, operations, 34, -147549099606066123L);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(name);

                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();

                    return ((java.lang.String) $result);

                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);

                }
            }

        } catch (RuntimeException e) {
            throw (RuntimeException) e;
        } catch (RemoteException e) {
            throw (RemoteException) e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw (UnexpectedException) new UnexpectedException("undeclared checked exception", e);
        }

    }

    public java.util.Map getAttributes()
        throws com.ralnoro.services.ServiceException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // The Map is received whole. Its key and value types are not checked by the cast,
                // only that the result is a Map.
                Object $result = ref.invoke(this, $method_getAttributes_35, null, 763275660637133954L);

                return ((java.util.Map) $result);

            } else {
                RemoteCall call = ref.newCall(this, operations, 35, -147549099606066123L);

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();

                    return ((java.util.Map) $result);

                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);

                }
            }

        } catch (RuntimeException e) {
            throw (RuntimeException) e;
        } catch (RemoteException e) {
            throw (RemoteException) e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw (UnexpectedException) new UnexpectedException("undeclared checked exception", e);
        }

    }

    public java.io.InputStream getBinaryAttachment(java.lang.String name)
        throws com.ralnoro.services.ServiceException, FileNotFoundException, RemoteException

    {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getBinaryAttachment_36, new java.lang.Object[] {name}, -4434508598421637295L);

                return ((java.io.InputStream) $result);

            } else {
                RemoteCall call = ref.newCall(this, operations, 36, -147549099606066123L);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(name);

                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // The stream is received as a deserialized object. Its concrete class must be
                    // serializable and present locally, or readObject fails and an
                    // UnmarshalException results.
                    Object $result = in.readObject();

                    return ((java.io.InputStream) $result);

                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);

                }
            }

        } catch (RuntimeException e) {
            throw (RuntimeException) e;
        } catch (RemoteException e) {
            throw (RemoteException) e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (java.io.FileNotFoundException e) {
            // As in getAttachmentContent, this handler must precede the catch of Exception.
            throw (java.io.FileNotFoundException) e;
        } catch (Exception e) {
            throw (UnexpectedException) new UnexpectedException("undeclared checked exception", e);
        }

    }

    public java.io.InputStream getBinaryFile(java.lang.String name)
        throws com.ralnoro.services.ServiceException, FileNotFoundException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // getBinaryFile and getBinaryAttachment take the same argument and return type.
                // They differ only in method hash and operation number, so mixing them up would
                // call the other remote method silently.
                Object $result = ref.invoke(this, $method_getBinaryFile_37, new java.lang.Object[] {name}, 827945639094940671L);

                return ((java.io.InputStream) $result);

            } else {
                RemoteCall call = ref.newCall(this, operations, 37, -147549099606066123L);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(name);

                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();

                    return ((java.io.InputStream) $result);

                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);

                }
            }

        } catch (RuntimeException e) {
            throw (RuntimeException) e;
        } catch (RemoteException e) {
            throw (RemoteException) e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (java.io.FileNotFoundException e) {
            throw (java.io.FileNotFoundException) e;
        } catch (Exception e) {
            throw (UnexpectedException) new UnexpectedException("undeclared checked exception", e);
        }

    }

    public java.util.Comparator getComparator()
        throws RemoteException

    {
        // getComparator declares only RemoteException, so there is no ServiceException handler. A
        // ServiceException from the remote side would arrive wrapped in UnexpectedException.
        try {
            if (useNewInvoke) {
                // The returned Comparator is a deserialized object. Its class must be available
                // locally for the call to succeed.
                Object $result = ref.invoke(this, $method_getComparator_38, null, -2334929987352635315L);

                return ((java.util.Comparator) $result);

            } else {
                RemoteCall call = ref.newCall(this, operations, 38, -147549099606066123L);

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();

                    return ((java.util.Comparator) $result);

                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);

                }
            }

        } catch (RuntimeException e) {
            throw (RuntimeException) e;
        } catch (RemoteException e) {
            throw (RemoteException) e;
        } catch (Exception e) {
            throw (UnexpectedException) new UnexpectedException("undeclared checked exception", e);
        }

    }

    public com.ralnoro.services.information.metadata.ContentInterface getContent(java.lang.String relativePath)
        throws com.ralnoro.services.ServiceException, FileNotFoundException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // relativePath is forwarded as given. Any interpretation of the path happens
                // remotely.
                Object $result = ref.invoke(this, $method_getContent_39, new java.lang.Object[] {relativePath}, 2866950258644469729L);

                return ((com.ralnoro.services.information.metadata.ContentInterface) $result);

            } else {
                RemoteCall call = ref.newCall(this, operations, 39, -147549099606066123L);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(relativePath);

                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();

                    return ((com.ralnoro.services.information.metadata.ContentInterface) $result);

                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);

                }
            }

        } catch (RuntimeException e) {
            throw (RuntimeException) e;
        } catch (RemoteException e) {
            throw (RemoteException) e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (java.io.FileNotFoundException e) {
            throw (java.io.FileNotFoundException) e;
        } catch (Exception e) {
            throw (UnexpectedException) new UnexpectedException("undeclared checked exception", e);
        }

    }

    public java.util.List getContentItems(boolean buildTree)
        throws com.ralnoro.services.ServiceException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // The boolean is boxed because the reflective path accepts only an object array.
                Object $result = ref.invoke(this, $method_getContentItems_40, new java.lang.Object[] {new java.lang.Boolean(buildTree)}, -7352497924146843144L);

                return ((java.util.List) $result);

            } else {
                RemoteCall call = ref.newCall(this, operations, 40, -147549099606066123L);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    // The marshalled path writes the boolean as a raw primitive, not as an object.
                    // The reading side must use the primitive form too, so switching this to
                    // writeObject would misalign the stream.
                    out.writeBoolean(buildTree);

                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();

                    return ((java.util.List) $result);

                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);

                }
            }

        } catch (RuntimeException e) {
            throw (RuntimeException) e;
        } catch (RemoteException e) {
            throw (RemoteException) e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw (UnexpectedException) new UnexpectedException("undeclared checked exception", e);
        }

    }

    public java.util.Date getCreateDate()
        throws com.ralnoro.services.ServiceException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // The Date is a deserialized value. Changing it on this side does not reach the
                // remote object through this call.
                Object $result = ref.invoke(this, $method_getCreateDate_41, null, 8951706297049082161L);

                return ((java.util.Date) $result);

            } else {
                RemoteCall call = ref.newCall(this, operations, 41, -147549099606066123L);

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();

                    return ((java.util.Date) $result);

                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);

                }
            }

        } catch (RuntimeException e) {
            throw (RuntimeException) e;
        } catch (RemoteException e) {
            throw (RemoteException) e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw (UnexpectedException) new UnexpectedException("undeclared checked exception", e);
        }

    }

    public java.lang.String getDescription()
        throws RemoteException

    {
        // Like getComparator, this method declares only RemoteException. Any other checked
        // exception ends in UnexpectedException.
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getDescription_42, null, 6422245352532609268L);

                return ((java.lang.String) $result);

            } else {
                RemoteCall call = ref.newCall(this, operations, 42, -147549099606066123L);

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();

                    return ((java.lang.String) $result);

                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);

                }
            }

        } catch (RuntimeException e) {
            throw (RuntimeException) e;
        } catch (RemoteException e) {
            throw (RemoteException) e;
        } catch (Exception e) {
            throw (UnexpectedException) new UnexpectedException("undeclared checked exception", e);
        }

    }

    public java.lang.String getEntityKey()
        throws com.ralnoro.services.ServiceException, IllegalStateException, RemoteException

    {
        // IllegalStateException is unchecked. The first outer handler already rethrows it
        // unchanged, so it needs no handler of its own.
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getEntityKey_43, null, -4451258846044427579L);

                return ((java.lang.String) $result);

            } else {
                RemoteCall call = ref.newCall(this, operations, 43, -147549099606066123L);

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();

                    return ((java.lang.String) $result);

                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);

                }
            }

        } catch (RuntimeException e) {
            throw (RuntimeException) e;
        } catch (RemoteException e) {
            throw (RemoteException) e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw (com.ralnoro.services.ServiceException) e;
        } catch (Exception e) {
            throw (UnexpectedException) new UnexpectedException("undeclared checked exception", e);
        }

    }


    // stub fields

    private static boolean useNewInvoke;

    /**
     * These Method fields are used only by the reflective path. Each numeric suffix equals the
     * operation number the marshalled path passes to newCall. The numbers run from 22 to 43, one
     * per method, in alphabetical order of method name, and a field and its operation number must
     * stay in step.
     */
    private static java.lang.reflect.Method $method_copyTo_22;

    /**
     * Used by delete, which passes no arguments and reads no result.
     */
    private static java.lang.reflect.Method $method_delete_23;

    private static java.lang.reflect.Method $method_deleteAttribute_24;

    /**
     * deleteAttributes and deleteAttribute differ only in argument type, so their Method objects
     * and operation numbers must not be swapped.
     */
    private static java.lang.reflect.Method $method_deleteAttributes_25;

    private static java.lang.reflect.Method $method_deleteItem_26;

    private static java.lang.reflect.Method $method_deleteSubfolder_27;

    private static java.lang.reflect.Method $method_findParentLifecycle_28;

    private static java.lang.reflect.Method $method_findParentProject_29;

    private static java.lang.reflect.Method $method_findParentVersion_30;

    private static java.lang.reflect.Method $method_getAccessControls_31;

    private static java.lang.reflect.Method $method_getAssociatedObjects_32;

    private static java.lang.reflect.Method $method_getAttachmentContent_33;

    private static java.lang.reflect.Method $method_getAttribute_34;

    private static java.lang.reflect.Method $method_getAttributes_35;

    private static java.lang.reflect.Method $method_getBinaryAttachment_36;

    private static java.lang.reflect.Method $method_getBinaryFile_37;

    private static java.lang.reflect.Method $method_getComparator_38;

    private static java.lang.reflect.Method $method_getContent_39;

    /**
     * Its parameter is a primitive boolean, so the reflective path boxes it and the marshalled
     * path writes it raw.
     */
    private static java.lang.reflect.Method $method_getContentItems_40;

    private static java.lang.reflect.Method $method_getCreateDate_41;

    private static java.lang.reflect.Method $method_getDescription_42;

    /**
     * getEntityKey is the last operation here, number 43. A new remote method would need its own
     * field, operation number and method hash.
     */
    private static java.lang.reflect.Method $method_getEntityKey_43;

}
