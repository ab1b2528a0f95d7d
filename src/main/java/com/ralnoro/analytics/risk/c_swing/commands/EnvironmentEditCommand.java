/*
 * Edits the current environment by opening an EnvironmentInitialPrompt in mode 5; doCommand is
 * empty, so the command adds no action of its own beyond creating that prompt.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.env.EnvironmentInitialPrompt;

import java.util.EventObject;

/**
 * <p>Title: Edit Environment Command.</p>
 * <p>Description: Edits the current environment.</p>
 *
 */
public class EnvironmentEditCommand extends EditCommand {
  @Override
  protected boolean canDoCommand(EventObject event, Object context) throws Exception {
    // The inherited check also refuses inherited items; after it passes, an environment must be
    // open.
    if (!super.canDoCommand(event, context)) return false;
    Session session = MainView.getView().getSession();
    return session.getCurrentEnvironment() != null;
  }


  @Override
  protected void doCommand(EventObject event, Object context) throws Exception {
  }


  @Override
  protected RiskItemPrompt createRiskItemPrompt() {
    return new EnvironmentInitialPrompt(getView(), 5);
  }
}
