/*
 * Provides a button that, when clicked, checks the name typed in a text field and reports the
 * result in a message dialog. A click reads and trims the field text and passes it to the instance
 * isValidNameInput. That method first rejects a missing field or item, then calls the static
 * isValidNameInput for the in-use, SAS-name and object-specific rules, then runs additionalChecks.
 * A non-empty error string is shown in an error dialog and the method returns false; otherwise the
 * click shows a success dialog. Subclasses can override handleException and additionalChecks to
 * change how exceptions become messages and to add checks.
 */
package com.ralnoro.analytics.risk.c_swing.components.cmnbtns;

import com.ralnoro.analytics.risk.c_shared.models.InvalidSASNameException;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.Names;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;
import com.ralnoro.analytics.risk.c_swing.components.ImageCache;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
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
 * This is an extension of the JButton and allows the user
 * to validate the name being used. It is a reuseable component
 * and is accompanied by helper methods
 */
public class NameValidateButton extends JButton
{
   /**
    * Supplies the parent component for every dialog this button shows; when it is null, the
    * dialogs get a null parent.
    */
   View                _view = null;
   JTextField          _nameField = null;
   RiskItem            _item = null;
   /**
    * Optional list of names already taken; null skips the in-use check. setNamesInUse stores the
    * list by reference, so later changes to that list affect later checks.
    */
   List/*<String>*/    _namesInUse = null;
   /**
    * Passed to Names.isValidSASName on each check.
    */
   boolean             _englishOnly = false;

   public NameValidateButton(View view, JTextField nameField, RiskItem item, boolean englishOnly)
   {
       super();
       _view = view;
       _nameField = nameField;
       _item = item;
       _englishOnly = englishOnly;

       setIconTextGap(0);
       setIcon(ImageCache.getIcon("AttributesValidation.gif"));
       // The tooltip key is read with ResourceBundle.getString, so a missing key makes the
       // constructor throw instead of falling back.
       setToolTipText(getRB().getString("NameValidateButton.button.tip"));
       addActionListener(new ActionListener()
           {
               @Override
               public void actionPerformed(ActionEvent evt)
               {
                   validateActionPerformed(evt);
               }
           });
   }

   public ResourceBundle getRB()
   {
       // Passes the runtime class, so a subclass gets the bundle ResourceManager gives for that
       // subclass rather than for NameValidateButton.
       return ResourceManager.getResourceBundle(getClass());
   }

   public void setNamesInUse(List/*<String>*/ allocated)
   {
       _namesInUse = allocated;
   }

   protected View getView() { return _view; }

   public RiskObject getRiskObject()
   {
       if (_item == null)
           return null;
       // Yields the item's object only when it is a RiskObject; a null item or any other object
       // gives null, and the static check then skips the object's own name rules.
       Object obj = _item.getObject();
       if (obj instanceof RiskObject)
           return (RiskObject) obj;
       return null;
   }

   public void validateActionPerformed(ActionEvent evt)
   {
       // A missing field or null text becomes an empty string, which then fails validation as an
       // empty name.
       String text = (_nameField != null) ? _nameField.getText() : "";
       text = (text != null) ? text.trim() : "";

       // isValidNameInput shows its own error dialog on failure, so only the success message is
       // needed here.
       if (isValidNameInput(text))
       {
           Component c = (getView() != null) ? getView().getComponent() : null;
           UIUtilities.showMessageDialog(c,
                             getRB().getString("NameValidateButton.NameValidationSuccessful.txt"),
                             getRB().getString("NameValidateButton.NameValidationSuccessful.title"),
                                             JOptionPane.INFORMATION_MESSAGE);
       }
   }

   public boolean isValidNameInput(String text)
   {
       // check the name
       String errorString = null;

       // A missing field is reported with the empty-name message and a missing item with the
       // no-object message, and neither case runs the name rules.
       if (_nameField == null)
       {
           errorString = getRB().getString("NameValidateButton.EmptyName.txt");
       }
       else if (_item == null)
           errorString = getRB().getString("NameValidateButton.NoObject.txt");
       else
       {
           try
           {
               errorString = isValidNameInput(text, _namesInUse, _englishOnly, getRiskObject());
           }
           catch (Exception re)
           {
               // Exceptions from the static check are turned into text by handleException. By
               // default, an InvalidSASNameException gives its message and any other exception
               // gives null.
               errorString = handleException(re);
           }
       }

       // run the extra checks only when the basic validation found no error
       if ((errorString == null) || (errorString.length() == 0))
           errorString = additionalChecks();

       Component c = (getView() != null) ? getView().getComponent() : null;

       if ((errorString != null) && (errorString.length() != 0))
       {
           UIUtilities.showMessageDialog(c, errorString,
                         getRB().getString("NameValidateButton.NameValidationFailed.title"),
                                         JOptionPane.ERROR_MESSAGE);
           return false;
       }

       return true;
   }

   /**
    * Returns null when the name passes and a localized message otherwise, stopping at the first
    * failure in this order: empty or blank name, a match in namesInUse, the SAS name rule, and
    * then the object's validateName. Only the emptiness test trims, so the other checks see the
    * name exactly as passed; the instance method trims before calling.
    */
   public static String isValidNameInput(String name, List/*<String>*/ namesInUse,
                                         boolean englishOnly, RiskObject object)
    throws RiskException
   {
       ResourceBundle RB = ResourceManager.getResourceBundle(NameValidateButton.class);
       String errorString = null;

       if ((name != null) && (name.trim().length() != 0))
       {
           if ((namesInUse != null) && StringOp.containsLocalAwareCaseInsensitive(namesInUse, name))
               errorString = RB.getString("NameValidateButton.InUse.txt");
           else
           {
               try
               {
                   // An IllegalArgumentException from isValidSASName counts the same as a false
                   // result.
                   if (!Names.isValidSASName(name, englishOnly))
                       errorString = RB.getString("NameValidateButton.NotValidSASName.txt");
               }
               catch (IllegalArgumentException iae)
               { errorString = RB.getString("NameValidateButton.NotValidSASName.txt"); }

               // let the object apply its own name rules
               try
               {
                   // The object's rules run only when the SAS check passed, and the message of an
                   // InvalidSASNameException thrown here becomes the error text.
                   if ((errorString == null) && (object != null))
                       object.validateName(name);
               }
               catch (InvalidSASNameException e)
               {
                   errorString = e.getMessage();
               }
           }
       }
       else
           errorString = RB.getString("NameValidateButton.EmptyName.txt");

       return errorString;
   }

   /**
    * Override this method to turn a validation exception into an error message.
    * @param e the exception thrown during validation
    */
   protected String handleException(Exception e)
   {
       if (e instanceof InvalidSASNameException)
           return ((InvalidSASNameException) e).getMessage();
       return null;
   }

   /**
    * Override this method for extra name validation.
    */
   protected String additionalChecks()
   {
       // Returning null or an empty string means no extra error; any other string is shown as the
       // failure message.
       return null;
   }
}
