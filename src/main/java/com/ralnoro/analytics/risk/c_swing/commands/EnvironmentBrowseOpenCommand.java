package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.env.EnvironmentBrowsePrompt;

/**
 * <p>Title: Environment Browse Open Command</p>
 * <p>Description: Loads an environment browser to allow the user
 * to select an environment to open.</p>
 */
public class EnvironmentBrowseOpenCommand extends BrowseOpenCommand {
  @Override
  protected RiskItemPrompt createRiskItemPrompt() {
    // Offers the items from getAvailableItems for the user to pick from, attached to the shared
    // main view.
    return new EnvironmentBrowsePrompt(MainView.getView(), getRiskItem(), getAvailableItems());
  }
}
