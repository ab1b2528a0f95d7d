package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;

import java.util.Arrays;
import java.util.List;
import java.util.Date;

/**
 * Export request: a destination plus an optional ExportDefinitionDO. Most is/get methods delegate
 * to the definition and return false or null when none is set.
 */
public class ExportDO extends BaseDO {
	private static final long serialVersionUID = 2L;
	
	private String				_defId;
	private String				_name;
	private String				_destinationPath;
	private String				_destinationName;
	private String				_libstmt = null;
	private boolean				_appendToFile;
	private ExportDefinitionDO	_exportDefinitionDO;
	private String				_publishClassName = null;
	private BroadcastDO			_broadcast = null;
	private boolean				_mergeStyleExport = false;
	
	/**
	 * volatile, so a flag cleared by setDestinationPath on one thread is seen by other threads.
	 * Its name is listed in fieldsToNotPersist below.
	 */
	private volatile boolean		_pathValidated = false;
	/**
	 * True while the suffix on the destination name was appended by this object rather than typed
	 * by the user; lets getProposedDestinationName strip it and replace it.
	 */
	private boolean _destinationSuffixGeneratedByMA = false;
	
	private static List<String> fieldsToNotPersist = Arrays.asList("pathValidated");
	
	// adds this class's non-persisted field names to the inherited list
	@Override
	public List<String> getFieldsToNotPersist() {
		List<String> list = super.getFieldsToNotPersist();
		list.addAll(fieldsToNotPersist);
		return list;
	}
	
	
	public ExportDO() {
	}
	
	
	public String getDefId() {
		return _defId;
	}
	
	
	public void setDefId(String s) {
		_defId = s;
	}

	
	public String getName() {
		// the definition's name takes precedence when a definition is set
		if (_exportDefinitionDO == null) {
			return _name;
		} else {
			return _exportDefinitionDO.getName();
			}
	}

	
	public void setName(String name) {
		_name = name;
	}

	
	public String getDestinationPath() {
		return _destinationPath;
	}

	
	public void setDestinationPath(String destinationPath) {
		_destinationPath = destinationPath;
		// A new path invalidates any earlier check, so the path must be validated again.
		setPathValidated(false);
	}

	
	public String getDestinationName() {
		return _destinationName;
	}

	
	public void setDestinationName(String destinationName) {
		_destinationName = destinationName;
	}
	
	
	public String getLibstmt() {
		return _libstmt;
	}
	
	
	public void setLibstmt(String libstmt) {
		_libstmt = libstmt;
	}
	
	
	public void setBroadcast( BroadcastDO broadcastDO ) {
		_broadcast = broadcastDO;
	}
	
	public BroadcastDO getBroadcast() {
		// can be null
		return _broadcast;
	}
		
	
	public boolean isAppendToFile() {
		return _appendToFile;
	}
	
	
	/**
	 * Second accessor for the same flag, in get-style naming.
	 */
	public boolean getAppendToFile() {
		return _appendToFile;
	}
	
	public void setAppendToFile(boolean appendToFile) {
		_appendToFile = appendToFile;
	}
	
	
	/**
	 * May return null when neither a definition nor a name is set.
	 */
	public String toString() {
		return this.getName();
		}
	

	
	public void setExportDefinitionDO(ExportDefinitionDO definition) {
		_exportDefinitionDO = definition;
	}
	
	
	public ExportDefinitionDO getExportDefinitionDO() {
		return _exportDefinitionDO;
	}

	
	public boolean isDataItemExport() {
		if (getExportDefinitionDO()==null) return false;
		return getExportDefinitionDO().isDataItemExport();
	}

	
	public boolean isCampaignExport() {
		if (getExportDefinitionDO()==null) return false;
		return getExportDefinitionDO().isCampaignExport();
	}
	
	
	public boolean isCommunicationExport() {
		if (getExportDefinitionDO()==null) return false;
		return getExportDefinitionDO().isCommunicationExport();
	}
	
	
	public boolean isCommunicationUDFExport(String commName) throws ApplicationException {
		if (getExportDefinitionDO()==null) return false;
		return getExportDefinitionDO().isCommunicationUDFExport(commName);
	}
	
	
	public boolean isCellInfoExport() throws ApplicationException {
		if (getExportDefinitionDO()==null) return false;
		return getExportDefinitionDO().isCellInfoExport();
	}
	
	
	public boolean isDataItemExport(String commName) throws ApplicationException {
		if (getExportDefinitionDO()==null) return false;
		// A null name is rejected with CodingException; otherwise the result is the same as
		// isDataItemExport().
		if (commName==null)
			throw new CodingException("isDataItemExport(String commName) called with a null communication name");
		return getExportDefinitionDO().isDataItemExport();
	}
	
	
	public boolean isCampaignUDFExport() {
		if (getExportDefinitionDO()==null) return false;
		return getExportDefinitionDO().isCampaignUDFExport();
	}
	
	
	public List<ExportDefinitionLineItemDO> getLineItems() {
		// Returns null rather than an empty list when there is no definition; isNonemptyExport
		// handles both cases.
		if (getExportDefinitionDO()==null) return null;
		return getExportDefinitionDO().getLineItems();
	}
	
	
	public void setLineItems(List<ExportDefinitionLineItemDO> exportDefinitionLineItemDO) throws ApplicationException {
		// Unlike the getters, this throws instead of quietly ignoring the call when there is no
		// definition.
		if (getExportDefinitionDO()==null) throw new ApplicationException("Attempting to set line items on an ExportDO that has no ExportDefinitionDO");
		getExportDefinitionDO().setLineItems(exportDefinitionLineItemDO);
	}
	
	
	public boolean isRemoveDups() {
		if (getExportDefinitionDO()==null) return false;
		return getExportDefinitionDO().isRemoveDups();
	}
		
	
	public boolean isCallerSuppliedValueExport() {
		if (getExportDefinitionDO()!=null) return getExportDefinitionDO().isCallerSuppliedValueExport();
		return false;
	}
	
	
	public boolean isCustomerLevelExport() {
		ExportDefinitionDO d = getExportDefinitionDO();
		if (d==null) return false;
		return d.isCustomerLevelExport();
	}
	
	
	public boolean isCampaignLevelExport() {
		ExportDefinitionDO d = getExportDefinitionDO();
		if (d==null) return false;
		return d.isCampaignLevelExport();
	}
	
	
	public boolean isCommunicationLevelExport() {
		ExportDefinitionDO d = getExportDefinitionDO();
		if (d==null) return false;
		return d.isCommunicationLevelExport();
	}
	
	
	public boolean isTreatmentPackageLevelExport() {
		ExportDefinitionDO d = getExportDefinitionDO();
		if (d==null) return false;
		return d.isTreatmentPackageLevelExport();
	}
	
	
	public boolean isCellLevelExport() {
		ExportDefinitionDO d = getExportDefinitionDO();
		if (d==null) return false;
		return d.isCellLevelExport();
	}
		

	public boolean isPathValidated() {
		return _pathValidated;
	}

	
	public void setPathValidated(boolean pathValidated) {
		_pathValidated = pathValidated;
	}

	
	/**
	 * Returns a proposed name for the destination file, where the root name
	 * is provided as a parameter.  A suffix previously generated by this object
	 * is removed first.  If the name then has no dot in it, an appropriate dot
	 * suffix is decided upon (based on the type of thing being exported) and appended
	 * to the destination name.
	 * 
	 * @param destinationName - the destination name as currently entered by the user
	 * @return the name of the file to be created
	 */
	public String getProposedDestinationName(String destinationName) {
		
		// Null or empty names come back unchanged, as does any name when no definition is set. In
		// these cases the suffix flag is left as it was.
		if ( destinationName == null || destinationName.length() == 0 || getExportDefinitionDO() == null ) {
			return destinationName;
		}		
		
		// build the name of the destination file, including any necessary suffix
		StringBuffer proposedName = new StringBuffer(destinationName);
		String typeExtension = null;
		
		// Only Excel, XML and comma-delimited output get a suffix; other types leave typeExtension
		// null.
		switch (getExportDefinitionDO().getOutputType()) {
		case ExportConst.EXPDEF_OUTPUT_TO_EXCEL:
			typeExtension = "xls";
			break;
		case ExportConst.EXPDEF_OUTPUT_TO_XML:
			typeExtension = "xml";
			break;
		case ExportConst.EXPDEF_OUTPUT_TO_DELIMITED:
			String delim = getExportDefinitionDO().getDelimiter();
			// Here the delimiter is compared with the EXPORT_DELIMITER_COMMA keyword.
			if (ExportConst.EXPORT_DELIMITER_COMMA.equals(delim)) {
				typeExtension = "csv";
			} 
			break;
		}
		
		int dotLoc = proposedName.indexOf(".");
		
		// Strips only a suffix this object added, from the first dot onward; a suffix the user
		// typed is kept. For example, "report.xls" with the flag set and XML output becomes
		// "report", then "report.xml".
		if (isDestinationSuffixGeneratedByMA() && dotLoc >= 0) {
			proposedName.delete(dotLoc, proposedName.length());
			setDestinationSuffixGeneratedByMA(false);
			dotLoc = -1;
		} 
		
		// Appends only when no dot remains. A user's own extension, such as "report.txt", is left
		// alone, and the flag is not set.
		if ((dotLoc < 0) && (typeExtension != null)) {
			proposedName.append(".");
			proposedName.append(typeExtension);
			setDestinationSuffixGeneratedByMA(true);
		}
		return proposedName.toString();
	}
	
	
	
	/**
	 * Returns the name of the export file with a suffix appended if the destination name is
	 * not already suffixed according to the type of export being done.
	 * 
	 * @return the name of the destination file for this export
	 */
	public String getDestinationNameWithExtension() {
		
		// Unlike getProposedDestinationName, this never strips an existing suffix and does not
		// store the result. It only appends a suffix and sets the suffix flag.
		String destName = getDestinationName();
		
		if ( destName == null || destName.length() == 0 || getExportDefinitionDO() == null ) {
			return destName;
		}
		
		switch (getExportDefinitionDO().getOutputType()) {
			
			case ExportConst.EXPDEF_OUTPUT_TO_EXCEL:
				if (!destName.endsWith("xls")) {
					destName += ".xls";
					setDestinationSuffixGeneratedByMA(true);
				}
				break;
			case ExportConst.EXPDEF_OUTPUT_TO_XML:
				if (!destName.endsWith("xml")) {
					destName += ".xml";
					setDestinationSuffixGeneratedByMA(true);
				}
				break;
			case ExportConst.EXPDEF_OUTPUT_TO_DELIMITED:
				String delim = getExportDefinitionDO().getDelimiter();
				// Here the delimiter is compared with the EXPORT_DELIMITER_COMMA keyword; any
				// other delimiter gets no suffix.
				if (ExportConst.EXPORT_DELIMITER_COMMA.equals(delim)) 
					if (! destName.endsWith("csv")) {
						destName += ".csv";
						setDestinationSuffixGeneratedByMA(true);
					}
				break;
		}		
		return destName;
	}

		
	public boolean isDestinationSuffixGeneratedByMA() {
		return _destinationSuffixGeneratedByMA;
	}


	
	public void setDestinationSuffixGeneratedByMA(
			boolean destinationSuffixGeneratedByMA) {
		_destinationSuffixGeneratedByMA = destinationSuffixGeneratedByMA;
	}


	public boolean getDestinationSuffixGeneratedByMA() {
		return isDestinationSuffixGeneratedByMA();
	}


	public void setPublishClassName(String className) {
		_publishClassName = className;
	}

	
	public String getPublishClassName() {
		return _publishClassName;
	}
	
	
	/**
	 * Compares fully qualified class names; returns false for a null class or when no publish
	 * class name is set.
	 */
	public boolean isPublishClass(Class testCls) {
		boolean match = false;
		if (testCls != null) {
			String className = testCls.getName();
			String publishClassName = getPublishClassName();
			match = className.equals(publishClassName);
		}
		return match;
	}
	
	
	public boolean isNonemptyExport() {
		// False both when there is no definition (null list) and when there are no line items.
		return getLineItems() != null && getLineItems().size() > 0;
	}
	

	public boolean isHasExportDefinition() {
		return getExportDefinitionDO() != null;
	}
	
	
	public void setMergeStyleExport(boolean b) {
		_mergeStyleExport = b;
	}

	
	public boolean getMergeStyleExport() {
		return _mergeStyleExport;
	}

	// members the session cycle's callers read and write
	private Date _lastExportDate;
	private boolean _exportForMomaInputTable;
	private LiveSeedsDO _liveSeedsDO;

	public Date getLastExportDate()
	{
		return _lastExportDate;
	}

	public void setLastExportDate(Date value)
	{
		_lastExportDate = value;
	}

	public boolean isExportForMomaInputTable()
	{
		return _exportForMomaInputTable;
	}

	public void setExportForMomaInputTable(boolean value)
	{
		_exportForMomaInputTable = value;
	}

	public LiveSeedsDO getLiveSeedsDO()
	{
		return _liveSeedsDO;
	}

	public void setLiveSeedsDO(LiveSeedsDO value)
	{
		_liveSeedsDO = value;
	}

    /** Whether the rows of automatic and of manual control groups are exported. */
    private boolean _exportAutoControlGroupRows;

    private boolean _exportManualControlGroupRows;

    public boolean isExportAutoControlGroupRows() {
        return _exportAutoControlGroupRows;
    }

    public void setExportAutoControlGroupRows(Boolean exportAutoControlGroupRows) {
        _exportAutoControlGroupRows = exportAutoControlGroupRows != null && exportAutoControlGroupRows.booleanValue();
    }

    public boolean isExportManualControlGroupRows() {
        return _exportManualControlGroupRows;
    }

    public void setExportManualControlGroupRows(Boolean exportManualControlGroupRows) {
        _exportManualControlGroupRows = exportManualControlGroupRows != null && exportManualControlGroupRows.booleanValue();
    }

    /** Whether the control groups' rows are exported: the rows of both automatic and manual control groups. */
    public Boolean getExportControlGroupBoolean() {
        return Boolean.valueOf(_exportAutoControlGroupRows && _exportManualControlGroupRows);
    }

    /** The control groups' rows as the export's stored process takes them: "include" or "exclude". */
    public String getExportControlGroupValue() {
        return getExportControlGroupBoolean().booleanValue() ? "include" : "exclude";
    }

	/**
	 * The export as the client sees it: its definition's id, name, folder (without the root data
	 * folder), subject, output type and header row when a definition is attached, and the export's
	 * own path, name, append, duplicate and control group settings.
	 */
	public ExportVO toExportVO(List<?> allChannels, java.util.Locale locale, String rootDataFolder,
			java.util.Map<String, ?> seedListMap, java.util.Map<String, ?> varInfoMap) {
		ExportVO vo = new ExportVO();
		ExportDefinitionDO definition = getExportDefinitionDO();
		if (definition != null) {
			vo.exportDefinitionId = definition.getId();
			vo.exportDefinitionName = definition.getName();
			if (definition.getFolder() != null) {
				vo.exportDefinitionFolderPathName = com.ralnoro.analytics.crm.ma.client.FolderDO.chopPrefix(rootDataFolder, definition.getFolder().getFullPathName());
			}
			vo.subjectId = definition.getSubjectID();
			vo.outputType = definition.getOutputType();
			vo.useHeaderRow = definition.isHeaderRow();
		}
		vo.outputPath = getDestinationPath();
		vo.outputName = getDestinationName();
		vo.appendToFile = isAppendToFile();
		vo.removeDups = isRemoveDups();
		vo.includeHoldOuts = isExportAutoControlGroupRows() && isExportManualControlGroupRows();
		return vo;
	}

	/** Takes the client's settings of the export from the VO, with the given definition. */
	public void updateDO(ExportVO vo, ExportDefinitionDO definition, java.util.Map keyToFieldsMap) {
		setExportDefinitionDO(definition);
		setDefId(vo.exportDefinitionId);
		setDestinationPath(vo.outputPath);
		if (vo.outputName instanceof String) {
			setDestinationName((String) vo.outputName);
		}
		setAppendToFile(vo.appendToFile);
		setExportAutoControlGroupRows(vo.includeHoldOuts);
		setExportManualControlGroupRows(vo.includeHoldOuts);
	}

	/** As updateDO with a definition, taking the first definition of the VO's definition id. */
	public void updateDO(ExportVO vo, java.util.Map<String, List<ExportDefinitionDO>> exportDefinitionMap, java.util.Map keyToFieldsMap) {
		List<ExportDefinitionDO> definitions = exportDefinitionMap == null ? null : exportDefinitionMap.get(vo.exportDefinitionId);
		updateDO(vo, definitions == null || definitions.isEmpty() ? null : definitions.get(0), keyToFieldsMap);
	}
}
