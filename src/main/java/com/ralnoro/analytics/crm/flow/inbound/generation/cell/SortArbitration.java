package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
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

/**
 * Generate code fragment for arbitration modes that involve sorting some set of treatments and then taking the top N treatments from the 
 * sorted list.
 * 
 */
public class SortArbitration implements CodeGenerator {
    private final IBVariableValueDO maximumRows; // Optional
    private final boolean forStaging;
    private final IBFlow flow; // Optional
	private final List<SortByDO> criteria;
	
	private static final Map<String, String>existingColumns = new HashMap<String, String>();
	
	static {
		existingColumns.put("package.treatmentCount", "COUNT");
		existingColumns.put("package.treatmentScore", "TREATMENT_SCORE");
		existingColumns.put("package.treatmentRandomScoreFlag", "TREATMENT_RANDOM_SCORE_FLG");
	}
	
	public SortArbitration(List<SortByDO> criteria) {
	    this.criteria = criteria;
	    this.forStaging = false;
	    this.maximumRows = null;
	    this.flow = null;
	}
	
	/**
	 * Constructor used when generating staging code
	 */
	public SortArbitration(List<SortByDO> criteria, boolean forStaging, IBVariableValueDO maximumRows, IBFlow flow) {
	    this.criteria = criteria;
	    this.forStaging = forStaging;
	    this.maximumRows = maximumRows;
	    this.flow = flow;
	}
	
    private static final Set<String> reservedVariables;
	
	static {
	    // This is a live view of existingColumns' keys, filled by the static block above, because
	    // static initializers run in textual order.
	    reservedVariables = existingColumns.keySet();
	}

    @Override
    public List<ProcessVariable> createCode(StringBuilder code) {
        final List<SortTreatmentField> sortFields = sortByFields();

        final List<SortTreatmentColumn> sortColumns = sortTreatmentColumns();
        
        final List<CustomDetailDataItem> dataVector = new ArrayList<>();
        final List<ProcessVariable> variables = new ArrayList<>();

        code.append("DO;\n");

        /* Sort the Treatment table */          
        
        if (forStaging) {
            code.append("Boolean doSort;");
            code.append("doSort = false;\n");
            if (maximumRows != null) {
                String maxExpression = ".";
                try {
                    final RunTimeHelper h = new RunTimeHelper();
                    maxExpression = h.expressionFromIBVariableValue(maximumRows, 0, false, flow);
                } catch (ApplicationException aex) {
                    // ignore
                }

                // A non-constant maximum may be missing at run time, so the size check is guarded;
                // a constant maximum is emitted without the guard.
                if (!maximumRows.isConstant())
                    code.append("IF NOT MISSING(").append(maxExpression).append(") THEN DO;\n");
                // Negative maximums clamp to 0; with 5 treatments and a maximum of 10 no sort is
                // needed, so doSort stays false.
                code.append("Int maxRows; maxRows = MAX(0, ").append(maxExpression).append(");\n");
                code.append("IF maxRows LT TableRowCount(_TREATMENTS) THEN DO;\n");
                code.append("doSort = true;\n");
                code.append("END;\n");
                if (!maximumRows.isConstant())
                    code.append("END;\n");
            }            
            // If maximumRows is null in staging mode, doSort is never set and the sort block is
            // skipped; this DO, like the one at the else branch, is closed by the END before
            // _TREATMENTS_ORDER.
            code.append("IF doSort EQ true THEN DO;\n");
        } else {
            code.append("DO;\n");
        }
        
        // examine the list of sort-by clauses to figure out if they
        // refer to package variables that we sort on (for example,
        // package.someotherfield), in which case we need to
        // lookup a custom variable. We define a local variable
        // to hold the value, lookup the value by name, and then
        // provide a value as a column to the sort command. We
        // support a set of reserved names that we map to the Table
        // columns in conjunction with a builtin variable to
        // query the treatment table

        for (final SortByDO sort : criteria) {
            // All three criteria loops and sortTreatmentColumns skip reserved ids the same way, so
            // each declared array, added column and data set refers to the same non-reserved
            // criteria.
            final String varId = sort.getVarRef().getVarInfoId();            
            if (reservedVariables.contains(varId)) {
                continue;
            }
            // The "A" suffix names the array declared here, and it must match the name passed to
            // TableColumnDataSet below.
            final String varName = variableName(varId) + "A";
            final DataTypes rdmtype = rdmDataTypeForVarType(sort.getVarRef().getType(), sort.getVarRef().getSubType());
            code.append(rdmtype.toString()).append(" ").append(varName).append("[];\n");
        }

            
        // generate the code to set up the values for the Custom Detail lookup
        code.append("TableColumnsAdd(_TREATMENTS, { ");
        // Columns are comma-separated; with no non-reserved criteria this emits an empty list.
        Iterator<SortTreatmentColumn> it = sortColumns.iterator();        
        while (it.hasNext()) {
            it.next().add(code);
            if (it.hasNext()) {
                code.append(", "); 
            }
        }
        code.append(" } );\n");            

            
        for (final SortByDO sort : criteria) {            
            final String varId = sort.getVarRef().getVarInfoId();
            if (reservedVariables.contains(varId)) {
                continue;
            }
            
            final String varName = variableName(varId);
            final String column = columnNameForType(sort.getVarRef().getType(), sort.getVarRef().getSubType());
            final DataTypes rdmtype = rdmDataTypeForVarType(sort.getVarRef().getType(), sort.getVarRef().getSubType());
            // Any id without the custom detail prefix is handled as a tag, and its name is the
            // third dot-separated segment, so "a.b.Region" gives "Region"; an id with fewer than
            // three segments throws ArrayIndexOutOfBoundsException.
            final boolean isTag = !varId.startsWith("package.customDetails.");
           
            if (isTag) {
                String tagName = varId.split("\\.")[2];
                // Doubling quotes turns He said "x" into He said ""x"".
                String escapedString = tagName.replaceAll("\"", "\"\""); // escape double quotes by doubling them
                
                dataVector.add(new CustomDetailDataItem(varName, column, rdmtype.toString(), escapedString, true));
            } else {
                // We assume that the custom detail's name begins with the prefix package.customDetails.
                final String logicalName = varId.substring("package.customDetails.".length());
                String escapedString = logicalName.replaceAll("\"", "\"\""); // escape double quotes by doubling them
                dataVector.add(new CustomDetailDataItem(varName, column, rdmtype.toString(), escapedString, false));
            }

        }
        
        final Map<String, Object> properties = new HashMap<>();
        properties.put("dataVector", dataVector);
        properties.put("listSep", "_SAS_CAMPAIGN_LIST_SEPARATOR");
        properties.put("treatmentTable", "_TREATMENTS");
        properties.put("customTable", "_TREATMENTS_CUSTOM_UDFS");
        properties.put("listTable", "_TREATMENTS_CUSTOM_UDF_LISTS");        
        code.append(TemplateLoader.createCode("custom_detail_finder", properties));
        

        for (final SortByDO sort : criteria) {
            final String varId = sort.getVarRef().getVarInfoId();  
            if (reservedVariables.contains(varId)) {
                continue;
            }            
            final String varName = variableName(varId) + "A";
            code.append("TableColumnDataSet(_TREATMENTS, '").append(formattedName(varId)).append("', ").append(varName).append(");\n");                                 
        }
        
        code.append("/* Sort the treatments table */\n");
        code.append("TableSort(_TREATMENTS, '");
        Iterator<SortTreatmentField> it2 = sortFields.iterator();
        while (it2.hasNext()) {
            it2.next().sortCriteria(code);
            if (it2.hasNext()) {
                // Sort keys are joined with "; ", for example 'TREATMENT_SCORE DESCENDING; COUNT
                // ASCENDING'.
                code.append("; ");
            }
        }
        code.append("');\n");

        // now delete columns from the table we added to allow the
        // sort to work on non-treatment table values.
        for (final Iterator<SortTreatmentColumn> i = sortColumns.iterator(); i.hasNext();) {
            code.append("TableColumnDelete(_TREATMENTS, '");
            code.append(formattedName(i.next().getName()));
            code.append("');\n");
        }
        
        code.append("END;\n");
        // This runs after the sort block, so it holds the treatment ids in table order whether or
        // not a sort took place.
        code.append("_TREATMENTS_ORDER = TableColumnDataGet(_TREATMENTS, 'TREATMENT_ID');\n");

        code.append("END;\n");

        // The only variable reported is the treatment order variable that is set above.
        variables.add(ProcessArbitration.getTreatmentOrderVariable());
        return variables;
    }
 
    /**
     * When making a custom detail lookup table, the name of the column for a certain set of types.
     * 
     */
    private String columnNameForType(String type, String subType) {
        // The Boolean subtype must be tested before plain Numeric, which would otherwise match
        // first.
        if (type.equals("Numeric") && "Boolean".equals(subType)) {
            return "BOOLEAN_VALUE";
        } else if (type.equals("Numeric")) {
            return "NUM_VALUE";
        } else if (type.equals("Char")) {
            return "STRING_VALUE";
        } else if (type.equals("Date")) {
            return "DATE_VALUE";
        }
        throw new IllegalArgumentException("Type unknown");
    }
    
    /**
     * Return a safe local variable name for a tag or custom detail.
     */
    private String variableName(String varInfoId) {
        final String escapedName = XMLUtil.escapeDBCS(varInfoId);
        // Each run of other characters collapses to one underscore, so "a.b c" becomes "a_b_c";
        // case is kept here, unlike formattedName.
        return escapedName.replaceAll("[^A-Za-z0-9_]+", "_");
    }
	
	/**
	 * Return the palatable list of fields for sort by field
	 * 
	 * @return A <code>List</code> of <code>SortTreatmentField</code> to be sorted
	 */
	private List<SortTreatmentField> sortByFields() {
		final List<SortTreatmentField> columns = new ArrayList<>();
		for (final SortByDO sort : criteria) {
			String name = sort.getVarRef().getVarInfoId(); 
			// clear up name if it a base treatment column requested under different name
			if (existingColumns.containsKey(name)) {
				// Reserved ids sort on existing treatment columns, such as package.treatmentScore
				// on TREATMENT_SCORE; other ids sort on the column added under formattedName.
				name = existingColumns.get(name);
			}
			final String sortOrder = sort.getSortOrder();
			columns.add(new SortTreatmentField(name, sortOrder));
		}
		return columns;
	}
	
	private List<SortTreatmentColumn> sortTreatmentColumns() {
        final List<SortTreatmentColumn> columns = new ArrayList<>();

        for (final SortByDO sort : criteria) {
            final String name = sort.getVarRef().getVarInfoId(); 
            if (reservedVariables.contains(name)) {
                continue;
            }
            final String type = sort.getVarRef().getType();
            final String subType = sort.getVarRef().getSubType();
            columns.add(new SortTreatmentColumn(name, rdmDataTypeForVarType(type, subType)));
        }
        return columns;
	}
	
	/**
	 *  Map a Campaign variable type and subtype to the type that Internal Data Source Table takes.
	 */
	private DataTypes rdmDataTypeForVarType(String type, String subType) {

		if ("Numeric".equalsIgnoreCase(type) && "Boolean".equalsIgnoreCase(subType)) {
			return DataTypes.BOOLEAN;
		} else if ("Numeric".equalsIgnoreCase(type)) {
			return DataTypes.FLOAT;
		} else if ("Char".equalsIgnoreCase(type)) {
			return DataTypes.STRING;
		} else if ("Date".equalsIgnoreCase(type)) {
			return DataTypes.DATETIME;
		}
		throw new IllegalArgumentException("Type unknown");      
	}
    
    private String formattedName(String name) {
        name = XMLUtil.escapeDBCS(name);
		// replace (escaped) DBCS chars with underscore and make uppercase
		return name.replaceAll("[^A-Za-z0-9_]+", "_").toUpperCase();
    }
	
	/**
	 * Helper class for a sort treatment field
	 * 
	 * 
	 */
	private class SortTreatmentField {
		private final String sortOrder;
		private final String name;
		private static final String DESCENDING_SORT = "DESCENDING";
		private static final String ASCENDING_SORT = "ASCENDING";
		
		SortTreatmentField (String name, String sortOrder) {
			this.name = name;
			this.sortOrder = sortOrder;
		}
		void sortCriteria(StringBuilder code) {
			// Only the exact lowercase "ascending" gives an ascending sort; any other value sorts
			// descending, and a null order throws NullPointerException.
			code.append(formattedName(name)).append(" ").append(sortOrder.equals("ascending") ? ASCENDING_SORT : DESCENDING_SORT);
		}
	}
	
	private class SortTreatmentColumn {
		protected final String name;
		protected final DataTypes dataType;
		
		SortTreatmentColumn(String name, DataTypes dataType) {
			this.name = name;
			this.dataType = dataType;
		}
		
		void add(StringBuilder code) {
			// The column name uses the same formattedName as the sort and delete steps, so all
			// three refer to one column.
			code.append("{ '").append(formattedName(name)).append("', '").append(dataType).append("' }");
		}
		
		public String getName() {
			return name;
		}
	}
}
