/*
 * Client-side RMI proxy for SummaryInfo. Each of the four interface methods wraps its single
 * argument in an array and hands it to the inherited remote reference's invoke, together with a
 * reflected interface Method and a fixed long hash. The static initializer resolves those Method
 * objects once, when the class is loaded, and caches Class lookups in static fields through
 * classForName. Every call rethrows RuntimeException, RemoteException and ServiceException
 * unchanged. Any other checked exception is wrapped in UnexpectedException.
 */
package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class SummaryInfoImpl_Stub extends RemoteStub implements SummaryInfo, Remote {

	 /**
	  * Bump this serial version ID when changing class structure.
	  */
	private static final long serialVersionUID = 2L;
	
	/**
	 * Each field holds the SummaryInfo interface method that the stub method of the same name
	 * passes to ref.invoke.
	 */
	private static Method  $method_add_0;
	private static Method  $method_delete_1;
	private static Method  $method_find_2;
	private static Method  $method_update_3;
	
	/**
	 * These are cached Class lookups. The conditional expressions below reuse a cached value, so
	 * the SummaryInfo class name is loaded once rather than four times.
	 */
	static Class classSummaryInfo;
	static Class classMMFolderInterface;
	static Class classString;
	
	static {
		// If getMethod finds no matching method, class initialization fails with
		// NoSuchMethodError, so the stub cannot be used with null Method fields.
		try {
			$method_add_0 = (classSummaryInfo != null ? classSummaryInfo : (classSummaryInfo = classForName("com.ralnoro.analytics.modelmanager.core.SummaryInfo"))).getMethod("add",
					new Class[] { classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) });
			$method_delete_1 = (classSummaryInfo != null ? classSummaryInfo : (classSummaryInfo = classForName("com.ralnoro.analytics.modelmanager.core.SummaryInfo"))).getMethod("delete",
					new Class[] { classString != null ? classString : (classString = classForName("java.lang.String")) });
			$method_find_2 = (classSummaryInfo != null ? classSummaryInfo : (classSummaryInfo = classForName("com.ralnoro.analytics.modelmanager.core.SummaryInfo"))).getMethod("find",
					new Class[] { classString != null ? classString : (classString = classForName("java.lang.String")) });
			$method_update_3 = (classSummaryInfo != null ? classSummaryInfo : (classSummaryInfo = classForName("com.ralnoro.analytics.modelmanager.core.SummaryInfo"))).getMethod("update",
					new Class[] { classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) });
			
		} catch (NoSuchMethodException e) {
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}
	
	/** Constructs a stub with the specified remote reference. */
	public SummaryInfoImpl_Stub(RemoteRef ref) {
		// RemoteStub keeps this reference as the protected ref field that every call below goes
		// through.
		super(ref);
	}
	
	/** Implements the SummaryInfo interface. */
	  public void add(MMFolderInterface folderHandle) throws ServiceException, RemoteException {
	    try {
	      // The argument array must match the interface's parameter list, and the long hash must
	      // match the one the server side expects for add.
	      ref.invoke(this, $method_add_0, new Object[] {folderHandle}, -3755690800216364486L);
	    } catch (RuntimeException e) {
	      throw e;
	    } catch (RemoteException e) { 
	      throw e;
	    } catch (ServiceException e) { 
	      throw e;
	    } catch (Exception e) {
	      // Only RemoteException and ServiceException are declared, so any other checked exception
	      // reaches the caller wrapped in UnexpectedException.
	      throw new UnexpectedException("undeclared checked exception", e);
	    }
	  }
	  
	  /**
	   * ClassNotFoundException is turned into NoClassDefFoundError, an Error, so the static
	   * initializer can call this without a throws clause.
	   */
	  static  Class classForName(String className)
	  {
	    try
	    {
	      return Class.forName(className);
	    }
	    catch (ClassNotFoundException e)
	    {
	      throw new NoClassDefFoundError(e.getMessage());
	    }
	  }

	  /** Implements the SummaryInfo interface. */
	  public void delete(String entityKey) throws ServiceException, RemoteException {
	    try {
	      ref.invoke(this, $method_delete_1, new Object[] {entityKey}, -5341333926771897608L);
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

	  /** Implements the SummaryInfo interface. */
	  public SummaryDetail find(String entityKey) throws ServiceException, RemoteException {
	    try {
	      Object result = ref.invoke(this, $method_find_2, new Object[] {entityKey}, -1891876075604961051L);
	      // This is an unchecked cast of the unmarshalled result; a null result is returned as
	      // null.
	      return ((SummaryDetail) result);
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

	  /** Implements the SummaryInfo interface. */
	  public void update(MMFolderInterface folderHandle) throws ServiceException, RemoteException {
	    try {
	      ref.invoke(this, $method_update_3, new Object[] {folderHandle}, 1239932125201776252L);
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
