package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * Read-only view of one forecastable unit's statistics of fit for the project's selection
 * criterion. It shows fit-range values when no back range is set, and out-of-sample plus in-sample
 * values otherwise.
 */
public class StatisticsofFitDialog extends SwingDialogApplication implements View {

    /** Label showing series name. */
    private JLabel seriesInfoLbl;

    /**
     * Root of the view. It is returned by getViewComponent and carries the help key binding.
     */
    private JPanel mainPanel;

    private JButton closeBtn;

    private JButton helpBtn;

    /** The owning project holder */
    private ForecastingProjectHolder projectHolder;

    /** name of the criteria from the project holder */
    private String criteriaName;

    /** Back range value from the holder */
    private int backRange;

    /**
     * Whether the forecasts in the current project are reconciled or not.
     */
    private boolean isReconciled;

    /** the series holder for this series info */
    private ForecastableUnitHolder unitHolder;

    /**
     * Stores the whether hierarchy is defined in the holder.
     */
    private boolean isHeirarchyPresent;

    /**
     * Shared by all instances; every label and header text comes from this bundle.
     */
    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");

    /**
     * Constructor
     * 
     * @param projHolder
     *            project holder
     * @param uHolder
     *            forecastable unit holder
     */
    public StatisticsofFitDialog(ForecastingProjectHolder projHolder, ForecastableUnitHolder uHolder) {
        super();
        this.setTitle(rb.getString("StatisticsofFitPanel.title.txt"));
        this.projectHolder = projHolder;
        this.unitHolder = uHolder;
        // All holder reads share one try block. If one call throws, the fields after it keep their
        // defaults (null, false, 0), so the dialog falls back to the unreconciled,
        // non-hierarchical, fit-range layout.
        try {
            if (projHolder != null) {
                this.criteriaName = projHolder.getSelectionCriteria();
                this.isReconciled = projHolder.getReconciliationState();
                this.isHeirarchyPresent = projHolder.getDataSpecificationHolder().isHierarchyPresent();
            }
            if (unitHolder != null) {
                this.backRange = unitHolder.getBack();
            }
        } catch (ForecastingException e) {
            e.printStackTrace();
        }
        // The holder values must be read before the UI is built, because initUI picks its labels
        // from backRange and the label text from the flags.
        initUI();
        registerButtons();
    }

    /**
     * Initializes the widgets and lays them out.
     */
    private void initUI() {
        mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());

        closeBtn = new JButton(rb.getString("StatisticsofFitPanel.closeBtn.txt"));
        // The mnemonic marker is stripped from the text and applied separately through
        // setMnemonic.
        helpBtn = new JButton(Util.getLabelWithoutMnemonic(rb.getString("StatisticsofFitPanel.helpBtn.txt")));
        helpBtn.setMnemonic(Util.getDisplayedMnemonic(rb.getString("StatisticsofFitPanel.helpBtn.txt")));

        seriesInfoLbl = createSeriesInfoTxtLbl();

        JPanel innerPanel1 = new JPanel();
        GridBag.addTo(innerPanel1, seriesInfoLbl, 0, 0, // location
                1, 1, // span
                1.0, 0.0, // weight
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 15));

        JLabel[] labels = null;
        // A positive back range shows out-of-sample rows. Zero or a negative value shows only the
        // fit-range rows.
        if (backRange > 0) {
            labels = createoutofSampleTxtLbls();
        } else {
            labels = createFitRangeTxtLbls();
        }

        if (labels != null) {
            for (int i = 0; i < labels.length; i++) {
                // Row 0 holds the series label, so criterion rows start at gridy 1.
                GridBag.addTo(innerPanel1, labels[i], 0, i + 1, // location
                        1, 1, // span
                        1.0, 1.0, // weight
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 15));
            }
        }

        JPanel innerPanel2 = new JPanel();
        GridBag.addTo(innerPanel2, new JSeparator(), 0, 0, // location
                1, 1, // span
                1.0, 1.0, // weight
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 5));

        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.X_AXIS));
        buttonsPanel.add(closeBtn);
        buttonsPanel.add(Box.createHorizontalStrut(10));
        buttonsPanel.add(helpBtn);

        // NONE fill with NORTHEAST anchor keeps the buttons at their natural size, aligned right.
        GridBag.addTo(innerPanel2, buttonsPanel, 0, 1, // location
                1, 1, // span
                1.0, 1.0, // weight
                GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 0, 10, 5));

        mainPanel.add(innerPanel1, BorderLayout.CENTER);
        mainPanel.add(innerPanel2, BorderLayout.SOUTH);
    }

    /**
     * Create the text label to represent the series info according to the
     * provided series holder.
     * 
     * @return the text label for the series info.
     */
    private JLabel createSeriesInfoTxtLbl() {

        JLabel seriesLbl = new JLabel();
        seriesLbl.setText(createSeriesNameString());
        return seriesLbl;
    }

    /**
     * Create the text labels to represent the fit range according to the
     * provided series holder. This is calculated according to the setting of
     * the holder's isReconciled flag.
     * 
     * @return The text labels for the fit range.
     */
    private JLabel[] createFitRangeTxtLbls() {

        String[] fitRangeStrs = createFitRangeStrings();
        JLabel[] labels = null;

        if (fitRangeStrs != null) {
            int cnt = fitRangeStrs.length;
            labels = new JLabel[cnt];

            for (int i = 0; i < cnt; i++) {
                labels[i] = new JLabel(fitRangeStrs[i]);
            }

        } else {
            // When no strings are available, one empty label is returned, so callers always get at
            // least one row.
            labels = new JLabel[1];
            labels[0] = new JLabel();
        }

        return labels;
    }

    /**
     * Create the text labels to represent the out of sample range according to
     * the provided series holder. This is calculated according to the setting
     * of the holder's isReconciled flag.
     * 
     * @return The text labels for the out of sample range.
     */
    private JLabel[] createoutofSampleTxtLbls() {

        String[] outofSampleRangeStrs = createOutofSampleStrings();
        JLabel[] labels = null;

        if (outofSampleRangeStrs != null) {
            int cnt = outofSampleRangeStrs.length;
            labels = new JLabel[cnt];

            for (int i = 0; i < cnt; i++) {
                labels[i] = new JLabel(outofSampleRangeStrs[i]);
            }

        } else {
            // When no strings are available, one empty label is returned, so callers always get at
            // least one row.
            labels = new JLabel[1];
            labels[0] = new JLabel();
        }

        return labels;
    }

    /**
     * Creates the series info according to the series holder.
     * 
     * @return the series name string.
     */
    private String createSeriesNameString() {

        String fullNameForUnit = null;
        if (unitHolder == null) {
            // With no unit holder, the series label is left blank.
            return "";
        }
        // A unit that is its own parent is treated like one with no parent and shown by its plain
        // name. Otherwise the path separators become colons, e.g. "a/b/c" becomes "a:b:c".
        if (unitHolder.getParent() != null && unitHolder.getParent() != unitHolder) {
            fullNameForUnit = unitHolder.getPathAsTitle().replace('/', ':');
        } else {
            fullNameForUnit = unitHolder.toString();
        }
        Object[] args = { fullNameForUnit, unitHolder.getDependentVariableDisplayName() };
        String seriesName = MessageFormat.format(rb.getString("StatisticsofFitPanel.seriesName.fmt.txt"), args);
        return seriesName;
    }

    /**
     * Create the text to represent the information about out of sample values
     * according to the provided series holder. This is calculated according to
     * the setting of the holder's isReconciled flag.
     * 
     * @return the text for the out of sample info.
     */
    private String[] createOutofSampleStrings() {

        Object backVal = null;
        Object backrecVal = null;
        Object inSampleVal = null;
        Object inSampleRecVal = null;

        // Null tells createoutofSampleTxtLbls to fall back to a single empty label.
        if (unitHolder == null) {
            return null;
        }
        // The four values are fetched in order and an exception is swallowed. Values fetched
        // before the failure are kept, and the rest stay null and show as empty text after their
        // headers.
        try {
            backVal = unitHolder.getBackRangeCriteriaValue(criteriaName);
            backrecVal = unitHolder.getBackRangeReconciledCriteriaValue(criteriaName);
            inSampleVal = unitHolder.getCriteriaValue(criteriaName);
            inSampleRecVal = unitHolder.getReconciledCriteriaValue(criteriaName);

        } catch (ForecastingException e) {

        }
        Object[] args = { criteriaName };
        String outofSampleTxt = "";
        if (isHeirarchyPresent) {
            if (isReconciled) {
                outofSampleTxt = MessageFormat.format(rb.getString("StatisticsofFitPanel.recoutofSampleRangeHeader.fmt.txt"), args);
            } else {
                outofSampleTxt = MessageFormat.format(rb.getString("StatisticsofFitPanel.outofSampleRangeHeader.fmt.txt"), args);
            }
        } else {
            outofSampleTxt = MessageFormat.format(rb.getString("StatisticsofFitPanel.outofSampleRangeHeader.fmt.txt"), args);
        }
        String backrecValStr = "";
        if (backrecVal != null) {
            backrecValStr = backrecVal.toString();
        }
        String backValStr = "";
        if (backVal != null) {
            backValStr = backVal.toString();
        }
        String[] outofSampleStr = null;

        // The reconciliation flag only matters for hierarchical projects. Without a hierarchy,
        // reconciled values are never shown.
        if (isHeirarchyPresent) {
            if (isReconciled) {

                String recInSampleStr = MessageFormat.format(rb.getString("StatisticsofFitPanel.recinSampleRangeHeader.fmt.txt"), args);
                String modeloutofSampleStr = MessageFormat
                        .format(rb.getString("StatisticsofFitPanel.modeloutofSampleRangeHeader.fmt.txt"), args);
                String modelinSampleStr = MessageFormat.format(rb.getString("StatisticsofFitPanel.modelinSampleRangeHeader.fmt.txt"), args);
                String inSampleValStr = "";
                if (inSampleVal != null) {
                    inSampleValStr = inSampleVal.toString();
                }
                String inSampleRecValStr = "";
                if (inSampleRecVal != null) {
                    inSampleRecValStr = inSampleRecVal.toString();
                }

                // Row order: reconciled out-of-sample, reconciled in-sample, model out-of-sample,
                // model in-sample. Each row is its header text followed by its value.
                outofSampleStr = new String[4];
                outofSampleStr[0] = outofSampleTxt + backrecValStr;
                outofSampleStr[1] = recInSampleStr + inSampleRecValStr;
                outofSampleStr[2] = modeloutofSampleStr + backValStr;
                outofSampleStr[3] = modelinSampleStr + inSampleValStr;

            }
            else {
                String inSampleValStr = "";
                if (inSampleVal != null) {
                    inSampleValStr = inSampleVal.toString();
                }
                String inSampleStr = MessageFormat.format(rb.getString("StatisticsofFitPanel.inSampleRangeHeader.fmt.txt"), args);
                outofSampleStr = new String[2];
                outofSampleStr[0] = outofSampleTxt + backValStr;
                outofSampleStr[1] = inSampleStr + inSampleValStr;
            }
        } // Not a hierarchical project.
        else {

            String inSampleValStr = "";
            if (inSampleVal != null) {
                inSampleValStr = inSampleVal.toString();
            }
            String inSampleStr = MessageFormat.format(rb.getString("StatisticsofFitPanel.inSampleRangeHeader.fmt.txt"), args);
            outofSampleStr = new String[2];
            outofSampleStr[0] = outofSampleTxt + backValStr;
            outofSampleStr[1] = inSampleStr + inSampleValStr;
        }
        return outofSampleStr;
    }

    /**
     * Create the text to represent the information about in sample values
     * according to the provided series holder. This is calculated according to
     * the setting of the holder's isReconciled flag.
     * 
     * @return the text for the fit range info.
     */
    private String[] createFitRangeStrings() {
        Object fitVal = null;
        Object recVal = null;

        // Null tells createFitRangeTxtLbls to fall back to a single empty label.
        if (unitHolder == null) {
            return null;
        }
        // A swallowed exception leaves the value null, and its row shows only the header text.
        try {
            fitVal = unitHolder.getCriteriaValue(criteriaName);
            recVal = unitHolder.getReconciledCriteriaValue(criteriaName);

        } catch (ForecastingException e) {

        }
        Object[] args = { criteriaName };
        String fitRangeTxt = "";
        if (isHeirarchyPresent) {
            if (isReconciled) {
                fitRangeTxt = MessageFormat.format(rb.getString("StatisticsofFitPanel.recfitRangeHeader.fmt.txt"), args);
            } else {
                fitRangeTxt = MessageFormat.format(rb.getString("StatisticsofFitPanel.fitRangeHeader.fmt.txt"), args);
            }
        } else {
            fitRangeTxt = MessageFormat.format(rb.getString("StatisticsofFitPanel.fitRangeHeader.fmt.txt"), args);
        }
        String recValStr = "";
        if (recVal != null) {
            recValStr = recVal.toString();
        }
        String fitValStr = "";
        if (fitVal != null) {
            fitValStr = fitVal.toString();
        }
        String[] fitRangeStr = null;

        if (isHeirarchyPresent) {
            if (isReconciled) {
                String recString = MessageFormat.format(rb.getString("StatisticsofFitPanel.fitRangeHeader.model.fmt.txt"), args);
                // The reconciled value comes first, then the model value under the model header.
                fitRangeStr = new String[2];
                fitRangeStr[0] = fitRangeTxt + recValStr;
                fitRangeStr[1] = recString + fitValStr;
            } else {
                fitRangeStr = new String[1];
                fitRangeStr[0] = fitRangeTxt + fitValStr;
            }
        } else {
            fitRangeStr = new String[1];
            fitRangeStr[0] = fitRangeTxt + fitValStr;
        }
        return fitRangeStr;
    }

    private void registerButtons() {
        closeBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                Dialog parent = (Dialog) SwingUtilities.getWindowAncestor(closeBtn);
                if (parent != null) {
                    // The parent must be a Dialog. If it has window listeners, the first
                    // listener gets windowClosing with a null event before dispose, so that
                    // listener must not read the event.
                    if (parent.getWindowListeners().length > 0) {
                        parent.getWindowListeners()[0].windowClosing(null);
                    }
                    parent.dispose();
                }
            }
        });

        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        // getHelpId always returns a constant, so in practice the Help button depends only on
        // whether a help broker is available.
        if (hb != null && this.getHelpId() != null) {
            helpBtn.setEnabled(true);
            hb.enableHelpOnButton(helpBtn, this.getHelpId(), null);
            // F1 help is bound on the main panel, so it works anywhere in the view.
            hb.enableHelpKey(mainPanel, this.getHelpId(), null);
        } else {
            helpBtn.setEnabled(false);
        }
    }

    /**
     * Nothing to do here; the constructor already builds the UI and wires the buttons.
     */
    @Override
    protected void init() {
    }

    public void doDefaultButtonAction(ActionEvent ae) {
        // Same close sequence as the Close button: the first window listener runs with a null
        // event, then the dialog is disposed.
        Dialog parent = (Dialog) SwingUtilities.getWindowAncestor(closeBtn);
        if (parent != null) {
            parent.getWindowListeners()[0].windowClosing(null);
            parent.dispose();
        }
    }

    private String getHelpId() {
        return "fsapp_sofwin";
    }

    /**
     * To get <code>View</code> component instance.
     */
    public Component getViewComponent() {
        return mainPanel;
    }

    /**
     * Method to return whether the viewable component is editable or not.
     */
    public boolean isEditable() {
        // This view never allows editing, and setEditable ignores its argument.
        return false;
    }

    public void setEditable(boolean editable) {
    }

    /**
     * Method to return the complete view.
     */
    public View getView() {
        return this;
    }

    public static void main(String[] args) {
        // With null holders the series label is blank, backRange stays 0, and a single empty
        // fit-range label is shown.
        StatisticsofFitDialog a = new StatisticsofFitDialog(null, null);
        JDialog dialog = new JDialog();
        dialog.getContentPane().add(a.getViewComponent());
        dialog.show();
    }
}
