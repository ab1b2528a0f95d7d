/*
 * Shows one line of text in a label that fills the panel; setText replaces whatever the bar showed
 * before.
 */
package com.ralnoro.analytics.dtree.visuals;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatusBar extends JPanel
{
	private JLabel label = new JLabel();
	public StatusBar()
	{
		this.setLayout(new BorderLayout());
		this.add(label, BorderLayout.CENTER);
	}
	public void setText(String text)
	{
		label.setText(text);
	}
}
