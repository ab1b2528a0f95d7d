/*
 * Creates an output table in a library the user picks, for the model that is the main
 * perspective's master object. initDialogAction first loads that model and its default IDS table,
 * then builds the form from them. onValidate checks the typed name, and onOK reads the library,
 * trimmed name and columns from the form, asks the repository to create the table and reports
 * success or failure, naming the table.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Library;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.form.ScoringTableCreationForm;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;

import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Log4JLogger;

/**
 * Creates an output table in a chosen library for the model shown in the main perspective.
 */
public class ScoringTableCreationAction extends DialogAction {

    private static final long serialVersionUID = 1L;
    /**
     * Used only for the two debug lines in onOK that record the library and table name.
     */
    private static final Log log = new Log4JLogger(ScoringTableCreationAction.class.getName());
    
    private ScoringTableCreationForm form;
    /**
     * Set by setData together with selectedModel and handed to the form in initDialogAction, so
     * both are null until it runs.
     */
    private Table source;
    private Model selectedModel;

    /**
     * A blank name is rejected first; the rest of the checks run on the trimmed name in a fixed
     * order (special characters, whitespace, length over 32, then the first character) and stop at
     * the first failure, all sharing one message. For example, a 33-character name of plain
     * letters passes the first two checks and fails on length.
     */
    @Override
    protected boolean onValidate() {
        String tableName = form.nameField.getText();

        // One error dialog serves every rule and is shown only when a rule fails.
        AppDialog infoDialog = new AppErrorDialog();
        if (tableName == null || tableName.trim().equals("")) {
            String msg = TXT.WARNING_NAME_NOT_FOUND;
            infoDialog.setMessage(msg);
            infoDialog.setVisible(true);
            infoDialog.setSize(new Dimension(200, 400));
            return false;
        } else {
            // Trimming first means surrounding spaces count neither as whitespace nor toward the
            // length, so " sales " is checked as "sales".
            tableName = tableName.trim();
            if (Util.checkSpecialCharacter(tableName)) {
                infoDialog.setMessage(RB.getString("create_output_table_name_errors.txt"));
                infoDialog.setSize(new Dimension(600, 200));
                infoDialog.setVisible(true);
                return false;
            }
            if (Util.checkWhitespaceCharacter(tableName)) {
                infoDialog.setMessage(RB.getString("create_output_table_name_errors.txt"));
                infoDialog.setSize(new Dimension(600, 200));
                infoDialog.setVisible(true);
                return false;
            }
            if (tableName.length() > 32) {
                infoDialog.setMessage(RB.getString("create_output_table_name_errors.txt"));
                infoDialog.setSize(new Dimension(600, 200));
                infoDialog.setVisible(true);
                return false;
            }
            // Only the first character is tested, so a digit later in the name is still allowed.
            if (Util.checkPositiveInteger(tableName.substring(0, 1))) {
                infoDialog.setMessage(RB.getString("create_output_table_name_errors.txt"));
                infoDialog.setSize(new Dimension(600, 200));
                infoDialog.setVisible(true);
                return false;
            }
        }
        
        return true;
    }

    @Override
    protected void onOK() {
        super.onOK();
        Library lib = form.getSelectedLibrary();
        // Trimmed again because onValidate's trimmed copy is local; this keeps the created name
        // equal to the one that was checked.
        String tblname = form.nameField.getText().trim();
        List<Object> columns = form.getTableCreationColumns();
        log.debug("Library = " + lib);
        log.debug("Table Name = " + tblname);
        // The outcome is reported in an info dialog either way, naming the table.
        boolean success = RepositoryImpl.getInstance().createOutputTable(lib, tblname, columns);
        
        AppDialog infoDialog = new AppInfoDialog();
        if (success) {
            infoDialog.setMessage(MessageFormat.format(RB.getString("dialog_scoring_output_table_creation_success.fmt.txt"), tblname));
            infoDialog.setSize(new Dimension(400, 150));
            infoDialog.setVisible(true);
        }
        else {
            infoDialog.setMessage(MessageFormat.format(RB.getString("dialog_scoring_output_table_creation_fail.fmt.txt"), tblname));
            infoDialog.setSize(new Dimension(400, 150));
            infoDialog.setVisible(true);
        }
    }

    protected void setData() {
        // Assumes the master object of the main perspective is a Model. source is that model's
        // default IDS table.
        selectedModel = (Model) MDSApp.getMainPerspective().getMasterObj();
        source = selectedModel.getDefaultIDSTable();
    }

    public void initDialogAction() {
        // Must run before the form is built, because updateData uses source and selectedModel.
        setData();
        dialog.setSize(new Dimension(800, 700));
        form = new ScoringTableCreationForm(TXT.ADD_TABLE, ICON.TEST_32);
        // Fills the form from the model and table that setData just loaded.
        form.updateData(source, selectedModel);
        dialog.setContents(form);
    }
}
