/*
 * Collects a SAS table name in library.name form and validates it before the wizard moves on. The
 * user types the name or picks it from a table dialog. Pressing Enter qualifies a bare name with
 * WORK and presses the wizard's Next/Finish button. When flag 2 is set, hidePage rejects a blank
 * name and a name with no library or with the WORK library. Then, while a wait window is shown, it
 * checks that the table exists and is not protected and asks the wizard to advise on it. showPage
 * records the wizard's current table, so leaving again with the same name skips these checks.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.SASTableDialog;
import com.ralnoro.analytics.eminer.visuals.TextFocusListener;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.apps.session.visuals.WaitWindow;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.ButtonNavigationPanel;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class DSSASImportPage extends BaseWizardPage
{
	/**
	 * Holds the table name the wizard had when the page was shown with flag 2, and hidePage
	 * compares it ignoring case.
	 */
	private String _originalTable;
	/**
	 * Set once the page has been shown with flag 2, and nothing in this class resets it.
	 */
	private boolean _returning;
	/**
	 * Carries a Throwable out of the background Runnable in hidePage, because the anonymous class
	 * cannot assign a local variable. A null value means the checks passed.
	 */
	private Object _error;
	
	public DSSASImportPage(Wizard wizard)
	{
		super(wizard);
		initialize();
	}
	
	public DSSASImportPage(Wizard wizard, String pageName)
	{
		super(wizard, pageName);
		initialize();
	}
	
	public String getStatusImage()
	{
		return "com/ralnoro/analytics/eminer/visuals/images/SASTableImportPage.gif";
	}
	
	public void showPage(int direction)
	{
		// Focus is requested later on the event thread, so the request comes after the page has
		// been laid out and shown.
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				txtTable.requestFocus();
			}
		});
		
		// remember the current table so an unchanged entry is not validated again
		if ( (direction & 2) != 0 ) {
			_originalTable = ((DSWizard) wizard).getTable();
			_returning = true;
		}
	}
	
	public boolean hidePage(int direction)
	{
		// Without flag 2, the page hides with no checks.
		if ( ( direction & 2 ) == 0 ) return true;
	
		String table = txtTable.getText();
		boolean error = false;
		
		if ( table == null || table.trim().length()  < 1 ) {
			JOptionPane.showMessageDialog(this,
				RB.getString("messages.datasource.tablecannotbeblank.txt"),
				RB.getString("titles.error.txt"), 
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
		else if (_returning && table.equalsIgnoreCase(_originalTable))
		{
			// An unchanged name, ignoring case, was already checked on an earlier pass, so no
			// checks or advice are run again.
			return true;
		}
		else
		{
			// Only the part before the first dot counts as the library. For example, "work.cars"
			// gives "work" and is rejected below just like a name with no dot, while
			// "SASHELP.CLASS" goes on to the table checks.
			int indexDOT = table.indexOf(".");

			//the table entered has no library qualifier
			if (indexDOT == -1)
			{
				JOptionPane.showMessageDialog(this,
					RB.getString("messages.datasource.tablework.txt"),
					RB.getString("titles.error.txt"),
					JOptionPane.ERROR_MESSAGE);

				return false;
			}
			else if (indexDOT != -1)
			{
				String tempTable = table.substring(0,indexDOT);					
				if (tempTable.equalsIgnoreCase("Work"))
				{
					JOptionPane.showMessageDialog(this,
						RB.getString("messages.datasource.tablework.txt"),
						RB.getString("titles.error.txt"),
						JOptionPane.ERROR_MESSAGE);
						return false;
				}
			}
		}		

		// Cleared so that an error from an earlier attempt cannot block this one.
		_error = null;			
		Runnable process = new Runnable()
		{
			public void run()
			{
				try {
					// The checks stop at the first failure, in this order: existence, protection,
					// then the wizard's advice on the table.
					if ( !VisualUtilities.existsTable(table) ) {
						//table does not exist...
						String msg = MessageFormat.format( RB.getString("messages.datasource.tablenotexist.fmt.txt"), table );
						throw new Exception( msg );
					}

					if ( VisualUtilities.isTableProtected(table) ) {
						String msg = RB.getString("messages.datasource.protectedTable.txt");
						throw new Exception( msg );
					}
			
					((DSWizard)wizard).adviseOnTableWithoutWaitWindow( table );
				}
				catch (Throwable e)
				{					
					_error = e;
				}
			}
		};
		WaitWindow.show( SwingUtilities.windowForComponent(this),
			RB.getString("sasimport.wait.title.txt"),
			RB.getString("sasimport.wait.message.txt"),
			process );
		
		// _error is read as soon as WaitWindow.show returns, so any failure must have been
		// recorded by then. A failure is reported and the page stays.
		if ( _error != null ) {				
			ExceptionHandler.handle((Throwable)_error, this);
			return false;
		}
		
		return true;
	}

	// Variables declaration - do not modify
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JLabel lblTable;
	private JTextField txtTable;

	private JButton btnTable;
	// End of variables declaration

	private void initialize()
	{
		initComponents();		
		txtTable.addFocusListener(new TextFocusListener());
		VisualUtilities.setup(lblTable, RB.getString("sasimport.lblTable.txt"));
		VisualUtilities.setup(btnTable, RB.getString("sasimport.btnTable.txt"));
		
		txtTable.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// an unqualified name is assumed to live in the WORK library
				String t = txtTable.getText();
				// Only a non-empty name without a dot is changed; for example, "cars" becomes
				// "WORK.CARS". A qualified name is left as typed. If hidePage then runs with flag
				// 2, a name made this way is refused by its WORK check.
				if ( t != null && t.length() > 0 && t.indexOf(".") == -1 ) {
					t = "WORK." + t;
					txtTable.setText( t.toUpperCase() );
				}
				
				DSWizard dsWiz = ((DSWizard)wizard);
				ButtonNavigationPanel buttonPanel = dsWiz.getButtonPanel();
				dsWiz.getButtonPanel();
				// Pressing Enter in the field acts like clicking the wizard's Next/Finish button.
				buttonPanel.getButton("Next/Finish").doClick();
			}
		});
		btnTable.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				showTableSelectionDialog();
			}
		});
	}
	
	private void showTableSelectionDialog()
	{
		// The dialog opens with the current text and hides libraries matching the system exclude
		// pattern.
		SASTableDialog dlg = SASTableDialog.newDialog(this, txtTable.getText());
		dlg.setLibraryExcludePattern(VisualUtilities.SYSTEM_LIBRARY_EXCLUDE_PATTERN);
		dlg.setVisible(true);
		
		// A cancelled dialog (status -1) or a null table leaves the text as it was.
		if ( dlg.getStatus() == -1 ) return;
		
		String newTable = dlg.getTable();
		if ( newTable == null ) return;
		
		txtTable.setText( newTable );
		txtTable.requestFocus();
	}
	
	private void initComponents()// GEN-BEGIN:initComponents
    {
        jLabel1 = new JLabel();
        jPanel1 = new JPanel();
        lblTable = new JLabel();
        txtTable = new JTextField();
        btnTable = new JButton();

        setLayout(new GridBagLayout());

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 14));
        // The message label takes row 0, and the inner panel holding the label, field and button
        // goes in row 1.
        jLabel1.setText(ResourceBundle.getBundle( "com/ralnoro/analytics/eminer/visuals/dswizard/PropertyBundle").getString("sasimport.msg.txt"));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 20, 100, 20);
        add(jLabel1, gridBagConstraints1);

        jPanel1.setLayout(new GridBagLayout());

        lblTable.setFont(new Font("Dialog", Font.PLAIN, 12));
        lblTable.setLabelFor(txtTable);
        lblTable.setText("lblTable");
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.anchor = GridBagConstraints.WEST;
        gridBagConstraints6.insets = new Insets(0, 0, 80, 5);
        jPanel1.add(lblTable, gridBagConstraints6);

        txtTable.setColumns(45);
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.anchor = GridBagConstraints.WEST;
        gridBagConstraints5.weightx = 1.0;
        gridBagConstraints5.insets = new Insets(0, 0, 80, 5);
        jPanel1.add(txtTable, gridBagConstraints5);

        btnTable.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnTable.setText("btnTable");
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.insets = new Insets(0, 0, 80, 0);
        jPanel1.add(btnTable, gridBagConstraints4);

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new Insets(0, 20, 0, 20);
        add(jPanel1, gridBagConstraints2);

    }
}
