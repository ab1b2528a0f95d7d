/*
 * Shows the column metadata of a single table in a non-modal, resizable dialog for the data
 * explorer. init submits the EmAdviseColumns macro for the table to the active project's workspace
 * session and checks that the output table exists. It then runs a Process through ProcessRunner
 * that copies the metadata into WORK.COLUMNMETA and builds a VariablesEditor on it. The editor is
 * added to the dialog only when every step succeeds.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.visuals.variables.VariablesEditor;
import com.ralnoro.apps.session.PlatformException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.HashMap;

import javax.swing.JOptionPane;

/**
 * 
 * Variables dialog for the data Explorer, showing the column metadata of a
 * table. Based on ExportVariablesDialog.
 * 
 */
public class ExplorerVariablesDialog extends ExportVariablesDialog {

    private final String newLine = "\n";
    String datasourcetablename;

    public ExplorerVariablesDialog(String name) {
        super();
        // The name serves both as the title suffix and as the input table that init passes to the
        // macro.
        datasourcetablename = name;
        setTitle(RB.getString("titles.explorer.variables.txt") + datasourcetablename);
    }

    public boolean init() {

        mainPanel.setLayout(new BorderLayout());
        setModal(false);
        setSize(new Dimension(700, 400));
        setResizable(true);

        _error = false;

        try {

            // compute the column metadata of the input table
            Main.getActiveProject().getSASWorkspace().submit(
                    "%EmAdviseColumns(" + datasourcetablename + "," + "applyIntervalLevelLowerLimit=N,"
                            + "applyMaxPercentMissing=N," + "applyMaxClassLevels=N,"
                            + "identifyEmptyColumns=N," + "maxLevelDetection=0,"
                            + "outdata=WORK.COLUMNMETA," + "computeStat=N,"
                            + "statisticData=WORK.STATISTIC)");

            _columnMetaDS = "WORK.columnmeta";
            dataTable = datasourcetablename;

        } catch (PlatformException ex) {
            ex.printStackTrace();
            _error = true;
        }

        try {

            // Missing column metadata shows an error message and returns false, like the other
            // failure paths.
            if (!VisualUtilities.existsTable(_columnMetaDS)) {
                JOptionPane.showMessageDialog(this, RB.getString("exceptions.variables.nocmeta.txt"),
                        RB.getString("titles.error.txt"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            return false;
        }

        Process process = new Process() {

            // _tableEditor and _editor are assigned in this body and read after ProcessRunner.run
            // reports success, so mainPanel receives the editor only after this body has
            // completed.
            public void run() throws Throwable {
                // copy the column metadata into WORK.COLUMNMETA for the editor
                Main.getActiveProject().getSASWorkspace()
                        .submit("data WORK.COLUMNMETA; set " + _columnMetaDS + "; run; options source;");

                HashMap args = new HashMap();
                args.put("Table", "WORK.COLUMNMETA");

                _tableEditor = Main.getActiveProject().newVariablesModel(args);
                _editor = new VariablesEditor(_tableEditor, "WORK.COLUMNMETA", ExplorerVariablesDialog.this);
                _editor.open();
                _editor.removePrintMenuItem();
            }
        };

        if (!ProcessRunner.run(process, RB.getString("messages.updating.variables.txt"), this)) {
            // if the process fails then do not show dialog
            return false;
        }

        mainPanel.add(_editor, BorderLayout.CENTER);

        return true;
    }
}
