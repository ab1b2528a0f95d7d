package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.core.types.MilestoneType;
import com.ralnoro.services.ServiceException;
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

/**
 * Client-side proxy for a milestone object that lives in another JVM. Every interface method is
 * forwarded through the remote reference ref inherited from RemoteStub. Nothing is computed
 * locally, so behaviour changes belong on the receiving side.
 */
public final class Milestone_Stub extends RemoteStub implements
		MilestoneInterface, MMFolderInterface, FolderInterface,
		PublicObjectInterface, MetadataInterface, Remote {
	/**
	 * Each remote operation has one Method handle, passed to ref.invoke together with that
	 * operation's hash. The overloads of getItemSublist, getMMPath and getPath each have their own
	 * handle and hash, so adding an overload needs a new field rather than a reused one.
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
	private static Method $method_getItemSublist_86;
	private static Method $method_getItemSublist_87;
	private static Method $method_getItems_88;
	private static Method $method_getItemsByClass_89;
	private static Method $method_getItemsByType_90;
	private static Method $method_getKeywords_91;
	private static Method $method_getLockedBy_92;
	private static Method $method_getMMAttribute_93;
	private static Method $method_getMMAttributes_94;
	private static Method $method_getMMPath_95;
	private static Method $method_getMMPath_96;
	private static Method $method_getMMUserAttributes_97;
	private static Method $method_getMilestoneActions_98;
	private static Method $method_getMilestoneId_99;
	private static Method $method_getMilestoneType_100;
	private static Method $method_getModifyDate_101;
	private static Method $method_getName_102;
	private static Method $method_getNote_103;
	private static Method $method_getNoteAsString_104;
	private static Method $method_getObjectProperties_105;
	private static Method $method_getObjectURI_106;
	private static Method $method_getOwner_107;
	private static Method $method_getParent_108;
	private static Method $method_getParentPath_109;
	private static Method $method_getParents_110;
	private static Method $method_getPath_111;
	private static Method $method_getPath_112;
	private static Method $method_getPathUrl_113;
	private static Method $method_getPaths_114;

	/**
	 * All methods below share one pattern: forward the call, cast the result, and sort thrown
	 * exceptions into those the interface declares.
	 */
	public String getFolderType() throws ServiceException, RemoteException {
		try {
			// With no arguments, null is passed instead of an empty array. The long is the method
			// hash the receiving side uses to pick the method. It must stay paired with this
			// Method handle, and any signature change needs a matching new hash.
			Object $result = ref.invoke(this, $method_getFolderType_73, null,
					82485119353721794L);
			// A null result passes through the cast unchanged. A result of another type fails here
			// with ClassCastException, which reaches the caller unwrapped through the
			// RuntimeException branch.
			return ((String) $result);
		} catch (RuntimeException e) {
			// Unchecked exceptions from the remote method or the transport are rethrown as they
			// are, so callers see the original type.
			throw e;
		} catch (RemoteException e) {
			// RemoteException is declared by every remote method, so it passes straight through.
			throw e;
		} catch (ServiceException e) {
			// ServiceException is declared on this method, so it is rethrown rather than wrapped.
			throw e;
		} catch (Exception e) {
			// Any other checked exception cannot leave this signature, so it is wrapped. This
			// catch must stay last, because a broader catch placed earlier would make the narrower
			// ones unreachable and stop the class compiling.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * getGUID does not declare ServiceException, so a ServiceException raised remotely reaches the
	 * caller wrapped in UnexpectedException, not as itself. The same applies to
	 * getIndicatorDefined, getKeywords, getMMPath(String), getMilestoneId, getMilestoneType,
	 * getName, getOwner and getPath().
	 */
	public String getGUID() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getGUID_74, null,
					3260985488095191836L);
			return ((String) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public Map getGeneralProperties() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getGeneralProperties_75,
					null, -7399677858684942998L);
			return ((Map) $result);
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

	public List getGroups() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getGroups_76, null,
					-563451600141922064L);
			return ((List) $result);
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

	public List getHistory() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getHistory_77, null,
					-4171200044995156183L);
			return ((List) $result);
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

	public String getHistoryAsString() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getHistoryAsString_78,
					null, 6644789292711526358L);
			return ((String) $result);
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

	public String getIdentifier() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getIdentifier_79, null,
					-8978735495292764410L);
			return ((String) $result);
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

	public List getIdentities() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getIdentities_80, null,
					3284329200960785564L);
			return ((List) $result);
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

	public List getImplementors() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getImplementors_81, null,
					-1342738320897971246L);
			return ((List) $result);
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

	public String getIndicatorDefined() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getIndicatorDefined_82,
					null, 8773190400344571600L);
			return ((String) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public MetadataInterface getItem(String $param_String_1)
			throws ServiceException, RemoteException {
		try {
			// The argument array must list values in the parameter order of the remote method,
			// because they are marshalled and unpacked by position.
			Object $result = ref.invoke(this, $method_getItem_83,
					new java.lang.Object[] { $param_String_1 },
					4163538316302492373L);
			return ((MetadataInterface) $result);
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
	 * The Class argument is sent as a serialized Class object, so the named class must be loadable
	 * on the receiving side.
	 */
	public MetadataInterface getItemByClass(String $param_String_1,
			Class $param_Class_2) throws ServiceException, RemoteException {

		try {
			Object $result = ref.invoke(this, $method_getItemByClass_84,
					new java.lang.Object[] { $param_String_1, $param_Class_2 },
					1826641818706392452L);
			return ((MetadataInterface) $result);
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

	public MetadataInterface getItemByType(String $param_String_1,
			String $param_String_2) throws ServiceException, RemoteException {

		try {
			Object $result = ref.invoke(this, $method_getItemByType_85,
					new java.lang.Object[] { $param_String_1, $param_String_2 },
					-3051022734743352874L);
			return ((MetadataInterface) $result);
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

	public List getItemSublist(int arg1, int arg2) throws ServiceException,
			RemoteException {

		try {
			// The int arguments are boxed because the parameter array holds only objects. The
			// receiving side unboxes them back to the primitive ints of the remote signature.
			Object $result = ref.invoke(this, $method_getItemSublist_86,
					new java.lang.Object[] { new Integer(arg1), new Integer(arg2) },
					-7077934152128504106L);
			return ((List) $result);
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
	 * This three-argument overload has its own Method handle and hash. It must not be routed
	 * through the two-argument one even though both return List.
	 */
	public List getItemSublist(int arg1, int arg2, String arg3)
			throws ServiceException, RemoteException {

		try {
			Object $result = ref.invoke(this, $method_getItemSublist_87,
					new java.lang.Object[] { new Integer(arg1), new Integer(arg2), arg3 },
					2883209696978963991L);
			return ((List) $result);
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

	public List getItems() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getItems_88, null,
					-5479756850677035350L);
			return ((List) $result);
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

	public List getItemsByClass(Class $param_Class_1) throws ServiceException,
			RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getItemsByClass_89,
					new java.lang.Object[] { $param_Class_1 },
					-8715157264329806954L);
			return ((List) $result);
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

	public List getItemsByType(String $param_String_1) throws ServiceException,
			RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getItemsByType_90,
					new java.lang.Object[] { $param_String_1 },
					6864106479745156699L);
			return ((List) $result);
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

	public List getKeywords() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getKeywords_91, null,
					-232382517811083357L);
			return ((List) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getLockedBy() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getLockedBy_92, null,
					5286113507560349541L);
			return ((String) $result);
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

	public String getMMAttribute(String $param_String_1)
			throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getMMAttribute_93,
					new java.lang.Object[] { $param_String_1 },
					8535787158898804190L);
			return ((String) $result);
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

	public Map getMMAttributes() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getMMAttributes_94,
					null, 8995795646770976036L);
			return ((Map) $result);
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

	public String getMMPath() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getMMPath_95, null,
					7160793460500681065L);
			return ((String) $result);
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

	public String getMMPath(String $param_String_1) throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getMMPath_96,
					new java.lang.Object[] { $param_String_1 },
					2975879766245060420L);
			return ((String) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public Map getMMUserAttributes() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getMMUserAttributes_97,
					null, 7167995970191445370L);
			return ((Map) $result);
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

	public List getMilestoneActions() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getMilestoneActions_98,
					null, -8333302761075804537L);
			return ((List) $result);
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
	 * The result is Integer, not int, so a null id can reach the caller, and unboxing it to int
	 * there would throw NullPointerException.
	 */
	public Integer getMilestoneId() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getMilestoneId_99,
					null, 8849165277532243628L);
			return ((Integer) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The MilestoneType result arrives by deserialization, so the caller's classpath needs a
	 * compatible MilestoneType class.
	 */
	public MilestoneType getMilestoneType() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getMilestoneType_100,
					null, -8471228128227156080L);
			return ((MilestoneType) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public Date getModifyDate() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getModifyDate_101, null,
					-6340275859991883193L);
			return ((Date) $result);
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

	public String getName() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getName_102, null,
					6317137956467216454L);
			return ((String) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public List getNote() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getNote_103, null,
					5211786214878768372L);
			return ((List) $result);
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

	public String getNoteAsString() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getNoteAsString_104,
					null, -2232222822509168669L);
			return ((String) $result);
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

	public List getObjectProperties() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getObjectProperties_105,
					null, 3790727268128200946L);
			return ((List) $result);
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

	public URI getObjectURI() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getObjectURI_106, null,
					-3389451203774971578L);
			return ((URI) $result);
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

	public String getOwner() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getOwner_107, null,
					6336215406482676905L);
			return ((String) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public FolderInterface getParent() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getParent_108, null,
					-2900055588143422843L);
			return ((FolderInterface) $result);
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

	public String getParentPath(String $param_String_1)
			throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getParentPath_109,
					new java.lang.Object[] { $param_String_1 },
					7561765735949755548L);
			return ((String) $result);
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

	public List getParents() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getParents_110, null,
					-571488120429575443L);
			return ((List) $result);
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

	public String getPath() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPath_111, null,
					-5251162632552855607L);
			return ((String) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getPath(String $param_String_1) throws ServiceException,
			RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPath_112,
					new java.lang.Object[] { $param_String_1 },
					-7796083542636641799L);
			return ((String) $result);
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
	 * IllegalStateException is unchecked, so listing it in the throws clause only documents it. At
	 * run time it arrives through the RuntimeException branch, unwrapped.
	 */
	public PathUrl getPathUrl() throws ServiceException,
			IllegalStateException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPathUrl_113, null,
					-5852690016123371910L);
			return ((PathUrl) $result);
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

	public List getPaths(String $param_String_1) throws ServiceException,
			RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPaths_114,
					new java.lang.Object[] { $param_String_1 },
					4691299650759510396L);
			return ((List) $result);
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
