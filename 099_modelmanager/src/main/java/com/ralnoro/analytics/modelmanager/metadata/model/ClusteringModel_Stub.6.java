package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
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
 * Client-side RMI stub for a clustering model. Every method forwards to the remote object through
 * ref and returns whatever the server sends back, so no model state is held or cached here.
 */
public final class ClusteringModel_Stub extends RemoteStub implements ClusteringModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
	/**
	 * Chooses between the two wire protocols. When true, a call is made by Method plus method
	 * hash. When false, it uses an operation number plus the interface hash shared by every method
	 * below.
	 */
	private static boolean useNewInvoke;
	/**
	 * Each field's numeric suffix equals the operation number that the same method passes to
	 * newCall. Renumbering one without the other would send calls to the wrong remote method on
	 * the legacy path.
	 */
	private static Method $method_getCopyFrom_60;
	private static Method $method_getCreateDate_61;
	private static Method $method_getDefaultIDS_62;
	private static Method $method_getDefaultNDS_63;
	private static Method $method_getDefaultODS_64;
	private static Method $method_getDefaultRDS_65;
	private static Method $method_getDefaultTDS_66;
	private static Method $method_getDescription_67;
	private static Method $method_getEntityKey_68;
	private static Method $method_getEntityURL_69;
	private static Method $method_getExpirationDate_70;
	private static Method $method_getExtensions_71;
	private static Method $method_getFolderType_72;
	private static Method $method_getGUID_73;
	private static Method $method_getGeneralProperties_74;
	private static Method $method_getHistory_75;
	private static Method $method_getHistoryAsString_76;
	private static Method $method_getIdentities_77;
	private static Method $method_getItem_78;
	private static Method $method_getItemByClass_79;
	private static Method $method_getItemByType_80;

	/**
	 * Every method below follows this template. It marshals the arguments, invokes, unmarshals one
	 * return value, then releases the call. Only the method, operation number, hashes and argument
	 * writes differ.
	 */
	public String getCopyFrom() throws ServiceException, RemoteException {
   try {
      // The long is the hash of this exact method signature. Changing the name, parameters or
      // return type means the server no longer matches it.
      if (useNewInvoke)
         return (String)ref.invoke(this, $method_getCopyFrom_60, (Object[]) null, -7362876929429826229L);
      // Legacy path. Operation 60 indexes into operations, and -1777591096497547123L identifies
      // the whole interface. Both must agree with the server skeleton, or it rejects the call.
      RemoteCall call = ref.newCall(this, operations, 60, -1777591096497547123L);
      // No arguments are written because getCopyFrom takes none, so the request carries only the
      // operation header.
      ref.invoke(call);
      String result;
      try
      {
         ObjectInput in = call.getInputStream();
         // A wrong return type fails this cast with ClassCastException. That is a
         // RuntimeException, so it leaves the method unchanged rather than wrapped.
         result = (String)in.readObject();
      }
      catch (IOException ex)
      {
         // Failures while reading the reply become UnmarshalException, which is a RemoteException
         // the caller already has to handle.
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally
      {
         // Releases the call in a finally block, so a failed read still frees it. It runs only
         // after ref.invoke(call) has returned; an exception from invoke itself skips this block.
         ref.done(call);
      }
      return result;
   }
   catch (RuntimeException ex) 
   {
      throw ex;
   }
   catch (RemoteException ex) 
   {
      throw ex;
   }
   catch (ServiceException ex)
   {
      throw ex;
   }
   catch (Exception ex)
   {
      // Reached only by a checked exception the signature does not declare. The original is kept
      // as the cause.
      throw new UnexpectedException("undeclared checked exception", ex);
   } 
}
	public Date getCreateDate() throws ServiceException, RemoteException {
   try {
      if (useNewInvoke)
         return (Date)ref.invoke(this, $method_getCreateDate_61, (Object[]) null, 8951706297049082161L);
      RemoteCall call = ref.newCall(this, operations, 61, -1777591096497547123L);
      ref.invoke(call);
      Date result;
      try
      {
         ObjectInput in = call.getInputStream();
         result = (Date)in.readObject();
      }
      catch (IOException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally
      {
         ref.done(call);
      }
      return result;
   }
   catch (RuntimeException ex) 
   {
      throw ex;
   }
   catch (RemoteException ex) 
   {
      throw ex;
   }
   catch (ServiceException ex)
   {
      throw ex;
   }
   catch (Exception ex)
   {
      throw new UnexpectedException("undeclared checked exception", ex);
   } 
}
	public String getDefaultIDS(boolean sasServer) throws ServiceException, RemoteException {
   try {
      if (useNewInvoke)
         return (String)ref.invoke(this, $method_getDefaultIDS_62, new Object[] {new Boolean(sasServer)}, 4315464474546816352L);
      RemoteCall call = ref.newCall(this, operations, 62, -1777591096497547123L);
      try
      {
         ObjectOutput out = call.getOutputStream();
         // Written as a primitive boolean, so the skeleton has to read it with readBoolean at this
         // position. Writing it as an object would shift the stream.
         out.writeBoolean(sasServer);
      }
      catch (IOException ex)
      {
         // Argument failures are reported as MarshalException, kept apart from the
         // UnmarshalException used for the reply.
         throw new MarshalException("error marshalling arguments", ex);
      }
      // Sends only after all arguments are written. On the legacy path, anything written after
      // this point is not part of the request.
      ref.invoke(call);
      String result;
      try
      {
         ObjectInput in = call.getInputStream();
         result = (String)in.readObject();
      }
      catch (IOException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally
      {
         ref.done(call);
      }
      return result;
   }
   catch (RuntimeException ex) 
   {
      throw ex;
   }
   catch (RemoteException ex) 
   {
      throw ex;
   }
   catch (ServiceException ex)
   {
      throw ex;
   }
   catch (Exception ex)
   {
      throw new UnexpectedException("undeclared checked exception", ex);
   } 
}
	public String getDefaultNDS(boolean sasServer) throws ServiceException, RemoteException {
   try {
      if (useNewInvoke)
         return (String)ref.invoke(this, $method_getDefaultNDS_63, new Object[] {new Boolean(sasServer)}, 5451536584651718574L);
      RemoteCall call = ref.newCall(this, operations, 63, -1777591096497547123L);
      try
      {
         ObjectOutput out = call.getOutputStream();
         out.writeBoolean(sasServer);
      }
      catch (IOException ex)
      {
         throw new MarshalException("error marshalling arguments", ex);
      }
      ref.invoke(call);
      String result;
      try
      {
         ObjectInput in = call.getInputStream();
         result = (String)in.readObject();
      }
      catch (IOException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally
      {
         ref.done(call);
      }
      return result;
   }
   catch (RuntimeException ex) 
   {
      throw ex;
   }
   catch (RemoteException ex) 
   {
      throw ex;
   }
   catch (ServiceException ex)
   {
      throw ex;
   }
   catch (Exception ex)
   {
      throw new UnexpectedException("undeclared checked exception", ex);
   } 
}
	public String getDefaultODS(boolean sasServer) throws ServiceException, RemoteException {
   try {
      if (useNewInvoke)
         return (String)ref.invoke(this, $method_getDefaultODS_64, new Object[] {new Boolean(sasServer)}, -5312152839544306976L);
      RemoteCall call = ref.newCall(this, operations, 64, -1777591096497547123L);
      try
      {
         ObjectOutput out = call.getOutputStream();
         out.writeBoolean(sasServer);
      }
      catch (IOException ex)
      {
         throw new MarshalException("error marshalling arguments", ex);
      }
      ref.invoke(call);
      String result;
      try
      {
         ObjectInput in = call.getInputStream();
         result = (String)in.readObject();
      }
      catch (IOException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally
      {
         ref.done(call);
      }
      return result;
   }
   catch (RuntimeException ex) 
   {
      throw ex;
   }
   catch (RemoteException ex) 
   {
      throw ex;
   }
   catch (ServiceException ex)
   {
      throw ex;
   }
   catch (Exception ex)
   {
      throw new UnexpectedException("undeclared checked exception", ex);
   } 
}
	public String getDefaultRDS(boolean sasServer) throws ServiceException, RemoteException {
   try {
      if (useNewInvoke)
         return (String)ref.invoke(this, $method_getDefaultRDS_65, new Object[] {new Boolean(sasServer)}, 1277505492321327789L);
      RemoteCall call = ref.newCall(this, operations, 65, -1777591096497547123L);
      try
      {
         ObjectOutput out = call.getOutputStream();
         out.writeBoolean(sasServer);
      }
      catch (IOException ex)
      {
         throw new MarshalException("error marshalling arguments", ex);
      }
      ref.invoke(call);
      String result;
      try
      {
         ObjectInput in = call.getInputStream();
         result = (String)in.readObject();
      }
      catch (IOException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally
      {
         ref.done(call);
      }
      return result;
   }
   catch (RuntimeException ex) 
   {
      throw ex;
   }
   catch (RemoteException ex) 
   {
      throw ex;
   }
   catch (ServiceException ex)
   {
      throw ex;
   }
   catch (Exception ex)
   {
      throw new UnexpectedException("undeclared checked exception", ex);
   } 
}
	public String getDefaultTDS(boolean sasServer) throws ServiceException, RemoteException {
   try {
      if (useNewInvoke)
         return (String)ref.invoke(this, $method_getDefaultTDS_66, new Object[] {new Boolean(sasServer)}, 7643688758117469507L);
      RemoteCall call = ref.newCall(this, operations, 66, -1777591096497547123L);
      try
      {
         ObjectOutput out = call.getOutputStream();
         out.writeBoolean(sasServer);
      }
      catch (IOException ex)
      {
         throw new MarshalException("error marshalling arguments", ex);
      }
      ref.invoke(call);
      String result;
      try
      {
         ObjectInput in = call.getInputStream();
         result = (String)in.readObject();
      }
      catch (IOException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally
      {
         ref.done(call);
      }
      return result;
   }
   catch (RuntimeException ex) 
   {
      throw ex;
   }
   catch (RemoteException ex) 
   {
      throw ex;
   }
   catch (ServiceException ex)
   {
      throw ex;
   }
   catch (Exception ex)
   {
      throw new UnexpectedException("undeclared checked exception", ex);
   } 
}
	/**
	 * Unlike the ServiceException-declaring methods, this signature declares only RemoteException.
	 * A ServiceException raised remotely therefore falls to the generic catch and arrives as
	 * UnexpectedException.
	 */
	public String getDescription() throws RemoteException {
   try {
      if (useNewInvoke)
         return (String)ref.invoke(this, $method_getDescription_67, (Object[]) null, 6422245352532609268L);
      RemoteCall call = ref.newCall(this, operations, 67, -1777591096497547123L);
      ref.invoke(call);
      String result;
      try
      {
         ObjectInput in = call.getInputStream();
         result = (String)in.readObject();
      }
      catch (IOException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally
      {
         ref.done(call);
      }
      return result;
   }
   catch (RuntimeException ex) 
   {
      throw ex;
   }
   catch (RemoteException ex) 
   {
      throw ex;
   }
   catch (Exception ex)
   {
      throw new UnexpectedException("undeclared checked exception", ex);
   } 
}
	/**
	 * IllegalStateException is unchecked, so it is rethrown by the RuntimeException catch before
	 * the checked-exception handlers are tried.
	 */
	public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
   try {
      if (useNewInvoke)
         return (String)ref.invoke(this, $method_getEntityKey_68, (Object[]) null, -4451258846044427579L);
      RemoteCall call = ref.newCall(this, operations, 68, -1777591096497547123L);
      ref.invoke(call);
      String result;
      try
      {
         ObjectInput in = call.getInputStream();
         result = (String)in.readObject();
      }
      catch (IOException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally
      {
         ref.done(call);
      }
      return result;
   }
   catch (RuntimeException ex) 
   {
      throw ex;
   }
   catch (RemoteException ex) 
   {
      throw ex;
   }
   catch (ServiceException ex)
   {
      throw ex;
   }
   catch (Exception ex)
   {
      throw new UnexpectedException("undeclared checked exception", ex);
   } 
}
	
	public String getEntityURL() throws ServiceException, RemoteException {
   try {
      if (useNewInvoke)
         return (String)ref.invoke(this, $method_getEntityURL_69, (Object[]) null, -7922427105319074282L);
      RemoteCall call = ref.newCall(this, operations, 69, -1777591096497547123L);
      ref.invoke(call);
      String result;
      try
      {
         ObjectInput in = call.getInputStream();
         result = (String)in.readObject();
      }
      catch (IOException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally
      {
         ref.done(call);
      }
      return result;
   }
   catch (RuntimeException ex) 
   {
      throw ex;
   }
   catch (RemoteException ex) 
   {
      throw ex;
   }
   catch (ServiceException ex)
   {
      throw ex;
   }
   catch (Exception ex)
   {
      throw new UnexpectedException("undeclared checked exception", ex);
   } 
}
	
	public Date getExpirationDate() throws ServiceException, RemoteException {
   try {
      if (useNewInvoke)
         return (Date)ref.invoke(this, $method_getExpirationDate_70, (Object[]) null, -3923721967570229055L);
      RemoteCall call = ref.newCall(this, operations, 70, -1777591096497547123L);
      ref.invoke(call);
      Date result;
      try
      {
         ObjectInput in = call.getInputStream();
         result = (Date)in.readObject();
      }
      catch (IOException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally
      {
         ref.done(call);
      }
      return result;
   }
   catch (RuntimeException ex) 
   {
      throw ex;
   }
   catch (RemoteException ex) 
   {
      throw ex;
   }
   catch (ServiceException ex)
   {
      throw ex;
   }
   catch (Exception ex)
   {
      throw new UnexpectedException("undeclared checked exception", ex);
   } 
}
	
	/**
	 * The list is a raw type, and the cast checks only that the reply is a List. Element types are
	 * not verified here.
	 */
	public List getExtensions() throws ServiceException, RemoteException {
   try {
      if (useNewInvoke)
         return (List)ref.invoke(this, $method_getExtensions_71, (Object[]) null, -6484744825045916060L);
      RemoteCall call = ref.newCall(this, operations, 71, -1777591096497547123L);
      ref.invoke(call);
      List result;
      try
      {
         ObjectInput in = call.getInputStream();
         result = (List)in.readObject();
      }
      catch (IOException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally
      {
         ref.done(call);
      }
      return result;
   }
   catch (RuntimeException ex) 
   {
      throw ex;
   }
   catch (RemoteException ex) 
   {
      throw ex;
   }
   catch (ServiceException ex)
   {
      throw ex;
   }
   catch (Exception ex)
   {
      throw new UnexpectedException("undeclared checked exception", ex);
   } 
}
	
	public String getFolderType() throws ServiceException, RemoteException {
   try {
      if (useNewInvoke)
         return (String)ref.invoke(this, $method_getFolderType_72, (Object[]) null, 82485119353721794L);
      RemoteCall call = ref.newCall(this, operations, 72, -1777591096497547123L);
      ref.invoke(call);
      String result;
      try
      {
         ObjectInput in = call.getInputStream();
         result = (String)in.readObject();
      }
      catch (IOException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally
      {
         ref.done(call);
      }
      return result;
   }
   catch (RuntimeException ex) 
   {
      throw ex;
   }
   catch (RemoteException ex) 
   {
      throw ex;
   }
   catch (ServiceException ex)
   {
      throw ex;
   }
   catch (Exception ex)
   {
      throw new UnexpectedException("undeclared checked exception", ex);
   } 
}
	
	/**
	 * Declares only RemoteException, so as with getDescription, a remote ServiceException reaches
	 * the caller wrapped in UnexpectedException.
	 */
	public String getGUID() throws RemoteException {
   try {
      if (useNewInvoke)
         return (String)ref.invoke(this, $method_getGUID_73, (Object[]) null, 3260985488095191836L);
      RemoteCall call = ref.newCall(this, operations, 73, -1777591096497547123L);
      ref.invoke(call);
      String result;
      try
      {
         ObjectInput in = call.getInputStream();
         result = (String)in.readObject();
      }
      catch (IOException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally
      {
         ref.done(call);
      }
      return result;
   }
   catch (RuntimeException ex) 
   {
      throw ex;
   }
   catch (RemoteException ex) 
   {
      throw ex;
   }
   catch (Exception ex)
   {
      throw new UnexpectedException("undeclared checked exception", ex);
   } 
}
	
	/**
	 * Raw Map. The cast checks only the top-level type of the reply, not its keys or values.
	 */
	public Map getGeneralProperties() throws ServiceException, RemoteException {
	 try {
	      if (useNewInvoke)
	         return (Map)ref.invoke(this, $method_getGeneralProperties_74, (Object[]) null, -7399677858684942998L);
	      RemoteCall call = ref.newCall(this, operations, 74, -1777591096497547123L);
	      ref.invoke(call);
	      Map result;
	      try
	      {
	         ObjectInput in = call.getInputStream();
	         result = (Map)in.readObject();
	      }
	      catch (IOException ex)
	      {
	         throw new UnmarshalException("error unmarshalling return", ex);
	      }
	      catch (ClassNotFoundException ex)
	      {
	         throw new UnmarshalException("error unmarshalling return", ex);
	      }
	      finally
	      {
	         ref.done(call);
	      }
	      return result;
	   }
	   catch (RuntimeException ex) 
	   {
	      throw ex;
	   }
	   catch (RemoteException ex) 
	   {
	      throw ex;
	   }
	   catch (ServiceException ex)
	   {
	      throw ex;
	   }
	   catch (Exception ex)
	   {
	      throw new UnexpectedException("undeclared checked exception", ex);
	   } 
	}
	
	/**
	 * Returns the history as a raw List. The cast verifies nothing about its elements.
	 */
	public List getHistory() throws ServiceException, RemoteException {
	 try {
	      if (useNewInvoke)
	         return (List)ref.invoke(this, $method_getHistory_75, (Object[]) null, -4171200044995156183L);
	      RemoteCall call = ref.newCall(this, operations, 75, -1777591096497547123L);
	      ref.invoke(call);
	      List result;
	      try
	      {
	         ObjectInput in = call.getInputStream();
	         result = (List)in.readObject();
	      }
	      catch (IOException ex)
	      {
	         throw new UnmarshalException("error unmarshalling return", ex);
	      }
	      catch (ClassNotFoundException ex)
	      {
	         throw new UnmarshalException("error unmarshalling return", ex);
	      }
	      finally
	      {
	         ref.done(call);
	      }
	      return result;
	   }
	   catch (RuntimeException ex) 
	   {
	      throw ex;
	   }
	   catch (RemoteException ex) 
	   {
	      throw ex;
	   }
	   catch (ServiceException ex)
	   {
	      throw ex;
	   }
	   catch (Exception ex)
	   {
	      throw new UnexpectedException("undeclared checked exception", ex);
	   } 
	}
	/**
	 * Same remote-call template as getCopyFrom, with operation 76 and this method's own hash.
	 */
	public String getHistoryAsString() throws ServiceException, RemoteException {
	 try {
	      if (useNewInvoke)
	         return (String)ref.invoke(this, $method_getHistoryAsString_76, (Object[]) null, 6644789292711526358L);
	      RemoteCall call = ref.newCall(this, operations, 76, -1777591096497547123L);
	      ref.invoke(call);
	      String result;
	      try
	      {
	         ObjectInput in = call.getInputStream();
	         result = (String)in.readObject();
	      }
	      catch (IOException ex)
	      {
	         throw new UnmarshalException("error unmarshalling return", ex);
	      }
	      catch (ClassNotFoundException ex)
	      {
	         throw new UnmarshalException("error unmarshalling return", ex);
	      }
	      finally
	      {
	         ref.done(call);
	      }
	      return result;
	   }
	   catch (RuntimeException ex) 
	   {
	      throw ex;
	   }
	   catch (RemoteException ex) 
	   {
	      throw ex;
	   }
	   catch (ServiceException ex)
	   {
	      throw ex;
	   }
	   catch (Exception ex)
	   {
	      throw new UnexpectedException("undeclared checked exception", ex);
	   } 
	}
	
	/**
	 * Raw List reply. As with getExtensions, only the container type is checked.
	 */
	public List getIdentities() throws ServiceException, RemoteException {
	 try {
	      if (useNewInvoke)
	         return (List)ref.invoke(this, $method_getIdentities_77, (Object[]) null, 3284329200960785564L);
	      RemoteCall call = ref.newCall(this, operations, 77, -1777591096497547123L);
	      ref.invoke(call);
	      List result;
	      try
	      {
	         ObjectInput in = call.getInputStream();
	         result = (List)in.readObject();
	      }
	      catch (IOException ex)
	      {
	         throw new UnmarshalException("error unmarshalling return", ex);
	      }
	      catch (ClassNotFoundException ex)
	      {
	         throw new UnmarshalException("error unmarshalling return", ex);
	      }
	      finally
	      {
	         ref.done(call);
	      }
	      return result;
	   }
	   catch (RuntimeException ex) 
	   {
	      throw ex;
	   }
	   catch (RemoteException ex) 
	   {
	      throw ex;
	   }
	   catch (ServiceException ex)
	   {
	      throw ex;
	   }
	   catch (Exception ex)
	   {
	      throw new UnexpectedException("undeclared checked exception", ex);
	   } 
	}
	/**
	 * Single object argument. On the legacy path it goes through writeObject, so a null
	 * relationshipType is sent as a null reference, not rejected here.
	 */
	public MetadataInterface getItem(String relationshipType) throws ServiceException, RemoteException {
	 try {
	      if (useNewInvoke)
	         return (MetadataInterface)ref.invoke(this, $method_getItem_78, new Object[] {relationshipType}, 4163538316302492373L);
	      RemoteCall call = ref.newCall(this, operations, 78, -1777591096497547123L);
	      try
	      {
	         ObjectOutput out = call.getOutputStream();
	         // One writeObject per parameter, in declaration order. The skeleton reads them back
	         // in the same sequence.
	         out.writeObject(relationshipType);
	      }
	      catch (IOException ex)
	      {
	         throw new MarshalException("error marshalling arguments", ex);
	      }
	      ref.invoke(call);
	      MetadataInterface result;
	      try
	      {
	         ObjectInput in = call.getInputStream();
	         // The reply is cast to MetadataInterface. Any other type surfaces as
	         // ClassCastException and passes through the RuntimeException catch.
	         result = (MetadataInterface)in.readObject();
	      }
	      catch (IOException ex)
	      {
	         throw new UnmarshalException("error unmarshalling return", ex);
	      }
	      catch (ClassNotFoundException ex)
	      {
	         throw new UnmarshalException("error unmarshalling return", ex);
	      }
	      finally
	      {
	         ref.done(call);
	      }
	      return result;
	   }
	   catch (RuntimeException ex) 
	   {
	      throw ex;
	   }
	   catch (RemoteException ex) 
	   {
	      throw ex;
	   }
	   catch (ServiceException ex)
	   {
	      throw ex;
	   }
	   catch (Exception ex)
	   {
	      throw new UnexpectedException("undeclared checked exception", ex);
	   } 
	}
	
	/**
	 * Sends a Class object as the second argument. Serialization transmits it as a class
	 * descriptor, so the receiving side must be able to resolve that class.
	 */
	public MetadataInterface getItemByClass(String relationshipType, Class classType) throws ServiceException, RemoteException {
	 try {
	      if (useNewInvoke)
	         return (MetadataInterface)ref.invoke(this, $method_getItemByClass_79, new Object[] {relationshipType, classType}, 1826641818706392452L);
	      RemoteCall call = ref.newCall(this, operations, 79, -1777591096497547123L);
	      try
	      {
	         ObjectOutput out = call.getOutputStream();
	         // Write order is the contract with the skeleton. relationshipType is written first,
	         // then classType.
	         out.writeObject(relationshipType);
	         // Written second. Reversing these two writes would hand the skeleton a Class where it
	         // expects a String.
	         out.writeObject(classType);
	      }
	      catch (IOException ex)
	      {
	         throw new MarshalException("error marshalling arguments", ex);
	      }
	      ref.invoke(call);
	      MetadataInterface result;
	      try
	      {
	         ObjectInput in = call.getInputStream();
	         result = (MetadataInterface)in.readObject();
	      }
	      catch (IOException ex)
	      {
	         throw new UnmarshalException("error unmarshalling return", ex);
	      }
	      catch (ClassNotFoundException ex)
	      {
	         throw new UnmarshalException("error unmarshalling return", ex);
	      }
	      finally
	      {
	         ref.done(call);
	      }
	      return result;
	   }
	   catch (RuntimeException ex) 
	   {
	      throw ex;
	   }
	   catch (RemoteException ex) 
	   {
	      throw ex;
	   }
	   catch (ServiceException ex)
	   {
	      throw ex;
	   }
	   catch (Exception ex)
	   {
	      throw new UnexpectedException("undeclared checked exception", ex);
	   } 
	}
	/**
	 * Two String arguments of the same type. A swap here would still marshal and unmarshal without
	 * error and silently query the wrong relationship.
	 */
	public MetadataInterface getItemByType(String relationshipType, String relationshipType2) throws ServiceException, RemoteException {
	 try {
	      if (useNewInvoke)
	         return (MetadataInterface)ref.invoke(this, $method_getItemByType_80, new Object[] {relationshipType, relationshipType2}, -3051022734743352874L);
	      RemoteCall call = ref.newCall(this, operations, 80, -1777591096497547123L);
	      try
	      {
	         ObjectOutput out = call.getOutputStream();
	         // First of two writeObject calls. The skeleton reads the first String as
	         // relationshipType.
	         out.writeObject(relationshipType);
	         // Second String. It must stay after relationshipType, because both have the same type
	         // and a swap would go undetected on the wire.
	         out.writeObject(relationshipType2);
	      }
	      catch (IOException ex)
	      {
	         throw new MarshalException("error marshalling arguments", ex);
	      }
	      ref.invoke(call);
	      MetadataInterface result;
	      try
	      {
	         ObjectInput in = call.getInputStream();
	         result = (MetadataInterface)in.readObject();
	      }
	      catch (IOException ex)
	      {
	         throw new UnmarshalException("error unmarshalling return", ex);
	      }
	      catch (ClassNotFoundException ex)
	      {
	         throw new UnmarshalException("error unmarshalling return", ex);
	      }
	      finally
	      {
	         // Released in finally, as in every method, so a failed unmarshal of the
	         // MetadataInterface still frees the call.
	         ref.done(call);
	      }
	      return result;
	   }
	   catch (RuntimeException ex) 
	   {
	      throw ex;
	   }
	   catch (RemoteException ex) 
	   {
	      throw ex;
	   }
	   catch (ServiceException ex)
	   {
	      throw ex;
	   }
	   catch (Exception ex)
	   {
	      throw new UnexpectedException("undeclared checked exception", ex);
	   } 
	}

}
