package com.ralnoro.analytics.forecasting.swing.fstudio.common.library;

import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * <P>
 * Modal dialog for selecting library data from a tree.
 * <P>
 */
public class DataSetChooser extends JDialog {

	/**
	 * Instructs the chooser to allow the user to select any node.
	 */
	public static int SELECT_ANY = 0;
	/**
	 * Instructs the chooser to allow the user to select the node of the "SERVER" type
	 */
	public static int SELECT_SERVER = 1;
	/**
	 * Instructs the chooser to allow the user to select the node of the "Library" type
	 */	
	public static int SELECT_LIBRARIES_ONLY = 2;
	/**
	 * Instructs the chooser to allow the user to select the node of the "DataSet" type
	 */	
	public static int SELECT_DATASETS_ONLY = 3;

	/**
	 * Loaded in the first static block. That block must stay above the one filling _userMsg,
	 * because static initializers run in textual order.
	 */
	private static ResourceBundle rb = null;
	
	// User messages shown when the selection does not match the selection mode.
	private static String SELECT_ANY_MSG;
	private static String SELECT_SERVER_MSG;
	private static String SELECT_LIB_MSG;
	private static String SELECT_DATASET_MSG;
	
	static {	
		// The rb should be determined prior to message fetches.
		if(rb==null){
			rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.library.resources");
		}
		SELECT_ANY_MSG = rb.getString("DataSetChooser.makSelection.txt");
		SELECT_SERVER_MSG = rb.getString("DataSetChooser.selectServer.txt");
		SELECT_LIB_MSG = rb.getString("DataSetChooser.selectLib.txt");
		SELECT_DATASET_MSG = rb.getString("DataSetChooser.selectDataSet.txt");
	}
	
	// Array of the user msgs for the message dialog, indexed by selection mode.
	private static String _userMsg[]=new String[4];
	
	static {
		// The index equals the selection mode constant, 0 to 3. The messages were already loaded
		// by the block above.
		_userMsg[0] = SELECT_ANY_MSG;
		_userMsg[1] = SELECT_SERVER_MSG;
		_userMsg[2] = SELECT_LIB_MSG;
		_userMsg[3] = SELECT_DATASET_MSG;
		
	}
	
	/**
	 * Creates a dataset chooser.
	 */
	public DataSetChooser() {
		// Modal, so show() in select() blocks until ButtonListener disposes the dialog.
		super((Frame) null, rb.getString("DataSetChooser.selectDataSet.txt"), true);

		// Create header panel
		JPanel header = new JPanel(new BorderLayout(5,5));
		JLabel title = new JLabel(rb.getString("DataSetChooser.availableLibraries.txt") + " ");// extra space at
																			// the end
		header.add(title, BorderLayout.WEST);

		// Buttons
		ButtonLayout buttonLayout = new ButtonLayout();
		buttonLayout.setOrientation(0);
		buttonLayout.setAnchor(3);
		buttonLayout.setHgap(10);
		JPanel buttonPanel = new JPanel(buttonLayout);

		JButton okButton = new JButton(rb.getString("DataSetChooser.ok.txt"));
		buttonPanel.add(okButton);
		JButton cancelButton = new JButton(rb.getString("DataSetChooser.cancel.txt"));
		buttonPanel.add(cancelButton);
		JButton helpButton = new JButton(rb.getString("DataSetChooser.help.txt"));
		buttonPanel.add(helpButton);

		// Only OK and Cancel get the listener, so pressing Help neither records a choice nor
		// closes the dialog.
		ActionListener lis = new ButtonListener();
		okButton.addActionListener(lis);
		cancelButton.addActionListener(lis);

		// Create tree with model
		TreeModel model = getTreeModel();

		// getTreeModel() is called from the constructor, so an override runs before the subclass's
		// own fields are initialized.
		libTree = new JTree(model);

		// Cell renderer
		DefaultTreeCellRenderer render = new DefaultTreeCellRenderer() {
			public Component getTreeCellRendererComponent(JTree tree,
					Object value, boolean sel, boolean expanded, boolean leaf,
					int row, boolean hasFocus)
			{
				JLabel label = (JLabel) super.getTreeCellRendererComponent(tree,
						value, sel, expanded, leaf, row, hasFocus);
				// The node is taken from the row's path. Every node in the model must be a
				// LibraryTreeNode or the cast fails.
				TreePath treePath = tree.getPathForRow(row);
				if (treePath != null) {
					LibraryTreeNode node = (LibraryTreeNode) treePath.getLastPathComponent();
					if (node != null)
						label.setIcon(node.getNodeIcon());
				}
				return label;
			}
		};
		libTree.setCellRenderer(render);

		// Layout elements
		getContentPane().setLayout(new BorderLayout(5,5));
		getContentPane().add(header, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(libTree), BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
	}

	private JTree libTree;
	private boolean _okClicked = false;
	/** Smallest level at which this tree allows users to select nodes */
	private int _selectionMode = SELECT_DATASETS_ONLY;

	public int getSelectionMode() {
		return _selectionMode;
	}

	public void setSelectionMode(int selectionMode) {
		// Keeping the mode in 0..3 also keeps getUserMessage() inside _userMsg.
		if (selectionMode < SELECT_ANY || selectionMode > SELECT_DATASETS_ONLY) {
			throw new IllegalArgumentException(
					rb.getString("DataSetChooser.IllegalArgumentMessage.txt"));
		}
		this._selectionMode = selectionMode;
	}
	
	/** Returns the path of the selected node, or null if nothing is selected.
	    Zeroth element is excluded from the path.
	 */
	Object[] getSelection() {    
		TreePath selectPath = libTree.getSelectionPath();
		// Remove first element
		Object[] selection = null;
		if (selectPath != null) {
			Object[] fullPath = selectPath.getPath();
			if (fullPath != null) {
				// Example: the path root, server, library has length 3 and gives the selection
				// [server, library].
				int selectionLength = fullPath.length - 1;
				selection = new Object[selectionLength];
				System.arraycopy(fullPath, 1, selection, 0, selectionLength);
			}
		}
		return selection;
	}


	/**
	 * Pops up a modal dialog for selection. If the user makes a legal selection, return
	 * an array of the nodes (excluding the root node) selected. Return null if cancel is pushed.
	 */
	public Object[] select() {
		// Reset so that an OK from an earlier use of the dialog does not carry over.
		_okClicked = false;
		Object[] selection = null;
		show();
		if (_okClicked) {
			selection = getSelection();  
      // The selection length is the depth below the root: 1 server, 2 library, 3 dataset. This
      // matches the mode constants, and SELECT_ANY accepts any depth.
      if (selection == null || (_selectionMode != SELECT_ANY && selection.length != _selectionMode)) {
		
			// Display a message dialog if the selection does not match the selection mode.
            JOptionPane.showMessageDialog(this, getUserMessage(_selectionMode), rb.getString("DataSetChooser.makeSelection.txt"), JOptionPane.INFORMATION_MESSAGE);
            selection = null;
      }
		}
		return selection;				
	}


	/**
	 * Test harness to test the dataset chooser
	 */
	public static void main(String[] args) {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		DataSetChooser chooser = new DataSetChooser();
		Object[] val = chooser.select();
		if (val != null) {
			for (int i = 0; i < val.length; i++) {
				System.out.println(val[i]);
			}
		}
	}

	TreeModel getTreeModel() {

		TreeModel treeModel = null;
		
		treeModel = new LibraryTreeModel();
		
		return treeModel;
	}

	private String getUserMessage(int selectionMode){
		return _userMsg[selectionMode];
	}

	/**
	 * Records whether OK or Cancel was pressed and closes the dialog.
	 */
	class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Buttons are told apart by action command, which by default is the button's label
			// text, so the same bundle strings are compared. Any other command still closes the
			// dialog and leaves _okClicked unchanged.
			if (e.getActionCommand().equals(rb.getString("DataSetChooser.ok.txt"))) {
				_okClicked = true;
			} else if (e.getActionCommand().equals(rb.getString("DataSetChooser.cancel.txt"))) {
				_okClicked = false;
			}
			SwingUtilities.getWindowAncestor(
					(Component) e.getSource()).dispose();
		}
	}
}
