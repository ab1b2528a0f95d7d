/*
 * Builds a white welcome dialog whose links open recent objects, create new objects or show object
 * lists, plus a checkbox whose state the caller reads back. The constructor stores the history
 * list and then builds the content. The center panel stacks four rows from top to bottom: an intro
 * label, then the open, new and view link groups made by LinkGroupPanel. The checkbox sits below
 * them. Every link, history links included, gets this dialog as its action listener, so activating
 * any link hides the dialog. Which new and view links appear depends on the installation checks in
 * AppHelper.
 */
package com.ralnoro.analytics.crm.app;

import com.ralnoro.analytics.crm.app.commands.EditObjectCommand;
import com.ralnoro.analytics.crm.app.commands.NewCampaignCommand;
import com.ralnoro.analytics.crm.app.commands.NewCampaignGroupCommand;
import com.ralnoro.analytics.crm.app.commands.NewDecisionDiagramCommand;
import com.ralnoro.analytics.crm.app.commands.NewSelectionDiagramCommand;
import com.ralnoro.analytics.crm.app.commands.NewTreatmentCampaignSetCommand;
import com.ralnoro.analytics.crm.app.commands.OpenCommand;
import com.ralnoro.analytics.crm.app.commands.ViewCalculatedItemsCommand;
import com.ralnoro.analytics.crm.app.commands.ViewCampaignApprovalsCommand;
import com.ralnoro.analytics.crm.app.commands.ViewCampaignGroupsCommand;
import com.ralnoro.analytics.crm.app.commands.ViewCampaignsCommand;
import com.ralnoro.analytics.crm.app.commands.ViewDiagramsCommand;
import com.ralnoro.analytics.crm.app.commands.ViewTreatmentCampaignSetsCommand;
import com.ralnoro.analytics.crm.app.commands.ViewTreatmentsCommand;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.JLinkLabel;
import com.ralnoro.analytics.crm.prefs.client.ObjectRefDO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.AbstractBorder;

/**
 * Welcome dialog offering links to recently used objects and to common
 * commands. Activating any link hides the dialog.
 */
public class StartupDialog extends BaseDialog implements ActionListener {
	/**
	 * Recently used objects, read only by createOpenPanel; every element read must be an
	 * ObjectRefDO or the cast there fails.
	 */
	private List _history;
	/**
	 * Created in createCenterPanel during construction, so isDisableSelected and dialogOpened
	 * depend on init having run.
	 */
	private JCheckBox _disableCheckbox;

	/**
	 * These icons are looked up through the MAApp singleton when the class is loaded, so the
	 * application view must exist before the first StartupDialog is created.
	 */
	private static final Icon CAMPAIGN_ICON = MAApp.getInstance().getAppView()
			.getIconMap().getIcon("res/Campaign16.gif");
	private static final Icon DIAGRAM_ICON_MA = MAApp.getInstance().getAppView()
			.getIconMap().getIcon("res/Diagram16.gif");
	private static final Icon DIAGRAM_ICON_IB = MAApp.getInstance().getAppView()
			.getIconMap().getIcon("res/DecisionDiagram.gif");
	private static final Icon CAMP_GROUP_ICON = MAApp.getInstance().getAppView()
			.getIconMap().getIcon("GIF_16/CampaignGroups.gif");
	private static final Icon FOLDER_ICON = MAApp.getInstance().getAppView()
			.getIconMap().getIcon("res/folder.gif");
	private static final Icon TREATMENT_CAMPAIGN_SET_ICON = MAApp.getInstance()
			.getAppView().getIconMap().getIcon("res/TreatmentCampaignSet.gif");

	public StartupDialog(Frame owner, List history) {
		super(owner);
		setResizable(true);
		// Stored before init because createOpenPanel reads it while the content is built; a null
		// list would throw NullPointerException there.
		_history = history;
		setTitle(AppResources.getResource("StartupDialog.window.title"));
		init();
	}

	/**
	 * @return true if the checkbox to disable the dialog was selected, false
	 *         otherwise
	 */
	public boolean isDisableSelected() {
		// Reads the live checkbox state, so the caller can still query it after a link has hidden
		// the dialog.
		return _disableCheckbox.isSelected();
	}

	public void actionPerformed(ActionEvent evt) {
		// Shared by every link, so any link activation closes the dialog the same way.
		setVisible(false);
	}

	@Override
	protected void dialogOpened() {
		// Gives initial focus to the checkbox rather than to one of the focusable links.
		_disableCheckbox.requestFocus();
	}

	private void init() {
		getContentPane().add(createCenterPanel(), BorderLayout.CENTER);
	}

	private JPanel createCenterPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBackground(Color.white);
		panel.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));
		// One constraints object is reused for every row; fill, weightx and anchor carry over
		// unless reset, so only gridy, insets and the last row's settings change below.
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.WEST;

		JLabel introLabel = new JLabel(AppResources
				.getResource("StartupDialog.introHeader.txt"));
		introLabel.setFont(new Font("Dialog", Font.PLAIN, 14));
		introLabel.setForeground(Color.blue);
		gc.weightx = 1.0;
		gc.insets = new Insets(0, 0, 12, 0);
		panel.add(introLabel, gc);

		JPanel openPanel = createOpenPanel();
		gc.gridy = 1;
		// Set once here and kept for the remaining rows, so the three link groups and the checkbox
		// all stretch to the panel width.
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 12, 0);
		panel.add(openPanel, gc);

		JPanel newPanel = createNewPanel();
		gc.gridy = 2;
		gc.insets = new Insets(0, 0, 12, 0);
		panel.add(newPanel, gc);

		JPanel viewPanel = createViewPanel();
		gc.gridy = 3;
		gc.insets = new Insets(0, 0, 12, 0);
		panel.add(viewPanel, gc);

		_disableCheckbox = new JCheckBox(AppResources
				.getResource("StartupDialog.disableCheckbox.txt"));
		_disableCheckbox.setOpaque(false);
		gc.gridy = 4;
		// The last row takes all extra vertical space, and SOUTHWEST keeps the checkbox at the
		// bottom left when the dialog is resized taller.
		gc.weighty = 1.0;
		gc.insets = new Insets(0, 0, 0, 0);
		gc.anchor = GridBagConstraints.SOUTHWEST;
		panel.add(_disableCheckbox, gc);

		return (panel);
	}

	private JPanel createOpenPanel() {
		LinkGroupPanel linkPanel = new LinkGroupPanel("StartupDialog.openGroup.txt");

		// links for at most the first five history entries
		for (int i = 0; i < _history.size() && i < 5; i++) {
			ObjectRefDO objRef = (ObjectRefDO) _history.get(i);
			JLinkLabel link = createLink(objRef);
			linkPanel.addLink(link);
		}

		JLinkLabel browseLink = new JLinkLabel(AppResources
				.getResource("StartupDialog.browse.txt"));
		browseLink.setIcon(FOLDER_ICON);
		browseLink.setCommand(new OpenCommand(), null);
		browseLink.setFocusable(true);
		browseLink.addActionListener(this);
		linkPanel.addLink(browseLink);

		return (linkPanel);
	}

	private JPanel createNewPanel() {
		LinkGroupPanel linkPanel = new LinkGroupPanel("StartupDialog.newGroup.txt");

		JLinkLabel newCampaignLink = new JLinkLabel(AppResources
				.getResource("StartupDialog.newCampaign.txt"));
		newCampaignLink.setIcon(CAMPAIGN_ICON);
		newCampaignLink.setCommand(new NewCampaignCommand(), null);
		newCampaignLink.setFocusable(true);
		newCampaignLink.addActionListener(this);
		linkPanel.addLink(newCampaignLink);

		// The new-object links are ordered campaign, selection diagram, decision diagram, campaign
		// group, treatment campaign set; the MA and inbound checks alternate to keep that order,
		// so regrouping them would reorder the links.
		if (AppHelper.isMAInstalled()) {
			JLinkLabel newSelectionDiagramLink = new JLinkLabel(AppResources
					.getResource("StartupDialog.newSelectionDiagram.txt"));
			newSelectionDiagramLink.setIcon(DIAGRAM_ICON_MA);
			newSelectionDiagramLink.setCommand(new NewSelectionDiagramCommand(),
					null);
			newSelectionDiagramLink.setFocusable(true);
			newSelectionDiagramLink.addActionListener(this);
			linkPanel.addLink(newSelectionDiagramLink);
		}

		if (AppHelper.isInboundInstalled()) {
			JLinkLabel newProcessDiagramLink = new JLinkLabel(AppResources
					.getResource("StartupDialog.newDecisionDiagram.txt"));
			newProcessDiagramLink.setIcon(DIAGRAM_ICON_IB);
			newProcessDiagramLink.setCommand(new NewDecisionDiagramCommand(), null);
			newProcessDiagramLink.setFocusable(true);
			newProcessDiagramLink.addActionListener(this);
			linkPanel.addLink(newProcessDiagramLink);
		}

		if (AppHelper.isMAInstalled()) {
			JLinkLabel newCampGroupLink = new JLinkLabel(AppResources
					.getResource("StartupDialog.newCampGroup.txt"));
			newCampGroupLink.setIcon(CAMP_GROUP_ICON);
			newCampGroupLink.setCommand(new NewCampaignGroupCommand(), null);
			newCampGroupLink.setFocusable(true);
			newCampGroupLink.addActionListener(this);
			linkPanel.addLink(newCampGroupLink);
		}

		if (AppHelper.isInboundInstalled()) {
			JLinkLabel newTreatmentCampaignSetLink = new JLinkLabel(AppResources
					.getResource("StartupDialog.newTreatmentCampaignSet.txt"));
			newTreatmentCampaignSetLink.setIcon(TREATMENT_CAMPAIGN_SET_ICON);
			newTreatmentCampaignSetLink.setCommand(
					new NewTreatmentCampaignSetCommand(), null);
			newTreatmentCampaignSetLink.setFocusable(true);
			newTreatmentCampaignSetLink.addActionListener(this);
			linkPanel.addLink(newTreatmentCampaignSetLink);
		}

		return (linkPanel);
	}

	private JPanel createViewPanel() {
		LinkGroupPanel linkPanel = new LinkGroupPanel("StartupDialog.viewGroup.txt");

		JLinkLabel viewCampaignsLink = new JLinkLabel(AppResources
				.getResource("StartupDialog.viewCampaigns.txt"));
		// View links get no icon, so addLink indents them to line up with the text of iconed links
		// in the other groups.
		viewCampaignsLink.setCommand(new ViewCampaignsCommand(), null);
		viewCampaignsLink.setFocusable(true);
		viewCampaignsLink.addActionListener(this);
		linkPanel.addLink(viewCampaignsLink);

		JLinkLabel viewDiagramsLink = new JLinkLabel(AppResources
				.getResource("StartupDialog.viewDiagrams.txt"));
		viewDiagramsLink.setCommand(new ViewDiagramsCommand(), null);
		viewDiagramsLink.setFocusable(true);
		viewDiagramsLink.addActionListener(this);
		linkPanel.addLink(viewDiagramsLink);

		// Treatments are listed here only when they are not external; the campaign, diagram and
		// approval links are added in every configuration.
		if (!AppHelper.useExternalTreatments()) {
			JLinkLabel viewTreatmentsLink = new JLinkLabel(AppResources
					.getResource("StartupDialog.viewTreatments.txt"));
			viewTreatmentsLink.setCommand(new ViewTreatmentsCommand(), null);
			viewTreatmentsLink.setFocusable(true);
			viewTreatmentsLink.addActionListener(this);
			linkPanel.addLink(viewTreatmentsLink);
		}

		if (AppHelper.isMAInstalled()) {
			JLinkLabel viewCalcItemsLink = new JLinkLabel(AppResources
					.getResource("StartupDialog.viewCalculatedItems.txt"));
			viewCalcItemsLink.setCommand(new ViewCalculatedItemsCommand(), null);
			viewCalcItemsLink.setFocusable(true);
			viewCalcItemsLink.addActionListener(this);
			linkPanel.addLink(viewCalcItemsLink);
		}

		if (AppHelper.isMAInstalled()) {
			JLinkLabel campGroupsLink = new JLinkLabel(AppResources
					.getResource("StartupDialog.viewCampGroups.txt"));
			campGroupsLink.setCommand(new ViewCampaignGroupsCommand(), null);
			campGroupsLink.setFocusable(true);
			campGroupsLink.addActionListener(this);
			linkPanel.addLink(campGroupsLink);
		}

		if (AppHelper.isInboundInstalled()) {
			JLinkLabel viewTreatmentCampaignSetsLink = new JLinkLabel(AppResources
					.getResource("StartupDialog.viewTreatmentCampaignSets.txt"));
			viewTreatmentCampaignSetsLink.setCommand(
					new ViewTreatmentCampaignSetsCommand(), null);
			viewTreatmentCampaignSetsLink.setFocusable(true);
			viewTreatmentCampaignSetsLink.addActionListener(this);
			linkPanel.addLink(viewTreatmentCampaignSetsLink);
		}

		JLinkLabel viewApprovalsLink = new JLinkLabel(AppResources
				.getResource("StartupDialog.viewApprovalsRequested.txt"));
		viewApprovalsLink.setCommand(new ViewCampaignApprovalsCommand(), null);
		viewApprovalsLink.setFocusable(true);
		viewApprovalsLink.addActionListener(this);
		linkPanel.addLink(viewApprovalsLink);

		return (linkPanel);
	}

	private JLinkLabel createLink(ObjectRefDO objRef) {
		// The label shows a shortened folder-and-name path, and the object reference is handed to
		// the edit command with the link.
		JLinkLabel link = new JLinkLabel(AppHelper.getShortenedPathName(objRef
				.getFolder(), objRef.getName()));
		link.setCommand(new EditObjectCommand(), objRef);
		// A fixed link width keeps long paths from widening the dialog beyond the group layout.
		link.setLinkWidth(300);
		link.setFocusable(true);
		// The type string picks the icon; an unrecognized type leaves the link without one, and
		// addLink then indents it like a view link.
		if (objRef.getType().equals("campaign")) {
			link.setIcon(CAMPAIGN_ICON);
		} else if (objRef.getType().equals("diagram")) {
			link.setIcon(DIAGRAM_ICON_MA);
		} else if (objRef.getType().equals("ibDiagram")) {
			link.setIcon(DIAGRAM_ICON_IB);
		} else if (objRef.getType().equals("campaigngroup")) {
			link.setIcon(CAMP_GROUP_ICON);
		} else if (objRef.getType().equals("treatmentcampaignset")) {
			link.setIcon(TREATMENT_CAMPAIGN_SET_ICON);
		}
		link.addActionListener(this);
		return (link);
	}

	private class LinkGroupPanel extends JPanel {
		/**
		 * Counts the links added so far and sets each new link's row; the title occupies row 0.
		 */
		private int _numLinks = 0;

		public LinkGroupPanel(String titleKey) {
			setLayout(new GridBagLayout());
			setBackground(Color.white);
			GridBagConstraints gc = new GridBagConstraints();

			JLabel title = new JLabel(AppResources.getResource(titleKey));
			title.setFont(new Font("Dialog", Font.BOLD, 12));
			// The outer border draws only a gray bottom rule, and the inner empty border adds 2
			// pixels between the title text and that rule.
			title.setBorder(BorderFactory.createCompoundBorder(new LineBorder(),
					BorderFactory.createEmptyBorder(0, 0, 2, 0)));
			// Fixes the title width at 350 pixels but keeps its natural height, which sets the
			// minimum width of each group.
			title.setPreferredSize(new Dimension(350,
					title.getPreferredSize().height));
			gc.anchor = GridBagConstraints.WEST;
			gc.weightx = 1.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			add(title, gc);
		}

		public void addLink(JLinkLabel link) {
			GridBagConstraints gc = new GridBagConstraints();
			// Pre-increment places the first link in row 1, below the title, and each later link
			// one row further down.
			gc.gridy = ++_numLinks;
			gc.anchor = GridBagConstraints.WEST;
			gc.weightx = 1.0;
			int leftInset = 11;
			// links without an icon are indented to line up with iconed text
			if (link.getIcon() == null) {
				// Adds 16 pixels for an icon slot plus the label's icon-text gap; with a gap of 4
				// a plain link starts at 11 + 16 + 4 = 31 pixels.
				leftInset += 16 + link.getIconTextGap();
			}
			// The top inset of 6 spaces each link from the row above; links have no right or
			// bottom inset.
			gc.insets = new Insets(6, leftInset, 0, 0);
			add(link, gc);
		}
	}

	private class LineBorder extends AbstractBorder {
		@Override
		public void paintBorder(Component c, Graphics g, int x, int y,
				int width, int height) {
			Color oldColor = g.getColor();
			g.setColor(Color.gray);
			// Paints only the bottom edge, on the last pixel row inside the border area, so no top
			// or side lines appear.
			g.drawLine(x, y + height - 1, x + width, y + height - 1);
			// Restores the color so later painting with the same Graphics is not left gray.
			g.setColor(oldColor);
		}
	}
}
