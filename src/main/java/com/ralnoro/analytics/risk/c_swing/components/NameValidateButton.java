/*
 * A button that checks whether the text in a given field is an acceptable name for the object held
 * by a RiskItem, and reports the result in a dialog. A click goes to validateActionPerformed,
 * which trims the field text and passes it to isValidNameInput. That method runs its checks in a
 * fixed order: missing field, blank text, missing item, a case-insensitive clash with the list
 * from setNamesInUse, the syntax rule, the RiskObject's own validateName, and finally the subclass
 * hook additionalChecks. The first check that fails sets the message, and the later checks are
 * skipped. A failure shows an error dialog inside isValidNameInput. A pass lets the caller show
 * the success dialog.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.InvalidSASNameException;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.Names;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * The name validate button looks at the current string in the provided text field and determines
 * whether this string fits the criteria to be considered a valid name for the provided riskObject.
 * It reports the result in a message dialog.
 */
public class NameValidateButton extends JButton {
        
    /**
     * Supplies the parent component for every dialog; when it is null, dialogs are shown with a
     * null parent.
     */
    View _view = null;
    JTextField _nameField = null;
    RiskItem _item = null;
    /**
     * Stays null until setNamesInUse is called, and while it is null the in-use check is skipped.
     */
    List _namesInUse = null;
    /**
     * Passed to Names.isValidSASName as its second argument.
     */
    boolean _englishOnly = false;
    
    public NameValidateButton(View view, JTextField nameField, RiskItem item, boolean englishOnly ) {
        super();
        _view = view;
        _nameField = nameField;
        _item = item;
        _englishOnly = englishOnly;
        setIconTextGap( 0 );
        setIcon( ImageCache.getIcon( "AttributesValidation.gif" ) );
      

        String tip =  getRB().getString("NameValidateButton.button.tip");
        setToolTipText(tip);

        // Clicks are routed through validateActionPerformed, so a subclass that overrides it
        // changes what a click does.
        addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                validateActionPerformed(evt);
            }

        });
    }

    public ResourceBundle getRB() {
        return ResourceManager.getResourceBundle( this.getClass() );
    }


    /**
     * The list reference itself is kept, so later changes to the caller's list affect the next
     * validation.
     */
    public void setNamesInUse( List allocated ) {
        _namesInUse = allocated;
    }
    
    protected View getView( ) {
        return _view;
    }

    /**
     * Returns null when there is no item or when the item's object is not a RiskObject; in that
     * case the object-level validateName step is skipped.
     */
    public RiskObject getRiskObject( ){
        if ( _item == null ) return null;
        Object obj = _item.getObject(); 
        if ( obj instanceof RiskObject ) return (RiskObject) obj;
        return null;
    }
        
    public void validateActionPerformed(ActionEvent evt) {

        String name = ((_nameField != null) ?
                       _nameField.getText() : "");
        name = (name != null ? name.trim() : "");

        // Failures have already shown their own error dialog inside isValidNameInput, so only the
        // success case is handled here.
        if ( isValidNameInput( name )) {

            // check if view is defined, and derive parent Component from it so as to attach dialogs to
            // the appropriate component.
            Component component = (getView() != null) ?
                    getView().getComponent() :
                    null;
            
            UIUtilities.showMessageDialog( 
                    component,
                    getRB().getString("NameValidateButton.NameValidationSuccessful.txt"),
                    getRB().getString("NameValidateButton.NameValidationSuccessful.title"),
                    JOptionPane.INFORMATION_MESSAGE );

        }
    }
    /**
     * Returns true when every check passes and false after showing an error dialog; for example,
     * "abc" with "ABC" in the in-use list fails with the in-use message and never reaches the
     * syntax check.
     */
    public boolean isValidNameInput( String name ) {

        boolean rc = true;
        String errorString = null;
        // A missing field is reported with the same empty-name message as blank input.
        if (_nameField == null) {

            errorString =  getRB().getString("NameValidateButton.EmptyName.txt");

        } else if (name == null || name.trim().length() == 0) {

            errorString =  getRB().getString("NameValidateButton.EmptyName.txt");

        } else if (_item == null) {

            errorString =  getRB().getString("NameValidateButton.NoObject.txt");

        } else if ( _namesInUse != null && StringOp.containsLocalAwareCaseInsensitive( _namesInUse, name ) ) {

            errorString =  getRB().getString("NameValidateButton.InUse.txt");

        } else {
            try {
                if ( !Names.isValidSASName( name, _englishOnly ) ) {
                    errorString =  getRB().getString("NameValidateButton.NotValidSASName.txt");
                }
            } catch ( IllegalArgumentException iae ) {
                // An IllegalArgumentException from the syntax check is reported the same way as a
                // false result.
                errorString =  getRB().getString("NameValidateButton.NotValidSASName.txt");
            }

            // The object's own validation runs only when the name has already passed the syntax
            // check.
            if ( errorString == null ) {
                try {
                    RiskObject obj = getRiskObject();
                    if ( obj != null ) obj.validateName( name ); 
                } catch ( Exception e ) {
                    errorString = handleException( e );
                    // If handleException gives no message, the exception is rethrown wrapped in a
                    // RuntimeException and no dialog appears.
                    if ( errorString == null ) throw new RuntimeException( e );
                }
            }

            // Subclass checks run only when no earlier check failed; an empty string counts as no
            // error.
            if ( errorString == null || errorString.length() == 0 ) {
                errorString = additionalChecks();
            }
        }
        Component component = (getView() != null) ?
                getView().getComponent() :
                null;
        if ( errorString == null || errorString.length() == 0  ) {
            rc = true;
        } else {

            UIUtilities.showMessageDialog( 
                    component,
                    errorString,
                    getRB().getString("NameValidateButton.NameValidationFailed.title"),
                    JOptionPane.ERROR_MESSAGE );
            rc = false;
        }

        return rc;
    }
    // allows sub-classes to apply additional checks for the name.  Returns an errorMessage to display
    // no logic in the super class
    protected String additionalChecks( ) {
        return null;
    }

    /**
     * Maps an exception to the message to display; subclasses may override it to cover more types.
     * A null result, including an InvalidSASNameException whose message is null, makes the caller
     * rethrow.
     */
    protected String handleException(Exception e) {
        String errorString = null;
        if (e instanceof InvalidSASNameException) {
            errorString = ((InvalidSASNameException)e).getMessage();
        }
        else{
           return null;
       }
       return errorString;
    }

}
