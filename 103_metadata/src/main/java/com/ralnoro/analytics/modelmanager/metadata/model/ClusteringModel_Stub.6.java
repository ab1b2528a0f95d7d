package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote clustering model. Every method forwards its call through the
 * inherited ref and returns whatever the remote side sends back, so no state is kept here. The
 * class is final and each method follows the same pattern: invoke, cast the result, then filter
 * exceptions so that only the types in the throws clause escape.
 */
public final class ClusteringModel_Stub extends RemoteStub implements ClusteringModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
	/**
	 * One Method per remote operation, passed to ref.invoke together with a fixed hash. Overloads
	 * such as getItemSublist and getMMPath each need their own field and hash, because the two
	 * signatures are separate remote operations.
	 */
	private static Method $method_getIdentities_112;

	private static Method $method_getImplementors_113;

	private static Method $method_getIndicatorDefined_114;

	private static Method $method_getItem_115;

	private static Method $method_getItemByClass_116;

	private static Method $method_getItemByType_117;

	private static Method $method_getItemSublist_118;

	private static Method $method_getItemSublist_119;

	private static Method $method_getItems_120;

	private static Method $method_getItemsByClass_121;

	private static Method $method_getItemsByType_122;

	private static Method $method_getKeywords_123;

	private static Method $method_getLibRef_124;

	private static Method $method_getLockedBy_125;

	private static Method $method_getMMAttribute_126;

	private static Method $method_getMMAttributes_127;

	private static Method $method_getMMPath_128;

	private static Method $method_getMMPath_129;

	private static Method $method_getMMUserAttributes_130;

	private static Method $method_getModelAlgorithm_131;

	private static Method $method_getModelCreateBy_132;

	private static Method $method_getModelCreateDate_133;

	private static Method $method_getModelDocument_134;

	private static Method $method_getModelFunction_135;

	private static Method $method_getModelInput_136;

	private static Method $method_getModelInputAsStream_137;

	private static Method $method_getModelLabel_138;

	private static Method $method_getModelOutput_139;

	private static Method $method_getModelOutputAsStream_140;

	private static Method $method_getModelPostCodeAsStream_141;

	private static Method $method_getModelProjectVarMap_142;

	private static Method $method_getModelTarget_143;

	private static Method $method_getModelTargetAsStream_144;

	private static Method $method_getModelTemplateName_145;

	private static Method $method_getModelTool_146;

	private static Method $method_getModelTypeDisplayName_147;

	private static Method $method_getModeler_148;

	private static Method $method_getModifiedBy_149;

	private static Method $method_getModifyDate_150;

	private static Method $method_getName_151;

	private static Method $method_getNote_152;

	private static Method $method_getNoteAsString_153;

	@SuppressWarnings("unchecked")
	public List getIdentities() throws ServiceException, RemoteException {
		try {
			// The long is the method hash that the remote side uses to choose which method to run.
			// It must match the hash computed from this exact signature. If the name, parameter
			// types or return type change while the constant stays the same, the call fails or
			// reaches the wrong method. No-argument methods pass null instead of an empty array.
			Object $result = ref.invoke(this, $method_getIdentities_112, null, 3284329200960785564L);
			// A null result passes through the cast and is returned as null. A result of another
			// type throws ClassCastException inside the try, and the RuntimeException clause
			// rethrows it unchanged.
			return ((List) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@SuppressWarnings("unchecked")
	public List getImplementors() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getImplementors_113, null, -1342738320897971246L);
			return ((List) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * This method declares only RemoteException, so a ServiceException from the remote side
	 * reaches the caller wrapped in UnexpectedException, not as itself.
	 */
	public String getIndicatorDefined() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getIndicatorDefined_114, null, 8773190400344571600L);
			return ((String) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public MetadataInterface getItem(String id) throws ServiceException, RemoteException {
		try {
			// Arguments travel in an Object array in declaration order. The order and count must
			// match the remote signature fixed by the hash.
			Object $result = ref.invoke(this, $method_getItem_115, new Object[] { id }, 4163538316302492373L);
			return ((MetadataInterface) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@SuppressWarnings("unchecked")
	public MetadataInterface getItemByClass(String name, Class contt) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getItemByClass_116, new Object[] { name, contt }, 1826641818706392452L);
			return ((MetadataInterface) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public MetadataInterface getItemByType(String type, String id) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getItemByType_117, new Object[] { type, id }, -3051022734743352874L);
			return ((MetadataInterface) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@SuppressWarnings("unchecked")
	public List getItemSublist(int index, int size) throws ServiceException, RemoteException {
		try {
			// Primitive ints must be boxed to go in the Object array. The remote side unboxes them
			// against the int parameters the hash was computed for.
			Object $result = ref.invoke(this, $method_getItemSublist_118, new Object[] { new Integer(index), new Integer(size) }, -7077934152128504106L);
			return ((List) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@SuppressWarnings("unchecked")
	public List getItemSublist(int index, int size, String filter) throws ServiceException, RemoteException {
		try {
			// The filter is passed after index and size, in the same position as in the signature.
			// It is sent even when null.
			Object $result = ref.invoke(this, $method_getItemSublist_119, new Object[] { new Integer(index), new Integer(size), filter }, 2883209696978963991L);
			return ((List) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@SuppressWarnings("unchecked")
	public List getItems() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getItems_120, null, -5479756850677035350L);
			return ((List) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@SuppressWarnings("unchecked")
	public List getItemsByClass(Class contt) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getItemsByClass_121, new Object[] { contt }, -8715157264329806954L);
			return ((List) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@SuppressWarnings("unchecked")
	public List getItemsByType(String type) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getItemsByType_122, new Object[] { type }, 6864106479745156699L);
			return ((List) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@SuppressWarnings("unchecked")
	public List getKeywords() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getKeywords_123, null, -232382517811083357L);
			return ((List) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getLibRef() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getLibRef_124, null, 3449589805752783367L);
			return ((String) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getLockedBy() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getLockedBy_125, null, 5286113507560349541L);
			return ((String) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getMMAttribute(String name) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getMMAttribute_126, new Object[] { name }, 8535787158898804190L);
			return ((String) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@SuppressWarnings("unchecked")
	public Map getMMAttributes() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getMMAttributes_127, null, 8995795646770976036L);
			return ((Map) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The no-argument getMMPath declares ServiceException. The one-argument overload below does
	 * not.
	 */
	public String getMMPath() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getMMPath_128, null, 7160793460500681065L);
			return ((String) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Unlike getMMPath(), a ServiceException raised for this overload arrives wrapped in
	 * UnexpectedException.
	 */
	public String getMMPath(String folType) throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getMMPath_129, new Object[] { folType }, 2975879766245060420L);
			return ((String) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@SuppressWarnings("unchecked")
	public Map getMMUserAttributes() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getMMUserAttributes_130, null, 7167995970191445370L);
			return ((Map) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getModelAlgorithm() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getModelAlgorithm_131, null, -823008012224967346L);
			return ((String) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getModelCreateBy() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getModelCreateBy_132, null, 3382947380656638353L);
			return ((String) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The return type is spelled out as java.util.Date because no Date import is shown in this
	 * file.
	 */
	public java.util.Date getModelCreateDate() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getModelCreateDate_133, null, -2544055760049914367L);
			return ((java.util.Date) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface getModelDocument(String type) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getModelDocument_134, new Object[] { type }, -3178513794015771472L);
			return ((ContentInterface) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getModelFunction() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getModelFunction_135, null, -1769092503041683747L);
			return ((String) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The array is cast as a whole. An array of any other component type fails the cast even if
	 * every element is a Variable.
	 */
	public Variable[] getModelInput() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getModelInput_136, null, 5872510977844201076L);
			return ((Variable[]) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface getModelInputAsStream() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getModelInputAsStream_137, null, -6710061827015141304L);
			return ((ContentInterface) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getModelLabel() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getModelLabel_138, null, -3274188449698550854L);
			return ((String) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public Variable[] getModelOutput() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getModelOutput_139, null, -4056775558926285443L);
			return ((Variable[]) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface getModelOutputAsStream() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getModelOutputAsStream_140, null, 7783446306815510533L);
			return ((ContentInterface) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface getModelPostCodeAsStream() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getModelPostCodeAsStream_141, null, -7147865230098065376L);
			return ((ContentInterface) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@SuppressWarnings("unchecked")
	public Map getModelProjectVarMap() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getModelProjectVarMap_142, null, -6197808757791968332L);
			return ((Map) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public Variable[] getModelTarget() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getModelTarget_143, null, -5480018002530428221L);
			return ((Variable[]) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface getModelTargetAsStream() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getModelTargetAsStream_144, null, 2079298310300108234L);
			return ((ContentInterface) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getModelTemplateName() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getModelTemplateName_145, null, 1407803963507238139L);
			return ((String) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getModelTool() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getModelTool_146, null, 4430262513379038140L);
			return ((String) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getModelTypeDisplayName() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getModelTypeDisplayName_147, null, -632906224797770008L);
			return ((String) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getModeler() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getModeler_148, null, 4420399015583848720L);
			return ((String) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getModifiedBy() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getModifiedBy_149, null, 5887764925157528303L);
			return ((String) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public java.util.Date getModifyDate() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getModifyDate_150, null, -6340275859991883193L);
			return ((java.util.Date) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * getName declares only RemoteException, so a ServiceException raised during the lookup
	 * surfaces as UnexpectedException.
	 */
	public String getName() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getName_151, null, 6317137956467216454L);
			return ((String) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@SuppressWarnings("unchecked")
	public List getNote() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getNote_152, null, 5211786214878768372L);
			return ((List) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getNoteAsString() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getNoteAsString_153, null, -2232222822509168669L);
			return ((String) ($result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
}
