/*
 * Dialog for manually reassigning variable roles on a variable-selection node. init derives the
 * node's table names from the workspace id and node id and reads the HideRejectedVars node
 * property. It refuses to open if the node's result table does not exist yet. Otherwise it builds
 * a VarselManualSelectorModel inside a header-sortable JTable whose ROLE column is edited through
 * an INPUT/REJECTED combo box. The model copies this dialog's public fields in its constructor, so
 * init must assign them before building it. Reset discards the pending edits, OK saves them
 * through doDataExchange(true), and term releases the model.
 */
package com.ralnoro.analytics.eminer.visuals.varsel;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.common.CustomTableSorter;
import com.ralnoro.apps.session.visuals.WaitWindow;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;

public class VarselManualSelector extends CustomEditor {
	private VarselManualSelectorModel m_selectorModel;
	private MiningWorkspace m_workspace;
	private String m_nodeid;
	private String m_tableName;
	private JTable m_table;
	private JButton _btnReset;
	
	/**
	 * Public so that VarselManualSelectorModel can copy these four values in its constructor; they
	 * hold nothing until init has run.
	 */
	public boolean m_hideRejectedVars;
	public String m_cmeta;
	public String m_cmeta_rejects;
	public String m_cmeta_nonrejects;
	
	public VarselManualSelector() {
		setResizable(true);
		setSize(600, 500);
	}

	@Override
	public boolean init() {
		try {
			
			m_workspace = WorkspaceAction.getWorkspace();
			m_nodeid= NodeAction.node;
			String library = m_workspace.getId();
			// With workspace id LIB and node id N3, this yields LIB.N3_CMETA_TRAIN, and the next
			// three lines follow the same library.node_SUFFIX pattern.
			m_cmeta =library+ "."+ m_nodeid + "_CMETA_TRAIN";
			m_cmeta_rejects = library+ "."+ m_nodeid + "_CMETA_REJECTS";
			m_cmeta_nonrejects =library+ "."+ m_nodeid + "_CMETA_NONREJECTS";
			m_tableName = library+ "."+m_nodeid + "_RESULTEDVARS";
			// display table cannot be edited unless the VarselNode is run
			Map m_propertiesMap=m_workspace.getNodeProperties(m_nodeid);
			// Only the exact string "true" hides rejects; a missing property makes get return
			// null, so toString throws and the catch block reports it.
			m_hideRejectedVars = (m_propertiesMap.get("HideRejectedVars").toString().equals("true")? true:false);
		        
			if (!VisualUtilities.existsTable(m_tableName)){
				JOptionPane.showMessageDialog(Main.window, 
						RB.getString("messages.varsel.needrun.txt"), 
						RB.getString("title.varsel.needrun.txt"),
						JOptionPane.INFORMATION_MESSAGE, null);
				// The busy indicator is cleared on every exit path of init, including this early
				// return.
				WaitWindow.setBusy(false);
				return false;
			}
			// The dialog is passed twice: once as the selector whose fields are copied and once as
			// the component argument.
			m_selectorModel = new VarselManualSelectorModel(this,m_workspace,m_nodeid, m_tableName,this);
			setTitle(RB.getString("title.varsel.manualvarselselector.txt"));

			// make the table sortable by clicking on the column headers
			CustomTableSorter sorter = new CustomTableSorter();
			sorter.setModel(m_selectorModel);
			m_table = new JTable(sorter);
			sorter.addMouseListenerToHeaderInTable(m_table, 
					getImageIcon("ascendingIcon.gif"), 
					getImageIcon("descendingIcon.gif"),
					null);

			// list the possible roles to assign to the various variables
			String[] m_roles = {"INPUT","REJECTED"};
			
			JComboBox comboBox=new JComboBox(m_roles);
			// getColumn looks the column up by its header identifier and throws if no ROLE column
			// exists; the catch below reports that.
			TableColumn tc = m_table.getColumn("ROLE");
		    tc.setCellEditor(new VarselManualCellEditor(comboBox));

			m_table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

			mainPanel.setLayout(new BorderLayout());
			mainPanel.add(new JScrollPane(m_table), BorderLayout.CENTER);
		}
		catch (Throwable t) {
			WaitWindow.setBusy(false);
			ExceptionHandler.handle(t);
			return false;
		}
		WaitWindow.setBusy(false);
		return true;
	}
 

	
	@Override
	protected List getButtons() {
		// The reset button is built and wired once, then the same instance is returned on later
		// calls.
		if (_btnReset == null ) {
			_btnReset = new JButton();
			VisualUtilities.setup(_btnReset, RB.getString("buttons.varsel.reset.txt"));
			_btnReset.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					m_selectorModel.reset();
				}
			});


		}
		ArrayList list = new ArrayList();
		list.add(_btnReset);
		list.add(btnOk);
		list.add(btnCancel);

		return list;
	}
	
	/**
	 * Releases the model's resources before the base cleanup. A failure is reported rather than
	 * rethrown, and the field is nulled so a repeated call skips this step.
	 */
	public void term() {
		if (m_selectorModel != null) {
			try {
			m_selectorModel.close();
			}
			catch (Throwable t) {
				ExceptionHandler.handle(t);
			}
			m_selectorModel = null;
		}
		super.term();
	}

	public boolean doDataExchange(boolean save) {
		try {
			if (save) {
				// Commits any value still open in a cell editor into the model, so a role chosen
				// just before pressing OK is included in the save.
				m_table.editingStopped(new ChangeEvent(this));
				if (m_selectorModel == null)
					return true;
				// The save runs as a Process with a wait message, and the result of
				// ProcessRunner.run becomes the dialog's result.
				return ProcessRunner.run(new com.ralnoro.analytics.eminer.visuals.Process() {
					public void run() throws Throwable {
						m_selectorModel.close(true);
					}
				}, RB.getString("messages.varsel.closing.wait.txt") ,this);
			}
			return true;
		}
		catch (Throwable t) {
			// Checked throwables escape unchanged even though doDataExchange declares none.
			throw sneakyThrow(t);
}
	}
	
	/**
	 * Icons are resolved relative to the Main class under images/gif16.
	 */
	private ImageIcon getImageIcon(String strImage) {
		URL urlImage = Main.class.getResource("images/gif16/" + strImage);
		Image image = Toolkit.getDefaultToolkit().getImage(urlImage);
		return new ImageIcon(image);
	}

	// rethrows a checked throwable unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is unchecked and erased, so the original throwable is thrown as-is; the
		// RuntimeException return type lets the caller write throw so the compiler treats that
		// branch as ending.
		throw (T) thrown;
	}

}
