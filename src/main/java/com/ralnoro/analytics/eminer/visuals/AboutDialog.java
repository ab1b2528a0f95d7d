/*
 * Shows a modal About dialog, owned by Main.window, with an AboutPanel filling its centre; the
 * constructor packs it and calls show() itself, which blocks until the modal dialog closes, and
 * getButtons returns a new empty list.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

public class AboutDialog extends EMDialog    {
	public AboutDialog()	{
		super(Main.window);
		setModal(true);
		setTitle(RB.getString("help.aboutEnterprise.aboutEnterpriseMinerTitle.txt"));
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(new AboutPanel(), BorderLayout.CENTER);
		JLabel label = new JLabel();
		pack();
		show();
	}

	protected List getButtons() {
		return new ArrayList();
	}
}
