/*
 * Builds an About form with three tabs and a sidebar icon on the left. The General tab is HTML
 * assembled from resource-bundle fragments and, when available, the repository's build
 * information. The Legal tab is a single HTML resource string. The System Information tab is a
 * single-selection table of the JVM's system properties, fed through a properties adapter. initGUI
 * must run before updateData, because it creates the adapter that updateData writes to.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.model.SystemPropertiesAdapter;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.TablePanel;
import com.ralnoro.analytics.modelmanager.dto.BuildInfoDTO;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.text.html.HTMLEditorKit;

public class AboutForm extends BaseForm{
    private static final long serialVersionUID = 310;

	private JTextPane serverAbout;
	private JTextPane txtLegal;
	private AppTable sysTable;
	private SystemPropertiesAdapter kvs;
	
	public AboutForm(String titleText,Icon titleIcon) {
		super(titleText,titleIcon);
	}

	public void initGUI() {
		// The live JVM property set is what fills the System Information table below.
		Properties props=System.getProperties();

		JTabbedPane tabpanel=new JTabbedPane(JTabbedPane.TOP); 
		
		
		JPanel     genPanel = new JPanel();
		BorderLayout genBorderLayout=new BorderLayout();
		genPanel.setLayout(genBorderLayout);

		JPanel     serverPanel = new JPanel();
		serverPanel.setLayout(new BorderLayout());

		serverAbout = new JTextPane(); 
		// The text can only be filled after the pane exists, because setServerAboutText writes to
		// this field.
		setServerAboutText(); 
		serverAbout.setBorder(null); 
		serverAbout.setEditable(false); 
		serverAbout.setMaximumSize(new Dimension(300, 200)); 
		
		serverPanel.add(serverAbout);
        
        JScrollPane 	legalPanel = new JScrollPane();
		legalPanel.setBackground(new Color(255, 255, 255)); 
		legalPanel.setBorder(null); 
		txtLegal = new JTextPane();
		// legalText fills txtLegal, so it must follow the pane's creation.
		legalText();
		txtLegal.setBorder(null);
		txtLegal.setEditable(false);
		txtLegal.setMaximumSize(new Dimension(300, 200)); 
		legalPanel.setViewportView(txtLegal);

		JPanel genLifecyclePanel = new JPanel();
		BorderLayout genLifecycleBorderLayout=new BorderLayout();
		genLifecyclePanel.setLayout(genLifecycleBorderLayout);
		
		sysTable = new AppTable();
		TablePanel tp = new TablePanel();
		tp.setTable(sysTable);
		tp.setTitle(TXT.SYSTEM_INFORMATION);

		sysTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		kvs=new SystemPropertiesAdapter();
		// The model is set before initAppTable. The adapter must exist before updateData, which is
		// called right after.
		sysTable.setModel(kvs);
		sysTable.initAppTable();
		
		updateData(props);
		genLifecyclePanel.add(tp.getPanel(),BorderLayout.CENTER);
		
		
		
		ImageIcon sidebar = RB.getIcon("icon_sidebar_about.icon"); 
		JLabel icon1 = new JLabel(sidebar); 
 
		tabpanel.addTab(TXT.GENERAL,serverPanel); 
		tabpanel.addTab(TXT.LEGAL,legalPanel); 
		tabpanel.addTab(TXT.SYSTEM_INFORMATION,genLifecyclePanel);
		
		// Add container panels to the form panel
		getPanel().add(icon1,BorderLayout.WEST); 
		getPanel().add(tabpanel,BorderLayout.CENTER); 	

	
	}


	/**
	 * Fills the General tab by joining HTML fragments in a fixed order. The order is header, then
	 * an optional build block, then end, license and footer. Each fragment comes from the resource
	 * bundle, and MessageFormat puts a value into its placeholder. If the repository returns no
	 * build info, only the header, end, license and footer remain.
	 */
	private   void setServerAboutText () { 
		serverAbout.setEditorKit(new HTMLEditorKit()); 
 
		StringBuffer   buf = new StringBuffer(); 
		 
		// Add HTML header and preamble 
		buf.append(RB.getString("about.header.html.txt")); 
 
		/*
		 * If build info is available, add the title, version, build time
		 * and hot fix to the about text.
		 */
		BuildInfoDTO buildDTO = RepositoryImpl.getInstance().getBuildInfo();
		if (buildDTO != null) {

			// Add the About title
			buf.append(RB.getString("about.title.html.fmt.txt"));
			
			// Add the version
			buf.append(MessageFormat.format(RB.getString("about.version.html.fmt.txt"), buildDTO.getAppVersion()));
			
			// Build Date formatted based on locale
			Locale locale = ((MDSApp) App.getAppFrame()).getLocale();
			SASDateTimeFormat formater = (SASDateTimeFormat) SASFormat.getInstance("NLDATE", locale);
			// The build timestamp must be non-null. It is turned into a SAS date value and then
			// formatted with the locale-aware NLDATE format.
			StringBuffer buildDate = new StringBuffer(formater.format(SASDateTimeFormat.javaDateToSASDate(buildDTO.getBuildTimeStamp().getTime())));				
			
			// Add the build timestamp
			buf.append(MessageFormat.format(RB.getString("about.build.time.html.fmt.txt"), buildDate.toString()));
			
			// Add the hot fix string
			String strHotfix="";
			// A missing hotfix becomes an empty string, so the hotfix line still appears with a
			// blank value.
			if(buildDTO.getHotfix()!=null)
		        strHotfix=buildDTO.getHotfix();
            buf.append(MessageFormat.format
                (RB.getString("about.build.hotfix.html.fmt.txt"), strHotfix));
			
		}

		// Add HTML footer and legal 
		buf.append(RB.getString("about.end.html.fmt.txt")); 
		buf.append(MessageFormat.format
		                     (RB.getString("about.license.html.fmt.txt"), RB.getString("about.copyright.txt"))); 
		buf.append(RB.getString("about.footer.html.txt")); 
 
		// Set formatted text 
		serverAbout.setText(buf.toString());
		// Moving the caret to the start keeps the pane scrolled to the top of the text.
		serverAbout.setCaretPosition(0);
	}
   

	private   void legalText () { 
		txtLegal.setEditorKit(new HTMLEditorKit()); 
		String txt=RB.getString("help.legalNotices.fmt.txt");
		txtLegal.setText(txt); 
		txtLegal.setCaretPosition(0); 
	  } 
   
	/**
	 * kvs is created in initGUI, so calling this first would throw a NullPointerException.
	 */
	public void updateData(Properties obj) {
        kvs.updateData(obj);		
	}
	

	
}
