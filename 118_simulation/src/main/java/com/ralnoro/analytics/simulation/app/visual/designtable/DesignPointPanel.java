/*
 * Shows and edits a single row (a design point) of a DesignTable. It has an index spinner, editors
 * for the name, start time and end time, a factor table, a response table, a replicate count
 * spinner and a button that opens a modal dialog of per-replicate response values. Edits are
 * written into the DesignTableModel through setValueAt at the current row. A listener on that
 * model calls updateContents to refresh the widgets. The shared _isUpdating flag keeps these two
 * directions from feeding back into each other. The constructor builds the components, attaches
 * the listeners and fills the widgets; dispose detaches the design table listener.
 */
package com.ralnoro.analytics.simulation.app.visual.designtable;

import com.ralnoro.analytics.simulation.designexperiment.DesignMatrix;
import com.ralnoro.analytics.simulation.designexperiment.DesignPoint;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.ParseException;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Every editor and table in this panel reads and writes the one design table row given by
 * _currentPointIndex.
 */
public class DesignPointPanel extends JPanel {
	private static final String FACTORS = "Factors";
	private static final String RESPONSES = "Responses";
	private static final String AUTO_RESIZE_COLUMNS = "Auto Resize Columns";

	private DesignTable _designTable;
	/**
	 * Zero-based row in the design table model; the index spinner shows it plus one, so row 0
	 * appears as 1.
	 */
	private int _currentPointIndex;

	/**
	 * Reentrancy guard, set while the panel writes to the model or fills its own widgets, so the
	 * listeners ignore the events those writes cause.
	 */
	private boolean _isUpdating;
	// Factor JTable
	private JTable _factorList;
	// Response JTable
	private JTable _responseList;
	private JSpinner _indexSpinner;
	private JFormattedTextField _nameEditor;
	private JFormattedTextField _startTimeEditor;
	private JFormattedTextField _endTimeEditor;
	private JSpinner _replicateCount;
	private JButton _replicatesBtn;
	/**
	 * Kept in a field so that dispose can remove the same listener instance from the design table
	 * model.
	 */
	private TableModelListener _designTableListener;
	/**
	 * Text field bound to one design table column; a committed edit is pushed into that column of
	 * the current row.
	 */
	private class MyTextEditor extends JFormattedTextField{
		/* Local index in the DesignTableModel, which is corresponding to the column index  */
		private int  _columnIndex;
		public MyTextEditor(int columnIndex){
			_columnIndex = columnIndex;
		}
		
		/**
		 * Runs the normal commit and then forwards the value, unless the panel is filling its own
		 * fields. Without a formatter a null value falls back to the raw text. An unchanged value
		 * is dropped so the model fires no needless update.
		 */
		public void commitEdit() throws ParseException {
			super.commitEdit();
			if(_isUpdating)
				return;
			Object newValue =  getValue();
			if(getFormatter() == null && newValue == null )// no formatter, then use text to make value;
				newValue = getText();
			if(newValue == null) //Ignore the null value event.
				return;
			// pass the value to the Design Table
			DesignTableModel dtm = (DesignTableModel) _designTable.getModel();
			Object oldValue = dtm.getValueAt(_currentPointIndex,_columnIndex);
			if(newValue.equals(oldValue))
				return;
			try{
				_isUpdating = true;
				dtm.setValueAt(newValue, _currentPointIndex,_columnIndex);
			}catch(Exception ex){
				// The flag is cleared before the old value is restored, so the resulting model
				// event reaches updateContents and the editors show the restored value again.
				_isUpdating = false;
				dtm.setValueAt(oldValue,_currentPointIndex,_columnIndex);
				requestFocus();
				JOptionPane.showMessageDialog(this,
						ex.getMessage(),
						"Input Error",JOptionPane.ERROR_MESSAGE);
			}finally{
				_isUpdating = false;
			}


		}
	}
	/**
	 * Components must exist before listeners attach to their models, and the first fill runs last
	 * so the widgets reflect row 0 from the start.
	 */
	public DesignPointPanel(DesignTable designTable) {
		_designTable = designTable;
		createComponents();
		registerListeners();
		updateContents();
	}

	private void createComponents() {
		JLabel idxLabel = new JLabel("Index: ");
		_indexSpinner = new JSpinner();
		idxLabel.setLabelFor(_indexSpinner);
		// Only the width is narrowed to 50; the spinner keeps its natural height.
		Dimension size = _indexSpinner.getPreferredSize();
		size.setSize(50, size.getHeight());
		_indexSpinner.setPreferredSize(size);
		
		JLabel nameLabel = new JLabel("Name: ");
		_nameEditor = new MyTextEditor(DesignTableModel.COLUMN_POINT_NAME);
		nameLabel.setLabelFor(_nameEditor);
		
		JLabel startTimeLabel = new JLabel("Start Time: ");
		_startTimeEditor = new MyTextEditor(DesignTableModel.COLUMN_START_TIME);
		startTimeLabel.setLabelFor(_startTimeEditor);
		
		JLabel endTimeLabel = new JLabel("End Time: ");
		_endTimeEditor = new MyTextEditor(DesignTableModel.COLUMN_END_TIME);
		endTimeLabel.setLabelFor(_endTimeEditor);
		// Factor JTable
		DefaultTableModel ftm = new DefaultTableModel(new String[] {"Name","Value"},10);
		_factorList = new JTable(){

			// Column 0 holds the factor name and column 1 the value, so only the value column is
			// editable.
			public boolean isCellEditable(int row, int column) {
				return column%2 == 1;
			}

			// Any selection is moved to column 1, so clicking a name cell still selects, and lets
			// you edit, the value cell.
			public void changeSelection(int row, int column, boolean toggle,
					boolean extend) {
				super.changeSelection(row, 1, toggle, extend);
			}
			
		};
		_factorList.setModel(ftm);
		
		// Response JTable
		DefaultTableModel rtm = new DefaultTableModel(new String[] {"Name","Summary"},10);
		// Response summaries are shown only and are never edited here.
		_responseList = new JTable(){
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		_responseList.setModel(rtm);
		
		JLabel replicateCountLabel = new JLabel("Replicate Count: ");
		_replicateCount = new JSpinner();
		replicateCountLabel.setLabelFor(_replicateCount);
		size = _replicateCount.getPreferredSize();
		size.setSize(20, size.getHeight());
		_replicateCount.setPreferredSize(size);
		
		_replicatesBtn = new JButton("Replicate Values ...");
		
		// Layout of the panels
		setLayout(new BorderLayout(4,12));
		
		JPanel infoPanel = new JPanel();
		infoPanel.setBorder(new TitledBorder(""));
		BoxLayout infoLayout = new BoxLayout(infoPanel, BoxLayout.X_AXIS);
		infoPanel.setLayout(infoLayout);
		infoPanel.add(idxLabel);
		infoPanel.add(_indexSpinner);
		infoPanel.add(Box.createHorizontalStrut(12));
		infoPanel.add(nameLabel);
		infoPanel.add(_nameEditor);
		infoPanel.add(Box.createHorizontalStrut(12));
		infoPanel.add(startTimeLabel);
		infoPanel.add(_startTimeEditor);
		infoPanel.add(Box.createHorizontalStrut(12));
		infoPanel.add(endTimeLabel);
		infoPanel.add(_endTimeEditor);
		
		add(infoPanel,BorderLayout.NORTH);
		
		JPanel factorPanel = new JPanel(new BorderLayout(2,8));
		factorPanel.setBorder(new EmptyBorder(4, 0, 0, 0));
		factorPanel.add(new JScrollPane(_factorList),BorderLayout.CENTER);
		factorPanel.add(new JLabel(FACTORS,JLabel.CENTER),BorderLayout.NORTH);
		
		JPanel responsePanel = new JPanel(new BorderLayout(2,8));
		responsePanel.setBorder(new EmptyBorder(4, 0, 0, 0));
		responsePanel.add(new JLabel(RESPONSES,JLabel.CENTER),BorderLayout.NORTH);
		responsePanel.add(new JScrollPane(_responseList),BorderLayout.CENTER);

		JPanel replicatePanel = new JPanel();
		BoxLayout layout = new BoxLayout(replicatePanel, BoxLayout.X_AXIS);
		replicatePanel.setLayout(layout);
		replicatePanel.add(Box.createHorizontalGlue());
		replicatePanel.add(replicateCountLabel);
		replicatePanel.add(_replicateCount);
		replicatePanel.add(Box.createHorizontalStrut(8));
		replicatePanel.add(_replicatesBtn);
		replicatePanel.add(Box.createHorizontalGlue());
		
		responsePanel.add(replicatePanel,BorderLayout.SOUTH);

		// The resize weight of 0.85 gives the factor side 85% of any extra width when the panel
		// grows.
		JSplitPane splitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, factorPanel, responsePanel);
		splitPane.setOneTouchExpandable(true);
		splitPane.setDividerLocation(0.5);
		splitPane.setResizeWeight(0.85);
		
		
		add(splitPane,BorderLayout.CENTER);

		setBorder(new EmptyBorder(5,5 , 5, 5));
	}

			

	private void registerListeners() {
		// point index JSpinner
		_indexSpinner.getModel().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				int newIndex = (Integer) _indexSpinner.getValue();
				DesignMatrix matrix = _designTable.getExperiment().getDesignMatrix();
				if(newIndex >= matrix.getPointCount())
					newIndex = matrix.getPointCount();
				else if(newIndex <= 0)
					newIndex = 1;
				_indexSpinner.setValue(newIndex);
				
				setPointIndex(newIndex - 1);
				
			}
		});

		// Point table listener;
		TableModelListener pointTableListener = new TableModelListener(){
			public void tableChanged(TableModelEvent e) {
				if(e.getType() == TableModelEvent.UPDATE &&!_isUpdating){
					int factorIndex = e.getFirstRow();
					TableColumn column = _designTable.getColumn(_factorList.getValueAt(factorIndex, 0));
					DesignTableModel dtm = (DesignTableModel) _designTable.getModel();
					Object oldValue = null;
					try{
						_isUpdating = true;
						oldValue = dtm.getValueAt(_currentPointIndex,column.getModelIndex());
						dtm.setValueAt(_factorList.getValueAt(factorIndex, 1),_currentPointIndex,column.getModelIndex());
					}catch(Exception ex){
						// The flag is cleared before the rollback so the design table listener
						// refreshes the factor table with the old value.
						_isUpdating = false;
						dtm.setValueAt(oldValue, _currentPointIndex,column.getModelIndex());
						_factorList.requestFocus();
						JOptionPane.showMessageDialog(_factorList,
								ex.getMessage(),
								"Input Error",JOptionPane.ERROR_MESSAGE);
					}finally{
						_isUpdating = false;
					}
				}
			}};
			
		_factorList.getModel().addTableModelListener(pointTableListener);
		
		// design table
		_designTableListener = new TableModelListener(){
			public void tableChanged(TableModelEvent e) {
				if(e.getType() == TableModelEvent.UPDATE){
					if(e.getFirstRow()<= _currentPointIndex && e.getLastRow()>= _currentPointIndex ||
							e.getFirstRow() == _currentPointIndex ||  e.getLastRow() == _currentPointIndex ) // The cell is in this row;
					updateContents();
				}else{
					updateContents();
				}
			}};
			
		_designTable.getModel().addTableModelListener(_designTableListener);
		// replicate count JSpinner
		_replicateCount.getModel().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				DesignMatrix matrix = _designTable.getExperiment().getDesignMatrix();
				DesignPoint designPoint = matrix.getPoint(_currentPointIndex);
				int newCount = (Integer) _replicateCount.getValue();
				if(newCount == designPoint.getNumReplicates())
					return;
				if(newCount <= 0)
					newCount = 1;
				_replicateCount.setValue(newCount);
				try{
					_isUpdating = true;
					DesignTableModel dtm = (DesignTableModel) _designTable.getModel();
					dtm.setValueAt(newCount, _currentPointIndex, DesignTableModel.COLUMN_REPLICATES);
				}finally{
					_isUpdating = false;
				}
			}
		});
		
		// Builds a modal dialog holding a ReplicateTable for the current point. setVisible blocks
		// until the dialog closes, and the dialog is disposed on close.
		ActionListener al = new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				JDialog frame = new JDialog((JDialog) null,"Replicates",true);
				frame.setSize(800, 400);
				final ReplicateTable replicateTable  = new ReplicateTable();
				JPanel panel = new JPanel(new BorderLayout());
				frame.setContentPane(panel);
				panel.add(new JScrollPane(replicateTable),BorderLayout.CENTER);
				frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				// Centres the dialog on screen; for example, a 1920 by 1080 screen and an 800 by
				// 400 dialog give a top-left corner of 560, 340.
				frame.setBounds((screenSize.width - frame.getWidth()) / 2, (screenSize.height - frame.getHeight()) / 2, frame.getWidth(), frame.getHeight());
				// registered before the modal dialog is shown, since setVisible blocks until it is closed
				frame.addWindowListener(new WindowAdapter(){
					public void windowClosed(WindowEvent e) {
						replicateTable.dispose();
					}});
				frame.setVisible(true);
			}};
			
		_replicatesBtn.addActionListener(al);
		
	}
	/**
	 * Table of recorded response values for each replicate of the current point, shown either with
	 * responses as rows or with replicates as rows.
	 */
	private class ReplicateTable extends JTable {
		private boolean _isVertical = false;
		private TableModelListener _onReplicateUpdated;
		public ReplicateTable(){
			setModel(updateHorizontalModel(null));
			addMouseListener(new MyPopupTrigger());
			// Refreshes when another source updates the design table and the experiment's current
			// design point is this panel's row.
			_onReplicateUpdated = new TableModelListener(){
				public void tableChanged(TableModelEvent e) {
					if(e.getType() == TableModelEvent.UPDATE &&!_isUpdating){
						DesignPoint designPoint = _designTable.getExperiment().getCurrentDesignPoint();
						if(designPoint != null && designPoint.getPointIndex() == _currentPointIndex)
							updateContents();
					}
				}};
			_designTable.getModel().addTableModelListener(_onReplicateUpdated);
		}
		void dispose(){
			_designTable.getModel().removeTableModelListener(_onReplicateUpdated);
		}
		/*
		 * the horizontal display of the replicated data, the replicated value is displayed in the horizontal line.
		 */
		private DefaultTableModel updateHorizontalModel (DefaultTableModel tm){
			DesignMatrix matrix = _designTable.getExperiment().getDesignMatrix();
			DesignPoint designPoint = matrix.getPoint(_currentPointIndex);
			String[] names = matrix.getResponses();
			boolean isNewModel = false;
			if(tm == null){
				isNewModel = true;
				tm = new DefaultTableModel(names.length, 0);
				tm.addColumn("Name");
				// set the first column
				for(int i = 0; i < names.length; ++i)
					tm.setValueAt(names[i], i, 0);
				

			}
			//Each response name is a row, each replicate index is a column
			for(int i = 1; i<= designPoint.getNumReplicates(); ++i){
			   if(isNewModel)
				   tm.addColumn(i);
				for(int j = 0; j < names.length; ++j){
					double value = designPoint.getResponseRecord(names[j], i - 1);
					if(!Double.isNaN(value))
					   tm.setValueAt(value, j, i);
				}
			}
			
			
			return tm;

		}
		/*
		 * Vertical display, the replicated value is displayed in the vertical line.
		 */
		private DefaultTableModel updateVerticalModel (DefaultTableModel tm){
			DesignMatrix matrix = _designTable.getExperiment().getDesignMatrix();
			DesignPoint designPoint = matrix.getPoint(_currentPointIndex);
			String[] names = matrix.getResponses();
			if(tm == null){
				tm = new DefaultTableModel(designPoint.getNumReplicates(),0);
				tm.addColumn("");
				for(int i = 0; i< names.length; ++i)
					tm.addColumn(names[i]);

			}
			
			for(int i = 0; i< designPoint.getNumReplicates(); ++i){
				tm.setValueAt(i +1, i,0);
				for(int j = 0; j< names.length; ++j){
					double value = designPoint.getResponseRecord(names[j],i);
					if(!Double.isNaN(value))
						tm.setValueAt(value, i, j+ 1);
				}
			}
			return tm;
		}
		/**
		 * Rewrites values into the existing model in the current orientation instead of building a
		 * new one.
		 */
		private void updateContents(){
			DefaultTableModel tm = (DefaultTableModel) getModel();
			if(isVertical())
				updateVerticalModel(tm);
			else
				updateHorizontalModel(tm);
		}
		private class MyPopupTrigger extends MouseAdapter{
			public void mouseReleased(MouseEvent e) {
				// Only the platform's popup gesture opens the menu.
				if (!e.isPopupTrigger())return;
				JPopupMenu popup = new JPopupMenu();
				JMenuItem item = new JMenuItem("Flip Display");
				item.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						setVertical(!isVertical());
					}});
				popup.add(item);

				JCheckBoxMenuItem check = new JCheckBoxMenuItem(new AbstractAction(){
					{putValue(NAME, AUTO_RESIZE_COLUMNS);}
					public void actionPerformed(ActionEvent e) {
						if (getAutoResizeMode() != JTable.AUTO_RESIZE_OFF)
							setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
						else
							setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
						validate();
					}
				});
				popup.add(check);
				// The check box is synced to the current resize mode each time the menu is built.
				check.setSelected(getAutoResizeMode() != JTable.AUTO_RESIZE_OFF);
				
				popup.show( ReplicateTable.this, e.getX(), e.getY());
			}
		}
		
		/**
		 * Flipping changes the table's shape, so a fresh model is built instead of updating the
		 * old one.
		 */
		private void setVertical(boolean isVertical){
			if(isVertical == isVertical())
				return;
			_isVertical = isVertical;
			if(isVertical())
				setModel(updateVerticalModel(null));
			else
				setModel(updateHorizontalModel(null));
		}
		private boolean isVertical(){
			return _isVertical;
		}
		
		
		
	}
	/**
	 * Returns at once while a write is in progress or when there are no points. An index past the
	 * last point disables the spinner and leaves the fields untouched. Otherwise the fields and
	 * tables are filled with the flag set, so their listeners do not write the same values back.
	 */
	private void updateContents() {
		if(_isUpdating)
			return;
		
		DesignMatrix matrix = _designTable.getExperiment().getDesignMatrix();
		if(matrix.getPointCount() == 0)
			return;
		if(matrix.getPointCount()> _currentPointIndex){
		  _indexSpinner.setEnabled(true);
		  _indexSpinner.setValue(_currentPointIndex  + 1);
		}else{
		  _indexSpinner.setEnabled(false);
		  return;
		}
		// The name, time and replicate widgets set below fire listeners, which must see this flag
		// or the replicate count guard to stay quiet.
		_isUpdating = true;
		DesignPoint designPoint = matrix.getPoint(_currentPointIndex);
		 _nameEditor.setText(designPoint.getName());
		 _startTimeEditor.setValue(designPoint.getStartTime());
		 _endTimeEditor.setValue(designPoint.getEndTime());
		 _replicateCount.setValue(designPoint.getNumReplicates());
		try{
			// A hidden table is not refreshed.
			if(_factorList.isVisible()){
				DefaultTableModel tm = (DefaultTableModel) _factorList.getModel();
				String[] names = matrix.getFactors();
				for(int i = 0; i < names.length; ++i){
					if(tm.getRowCount() <= i)
						tm.addRow((Object[])null);
					tm.setValueAt(names[i], i, 0);
					designPoint.getFactorValue(names[i]);
					tm.setValueAt(designPoint.getFactorValue(names[i]), i, 1);
				}
				// Extra rows are removed from the end backwards so the remaining indices stay
				// valid.
				for(int i = tm.getRowCount() - 1; i>= names.length; --i)
					tm.removeRow(i);
			}
			if(_responseList.isVisible()){
				DefaultTableModel tm = (DefaultTableModel) _responseList.getModel();
				String[] names = matrix.getResponses();
				for(int i = 0; i < names.length; ++i){
					if(tm.getRowCount() <= i)
						tm.addRow((Object[])null);
					tm.setValueAt(names[i], i, 0);
					tm.setValueAt(designPoint.getResponseValue(names[i]), i, 1);
				}
				for(int i = tm.getRowCount() - 1; i>= names.length; --i)
					tm.removeRow(i);
			}
		}finally{
			_isUpdating = false;
		}
	}
	
	public void validateContents() {
	}

	
	/**
	 * Detaches from the design table model; otherwise the model keeps calling updateContents on
	 * this panel.
	 */
	public void dispose() {
		_designTable.getModel().removeTableModelListener(_designTableListener);
	}
	
	/**
	 * Takes a zero-based row and does not check its range; updateContents disables the spinner
	 * when the row is past the end.
	 */
	public void setPointIndex(int index ){
		if(_currentPointIndex == index)
			return;
		_currentPointIndex = index;
		updateContents();
	}
	public int getPointIndex(){
		return _currentPointIndex;
	}
}
