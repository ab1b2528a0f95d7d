/*
 * Streams a server-side XML file into an HTML page. The page header and title are built in a
 * buffer, then the file is read as UTF-8, pretty-printed, escaped for HTML and written inside a
 * pre block straight to the servlet response output stream. getPageContent ignores its own buffer
 * and takes the response object from the model. If the file is missing, a note is written instead.
 * Exceptions raised while writing the file become an error page that shows either a queuing error
 * message or an escaped stack trace.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.view;

import com.ralnoro.analytics.mfg.queue.dcwebapp.DCConst;
import com.ralnoro.analytics.mfg.warranty.queue.SASLogRetriever;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.XMLUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.xml.sax.SAXException;

/**
 * View to show an XML file.
 */
public class XMLFileView extends BaseEmbeddedHtmlView {

    /**
     * Model key under which the caller must store the XML file path; the value is cast to String
     * and used directly as a file path.
     */
    public static final String MODELATTR_XML_FILE_NAME = "modattrXMLFileName";

    protected boolean needDirectResponseWrite() {
        return true;
    }

    /**
     * Writes the XML file named in the model directly to the servlet response.
     */
    protected void getPageContent(final StringBuffer sb,final Map<String, Object> model) throws Exception {
        final String XMLFileName = (String)model.get(MODELATTR_XML_FILE_NAME);
        // The response must have been stored in the model under this key; the sb argument passed
        // to this method is never used.
        final HttpServletResponse response = (HttpServletResponse)model.get("modattrServletReponseObject");
        writeXmlFile(model,response,XMLFileName);
    }

    private void writeXmlFile(final Map<String, Object> model,
            final HttpServletResponse response, final String XMLFileName) {

        try {
            final File XMLFile = new File(XMLFileName);
            StringBuffer sb = new StringBuffer();
            // The start markup and title go into a local buffer that doLogFileWriteInternals sends
            // before the file body.
            startHtmlSyntax(sb,model);
            writeTitle(sb,model);
            doLogFileWriteInternals(model,XMLFile,XMLFileName,response,sb);
            sb = null;
        } catch (final Exception e) {
            // Any failure while opening, reading, formatting or writing the file ends here and is
            // rendered with the log title key.
            writeErrorPage(response,model,e,"jobStat.getLog.title.txt");
        }
    }

    private void doLogFileWriteInternals(final Map<String, Object> model,
            final File xmlFile, final String XMLFileName,
            final HttpServletResponse response, StringBuffer sb)
    throws IOException, SAXException {

        // The content type is set before getOutputStream is called.
        response.setContentType("text/html; charset=UTF-8");
        final ServletOutputStream out = response.getOutputStream();
        if(!xmlFile.exists()){
            // For a missing file the note is only appended to sb, and nothing has been sent yet;
            // header, note and closing markup all go out together below. The file name is escaped
            // before it is placed in the page.
            writeNote(sb, model,MessageFormat.format(RB.getStringResource(
                    "jobStat.jobLog.xmlFileDoesNotExist.fmt.txt"),SASLogRetriever.escapeXMLSyntaxForHTMLOutput(XMLFileName)));
        }else{
            sb.append("<pre>").append(DCConst.EL);
            // The header and opening pre tag are sent before the file is read, so they have
            // already gone out if reading fails later.
            out.write(sb.toString().getBytes("UTF-8"));
            sb = null;
            final StringBuffer sbBuf = new StringBuffer();
            final FileInputStream fis = new FileInputStream(XMLFileName);
            final InputStreamReader inputStreamReader = new InputStreamReader(fis, "UTF-8");
            final BufferedReader in = new BufferedReader(inputStreamReader);
            try {
                String line = in.readLine();
                // Lines are joined with no separator, so the file's own line breaks are dropped;
                // the layout shown comes only from XMLUtil.prettyPrint.
                while ( line != null ) {
                    sbBuf.append(line);
                    line = in.readLine();
                }
            } finally {
                // Closing the BufferedReader also closes the wrapped InputStreamReader and
                // FileInputStream, even when readLine throws.
                in.close();
            }
            String xml = sbBuf.toString();
            xml = XMLUtil.prettyPrint(xml);
            // Escaping comes after pretty-printing because prettyPrint works on the raw markup;
            // escaped text would no longer be XML.
            xml = SASLogRetriever.escapeXMLSyntaxForHTMLOutput(xml);
            out.write(xml.getBytes("UTF-8"));
            sb = new StringBuffer();
            sb.append("</pre>").append(DCConst.EL);
            out.write(sb.toString().getBytes("UTF-8"));
            // sb is emptied once the closing pre tag is sent, so finishHtmlSyntax appends only
            // closing markup and nothing is written twice.
            sb.setLength(0);
        }
        finishHtmlSyntax(sb);
        out.write(sb.toString().getBytes("UTF-8"));
    }

    /**
     * Write an error page for the specified Throwable.
     * <p/>
     * @param response
     *            The servlet response to write page to.
     * @param model
     *            Model data for view.
     * @param e
     *            The Throwable for which an error should be displayed.
     * @param pageTitleKey
     *            is resource string key for a page title to show before error message.
     */
    protected void writeErrorPage(final HttpServletResponse response,
            final Map<String, Object> model, final Throwable e, final String pageTitleKey) {
        try {
            model.put("modattrViewTitleKey", "jobStat.errorPageTitle.txt");
            final StringBuffer sb = new StringBuffer();

            String errorCodeMessage = null;
            final Throwable rootCause = QueueClientUtil.getRootCause(e);
            // Only a root cause that is a QueuingException with a non-null error code shows its
            // localized message; every other exception falls through to the stack trace branch.
            if (rootCause instanceof QueuingException) {
                final QueuingException we = (QueuingException) rootCause;
                if (we.getErrorCode() != null) {
                    errorCodeMessage = we.getLocalizedMessage();
                }
            }

            if (errorCodeMessage != null) {
                writeStartTable(sb);
                sb.append("<tr><td>");
                sb.append(errorCodeMessage);
                sb.append("</td></tr>");
                writeEndTable(sb);
            } else {
                final String stackTrace = QueueClientUtil.getStackTrace(e);
                sb.append("<p><b>");
                sb.append(RB.getStringResource(pageTitleKey));
                sb.append("</b></p>").append(QueueClientUtil.EL);
                sb.append("<p>");
                sb.append("<pre>");
                // The stack trace is escaped so characters such as < or & in exception messages do
                // not break the HTML.
                sb.append(SASLogRetriever.escapeXMLSyntaxForHTMLOutput(stackTrace));
                sb.append("</pre>");
            }

            finishHtmlSyntax(sb);

            final byte[] data = sb.toString().getBytes("UTF-8");
            final ServletOutputStream out = response.getOutputStream();
            out.write(data);
        } catch (final Exception writeError) {
            // Failures while writing the error page are only printed to standard error; nothing
            // more is sent to the client.
            writeError.printStackTrace();
        }

    }
}
