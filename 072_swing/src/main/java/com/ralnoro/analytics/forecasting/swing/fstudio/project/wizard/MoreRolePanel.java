/*
 * Builds the body of a dialog for giving extra roles to variables. The left side lists unassigned
 * variables sorted by position, and the right side holds an auxiliary-variable chooser. OK reads
 * the chooser's values into auxVarAdapters, replaces the parent model's contents with the
 * variables still in the local model, and closes the dialog. Cancel only closes it. Callers may
 * pre-fill the chooser with addAuxiliaryVariables and can then read the result with
 * getAuxiliaryVariablesAdapters.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard;

import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.CustomSortedListModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.DataVariableAdapter;
import com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.NumericVariableChooser;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

public class MoreRolePanel extends JPanel {

    private JList dataVariableList;

    private NumericVariableChooser auxiliaryVariableChooser;

    private JButton okButton;
    private JButton cancelButton;
    private JButton helpButton;

    /**
     * Used by the list renderer and the auxiliary label to load icon images from the classpath.
     */
    private ClassLoader classLoader;

    private ImageIcon imageIcon;

    /**
     * Created only when the constructor receives a non-null variable array. Otherwise the list
     * keeps its default model and this stays null.
     */
    private CustomSortedListModel model;
    /**
     * Set only by the three-argument constructor. The OK handler clears and refills it.
     */
    private CustomSortedListModel parentModel;
    private DataSpecification dataSpec;

    private Object[] auxVarAdapters;
    /**
     * Static, yet reloaded by every constructor before the components read their labels from it.
     */
    private static ResourceBundle rb;

    /**
     * The bundle and class loader must be set before initComponents, because building the
     * components reads both.
     */
    public MoreRolePanel(Object[] unassignedVariables) {
        rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");
        classLoader = getClass().getClassLoader();
        initComponents(unassignedVariables);
    }

    /**
     * The data specification is stored after the components are already built, so initComponents
     * cannot see it.
     */
    public MoreRolePanel(DataSpecification dataSpec, Object[] unassignedVariables) {
        this(unassignedVariables);
        this.dataSpec = dataSpec;
    }

    public MoreRolePanel(DataSpecification dataSpec, Object[] unassignedVariables, CustomSortedListModel parentModel) {
        this(dataSpec, unassignedVariables);
        this.parentModel = parentModel;
    }

    /**
     *@param adapters of DataVariableAdapter
     */
    public void addAuxiliaryVariables(Object[] adapters) {
        // A null array is ignored and any previous adapters are kept. Otherwise the array becomes
        // the current result and each element is added to the chooser.
        if (adapters != null) {
            auxVarAdapters = adapters;
            for (int i = 0, len = adapters.length; i < len; i++) {
                auxiliaryVariableChooser.addElement(adapters[i]);
            }
        }
    }

    /**
     * Null until addAuxiliaryVariables receives an array or OK is pressed. After OK it holds the
     * chooser's values.
     */
    public Object[] getAuxiliaryVariablesAdapters() {
        return auxVarAdapters;
    }

    private void initComponents(Object[] unassignedVariables) {
        dataVariableList = new JList();
        if (unassignedVariables != null) {
            // The comparator keeps the unassigned variables in ascending position order.
            model = new CustomSortedListModel(new DataVariableComparator());
            model.addAll(unassignedVariables);
            dataVariableList.setModel(model);
        }
        dataVariableList.setValueIsAdjusting(true);
        // Every list value is cast to DataVariableAdapter. The icon is chosen in a fixed order:
        // calendar for a time-ID candidate, blue ball for a dependent-variable candidate, red
        // otherwise. A variable that is both candidates therefore gets the calendar.
        dataVariableList.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                label.setHorizontalTextPosition(JLabel.TRAILING);
                if (value != null) {
                    VariableMetaData metadata = ((DataVariableAdapter) value).getVariableMetaData();

                    if (metadata.isTimeIdCandidate()) {
                        // A new ImageIcon is loaded each time a cell renders, and the shared
                        // imageIcon field is overwritten.
                        imageIcon = new ImageIcon(classLoader.getResource("images/toolbarButtonGraphics/wizard/cal.gif"));
                        label.setIcon(imageIcon);
                    } else if (metadata.isDependentVariableCandidate()) {
                        imageIcon = new ImageIcon(classLoader.getResource("images/toolbarButtonGraphics/wizard/blueBall01.gif"));
                        label.setIcon(imageIcon);
                    } else {
                        imageIcon = new ImageIcon(classLoader.getResource("images/toolbarButtonGraphics/wizard/red01.gif"));
                        label.setIcon(imageIcon);
                    }
                }

                return label;
            }
        });

        JLabel auxiliaryLabel = new JLabel(rb.getString("MoreRolePanel.auxiliaryVariableChooser.label.txt"));
        auxiliaryLabel.setHorizontalTextPosition(JLabel.TRAILING);
        auxiliaryLabel.setIcon(new ImageIcon(classLoader.getResource("images/toolbarButtonGraphics/wizard/blueBall01.gif")));

        // The chooser is given the variable list and the label built above, so both must exist
        // before this call.
        auxiliaryVariableChooser = new NumericVariableChooser(dataVariableList, auxiliaryLabel, rb
                .getString("MoreRolePanel.auxiliaryVariableChooser.message.txt"),
                "");

        okButton = new JButton(rb.getString("MoreRolePanel.okButton.label.txt"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Order matters: the chooser's values are captured first, then parentModel is
                // rebuilt from the remaining local values. parentModel must have come from the
                // three-argument constructor.
                auxVarAdapters = auxiliaryVariableChooser.getValues();
                parentModel.clear();
                parentModel.addAll(model.getValues());
                // The dialog is closed by calling windowClosing, with a null event, on the first
                // window listener registered on the enclosing JDialog. The dialog must therefore
                // have at least one listener that accepts a null event.
                JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) e.getSource());
                WindowListener listeners[] = dialog.getWindowListeners();
                listeners[0].windowClosing(null);

            }
        });

        cancelButton = new JButton(rb.getString("MoreRolePanel.cancelButton.label.txt"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) e.getSource());
                WindowListener listeners[] = dialog.getWindowListeners();
                listeners[0].windowClosing(null);
            }
        });

        helpButton = new JButton(rb.getString("MoreRolePanel.helpButton.label.txt"));
        // Help opens the "fsapp_moreroles" topic when a help broker exists. Otherwise the button
        // is disabled.
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        if (hb != null) {
            hb.enableHelpOnButton(helpButton, "fsapp_moreroles", null);
        } else {
            helpButton.setEnabled(false);
        }

        layoutComponents();
    }

    /**
     * Places the variable list and the chooser side by side with equal weight, then a separator
     * and the OK, Cancel and Help row below them.
     */
    private void layoutComponents() {

        // Create the Variables panel
        JPanel variablesPanel = new JPanel(new BorderLayout());
        variablesPanel.add(new JLabel(rb.getString("DataVariableCard.variableAssign.label.txt")), BorderLayout.PAGE_START);

        JScrollPane scrollpane = new JScrollPane();
        scrollpane.getViewport().add(dataVariableList);
        scrollpane.setPreferredSize(new Dimension(230, 300));

        auxiliaryVariableChooser.setPreferredSize(new Dimension(300, 315));

        variablesPanel.add(scrollpane, BorderLayout.CENTER);

        JPanel suttlePanel = new JPanel();

        GridBag.addTo(suttlePanel, variablesPanel, 0, 0, 1, 1, .5, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE);
        GridBag.addTo(suttlePanel, auxiliaryVariableChooser, 1, 0, 1, 1, .5, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE);

        JPanel buttonPanel = new JPanel(new ButtonLayout(3, 0, 5, 5));

        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(helpButton);

        JPanel bottomPanel = new JPanel();
        GridBag.addTo(bottomPanel, new JSeparator(), 0, 0, 1, 1, 1.0, 0.0, new Insets(10, 0, 7, 0));
        GridBag.addTo(bottomPanel, buttonPanel, 0, 1, 1, 1, 0.0, 0.0);

        setLayout(new BorderLayout(5, 5));
        suttlePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
        add(suttlePanel, BorderLayout.NORTH);
        add(bottomPanel, BorderLayout.CENTER);
        setBorder(BorderFactory.createEmptyBorder(10, 20, 5, 5));
    }
    /**
     * By default, there is no item selected in JList. Once there is item, select that item in List and active OK button
     */
    public void setEnabledAcceptButton() {
        // Only when the local model has items is the first one selected and the chooser's accept
        // button enabled. With an empty model nothing changes.
        if (this.model.getSize() > 0) {
            dataVariableList.setSelectedIndex(0);
            auxiliaryVariableChooser.setEnabledAcceptButton(true);
        }

    }

    /**
     * Orders adapters by ascending getPosition(). For positions 3 and 7 it returns -1, and equal
     * positions return 0.
     */
    class DataVariableComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            DataVariableAdapter f1 = (DataVariableAdapter) o1;
            DataVariableAdapter f2 = (DataVariableAdapter) o2;
            int c1 = f1.getPosition();
            int c2 = f2.getPosition();
            return (c1 < c2 ? -1 : (c1 == c2 ? 0 : 1));
        }
    }
}
