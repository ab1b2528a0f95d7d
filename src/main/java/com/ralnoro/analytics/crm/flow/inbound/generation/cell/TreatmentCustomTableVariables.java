/*
 * Generates script text that builds in-memory tables of each treatment's prompt-based user defined
 * fields: one detail row per field, plus rows in a separate list table for list-typed fields.
 * createCode walks the configured treatment index range, writes each treatment's target delivery
 * dates, derives a unique id and passes the treatment to addTreatment. addTreatmentToTable builds
 * a single TableRowsAdd statement whose values follow the column order emitted by
 * createCustomTableStructure, and calls populateCustomListTableData for list fields. For dynamic
 * fields it also builds tracking code in the inherited trackingCode and trackingCodeVar fields,
 * numbering tracking variables with treatmentNumber across one run. The static helpers emit the
 * table definitions and report which columns a piece of code references.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.IBNode;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * Script that creates two empty table definitions to hold treatment information
 */
public class TreatmentCustomTableVariables extends TableVariable implements CodeGenerator {
	
	// Fields stored in the trackingString
	
	/**
	 * List tracking value.
	 */
	public static final String LIST_TRACK_VAR = "ListTrackingValue";
	
	/**
	 * Tracking contrib value.
	 */
	public static final String TRACK_CONTRIB_VAR = "TrackingContributingValue";
	
	/**
	 * Presented customs table.
	 */
	public static final String PRESENTED_CUSTOM_TABLE = "_PRESENTED_TREATMENTS_CUSTOM_UDFS";
	/**
	 * Presented custom list table.
	 */
	public static final String PRESENTED_CUSTOM_LIST_TABLE = "_PRESENTED_TREATMENTS_CUSTOM_UDF_LISTS";
	
	/**
	 * The name of the output table containing the interaction results
	 * after arbitration.
	 */
	public static final String ARBITRATED_CUSTOM_TABLE_SKINNY = "_ARBITRATED_TREATMENTS_CUSTOM_UDFS_SKINNY";
	
	/**
	 * Arbitrated custom list table.
	 */
	public static final String ARBITRATED_CUSTOM_LIST_TABLE_SKINNY = "_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS_SKINNY";

	
	/**
	 * One-letter codes written into the TYPE column; typeForFieldType maps data types 0 and 10 to
	 * N, 1 and 11 to D, 2 to S, 3 to B, 5 to A and 6 to U.
	 */
	public static final String TYPE_NUMERIC = "N";
	public static final String TYPE_STRING = "S";
	public static final String TYPE_DATE = "D";
	public static final String TYPE_BOOLEAN = "B";
	public static final String TYPE_LIST = "A";
	public static final String TYPE_LINK = "U";
	public static final String TYPE_NUMERIC_RANGE = "R";
	public static final String TYPE_DATE_RANGE = "T";



	// Column names that make up the custom detail table
	
	/**
	 * Xref treatments id.
	 */
	public static final String COL_XREF_TREATMENTS_ID= "XREF_TREATMENT_ID";
	
	/**
	 * Name.
	 */
	public static final String COL_NAME = "NAME";
	
	/**
	 * Tag.
	 */
	public static final String COL_TAG = "TAG";
	
	/**
	 * Var id.
	 */
	public static final String COL_VAR_ID = "VAR_ID";
	
	/**
	 * Type.
	 */
	public static final String COL_TYPE = "TYPE";
	
	/**
	 * Column name.
	 */
	public static final String COL_COLUMN_NAME = "COLUMN_NAME";
	
	/**
	 * Dynamic flag.
	 */
	public static final String COL_DYNAMIC_FLAG = "DYNAMIC_FLAG";
	
	/**
	 * Required flag.
	 */
	public static final String COL_REQUIRED_FLAG = "REQUIRED_FLAG";
	
	/**
	 * Num value.
	 */
	public static final String COL_NUM_VALUE = "NUM_VALUE";
	
	/**
	 * String value.
	 */
	public static final String COL_STRING_VALUE = "STRING_VALUE";
	
	/**
	 * Date value.
	 */
	public static final String COL_DATE_VALUE = "DATE_VALUE";
	
	/**
	 * Boolean value.
	 */
	public static final String COL_BOOLEAN_VALUE = "BOOLEAN_VALUE";
	
	/**
	 * Xref list id.
	 */
	public static final String COL_XREF_LIST_ID = "XREF_LIST_ID";
	
	/**
	 * List id.
	 */
	public static final String COL_LIST_ID = "LIST_ID";
	
	/**
	 * Link value.
	 */
	public static final String COL_LINK_VALUE = "LINK_VALUE";
	
	/**
	 * Order.
	 */
	public static final String COL_ORDER = "ORDER";
	
	/**
	 * Display value.
	 */
	public static final String COL_DISPLAY_VALUE = "DISPLAY_VALUE";
	
	/**
	 * List value.
	 */
	public static final String COL_LIST_VALUE = "LIST_VALUE";

	/**
	 * Candidate names scanned by getReferencedColumns; this order puts LINK_VALUE before
	 * XREF_LIST_ID, unlike createCustomTableStructure, so it must not be used to lay out row
	 * values.
	 */
	public static final String[] CUSTOM_TABLE_COLS = { COL_XREF_TREATMENTS_ID, COL_NAME, COL_TAG, COL_VAR_ID,
			COL_TYPE, COL_COLUMN_NAME, COL_DYNAMIC_FLAG, COL_REQUIRED_FLAG, COL_NUM_VALUE, COL_STRING_VALUE,
			COL_DATE_VALUE, COL_BOOLEAN_VALUE, COL_LINK_VALUE, COL_XREF_LIST_ID };

	/**
	 * Candidate list-table column names scanned by getReferencedListColumns.
	 */
	public static final String[] CUSTOM_TABLE_LIST_COLS = { COL_LIST_ID, COL_VAR_ID, COL_ORDER, COL_DISPLAY_VALUE,
			COL_LIST_VALUE, COL_TAG };

	/**
	 * Suffix for the next TreatmentTrackVar_ name; reset to 1 by populateTables and bumped once
	 * per treatment that has a dynamic field, so names stay distinct within one createCode run.
	 */
	private int treatmentNumber = 1;
	/**
	 * Half-open range [startIndex, endIndex) of treatment indexes processed by populateTables.
	 */
	private int startIndex;
	private int endIndex;
	/**
	 * List table names for eligible and non-eligible rows, chosen by populateCustomListTableData
	 * from its eligible flag.
	 */
	private String _customDetailListTableName;
	private String _customDetailListNonEligibleTableName;

	

	/**
	 * Covers the whole treatment list; treatments must be non-null here because its size is read
	 * to set endIndex.
	 */
	public TreatmentCustomTableVariables(List<TreatmentDO> treatments, IBFlow flow, IBNode ibNode, String customDetailTableName, String customDetailListTableName, String customDetailNonEligibleTableName, String customDetailListNonEligibleTableName) {
		super(treatments, flow, ibNode, customDetailTableName, customDetailNonEligibleTableName);
		this._customDetailListTableName = customDetailListTableName;
		this._customDetailListNonEligibleTableName = customDetailListNonEligibleTableName;
		this.startIndex = 0;
		this.endIndex = treatments.size();
	}

	/**
	 * Covers treatments from startIndex up to but excluding endIndex; -1 as endIndex means the
	 * list's size at construction time. Indexes are not checked here, so an out-of-range value
	 * only fails when populateTables reads the list.
	 */
	public TreatmentCustomTableVariables(List<TreatmentDO> treatments, int startIndex, int endIndex, IBFlow flow, IBNode ibNode, String customDetailTableName, String customDetailListTableName, String customDetailNonEligibleTableName, String customDetailListNonEligibleTableName) {
		super(treatments, flow, ibNode, customDetailTableName, customDetailNonEligibleTableName);
		this._customDetailListTableName = customDetailListTableName;
		this._customDetailListNonEligibleTableName = customDetailListNonEligibleTableName;
		this.startIndex = startIndex;
		if(endIndex == -1) {
			this.endIndex = treatments.size();
		} else {
			this.endIndex = endIndex;
		}
	}
	
	public String getCustomDetailListTableName() {
		return _customDetailListTableName;
	}

	public String getCustomDetailListNonEligibleTableName() {
		return _customDetailListNonEligibleTableName;
	}

	/**
	 * Runs start, populateTables and finish in that order; start and finish append nothing, so the
	 * output is exactly what populateTables writes, and the result is every process variable
	 * addTreatment returned.
	 */
	public List<ProcessVariable> createCode(StringBuilder code) throws ApplicationException {
		List<ProcessVariable> processVariables;
		start(code);
		processVariables = populateTables(code);
		finish(code);
		return processVariables;
	}

	/**
	 * Selects the detail columns whose names occur anywhere in code, by plain substring match, so
	 * code mentioning COLUMN_NAME also selects NAME. XREF_TREATMENT_ID and XREF_LIST_ID are always
	 * added. Null or empty code returns every column as a fixed-size list backed by the shared
	 * static array, which callers must not modify.
	 */
	public static List<String> getReferencedColumns(String code) {
		if ((code == null) || (code.length() == 0)) {
			return Arrays.asList(CUSTOM_TABLE_COLS);
		}
		List<String> treatmentColumnsReferenced = new ArrayList<String>();
		for (String treatmentColumn : CUSTOM_TABLE_COLS) {
			if (code.contains(treatmentColumn)) {
				treatmentColumnsReferenced.add(treatmentColumn);
			}
		}
		if (treatmentColumnsReferenced.contains(COL_XREF_TREATMENTS_ID) == false) {
			treatmentColumnsReferenced.add(COL_XREF_TREATMENTS_ID);
		}
		if (treatmentColumnsReferenced.contains(COL_XREF_LIST_ID) == false) {
			treatmentColumnsReferenced.add(COL_XREF_LIST_ID);
		}
		return treatmentColumnsReferenced;
	}

	/**
	 * Same substring selection over the list-table columns, always keeping LIST_ID; code that
	 * mentions only XREF_LIST_ID yields just LIST_ID, since LIST_ID is a substring of it.
	 */
	public static List<String> getReferencedListColumns(String code) {
		if ((code == null) || (code.length() == 0)) {
			return Arrays.asList(CUSTOM_TABLE_LIST_COLS);
		}
		List<String> treatmentColumnsReferenced = new ArrayList<String>();
		for (String treatmentColumn : CUSTOM_TABLE_LIST_COLS) {
			if (code.contains(treatmentColumn)) {
				treatmentColumnsReferenced.add(treatmentColumn);
			}
		}
		if (treatmentColumnsReferenced.contains(COL_LIST_ID) == false) {
			treatmentColumnsReferenced.add(COL_LIST_ID);
		}
		return treatmentColumnsReferenced;
	}

	/**
	 * Hooks run before and after populateTables; neither appends anything.
	 */
	private void start(StringBuilder code) {

	}

	private void finish(StringBuilder code) {

	}

	/*
	 * Creates Code that creates a Table Structure as designed by this class.
	 */
	public static void createCustomTableStructure(StringBuilder code, String table) {
		// Emits a TableNew assignment and one TableColumnsAdd giving each column its type;
		// addTreatmentToTable writes row values in this same order, so a column moved here must be
		// moved there too.
		code.append(table).append(" = TableNew();\n");
		code.append("TableColumnsAdd(").append(table).append(", { ").append("{ '").append(COL_XREF_TREATMENTS_ID)
				.append("', '").append(DataTypes.INT).append("' }, ").append("{ '").append(COL_NAME).append("', '")
				.append(DataTypes.STRING).append("' }, ").append("{ '").append(COL_TYPE).append("', '")
				.append(DataTypes.STRING).append("' }, ").append("{ '").append(COL_TAG).append("', '")
				.append(DataTypes.STRING).append("' }, ").append("{ '").append(COL_VAR_ID).append("', '")
				.append(DataTypes.STRING).append("' }, ").append("{ '").append(COL_COLUMN_NAME).append("', '")
				.append(DataTypes.STRING).append("' }, ").append("{ '").append(COL_DYNAMIC_FLAG).append("', '")
				.append(DataTypes.BOOLEAN).append("' }, ").append("{ '").append(COL_REQUIRED_FLAG).append("', '")
				.append(DataTypes.BOOLEAN).append("' }, ").append("{ '").append(COL_NUM_VALUE).append("', '")
				.append(DataTypes.FLOAT).append("' }, ").append("{ '").append(COL_STRING_VALUE).append("', '")
				.append(DataTypes.STRING).append("' }, ").append("{ '").append(COL_DATE_VALUE).append("', '")
				.append(DataTypes.DATETIME).append("' }, ").append("{ '").append(COL_BOOLEAN_VALUE).append("', '")
				.append(DataTypes.BOOLEAN).append("' }, ").append("{ '").append(COL_XREF_LIST_ID).append("', '")
				.append(DataTypes.STRING).append("' }, ").append("{ '").append(COL_LINK_VALUE).append("', '")
				.append(DataTypes.STRING).append("' } });\n");
	}

	/**
	 * Emits the list table definition; populateCustomListTableData writes each row as LIST_ID,
	 * ORDER, VAR_ID, DISPLAY_VALUE, LIST_VALUE, TAG to match this order.
	 */
	public static void createCustomListTableStructure(StringBuilder code, String table) {
		code.append(table).append(" = TableNew();\n");
		code.append("TableColumnsAdd(").append(table).append(", { ").append("{ '").append(COL_LIST_ID).append("', '")
				.append(DataTypes.STRING).append("' }, ").append("{ '").append(COL_ORDER).append("', '")
				.append(DataTypes.INT).append("' }, ").append("{ '").append(COL_VAR_ID).append("', '")
				.append(DataTypes.STRING).append("' }, ").append("{ '").append(COL_DISPLAY_VALUE).append("', '")
				.append(DataTypes.STRING).append("' }, ").append("{ '").append(COL_LIST_VALUE).append("', '")
				.append(DataTypes.STRING).append("' }, ").append("{ '").append(COL_TAG).append("', '")
				.append(DataTypes.STRING).append("' } });\n");
	}

	/*
	 * Creates code that appends any user defined fields to a Custom Detail Table
	 * and a Custom List Table - a sub-table within a Treatment.
	 */
	private List<ProcessVariable> populateTables(StringBuilder code) throws ApplicationException {
		List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
		// A null or empty treatment list yields no code and no process variables.
		if ((this.treatments == null) || (this.treatments.isEmpty())) {
			return processVariables;
		}
		// Restarts tracking variable names at TreatmentTrackVar_1 on every createCode call.
		treatmentNumber = 1; // start fresh

		for (int index = startIndex; index < endIndex; ++index) {
			TreatmentDO treatment = this.treatments.get(index);
			List<FieldInfoDO> udfs = null;
			if (treatment.getPromptValues() != null) {
				udfs = PromptHelper.getPromptBasedUserDefinedFields(treatment.getPromptValues(), null);
			}
			// Treatments with no prompt values or no user defined fields are skipped entirely:
			// they get neither date code nor rows.
			if ((udfs == null) || (udfs.isEmpty())) {
				continue;
			}

			/* Writes out Treatment specific dates */
			StringBuilder treatmentTargetStartCode = assignTargetDeliveryDate(
					treatment.getTargetDeliveryStartTime(), "targetStartDT");
			code.append(treatmentTargetStartCode);
			StringBuilder treatmentTargetEndCode = assignTargetDeliveryDate(
					treatment.getTargetDeliveryEndTime(), "targetEndDT");
			code.append(treatmentTargetEndCode);
			
			// The id is built from the flow id, the node name (empty when there is no node) and
			// the treatment's index in the full list, not its offset within the range.
			long uniqueId = generateUniqueId(flow.getId(), this.ibNode != null ? this.ibNode.getName() : "", index);

			// Only non-empty results are merged, so process variables keep treatment order.
			List<ProcessVariable> vars = addTreatment(treatment, code, uniqueId, false);
			if (vars != null && !vars.isEmpty()) {
				processVariables.addAll(vars);
			}
		}

		return processVariables;
	}

	/**
	 * Appends one TableRowsAdd statement to table holding a row per user defined field, followed
	 * by any list-table rows for list fields, and returns a process variable for each constant
	 * date field. eligible only chooses which list table receives list values.
	 */
	protected List<ProcessVariable> addTreatmentToTable(TreatmentDO treatment, String table, StringBuilder code, long uniqueId, boolean eligible) throws ApplicationException {
		List<ProcessVariable> processVariables = new ArrayList<ProcessVariable>();
		RunTimeHelper helper = new RunTimeHelper();
		List<FieldInfoDO> udfs = null;
		if (treatment.getPromptValues() != null) {
			udfs = PromptHelper.getPromptBasedUserDefinedFields(treatment.getPromptValues(), null);
		}
		if ((udfs == null) || (udfs.isEmpty())) {
			return processVariables;
		}
		// Reset per call, so trackingCodeVar stays null and trackingCode empty for a treatment
		// with no dynamic field.
		this.trackingCode = new StringBuilder();
		this.trackingCodeVar = null;
		// List rows are collected apart and appended only after the main TableRowsAdd statement is
		// closed.
		StringBuilder listCode = new StringBuilder();
		StringBuilder tableRowCode = new StringBuilder();
		tableRowCode.append("TableRowsAdd(").append(table).append(", { ");
		int count = 0;

		for (FieldInfoDO field : udfs) {

			// Writes out Tracking Code
			if (field.isDynamicField()) {

				// The first dynamic field declares the tracking variable, seeds it with the
				// treatment's surrogate key and records its name on the treatment through
				// setTrackingCode.
				if (this.trackingCodeVar == null) {
					this.trackingCodeVar = "TreatmentTrackVar_" + (treatmentNumber++);
					treatment.setTrackingCode(this.trackingCodeVar);
					this.trackingCode.append("String ").append(this.trackingCodeVar).append(";\n");
					this.trackingCode.append(this.trackingCodeVar).append(" = ")
							.append(helper.formatValueToString(treatment.getSurrogateKeyNbr().toString(), true, null))
							.append(";\n");
				}

				// Double quotes are doubled so the name fits in the double-quoted CAT literal; a
				// field named Size "L" is written as CAT(var, "|Size ""L""=").
				String escapedFieldName = field.getName().trim().replaceAll("\"", "\"\"");
				this.trackingCode.append(this.trackingCodeVar).append(" = CAT(").append(this.trackingCodeVar)
						.append(", \"").append("|").append(escapedFieldName).append("=").append("\");\n");
			}

			// Separates row tuples with commas; the first row gets none.
			if (count++ > 0) {
				tableRowCode.append(", ");
			}

			// A missing tag becomes an empty string.
			String tag = field.getTag() == null ? "" : field.getTag().getName();
			// Treatment id and copy number joined, e.g. 42_1, forming the folder segment of
			// VAR_ID.
			String treatmentUniqueId = treatment.getId() + "_" + treatment.getCopyNumber();
			// "." is the missing value; only list fields (type 5) replace it with a generated list
			// id.
			String listId = ".";
			String varInfoId = buildVarInfoId(field, treatmentUniqueId, helper);

			if (field.getDataType() == 5) {
				listId = populateCustomListTableData(listCode, field, varInfoId, tag, eligible);
			}

			String dateFieldValue = ".";

			// Date (1) and date range (11) fields: a constant value or default is assigned once to
			// a process variable named with a _D suffix and the row refers to that name; a
			// variable expression or no value is used inline, wrapped in GETDATEINTIMEZONE.
			if (field.getDataType() == 1 || field.getDataType() == 11) {
				if (dateValueConstantField(field)) {
					dateFieldValue = helper.getPVName(17, varInfoId, null, "_D");
					code.append(dateFieldValue).append(" = ").append(fieldValue(field, false)).append(";\n");
					// Reported to the caller through the returned list, labelled with the field
					// name.
					ProcessVariable processVariable = new ProcessVariable(dateFieldValue, field.getName(), 4);
					processVariables.add(processVariable);
				} else {
					// With no value and no default, fieldValue returns ".", giving
					// GETDATEINTIMEZONE(., GETCLIENTTIMEZONEID()); the tracking step below tests
					// for that prefix.
					dateFieldValue = fieldValue(field, false);
					if("_TODAYS_DATETIME".equals(dateFieldValue)) {
						// Replace this macro with the variable that acts as the default
						dateFieldValue = "treatmentTableCurrentDT";
					}
					//To enable TzConversion for cell flow variables, the expresion is converted as follows.
					//For example if the expresion is "expression", then it is converted to     
					//GETDATEINTIMEZONE(expression,GETCLIENTTIMEZONEID())
					dateFieldValue = "GETDATEINTIMEZONE(" + dateFieldValue + ", GETCLIENTTIMEZONEID())";
				}
			}

			// Values follow createCustomTableStructure's order: id, name, type letter, tag,
			// VAR_ID, column name, dynamic and required flags, then number, string, date, boolean,
			// list id and link. The column name is quoted directly, without formatValueToString.
			// typeForFieldType throws IllegalArgumentException for any data type other than 0, 1,
			// 2, 3, 5, 6, 10 and 11.
			tableRowCode.append("{ ").append(uniqueId).append(", ")
					.append(helper.formatValueToString(field.getName(), true, null)).append(", ").append("'")
					.append(typeForFieldType(field.getDataType())).append("',")
					.append(helper.formatValueToString(tag, true, null)).append(", ")
					.append(helper.formatValueToString(varInfoId, true, null)).append(", ").append("'")

					.append(field.getColumnName() == null ? "" : field.getColumnName()).append("', ")

					.append(field.isDynamicField()).append(", ")
					.append(field.isRequired()).append(", ");

			// matchValueForType writes a value only when the field's type equals the given type
			// and "." otherwise, so each value lands in the column for its type; numeric ranges
			// (10) share NUM_VALUE with plain numbers (0).
			if (field.getDataType() == 10) {
				tableRowCode.append(matchValueForType(field, 10)).append(", ");

			} else {
				tableRowCode.append(matchValueForType(field, 0)).append(", ");
			}
			// A link field (6) puts its label in STRING_VALUE, or its URL when the label is blank,
			// while LINK_VALUE below always gets the URL: label Help with URL u yields Help and u,
			// each as formatValueToString renders it.
			if (field.getDataType() == 6) {
				tableRowCode.append(fieldValue(field, false)).append(", ");
			} else {
				tableRowCode.append(matchValueForType(field, 2)).append(", ");
			}
			tableRowCode.append(dateFieldValue).append(", ")
					.append(matchValueForType(field, 3)).append(", ");

			// A missing list id is written bare as ".", a generated one inside quotes.
			if (".".equals(listId)) {
				tableRowCode.append(listId).append(",");
			} else {
				tableRowCode.append("'").append(listId).append("', ");
			}
			tableRowCode.append(matchValueForType(field, 6)).append(" }");
			// Handle tracking code

			if (field.isDynamicField()) {
				// The contribution is first assigned to TrackingContributingValue and only
				// concatenated after the |name= marker when not missing; fields known to have no
				// value are left out, keeping just their marker.
				boolean toAppend = true;
				StringBuilder trackContrib = new StringBuilder();
				if (field.getDataType() == 1 || field.getDataType() == 11) {
					// Skips a date whose expression is only the missing value, bare or wrapped.
					if (".".equals(dateFieldValue) || dateFieldValue.startsWith("GETDATEINTIMEZONE(.,")) {
						toAppend = false;
					}
					trackContrib.append(TRACK_CONTRIB_VAR).append(" = ").append("TOSTRING(DATETIMETOSASDATETIME(")
							.append(dateFieldValue).append("));\n");
				} else if (field.getDataType() == 5) {
					// An empty result means no list value is available, so nothing is appended.
					String test = populateListTrackingVariable(field);
					if (!test.isEmpty()) {
						trackContrib.append(LIST_TRACK_VAR).append(" = '';\n");
						trackContrib.append(test);
						trackContrib.append(TRACK_CONTRIB_VAR).append(" = ")
								.append(LIST_TRACK_VAR).append(";\n");
					} else {
						toAppend = false;
					}				

				} else {
					// Since the type compared is the field's own, this always equals fieldValue
					// with URLs; link and string values are used as they are, other types go
					// through TOSTRING.
					String test = matchValueForType(field, field.getDataType());
					if (!".".equals(test)) {
						if (field.getDataType() == 6 || field.getDataType() == 2) {
							trackContrib.append(TRACK_CONTRIB_VAR).append(" = ").append(test).append(";\n");
						} else {
							trackContrib.append(TRACK_CONTRIB_VAR).append(" = ").append("TOSTRING(").append(test).append(");\n");	
						}
					} else {
						toAppend = false;
					}
				}
				if (toAppend) {
					this.trackingCode.append(trackContrib.toString());
					this.trackingCode.append("IF NOT MISSING(").append(TRACK_CONTRIB_VAR).append(") THEN ")
							.append(this.trackingCodeVar).append(" = CAT(").append(this.trackingCodeVar)
							.append(", ").append(TRACK_CONTRIB_VAR).append(");\n");
				}
			}
		}

		tableRowCode.append("});\n");

		/* Writes out the code to add the treatment rows to the Table */
		code.append(tableRowCode);

		// List rows are written only when at least one list field produced them, headed by a
		// comment in the generated code.
		if (listCode.length() > 0) {
			code.append("\n");
			code.append("/* Insert list values for referenced fields */\n");
			code.append(listCode).append("\n");
		}

		return processVariables;
	}
	/**
	 * Builds VAR_ID as package.customDetails.<folder>.<field name>, e.g.
	 * package.customDetails.42_1.Discount. Range fields (10, 11) use the display label plus a
	 * minimum or maximum item, e.g. ...42_1.Price.customDetailRangeMinimumValue when the operator
	 * is rangeTypeMin; any other operator gives the maximum. Range fields need a non-null
	 * operator, since equals is called on it.
	 */
	private String buildVarInfoId(FieldInfoDO field, String folderName, RunTimeHelper helper) {
		String ret = null;
		if (field.getDataType() == 10 || field.getDataType() == 11) {
			String dataItemName = field.getOperator().equals("rangeTypeMin")
					? "customDetailRangeMinimumValue"
					: "customDetailRangeMaximumValue";
			ret = "package.customDetails" + '.' + folderName + '.' + field.getDisplayLabel() + '.'
					+ dataItemName;
		} else {
			ret = "package.customDetails" + '.' + folderName + '.' + field.getName();
		}
		return ret;
	}
	
	/**
	 * Returns code that sets ListTrackingValue from the field's value, or an empty string when
	 * there is nothing to assign. An array is joined at run time with commas, a comma being added
	 * for every index after the first, so elements a, missing, c give a,,c. A static list of " a"
	 * and "b " is joined here into one literal a,b.
	 */
	private String populateListTrackingVariable(FieldInfoDO field) throws ApplicationException {
		
		// This local shadows the trackingCode field, which is left untouched here.
		StringBuilder trackingCode = new StringBuilder();
		RunTimeHelper helper = new RunTimeHelper();

		Object value = field.getValue();
		if (value instanceof IBVariableValueDO) {
			IBVariableValueDO variable = (IBVariableValueDO) value;
			if (variable.isArray()) {
				String expression = helper.expressionFromIBVariableValue(variable, 1, true,
						this.flow);
				// The loop runs only when the array expression is not missing; HBOUND gives its
				// last index.
				trackingCode.append("IF ").append(expression).append(" NE . THEN\n");
				trackingCode.append("DO ListIndex = 1 TO HBOUND(").append(expression).append(");\n");
				trackingCode.append("IF ListIndex GT 1 THEN ").append(LIST_TRACK_VAR).append(" = CAT(")
						.append(LIST_TRACK_VAR).append(", ',');\n");
				trackingCode.append("IF NOT MISSING(").append(expression).append("[ListIndex]) THEN ")
						.append(LIST_TRACK_VAR).append(" = CAT(").append(LIST_TRACK_VAR)
						.append(", ").append(expression).append("[ListIndex]);\n");
				trackingCode.append("END;\n");
			} else {
				String expression = helper.expressionFromIBVariableValue(variable, 1, false,
						this.flow);
				trackingCode.append("IF NOT MISSING(").append(expression).append(") THEN ").append(LIST_TRACK_VAR)
						.append(" = ").append(expression).append(";\n");
			}
		} else if (value instanceof ListValueDisplayDO) {
			ListValueDisplayDO displayValue = (ListValueDisplayDO) value;
			String val = helper.formatValueToString(displayValue.getValue(), true, null);
			// A formatted value of "." or "''" adds nothing.
			if (!".".equals(val) && !"''".equals(val)) {
				trackingCode.append(LIST_TRACK_VAR).append(" = ").append(val).append(";\n");
			}
		} else if (value != null && value instanceof List) {
			List<ListValueDisplayDO> values = (List<ListValueDisplayDO>) value;
			int orderIndex = 1;
			StringBuilder concatValue = new StringBuilder();

			for (ListValueDisplayDO displayValue : values) {

				if (orderIndex++ > 1) {
					concatValue.append(",");
				}
				// Each value is trimmed, so getValue must not return null.
				concatValue.append(displayValue.getValue().trim());
			}
			
			final String val = helper.formatValueToString(concatValue.toString(), true, null);
			if (!".".equals(val) && !"''".equals(val)) {
				trackingCode.append(LIST_TRACK_VAR).append(" = ").append(val).append(";\n");
			}
			
		} else {
			String val = helper.formatValueToString(value, true, null);
			if (!".".equals(val) && !"''".equals(val)) {
				trackingCode.append(LIST_TRACK_VAR).append(" = ").append(val).append(";\n");
			}
		}
		return trackingCode.toString();
	}

	/*
	 * Creates Code to populate a sub-table within a Treatment with selected Options
	 * of List Values - represents a selection from a Drop Down List or similar.
	 * Produces the supporting code to the main table code that populates a
	 * Treatment Table.
	 */
	private String populateCustomListTableData(StringBuilder listCode, FieldInfoDO field, String varInfoId, String tag, boolean eligible)

			throws ApplicationException {

		// Each call draws a fresh id from UUID.next, which the detail row stores in XREF_LIST_ID
		// to tie it to these list rows; the id is returned even when no row is written, as for an
		// empty list.
		String listId = UUID.next();
		RunTimeHelper helper = new RunTimeHelper();

		Object value = field.getValue();
		String tagName = helper.formatValueToString(tag, true, null);

		String varId = helper.formatValueToString(varInfoId, true, null);
		String listTable = eligible ? this.getCustomDetailListTableName() : this.getCustomDetailListNonEligibleTableName();

		// Variable expressions are read only for dynamic fields; a non-dynamic field holding a
		// variable value goes to the static branches below.
		if (field.isDynamicField() && value instanceof IBVariableValueDO) {
			IBVariableValueDO variable = (IBVariableValueDO) value;
			if (variable.isArray()) {
				String expression = helper.expressionFromIBVariableValue(variable, 1, true,
						this.flow);

				listCode.append("IF ").append(expression).append(" NE . THEN\n");
				// An array adds one row per element at run time, ORDER being the 1-based ListIndex
				// and the element serving as both display and list value.
				listCode.append("DO ListIndex = 1 TO HBOUND(").append(expression).append(");\n");
				listCode.append("TableRowsAdd(").append(listTable).append(", { ");
				listCode.append("{ '").append(listId).append("', ListIndex, ").append(varId).append(", ")
						.append(expression).append("[ListIndex], ")
						.append(expression).append("[ListIndex], ").append(tagName).append("} });\n");
				listCode.append("END;\n");
			} else {
				String expression = helper.expressionFromIBVariableValue(variable, 1, false,
						this.flow);
				listCode.append("TableRowsAdd(").append(listTable).append(", { ");
				// A scalar variable adds a single row with ORDER 1.
				listCode.append("{ '").append(listId).append("', 1, ").append(varId).append(", ").append(expression)
						.append(", ").append(expression).append(", ").append(tagName).append("} });\n");
			}
		} else {
			Object listValue = field.getValue();
			if (listValue instanceof ListValueDisplayDO) {
				ListValueDisplayDO displayValue = (ListValueDisplayDO) listValue;
				String displayVal = helper.formatValueToString(displayValue.getDisplayValue(), true, null);
				String val = helper.formatValueToString(displayValue.getValue(), true, null);
				listCode.append("TableRowsAdd(").append(listTable).append(", { ");
				listCode.append("{ '").append(listId).append("',").append(1).append(", ").append(varId)
						.append(", ").append(displayVal).append(", ").append(val).append(", ").append(tagName)
						.append(" } });\n");
			} else if (listValue != null && listValue instanceof List) {
				// A static list adds rows in list order with ORDER 1, 2, 3 and so on; an empty
				// list adds none.
				List<ListValueDisplayDO> values = (List<ListValueDisplayDO>) listValue;
				int orderIndex = 1;

				for (ListValueDisplayDO displayValue : values) {
					String displayVal = helper.formatValueToString(displayValue.getDisplayValue(), true, null);
					String val = helper.formatValueToString(displayValue.getValue(), true, null);

					listCode.append("TableRowsAdd(").append(listTable).append(", { ");
					listCode.append("{ '").append(listId).append("',").append(orderIndex++).append(", ")
							.append(varId).append(", ").append(displayVal).append(", ").append(val)
							.append(", ").append(tagName).append(" } });\n");
				}
			} else {
				// Any other value, null included, is written as both display and list value in one
				// row.
				String displayVal = helper.formatValueToString(listValue, true, null);
				String val = helper.formatValueToString(listValue, true, null);

				listCode.append("TableRowsAdd(").append(listTable).append(", { ");
				listCode.append("{ '").append(listId).append("',").append(1).append(", ").append(varId)
						.append(", ").append(displayVal).append(", ").append(val).append(", ")
						.append(tagName).append(" } });\n");
			}
		}
		return listId;
	}

	/**
	 * Returns fieldValue with URLs for links when the field's data type equals type, else the
	 * missing value ".".
	 */
	private String matchValueForType(FieldInfoDO field, int type) throws ApplicationException {
		if (field.getDataType() == type) {
			return fieldValue(field, true);
		}
		return ".";
	}

	private String typeForFieldType(int type) {
		if (type == 0) {
			return TYPE_NUMERIC;
		} else if (type == 2) {
			return TYPE_STRING;
		} else if (type == 1) {
			return TYPE_DATE;
		} else if (type == 3) {
			return TYPE_BOOLEAN;
		} else if (type == 5) {
			return TYPE_LIST;
		} else if (type == 6) {
			return TYPE_LINK;
		} else if (type == 11) {
			return TYPE_DATE;
		} else if (type == 10) {
			return TYPE_NUMERIC;
		}
		throw new IllegalArgumentException("Type not found");
	}

	/**
	 * True only for date or date range fields whose value, or default when the value is null, is
	 * present and not a variable reference, so it is fixed when the code is generated.
	 */
	private boolean dateValueConstantField(FieldInfoDO field) {
		if (field.getDataType() != 1 && field.getDataType() != 11) {
			return false;
		}
		Object value = field.getValue();
		if (value == null) {
			value = field.getDefaultValue();
		}
		if (value == null) {
			return false;
		}
		if (value instanceof IBVariableValueDO) {
			return false;
		}
		return true;
	}

	/**
	 * Turns the field's value, or its default when the value is null, into script text: "." when
	 * both are null, an expression for a variable reference, else a formatted literal. useUrl
	 * matters only for links.
	 */
	private String fieldValue(FieldInfoDO field, boolean useUrl) throws ApplicationException {
		Object value = field.getValue();
		if (value == null) {
			value = field.getDefaultValue();
		}
		if (value == null) {
			return ".";
		}
		if (value instanceof IBVariableValueDO) {
			RunTimeHelper helper = new RunTimeHelper();
			IBVariableValueDO val = (IBVariableValueDO) value;
			String expression = null;
			try {
				expression = helper.expressionFromIBVariableValue(val,
						IBNode.flowTypeForVarInfoType(val.getVarInfoType(), val.getVarInfoSubtype()),
						val.isVarInfoArray(), this.flow);
			} catch (ApplicationException e) {
				throw e;
			}
			// Variable expressions are converted for numeric (0) and boolean (3) fields only;
			// other types, numeric ranges included, keep the expression as it is.
			if (field.getDataType() == 0) {
				expression = "TOFLOAT(" + expression + ")";
			} else if (field.getDataType() == 3) {
				expression = "TOBOOLEAN(" + expression + ")";
			}
			return expression;
		}
		if (value instanceof LinkDO) {
			LinkDO link = (LinkDO) value;
			if (link != null) {
				// With useUrl the URL is used; otherwise the label, unless it is null or blank.
				if (useUrl) {
					value = link.getLink();
				} else if (link.getLabel() == null || link.getLabel().trim().length() == 0) {
					value = link.getLink();
				} else {
					value = link.getLabel();
				}
			}
		}
		RunTimeHelper helper = new RunTimeHelper();
		String formattedValue = null;
		// List values are formatted without quoting
		if(value instanceof ListValueDisplayDO) {
			formattedValue = helper.formatValueToString(value, false, null);
		} else {
			formattedValue = helper.formatValueToString(value, true, null);
		}
		return formattedValue;
	}

}
