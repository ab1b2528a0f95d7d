package com.ralnoro.analytics.spkviewer.visuals;

import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.DataReaderModel;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.border.Border;

/**
 * Data provider for JDBC data sources. It reads the result set into the
 * data model while showing a progress window.
 */
@SuppressWarnings("unused")
public class EMSgDataProvider implements DataReaderModel, ActionListener {

	/**
	 * Modal and undecorated. Because it is modal, setVisible in readData blocks until this window
	 * is disposed.
	 */
	class ReadProgressWindow extends JDialog {

		public ReadProgressWindow(JProgressBar pbar, ReaderTask task, String dsname) {
			setModal(true);
			String s = MessageFormat.format(RB.getString("messages.data.loadingtable.fmt.txt"), dsname);
			setTitle(s);
			setSize(350, 70);
			setUndecorated(true);
			Border etched = BorderFactory.createEtchedBorder();
			Border titled = BorderFactory.createTitledBorder(etched, s);
			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout());
			panel.setBorder(titled);
			getRootPane().setBorder(BorderFactory.createRaisedBevelBorder());
			getContentPane().add(panel, BorderLayout.CENTER);

			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE); // disable close window by 'X'

			panel.add(pbar, BorderLayout.CENTER);
			JLabel lbl = new JLabel();
			// With nrows of -1 (select all), the label shows the _maxrows guess instead; e.g.
			// nrows -1 and maxrows 5000 reads "5000" rows.
			Object numrows = null;
			if (m_numrows == -1)
				numrows = _maxrows;
			else
				numrows = m_numrows;
			lbl.setText(MessageFormat.format(RB.getString("labels.data.loading.fmt.txt"),
					new Object[] { numrows, m_numcols }));
			panel.add(lbl, BorderLayout.SOUTH);
			VisualUtilities.center(this);
		}

	}// end ReadProgressWindow

	private DataModel m_model;
	private int m_numcols;
	private int m_numrows;
	private JDialog m_progressWindow;
	private ResultSet m_resultSet;
	private Window m_window;

	private ReaderTask task;
	private Timer timer;
	private JProgressBar pbar;

	// m_numrows can be -1 which means select all so we faux progress
	// with this which is made a guess about how many maximum rows the
	// query can return
	// 
	private int _maxrows;
	private String m_dsname;
	private EMSgDataProvider() {
	}

	/**
	 *
	 * @param model
	 * @param rs
	 * @param nrows Number of rows as specified by the query. -1 means select all rows.
	 * @param maxrows Maximum number of rows returned by the query, used if query specifies -1
	 * @param window
	 * @param dsname Name of the data source
	 */
	public EMSgDataProvider(DataModel model, ResultSet rs, int nrows, int maxrows, Window window, String dsname) {
		setDataModel(model);
		m_resultSet = rs;
		m_numrows = nrows;
		setM_window(window);
		_maxrows = maxrows;
		m_dsname = dsname;
		try {
			// If the metadata cannot be read, m_numcols stays 0 and the progress label shows 0
			// columns.
			m_numcols = rs.getMetaData().getColumnCount();
		} catch (Exception e) {
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent evt) {
		// Called every 500 ms by the timer on the event thread. Once the task is done, cleanup
		// disposes the progress window, which ends the blocking setVisible in readData.
		if (task != null && task.done()) {
			cleanup();
		}
		else
			pbar.setValue(task.getCurrent());
	}

	public void addDataReaderListener() {
	}

	private void cleanup() {
		if (task != null) {
			task.stop();
			task = null;
		}
		if (m_progressWindow != null) {
			m_progressWindow.dispose();
			m_progressWindow = null;
		}
		if (timer != null) {
			timer.stop();
			timer = null;
		}
	}

	public void readData() {

		// The bar's maximum is the requested row count, or the _maxrows guess when all rows are
		// read, so with fewer rows the bar stops short of its end.
		pbar = new JProgressBar(0, (m_numrows != -1) ? m_numrows : _maxrows);
		timer = new javax.swing.Timer(500, this);

		task = new ReaderTask(m_numrows, _maxrows, m_resultSet, m_model);
		m_progressWindow = new ReadProgressWindow(pbar, task, m_dsname);

		// The order matters: the timer and task must start before the modal setVisible, which
		// blocks this thread; only the timer's ticks can close the window.
		timer.start();
		task.go();
		m_progressWindow.setVisible(true);

		// cleanup nulls each field after releasing it, so running it again after the timer already
		// did finds nothing left to release.
		if (task != null && task.done())
			cleanup();

	}

	public void readData(Object whereclause) {
	}

	public void removeDataReaderListener() {
	}

	public void setDataModel(DataModel model) {
		m_model = model;
	}

	public void setM_window(Window newM_window) {
		m_window = newM_window;
	}

}
