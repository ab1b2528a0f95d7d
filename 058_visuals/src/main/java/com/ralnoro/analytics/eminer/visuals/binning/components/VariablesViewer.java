/*
 * A panel that shows binning results in a sortable JTable and lets the user give a new role to the
 * selected rows through a popup menu. Setup order matters: setResultsModel and setBinningService
 * must be called before init(), and the table renderer reads resultsModel on every paint. Picking
 * a role maps the selected view rows to model rows, collects their NodeResultDTOs and hands them
 * to a SaveNewRole worker, which calls the binning service off the event thread. On success the
 * worker fires VariablesChanged to the registered listeners; on failure it logs the error and
 * passes it to ExceptionHandler.
 */
package com.ralnoro.analytics.eminer.visuals.binning.components;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.ralnoro.analytics.eminer.midtier.client.BinningServiceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.BinningServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultsDTO;
import com.ralnoro.analytics.eminer.midtier.client.exception.BinningServiceException;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.binning.RB;
import com.ralnoro.analytics.eminer.visuals.binning.model.BinningResultsModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventListener;
import java.util.EventObject;
import java.util.concurrent.ExecutionException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;

public class VariablesViewer extends JPanel {

	private static final long serialVersionUID = 3869032679303131520L;
	
	protected static Logger logger = Logger.getLogger( VariablesViewer.class);

	private BinningServiceInterface binningService;
	
	private BinningResultsModel resultsModel;

	/**
	 * Light grey background used for every column except the new-role column.
	 */
	private final Color nonEditable = new Color( 211, 211, 211);
	
	private JScrollPane variablesTableScrollPane;
	private JTable variablesTable;
	private ResultsPopupMenu resultsPopupMenu;
	
	public VariablesViewer() {
		
		super();
		
		initComponents();
	}
	
	private void initComponents() {

		variablesTableScrollPane = new JScrollPane();
		variablesTable = new JTable() {
			
			private static final long serialVersionUID = 1L;
			
			// The new-role column is found by comparing the model column name with the localized
			// header text, so a model whose name differs from that text leaves every column grey.
			// A selected new-role cell gets the table's plain colours, so its selection is not
			// shown; other selected cells get the selection background, with the foreground left
			// as super set it.
			public Component prepareRenderer( TableCellRenderer renderer
					, int rowIndex
					, int vColIndex) {
				
				Component c = super.prepareRenderer( renderer, rowIndex, vColIndex);
                
                if ( isCellSelected( rowIndex, vColIndex)) {

                	if ( resultsModel.getColumnName( convertColumnIndexToModel( vColIndex)).equals( RB.getString("Model.column.newrole.txt"))) {
                		
                		c.setBackground( getBackground());
                		c.setForeground( getForeground());
                	}
                	else {
                		
                		c.setBackground( getSelectionBackground());
                	}
                }
                else {
                	
                	if ( resultsModel.getColumnName( convertColumnIndexToModel( vColIndex)).equals( RB.getString("Model.column.newrole.txt"))) {
                		
                		c.setBackground( getBackground());
                	}
                	else {
					
                		c.setBackground( nonEditable);
                	}
                }

				return c;
			}
		};
		resultsPopupMenu = new ResultsPopupMenu();
		
		// ======== this ========
		setLayout(new FormLayout(
			"default:grow",
			"default, $lgap, fill:default:grow"));

		// ======== variablesTableScrollPane ========
		{

			variablesTableScrollPane.setViewportView(variablesTable);
		}
		add(variablesTableScrollPane, CC.xy(1, 3));
	}
	
	/**
	 * Must run after setResultsModel. The sorter wraps the same model, so sorting reorders only
	 * the view and selected rows must later be converted back to model indices. The header is made
	 * 2.25 times its preferred height, e.g. 20 px becomes 45 px, and its width is fixed at the
	 * total column width at this moment.
	 */
	public void init() {

		variablesTable.setModel( resultsModel);
		variablesTable.setRowSorter( new TableRowSorter<>( resultsModel));
		variablesTable.getTableHeader().setPreferredSize( new Dimension( variablesTable.getColumnModel().getTotalColumnWidth()
				, (int) Math.round( variablesTable.getTableHeader().getPreferredSize().height * 2.25)));
		
		// override header renderer so alignment is turned on
		JTableHeader header = variablesTable.getTableHeader();
		// The default header renderer must extend JLabel, otherwise the wrapping renderer's
		// constructor throws IllegalArgumentException.
		TableCellRenderer originalRenderer = header.getDefaultRenderer();
		header.setDefaultRenderer( new AlignmentTableHeaderCellRenderer( originalRenderer));

		// add the popup menu to the variables
		variablesTable.addMouseListener( new MouseAdapter() {

			public void mousePressed( MouseEvent evt) {
			
				if ( evt.isPopupTrigger()) {
					
					resultsPopupMenu.show( evt.getComponent(), evt.getX(), evt.getY());
				}
			}
			
			public void mouseReleased( MouseEvent evt) {
				
				if ( evt.isPopupTrigger()) {
					
					resultsPopupMenu.show( evt.getComponent(), evt.getX(), evt.getY());
				}
			}
		});
		
		resultsPopupMenu.addRoleSelectedListener( new ResultsPopupMenu.RoleSelectedListener() {

			public void roleSelectionOccurred( ResultsPopupMenu.RoleSelected evt) {

				newRoleSelected( evt);
			}
		});
	}
	
	private void newRoleSelected( ResultsPopupMenu.RoleSelected evt) {
		
		// Assumes the RoleSelected event's source is an ActionEvent; its action command decides
		// the role code below.
		ActionEvent event = (ActionEvent)evt.getSource();

		// Selected indices are view indices; with sorting on, view row 0 may be model row 4, so
		// each index is converted before fetching the row value.
		int[] rowIndicesUNMapped = variablesTable.getSelectedRows();
		int[] rowIndices = new int[rowIndicesUNMapped.length];
		
		for ( int idx = 0; idx < rowIndicesUNMapped.length; idx++) {

			rowIndices[idx] = variablesTable.convertRowIndexToModel( rowIndicesUNMapped[idx]);
		}

		NodeResultsDTO nodeResultsDTO = new NodeResultsDTO();
		
		// With no rows selected an empty DTO list is still sent to the service.
		for ( int row : rowIndices) {
			
			NodeResultDTO nodeResultDTO = resultsModel.getRowValue( row);
			nodeResultsDTO.getNodeResults().add( nodeResultDTO);
		}
		
		// role codes: 1 = input, 2 = rejected, 3 = any other choice
		if ( event.getActionCommand().equals( "Input")) {
			
			// The action command comparisons are exact and case-sensitive, so a command such as
			// "input" falls through to code 3.
			new SaveNewRole( nodeResultsDTO, 1, evt).execute();
		}
		else if ( event.getActionCommand().equals( "Rejected")) {

			new SaveNewRole( nodeResultsDTO, 2, evt).execute();
		}
		else {

			new SaveNewRole( nodeResultsDTO, 3, evt).execute();
		}
	}

	public BinningResultsModel getResultsModel() {

		return resultsModel;
	}
	
	public void setResultsModel( BinningResultsModel resultsModel) {

		this.resultsModel = resultsModel;
	}
	
	public BinningServiceInterface getBinningService() {

		return binningService;
	}
	
	public void setBinningService( BinningServiceInterface binningService) {

		this.binningService = binningService;
	}
	
	public JTable getVariablesTable() {
		
		return variablesTable;
	}
	
	public class VariablesChanged extends EventObject {

		private static final long serialVersionUID = 1L;

		public VariablesChanged( Object source) {

			super( source);
		}
	}
	
	// Supports broadcast of variables changed events
	public interface VariablesChangedListener extends EventListener {

		public void variablesChanged( VariablesChanged evt);
	}
	
	public void addVariablesChangedListener( VariablesChangedListener listener) {

		listenerList.add( VariablesChangedListener.class, listener);
	}
	
	public void removeVariablesChangedListener( VariablesChangedListener listener) {

		listenerList.remove( VariablesChangedListener.class, listener);
	}

	/**
	 * Walks the class/listener pairs two at a time and notifies only listeners registered as
	 * VariablesChangedListener, in ascending index order.
	 */
	protected void fireVariablesChanged( VariablesChanged evt) {

		Object[] listeners = listenerList.getListenerList();
		
		for ( int i = 0; i < listeners.length; i += 2) {
			
			if ( listeners[ i] == VariablesChangedListener.class) {
				
				((VariablesChangedListener) listeners[ i + 1]).variablesChanged( evt);
			}
		}
	}
	
	/**
	 * The constructor runs on the calling thread and shows the wait cursor, doInBackground runs on
	 * a worker thread, and done runs on the event thread, where the cursor is restored and the
	 * outcome is reported.
	 */
	class SaveNewRole extends SwingWorker<Boolean, Object> {

		NodeResultsDTO nodeResultsDTO;
		int newRole;
		ResultsPopupMenu.RoleSelected roleSelected;
		BinningServiceException exception;

		SaveNewRole( NodeResultsDTO nodeResultsDTO, int newRole, ResultsPopupMenu.RoleSelected roleSelected) {

			this.nodeResultsDTO = nodeResultsDTO;
			this.newRole = newRole;
			this.roleSelected = roleSelected;
			
			VariablesViewer.this.setCursor( new Cursor( Cursor.WAIT_CURSOR));
		}

		/**
		 * Only BinningServiceExceptionHolder is turned into a false result; any other exception
		 * thrown by the service reaches done as an ExecutionException from get().
		 */
		public Boolean doInBackground() {

			try {
				
				VariablesViewer.this.getBinningService().updateBinningResults( nodeResultsDTO, newRole);
			}
			catch ( BinningServiceExceptionHolder ex) {

				exception = ex.getBinningServiceException();
				
				return false;
			}
			
			return true;
		}

		/**
		 * The cursor is reset before get() so it is restored even when get() throws. A true result
		 * fires VariablesChanged, while false reports the service exception saved by
		 * doInBackground; the final catch also covers exceptions thrown by the listeners.
		 */
		protected void done() {

			try {
				
				VariablesViewer.this.setCursor( new Cursor( Cursor.DEFAULT_CURSOR));
				
				Boolean result = (Boolean) this.get();

				if ( result) {

					// The event source is the original menu ActionEvent, not this viewer.
					VariablesViewer.this.fireVariablesChanged( new VariablesChanged( roleSelected.getSource()));
				}
				else {

					logger.fatal( exception.getExceptionMessage());
					ExceptionHandler.handle( exception.getExceptionMessage());
				}

			} catch (InterruptedException e) {
				
				logger.fatal( e);
				ExceptionHandler.handle( e);
				
			} catch (ExecutionException e) {

				logger.fatal( e);
				ExceptionHandler.handle( e);
				
			}
			catch ( Exception e) {
				
				logger.fatal( e);
				ExceptionHandler.handle( e);
			}
		}
	}
	
	/**
	 * Renderer that wraps a default renderer and turns on the alignment based
	 * on the column classes of the results table model.
	 * 
	 */
	protected class AlignmentTableHeaderCellRenderer implements TableCellRenderer {

		private final TableCellRenderer wrappedRenderer;
		/**
		 * Holds the same object as wrappedRenderer, cast so that its alignment can be set after
		 * each render call.
		 */
		private final JLabel label;
		
		public AlignmentTableHeaderCellRenderer( TableCellRenderer wrappedRenderer) {

			if ( !( wrappedRenderer instanceof JLabel)) {
				
				throw new IllegalArgumentException( "The supplied renderer must inherit from JLabel");
			}

			this.wrappedRenderer = wrappedRenderer;
			this.label = (JLabel) wrappedRenderer;
		}

		public Component getTableCellRendererComponent( JTable table, Object value
				, boolean isSelected, boolean hasFocus, int row, int column) {
			
			wrappedRenderer.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column);
			// Comparison is by class identity, so only a column whose class is exactly
			// Number.class is right-aligned; a column reporting Double.class, for example, gets
			// left alignment.
			label.setHorizontalAlignment( resultsModel.getColumnClass( table.convertColumnIndexToModel( column)) == Number.class
					? SwingConstants.RIGHT
					: SwingConstants.LEFT);
			
			return label;
		}
	}
}
