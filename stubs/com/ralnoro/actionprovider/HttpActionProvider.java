// Stand-in for the platform's action provider (com.ralnoro.actionprovider.HttpActionProvider): runs
// the command that a request to a web table names. The one command here is a sort: parameters
// sortColumn (a column index) and sortDirection (1 ascending, -1 descending) on a sortable model.
package com.ralnoro.actionprovider;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.ralnoro.swing.models.SortableTableModelAdapter;

public class HttpActionProvider
{
  private Object model;

  public void setModel(Object model)
  {
    this.model = model;
  }

  public void executeCommand(HttpServletRequest request, HttpServletResponse response, PrintWriter out)
  {
    String column = request.getParameter("sortColumn");
    if (column != null && model instanceof SortableTableModelAdapter)
    {
      ((SortableTableModelAdapter) model).sortByColumn(Integer.parseInt(column), !"-1".equals(request.getParameter("sortDirection")));
    }
  }
}
