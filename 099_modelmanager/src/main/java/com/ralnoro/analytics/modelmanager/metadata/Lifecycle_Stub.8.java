package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Client-side RMI stub. Each method forwards to the remote object through ref and returns whatever
 * the server sends back. Every method has two paths, selected by useNewInvoke. Both paths must
 * stay in step with the server: the same arguments in the same order, and the same handling of the
 * result.
 */
public final class Lifecycle_Stub extends RemoteStub implements LifecycleInterface, MMFolderInterface, FolderInterface,
		MetadataInterface, Remote {
	/**
	 * When true, calls go through the per-Method invoke with a method hash. When false, they go
	 * through the RemoteCall path, addressed by operation number. The flag is read on every call,
	 * so all methods switch together.
	 */
	private static boolean useNewInvoke;

	/**
	 * One Method per remote operation, used only by the per-Method path. The numeric suffix
	 * matches the operation number passed to newCall on the other path, from 99 for
	 * getUserProperties to 118 for removeSubfolder.
	 */
	private static Method $method_getUserProperties_99;

	private static Method $method_getVersion_100;

	private static Method $method_getVersionNumber_101;

	private static Method $method_isAuthorized_102;

	private static Method $method_isDefault_103;

	private static Method $method_isLoggingEnabled_104;

	private static Method $method_logMessage_105;

	private static Method $method_makeSubfolder_106;

	private static Method $method_mapNameToFilesystem_107;

	private static Method $method_mapUrlToFilesystem_108;

	private static Method $method_moveTo_109;

	private static Method $method_newServiceObject_110;

	private static Method $method_refresh_111;

	private static Method $method_removeAccessControl_112;

	private static Method $method_removeAssociation_113;

	private static Method $method_removeExtension_114;

	private static Method $method_removeItem_115;

	private static Method $method_removeKeyword_116;

	private static Method $method_removePermissions_117;

	private static Method $method_removeSubfolder_118;

	@Override
	public Map getUserProperties() throws ServiceException, RemoteException {
		if (useNewInvoke)
			try {
				// The long is the method hash that identifies the remote method. It has to match
				// what the server derives for the same signature, so changing a parameter type
				// means changing this value too. With no arguments, params is null.
				Object result = ref.invoke(this, $method_getUserProperties_99, null, -3820836364472106488L);
				return (Map) result;
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (ServiceException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		try {
			// 99 is this operation's index into operations, and the long is the interface hash.
			// Both must match the server side, or the call is refused or dispatched to the wrong
			// method. Every operation in this class passes the same interface hash.
			RemoteCall call = ref.newCall(this, operations, 99, 6954302521428931765L);
			ref.invoke(call);
			try {
				ObjectInput inputStream = call.getInputStream();
				Object result = inputStream.readObject();
				// A null reply passes the cast. A reply of another type throws ClassCastException,
				// and the RuntimeException catch rethrows it as is.
				return (Map) result;
			} catch (IOException e) {
				// Marshalling and unmarshalling failures are turned into RemoteException
				// subclasses. The outer RemoteException catch then rethrows them without wrapping.
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				// This sits in finally so the call is released whether the reply reads, fails to
				// read, or fails the cast.
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			// Reached only by a checked exception that this method does not declare, which is
			// wrapped to keep the throws clause. The narrower catches above must stay ahead of
			// this one.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public MetadataInterface getVersion(String version) throws ServiceException, RemoteException {
		if (useNewInvoke)
			try {
				Object result = ref.invoke(this, $method_getVersion_100, new Object[] { version },
						-7387317183264214761L);
				return (MetadataInterface) result;
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (ServiceException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		try {
			RemoteCall call = ref.newCall(this, operations, 100, 6954302521428931765L);
			try {
				ObjectOutput outputStream = call.getOutputStream();
				// The server reads arguments in the order they are written. A parameter may only
				// be added or reordered together with the server side.
				outputStream.writeObject(version);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			try {
				ObjectInput inputStream = call.getInputStream();
				Object result = inputStream.readObject();
				return (MetadataInterface) result;
			} catch (IOException e) {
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
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns a Long object, so null can come back. Only RemoteException is declared, so there is
	 * no ServiceException branch. Any other checked exception from the call is wrapped.
	 */
	@Override
	public Long getVersionNumber() throws RemoteException {
		if (useNewInvoke)
			try {
				Object result = ref.invoke(this, $method_getVersionNumber_101, null, -8194591398983923750L);
				return (Long) result;
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		try {
			RemoteCall call = ref.newCall(this, operations, 101, 6954302521428931765L);
			ref.invoke(call);
			try {
				ObjectInput inputStream = call.getInputStream();
				Object result = inputStream.readObject();
				return (Long) result;
			} catch (IOException e) {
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
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
		if (useNewInvoke)
			try {
				Object result = ref.invoke(this, $method_isAuthorized_102, new Object[] { permission },
						-7458754144697034750L);
				return ((Boolean) result).booleanValue();
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (ServiceException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		try {
			RemoteCall call = ref.newCall(this, operations, 102, 6954302521428931765L);
			try {
				ObjectOutput outputStream = call.getOutputStream();
				outputStream.writeObject(permission);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			try {
				ObjectInput inputStream = call.getInputStream();
				// The return type is a primitive boolean, so it travels as a raw boolean rather
				// than as an object. That is why there is no ClassNotFoundException catch here.
				// Changing the return type to Boolean would also require switching to readObject.
				boolean authorized = inputStream.readBoolean();
				return authorized;
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public Boolean isDefault() throws RemoteException {
		if (useNewInvoke)
			try {
				Object result = ref.invoke(this, $method_isDefault_103, null, -5462702990187764798L);
				return (Boolean) result;
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		try {
			RemoteCall call = ref.newCall(this, operations, 103, 6954302521428931765L);
			ref.invoke(call);
			try {
				ObjectInput inputStream = call.getInputStream();
				// isDefault returns Boolean, so the reply is a serialized object and may be null,
				// unlike the reply of isAuthorized.
				Object result = inputStream.readObject();
				return (Boolean) result;
			} catch (IOException e) {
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
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public boolean isLoggingEnabled(int level, String category) throws RemoteException {
		if (useNewInvoke)
			try {
				Object result = ref.invoke(this, $method_isLoggingEnabled_104,
						new Object[] { new Integer(level), category }, 2969419144513885340L);
				return ((Boolean) result).booleanValue();
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		try {
			RemoteCall call = ref.newCall(this, operations, 104, 6954302521428931765L);
			try {
				ObjectOutput outputStream = call.getOutputStream();
				// The primitive level goes first and category second, matching the parameter
				// order. mapNameToFilesystem and mapUrlToFilesystem follow the same rule for type.
				outputStream.writeInt(level);
				outputStream.writeObject(category);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			try {
				ObjectInput inputStream = call.getInputStream();
				boolean enabled = inputStream.readBoolean();
				return enabled;
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public void logMessage(int level, String category, String message, Throwable throwable)
			throws RemoteException {
		if (useNewInvoke)
			try {
				// There is no result to read. The method hash must still match the server's
				// logMessage signature.
				ref.invoke(this, $method_logMessage_105,
						new Object[] { new Integer(level), category, message, throwable },
						906756488655417102L);
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		else
			try {
				RemoteCall call = ref.newCall(this, operations, 105, 6954302521428931765L);
				try {
					ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeInt(level);
					outputStream.writeObject(category);
					outputStream.writeObject(message);
					// The throwable is sent with the call. Any part of it that cannot be
					// serialized makes writeObject fail, which surfaces as a MarshalException.
					outputStream.writeObject(throwable);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				// No reply is expected, so the call is released straight after invoke.
				ref.done(call);
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
		if (useNewInvoke)
			try {
				Object result = ref.invoke(this, $method_makeSubfolder_106, new Object[] { name },
						-1592719522784438389L);
				return (FolderInterface) result;
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (ServiceException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		try {
			RemoteCall call = ref.newCall(this, operations, 106, 6954302521428931765L);
			try {
				ObjectOutput outputStream = call.getOutputStream();
				outputStream.writeObject(name);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			try {
				ObjectInput inputStream = call.getInputStream();
				Object result = inputStream.readObject();
				return (FolderInterface) result;
			} catch (IOException e) {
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
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public String mapNameToFilesystem(int type, String name, String base)
			throws IllegalArgumentException, RemoteException {
		if (useNewInvoke)
			try {
				Object result = ref.invoke(this, $method_mapNameToFilesystem_107,
						new Object[] { new Integer(type), name, base }, -2603739859729675193L);
				return (String) result;
			} catch (RuntimeException e) {
				// IllegalArgumentException is unchecked, so it arrives here and is rethrown
				// unchanged, although it is also listed in the throws clause.
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		try {
			RemoteCall call = ref.newCall(this, operations, 107, 6954302521428931765L);
			try {
				ObjectOutput outputStream = call.getOutputStream();
				outputStream.writeInt(type);
				outputStream.writeObject(name);
				outputStream.writeObject(base);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			try {
				ObjectInput inputStream = call.getInputStream();
				Object result = inputStream.readObject();
				return (String) result;
			} catch (IOException e) {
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
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public String mapUrlToFilesystem(int type, String url, String base)
			throws ServiceException, IllegalArgumentException, RemoteException {
		if (useNewInvoke)
			try {
				Object result = ref.invoke(this, $method_mapUrlToFilesystem_108,
						new Object[] { new Integer(type), url, base }, 6144668774629123352L);
				return (String) result;
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (ServiceException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		try {
			RemoteCall call = ref.newCall(this, operations, 108, 6954302521428931765L);
			try {
				ObjectOutput outputStream = call.getOutputStream();
				outputStream.writeInt(type);
				outputStream.writeObject(url);
				outputStream.writeObject(base);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			try {
				ObjectInput inputStream = call.getInputStream();
				Object result = inputStream.readObject();
				return (String) result;
			} catch (IOException e) {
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
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public void moveTo(FolderInterface folder) throws ServiceException, RemoteException {
		if (useNewInvoke)
			try {
				ref.invoke(this, $method_moveTo_109, new Object[] { folder }, 7580459055171175779L);
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (ServiceException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		else
			try {
				RemoteCall call = ref.newCall(this, operations, 109, 6954302521428931765L);
				try {
					ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(folder);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (ServiceException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public Object newServiceObject() throws ServiceException, RemoteException {
		if (useNewInvoke)
			try {
				Object result = ref.invoke(this, $method_newServiceObject_110, null, -1437652691020425890L);
				// Returned without a cast, so the caller receives whatever type the server sends,
				// including null.
				return result;
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (ServiceException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		try {
			RemoteCall call = ref.newCall(this, operations, 110, 6954302521428931765L);
			ref.invoke(call);
			try {
				ObjectInput inputStream = call.getInputStream();
				Object result = inputStream.readObject();
				return result;
			} catch (IOException e) {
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
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public void refresh() throws ServiceException, RemoteException {
		if (useNewInvoke)
			try {
				ref.invoke(this, $method_refresh_111, null, -1839555486148286050L);
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (ServiceException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		else
			try {
				RemoteCall call = ref.newCall(this, operations, 111, 6954302521428931765L);
				// There are no arguments and no result, so nothing is written or read around
				// invoke.
				ref.invoke(call);
				ref.done(call);
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (ServiceException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public void removeAccessControl(AccessControlEntryInterface entry)
			throws ServiceException, RemoteException {
		if (useNewInvoke)
			try {
				ref.invoke(this, $method_removeAccessControl_112, new Object[] { entry },
						-1862049023385373997L);
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (ServiceException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		else
			try {
				RemoteCall call = ref.newCall(this, operations, 112, 6954302521428931765L);
				try {
					ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(entry);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (ServiceException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public void removeAssociation(MetadataInterface metadata) throws ServiceException, RemoteException {
		if (useNewInvoke)
			try {
				ref.invoke(this, $method_removeAssociation_113, new Object[] { metadata },
						-8758338492709473604L);
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (ServiceException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		else
			try {
				RemoteCall call = ref.newCall(this, operations, 113, 6954302521428931765L);
				try {
					ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(metadata);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (ServiceException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public void removeExtension(String extensionName) throws ServiceException, RemoteException {
		if (useNewInvoke)
			try {
				ref.invoke(this, $method_removeExtension_114, new Object[] { extensionName }, -2243322018182452874L);
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (ServiceException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		else
			try {
				RemoteCall call = ref.newCall(this, operations, 114, 6954302521428931765L);
				try {
					ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(extensionName);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (ServiceException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public void removeItem(MetadataInterface item) throws ServiceException, RemoteException {
		if (useNewInvoke)
			try {
				ref.invoke(this, $method_removeItem_115, new Object[] { item }, 6453807741325920756L);
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (ServiceException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		else
			try {
				RemoteCall call = ref.newCall(this, operations, 115, 6954302521428931765L);
				try {
					ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(item);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (ServiceException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public void removeKeyword(String keyword) throws RemoteException {
		if (useNewInvoke)
			try {
				ref.invoke(this, $method_removeKeyword_116, new Object[] { keyword }, -2945422562335956220L);
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		else
			try {
				RemoteCall call = ref.newCall(this, operations, 116, 6954302521428931765L);
				try {
					ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(keyword);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
		if (useNewInvoke)
			try {
				ref.invoke(this, $method_removePermissions_117, new Object[] { identities, permissions },
						-1430451686368349931L);
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (ServiceException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		else
			try {
				RemoteCall call = ref.newCall(this, operations, 117, 6954302521428931765L);
				try {
					ObjectOutput outputStream = call.getOutputStream();
					// identities must be written before permissions. Swapping them on this side
					// alone would hand each list to the other parameter on the server.
					outputStream.writeObject(identities);
					outputStream.writeObject(permissions);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (ServiceException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public void removeSubfolder(String name) throws ServiceException, RemoteException {
		if (useNewInvoke)
			try {
				ref.invoke(this, $method_removeSubfolder_118, new Object[] { name }, -740700155480035133L);
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (ServiceException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		else
			try {
				RemoteCall call = ref.newCall(this, operations, 118, 6954302521428931765L);
				try {
					ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(name);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (ServiceException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}
}
