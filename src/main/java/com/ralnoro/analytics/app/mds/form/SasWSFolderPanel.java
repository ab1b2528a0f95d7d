/*
 * Shows a read-only field with a browse button that lets the user pick a folder on the workspace
 * server through a directories-only selector dialog. The chosen path goes into the field and is
 * remembered per instance as the next start location, and the owning cell editor, if set, is told
 * to stop editing. The edited flag records that the button was used or the field was cleared,
 * whatever the outcome.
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

public class SasWSFolderPanel extends AbstractSasFolderPanel
{
    /**
     * Owning cell editor; stopCellEditing is called on it after a folder is chosen.
     */
    CellEditor editor;

    private final JTextField dateField = new JTextField();
    private final JButton editButton = new JButton();
    /**
     * Set to true by any browse click, even one that chose nothing, and by Delete or Backspace;
     * nothing here sets it back to false.
     */
    private boolean edited = false;
    private WorkspaceServiceInterface workspaceService;
    /**
     * Per instance and null until the first choice, so the first dialog opens at the selector's
     * default location.
     */
    private String lastNavigationPath;

    public SasWSFolderPanel()
    {
        initGUI();
    }

    public SasWSFolderPanel(String tableName)
    {
    	this();
    	// A null name becomes an empty field.
    	dateField.setText(tableName == null ? "" : tableName);
    }

    /**
     * Saves the editor that created this editor.
     * @param editor the editor.
     */
    public void setEditor(CellEditor editor)
    {
        this.editor = editor;
    }

    /**
     * Gets the text from the data source field.
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return dateField.getText();
    }

    public String getText()
    {
    	return dateField.getText();
    }

    public void setText(String txt)
    {
        dateField.setText(txt);
    }

    private void initGUI()
    {
        // Layout the components of this panel...
        setLayout(new BorderLayout());
        add(dateField, BorderLayout.CENTER);
        dateField.setEditable(false);
        dateField.setOpaque(false);

        add(editButton, BorderLayout.EAST);
        editButton.addActionListener(new ActionListener()
        {
            @Override
			public void actionPerformed(ActionEvent e)
            {
                onEditButton();
                // Set after the dialog returns, so it is true even when nothing was chosen.
                edited = true;
            }
        });
        editButton.setText("...");

        dateField.addKeyListener(new KeyListener()
        {
            @Override
			public void keyPressed(KeyEvent e)
            {
            }

            @Override
			public void keyReleased(KeyEvent e)
            {
                // Releasing Delete or Backspace clears the whole field, the only edit possible
                // without the dialog.
                if (e.getKeyCode() == KeyEvent.VK_DELETE || e.getKeyCode() == KeyEvent.VK_BACK_SPACE)
                {
                    dateField.setText("");
                    edited = true;
                }
            }

            @Override
			public void keyTyped(KeyEvent e)
            {
            }
        });
    }

	private void onEditButton()
    {
    	// The workspace service is fetched again on every click.
    	workspaceService = RepositoryImpl.getWorkspace();
    	Map<String, String> filterTypes = new LinkedHashMap<String, String>();
    	filterTypes.put(RB.getStringResource("Folder.txt"),      "Folder");
    	JFrame parent = App.getAppFrame();

    	WorkspaceServiceFileSelectorPanel selectorPanel =
    			new WorkspaceServiceFileSelectorPanel(lastNavigationPath, workspaceService, filterTypes, false);
    	// Only directories can be selected, and the filter offers only the folder type.
    	selectorPanel.setSelectionMode(BaseRemoteFileSelectorPanel.DIRECTORIES_ONLY);
        // The result is a list of paths; only the first is used.
        List<String> selectedNodes =
        		WorkspaceServiceFileSelectorPanel.showDialog(parent, com.ralnoro.analytics.app.mds.RB.getString("Workspace.server.remote.sas.folder.txt"),
        	    true, 2, lastNavigationPath, workspaceService, true, false, selectorPanel);

        // An empty result or a cancelled selector leaves the field, the start path and the editor
        // unchanged.
        if (selectedNodes.size() == 0 || selectorPanel.isCancelled() == true)
        {
        	return;
        }
        String path =  selectedNodes.get(0);

        setLastNavigationPath(path);
        dateField.setText(path);

        // Stop editing of cell (close editor)
    	if (editor != null)
    	{
        	editor.stopCellEditing();
    	}
    }

    private void setLastNavigationPath(String lastNavigationPath)
    {
    	this.lastNavigationPath = lastNavigationPath;
    }

	public boolean getEdited()
    {
    	return edited;
    }

    /**
     * Toggles enabled, editable and opaque together; the browse button is not affected.
     */
    public void setEditabled(boolean enabled)
    {
		dateField.setEnabled(enabled);
		dateField.setEditable(enabled);
		dateField.setOpaque(enabled);
    }
}
