/*
 * Runs a variable-browser submit in three phases. run() first sets the attached component busy on
 * the event dispatch thread through invokeAndWait, then calls the model's submit with the queued
 * rows on this thread, then queues finalSwingStuff and cleanup back on the event dispatch thread.
 * A failure in any phase is stored in _fatalFail, which makes the server phase skip and the final
 * phase show an exception prompt instead of a summary. From construction until cleanup, a listener
 * on the model forwards "VAR_SUBMIT_STATUS" changes to the busy message. The final phase writes
 * the queued rows back into the model, builds per-action counts, and shows either an error dialog
 * with a failure log or an information dialog.
 */
package com.ralnoro.analytics.risk.c_swing.components.varbrowser;

import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.risk.c_shared.models.ReadVarsResults;
import com.ralnoro.analytics.risk.c_shared.models.SubmitException;
import com.ralnoro.analytics.risk.c_shared.models.SubmitRiskPassButLogErrorsException;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.UErrorDialog;
import com.ralnoro.analytics.risk.c_swing.components.UnhandledExceptionPrompt;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * This is responsible for submitting changes in the variable browser.
 */
public class VariableBrowserSubmitThread extends Thread {
    /**
     * The same map is passed to submit in serverCalls and replayed into the model by
     * finalSwingStuff; as a Hashtable it rejects null keys and values.
     */
    Hashtable<Integer, List> _rowsToUpdate = new Hashtable<Integer, List>(); // key = row index, value = row values

    // results
    Exception _fatalFail = null;

    SubmitRiskPassButLogErrorsException _nonfatalFail = null;

    /**
     * When true before the server phase, run() skips serverCalls, but the final Swing phase and
     * cleanup are still queued.
     */
    boolean _quit = false;

    /**
     * @param vbtm
     *            model of the panel table, this contains proposed changes
     * @param attachedTo
     *            component that shows the busy state and status messages
     */
    public VariableBrowserSubmitThread(VariableBrowserTableModel vbtm, Component attachedTo) {
        _model = vbtm;
        _attachedTo = attachedTo;

        // The listener is registered at construction, so model status events reach the busy
        // display before run starts; cleanup removes this same instance, which is why it is kept
        // in _pcl.
        _pcl = new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                // Only the submit status property is forwarded; other property names from the
                // model are ignored.
                if (evt.getPropertyName().equals("VAR_SUBMIT_STATUS")) {
                    updateViewStatusMessage((String) evt.getNewValue());
                }
            }
        };
        _model.addPropertyChangeListener(_pcl);
    }

    VariableBrowserTableModel _model = null;

    Component _attachedTo = null;

    PropertyChangeListener _pcl = null;

    boolean _fatalFailures = false;

    /**
     * Set by serverCalls; it stays null when submit throws.
     */
    VarBrowserSubmitResults _results = null;

    /**
     * Reflects both the _fatalFailures flag and _fatalFail.
     */
    public boolean isSuccessful() {
        // Success needs both the flag to be false and no exception recorded in any phase.
        return !_fatalFailures && _fatalFail == null;
    }

    /**
     * Empty here; run() calls it on the event dispatch thread only after finalSwingStuff and
     * cleanup have both completed without throwing.
     */
    public void done() {
    }

    /**
     * Update view with submit status message.
     * 
     * @param message
     *            information message to tell user what is currently happening.
     */
    protected void updateViewStatusMessage(final String message) {

        // Swing components must be touched on the event dispatch thread, so a call from another
        // thread, such as status events fired during submit on this worker, re-enters this method
        // through invokeLater.
        if (SwingUtilities.isEventDispatchThread()) {

            if (_attachedTo == null) {
                // nothing to do
                return;
            }

            UIUtilities.updateBusyMessage(_attachedTo, message);
        }

        else {
            Runnable r = new Runnable() {

                public void run() {
                    updateViewStatusMessage(message);
                }
            };
            SwingUtilities.invokeLater(r);
        }
    }

    protected void initialSwingStuff() {
        // This runs inside invokeAndWait, so the busy state is visible before serverCalls starts.
        UIUtilities.setBusy(_attachedTo, true, ResourceManager.getResource(
            VariableBrowserSubmitThread.class, "VariableBrowserSubmitThread.applyVariableChanges.txt"));
    }

    protected void serverCalls() {
        try {
            // This blocks the worker thread for the whole submit; status events fired meanwhile
            // are marshalled to the display by updateViewStatusMessage.
            _results = _model.submit(_rowsToUpdate);
        } catch (RiskException e) {
            e.printStackTrace();
            // Only RiskException is caught here; any other exception propagates to run(), which
            // also records it in _fatalFail.
            _fatalFail = e;
        }
    }

    protected void finalSwingStuff() {

        // Rows are written back before _fatalFail is checked, so the table shows the queued values
        // even after a failed submit; any exception during the write-back is swallowed.
        try {
            // REFRESH AFTER SUBMIT
            Enumeration<Integer> keys = _rowsToUpdate.keys();
            int numberOfRows = _model.getRowCount();
            while (keys.hasMoreElements()) {
                Integer index = keys.nextElement();
                List row = _rowsToUpdate.get(index);

                // if we deleted the last row - we need to make sure the index doesn't go beyond the
                // end
                if (numberOfRows > index.intValue()) {
                    // The bound check skips indexes past the end, for example with 10 rows left
                    // after a delete, a queued index of 10 fails 10 > 10 and is not written.
                    _model.setRowValues(index, row);
                }
            }

        } catch (Exception e) {
            // nothing to do
        }

        if (_fatalFail != null) {
            // After a fatal failure no summary is shown; cleanup still runs through the finally
            // block in run().
            UnhandledExceptionPrompt.handleUnhandledException(_attachedTo, _fatalFail, false, true);
            return;
        }

        // A missing read-vars result is replaced by an empty one so the count calls below need no
        // null checks.
        if (_results._readVarsResults == null) {
            _results._readVarsResults = new ReadVarsResults();
        }

        ResourceBundle rb = ResourceManager.getResourceBundle(VariableBrowserSubmitThread.class);

        StringBuffer summary = new StringBuffer();
        // Each action adds a paragraph only when its submitted count is positive, in the order
        // create, modification, rename, delete.
        addCounts(_results._readVarsResults.getSubmittedAddCount(),
            _results._readVarsResults.getFailedAddNames(), rb, summary, "create");

        addCounts(_results._readVarsResults.getSubmittedModCount(),
            _results._readVarsResults.getFailedModNames(), rb, summary, "modification");

        addCounts(_results._renameSubmitCount, _results._renameNameFailures, rb, summary, "rename");
        addCounts(_results._deleteSubmitCount, _results._deleteNameFailures, rb, summary, "delete");

        // inspect all kinds of failures
        boolean areThereFailures = (_results._deleteRowFailures != null && _results._deleteRowFailures.size() > 0)
            || (_results._modRowFailures != null && _results._modRowFailures.size() > 0)
            || (_results._newRowFailures != null && _results._newRowFailures.size() > 0)
            || (_results._renameRowFailures != null && _results._renameRowFailures.size() > 0);

        // The log is built only when row failures exist, and takes exception text from the
        // read-vars, rename and delete results, each entry closed by a rule line.
        StringBuffer failLog = new StringBuffer();
        if (areThereFailures) {

            if (_results._readVarsResults != null) {
                RiskException re = _results._readVarsResults.getException();
                addToLog(failLog, re);
            }

            List<Exception> renames = _results._renameExceptions;
            if (renames != null) {
                for (int i = 0; i < renames.size(); i++) {
                    addToLog(failLog, renames.get(i));
                }
            }

            List<Exception> deletes = _results._deleteExceptions;
            if (deletes != null) {
                for (int i = 0; i < deletes.size(); i++) {
                    addToLog(failLog, deletes.get(i));
                }
            }
        }

        String successLabel = rb.getString("VariableBrowserSubmitThread.variable.success.label.txt");
        String failLabel = rb.getString("VariableBrowserSubmitThread.variable.failed.label.txt");

        // On failure the summary becomes the dialog message and the collected log its detail text.
        if (areThereFailures) {

            UErrorDialog ued = new UErrorDialog(failLabel, summary.toString(), failLog.toString(),
                _attachedTo, true, true, false);
            ued.showDialog();

        }

        else {
            JPanel panel = new JPanel(new BorderLayout());
            JLabel text = new JLabel();
            text.setText(successLabel);
            JTextArea text2 = new JTextArea();
            text2.setEditable(false);
            // The leading newline puts a gap between the success label above and the summary.
            text2.setText("\n" + summary.toString());

            // lame way to get basic label appearance
            JLabel label = new JLabel();
            // A fresh JLabel's colours and font make the read-only text area look like plain label
            // text instead of an input field.
            text2.setBackground(label.getBackground());
            text2.setForeground(label.getForeground());
            text2.setFont(label.getFont());

            text2.setWrapStyleWord(true);
            text2.setLineWrap(true);
            text2.setMargin(new Insets(15, 15, 15, 15));

            panel.add(text, BorderLayout.NORTH);
            panel.add(text2, BorderLayout.CENTER);

            // keep the summary in a scroll pane of limited size
            panel.setPreferredSize(new Dimension(200, 200));
            // The fixed preferred sizes keep the dialog the same size whatever the summary length.
            JScrollPane sp = new JScrollPane(panel);
            sp.setPreferredSize(new Dimension(300, 300));

            UserMessage.showInformationDialog(_attachedTo, sp, successLabel);
        }
    }

    /**
     * The resource key is built from action, so "create" selects
     * "VariableBrowserSubmitThread.variable.success.create.label.fmt.txt" or its fail counterpart.
     * The success format gets the success count, the fail format gets failed then succeeded.
     * Example: 5 submitted with failed names a and b gives numberFailed 2, successCount 3, and a
     * line listing "a , b".
     */
    protected void addCounts(int numSubmitted, List<String> failedNames, ResourceBundle rb,
        StringBuffer msg, String action)
    {
        if (numSubmitted > 0) {
            int numberFailed = failedNames != null ? failedNames.size() : 0;
            int successCount = numSubmitted - numberFailed;

            // A blank line separates paragraphs but is not added before the first one.
            if (msg.length() > 0) {
                msg.append("\n\n");
            }

            // A null or empty failedNames both give zero here, so the name loop below runs only on
            // a non-empty list.
            if (numberFailed == 0) {
                MessageFormat mf = new MessageFormat(rb
                    .getString("VariableBrowserSubmitThread.variable.success." + action
                        + ".label.fmt.txt"));
                msg.append(mf.format(new Object[] { Integer.valueOf(successCount) }));
            }

            else {
                MessageFormat mf = new MessageFormat(rb
                    .getString("VariableBrowserSubmitThread.variable.fail." + action
                        + ".label.fmt.txt"));
                msg.append(mf.format(new Object[] { Integer.valueOf(numberFailed),
                    Integer.valueOf(successCount) }));

                StringBuffer names = new StringBuffer();
                for (int i = 0; i < failedNames.size(); i++) {
                    if (i > 0) {
                        names.append(" , ");
                    }
                    names.append(failedNames.get(i));
                }

                msg.append("\n         "
                    + rb.getString("VariableBrowserSubmitThread.variable.results.failedNames.label.txt")
                    + " " + names + "\n");
            }
        }
    }

    /**
     * The whole cause chain of the failure is walked, so nested submit exceptions each append
     * their log text; a null failure adds nothing, not even the separator.
     */
    protected void addToLog(StringBuffer failLog, Exception failure) {

        if (failure == null) {
            return;
        }

        // start records the log length before this failure, so the check below sees only text
        // added for this failure.
        int start = failLog.length();
        Throwable cause = failure;
        while (cause != null) {
            if (cause instanceof SubmitException) {
                failLog.append(((SubmitException) cause).getLogText());
            }

            else if (cause instanceof SubmitRiskPassButLogErrorsException) {
                failLog.append(((SubmitException) cause).getLogText());
            }

            cause = cause.getCause();
        }

        // The message is used only when this failure's cause chain added no log text.
        if (failLog.length() == start) {
            failLog.append(failure.getMessage());
        }

        failLog.append("\n===========================================\n");
    }

    /**
     * run() calls this in a finally block after finalSwingStuff, so the busy state is cleared and
     * the listener removed even when the final phase throws.
     */
    protected void cleanup() {
        if (_attachedTo != null) {
            // setBusy(false) is called only when the component is still marked busy.
            if (UIUtilities.isBusy(_attachedTo)) {
                UIUtilities.setBusy(_attachedTo, false);
            }
        }

        // stop listening for status updates
        _model.removePropertyChangeListener(_pcl);
    }

    /**
     * Exceptions from invokeAndWait, including interruption, or from serverCalls end up in
     * _fatalFail; the final phase is queued in every case.
     */
    @Override
    public void run() {

        try {

            Runnable r = new Runnable() {

                public void run() {

                    try {
                        // A failure here is stored rather than thrown, so invokeAndWait returns
                        // normally and the check below then skips the server phase.
                        initialSwingStuff();
                    } catch (Exception e) {
                        _fatalFail = e;
                    }
                }
            };

            SwingUtilities.invokeAndWait(r);

            // skip server calls after a failure or a quit request
            if (_fatalFail == null && !_quit) {
                serverCalls();
            }
        } catch (Exception e) {
            _fatalFail = e;
        }

        // invokeLater lets this worker thread end while the event dispatch thread shows the
        // results.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                try {
                    finalSwingStuff();
                } finally {
                    cleanup();
                }
                // This is skipped when finalSwingStuff throws, because the exception leaves the
                // runnable right after cleanup.
                done();
            }
        });
    }
}
