package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.event.JListItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_swing.components.cmnbtns.NewLibraryButton;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.ListListModel;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Easily builds a prompt which stores a collection of objects retrieved at runtime.
 */
public abstract class BasicBrowsePrompt extends PromptBuilder
{

    /** List containing names */
    protected JList _list;

    /** Model containing names */
    protected ListListModel _listModel;

    /** Text box containing the selected collection */
    protected JTextField _collection;

    protected JListItemEventAdapter _listAdapter;


    /** Hold the cached collection of library names */
    protected List _collectionNames;

    /** TRUE if we used the cached list during construction */
    protected boolean _usedCache;

    protected View _view;
    protected RiskItem _item;
    protected String _selectedName;
    protected String _collectionLabel;


    /**
	 * Constructs Prompt
	 * @param p_view - view 
	 * @param p_item - item object
	 * @param p_collectionLabel - label for the prompt
	 * @param p_initialList - list of collection items
	 */
	public BasicBrowsePrompt( View p_view, RiskItem p_item, String p_collectionLabel, List p_initialList ) {
		// A null initial list means the first load calls getPossibleItems.
		this(p_view, p_item, p_collectionLabel, p_initialList, null);
	}

	/**
	 * Constructs Prompt
	 * @param p_view - view 
	 * @param p_item - item object
	 * @param p_collectionLabel - label for the prompt
	 * @param p_initialList - list of collection items
	 * @param p_name - name
	 */
	public BasicBrowsePrompt( View p_view, RiskItem p_item, String p_collectionLabel, List p_initialList, String p_name ) {
		// The top-level window of the view's component must be a Frame for this cast.
		super((Frame) getTopLevelWindow(p_view.getComponent()));
		_selectedName = p_name;
		_collectionLabel = p_collectionLabel;
		// A non-null list is used once, as is, by the first loadCollection call. Later loads fetch
		// fresh items.
		if (p_initialList != null)
		{
			_usedCache = true;
			_collectionNames = p_initialList;
		}
		_view = p_view;
		_item = p_item;
		setSize(500, 325);
	}

	/**
	 * Method to retrieve items that need to be added to the collection list. This function is only called when the cache is empty. This is the collection list or dataset list which is being constructed for selection.
	 * 
	 * @return list of possible collections
	 */
	protected abstract List getPossibleItems();

	@Override
	public RiskItem getRiskItem() {
		return _item;
	}

	public RiskObject getRiskObject() {
		return null;
	}

	@Override
	protected Component createPromptContents() {
		JPanel panel = new JPanel();
		Insets insets = new Insets(7, 7, 7, 7);

		int row = 0;

		_listModel = new ListListModel();
		_list = new JList(_listModel);
		GridBag.addTo(panel, new JScrollPane(_list), 0, row, 6, 1, 1, 1, insets);

		row++;
		JLabel sets = new JLabel(_collectionLabel);
		_collection = new JTextField();
		GridBag.addTo(panel, sets, 0, row, 1, 1, 0, 0, insets);
		GridBag.addTo(panel, _collection, 1, row, 4, 1, 1, 0, insets);

		Session session = null;
		// Session source in order of preference: the item, then the view, then the main view.
		if (_item == null && _view == null)
		{
			session = MainView.getView().getSession();
		} else if (_item == null)
		{
			session = _view.getSession();
		} else
		{
			session = _item.getSession();
		}
		
		// After a library is created the list is reloaded. By then the cache flag is cleared, so
		// the items come from getPossibleItems.
		NewLibraryButton newlibButton = new NewLibraryButton(session.getWorkspace(), "LIBRARY", null) {
			@Override
			public void refresh( String newLib ) {
				loadCollection();
			}
		};
		GridBag.addTo(panel, newlibButton, 5, row, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets);

		loadCollection();

	

		_listAdapter = new JListItemEventAdapter(_list);
		// Preselection happens only for a non-empty name that is present in the loaded list.
		if (_selectedName != null && _selectedName.length() != 0 && _listModel.contains(_selectedName))
		{
			_listAdapter.setSelected(_selectedName, true);
			_collection.setText(_selectedName);
		}

		_listAdapter.addItemListener(new java.awt.event.ItemListener() {

			@Override
			public void itemStateChanged( java.awt.event.ItemEvent e ) {
				Object[] selectedValues = _list.getSelectedValues();
				// The text box follows the list only for exactly one String selection. Any other
				// selection clears it.
				if (selectedValues != null && selectedValues.length == 1 && selectedValues[0] != null && selectedValues[0] instanceof String)
					_collection.setText((String) selectedValues[0]);
				else
					_collection.setText("");
			}
		});

		return panel;
	}

	/**
	 * Pulls in the collection names, and allows for reloading at a later date if the collection is added to.
	 */
	protected void loadCollection() {
		_listModel.clear();
		// The cached list is shown unsorted and in its own list type, while fetched items are
		// copied into a CaseInsensitiveList and sorted.
		if (_usedCache == true && _collectionNames != null)
		{
			_usedCache = false;
			if (_collectionNames == null)
			{
				_collectionNames = new CaseInsensitiveList();
			}
		} else
		{
			List collectionList = getPossibleItems();
			_collectionNames = new CaseInsensitiveList();
			_collectionNames.addAll(collectionList);
			// Sorting needs mutually comparable items, such as strings.
			java.util.Collections.sort(_collectionNames);
		}

		_listModel.addAll(_collectionNames);
	}

	

	/**
	 * Returns the name of the selected collection
	 * 
	 * @return collection selection
	 */
	public String getCollectionSelected() {
		// Returns "" before the contents exist, otherwise the trimmed text.
		String colltext = ( null == _collection || null == _collection.getText() ) ? "" : _collection.getText().trim();
		return colltext;
	}

	/**
	 * Returns the name given to the prompt for preselection
	 * @return selected name
	 */
	public String getFinishedName(){
		return _selectedName;
	}

}
