package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteStub;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote ModelGroup. Every method forwards its call through ref and hands
 * back the result. Each method has two call paths, chosen by useNewInvoke. One passes a
 * java.lang.reflect.Method with its own long hash. The other opens a RemoteCall by operation
 * number and marshals arguments and the result by hand.
 */
public final class ModelGroup_Stub extends RemoteStub implements ModelGroupInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
    /**
     * Static, so all instances of this stub use the same call path. It is not assigned in this
     * class.
     */
    private static boolean useNewInvoke;
    /**
     * Used only on the new-style path. The numeric suffix of each field matches the operation
     * number that the same method passes to newCall. For example, delete uses $method_delete_23
     * and operation 23.
     */
    private static java.lang.reflect.Method $method_delete_23;
    private static java.lang.reflect.Method $method_deleteAttribute_24;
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
    private static java.lang.reflect.Method $method_getContentItems_40;
    private static java.lang.reflect.Method $method_getCreateDate_41;
    private static java.lang.reflect.Method $method_getDescription_42;
    private static java.lang.reflect.Method $method_getEntityKey_43;
    private static java.lang.reflect.Method $method_getEntityURL_44;

    public void delete() throws com.ralnoro.services.ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		// The argument array is null because delete takes no parameters. Methods with parameters
		// pass them in declaration order.
		ref.invoke(this, $method_delete_23, null, 5524676105212060426L);
	    } else {
		// In every old-style call the last newCall argument is the same value,
		// -4816897405172146019L. The operation number before it is what tells the methods apart,
		// and it indexes operations. Changing a number here without changing the receiving side
		// would route the call to a different method.
		RemoteCall call = ref.newCall(this,
					      operations, 23,
					      -4816897405172146019L);
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    // UnexpectedException is itself a RemoteException, so the method still throws only what it
	    // declares.
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * Removes one named attribute on the remote object. It returns nothing, so the old-style path
     * reads no result stream before done.
     */
    public void deleteAttribute(String attributeName)
	throws com.ralnoro.services.ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_deleteAttribute_24,
			   new Object[] { attributeName },
			   -7430859456983296692L);
	    } else {
		RemoteCall call = ref.newCall(this,
					      operations, 24, -4816897405172146019L);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    // A null attributeName is written as a null reference and reaches the other side as
		    // null. The stub does not check it.
		    out.writeObject(attributeName);
		} catch (java.io.IOException e) {
		    // A failure while writing arguments is raised before ref.invoke, so the remote method
		    // is never called on this path.
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * Sends the whole list as a single serialized object. Its elements must therefore be
     * serializable for marshalling to succeed.
     */
    public void deleteAttributes(List attributeNames)
	throws com.ralnoro.services.ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_deleteAttributes_25,
			   new Object[] { attributeNames }, 5911159917882062437L);
	    } else {
		RemoteCall call = ref.newCall(this,
					      operations, 25, -4816897405172146019L);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(attributeNames);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * The item argument is serialized and sent by value in the same way as the other arguments.
     */
    public void deleteItem(MetadataInterface item)
	throws com.ralnoro.services.ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_deleteItem_26,
			   new Object[] { item },
			   -237655255180519283L);
	    } else {
		RemoteCall call = ref.newCall(this,
					      operations, 26, -4816897405172146019L);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(item);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public void deleteSubfolder(String folderName)
	throws com.ralnoro.services.ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_deleteSubfolder_27,
			   new Object[] { folderName }, 6688590737044009946L);
	    } else {
		RemoteCall call = ref.newCall(this,
					      operations, 27, -4816897405172146019L);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(folderName);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * Returns the remote object's lifecycle, cast to LifecycleInterface. A failure while reading
     * it is reported as UnmarshalException.
     */
    public LifecycleInterface findParentLifecycle()
	throws com.ralnoro.services.ServiceException, RemoteException {
	try {
	    if (useNewInvoke)
		return
		    (LifecycleInterface)
		    ref.invoke(this, $method_findParentLifecycle_28, null,
			       7437220525979490569L);
	    RemoteCall call
		= ref.newCall(this,
			      operations, 28, -4816897405172146019L);
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// readObject may return null, and casting null succeeds, so a null result reaches the
		// caller as null. A result of the wrong type throws ClassCastException, which the
		// RuntimeException handler passes on unwrapped.
		return (LifecycleInterface) in.readObject();
	    } catch (java.io.IOException e) {
		// IOException and ClassNotFoundException both become UnmarshalException, so a caller sees
		// one remote failure type for a bad reply.
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		// done runs in finally, so the call is released even when reading or casting the result
		// fails.
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public ProjectInterface findParentProject()
	throws com.ralnoro.services.ServiceException, RemoteException {
	try {
	    if (useNewInvoke)
		return (ProjectInterface)
			   ref.invoke(this, $method_findParentProject_29, null,
				      -5669489369252394491L);
	    RemoteCall call
		= ref.newCall(this,
			      operations, 29, -4816897405172146019L);
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		return (ProjectInterface) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public VersionInterface findParentVersion()
	throws com.ralnoro.services.ServiceException, RemoteException {
	try {
	    if (useNewInvoke)
		return (VersionInterface)
			   ref.invoke(this, $method_findParentVersion_30, null,
				      365826195154797513L);
	    RemoteCall call
		= ref.newCall(this,
			      operations, 30, -4816897405172146019L);
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		return (VersionInterface) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public List getAccessControls()
	throws com.ralnoro.services.ServiceException, RemoteException {
	try {
	    if (useNewInvoke)
		return (List) ref.invoke(this, $method_getAccessControls_31, null,
					 2025869076689622458L);
	    RemoteCall call
		= ref.newCall(this,
			      operations, 31, -4816897405172146019L);
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		return (List) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * Sends the association name and reads back a List. The new-style and old-style paths send the
     * same single argument.
     */
    public List
	getAssociatedObjects(String associationName)
	throws com.ralnoro.services.ServiceException, RemoteException {
	try {
	    if (useNewInvoke)
		return
		    (List)
		    ref.invoke(this, $method_getAssociatedObjects_32,
			       new Object[] { associationName },
			       -8148529290345755162L);
	    RemoteCall call = ref.newCall(this,
					  operations, 32, -4816897405172146019L);
	    try {
		java.io.ObjectOutput out = call.getOutputStream();
		out.writeObject(associationName);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		return (List) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * Declares FileNotFoundException in addition to the service and remote exceptions, and
     * rethrows it below without wrapping.
     */
    public ContentInterface
	getAttachmentContent(String attachmentName)
	throws com.ralnoro.services.ServiceException,
	       FileNotFoundException, RemoteException {
	try {
	    if (useNewInvoke)
		return
		    (ContentInterface)
		    ref.invoke(this, $method_getAttachmentContent_33,
			       new Object[] { attachmentName },
			       -1960948503673154861L);
	    RemoteCall call = ref.newCall(this,
					  operations, 33, -4816897405172146019L);
	    try {
		java.io.ObjectOutput out = call.getOutputStream();
		out.writeObject(attachmentName);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    // ref.invoke runs outside the inner try, so a FileNotFoundException thrown by the server
	    // passes the IOException handler below and reaches the caller unchanged. Moving this call
	    // into that try would turn it into an UnmarshalException.
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		return (ContentInterface) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (FileNotFoundException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public String getAttribute(String attributeName)
	throws com.ralnoro.services.ServiceException, RemoteException {
	try {
	    if (useNewInvoke)
		return (String)
			   ref.invoke(this, $method_getAttribute_34,
				      new Object[] { attributeName },
				      2963675235010960570L);
	    RemoteCall call = ref.newCall(this,
					  operations, 34, -4816897405172146019L);
	    try {
		java.io.ObjectOutput out = call.getOutputStream();
		out.writeObject(attributeName);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		return (String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * Reads back the attributes as one Map. The stub passes the returned object on without copying
     * it.
     */
    public Map getAttributes()
	throws com.ralnoro.services.ServiceException, RemoteException {
	try {
	    if (useNewInvoke)
		return (Map) ref.invoke(this, $method_getAttributes_35, null,
					763275660637133954L);
	    RemoteCall call
		= ref.newCall(this,
			      operations, 35, -4816897405172146019L);
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		return (Map) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * The result is read as a serialized object and cast to InputStream, so the stream is not read
     * through the call connection after done.
     */
    public InputStream
	getBinaryAttachment(String attachmentName)
	throws com.ralnoro.services.ServiceException,
	       FileNotFoundException, RemoteException {
	try {
	    if (useNewInvoke)
		return
		    (InputStream)
		    ref.invoke(this, $method_getBinaryAttachment_36,
			       new Object[] { attachmentName },
			       -4434508598421637295L);
	    RemoteCall call = ref.newCall(this,
					  operations, 36, -4816897405172146019L);
	    try {
		java.io.ObjectOutput out = call.getOutputStream();
		out.writeObject(attachmentName);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		return (InputStream) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (FileNotFoundException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public InputStream
	getBinaryFile(String fileName)
	throws com.ralnoro.services.ServiceException,
	       FileNotFoundException, RemoteException {
	try {
	    if (useNewInvoke)
		return
		    (InputStream)
		    ref.invoke(this, $method_getBinaryFile_37,
			       new Object[] { fileName },
			       827945639094940671L);
	    RemoteCall call = ref.newCall(this,
					  operations, 37, -4816897405172146019L);
	    try {
		java.io.ObjectOutput out = call.getOutputStream();
		out.writeObject(fileName);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		return (InputStream) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (FileNotFoundException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * Declares only RemoteException, so there is no ServiceException handler here. Any other
     * checked exception is wrapped.
     */
    public Comparator getComparator()
	throws RemoteException {
	try {
	    if (useNewInvoke)
		return (Comparator)
			   ref.invoke(this, $method_getComparator_38, null,
				      -2334929987352635315L);
	    RemoteCall call
		= ref.newCall(this,
			      operations, 38, -4816897405172146019L);
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		return (Comparator) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public ContentInterface getContent(String contentName)
	throws com.ralnoro.services.ServiceException,
	       FileNotFoundException, RemoteException {
	try {
	    if (useNewInvoke)
		return
		    (ContentInterface)
		    ref.invoke(this, $method_getContent_39,
			       new Object[] { contentName },
			       2866950258644469729L);
	    RemoteCall call = ref.newCall(this,
					  operations, 39, -4816897405172146019L);
	    try {
		java.io.ObjectOutput out = call.getOutputStream();
		out.writeObject(contentName);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		return (ContentInterface) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (FileNotFoundException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public List getContentItems(boolean flag)
	throws com.ralnoro.services.ServiceException, RemoteException {
	try {
	    if (useNewInvoke)
		return (List)
			   ref.invoke(this, $method_getContentItems_40,
				      new Object[] { new Boolean
								 (flag) },
				      -7352497924146843144L);
	    RemoteCall call = ref.newCall(this,
					  operations, 40, -4816897405172146019L);
	    try {
		java.io.ObjectOutput out = call.getOutputStream();
		// The flag is written as a raw boolean with writeBoolean, not as an object, so the
		// receiving side must read it with readBoolean. The new-style path above boxes it into a
		// Boolean instead, because that path takes only an Object array.
		out.writeBoolean(flag);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		return (List) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public Date getCreateDate()
	throws com.ralnoro.services.ServiceException, RemoteException {
	try {
	    if (useNewInvoke)
		return (Date) ref.invoke(this, $method_getCreateDate_41, null,
					 8951706297049082161L);
	    RemoteCall call
		= ref.newCall(this,
			      operations, 41, -4816897405172146019L);
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		return (Date) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * Like getComparator, this declares no ServiceException. Checked exceptions other than
     * RemoteException become UnexpectedException.
     */
    public String getDescription()
	throws RemoteException {
	try {
	    if (useNewInvoke)
		return (String)
			   ref.invoke(this, $method_getDescription_42, null,
				      6422245352532609268L);
	    RemoteCall call
		= ref.newCall(this,
			      operations, 42, -4816897405172146019L);
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		return (String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * IllegalStateException is unchecked, so it is rethrown unchanged by the RuntimeException
     * handler rather than by a handler of its own.
     */
    public String getEntityKey()
	throws com.ralnoro.services.ServiceException,
	       IllegalStateException, RemoteException {
	try {
	    if (useNewInvoke)
		return (String)
			   ref.invoke(this, $method_getEntityKey_43, null,
				      -4451258846044427579L);
	    RemoteCall call
		= ref.newCall(this,
			      operations, 43, -4816897405172146019L);
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		return (String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public String getEntityURL()
	throws com.ralnoro.services.ServiceException, RemoteException {
	try {
	    if (useNewInvoke)
		return (String)
			   ref.invoke(this, $method_getEntityURL_44, null,
				      -7922427105319074282L);
	    RemoteCall call
		= ref.newCall(this,
			      operations, 44, -4816897405172146019L);
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		return (String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

}
