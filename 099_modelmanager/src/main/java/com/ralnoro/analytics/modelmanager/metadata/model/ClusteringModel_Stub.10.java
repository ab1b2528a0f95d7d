package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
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
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote clustering model. Every method has two wire paths chosen by
 * useNewInvoke, and both must stay in step with the server: the Method and hash for the reflective
 * path, and the opnum and argument order for the stream path.
 */
public final class ClusteringModel_Stub extends RemoteStub implements ClusteringModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
	/**
	 * When true, each call goes through ref.invoke with a cached Method and its hash. When false,
	 * it opens a RemoteCall by operation number. The flag is static, so every instance of this
	 * stub uses the same path.
	 */
	private static boolean useNewInvoke;
	/**
	 * The numeric suffix on each cached Method equals the operation number its method passes to
	 * newCall. Keep the two in step when adding or reordering operations, because the stream path
	 * selects the server method only by that number.
	 */
	private static Method $method_isPublished_147;
	private static Method $method_logMessage_148;
	private static Method $method_makeSubfolder_149;
	private static Method $method_mapModelVarToProjectVar_150;
	private static Method $method_mapNameToFilesystem_151;
	private static Method $method_mapUrlToFilesystem_152;
	private static Method $method_moveTo_153;
	private static Method $method_newServiceObject_154;
	private static Method $method_refresh_155;
	private static Method $method_refreshModelMeta_156;
	private static Method $method_removeAccessControl_157;
	private static Method $method_removeAssociation_158;
	private static Method $method_removeExtension_159;
	private static Method $method_removeItem_160;
	private static Method $method_removeKeyword_161;
	private static Method $method_removePermissions_162;
	private static Method $method_removeSubfolder_163;
	private static Method $method_removeUserAttribute_164;
	private static Method $method_rollback_165;
	private static Method $method_setAttribute_166;
	private static Method $method_setAttributes_167;
	private static Method $method_setCopyFrom_168;
	private static Method $method_setDescription_169;
	private static Method $method_setExpirationDate_170;

	public boolean isPublished() throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				// A no-argument call passes null rather than an empty array as the parameter list.
				// The boolean result comes back boxed and is unboxed here.
				Object $result = ref.invoke(this, $method_isPublished_147, null, 7687117702155801302L);
				return ((Boolean) $result).booleanValue();
			}
			// The long hash is the same in every method of this stub. Only the operation number
			// (147 here) tells the server which method to run.
			RemoteCall call = ref.newCall(this, operations, 147, -1777591096497547123L);
			ref.invoke(call);
			boolean $result;
			try {
				ObjectInput in = call.getInputStream();
				// The server writes a primitive boolean on this path, so it is read with
				// readBoolean, not readObject.
				$result = in.readBoolean();
			} catch (IOException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} finally {
				// done runs in finally so the call is released even when reading the result fails.
				ref.done(call);
			}
			return $result;
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * This method declares no ServiceException, so the final clause would wrap one as
	 * UnexpectedException.
	 */
	public void logMessage(int severity, String key, String message, Throwable e) throws RemoteException {
		try {
			if (useNewInvoke) {
				// The int is boxed for the reflective path but written as a raw int on the stream
				// path. The server reads each path in its own way, so the forms cannot be swapped.
				ref.invoke(this, $method_logMessage_148, new Object[] { new Integer(severity), key, message, e }, 906756488655417102L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 148, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				// Arguments are written in declaration order: severity, key, message, e. The
				// server reads them in exactly this order, so moving one corrupts the rest. Null
				// strings or a null Throwable go over as null.
				out.writeInt(severity);
				out.writeObject(key);
				out.writeObject(message);
				out.writeObject(e);
			} catch (IOException ex) {
				// An IOException while writing arguments becomes a MarshalException. That is a
				// RemoteException, so the outer catch rethrows it as is.
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			// A void method has no result to read, so done follows invoke directly with no finally
			// block.
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				// A null name is sent as a null element of the argument array.
				Object $result = ref.invoke(this, $method_makeSubfolder_149, new Object[] { name }, -1592719522784438389L);
				return (FolderInterface) $result;
			}
			RemoteCall call = ref.newCall(this, operations, 149, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(name);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			FolderInterface $result;
			try {
				ObjectInput in = call.getInputStream();
				// A null result comes back as null. A result of another type makes the cast throw
				// ClassCastException, which passes through the RuntimeException clause unwrapped.
				Object object = in.readObject();
				$result = (FolderInterface) object;
			} catch (IOException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} catch (ClassNotFoundException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} finally {
				ref.done(call);
			}
			return $result;
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * The raw Map type is kept so the signature matches the interface. The client can only rely on
	 * the keys and values being objects that could be deserialized.
	 */
	public Map mapModelVarToProjectVar() throws ServiceException, RemoteException {
		try {
			if (useNewInvoke)
				return (Map) ref.invoke(this, $method_mapModelVarToProjectVar_150, null, 6800026891525885894L);
			RemoteCall call = ref.newCall(this, operations, 150, -1777591096497547123L);
			ref.invoke(call);
			Map $result;
			try {
				ObjectInput in = call.getInputStream();
				Object object = in.readObject();
				$result = (Map) object;
			} catch (IOException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} catch (ClassNotFoundException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} finally {
				ref.done(call);
			}
			return $result;
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * IllegalArgumentException is unchecked, so when the server throws it, it reaches the caller
	 * through the RuntimeException clause. It is never wrapped.
	 */
	public String mapNameToFilesystem(int fileType, String baseURL, String name) throws IllegalArgumentException, RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this, $method_mapNameToFilesystem_151, new Object[] { new Integer(fileType), baseURL, name }, -2603739859729675193L);
				return (String) $result;
			}
			RemoteCall call = ref.newCall(this, operations, 151, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				// Order is fileType, baseURL, name. mapUrlToFilesystem uses the same order but a
				// different operation number, so the two cannot share a number.
				out.writeInt(fileType);
				out.writeObject(baseURL);
				out.writeObject(name);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			String $result;
			try {
				ObjectInput in = call.getInputStream();
				Object object = in.readObject();
				$result = (String) object;
			} catch (IOException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} catch (ClassNotFoundException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} finally {
				ref.done(call);
			}
			return $result;
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public String mapUrlToFilesystem(int fileType, String baseURL, String name) throws ServiceException, IllegalArgumentException, RemoteException {
		try {
			if (useNewInvoke) {
				Object $result = ref.invoke(this, $method_mapUrlToFilesystem_152, new Object[] { new Integer(fileType), baseURL, name }, 6144668774629123352L);
				return (String) $result;
			}
			RemoteCall call = ref.newCall(this, operations, 152, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeInt(fileType);
				out.writeObject(baseURL);
				out.writeObject(name);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			String $result;
			try {
				ObjectInput in = call.getInputStream();
				Object object = in.readObject();
				$result = (String) object;
			} catch (IOException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} catch (ClassNotFoundException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} finally {
				ref.done(call);
			}
			return $result;
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void moveTo(FolderInterface folder) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_moveTo_153, new Object[] { folder }, 7580459055171175779L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 153, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				// The target folder is written as a single object. Null is sent as null.
				out.writeObject(folder);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public Object newServiceObject() throws ServiceException, RemoteException {
		try {
			if (useNewInvoke)
				return ref.invoke(this, $method_newServiceObject_154, null, -1437652691020425890L);
			RemoteCall call = ref.newCall(this, operations, 154, -1777591096497547123L);
			ref.invoke(call);
			Object $result;
			try {
				ObjectInput in = call.getInputStream();
				Object object = in.readObject();
				$result = object;
			} catch (IOException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} catch (ClassNotFoundException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} finally {
				ref.done(call);
			}
			return $result;
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void refresh() throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_refresh_155, null, -1839555486148286050L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 155, -1777591096497547123L);
			// A no-argument void call still opens and releases a RemoteCall so the server sees the
			// operation number.
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void refreshModelMeta() throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_refreshModelMeta_156, null, -3857884837210301388L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 156, -1777591096497547123L);
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void removeAccessControl(AccessControlEntryInterface entry) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_removeAccessControl_157, new Object[] { entry }, -1862049023385373997L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 157, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(entry);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void removeAssociation(MetadataInterface metadata) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_removeAssociation_158, new Object[] { metadata }, -8758338492709473604L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 158, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(metadata);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void removeExtension(String name) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_removeExtension_159, new Object[] { name }, -2243322018182452874L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 159, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(name);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void removeItem(MetadataInterface item) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_removeItem_160, new Object[] { item }, 6453807741325920756L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 160, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(item);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * No ServiceException is declared, so any checked exception other than RemoteException is
	 * wrapped in UnexpectedException.
	 */
	public void removeKeyword(String name) throws RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_removeKeyword_161, new Object[] { name }, -2945422562335956220L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 161, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(name);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Both lists are raw and go over in this order: entries, then recursion. The server pairs them
	 * by position in the stream.
	 */
	public void removePermissions(List entries, List recursion) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_removePermissions_162, new Object[] { entries, recursion }, -1430451686368349931L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 162, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(entries);
				out.writeObject(recursion);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void removeSubfolder(String name) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_removeSubfolder_163, new Object[] { name }, -740700155480035133L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 163, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(name);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void removeUserAttribute(String name) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_removeUserAttribute_164, new Object[] { name }, 8882137528149707820L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 164, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(name);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Like refresh and refreshModelMeta, this call carries no arguments, so only the operation
	 * number and hash identify it.
	 */
	public void rollback() throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_rollback_165, null, -2202008398766919932L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 165, -1777591096497547123L);
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setAttribute(String key, String value) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setAttribute_166, new Object[] { key, value }, -2458388572954640062L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 166, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				// Key is written before value. Swapping them would store the value under the wrong
				// key on the server.
				out.writeObject(key);
				out.writeObject(value);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * The whole map goes over as one serialized object. Every key and value must be serializable,
	 * or writeObject throws and the call fails with MarshalException.
	 */
	public void setAttributes(Map attribs) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setAttributes_167, new Object[] { attribs }, 8200640145628384533L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 167, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(attribs);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * The model argument is sent through writeObject like any other argument.
	 */
	public void setCopyFrom(AnalyticalModelInterface model) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setCopyFrom_168, new Object[] { model }, -5580636247050860919L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 168, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(model);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * No ServiceException is declared, matching the final clause below, which wraps any unexpected
	 * checked exception.
	 */
	public void setDescription(String desc) throws RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setDescription_169, new Object[] { desc }, 1187524813690193809L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 169, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(desc);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setExpirationDate(Date date) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setExpirationDate_170, new Object[] { date }, -8048648816921293173L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 170, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				// A null date is written as null.
				out.writeObject(date);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

}
