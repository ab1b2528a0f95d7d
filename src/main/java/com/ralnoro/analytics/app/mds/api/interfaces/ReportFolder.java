package com.ralnoro.analytics.app.mds.api.interfaces;

import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ReportingTaskPropertyVO;

import java.util.List;
import java.util.Map;

/**
 * A folder type for containing report folders.
 * 
 */
public interface ReportFolder extends Folder {
    /**
     * This returns a raw List. The compiler does not check the element type, so callers must cast
     * each element.
     */
    public List getProfileReportModelList(Version vrs);
    
    /**
     * This returns a ReportingTask. addChildAdHocReport below returns an AdHocReportingTask and
     * takes neither a plot type nor a variable list.
     */
    public ReportingTask addChildReport(List<MetadataDTO> pData, String plotType, String reportName, String reportDesc, List<String> vars, String code4GL, Map<String, ReportingTaskPropertyVO> props);
    
    // Add a Ad Hoc Report Task to the repository. 
    //
    // Args: 
    // reportParents - This is a list of the sub 
    //					folders that are needed to 
    //					get to the parent folder of 
    //					the report.
    // reportName - The name of the new Ad Hoc Report
    // reportDesc - Report Description 
    //
    // Returns: 
    // 			The newly added AdHocReportingTask object. 
    //
    public AdHocReportingTask addChildAdHocReport(List reportParents, String reportName, String reportDesc, String code4GL);
    
	/**
	 * Retrieve a list of all publishable objects in this PROJECT, including itself, that can be published.
	 * @return List of maps describing the objects that can be published.
	 */
	public List<Map<String, Object>> getProjectPublishableModelList();

	
    /***
     * Returns a list describing all of the objects appropriate for publishing, contained within the
     * given model.
     * @return List of maps describing all of the objects acceptable for publishing contained in the given model,
     * or null,
     */
	public List<Map<String, Object>> getVersionPublishableModelList();
	
	/**
	 * For a Model, Track, or Folder, this will return the columns used in execution for the macro variables used in the Profile Report at execution time.  
	 * These include %dist%, %target%, and %select%.
	 * 
	 * @return The macro variables as a String of comma separated values, or blank.
	 */
	public String getMacroVariables();
}
