package com.ralnoro.analytics.eminer.visuals.targetprofile;

import com.ralnoro.analytics.eminer.Target;
import com.ralnoro.analytics.eminer.TargetFactory;
import com.ralnoro.analytics.eminer.TargetProfile;
import com.ralnoro.analytics.eminer.visuals.SettingsValidator;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class serves as a top-level JPanel holding the ProfileTabbedPane and
 * controls how the cost and decision matrices are displayed.
 */
public class TargetProfileEditor extends JPanel implements ItemListener {
	
	private static final long serialVersionUID = 3258688810446305592L;

	private TargetFactory m_targetFactory;

	public static boolean isResetDefault;

	/**
	 * Tab indexes follow addTab order: 0 targets, 1 priors, 2 cost pane, 3 decision-weights pane.
	 * stateChanged and validateSettings switch on these numbers.
	 */
	public ProfileTabbedPane m_jtbp;

	/**
	 * Class for the JTabbedPane that has four tabs - Target, Prior
	 * Probabilities, Cost Matrix and Decisions Matrix.
	 */
	class ProfileTabbedPane extends JTabbedPane implements ChangeListener {
		
		private static final long serialVersionUID = 3257003263432864817L;

		private TargetProfileCostPane m_costPanel;

		private int m_currentIndex;

		private TargetProfileDecPane m_decPanel;

		private TargetProfilePriorPane m_priorPanel;

		private Target m_target;

		private TargetPane m_targetPanel;

		private TargetProfileTree m_tptree;

		private TargetProfile m_targetProfile;

		/**
		 * Builds the tabs and tracks the change of state when the
		 * tabs are clicked.
		 * 
		 * @param tptree
		 *            TargetProfileTree
		 * @param costVariables
		 *            Cost variables
		 */
		public ProfileTabbedPane(TargetProfileTree tptree, String[] costVariables) {
			super();

			m_tptree = tptree;

			setMinimumSize(new Dimension(1, 1));

			JPanel treePanel = new JPanel();

			m_tptree.addItemListener(TargetProfileEditor.this);

			// Build the panel that holds the tree
			treePanel.setLayout(new BorderLayout());
			treePanel.add(new JScrollPane(tptree), BorderLayout.CENTER);

			// Create the panels
			m_targetPanel = new TargetPane();
			m_priorPanel = new TargetProfilePriorPane();
			m_decPanel = new TargetProfileDecPane();
			m_costPanel = new TargetProfileCostPane(costVariables);

			m_decPanel.currentTargetProfileEditor = TargetProfileEditor.this;
			m_costPanel.currentTargetProfileEditor = TargetProfileEditor.this;
			m_targetPanel.currentTargetProfileEditor = TargetProfileEditor.this;
			// Group the tree and the target panel
			JSplitPane splitPane = new JSplitPane();
			splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			splitPane.setLeftComponent(treePanel);
			splitPane.setRightComponent(m_targetPanel);
			splitPane.setDividerLocation(100);

			// Add all the tabs
			String text = RB.getString("tabs.targetprofile.targets.txt");
			addTab(Util.getLabelWithoutMnemonic(text), splitPane);
			// -1 means the label text has no mnemonic marker, so no mnemonic is set.
			int i = Util.getDisplayedMnemonicIndex(text);
			if (i > -1) {
				setMnemonicAt(0, Util.getDisplayedMnemonic(text));
				setDisplayedMnemonicIndexAt(0, i);
			}

			text = RB.getString("tabs.targetprofile.priorprob.txt");
			addTab(Util.getLabelWithoutMnemonic(text), m_priorPanel);
			i = Util.getDisplayedMnemonicIndex(text);
			if (i > -1) {
				setMnemonicAt(1, Util.getDisplayedMnemonic(text));
				setDisplayedMnemonicIndexAt(1, i);
			}

			text = RB.getString("tabs.targetprofile.decisions.txt");
			// The "decisions" tab holds the cost pane, while the "weights" tab further down holds
			// the decision pane.
			addTab(Util.getLabelWithoutMnemonic(text), m_costPanel);
			i = Util.getDisplayedMnemonicIndex(text);
			if (i > -1) {
				setMnemonicAt(2, Util.getDisplayedMnemonic(text));
				setDisplayedMnemonicIndexAt(2, i);
			}

			text = RB.getString("tabs.targetprofile.weights.txt");
			addTab(Util.getLabelWithoutMnemonic(text), m_decPanel);
			i = Util.getDisplayedMnemonicIndex(text);
			if (i > -1) {
				setMnemonicAt(3, Util.getDisplayedMnemonic(text));
				setDisplayedMnemonicIndexAt(3, i);
			}

			// Change action on tabs, apply validate number before switching
			m_currentIndex = this.getSelectedIndex();

			this.addChangeListener(this);
		}

		/**
		 * Sets the Target attribute of the ProfileTabbedPane.
		 */
		public void setTargetProfile(TargetProfile tp) {

			m_targetProfile = tp;
			m_target = m_targetProfile.getTarget();
			m_targetPanel.setTarget(m_target);
			m_priorPanel.setTargetProfile(tp);
			m_costPanel.setTargetProfile(tp);
			m_decPanel.setTargetProfile(tp);
		}

		/**
		 * When another tab is selected, validates the settings of the tab
		 * being left.
		 * 
		 * @param e
		 *            change event
		 */
		public void stateChanged(ChangeEvent e) {

			// m_currentIndex still holds the tab being left, which is the one validated below.
			int newIndex = getSelectedIndex();

			if (newIndex == m_currentIndex) {
				return;
			}

			// Edits in the cost tab can change the decisions, so the weights pane is rebuilt only
			// when moving directly from tab 2 to tab 3. The rebuild happens even if the cost tab
			// then fails validation.
			if (m_currentIndex == 2 && newIndex == 3) {
				// need to refresh the pane to reflect the change of settings
				// in the cost matrix
				m_decPanel.setTargetProfile(m_targetProfile);
			}

			if (validateSettings()) {
				m_currentIndex = newIndex;
			} else {
				// This fires stateChanged again, and the equal-index check above ends that nested
				// call.
				setSelectedIndex(m_currentIndex);
			}

		}

		/**
		 * Validates the settings of the current tab, and displays the
		 * result in the dialog box.
		 * 
		 * @return whether the settings were validated successfully.
		 */
		public boolean validateSettings() {

			SettingsValidator validator = null;

			// The targets tab has no validator and always passes.
			switch (m_currentIndex) {
			case 1:
				validator = m_priorPanel;
				break;

			case 2:
				validator = m_costPanel;
				break;

			case 3:
				validator = m_decPanel;
				break;

			default:
				return true;

			}

			int returnCode = validator.validateSettings();

			// -2 (info) and -1 (warning) show a message but allow the switch. Only 1 (error)
			// blocks it, and 0 or any other code passes silently.
			switch (returnCode) {
			case -2:
				JOptionPane.showMessageDialog(this, validator
						.getValidationMessage(), RB
						.getString("titles.info.txt"),
						JOptionPane.INFORMATION_MESSAGE);
				break;

			case -1:
				JOptionPane.showMessageDialog(this, validator
						.getValidationMessage(), RB
						.getString("titles.warning.txt"),
						JOptionPane.WARNING_MESSAGE);
				break;

			case 1:
				JOptionPane.showMessageDialog(this, validator
						.getValidationMessage(), RB
						.getString("titles.error.txt"),
						JOptionPane.ERROR_MESSAGE);
				return false;

			default:
				break;
			}

			return true;

		}

	}

	/**
	 * Constructor for the TargetProfileEditor
	 * 
	 * @param m_factory
	 *            targetFactory
	 */
	public TargetProfileEditor(TargetFactory m_factory) {
		m_targetFactory = m_factory;
		// Same as the two-flag constructor with the cost pane's reset flag false.
		setup(m_factory.getValidTargets(), m_factory.getCostVariables());
	}

	/**
	 * Constructor for the TargetProfileEditor
	 * 
	 * @param m_factory
	 *            targetFactory
	 * @param isResetDefault
	 *            value passed on to the cost pane's reset flag
	 */
	public TargetProfileEditor(TargetFactory m_factory, boolean isResetDefault) {
		m_targetFactory = m_factory;
		setup(m_factory.getValidTargets(), m_factory.getCostVariables(),
				isResetDefault);
	}

	/**
	 * Accepts the array of targets along with the array of cost variables.
	 * Based on a boolean for resetting the default value, this method sets the
	 * layout for this panel(TargetProfileEditor) and builds the tabbed pane.
	 * 
	 * @param targets Targets shown in the tree
	 * @param costVariables Array of Cost Variables passed to the cost pane
	 * @param isResetDefault
	 */
	public void setup(Target[] targets, String[] costVariables,
			boolean isResetDefault) {

		TargetProfileTree tptree = new TargetProfileTree(targets);

		tptree.addItemListener(this);

		setLayout(new BorderLayout());

		m_jtbp = new ProfileTabbedPane(tptree, costVariables);

		m_jtbp.setMinimumSize(new Dimension(1, 1));

		m_jtbp.m_costPanel.isResetDefault = isResetDefault;

		// Selects the first target so a profile is loaded on open. Callers in this package build
		// the editor only with at least one valid target.
		tptree.setSelectionRow(0);

		add(m_jtbp, BorderLayout.CENTER);

	}

	/**
	 * Accepts the array of targets along with the array of cost variables.
	 * This method sets the layout for this panel(TargetProfileEditor) and
	 * builds the tabbed pane. Unlike the other setup method, the parameter
	 * determining reset is not given and it is simply set to false.
	 * 
	 * @param targets Targets shown in the tree
	 * @param costVariables Array of Cost Variables passed to the cost pane
	 */
	public void setup(Target[] targets, String[] costVariables) {
		TargetProfileTree tptree = new TargetProfileTree(targets);

		tptree.addItemListener(this);

		setLayout(new BorderLayout());

		m_jtbp = new ProfileTabbedPane(tptree, costVariables);

		m_jtbp.m_costPanel.isResetDefault = false;

		m_jtbp.setMinimumSize(new Dimension(1, 1));

		tptree.setSelectionRow(0);
		add(m_jtbp, BorderLayout.CENTER);

	}

	/**
	 * Overrides the implemented itemStateChanged method for the target profile
	 * tree. When the selected target changes to the targets of interest in
	 * different rows, the tab and matrices displayed are based on the
	 * TargetProfile attribute of each node.
	 * 
	 * @param e
	 *            Item event caused by changing selection role.
	 */
	public void itemStateChanged(ItemEvent e) {

		Object treeSelectedObject = e.getItem();

		if (treeSelectedObject instanceof Target) {

			Target currentTarget = (Target) treeSelectedObject;

			// Only the first profile of each target is edited.
			TargetProfile currentTargetProfile = currentTarget.getProfiles()[0];

			if (currentTargetProfile != null) {
				m_jtbp.setTargetProfile(currentTargetProfile);

				// An invalid profile is still loaded but its tabs are disabled.
				if (!currentTargetProfile.isValid()) {
					m_jtbp.setEnabled(false);
				} else {
					m_jtbp.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Validates the settings in the current tab of the tabbed pane.
	 * 
	 * @return whether the settings were validated successfully.
	 */
	public boolean validateSettings() {
		// Checks only the tab currently shown, not every tab.
		return m_jtbp.validateSettings();
	}

	public TargetFactory getTargetFactory() {
		return m_targetFactory;
	}

}
