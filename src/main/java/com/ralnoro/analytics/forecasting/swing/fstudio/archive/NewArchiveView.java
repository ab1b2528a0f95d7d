/*
 * Builds a dialog form that asks for a new archive's name and description, and creates that
 * archive through the session holder. The name field is pre-filled from the project's system name,
 * the "_Archive" marker and the next free number. The constructor loads the shared resource
 * bundle, lays out the panel and wires the OK and Cancel buttons. OK, or the default-button
 * action, validates the name, saves the project and creates the archive; a duplicate name leads to
 * an overwrite prompt that deletes and then recreates the archive. The archive list is then
 * reloaded into the shared table model unless the retry flag is still set. Apart from an invalid
 * name, which keeps the dialog open, the OK path ends by disposing the enclosing JDialog.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.archive;

import com.ralnoro.analytics.forecasting.client.api.DuplicateArchiveException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.archive.ArchiveDescription;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * DialogView for adding a new Archive for the selected Project.
 * 
 */
public class NewArchiveView
    implements View
{
    /**
     * Shared by all instances and loaded lazily by the first constructor call; every label, button
     * text and message in the dialog comes from this bundle.
     */
    private static ResourceBundle rb;

    private JButton okButton;

    private JButton cancelButton;

    private JButton helpButton;

    private JPanel comps;

    private JLabel archiveNameLbl;

    private JTextField archiveName;

    private JLabel archiveDescLbl;  
    
    private JTextArea archiveDescTxt;
    
    private JScrollPane archiveDescScroll;

    private ButtonLayout buttonLayout;

    private JPanel buttonPanel;

    private JPanel mainPanel;
    
    /**
     * Supplies the existing archive names for the default suffix and receives the reloaded archive
     * list after OK.
     */
    private ArchiveTableModel archiveModel = null;

    private ForecastingProjectHolder projectHolder = null;

    private ForecastingSessionHolder sessionHolder = null;    
    
    /**
     * Project system name captured once at construction; it is the prefix of the suggested archive
     * name.
     */
    private String projName = null;
    
    /**
     * Marker placed between the project name and the numeric suffix; its length is part of the
     * prefix length in getValidArchiveName.
     */
    private static final String ARCHIVE_NAME = "_Archive";

    /**
     * Constructs the dialog view for new Archive.
     * 
     */
    NewArchiveView( ArchiveTableModel archiveModel, ForecastingProjectHolder projectHolder, ForecastingSessionHolder sessionHolder )
    {
        super();
        this.projectHolder = projectHolder;
        this.sessionHolder = sessionHolder;
        this.archiveModel = archiveModel;
        // The holders, model and projName must all be set before createMainPanel runs, because
        // building the panel calls getValidArchiveName, which reads archiveModel and projName.
        this.projName = projectHolder.getSystemName();
        if ( rb == null )
        {
            rb = ResourceBundle.getBundle( "com.ralnoro.analytics.forecasting.swing.fstudio.archive.resources" );
        }
        createMainPanel( this.projectHolder );
    }

    /**
     * Creates the main panel for the new Archive DialogView.
     * 
     * @param projectHolder
     *            the ForecastingProject that owns this Archive
     */
    private void createMainPanel( ForecastingProjectHolder projectHolder )
    {
        comps = new JPanel();
        archiveNameLbl = new JLabel( rb.getString( "NewArchiveView.name.label.txt" ) );
        archiveName = new JTextField( 25 );
        
        // Default archive name
        String name = projName.concat( ARCHIVE_NAME ).concat(getValidArchiveName());
        // For project P with archives P_Archive1 and P_Archive2, the field starts as P_Archive3.
        archiveName.setText(name);
        
        // Archive description  
        archiveDescLbl = new JLabel( rb.getString( "NewArchiveView.description.label.txt" ) );
        archiveDescTxt = new JTextArea(3,25);
        // Copies the text field's font so that both inputs render in the same font.
        archiveDescTxt.setFont(archiveName.getFont());
        archiveDescScroll = new JScrollPane(archiveDescTxt);        
        
        // Labels get anchor WEST and fill NONE, while inputs fill HORIZONTAL; the first row uses a
        // top inset of 15 and the second a top inset of 5.
        GridBag.addTo( comps, archiveNameLbl, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 15, 5,
            5, 5 ) );
        GridBag.addTo( comps, archiveName, 1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 15, 5,
            5, 5 ) );
        GridBag.addTo( comps, archiveDescLbl, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 5,
            5, 5 ) );
        GridBag.addTo( comps, archiveDescScroll, 1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 5,
            5, 5 ) );
        
        mainPanel = new JPanel( new BorderLayout() );
        // Create buttons
        buttonLayout = new ButtonLayout( 3 );
        buttonPanel = new JPanel( buttonLayout );
        okButton = new JButton( rb.getString("NewArchiveView.ok.txt") ); 
        cancelButton = new JButton( rb.getString("NewArchiveView.cancel.txt") ); 
        rb.getString( "NewArchiveView.help.txt" );
        buttonPanel.add( okButton );
        buttonPanel.add( cancelButton );
        // A 2-by-1 grid stacks a separator above the button row, and this pair is placed at the
        // bottom of the main panel.
        GridLayout gridLayout = new GridLayout( 2, 1 );
        JPanel separator = new JPanel( gridLayout );
        separator.add( new JSeparator() );
        separator.add( buttonPanel );
        mainPanel.add( comps, BorderLayout.CENTER );
        mainPanel.add( separator, BorderLayout.SOUTH );
        mainPanel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 5 ) );
        // Listeners are attached last, once the buttons they reference exist.
        registerListeners( projectHolder );
    }
    
    // Generate a valid name for the new archive    
    public String getValidArchiveName()
    {
        // Returns, as a string, the first gap in the run of numeric suffixes, counting up from the
        // smallest one. Each name at least as long as projName plus "_Archive" has its tail, the
        // text after that many characters, parsed as an int. Only the length is compared with the
        // prefix, not the characters themselves. Names that are shorter, or whose tail contains
        // letters or fails to parse, leave 0 in their slot.
        ArrayList archiveNames = this.archiveModel.getarchiveNames();
        // Returned unchanged when the model has no archive names.
        String suffix = "1";
        
        int size = 0;                
        size = archiveNames.size();
        int length = projName.length() + ARCHIVE_NAME.length();  
        
        if(size > 0)
        {
            int numbers[] = new int[ size ];            
            for(int i=0; i < size; i++)
            {                
                String name = (String) archiveNames.get(i);
                if(name.length() >= length)
                {
                    String num = name.substring(length);
                    String numLo = num.toLowerCase();
                    String numUp = num.toUpperCase();
                    // The lower-case and upper-case forms differ only when the tail contains
                    // letters, so such tails are skipped before parsing.
                    if(numLo.equals(numUp))
                    {
                        try{
                            // A NumberFormatException, for example from an empty tail or
                            // punctuation, leaves the slot at 0.
                            numbers[i] = Integer.parseInt( num );
                        } catch (NumberFormatException nfe)
                        {                
                        }
                    }
                }
            }         
            Arrays.sort( numbers );
            
            // Walks the sorted numbers while each one is at most one above the current maximum, so
            // duplicates keep the run going; the first jump ends it. Example with prefix
            // P_Archive: names P_Archive1, P_Archive2 and P_Archive4 give [1, 2, 4], max goes 1
            // then 2, stops at 4, and the suffix is 3. Names with no number add zeros, so [0, 1]
            // gives 2 and [0] gives 1.
            int max = numbers[0];
            for(int index=1;index < numbers.length;index++)
            {
                if(max + 1 >= numbers[index])
                {
                    max = numbers[index];
                }
                else
                {
                    break;
                }
            }
 
            suffix = (max + 1) + "";
        }
        
        return suffix;
    }
    
    public void setDefaultFocus()
    {
        // Puts keyboard focus on the name field so the suggested name can be edited straight away.
        archiveName.requestFocus();
    }
    
    /**
     * Register click listeners for action buttons in the dialog
     */
    private void registerListeners( final ForecastingProjectHolder projectHolder )
    {
        // Both handlers find the dialog through the window ancestor of the clicked button and cast
        // it to JDialog, so this view must be shown inside a JDialog.
        okButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent ae )
            {
                doOKButtonAction( ae );
            }
        } );
        
        cancelButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent ae )
            {
                JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor( (Component) ae.getSource() );
                // Cancel closes the dialog without touching the project, the session or the table
                // model.
                dialog.dispose();
            }
        } );
    }
    
    /**
     * Returns the main Component of the view
     * 
     */
    public Component getViewComponent()
    {
        // Built once in the constructor; the same panel is returned on every call.
        return mainPanel;
    }
    
    /**
     * Returns <code>false</code> - this view is not editable.
     * 
     */
    public boolean isEditable()
    {
        return false;
    }
    
    /**
     * This is a no-op for this view.
     * 
     */
    public void setEditable( boolean editable )
    {
        // noop
    }
    
    /**
     * Performs the default button action, which is the OK button action.
     * 
     */
    public void doDefaultButtonAction( ActionEvent ae )
    {
        // Routes to the OK logic, which finds the dialog from the event's source, so that source
        // must be a component inside the dialog.
        this.doOKButtonAction(ae);
    }
    
    /**
     * Action for the OK button, which is the default button.
     * 
     */
    private void doOKButtonAction( ActionEvent ae )
    {        
        // retry decides how this method ends: false means the archive list is reloaded into the
        // table model, and true means it is not. The dialog is disposed either way once the name
        // has passed validation.
        boolean retry = false;
        ArchiveDescription[] archobjArr = null;
        
        // The trimmed text is both what gets checked here and what is later sent. Validation
        // happens before the dialog is hidden, so an invalid name leaves it open for correction.
        if ( SASName.isNameValid( archiveName.getText().trim() ) == false )
        {
            GenericOptionPane.showMessageDialog(null,
                    MessageFormat.format(rb.getString("NewArchiveView.invalidArchiveName.fmt"), archiveName.getText().trim()),
                    rb.getString("ArchiveView.error.txt"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // Set before the remote calls, so a ForecastingProjectException, whose handler leaves
        // retry alone, skips the table reload.
        retry = true;
        JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor( (Component) ae.getSource() );
        try
        {
             // The dialog is hidden rather than disposed, so it can still parent the busy
             // indicator.
             dialog.setVisible(false);
             BusyStateIndicator.setBusy( true, rb.getString("NewArchiveView.busyStateIndicator.title.txt"), rb.getString("NewArchiveView.busyStateIndicator.message.txt"), dialog ); 
             
             // The project is saved before the archive is created from it; a save failure skips
             // creation.
             projectHolder.save();
             sessionHolder.createArchive(projectHolder.getSystemName(), archiveName.getText().trim(), archiveDescTxt.getText().trim(), false, null);
             retry = false;
             BusyStateIndicator.setBusy( false );
         }
         catch ( ForecastingProjectException e )
         {
             if ( !ApplicationErrorHandler.handleException( e ) )
             {
                 GenericOptionPane.showErrorDialog( rb.getString( "Archive.errorDetail.txt" ),
                     rb.getString( "Archive.errortitle.txt" ), e );
             }
         }
         
         catch ( ForecastingSessionException ex )
         { 
             // Any session error clears retry, so the table is reloaded unless a later branch sets
             // it again.
             retry = false;
             BusyStateIndicator.setBusy( retry );
             
             if ( !ApplicationErrorHandler.handleException( ex ) )
             {
                 Throwable rootCause = ApplicationErrorHandler.getRootCause( ex );
                 // The overwrite prompt appears only for a duplicate-name root cause that the
                 // application handler did not already handle.
                 if ( rootCause instanceof DuplicateArchiveException )
                 {
                     // build overwrite/cancel options
                     java.text.MessageFormat msg =
                         new java.text.MessageFormat(
                             rb.getString( "ArchiveView.overwriteExistingArchive.fmt" ) );
                     int result =
                         GenericOptionPane.showOptionDialog(
                             null,
                             msg.format( new String[] {
                                  ( (DuplicateArchiveException) rootCause ).getArchiveName() } ),
                             rb.getString( "NewArchiveView.SaveArchiveName.title.txt" ),
                             JOptionPane.YES_NO_OPTION,
                             JOptionPane.DEFAULT_OPTION,
                             new String[] { rb.getString( "ArchiveView.overwriteButton.label.txt" ),
                                   rb.getString( "ArchiveView.cancelButton.label.txt" ) }, null );
                     
                     // The first option, Overwrite, maps to YES_OPTION; choosing Cancel or closing
                     // the prompt leads to the else branch.
                     if ( result == JOptionPane.YES_OPTION )
                     {                     
                         // Firstly delete the existing archive                     
                         boolean archDeleted = false;
                         try
                         {
                             // Set again so that a deletion which returns false without throwing
                             // skips both the recreate and the table reload.
                             retry = true;
                             BusyStateIndicator.setBusy( true,rb.getString("NewArchiveView.busyStateIndicator.title.txt"),rb.getString("NewArchiveView.busyStateIndicator.message.txt"), dialog ); 
                             
                             // The new archive is created only when this deletion returns true.
                             archDeleted = sessionHolder.deleteArchive( projectHolder.getSystemName(), archiveName.getText().trim(), null);
                         }
                         catch ( ForecastingSessionException exc )
                         {
                             retry = false;
                             BusyStateIndicator.setBusy( retry );
                             if ( !ApplicationErrorHandler.handleException( exc ) )
                             {
                                 GenericOptionPane.showErrorDialog( rb.getString( "Archive.errorDetail.txt" ),
                                     rb.getString( "Archive.errortitle.txt" ), exc );
                             }
                         }
                         
                         // Now create/save new Archive for the project
                         if (archDeleted) {
                             try
                             {
                                 // The old archive is already gone, so if this create fails
                                 // retry is cleared and the table is reloaded.
                                 sessionHolder.createArchive(projectHolder.getSystemName(), archiveName.getText().trim(), archiveDescTxt.getText().trim(), false, null);
                                 retry = false;
                                 BusyStateIndicator.setBusy( retry );
                             }
                             catch ( ForecastingSessionException e )
                             {
                                 retry = false;
                                 BusyStateIndicator.setBusy( retry );
                                 if ( !ApplicationErrorHandler.handleException( e ) )
                                 {
                                     GenericOptionPane.showErrorDialog( rb.getString( "Archive.errorDetail.txt" ),
                                         rb.getString( "Archive.errortitle.txt" ), e );
                                 }
                             }                    
                         }                    
     
                     }
                     else
                     {
                         // Declining the overwrite keeps the existing archive and skips the
                         // reload; the dialog still closes.
                         retry = true;
                     }
                 }
                 else if ( archiveName.getText().trim().equals(""))                        
                 {       
                               
                     // Reached only for a session error whose root cause is not a duplicate; a
                     // blank name gets this message instead of the exception details.
                     GenericOptionPane.showMessageDialog(null,
                             rb.getString("NewArchiveView.Archivenamemust.txt"),
                             rb.getString("Archive.errortitle.txt"), JOptionPane.ERROR_MESSAGE);                        
                   
                 }
                 else
                 {
                     GenericOptionPane.showErrorDialog( rb.getString( "Archive.errorDetail.txt" ),
                         rb.getString( "Archive.errortitle.txt" ), ex );
                 }
             }
             
         } finally
         {
             // Clears the busy state whichever branch ran above.
             BusyStateIndicator.setBusy( false );
         }        
         // Now update the Archive Table            
         if(!retry)
         {
             try
             {
                 retry = true;
                 BusyStateIndicator.setBusy( retry );
                 // If this fetch throws, archobjArr is still null when the model is reset and
                 // filled below.
                 archobjArr = sessionHolder.getProjectArchives(projectHolder.getSystemName(), true);                
             }
             catch ( ForecastingSessionException ex )
             {                 
                 if ( !ApplicationErrorHandler.handleException( ex ) )
                 {
                     GenericOptionPane.showErrorDialog( rb.getString( "Archive.errorDetail.txt" ),
                         rb.getString( "Archive.errortitle.txt" ), ex );
                 }
             }                    
             // The model's list is reset before the fetched archives are put in.
             archiveModel.initiArrLst( false );   
             archiveModel.setInArchList(archobjArr);
             retry = false;
             BusyStateIndicator.setBusy( retry );
         }
        
         // close the dialog
         JDialog dialogToClose = (JDialog) SwingUtilities.getWindowAncestor( (Component) ae.getSource() );
         // Reached on every path that got past name validation, including failures and a declined
         // overwrite.
         dialogToClose.dispose();
    }
        
}
