package com.ralnoro.analytics.modelmanager.metadata.report;

import com.ralnoro.analytics.modelmanager.core.types.ReportType;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.TransformationInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * -------------------------------------------------
 * Reporting task metadata interface: SAS program and transformations to run and generate a report.
 * -------------------------------------------------
 *
 */
public interface ReportingTaskInterface
    extends MMFolderInterface
	, TransformationInterface
{

	//==========================================
	// Constants	
	//==========================================
	
	public static final String REPORTINGTASK_TYPE = "ReportingTask";
	
	/** Report type propertyName in the properties Map object. */
	public static final String KEY_REPORT_TYPE  = "ReportType";
	/** Report template name propertyName in the properties Map object. */
	public static final String KEY_TEMPLATE_NAME= "TemplateName";
	/** Report code path name propertyName in the properties Map object. */
	public static final String KEY_CODE_PATH = "CodePath";
	/** Report template path name propertyName in the properties Map object. */
	public static final String KEY_TEMPLATE_PATH = "TemplatePath";
    
    /** Macro variable that contains the path to dataset that lists the models to analyze. */
    public static final String MODEL_LIST_DATASET_MACRO = "_MM_Model_Dataset";

	
	//==========================================
	// Methods
	//==========================================
    /**
	 * Get the report properties. The properties map include:
	 *    <ul>
	 *      <li>ReportType</li>
	 *      <li>TemplateName</li>
	 *      <li>TemplatePath</li>
	 *      <li>CodePath</li>
	 *    </ul>
	 */
    public Map getProperties()
    	throws RemoteException ,ServiceException;
    
    /**
	 * Set the report properties.
	 */
    public void setProperties(Map properties)
	 	throws RemoteException ,ServiceException;    
	
    /**
     * Create a template object for report generation.
     * 
     * @return ReportTemplate
     * @throws RemoteException
     * @throws ServiceException
     */
    public ReportTemplate getTemplate()
        throws RemoteException ,ServiceException;
	/**
	 * Get the report template name.
	 * 
	 * @return reportTemplateName
	 */
	public String  getTemplateName ()
		throws RemoteException;
	/**
	 * Get the report code directory path.
	 * This directory contains SAS programs and other code
	 * used for report generation.
	 *
	 * @return reportCodeDirectoryPath
	 */
	public String  getReportCodeDirectoryPath ()
		throws RemoteException;
	/**
	 * Get the report template directory path.
	 * The template directory contains the report templates.
	 * 
	 * @return reportTemplateDirectoryPath
	 */
	public String  getReportTemplateDirectoryPath ()
		throws RemoteException;
	
	/**
	 * Get report type.
	 */
	public ReportType getReportType()
		throws RemoteException;

	/**
	 * Get the URL through which the report is made available.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public String getReportURL()
		throws RemoteException, ServiceException;
	
	/**
	 * Generate the underlying dataset that contains the list of publish model 
	 * that are the input to this report.
	 * 
	 * @return String[] where,  
	 * [0] = dataset name
	 * [1] = dataset path URL
	 */
	public String[] generateModelListDataset()
		throws RemoteException, ServiceException;

	/**
	 * Set Report DataSet information.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	void setDSInfo(String repositoryAndDsNameList[][])
		throws RemoteException ,ServiceException;
	
}
