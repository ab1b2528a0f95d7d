/*
 * Builds an SWT search panel with one row per visible, searchable column of a table's metadata: a
 * label, a read-only combo of that column's search options, and a text field that may carry a
 * hide-missing-data checkbox. Setting table metadata rebuilds a per-column option map and then the
 * rows, and setting a TableFilter copies its entries back into those rows. Pressing Apply walks
 * the rows in child order and validates each typed value. It then fills three parallel lists of
 * options, word lists and checkbox states, and notifies registered listeners, which read those
 * lists through the getters. Clear resets the rows and lists, and notifies listeners only if a
 * search had been applied.
 */
package com.ralnoro.analytics.mfg.warranty.app.table.paged;

import com.ralnoro.analytics.mfg.warranty.app.command.CustomizePagedTableSearchColumnsCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.LinkLabel;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SearchOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The layout has two columns: a header spanning both, the scrollable rows beside the Apply/Clear
 * button column, and a select-all link spanning both at the bottom.
 */
public class PagedTableSearchPanel extends Composite
{
	//*************************************************************************
	//** Constants
	//*************************************************************************
	private static final int MAXHEIGHT = 135;
	//*************************************************************************
	//** Attributes
	//*************************************************************************
	private boolean _searchApplied = false;
	/**
	 * Whether the header's edit link is visible; read when the header is built and changed by
	 * setShowEditLink.
	 */
	private boolean _showEditLink = false;

	/**
	 * Columns the rows are built from; reset to the table metadata's full column list whenever the
	 * table metadata changes.
	 */
	private java.util.List _selectedColumnMetadata; 	// TableColumnMetadata[]
	/**
	 * Keyed by the untrimmed label, or the name when the label is empty, and filled only for
	 * visible columns with at least one search option. addFilterChoices and applySearch look
	 * options up here by position, so combo item i corresponds to list entry i.
	 */
	private java.util.Map _columnSearchOptions;			// column label or name -> list of SearchOption
	private Composite _headerComposite;
	private Label _headingLabel;
	private LinkLabel _editLinkLabel;
	private ScrolledComposite _scrolledComposite;
	private Composite _searchComposite;
	private Composite _buttonComposite;
	private Button _applyButton;
	private Button _clearButton;
	private TableFilter _filter;

	/**
	 * These three lists are rebuilt on each Apply and hold one entry per search row in row order,
	 * so index i of each refers to the same column; empty rows hold null in the value and checkbox
	 * lists.
	 */
	private java.util.List _tableSearchOptions; // all options will be SearchOption objects
	private java.util.List _tableSearchValues; 	// all values could be List of String objects or nulls
	private java.util.List _hideMissingDataSelections; 	// 	holds Boolean values or nulls
	/**
	 * Listeners are notified in reverse order of registration.
	 */
	private java.util.List _searchListeners = new java.util.ArrayList();
	private TableMetadata _tableMeta;
	private LinkLabel _selectAllLinkLabel;
	private boolean _selectAllLinkVisible = false;
	/**
	 * Both maps are keyed by the trimmed label or name and are rebuilt by createSearchFields;
	 * onTableFilterChanged uses them to find the row for a filter entry.
	 */
	private java.util.Map _searchComboMap;
	private java.util.Map _searchTextMap;
	
	//*************************************************************************
	//** Constructors
	//*************************************************************************
	public PagedTableSearchPanel(Composite parent, int style) 
	{		
		// init builds every child widget here, so all widget fields are non-null once construction
		// returns.
		super(parent, style);
		init();
	}

	//*************************************************************************
	//** Methods - Public
	//*************************************************************************
	public TableFilter getTableFilter()
	{
		return _filter;
	}
	public void setTableFilter(TableFilter f)
	{
		// Expects a non-null filter, and the rows must already exist, because the filter's entries
		// are matched against the maps that createSearchFields fills.
		_filter = f;
		onTableFilterChanged();
	}
	public void setShowEditLink(boolean s)
	{
		_showEditLink = s;
		_editLinkLabel.setVisible(_showEditLink);
	}
	public java.util.List getSelectedColumnMetadata()
	{
		return _selectedColumnMetadata;
	}
	public void setSelectedColumnMetadata(java.util.List list)
	{
		// An equal list leaves the rows untouched. A different one rebuilds them, with combo
		// choices still taken from the option map built from the table metadata, so each visible
		// searchable column in the list is expected to share its label or name with a column from
		// that metadata.
		if (Util.unequal(_selectedColumnMetadata, list))
		{
			_selectedColumnMetadata = list;
			onSelectedColumnMetadataChanged();
		}
	}
	public boolean getApplied()
	{
		return _searchApplied;
	}
	public java.util.List getSearchOptions()
	{
		// Returns an empty list before the first Apply, while getSearchValues and
		// getHideMissingDataSelections return null until then.
		return (_tableSearchOptions != null ? _tableSearchOptions : java.util.Collections.EMPTY_LIST);
	}
	public java.util.List getSearchValues()
	{
		return _tableSearchValues;
	}
	public java.util.List getHideMissingDataSelections()
	{
		return _hideMissingDataSelections;
	}

	public void addTableSearchListener(IPagedTableSearchListener listener)
	{
		_searchListeners.add(listener);
	}
	public void removeTableSearchListener(IPagedTableSearchListener listener)
	{
		_searchListeners.remove(listener);
	}
	public void setTableMetadata(TableMetadata tableMeta)
	{
		// Same equality guard as setSelectedColumnMetadata: only changed metadata rebuilds the
		// option map and the rows.
		if (Util.unequal(_tableMeta, tableMeta))
		{
			_tableMeta = tableMeta;
			onTableMetadataChanged();
		}
	}
	public void clearSearchPanel()
	{	
		// Resetting the flag before clearSearch means no searchCleared event fires from here.
		_searchApplied = false;
		clearSearch();
		_tableMeta = null;
		_filter = null;
		// With metadata null the rebuild leaves the panel with no rows; createSearchFields
		// re-enables the edit link, so it is disabled again just after.
		onTableMetadataChanged();
		setControlEnabled(_editLinkLabel, false);
		setControlEnabled(_selectAllLinkLabel, false);
		setControlEnabled(_applyButton, false);
		setControlEnabled(_clearButton, false);
		getParent().layout();
	}
	private void setControlEnabled(Control cntrl, boolean enabled)
	{
		if (cntrl != null)
		{			
			cntrl.setEnabled(enabled);
		}
	}
	public TableMetadata getTableMetadata()
	{
		return _tableMeta;
	}
	//*************************************************************************
	//** Methods - Private
	//*************************************************************************
	public void clearSearch()
	{
		//the _selectedColumnMetadataColumnList could be in a different order from _searchComposite.getChildren()
		//just go through the list of components in _searchComposite and clear them all
		
		Control[] controls = _searchComposite.getChildren();		
		for ( int i = 0; i < controls.length; i++ )
		{
			if (controls[i] instanceof SearchText)
			{
				SearchText text = (SearchText)controls[i];
				text.setText("");
				// Inside SearchText the checkbox reset does nothing for rows that have no
				// checkbox.
				text.setHideMissingDataCheckboxSelected(false);
			}
			if ( controls[i] instanceof SearchCombo)
			{
				SearchCombo combo = (SearchCombo)controls[i];				
				// Index 0 is the column's first search option, the same default a new row gets.
				combo.select(0);
			}
		}
		_selectAllLinkLabel.setEnabled(false);
		_applyButton.setEnabled(false);
		_clearButton.setEnabled(false);		
		
		if (_tableSearchOptions != null)
			_tableSearchOptions.clear();
		if (_tableSearchValues != null)
			_tableSearchValues.clear();
		if (_hideMissingDataSelections != null)
			_hideMissingDataSelections.clear();
		
		// Only a previously applied search produces a searchCleared event, so clearing an
		// untouched form notifies nobody.
		if ( _searchApplied )
		{
			fireSearchClearedEvent();
			_searchApplied = false;
			getParent().layout();	//incase the previous search caused a scrollbar to be displayed
		}		
	}

	/**
	 * Set the visibility of the link that allows a user to select all data
	 * Use this panel in association with a PagedTable. By default the link is not shown.
	 * @param visible
	 */
	public void setShowSelectAllLink(boolean visible)
	{
		_selectAllLinkVisible = visible;
		// The link's GridData was created in createBottomArea. Excluding it removes the link from
		// the grid, which takes effect the next time this panel is laid out.
		GridData gd = (GridData)_selectAllLinkLabel.getLayoutData();
		if ( !_selectAllLinkVisible )
			gd.exclude = true;
		else
			gd.exclude = false;
	}

	// limit the size of this panel
	@Override
	public Point computeSize( int hint, int hint2, boolean changed )
	{
		// Height is capped at MAXHEIGHT pixels while width is unchanged, and the scrolled
		// composite handles rows that no longer fit. Example: content needing 200 pixels reports a
		// height of 135.
		Point defaultSize = super.computeSize(hint, hint2, changed);
		if ( defaultSize.y > MAXHEIGHT )
		{
			defaultSize.y = MAXHEIGHT;
		}
		return defaultSize;		
	}

	
	private void onTableMetadataChanged()
	{
		// Null metadata yields an empty column list, so the rebuild below removes every row.
		_selectedColumnMetadata = (_tableMeta != null ? _tableMeta.getColumnMetadata() : Collections.EMPTY_LIST);
		_columnSearchOptions = new HashMap();		
		for ( Iterator iter = _selectedColumnMetadata.iterator(); iter.hasNext(); )
		{
			TableColumnMetadata col = (TableColumnMetadata)iter.next();
			// Untrimmed key, matching the lookups in addFilterChoices and applySearch.
			String key = AppUtilShared.isEmpty(col.getLabel()) ? col.getName() : col.getLabel();
			if ( col.isVisible() && col.getSearchOptions().size() > 0 )
			{
				java.util.List options = col.getSearchOptions();				
				_columnSearchOptions.put(key, options);
			}
		}
		createSearchFields();
		// Lays out two levels up and through all descendants, so the containers around this panel
		// resize to the new row count.
		getParent().getParent().layout(true, true);
	}
	
	private void onSelectedColumnMetadataChanged()
	{
		createSearchFields();
	}
	
	private void init()
	{
		GridLayout layout = new GridLayout(2, false);
		setLayout(layout);
		
		// Creation order sets the grid order: header, then the rows beside the buttons, then the
		// select-all link.
		createHeader(this);
		createSearchComposite(this);
		createButtons(this);
		createBottomArea(this);
	}
	private void createSearchFields()
	{
		// Each control gets its own copy of these templates through GridDataFactory.copyData,
		// because SWT layout data may not be shared between controls.
		GridData labelGridData = new GridData(SWT.LEFT, SWT.TOP, false, false);
		labelGridData.verticalIndent = 4;		
		GridData choiceGridData = new GridData(SWT.FILL, SWT.TOP, false, false);
		GridData valueGridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		
		_searchComboMap = new HashMap();
		_searchTextMap = new HashMap();
 
		// Disposing the old rows first keeps the strict three-per-row child order that applySearch
		// and clearSearch walk.
		Control[] controls = _searchComposite.getChildren();
		for (int i=0; i<controls.length; i++)
		{
			controls[i].dispose();
		}
		// If any column is sparse, every text field gets a two-cell layout with a checkbox that is
		// visible only on sparse columns, so the text fields line up across rows.
		boolean showCheckboxes = false;
		for (Iterator itr = _selectedColumnMetadata.iterator(); itr.hasNext();)
		{
			TableColumnMetadata col = (TableColumnMetadata)itr.next();
			if (col.isSparse())
			{
				showCheckboxes = true;
				break;
			}
		}
		
		for (Iterator itr = _selectedColumnMetadata.iterator(); itr.hasNext();)
		{
			TableColumnMetadata col = (TableColumnMetadata)itr.next();
			if ( col.isVisible() && col.getSearchOptions().size() > 0 )
			{
				//use the label, or the name when there is no label
				String key = (AppUtilShared.isEmpty(col.getLabel()) ? col.getName().trim() : col.getLabel().trim());
				// Children are added as label, combo, text for each row, and applySearch depends
				// on this order to pair each text with the option of the combo just before it.
				Label label = new Label(_searchComposite, SWT.NONE);
				label.setText(key);
				label.setLayoutData(GridDataFactory.copyData(labelGridData));
				
				SearchCombo combo = new SearchCombo(_searchComposite, SWT.READ_ONLY, col);
				combo.setLayoutData(GridDataFactory.copyData(choiceGridData));
				addFilterChoices(combo, col);				
				// Rows start on the column's first option.
				combo.select(0);
				_searchComboMap.put(key, combo);

				combo.addFocusListener(new FocusListener()
				{
					public void focusGained(FocusEvent e)
					{
						//for each focus change, change the default button
						//so when user hits enter, the apply button will be fired
						AppUtil.getActiveShell().setDefaultButton(_applyButton);						
					}
					public void focusLost(FocusEvent e) 
					{						
					}					
				});

				SearchText text = new SearchText(_searchComposite, SWT.NONE, col,  showCheckboxes);
				text.setLayoutData(GridDataFactory.copyData(valueGridData));
				_searchTextMap.put(key, text);

				text.addFocusListener(new FocusListener()
				{
					public void focusGained(FocusEvent e)
					{
						//for each focus change, change the default button
						//so when user hits enter, the apply button will be fired
						AppUtil.getActiveShell().setDefaultButton(_applyButton);
					}
					public void focusLost(FocusEvent e) 
					{						
					}					
				});

				text.addKeyListener(new KeyListener(){
					public void keyPressed(KeyEvent e) {}
					public void keyReleased(KeyEvent e) 
					{
						Text t = (Text)e.widget;
						// Typing only ever enables Apply; erasing the text leaves it enabled.
						if ( t.getText().trim().length() > 0 )
							_applyButton.setEnabled(true);				
					}
				} );
				
				text.addHideMissingDataCheckboxListener( new SelectionAdapter(){

					public void widgetSelected(SelectionEvent e)
					{						
						// Toggling the checkbox in either direction enables Apply.
						_applyButton.setEnabled(true);				
					}					
				});
			}
		}
		// Enabled even when no rows were built; clearSearchPanel disables it again.
		_editLinkLabel.setEnabled(true);		
		_searchComposite.layout();
		// Setting the minimum size to the rows' preferred size makes the scrolled composite show
		// scrollbars when the capped panel is smaller than its rows.
		_scrolledComposite.setMinSize(_searchComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT, true));
		getParent().layout();
	}
	private void onIconDoubleClick()
	{
		// Clears the rows the same way the Clear button does.
		clearSearch();
	}
	private void onTableFilterChanged()
	{
		// The panel counts as applied if at least one filter entry matches a row; entries whose
		// label or name matches no row are skipped.
		boolean searchApplied = false;
		java.util.List searchEntries = _filter.getColumnSearchEntries();
		for (Iterator iter = searchEntries.iterator(); iter.hasNext();)
		{
			TableFilter.ColumnSearchEntry searchEntry = (TableFilter.ColumnSearchEntry)iter.next();
			
			TableColumnMetadata meta = searchEntry.getColumnMetadata();
			SearchOption searchOption = searchEntry.getColumnSearchOption();
			java.util.List words = searchEntry.getWords();
			// A null flag restores the checkbox unchecked.
			Boolean checkboxSelected = searchEntry.getExcludeMissingData();
			
			//use the label, or the name when there is no label
			String key = (AppUtilShared.isEmpty(meta.getLabel()) ? meta.getName().trim() : meta.getLabel().trim() );
			if (_searchComboMap.containsKey(key))
			{
				SearchCombo combo = (SearchCombo)_searchComboMap.get(key);
				// Selects the combo item whose text equals the option's toString.
				combo.select(searchOption);
				searchApplied = true;
			}
			if (_searchTextMap.containsKey(key))
			{
				SearchText text = (SearchText)_searchTextMap.get(key);	
				// Words are joined with commas, for example red and blue become "red,blue", which
				// Apply splits back apart for word-based options.
				text.setText(words);
				text.setHideMissingDataCheckboxSelected(checkboxSelected != null ? checkboxSelected.booleanValue() : false);
				searchApplied = true;
			}
		}
		if (searchApplied)
		{
			// A restored filter counts as applied: Apply stays off until the user edits a row, and
			// a later Clear fires searchCleared.
			_applyButton.setEnabled(false);
			_clearButton.setEnabled(true);
			_selectAllLinkLabel.setEnabled(true);
			_searchApplied = true;
		}
	}
	private void createHeader(Composite parent)
	{
		_headerComposite = new Composite(parent, SWT.NONE);
		GridData headerData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		headerData.horizontalSpan = 2;
		_headerComposite.setLayoutData(headerData);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		_headerComposite.setLayout(layout);
				
		_headingLabel = new Label(_headerComposite, SWT.NONE);
		_headingLabel.setText(RB.getStringResource("PagedTableSearchPanel.heading.txt"));
		_headingLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));				
				
		_editLinkLabel = new LinkLabel(_headerComposite, SWT.NONE);
		_editLinkLabel.setText(RB.getStringResource("PagedTableSearchPanel.edit.txt"));
		_editLinkLabel.setVisible(_showEditLink);
		// The edit link runs a command that is given this panel.
		_editLinkLabel.setCommand(new CustomizePagedTableSearchColumnsCommand(this));
		_editLinkLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));					
		// Disabled until createSearchFields first builds the rows.
		_editLinkLabel.setEnabled(false);
	}
	private void createSearchComposite(Composite parent)
	{
		//the scrolled composite is necessary to make the search panel scrollable
		_scrolledComposite = new ScrolledComposite(parent, SWT.H_SCROLL|SWT.V_SCROLL|SWT.BORDER);	
		// Expanding in both directions stretches the rows to the visible area; scrollbars appear
		// only below the minimum size set in createSearchFields.
		_scrolledComposite.setExpandHorizontal(true);
		_scrolledComposite.setExpandVertical(true);		
		_scrolledComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		_searchComposite = new Composite(_scrolledComposite, SWT.NONE);
		_searchComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Three columns hold the label, combo and text of each row.
		GridLayout searchCompositeLayout = new GridLayout(3, false);
		searchCompositeLayout.marginHeight = 9;
		searchCompositeLayout.marginWidth = 17;
		searchCompositeLayout.horizontalSpacing = 6;
		searchCompositeLayout.verticalSpacing = 6;
		_searchComposite.setLayout(searchCompositeLayout);

		_scrolledComposite.setContent(_searchComposite);
		// Each arrow click scrolls 10 pixels vertically.
		_scrolledComposite.getVerticalBar().setIncrement(10);
	}
	private void createButtons(Composite parent)
	{
		_buttonComposite = new Composite(parent, SWT.NONE);
		_buttonComposite.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false));
		GridLayout buttonCompositeLayout = new GridLayout(1, true);
		buttonCompositeLayout.marginWidth = 0;
		buttonCompositeLayout.marginHeight = 0;
		_buttonComposite.setLayout(buttonCompositeLayout);
		
		_applyButton = new Button(_buttonComposite, SWT.NONE);
		_applyButton.setText(RB.getStringResource("PagedTableSearchPanel.applyButton.txt"));
		_applyButton.setToolTipText(RB.getStringResource("PagedTableSearchPanel.applyButton.tip"));
		_applyButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				applySearch();
			}
		});
		GridData gridData = new GridData(SWT.CENTER, SWT.TOP, false, false);
		// Both buttons use the same width hint so they line up in the one-column button composite.
		gridData.widthHint = 77;
		_applyButton.setLayoutData(gridData);

		_clearButton = new Button(_buttonComposite, SWT.NONE);
		_clearButton.setText(RB.getStringResource("PagedTableSearchPanel.clearButton.txt"));
		_clearButton.setToolTipText(RB.getStringResource("PagedTableSearchPanel.clearButton.tip"));
		_clearButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				clearSearch();
			}
		});
		gridData = new GridData(SWT.CENTER, SWT.TOP, false, false);
		gridData.widthHint = 77;
		_clearButton.setLayoutData(gridData);
		
		// Both start disabled; typing, toggling a checkbox or a restored filter enables them.
		_applyButton.setEnabled(false);
		_clearButton.setEnabled(false);
	}
	private void createBottomArea(Composite parent)
	{		
		_selectAllLinkLabel = new LinkLabel(parent, SWT.NONE);
		_selectAllLinkLabel.setText( RB.getStringResource("PagedTablePanel.selectAll.txt") );		
		_selectAllLinkLabel.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				fireSearchRowsSelectedEvent();
			}
		});
		GridData gd = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
		gd.horizontalSpan = 2;		
		// The visibility flag is still false when the constructor runs this, so the link starts
		// excluded until setShowSelectAllLink(true).
		if ( !_selectAllLinkVisible )
			gd.exclude = true;

		_selectAllLinkLabel.setLayoutData(gd);
		_selectAllLinkLabel.setEnabled(false);
	}	
	private void addFilterChoices(SearchCombo combo, TableColumnMetadata col)
	{
		String key = (AppUtilShared.isEmpty(col.getLabel()) ? col.getName() : col.getLabel());		
		// Lookup uses the untrimmed label or name as stored by onTableMetadataChanged. Combo item
		// i is the toString of option i, which applySearch relies on.
		java.util.List options = (java.util.List)_columnSearchOptions.get(key);
		for (Iterator i = options.iterator(); i.hasNext();)
		{
			SearchOption option = (SearchOption) i.next();
			combo.add(option.toString());
		}
	}
	private void applySearch()
	{
		boolean validSearch = true;
		boolean searchNeeded = false;
		java.util.List invalidFields = new ArrayList();
		SearchText firstInvalidText = null;
		SearchOption option = null;
		TableColumnMetadata column = null;
		// Fresh lists each time, so a caller holding the previous lists keeps the old values.
		_tableSearchOptions = new ArrayList();
		_tableSearchValues = new ArrayList();
		_hideMissingDataSelections = new ArrayList();
		String key = null;
		Control[] controls = _searchComposite.getChildren();
		int colIndex = 0;
		for ( int i = 0; i < controls.length; i++ )
		{
			if ( controls[i] instanceof Label )
			{
				// A label starts a new row. The column is found by comparing the label text,
				// trimmed and ignoring case, with each column's trimmed label and name, and the
				// first match wins.
				key = ((Label)controls[i]).getText();
				//search selectedColumnMetadata for column that has name or label 
				//that matches controls key
				Iterator iterator = _selectedColumnMetadata.iterator();
				column= null;
				boolean found = false;
				while (iterator.hasNext() && !found)
				{
					TableColumnMetadata col =(TableColumnMetadata)iterator.next();
					if ( doesColumnMatches(col, key) )
					{
						column = col;
						found = true;
					}
				}
				colIndex++;
			}
			else if ( controls[i] instanceof SearchCombo )
			{
				SearchCombo c = (SearchCombo)controls[i];
				int index = c.getSelectionIndex();
				// An unselected combo records null, so the options list keeps one entry per row.
				if ( index >= 0 )
				{
					key = (AppUtilShared.isEmpty(column.getLabel()) ? column.getName() : column.getLabel());
					java.util.List options = (java.util.List)_columnSearchOptions.get(key);
					// The selection index maps straight into the options list because
					// addFilterChoices added the items in list order.
					option = (SearchOption) options.get(index);
					_tableSearchOptions.add(option);
				}
				else
				{
					_tableSearchOptions.add(null);
				}
			}
			else if ( controls[i] instanceof SearchText )
			{
				SearchText t = (SearchText)controls[i];
				// The trimmed text is written back into the field, so stray spaces also disappear
				// from the display.
				t.setText(t.getText().trim());
				java.util.List words = new ArrayList();
				String search = t.getText();

				if ( search.length() > 0 )
				{
					try
					{
						// The column's validator signals a bad value by throwing. The parsed
						// result is not kept; only the row's label is recorded for the error
						// message.
						t.getValidator().parseValue(t.getText());
					}
					catch ( Exception e )
					{
						if ( firstInvalidText == null )
							firstInvalidText = t;
						validSearch = false;
						invalidFields.add(key);
					}

				   /*
				    * Split only if the search criteria is one of the
				    * word-based search options
				   */
	                if (SearchOption.CONTAINS_ONE_OR_MORE_WORDS.equals(option) ||
	                    SearchOption.CONTAINS_ALL_THE_WORDS.equals(option)||
	                    SearchOption.STARTS_WITH_ONE_OR_MORE_WORDS.equals(option)||
	                    SearchOption.ENDS_WITH_ONE_OR_MORE_WORDS.equals(option)||
	                    SearchOption.NOT_CONTAINING_ANY_WORDS.equals(option)||
	                    SearchOption.NOT_CONTAINING_ALL_WORDS.equals(option))
	                {
						// The option is the one read from this row's combo just before. Example:
						// "red, blue;green" under a word-based option gives red, blue and green,
						// because runs of commas, semicolons and spaces act as one separator.
						StringTokenizer st = new StringTokenizer(search,",; ");
						while (st.hasMoreTokens())
						{
							words.add(st.nextToken());
						}
	                }
                    else
                    {
                        // Any other option keeps the trimmed text whole, so "red blue" stays a
                        // single entry.
                        words.add(t.getText()); //single word or phrase so add it
                    }
	                
					_tableSearchValues.add(words);	// put the list of words in the list for the search
					searchNeeded = true;
				}
				else
				{
					// An empty field contributes null, keeping this list aligned with the options
					// list.
					_tableSearchValues.add(null);
				}
				Button checkbox = t.getHideMissingDataCheckbox();
				// A visible checkbox records its state and makes a search needed even when it is
				// unchecked, so any sparse column makes Apply fire; a hidden or absent checkbox
				// records null.
				if (checkbox != null && checkbox.isVisible())
				{
					Boolean selection = Boolean.valueOf(checkbox.getSelection());
					_hideMissingDataSelections.add(selection);
					searchNeeded = true;
				}
				else
				{
					_hideMissingDataSelections.add(null);	// add null value so that indexes match between search and hide missing data lists
				}
			}
		}
		// With no typed value and no visible checkbox nothing fires, and the lists stay as just
		// rebuilt.
		if ( searchNeeded )
		{
			if ( validSearch )
			{
				// On success Apply is disabled until the next edit, and the listeners read the new
				// lists through the getters.
				_applyButton.setEnabled(false);
				_clearButton.setEnabled(true);
				_selectAllLinkLabel.setEnabled(true);
				fireSearchAppliedEvent();
				_searchApplied = true;
				getParent().layout();	//incase this specific search caused a scrollbar to be displayed
			}
			else
			{
				// Invalid input fires nothing and leaves the applied flag as it was, though the
				// getters already return this attempt's lists. The message lists each failing
				// row's label on its own line, and focus goes to the first failing field with its
				// text selected.
				StringBuffer sb = new StringBuffer();
				sb.append(RB.getStringResource("PagedTableSearchPanel.invalidSearch.txt"));
				sb.append(System.getProperty("line.separator"));
				sb.append(System.getProperty("line.separator"));
				for (Iterator i=invalidFields.iterator(); i.hasNext();)
				{
					String fieldName = (String)i.next();
					sb.append(fieldName);
					sb.append(System.getProperty("line.separator"));
				}
				Message.showError(sb.toString());
				firstInvalidText.getTextField().selectAll();
				firstInvalidText.setFocus();
			}
		}
	}

	private boolean doesColumnMatches(TableColumnMetadata column, String key)
	{
		// A null key or null column yields false. Both sides are trimmed and compared ignoring
		// case, so a column labelled " Part " matches the key "part".
		boolean result = false;

		/*
		 * trim the end and beginning of the string before 
		 * testing results
		 */		
		if (key != null)
			key = key.trim();
		 
		if (column != null)
		{
			String columnLabel = column.getLabel();
			if (columnLabel != null)
				columnLabel = columnLabel.trim();
			
			String columnName = column.getName();
			if (columnName != null)
				columnName = columnName.trim();
				
			if (
					(columnLabel != null && columnLabel.equalsIgnoreCase(key)) ||
					(columnName != null && columnName.equalsIgnoreCase(key))
				)
			{
				result = true;
			}
		}
		
		return result;
	}

	private void fireSearchAppliedEvent()
	{
		PagedTableSearchEvent event = new PagedTableSearchEvent(this);
		// Counting down means a listener that removes itself during its callback does not shift
		// the listeners still to be called.
		for (int i=_searchListeners.size()-1; i>=0; i--)
		{
			((IPagedTableSearchListener)_searchListeners.get(i)).searchApplied(event);			
		}
	}
	private void fireSearchClearedEvent()
	{
		PagedTableSearchEvent event = new PagedTableSearchEvent(this);
		// Same reverse order as fireSearchAppliedEvent.
		for (int i=_searchListeners.size()-1; i>=0; i--)
		{
			((IPagedTableSearchListener)_searchListeners.get(i)).searchCleared(event);
		}
	}
	private void fireSearchRowsSelectedEvent()
	{
		PagedTableSearchEvent event = new PagedTableSearchEvent(this);
		// Same reverse order as fireSearchAppliedEvent.
		for (int i=_searchListeners.size()-1; i>=0; i--)
		{
			((IPagedTableSearchListener)_searchListeners.get(i)).searchRowsSelected(event);
		}
	}
	
	private class SearchCombo extends Composite
	{
		/**
		 * Wraps a read-only Combo in a zero-margin composite that fills its grid cell, and keeps
		 * the row's column metadata for callers.
		 */
		private Combo _combo;
		private TableColumnMetadata _meta;
		
		public SearchCombo(Composite parent, int style, TableColumnMetadata meta)
		{			
			super(parent, style);
			
			GridLayout layout = new GridLayout(1, true);
			layout.marginHeight = 0;
			layout.marginWidth = 0;
			setLayout(layout);
			
			_combo = new Combo(this, SWT.READ_ONLY);
			_combo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			
			_meta = meta;
		}
		public TableColumnMetadata getTableColumnMetadata()
		{
			return _meta;
		}
		public void addFocusListener(FocusListener listener)
		{
			// Listeners are attached to the inner combo, so they fire when the combo itself gains
			// focus.
			_combo.addFocusListener(listener);
		}
		public void removeFocusListener(FocusListener listener)
		{
			_combo.removeFocusListener(listener);
		}
		public void select(int index)
		{
			_combo.select(index);
		}
		public void select(SearchOption searchOption)
		{
			// Matches by display text; if no item equals the option's toString, the current
			// selection stays.
			String[] items = _combo.getItems();
			for (int i=0; i<items.length; i++)
			{
				if (items[i].equals(searchOption.toString()))
				{
					_combo.select(i);
					break;
				}
			}
		}
		public void add(String value)
		{
			_combo.add(value);
		}
		public int getSelectionIndex()
		{
			return _combo.getSelectionIndex();
		}
	}
	private class SearchText extends Composite
	{
		private Text _textField;
		private Button _hideMissingDataCheckbox;
		private TableColumnMetadata _meta;
		
		public SearchText(Composite parent, int style, TableColumnMetadata meta, boolean addCheckbox)
		{			
			super(parent, style);
			
			_meta = meta;
			
			// Two grid columns when a checkbox is added, otherwise one.
			GridLayout layout = new GridLayout(addCheckbox ? 2 : 1, false);
			layout.marginHeight = 0;
			layout.marginWidth = 0;
			setLayout(layout);
			
			_textField = new Text(this, SWT.LEFT | SWT.BORDER);
			GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
			_textField.setLayoutData(gd);
			if (addCheckbox)
			{
				_hideMissingDataCheckbox = new Button(this, SWT.CHECK);
				_hideMissingDataCheckbox.setToolTipText(RB.getStringResource("PagedTableSearchPanel.hideMissingDataCheckbox.tip"));
				gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
				_hideMissingDataCheckbox.setLayoutData(gd);
				boolean isSparse = meta.isSparse();
				// On non-sparse columns the checkbox is created but hidden. It still takes its
				// cell, keeping text widths equal across rows, and applySearch treats a hidden
				// checkbox as if there were none.
				_hideMissingDataCheckbox.setVisible(isSparse);
			}
		}
		public TableColumnMetadata getTableColumnMetadata()
		{
			return _meta;
		}
		public InputFieldValidator getValidator()
		{
			// Delegates to the column metadata, so validation rules follow the column.
			return _meta.getValidator();
		} 
		public Text getTextField()
		{
			return _textField;
		}
		public String getText()
		{
			return _textField.getText();
		}		
		public void setText(java.util.List words)
		{
			StringBuffer sb = new StringBuffer();
			// An empty list clears the field; commas go only between words, never at the end.
			for (Iterator i=words.iterator(); i.hasNext();)
			{
				String word = (String)i.next();
				sb.append(word);
				if (i.hasNext())
					sb.append(",");
			}
			setText(sb.toString());
		}
		public void setText(String txt)
		{
			_textField.setText(txt);			
		}
		public void addKeyListener(KeyListener listener)
		{
			_textField.addKeyListener(listener);
		}
		public void removeKeyListener(KeyListener listener)
		{
			_textField.removeKeyListener(listener);
		}
		public void addFocusListener(FocusListener listener)
		{
			// Registering on both the text and the checkbox makes focus on either one reset the
			// default button.
			_textField.addFocusListener(listener);
			if (_hideMissingDataCheckbox != null)
				_hideMissingDataCheckbox.addFocusListener(listener);
		}
		public void removeFocusListener(FocusListener listener)
		{
			_textField.removeFocusListener(listener);		
			if (_hideMissingDataCheckbox != null)
				_hideMissingDataCheckbox.removeFocusListener(listener);		
		}
		public Button getHideMissingDataCheckbox()
		{
			return _hideMissingDataCheckbox;
		}
		public boolean isHideMissingDataCheckboxSelected()
		{
			// Rows without a checkbox report unselected.
			return (_hideMissingDataCheckbox != null ? _hideMissingDataCheckbox.getSelection() : false);
		}
		public void setHideMissingDataCheckboxSelected(boolean selected)
		{
			if (_hideMissingDataCheckbox != null)
				_hideMissingDataCheckbox.setSelection(selected);
		}
		public void addHideMissingDataCheckboxListener(SelectionListener listener)
		{
			// Does nothing for rows without a checkbox.
			if (_hideMissingDataCheckbox != null)
				_hideMissingDataCheckbox.addSelectionListener(listener);
		}
		public void removeHideMissingDataCheckboxListener(SelectionListener listener)
		{
			if (_hideMissingDataCheckbox != null)
				_hideMissingDataCheckbox.removeSelectionListener(listener);
		}
	}
}
