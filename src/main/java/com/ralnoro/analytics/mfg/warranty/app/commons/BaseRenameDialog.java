package com.ralnoro.analytics.mfg.warranty.app.commons;

import com.ralnoro.analytics.mfg.warranty.app.util.DONameUtil;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Provides functionality for renaming a domain object.
 *
 */
public class BaseRenameDialog extends BaseDialog
{
   private Text _nameField;   
   private String _origName;
   private List<String> _existingNames;
   private String _newName;
   
   public BaseRenameDialog(Shell parentShell)
   {
      super(parentShell);
      
      // This runs from the constructor, before subclass fields are initialized, so an override
      // must not depend on them.
      String title = getCustomDialogTitle();
      if (title != null)
      {
         setDialogTitle(title);
      }
      else
      {
         setDialogTitle(RB.getStringResource("RenameDialog.dialogTitle.txt"));
      }
   }
   
   /**
    * Creates the rename, cancel and help buttons; the rename button starts disabled.
    * 
    * @see com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
    */
   protected void createButtonsForButtonBar(Composite parent)
   {     
      createButtonsForButtonBar(parent, RB.getStringResource("RenameDialog.okButton.txt"), true, true);
      // OK stays disabled until the user types a non-blank name that differs from the original.
      setOKButtonEnabled(false);
   }
   
   /**
    * Create UI.
    * 
    * @see com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog#createUI(org.eclipse.swt.widgets.Composite)
    */
   protected void createUI(Composite parent)
   {   
      GridLayout layout = new GridLayout(2, false);
      layout.marginHeight = 9;
      layout.marginWidth = 9;
      parent.setLayout(layout);
      
      // Name label
      GridData gd = new GridData(SWT.FILL, SWT.FILL, false, false);          
      Label nameFieldLabel = new Label(parent, SWT.NONE);
      nameFieldLabel.setLayoutData(gd);    
      
      String labelStr = getCustomTextFieldLabel();
      if (labelStr != null)
      {
         nameFieldLabel.setText(labelStr);
      }
      else
      {
         nameFieldLabel.setText(RB.getStringResource("RenameDialog.nameFieldLabel.control.label"));
      }
      
      // Name text field
      gd = new GridData(SWT.FILL, SWT.FILL, true, false);
      gd.widthHint = 275;
      _nameField = new Text(parent, SWT.BORDER);
      _nameField.setLayoutData(gd);
      // Input is capped at 132 characters.
      _nameField.setTextLimit(132);
      _nameField.addVerifyListener(DONameUtil.newDomainObjectNameVerifyListener());
      _nameField.addKeyListener(new KeyListener() 
      {
         public void keyPressed(KeyEvent e)
         {            
         }

         public void keyReleased(KeyEvent e)
         {
            String name = _nameField.getText();
            // The trimmed text is compared, so adding only surrounding spaces to the original name
            // does not enable OK.
            setOKButtonEnabled(name != null && name.trim().length() > 0 && hasNameChanged(name.trim()));
         }
         
      });
      
      // init must be called before the dialog is opened for the original name to be filled in and
      // selected.
      if (_origName != null)
      {
         _nameField.setText(_origName);
         _nameField.selectAll();
      }
      _nameField.setFocus();
   }
   
   /**
    * Stores data used for validation.
    * @param origName The original name.
    * @param existingNames List of names to be used for uniqueness validation.
    */
   public void init(String origName, List<String> existingNames)
   {
      _origName = origName;
      _existingNames = existingNames;
   }
   
   /**
    * Returns the new name.
    * @return The new name.
    */
   public String getNewName()
   {
      return _newName;
   }
   
   /**
    * Performs validation before OK can be committed on the data entered.
    * 
    * @see com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog#validate()
    */
   protected boolean validate()
   {
      boolean validName;
      String name = _nameField.getText().trim();

      // Whitespace at the ends is ignored for every check and for the saved name.
      if (DONameUtil.confirmValidDomainObjectName(name) == false)
      {
         validName = false;
      }
      else if (shouldValidateUniqueness() && isUniqueName(name) == false)
      {
         // Uniqueness is checked only when a non-empty list of existing names was supplied. The
         // match is exact and case-sensitive.
         Message.showError(RB.getStringResource("RenameDialog.confirmDuplicateName.message.txt"));
         validName = false;
      }
      else
      {
         validName = true;
      }
      
      if (validName == false)
      {         
         // On failure the field is refocused and selected so the user can retype at once, and the
         // dialog stays open.
         _nameField.setFocus();
         _nameField.selectAll();
      }
      return validName;
   }
   
   protected void saveData()
   {
      // getNewName stays null unless OK passed validation.
      _newName = _nameField.getText().trim();
   }

   /**
    * Override to supply a dialog title; null uses the default title.
    * 
    * @return The custom dialog title or null.
    */
   protected String getCustomDialogTitle()
   {
      return null;
   }

   /**
    * Override to supply the name field label; null uses the default label.
    * 
    * @return The custom label or null.
    */
   protected String getCustomTextFieldLabel()
   {
      return null;
   }

   /**
    * Returns true if the given name differs from the original name.
    */
   private boolean hasNameChanged(String newName)
   {
      // With a null original name, every non-null name counts as changed. The comparison is
      // case-sensitive, so a change of letter case alone counts as a change.
      return (newName != null && 
              newName.equals(_origName) == false);
   }
   
   /**
    * Returns true if uniqueness should be validated.
    * @return True if uniqueness should be validated.
    */
   private boolean shouldValidateUniqueness()
   {
      return (_existingNames != null &&
         _existingNames.isEmpty() == false);
   }
   
   /**
    * Checks the given name against the list of existing names.
    * @param newName The text to validate.
    * @return True if the name is unique, false otherwise.
    */
   private boolean isUniqueName(String newName)
   {
      if (newName != null)
      {
         int len = _existingNames.size();
         for (int i = 0; i < len; ++i)
         {
            String existing = _existingNames.get(i);
            if (newName.equals(existing))
            {
               return false;
            }
         }
      }
      return true;
   }
}
