/*
 * Sends a file from a library directory back to the browser, with GET and POST both handled by
 * doGet. It reads the library name and file name from request parameters and rejects any file name
 * that climbs out of the library. It then resolves the library path through the session's
 * workspace and loads the whole file into memory through IomFileService before writing it out. The
 * content type and disposition are chosen from the file name's ending.
 */
package com.ralnoro.analytics.risk.erm;

import com.ralnoro.analytics.risk.erm.util.FileType;
import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.IWorkspace;

import java.io.IOException;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Servlet implementation class FileServlet
 */
public class FileServlet extends HttpServlet {

  private static final long serialVersionUID = 1L;
  static Logger log = Logger.getLogger(FileServlet.class);
  static String qsParamName_libname = "libname";
  static String qsParamName_file = "file";

  /**
   * @see HttpServlet#HttpServlet()
   */
  public FileServlet() {
    super();
  }

  @Override
  public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    doGet(request, response);
  }

  public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    request.getSession();
    CreditRiskSession crSession = CreditRiskSession.getFrom(request);
    SASSession sasSession = null;
    IWorkspace workspace = null;
    ServletOutputStream outStream = null;

    try {
      String libName = request.getParameter(qsParamName_libname);
      String fileName = request.getParameter(qsParamName_file);

      // If either parameter is missing, nothing is written and the servlet returns an empty
      // response.
      if (libName != null && fileName != null) {
        String pathSep = Config.get("lib.pathsep");
        // The check runs before any workspace is opened, so a name such as "reports/../x.pdf" gets
        // a 400 response without starting a remote session.
        if (!isWithinLibrary(fileName, pathSep)) {
          log.warn("rejected file name = " + fileName);
          response.sendError(HttpServletResponse.SC_BAD_REQUEST);
          return;
        }
        sasSession = crSession.createIOMSession();
        workspace = sasSession.getWorkspace(true);
        crSession.getConnection();
        IFileService fileService = workspace.FileService();
        String path = crSession.getPathForPermLibName(libName, workspace);
        String fullFileName = path + pathSep + fileName;

        log.info("full file name = " + fullFileName);

        IFileref fileRef = IomFileService.assignFileRef(fileService, fullFileName, "SHARE");
        byte[] bytes = IomFileService.loadBinaryFile(fileService, fileRef);

        // Spreadsheet and RTF endings replace this inline header with an attachment header below.
        // Other unmatched endings keep it but get no explicit content type.
        response.setHeader("Content-Disposition", "filename=\"" + fileName + '"');
        response.setContentLength(bytes.length);

        if (fileName.endsWith(FileType.PDF.toString())) {
          response.setContentType("application/pdf");
        } else if (fileName.endsWith(FileType.HTM.toString()) || fileName.endsWith(FileType.HTML.toString())) {
          response.setContentType("text/html");
        } else if (fileName.endsWith(FileType.XLS.toString()) || fileName.endsWith(FileType.XLSX.toString())) {
          response.setHeader("Content-Disposition", "attachment; filename=" + fileName);
          response.setContentType("application/vnd.ms-excel; name=" + fileName);
        } else if (fileName.endsWith(FileType.RTF.toString())) {
          response.setHeader("Content-Disposition", "attachment; filename=" + fileName);
          response.setContentType("application/rtf");
        }

        outStream = response.getOutputStream();
        outStream.write(bytes);
        outStream.flush();
      }
    } catch (Exception exc) {
      // Any failure is logged and rethrown as a ServletException, including one raised after part
      // of the body is written.
      log.error(exc, exc);
      throw new ServletException(exc);
    } finally {
      // The stream is null if the request failed before the body was written, so there is nothing
      // to close.
      if (outStream != null) {
        outStream.close();
      }
    }
  }

  /**
   * Splits the name on slash, backslash and the configured separator, and returns false if any
   * trimmed segment is exactly "..". With separator "/", "a/ .. /b" gives the segment " .. ",
   * which is rejected, while "a..b" passes because it has no separator.
   */
  private static boolean isWithinLibrary(String fileName, String pathSep) {
    String regex = "[/\\\\]";
    // An empty separator is skipped because an empty alternative would match at every position and
    // split the name into single characters.
    if (pathSep != null && pathSep.length() > 0) {
      regex = regex + "|" + Pattern.quote(pathSep);
    }
    for (String segment : fileName.split(regex)) {
      if (segment.trim().equals("..")) {
        return false;
      }
    }
    return true;
  }
}
