/*
 * Creates an empty flow of the configured type for the current user and opens it in a diagram
 * window. The no-argument constructor uses "maFlow", while subclasses such as
 * NewDecisionDiagramCommand pass their own type, for example "ibFlow". postExecute shows the
 * window built by executeThreaded.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;

import javax.swing.JInternalFrame;

public class NewDiagramCommand extends ThreadedCommand {

  private String _flowType;
  private JInternalFrame _window;

  public NewDiagramCommand() {
    this("maFlow");
  }

  public NewDiagramCommand(String flowType) {
    _flowType = flowType;
  }

  protected void executeThreaded(Object args) throws Exception {

    FlowManagerInterface flowMgr = FlowManagerFactory.getInstance().getBusinessInterfaceImpl(getMAApp().getMAUser());
    FlowInterface flow = flowMgr.createFlow(getSID(), _flowType);
    _window = AppHelper.createDiagramWindow(flow);
  }

  protected void postExecute(Object args) throws Exception {
    if (_window != null) {
      WindowManager.getInstance().showWindow(_window);
    }
  }
}
