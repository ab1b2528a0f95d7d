/*
 * Exports a SAS table to the browser as CSV and names the download after the table's label. The
 * request supplies the table, an optional format and an optional useLabel flag. The label lookup
 * runs through an injected code bundle and executor, and the export runs through an injected
 * exporter that writes straight to the response stream.
 */
package com.ralnoro.solutions.risk.rmx.servlets;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.SasCodeBundle;
import com.ralnoro.solutions.risk.SasCodeExecutor;
import com.ralnoro.solutions.risk.data.TableExportFormat;
import com.ralnoro.solutions.risk.data.TableExporter;
import com.ralnoro.solutions.risk.flex.RiskSessionHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TableExporterServlet extends HttpServlet
{

  private static final long serialVersionUID = 2590341879664956648L;
  private TableExporter _exporter;
  private SasCodeExecutor _sasCodeExecutor;
  private SasCodeBundle _tableLableRetriever;

  protected void doPost(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException
  {

    String table = request.getParameter("table");
    String format_s = request.getParameter("format");
    String useLabel_s = request.getParameter("useLabel");

    // Blank or missing parameters default to CSV and N; only a case-insensitive Y for useLabel
    // asks the exporter for labels.
    if ((format_s == null) || (format_s.length() < 1)) {
      format_s = "CSV";
    }

    if ((useLabel_s == null) || (useLabel_s.length() < 1)) {
      useLabel_s = "N";
    }

    // only CSV is supported
    TableExportFormat format = TableExportFormat.CSV;

    RiskSession session = RiskSessionHolder.getSession();

    response.setContentType("application/ms-excel");
   
    // The table parameter must be present, since getTableNiceName splits it without a null check.
    String niceName = this.getTableNiceName(session, table);
    
    String filename = new StringBuffer(niceName).append(".csv").toString();
    // The name is quoted and sent inline, so a label of Class Data downloads as Class Data.csv.
    response.setHeader("Content-disposition", "inline;filename=\"" + filename
        + "\"");

    try
    {
      _exporter.exportTable(session, table, (useLabel_s.equalsIgnoreCase("Y")), format, response.getOutputStream());
    } catch (Exception e)
    {
      // Export failures reach the container as a ServletException after the headers have already
      // been set.
      throw new ServletException(e);
    }
  }

  private String getTableNiceName(RiskSession session, String tableName)
  {
    // Exactly two dot-separated parts give library and member, so sashelp.class becomes SASHELP
    // and CLASS; any other form, including a.b.c, is taken whole as a member in WORK.
    String[] parts = tableName.split("\\.");
    String libname = "WORK";
    String memname = null;
    if (parts.length == 2) {
      libname = parts[0].toUpperCase();
      memname = parts[1].toUpperCase();
    } else {
      memname = tableName.toUpperCase();
    }
    Map<String, Object> args = new HashMap<>();
    args.put("LIBNAME", libname);
    args.put("MEMNAME", memname);
    String label = null;
    try
    {
      // A failed query or a blank memlabel falls back to the uppercased member name.
      label = (String) _sasCodeExecutor.executeWithSingleResult(session,
          _tableLableRetriever, args, "memlabel");
    } catch (Exception e)
    {
      // fall back to the member name
    }
    if ((label == null) || (label.trim().length() < 1)) {
      label = memname;
    }
    return label;
  }

  protected void doGet(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException
  {
    this.doPost(request, response);
  }
  
  public void setTableExporter(TableExporter exporter)
  {
    _exporter = exporter;
  }
  
  public void setTableLabelRetriever(SasCodeBundle bundle)
  {
    _tableLableRetriever = bundle;
  }
  
  public void setSasCodeExecutor(SasCodeExecutor executor)
  {
    _sasCodeExecutor = executor;
  }

}
