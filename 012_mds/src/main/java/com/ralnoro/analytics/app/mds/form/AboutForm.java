/*
 * Builds an about view with three tabs: version and license text, legal notices, and a table of
 * the JVM's system properties. initGUI creates the two HTML text panes and the table, fills each
 * from resource bundle strings or from System.getProperties, then puts a sidebar icon to the west
 * and the tabs in the center. The table's adapter is created inside initGUI, so updateData can
 * only run after initGUI.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.model.SystemPropertiesAdapter;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.TablePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.text.MessageFormat;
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

/**
 * Shows information about the application
 *
 */
public class AboutForm extends BaseForm {
private JTextPane txtAbout;
private JTextPane txtLegal;
private AppTable sysTable;
private SystemPropertiesAdapter kvs;


	public AboutForm(String titleText, Icon titleIcon) {
		super(titleText, titleIcon);
	}

	public void initGUI() {
	
		// Live system property set of the running JVM, handed to the table adapter through
		// updateData below.
		Properties props = System.getProperties();
		
		JTabbedPane tabpanel = new JTabbedPane(JTabbedPane.TOP);
		
		JPanel genPanel = new JPanel();
		BorderLayout genBorderLayout = new BorderLayout();
		genPanel.setLayout(genBorderLayout);
		txtAbout = new JTextPane();
		// Fills txtAbout right after it is created, so the pane already holds its HTML before it
		// is added to genPanel.
		aboutText();
		txtAbout.setBorder(null);
		txtAbout.setEditable(false);
		txtAbout.setMaximumSize(new Dimension(300,200));
		genPanel.add(txtAbout);
		

		JScrollPane legalPanel = new JScrollPane();
		legalPanel.setBackground(new Color(255, 255, 255));
		legalPanel.setBorder(null);
		txtLegal = new JTextPane();
		legalText();
		txtLegal.setBorder(null);
		txtLegal.setEditable(false);
		txtLegal.setMaximumSize(new Dimension(300,200));
		legalPanel.setViewportView(txtLegal);
		
		JPanel sysInfoPanel = new JPanel();
		BorderLayout genLifecycleBorderLayout = new BorderLayout();
		sysInfoPanel.setLayout(genLifecycleBorderLayout);
		sysTable = new AppTable();
		TablePanel tp = new TablePanel();
		tp.setTable(sysTable);
		tp.setTitle(TXT.SYSTEM_INFORMATION);
		sysTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION );
		kvs = new SystemPropertiesAdapter();
		sysTable.setModel(kvs);
		sysTable.initAppTable();
		// Must follow setModel, because updateData writes into kvs, which is by then the table's
		// model.
		updateData(props);
		sysInfoPanel.add(tp.getPanel(), BorderLayout.CENTER );
		
		
		ImageIcon sidebar = RB.getIcon("icon_sidebar_about.icon");
		JLabel icon1 = new JLabel(sidebar);
		
		tabpanel.addTab(TXT.GENERAL, genPanel);
		tabpanel.addTab(TXT.LEGAL, legalPanel);
		tabpanel.addTab(TXT.SYSTEM_INFORMATION, sysInfoPanel);
		getPanel().add(icon1, BorderLayout.WEST);
		getPanel().add(tabpanel, BorderLayout.CENTER);
		
	}
	
	
	private void aboutText(){
		String ver = RB.getString("common_version_number.txt");
		String lic = RB.getString("about.license.enterprise.txt"); 
		
		// The HTML kit is set before setText so the assembled markup renders as HTML rather than
		// as plain text.
		txtAbout.setEditorKit(new HTMLEditorKit());
		StringBuffer buf = new StringBuffer();
		
		buf.append(RB.getString("about.header.html.txt"));
		// MessageFormat puts the version string in place of {0}; a single quote in the bundle
		// pattern is read as a quoting mark, so literal apostrophes there must be doubled.
		buf.append(MessageFormat.format(RB.getString("about.client.html.fmt.txt"), (Object[]) new String[] {ver}));
		buf.append(MessageFormat.format(RB.getString("about.license.html.fmt.txt"), (Object[]) new String[] {lic}));
		buf.append(RB.getString("about.footer.html.txt"));
		
		txtAbout.setText(buf.toString());
		// Moves the caret to the start so the pane shows the top of the text.
		txtAbout.setCaretPosition(0);
	}
	
	private void legalText(){
		String name = RB.getString("common_app_title.txt");
		String ver = RB.getString("common_version_number.txt");
		
		txtLegal.setEditorKit(new HTMLEditorKit());
		// The single argument joins title and version with one space; a title "Studio" and version
		// "2.1" give "Studio 2.1" for {0}.
		String txt = MessageFormat.format(RB.getString("help.legalNotices.fmt.txt"), (Object[]) new String[] {name+" "+ver});
		
		txtLegal.setText(txt);
		txtLegal.setCaretPosition(0);
	}
	

	/**
	 * Replaces the rows of the system-information table with the entries of obj; kvs is null until
	 * initGUI has run.
	 */
	public void updateData(Properties obj) {
		kvs.updateData(obj);
	}

}
