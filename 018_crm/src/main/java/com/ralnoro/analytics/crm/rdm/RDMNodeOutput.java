package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.rtdm.designserver.jaxb.DataType;
import com.ralnoro.rtdm.designserver.jaxb.Table;
import com.ralnoro.rtdm.designserver.jaxb.TableDataType;
import com.ralnoro.rtdm.designserver.jaxb.TableRowType;
import com.ralnoro.rtdm.designserver.jaxb.TableType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * RDM helper class for retrieving the necessary output values from the
 * testOutput object.
 */
public class RDMNodeOutput {

	/**
	 * List of data types returned from the test output.
	 */
	List<DataType> _values;
	/**
	 * The outbound treatments.
	 */
	private TableType _treatmentsTable;
	/**
	 * The outbound treatment custom variables.
	 */
	private TableType _presentedTreatmentCustomVariablesTable;
	/**
	 * The outbound treatment custom variable lists.
	 */
	private TableType _presentedTreatmentCustomVariableListsTable;
	/**
	 * The treatment custom variables.
	 */
	private TableType _treatmentCustomVariablesTable;
	/**
	 * The treatment custom variable lists.
	 */
	private TableType _treatmentCustomVariableListsTable;
	/**
	 * Typically these are associated treatments.
	 */
	private TableType _presentedTreatmentsTable;
	/**
	 * Typically these are arbitrated treatments.
	 */
	private TableType _preMaximumTreatmentsTable;
	
	/**
	 * These keys choose which custom variable tables a treatment list reads: associated uses the
	 * presented tables, arbitrated uses the plain treatment tables, and maximum reads none.
	 */
	private static String ASSOCIATED_TREATMENTS = "AssociatedTreatments";
	private static String ARBITRATED_TREATMENTS = "ArbitratedTreatments";
	private static String MAXIMUM_TREATMENTS = "MaximumTreatments";

	/**
	 * Constructor.
	 * 
	 * @param values
	 *            the values
	 */
	public RDMNodeOutput (List<DataType> values) {
		// The tables are picked out once here, so later changes to the list are not seen by the
		// getters.
		_values = values;
		initialize();
	}

	/**
	 * Initialize the values in the class.
	 */
	private void initialize()
	{
		Iterator<DataType> it = getValues().iterator();
		while (it.hasNext()) {
			DataType value = it.next();
			if (value.isSetTable()) {
				Table table = value.getTable();
				// Each name is tested on its own. A value whose name matches none is ignored, and
				// non-table values are skipped. If a name repeats, the last table with that name
				// wins.
				if (value.getName().equals("_TREATMENTS")) {
					setTreatmentsTable(table.getVal());
				}
				if (value.getName().equals("_TREATMENTS_CUSTOM_UDFS")) {
					setTreatmentCustomVariablesTable(table.getVal());
				}
				if (value.getName().equals("_TREATMENTS_CUSTOM_UDF_LISTS")) {
					setTreatmentCustomVariableListsTable(table.getVal());
				}
				if (value.getName().equals("_PRESENTED_TREATMENTS_CUSTOM_UDFS")) {
					setPresentedTreatmentCustomVariablesTable(table.getVal());
				}
				if (value.getName().equals("_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS")) {
					setPresentedTreatmentCustomVariableListsTable(table.getVal());
				}
				if (value.getName().equals("_PRESENTED_TREATMENTS")) {
					setPresentedTreatmentsTable(table.getVal());
				}
				if (value.getName().equals("_PRE_MAXIMUM_TREATMENTS")) {
					setPreMaximumTreatmentsTable(table.getVal());
				}
			}		
		}
	}
	
	/**
	 * Returns the associated treatments.
	 * 
	 * @return list of treatments, or null if there is no presented treatments table
	 */
    public List<TreatmentDO> getAssociatedTreatments()
    {
    	// An absent table gives null rather than an empty list, which tells it apart from a table
    	// with no rows.
    	TableType presentedTreatments = getPresentedTreatmentsTable();
    	if (presentedTreatments == null) {
    		return null;
    	}
    	RDMTreatmentTable rdmTable = new RDMTreatmentTable(presentedTreatments);
    	return getTreatments(rdmTable, ASSOCIATED_TREATMENTS);
    }
	
	/**
	 * Returns the arbitrated treatments.
	 * 
	 * @return list of treatments, or null if there is no pre maximum treatments table
	 */
    public List<TreatmentDO> getArbitratedTreatments()
    {
    	TableType tableType= getPreMaximumTreatmentsTable();
    	if (tableType == null) {
    		return null;
    	}
    	RDMTreatmentTable rdmTable = new RDMTreatmentTable(tableType);
    	return getTreatments(rdmTable, ARBITRATED_TREATMENTS);
    }
    
    /**
	 * Returns the number of maximum treatments.
	 * 
	 * @return number of maximum treatments
	 */
    public int getMaximumTreatments() {    	
    	// Only the row count of _TREATMENTS matters here. Custom variables are never read for it,
    	// and a missing table counts as zero.
    	TableType tableType= getTreatmentsTable();
    	if (tableType == null) {
    		return 0;
    	}
    	RDMTreatmentTable rdmTable = new RDMTreatmentTable(tableType);
    	List<TreatmentDO> treatments = getTreatments(rdmTable, MAXIMUM_TREATMENTS);
    	// getTreatments always returns a list, so this branch always gives the size.
    	if (treatments != null) {
    		return treatments.size();
    	} else {
    		return 0;
    	}

    }

    /**
     * Returns list of treatment DO's generated from the RDM table.
     * 
     * @param rdmTable
     * @param treatmentType
     * @return List<TreatmentDO> never null
     */
    private  List<TreatmentDO> getTreatments(RDMTreatmentTable rdmTable, String treatmentType) {
    	// One TreatmentDO is built per row, in row order; a table with no rows gives an empty
    	// list.
    	List<TreatmentDO> treatments = new ArrayList<TreatmentDO>();
    	
    	TableType tableType = rdmTable.getTable();

		// Get the rows
    	List<TableRowType> rows = tableType.getRow();
		
		TableRowType tableRowType = null;
		TableDataType tableDataType = null;
		

        // For each row, get the data from the TableDataTypes and TableDataList
		for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {
			tableRowType = rows.get(rowIndex);
			List<TableDataType> tableDataTypes = tableRowType.getCol();
	
			/**
			 * Each column in the row needs to be retrieved to get table data.
			 * values are either single values (strings/numeric) or an array Of
			 * values
			 */
			
			// guid
			tableDataType = tableDataTypes.get(rdmTable.getGUIDColumnIndex());
			// Column positions come from the RDMTreatmentTable wrapper and must be present in
			// every row; all columns are read as strings except Id.
			String treatmentGUID = tableDataType.getString().getVal();
			
			// name
			tableDataType = tableDataTypes.get(rdmTable.getNameColumnIndex());
			String treatmentName= tableDataType.getString().getVal();
			
			// code
			tableDataType = tableDataTypes.get(rdmTable.getCodeColumnIndex());
			String treatmentCode= tableDataType.getString().getVal();
			
            // description
			tableDataType = tableDataTypes.get(rdmTable.getDescriptionColumnIndex());
			String treatmentDescription = tableDataType.getString().getVal();
			
			TreatmentDO treatment = new TreatmentDO();
			treatment.setId(treatmentGUID);
			treatment.setName(treatmentName);
			treatment.setCode(treatmentCode);
			treatment.setDescription(treatmentDescription);

	         // asset url
			tableDataType = tableDataTypes.get(rdmTable.getAssetUrlColumnIndex());
            String assetUrl = tableDataType.getString().getVal();
			
			// asset text
			tableDataType = tableDataTypes.get(rdmTable.getAssetTextColumnIndex());
            String assetText = tableDataType.getString().getVal();       
            
            LinkDO treatmentReference = new LinkDO(assetUrl, assetText);
            treatment.setAssetLink(treatmentReference);

	        // folder name
			tableDataType = tableDataTypes.get(rdmTable.getFolderColumnIndex());
            String folderName = tableDataType.getString().getVal();  
            
			// parent folder name
			tableDataType = tableDataTypes.get(rdmTable.getParentFolderColumnIndex());
            String parentFolderName = tableDataType.getString().getVal();
            FolderDO folder = new FolderDO(folderName);
            folder.setParentFolder(parentFolderName);
            treatment.setFolder(folder);
		
			
			// ID Id is the link that will retrieve custom variable information
			tableDataType = tableDataTypes.get(rdmTable.getIdColumnIndex());
			// The integer Id, not the GUID, is the key matched against the custom variable rows.
			long treatmentId = tableDataType.getInt().getVal();

			// Retrieve the custom variables for this treatment
			List<FieldInfoDO> customVariables = getCustomVariables(treatmentId, treatmentType); 
				
			// Add to the treatment
			treatment.setCustomDetailList(customVariables);
			treatments.add(treatment);
		}
		return treatments;
	}
    
    /**
     * Returns a list of the custom variables associated with the treatment.
     * 
     * @param index
     * @param treatmentType
     * @return List<FieldInfoDO> or null if none
     */
	private List<FieldInfoDO> getCustomVariables(long index, String treatmentType) {

		// Stays null, not empty, when no row matches, so a treatment without custom variables gets
		// a null detail list.
		List<FieldInfoDO> customVariables = null;
		/**
		 * Maximum treatments are always a table of treatments and no
		 * granularity is available at this time to drill down to custom
		 * variables.
		 */
		if (treatmentType.equals(MAXIMUM_TREATMENTS)) {
			return null;
		}
		// Determine the table to retrieve data from.
		RDMTreatmentCustomVariableTable rdmTable = getTreatmentCustomVariableTable(treatmentType);
		if (rdmTable == null) {
			return null;
		}
		// Get the table rows
		List<TableRowType> rows = getRDMTableRows(treatmentType);
		if (rows == null) {
			return null;
		}
		TableRowType tableRowType = null;

		// For each row, get the data from the TableDataTypes and
		// TableDataList
		for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {

			tableRowType = rows.get(rowIndex);
			List<TableDataType> tableDataTypes = tableRowType.getCol();

			// Every row of the custom variable table is scanned for each treatment, so a treatment
			// collects all rows whose id equals its integer Id column, in table order.
			if (rdmTable.getId(tableDataTypes) == index) {
				// Create a DO object to load the data
				FieldInfoDO customVariable = new FieldInfoDO();
				customVariable.setName(rdmTable.getName(tableDataTypes));
				// There is no display label, so the name is used instead
				customVariable.setDisplayLabel(rdmTable.getName(tableDataTypes));
				customVariable.setDataType(rdmTable.getType(tableDataTypes));
				customVariable.setTag(rdmTable.getTag(tableDataTypes));
				customVariable.setColumnName(rdmTable.getColumnName(tableDataTypes));
				// The table holds a dynamic flag, so static is its inverse.
				customVariable.setStaticField(!rdmTable.isDynamic(tableDataTypes));
				customVariable.setRequired(rdmTable.isRequired(tableDataTypes));

				// Now do the value. If the list id is missing then just set
				// the value, otherwise get the list.
				String xRefListId = rdmTable.getXrefListId(tableDataTypes);

				if (isMissingStringValue(xRefListId)) {
					// This is just a single value
					customVariable.setValue(rdmTable.getValue(tableDataTypes));
				} else {
					// Get the values from the list
					List<String> listValues = getCustomVariableList(xRefListId, treatmentType);
					customVariable.setValue(listValues);
				}
				if (customVariables == null) {
					customVariables = new ArrayList<FieldInfoDO>();
				}
				customVariables.add(customVariable);
			}
		}
		return customVariables;
	}

    private List<String> getCustomVariableList(String index, String treatmentType) 
	{
    	
    	List<String> list = null;
    	RDMTreatmentCustomVariableListTable rdmTable = null;
    	// Any type other than associated reads the plain treatment list table; only associated and
    	// arbitrated reach this method.
    	if (treatmentType.equals(ASSOCIATED_TREATMENTS)) {
    		rdmTable = new RDMTreatmentCustomVariableListTable(getPresentedTreatmentCustomVariableListsTable());
    	} else {
    		rdmTable = new RDMTreatmentCustomVariableListTable(getTreatmentCustomVariableListsTable());
    	}
    	
    	// Get the table rows from the same table the list table was built on
		List<TableRowType> rows = (treatmentType.equals(ASSOCIATED_TREATMENTS)
				? getPresentedTreatmentCustomVariableListsTable()
				: getTreatmentCustomVariableListsTable()).getRow();
		
		TableRowType tableRowType = null;
		
        // For each row, get the data from the TableDataTypes and TableDataList
		for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {
			
			tableRowType = rows.get(rowIndex);
			List<TableDataType> tableDataTypes = tableRowType.getCol();
			// Rows are matched on the list id as a string, and their display values are kept in
			// row order; the result is null when nothing matches.
			if (rdmTable.getListId(tableDataTypes).equals(index)) {
				if (list == null) {
					list = new ArrayList<String>();
				}
				list.add(rdmTable.getDisplayValue(tableDataTypes));
			}
		}
		return list;
	}
    
    /**
     * Returns null for any type other than associated or arbitrated, which getCustomVariables
     * treats as no custom variables.
     */
    private RDMTreatmentCustomVariableTable getTreatmentCustomVariableTable(String treatmentType) {
		RDMTreatmentCustomVariableTable rdmTable = null;
    	if (treatmentType.equals(ASSOCIATED_TREATMENTS)) {
    		rdmTable = new RDMTreatmentCustomVariableTable(getPresentedTreatmentCustomVariablesTable());
    	}
    	if (treatmentType.equals(ARBITRATED_TREATMENTS)) {
    		rdmTable = new RDMTreatmentCustomVariableTable(getTreatmentCustomVariablesTable());
    	}
		return rdmTable;
	}
	    
    /**
     * Must pick the same source table as getTreatmentCustomVariableTable, so that the column
     * positions fit the rows read.
     */
    private List<TableRowType> getRDMTableRows(String treatmentType) {
		if (treatmentType.equals(ASSOCIATED_TREATMENTS)) {
			TableType table = getPresentedTreatmentCustomVariablesTable();
			return table == null ? null : table.getRow();
		}
		if (treatmentType.equals(ARBITRATED_TREATMENTS)) {
			TableType table = getTreatmentCustomVariablesTable();
			return table == null ? null : table.getRow();
		}
		return null;
	}
	
	private boolean isMissingStringValue(String value) {
		// A value is missing when it is null, blank after trimming, or exactly "."; e.g. "", "  "
		// and "." are missing, but " . " is not, because the period test runs on the untrimmed
		// value.
		return (value == null || value.trim().length() == 0 || value.equals(".")) ? true : false;
	}
	
	// PRIVATE METHODS
	
	/**
	 * Gets list of datatypes for the treatments from the output values list.
	 * Will have an array of data for accessing the values.
	 * 
	 * @return List<DataType>
	 **/
	private List<DataType> getValues() {
		return _values;
	}
	
	/**
	 * Gets the treatments table from the output values list.
	 * 
	 * @return _treatmentsTable
	 **/
	private TableType getTreatmentsTable() {
		return _treatmentsTable;
	}
	
	private void setTreatmentsTable(TableType table) {
		_treatmentsTable = table;
	}
	
	/**
	 * Gets the treatment custom variables table from the output values list.
	 * 
	 * @return _treatmentCustomVariablesTable
	 **/
	private TableType getTreatmentCustomVariablesTable() {
		return _treatmentCustomVariablesTable;
	}
	
	private void setTreatmentCustomVariablesTable(TableType table) {
		_treatmentCustomVariablesTable = table;
	}
	
	/**
	 * Gets the treatment custom variable lists table from the output values list.
	 * 
	 * @return _treatmentCustomVariableListsTable
	 **/
	private TableType getTreatmentCustomVariableListsTable() {
		return _treatmentCustomVariableListsTable;
	}

	private void setTreatmentCustomVariableListsTable(TableType table) {
		_treatmentCustomVariableListsTable = table;
	}
	
	/**
	 * Gets the presented treatment custom variables table from the output values list.
	 * 
	 * @return _presentedTreatmentCustomVariablesTable
	 **/
	private TableType getPresentedTreatmentCustomVariablesTable() {
		return _presentedTreatmentCustomVariablesTable;
	}
	
	private void setPresentedTreatmentCustomVariablesTable(TableType table) {
		_presentedTreatmentCustomVariablesTable = table;
	}
	
	/**
	 * Gets the presented treatment custom variable lists table from the output values list.
	 * 
	 * @return _presentedTreatmentCustomVariableListsTable
	 **/
	private TableType getPresentedTreatmentCustomVariableListsTable() {
		return _presentedTreatmentCustomVariableListsTable;
	}

	private void setPresentedTreatmentCustomVariableListsTable(TableType table) {
		_presentedTreatmentCustomVariableListsTable = table;
	}
	
	/**
	 * Returns the presented (associated) treatments table from the output values list.
	 * 
	 * @return _presentedTreatmentsTable
	 **/
	private TableType getPresentedTreatmentsTable() {
		return _presentedTreatmentsTable;
	}
	
	private void setPresentedTreatmentsTable(TableType table) {
		_presentedTreatmentsTable = table;
	}
	
	/**
	 * Gets the pre maximum treatments table from the output values list.
	 * 
	 * @return _preMaximumTreatmentsTable
	 **/
	private TableType getPreMaximumTreatmentsTable() {
		return _preMaximumTreatmentsTable;
	}
	
	private void setPreMaximumTreatmentsTable(TableType table) {
		_preMaximumTreatmentsTable = table;
	}
}
