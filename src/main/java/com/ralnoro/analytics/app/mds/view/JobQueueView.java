/*
 * Shows a single-selection table, backed by a RequiredInVariablesAdapter, inside a scroll pane.
 * updateData does nothing, so the table keeps whatever the adapter holds, and the view accepts any
 * selected object.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.model.RequiredInVariablesAdapter;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class JobQueueView extends View
{
  private AppTable tableReqInVars;

  protected RequiredInVariablesAdapter reqTableModel;

  public JobQueueView(String title, Icon icon, Perspective perspective)
  {
    super(title, icon, perspective);
    initGUI();
  }

  private void initGUI()
  {

    tableReqInVars = new AppTable();
    JScrollPane scrollPane = new JScrollPane(tableReqInVars);
    tableReqInVars.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    add(scrollPane);
    reqTableModel = new RequiredInVariablesAdapter();
    tableReqInVars.setModel(reqTableModel);
    // Called after setModel, so the table is set up against the adapter.
    tableReqInVars.initAppTable();
  }

  @Override
  public void updateData()
  {
  }

  protected boolean isValidDataObjectType(Object selectedObj)
  {
    return true;
  }
}
