package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.net.URI;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

// Remote stub that forwards metadata getter and lookup calls to the server and
// returns the results, wrapping any undeclared checked exception.
public final class Resource_Stub extends RemoteStub implements ResourceInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
	/**
	 * Each field is the reflective handle passed to ref.invoke for one forwarded call. It must
	 * refer to the interface method whose signature matches the stub method using it.
	 */
	private static Method $method_getFolderType_73;
	private static Method $method_getGUID_74;
	private static Method $method_getGeneralProperties_75;
	private static Method $method_getGroups_76;
	private static Method $method_getHistory_77;
	private static Method $method_getHistoryAsString_78;
	private static Method $method_getIdentifier_79;
	private static Method $method_getIdentities_80;
	private static Method $method_getImplementors_81;
	private static Method $method_getIndicatorDefined_82;
	private static Method $method_getItem_83;
	private static Method $method_getItemByClass_84;
	private static Method $method_getItemByType_85;
	/**
	 * This overload has its own handle and its own hash, separate from the two-argument version
	 * above. Swapping them would make the server run the other signature.
	 */
	private static Method $method_getItemSublist_86;
	private static Method $method_getItemSublist_87;
	private static Method $method_getItems_88;
	private static Method $method_getItemsByClass_89;
	private static Method $method_getItemsByType_90;
	private static Method $method_getKSDataset_91;
	private static Method $method_getKeywords_92;
	private static Method $method_getLiftDataset_93;
	private static Method $method_getLockedBy_94;
	private static Method $method_getMMAttribute_95;
	private static Method $method_getMMAttributes_96;
	private static Method $method_getMMPath_97;
	/**
	 * This handle belongs to the one-argument getMMPath. The no-argument form uses the field
	 * above, so each overload keeps a separate handle.
	 */
	private static Method $method_getMMPath_98;
	private static Method $method_getMMUserAttributes_99;
	private static Method $method_getModifyDate_100;
	private static Method $method_getName_101;
	private static Method $method_getNote_102;
	private static Method $method_getNoteAsString_103;
	private static Method $method_getObjectProperties_104;
	private static Method $method_getObjectURI_105;
	private static Method $method_getOwner_106;
	private static Method $method_getParent_107;
	private static Method $method_getParentPath_108;
	private static Method $method_getParents_109;
	private static Method $method_getPath_110;
	/**
	 * This handle belongs to getPath(String). The no-argument getPath uses the field above, with a
	 * different hash and a narrower throws clause.
	 */
	private static Method $method_getPath_111;
	private static Method $method_getPathUrl_112;
	private static Method $method_getPaths_113;
	
	/**
	 * Every method below follows the same shape. It invokes through ref, casts the result to the
	 * declared return type, and sorts any failure into a rethrow or a wrap.
	 */
	public String getFolderType()
			throws ServiceException, RemoteException
	{
		try
		{
			// A null argument array means the remote method takes no parameters. The long must
			// match the value the server expects for this exact method, so changing a signature
			// without changing it breaks the call.
			Object result = ref.invoke(this, $method_getFolderType_73, null, 82485119353721794L);
			// A result of some other type throws ClassCastException inside the try block. That
			// exception reaches the RuntimeException catch and propagates unwrapped.
			return ((String)result);
		}
		catch (RuntimeException e)
		{
			// Unchecked exceptions are caught first so the final Exception catch never wraps them.
			// Java also rejects a superclass catch placed before a subclass catch.
			throw e;
		}
		catch (RemoteException e)
		{
			// RemoteException is declared, so it passes to the caller as is. This covers transport
			// failures and server-side failures that arrive as RemoteException.
			throw e;
		}
		catch (ServiceException e)
		{
			// ServiceException is declared for this method and must be caught before Exception.
			// Otherwise it would arrive at the caller wrapped in UnexpectedException.
			throw e;
		}
		catch (Exception e)
		{
			// Any checked exception outside the throws clause is wrapped here. The caller then
			// sees only declared types, plus UnexpectedException, which is itself a
			// RemoteException.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * This method declares only RemoteException, so it has no ServiceException catch. Every other
	 * checked exception ends in the UnexpectedException wrap below.
	 */
	public String getGUID()
			throws RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getGUID_74, null, 3260985488095191836L);
			return ((String)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			// Here the wrap covers every checked exception except RemoteException. The same
			// narrower rule holds for getIndicatorDefined, getKeywords, getMMPath(String),
			// getName, getOwner and getPath().
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public Map getGeneralProperties()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getGeneralProperties_75, null, -7399677858684942998L);
			return ((Map)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public List getGroups()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getGroups_76, null, -563451600141922064L);
			return ((List)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public List getHistory()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getHistory_77, null, -4171200044995156183L);
			return ((List)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public String getHistoryAsString()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getHistoryAsString_78, null, 6644789292711526358L);
			return ((String)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public String getIdentifier()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getIdentifier_79, null, -8978735495292764410L);
			return ((String)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public List getIdentities()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getIdentities_80, null, 3284329200960785564L);
			return ((List)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public List getImplementors()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getImplementors_81, null, -1342738320897971246L);
			return ((List)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public String getIndicatorDefined()
			throws RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getIndicatorDefined_82, null, 8773190400344571600L);
			return ((String)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public MetadataInterface getItem(String name)
			throws ServiceException, RemoteException
	{
		try
		{
			// The name is marshalled to the server as the single argument. Changes the server
			// makes to it are not seen here.
			Object result = ref.invoke(this, $method_getItem_83, new Object[] {name}, 4163538316302492373L);
			return ((MetadataInterface)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public MetadataInterface getItemByClass(String name, Class theClass)
			throws ServiceException, RemoteException
	{
		try
		{
			// Both name and theClass are sent as arguments, so they must be serializable. A Class
			// object is serializable.
			Object result = ref.invoke(this, $method_getItemByClass_84, new Object[] {name, theClass}, 1826641818706392452L);
			return ((MetadataInterface)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public MetadataInterface getItemByType(String name, String type)
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getItemByType_85, new Object[] {name, type}, -3051022734743352874L);
			return ((MetadataInterface)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public List getItemSublist(int start, int maxItems)
			throws ServiceException, RemoteException
	{
		try
		{
			// invoke takes an Object array, so both ints are boxed here. The server unboxes them
			// back to int parameters of the matching signature.
			Object result = ref.invoke(this, $method_getItemSublist_86, new Object[] {new Integer(start), new Integer(maxItems)}, -7077934152128504106L);
			return ((List)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public List getItemSublist(int start, int maxItems, String type)
			throws ServiceException, RemoteException
	{
		try
		{
			// The argument order start, maxItems, type must match the three-argument remote
			// signature. Reordering the array sends mismatched values.
			Object result = ref.invoke(this, $method_getItemSublist_87, new Object[] {new Integer(start), new Integer(maxItems), type}, 2883209696978963991L);
			return ((List)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public List getItems()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getItems_88, null, -5479756850677035350L);
			return ((List)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public List getItemsByClass(Class type)
			throws ServiceException, RemoteException
	{
		try
		{
			// The Class argument is marshalled the same way as in getItemByClass. Its class must
			// be resolvable on the server for the call to succeed.
			Object result = ref.invoke(this, $method_getItemsByClass_89, new Object[] {type}, -8715157264329806954L);
			return ((List)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public List getItemsByType(String type)
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getItemsByType_90, new Object[] {type}, 6864106479745156699L);
			return ((List)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public ContentInterface getKSDataset()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getKSDataset_91, null, 5652523177074071091L);
			return ((ContentInterface)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public List getKeywords()
			throws RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getKeywords_92, null, -232382517811083357L);
			return ((List)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public ContentInterface getLiftDataset()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getLiftDataset_93, null, 2659784340336862664L);
			return ((ContentInterface)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public String getLockedBy()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getLockedBy_94, null, 5286113507560349541L);
			return ((String)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public String getMMAttribute(String attributeName)
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getMMAttribute_95, new Object[] {attributeName}, 8535787158898804190L);
			return ((String)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public Map getMMAttributes()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getMMAttributes_96, null, 8995795646770976036L);
			return ((Map)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public String getMMPath()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getMMPath_97, null, 7160793460500681065L);
			return ((String)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public String getMMPath(String folderURI)
			throws RemoteException
	{
		try
		{
			// Unlike the no-argument getMMPath, this overload declares only RemoteException. A
			// checked failure from the server is therefore wrapped rather than rethrown as
			// declared.
			Object result = ref.invoke(this, $method_getMMPath_98, new Object[] {folderURI}, 2975879766245060420L);
			return ((String)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public Map getMMUserAttributes()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getMMUserAttributes_99, null, 7167995970191445370L);
			return ((Map)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public Date getModifyDate()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getModifyDate_100, null, -6340275859991883193L);
			return ((Date)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public String getName()
			throws RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getName_101, null, 6317137956467216454L);
			return ((String)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public List getNote()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getNote_102, null, 5211786214878768372L);
			return ((List)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public String getNoteAsString()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getNoteAsString_103, null, -2232222822509168669L);
			return ((String)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public List getObjectProperties()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getObjectProperties_104, null, 3790727268128200946L);
			return ((List)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public URI getObjectURI()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getObjectURI_105, null, -3389451203774971578L);
			return ((URI)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public String getOwner()
			throws RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getOwner_106, null, 6336215406482676905L);
			return ((String)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public FolderInterface getParent()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getParent_107, null, -2900055588143422843L);
			return ((FolderInterface)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public String getParentPath(String itemURI)
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getParentPath_108, new Object[] {itemURI}, 7561765735949755548L);
			return ((String)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public List getParents()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getParents_109, null, -571488120429575443L);
			return ((List)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public String getPath()
			throws RemoteException
	{
		try
		{
			// A null argument array selects the no-argument getPath. Passing an array would not
			// pick the one-argument overload, because the handle and hash choose the method.
			Object result = ref.invoke(this, $method_getPath_110, null, -5251162632552855607L);
			return ((String)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public String getPath(String typeURI)
			throws ServiceException, RemoteException
	{
		try
		{
			// The typeURI is sent as the only argument of the one-argument getPath. This overload,
			// unlike getPath(), can also rethrow ServiceException.
			Object result = ref.invoke(this, $method_getPath_111, new Object[] {typeURI}, -7796083542636641799L);
			return ((String)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * IllegalStateException is unchecked, so naming it in the throws clause changes no handling.
	 * It leaves through the RuntimeException catch like any other unchecked exception.
	 */
	public PathUrl getPathUrl()
			throws ServiceException, IllegalStateException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getPathUrl_112, null, -5852690016123371910L);
			return ((PathUrl)result);
		}
		catch (RuntimeException e)
		{
			// An IllegalStateException raised by the server leaves this method unwrapped, as the
			// throws clause above advertises.
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	public List getPaths(String typeURI)
			throws ServiceException, RemoteException
	{
		try
		{
			// The returned List is whatever the server marshalled. Changes the caller makes to it
			// are not sent back to the server.
			Object result = ref.invoke(this, $method_getPaths_113, new Object[] {typeURI}, 4691299650759510396L);
			return ((List)result);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
}
