/*
 * Renders a three-column table of user name, user directory and job log size, one row per
 * UserJobLogInfo in the model. getPageContent passes the list to generateLogFileView, which writes
 * the header and then the data rows. Text cells go through escapeHtml, and the size is converted
 * to thousands of bytes and formatted for the user's locale. Any failure is rethrown as a
 * QueuingException.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.view;

import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.UserJobLogInfo;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LogFileSizeView extends BaseEmbeddedHtmlView {

    public static final String MODELATTR_USER_LOG_INFO = "modattrUserLogInfo";

    private static final String[] REQUIRED_MODEL_ATTRIBUTE_NAMES = { MODELATTR_USER_LOG_INFO };

    @Override
    protected void registerRequiredModelAttributeNames(List<String> requiredNames) {
        for (int i = 0; i < REQUIRED_MODEL_ATTRIBUTE_NAMES.length; i++) {
            requiredNames.add(REQUIRED_MODEL_ATTRIBUTE_NAMES[i]);
        }
    }

    @Override
    protected void getPageContent(StringBuffer sb, Map<String, Object> model) throws Exception {
        List userLogInfo = (List) model.get(MODELATTR_USER_LOG_INFO);
        generateLogFileView(sb, model, userLogInfo);
    }

    protected void generateLogFileView(StringBuffer sb, Map<String, Object> model, List userLogInfo)
            throws QueuingException {
        try {
            writeStartTable(sb);

            // Headers
            sb.append("<tr>");

            // Column: User Name
            sb.append("<th>").append(RB.getStringResource("jobStat.logFileView.colUserName.txt")).append("</th>");

            // Column: User Directory
            sb.append("<th>").append(RB.getStringResource("jobStat.logFileView.colUserDirectory.txt"))
                    .append("</th>");

            // Column: Job Log Size (K), column value is Kilobytes, roughly 1000 bytes, but we are
            // only
            // using 1000 as the approximate definition
            sb.append("<th>").append(RB.getStringResource("jobStat.logFileView.colJobLogSize.txt")).append("</th>");

            sb.append("</tr>");

            Locale userLocale = getUserLocale(model);
            // One NumberFormat for the user's locale is created per render and reused for every
            // row, so grouping separators follow that locale.
            NumberFormat numFmt = NumberFormat.getInstance(userLocale);

            int descrCnt = userLogInfo.size();

            // Data
            for (int dirItemIdx = 0; dirItemIdx < descrCnt; dirItemIdx++) {
                UserJobLogInfo dirLogInfo = (UserJobLogInfo) userLogInfo.get(dirItemIdx);

                sb.append("<tr>");
                sb.append("<td>");
                // String.valueOf turns a null name into the text "null", so escapeHtml never
                // receives null here.
                sb.append(escapeHtml(String.valueOf(dirLogInfo.getUserName())));

                sb.append("</td>");
                sb.append("<td>");
                sb.append(escapeHtml(String.valueOf(dirLogInfo.getUserDirectory())));

                sb.append("</td>");
                sb.append("<td align=\"right\">");

                // The byte count is divided by 1000, not 1024, and rounded to zero decimal places;
                // for example 12,345,000 bytes becomes 12345 and prints as 12,345 in an English
                // locale.
                BigDecimal userLogSizeDisplay = QueueClientUtil.round(dirLogInfo.getUserLogSize() / 1000d, 0);
                sb.append(numFmt.format(userLogSizeDisplay));

                sb.append("</td>");
                sb.append("</tr>");
            }

            writeEndTable(sb);
        } catch (Exception e) {
            throw new QueuingException("Failed to generate log file size view", e);
        }
    }

    /**
     * Replaces the five characters that are special in HTML with entity references and copies all
     * other characters unchanged, so "a<b" becomes "a&lt;b". The argument must not be null, since
     * its length is read first.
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
