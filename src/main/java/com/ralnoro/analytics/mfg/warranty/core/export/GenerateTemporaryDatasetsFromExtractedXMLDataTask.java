/*
 * Feeds SAS code blocks to a looping SAS task one descriptor at a time: each getNextSASCodeBlock
 * call asks the next SASCodeModelDescriptor for its dataset creation code and remembers that
 * block's name, and a null block ends the sequence. The single-extract constructor wraps the
 * extract's mapping, table metadata and descriptor into one-element lists, so both construction
 * paths run through the same loop.
 */
package com.ralnoro.analytics.mfg.warranty.core.export;

import com.ralnoro.analytics.mfg.queue.wsps.TaskWspsSasLoop;

import java.util.ArrayList;
import java.util.List;

/**
 * A task for generating one or more datasets based off of xml data in a xml file produced by the Warranty
 *   PDF reports.
 */
public class GenerateTemporaryDatasetsFromExtractedXMLDataTask extends TaskWspsSasLoop {
	private PDFExportContext exportContext;
	private StringHolder analysisTypeHolder;
	private List<DataFileToXmlFileMapping> fileMappings;
	private List<PDFTableMetadata> tablesMetadata;
	private List<SASCodeModelDescriptor> sasCodeBlocksToCreateDatasets;

	/**
	 * Index of the next descriptor to emit; it only moves forward, so an instance yields its
	 * blocks once.
	 */
	private int blockIdx = 0;
	private String blockName = null;
	
	public GenerateTemporaryDatasetsFromExtractedXMLDataTask(
			PDFExportContext exportContext, 
			StringHolder analysisTypeHolder,
			List<DataFileToXmlFileMapping> fileMappings, 
			List<PDFTableMetadata> tablesMetadata, 
			List<SASCodeModelDescriptor> sasCodeBlocksToCreateDatasets) {
		super(null);
		this.exportContext = exportContext;
		this.analysisTypeHolder = analysisTypeHolder;
		this.fileMappings = fileMappings;
		this.tablesMetadata = tablesMetadata;
		this.sasCodeBlocksToCreateDatasets = sasCodeBlocksToCreateDatasets;
	}
	
	public GenerateTemporaryDatasetsFromExtractedXMLDataTask(PDFExportContext exportContext,
			StringHolder analysisTypeHolder, CSVExtractInfo extractInfo) {
		super(null);
		this.exportContext = exportContext;
		this.analysisTypeHolder = analysisTypeHolder;
		
		this.fileMappings = new ArrayList<DataFileToXmlFileMapping>();
		this.fileMappings.add(extractInfo.getDataFileToXmlFileMapping());
		
		this.tablesMetadata = new ArrayList<PDFTableMetadata>();
		this.tablesMetadata.add(extractInfo.getPdfTableMetadata());	
		
		this.sasCodeBlocksToCreateDatasets = new ArrayList<SASCodeModelDescriptor>();
		this.sasCodeBlocksToCreateDatasets.add(extractInfo.getSasCodeDescriptor());
	}
	
	@Override
	public String[] getNextSASCodeBlock() {
		// Reset first so getNextSASCodeBlockName returns null once the list is exhausted; read the
		// name after fetching the block, e.g. with two descriptors the calls give block 0, block
		// 1, then null.
		blockName = null;
		
		String[] codeBlock = null;
		
		if (blockIdx < sasCodeBlocksToCreateDatasets.size()) {
			SASCodeModelDescriptor data = sasCodeBlocksToCreateDatasets.get(blockIdx++);
			codeBlock = data.getDatasetCreationSASCode(exportContext, fileMappings, analysisTypeHolder.getValue(), this, tablesMetadata);
			blockName = data.getDatasetCreationSASCodeBlockName();
		}
		
		return codeBlock;
	}

	@Override
	public String getNextSASCodeBlockName() {
		return blockName;
	}
}
