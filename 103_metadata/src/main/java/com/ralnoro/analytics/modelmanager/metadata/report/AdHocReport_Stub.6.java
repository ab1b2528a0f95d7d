package com.ralnoro.analytics.modelmanager.metadata.report;
import com.ralnoro.analytics.modelmanager.core.types.ReportType;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.TextStoreInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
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

/**
 * RMI client stub for the ad hoc report remote object. Each method forwards
 * the call through the remote reference and rethrows declared exceptions.
 */
public final class AdHocReport_Stub extends RemoteStub implements
		AdHocReportingTaskInterface, ReportingTaskInterface, MMFolderInterface,
		FolderInterface, PublicObjectInterface, MetadataInterface, Remote {

	/**
	 * Each field holds the reflective Method that ref.invoke receives for the interface method of
	 * the same name. The numeric suffix only keeps the names unique. Each stub method must pair
	 * its field with the hash of that same method; otherwise the remote side cannot match the call
	 * to the operation meant.
	 */
	private static java.lang.reflect.Method $method_getModifyDate_115;
	private static java.lang.reflect.Method $method_getName_116;
	private static java.lang.reflect.Method $method_getNote_117;
	private static java.lang.reflect.Method $method_getNoteAsString_118;

	private static java.lang.reflect.Method $method_getNoteTextStore_119;

	private static java.lang.reflect.Method $method_getNoteTextStores_120;

	private static java.lang.reflect.Method $method_getNoteTextStoresByRole_121;

	private static java.lang.reflect.Method $method_getObjectProperties_122;

	private static java.lang.reflect.Method $method_getObjectURI_123;

	private static java.lang.reflect.Method $method_getOwner_124;

	private static java.lang.reflect.Method $method_getParent_125;

	private static java.lang.reflect.Method $method_getParentPath_126;
	private static java.lang.reflect.Method $method_getParents_127;
	private static java.lang.reflect.Method $method_getPath_128;
	/**
	 * These two fields belong to different overloads. _128 is the no-argument getPath and _129 is
	 * getPath(String). Swapping them would send a call whose argument count does not match the
	 * target method.
	 */
	private static java.lang.reflect.Method $method_getPath_129;
	private static java.lang.reflect.Method $method_getPathUrl_130;
	private static java.lang.reflect.Method $method_getPaths_131;

	private static java.lang.reflect.Method $method_getPermission_132;

	/**
	 * Likewise, _133 is getPermissions(IdentityInterface) and _134 is
	 * getPermissions(IdentityInterface, String[]). Keep each one paired with its own hash in the
	 * methods below.
	 */
	private static java.lang.reflect.Method $method_getPermissions_133;

	private static java.lang.reflect.Method $method_getPermissions_134;

	private static java.lang.reflect.Method $method_getPostCode_135;
	private static java.lang.reflect.Method $method_getPreCode_136;

	private static java.lang.reflect.Method $method_getPreviousVersionNames_137;

	private static java.lang.reflect.Method $method_getPrimaryPropertyGroup_138;

	private static java.lang.reflect.Method $method_getProcessorInterface_139;

	private static java.lang.reflect.Method $method_getPrompt_140;

	private static java.lang.reflect.Method $method_getPrompts_141;
	private static java.lang.reflect.Method $method_getProperties_142;
	private static java.lang.reflect.Method $method_getPropertyBag_143;
	private static java.lang.reflect.Method $method_getPropertySets_144;
	private static java.lang.reflect.Method $method_getPropertyTemplateName_145;

	private static java.lang.reflect.Method $method_getPublicTypeItem_146;

	private static java.lang.reflect.Method $method_getReadableUrl_147;
	private static java.lang.reflect.Method $method_getRemarksList_148;
	private static java.lang.reflect.Method $method_getReportCodeDirectoryPath_149;
	private static java.lang.reflect.Method $method_getReportTemplateDirectoryPath_150;
	private static java.lang.reflect.Method $method_getReportType_151;
	private static java.lang.reflect.Method $method_getReportURL_152;
	private static java.lang.reflect.Method $method_getReposId_153;
	private static java.lang.reflect.Method $method_getReposKey_154;

	/**
	 * Every stub method has the same shape. It invokes through the remote reference and casts the
	 * result to the declared return type. It then sorts exceptions so that declared ones reach the
	 * caller unchanged and any other checked exception is wrapped.
	 */
	@Override
	public Date getModifyDate() throws ServiceException, RemoteException {
		try {
			// A call with no arguments passes null rather than an empty array as its parameter
			// list. The long literal identifies the target method to the remote side and has to
			// match the hash computed there for the same signature. It must change whenever that
			// signature changes.
			Object $result = ref.invoke(this,
					$method_getModifyDate_115, null, -6340275859991883193L);
			// A result of another type fails this cast with ClassCastException, which the first
			// catch rethrows unchanged. A null result is returned as null.
			return ((Date) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			// ServiceException can be neither a RuntimeException nor a RemoteException, because
			// the compiler would reject this catch as unreachable after the two above. It is a
			// separate checked exception that this method declares.
			throw e;
		} catch (final Exception e) {
			// Only checked exceptions missing from the throws clause reach this catch.
			// UnexpectedException is itself a RemoteException, so callers see these as a remote
			// failure with the original exception as the cause.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * getName declares no ServiceException, so a ServiceException raised remotely for this call
	 * arrives wrapped in UnexpectedException. The same holds for getOwner, getPath(),
	 * getPropertyTemplateName, getReportCodeDirectoryPath, getReportTemplateDirectoryPath,
	 * getReportType and getReposId.
	 */
	@Override
	public String getName() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getName_116,
					null, 6317137956467216454L);
			return ((String) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public List getNote() throws ServiceException, RemoteException {
		try {
			// This cast checks only that the result is a List, not its element type. A wrong
			// element type shows up only when the caller reads an element.
			Object $result = ref.invoke(this, $method_getNote_117,
					null, 5211786214878768372L);
			return ((List) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public String getNoteAsString() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getNoteAsString_118, null, -2232222822509168669L);

			return ((String) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public TextStoreInterface getNoteTextStore(final String localeId,
			final String role) throws ServiceException, RemoteException {
		try {
			// Arguments travel in the order of the remote method's parameters. Both are strings,
			// so swapping localeId and role here would compile and silently hand each value to the
			// other parameter.
			Object $result = ref.invoke(this,
					$method_getNoteTextStore_119, new Object[] { localeId,
					role }, 8615468627639058808L);
			return ((TextStoreInterface) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public List getNoteTextStores() throws ServiceException,
			RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getNoteTextStores_120, null, -6307334318002702637L);
			return ((List) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public List getNoteTextStoresByRole(final String role)
			throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getNoteTextStoresByRole_121, new Object[] { role },
					-5310082019536688684L);
			return ((List) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public List getObjectProperties() throws ServiceException,
			RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getObjectProperties_122, null, 3790727268128200946L);
			return ((List) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public URI getObjectURI() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getObjectURI_123, null, -3389451203774971578L);
			return ((URI) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public String getOwner() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getOwner_124,
					null, 6336215406482676905L);
			return ((String) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public FolderInterface getParent() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getParent_125, null, -2900055588143422843L);
			return ((FolderInterface) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public String getParentPath(final String pathType) throws ServiceException,
			RemoteException {
		try {
			// pathType is sent as the single parameter. Any value, null included, is passed to the
			// remote side unchecked.
			Object $result = ref
					.invoke(this, $method_getParentPath_126,
							new Object[] { pathType }, 7561765735949755548L);
			return ((String) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public List getParents() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getParents_127, null, -571488120429575443L);
			return ((List) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * This is the no-argument overload. It uses _128, sends no parameters and declares only
	 * RemoteException.
	 */
	@Override
	public String getPath() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPath_128,
					null, -5251162632552855607L);
			return ((String) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * This overload takes a path type and uses _129. Its hash differs from the no-argument form
	 * because the signature differs.
	 */
	@Override
	public String getPath(final String pathType) throws ServiceException,
			RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPath_129,
					new Object[] { pathType }, -7796083542636641799L);
			return ((String) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * IllegalStateException is unchecked, so listing it does not change this body. It passes
	 * through the first catch like any other RuntimeException.
	 */
	@Override
	public PathUrl getPathUrl() throws ServiceException,
			IllegalStateException, RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getPathUrl_130, null, -5852690016123371910L);
			return ((PathUrl) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public List getPaths(final String pathType) throws ServiceException,
			RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPaths_131,
					new Object[] { pathType }, 4691299650759510396L);
			return ((List) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public PermissionInterface getPermission(final IdentityInterface identity,
			final PermissionInterface permission) throws ServiceException,
			RemoteException {
		try {
			// identity comes before permission, matching the remote signature. The two have
			// different types, so a swap would fail on the remote side instead of passing
			// silently.
			Object $result = ref.invoke(this, $method_getPermission_132,
					new Object[] { identity, permission }, -3552837499407280324L);
			return ((PermissionInterface) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public List getPermissions(final IdentityInterface identity)
			throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getPermissions_133, new Object[] { identity },
					-1111078348527248939L);
			return ((List) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The names array is sent as a single argument next to the identity, so the parameter list
	 * always has two entries. A null array goes over as null.
	 */
	@Override
	public List getPermissions(final IdentityInterface identity,
			final String[] permissionNames) throws ServiceException, RemoteException {
		try {
			Object $result = ref
					.invoke(this,
							$method_getPermissions_134,
							new Object[] { identity, permissionNames }, 2644692351012011472L);
			return ((List) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public String getPostCode() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPostCode_135,
					null, 1089231273290324608L);
			return ((String) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public String getPreCode() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPreCode_136,
					null, 3704499144208852440L);
			return ((String) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public List getPreviousVersionNames() throws ServiceException,
			RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getPreviousVersionNames_137, null,
					7204703858847556635L);
			return ((List) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public PropertyGroupInterface getPrimaryPropertyGroup()
			throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getPrimaryPropertyGroup_138, null,
					2631389917080472673L);
			return ((PropertyGroupInterface) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public ProcessorInterface getProcessorInterface(final String processorName)
			throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getProcessorInterface_139, new Object[] { processorName },
					-7455685152787409860L);
			return ((ProcessorInterface) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public BaseOMRPromptInterface getPrompt() throws ServiceException,
			RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPrompt_140,
					null, -8198014781657294358L);
			return ((BaseOMRPromptInterface) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public List getPrompts() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getPrompts_141, null, -1197915598759181214L);
			return ((List) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public Map getProperties() throws RemoteException, ServiceException {
		try {
			Object $result = ref.invoke(this,
					$method_getProperties_142, null, -1106738996309419255L);
			// As with List results, the key and value types of the returned Map are not checked
			// here.
			return ((Map) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public PropertyBagInterface getPropertyBag() throws ServiceException,
			RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getPropertyBag_143, null, -8497447935041176273L);
			return ((PropertyBagInterface) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public List getPropertySets() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getPropertySets_144, null, -8924469251878218100L);
			return ((List) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public String getPropertyTemplateName() throws RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getPropertyTemplateName_145, null,
					-362215203901184215L);
			return ((String) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public MetadataInterface getPublicTypeItem(final String typeName,
			final String itemName) throws ServiceException, RemoteException {
		try {
			// typeName and itemName are both strings, so their order in this array must follow the
			// remote signature exactly.
			Object $result = ref.invoke(this,
					$method_getPublicTypeItem_146, new Object[] { typeName, itemName },
					6173041766268927150L);
			return ((MetadataInterface) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public String getReadableUrl() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getReadableUrl_147, null, -8380096090967485018L);
			return ((String) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public List getRemarksList() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getRemarksList_148, null, -2226885436011130726L);
			return ((List) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public String getReportCodeDirectoryPath() throws RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getReportCodeDirectoryPath_149, null,
					5466598642428954878L);
			return ((String) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public String getReportTemplateDirectoryPath() throws RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getReportTemplateDirectoryPath_150, null,
					7484106769300522125L);
			return ((String) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The returned ReportType has to be deserialized on this side, so its class must be loadable
	 * here. If it is not, the invoke call fails before the cast runs.
	 */
	@Override
	public ReportType getReportType() throws RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getReportType_151, null, 9106812286763131752L);
			return ((ReportType) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public String getReportURL() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getReportURL_152,
					null, 2838875184862057052L);
			return ((String) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public String getReposId() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getReposId_153,
					null, -6821354962582609225L);
			return ((String) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public String getReposKey() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getReposKey_154,
					null, -129831054376263649L);
			return ((String) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

}
