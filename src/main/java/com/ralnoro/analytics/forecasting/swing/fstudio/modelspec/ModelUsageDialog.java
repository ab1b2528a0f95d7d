/*
 * Shows, for one named model, the forecastable units whose selection lists use it, and lets the
 * user pick which units a model change applies to. The constructor builds a headerless one-column
 * table over a shared vector, then lays out a searching banner with a hidden clock, the table, a
 * warning label and three buttons. The search runs only once, the first time the main panel moves
 * inside a JDialog. Update All and Update Current store a unit list in the model context before
 * closing the enclosing dialog; Cancel closes it without storing one.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.timeseries.apvisual.AnimatedClock;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class ModelUsageDialog extends SwingDialogApplication implements View {
	private ClassLoader cl;
	private JButton updateAll_Btn;
	private JButton cancel_Btn;
	private JButton updateCurrent_Btn;
	private JPanel mainPanel;
	private String modelName;
	private JTable availabelUnitsTable;
	private LocationsTableModel locationsTablemodel;
	private Vector availableUnitsVector;
	private ModelContext modelContext;
	private ForecastingProjectHolder projectHolder;
	private AnimatedClock clock;
	private JPanel uppermsgPanel;
	/**
	 * Lets the search and the clock display run at most once, because ancestorMoved can fire many
	 * times as the dialog is placed.
	 */
	private boolean thefirsttimeonly=true;

	/**
	 * One bundle, shared by every instance, supplies the title, messages and button texts.
	 */
	private static ResourceBundle rb=ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources");

	public ModelUsageDialog(String model, ModelContext context) {
		super(2);
		cl=getClass().getClassLoader();
		Object[] args = {model};
		String title = MessageFormat.format(rb.getString("ModelUsageDialog.title.fmt.txt"), args);
		setTitle(title);
		modelName=model;
		modelContext=context;
		
		projectHolder=context.getProjectHolder();
		availableUnitsVector=new Vector();
		locationsTablemodel=new LocationsTableModel();
		// The model holds this same vector instance, so units added to availableUnitsVector later
		// appear as rows without a new model.
		locationsTablemodel.setValues(availableUnitsVector);
		availabelUnitsTable=new JTable(locationsTablemodel);
		availabelUnitsTable.setTableHeader(null);
		// Column 0 is the only column, so each unit is drawn by UnitNameRenderer.
		availabelUnitsTable.getColumnModel().getColumn(0).setCellRenderer(new UnitNameRenderer());
		// Layout has to follow table creation because the locations panel reads the table's row
		// height and preferred size. Listeners are registered last because they use the buttons
		// and mainPanel.
		initComponents();

		registerListeners();
	}

	/**
	* Initialize panels and theirs contents
	*/
	private void initComponents()
		{
		mainPanel=new JPanel();
		JPanel upperMsgPanel=createSearchingLocPanel();
		JPanel locationPanel=createLocationsPanel();
		JLabel lowermsgLabel=createUpdatelocMsgLabel();
		JPanel btnPanel=createButtonPanel();

		GridBag.addTo(mainPanel, upperMsgPanel, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 6));
		GridBag.addTo(mainPanel, locationPanel, 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(9, 0, 0, 0));
		GridBag.addTo(mainPanel, lowermsgLabel, 0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(9, 0, 0, 0));
		GridBag.addTo(mainPanel, btnPanel, 0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(9, 0, 0, 0));

		mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
	
		}

	public void populateAvailableUnitsVector() {
		// The vector is cleared first, so a failed search leaves the table empty.
		availableUnitsVector.removeAllElements();
		String[] mslNames=null;
		ArrayList filteredUnitHolders=new ArrayList();
		try
			{
			mainPanel.revalidate();
			mainPanel.repaint();
			// The call fills filteredUnitHolders with the matching units; the returned names only
			// decide whether anything was found.
			mslNames=projectHolder.getSelectionListNamesAndUnitsThatUseModelNamed(modelName, filteredUnitHolders);
			if(mslNames.length>0)
				{
					Iterator iter=filteredUnitHolders.iterator();
					while(iter.hasNext())
						{
						ForecastableUnitHolder fUnitHolder=(ForecastableUnitHolder)iter.next();
						availableUnitsVector.add(fUnitHolder);
						// The same vector is set again and a change event fires for each added
						// unit, so the table refreshes row by row.
						locationsTablemodel.setValues(availableUnitsVector);
						locationsTablemodel.fireTableDataChanged();
						}
					// For example, with context type 20002 and one unit, Update All stays disabled
					// and only Update Current is enabled; with three units both are enabled. Any
					// other context type enables only Update All.
					if(modelContext.getContextType()==20002)
						{
						if(locationsTablemodel.getRowCount()>1)
							updateAll_Btn.setEnabled(true);
						}
					else
						updateAll_Btn.setEnabled(true);
					if(modelContext.getContextType()==20002)
						updateCurrent_Btn.setEnabled(true);
					
				}
			
			}
		catch(ForecastingException e)
			{
			// On failure both update buttons keep the disabled state set in createButtonPanel, so
			// only Cancel can be used.
			mslNames=null;
			}
	}

	private JPanel createSearchingLocPanel()
		{
		uppermsgPanel=new JPanel();
		clock=new AnimatedClock();
		clock.start();
		GridBag.addTo(uppermsgPanel, clock, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 6));
		Object[] args = {modelName};
		String searchTxt = MessageFormat.format(rb.getString("ModelUsageDialog.searching.fmt.txt"), args);
		GridBag.addTo(uppermsgPanel, new JLabel(searchTxt), 1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 6));
		// The clock is created and started but stays hidden until the ancestor listener begins the
		// search.
		clock.setVisible(false);
		return uppermsgPanel;
		}
	private JPanel createLocationsPanel()
		{
		JPanel msglocations=new JPanel();
		GridBag.addTo(msglocations, new JLabel(rb.getString("ModelUsageDialog.locations.txt")), 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 6));
		// wrap the table of locations in a scroll pane five rows high
		int rowHt=availabelUnitsTable.getRowHeight();
		Dimension dim=availabelUnitsTable.getPreferredSize();
		int width=dim.width;
		// Sizes the viewport to five rows, e.g. a 16-pixel row height gives an 80-pixel-high
		// scroll pane.
		int height=rowHt*5;
		JScrollPane availableUnitsScroll=new JScrollPane(availabelUnitsTable);
		availableUnitsScroll.setPreferredSize(new Dimension(width, height));
		GridBag.addTo(msglocations, availableUnitsScroll, 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
		return msglocations;
		}
	private JLabel createUpdatelocMsgLabel()
		{
		// The icon is looked up through the class loader, so the image path is relative to the
		// classpath root.
		Icon icon=new ImageIcon(cl.getResource("images/ErrorLog.gif"));
		JLabel label=new JLabel(rb.getString("ModelUsageDialog.updateMsg.txt"), icon, JLabel.CENTER); 
		return label;
		}
	private JPanel createButtonPanel()
		{
		updateAll_Btn=new JButton(rb.getString("ModelUsageDialog.updateAll.btn.txt"));
		// Both update buttons start disabled; only populateAvailableUnitsVector enables them,
		// after a successful search.
		updateAll_Btn.setEnabled(false);
		cancel_Btn=new JButton(rb.getString("ModelUsageDialog.cancel.btn.txt"));
		updateCurrent_Btn=new JButton(rb.getString("ModelUsageDialog.updateCurrent.btn.txt"));
		updateCurrent_Btn.setEnabled(false);
		JPanel buttonPanel=new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

		buttonPanel.add(updateCurrent_Btn);
		buttonPanel.add(Box.createHorizontalStrut(6));
		buttonPanel.add(updateAll_Btn);
		buttonPanel.add(Box.createHorizontalStrut(6));
		buttonPanel.add(cancel_Btn);
		return buttonPanel;
		}
	private void registerListeners()
		{
		updateCurrent_Btn.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				ArrayList mylist=new ArrayList();
				// Only the context's own unit goes into the list, whatever rows the table shows.
				mylist.add(modelContext.getUnitHolder());
				modelContext.setFilteredUnitList(mylist);
				// Closing needs the enclosing window to be a Dialog with at least one window
				// listener. That first listener's windowClosing gets a null event and runs before
				// dispose.
				Dialog parent=(Dialog)SwingUtilities.getWindowAncestor(updateAll_Btn);
				if(parent!=null)
					{
					parent.getWindowListeners()[0].windowClosing(null);
					parent.dispose();
					}
			}
			
		});
		updateAll_Btn.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				onOKAction(e);
			}
			
		});
		cancel_Btn.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				Dialog parent=(Dialog)SwingUtilities.getWindowAncestor(updateAll_Btn);
				if(parent!=null)
					{
					// No filtered list is stored here, so the context keeps whatever list it
					// already had.
					parent.getWindowListeners()[0].windowClosing(null);
					parent.dispose();
					}
			}
			
		});
		  mainPanel.addAncestorListener(new AncestorListener(){

			public void ancestorAdded(AncestorEvent event) { }

			// runs the search only once, when the panel is first placed in a dialog
			public void ancestorMoved(AncestorEvent event) {
				if(!thefirsttimeonly)
					return;
				if(event.getAncestor() instanceof JDialog)
					{
					thefirsttimeonly=false;
					clock.setVisible(true);
					mainPanel.validate();
					// This listener runs on the event thread and the search below blocks it, so
					// the clock is painted right away rather than through a queued repaint.
					mainPanel.paintImmediately(mainPanel.getVisibleRect());
					MyEventQueue searchQueue=new MyEventQueue();
					// While the pushed queue is active, events are dispatched through it instead
					// of the system queue.
					Toolkit.getDefaultToolkit().getSystemEventQueue().push(searchQueue);
					// The search runs synchronously inside this listener; the clock is painted
					// before it starts and hidden again as soon as it returns.
					try
						{
						populateAvailableUnitsVector();
						}
					finally
						{
						// Popping in finally restores the previous queue even if the search
						// throws.
						searchQueue.pop();
						}
					
					clock.setVisible(false);
					Object[] args = {modelName};
	
					String searchingcompleteTxt = MessageFormat.format(rb.getString("ModelUsageDialog.searchingcomplete.fmt.txt"), args);
					
					// Index 1 is the label added after the clock in createSearchingLocPanel.
					JLabel lbl=(JLabel)uppermsgPanel.getComponent(1);
					lbl.setText(searchingcompleteTxt);
					}
				}
			public void ancestorRemoved(AncestorEvent event) {
				
			}
			
		});
		
		}
	private void onOKAction(ActionEvent e)
		{
		// Every listed unit is collected from the table, in row order, into the list given to the
		// context.
		int rowcnt=availabelUnitsTable.getRowCount();
		ArrayList mylist=new ArrayList();
		for(int i=0; i<rowcnt;i++)
			{
			ForecastableUnitHolder uHolder=(ForecastableUnitHolder)availabelUnitsTable.getValueAt(i, 0);
			mylist.add(uHolder);
			}
		modelContext.setFilteredUnitList(mylist);
		Dialog parent=(Dialog)SwingUtilities.getWindowAncestor(updateAll_Btn);
		if(parent!=null)
			{
			parent.getWindowListeners()[0].windowClosing(null);
			parent.dispose();
			}
		
			
		}
	
	class LocationsTableModel extends AbstractTableModel
		{
		/**
		 * This is the dialog's availableUnitsVector, so the row count follows that vector's size.
		 */
		private Vector values;
		public LocationsTableModel()
			{
			}
		public void setValues(Vector values)
			{
			this.values=values;
			}
			
		public int getColumnCount() 
			{
			return 1;
			}

		public int getRowCount() 
			{
			return values.size();

			}
			
		public Object getValueAt(int rowIndex, int columnIndex) 
			{
			// The column index is ignored because there is only one column; each row's value is
			// the unit holder itself.
			return values.get(rowIndex);

			}
		}
	class MyEventQueue extends EventQueue {

	    protected void dispatchEvent(AWTEvent event) {
	      event.getSource();

	      super.dispatchEvent(event);
	    }

	    /**
	     * The override lets the enclosing dialog call pop on its own queue instance.
	     */
	    protected void pop() throws EmptyStackException {
	      super.pop();
	    }

	  }
	class UnitNameRenderer extends DefaultTableCellRenderer
	{
	  public Component getTableCellRendererComponent (JTable table, Object value,
	   boolean isSelected, boolean hasFocus, int row, int column)
	    {
		  // A null value gets no component at all.
		  if(value==null)
			  return null;
		  
		  JLabel label=(JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		  if(label!=null)
			  label.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
		  // The cell shows the unit's path title instead of its toString text.
		  label.setText(((ForecastableUnitHolder)value).getPathAsTitle());
		  if(isSelected)
		    {
			  // A selected cell that also has focus gets the look-and-feel focus border around the
			  // same 3-pixel left padding.
			  if (hasFocus) 
				{
				  // use focus colors if JTable and the cell both have focus
				  Border outsideBorder = UIManager.getBorder ("Table.focusCellHighlightBorder");
		            Border insideBorder = BorderFactory.createEmptyBorder(0, 3, 0, 0);
				  label.setBorder(BorderFactory.createCompoundBorder (outsideBorder, insideBorder));
				}
		        label.setForeground(table.getSelectionForeground());
		        label.setBackground(table.getSelectionBackground());
		    }
		  else
		    {
			  // use regular (non highlighted) colors
			  label.setBackground (table.getBackground());
			  label.setForeground (table.getForeground());
		    }
		  return label;
		        }
	}
	@Override
	protected void init() 
		{
		
		}

	public View getView() 
		{
		return this;
		}


	
	public void doDefaultButtonAction(ActionEvent ae) 
		{
		// The default button does the same as Update All: every listed unit goes to the context.
		onOKAction(ae);	
		}


	public Component getViewComponent() 
		{
		// mainPanel carries the ancestor listener, so placing this component in a dialog is what
		// starts the search.
		return mainPanel;
		}

	public boolean isEditable() 
		{
		// The dialog is read-only, and setEditable below changes nothing.
		return false;
		}

	public void setEditable(boolean editable) 
		{
		
		}

}
