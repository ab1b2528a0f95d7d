/*
 * Builds a read-only HTML report of the client, application-server and workspace-server
 * configuration and shows it in a resizable dialog. The constructor does all the work once. It
 * gathers system properties and product names, then appends markup to a single StringBuffer
 * through addTableRow and addTableRows, each of which writes a bold title row followed by a
 * content row. Each server section runs in its own try block, so a failure adds a message and the
 * later sections are still built. The finished HTML goes into a non-editable text pane only at the
 * end.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.components.ProductInfo;
import com.ralnoro.analytics.eminer.components.ProductMap;
import com.ralnoro.analytics.eminer.visuals.util.SQL;

import java.awt.BorderLayout;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Configuration info dialog
 */
public class ConfigurationInfoDialog extends EMDialog {
    
	/**
	 * Reads name/value pairs for a fixed set of system macro names from the workspace server's
	 * macro view. The constructor stores each pair in a Properties object keyed by the trimmed
	 * name.
	 */
	private static final String SASINFO_QUERY = "select name,value from sashelp.vmacro " +
													"where name in ('SYSDATE', 'SYSTIME', 'SYSSCP','SYSSCPL','SYSUSERID', " +
				    										"'SYSVLONG','SYSJOBID','SYSPROCESSNAME', 'SYSSITE')";

	
    /**
     * The main.
     */
    public static void main(String[] args) {
        // on its own the client has no components from a server: its own product only
        Main._products = new ProductMap(null);
        // Lets the dialog run standalone. It builds a product map with no server components, then
        // applies the default locale's resources so that the product names and labels can be
        // resolved.
        Main._products.applyResource(java.util.Locale.getDefault());
        showDialog(new ConfigurationInfoDialog());
    }
    
    /**
     * Formats block of html, for the table row passed in
     * @param buf
     * @param title
     * @param content
     */
    private void addTableRow(StringBuffer buf, String title, String content){
    	buf.append("<TR><TD width=\"600\"><B>");
    	buf.append(title);
    	buf.append(":</B></TD></TR>");    	
    	// The content is placed inside a ul element so that it renders indented beneath its title.
    	buf.append("<TR><TD width=\"900\"><ul>");
    	buf.append(content);
    	buf.append("</ul></TD></TR>");
    }

    /**
     * Variant that takes a List of Strings and displays each entry on its own row
     * @param buf
     * @param title
     * @param content
     */
    private void addTableRows(StringBuffer buf, String title, List content){
    	buf.append("<TR><TD width=\"600\"><B>");
    	buf.append(title);
    	buf.append(":</B></TD></TR>");    	
    	buf.append("<TR><TD width=\"900\">");
    	// Each list entry gets its own ul block, so an empty list produces a title row with an
    	// empty content cell.
    	for (int x = 0; x < content.size(); x++) {
    	  buf.append("<ul>");
    	  buf.append(content.get(x));
    	  buf.append("</ul>");
        }
    	buf.append("</TD></TR>");
    }

    
    /**
     * Constructor.
     */
    public ConfigurationInfoDialog() {
        setTitle(RB.getString("confinfo.title.txt"));
        mainPanel.setLayout(new BorderLayout());
        setResizable(true);
        setSize(500, 400);

        //get client info
        String os = System.getProperty("os.name");
        String runtime = System.getProperty("java.runtime.name");
        String vmversion = System.getProperty("java.vm.version");
        String appserver = Main.appServerURL;
        // Semicolons become HTML line breaks, so each classpath entry shows on its own line.
        String classpath = System.getProperty("java.class.path").replaceAll(";", "<br>");
        // A null or blank application-server URL selects fat mode. That choice drives the mode
        // label and decides whether the application-server table and its JVM rows are added.
        boolean fat = (appserver==null || appserver.trim().equals(""));     
        List versions = new ArrayList();
        for (Iterator iter = Main._products.iterator(); iter.hasNext();) {
        	ProductInfo prod = (ProductInfo)iter.next();
        	String productName = prod.getProductName();
        	// Products whose name is null or blank are skipped, so they add no entry to the
        	// version list.
        	if (productName!=null && productName.trim().length() > 0)
        		versions.add(prod.getProductName());        	
        }
        
        JTextPane textPane = new JTextPane();
        textPane.setEditorKit(new HTMLEditorKit());
        textPane.setEditable(false);
        mainPanel.setLayout(new BorderLayout());        
        mainPanel.add(new JScrollPane(textPane), BorderLayout.CENTER);

        StringBuffer buf = new StringBuffer("<html>");

        buf.append("<H2>").append(RB.getString("confinfo.client.txt")).append("</H2>");          
        buf.append("<TABLE border=\"0\" valign=\"TOP\">");
        
        addTableRows(buf, RB.getString("confinfo.appversion.txt"), versions);
        addTableRow(buf, RB.getString("confinfo.mode.txt"), fat? RB.getString("confinfo.mode.fat.txt"):RB.getString("confinfo.mode.thin.txt"));
    	addTableRow(buf, RB.getString("confinfo.runtime.txt"), runtime);        
    	addTableRow(buf, RB.getString("confinfo.jvm.txt"), vmversion);
    	addTableRow(buf, RB.getString("confinfo.os.txt"), os);
    	addTableRow(buf, RB.getString("confinfo.classpath.txt"), classpath);

        // get appserver info
        try {
            // The properties map is read in both modes because the metadata and model-repository
            // rows are shown either way. Any exception from here to the end of the try block
            // appends an error row to whichever table is currently open.
            Map conf = Main.em.getProperties();

        	// In thin mode the client table is closed and a separate application-server table is
        	// opened. In fat mode the following rows stay in the client table.
        	if (!fat) {
               	buf.append("</TABLE>");
               	buf.append("<H2>").append(RB.getString("confinfo.appserver.txt")).append("</H2>");          
               	buf.append("<TABLE border=\"0\" valign=\"TOP\">");

               	addTableRow(buf, RB.getString("confinfo.appserver.location.txt"), appserver);
        	}
        	
        	String ploc = (String)conf.get("meta_host");        	
        	String port = (String)conf.get("meta_port");        	
        	String repos = (String)conf.get("meta_repository");
        	
        	addTableRow(buf, RB.getString("confinfo.oms.txt"), ploc);
        	addTableRow(buf, RB.getString("names.common.port.txt"), port);        	
        	addTableRow(buf, RB.getString("names.common.repository.txt"), repos);          
        	
        	String modelrepos = null;
        	String modelroot = null;
        	// The model repository rows are optional. They appear only when the key is present and
        	// its value is non-blank.
        	if (conf.containsKey("ModelRepository")) {
        		modelrepos = (String)conf.get("ModelRepository");        		
        		modelroot = (String)conf.get("ModelRootURL");        		
        	}
        	if (modelrepos != null && !modelrepos.trim().equals("")){
            	addTableRow(buf, RB.getString("confinfo.modelrepos.txt"), modelrepos);
            	addTableRow(buf, RB.getString("confinfo.modelroot.txt"), modelroot);
        	}
        	
        	if (!fat) {
        		addTableRow(buf, RB.getString("confinfo.runtime.txt"), (String)conf.get("java.runtime.name"));        	
            	addTableRow(buf, RB.getString("confinfo.jvm.txt"), (String)conf.get("java.vm.version"));
            	addTableRow(buf, RB.getString("confinfo.os.txt"), (String)conf.get("os.name"));
            	// The cast and replaceAll run on the value directly, so a missing java.class.path
            	// entry throws here and ends in the error row below.
            	String apClasspath = ((String)conf.get("java.class.path")).replaceAll(";", "<br>");
            	addTableRow(buf, RB.getString("confinfo.classpath.txt"), apClasspath);
            	
        	}
        	
        } catch (Throwable e) {
          	buf.append("<TR><TD width=\"150\"><B>").append(RB.getString("confinfo.error.txt")).append("</B></TD><TD width=\"150\"></TD></TR>");
        }

        //get workspace server info
        buf.append("</TABLE>");
        buf.append("<h2>").append(RB.getString("confinfo.workspaceserver.txt")).append("</h2>");
        MiningProject p = Main.getActiveProject();
        String serverName=null;
        // The flag starts true and is cleared only after the whole query loop succeeds. With no
        // active project, or on any failure, the workspace table is left out and only a message is
        // shown.
        boolean error=true;
        Properties props = new Properties();
        ResultSet rs = null;
        if (p!=null)
        {
        	try {
            	serverName = p.getServer().getName();
            	rs = SQL.executeQuery(p.getSASWorkspace().getDBConnection(), SASINFO_QUERY);
            	while (rs.next()) {
            		// Both columns are trimmed before storing, so padded macro values are shown
            		// without surrounding blanks.
            		String name = rs.getString("name").trim();
            		String value = rs.getString("value").trim();
            		props.put(name, value);
            	}
            	error=false;        		
        	}  catch (Throwable t)
        	{
        		buf.append(RB.getString("confinfo.workspaceserver.couldnotfetchinfo.txt"));
        	} finally {
        		if (rs!=null) {
        			try {
        				rs.close();
        			} catch (Throwable t) {
        				System.err.println(t.getMessage());
        			}
        		}
        	}
        }
        else{
        	buf.append(RB.getString("confinfo.workspaceserver.notconnected.txt"));
        }
        
        if (!error) {
        	buf.append("<TABLE>");
        	addTableRow(buf, RB.getString("properties.server.name.txt"), serverName);
        	// Date and time are joined with a single space, which is the layout the parse pattern
        	// in getLocalisedTime expects. If either macro is missing, the text contains "null",
        	// parsing fails and the raw text is shown.
        	String dateTime = props.get("SYSDATE") + " " + props.get("SYSTIME");
        	addTableRow(buf, RB.getString("confinfo.sysdate.txt"), getLocalisedTime(dateTime));
        	addTableRow(buf, RB.getString("confinfo.systype.txt"), props.get("SYSSCP") + " " + props.get("SYSSCPL"));
        	addTableRow(buf, RB.getString("confinfo.sysuserid.txt"), props.getProperty("SYSUSERID"));
        	addTableRow(buf, RB.getString("confinfo.sysvlong.txt"), props.getProperty("SYSVLONG"));
        	addTableRow(buf, RB.getString("confinfo.sysjobid.txt"), props.getProperty("SYSJOBID"));
        	addTableRow(buf, RB.getString("confinfo.sysprocessname.txt"), props.getProperty("SYSPROCESSNAME"));
     	    addTableRow(buf, RB.getString("confinfo.syssite.txt"), props.getProperty("SYSSITE"));
        	// The project is known to be non-null here, because error is cleared only inside the
        	// branch that runs when p is non-null.
        	String license = p.getLicense();
        	addTableRow(buf, RB.getString("properties.server.license.txt"), license);
         	addTableRow(buf, RB.getString("properties.project.grid.txt"), p.isGridAvailable()? RB.getString("properties.common.boolean.yes.txt"):RB.getString("properties.common.boolean.no.txt"));
        	buf.append("</TABLE>");	        		
        }       

        textPane.setText(buf.toString());
        // Moving the caret to the start scrolls the pane back to the top after the whole text has
        // been inserted.
        textPane.setCaretPosition(0);
    }

    /**
     * Removes the Cancel and Help buttons from the dialog
     */
    protected List getButtons() {
        // Takes the base class's button list and removes Cancel and Help from it, so the
        // informational dialog keeps only the remaining buttons.
        List buttons = super.getButtons();
        buttons.remove(btnCancel);
        buttons.remove(btnHelp);
        return buttons;
    }
        
    /**
     * Converts a raw DDMONYY HH:mm string to a localised date/time string
     * @param rawTime
     */
    private String getLocalisedTime(String rawTime){
    	String locTime = rawTime;
    	try
    	{
    		// The pattern is parsed with US month abbreviations, so an input such as two-digit
    		// day, three-letter month, two-digit year, then hours and minutes is accepted whatever
    		// the default locale is. The parsed date is then reformatted in the default locale's
    		// long date and time style.
    		SimpleDateFormat sdf = new SimpleDateFormat("ddMMMyy HH:mm", java.util.Locale.US);
    		java.util.Date d = sdf.parse(rawTime);
    		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
    		locTime = df.format(d);
    	} catch (Exception e) {    		
    	}
    	// When parsing fails, the untouched input is returned, so the row still shows something.
    	return locTime;
    }
    
}
