/*
 * Builds the wizard page where the by-variables of a data specification can be treated as a
 * hierarchy, reordered as levels, and given reconciliation and disaggregation settings that are
 * written back into the data specification and project holders. Holders arrive either through the
 * project constructor or through init, and updateSetupHierarchy copies their stored state into the
 * level list and the two combo boxes. The radio buttons and the reconcile checkbox only switch
 * controls on and off; nothing is written until next or back runs. Those methods first compare the
 * controls with the stored values through the is*Updated checks to mark the wizard dirty, then
 * call updateProperties to write, validate and attach the data specification. The level list order
 * is the shared state: it becomes each ByVariable's order and also decides which middle-out
 * choices the reconciliation combo offers, so that combo is rebuilt after every move.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationHierarchyOptions;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationInvalidException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariableException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.EditableCellRenderer;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardDefaultAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard.WizardPage;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.preview.HierarchyPreviewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.TableUtils;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.TimerLog;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.logging.Logger;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Built in two ways: the no-argument constructor lays out an empty card for a new project and
 * waits for init, while the holder constructors also load an existing project's settings and lock
 * the hierarchy choice on.
 */
public class SetupHierarchyCard extends WizardPage {

    /**
     * Keeps the two radio buttons mutually exclusive; getSelectedValue reads the chosen mode from
     * the selected button's action command.
     */
    private ButtonGroup group = new ButtonGroup();

    /**
     * Index 0 is the hierarchy option and index 1 the no-hierarchy option; the layout shows index
     * 1 first even though index 0 is the default.
     */
    private JRadioButton[] radioButtons = new JRadioButton[2];

    private JTextArea messageArea;

    /**
     * Shows the entries of levelModel, and its top-to-bottom order is what updateProperties writes
     * as each ByVariable's order.
     */
    private JList levelList;
    private LevelListModel levelModel;
	
	private JCheckBox isReconcileCheckBox;
	/**
	 * Offers the ReconciliationData entries built by reconcMethodModel, whose middle-out choices
	 * depend on the current level order.
	 */
	private JComboBox reconcMethodList;
	private ReconciliationModel reconcMethodModel;
	/**
	 * Shows localized disaggregation labels; disAggrMethodModel turns the selected label into the
	 * allocation order number.
	 */
	private JComboBox disaggrMethodList;	
	private DisaggregationListModel disAggrMethodModel;
	
	private JTable aggrStaticTable;
    private ArrayList editor_list = new ArrayList();
	private AggregationTableModel aggrTableModel;
	
	private JButton previewButton; 	

    private JButton upButton;
    private JButton downButton;
    private JButton advance_button;
    /**
     * Stays null until the advanced button is pressed; isSetupHierarchyUpdated checks its dirty
     * state only when it is non-null, and each press replaces it with a new dialog.
     */
    private AdvanceReconciliationSettings advanceReconciliationSettings = null;

    private ForecastingSessionHolder sessionHolder;
    private ForecastingProjectHolder projectHolder;

    private JLabel levelsLabel;

    private JLabel reconLabel;
    private JLabel disaggrLabel;
    private JPanel hierarchyPanel;
    private JPanel noheirarchyMessagePanel;
    private JLabel aggrLabel;
    private JPanel aggrPanel;
    private JScrollPane aggrScroll; 
	 
	/**
	 * Set by the holder constructor or by init; next, back and the is*Updated checks read it
	 * directly, so it must be set before any of them runs.
	 */
	private DataSpecificationHolder dataSpecHolder = null;
	
	/**
	 * Assigned in init; for a new project without a project holder, isReconciliationMethodUpdated
	 * compares the checkbox with this wizard's getReconcile value.
	 */
	private ProjectSetupWizard setupWizard = null; 

    private ClassLoader cl;

    /**
     * True after the no-argument constructor and false after the holder constructor; it decides
     * whether updateSetupHierarchy locks the mode to hierarchy and loads the project's
     * reconciliation state.
     */
    private boolean isNewProject = true;

    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");
	
    /**
     * These labels, with their mnemonic markers removed, double as the radio buttons' action
     * commands, so the listener and getSelectedValue compare the chosen mode by string equality.
     */
    public static final String HIERARCY = Util.getLabelWithoutMnemonic(rb.getString("ChooseForecastMethodCard.radio1.txt"));
    public static final String NO_HIERARCY = Util.getLabelWithoutMnemonic(rb.getString("ChooseForecastMethodCard.radio2.txt"));

	private static Logger logger = Logger.getLogger(SetupHierarchyCard.class.getName());	   

    /**
     * Remembers the last mode chosen and starts as the hierarchy mode to match radioButtons[0],
     * which is selected at construction.
     */
    private String action_command = HIERARCY;

    private ActionListener radioListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            String ac = e.getActionCommand();
            // Acting only on a real change matters because enableHierarchySetupPanel(false) saves
            // the current button states; a second disable call in a row would save the
            // already-disabled states and lose the originals.
            if (ac.compareTo(action_command) != 0) { // true means a new radio button has been selected.
                action_command = ac;
                if (action_command.compareTo(HIERARCY) == 0) {
                    enableHierarchySetupPanel(true);
                } else {
                    enableHierarchySetupPanel(false);
                }
            }
        }
    };

    /**
     * Resolves the project's holder through DomainHolderMap and then follows the holder
     * constructor; any ForecastingException from the lookup reaches the caller.
     */
    public SetupHierarchyCard(ForecastingProject project) throws ForecastingException
    {
        this(DomainHolderMap.getProjectHolder(project));
    }

    /**
     * Builds the full UI through the no-argument constructor first, so every component exists
     * before the project's settings are loaded into them.
     */
    public SetupHierarchyCard(ForecastingProjectHolder projectHolder)
    {
        this();
        this.projectHolder = projectHolder;

        if(this.projectHolder != null)
        {
            try
            {
                dataSpecHolder = this.projectHolder.getDataSpecificationHolder();
            }
            catch(ForecastingException e)
            {
                // A failed lookup is not reported here; the card is left without a data
                // specification.
                dataSpecHolder = null;
            }
        }
        // Must be cleared before updateSetupHierarchy, which reads it to disable the no-hierarchy
        // option and to copy the project's reconciliation state into the controls.
        isNewProject = false;
        updateSetupHierarchy();
        // Preview needs at least one level to draw.
        previewButton.setEnabled(levelModel.getSize() > 0);
    }

    /**
     * Creates every component in the order the listeners need: the level model and buttons exist
     * before the list listener that toggles them, and all controls exist before layoutComponents
     * places them.
     */
    public SetupHierarchyCard()
    {
        // Used to load the arrow icons from the classpath.
        this.cl = this.getClass().getClassLoader();

        isNewProject = true;

        hierarchyPanel = new JPanel();

        noheirarchyMessagePanel = new JPanel(new BorderLayout());
        radioButtons[0] = new JRadioButton(HIERARCY);
        radioButtons[0].setMnemonic(Util.getDisplayedMnemonic(rb.getString("ChooseForecastMethodCard.radio1.txt")));
        radioButtons[0].setActionCommand(HIERARCY);
        radioButtons[0].addActionListener(radioListener);
        // Gives the hierarchy option keyboard focus and makes it the default mode.
        radioButtons[0].requestFocus();
        radioButtons[0].grabFocus();
        radioButtons[0].setSelected(true);
        group.add(radioButtons[0]);

        radioButtons[1] = new JRadioButton(NO_HIERARCY);
        radioButtons[1].setMnemonic(Util.getDisplayedMnemonic(rb.getString("ChooseForecastMethodCard.radio2.txt")));
        radioButtons[1].setActionCommand(NO_HIERARCY);
        radioButtons[1].addActionListener(radioListener);
        group.add(radioButtons[1]);

        // Overrides the preferred size to 16 by 16 so the icon-only button stays compact next to
        // the list.
        upButton = new JButton((new ImageIcon(cl.getResource("images/arrowicons/up2.gif")))) {
            public Dimension getPreferredSize() {
                return new Dimension(16, 16);
            }
        };
        upButton.setToolTipText(rb.getString("SetupHierarchyCard.upButton.toolTip.tip"));
        upButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveSelectionUp();
            }
        });
        // Starts disabled; the list selection listener turns the arrows on once a movable item is
        // selected.
        upButton.setEnabled(false);

        downButton = new JButton((new ImageIcon(cl.getResource("images/arrowicons/down.gif")))) {
            public Dimension getPreferredSize() {
                return new Dimension(16, 16);
            }
        };
        downButton.setToolTipText(rb.getString("SetupHierarchyCard.downButton.toolTip.tip"));
        downButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveSelectionDown();
            }
        });
        downButton.setEnabled(false);

        levelModel = new LevelListModel();
        // Only contentsChanged matters here, because both updateLevelListModel and set fire that
        // event; an emptied list turns both arrows off.
        levelModel.addListDataListener(new ListDataListener() {
            public void contentsChanged(ListDataEvent e) {
                // If there are no items left, disable up and down button
                if (levelModel.getSize() <= 0) {
                    upButton.setEnabled(false);
                    downButton.setEnabled(false);
                }

            }

            public void intervalAdded(ListDataEvent e) {
            }

            public void intervalRemoved(ListDataEvent e) {
            }
        });

		levelList = new JList(levelModel);
        levelList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Shows each ByVariable by its system name instead of its toString text.
        levelList.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (value != null) {
                    ByVariable byVar = (ByVariable) value;
                    label.setText(byVar.getSystemName());
                }
                label.setHorizontalTextPosition(SwingConstants.TRAILING);
                return label;
            }
        });
        // Sets the arrows from the selected position once selection settles; with three levels,
        // index 0 enables only down, index 2 only up, and index 1 both.
        levelList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					int[] selection = levelList.getSelectedIndices();
					// A one-item list cannot be reordered, so both arrows stay off whatever is
					// selected.
					if ((levelList.getModel().getSize() == 1) || (selection.length > 1)) {
						upButton.setEnabled(false);
						downButton.setEnabled(false);
					} else {
						int index = levelList.getSelectedIndex();
						if (index == -1) {
							upButton.setEnabled(false);
							downButton.setEnabled(false);
						} else if (index == 0) {
							upButton.setEnabled(false);
							downButton.setEnabled(true);
						} else if (index >= levelList.getModel().getSize() - 1) {
							upButton.setEnabled(true);
							downButton.setEnabled(false);
						} else {
							upButton.setEnabled(true);
							downButton.setEnabled(true);
						}
					}
				}
			}
        });

		// Starts checked; toggling it enables or disables both method combos, their labels and the
		// advanced button together.
		isReconcileCheckBox = new JCheckBox(Util.getLabelWithoutMnemonic(rb.getString("SetupHierarchyCard.reconcileHierarchy.txt")));
		isReconcileCheckBox.setMnemonic(Util.getDisplayedMnemonic(rb.getString("SetupHierarchyCard.reconcileHierarchy.txt")));
		isReconcileCheckBox.setSelected(true);
        isReconcileCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean isReconSelected = isReconcileCheckBox.isSelected();
                reconcMethodList.setEnabled(isReconSelected);
                reconLabel.setEnabled(isReconSelected);
                disaggrMethodList.setEnabled(isReconSelected);
                disaggrLabel.setEnabled(isReconSelected);
                advance_button.setEnabled(isReconSelected);
            }
        });

        // Styled to read like a label: it cannot be edited, uses the control background color, and
        // wraps at word boundaries.
        messageArea = new JTextArea(2, 15);
        messageArea.setFont(isReconcileCheckBox.getFont());
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);
        messageArea.setEditable(false);
        messageArea.setBackground(UIManager.getColor("control"));
        messageArea.setText(rb.getString("DataVariableCard.noHierarchy.txt"));
        noheirarchyMessagePanel.add(messageArea, BorderLayout.NORTH);
        // The wide right inset keeps the wrapped message in a narrow column.
        noheirarchyMessagePanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 200));

        reconcMethodModel = new ReconciliationModel();
		reconcMethodList = new JComboBox(reconcMethodModel);
		
		disAggrMethodModel = new DisaggregationListModel();
		disaggrMethodList = new JComboBox(disAggrMethodModel);
        // The string must equal a key in DisaggregationListModel for the selection to match an
        // entry.
        disaggrMethodList.setSelectedItem(rb.getString("SetupHierarchyCard.disaggregationMethod.historicalProportions.txt"));

        aggrStaticTable = new JTable(aggrTableModel) {
            public TableCellEditor getCellEditor(int row, int col) {
                TableCellEditor tmpEditor = null;
                if (col == 2) {
                    if (tmpEditor != null) return tmpEditor;
                }
                return super.getCellEditor(row, col);
            }
        };
        // Wraps the table's default renderer in EditableCellRenderer for every Object column.
        aggrStaticTable.setDefaultRenderer(Object.class, new EditableCellRenderer(aggrStaticTable.getDefaultRenderer(Object.class)));
		aggrStaticTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        aggrStaticTable.getTableHeader().setDefaultRenderer(TableUtils.getTableHeaderCellRenderer());

		previewButton = new JButton(Util.getLabelWithoutMnemonic(rb.getString("SetupHierarchyCard.preview.txt")));
        previewButton.setMnemonic(Util.getDisplayedMnemonic(rb.getString("SetupHierarchyCard.preview.txt")));
        previewButton.setEnabled(false);
        previewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                        // The bundle's "all" label names the root of the preview when no project
                        // holder exists; otherwise the project's system name is used.
                        String projectName = rb.getString("SetupHierarchyCard.all.txt");
                        if (projectHolder != null) {
							projectName = projectHolder.getSystemName();
						}
                        // Passes the model's live list, so the preview shows the order as
                        // currently arranged, before anything is saved.
                        new HierarchyPreviewAction(levelModel.getByVariableList(), projectName).actionPerformed(e);
            }
        });    

        advance_button = new JButton(Util.getLabelWithoutMnemonic(rb.getString("SetupHierarchyCard.advanced.txt")));
        advance_button.setMnemonic(Util.getDisplayedMnemonic(rb.getString("SetupHierarchyCard.advanced.txt")));
        advance_button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The window ancestor is cast to JDialog, so this button only works while the card
                // is hosted in a dialog; the new settings object replaces any earlier one.
                advanceReconciliationSettings = new AdvanceReconciliationSettings((JDialog) SwingUtilities.getWindowAncestor(advance_button), projectHolder, isNewProject);
                advanceReconciliationSettings.show();
            }
        });
		
		layoutComponents();
    }

	/**
	 * Enabled states of the up and down arrows and the reconcile checkbox's selection, saved when
	 * the hierarchy controls are disabled and restored when they are enabled again.
	 */
	private boolean uflag = false;
    private boolean dflag = false;
	private boolean rflag = false;

	/**
	 * Table colors captured when the hierarchy controls are disabled; the foreground is put back
	 * when they are re-enabled.
	 */
	private Color bcolor;
    private Color fcolor;

    /**
     * Disabling saves the arrow states and the checkbox selection, then clears them; enabling
     * restores them. With the checkbox checked, a disable stores true and unchecks it, and a later
     * enable checks it again, which re-enables the method combos.
     */
    private void enableHierarchySetupPanel(boolean isHierarchySetupEnable) {
    
        if (aggrTableModel != null) aggrTableModel.setHierarchyEnabled(isHierarchySetupEnable);
    
        if (levelList != null) {
            levelList.setEnabled(isHierarchySetupEnable);
        }

        if (aggrStaticTable != null) {
            // Ends any edit in progress before the table is disabled, so the cell is not left with
            // an open editor.
            TableCellEditor cellEditor = aggrStaticTable.getCellEditor();
			if (cellEditor != null) cellEditor.stopCellEditing();
            aggrStaticTable.setEnabled(isHierarchySetupEnable);
            aggrStaticTable.setCellSelectionEnabled(isHierarchySetupEnable);
            if (!isHierarchySetupEnable) {
                bcolor = aggrStaticTable.getBackground();
                fcolor = aggrStaticTable.getForeground();
                aggrStaticTable.getTableHeader().setForeground(Color.LIGHT_GRAY);
                aggrStaticTable.setForeground(Color.LIGHT_GRAY);
            } else {
                aggrStaticTable.setForeground(fcolor);
                aggrStaticTable.getTableHeader().setForeground(fcolor);
            }
        }

        // The checkbox must be updated before the combos, labels and advanced button below,
        // because their enabled state is read from its selection.
        if (isReconcileCheckBox != null) {
            if (!isHierarchySetupEnable) {
				rflag = isReconcileCheckBox.isSelected();
				isReconcileCheckBox.setSelected(false);
			} else {
				isReconcileCheckBox.setSelected(rflag);
			}
			isReconcileCheckBox.setEnabled(isHierarchySetupEnable);
		}

		if (reconcMethodList != null) reconcMethodList.setEnabled(isHierarchySetupEnable && isReconcileCheckBox.isSelected());

		if (disaggrMethodList != null) disaggrMethodList.setEnabled(isHierarchySetupEnable && isReconcileCheckBox.isSelected());

        if (levelsLabel != null) levelsLabel.setEnabled(isHierarchySetupEnable);

        if (aggrLabel != null) aggrLabel.setEnabled(isHierarchySetupEnable);

        if (reconLabel != null) reconLabel.setEnabled(isHierarchySetupEnable && isReconcileCheckBox.isSelected());

         if (disaggrLabel != null) disaggrLabel.setEnabled(isHierarchySetupEnable && isReconcileCheckBox.isSelected());

        // Saves the arrow's state before switching it off so that re-enabling restores exactly
        // what the list selection allowed.
        if (upButton != null) {
            if (!isHierarchySetupEnable) {
				uflag = upButton.isEnabled();
				upButton.setEnabled(isHierarchySetupEnable);
			} else {
				upButton.setEnabled(uflag);
			}
		}

		if (downButton != null) {
            if (!isHierarchySetupEnable) {
				dflag = downButton.isEnabled();
				downButton.setEnabled(isHierarchySetupEnable);
			} else {
				downButton.setEnabled(dflag);
			}
		}

		if (previewButton != null) previewButton.setEnabled(isHierarchySetupEnable);

		if (advance_button != null) advance_button.setEnabled(isHierarchySetupEnable && isReconcileCheckBox.isSelected());
    }

	/**
	 * Shows a warning when the project disallows negative forecasts, the chosen reconciliation is
	 * not bottom-up, and the disaggregation label is even split; otherwise it does nothing.
	 */
	private void checkIfNegativeIsAllowed() {

 		if (projectHolder != null) {
 	
			try {
				// 101 is bottom-up reconciliation
				if ((!projectHolder.AreNegativeForecastsAllowed()) && 
				   ((ReconciliationData)reconcMethodModel.getSelectedItem()).getReconciliationDirection() != 101) {
				   										
					if (((String)disAggrMethodModel.getElementAt(disaggrMethodList.getSelectedIndex())).compareTo(rb.getString("SetupHierarchyCard.disaggregationMethod.evenSplit.txt")) == 0) {
					   GenericOptionPane.showMessageDialog(this, rb.getString("SetupHierarchyCard.negativeForecastsMessage.txt"));
					} 
				}
			} catch (ForecastingProjectException e) {
				// ApplicationErrorHandler.handleException returns false when it did not deal with
				// the error, and only then is the generic error dialog shown; the other handlers
				// in this card follow the same pattern.
				if (!ApplicationErrorHandler.handleException(e)) { 
					GenericOptionPane.showErrorDialog(null, rb.getString("Wizard.errorDialog.message.txt"), rb.getString("Wizard.errorDialog.title.txt"), e);
				}
				
			}
		}
	}
	
    /**
     * Nests the panels inside hierarchyPanel, which is placed WEST in the card's BorderLayout;
     * init later moves it to CENTER or swaps it for the no-hierarchy message panel.
     */
    private void layoutComponents() {

		// 1.JPanel rightPanel. For UP and DOWN buttons
        JPanel rightPanel = new JPanel();
        // Stacks the arrows in column 0 with a 1-pixel gap; the empty label in row 2 takes all the
        // vertical weight and pushes the arrows to the top.
        Insets butInsets = new Insets(0, 0, 1, 0);
        GridBag.addTo(rightPanel, upButton, 0, 0, 1, 1, 1.0, 0.0, butInsets);
        GridBag.addTo(rightPanel, downButton, 0, 1, 1, 1, 1.0, 0.0, butInsets);
        GridBag.addTo(rightPanel, new JLabel(""), 0, 2, 1, 1, 1.0, 1.0);

		// 2.JPanel panel. Adds the rightPanel to levelspanel
        JPanel levelPanel = new JPanel(new BorderLayout(3, 3));
        JScrollPane scroll = new JScrollPane(levelList);
        // Sized from the screen size through getSuttleSize, so the list grows on larger displays.
        scroll.setPreferredSize(getSuttleSize());
        levelPanel.add(scroll, BorderLayout.CENTER);
        levelPanel.add(rightPanel, BorderLayout.EAST);

        // JPanel for Radio buttons Hierarchy On Data and Hierarchical Relationships
        JPanel hpanel = new JPanel(new GridLayout(2, 1, 6, 6));
        // The no-hierarchy option is shown above the hierarchy option in a two-row grid.
        hpanel.add(radioButtons[1]);
        hpanel.add(radioButtons[0]);

        // Adding the radio button Panel to layout
        setLayout(new BorderLayout());
        hierarchyPanel.setLayout(new BorderLayout(12, 12));
        hierarchyPanel.add(hpanel, BorderLayout.NORTH);

        // ****************** Defining the LevelsPanel************************

        // JPanel for LEVELS label and Levels list panel
        JPanel lPanel = new JPanel(new BorderLayout(0, 3));
        levelsLabel = new JLabel(Util.getLabelWithoutMnemonic(rb.getString("SetupHierarchyCard.levels.txt")));
        levelsLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb.getString("SetupHierarchyCard.levels.txt")));
        // Ties the label's mnemonic to the list's scroll pane, so the shortcut moves focus to the
        // levels.
        levelsLabel.setLabelFor(scroll);

        // Box for Levels label and Horizontal glue to align at top.
        Box lbox = Box.createHorizontalBox();
        lbox.add(levelsLabel);
        lbox.add(Box.createHorizontalGlue());

        lPanel.add(lbox, BorderLayout.NORTH);
        lPanel.add(levelPanel, BorderLayout.CENTER);

        // Adding the Preview button to the levels panel	
        Box prebox = Box.createHorizontalBox();
        prebox.add(Box.createHorizontalGlue());
        prebox.add(previewButton);
        lPanel.add(prebox, BorderLayout.SOUTH);

        // *************** Defining the AGGREGATION STATISTIC  PANEL**************

        aggrScroll = new JScrollPane(aggrStaticTable);
        // Uses the same formula as the levels list, so both scroll panes get the same preferred
        // size.
        aggrScroll.setPreferredSize(getSuttleSize2());

        aggrPanel = new JPanel(new BorderLayout(3, 3));
        aggrLabel = new JLabel(Util.getLabelWithoutMnemonic(rb.getString("SetupHierarchyCard.aggregationStatistic.heading.txt")));
        aggrLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb.getString("SetupHierarchyCard.aggregationStatistic.heading.txt")));
        aggrLabel.setLabelFor(aggrScroll);

        aggrPanel.add(aggrLabel, BorderLayout.PAGE_START);
        aggrPanel.add(aggrScroll, BorderLayout.CENTER);

		// ********* JPanel for Reconcile Checkbox panel start.Adding the reconcile check box and the advance button
		
        // populating recon_box with the checkbox
		Box recon_box = Box.createHorizontalBox();
		recon_box.add(isReconcileCheckBox);
		recon_box.add(Box.createHorizontalGlue());
		
 		JPanel aggr_recon_panel = new JPanel(new BorderLayout());
		aggr_recon_panel.add(recon_box, BorderLayout.NORTH);
		
		// JPanel (for guage) to create guage for Reconciliation and Disaggregation and Advance Parameters
        JPanel recon_disaggr_panel = new JPanel();
        // Labels get a 3-pixel right gap before their combo and both get a 6-pixel gap below each
        // row.
        Insets rdlinsets = new Insets(0, 0, 6, 3); // label insets
        Insets rdcinsets = new Insets(0, 0, 6, 0); // component insets
        reconLabel = new JLabel(rb.getString("SetupHierarchyCard.reconciliationMethod.txt"));
        GridBag.addTo(recon_disaggr_panel, reconLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 0, rdlinsets);
        GridBag.addTo(recon_disaggr_panel, reconcMethodList, 1, 0, 1, 1, 1.0, 0.0, rdcinsets);

        disaggrLabel = new JLabel(rb.getString("SetupHierarchyCard.disaggregationMethod.txt"));
        GridBag.addTo(recon_disaggr_panel, disaggrLabel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 0);
        GridBag.addTo(recon_disaggr_panel, disaggrMethodList, 1, 1, 1, 1, 1.0, 0.0);
			
		// populating advance_box with the advance button
        Box advance_box = Box.createHorizontalBox();
        advance_box.add(Box.createHorizontalGlue());
        advance_box.add(advance_button);
		advance_box.add(Box.createHorizontalStrut(1));

       	// disaggrReconcile panel. (containing the Box and JPAnel)
		JPanel rda_panel = new JPanel(new BorderLayout(0, 3));
		rda_panel.add(recon_disaggr_panel, BorderLayout.CENTER);
		rda_panel.add(advance_box, BorderLayout.SOUTH);
		// The 17-pixel left indent puts the method controls under the reconcile checkbox.
		rda_panel.setBorder(BorderFactory.createEmptyBorder(12, 17, 0, 0));
		
 		// Adding the disaggr Reconcile main panel to recon_advance_panel (containing Checkbox and Gage and Advance button)
       	aggr_recon_panel.add(rda_panel, BorderLayout.CENTER);
 		
		// JPanel which contains levels panel AND Aggregation Statitic Panel
		JPanel hierarchy_group_panel = new JPanel(new GridLayout(2, 1, 12, 12));
        hierarchy_group_panel.add(lPanel);
        hierarchy_group_panel.add(aggrPanel);

		// Main JPanel which contains the above two panels and disaggr panel
        JPanel middlePanel = new JPanel(new BorderLayout(0, 12));
		middlePanel.add(hierarchy_group_panel, BorderLayout.CENTER);
      	middlePanel.add(aggr_recon_panel, BorderLayout.SOUTH);
        middlePanel.setBorder(BorderFactory.createEmptyBorder(0, 17, 0, 0));
		
 		hierarchyPanel.add(middlePanel, BorderLayout.WEST);
		
        hierarchyPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
		
        add(hierarchyPanel, BorderLayout.WEST);
    }

    /**
     * Takes one twelfth of the screen height minus 164 and two fifths of the width plus 69, with
     * integer division; a 3840 by 2160 screen gives 1605 by 16.
     */
    private Dimension getSuttleSize() {

        Dimension size = ScreenSettings.getScreenSize();
        int height = ((size.height * 1) / 12) - 164;
        int width = ((size.width * 2) / 5) + 69;
        return new Dimension(width, height);
    }

    private Dimension getSuttleSize2() {

        // Same formula as getSuttleSize.
        Dimension size = ScreenSettings.getScreenSize();
        int height = ((size.height * 1) / 12) - 164;
        int width = ((size.width * 2) / 5) + 69;
        return new Dimension(width, height);
    }

    /**
     * Swaps the selected level with the one below it; with [A, B, C] and A selected, the list
     * becomes [B, A, C] and index 1 is selected, so repeated presses keep moving the same item.
     */
    private void moveSelectionDown() {

        if (levelList.getSelectedIndices().length > 1) {
            return;
        }

		LevelListModel model = (LevelListModel)levelList.getModel();

		int index = levelList.getSelectedIndex();
		int size = model.getSize();

		// Nothing to do with no selection or with the last item selected.
		if ((index < 0) || (index >= size-1)) return; 

		Object o = model.getElementAt(index);
		Object temp = model.getElementAt(index+1);

		model.set(index+1, o);
		model.set(index, temp);
		levelList.setSelectedIndex(index+1);
		levelList.ensureIndexIsVisible(index+1);
		// Rebuilding empties the combo model, and DefaultComboBoxModel selects the first element
		// added to an empty model, so after a move the reconciliation choice falls back to
		// bottom-up.
		reconcMethodModel.updateReconciliationModel();
	}

	/**
	 * Mirror of moveSelectionDown that swaps the selected level with the one above it.
	 */
	private void moveSelectionUp() {

		if (levelList.getSelectedIndices().length > 1) return;

		LevelListModel model = (LevelListModel)levelList.getModel();

		int index = levelList.getSelectedIndex();
		// An index below 1 covers both no selection (-1) and the top item.
		if (index < 1) return; 

		Object o = model.getElementAt(index);
		Object temp = model.getElementAt(index-1);

		model.set(index-1, o);
		model.set(index, temp);
		levelList.setSelectedIndex(index-1);
		levelList.ensureIndexIsVisible(index-1);
		reconcMethodModel.updateReconciliationModel();
	}

    /**
     * Runs when the wizard shows this page: it takes the session, project and data specification
     * holders from the wizard and, when the wizard has a data specification, rebuilds the card's
     * content from it. Without one, the earlier content and dataSpecHolder are kept.
     */
    public void init(WizardDefaultAction wizard) {
        setupWizard = (ProjectSetupWizard) wizard;
		setupWizard.setHelpContent("fsapp_projhierarchy", null);
        sessionHolder = wizard.getForecastingSessionHolder();
        projectHolder = wizard.getForecastingProjectHolder();

		DataSpecificationHolder newDataSpecHolder = wizard.getDataSpecificationHolder();
									
		if (newDataSpecHolder != null) {
		
			// Clears whichever panel is showing, including the hierarchyPanel placed WEST by
			// layoutComponents, before the chosen panel is added in CENTER.
			removeAll();
			
			add(hierarchyPanel, BorderLayout.CENTER);

			dataSpecHolder = newDataSpecHolder;
			
			ByVariable[] byVars = dataSpecHolder.getByVariables();
			DependentVariable[] dependentVars = dataSpecHolder.getDependentVariables();	

			// A hierarchy needs at least one by-variable and exactly one dependent variable; next
			// and back apply the same test to choose their path.
			if ((byVars != null && byVars.length > 0) && (dependentVars != null && dependentVars.length == 1)) {
				updateSetupHierarchy();
				previewButton.setEnabled(levelModel.getSize() > 0);
			} else {
				removeAll();
				messageArea.setText(rb.getString("DataVariableCard.noHierarchy.txt"));	
				add(noheirarchyMessagePanel, BorderLayout.CENTER);
			}
		}

		wizard.init(7);
    }

    /**
     * The is*Updated checks compare the controls with the stored values, so they must run before
     * updateProperties overwrites those values; the wizard only advances when updateProperties
     * reports success.
     */
    public void next(WizardDefaultAction wizard) {
        TimerLog tlog = TimerLog.getTimerLog(logger);
        tlog.startTimer();

        ProjectSetupWizard setupWizard = (ProjectSetupWizard) wizard;

		setCursorBusy(true);

		ByVariable[] byVars = dataSpecHolder.getByVariables();
		DependentVariable[] dependentVars = dataSpecHolder.getDependentVariables();	

		if ((byVars != null && byVars.length > 0) && (dependentVars != null && dependentVars.length == 1)) {

			if (isSetupHierarchyUpdated()) {
            	setupWizard.setDirtyState(true);
			}

        	if (updateProperties()) { // Set user selected parameters to DSHolder.
        		wizard.next(-1);
        		// The timer is stopped only on the successful hierarchy path.
        		tlog.stopTimer(rb.getString("SetupHierarchyCard.activity.txt"));
        	}

		} else {
			// Without a usable hierarchy, the data specification is told not to use the data as a
			// hierarchy, and the wizard moves on.
			try {
				dataSpecHolder.getDataSpecificationHierarchyOptions().setUseDataAsHierarchy(false);
				wizard.next(-1);
			} catch(Exception e) {
				if (!ApplicationErrorHandler.handleException(e)) GenericOptionPane.showErrorDialog(null, rb.getString("Wizard.errorDialog.message.txt"), rb.getString("Wizard.errorDialog.title.txt"), e);
			}
			tlog.stopTimer(rb.getString("SetupHierarchyCard.activity.txt"));
		}

        setCursorBusy(false);
    }

    /**
     * Follows next, except that it also writes the checkbox state to the project through
     * setReconciliation, and the wizard goes back only if both writes succeed.
     */
    public void back(WizardDefaultAction wizard) {

        TimerLog tlog = TimerLog.getTimerLog(logger);
        tlog.startTimer();

        ProjectSetupWizard setupWizard = (ProjectSetupWizard) wizard;
		setCursorBusy(true);

		ByVariable[] byVars = dataSpecHolder.getByVariables();
		DependentVariable[] dependentVars = dataSpecHolder.getDependentVariables();	

		if ((byVars != null && byVars.length > 0) && (dependentVars != null && dependentVars.length == 1)) {
			
			if (isSetupHierarchyUpdated()) {
            	setupWizard.setDirtyState(true);
			}

        	if (updateProperties()) { // Set user selected parameters to DSHolder.

            	if (setReconciliation(isReconcileCheckBox.isSelected()))
                	wizard.back(-1);

            	tlog.stopTimer(rb.getString("SetupHierarchyCard.activity.txt"));
        	}
        } else {
			try {
				dataSpecHolder.getDataSpecificationHierarchyOptions().setUseDataAsHierarchy(false);
				wizard.back(-1);
			} catch(Exception e) {
				if (!ApplicationErrorHandler.handleException(e)) GenericOptionPane.showErrorDialog(null, rb.getString("Wizard.errorDialog.message.txt"), rb.getString("Wizard.errorDialog.title.txt"), e);
			}
			tlog.stopTimer(rb.getString("SetupHierarchyCard.activity.txt"));		
		}		

        setCursorBusy(false);
	}

    public String getStepIdentitiy() {
		 return rb.getString("SetupHierarchyCard.heading.txt");
	}
	
    /**
     * Switches the wait cursor on the card's window, so the card must be inside a window when it
     * is called.
     */
    private void setCursorBusy(boolean busy) {
        Window parent = SwingUtilities.getWindowAncestor(this);
        if(busy) {
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        } else {
            parent.setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Deletes the project and then the data specification that the wizard holds from the session;
     * the finally block still attempts the data specification deletion when the project deletion
     * throws. The wizard is cancelled in every case, after any error has been shown.
     */
    public void cancel(final WizardDefaultAction wizard)
    {
        setCursorBusy(true);
        if(sessionHolder != null)
        {
            // This local holder, taken from the wizard, hides the field of the same name.
            ForecastingProjectHolder projectHolder = wizard.getForecastingProjectHolder();
            DataSpecificationHolder currentDataSpecHolder = wizard.getDataSpecificationHolder();
            try
            {
                try
                {
                    if(projectHolder != null)
                    {
                        sessionHolder.deleteProject(projectHolder.getSystemName(), false);
                    }
                }
                finally
                {
                    if(currentDataSpecHolder != null)
                    {
                        sessionHolder.deleteDataSpecification(currentDataSpecHolder.getSystemName());
                    }
                }
            }
            catch(ForecastingException e)
            {
                setCursorBusy(false);
                if(!ApplicationErrorHandler.handleException(e)) GenericOptionPane.showErrorDialog(null, rb.getString("Wizard.errorDialog.message.txt"), rb.getString("Wizard.errorDialog.title.txt"), e);
            }
        }
        setCursorBusy(false);
        wizard.cancel();
    }

    /**
     * Left empty; no status column is set up here.
     */
    public void setUpStatusColumn(TableColumn statusColumn) {
    }

    ArrayList combo_list = new ArrayList();

	/**
	 * Reads the mode from the selected radio button's action command, which is one of the two
	 * label constants.
	 */
	private String getSelectedValue() {
		return group.getSelection().getActionCommand();
	}

    /**
     * Writes the user's choices into the data specification and returns true only if none of the
     * checked steps failed. Failures while writing the mode, the reconciliation direction or the
     * allocation order, and failures in validation or attaching, set the result to false. Failures
     * while writing the level order or the aggregation options are shown but leave the result
     * unchanged. Returns false when no data specification is set.
     */
    public boolean updateProperties() {
        boolean flag = false;
        if (dataSpecHolder != null) {

			flag = true;

			int byVarLen, i;
			ByVariable byVar;
			Object obj;

			try {
				if (getSelectedValue().equals(HIERARCY)) {
					dataSpecHolder.getDataSpecificationHierarchyOptions().setUseDataAsHierarchy(true);
				} else {
					dataSpecHolder.getDataSpecificationHierarchyOptions().setUseDataAsHierarchy(false);
				}
			} catch(Exception e) {
				if (!ApplicationErrorHandler.handleException(e)) GenericOptionPane.showErrorDialog(null, rb.getString("Wizard.errorDialog.message.txt"), rb.getString("Wizard.errorDialog.title.txt"), e);
				flag = false;
			}

			if (getSelectedValue().equals(HIERARCY)) {

				// Writes each level's list position as its order; the list [Region, Product] gives
				// Region 0 and Product 1.
				if (isByVariableOrderUpdated()) {
					byVarLen = levelModel.getSize(); 
					for (i = 0; i < byVarLen; i++) {
						obj = levelModel.getElementAt(i);
						if (obj != null) {
					 		byVar = (ByVariable)obj;
							try {
								byVar.setOrder(i);
							} catch (DataVariableException e) {
 								if (!ApplicationErrorHandler.handleException(e)) GenericOptionPane.showErrorDialog(null,rb.getString("Wizard.errorDialog.message.txt"), rb.getString("Wizard.errorDialog.title.txt"), e);
							}

						}
					}
				}

				if (isAggregationMethodUpdated()) {

					// Each row value is an AggregationData that pairs a data variable with the
					// aggregation method chosen for it.
					Object [] dataVariables = aggrTableModel.getValues();
					if(dataVariables != null) {
						byVarLen = dataVariables.length;
						for (i = 0; i < byVarLen; i++) {
							obj = dataVariables[i];
							if (obj != null) {
								AggregationData aggrdata = (AggregationData)obj;
								DataVariablePreparationOptions prepOption = aggrdata.getDataVariable().getDataVariablePreparationOptions();
								if (prepOption != null) {
									
									try {
										prepOption.setAggregationOption(aggrdata.getAggregationMethod());
										} catch (DataSpecificationException e) {
											// Shows the root cause's localized message instead of
											// the generic error dialog.
											if (!ApplicationErrorHandler.handleException(e)) JOptionPane.showMessageDialog(setupWizard, ApplicationErrorHandler.getRootCause(e).getLocalizedMessage());
									}
								}
							}
						}
					}

				}

			    boolean recon_selected = isReconcileCheckBox.isSelected();
				if (recon_selected) {
					DataSpecificationHierarchyOptions hierarchyOptions = dataSpecHolder.getDataSpecificationHierarchyOptions();
					if (hierarchyOptions != null) {
						obj = reconcMethodList.getSelectedItem();

						// The direction is written only when it differs from the stored one.
						if (isReconciliationMethodUpdated() && obj != null) {

							ReconciliationData data = ((ReconciliationData)obj);
							int direction = data.getReconciliationDirection();
							try {
								// 103 is middle-out reconciliation
								if (direction == 103) {
									hierarchyOptions.setReconciliationDirection(direction);
									ByVariable byVariable = data.getMiddleOutReconciliationLevel();
									if (byVariable != null) hierarchyOptions.setMiddleOutReconciliationLevel(byVariable);
								} else {
									hierarchyOptions.setReconciliationDirection(direction);
								}
							} catch(DataSpecificationException ex) {
								flag = false;
								if (!ApplicationErrorHandler.handleException(ex)) GenericOptionPane.showErrorDialog(null, rb.getString("Wizard.errorDialog.message.txt"), rb.getString("Wizard.errorDialog.title.txt"), ex);
							}
						}

						if (isDisaggregationMethodUpdated()) {
							obj = disaggrMethodList.getSelectedItem();
							if (obj != null) {
								try {
									// Turns the selected label into its allocation order through
									// the map: historical proportions gives 3 and even split gives
									// 2.
									hierarchyOptions.setAllocationOrder(((Integer)disAggrMethodModel.getValue(obj)).intValue());
								} catch(DataSpecificationException ex) {
									flag = false;
									BusyStateIndicator.setBusy(false);
									if (!ApplicationErrorHandler.handleException(ex)) GenericOptionPane.showErrorDialog(null, rb.getString("Wizard.errorDialog.message.txt"), rb.getString("Wizard.errorDialog.title.txt"), ex);
								}
							}
						}
					}
				}

			}

			try { 
				// Validation runs before the data specification is attached, so an invalid
				// specification never reaches the project.
				dataSpecHolder.validate();
				try {				
                	projectHolder.setDataSpecificationHolder(dataSpecHolder);	
				} catch (DataSpecificationException dse) {
					// Reopen the data specification and retry
					dataSpecHolder = sessionHolder.openDataSpecification(dataSpecHolder.getSystemName()); 			
                	projectHolder.setDataSpecificationHolder(dataSpecHolder);
				}
                // Stores the checkbox state as the project's reconciliation state whichever mode
                // is chosen.
                projectHolder.setReconciliationState(isReconcileCheckBox.isSelected());
	
			} catch(DataSpecificationInvalidException e) {
				String msg = e.getLocalizedMessage();
				int error_code = e.getCode();
				// Codes with their own message key get that message; codes outside both the
				// specific codes and the listed group get a generic message; codes in the listed
				// group build the key from the exception message.
				if(error_code == 301) {
					msg = rb.getString("DataVariableCard.IdVariableNotFound.txt");
				} else if(error_code == 305) {
					msg = rb.getString("DataVariableCard.timeintervalDetectionFailed.txt");
				} else if (error_code == 304) {
		 			msg = rb.getString("DataVariableCard.dependentVariableMissing.txt");
				} else if (error_code == 303) {
		 			msg = rb.getString("DataVariableCard.invalidTimeinterval.txt");
				} else if (error_code == 302) {
		 			msg = rb.getString("DataVariableCard.differentTimeInterval.txt");
				} else if (error_code == 306) {
		 			msg = rb.getString("DataVariableCard.invalidByVarAssignment.txt");
				} else if (!(error_code == 1 || error_code == 2 || error_code == 10 || error_code == 20
					|| error_code == 30 || error_code == 102 || error_code == 103 || error_code == 104
					|| error_code == 105 || error_code == 106 || error_code == 200 || error_code == 203)) {
						msg = rb.getString("DataVariableCard.UnidentifiedIntervalError.txt");
				} else {
					// Formats the exception message with itself as the only argument, which leaves
					// a message without {0} unchanged, then uses the result as the middle of the
					// key; a message "X" selects "DataVariableCard.X.txt".
					Object [] args = {e.getLocalizedMessage()};
					msg = MessageFormat.format(msg, args);	
		 			msg = rb.getString ("DataVariableCard." + msg + ".txt");
				}

				// The step counts as failed even when the error handler dealt with the exception.
				flag = false;
				if (!ApplicationErrorHandler.handleException(e)) {
                	JOptionPane.showMessageDialog(setupWizard, msg, rb.getString("ProjectDetailCard.alertWarningTitle.txt"), JOptionPane.WARNING_MESSAGE);
				}
            } catch (Exception e) {
                flag = false;
                if (!ApplicationErrorHandler.handleException(e)) GenericOptionPane.showErrorDialog(null, rb.getString("Wizard.errorDialog.message.txt"), rb.getString("Wizard.errorDialog.title.txt"), e);
            }
        }
        return flag;
    }

    /**
     * Copies the data specification's stored state into the controls. Selecting the first level
     * triggers the selection listener, which enables the down arrow when there is more than one
     * level.
     */
    private void updateSetupHierarchy() {
        levelModel.updateLevelListModel(dataSpecHolder);
        if (levelModel.getSize() > 0) levelList.setSelectedIndex(0);

		if (!isNewProject) {
			try {

			 	// Disabling "No Hierarchy" radio button, since it is not applicable for Update Hierarchy Call.
				radioButtons[1].setSelected(false);
				radioButtons[1].setEnabled(false);

	            // The checkbox, labels, combos and advanced button are all set from the project's
	            // stored reconciliation state.
	            boolean isRecon = projectHolder.getReconciliationState();
				isReconcileCheckBox.setSelected(isRecon);
				reconLabel.setEnabled(isRecon);
				reconcMethodList.setEnabled(isRecon);

				disaggrLabel.setEnabled(isRecon);
				disaggrMethodList.setEnabled(isRecon);

				advance_button.setEnabled(isRecon);
			} catch (ForecastingProjectException e) {
				if (!ApplicationErrorHandler.handleException(e)) GenericOptionPane.showErrorDialog(null,rb.getString("Wizard.errorDialog.message.txt"), rb.getString("Wizard.errorDialog.title.txt"), e);
			}
		}
		
		// The combo must be rebuilt from the current levels before the stored direction can be
		// matched against its entries.
		reconcMethodModel.updateReconciliationModel();
		// Returns null when no entry matches the stored direction, such as a middle-out level that
		// no longer has an entry.
		Object reconDirection = reconcMethodModel.getReconciliationDirection(dataSpecHolder.getDataSpecificationHierarchyOptions());

		if (reconDirection != null) {
			reconcMethodList.setSelectedItem(reconDirection);
		} else {
			// default to bottom-up reconciliation
			reconcMethodList.setSelectedItem(reconcMethodModel.getReconciliationDirectionName(101));			
		}

		// A stored value of 2 selects even split; a value with no entry makes getKey return null,
		// and null becomes the combo's selection.
		int allocationOrder = dataSpecHolder.getDataSpecificationHierarchyOptions().getAllocationOrder();
		// no disaggregation is shown as historical proportions
		if (allocationOrder == 1) allocationOrder = 3;
		disaggrMethodList.setSelectedItem(disAggrMethodModel.getKey(new Integer(allocationOrder)));
	}

    /**
     * Renders cells whose value is itself a JComboBox and returns that combo as the rendering
     * component; a null value renders as null. When the cell has focus, editing starts at once and
     * the editor's text is selected.
     */
    class ComboBoxRenderer implements TableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if (value == null) return null;

            JComboBox combo = null;
            combo = (JComboBox) value;

            if (hasFocus) {
                table.editCellAt(row, column);
                ComboBoxEditor editor = combo.getEditor();
                JTextField tf = (JTextField) editor.getEditorComponent();
                tf.requestFocusInWindow();
                tf.selectAll();
            }

            if (isSelected) {
                if (combo != null) {
                    combo.setForeground(table.getSelectionForeground());
                }
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
          
            if (combo != null) combo.setSelectedItem(value);
            return combo;
        }
    }

    /**
     * Edits cells whose value is a JComboBox by handing out that combo instead of the one passed
     * to the constructor. It listens to the combo so that choosing an item ends editing, and stops
     * listening when the value is read back, so listeners do not pile up across edits.
     */
    class ComboBoxEditor1 extends DefaultCellEditor implements ItemListener {
        JComboBox comboBox = (JComboBox) editorComponent;

        public ComboBoxEditor1() {
            super(new JComboBox());
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            if (value == null) return null;

            comboBox = (JComboBox) value;
            comboBox.addItemListener(this);
            return comboBox;
        }

        public Object getCellEditorValue() {
            comboBox.removeItemListener(this);
            return comboBox;
        }

        public void itemStateChanged(ItemEvent e) {
            // Any item change ends the edit, which lets the table collect the new value through
            // getCellEditorValue.
            super.fireEditingStopped();
        }
    }	
 
	/**
	 * Reports a change when the checkbox differs from the stored reconciliation flag, or, while
	 * reconciling, when the stored direction matches no entry or its label differs from the
	 * selected one. Labels are compared after trimming, so middle-out at Region against middle-out
	 * at Product counts as changed.
	 */
	public boolean isReconciliationMethodUpdated() {
	
		boolean isUpdated = false;

		// Only a new project without a project holder uses the wizard's flag; once the wizard
		// supplies a project holder, a new project takes the project branch below.
		if (isNewProject && projectHolder == null) {
			if (isReconcileCheckBox.isSelected() != setupWizard.getReconcile()) {
				return true;
			} else if (isReconcileCheckBox.isSelected()) {
				DataSpecificationHierarchyOptions hierarchyOption = dataSpecHolder.getDataSpecificationHierarchyOptions();
				if (hierarchyOption != null) {
					ReconciliationData rdata = (ReconciliationData)reconcMethodModel.getReconciliationDirection(hierarchyOption);				
					if (rdata == null) return true;
					
					ReconciliationData rdata2 = (ReconciliationData)reconcMethodList.getSelectedItem();
					if (rdata != null && rdata2 != null) {
						if (rdata.toString().trim().compareTo(rdata2.toString().trim()) != 0) {
							isUpdated = true;
						}
					}
				}
			}

			return isUpdated;
		}	

		try {
			if (isReconcileCheckBox.isSelected() != projectHolder.getReconciliationState()) {
				return true;
			} else if (isReconcileCheckBox.isSelected() && projectHolder.getReconciliationState()) {
				
				DataSpecificationHierarchyOptions hierarchyOption = dataSpecHolder.getDataSpecificationHierarchyOptions();
				if (hierarchyOption != null) {

					ReconciliationData rdata = (ReconciliationData)reconcMethodModel.getReconciliationDirection(hierarchyOption);				
					if (rdata != null) {
						ReconciliationData rdata2 = (ReconciliationData)reconcMethodList.getSelectedItem();
						if (rdata != null && rdata2 != null) {
							if (rdata.toString().trim().compareTo(rdata2.toString().trim()) != 0) {
								isUpdated = true;
							}
						}
					} else {
						return true;
					}					
				}

			}
		} catch (ForecastingProjectException e) {
			// A failed read of the project's state counts as no change after the error is shown.
			isUpdated = false;
 			if (!ApplicationErrorHandler.handleException(e)) GenericOptionPane.showErrorDialog(null,rb.getString("Wizard.errorDialog.message.txt"), rb.getString("Wizard.errorDialog.title.txt"), e);
		}
		
		return isUpdated;
	}
	
	/**
	 * Writes the flag only when it differs from the project's state; returns false only when
	 * reading or writing that state throws.
	 */
	private boolean setReconciliation(boolean recon) {

		boolean isUpdated = true;
		
		try {
			if (recon != projectHolder.getReconciliationState()) {
				projectHolder.setReconciliationState(recon);
			}
		} catch (ForecastingProjectException e) {
		
			isUpdated = false;
 			if (!ApplicationErrorHandler.handleException(e)) GenericOptionPane.showErrorDialog(null,rb.getString("Wizard.errorDialog.message.txt"), rb.getString("Wizard.errorDialog.title.txt"), e);
		}
		
		return isUpdated;
	}
		
	/**
	 * Lists bottom-up and top-down, then one middle-out entry for each level except the last;
	 * levels [Region, Product, Store] give four entries, with middle-out at Region and at Product.
	 * An empty or one-level list gives only the first two.
	 */
	class ReconciliationModel extends DefaultComboBoxModel {

		public ReconciliationModel() {
		}

		public void updateReconciliationModel() {

			if (levelModel != null) {
				removeAllElements();

				// 101: bottom-up, 102: top-down, 103: middle-out
				addElement(new ReconciliationData(101));
				addElement(new ReconciliationData(102));
				
				ArrayList byVars = levelModel.getByVariableList();
				if (byVars != null) {
					int byVarLen = byVars.size();
					for (int i = 0; i < byVarLen; i++) {
						if (i != byVarLen - 1) {			
							ReconciliationData reconcData = new ReconciliationData(103);
							reconcData.setMiddleOutReconciliationLevel((ByVariable)byVars.get(i));
							addElement(reconcData);
						}
					}
				}
				
				// Notifies the combo over the whole new range after the elements are replaced.
				fireContentsChanged(this, 0, getSize()-1);
			}
		}
		
		/**
		 * Returns the first entry with the given direction code, or null when none exists; for
		 * middle-out this is the entry for the top level.
		 */
		public Object getReconciliationDirectionName(int direction) {

			Object directionName = null;
			
			int size = getSize();
			for (int i = 0; i < size; i++) {
				ReconciliationData reconData = (ReconciliationData)getElementAt(i);
				if (reconData != null) {
					if (reconData.getReconciliationDirection() == direction) {
						directionName = reconData;
						break;
					}
				}
			}
			
			return directionName;
		}		
		
		/**
		 * Finds the entry matching the stored options: for middle-out the stored level is matched
		 * against each entry's level with compareTo, and for other directions the code alone is
		 * matched. Returns null when nothing matches, for example when the stored middle-out level
		 * is now the last level and so has no entry.
		 */
		public Object getReconciliationDirection(DataSpecificationHierarchyOptions hierarchyOption) {

			Object reconciliationDirection = null;

			int direction = hierarchyOption.getReconciliationDirection();
			int size = getSize();
			
			ByVariable reconLevel;
			ReconciliationData reconData;

			for (int i = 0; i < size; i++) {
				reconData = (ReconciliationData)getElementAt(i);
				if (reconData != null) {
					if (direction == 103) {
						reconLevel = reconData.getMiddleOutReconciliationLevel();
						if (reconLevel != null) {
							if ((reconData.getMiddleOutReconciliationLevel()).compareTo(hierarchyOption.getMiddleOutReconciliationLevel()) == 0) {
								reconciliationDirection = reconData;
								break;
							}
						}
					} else if (direction == reconData.getReconciliationDirection()) {
						reconciliationDirection = reconData;
						break;
					}
				}
			}
			
			return reconciliationDirection;
		}			

	}

    /**
     * Compares the stored allocation order with the number mapped from the selected label; returns
     * false when nothing is selected or the label has no mapping.
     */
    public boolean isDisaggregationMethodUpdated() {

        boolean isUpdated = false;
		int allocation_order;

		allocation_order = dataSpecHolder.getDataSpecificationHierarchyOptions().getAllocationOrder();		
		Object key = disaggrMethodList.getSelectedItem();
		if (key != null) {
			Object value = disAggrMethodModel.getValue(key);
			if (value != null) {
				if(allocation_order != ((Integer)value).intValue()) {
					isUpdated = true;
				}
			}
		}

        return isUpdated;
    }

	/**
	 * Elements come from a TreeMap of localized label to allocation order, so the combo lists
	 * labels in string order, not by number; the selection itself is stored by
	 * DefaultComboBoxModel.
	 */
	class DisaggregationListModel extends DefaultComboBoxModel {
		private TreeMap map = new TreeMap();

		public DisaggregationListModel() {
			super();
            map.put(rb.getString("SetupHierarchyCard.disaggregationMethod.historicalProportions.txt"), new Integer(3));       
			map.put(rb.getString("SetupHierarchyCard.disaggregationMethod.evenSplit.txt"), new Integer(2));		
		}	
		
        public Object getElementAt(int row) {
			// Builds the key array on each call; a row past the map size throws.
			return map.keySet().toArray()[row];	
		}

		public Object getValue (Object object) {
			return map.get(object);
		}

        /**
         * Reverse lookup by value; returns null when obj is null or no entry holds that number.
         */
        public Object getKey(Object obj) {

            Object key = null;
			
			Iterator iterator = map.entrySet().iterator();	
			Map.Entry mapEntry = null;
			Object value = null;
			
			while(iterator.hasNext()){				
				mapEntry = (Map.Entry) iterator.next();
				if(mapEntry == null) continue;
				value = mapEntry.getValue();
				if(value != null && obj != null) {
					if(value.equals(obj)) {	
						key = mapEntry.getKey();
						break;						
					}
				}
			}
			
            return key;					
        }

		public int getSize() {
			return map.size();
		}
	}

    public boolean isSetupHierarchyUpdated() {

        // True when any check finds a change: reconciliation, disaggregation, aggregation, level
        // order, or an advanced settings dialog that reports itself dirty.
        if (isReconciliationMethodUpdated() || isDisaggregationMethodUpdated() || isAggregationMethodUpdated() || isByVariableOrderUpdated() || (advanceReconciliationSettings != null && advanceReconciliationSettings.isDirtyState())) return true;

        return false;
    }

	/**
	 * Compares each stored ByVariable order with its position in the list, matched by metadata
	 * name; stored Region 0 and Product 1 against the list [Product, Region] finds Region at 1 and
	 * reports a change. A name missing from the list gives -1 and also counts as a change.
	 */
	public boolean isByVariableOrderUpdated() {

		boolean isUpdated = false;
		
		ByVariable[] byVars = dataSpecHolder.getByVariables();

		if (byVars != null) {

			int by_len = byVars.length;
			ByVariable byVar = null;

			for (int i = 0; i < by_len; i++) {
	 			byVar = byVars[i];
				if (byVar != null) {
					byVar.getVariableMetaData().getName();
					if (byVar.getOrder() != levelModel.getOrder(byVar.getVariableMetaData().getName()) ) {
						isUpdated = true;
						break;
					}
				}
			}
		}

		return isUpdated;
	}
	
	/**
	 * Holds the by-variables in display order; getByVariableList returns the live list, so the
	 * preview and the reconciliation combo see the current arrangement.
	 */
	class LevelListModel extends AbstractListModel {
		private ArrayList list = new ArrayList();

		public LevelListModel() {
		}

		/**
		 * A null holder leaves the current contents in place; otherwise the list is replaced by
		 * the specification's by-variables in array order.
		 */
		public void updateLevelListModel(DataSpecificationHolder dataSpecHolder) {
			if (dataSpecHolder != null) {
				list.clear();			

				ByVariable[] byVars = dataSpecHolder.getByVariables();

				if (byVars != null) {
					list.addAll(Arrays.asList(byVars));
				}
				// Fires over the whole list; for an empty list the range is 0 to -1.
				fireContentsChanged(this, 0, list.size()-1);
			}
		}
		
		public ArrayList getByVariableList() {
			return list;
		}

		public Object getElementAt(int row) {
			return list.get(row);
		}

		public int getSize() {
			return list.size();
		}

		/**
		 * Replaces one entry and fires a change for that index only; a move calls it twice, once
		 * for each swapped position.
		 */
		public Object set(int index, Object element) {
			Object rv = list.get(index);
			list.set(index, element);
			fireContentsChanged(this, index, index);
			return rv;
		}

		/**
		 * Returns the position of the level whose trimmed metadata name equals the trimmed
		 * argument, or -1 when none does.
		 */
		public int getOrder(String name) {
			int order = -1;

			int rowCount = getSize();

			for (int i = 0; i < rowCount; i++) {
			 	ByVariable byVar = (ByVariable)list.get(i);
				if (byVar != null) {
					if (byVar.getVariableMetaData().getName().trim().compareTo(name.trim()) == 0) {
						order = i;
						break;
					}
				}
			}

			return order;
		}		 
	}

	/**
	 * One entry in the reconciliation combo: a direction code, plus the level to reconcile from
	 * when the code is middle-out. Its toString label is used both for display and for the
	 * comparison in isReconciliationMethodUpdated.
	 */
	class ReconciliationData {
	
		private int reconciliationDirection;
		private ByVariable middleOutReconciliationLevel;

		public ReconciliationData(int reconciliationDirection) {
			this.reconciliationDirection = reconciliationDirection;		
		}
		
		public void setReconciliationDirection (int reconciliationDirection) {
			this.reconciliationDirection = reconciliationDirection;
		}
		
		public int getReconciliationDirection () {
			return reconciliationDirection;
		}
		
		public void setMiddleOutReconciliationLevel (ByVariable middleOutReconciliationLevel) {
			this.middleOutReconciliationLevel = middleOutReconciliationLevel;
		}
		
		public ByVariable getMiddleOutReconciliationLevel () {
			return middleOutReconciliationLevel;
		}				

        public String toString() {

			if (reconciliationDirection == 102) {
				return rb.getString("SetupHierarchyCard.reconciliationMethod.topDown.txt");
			} else if (reconciliationDirection == 101) {
				return rb.getString("SetupHierarchyCard.reconciliationMethod.bottomUp.txt");
			} else if (reconciliationDirection == 103) {
				// A middle-out entry must have its level set, since the label appends that level's
				// system name.
				return rb.getString("SetupHierarchyCard.reconciliationMethod.middleOut.txt") + " - " + middleOutReconciliationLevel.getSystemName().trim();			
			}
			
			// Any other code gets an empty label.
			return "";
        }
	}

	/**
	 * Returns true at the first data variable whose stored aggregation option differs from the
	 * method in the table row with the same metadata name. Returns false when the holder or table
	 * model is null or no row differs.
	 */
	public boolean isAggregationMethodUpdated() {

        if (dataSpecHolder != null && aggrTableModel != null) {
        
            DataVariable[] dataVars = dataSpecHolder.getDataVariables();
            if (dataVars != null) {
                int d_length = dataVars.length;
                DataVariable dv = null;
				AggregationData ad;
 
                for (int i = 0; i < d_length; i++) {
                    dv = dataVars[i];
					if (dv != null) {
						ad = aggrTableModel.getAggregationData(dv.getVariableMetaData().getName());
						if (ad != null) {
							if (dv.getDataVariablePreparationOptions().getAggregationOption() != ad.getAggregationMethod()) {
								return true;
							}
						}
					}

                }
            }
        }
		
		return false;	
	}

    /**
     * Shows the no-argument card in a frame on its own, without any holders.
     */
    public static void main(String[] args) {
        SetupHierarchyCard dataVariableCard1 = new SetupHierarchyCard();
        JFrame frame = new JFrame();
        frame.getContentPane().add(dataVariableCard1);
        frame.pack();
        frame.show();
    }
}
