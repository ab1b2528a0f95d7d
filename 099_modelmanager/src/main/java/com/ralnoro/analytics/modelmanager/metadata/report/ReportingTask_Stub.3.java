package com.ralnoro.analytics.modelmanager.metadata.report;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy: each method forwards to the remote object through ref and blocks until the
 * call returns. Every method has the same shape, so a change to one usually has to be repeated in
 * the others and matched on the server.
 */
public final class ReportingTask_Stub extends RemoteStub implements ReportingTaskInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote
{
    // When set, calls go through the reflective invoke; otherwise the operation-number call protocol is used.
    private static boolean useNewInvoke;
    /**
     * Holds the reflected interface methods used by the reflective path. The numeric suffix is the
     * same as the operation number that method passes to newCall.
     */
    private static java.lang.reflect.Method $method_add_0;
    private static java.lang.reflect.Method $method_addAccessControl_1;
    private static java.lang.reflect.Method $method_addAssociation_2;
    private static java.lang.reflect.Method $method_addAttribute_3;
    private static java.lang.reflect.Method $method_addAttributes_4;
    private static java.lang.reflect.Method $method_addBinaryAttachment_5;
    private static java.lang.reflect.Method $method_addBinaryFile_6;
    private static java.lang.reflect.Method $method_addExtension_7;
    private static java.lang.reflect.Method $method_addHistory_8;
    private static java.lang.reflect.Method $method_addItem_9;
    private static java.lang.reflect.Method $method_addKeyword_10;
    private static java.lang.reflect.Method $method_addNewItem_11;
    private static java.lang.reflect.Method $method_addNote_12;
    private static java.lang.reflect.Method $method_addPermissions_13;
    private static java.lang.reflect.Method $method_addRemark_14;
    private static java.lang.reflect.Method $method_addSubfolder_15;
    private static java.lang.reflect.Method $method_addTextAttachment_16;
    private static java.lang.reflect.Method $method_addTextFile_17;
    private static java.lang.reflect.Method $method_addTransactionListener_18;
    private static java.lang.reflect.Method $method_checkin_19;
    private static java.lang.reflect.Method $method_checkout_20;
    private static java.lang.reflect.Method $method_commit_21;

    /**
     * Leaves the remote reference unset, so any call through this instance needs ref filled in
     * first.
     */
    public ReportingTask_Stub()
    {
    }

    /**
     * All calls are routed through this reference.
     */
    public ReportingTask_Stub(RemoteRef ref) 
    {
		super(ref);
    }

    /**
     * Takes no arguments, so the reflective path passes null for the argument array and the
     * numbered path writes nothing to the call stream.
     */
    public void add() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
		try 
		{
		    if (useNewInvoke) 
		    {
		    	// The long identifies the method to the remote side. It must match the server for
		    	// this exact signature, so renaming or retyping the method requires a new value.
		    	ref.invoke(this, $method_add_0, null, 7442693827464960371L);
		    } 
		    else 
		    {
				// The operation number selects the method on the remote side and must keep its
				// position; 0 here and 21 for commit. The second long is the same in every method
				// of this class and must match the server's value.
				RemoteCall call = ref.newCall(this, operations, 0, -2076132972007080489L);
	
				// Sends the call and waits for the remote method to finish. A remote failure is
				// thrown from here.
				ref.invoke(call);
				ref.done(call);
		    }
		} 
		catch (RuntimeException e) 
		{
		    // Runtime exceptions and the two declared checked exceptions are rethrown unchanged.
		    // The final clause must stay last, because Java rejects a catch that can never be
		    // reached.
		    throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
		    throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
		    throw e;
		} 
		catch (Exception e) 
		{
		    // Any other checked exception is not declared by this method, so it is wrapped in the
		    // RMI unchecked-call exception and keeps the cause.
		    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public void addAccessControl(AccessControlEntryInterface entry) throws ServiceException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				// The argument array must list the parameters in declaration order.
				ref.invoke(this, $method_addAccessControl_1, new Object[] { entry }, -1959013048160515739L);
			} 
			else 
			{
				// Operation 1 matches the $method_addAccessControl_1 slot.
				RemoteCall call = ref.newCall(this, operations, 1, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					// The argument is serialized here. It must be serializable or a remote object,
					// otherwise the write fails with an IOException.
					outputStream.writeObject(entry);
				} 
				catch (java.io.IOException e) 
				{
					// MarshalException is a RemoteException, so the outer RemoteException clause
					// passes it to the caller unchanged.
					throw new MarshalException("error marshalling arguments", e);
				}
	
				ref.invoke(call);
				ref.done(call);
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public void addAssociation(MetadataInterface association) throws ServiceException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				ref.invoke(this, $method_addAssociation_2, new Object[] { association }, 2885151860097553276L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 2, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(association);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public void addAttribute(String name, String value) throws ServiceException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				// Name comes first and value second. The order must match the parameter list.
				ref.invoke(this, $method_addAttribute_3, new Object[] { name, value }, 761079132610767109L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 3, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					// The remote side reads the arguments in the order they are written. Swapping
					// these two lines silently exchanges name and value.
					outputStream.writeObject(name);
					outputStream.writeObject(value);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public void addAttributes(Map attributes) throws ServiceException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				// The map travels by value, so changes the server makes to it do not reach the
				// caller's map.
				ref.invoke(this, $method_addAttributes_4, new Object[] { attributes }, 7593328259419364732L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 4, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(attributes);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public ContentInterface addBinaryAttachment(InputStreamAdapter adapter, String name, Map attributes) throws ServiceException, ItemAlreadyExistsException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				// The result is cast to the declared return type. A mismatch shows up as a
				// ClassCastException and passes through the RuntimeException clause.
				return (ContentInterface) ref.invoke(this, $method_addBinaryAttachment_5, new Object[] { adapter, name, attributes }, 4106001021889715555L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 5, -2076132972007080489L);
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					// Three objects are written in declaration order: adapter, name, attributes.
					outputStream.writeObject(adapter);
					outputStream.writeObject(name);
					outputStream.writeObject(attributes);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
				// For methods with a result, the reply stream is read only after invoke returns
				// successfully.
				ref.invoke(call);
				try 
				{
					java.io.ObjectInput inputStream = call.getInputStream();
					// Reading the reply can need the class of the returned object. If that class
					// is missing on the client, the ClassNotFoundException clause handles it.
					return (ContentInterface) inputStream.readObject();
				} 
				catch (java.io.IOException e) 
				{
					throw new UnmarshalException("error unmarshalling return", e);
				} 
				catch (ClassNotFoundException e) 
				{
					// An unloadable return class is reported the same way as a stream failure, so
					// callers see a single RemoteException subtype.
					throw new  UnmarshalException("error unmarshalling return", e);
				} 
				finally 
				{
					// Runs on every path out of the read, whether it returns a value or throws, so
					// the call is always released.
					ref.done(call);
				}
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public ContentInterface addBinaryFile(InputStreamAdapter adapter, String name, boolean flag) throws ServiceException, ItemAlreadyExistsException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				// A primitive cannot go into an Object array, so the flag is boxed here.
				return (ContentInterface) ref.invoke(this, $method_addBinaryFile_6, new Object[] { adapter, name, new Boolean(flag) }, -2106243489415381816L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 6, -2076132972007080489L);
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(adapter);
					outputStream.writeObject(name);
					// The numbered path writes the flag as a raw primitive instead of a boxed
					// object. The remote side must read it as a boolean at the same position.
					outputStream.writeBoolean(flag);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				try 
				{
					java.io.ObjectInput inputStream = call.getInputStream();
					return (ContentInterface) inputStream.readObject();
				} 
				catch (java.io.IOException e) 
				{
					throw new UnmarshalException("error unmarshalling return", e);
				} 
				catch (ClassNotFoundException e) 
				{
					throw new UnmarshalException("error unmarshalling return", e);
				} 
				finally 
				{
					ref.done(call);
				}
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public void addExtension(String name, String value, String type) throws ServiceException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				// Three string arguments are sent in declaration order: name, value, type.
				ref.invoke(this, $method_addExtension_7, new Object[] { name, value, type }, -8576251689251054743L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 7, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					// Any of these strings may be null. writeObject records null and does not
					// throw.
					outputStream.writeObject(name);
					outputStream.writeObject(value);
					outputStream.writeObject(type);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public void addHistory(String name, String value) throws ServiceException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				ref.invoke(this, $method_addHistory_8, new Object[] { name, value }, 1291587196713431389L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 8, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(name);
					outputStream.writeObject(value);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public void addItem(MetadataInterface item) throws ServiceException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				ref.invoke(this, $method_addItem_9, new Object[] { item }, 1318004444555907147L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 9, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(item);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public void addKeyword(String keyword) throws ServiceException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				ref.invoke(this, $method_addKeyword_10, new Object[] { keyword }, 4441610229541387665L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 10, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(keyword);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public MetadataInterface addNewItem(String name, String type) throws ServiceException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				// The result comes back from the remote side as a new object and must be cast to
				// MetadataInterface.
				return (MetadataInterface) ref.invoke(this, $method_addNewItem_11, new Object[] { name, type }, -4082275052932016335L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 11, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(name);
					outputStream.writeObject(type);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
	
				try 
				{
					java.io.ObjectInput inputStream = call.getInputStream();
					return (MetadataInterface) inputStream.readObject();
				} 
				catch (java.io.IOException e) 
				{
					throw new UnmarshalException("error unmarshalling return", e);
				} 
				catch (ClassNotFoundException e) 
				{
					throw new UnmarshalException("error unmarshalling return", e);
				} 
				finally 
				{
					ref.done(call);
				}
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public void addNote(String note) throws ServiceException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				ref.invoke(this, $method_addNote_12, new Object[] { note }, 7712534430750563219L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 12, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(note);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
	
				ref.invoke(call);
				ref.done(call);
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public void addPermissions(List identities, List permissions) throws ServiceException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				// Both lists are sent in declaration order, identities first and then permissions.
				ref.invoke(this, $method_addPermissions_13, new Object[] { identities, permissions }, 4266949707165814556L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 13, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					// Each list is serialized whole together with its elements, so every element
					// must be serializable.
					outputStream.writeObject(identities);
					outputStream.writeObject(permissions);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				ref.invoke(this, $method_addRemark_14, new Object[] { remark }, 1300461909816599354L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 14, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(remark);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public void addSubfolder(FolderInterface folder) throws ServiceException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				// The folder argument is serialized like any other object argument.
				ref.invoke(this, $method_addSubfolder_15, new Object[] { folder }, -2299804324852573816L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 15, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(folder);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public ContentInterface addTextAttachment(ReaderAdapter adapter, String name, Map attributes) throws ServiceException, ItemAlreadyExistsException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				return (ContentInterface) ref.invoke(this, $method_addTextAttachment_16, new Object[] { adapter, name, attributes }, 7153395595760515994L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 16, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(adapter);
					outputStream.writeObject(name);
					outputStream.writeObject(attributes);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
	
				ref.invoke(call);
	
				try 
				{
					java.io.ObjectInput inputStream = call.getInputStream();
					return (ContentInterface) inputStream.readObject();
				} 
				catch (java.io.IOException e) 
				{
					throw new UnmarshalException("error unmarshalling return", e);
				} 
				catch (ClassNotFoundException e) 
				{
					throw new  UnmarshalException("error unmarshalling return", e);
				} 
				finally 
				{
					ref.done(call);
				}
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public ContentInterface addTextFile(ReaderAdapter adapter, String name, boolean flag) throws ServiceException, ItemAlreadyExistsException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				// Same boxing as addBinaryFile; the numbered path below writes a raw boolean
				// instead.
				return (ContentInterface) ref.invoke(this, $method_addTextFile_17, new Object[] { adapter, name, new Boolean(flag) }, 6254390870076034583L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 17, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(adapter);
					outputStream.writeObject(name);
					outputStream.writeBoolean(flag);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
	
				ref.invoke(call);
	
				try 
				{
					java.io.ObjectInput inputStream = call.getInputStream();
					return (ContentInterface) inputStream.readObject();
				} 
				catch (java.io.IOException e) 
				{
					throw new UnmarshalException("error unmarshalling return", e);
				} 
				catch (ClassNotFoundException e) 
				{
					throw new  UnmarshalException("error unmarshalling return", e);
				} 
				finally 
				{
					ref.done(call);
				}
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Declares only RemoteException, so its catch chain has no ServiceException clause.
	 */
	public void addTransactionListener(MetadataInterface listener) throws RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				ref.invoke(this, $method_addTransactionListener_18, new Object[] { listener }, -6511777332369908940L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 18, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(listener);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			// Here any checked exception that is not a RemoteException, including a
			// ServiceException, reaches the wrapper below and is rethrown as UnexpectedException.
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public void checkin() throws ServiceException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				// checkin, checkout and commit take no arguments and return nothing, so each one
				// is just invoke followed by done.
				ref.invoke(this, $method_checkin_19, null, -8833240841754761330L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 19, -2076132972007080489L);
	
				ref.invoke(call);
				ref.done(call);
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public void checkout() throws ServiceException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				ref.invoke(this, $method_checkout_20, null, 6153307880765361497L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 20, -2076132972007080489L);
	
				ref.invoke(call);
				ref.done(call);
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Loads a class by name and turns ClassNotFoundException into an Error. Because the result is
	 * unchecked, the helper can be called from contexts that may not throw checked exceptions.
	 */
	static Class class$(String name) 
	{
		try 
		{
			return Class.forName(name);
		} 
		catch (ClassNotFoundException e) 
		{
			// Only the message is carried over to the Error; the original exception is not
			// attached as a cause.
			throw new NoClassDefFoundError(e.getMessage());
		}
    }

    public void commit() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
		try 
		{
		    if (useNewInvoke) 
		    {
		    	ref.invoke(this, $method_commit_21, null, 8461082169793485964L);
		    } 
		    else 
		    {
				// Operation 21 is the last slot, matching $method_commit_21.
				RemoteCall call = ref.newCall(this, operations, 21, -2076132972007080489L);
	
				ref.invoke(call);
				ref.done(call);
		    }
		} 
		catch (RuntimeException e) 
		{
		    throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
		    throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
}
