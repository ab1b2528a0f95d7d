package com.ralnoro.iquery.strategies.sas.oma.olapv2.step;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.step.olap.BusinessQueryRankFilter;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.strategies.sas.oma.olap.util.MDXGenerationUtil;
import com.ralnoro.iquery.strategies.sas.oma.olap.util.MDXVariable;
import com.ralnoro.iquery.strategies.sas.oma.olap.util.OLAPValues;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This class is responsible for building MDX for Rank Filter.
 */
@SuppressWarnings("unchecked")
public class BusinessQueryFilterRank {

    private static final Logger _logger = Logger.getLogger(BusinessQueryFilterRank.class);

    /**
     * Builds the Top/Bottom Count/Percent/Sum MDX expression for a rank filter, for example:
     * <pre>
     *      TopCount({[rows]}, 10, [Measures].[m_store_sqft])
     * </pre>
     * If the step is invalid, an error is logged and the current expression is returned unchanged.
     *
     * @param currentExpression   Current OLAP query.
     * @param step                The BusinessQueryRankFilter.
     * @param olapValues          OLAP Values
     * @param measureBeingRankedMDXVar MDX variables of the measures being ranked, keyed by data item label
     * @return the MDX expression for the rank filter.
     * @throws GenerationException problem creating the MDX
     */
    public static String getMDXExpression(String currentExpression, BusinessQueryRankFilter step, OLAPValues olapValues,
            Map measureBeingRankedMDXVar) throws GenerationException {

        // Ties are only supported for the Count rank type
        if (step.isIncludeTies() && !step.getRankType().equalsIgnoreCase("Count")) {
            // Invalid steps never throw. Each check logs, and only when ERROR logging is on, then
            // returns currentExpression unchanged. With logging off, the rank filter is dropped
            // without any trace.
            if (_logger.isEnabledFor(Level.ERROR)) {
                MessageFormatter formatter = IQDataServicesResourceBundle.getMessageFormatter("RankFilterIncludeTiesError.txt");
                _logger.error(formatter);
            }
            return currentExpression;
        }

        StringBuilder MDXExpression = new StringBuilder();
        MDXExpression.append(MDXGenerationUtil.NEWLINE).append("     ");

        // LOG AN ERROR AND KEEP THE CURRENT EXPRESSION IF ANY STATEMENT IS INVALID
        if (step.getRankOrder().equals("Top")) {
            // Rank order and rank type are matched case-sensitively. Together they form the
            // function name, e.g. Top plus Count gives TopCount.
            MDXExpression.append("Top");
        } else if (step.getRankOrder().equals("Bottom")) {
            MDXExpression.append("Bottom");
        } else {
            if (_logger.isEnabledFor(Level.ERROR)) {
                MessageFormatter formatter = IQDataServicesResourceBundle.getMessageFormatter("RankFilterRankOrderError.txt");
                _logger.error(formatter);
            }
            return currentExpression;
        }

        if (step.getRankType().equals("Count")) {
            MDXExpression.append("Count").append("(");
        } else if (step.getRankType().equals("Percent")) {
            MDXExpression.append("Percent").append("(");
        } else if (step.getRankType().equals("Sum")) {
            MDXExpression.append("Sum").append("(");
        } else {
            if (_logger.isEnabledFor(Level.ERROR)) {
                MessageFormatter formatter = IQDataServicesResourceBundle.getMessageFormatter("RankFilterRankTypeError.txt");
                _logger.error(formatter);
            }
            return currentExpression;
        }

        // The text so far is a newline, five spaces, then e.g. TopCount({cur}, and the rank value
        // follows directly after the comma and space.
        MDXExpression.append("{").append(currentExpression).append("}").append(", ");

        // RANK QUALIFIER LIST: every entry must be an expression

        List byNames = null;
        List byRankQualifier = step.getRankQualifiers();
        if (byRankQualifier != null) {
            byNames = new ArrayList();
            for (Iterator iterator = byRankQualifier.iterator(); iterator.hasNext();) {
                Object object = iterator.next();
                if (object instanceof ExpressionInterface) {
                    String core = MDXGenerationUtil.buildCoreExpression((ExpressionInterface) object, olapValues);
                    // for Bottom ranking, use the label of the ranked measure's MDX variable when there is one
                    if (step.getRankOrder().equalsIgnoreCase("Bottom") && object instanceof DataItem) {
                        String key = ((DataItem) object).getLabel();
                        if (measureBeingRankedMDXVar.containsKey(key)) {
                            Object obj = measureBeingRankedMDXVar.get(key);
                            if (obj instanceof MDXVariable) {
                                core = ((MDXVariable) obj).getLabel();
                            }
                        }
                    }
                    // A qualifier whose core expression is null is dropped without any report.
                    if (core != null) {
                        byNames.add(core);
                    }
                } else {
                    if (_logger.isEnabledFor(Level.ERROR)) {
                        _logger.error("Item in Rank Qualifier list is not a expression interface object. ");
                    }
                    return currentExpression;
                }
            }
        }

        // The rank value is inserted verbatim, with no check of its range or type.
        MDXExpression.append(step.getValue());

        // A missing qualifier list and an empty one give the same text. For example, with ties
        // included: TopCount({cur}, 10,[Measures].CURRENTMEMBER, TRUE).
        if (byNames == null) {
            MDXExpression.append(",[Measures].CURRENTMEMBER");
            if (step.isIncludeTies()) {
                MDXExpression.append(", TRUE");
            }
            MDXExpression.append(")");
            return MDXExpression.toString();
        } else if (byNames.size() == 0) {
            MDXExpression.append(",[Measures].CURRENTMEMBER");
            if (step.isIncludeTies()) {
                MDXExpression.append(", TRUE");
            }
            MDXExpression.append(")");
            return MDXExpression.toString();
        } else if (byNames.size() == 1) {
            String itemByNames = (String) byNames.get(0);
            if (itemByNames != null) {
                MDXExpression.append(", ");
                MDXExpression.append(itemByNames);
            }
        } else {
            // Several names are grouped in parentheses as one tuple, e.g. BottomSum({cur}, 5, (a,
            // b)). A single name is written without them.
            StringBuilder RankNameBuf = new StringBuilder();
            int numOfRankNames = 0;
            for (int i = 0; i < byNames.size(); i++) {
                if (i == 0) {
                    MDXExpression.append(", ");
                }
                String rankName = (String) byNames.get(i);
                if (rankName == null) {
                    i = byNames.size(); // stop at the first missing name and keep the names before it
                } else {
                    if (i > 0) {
                        RankNameBuf.append(", ");
                    }
                    RankNameBuf.append(byNames.get(i));
                    numOfRankNames++;
                }
            }
            if (numOfRankNames > 1) {
                MDXExpression.append("(");
            }
            MDXExpression.append(RankNameBuf.toString());
            if (numOfRankNames > 1) {
                MDXExpression.append(")");
            }
        }

        if (step.isIncludeTies()) {
            MDXExpression.append(", TRUE");
        }
        MDXExpression.append(")");

        return MDXExpression.toString();
    }
}
