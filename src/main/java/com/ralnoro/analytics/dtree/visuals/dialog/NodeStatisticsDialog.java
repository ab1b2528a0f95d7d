package com.ralnoro.analytics.dtree.visuals.dialog;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.model.DTreeProperties;
import com.ralnoro.analytics.dtree.model.DisplayOptions;
import com.ralnoro.analytics.dtree.model.TreeViewDisplayOptions;
import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.dtree.visuals.avp.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Allows the user to select the node statistics that will be displayed in the
 * Tree View, Local Tree View and Treemap View.
 * 
 */
public class NodeStatisticsDialog extends BaseDialog {

	private TreeViewDisplayOptions treeOpts;
	private boolean hasMultiTargets;

	private JCheckBox nInNodeChkBox;
	private JCheckBox nodeIDChkBox;
	private JCheckBox targetChkBox;
	private JCheckBox predictionChkBox;
	private JCheckBox percentCorrectChkBox;
	private JCheckBox percentTargetChkBox;
	private JCheckBox countPerClassChkBox;
	private JCheckBox avgChkBox;
	private JCheckBox stdChkBox;

	private DisplayOptions dispOpts;
	private DTreeProperties _properties;

	private static final String HTML = "<HTML>";
	private static final String END_HTML = "</HTML>";

	private static Logger logger = Logger
			.getLogger("com.ralnoro.analytics.dtree.visuals.dialog.NodeStatisticsDialog.java");

	/**
	 * Creates the dialog.
	 * 
	 * @param parent
	 *            Parent frame (Decision Tree MDI Application main frame).
	 * @param dispOptions
	 *            Display options (which node statistics to display in the
	 *            views).
	 */
	public NodeStatisticsDialog(Frame parent, DisplayOptions dispOptions) {

		// Modal dialog
		super(parent, true);

		dispOpts = dispOptions;
		// The check boxes take their initial state from the Tree View options only. This assumes
		// the other two views hold the same values, which the update methods keep true by writing
		// all three together.
		treeOpts = dispOptions.getTreeViewDisplayOptions();

		_properties = DecisionTreeMDIApp.getDT().getProperties();
		// Returning here or below skips initComponents, the title and centering, so the dialog has
		// no controls and every check box field stays null.
		if (_properties == null) {
			logger.warn("Tree properties is null");
			return;
		}

		Variable[] targets = _properties.getVariables().getTargetVariables();
		if (targets == null) {
			logger.warn("No targets were found");
			return;
		}

		// An empty array sets neither branch, so hasMultiTargets keeps its default of false and
		// the single-target layout is built.
		if (targets.length == 1) {
			hasMultiTargets = false;
		} else if (targets.length > 1) {
			hasMultiTargets = true;
		}

		initComponents();
		updateTitle();
		center();

	}

	/**
	 * Copies the current check box states into the display options; the caller is responsible for
	 * notifying the views.
	 */
	public void updateData() {
		updateDisplayOptions();
	}

	/**
	 * Method that updates the dialog's title bar.
	 */
	protected void updateTitle() { // update title
		setTitle(RB
				.getString("NodeStatisticsDialog-title.txt")); //$NON-NLS-1$
	}

	/**
	 * Method that updates the node statistic options from the controls,
	 * depending on the number and kind of targets.
	 */
	protected void updateDisplayOptions() {

		// The properties are fetched again rather than reusing the ones read in the constructor,
		// so the target test uses the current tree.
		_properties = DecisionTreeMDIApp.getDT().getProperties();
		if (_properties == null) {
			logger.warn("Tree properties is null");
			return;
		}

		Variable[] targets = _properties.getVariables().getTargetVariables();
		if (targets == null) {
			logger.warn("No targets were found");
			return;
		}

		// This branch must mirror the one in initComponents, since only the check boxes of that
		// layout were created. With one target, only the interval or only the categorical boxes
		// exist, and reading the other group would hit null fields.
		if (targets.length == 1) {
			if (_properties.getVariables().getInitiallySelectedTarget()
					.isInterval() == true) {
				updateDisplayOptionsForIntervalStats();
			} else {
				updateDisplayOptionsForCategoricalStats();
			}

		} else if (targets.length > 1) {
			// With several targets, both groups of boxes exist, so both are read.
			updateDisplayOptionsForIntervalStats();
			updateDisplayOptionsForCategoricalStats();
		}

		updateDisplayOptionsForGeneralStats();
	}

	/**
	 * Method that updates the general node statistic (n in node, node ID and,
	 * with multiple targets, target) options from the controls.
	 */
	private void updateDisplayOptionsForGeneralStats() {

		// Each choice is written to the Tree View, Treemap View and Local Tree View options alike,
		// so all three views show the same statistics.
		boolean showNInNode = nInNodeChkBox.isSelected();
		dispOpts.getTreeViewDisplayOptions().showNInNode = showNInNode;
		dispOpts.getTreeMapViewDisplayOptions().showNInNode = showNInNode;
		dispOpts.getLocalTreeViewDisplayOptions().showNInNode = showNInNode;

		boolean showNodeID = nodeIDChkBox.isSelected();
		dispOpts.getTreeViewDisplayOptions().showNodeID = showNodeID;
		dispOpts.getTreeMapViewDisplayOptions().showNodeID = showNodeID;
		dispOpts.getLocalTreeViewDisplayOptions().showNodeID = showNodeID;

		// targetChkBox is only created by getGeneralStatPanel, which is used only for several
		// targets. With one target, the showTarget flags are left as they were.
		if (hasMultiTargets) {
			boolean showTarget = targetChkBox.isSelected();
			dispOpts.getTreeViewDisplayOptions().showTarget = showTarget;
			dispOpts.getTreeMapViewDisplayOptions().showTarget = showTarget;
			dispOpts.getLocalTreeViewDisplayOptions().showTarget = showTarget;
		}
	}

	/**
	 * Method that updates the interval-target nodes' statistic (average,
	 * standard deviation) options from the controls.
	 */
	private void updateDisplayOptionsForIntervalStats() {
		boolean showAverage = avgChkBox.isSelected();
		dispOpts.getTreeViewDisplayOptions().showAverage = showAverage;
		dispOpts.getTreeMapViewDisplayOptions().showAverage = showAverage;
		dispOpts.getLocalTreeViewDisplayOptions().showAverage = showAverage;

		boolean showStandardDeviation = stdChkBox.isSelected();
		dispOpts.getTreeViewDisplayOptions().showStandardDeviation = showStandardDeviation;
		dispOpts.getTreeMapViewDisplayOptions().showStandardDeviation = showStandardDeviation;
		dispOpts.getLocalTreeViewDisplayOptions().showStandardDeviation = showStandardDeviation;
	}

	/**
	 * Method that updates the categorical-target nodes' statistic (prediction,
	 * percent correct, percent target, count per class) options from the
	 * controls.
	 */
	private void updateDisplayOptionsForCategoricalStats() {
		boolean showPredictedValue = predictionChkBox.isSelected();
		dispOpts.getTreeViewDisplayOptions().showPredictedValue = showPredictedValue;
		dispOpts.getTreeMapViewDisplayOptions().showPredictedValue = showPredictedValue;
		dispOpts.getLocalTreeViewDisplayOptions().showPredictedValue = showPredictedValue;

		boolean showPercentageCorrect = percentCorrectChkBox.isSelected();
		dispOpts.getTreeViewDisplayOptions().showPercentageCorrect = showPercentageCorrect;
		dispOpts.getTreeMapViewDisplayOptions().showPercentageCorrect = showPercentageCorrect;
		dispOpts.getLocalTreeViewDisplayOptions().showPercentageCorrect = showPercentageCorrect;

		boolean showPercentTargetEqualsValue = percentTargetChkBox.isSelected();
		dispOpts.getTreeViewDisplayOptions().showPercentTargetEqualsValue = showPercentTargetEqualsValue;
		dispOpts.getTreeMapViewDisplayOptions().showPercentTargetEqualsValue = showPercentTargetEqualsValue;
		dispOpts.getLocalTreeViewDisplayOptions().showPercentTargetEqualsValue = showPercentTargetEqualsValue;

		boolean showCountPerClass = countPerClassChkBox.isSelected();
		dispOpts.getTreeViewDisplayOptions().showCountPerClass = showCountPerClass;
		dispOpts.getTreeMapViewDisplayOptions().showCountPerClass = showCountPerClass;
		dispOpts.getLocalTreeViewDisplayOptions().showCountPerClass = showCountPerClass;
	}

	/**
	 * Initializes the dialog's components.
	 */
	protected void initComponents() {

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		JPanel allStatPanel = new JPanel();
		allStatPanel.setLayout(new BoxLayout(allStatPanel, BoxLayout.PAGE_AXIS));
		allStatPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

		// With one target, the label sits inside the etched border together with the check boxes.
		// With several targets, it goes above the bordered panels, outside any border.
		if (hasMultiTargets == false) { // Single target

			// Add a EtchedBorder to this dialog
			allStatPanel.setBorder(BorderFactory.createEtchedBorder());

			allStatPanel.add(getLabelPanel());

			if (_properties.getVariables().getInitiallySelectedTarget()
					.isInterval() == true) { // Single
												// interval
												// target
				allStatPanel.add(getSingleIntervalPanel());
				// Sizes are fixed per layout rather than packed. Adding or removing check boxes in
				// a layout may require changing its size here.
				setSize(310, 300); // need size for this dialog
			} else { // Single categorical target
				allStatPanel.add(getSingleCategoricalPanel());
				setSize(320, 310);
			}

		} else { // Multiple targets

			// Add a label panel at the north section of the dialog without any
			// border
			contentPane.add(getLabelPanel(), BorderLayout.NORTH);
			allStatPanel.add(getGeneralStatPanel());
			JPanel multiTargetPanel = new JPanel();

			// One row, two columns: categorical statistics on the left, interval statistics on the
			// right.
			multiTargetPanel.setLayout(new GridLayout(1, 2));
			multiTargetPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			multiTargetPanel.add(getCategoricalStatPanel());
			multiTargetPanel.add(getIntervalStatPanel());
			allStatPanel.add(multiTargetPanel);

			setSize(475, 400);
		}

		contentPane.add(allStatPanel, BorderLayout.CENTER);
		contentPane.add(getButtonPanel(), BorderLayout.SOUTH);
	}

	/**
	 * This panel contains the label not inside a border and shown above the
	 * bordered node statistic panel.
	 * 
	 * @return Label panel.
	 */
	private JPanel getLabelPanel() {

		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.LINE_AXIS));
		// Wrapping the resource text in HTML makes Swing render it as HTML, so a long label can
		// wrap onto several lines.
		JLabel label = new JLabel(HTML
				+ RB.getString("NodeStatisticsDialog-selectToDisplay.txt")
				+ END_HTML);
		labelPanel.add(label);
		labelPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Providing some breathing room - top left bottom right, respectively
		labelPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		return labelPanel;
	}

	/**
	 * Creates our general node statistic panel (common items only). Used
	 * when we have more than one target.
	 * 
	 * @return The panel with statistics common to all targets.
	 */
	private JPanel getGeneralStatPanel() {

		JPanel commonPanel = new JPanel();
		// Zero rows means any number of rows, in a single column.
		commonPanel.setLayout(new GridLayout(0, 1));
		commonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		commonPanel.setBorder(BorderFactory
				.createTitledBorder(RB
						.getString("NodeStatisticsDialog-generalStat.txt"))); //$NON-NLS-1$

		nInNodeChkBox = new JCheckBox(
				HTML
						+ RB
								.getString("NodeStatisticsDialog-nInNode.txt") + END_HTML);  //$NON-NLS-1$
		// TOP keeps the box level with the first line when the HTML label wraps.
		nInNodeChkBox.setVerticalTextPosition(SwingConstants.TOP);
		nInNodeChkBox.setSelected(treeOpts.showNInNode);

		nodeIDChkBox = new JCheckBox(
				HTML
						+ RB.getString("NodeStatisticsDialog-nodeID.txt") + END_HTML);  //$NON-NLS-1$
		nodeIDChkBox.setVerticalTextPosition(SwingConstants.TOP);
		nodeIDChkBox.setSelected(treeOpts.showNodeID);

		targetChkBox = new JCheckBox(
				HTML
						+ RB.getString("NodeStatisticsDialog-target.txt") + END_HTML);  //$NON-NLS-1$
		targetChkBox.setVerticalTextPosition(SwingConstants.TOP);
		targetChkBox.setSelected(treeOpts.showTarget);

		// The order of adding sets the order on screen, which differs from the order of creation
		// above.
		commonPanel.add(nodeIDChkBox);
		commonPanel.add(targetChkBox);
		commonPanel.add(nInNodeChkBox);

		return commonPanel;
	}

	/**
	 * Creates a panel with node statistics options for the case when we have a
	 * single interval target.
	 * 
	 * @return The panel with node statistics options for the case when we have a
	 *         single interval target.
	 */
	private JPanel getSingleIntervalPanel() {

		JPanel intPanel = new JPanel();
		intPanel.setLayout(new BoxLayout(intPanel, BoxLayout.Y_AXIS));
		intPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

		// nodeIDChkBox and nInNodeChkBox are assigned by whichever panel builder runs. Only one of
		// getGeneralStatPanel, getSingleIntervalPanel or getSingleCategoricalPanel is called per
		// dialog, so each field is set once.
		nodeIDChkBox = new JCheckBox(
				HTML
						+ RB.getString("NodeStatisticsDialog-nodeID.txt") + END_HTML);  //$NON-NLS-1$
		nodeIDChkBox.setVerticalTextPosition(SwingConstants.TOP);
		nodeIDChkBox.setSelected(treeOpts.showNodeID);

		nInNodeChkBox = new JCheckBox(
				HTML
						+ RB
								.getString("NodeStatisticsDialog-nInNode.txt") + END_HTML);  //$NON-NLS-1$
		nInNodeChkBox.setVerticalTextPosition(SwingConstants.TOP);
		nInNodeChkBox.setSelected(treeOpts.showNInNode);

		avgChkBox = new JCheckBox(
				HTML + RB.getString("NodeStatisticsDialog-average.txt") + END_HTML);  //$NON-NLS-1$
		avgChkBox.setVerticalTextPosition(SwingConstants.TOP);
		avgChkBox.setSelected(treeOpts.showAverage);

		stdChkBox = new JCheckBox(
				HTML
						+ RB
								.getString("NodeStatisticsDialog-standardDeviation.txt") + END_HTML);  //$NON-NLS-1$
		stdChkBox.setVerticalTextPosition(SwingConstants.TOP);
		stdChkBox.setSelected(treeOpts.showStandardDeviation);

		intPanel.add(nodeIDChkBox);
		intPanel.add(nInNodeChkBox);
		intPanel.add(avgChkBox);
		intPanel.add(stdChkBox);

		// Provide some breathing room - top left bottom right, respectively
		intPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

		return intPanel;
	}

	/**
	 * Creates a panel with node statistics options for the case when we have a
	 * single categorical target.
	 * 
	 * @return The panel with node statistics options for the case when we have a
	 *         single categorical target.
	 */
	private JPanel getSingleCategoricalPanel() {

		JPanel catPanel = new JPanel();
		catPanel.setLayout(new BoxLayout(catPanel, BoxLayout.Y_AXIS));
		catPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

		nodeIDChkBox = new JCheckBox(
				HTML
						+ RB.getString("NodeStatisticsDialog-nodeID.txt") + END_HTML);  //$NON-NLS-1$
		nodeIDChkBox.setVerticalTextPosition(SwingConstants.TOP);
		nodeIDChkBox.setSelected(treeOpts.showNodeID);

		nInNodeChkBox = new JCheckBox(
				HTML
						+ RB
								.getString("NodeStatisticsDialog-nInNode.txt") + END_HTML);  //$NON-NLS-1$
		nInNodeChkBox.setVerticalTextPosition(SwingConstants.TOP);
		nInNodeChkBox.setSelected(treeOpts.showNInNode);

		predictionChkBox = new JCheckBox(
				HTML
						+ RB
								.getString("NodeStatisticsDialog-predictedValue.txt") + END_HTML);  //$NON-NLS-1$
		predictionChkBox.setVerticalTextPosition(SwingConstants.TOP);
		predictionChkBox.setSelected(treeOpts.showPredictedValue);

		percentCorrectChkBox = new JCheckBox(
				HTML
						+ RB
								.getString("NodeStatisticsDialog-percentCorrect.txt") + END_HTML);  //$NON-NLS-1$
		percentCorrectChkBox.setVerticalTextPosition(SwingConstants.TOP);
		percentCorrectChkBox.setSelected(treeOpts.showPercentageCorrect);

		percentTargetChkBox = new JCheckBox(
				HTML
						+ RB
								.getString("NodeStatisticsDialog-percentTarget.txt") + END_HTML);  //$NON-NLS-1$
		percentTargetChkBox.setVerticalTextPosition(SwingConstants.TOP);
		percentTargetChkBox.setSelected(treeOpts.showPercentTargetEqualsValue);

		countPerClassChkBox = new JCheckBox(
				HTML
						+ RB
								.getString("NodeStatisticsDialog-countPerClass.txt") + END_HTML);  //$NON-NLS-1$
		countPerClassChkBox.setVerticalTextPosition(SwingConstants.TOP);
		countPerClassChkBox.setSelected(treeOpts.showCountPerClass);

		// Display order: node ID, count in node, then the categorical statistics. This matches the
		// order used in the multi-target categorical panel.
		catPanel.add(nodeIDChkBox);
		catPanel.add(nInNodeChkBox);
		catPanel.add(countPerClassChkBox);
		catPanel.add(predictionChkBox);
		catPanel.add(percentTargetChkBox);
		catPanel.add(percentCorrectChkBox);

		// Provide some breathing room - top left bottom right, respectively
		catPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

		return catPanel;
	}

	/**
	 * Creates a panel with node statistics options for an interval target. This
	 * method should only be called during a multi-target type of analysis.
	 * 
	 * @return The panel with node statistics options for an interval target.
	 */
	private JPanel getIntervalStatPanel() {

		JPanel intervalPanel = new JPanel();
		intervalPanel.setLayout(new BoxLayout(intervalPanel, BoxLayout.Y_AXIS));
		intervalPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		// This panel and the categorical one share the same check box fields as the single-target
		// panels. Calling both kinds would leave the fields pointing at whichever panel was built
		// last.
		intervalPanel
				.setBorder(BorderFactory
						.createTitledBorder(RB
								.getString("NodeStatisticsDialog-statForIntervalTarget.txt"))); //$NON-NLS-1$

		avgChkBox = new JCheckBox(
				HTML + RB.getString("NodeStatisticsDialog-average.txt") + END_HTML);  //$NON-NLS-1$
		avgChkBox.setVerticalTextPosition(SwingConstants.TOP);
		avgChkBox.setSelected(treeOpts.showAverage);

		stdChkBox = new JCheckBox(
				HTML
						+ RB
								.getString("NodeStatisticsDialog-standardDeviation.txt") + END_HTML);  //$NON-NLS-1$
		stdChkBox.setVerticalTextPosition(SwingConstants.TOP);
		stdChkBox.setSelected(treeOpts.showStandardDeviation);

		intervalPanel.add(avgChkBox);
		intervalPanel.add(stdChkBox);

		return intervalPanel;
	}

	/**
	 * Creates a panel with node statistics options for a categorical target.
	 * This method should only be called during a multi-target type of analysis.
	 * 
	 * @return The panel with node statistics options for a categorical target.
	 */
	private JPanel getCategoricalStatPanel() {

		JPanel categoricalPanel = new JPanel();
		categoricalPanel.setLayout(new BoxLayout(categoricalPanel,
				BoxLayout.Y_AXIS));
		categoricalPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		categoricalPanel
				.setBorder(BorderFactory
						.createTitledBorder(RB
								.getString("NodeStatisticsDialog-statForCategoricalTarget.txt"))); //$NON-NLS-1$

		predictionChkBox = new JCheckBox(
				HTML
						+ RB
								.getString("NodeStatisticsDialog-predictedValue.txt") + END_HTML);  //$NON-NLS-1$
		predictionChkBox.setVerticalTextPosition(SwingConstants.TOP);
		predictionChkBox.setSelected(treeOpts.showPredictedValue);

		percentCorrectChkBox = new JCheckBox(
				HTML
						+ RB
								.getString("NodeStatisticsDialog-percentCorrect.txt") + END_HTML);  //$NON-NLS-1$
		percentCorrectChkBox.setVerticalTextPosition(SwingConstants.TOP);
		percentCorrectChkBox.setSelected(treeOpts.showPercentageCorrect);

		percentTargetChkBox = new JCheckBox(
				HTML
						+ RB
								.getString("NodeStatisticsDialog-percentTarget.txt") + END_HTML);  //$NON-NLS-1$
		percentTargetChkBox.setVerticalTextPosition(SwingConstants.TOP);
		percentTargetChkBox.setSelected(treeOpts.showPercentTargetEqualsValue);

		countPerClassChkBox = new JCheckBox(
				HTML
						+ RB
								.getString("NodeStatisticsDialog-countPerClass.txt") + END_HTML);  //$NON-NLS-1$
		countPerClassChkBox.setVerticalTextPosition(SwingConstants.TOP);
		countPerClassChkBox.setSelected(treeOpts.showCountPerClass);

		categoricalPanel.add(countPerClassChkBox);
		categoricalPanel.add(predictionChkBox);
		categoricalPanel.add(percentTargetChkBox);
		categoricalPanel.add(percentCorrectChkBox);

		return categoricalPanel;
	}

	/**
	 * This method contains the buttons for the Node Statistics Display Options
	 * dialog.
	 * 
	 * @return The panel with buttons to control Node Statistic Display Options
	 */
	private JPanel getButtonPanel() {

		JPanel buttonPanel = new JPanel();
		JButton applyButton = new JButton();
		JButton okButton = new JButton();
		JButton cancelButton = new JButton();
		JButton restoreButton = new JButton();

		restoreButton
				.setText(RB
						.getString("NodeStatisticsDialog-restoreDefaults.txt")); //$NON-NLS-1$
		restoreButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				resetButtonActionPerformed(evt);
			}
		});

		okButton
				.setText(RB
						.getString("NodeStatisticsDialog-ok.txt")); //$NON-NLS-1$
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		cancelButton
				.setText(RB
						.getString("NodeStatisticsDialog-cancel.txt"));  //$NON-NLS-1$
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		applyButton
				.setText(RB
						.getString("NodeStatisticsDialog-apply.txt")); //$NON-NLS-1$
		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				applyButtonActionPerformed(evt);
			}
		});

		// The Restore Defaults button gets its own row above OK, Cancel and Apply.
		JPanel aPanel = new JPanel();
		aPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		aPanel.add(restoreButton);

		JPanel bPanel = new JPanel();
		// One row with as many columns as buttons, so OK, Cancel and Apply get equal widths with a
		// 5-pixel gap.
		bPanel.setLayout(new GridLayout(1, 0, 5, 5));
		bPanel.add(okButton);
		bPanel.add(cancelButton);
		bPanel.add(applyButton);

		// The right-aligned FlowLayout keeps the button row at its preferred width against the
		// right edge, instead of stretching across the dialog.
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(bPanel);

		JPanel allButtonsPanel = new JPanel();
		allButtonsPanel.setLayout(new BorderLayout());
		allButtonsPanel.add(aPanel, BorderLayout.NORTH);
		allButtonsPanel.add(buttonPanel, BorderLayout.SOUTH);

		return allButtonsPanel;
	}

	/**
	 * Called as soon as the customer clicks on the reset button. This method
	 * will reset only the node statistic options to default values.
	 * 
	 * @param evt
	 *            The event resulting from the mouse click.
	 */
	protected void resetButtonActionPerformed(ActionEvent evt) {
		// The boxes are set first because updateData below copies them back into dispOpts,
		// overwriting what resetNodeStatisticDefaults set for every statistic this dialog shows.
		// The hard-coded selections here therefore decide the result for those statistics.
		resetDefaultCheckBoxSelections();
		dispOpts.resetNodeStatisticDefaults();
		updateData(); // update the display options from the controls
		DecisionTreeMDIApp.getDT().nodeStatisticsChanged();
	}

	/**
	 * Use the default selection for the check boxes that exist. This is being
	 * called by the reset method.
	 */
	private void resetDefaultCheckBoxSelections() {

		// Only the check boxes of the layout built by initComponents exist; the others stay null,
		// so each one is guarded before use.
		if (targetChkBox != null) {
			targetChkBox.setSelected(true);
		}

		if (nodeIDChkBox != null) {
			nodeIDChkBox.setSelected(false);
		}

		if (nInNodeChkBox != null) {
			nInNodeChkBox.setSelected(true);
		}

		if (avgChkBox != null) {
			avgChkBox.setSelected(true);
		}

		if (stdChkBox != null) {
			stdChkBox.setSelected(false);
		}

		if (predictionChkBox != null) {
			predictionChkBox.setSelected(false);
		}

		if (percentCorrectChkBox != null) {
			percentCorrectChkBox.setSelected(false);
		}

		if (percentTargetChkBox != null) {
			percentTargetChkBox.setSelected(true);
		}

		if (countPerClassChkBox != null) {
			countPerClassChkBox.setSelected(false);
		}
	}

	/**
	 * Called as soon as the customer clicks on the cancel button. The dialog
	 * will be hidden.
	 * 
	 * @param evt
	 *            The event resulting from the mouse click.
	 */
	protected void cancelButtonActionPerformed(ActionEvent evt) {
		// Hiding does not undo anything already applied through Apply or Restore Defaults.
		setVisible(false); // hide the dialog
	}

	/**
	 * Called as soon as the customer clicks on the apply button.
	 * 
	 * @param evt
	 *            The event resulting from the mouse click.
	 */
	protected void applyButtonActionPerformed(ActionEvent evt) {
		// Only the Tree View options have showMinimumNodeText cleared; the Treemap and Local Tree
		// View options are left untouched.
		treeOpts.showMinimumNodeText = false;
		updateData(); // update the display options from the controls
		// The views are notified only after the options have been copied from the controls, so
		// they redraw with the new settings.
		DecisionTreeMDIApp.getDT().nodeStatisticsChanged();
	}

	/**
	 * Called as soon as the customer clicks on the ok button.
	 * 
	 * @param evt
	 *            The event resulting from the mouse click.
	 */
	protected void okButtonActionPerformed(ActionEvent evt) {
		// OK is Apply followed by hiding the dialog.
		applyButtonActionPerformed(evt);
		setVisible(false); // hide the dialog
	}
}
