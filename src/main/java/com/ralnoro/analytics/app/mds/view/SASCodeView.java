/*
 * Shows the SAS score code of the perspective's master Model in an editor, with a version picker
 * and a lock checkbox that switches between read-only viewing and editing. updateData is the
 * central refresh: it resets the controls to view mode, then an AppWorker loads the version list
 * and the source of the selected version, and its finished step puts the text into the editor.
 * Checking the lock enables Commit and Cancel and makes the editor writable. Commit saves the text
 * through the model, Cancel discards it by reloading, and Refresh asks the content service to
 * refresh the score code before reloading. Commit and Cancel both return the controls to view
 * mode.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.i18n.RB;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.modelmanager.client.ServiceClientFactory;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.EtchedBorder;

/**
 * GUI representation of a Model SAS Code Object. Here is where a user might
 * check out the source code, make edits, and commit the source code back to
 * the server.
 */
public class SASCodeView extends View {
	/* SAS Code */
	private CodeEditor codeEdit;
	private CodeEditorDefaults codeEditorDefault;
	/**
	 * Set on each updateData call from the perspective's master object; the commit and refresh
	 * handlers act on it and do nothing when it is null.
	 */
	private Model model;
	private JComboBox versionBox;
	private JButton commit;
	private JButton cancel;
	private JButton refresh;
	private JCheckBox checkoutCheckBox;
	
	public SASCodeView(String title, Icon icon, Perspective p) {
		super(title, icon, p);
		initGUI();
	}
	
	private void initGUI() {
		commit = new JButton(TXT.COMMIT);
		cancel = new JButton(TXT.CANCEL);
		refresh = new JButton( RB.getStringResource("dialog_assign_ds_refresh.txt") );
		
       	JPanel panel = new JPanel(new BorderLayout());

    	/* Top of Score Code */
    	JPanel panelCombo = new JPanel(new BorderLayout());
    	panelCombo.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		
       	// version drop down panel
       	// begin
		panelCombo.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		JLabel verLabel = new JLabel(TXT.VERSION_COLON);
		versionBox = new JComboBox();
		// Choosing another version reruns updateData, which also clears the lock and reloads the
		// version list.
		versionBox.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				updateData();						
			}
		});
			
		checkoutCheckBox = new JCheckBox();
		checkoutCheckBox.addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The lock is the only control that makes the editor writable and enables Commit
				// and Cancel. Unchecking it undoes both but leaves any edited text in place.
				if( checkoutCheckBox.isSelected())
				{
					commit.setEnabled(true);
					cancel.setEnabled(true);
					codeEdit.SetReadOnly(false);
				}						
				else
				{
					commit.setEnabled(false);
					cancel.setEnabled(false);
					codeEdit.SetReadOnly(true);
				}
			}
		});
		checkoutCheckBox.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		checkoutCheckBox.setText(TXT.LOCK);
		panelCombo.add(verLabel,BorderLayout.WEST);
		panelCombo.add(versionBox,BorderLayout.CENTER);
		panelCombo.add(checkoutCheckBox,BorderLayout.EAST);
		//end
		
		// SAS code editor
        codeEditorDefault = new CodeEditorDefaults((String)null);
        codeEditorDefault.setShowLineNumbers(true,false);
        codeEditorDefault.setDocumentColoring(true,false);
        codeEdit = new CodeEditor(new JFrame(),codeEditorDefault);
        // The editor starts read-only, matching the disabled Commit and Cancel buttons set below.
        codeEdit.SetReadOnly(true);
	    JPopupMenu popup = codeEdit.getPopupMenu();
	    popup.addSeparator();
	    JMenuItem menuItem = new JMenuItem( codeEdit.getAction("find-dialog") );
	    menuItem.setText(TXT.FIND);
	    popup.add(menuItem);
		
	    // create bottom panel		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,2,2));
		buttonPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		cancel.setEnabled(false);
		cancel.addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The lock is cleared before updateData reloads, so the unsaved text is replaced
				// by the source returned for the selected version.
				checkoutCheckBox.setSelected(false);
				codeEdit.SetReadOnly(true);
				updateData();
				cancel.setEnabled(false);
				commit.setEnabled(false);
			}				
					
        });
		commit.setEnabled(false);
		commit.addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent e) {
                // If there is no model or saveCodeSource returns false, the reload is skipped and
                // the edited text stays in the editor, but the lock is still cleared and the
                // editor made read-only below.
                if ( model != null && model.saveCodeSource( codeEdit.getText() ) ){
                	model.resetChoiceList();
                	updateData();
                }
				checkoutCheckBox.setSelected(false);
				codeEdit.SetReadOnly(true);
				cancel.setEnabled(false);
				commit.setEnabled(false);
			}
			
		});
		
		refresh.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				// The score-code refresh runs before updateData starts its worker. A failure
				// there is only printed.
				if ( model == null ){
					return;
				}
            	try {
    	        	ServiceClientFactory.getMMContentService().refresh(model.getScoreCode().getId());
            	} catch (Throwable t) { t.printStackTrace(); }
				model.resetChoiceList();
            	updateData();
			}
		});
		
		buttonPanel.add(cancel);
		buttonPanel.add(commit);
		buttonPanel.add(refresh);
				
		// Add panel into main panel
		panel.add(panelCombo, BorderLayout.NORTH);
		panel.add(codeEdit, BorderLayout.CENTER);
		panel.add(buttonPanel, BorderLayout.SOUTH);
					
		// add panels to main component
		add(panel);
	}
	
	@Override
	public void updateData() {
			
		// get model
		model = (Model)perspective.getMasterObj();
		
	    // reset components to view mode
       	commit.setEnabled(false);
       	cancel.setEnabled(false);
		checkoutCheckBox.setSelected(false);
		codeEdit.SetReadOnly(true);
			
		// With no model, the editor is emptied and no worker starts, so the version box keeps its
		// previous entries.
		if ( model == null ){
			codeEdit.setText("");
			return;
		}

		// A frozen track disables the lock checkbox, which leaves the code read-only because the
		// lock is the only way to edit it.
		boolean frozen = model.getTrack().isFrozen();
		if( frozen )
		{
			checkoutCheckBox.setEnabled(false);
		}
		else
		{
			checkoutCheckBox.setEnabled(true);
		}
		
		// construct fills the version box and fetches the code into RtnCode; finished then writes
		// that text into the editor and clears the busy flag that is set just before start.
		AppWorker worker = new AppWorker(){
    		String RtnCode;

         	public Object construct()  { 
	               	// Update version drop down box
        			versionBox.setModel(model.getVersionList());

        			// The selected item after the new list model is installed picks the version;
        			// if the list has no selection, null is passed to getCodeSource.
        			String versionString = (String)versionBox.getSelectedItem();
        			RtnCode = ((Model)perspective.getMasterObj()).getCodeSource( versionString );
	            
                   return null; }
	
            public void finished() { 
               // Regular code editor display
         	   codeEdit.setText("");         	
           	   codeEdit.setText(RtnCode);         	
           	   // Moving the caret to the start shows the top of the loaded code.
           	   codeEdit.getEditorPane().setCaretPosition(0);  
           	   App.setWorking(false);
            }
         };
         
       App.setWorking(true);
       worker.start();
				
		
	}	
	
	@SuppressWarnings({ "rawtypes", "unused" })
	private int getTotalVersionCount( List modelList )
	{
		int count = modelList.size();
		return count;
	}


	protected boolean isValidDataObjectType(Object selectedObj) {
		// Any Model passes. A null argument returns false because instanceof is false for null,
		// while a non-ServerObj argument throws ClassCastException at the cast.
		if ((ServerObj)selectedObj instanceof Model){
			return true;
		} else {
			return false;
		}
	}
}
