/*
 * Lets the user pick a table registered in metadata. When the page is left with flag 2 set, it
 * loads that table into the wizard and extends the wizard's page path. A button opens a dialog
 * listing the project's OMR tables. The choice is kept in the package-visible table field and
 * shown in a disabled text field. hidePage hands table to DSWizard.readOMRData and, only on
 * success, appends the remaining pages, inserting EditSetupCode only when the wizard reports
 * existing setup code. A second selection routine browses metadata through a remote file service
 * and stores the chosen path on a new Table.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.Table;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelClientImpl;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmi;
import com.ralnoro.swing.visuals.remotefileselector2.InformationServicesSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class DSOMRImportPage extends BaseWizardPage
{
	public DSOMRImportPage(Wizard wizard)
	{
		super(wizard);
		initialize();
	}
	
	public DSOMRImportPage(Wizard wizard, String pageName)
	{
		super(wizard, pageName);
		initialize();
	}
		
	public boolean hidePage(int direction)
	{
		// only validate when the direction carries flag 2
		if ( (direction & 2) == 0 ) return true;
		// No table has been chosen yet, or the last dialog returned none, so the page stays.
		if ( table == null ) {
			return false;
		}
		
		DSWizard dswiz = (DSWizard)wizard;
		
		// readOMRData's result is also the page's result, so a failed read keeps the user here and
		// appends no path.
		boolean b = dswiz.readOMRData( table );
		
		if ( b ) {
			try {
				// With no setup code, the wizard's setup code is cleared and EditSetupCode is left
				// out, so the following pages begin at TableInfo.
				if ( !dswiz.existsSetupCode() ) {
					dswiz.setSetupCode(null);
					wizard.appendPath( new String[] {"TableInfo", "Advisor", "EditColumns", DSWizard.CREATE_SAMPLE_PAGE, "Attributes"} );
				}
				else {
					wizard.appendPath( new String[] {"EditSetupCode", "TableInfo", "Advisor", "EditColumns", DSWizard.CREATE_SAMPLE_PAGE, "Attributes"} );			
				}
			}
			catch(Throwable t) {
				// A failure while choosing the path is reported but does not change the return
				// value. The page still hides when readOMRData succeeded.
				ExceptionHandler.handle( t );
			}
		}
		return b;
	}
	
	public String getStatusImage()
	{
		return "com/ralnoro/analytics/eminer/visuals/images/OMSTableImportPage.gif";
	}
    	
	// Variables declaration - do not modify
		Table table;
	    private javax.swing.JLabel jLabel1;
	    private javax.swing.JPanel jPanel1;
	    private javax.swing.JLabel lblTable;
	    private javax.swing.JTextField txtTable;
	    private javax.swing.JButton btnTable;
	    
		private void initialize()
	    {
	    	initComponents();	    	
	    	// These calls must follow initComponents, which creates the components with
	    	// placeholder text. The text initComponents gives jLabel1 is overwritten here.
	    	VisualUtilities.setup(lblTable, RB.getString("omrimport.lblTable.txt") );
	    	VisualUtilities.setup(btnTable, RB.getString("omrimport.btnTable.txt") );
	    	jLabel1.setText( RB.getString("omrimport.msg.txt") );
	    	// The text field is disabled, so only the selection routines set its text, and it
	    	// stays in step with the table field.
	    	txtTable.setEnabled(false);
	    	
			btnTable.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					showTableSelectionDialog();
				}
			});
	    }
		
		private void showMetataDataTableSelectionDialog() throws Throwable
		{
			RemoteFileServiceModelClientImpl model = null;
			try {
				RemoteFileServiceModelRmi rmiModel = Main.em.getRFSMetadataModel();
				model = new RemoteFileServiceModelClientImpl( rmiModel );
			}
			catch(ApplicationException e) {
				e.printStackTrace();
			}
			catch(PlatformException e) {
				e.printStackTrace();
			}
			// The selector is limited to a single file of the Table type, and system folders are
			// shown according to the application setting.
			model.setIncludeSystemFolders( Main.isMetadataIncludeSystemFolder() );
			Map fileTypes = new LinkedHashMap();
			fileTypes.put("Table", "Table");

			InformationServicesSelectorPanel panel = new InformationServicesSelectorPanel();
			panel.initialize("", model, "REMOTE_INFO_SERVICES_COMPOSITE_SUPPORT", fileTypes);
			panel.setSelectionMode(InformationServicesSelectorPanel.FILES_ONLY);
			panel.setMultiSelectionEnabled(false);

			String title = VisualUtilities.RB.getString("titles.datasource.selectSAStable.txt"); 
			RemoteFileSelectorDialog rfsDialog = new RemoteFileSelectorDialog(Main.window, title, true, 2, panel);
			rfsDialog.setVisible(true);
			
			// Results are read after setVisible returns. A cancelled dialog, or one with no file
			// name, leaves table and the text field as they were.
			List fileNames = panel.getReturnedInformation(true);
			if ( panel.isCancelled() ) {
				return;
			}
			String name = panel.filePanel.getFileName();
			if ( name == null ) {
				return;
			}
			
			if ( fileNames != null && fileNames.size() > 0 ) {
				// Only the first returned entry is used. It serves both as the new Table's sbip
				// path and as the displayed text.
				String selectedFileName = (String)fileNames.get(0);
				table = new Table();
				table.setSbipPath(selectedFileName);
				txtTable.setText( selectedFileName );
			}									
		}
	    
	    private void showTableSelectionDialog()
	    {
			Table [] tables = null;

			// populate tables			
			try {
				// Tables are requested for the OMR type with an empty option map.
				tables = ((DSWizard)wizard).project.getTables("OMR", new HashMap());
			}
			catch(NullPointerException npe) {
				// the lookup failed before any tables were assigned, so report the failure
				if ( tables == null ) {
					ExceptionHandler.handle( npe, this );
					return;
				}
				npe.printStackTrace();
				return;
			}
			catch(Throwable t) {
				ExceptionHandler.handle( t, this );
				return;
			}			
			
			// here, tables is not null...
			if ( tables.length < 1 ) {
				showNoTableMessage();
				return;
			}
			
			OMRTableDialog dialog = OMRTableDialog.createTableDialog( SwingUtilities.windowForComponent(this), tables );
			dialog.setVisible(true);
			
			// Status -1 leaves the previous selection and text untouched.
			if ( dialog.getStatus() == -1 ) return;
			
			// A null selection clears the text, and because table is now null, hidePage will
			// refuse to leave the page.
			table = dialog.getSelectedTable();
			if ( table == null ) {
				txtTable.setText( "" );
				return;
			}
			
			// The table is shown as library and name joined by a dot; for example, library SASHELP
			// and name CLASS give SASHELP.CLASS.
			String tableName = table.getLibrary() + "." + table.getName();
			txtTable.setText( tableName );
	    }
	    
	    private void showNoTableMessage()
	    {	
			JOptionPane.showMessageDialog( this,
				RB.getString("omrimport.notables.txt"),
				RB.getString("omrimport.notables.title.txt"),
				JOptionPane.INFORMATION_MESSAGE );
	    }
	    
	    private void initComponents()// GEN-BEGIN:initComponents
        {
            jLabel1 = new javax.swing.JLabel();
            jPanel1 = new javax.swing.JPanel();
            lblTable = new javax.swing.JLabel();
            txtTable = new javax.swing.JTextField();
            btnTable = new javax.swing.JButton();
    
            setLayout(new java.awt.GridBagLayout());
    
            jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
            // The message label takes row 0 with a 100-pixel gap below it. Its text is replaced in
            // initialize.
            jLabel1.setText(ResourceBundle.getBundle( "com/ralnoro/analytics/eminer/visuals/dswizard/PropertyBundle").getString("sasimport.msg.txt"));
            java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
            gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints1.weightx = 1.0;
            gridBagConstraints1.insets = new java.awt.Insets(0, 20, 100, 20);
            add(jLabel1, gridBagConstraints1);
    
            jPanel1.setLayout(new java.awt.GridBagLayout());
    
            lblTable.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
            lblTable.setLabelFor(txtTable);
            lblTable.setText("lblTable");
            java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
            gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
            gridBagConstraints6.insets = new java.awt.Insets(0, 0, 80, 5);
            jPanel1.add(lblTable, gridBagConstraints6);
    
            // Forty-five columns set the field's preferred width, and within the inner panel only
            // the field stretches horizontally.
            txtTable.setColumns(45);
            java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
            gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
            gridBagConstraints5.weightx = 1.0;
            gridBagConstraints5.insets = new java.awt.Insets(0, 0, 80, 5);
            jPanel1.add(txtTable, gridBagConstraints5);
    
            btnTable.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
            btnTable.setText("btnTable");
            java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
            gridBagConstraints4.insets = new java.awt.Insets(0, 0, 80, 0);
            jPanel1.add(btnTable, gridBagConstraints4);
    
            java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
            gridBagConstraints2.gridy = 1;
            gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
            gridBagConstraints2.insets = new java.awt.Insets(0, 20, 0, 20);
            add(jPanel1, gridBagConstraints2);
    
        }
}
