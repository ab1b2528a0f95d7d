package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmpfunceditor.EditorTool;
import com.ralnoro.analytics.cmpfunceditor.FCmpDataModeTypes;
import com.ralnoro.analytics.cmpfunceditor.app.FCmpDesktop;
import com.ralnoro.analytics.cmpfunceditor.app.FCmpJDesktop;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpCopy;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpDelete;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpRename;
import com.ralnoro.analytics.cmpfuncetsmdl.app.ETSModelDesktop;
import com.ralnoro.analytics.risk.c_swing.components.FEMEEditorTool;
import com.ralnoro.analytics.risk.c_swing.components.FEMEOpenThread;
import com.ralnoro.analytics.risk.c_swing.components.FEMEToolPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.util.EventObject;

/** 
 * Class <code>ToolsFCMPModelToolCommand</code> defines the behavior of the 
 * command that opens the FCMP model editor.
 */
public class ToolsFCMPModelToolCommand extends ToolsFCmpToolCommand
{
	/** 
	 * Method closeTool closes the editor
	 */
	public static void closeTool()  
  {
		// exists() reads the instance under the class lock; with no editor, return instead of
		// creating one just to close it.
		if (!exists()) return;  // already closed
    getModelEditor().close();
	}
	
	/** 
	 * Class <code>FCmpModelViewerPrompt</code> is the prompt that shows
	 * the model editor.
	 */
	public static class FCmpModelViewerPrompt extends FEMEToolPrompt
	{
		/** 
		 * Method getEditorTool returns the model editor.
		 */
		protected EditorTool getEditorTool()
		{
			// Every prompt shares the one editor held in _instance.
			return ToolsFCMPModelToolCommand.getModelEditor();
		}
	}

	/** 
	 * Method createRiskItemPrompt constructs the new sproutable prompt.
	 * @return RiskItemPrompt.
	 */
	protected RiskItemPrompt createRiskItemPrompt()
	{
		return new FCmpModelViewerPrompt();
	}

	/**
	 * The one shared model editor. It is created on first request and cleared in cleanup, so the
	 * next request builds a new one.
	 */
	private static TETSModelEditor _instance = null;
	
	/**
	 * Determine if the instance exists.
	 *
	 */
	public synchronized static boolean exists()
	{
		return _instance!=null;
	}
	
	/**
	 * Synchronize access to the model editor instance.
	 *
	 */
	public synchronized static TETSModelEditor getModelEditor()
	{
		// Synchronized so that concurrent callers, such as the open thread, get the same instance.
		if (_instance==null)
		{
			_instance = new TETSModelEditor();
		}
		return _instance;
	}
	
	/**
	 * Class <code>TETSModelEditor</code> extends the <code>FEMEEditorTool</code>
	 * in order to provide a LaF suitable for the Risk GUI.
	 */
	public static class TETSModelEditor extends FEMEEditorTool
	{
		protected void cleanup(DataModelManager dmm)
		{
			super.cleanup(dmm);
			// The base cleanup runs first. The reference is cleared only if it still points at
			// this editor, so cleanup of an older editor cannot drop a newer one.
			if (null!=_instance && equals(_instance))
			{
				_instance = null;
			}
		}

		
		/**
		 * Private, so getModelEditor is the only way to create the shared editor.
		 */
		private TETSModelEditor() 
		{
		}
		/**
		 * Method getViewMode gets the mode for the tool editor.
		 * return FCmpDataModeTypes.MODELS
		 */
		protected FCmpDataModeTypes getViewMode()
		{
			return FCmpDataModeTypes.MODELS;
		}

		/**
		 * Method createDesktop creates the FCMP desktop specific to this viewer.
		 */
		protected FCmpDesktop createDesktop()
		{
			// The desktop is given MODELS, the same mode getViewMode returns.
			return new ETSModelDesktop( FCmpDataModeTypes.MODELS, false, _alternateRowColor)
			{
				/**
				 * Method createJDesktop creates the desktop component with the
				 * production and pre-production logo keys.
				 */
				protected FCmpJDesktop createJDesktop()
				{
					// Two logo keys are passed, the production one and the pre-production one,
					// selected with _standalone.
					return TETSModelEditor.this.createADesktop( _standalone, 
							"ETSModelDesktop.fcmpLogo.image", 
							"ETSModelDesktop.preproduction.fcmpLogo.image");
				}
				/**
				 * Method getCopyHelper has the work of identifying the helpers that 
				 * handle a posteriori actions required after entity copy.
				 * @param thisEntity
				 */
				public FCmpCopy getCopyHelper(ETSEntitySummary thisEntity)
				{
					return TETSModelEditor.this.getCopyHelperA( thisEntity);
				}
				/**
				 * Method getDeleteHelper has the work of identifying the helpers that 
				 * handle a posteriori actions required after entity delete.
				 * @param thisEntity
				 * @param suppressWarningMessage
				 */
				public FCmpDelete getDeleteHelper(ETSSasCodeSummary thisEntity, boolean suppressWarningMessage)
				{
					return TETSModelEditor.this.getDeleteHelperA(thisEntity, suppressWarningMessage, this);
				}
				/**
				 * Method getRenameHelper has the work of identifying the helpers that 
				 * handle a posteriori actions required after entity rename.
				 * @param thisEntity
				 */
				public FCmpRename getRenameHelper(ETSSasCodeSummary thisEntity)
				{
					return TETSModelEditor.this.getRenameHelperA(thisEntity, this);
				}
			};
		}
	}

	/** 
	* Method doCommand executes the command that initiates the prompt 
	* @param event The event that triggered the command
	* @param context The object to which the command is targeted.
	* @throw Exception
	*/
	protected void doCommand(EventObject event, Object context) throws Exception
	{
		// Start a thread to open the FEMEEditorTool viewer
		FEMEOpenThread thread = new FEMEOpenThread(new FCmpModelViewerPrompt());
		// Opening runs on its own thread, so this call returns at once.
		thread.start();
	}
}
