/*
 * Builds and runs a dialog that edits one seasonal component of a UCM model: its type, its season
 * length, an optional initial variance and a flag that turns off variance estimation. The
 * constructor first builds the widgets and listeners, then copies the season's current values into
 * them, creating a default season when none is passed. Pressing OK writes the widget values back
 * into that same season object in a fixed order (type, length, variance, no-estimation) and
 * disposes the window only if every setter succeeds; any failure is shown in an error box and the
 * dialog stays open. After the window closes, callers read isCancelled and getSeason. The
 * listeners keep the variance spinner and the no-estimation checkbox enabled only while the
 * initial-variance checkbox is checked.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm;

import com.ralnoro.analytics.forecasting.client.api.model.support.UcmAbstractSeasonalComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmSeason;
import com.ralnoro.analytics.forecasting.client.api.models.ModelValidationException;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.combo.ui.JComboBoxEx;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.models.UCMCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ComboPair;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SeasonalComponentsDialog extends SwingDialogApplication implements View
{
   /**
    * Shared by every instance and by main; it supplies all label text, button labels, dialog
    * titles and the invalid-length message.
    */
   protected static ResourceBundle rb = 
      ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm.resources");
   
   protected JPanel mainPanel;
   
   protected JLabel lbl_Type;
   protected JComboBox cbo_Type;
   
   protected JLabel lbl_Length;
   protected JSpinner spnr_Length;
   
   protected JCheckBox chk_InitialVariance;
   protected JSpinner spnr_InitialVariance;
   protected JCheckBox chk_NoEst;
   
   protected JButton btn_OK;
   protected JButton btn_Cancel;
   protected JButton btn_Help;
   
   /**
    * Edited in place by onOKAction, so the caller's own object is changed; if a later setter
    * fails, the earlier setters have already changed it.
    */
   protected UcmAbstractSeasonalComponent season;
   /**
    * Starts true so that a dialog closed without pressing OK reports cancellation; onOKAction sets
    * it false, while Cancel and closing the window set it back to true.
    */
   private boolean isCancelled = true;
   private UCMCardModel model;
   
   /**
    * initComponents must run before initValues, because the init methods write into widgets that
    * initComponents creates and fire listeners that it registers.
    */
   public SeasonalComponentsDialog(JDialog owner, 
                                   String title, 
                                   boolean modal, 
                                   UcmAbstractSeasonalComponent season, UCMCardModel model) throws HeadlessException
   {
      setParent(owner);
      setTitle(title);
      
      this.model = model;
      this.season = season;
      initComponents();
      initValues();
   }

   protected void initValues() 
   {
      if (season == null) 
      {
         // With no season supplied, the subclass hook builds one and its length is seeded from the
         // card model's seasonality; an Error from setLength leaves the season's own default
         // length in place.
         season = createSeason();
         if (model != null)
         {
            try {
               season.setLength(model.getSeasonality());
            }catch (Error ex){
               // keep the default length
            }
         }
      }
      initType();
      initLength();
      initVariance();
      initNoEst();
   }
   
   protected void initType()
   {
      String type = season.getType();
      cbo_Type.setSelectedItem(type);
   }
   
   protected void initLength()
   {
      try
      {
         spnr_Length.setValue(new Integer(season.getLength()));
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }
   
   protected void initVariance()
   {
      try
      {
         // A NaN variance means no initial variance is set, so the checkbox stays clear and the
         // spinner and no-estimation box stay disabled.
         Double variance = new Double(season.getVariance());
         if (!variance.isNaN()) 
         {
            // A programmatic setSelected fires no ActionEvent, so the enabling done by the
            // checkbox listener is repeated here by hand.
            chk_InitialVariance.setSelected(true);
            // This fires the spinner's change listener, which is already registered and would
            // clear and disable no-estimation if the value were negative.
            spnr_InitialVariance.setValue(variance);
            chk_NoEst.setEnabled(true);
            spnr_InitialVariance.setEnabled(true);
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }
   
   protected void initNoEst()
   {
      chk_NoEst.setSelected(season.getNoestVariance());
   }

   protected void initComponents()
   {
      // Created before createButtons runs, because that method binds the help key to mainPanel.
      mainPanel = new JPanel(new GridBagLayout());
      
      String typeStr = rb.getString("SeasonalComponentsDialog.type.txt");
      lbl_Type = new JLabel(Util.getLabelWithoutMnemonic(typeStr));
      lbl_Type.setDisplayedMnemonic(Util.getDisplayedMnemonic(typeStr));
      cbo_Type = new JComboBoxEx();
      lbl_Type.setLabelFor(cbo_Type);
      cbo_Type.setPreferredSize(getComboSize());
      cbo_Type.setName(FSUIKeys.UCM_SEASONAL_TYPE_COMBO);
      populateTypeCombo();
      
      String lenghtStr = rb.getString("SeasonalComponentsDialog.length.txt");
      lbl_Length = new JLabel(Util.getLabelWithoutMnemonic(lenghtStr));
      lbl_Length.setDisplayedMnemonic(Util.getDisplayedMnemonic(lenghtStr));
      spnr_Length = new JSpinner();
      lbl_Length.setLabelFor(spnr_Length);
      spnr_Length.setName(FSUIKeys.UCM_SEASONAL_LENGTH_SPNR);
      // Length starts at 0 and can only be stepped through non-negative whole numbers.
      SpinnerModel lengthModel = new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1);
      spnr_Length.setModel(lengthModel);
      spnr_Length.getEditor().setPreferredSize(getSpinnerSize());
            
      chk_InitialVariance = new JCheckBox(Util.getLabelWithoutMnemonic(rb.getString("SeasonalComponentsDialog.initialvariance.txt")));
      chk_InitialVariance.setMnemonic(Util.getDisplayedMnemonic(rb.getString("SeasonalComponentsDialog.initialvariance.txt")));
      chk_InitialVariance.setName(FSUIKeys.UCM_SEASONAL_INITVAR_CHKBOX);
      spnr_InitialVariance = new JSpinner();
      spnr_InitialVariance.setName(FSUIKeys.UCM_SEASONAL_INITVAR_SPNR);
      // Variance starts at 0.0 with a step of 1.0 and a floor of 0.0; it stays disabled until the
      // initial-variance box is checked.
      SpinnerModel initialVarianceModel = new SpinnerNumberModel(0.0d, 0.0d, Double.MAX_VALUE, 1d);
      spnr_InitialVariance.setModel(initialVarianceModel);
      spnr_InitialVariance.getEditor().setPreferredSize(getSpinnerSize());
      spnr_InitialVariance.setEnabled(false);

      chk_NoEst = new JCheckBox(Util.getLabelWithoutMnemonic(rb.getString("SeasonalComponentsDialog.noestimation.txt")));
      chk_NoEst.setMnemonic(Util.getDisplayedMnemonic(rb.getString("SeasonalComponentsDialog.noestimation.txt")));
      chk_NoEst.setName(FSUIKeys.UCM_SEASONAL_NOEST_CHKBOX);
      // Disabled for the same reason: no-estimation only has meaning when an initial variance is
      // given.
      chk_NoEst.setEnabled(false);


      
      // Three slots for OK, Cancel and Help; createButtons must run before registerListener, which
      // attaches listeners to the buttons.
      JPanel buttonPanel = new JPanel(new ButtonLayout(3));
      createButtons();
      registerListener();
      layoutButtonPanel(buttonPanel);
      layoutMainPanel(buttonPanel);
   }
   
    /**
     * Scales with the screen; on a 1920x1080 screen this gives 1920/55 = 34 by 1080/55 = 19 pixels
     * after integer division.
     */
    private Dimension getSpinnerSize() {
        Dimension size = ScreenSettings.getScreenSize();
        int height = (size.height * 1)/55;
        int width = (size.width * 1)/55;
        return new Dimension(width, height);
    }        
    /**
     * On a 1920x1080 screen the combo is 1920/10 = 192 wide and 1080/50 = 21 high.
     */
    private Dimension getComboSize() {
        Dimension size = ScreenSettings.getScreenSize();
        int height = (size.height * 1)/50;
        int width = (size.width * 1)/10;
        return new Dimension(width, height);
    }        
   protected void populateTypeCombo()
   {
      // Each item pairs an internal code with localized display text; setType stores only the
      // internal code on the season.
      ComboPair type_Dummy = new ComboPair("DUMMY", rb.getString("SeasonalComponentsDialog.type.dummy.txt"));
      ComboPair type_Trig = new ComboPair("TRIG", rb.getString("SeasonalComponentsDialog.type.trignometric.txt"));
      cbo_Type.addItem(type_Dummy);
      cbo_Type.addItem(type_Trig);
   }

   protected void registerListener()
   {
      // Only fires on user clicks or doClick, not on setSelected calls.
      chk_InitialVariance.addActionListener(new ActionListener()
        { public void actionPerformed(ActionEvent evt)
          { JCheckBox initialVariance = (JCheckBox)evt.getSource();
            initialVarianceStateChanged(initialVariance);
          }
        });
      
      spnr_InitialVariance.addChangeListener(new ChangeListener()
      { public void stateChanged(ChangeEvent evt)
        { JSpinner initialVariance = (JSpinner)evt.getSource();
          initialVarianceStateChanged(initialVariance);
        }
      });
      
      btn_Cancel.addActionListener(new ActionListener()
        { public void actionPerformed(ActionEvent evt)
          { isCancelled = true;
            getApplicationWindow().dispose();
          }
        });
      
      btn_OK.addActionListener(new ActionListener()
        { public void actionPerformed(ActionEvent evt)
          { onOKAction();
          }
        });
      
      // Closing from the title bar is treated the same as Cancel.
      getApplicationWindow().addWindowListener(new WindowAdapter()
        { public void windowClosing(WindowEvent e)
          {
              isCancelled = true;
              getApplicationWindow().dispose();
          }
        });

   }
   
   protected void onOKAction()
   {
      // Cleared before validation, so after a failed OK it stays false until Cancel or a window
      // close resets it.
      isCancelled = false;
      JComponent component = null;
      try
      {
         setType();
         // Only a length failure records a component to focus; the exception is rethrown so the
         // outer handler shows the message.
         try {
            setLength();
         } catch (Exception exp) {
            component = spnr_Length;
            throw exp;
         }
         setVariance();
         setNoEst();
         getApplicationWindow().dispose();
      }
      catch (Throwable exp)
      {
         // The message is the exception's localized text, which for a bad length is the bundle's
         // invalid-length text from setLength.
         GenericOptionPane.showMessageDialog(getViewComponent(), exp.getLocalizedMessage(),
               rb.getString("UCMModel.ErrorDialog.title.txt"),
               JOptionPane.ERROR_MESSAGE);
         if (component != null) {
            component.requestFocus();
         }
      }
   }

   /**
    * Allows subclasses to create a different kind of season
    * @return the new season
    */
   protected UcmAbstractSeasonalComponent createSeason()
   {
      return new UcmSeason();
   }
   
   protected void setType()
   {
      // get the internal value
      ComboPair pair = (ComboPair)cbo_Type.getSelectedItem();
      if (pair != null) {
         season.setType(pair.getInternalName());
      }
   }
   
   protected void setLength() throws Exception
   {
      try {
         // The spinner model only allows values from 0 up; any Error the season raises on the
         // value is turned into an Exception with a readable message.
         season.setLength(((Number)spnr_Length.getValue()).intValue());
         return;
      } catch (Error err) {
         throw new Exception(rb.getString("SeasonalComponentsDialog.invalid.length.txt"));
      }
   }
   
   protected void setVariance() throws ModelValidationException
   {
      // An unchecked box clears the variance through setNoVariance rather than storing the
      // spinner's 0.0, which matches the NaN check in initVariance.
      if (chk_InitialVariance.isSelected())
      {
         season.setVariance(((Number)spnr_InitialVariance.getValue()).doubleValue());
      }
      else 
      {
         season.setNoVariance();
      }
   }
   
   protected void setNoEst() throws ModelValidationException
   {
      season.setNoestVariance(chk_NoEst.isSelected());
   }
   
   public UcmAbstractSeasonalComponent getSeason()
   {
      return season;
   }
   
   /**
    * Runs later on the event thread so the check sees the spinner's settled value; intValue
    * truncates toward zero, so -0.5 becomes 0 and leaves no-estimation alone, while -1.2 becomes
    * -1 and clears and disables it.
    */
   protected void initialVarianceStateChanged(final JSpinner initialVariance) {
       Runnable runnable = new Runnable() {

           public void run() {
               try {
                   int currentValue = ((Number) initialVariance.getValue()).intValue();
                   if (currentValue < 0) {
                       if (chk_NoEst.isSelected()) {
                           chk_NoEst.setSelected(false);
                       }
                       chk_NoEst.setEnabled(false);
                   }
               } catch (Exception exp) {
                   exp.printStackTrace();
               }
           }
       };
       SwingUtilities.invokeLater(runnable);
   }
   
   /**
    * Unchecking clears no-estimation and resets the spinner to 0.0; that reset fires the spinner
    * listener, which finds 0 and changes nothing.
    */
   protected void initialVarianceStateChanged(JCheckBox initialVariance)
   {
      boolean isInitialVarianceSelected = false;
      if (initialVariance.isSelected())
      {
         isInitialVarianceSelected = true; 
      }
      spnr_InitialVariance.setEnabled(isInitialVarianceSelected);
      chk_NoEst.setEnabled(isInitialVarianceSelected);
      
      // when initial variance is not selected, NoEst = false
      if (!isInitialVarianceSelected)
      {
         chk_NoEst.setSelected(false);
      }
      
      // when initial variance is not selected, variance = 0.0;
      if (!isInitialVarianceSelected)
      {
         spnr_InitialVariance.setValue(new Double(0));
      }
   }

   protected void layoutMainPanel(JPanel buttonPanel)
   {
      // Two-column grid: labels or checkboxes in column 0 and editors in column 1, which alone
      // gets horizontal weight and so takes any extra width.
      GridBag.addTo(mainPanel, lbl_Type, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, 0, new Insets(10, 20, 10, 25));
      GridBag.addTo(mainPanel, cbo_Type, 1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 30, 10, 5));
      
      GridBag.addTo(mainPanel, lbl_Length, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, 0, new Insets(10, 20, 10, 25));
      GridBag.addTo(mainPanel, spnr_Length, 1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, 0, new Insets(10, 30, 10, 5));
      
      GridBag.addTo(mainPanel, chk_InitialVariance, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, 0, new Insets(10, 20, 10, 25));
      GridBag.addTo(mainPanel, spnr_InitialVariance, 1, 2, 1, 1, 1, 0, GridBagConstraints.WEST, 0, new Insets(10, 30, 10, 5));
      
      // Spans both columns and is indented 45 pixels so that it sits under the initial-variance
      // checkbox it depends on.
      GridBag.addTo(mainPanel, chk_NoEst, 0, 3, 2, 1, 0, 0, GridBagConstraints.WEST, 0, new Insets(5, 45, 10, 0));
      
      GridBag.addTo(mainPanel, new JSeparator(), 0, 4, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10));
      // Rows 4 and 5 span both columns so the separator and button panel run the full width.
      GridBag.addTo(mainPanel, buttonPanel, 0, 5, 2, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.EAST, new Insets(5, 10, 10, 10));      
   }
   
   protected void layoutButtonPanel(JPanel buttonPanel)
   {
	  buttonPanel.add(btn_OK);
	  buttonPanel.add(btn_Cancel);
	  buttonPanel.add(btn_Help);
   }
 //Stub to override
  protected String getHelpId() { 
     // Topic ID passed to the help broker for both the Help button and the help key; subclasses
     // return their own.
     return "fsapp_ucmseasonal"; 
  }
    
   protected void createButtons()
   {
	  String labelOK = rb.getString("SeasonalComponentsSpecCard.okButton.label.txt");
      btn_OK = new JButton(labelOK);
      btn_OK.setText(Util.getLabelWithoutMnemonic(labelOK));
      btn_OK.setMnemonic(Util.getDisplayedMnemonic(labelOK));
      
	  String labelCancel = rb.getString("SeasonalComponentsSpecCard.cancelButton.label.txt");
      btn_Cancel = new JButton(labelCancel);
      btn_Cancel.setText(Util.getLabelWithoutMnemonic(labelCancel));
      btn_Cancel.setMnemonic(Util.getDisplayedMnemonic(labelCancel));
      
	  String labelHelp = rb.getString("SeasonalComponentsSpecCard.helpButton.label.txt");
	  btn_Help = new JButton(labelHelp);
      btn_Help.setText(Util.getLabelWithoutMnemonic(labelHelp));
      btn_Help.setMnemonic(Util.getDisplayedMnemonic(labelHelp));
      
      // Without a help broker the Help button is disabled and no help key is bound.
      HelpBroker hb = ForecastStudioHelp.getHelpBroker();
      if (hb != null) {
         btn_Help.setEnabled(true);
         hb.enableHelpOnButton(btn_Help, getHelpId(), null);
         hb.enableHelpKey(mainPanel, getHelpId(), null);
      } else {
         btn_Help.setEnabled(false);
      }
   }
   public boolean isCancelled()
   {
      return isCancelled;
   }
   
   
   /**
    * Passes a null season and model, so initValues creates a default UcmSeason and does not seed
    * its length from a seasonality.
    */
   public static void main(String[] args) throws Exception
   {
       UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
       String title = rb.getString("SeasonalComponentsDialog.new.title.txt");
       SeasonalComponentsDialog dialog = 
          new SeasonalComponentsDialog(new JDialog(),
                                       title,
                                       true,
                                       null, null);
      dialog.show();
   }


    @Override
    protected void init() {
        
    }

    /**
     * The default button, such as Enter, runs the same validation and save as OK.
     */
    public void doDefaultButtonAction(ActionEvent ae) {
      onOKAction(); 
    }

    /**
     * Also used as the parent of the error box shown by onOKAction.
     */
    public Component getViewComponent() {
        return mainPanel;
    }

    public boolean isEditable() {
        return false;
    }

    public void setEditable(boolean editable) {
        
    }

    public View getView() {
       return this;
    }
    
}
