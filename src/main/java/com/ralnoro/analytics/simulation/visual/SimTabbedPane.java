package com.ralnoro.analytics.simulation.visual;

import com.ralnoro.analytics.simulation.SimContext;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * SimTabbedPane adds a "close" icon to tabs.
 * 
 */
@SuppressWarnings("serial")
public class SimTabbedPane extends JTabbedPane {

	private static final String TAB_CLOSE_TOOLTIP;
	private static final ImageIcon CLOSE_ICON;

	static {
		// The bundle must sit in this package; a missing bundle or key fails when the class loads.
		ResourceBundle bundle = ResourceBundle.getBundle(SimTabbedPane.class.getPackage().getName() + ".ComponentsBundle");
		TAB_CLOSE_TOOLTIP = bundle.getString("SimTabbedPane.tabClose.tip");
		CLOSE_ICON = new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/16x16/closeTab12x12darker.png"));
	}

	// Keeps track of title labels for each tab component
	private final HashMap<Integer,JLabel> indexToTitleMap = new HashMap<Integer,JLabel>();
	// Whether or not to render close buttons on the tabs
	private final boolean showCloseButtons;

	/**
	 * Default constructor
	 */
	public SimTabbedPane() {
		this(true);
	}

	/**
	 * Constructor with flag for Close buttons
	 * @param showCloseButtons true to show Close buttons for each tab
	 */
	public SimTabbedPane(boolean showCloseButtons) {
		this.showCloseButtons = showCloseButtons;
	}

	@Override
	public void insertTab(String title, Icon icon, Component component, String tip, int index) {
		super.insertTab(title, icon, component, tip, index);

		// This panel replaces the default tab rendering, so the label below must carry both the
		// title and the icon.
		JPanel panelWithClose = new JPanel(new GridBagLayout());
		panelWithClose.setOpaque(false);

		JLabel titleLabel = new JLabel(title);
		titleLabel.setFont(titleLabel.getFont().deriveFont(12.0f));
		titleLabel.setIcon(icon);
		// Use a button to display the close icon on the tabs
		JButton closeButton = new IconButton(CLOSE_ICON);
		// Bold the close button font
		closeButton.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 10.0f));
		closeButton.setToolTipText(TAB_CLOSE_TOOLTIP);
		// The listener holds the component, not an index, so it still finds its tab after other
		// tabs move.
		closeButton.addActionListener(new CloseAction(component));

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx= 1.0;
		panelWithClose.add(titleLabel, gbc);

		gbc.gridx = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx= 0;
		gbc.insets = new Insets(0,20,0,0);
		// The button is always built but added only when close buttons are enabled.
		if (showCloseButtons) {
			panelWithClose.add(closeButton, gbc);
		}

		setTabComponentAt(index, panelWithClose);

		// Labels are keyed by the insertion index; setTitleAt uses that index to keep the label in
		// step with the tab's title.
		indexToTitleMap.put(index, titleLabel);
	}

	@Override
	public void setTitleAt(int index, String title) {
		super.setTitleAt(index, title);

		JLabel titleLabel = indexToTitleMap.get(index);
		if (titleLabel != null) { 
			titleLabel.setText(title);
		}
	}

	// Private listener for close action
	private class CloseAction implements ActionListener{
		private Component component;

		public CloseAction(Component c) {
			component = c;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// If the component being closed implements Closeable give it a chance to veto the close
			boolean close = (component instanceof Closeable) ? ((Closeable) component).close() : true;

			if (close) {
				// Remove the tab for the component
				int index = getSelectedIndex();
				remove(component);

				if (index >= 0) {
					indexToTitleMap.remove(index);
				}
			}
		}
	}
}
