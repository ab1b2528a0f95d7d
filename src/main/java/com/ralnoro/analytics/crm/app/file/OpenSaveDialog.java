/*
 * Shows a folder browser whose table lists the files of one workgroup folder, for opening, saving,
 * save-as, picking a cell or diagram, or picking a report export. The constructor builds the UI
 * and then calls setCurrentFolder. That call rebuilds the folder path combo and calls
 * refreshTable. refreshTable either fills the table from _fileCache or runs GetFolderItemsCommand,
 * which is handed the dialog; fetched lists are stored through refreshDialog(List, boolean).
 * Selection, typing, filter changes, the Enter key and double-clicks all lead to
 * updateControlStates or handleOKClicked. Save dialogs finish through ValidateSaveDialogCommand,
 * while other dialogs hide themselves.
 */
package com.ralnoro.analytics.crm.app.file;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.commands.CreateFolderCommand;
import com.ralnoro.analytics.crm.app.commands.DeleteFileCommand;
import com.ralnoro.analytics.crm.app.commands.GetFolderItemsCommand;
import com.ralnoro.analytics.crm.app.commands.ValidateSaveDialogCommand;
import com.ralnoro.analytics.crm.app.table.FilterInterface;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.table.ToolTipProvider;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * A multi-purpose dialog for displaying and selecting workgroup folders
 * or files e.g. campaigns.  The purpose can be to support opening an existing
 * entity (file) or saving a new or existing entity (file).
 */
public class OpenSaveDialog extends BaseDialog
                            implements ItemListener, ListSelectionListener
{
    /**
     * Dialog type keys passed to the constructor; they are also spliced into resource keys for the
     * title and the OK button text.
     */
    public static final String OPEN_DIALOG = "open";
    public static final String SAVE_DIALOG = "save";
    public static final String SAVE_AS_DIALOG = "saveAs";
    public static final String CELL_DIALOG = "selectCell";
    public static final String DIAGRAM_DIALOG = "selectDiagram";
    public static final String REPORT_EXPORT_DIALOG = "selectReportExport";
        
    // UI controls
    private JButton         _upLevelButton;
    /**
     * The delete button is created for every dialog type but is hidden where isDeleteAllowed is
     * false.
     */
    private JButton         _deleteButton;
    private JButton         _refreshButton;
    private JButton         _newFolderButton;
    /**
     * Holds one FolderData per level of the current path, root first and current folder last,
     * rebuilt by setCurrentFolder.
     */
    private JComboBox       _folderCombo;
    private MATable         _fileTable;
    /**
     * Points to the same combo as _filterCombo. It is created only for open, save and save-as
     * dialogs, so it is null for cell, diagram and report-export dialogs.
     */
    private JComboBox       _filterTypeCombo;
    private JComboBox       _filterCombo;
    /**
     * Shows the chosen name; it is editable only in save dialogs, and its text is what getFileName
     * returns.
     */
    private JTextField      _fileSelected;
    /**
     * Created only for cell, diagram and report-export dialogs, which get this read-only
     * description field in place of the type filter combo.
     */
    private JTextField      _description;
    /**
     * Exists only in open dialogs; getCurrentSelection copies its state onto each returned file.
     */
    private JCheckBox       _readOnlyCheckBox;
    /**
     * Exists only in save-as dialogs whose file types lack bit 0x40; isRetainCodes returns false
     * when it is absent.
     */
    private JCheckBox       _retainCodesCheckBox;
    
    private String          _dialogType;
    /**
     * Bit set of file types. getPersistenceType, setOverwriteFile and the filter presets test it
     * for bits 2, 4, 0x10 and 0x40.
     */
    private int             _fileTypes;
    /**
     * Subtype bit mask applied by applyFilters; -1 turns subtype filtering off.
     */
    private int             _subTypes = -1;
    // Map<folder,List<MAFile>>
    private Map             _fileCache = new HashMap( 23 );
    /**
     * Filtered copy of the current folder's cached list, and the row model of the table. Removing
     * rows here does not alter the cached list.
     */
    private List            _fileList = new ArrayList();
    /**
     * Name and folder recorded by setSaveFile; skipOverwritePrompt compares against them, so an
     * empty name never matches unless the field is empty too.
     */
    private String          _originalFileName = "";
    private FolderDO        _originalFolder;
    /**
     * Static, so a newly built dialog of any type reopens at the folder last shown by any instance
     * until clearLastSelectedFolder is called.
     */
    private static FolderDO _lastSelectedFolder = null;
    /**
     * Stays null until setOverwriteFile records the id of the existing entity to replace.
     */
    private String          _overwriteId = null;
    /**
     * Turned off while setCurrentFolder rebuilds the folder combo so the combo's own item events
     * are ignored by itemStateChanged.
     */
    private boolean         _eventsEnabled = true;

    // Column information
    private final static String[] COL_NAMES =
    {
        "OpenSaveDialog.fileTable.nameCol.txt",
        "OpenSaveDialog.fileTable.eventCol.txt",
        "OpenSaveDialog.fileTable.typeCol.txt",
        "OpenSaveDialog.fileTable.diagramCol.txt",
        "OpenSaveDialog.fileTable.cellCodeCol.txt",
        "OpenSaveDialog.fileTable.campCodeCol.txt",
        "OpenSaveDialog.fileTable.ownerCol.txt",
        "OpenSaveDialog.fileTable.modDateCol.txt",
        "OpenSaveDialog.fileTable.subjectCol.txt",
        "OpenSaveDialog.fileTable.modByCol.txt",
    };
    
    /**
     * Model column indexes, matching the order of COL_NAMES; FileTableColumnModel creates column i
     * for entry i.
     */
    public static final int NAME_COL         = 0;
    public static final int EVENT_COL        = 1;
    public static final int TYPE_COL         = 2;
    public static final int DIAGRAM_COL      = 3;
    public static final int CELL_CODE_COL    = 4;
    public static final int CAMP_CODE_COL    = 5;
    public static final int OWNER_COL        = 6;
    public static final int MOD_DATE_COL     = 7;
    public static final int SUBJECT_COL      = 8;
    public static final int MOD_BY_COL       = 9;
    public static final int ID_COL           = 11;

    /**
     * Labels for the TYPE column of report-export dialogs, chosen in getValueAt by query type 0
     * (dynamic), 1 (static) or 2 (test SQL).
     */
    private static final String queryTypeStaticLabel =
        AppResources.getResource( "OpenSaveDialog.queryTypeStatic.txt" );
    private static final String queryTypeDynamicLabel =
        AppResources.getResource( "OpenSaveDialog.queryTypeDynamic.txt" );
    private static final String queryTypeTestSQLLabel =
        AppResources.getResource( "OpenSaveDialog.queryTypeTestSQL.txt" );

    public OpenSaveDialog( Frame owner, String dialogType, int fileTypes )
    {
        // The title key is built from the dialog type, for example
        // "OpenSaveDialog.saveAsTitle.title" for SAVE_AS_DIALOG.
        super( owner );
        setTitle( AppResources.getResource(
                  "OpenSaveDialog." + dialogType + "Title.title" ) );
        _dialogType = dialogType;
        _fileTypes = fileTypes;
        // init must run first, because setCurrentFolder fills _folderCombo and refreshes
        // _fileTable, both of which init creates.
        init();
        
        // Select initial folder: the last one selected or default
        // to the root data folder
        if ( _lastSelectedFolder != null )
        {
            setCurrentFolder( _lastSelectedFolder );
        }
        else
        {
            setCurrentFolder( MAApp.getInstance().getMAUser().getBusinessContext().getRootDataFolder() );
        }
    }

    public FolderDO getCurrentFolder()
    {
        // Returns null only while the combo has no selected item, which setCurrentFolder briefly
        // causes while rebuilding it.
        FolderDO rval = null;
        FolderData selItem = (FolderData)_folderCombo.getSelectedItem();
        if ( selItem != null )
        {
            rval = selItem.getFolder();
        }
        return rval;
    }
    
    public static void clearLastSelectedFolder()
    {
        _lastSelectedFolder = null;
    }
    
    public int getFileTypes()
    {
        return _fileTypes;
    }
    
    public String getFileName()
    {
        return _fileSelected.getText();
    }

    public String getOverwriteId()
    {
        return _overwriteId;
    }
    
    public boolean isReadOnly()
    {
        boolean rval = false;
        if ( _readOnlyCheckBox != null )
        {
            rval = _readOnlyCheckBox.isSelected();
        }
        return rval;
    }

    public boolean isRetainCodes()
    {
        boolean rval = false;
        if ( _retainCodesCheckBox != null )
        {
            rval = _retainCodesCheckBox.isSelected();
        }
        return rval;
    }

    public void setSaveFile( String fileName, FolderDO folder )
    {
        _originalFileName = fileName;
        _originalFolder = folder;
        _fileSelected.setText( fileName );
        updateControlStates();
    }
    
    /**
     * True only for a save-as that keeps both the folder and the name recorded by setSaveFile,
     * i.e. a save over the same entity.
     */
    public boolean skipOverwritePrompt()
    {
        return _dialogType.equals( SAVE_AS_DIALOG ) &&
               getCurrentFolder().equals( _originalFolder ) &&
               getFileName().equals( _originalFileName );
    }
    
    /**
     * Linear search of the filtered list that skips folders and returns the first file whose name
     * matches exactly (case-sensitive). A file hidden by the current filters is not found.
     */
    public MAFile getExistingFile( String fileName )
    {
        MAFile rval = null;
        Iterator iter = _fileList.iterator();
        while ( iter.hasNext() )
        {
            MAFile file = (MAFile)iter.next();
            if ( !file.isFolder() && fileName.equals( file.getName() ) )
            {
                // We found it
                rval = file;
                break;
            }
        }        
        
        return rval;
    }
    
    /**
     * Records the ID of the existing file which will be overwritten.
     * @param file the file to overwrite
     */
    public void setOverwriteFile( MAFile file )
    {
        int type = file.getType();
        
        // The type must equal exactly one of the four values; a combined value such as 6 falls
        // through to the exception. Each branch casts getDetails to the concise-info class for
        // that type.
        if ( type == 2 )
        {
           _overwriteId = ((CampaignConciseInfoDO)file.getDetails()).getId();    
        }
        else if ( type == 4 )
        {
           _overwriteId = ((FlowConciseInfoDO)file.getDetails()).getId();
        }
        else if ( type == 16 )
        {
           _overwriteId = ((CampaignGroupConciseInfoDO)file.getDetails()).getId();     
        }
        else if ( type == 64 )
        {
           _overwriteId = ((TreatmentCampaignSetConciseInfoDO)file.getDetails()).getId();     
        }
        else
        {
           throw new IllegalStateException( "Attempting to overwrite an invalid file type." );
        }        
    }
    
    public String getPersistenceType()
    {
        // Only save and save-as dialogs have a persistence type; any other dialog type throws.
        if ( !_dialogType.equals( SAVE_DIALOG ) && !_dialogType.equals( SAVE_AS_DIALOG ) )
        {
            throw new IllegalStateException( "This is not a save dialog" );
        }
        
        // Bits are tested in a fixed order, so a mask with several bits picks the first match: for
        // _fileTypes = 6 (2|4), bit 2 wins and "MACampaign" is returned.
        if ( (_fileTypes & 2) == 2 )
        {
            return "MACampaign";
        }
        else if ( (_fileTypes & 4) == 4 )
        {
            return "MAFlow";
        }
        else if ( (_fileTypes & 0x10) == 16 )
        {
            return "MACampaignGroup";
        }
        else if ( (_fileTypes & 0x40) == 64 )
        {
            return "MATreatmentCampaignSet";
        }
        else
        {
            throw new IllegalStateException( "Unknown file type for save dialog." );
        }
    }
    
    public MAFile getCurrentSelection()
    {
        MAFile rval = null;
        // The table may be sorted, so the view row is mapped back to a model index before indexing
        // _fileList. With several rows selected, only the first selected row is used.
        int selRow = _fileTable.getSelectedRow();
        if ( selRow >= 0 )
        {
            rval = (MAFile)_fileList.get( _fileTable.convertMARowIndexToMAModel( selRow ) );
            // Side effect: the file carries the read-only checkbox state, which is false whenever
            // the checkbox is absent.
            rval.setReadOnly( isReadOnly() );
        }
        return rval;
    }
    
    public List getCurrentSelections()
    {
        // Returns an empty list when nothing is selected; callers such as containsOnlyFiles and
        // delete rely on that rather than on null.
        List rval = new ArrayList();
        int selRows[] = _fileTable.getSelectedRows();
        for ( int i=0; i<selRows.length; i++ )
        {
            MAFile file = (MAFile)_fileList.get( _fileTable.convertMARowIndexToMAModel( selRows[i] ) );
            file.setReadOnly( isReadOnly() );
            rval.add( file );
        }
        return rval;
    }
    
    /**
     * Where a folder listing is stored. On success the list is cached under the current folder and
     * shown. On folder error the dialog moves one level up, and that move triggers a new load.
     */
    public void refreshDialog( List files, boolean folderError )
    {
        if ( !folderError )
        {
            // Passing null for files stores a null entry, which makes the following refreshTable
            // load the folder again.
            _fileCache.put( getCurrentFolder(), files );
            refreshTable();
        }
        else
        {
            // Folder could not be read.  Navigate to parent.
            setCurrentFolder( getParentFolder( getCurrentFolder() ) );
        }
    }
    
    public void refreshDialog()
    {
        // Drops the current folder's cache entry and reloads it: null files with no error put null
        // in the cache, so refreshTable runs GetFolderItemsCommand.
        refreshDialog( (List)null, false );
    }
    
    public void refreshDialog( FolderDO newFolder )
    {
        // Clear the cache of files for current folder
        _fileCache.put( getCurrentFolder(), null );
        setCurrentFolder( newFolder );
    }
    
    public void setSubTypeFilter( int subTypes )
    {
        // The mask applies only to dialogs that filter their list; cell and report-export dialogs
        // show every file regardless.
        _subTypes = subTypes;
        refreshTable();
    }
    
    public void setCustomFilter( FilterInterface filter )
    {
        // This filter lives in the table's filter model and is separate from the type and subtype
        // masks applied by refreshTable.
        _fileTable.getFilterModel().setFilter( filter );
    }
    
    public void setColumnVisible( int col, boolean visible )
    {
        _fileTable.setColumnVisible( col, visible );
    }
    
    public void setWaitingState( boolean waiting )
    {
        // Every control that can start a new load or change the selection is disabled while
        // waiting and enabled again afterwards; the optional controls are null-checked because
        // they exist only for some dialog types.
        _upLevelButton.setEnabled( !waiting );
        _deleteButton.setEnabled( !waiting );
        _refreshButton.setEnabled( !waiting );
        _newFolderButton.setEnabled( !waiting );
        _folderCombo.setEnabled( !waiting );
        _fileTable.setEnabled( !waiting );
        
        if ( _readOnlyCheckBox != null )
        {
            _readOnlyCheckBox.setEnabled( !waiting );
        }
        if ( _retainCodesCheckBox != null )
        {
            _retainCodesCheckBox.setEnabled( !waiting );
        }
        if ( _fileSelected != null )
        {
            _fileSelected.setEnabled( !waiting );
        }
        if ( _filterTypeCombo != null )
        {
            _filterTypeCombo.setEnabled( !waiting );
        }
        // The base dialog handles its own waiting state after the controls here are updated.
        super.setWaitingState( waiting );
    }
    
    private void init()
    {
        // The panel comes from the base dialog. The toolbar is built first, so _folderCombo and
        // _deleteButton exist before the table and bottom panel attach listeners that use them.
        JPanel mainPanel = createMainPanel();
        mainPanel.add( createToolbar(), BorderLayout.NORTH );
        mainPanel.add( createFileTablePanel(), BorderLayout.CENTER );
        mainPanel.add( createBottomPanel(), BorderLayout.SOUTH );
    }
    
    private JToolBar createToolbar()
    {
        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable( false );
        
        JLabel folderLabel = new JLabel(
            AppResources.getResource( "OpenSaveDialog.folderLabel.txt" ) );
        toolbar.add( folderLabel );
        toolbar.add( Box.createHorizontalStrut( 5 ) );

        _folderCombo = new JComboBox();
        // The dialog listens to this combo itself; itemStateChanged tells it apart from the filter
        // combo by the event source.
        _folderCombo.addItemListener( this );
        _folderCombo.setRenderer( new FolderRenderer () );
        toolbar.add( _folderCombo );
        
        _upLevelButton = new JButton( MAApp.getInstance().getAppView().getIconMap().getIcon( "res/UpOneLevel.gif" ) );
        _upLevelButton.setToolTipText( AppResources.
            getResource( "OpenSaveDialog.upButton.tooltip.txt" ) );
        _upLevelButton.setPreferredSize( new Dimension( 22, 22 ) );
        _upLevelButton.setBorder( null );
        _upLevelButton.addActionListener( new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                OpenSaveDialog.this.upAFolder();
            }
        });
        toolbar.add( _upLevelButton );
        
        _refreshButton = new JButton( MAApp.getInstance().getAppView().getIconMap().getIcon( "GIF_16/Refresh.gif" ) );
        _refreshButton.setToolTipText( AppResources.
            getResource( "OpenSaveDialog.refreshButton.tooltip.txt" ) );
        _refreshButton.setPreferredSize( new Dimension( 22, 22 ) );
        _refreshButton.setBorder( null );
        _refreshButton.addActionListener( new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Empties the cache for every folder, not just the current one, so each folder is
                // read again when next shown; refreshTable then reloads the current folder at
                // once.
                _fileCache.clear();
                OpenSaveDialog.this.refreshTable();
            }
        });
        toolbar.add( _refreshButton );

        _newFolderButton = new JButton( MAApp.getInstance().getAppView().getIconMap().getIcon( "res/NewFolder.gif" ) );
        _newFolderButton.setToolTipText( AppResources.
            getResource( "OpenSaveDialog.newFolderButton.tooltip.txt" ) );
        _newFolderButton.setPreferredSize( new Dimension( 22, 22 ) );
        _newFolderButton.setBorder( null );
        _newFolderButton.addActionListener( new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                OpenSaveDialog.this.newFolder();
            }
        });
        toolbar.add( _newFolderButton );
        
        _deleteButton = new JButton( MAApp.getInstance().getAppView().getIconMap().getIcon( "res/Delete.gif" ) );
        _deleteButton.setToolTipText( AppResources.
            getResource( "OpenSaveDialog.deleteButton.tooltip.txt" ) );
        _deleteButton.setPreferredSize( new Dimension( 22, 22 ) );
        _deleteButton.setBorder( null );
        _deleteButton.addActionListener( new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                OpenSaveDialog.this.delete();
            }
        });
        toolbar.add( _deleteButton );
        // Cell and report-export dialogs hide the button. updateControlStates still toggles its
        // enabled state, which is why the Delete key handler also checks isDeleteAllowed.
        _deleteButton.setVisible( isDeleteAllowed() );

        return toolbar;
    }
    
    private JPanel createBottomPanel()
    {
        JPanel panel = new JPanel( new BorderLayout() );
        
        panel.add( createFileSelectedPanel(), BorderLayout.CENTER );
        panel.add( createButtonPanel(), BorderLayout.EAST );
        
        return panel;
    }
    
    private JPanel createFileTablePanel()
    {
        JPanel panel = new JPanel( new BorderLayout() );
        panel.setBorder( BorderFactory.createEmptyBorder(
                         12, 0, 0, 0 ) );
        
        _fileTable = new MATable(
            new FileTableModel(), new FileTableColumnModel() );
        _fileTable.setColumnSelectionAllowed( false );
        // Only open dialogs allow several rows at once; every other type is limited to one
        // selection.
        _fileTable.getSelectionModel().setSelectionMode(
            _dialogType.equals( OPEN_DIALOG )
              ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
              : ListSelectionModel.SINGLE_SELECTION );
        _fileTable.getSelectionModel().addListSelectionListener( this );
        _fileTable.addMouseListener( new TableMouseListener() );
        _fileTable.setShowGrid( false );
        _fileTable.setIntercellSpacing( new Dimension( 0, 0 ) );
        _fileTable.setToolTipProvider( new ToolTipProvider() {
            // The row index passed here is a model index, so it indexes _fileList directly. Only
            // the name column gets a tooltip, the file's description.
            public String getToolTip( int modelRow, int modelCol )
            {
                if ( modelCol == 0 )
                {
                    // Show the file description as a tooltip when the
                    // cursor is over the first column
                    MAFile file = (MAFile)_fileList.get( modelRow );
                    return file.getDescription();
                }
                else
                {
                    return null;
                }
            }
        } );
                
        // according to the different type of file dialog,
        // set the visibility of columns
        if ( _dialogType.equals( CELL_DIALOG ) )
        {
            _fileTable.setVisibleColumns( new int[] { NAME_COL,
                                                      DIAGRAM_COL,
                                                      CELL_CODE_COL,
                                                      CAMP_CODE_COL,
                                                      SUBJECT_COL,
                                                      MOD_DATE_COL } );            
        }
        else if ( _dialogType.equals( REPORT_EXPORT_DIALOG ) )
        {
            _fileTable.setVisibleColumns( new int[] { NAME_COL,
                                                      SUBJECT_COL,
                                                      TYPE_COL,
                                                      MOD_BY_COL,
                                                      MOD_DATE_COL } );            
        }
        else
        {        
            _fileTable.setVisibleColumns( new int[] { NAME_COL,
                                                      TYPE_COL,
                                                      OWNER_COL,
                                                      MOD_DATE_COL } );
        }
        
        // Add Enter key handler
        Action doRowSelect = new AbstractAction()
        {
            public void actionPerformed( ActionEvent e )
            {
                OpenSaveDialog.this.handleOKClicked();
            }
        };
        // Enter in the table acts like the OK button, so Enter on a folder row navigates into that
        // folder.
        _fileTable.getInputMap().put (
            KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), "doRowSelect" );
        _fileTable.getActionMap().put( "doRowSelect", doRowSelect );
        
        // Add Delete key handler
        Action doRowDelete = new AbstractAction()
        {
            public void actionPerformed( ActionEvent e )
            {
                // The key binding exists for every dialog type. It therefore checks both the
                // dialog-type rule and the button's enabled state, which requires a selected row.
                if ( OpenSaveDialog.this.isDeleteAllowed() &&
                     OpenSaveDialog.this._deleteButton.isEnabled() )
                {
                    OpenSaveDialog.this.delete();
                }
            }
        };
        _fileTable.getInputMap().put (
            KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ), "doRowDelete" );
        _fileTable.getActionMap().put( "doRowDelete", doRowDelete );

        JScrollPane scrollPane = new JScrollPane( _fileTable );
        scrollPane.setPreferredSize( new Dimension( 600, 200 ) );
                
        panel.add( scrollPane, BorderLayout.CENTER );
        
        return panel;
    }

    private JPanel createFileSelectedPanel()
    {
        JPanel panel = new JPanel( new GridBagLayout() );
        panel.setBorder( BorderFactory.createEmptyBorder(
                         12, 0, 0, 0 ) );
        GridBagConstraints gc = new GridBagConstraints();
        
        JLabel selectedLabel = null;
        
        selectedLabel = new JLabel(
            AppResources.getResource( "OpenSaveDialog.select.txt" ) );
        
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets( 0, 0, 0, 5 );
        panel.add( selectedLabel, gc );
        _fileSelected = new JTextField(30);
        // Only save dialogs let the user type a name; in other dialogs the field just mirrors the
        // selected file.
        _fileSelected.setEditable( isSaveDialog() );
        // Every edit re-runs updateControlStates, so in save dialogs OK turns on as soon as the
        // name is non-empty.
        _fileSelected.getDocument().addDocumentListener( new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e) {
                OpenSaveDialog.this.updateControlStates();
            }
            
            public void removeUpdate(DocumentEvent e) {
                OpenSaveDialog.this.updateControlStates();
            }

            public void changedUpdate(DocumentEvent e) {
                OpenSaveDialog.this.updateControlStates();
            }
        });
        _fileSelected.addFocusListener( new FocusAdapter()
        {
            @Override
            public void focusGained( FocusEvent e )
            {
                // Clearing the table selection on focus means a following OK saves under the typed
                // name instead of navigating into a highlighted folder, since handleOKClicked
                // navigates when exactly one folder is selected.
                if ( _fileSelected.isEditable() )
                {
                    _fileTable.clearSelection();
                }
            } 
        });
        gc.gridx = 1;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets( 0, 0, 0, 0 );
        panel.add( _fileSelected, gc );
        
        boolean checkboxVisible = false;
        if ( _dialogType.equals( OPEN_DIALOG ) )
        {
            _readOnlyCheckBox = new JCheckBox(
                AppResources.getResource( "OpenSaveDialog.readOnlyCheckBox.txt" ) );
            gc.gridx = 2;
            gc.weightx = 0;
            gc.fill = GridBagConstraints.NONE;
            gc.insets = new Insets( 0, 6, 0, 0 );
            panel.add( _readOnlyCheckBox, gc );
            checkboxVisible = true;
        }
        else if ( _dialogType.equals( SAVE_AS_DIALOG ) &&
                  ( _fileTypes & 0x40 ) == 0 )
        {
            _retainCodesCheckBox = new JCheckBox(
                AppResources.getResource( "OpenSaveDialog.retainCodesCheckBox.txt" ) );
            gc.gridx = 2;
            gc.weightx = 0;
            gc.fill = GridBagConstraints.NONE;
            gc.insets = new Insets( 0, 6, 0, 0 );
            panel.add( _retainCodesCheckBox, gc );
            checkboxVisible = true;
        }
        
        // Row two holds either a read-only description field or the type filter combo, never both.
        // Diagram dialogs therefore have no type filter, and refreshTable then skips type
        // filtering.
        if ( _dialogType.equals( CELL_DIALOG ) ||
             _dialogType.equals( DIAGRAM_DIALOG ) ||
             _dialogType.equals( REPORT_EXPORT_DIALOG ) )
        {
            JLabel descLabel = new JLabel(
                AppResources.getResource( "OpenSaveDialog.description.txt" ) );
            gc.gridy = 1;
            gc.gridx = 0;
            gc.weightx = 0;
            gc.fill = GridBagConstraints.NONE;
            gc.anchor = GridBagConstraints.WEST;
            gc.insets = new Insets( 6, 0, 0, 5 );
            panel.add( descLabel, gc );
            _description = new JTextField( "" );
            _description.setEditable( false );
            gc.gridx = 1;
            gc.weightx = 1;
            gc.gridwidth = 1;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new Insets( 6, 0, 0, 0 );
            panel.add( _description, gc );        
        }
        else
        {
            JLabel filterLabel = new JLabel(
                AppResources.getResource( "OpenSaveDialog.fileFilter.txt" ) );
            gc.gridy = 1;
            gc.gridx = 0;
            gc.weightx = 0;
            gc.fill = GridBagConstraints.NONE;
            gc.anchor = GridBagConstraints.WEST;
            gc.insets = new Insets( 6, 0, 0, 5 );
            panel.add( filterLabel, gc );
            _filterTypeCombo = createFilterCombo();
            gc.gridx = 1;
            gc.weightx = 1;
            // When a checkbox occupies the third column of row one, the filter combo spans two
            // columns so it lines up with the row above.
            gc.gridwidth = checkboxVisible ? 2 : 1;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new Insets( 6, 0, 0, 0 );
            panel.add( _filterTypeCombo, gc );        
        }
        
        return panel;
    }
    
    private JComboBox createFilterCombo()
    {
        ArrayList filters = new ArrayList();
        // Bit 1 is set in every filter, so entries of type 1 pass whichever filter is chosen. The
        // "all" filter combines 1|2|4|0x10|0x40 = 87, and the campaign filter is 1|2 = 3.
        int types = 0;
        types |= 1;
        types |= 2;
        types |= 4;
        types |= 0x10;
        types |= 0x40;
        filters.add( new FileFilterItem( 
            AppResources.getResource( "OpenSaveDialog.allFilter.txt" ), types ) );
        types = 0;
        types |= 1;
        types |= 2;
        filters.add( new FileFilterItem( 
            AppResources.getResource( "OpenSaveDialog.campaignFilter.txt" ), types ) );
        types = 0;
        types |= 1;
        types |= 4;
        filters.add( new FileFilterItem( 
            AppResources.getResource( "OpenSaveDialog.diagramFilter.txt" ), types ) );
        types = 0;
        types |= 1;
        types |= 0x10;
        filters.add( new FileFilterItem( 
            AppResources.getResource( "OpenSaveDialog.campGroupsFilter.txt" ), types ) );
        types = 0;
        types |= 1;
        types |= 0x40;
        filters.add( new FileFilterItem( 
            AppResources.getResource( "OpenSaveDialog.treatmentCampaignSetsFilter.txt" ), types ) );
             
        _filterCombo = new JComboBox( filters.toArray() );
        // Save dialogs preselect the filter that matches their file types, testing the bits in the
        // same order as getPersistenceType: _fileTypes with bit 4 but not bit 2 selects index 2.
        if ( isSaveDialog() )
        {
            // Automatically select the proper filter
            if ( (_fileTypes & 2) == 2 )
            {
                _filterCombo.setSelectedIndex( 1 );
            }
            else if ( (_fileTypes & 4) == 4 )
            {
                _filterCombo.setSelectedIndex( 2 );
            }
            else if ( (_fileTypes & 0x10) == 16 )
            {
                _filterCombo.setSelectedIndex( 3 );
            }
            else if ( (_fileTypes & 0x40) == 64 )
            {
                _filterCombo.setSelectedIndex( 4 );
            }
        }
        // The listener is added after the preselection, so setting the initial index raises no
        // refresh.
        _filterCombo.addItemListener( this );
    
        return _filterCombo;
    }
    
    private JPanel createButtonPanel()
    {
        JPanel panel = new JPanel( new GridBagLayout() );
        panel.setBorder( BorderFactory.createEmptyBorder(
                         12, 0, 0, 0 ) );
        GridBagConstraints gc = new GridBagConstraints();
        
        JButton okButton = createOKButton();
        // The button text key comes from the dialog type, for example
        // "OpenSaveDialog.openButton.txt".
        setOKButtonText( "OpenSaveDialog." + _dialogType + "Button.txt" );
        
        setOKDefaultButton( true );

        gc.anchor = GridBagConstraints.WEST;
        gc.weightx = 1;
        gc.insets = new Insets( 0, 6, 0, 0 );
        panel.add( okButton, gc );
        JButton cancelButton = createCancelButton();
        gc.gridy = 1;
        gc.gridx = 0;
        gc.weightx = 1;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets( Const.BUTTON_GAP, 6, 0, 0 );
        panel.add( cancelButton, gc );
        
        // Make buttons equal width.
        if ( okButton.getPreferredSize().width > cancelButton.getPreferredSize().width )
        {
            cancelButton.setPreferredSize(okButton.getPreferredSize());
        }
        else
        {
            okButton.setPreferredSize(cancelButton.getPreferredSize());
        }
        
        return panel;
    }

    public void itemStateChanged( ItemEvent e )
    {
        // Events raised while setCurrentFolder rebuilds the folder combo are dropped here; without
        // this check, filling the combo would re-enter setCurrentFolder.
        if ( !_eventsEnabled )
        {
            return;
        }
        // Only SELECTED events act, because a combo change also fires a DESELECTED event for the
        // previous item.
        if ( e.getStateChange() == ItemEvent.SELECTED )
        {
            if ( e.getSource() == _folderCombo )
            {
                // Picking an ancestor from the path combo navigates there, and that rebuilds the
                // combo with the picked folder as its last entry.
                setCurrentFolder( ((FolderData)e.getItem()).getFolder() );
            }
            else
            {
                refreshTable();
                updateControlStates();
            }
        }    
    }

    public void valueChanged( ListSelectionEvent e )
    {
        // In save dialogs a file selection copies its name into the field. Selecting a folder or
        // clearing the selection leaves any typed name untouched.
        if ( isSaveDialog() )
        {
            MAFile selFile = getCurrentSelection();
            if ( selFile != null && selFile.isFile() )
            {
                _fileSelected.setText( selFile.getName() );
                if ( _description != null )
                {
                    _description.setText( selFile.getDescription() );
                }
            }
        }
        else
        {
            // In other dialogs the field is always overwritten. It shows a name only when exactly
            // one file is selected and is cleared for folders, for several rows, or for nothing
            // selected.
            String name = "";
            String desc = "";
            List selFiles = getCurrentSelections();
            if ( selFiles.size() == 1 )
            {
                MAFile selFile = (MAFile)selFiles.get( 0 );
                if ( selFile.isFile() )
                {
                    name = selFile.getName();
                    desc = selFile.getDescription();
                }
            }
            
            _fileSelected.setText( name );
            if ( _description != null )
            {
                _description.setText( desc );
            }
        }
        
        updateControlStates();
    }
    
    /**
     * Cell and report-export dialogs each get their own prefix; open, save, save-as and diagram
     * dialogs share the "openSave" prefix.
     */
    protected String getPrefKeyPrefix()
    {
        String rval;

        if ( _dialogType.equals( CELL_DIALOG ) )
        {
            rval = getClass().getName() + CELL_DIALOG;
        }
        else if ( _dialogType.equals( REPORT_EXPORT_DIALOG ) )
        {
            rval = getClass().getName() + "reportExport";
        }
        else
        {
            rval = getClass().getName() + "openSave";
        }
        return rval;
    }

    protected void handleOKClicked()
    {
        // The OK flag is set first and taken back when OK only navigates into a folder, so
        // navigation never counts as a completed choice.
        setOKClicked();
        List selFiles = getCurrentSelections();
        if ( selFiles.size() == 1 && ((MAFile)selFiles.get(0)).isFolder() )
        {
            // A single selected folder is entered instead of being returned; its details object is
            // the FolderDO.
            resetOKClicked();
            // Navigate to selected folder
            setCurrentFolder( (FolderDO)((MAFile)selFiles.get(0)).getDetails() );
        }
        else
        {
            if ( isSaveDialog() )
            {
                // Save dialogs do not close here; the dialog is handed to
                // ValidateSaveDialogCommand.
                ValidateSaveDialogCommand cmd = new ValidateSaveDialogCommand();
                cmd.execute( this );
            }
            else
            {
                setVisible( false );
            }
        }
    }
    
    protected void updateControlStates()
    {
        boolean okEnabled;

        // Save: OK needs a selected folder (to navigate) or a non-empty name. A selected file
        // always satisfies this, because valueChanged has already copied its name into the field.
        if ( isSaveDialog() )
        {
            MAFile selected = this.getCurrentSelection();
            // Need some name string
            okEnabled = (selected != null && selected.isFolder()) ||
                        getFileName().length() > 0;
        }
        else
        {
            // Open and the other types: OK needs exactly one folder, or at least one row with no
            // folder among them. One folder is allowed, two files are allowed, one file plus one
            // folder is refused, and an empty selection is refused.
            List selFiles = getCurrentSelections();
            // Selections must be one folder or some files
            okEnabled = (selFiles.size() == 1 && ((MAFile)selFiles.get(0)).isFolder()) ||
                        (containsOnlyFiles( selFiles ) );
        }
        this.setOKButtonEnabled( okEnabled );

        // Needs a current folder; going up is disabled at the root.
        _upLevelButton.setEnabled( !this.getCurrentFolder().isRoot() );     
        _deleteButton.setEnabled( this.getCurrentSelection() != null );
        if ( _filterCombo != null )
        {
            // Save dialogs lock the filter combo on the preset chosen in createFilterCombo.
            _filterCombo.setEnabled( !isSaveDialog() );
        }
    }
    
    private boolean containsOnlyFiles( List files )
    {
        for ( int i=0; i<files.size(); i++ )
        {
            MAFile f = (MAFile)files.get(i);
            if ( f.isFolder() )
            {
                return false;
            }    
        }
        // An empty list returns false, so nothing selected never counts as only files.
        return files.size() > 0;
    }
    
    private void upAFolder()
    {
        // The parent comes from getParentFolder, which resolves it against the user's root data
        // folder.
        setCurrentFolder( getParentFolder( getCurrentFolder() ) );
    }
    
    private void setCurrentFolder( FolderDO folder )
    {
        // Rebuild combo box with path to current folder
        // Avoid generating events
        _eventsEnabled = false;
        // The combo is cleared and rebuilt from the target folder upward; each ancestor is
        // inserted at index 0, so the root ends up first and the target last. For root/a/b the
        // items are root, a, b.
        _folderCombo.removeAllItems();
        _folderCombo.setSelectedItem( null );
        FolderDO parent = folder;
        while ( parent != null )
        {
            _folderCombo.insertItemAt( new FolderData( parent ), 0 );
            parent = getParentFolder( parent );
        }
        // A fresh wrapper can select the existing item because FolderData.equals compares the
        // wrapped folders.
        _folderCombo.setSelectedItem( new FolderData( folder ) );
        _lastSelectedFolder = folder;
        _eventsEnabled = true;
        
        // Runs after events are re-enabled; it shows the new folder's contents from the cache or
        // starts a load.
        refreshTable();
        updateControlStates();
    }
    
    private void refreshTable()
    {
        // A null entry means the folder has never been read or was marked stale.
        List files = (List)_fileCache.get( getCurrentFolder() );
        if ( files == null )
        {
            // Must read folder contents from data source
            GetFolderItemsCommand cmd = new GetFolderItemsCommand ();
            // No table update happens on this path; the dialog is handed to the command, and
            // listings reach the table through refreshDialog(List, boolean).
            cmd.execute( this );
        }
        else
        {
            // The selection is captured before _fileList is cleared so it can be reapplied to the
            // rebuilt rows.
            List curSelection = getCurrentSelections();

            _fileList.clear();
            if ( _dialogType.equals( CELL_DIALOG ) ||
                 _dialogType.equals( REPORT_EXPORT_DIALOG ) )
            {
                // show all files
                _fileList.addAll( files );
            }
            else
            {
                // -1 means no type filter. That happens in diagram dialogs, which have no filter
                // combo; the subtype mask still applies to them.
                int typeFilter = -1;
                if ( _filterTypeCombo != null )
                {
                    FileFilterItem item = (FileFilterItem)_filterTypeCombo.getSelectedItem();
                    typeFilter = item.getFileType();
                }
    
                Iterator iter = files.iterator();
                while ( iter.hasNext() )
                {
                    MAFile file = (MAFile)iter.next();
                    if ( applyFilters( typeFilter, file ) )
                    {
                        _fileList.add( file );
                    }
                }
            }            
            _fileTable.refreshTable();

            int firstRow = -1;
            // Restore any previous selections
            int i = 0;
            // Files from the old selection that still exist in the new list are reselected; the
            // smallest view row is kept so the view can scroll to the topmost one.
            for( MAFile file : (List<MAFile>)_fileList )
            {
                if ( curSelection.contains( file ) )
                {
                    // i is the index in _fileList (model order), so it is converted to the sorted
                    // view row before selecting.
                    int viewIndex = _fileTable.convertRowIndexToView(i);
                    if ( firstRow == -1 )
                    {
                        firstRow = viewIndex;
                    }
                    else if ( viewIndex < firstRow )
                    {
                        firstRow = viewIndex;
                    }
                    _fileTable.getSelectionModel().addSelectionInterval(viewIndex, viewIndex);
                }
                ++i;
            }
            if ( firstRow != -1 )
            {
                // At least one selection occurred
                _fileTable.scrollToRow( firstRow );
            }
            else
            {
                // No rows selected--place view at top
                scrollToTop();
            }
        }
    }
    
    private boolean applyFilters( int typeFilter, MAFile file )
    {
        boolean rval = true;
        if ( typeFilter >= 0 )
        {
            // Apply file type filter                    
            int fileType = file.getType();
            // A file passes only if all its type bits are inside the filter. With filter 3 (1|2),
            // type 2 passes because 2&3 = 2, but type 4 fails because 4&3 = 0. A type of 0 always
            // passes.
            rval = (fileType & typeFilter) == fileType;
        }
        
        if ( rval && _subTypes >= 0 )
        {
            // Apply file subtype filter
            int subType = file.getSubType();
            // The same subset test on subtypes: with mask 6, subtype 2 passes and subtype 1 fails.
            // Subtype 0 always passes.
            rval = (_subTypes & subType) == subType;
        }
        return rval;
    }
        
    // Scroll the table view to the top
    public void scrollToTop()
    {
        // An empty rectangle at the origin scrolls the viewport back to its top-left corner.
        _fileTable.scrollRectToVisible(new Rectangle ());
    }
            
    private void newFolder()
    {
        CreateFolderCommand cmd = new CreateFolderCommand();
        // The command receives a two-item list: the dialog first, then the folder in which to
        // create the new folder.
        List argList = new ArrayList();
        argList.add( this );
        argList.add( this.getCurrentFolder() );
        cmd.execute( argList );
    }
    
    private void delete()
    {
        boolean confirmed = false;
        String titleKey = "OpenSaveDialog.deleteConfirmTitle.txt";
        
        List selFiles = getCurrentSelections();
        // A single row gets a message naming it, with different text for a folder than for a file.
        // Several rows get a generic message that changes if any of them is a folder.
        if ( selFiles.size() == 1 )
        {
            String msgKey;
            if ( ((MAFile)selFiles.get(0)).isFolder() )
            {
                msgKey = "OpenSaveDialog.deleteFolderConfirmMsg.fmt";
            }
            else
            {
                msgKey = "OpenSaveDialog.deleteConfirmMsg.fmt";
            }
            Object args[] = { ((MAFile)selFiles.get(0)).getName() };
            confirmed = Message.confirm( this, msgKey, args, titleKey );
        }
        else if ( selFiles.size() > 1 )
        {
            boolean folderSelected = false;
            for ( int i=0; i<selFiles.size(); i++ )
            {
                if ( ((MAFile)selFiles.get(i)).isFolder() )
                {
                    folderSelected = true;
                    break;
                }
            }
            confirmed = Message.confirm( this,
                folderSelected 
                  ? "OpenSaveDialog.multipleDeleteWithFolderConfirmMsg.txt"
                  : "OpenSaveDialog.multipleDeleteConfirmMsg.txt",
                null, titleKey );
        }
       
        // Nothing is deleted unless the user confirms; with no selection, confirmed stays false.
        if ( confirmed )
        {
            DeleteFileCommand cmd = new DeleteFileCommand();
            cmd.execute( this );
        }
    }
    
    public void deleteComplete()
    {
        // The first selected view row is kept so that the selection can stay near the same place
        // after the removal.
        int[] selRows = _fileTable.getSelectedRows();
        int firstRow = -1;
        if ( selRows.length > 0 )
        {
            firstRow = selRows[0];
        }
        // Account for sorting
        int[] modelRows = new int[ selRows.length ];
        for ( int i=0; i<selRows.length; i++ )
        {
            modelRows[i] = _fileTable.convertMARowIndexToMAModel(selRows[i]);
        }
        // Model rows are sorted and removed from highest to lowest so earlier removals do not
        // shift later indexes: selected model rows 5 and 2 are removed as 5, then 2.
        Arrays.sort( modelRows );
        // Remove rows in reverse order so that preceding rows are not affected
        for ( int i=modelRows.length - 1; i >= 0; i-- )
        {
            _fileList.remove( modelRows[i] );
        }
        
        if ( firstRow >= 0 )
        {
            int newRowCount = _fileTable.getRowCount();
            // Reselects the same view position when it still exists, otherwise the new last row.
            // For example, deleting the last of 4 rows leaves 3 rows and selects row 2.
            if ( firstRow < newRowCount )
            {
                // select the row at the same place
                _fileTable.setRowSelectionInterval( firstRow, firstRow );   
            }
            else if ( newRowCount > 0 )
            {
                // Select the last visible row
                _fileTable.setRowSelectionInterval( newRowCount - 1,
                                                    newRowCount - 1 );
            }
            else
            {
                _fileTable.clearSelection();
            }
        }
        // The cached list still contains the deleted entries, because _fileList holds a copy of
        // them; this drops the cache entry and reloads the folder.
        refreshDialog();
    }
    
    private boolean isSaveDialog()
    {
        return _dialogType.equals( SAVE_DIALOG ) ||
               _dialogType.equals( SAVE_AS_DIALOG );
    }
    
    private FolderDO getParentFolder( FolderDO folder )
    {
        // The root data folder is passed along with the folder, so parent lookup is relative to
        // the user's data root; the walks in setCurrentFolder and getLevel stop when this returns
        // null.
        FolderDO rootDataFolder =
            MAApp.getInstance().getMAUser().getBusinessContext().getRootDataFolder();
        return FolderDO.createParentFolderDO( rootDataFolder, folder );
    }
    /**
     * Counts one for the folder plus one per ancestor reached before getParentFolder returns null;
     * FolderRenderer turns this depth into an indent.
     */
    private int getLevel( FolderDO folder )
    {
        // determines how many nodes until the root node is found
        int level = 1;
        FolderDO parent = getParentFolder( folder );
        while ( parent != null )
        {
            ++level;
            parent = getParentFolder( parent );
        }
        return level;
    }
    
    private boolean isDeleteAllowed()
    {
        // Cell and report-export dialogs are selection-only; both the toolbar button and the
        // Delete key check this.
        return !_dialogType.equals( CELL_DIALOG ) &&
               !_dialogType.equals( REPORT_EXPORT_DIALOG );
    }
    
    private class TableMouseListener extends MouseAdapter
    {
        public void mouseClicked( MouseEvent event )
        {
            // Only a left double-click acts, and it does the same as OK.
            if ( SwingUtilities.isLeftMouseButton( event ) &&
                 event.getClickCount() == 2 )
            {
                OpenSaveDialog.this.handleOKClicked();
            }
        }
    }

    private class FileTableModel extends AbstractTableModel
    {
        /**
         * Only the first three columns are declared as String; getColumnClass reports Object for
         * every later index.
         */
        private Class[] columnClass =
        {
            String.class,
            String.class,
            String.class
        };
        
        public int getColumnCount()
        {
            // The count comes from COL_NAMES, so the model has ten columns, indexes 0 to 9.
            return COL_NAMES.length;    
        }
        public String getColumnName( int column )
        {
            return AppResources.getResource( COL_NAMES[ column ] );
        }
        public Class getColumnClass( int column )
        {
            return column < columnClass.length ? columnClass[column] : Object.class;
        }
        public int getRowCount()
        {
            return _fileList.size();
        }
        
        public Object getValueAt( int rowIndex, int columnIndex )
        {
            Object rval = null;
            MAFile fileInfo = (MAFile)_fileList.get( rowIndex );
            
            switch ( columnIndex )
            {
                case NAME_COL:
                    // The name column returns the MAFile itself, not a string, because
                    // FileRenderer casts the value to MAFile to get its icon.
                    rval = fileInfo;
                    break;
                case EVENT_COL:
                    rval = fileInfo.getEvent();
                    break;
                case TYPE_COL:
                    if ( _dialogType.equals( REPORT_EXPORT_DIALOG ) )
                    {
                        // Query types other than 0, 1 or 2 leave the cell null.
                        switch ( fileInfo.getQueryType() )
                        {
                            case 0 :
                                rval = queryTypeDynamicLabel;
                                break;
                            case 1 :
                                rval = queryTypeStaticLabel;
                                break;
                            case 2 :
                                rval = queryTypeTestSQLLabel;
                                break;
                         }
                    }
                    else
                    {
                        // Folders show an empty type; files show their type label.
                        if ( fileInfo.isFolder() )
                        {
                            rval = "";
                        }
                        else
                        {
                            rval = fileInfo.getTypeLabel();
                        }
                    }
                    break;
                case DIAGRAM_COL:
                    rval = fileInfo.getDiagramName();
                    break;
                case CELL_CODE_COL:
                    rval = fileInfo.getCellCode();
                    break;                    
                case CAMP_CODE_COL:
                    rval = fileInfo.getCampaignCode();
                    break;                    
                case OWNER_COL:
                    rval = fileInfo.getOwner();
                    break;
                case MOD_DATE_COL:
                    rval = fileInfo.lastModified();
                    break;
                case SUBJECT_COL:
                    // Folders have no subject and show an empty cell.
                    if (fileInfo.isFolder()) 
                    {
                       rval = "";
                    }
                    else                    
                    { 
                       String subject = fileInfo.getSubject();
                       rval = AppHelper.getSubjectLabel( subject, "" );
                    }
                    break;
                case MOD_BY_COL:
                    rval = fileInfo.getModifiedBy();
                    break;
                case ID_COL:                    
                    rval = fileInfo.getId();
                    break;
            }
            
            return rval;
        }
    }
    
    private class FileTableColumnModel extends DefaultTableColumnModel
    {
        public FileTableColumnModel()
        {
            // One column per COL_NAMES entry, bound to the model index of the same position;
            // visibility is set later by createFileTablePanel.
            TableColumn cols[] = new TableColumn[ COL_NAMES.length ];
            // Create columns here, in order, and set headers        
            for ( int i=0; i<COL_NAMES.length; i++ )
            {
                cols[i] = new TableColumn( i );
                cols[i].setCellRenderer( new FileRenderer() );
                cols[i].setHeaderValue( AppResources.getResource( COL_NAMES[ i ] ) );
                addColumn( cols[i] );
            }
                        
            // Set default column widths according to the table type 
            if ( _dialogType.equals( CELL_DIALOG ) )
            {
                cols[ NAME_COL ].setPreferredWidth( 125 );
                cols[ DIAGRAM_COL ].setPreferredWidth( 125 );
                cols[ CELL_CODE_COL ].setPreferredWidth( 100 );
                cols[ CAMP_CODE_COL ].setPreferredWidth( 100 );
                cols[ MOD_DATE_COL ].setPreferredWidth( 100 );
            }
            else if ( _dialogType.equals( REPORT_EXPORT_DIALOG ) )
            {
                cols[ NAME_COL ].setPreferredWidth( 125 );
                cols[ SUBJECT_COL ].setPreferredWidth( 75 );
                cols[ TYPE_COL ].setPreferredWidth( 50 );
                cols[ MOD_DATE_COL ].setPreferredWidth( 100 );
                cols[ MOD_BY_COL ].setPreferredWidth( 100 );
            }
            else if ( _dialogType.equals( DIAGRAM_DIALOG ) )
            {
                cols[ NAME_COL ].setPreferredWidth( 175 );
                cols[ EVENT_COL ].setPreferredWidth( 125 );
                cols[ TYPE_COL ].setPreferredWidth( 100 );
                cols[ OWNER_COL ].setPreferredWidth( 100 );
                cols[ MOD_DATE_COL ].setPreferredWidth( 100 );
            }
            else
            {
                cols[ NAME_COL ].setPreferredWidth( 200 );
                cols[ TYPE_COL ].setPreferredWidth( 100 );
                cols[ OWNER_COL ].setPreferredWidth( 100 );
                cols[ MOD_DATE_COL ].setPreferredWidth( 100 );
            }
        }
    }
    
    private class FileRenderer extends TextCellRenderer
    {
        public Component getTableCellRendererComponent( JTable table, Object value, 
            boolean isSelected, boolean hasFocus, int row, int column)
        {
            super.getTableCellRendererComponent( table, value, 
                        isSelected, hasFocus, row, column);

                  
            // Check what column is being rendered
            int col = table.convertColumnIndexToModel( column );

            // only put icon in first column
            if ( col == NAME_COL )
            {
               // This cast relies on getValueAt returning the MAFile for NAME_COL.
               setIcon( ((MAFile)value).getIcon() );
            } 
            else
            {
                // Cleared explicitly because the single renderer instance is reused for every cell
                // and would otherwise keep the last icon.
                setIcon( null );
            }

            return this;
        }
    }
    
    /**
     * toString supplies the label shown in the filter combo; the mask is what refreshTable hands
     * to applyFilters.
     */
    private class FileFilterItem
    {
        private String _label;
        private int _fileType;
        public FileFilterItem( String label, int fileType )
        {
            _label = label;
            _fileType = fileType;
        }
    
        public int getFileType()
        {
            return _fileType;
        }
        
        public String toString()
        {
            return _label;
        }
    }
        
    private class FolderRenderer extends DefaultListCellRenderer
    {
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus)
        {
            super.getListCellRendererComponent( list, value, index,
                                                isSelected, cellHasFocus );
            // Index -1 is the combo's closed display area in Swing, so the icon and indent appear
            // only in the drop-down list.
            if ( index != -1 )
            {
                FolderData folderData = (FolderData)value;                        
                setText( folderData.toString() );
                setIcon( MAFile.FOLDER_ICON );
    
                // Indent according to the folder depth
                int padding = 10 * ( getLevel( folderData.getFolder() ) - 1 );
                setBorder( BorderFactory.createEmptyBorder( 0, padding, 0, 0 ) );
            }
            return this;
        }
    }
    
    /**
     * Wraps a FolderDO for the path combo; equals and hashCode delegate to the folder, so wrappers
     * of the same folder are interchangeable in the combo.
     */
    private class FolderData
    {
        FolderDO _folder;
        
        public FolderData( FolderDO folder )
        {
            _folder = folder;    
        }
        
        public FolderDO getFolder()
        {
            return _folder;
        }
             
        public String toString()
        {
            // Root folder must display name
            if ( _folder.isRoot() )
            {
                return _folder.getName();
            }
            return _folder.toString();    
        }
        
        public boolean equals( Object obj )
        {
            boolean rval = false;
            if ( obj instanceof FolderData )
            {
                rval = _folder.equals( ((FolderData)obj).getFolder() );
            }
            return rval;
        }
        
        public int hashCode()
        {
            return _folder.hashCode();
        }
    }
}
