package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.security.PermissionInterface;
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
 * Client-side proxy for a remote lifecycle folder object. Each method sends its arguments to the
 * server object and returns, throws or wraps exactly what the call produces. The class keeps no
 * state of its own besides the inherited reference.
 */
public final class Lifecycle_Stub extends RemoteStub implements LifecycleInterface,
		MMFolderInterface, FolderInterface, MetadataInterface, Remote {
	/**
	 * Chooses between two call styles for every method. True sends the Method plus its own hash.
	 * False sends an operation index plus one shared interface hash. Both ends must agree on the
	 * chosen style.
	 */
	private static boolean useNewInvoke;
	/**
	 * The numeric suffix of each Method field equals the operation index used for the same method
	 * in the other call style. For example, rollback is 120 in both. Renumbering one without the
	 * other sends calls to the wrong remote method.
	 */
	private static Method $method_removeUserAttribute_119;
	private static Method $method_rollback_120;
	private static Method $method_setAttribute_121;
	private static Method $method_setAttributes_122;
	private static Method $method_setDescription_123;
	private static Method $method_setFolderType_124;
	private static Method $method_setGUID_125;
	private static Method $method_setGeneralProperties_126;
	private static Method $method_setKeywords_127;
	private static Method $method_setMMAttribute_128;
	private static Method $method_setMMAttributes_129;
	private static Method $method_setMMUserAttributes_130;
	private static Method $method_setName_131;
	private static Method $method_setOwner_132;
	private static Method $method_setPermission_133;
	private static Method $method_setProperties_134;
	private static Method $method_setRemarksList_135;
	private static Method $method_setRepository_136;
	private static Method $method_setUserProperties_137;
	private static Method $method_startTransaction_138;
	private static Method $method_transactionEvent_139;
	private static Method $method_uncheckout_140;
	private static Method $method_update_141;
	private static Method $method_version_142;

	/**
	 * Every method follows the same pattern. Arguments are written in declaration order, the call
	 * is made, and the call is released. Exceptions are then sorted so that declared ones pass
	 * through unchanged.
	 */
	public void removeUserAttribute(String attributeName)
			throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				// The long is the per-method hash that the remote reference uses to pick the
				// target method. It has to match the server's hash for this exact signature.
				ref.invoke(this, $method_removeUserAttribute_119,
						new Object[] { attributeName }, 8882137528149707820L);
			} else {
				// Index 119 must match this method's position in the operation table. The long is
				// shared by every method in this class, and the server checks it against its own
				// interface hash.
				RemoteCall remoteCall = ref.newCall(this, operations, 119,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					// A Map, List or other argument that cannot be serialized fails here with an
					// IOException. That failure surfaces as MarshalException before anything is
					// sent.
					objOut.writeObject(attributeName);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				// Releases the call only after invoke returns normally. A void method reads no
				// result, so nothing else is needed between the two steps.
				ref.done(remoteCall);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			// The catch order matters. RuntimeException, RemoteException and ServiceException are
			// rethrown as they are. Any other checked exception, which the signature cannot
			// declare, reaches the caller wrapped in UnexpectedException.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void rollback() throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				// A method with no parameters passes null instead of an empty argument array.
				ref.invoke(this, $method_rollback_120, null, -2202008398766919932L);
			} else {
				RemoteCall remoteCall = ref.newCall(this, operations, 120,
						6954302521428931765L);
				ref.invoke(remoteCall);
				ref.done(remoteCall);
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

	public void setAttribute(String name, String value)
			throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				// Name and value travel as a pair, in that order. The other call style below
				// writes them in the same order, which is the order the server reads them.
				ref.invoke(this, $method_setAttribute_121, new Object[] { name, value },
						-2458388572954640062L);
			} else {
				RemoteCall remoteCall = ref.newCall(this, operations, 121,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(name);
					objOut.writeObject(value);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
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

	public void setAttributes(Map attributeMap) throws ServiceException,
			RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setAttributes_122,
						new Object[] { attributeMap }, 8200640145628384533L);
			} else {
				RemoteCall remoteCall = ref.newCall(this, operations, 122,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(attributeMap);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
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
	 * No ServiceException clause. A ServiceException raised during the call is caught by the
	 * generic branch and arrives wrapped in UnexpectedException.
	 */
	public void setDescription(String description) throws RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setDescription_123,
						new Object[] { description }, 1187524813690193809L);
			} else {
				RemoteCall remoteCall = ref.newCall(this, operations, 123,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(description);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setFolderType(String folderType) throws ServiceException,
			RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setFolderType_124,
						new Object[] { folderType }, -7787676360753664499L);
			} else {
				RemoteCall remoteCall = ref.newCall(this, operations, 124,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(folderType);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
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
	 * IllegalStateException is unchecked, so it comes back through the RuntimeException branch
	 * unchanged. A ServiceException would arrive wrapped in UnexpectedException, because none is
	 * declared here.
	 */
	public void setGUID(String GUID) throws IllegalStateException,
			RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setGUID_125, new Object[] { GUID },
						-8022097097633271269L);
			} else {
				RemoteCall remoteCall = ref.newCall(this, operations, 125,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(GUID);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setGeneralProperties(Map property) throws ServiceException,
			RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setGeneralProperties_126,
						new Object[] { property }, -2076829255794239846L);
			} else {
				RemoteCall remoteCall = ref.newCall(this, operations, 126,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(property);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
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

	public void setKeywords(List keywords) throws ServiceException,
			RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setKeywords_127,
						new Object[] { keywords }, -1309350114524522354L);
			} else {
				RemoteCall remoteCall = ref.newCall(this, operations, 127,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(keywords);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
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

	public void setMMAttribute(String name, String value)
			throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setMMAttribute_128, new Object[] { name, value },
						1997335002187127042L);
			} else {
				RemoteCall remoteCall = ref.newCall(this, operations, 128,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(name);
					objOut.writeObject(value);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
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

	public void setMMAttributes(Map attributeMap) throws ServiceException,
			RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setMMAttributes_129,
						new Object[] { attributeMap }, -3453512166758049412L);
			} else {
				RemoteCall remoteCall = ref.newCall(this, operations, 129,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(attributeMap);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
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

	public void setMMUserAttributes(Map attributeMap) throws ServiceException,
			RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setMMUserAttributes_130,
						new Object[] { attributeMap }, -6103154828678073158L);
			} else {
				RemoteCall remoteCall = ref.newCall(this, operations, 130,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(attributeMap);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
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
	 * Like setDescription, this declares only RemoteException. Any other checked exception from
	 * the call is wrapped.
	 */
	public void setName(String name) throws RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setName_131, new Object[] { name },
						1344297395548290975L);
			} else {
				RemoteCall remoteCall = ref.newCall(this, operations, 131,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(name);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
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
	 * The argument is sent as given. Nothing in this class checks its format or whether it is
	 * null.
	 */
	public void setOwner(String gUID) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setOwner_132, new Object[] { gUID },
						-5252102759142200383L);
			} else {
				RemoteCall remoteCall = ref.newCall(this, operations, 132,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(gUID);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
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
	 * User is written before permission. Swapping the two writes would pair them wrongly on the
	 * receiving side.
	 */
	public void setPermission(IdentityInterface user,
			PermissionInterface permission) throws ServiceException,
			RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setPermission_133, new Object[] { user,
						permission }, 3407969378909405818L);
			} else {
				RemoteCall remoteCall = ref.newCall(this, operations, 133,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(user);
					objOut.writeObject(permission);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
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

	public void setProperties(Map property) throws RemoteException,
			ServiceException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setProperties_134,
						new Object[] { property }, -4406590306618415332L);
			} else {
				RemoteCall remoteCall = ref.newCall(this, operations, 134,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(property);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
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

	public void setRemarksList(List remarks) throws ServiceException,
			RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setRemarksList_135, new Object[] { remarks },
						3751382643998809091L);
			} else {
				RemoteCall remoteCall = ref.newCall(this, operations, 135,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(remarks);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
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
	 * The repository object is passed as an argument like any other. With the older call style it
	 * must be serializable, or it fails with MarshalException.
	 */
	public void setRepository(RepositoryInterface repository)
			throws IllegalStateException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setRepository_136,
						new Object[] { repository }, -590793409437549854L);
			} else {
				RemoteCall remoteCall = ref.newCall(this, operations, 136,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(repository);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setUserProperties(Map property) throws ServiceException,
			RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setUserProperties_137,
						new Object[] { property }, -2239297007928827940L);
			} else {
				RemoteCall remoteCall = ref.newCall(this, operations, 137,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(property);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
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
	 * This is the only method here that returns a value. The object read back is cast to
	 * MetadataInterface. A result of another type throws ClassCastException, which reaches the
	 * caller through the RuntimeException branch.
	 */
	public MetadataInterface startTransaction() throws ServiceException,
			RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this, $method_startTransaction_138, null,
						-689457942801763159L);
				return (MetadataInterface) $result;
			} else {
				RemoteCall remoteCall = ref.newCall(this, operations, 138,
						6954302521428931765L);
				// The result is read only after invoke returns. A remote failure therefore throws
				// before any unmarshalling starts.
				ref.invoke(remoteCall);
				try {
					ObjectInput objIn = remoteCall.getInputStream();
					Object $result = objIn.readObject();
					return (MetadataInterface) $result;
				} catch (IOException ioe) {
					// An unreadable return stream and a class missing on this side are both
					// reported as UnmarshalException. The cause is kept in each case.
					throw new UnmarshalException("error unmarshalling return", ioe);
				} catch (ClassNotFoundException cnfe) {
					throw new UnmarshalException("error unmarshalling return", cnfe);
				} finally {
					// Done runs on every outcome of reading the result, including unmarshal
					// failures. The call is therefore released even when the return value is lost.
					ref.done(remoteCall);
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
	 * The argument is another metadata object. It is passed by value or by remote reference
	 * according to its own type, not according to anything in this class.
	 */
	public void transactionEvent(MetadataInterface repository)
			throws RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_transactionEvent_139,
						new Object[] { repository }, 8887735454357848532L);
			} else {
				RemoteCall remoteCall = ref.newCall(this, operations, 139,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(repository);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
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
	 * Takes no arguments and returns nothing. The server-side effect is observed only through
	 * later calls on this object.
	 */
	public void uncheckout() throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_uncheckout_140, null, -5716341387863267811L);
			} else {
				RemoteCall remoteCall = ref.newCall(this, operations, 140,
						6954302521428931765L);
				ref.invoke(remoteCall);
				ref.done(remoteCall);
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

	public void update() throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_update_141, null, 1280084423979775606L);
			} else {
				RemoteCall remoteCall = ref.newCall(this, operations, 141,
						6954302521428931765L);
				ref.invoke(remoteCall);
				ref.done(remoteCall);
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

	public void version() throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_version_142, null, 8832550225779068552L);
			} else {
				RemoteCall remoteCall = ref.newCall(this, operations, 142,
						6954302521428931765L);
				ref.invoke(remoteCall);
				ref.done(remoteCall);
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
