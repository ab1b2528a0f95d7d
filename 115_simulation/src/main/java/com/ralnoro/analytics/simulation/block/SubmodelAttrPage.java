/*
 * Swing attribute page that edits a Submodel's file path. init must be called with a Submodel
 * before use; it builds a row with a label, a text field and a browse button, wires listeners,
 * then fills the field. Typing or browsing marks the page modified. onApply passes the field text
 * to the submodel and loads it at once, showing any thrown failure in an error dialog instead of
 * applying.
 */
package com.ralnoro.analytics.simulation.block;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SubmodelAttrPage extends SimTabbedPage {

	/** Keys of property file values. */
	private static final String 
		ATTRIBUTES_TABLE_NAME = "attributes.table.txt",
		INIT_ERROR_MSG = "init.error.gui.msg.txt",
		INVALID_VALUE_MSG = "invalid.value.msg.txt";

	private Submodel _submodel;
	/**
	 * Path last typed, applied or chosen; used as the browse start.
	 */
	private String _filePath;
	private JTextField _editPath; 
	private JButton _browsePath;
	
	/**
	 * Create a <code>SimTabbedPage</code> that is a <code>ChangeListener</code> 
	 * and is notified when the 'apply' button is pressed.
 	 * @param listener delegate change listener.
	 */
	public SubmodelAttrPage(ChangeListener listener) {
		super(listener);
	}
	
	/**
	 * Create a <code>SimTabbedPage</code>
	 */
	public SubmodelAttrPage() { 
	}
	
	public void init(Object block) {
		if(block == null || !(block instanceof Submodel)) {
			// The instanceof test alone already rejects null.
			throw new IllegalArgumentException(Submodel.getResourceString(Submodel.class, INIT_ERROR_MSG));
		}

		_submodel = (Submodel)block;
		_filePath = _submodel.getSubmodelPath();
		createComponents();
		registerListeners();
		// Filling the field after the listeners are registered fires the document listener, so a
		// non-empty path leaves the page marked modified.
		_editPath.setText(_filePath);
	} 

	
	public void createComponents() {

		setLayout(new BorderLayout(10, 10));
		setBorder(new EmptyBorder(10, 15, 10, 10));

		// Layout the label and text panel for attributes.
		JPanel attrPanel = new JPanel(new SpringLayout());
		add(attrPanel, BorderLayout.NORTH);

		JLabel tempLabel = new JLabel();
		tempLabel.setText(_submodel.getResourceString("SubmodelPath.component.label")); 
		attrPanel.add(tempLabel);
		attrPanel.add(_editPath = new JTextField(30));
		attrPanel.add(_browsePath = new JButton(new ImageIcon(Toolkit.getDefaultToolkit().createImage("resources/images/16x16/Find.gif"))));
		_browsePath.getAccessibleContext().setAccessibleName("Find Submodel location");
		 
		// Layout the entire page.
		GUIUtilities.makeCompactGrid(attrPanel, 1, 3, 6, 6, 6, 6); 
	}
		
	// Wire the browse button and the path field.
	private void registerListeners() {

		// Browse path button action
		Action browseAction = new AbstractAction() {

			public void actionPerformed(ActionEvent e) {
				 
				JFileChooser fc;
				// Text in the field replaces _filePath when it differs from it after trimming, so
				// browsing starts from what was typed.
				String filePathTmp = _editPath.getText();
				if(filePathTmp != null && !filePathTmp.trim().equals(_filePath)) {
					_filePath = filePathTmp;
				}
				if(_filePath != null && _filePath.trim().length() != 0) {
					String filedir = _filePath.toString();
					fc = new JFileChooser(filedir);
				} else {
					// With no path, the start directory comes from the context value; if that
					// lookup throws, for example on a missing value, the working directory is
					// used.
					String filedir = null;
					try {
						filedir = SimContext.get("current file directory").toString();
					} catch(Exception ex) {
						filedir = System.getProperty("user.dir"); 
					}
					fc = new JFileChooser(filedir);
				}
				// Only cancel returns early; a chosen file replaces both the stored path and the
				// field text.
				if(fc.showOpenDialog(null) == JFileChooser.CANCEL_OPTION) {
					return;
				}
				_filePath = fc.getSelectedFile().getPath();
				_editPath.setText(_filePath);
				setModified(true);
			}
		};
		// Add the action to the button.
		_browsePath.addActionListener(browseAction); 
				
		// Document listener dispatches document change events.
		DocumentListener pathListener = new DocumentListener() {

			// Every insert, removal or attribute change marks the page modified.
			private void updated() {
				setModified(true);
			}

			public void changedUpdate(DocumentEvent e) {
				updated();
			}

			public void insertUpdate(DocumentEvent e) {
				updated();
			}

			public void removeUpdate(DocumentEvent e) {
				updated();
			}
		};
		_editPath.getDocument().addDocumentListener(pathListener); 
	}
	
	/**
	 * Apply the entered path to the submodel and load it.
	 */
	public void onApply() {
		// setSubmodelPath flags a reload when the path changed, and loadSubmodel then reads it at
		// once. With no experiment, a bad file throws into the dialog below and super.onApply is
		// skipped; with an experiment, the failure is only logged.
		_filePath = _editPath.getText(); 
		try {
			_submodel.setSubmodelPath(_filePath);
			_submodel.loadSubmodel();
			super.onApply();
			
		} catch(Exception ex) {
			JOptionPane.showMessageDialog(null, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
	}
}
