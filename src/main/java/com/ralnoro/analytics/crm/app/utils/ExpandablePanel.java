/*
 * Shows a clickable title label above a content panel that starts hidden and is shown or hidden
 * beneath it. A single left press on the label toggles the content, unless an ActionListener has
 * been set, in which case the press goes to that listener and visibility is left to it.
 */
package com.ralnoro.analytics.crm.app.utils;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ExpandablePanel extends JPanel {

	private JLabel _label;
	private JPanel _panel;
	private ActionListener _listener;
	
	public ExpandablePanel(String text, JPanel expandedPanel) {
			
		_label = new JLabel(text);
		_panel = expandedPanel;
		init();
	}
	
	public void setExpanded(boolean expand) {
		if (expand != isExpanded()) {
			// The content panel's visibility is the expanded state itself; validate and repaint
			// make the BorderLayout re-lay out around the shown or hidden centre.
			_panel.setVisible(expand);
			validate();
			repaint();
		}
	}
	
	public boolean isExpanded() {
		return _panel.isVisible();
	}
	
	/**
	 * Only one listener is kept; a new call replaces it, and null restores self-toggling.
	 */
	protected void setActionListener(ActionListener listener) {
		_listener = listener;
	}
	
	protected void init() {
		setLayout(new BorderLayout());
		
		JPanel labelPanel = new JPanel(new GridLayout());
		labelPanel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createEtchedBorder(),
            BorderFactory.createEmptyBorder(1, 3, 1, 3)));
		labelPanel.add(_label);
		add(labelPanel, BorderLayout.NORTH);
		_label.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 1) {
					if (_listener != null) {
						ActionEvent event =
							new ActionEvent(ExpandablePanel.this, ActionEvent.ACTION_PERFORMED, null);
						_listener.actionPerformed(event);
					}
					else {
						togglePanel();
					}
				}
			}
		});
		_panel.setVisible(false);
		add(_panel, BorderLayout.CENTER);
	}
	
	private void togglePanel() {
		setExpanded(!isExpanded());
	}	
}
