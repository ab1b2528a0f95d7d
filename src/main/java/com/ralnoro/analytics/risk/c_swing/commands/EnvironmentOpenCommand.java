package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.env.EnvironmentInitialPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;
import java.util.ResourceBundle;

/**
 * <p>Title: Open Environment Command.</p>
 * <p>Description: Shows a prompt that allows the user to open an environment.
 * The command is not available when the first selected item is a root item.</p>
 */
public class EnvironmentOpenCommand extends OpenCommand {
  /**
   * A prefix for resources defined for this command.
   */
  public static final String RBKEY = "EnvironmentOpenCommand.";

  /**
   * This class' resource bundle.
   */
  private static final ResourceBundle RB = ResourceManager.getResourceBundle(EnvironmentOpenCommand.class);


  @Override
  protected boolean canDoCommand(EventObject event, Object context) throws Exception {
    // Only a MainView context has its selection checked; other contexts go straight to the session
    // check.
    if (context != null && context instanceof MainView) {
      Object[] objects = ((MainView)context).getSelectedObjects();
      if (objects != null && objects.length > 0) {
        // The first selected object must be a RiskItem; anything else throws ClassCastException.
        RiskItem item = (RiskItem)objects[0];
        // Root items can't be opened, whatever the session state.
        if (item != null && item.isRoot()) return false;
      }
    }
    Session session = MainView.getView().getSession();
    return (session != null && session.isConnected());
  }


  @Override
  protected RiskItemPrompt createRiskItemPrompt() {
    // The title key is "EnvironmentOpenCommand.prompt.title".
    EnvironmentInitialPrompt prompt = new EnvironmentInitialPrompt(MainView.getView(), 2);
    if (prompt != null) prompt.setTitle(RB.getString(RBKEY + "prompt.title"));
    return prompt;
  }
}
