package com.ralnoro.iquery.strategies.sas.oma.relational.saslanguage;

import com.ralnoro.iquery.builder.DisabledTotalsBuilder;
import com.ralnoro.iquery.dataservices.DataRetrievalUtil;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.impl.IQSystemProperties;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.SelectedItem;
import com.ralnoro.iquery.metadata.business.TotalingType;
import com.ralnoro.iquery.metadata.serverprop.Function;
import com.ralnoro.iquery.strategies.sas.oma.ExpandedProcSummaryStatement;
import com.ralnoro.iquery.strategies.sas.oma.FractionOfTotalUtilImpl;
import com.ralnoro.iquery.strategies.sas.oma.GenerationUtil;
import com.ralnoro.iquery.strategies.sas.oma.relational.DataSelectionProcessorAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLColumnAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLComponentAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLFactoryInterface;
import com.ralnoro.iquery.strategies.sas.oma.relational.subqueries.SQLStatementFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FractionOfGrandTotalStep {

    static final boolean allowTsSqlInFractionOfGrandTotalStep = true;

    /** the Fraction of grand total step should <b>not</b> apply sorting on select */
    public static int GEN_FOT_IGNORING_ORDER = 2;
    /**
     * Any applySort other than GEN_FOT_WITH_SORTING or GEN_FOT_IGNORING_ORDER, this one included,
     * takes the DATA step path, which keeps record order.
     */
    public static int GEN_FOT_PERSERVING_ORDER = 3;
    /** CALCULATION OF FRACTION OF TOTAL SQL (eg. generating SQL which does the work & sorting) */
    public static int GEN_FOT_WITH_SORTING = 1;

    /**
     * @param postProcessSortingItems list of items specified for post process sorting by the user
     *        (or dsProcessor.getPostProcessSortingItems())
     */
    public static void addCode(List<SQLComponentAbstract> compositeList, DataSelectionProcessorAbstract dsProcessor, DataSelection dataSelection, SQLFactoryInterface sqlFactory, String tableName, List<RelationalItem> postProcessSortingItems, int applySort) throws GenerationException {
        // Derived names, e.g. tableName "tmp" gives "tmpgt" for the totals and "tmpcomp" for the
        // result; the nonvisual totals step uses "tmp_nvt".
        String grandTotalTableName = tableName + "gt";

        String outputComparisonTableName = tableName + "comp";

        /*
         * If lvl of verbosity is high enough
         */
        CommentStatement comment1 = null;
        // Comment objects exist only in verbose mode; every later append is guarded by a null
        // check.
        if (IQSystemProperties.isVerboseProcCommentsEnabled(FractionOfGrandTotalStep.class)) {
            comment1 = new CommentStatement("Generating Fraction-of-Totals");
        }
        ArrayList<String> columnVarList = new ArrayList();

        CommentStatement comment2 = null;
        if (IQSystemProperties.isVerboseProcCommentsEnabled(FractionOfGrandTotalStep.class)) {
            comment2 = new CommentStatement();
        }

        /*
         * Adds alias of any items whose will need a nonvisual total calculated
         */
        if (!DataRetrievalUtil.isModelDetailed(dataSelection)) {
            /* Still some item to add so iterate over ALL SELECTED items... */
            for (SelectedItem selectedItem : dataSelection.getSelectedItems()) {
                DataItem resultItem = selectedItem.getItem();
                Role role = selectedItem.getRole();
                String alias = resultItem.getResultSetID();

                // The reason text is built only when comment2 exists; a null buffer tells
                // needsNonVisualTotalCalc to skip the text.
                StringBuffer reason;
                if (comment2 != null)
                    reason = new StringBuffer();
                else
                    reason = null;

                /*
                 * Determines if nonvisual totals need to be updated
                 */
                boolean needsNonVisualTotalCalc = needsNonVisualTotalCalc(dataSelection, resultItem, role, reason);
                if (needsNonVisualTotalCalc) {
                    String aliasGt = generateFoTInputVarName(alias, dsProcessor, dataSelection, resultItem);

                    // Collects the input variable names whose totals are recomputed by
                    // NonVisualTotalsUpdateStep.
                    columnVarList.add(aliasGt);

                    if (comment2 != null) {
                        comment2.append("\n *    updating ").append(alias).append(" : ").append(reason);
                    }
                } else {
                    if (comment2 != null) {
                        comment2.append("\n *    ignoring ").append(alias).append(" : ").append(reason);
                    }
                }
            } //E.o. iterate over items to update nonVisualTotal calculations
        }

        boolean sumGroupValues = true;
        // A detailed model is summarized without summing group values.
        boolean isModelDetailed = DataRetrievalUtil.isModelDetailed(dataSelection);
        if (isModelDetailed)
            sumGroupValues = false;

        /*
         * Any items that will be need by Fraction of Total calcs
         */
        ArrayList<DataItem> usedFractionOfTotals = new ArrayList<DataItem>();

        /*
         * Preparing string buffers for building more SQL or datastep code
         */
        ArrayList<String> sqlDefs = new ArrayList<String>();
        StringBuffer denomDefs = new StringBuffer();
        StringBuffer columnDefs = new StringBuffer();

        /*
         * Adding calculation for FoGT items
         */
        List<SQLColumnAbstract> sqlColumns = new ArrayList<SQLColumnAbstract>();
        if (applySort == GEN_FOT_WITH_SORTING || applySort == GEN_FOT_IGNORING_ORDER) {
            //
            // Generate slow (by comparison) Fraction-of-Total SQL
            //
            // Potential issues with this implementation:
            //   1. If query has any items that do not appear in select clause but WERE
            //      specified to be in the output (e.g. are present in _viyaHidden_),
            //      then the items will not be present in output
            //   2. Any items not specified in the post-process sorting specification
            //      will not be sorted
            // These issues exist since we are removing columns from the result set via
            // this SQL.
            //
            Set<RelationalItem> keepSortItems = new LinkedHashSet<RelationalItem>();
            if (applySort != GEN_FOT_WITH_SORTING) {
                /* make sure all post-process sorted items are not removed at this step */
                keepSortItems.addAll(postProcessSortingItems); //NEED:postProcessSortingItems != null
            }

            for (SelectedItem selectedItem : dataSelection.getSelectedItems()) {
                DataItem resultItem = selectedItem.getItem();
                Role role = selectedItem.getRole();
                String outputColAlias = resultItem.getResultSetID();

                boolean isOutputResultItem = Role.isOutputResultRole(dataSelection, role);
                boolean isInactive = Role.isInactiveRole(dataSelection, role);
                boolean hasSort = (resultItem.getSortDirection() != DataItemActionType.SORT_NONE);

                // && binds tighter than ||, so an item is kept when it has an output role, or when
                // it is active and sorted.
                if (isOutputResultItem || !isInactive && hasSort) {
                    /* if role is visible or has sorting   */
                    /* then let's keep is  */

                    String outputColIdentifier = dsProcessor.generateColumnIdentifier(outputColAlias, true);

                    if (FractionOfTotalUtilImpl.isFractionOfGrandTotalItem(resultItem)) {
                        String inputColAlias = generateFoTInputVarName(outputColAlias, dsProcessor, dataSelection, resultItem);

                        // The dat and gt prefixes must match the table aliases in the FROM clause
                        // built by generateFotComputationQuery.
                        String numAlias = "dat." + dsProcessor.generateColumnIdentifier(inputColAlias);
                        String demAlias = "gt." + dsProcessor.generateColumnIdentifier(inputColAlias);

                        // For example, with identifiers sales and pct this gives "\tdat.sales /
                        // gt.sales as pct".
                        String def = "\t" + numAlias + " / " + demAlias + " as " + outputColIdentifier;

                        if (!dsProcessor.isTSSQL()) {
                            String fogtFormat = GenerationUtil.generateFormatEqStatement(resultItem);
                            String fogtLabel = GenerationUtil.generateLabelEqStatement(resultItem);

                            // TS-SQL does not support 'format' and 'label' for these computed columns
                            def += fogtFormat + fogtLabel;
                        }

                        sqlDefs.add(def);
                        sqlColumns.add(ProcSQLDecorator.newSQLDecoratorColumn(resultItem));

                        // Columns already in the select list are taken out of keepSortItems so the
                        // pass-through loop below does not select them twice.
                        removedSortItem(keepSortItems, outputColAlias);

                        // The names are equal when the numerator alias was not chosen as input, so
                        // the item is compared against its own grand total.
                        if (outputColAlias.equals(inputColAlias)) {
                            /*
                             * Results are FoT items that are part of the DataSelection object
                             * i.e. a FoGT between a total and itself which is just 100% so
                             * adding it to a list of usedFractionOfTotals
                             */
                            if (comment1 != null) {
                                comment1.append("\n *  ").append(outputColAlias).append(" : using as FoGT item");
                            }

                            usedFractionOfTotals.add(resultItem);
                        } else {
                            /*
                             * Normal calculation of a FoT made up of two items, neither of which have 100% ratio
                             */
                            if (comment1 != null) {
                                comment1.append("\n *  ").append(outputColAlias).append(" : calculated as Fraction of Grand Total item using ").append(inputColAlias);
                            }
                        }
                    } else {
                        /* not really an issue however, other final columns
                         * may be missing...except if explicitly specified
                         * for sorting purposes
                         */
                        sqlDefs.add("\tdat." + outputColIdentifier);
                        removedSortItem(keepSortItems, outputColAlias);
                        sqlColumns.add(ProcSQLDecorator.newSQLDecoratorColumn(resultItem));

                        /*
                         * Result is a FoT item which has not been modified so adding it to a list of usedFractionOfTotals
                         */
                        if (FractionOfTotalUtilImpl.isUsedByFractionOfTotalInQuery(dataSelection, resultItem)) {
                            usedFractionOfTotals.add(resultItem);
                        }
                    }
                } else {
                    /* keep the item ONLY if it is required to be kept for fraction of total purposes */
                    if (FractionOfTotalUtilImpl.isUsedByFractionOfTotalInQuery(dataSelection, resultItem)) {
                        /*
                         * Adding item to the list for usedFractionOfTotals
                         */
                        usedFractionOfTotals.add(resultItem);
                        if (comment1 != null) {
                            comment1.append("\n *  ").append(outputColAlias).append(" : used by Fraction of Total item, but dropping during FoT calc because role is ").append(role);
                        }
                    } else {
                        if (comment1 != null) {
                            comment1.append("\n *  ").append(outputColAlias).append(" : ignored because its role is ").append(role).append(" and it is not used in post process sorting or ranking");
                        }
                    }
                }
            } //E.o. for all (selected) items

            /* add any items which are specified to be post process sorted
             * but were not in the above cases
             * Since these items are in _viyaHidden_, they would not be present in the
             * final output, though they should (since they are specified for post sort).
             */
            for (RelationalItem relationalSortingItem : keepSortItems) {
                String resultSetId = relationalSortingItem.getResultSetID();
                sqlDefs.add("\tdat." + dsProcessor.generateColumnIdentifier(resultSetId));
                if (comment1 != null) {
                    comment1.append("\n *  ").append(resultSetId).append(" : passing thru unchanged");
                }
            }
        } else {
            //
            // Generate standard Fraction-of-Total datastep code
            //
            int denomCount = 0;

            for (SelectedItem selectedItem : dataSelection.getSelectedItems()) {
                DataItem resultItem = selectedItem.getItem();
                Role role = selectedItem.getRole();
                String outputColAlias = resultItem.getResultSetID();

                boolean isOutputResultItem = Role.isOutputResultRole(dataSelection, role);
                boolean isInactive = Role.isInactiveRole(dataSelection, role);
                boolean hasSort = (resultItem.getSortDirection() != DataItemActionType.SORT_NONE);
                // Same keep rule as the SQL path, but here every kept non-FoGT item is added to
                // usedFractionOfTotals, not only those used by a FoT item.
                if (isOutputResultItem || !isInactive && hasSort) {
                    //
                    // Generate Fraction-of-Total SAS code
                    //
                    if (FractionOfTotalUtilImpl.isFractionOfGrandTotalItem(resultItem)) {
                        // Incremented before use, so denominator names start at _denom_1 and are
                        // unique per FoGT column in one DATA step.
                        denomCount++;

                        // item FoGTalias is divided by item inputCalcAlias /
                        String inputColAlias = generateFoTInputVarName(outputColAlias, dsProcessor, dataSelection, resultItem);
                        String fogtAlias = dsProcessor.generateDataStepVar(outputColAlias);
                        String fogtFormat = GenerationUtil.generateFormatEqStatement(resultItem);
                        String fogtLabel = GenerationUtil.generateLabelEqStatement(resultItem);

                        // get the datastep alias
                        String numAlias = dsProcessor.generateDataStepVar(inputColAlias);

                        // generate code for denominator value
                        String denomAlias = "_denom_" + denomCount;
                        // The denominator starts at 1.00 and is retained across rows; on the total
                        // row it takes that row's value of the numerator, so every later data row
                        // divides by the grand total.
                        denomDefs.append("   /* denominator for ").append(fogtAlias).append(" */\n").append("   retain ").append(denomAlias).append(" 1.00;\n").append("   if _totals_ then ").append(denomAlias).append(" = ").append(numAlias).append(";\n");

                        // generate code for calculating column value
                        columnDefs.append("  /* calculate FoGT for ").append(fogtAlias).append(" */\n").append("   attrib ").append(fogtAlias).append(fogtFormat).append(fogtLabel).append(";\n").append("   if ").append(denomAlias).append(" = 0 then\n").append("      ").append(fogtAlias).append(" = .;\n").append("   else\n");

                        boolean disabledGT = DisabledTotalsBuilder.isDisabledTotaling(dataSelection, resultItem, TotalingType.AXISTOTAL);
                        if (disabledGT) {
                            columnDefs.append("   if _totals_ then\n").append("      ").append(fogtAlias).append(" = .;\n").append("   else\n").append("      ");
                        }

                        // This assignment is the ELSE branch opened above, so a zero denominator
                        // yields a missing value instead of a division by zero.
                        columnDefs.append("      ").append(fogtAlias).append(" = ").append(numAlias).append(" / ").append(denomAlias).append(";\n");

                        if (outputColAlias.equals(inputColAlias)) {
                            /*
                             * Results are FoT items that are part of the DataSelection object
                             * i.e. a FoGT between a total and itself which is just 100% so
                             * adding it to a list of usedFractionOfTotals
                             */
                            if (comment1 != null) {
                                comment1.append("\n *  ").append(outputColAlias).append(" : using as FoGT item");
                            }
                            usedFractionOfTotals.add(resultItem);
                        } else {
                            //
                            // Normal calculation of a FoT made up of two items, neither of which have 100% ratio
                            //
                            if (comment1 != null) {
                                comment1.append("\n *  ").append(outputColAlias).append(" : calculated as Fraction of Grand Total item using ").append(inputColAlias);
                            }
                        }
                    } else {
                        //
                        // Results are a FoT item which has not been modified so adding it to a list of usedFractionOfTotals
                        //
                        usedFractionOfTotals.add(resultItem);
                    }
                } else {
                    // keep the item ONLY if it is required to be kept for fraction of total purposes

                    if (FractionOfTotalUtilImpl.isUsedByFractionOfTotalInQuery(dataSelection, resultItem)) {
                        // adding item to the list for usedFractionOfTotals //
                        usedFractionOfTotals.add(resultItem);

                        if (comment1 != null) {
                            comment1.append("\n *  ").append(outputColAlias).append(" : used by Fraction of Total item, but dropping during FoT calc because role is ").append(role);
                        }
                    }
                }
            } //E.o. for all (selected) items

            // The closing marker is appended only on the DATA step path.
            if (comment1 != null) {
                comment1.append("\n */\n");
            }
        }
        if (comment1 != null) {
            compositeList.add(comment1);
        }

        /*
         * EXECUTION
         */
        SQLStatementFactory.addText(compositeList, "\n\n/* Grand total comparison step begin */\n");

        List<DataItem> measures = new ArrayList<DataItem>();
        // Only summarizable items are passed to the summary procedure as measures.
        for (int i = 0; i < usedFractionOfTotals.size(); i++) {
            DataItem usedItem = (DataItem) usedFractionOfTotals.get(i);
            boolean isItemToSummarize = DataRetrievalUtil.isSummarizableItem(usedItem);
            if (isItemToSummarize)
                measures.add(usedItem);
        }

        boolean isAsync = IQSystemProperties.isSasSubmitAsync();

        // quietOn is the opposite of asynchronous submission.
        AbstractSASStatement statement = new ExpandedProcSummaryStatement(dataSelection, tableName, true, false, /* isSQLClassicOn */
                null, measures, grandTotalTableName, true, /* isSQLOn : to get summary var syntax */
                true, /* eruMode: use EarlyResultUtility tags instead of var alias */
                true,
                !isAsync, /* quietOn - dont run the PROC otherwise user sees sorted output for a moment*/
                sumGroupValues, null, true, false, true);
        statement.setDataSelectionProcessor(dsProcessor);
        statement.setSQLFactory(sqlFactory);
        statement.prepareSQL();
        compositeList.add(statement);
        SQLStatementFactory.addNewLine(compositeList);

        boolean inProcSQL = false;

        /*
         * Append calculation of NonVisualTotal Items if needed
         */
        if (columnVarList.size() > 0) {
            // Returns whether PROC SQL is left open, which decides how later steps start and end.
            inProcSQL = NonVisualTotalsUpdateStep.addCode(compositeList, dsProcessor, columnVarList, null, tableName + "_nvt", grandTotalTableName, "during FoT GrandTotal step", inProcSQL);

            SQLStatementFactory.addNewLine(compositeList);
        }

        if (applySort == GEN_FOT_WITH_SORTING || applySort == GEN_FOT_IGNORING_ORDER) {
            if (IQSystemProperties.isVerboseProcCommentsEnabled(FractionOfGrandTotalStep.class)) {
                if (applySort == GEN_FOT_WITH_SORTING) {
                    SQLStatementFactory.addText(compositeList, "/* calculate the grand totals for the FoGT columns (and sort results) */\n");
                } else {
                    SQLStatementFactory.addText(compositeList, "/* calculate the grand totals for the FoGT columns (without preserving record order) */\n");
                }
            }
        }

        if (comment2 != null) {
            compositeList.add(comment2);
        }

        // A DATA step cannot run inside PROC SQL, so an open PROC SQL left by the nonvisual totals
        // step is closed first.
        if (applySort != GEN_FOT_WITH_SORTING && applySort != GEN_FOT_IGNORING_ORDER) {
            /*
             * Add datastep code to update the FoT values
             */
            if (inProcSQL) {
                // suspend the Proc SQL
                SQLStatementFactory.addEndProcSql(compositeList, dsProcessor);
                SQLStatementFactory.addNewLine(compositeList);
                inProcSQL = false;
            }

            StringBuffer dataStep = generateFotComputationDataStep(tableName, grandTotalTableName, outputComparisonTableName, denomDefs, columnDefs);
            SQLStatementFactory.addText(compositeList, dataStep);
        } else {
            /*
             * Generate SQL approach aka TS SQL (either via "purely TS SQL" OR "mixed SQL/Proc")
             */
            if (!inProcSQL) {
                // NOTE: If TS SQL use mixed;
                // true here does not necessarily mean Proc SQL will appear...
                SQLStatementFactory.addStartProcSql(compositeList, dsProcessor, true, null);
                inProcSQL = true;
            }

            SQLStatementFactory.addStartSqlStatement(compositeList, dsProcessor);

            // prepare Proc SQL to be suspended at end
            SQLStatementFactory.addCreateTableAs(compositeList, dsProcessor, outputComparisonTableName);

            StringBuffer sql = generateFotComputationQuery(dsProcessor, tableName, postProcessSortingItems, applySort, grandTotalTableName, sqlDefs);
            SQLStatementFactory.addText(compositeList, sql);

            SQLStatementFactory.addEndSqlStatement(compositeList, dsProcessor);
            SQLStatementFactory.addNewLine(compositeList);
        }

        /*
         * CLEANUP STEP
         */
        // get rid of input dataset
        if (!inProcSQL) {
            // The input table is deleted with PROC DELETE outside PROC SQL and with DROP TABLE
            // inside it; it must be gone before the comparison table is renamed to its name.
            SQLStatementFactory.addProcDeleteDataByName(compositeList, dsProcessor, tableName);
        } else {
            SQLStatementFactory.addDropTableByName(compositeList, dsProcessor, tableName);

            // suspend the Proc SQL
            SQLStatementFactory.addEndProcSql(compositeList, dsProcessor);

            // After this branch PROC SQL is always closed, so the PROC DATASETS rename below runs
            // outside it.
            inProcSQL = false;
        }

        // rename compare data to input name
        SQLStatementFactory.addProcDataSetsRename(compositeList, outputComparisonTableName, tableName);

        SQLStatementFactory.addText(compositeList, "\n/* Grand total comparison step end */\n");
    }

    public static boolean needsNonVisualTotalsCalc(DataSelection dataSelection)  throws GenerationException {
        boolean needsNonVisualTotalCalc = false;
        // Stops at the first selected item that needs a nonvisual total; an empty selection
        // returns false.
        for (Iterator<SelectedItem> iterator = dataSelection.getSelectedItems().iterator(); iterator.hasNext() && !needsNonVisualTotalCalc;) {

            SelectedItem selectedItem = iterator.next();
            DataItem resultItem = selectedItem.getItem();
            Role role = selectedItem.getRole();

            needsNonVisualTotalCalc = needsNonVisualTotalCalc(dataSelection, resultItem, role, null);
        }

        return needsNonVisualTotalCalc;
    }

    /**
     * FoGT Step only apply if needed. In order to determine if that's the case, we will evaluate every selected columns
     * to see if we are missing the grand total value for any <b>totaling</b> <b>fractionoftotal</b> items with
     * <b>outputRole</b> and <b>nonadditive</b> function.
     *
     * Need for non-visible Grand Total values during post FoT-GrandTotal step is handled elsewhere: {@link #addCode(List, DataSelectionProcessorAbstract, DataSelection, SQLFactoryInterface, String, List, int)}
     */
    public static boolean needsNonVisualTotalCalc(DataSelection dataSelection, DataItem resultItem, Role role, StringBuffer reason) throws GenerationException {
        boolean needsNonVisualTotalCalc = false;

        boolean isOutputResultItem = Role.isOutputResultRole(dataSelection, role);
        // Only items with an output result role can need a nonvisual total.
        if (isOutputResultItem) {

            if (FractionOfTotalUtilImpl.isFractionOfTotalItem(resultItem)) {
                Function fotItemAggType = resultItem.getAggregationType();

                // get the numerator item
                DataItem numerator = FractionOfTotalUtilImpl.getFractionOfTotalNumerator(resultItem);
                // Assumes every Fraction-of-Total item has a numerator.
                String aliasNum = numerator.getResultSetID();
                Function numAggType = numerator.getAggregationType();

                boolean nonAdditiveNumerator = DataRetrievalUtil.isNonAdditiveMeasure(numerator);
                // Only a non-additive numerator makes the grand total need recomputing; an
                // additive one can be summed as is.
                if (nonAdditiveNumerator) {
                    needsNonVisualTotalCalc = true;

                    String aliasFoT = resultItem.getResultSetID();
                    if (reason != null) {
                        reason.append("Aggregations for Fraction-of-Total (alias=").append(aliasFoT).append(", agg=").append(fotItemAggType).append(") and it's numerator (alias=").append(aliasNum).append(", agg=").append(numAggType).append(") are non-additive.");
                    }
                } else {
                    if (reason != null) {
                        reason.append("Aggregation for Fraction-of-Total's numerator (alias=").append(aliasNum).append(", agg=").append(numAggType).append(") is additive.");
                    }
                }
            } else {
                if (reason != null) {
                    reason.append("Item is not a Fraction-of-Total");
                }
            }
        } else {
            if (reason != null) {
                reason.append("Item has a non-output result role '").append(role).append('\'');
            }
        }

        return needsNonVisualTotalCalc;
    }


    private static void removedSortItem(Set<RelationalItem> keepSortItems, String outputColAlias) {
        //Special code to take care of removing item from a Set without using compareTo
        
        for (Iterator iterator = keepSortItems.iterator(); iterator.hasNext();) {
            RelationalItem relationalSortingItem = (RelationalItem) iterator.next();

            // Matches on trimmed result set IDs and removes every match; removal goes through the
            // iterator so the set is not modified while it is being iterated.
            if (relationalSortingItem.getResultSetID().trim().equals(outputColAlias.trim())) {
                iterator.remove();
            }
        }
        
    }

    private static StringBuffer generateFotComputationQuery(DataSelectionProcessorAbstract dsProcessor, String tableName, List<RelationalItem> postProcessSortingItems, int applySort, String grandTotalTableName, List<String> sqlDefs) throws GenerationException {
        StringBuffer sql = new StringBuffer();

        sql.append("  select\n");

        boolean written = false;
        for (String sqlDef : sqlDefs) {
            // Separators go between definitions, never before the first; an empty list leaves a
            // bare select.
            if (written) {
                sql.append(", \n");
            }

            sql.append(sqlDef);
            written = true;
        }

        // There is no join condition, so every row of dat is paired with every row of gt.
        sql.append("\n" + "    from " + tableName + " as dat, " + grandTotalTableName + " as gt");

        // ORDER BY is written only in GEN_FOT_WITH_SORTING mode, with a non-empty sort list, and
        // only when the writer produced at least one sort item.
        if (postProcessSortingItems != null && postProcessSortingItems.size() > 0) 
        {
            //Adding Sort information for result (this should only be done if no other
            //step will sort results (post compare, OO, anything?)
            if (applySort == GEN_FOT_WITH_SORTING) 
            {              
                StringBuffer sortItemsClause = new StringBuffer();                
                int countOfSortItems = RelationalSortingStep.writeSQLSortItems(sortItemsClause, dsProcessor, postProcessSortingItems, false, false);
                
                if(countOfSortItems>0)
                    sql.append("\n   order by" + sortItemsClause);
            }
        }
        
        return sql;
    }

    private static StringBuffer generateFotComputationDataStep(String tableName, String grandTotalTableName, String outputComparisonTableName, StringBuffer denomDefs, StringBuffer columnDefs) {
        StringBuffer dataStep = new StringBuffer();

        dataStep.append("/* calculate the grand totals for the FoGT columns (while preserving record order) */\n");

        //
        // Standard fraction-of-total calculate datastep code /////////////////
        //
        dataStep.append("data " + outputComparisonTableName + ";\n");

        // Two tables in one SET are read one after the other, so the input rows keep their
        // original order.
        dataStep.append("   set " + grandTotalTableName + " " + tableName + ";\n");

        // The prefix list drops every _denom_1, _denom_2, ... variable however many FoGT columns
        // were generated.
        dataStep.append("   drop _denom_:;\n");
        // The SET statement reads the grand total table before the input table, so only the very
        // first observation (_n_ = 1) is the grand total row and _totals_ is 1 there and 0 on
        // every data row.
        dataStep.append("   _totals_ = (_n_ = 1);\n\n");

        dataStep.append(denomDefs);

        // This subsetting IF must stay between the denominator code and the column code: the total
        // row has already set the retained denominators, and is then dropped from the output
        // before any FoGT value is computed.
        dataStep.append("\n" + "   if _totals_ = 0;\n");

        dataStep.append(columnDefs);

        dataStep.append("run;\n");
        return dataStep;
    }

    /**
     * Returns the FoT item's own alias unless useNumeratorAliasForInputVar selects the numerator's
     * alias.
     */
    public static String generateFoTInputVarName(String aliasFoT, DataSelectionProcessorAbstract dsProcessor, DataSelection dataSelection, DataItem item) throws GenerationException {
        String varName = aliasFoT;

        DataItem numeratorItem = FractionOfTotalUtilImpl.getFractionOfTotalNumerator(item);
        boolean useNumeratorItemInstead = useNumeratorAliasForInputVar(dsProcessor, dataSelection, item, numeratorItem);
        if (useNumeratorItemInstead) {
            String aliasNum = numeratorItem.getResultSetID();

            varName = aliasNum;
        }

        return varName;
    }

    public static boolean useNumeratorAliasForInputVar(DataSelectionProcessorAbstract dsProcessor, DataSelection dataSelection, DataItem item, DataItem numeratorItem) throws GenerationException {
        boolean useNumeratorItemInstead = false;

        Role numeratorRole = FractionOfTotalUtilImpl.getNumeratorRoleInQuery(dataSelection, item);

        // A null role means the numerator is not in the query, and the FoT item's own alias is
        // used.
        if (numeratorRole != null) {
            Map<DataItem, Set<TotalingType>> disabledTotalsByItem = DisabledTotalsBuilder.getDisabledTotalingByItem(dataSelection, true);
            Set<TotalingType> numeratorDisabledTotals = disabledTotalsByItem.get(numeratorItem);

            if (numeratorDisabledTotals != null) {
                // TOTAL_NONE is removed from the set held in the map, so a set that held only it
                // counts as having no disabled totals.
                numeratorDisabledTotals.remove(TotalingType.TOTAL_NONE);
            }

            // The numerator alias is chosen only when none of its totals are disabled and the
            // processor needs it for post-processing.
            if (numeratorDisabledTotals == null || numeratorDisabledTotals.isEmpty()) {
                useNumeratorItemInstead = dsProcessor.isNeededForPostProcess(dataSelection, numeratorItem, numeratorRole);
            }
        }

        return useNumeratorItemInstead;
    }
}
