/*
 * Builds the metadata browser panel: an information-services file selector limited to mining
 * results and mining projects, with its own open, rename, delete and refresh actions wired into
 * the selector's action provider. Callers must call init after construction. It configures the
 * remote file model, registers each cell action on both the details view's viewer and the list
 * view's viewer, adjusts the toolbar, sets the model location and only then adds the selector to
 * this panel. The open and delete actions receive the selector through putValue, and the open
 * action also receives this panel and the parent container.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.actionprovider.ActionOrderList;
import com.ralnoro.actionprovider.ActionProviderViewInterface;
import com.ralnoro.actionprovider.Area;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.actionprovider.strategies.ActionStrategyInterface;
import com.ralnoro.actionprovider.util.remotefile2.SwingRemoteFileActionUtil;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.NameFieldDisabledPanel;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.swing.models.remotefileselector2.rmi.AddFolderCommand;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelClientImpl;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmi;
import com.ralnoro.swing.models.remotefileselector2.rmi.RenameCommand;
import com.ralnoro.swing.visuals.remotefileselector2.InformationServicesSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileComponentPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class MetaDataPanel extends JPanel {
    /**
     * Created in init as one instance bound to the data cell area of both the list viewer and the
     * details viewer.
     */
    private BaseAction openMetadataAction;
    private RemoteFileServiceModelRmi modelInterface = null;
    /**
     * Container given to the constructor; init passes it to the open action under the "parent"
     * key.
     */
    private Container _parent;

    /**
     * Frames registered through addViewer; stays null until the first call.
     */
    private Vector viewers;

    /**
     * Only stores the parent and sets a BorderLayout; the selector is not built until init runs,
     * so before that the panel is empty.
     */
    public MetaDataPanel( Container parent ) {
        _parent = parent;
        setLayout( new BorderLayout() );
    }

    /**
     * This method initializes the component.
     */
    @SuppressWarnings( "unchecked" )
	public boolean init() throws Exception {

        // Any Throwable from the setup below, including the reflection calls, is replaced by one
        // Exception carrying a localized error message, so callers get either true or that
        // exception.
        try {
            // File filters for the selector
            Map fileTypes = new LinkedHashMap();
            // Maps each localized filter label to a metadata type; LinkedHashMap keeps insertion
            // order, so mining results come before mining projects.
            fileTypes.put( RB.getString( "labels.miningresults.rfs2.filter.txt" ), "MiningResults" ); //$NON-NLS-1$  	
			fileTypes.put( RB.getString( "labels.miningproj.rfs2.filter.txt" ), "MiningProject" ); //$NON-NLS-1$  	

            RemoteFileServiceModelRmi modelInterface = null;
            modelInterface = Main.em.getRFSMetadataModel();

            UserContextInterface uci = Main.em.getEMServerInterface().getUserContext();
            RemoteFileServiceModelClientImpl model = new RemoteFileServiceModelClientImpl( modelInterface );
            model.setIncludeSystemFolders( Main.isMetadataIncludeSystemFolder() );
            
            InformationServicesSelectorPanel infServicePanel = new InformationServicesSelectorPanel();
            // The name panel and the selector reference each other: the name panel is built with
            // the selector and then becomes its filePanel, which MetadataDeleteAction uses to
            // clear the file name text.
            NameFieldDisabledPanel namePanel = new NameFieldDisabledPanel( fileTypes, infServicePanel );
            infServicePanel.filePanel = namePanel;
            infServicePanel.setShowFileNamePanel( false );

            List types = new ArrayList();
            types.add( "MiningResults" );
            types.add( "MiningProject" );
            // These type strings must match the values in fileTypes and the types compared in
            // MetadataDeleteAction and MetadataDeleteStrategy.
            model.setFilterValues( types );
            infServicePanel.initialize( "", model, "REMOTE_INFO_SERVICES_COMPOSITE_SUPPORT", fileTypes );
            infServicePanel.setSelectionMode( InformationServicesSelectorPanel.FILES_ONLY );
            infServicePanel.setMultiSelectionEnabled( false );

            SwingActionProvider ap = infServicePanel.getActionProvider();

            BaseAction addFolderAction = ap.getDefaultAction( infServicePanel.getActionSupportType(), "TOOLBAR_AREA", "ADD_FOLDER_ACTION" );
            addFolderAction.setCommand( new AddFolderCommand() );

            // Reads the RB_KEY field of RemoteFileComponentPanel by reflection; setAccessible
            // allows the read even if the field is not public, and get(null) only works because
            // the field is static. The key then resolves the resource strings that name the
            // details and list view components.
            Field RB_Field = RemoteFileComponentPanel.class.getDeclaredField( "RB_KEY" );
            // Make it accessible
            RB_Field.setAccessible( true );
            // Get the value of the RB Key
            String RBStr = (String)RB_Field.get( null );
            String detailsPanel = com.ralnoro.swing.visuals.remotefileselector2.RB.getStringResource( RBStr, "detailsText.txt" );
            // The details view is selected first so that its inner viewer exists when the order
            // list and action bindings below target it; the list view is restored at the end.
            infServicePanel.viewPanel.setViewComponent( detailsPanel );

            // Two order lists are fetched: one for the details view's viewer and one for the
            // selector's own viewer; both receive RENAME_ACTION later.
            ActionOrderList viewPanelAlist = ap.getActionOrderList( infServicePanel.getActionSupportType(),
                                                                    (ActionProviderViewInterface)infServicePanel.viewPanel.getViewComponent()
                                                                                                                             .getViewComponent(),
                                                                    "DATA_CELL_AREA" ); //$NON-NLS-1$
            ActionOrderList viewAlist = ap.getActionOrderList( infServicePanel.getActionSupportType(),
                                                               (ActionProviderViewInterface)infServicePanel.getViewComponent().getViewComponent(),
                                                               "DATA_CELL_AREA" ); //$NON-NLS-1$

            this.openMetadataAction = new MetadataOpenAction();

            MetadataOpenStrategy openMetadataStrategy = new MetadataOpenStrategy();
            openMetadataStrategy.setUtilObject( new SwingRemoteFileActionUtil() );
            openMetadataAction.setActionStrategy( openMetadataStrategy );
            
            // MetadataDeleteAction looks up the same "rfsPanel" key through getAttribute.
            openMetadataAction.putValue( "rfsPanel", infServicePanel );
            openMetadataAction.putValue( "metadataPanel", this );
            openMetadataAction.putValue( "parent", _parent );
                                                            
            Collection viewers = new ArrayList();
            Collection viewPanelViewers = new ArrayList();

            viewers.add( infServicePanel.getViewComponent().getViewComponent() );
            viewPanelViewers.add( infServicePanel.viewPanel.getViewComponent().getViewComponent() );

            // Each cell action is bound to both viewer collections and then initialized by its
            // strategy for DATA_CELL_AREA; binding only one collection would leave the action out
            // of the other view.
            ap.setAction( openMetadataAction, viewPanelViewers, new Area( "DATA_CELL_AREA" ) );
            ap.setAction( openMetadataAction, viewers, new Area( "DATA_CELL_AREA" ) );
            openMetadataStrategy.initializeAction( openMetadataAction, "DATA_CELL_AREA", null );

            BaseAction modelRenameAction = new MetadataRenameAction();
            // The delete strategy uses this user context to check WriteMetadata authorization on
            // the selected object.
            ActionStrategyInterface renameStrategy = new MetadataRenameStrategy( true, new SwingRemoteFileActionUtil(), uci );
            modelRenameAction.setActionStrategy( renameStrategy );
            modelRenameAction.setCommand( new RenameCommand() );

            ap.setAction( modelRenameAction, viewers, new Area( "DATA_CELL_AREA" ) ); //$NON-NLS-1$
            ap.setAction( modelRenameAction, viewPanelViewers, new Area( "DATA_CELL_AREA" ) ); //$NON-NLS-1$
            renameStrategy.initializeAction( modelRenameAction, "DATA_CELL_AREA", null ); //$NON-NLS-1$

            // Only the rename action gets an explicit entry in the two order lists; open and
            // delete are bound without one.
            viewAlist.add( "RENAME_ACTION" );
            viewPanelAlist.add( "RENAME_ACTION" );

            // Delete
            BaseAction modelDeleteAction = new MetadataDeleteAction();
            ActionStrategyInterface deleteStrategy = new MetadataDeleteStrategy( true, new SwingRemoteFileActionUtil(), uci );

            modelDeleteAction.setActionStrategy( deleteStrategy );

            modelDeleteAction.putValue( "rfsPanel", infServicePanel );

            ap.setAction( modelDeleteAction, viewers, new Area( "DATA_CELL_AREA" ) ); //$NON-NLS-1$ //$NON-NLS-2$
            ap.setAction( modelDeleteAction, viewPanelViewers, new Area( "DATA_CELL_AREA" ) ); //$NON-NLS-1$
            deleteStrategy.initializeAction( modelDeleteAction, "DATA_CELL_AREA", null ); //$NON-NLS-1$

            // Remove the add-folder action from the toolbar
            ActionOrderList alist_toolbar = ap.getActionOrderList( infServicePanel.getActionSupportType(), infServicePanel,
                                                                   "TOOLBAR_AREA" );
            // Only the toolbar ordering drops ADD_FOLDER_ACTION; the action itself still holds the
            // AddFolderCommand set above.
            alist_toolbar.remove( "ADD_FOLDER_ACTION" );

            BaseAction refreshActionForToolBar = new MetadataRefreshAction();
            ActionStrategyInterface metadataRefreshStrategy = new MetadataRefreshStrategy();

            Collection toolBarViewers = new ArrayList();
            // The selector panel itself is the toolbar viewer, matching the component used to
            // fetch the toolbar order list.
            toolBarViewers.add( infServicePanel ); // for Toolbar

            refreshActionForToolBar.setActionStrategy( metadataRefreshStrategy );
            ap.setAction( refreshActionForToolBar, toolBarViewers, new Area( "TOOLBAR_AREA" ) );
            metadataRefreshStrategy.initializeAction( refreshActionForToolBar, "TOOLBAR_AREA", null );

            // The model location is set only after every action has been registered.
            model.setLocation( "" );

            // Switch back to the list view
            String listPanel = com.ralnoro.swing.visuals.remotefileselector2.RB.getStringResource( RBStr, "listText.txt" );
            infServicePanel.viewPanel.setViewComponent( listPanel );

            // Added with no constraint, so BorderLayout places the selector in the centre; on
            // failure nothing is added.
            add( infServicePanel );
            return true;
        } catch( Throwable t ) {
            throw new Exception( RB.getString( "messages.metadata.openview.error.txt" ) );
        }
    }

    /**
     * Dispose the panel.
     */
    public void dispose() {

    }
    
    /**
     * Creates the Vector on first use; nothing checks for duplicates, so the same frame can be
     * added twice.
     */
    public void addViewer( JFrame frame ) {
		if ( viewers == null ) {
			viewers = new Vector();
		}
		viewers.add( frame );
	}
}
