package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.env.EnvironmentInitialPrompt;

import java.util.EventObject;
import java.util.ResourceBundle;

/**
 * <p>Title: New Environment Command</p>
 * <p>Description: Shows a prompt that allows the user
 * to create a new environment.</p>
 */
public class EnvironmentNewCommand extends NewCommand {
  /**
   * A prefix for resources defined for this command.
   */
  public static final String RBKEY = "EnvironmentNewCommand.";

  /**
   * The resource bundle holding this command's resources.
   */
  private static final ResourceBundle RB = ResourceManager.getResourceBundle(EnvironmentOpenCommand.class);

  @Override
  protected boolean canDoCommand(EventObject event, Object context) throws Exception {
    // Enabled by any connected session; the inherited checks are not consulted.
    Session session = MainView.getView().getSession();
    return (session != null && session.isConnected());
  }


  @Override
  protected void doCommand(EventObject event, Object context) throws Exception {
  }


  @Override
  protected RiskItemPrompt createRiskItemPrompt() {
    EnvironmentInitialPrompt prompt = new EnvironmentInitialPrompt(MainView.getView(), 4);
    // The title key uses this class's prefix, "EnvironmentNewCommand.prompt.title".
    prompt.setTitle(RB.getString(RBKEY + "prompt.title"));
    return prompt;
  }
}
