/*
 * A Swing tab page that edits a Submodel's file path through a text field and a browse button.
 * init must come first: it rejects anything but a Submodel, builds the components, registers the
 * listeners and fills the field. Typing or browsing marks the page modified, and onApply sets the
 * path and loads the file, putting the old path back when the load fails and the user does not
 * accept it.
 */
package com.ralnoro.analytics.simulation.block;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.visual.BaseDialog;
import com.ralnoro.analytics.simulation.visual.GUIUtilities;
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

/**
 * A tab page of attribute page used for editing properties of a <CODE>Submodel</CODE> object 
 * 
 */
public class SubmodelAttrPage extends SimTabbedPage{
	private static final String ATTRIBUTES_TABLE_NAME = "attributes.table.txt";
	private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";
	private static final String INVALID_VALUE_MSG = "invalid.value.msg.txt";

	private Submodel _submodel;
	private String _filePath;
	private JTextField _editPath;
	private JButton _browsePath;

	public SubmodelAttrPage(ChangeListener listener){
		super(listener);
	}

	public SubmodelAttrPage(){
	}

	@Override
	public void init(Object block) {
		
		if(block == null || (!(block instanceof Submodel)))
			throw new IllegalArgumentException(Submodel.getResourceString(Submodel.class, INIT_ERROR_MSG));
		_submodel = (Submodel)block;
		_filePath = _submodel.getSubmodelPath();

		createComponents();
		registerListeners();

		// Listeners are registered before this, so a non-empty path fires the document listener
		// and the page starts out marked modified.
		_editPath.setText(_filePath);
	}

	public void createComponents(){
		setLayout(new BorderLayout(10,10));
		setBorder(new EmptyBorder(10, 15, 10, 10) );
		JPanel attrPanel = new JPanel(new SpringLayout());
		add(attrPanel, BorderLayout.NORTH);

		attrPanel.add(new JLabel( _submodel.getResourceString("SubmodelPath.component.label")) );
		attrPanel.add(_editPath = new JTextField( 30 ));
		attrPanel.add(_browsePath = new JButton(new ImageIcon
				(Toolkit.getDefaultToolkit().createImage("resources/images/16x16/Find.gif"))) );
		_browsePath.getAccessibleContext().setAccessibleName("Find Submodel location");
		// One row of three cells: label, text field and browse button.
		GUIUtilities.makeCompactGrid(attrPanel,
                1, 3, //rows, cols
                6, 6,        //initX, initY
                6, 6);       //xPad, yPad

	}

	private void registerListeners(){

		Action browseAction =new AbstractAction(){

			public void actionPerformed(ActionEvent e){

				// Typed text is used when its trimmed form differs from the last known path,
				// though the untrimmed text is what gets stored.
				String filePathTmp = _editPath.getText();
				if(filePathTmp != null && !filePathTmp.trim().equals(_filePath))
					_filePath = filePathTmp;

				JFileChooser fc;
				// A blank path opens the chooser at the context's current file directory, or at
				// user.dir if that lookup or its toString throws.
				if( _filePath==null||_filePath.trim().length()==0 ){
					String filedir;
						try{
							filedir = SimContext.get("current file directory").toString();
					}catch(Exception ex){
							filedir = System.getProperty("user.dir");
					}
					fc = new JFileChooser(filedir);
				}else{
					String filedir = _filePath.toString();
					fc = new JFileChooser( filedir );
				}

				// Any result except CANCEL_OPTION is taken as a choice, which updates the field
				// and marks the page modified.
				if( fc.showOpenDialog( BaseDialog.getAppFrame() ) != JFileChooser.CANCEL_OPTION ){
					_filePath = fc.getSelectedFile().getPath();
					_editPath.setText(_filePath);
					setModified(true);
				}
			}
		};

		_browsePath.addActionListener(browseAction);

		DocumentListener documentListener = new DocumentListener() {
			// Listen for changes in the text
			private void updated() {
				setModified(true);
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				updated();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				updated();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				updated();
			}
		};
		_editPath.getDocument().addDocumentListener(documentListener);
	}    

	/**
	 * The old path is kept so a failed load can be undone; loadSubmodel runs right away so load
	 * errors show up before the page is applied.
	 */
	public void onApply(){
        String oldPath = _submodel.getSubmodelPath();

		_filePath = _editPath.getText();

        try {
            _submodel.setSubmodelPath(_filePath);
            _submodel.loadSubmodel();

            super.onApply();
        } catch(Exception ex) {
            String dlgTitle = null;
            String logMsg = _submodel.getResourceString("CannotLoadSubmodel.log.txt", _filePath);
            String errorMsg = ex.getMessage();
            boolean isOk = false;
            
            // The exception text is matched by prefix against the localized cannot-load message
            // for this path; a match asks the user whether to keep the path, and YES applies it
            // anyway.
            if(errorMsg != null && errorMsg.startsWith(logMsg)) {
                dlgTitle = _submodel.getResourceString("Confirmation.window.title");
                errorMsg = _submodel.getResourceString("CannotLoadSubmodel.confirm.message.fmt", _filePath);
                int reply = JOptionPane.showConfirmDialog(BaseDialog.getAppFrame(),
                        errorMsg, dlgTitle, JOptionPane.YES_NO_OPTION);
                if (reply == JOptionPane.YES_OPTION) {
                    isOk = true;
                }
            } else {
                dlgTitle = _submodel.getResourceString("Error.window.title");
                JOptionPane.showMessageDialog(BaseDialog.getAppFrame(),
                        errorMsg, dlgTitle, JOptionPane.ERROR_MESSAGE);
            }
            
            if(isOk)
                super.onApply();
            else
                _submodel.setSubmodelPath(oldPath);
        }

	}
}
