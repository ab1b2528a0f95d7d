/*
 * Measures text width for sizing widgets and opens error dialogs on the current display's active
 * shell with the generic message title.
 */
package com.ralnoro.analytics.mo.util;

import com.ralnoro.analytics.mo.Messages;

import java.text.MessageFormat;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Drawable;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * 
 * General UI util methods.
 */
public class UIUtil {
	
	/**
	 * Returns the pixel width of the longest of the given strings.
	 * 
	 * @param Drawable
	 * @param String[]
	 * @return int
	 */
	public static int getWidthToAccommodateWidestString(Drawable drawable, String[] values) {
		
		// The search keeps the first string with the most characters, since the comparison is
		// strict, and only that string is measured in pixels.
		String widestString = "";
		
		for(int i = 0; i < values.length; i++) {
			if(values[i].length() > widestString.length()) {
				widestString = values[i];
			}
		}
		
		// The GC allocates a native graphics resource, so it is disposed right after measuring.
		GC gc = new GC(drawable);
	
		Point textExtent = gc.textExtent(widestString);
		int width = textExtent.x;
		
		gc.dispose();
		
		return width;
	}
	
	/**
	 * 
	 * @param message
	 */
	public static void displayMOErrorMessage(String message) {
		
		MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.GenericMessage_TITLE_txt, message);
	}
	
	/**
	 * 
	 * @param message
	 */
	public static void displayGenericErrorMessage(String message) {
		
		// The message is inserted as argument 0 of the localized format pattern before the dialog
		// opens.
		String errorMessage = MessageFormat.format(Messages.GenericMessage_THE_FOLLOWING_ERROR_OCCURRED_fmt_txt, new String[] { message });
		
		MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.GenericMessage_TITLE_txt, errorMessage);
	}
}
