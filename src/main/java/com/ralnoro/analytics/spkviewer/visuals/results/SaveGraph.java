/*
 * Lets the user export a chart component to a BMP, PNG or SVG file through a save dialog. The
 * three-argument save records the description and parent. The two-argument save builds the
 * chooser, resolves the file and extension, checks the name and confirms any overwrite. It then
 * calls saveImageFile, which picks a Save.saveAsImage mode from the extension. The chosen path is
 * shared with other dialogs through VisualUtilities.lastFileIOPath.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.analytics.eminer.visuals.EMFileFilter;
import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;
import com.ralnoro.analytics.spkviewer.visuals.results.graphics.DTree;
import com.ralnoro.graphics.silk.SILKComponent;
import com.ralnoro.graphics.silk.dtree.TreeCanvas;
import com.ralnoro.graphics.silk.util.Save;

import java.awt.Component;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

public class SaveGraph {
	private static Logger logger = Logger.getLogger(SaveGraph.class);
	private static final String BMP_EXTENSION = "bmp";
	private static final String PNG_EXTENSION = "png";
	private static final String SVG_EXTENSION = "svg";

	private boolean fileSaved = false;
	private File lastSavedFile; // The last image file that was saved
	/**
	 * Description from the last three-argument save, used as the dialog title suffix and as the
	 * suggested file name.
	 */
	private String m_desc = null;
	/**
	 * Set when the parent is a DTree or TreeCanvas and never cleared, so later saves through this
	 * instance export m_parent instead of jc.
	 */
	private boolean dtree = false;
	private Component m_parent;

	public void save(Component parent, JComponent jc, String desc, SILKComponent sc) {
		// "sc" is not used
		save(parent, jc, desc);
	}

	public void save(Component parent, JComponent jc, String desc) {
		m_desc = desc;
		m_parent = parent;
		if ( (parent instanceof DTree) || (parent instanceof TreeCanvas) )
			dtree = true;
		save(parent, jc);
	}

	/**
	 * Called directly, this reuses any description and tree flag left by an earlier three-argument
	 * call on this instance.
	 */
	public void save(Component parent, JComponent jc) {
		logger.debug("SaveGraph called.....");
		EMFileFilter filter_bmp = new EMFileFilter();
		EMFileFilter filter_png = new EMFileFilter();
		EMFileFilter filter_svg = new EMFileFilter();
		filter_bmp.addExtension(BMP_EXTENSION);
		filter_png.addExtension(PNG_EXTENSION);
		filter_svg.addExtension(SVG_EXTENSION);
		filter_bmp.setDescription(RB.getString("labels.filters.bmp.txt"));
		filter_png.setDescription(RB.getString("labels.filters.png.txt"));
		filter_svg.setDescription(RB.getString("labels.filters.svg.txt"));
		ResultsFileChooser fd = new ResultsFileChooser();
		fd.addChoosableFileFilter(filter_bmp);
		fd.addChoosableFileFilter(filter_png);
		fd.addChoosableFileFilter(filter_svg);
		if (m_desc != null) {
			String dialogTitle = RB.getString("labels.filters.save.txt") + m_desc;
			fd.setDialogTitle(dialogTitle);		
			// Only the suggested file name changes, since the name check below would reject a
			// colon; the title already set keeps it.
			if (m_desc.indexOf(':') != -1) {
				m_desc = m_desc.replace(':', '_');
			}				
		}
		fd.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fd.setAcceptAllFileFilterUsed(false);
		//Last Path
		if (VisualUtilities.lastFileIOPath != null) {
			fd.setCurrentDirectory(new File(VisualUtilities.lastFileIOPath));
		}
		if (m_desc != null) {
			File tmpfile = new File(m_desc);
			fd.setSelectedFile(tmpfile);
		}
		// BMP is preselected, so a name typed without a suffix becomes .bmp unless the user
		// switches filter.
		fd.setFileFilter(filter_bmp);
		int rc = fd.showSaveDialog(parent);
		if ( (rc == JFileChooser.APPROVE_OPTION) ) {
			// Export the component to the chosen image file.
			File file = fd.getSelectedFile();
			String extension = filter_bmp.getExtension(file);
			FileFilter tmpfilter = fd.getFileFilter();
			// Example: typing 'chart' with the PNG filter active gives 'chart.png' and extension
			// 'png', while a typed suffix such as 'chart.svg' is kept whatever filter is active.
			if (extension == null) {
				if (filter_bmp == tmpfilter) {
					file = new File(file.getAbsolutePath() + "."
							+ BMP_EXTENSION);
					extension = BMP_EXTENSION;
				} else if (filter_png == tmpfilter) {
					file = new File(file.getAbsolutePath() + "."
							+ PNG_EXTENSION);
					extension = PNG_EXTENSION;
				} else if (filter_svg == tmpfilter) {
					file = new File(file.getAbsolutePath() + "."
							+ SVG_EXTENSION);
					extension = SVG_EXTENSION;
				} 
			}

			// This is stored before the name checks, so a rejected or cancelled name still becomes
			// the start location next time.
			VisualUtilities.lastFileIOPath = file.getAbsolutePath();
			
			//Check if the filename contains invalid characters
			String fileName = file.getName();
			// Names holding characters that Windows forbids in file names close the flow without
			// saving, and save must be called again.
			if (fileName.indexOf(':') != -1 ||
				fileName.indexOf('<') != -1 ||
				fileName.indexOf('>') != -1 ||				
				fileName.indexOf('/') != -1 ||
				fileName.indexOf('\\') != -1 ||
				fileName.indexOf('|') != -1 ||
				fileName.indexOf('\"') != -1){					
				JOptionPane.showMessageDialog(new JFrame(), RB.getString("messages.diagram.invalidfilename.fmt.txt"), RB.getString("messages.diagram.invalidfilename.title.txt"), JOptionPane.ERROR_MESSAGE);
				return;
				
			}

			//Confirm before overwriting an existing file
			if (file.exists()) {
				if (JOptionPane.showConfirmDialog(new JFrame(), MessageFormat
						.format(RB.getString("messages.diagram.saveOverwrite.fmt.txt"), file.getName()),
						RB.getString("titles.messageDialog.confirm.txt"),
						JOptionPane.YES_NO_OPTION)!= JOptionPane.YES_OPTION) {					
					return;
				}
			}
						
			if (!dtree)
				saveImageFile(file, extension, jc);
			else
				saveImageFile(file, extension, m_parent);
			
			this.lastSavedFile = file;
			this.fileSaved = true;
			logger.debug("SaveGraph: lastSavedFile=" + lastSavedFile + " fileSaved=" + fileSaved);
		}
	}

	/**
	 * The extension is matched case-insensitively, so 'PNG' and 'png' both work, and each format
	 * passes its own mode code to Save.saveAsImage. Any other extension only shows a warning
	 * naming it, and Save is not called.
	 */
	private void saveImageFile(File file, String extension, Component parent) {
		if (extension.equalsIgnoreCase(PNG_EXTENSION)) {
			Save.saveAsImage(parent, file.getAbsolutePath(), 3);
		} else if (extension.equalsIgnoreCase(BMP_EXTENSION)) {
			Save.saveAsImage(parent, file.getAbsolutePath(), 0);
		} else if (extension.equalsIgnoreCase(SVG_EXTENSION)) {
			Save.saveAsImage(parent, file.getAbsolutePath(), 2);
		} else {
			String msg = MessageFormat.format(RB.getString("messages.result.invalidextnotsave.fmt.txt"), extension);
			JOptionPane.showMessageDialog(new JFrame(), msg, RB.getString("messages.result.invalidfileext.fmt.txt"), JOptionPane.WARNING_MESSAGE);
			return;
		}
	}
}
