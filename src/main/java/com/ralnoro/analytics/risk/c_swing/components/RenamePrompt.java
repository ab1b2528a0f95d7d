/*
 * Runs a dialog that either renames a risk object or duplicates it under a new name. The action
 * type, fixed at construction, decides whether a description row appears, whether the name field
 * starts with a suggested duplicate name, and which title is used. It also decides whether
 * submitChanges calls renameWNewObject or duplicate. doOK checks the name through isValidName, the
 * name panel and isValid, then starts an ExecuteSubmit thread. That thread does the change off the
 * event thread and posts the busy state and the outcome back to the event thread. The new object
 * is kept for getResultingRiskObject.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.MethodProgram;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioFile;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.Names;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class RenamePrompt extends EditorPrompt {

   /**
    * Values for _actionType; any other value makes submitChanges do nothing.
    */
   public static final int RENAME     = 0;
   public static final int DUPLICATED = 1;

   protected int _actionType = RENAME;

   /**
    * Filled from the item in the constructor for RENAME. For DUPLICATED it is filled from the
    * object on the first getRiskObject call, so it stays null until that call.
    */
   private String _originalName;

   private RiskObject _originalObject;
   private RiskObject _resultingObject;

   /**
    * Names checked for clashes. A null list passed in is filled lazily by getAllocatedNames.
    */
   private List _names;
   private boolean _checkCaseOnRename = false;

   public RenamePrompt( View view, RiskItem item, List names, int actionType ) {
      super( view, item );
      this._actionType = actionType;
      this._names = names;

      this._checkCaseOnRename = false;
      
      if ( this._actionType == RENAME ) {
         this._originalName = item.getName();
      }

      this.setSize( 400, 200 );
   }
   
   /**
    * Sets the checkCaseOnRename setting which defines if checking for a duplicate
    * name take into account the case.  The default is to remain case agnostic
    * when checking for duplicates.
    */
   protected void setCheckCaseOnRename(boolean checkCase)
   {
       this._checkCaseOnRename = checkCase;
   }

   public RiskObject getRiskObject() {
      // The object is cached on first use. If the item holds no RiskObject, null is returned and
      // the lookup is retried on the next call.
      if ( this._originalObject == null ) {
         Object obj = this.getRiskItem().getObject();
         if ( obj != null && obj instanceof RiskObject ) { // Sanity check.
            this._originalObject = (RiskObject) obj;
            if ( this._actionType == DUPLICATED ) {
               this._originalName = this._originalObject.getName();
            }
         }
      }
      return this._originalObject;
   }

   public RiskDimObjectType getRiskObjectType() {
      return this.getRiskObject().getRiskObjectType();
   }

   public RiskObject getResultingRiskObject() {
      return this._resultingObject;
   }

   protected void setResultingRiskObject( RiskObject object ) {
      this._resultingObject = object;
   }
   /**
    * The duplicate title is set after the superclass builds its contents, so it replaces whatever
    * title that set.
    */
   public Component createContents() {
      Component c = super.createContents();
      if ( DUPLICATED == this._actionType ) {
         this.setTitle( ResourceManager.getResource( RenamePrompt.class, "DuplicatePrompt.title.txt" ) );
      }
      return c;
   }

   protected Component createPromptContents() {

      JPanel nameDescPanel = new JPanel( new GridBagLayout() );
      int row = 0;
      Insets insets = new Insets( 7, 7, 7, 7 );
      GridBag.addTo( nameDescPanel, new JLabel( this.getNameLabelString() ), 0, row, 1, 1, 0.0, 0.0, insets );
      // row++ runs after this call, so the description label and field go on row 1 below the name.
      GridBag.addTo( nameDescPanel, this.getNamePanel(), 1, row++, 0, 1, 1.0, 0.0, insets );
      if( DUPLICATED == this._actionType ) {
         GridBag.addTo( nameDescPanel, new JLabel( this.getDescriptionLabelString() ), 0, row, 1, 1, 0.0, 0.0, insets );
         GridBag.addTo( nameDescPanel, this.getDescriptionField(), 1, row, 2, 1, 1.0, 0.0, insets );
      }

      try {
         // Runs after the name panel is placed, so a duplicate's suggested name lands in the
         // visible field. A RiskException is rethrown unchecked.
         this.alternativePopulateName();
      } catch ( Exception e ) {
         throw new RuntimeException( e );
      }

      return nameDescPanel;
   }

   public String getDefaultName() {
      return "";
   }

   /*
    * When duplicating, fills the name field with the object's suggested
    * duplicate name.
    */
   protected void alternativePopulateName() throws RiskException {
      if ( DUPLICATED == this._actionType ) {
    	  final NameEditPanel nep = this.getNamePanel();
    	  final RiskObject ro = this.getRiskObject();
          String dupName = ro.getDuplicateName();
          nep.setSelectedName(dupName);
      }
   }
   

   /**
    * Returns the list of names from which to select a unique one. When
    * duplicating, the object's other names are used; otherwise the
    * inherited list.
    */
   public List getAllocatedNames() {
      if ( this._names == null ) {
         if ( DUPLICATED == this._actionType ) {
            try {
               // Any exception from getOtherNames falls through to the inherited list; the result
               // is cached for later calls.
               this._names = this.getRiskObject().getOtherNames();
            } catch (Exception e) {
            }

         }
         if ( this._names == null ) {
            this._names = super.getAllocatedNames();
         }
      }
      return this._names;
   }

   /**
    * Always returns true; the prompt treats the object as a new one.
    */
   public boolean isNew() {
      return true;
   }

   public String getSelectedName() {
      return this.getNamePanel().getSelectedName();
   }
   
   /**
    * Each check either returns early and leaves the dialog open, or passes on to the next. Only
    * when all pass is the submission started on its own thread, so the dialog stays responsive
    * while submitChanges runs.
    */
   public void doOK() {
      if ( !this.isValidName() )
         return;
      if ( !this.getNamePanel().isValidNameInput( this.getNamePanel().getSelectedName() ) )
         return;
      if ( !this.isValid() )
         return;
      ExecuteSubmit es = new ExecuteSubmit();
      es.start();
   }

   protected boolean isValid() {
      return true;
   }

   /**
    * Hides and then destroys the dialog; it is called after a successful submit or an unchanged
    * rename.
    */
   protected void submitSuccessful() {
      this.setVisible( false );
      this.destroy();
   }

   class ExecuteSubmit extends Thread {

      /**
       * Set on the worker thread if submitChanges throws, and read later by the event-thread
       * runnable to choose between closing and reporting.
       */
      Exception excep = null;

      public void run() {
         // An unchanged rename is treated as success without submitting. The comparison is
         // case-sensitive, so renaming "Alpha" to "alpha" still submits.
         if ( RENAME == _actionType && _originalName != null && _originalName.equals( getSelectedName() ) ) {
            submitSuccessful();
            return;
         }

         final String statusMsg;
         if ( _actionType == DUPLICATED ) {
            statusMsg = ResourceManager.getResource(RenamePrompt.class, "DuplicatePrompt.status.duplicate.fmt.txt");
         }  else {
             statusMsg = ResourceManager.getResource( RenamePrompt.class, "RenamePrompt.status.renaming.fmt.txt");
          }
         final String statuskey = statusMsg;

         // {0} is the original name and {1} the new one. For a duplicate, the original name is
         // filled by the earlier getRiskObject calls.
         final String msg = MessageFormat.format( statuskey, _originalName, getSelectedName() );
         // Turning the busy state on and off is posted to the event thread, in that order.
         SwingUtilities.invokeLater( new Runnable()
            {
               public void run()
               {
                  setBusy( true, msg );
               }

            } );
         try {
            // The change runs on this worker thread, not the event thread. Any exception is kept
            // instead of ending the thread, so the busy state is still cleared.
            submitChanges();
         } catch ( Exception ex ) {
            excep = ex;
         }

         SwingUtilities.invokeLater( new Runnable()
            {
               public void run()
               {
                  // Both branches clear the busy state first. On failure the exception goes to the
                  // unhandled-exception prompt, and the dialog stays open for another try.
                  if ( excep == null ) {
                     setBusy( false, "" );
                     submitSuccessful();
                  } else {
                     setBusy( false, "" );
                     UnhandledExceptionPrompt.handleUnhandledException( getDescriptionFieldNoData(), excep );
                  }
               }

            } );
      }
   }

   /**
    * Checks that the selected name is not empty, has no spaces, and asks
    * before reusing a name that is already taken.
    */
   public boolean isValidName() {
      String name = this.getSelectedName();

      ResourceBundle rb = ResourceManager.getResourceBundle( RenamePrompt.class );
      // An empty name is rejected with an error dialog before any other check.
      if ( "".equals( name ) ) {
         UIUtilities.showMessageDialog( this.getWindow(), rb.getString( "RenamePrompt.errmsg.nodata" ), rb.getString( "RenamePrompt.errmsg.invalidOK" ), JOptionPane.ERROR_MESSAGE );
         return false;
      } else if ( name.indexOf( " " ) > -1 ) {
         UIUtilities.showMessageDialog( this.getWindow(), rb.getString( "RenamePrompt.errmsg.embeddedSpaces" ), rb.getString( "RenamePrompt.errmsg.invalidOK" ), JOptionPane.ERROR_MESSAGE );
         return false;
      }
      // Renaming to the item's own name, ignoring case, is allowed.
      else if ( !name.equalsIgnoreCase(this.getRiskItem().getName()) && Names.inList( name, this._names, _checkCaseOnRename ) ) {
         MessageFormat format = ResourceManager.getMessageFormat( rb.getString( "RenamePrompt.replace" ) );
         String message = format.format( new Object[] {
            name } );
         // Yes accepts the taken name and No keeps the dialog open. Cancel clicks the Cancel
         // button and returns false. Any other result falls out of the switch and accepts the
         // name.
         switch ( UIUtilities.showConfirmDialog( this.getWindow(), message ) ) {
            case JOptionPane.YES_OPTION:
               return true;
            case JOptionPane.NO_OPTION:
               return false;
            case JOptionPane.CANCEL_OPTION:
               AbstractButton button = this.getPromptButton( "Cancel" );
               button.doClick();
               return false;
         }
      }
      return true;
   }

   protected boolean isValidSASName( String name ) {
       
      // Method programs and portfolio files are checked with the English rules.
      boolean english = (   (this.getRiskItem().getObject() instanceof MethodProgram ) );
      english |= (this.getRiskItem().getObject() instanceof PortfolioFile );
      boolean validSASName = Names.isValidSASName( name, english );


     // On failure an error dialog shows the rejected name, and false is returned.
     if ( !validSASName ) {
        ResourceBundle rb = ResourceManager.getResourceBundle( RenamePrompt.class );
        MessageFormat format = ResourceManager.getMessageFormat( rb.getString( "RenamePrompt.errmsg.badSASName" ) );
        String message = format.format( new Object[] {
           name } );
        UIUtilities.showMessageDialog( this.getWindow(), message, rb.getString( "RenamePrompt.errmsg.invalidOK" ), JOptionPane.ERROR_MESSAGE );
     }
      return validSASName;
   }


   // Renames or duplicates the object, depending on the action type.
   protected void submitChanges() throws RiskException 
   {
      // The name comes from the name panel. A rename stores the object returned by
      // renameWNewObject, and a duplicate also passes the description field's text.
      if (RENAME == _actionType ) 
      {
         this.setResultingRiskObject( this.getRiskObject().renameWNewObject( this.getNamePanel().getSelectedName() ) );
      } 
      else if (DUPLICATED == _actionType) 
      {
         this.setResultingRiskObject( this.getRiskObject().duplicate( this.getNamePanel().getSelectedName(), this.getDescriptionField().getText() ) );
      }
   }
}
