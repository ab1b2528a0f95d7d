/*
 * Fits a model in three phases that the base task runs: initialSwingWork asks the user,
 * fCmpDoOnBackgroundThread submits, and completedSwingWork handles the outcome. The phases share
 * _userAcknowledge, which starts false. It becomes true only when the input data exists and the
 * user answers yes in okToProceed; otherwise the submit and completion steps do nothing. A
 * successful real run passes the summary to the displayResults hook on the event queue, while a
 * successful dry run shows a validation message instead.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import com.ralnoro.analytics.cmpfunceditor.app.FCmpBusyMechanism;
import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.utils.FCmpTask;
import com.ralnoro.analytics.cmpfunceditor.visuals.StatusBar;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;

import java.awt.Component;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Task to fit a model.
 */
public class FCmpFitTask extends FCmpTask {
  private ETSFittedModelSummary _baseFunctionSummary = null;
  private Component _msgComponent = null;
  /** 
   * Flag that indicates to only validate.
   */
  private boolean _dryRun = false;
  /**
   * Set only in initialSwingWork from okToProceed. It gates both the background submit and all
   * completion handling.
   */
  private boolean _userAcknowledge = false;
  /**
   * Passed unchanged to submitFit. It stays -1 unless setFitNumber is called before the task runs.
   */
  private int _fitNumberRun = -1;
  static {
    // Loads the message bundle when the class is first used, before any constructor looks up the
    // task's text keys.
    ResourceManager.loadBundle(MEComponentKeys.class);
  }


  /**
   * @param dryRun indicates just validate
   * @param fullName full name of fit
   */
  public FCmpFitTask(ETSFittedModelSummary entity, boolean dryRun, String fullName, Component c, StatusBar statusBar) {
    super(ResourceManager.getString("FitTask.taskName.txt"),
            getRS("FitTask.errMsg.txt", fullName), statusBar, getRS("FitTask.statusMsg.txt", fullName),
            getRS("FitTask.successMsg.txt", fullName), getRS("FitTask.statusErrMsg.txt", fullName), new FCmpBusyMechanism(null));
    _dryRun = dryRun;
    _baseFunctionSummary = entity;
    _msgComponent = c;
  }

  public void setFitNumber(int i) {
    _fitNumberRun = i;
  }

  /**
   * Hook called on a successful non-dry run before results are queued. It and the other empty
   * hooks below do nothing in this class.
   */
  protected void closeView() {
  }

  protected void disposeView() {
  }

  protected void displayResults(ETSFittedModelSummary summary) {
  }

  @Override
  protected Component getComponent() {
    return _msgComponent;
  }

  protected ETSFittedModelSummary getSasCodeSummary() {
    return _baseFunctionSummary;
  }

  /**
   * Asks for confirmation when the code holds more than one fit statement,
   * checks that the input data exists and then asks the user to proceed.
   */
  @Override
  protected Object initialSwingWork() throws Exception {
    try {
      String code = getSasCodeSummary().getSaSCode();
  		// A match needs a whitespace or semicolon before "fit" and a whitespace, semicolon or
  		// slash after it, so "fit" at the very start of the code is not counted. Matches do not
  		// overlap: " fit a; fit b;" counts 2 and triggers the prompt, but in ";fit;fit;" the first
  		// match consumes the shared semicolon, so only 1 is counted.
  		Pattern p = Pattern.compile("[\\s;]fit[\\s;/]");
  		Matcher m = p.matcher(code.toLowerCase());
  		int count = 0;
  		while (m.find()) {
  			count++;
  		}
  		if (count > 1) {
    	  int results = UserMessage.showConfirmationDialog(getComponent(),
    			  ResourceManager.getString("FCmpFitTask.MultiFitStatmentConfirm.msg.txt"));
        // Declining returns with _userAcknowledge still false, so nothing is submitted and
        // completedSwingWork returns at once.
        if (results == JOptionPane.NO_OPTION) {
        	return _baseFunctionSummary;
        }
  		}
      // A missing input dataset only shows an error. okToProceed is never asked, so the fit is not
      // submitted.
      if (!_baseFunctionSummary.doesInputDataExist()) {
        String msg = ResourceManager.getString(
                "FCmpFitTask.NoInputDataset.error.fmt.txt",
                new Object[] { _baseFunctionSummary.getInputData() });
        String title = ResourceManager.getString(
                "FCmpFitTask.NoInputDataset.fmt.title",
                // display the full name of the fit
                new Object[] { _baseFunctionSummary.getFullName() });
        UserMessage.showErrorMessage(getComponent(), msg, title, false);
      } else {
        _userAcknowledge = okToProceed();
      }
    } catch (Exception e) {
      throw e;
    }
    return _baseFunctionSummary;
  }

  /**
   * Submits the fit if the user agreed to proceed.
   * 
   * @see com.ralnoro.analytics.cmpfunceditor.utils.FCmpTask#fCmpDoOnBackgroundThread()
   */
  @Override
  protected void fCmpDoOnBackgroundThread() throws Exception {
    if (_userAcknowledge) {
      long st = System.currentTimeMillis();
      _baseFunctionSummary.submitFit(_fitNumberRun);
      AbstractSystemManager.getInstance().getLogger().log(Level.INFO,
              "Time to execute fit " + (System.currentTimeMillis() - st) + " ms ");
    }
  }

  /**
   * Asks the user whether the fit should be run, warning about read-only
   * or already existing fitted models.
   */
  protected boolean okToProceed() {
    boolean exists = _baseFunctionSummary.getDataModelManager().getElement(
            ETSEntitySummaryType.FITTED_MODEL, _baseFunctionSummary.getLibraryName(),
            _baseFunctionSummary.getDatasetName(), null, _baseFunctionSummary.getName()) != null;
    String msg = null;
    // The first matching case wins. A non-writable dataset takes priority over any overwrite
    // warning, and a new fit whose name clashes with an existing model gets its own text before
    // the general overwrite text. For example, a new fit in a writable dataset that matches an
    // existing model gets the ModelExistsOverwrite text.
    if (!_baseFunctionSummary.getDataModelManager().isDatasetWritable(_baseFunctionSummary.getLibraryName(), _baseFunctionSummary.getDatasetName())) {
      msg = ResourceManager.getString("FCmpFitTask.ReadOnlyToTmp.confirm.txt");
    } else if (_baseFunctionSummary.isNew() && exists) {
      msg = ResourceManager
              .getString("FCmpFitTask.ModelExistsOverwrite.confirm.txt");
    } else if (exists) {
      msg = ResourceManager
              .getString("FCmpFitTask.OverwriteExisting.confirm.txt");
    } else {
      msg = ResourceManager.getString("FCmpFitTask.FitMayTakeTime.title");
    }
    String key = _baseFunctionSummary.isNew() ? "FCmpFitTask.Fit.fmt.title"
            : "FCmpFitTask.Refit.fmt.title";
    String title = ResourceManager.getString(key, new Object[] {
        // display the full name of the fit
        _baseFunctionSummary.getFullName() });
    int ret = UserMessage.showConfirmationDialog(getComponent(), msg,
            title, JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE, true);
    return ret == JOptionPane.YES_OPTION;
  }

  protected void submitFailed() {
  }

  @Override
  protected final void completedSwingWork() throws Exception {
    // Without acknowledgement nothing was submitted, so no results, failure hook or validation
    // message follow.
    if (!_userAcknowledge) {
      return;
    }
    if (!_dryRun) {
      if (!getFailed()) {
        closeView();
        // displayResults is queued with invokeLater rather than called directly, so it runs on the
        // event-dispatch thread in a later turn of the event queue, not inside this call.
        SwingUtilities.invokeLater(new IRunnable(getSasCodeSummary()));
        disposeView();
      } else {
        submitFailed();
      }
    } else if (!getFailed()) {
      UserMessage.showInformationDialog(getComponent(), ResourceManager
              .getString("FCmp.Msg.ValidateOk.txt"));
    }
  }

  protected static String getRS(String tag, String fn) {
    return ResourceManager.getString(tag, new Object[] { fn });
  }

  private class IRunnable implements Runnable {
    ETSFittedModelSummary _fm;

    public IRunnable(ETSFittedModelSummary fm) {
      _fm = fm;
    }

    @Override
    public void run() {
      displayResults(_fm);
    }
  }
}
