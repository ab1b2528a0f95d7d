/*
 * Modal dialog for trace record settings: the maximum number of records to display, whether to
 * back them up automatically, and the backup folder. The constructor fills the controls from its
 * arguments while the base dialog is marked as initializing, and only then attaches listeners, so
 * preset values don't count as user changes. Edits to either text field or to the checkbox mark
 * the dialog modified. The protected getters read the chosen values back.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class TraceRecordsDialog extends SimDialog
{
    /**
     * These fields have no initializers, so controls assigned to them before this class's own
     * initialization, as from installMainPanel, are not cleared back to null.
     */
    private JFormattedTextField _editDisplayCount;
    private JCheckBox _toAutoBackup;
    private JTextField _editTraceFile;
    private JButton _browseTraceFile;

    public TraceRecordsDialog(
        Frame       owner,
        int         displaySize,
        boolean     toAutoBackup,
        File        traceBackupFile
    )
    {
        super( owner, SimulationAppProperties.TRACE_RECORDS_WINDOW_TITLE, true );
        // init writes into controls built by installMainPanel, so those must already exist when
        // this line runs.
        init(displaySize, toAutoBackup, traceBackupFile);
        registerListeners();
    }

    /**
     * Puts the count field on the west and the backup row on the south of an inner panel pinned to
     * the top of the main panel.
     */
    protected void installMainPanel( JPanel mainPanel )
    {
        mainPanel.setLayout( new BorderLayout() );

        JPanel myMainPanel = new JPanel( new BorderLayout(4,10) );
        mainPanel.add(myMainPanel, BorderLayout.NORTH);
        
        // Maximum displayed record count
        JPanel displayPanel = new JPanel();
        myMainPanel.add( displayPanel, BorderLayout.WEST );
        BoxLayout layout = new BoxLayout( displayPanel, BoxLayout.X_AXIS );
        displayPanel.setLayout( layout );
        displayPanel.add( new JLabel( SimulationAppProperties.MAX_TRACE_RECORDS_COUNT_CONTROL_LABEL ) );
        displayPanel.add( Box.createHorizontalStrut(10) );
        // Created from the Integer 10000, so the field formats and returns Integer values, which
        // getDisplaySize relies on; its width is then fixed at 100 pixels.
        displayPanel.add( _editDisplayCount = new JFormattedTextField(100*100) );
        Dimension size = _editDisplayCount.getPreferredSize();
        size.width = 100;
        _editDisplayCount.setPreferredSize( size );
        
        // Trace File Backup
        JPanel outputPanel = new JPanel( new BorderLayout(4,0) );
        myMainPanel.add(outputPanel, BorderLayout.SOUTH);
        
        ImageIcon findIcon = new ImageIcon( Toolkit.getDefaultToolkit().createImage("resources/images/16x16/Find.gif") );
        _toAutoBackup = new JCheckBox(SimulationAppProperties.SAVE_TRACE_RECORDS_CHECKBOX_LABEL);
        outputPanel.add( _toAutoBackup, BorderLayout.WEST );
        outputPanel.add( _editTraceFile = new JTextField(20), BorderLayout.CENTER );
        outputPanel.add( _browseTraceFile = new JButton(findIcon), BorderLayout.EAST );
        _browseTraceFile.getAccessibleContext().setAccessibleName( SimulationAppProperties.TRACE_OUTPUT_LOCATION_TOOLTIP );
    }
    
    private void init(
        int         displaySize,
        boolean     toAutoBackup,
        File        traceBackupFile
    )
    {
        setInitializing( true );
        try
        {    
            // fill out maximum displayed record count
            _editDisplayCount.setValue( displaySize );
            
            // fill out BackupLocation and AutoBackup toggle
            _toAutoBackup.setSelected( toAutoBackup );
            if( traceBackupFile != null )
                _editTraceFile.setText( traceBackupFile.getPath() );
            // The path field and the browse button are usable only while auto backup is on.
            _browseTraceFile.setEnabled(toAutoBackup);
            _editTraceFile.setEnabled(toAutoBackup);
        }
        finally
        {
            setInitializing( false );
        }
    }
    
    private void registerListeners()
    {
        // Browse Button Handler
        Action a = new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                JTextField editor = _editTraceFile;
                String dlgTitle = SimulationAppProperties.TRACE_OUTPUT_FILE_WINDOW_TITLE;
                String path = editor.getText();
                File file = new File(path);
                // The chooser opens at the current path when it names an existing file or folder,
                // and otherwise at a fixed default folder.
                if( path == null || path.length() == 0 || !file.exists() )
                {
                    path = "c:\\Program Files";
                }
                JFileChooser fileDlg = new JFileChooser( path );
                fileDlg.setDialogTitle(dlgTitle);
                fileDlg.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                int rc = fileDlg.showOpenDialog(null);
                // Any result other than cancel copies the chosen folder's absolute path into the
                // field, which in turn fires that field's document listeners.
                if( rc != JFileChooser.CANCEL_OPTION )
                {
                    editor.setText( fileDlg.getSelectedFile().getAbsolutePath() );
                }
            }
        };
        _browseTraceFile.addActionListener(a);
        
        // AutoBackup Check Box 
        a = new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Toggling the checkbox enables or disables the path controls to match and counts
                // as a change.
                _editTraceFile.setEnabled( _toAutoBackup.isSelected() );
                _browseTraceFile.setEnabled( _toAutoBackup.isSelected() );
                setModified(true);
            }
        };
        _toAutoBackup.addActionListener(a);
        
        // Listener to observe changes
        final DocumentListener d = new DocumentListener()
        {
            @Override public void changedUpdate(DocumentEvent e)
            {
                setModified(true);
            }
            @Override public void insertUpdate(DocumentEvent e)
            {
                setModified(true);
            }
            @Override public void removeUpdate(DocumentEvent e)
            {
                setModified(true);
            }
        };
        // Swallows the first insertion, then hands both documents over to d
        final DocumentListener dDecoy = new DocumentListener()
        {
            // Moves both documents at once, so after the first insertion in either field, later
            // edits in both fields go to d; the insertion that triggers the move does not itself
            // set modified.
            private void switchListener()
            {
                Document doc = _editTraceFile.getDocument();
                doc.removeDocumentListener(this);
                doc.addDocumentListener(d);
                doc = _editDisplayCount.getDocument();
                doc.removeDocumentListener(this);
                doc.addDocumentListener(d);
            }
            @Override
            public void changedUpdate(DocumentEvent e)
            {
                // Attribute changes and removals made before that first insertion are ignored.
                ;
            }
            @Override
            public void insertUpdate(DocumentEvent e)
            {
                switchListener();
            }
            @Override
            public void removeUpdate(DocumentEvent e)
            {
                ;
            }
        };
        // Attached only after init has filled the fields, so only edits made after construction
        // reach the decoy.
        _editTraceFile.getDocument().addDocumentListener(dDecoy);
        _editDisplayCount.getDocument().addDocumentListener(dDecoy);
    }
    
    
    // API
    
    protected int getDisplaySize()
    {
        // getValue returns the last committed value, so text still being typed is not reflected
        // here.
        return ((Integer)_editDisplayCount.getValue()).intValue();
    }
    
    protected boolean getToAutoBackup()
    {
        return _toAutoBackup.isSelected();
    }
    
    protected File getTraceBackupFile()
    {
        String filePath = _editTraceFile.getText();
        // Returns a file only when auto backup is on and the path is not blank; with the box
        // ticked and only spaces typed, the result is null.
        if( _toAutoBackup.isSelected() && filePath != null && !filePath.trim().isEmpty() )
            return new File(filePath);
        return null;
    }
    
    // Callbacks
    
    @Override
    protected void okPressed()
    {
        super.okPressed();
    }
}
