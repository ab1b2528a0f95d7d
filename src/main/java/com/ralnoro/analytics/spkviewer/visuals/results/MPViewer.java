/*
 * Shows the images stored under one folder result, one at a time in a scrolling label, with first,
 * previous, next and last buttons, a combo box of names and an autoscroll timer. init picks the
 * result key, lists the folder into m_files and fills the combo box in the same order, so
 * m_current indexes both. Every navigation path sets m_current, calls buttonState to sync the
 * controls and then showGif to load the image bytes. Print and copy act on the image at m_current.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.analytics.spkviewer.visuals.ExceptionHandler;
import com.ralnoro.analytics.spkviewer.visuals.ImageLoader;
import com.ralnoro.graphics.silk.util.CopyToClipboard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

public class MPViewer extends ToolResultView implements ActionListener {
	private static final long serialVersionUID = 710L;
	private static Logger logger = Logger.getLogger(MPViewer.class);
	JComboBox cbox = new JComboBox();
	/**
	 * Index of the displayed image in m_files; the combo box items are added in the same order, so
	 * one index selects both.
	 */
	int m_current = 0;
	String[] m_files;
	JButton m_first = new JButton();
	JLabel m_label = new JLabel();
	JButton m_last = new JButton();
	JButton m_next = new JButton();
	JButton m_prev = new JButton();
	/**
	 * File name of the graphType data, read only by the debug message in print.
	 */
	String path;
	String tmpfile;
	/**
	 * Result key used to list the folder and open each image; init may replace it from the view
	 * description.
	 */
	String graphType = "GRAPH";

	// For supporting autoscroll go to next/previous/first or last image
	private AutoScrollNavigationPanel autoScroll;
	// inner class to create a class for current action on the timer
	private TimerActionPerformed tActionPerformed;


	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();
		if (source == m_next) {
			next();
		} else if (source == m_prev) {
			previous();
		} else if (source == m_first) {
			first();
		} else if (source == m_last) {
			last();
		} else if (source == cbox) {
			selectfile();
		}
	}

	/**
	 * Enables each arrow by whether the index sits at an end: with five files at index 0, next and
	 * last are on while prev and first are off. The range check skips the combo box when it has no
	 * items.
	 */
	private void buttonState() {
		m_next.setEnabled(m_current != m_files.length - 1);
		m_prev.setEnabled(m_current != 0);
		m_first.setEnabled(m_current != 0);
		m_last.setEnabled(m_current != m_files.length - 1);
		if ((m_current > -1) && (m_current <= cbox.getItemCount() -1)) {
			cbox.setSelectedIndex(m_current);
		}
	}

	/**
	 * Goes to index 0 and does nothing when already there, so no image is reloaded.
	 */
	private void first() {
		if (m_current == 0) {
			return;
		}
		m_current = 0;
		buttonState();
		showGif();
	}

	/**
	 * Builds the image area and the button bar, then picks the graph key, lists its folder and
	 * shows the first image.
	 */
	public void init() {
		setLayout(new BorderLayout());
		m_next.setIcon(new ImageIcon(ImageLoader.getIcon("ArrowSmallRight.gif", 16)));
		m_last.setIcon(new ImageIcon(ImageLoader.getIcon("ArrowSmallRightEnd.gif", 16)));
		m_prev.setIcon(new ImageIcon(ImageLoader.getIcon("ArrowSmallLeft.gif", 16)));
		m_first.setIcon(new ImageIcon(ImageLoader.getIcon("ArrowSmallLeftEnd.gif", 16)));
		add(new JScrollPane(m_label), BorderLayout.CENTER);

		//Configure the autoScroll manager
		//this will handle the autoscrolling timer and actions listener management
		tActionPerformed = new TimerActionPerformed();
		autoScroll = new AutoScrollNavigationPanel(tActionPerformed);

		JPanel buttons = new JPanel();
		buttons.setLayout(new FlowLayout());
		buttons.add(m_first);
		buttons.add(m_prev);
		buttons.add(autoScroll.getScrollOnOffButton());
		buttons.add(m_next);
		buttons.add(m_last);
		buttons.add(cbox);
		JPanel south = new JPanel();
		south.setLayout(new FlowLayout());
		south.add(buttons);
		south.add(autoScroll.getScrollSpeedSliderPanel());
		add(south, BorderLayout.SOUTH);

		String menuItemDescription = getDescription();
		// A description such as "Score report" contains "report", so its first word becomes the
		// key: "SCORE" + "GRAPH" gives "SCOREGRAPH"; any other description keeps "GRAPH".
		if ((menuItemDescription != null)
				&& (menuItemDescription.toLowerCase().indexOf("report") != -1)) {
			String tempname[] = menuItemDescription.split(" ");
			graphType = tempname[0].toUpperCase() + "GRAPH";
		}

		m_files = getFolderContents(graphType);
		ToolResultData d = getData(graphType);
		path = d.getFileName();

		// Entries show each file name with a trailing .gif removed in any letter case, so
		// "lift.GIF" is listed as "lift".
		for (int i = 0; i < m_files.length; i++) {
			tmpfile = m_files[i];
			if (m_files[i].toLowerCase().endsWith(".gif")) {
				cbox.addItem(m_files[i].substring(0, m_files[i].length() - 4));
			} else {
				cbox.addItem(m_files[i]);
			}
		}

		// With no files the checks compare against length - 1, which is -1; the block below then
		// disables the controls.
		buttonState();
		// with at most one image just disable the navigation
		if (m_files.length <= 1) {
			m_next.setEnabled(false);
			m_prev.setEnabled(false);
			m_first.setEnabled(false);
			m_last.setEnabled(false);
			cbox.setEnabled(false);
			cbox.setVisible(false);
			autoScroll.getScrollOnOffButton().setEnabled(false);
			autoScroll.setSpeedSliderEnable(false);	
		} else {
			// Listeners are added only with two or more images, so a single image never reaches
			// the navigation methods.
			m_next.addActionListener(this);
			m_prev.addActionListener(this);
			m_first.addActionListener(this);
			m_last.addActionListener(this);
			cbox.addActionListener(this);

		}
		// With zero files the label stays empty, since showGif would index past the array.
		if (m_files.length >= 1) {
			showGif();
		}

	}

	/**
	 * Stops when already at or past the last index; otherwise jumps to the final file.
	 */
	private void last() {
		if (m_current >= (m_files.length - 1)) {
			return;
		}
		m_current = m_files.length - 1;
		buttonState();
		showGif();
	}

	/**
	 * Moves one step forward unless the index is already the last one.
	 */
	private void next() {
		if (m_current >= (m_files.length - 1)) {
			return;
		}
		m_current++;
		buttonState();
		showGif();
	}

	private void previous() {
		if (m_current == 0) {
			return;
		}
		m_current--;
		buttonState();
		showGif();
	}

	/**
	 * Opens the current image by graphType and file name and hands the stream to PrintGIF;
	 * failures from the stream or the print go to ExceptionHandler.
	 */
	public void print() {
		InputStream st = null;
		logger.debug("MPViewer: m_files[m_current]=" + path + m_files[m_current]);
		try {
			st = getInputStream(graphType, m_files[m_current]);
			PrintGIF.printFile(st);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}

	}

	/**
	 * Takes the index straight from the combo box, whose items follow the m_files order.
	 */
	private void selectfile() {
		m_current = cbox.getSelectedIndex();
		buttonState();
		showGif();
	}

	/**
	 * Runs on each autoscroll timer tick and wraps at the end, so with three images the order is
	 * 0, 1, 2, 0.
	 */
	private class TimerActionPerformed implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Go back to the first graph if this is the last one
			// otherwise go to the next one
			if (m_current == m_files.length - 1) {			
 				first();
			} else {
				next();
			}
		}
		
	}
	
	
	
	/**
	 * Reads the whole stream for the current file into memory in 2048-byte chunks, builds an image
	 * from the bytes and sets it as the label icon. A failure is only logged at debug level, so
	 * the label keeps the previous image.
	 */
	private void showGif() {
		try {

			InputStream s;
			// the graph type is based on the result view description
			s = getInputStream(graphType, m_files[m_current]);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[2048];
			int len = 0;
			while ((len = s.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			m_label.setIcon(new ImageIcon(Toolkit.getDefaultToolkit()
					.createImage(bos.toByteArray())));
			bos.close();
			s.close();

		} catch (Exception e) {
			logger.debug(e.getMessage(), e);
		}
	}

	@Override
	public boolean canCopy() {
		return true;
	}

	/**
	 * Copies the label, and so the image now shown, to the clipboard.
	 */
	public void copy() {
		CopyToClipboard.toClipboard(m_label);
	}

	/**
	 * Detaches the button listeners and the timer listener before the superclass cleanup.
	 */
	@Override
	public void term() {
		m_next.removeActionListener(this);
		m_prev.removeActionListener(this);
		m_first.removeActionListener(this);
		m_last.removeActionListener(this);

		if (autoScroll != null && tActionPerformed != null)
			autoScroll.removeActionListener(tActionPerformed);
		
		super.term();
		
	}

}
