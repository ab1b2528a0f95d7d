/*
 * Builds the two-tab About panel: an HTML summary of client products with their status, followed
 * by the active project's license and server version, and a tab of legal notices. The constructor
 * creates the widgets first and then runs initialize. initialize reads properties and
 * SoftwareVersion values from server metadata into fields, then fills both text panes. Each
 * failure along the way is caught, so the panel is still built, with the affected value left out
 * or replaced by a fallback text.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.ApplicationInfo;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.components.ProductInfo;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.text.html.HTMLEditorKit;

/**
 * The contents of the About dialog box.
 */
public class AboutPanel extends Panel
{
	private static final String SASINFO_QUERY = "select name,value from sashelp.vmacro where name in ('SYSDATE', 'SYSTIME', 'SYSSCP','SYSSCPL','SYSUSERID', 'SYSVLONG','SYSJOBID','SYSPROCESSNAME', 'SYSSITE')";
	/**
	 * Stays null when Main.em is null, because the NullPointerException from the call in
	 * initialize is swallowed, or when getProperties fails in any other way.
	 */
	private Map _configuration = null;
	/**
	 * Field initializers run before the constructor body, so Main.em, when set, is read here before
	 * initialize() runs; initialize() replaces this with any SoftwareVersion found in server
	 * metadata.
	 */
	private String emVersion = Main.em != null ? Main.em.getImplementationVersion() : null;
	/**
	 * Holds the SoftwareVersion of the last "tmclient" metadata entry that has one; it stays null
	 * if there is no such entry or the search fails.
	 */
	private String tmVersion = null;


	/** Creates new form AboutPanel */
	public AboutPanel() {
		// Order matters: initialize ends by writing into txtAbout and txtLegal, which exist only
		// after initComponents has run.
		initComponents ();
		initialize();
	}

	/**
	 * Appends one two-cell HTML row, with the label in bold in the first cell. Both strings are
	 * inserted unchanged, so addTableRow(buf, "Site", "x") adds the label cell holding Site and
	 * the content cell holding x, each 30% wide.
	 */
	private void addTableRow( StringBuffer buf, String label, String content ) {
		buf.append( "<TR><TD width=\"30%\"><B>" );
		buf.append( label );
		buf.append( "</B></TD><TD width=\"30%\">" );
		buf.append( content );
		buf.append( "</TD></TR>" );
	}

	
	private void doAbout() {
		// The HTML kit must be set before setText so the built string is parsed as markup rather
		// than shown as plain text.
		txtAbout.setEditorKit( new HTMLEditorKit() );
		StringBuffer buf = new StringBuffer();

		// Add the header
		buf.append( RB.getString( "about.header.html.txt" ) );
		MiningProject p=null;
		//  Add the list of client applications and their status
		java.util.Iterator iter = Main._products.iterator(); 
		while( iter.hasNext() ) {
			ProductInfo prod = (ProductInfo) iter.next();
			String productName = prod.getProductName();
			// Products with a null or blank name are skipped, so they get no line in the list.
			if( productName != null && productName.trim().length() > 0 )
				buf.append( MessageFormat.format( RB.getString( "about.client.info.html.fmt.txt" ), prod.getProductName(), "Status", prod.getProductStatus() ) );
		}

		// Add server license
		p = Main.getActiveProject();
		// The license and version section appears only when there is an active project.
		if( p != null ) {
			String license = p.getLicense();
			try {
				// The localized text is looked up under a key built from the lower-cased license
				// code. A missing key, or a null license that makes toLowerCase throw, falls
				// through to the catch.
				license = RB.getString( "about.license." + license.toLowerCase() + ".txt" );
			} catch( Throwable t ) {
				license = MessageFormat.format( "about.license.fmt.txt", license );
			}
			String version = null;
			try {
				// Any failure reading the version is shown in its place as a localized error
				// message carrying the exception's message, instead of aborting the panel.
				version = p.getSASWorkspace().symget( "sysvlong" );
			} catch( Throwable t ) {
				version = MessageFormat.format( RB.getString( "about.server.error.html.fmt.txt" ), t.getMessage() );
			}
			buf.append( MessageFormat.format( RB.getString( "about.server.html.fmt.txt" ), license, version ) );
		}
		txtAbout.setText( buf.toString() );
		// Moving the caret to 0 scrolls the pane back to the top after the new text is set.
		txtAbout.setCaretPosition( 0 );
	}

	private void doLegal() {
		// Fill the product name and version into the legal notices
		txtLegal.setEditorKit( new HTMLEditorKit() );
		// The bundle text receives one argument, {0}, which is the application name and version
		// joined by a single space.
		String txt = MessageFormat.format( RB.getString("help.legalNotices.txt"), ApplicationInfo.NAME + ' ' +ApplicationInfo.VERSION );
		txtLegal.setText( txt );
		txtLegal.setCaretPosition(0);
	}
	

	private void initialize() {
		try {
			// With Main.em null, this throws a NullPointerException that the empty catch absorbs.
			_configuration = Main.em.getProperties();
		} catch (Throwable t) {
			// do nothing
		}
		//First get version information
		if (Main.em!=null){
			try {
				com.ralnoro.services.information.ServerInterface si = Main.em.getEMServerInterface();
				// Searches server metadata for entries whose ClassIdentifier is "dmineclient".
				com.ralnoro.services.information.Filter filter = new com.ralnoro.services.information.Filter("ClassIdentifier", 0, "dmineclient");
				java.util.List miList = si.search(filter);
				java.util.Iterator dmIter = miList.iterator();
				while(dmIter.hasNext()){
					com.ralnoro.services.information.metadata.MetadataInterface mi = (com.ralnoro.services.information.metadata.MetadataInterface)dmIter.next();
					java.util.Map map = mi.getPropertyBag();
					if (map.containsKey("SoftwareVersion")){
						// When several entries carry SoftwareVersion, the last one iterated wins.
						// If none do, emVersion keeps the value from its field initializer.
						emVersion = (String)map.get("SoftwareVersion");
					}
				}
				
				filter = new com.ralnoro.services.information.Filter("ClassIdentifier", 0, "tmclient");
				miList = si.search(filter);
				java.util.Iterator tmIter = miList.iterator();
				while(tmIter.hasNext()){
					com.ralnoro.services.information.metadata.MetadataInterface mi = (com.ralnoro.services.information.metadata.MetadataInterface)tmIter.next();
					java.util.Map map = mi.getPropertyBag();
					if (map.containsKey("SoftwareVersion")){
						tmVersion = (String)map.get("SoftwareVersion");
					}
				}
			}
			catch (Exception ex){
			}
		}

		// Both tabs are filled whether or not the version lookup succeeded.
		doAbout();
		doLegal();
	}

	/**
	 * Returns a fixed 400x300 size, whatever the contents or the layout would request.
	 */
	public java.awt.Dimension getPreferredSize() {
		return new Dimension( 400, 300 );
	}

	/**
	 * Parses s as a yyyyMMdd string and reformats it as a MEDIUM date in the default locale. A
	 * string that fails to parse is returned unchanged.
	 */
	private String formatDate( String s ) {
		try {
			DateFormat df = new SimpleDateFormat( "yyyyMMdd" );
			Date date = df.parse( s );
			DateFormat df2 = DateFormat.getDateInstance( DateFormat.MEDIUM );
			return df2.format( date );
		} catch( ParseException e ) {
			return s;
		}
	}
	
	/**
	 * Builds a tabbed pane with an About tab, which has a sidebar image on the west and a
	 * scrollable, read-only txtAbout in the centre, and a Legal tab holding a scrollable,
	 * read-only txtLegal. Both text areas get 10-pixel insets and stretch in both directions.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
        jTabbedPane1 = new javax.swing.JTabbedPane();
        about = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtAbout = new javax.swing.JTextPane();
        legal = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        txtLegal = new javax.swing.JTextPane();

        setLayout(new java.awt.BorderLayout());

        jTabbedPane1.setBackground(new java.awt.Color(204, 204, 204));
        about.setLayout(new java.awt.BorderLayout());

        about.setBackground(new java.awt.Color(255, 255, 255));
        jLabel1.setBackground(new java.awt.Color(255, 255, 255));
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/com/ralnoro/analytics/eminer/visuals/images/sidebar.gif")));
        jLabel1.setOpaque(true);
        about.add(jLabel1, java.awt.BorderLayout.WEST);

        jPanel1.setLayout(new java.awt.GridBagLayout());

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jScrollPane1.setBorder(null);
        jScrollPane1.setMaximumSize(new java.awt.Dimension(300, 200));
        txtAbout.setBorder(null);
        txtAbout.setEditable(false);
        txtAbout.setMaximumSize(new java.awt.Dimension(300, 200));
        jScrollPane1.setViewportView(txtAbout);

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(10, 10, 10, 10);
        jPanel1.add(jScrollPane1, gridBagConstraints1);

        about.add(jPanel1, java.awt.BorderLayout.CENTER);

        // The tab titles are read directly from the PropertyBundle resource bundle rather than
        // through RB.
        jTabbedPane1.addTab(ResourceBundle.getBundle("com/ralnoro/analytics/eminer/visuals/PropertyBundle").getString("about.tab.about.txt"), about);

        legal.setLayout(new java.awt.GridBagLayout());

        legal.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jScrollPane3.setBackground(new java.awt.Color(255, 255, 255));
        jScrollPane3.setBorder(null);
        txtLegal.setBorder(null);
        txtLegal.setEditable(false);
        jScrollPane3.setViewportView(txtLegal);

        jPanel2.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.weighty = 1.0;
        gridBagConstraints4.insets = new java.awt.Insets(10, 10, 10, 10);
        legal.add(jPanel2, gridBagConstraints4);

        jTabbedPane1.addTab(ResourceBundle.getBundle("com/ralnoro/analytics/eminer/visuals/PropertyBundle").getString("about.tabs.legal.txt"), legal);

        add(jTabbedPane1, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents
	
	
	// Variables declaration //GEN-BEGIN:variables
    private javax.swing.JPanel about;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JPanel legal;
    private javax.swing.JTextPane txtAbout;
    private javax.swing.JTextPane txtLegal;
    // End of variables declaration//GEN-END:variables
	
}
