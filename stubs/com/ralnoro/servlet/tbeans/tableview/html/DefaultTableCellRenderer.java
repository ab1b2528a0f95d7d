// Stand-in for the platform's web table beans (com.ralnoro.servlet.tbeans.tableview.html.DefaultTableCellRenderer):
// writes a cell value as HTML text (escaped) in the renderer's locale.
package com.ralnoro.servlet.tbeans.tableview.html;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;

import com.ralnoro.actionprovider.ActionList;
import com.ralnoro.servlet.tbeans.tableview.AbstractBaseTableView;

public class DefaultTableCellRenderer
{
  private Locale locale = Locale.getDefault();

  public Locale getLocale()
  {
    return locale;
  }

  public void setLocale(Locale locale)
  {
    this.locale = locale;
  }

  public void write(PrintWriter out, AbstractBaseTableView tableview, Object value, String name, ActionList actions) throws IOException
  {
    String text = value == null ? "" : value.toString();
    out.print(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
  }
}
