/*
 * Builds an HTML fragment reporting fatal errors: an intro paragraph, then for each Throwable in
 * the model list a numbered h3 heading and its stack trace in a pre block. The stack trace text is
 * HTML-escaped by escapeHtml before it is appended.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.view;

import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

public class FatalErrorsPageView extends BaseEmbeddedHtmlView {
  public final static String MODELATTR_FATAL_ERRORS_LIST = "modelattrFatalErrorsList";

  protected void getPageContent(StringBuffer sb, Map<String,Object> model) throws Exception {
    // The list must not be null.
    List<Throwable> fatalErrors = (List<Throwable>)model.get(MODELATTR_FATAL_ERRORS_LIST);

    writePara(sb, "jobStat.fatalErrors.txt");

    for (int i = 0; i < fatalErrors.size(); i++) {
      Throwable t = fatalErrors.get(i);
      String stackTrace = QueueClientUtil.getStackTrace(t);
      // Headings are numbered from 1, while the loop index starts at 0.
      String heading = MessageFormat.format(RB.getStringResource("jobStat.fatalErrors.heading.fmt.txt"), new Integer(i + 1));

      sb.append("<h3>");
      sb.append(heading);
      sb.append("</h3>");
      sb.append("<pre>");
      // Escaping keeps characters such as angle brackets in exception messages from being read as
      // markup inside the pre block.
      sb.append(escapeHtml(stackTrace));
      sb.append("</pre>");
    }

    // The intro paragraph is always written. The no-errors paragraph is added only when the list
    // is empty.
    if (fatalErrors.size() == 0) {
      writePara(sb, "jobStat.fatalErrors.noErrorsDetected.txt");
    }
  }

  /**
   * Replaces <, >, & and " with entities, while apostrophes pass through unchanged. A null input
   * comes back as null, which StringBuffer.append would write as the text null.
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return s;
    }
    StringBuilder out = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '<': out.append("&lt;"); break;
        case '>': out.append("&gt;"); break;
        case '&': out.append("&amp;"); break;
        case '"': out.append("&quot;"); break;
        default: out.append(c);
      }
    }
    return out.toString();
  }
}
