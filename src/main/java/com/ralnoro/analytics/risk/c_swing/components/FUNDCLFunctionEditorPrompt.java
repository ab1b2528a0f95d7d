/*
 * A prompt dialog for editing the source of a SAS function held by a tree item, sized 800 by 600.
 * createPromptContents builds the editor panel and records the function's starting source.
 * createContents then relies on that editor to switch the title and checking for read-only
 * functions. doCancel writes the recorded source back into the function, and doOK either validates
 * and commits or, when read-only, cancels instead.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_shared.models.Function;
import com.ralnoro.analytics.risk.c_shared.models.Function_SAS;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

public class FUNDCLFunctionEditorPrompt extends EditorPrompt {

	/** 
	 * 
	 * @param view
	 * @param item
	 */
	public FUNDCLFunctionEditorPrompt(View view, RiskItem item) {
		super(view, item);
		
		// The item's object must be a Function_SAS, or this cast throws ClassCastException.
		// getFunction later casts the same stored object.
		_object = (Function_SAS) item.getObject();
		
		this.setSize(new Dimension(800, 600));
	}

	 private SASFunctionEditorPanel _editor;
	 private String _source;
	 private Object _object;

	 /**
	  * Creates the prompt contents.
	  */
	  @Override
	public Component createContents()
	 {		
		  Component c = super.createContents();
		  
		  String rbkey = this.getRBKEY();
		  ResourceBundle rb = this.getRB();
			
		  // _editor is only assigned in createPromptContents, so that must have run inside
		  // super.createContents, or this line throws NullPointerException.
		  if (_editor.isReadOnly()) {
			// Make for ReadOnly
			_editor.setAllowCheck(false);
				
			String name = this.getName();
				
			// The title is built in two formatting passes: the name fills title.fmt.txt, then that
			// result and readOnly.txt fill the title.readOnly pattern.
			String template = rb.getString(rbkey + "title.fmt.txt");			
			Object[] args = {name};
			MessageFormat format = ResourceManager.getMessageFormat(template);
			String title = format.format(args);
				
			template = rb.getString(rbkey + "title.readOnly");
			format = ResourceManager.getMessageFormat(template);
			args = new Object[] { title, rb.getString(rbkey + "readOnly.txt")};
			title = format.format(args);

			setTitle(title);
		  }			
			
		  return c;
	}
	  
			
		@Override
		protected Component createPromptContents() {
			super.createPromptContents();
			
			
			JPanel panel = new JPanel();
			
			Insets insets = new Insets(0, 0, 0, 0);
			
			Function_SAS function = getFunction();
			_editor = new SASFunctionEditorPanel(function);
	
			_editor.setTextCheckButton(this.getRB().getString(this.getRBKEY() + "button.check"));
			
			GridBag.addTo(panel, _editor, 0, 0, 1, 1, 1.0, 1.0, insets);

			// This snapshot of the source is what doCancel compares against and restores, undoing
			// edits the panel made to the shared function object.
			_source = function.getSource();
			_editor.setFunction(function);
			
			// Read-only prompts get only OK and Help, so doOK must find or create a Cancel button
			// itself.
			if (_editor.isReadOnly()) {
				this.setPromptButtonTypes(new String[] {"OK", "Help"});
			}
			
			return panel;
		}
	 
	   @Override
	   protected RiskObject getRiskObject()
	    {
	       RiskItem item = getRiskItem();
	       return (RiskObject) item.getObject();
	    }
	   
	   @Override
	protected List getAllocatedNames()
	    {
	        Function_SAS function = getFunction();
	        try {
				return function.getOtherNames();
			} catch (RiskException e) {
				// The checked RiskException is wrapped because the overridden signature declares
				// no checked exceptions.
				throw new RuntimeException(e);
			}
	    }

	   /** 
	    * 
	    * @return the function
	    */
	    public Function_SAS getFunction() {
	        return (Function_SAS) _object;
	    }
	    
	    @Override
	    public void doCancel()
	    {
	        
	        Function_SAS function = getFunction();
	        String source = function.getSource();

	        // The comparison ignores case, so an edit that only changes letter case stays in place
	        // after cancel.
	        if (!source.equalsIgnoreCase(_source))
	            function.setSource(_source);
	           
	        super.doCancel();
	    }

	    @Override
	    public void doOK()
	    {
	    	if (_editor.isReadOnly()) {
	    		AbstractButton cancel = this.getPromptButton("Cancel");
	    		// Clicking Cancel makes OK on a read-only prompt close through the cancel action
	    		// instead of super.doOK.
	    		cancel = (cancel == null) ? this.createPromptButton("Cancel") : cancel;
	    		cancel.doClick();
	    		return;
	    	}
	    	
	       
			Function function = getFunction();
			
			try {
				function.validate();
				
				showSubroutineError(true);
			} catch (Exception e) {
				showSubroutineError(false);
			}
	    	
	        super.doOK();
	    }
	    
	private void showSubroutineError(boolean validated) {
		// Currently does nothing.
	}

	public RiskDimObjectType getRiskObjectType() {
		return RiskDimObjectType.RISKD_CMP_FUNC_SAS;
	}
}
