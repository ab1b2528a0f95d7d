/*
 * Turns a list of named result values into treatment objects. The constructor keeps only the
 * values that carry a table and files each one by its name into one of seven table fields. Each of
 * the three public getters then picks one treatment table and hands it to getTreatments, which
 * builds one TreatmentDO per row. For associated and arbitrated treatments, each treatment also
 * gets its custom variables, matched by its integer id. A variable that names a list id has its
 * values looked up in the matching list table.
 */
package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;
import com.ralnoro.analytics.ph.common.jaxb.DataType;
import com.ralnoro.analytics.ph.common.jaxb.Table;
import com.ralnoro.analytics.ph.common.jaxb.TableDataType;
import com.ralnoro.analytics.ph.common.jaxb.TableRowType;
import com.ralnoro.analytics.ph.common.jaxb.TableType;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

public class RDMNodeOutput {

	/**
	 * Raw values given to the constructor; they are scanned once, during construction.
	 */
	List<DataType> _values;

	private TableType _treatmentsTable;
	private TableType _presentedTreatmentCustomVariablesTable;
	private TableType _presentedTreatmentCustomVariableListsTable; 
	private TableType _treatmentCustomVariablesTable;
	private TableType _treatmentCustomVariableListsTable; 
	private TableType _presentedTreatmentsTable; 
	private TableType _preMaximumTreatmentsTable; 
	
	/**
	 * Tags passed down the call chain to choose which custom-variable and list tables to read.
	 * They are compared with equals, so the strings themselves only need to be distinct.
	 */
	private static String ASSOCIATED_TREATMENTS = "AssociatedTreatments";
	private static String ARBITRATED_TREATMENTS = "ArbitratedTreatments";
	private static String MAXIMUM_TREATMENTS = "MaximumTreatments";

	
	public RDMNodeOutput(List<DataType> values) {
		_values = values;
		initialize();
    }
	
	/**
	 * Each name is checked on its own, so a value whose name matches none of the seven is ignored.
	 * If two values share a name, the later one replaces the earlier. A table that never appears
	 * leaves its field null, and the getters below check for that.
	 */
	private void initialize() {

		Iterator<DataType> it = getValues().iterator();
		while(it.hasNext()) {
			
			DataType value = it.next();
			
			if(value.isSetTable() == true) {
			
				Table table = value.getTable();
				
				if(value.getName().equals("_TREATMENTS")) {
					setTreatmentsTable(table.getVal());					
				}

				if(value.getName().equals("_TREATMENTS_CUSTOM_UDFS")) {
					setTreatmentCustomVariablesTable(table.getVal());					
				}
				
				if(value.getName().equals("_TREATMENTS_CUSTOM_UDF_LISTS")) {
					setTreatmentCustomVariableListsTable(table.getVal());					
				}

				if(value.getName().equals("_PRESENTED_TREATMENTS_CUSTOM_UDFS")) {
					setPresentedTreatmentCustomVariablesTable(table.getVal());					
				}
				
				if(value.getName().equals("_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS")) {
					setPresentedTreatmentCustomVariableListsTable(table.getVal());					
				}

				if(value.getName().equals("_PRESENTED_TREATMENTS")) {
					setPresentedTreatmentsTable(table.getVal());					
				}

				if(value.getName().equals("_PRE_MAXIMUM_TREATMENTS")) {
					setPreMaximumTreatmentsTable(table.getVal());					
				}

			}
			
		}
		
	}

	/**
	 * Reads the presented-treatments table and attaches custom variables from the presented
	 * custom-variable and list tables. Returns null, not an empty list, when that table was absent
	 * from the input.
	 */
	public List<TreatmentDO> getAssociatedTreatments(String timeZoneId) {

		TableType presentedTreatments = getPresentedTreatmentsTable();
		if(presentedTreatments == null) {
			return null;
		}
		
		RDMTreatmentTable rdmTable = new RDMTreatmentTable(presentedTreatments);
		return getTreatments(rdmTable, ASSOCIATED_TREATMENTS, timeZoneId);

	}
	
	/**
	 * Reads the pre-maximum table, but takes custom variables from the non-presented
	 * custom-variable tables. Returns null when the pre-maximum table is absent.
	 */
	public List<TreatmentDO> getArbitratedTreatments(String timeZoneId) {

		TableType tableType = getPreMaximumTreatmentsTable();
		if(tableType == null) {
			return null;
		}

		RDMTreatmentTable rdmTable = new RDMTreatmentTable(tableType);
		return getTreatments(rdmTable, ARBITRATED_TREATMENTS, timeZoneId);

	}

	/**
	 * Only the row count matters here. Custom variables are skipped for this tag, and a missing
	 * table gives 0. For example, a treatments table with 4 rows returns 4.
	 */
	public int getMaximumTreatments(String timeZoneId) {

		TableType tableType = getTreatmentsTable();
		if(tableType == null) {
			return 0;
		}

		RDMTreatmentTable rdmTable = new RDMTreatmentTable(tableType);
		
		List<TreatmentDO> treatments = getTreatments(rdmTable, MAXIMUM_TREATMENTS, timeZoneId);
		if(treatments != null) {
			return treatments.size();
		}
		
		return 0;

	}

	/**
	 * Column positions come from RDMTreatmentTable, so each row must hold every column that table
	 * indexes. The string cells are read with no null check on the cell itself. The returned list
	 * is never null and keeps row order; an empty table gives an empty list.
	 */
	private List<TreatmentDO> getTreatments(RDMTreatmentTable rdmTable, String treatmentType, String timeZoneId) {
		
		List<TreatmentDO> treatments = new ArrayList<TreatmentDO>();
		
		TableType tableType = rdmTable.getTable();

		List<TableRowType> rows = tableType.getRow();
		for(int rowIndex=0; rowIndex<rows.size(); rowIndex++) {
			
			TableRowType tableRowType = rows.get(rowIndex);
			
			List<TableDataType> tableDataTypes = tableRowType.getCol();
			
			TableDataType tableDataType = tableDataTypes.get(rdmTable.getGUIDColumnIndex());
			String treatmentGUID = tableDataType.getString().getVal();		

			tableDataType = tableDataTypes.get(rdmTable.getNameColumnIndex());
			String treatmentName = tableDataType.getString().getVal();		

			tableDataType = tableDataTypes.get(rdmTable.getCodeColumnIndex());
			String treatmentCode = tableDataType.getString().getVal();		

			tableDataType = tableDataTypes.get(rdmTable.getDescriptionColumnIndex());
			String treatmentDescription = tableDataType.getString().getVal();		

			TreatmentDO treatment = new TreatmentDO();
			treatment.setId(treatmentGUID);
			treatment.setName(treatmentName);
			treatment.setCode(treatmentCode);
			treatment.setDescription(treatmentDescription);

			tableDataType = tableDataTypes.get(rdmTable.getAssetUrlColumnIndex());
			String assetUrl = tableDataType.getString().getVal();		

			tableDataType = tableDataTypes.get(rdmTable.getAssetTextColumnIndex());
			String assetText = tableDataType.getString().getVal();		

			LinkDO treatmentReference = new LinkDO(assetUrl, assetText);
			treatment.setAssetLink(treatmentReference);

			tableDataType = tableDataTypes.get(rdmTable.getFolderColumnIndex());
			String folderName = tableDataType.getString().getVal();		

			tableDataType = tableDataTypes.get(rdmTable.getParentFolderColumnIndex());
			String parentFolderName = tableDataType.getString().getVal();		

			// A folder is attached only when the folder name is non-null. A parent name with no
			// folder name is dropped.
			if(folderName != null) {
				FolderDO folder = new FolderDO(folderName);
				folder.setParentFolder(parentFolderName);
				treatment.setFolder(folder);
			}
			
			// Each non-null date is converted once with the caller's time zone. The same Date then
			// fills both the plain date and the processing date, so the two always agree.
			tableDataType = tableDataTypes.get(rdmTable.getStartDateColumnIndex());
			XMLGregorianCalendar treatmentStartDate = tableDataType.getDateTime().getVal();		
			if(treatmentStartDate != null) {

				Date date = RDMDesignTimeHelper.convertXmlGregorianCalendarToDate(treatmentStartDate, timeZoneId);
				treatment.setStartDate(date);
				
				LocalDateTimeDTO dateTime = new LocalDateTimeDTO(date);
				treatment.setProcessingStartDate(dateTime);
				
			}

			tableDataType = tableDataTypes.get(rdmTable.getEndDateColumnIndex());
			XMLGregorianCalendar treatmentEndDate = tableDataType.getDateTime().getVal();		
			if(treatmentEndDate != null) {

				Date date = RDMDesignTimeHelper.convertXmlGregorianCalendarToDate(treatmentEndDate, timeZoneId);
				treatment.setEndDate(date);

				LocalDateTimeDTO dateTime = new LocalDateTimeDTO(date);
				treatment.setProcessingEndDate(dateTime);

			}

			tableDataType = tableDataTypes.get(rdmTable.getTreatmentTrackingCodeColumnIndex());
			String treatmentTrackingCode = tableDataType.getString().getVal();		
			treatment.setTreatmentTrackingCodeHashValue(treatmentTrackingCode);

			// This integer id is the join key to the custom-variable rows. It is not the GUID set
			// as the treatment id above.
			tableDataType = tableDataTypes.get(rdmTable.getIdColumnIndex());
			long treatmentId = tableDataType.getInt().getVal();		
			
			List<FieldInfoDO> customVariables = getCustomVariables(treatmentId, treatmentType, timeZoneId);
			treatment.setCustomDetailList(customVariables);

			treatments.add(treatment);
		}
    	
    	return treatments;

	}
	
	/**
	 * Scans every custom-variable row and keeps those whose id equals the treatment's id. The list
	 * is created only on the first match, so no match, or a missing table, gives null rather than
	 * an empty list.
	 */
	private List<FieldInfoDO> getCustomVariables(long index, String treatmentType, String timeZoneId) {

		List<FieldInfoDO> customVariables = null;
	
		if(treatmentType.equals(MAXIMUM_TREATMENTS)) {
			return null;
		}
		
		// The holder is built before the rows are checked. For tags other than the two known ones
		// it is null, and this returns early.
		RDMTreatmentCustomVariableTable rdmTable = getTreatmentCustomVariableTable(treatmentType);
		if(rdmTable == null) {
			return null;
		}

		List<TableRowType> rows = getRDMTableRows(treatmentType);
		if(rows == null) {
			return null;
		}
		
		for(int rowIndex=0; rowIndex<rows.size(); rowIndex++) {
		
			TableRowType tableRowType = rows.get(rowIndex);
		
			List<TableDataType> tableDataTypes = tableRowType.getCol();
			if(rdmTable.getId(tableDataTypes) == index) {
				
				FieldInfoDO customVariable = new FieldInfoDO();
				
				customVariable.setName(rdmTable.getName(tableDataTypes));
				customVariable.setDisplayLabel(rdmTable.getName(tableDataTypes));
				customVariable.setDataType(rdmTable.getType(tableDataTypes));
				customVariable.setTag(rdmTable.getTag(tableDataTypes));
				customVariable.setColumnName(rdmTable.getColumnName(tableDataTypes));
				customVariable.setStaticField(!rdmTable.isDynamic(tableDataTypes));
				customVariable.setRequired(rdmTable.isRequired(tableDataTypes));

				String xRefListId = rdmTable.getXrefListId(tableDataTypes);
				// A blank, null or "." list id means the variable holds a single value, read
				// directly from the row. Any other id is looked up as a list of values.
				if(isMissingStringValue(xRefListId) == true) {
					customVariable.setValue(rdmTable.getValue(tableDataTypes, timeZoneId));
				}else {
					
					List<String> listValues = getCustomVariableList(xRefListId, treatmentType);

					customVariable.setValue(listValues);
					// Multiple values are flagged only when more than one list row matched. With 3
					// matches the flag is set; with 1 match the single-element list is stored and
					// the flag is left untouched.
					if(listValues != null && listValues.size() > 1) {
						customVariable.setAllowMultipleValues(true);
					}
					
				}
				
				if(customVariables == null) {
					customVariables = new ArrayList<FieldInfoDO>();
				}
				customVariables.add(customVariable);

			}
		
		}
		
		return customVariables;
		
	}
	
	/**
	 * Collects the display value of every list row whose list id equals the given id, in row
	 * order. Returns null when none match.
	 */
	private List<String> getCustomVariableList(String index, String treatmentType) {

		List<String> list = null;
		
		RDMTreatmentCustomVariableListTable rdmTable = null;
		TableType table = null;
		
		// Only the associated tag selects the presented list table; every other tag falls through
		// to the non-presented one.
		if(treatmentType.equals(ASSOCIATED_TREATMENTS)) {
			rdmTable = new RDMTreatmentCustomVariableListTable(getPresentedTreatmentCustomVariableListsTable());
			table = getPresentedTreatmentCustomVariableListsTable();
		}else {
			rdmTable = new RDMTreatmentCustomVariableListTable(getTreatmentCustomVariableListsTable());
			table = getTreatmentCustomVariableListsTable();
		}
		
		List<TableRowType> rows = table.getRow();
		for(int rowIndex=0; rowIndex<rows.size(); rowIndex++) {
			
			TableRowType tableRowType = rows.get(rowIndex);
			List<TableDataType> tableDataTypes = tableRowType.getCol();
			if(rdmTable.getListId(tableDataTypes).equals(index)) {
				if(list == null) {
					list = new ArrayList<String>();
				}
				list.add(rdmTable.getDisplayValue(tableDataTypes));
			}
			
		}
		
		return list;
		
	}
	
	/**
	 * Returns null for any tag other than associated or arbitrated, which is how
	 * getCustomVariables stops early for unknown tags.
	 */
	private RDMTreatmentCustomVariableTable getTreatmentCustomVariableTable(String treatmentType) {
		
		RDMTreatmentCustomVariableTable rdmTable = null;
		
		if(treatmentType.equals(ASSOCIATED_TREATMENTS)) {
			rdmTable = new RDMTreatmentCustomVariableTable(getPresentedTreatmentCustomVariablesTable());
		}
		if(treatmentType.equals(ARBITRATED_TREATMENTS)) {
			rdmTable = new RDMTreatmentCustomVariableTable(getTreatmentCustomVariablesTable());
		}
		
		return rdmTable;

	}
	
	/**
	 * A null result here, meaning an unknown tag or a missing table, makes getCustomVariables
	 * return null before it loops.
	 */
	private List<TableRowType> getRDMTableRows(String treatmentType) {

		if(treatmentType.equals(ASSOCIATED_TREATMENTS)) {
			TableType table = getPresentedTreatmentCustomVariablesTable();
			return table == null ? null : table.getRow();
		}
		if(treatmentType.equals(ARBITRATED_TREATMENTS)) {
			TableType table = getTreatmentCustomVariablesTable();
			return table == null ? null : table.getRow();
		}
		
		return null;

	}
	
	/**
	 * Examples: null, "", "  " and "." all count as missing; "L1" does not.
	 */
	private boolean isMissingStringValue(String value) {
		return (value == null || value.trim().length() == 0 || value.equals(".") == true) ? true : false;
	}

	private List<DataType> getValues() {
		return _values;
	}

	private TableType getTreatmentsTable() {
		return _treatmentsTable;
	}
	
	private void setTreatmentsTable(TableType table) {
		_treatmentsTable = table;
	}

	private TableType getTreatmentCustomVariablesTable() {
		return _treatmentCustomVariablesTable;
	}
	
	private void setTreatmentCustomVariablesTable(TableType table) {
		_treatmentCustomVariablesTable = table;
	}

	private TableType getTreatmentCustomVariableListsTable() {
		return _treatmentCustomVariableListsTable;
	}
	
	private void setTreatmentCustomVariableListsTable(TableType table) {
		_treatmentCustomVariableListsTable = table;
	}

	private TableType getPresentedTreatmentCustomVariablesTable() {
		return _presentedTreatmentCustomVariablesTable;
	}
	
	private void setPresentedTreatmentCustomVariablesTable(TableType table) {
		_presentedTreatmentCustomVariablesTable = table;
	}

	private TableType getPresentedTreatmentCustomVariableListsTable() {
		return _presentedTreatmentCustomVariableListsTable;
	}
	
	private void setPresentedTreatmentCustomVariableListsTable(TableType table) {
		_presentedTreatmentCustomVariableListsTable = table;
	}

	private TableType getPresentedTreatmentsTable() {
		return _presentedTreatmentsTable;
	}
	
	private void setPresentedTreatmentsTable(TableType table) {
		_presentedTreatmentsTable = table;
	}

	private TableType getPreMaximumTreatmentsTable() {
		return _preMaximumTreatmentsTable;
	}
	
	private void setPreMaximumTreatmentsTable(TableType table) {
		_preMaximumTreatmentsTable = table;
	}

}
