package com.ralnoro.analytics.forecasting.swing.fstudio.archive;

import com.ralnoro.analytics.forecasting.DuplicateArchiveException;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.project.ArchiveDescription;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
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
 * 
 * This class creates a panel to input the name and
 * description for the Archive being created
 *
 * 
 */
public class NewArchiveView implements View {

    private static ResourceBundle rb; // Translatable strings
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

    private ArchiveTableModel archiveModel;

    private ForecastingProjectHolder projectHolder = null;
    private ForecastingSessionHolder sessionHolder = null;

    /** 
     * Constructor
     */
    NewArchiveView(ArchiveTableModel archiveModel, ForecastingProjectHolder projectHolder, ForecastingSessionHolder sessionHolder) {
        super();	
        this.projectHolder = projectHolder;
        this.sessionHolder = sessionHolder;
        this.archiveModel = archiveModel;
        
        // The bundle is static and loaded only by the first instance. Later views reuse it.
        if (rb == null) {
            rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.archive.resources");	
        }
        // archiveModel must already be assigned here, because the default name is built from the
        // archive names it holds.
        createMainPanel(this.projectHolder);
    }

    /*
     * Creates the mainPanel object.
     * First, creates the bits and pieces which go in:
     * the "comps" panel.
     * the "buttonPanel" panel
    */
    private void createMainPanel(ForecastingProjectHolder projectHolder) {

        comps = new JPanel();
        archiveNameLbl = new JLabel(rb.getString("NewArchiveView.name.label.txt"));	
             

        archiveName = new JTextField(25);

        // Get the default archive number
        Object args[] = { getValidArchiveName() };
        // The next free number is placed into the localized pattern, so the field opens with a
        // name that does not clash with existing numbered archives.
        String message = MessageFormat.format(rb.getString("NewArchiveView.new1.default.fmt"), args);
        archiveName.setText(message);
                
        archiveDescLbl = new JLabel(rb.getString("NewArchiveView.description.label.txt"));
        archiveDescTxt = new JTextArea(3, 25);
        // The description uses the name field's font so the two inputs look alike.
        archiveDescTxt.setFont(archiveName.getFont());
        archiveDescScroll = new JScrollPane(archiveDescTxt);


        // Labels sit in column 0 with no weight. The inputs sit in column 1 with weightx 1, so
        // only the inputs stretch when the dialog is widened.
        GridBag.addTo(comps, archiveNameLbl, 0,0, 1,1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15,5,5,5));
        GridBag.addTo(comps, archiveName, 1,0, 1,1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15,5,5,5));
        GridBag.addTo(comps, archiveDescLbl, 0,1, 1,1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,5,5));
        GridBag.addTo(comps, archiveDescScroll, 1,1, 1,1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5));


        // Create the default button panel.
        mainPanel = new JPanel(new BorderLayout());
        buttonLayout = new ButtonLayout(3);
        buttonPanel = new JPanel(buttonLayout);
        okButton = new JButton(rb.getString("NewArchiveView.ok.txt"));
        cancelButton = new JButton(rb.getString("NewArchiveView.cancel.txt"));
        rb.getString("NewArchiveView.help.txt");
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        // A two-row grid gives the separator and the button row equal height.
        GridLayout gridLayout2 = new GridLayout(2, 1);
        JPanel separator = new JPanel(gridLayout2);
        separator.add(new JSeparator());	
        separator.add(buttonPanel);
        mainPanel.add(comps, BorderLayout.CENTER);
        mainPanel.add(separator, BorderLayout.SOUTH);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,5));

        // Attach Listeners
        registerListeners(projectHolder);
    }
    
    /*
     * This method places in the 'sufix' variable the next free number
     * following the numbers found at the end of the archive names
     * (the text after their first 7 characters).
     */
    public String getValidArchiveName()
    {
    	//get an arraylist with the names of the archives.
        ArrayList archiveNames = archiveModel.getarchiveNames();
        // With no archives the result is "1".
        String sufix = "1";
        
        int Size = 0;
        Size = archiveNames.size();
        if(Size > 0)
        {
        	//in which we will place the integers found in the archive labels.
        	int [] numbers = new int [Size];
        	
        	for(int i=0 ; i<Size ; i++){
		        String name = (String) archiveNames.get(i);
		        
		        if(name.length() >=7)
		        {
			        // A name of exactly 7 characters leaves an empty suffix. Parsing it fails and
			        // its slot stays 0.
			        String num = name.substring(7); //strip the 7-character prefix from the archive's label.
			        
			        //try to transform the label of the number string into integer number
			        String numLo = num.toLowerCase();
					String numUp = num.toUpperCase();
					// A suffix passes only if changing its case alters nothing, so suffixes with
					// letters are dropped here. Other non-digits, and values outside the int
					// range, fail in parseInt and are ignored.
					if (numLo.equals(numUp))	
					{
						try {
							numbers[i] = Integer.parseInt(num);
						} catch (NumberFormatException nfe) {}
					}
		        }
        	}
        
	        //sort the 'numbers' array from lowest to highest 	
			Arrays.sort(numbers);
			
			//loop the array and find the lowest integer
			int k = numbers[0];		
			int j=1;
			// The walk continues while the next value is a duplicate or exactly one higher, and it
			// stops at the first gap. For example, suffixes 1, 2 and 4 plus one unparsable name
			// give [0,1,2,4] and the result "3". Suffixes 2 and 3 alone give "4", because gaps
			// below the smallest value are not reused.
			while(j<numbers.length && k+1 >= numbers[j])
			{
				k=numbers[j];
				j++;						
			}
			//save in 'sufix' the result
			sufix = k+1+"";
        }
        return sufix;
	}   
    
         
    /**
     * Selects the Name as the "default" focus as they will almost certainly begin
     * the dialog by changing the archive name to something meaningful.
     */
    public void setDefaultFocus() {
        archiveName.requestFocus();
    }

    /**
     * Attach listeners to the view buttons.
     */
    private void registerListeners(ForecastingProjectHolder pholder) {
        
        okButton.addActionListener(new ActionListener () {
            public void actionPerformed (ActionEvent ae) {
                doOKButtonAction(ae);
            }
        });
 

        cancelButton.addActionListener(new ActionListener () {
            public void actionPerformed(ActionEvent ae) {

                // This assumes the view is hosted in a JDialog. Any other window type fails the
                // cast.
                JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor((Component)ae.getSource());
                dialog.dispose();

            }
        });
    }

    /**
     * The component containing this view, for setting input focus before
     * the window is displayed.
     */

    public Component getViewComponent() {
        return mainPanel;
    }

    /**
     * The view is never editable, and setEditable has no effect.
     */
    public boolean isEditable() {
        return false;
    }

    public void setEditable(boolean editable) {
    }

    /**
     * The default button, such as Enter, follows the same path as OK.
     */
    public void doDefaultButtonAction(ActionEvent ae) {
        doOKButtonAction(ae);
    }

    private void doOKButtonAction(ActionEvent ae) {
        
        ArchiveDescription []archobjArr = null;
    	
        //Check that the Archive name is valid.
        if (!SASName.isNameValid(archiveName.getText().trim())) {
              
            // The dialog stays open after an invalid name, so the user can correct it.
            GenericOptionPane.showMessageDialog(null,
                MessageFormat.format(rb.getString("NewArchiveView.invalidArchiveName.fmt"),
                    new Object[] {archiveName.getText().trim() } ),
                rb.getString("ArchiveView.error.txt"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Besides driving the indicator, busy decides the list refresh below: the list is reloaded
        // only when busy ends false. A successful create, a handled or non-duplicate session
        // error, a failed delete and a failed re-create all leave it false. A failed project
        // save, a declined overwrite and a delete returning false keep it true.
        boolean busy = true;
        
        JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor((Component)ae.getSource());

        try {
        	//make the dialog existing in the screen go away before commiting the action.
            dialog.setVisible(false);

            BusyStateIndicator.setBusy(true,rb.getString("NewArchiveView.busyStateIndicator.title.txt"),rb.getString("NewArchiveView.busyStateIndicator.message.txt"), dialog);

            // If the save throws, the create is skipped and the list is not refreshed.
            projectHolder.save();
            sessionHolder.createArchive(
                                        projectHolder.getSystemName(),
                                        archiveName.getText().trim(),
                                        archiveDescTxt.getText().trim(), false, null);
            
            busy = false;
            BusyStateIndicator.setBusy(busy);

	    } catch (ForecastingProjectException e) {
            if(! ApplicationErrorHandler.handleException(e))
                GenericOptionPane.showErrorDialog(rb.getString("Archive.errorDetail.txt"),
			                                      rb.getString("Archive.errortitle.txt"), e);
	    } catch (ForecastingSessionException ex) {
	    	busy = false;
            BusyStateIndicator.setBusy(busy);
            
            if(! ApplicationErrorHandler.handleException(ex)) {
                Throwable rootCause = ApplicationErrorHandler.getRootCause(ex);
                
                // The duplicate is detected on the root cause, not on the exception that was
                // caught.
                if(rootCause instanceof DuplicateArchiveException)
                {
                    // ask if user wants to overwrite existing archive                
                    int option = GenericOptionPane.showOptionDialog(
                                            null,
                                            MessageFormat.format(rb.getString("ArchiveView.overwriteExistingArchive.fmt"), 
                                                         new Object[]{((DuplicateArchiveException)rootCause).getArchiveName()}),
                                            rb.getString("NewArchiveView.SaveArchiveName.title.txt"), 
                                            JOptionPane.YES_NO_OPTION, 
                                            JOptionPane.PLAIN_MESSAGE, 
                                            new String[]{rb.getString("ArchiveView.overwriteButton.label.txt"),
                                                         rb.getString("ArchiveView.cancelButton.label.txt")}, 
                                            null);

                    // Only the first button, Overwrite, maps to YES_OPTION. Closing the prompt
                    // falls into the else branch.
                    if (option == JOptionPane.YES_OPTION) {
                    	
                    	//archive was deleted?
                		boolean archDeleted = false;
						
                		try {
							busy = true;
							BusyStateIndicator.setBusy(busy,rb.getString("NewArchiveView.busyStateIndicator.title.txt"),rb.getString("NewArchiveView.busyStateIndicator.message.txt"), dialog);
							
                			// Overwriting is a delete followed by a create. If the delete returns
                			// false, nothing is created.
                			archDeleted = sessionHolder.deleteArchive(projectHolder.getSystemName(), archiveName.getText().trim(), null);
                			
                		} catch (ForecastingSessionException exc) {
                			busy = false;
        	                BusyStateIndicator.setBusy(busy);
        	                
        	                if(!ApplicationErrorHandler.handleException(exc))
        		                GenericOptionPane.showErrorDialog(rb.getString("Archive.errorDetail.txt"), 
        		                		rb.getString("Archive.errortitle.txt"), exc);
                		}
						
						//sucessfully deleted?
						if(archDeleted)
						{							
							try {
					            sessionHolder.createArchive(
			                            projectHolder.getSystemName(),
			                            archiveName.getText().trim(),
			                            archiveDescTxt.getText().trim(), false, null);
					            busy = false;
					            BusyStateIndicator.setBusy(busy);
					            
						    } catch (ForecastingSessionException e) {	
				                // The old archive is already gone, so busy is cleared and the list
				                // is refreshed after a failed re-create.
				                busy = false;
				                BusyStateIndicator.setBusy(busy);	                
				                if(! ApplicationErrorHandler.handleException(e))
				                    GenericOptionPane.showErrorDialog(rb.getString("Archive.errorDetail.txt"),
														              rb.getString("Archive.errortitle.txt"), e);
						    }							
						}
                    }
                    else {
                        busy = true;
                    }
                }
                else { // alert the user that the archive name is necessary
                    if (archiveName.getText().trim().equals("")) {
                        //Name cannot be blank
                        GenericOptionPane.showMessageDialog(null,
                        		rb.getString("NewArchiveView.Archivenamemust.txt"),
								rb.getString("Archive.errortitle.txt"), JOptionPane.ERROR_MESSAGE);                	
                    }
                    else {
                        GenericOptionPane.showErrorDialog(rb.getString("Archive.errorDetail.txt"),
                                                          rb.getString("Archive.errortitle.txt"), ex);
                    }
                }
            }
        } finally {
        	// The indicator is cleared on every exit from the try, including uncaught runtime
        	// exceptions.
        	BusyStateIndicator.setBusy(false);	    	
        }
        
        if(! busy) {

        	try {
                busy = true;
                BusyStateIndicator.setBusy(busy);
                
                // Gets archive list
    	        archobjArr = sessionHolder.getProjectArchives(projectHolder.getSystemName() , true);
            	
	    	} catch(ForecastingSessionException ex)  {	    		
	            if(!ApplicationErrorHandler.handleException(ex))
	                GenericOptionPane.showErrorDialog(rb.getString("Archive.errorDetail.txt"), 
	                		rb.getString("Archive.errortitle.txt"), ex);
	    	}

	    	// The model is reset even when the fetch failed. In that case archobjArr is still null
	    	// when it is passed to setInArchList.
	    	archiveModel.initiArrLst(false);
	    	archiveModel.setInArchList(archobjArr);
            busy = false;
            
            BusyStateIndicator.setBusy(busy);	    	
        }

        
        // Close the dialog
        JDialog closingDialog = (JDialog)SwingUtilities.getWindowAncestor((Component)ae.getSource());
        closingDialog.dispose();
    }
}
