/*
 * Renders one HTML table row per user from the list stored in the model under
 * MODELATTR_USER_LOG_INFO, showing user name, user directory and a command log size. Sizes are
 * divided by 1000, passed through DCUtil.round with 0 and formatted for the user's locale; any
 * failure is rethrown as a PAMException.
 */
package com.ralnoro.analytics.mfg.pam.dc.view;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dc.dto.UserCommandLogInfo;
import com.ralnoro.analytics.mfg.pam.dc.util.DCUtil;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LogFileSizeView extends BaseEmbeddedHtmlView {

    // Formal: List<UserCommandLogInfo> userLogInfo
    public static final String MODELATTR_USER_LOG_INFO = "modattrUserLogInfo";

    @Override
    protected void getPageContent(StringBuffer sb, Map<String, Object> model) throws Exception {
        @SuppressWarnings("unchecked")
        List<UserCommandLogInfo> userLogInfo = (List<UserCommandLogInfo>) model.get(MODELATTR_USER_LOG_INFO);
        generateLogFileView(sb, model, userLogInfo);
    }

    protected void generateLogFileView(StringBuffer sb, Map<String, Object> model, List<UserCommandLogInfo> userLogInfo) throws PAMException {
        try {
            // table header
            writeStartTable(sb);

            sb.append("<tr>");
            sb.append("<th>").append(RB.getStringResource("logFileSizeUsageView.colUserName.txt")).append("</th>");
            sb.append("<th>").append(RB.getStringResource("logFileSizeUsageView.colUserDirectory.txt")).append("</th>");
            sb.append("<th>").append(RB.getStringResource("logFileSizeUsageView.colCommandLogSize.txt")).append("</th>");
            sb.append("</tr>");

            Locale userLocale = getUserLocale(model);
            // Formatting follows the user locale, so a rounded value of 12345 appears as 12,345
            // under an English locale but 12.345 under a German one.
            NumberFormat numFmt = NumberFormat.getInstance(userLocale);

            // table data
            UserCommandLogInfo dirLogInfo;
            // A missing model entry makes size() throw inside the try, which surfaces as the
            // wrapped PAMException; an empty list yields the header row only.
            int descrCnt = userLogInfo.size();
            for (int dirItemIdx = 0; dirItemIdx < descrCnt; dirItemIdx++) {
                dirLogInfo = userLogInfo.get(dirItemIdx);

                sb.append("<tr><td>");
                sb.append(dirLogInfo.getUserName());
                sb.append("</td><td>");
                sb.append(dirLogInfo.getUserDirectory());
                sb.append("</td><td align=\"right\">");

                // Dividing by 1000.0d gives a double, so a size of 123456 becomes 123.456 before
                // being passed to DCUtil.round with 0.
                BigDecimal userLogSizeDisplay = DCUtil.round((dirLogInfo.getUserLogSize() / 1000.0d), 0);
                sb.append(numFmt.format(userLogSizeDisplay));
                sb.append("</td></tr>");
            }

            writeEndTable(sb);

        } catch (Exception e) {
            throw new PAMException("Failed to generate log file size view", e);
        }
    }

}
