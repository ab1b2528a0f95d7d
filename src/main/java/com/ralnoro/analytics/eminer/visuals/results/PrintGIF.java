package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;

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

/**
 * This class is called to print a GIF to selected printer.<br>
 *     
 */
public class  PrintGIF  {
	

	/**
	 * This function sends GIF InputStream to selected printer.
	 * <p>
	 * The printer selection dialog is showed for selection.
	 *
	 * @param IStream InputStream
	 */

    public static void printFile(InputStream IStream)
    {
    	DocFlavor flavor = DocFlavor.INPUT_STREAM.GIF;
    	PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
    	aset.add(MediaSizeName.NA_LETTER);
    	aset.add(new Copies(1));    	
    	// Only printers that accept a GIF stream with letter paper and one copy are offered. If
    	// none is found, an error dialog is shown instead.
    	PrintService[] pservices = PrintServiceLookup.lookupPrintServices(flavor, aset);    	
    	if (pservices.length >0){
    		DocPrintJob printJob = pservices[0].createPrintJob();
    		Doc doc = new InputStreamDoc(IStream, flavor);    		
    		try {
    			// The dialog has no parent and opens at screen position 50,50. It may change aset,
    			// which is then passed to print. A null return means the user cancelled and
    			// nothing is printed.
    			PrintService service = ServiceUI.printDialog(null, 50, 50, pservices, null, flavor, aset);
    			if (service != null ) {
    				printJob = service.createPrintJob();
    				printJob.print(doc, aset);
    			}
			} catch (java.lang.Throwable t) {
				//Trapping any exceptions so that the JVM will not go down
				ExceptionHandler.handle(t);
			}
    	} else {
    		//No printer found
    		JOptionPane.showMessageDialog(null, 
    				RB.getString("messages.results.noprinterfound.txt"), 
    				RB.getString("titles.exceptions.general.txt"), 
    				JOptionPane.ERROR_MESSAGE);
    	}
    }
}
