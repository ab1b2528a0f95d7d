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
 * Client-side RMI stub for the folder object: every call is forwarded through ref to the remote
 * implementation and nothing runs locally. Each method has two routes chosen by useNewInvoke. Both
 * routes must stay in step with the server's dispatch for the same remote interface.
 */
public final class MMFolder_Stub extends RemoteStub implements MMFolderInterface, FolderInterface, MetadataInterface, Remote {
    /**
     * Selects the Method-plus-hash form of ref.invoke when true and the numbered RemoteCall form
     * otherwise. Every method reads it on each call, so the route can differ per call only if this
     * field changes between calls.
     */
    private static boolean useNewInvoke;
    /**
     * The Method objects passed to the Method-based invoke. The numeric suffix on each name equals
     * the operation number that the same method passes to newCall. Renaming, adding or reordering
     * methods means keeping both numberings aligned.
     */
    private static Method $method_removeKeyword_110;
    private static Method $method_removePermissions_111;
    private static Method $method_removeSubfolder_112;
    private static Method $method_removeUserAttribute_113;
    private static Method $method_rollback_114;
    private static Method $method_setAttribute_115;
    private static Method $method_setAttributes_116;
    private static Method $method_setDescription_117;
    private static Method $method_setFolderType_118;
    private static Method $method_setGUID_119;
    private static Method $method_setGeneralProperties_120;
    private static Method $method_setKeywords_121;
    private static Method $method_setMMAttribute_122;
    private static Method $method_setMMAttributes_123;
    private static Method $method_setMMUserAttributes_124;
    private static Method $method_setName_125;
    private static Method $method_setOwner_126;
    private static Method $method_setPermission_127;
    private static Method $method_setProperties_128;
    private static Method $method_setRemarksList_129;
    private static Method $method_setRepository_130;
    private static Method $method_setUserProperties_131;
    private static Method $method_startTransaction_132;
    private static Method $method_transactionEvent_133;
    private static Method $method_uncheckout_134;
    private static Method $method_update_135;
    private static Method $method_version_136;

    public void removeKeyword(String parameter1) throws RemoteException {
      try {
        if (useNewInvoke) {
          // The long is the per-method hash that the remote side uses to pick the method to run.
          // It must change only when this method's signature in the remote interface changes. Each
          // method here passes a different value.
          ref.invoke(this, $method_removeKeyword_110, new Object[] {parameter1}, -2945422562335956220L);
          return;
        }
        // The operation number 110 indexes operations. The long after it is the same in every
        // newCall in this class. Both must match the server, or the call is rejected there rather
        // than run against the wrong method.
        RemoteCall localRemoteCall = ref.newCall(this, operations, 110, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          // The argument goes out by Java serialization. A null is sent as a null reference, not
          // rejected here. An argument that cannot be serialized fails as an IOException, which is
          // reported as a MarshalException.
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          // Only IOException from writing arguments is mapped to MarshalException. That tells
          // callers the request never reached the server in full.
          throw new MarshalException("error marshalling arguments", e);
        }
        // This sends the call and waits for the remote method to finish. A failure reported by the
        // server comes back as an exception from this line, so done is not reached in that case.
        ref.invoke(localRemoteCall);
        // It releases the call once the reply has been handled. It must come after invoke and, in
        // methods that return a value, after the result has been read.
        ref.done(localRemoteCall);
      } catch (RuntimeException e) {
        // Unchecked exceptions, including IllegalStateException from the setters that declare it,
        // pass through unchanged. This clause has to stay above the catch of Exception.
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (Exception e) {
        // Any checked exception that this method does not declare is wrapped, so the method still
        // fits its throws clause. Here that includes a ServiceException, because this method does
        // not list it.
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Two lists are sent as separate arguments. Their elements must be serializable as well, or
     * marshalling fails before anything reaches the server.
     */
    public void removePermissions(List parameter1, List parameter2) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          ref.invoke(this, $method_removePermissions_111, new Object[] {parameter1, parameter2}, -1430451686368349931L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 111, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          // Arguments are written in declaration order, and the server reads them in that same
          // order. Swapping these two writes would silently exchange the lists on the remote side.
          localObjectOutput.writeObject(parameter1);
          localObjectOutput.writeObject(parameter2);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (ServiceException e) {
        // ServiceException is declared by this method, so it reaches the caller as thrown by the
        // remote side instead of being wrapped.
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    public void removeSubfolder(String parameter1) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          ref.invoke(this, $method_removeSubfolder_112, new Object[] {parameter1}, -740700155480035133L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 112, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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

    public void removeUserAttribute(String parameter1) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          ref.invoke(this, $method_removeUserAttribute_113, new Object[] {parameter1}, 8882137528149707820L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 113, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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
     * Takes no arguments, so the numbered route opens no output stream and writes nothing between
     * newCall and invoke.
     */
    public void rollback() throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          // null stands for an empty argument list on the Method-based route. The same holds for
          // every other method here that takes no arguments.
          ref.invoke(this, $method_rollback_114, null, -2202008398766919932L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 114, -147549099606066123L);
        
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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

    public void setAttribute(String parameter1, String parameter2) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          ref.invoke(this, $method_setAttribute_115, new Object[] {parameter1, parameter2}, -2458388572954640062L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 115, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
          localObjectOutput.writeObject(parameter2);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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
     * The map is serialized with its keys and values, so every entry must be serializable. An
     * empty map is sent as it is.
     */
    public void setAttributes(Map parameter1) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          ref.invoke(this, $method_setAttributes_116, new Object[] {parameter1}, 8200640145628384533L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 116, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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
     * Declares only RemoteException, so a ServiceException raised remotely reaches the caller
     * wrapped in UnexpectedException.
     */
    public void setDescription(String parameter1) throws RemoteException {
      try {
        if (useNewInvoke) {
          ref.invoke(this, $method_setDescription_117, new Object[] {parameter1}, 1187524813690193809L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 117, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    public void setFolderType(String parameter1) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          ref.invoke(this, $method_setFolderType_118, new Object[] {parameter1}, -7787676360753664499L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 118, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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
     * IllegalStateException is unchecked, so listing it does not change handling: it leaves
     * through the RuntimeException clause.
     */
    public void setGUID(String parameter1) throws IllegalStateException, RemoteException {
      try {
        if (useNewInvoke) {
          ref.invoke(this, $method_setGUID_119, new Object[] {parameter1}, -8022097097633271269L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 119, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    public void setGeneralProperties(Map parameter1) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          ref.invoke(this, $method_setGeneralProperties_120, new Object[] {parameter1}, -2076829255794239846L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 120, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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

    public void setKeywords(List parameter1) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          ref.invoke(this, $method_setKeywords_121, new Object[] {parameter1}, -1309350114524522354L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 121, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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

    public void setMMAttribute(String parameter1, String parameter2) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          ref.invoke(this, $method_setMMAttribute_122, new Object[] {parameter1, parameter2}, 1997335002187127042L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 122, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
          localObjectOutput.writeObject(parameter2);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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

    public void setMMAttributes(Map parameter1) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          ref.invoke(this, $method_setMMAttributes_123, new Object[] {parameter1}, -3453512166758049412L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 123, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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

    public void setMMUserAttributes(Map parameter1) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          ref.invoke(this, $method_setMMUserAttributes_124, new Object[] {parameter1}, -6103154828678073158L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 124, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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

    public void setName(String parameter1) throws RemoteException {
      try {
        if (useNewInvoke) {
          ref.invoke(this, $method_setName_125, new Object[] {parameter1}, 1344297395548290975L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 125, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    public void setOwner(String parameter1) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          ref.invoke(this, $method_setOwner_126, new Object[] {parameter1}, -5252102759142200383L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 126, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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
     * The identity is written first and the permission second, and the server reads them in that
     * order. Both objects must be serializable, or the call fails with a MarshalException before
     * it is sent.
     */
    public void setPermission(IdentityInterface parameter1, PermissionInterface parameter2) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          ref.invoke(this, $method_setPermission_127, new Object[] {parameter1, parameter2}, 3407969378909405818L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 127, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
          localObjectOutput.writeObject(parameter2);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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

    public void setProperties(Map parameter1) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          ref.invoke(this, $method_setProperties_128, new Object[] {parameter1}, -4406590306618415332L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 128, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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

    public void setRemarksList(List parameter1) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          ref.invoke(this, $method_setRemarksList_129, new Object[] {parameter1}, 3751382643998809091L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 129, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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
     * The repository is passed by value through serialization unless it is itself an exported
     * remote object, in which case its stub is sent.
     */
    public void setRepository(RepositoryInterface parameter1) throws IllegalStateException, RemoteException {
      try {
        if (useNewInvoke) {
          ref.invoke(this, $method_setRepository_130, new Object[] {parameter1}, -590793409437549854L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 130, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    public void setUserProperties(Map parameter1) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          ref.invoke(this, $method_setUserProperties_131, new Object[] {parameter1}, -2239297007928827940L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 131, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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
     * The only method in this class that returns a value. On the numbered route the result has to
     * be read from the call's input stream before the call is released.
     */
    public MetadataInterface startTransaction() throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          // On this route ref.invoke returns the already unmarshalled result, which only needs a
          // cast.
          Object $result = ref.invoke(this, $method_startTransaction_132, null, -689457942801763159L);
          // A null result returns null. A result of another type fails with ClassCastException,
          // which passes through the RuntimeException clause unchanged.
          return ((MetadataInterface) $result);
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 132, -147549099606066123L);
        // invoke must complete before getInputStream, because the return value is only available
        // once the reply has arrived.
        ref.invoke(localRemoteCall);
        try {
          ObjectInput localObjectInput = localRemoteCall.getInputStream();
          // This cast has the same effect as the cast on the Method-based route, so both routes
          // return the same type or fail the same way.
          MetadataInterface localObject = (MetadataInterface) localObjectInput.readObject();
          return localObject;
        } catch (IOException e) {
          // IOException and ClassNotFoundException while reading the result both become
          // UnmarshalException. That signals the server ran the call but the reply could not be
          // rebuilt here.
          throw new UnmarshalException("error unmarshalling return", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling return", e);
        } finally {
          // This sits in finally so the call is released whether the read succeeds, fails or the
          // cast throws. The return value is taken before release.
          ref.done(localRemoteCall);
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
     * Sends a MetadataInterface to the remote object. It declares only RemoteException, so other
     * checked failures arrive wrapped.
     */
    public void transactionEvent(MetadataInterface parameter1) throws RemoteException {
      try {
        if (useNewInvoke) {
          ref.invoke(this, $method_transactionEvent_133, new Object[] {parameter1}, 8887735454357848532L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 133, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    public void uncheckout() throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          ref.invoke(this, $method_uncheckout_134, null, -5716341387863267811L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 134, -147549099606066123L);
        
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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
     * Like rollback, uncheckout and version, this sends no arguments and reads no result. Success
     * means only that the remote call returned without an exception.
     */
    public void update() throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          ref.invoke(this, $method_update_135, null, 1280084423979775606L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 135, -147549099606066123L);
        
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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
          ref.invoke(this, $method_version_136, null, 8832550225779068552L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 136, -147549099606066123L);
        
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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
