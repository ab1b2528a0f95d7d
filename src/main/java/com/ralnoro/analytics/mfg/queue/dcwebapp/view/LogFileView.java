/*
 * Streams a log file from disk into an HTML page written straight to the servlet response taken
 * from the model, not into the page buffer passed in. getPageContent picks the job log or meta log
 * layout from logType. Both layouts build the page opening in a StringBuffer and hand it to
 * doLogFileWriteInternals. That method sends the opening, copies the file in chunks through
 * byte-level HTML escaping inside a pre block, then closes the page. Exceptions during rendering
 * are caught and replaced by an error page from writeErrorPage.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.view;

import com.ralnoro.analytics.mfg.queue.dcwebapp.DCConst;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

public class LogFileView extends BaseEmbeddedHtmlView {

    public static final String MODELATTR_LOG_FILE_NAME = "modattrLogFileName";

    /** Either JobLog or MetaLog for job and meta messages log, respectively. */
    private String logType;

    /**
     * Must be called with JobLog or MetaLog, in any letter case, before rendering; any other value
     * makes getPageContent throw, and a null value fails on the equalsIgnoreCase call.
     */
    public void setLogType(String logType) {
        this.logType = logType;
    }

    @Override
    protected boolean needDirectResponseWrite() {
        // Always true; getPageContent writes through the response from the model and leaves its sb
        // argument untouched.
        return true;
    }

    @Override
    protected void getPageContent(StringBuffer sb, Map<String, Object> model) throws Exception {
        String filePath = (String) model.get(MODELATTR_LOG_FILE_NAME);
        HttpServletResponse response = (HttpServletResponse) model.get("modattrServletReponseObject");

        if (logType.equalsIgnoreCase("JobLog")) {
            writeJobLog(model, response, filePath);

        } else if (logType.equalsIgnoreCase("MetaLog")) {
            writeMetaMessageLog(model, response, filePath);

        } else {
            throw new IllegalArgumentException("Unknown log rendering type: [" + logType + "]");
        }
    }

    /**
     * The job log page adds a Top anchor, a link to the Bottom anchor and an empty DocTOC div
     * before the log body. An exception from these steps or from the file copy is turned into an
     * error page on the same response.
     */
    private void writeJobLog(Map<String, Object> model, HttpServletResponse response, String filePath) {
        try {

            File logFile = new File(filePath);

            StringBuffer sb = new StringBuffer();
            startHtmlSyntax(sb, model);

            sb.append("<a name=\"Top\"/>").append(DCConst.EL);

            writeTitle(sb, model);

            sb.append("<p><a href=\"#Bottom\">");
            sb.append(RB.getStringResource("jobStat.getLog.anchorBottom.txt"));
            sb.append("</a></p>");

            sb.append("<div id=\"DocTOC\"></div>").append(DCConst.EL);

            doLogFileWriteInternals(model, logFile, filePath, response, sb);

            sb = null;

        } catch (Exception e) {
            writeErrorPage(response, model, e, "jobStat.getLog.title.txt");
        }

    }

    /**
     * Same flow as writeJobLog, but only the title comes before the log body, with no anchors or
     * table of contents.
     */
    private void writeMetaMessageLog(Map<String, Object> model, HttpServletResponse response, String filePath) {
        try {

            File logFile = new File(filePath);

            StringBuffer sb = new StringBuffer();
            startHtmlSyntax(sb, model);

            writeTitle(sb, model);

            doLogFileWriteInternals(model, logFile, filePath, response, sb);

            sb = null;

        } catch (Exception e) {
            writeErrorPage(response, model, e, "jobStat.getLog.title.txt");
        }

    }

    private void doLogFileWriteInternals(Map<String, Object> model,
            File logFile,
            String filePath,
            HttpServletResponse response,
            StringBuffer sb) throws IOException {
        response.setContentType("text/html");
        ServletOutputStream out = response.getOutputStream();

        if (!logFile.exists()) {
            // A missing file is reported as a note inside the page, with its path escaped, rather
            // than as an error page.
            writeNote(sb, model,
                    MessageFormat.format(RB.getStringResource("jobStat.jobLog.logFileDoesNotExist.fmt.txt"), escapeHtml(filePath)));

        } else {
            sb.append("<pre>").append(DCConst.EL);
            // The page opening is sent before the file is read, so the log is never held in memory
            // as a whole; only the 1024-byte buffer below is used.
            out.write(sb.toString().getBytes());
            sb = null;

            byte[] readBuf = new byte[1024];
            try (FileInputStream fis = new FileInputStream(filePath)) {
                // read returns -1 at end of file, which ends the loop; count is the number of
                // valid bytes in readBuf for the current pass.
                for (int count = fis.read(readBuf); count > 0; count = fis.read(readBuf)) {
                    writeHtmlEscaped(out, readBuf, count);
                }
            }

            // A fresh buffer holds the closing pre tag so that finishHtmlSyntax below can append
            // to a buffer in both branches.
            sb = new StringBuffer();
            sb.append("</pre>").append(DCConst.EL);
        }

        finishHtmlSyntax(sb);
        out.write(sb.toString().getBytes());
    }

    /**
     * Writes len bytes of buf with the five HTML-special ASCII bytes replaced by entities, sending
     * each run of plain bytes in one write. For buf "a<b" with len 3, at i=1 it writes "a" and
     * then "&lt;" and sets start to 2; the final write sends "b". Each match is a single byte, so
     * a chunk boundary never splits an entity, and all other bytes pass through unchanged.
     */
    private static void writeHtmlEscaped(ServletOutputStream out, byte[] buf, int len) throws IOException {
        int start = 0;
        for (int i = 0; i < len; i++) {
            String entity;
            switch (buf[i]) {
            case '<':
                entity = "&lt;";
                break;
            case '>':
                entity = "&gt;";
                break;
            case '&':
                entity = "&amp;";
                break;
            case '"':
                entity = "&quot;";
                break;
            case '\'':
                entity = "&#39;";
                break;
            default:
                entity = null;
            }
            if (entity != null) {
                out.write(buf, start, i - start);
                out.write(entity.getBytes());
                start = i + 1;
            }
        }
        out.write(buf, start, len - start);
    }

    /**
     * Same escaping as writeHtmlEscaped but for a String; null is returned as null instead of
     * failing.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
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

    /**
     * Builds and writes an error page and never throws, since failures while writing are only
     * printed. If the root cause is a QueuingException with an error code, the page shows only its
     * escaped localized message in a table. Otherwise it shows the text for pageTitleKey followed
     * by the escaped stack trace of e itself.
     */
    protected void writeErrorPage(HttpServletResponse response,
            Map<String, Object> model,
            Throwable e,
            String pageTitleKey) {

        try {
            model.put("modattrViewTitleKey", "jobStat.errorPageTitle.txt");

            StringBuffer sb = new StringBuffer();

            String errorCodeMessage = null;
            Throwable rootCause = QueueClientUtil.getRootCause(e);
            if (rootCause instanceof QueuingException) {
                QueuingException we = (QueuingException) rootCause;
                if (we.getErrorCode() != null) {
                    errorCodeMessage = we.getLocalizedMessage();
                }
            }

            startHtmlSyntax(sb, model);
            writeTitle(sb, model);

            if (errorCodeMessage != null) {
                writeStartTable(sb);
                sb.append("<tr><td>");
                sb.append(escapeHtml(errorCodeMessage));
                sb.append("</td></tr>");

                writeEndTable(sb);

            } else {
                String stackTrace = QueueClientUtil.getStackTrace(e);

                sb.append("<p><b>");
                sb.append(RB.getStringResource(pageTitleKey));
                sb.append("</b></p>").append(QueueClientUtil.EL);

                sb.append("<p>");
                sb.append("<pre>");
                sb.append(escapeHtml(stackTrace));
                sb.append("</pre>");
            }

            finishHtmlSyntax(sb);

            byte[] data = sb.toString().getBytes();

            ServletOutputStream out = response.getOutputStream();
            out.write(data);

        } catch (Exception writeError) {
            writeError.printStackTrace();
        }
    }
}
