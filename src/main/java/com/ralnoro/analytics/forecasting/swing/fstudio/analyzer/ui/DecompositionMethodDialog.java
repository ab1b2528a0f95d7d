/*
 * A dialog offering five mutually exclusive radio buttons for choosing a time-series decomposition
 * method, returned as a DecompType. The constructor takes two flags about the data's sign and uses
 * them to disable methods: log-additive and multiplicative when values can be non-positive,
 * pseudo-additive when values can be negative. Construction runs createUI, then doLayout and
 * registerListeners, which both use the widgets createUI builds. selectDecompositionMethod clears
 * the OK flag, shows the dialog, and maps the selected button to a DecompType only when OK closed
 * it; otherwise it returns null.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DecompType;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.och.ui.OkCancelHelpPanel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.help.HelpBroker;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class DecompositionMethodDialog extends SwingDialogApplication implements View {
    /**
     * Shares its bundle base name with CrossSeriesDialog.
     */
    private static java.util.ResourceBundle rb = java.util.ResourceBundle.getBundle( "com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.resources");

    private JPanel mainPanel;

    private OkCancelHelpPanel ochPanel;
    private JLabel decompLabel;

    private JRadioButton additiveMethod;
    private JRadioButton logAdditiveMethod;
    private JRadioButton pseudoAdditiveMethod;
    private JRadioButton multiplicativeMethod;
    private JRadioButton multOrAdditiveMethod;

    /**
     * Set only by the OK and Cancel listeners and read after show returns to tell OK apart from
     * any other way of closing.
     */
    private boolean isOKButtonClicked;

    /* Possible values are negative, non-positive, and positive */
    private boolean isNegativelyValued;
    /**
     * Both sign flags are fixed in the constructor and are read only while createUI decides which
     * buttons to disable.
     */
    private boolean isNonpositivelyValued;

    public DecompositionMethodDialog(boolean isNegValued, boolean isNonposValued) {
        isNegativelyValued = isNegValued;
        isNonpositivelyValued = isNonposValued;

        setTitle(rb.getString("DecompositionMethodDialog.title.txt"));
        // Now start UI creation

        createUI();
        // createUI must run first because layout and listener wiring both dereference the panels
        // and buttons it creates.
        doLayout();
        registerListeners();

        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        // Without a help broker the Help button is left without help wiring.
        if (hb != null)  {
            hb.enableHelpOnButton(ochPanel.getHelpButton(),
                                  "fsapp_decompmethod", null);
            hb.enableHelpKey(mainPanel, "fsapp_decompmethod", null);
        }
    }

    private void createUI()  {
        mainPanel = new JPanel();

        ochPanel = OkCancelHelpPanel.createInstance();
        // The panel's own separator is hidden because doLayout adds a JSeparator in the row above
        // it.
        ochPanel.showSeparator(false);

        decompLabel = new JLabel(rb.getString("DecompositionMethodDialog.decomp.select.txt"));
        String additiveText = rb.getString("DecompositionMethodDialog.decompMethod.additive.txt");
        // Each resource string supplies both the button text and its mnemonic through Util
        // helpers.
        additiveMethod = new JRadioButton(Util.getLabelWithoutMnemonic(additiveText));
        additiveMethod.setMnemonic(Util.getDisplayedMnemonic(additiveText));

        String logAdditiveText =
                rb.getString("DecompositionMethodDialog.decompMethod.logAdditive.txt");
        logAdditiveMethod = new JRadioButton(Util.getLabelWithoutMnemonic(logAdditiveText));
        // Disabled when the data may contain values of zero or below.
        if (isNonpositivelyValued) {
            logAdditiveMethod.setEnabled(false);
        }
        logAdditiveMethod.setMnemonic(Util.getDisplayedMnemonic(logAdditiveText));

        String pseudoAdditiveText =
                rb.getString("DecompositionMethodDialog.decompMethod.pseudoAdditive.txt");
        pseudoAdditiveMethod = new JRadioButton();
        // Unlike the other buttons, text and mnemonic are applied together by one Util call.
        Util.configureMnemonicForButton(pseudoAdditiveMethod, pseudoAdditiveText);
        // Only the negative-values flag affects this button.
        if (isNegativelyValued) {
            pseudoAdditiveMethod.setEnabled(false);
        }

        String multiplicativeText =
                rb.getString("DecompositionMethodDialog.decompMethod.multiplicative.txt");
        multiplicativeMethod = new JRadioButton(Util.getLabelWithoutMnemonic(multiplicativeText));
        // Shares the non-positive condition with the log-additive button.
        if (isNonpositivelyValued) {
            multiplicativeMethod.setEnabled(false);
        }
        multiplicativeMethod.setMnemonic(Util.getDisplayedMnemonic(multiplicativeText));

        String multOrAdditiveText =
                rb.getString("DecompositionMethodDialog.decompMethod.multOrAdditive.txt");
        multOrAdditiveMethod = new JRadioButton(Util.getLabelWithoutMnemonic(multOrAdditiveText));
        multOrAdditiveMethod.setMnemonic(Util.getDisplayedMnemonic(multOrAdditiveText));

        ButtonGroup buttonGroup = new ButtonGroup();
        // This button is never disabled, so a usable default is always selected.
        multOrAdditiveMethod.setSelected(true);

        // Grouping makes the five choices exclusive; since one starts selected and nothing here
        // clears the group, one of them is selected whenever OK is pressed.
        buttonGroup.add(additiveMethod);
        buttonGroup.add(logAdditiveMethod);
        buttonGroup.add(pseudoAdditiveMethod);
        buttonGroup.add(multiplicativeMethod);
        buttonGroup.add(multOrAdditiveMethod);
    }

    /**
     * Places the label, then five radio buttons in rows 1 to 5, a separator in row 6 and the
     * button panel in row 7, which alone has non-zero weights and so takes the spare space.
     */
    private void doLayout() {
        // "Decomposition method" radio buttons

        GridBag.addTo(mainPanel, decompLabel, /*GridX*/0, /*GridY*/0,
                      /*w*/1, /*h*/1, /*wx*/0.0, /*wy*/0.0, /*anchor*/GridBagConstraints.WEST,
                      /*fill*/GridBagConstraints.NONE, new Insets(9,9,3,9));

        // The on-screen order puts the default multiplicative-or-additive choice first, unlike the
        // order of the button group.
        GridBag.addTo(mainPanel, multOrAdditiveMethod, /*GridX*/0, /*GridY*/1,
                      /*w*/1, /*h*/1, /*wx*/0.0, /*wy*/0.0, /*anchor*/GridBagConstraints.WEST,
                      /*fill*/GridBagConstraints.NONE, new Insets(0,9,6,0));

        GridBag.addTo(mainPanel, additiveMethod, /*GridX*/0, /*GridY*/2,
                      /*w*/1, /*h*/1, /*wx*/0.0, /*wy*/0.0, /*anchor*/GridBagConstraints.WEST,
                      /*fill*/GridBagConstraints.NONE, new Insets(0,9,6,0));

        GridBag.addTo(mainPanel, logAdditiveMethod, /*GridX*/0, /*GridY*/3,
                      /*w*/1, /*h*/1, /*wx*/0.0, /*wy*/0.0, /*anchor*/GridBagConstraints.WEST,
                      /*fill*/GridBagConstraints.NONE, new Insets(0,9,6,0));

        GridBag.addTo(mainPanel, pseudoAdditiveMethod, /*GridX*/0, /*GridY*/4,
                      /*w*/1, /*h*/1, /*wx*/0.0, /*wy*/0.0, /*anchor*/GridBagConstraints.WEST,
                      /*fill*/GridBagConstraints.NONE, new Insets(0,9,6,0));

        GridBag.addTo(mainPanel, multiplicativeMethod, /*GridX*/0, /*GridY*/5,
                      /*w*/1, /*h*/1, /*wx*/0.0, /*wy*/0.0, /*anchor*/GridBagConstraints.WEST,
                      /*fill*/GridBagConstraints.NONE, new Insets(0,9,6,0));

        GridBag.addTo(mainPanel, new JSeparator(), /*GridX*/0, /*GridY*/6,
                      /*w*/1, /*h*/1, /*wx*/0.0, /*wy*/0.0, /*anchor*/GridBagConstraints.CENTER,
                      /*fill*/GridBagConstraints.HORIZONTAL, new Insets(0,9,6,9));

        // OK / Cancel / Help buttons
        GridBag.addTo(mainPanel, ochPanel.getPanel(), /*GridX*/0, /*GridY*/7,
                      /*w*/1, /*h*/1, /*wx*/1.0, /*wy*/1.0, /*anchor*/GridBagConstraints.SOUTHEAST,
                      /*fill*/GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0));
    }

    private void registerListeners() {
        // Gives OK keyboard focus once it is placed in a displayed hierarchy.
        ochPanel.getOkButton().addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent event) {
                ochPanel.getOkButton().grabFocus();
            }
            public void ancestorMoved(AncestorEvent event) {
            }
            public void ancestorRemoved(AncestorEvent event) {
            }
        });

        ochPanel.getOkButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The flag is set before disposal so it is already true when
                // selectDecompositionMethod reads it.
                isOKButtonClicked = true;
                getApplicationWindow().dispose();
            }
        });

        ochPanel.getCancelButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Cancel leaves the flag false, so the caller receives null.
                isOKButtonClicked = false;
                getApplicationWindow().dispose();
            }
        });
    }

    protected void init()  {
    }

    public Component getViewComponent() {
        return mainPanel;
    }

    public boolean isEditable(){
        return false;
    }

    public void setEditable(boolean editable) {
    }

    /**
     * The default button action does nothing here; only the OK button records a choice.
     */
    public void doDefaultButtonAction(ActionEvent ae) {
    }

    public View getView() {
        return this;
    }

    public DecompType selectDecompositionMethod() {
        DecompType decompMethod = null;

        // Reset before showing so an OK from an earlier run does not carry over.
        isOKButtonClicked = false;
        show();

        // Closing the window any other way than OK leaves the flag false and yields null.
        if (isOKButtonClicked) {
            // Each radio button maps to one DecompType, checked in order until the selected one is
            // found.
            if (additiveMethod.isSelected()) {
                decompMethod = DecompType.ADD;
            } else if (logAdditiveMethod.isSelected()) {
                decompMethod = DecompType.LOGADD;
            } else if (pseudoAdditiveMethod.isSelected()) {
                decompMethod = DecompType.PSEUDOADD;
            } else if (multiplicativeMethod.isSelected()) {
                decompMethod = DecompType.MULT;
            } else if (multOrAdditiveMethod.isSelected()) {
                decompMethod = DecompType.MULTORADD;
            }
        }
        return decompMethod;
    }
}
