package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ModSymbol;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ModSymbols;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Components used for choosing the model ID symbol.
 */
public class IdComponents {
	/**
	 * While this is null the combo box handler and populateValueFromEntity do nothing.
	 */
	private ETSModelSummary        _entity;
	private JLabel         _idLabel;
	private JComboBox      _idComboBox;
	/**
	 * True while populateIdChoices rebuilds the list. Model edits fire action events that must not
	 * be written to the entity.
	 */
	private boolean        _loadingList = false;
	/**
	 * Created once and reused, so the same instance can be removed from the previous entity.
	 */
	private PropertyChangeListener _myListener;

	/**
	 * Local constructor that initializes the default components. Typically the setSasCodeSummary method is called.
	 */
	public IdComponents() {
		// Components exist before setSasCodeSummary tries to select a value in them.
		initComponents();
	}

	/**
	 * Constructor that takes in the arguments needed to populate the panel, and sets those elements into the various fields.
	 */
	public IdComponents(ETSModelSummary e) {
		this();
		setSasCodeSummary(e);
	}

	/**
	 * Clean up by removing the listeners, it is not critical to pass this on.
	 * Setting _entity to null to make the this.methods to no operation.
	 */
	public void cleanup() {
		// Failures from getSymbols are ignored here. The entity is cleared either way.
		if (_myListener != null && _entity != null) {
			ModSymbols symbols = null;
			try {
				symbols = _entity.getSymbols();
			} catch (Exception e) {}
			if (symbols != null) {
				symbols.removePropertyChangeListener(_myListener);
			}
		}
		_entity = null;
	}

	/**
	 * Accessor method to retrieve the combo box.
	 */
	public JComboBox getComboBox() {
		if (_idComboBox == null) {
			initComponents();
		}
		return _idComboBox;
	}

	/**
	 * Accessor method to retrieve the label.
	 */
	public JLabel getLabel() {
		if (_idLabel == null) {
			initComponents();
		}
		return _idLabel;
	}

	/**
	 * Accessor method for sasCodeSummary.
	 */
	public ETSModelSummary getSasCodeSummary() {
		return _entity;
	}

	/**
	 * If the incoming event is the one for the ID mapping, then populate the fields from the entity.
	 */
	private void handleChangeInEntity(PropertyChangeEvent evt) {
		// Only IdMapping changes refresh the selection.
		if (evt.getPropertyName().equals("IdMapping")) {
			populateValueFromEntity();
		}
	}

	/**
	 * Save the item selected in the combo box to the entity.
	 */
	private void idComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
		if (_entity == null) return;

		try {			
			// The combo box is editable, so the item may be a typed String or a ModSymbol.
			Object o = _idComboBox.getSelectedItem();
			if (o != null) {
				if (o instanceof ModSymbol) {
					o = ((ModSymbol)o).getName();
				}
				// The blank first entry is stored as an empty string. Only a null selection stores
				// null.
				_entity.getSymbols().setID(o.toString());
			} else {
				_entity.getSymbols().setID(null);
			}
		} catch (FeEntityDetailsNotFoundException f) {
		}
	}

	/**
	 * Return the name selected.
	 */
	public String getSelectedName() {
		// Any item that is neither a ModSymbol nor a String yields null.
		Object o = _idComboBox.getSelectedItem();
		if (o != null) {
			if (o instanceof ModSymbol) {
				return ((ModSymbol)o).getName();
			} else if (o instanceof String) {
				return (String)o;
			}
		}
		return null;
	}

	/**
	 * Initialize the components needed and register a listener on the combo box.
	 */
	private final void initComponents() {

		_idLabel = new JLabel(ResourceManager.getString(MEComponentKeys.ID_COMPONENTS_MODELID));
		_idComboBox = new JComboBox();
		_idComboBox.setEditable(true);
		_idComboBox.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (_loadingList) return;
				idComboBoxActionPerformed(e);
			}});
	}

	/**
	 * Populate the combo box with the incoming list of values.
	 */
	public void populateIdChoices(List varNameList) {
		if (_idComboBox == null) return;
		DefaultComboBoxModel idModel = (DefaultComboBoxModel)_idComboBox.getModel();

		// removeAllElements clears the selection, and the first addElement selects the blank
		// entry. Both can fire action events.
		_loadingList = true;

		idModel.removeAllElements();
		// For a list of A and B the model becomes blank, A, B. The blank entry is left selected
		// without updating the entity.
		idModel.addElement("");
		// A null list leaves only the blank entry.
		int size = varNameList == null? 0 : varNameList.size();
		for (int i=0; i<size; i++) {
			idModel.addElement(varNameList.get(i));
		}
		_loadingList = false;
	}

	/** 
	 * Populate the fields from the _entity
	 * If no ID is set, an empty selection is shown.
	 */
	private void populateValueFromEntity() {
		try {
			if (_entity == null || _entity.getSymbols() == null) return;

			Object o = _entity.getSymbols().getID();
			// A null ID is shown as the blank entry.
			if (o == null) o = "";
			_loadingList = true;
			try {
				_idComboBox.setSelectedItem(o);
			} finally {
				_loadingList = false;
			}
		} catch (FeEntityDetailsNotFoundException f) {
		}
	}

	/**
	 * Set the new _entity, watching to see there is an old one with the listeners so we can remove the old listeners.
	 * Then populate the fields and register the listener on the new entity.
	 */
	public void setSasCodeSummary(ETSModelSummary e) {
		try {
			// The listener is detached from the old entity first, so that entity's changes stop
			// updating this box.
			try {
				if (_entity != null && _entity.getSymbols() != null && _myListener != null) {
					_entity.getSymbols().removePropertyChangeListener(_myListener);
				}
			} catch (FeEntityDetailsNotFoundException f) {
			}

			// The new entity is assigned before populating, so the shown value comes from it.
			_entity = e;

			populateValueFromEntity();

			if (_myListener == null) {
				_myListener = new PropertyChangeListener() {
					@Override
					public void propertyChange(PropertyChangeEvent evt) {
						handleChangeInEntity(evt);
					}
				};
			}
			// The same listener is attached to the new entity, which keeps removal on the next
			// switch possible.
			if (_entity != null && _entity.getSymbols() != null) {
				_entity.getSymbols().addPropertyChangeListener(_myListener);
			}
		} catch (FeEntityDetailsNotFoundException f) {
		}
	}
}
