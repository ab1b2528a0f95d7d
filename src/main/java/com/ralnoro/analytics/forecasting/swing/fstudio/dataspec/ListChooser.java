/*
 * Lets the user move items from a master JList, whose model must be a CustomSortedListModel, into
 * a target list owned by this component, using accept and remove buttons plus optional up and down
 * buttons for reordering. Accepting takes the master selection out of the master model and appends
 * it to the target. Removing puts items back into the master model, except items whose metadata
 * xtype is "computed tid", which are dropped. Listeners on both models and both selections keep
 * the button states current. In single-value mode the target holds at most one item. Every item
 * must be a DataVariableAdapter, because the renderer, validation and removal cast to that type.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.dataspec;

import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableAndModelNameValidator;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableNameException;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.CustomSortedListModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.MessageUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ListChooser extends JComponent {
	
	private JList _list;
	private JScrollPane _scroll;
	private JList _masterList;
	private CustomSortedListModel masterModel;
	private DefaultListModel model;

	private JLabel _titleLabel;
	private boolean _acceptsMultiple;
	private boolean _hasOrder;
	private JButton acceptButton;
	private JButton removeButton;
	private JButton upButton;
	private JButton downButton;
	
	/**
	 * Set by setEnabled; while false, enableAcceptButton and the master selection handler leave
	 * the accept button as it is.
	 */
	private boolean isEditable = true; 

	/**
	 * Compared case-insensitively with a variable's xtype; matching items are never returned to
	 * the master list when they leave the target.
	 */
	private static final String CUSTOM_TIMEID_TYPE = "computed tid";
	
	/**
	 * Optional button supplied by the caller through setCustomButton. In single-value mode it is
	 * disabled when an item enters the target and re-enabled when the target becomes empty.
	 */
	private JButton customButton;

	private ClassLoader cl = getClass().getClassLoader();
	
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.resources");
	/**
	 * Creates new ListChooser. Title label is also provided and its text is used
	 * as the name of the accept button. Role of the selected variable is
	 * also provided and it is used for tooltips in and out buttons.
	 * 
	 */
	public ListChooser(JList masterList, JLabel label, String role) {
		// Defaults to a multi-value target whose order has no effect.
		this(masterList, label, true, false, role);
	}

	/*
	 * Values selected in the master list are moved into "_list". If a value
	 * is already in "_list" and the user adds it again, the newly selected
	 * element is ignored (not added). The title label shows the name of the
	 * JList and its text is used as the name of the accept button.
	 */
	public ListChooser(JList masterList, JLabel label, boolean acceptsMultiple, String role) {
		// Order has no effect here, so no up or down buttons are created.
		this(masterList, label, acceptsMultiple, false, role);
	}

	/**
	 * Constructs the ListChooser object. This constructor also lets the caller
	 * define whether the order of items in the list matters.
	 *
	 *@param masterList
	 *            The leftside List contains available variables
	 *@param titleLabel
	 *            The identifier label of rightside target List
	 *@param acceptsMultiple
	 *            True, if the target List accept multiple items
	 *@param hasOrder
	 *            True if the order of items in the list has some effect.
	 *@param role
	 *            The role of the rightside target List
	 * 
	 */

	public ListChooser(JList masterList, JLabel titleLabel, boolean acceptsMultiple, boolean hasOrder, String role) {
		this._masterList = masterList;
		this._titleLabel = titleLabel;
		this._hasOrder = hasOrder;
		this._acceptsMultiple = acceptsMultiple;
		this._list = new JList();
		titleLabel.setLabelFor(_list);
		_list.setValueIsAdjusting(true);
		// Shows each item's metadata label as its tooltip, so every non-null value must be a
		// DataVariableAdapter.
		_list.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if( value != null ) {
					label.setToolTipText(((DataVariableAdapter)value).getVariableMetaData().getLabel());				
				}
				return label;
			}
		});
       
		_masterList.setValueIsAdjusting(true);
		// The handler uses acceptButton, which is created further down, so the master selection
		// must not change before the constructor finishes.
		_masterList.addListSelectionListener(new ExternalSelectionHandler());
		// The master list must use a CustomSortedListModel, or this cast throws.
		masterModel = (CustomSortedListModel) _masterList.getModel();
		// Only content changes in the master model re-run enableAcceptButton; additions and
		// removals are ignored here.
		ListDataListener dataListener = new ListDataListener()
		{

			public void intervalAdded(ListDataEvent e){
			}

			public void intervalRemoved(ListDataEvent e){
			}
			public void contentsChanged(ListDataEvent e){
				enableAcceptButton();
			}
		};
		masterModel.addListDataListener(dataListener);
		
		model = new DefaultListModel();
		model.addListDataListener(new ListDataListener() {
			public void intervalAdded(ListDataEvent e) {
				// Selects the last row because addElement appends there. removeButton is created
				// below, so nothing may be added to the model before the constructor ends.
				_list.setSelectedIndex(model.getSize() - 1);
				removeButton.setEnabled(true);
				
				if (_acceptsMultiple != true){
					acceptButton.setEnabled(false);
					setCustomButtonEnabled(false);
				}
			}

			// Only an emptied target disables remove and, in single-value mode, frees the custom
			// button again.
			public void intervalRemoved(ListDataEvent e) {
				if (model.getSize() == 0) {
					removeButton.setEnabled(false);
					if (_acceptsMultiple != true){
						setCustomButtonEnabled(true);						
					}
				}
			}

			public void contentsChanged(ListDataEvent e) {

			}
		});
		_list.setModel(model);

		removeButton = new JButton(new ImageIcon(cl.getResource(
				"images/datapreparation/Delete.gif"))) {
			public Dimension getPreferredSize() {
				return new Dimension(23, 23);
			}
		};
		removeButton.getPreferredSize();

		String removeButtonFormat = rb.getString("ListChooser.removeButton.toolTip.tip.fmt.txt");
		String removeButtonTipText = MessageFormat.format(removeButtonFormat, new String[] {role});
		removeButton.setToolTipText(removeButtonTipText);
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				removeSelected();
			}

		});
		removeButton.setEnabled(false);
		
		// Registered only after removeButton exists, because the handler enables and disables it.
		_list.addListSelectionListener(new InternalSelectionHandler());
		
		acceptButton = new JButton(new ImageIcon(cl.getResource(
				"images/datapreparation/ArrowSmallRight.gif"))) {

			public Dimension getPreferredSize() {
				return new Dimension(23, 23);
			}

			public Dimension getMaximumSize() {
				return new Dimension(23, 23);
			}
		};
		// The button takes the title label's text as its component name.
		acceptButton.setName( _titleLabel.getText());
		String acceptButtonFormat = rb.getString("ListChooser.acceptButton.toolTip.tip.fmt.txt");
		String acceptButtonTipText = MessageFormat.format(acceptButtonFormat, new String[] {role});
		acceptButton.setToolTipText(acceptButtonTipText );
		acceptButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				addSelected();
			}

		});
		acceptButton.setEnabled(false);
		
		// A single-value target shows one row; a multi-value target shows three and later spans
		// three grid rows.
		if (_acceptsMultiple != true)
			_list.setVisibleRowCount(1);
		else {
			_list.setVisibleRowCount(3);
		}

		// Up and down buttons exist only when order matters. Otherwise they stay null, so code
		// that touches them checks _hasOrder or null first.
		if (_hasOrder == true) {
			upButton = new JButton(new ImageIcon(cl.getResource("images/datapreparation/ArrowSmallUp.gif"))) {
				public Dimension getPreferredSize() {
					return new Dimension(23, 23);
				}
			};
			upButton.setToolTipText(rb.getString("ListChooser.upButton.toolTip.tip"));
			upButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					moveSelectionUp();
				}
			});
			
			upButton.setEnabled(false);
			
			downButton = new JButton(new ImageIcon(cl.getResource("images/datapreparation/ArrowSmallDown.gif"))) {
				public Dimension getPreferredSize() {
					return new Dimension(23, 23);
				}
			};
			
			downButton.setToolTipText(rb.getString("ListChooser.downButton.toolTip.tip"));
			downButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					moveSelectionDown();
				}
			});
			downButton.setEnabled(false);
		}
		
		// layoutComponents also creates _scroll, which setSelectedListPreferredSize depends on.
		layoutComponents(); 
		
	}
	
	/**
	 * Recomputes the accept button from the master model size, the master selection count and the
	 * target size. It also trims a single-value target: for a target [A, B, C], it removes B and C
	 * and puts them back into the master model unless they are custom time IDs. It then selects A
	 * and disables accept. Nothing changes while the component is not editable.
	 */
	public void enableAcceptButton(){		
		if(this.isEditable){
			//check if masterList has elements
			if(masterModel.getSize() > 0){
				int masterListLength = _masterList.getSelectedIndices().length;
				//check whether the accpetMultiple property is set to false
				if(!_acceptsMultiple){
					int modelSize = this.model.getSize();		
					//check if there is more than 1 elements selected in the available item list
					if((masterListLength > 1) || (masterListLength == 0) || (modelSize > 0)){
						if(modelSize>1){
							// Iterates over a snapshot array, so removing elements from the model
							// inside the loop skips none; the loop starts at 1 to keep the first
							// item.
							Object[] objs = this.model.toArray();
							int size = objs.length;	
							for(int i=1; i<size; i++){
								Object obj = objs[i];
								if(obj!=null){
									this.model.removeElement(obj);		
									if(!this.isCustomTimeID((DataVariableAdapter)obj))
										this.masterModel.addElement(obj); // Custom TID was not readded to AV list back.
								}
							}
							if(this.model.getSize()==1)this._list.setSelectedIndex(0);
						}
						acceptButton.setEnabled(false);
					}else{
						acceptButton.setEnabled(true);
					}
				}else{
					// In multi-value mode, any master selection enables accept.
					if(masterListLength == 0)acceptButton.setEnabled(false);
					else 
						acceptButton.setEnabled(true);  //Enable the accept button when there is single (or) multiple values selected in the lists
				}
			}else{
				acceptButton.setEnabled(false);
			}
		}		
	}
	
	
	/**
	 * Row 0 holds an empty spacer and the title spanning two columns. Row 1 holds the accept
	 * column, the scrolled target list and a button column: remove alone, or up, down and remove
	 * stacked. Each button column ends with an empty weighted label that takes up spare space,
	 * keeping the buttons at the top.
	 */
	private void layoutComponents() {
		JPanel accept_panel = new JPanel(new BorderLayout());
		GridBag.addTo(accept_panel, acceptButton, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 6, 0, 6));
		GridBag.addTo(accept_panel, new JLabel(""), 0, 1, 1, 1, 1.0, 1.0);
		JPanel rightPanel = new JPanel();

		if (_hasOrder == false) {
			GridBag.addTo(rightPanel, removeButton, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 3, 0, 0));
			GridBag.addTo(rightPanel, new JLabel(""), 0, 1, 1, 1, 1.0, 1.0);
		} else {
			GridBag.addTo(rightPanel, upButton, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 3, 1, 0));
			GridBag.addTo(rightPanel, downButton, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 3, 6, 0));
			GridBag.addTo(rightPanel, removeButton, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 3, 0, 0));
			GridBag.addTo(rightPanel, new JLabel(""), 0, 3, 1, 1, 1.0, 1.0);
		}
		GridBag.addTo(this, new JLabel(""), 0, 0, 1, 1, 0.0, 0.0, new Insets(0, 0, 1, 0));
		GridBag.addTo(this, _titleLabel, 1, 0, 2, 1, new Insets(0, 0, 1, 0));
		GridBag.addTo(this, accept_panel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE);
		_scroll = new JScrollPane(_list);
		
		// The multi-value list spans three grid rows to match its three visible rows.
		if(_acceptsMultiple)
			GridBag.addTo(this, _scroll, 1, 1, 1, 3, 1.0, 1.0);
		else
			GridBag.addTo(this, _scroll, 1, 1, 1, 1, 1.0, 1.0);
		GridBag.addTo(this, rightPanel, 2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE);
	}
	
	/**
	 * Returns the target items as an array, in their current display order.
	 */
	public Object[] getValues() {
		return ((DefaultListModel) _list.getModel()).toArray();
	}

	public DefaultListModel getListModel(){
		return model;
	}
	/**
	 * Sets the desired size of the right side of this component
	 * 
	 */
	public void setSelectedListPreferredSize(Dimension d) {
		_scroll.setPreferredSize(d);
		this.updateUI();
	}
	
	/**
	 * Empty or null input passes. Items without metadata are skipped. Each trimmed name goes
	 * through VariableAndModelNameValidator; at the first failure, the root cause's message is
	 * shown in a dialog over this component's window and false is returned, so nothing is moved.
	 */
	protected boolean isSelectionValid(Object[] selecedValues){
		
		if(selecedValues == null ||selecedValues.length == 0)
			return true;
		
		for(int j = 0; j < selecedValues.length; ++j){
			
			DataVariableAdapter dv = (DataVariableAdapter) selecedValues[j];
			VariableMetaData metadata = dv.getVariableMetaData();
			if(metadata == null)
				continue;
			
			try {
				VariableAndModelNameValidator.validate( metadata.getName().trim()  );
			} catch (VariableNameException e) {
				String message = ApplicationErrorHandler.getRootCause(e).getLocalizedMessage();
				Window tmp = SwingUtilities.getWindowAncestor(ListChooser.this);
				
				MessageUtilities.showForecastStudioMessageDialog(tmp, message);
				return false;
			}
		}
		return true;
	}
	
	public void removeAllElements() {
		
		model.removeAllElements();
	}
	
	/**
	 * Equality-based duplicates are ignored, and each add goes through the model listener, which
	 * selects the new last row.
	 */
	public void addElement(Object obj){
		
			if(!model.contains(obj))
				model.addElement(obj);
	}
	
	public void removeElement(Object obj){
		
		if(model.contains(obj))
			model.removeElement(obj);
	
	}
	
	public void clearSelection(){
		_list.clearSelection();
		removeButton.setEnabled(false);
	}
	
	/**
	 * Only changes the flag read by the listeners and enableAcceptButton; the visible row count
	 * and layout chosen in the constructor stay as they were.
	 */
	public void setAcceptMultipleValue(boolean acceptsMultiple){
		
		this._acceptsMultiple = acceptsMultiple;
	}
	
	public Object getElementAt(int index) {
		return _list.getModel().getElementAt(index);
	}

	/**
	 * Passing true recomputes the state through enableAcceptButton, so the button may still end up
	 * disabled.
	 */
	public void setEnabledAcceptButton(boolean enable) {
		if (enable)
			enableAcceptButton();
		else
			acceptButton.setEnabled(false);
	}
	
	public void addListDataListener(ListDataListener listener){
		model.addListDataListener(listener);
	}
	
	/**
	 * Also sets isEditable, which gates all later accept-button updates, and toggles the remove,
	 * up and down buttons directly to the given state.
	 */
	public void setEnabled(boolean isEnabled){
		this.isEditable = isEnabled;
		_list.setEnabled(isEnabled);
		if (isEnabled)
			enableAcceptButton();
		else
			acceptButton.setEnabled(false);
		removeButton.setEnabled(isEnabled);
		if(upButton!=null)upButton.setEnabled(isEnabled);
		if(downButton!=null)downButton.setEnabled(isEnabled);
	}
	
	public void setCustomButton(JButton customButton){
		this.customButton = customButton;
	}

	protected void setCustomButtonEnabled(boolean isEnabled) {
		if ( null != customButton ) {
			customButton.setEnabled(isEnabled);
		}
	}
	
	/**
	 * Null or empty input does nothing; an item equal to one already present, including an earlier
	 * item of the same array, is skipped.
	 */
	public void addAllElement(Object[] markedUpdated) {
		if( null != markedUpdated && markedUpdated.length > 0){
			for(int i=0; i<markedUpdated.length; i++){
				if(!model.contains(markedUpdated[i]))
					model.addElement(markedUpdated[i]);
			}	
		}
		
	}
	/**
	 * Moves the master selection into the target after validating it, and shows a wait cursor
	 * meanwhile. The selection is a snapshot, so every originally selected item is moved even
	 * though reselecting the master list changes its live selection.
	 */
	private void addSelected() {
		if (_masterList != null) {

			Object[] masterSelection = _masterList.getSelectedValues();
			if (masterSelection == null)
				return;

			if(!isSelectionValid(masterSelection))
				return;

			int index = -1;
			int index2 = -1;

			setCursorBusy(true);

			for (int i = 0; i < masterSelection.length; ++i) {

				index = _list.getSelectedIndex();
				// Records the master row about to lose its item so the selection can stay at the
				// same position afterwards.
				index2 = _masterList.getSelectedIndex();

				CustomSortedListModel masterModel = (CustomSortedListModel) _masterList.getModel();
				masterModel.removeElement(masterSelection[i]);

				DefaultListModel listModel = (DefaultListModel) _list.getModel();
				listModel.addElement(masterSelection[i]);												
				
				int size = masterModel.getSize();				
				if (size != 0) {					
					// Clamps the selection to the new last row. Example: master [A, B, C] with C
					// at index 2 selected; after removing C the size is 2, so index2 becomes 1 and
					// B is selected.
					if (index2 == size) {
						index2 = index2 - 1;
					}				
					_masterList.setSelectedIndex(index2);
				}
				// The target selection moves to the newly added item, which is the last row.
				if (listModel.getSize() != 0) {
					index = listModel.getSize() - 1;
				} else {
					index = 0;
				}
				// The selected variable should be the newly added.
				_list.requestFocusInWindow();
				_list.setSelectedIndex(index);

			}
			_masterList.ensureIndexIsVisible(index2);
			_list.ensureIndexIsVisible(index);

			setCursorBusy(false);
		}
	}
	
	/**
	 * A null xtype counts as not custom; the metadata itself must be non-null.
	 */
	private boolean isCustomTimeID(DataVariableAdapter markUp){
		boolean isCustom = false;
		VariableMetaData metaData = markUp.getVariableMetaData();
		String type = metaData.getXtype();
		if(type!=null && type.equalsIgnoreCase(CUSTOM_TIMEID_TYPE)){
			isCustom = true;
		}
		return isCustom;
	}
	
	/**
	 * Moves each selected target item back to the master model, dropping custom time IDs. After
	 * each removal the same row stays selected, clamped to the end. Example: target [A, B, C] with
	 * C at index 2 selected; after removal the size is 2, so B at index 1 is selected. An emptied
	 * target disables remove.
	 */
	private void removeSelected() {

		Object[] currSelection = _list.getSelectedValues();
		if (currSelection == null)
			return;

		setCursorBusy(true);

		int index = -1;
		
		for (int i = 0; i < currSelection.length; ++i) {
		
			index = _list.getSelectedIndex();			
			//remove element from the model and list is update accordingly.
			model.removeElement(currSelection[i]);
			
			//Custom TIDs should not show up in the dialog after they are removed from the current TID selecition list. 
			if(!this.isCustomTimeID((DataVariableAdapter)currSelection[i]))
				this.masterModel.addElement(currSelection[i]);
			
			int size = model.getSize();
			if (size == 0) {
				removeButton.setEnabled(false); //Disable the remove button when there are no selections exist in the list of selected variables
			}else{
				if(index == model.getSize()){
					index = index -1;									
				}
				_list.setSelectedIndex(index); 
			}
		}
		_list.ensureIndexIsVisible(index);

		setCursorBusy(false);
	}
	
	/**
	 * Applies the cursor to the enclosing window when there is one, otherwise to this component.
	 * Callers pair a true call with a later false call.
	 */
	private void setCursorBusy(boolean isBusy) {
		Window parent = SwingUtilities.getWindowAncestor(this);
		if (isBusy) {
			if (parent != null) {
				parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			} else {
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
		} else {
			if (parent != null) {
				parent.setCursor(Cursor.getDefaultCursor());
			} else {
				this.setCursor(Cursor.getDefaultCursor());
			}
		}
	}
	
	/**
	 * Works only on a single selection. Swaps the selected item with the next one: [A, B, C] with
	 * B selected becomes [A, C, B], with B still selected at index 2. No selection or a last-row
	 * selection does nothing.
	 */
	private void moveSelectionDown(){
		if(_list.getSelectedIndices().length > 1){
			return;
		}
		DefaultListModel compList = (DefaultListModel) _list.getModel();

		int index = _list.getSelectedIndex();
		
		int size = model.getSize();
				
		if (index < 0 || index >= (size-1)) {
			return;
		}else{
		
			Object o = compList.getElementAt(index);
			Object temp = compList.getElementAt(index + 1);
			// set replaces elements in place, so the target model's add and remove listeners do
			// not fire during the swap.
			compList.set(index + 1, o);
			compList.set(index, temp);		
			_list.setSelectedIndex(index+1);	
			_list.ensureIndexIsVisible(index+1);
		}
	}

	/**
	 * Mirror of moveSelectionDown; an index below 1, including -1 for no selection, leaves the
	 * list unchanged.
	 */
	private void moveSelectionUp() {
		
		if(_list.getSelectedIndices().length > 1){
			return;
		}

		DefaultListModel compList = (DefaultListModel) _list.getModel();

		int index = _list.getSelectedIndex();
		if (index < 1) {
			return;
		}
		
		Object o = compList.getElementAt(index);
		Object temp = compList.getElementAt(index - 1);

		compList.set(index-1, o);
		compList.set(index, temp);	
		_list.setSelectedIndex(index-1);	
		_list.ensureIndexIsVisible(index-1);
	}
	/**
	 * Keeps remove enabled only while something is selected in the target. When order matters, up
	 * and down follow the selected row: both are off for a one-item list, a multiple selection or
	 * no selection. Only down is on at the first row, only up at the last row, and both are on in
	 * between.
	 */
	private class InternalSelectionHandler implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent evt) {
			
			int[] selection = _list.getSelectedIndices();
			if (selection == null || selection.length <= 0) {
				removeButton.setEnabled(false);
			} else {
				removeButton.setEnabled(true);
			}
			if(_hasOrder==true){
			  if(model.getSize()==1 || selection.length >1){
				  upButton.setEnabled(false);
                  downButton.setEnabled(false);		  
			  } else{
			    int index = _list.getSelectedIndex();
					if(index==-1) {
						upButton.setEnabled(false);
					    downButton.setEnabled(false);	
					} else if( index == 0){
					    upButton.setEnabled(false);
                        downButton.setEnabled(true);
					 }else if(index >= _list.getModel().getSize()-1){
						upButton.setEnabled(true);
					    downButton.setEnabled(false);
					}else{
						upButton.setEnabled(true);
						downButton.setEnabled(true);
					}
			   }
			}			
			
		}
	}
	/**
	 * Updates the accept button whenever the master selection changes, while editable. Unlike
	 * enableAcceptButton, it neither checks the master model size nor trims the target.
	 */
	private class ExternalSelectionHandler implements ListSelectionListener {
		
		public void valueChanged(ListSelectionEvent evt) {
			
			
			if(isEditable){
				
				int[] selection = _masterList.getSelectedIndices();
				
				if (selection == null || selection.length <= 0) {
					acceptButton.setEnabled(false);
					return;
				}								
				
				// A single-value list only accepts one selected item while it is empty
				if (_acceptsMultiple != true) {
					
					// A single-value target accepts only when exactly one master item is selected
					// and the target is still empty.
					if ((selection.length > 1) || (model.getSize() > 0)) {
						acceptButton.setEnabled(false);
					}else{
					acceptButton.setEnabled(true);
					}
				}else{
						acceptButton.setEnabled(true);
				}
			}
			
		}
	}
	
}
