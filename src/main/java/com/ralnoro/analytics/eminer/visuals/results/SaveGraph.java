/*
 * Asks the user for a target file through a save dialog and writes a graph to it as BMP, PNG or
 * SVG. The overloads chain downward: the four-argument form records the SVG source, the
 * three-argument form records the description and parent and decides whether the parent is a tree
 * view, and the two-argument form runs the dialog and the write. Values set by the longer forms
 * stay in the instance fields and are read by the two-argument form. The chosen path is stored in
 * Main.lastFileIOPath so the next dialog opens there.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.visuals.EMFileFilter;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.results.graphics.DTree;
import com.ralnoro.graphics.silk.SILKComponent;
import com.ralnoro.graphics.silk.dtree.TreeCanvas;
import com.ralnoro.graphics.silk.util.Save;

import java.awt.Component;
import java.io.File;
import java.text.MessageFormat;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * SaveGraph lets the user pick a file and saves a graph to it as BMP, PNG or SVG.
 */
public class SaveGraph {

    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
    private final static String BMP_EXTENSION = "bmp";

    private final static String PNG_EXTENSION = "png";

    private final static String SVG_EXTENSION = "svg";

    private boolean fileSaved = false;

    private File lastSavedFile;

    private String m_desc = null;

    /**
     * When true, every format is rendered from the stored parent component instead of the passed
     * JComponent.
     */
    private boolean dtree = false;

    private Component m_parent;
	/**
	 * Source for SVG output on the non-tree path; only the four-argument save assigns it.
	 */
	private SILKComponent m_sc;

    /**
     * Constructs a <code>SaveGraph</code>.
     */

    public SaveGraph() {
    }

    public void save(Component parent, javax.swing.JComponent jc, String desc, SILKComponent sc) {
    	m_sc = sc;
    	save(parent, jc, desc);
	}
    
    /**
     * A DTree or TreeCanvas parent turns on tree mode, so the parent itself is what gets saved.
     */
    public void save(Component parent, javax.swing.JComponent jc, String desc) {

        m_desc = desc;
        m_parent = parent;
        if (parent instanceof DTree || (Object) parent instanceof TreeCanvas)
            dtree = true;
        save(parent, jc);
    }

    public void save(Component parent, JComponent jc) {

        logger.finest("SaveGraph called.....");

        EMFileFilter bmpFilter = new EMFileFilter();
        EMFileFilter pngFilter = new EMFileFilter();
        EMFileFilter svgFilter = new EMFileFilter();

        bmpFilter.addExtension(BMP_EXTENSION);
        pngFilter.addExtension(PNG_EXTENSION);
        svgFilter.addExtension(SVG_EXTENSION);

        bmpFilter.setDescription(RB.getString("labels.filters.bmp.txt"));
        pngFilter.setDescription(RB.getString("labels.filters.png.txt"));
        svgFilter.setDescription(RB.getString("labels.filters.svg.txt"));

        // add the filters to the file chooser
        ResultsFileChooser fd = new ResultsFileChooser();
        fd.addChoosableFileFilter(bmpFilter);
        fd.addChoosableFileFilter(pngFilter);
        fd.addChoosableFileFilter(svgFilter);

        // Set the Title for the JFileChooser dialog
        if (m_desc != null) {
            String dialogTitle = RB.getString("labels.filters.save.txt") + m_desc;
            fd.setDialogTitle(dialogTitle);
            // The colon is replaced only after the title is built, so the title shows the
            // description as given while the default file name avoids a character the later name
            // check rejects; "Tree: 2" gives the default "Tree_ 2.bmp".
            if (m_desc.indexOf(":") != -1) {
                m_desc = m_desc.replace(':', '_');
            }
        }
        fd.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fd.setAcceptAllFileFilterUsed(false);


        logger.finest("SGViewer(1): Main.lastFileIOPath=" + Main.lastFileIOPath);
        if (Main.lastFileIOPath != null) {
            fd.setCurrentDirectory(new File(Main.lastFileIOPath));
        }

        // The dialog opens with the description as file name and the BMP filter selected, so
        // accepting without edits saves a BMP.
        File defaultFile = new File(m_desc + "." + BMP_EXTENSION);
        fd.setSelectedFile(defaultFile);
        fd.setFileFilter(bmpFilter);

        int rc = fd.showSaveDialog(parent);

        if (rc == JFileChooser.APPROVE_OPTION) {

            File file = fd.getSelectedFile();
            // The BMP filter's helper is used only to read the chosen name's extension, which is
            // then compared against all three formats.
            String extension = bmpFilter.getExtension(file);

            FileFilter currentFilter = fd.getFileFilter();

            // The file must have one of the supported extensions
            // If not, the extension of the selected filter is appended before saving
            if (extension == null || !(extension.equalsIgnoreCase(BMP_EXTENSION) || extension.equalsIgnoreCase(PNG_EXTENSION)
                    || extension.equalsIgnoreCase(SVG_EXTENSION))) {
                // When the name lacks a supported extension, the selected filter decides the
                // format: "chart" under the PNG filter becomes "chart.png", and "chart.txt" under
                // the SVG filter becomes "chart.txt.svg".
                if (bmpFilter == currentFilter) {
                    file = new File(file.getAbsolutePath() + "." + BMP_EXTENSION);
                    extension = BMP_EXTENSION;
                } else if (pngFilter == currentFilter) {
                    file = new File(file.getAbsolutePath() + "." + PNG_EXTENSION);
                    extension = PNG_EXTENSION;
                } else if (svgFilter == currentFilter) {
                    file = new File(file.getAbsolutePath() + "." + SVG_EXTENSION);
                    extension = SVG_EXTENSION;
                }
            }
            
            // Stored before the name check and the overwrite prompt, so a rejected name or a
            // declined overwrite still moves the next dialog's start location.
            Main.lastFileIOPath = file.getAbsolutePath();
            logger.finest("SGViewer(2): Main.lastFileIOPath=" + Main.lastFileIOPath);

            // check if the file name is valid
            String fileName = file.getName();
            // Only the base name is checked; on failure an error dialog is shown and nothing is
            // written or recorded.
            if (fileName.indexOf(":") != -1 || fileName.indexOf("<") != -1 || fileName.indexOf(">") != -1 || fileName.indexOf("/") != -1
                    || fileName.indexOf("\\") != -1 || fileName.indexOf("|") != -1 || fileName.indexOf("\"") != -1) {
                JOptionPane.showMessageDialog(Main.window, RB.getString("messages.diagram.invalidfilename.fmt.txt"), RB
                        .getString("messages.diagram.invalidfilename.title.txt"), JOptionPane.ERROR_MESSAGE);
                return;
            }

            // check whether the file already exists
            if (file.exists()) {
                // Any answer other than Yes, including closing the prompt, leaves the existing
                // file untouched and the saved state unchanged.
                if (JOptionPane.showConfirmDialog(Main.window, MessageFormat.format(RB
                        .getString("messages.diagram.saveOverwrite.fmt.txt"), new Object[] { file.getName() }), RB
                        .getString("titles.messageDialog.confirm.txt"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                    return; // do not write the file
                }
            }
            // image format codes: 3 = PNG, 0 = BMP, 2 = SVG
            if (dtree == false) {
                // Matching uses the lower-cased extension, so "Chart.PNG" is written as PNG.
                if (extension.toLowerCase().equals(PNG_EXTENSION)) {
                    Save.saveAsImage(jc, file.getAbsolutePath(), 3);
                } else if (extension.toLowerCase().equals(BMP_EXTENSION)) {
                    Save.saveAsImage(jc, file.getAbsolutePath(), 0);
                } else if (extension.toLowerCase().equals(SVG_EXTENSION)) {
                    // SVG comes from the component given to the four-argument save, while BMP and
                    // PNG render the passed JComponent.
                    Save.saveAsImage(m_sc, file.getAbsolutePath(), 2);
                }
            } else {
                // In tree mode the parent component is rendered for all three formats and the
                // passed JComponent is not used.
                if (extension.toLowerCase().equals(PNG_EXTENSION)) {
                    Save.saveAsImage(m_parent, file.getAbsolutePath(), 3);
                } else if (extension.toLowerCase().equals(BMP_EXTENSION)) {
                    Save.saveAsImage(m_parent, file.getAbsolutePath(), 0);
                } else if (extension.toLowerCase().equals(SVG_EXTENSION)) {
                    Save.saveAsImage(m_parent, file.getAbsolutePath(), 2);
                }
            }
            // Recorded only on the approved path after the write call returns; a cancelled dialog
            // leaves the previous values.
            lastSavedFile = file;
            fileSaved = true;
            logger.finest("SaveGraph: lastSavedFile=" + lastSavedFile + " fileSaved=" + fileSaved);
        }
    }
}
