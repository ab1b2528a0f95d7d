package com.ralnoro.analytics.mo.scenario.reports;

import java.io.BufferedReader;
import java.io.FileReader;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Scrollable holder for an embedded graph composite.
 */
public class GraphScrolledComposite extends ScrolledComposite {

    /**
     * Creates a new instance of this class.
     * 
     * @param parent the parent composite
     * @param swtStyle the SWT style
     */
    public GraphScrolledComposite(Composite parent, int swtStyle) {
		super(parent, swtStyle);

        layoutComponents();
    }

    /**
     * Lays out all the UI components in this composite.
     */
    private void layoutComponents() {

        // Make the composite expand horizontally and vertically
        this.setExpandHorizontal(true);
        this.setExpandVertical(true);

        // Create the UI composite that holds all the UI components
        Composite composite = createGraphComposite();

        // Set the ScrolledComposite to have that composite as content
        this.setContent(composite);

        // Set the minimum size for scrolling
        this.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));

    }

    /**
     * Creates the composite to draw the graph
     * 
     * @return The graph composite.
     */
    private Composite createGraphComposite() {

        Composite graphComposite = null;

        try{
	    	GridLayout gridLayout = new GridLayout(1, false);

	    	//Remove margin inside composites
	    	gridLayout.marginHeight = 0;
	    	gridLayout.marginWidth = 0;

	    	//Set spacing between controls
	    	gridLayout.verticalSpacing = 0;

	    	// SWT.EMBEDDED lets this composite host an AWT frame through the SWT_AWT bridge.
	    	graphComposite = new Composite(this, SWT.EMBEDDED);

	    	graphComposite.setLayout(gridLayout);
	    	graphComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        }
        catch(Exception e) {
        	e.printStackTrace();
        }

        return graphComposite;
    }

    /**
     * Reads the file line by line, trimming each line and ending it with "\n". Any exception stops
     * reading and returns the text gathered so far, which may be empty.
     */
    private String loadReportInXml() {
    	StringBuffer reportInXml = new StringBuffer();
    	BufferedReader reader = null;
    	try {
			String filename = "c:\\MO\\reports\\new-report.xml";
			FileReader fileReader = new FileReader(filename);
			reader = new BufferedReader(fileReader);
    		boolean done = false;
    		int lines = 0;
	    	while (!done) {
	    		String newline = reader.readLine();
	    		if (newline == null) {
	    			done = true;
	    		}
	    		else {
	    			reportInXml.append(newline.trim() + "\n");
	    			lines++;
	    		}
	    	}

    	}catch(Exception e) { }
    	finally {
    		if (reader != null) {
    			try { reader.close(); } catch (Exception e) { }
    		}
    	}

    	return reportInXml.toString();
    }

}
