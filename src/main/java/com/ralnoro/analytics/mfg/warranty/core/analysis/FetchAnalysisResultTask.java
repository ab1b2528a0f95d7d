package com.ralnoro.analytics.mfg.warranty.core.analysis;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSASCatalogTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.CatalogReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.Schema;
import com.ralnoro.analytics.mfg.warranty.core.stub.ISampleGraphData;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisStatus;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queueapi.client.XMLUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.io.IOException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 *  A special task that reads the results of an analysis from a catalog and adds the 
 *  analysis results to the intertask results object for use by parent jobs (or tasks).
 *
 */
public class FetchAnalysisResultTask extends BaseSASCatalogTask {
	
	/*
	 * Passed on to the analysis view parser; if true, the AnalysisResult object
	 * is hydrated to include the figures defined for the analysis results.
	 */
	private boolean _clone;
	
	
	/* 
	 * the analysis from which results data will be read
	 */
	private Analysis _anal;

	/**
	 * An analysis identifier that should have an analysis result.
	 * 
	 * @param si				A SessionInfo object, which must not be null.
	 * @param clone				A boolean, if true then returned object will be a deep copy (clone) 
	 * 	of analysis results (i.e., including figures and their data).
	 */
	public FetchAnalysisResultTask(SessionInfo si, boolean clone) {
		super(si);
		_clone = clone;
	}

	@Override
	protected Object doExecute() throws WarrantyException, QueuingException {
		// Reads the Analysis that an earlier task stored under its class name. The false flag is
		// passed through unchanged.
		_anal = (Analysis) getInterTaskResult(Analysis.class.getName(),false);
		// If the analysis is missing, has no id, or is not READY, nothing is stored under
		// AnalysisResult, so parent jobs find no entry rather than a null one.
		if ((_anal == null) || (_anal.getAnalysisId() == null) || (!AnalysisStatus.READY.equals(_anal.getStatus()))) {
			return null;
		}
		AnalysisResult result = null;
	
		if(result == null) {
			if(Configuration.isStubOutModeEnabled() == false) {
				result = doRealResultsRetrieval();
			}
			else {
				result = doExecuteInStubMode();					
			}
		}
		// Stored under the AnalysisResult class name so parent jobs can look it up. The value is
		// null when the meta file could not be read.
		insertInterTaskResult(AnalysisResult.class.getName(), result);
		return result;		
	}
	/**
	 * executes if the system is in 'stubbed out' modes
	 */
	private AnalysisResult doExecuteInStubMode() throws WarrantyException {

		AnalysisResult result = null;
		try {
			// The sample data class is loaded by name, so it is only needed on the classpath when
			// stub mode is on.
			Class theClass = Class.forName("com.ralnoro.analytics.mfg.warranty.core.data.SampleGraphData");
			ISampleGraphData stub = (ISampleGraphData)theClass.newInstance();
			result = stub.createSampleResult(_anal.getAnalysisType(),getSessionInfo().getLocale());
		}
		catch(Exception exp) {
			// Any failure to load, create or fill the sample is wrapped in one WarrantyException.
			throw new WarrantyException("Error while executing in stub mode", exp);
		}
		return result;
	}
	/**
	 * executes if the system is running normally
	 */
	private AnalysisResult doRealResultsRetrieval() throws WarrantyException {
		AnalysisResult result = null;
		//read the meta file
		StringBuffer metaFileName = new StringBuffer(_anal.getAnalysisId().getInternalRep());
		metaFileName.append(Configuration.ANALYSIS_RESULTS_META_XML_FILE_SUFFIX.getValue());
		CatalogReader catalogReader = new CatalogReader(Schema.USERRL.getName(getSessionInfo()),_anal.getAnalysisId().getInternalRep(),this,_logger);
		
		try {
			
			String metaXML = (String) catalogReader.read(metaFileName.toString());
			// A missing meta file gives a null result, not an error.
			if (metaXML != null) {
				Document analysisViewDoc = XMLUtil.parse(metaXML,false);
				result = AnalysisViewParser.parse(analysisViewDoc, _anal.getLocale(), catalogReader,_clone);
			}		
		}
		catch(SAXException e) {
			// Parse and read failures both map to the same catalog read error code.
			throw new WarrantyException(ErrorCode.ANAL_RESULT_CATALOG_READ_ERROR,e);
		}
		catch(IOException e) {
			throw new WarrantyException(ErrorCode.ANAL_RESULT_CATALOG_READ_ERROR,e);
		}

		return result;		
	}
}
