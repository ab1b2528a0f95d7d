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

  // ---- members used by 111's table actions
  private java.util.Locale locale;
  private String name;
  private final java.util.Set<Object> viewers = new java.util.HashSet<Object>();

  public void setLocale(java.util.Locale locale)
  {
    this.locale = locale;
  }

  /** The session attribute name the provider is kept under. */
  public void setName(String name)
  {
    this.name = name;
  }

  /** Forgets the actions it held for the viewer (a web table view). */
  public void flush(Object viewer)
  {
    viewers.remove(viewer);
  }

  private String controllerURL;

  /** The URL that the table's commands are sent to. */
  public void setControllerURL(String url)
  {
    controllerURL = url;
  }

  /** The command that the request names (a sort), or null. */
  public Object getExecutableCommand(HttpServletRequest request)
  {
    return request.getParameter("sortColumn") != null ? "sort" : null;
  }

  // ---- member used by 111's data explorer action
  private final java.util.Map<String, HttpAction> defaults = new java.util.HashMap<String, HttpAction>();

  /** The provider's default action of that name for the support type's area. */
  public synchronized BaseAction getDefaultAction(String supportType, String area, String name)
  {
    String key = supportType + '|' + area + '|' + name;
    HttpAction a = defaults.get(key);
    if (a == null)
    {
      a = new HttpAction();
      a.setActionType(name);
      defaults.put(key, a);
    }
    return a;
  }

  // ---- member used by 111's report renderers
  private String imageLocation;

  /** The URL prefix of the images that a rendered report writes. */
  public void setImageLocation(String location)
  {
    imageLocation = location;
  }
}
