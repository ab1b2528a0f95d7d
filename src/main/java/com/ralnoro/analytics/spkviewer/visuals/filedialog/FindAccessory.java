/*
 * Searches the enclosing file chooser's current folder and every folder below it for files whose
 * names contain the typed text, lists the matches, and selects a listed file in the chooser when
 * it is picked. The Find button and Enter in the name field share one handler, which clears
 * earlier results before walking the tree depth first. One two-slot count array is passed through
 * the recursion, so the scanned and matched totals span all levels. A false return from progress
 * reporting would stop the whole walk, but this class always returns true.
 */
package com.ralnoro.analytics.spkviewer.visuals.filedialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The accessory of the open dialog that finds the files whose name holds a text, in the chooser's current folder and
 * the folders below it; selecting a found file selects it in the chooser.
 */
public class FindAccessory extends JPanel implements FindFilterFactory, FindProgressCallback {

	private final JTextField nameField = new JTextField(12);
	private final JLabel progress = new JLabel(" ");
	private final DefaultListModel found = new DefaultListModel();

	public FindAccessory() {
		super(new BorderLayout());
		JPanel top = new JPanel(new BorderLayout());
		top.add(new JLabel(RB.getString("find.name.label")), BorderLayout.NORTH);
		top.add(nameField, BorderLayout.CENTER);
		JButton find = new JButton(RB.getString("find.button.label"));
		top.add(find, BorderLayout.EAST);
		add(top, BorderLayout.NORTH);
		final JList list = new JList(found);
		add(new JScrollPane(list), BorderLayout.CENTER);
		add(progress, BorderLayout.SOUTH);
		ActionListener doFind = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = (JFileChooser) SwingUtilities.getAncestorOfClass(JFileChooser.class, FindAccessory.this);
				found.clear();
				// A blank field, or a panel that is not inside a chooser, leaves the list empty.
				// Each search starts its counts at zero.
				if (chooser != null && nameField.getText().trim().length() > 0)
					find(chooser.getCurrentDirectory(), createFindFilter(), new long[2]);
			}
		};
		find.addActionListener(doFind);
		nameField.addActionListener(doFind);
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				JFileChooser chooser = (JFileChooser) SwingUtilities.getAncestorOfClass(JFileChooser.class, FindAccessory.this);
				File f = (File) list.getSelectedValue();
				if (chooser != null && f != null)
					chooser.setSelectedFile(f);
			}
		});
	}

	/** A filter on the name field's text, without regard to case. */
	public FindFilter createFindFilter() {
		// The text is read once, when the filter is made. For "SPK" it becomes "spk", which
		// matches "model.Spk".
		final String text = nameField.getText().trim().toLowerCase();
		return new FindFilter() {
			public boolean accept(File file, FindProgressCallback callback) {
				return file.getName().toLowerCase().indexOf(text) >= 0;
			}
		};
	}

	public boolean reportProgress(FindFilter filter, File file, long scanned, long matched) {
		// Shows the scanned count, then the matched count.
		progress.setText(scanned + " / " + matched);
		return true;
	}

	/** counts: files scanned, files matched. */
	private boolean find(File dir, FindFilter filter, long[] counts) {
		// listFiles gives null for a plain file or an unreadable folder. That case counts as
		// success, so the caller goes on to the next sibling.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null)
			return true;
		for (File f : files) {
			// Folders are counted as scanned but are never passed to the filter. A folder holding
			// one subfolder with two files ends the walk with a scanned count of 3.
			counts[0]++;
			if (f.isDirectory()) {
				if (!find(f, filter, counts))
					return false;
			} else if (filter.accept(f, this)) {
				counts[1]++;
				found.addElement(f);
			}
			if (!reportProgress(filter, f, counts[0], counts[1]))
				return false;
		}
		return true;
	}
}
