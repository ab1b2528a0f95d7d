/*
 * Runs a modal editor for a master seed template: the user picks an information map, builds an
 * ordered list of variables with formats in a tree-table selector, and names and describes the
 * template. The constructor builds the combo and selector first, then lays them out. Changing the
 * combo reloads that map's objects and opens its template, unlocking the one previously held. OK
 * validates the name, the variables and the formats, copies the fields into `_template` and saves
 * it. Cancel unlocks the template instead.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.seeds;

import com.ralnoro.analytics.crm.app.dualselector.TreeTableSelector;
import com.ralnoro.analytics.crm.app.export.ExportDataModel;
import com.ralnoro.analytics.crm.app.export.ExportDualSelectorTreeModel;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.custdata.client.MAInformationMapUrlDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.export.client.MasterSeedTemplateDO;
import com.ralnoro.analytics.crm.export.client.MasterSeedTemplateLineDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListInformationMapObjects;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenSeedDefinitionCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.SaveMasterSeedTemplateCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.UnlockDefinitionCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.export.ExportInformationMapObjects;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.ColumnData;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.TextFieldChangeListener;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A modal dialog used to modify Seed template definitions
 */
public class SeedDefinitionDialog extends BaseDialog implements ActionListener  {
    // Define columns in table
    private final static ColumnData[] COLUMNS = {
        new ColumnData( SMCResources.getString( "Seeds.seedDefinition.name.txt" ), 150, JLabel.LEFT ),
        new ColumnData( SMCResources.getString( "Seeds.seedDefinition.format.txt" ), 100, JLabel.LEFT ),
    };
    /**
     * Uses a BorderLayout set in layoutUi: the name, description and map fields go NORTH and the
     * selector goes CENTER, so the item listener can swap the CENTER component later.
     */
    private WAPanel         mainPanel       = new WAPanel();

    /**
     * Replaced each time a map's template is opened; read by the OK-button state, the title and
     * the save and unlock commands.
     */
    private MasterSeedTemplateDO _template;

    private JComboBox _imapCombo;
    /**
     * Stays null until some map's objects load without being bad; validateFormats and getLineItems
     * cast its target model without a null check.
     */
    private SeedTreeTableSelector _table;
    /**
     * Objects of the map most recently loaded by getInfoMapObjects; initSelector and
     * setOKButtonState read them.
     */
    private ExportInformationMapObjects _currentObjects;
    /**
     * Keyed by information map URL; getInfoMapObjects writes the command's result here on every
     * call.
     */
    private Map _objectsForInformationMap;
    private JTextField _nameField;
    private TextAreaPanel _descField;

    /**
     * Set only by createInfomapModel; when true the OK button stays disabled.
     */
    private boolean _invalid = false;

    /**
     * Combo entries are expected to be MAInformationMapUrlDO, since the item listener and the
     * initializeUi loop cast them.
     */
    private List _infoMapDOs;

    /**
     * Create the dialog for showing definitions
     * @param window parent workspace.
     * @param template imap the seed def
     */
    public SeedDefinitionDialog( Workspace window, MasterSeedTemplateDO template, List infoMapDOs ) {
        super( window );
        _template = template;
        _invalid =  false;
        _infoMapDOs = infoMapDOs;

        setResizable( true );
        setModal( true );
        setMainPanel( mainPanel );
        // initializeUi must run before layoutUi, because layoutUi places `_imapCombo` and, if one
        // was built, `_table`.
        initializeUi();
        layoutUi();

        setHelpProduct( "masmcpi" );
        setHelpTopic( "smc_seed_template" );

        // add listener so dialog cannot be resized too small
        this.addComponentListener( new MinimumFrameSize() );

        ConsoleLog.logDebug( this.getClass().getName() );
    }

    private void initializeUi()
    {
        _imapCombo = new JComboBox( createInfomapModel() );

        // Reset the combo box model so that it picks the right information map
        int size = _imapCombo.getModel().getSize();
        // Preselects the entry whose URL equals the incoming template's URL; if none matches, the
        // model's default selection stays.
        for (int i = 0; i < size; i++)
        {
            Object obj = _imapCombo.getModel().getElementAt(i);
            if (obj instanceof MAInformationMapUrlDO)
            {
                MAInformationMapUrlDO map = (MAInformationMapUrlDO)obj;
                if (map.getUrl().equals( _template.getInfoMapURL()))
                {
                    _imapCombo.setSelectedItem(map);
                    break;
                }
            }
        }
        _imapCombo.addItemListener( new ItemListener()
            {
            // Holds the item from the latest DESELECTED event, so a refused change can return to
            // it.
            Object selectedItem = null;
            public void itemStateChanged( ItemEvent e )
                {
                if ( e.getStateChange() == ItemEvent.DESELECTED )
                    {
                    selectedItem = e.getItem();
                    } else {
                        boolean ok = true;
                        // The user is asked only when the selector has unsaved edits; with no
                        // table or a clean one the change goes ahead.
                        if (_table != null && _table.getDirty()) {
                            ok = MessageUtil.OkToContinue( SMCResources.getString( "Seeds.changeInformationMap.txt" ),
                                                           SMCResources.getString( "Seeds.changeInfoMapTitle.txt" ) );


                    }
                    if ( !ok ) {
                        // revert back to previous state
                        ItemListener[] listeners = _imapCombo.getItemListeners();
                        // Detaches the first registered listener while reselecting, so the
                        // reverting selection does not run this handler again; it is reattached
                        // straight after.
                        _imapCombo.removeItemListener( listeners[0]);

                        _imapCombo.setSelectedItem( selectedItem );
                        _imapCombo.addItemListener( listeners[0] );

                    } else {
                        // Once the combo box reverts back to the original selection - let it fire off the next listener events
                        // rather than calling this listener recursively OR messing up the chain of listeners
                        SwingUtilities.invokeLater(  new Runnable() {
                                public void run() {
                                    MAInformationMapUrlDO item = (MAInformationMapUrlDO)e.getItem();
                                    getInfoMapObjects( item.getUrl(), true );
                                    // Builds the selector here only if none exists yet and the new
                                    // map's objects are usable; otherwise getInfoMapObjects has
                                    // already refreshed the existing table's data patterns.
                                    if (_table == null && _currentObjects != null && !_currentObjects.isBad())
                                    {
                                        initSelector();
                                        if (_table != null)
                                        {
                                            // Replaces whatever sits in CENTER, such as the empty
                                            // placeholder selector from layoutUi, with the newly
                                            // built table.
                                            mainPanel.remove( ((BorderLayout)mainPanel.getLayout()).getLayoutComponent( BorderLayout.CENTER ));
                                            mainPanel.add( _table, BorderLayout.CENTER );
                                            mainPanel.validate();
                                            mainPanel.repaint();
                                        }
                                    }
                                    // Opening the template unlocks the previous one and refills
                                    // the name, description and target rows, so the dirty flag is
                                    // cleared afterwards and the loaded rows don't count as edits.
                                    loadMasterTemplateForInfomapUrl( item.getUrl() );
                                    setOKButtonState();
                                    if (_table != null)
                                        _table.setDirty( false );
                                    setTitle();
                                }
                            } );
                        }


                }
                }
            });

        // Fill in fields with all the types found.
        _objectsForInformationMap = new HashMap();
        // Tries the maps in combo order and stops at the first whose objects load and are not bad;
        // errors are not shown here. If none works, `_table` stays null and layoutUi shows the
        // placeholder.
        for ( int i = 0; i < _imapCombo.getItemCount(); i++ )
        {
            MAInformationMapUrlDO selectedInformationMap = (MAInformationMapUrlDO)_imapCombo.getItemAt( i );
            if(selectedInformationMap != null)
            {
                // Load the current objects for the information map so we can display
                // export tag information.
                getInfoMapObjects( selectedInformationMap.getUrl(), false );
                if (_currentObjects != null && !_currentObjects.isBad() )
                {
                    initSelector();
                    loadMasterTemplateForInfomapUrl( selectedInformationMap.getUrl() );
                    setOKButtonState();
                    // The item listener is already attached, so if this index differs from the
                    // current selection, the change also queues the listener's reload.
                    _imapCombo.setSelectedIndex( i );
                    return;
                }
            }
        }
    }
    /**
     * Runs the list command for the map, stores its result in the map cache and makes it current.
     * When a table exists, its data patterns are refreshed from the new objects.
     */
    private void getInfoMapObjects( String infoMap, boolean showException )
    {
        Object objs = _objectsForInformationMap.get(infoMap);

            ListInformationMapObjects cmd = new ListInformationMapObjects();
            cmd.setShowException(showException);
            cmd.execute(infoMap);
            _objectsForInformationMap.put( infoMap, cmd.getObjects());
            objs = cmd.getObjects();
        // The cast depends on the command returning ExportInformationMapObjects.
        _currentObjects = (ExportInformationMapObjects) objs;
        if (_table != null)
            _table.refreshDataPatterns( _currentObjects.getDataPatterns());
    }
    private void initSelector()
    {
        List _fieldInfoTags = new ArrayList();
        boolean _moInstalled = false;
        // With `_moInstalled` fixed at false, the mask is 0xf | 0 | 0x20 = 0x2f (47).
        int nodeMask = 0xf | (_moInstalled?16:0) | 0x20;
        ExportDataModel model =
            new ExportDataModel(_currentObjects.getDataPatterns(), _fieldInfoTags, nodeMask );
        // When the objects are bad no selector is built, so `_table` keeps its previous value.
        if ( !_currentObjects.isBad())
        {
            _table = new SeedTreeTableSelector(model,SMCResources.getIconHelper());

            _table.addActionListener( this );
                    // modifying the preferred size here so it is bigger than the default
            _table.setPreferredSize( new Dimension( 600, 300 ));
            // Fills the new target table from the current `_template`, if there is one.
            loadTargetTable();
            }
        }
    /**
     * This method allows for listening to calls from the DualSelectorTable object
     * @param e - the ActionEvent object caught by the listener
     */
    public void actionPerformed( ActionEvent e )
    {
        // The superclass handles the dialog's own commands first; "createTag" from the selector is
        // deliberately ignored.
        super.actionPerformed( e );
        if ( e.getActionCommand().equals( "createTag" ))
        {
            // do nothing now
        }
    }
    /**
     * Unlocks the template in hand, if it is tied to a map, and then opens the template for
     * `infoMap`. It copies the name and description into the fields, using "" when either is null,
     * and rebuilds the target rows.
     */
    private void loadMasterTemplateForInfomapUrl( String infoMap )
    {
        // unlock previously used def
        if (_template != null && !_template.getInfoMapURL().equals( "" ))
        {
            UnlockDefinitionCommand unlock = new UnlockDefinitionCommand();
            unlock.setProgressMessage( SMCResources.getString( "Seeds.MasterTemplate.loading.txt" ));
            unlock.execute( _template );
        }
        OpenSeedDefinitionCommand cmd = new OpenSeedDefinitionCommand();
        cmd.execute(infoMap);
        _template = cmd.getTemplate();
        String name = "";
        String description = "";
        if (_template.getName() != null)
            name = _template.getName();
        if (_template.getDescription() != null)
            description = _template.getDescription();
        // The fields are null while initializeUi runs, since layoutUi creates them later and fills
        // them from `_template` itself.
        if (_nameField != null)
            _nameField.setText( name );
        if (_descField != null)
            _descField.setText( description );

        loadTargetTable();
    }
    /**
     * Rebuilds the target table from the template's lines in their saved order. A line whose
     * variable id no longer matches a node in the source tree is dropped. For example, lines A, B,
     * C with B missing yield rows A at 0 and C at 1.
     */
    private void loadTargetTable()
    {
        if (_template != null && _table != null)
        {
            SeedDualSelectorTableModel target = (SeedDualSelectorTableModel) _table.getTargetModel();
            ExportDualSelectorTreeModel source = (ExportDualSelectorTreeModel)_table.getModel();
            target.clearRowData();
            List fields = _template.getFieldList();
            int index = 0;
            for (Iterator it = fields.iterator();it.hasNext();)
            {
                MasterSeedTemplateLineDO line = (MasterSeedTemplateLineDO) it.next();
                String varId = line.getVarId();
                DefaultMutableTreeNode node = _table.findNode( varId, (DefaultMutableTreeNode)source.getRoot() );
                if (node != null)
                {
                    TreePath path = getPath( node );
                    // The table model converts the node path into a fresh line item; the saved
                    // format then replaces the default one.
                    ExportDefinitionLineItemDO def = target.getNodeAsLineItem( path );
                    def.setFormat( line.getFormat());
                    target.insertRow( def, index++ );
                }
            }
            // Inserts are made first and a single change event follows, so the view refreshes
            // once.
            target.fireTableDataChanged();
        }
    }
    /**
     * Collects the node and its ancestors up to the root, then reverses them; a leaf under a
     * folder under the root gives [root, folder, leaf].
     */
    private TreePath getPath( TreeNode node ) {
        List list = new ArrayList();

        // Add all nodes to list
        while (node != null) {
            list.add(node);
            node = node.getParent();
        }
        Collections.reverse(list);

        // Convert array of nodes to TreePath
        return new TreePath(list.toArray());
    }

    /**
        * The main and info panels within the dialog need to be layed out.
        */
    private void layoutUi()
    {
        // create layout for main and info panels.
        mainPanel.setLayout( new BorderLayout());

        JPanel imapPanel = new JPanel();
        imapPanel.setLayout( new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets( 5, 5, 5,5);
        c.gridy = 0;
        c.gridx = 0;
        c.gridwidth =1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.weighty = 0.0;
        c.weightx = 0.0;
        c.fill = GridBagConstraints.NONE;
        JLabel nameLabel = new JLabel( SMCResources.getString("Seeds.seedDefinition.name.label.txt" ));
        imapPanel.add( nameLabel, c );
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;

        _nameField = new JTextField();
        c.gridx++;
        // The Ok button is only enabled when there is text in this field.
        _nameField.getDocument().
        addDocumentListener( new TextFieldChangeListener() {
            // Recomputes the OK button on every edit, so clearing the name disables OK at once.
            public void fieldChanged( int textLength ) {
                setOKButtonState();
            }
        } );
        String name = "";
        // Fills the name only when the template is tied to a map; a template with an empty URL
        // starts with a blank name.
        if ( _template != null && !_template.getInfoMapURL().equals( "" ) && _template.getName() != null )
            name = _template.getName();
        _nameField.setText( name );
        imapPanel.add( _nameField, c );
        c.gridy++;
        c.gridx =0;
        c.weightx =0.0;
        JLabel descLabel = new JLabel( SMCResources.getString( "Seeds.description.txt" ));
        imapPanel.add( descLabel, c );
        // REMAINDER lets the description and combo stretch across the rest of their rows, while
        // the name field keeps gridwidth 1.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.gridx++;
        _descField = new TextAreaPanel();
        imapPanel.add( _descField,c );
        String description = "";
        if ( _template != null && !_template.getInfoMapURL().equals( "" ) && _template.getDescription() != null )
            description = _template.getDescription();
        _descField.setText( description );
        // add info map list to layout
        c.gridy++;
        // gridwidth goes back to 1 so the map label occupies a single cell before the combo takes
        // the remainder.
        c.gridx =0;
        c.weightx = 0.0;
        c.gridwidth =1;
        JLabel lblInfoMap = new JLabel( SMCResources.getString( "Seeds.infoMap.txt" ));
        imapPanel.add( lblInfoMap, c );
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.gridx++;
        imapPanel.add( _imapCombo, c );
        c.weightx = 0.0;
        mainPanel.add( imapPanel, BorderLayout.NORTH );

        // `_table` exists only if initializeUi found a usable map; otherwise a read-only-looking
        // empty selector keeps the dialog's size and shape.
        if ( _table != null )
            mainPanel.add( _table, BorderLayout.CENTER );
            else
            {
                // No usable information map: show an empty, inactive selector
                TreeTableSelector tbl = new TreeTableSelector();
                tbl.setSourceRootVisible( false );
                tbl.setTransferAllControlsVisible( false );
                tbl.setAlternatingSingleButtonStyle( false );
                tbl.setTargetControlsVisible( false );
                tbl.setPreferredSize( new Dimension( 600, 300 ));
                mainPanel.add( tbl, BorderLayout.CENTER );
            }
    }
    /**
     * Generate a list of information maps.
     * @return ComboBoxModel
     */
    private ComboBoxModel createInfomapModel()
        {
            // A null or empty list marks the dialog invalid for good, and the combo gets an empty
            // model rather than failing on null.
            _invalid =  (_infoMapDOs == null || _infoMapDOs.size() == 0);
            return new DefaultComboBoxModel( _infoMapDOs == null ? new Object[0] : _infoMapDOs.toArray());
        }

    /**
     * Handles data exchange in the dialog
     * @param save
     * @return the given flag
     */
    protected boolean doDataExchange( boolean save ) {
        // Performs no exchange; it returns the given flag unchanged.
        return save;
    }
    private void setOKButtonState() {
        if (m_btnOk != null) {
            // OK requires a valid map list, a template that is not read-only, usable objects if
            // any are loaded, and a non-blank name. For example, a name of "  " trims to "" and
            // disables it.
            boolean enabled = (!_invalid && _template != null && !_template.getIsReadOnly() );
            if (_currentObjects != null)
                enabled = enabled && !_currentObjects.isBad();
            if (_nameField != null)
                enabled = enabled && _nameField.getText() != null && !_nameField.getText().trim().equals( "" );
            m_btnOk.setEnabled(enabled);
        }
    }
    /**
     * Handles the OK button: validates and saves the template.
     * @return true if the template was saved
     */
    protected boolean onOK()
    {
        // validate data here
        if ( validateData())
        {
            // Save the template
            saveTemplate();

            // Saving happens only after validation has passed and saveTemplate has copied the
            // fields into `_template`; the command's result becomes the return value.
            SaveMasterSeedTemplateCommand cmd = new SaveMasterSeedTemplateCommand();
            cmd.execute( _template );
            return cmd.getSavedOk();
        }
        return false;

    }
    /**
     * Validate dialog data.  Do not allow duplicate variables.  Validate name field as needed.
     */
    protected boolean validateData()
    {
        // The checks run in order: name, then duplicate or empty variables, then formats. Each
        // shows its own error, and a failure skips the later checks.
        boolean ok = SMCUtil.isValidCIName( _nameField.getText());
        if (!ok)
            MessageUtil.displayMessage( SMCResources.getString( "Common.invalidNameMessage.txt" ), JOptionPane.ERROR_MESSAGE );
        if (ok)
        {
            // validate that no variables have been duplicated.
            ok = checkForDuplicateVariables();
        }
        if ( ok )
            ok = validateFormats();
        return ok;
    }
    /**
     * Check to make sure all the formats are valid.
     * @return true if all formats are valid
     */
    private boolean validateFormats()
    {
        boolean ok = true;
        // Walks the target rows and stops at the first format ExportHelper rejects, naming that
        // format in the message. A null row list counts as valid.
        List<ExportDefinitionLineItemDO> data = ((SeedDualSelectorTableModel)_table.getTargetModel()).getExportDefinitionLineItems();
        if (data != null)
        {
            Iterator<ExportDefinitionLineItemDO> it = data.iterator();
            while (ok && it.hasNext())
            {
                ExportDefinitionLineItemDO item = it.next();
                ok = ExportHelper.isValidFormat( item );
                if (!ok)
                {
                    MessageUtil.displayMessage( SMCResources.getMessageString( "Seeds.invalidFormat.fmt", item.getFormat()), JOptionPane.ERROR_MESSAGE );
                }
            }
        }
        return ok;
    }

    /**
     * Handle Cancel
     * @return true if successful, otherwise false.
     */
    protected boolean onCancel()
    {
        // The dialog is hidden before unlocking so that it disappears right away, and the template
        // currently held is unlocked whether or not it was edited.
        setVisible(false);

        UnlockDefinitionCommand cmd = new UnlockDefinitionCommand();
        cmd.execute( _template );
        return super.onCancel();
    }
    protected void onShow(){
        // Recomputes the OK state and title when the dialog is shown, since m_btnOk may not have
        // existed during construction.
        super.onShow();
        setOKButtonState();
        setTitle();
    }
    private void setTitle(){
        // A read-only template gets the read-only title; setOKButtonState disables OK for the same
        // template.
        if (_template != null && _template.isReadOnly())
            setTitle( SMCResources.getString( "Seeds.seedDefinition.readOnly.dialogTitle.txt" ));
        else
            setTitle( SMCResources.getString( "Seeds.seedDefinition.dialogTitle.txt" ));
    }
    /**
     * Make sure no variables are duplicated while creating a list of lines to save
     * @return true if the lines are non-empty and contain no duplicates
     */
    private boolean checkForDuplicateVariables(){
        // Rejects an empty line list, any line with a null or empty variable id, and any variable
        // id that appears twice. The check compares every pair, so ids X, Y, X fail when index 0
        // meets index 2.
        List data = getLineItems();

        if (data.size() == 0) {
                        MessageUtil.displayMessage(SMCResources.getString( "Seeds.MasterTemplate.noLines.txt" ), JOptionPane.ERROR_MESSAGE );
            return false;
        }

        for (int checkIndex = 0; checkIndex < data.size(); checkIndex++) {
            MasterSeedTemplateLineDO lineToCheck = (MasterSeedTemplateLineDO)data.get(checkIndex);

            if ((lineToCheck.getVarId() == null) || (lineToCheck.getVarId().length() == 0)) {
                MessageUtil.displayMessage(SMCResources.getString( "Seeds.MasterTemplate.emptyLines.txt" ), JOptionPane.ERROR_MESSAGE );
                return false;
            }

            for (int listIndex = 0; listIndex < data.size(); listIndex++) {
                if (listIndex != checkIndex) {
                    MasterSeedTemplateLineDO currentList = (MasterSeedTemplateLineDO)data.get(listIndex);
                                        if (lineToCheck.getVarId().equals(currentList.getVarId()) ) {
                                                MessageUtil.displayMessage(SMCResources.getString( "Seeds.duplicateVariables.txt" ), JOptionPane.ERROR_MESSAGE );
                        return false;
                                        }
                }
            }
        }
                return true;
    }
    /**
     * Copy the validated dialog data into the template.
     */
    private void saveTemplate()
    {
        // Replaces the template's lines, name and description with what the dialog shows.
        _template.setFieldList( getLineItems());
        _template.setName( _nameField.getText());
        _template.setDescription( _descField.getText());
        String infomapUrl = _template.getInfoMapURL();
        // Adds the "(BriefInformationMap)" suffix only when it is missing, so "abc" becomes
        // "abc(BriefInformationMap)" and saving it again leaves it unchanged.
        if (!infomapUrl.endsWith( "(BriefInformationMap)" ))
            infomapUrl = infomapUrl.concat( "(BriefInformationMap)");
        _template.setInfoMapURL( infomapUrl );

    }
    /**
     * Create a list of lines from the target table
     * @return the template lines
     */
    private List<MasterSeedTemplateLineDO> getLineItems()
    {
        // Turns each target row, in display order, into a template line carrying its name, format
        // and variable id; a null row list gives an empty list, which checkForDuplicateVariables
        // then rejects.
        List<ExportDefinitionLineItemDO> data = ((SeedDualSelectorTableModel)_table.getTargetModel()).getExportDefinitionLineItems();
        List<MasterSeedTemplateLineDO> cols = new ArrayList<MasterSeedTemplateLineDO>();
        if (data != null)
        {
            Iterator<ExportDefinitionLineItemDO> it = data.iterator();
            int index = 0;
            while (it.hasNext())
            {
                ExportDefinitionLineItemDO item = it.next();
                MasterSeedTemplateLineDO line = new MasterSeedTemplateLineDO();
                line.setName( item.getName());
                line.setFormat( item.getFormat());
                line.setVarId( item.getVarID());
                cols.add( index++, line);
            }
        }
        return cols;
    }

}
