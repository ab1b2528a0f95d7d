package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.accessibility.LabeledControl;
import com.ralnoro.analytics.cmp.accessibility.UIControlFactory;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.utilities.SASName;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.MessageFormat;

import javax.swing.JPanel;

/**
 * Holds a labeled SAS-name text field and fires PROPERTY_NAME when the user commits a changed name
 * with Enter or by leaving the field.
 */
public class NameCntr {

  public static final String PROPERTY_NAME = "PROPERTY_NAME_UC";
  private LabeledControl _nameLC;
  private String _originalValue;
  private boolean _originalValueInited = false;
  private String _lastSasNameValue = null;
  private JPanel _container;
  private boolean _validateOnUserChange = false;
  static{
    ResourceManager.loadBundle(FCmpComponentKeys.class);
  }

  private PropertyChangeSupport _pcs = null;
  
  public NameCntr(JPanel container) {
    _pcs = new PropertyChangeSupport(this);
    _container = container;
    initComponents();
  }
  
  public void setName(String name){
    // Only the first call records the original value, even if that value is null.
    if(!_originalValueInited){
      _originalValueInited = true;
      _originalValue = name;
    }
       if ( _nameLC != null ) {
         // Recording the programmatic value keeps the next focus loss from reporting it as a user
         // change.
         _lastSasNameValue = name;
         _nameLC.getTextField().setText(name);
         }
  }
  public String getName(){
	  // Falls back to the original value only when no control exists; the constructor always
	  // creates one.
	  return _nameLC!=null?_nameLC.getTextField().getText(): _originalValue;
  }
  public String getOriginalSasName(){
	  return _originalValue;
  }
  
  public LabeledControl getNameLC(){
	  return _nameLC;
  }
  /**
   * Returns true if the name text field is validated on user-input change.
   */
  public boolean isValidateOnUserChange( ) {
    return _validateOnUserChange;
  }
  /**
   * Sets whether the name text field is validated on user-input change.
   */
  public void setValidateOnUserChange( boolean validate ) {
    _validateOnUserChange = validate;
  }
  public void addPropertyChangeListener( PropertyChangeListener pcl ) {
    _pcs.addPropertyChangeListener( pcl );
  }
  public void removePropertyChangeListener( PropertyChangeListener pcl ) {
    _pcs.removePropertyChangeListener( pcl );
  }

  /**
   * Checks text fields for valid input.  Returns true if all text is OK, false
   * if there is an issue.
   */
  public boolean validateInput( boolean forSyntaxChecking ) {
    // On invalid text the dialog is always shown, the field reverts to the last accepted name and
    // focus returns to it.
    if ( ! SASName.isValidSASName( _nameLC.getTextField().getText() ) ) {
      String errMsg = MessageFormat.format( 
          ResourceManager.getString( "FCmp.IdentityPanel.errmsg.badSASName.fmt.txt" ),  // NOI18N 
          _nameLC.getTextField().getText() );
      UserMessage.showErrorMessage( _container, errMsg );
      _nameLC.getTextField().setText( _lastSasNameValue );
      _nameLC.getTextField().requestFocusInWindow();
      return false;
    }
    return true;
  }
  
  protected void initComponents() {

    // Name field
    _nameLC = UIControlFactory.getLabeledTextField( _container, "FCmp.IdentityPanel.name.label.txt", //$NON-NLS-1$
    		"FCmp.IdentityPanel.name.label.txt", null, 20, true ); //$NON-NLS-1$
    // The document limits input to letters, digits and underscores, 32 characters, and no leading
    // digit.
    _nameLC.getTextField().setDocument( new SasNameDocument() );
    // process any changed text when user takes focus away from text field
    _nameLC.getTextField().addFocusListener( new FocusAdapter() {
      public void focusLost( FocusEvent evt ) {
        processModelNameChangedByUser();
      }
    });
    // process any changed text when user 'presses Enter'
    _nameLC.getTextField().addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent evt ) {
        processModelNameChangedByUser();
      }
    });

  }
  
  protected void processModelNameChangedByUser() {  
    // If the text is unchanged there is no need to update the control's state.
    if( _nameLC.getTextField().getText().equals( _lastSasNameValue ) )
      return;
    
    // Are we supposed to do validation as it changes?  If so, and there is
    // a problem, stay put.
    if ( _validateOnUserChange && ! validateInput( false ) ) {
      // A rejected name leaves _lastSasNameValue unchanged and fires no event.
      return;
    }
    
    String oldName = _lastSasNameValue;
    _lastSasNameValue =_nameLC.getTextField().getText();
    // PropertyChangeSupport fires nothing when old and new values are equal and non-null.
    _pcs.firePropertyChange( PROPERTY_NAME, oldName, _lastSasNameValue );
  }  
}
