package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.ci.services.common.error.CIException;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalculatedItemHelper {

    /**
     * Synchronized on the class, so conversions run one at a time. If the data patterns cannot be
     * read, the expression is returned unchanged.
     */
    public static synchronized String convertToUiExpression(String expression, SID sid) {
        Map<String, String> mapping = createExpressionMap(true, sid);
        if (mapping == null) {
            // in error case here, we don't do any substitutions and return back the
            // original string.
            return expression;
        }
        StringBuilder idBuilder = defaultIDBuilder();
        String UIExpression = substituteValues(expression, mapping, idBuilder);
        return UIExpression;
    }

    /**
     * Only IDs wrapped as "<<id>>" are replaced. Example: with mapping "A" to "B", the expression
     * "<<A>> + 1" becomes "<<B>> + 1", while a bare "A" is left alone. A null expression is
     * returned as null.
     */
    private static String substituteValues(String expression, Map<String, String> mapping, @NonNull StringBuilder idBuilder) {
        if (null != expression) {
            int resetLength = idBuilder.length();
            for (Map.Entry<String, String> e : mapping.entrySet()) {
                // This is a quick filter on the bare key. The replace below then matches only the
                // wrapped form.
                if (expression.contains(e.getKey())) {
                    idBuilder.append(e.getKey()).append(">>");
                    String toReplace = idBuilder.toString();
                    // Truncates back to the "<<" prefix, so the same builder can assemble both the
                    // search text and the replacement.
                    idBuilder.setLength(resetLength);
                    idBuilder.append(e.getValue()).append(">>");
                    expression = expression.replace(toReplace, idBuilder);
                    idBuilder.setLength(resetLength);
                }
            }
        }
        return expression;
    }

    private static StringBuilder defaultIDBuilder() {
        StringBuilder builder = new StringBuilder(128);
        builder.append("<<");
        return builder;
    }

    /**
     * Creates a map of the data patterns' items with the key being the id in one of the two ID forms, and the value the other.
     * 
     * @param convertToUIExpression  true if you want the key to be the long ID, and the value the form the calculated item is used with
     * @return  the map of items, or null if the data patterns could not be read
     */
    @NonNull
    private static Map<String, String> createExpressionMap(boolean convertToUIExpression, SID sid) throws CIException {
        // Returns null rather than a partial map when reading the data patterns fails. Null
        // patterns are skipped.
        Map<String, String> conversionMap = new HashMap<String, String>();
        try {
            List<DataPatternDO> dataPatterns = MAUtil.nonNullList(WebAppContext.getDataPatternManagerBean().getDataPatterns(sid));
            for (DataPatternDO dpdo : dataPatterns) {
                if (null == dpdo)
                    continue;
                dpdo.populateItemVOIDMap(conversionMap, convertToUIExpression);
            }
            return conversionMap;
        } catch (ApplicationException e) {
            // problem getting data pattern
            return null;
        }
    }

}
