package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * BoxCoxTransformDialog is a modal dialog that lets the user set the value of
 * the Box-Cox parameter used in Box-Cox transformations.
 *
 **/
public class BoxCoxTransformDialog extends JDialog {

    /** The option display panel. */
    private JPanel _transformPanel;

    /** The Parameter label. */
    private JLabel _parameterLabel;

    /** The parameter value. */
    private JSpinner _parameterOption;

    /** The Ok button. */
    private JButton _okButton;

    /** The Cancel button. */
    private JButton _cancelButton;

    /** The Help button. */
    private JButton _helpButton;

    /** The resource bundle. */
    private static ResourceBundle _rb =
            ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources");

    /** 
     * The Box-Cox parameter value, as specified by the user. The constructor sets
     * this parameter value. When the user clicks the Ok button, the value is updated.
     * The getBoxCoxParameter() method returns this parameter value. The setBoxCoxParameter()
     * method sets this value from the user-provided value in the dialog.
     **/
    private double _boxcoxParam;

    /**
     * Class constructor. Creates a <code>BoxCoxTransformDialog</code>.
     *
     * @param parent The parent Dialog.
     * @param boxcoxParam The initial boxcox parameter value
     */
    public BoxCoxTransformDialog( Dialog parent, double boxcoxParam ) {
        super( parent );
        this.setTitle( _rb.getString( "BoxCoxTransformDialog.title.txt" ) );
        this.setResizable( false );

        // Being modal, the caller's setVisible(true) blocks until dispose(), so
        // getBoxCoxParameter() can be read right after it returns.
        this.setModal( true );

        // Only Ok overwrites this, so on Cancel or window close the caller gets back the value it
        // passed in.
        _boxcoxParam = boxcoxParam;

        _transformPanel = new JPanel();

        _parameterLabel =
                new JLabel(
                        _rb.getString( "BoxCoxTransformDialog.parameter.label.txt" ) ); //$NON-NLS-1$
        // The model's range is -5 to 5 in steps of 0.25, so the arrows move an initial 0.5 to 0.75
        // or 0.25. An initial value outside this range makes the constructor throw
        // IllegalArgumentException.
        SpinnerNumberModel spinnerModel = new SpinnerNumberModel( boxcoxParam, -5, 5, 0.25 );
        _parameterOption = new JSpinner( spinnerModel );

        //Listener for the buttons
        ActionListener listener = new ActionListener() {
            public void actionPerformed( ActionEvent ae ) {
                // This listener is added only to Ok and Cancel, so the source is always one of
                // them. Help is wired through the help broker instead.
                JButton button = ( JButton )ae.getSource();
                if( button == _okButton ) {
                    setBoxCoxParameter(); // Update _boxcoxParam from dialog
                }
                // Both buttons close the dialog. The order matters: the value is copied from the
                // spinner first.
                dispose();
            }
        };

        _okButton =
                new JButton( _rb.getString( "BoxCoxTransformDialog.okButton.label.txt" ) ); //$NON-NLS-1$
        _okButton.addActionListener( listener );
        _cancelButton =
                new JButton( _rb.getString( "BoxCoxTransformDialog.cancelButton.label.txt" ) ); //$NON-NLS-1$
        _cancelButton.addActionListener( listener );

        _helpButton =
                new JButton( _rb.getString( "BoxCoxTransformDialog.helpButton.label.txt" ) ); //$NON-NLS-1$
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        // With no help broker, the Help button stays visible but disabled.
        if( hb != null ) {
            _helpButton.setEnabled( true );
            hb.enableHelpOnButton( _helpButton, "fsapp_boxcoxwin", null ); //$NON-NLS-1$
        } else {
            _helpButton.setEnabled( false );
       }

        // The panel must be filled before pack() sizes the dialog, and pack() must run before
        // centering on the parent.
        performLayout();
        this.getContentPane().add(_transformPanel);
        this.pack();
        this.setLocationRelativeTo( parent );
    }

    /**
     * Lays out the components of this dialog.
     */
    private void performLayout() {

        GridBag.addTo(_transformPanel, _parameterLabel, 0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10));
        GridBag.addTo(_transformPanel, _parameterOption, 1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 25));
        GridBag.addTo(_transformPanel, new JSeparator(), 0, 1, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5));

        JPanel buttonPanel = new JPanel(new ButtonLayout());
        buttonPanel.add( _okButton );
        buttonPanel.add( _cancelButton );
        buttonPanel.add( _helpButton );
        GridBag.addTo(_transformPanel, buttonPanel, 0, 2, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5));
    }

    /**
     * Gets the Box-Cox parameter value. Call after modal dialog closes.
     *
     * @return double Box-Cox parameter value
     */
    public double getBoxCoxParameter() {
        return _boxcoxParam;
    }

    /**
     * Sets the Box-Cox parameter value from the dialog. Called when the Ok button
     * is clicked.
     */
    protected void setBoxCoxParameter() {
        // The model holds doubles bounded by -5 and 5, so this value is always within that range.
        Number paramValue = ( Number )_parameterOption.getValue();
        _boxcoxParam = paramValue.doubleValue();
        System.out.println( "BoxCoxTransformDialog.setBoxCoxParameter()" + _boxcoxParam );
    }
}
