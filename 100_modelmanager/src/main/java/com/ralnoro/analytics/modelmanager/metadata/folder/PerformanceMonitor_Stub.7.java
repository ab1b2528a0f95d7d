package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.List;

// RMI stub for PerformanceMonitorInterface. Each method delegates the call to
// the remote reference (`ref`) using the matching reflected Method and its
// method hash; a checked failure that the method does not declare is rethrown
// as an UnexpectedException.
public final class PerformanceMonitor_Stub
    extends RemoteStub 
    implements PerformanceMonitorInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
	/**
	 * Each static Method is paired with exactly one hash literal in one method below. That pairing
	 * decides which remote method runs; the numeric suffix in the field name is only a sequence
	 * number.
	 */
	private static Method $method_insertChild_147;
	private static Method $method_isAuthorized_148;
	private static Method $method_isCompatible_149;
	private static Method $method_isDeleted_150;
	private static Method $method_isDestroyed_151;
	private static Method $method_isEmpty_152;
	private static Method $method_isItemNameUnique_153;
	private static Method $method_isLoggingEnabled_154;
	private static Method $method_isObjectAlive_155;
	private static Method $method_isReadCompatible_156;
	private static Method $method_logMessage_157;
	private static Method $method_makeSubfolder_158;
	private static Method $method_makeSubfolder_159;
	private static Method $method_mapNameToFilesystem_160;
	private static Method $method_mapUrlToFilesystem_161;
	private static Method $method_moveMembersOnOverflow_162;
	private static Method $method_moveTo_163;
	private static Method $method_newChild_164;
	private static Method $method_newServiceObject_165;
	private static Method $method_refresh_166;
	private static Method $method_removeAccessControl_167;
	private static Method $method_removeAssociation_168;
	private static Method $method_removeChild_169;
	private static Method $method_removeDocument_170;
	private static Method $method_removeExtension_171;
	private static Method $method_removeGroup_172;
	private static Method $method_removeImplementor_173;
	private static Method $method_removeItem_174;
	private static Method $method_removeKeyword_175;
	private static Method $method_removeObjectProperty_176;
	private static Method $method_removePermissions_177;
	private static Method $method_removePrompt_178;
	private static Method $method_removePropertySet_179;
	private static Method $method_removeResponsibleParty_180;
	private static Method $method_removeSubfolder_181;
	private static Method $method_removeUsedByPrototype_182;
	
	public void insertChild(PublicObjectInterface child, int index)
	    throws ServiceException, RemoteException
	{
		try
		{
			// The long literal is the RMI method hash for insertChild's exact signature, and the
			// remote side uses it to choose the target method. Renaming the method or changing its
			// parameter types requires a new hash and matching server code, or the call no longer
			// dispatches. The int index is boxed into an Integer because invoke takes only an
			// Object array.
			this.ref.invoke(this, $method_insertChild_147, new Object[] { child, new Integer(index) }, -1596181210257402746L);
			
			return;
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
	
	public boolean isAuthorized(String permission)
	    throws ServiceException, RemoteException
	{
		try
		{
			Object result = this.ref.invoke(this, $method_isAuthorized_148, new Object[] { permission }, -7458754144697034750L);
			
			// The cast assumes the remote side returns a Boolean. A null result makes booleanValue
			// throw NullPointerException, which leaves through the RuntimeException catch
			// unchanged.
			return ((Boolean) result).booleanValue();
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
	
	public boolean isCompatible()
	    throws RemoteException
	{
		try
		{
			// No-argument methods pass null rather than an empty array as the parameter list.
			Object result = this.ref.invoke(this, $method_isCompatible_149, null, 4396838762240044315L);
			
			return ((Boolean) result).booleanValue();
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
	
	public boolean isDeleted()
	    throws RemoteException
	{
		try
		{
			Object result = this.ref.invoke(this, $method_isDeleted_150, null, 8099807911319441201L);
			
			return ((Boolean) result).booleanValue();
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
	
	public boolean isDestroyed()
	    throws RemoteException
	{
		try
		{
			Object result = this.ref.invoke(this, $method_isDestroyed_151, null, -1148092397092838689L);
			
			return ((Boolean) result).booleanValue();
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
	
	public boolean isEmpty()
	    throws ServiceException, RemoteException
	{
		try
		{
			Object result = this.ref.invoke(this, $method_isEmpty_152, null, 9136275027625107786L);
			
			return ((Boolean) result).booleanValue();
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
	
	public boolean isItemNameUnique(MetadataInterface item)
	    throws ServiceException, RemoteException
	{
		try
		{
			Object result = this.ref.invoke(this, $method_isItemNameUnique_153, new Object[] { item }, -3120174108419834345L);
			
			return ((Boolean) result).booleanValue();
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
	
	public boolean isLoggingEnabled(int level, String context)
	    throws RemoteException
	{
		try
		{
			// The level is boxed ahead of the context string to match the parameter order of
			// isLoggingEnabled.
			Object result = this.ref.invoke(this, $method_isLoggingEnabled_154, new Object[] { new Integer(level), context }, 2969419144513885340L);
			
			return ((Boolean) result).booleanValue();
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
	
	public boolean isObjectAlive()
	    throws ServiceException, RemoteException
	{
		try
		{
			Object result = this.ref.invoke(this, $method_isObjectAlive_155, null, 8154455009868232890L);
			
			return ((Boolean) result).booleanValue();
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
	
	public boolean isReadCompatible()
	    throws RemoteException
	{
		try
		{
			Object result = this.ref.invoke(this, $method_isReadCompatible_156, null, -5239268838906397000L);
			
			return ((Boolean) result).booleanValue();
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
	
	public void logMessage(int level, String context, String message, Throwable throwable)
	    throws RemoteException
	{
		try
		{
			// All four arguments go into the array in declaration order, including the Throwable,
			// because the remote side binds them by position. The level is boxed because the array
			// holds only objects.
			this.ref.invoke(this, $method_logMessage_157, new Object[] { new Integer(level), context, message, throwable }, 906756488655417102L);
			
			return;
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
	
	public FolderInterface makeSubfolder(String name)
	    throws ServiceException, RemoteException
	{
		try
		{
			// The two makeSubfolder overloads each have their own Method field and hash. Swapping
			// them here would run the one-argument overload's remote target with a mismatched
			// parameter list.
			Object result = this.ref.invoke(this, $method_makeSubfolder_158, new Object[] { name }, -1592719522784438389L);
			
			return (FolderInterface) result;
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
	
	public FolderInterface makeSubfolder(String name, String description)
	    throws ServiceException, RemoteException
	{
		try
		{
			// Name comes before description in the array, matching the parameter order. The remote
			// side binds arguments by position, so reordering them would silently exchange the two
			// values.
			Object result = this.ref.invoke(this, $method_makeSubfolder_159, new Object[] { name, description }, 9205646082851431090L);
			
			return (FolderInterface) result;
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
	 * IllegalArgumentException is unchecked, so it needs no catch of its own; the RuntimeException
	 * branch rethrows it unchanged.
	 */
	public String mapNameToFilesystem(int mode, String name, String suffix)
	    throws IllegalArgumentException, RemoteException
	{
		try
		{
			Object result = this.ref.invoke(this, $method_mapNameToFilesystem_160, new Object[] { new Integer(mode), name, suffix }, -2603739859729675193L);
			
			return (String) result;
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
	
	public String mapUrlToFilesystem(int mode, String url, String suffix)
	    throws ServiceException, IllegalArgumentException, RemoteException
	{
		try
		{
			// The mode is boxed as in mapNameToFilesystem. Unlike that method, this one also
			// declares ServiceException, so its catch list carries the extra branch.
			Object result = this.ref.invoke(this, $method_mapUrlToFilesystem_161, new Object[] { new Integer(mode), url, suffix }, 6144668774629123352L);
			
			return (String) result;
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
	
	public boolean moveMembersOnOverflow()
	    throws ServiceException, RemoteException
	{
		try
		{
			Object result = this.ref.invoke(this, $method_moveMembersOnOverflow_162, null, -3017997695512880933L);
			
			return ((Boolean) result).booleanValue();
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
	
	public void moveTo(FolderInterface targetFolder)
	    throws ServiceException, RemoteException
	{
		try
		{
			// moveTo returns nothing, so the value from invoke is discarded. Only exceptions
			// report a failed move.
			this.ref.invoke(this, $method_moveTo_163, new Object[] { targetFolder }, 7580459055171175779L);
			
			return;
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
	
	public PublicObjectInterface newChild(String name, String type)
	    throws ServiceException, RemoteException
	{
		try
		{
			Object result = this.ref.invoke(this, $method_newChild_164, new Object[] { name, type }, -8642708394687445570L);
			
			return (PublicObjectInterface) result;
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
	
	public Object newServiceObject()
	    throws ServiceException, RemoteException
	{
		try
		{
			// The result is returned without a cast, so its type is whatever the remote side
			// sends. A null result is returned as null.
			Object result = this.ref.invoke(this, $method_newServiceObject_165, null, -1437652691020425890L);
			
			return result;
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
	
	public void refresh()
	    throws ServiceException, RemoteException
	{
		try
		{
			// refresh takes no arguments, so null is passed for the parameter array. Any failure
			// on the remote side surfaces as one of the declared or wrapped exceptions.
			this.ref.invoke(this, $method_refresh_166, null, -1839555486148286050L);
			
			return;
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
	
	public void removeAccessControl(AccessControlEntryInterface accessControl)
	    throws ServiceException, RemoteException
	{
		try
		{
			this.ref.invoke(this, $method_removeAccessControl_167, new Object[] { accessControl }, -1862049023385373997L);
			
			return;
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
	
	public void removeAssociation(MetadataInterface association)
	    throws ServiceException, RemoteException
	{
		try
		{
			this.ref.invoke(this, $method_removeAssociation_168, new Object[] { association }, -8758338492709473604L);
			
			return;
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
	
	public void removeChild(PublicObjectInterface child)
	    throws ServiceException, RemoteException
	{
		try
		{
			this.ref.invoke(this, $method_removeChild_169, new Object[] { child }, -8864067691836523255L);
			
			return;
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
	 * The fully qualified parameter type is part of the signature that the hash below was computed
	 * from. Changing it requires a new hash.
	 */
	public void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface document)
	    throws ServiceException, RemoteException
	{
		try
		{
			this.ref.invoke(this, $method_removeDocument_170, new Object[] { document }, -626157738803042824L);
			
			return;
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
	
	public void removeExtension(String extensionName)
	    throws ServiceException, RemoteException
	{
		try
		{
			this.ref.invoke(this, $method_removeExtension_171, new Object[] { extensionName }, -2243322018182452874L);
			
			return;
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
	
	public void removeGroup(GroupInterface group)
	    throws ServiceException, RemoteException
	{
		try
		{
			this.ref.invoke(this, $method_removeGroup_172, new Object[] { group }, -3683212088916611931L);
			
			return;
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
	
	public void removeImplementor(SoftwareComponentInterface implementor)
	    throws ServiceException, RemoteException
	{
		try
		{
			this.ref.invoke(this, $method_removeImplementor_173, new Object[] { implementor }, -4242807329324674108L);
			
			return;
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
	
	public void removeItem(MetadataInterface item)
	    throws ServiceException, RemoteException
	{
		try
		{
			this.ref.invoke(this, $method_removeItem_174, new Object[] { item }, 6453807741325920756L);
			
			return;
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
	
	public void removeKeyword(String keyword)
	    throws RemoteException
	{
		try
		{
			// removeKeyword declares only RemoteException. A ServiceException from the remote side
			// would reach the last catch and be wrapped in UnexpectedException.
			this.ref.invoke(this, $method_removeKeyword_175, new Object[] { keyword }, -2945422562335956220L);
			
			return;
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
	
	public void removeObjectProperty(PropertyInterface property)
	    throws ServiceException, RemoteException
	{
		try
		{
			this.ref.invoke(this, $method_removeObjectProperty_176, new Object[] { property }, 8562020026125038827L);
			
			return;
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
	
	public void removePermissions(List identities, List permissions)
	    throws ServiceException, RemoteException
	{
		try
		{
			// The two lists are passed in declared order. Swapping identities and permissions
			// would still compile, but the remote side would receive them in the wrong roles.
			this.ref.invoke(this, $method_removePermissions_177, new Object[] { identities, permissions }, -1430451686368349931L);
			
			return;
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
	
	public void removePrompt(BaseOMRPromptInterface prompt)
	    throws ServiceException, RemoteException
	{
		try
		{
			this.ref.invoke(this, $method_removePrompt_178, new Object[] { prompt }, 4878571439251676625L);
			
			return;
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
	
	public void removePropertySet(PropertySetInterface propertySet)
	    throws ServiceException, RemoteException
	{
		try
		{
			this.ref.invoke(this, $method_removePropertySet_179, new Object[] { propertySet }, -1762761268643204279L);
			
			return;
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
	
	public void removeResponsibleParty(Responsibility responsibility)
	    throws ServiceException, RemoteException
	{
		try
		{
			this.ref.invoke(this, $method_removeResponsibleParty_180, new Object[] { responsibility }, 4830765569045425021L);
			
			return;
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
	
	public void removeSubfolder(String name)
	    throws ServiceException, RemoteException
	{
		try
		{
			this.ref.invoke(this, $method_removeSubfolder_181, new Object[] { name }, -740700155480035133L);
			
			return;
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
	
	public void removeUsedByPrototype(MetadataInterface prototype)
	    throws ServiceException, RemoteException
	{
		try
		{
			this.ref.invoke(this, $method_removeUsedByPrototype_182, new Object[] { prototype }, -4720865520760467769L);
			
			return;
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
			// This last branch is the same in every method: only exceptions missing from the
			// method's throws clause are wrapped, and each method's catch list mirrors its own
			// declaration.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
}
