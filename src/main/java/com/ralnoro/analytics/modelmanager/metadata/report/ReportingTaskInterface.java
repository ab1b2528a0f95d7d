package com.ralnoro.analytics.modelmanager.metadata.report;

import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.core.types.ReportType;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.TransformationInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Public interface for the <code>ReportingTask</code> class.
 *
 */
public interface ReportingTaskInterface extends MMFolderInterface,TransformationInterface {

	/**
	 * String constant that identifies the metadata type of an MMRA reporting task.
	 */
	public static final String REPORTINGTASK_TYPE = "ReportingTask";
	/**
	 * String constant that identifies the report type of the report with in the MMRA object.
	 */
	public static final String KEY_REPORT_TYPE = "ReportType";
	/**
	 * String constant that identifies the name of the template that is for the the report within the MMRA object.
	 */	
	public static final String KEY_TEMPLATE_NAME="TemplateName";
	/**
	 * String constant that identifies the code path of the code that is for the the report within the MMRA object.
	 */
	public static final String KEY_CODE_PATH="CodePath";
	/**
	 * String constant that identifies the template path attribute for the MMRA reporting task object.
	 */
	public static final String KEY_TEMPLATE_PATH="TemplatePath";
	/**
	 * String constant that identifies the report format of the report within the MMRA object.
	 */
	public static final String KEY_REPORT_FORMAT = "ReportFormat";
	/**
	 * String constant that represents the name of a macro variable that stores a dataset with model meta data.
	 */
	public static final String MODEL_LIST_DATASET_MACRO = "_MM_Model_Dataset";	
	
	 /**
	 * Retrieves all of the properties of a MMRA ReportingTask object.
	 * 
	 * @return a Map<String,Object> with all of the model's properties and their values.
	 * 
	 * @throws ServiceException - thrown by the MetadataFactory class.
	 * @throws RemoteException - thrown by the Java RMI runtime.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	Map<String, Object> getProperties() throws RemoteException, ServiceException;

	/**
	 * Sets the properties of a MMRA ReportingTask object. 
	 * 
	 * @param propertyMap Map<String,Object> with the values of all
	 * the model's properties to be set.
	 * 
	 * @throws RemoteException - thrown by the Java RMI runtime.
     * @throws ServiceException - thrown by the MetadataFactory class.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	void setProperties(Map<String, Object> propertyMap) throws RemoteException, ServiceException;
	
	/**
	 * Returns the template used by a MMRA report for reference when generating the report.
	 * 
	 * @throws RemoteException - thrown by the Java RMI runtime.
	 * @throws ServiceException - thrown by the MetadataFactory class.
	 */
	ReportTemplate getTemplate() throws RemoteException, ServiceException;
	
	/**
	 * Returns the template name used for the MMRA report.
	 * 
	 * @return String representing the template name (must take a file extension).
	 * 
	 * @throws RemoteException - thrown by the Java RMI runtime.
	 */
	String getTemplateName() throws RemoteException;
	
	/**
	 * Returns the report code path for use in  the interim or final version of the report.
	 * 
	 * @return String representing the directory path of the code used to generate the report.
	 * 
	 * @throws RemoteException - thrown by the Java RMI runtime.
	 */
	String getReportCodeDirectoryPath() throws RemoteException;
	
	/**
	 * Returns the template path for the report.
	 * 
	 * @return String representing the template path.
	 * 
	 * @throws RemoteException - thrown by the Java RMI runtime.
	 */
	String getReportTemplateDirectoryPath() throws RemoteException;
	
	/**
	 * Returns the report type used to generate the MMRA report.
	 * 
	 * @return the ReportType used for generating a report.
	 * 
	 * @throws RemoteException - thrown by the Java RMI runtime.
	 */
	ReportType getReportType() throws RemoteException;
	
	/**
	 * Generates and returns the content path for an already generated report.
	 * 
	 * @return String representing the path of the report.
	 * 
	 * @throws RemoteException thrown by the Java RMI runtime.
	 * @throws ServiceException thrown by the MetadataFactory class.
	 */
	String getReportURL() throws RemoteException, ServiceException;
	
	/**
	 * Retrieves the list of input data referenced by the reporting task.
	 * 
	 * @return list of data used by the reporting task.
     *
     * @throws ServiceException thrown by the MetadataFactory class.
	 * @throws RemoteException thrown by the Java RMI runtime.
     */
    String[] generateModelListDataset() throws RemoteException, ServiceException;

    /**
     * Updates the list of input data referenced by the reporting task.
     * 
     * @throws ServiceException thrown by the MetadataFactory class.
     * @throws RemoteException thrown by the Java RMI runtime.
     */
    void setDSInfo(String[][] dsInfo) throws RemoteException, ServiceException;
    
    /**
     * Generates the code for the reporting task.
     * 
     * @return String containing the code.
     * 
     * @throws ServiceException thrown by the MetadataFactory class.
	 * @throws RemoteException thrown by the Java RMI runtime.
     */
    @Override
    String generateCode() throws RemoteException, ServiceException;
}
