package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteStub;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

// Remote stub for the ClusteringModel. It forwards calls for content, folder and attribute
// accessors to the remote object and converts the results back to their declared types.
public final class ClusteringModel_Stub extends RemoteStub implements ClusteringModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
	/**
	 * Each Method field is handed to ref.invoke together with its long hash. The numeric suffix
	 * only keeps the names distinct, which matters for the two getChildren overloads:
	 * getChildren_80 and getChildren_81 must stay paired with their own signatures.
	 */
	private static Method $method_getAttachmentContent_72;
	private static Method $method_getAttribute_73;
	private static Method $method_getAttributes_74;
	private static Method $method_getAuthorizationUtil_75;
	private static Method $method_getBinaryAttachment_76;
	private static Method $method_getBinaryFile_77;
	private static Method $method_getChildAt_78;
	private static Method $method_getChildCount_79;
	private static Method $method_getChildren_80;
	private static Method $method_getChildren_81;
	private static Method $method_getComparator_82;
	private static Method $method_getContainer_83;
	private static Method $method_getContent_84;
	private static Method $method_getContentCreateDate_85;
	private static Method $method_getContentInfo_86;
	private static Method $method_getContentItemByFileNameExtension_87;
	private static Method $method_getContentItems_88;
	private static Method $method_getContentModifyDate_89;
	private static Method $method_getCopyFrom_90;
	private static Method $method_getCreateDate_91;
	private static Method $method_getCreatedBy_92;
	private static Method $method_getDefaultPerformanceTable_93;
	private static Method $method_getDefaultScoringTaskInputTable_94;
	private static Method $method_getDefaultScoringTaskOutputTable_95;
	private static Method $method_getDefaultTestTable_96;
	private static Method $method_getDefaultTrainTable_97;
	private static Method $method_getDescription_98;
	private static Method $method_getDocuments_99;
	private static Method $method_getEntityKey_100;
	private static Method $method_getEntityURL_101;
	private static Method $method_getExpirationDate_102;
	private static Method $method_getExtensions_103;
	private static Method $method_getFolderTemplate_104;
	private static Method $method_getFolderType_105;
	private static Method $method_getGUID_106;
	private static Method $method_getGeneralProperties_107;
	private static Method $method_getGroups_108;
	private static Method $method_getHistory_109;
	private static Method $method_getHistoryAsString_110;
	private static Method $method_getIdentifier_111;

	/**
	 * Every call here has the same shape. The arguments go out in an Object array, and the long is
	 * the RMI method hash the server uses to select the method. The reply comes back as a plain
	 * Object and is cast to the declared return type. If the server's signature for this method
	 * differs, it computes a different hash, so the call fails instead of reaching another method.
	 */
	public ContentInterface getAttachmentContent(String uri) throws ServiceException, FileNotFoundException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getAttachmentContent_72, new Object[] {uri}, -1960948503673154861L);
			return ((ContentInterface) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.io.FileNotFoundException $e4) {
			throw $e4;
		} catch (java.lang.Exception $e5) {
			// ref.invoke is declared to throw Exception, so this final handler is what lets the
			// method keep its narrower throws clause. Anything the interface does not declare
			// reaches the caller as an UnexpectedException, a RemoteException subclass, with the
			// original exception as its cause.
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e5);
		}
	}

	/**
	 * ServiceException is caught after RuntimeException and RemoteException and compiles there, so
	 * it is a checked type belonging to neither. It must keep its own handler, or it would be
	 * wrapped as undeclared.
	 */
	public java.lang.String getAttribute(java.lang.String attributeName) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getAttribute_73, new Object[] {attributeName}, 2963675235010960570L);
			return ((java.lang.String) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	public java.util.Map getAttributes() throws ServiceException, RemoteException {
		try {
			// A method without parameters sends null rather than an empty argument array.
			Object $result = ref.invoke(this, $method_getAttributes_74, null, 763275660637133954L);
			return ((java.util.Map) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	public AuthorizationUtilInterface getAuthorizationUtil() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getAuthorizationUtil_75, null, -999185121169981046L);
			return ((AuthorizationUtilInterface) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	/**
	 * The returned stream is whatever object the remote call delivers, cast to InputStream. A
	 * reply of another type surfaces as ClassCastException through the first handler.
	 */
	public InputStream getBinaryAttachment(String uri) throws ServiceException, FileNotFoundException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getBinaryAttachment_76, new Object[] {uri}, -4434508598421637295L);
			return ((InputStream) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.io.FileNotFoundException $e4) {
			throw $e4;
		} catch (java.lang.Exception $e5) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e5);
		}
	}

	/**
	 * This follows the same pattern as getBinaryAttachment, with its own Method and hash. When
	 * copying it for a new method, give the copy a fresh hash.
	 */
	public InputStream getBinaryFile(String fileResource) throws ServiceException, FileNotFoundException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getBinaryFile_77, new Object[] {fileResource}, 827945639094940671L);
			return ((InputStream) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.io.FileNotFoundException $e4) {
			throw $e4;
		} catch (java.lang.Exception $e5) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e5);
		}
	}

	public PublicObjectInterface getChildAt(int index) throws ServiceException, RemoteException {
		try {
			// invoke accepts only Objects, so the primitive index is boxed before sending. Nothing
			// here checks whether the index is negative or beyond getChildCount.
			Object $result = ref.invoke(this, $method_getChildAt_78, new Object[] {new Integer(index)}, -5303568000893013556L);
			return ((PublicObjectInterface) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	public int getChildCount() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getChildCount_79, null, -4047708983218406137L);
			// The reply is a boxed Integer and is unboxed here. A null reply makes intValue throw
			// NullPointerException, which the RuntimeException handler rethrows unchanged.
			return ((java.lang.Integer) ($result)).intValue();
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	/**
	 * This is the no-argument overload. It sends null as its arguments and is told apart from
	 * getChildren(String) only by its Method and hash.
	 */
	public List getChildren() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getChildren_80, null, -959599642688700452L);
			return ((java.util.List) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	/**
	 * This overload has its own Method and hash, distinct from the no-argument getChildren.
	 * Swapping the two would dispatch to the wrong overload on the server.
	 */
	public List getChildren(String folderType) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getChildren_81, new Object[] {folderType}, -7516628806672210400L);
			return ((java.util.List) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	/**
	 * Only RemoteException is declared here, so there is no ServiceException handler. A
	 * ServiceException raised remotely falls through to the last handler and arrives wrapped in
	 * UnexpectedException.
	 */
	public Comparator getComparator() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getComparator_82, null, -2334929987352635315L);
			return ((java.util.Comparator) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (java.lang.Exception $e3) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e3);
		}
	}

	public PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getContainer_83, null, 3548151657593238510L);
			return ((PublicObjectContainerInterface) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	/**
	 * Like getAttachmentContent, this passes FileNotFoundException through unwrapped. Any other
	 * checked exception not listed in the throws clause is still wrapped.
	 */
	public ContentInterface getContent(String uri) throws ServiceException, FileNotFoundException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getContent_84, new Object[] {uri}, 2866950258644469729L);
			return ((ContentInterface) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.io.FileNotFoundException $e4) {
			throw $e4;
		} catch (java.lang.Exception $e5) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e5);
		}
	}

	public Date getContentCreateDate() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getContentCreateDate_85, null, -6786159478504750201L);
			return ((java.util.Date) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	public ContentInfo getContentInfo() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getContentInfo_86, null, 8273143324107921735L);
			return ((ContentInfo) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	/**
	 * Despite the singular name, the reply is cast to List. A caller should expect a list and not
	 * a single content item.
	 */
	public List getContentItemByFileNameExtension(String fileNameExtension) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getContentItemByFileNameExtension_87, new Object[] {fileNameExtension}, 8481076891051115840L);
			return ((java.util.List) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	/**
	 * The flag is sent as the shared Boolean.TRUE or Boolean.FALSE constant, so no new wrapper is
	 * created per call.
	 */
	public List getContentItems(boolean bAll) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getContentItems_88, new Object[] {(bAll ? Boolean.TRUE : Boolean.FALSE)}, -7352497924146843144L);
			return ((java.util.List) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	public Date getContentModifyDate() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getContentModifyDate_89, null, -2539239537873965391L);
			return ((java.util.Date) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	public String getCopyFrom() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getCopyFrom_90, null, -7362876929429826229L);
			return ((java.lang.String) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	public Date getCreateDate() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getCreateDate_91, null, 8951706297049082161L);
			return ((java.util.Date) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	public String getCreatedBy() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getCreatedBy_92, null, -8861656628287700036L);
			return ((java.lang.String) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	/**
	 * The five default-table getters from here on share one shape: a boolean boxed the same way,
	 * and a String reply. Each has a distinct hash, so a copied getter must not keep the hash of
	 * the one it came from.
	 */
	public String getDefaultPerformanceTable(boolean splitSymbol) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getDefaultPerformanceTable_93, new Object[] {(splitSymbol ? Boolean.TRUE : Boolean.FALSE)}, 6975475425026811934L);
			return ((java.lang.String) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	public String getDefaultScoringTaskInputTable(boolean splitSymbol) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getDefaultScoringTaskInputTable_94, new Object[] {(splitSymbol ? Boolean.TRUE : Boolean.FALSE)}, -4763147833257306257L);
			return ((java.lang.String) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	public String getDefaultScoringTaskOutputTable(boolean splitSymbol) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getDefaultScoringTaskOutputTable_95, new Object[] {(splitSymbol ? Boolean.TRUE : Boolean.FALSE)}, -5941773803811146752L);
			return ((java.lang.String) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	public String getDefaultTestTable(boolean splitSymbol) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getDefaultTestTable_96, new Object[] {(splitSymbol ? Boolean.TRUE : Boolean.FALSE)}, 8211752555124919417L);
			return ((java.lang.String) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	public String getDefaultTrainTable(boolean splitSymbol) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getDefaultTrainTable_97, new Object[] {(splitSymbol ? Boolean.TRUE : Boolean.FALSE)}, 7717956896189041993L);
			return ((java.lang.String) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	/**
	 * Only RemoteException is declared here. As with getComparator, a remote ServiceException
	 * would reach the caller wrapped rather than as itself.
	 */
	public String getDescription() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getDescription_98, null, 6422245352532609268L);
			return ((java.lang.String) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (java.lang.Exception $e3) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e3);
		}
	}

	/**
	 * A null reply passes through the cast unchanged. Callers must handle a null list as well as
	 * an empty one.
	 */
	public List getDocuments() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getDocuments_99, null, 9220837545405194418L);
			return ((java.util.List) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	/**
	 * IllegalStateException in the throws clause is unchecked. It already passes through the
	 * RuntimeException handler and needs no handler of its own.
	 */
	public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getEntityKey_100, null, -4451258846044427579L);
			return ((java.lang.String) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	public String getEntityURL() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getEntityURL_101, null, -7922427105319074282L);
			return ((java.lang.String) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	public Date getExpirationDate() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getExpirationDate_102, null, -3923721967570229055L);
			return ((java.util.Date) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	public List getExtensions() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getExtensions_103, null, -6484744825045916060L);
			return ((java.util.List) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	/**
	 * FolderTemplate is cast directly, so the reply must deserialize on this side as that class or
	 * a subclass. Otherwise the call ends in ClassCastException.
	 */
	public FolderTemplate getFolderTemplate() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getFolderTemplate_104, null, 6119382647453025159L);
			return ((FolderTemplate) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	public String getFolderType() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getFolderType_105, null, 82485119353721794L);
			return ((java.lang.String) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	/**
	 * This declares only RemoteException, like getDescription and getComparator. Any checked
	 * exception from the remote side is therefore wrapped.
	 */
	public String getGUID() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getGUID_106, null, 3260985488095191836L);
			return ((java.lang.String) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (java.lang.Exception $e3) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e3);
		}
	}

	/**
	 * The Map comes back as a raw type with no element types checked. A wrong key or value type
	 * only shows up where the caller reads it.
	 */
	public Map getGeneralProperties() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getGeneralProperties_107, null, -7399677858684942998L);
			return ((java.util.Map) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	public List getGroups() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getGroups_108, null, -563451600141922064L);
			return ((java.util.List) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	public List getHistory() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getHistory_109, null, -4171200044995156183L);
			return ((java.util.List) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	public String getHistoryAsString() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getHistoryAsString_110, null, 6644789292711526358L);
			return ((java.lang.String) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}

	public String getIdentifier() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getIdentifier_111, null, -8978735495292764410L);
			return ((java.lang.String) ($result));
		} catch (java.lang.RuntimeException $e1) {
			throw $e1;
		} catch (java.rmi.RemoteException $e2) {
			throw $e2;
		} catch (com.ralnoro.services.ServiceException $e3) {
			throw $e3;
		} catch (java.lang.Exception $e4) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", $e4);
		}
	}
}
