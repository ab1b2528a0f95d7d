/*
 * Extends ExportVO with the export definition so an export node can be written out and read back
 * whole. The copy constructor carries over the ExportVO fields and leaves exportDefinition unset.
 */
package com.ralnoro.analytics.crm.util.client.vos;

import com.ralnoro.analytics.crm.export.client.ExportDefinitionVO;
import com.ralnoro.analytics.crm.export.client.ExportVO;

/**
 * Export Data Object contains some information for the import/export but also references 
 * ExportFieldDataVo which have information for importing/exporting
 * 
 */
public class ExportDataVO extends ExportVO {
	private static final long serialVersionUID = 1L;
	
	/**
	 * This field is null after either constructor until the caller assigns it.
	 */
	public ExportDefinitionVO exportDefinition;
	
	
	public ExportDataVO() {
            
        }
	/**
	 * Fields are assigned as they stand, so exportFields and seeds are shared with exportVO, not
	 * copied. A null exportVO throws a NullPointerException.
	 */
	public ExportDataVO(ExportVO exportVO) {
            this();
            subjectId = exportVO.subjectId;
            exportDefinitionId = exportVO.exportDefinitionId;
            exportDefinitionName = exportVO.exportDefinitionName;
            exportDefinitionFolderPathName = exportVO.exportDefinitionFolderPathName;
            outputType = exportVO.outputType;
            outputTypeLabel = exportVO.outputTypeLabel;
            outputPath = exportVO.outputPath;
            outputPathEditable = exportVO.outputPathEditable;
            outputName = exportVO.outputName;
            appendToFile = exportVO.appendToFile;
            useHeaderRow = exportVO.useHeaderRow;
            useHeaderRowEnabled = exportVO.useHeaderRowEnabled;
            removeDups = exportVO.removeDups;
            includeHoldOuts = exportVO.includeHoldOuts;
            useVariableLabels = exportVO.useVariableLabels;
            useVariableLabelsEnabled = exportVO.useVariableLabelsEnabled;
            positionColumnVisible = exportVO.positionColumnVisible;
            // Entries are not converted here and keep whatever type exportVO holds.
            exportFields = exportVO.exportFields;
            seeds = exportVO.seeds;
            newlyAdded = exportVO.newlyAdded;
 
	}
}
