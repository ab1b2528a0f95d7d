package com.ralnoro.analytics.crm.plugins.masmcpi;

import com.ralnoro.workspace.Workspace;

import java.awt.Dialog;

/**
 * MAStandardDialog extends BaseDialog.
 */
public abstract class MAStandardDialog extends BaseDialog
{
   public MAStandardDialog(Dialog parent)
   {
      super(parent);
   }

   public MAStandardDialog(Workspace parent)
   {
      super(parent);
   }

   /**
    * Base initialization runs first, then the subclass hook, so doInitialize sees whatever the
    * base has set up.
    */
   protected void initialize()
   {
   	super.initialize();
      doInitialize();
   }

   protected void layoutWidgets()
   {
   	// Base layout runs first, then the subclass adds its own widgets.
   	super.layoutWidgets();
      doLayoutWidgets();
   }

   /**
    * true copies widget values into the model, false shows model values in the widgets; the hook's
    * result is returned unchanged.
    */
   protected boolean doDataExchange( final boolean bSaveToModel )
   {
   	if( bSaveToModel )
   	{
   	   return doSaveToModel();
   	}
   	else
   	{
   		return doSetValuesToWidgets();
   	}
   }

   protected boolean validateData()
   {
      // Validation is left entirely to the subclass, including any messages to the user.
      return doValidateData();
   }
   
   /**
    * Derived classes must implement and perform necessary initialization.
    */
   protected abstract void doInitialize();
   
   /**
    * Derived classes must implement.  This performs the work that {@link #layoutWidgets()}
    * would normally perform the regular manner.
    */
   protected abstract void doLayoutWidgets();
   
   /**
    * Derived classes must implement.  Used to save values in the user interface
    * to the underlying data model (object) this dialog was initialized with.  
    * @see #doSetValuesToWidgets()
    * @return <tt>true</tt> if data is successfully saved; <tt>false</tt> otherwise.
    */
   protected abstract boolean doSaveToModel();
   
   /**
    * Derived classes must implement.  Used to display values of the underlying data model
    * (object) this dialog was initialized with.
    * @see #doSaveToModel()
    * @return <tt>true</tt> if data is successfully displayed; <tt>false</tt> otherwise.
    */
   protected abstract boolean doSetValuesToWidgets();
   
   /**
    * Derived classes must implement.  Used to validate input prior to saving
    * data to the model.  This method should perform all necessary validation
    * internally, generate appropriate error message(s) and notify the user
    * accordingly.
    * @see #validateData()
    * @return <tt>true</tt> if the input is valid and can be saved to the model;
    *         <tt>false</tt> otherwise.
    */
   protected abstract boolean doValidateData();
}
