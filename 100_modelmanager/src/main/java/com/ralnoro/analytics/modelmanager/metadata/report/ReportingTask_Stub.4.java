package com.ralnoro.analytics.modelmanager.metadata.report;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.lang.reflect.Method;
import java.net.URI;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

// RMI stub for ReportingTaskInterface: each method forwards its call through the inherited
// remote reference, passing the method's operation hash.
public final class ReportingTask_Stub
	extends RemoteStub
	implements ReportingTaskInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{

	/**
	 * Each method in this class forwards one call through ref.invoke and casts the result to the
	 * declared return type. A null result from the server is returned as null, since casting null
	 * never fails.
	 */
	public String getHistoryAsString()
		throws RemoteException, ServiceException
	{
		try
		{
			// The long constant is the operation hash for this exact signature, and the server
			// side uses it to pick the method to run. A changed name, parameter list or return
			// type needs a matching new hash on both ends, or the call fails at dispatch.
			Object result = ref.invoke(this, $method_getHistoryAsString_79, null, 6644789292711526358L);
			// The cast runs inside the try. If the server returns a different type, the
			// ClassCastException goes out through the RuntimeException catch unwrapped.
			return (String)result;
		}
		catch(RuntimeException runtimeexception)
		{
			// RuntimeException has to be caught before Exception. Otherwise an unchecked exception
			// raised by the server, or a ClassCastException from the cast above, would be wrapped
			// in UnexpectedException instead of reaching the caller as is.
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			// Only checked exceptions this method does not declare end up here.
			// UnexpectedException is a RemoteException, so callers that handle RemoteException
			// also handle it, with the server's exception kept as the cause.
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getIdentifier()
		throws ServiceException, RemoteException
	{
		try
		{
			// Methods without parameters pass null rather than an empty array as the argument
			// list.
			Object result = ref.invoke(this, $method_getIdentifier_80, null, -8978735495292764410L);
			return (String)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getIdentities()
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getIdentities_81, null, 3284329200960785564L);
			return (List)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getImplementors()
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getImplementors_82, null, -1342738320897971246L);
			return (List)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Only RemoteException is declared here, so there is no ServiceException catch. Any other
	 * checked exception coming back from the server reaches the last catch and arrives wrapped in
	 * UnexpectedException.
	 */
	public String getIndicatorDefined()
		throws RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getIndicatorDefined_83, null, 8773190400344571600L);
			return (String)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public MetadataInterface getItem(String name)
		throws ServiceException, RemoteException
	{
		try
		{
			// A single argument still goes inside an Object array. Only methods without parameters
			// pass null here.
			Object result = ref.invoke(this, $method_getItem_84, new Object[] {
				name
			}, 4163538316302492373L);
			return (MetadataInterface)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public MetadataInterface getItemByClass(String name, Class itemClass)
		throws ServiceException, RemoteException
	{
		try
		{
			// The Class argument is sent as a value of the call, so it has to be loadable on the
			// server side as well.
			Object result = ref.invoke(this, $method_getItemByClass_85, new Object[] {
				name, itemClass
			}, 1826641818706392452L);
			return (MetadataInterface)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public MetadataInterface getItemByType(String name, String type)
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getItemByType_86, new Object[] {
				name, type
			}, -3051022734743352874L);
			return (MetadataInterface)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getItemSublist(int start, int end)
		throws RemoteException, ServiceException
	{
		try
		{
			// The ints are boxed because invoke takes an Object array. Their order must stay
			// start, end to match the remote parameter order.
			Object result = ref.invoke(this, $method_getItemSublist_87, new Object[] {
				new Integer(start), new Integer(end)
			}, -7077934152128504106L);
			return (List)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getItemSublist(int start, int end, String value)
		throws RemoteException, ServiceException
	{
		try
		{
			// The arguments go in parameter order start, end, value. This three-argument overload
			// has its own hash and Method, separate from the two-argument one.
			Object result = ref.invoke(this, $method_getItemSublist_88, new Object[] {
				new Integer(start), new Integer(end), value
			}, 2883209696978963991L);
			return (List)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getItems()
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getItems_89, null, -5479756850677035350L);
			return (List)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getItemsByClass(Class itemClass)
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getItemsByClass_90, new Object[] {
				itemClass
			}, -8715157264329806954L);
			return (List)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getItemsByType(String type)
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getItemsByType_91, new Object[] {
				type
			}, 6864106479745156699L);
			return (List)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getKeywords()
		throws RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getKeywords_92, null, -232382517811083357L);
			return (List)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Only RemoteException is declared here, so any other checked exception from the server
	 * surfaces as UnexpectedException rather than as its own type.
	 */
	public String getLastTransformedBy()
		throws RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getLastTransformedBy_93, null, 6640393357864697586L);
			return (String)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public Date getLastTransformedDate()
		throws RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getLastTransformedDate_94, null, -9094358588182911730L);
			return (Date)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getLockedBy()
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getLockedBy_95, null, 5286113507560349541L);
			return (String)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getMMAttribute(String name)
		throws RemoteException, ServiceException
	{
		try
		{
			Object result = ref.invoke(this, $method_getMMAttribute_96, new Object[] {
				name
			}, 8535787158898804190L);
			return (String)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public Map getMMAttributes()
		throws RemoteException, ServiceException
	{
		try
		{
			Object result = ref.invoke(this, $method_getMMAttributes_97, null, 8995795646770976036L);
			return (Map)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getMMPath()
		throws RemoteException, ServiceException
	{
		try
		{
			Object result = ref.invoke(this, $method_getMMPath_98, null, 7160793460500681065L);
			return (String)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * This overload declares only RemoteException, unlike getMMPath(). The same server failure can
	 * therefore reach callers as a different exception type depending on which overload they use.
	 */
	public String getMMPath(String value)
		throws RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getMMPath_99, new Object[] {
				value
			}, 2975879766245060420L);
			return (String)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public Map getMMUserAttributes()
		throws RemoteException, ServiceException
	{
		try
		{
			Object result = ref.invoke(this, $method_getMMUserAttributes_100, null, 7167995970191445370L);
			return (Map)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getModelIds()
		throws RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getModelIds_101, null, 3469055417798619026L);
			return (List)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getModelNames()
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getModelNames_102, null, 4077451744742583663L);
			return (List)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getModels()
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getModels_103, null, -1668412295688399657L);
			return (List)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public Date getModifyDate()
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getModifyDate_104, null, -6340275859991883193L);
			return (Date)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getName()
		throws RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getName_105, null, 6317137956467216454L);
			return (String)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getNote()
		throws RemoteException, ServiceException
	{
		try
		{
			Object result = ref.invoke(this, $method_getNote_106, null, 5211786214878768372L);
			return (List)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getNoteAsString()
		throws RemoteException, ServiceException
	{
		try
		{
			Object result = ref.invoke(this, $method_getNoteAsString_107, null, -2232222822509168669L);
			return (String)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getObjectProperties()
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getObjectProperties_108, null, 3790727268128200946L);
			return (List)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public URI getObjectURI()
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getObjectURI_109, null, -3389451203774971578L);
			return (URI)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getOwner()
		throws RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getOwner_110, null, 6336215406482676905L);
			return (String)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The parent comes back as a FolderInterface. Whether that is a local copy or another remote
	 * stub depends on how the server exports it, not on this call.
	 */
	public FolderInterface getParent()
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getParent_111, null, -2900055588143422843L);
			return (FolderInterface)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getParentPath(String value)
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getParentPath_112, new Object[] {
				value
			}, 7561765735949755548L);
			return (String)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getParents()
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getParents_113, null, -571488120429575443L);
			return (List)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * This overload declares only RemoteException, while getPath(String) also declares
	 * ServiceException. A checked server exception is wrapped here but passed through unchanged
	 * there.
	 */
	public String getPath()
		throws RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getPath_114, null, -5251162632552855607L);
			return (String)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getPath(String value)
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getPath_115, new Object[] {
				value
			}, -7796083542636641799L);
			return (String)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * IllegalStateException is unchecked, so declaring it changes no handling. It reaches the
	 * caller through the RuntimeException catch without being wrapped.
	 */
	public PathUrl getPathUrl()
		throws IllegalStateException, ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getPathUrl_116, null, -5852690016123371910L);
			return (PathUrl)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getPaths(String value)
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getPaths_117, new Object[] {
				value
			}, 4691299650759510396L);
			return (List)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The returned PermissionInterface is whatever the server sends back, with no local check
	 * beyond the cast.
	 */
	public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission)
		throws ServiceException, RemoteException
	{
		try
		{
			// Both the identity and the permission are sent in parameter order. How each one
			// crosses the wire depends on its own type, not on this stub.
			Object result = ref.invoke(this, $method_getPermission_118, new Object[] {
				identity, permission
			}, -3552837499407280324L);
			return (PermissionInterface)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getPermissions(IdentityInterface identity)
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getPermissions_119, new Object[] {
				identity
			}, -1111078348527248939L);
			return (List)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public List getPermissions(IdentityInterface identity, String values[])
		throws ServiceException, RemoteException
	{
		try
		{
			// The String array travels as one element of the argument array, not spread into it,
			// so the remote side receives two arguments. A null array is sent as a null second
			// argument.
			Object result = ref.invoke(this, $method_getPermissions_120, new Object[] {
				identity, values
			}, 2644692351012011472L);
			return (List)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	public String getPostCode()
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getPostCode_121, null, 1089231273290324608L);
			return (String)result;
		}
		catch(RuntimeException runtimeexception)
		{
			throw runtimeexception;
		}
		catch(RemoteException remoteexception)
		{
			throw remoteexception;
		}
		catch(ServiceException serviceexception)
		{
			throw serviceexception;
		}
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Each field holds the Method passed to ref.invoke for one operation. The numeric suffix tells
	 * overloads apart, for example _87 and _88 for the two getItemSublist forms, and must stay
	 * paired with the hash used in the matching method.
	 */
	private static Method $method_getHistoryAsString_79;
	private static Method $method_getIdentifier_80;
	private static Method $method_getIdentities_81;
	private static Method $method_getImplementors_82;
	private static Method $method_getIndicatorDefined_83;
	private static Method $method_getItem_84;
	private static Method $method_getItemByClass_85;
	private static Method $method_getItemByType_86;
	/**
	 * This one pairs with getItemSublist(int, int). Swapping it with _88 would send the wrong
	 * Method alongside each hash.
	 */
	private static Method $method_getItemSublist_87;
	private static Method $method_getItemSublist_88;
	private static Method $method_getItems_89;
	private static Method $method_getItemsByClass_90;
	private static Method $method_getItemsByType_91;
	private static Method $method_getKeywords_92;
	private static Method $method_getLastTransformedBy_93;
	private static Method $method_getLastTransformedDate_94;
	private static Method $method_getLockedBy_95;
	private static Method $method_getMMAttribute_96;
	private static Method $method_getMMAttributes_97;
	private static Method $method_getMMPath_98;
	/**
	 * This one pairs with getMMPath(String). _98 is the parameterless form.
	 */
	private static Method $method_getMMPath_99;
	private static Method $method_getMMUserAttributes_100;
	private static Method $method_getModelIds_101;
	private static Method $method_getModelNames_102;
	private static Method $method_getModels_103;
	private static Method $method_getModifyDate_104;
	private static Method $method_getName_105;
	private static Method $method_getNote_106;
	private static Method $method_getNoteAsString_107;
	private static Method $method_getObjectProperties_108;
	private static Method $method_getObjectURI_109;
	private static Method $method_getOwner_110;
	private static Method $method_getParent_111;
	private static Method $method_getParentPath_112;
	private static Method $method_getParents_113;
	private static Method $method_getPath_114;
	/**
	 * This one pairs with getPath(String). _114 is the parameterless form.
	 */
	private static Method $method_getPath_115;
	private static Method $method_getPathUrl_116;
	private static Method $method_getPaths_117;
	private static Method $method_getPermission_118;
	/**
	 * This one pairs with getPermissions(IdentityInterface). _120 is the overload that also takes
	 * a String array.
	 */
	private static Method $method_getPermissions_119;
	private static Method $method_getPermissions_120;
	private static Method $method_getPostCode_121;
}
