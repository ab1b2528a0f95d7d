/*
 * Deletes a named environment from the session once the user confirms. The name comes from the
 * command context, either a String or an Environment; when the context gives none,
 * createRiskItemPrompt opens an environment selector and getEnvironmentName reads the choice from
 * it. The selector is held in _prompt until commandFinished clears it, so each run starts from the
 * context again.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.env.EnvironmentSelectorPrompt;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.beans.PropertyChangeEvent;
import java.text.MessageFormat;
import java.util.EventObject;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * <p>Title: Delete Default - Modify</p>
 * <p>Description: This delete command overrides behavior of default delete
 * to utilize an environment selector to determine if an environment is to
 * be removed.</p>
 */
public class EnvironmentDeleteCommand extends DeleteDefaultCommand {
  /**
   * A prefix for resources defined for this command.
   */
  public static final String RBKEY = "EnvironmentDeleteCommand.";

  /**
   * This class' resource bundle.
   */
  private static final ResourceBundle RB = ResourceManager.getResourceBundle(EnvironmentDeleteCommand.class);

  /**
   * Stores the environment selector prompt,
   * if one is used.
   */
  private EnvironmentSelectorPrompt _prompt;

  /**
   * The inherited check is not called here; only a connected session is required.
   */
  @Override
  protected boolean canDoCommand(EventObject event, Object context) throws Exception {
    Session session = MainView.getView().getSession();
    return (session != null && session.isConnected());
  }


  @Override
  protected void doCommand(EventObject event, Object context) throws Exception {
    View view = getView();
    // With a selector in use this is its chosen environment; otherwise it is the context value.
    String name = getEnvironmentName();
    Session session = view.getSession();
    String title = RB.getString(RBKEY + "title");
    MessageFormat format = new MessageFormat(RB.getString(RBKEY + "message"));
    // The environment name is passed as the only format argument.
    String message = format.format(new Object[]{name});
    // Any answer other than Yes leaves the environment in place.
    if (UIUtilities.showConfirmDialog(MainView.getView().getComponent(), message, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
      session.deleteEnvironment(name);
    }
  }


  @Override
  protected void commandFinished(Command command, PropertyChangeEvent event) {
    super.commandFinished(command, event);
    // Clearing the selector makes the next run take its name from the context rather than from an
    // old selection.
    _prompt = null;
  }


  @Override
  protected RiskItemPrompt createRiskItemPrompt() {
    // getEnvironmentName runs before _prompt is assigned, so it checks any earlier selector or the
    // context; a new selector is built only when that yields no name.
    _prompt = (getEnvironmentName() == null ? new EnvironmentSelectorPrompt(getView(), getRiskItem(), true) : null);
    if (_prompt != null) {
      _prompt.setTitle(RB.getString(RBKEY + "prompt.title"));
      // The currently open environment cannot be picked for deletion.
      _prompt.setAllowCurrentEnvironment(false);
    }
    return _prompt;
  }


  private String getEnvironmentName() {
    // Once a selector exists, its choice takes precedence over the context.
    if (_prompt != null) {
      return _prompt.getEnvironmentName();
    }
    Object context = getContext();
    if (context instanceof String) {
      return (String)context;
    } else if (context instanceof Environment) {
      // An Environment context gives its name with library reference; any other context type
      // yields null, which makes createRiskItemPrompt show the selector.
      return ((Environment)context).getNameWithLibRef();
    }
    return null;
  }
}
