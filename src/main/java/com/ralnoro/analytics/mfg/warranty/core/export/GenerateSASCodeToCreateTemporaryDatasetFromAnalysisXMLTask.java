/*
 * Reads one data artifact's XML from the analysis's catalog and turns its variable and value
 * elements into a SAS code descriptor for a work dataset. execute builds a template content info
 * from the extract's table metadata and passes it to
 * generateSASCodeToCreateDatasetForArtifactIfDataExists. That method resolves the catalog entry
 * name, parses the XML and walks it with recurseSearchDataXmlFile. Only when at least one data row
 * was found does it append a content info and the descriptor to the lists the caller handed in.
 * The walk shares parseStack across its recursive calls to know which ancestors enclose each
 * element.
 */
package com.ralnoro.analytics.mfg.warranty.core.export;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.wsps.sascat.TaskWspsSasCatalog;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.XMLUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A task for generating SAS Code from the "Data" elements in a PDF Report's analysis xml.
 */
public class GenerateSASCodeToCreateTemporaryDatasetFromAnalysisXMLTask extends TaskWspsSasCatalog {
	private PDFExportContext exportContext;
	/**
	 * Left null by the first constructor, in which case the artifact name is built from the
	 * analysis id and the template's artifact name instead.
	 */
	private CSVExtractInfo extractInfo;
	private IdHolder analysisIdHolder;
	private StringHolder analysisTypeHolder;
	private List<DataFileToXmlFileMapping> fileMappings;
	private List<PDFTableMetadata> tablesMetadata;
	/**
	 * Names of the ancestors of the nodes currently being visited; entries are pushed before
	 * descending and popped after, so the stack is empty again once a walk ends.
	 */
	private List<String> parseStack = new ArrayList<String>();
	/**
	 * Output lists owned by the caller; an entry is appended to each only when the parsed artifact
	 * has data rows.
	 */
	private List<AnalysisPDFContentInfo> analysisFinalContentObjects;
	private List<SASCodeModelDescriptor> sasCodeBlocksToCreateDatasets;

	public GenerateSASCodeToCreateTemporaryDatasetFromAnalysisXMLTask(
			JobInterface owningJob,
			PDFExportContext exportContext, 
			IdHolder analysisIdHolder,
			StringHolder analysisTypeHolder, 
			List<DataFileToXmlFileMapping> fileMappings,
			List<PDFTableMetadata> tablesMetadata, 
			List<AnalysisPDFContentInfo> analysisFinalContentObjects,
			List<SASCodeModelDescriptor> sasCodeBlocksToCreateDatasets) {
		super(owningJob);
		this.exportContext = exportContext;
		this.analysisIdHolder = analysisIdHolder;
		this.analysisTypeHolder = analysisTypeHolder;
		this.fileMappings = fileMappings;
		this.tablesMetadata = tablesMetadata;
		this.analysisFinalContentObjects = analysisFinalContentObjects;
		this.sasCodeBlocksToCreateDatasets = sasCodeBlocksToCreateDatasets;
	}

	public GenerateSASCodeToCreateTemporaryDatasetFromAnalysisXMLTask(JobInterface owningJob,
			PDFExportContext exportContext,
			CSVExtractInfo extractInfo,
			IdHolder analysisIdHolder, 
			StringHolder analysisTypeHolder,
			List<DataFileToXmlFileMapping> fileMappings, 
			List<PDFTableMetadata> tablesMetadata,
			List<AnalysisPDFContentInfo> analysisFinalContentObjects,
			List<SASCodeModelDescriptor> sasCodeBlocksToCreateDatasets) {
		// Delegates the shared assignments, then stores the extract info that execute reads its
		// table metadata from.
		this(
				owningJob,
				exportContext,
				analysisIdHolder,
				analysisTypeHolder,
				fileMappings,
				tablesMetadata,
				analysisFinalContentObjects,
				sasCodeBlocksToCreateDatasets);
		this.extractInfo = extractInfo;
	}
	
	@Override
	public void execute() throws QueuingException {
		// Any failure, including a WarrantyException from generation, is recorded with
		// setExecutionError rather than thrown out of the task.
		try {
			// Build a template info object so we can reuse the single artifact
			// case.
			AnalysisPDFContentInfo templateInfo = new AnalysisPDFContentInfo(
					analysisTypeHolder.getValue(),
					extractInfo.getPdfTableMetadata().getArtifact(), 
					1,
					true, 
					0);
			
			generateSASCodeToCreateDatasetForArtifactIfDataExists(templateInfo);
		} catch (Exception e) {
			setExecutionError(e);
		}
	}
	
	/**
	 * Function for generating SAS code to create a dataset if the data is found within the Report xml.
	 * @return true if SAS code to create a dataset was generated
	 */
	protected boolean generateSASCodeToCreateDatasetForArtifactIfDataExists(
		AnalysisPDFContentInfo templateInfo) throws WarrantyException {
		boolean generatedTable = false;
		try {
			// With extract info its data artifact name is used as is; otherwise, for example,
			// analysis id A1 and artifact Pareto give A1_Pareto, and the catalog entry defaults to
			// A1_Pareto.xml.
			String dataArtifactName = (extractInfo != null) ? extractInfo.getDataArtifactName() : analysisIdHolder.getId() + "_" + templateInfo.getArtifactName();
			// Both copies keep the name from before any override, so the work dataset name and the
			// descriptor's original name never take the override.
			String datasetRootName = dataArtifactName;
			String originalDataArtifactName = dataArtifactName;
			String catalogEntry = dataArtifactName + ".xml";
			
			// A non-null result replaces the catalog entry, and its text before the last dot
			// becomes the descriptor's artifact name, e.g. report.data.xml gives report.data; a
			// name with no dot makes substring throw, which the catch below wraps.
			String overrideName = PDFExportUtil.getXmlFileNameFromDataArtifactName(exportContext, fileMappings, dataArtifactName, analysisTypeHolder.getValue(), this);
			
			if (overrideName != null) {
				catalogEntry = overrideName;
				
				int extIdx = overrideName.lastIndexOf(".");
				dataArtifactName = overrideName.substring(0, extIdx);
			}
	
			// Only parse the data artifact if it exists in the catalog.
			if (getCatalogEntryExists("userrl", analysisIdHolder.getId().getInternalRep(), catalogEntry)) {
				PDFExportUtil.writeJobComment(exportContext, this, "Data artifact exists, parsing...",
					3);
	
				//Parse data XML
				String str = readCatalogEntry("userrl", analysisIdHolder.getId().getInternalRep(), catalogEntry);
	
				Document xmlDoc = XMLUtil.parse(str, false);
	
				// The dataset lives in the WORK library under the root name, e.g. work.A1_Pareto.
				String datasetName = "work." + datasetRootName;
				SASCodeModelDescriptor data = new SASCodeModelDescriptor(dataArtifactName, datasetName, originalDataArtifactName);
	
				NodeList nodes = xmlDoc.getChildNodes();
				// The walk starts at the document's children with an empty parseStack and fills
				// the descriptor in place.
				recurseSearchDataXmlFile(nodes, data);
	
				// Only create the code to create the dataset if data exists
				if (data.hasAtLeastOneRowOfData()) {
					PDFExportUtil.writeJobComment(exportContext, this, "Data artifact has data",
						3);
					// A copy keeps the caller's template unchanged; the copy's file name is the
					// work dataset name and its title may be replaced from table metadata.
					AnalysisPDFContentInfo outTemplateInfo = new AnalysisPDFContentInfo(templateInfo);
					outTemplateInfo.setFileName(datasetName);
					overrideArtifactTitleFromMetaXML(outTemplateInfo);
	
					analysisFinalContentObjects.add(outTemplateInfo);
					sasCodeBlocksToCreateDatasets.add(data);
					generatedTable = true;
				} else {
					PDFExportUtil.writeJobComment(exportContext, this, "Data artifact does not have data",
						3);
				}
			}
		} catch (Exception e) {
			// Catalog, parse and naming failures all surface as one WarrantyException naming the
			// template's artifact and the analysis id, with the original as cause.
			throw new WarrantyException(
				"Failed to generate artifact " + templateInfo.getArtifactName() + " for analysis " + analysisIdHolder.getId(), e);
		}
		return generatedTable;
	}
	
	/**
	 * Depth-first walk matching element names case-insensitively: EmbeddedData opens an embedded
	 * section plus a value list, Values opens a value list, Value or V inside Values or
	 * EmbeddedData adds its text as a value, and Variable inside Variables adds a column; every
	 * node's children are then visited with its name pushed.
	 */
	private void recurseSearchDataXmlFile(NodeList nodes, SASCodeModelDescriptor data) {
		for ( int nodeIdx = 0; nodeIdx < nodes.getLength() ; nodeIdx++ ) {
		  Node node = nodes.item(nodeIdx);
		  //Handle the node
		  if(node instanceof Element ) {
			  Element element = (Element) node;
			  String name = element.getNodeName();
		
			  if(name.equalsIgnoreCase("EmbeddedData")) {
				  data.addEmbeddedDataSection();
				  data.addValueList();
			  }
			  else if(name.equalsIgnoreCase("Variable") && PDFExportUtil.inContext(parseStack, "Variables")) {
				  String varName = element.getAttribute("name");
				  String varLabel = element.getAttribute("label");
				  String sasFormat = element.getAttribute("SASFormat");
				  String sasDataType = element.getAttribute("type");
				  
				  // A missing or empty label falls back to the variable name; the label is trimmed
				  // before use while the name is passed unchanged.
				  if (QueueClientUtil.isEmpty(varLabel)){
					  varLabel = varName;
				  }
					  
				  PDFExportUtil.addVariableToDataModel(exportContext, this, data, varName, varLabel.trim(), sasFormat, sasDataType);
			  }
			  else if(name.equalsIgnoreCase("Values")) {
				  data.addValueList();
			  }
			  else if(name.equalsIgnoreCase("Value") && (PDFExportUtil.inContext(parseStack, "Values") || PDFExportUtil.inContext(parseStack, "EmbeddedData"))) {
				  String value = element.getTextContent();
				  data.addValue(value);
			  }
			  else if(name.equalsIgnoreCase("V") && (PDFExportUtil.inContext(parseStack, "Values") || PDFExportUtil.inContext(parseStack, "EmbeddedData"))) {
				  String value = element.getTextContent();
				  data.addValue(value);
			  }
		  }
		  //Recurse
		  NodeList children = node.getChildNodes();
		  // The push and pop bracket the descent so that siblings do not see each other's names;
		  // without the pop, later elements outside Values or Variables would still appear to be
		  // inside them.
		  if(children != null && children.getLength() > 0) {
		    parseStack.add(node.getNodeName());
		    recurseSearchDataXmlFile(children, data);
		    parseStack.remove(parseStack.size()-1);
    	  }
		}
	}
	
	/**
	 * Uses the view name of the first table metadata whose artifact equals the info's artifact
	 * name, ignoring case; the loop stops at the first non-null view name, and with no match the
	 * title is left as it was.
	 */
	protected void overrideArtifactTitleFromMetaXML(AnalysisPDFContentInfo templateInfo) {
		String overrideTitle = null;
		String artifactName = templateInfo.getArtifactName();
		int cnt = tablesMetadata.size();
		for (int j = 0; overrideTitle == null && j < cnt; ++j) {
			PDFTableMetadata tm = tablesMetadata.get(j);
			
			if (tm.getArtifact().equalsIgnoreCase(artifactName)) {
				overrideTitle = tm.getViewName();
			}
		}
		
		if (overrideTitle != null) {
			templateInfo.setTitle(overrideTitle);
		}	
	}

}
