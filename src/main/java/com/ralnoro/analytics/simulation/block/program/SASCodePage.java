/*
 * Property page for a SASCode block: it edits the program path, the auto-submit flag and whether
 * to submit to a remote server. init copies the block's values into the controls, any edit marks
 * the page modified, and onApply writes the values back only when modified before calling the
 * superclass apply. The remote checkbox is enabled only while auto submit is checked. Remote
 * submission is stored as the block's host alias: checked keeps an existing non-local alias or
 * sets RemoteHost, and unchecked clears the alias to null.
 */
package com.ralnoro.analytics.simulation.block.program;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** SASCodePage:
 * Property Page of SimBlock SASCode.
 * 
 */
public class SASCodePage extends SimTabbedPage {

	private static String PATH="SAS Code Path: ";
	private static String AUTO_SUBMIT="Auto Submit: ";
	private static String SUBMIT_TO_REMOTE_SERVER="Submit to Remote SAS Workspace Server";
	private static String REMOTE_HOST_ALIAS="RemoteHost";
	private static final String FIND_PROGRAM_FILE_BUTTON_LABEL="Find program file";
	
	/**
	 * key to store the current directory in SimContext
	 */
	protected static final String CURRENT_DATA_DIRECTORY="current data set directory";
	
	private SASCode _served;
	
	private JTextField _path;
	private JCheckBox _autoSubmit;
	private JCheckBox _submitToRemoteServer;
	private DocumentListener _docListener;
	
	public SASCodePage(){
		setInitializing(true);
	    installMainPanel(this);
	    setInitializing(false);
	}
	
	public void init(Object block){
		// The argument must be a SASCode; null or non-Block values are rejected here before the
		// cast.
		if(block==null || block instanceof Block==false)
			throw new IllegalArgumentException("block is not specified");

		_served=(SASCode)block;
		_path.setText(_served.getFilePath());
		_autoSubmit.setSelected(_served.getAutoSubmit());
		
	    String hostAlias=_served.getServiceHostAlias();
	    // Shown checked for any non-blank alias other than "localHost" (case-sensitive), e.g.
	    // "RemoteHost" checks it, while null or "localHost" leaves it clear.
	    _submitToRemoteServer.setSelected(hostAlias!=null && hostAlias.trim().length()>0 &&
	    		!"localHost".equals(hostAlias));
	    _submitToRemoteServer.setEnabled(_autoSubmit.isSelected());
	}
	
	protected void installMainPanel(JPanel mainPanel){
		JPanel p=new JPanel();
		// Labels and fields are two one-column grids with the same gaps, so each label lines up
		// with its field row.
		JPanel labels=new JPanel(new GridLayout(0,1,3,3)); 		
		JPanel fields=new JPanel(new GridLayout(0,1,3,3)); 
	    p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
	    p.add(labels);
	    p.add(fields);
		mainPanel.add(p,BorderLayout.NORTH);
		
		mainPanel.setPreferredSize(new Dimension(420,200));
		JLabel pathLabel=new JLabel(PATH,SwingConstants.RIGHT);
		labels.add(pathLabel);
		_path=new JTextField(26);
		pathLabel.setLabelFor(_path);

		ImageIcon findIcon=new ImageIcon(Toolkit.getDefaultToolkit().createImage("resources/images/16x16/Find.gif"));
		JButton fileSearchButton=new JButton(findIcon);
		// The button shows only an icon, so the accessible name gives it a readable label.
		fileSearchButton.getAccessibleContext().setAccessibleName(FIND_PROGRAM_FILE_BUTTON_LABEL);
		fileSearchButton.setPreferredSize(new Dimension(30,_path.getPreferredSize().height));
		fileSearchButton.addActionListener(new BrowseForProgramFileAction());
		
		Box pathPanel=new Box(BoxLayout.X_AXIS);
		pathPanel.add(_path);
		pathPanel.add(fileSearchButton);
		fields.add(pathPanel);
		
		JLabel autoSubmitLabel=new JLabel(AUTO_SUBMIT,SwingConstants.RIGHT);
		labels.add(autoSubmitLabel);
		fields.add(_autoSubmit=new JCheckBox());
		autoSubmitLabel.setLabelFor(_autoSubmit);

		// Glue fills the label column beside the remote checkbox, which has no label, so the later
		// rows stay aligned.
		labels.add(Box.createGlue());
	    fields.add(		  
	       _submitToRemoteServer=new JCheckBox(SUBMIT_TO_REMOTE_SERVER));
		
		//set up a listener to enable the apply button when the path is changed
		_docListener=new DocumentListener(){
			public void insertUpdate(DocumentEvent e){
				setModified(true);
				}
			public void removeUpdate(DocumentEvent e){
				setModified(true);
				}
			public void changedUpdate(DocumentEvent e){
				setModified(true);
				}
		};
		_path.getDocument().addDocumentListener(_docListener);

		AbstractAction al=new AbstractAction(){
			public void actionPerformed(ActionEvent e){
				setModified(true);
				// Enables the remote choice only while auto submit is checked.
				_submitToRemoteServer.setEnabled(_autoSubmit.isSelected());
			}
		};
		_autoSubmit.addActionListener(al);
		al=new AbstractAction(){
			public void actionPerformed(ActionEvent e){
				setModified(true);
			}
		};
		_submitToRemoteServer.addActionListener(al);
		
	}
	
	public void onApply(){
		//master detail update
		if(isModified()){
			_served.setFilePath(_path.getText());
			_served.setAutoSubmit(_autoSubmit.isSelected());
			if(_submitToRemoteServer.isSelected()){
				String hostAlias=_served.getServiceHostAlias();
				// A blank, null or "localHost" alias is replaced by RemoteHost, while an existing
				// remote alias is kept.
				if(hostAlias==null || hostAlias.trim().length()==0 || "localHost".equals(hostAlias))
					_served.setServiceHostAlias(REMOTE_HOST_ALIAS);
			}
			else
				_served.setServiceHostAlias(null);
		}
		super.onApply();
	}
	
	class BrowseForProgramFileAction extends AbstractAction{
		public void actionPerformed(ActionEvent e){
			String path=_path.getText();
			File file=new File(path);
			// With no usable path, browsing starts in the last stored directory, or in a fixed
			// fallback directory if the lookup throws.
			if(path==null || path.length()==0 || !file.exists()){
				try{
				    path=SimContext.get(CURRENT_DATA_DIRECTORY).toString();
				}
				catch(Exception ex){
					path="c:\\Program Files\\SAS";
				}
			}
			else
				path=file.getParent();
			JFileChooser fileDlg=new JFileChooser(path);
			fileDlg.setDialogTitle("Program File Location");
			if(file.exists())
			    fileDlg.setSelectedFile(file);

			// Any result other than cancel puts the chosen absolute path in the text field, which
			// marks the page modified.
			if(fileDlg.showOpenDialog(null)!=JFileChooser.CANCEL_OPTION){
				String filePath=fileDlg.getSelectedFile().getAbsolutePath();
				_path.setText(filePath);
				// Stores the folder so the next browse on any page starts there.
				SimContext.put(CURRENT_DATA_DIRECTORY,
						fileDlg.getCurrentDirectory().getPath());
			}
		}
	}
}
