package com.ralnoro.bidata.reportModel;

import com.ralnoro.bicommon.shared.repository.location.ISASReportLocation;
import com.ralnoro.bidata.embeddeddata.EmbeddedResult;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.services.session.SessionContextInterface;

/**
 * Implemented by ReportModelManager. The deprecated overloads without a report identifier act on a
 * single working report, which ReportModelManager keeps under the null identifier.
 */
public interface ReportModelManagerInterface {

	/**
	 * Creates a current master midTier information data structure for this report model
	 * 
	 * @param SessionContextInterface sessionContext,
	 * @param ISASReportLocation sasReportLocation, 
	 * @param boolean loadEmbeddedData,
	 * @param DataErrorHandlerInterface dataErrorHandler
	 * @param String reportIdentifier
	 */
	public void createCurrentMasterMidtierReport(SessionContextInterface sessionContext, ISASReportLocation sasReportLocation, boolean loadEmbeddedData, DataErrorHandlerInterface dataErrorHandler, String reportIdentifier );

	
	/**
	 * Gets the Query Definition associated with the data definition identifier if it exists otherwise it returns null
	 *
	 * @param dataDefinitionIdentifier
	 * @param reportIdentifier
	 * @return query definition
	 */
	public String getPluggableQueryDefinition(String dataDefinitionIdentifier, String reportIdentifier);

	/**
	 * Returns the embedded result if we have it.
	 * 
	 * @param dataDefinitionIdentifier
	 * @param reportIdentifier
	 * @return EmbeddedResult
	 */
	public EmbeddedResult getEmbeddedResult(String dataDefinitionIdentifier, String reportIdentifier);
	
	/**
	 * Same as the two-argument form called with the working report identifier.
	 */
	@Deprecated
	public String getPluggableQueryDefinition( String dataDefinitionIdentifier );
	
	@Deprecated
	public void createCurrentMasterMidtierReport(SessionContextInterface sessionContext, ISASReportLocation sasReportLocation, boolean loadEmbeddedData, DataErrorHandlerInterface dataErrorHandler);
	
	
	
	/**
	 * ReportModelManager always returns null here.
	 */
	@Deprecated
	public String getReportSBIPUrl();
	
	/**
	 * Same as the two-argument form called with the working report identifier.
	 */
	@Deprecated
	public EmbeddedResult getEmbeddedResult(String dataDefinitionIdentifier);
}
