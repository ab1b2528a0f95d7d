/*
 * Wizard page where the user edits data-source column metadata held in WORK.COLUMNMETABAK through
 * a VariablesEditor, with buttons to toggle code mode, explore distributions of selected rows and
 * compute summary statistics. initialize builds the buttons and the editor. showPage puts the
 * buttons on the wizard's shared button panel and reopens the editor. hidePage either discards the
 * editor and deletes the WORK tables, or validates, saves and extends the wizard path.
 * populateVariablesModel rebuilds the shared model from a SQL query, and both the editor and
 * getVariablesModel use it.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.impl.MiningDataSourceCreationImpl;
import com.ralnoro.analytics.eminer.impl.VariablesModelWIPImpl;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.visuals.DataExplorer;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VariablesModelProvider;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesEditor;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.ButtonNavigationPanel;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * The DSColumnsPage class is the {@link com.ralnoro.swing.visuals.wizard2.Wizard} wizard page that
 * contains the variables editor for the data source columns.
 */

public class DSColumnsPage extends BaseWizardPage implements ActionListener, VariablesModelProvider {
    /**
     * True while the editor shows code; flipped by btnCode, and reset to false by reopen and by
     * hidePage's discard branch.
     */
    private boolean _codeMode = false;
    private Wizard m_wizard = null;
    private ButtonNavigationPanel m_buttonPanel = null;
    /**
     * Model built by populateVariablesModel and handed to the editor; hidePage disposes it and
     * sets it to null.
     */
    private VariablesModel _columnsMeta;
    private DataExplorer explorer;
    /**
     * Whether summary statistics exist; it chooses the summary button's label and whether the
     * "Statistics" filter is enabled.
     */
    private boolean doneStatictics = false;
    /**
     * Replaced with a new MiningDataSourceCreationImpl on every addVariablesEditor call.
     */
    private SASService sas;
    private VariablesEditor varsEditor;
    private JButton btnApply;
    private JButton btnCode;
    private JButton btnDist;
    private JButton btnSummary;
    private JToolBar toolbar;

    /**
     * @param wizard The wizard for this page
     */

    public DSColumnsPage(Wizard wizard) {
        super(wizard);
        m_wizard = wizard;
        // m_wizard must be assigned before initialize, because initialize reads the shared button
        // panel from it.
        initialize();
    }

    /**
     * @param wizard The wizard for this page
     * @param name Name of the wizard page
     */

    public DSColumnsPage(Wizard wizard, String name) {
        super(wizard, name);
        m_wizard = wizard;
        initialize();
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        final Object source = ae.getSource();
        if (source == btnDist) {
            distributionExplorer();
        } else if (source == btnApply) {
            varsEditor.applyCode();
        } else if (source == btnCode) {
            // The mode is flipped first and flipped back if setCodeMode reports failure, so
            // _codeMode and the editor stay in step before doButtons relabels the buttons.
            _codeMode = !_codeMode;
            boolean success = true;
            if (varsEditor != null)
                success = varsEditor.setCodeMode(_codeMode);

            if (!success)
                _codeMode = !_codeMode; // user cancelled or exception

            doButtons();
        } else if (source == btnSummary) {
            // Builds an event with this page as source, carrying the summary button's "Statistics"
            // action command.
            refreshSummary(new ActionEvent(this, 1, btnSummary.getActionCommand()));
        }
    }

    private void distributionExplorer() {
        int count = varsEditor.getSelectedRowCount();
        // Accepts 1 to 1000 selected rows; for example, 0 or 1001 rows shows a message and opens
        // nothing.
        if (count < 1) {
            JOptionPane.showMessageDialog(this, RB.getString("columns.mustSelectVars.txt"));
            return;
        }
        if (count > 1000) {
            JOptionPane.showMessageDialog(this, RB.getString("columns.tooManyVars.txt"));
            return;
        }
        final Map[] vars = varsEditor.getSelectedMetadata();
        try {
            // The explorer reads the wizard's table and is kept in a field so cleanup can hide and
            // dispose it.
            explorer = new DataExplorer(((DSWizard) wizard).table, vars);
            explorer.showDistributions();
            explorer.setVisible(true);
        } catch (Throwable t) {
            ExceptionHandler.handle(t, this);
        }
    }

    private void doButtons() {
        if (_codeMode) {
            VisualUtilities.setup(btnCode, RB.getString("columns.hidecode.txt"));
            btnApply.setVisible(true);
            btnSummary.setVisible(false);
            // Adding a component that is already in the panel moves it, so these index-1 and
            // index-2 adds reorder the buttons: Apply then Explore in code mode, Explore then
            // Summary otherwise.
            m_buttonPanel.add(btnApply, 1);
            m_buttonPanel.add(btnDist, 2);
        } else {
            VisualUtilities.setup(btnCode, RB.getString("columns.btnCode.txt"));
            btnApply.setVisible(false);
            btnSummary.setVisible(true);
            m_buttonPanel.add(btnDist, 1);
            m_buttonPanel.add(btnSummary, 2);
        }
    }

    private void refreshSummary(ActionEvent ae) {
        try {
            String message;
            if (doneStatictics)
                message = RB.getString("columns.refreshSummaryPrompt.txt");
            else
                message = RB.getString("columns.computeSummaryPrompt.txt");

            if (JOptionPane.showConfirmDialog(wizard, message, RB.getString("columns.summaryStatistics.txt"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                // Passes the editor's modified state as the save flag, so unsaved edits are
                // handled before the statistics are regenerated and the model is reloaded.
                varsEditor.close(varsEditor.isModified());
                ((DSWizard) wizard).getStatsMetadata();
                varsEditor.reloadVariablesModel();
                varsEditor.open();
                // Shows the freshly computed statistics by selecting and applying the "Statistics"
                // filter.
                varsEditor.selectFilter("Statistics", true);
                varsEditor.applyFilter();
                // Set only when the user confirmed and every step succeeded; an exception leaves
                // the flag and the label unchanged.
                doneStatictics = true;
                VisualUtilities.setup(btnSummary, RB.getString("columns.refreshSummary.txt"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionHandler.handle(e.getMessage());
        }
    }

    private void addButtonsToPanel(boolean addButtons) {
        if (addButtons) {
            // Buttons go in at slots 0 to 3, then doButtons reorders and shows or hides them for
            // the current mode.
            m_buttonPanel.add(btnCode, 0);
            m_buttonPanel.add(btnApply, 1);
            m_buttonPanel.add(btnDist, 2);
            m_buttonPanel.add(btnSummary, 3);
            doButtons();
            m_buttonPanel.updateUI();
        } else {
            m_buttonPanel.remove(btnCode);
            m_buttonPanel.remove(btnDist);
            m_buttonPanel.remove(btnApply);
            m_buttonPanel.remove(btnSummary);
            m_buttonPanel.updateUI();
        }

    }

    @Override
    public void showPage(int direction) {
        addButtonsToPanel(true);
        // When bit 4 of direction is set, only the buttons are restored; the editor is not
        // reopened and the statistics state is left as is.
        if ((direction & 4) != 0)
            return;

        reopen();

        // when entering the page in direction 1, take the statistics state from the wizard
        // and update the toolbar
        if (direction == 1) {
            // Only for direction 1 is the statistics state reloaded from the wizard and the filter
            // deselected; other directions keep the page's current value.
            doneStatictics = ((DSWizard) wizard).isAdvanced();
            varsEditor.selectFilter("Statistics", false);
        }
        setupSummaryButton(doneStatictics);
        varsEditor.enableFilter("Statistics", doneStatictics);

    }

    private void setupSummaryButton(boolean doneStatictics) {
        if (doneStatictics)
            VisualUtilities.setup(btnSummary, RB.getString("columns.refreshSummary.txt"));
        else
            VisualUtilities.setup(btnSummary, RB.getString("columns.computeSummary.txt"));
    }

    /**
     * Disposes the editor and any open explorer and drops both references, so the page must not be
     * shown again afterwards.
     */
    @Override
    public void cleanup() {
        if (varsEditor != null) {
            varsEditor.dispose();
        }
        if (explorer != null) {
            explorer.setVisible(false);
            explorer.dispose();
        }
        explorer = null;
        varsEditor = null;
    }

    public boolean hidePage(int direction) {
        // When bit 2 of direction is clear, the page leaves without saving: code mode is reset,
        // the editor is closed with no save, and the model is disposed.
        if ((direction & 2) == 0) {
            _codeMode = false;
            varsEditor.setCodeMode(false);
            varsEditor.close(false);
            addButtonsToPanel(false);
            remove(varsEditor);

            if (_columnsMeta != null) {
                _columnsMeta.dispose();
                _columnsMeta = null;
            }

            // no need to have columnmeta and statistics anymore
            final SASService sasService = ((DSWizard) wizard).getSASService();
            // Deletes the three WORK tables with PROC DATASETS; a submit failure is only printed,
            // and the page still hides.
            final StringBuffer buf = new StringBuffer("proc datasets lib=work nolist;\n");
            buf.append("delete COLUMNMETABAK;\n");
            buf.append("delete COLUMNMETA;\n");
            buf.append("delete STATISTIC;\n");
            buf.append("run;quit;");

            try {
                sasService.submitSASCode(buf.toString());
            } catch (ApplicationException e) {
                e.printStackTrace();
            }

            return true;
        }
        // Returning false keeps the wizard on this page until every row validates.
        if (!varsEditor.validateAllRows())
            return false;

        boolean b = varsEditor.close(true); // save
        boolean promptForDecisionMatrixPage = false;

        try {
            // Any target variable, for example a count of 2, adds the decision matrix prompt and
            // page in front of the sample, attributes and summary pages.
            int count = ((DSWizard) wizard).getTargetCountWIP();
            if (count > 0)
                promptForDecisionMatrixPage = true;
        } catch (Throwable e) {
            ExceptionHandler.handle(e, this);
            return false;
        }

        // The model is disposed and the path extended only when the save succeeded; otherwise the
        // returned false keeps the page open.
        if (b) {
            if (_columnsMeta != null) {
                _columnsMeta.dispose();
                _columnsMeta = null;
            }
            addButtonsToPanel(false);
            if (promptForDecisionMatrixPage) {
                wizard.appendPath(new String[] {
                        "DecisionMatrixPrompt", "DecisionMatrix", DSWizard.CREATE_SAMPLE_PAGE, "Attributes", "Summary"
                });

            } else
                wizard.appendPath(new String[] {
                        DSWizard.CREATE_SAMPLE_PAGE, "Attributes", "Summary"
                });
        }
        return b;
    }

    private boolean reopen() {
        try {
            // Outside WIP mode, the editor is rebuilt only when it is no longer a child of this
            // page. In WIP mode it is rebuilt after the old editor is opened, so each entry builds
            // a fresh model and editor.
            if (!Main.WIP_MODE && varsEditor.getParent() != this)
                addVariablesEditor();
            varsEditor.open();
            if (Main.WIP_MODE)
                addVariablesEditor();

            _codeMode = false;
            doButtons();
            return true;
        } catch (Throwable t) {
            ExceptionHandler.handle(t, this);
            return false;
        }
    }

    public String getStatusImage() {
        return "com/ralnoro/analytics/eminer/visuals/images/ColumnsMetaPage.gif";
    }

    private void addVariablesEditor() {
        try {
            // Rebuilds _columnsMeta before the editor is replaced, so the new editor gets the
            // current table contents; the old editor is removed and disposed first.
            sas = new MiningDataSourceCreationImpl(((DSWizard) wizard).getDSCreation(), Main.getActiveProject());
            populateVariablesModel();
            if (varsEditor != null) {
                remove(varsEditor);
                varsEditor.dispose();
                varsEditor = null;
            }
            varsEditor = new VariablesEditor(sas, _columnsMeta, "WORK.COLUMNMETABAK", this);
            add(varsEditor, BorderLayout.CENTER);
            // repaint and revalidate let the layout pick up the swapped centre component.
            repaint();
            revalidate();
        } catch (Throwable t) {
            ExceptionHandler.handle(t, this);
        }
    }

    private void initialize() {
        setLayout(new BorderLayout());

        final JPanel north = new JPanel();
        north.setLayout(new FlowLayout(FlowLayout.RIGHT));

        toolbar = new JToolBar();
        toolbar.setMargin(new Insets(0, 40, 0, 0));

        btnApply = new JButton();
        VisualUtilities.setup(btnApply, RB.getString("columns.btnApply.txt"));
        btnCode = new JButton();
        VisualUtilities.setup(btnCode, RB.getString("columns.btnCode.txt"));
        btnDist = new JButton();
        VisualUtilities.setup(btnDist, RB.getString("columns.explore.txt"));

        toolbar.add(btnCode);
        toolbar.add(new JLabel(" "));
        toolbar.add(btnApply);
        toolbar.add(btnDist);

        btnSummary = new JButton();
        toolbar.add(btnSummary);

        toolbar.setFloatable(false);
        north.add(toolbar);

        // The buttons are shown on the wizard's shared button panel, which is why
        // addButtonsToPanel adds and removes them on every show and hide.
        m_buttonPanel = m_wizard.getButtonPanel();

        addVariablesEditor();

        // The summary label starts from the wizard's advanced setting, the same source showPage
        // uses for direction 1.
        doneStatictics = ((DSWizard) wizard).isAdvanced();
        setupSummaryButton(doneStatictics);

        btnApply.setVisible(false);
        btnCode.addActionListener(this);
        btnApply.addActionListener(this);
        btnDist.addActionListener(this);
        // The "Statistics" command matches the filter name used by refreshSummary and showPage.
        btnSummary.setActionCommand("Statistics");
        btnSummary.addActionListener(this);

        doButtons();
    }

    @Override
    public VariablesModel getVariablesModel(String dataset) {
        // Rebuilds the model from WORK.COLUMNMETABAK on every call, whatever dataset is passed.
        populateVariablesModel();
        return _columnsMeta;
    }

    private void populateVariablesModel() {
        try {
            final SASService sasService = ((DSWizard) wizard).getSASService();
            // Fetches every row for the model, plus metadata for the eight listed attribute
            // columns, from the same table.
            final ResultSet rs = sasService.submitSQLQuery("SELECT *  FROM WORK.COLUMNMETABAK");
            final DataTable dt = sasService.getColumnsMetadata("WORK.COLUMNMETABAK",
                "NAME, ROLE, LEVEL, REPORT, ORDER, DROP, LOWERLIMIT, UPPERLIMIT");

            ComponentMap comps = Main.getComponents();
            ComponentInfo cinfo = comps.get("DataSource");
            // On any failure the handler reports it and _columnsMeta keeps its previous value.
            _columnsMeta = new VariablesModelWIPImpl(rs, dt, cinfo, sasService, ((DSWizard) wizard).getDSCreation(),
                    "WORK.COLUMNMETABAK");

            // The rule class is given by name for the model to apply when its variables are
            // edited.
            final String ruleClass = "com.ralnoro.analytics.eminer.components.variablesrules.DataSourceVariablesRules";
            _columnsMeta.setRuleClass(ruleClass);
        } catch (Throwable t) {
            t.printStackTrace();
            ExceptionHandler.handle(t, this);
        }
    }
}
