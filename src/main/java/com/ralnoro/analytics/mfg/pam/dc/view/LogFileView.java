/*
 * Streams a log file to the HTTP response as an escaped HTML page instead of building it in the
 * shared buffer. getPageContent takes the file path and the servlet response from the model. It
 * writes the page opening and title, then the file contents inside a pre block in 1024-byte
 * chunks, then the closing markup. A missing file produces a note in place of contents, and any
 * exception leads to writeErrorPage with the log title key.
 */
package com.ralnoro.analytics.mfg.pam.dc.view;

import com.ralnoro.analytics.mfg.pam.dc.util.DCConst;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

/*
 * This presentation logic file allows for displaying the user command log to the web user 
 */
public class LogFileView extends BaseEmbeddedHtmlView {

    // Formal: String logFileName
    public static final String MODELATTR_LOG_FILE_NAME = "modattrLogFileName";

    @Override
    protected boolean needDirectResponseWrite() {
        // getPageContent ignores its sb argument and writes directly through the response output
        // stream, which this flag reports.
        return true;
    }

    @Override
    protected void getPageContent(StringBuffer sb, Map<String, Object> model) throws Exception {
        String filePath = (String) (model.get(MODELATTR_LOG_FILE_NAME));
        // The key string must match exactly, spelling included, the one under which the response
        // object was put into the model.
        HttpServletResponse response = (HttpServletResponse) model.get("modattrServletReponseObject");
        writeCommandLog(model, response, filePath);
    }

    private void writeCommandLog(Map<String, Object> model, HttpServletResponse response, String filePath) {
        try {
            File logFile = new File(filePath);

            StringBuffer sb = new StringBuffer();
            startHtmlSyntax(sb, model);
            writeTitle(sb, model);

            doLogFileWriteInternals(model, logFile, filePath, response, sb);
            sb = null;

        } catch (Exception e) {
            writeErrorPage(response, model, e, "commandStat.getLog.title.txt");
        }
    }

    private void doLogFileWriteInternals(Map<String, Object> model, File logFile, String filePath, HttpServletResponse response, StringBuffer sb) throws IOException {
        response.setContentType("text/html");
        ServletOutputStream out = response.getOutputStream();

        if (!logFile.exists()) {
            writeNote(sb, model, MessageFormat.format(RB.getStringResource("commandLogView.logFileDoesNotExist.fmt.txt"), filePath));
        } else {
            // write up to this buffer
            sb.append("<pre>").append(DCConst.EL);
            // The page head is sent before the file is read, so the file never has to fit in
            // memory; afterwards a fresh buffer collects only the closing tags.
            out.write(sb.toString().getBytes());
            sb = null;

            byte[] readBuf = new byte[1024];
            try (FileInputStream fis = new FileInputStream(filePath)) {

                int count = fis.read(readBuf);

                // read returns -1 at end of file, which ends the loop; a short final read writes
                // only count bytes.
                while (count > 0) {
                    writeEscaped(out, readBuf, count);
                    count = fis.read(readBuf);
                }
            }

            sb = new StringBuffer();
            sb.append("</pre>").append(DCConst.EL);
        }

        finishHtmlSyntax(sb);
        out.write(sb.toString().getBytes());

    }

    private static void writeEscaped(ServletOutputStream out, byte[] buf, int count) throws IOException {
        int start = 0;
        for (int i = 0; i < count; i++) {
            String rep;
            switch (buf[i]) {
                case '<': rep = "&lt;"; break;
                case '>': rep = "&gt;"; break;
                case '&': rep = "&amp;"; break;
                case '"': rep = "&quot;"; break;
                case '\'': rep = "&#39;"; break;
                default: continue;
            }
            // Unchanged bytes are written in runs between special characters: for "a<b" with count
            // 3 it writes "a", then "&lt;", and the trailing write after the loop emits "b".
            out.write(buf, start, i - start);
            out.write(rep.getBytes());
            start = i + 1;
        }
        out.write(buf, start, count - start);
    }

}
