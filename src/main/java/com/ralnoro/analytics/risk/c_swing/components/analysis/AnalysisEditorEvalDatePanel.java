/*
 * Swing panel that decides how an Analysis's evaluation date is given: a master checkbox turns the
 * options on, then a radio pair chooses between the base date plus a numeric offset and an
 * explicit custom date. getEvalState derives state 0, 1 or 2 from those controls;
 * populateComponents loads the controls from an Analysis, validateData checks the current input
 * and populateAnalysis writes it back while clearing fields that the chosen state does not use.
 * createComponent must run first, because it creates every control the other methods touch. A
 * _listenersOff flag silences the item listeners while setStatesBasedOnSettings changes enabled
 * states itself.
 */
package com.ralnoro.analytics.risk.c_swing.components.analysis;

import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;
import com.ralnoro.analytics.risk.c_swing.util.JDateChooserUtil;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JDateChooser;
import com.ralnoro.analytics.ui.textlimiter.InputTextLimiterFactory;
import com.ralnoro.analytics.ui.textlimiter.VetoableTextAdapter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Specify the evaluation data information for a custom evaluation date or a date based on evluation base date and an offset.
 * Evaluation states: 0 = none, 1 = base date with offset, 2 = custom date.
 */
public class AnalysisEditorEvalDatePanel extends JPanel
{
   private static final long serialVersionUID = 1326126413129746734L;
   
   /**
    * If this is a harmony panel, include the section for an evaluation date base and offset.
    */
   boolean _showBaseDate;
   
   /**
    * If this is a harmony panel, include the setting the basedate offset.
    * This is meaningless is showBaseDate is false
    */
   boolean _showOffset;
   
   /**
    * Master switch: when unchecked, getEvalState returns 0 whatever the radios say.
    */
   private JCheckBox _useEvalDateOptions;
   private JRadioButton _useCustomEvalDate;
   private JDateChooser _evalDateChooser;
   private JRadioButton _useBaseEvalDate;
   /**
    * Offset in periods, restricted by a numeric text limiter; it is only shown when both flags are
    * true.
    */
   private JTextField _baseDateOffset;
   
   /**
    * True only inside setStatesBasedOnSettings, so programmatic changes there do not re-trigger
    * the listeners' own enabling logic.
    */
   private boolean _listenersOff = false;
   
   /**
    * Constructor.
    */
   public AnalysisEditorEvalDatePanel(boolean showBaseDateOffset, boolean showOffSet ) {
      // The base-date radio appears only when the first flag is true, and the offset field only
      // when both are true.
      _showBaseDate = showBaseDateOffset;
      _showOffset = showOffSet;
   }

   public JPanel createComponent() 
   {
      Insets insets = new Insets(7, 7, 7, 7);
      ResourceBundle rb = getRB();
      String rbkey = getRBKEY();

       
      // RADIO BUTTONS
      ButtonGroup group = new ButtonGroup();
      // The ButtonGroup keeps the two radios exclusive.
      _useCustomEvalDate = new JRadioButton(rb.getString(rbkey + "evaluationDate.label"));
      group.add(_useCustomEvalDate);

      _useBaseEvalDate = new JRadioButton(rb.getString(rbkey + "useBaseEvalDate.label"));
      group.add(_useBaseEvalDate);

      // TEXT FIELD FOR BASE DATE OFFSET
      _baseDateOffset = new JTextField("", 8);
      VetoableTextAdapter offsetAdapter = new VetoableTextAdapter(_baseDateOffset);
      offsetAdapter.addVetoableChangeListener( InputTextLimiterFactory.createNumericTextLimiter() );

      // DATE CHOOSER
      _evalDateChooser = JDateChooserUtil.createDateChooser();

      // share functionality between the radio buttons
      _useCustomEvalDate.addItemListener(new ItemListener() {
         // Selecting the custom radio enables the date chooser and disables the offset field.
         @Override
         public void itemStateChanged(ItemEvent event) {
            if(_listenersOff){
               return;
            }
            if (ItemEvent.SELECTED == event.getStateChange()) {
               if (_evalDateChooser != null) {
                  _evalDateChooser.setEnabled(true);
               }
               
               if (_baseDateOffset != null) {
                  _baseDateOffset.setEnabled(false);
               }
            }
         }
      });
      
      _useBaseEvalDate.addItemListener(new ItemListener() {
         // The mirror of the custom radio: the chooser is disabled and the offset field enabled.
         @Override
         public void itemStateChanged(ItemEvent event) {
            if(_listenersOff){
               return;
            }
            if (ItemEvent.SELECTED == event.getStateChange()) {
               if (_evalDateChooser != null) {
                  _evalDateChooser.setEnabled(false);
               }
               
               if (_baseDateOffset != null) {
                  _baseDateOffset.setEnabled(true);
               }
            }
         }
      });

      // check box
      String checkBoxText = _showBaseDate ? rb.getString(rbkey + "specifyEvalDate.label"):rb.getString(rbkey + "useEvalDate.label");
      // The checkbox label differs depending on whether the base-date section is shown.
      _useEvalDateOptions = new JCheckBox( checkBoxText);
      _useEvalDateOptions.addItemListener( new ItemListener(){
         @Override
         public void itemStateChanged(ItemEvent event) {
            if(_listenersOff){
               return;
            }
            
            // Checking the box enables the radios and one of the inputs; unchecking it disables
            // all four controls.
            boolean state = (ItemEvent.SELECTED == event.getStateChange());
            setStatesBasedOnSettings(state);
         }
      });

      // layout the panel
      {
         JPanel evalDatePanel = new JPanel();
         {
            evalDatePanel.setLayout(new GridBagLayout());

            // The date chooser is always laid out; without the base-date section no radios are
            // shown, and the custom radio is preselected, so checking the box gives state 2.
            GridBag.addTo(evalDatePanel, _evalDateChooser, 1, 0, 2, 1, 0.0, 0.0, insets);

            if(_showBaseDate){
               GridBag.addTo(evalDatePanel, _useCustomEvalDate, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets);
            }

            if (_showBaseDate) {
               GridBag.addTo(evalDatePanel, _useBaseEvalDate, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets);
               if( _showOffset ){
                  GridBag.addTo(evalDatePanel, _baseDateOffset, 1, 1, 1, 1, 0.0, 0.0, insets);
                  JLabel offsetLabel = new JLabel( rb.getString(rbkey + "baseDatePeriods.label") );
                  GridBag.addTo(evalDatePanel, offsetLabel, 2, 1, 1, 1, 0.0, 0.0, insets);
               }
            }

            JLabel labelSpacer = new JLabel("");
            // Blank label spanning the bottom row that absorbs spare space so the controls stay at
            // the top.
            GridBag.addTo(evalDatePanel, labelSpacer, 0, 2, 5, 1, 1.0, 1.0, insets);
         }
          // Put all together
            this.setLayout(new GridBagLayout());
            if(_showBaseDate)
            {
                // With the base-date section, the checkbox sits above an inset sub-panel inside an
                // empty titled border.
                GridBag.addTo(this, _useEvalDateOptions, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE);
                GridBag.addTo(this, evalDatePanel, 0, 1, 0, 0, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(7, 30, 7, 7));
                this.setBorder(BorderFactory.createTitledBorder(""));
            }
            else
            {
                // Without it, the checkbox is placed directly in the sub-panel's top-left cell.
                GridBag.addTo(evalDatePanel, _useEvalDateOptions, 0, 0, 1, 1, 0.0, 0.0, insets);
                GridBag.addTo(this, evalDatePanel, 0, 0, 0, 0, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
            }
            
         // accept defaults
         _useCustomEvalDate.setSelected(true);
         // The checkbox starts unchecked, so this fires no event; enabled states are set only when
         // populateComponents or a checkbox toggle calls setStatesBasedOnSettings.
         _useEvalDateOptions.setSelected(false);
      }

      
      return this;
   }
   
   
   /**
    * When enabling, the selected radio decides which input is active; if neither radio is
    * selected, the custom date is assumed. For example, with the base radio selected the chooser
    * is disabled and the offset field enabled. When disabling, all four controls are turned off.
    */
   public void setStatesBasedOnSettings(boolean state){
      _listenersOff = true;
      if (state) {
      // this is a bit complicated. some of the time we want to respect the setting of the selected
      // radio buttons.  other times we just want to toggle between the two and either select or
      // de-select them. The complication comes from knowledge that disabling a component
      // actually affects its selected state. or shall we say: can affect it.
         boolean enableCustomDate = false;
         if(_useBaseEvalDate.isSelected() || _useCustomEvalDate.isSelected()){
            enableCustomDate = _useCustomEvalDate.isSelected();
         } else {
            enableCustomDate = true;
         }

         _useBaseEvalDate.setEnabled(state);
         _useCustomEvalDate.setEnabled(state);
         
         _evalDateChooser.setEnabled(enableCustomDate);
         _baseDateOffset.setEnabled(!enableCustomDate);
      } else {
         _useBaseEvalDate.setEnabled(state);
         _useCustomEvalDate.setEnabled(state);         
         _evalDateChooser.setEnabled(state);
         _baseDateOffset.setEnabled(state);
      }
      _listenersOff = false;
   }
   
   public void populateComponents(Analysis analysis) 
   {
      // Expected to be 0 (off), 1 (base date with offset) or 2 (custom date).
      int state = analysis.getEvalState();
      String baseDateOffset = String.valueOf(analysis.getEvalDateOffset());
      _baseDateOffset.setText( baseDateOffset ); 
      Date evalDate = analysis.getEvalDate();
      _evalDateChooser.setSelectedDate(evalDate);
      boolean specifyBase = (state == 1);

      // Deselecting a radio button in a ButtonGroup has no effect, so for states 0 and 2 the
      // custom button is selected explicitly.
      _useBaseEvalDate.setSelected( specifyBase );
      _useCustomEvalDate.setSelected( !specifyBase );
      
      // For example, state 1 selects the base radio, checks the box and leaves the offset field
      // enabled with the chooser disabled.
      boolean evalOn = (state != 0);

      // A change here also triggers the checkbox listener; the explicit call below covers the case
      // where the value is unchanged and no event fires.
      _useEvalDateOptions.setSelected(evalOn);
      setStatesBasedOnSettings(evalOn);      
   }
   
   public void validateData() throws RiskException {

      // if the user hasn't specfified options, then assume that they are not using them
      int evalState = getEvalState();
      // State 0 needs no checks; states 1 and 2 check only the input that the state uses.
      switch (evalState) {
         case 0:
            return;

         case 1:
            String offset = getBaseDateOffset();    
            if(offset.trim().length()== 0){
               return; //empty defaults to 0
            }
            
            // A null result from parseNumber is treated as an invalid offset.
            Number n = StringOp.parseNumber(offset);
            if(n == null){
               throw new RiskException(getRB().getString(getRBKEY() + "baseOffsetInvalid.label"));
            }
            break;

            
         case 2:
            try{
               String text = _evalDateChooser.getSelectedText();
               // An empty date gets its own message before parsing, and a ParseException becomes
               // the invalid-date message.
               if(text.trim().length() == 0){
                  throw new RiskException(getRB().getString(getRBKEY() + "emptyEvalDate.label"));
               }
               JDateChooserUtil.getDate( _evalDateChooser );
            } catch(ParseException pe){
               throw new RiskException( getRB().getString(getRBKEY() + "invalidEvalDate.label") );
            }
            break;
      }
      
   }
   
   
   public void populateAnalysis(Analysis analysis) 
   {
      // The state is written first, then fields that the state does not use are reset to 0 or
      // null.
      int evalState = getEvalState();
      analysis.setEvalState(evalState);
      
      // clean up anything that is not relevant to the user's specified option
      switch (evalState){
         case 0: 
            analysis.setEvalDateOffset( 0 );
            analysis.setEvalDate( null );
            break;

         case 1:
            analysis.setEvalDate(null);
            // An offset that does not parse, including an empty one, is stored as 0.
            Number n = StringOp.parseNumber(getBaseDateOffset()); 
            if(n != null){
               analysis.setEvalDateOffset( n.intValue() );
            } else {
               analysis.setEvalDateOffset( 0 );
            }
            
            break;
            
         case 2:
            try{
               // A parse failure here escapes as a RuntimeException, so validateData should have
               // rejected bad input beforehand.
               analysis.setEvalDate( JDateChooserUtil.getDate(_evalDateChooser) );
               analysis.setEvalDateOffset(0);
            } catch(Exception e){
               throw new RuntimeException(e);
            }
            break;
            
         default:
            break;
      }
      
   }   
   
   public int getEvalState(){
      // If the box is checked and the base radio is not selected, the result is 2, including when
      // neither radio is selected.
      if(!_useEvalDateOptions.isSelected()){
         return 0;
      } 
      
      if(_useBaseEvalDate.isSelected()){
         return 1;
      }

      return 2;
   }
   
   public String getBaseDateOffset(){
      // Returns "0" unless the base radio is selected and the offset field is shown, so a hidden
      // field never contributes a value.
      if( !_useBaseEvalDate.isSelected() ){
         return "0";
      }
      if( !_showOffset ){
         return "0";
      }
      return _baseDateOffset.getText();      
   }
   
   public Date getEvalDate() throws ParseException{
      // Returns null in base-date mode; otherwise it parses the chooser, and a ParseException
      // propagates to the caller.
      if( _useBaseEvalDate.isSelected() ){
         return null;
      }
      return JDateChooserUtil.getDate(_evalDateChooser);      
   }
   
   final protected ResourceBundle getRB() 
   {
      // Resolved by the runtime class, matching the key prefix from getRBKEY.
      return ResourceManager.getResourceBundle(getClass());
   }

   protected String getRBKEY()
   {
      return ResourceManager.getResourcePrefix(getClass());
   }   
   
}
