/*
 * Streams files and stored reports produced by SAS code back to the browser, handling GET the same
 * as POST. A request carrying name and path streams a result file. It first either runs a playpen
 * code bundle for the named playpen or matches the file against the session's playpen context. A
 * request carrying only id looks up a report in a retrieved table and streams its content. The
 * executor, session state manager, content type mappings and all code bundles are injected through
 * setters and shared by all requests. Both paths set the content type before streaming and, on
 * failure, replace an uncommitted response with a localized error message.
 */
package com.ralnoro.solutions.risk.rmx.servlets;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.SasCodeBundle;
import com.ralnoro.solutions.risk.SasCodeExecutor;
import com.ralnoro.solutions.risk.flex.RiskSessionHolder;
import com.ralnoro.solutions.risk.rmx.Playpen;
import com.ralnoro.solutions.risk.rmx.RmxException;
import com.ralnoro.solutions.risk.rmx.SessionStateManager;
import com.ralnoro.solutions.risk.rmx.flex.PlaypenService;
import com.ralnoro.solutions.risk.util.SubmitUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ResultFileServlet extends HttpServlet {

  /**
	 * This serves as a bridge between form-posted requests and sas programs that actually push the
	 * file.
	 */
	private static final long serialVersionUID = -6942296636232937569L;
	private SessionStateManager _sessionStateManager;
	private SasCodeExecutor _executor;
	private SasCodeBundle _sasFileStreamer;
	/**
	 * Maps lowercased file extensions to MIME types; it must be set before serving any file whose
	 * MIME type is not supplied, since it is consulted without a null check.
	 */
	private Map<String, String>  _contentTypeMappings; 	
	/**
	 * Run without arguments, this bundle returns a table whose rows carry report_id, act_report_nm
	 * and mime_type; the content bundle below receives the ID argument.
	 */
	private SasCodeBundle  _reportRetriever;
  private SasCodeBundle  _reportContentRetriever;
  /**
   * Receives the PLAYPEN argument in sendResult.
   */
  private SasCodeBundle  _playpenUser;
  
	
	static Logger log = Logger.getLogger(ResultFileServlet.class);
	

	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

	  String path = request.getParameter("path");
	  String name = request.getParameter("name");
	  String playpenName = request.getParameter("playpen");
	  // Name and path take precedence; id is read only when either of them is missing, and a
	  // request with none of them is rejected.
	  if ((path != null) && (name != null)) {
	    this.sendResult(request, response, name, path, playpenName);
	  } else {
	    String id = request.getParameter("id");
	    if (id == null) {
	      throw new ServletException("required arguments not present: name and path, or id");
	    }
	    this.sendReport(request, response, id);
	  }
	}

  private void sendReport(HttpServletRequest request, HttpServletResponse response, String id)
      throws ServletException, IOException {

    RiskSession session = RiskSessionHolder.getSession();
    Map<String, Object> args = new HashMap<>();

    args.put("ID", id);

    int theId = 0;
    // The stream is obtained before the try so the error handler can write its message to it.
    ServletOutputStream stream = response.getOutputStream();
    try {
      try {
        // A non-numeric id is logged and rethrown as a report-not-found error, which the outer
        // catch turns into the error message.
        theId = Integer.parseInt(id);
      } catch (Exception e) {
        log.error(e, e);
        throw new RmxException("rmx.report.not.found");
      }
      List<Map<String, Object>> reports = _executor.executeWithTableResult(session, _reportRetriever, null);
      Map<String, Object> theReport = null;
      for (Map<String, Object> report : reports) {
        // report_id is read as a Double and truncated, so an id of 7 matches a stored value of
        // 7.0; the first matching row wins.
        Double rId = (Double) report.get("report_id");
        int rIdint = rId.intValue();
        if (theId == rIdint) {
          theReport = report;
          break;
        }
      }
      // When no row matches, the requested id is attached to the error before the handler replaces
      // the response.
      if (theReport == null) {
        RmxException e = new RmxException("rmx.report.not.found");
        e.addExtendedDataItem("ID", id);
        throw e;
      }
      String reportName = (String) theReport.get("act_report_nm");
      String mimeType = (String) theReport.get("mime_type");
      // The content type has to be set before streaming starts, while the response is still
      // uncommitted.
      this.setContentTypeForFile(reportName, response, mimeType);
      _executor.executeAndWriteToStream(session, _reportContentRetriever, stream, args);

    } catch (Exception e) {
      log.error(e, e);
      // Once bytes are committed the client already holds part of the output, so nothing more is
      // written; otherwise the response is cleared and the message is sent as HTML in the platform
      // default encoding.
      if (!response.isCommitted()) {
        response.reset();
        response.setContentType("text/html");
        ResourceBundle RB = ResourceBundle.getBundle(
            "com/ralnoro/solutions/risk/rmx/resources", request.getLocale());
        String message = RB.getString("error.msg.txt");
        stream.write(message.getBytes());
      }
    }
  }

  /**
   * Uses the supplied MIME type when present; otherwise it looks up the file's extension and falls
   * back to application/octet-stream, so report.PDF looks up pdf.
   */
  private void setContentTypeForFile(String fileName, HttpServletResponse response, String mimeType) {

    if (mimeType == null) {
      String extension = this.getExtension(fileName);

      mimeType = _contentTypeMappings.get(extension);

      if (mimeType == null) {
        mimeType = "application/octet-stream";
      }
    }
 
    // rtf, word and excel files are sent as attachments
		if ("application/rtf".equals(mimeType) || "application/msword".equals(mimeType) || "application/excel".equals(mimeType)) {
			response.setHeader("Content-disposition", "attachment; filename=" + fileName);
		}
    
   
		// set our mimetype
    response.setContentType(mimeType);

	}

	/**
	 * Returns the text after the last dot, lowercased; a name without a dot comes back whole, so
	 * data.tar.GZ gives gz and readme gives readme.
	 */
	private String getExtension(String name) {
		// Extract extension from name

		String lcName = name.toLowerCase();
		String[] fileItems = lcName.split("\\.");
		return fileItems[fileItems.length - 1];

	}

	// Get the result file
	private void sendResult(HttpServletRequest request, HttpServletResponse response, String name, String path, String playpen) throws ServletException,
			IOException {

		RiskSession session = RiskSessionHolder.getSession();

		OutputStream stream = response.getOutputStream();

		try {
      // An exception from either branch skips the streaming below and leads to the error message.
      if (playpen != null) {
        Map<String, Object> args = new HashMap<>();
        args.put("PLAYPEN", playpen);
        _executor.execute(session, _playpenUser, args);
      } else {
        Playpen playpenContext = _sessionStateManager.getPlaypenContext(session);
        PlaypenService.getMatchingResult(session, playpenContext, name, path, "FILE");
      }
			// we've determined this is legit.

			Map<String, Object> args = new HashMap<>();
			
			// Every colon and every pair of dots is removed before escaping, so a/../b:c becomes
			// a//bc.
			path = path.replaceAll(":", "");
			path = path.replaceAll("\\.\\.","");

			args.put("FILE", SubmitUtils.escapeForMacroArgument(name));
			args.put("PATH", SubmitUtils.escapeForMacroArgument(path));

			// No MIME type is passed, so the type comes from the extension mapping or the
			// octet-stream fallback.
			this.setContentTypeForFile(name,response,null);
			
			_executor.executeAndWriteToStream(session, _sasFileStreamer, stream, args);

		} catch (Exception e) {
			log.error(e, e);
			if (!response.isCommitted()) {
				response.reset();
				response.setContentType("text/html");
				ResourceBundle RB = ResourceBundle.getBundle("com/ralnoro/solutions/risk/rmx/resources", request.getLocale());
				String message = RB.getString("error.msg.txt");
				stream.write(message.getBytes());
			}
		}

	}


	
	public void setContentTypeMappings(Map<String, String> mappings) {
		_contentTypeMappings = mappings;
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {
		this.doPost(request, response);
	}  
  public void setSessionStateManager( SessionStateManager manager) {
    _sessionStateManager = manager;
  }
  public void setSasCodeExecutor( SasCodeExecutor executor)
  {
    _executor = executor; 
  }
  public void setSasFileStreamer( SasCodeBundle streamer)
  {
    _sasFileStreamer = streamer;
  }
  public void setReportRetriever(SasCodeBundle retriever) {
    _reportRetriever = retriever;
  }
  public void setReportContentRetriever(SasCodeBundle retriever) {
    _reportContentRetriever = retriever;
  }
  public void setPlaypenUser(SasCodeBundle user) {
    _playpenUser = user;
  }
}
