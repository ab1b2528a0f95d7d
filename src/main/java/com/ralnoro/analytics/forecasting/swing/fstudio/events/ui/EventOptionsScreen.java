/*
 * Edits an OccurenceModel's slope, duration and timing options in a modal, fixed-size dialog. The
 * constructor fills the controls from the model in createUI, places them on a grid in doLayout and
 * then wires listeners, in that order because the later steps use the controls the first one
 * creates. Callers use select, which shows the dialog and returns whether OK was pressed. Only the
 * OK action writes back, passing all four options to model.setOptions in one call before disposing
 * the window; Cancel and closing the window leave the model untouched.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.och.ui.OkCancelHelpPanel;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.OccurenceModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class EventOptionsScreen extends SwingDialogApplication implements View, ItemListener
{
   /**
    * Supplies the OK, Cancel and Help buttons and the panel placed in the last grid row.
    */
   private OkCancelHelpPanel ochPanel;
   private JPanel optionsPanel;
   private JLabel slopeLabel;
   private JComboBox slopeOptions;
   private JLabel durationLabel;
   private JSpinner durationPeriods;
   private JLabel durationPeriodsLabel;
   private JLabel timingLabel;
   private JRadioButton specifiedTimingOption;
   private JCheckBox durationAllOption;
   private JRadioButton relativeTimingOption;
   private JLabel relativeOffsetDirectionLabel;
   private JLabel relativeOffsetMagnitudeLabel;
   private JComboBox relativeOffsetDirectionValue;
   private JSpinner relativeOffsetMagnitudeValue;
   private JDialog parent ;
   private String title ;
   /**
    * When false the slope row is neither laid out nor shown, yet its combo box is still read on OK
    * and returns the value seeded from the model.
    */
   private boolean showSlopeCtrl ;
   private OccurenceModel model ;
   /**
    * Action commands that tell the two timing radio buttons apart in the shared listener,
    * independent of their localized labels.
    */
   private static String SPECIFIED = "Specified";
   private static String RELATIVE = "Relative";
   /**
    * Result reported by select: set true by OK, false by Cancel or by closing the window.
    */
   private boolean isOKClicked;
   /**
    * Static so the nested SlopeValue and OffsetDirectionValue constants can read their display
    * text from it.
    */
   private static ResourceBundle rb =  ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");
   
   public EventOptionsScreen(JDialog parent, 
                             OccurenceModel model, 
                             boolean showSlopeCtrl)
   {
         setParent( parent );
         setTitle( rb.getString("EventOptionsScreen.title.txt") );
         this.model = model ;
         this.showSlopeCtrl = showSlopeCtrl ;
         createUI();
         doLayout();
         registerListeners();
         // Help is attached to the Help button and the options panel only when a broker is
         // available; without one the dialog still works.
         HelpBroker hb = ForecastStudioHelp.getHelpBroker();
         if ( hb != null )
         {
        	 hb.enableHelpOnButton( this.ochPanel.getHelpButton(), "fsapp_eventoptwin", null);  // $NON-NLS-1$
        	 hb.enableHelpKey( optionsPanel, "fsapp_eventoptwin", null);  // $NON-NLS-1$
         }
         
         // if the slope isn't valid for the dialog, hide its components
         if( showSlopeCtrl == false )
         {
        	 this.slopeLabel.setVisible(false);
        	 this.slopeOptions.setVisible(false);
         }
         setModal( true );
         setResizeable(false);
   }

   /**
    * Create the user interface elements.
    */
   private void createUI()
   {
      optionsPanel = new JPanel();
      ochPanel = OkCancelHelpPanel.createInstance();
      // Gives the OK button keyboard focus once it joins a displayed component tree, so the dialog
      // opens with OK focused.
      ochPanel.getOkButton().addAncestorListener(new AncestorListener()
         {
            public void ancestorAdded(AncestorEvent event) 
            {
               ochPanel.getOkButton().grabFocus();
            }
      
            public void ancestorMoved(AncestorEvent event) 
            {
            }
      
            public void ancestorRemoved(AncestorEvent event) 
            {
            }
         });
         ochPanel.showSeparator(true);

      String slopeText = rb.getString( "EventOptionsScreen.slope.label.txt" );
      // Util splits the resource text into the visible label and its mnemonic character, the same
      // pattern used for the other labelled controls below.
      slopeLabel = new JLabel( Util.getLabelWithoutMnemonic( slopeText ) );
      slopeLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(slopeText));

      // populate the slope options combo box
      SlopeValue[] slopeValues =
         new SlopeValue[] { SlopeValue.GROWTH, SlopeValue.DECAY };

      slopeOptions = new JComboBox( slopeValues );
      slopeOptions.setName( FSUIKeys.EVENT_OPTIONS_SLOPE_COMBO );
      // Combo selection goes through equals, which SlopeValue does not override, so the shared
      // GROWTH and DECAY instances must be used.
      SlopeValue selectedSV =  model.isSlopeGrowth() 
                               ? SlopeValue.GROWTH : SlopeValue.DECAY ;
      slopeOptions.setSelectedItem( selectedSV ) ; 
      slopeLabel.setLabelFor(slopeOptions);
      
      // default the duration value
      double duration = model.getDurationPeriods() ;
      // An infinite model duration means all periods; it checks the All box instead of going into
      // the spinner.
      boolean durationIsAll = Double.isInfinite( duration );
      
      String durationAlltxt = rb.getString("EventOptionsScreen.duration.all.label.txt");
      
      durationAllOption = new JCheckBox( Util.getLabelWithoutMnemonic(durationAlltxt));
      durationAllOption.setMnemonic(Util.getDisplayedMnemonic(durationAlltxt));
      durationAllOption.setSelected( durationIsAll );

      String durationPeriodTxt = rb.getString("EventOptionsScreen.duration.periods.label.txt");
      
      durationPeriodsLabel = new JLabel(Util.getLabelWithoutMnemonic(durationPeriodTxt));
      durationPeriodsLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(durationPeriodTxt));

      String durationText = rb.getString("EventOptionsScreen.duration.label.txt");
      durationLabel = new JLabel( Util.getLabelWithoutMnemonic(durationText) );

      // Finite durations are truncated to whole periods, so 3.7 shows as 3; with All checked the
      // disabled spinner starts at 0.
      int initDurationValue = durationIsAll ? 0 : (int)duration;
      
      // SpinnerNumberModel throws IllegalArgumentException when the initial value lies outside its
      // bounds, so a finite model duration must be between 0 and 32767.
      durationPeriods = new JSpinner( 
            new SpinnerNumberModel(new Integer(initDurationValue), 
             new Integer(0),
             new Integer(32767),
             new Integer(1)) );
      durationPeriods.setName( FSUIKeys.EVENT_OPTIONS_DURATION_SPINNER );
      // The spinner is editable only while All is unchecked; itemStateChanged keeps this in step
      // afterwards.
      durationPeriods.setEnabled( durationIsAll == false );
      durationPeriodsLabel.setLabelFor(durationPeriods);
      // create the event occurrence control elements for the dialog
      this.timingLabel =
          new JLabel( rb.getString("EventOptionsScreen.occurrence.timing.label.txt") );
          
      String rbText = rb.getString("EventOptionsScreen.occurrence.timing.options.specified.label.txt");
      
      this.specifiedTimingOption = new JRadioButton( Util.getLabelWithoutMnemonic( rbText ) );
      this.specifiedTimingOption.setMnemonic( Util.getDisplayedMnemonic( rbText ) );
      specifiedTimingOption.setActionCommand( SPECIFIED );

      rbText = rb.getString("EventOptionsScreen.occurrence.timing.options.relative.label.txt");
      
      this.relativeTimingOption = new JRadioButton(Util.getLabelWithoutMnemonic( rbText ) );
      this.relativeTimingOption.setMnemonic( Util.getDisplayedMnemonic( rbText ) );
      relativeTimingOption.setActionCommand( RELATIVE );
      
      // use a button-group to manage the radio button membership
      ButtonGroup bg = new ButtonGroup();
      bg.add( this.specifiedTimingOption );
      bg.add( this.relativeTimingOption );
      
      this.relativeOffsetDirectionLabel = 
          new JLabel( rb.getString("EventOptionsScreen.occurrence.timing.options.relative.offset.direction.label.txt") );
          
      Object[] values  = new Object[] { OffsetDirectionValue.EARLIER, OffsetDirectionValue.LATER };
      relativeOffsetDirectionValue = new JComboBox( values );
      relativeOffsetDirectionValue.setName( FSUIKeys.EVENT_OPTIONS_OFFSETDIR_COMBO );
      
      this.relativeOffsetMagnitudeLabel = 
          new JLabel( rb.getString("EventOptionsScreen.occurrence.timing.options.relative.offset.magnitude.label.txt"));
          
      // Math.abs drops any sign, so -2 shows as 2; the direction comes separately from
      // isShiftBefore, and the null maximum leaves the count unbounded above.
      this.relativeOffsetMagnitudeValue = new JSpinner(
          new SpinnerNumberModel(
                new Integer(  Math.abs( model.getBeforeAfterOccurences()) ), 
                new Integer(0), 
                null, 
                new Integer(1)
          ));
      this.relativeOffsetMagnitudeValue.setName( FSUIKeys.EVENT_OPTIONS_OFFSET_MAG_SPINNER );
      
      // default the radio buttons
      if (model.getBeforeAfterOccurences() == 0)
      {
         specifiedTimingOption.setSelected(true);
         enableRelativeOptions( false );
      }
      else
      {
         relativeTimingOption.setSelected(true);
         enableRelativeOptions( true );
      }
      
      // The direction is seeded even under specified timing, so it is already set if the user
      // switches to Relative.
      if (model.isShiftBefore())
      {
         relativeOffsetDirectionValue
         	.setSelectedItem(OffsetDirectionValue.EARLIER);
      }
      else
      {
         relativeOffsetDirectionValue
        	.setSelectedItem(OffsetDirectionValue.LATER);
      }
   }

   /**
    * Enable/disable the relative occurrence option controls
    */
   private void enableRelativeOptions( boolean enable )
   {
      this.relativeOffsetDirectionLabel.setEnabled( enable ); 
      this.relativeOffsetDirectionValue.setEnabled( enable );
      this.relativeOffsetMagnitudeLabel.setEnabled( enable ); 
      this.relativeOffsetMagnitudeValue.setEnabled( enable );

      // Resetting to 1 means switching back to Relative starts from a one-occurrence offset, not
      // from 0 or the previous value.
      if (enable == false)
	     relativeOffsetMagnitudeValue.setValue(new Integer(1));
   }
   
   
   /**
     * Layout the user interface elements.
     */
   private void doLayout()
   {
      // position the slope options controls
      if( this.showSlopeCtrl == true )
      {
         // Slope occupies row 0 only when shown; otherwise row 0 stays empty and the duration
         // label takes the top inset of 9 instead.
         GridBag.addTo( this.optionsPanel, this.slopeLabel, 
         0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
         GridBagConstraints.HORIZONTAL, new Insets(9, 9, 12, 3));
         
         GridBag.addTo( this.optionsPanel, this.slopeOptions, 
         1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
         GridBagConstraints.HORIZONTAL, new Insets(9, 0, 12, 9));
      }

      GridBag.addTo( this.optionsPanel, this.durationLabel,
                     0, 1, 1, 1, 0.0, 0.0,
                     GridBagConstraints.WEST,
                     GridBagConstraints.HORIZONTAL,
                     new Insets( showSlopeCtrl ? 0 : 9, 9, 3, 3 ) 
      );      
      GridBag.addTo( this.optionsPanel, this.durationPeriodsLabel,
                     0, 2, 1, 1, 0.0, 0.0, 
                     GridBagConstraints.WEST, 
                     GridBagConstraints.HORIZONTAL, 
                     new Insets(0, 9, 12, 9)
      );

      GridBag.addTo( this.optionsPanel, this.durationPeriods,
                     1, 2, 1, 1, 0.0, 0.0, 
                     GridBagConstraints.WEST, 
                     GridBagConstraints.HORIZONTAL, 
                     new Insets(0, 0, 12, 9)
      );

      // The All check box sits in column 2, to the right of the spinner on the periods row.
      GridBag.addTo( this.optionsPanel, this.durationAllOption,
                     2, 2, 1, 1, 0.0, 0.0,
                     GridBagConstraints.WEST,
                     GridBagConstraints.HORIZONTAL,
                     new Insets(0, 0, 12, 9)
      );
      
      GridBag.addTo( this.optionsPanel, this.timingLabel,
              0, 3, 1, 1, 0.0, 0.0,
              GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL,
              new Insets(0, 9, 3, 3)      
      );
      
      GridBag.addTo( this.optionsPanel, this.specifiedTimingOption,
              0, 4, 1, 1, 0.0, 0.0,
              GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL,
              new Insets(0, 5, 3, 9)
      );
      
      GridBag.addTo( this.optionsPanel, this.relativeTimingOption,
              0, 5, 1, 1, 0.0, 0.0,
              GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL,
              new Insets(0, 5, 3, 9)
      );
      
      // Rows 6 and 7 use a left inset of 27 so the relative controls appear indented under the
      // Relative radio button.
      GridBag.addTo( this.optionsPanel, this.relativeOffsetDirectionLabel,
              0, 6, 1, 1, 0.0, 0.0,
              GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL,
              new Insets(0, 27, 3, 3)
      );
      
      GridBag.addTo( this.optionsPanel, this.relativeOffsetDirectionValue,
              1, 6, 1, 1, 0.0, 0.0,
              GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL,
              new Insets(0, 0, 3, 9)
      );
      
      GridBag.addTo( this.optionsPanel, this.relativeOffsetMagnitudeLabel,
              0, 7, 1, 1, 0.0, 0.0,
              GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL,
              new Insets(0, 27, 9, 3)
      );
      
      GridBag.addTo( this.optionsPanel, this.relativeOffsetMagnitudeValue,
              1, 7, 1, 1, 0.0, 0.0,
              GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL,
              new Insets(0, 0, 3, 9)
      );
      
      // The OK, Cancel and Help panel spans the first two columns of the final row 8.
      GridBag.addTo( this.optionsPanel, this.ochPanel.getPanel(), 
                     0, 8, 2, 1, 0.0, 0.0, 
                     GridBagConstraints.WEST, 
                     GridBagConstraints.HORIZONTAL, 
                     new Insets(0, 0, 0, 0)
      );
   }

   /**
    * Perform the OK button action.
    */
   private void doOKButtonAction( ActionEvent ae )
   {
	   // Set first so select reports OK once the window is disposed at the end of this method.
	   this.isOKClicked = true;
	   double durationValue;
	   
	   // determine the duration value 
	   if (durationAllOption.isSelected())
	   {
		   // Infinity is written back whenever All is checked, matching how createUI recognises
		   // it, whatever the spinner shows.
		   durationValue = Double.POSITIVE_INFINITY;
	   }
	   else
	   {
		   durationValue = ((Integer)durationPeriods.getValue()).intValue(); 
	   }
	   
	   // determine the slope value
	   SlopeValue slopeValue = (SlopeValue)slopeOptions.getSelectedItem();
	   // Identity comparison works because the combo holds the shared SlopeValue instances.
	   boolean isSlopeGrowth = (slopeValue == SlopeValue.GROWTH);
	   
	   // determine the timing value
	   int beforeAfterOccurences = 
		   ( ( Integer ) relativeOffsetMagnitudeValue.getValue() ).intValue();
	   
	   OffsetDirectionValue shiftDirec = 
		   (OffsetDirectionValue) relativeOffsetDirectionValue.getSelectedItem();
	   
	   boolean isShiftBefore = (shiftDirec == OffsetDirectionValue.EARLIER);

	   // default the timing direction and occurrence count if the user selected
	   //   the specified timing occurrence. 
	   if (!relativeTimingOption.isSelected())
	   {
	        beforeAfterOccurences = 0;  
	        isShiftBefore = true;
	   }
	   
	   // update the model with the new options
	   model.setOptions(durationValue, 
			            beforeAfterOccurences, 
			            isShiftBefore, 
			            isSlopeGrowth);
	      
      // The window is found from the event's source component and cast to JDialog, so this path
      // needs a source that sits inside a JDialog.
      JDialog dialog =
         ( JDialog ) SwingUtilities.getWindowAncestor( ( Component ) ae.getSource() );
      dialog.dispose();
   }

   /**
    * Register the user interface callbacks
    */
   private void registerListeners()
   {
      this.ochPanel.getOkButton().addActionListener(
         new ActionListener()
         {
            public void actionPerformed( ActionEvent ae ) 
            {
               doOKButtonAction( ae );
            }
         });

      ochPanel.getCancelButton().addActionListener(
         new ActionListener()
         {
            public void actionPerformed( ActionEvent ae ) 
            {
               // Cancel only clears the flag and closes the window; the model is not touched.
               isOKClicked = false;
               JDialog dialog =
                  ( JDialog ) SwingUtilities.getWindowAncestor( ( Component ) ae.getSource() );
               dialog.dispose();
            }
         });
         
         // This class handles the All check box's state changes itself, in itemStateChanged.
         durationAllOption.addItemListener( this );
         
         // One listener serves both radio buttons and dispatches on the action command set in
         // createUI.
         ActionListener actionListener = new ActionListener()
         {
         	public void actionPerformed(ActionEvent ae)
         	{
         		String ac = ae.getActionCommand();
         		if (ac.equals(SPECIFIED))
         		{
         			enableRelativeOptions(false);
         		}
         		else if (ac.equals(RELATIVE))
         		{
         			enableRelativeOptions(true);
         		}
         	}
         };

         specifiedTimingOption.addActionListener( actionListener );
         relativeTimingOption.addActionListener( actionListener );
   }
      
   /**
    * {@inheritDoc}
    */
   public void itemStateChanged( ItemEvent e )
   {
       Object source = e.getItemSelectable();
       
       if ( source == this.durationAllOption )
       {
          // Unchecking All enables the spinner and checking it disables it; the spinner's value is
          // kept either way.
          this.durationPeriods.setEnabled( e.getStateChange() == ItemEvent.DESELECTED );
       }
   }

   /**
    * Select the choice.
    * 
    * @return {@code true} if user clicked OK, {@code false} otherwise
    */
   public boolean select()
   {
      getApplicationWindow().addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent e)
         {
            // Closing through the window frame counts as cancel.
            isOKClicked = false;
         }
      });
      // isOKClicked is read as soon as show returns, so it holds whatever the last OK, Cancel or
      // window close set.
      show();
      return this.isOKClicked ;
   }
   
   /**
    * Wrapper class for slope values: growth, decay
    */
   static class SlopeValue
   {
      private String value;
      
      /**
       * Display wrapper whose toString gives the localized combo text; this file creates only
       * these two instances, and doOKButtonAction compares against them by identity.
       */
      public static SlopeValue GROWTH = new SlopeValue( rb.getString("EventOptionsScreen.slope.options.value.growth.txt") );
      public static SlopeValue DECAY = new SlopeValue( rb.getString("EventOptionsScreen.slope.options.value.decay.txt") );
      
      public SlopeValue(String value)
      {
         this.value = value;
      }
      
      public String toString()
      {
         return this.value;
      }
   }
   
   /**
    * Wrapper class for the 'shift occurrence' offset directions: earlier, later
    */
   static class OffsetDirectionValue
   {
      private String value;
      
      /**
       * Same pattern as SlopeValue for the offset direction; isShiftBefore is true only when
       * EARLIER is selected.
       */
      public static OffsetDirectionValue EARLIER = 
         new OffsetDirectionValue(rb.getString("EventOptionsScreen.occurrence.timing.options.relative.offset.direction.value.earlier.txt"));
         
      public static OffsetDirectionValue LATER =
         new OffsetDirectionValue(rb.getString("EventOptionsScreen.occurrence.timing.options.relative.offset.direction.value.later.txt"));
      
      public OffsetDirectionValue(String value)
      {
         this.value = value;
      }
      
      public String toString()
      {
         return this.value;
      }
   }
   
   // Abstract and empty implementation of protected methods

   /**
    * {@inheritDoc}
    */
   protected void init()
   {
   }

   /**
    * {@inheritDoc}
    */
   public Component getViewComponent()
   {
      // The dialog content is the options panel, which already holds the OK, Cancel and Help
      // buttons in its last row.
      return optionsPanel;
   }

   /**
    * {@inheritDoc}
    */
   public boolean isEditable()
   {
      // Always false, and setEditable ignores its argument.
      return false;
   }
   
   /**
    * {@inheritDoc}
    */
   public void setEditable( boolean editable )
   {
   }

   /**
    * {@inheritDoc}
    */
   public void doDefaultButtonAction( ActionEvent ae )
   {
      // The default button behaves like OK: it saves the options to the model and disposes the
      // dialog.
      doOKButtonAction( ae );
   }

   /**
    * @return this
    */
   public View getView()
   {
      return this;
   }
}
