package com.ralnoro.iquery.strategies.sas.oma.olapv2.step;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;
import com.ralnoro.iquery.metadata.business.step.olap.BusinessQueryDataBasedFilter;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.NonCalculatedValue;
import com.ralnoro.iquery.metadata.physical.Measure;
import com.ralnoro.iquery.strategies.sas.oma.olap.util.MDXGenerationUtil;
import com.ralnoro.iquery.strategies.sas.oma.olap.util.OLAPValues;
import com.ralnoro.iquery.util.impl.ArrayMessageFormatter;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.Iterator;
import java.util.List;

/**
 * This class is used to create Data Based filter.
 */
public class BusinessQueryFilterDataBased {

    public static final String packageName = BusinessQueryFilterDataBased.class.getName();

    /*
     * <p> Builds the MDX Filter expression for a data based filter step.
     *
     * @param dataSelection DataSelection
     * @param specialDataBaseFilterCondition is that filter need to independently enforced against the
     *                                       overall display items in the query
     * @param axisDefinition  the axis name used in the crossjoin of the edge case
     * @param currentExpression  the current MDX set expression to filter
     * @param step BusinessQueryDataBasedFilter
     * @param olapValues OLAPValues
     * @return the expression which could be inserted in the MDX syntax.
     * @throws GenerationException
     * */
    public static String getMDXExpression(DataSelection dataSelection, boolean specialDataBaseFilterCondition, String axisDefinition,
            String currentExpression, BusinessQueryDataBasedFilter step, OLAPValues olapValues)
        throws GenerationException {

        StringBuilder MDXExpression = new StringBuilder();
        List<ExpressionInterface> memberNames = step.getLeftExpression();
        List<NonCalculatedValue> memberValues = step.getRightExpression();
        MessageFormatter formatter;

        // STEP 1: Handle all the Exception cases
        if (memberNames.isEmpty()) {
            // Both sides must be non-empty. The error lists the current set expression and the
            // message, one per line.
            formatter = IQDataServicesResourceBundle.getMessageFormatter("DataBasedFilterNoLeft.txt");
            ArrayMessageFormatter msF = new ArrayMessageFormatter(ArrayMessageFormatter.LISTSTYLE_ONEPERLINE, new Object[] { currentExpression,
                    formatter.toString() });
            throw new GenerationException(msF);
        }
        if (memberValues.isEmpty()) {
            formatter = IQDataServicesResourceBundle.getMessageFormatter("DataBasedFilterNoRight.txt");
            ArrayMessageFormatter amf = new ArrayMessageFormatter(ArrayMessageFormatter.LISTSTYLE_ONEPERLINE, new Object[] { currentExpression,
                    formatter.toString() });
            throw new GenerationException(amf);
        }

        // STEP 2: Build the filter expression
        MDXExpression.append("Filter(").append(currentExpression).append(",(");

        boolean createDataBasedEdgeCase = false;
        Object objectFromDataBasedFilter = null;
        // The edge case needs the special flag and exactly one left expression that is a Measure,
        // or a DataItem whose expression is a Measure. Anything else, including several left
        // expressions, falls through to the plain comparison below.
        if (specialDataBaseFilterCondition && memberNames.size() == 1) { // currently, we only handle single measure data base filter
            objectFromDataBasedFilter = memberNames.get(0);
            if (objectFromDataBasedFilter instanceof Measure) {
                createDataBasedEdgeCase = true;
            } else if (objectFromDataBasedFilter instanceof DataItem) {
                ExpressionInterface expression = ((DataItem)objectFromDataBasedFilter).getExpression();
                if (expression instanceof Measure) {
                    createDataBasedEdgeCase = true;
                }
            }
        }
        if (createDataBasedEdgeCase && objectFromDataBasedFilter != null) {
            // Emits crossjoin([axis].item(measures.vtsize), <measure>).item(0). axisDefinition is
            // inserted inside square brackets unchanged, so it must be a bare name without
            // brackets.
            MDXExpression.append(" crossjoin([").append(axisDefinition).append("].item(measures.vtsize), ").
            append(MDXGenerationUtil.buildCoreExpression((ExpressionInterface)objectFromDataBasedFilter, olapValues)).append(").item(0)");
        } else {
            // Several left expressions are wrapped as one tuple. For example, a and b with
            // operator > and value 100 give Filter(cur,(( a, b ) > 100)). A single expression gets
            // no parentheses.
            if (memberNames.size() > 1) {
                MDXExpression.append("( ");
            }
            for (Iterator<ExpressionInterface> iterator = memberNames.iterator(); iterator.hasNext(); ) {
                ExpressionInterface expr = iterator.next();
                MDXExpression.append(MDXGenerationUtil.buildCoreExpression(expr, olapValues));
                if (iterator.hasNext()) {
                    MDXExpression.append(", ");
                }
            }
            if (memberNames.size() > 1) {
                MDXExpression.append(" )");
            }
        }
        // The operator is written through toString, so its string form must be valid MDX
        // comparison syntax.
        MDXExpression.append(" ").append(step.getOperator().toString()).append(" ");

        // Only the first expression of the right side is used.
        ExpressionInterface value = (ExpressionInterface) memberValues.get(0);
        // A data item on the right side must be a measure; its expression is used instead.
        List<DataItem> dataItemList = value.getResources(DataItem.class, 0);
        // Only the first data item referenced by the value is checked. When one is present, that
        // data item's own expression is emitted in place of value. A data item that is not a
        // measure fails generation.
        if (dataItemList.size() > 0) {
            DataItem dataItem = dataItemList.get(0);
            StructureOfDataItem st = dataItem.getStructure();
            if (!st.equals(StructureOfDataItem.STRUCTURE_MEASURE)) {
                formatter = IQDataServicesResourceBundle.getMessageFormatter("BusinessQueryDataBasedNonMeasure.txt");
                ArrayMessageFormatter amf = new ArrayMessageFormatter(ArrayMessageFormatter.LISTSTYLE_ONEPERLINE, new Object[] {
                        currentExpression, value, formatter.toString() });
                throw new GenerationException(amf);
            }
            ExpressionInterface expression = dataItem.getExpression();
            MDXExpression.append(MDXGenerationUtil.buildCoreExpression(expression, olapValues));
        } else {
            MDXExpression.append(MDXGenerationUtil.buildCoreExpression(value, olapValues));
        }
        // Closes the condition parenthesis and the Filter call, both opened before the left side.
        MDXExpression.append("))");
        return MDXExpression.toString();
    }

}
