package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Client-side RMI stub: every method forwards the call through the inherited RemoteRef ref to the
 * remote object and has no local logic. It implements all of these interfaces so callers can cast
 * the stub to whichever one they need. Each method's argument order, operation index and hash must
 * match the server side, or the call is sent to the wrong method or fails.
 */
public final class Lifecycle_Stub extends RemoteStub implements LifecycleInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote
{
  
  /**
   * Picks the call protocol for every method. When true, calls go through ref.invoke with a
   * reflected Method and a per-method hash. When false, they go through newCall with an operation
   * index and write the arguments into the call stream by hand.
   */
  private static boolean useNewInvoke;
  
  // Methods for use with new-style invocation
  private static Method $method_add_0;
  private static Method $method_addAccessControl_1;
  private static Method $method_addAssociation_2;
  private static Method $method_addAttribute_3;
  private static Method $method_addAttributes_4;
  private static Method $method_addBinaryAttachment_5;
  private static Method $method_addBinaryFile_6;
  private static Method $method_addExtension_7;
  private static Method $method_addHistory_8;
  private static Method $method_addItem_9;
  private static Method $method_addKeyword_10;
  private static Method $method_addNewItem_11;
  private static Method $method_addNote_12;
  private static Method $method_addPermissions_13;
  private static Method $method_addRemark_14;
  private static Method $method_addSubfolder_15;
  private static Method $method_addTextAttachment_16;
  private static Method $method_addTextFile_17;
  private static Method $method_addTransactionListener_18;
  private static Method $method_checkin_19;
  
  /**
   * This leaves ref unset, so it is only usable once ref has been filled in, for example when
   * RemoteObject reads a serialized stub.
   */
  public Lifecycle_Stub(){
    super();
  }
  
  public Lifecycle_Stub(RemoteRef ref){
    super(ref);
  }
  
  /**
   * Every stub method follows one pattern: send the call, read the result if there is one, and
   * release the call. Checked exceptions not declared in the throws clause become
   * UnexpectedException.
   */
  public void add() throws ServiceException, RemoteException{
    try {
      if (useNewInvoke) {
        // There are no arguments, so null is passed instead of an empty array. The long is the
        // per-method hash that RemoteRef.invoke takes to identify the method on the server.
        ref.invoke(this, $method_add_0, null, 7442693827464960371L);

      } else {
        // Index 0 picks this method's entry in operations; the indexes run 0 to 19 in the order
        // the methods appear here. The same long is passed in every newCall of this class, so it
        // has to stay identical across all methods.
        RemoteCall call = ref.newCall(this, operations, 0, 6954302521428931765L);
        ref.invoke(call);
        // A void method has no result to read, so the call is released as soon as invoke returns.
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;

    } catch (RemoteException e) {
      throw e;

    } catch (ServiceException e) {
      throw e;

    } catch (Exception e) {
      // UnexpectedException is itself a RemoteException, so callers still only have to handle the
      // declared exception types.
      throw new UnexpectedException("undeclared checked exception", e);

    }
  }
  
  public void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface param1) throws ServiceException, RemoteException{
    try {
      if (useNewInvoke) {
        // Arguments are boxed into an Object array in parameter order; a null argument is sent as
        // a null element.
        ref.invoke(this, $method_addAccessControl_1, new java.lang.Object[]{param1}, -1959013048160515739L);

      } else {
        RemoteCall call = ref.newCall(this, operations, 1, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          // In the stream protocol, arguments must be written in parameter order, because the
          // server reads them back in that same order.
          out.writeObject(param1);
        } catch (java.io.IOException e) {
          // An IOException while writing arguments is reported as MarshalException, a
          // RemoteException subtype, so it leaves through the RemoteException clause below.
          throw new java.rmi.MarshalException("error marshalling arguments", e);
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
  
  public void addAssociation(com.ralnoro.services.information.metadata.MetadataInterface param1) throws ServiceException, RemoteException{
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_addAssociation_2, new java.lang.Object[]{param1}, 2885151860097553276L);

      } else {
        RemoteCall call = ref.newCall(this, operations, 2, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(param1);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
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
  
  public void addAttribute(java.lang.String param1, java.lang.String param2) throws ServiceException, RemoteException{
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_addAttribute_3, new java.lang.Object[]{param1, param2}, 761079132610767109L);

      } else {
        RemoteCall call = ref.newCall(this, operations, 3, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(param1);
          out.writeObject(param2);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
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
  
  public void addAttributes(java.util.Map param1) throws ServiceException, RemoteException{
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_addAttributes_4, new java.lang.Object[]{param1}, 7593328259419364732L);

      } else {
        RemoteCall call = ref.newCall(this, operations, 4, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(param1);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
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
   * Methods with a return value add a read step. The result is deserialized from the call's input
   * stream before the call is released.
   */
  public com.ralnoro.services.information.metadata.ContentInterface addBinaryAttachment(com.ralnoro.io.InputStreamAdapter param1, java.lang.String param2, java.util.Map param3) throws ServiceException, com.ralnoro.services.information.ItemAlreadyExistsException, RemoteException{
    try {
      if (useNewInvoke) {
        Object $result = ref.invoke(this, $method_addBinaryAttachment_5, new java.lang.Object[]{param1, param2, param3}, 4106001021889715555L);
        // The cast is unchecked until it runs. A result of another type throws ClassCastException,
        // which passes through the RuntimeException clause unwrapped.
        return ((com.ralnoro.services.information.metadata.ContentInterface) $result);

      } else {
        RemoteCall call = ref.newCall(this, operations, 5, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(param1);
          out.writeObject(param2);
          out.writeObject(param3);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        // invoke must complete before the input stream is read, because the result only exists
        // once the server has replied.
        ref.invoke(call);
        try {
          java.io.ObjectInput in = call.getInputStream();
          Object $result = in.readObject();
          return ((com.ralnoro.services.information.metadata.ContentInterface) $result);

        } catch (java.io.IOException e) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", e);
        } catch (java.lang.ClassNotFoundException e) {
          // This arises when the returned object's class cannot be loaded on the client. It is
          // reported the same way as a stream error.
          throw new java.rmi.UnmarshalException("error unmarshalling return", e);
        } finally {
          // The finally block releases the call whether reading the result succeeds, fails or
          // throws, so the connection is not left pending.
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
  
  public com.ralnoro.services.information.metadata.ContentInterface addBinaryFile(com.ralnoro.io.InputStreamAdapter param1, java.lang.String param2, boolean param3) throws ServiceException, com.ralnoro.services.information.ItemAlreadyExistsException, RemoteException{
    try {
      if (useNewInvoke) {
        // A primitive boolean cannot go in the Object array, so it is boxed here; the server
        // receives a Boolean.
        Object $result = ref.invoke(this, $method_addBinaryFile_6, new java.lang.Object[]{param1, param2, new Boolean(param3)}, -2106243489415381816L);
        return ((com.ralnoro.services.information.metadata.ContentInterface) $result);

      }
      // There is no else branch, but the flow is the same as in the other methods: the new-style
      // branch always returns, so this code only runs when useNewInvoke is false.
      RemoteCall call = ref.newCall(this, operations, 6, 6954302521428931765L);
      try {
        java.io.ObjectOutput out = call.getOutputStream();
        out.writeObject(param1);
        out.writeObject(param2);
        // In the stream protocol the boolean is written as a primitive, not an object, so the
        // server must read it with readBoolean at this exact position.
        out.writeBoolean(param3);
      } catch (java.io.IOException e) {
        throw new java.rmi.MarshalException("error marshalling arguments", e);
      }
      ref.invoke(call);
      try {
        java.io.ObjectInput in = call.getInputStream();
        Object $result = in.readObject();
        return ((com.ralnoro.services.information.metadata.ContentInterface) $result);

      } catch (java.io.IOException e) {
        throw new java.rmi.UnmarshalException("error unmarshalling return", e);
      } catch (java.lang.ClassNotFoundException e) {
        throw new java.rmi.UnmarshalException("error unmarshalling return", e);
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
  
  public void addExtension(java.lang.String param1, java.lang.String param2, java.lang.String param3) throws ServiceException, RemoteException{
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_addExtension_7, new java.lang.Object[]{param1, param2, param3}, -8576251689251054743L);

      } else {
        RemoteCall call = ref.newCall(this, operations, 7, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(param1);
          out.writeObject(param2);
          out.writeObject(param3);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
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
  
  public void addHistory(java.lang.String param1, java.lang.String param2) throws ServiceException, RemoteException{
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_addHistory_8, new java.lang.Object[]{param1, param2}, 1291587196713431389L);

      } else {
        RemoteCall call = ref.newCall(this, operations, 8, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(param1);
          out.writeObject(param2);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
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
  
  public void addItem(com.ralnoro.services.information.metadata.MetadataInterface param1) throws ServiceException, RemoteException{
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_addItem_9, new java.lang.Object[]{param1}, 1318004444555907147L);

      } else {
        RemoteCall call = ref.newCall(this, operations, 9, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(param1);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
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
  
  public void addKeyword(java.lang.String param1) throws ServiceException, RemoteException{
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_addKeyword_10, new java.lang.Object[]{param1}, 4441610229541387665L);

      } else {
        RemoteCall call = ref.newCall(this, operations, 10, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(param1);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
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
  
  public com.ralnoro.services.information.metadata.MetadataInterface addNewItem(java.lang.String param1, java.lang.String param2) throws ServiceException, RemoteException{
    try {
      if (useNewInvoke) {
        Object $result = ref.invoke(this, $method_addNewItem_11, new java.lang.Object[]{param1, param2}, -4082275052932016335L);
        return ((com.ralnoro.services.information.metadata.MetadataInterface) $result);

      } else {
        RemoteCall call = ref.newCall(this, operations, 11, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(param1);
          out.writeObject(param2);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        try {
          java.io.ObjectInput in = call.getInputStream();
          Object $result = in.readObject();
          return ((com.ralnoro.services.information.metadata.MetadataInterface) $result);

        } catch (java.io.IOException e) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", e);
        } catch (java.lang.ClassNotFoundException e) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", e);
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
  
  public void addNote(java.lang.String param1) throws ServiceException, RemoteException{
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_addNote_12, new java.lang.Object[]{param1}, 7712534430750563219L);

      } else {
        RemoteCall call = ref.newCall(this, operations, 12, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(param1);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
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
  
  public void addPermissions(java.util.List param1, java.util.List param2) throws ServiceException, RemoteException{
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_addPermissions_13, new java.lang.Object[]{param1, param2}, 4266949707165814556L);

      } else {
        RemoteCall call = ref.newCall(this, operations, 13, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(param1);
          out.writeObject(param2);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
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
  
  public void addRemark(com.ralnoro.services.information.metadata.RemarksInterface param1) throws ServiceException, RemoteException{
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_addRemark_14, new java.lang.Object[]{param1}, 1300461909816599354L);

      } else {
        RemoteCall call = ref.newCall(this, operations, 14, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(param1);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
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
  
  public void addSubfolder(com.ralnoro.services.information.metadata.FolderInterface param1) throws ServiceException, RemoteException{
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_addSubfolder_15, new java.lang.Object[]{param1}, -2299804324852573816L);

      } else {
        RemoteCall call = ref.newCall(this, operations, 15, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(param1);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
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
   * This works like addBinaryAttachment, but the content comes from a ReaderAdapter instead of an
   * InputStreamAdapter.
   */
  public com.ralnoro.services.information.metadata.ContentInterface addTextAttachment(com.ralnoro.io.ReaderAdapter param1, java.lang.String param2, java.util.Map param3) throws ServiceException, com.ralnoro.services.information.ItemAlreadyExistsException, RemoteException{
    try {
      if (useNewInvoke) {
        Object $result = ref.invoke(this, $method_addTextAttachment_16, new java.lang.Object[]{param1, param2, param3}, 7153395595760515994L);
        return ((com.ralnoro.services.information.metadata.ContentInterface) $result);

      } else {
        RemoteCall call = ref.newCall(this, operations, 16, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(param1);
          out.writeObject(param2);
          out.writeObject(param3);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        try {
          java.io.ObjectInput in = call.getInputStream();
          Object $result = in.readObject();
          return ((com.ralnoro.services.information.metadata.ContentInterface) $result);

        } catch (java.io.IOException e) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", e);
        } catch (java.lang.ClassNotFoundException e) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", e);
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
   * This works like addBinaryFile. The boolean is boxed in the new-style branch and written as a
   * primitive in the stream branch.
   */
  public com.ralnoro.services.information.metadata.ContentInterface addTextFile(com.ralnoro.io.ReaderAdapter param1, java.lang.String param2, boolean param3) throws ServiceException, com.ralnoro.services.information.ItemAlreadyExistsException, RemoteException{
    try {
      if (useNewInvoke) {
        Object $result = ref.invoke(this, $method_addTextFile_17, new java.lang.Object[]{param1, param2, new Boolean(param3)}, 6254390870076034583L);
        return ((com.ralnoro.services.information.metadata.ContentInterface) $result);

      } else {
        RemoteCall call = ref.newCall(this, operations, 17, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(param1);
          out.writeObject(param2);
          out.writeBoolean(param3);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        try {
          java.io.ObjectInput in = call.getInputStream();
          Object $result = in.readObject();
          return ((com.ralnoro.services.information.metadata.ContentInterface) $result);

        } catch (java.io.IOException e) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", e);
        } catch (java.lang.ClassNotFoundException e) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", e);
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
   * Only RemoteException is declared here. A ServiceException or any other checked exception from
   * the call is wrapped in UnexpectedException by the last catch clause.
   */
  public void addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface param1) throws RemoteException{
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_addTransactionListener_18, new java.lang.Object[]{param1}, -6511777332369908940L);

      } else {
        RemoteCall call = ref.newCall(this, operations, 18, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(param1);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;

    } catch (RemoteException e) {
      throw e;

    } catch (Exception e) {
      // Because ServiceException has no catch clause of its own in this method, it ends up here.
      throw new UnexpectedException("undeclared checked exception", e);

    }
  }
  
  public void checkin() throws ServiceException, RemoteException{
    try {
      if (useNewInvoke) {
        // Like add, this call takes no arguments and so passes a null array with its own method
        // hash.
        ref.invoke(this, $method_checkin_19, null, -8833240841754761330L);

      } else {
        // Index 19 is the last operation; any method added to this stub would have to keep the
        // indexes in step with operations.
        RemoteCall call = ref.newCall(this, operations, 19, 6954302521428931765L);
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
