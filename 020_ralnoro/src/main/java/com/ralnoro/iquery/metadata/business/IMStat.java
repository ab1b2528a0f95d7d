package com.ralnoro.iquery.metadata.business;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.impl.IQSystemProperties;
import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.ResourceAwareStringExpression;
import com.ralnoro.iquery.metadata.physical.AccessPath;
import com.ralnoro.iquery.metadata.physical.SASLibrary;
import com.ralnoro.iquery.metadata.physical.Schema;
import com.ralnoro.iquery.metadata.serverprop.FunctionNameID;
import com.ralnoro.iquery.strategies.sas.oma.GenerationUtil;
import com.ralnoro.iquery.strategies.sas.oma.relational.DataSelectionProcessorAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLExpressionAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLFactoryInterface;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLFilterExaminerAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.sas.SQLSASFactory;
import com.ralnoro.iquery.strategies.sas.oma.relational.join.JoinGeneration;
import com.ralnoro.iquery.strategies.sas.oma.relational.join.JoinGenerationInterface;
import com.ralnoro.iquery.strategies.sas.oma.relational.saslanguage.CodeStringDataSelectionProcessor;
import com.ralnoro.iquery.strategies.sas.oma.relational.subqueries.RelationalDataSelectionProcessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * The top-level class to generate the IMStat query.
 *
 */
@SASScope
public class IMStat {
    private final CodeStringDataSelectionProcessor _codeDataSelectionProcessor;
    private final DataSelection _dataSelection;

    private final IMStatStatementType _statementType;
    private final String _outputTableNm;
    private final String _escapedOutputTableNm;

    private static final String STAGE1 = "STAGE1";
    private static final Map<FunctionNameID, String> VALID_FUNCTIONS;

    /**
     * These counters and the map are never reset. A second getQueryText call on the same instance
     * continues from the previous counts and entries.
     */
    private int _calcItemCount = 0;
    private int _calcItemSuffix = 1;
    /**
     * Keyed by TEMP name, with the generated expression text as the value. Insertion order sets
     * the order of TEMPNAMES and TEMPEXPRESS.
     */
    final LinkedHashMap<String, String> _calcItemNamesByExpression = new LinkedHashMap<>();

    static {
        LinkedHashMap<FunctionNameID, String> validFunctions = new LinkedHashMap<>();
        validFunctions.put(FunctionNameID.N, "N");
        validFunctions.put(FunctionNameID.NMISS, "NMISS");
        validFunctions.put(FunctionNameID.SUM, "SUM");
        validFunctions.put(FunctionNameID.MEAN, "MEAN");
        validFunctions.put(FunctionNameID.STD, "STD");
        validFunctions.put(FunctionNameID.STDERR, "STDERR");
        validFunctions.put(FunctionNameID.VAR, "VAR");
        validFunctions.put(FunctionNameID.USS, "USS");
        validFunctions.put(FunctionNameID.CSS, "CSS");
        validFunctions.put(FunctionNameID.MIN, "MIN");
        validFunctions.put(FunctionNameID.MAX, "MAX");
        validFunctions.put(FunctionNameID.CV, "CV");
        // special value used to mark columns we ignore in the 2nd stage of processing
        validFunctions.put(FunctionNameID.INTERNAL_AGGREGATION, "INTERNAL_AGGREGATION");
        // The map is read-only after class initialization, and its insertion order is kept.
        VALID_FUNCTIONS = Collections.unmodifiableMap(validFunctions);
    }

    /**
     * Public constructor for a simple summary set of procs
     *
     * @param codeDataSelectionProcessor the CodeStringDataSelectionProcessor.
     * @param dataSelection  the DataSelection object.
     * @param outputTableNm  is the name of the output table.
     */
    public IMStat(CodeStringDataSelectionProcessor codeDataSelectionProcessor,
        DataSelection dataSelection, String outputTableNm) {
        this(codeDataSelectionProcessor, dataSelection, IMStatStatementType.SUMMARY, outputTableNm);
    }

    /**
     * Public constructor for a statement type
     *
     * @param codeDataSelectionProcessor the CodeStringDataSelectionProcessor.
     * @param dataSelection  the DataSelection object.
     * @param statementType an enumeration object that indicates the method this query tool will use
     * @param outputTableNm  is the name of the output table.
     */
    public IMStat(CodeStringDataSelectionProcessor codeDataSelectionProcessor,
        DataSelection dataSelection, IMStatStatementType statementType, String outputTableNm) {

        _codeDataSelectionProcessor = codeDataSelectionProcessor;
        _dataSelection = dataSelection;
        _statementType = statementType;
        _outputTableNm = outputTableNm;
        _escapedOutputTableNm = GenerationUtil.generateEscapedIdentifier(_outputTableNm, 1); // this library is always WORK.
    }

    /**
     * Get a set of Measure functions supported for the given data selection (query)
     * @param dataSelection The data selection query, which could be used to evaluate the measure
     *        functions.
     * @return A set of supported functions
     */
    public static Set<FunctionNameID> getSupportedFunctions(DataSelection dataSelection)
        throws MetadataException {
        // The data selection is not consulted. Every query gets the same unmodifiable set.
        return VALID_FUNCTIONS.keySet();
    }

    /**
     * getQueryText generates three sections of code 1) proc imstat 2) Stage 2 import 3) Stage 3
     * filter (this is to allow having clause expressions). Each section is separated by built-in
     * comments.
     *
     * @return the query statement text.
     */
    public StringBuffer getQueryText() throws GenerationException, MetadataException {
        // measures
        ArrayList<DataItem> measures = new ArrayList<>();

        // category dimensions
        ArrayList<DataItem> categories = new ArrayList<>();

        // filters with a pre aggregate (where) role
        List<FilterItem> preAggregateFilters = new ArrayList<>();

        // Used in the module that generates a Data Step for IMStat
        LinkedHashSet<String> functionNms = new LinkedHashSet<>();
        ArrayList<String> measureColumnNms = new ArrayList<>();
        LinkedHashMap<DataItem, String> dataItemsById = new LinkedHashMap<>();
        List<FilterItem> postAggregateFilters = new ArrayList<>();

        // make sure all functions are supported
        Set<FunctionNameID> supportedFunctions = getSupportedFunctions(_dataSelection);

        // implicit where conditions
        SQLSASFactory tempSQLFactory = new SQLSASFactory();
        // The examiner splits the selection's filters into pre-aggregate (WHERE) and
        // post-aggregate (HAVING) lists. These become the proc WHERE and the stage 3 step
        // respectively.
        SQLFilterExaminerAbstract tempFilterExaminer = (SQLFilterExaminerAbstract) tempSQLFactory.createSQLFilterExaminer();
        tempFilterExaminer.setDataSelection(_dataSelection);
        tempFilterExaminer.examineFilters();
        preAggregateFilters = tempFilterExaminer.getWhereFilters();
        postAggregateFilters = tempFilterExaminer.getHavingFilters();

        for (SelectedItem si : _dataSelection.getSelectedItems()) {
            Role role = si.getRole();
            DataItem di = si.getItem();
            // Items in inactive roles are skipped entirely, including from the calculated-item
            // count.
            boolean isInactiveRole = Role.isInactiveRole(_dataSelection, role);
            // TODO: We aren't validating for contra rules.
            if (!isInactiveRole) { // only process active items
                // increase temp array size for calculated items
                if (di.isCalculatedItem()) {
                    // Counted before the column-name check. A calculated item whose column name is
                    // null still adds to the temp array size.
                    _calcItemCount++;
                }
                // Detail items cannot be summarized, so any active detail item fails the whole
                // query.
                if (di.getUsage() == DataItemActionType.USAGE_DETAIL) {
                    throw new MetadataException(IQMetadataResourceBundle.getMessageFormatter("IMStat.DetailFail.txt"));
                }
                String columnNm = generateColumnName(_dataSelection, di.getExpression());
                // An expression that is neither a QualifiedColumn nor a
                // ResourceAwareStringExpression yields null. That item is silently left out of
                // every generated statement.
                if (columnNm != null) {
                    if (di.getUsage() == DataItemActionType.USAGE_AGGREGATE) {  // put summary items
                        // in SUMMARY statement
                        FunctionNameID fnid = di.getAggregationType().getFunctionNameID();
                        // INTERNAL_AGGREGATION is in the supported set, so it passes this check.
                        if (!supportedFunctions.contains(fnid)) {
                            throw new MetadataException(IQMetadataResourceBundle.getMessageFormatter("IMStat.UnsupportedFunctionFail.fmt.txt", fnid));
                        }
                        measures.add(di);
                        measureColumnNms.add(columnNm); // used in the Data Step stage 2 processing
                        String functionNm = VALID_FUNCTIONS.get(fnid);
                        // The set keeps one entry per function in first-use order, so stage 2
                        // declares each array and copy statement once.
                        functionNms.add(functionNm); // used in the Data Step stage 2 processing
                        // function name followed by the measure column position, e.g. SUM1
                        String identifier = GenerationUtil.generateEscapedIdentifier((functionNm
                            + (measureColumnNms.indexOf(columnNm) + 1)));

                        // Keyed by DataItem in selection order. This order drives the stage 2
                        // ATTRIB, KEEP and RENAME lists.
                        dataItemsById.put(di, identifier);
                    }
                    else if (di.getUsage() == DataItemActionType.USAGE_CATEGORY) {  // apply group
                        // by role
                        categories.add(di);

                        String identifier = GenerationUtil.generateEscapedIdentifier(columnNm);

                        dataItemsById.put(di, identifier);
                    }
                }   // end if columnNm != null
            } // end if inactive role
        }   // end for selected items

        StringBuffer query = new StringBuffer();
        switch (_statementType) {
            case SUMMARY:
                // PROC IMSTAT generated code; order by is in-line with proc imstat
                List<Governing> governors = _dataSelection.getEffectiveRules(Governing.class);
                // Only the first governing rule is used, and only for its row limit.
                Governing governor = governors.isEmpty() ? null : governors.get(0);
                String summaryText = generateProcIMStat(dataItemsById, categories, measures, governor, preAggregateFilters);
                query.append(summaryText);
                // Append the Stage 2 import to the query text.
                query.append(generateDataStepStage2(dataItemsById, measureColumnNms, functionNms));
                // Append the Stage 3 import to the query text.
                query.append(generateDataStepStage3(postAggregateFilters));
                break;
            default:
                // SUMMARY is the only statement type that generates code; any other type fails.
                throw new MetadataException(IQMetadataResourceBundle.getMessageFormatter("IMStat.UnsupportedStatementType.fmt.txt", _statementType));
        }
        return query;
    }   // end getQueryText

    /**
     * This routine generates the PROC IMSTAT statement
     * <p>
     * PROC IMSTAT DATA=[libref].[table];
     * <p>
     * WHERE
     * filter expressions (grouped for AND join)
     * <p>
     * SUMMARY [measures] / [options];
     * <p>
     * options: TEMPNAMES, TEMPEXPRESS, GROUPBY, ORDERBY, ORDERBYDESC, LIMIT
     * <p>
     * ODS OUTPUT; RUN; QUIT;
     */
    private String generateProcIMStat(LinkedHashMap<DataItem, String> dataItemsById, List<DataItem> categories, List<DataItem> measures, Governing governor, List<FilterItem> preAggregateFilters)
        throws GenerationException, MetadataException {
        List<DataSourceTable> dataSourceTables = _dataSelection.getObjects(true, DataSourceTable.class);
        // Only the first data source table is used. An empty list throws
        // IndexOutOfBoundsException.
        DataSourceTable dst = dataSourceTables.get(0);
        String tableNm = dst.getLabel(); // get business table name
        AccessPath ap = dst.getAccessPath();
        Schema schema = ap.getSchema();
        if (!(schema instanceof SASLibrary)) {
            throw new GenerationException(IQMetadataResourceBundle.getMessageFormatter("IMStat.SchemaNotSasLibraryFail.fmt.txt", schema.getLabel()));
        }
        SASLibrary sasLibrary = ((SASLibrary) schema);
        String libref = sasLibrary.getLibref();
        String engine = sasLibrary.getEngine();
        // Asserts run only when enabled. Otherwise a library with another engine is not rejected
        // here.
        assert ("SASIOLA".equalsIgnoreCase(engine)): "libref engine for PROC IMSTAT was " + engine;
        StringBuilder sb = new StringBuilder("PROC IMSTAT\n");
        // The table label is used as the member name as is, without escaping.
        sb.append("DATA=" + libref + "." + tableNm);
        // put the correct array size for calculated items
        if (_calcItemCount > 0) {
            sb.append("(array=(temp," + _calcItemCount + "))");
        }
        sb.append(";\n");
        StringBuilder whereClause = new StringBuilder();

        // iterate through pre aggregate (where) filter expressions and gen the joined WHERE
        // expression
        for (FilterItem fi : preAggregateFilters) {
            // "WHERE" goes into sb, not into whereClause. The buffer therefore stays empty until
            // the first condition is appended, and later conditions get AND.
            if (whereClause.length() == 0) {
                sb.append("   WHERE ");
            }
            else {
                whereClause.append("      AND ");
            }
            String where = generateWhereClause(fi, 4);

            whereClause.append(where);
            whereClause.append("\n");
        }
        if (whereClause.length() > 0) {
            sb.append(whereClause);
            sb.append(";\n");
        }

        sb.append("SUMMARY ");

        for (DataItem di : measures) {
            // The input column name is recomputed here, because the map holds the summary output
            // name (e.g. SUM1) rather than the column to summarize.
            String columnNm = generateColumnName(_dataSelection, di.getExpression());
            if (columnNm != null) {
                String identifier = GenerationUtil.generateEscapedIdentifier(columnNm);
                // use temp name for calculated items
                identifier = processIMStatIdentifier(identifier, di, dataItemsById);
                sb.append(identifier);
                sb.append(" ");
            }
        }

        StringBuilder groupByVars = new StringBuilder();
        // apply group by
        for (DataItem di : categories) {
            String identifier = dataItemsById.get(di);
            if (identifier != null) {
                // use temp name for calculated items
                identifier = processIMStatIdentifier(identifier, di, dataItemsById);
                groupByVars.append(identifier);
                groupByVars.append(" ");
            }
        }

        StringBuilder orderByVars = new StringBuilder();
        // differentiate sort order desc vs. asc
        boolean hasOrderByAscending = false;
        boolean hasOrderByDescending = false;
        // Categories are always listed before measures in ORDERBY, whatever their order in the
        // selection.
        ArrayList<DataItem> all = new ArrayList<>(categories);
        all.addAll(measures);

        for (DataItem di : all) {
            DataItemActionType sortDirection = di.getSortDirection();
            if (sortDirection == DataItemActionType.SORT_ASCENDING) {
                hasOrderByAscending = true;
            }
            if (sortDirection == DataItemActionType.SORT_DESCENDING) {
                hasOrderByDescending = true;
            }
            if (sortDirection != DataItemActionType.SORT_NONE) {
                String identifier = dataItemsById.get(di);
                if (identifier != null) {
                    orderByVars.append(identifier);
                    orderByVars.append(" ");
                }
            }
        }
        // Only one sort direction can be emitted: a single ORDERBYDESC flag covers every ORDERBY
        // column. Mixing ascending and descending items therefore fails the query.
        if (hasOrderByAscending && hasOrderByDescending) {
            throw new GenerationException(IQMetadataResourceBundle.getMessageFormatter("IMStat.SortOrderAscDescFail.txt"));
        }
        // row limit from the governing rule, -1 if there is none
        int limit = governor != null ?governor.getOutputObservations() : -1;

        StringBuilder options = new StringBuilder();
        // building temp options if necessary
        if (_calcItemCount > 0) {
            StringBuilder tempVars = new StringBuilder();
            StringBuilder tempExpress = new StringBuilder();
            // This builds, for example, TEMPNAMES=(TEMP1 TEMP2 ) and TEMPEXPRESS="TEMP1=expr1;
            // TEMP2=expr2; ".
            for (String tempName : _calcItemNamesByExpression.keySet()) {
                tempVars.append(tempName + " ");
                tempExpress.append(tempName + "=" + _calcItemNamesByExpression.get(tempName) + "; ");
            }
            options.append("TEMPNAMES=(" + tempVars + ")\n");
            options.append("TEMPEXPRESS=\"" + tempExpress + "\"\n");
        }
        if (groupByVars.length() > 0) {
            options.append("GROUPBY=(");
            options.append(groupByVars);
            options.append(") ");
        }
        if (orderByVars.length() > 0) {
            options.append("ORDERBY=(");
            options.append(orderByVars);
            options.append(") ");
        }
        // note: this can be on even if no orderby columns are active - don't change this behavior
        if (hasOrderByDescending) {
            options.append("ORDERBYDESC ");
        }
        if (limit != -1) {
            options.append("LIMIT= ");
            options.append(limit);
            options.append(" ");
        }
        if (options.length() > 0) {
            sb.append(" / ").append(options);
        }
        sb.append(";\n");
        // generate the ODS output table name
        String tempLibname = _codeDataSelectionProcessor.getTempLibname();
        // STAGE1 in the temp library is the handoff to stage 2. The name must match the one built
        // in generateDataStepStage2.
        String fullName = GenerationUtil.generateFullyQualifiedIdentifier(tempLibname, STAGE1); // assume local name is the ODS output name.
        sb.append("ODS OUTPUT SUMMARY=" + fullName + ";\n");
        sb.append("RUN;\n");
        sb.append("QUIT;\n\n");
        return sb.toString();
    }

    /**
     * Generates temporary variables for calculated items
     * @param identifier the imstat identifier generated so far
     * @param di the data item to be added to the imstat table
     * @param dataItemsById map for easy lookup by data-item
     * @return The input identifier if not a calculated item, or the newly generated temp identifier
     * @throws GenerationException if the calculated item expression cannot be generated correctly
     */
    private String processIMStatIdentifier(String identifier, DataItem di, LinkedHashMap<DataItem, String> dataItemsById) throws GenerationException {
        String imStatIdentifier = null;
        if (di.isCalculatedItem()) {
            // Each call takes a new suffix, so the same item processed twice would get two TEMP
            // names. Numbering starts at TEMP1 for the first calculated item met, with measures
            // before categories.
            imStatIdentifier = "TEMP" + _calcItemSuffix;
            _calcItemSuffix++;
            _calcItemNamesByExpression.put(imStatIdentifier, genCalcItemExpression(di));
            if (di.getUsage() == DataItemActionType.USAGE_CATEGORY) {
                // Only categories are rewritten in the map. A measure keeps its function-based
                // name because the summary output is named by function, not by input column.
                dataItemsById.put(di, imStatIdentifier);
            }
        } else {
            imStatIdentifier = identifier;
        }
        return imStatIdentifier;
    }

    /**
     * Generates sql expression for a calculated item and return it as a string
     * @param di the calculated item
     * @return the sql expression text
     * @throws GenerationException
     */
    private String genCalcItemExpression(DataItem di) throws GenerationException {
        String calcItemText = null;
        // get the sql expression to generate
        SQLExpressionAbstract expression = generateExpression();
        calcItemText = expression.generateExpressionSQL(di, 4, null);
        return calcItemText;
    }

    /**
     * Simple helper method for genCalcItemExpression
     * @return The expression to generate
     */
    private SQLExpressionAbstract generateExpression() throws GenerationException {
        JoinGenerationInterface joinGenerator = new JoinGeneration();
        joinGenerator.setDataSelection(_dataSelection);
        try {
            joinGenerator.setDataSelection(_dataSelection);
            // The join path is generated before expression SQL is built. Metadata failures surface
            // as GenerationException.
            joinGenerator.generateJoinPath();
        } catch (MetadataException e) {
            throw new GenerationException(e);
        }
        DataSelectionProcessorAbstract dsp = new RelationalDataSelectionProcessor(_dataSelection);
        SQLFactoryInterface factory = new SQLSASFactory();
        SQLExpressionAbstract sqlExpression = factory.createSQLExpression();
        sqlExpression.setSQLFactory(factory);
        sqlExpression.setJoinGenerator(joinGenerator);
        sqlExpression.setDataSelection(_dataSelection);
        sqlExpression.setDataSelectionProcessor(dsp);
        return sqlExpression;
    }

    /**
     * generateDataStepStage2
     *   If the PROC IMSTAT output table does not exist
     *   Create an empty data set.
     *   Else
     *   Transform the PROC IMSTAT output result set.
     *
     * Attribute definitions (length, label, format) are generated and the output
     * columns are renamed to their result set ids.
     */
    public String generateDataStepStage2(LinkedHashMap<DataItem, String> dataItemsById, ArrayList<String> measureColumnNms, LinkedHashSet<String> functionNms) throws GenerationException, MetadataException {
        StringBuilder sb = new StringBuilder();
        sb.append("/* Create an empty data set if PROC IMSTAT did not create a one. */\n");
        sb.append("/* Transform the PROC IMSTAT output result set if present. */\n");
        sb.append("%macro checkds(dsn);\n");
        // use macro resolution to determine if table exists
        sb.append("   %if not %sysfunc(exist(&dsn)) %then %do;\n");
        sb.append("DATA "+ _escapedOutputTableNm +";\n");
        StringBuilder attrib = new StringBuilder("ATTRIB\n");
        StringBuilder init = new StringBuilder("/* suppress variable uninitialized warning */\n");

        // The empty table gets lengths and labels so its shape matches the transformed result.
        // STOP prevents any observation from being written.
        for (Map.Entry<DataItem, String> entry : dataItemsById.entrySet()) {
            DataItem di = entry.getKey();
            String dataStepId = entry.getValue();
            String length = generateLength(di.getExpression());
            String labelValue = GenerationUtil.generateQuotedLiteral((di.getLabel() == null) ? "" : di.getLabel());
            attrib.append("   ");
            attrib.append(dataStepId);
            attrib.append(" ");
            attrib.append(length);
            attrib.append(" ");
            attrib.append("label= ");
            attrib.append(labelValue);
            attrib.append("\n");
            // Items that are neither columns nor calculated get an empty string, which leaves a
            // bare ";" statement.
            init.append(generateInitialization(dataStepId, di.getExpression(), di));
            init.append(";\n");
        }
        attrib.append(";\n");
        sb.append(attrib);
        sb.append(init);
        sb.append("STOP;\n");
        sb.append("RUN;\n");
        sb.append("   %end;\n");
        sb.append("   %else %do;\n");
        sb.append("DATA "+ _escapedOutputTableNm + "\n");
        StringBuilder keep = new StringBuilder("(KEEP= ");
        StringBuilder rename = new StringBuilder("RENAME= (");

        for (Map.Entry<DataItem, String> entry : dataItemsById.entrySet()) {
            DataItem di = entry.getKey();
            String identifier = entry.getValue();

            keep.append(identifier).append(" ");

            // KEEP and ATTRIB use the pre-rename names. RENAME= on the output data set only
            // changes the names written out.
            String rsIdentifier = GenerationUtil.generateEscapedIdentifier(di.getResultSetID(), 1);
            rename.append(identifier).append("=").append(rsIdentifier).append(" ");
        }
        sb.append(keep);
        sb.append(rename);
        sb.append("));\n");
        sb.append("ATTRIB\n");

        for (Map.Entry<DataItem, String> entry : dataItemsById.entrySet()) {
            DataItem di = entry.getKey();
            String dataStepId = entry.getValue();
            String label = GenerationUtil.generateLabelEqStatement(di);

            sb.append("   ").append(dataStepId).append(label);
            String format = GenerationUtil.generateFormatEqStatement(di);
            if (!format.isEmpty()) {
                sb.append(format);
            }
            sb.append("\n");
        }

        sb.append(";\n");
        sb.append("/* " + measureColumnNms.size() + " is the number of measure columns */\n");
        for (String functionNm : functionNms) {
            // Declares one array per function over the numbered variables, e.g. ARRAY SUMS {2}
            // SUM1-SUM2. These names must match the identifiers built in getQueryText.
            sb.append("ARRAY " + functionNm + "S {" + measureColumnNms.size() + "} " + functionNm + "1-" + functionNm + measureColumnNms.size() + ";\n");
        }
        // Each pass of this loop reads one STAGE1 row per measure column, so every block of N rows
        // becomes one output row. With 2 measures, rows 1–2 fill SUMS{1} and SUMS{2} for the first
        // group, and rows 3–4 fill them for the next group.
        sb.append("DO I=1 TO " + measureColumnNms.size() + ";\n");
        String tempLibname = _codeDataSelectionProcessor.getTempLibname();
        // This must resolve to the same table the ODS OUTPUT statement wrote in
        // generateProcIMStat.
        String fullName = GenerationUtil.generateFullyQualifiedIdentifier(tempLibname, STAGE1); // assume local name is the ODS output name.
        sb.append("   SET " + fullName + ";\n");
        for (String functionNm : functionNms) {
            sb.append(functionNm + "S {I}= " + functionNm + ";\n");
        }
        sb.append("END;\n");
        sb.append("RUN;\n");
        sb.append("   %end;\n");
        sb.append("\n");
        sb.append("%mend checkds;\n");
        sb.append("/* invoke the macro - transform if present, create empty if not present */\n");
        sb.append("%checkds(" + fullName + ");\n");
        return sb.toString();
    }   // end generateDataStepStage2

    /**
     * Create Stage3 code if the output needs to have post-aggregation filters applied.
     *
     * @param filterItems post aggregate (having) filters to apply to the output table.
     * @return Stage 3 code or an empty string.
     * @throws GenerationException
     */
    private String generateDataStepStage3(List<FilterItem> filterItems) throws GenerationException {
        StringBuilder sb = new StringBuilder();
        // Without post-aggregate filters, stage 3 contributes nothing to the query text.
        if (filterItems.size() > 0) { // only needed when there are post aggregate filters
            // Create in WORK temp data result set.
            sb.append("\n");
            sb.append("/* apply post aggregate (HAVING) filters */\n");
            // The output table is rewritten in place, keeping only rows that pass the
            // post-aggregate filters.
            sb.append("DATA work.");
            sb.append(_escapedOutputTableNm);
            sb.append(";\n");
            sb.append("SET work.");
            sb.append(_escapedOutputTableNm);
            sb.append(";\n");
            StringBuilder whereClause = new StringBuilder();

            for (FilterItem fi : filterItems) {
                // Unlike the proc stage, WHERE is put into whereClause itself, so the buffer is
                // non-empty from the first filter on.
                if (whereClause.length() == 0) {
                    whereClause.append("   WHERE ");
                }
                else {
                    whereClause.append("      AND ");
                }
                String where = generateWhereClause(fi, 2);

                whereClause.append(where);
                whereClause.append("\n");
            }
            sb.append(whereClause);
            sb.append(";\n");
            sb.append("run;\n");
            sb.append("quit;\n");
        }
        return sb.toString();
    }   // end generateDataStepStage3

    /**
     * Generate variable initialization code for an identifier.
     *
     * @param label the identifier to initialize
     * @param expr the expression of the data item
     * @param di the data item
     * @return the initialization code or an empty string.
     * @throws GenerationException
     * @throws MetadataException
     */
    private String generateInitialization(String label, ExpressionInterface expr, DataItem di) throws GenerationException, MetadataException {
        String init = null;

        if (expr instanceof QualifiedColumn) {
            QualifiedColumn qc = (QualifiedColumn) expr;

            // SAS type "N" is numeric and starts at 0. Any other type is treated as character and
            // starts as "".
            init = label + "= " + ("N".equals(qc.getSasType()) ? "0" : "\"\"");
        }
        else if (di.isCalculatedItem()) {
            init = label + "= " + "\"\"";
        }
        else {
            init = "";
        }
        return init;
    }

    /**
     * Generate a length specification for an identifier or as best we can.
     *
     * @param expr
     * @return the length text token or an empty string.
     * @throws GenerationException
     * @throws MetadataException
     */
    private String generateLength(ExpressionInterface expr) throws GenerationException, MetadataException {
        String length;

        if (expr instanceof QualifiedColumn) {
            QualifiedColumn qc = (QualifiedColumn) expr;

            // For example, LENGTH= 8 for a numeric column and LENGTH= $20 for a 20-byte character
            // column.
            length = "LENGTH= " + ("N".equals(qc.getSasType()) ? "" : "$") + qc.getSasLength();
        }
        else {
            length = "";
        }
        return length;
    }

    /**
     * Generate column name from data selection and expression.
     *
     * @param dataSelection  a DataSelection
     * @param expr           the expression object.
     * @return column name or null if expr is not a QualifiedColumn or a ResourceAwareStringExpression.
     * @throws GenerationException lookup of the selected column name in the physical table failed.
     */
    public static String generateColumnName(DataSelection dataSelection, ExpressionInterface expr)
        throws GenerationException {
        try {
            String columnNm = null;
            if (expr instanceof QualifiedColumn) {
                QualifiedColumn qc = (QualifiedColumn) expr;
                columnNm = qc.getSasName();
            }
            else if (expr instanceof ResourceAwareStringExpression) {
                ResourceAwareStringExpression rase = (ResourceAwareStringExpression) expr;
                RelationalDataSelectionProcessor dsp = new RelationalDataSelectionProcessor(dataSelection);
                SQLSASFactory sqlFactory = new SQLSASFactory();
                JoinGeneration joinGen = new JoinGeneration();
                joinGen.setDataSelection(dataSelection);
                joinGen.setDataSelectionProcessor(dsp);
                // This anonymous subclass exists only to call generateExpressionSQL. Its
                // prepareSQL and writeSQL do nothing.
                SQLExpressionAbstract sqlAb = new SQLExpressionAbstract() {
                    {
                        setJoinGenerator(joinGen);
                        setDataSelection(dataSelection);
                        setDataSelectionProcessor(dsp);
                        setSQLFactory(sqlFactory);
                    }
                    @Override
                    public void prepareSQL() throws GenerationException {
                    }
                    @Override
                    public String writeSQL() {
                        return null;
                    }
                };
                // No substitutions are passed, so the expression text is generated as is.
                columnNm = sqlAb.generateExpressionSQL(rase, 4, Collections.emptyMap());
            }
            return columnNm;
        }
        catch (MetadataException e) {
            throw new GenerationException(e);
        }
    }

    /**
     * Create the text for the filter.
     *
     * @param fi FilterItem to apply
     * @param declareOrReference the declare-or-reference mode passed to expression generation
     * @return the text of the filter
     * @throws GenerationException lookup of the selected column name in the physical table failed or an expression failed to be generated.
     */
    private String generateWhereClause(FilterItem fi, final int declareOrReference) throws GenerationException {
        ExpressionInterface expression = fi.getExpression();
        RelationalDataSelectionProcessor dsp = new RelationalDataSelectionProcessor(_dataSelection);
        SQLSASFactory sqlFactory = new SQLSASFactory();
        JoinGeneration joinGen = new JoinGeneration();
        joinGen.setDataSelection(_dataSelection);
        joinGen.setDataSelectionProcessor(dsp);

        SQLExpressionAbstract sqlAb = new SQLExpressionAbstract() {
            {
                setJoinGenerator(joinGen);
                // The qualifier makes this the enclosing IMStat's selection, not any same-named
                // member visible inside the anonymous subclass.
                setDataSelection(IMStat.this._dataSelection);
                setDataSelectionProcessor(dsp);
                setSQLFactory(sqlFactory);
            }
            @Override
            public void prepareSQL() throws GenerationException {
            }
            @Override
            public String writeSQL() {
                return null;
            }
        };
        String whereString = sqlAb.generateExpressionSQL(expression, declareOrReference, Collections.emptyMap());
        return whereString;
    }

    /**
     * Return true if the library of the supplied DataSourceTable uses the SAS LASR engine.
     * <p>
     * Check that the DataSourceTable has an access path, that its Schema represents a SASLibrary *and* that
     * the engine of the SASLibrary is "SASIOLA".
     *
     * @param dataSourceTable The DataSourceTable to examine. The value must be non-null.
     * @return true if the library of the supplied DataSourceTable uses the SAS LASR engine.
     * @throws MetadataException
     */
    public static boolean hasLasrEngine(@Nonnull DataSourceTable dataSourceTable) throws MetadataException {
        AccessPath accessPath = dataSourceTable.getAccessPath();
        boolean hasLaserEngine;
        // A null access path, a non-SASLibrary schema, or any engine other than SASIOLA
        // (case-insensitive) all give false.
        if (accessPath != null) {
            Schema schema = accessPath.getSchema();
            if (schema instanceof SASLibrary) {
                SASLibrary sasLibrary = (SASLibrary) schema;
                String engine = sasLibrary.getEngine();
                hasLaserEngine = "SASIOLA".equalsIgnoreCase(engine);
            }   // end if schema is SASLibrary
            else {
                hasLaserEngine = false;
            }   // end if schema is not SASLibrary
        }   // end if not null access path
        else {
            hasLaserEngine = false;
        }   // end if access path is null
        return hasLaserEngine;
    }

    /**
     * Returns true if IMStat is enabled.
     * @return true if IMStat is enabled.
     */
    public static boolean isImStatEnabled() {
        return IQSystemProperties.isBooleanPropertyEnabled("SASQueryServices.AllowIMSTAT");
    }
}   // end class IMStat
