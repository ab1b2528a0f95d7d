/*
 * Emits script code that sorts the _ARBITRATED_TREATMENTS table by the configured sort criteria
 * and stores the resulting treatment order. createCode writes one block between DO and END. It
 * declares an array for each sortable criterion, adds a temporary column for each criterion,
 * appends the custom_detail_finder template output and copies each array into its column. It then
 * sorts by all criteria, deletes the temporary columns and reads TREATMENT_ID into
 * _TREATMENTS_ORDER. The helper lists and the two inner classes turn criteria into column
 * declarations and sort terms. formattedName gives every step the same upper-cased column name for
 * an id, so the add, set, sort and delete steps all address the same column.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.CodeGenerator;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;
import com.ralnoro.analytics.crm.flow.inbound.generation.templates.TemplateLoader;
import com.ralnoro.analytics.crm.util.XMLUtil;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SortArbitration implements CodeGenerator
{
	/**
	 * Maps variable ids that already exist as table columns to the column name the sort uses;
	 * package.treatmentCount sorts on COUNT and so gets neither an array nor a temporary column.
	 */
	private final static Map<String, String> existingColumns = new HashMap<String, String>();

	static
	{
		existingColumns.put("package.treatmentCount", "COUNT");
	}

	private final List<SortByDO> criteria;
	/**
	 * Key-set view of existingColumns, so it holds exactly the ids put in the static block; the
	 * declaration and data-set loops skip ids that match it exactly.
	 */
	private final static Set<String> reservedVariables = existingColumns.keySet();

	public SortArbitration(final List<SortByDO> criteriaArg)
	{
		this.criteria = criteriaArg;

	}

	@Override
	public List<ProcessVariable> createCode(final StringBuilder sb)
	{

		final List<SortTreatmentField> sortFields = sortByFields();
		final List<SortTreatmentColumn> sortColumns = sortTreatmentColumns();
		final List<CustomDetailDataItem> dataVector = new ArrayList<CustomDetailDataItem>();
		final List<ProcessVariable> variables = new ArrayList<ProcessVariable>();
		sb.append("DO;\n");
		// Declares one array for each non-reserved criterion, named by variableName plus A and
		// typed by the DataTypes value for its type and subtype; the data-set loop below refers to
		// the same name.
		for (final SortByDO sort : criteria)
		{
			final String varId = sort.getVarRef().getVarInfoId();
			// Do not create columns for external variables
			if (reservedVariables.contains(varId))
			{
				continue;
			}
			final String varName = variableName(varId) + "A";
			final DataTypes rdmtype = rdmDataTypeForVarType(sort.getVarRef().getType(),
														sort.getVarRef().getSubType());
			sb.append(rdmtype.toString());
			sb.append(" ");
			sb.append(varName);
			sb.append("[];\n");
		}
		sb.append("TableColumnsAdd(_ARBITRATED_TREATMENTS, { ");

		// Writes each column as { 'NAME', 'TYPE' } with ", " between entries and none after the
		// last; the columns come from sortTreatmentColumns, which skips ids starting with
		// package.treatmentCount.
		for (final Iterator<SortTreatmentColumn> iterator = sortColumns.iterator(); iterator.hasNext();)
		{
			final SortTreatmentColumn column = iterator.next();
			column.add(sb);
			if (iterator.hasNext())
			{
				sb.append(", ");
			}
		}
		sb.append(" } );\n");

		for (final SortByDO sort : criteria)
		{
			final String varId = sort.getVarRef().getVarInfoId();
			// Ids starting with package.treatmentCount need no lookup, because the sort uses the
			// existing COUNT column.
			if (varId.startsWith("package.treatmentCount"))
			{
				continue;
			}

			final String varName = variableName(varId);
			final String column = columnNameForType(sort.getVarRef().getType(),
																							sort.getVarRef().getSubType());
			final DataTypes rdmtype = rdmDataTypeForVarType(sort.getVarRef().getType(),
														sort.getVarRef().getSubType());
			// anything outside package.customDetails. is looked up as a tag by its third segment
			final boolean isTag = !varId.startsWith("package.customDetails.");
			if (isTag)
			{
				// The id needs at least three dot-separated segments: package.tags.region yields
				// region, while an id with fewer segments throws ArrayIndexOutOfBoundsException.
				final String tagName = varId.split("\\.")[2];
				dataVector.add(new CustomDetailDataItem(varName, column,
				    rdmtype.toString(), tagName, true));
			}
			else
			{
				// Strips the prefix, so package.customDetails.price yields the logical name price.
				final String logicalName = varId.substring("package.customDetails.".length());
				dataVector.add(new CustomDetailDataItem(varName, column,
				    rdmtype.toString(), logicalName, false));
			}
		}
		// Template inputs are the items to look up, the list separator and the three table names;
		// the template output is appended after the column declarations and before the arrays are
		// copied into columns.
		final Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("dataVector", dataVector);
		properties.put("listSep", " ");
		properties.put("treatmentTable", "_ARBITRATED_TREATMENTS");
		properties.put("customTable",
									"_ARBITRATED_TREATMENTS_CUSTOM_UDFS");
		properties.put("listTable",
									"_ARBITRATED_TREATMENTS_CUSTOM_UDF_LISTS");

		sb.append(TemplateLoader.createCode("custom_detail_finder",
																			properties));

		// Copies each declared array into its temporary column; formattedName of the same id
		// reproduces the column name used in TableColumnsAdd.
		for (final SortByDO sort : criteria)
		{
			final String varId = sort.getVarRef().getVarInfoId();
			// Do not create columns for external variables
			if (reservedVariables.contains(varId))
			{
				continue;
			}

			final String varName = variableName(varId) + "A";
			sb.append("TableColumnDataSet(");
			sb.append("_ARBITRATED_TREATMENTS");
			sb.append(", '");
			sb.append(formattedName(varId));
			sb.append("', ");
			sb.append(varName);
			sb.append(");\n");
		}

		sb.append("/* Sort the treatments table */\n");
		sb.append("TableSort(_ARBITRATED_TREATMENTS, '");
		// Sort terms are joined with "; " inside one quoted string, for example 'COUNT DESCENDING;
		// <NAME> ASCENDING'. Every criterion adds a term, including the count one, in criteria
		// order.
		for (final Iterator<SortTreatmentField> it = sortFields.iterator(); it.hasNext();)
		{
			final SortTreatmentField component = it.next();
			component.sortCriteria(sb);
			if (it.hasNext())
			{
				sb.append("; ");
			}
		}
		sb.append("');\n");
		// Deletes each temporary column once the sort has used it.
		for (final Iterator<SortTreatmentColumn> it = sortColumns.iterator(); it.hasNext();)
		{
			final SortTreatmentColumn column = it.next();
			sb.append("TableColumnDelete(_ARBITRATED_TREATMENTS, '");
			sb.append(formattedName(column.getName()));
			sb.append("');\n");
		}
		// Reads the treatment ids in their sorted order; the returned list holds only the variable
		// for this order.
		sb.append("_TREATMENTS_ORDER = TableColumnDataGet(_ARBITRATED_TREATMENTS, 'TREATMENT_ID');\n");
		sb.append("END;\n");
		variables.add(ProcessArbitration.getTreatmentOrderVariable());
		return variables;
	}

	/**
	 * Numeric with subtype Boolean gives BOOLEAN_VALUE, other Numeric gives NUM_VALUE, Char gives
	 * STRING_VALUE and Date gives DATE_VALUE. The type match is case-sensitive and any other type
	 * throws IllegalArgumentException.
	 */
	private String columnNameForType(final String type, final String subType)
	{
		if (type.equals("Numeric")
				&& "Boolean".equals(subType))
		{
			return "BOOLEAN_VALUE";
		}
		else if (type.equals("Numeric"))
		{
			return "NUM_VALUE";
		}
		else if (type.equals("Char"))
		{
			return "STRING_VALUE";
		}
		else if (type.equals("Date"))
		{
			return "DATE_VALUE";
		}
		else
		{
			throw new IllegalArgumentException("Type unknown");
		}
	}

	/**
	 * Escapes the id, then replaces each run of characters other than ASCII letters, digits and
	 * underscore with one underscore, keeping case; a.b.c becomes a_b_c.
	 */
	private String variableName(final String varInfoId)
	{
		final String escapedName = XMLUtil.escapeDBCS(varInfoId);
		return escapedName.replaceAll("[^A-Za-z0-9_]+", "_");
	}

	/**
	 * Builds one sort term for each criterion, replacing an id found in existingColumns with its
	 * column name.
	 */
	private List<SortTreatmentField> sortByFields()
	{
		final List<SortTreatmentField> sortTreatmentColumns = new ArrayList<SortTreatmentField>();
		for (final SortByDO sort : criteria)
		{
			String name = sort.getVarRef().getVarInfoId();
			if (existingColumns.containsKey(name))
			{
				name = existingColumns.get(name);
			}
			final String sortOrder = sort.getSortOrder();
			sortTreatmentColumns.add(new SortTreatmentField(name, sortOrder));
		}
		return sortTreatmentColumns;
	}

	private List<SortTreatmentColumn> sortTreatmentColumns()
	{
		final List<SortTreatmentColumn> sortTreatmentColumns = new ArrayList<SortTreatmentColumn>();
		for (final SortByDO sort : criteria)
		{
			final String name = sort.getVarRef().getVarInfoId();
			if (name.startsWith("package.treatmentCount"))
			{
				continue;
			}

			final String type = sort.getVarRef().getType();
			final String subType = sort.getVarRef().getSubType();
			sortTreatmentColumns.add(new SortTreatmentColumn(name,
																												rdmDataTypeForVarType(type,
																																							subType)));
		}
		return sortTreatmentColumns;
	}

	/**
	 * Same mapping as columnNameForType but matched without regard to case; a null or unknown type
	 * throws IllegalArgumentException.
	 */
	private DataTypes rdmDataTypeForVarType(final String type, final String subType)
	{
		if ("Numeric".equalsIgnoreCase(type)
				&& "Boolean".equalsIgnoreCase(subType))
		{
			return DataTypes.BOOLEAN;
		}
		else if ("Numeric".equalsIgnoreCase(type))
		{
			return DataTypes.FLOAT;
		}
		else if ("Char".equalsIgnoreCase(type))
		{
			return DataTypes.STRING;
		}
		else if ("Date".equalsIgnoreCase(type))
		{
			return DataTypes.DATETIME;
		}
		else
		{
			throw new IllegalArgumentException("Type unknown");
		}
	}

	/**
	 * Same replacement as variableName, then upper-cased, giving the column name used throughout
	 * the table script.
	 */
	private String formattedName(final String name)
	{
		final String escapedName = XMLUtil.escapeDBCS(name);
		return escapedName.replaceAll("[^A-Za-z0-9_]+", "_").toUpperCase();
	}

	private class SortTreatmentField
	{
		private final String sortOrder;
		private final String name;

		SortTreatmentField(final String nameArg, final String sortOrderArg)
		{
			name = nameArg;
			sortOrder = sortOrderArg;
		}

		void sortCriteria(final StringBuilder sb)
		{
			sb.append(formattedName(name));
			sb.append(" ");
			// Only the exact value ascending sorts ascending; any other order sorts descending,
			// and a null order throws NullPointerException.
			sb.append(sortOrder.equals("ascending") ? "ASCENDING" : "DESCENDING");
		}
	}

	private class SortTreatmentColumn
	{
		protected final String name;
		protected final DataTypes dataType;

		SortTreatmentColumn(final String nameArg, final DataTypes dataTypeArg)
		{
			name = nameArg;
			dataType = dataTypeArg;
		}

		void add(final StringBuilder sb)
		{
			sb.append("{ '" + formattedName(name) + "', '" + dataType + "' }");
		}

		public String getName()
		{
			return name;
		}
	}
}
