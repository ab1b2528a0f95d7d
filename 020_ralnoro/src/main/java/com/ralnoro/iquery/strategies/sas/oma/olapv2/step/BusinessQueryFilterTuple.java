package com.ralnoro.iquery.strategies.sas.oma.olapv2.step;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.iquery.metadata.business.step.olap.BusinessQueryTupleFilter;
import com.ralnoro.iquery.metadata.business.step.olap.TupleFilterMemberQualifier;
import com.ralnoro.iquery.strategies.sas.oma.olap.util.MDXGenerationUtil;
import com.ralnoro.iquery.strategies.sas.oma.olap.util.MDXVariable;
import com.ralnoro.iquery.strategies.sas.oma.olap.util.OLAPItemType;
import com.ralnoro.iquery.strategies.sas.oma.olap.util.OLAPValues;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This class is to generate MDX expression for the Tuple filter: each tuple filter becomes a
 * crossjoin set, and all of them are removed from the current expression with EXCEPT.
 */
public class BusinessQueryFilterTuple {

    private static final Logger _logger = Logger.getLogger(BusinessQueryFilterTuple.class);

    /**
     * Builds the MDX set for a single BusinessQueryTupleFilter.
     * <p>
     * Every member qualifier and the measure qualifier is placed into a crossjoin; members of items
     * that have steps are wrapped in DESCENDANTS. For example:
     * <pre>
     *  {
     *     CROSSJOIN( {[m_sales_re_sales_sta_measure]},
     *                {DESCENDANTS([m_distribution_centers_region])} )
     *  }
     * </pre>
     * The order of the crossjoin follows the result items of the given role.
     *
     * @param model the current specification model
     * @param role the role whose result items determine the crossjoin order
     * @param step the tuple filter step
     * @param olapValues All stored query values.
     *
     * @return MDX expression for Tuple filter step, or null if the step is empty.
     *
     * @throws GenerationException when something fatal happens which prevents an MDX expression for
     * the tuple filter entry from being built.
     */
    public static String createSingleBusinessQueryFilterTupleExpression(DataSelection model, Role role,
            BusinessQueryTupleFilter step, OLAPValues olapValues) throws GenerationException {
        List<TupleFilterMemberQualifier> memberQualifiers = step.getMemberQualifiers();
        DataItem measure = step.getMeasuresQualifier();
        if (memberQualifiers.isEmpty() && measure == null) {
            MDXGenerationUtil.applyDebugStatement("There is nothing inside this BusinessQueryTupleFilter",
                    BusinessQueryFilterTuple.class);
            // A step with no member qualifiers and no measure yields null rather than an empty
            // set.
            return null;
        }

        final StringBuilder temporaryQueryString = new StringBuilder();
        Map<String, String> tupleSyncResults = new HashMap<String, String>();
        MessageFormatter formatter;
        // map each data item ID to the MDX text of its member

        for (TupleFilterMemberQualifier dl : memberQualifiers) {
            // Null qualifiers are skipped, but a qualifier without a member item fails generation.
            if (dl != null) {
                DataItem item = dl.getMemberItem();
                if (item != null) {
                    try {
                        // Entries are keyed by data item ID, so a later qualifier for the same
                        // item replaces an earlier one. The member expression text is used
                        // verbatim.
                        tupleSyncResults.put(dl.getMemberItem().getID(), dl.getMemberExpression().getText());
                        continue;
                    } catch (InvalidIDException e) {
                        if (_logger.isEnabledFor(Level.ERROR)) {
                            _logger.error(dl.toString());
                        }
                        throw new GenerationException(e);
                    } catch (MetadataException e) {
                        if (_logger.isEnabledFor(Level.ERROR)) {
                            _logger.error(dl.toString());
                        }
                        throw new GenerationException(e);
                    }
                } else {
                    formatter = IQDataServicesResourceBundle.getMessageFormatter("BusinessQueryFilterTupleNoDataItem.txt");
                    throw new GenerationException(formatter);
                }
            }
        }
        // the measure qualifier is a DataItem; its MDX variable label is used, and it must exist
        if (measure != null) {
            // The measure must already have an MDX variable stored in olapValues. Without one,
            // generation fails instead of emitting a tuple without the measure.
            Object objectMDX = olapValues.getOLAPValue(measure, OLAPItemType.MDXVARIABLE);
            MDXVariable mdxVariable = null;
            if (objectMDX == null) {
                formatter = IQDataServicesResourceBundle.getMessageFormatter("BusinessQueryFilterTupleNoMDXCreated.txt",
                        measure.getIdentityString());
                if (_logger.isEnabledFor(Level.ERROR)) {
                    _logger.error(formatter);
                }
                throw new GenerationException(formatter);
            }
            mdxVariable = (MDXVariable) objectMDX;
            try {
                // This entry is put after the member qualifiers. If the measure's ID also appears
                // among them, the measure's variable label replaces the member text.
                tupleSyncResults.put(measure.getID(), mdxVariable.getLabel());
            } catch (InvalidIDException e) {
                if (_logger.isEnabledFor(Level.ERROR)) {
                    _logger.error(measure.getIdentityString());
                }
                throw new GenerationException(e);
            }
        }

        temporaryQueryString.append("     ").append("     ").append(MDXGenerationUtil.NEWLINE).append("{");

        String crossjoin = "";
        // Boolean.valueOf is true only for the text true, in any case. The non-nested form is
        // therefore used unless the property is set to something else.
        boolean isUseNonNestedCJ = Boolean.valueOf(System.getProperty("SASQueryServices.useNonNestedCrossJoin", "true"));
        if (isUseNonNestedCJ) {
            crossjoin = buildNonNestedCrossjoin(model, role, measure, tupleSyncResults);
        } else {
            crossjoin = buildNestedCrossjoin(model, role, measure, tupleSyncResults);
        }
        temporaryQueryString.append(crossjoin);
        // close the set
        temporaryQueryString.append("     ").append("     ").append("     ").append("}");
        MDXGenerationUtil.applyDebugStatement("Filter Tuple: " + temporaryQueryString.toString(),
                BusinessQueryFilterTuple.class);
        return temporaryQueryString.toString();
    }

    private static String buildNestedCrossjoin(DataSelection model, Role role, DataItem measure, Map<String, String> tupleSyncResults)
            throws GenerationException {
        // The count is the number of result items of the role that appear in the map. Only those
        // are emitted, and they follow the role's order.
        int numberOfCrossjoin = 0;
        int crossjoinParen = 0;
        final StringBuilder temporaryQueryString = new StringBuilder();
        // traverse the result items of the role and build up nested crossjoins
        try {
            numberOfCrossjoin = countEmittedSets(model, role, tupleSyncResults);
            Iterator<DataItem> it = model.getResultItems(role).iterator();
            while (it.hasNext()) {

                DataItem dataItem = it.next();
                String value = null;
                boolean isMeasure = false;
                // The measure is never wrapped in DESCENDANTS, even if it has steps. When measure
                // is null, no item is treated as the measure.
                if (measure != null && measure.getID().equals(dataItem.getID())) {
                    isMeasure = true;
                }
                // items with steps are expanded with DESCENDANTS
                boolean addDescendants = false;
                List<StepInterface> steps = dataItem.getSteps();
                if (steps.size() > 0) {
                    addDescendants = true;
                }
                value = tupleSyncResults.get(dataItem.getID());
                if (value != null) {
                    // Each entry except the last opens a CROSSJOIN and counts one closing
                    // parenthesis. For example, values a, b, c give CROSSJOIN( {a}, CROSSJOIN(
                    // {b}, {c} ) ).
                    if (numberOfCrossjoin > 1) {
                        temporaryQueryString.append(MDXGenerationUtil.NEWLINE).append("     ").append("CROSSJOIN( ");
                    }
                    if (isMeasure) {
                        temporaryQueryString.append("{").append(value).append("}");
                    } else if (addDescendants) {
                        temporaryQueryString.append("{DESCENDANTS(").append(value).append(")}");
                    } else {
                        temporaryQueryString.append("{").append(value).append("}");
                    }
                    if (--numberOfCrossjoin > 0) {
                        ++crossjoinParen;
                        temporaryQueryString.append(", ");
                    }
                }
            }
        } catch (MetadataException e1) {
            if (_logger.isEnabledFor(Level.ERROR)) {
                _logger.error(model.getIdentityString());
            }
            throw new GenerationException(e1, e1.getLocalizedMessage());
        }
        for (int i = 0; i < crossjoinParen; ++i) {
            temporaryQueryString.append(" )").append(MDXGenerationUtil.NEWLINE);
        }
        return temporaryQueryString.toString();
    }

    private static String buildNonNestedCrossjoin(DataSelection model, Role role, DataItem measure, Map<String, String> tupleSyncResults)
            throws GenerationException {
        final StringBuilder temporaryQueryString = new StringBuilder();
        int numberOfCrossjoin = 0;
        // traverse the result items of the role and build up a single crossjoin
        try {
            numberOfCrossjoin = countEmittedSets(model, role, tupleSyncResults);
            Iterator<DataItem> it = model.getResultItems(role).iterator();

            if (numberOfCrossjoin > 1) {
                temporaryQueryString.append(MDXGenerationUtil.NEWLINE).append("     ").append("CROSSJOIN( ");
            }
            while (it.hasNext()) {
                DataItem dataItem = it.next();
                String value = null;
                boolean isMeasure = false;
                if (measure != null && measure.getID().equals(dataItem.getID())) {
                    isMeasure = true;
                }
                // items with steps are expanded with DESCENDANTS
                boolean addDescendants = false;
                List<StepInterface> steps = dataItem.getSteps();
                if (steps.size() > 0) {
                    addDescendants = true;
                }
                value = tupleSyncResults.get(dataItem.getID());
                if (value != null) {
                    if (isMeasure) {
                        temporaryQueryString.append("{").append(value).append("}");
                    } else if (addDescendants) {
                        temporaryQueryString.append("{DESCENDANTS(").append(value).append(")}");
                    } else {
                        temporaryQueryString.append("{").append(value).append("}");
                    }
                    temporaryQueryString.append(", ");
                }
            }
            // Cuts off the trailing comma and space left after the last entry.
            int lastCommaIndex = temporaryQueryString.lastIndexOf(",");
            if (lastCommaIndex >= 0) {
                temporaryQueryString.setLength(lastCommaIndex);
            }
            if (numberOfCrossjoin > 1) {
                // With more than two sets, the count is added as the last argument, e.g.
                // CROSSJOIN( {a}, {b}, {c}, 3 ). Two sets get no count, and one set is emitted
                // without CROSSJOIN.
                if (numberOfCrossjoin > 2) {
                    temporaryQueryString.append(", ").append(numberOfCrossjoin);
                }
                temporaryQueryString.append(" )").append(MDXGenerationUtil.NEWLINE);
            }
        } catch (MetadataException e1) {
            if (_logger.isEnabledFor(Level.ERROR)) {
                _logger.error(model.getIdentityString());
            }
            throw new GenerationException(e1, e1.getLocalizedMessage());
        }

        return temporaryQueryString.toString();
    }

    private static int countEmittedSets(DataSelection model, Role role, Map<String, String> tupleSyncResults)
            throws MetadataException {
        int count = 0;
        Iterator<DataItem> it = model.getResultItems(role).iterator();
        while (it.hasNext()) {
            if (tupleSyncResults.get(it.next().getID()) != null) {
                ++count;
            }
        }
        return count;
    }

    /**
     * This method will merge all tuple filtered entries with the Except MDX syntax.
     * <pre>
     * example -
     *EXCEPT({currentExpression}, { UNION(tuple1, tuple2 ) })
     * </pre>
     * @param currentExpression the current MDX set expression
     * @param listOfBQTupleExpression a list of each BusinessQueryTupleFilter expression
     * @param measures the measures set to crossjoin with the current expression, or null
     * @param areMeasuresOnTop whether the measures come after the current expression in the crossjoin
     *
     * @return the final MDX expression for this group of tuple filters.
     */
    public static String mergeEachTupleExceptExpression(String currentExpression, List listOfBQTupleExpression,
            String measures, boolean areMeasuresOnTop) throws GenerationException {
        int numberOfUnions = listOfBQTupleExpression.size();
        int unionParen = 0;
        // With no tuple filters the current expression is returned as it is, and measures are not
        // crossjoined in.
        if (numberOfUnions == 0) {
            return currentExpression;
        }
        final StringBuilder returnBuffer = new StringBuilder();
        final StringBuilder clause = new StringBuilder();
        if (measures != null) {
            clause.append(MDXGenerationUtil.NEWLINE).append("     ").append("CROSSJOIN").append("( ");
            // areMeasuresOnTop decides the crossjoin order: false puts measures first, true puts
            // currentExpression first.
            if (!areMeasuresOnTop) {
                clause.append(measures).append(", ").append(MDXGenerationUtil.NEWLINE).append(currentExpression).append(" )");
            } else {
                clause.append(currentExpression).append(",").append(MDXGenerationUtil.NEWLINE).append(measures).append(" )");
            }
        } else {
            clause.append(currentExpression);
        }
        Iterator it = listOfBQTupleExpression.iterator();
        returnBuffer.append("EXCEPT({").append(clause).append("}, ").append(MDXGenerationUtil.NEWLINE).append(" {");
        while (it.hasNext()) {
            String singleExpression = (String) it.next();
            // Unions nest to the right like the crossjoins. For example, three tuples give
            // UNION(t1, UNION(t2, t3 ) ), all inside EXCEPT({clause}, {...}).
            if (numberOfUnions > 1) {
                returnBuffer.append(MDXGenerationUtil.NEWLINE).append("UNION(");
            }
            returnBuffer.append(singleExpression).append(MDXGenerationUtil.NEWLINE);
            if (--numberOfUnions > 0) {
                ++unionParen;
                returnBuffer.append(", ");
            }
        }
        for (int i = 0; i < unionParen; ++i) {
            returnBuffer.append(" )").append(MDXGenerationUtil.NEWLINE);
        }
        returnBuffer.append("}  ").append("     ").append(")");
        return returnBuffer.toString();
    }
}
