/*
 * Prints a GIF stream through the Java print service API: it looks up services that accept GIF
 * input on US letter with one copy, lets the user choose one in a dialog, and sends the stream as
 * one document. When no service matches it shows a message instead.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.analytics.eminer.visuals.results.InputStreamDoc;
import com.ralnoro.analytics.spkviewer.visuals.ExceptionHandler;

import java.io.InputStream;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.JOptionPane;

public class PrintGIF {

	/**
	 * 
	 * Print the GIF at the location of the InputStream
	 * 
	 * @param IStream
	 *            is the location of stream to be printed
	 */

	public static void printFile(InputStream IStream) {

		DocFlavor flavor = DocFlavor.INPUT_STREAM.GIF;
		PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
		aset.add(MediaSizeName.NA_LETTER);
		aset.add(new Copies(1));
		PrintService[] pservices = PrintServiceLookup.lookupPrintServices(
				flavor, aset);

		if (pservices.length > 0) {

			// This job from the first service is replaced once the dialog returns a choice; a
			// cancelled dialog returns null, so nothing is printed.
			DocPrintJob printJob = pservices[0].createPrintJob();

			Doc doc = new InputStreamDoc(IStream, flavor);
			try {
				PrintService service = ServiceUI.printDialog(null, 50, 50,
						pservices, null, flavor, aset);
				if (service != null) {
					printJob = service.createPrintJob();
					printJob.print(doc, aset); // Print it
				}
			} catch (Throwable e) {
				// Errors from the dialog or the print job are passed to ExceptionHandler.
				ExceptionHandler.handle(e);
			}
		} else {
			JOptionPane.showMessageDialog(null,RB.getString("messages.results.noprinterfound.txt"),
					RB.getString("titles.exceptions.general.txt"), JOptionPane.OK_OPTION);
		}
	}
}
