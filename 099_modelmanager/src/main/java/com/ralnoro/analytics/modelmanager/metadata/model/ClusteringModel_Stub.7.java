package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;

/**
 * Client-side proxy that forwards every call to a remote object through the inherited ref. It
 * holds no model state, so each getter makes a network round trip. Two wire protocols are
 * supported, chosen per call by useNewInvoke. The numbering and hashes used below must match what
 * the server side expects, or calls fail or reach the wrong method.
 */
public final class ClusteringModel_Stub
extends RemoteStub
implements ClusteringModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
  /**
   * Static, so one setting covers every instance. When true, calls go through ref.invoke with a
   * reflective Method and a per-method hash. When false, they use the older RemoteCall path, which
   * is keyed by position in operations and an interface-wide hash.
   */
  private static boolean useNewInvoke;
  /**
   * Each field is the Method handed to ref.invoke on the newer path. The numeric suffix equals the
   * operation index that the same method uses on the older path, and the numbers run 81 to 102 in
   * method-name order. When adding or removing a method, keep the suffixes, the indexes passed to
   * newCall and the operations entries aligned.
   */
  private static java.lang.reflect.Method $method_getItems_81;
  private static java.lang.reflect.Method $method_getItemsByClass_82;
  private static java.lang.reflect.Method $method_getItemsByType_83;
  private static java.lang.reflect.Method $method_getKeywords_84;
  private static java.lang.reflect.Method $method_getMMAttribute_85;
  private static java.lang.reflect.Method $method_getMMAttributes_86;
  private static java.lang.reflect.Method $method_getMMPath_87;
  private static java.lang.reflect.Method $method_getMMPath_88;
  private static java.lang.reflect.Method $method_getMMUserAttributes_89;
  private static java.lang.reflect.Method $method_getModelAlgorithm_90;
  private static java.lang.reflect.Method $method_getModelDocument_91;
  private static java.lang.reflect.Method $method_getModelFunction_92;
  private static java.lang.reflect.Method $method_getModelInput_93;
  private static java.lang.reflect.Method $method_getModelInputAsStream_94;
  private static java.lang.reflect.Method $method_getModelLabel_95;
  private static java.lang.reflect.Method $method_getModelOutput_96;
  private static java.lang.reflect.Method $method_getModelOutputAsStream_97;
  private static java.lang.reflect.Method $method_getModelPostCodeAsStream_98;
  private static java.lang.reflect.Method $method_getModelProjectVarMap_99;
  private static java.lang.reflect.Method $method_getModelTarget_100;
  private static java.lang.reflect.Method $method_getModelTargetAsStream_101;
  private static java.lang.reflect.Method $method_getModelTemplateName_102;
  
  /**
   * Remote getter for the folder's items. On both paths the server's answer is cast to List. A
   * null answer is returned as null. An answer of another type fails the cast with
   * ClassCastException, which passes through unchanged as a RuntimeException.
   */
  public java.util.List getItems() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      // The three-argument form passes null instead of an empty array because the method takes no
      // parameters. The trailing long is this method's hash. The server uses it to find the
      // target, so it changes if the signature changes.
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getItems_81, 
            null, 
            -5479756850677035350L);
      } else {
        // Index 81 selects the entry in operations, and the long is the interface hash. That hash
        // is the same in every legacy call in this class because it identifies the whole remote
        // interface, not one method.
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 81, -1777591096497547123L);
        // On this path the call is sent only here. Arguments, where there are any, must already be
        // written to the output stream before this line, and the result can only be read after it.
        ref.invoke(call);
        try {
          // An IOException or ClassNotFoundException while reading the reply becomes
          // UnmarshalException. A missing class on the client therefore shows up as a
          // RemoteException, not as a class-loading error.
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          // Runs whether reading succeeded or failed, so the connection tied to the call is
          // released before the method returns or throws. It must come after readObject, because
          // done ends use of the call's streams.
          ref.done(call);
        }
      }
      return (java.util.List) result;
    } catch (java.lang.RuntimeException ex) {
      // The catch order matters. RuntimeException, RemoteException and ServiceException are
      // rethrown as they are. Since the compiler accepts the ServiceException catch after the
      // other two, ServiceException is neither a RuntimeException nor a RemoteException.
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      // Any other checked exception from the server is not declared by this method. It is wrapped
      // in UnexpectedException, which is itself a RemoteException, so callers see it as a remote
      // failure with the original as cause.
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * The Class argument travels as a serialized object. The server must be able to load that class,
   * or the call fails while the arguments are being read there.
   */
  public java.util.List getItemsByClass(java.lang.Class $param_Class_1) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getItemsByClass_82, 
            new java.lang.Object[] { $param_Class_1 }, 
            -8715157264329806954L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 82, -1777591096497547123L);
        try {
          // Arguments are written in parameter order. The receiving side reads them back in the
          // same order, so the writes must follow the declared parameter list.
          ObjectOutput out = call.getOutputStream();
          out.writeObject($param_Class_1);
        } catch (java.io.IOException ex) {
          // Only a failure while writing arguments lands here. It is reported as MarshalException,
          // which tells callers the request was never sent complete, unlike UnmarshalException on
          // the reply side.
          throw new java.rmi.MarshalException("error marshalling arguments", ex);
        }
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (java.util.List) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * The type string is sent as-is. A null argument is serialized as null and sent to the server
   * rather than rejected here.
   */
  public java.util.List getItemsByType(java.lang.String $param_String_1) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getItemsByType_83, 
            new java.lang.Object[] { $param_String_1 }, 
            6864106479745156699L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 83, -1777591096497547123L);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject($param_String_1);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling arguments", ex);
        }
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (java.util.List) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * This method declares only RemoteException. A ServiceException thrown on the server is not
   * rethrown directly; the final catch wraps it in UnexpectedException.
   */
  public java.util.List getKeywords() throws java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getKeywords_84, 
            null, 
            -232382517811083357L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 84, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (java.util.List) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      // Catches every checked exception other than RemoteException, including ServiceException.
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Looks up one attribute by the given name. A null result is passed back to the caller as null.
   */
  public java.lang.String getMMAttribute(java.lang.String $param_String_1) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getMMAttribute_85, 
            new java.lang.Object[] { $param_String_1 }, 
            8535787158898804190L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 85, -1777591096497547123L);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject($param_String_1);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling arguments", ex);
        }
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (java.lang.String) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * The returned Map is whatever the server serialized. Changes made to it by the caller are not
   * sent back to the server through this proxy.
   */
  public java.util.Map getMMAttributes() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getMMAttributes_86, 
            null, 
            8995795646770976036L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 86, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (java.util.Map) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * No-argument overload of getMMPath. The server tells it apart from the String overload by
   * operation index 87 and its own hash, not by name. The two must never share either value.
   */
  public java.lang.String getMMPath() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getMMPath_87, 
            null, 
            7160793460500681065L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 87, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (java.lang.String) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * String overload of getMMPath, mapped to index 88 and a separate hash. Unlike the no-argument
   * form it declares no ServiceException, so server-side ServiceExceptions arrive wrapped in
   * UnexpectedException.
   */
  public java.lang.String getMMPath(java.lang.String $param_String_1) throws java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getMMPath_88, 
            new java.lang.Object[] { $param_String_1 }, 
            2975879766245060420L);
      } else {
        // Index 88 must stay distinct from 87. Swapping them would send this call, with its
        // argument, to the no-argument overload.
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 88, -1777591096497547123L);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject($param_String_1);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling arguments", ex);
        }
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (java.lang.String) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  public java.util.Map getMMUserAttributes() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getMMUserAttributes_89, 
            null, 
            7167995970191445370L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 89, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (java.util.Map) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  public java.lang.String getModelAlgorithm() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getModelAlgorithm_90, 
            null, 
            -823008012224967346L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 90, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (java.lang.String) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * The String argument selects which document to fetch. The result is cast to ContentInterface,
   * so a null reply comes back as null rather than raising an error here.
   */
  public com.ralnoro.services.information.metadata.ContentInterface getModelDocument(java.lang.String $param_String_1) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getModelDocument_91, 
            new java.lang.Object[] { $param_String_1 }, 
            -3178513794015771472L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 91, -1777591096497547123L);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject($param_String_1);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling arguments", ex);
        }
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (com.ralnoro.services.information.metadata.ContentInterface) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  public java.lang.String getModelFunction() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getModelFunction_92, 
            null, 
            -1769092503041683747L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 92, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (java.lang.String) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * The array is rebuilt on the client from the serialized reply. Changes to its elements stay on
   * the client.
   */
  public com.ralnoro.analytics.modelmanager.metadata.Variable[] getModelInput() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getModelInput_93, 
            null, 
            5872510977844201076L);
      } else {
        // Index 93 and the interface hash must match the server's numbering for getModelInput. The
        // numbers of neighbouring methods rise by one in name order.
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 93, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      // The cast is to the array type itself. A server reply of Object[] holding Variable elements
      // would still fail this cast, so the server has to return a real Variable[].
      return (com.ralnoro.analytics.modelmanager.metadata.Variable[]) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * The stream variants return a ContentInterface instead of the parsed array. This gives a second
   * way to read the same kind of data, under its own index and hash.
   */
  public com.ralnoro.services.information.metadata.ContentInterface getModelInputAsStream() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getModelInputAsStream_94, 
            null, 
            -6710061827015141304L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 94, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (com.ralnoro.services.information.metadata.ContentInterface) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  public java.lang.String getModelLabel() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getModelLabel_95, 
            null, 
            -3274188449698550854L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 95, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (java.lang.String) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Same pattern as getModelInput, under index 96. The reply must again be a genuine Variable[]
   * for the cast to succeed.
   */
  public com.ralnoro.analytics.modelmanager.metadata.Variable[] getModelOutput() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getModelOutput_96, 
            null, 
            -4056775558926285443L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 96, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (com.ralnoro.analytics.modelmanager.metadata.Variable[]) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  public com.ralnoro.services.information.metadata.ContentInterface getModelOutputAsStream() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getModelOutputAsStream_97, 
            null, 
            7783446306815510533L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 97, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (com.ralnoro.services.information.metadata.ContentInterface) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Index 98 sits between the output-stream and project-map calls. If a method is inserted before
   * it, this index and every later one shift.
   */
  public com.ralnoro.services.information.metadata.ContentInterface getModelPostCodeAsStream() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getModelPostCodeAsStream_98, 
            null, 
            -7147865230098065376L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 98, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (com.ralnoro.services.information.metadata.ContentInterface) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Returns the server's map unchanged apart from the cast. Any key or value types inside it are
   * not checked on the client.
   */
  public java.util.Map getModelProjectVarMap() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getModelProjectVarMap_99, 
            null, 
            -6197808757791968332L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 99, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (java.util.Map) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Index 100 and the Method field ending in _100 must refer to the same operation, or the two
   * protocols would call different server methods.
   */
  public com.ralnoro.analytics.modelmanager.metadata.Variable[] getModelTarget() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getModelTarget_100, 
            null, 
            -5480018002530428221L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 100, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (com.ralnoro.analytics.modelmanager.metadata.Variable[]) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * Index 101 is used for the target stream. Callers that want the parsed form should use
   * getModelTarget, which has a separate hash.
   */
  public com.ralnoro.services.information.metadata.ContentInterface getModelTargetAsStream() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getModelTargetAsStream_101, 
            null, 
            2079298310300108234L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 101, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (com.ralnoro.services.information.metadata.ContentInterface) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }
  
  /**
   * The last operation, at index 102. A method added after it needs the next index and a matching
   * operations entry.
   */
  public java.lang.String getModelTemplateName() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getModelTemplateName_102, 
            null, 
            1407803963507238139L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 102, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (java.lang.String) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }
}
