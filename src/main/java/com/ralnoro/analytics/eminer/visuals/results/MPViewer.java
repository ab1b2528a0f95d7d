/*
 * Shows a result folder's images one at a time, with first, previous, next and last buttons and a
 * combo box of file names. init reads the folder listing, fills the combo box and shows the first
 * image. Each navigation sets m_current, calls buttonState to update the buttons and the
 * selection, then calls showGif to load that file into the label. m_current indexes both m_files
 * and the combo items, which are added in the same order.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.graphics.silk.util.CopyToClipboard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
   Displays the graph images of a result folder one at a time, with buttons and a
   selection box to move between them.
 */

public class MPViewer extends ToolResultView implements ActionListener

{

	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

	JComboBox cbox = new JComboBox();

	/**
	 * Index into m_files of the image now shown; it starts at 0.
	 */
	int m_current = 0;

	String[] m_files;

	JButton m_first = new JButton();

	JLabel m_label = new JLabel();

	JButton m_last = new JButton();

	JButton m_next = new JButton();

	JButton m_prev = new JButton();
	
	String path;
	String tmpfile;
	/**
	 * Result key of the image folder; init replaces it for views whose description mentions a
	 * report.
	 */
	String graphType = "GRAPH";


	/**
	 * Routes each button or combo box event to the matching navigation method.
	 */
	public void actionPerformed(ActionEvent ae)

	{

		Object source = ae.getSource();

		if (source == m_next)

		{

			next();

			return;

		}

		if (source == m_prev)

		{

			previous();

			return;

		}

		if (source == m_first)

		{

			first();

			return;

		}

		if (source == m_last)

		{

			last();

			return;

		}

		if (source == cbox)

		{

			selectfile();

			return;

		}

	}

	/**
	 * Enables each button only where it can move; with a single file, all four are disabled.
	 */
	private void buttonState()

	{

		m_next.setEnabled(m_current != m_files.length - 1);

		m_prev.setEnabled(m_current != 0);

		m_first.setEnabled(m_current != 0);

		m_last.setEnabled(m_current != m_files.length - 1);

		// The range check skips the selection when the combo box is empty, where index 0 would be
		// out of range.
		if ((m_current > -1) && (m_current <= cbox.getItemCount() - 1))

		{

			cbox.setSelectedIndex(m_current);

		}

	}

	private void first()

	{

		if (m_current == 0)

			return;

		m_current = 0;

		buttonState();

		showGif();

	}

	/**
	 * Builds the panel, loads the files and adds the listeners last, so the addItem and selection
	 * calls made during setup trigger no navigation.
	 */
	public void init()

	{

		setLayout(new BorderLayout());

		VisualUtilities.setup(m_next, RB.getString("buttons.graphs.next.txt"));

		VisualUtilities.setup(m_prev, RB.getString("buttons.graphs.previous.txt"));

		VisualUtilities.setup(m_first, RB.getString("buttons.graphs.first.txt"));

		VisualUtilities.setup(m_last, RB.getString("buttons.graphs.last.txt"));

		add(new JScrollPane(m_label), BorderLayout.CENTER);

		JPanel south = new JPanel();

		south.setLayout(new FlowLayout());

		south.add(m_first);

		south.add(m_prev);

		south.add(m_next);

		south.add(m_last);

		south.add(cbox);

		add(south, BorderLayout.SOUTH);

		String menuItemDescription = getDescription();
		
        String[] tempname;
        // report views read their images from "<FIRSTWORD>GRAPH"
        if((menuItemDescription != null) && (menuItemDescription.toLowerCase().indexOf("report")!=-1))
        {
            // For example, the description "Score Report" gives the key "SCOREGRAPH".
            tempname = menuItemDescription.split(" ");
        	graphType = tempname[0].toUpperCase() + "GRAPH";
        }

		m_files = getFolderContents(graphType);
		ToolResultData d = getData(graphType);
		path = d.getFileName();

		for (int i = 0; i < m_files.length; i++) {
			tmpfile = m_files[i];
			// Combo items drop a trailing ".gif" for display, so "lift.gif" shows as "lift"; other
			// names appear whole.
			if (m_files[i].toLowerCase().endsWith(".gif")) {
				cbox.addItem(m_files[i].substring(0, m_files[i].length() - 4));
			} else {
				cbox.addItem(m_files[i]);
			}
		}

		buttonState();

		// With no files, every control is disabled and no image is loaded.
		if (m_files.length == 0)

		{

			m_next.setEnabled(false);

			m_prev.setEnabled(false);

			m_first.setEnabled(false);

			m_last.setEnabled(false);

			cbox.setEnabled(false);
			
		} else

		{

			showGif();

		}

		m_next.addActionListener(this);

		m_prev.addActionListener(this);

		m_first.addActionListener(this);

		m_last.addActionListener(this);

		cbox.addActionListener(this);

	}

	private void last()

	{

		if (m_current >= m_files.length - 1)

			return;

		m_current = m_files.length - 1;

		buttonState();

		showGif();

	}

	private void next()

	{

		if (m_current >= m_files.length - 1)

			return;

		m_current++;

		buttonState();

		showGif();

	}

	private void previous()

	{

		if (m_current == 0)

			return;

		m_current--;

		buttonState();

		showGif();

	}

	/**
	 * Prints the image now shown by reopening its file from the folder; failures go to
	 * ExceptionHandler.
	 */
	public void print()

	{
		InputStream st = null;
		logger.finest("MPViewer: m_files[m_current]=" + path
				+ m_files[m_current]);
		try {
			st = this.getInputStream(graphType, m_files[m_current]);
			PrintGIF.printFile(st);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}

	}

	private void selectfile()

	{

		m_current = cbox.getSelectedIndex();

		buttonState();

		showGif();

	}

	/**
	 * Reads the whole file into memory in 2048-byte chunks, then builds the image from those
	 * bytes. Errors are printed and leave the previous icon in place.
	 */
	private void showGif() {

		try {

			InputStream s = this.getInputStream(graphType, m_files[m_current]);

			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			byte buf[] = new byte[2048];

			int len = 0;

			while ((len = s.read(buf)) != -1) {

				bos.write(buf, 0, len);

			}

			m_label

					.setIcon(new ImageIcon(Toolkit.getDefaultToolkit()

							.createImage(bos.toByteArray())));

			bos.close();

			s.close();

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

    public boolean canCopy()
    {
        return true;
    }

    public void copy()
    {
		CopyToClipboard.toClipboard(m_label);
    }

	/**
	 * Removes this view from the four buttons before the superclass teardown.
	 */
	public void term()

	{

		m_next.removeActionListener(this);

		m_prev.removeActionListener(this);

		m_first.removeActionListener(this);

		m_last.removeActionListener(this);

		super.term();

	}

}
