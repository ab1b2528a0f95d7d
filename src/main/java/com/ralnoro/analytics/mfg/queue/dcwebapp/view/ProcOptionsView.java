/*
 * Renders the list of SASOption entries from the model as a four-column table of index, name,
 * value and label. getPageContent passes the list to getProcOptionsSnapshot. That method writes
 * the header, then one row per option through writeProcOptionRow, or a single placeholder row when
 * the list is empty. Any failure is rethrown as a QueuingException.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.view;

import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.SASOption;

import java.util.List;
import java.util.Map;

public class ProcOptionsView extends BaseEmbeddedHtmlView {

    public static final String MODELATTR_PROC_OPTIONS = "modattrProcOptions";

    private static final String[] REQUIRED_MODEL_ATTRIBUTE_NAMES = { MODELATTR_PROC_OPTIONS };

    @Override
    protected void registerRequiredModelAttributeNames(List<String> requiredNames) {
        for (int i = 0; i < REQUIRED_MODEL_ATTRIBUTE_NAMES.length; i++) {
            requiredNames.add(REQUIRED_MODEL_ATTRIBUTE_NAMES[i]);
        }
    }

    @Override
    protected void getPageContent(StringBuffer sb, Map<String, Object> model) throws Exception {
        List procOptions = (List) model.get(MODELATTR_PROC_OPTIONS);
        getProcOptionsSnapshot(sb, model, procOptions);
    }

    private void getProcOptionsSnapshot(StringBuffer sb, Map<String, Object> model, List sasOptions)
            throws QueuingException {
        try {
            writeStartTable(sb);
            writeProcOptionsHeader(sb);

            for (int midTierIdx = 0; midTierIdx < sasOptions.size(); midTierIdx++) {
                SASOption option = (SASOption) sasOptions.get(midTierIdx);
                writeProcOptionRow(sb, option, midTierIdx);
            }

            if (sasOptions.size() == 0) {
                // The placeholder spans 4 columns, matching the four header cells.
                writeEmptyTableRow(sb, 4);
            }

            writeEndTable(sb);
        } catch (Exception e) {
            throw new QueuingException("Failed to generate proc options output", e);
        }
    }

    protected void writeProcOptionsHeader(StringBuffer sb) {
        sb.append("<tr><th>");
        sb.append(RB.getStringResource("jobStat.procOptions.colIndex.txt"));

        sb.append("</th><th>");
        sb.append(RB.getStringResource("jobStat.procOptions.colName.txt"));

        sb.append("</th><th>");
        sb.append(RB.getStringResource("jobStat.procOptions.colValue.txt"));

        sb.append("</th><th>");
        sb.append(RB.getStringResource("jobStat.procOptions.colLabel.txt"));

        sb.append("</th></tr>");
    }

    /**
     * Odd indexes get a background color, so index 1, shown as row 2, is shaded. Name and value
     * pass through String.valueOf before escaping, so nulls print as "null". A null label becomes
     * a non-breaking space entity that is appended without escaping.
     */
    protected void writeProcOptionRow(StringBuffer sb, SASOption midTierAppInfo, int midTierIdx) {
        sb.append("<tr");
        if ((midTierIdx % 2) == 1) {
            sb.append(" bgcolor=\"#D7D9F4\"");
        }

        String label = midTierAppInfo.getLabel();
        if (label == null) {
            label = "&nbsp;";
        } else {
            label = escapeHtml(label);
        }

        sb.append(">");

        // Column: Index
        sb.append("<td>");
        sb.append(midTierIdx + 1);

        // Column: Name
        sb.append("</td><td>");
        sb.append(escapeHtml(String.valueOf(midTierAppInfo.getName())));

        // Column: Value
        sb.append("</td><td align=\"right\">");
        // The value cell is right-aligned even when the value is text.
        sb.append(escapeHtml(String.valueOf(midTierAppInfo.getValue())));

        // Column: Label
        sb.append("</td><td>");
        sb.append(label);

        sb.append("</td></tr>");
    }

    /**
     * Entity-escapes the five HTML-special characters and copies the rest. The argument must be
     * non-null, which holds for every call in this class because the label is null-checked first
     * and the other values go through String.valueOf.
     */
    private static String escapeHtml(String text) {
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '<':
                escaped.append("&lt;");
                break;
            case '>':
                escaped.append("&gt;");
                break;
            case '&':
                escaped.append("&amp;");
                break;
            case '"':
                escaped.append("&quot;");
                break;
            case '\'':
                escaped.append("&#39;");
                break;
            default:
                escaped.append(c);
            }
        }
        return escaped.toString();
    }

}
