/*
 * Builds and drives a modal form that edits one moving-average model specification held by a
 * MovingAverageModel. The constructor creates the widgets, fills them from the model, and
 * registers the panel with the model as its parent window. It also attaches a key listener that
 * maps Escape to cancel and Enter to OK. Widget values reach the model only through setValues,
 * which checks the name first, then copies description, log flag and period count. OK validates
 * and saves through the model while the dialog is hidden, and shows the dialog again if the save
 * is cancelled or fails. Cancel, and the public close method, revert the model to the name
 * captured at load time and mark the context as cancelled.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.movingaverage;

import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableAndModelNameValidator;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.codeviewer.CodeViewerApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ModelUsageDialog;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.movingaverage.models.MovingAverageModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Moving Average Model Specification - UI
 */

public class MovingAverageCard implements SwingUtil.DefaultButtonExecutor{

    private ClassLoader cl;
    private JTextField name;
    private JLabel sasNameLabel;
    private JLabel sasDescLabel;
    private JLabel detailsNameLabel;
    private JLabel timePeriodLabel;
    /**
     * Name the model had when the form was filled; cancel reverts to it and the usage dialog looks
     * it up, so later edits in the name field never change it.
     */
    private String origSasName;
    private JScrollPane scp_description;
    private JTextArea description;
    private JScrollPane scp_details;
    private JTextArea details;
    private JCheckBox log_trans;
    private JSpinner timePeriods_spin;
    private JButton viewCodeButton, okButton, cancelButton, helpButton;       
    private JDialog parent;
    private HtmlButton hereBtn;
    /**
     * Any entered name containing this text skips the reserved-name check in setValues.
     */
    private static final String copyString="COPY";
    private MovingAverageModel movingAverageModel;
    private JPanel mainContentPane;
    /**
     * Action command that executeDefaultButtonAction requires before it treats an event as OK; the
     * OK button and the Enter key both use it.
     */
    private static final String OKActionCmd = "OKBUTTON";
    
    /**
     * Order matters: initComponents must run before initValues, which writes into the widgets, and
     * the content pane exists only after layoutComponents, so the parent window and key listener
     * are attached last.
     */
    public MovingAverageCard(MovingAverageModel model) {
    	cl =  getClass().getClassLoader();
    	movingAverageModel = model;
    	movingAverageModel.setHelpId("fsapp_movingavgmain");
        initComponents(); 
        initValues();
        movingAverageModel.setParentWindow(this.getMovingAverageView());
        SwingUtil.addKeyListener(this.getMovingAverageView(), new OKEscapeKeyListener(this.getMovingAverageView()));        	
    }

    /**
     * Copies model state into the widgets; it never writes back to the model, so opening the form
     * alone changes nothing.
     */
    protected void initValues() {
        // Applying model properties
       
        if (movingAverageModel != null) {
         	origSasName = movingAverageModel.getSASName();
         	name.setText(origSasName);
	        description.setText(movingAverageModel.getUserName());	
            
	        details.setText(movingAverageModel.getSystemName());
	        
       	    try {
				// The log checkbox is enabled only when the model reports a positive series; if
				// that check throws, the trace is printed and the checkbox keeps its default
				// enabled state.
				log_trans.setEnabled(movingAverageModel.isSeriesPositive());
			} catch (ForecastingException e) {
				e.printStackTrace();
			}
			
            log_trans.setSelected(movingAverageModel.isLogTransform());
            // The spinner model has a minimum of 1, so a period count below 1 from the model is
            // rejected by the spinner.
            timePeriods_spin.setValue(new Integer(movingAverageModel.getTimePeriods()));
        }
    }
    
    /**
     * Sizes both text-area scroll panes from the screen using integer division applied after the
     * multiply, e.g. a 1920x1080 screen gives 1920*1/3 = 640 wide and 1080*1/14 = 77 high.
     */
    private Dimension getScrollPaneSize() {
        
        Dimension size = null;
        Dimension screenSize = ScreenSettings.getScreenSize();
        int width  = screenSize.width  * 1/3;
        int height = screenSize.height * 1/14;
        size = new Dimension(width, height); 
         
        return size;        
    }

    
    /**
     * Builds every widget, then wires listeners, then lays out; registerListeners needs the
     * view-code button, checkbox and spinner to exist already, and layoutComponents needs the OK,
     * cancel and link buttons it creates.
     */
    private void initComponents() {
  	
    // SAS Name
    String sasNamelabelTxt = rb.getString("MovingAverageModelDialog.name.txt");
    // Resource labels carry a mnemonic marker; Util splits each into the visible text and the
    // mnemonic character.
    sasNameLabel = new JLabel(Util.getLabelWithoutMnemonic(sasNamelabelTxt));
	sasNameLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(sasNamelabelTxt));
    name = new JTextField(20);
    name.setName(FSUIKeys.MODEL_NAME_TEXTBOX);
	sasNameLabel.setLabelFor(name);
    
    
    //Description (user specified)
    String sasDescTxt = rb.getString("MovingAverageModelDialog.description.txt");
    sasDescLabel = new JLabel(Util.getLabelWithoutMnemonic(sasDescTxt));
    sasDescLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(sasDescTxt));
    description = new JTextArea();
    // This name lets the key listener recognise the description area and let Enter insert a
    // newline there instead of pressing OK; the instance field is already set because field
    // initializers run before the constructor body.
    description.setName(desciptionName);
    description.setRows(3);
	description.setLineWrap(true);
    description.setWrapStyleWord(true);
    scp_description = new JScrollPane(description);
    scp_description.setPreferredSize(getScrollPaneSize());
    sasDescLabel.setLabelFor(description);
    
    
    //System name (auto generated ) 
    detailsNameLabel = new JLabel(rb.getString("MovingAverageModelDialog.details.txt"));
    details = new JTextArea();
    details.setRows(3);          
    // The details area shows the system name generated by the model and is refreshed by
    // updateSASName, so the user cannot edit it.
    details.setEditable(false);
    details.setBackground(UIManager.getColor("control"));
	details.setLineWrap(true);
    details.setWrapStyleWord(true);
    scp_details = new JScrollPane(details);
    scp_details.setPreferredSize(getScrollPaneSize());
    detailsNameLabel.setLabelFor(details);

	//Log Transform (Optional - Applicable only if all values are positive)
	log_trans=new JCheckBox(rb.getString("MovingAverageModelDialog.log_trans.txt"));
    
	String labelLogTrans = rb.getString("MovingAverageModelDialog.log_trans.txt");
	// This checkbox replaces the one built just above; it is the instance that receives the action
	// listener and is laid out.
	log_trans= new JCheckBox(Util.getLabelWithoutMnemonic(labelLogTrans));    
	log_trans.setMnemonic(Util.getDisplayedMnemonic(labelLogTrans));

    //Number of Time Periods
	   String timePeriodTxt = rb.getString("MovingAverageModelDialog.timeperiods.txt");
	    timePeriodLabel = new JLabel(Util.getLabelWithoutMnemonic(timePeriodTxt));
	    timePeriodLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(timePeriodTxt));
	    SpinnerNumberModel model = new SpinnerNumberModel(1,1,365,1);
        // Clearing the maximum leaves only the lower bound of 1, so any period count of 1 or more
        // is accepted, not just up to 365.
        model.setMaximum(null);
	    timePeriods_spin = new JSpinner(model);
	    Dimension spin_size = timePeriods_spin.getPreferredSize();
	    // Widens the spinner to one and a half times its preferred width, e.g. 40 pixels becomes
	    // 60, so larger counts stay visible.
	    timePeriods_spin.setPreferredSize(new Dimension(3* spin_size.width/2, spin_size.height));
	    timePeriodLabel.setLabelFor(timePeriods_spin);
    
    //view code button
    String labelView = rb.getString("MovingAverageModelDialog.viewCodeButton.txt");
    viewCodeButton = new JButton();
    viewCodeButton.setText (Util.getLabelWithoutMnemonic(labelView));
    viewCodeButton.setMnemonic(Util.getDisplayedMnemonic(labelView));
        
    // OK, Cancel buttons and listeners
    registerListeners();
    
    String labelHelp = rb.getString("MovingAverageModelDialog.helpButton.txt");
    helpButton = new JButton();
    helpButton.setText (Util.getLabelWithoutMnemonic(labelHelp));
    helpButton.setMnemonic(Util.getDisplayedMnemonic(labelHelp));
        
    layoutComponents();
    }

    /**
     * Creates the OK, cancel and link buttons and attaches listeners for every button, the
     * checkbox and the spinner.
     */
    private void registerListeners() {
    	//view code button
        viewCodeButton.addActionListener( new ActionListener () {
        	public void actionPerformed (ActionEvent e) {
        		try {
        			// Passing true skips the reserved-name check so code can be previewed for any
        			// name; the form values are still pushed into the model, so the previewed code
        			// matches the form.
        			setValues(true);
        			CodeViewerApplication codeViewer = new CodeViewerApplication(movingAverageModel.getSASCode());
        			ModalViewAction codeAction = new ModalViewAction(codeViewer);
        			codeAction.actionPerformed(e);    			
        		} catch (Exception exp) {
                    // Any failure while pushing values or building the code, including a rejected
                    // name, is reported in an error dialog and the form stays open.
                    GenericOptionPane.showMessageDialog(
            	            getMovingAverageView(), 
            	            exp.getLocalizedMessage(), 
            	            rb.getString("MovingAverageModelDialog.errorDialog.title.txt"), 
            	            JOptionPane.ERROR_MESSAGE
            	        );
        		}
        	}    
        });

 
        //ok button 
        okButton = new JButton(rb.getString("MovingAverageModelDialog.okButton.txt"));
        okButton.setActionCommand(OKActionCmd);
        // OK is enabled when the model is editable or, if not editable, when the context is adding
        // a new model; updateSASName and executeDefaultButtonAction test the same condition.
        if (movingAverageModel.isEditable()) {
            okButton.setEnabled(true);
        }
        else if (!movingAverageModel.isEditable() && movingAverageModel.getModelContext().isNewMode()) {
            okButton.setEnabled(true);
        }
        else {
    	    okButton.setEnabled(false);	
        }
        okButton.addActionListener(new ActionListener() {
      	  public void actionPerformed(ActionEvent e) {
      	    onOkAction(e);	  
      	  }        	  
        });

 
        //cancel button
        cancelButton = new JButton(rb.getString("MovingAverageModelDialog.cancelButton.txt"));
        cancelButton.addActionListener(new ActionListener() {
      	  public void actionPerformed(ActionEvent e) {
      	     onCloseAction(e);	   
      	   }             
        });
 
        //models vs series pop up link
        hereBtn = new HtmlButton(rb.getString("MovingAverageModelDialog.uppermsg.htmlBtn.txt"));
  	    hereBtn.addActionListener(new ActionListener() {		    		
    		public void actionPerformed(ActionEvent e) {
    			// A fresh usage dialog is built on each click, so it always reflects the current
    			// model context.
    			ModalViewAction action = getModelsUsageAction();
    			action.actionPerformed(e);
    		}		
    	});      


    //Adding listeners for spinner/other actions to update SAS Name (System Name)
         
       ChangeListener chgListener = new ChangeListener() {
    	   // Shared by the spinner so every change of the period count regenerates the system name
    	   // shown in details.
    	   public void stateChanged(ChangeEvent  evt) {
    		   updateSASName();
    	    }
       };

	   // Toggling the log transform also changes the generated name; edits to the name text do not
	   // trigger a refresh.
	   log_trans.addActionListener(new ActionListener() {
		   public void actionPerformed(ActionEvent e) {
			   updateSASName();
		   	}
	   });
	   
	   timePeriods_spin.addChangeListener(chgListener);

     }//end of register listeners
    
    /**
     * Looks up usage by the original name rather than the field's current text, so an unsaved
     * rename does not affect the result.
     */
    private ModalViewAction getModelsUsageAction() {
		String modelName = origSasName;
		ModelUsageDialog otherModelUsageDialog = new ModelUsageDialog(modelName, this.movingAverageModel.getModelContext());
		ModalViewAction modalAction = new ModalViewAction(otherModelUsageDialog);
		return modalAction;
	}

  private void onOkAction(ActionEvent e) {
   // called by the OK button
   save(e);
  }
  
  /**
   * Shows a wait cursor, pushes form values, and asks the model to validate; if validation returns
   * false nothing is saved, the dialog stays open, and the finally block restores the cursor.
   */
  private void save(ActionEvent e){
	  
	    try {
         	
	        // Setting the cursor to WAIT cursor indicating long operation
	        Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
	        getMovingAverageView().setCursor(waitCursor);
	         
	        setValues(false); 
	        boolean validated=movingAverageModel.validateSpec();

	       if(validated){
      	        
            // The dialog is found from the event source, which is the OK button or, for the Enter
            // key, the dialog's root pane.
            JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor((Component) e.getSource());
 	        // Hidden rather than disposed so it can be shown again if the save is cancelled or
 	        // throws.
 	        dialog.hide();

                ModelContext modelContext = movingAverageModel.getModelContext();

                // context types: 20002 multiple series, 30003 repository, 10001 all series
                if (modelContext.getContextType() == 20002) {
                	if (modelContext.isNewMode())
                        BusyStateIndicator.setBusy(true, rb.getString("MovingAverageModelDialog.busyStateIndicator.msg1.txt"), rb.getString("MovingAverageModelDialog.busyStateIndicator.title.txt"));
                    else 
                        BusyStateIndicator.setBusy(true, rb.getString("MovingAverageModelDialog.busyStateIndicator.msg1.txt"), rb.getString("MovingAverageModelDialog.busyStateIndicator.title.txt"));
                } else if (modelContext.getContextType() == 30003) {
                     if (modelContext.isNewMode())
                        BusyStateIndicator.setBusy(true, rb.getString("MovingAverageModelDialog.addmodel.repo.msg.txt"), rb.getString("MovingAverageModelDialog.busyStateIndicator.title.txt"));
                     else
                        BusyStateIndicator.setBusy(true, rb.getString("MovingAverageModelDialog.editmodel.repo.msg.txt"), rb.getString("MovingAverageModelDialog.busyStateIndicator.title.txt"));
                } else if (modelContext.getContextType() == 10001) {
                    // For this context the progress message is built by inserting the model's spec
                    // name into a formatted resource string.
                    Object[] args = {movingAverageModel.getModelpSpecSasName()}; 
                    String message = MessageFormat.format(rb.getString("MovingAverageModelDialog.addmodel.toallseries.msg.fmt.txt"), args );
                    BusyStateIndicator.setBusy(true, message, rb.getString("MovingAverageModelDialog.busyStateIndicator.title.txt"));
                }
                
      	        // A false result means the save was cancelled, so the busy indicator is cleared
      	        // and the same dialog reappears with the user's edits intact.
      	        if (!movingAverageModel.saveToContext()) {//operation cancelled
      	        	
      	        	BusyStateIndicator.setBusy(false);
      	            // Setting the cursor back to default
      	        	getMovingAverageView().setCursor(Cursor.getDefaultCursor());
                	dialog.show();
      	        }
      	        else {
      	        	// Setting the cursor back to default
      	        	getMovingAverageView().setCursor(Cursor.getDefaultCursor());
      	        	BusyStateIndicator.setBusy(false);
      	        }

   	       
            }
          }
          catch (Throwable exp) {
     	    // Setting the cursor back to default
             	getMovingAverageView().setCursor(Cursor.getDefaultCursor());
       	        // The busy indicator is cleared before any message box so it does not stay over
       	        // the error.
       	        BusyStateIndicator.setBusy(false);
           // Show Error to the user
                    
       	   // an error deriving from java.lang.Error (other than OutOfMemoryError) is shown as a plain message
               Throwable expRoot =  ApplicationErrorHandler.getRootCause(exp);
                  
       	   // The unwrapped root cause decides the path: an Error other than OutOfMemoryError gets
       	   // a plain message; everything else goes to the application handler first.
       	   if (expRoot instanceof java.lang.Error && !(expRoot instanceof java.lang.OutOfMemoryError) ) {
               GenericOptionPane.showMessageDialog(
            		 getMovingAverageView(), 
       	             exp.getLocalizedMessage(), 
       	             rb.getString("MovingAverageModelDialog.errorDialog.title.txt"), 
                     JOptionPane.ERROR_MESSAGE
                    );
       	   }
       	   // handleException handles, Exceptions and Errors that derive from Exception
           else if (!ApplicationErrorHandler.handleException(exp)) {
                   // When the handler returns false a plain message is shown; when it returns true
                   // a full error dialog carrying the throwable is shown.
                   GenericOptionPane.showMessageDialog(
             	          getMovingAverageView(), 
       	                  exp.getLocalizedMessage(), 
       	                  rb.getString("MovingAverageModelDialog.errorDialog.title.txt"), 
                          JOptionPane.ERROR_MESSAGE
                      );
               } else {
                  GenericOptionPane.showErrorDialog(
                     rb.getString("MovingAverageModelDialog.errorDialog.message.txt"), rb.getString("MovingAverageModelDialog.errorDialog.title.txt"), exp);
                }
           //dialog is not closed when an error occurs 
           JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor((Component) e.getSource());
 	       // Reshows the dialog hidden before the save so the user can correct the input;
 	       // returning here still runs the finally block.
 	       dialog.show();
           return;
         }
     finally {
               // Setting the cursor back to default
        	     getMovingAverageView().setCursor(Cursor.getDefaultCursor());
           }
        
  }
      
  /**
   * Refreshes the details text from the model's generated system name, only when the OK button
   * would also be enabled.
   */
  public void updateSASName() {
	      
	   
	  if(movingAverageModel.isEditable() || (!movingAverageModel.isEditable() && movingAverageModel.getModelContext().isNewMode())) { 
	      
          // Failures are ignored here so the details text still refreshes. The name is
          // checked first, so after a rejected name the log flag and periods are pushed here.
          try{ setValues(false);
              
          }catch (Exception e) {
              // setValues stops at a rejected name before touching the other fields, so the log
              // flag and period count are set here directly; the description is not copied on this
              // path.
              movingAverageModel.setLogTransform(log_trans.isSelected());
              try {
                  movingAverageModel.setTimePeriods(((Number)timePeriods_spin.getValue()).intValue());
              } catch (ForecastingException fe) {
              }
          }
		  
		  String systemName=movingAverageModel.getSystemName();
		   
		  details.setText(systemName);
			  
      }
	}
	  
  
  /**
   * Pushes form values into the model in a fixed order: name, description, log flag, period count;
   * a name failure throws before any of the later fields are set.
   */
  private void setValues(boolean viewCode ) throws Exception{
	   //To set the existing model properties (Initially:Defaults/or after Editing) 
   	
       String modelName=name.getText().toUpperCase();
       // A blank name is not written, so the model keeps its previous name, e.g. an empty field
       // leaves the loaded name in place.
       if (modelName != null && modelName.trim().length() != 0) {	
	       try {
	    	    // The reserved-name check runs only on save, and is skipped for names containing
	    	    // the copy marker, e.g. "MYCOPY1" is accepted without checking.
	    	    if (!viewCode && modelName.trim().indexOf(copyString) == -1 && 
	    	    		VariableAndModelNameValidator.isNameReservedForSystemModels(modelName.trim())) {
	    	    		throw new  ReservedNameException(
			    	           rb.getString("MovingAverageModelDialog.invalidModelName.txt") + modelName.trim(), 
	    			           32768, new String[] { modelName.trim() }
	    	    	   );
	    	    }
			    movingAverageModel.setSASName(modelName.trim());
		   } catch (SASNameException exp) {
	    	  // Focus moves to the name field so the user can correct it before the error is
	    	  // shown.
	    	  name.requestFocus();
	    	  if (exp instanceof ReservedNameException) 
	    	    throw new Exception(exp.getLocalizedMessage());
	          throw new Exception(rb.getString("MovingAverageModelDialog.nonsasModelname.msg.txt"));
		   }
       }
       
	   String userName=description.getText();
	   if (userName != null )
           movingAverageModel.setUserName(userName); 
       
       //Log-Transform: True, if selected, the model fit to the log transform of the series
       movingAverageModel.setLogTransform(log_trans.isSelected());
       
       //Time periods: Number of periods to be averaged
       Number timePeriods= (Number)timePeriods_spin.getValue();
       movingAverageModel.setTimePeriods(timePeriods.intValue());
                    
	   }//end of setValues
 
   /**
    * Cancels the dialog: shows a wait cursor, reverts the model to the original name, marks the
    * context cancelled, then disposes the dialog; the finally block restores the cursor even if a
    * step throws.
    */
   private void onCloseAction(ActionEvent e) {
	   Window parent = null;
	   try	{  
		   Component comp = (Component)e.getSource();

		   Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);

		   parent = SwingUtilities.getWindowAncestor(comp);

		   // getWindowAncestor returns null when the source is not inside a window, so the cursor
		   // is only set when a window was found.
		   if (parent != null)
			   parent.setCursor(waitCursor);

		   /* if it causes a refresh on the JTable, the SASName and Description edited, changed but not saved is changed back to the original one */
		   movingAverageModel.refreshAfterCancel(origSasName);
           movingAverageModel.setContextCancelled();
		  
		   //dialog disposed on closing
		   JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor(comp);
		   dialog.dispose();
	   	
		   return;
       
		 }
		 finally	{
			  if (parent != null)
			  parent.setCursor(Cursor.getDefaultCursor());
		 }
   
   }
  
  /**
   * Builds the warning banner: an icon on the left, two message lines stacked vertically, and a
   * third line followed by the link button that opens the usage dialog.
   */
  private void layoutMsgPanel(JPanel mPanel ) {
	 //Warning Label - Upper Part of Dialog
	    Icon warningIcon1 =  new ImageIcon(cl.getResource("images/MessageWarning_16.gif"));
	      
	    JLabel warningLabel1 = new JLabel();
	    warningLabel1.setVerticalAlignment(SwingConstants.TOP);
	    warningLabel1.setIcon(warningIcon1);
	    
	    JTextArea area1 = new JTextArea();
	    area1.setEditable(false);
	    area1.setOpaque(false);
	    // The non-editable, transparent text areas take the label font so they read as labels
	    // while still wrapping text.
	    area1.setFont(warningLabel1.getFont());
	    area1.setText(rb.getString("MovingAverageModelDialog.uppermsg.htm1.txt"));
	    
	    JTextArea area2 = new JTextArea();
	    area2.setEditable(false);
	    area2.setOpaque(false);
	    area2.setFont(warningLabel1.getFont());
	    area2.setText(rb.getString("MovingAverageModelDialog.uppermsg.htm2.txt"));
	    
	    JTextArea area3 = new JTextArea();
	    area3.setEditable(false);
	    area3.setOpaque(false);
	    area3.setFont(warningLabel1.getFont());
	    area3.setText(rb.getString("MovingAverageModelDialog.uppermsg.htm3.txt"));
	    
	    JPanel innerPanel = new JPanel();
	    innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.Y_AXIS));
	    innerPanel.add(area1);
	    innerPanel.add(area2);
	    
	    JPanel anotherinnerPanel = new JPanel();
	    GridBag.addTo(anotherinnerPanel, area3,   0,0, 1,1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0));
	    
	    // The link's higher x weight gives it more spare width than the text beside it, and
	    // NORTHWEST keeps it aligned with the top of that line.
	    GridBag.addTo(anotherinnerPanel, hereBtn, 1,0, 1,1, 2, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,0,0));
	    innerPanel.add(anotherinnerPanel);
	    
	    // Weights of 0.1 and 0.9 give the message text most of the extra width, leaving the icon
	    // column narrow.
	    GridBag.addTo(mPanel, warningLabel1,   0,0, 1,1, 0.1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0));
	    GridBag.addTo(mPanel, innerPanel,   1,0, 1,1, 0.9, 1,  GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0)); 
	    
  }
 
  
  /**
   * Lays out the form on a grid: rows 0 and 1 hold the warning banner and a separator, added only
   * when not in new mode; rows 2 to 7 hold the fields; the OK, cancel and help buttons sit below.
   */
  private void layoutComponents() {
      JPanel centerPanel = new JPanel();
      
      // The banner, and therefore the link button, only appears when editing or copying an
      // existing model.
      if (!movingAverageModel.getModelContext().isNewMode()) {
          //when editing or copying a model
    	  JPanel msgPanel = new JPanel();
    	  
    	  layoutMsgPanel(msgPanel);
    	  
    	  GridBag.addTo(centerPanel, msgPanel,  0,0, 2,1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(9,9,0,9));
          GridBag.addTo(centerPanel, new JSeparator(),  0,1, 2,1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(9,9,9,9));
      }
  
      // Uniform Font
      name.setFont(log_trans.getFont());
      details.setFont(log_trans.getFont());
      description.setFont(log_trans.getFont());
       
      // Adding SAS Name label.
      // Description label is positioned below the SAS Name Label
      
      GridBag.addTo(centerPanel, sasNameLabel,               0,2, 1,1, 0, 0, new Insets(5,10,10,5));
      GridBag.addTo(centerPanel, name,             1,2, 1,1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5,0,10,5));
      GridBag.addTo(centerPanel, sasDescLabel,     0,3, 1,1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,10,5,5));
      GridBag.addTo(centerPanel, scp_description,  1,3, 1,1, 1, 0, new Insets(5,0,10,5));
            
      // Adding Details label.
      GridBag.addTo(centerPanel, detailsNameLabel,  0,4, 1,1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,10,5,5));
      GridBag.addTo(centerPanel, scp_details,   1,4, 1,1, 1, 0, new Insets(5,0,10,5));
      
      //Adding log transform check box 
      GridBag.addTo(centerPanel, log_trans,   0,5, 2,1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,10,10,15));
      
     //Adding Time period spinner box 
      GridBag.addTo(centerPanel, timePeriodLabel,   0,6, 1,1, 1, 0, new Insets(5,10,10,5));
      GridBag.addTo(centerPanel, timePeriods_spin,   1,6, 1,1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,5,10,5));
    
      //Adding view code buttons          
      GridBag.addTo(centerPanel, viewCodeButton,   0,7, 2,1, 1, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0,10,5,10));
                   
      //Button Panel (ok, cancel, help)
      JPanel buttonPanel= new JPanel(new ButtonLayout(3, 0, 5, 5));
      buttonPanel.add(okButton);
      buttonPanel.add(cancelButton);
      buttonPanel.add(helpButton);
        
      JPanel bottomPanel = new JPanel();
      GridBag.addTo(bottomPanel, new JSeparator(),  0,0, 1,1, 1, 0,new Insets(0,10,5,10));
      GridBag.addTo(bottomPanel, buttonPanel,   0,1, 1,1, 1, 0, new Insets(0,10,5,10));
        
      mainContentPane = new JPanel(new BorderLayout());
      // The form rows go NORTH so they keep their preferred height; the button area in CENTER
      // takes any extra space.
      mainContentPane.add(centerPanel, BorderLayout.NORTH);
      mainContentPane.add (bottomPanel, BorderLayout.CENTER);
      mainContentPane.setOpaque(true);
              
      HelpBroker hb = ForecastStudioHelp.getHelpBroker();
      // With no help broker the help button is disabled; otherwise both the button and the help
      // key on the content pane open the model's help id set in the constructor.
      if (hb != null) {
          String helpID = movingAverageModel.getHelpId();
          helpButton.setEnabled(true);
          hb.enableHelpOnButton(helpButton, helpID, null);
          hb.enableHelpKey(mainContentPane, helpID, null);
      }
      else 
          helpButton.setEnabled(false);
  }
  

  /**
   * Returns the panel built by layoutComponents; it is null until then, so the constructor only
   * uses it after initComponents.
   */
  public JPanel getMovingAverageView() {
	  return mainContentPane;
  }

  /**
   * Reverts the model the same way as cancel, but does not touch the cursor or dispose a dialog,
   * so the caller handles the window.
   */
  public void close() {
      //refreshing table after cancel
      movingAverageModel.refreshAfterCancel(origSasName);
      movingAverageModel.setContextCancelled();
  }
    
  /**
   * Maps typed keys to dialog actions: Escape runs cancel, Enter runs the default button, except
   * while typing in the description area.
   */
  private class OKEscapeKeyListener extends KeyAdapter {
      
      private Container container;

      public OKEscapeKeyListener(Container container) {
          this.container = container;

      }
      
      @Override
      public void keyTyped(KeyEvent e) {
          char inChar = e.getKeyChar();
              
          // VK_ESCAPE has the same value as the Escape character that keyTyped delivers, so this
          // comparison detects the key.
          if (inChar == KeyEvent.VK_ESCAPE) {
              JDialog escapeDialog =(JDialog)SwingUtil.getWindowAncestor(container);
              // The event source is the dialog's root pane so onCloseAction can find the window to
              // dispose.
              ActionEvent event = new ActionEvent(escapeDialog.getRootPane(), ActionEvent.ACTION_PERFORMED,
                  null);
              onCloseAction(event);
          }
          if (inChar == '\n') {
              String name = e.getComponent().getName();
              // Enter inside the description area is left to insert a newline, found by the
              // component name set in initComponents.
              if (name != null && name.equalsIgnoreCase(desciptionName)) {
                  // do not invoke executeDefaultButtonAction
                  return;
              }
              JDialog enterDialog =(JDialog)SwingUtil.getWindowAncestor(container);
              ActionEvent event = new ActionEvent(enterDialog.getRootPane(), ActionEvent.ACTION_PERFORMED,
                  OKActionCmd);
              executeDefaultButtonAction(event);
          }
      }
      
  }
  
  /**
   * Runs OK only when the model permits saving, under the same rule as the OK button's enabled
   * state, and only for events whose command matches OKActionCmd ignoring case.
   */
  public void executeDefaultButtonAction(ActionEvent ae) {
      if (movingAverageModel.isEditable() || (!movingAverageModel.isEditable() && movingAverageModel.getModelContext().isNewMode())) { 
          String actionCmd = ae.getActionCommand();
          if (actionCmd != null && actionCmd.equalsIgnoreCase(OKActionCmd)) {
        	  onOkAction(ae);
          }
      }
  }
  
  /**
   * Component name used to tell the description area apart from other components in the key
   * listener.
   */
  private String desciptionName = "MovingAvg_Desc";

  /**
   * Loaded once when the class is loaded, so it is available to every instance before its
   * constructor runs.
   */
  private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.movingaverage.resources");
  
  /**
   * Marks a name rejected as reserved, so setValues can keep its message instead of the generic
   * invalid-name text.
   */
  class ReservedNameException extends SASNameException {
	
	  public ReservedNameException(String msg, int messageKey, String[] messageArgs) {
		super(msg, messageKey, messageArgs);
	  }	  
	  
  }

}
