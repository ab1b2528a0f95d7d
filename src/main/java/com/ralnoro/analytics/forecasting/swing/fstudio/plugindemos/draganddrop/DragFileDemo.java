/*
 * Builds a panel with a drag-enabled file chooser and a Clear All button on top, and dropped files
 * shown as text tabs below. Until the first file arrives the lower half shows a placeholder text
 * area; addTab swaps in the tabbed pane and clearAll puts the placeholder back. The placeholder
 * and every tab share one FileTransferHandler, which calls addTab for each dropped file and keeps
 * the specification that getModelSpec returns.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.draganddrop;

import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

public class DragFileDemo extends JPanel
{
	private JPanel tabbedPanel = null;
	private JTabbedPane tabbedPane;
	/**
	 * Built on the first init call and reused after each clearAll.
	 */
	private JPanel blankPanel = null;
	private FileTransferHandler fileTransferHandler;
	
	public DragFileDemo(ActionEvent ae, ForecastableUnitHolder unitHolder, ForecastingProjectHolder projectHolder) 
	{
		// setupUI must run first because init adds to tabbedPanel, which setupUI creates; the
		// handler must exist before init so the placeholder accepts drops.
		setupUI();
		fileTransferHandler = new FileTransferHandler(this, ae, unitHolder, projectHolder);
		init();
	}
			
	public void setupUI() {
		JFileChooser fChooser = new JFileChooser();
		fChooser.setDragEnabled(true);
		fChooser.setControlButtonsAreShown(false);
		JPanel fChooserPanel = new JPanel(new BorderLayout());
		fChooserPanel.add(fChooser, BorderLayout.CENTER);
		
		JButton clearBtn = new JButton("Clear All");		
		JPanel buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.add(clearBtn, BorderLayout.EAST);
		
		JPanel upperPanel = new JPanel(new BorderLayout());
		upperPanel.add(fChooserPanel, BorderLayout.CENTER);
		upperPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		tabbedPane = new JTabbedPane();
		tabbedPanel = new JPanel(new BorderLayout());
		
		
		clearBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
				clearAll();
            }
        });
		
	    JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,upperPanel, tabbedPanel);
		// Gives the file chooser the top 400 pixels of the 650-pixel preferred height.
		splitPane.setDividerLocation(400);
		splitPane.setPreferredSize(new Dimension(530,650));
		add(splitPane, BorderLayout.CENTER);
	}

	/**
	 * Called by the handler once per accepted file; returns the empty text area so the caller can
	 * append the file's lines.
	 */
	public JTextArea addTab(String filename) {
		JTextArea fileArea = new JTextArea(20,15);
		fileArea.setDragEnabled(true);
	    fileArea.setTransferHandler(fileTransferHandler);
		fileArea.setMargin(new Insets(5,5,5,5));
		JScrollPane fileScrollPane = new JScrollPane(fileArea);
		
		tabbedPanel.remove(blankPanel);
		tabbedPanel.add(tabbedPane, BorderLayout.CENTER);
		// Both backslash and forward slash are used as separators, so "C:\\m\\a.xml" and
		// "/m/a.xml" both give "a.xml" as the tab title.
		int index = Math.max(filename.lastIndexOf("\\"), filename.lastIndexOf("/"));
		String fName = filename.substring(index + 1);
		tabbedPane.addTab(fName,null, fileScrollPane,fName);
		tabbedPane.setSelectedComponent(fileScrollPane);
		return fileArea;
	}
	
	/**
	 * Removes every tab and restores the placeholder; the handler's stored specification is left
	 * unchanged.
	 */
	public void clearAll() {
		tabbedPane.removeAll();
		tabbedPanel.remove(tabbedPane);
		init();
	}
	
	private void init() {
		String msgTxt = "Pls Drag n Drop Modelspec XML files here...";
		if (blankPanel == null) {
			JTextArea emptyTxtArea = new JTextArea(20,15);
			emptyTxtArea.setText(msgTxt);
			emptyTxtArea.setDragEnabled(true);
			emptyTxtArea.setTransferHandler(fileTransferHandler);
			emptyTxtArea.setMargin(new Insets(5,5,5,5));
			JScrollPane fileScrollPane = new JScrollPane(emptyTxtArea);
			blankPanel = new JPanel(new BorderLayout(),false);
			blankPanel.add(fileScrollPane, BorderLayout.CENTER);
		}
		tabbedPanel.add(blankPanel, BorderLayout.CENTER);
		tabbedPanel.repaint();
	}
	
	/**
	 * Returns the specification from the most recently parsed file, or null if none has parsed
	 * yet.
	 */
	public ModelSpecification getModelSpec() {
		return fileTransferHandler.getModelSpecification();
	}
}
