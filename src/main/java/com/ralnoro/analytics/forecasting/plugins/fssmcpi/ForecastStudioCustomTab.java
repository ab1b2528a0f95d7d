/*
 * Builds a read-only properties panel for an EntryNode, laid out with GridBagLayout as a
 * two-column grid: a caption in column 0 and its value in column 1. Rows come in a fixed order
 * (location, workspace server, created, created by, updated, updated by, public access), and a row
 * is added only when its value is non-null. For the default-location node, the location row shows
 * an editable text field instead of a label. getDefaultProjectLocation and
 * setDefaultProjectLocation read and write that field's text.
 */
package com.ralnoro.analytics.forecasting.plugins.fssmcpi;

import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.WAdminResource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ForecastStudioCustomTab extends JPanel {

    private static WAdminResource bundle = new WAdminResource(ForecastStudioCustomTab.class);
    /**
     * Created for every panel but added to the layout only for the default-location node; the
     * getter and setter still work on it when it is not shown.
     */
    private JTextField _txtDefaultLocation = new JTextField(30);
    private JLabel _lblWorkspaceServer;
	private JLabel _createdBy;
	private JLabel _created;
	private JLabel _updated;
	private JLabel _updatedBy;
	private JLabel _publicAccess;
	

    /**
     * With no node the instanceof check fails, so the panel stays empty.
     */
    public ForecastStudioCustomTab() {
        initComponents( null );
    }

    public ForecastStudioCustomTab( NodeInterface node ) {
        initComponents( node );
    }

    private void initComponents( NodeInterface node ) {
    	GridBagLayout gbl = new GridBagLayout();
    	setLayout( gbl );

    	int ipadx = 20, ipady = 5;
    	String location = null;
    	String workspaceServer = null;
		String createdBy = null;
		String created = null;
		String updated = null;
		String updatedBy = null;
		String publicAccess = null;
		JLabel name = null;


    	// One constraints object is mutated and reused for every cell, and setConstraints stores a
    	// copy each time. Settings that are not reset per row (fill, anchor, weightx, insets,
    	// ipadx, ipady from the location row) carry over to all later rows.
    	GridBagConstraints gbc = new GridBagConstraints();
    	if ( node instanceof EntryNode) {
    		location = ((EntryNode) node).getPath();
    		workspaceServer = ((EntryNode) node).getEnvironmentName();
    		createdBy = ((EntryNode) node).getCreatedBy();
			created = ((EntryNode) node).getCreated();
			updated = ((EntryNode) node).getUpdated();
			updatedBy = ((EntryNode) node).getUpdatedBy();
			publicAccess = ((EntryNode) node).getPublicAccess();

			// Starts at -1 so the first row added, whichever it is, gets gridy 0, and each later
			// non-null value takes the next row, so skipped values leave no gaps. Example: with
			// only created and updated present, they land on rows 0 and 1.
			int ypos = -1;

			if( location != null ) {
				// Compares the node's name, not its path, against the localized default-location
				// name; getName must not return null here.
				boolean isDefaultLoc = ((EntryNode) node).getName().equals(bundle.getString("ForecastStudioCustomTab.defaultLocation.txt"));
	    		// name is a scratch label reused for every caption and, in the non-default branch,
	    		// for the location value too.
	    		name = isDefaultLoc ? new JLabel(bundle.getString("plugin.default.location.txt")) : new JLabel(bundle.getString("plugin.project.location.txt"));

	    		gbc.gridx = 0;
	    		gbc.gridy = ++ypos;
	    		gbc.weightx = 1.0;
	    		gbc.fill   = GridBagConstraints.HORIZONTAL;
	    		gbc.anchor  = GridBagConstraints.NORTHWEST;
	    		gbc.insets  = new Insets(4,4,4,4);
	    		gbl.setConstraints( name, gbc );
	    		add( name );

	    		if(isDefaultLoc) {
	    			_txtDefaultLocation.setText(location);
	    			gbc.gridx = 1;
	                // Location is always the first row, so row 0 matches the ypos just assigned.
	                gbc.gridy = 0;
	                gbc.ipadx = ipadx;
	                gbc.ipady = ipady;
	    			gbl.setConstraints(_txtDefaultLocation, gbc);
	                add(_txtDefaultLocation);
	    		} else {
	    			// Non-default locations are shown as plain text that cannot be edited.
	    			name = new JLabel(location);
	    			gbc.gridx = 1;
	                gbc.gridy = 0;
	                gbc.ipadx = ipadx;
	                gbc.ipady = ipady;
	    			gbl.setConstraints(name, gbc);
	                add(name);
	    		}
			}
    		
			if( workspaceServer != null ) {
				name = new JLabel(bundle.getString("TableModel.ColumnHeader.WorkspaceServer.txt"));
				gbc.gridx = 0;
				gbc.gridy = ++ypos;
				gbl.setConstraints( name, gbc );
				add( name );
				_lblWorkspaceServer = new JLabel(workspaceServer);
				gbc.gridx = 1;
				gbc.gridy = ypos;
				gbl.setConstraints( _lblWorkspaceServer, gbc );
				add(_lblWorkspaceServer);
			}
			

			if( created != null ) {
				name = new JLabel(bundle.getString("TableModel.ColumnHeader.Created.txt"));
				gbc.gridx = 0;
				gbc.gridy = ++ypos;
				gbl.setConstraints( name, gbc );
				add( name );
				_created = new JLabel(created);
				gbc.gridx = 1;
				gbc.gridy = ypos;
				gbl.setConstraints( _created, gbc );
				add(_created);
			}

			if( createdBy != null ) {
				name = new JLabel(bundle.getString("TableModel.ColumnHeader.CreatedBy.txt"));
				gbc.gridx = 0;
				gbc.gridy = ++ypos;
				gbl.setConstraints( name, gbc );
				add( name );
				_createdBy = new JLabel(createdBy);
				gbc.gridx = 1;
				gbc.gridy = ypos;
				gbl.setConstraints( _createdBy, gbc );
				add(_createdBy);
			}

			if( updated != null ) {
    			name = new JLabel(bundle.getString("TableModel.ColumnHeader.Updated.txt"));
    			gbc.gridx = 0;
    			gbc.gridy = ++ypos;
    			gbl.setConstraints( name, gbc );
    			add( name );
				_updated = new JLabel(updated);
				gbc.gridx = 1;
				gbc.gridy = ypos;
    			gbl.setConstraints( _updated, gbc ); 
				add(_updated);
			}

			if( updatedBy != null ) {
				name = new JLabel(bundle.getString("TableModel.ColumnHeader.UpdatedBy.txt"));
				gbc.gridx = 0;
				gbc.gridy = ++ypos;
				gbl.setConstraints( name, gbc );
				add( name );
				_updatedBy = new JLabel(updatedBy);
				gbc.gridx = 1;
				gbc.gridy = ypos;
				gbl.setConstraints( _updatedBy, gbc );
				add(_updatedBy);
			}

			if( publicAccess != null ) {
				name = new JLabel(bundle.getString("TableModel.ColumnHeader.Public.Access.txt"));
				gbc.gridx = 0;
				gbc.gridy = ++ypos;
				gbl.setConstraints( name, gbc );
				add( name );
				_publicAccess = new JLabel(publicAccess);
				gbc.gridx = 1;
				gbc.gridy = ypos;
				gbl.setConstraints( _publicAccess, gbc );
				add(_publicAccess);
			}
			

    	}
    }

    /**
     * Returns the field's text whether or not the field was added to the panel, so for a
     * non-default node it is whatever was last set, empty otherwise.
     */
    public String getDefaultProjectLocation() {
    	return _txtDefaultLocation.getText();
    }

    public void setDefaultProjectLocation(String text) {
    	_txtDefaultLocation.setText(text);
    }
}
