package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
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
import com.ralnoro.analytics.risk.c_swing.components.FEMEEditorTool;
import com.ralnoro.analytics.risk.c_swing.components.FEMEOpenThread;
import com.ralnoro.analytics.risk.c_swing.components.FEMEToolPrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.util.EventObject;

import javax.swing.SwingUtilities;

/** 
 * Class <code>ToolsFCMPFunctionToolCommand</code> defines the behavior of the 
 * command that opens the FCMP function editor.
 */
public class ToolsFCMPFunctionToolCommand extends ToolsFCmpToolCommand
{
	/**
   * Method to close the FCMP function tool.
  */
	public static void closeTool()  
  {
		// With no editor there is nothing to close; returning here avoids creating an editor just
		// to close it.
		if (_instance == null)
      return;  // already closed

    getFunctionEditor().close();
  }
	
	/** 
	 * Class <code>FCmpFunctionViewerPrompt</code> is the prompt that shows
	 * the function editor.
	 */
	public static class FCmpFunctionViewerPrompt extends FEMEToolPrompt
	{
		/** 
		 * Method getEditorTool returns the function editor.
		 */
		protected EditorTool getEditorTool()
		{
			// Every prompt shares the one editor held in _instance.
			return getFunctionEditor();
		}
	}

	/** 
	 * Method createRiskItemPrompt constructs the new sproutable prompt.
	 * @return RiskItemPrompt.
	 */
	protected RiskItemPrompt createRiskItemPrompt()
	{
		return new FCmpFunctionViewerPrompt();
	}

	/**
	 * The one shared function editor. It is created on first request and cleared in cleanup, so
	 * the next request builds a new one.
	 */
	private static TFCmpFunctionEditor _instance = null;
	
	/**
	 * Synchronize access to the function editor instance.
	 *
	 */
	public synchronized static TFCmpFunctionEditor getFunctionEditor()
	{
		// Synchronized so that concurrent callers, such as the open thread, get the same instance.
		if (_instance==null)
		{
			_instance = new TFCmpFunctionEditor();
		}
		return _instance;
	}
	
	/** 
	 * Class <code>TFCmpFunctionEditor</code> extends the <code>FEMEEditorTool</code>
	 * in order to provide a LaF suitable for the Risk GUI.
	 */
	public static class TFCmpFunctionEditor extends FEMEEditorTool
	{
		protected void cleanup(DataModelManager dmm)
		{
			// The base cleanup runs first. The reference is cleared only if it still points at
			// this editor, so cleanup of an older editor cannot drop a newer one.
			super.cleanup(dmm);
			if (null!=_instance && equals(_instance))
			{
				_instance = null;
			}
		}

		/**
		 *  Method createDesktop creates the FCMP desktop specific to this viewer.
		 * @return the desktop.
		 */
		protected FCmpDesktop createDesktop()
		{
			FCmpDesktop desktop = new FCmpDesktop( false, _alternateRowColor)
			{
				/**
				 * Method createJDesktop creates the desktop component with the
				 * function editor logo.
				 */
				protected FCmpJDesktop createJDesktop()
				{
					// The function desktop passes the same logo key for both logo arguments.
					return TFCmpFunctionEditor.this.createADesktop(false, "FCmpDesktop.fcmpLogo.image", "FCmpDesktop.fcmpLogo.image");
				}
				/**
				 * Method getCopyHelper has the work of identifying the helpers that 
				 * handle a posteriori actions required after entity copy.
				 * @param thisEntity
				 */
				public FCmpCopy getCopyHelper(ETSEntitySummary thisEntity)
				{
					return TFCmpFunctionEditor.this.getCopyHelperA( thisEntity);
				}
				/**
				 * Method getDeleteHelper has the work of identifying the helpers that 
				 * handle a posteriori actions required after entity delete.
				 * @param thisEntity
				 * @param suppressWarningMessage
				 */
				public FCmpDelete getDeleteHelper(ETSSasCodeSummary thisEntity, boolean suppressWarningMessage)
				{
					return TFCmpFunctionEditor.this.getDeleteHelperA(thisEntity, suppressWarningMessage, this);
				}
				/**
				 * Method getRenameHelper has the work of identifying the helpers that 
				 * handle a posteriori actions required after entity rename.
				 * @param thisEntity
				 */
				public FCmpRename getRenameHelper(ETSSasCodeSummary thisEntity)
				{
					return TFCmpFunctionEditor.this.getRenameHelperA(thisEntity, this);
				}
				public void notificationOfNewChange( ETSSasCodeSummary oldVersion, ETSSasCodeSummary newVersion)
				{
					// Refresh when there is no old version, or when the group or the label
					// changed. Both are compared trimmed and ignoring case, and null counts as "",
					// so " Rates" against "rates" does not refresh. A null new version never
					// refreshes.
					boolean refresh=false;
					if (null==oldVersion)
					{
						refresh = true;
					}
					else if (null!=newVersion)
					{
						String oldGroup = oldVersion.getGroup(); 
						String newGroup = newVersion.getGroup(); 
						oldGroup = (null==oldGroup)?"":oldGroup.trim();
						newGroup = (null==newGroup)?"":newGroup.trim();
						if (0!=StringUtility.compareIgnoreCase( oldGroup, newGroup)) 
						{
							refresh = true;
						}
						else 
						{
							String oldDesc = oldVersion.getLabel();
							String newDesc = newVersion.getLabel();
							oldDesc = (null==oldDesc)?"":oldDesc.trim();
							newDesc = (null==newDesc)?"":newDesc.trim();
							if (0!=StringUtility.compareIgnoreCase( oldDesc, newDesc)) refresh=true;
						}
					}
						
					if (refresh)
					{
						// Execute on the java.awt.EventQueue because this is a callback of unknown origin.				
						SwingUtilities.invokeLater(
							new Runnable() 
							{
								public void run() 
								{
										FEMENewDSThread.refreshChildRiskItems( MainView.getView().getComponent(), true);
								}
							});
					}
				}
			};
			return desktop;
		}

		/**
		 * Instances are normally obtained through getFunctionEditor so the single shared editor
		 * stays in use.
		 */
		protected TFCmpFunctionEditor()
		{
		}

		/**
		 * Method getViewMode gets the mode for the tool editor.
		 * return FCmpDataModeTypes.FUNCTIONS
		 */
		protected FCmpDataModeTypes getViewMode()
		{
			return FCmpDataModeTypes.FUNCTIONS;
		}
	}

	/** 
	* Method doCommand executes the command by opening the editor
	* @param event The event that triggered the command
	* @param context The object to which the command is targeted.
	* @throw Exception
	*/
	protected void doCommand(EventObject event, Object context) throws Exception
	{
		// Start a thread to open the FEMEEditorTool viewer
		FEMEOpenThread thread = new FEMEOpenThread(new FCmpFunctionViewerPrompt());
		// Opening runs on its own thread, so this call returns at once.
		thread.start();
	}
}
