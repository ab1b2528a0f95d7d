/*
 * Lets the user pick an output library and type a dataset name, then saves the decision tree under
 * them. The constructor loads the current output library and dataset from the tree properties and
 * keeps a copy of each. Restore Defaults puts those copies back, and the OK handler compares
 * against them. The library list is fetched once from workspace metadata while the components are
 * built. OK checks the input, hides the dialog and calls saveTreeAs itself; afterwards callers can
 * read the chosen names and which button was pressed through the getters.
 */
package com.ralnoro.analytics.dtree.visuals.dialog;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.i18n.ERR;
import com.ralnoro.analytics.dtree.model.DTreeProperties;
import com.ralnoro.analytics.dtree.visuals.avp.BaseDialog;
import com.ralnoro.analytics.dtree.visuals.avp.ExceptionListener;
import com.ralnoro.analytics.dtree.visuals.avp.ExceptionListenerInterface;
import com.ralnoro.analytics.dtree.visuals.util.TextFieldDocument;
import com.ralnoro.analytics.eminer.exception.MetadataReadException;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.metalib.DefaultMetaLibrary;
import com.ralnoro.analytics.eminer.metalib.Library;
import com.ralnoro.analytics.eminer.session.WorkspaceSession;
import com.ralnoro.analytics.eminer.exception.PlatformException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;

import org.apache.log4j.Logger;

public class SaveAsDialog extends BaseDialog {

	/**
	 * Set only by an accepted OK or by Cancel and never cleared, so closing the window with its
	 * close box leaves both false.
	 */
	private boolean okPressed = false;
	private boolean cancelPressed = false;
	private JButton cancelButton;
	private JButton okButton;
	private JButton restoreButton;
	private JPanel contentPanel;
	private JTextField datasetTextField;
	private JComboBox libraryComboBox;
	/**
	 * Names loaded from the properties at construction; Restore Defaults reselects them and the OK
	 * handler compares the new input against them.
	 */
	private String initialLibrary = "";
	private String initialDataset = "";
	/**
	 * The current choice: these hold the properties values until OK accepts new input, and the
	 * getters return them.
	 */
	private String library = "";
	private String dataset = "";
	
	/**
	 * Length limit handed to the document that backs the dataset field.
	 */
	private final static int MAX_LENGTH_TEXT = 32;
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.dtree.visuals.dialog.SaveAsDialog.java");
	
	public SaveAsDialog(Frame parent){
		super(parent, true);
		DTreeProperties properties = DecisionTreeMDIApp.getDT().getProperties();
		// Without properties the constructor returns before initDialog, so no components are built
		// and the getters return empty strings.
		if (properties == null){
			logger.warn("Tree properties is null");
			return;
		}
		library = properties.getOutputLibraryName();
		dataset = properties.getOutputDataSetName();
		initialLibrary = library;
		initialDataset = dataset;
		
		initDialog();
	}
	
	/**
	   * Builds the components, then sizes and centers the dialog.
	   */
	  protected void initDialog() {
		// The working flag is raised around component building, which includes the remote library
		// lookup in getLibraryModel.
		DecisionTreeMDIApp.getDT().setWorking(true);
		initComponents();
		// Called after initComponents has packed the dialog, so this fixed size replaces the
		// packed size.
		setSize(350, 250);
		center();
		DecisionTreeMDIApp.getDT().setWorking(false);
	  }
	
	private void initComponents(){
		  contentPanel = new JPanel();
		  JPanel librarySelectionPanel;
		  JPanel datasetPanel;
		  JPanel buttonPanel;

		  setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		  setTitle(RB.getString("SaveAsDialog-saveAs.txt"));

		  contentPanel.setLayout(new GridLayout(3,1));
		  contentPanel.setBorder(BorderFactory.createEtchedBorder());
		  librarySelectionPanel = getLibraryPanel();
		  datasetPanel = getDatasetPanel();
	      contentPanel.add(librarySelectionPanel);
	      contentPanel.add(datasetPanel);


		  getContentPane().add(contentPanel, BorderLayout.CENTER);

		  buttonPanel = getButtonPanel();

		  getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		  pack();
	  }
	  
	  private JPanel getButtonPanel(){
		  okButton = new JButton();
		  okButton.setText(RB.getString("SaveAsDialog-OK.txt"));
		  okButton.addActionListener (
			  new ActionListener(){

		        public void actionPerformed(ActionEvent evt){
		          okButtonActionPerformed(evt);
		        }
		      }
		  );

		  cancelButton = new JButton();
		  cancelButton.setText(RB.getString("SaveAsDialog-cancel.txt"));
		  cancelButton.addActionListener (
			  new ActionListener(){

		        public void actionPerformed(ActionEvent evt){
		          cancelButtonActionPerformed(evt);
		        }
		      }
		  );

		  restoreButton = new JButton();
		  restoreButton.setText(RB.getString("SaveAsDialog-restoreDefaults.txt"));
		  restoreButton.addActionListener(
			  new ActionListener(){

		        public void actionPerformed(ActionEvent e){
		          restoreButtonActionPerformed(e);
		        }
		      }
		  );

		  JPanel aPanel = new JPanel();
		  aPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		  aPanel.add(restoreButton);

		  // The returned panel holds OK and Cancel at equal width in one grid row, followed by
		  // Restore Defaults, all aligned to the right.
		  JPanel bPanel = new JPanel();
		  bPanel.setLayout(new GridLayout(1, 0, 5, 5));
		  bPanel.add(okButton);
		  bPanel.add(cancelButton);

		  JPanel buttonPanel = new JPanel();
		  buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		  buttonPanel.add(bPanel);

		  JPanel allButtonsPanel = new JPanel();
		  allButtonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		  allButtonsPanel.add(bPanel);
		  allButtonsPanel.add(aPanel);

		  return allButtonsPanel;
	  }
	  
	 /**
	  * Builds the library choices from workspace metadata, adding only libraries whose full name
	  * equals the current library or WORK, ignoring case, in metadata order. Example: with
	  * libraries SASUSER, MYLIB and WORK and library "mylib", the list is MYLIB, WORK, and SASUSER
	  * is left out.
	  */
	 private DefaultComboBoxModel getLibraryModel(){
	     WorkspaceSession session = DecisionTreeMDIApp.getDT().getWorkspaceSession();
	     DefaultComboBoxModel model = null;
	     String msg = "";
         ExceptionListenerInterface eListener;

		try{
	    	 model = new DefaultComboBoxModel();
	         DefaultMetaLibrary metaLibrary = new DefaultMetaLibrary((SASService) session);
	         Library[] libraries = metaLibrary.getLibraries();
	         Library l = null;
	         
	         for (int i = 0; i < libraries.length; i++){
	        	 l = libraries[i];
	        	 if (l.getFullName().equalsIgnoreCase(library) || l.getFullName().equalsIgnoreCase("WORK")){
	        		 model.addElement(l.getFullName());
	        	 }
	         }
	          
	         // An empty library name keeps the model's default selection; otherwise the stored
	         // name is selected exactly as given.
	         if (library.length() > 0){
	          model.setSelectedItem(library);
	         }
	    } catch (RemoteException e){
		    msg = ERR.GENERAL;
            eListener = new ExceptionListener();
            eListener.exceptionThrown(msg, e);
		} catch (MetadataReadException e){
            msg = ERR.GENERAL;
            eListener = new ExceptionListener();
            eListener.exceptionThrown(msg, e);
		} catch (PlatformException e){
			msg = ERR.GENERAL;
            eListener = new ExceptionListener();
            eListener.exceptionThrown(msg, e);
		}
	
	    return model;
	 }  

	  
	private JPanel getLibraryPanel(){
		 JPanel libPanel = new JPanel();
		 JLabel libLabel = new JLabel();
		 libraryComboBox = new JComboBox();
		 libLabel.setText(RB.getString("SaveAsDialog-selectLibrary.txt"));
		 libPanel.add(libLabel);
		 DefaultComboBoxModel model = getLibraryModel();
		 libraryComboBox.setModel(model);
		 libPanel.add(libraryComboBox);
		 libPanel.setLayout(new GridLayout(2,1));
		 libPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		 
		 return libPanel;
	}

	private JPanel getDatasetPanel(){
		 JPanel datasetPanel = new JPanel();
		 JLabel datasetLabel = new JLabel();
		 datasetTextField = new JTextField();
		 TextFieldDocument datasetText = new TextFieldDocument(MAX_LENGTH_TEXT);
	 	 Element rootElement = datasetText.getDefaultRootElement();
		 // Attributes for the initial insert are copied from the document's root element.
		 AttributeSet attr = rootElement.getAttributes().copyAttributes();
		 String msg = "";
         ExceptionListenerInterface eListener;

		 try {
			datasetText.insertString(0, dataset, attr);
		 } catch (BadLocationException e) {
			 logger.error("BadLocationException from SaveAsDialog");
			 msg = ERR.GENERAL;
			 eListener = new ExceptionListener();
			 eListener.exceptionThrown(msg, e);
		 }
		 datasetLabel.setText(RB.getString("SaveAsDialog-enterDatasetName.txt"));
		 datasetPanel.add(datasetLabel);
		 
		 // This document is always installed so the length limit applies, even when there is no
		 // current dataset name.
		 datasetTextField.setDocument(datasetText);
		 datasetPanel.add(datasetTextField);
		 datasetPanel.setLayout(new GridLayout(2,1));
		 datasetPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		 
		 return datasetPanel;
	}

	/**
	 * Both inputs are trimmed before use; a blank dataset name or no selected library shows a
	 * message and leaves the dialog open with no state changed.
	 */
	private void okButtonActionPerformed(ActionEvent evt){
		if (datasetTextField.getText().trim().length() > 0 && libraryComboBox.getSelectedItem() != null){
			library = libraryComboBox.getSelectedItem().toString().trim();
			dataset = datasetTextField.getText().trim();
			okPressed = true;
			// The dialog is hidden before saveTreeAs is called.
			setVisible(false);
			// The flag is true only when both trimmed names match the loaded ones, ignoring case.
			// Example: loaded MYLIB/scores with input MYLIB and " Scores " gives true; choosing
			// WORK instead gives false.
			if (library.equalsIgnoreCase(initialLibrary) && dataset.equalsIgnoreCase(initialDataset)){
				DecisionTreeMDIApp.getDT().saveTreeAs(library, dataset, true);
			} else {
		        DecisionTreeMDIApp.getDT().saveTreeAs(library, dataset, false);
			}
		} else {
			JOptionPane.showMessageDialog(this, RB.getString("SaveAsDialog-pleaseEnterDatasetName.txt"), RB.getString("SaveAsDialog-missingInformation.txt"), JOptionPane.INFORMATION_MESSAGE);

		}
	}
	
	private void cancelButtonActionPerformed(ActionEvent evt){
		cancelPressed = true;
		setVisible(false);	
	}
	
	private void restoreButtonActionPerformed(ActionEvent evt)
	{
		// Puts back the names loaded at construction, replacing whatever the user selected or
		// typed.
		libraryComboBox.setSelectedItem(initialLibrary);
		datasetTextField.setText(initialDataset);
	}
	
	/**
	 * True only after OK accepted a non-blank dataset name with a selected library.
	 */
	public boolean getOKPressed(){
		return okPressed;
	}
	
	public boolean getCancelPressed(){
		return cancelPressed;
	}
	
	/**
	 * The trimmed selection after an accepted OK; otherwise the value loaded from the properties,
	 * or empty.
	 */
	public String getLibrary(){
		return library;
	}
	
	public String getDataSet(){
		return dataset;
	}
	
}
