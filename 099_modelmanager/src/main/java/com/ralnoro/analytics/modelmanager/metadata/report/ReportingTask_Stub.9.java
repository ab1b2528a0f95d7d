package com.ralnoro.analytics.modelmanager.metadata.report;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.io.IOException;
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
 * Client-side proxy for a remote reporting task. Each method forwards the call through ref to the
 * server object and does no work of its own. Only the exception types a method declares reach the
 * caller unchanged; any other checked exception arrives wrapped in UnexpectedException.
 */
public final class ReportingTask_Stub extends RemoteStub implements ReportingTaskInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
   // Selects the reflective invoke form over the older operation-number call form.
   private static boolean useNewInvoke;
   /**
    * Each Method below is used only by the reflective branch. Its numeric suffix equals the
    * operation number the older branch passes to newCall. For example, rollback uses
    * $method_rollback_135 in one form and operation 135 in the other, so keep the two in step when
    * adding or reordering methods.
    */
   private static Method $method_rollback_135;
   private static Method $method_setAttribute_136;
   private static Method $method_setAttributes_137;
   private static Method $method_setDSInfo_138;
   private static Method $method_setDescription_139;
   private static Method $method_setFolderType_140;
   private static Method $method_setGUID_141;
   private static Method $method_setGeneralProperties_142;
   private static Method $method_setKeywords_143;
   private static Method $method_setMMAttribute_144;
   private static Method $method_setMMAttributes_145;
   private static Method $method_setMMUserAttributes_146;
   private static Method $method_setModels_147;
   private static Method $method_setName_148;
   private static Method $method_setOwner_149;
   private static Method $method_setPermission_150;
   private static Method $method_setPostCode_151;
   private static Method $method_setPreCode_152;
   private static Method $method_setProperties_153;
   private static Method $method_setRemarksList_154;
   private static Method $method_setRepository_155;
   private static Method $method_setUserProperties_156;
   private static Method $method_startTransaction_157;
   private static Method $method_transactionEvent_158;
   private static Method $method_uncheckout_159;
   private static Method $method_update_160;
   private static Method $method_version_161;

   public void rollback() throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            // The long is the method hash, which the server uses to pick the method in the
            // reflective form, so each method has its own. No arguments are sent, so the array is
            // null.
            this.ref.invoke(this, $method_rollback_135, (Object[])null, -2202008398766919932L);
         } else {
            // The older form identifies the call by the operation number, here 135, together with
            // the interface hash. That hash is the same in every call of this class; only the
            // operation number changes from method to method.
            RemoteCall call = this.ref.newCall(this, operations, 135, -2076132972007080489L);
            this.ref.invoke(call);
            // done releases the call's connection, and here it runs only when invoke returns
            // normally.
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

   public void setAttribute(String name, String value) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            // Arguments go in declaration order, name then value, in both forms.
            this.ref.invoke(this, $method_setAttribute_136, new Object[]{name, value}, -2458388572954640062L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 136, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               // The server reads arguments back in the order they are written. Swapping these two
               // writes would swap name and value on the server side.
               out.writeObject(name);
               out.writeObject(value);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            // invoke sends the call, so every argument must be written to the output stream before
            // it.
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
    * The map is serialized with all its keys and values, so each must be serializable or the call
    * fails with MarshalException. The server works on a copy, so changes it makes are not seen in
    * the caller's map.
    */
   public void setAttributes(Map attributes) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setAttributes_137, new Object[]{attributes}, 8200640145628384533L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 137, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(attributes);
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
    * The whole array, including each inner row, is serialized and sent. A null argument is written
    * as a null reference and arrives as null.
    */
   public void setDSInfo(String[][] dsInfo) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setDSInfo_138, new Object[]{dsInfo}, -2826843897264764262L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 138, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(dsInfo);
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
    * ServiceException is not declared here. Only RuntimeException and RemoteException pass through
    * unchanged; any other checked exception from the call becomes UnexpectedException.
    */
   public void setDescription(String description) throws RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setDescription_139, new Object[]{description}, 1187524813690193809L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 139, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(description);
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
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setFolderType(String folderType) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setFolderType_140, new Object[]{folderType}, -7787676360753664499L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 140, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(folderType);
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
    * IllegalStateException is unchecked, so it reaches the caller unchanged through the
    * RuntimeException branch. ServiceException is not declared here, so any checked exception
    * other than RemoteException is wrapped.
    */
   public void setGUID(String guid) throws IllegalStateException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setGUID_141, new Object[]{guid}, -8022097097633271269L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 141, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(guid);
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
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setGeneralProperties(Map properties) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setGeneralProperties_142, new Object[]{properties}, -2076829255794239846L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 142, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(properties);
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
    * The list is serialized along with its elements, so each element must be serializable. The
    * server receives a copy of the list.
    */
   public void setKeywords(List keywords) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setKeywords_143, new Object[]{keywords}, -1309350114524522354L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 143, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(keywords);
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

   public void setMMAttribute(String name, String value) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setMMAttribute_144, new Object[]{name, value}, 1997335002187127042L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 144, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(name);
               out.writeObject(value);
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

   public void setMMAttributes(Map attributes) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setMMAttributes_145, new Object[]{attributes}, -3453512166758049412L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 145, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(attributes);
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

   public void setMMUserAttributes(Map attributes) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setMMUserAttributes_146, new Object[]{attributes}, -6103154828678073158L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 146, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(attributes);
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
    * As with the other list arguments, the models list and every element in it are serialized.
    * Changes the server makes to it are not seen by the caller.
    */
   public void setModels(List models) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setModels_147, new Object[]{models}, -7334533914420909872L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 147, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(models);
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
    * Like setDescription, this declares only RemoteException, so any other checked exception comes
    * back as UnexpectedException.
    */
   public void setName(String name) throws RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setName_148, new Object[]{name}, 1344297395548290975L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 148, -2076132972007080489L);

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
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setOwner(String owner) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setOwner_149, new Object[]{owner}, -5252102759142200383L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 149, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(owner);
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
    * Identity is written before permission, and the server reads them in that order. Any argument
    * that is not an exported remote object is sent as a serialized copy.
    */
   public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setPermission_150, new Object[]{identity, permission}, 3407969378909405818L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 150, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(identity);
               out.writeObject(permission);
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

   public void setPostCode(String code) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setPostCode_151, new Object[]{code}, 8995275100194631079L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 151, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(code);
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

   public void setPreCode(String code) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setPreCode_152, new Object[]{code}, 1564018941079914353L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 152, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(code);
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
    * The order of RemoteException and ServiceException in this throws clause has no effect. The
    * catch chain handles them exactly as in the other methods.
    */
   public void setProperties(Map properties) throws RemoteException, ServiceException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setProperties_153, new Object[]{properties}, -4406590306618415332L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 153, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(properties);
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

   public void setRemarksList(List remarks) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setRemarksList_154, new Object[]{remarks}, 3751382643998809091L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 154, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(remarks);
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
    * IllegalStateException raised on the server comes back unchecked through the RuntimeException
    * branch. Any checked exception other than RemoteException becomes UnexpectedException.
    */
   public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setRepository_155, new Object[]{repository}, -590793409437549854L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 155, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(repository);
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
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setUserProperties(Map properties) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setUserProperties_156, new Object[]{properties}, -2239297007928827940L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 156, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(properties);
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
    * This is the only method here that returns a value. The result is whatever the server sends
    * back: a remote stub if it returns an exported remote object, otherwise a deserialized copy.
    */
   public MetadataInterface startTransaction() throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            // In the reflective form, invoke returns the result already unmarshalled. If the
            // server returns another type, the cast throws ClassCastException, which passes
            // through unchanged.
            return (MetadataInterface)this.ref.invoke(this, $method_startTransaction_157, (Object[])null, -689457942801763159L);
         }

         RemoteCall call = this.ref.newCall(this, operations, 157, -2076132972007080489L);
         // The result must be read before done is called, because done releases the stream the
         // result is read from.
         this.ref.invoke(call);

         try {
            // Reading the result needs its class on the client. A missing class raises
            // ClassNotFoundException, which is reported as UnmarshalException just like an
            // IOException, so callers see a single RemoteException type.
            return (MetadataInterface)call.getInputStream().readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling return", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling return", e);
         } finally {
            // done is in finally so the connection is released whether or not reading the result
            // succeeds.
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
    * This declares only RemoteException, so any other checked exception raised by the call reaches
    * the caller as UnexpectedException.
    */
   public void transactionEvent(MetadataInterface metadata) throws RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_transactionEvent_158, new Object[]{metadata}, 8887735454357848532L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 158, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(metadata);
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
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No arguments are written, so the call goes straight from newCall to invoke.
    */
   public void uncheckout() throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_uncheckout_159, (Object[])null, -5716341387863267811L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 159, -2076132972007080489L);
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

   public void update() throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_update_160, (Object[])null, 1280084423979775606L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 160, -2076132972007080489L);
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

   public void version() throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_version_161, (Object[])null, 8832550225779068552L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 161, -2076132972007080489L);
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
