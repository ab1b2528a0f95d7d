/*
 * A non-modal dialog for picking a table from a library tree and then quick-browsing it, opening
 * it in a data explorer, or showing the properties of a library or table. initComponents builds
 * the tree and routes every button and the checkbox to actionPerformed, which dispatches on the
 * event source, while a tree item listener enables buttons by what is selected. One dialog is
 * cached in a static field once it is fully built; dispose and project deactivation clear that
 * field, so getInstance then builds a fresh dialog. Explore and Properties run on a background
 * thread behind a wait cursor.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.metalib.Library;
import com.ralnoro.analytics.eminer.metalib.LibraryRegexExcludeFilter;
import com.ralnoro.analytics.eminer.metalib.SimpleMemberTypeFilter;
import com.ralnoro.analytics.eminer.metalib.Table;
import com.ralnoro.analytics.eminer.visuals.common.metalib.MetaTreeListView;
import com.ralnoro.analytics.eminer.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class ViewDataDialog extends JDialog implements ActionListener, ProjectActivationListener {
	/**
	 * Set only at the end of a successful constructor and cleared in dispose and
	 * projectDeactivated.
	 */
	private static ViewDataDialog instance;

	/**
	 * When nothing is cached, the new dialog caches itself only if its tree was built; if tree
	 * creation failed, the dialog returned here is already disposed.
	 */
	public static ViewDataDialog getInstance() {
		if (instance != null) {
			return instance;
		}
		return new ViewDataDialog();
	}

	/**
	 * Unchecked means system libraries are hidden by the regex exclude filter; checking it removes
	 * the library filter.
	 */
	JCheckBox _checkBox = new JCheckBox();

	private JButton btnBrowse;
	private JButton btnClose;
	private JButton btnExplore;
	private JButton btnHelp;
	private JButton btnProperties;
	private JButton btnRefresh;
	private JPanel buttonPanel;
	private JPanel center;
	JButton m_btnBrowse;
	JButton m_btnExplore;
	private MetaTreeListView m_sp;
	/**
	 * Full name of the last table that passed the selection checks; the explorer thread reads it
	 * after actionPerformed returns.
	 */
	private String m_table;

	/**
	 * Order matters: initComponents may dispose the dialog and leave m_sp null, so the early
	 * return must come before the instance is cached and listeners are registered.
	 */
	public ViewDataDialog() {
		super(Main.window);
		setTitle(RB.getString("titles.datasource.selectSAStable.txt"));
		setResizable(true);
		setSize(560, 460);
		setModal(false);
		initComponents();
		if (m_sp == null) {
			// The tree could not be built and the dialog has already been disposed.
			return;
		}
		instance = this;
		// Escape only hides the dialog, so the cached instance stays reusable.
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ESCAPE"), "escape_key_handler");
		getRootPane().getActionMap().put("escape_key_handler", new AbstractAction() {
			public void actionPerformed(ActionEvent ae) {
				setVisible(false);
			}
		});

		Main.addProjectActivationListener(this);
		VisualUtilities.center(this);
	}

	/**
	 * Refresh, checkbox, Help and Close are handled before the tree selection is read; the
	 * remaining sources (Properties, Browse, Explore) all need a selection.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == btnRefresh) {
			try {
				m_sp.refresh();
			} catch (Exception ex) {
				ExceptionHandler.handle(ex, this);
			}
			// After a reload the buttons stay off until the item listener sees a new selection.
			btnExplore.setEnabled(false);
			btnBrowse.setEnabled(false);
			btnProperties.setEnabled(false);
			return;
		}

		if (source == _checkBox) {
			// refresh selection
			try {
				if (_checkBox.isSelected()) {
					m_sp.setLibraryFilter(null, true);
				} else {
					m_sp.setLibraryFilter(new LibraryRegexExcludeFilter(VisualUtilities.SYSTEM_LIBRARY_EXCLUDE_PATTERN), true);
				}
			} catch (Exception e2) {
				ExceptionHandler.handle(e2, this);
				// On a filter failure the buttons keep their current state.
				return;
			}

			// disable buttons
			btnExplore.setEnabled(false);
			btnBrowse.setEnabled(false);
			btnProperties.setEnabled(false);
			return;
		}
		if (source == btnHelp) {
			onHelp();
			return;
		}

		if (source == btnClose) {
			setVisible(false);
			return;
		}

		// Properties accepts a library or a table, while Browse and Explore accept only a Table.
		Object o = m_sp.getSelectedObject();
		if (source == btnProperties) {
			if (o == null) {
				Util.showMessageDialog(this, RB.getString("messages.viewtable.nothingselected.txt"), RB.getString("titles.info.txt"), JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			setBusy(true);
			// The properties view runs on a worker thread; any selection that is not a Library is
			// cast to Table.
			new Thread() {
				public void run() {
					if (o instanceof Library) {
						VisualUtilities.showLibraryProperties((Library) o, ViewDataDialog.this);
					} else {
						VisualUtilities.showTableProperties((Table) o, ViewDataDialog.this);
					}
					setBusy(false);
				}
			}.start();

			return;
		}

		if ((o == null) || (!(o instanceof Table))) {
			JOptionPane.showMessageDialog(this, RB.getString("messages.datasource.mustSelectTable.txt"), RB.getString("messages.datasource.noTableSelected.txt"),
					JOptionPane.ERROR_MESSAGE, null);
			return;
		}

		Table table = (Table) o;
		// Starts false, so a failed existence check below leaves the table treated as missing.
		boolean exists;
		try {
			m_table = table.getFullName();
			exists = false;
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
			return;
		}

		// verify if table exists
		try {
			// Any exception here is swallowed, leaving exists false and showing the not-found
			// message.
			exists = VisualUtilities.existsTable(m_table);
		} catch (Exception ex) {
			// treated as a missing table
		}

		if (!exists) {
			JOptionPane.showMessageDialog(this, RB.getString("messages.table.notfound.txt"), RB.getString("titles.exceptions.general.txt"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		String lib = table.getLibrary().getName();
		String mem = table.getName();

		// Members of the WORK library whose names start with _EM are refused: WORK._EMX is
		// rejected, while WORK.SALES or SASUSER._EMX pass.
		if (lib.equals("WORK") && mem.startsWith("_EM")) {
			JOptionPane.showMessageDialog(this, RB.getString("messages.sample.systable.txt"), RB.getString("titles.exceptions.general.txt"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		// the table is accessible
		if (source == btnBrowse) {
			// Quick browse runs on the calling thread, without the wait cursor.
			RemoteDataViewer.show(this.m_table, this);
		} else if (source == btnExplore) {
			setBusy(true);
			new Thread() {
				public void run() {

					try {
						// setup must precede checkProtection, and both must succeed before the
						// explorer opens; neither catch rethrows, so setBusy(false) is reached in
						// every case.
						TableOpener opener = new TableOpener(ViewDataDialog.this, Main.getActiveProject().getSASWorkspace());
						opener.setup(m_table);
						opener.checkProtection();

						DataExplorer explorer = new DataExplorer(m_table, opener);
						explorer.setVisible(true);
					} catch (SQLException sqe) {
						// The SQL failure message is posted to the event thread instead of being
						// shown from the worker.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								JOptionPane.showMessageDialog(ViewDataDialog.this, RB.getString("messages.data.couldnotread.txt"), RB.getString("titles.data.accessproblem.txt"),
										JOptionPane.ERROR_MESSAGE);
							}
						});
					} catch (Throwable re) {
						ExceptionHandler.handle(re);
					}
					setBusy(false);
				}
			}.start();
		}
	}

	/**
	 * Switches between the wait cursor and the default cursor for this dialog.
	 */
	private void setBusy(boolean b) {
		if (b) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		} else {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Clearing the cache and unregistering keeps a disposed dialog from being returned by
	 * getInstance or notified of project changes.
	 */
	@Override
	public void dispose() {
		instance = null;
		Main.removeProjectActivationListener(this);
		_checkBox.removeActionListener(this);
		super.dispose();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		Container c = getContentPane();
		java.awt.GridBagConstraints gridBagConstraints;
		center = new JPanel();
		buttonPanel = new JPanel();
		btnBrowse = new JButton();
		btnExplore = new JButton();
		btnProperties = new JButton();
		btnHelp = new JButton();
		btnClose = new JButton();
		btnRefresh = new JButton();

		btnBrowse.addActionListener(this);
		btnExplore.addActionListener(this);
		btnProperties.addActionListener(this);
		btnHelp.addActionListener(this);
		btnClose.addActionListener(this);
		btnRefresh.addActionListener(this);

		VisualUtilities.setup(btnBrowse, RB.getString("buttons.table.quickbrowse.txt"));
		VisualUtilities.setup(btnExplore, RB.getString("buttons.table.explore.txt"));
		VisualUtilities.setup(btnHelp, RB.getString("buttons.table.help.txt"));
		VisualUtilities.setup(btnClose, RB.getString("buttons.table.close.txt"));
		VisualUtilities.setup(btnProperties, RB.getString("buttons.table.properties.txt"));
		VisualUtilities.setup(btnRefresh, RB.getString("buttons.table.refresh.txt"));

		c.setLayout(new BorderLayout());
		center.setLayout(new BorderLayout());
		buttonPanel.setLayout(new java.awt.GridBagLayout());

		// Each button gets its own row (gridy 0 to 5) in one column, and horizontal fill makes
		// them all the same width.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		buttonPanel.add(btnBrowse, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		buttonPanel.add(btnExplore, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		buttonPanel.add(btnProperties, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		buttonPanel.add(btnRefresh, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		buttonPanel.add(btnHelp, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		buttonPanel.add(btnClose, gridBagConstraints);

		center.add(buttonPanel, BorderLayout.EAST);

		JPanel rb = new JPanel();
		rb.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		rb.add(_checkBox);
		JLabel lbl = VisualUtilities.makeLabel(RB.getString("labels.viewtable.showSystemTables.txt"));
		rb.add(lbl);
		_checkBox.addActionListener(this);

		lbl.setLabelFor(_checkBox);
		center.add(rb, BorderLayout.NORTH);

		// creating the tree to select manually the SAS tables
		try {
			// The tree is restricted to the "DATA VIEW" member type and starts with system
			// libraries excluded, matching the unchecked checkbox.
			m_sp = MetaTreeListView.createTableSelector(Main.METALIB, 
					new SimpleMemberTypeFilter("DATA VIEW"), new LibraryRegexExcludeFilter(VisualUtilities.SYSTEM_LIBRARY_EXCLUDE_PATTERN));
		} catch (Exception e) {
			// Returning with m_sp null is how the constructor learns that construction failed.
			dispose();
			ExceptionHandler.handle(e);
			return;
		}

		btnBrowse.setEnabled(false);
		btnExplore.setEnabled(false);
		btnProperties.setEnabled(false);

		// No selection disables all three buttons, a Library enables only Properties, and any
		// other object enables all three.
		m_sp.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				Object o = m_sp.getSelectedObject();
				if(o instanceof Table){
					try{System.out.println(">>description :"+((Table)o).getDescription());
					}catch(Throwable t){					
						t.printStackTrace();}
				}
				
				if (o == null) {
					btnBrowse.setEnabled(false);
					btnExplore.setEnabled(false);
					btnProperties.setEnabled(false);
				} else if (o instanceof Library) {
					btnBrowse.setEnabled(false);
					btnExplore.setEnabled(false);
					btnProperties.setEnabled(true);
				} else {
					btnBrowse.setEnabled(true);
					btnExplore.setEnabled(true);
					btnProperties.setEnabled(true);
				}
			}
		});

		center.add(m_sp, BorderLayout.CENTER);

		c.add(center, BorderLayout.CENTER);
	}

	public void onHelp() {
		try {
			HelpDialog hdlog = new HelpDialog("select_sastable2", this);
			EMDialog.showDialog(hdlog);
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
		}
	}

	/**
	 * Activation needs no action; only deactivation affects this dialog.
	 */
	public void projectActivated(MiningProject p) {
	}

	/**
	 * Closing the project discards the dialog so the next getInstance builds one against the new
	 * state.
	 */
	public void projectDeactivated() {
		instance = null;
		dispose();
	}
}
