// Stand-in for the platform's web table beans (com.ralnoro.servlet.tbeans.tableview.html.TableViewComposite):
// a web table kept in the session: its model and the action provider that runs its commands.
package com.ralnoro.servlet.tbeans.tableview.html;

import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.servlet.tbeans.tableview.AbstractBaseTableView;

public class TableViewComposite extends AbstractBaseTableView
{
  private HttpActionProvider actionProvider;

  public HttpActionProvider getActionProvider()
  {
    return actionProvider;
  }

  public void setActionProvider(HttpActionProvider actionProvider)
  {
    this.actionProvider = actionProvider;
  }
}
