package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.MethodProgram;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioFile;
import com.ralnoro.analytics.risk.c_shared.util.Names;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;
import com.ralnoro.analytics.risk.c_swing.components.cmnbtns.NameValidateButton;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.PortfolioFileGroupItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.textlimiter.AlphaNumericTextLimiter;
import com.ralnoro.analytics.ui.textlimiter.InputTextLimiter;
import com.ralnoro.analytics.ui.textlimiter.VetoableTextAdapter;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * A panel for editing a SAS name. When the item is new, allows the user to edit the name.
 * When is existing, it is read-only.
 */
public class NameEditPanel extends JPanel
{
   protected View _view;

   protected JTextField _nameField;

   protected NameValidateButton _nameButton;

   protected JButton _validateName;

   protected RiskItem _item;

   protected boolean _isNew;

   /**
    * True forces English letters and digits only; underscore is allowed either way.
    */
   protected boolean _englishOnly;

   protected JLabel _readOnly;

   /**
    * Constructor
    *
    * @param view
    * @param englishOnly Indicates whether the name is restricted to English only.
    */
   public NameEditPanel(View view, boolean englishOnly)
   {
      super();
      _view = view;
      _isNew = false;
      _englishOnly = englishOnly;
   }

   /**
    * Constructor.
    *
    * @param item
    * @param view
    * @param isNew
    */
   public NameEditPanel(RiskItem item, View view, boolean isNew)
   {
      // Names of method programs, portfolio files and portfolio file groups are English only. The
      // item must not be null.
      this(view,  item.getObject() instanceof MethodProgram
                  || item.getObject() instanceof PortfolioFile
                  || item instanceof PortfolioFileGroupItem);
      _item = item;
      _isNew = isNew;
   }

    /**
    * Retrieves the selected name.
    *
    * @return The selected name.
    */
   public String getSelectedName()
   {
      // Call only after createPromptContents, since one of _nameField or _readOnly exists only
      // then.
      String text  = _nameField != null ? _nameField.getText() : _readOnly.getText();
      return text != null ? text.trim(): "";   // A Name cannot have leading blanks or trailing blanks

   }

   public void setSelectedName (String name)
   {
      // Null is shown as an empty name.
      name = (name == null) ? "" : name;
      if (_nameField != null)
         _nameField.setText(name);
      else
         _readOnly.setText(name);
   }

   public void setNamesInUse (List namesInUse)
   {
      // Read-only panels have no button, so the list is dropped.
      if (_nameButton != null)
         _nameButton.setNamesInUse(namesInUse);
   }

   /**
    * Creates the contents of this panel.
    *
    * @return The prompt component.
    */
   protected Component createPromptContents()
   {
      setBorder (BorderFactory.createEmptyBorder ());
      setLayout (new GridBagLayout ());

      // Existing items show the name as a label; only new items get a text field and validate
      // button.
      if ( !_isNew) {
         _readOnly = new JLabel();
         GridBagConstraints gbc = new GridBagConstraints ();
         gbc.fill = GridBagConstraints.BOTH;
         gbc.weightx = 0.1;
         gbc.weighty = 0.1;
         // A right gap of 7 pixels separates the field from the button in column 1.
         gbc.insets = new Insets (0,0,0,7);

         add (_readOnly, gbc);

      }

      else {
         _nameField = new JTextField("", 32);
         _nameButton = new NameValidateButton(_view, _nameField, _item, _englishOnly);

         // Edits to the field are vetoed by the limiter before they reach the document.
         VetoableTextAdapter textadapter = new VetoableTextAdapter(_nameField);
         InputTextLimiter l = createNameTextLimiter();
         textadapter.addVetoableChangeListener(l);

         GridBagConstraints gbc = new GridBagConstraints ();
         gbc.fill = GridBagConstraints.BOTH;
         gbc.weightx = 0.1;
         gbc.weighty = 0.1;
         gbc.insets = new Insets (0,0,0,7);

         add (_nameField, gbc);

         gbc = new GridBagConstraints ();
         gbc.gridx = 1;
         add (_nameButton, gbc);

      }



      return this;
   }

   /**
    * Creates the InputTextLimiter used to verify user name input.
    * Subclasses should override this method if they want to use a different implementation of InputTextLimiter.
    *
    */
   protected InputTextLimiter createNameTextLimiter()
   {
      return new AlphaNumericTextLimiter()
      {
         protected boolean isValidCharacter (char c)
         {
            // The underscore check runs after either letter test, so it is accepted in both modes.
            boolean valid = !_englishOnly  ?  super.isValidCharacter(c) : Names.isEnglishLetterOrDigit(c);
            if (!valid)
               valid = (c == '_');
            return valid;
         }

         /**
          * Need both because name can have accents, but still must start with non-accent letter.
          * The isValidCharacterMethod() does not have access to entire string.
          */
         protected boolean isValidInput(Document document, int offset, int length, String input)
         {
            // Character checks run first; only then is the whole resulting text checked as a SAS
            // name, which can reject a name that starts with an accented letter.
            boolean valid = super.isValidInput(document, offset, length, input);

            if (!valid)
               return false;

            String text = getText(document);
            return Names.isValidSASName(text, _englishOnly);
         }
      };
   }

   protected boolean isValidNameInput(String text)
   {
      // When editable, the button does the check; otherwise only the SAS name rules apply.
      if (_nameButton != null)
         return _nameButton.isValidNameInput(text);
      return Names.isValidSASName(text, _englishOnly);
   }

   /**
    * Sets the name and names in use.
    *
    * @param defaultName The default name.
    * @param allocatedNames The names in use (includes names in this tab and other tabs).
    */
   public void setSelectedAndInUseNames(String defaultName, List<String> allocatedNames)
   {
      // Only new items get a unique default. The comparison is locale-aware and ignores case. An
      // existing item keeps its name even if the list holds it.
      if (_isNew && StringOp.containsLocalAwareCaseInsensitive(allocatedNames, defaultName))
         defaultName = Names.getUniqueName(defaultName, allocatedNames);
      setSelectedName(defaultName);
      setNamesInUse(allocatedNames);
   }


}
