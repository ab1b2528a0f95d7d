/*
 * Shows modal information, confirmation and error dialogs through static helpers that supply the
 * active shell, a default title and default buttons, then pass to the seven-argument showMessage
 * or to showError. A non-null showHideKey names a boolean in the plugin's dialog settings: when it
 * is true the dialog is skipped, otherwise the value of getShowOnce is stored under it and saved
 * after the dialog closes. Dialogs open directly on the SWT thread and are otherwise run
 * synchronously on it, so callers on any thread get the pressed button index.
 */
package com.ralnoro.analytics.mfg.warranty.app.commons;

import com.ralnoro.analytics.mfg.warranty.app.Const;
import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.error.ErrorDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IconAndMessageDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Message
 */
public class Message {
	
	public static void showMessage(String message){
		showMessage(message,null);
	}
	
	public static void showMessage(String message,String showHideKey){
	    showMessage(getActiveShell(),Const.DEFAULT_TITLE,message,MessageDialog.INFORMATION,new String[]{Const.OK_LABEL},0,showHideKey);
	}
	
	public static boolean showConfirmMessage(String message){
		return showConfirmMessage(message,null);
	}
	
	public static boolean showConfirmMessage(String message,String showHideKey){
	    // Yes is index 0, so true means Yes was pressed or the dialog was suppressed by its key,
	    // because the skipped path returns Dialog.OK, which is also 0.
	    return showMessage(getActiveShell(),Const.DEFAULT_TITLE,message,MessageDialog.WARNING,new String[]{IDialogConstants.YES_LABEL,IDialogConstants.NO_LABEL},0,showHideKey)==0;
	}
	
	/**
	 * Any labels may be given; only the first one, at index 0, counts as confirmation.
	 */
	public static boolean showConfirmMessage(String message,String[] buttonLabels,String showHideKey){
	    return showMessage(getActiveShell(),Const.DEFAULT_TITLE,message,MessageDialog.WARNING,buttonLabels,0,showHideKey)==0;
	}

	public static boolean showConfirmMessage(String title,String message,String[] buttonLabels,String showHideKey){
	    return showMessage(getActiveShell(),title,message,MessageDialog.WARNING,buttonLabels,0,showHideKey)==0;
	}

	/**
	 * Shows the message with the given domain objects listed below it, one a line.
	 */
	public static void showDomainObjectListingMessage(String message,Collection objects){
		// Each object's string form goes on its own line, indented four spaces: "Delete?" with A
		// and B gives "Delete?\n    A\n    B".
		StringBuffer text=new StringBuffer(message);
		for(Iterator iter=objects.iterator();iter.hasNext();){
			text.append('\n').append("    ").append(iter.next());
		}
		showMessage(text.toString());
	}
	
	public static int showMessage(Shell parent,String title,String message,int imageType,String[] buttonLabels,int defaultIndex,String showHideKey){
		boolean showDialog=true;
		if(showHideKey!=null){
			IDialogSettings settings=SWAPlugin.getDefault().getDialogSettings();			
			// A stored true hides the dialog; a key that was never stored reads as false, so the
			// dialog shows.
			showDialog=!settings.getBoolean(showHideKey);
		}
		
		if(showDialog){
			CustomMessageDialog dialog=new CustomMessageDialog(parent,title,null,
					message,
					imageType,
					buttonLabels, 
					defaultIndex,showHideKey);	
			int rc=showDialog(dialog);

			// The value is saved right away, so it governs the next call with the same key.
			if(showHideKey!=null){
				boolean checked=dialog.getShowOnce();
				IDialogSettings settings=SWAPlugin.getDefault().getDialogSettings();
				settings.put(showHideKey,checked);
				SWAPlugin.getDefault().saveDialogSettings();
			}	
			return rc;
		}
		// A suppressed dialog reports Dialog.OK, the same index as the first button.
		return Dialog.OK;
	}	
	
	public static void showError(String message){
	    showMessage(getActiveShell(),Const.DEFAULT_DIALOG_TITLE_ERROR,message,MessageDialog.ERROR,new String[]{Const.OK_LABEL},0,null);
	}
	
	public static void showError(String message,Exception error){
	    showError(getActiveShell(),Const.DEFAULT_DIALOG_TITLE_ERROR,message,error);
	}
	
	public static void showError(Shell parent,String title,String message,Exception error){
		ErrorDialog dialog=new ErrorDialog(parent,title,message,error);
		showDialog(dialog);
	}
	
	private static int showDialog(final IconAndMessageDialog dialog){
		// Off the SWT thread the dialog is opened through runSyncSWT, and the return code is read
		// from the runnable once that call returns.
		if(AppUtil.isSWTThread()){
			 return dialog.open();
		}else{
			DialogRunnable r=new DialogRunnable(dialog);
			AppUtil.runSyncSWT(r);
			return r.getReturnCode();
		}		
	}
	
	private static Shell getActiveShell(){
		Shell shell=AppUtil.getActiveShell();
		// Falls back to the workbench shell when AppUtil finds no active shell.
		if(shell==null){
			shell=AppUtil.getActiveWorkbenceShell();
		}
		return shell;
	}
	
}
