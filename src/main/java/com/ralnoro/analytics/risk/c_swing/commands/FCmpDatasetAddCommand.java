package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_swing.components.MainView;

import java.util.EventObject;

/**
 * <p>Title: Command to add an FCMP dataset to add to an environment.</p>
 * <p>Description: Core class which contains the portions necessary
 * to utilize this {@link com.ralnoro.analytics.risk.c_swing.commands.Command}
 * object.</p>
 */
public abstract class FCmpDatasetAddCommand extends RiskItemCommand {
  /**
   * Stored value for the full name of the dataset itself.
   */
  protected String _fullDatasetName;

  /**
   * Stored value for the full names of the entities, entries, or
   * entry definitions to be utilized in the dataset.
   */
  protected String[] _fullEntityName;

  /**
   * Constructor.
   * @param fullDatasetName The full name of the dataset to be used as a source.
   * @param fullEntityName The full name of the entity, entry, or entry definition.
   */
  public FCmpDatasetAddCommand(String fullDatasetName, String fullEntityName) {
    // A single name is wrapped in a one-element array.
    this(fullDatasetName, new String[]{fullEntityName});
  }


  /**
   * Constructor.
   * @param fullDatasetName The full name of the dataset to be used as a source.
   * @param fullEntityNames The full names of the entities, entries, or entry definitions.
   */
  public FCmpDatasetAddCommand(String fullDatasetName, String[] fullEntityNames) {
    _fullDatasetName = fullDatasetName;
    // The array is kept as passed, not copied, so later changes by the caller show through.
    _fullEntityName = fullEntityNames;
  }


  /**
   * {@inheritDoc}
   * @see com.ralnoro.analytics.risk.c_swing.commands.Command#canDoCommand(java.util.EventObject, Object)
   */
  @Override
  protected boolean canDoCommand(EventObject event, Object context) throws Exception {
    // Does not call super; only a connected session is required.
    Session session = MainView.getView().getSession();
    return (session != null && session.isConnected());
  }


  /**
   * {@inheritDoc}
   * @see com.ralnoro.analytics.risk.c_swing.commands.Command#doCommand(java.util.EventObject, Object)
   */
  @Override
  protected void doCommand(EventObject event, Object context) throws Exception {
  }


  /**
   * Refreshes child risk items.  By default performs no operation.
   */
  public void refreshChildRiskItems() {
  }


  /**
   * By default performs no operation.  Override to remove any created
   * or extended objects when the {@link Command} is complete.
   */
  public void cleanup() {
  }
}
