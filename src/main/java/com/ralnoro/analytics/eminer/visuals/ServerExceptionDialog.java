/*
 * Both constructors differ only in owner type and pass the exception to build, which puts its
 * localized message above a read-only, monospaced, scrollable copy of the log and sizes and
 * centers the dialog.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningServerException;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows an error of the mining server with the server's log of the request under it.
 */
@SuppressWarnings("serial")
public class ServerExceptionDialog extends EMDialog {

	public ServerExceptionDialog(MiningServerException e, Frame owner) {
		super(owner);
		build(e);
	}

	public ServerExceptionDialog(MiningServerException e, Dialog owner) {
		super(owner);
		build(e);
	}

	private void build(MiningServerException e) {
		setTitle(RB.getString("titles.error.txt"));
		setResizable(true);
		// The 8-pixel vertical gap separates the message label from the log.
		mainPanel.setLayout(new BorderLayout(0, 8));
		mainPanel.add(new JLabel(e.getLocalizedMessage()), BorderLayout.NORTH);
		JTextArea log = new JTextArea(e.getLog());
		log.setEditable(false);
		log.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		// Puts the caret at the start, so the scroll pane opens on the first line of the log.
		log.setCaretPosition(0);
		mainPanel.add(new JScrollPane(log), BorderLayout.CENTER);
		setSize(getDefaultLargeSize());
		VisualUtilities.center(this);
	}

	/** OK only: the dialog only tells. */
	protected List getButtons() {
		List list = new ArrayList();
		list.add(btnOk);
		return list;
	}
}
