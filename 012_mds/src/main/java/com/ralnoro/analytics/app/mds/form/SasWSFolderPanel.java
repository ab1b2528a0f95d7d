/*
 * A Swing panel for use in a table cell editor that shows a workspace server folder path in a
 * read-only text field with a "..." button beside it. The button opens a directories-only remote
 * selector dialog that starts at the last chosen path. The first selected path goes into the
 * field, and if a CellEditor was set, editing is stopped. Delete or Backspace clears the field.
 * Both actions set the edited flag that callers read through getEdited.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.table.editor.AbstractSasFolderPanel;
import com.ralnoro.services.information.util.RB;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.swing.visuals.remotefileselector2.BaseRemoteFileSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.svcs.workspaceservice.WorkspaceServiceFileSelectorPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.CellEditor;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;

/**
 * This Panel gets and displays a workspace server folder path.  A button is used to invoke a
 * "browse" action, after which you can select a folder.
 * the folder path is then displayed in the panel.
 * 
 */

public class SasWSFolderPanel extends AbstractSasFolderPanel {
    
	/**
	 * Optional; when set, a successful folder pick calls stopCellEditing on it.
	 */
	CellEditor editor;
    
	/**
	 * The TextField which shows the selected folder.
	 */
	private final JTextField dateField = new JTextField();
	
	private final JButton editButton = new JButton();
	
	/**
	 * Set by any button press, even a cancelled browse, and by the clearing keys; nothing here
	 * resets it.
	 */
	private boolean edited = false;;

	private WorkspaceServiceInterface workspaceService;

	/**
	 * Kept between browses so the dialog reopens at the previous selection; null before the first
	 * pick.
	 */
	private String lastNavigationPath;
	
	public SasWSFolderPanel() {
		initGUI();
    }
    
    public SasWSFolderPanel(String tableName) {
	    this();
	    // A null name shows as empty text.
	    dateField.setText(tableName == null ? "" : tableName);
    }
    
    public void setEditor(CellEditor editor){
    	this.editor = editor;
    }

    public String toString() {
    	return dateField.getText();
    }
    
    public String getText(){
    	return dateField.getText();
    }
    
    public void setText(String txt){
    	dateField.setText(txt);
    }
    
	private void initGUI() {
	        setLayout(new BorderLayout());
	        add(dateField, BorderLayout.CENTER);
	        // Read-only, so typing cannot change the path; only the dialog or the clearing keys
	        // can.
	        dateField.setEditable(false);
	        dateField.setOpaque(false);
	        
	        add(editButton,BorderLayout.EAST);
	        editButton.addActionListener(new ActionListener() {
	        	
	            public void actionPerformed(ActionEvent e) {
	            	onEditButton();	
	            	// Runs after onEditButton returns, so it is set whether or not a folder was
	            	// chosen.
	            	edited = true;
	            }
	        });
	        
	        editButton.setText("...");
	        
	        dateField.addKeyListener(new KeyListener() {
				
				@Override
				public void keyTyped(KeyEvent e) {
				}
				
				@Override
				public void keyPressed(KeyEvent e) {
				}
				
				@Override
				public void keyReleased(KeyEvent e) {
					// Delete or Backspace released in the field clears it.
					if (e.getKeyCode() == KeyEvent.VK_DELETE || e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
						dateField.setText("");
						edited = true;
					}
				}
			});
	}
	
	private void onEditButton() {
		// The workspace service is fetched again on each browse rather than kept from
		// construction.
		workspaceService = RepositoryImpl.getWorkspace();
		Map<String, String> filterTypes = null;
		filterTypes = new LinkedHashMap<String, String>();
		// A single filter entry maps the resource label to "Folder"; LinkedHashMap keeps insertion
		// order.
		filterTypes.put(RB.getStringResource("Folder.txt"), "Folder");
		JFrame parent = App.getAppFrame();		
		WorkspaceServiceFileSelectorPanel selectorPanel = new WorkspaceServiceFileSelectorPanel(
				lastNavigationPath, workspaceService, filterTypes, false);
		selectorPanel.setSelectionMode(BaseRemoteFileSelectorPanel.DIRECTORIES_ONLY);

		List<String> selectedNodes = WorkspaceServiceFileSelectorPanel.showDialog(parent, com.ralnoro.analytics.app.mds.RB.getString("Workspace.server.remote.sas.folder.txt"), true, 0,lastNavigationPath, workspaceService, true, false, selectorPanel);

		// An empty selection or a cancel leaves the field, the last path and the editor untouched.
		if (selectedNodes.size() == 0 || selectorPanel.isCancelled()) {
			return;
		}
		// Only the first selected path is used.
		String path = selectedNodes.get(0);
		setLastNavigationPath(path);			
		dateField.setText(path);
		
		if(editor != null){
			// Called after the text is set, so the editor reads the new path.
			editor.stopCellEditing();
		}
	}
	
	private void setLastNavigationPath(String lastNavigationPath) {
		this.lastNavigationPath=lastNavigationPath;		
	}

	public boolean getEdited(){
		return edited;
	}
	
	/**
	 * Sets enabled, editable and opaque together; true makes the field typeable, unlike its
	 * initial read-only state.
	 */
	public void setEditabled(boolean edit) {
		dateField.setEnabled(edit);
		dateField.setEditable(edit);
		dateField.setOpaque(edit);;
	}
}
