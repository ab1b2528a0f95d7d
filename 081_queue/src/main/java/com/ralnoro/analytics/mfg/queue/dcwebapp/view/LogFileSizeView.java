/*
 * Renders an HTML table of per-user job log sizes into a supplied buffer.
 * registerRequiredModelAttributeNames contributes the one model attribute this view needs.
 * getPageContent pulls that list from the model and hands it to generateLogFileView, which writes
 * one locale-formatted row per element.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.view;

import com.ibm.icu.text.NumberFormat;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.UserJobLogInfo;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * UI view for log file size information
 */
public class LogFileSizeView extends BaseEmbeddedHtmlView {

    // names of model attributes
    public static final String MODELATTR_USER_LOG_INFO = "modattrUserLogInfo";

    // from super class
    private static final String [] REQUIRED_MODEL_ATTRIBUTE_NAMES = 
        new String [] {MODELATTR_USER_LOG_INFO};

    /**
     * Appends rather than replaces, so names already in the caller's list are kept.
     */
    protected void registerRequiredModelAttributeNames(List<String> requiredNames) { 
        for (int i = 0; i < REQUIRED_MODEL_ATTRIBUTE_NAMES.length; i++) {
            requiredNames.add(REQUIRED_MODEL_ATTRIBUTE_NAMES[i]);
        }
    }

    @SuppressWarnings("rawtypes")
    protected void getPageContent(StringBuffer sb, Map<String, Object> model) throws Exception {
        // The list arrives untyped; each element is cast to UserJobLogInfo only when its row is
        // written.
        List userLogInfo = (List)model.get(MODELATTR_USER_LOG_INFO);  
        generateLogFileView(sb, model, userLogInfo);
    }

    /**
     * @param userLogInfo list of UserJobLogInfo objects
     * @throws QueuingException
     */
    @SuppressWarnings("rawtypes")
    protected void generateLogFileView(StringBuffer sb, Map<String, Object> model, List userLogInfo) throws QueuingException {

        try {

            writeStartTable(sb);

            // write headings
            sb.append("<tr>");
            sb.append("<th>").append(RB.getStringResource("jobStat.logFileView.colUserName.txt")).append("</th>");
            sb.append("<th>").append(RB.getStringResource("jobStat.logFileView.colUserDirectory.txt")).append("</th>");
            sb.append("<th>").append(RB.getStringResource("jobStat.logFileView.colJobLogSize.txt")).append("</th>");
            sb.append("</tr>");

            // write the details
            Locale userLocale = getUserLocale(model);
            NumberFormat numFmt = NumberFormat.getInstance(userLocale);
            int descrCnt = userLogInfo.size();
            for (int dirItemIdx = 0; dirItemIdx < descrCnt; dirItemIdx++) {
                UserJobLogInfo dirLogInfo = (UserJobLogInfo)userLogInfo.get(dirItemIdx);
                sb.append("<tr><td>");
                sb.append(dirLogInfo.getUserName());
                sb.append("</td><td>");
                sb.append(dirLogInfo.getUserDirectory());
                sb.append("</td><td align=\"right\">");
                // Shows the size in thousands, rounded to zero decimal places, so a stored size of
                // 123000 displays as 123 before locale grouping is applied.
                BigDecimal userLogSizeDisplay = QueueClientUtil.round(dirLogInfo.getUserLogSize() / 1000.0, 0);
                sb.append(numFmt.format(userLogSizeDisplay));
                sb.append("</td></tr>");
            }

            writeEndTable(sb);

        } catch (Exception e) {
            // Any failure, such as a null list or an element of the wrong type, surfaces as a
            // QueuingException with the cause attached, and HTML already appended stays in sb.
            throw new QueuingException("Failed to generate log file size view", e);
        }    }
}
