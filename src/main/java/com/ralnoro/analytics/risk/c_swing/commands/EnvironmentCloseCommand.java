/*
 * Closes the session's current environment on a separate thread, without a prompt.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.env.EnvironmentThreadClose;

import java.util.EventObject;

/**
 * <p>Title: Close Environment Command.</p>
 * <p>Description: Closes the current environment.</p>
 */
public class EnvironmentCloseCommand extends EditCommand {
  @Override
  protected boolean canDoCommand(EventObject event, Object context) throws Exception {
    // The inherited check is not called, so availability rests only on a connected session with an
    // open environment; the short-circuit order keeps a null session from being dereferenced.
    boolean status = false;
    Session session = MainView.getView().getSession();
    status = (session != null && (session.isConnected() && (session.getCurrentEnvironment() != null)));
    return status;
  }


  @Override
  protected void doCommand(EventObject event, Object context) throws Exception {
      // The close runs in a started EnvironmentThreadClose, so doCommand returns without waiting
      // for it.
      EnvironmentThreadClose etc = new EnvironmentThreadClose(true, null, getSession());
      etc.start();
  }


  @Override
  protected RiskItemPrompt createRiskItemPrompt() {
    return null;
  }
}
