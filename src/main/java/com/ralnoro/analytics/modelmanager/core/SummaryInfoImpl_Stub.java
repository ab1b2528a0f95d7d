/*
 * Client-side RMI proxy for the SummaryInfo interface: each of its five methods forwards the call
 * to a remote object through the inherited RemoteRef. The static initializer decides once whether
 * RemoteRef offers the reflective invoke(Remote, Method, Object[], long). If it does, each call
 * passes a Method object plus a per-method hash; otherwise each call falls back to the older
 * newCall/invoke/done sequence, marshalling arguments and reading results itself. Every method
 * rethrows runtime, remote and service exceptions unchanged and wraps any other checked exception
 * in UnexpectedException.
 */
package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;

public final class SummaryInfoImpl_Stub extends RemoteStub implements SummaryInfo, Remote {

   /**
    * Filled by the static initializer; its order fixes the operation numbers 0 to 4 that each
    * method passes to newCall, so reordering entries would send calls to the wrong remote method.
    */
   private static final Operation[] operations;

   private static final long interfaceHash = 6940266001214722309L;
   private static final long serialVersionUID = 2L;
   /**
    * Set once during class initialization and read on every call to pick between the reflective
    * and the stream-based protocol.
    */
   private static boolean useNewInvoke;
   /**
    * These Method objects are looked up on the SummaryInfo interface only when useNewInvoke is
    * true; otherwise they stay null and are never read.
    */
   private static Method addMethod;
   private static Method deleteMethod;
   private static Method findMethod;
   private static Method getNodesMethod;
   private static Method updateMethod;

   /**
    * Leaves ref unset; RemoteObject's deserialization restores it, and a call made before that has
    * no reference to invoke on.
    */
   public SummaryInfoImpl_Stub() {
   }

   public SummaryInfoImpl_Stub(RemoteRef ref) {
      super(ref);
   }

   public void add(MMFolderInterface folder) throws ServiceException, RemoteException {
      try {
         if(useNewInvoke) {
            // The long argument is this method's hash, which the server side uses to identify the
            // target method.
            this.ref.invoke(this, addMethod, new Object[]{folder}, -3755690800216364486L);
         } else {
            // Operation 0 is the add entry; the interface hash lets the remote side reject a call
            // from a stub built for a different interface.
            RemoteCall call = this.ref.newCall(this, operations, 0, 6940266001214722309L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(folder);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            // No result is read for a void method, so done follows invoke directly to release the
            // call.
            this.ref.invoke(call);
            this.ref.done(call);
         }

      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         // Any other checked exception is outside the throws clause and is wrapped; the three
         // catches above must stay ahead of this one or those exceptions would be wrapped too.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Class caches filled lazily by the ternaries in the static initializer so each name is loaded
    * at most once.
    */
   static Class remoteRefClass;
   static Class remoteClass;
   static Class methodClass;
   static Class objectArrayClass;
   static Class summaryInfoClass;
   static Class mmFolderInterfaceClass;
   static Class stringClass;

   static {
      // Descriptor strings name each remote method's signature, in the same order as the operation
      // numbers used below.
      Operation[] ops = new Operation[]{new Operation("void add(com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface)"), new Operation("void delete(java.lang.String)"), new Operation("com.ralnoro.analytics.modelmanager.core.SummaryDetail find(java.lang.String)"), new Operation("java.util.List getNodes()"), new Operation("void update(com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface)")};
      operations = ops;

      // Probing for the four-argument invoke decides the protocol; if it, or any later interface
      // method lookup, throws NoSuchMethodException, useNewInvoke ends up false and every call
      // uses the stream path.
      try {
         (remoteRefClass != null?remoteRefClass:(remoteRefClass = classForName("java.rmi.server.RemoteRef"))).getMethod("invoke", new Class[]{remoteClass != null?remoteClass:(remoteClass = classForName("java.rmi.Remote")), methodClass != null?methodClass:(methodClass = classForName("java.lang.reflect.Method")), objectArrayClass != null?objectArrayClass:(objectArrayClass = classForName("[Ljava.lang.Object;")), Long.TYPE});
         useNewInvoke = true;
         addMethod = (summaryInfoClass != null?summaryInfoClass:(summaryInfoClass = classForName("com.ralnoro.analytics.modelmanager.core.SummaryInfo"))).getMethod("add", new Class[]{mmFolderInterfaceClass != null?mmFolderInterfaceClass:(mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))});
         deleteMethod = (summaryInfoClass != null?summaryInfoClass:(summaryInfoClass = classForName("com.ralnoro.analytics.modelmanager.core.SummaryInfo"))).getMethod("delete", new Class[]{stringClass != null?stringClass:(stringClass = classForName("java.lang.String"))});
         findMethod = (summaryInfoClass != null?summaryInfoClass:(summaryInfoClass = classForName("com.ralnoro.analytics.modelmanager.core.SummaryInfo"))).getMethod("find", new Class[]{stringClass != null?stringClass:(stringClass = classForName("java.lang.String"))});
         getNodesMethod = (summaryInfoClass != null?summaryInfoClass:(summaryInfoClass = classForName("com.ralnoro.analytics.modelmanager.core.SummaryInfo"))).getMethod("getNodes", new Class[0]);
         updateMethod = (summaryInfoClass != null?summaryInfoClass:(summaryInfoClass = classForName("com.ralnoro.analytics.modelmanager.core.SummaryInfo"))).getMethod("update", new Class[]{mmFolderInterfaceClass != null?mmFolderInterfaceClass:(mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))});
      } catch (NoSuchMethodException e) {
         useNewInvoke = false;
      }

   }

   /**
    * Turns ClassNotFoundException into an Error because the static initializer cannot throw a
    * checked exception.
    */
   static Class classForName(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   public void delete(String key) throws ServiceException, RemoteException {
      try {
         if(useNewInvoke) {
            this.ref.invoke(this, deleteMethod, new Object[]{key}, -5341333926771897608L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 1, 6940266001214722309L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(key);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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

   public SummaryDetail find(String key) throws ServiceException, RemoteException {
      try {
         if(useNewInvoke) {
            // The reflective invoke returns the remote result as Object, so it is cast back to the
            // declared return type.
            return (SummaryDetail)this.ref.invoke(this, findMethod, new Object[]{key}, -1891876075604961051L);
         } else {
            // Operation 2 maps to the find descriptor in the operations array.
            RemoteCall call = this.ref.newCall(this, operations, 2, 6940266001214722309L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(key);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            SummaryDetail result;
            try {
               ObjectInput in = call.getInputStream();
               // The server writes the return value into the call's input stream, and it is read
               // only after invoke has completed.
               result = (SummaryDetail)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               // Runs in finally so the call is released even when unmarshalling the return fails.
               this.ref.done(call);
            }

            return result;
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

   public List getNodes() throws ServiceException, RemoteException {
      try {
         if(useNewInvoke) {
            // getNodes takes no parameters, so null is passed in place of an argument array.
            return (List)this.ref.invoke(this, getNodesMethod, (Object[])null, 5638663184720515485L);
         } else {
            // With no arguments to marshal, invoke follows newCall without writing anything to the
            // output stream.
            RemoteCall call = this.ref.newCall(this, operations, 3, 6940266001214722309L);
            this.ref.invoke(call);

            List result;
            try {
               ObjectInput in = call.getInputStream();
               result = (List)in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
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

   public void update(MMFolderInterface folder) throws ServiceException, RemoteException {
      try {
         if(useNewInvoke) {
            this.ref.invoke(this, updateMethod, new Object[]{folder}, 1239932125201776252L);
         } else {
            // Operation 4 maps to the update descriptor in the operations array.
            RemoteCall call = this.ref.newCall(this, operations, 4, 6940266001214722309L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(folder);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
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
