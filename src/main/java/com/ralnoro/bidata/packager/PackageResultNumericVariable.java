package com.ralnoro.bidata.packager;

import com.ralnoro.bidata.query.lasr.LasrQueryDataElement;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalToVisibleResult;
import com.ralnoro.bidata.result.ResultInterface;
import com.ralnoro.bidata.result.brush.BrushColumnInfo;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A PackageResultNumericVariable describes the data returned for individual
 * variables requested in queries executed on LASR tables
 */
public class PackageResultNumericVariable extends PackageResultVariable {

    private String _usage;                                  // Required trait for a variable
    private String _format;                                 // Optional trait
    private String _definedAggregation;                     // Optional trait
    private List<String> _outputAggregations  = new ArrayList<String>();   // One aggregation per output column
    private ResultInterface _result;
    private ColumnInfoInterface _columnInfo;


    /**
     * Constructor from ColumnInfoInterface
     */
    public PackageResultNumericVariable(ColumnInfoInterface columnInfo, boolean decomposeAggregationsWhenPossible, ResultInterface result) {
        super(columnInfo);

        _usage = columnInfo.getUsage();
        _format = columnInfo.getFormatToApply();
        _result = result;
        _columnInfo = columnInfo;

        // Include aggregation
        // By default, the definedAggregation is the aggregation
        String definedAggregation = columnInfo.getDefinedAggregation();
        if (definedAggregation == null) {
            // This is a fallback used only when no defined aggregation exists. It feeds the output
            // columns and _definedAggregation, but not the "average" test below.
            definedAggregation = columnInfo.getProperty("partiallyAggregatedAggregationForClient");
        }
        // Non-quantitative columns keep this single column, even when definedAggregation is null.
        _outputAggregations.add(definedAggregation);

        // Set up aggregations
        if (EqualsUtil.areEquals("quantitative", columnInfo.getUsage())) {
            //	First reset the output columns.
            _outputAggregations.clear();

            // Now add those aggregations that are required
            if (decomposeAggregationsWhenPossible) {
                // The raw defined aggregation is tested here, not the fallback. A fallback value
                // of "average" is therefore written as one column and not split.
                String aggregation = columnInfo.getDefinedAggregation();
                if("average".equals(aggregation)) {
                    _outputAggregations.add("sum");
                    _outputAggregations.add("count");

                } else {
                    _outputAggregations.add(definedAggregation);
                }
            } else {
                _outputAggregations.add(definedAggregation);
            }
        }
        // This is assigned after the output list is built. The calculation-name override below
        // changes only getDefinedAggregation, never the per-column aggregations.
        _definedAggregation = definedAggregation;

        /*
         * If we are dealing with a calculation we will write out the calculation name
         * Example: percentagePopulationOnSite as the definedAggregation
         */
        String calculationName =
            columnInfo.getProperty("calculationName");
        if (calculationName != null) {
            _definedAggregation = calculationName;
        }

    }

    /**
     * Constructor from LasrQueryDataElement
     */
    public PackageResultNumericVariable(LasrQueryDataElement queryDataElement,
            PackageQueryPropertiesInterface queryProperties, boolean detail) {
        super(queryDataElement);

        _usage = queryDataElement.getUsage();
        _format = queryDataElement.getFormatToBeAppliedByClient();

        // Detail requests carry no defined aggregation
        if (!detail) {
            // Detail requests leave _definedAggregation null, so a quantitative non-average column
            // below outputs a null aggregation.
            _definedAggregation = queryDataElement.getExecutionAggregation();
        }

        // By default there is exactly one output column, with an empty aggregation. Only
        // quantitative relational queries replace it.
        _outputAggregations.add("");

        /*
         * Configure aggregation decomposition for relational queries.
         */
        if (queryProperties instanceof PackageRelationalQueryProperties) {

            boolean outputMultipleColumns = ((PackageRelationalQueryProperties) queryProperties)
                .getOutputMultipleColumns();
            if (queryDataElement.isUsageQuantitative()) {
                //	First reset the output columns.
                _outputAggregations.clear();

                // Now add those aggregations that are required
                if (outputMultipleColumns) {

                    String aggregation = queryDataElement.getAggregation();
                    if ("average".equals(aggregation)) {
                        _outputAggregations.add("sum");
                        _outputAggregations.add("count");
                    } else {
                        _outputAggregations.add(_definedAggregation);
                    }

                } else {
                    _outputAggregations.add(_definedAggregation);
                }
            }
        }
    }

    /**
     * Getter for usage
     *
     * @return the usage of the variable
     */
    public String getUsage() {
        return PackageHelper.cleanEmptyStrings(_usage);
    }

    /**
     * Setter for usage
     *
     * @param usage the usage to be assigned
     */
    public void setUsage(String usage) {
        _usage = usage;
    }

    /**
     * Getter for format
     *
     * @return the format applied to the variable (not data itself)
     */
    public String getFormat() {
        return PackageHelper.cleanEmptyStrings(_format);
    }

    /**
     * Setter for format
     *
     * @param format the format to be assigned
     */
    public void setFormat(String format) {
        _format = format;
    }

    /**
     * Getter for definedAggregation
     *
     * @return definedAggregation explicitly defined for the variable, null if
     *         variable not subject to aggregation or if it is a percentage
     *         aggregation
     */
    public String getDefinedAggregation() {

        // Percentage aggregations are reported as null here. The output column aggregations still
        // carry them.
        if (EqualsUtil.areEquals(_definedAggregation, BrushColumnInfo.PERCENTAGE_BRUSHED_APPLIED_AGGREGATION)) {
            return null;
        }

        if (EqualsUtil.areEquals(_definedAggregation, "sumPercent")) {
            return null;
        }

        if (EqualsUtil.areEquals(_definedAggregation, "countPercent")) {
            return null;
        }

        return PackageHelper.cleanEmptyStrings(_definedAggregation);
    }

    /**
     * Setter for definedAggregation
     *
     * @param aggregation the aggregation to be assigned
     */
    public void setDefinedAggregation(String aggregation) {
        _definedAggregation = aggregation;
    }

    /**
     * Getter for data type
     *
     * @return a string representation of the datatype or just datatype
     */
    public String getDataType() {

        // For a hidden measure linked to another column, the type comes from the linked column.
        // _columnInfo and _result are set only by the ColumnInfoInterface constructor.
        ColumnInfoInterface columnInfoWritten = getColumnInfoForColumnActuallyWritten();

        // Get data type
        String dataType = columnInfoWritten != null ? columnInfoWritten.getDataType() : null;
        return PackageHelper.cleanEmptyStrings(dataType);
    }

    /*
     * Gets the columnInfo for the column that is actually written examining the
     * linked columns for the case when a hidden measure column exist that is linked
     * to another column.
     */

    private ColumnInfoInterface getColumnInfoForColumnActuallyWritten() {

        ColumnInfoInterface columnInfoForThatWritten = _columnInfo;

        if (_columnInfo != null) {
            // Locate the real column

            List<String> linkedColumnIdentifierList = _columnInfo.getLinkedColumnIdentifierList();

            // Only the first linked identifier is used. An empty list counts as no link.
            if (linkedColumnIdentifierList != null && linkedColumnIdentifierList.size() > 0) {

                // The link is the first in the list
                String actuallyWrittenColumnName = linkedColumnIdentifierList.get(0);

                // Now find it on the result
                if (_result instanceof InternalToVisibleResult) {
                    // The lookup happens only when the result is an InternalToVisibleResult.
                    // Otherwise the variable's own column info is returned.
                    return ((InternalToVisibleResult) _result).getColumnInfoWithName(actuallyWrittenColumnName);
                }
            }
        }

        return columnInfoForThatWritten;
    }

    /**
     * Returns the number of output columns, affected by aggregation requested
     *
     * @return the number of output columns
     */
    public int getOutputColumnCount() {
        return _outputAggregations.size();
    }

    /**
     * Gets the datatype for the output column number
     *
     * @param outputColumnIndex the column index
     * @return the data type for the output column
     */
    public String getDataTypeForColumn(int outputColumnIndex) {
        return PackageHelper.cleanEmptyStrings(getDataType());
    }

    /**
     * Gets the aggregation for the output column number.
     *
     * @param outputColumnIndex the column index
     * @return the aggregation for the output column
     */
    public String getAggregationForColumn(int outputColumnIndex) {
        String result = "";
        if (_outputAggregations != null) {
            if (outputColumnIndex >= 0 && outputColumnIndex < _outputAggregations.size()) {
                result = _outputAggregations.get(outputColumnIndex);
            }
        }
        return PackageHelper.cleanEmptyStrings(result);
    }

    /**
     * Returns the output column position for this column
     * When the data package has to support multiple data tables the columns are no longer
     * in the same order as in the baseline
     * The result may have columns visible or not
     * So we need to use the name of the column (or name of the linked column when the column is
     * hidden) to provide accurate indices
     *
     * @return the position of the column in the output table
     */
    public int getOutputColumnPosition() {

        // 0 is returned when no exposed column matches, which cannot be told apart from a match at
        // the first position.
        int columnPosition = 0;
        String columnName = getReference();

        if (_result != null) {

            // If there is a linked column then take its name
            List<String> linkedColumnIdentifierList = _columnInfo.getLinkedColumnIdentifierList();
            // A hidden measure is located through its linked column's name instead of its own
            // reference.
            if (linkedColumnIdentifierList != null && linkedColumnIdentifierList.size() > 0) {
                columnName = linkedColumnIdentifierList.get(0);
            }

            int totalColumnCount = _result.getVisibleColumnCount();

            // Exposed column index
            int exposedColumnIndex = 0;

            for (int testColumnIndex = 0; testColumnIndex < totalColumnCount; testColumnIndex++) {

                ColumnInfoInterface testColumnInfo = _result.getVisibleColumnInfo(testColumnIndex);

                // Check if the columnInfo is not exposed in the table (case of hidden columns)
                // In this case, we must NOT compute the index
                if (PackageHelper.isColumnHiddenOnPackageBuild(testColumnInfo)) {
                    continue;
                }

                // A null entry that is not treated as hidden still advances the index.
                if (testColumnInfo != null && EqualsUtil.areEquals(testColumnInfo.getName(), columnName)) {
                    return exposedColumnIndex;
                }

                // Increase the index only if it is a visible column
                exposedColumnIndex++;
            }
        }

        return columnPosition;
    }

}
