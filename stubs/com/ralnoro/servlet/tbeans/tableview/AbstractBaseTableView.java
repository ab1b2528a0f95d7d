// Stand-in for the platform's web table beans (com.ralnoro.servlet.tbeans.tableview.AbstractBaseTableView):
// a table view over a table model, written out as HTML by its cell renderers.
package com.ralnoro.servlet.tbeans.tableview;

public abstract class AbstractBaseTableView
{
  private Object model;

  public Object getModel()
  {
    return model;
  }

  public void setModel(Object model)
  {
    this.model = model;
  }
}
