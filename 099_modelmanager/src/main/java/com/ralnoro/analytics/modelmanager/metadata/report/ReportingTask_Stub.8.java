package com.ralnoro.analytics.modelmanager.metadata.report;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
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
 * Client-side proxy for a remote reporting task. Every method only forwards its arguments to the
 * remote object through ref and hands back the remote result or exception; none of them does any
 * work locally.
 */
public final class ReportingTask_Stub extends RemoteStub implements ReportingTaskInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
	/**
	 * Identifies this whole remote interface on the operation-number path. The receiving side must
	 * hold the same value, so a change to the interface's methods made on one side only makes
	 * every such call fail.
	 */
	private static final long interfaceHash = -2076132972007080489L;
	
	/**
	 * Picks the call protocol for every instance at once. When true, each call goes through
	 * ref.invoke with a Method and that method's own hash; otherwise it goes through newCall with
	 * an operation number and interfaceHash. Both paths must send the same arguments and yield the
	 * same result type.
	 */
	private static boolean useNewInvoke;
	private static Method $method_getTextFile_112;
	private static Method $method_getTrackingId_113;
	private static Method $method_getTransformationCode_114;
	private static Method $method_getType_115;
	private static Method $method_getUserProperties_116;
	private static Method $method_getVersion_117;
	private static Method $method_isAuthorized_118;
	private static Method $method_isLoggingEnabled_119;
	private static Method $method_logMessage_120;
	private static Method $method_makeSubfolder_121;
	private static Method $method_mapNameToFilesystem_122;
	private static Method $method_mapUrlToFilesystem_123;
	private static Method $method_moveTo_124;
	private static Method $method_newServiceObject_125;
	private static Method $method_refresh_126;
	private static Method $method_removeAccessControl_127;
	private static Method $method_removeAssociation_128;
	private static Method $method_removeExtension_129;
	private static Method $method_removeItem_130;
	private static Method $method_removeKeyword_131;
	private static Method $method_removePermissions_132;
	private static Method $method_removeSubfolder_133;
	private static Method $method_removeUserAttribute_134;

	public Reader getTextFile(String path)
			throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
		try {
			Object _result;
			if (useNewInvoke) {
				// The long is the per-method hash the server uses to pick the target method on
				// this path. It must match the server's hash for getTextFile(String), so a
				// signature change made on only one side makes the call fail.
				_result = (Object) ref.invoke(this, $method_getTextFile_112, new Object[] { path },
						7376027017139659472L);
			} else {
				// 112 is this method's slot in the operations table. The stub methods use fixed
				// numbers from 112 to 134, and the server must map each number to the same method,
				// so renumbering or reordering them breaks dispatch.
				RemoteCall call = ref.newCall(this, operations, 112, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(path);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					// If the remote side returns an object of another type, the cast throws
					// ClassCastException, which reaches the caller unwrapped through the
					// RuntimeException branch.
					_result = (Reader) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					// Done runs in finally so the call is released even when reading or casting
					// the result throws.
					ref.done(call);
				}
			}
			return (Reader) _result;
		} catch (RuntimeException e) {
			// Runtime exceptions and the declared checked exceptions pass through unchanged, so
			// the caller sees exactly what was thrown. MarshalException and UnmarshalException are
			// RemoteExceptions, so they also leave through the RemoteException branch.
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (UnsupportedEncodingException e) {
			throw e;
		} catch (Exception e) {
			// Any other checked exception could not leave under the throws clause, so it is
			// wrapped. A caller must read the cause to see what was actually thrown.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public int getTrackingId() throws RemoteException {
		try {
			Object _result;
			if (useNewInvoke) {
				// A null argument array stands for a method that takes no arguments.
				_result = (Object) ref.invoke(this, $method_getTrackingId_113, null, -525969323502907592L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 113, interfaceHash);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					// The result arrives as a primitive int, not an object, so the server must
					// write it with writeInt. Boxing it lets both paths hand back an Object in
					// _result and share the unboxing below.
					_result = Integer.valueOf(in.readInt());
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
			// Unboxing works for both paths because each one leaves an Integer in _result.
			return ((Integer) _result).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public List getTransformationCode() throws ServiceException, RemoteException {
		try {
			Object _result;
			if (useNewInvoke) {
				// The cast on this path is redundant with the one at the return, but either one
				// fails with ClassCastException if the result is not a List.
				_result = (List) ref.invoke(this, $method_getTransformationCode_114, null, 3278087357463724404L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 114, interfaceHash);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					_result = (List) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
			return (List) _result;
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

	public String getType() throws RemoteException {
		try {
			Object _result;
			if (useNewInvoke) {
				_result = (Object) ref.invoke(this, $method_getType_115, null, 6339767745089472097L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 115, interfaceHash);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					_result = (String) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
			return (String) _result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public Map getUserProperties() throws ServiceException, RemoteException {
		try {
			Object _result;
			if (useNewInvoke) {
				_result = (Map) ref.invoke(this, $method_getUserProperties_116, null, -3820836364472106488L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 116, interfaceHash);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					_result = (Map) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
			return (Map) _result;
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

	public MetadataInterface getVersion(String version) throws ServiceException, RemoteException {
		try {
			Object _result;
			if (useNewInvoke) {
				_result = (Object) ref.invoke(this, $method_getVersion_117, new Object[] { version }, -7387317183264214761L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 117, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(version);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					_result = (MetadataInterface) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
			return (MetadataInterface) _result;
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

	public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
		try {
			Object _result;
			if (useNewInvoke) {
				_result = (Object) ref.invoke(this, $method_isAuthorized_118, new Object[] { permission }, -7458754144697034750L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 118, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(permission);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					// Read as a primitive boolean to match how the server writes it, then boxed so
					// this path shares the unboxing below with the other path.
					_result = Boolean.valueOf(in.readBoolean());
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
			return ((Boolean) _result).booleanValue();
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

	public boolean isLoggingEnabled(int level, String source) throws RemoteException {
		try {
			Object _result;
			if (useNewInvoke) {
				// The int is boxed because the argument array holds only objects.
				_result = (Object) ref.invoke(this, $method_isLoggingEnabled_119, new Object[] { Integer.valueOf(level), source },
						2969419144513885340L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 119, interfaceHash);
				try {
					// Arguments are written in parameter order: the int with writeInt, then the
					// object. The server reads them in the same order, so swapping the writes
					// misreads both. On the other path the int travels boxed in the argument
					// array.
					ObjectOutput out = call.getOutputStream();
					out.writeInt(level);
					out.writeObject(source);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					_result = Boolean.valueOf(in.readBoolean());
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
			return ((Boolean) _result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * One-way in effect: nothing comes back except a possible exception, so the caller only learns
	 * of failure through RemoteException or a runtime exception.
	 */
	public void logMessage(int level, String source, String message, Throwable throwable) throws RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_logMessage_120, new Object[] { Integer.valueOf(level), source, message, throwable },
						906756488655417102L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 120, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeInt(level);
					out.writeObject(source);
					out.writeObject(message);
					// The throwable travels as an ordinary serialized argument, after level,
					// source and message, in parameter order.
					out.writeObject(throwable);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				// There is no result to read, so the call is released right after invoke.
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

	public FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
		try {
			Object _result;
			if (useNewInvoke) {
				_result = (Object) ref.invoke(this, $method_makeSubfolder_121, new Object[] { name }, -1592719522784438389L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 121, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(name);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					_result = (FolderInterface) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
			return (FolderInterface) _result;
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
	 * IllegalArgumentException is unchecked, so listing it only informs callers. It leaves through
	 * the RuntimeException branch below.
	 */
	public String mapNameToFilesystem(int type, String name, String context) throws IllegalArgumentException, RemoteException {
		try {
			Object _result;
			if (useNewInvoke) {
				_result = (Object) ref.invoke(this, $method_mapNameToFilesystem_122, new Object[] { Integer.valueOf(type), name, context }, -2603739859729675193L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 122, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeInt(type);
					out.writeObject(name);
					out.writeObject(context);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					_result = (String) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
			return (String) _result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * IllegalArgumentException here is unchecked and passes through the RuntimeException branch.
	 * ServiceException is a declared checked exception and is rethrown as is.
	 */
	public String mapUrlToFilesystem(int type, String url, String context)
			throws ServiceException, IllegalArgumentException, RemoteException {
		try {
			Object _result;
			if (useNewInvoke) {
				_result = (Object) ref.invoke(this, $method_mapUrlToFilesystem_123, new Object[] { Integer.valueOf(type), url, context }, 6144668774629123352L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 123, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeInt(type);
					out.writeObject(url);
					out.writeObject(context);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					_result = (String) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
			return (String) _result;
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
	 * The folder is sent as a serialized argument, and whatever the remote side does with it is
	 * reported only through exceptions.
	 */
	public void moveTo(FolderInterface folder) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_moveTo_124, new Object[] { folder }, 7580459055171175779L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 124, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(folder);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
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
	 * Returns whatever object the remote side sends back. Any class may arrive, so a missing class
	 * on this side shows up as UnmarshalException, not ClassNotFoundException.
	 */
	public Object newServiceObject() throws ServiceException, RemoteException {
		try {
			Object _result;
			if (useNewInvoke) {
				_result = (Object) ref.invoke(this, $method_newServiceObject_125, null, -1437652691020425890L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 125, interfaceHash);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					_result = (Object) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
			return (Object) _result;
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

	public void refresh() throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				// No arguments and no result: only the per-method hash and, on the other path,
				// operation 126 identify the call.
				ref.invoke(this, $method_refresh_126, null, -1839555486148286050L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 126, interfaceHash);
				ref.invoke(call);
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

	public void removeAccessControl(AccessControlEntryInterface entry) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				// Removing an access control entry sends the entry itself, serialized, rather than
				// a key for it.
				ref.invoke(this, $method_removeAccessControl_127, new Object[] { entry }, -1862049023385373997L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 127, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(entry);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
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

	public void removeAssociation(MetadataInterface association) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_removeAssociation_128, new Object[] { association }, -8758338492709473604L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 128, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(association);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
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

	public void removeExtension(String name) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_removeExtension_129, new Object[] { name }, -2243322018182452874L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 129, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(name);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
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

	public void removeItem(MetadataInterface item) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_removeItem_130, new Object[] { item }, 6453807741325920756L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 130, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(item);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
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

	public void removeKeyword(String keyword) throws RemoteException {
		try {
			if (useNewInvoke) {
				// removeKeyword declares no ServiceException, so any checked failure other than
				// RemoteException reaches the caller wrapped in UnexpectedException.
				ref.invoke(this, $method_removeKeyword_131, new Object[] { keyword }, -2945422562335956220L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 131, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(keyword);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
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

	public void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_removePermissions_132, new Object[] { identities, permissions }, -1430451686368349931L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 132, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					// Identities are written before permissions; the receiving side reads them in
					// that same order.
					out.writeObject(identities);
					out.writeObject(permissions);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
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

	public void removeSubfolder(String name) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_removeSubfolder_133, new Object[] { name }, -740700155480035133L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 133, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(name);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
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

	public void removeUserAttribute(String name) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				// The last stub method. Its operation number 134 closes the range that starts at
				// 112 in getTextFile.
				ref.invoke(this, $method_removeUserAttribute_134, new Object[] { name }, 8882137528149707820L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 134, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(name);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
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
}
