package com.ralnoro.analytics.risk.c_swing.components;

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
 * Panel that edits the evaluation date state. The codes are 0 for none, 1 for the model base date
 * plus an offset, and 2 for a custom date.
 */
public class AnalysisEditorEvalDatePanel extends JPanel {
    private static final long serialVersionUID = 1326126413129746734L;

    /* ========================================================================
       d a t a  members
    ======================================================================== */

    boolean _showBaseDate;                    // Control if to show the base date option items in the UI panel
    boolean _showOffset;                      // Control if to show the base offset date option in the UI panel

    private JCheckBox _useEvalDateOptions;         // Flags if generate is enabled for using the evaluation dates
    private JRadioButton _useCustomEvalDate;       // Flags use of a specific evaluation date for this analysis
    private JDateChooser _evalDateChooser;         // Allow chooser of an evaluation date
    private JRadioButton _useBaseEvalDate;         // Flags use the model base date in the return, and 0 offset
    private JTextField _baseDateOffset;            // Edits: Number of periods that are offset from model basedate for to include for this analysis
    /**
     * Set while setStatesBasedOnSettings() runs, so the item listeners skip their own enable
     * changes.
     */
    private boolean _listenersOff = false;         // true to ignore item listener events

    /* ========================================================================
       c o n s t r u c t o r
    ======================================================================== */
    public AnalysisEditorEvalDatePanel(boolean showBaseDate, boolean showOffset) {
        // Initialize base control variables
        _showBaseDate = showBaseDate;
        _showOffset = showOffset;

    }


    /* ========================================================================
       m e t h o d s
    ======================================================================== */
    /**
     * Create and return the AnalysisEditorEvalDatePanel.  Note that the selections made by
     * the user will not be used unless it was enabled.  The makeup of the internal controls
     * is controlled as follows:
     * evaldateoptions:  Controlled by the basedate.  If true, there is no greater choice for the
     * user who is forced to 'specify eval date'.   Therefore, the true label used is the
     * specifyEvalDate.  If basedate is false, the label to use is useEvalDate.
     * offset:  Controlled by the offsetdate.  Not shown unless basedate is true.  If true and basedate
     * is true, then the offset is shown.  When not shown, the offset value used defaults to 0.
     * @return JComponent instance of the generated panel.
     */
    public JPanel createComponent() {

        Insets insets = new Insets(7,7,7,7);

        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();

        // Create the radio buttons for the evaluation dates.

        ButtonGroup evalDateBGRP = new ButtonGroup();

        _useCustomEvalDate = new JRadioButton( rb.getString(rbkey+"evaluationDate.label") );
        // Both radio buttons share one group, so selecting one clears the other.
        evalDateBGRP.add(_useCustomEvalDate);

        _useBaseEvalDate = new JRadioButton( rb.getString(rbkey+"useBaseEvalDate.label"));
        evalDateBGRP.add(_useBaseEvalDate);

        _baseDateOffset = new JTextField("", /*column size*/8);

        VetoableTextAdapter ta_edOffset = new VetoableTextAdapter(_baseDateOffset);
        // Typed text passes through a numeric limiter before it reaches the offset field.
        ta_edOffset.addVetoableChangeListener( InputTextLimiterFactory.createNumericTextLimiter() );

        // In all cases we define the date chooser
        _evalDateChooser = JDateChooserUtil.createDateChooser();

        _useCustomEvalDate.addItemListener(
            new java.awt.event.ItemListener() {
                public void itemStateChanged(java.awt.event.ItemEvent e) {
                    // Selecting the custom date enables the chooser and disables the offset,
                    // keeping the two inputs mutually exclusive.
                    if (_listenersOff) { return; }
                    if ( ItemEvent.SELECTED == e.getStateChange() ) {
                        if ( null != _evalDateChooser ) {
                            _evalDateChooser.setEnabled(true);
                        }
                        if ( null != _baseDateOffset ) {
                            _baseDateOffset.setEnabled(false);
                        }
                    }
                }
            }
        );

        _useBaseEvalDate.addItemListener(
            new java.awt.event.ItemListener() {
                public void itemStateChanged(java.awt.event.ItemEvent e) {
                    // Selecting the base date does the reverse: the offset is enabled and the
                    // chooser is disabled.
                    if (_listenersOff) { return; }
                    if ( ItemEvent.SELECTED == e.getStateChange() ) {
                        if ( null != _evalDateChooser ) {
                            _evalDateChooser.setEnabled(false);
                        }
                        if ( null != _baseDateOffset ) {
                            _baseDateOffset.setEnabled(true);
                        }
                    }
                }
            }
        );

        // Create the evaluation date checkbox and listeners.  State controls
        // if all is enabled, disabled.
        String lbl = ( _showBaseDate ?
                       rb.getString(rbkey+"specifyEvalDate.label") :
                       rb.getString(rbkey+"useEvalDate.label") );
        // The label depends on _showBaseDate, as described in the method comment.
        _useEvalDateOptions = new JCheckBox( lbl );
        _useEvalDateOptions.addItemListener(
            new java.awt.event.ItemListener() {
                public void itemStateChanged(java.awt.event.ItemEvent e) {
                    if (_listenersOff) { return; }
                    boolean state = ( ItemEvent.SELECTED == e.getStateChange() );
                    // Toggling the box re-derives the enabled state of every control from the
                    // current radio choice.
                    setStatesBasedOnSettings(state);
                }
            }
        );

        //
        // Layout and display the control
        //
        JPanel evaldatepanel = new JPanel();

        evaldatepanel.setLayout( new GridBagLayout());
        // The chooser is always laid out, even when the radio buttons are hidden.
        GridBag.addTo(evaldatepanel, /*cmp*/_evalDateChooser,   /*x*/1, /*y*/0, /*w*/2, /*h*/1, /*wx*/0.0, /*wy*/0.0, insets);

        // Without _showBaseDate the radio buttons are never shown. The custom button selected
        // below then stays selected, so getEvalState() gives 0 or 2, unless populateComponents()
        // selects the hidden base button.
        if ( _showBaseDate ) {
            GridBag.addTo(evaldatepanel, /*cmp*/_useCustomEvalDate, /*x*/0, /*y*/0, /*w*/1, /*h*/1, /*wx*/0.0, /*wy*/0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets);
        }

        if ( _showBaseDate ) {
            GridBag.addTo(evaldatepanel, /*cmp*/_useBaseEvalDate, /*x*/0, /*y*/1, /*w*/1, /*h*/1, /*wx*/0.0, /*wy*/0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,  insets);
            // The offset field appears only when both flags are set; otherwise getBaseDateOffset()
            // reports "0".
            if ( _showOffset ) {
                GridBag.addTo(evaldatepanel, _baseDateOffset,    /*x*/1, /*y*/1, /*w*/1, /*h*/1, /*wx*/0.0, /*wy*/0.0, insets);

                // Create the default label
                JLabel label = new JLabel(rb.getString(rbkey+"baseDatePeriods.label"));
                GridBag.addTo(evaldatepanel, label,    /*x*/2, /*y*/1, /*w*/1, /*h*/1, /*wx*/0.0, /*wy*/0.0, insets);
            }
        }

        // Add a padding bottom to clamp evaluation date section to top of the panel
        GridBag.addTo(evaldatepanel, new JLabel(""),    /*x*/0, /*y*/2, /*w*/5, /*h*/1, /*wx*/1.0, /*wy*/1.0, insets);

        setLayout( new GridBagLayout());
        if ( _showBaseDate ) {
            GridBag.addTo(this, _useEvalDateOptions,  /*x*/0, /*y*/0, /*w*/1, /*h*/1, /*wx*/0.0, /*wy*/0.0, GridBagConstraints.WEST, GridBagConstraints.NONE );
            // The 30-pixel left inset indents the options under the checkbox.
            GridBag.addTo(this, evaldatepanel, /*x*/0, /*y*/1, /*w*/0, /*h*/0, /*wx*/1.0, /*wy*/1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,  new Insets(7, 30, 7, 7) );
            setBorder( BorderFactory.createTitledBorder("") );
        }
        else {
            // Without base date options, the checkbox sits in row 0 of the inner panel beside the
            // chooser.
            GridBag.addTo(evaldatepanel, _useEvalDateOptions,  /*x*/0, /*y*/0, /*w*/1, /*h*/1, /*wx*/0.000, /*wy*/0.0, insets );
            GridBag.addTo(this, /*cmp*/evaldatepanel, /*x*/0, /*y*/0, /*w*/0, /*h*/0, /*wx*/1.0, /*wy*/1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,  new Insets(0, 0, 0, 0) );
        }

        // Note: These must be flagged false, because if both are false (unselected, then
        // date chooser is enabled).
        _useCustomEvalDate.setSelected(true);
        // A new checkbox is already unchecked, so this fires no item event. getEvalState() returns
        // 0 until the box is checked.
        _useEvalDateOptions.setSelected(false);


        return this;
    }

    /**
     * Set the states for the various radio buttons and use of controls within
     * the panel given certain base settings.
     * @param state True if date control is currently on, false of not.
     */
    public void setStatesBasedOnSettings(boolean state) {
        // The flag is set first so that no listener reacts while enabled states are being changed.
        _listenersOff = true;

        if ( state ) {
            // Keep the current radio choice; fall back to the custom date
            // only when neither option is selected.
            boolean enableCustomDate = false;
            // When neither radio button is selected, the panel falls back to the custom date.
            if ( !_useBaseEvalDate.isSelected() &&
                 !_useCustomEvalDate.isSelected() ) {
                enableCustomDate  = true;
            }
            else {
                enableCustomDate = _useCustomEvalDate.isSelected();
            }

            _useBaseEvalDate.setEnabled(true);
            _useCustomEvalDate.setEnabled(true);
            // Exactly one of the chooser and the offset field is enabled while the options are on.
            _evalDateChooser.setEnabled(enableCustomDate);
            _baseDateOffset.setEnabled( !enableCustomDate );
        }
        else {
            // Disable all controls without changing their selections
            _useBaseEvalDate.setEnabled(false);
            _useCustomEvalDate.setEnabled(false);
            _evalDateChooser.setEnabled(false);
            _baseDateOffset.setEnabled(false);
        }

        // Listeners are switched back on once every control is in its final enabled state.
        _listenersOff = false;
    }

    /**
     * Fill the panel values using the data in who.  Note that to align to the
     * checkbox option, the 'evaluate at model date' is the opposite of 'showBaseDate'.
     * @param analysis Analysis to populate component.  Must not be null.
     */
    public void populateComponents(Analysis analysis) {
        // Uses the same codes as getEvalState(): 0 none, 1 base date, 2 custom date.
        int    state      = analysis.getEvalState();
        // The stored int is shown as text; for example, an offset of 3 becomes "3".
        String baseOffset = String.valueOf( analysis.getEvalDateOffset() );

        _baseDateOffset.setText(baseOffset);
        Date dt = analysis.getEvalDate();
        _evalDateChooser.setSelectedDate(dt);

        // Set the button states
        boolean specifyBase = (state == /*basedate*/1);
        // For state 1 this selects the base button and the group clears the custom one. Other
        // states select the custom button, which clears the base one.
        if ( specifyBase ) {
            _useBaseEvalDate.setSelected(true);
        }
        else {
            _useCustomEvalDate.setSelected(true);
        }

        // Set the checkbox with currently active state.  Note: Make sure we do it last cause we will impact the other labels.
        boolean evalOn = (state != /*noeval*/0 );
        // A change here fires the checkbox listener, which sets enabled states while the other
        // listeners are paused.
        _useEvalDateOptions.setSelected(evalOn);

        // Trigger setting states also because even though the checkbox may already be set, the states
        // may not necessarily be set.  Note this is why a prevstate is not used.
        setStatesBasedOnSettings(evalOn);
    }

    /**
     * Performs data validation checks on the editor just prior to gaining new
     * populated bean data object.  As a user can
     * construct partial edit states, and cancel or click ok, we will throw
     * exceptions on bad additional edited data the program will not wish to
     * proceed past.  During this time, values are not stored within internal data
     * members but instead within the UI components.  We shall not parse in validate()
     * but actual numeric conversions may occur as a result to insure the value is valid.
     * If there an error occurs, an exception is thrown to caller.
     * @throws RiskException Thrown if a value edit on a value is invalid.
     */
    public void validateData()  throws RiskException {
        // Validation follows whichever state getEvalState() reports, so hidden or disabled inputs
        // are not checked.
        int evalState = getEvalState();
        switch( evalState ) {
            case /*none*/0:      {
                // Valid some eval states don't need validation
                break;
            }

            case /*basedate*/1 :  {
                // If error, exception thrown
                String offset = getBaseDateOffset();
                // A blank offset is accepted, and populateAnalysis() stores it as 0.
                if ( offset.trim().length() == 0 ) {
                    // Treat as default 0 offset
                    break;
                }

                // Text that does not parse, such as "abc", yields null and is rejected.
                Number n = com.ralnoro.analytics.risk.c_shared.util.StringOp.parseNumber(offset);
                if ( null == n ) {
                    throw new RiskException(getRB().getString(getRBKEY()+"baseOffsetInvalid.label"));
                }
                break;
            }

            case /*customdate*/2:   {
                // If error, exception thrown
                try {
                    String text = _evalDateChooser.getSelectedText();
                    // Blank text is caught before parsing so that it gets its own message instead
                    // of the parse error message.
                    if ( text.trim().length() == 0 ) {
                        throw new RiskException(getRB().getString(getRBKEY()+"emptyEvalDate.label"));
                    }

                    // The date is parsed only to prove it is valid; the result is discarded.
                    JDateChooserUtil.getDate(_evalDateChooser);
                }
                catch (ParseException pe) {
                    // Wrap all exceptions from this parser with our own message.
                    throw new RiskException(getRB().getString(getRBKEY()+"invalidEvalDate.label"));

                }
            }

            default: {
                // Valid some eval states don't need validation
                break;
            }
        }
    }

    /**
     * Populate the analysis with values found within the controls.  We
     * do not go through validateData() as we assume the values were
     * already checked with validateData().
     * @param analysis Analysis we are creating.  Will not be null.
     */
    public void populateAnalysis(Analysis analysis) {
        int evalState = getEvalState();
        // The state is stored first, and each case below then sets the date and offset that match
        // it.
        analysis.setEvalState(evalState);

        switch( evalState ) {
            case /*none*/0:      {
                // With no evaluation, both the offset and the date are cleared.
                analysis.setEvalDateOffset(/*noevaloffset*/0);
                analysis.setEvalDate(/*noevaldate*/null);
                break;
            }

            case /*basedate*/1 :  {
                analysis.setEvalDate(/*evaldate*/null);

                // Set the offset date, but only if exists and valid
                Number n = StringOp.parseNumber( getBaseDateOffset() );
                if ( null != n ) {
                    // intValue() drops any fraction the parsed Number carries.
                    analysis.setEvalDateOffset(n.intValue());
                }
                else {
                    analysis.setEvalDateOffset(/*defaultOffset*/0);
                }
                break;
            }

            case /*customdate*/2:   {
                try {
                    // Relies on validateData() having run first; a parse failure here is rethrown
                    // unchecked.
                    analysis.setEvalDate( JDateChooserUtil.getDate(_evalDateChooser) );
                    analysis.setEvalDateOffset(/*offsetnotused*/0);
                }
                catch ( Exception e ) {
                    // Values are expected to have been validated before populating,
                    // so this exception should never be thrown.
                    throw new RuntimeException(e);
                }
            }

            default: {
                // Valid some eval states don't need validation
                break;
            }
        }
    }

    /**
     * Return the user selected evaluation state.
     * When the user does not even enable the panel, 0 is the result.
     * @return 0 when not enabled, 1 for the base date, 2 for a custom date.
     */
    public int getEvalState() {
        // The checkbox overrides everything: when it is off, the result is 0 whatever the radio
        // buttons hold.
        if ( !_useEvalDateOptions.isSelected() ) {
            return 0;
        }

        if ( _useBaseEvalDate.isSelected() ) {
            return 1;
        }

        // Any checked state without the base button selected counts as custom, including when
        // neither button is selected.
        return 2;
    }

    /**
     * Return the base date offset {default \'0\'} that the user desires, which
     * may have been entered using the base date option.
     * @return String representation of the base date offset that the user entered.
     * If a base offset is not enabled, the &quot;0&quot; will be returned,
     * which is expected to be valid to parse for int returns, or will otherwise
     * allow the populateAnalysis() {@link #populateAnalysis(Analysis)} to treat as
     * 0 offset anyway.
     */
    public String getBaseDateOffset() {
        // The field text is used only when the base date is selected and the offset is shown.
        if ( !_useBaseEvalDate.isSelected() || !_showOffset ) {
            return /*0offset*/"0";
        }

        return _baseDateOffset.getText();
    }

    /**
     * Return the evaluation date that the user desires, which
     * may have been entered using the evaluation date option.
     * @return Date chosen by user.  Will be null if the user selected
     * the base date option.
     * @throws ParseException Exception occurred during capture of the date
     * from the datechooser control.
     */
    public Date getEvalDate() throws ParseException {
        // Returns null only for the base date choice. The checkbox is not consulted, so a date may
        // be returned while the options are off.
        if ( _useBaseEvalDate.isSelected() ) {
            return null;
        }

        return JDateChooserUtil.getDate(_evalDateChooser);
    }


    /* ========================================================================
       r e s o u r c e s
    ======================================================================== */
    protected final ResourceBundle getRB() {
        // The bundle and key prefix are resolved from the runtime class.
        return ResourceManager.getResourceBundle(this.getClass());
    }
    protected String getRBKEY() {
        return ResourceManager.getResourcePrefix(this.getClass());
    }

}
