package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.analytics.eminer.visuals.results.PopupListener;
import com.ralnoro.analytics.eminer.visuals.results.PrintUtilities;
import com.ralnoro.analytics.spkviewer.visuals.ExceptionHandler;
import com.ralnoro.analytics.spkviewer.visuals.HTMLViewer;
import com.ralnoro.analytics.spkviewer.visuals.ImageLoader;
import com.ralnoro.analytics.spkviewer.visuals.ImageProvider;
import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;
import com.ralnoro.graphics.silk.util.CopyToClipboard;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
 * A ResultView implementation for REPORT result types. It uses an HTMLViewer
 * to display the content of the HTML file and provides any image resources
 * required for the output.
 * 
 */
public class HTMLResultView extends ToolResultView implements ImageProvider,
		ActionListener {
	private String _fileKey;
	private String _folderKey;
	/**
	 * Cache of decoded images keyed by the name passed to getImage. Because it is a Hashtable,
	 * neither a null name nor a null image can be stored.
	 */
	private Map _images = new Hashtable(10);
	private JMenuItem m_menuItemSave;
	private JPopupMenu m_popup;
	private JMenuItem copyItem;
	private JMenuItem saveItem;
	private JMenuItem printItem;
	HTMLViewer _viewer;

	/** Find and store the keys for this component */
	public void init() throws ResultViewException, Exception {
		super.init();
		String[] keys = getRequiredResultKeys(); // Get the list of required result keys
		ToolResultData firstData = getContentProvider().getData(getNodeid(),
				keys[0]);
		ToolResultData secondData = null;
		if (keys.length > 1) {
			secondData = getContentProvider().getData(getNodeid(), keys[1]);
		}
		if (firstData.getType().equals("FOLDER")) {
			_folderKey = keys[0];
		} else if (firstData.getType().equals("FILE")) {
			_fileKey = keys[0];
			// For ODS output with no folder key yet, images are looked up in the directory that
			// holds the file.
			if (firstData.getName().startsWith("ODS") && _folderKey == null) {
				_folderKey = getFolderKey(firstData.getFileName());
			}
		} else {
			throw new ResultViewException(MessageFormat.format(
					RB.getString("exceptions.results.invalid.reportmodel.filetype.fmt.txt"),
					firstData.getType()));
		}
		if (secondData != null) {
			if (secondData.getType().equals("FOLDER")) {
				if (firstData.getType().equals("FOLDER")) {
					throw new ResultViewException(
							RB.getString("exceptions.results.html.reportmodel.twofolders.txt"));
				} else {
					_folderKey = keys[1];
				}
			} else if (secondData.getType().equals("FILE")) {
				if (_fileKey != null) {
					throw new ResultViewException(
							RB.getString("exceptions.results.html.reportmodel.twofiles.txt"));
				} else {
					_fileKey = keys[1];
				}
			} else {
				throw new ResultViewException(MessageFormat.format(
						RB.getString("exceptions.results.invalid.reportmodel.filetype.fmt.txt"),
						secondData.getType()));
			}
		}
		if (_fileKey == null) {
			throw new ResultViewException(RB.getString("exceptions.results.html.reportmodel.nofile.txt"));
		}

		setLayout(new BorderLayout());
		_viewer = new HTMLViewer();
		_viewer.setImageProvider(this);
		add(new JScrollPane(_viewer), BorderLayout.CENTER);

		// Must run after _viewer is created, because the popup listener is attached to it.
		createMenus();
		BufferedReader reader = null;

		try {
			reader = new BufferedReader(getReader(_fileKey));
			StringBuffer txt = new StringBuffer();
			String line;
			// readLine strips line terminators and each line is rejoined with a single '\n', so
			// CRLF input becomes LF.
			while ((line = reader.readLine()) != null) {
				txt.append(line).append('\n');
				if (line.indexOf("<SCRIPT LANGUAGE=\"JavaScript\">") >= 0) {
					txt.append("  "); // pad the line following a JavaScript block start
				}
			}
			_viewer.setText(txt.toString());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Throwable t) {
					// A failure to close is reported but does not abort init.
					ExceptionHandler.handle(t);
				}
			}
		}

	}

	// /uuu/fff/zyz.ods -> /uuu/fff
	// zyz.ods -> ""
	/**
	 * 
	 * Extract folder path from the file path.
	 * 
	 * @param fileName
	 *            with the complete path
	 * @return the folder path without the file name
	 */
	public String getFolderKey(String fileName) {
		// Backslash is checked first, so a path holding both separators is cut at the last
		// backslash, e.g. C:\a\b/c.ods -> C:\a. The result is never null.
		String folderKey = "";
		if (fileName.contains("\\")) {
			folderKey = fileName.substring(0, fileName.lastIndexOf("\\"));
		} else if (fileName.contains("/")) {
			folderKey = fileName.substring(0, fileName.lastIndexOf("/"));
		}

		return folderKey;
	}

	/** Return the image associated with the given source */
	public Image getImage(String name) {
		if (_images.containsKey(name)) {
			return (Image) _images.get(name);
		}
		// Without a folder there is nowhere to load images from, so Help.gif is returned instead
		// and is not cached.
		if (_folderKey == null) {
			return ImageLoader.getIcon("Help.gif", 16);
		}
		InputStream is = null;
		try {
			is = getInputStream(_folderKey, name);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[2048];
			int len = 0;
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			Image img = Toolkit.getDefaultToolkit().createImage(
					bos.toByteArray());
			_images.put(name, img);
			return img;
		} catch (Throwable t) {
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Throwable t) {
					ExceptionHandler.handle(t);
				}
			}
		}

	}

	/**
	 * Set up the Save HTML... menu entry
	 */
	@Override
	protected void setupMenu(JMenuBar menu) {
		// Assumes the bar already holds at least one menu; the Save entry goes at the top of the
		// first one.
		JMenu actionsMenu = menu.getMenu(0);

		// Stops a Save item from an earlier call from still triggering saves when setupMenu runs
		// again.
		if (m_menuItemSave != null) {
			// Remove old listener if present
			m_menuItemSave.removeActionListener(this);
		}
		// Add handle to new menu item
		m_menuItemSave = new JMenuItem();
		VisualUtilities.setup(m_menuItemSave, RB.getString("menus.htmlView.saveas.txt"));
		m_menuItemSave.addActionListener(this);
		actionsMenu.add(m_menuItemSave, 0);
	}

	/**
	 * Get the filename extension for a save request. The request must return a
	 * value without a period, for example: "txt"
	 */
	@Override
	protected String getSaveFileExtension() {
		return "html";
	}

	/**
	 * Get the description for a save request. The request must return a value
	 * for the file filter, for example: "Log Files"
	 */

	@Override
	protected String getSaveFileExtensionDescription() {
		return RB.getString("labels.filters.html.txt");
	}

	/**
	 * Write the viewer text to the file using UTF-8
	 * 
	 * @param file
	 *            is the file to write to
	 */

	@Override
	protected void write(File file) throws IOException {
		OutputStream stream = new FileOutputStream(file);
		try {
			// The text is always written as UTF-8, whatever the platform default charset is.
			OutputStreamWriter writer = new OutputStreamWriter(stream, "UTF-8");
			BufferedWriter bwriter = new BufferedWriter(writer);
			bwriter.write(_viewer.getText());
			bwriter.close();
		} finally {
			stream.close();
		}
	}

	/** Handle the save, copy and print menu actions. */
	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();
		// The menu bar entry and the popup entry both lead to the same save; an IOException is
		// shown in a dialog.
		if (source == m_menuItemSave || source == saveItem) {
			try {
				save();
			} catch (IOException e) {

				JOptionPane.showMessageDialog(this, e.getMessage(), RB.getString("titles.error.txt"), JOptionPane.ERROR_MESSAGE);

			}
		} else if (source == copyItem) {
			copy();
		} else if (source == printItem) {
			print();
		}
	}

	/**
	 * Popup on the viewer with copy, save and print, all handled by actionPerformed.
	 */
	private void createMenus() {
		m_popup = new JPopupMenu();
		copyItem = new JMenuItem(RB.getString("menus.graphviewer.copy.txt"));
		saveItem = new JMenuItem(RB.getString("menus.graphviewer.save.txt"));
		printItem = new JMenuItem(RB.getString("menus.graphviewer.print.txt"));
		copyItem.addActionListener(this);
		saveItem.addActionListener(this);
		printItem.addActionListener(this);
		m_popup.add(copyItem);
		m_popup.add(saveItem);
		m_popup.add(printItem);
		MouseListener popupListener = new PopupListener(m_popup);

		_viewer.addMouseListener(popupListener);
	}

	@Override
	public boolean canCopy() {
		return true;
	}

	/** Copies the viewer content to the clipboard */
	public void copy() {

		JComponent hjc = _viewer;
		CopyToClipboard.toClipboard(hjc);

	}

	@Override
	public void print() {
		PrintUtilities pu = new PrintUtilities(_viewer);
		pu.print();

	}
}
