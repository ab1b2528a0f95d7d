package com.ralnoro.analytics.mfg.warranty.core.export;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.ArrayList;
import java.util.List;

public class GenerateSASCodeForCreatingTemporaryDatasetsCommand extends BaseCommand {
	
	private CSVExtractInfo extractInfo;
	private IdHolder analysisIdHolder;
	private StringHolder analysisTypeHolder;
	private PDFExportContext exportContext = new PDFExportContext();
	private List<PDFTableMetadata> tablesMetadata;
	private List<DataFileToXmlFileMapping> fileMappings;
	private List<AnalysisPDFContentInfo> analysisFinalContentObjects = new ArrayList<AnalysisPDFContentInfo>();
	private List<SASCodeModelDescriptor> sasCodeBlocksToCreateDatasets = new ArrayList<SASCodeModelDescriptor>();
	
	
	/**
	 * @param si The SessionInfo object of the current session.
	 * @param extractInfo An object describing the extracted data.
	 * @param analysisIdHolder The holder of the identifier of the analysis of interest.
	 * @param analysisTypeHolder The holder that will track the analysis type.
	 * @param tablesMetadata A list of table metadata objects for the tables referenced by PDF content.
	 * @param fileMappings List of mappings between data files and XML files.
	 */
	public GenerateSASCodeForCreatingTemporaryDatasetsCommand(SessionInfo si, CSVExtractInfo extractInfo, IdHolder analysisIdHolder, StringHolder analysisTypeHolder, List<PDFTableMetadata> tablesMetadata, List<DataFileToXmlFileMapping> fileMappings){
		super(si);
		
		this.extractInfo = extractInfo;
		this.analysisIdHolder = analysisIdHolder;
		this.analysisTypeHolder = analysisTypeHolder;
		this.tablesMetadata = tablesMetadata;
		this.fileMappings = fileMappings;
	}

	@Override
	protected List<TaskInterface> preprocess() throws WarrantyException {
        
        List<TaskInterface> tasks = new ArrayList<TaskInterface>();
        		    
        tasks.add( new GenerateSASCodeToCreateTemporaryDatasetFromAnalysisXMLTask( null, exportContext, extractInfo, analysisIdHolder, analysisTypeHolder, fileMappings,
        		tablesMetadata, analysisFinalContentObjects, sasCodeBlocksToCreateDatasets ) );
        
        return tasks;
        
	}

	@Override
	protected Object postprocess( JobInterface job ) {
		return sasCodeBlocksToCreateDatasets;
	}

}
