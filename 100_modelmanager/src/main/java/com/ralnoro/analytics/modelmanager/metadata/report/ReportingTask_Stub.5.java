package com.ralnoro.analytics.modelmanager.metadata.report;

import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.core.types.ReportType;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.util.UsageVersion;

import java.io.FileNotFoundException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote reporting task. Every method hands its call to ref.invoke, the
 * remote reference inherited from RemoteStub, and casts the returned object back to the declared
 * type. The stub keeps no state of its own, so each call is a full round trip to the server.
 */
public final class ReportingTask_Stub
extends RemoteStub
implements ReportingTaskInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
	
	/**
	 * Each Method field names one remote operation and is passed to ref.invoke together with a
	 * long method hash. Overloads such as the two getSubfolders variants need separate fields and
	 * separate hashes, because the hash is what tells them apart on the wire.
	 */
	private static Method $method_getPreCode_122;
	private static Method $method_getPreviousVersionNames_123;
	private static Method $method_getPrimaryPropertyGroup_124;
	private static Method $method_getProcessorInterface_125;
	private static Method $method_getPrompt_126;
	private static Method $method_getPrompts_127;
	private static Method $method_getProperties_128;
	private static Method $method_getPropertyBag_129;
	private static Method $method_getPropertySets_130;
	private static Method $method_getPropertyTemplateName_131;
	private static Method $method_getReadableUrl_132;
	private static Method $method_getRemarksList_133;
	private static Method $method_getReportCodeDirectoryPath_134;
	private static Method $method_getReportTemplateDirectoryPath_135;
	private static Method $method_getReportType_136;
	private static Method $method_getReportURL_137;
	private static Method $method_getReposId_138;
	private static Method $method_getReposKey_139;
	private static Method $method_getRepository_140;
	private static Method $method_getRepositoryEntity_141;
	private static Method $method_getRepositoryName_142;
	private static Method $method_getResponsibleParties_143;
	private static Method $method_getSASCode_144;
	private static Method $method_getSASLog_145;
	private static Method $method_getSASOutput_146;
	private static Method $method_getServerName_147;
	private static Method $method_getState_148;
	private static Method $method_getSubfolder_149;
	private static Method $method_getSubfolders_150;
	private static Method $method_getSubfolders_151;
	private static Method $method_getTemplate_152;
	private static Method $method_getTemplateName_153;
	private static Method $method_getTextAttachment_154;
	private static Method $method_getTextFile_155;
	private static Method $method_getTotalNumberOfItems_156;
	private static Method $method_getTrackingId_157;
	private static Method $method_getTransformationCode_158;
	private static Method $method_getType_159;
	private static Method $method_getTypeDescriptor_160;
	private static Method $method_getUsageVersion_161;
	private static Method $method_getUsedByPrototypes_162;
	private static Method $method_getUserProperties_163;
	private static Method $method_getUsingPrototype_164;
	public String getPreCode()
	throws ServiceException, RemoteException {
		try {
			// The long argument is the RMI method hash. It must equal the hash the server computes
			// for the exact signature of getPreCode. Changing a name, parameter type or return
			// type here without the same change on the server makes the call fail. Operations that
			// take no parameters pass a null argument array.
			Object $result = ref.invoke(this, $method_getPreCode_122, null, 3704499144208852440L);
			return ((String)$result);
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
	 * The List and Map results are raw types. The cast checks only the collection, not its
	 * elements, so a wrong element type shows up only when the caller reads an element.
	 */
	public List getPreviousVersionNames()
	throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPreviousVersionNames_123, null, 7204703858847556635L);
			return ((List)$result);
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
	public PropertyGroupInterface getPrimaryPropertyGroup()
	throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPrimaryPropertyGroup_124, null, 2631389917080472673L);
			return ((PropertyGroupInterface)$result);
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
	public ProcessorInterface getProcessorInterface(String $param_String_1)
	throws ServiceException, RemoteException {
		try {
			// Arguments travel as an Object array in declaration order. The server unpacks them by
			// position, so the order must match the parameters of the remote method.
			Object $result = ref.invoke(this, $method_getProcessorInterface_125, new Object[] {$param_String_1}, -7455685152787409860L);
			return ((ProcessorInterface)$result);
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
	public BaseOMRPromptInterface getPrompt()
	throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPrompt_126, null, -8198014781657294358L);
			return ((BaseOMRPromptInterface)$result);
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
	public List getPrompts()
	throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPrompts_127, null, -1197915598759181214L);
			return ((List)$result);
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
	public Map getProperties()
	throws RemoteException, ServiceException {
		try {
			Object $result = ref.invoke(this, $method_getProperties_128, null, -1106738996309419255L);
			return ((Map)$result);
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
	public PropertyBagInterface getPropertyBag()
	throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPropertyBag_129, null, -8497447935041176273L);
			return ((PropertyBagInterface)$result);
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
	public List getPropertySets()
	throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPropertySets_130, null, -8924469251878218100L);
			return ((List)$result);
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
	 * This method declares only RemoteException. A ServiceException raised for this call therefore
	 * reaches the caller as the cause of an UnexpectedException, not as itself.
	 */
	public String getPropertyTemplateName()
	throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPropertyTemplateName_131, null, -362215203901184215L);
			return ((String)$result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	public String getReadableUrl()
	throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getReadableUrl_132, null, -8380096090967485018L);
			return ((String)$result);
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
	public List getRemarksList()
	throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getRemarksList_133, null, -2226885436011130726L);
			return ((List)$result);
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
	public String getReportCodeDirectoryPath()
	throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getReportCodeDirectoryPath_134, null, 5466598642428954878L);
			return ((String)$result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	public String getReportTemplateDirectoryPath()
	throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getReportTemplateDirectoryPath_135, null, 7484106769300522125L);
			return ((String)$result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	public ReportType getReportType()
	throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getReportType_136, null, 9106812286763131752L);
			return ((ReportType)$result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	public String getReportURL()
	throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getReportURL_137, null, 2838875184862057052L);
			return ((String)$result);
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
	public String getReposId()
	throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getReposId_138, null, -6821354962582609225L);
			return ((String)$result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	public String getReposKey()
	throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getReposKey_139, null, -129831054376263649L);
			return ((String)$result);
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
	public RepositoryInterface getRepository()
	throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getRepository_140, null, -111660984176700213L);
			return ((RepositoryInterface)$result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	/**
	 * The result is returned without a cast, so the caller receives whatever object the server
	 * sends.
	 */
	public Object getRepositoryEntity()
	throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getRepositoryEntity_141, null, 7600504658432399519L);
			return ($result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	public String getRepositoryName()
	throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getRepositoryName_142, null, -3871187540895422399L);
			return ((String)$result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	public List getResponsibleParties()
	throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getResponsibleParties_143, null, -2103850685834747036L);
			return ((List)$result);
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
	public String getSASCode()
	throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getSASCode_144, null, -1754867573293391146L);
			return ((String)$result);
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
	public String getSASLog()
	throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getSASLog_145, null, 8797569388125271251L);
			return ((String)$result);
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
	public String getSASOutput()
	throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getSASOutput_146, null, 5376109252119640664L);
			return ((String)$result);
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
	public String getServerName()
	throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getServerName_147, null, -8860807504110107708L);
			return ((String)$result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	public int getState()
	throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getState_148, null, 905183520575560769L);
			// Primitive results come back boxed. A null result makes intValue throw
			// NullPointerException, and a result of another type throws ClassCastException. Both
			// are RuntimeExceptions and pass straight through the first catch.
			return ((Integer)$result).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	public FolderInterface getSubfolder(String $param_String_10)
	throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getSubfolder_149, new Object[] {$param_String_10}, 311806701885225692L);
			return ((FolderInterface)$result);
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
	public List getSubfolders()
	throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getSubfolders_150, null, -137746283044323391L);
			return ((List)$result);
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
	public List getSubfolders(boolean $param_boolean_12)
	throws RemoteException, ServiceException {
		try {
			// A boolean cannot go into the Object array directly, so it is boxed as one of the two
			// shared Boolean constants.
			Object $result = ref.invoke(this, $method_getSubfolders_151, new Object[] {$param_boolean_12 ? Boolean.TRUE : Boolean.FALSE}, -4451292950316998623L);
			return ((List)$result);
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
	public ReportTemplate getTemplate()
	throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getTemplate_152, null, 6701898502051135154L);
			return ((ReportTemplate)$result);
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
	public String getTemplateName()
	throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getTemplateName_153, null, -53140803014610471L);
			return ((String)$result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	/**
	 * FileNotFoundException and UnsupportedEncodingException are declared here, so they reach the
	 * caller unchanged instead of being wrapped. Both are IOException subclasses, as is
	 * RemoteException, and their clauses must stay ahead of the generic Exception clause.
	 */
	public Reader getTextAttachment(String $param_String_15)
	throws RemoteException, ServiceException, FileNotFoundException, UnsupportedEncodingException {
		try {
			Object $result = ref.invoke(this, $method_getTextAttachment_154, new Object[] {$param_String_15}, 7208091939597851572L);
			return ((Reader)$result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (UnsupportedEncodingException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	public Reader getTextFile(String $param_String_16)
	throws RemoteException, ServiceException, FileNotFoundException, UnsupportedEncodingException {
		try {
			Object $result = ref.invoke(this, $method_getTextFile_155, new Object[] {$param_String_16}, 7376027017139659472L);
			return ((Reader)$result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (UnsupportedEncodingException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	public int getTotalNumberOfItems()
	throws RemoteException, ServiceException {
		try {
			Object $result = ref.invoke(this, $method_getTotalNumberOfItems_156, null, -7302201203350212350L);
			return ((Integer)$result).intValue();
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
	public int getTrackingId()
	throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getTrackingId_157, null, -525969323502907592L);
			return ((Integer)$result).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	public List getTransformationCode()
	throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getTransformationCode_158, null, 3278087357463724404L);
			return ((List)$result);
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
	public String getType()
	throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getType_159, null, 6339767745089472097L);
			return ((String)$result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	public TypeDescriptorInterface getTypeDescriptor()
	throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getTypeDescriptor_160, null, -976193137741915495L);
			return ((TypeDescriptorInterface)$result);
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
	public UsageVersion getUsageVersion()
	throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getUsageVersion_161, null, 2479627007455517193L);
			return ((UsageVersion)$result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	public List getUsedByPrototypes()
	throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getUsedByPrototypes_162, null, -871703469105856936L);
			return ((List)$result);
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
	public Map getUserProperties()
	throws RemoteException, ServiceException {
		try {
			Object $result = ref.invoke(this, $method_getUserProperties_163, null, -3820836364472106488L);
			return ((Map)$result);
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
	public MetadataInterface getUsingPrototype()
	throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getUsingPrototype_164, null, 5007665736335369826L);
			return ((MetadataInterface)$result);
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
