package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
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
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * RMI stub that forwards LifecycleInterface, MMFolderInterface, 
 * FolderInterface and MetadataInterface calls to the remote object.
 */
public final class Lifecycle_Stub extends RemoteStub implements LifecycleInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote  {
	/**
	 * Defaults to false, which makes every method below take the RemoteCall path with an operation
	 * number. When true, each call goes through ref.invoke with a Method object and a per-method
	 * hash instead.
	 */
	private static boolean useNewInvoke;
	
	/**
	 * The numeric suffix on each Method field equals the operation number that the same method
	 * passes to newCall, so both paths name the same remote operation. These fields are read only
	 * on the useNewInvoke path, and any one left unassigned reaches ref.invoke as null.
	 */
	private static Method $method_getMMAttributes_60;
	private static Method $method_getMMPath_61;
	private static Method $method_getMMPath_62;
	private static Method $method_getMMUserAttributes_63;
	private static Method $method_getMilestoneAction_64;
	private static Method $method_getMilestones_65;
	private static Method $method_getModifyDate_66;
	private static Method $method_getName_67;
	private static Method $method_getNote_68;
	private static Method $method_getNoteAsString_69;
	private static Method $method_getOwner_70;
	private static Method $method_getParent_71;
	private static Method $method_getParentPath_72;
	private static Method $method_getParents_73;
	private static Method $method_getParticipant_74;
	private static Method $method_getParticipants_75;
	private static Method $method_getPath_76;
	private static Method $method_getPath_77;
	private static Method $method_getPathUrl_78;
	private static Method $method_getPathUrl_79;
	

	public Map getMMAttributes()
			throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				// The long identifies this one method to the server and differs for every method.
				// It must match the server's value for the same signature, so changing a parameter
				// or return type needs a new value.
				Object $result = ref.invoke(this, $method_getMMAttributes_60, null, 8995795646770976036L);
				return ((Map) $result);
			} else {
				// Operation 60 indexes the operations table, and the long is one hash shared by
				// every method of this stub. The server side must agree on both the number and the
				// hash, so renumbering or reordering methods breaks calls over this path.
				RemoteCall call = ref.newCall(this, operations, 60, 6954302521428931765L);
				// Sends the call and waits for the reply, so an exception raised on the server
				// surfaces here, before any result is read.
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					// A reply of the wrong type fails this cast with ClassCastException, which the
					// RuntimeException clause below passes through unwrapped. A null reply is
					// returned as null.
					return (Map) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					// Raised when the class of the returned object cannot be loaded on this side.
					// It is reported as an unmarshalling failure, not as a missing class.
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					// Releases the call whether reading the reply succeeded or failed. It runs
					// only after ref.invoke has returned normally.
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			// Any other checked exception is not in the throws clause, so it is wrapped to keep
			// the declared signature.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 61 takes no argument, while the String overload below uses 62. Each overload needs
	 * its own number and Method field.
	 */
	public String getMMPath()
			throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this, $method_getMMPath_61, null, 7160793460500681065L);
				return ((String) $result);
			} else {
				RemoteCall call = ref.newCall(this, operations, 61, 6954302521428931765L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (String) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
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
	 * Declares only RemoteException, so a ServiceException thrown by the server reaches the caller
	 * wrapped in UnexpectedException.
	 */
	public String getMMPath(String $param_String_1)
			throws RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this, $method_getMMPath_62, new Object[] {$param_String_1}, 2975879766245060420L);
				return ((String) $result);
			} else {
				RemoteCall call = ref.newCall(this, operations, 62, 6954302521428931765L);
				try {
					ObjectOutput out = call.getOutputStream();
					// Arguments are written before ref.invoke, in declaration order, and the
					// server reads them back in that order. A null String is written as null.
					out.writeObject($param_String_1);
				} catch (IOException e) {
					// A failure while writing arguments becomes MarshalException before anything
					// is invoked, so ref.done is not reached for this call.
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (String) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public Map getMMUserAttributes()
			throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this, $method_getMMUserAttributes_63, null, 7167995970191445370L);
				return ((Map) $result);
			} else {
				RemoteCall call = ref.newCall(this, operations, 63, 6954302521428931765L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (Map) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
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
	 * The boxed Integer is sent as an object, so null is allowed through marshalling. What the
	 * server does with null is up to the server.
	 */
	public MilestoneAction getMilestoneAction(Integer $param_Integer_1)
			throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				// A single argument still travels as a one-element array. A method without
				// arguments passes null in place of the array.
				Object $result = ref.invoke(this, $method_getMilestoneAction_64, new Object[] {$param_Integer_1}, 6910957540199594319L);
				return ((MilestoneAction) $result);
			} else {
				RemoteCall call = ref.newCall(this, operations, 64, 6954302521428931765L);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject($param_Integer_1);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (MilestoneAction) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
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
	 * The List is rebuilt from the stream, so changes made to it here are not seen by the remote
	 * object.
	 */
	public List getMilestones()
			throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this, $method_getMilestones_65, null, -2162741197836927958L);
				return ((List) $result);
			} else {
				RemoteCall call = ref.newCall(this, operations, 65, 6954302521428931765L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (List) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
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
	 * The Date arrives by serialization, so changing it here does not alter the value held
	 * remotely.
	 */
	public Date getModifyDate()
			throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this, $method_getModifyDate_66, null, -6340275859991883193L);
				return ((Date) $result);
			} else {
				RemoteCall call = ref.newCall(this, operations, 66, 6954302521428931765L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (Date) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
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
	 * Declares only RemoteException, so a server-side ServiceException arrives here as
	 * UnexpectedException.
	 */
	public String getName()
			throws RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this, $method_getName_67, null, 6317137956467216454L);
				return ((String) $result);
			} else {
				RemoteCall call = ref.newCall(this, operations, 67, 6954302521428931765L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (String) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public List getNote()
			throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this, $method_getNote_68, null, 5211786214878768372L);
				return ((List) $result);
			} else {
				RemoteCall call = ref.newCall(this, operations, 68, 6954302521428931765L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (List) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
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

	public String getNoteAsString()
			throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this, $method_getNoteAsString_69, null, -2232222822509168669L);
				return ((String) $result);
			} else {
				RemoteCall call = ref.newCall(this, operations, 69, 6954302521428931765L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (String) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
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
	 * Same exception shape as getName: no ServiceException clause, so such a failure is wrapped.
	 */
	public String getOwner()
			throws RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this, $method_getOwner_70, null, 6336215406482676905L);
				return ((String) $result);
			} else {
				RemoteCall call = ref.newCall(this, operations, 70, 6954302521428931765L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (String) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The declared result is FolderInterface, and any object returned must be deserializable here.
	 * Otherwise the call fails with UnmarshalException.
	 */
	public FolderInterface getParent()
			throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this, $method_getParent_71, null, -2900055588143422843L);
				return ((FolderInterface) $result);
			} else {
				RemoteCall call = ref.newCall(this, operations, 71, 6954302521428931765L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (FolderInterface) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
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

	public String getParentPath(String $param_String_1)
			throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this, $method_getParentPath_72, new Object[] {$param_String_1}, 7561765735949755548L);
				return ((String) $result);
			} else {
				RemoteCall call = ref.newCall(this, operations, 72, 6954302521428931765L);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject($param_String_1);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (String) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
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

	public List getParents()
			throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this, $method_getParents_73, null, -571488120429575443L);
				return ((List) $result);
			} else {
				RemoteCall call = ref.newCall(this, operations, 73, 6954302521428931765L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (List) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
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
	 * Operation 74 takes one String and declares no ServiceException, unlike getParentPath and
	 * getPath(String).
	 */
	public String getParticipant(String $param_String_1)
			throws RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this, $method_getParticipant_74, new Object[] {$param_String_1}, 7004805462265678101L);
				return ((String) $result);
			} else {
				RemoteCall call = ref.newCall(this, operations, 74, 6954302521428931765L);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject($param_String_1);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (String) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public List getParticipants()
			throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this, $method_getParticipants_75, null, -3773779538606471162L);
				return ((List) $result);
			} else {
				RemoteCall call = ref.newCall(this, operations, 75, 6954302521428931765L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (List) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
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
	 * The no-argument getPath is operation 76 and declares only RemoteException, while the String
	 * overload is operation 77 and also declares ServiceException.
	 */
	public String getPath()
			throws RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this, $method_getPath_76, null, -5251162632552855607L);
				return ((String) $result);
			} else {
				RemoteCall call = ref.newCall(this, operations, 76, 6954302521428931765L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (String) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 77 differs from getPath() in both argument and declared exceptions, so the two
	 * overloads reach different catch clauses.
	 */
	public String getPath(String $param_String_1)
			throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this, $method_getPath_77, new Object[] {$param_String_1}, -7796083542636641799L);
				return ((String) $result);
			} else {
				RemoteCall call = ref.newCall(this, operations, 77, 6954302521428931765L);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject($param_String_1);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (String) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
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
	 * IllegalStateException is unchecked, so listing it adds no catch clause. It passes through
	 * the RuntimeException clause like any other runtime error.
	 */
	public PathUrl getPathUrl()
			throws ServiceException, IllegalStateException, RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this, $method_getPathUrl_78, null, -5852690016123371910L);
				return ((PathUrl) $result);
			} else {
				RemoteCall call = ref.newCall(this, operations, 78, 6954302521428931765L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (PathUrl) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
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
	 * Operation 79 is the String overload of getPathUrl and pairs with field
	 * $method_getPathUrl_79. Keep the two numbers in step when editing.
	 */
	public PathUrl getPathUrl(String $param_String_1)
			throws ServiceException, IllegalStateException, RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this, $method_getPathUrl_79, new Object[] {$param_String_1}, 1313704443948581275L);
				return ((PathUrl) $result);
			} else {
				RemoteCall call = ref.newCall(this, operations, 79, 6954302521428931765L);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject($param_String_1);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (PathUrl) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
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
