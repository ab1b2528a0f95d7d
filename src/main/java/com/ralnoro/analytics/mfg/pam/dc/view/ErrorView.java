/*
 * Renders an error page body: a heading followed by the stack trace of the Throwable stored in the
 * model, HTML-escaped inside a pre block.
 */
package com.ralnoro.analytics.mfg.pam.dc.view;

import com.ralnoro.analytics.mfg.pam.common.util.PAMUtil;

import java.util.Map;

/**
 * The ErrorView displays an error in the event of an Exception occurring
 */
public class ErrorView extends BaseEmbeddedHtmlView {
   @Override
   protected void getPageContent(StringBuffer sb, Map<String,Object> model) throws Exception {
      Throwable pageError = (Throwable)model.get("modelattrErrorThrowable");
      // If no Throwable is stored, a placeholder exception stands in, so the page still shows a
      // trace instead of failing.
      if (pageError == null) {
         pageError = new IllegalArgumentException("Error page cannot find Throwable in session/model");
      }
      String stackTrace = PAMUtil.getStackTrace(pageError);
      writeHeading(sb, model, 4, "dcError.errorStackTrace.txt");
      sb.append("<pre>");
      // A pre block does not neutralise markup, so angle brackets and ampersands in exception
      // messages must be escaped here.
      sb.append(escapeHtml(stackTrace));
      sb.append("</pre>");
   }

   /**
    * Replaces the five markup-significant characters with entities; null in gives null out.
    */
   private static String escapeHtml(String text) {
      if (text == null) {
         return null;
      }
      StringBuilder out = new StringBuilder(text.length());
      for (int i = 0; i < text.length(); i++) {
         char c = text.charAt(i);
         switch (c) {
            case '&': out.append("&amp;"); break;
            case '<': out.append("&lt;"); break;
            case '>': out.append("&gt;"); break;
            case '"': out.append("&quot;"); break;
            case '\'': out.append("&#39;"); break;
            default: out.append(c);
         }
      }
      return out.toString();
   }
}
