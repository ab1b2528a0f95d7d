/*
 * Drives a move prompt for a SAS code entity. The base class builds a panel with a name field and
 * a location panel. verifyInput acts as the dialog's check and runs the base validation only when
 * OK is chosen. submit then hands the validated destination to the data model manager. Validation
 * must succeed before submit, because only then are the destination fields and the new full name
 * filled in; until then they stay null. The status and error texts combine the old and new full
 * names.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.ConfirmMessageVerifier;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityMoveException;

import java.text.MessageFormat;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * <p>
 * Name Prompt for CMP Function Editor.
 * 
 */
public class FCmpMove extends FCmpMvCpRnBase implements ConfirmMessageVerifier {
  static {
    // Loads the bundle tied to FCmpComponentKeys so that the message keys looked up below resolve.
    ResourceManager.loadBundle(FCmpComponentKeys.class);
  }

  /**
   * Constructor for the prompt.
   * 
   * @param thisEntity entity which we are moving.
   */
  public FCmpMove(ETSSasCodeSummary thisEntity) {
    // The base constructor records the entity's current full name as the old name and turns move
    // confirmation on.
    super(thisEntity);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.analytics.cmpfunceditor.visuals.FCmpMvCpRnBase#getTitle()
   */
  @Override
  public String getTitle() {
    return getMoveTitle(getEntity().getType(), getOldFullName());
  }

  /**
   * Moves the entity to the validated destination.
   * 
   * @throws FeEntityMoveException If the move fails.
   */
  public void submit() throws FeEntityMoveException {
    // Uses the library, dataset, package, group and name stored by the last successful
    // validateInput; one renameEntity call carries both the location change and the name change.
    getEntity().getDataModelManager().renameEntity(getEntity(), getDestLibraryName(),
        getDestDatasetName(), getDestPackageName(), getDestGroupName(), getDestEntityName());
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.analytics.cmpfunceditor.visuals.FCmpMvCpRnBase#getStatusErrorMsg()
   */
  @Override
  public String getStatusErrorMsg() {
    return MessageFormat.format(ResourceManager.getString("FCmp.MoveEntity.StatusMsg.Failed.fmt.txt"),
        getOldFullName(), getNewFullName());
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.analytics.cmpfunceditor.visuals.FCmpMvCpRnBase#getDisplayErrorMsg()
   */
  @Override
  public String getDisplayErrorMsg() {
    return MessageFormat.format(ResourceManager.getString("FCmp.MoveEntity.StatusMsg.Failed.fmt.txt"),
        getOldFullName(), getNewFullName());
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.analytics.cmpfunceditor.visuals.FCmpMvCpRnBase#getStatusStartMsg()
   */
  @Override
  public String getStatusStartMsg() {
    return MessageFormat.format(ResourceManager.getString("FCmp.MoveEntity.StatusMsg.Begin.fmt.txt"),
        getOldFullName(), getNewFullName());

  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.analytics.cmpfunceditor.visuals.FCmpMvCpRnBase#getStatusSuccessfulCompleteMsg()
   */
  @Override
  public String getStatusSuccessfulCompleteMsg() {
    return MessageFormat.format(ResourceManager.getString("FCmp.MoveEntity.StatusMsg.Success.fmt.txt"),
        getOldFullName(), getNewFullName());
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.analytics.cmpfunceditor.visuals.FCmpMvCpRnBase#getStatusAbortCompleteMsg()
   */
  @Override
  public String getStatusAbortCompleteMsg() {
    return MessageFormat.format(ResourceManager.getString("FCmp.MoveEntity.StatusMsg.Aborted.fmt.txt"),
        getOldFullName(), getNewFullName());
  }

  /**
   * Validates the input only when the OK option was selected.
   */
  public boolean verifyInput(JDialog parentOfMessage, Object message, int selectedOption) {
    // Any choice other than OK, such as cancel, passes without checks.
    if (selectedOption != JOptionPane.OK_OPTION) {
      return true;
    }
    // On success this also stores the destination that submit uses.
    return validateInput();
  }

  public void add(ConfirmMessageVerifier verifier) {
  }
}
