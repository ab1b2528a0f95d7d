package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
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
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote Lifecycle object. Every method forwards the call to the server
 * through the inherited RemoteRef and returns what the server sends back. The stub holds no state
 * of its own apart from the shared static call data.
 */
public final class Lifecycle_Stub extends RemoteStub implements LifecycleInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
   /**
    * Selects the calling convention for every method in this class. When true, each call uses
    * RemoteRef.invoke with a reflected Method and a per-method hash. When false, it uses the older
    * newCall, invoke and done sequence with an operation number and one shared interface hash.
    */
   private static boolean useNewInvoke;
   /**
    * Each Method field is used only on the useNewInvoke path. Its numeric suffix matches the
    * operation number the same method passes to newCall on the other path.
    */
   private static Method $method_checkout_20;
   private static Method $method_commit_21;
   private static Method $method_copyTo_22;
   private static Method $method_delete_23;
   private static Method $method_deleteAttribute_24;
   private static Method $method_deleteAttributes_25;
   private static Method $method_deleteItem_26;
   private static Method $method_deleteSubfolder_27;
   private static Method $method_findParentLifecycle_28;
   private static Method $method_findParentProject_29;
   private static Method $method_findParentVersion_30;
   private static Method $method_getAccessControls_31;
   private static Method $method_getAssociatedObjects_32;
   private static Method $method_getAttachmentContent_33;
   private static Method $method_getAttribute_34;
   private static Method $method_getAttributes_35;
   private static Method $method_getBinaryAttachment_36;
   private static Method $method_getBinaryFile_37;
   private static Method $method_getComparator_38;
   private static Method $method_getContent_39;

   /**
    * Takes no arguments and returns nothing, so neither path writes to or reads from the call
    * streams.
    */
   public void checkout() throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            // The long identifies this exact method signature to the server. If the method's name
            // or parameter types change, this value no longer matches the server side and the call
            // fails.
            this.ref.invoke(this, $method_checkout_20, (Object[])null, 6153307880765361497L);
         } else {
            // Operation 20 and the interface hash must match the server's numbering for this
            // interface. The hash is the same in every method of this class, while the operation
            // number is unique to each method.
            RemoteCall call = this.ref.newCall(this, operations, 20, 6954302521428931765L);
            this.ref.invoke(call);
            // done is reached only if invoke returned normally. No return value is read here, so
            // the call is released as soon as the server replies.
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

   /**
    * Loads a class by name and turns a missing class into NoClassDefFoundError. Callers therefore
    * need not handle the checked ClassNotFoundException.
    */
   static Class class$(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   public void commit() throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_commit_21, (Object[])null, 8461082169793485964L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 21, 6954302521428931765L);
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

   /**
    * Arguments are written in parameter order, folder then name, and the server reads them in that
    * same order. Reordering either side breaks the call.
    */
   public MetadataInterface copyTo(FolderInterface folder, String name) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            // The returned object is cast to the declared type. A result of another type raises
            // ClassCastException, which passes through the RuntimeException branch unwrapped.
            Object result = this.ref.invoke(this, $method_copyTo_22, new Object[]{folder, name}, -8693026299199155888L);
            return (MetadataInterface)result;
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 22, 6954302521428931765L);

            // Arguments must be written after newCall and before invoke. Objects that cannot be
            // serialized fail here and are reported as MarshalException, which is a
            // RemoteException.
            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(folder);
               out.writeObject(name);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            // Sends the marshalled arguments and waits for the server's reply. Exceptions thrown
            // by the server method surface here.
            this.ref.invoke(call);

            MetadataInterface value;
            // The return value can only be read after invoke has completed. A missing class for
            // the returned object becomes UnmarshalException, the same as a stream error.
            try {
               ObjectInput in = call.getInputStream();
               Object read = in.readObject();
               value = (MetadataInterface)read;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return (MetadataInterface)value;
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

   public void delete() throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_delete_23, (Object[])null, 5524676105212060426L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 23, 6954302521428931765L);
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

   /**
    * A null name is written as a null reference. How null is handled is left to the server.
    */
   public void deleteAttribute(String name) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_deleteAttribute_24, new Object[]{name}, -7430859456983296692L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 24, 6954302521428931765L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(name);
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

   /**
    * The whole list travels as one serialized object, so every element must be serializable.
    * Changes the caller makes to the list afterwards are not seen by the server.
    */
   public void deleteAttributes(List names) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_deleteAttributes_25, new Object[]{names}, 5911159917882062437L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 25, 6954302521428931765L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(names);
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

   /**
    * The item is sent by serialization in the same way as the other arguments. Any failure while
    * writing it is reported as MarshalException before the server is contacted.
    */
   public void deleteItem(MetadataInterface item) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_deleteItem_26, new Object[]{item}, -237655255180519283L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 26, 6954302521428931765L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(item);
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

   public void deleteSubfolder(String name) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_deleteSubfolder_27, new Object[]{name}, 6688590737044009946L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 27, 6954302521428931765L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(name);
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

   /**
    * Takes no arguments, so the legacy path goes straight from newCall to invoke and then only
    * reads the result.
    */
   public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            Object result = this.ref.invoke(this, $method_findParentLifecycle_28, (Object[])null, 7437220525979490569L);
            return (LifecycleInterface)result;
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 28, 6954302521428931765L);
            this.ref.invoke(call);

            LifecycleInterface value;
            try {
               ObjectInput in = call.getInputStream();
               Object read = in.readObject();
               value = (LifecycleInterface)read;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return (LifecycleInterface)value;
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

   public ProjectInterface findParentProject() throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            Object result = this.ref.invoke(this, $method_findParentProject_29, (Object[])null, -5669489369252394491L);
            return (ProjectInterface)result;
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 29, 6954302521428931765L);
            this.ref.invoke(call);

            ProjectInterface value;
            try {
               ObjectInput in = call.getInputStream();
               Object read = in.readObject();
               value = (ProjectInterface)read;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return (ProjectInterface)value;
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

   public VersionInterface findParentVersion() throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            Object result = this.ref.invoke(this, $method_findParentVersion_30, (Object[])null, 365826195154797513L);
            return (VersionInterface)result;
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 30, 6954302521428931765L);
            this.ref.invoke(call);

            VersionInterface value;
            try {
               ObjectInput in = call.getInputStream();
               Object read = in.readObject();
               value = (VersionInterface)read;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return (VersionInterface)value;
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
    * The list is deserialized on the client. It is a separate object from any list held by the
    * server, so changing it has no effect on the remote side.
    */
   public List getAccessControls() throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getAccessControls_31, (Object[])null, 2025869076689622458L);
            return (List)result;
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 31, 6954302521428931765L);
            this.ref.invoke(call);

            List value;
            try {
               ObjectInput in = call.getInputStream();
               Object read = in.readObject();
               value = (List)read;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return (List)value;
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

   public List getAssociatedObjects(String association) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getAssociatedObjects_32, new Object[]{association}, -8148529290345755162L);
            return (List)result;
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 32, 6954302521428931765L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(association);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            List value;
            try {
               ObjectInput in = call.getInputStream();
               Object read = in.readObject();
               value = (List)read;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return (List)value;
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
    * FileNotFoundException is one of the declared exceptions, so a server-side
    * FileNotFoundException reaches the caller as-is.
    */
   public ContentInterface getAttachmentContent(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         if (useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getAttachmentContent_33, new Object[]{name}, -1960948503673154861L);
            return (ContentInterface)result;
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 33, 6954302521428931765L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(name);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            ContentInterface value;
            try {
               ObjectInput in = call.getInputStream();
               Object read = in.readObject();
               value = (ContentInterface)read;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return (ContentInterface)value;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (FileNotFoundException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getAttribute(String name) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getAttribute_34, new Object[]{name}, 2963675235010960570L);
            return (String)result;
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 34, 6954302521428931765L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(name);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            String value;
            try {
               ObjectInput in = call.getInputStream();
               Object read = in.readObject();
               value = (String)read;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return (String)value;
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

   public Map getAttributes() throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getAttributes_35, (Object[])null, 763275660637133954L);
            return (Map)result;
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 35, 6954302521428931765L);
            this.ref.invoke(call);

            Map value;
            try {
               ObjectInput in = call.getInputStream();
               Object read = in.readObject();
               value = (Map)read;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return (Map)value;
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
    * The returned stream is whatever object deserialization produces on the client.
    */
   public InputStream getBinaryAttachment(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         if (useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getBinaryAttachment_36, new Object[]{name}, -4434508598421637295L);
            return (InputStream)result;
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 36, 6954302521428931765L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(name);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            InputStream value;
            try {
               ObjectInput in = call.getInputStream();
               Object read = in.readObject();
               value = (InputStream)read;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return (InputStream)value;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (FileNotFoundException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public InputStream getBinaryFile(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         if (useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getBinaryFile_37, new Object[]{name}, 827945639094940671L);
            return (InputStream)result;
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 37, 6954302521428931765L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(name);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            InputStream value;
            try {
               ObjectInput in = call.getInputStream();
               Object read = in.readObject();
               value = (InputStream)read;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return (InputStream)value;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (FileNotFoundException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares only RemoteException. Because of this, a ServiceException arriving from the server
    * is not rethrown directly but is wrapped by the generic branch below.
    */
   public Comparator getComparator() throws RemoteException {
      try {
         if (useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getComparator_38, (Object[])null, -2334929987352635315L);
            return (Comparator)result;
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 38, 6954302521428931765L);
            this.ref.invoke(call);

            Comparator value;
            try {
               ObjectInput in = call.getInputStream();
               Object read = in.readObject();
               value = (Comparator)read;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return value;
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
    * Follows the same pattern as getAttachmentContent. The call uses its own operation number and
    * method hash, so the two are separate calls on the server.
    */
   public ContentInterface getContent(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         if (useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getContent_39, new Object[]{name}, 2866950258644469729L);
            return (ContentInterface)result;
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 39, 6954302521428931765L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(name);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            ContentInterface value;
            try {
               ObjectInput in = call.getInputStream();
               Object read = in.readObject();
               value = (ContentInterface)read;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return (ContentInterface)value;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (FileNotFoundException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }
}
