/*
 * Lets the user pick a market data source, then one of its dates and one of its risk factor
 * curves, from three single-selection lists in nested split panes. Selecting a source reloads the
 * date and curve lists, keeping the previous date or curve where it is still present. Each list's
 * handler then calls getSelectedRiskFactors, which computes the variables for the current source,
 * date and curve. When that array differs from the last one, it sends registered item listeners a
 * deselected event for the old array and a selected event for the new one.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.analytics.event.JListItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorCurve;
import com.ralnoro.analytics.risk.c_shared.models.TimeSeriesDataSource;
import com.ralnoro.analytics.ui.ListListModel;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

/**
 * CurveChooser
 * 
 * Select a market data source, its date if it has an associated time series, and a risk factor curve.
 * Item listeners are notified when the selected risk factors change.
 */

public class CurveChooser extends JComponent implements ItemSelectable {

	/**
	 * The chain of registered listeners, built with AWTEventMulticaster; it is null while none are
	 * registered.
	 */
	private ItemListener			_listener;
	private JList 				_datasources;
	private JList 				_curves;
	private JList 				_dates;
	/**
	 * Holds the risk factors from the latest getSelectedRiskFactors call and decides whether
	 * listeners must hear of a change; it is null until the first call.
	 */
	private Object[]            _selected;
	
	/***************************************
	 ** Instance Constructors            **
	 **************************************/

	public CurveChooser() {
		// Starts with no data sources; setDataSources can fill them in later.
		this(Collections.EMPTY_LIST);	
	}

	
	public CurveChooser(List datasources) {
		super();
		setLayout(new BorderLayout());
		setDataSources(datasources);
	}

	
	public void setDataSources(List datasources) {
		// Rebuilds the whole component, so new lists replace the old ones along with their
		// selections and adapters, while the listeners in _listener are kept.
		removeAll();
		JScrollPane scrollPane = new JScrollPane();
		this.add(scrollPane);
		JSplitPane splitPane0 = createSplitPane();
		scrollPane.setViewportView(splitPane0);
		_datasources = createList(datasources);
		_curves = createList(null);
		_dates = createList(null);
		// Data sources take the left pane, and a nested split holds dates to the left of curves.
		splitPane0.setLeftComponent(createScrollPane(_datasources, "Market Data"));
		JSplitPane splitPane1 = createSplitPane();
		splitPane0.setRightComponent(splitPane1);
		splitPane1.setLeftComponent(createScrollPane(_dates, "Dates"));
		splitPane1.setRightComponent(createScrollPane(_curves, "Risk Factor Curves"));
		ItemEventAdapter adapter = new JListItemEventAdapter(_datasources);
		adapter.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				processDataSourceChange(e);
				// Calling getSelectedRiskFactors after the source change recomputes the risk
				// factors and notifies item listeners if they differ.
				int select = e.getStateChange();
				switch (select) {
				case ItemEvent.SELECTED:
					List selected = getSelectedRiskFactors();
				}
			}
		});
		adapter = new JListItemEventAdapter(_dates);
		adapter.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// A date change matters only for time series sources, whose variables depend on
				// the selected date.
				processDateChange(e);
				int select = e.getStateChange();
				switch (select) {
				case ItemEvent.SELECTED:
					List selected = getSelectedRiskFactors();
				}
			}
		});
		adapter = new JListItemEventAdapter(_curves);
		adapter.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// A new curve changes the curve name used to look up variables.
				processCurveChange(e);
				int select = e.getStateChange();
				switch (select) {
				case ItemEvent.SELECTED:
					List selected = getSelectedRiskFactors();
				}
			}
		});
		
	}
	
	protected JScrollPane createScrollPane(Component comp, String label) {
		JScrollPane scrollPane = new JScrollPane(comp);
		scrollPane.setColumnHeaderView(new JLabel(label));
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(null);
		return scrollPane;
	}	
	
	protected JList createList(List data) {
		
		// A ListListModel passed in is used directly. Any other list is copied, keeping only
		// market data sources that have risk factor curves plus every other element unchanged;
		// null gives an empty model.
		ListListModel listModel = data instanceof ListListModel ? (ListListModel)data : null;
		if (listModel == null) {
			listModel = new ListListModel();
			int i = 0;
			for (i = 0; data != null && i < data.size(); i++) {
				Object obj = data.get(i);
				if (obj instanceof MarketDataSource) {
					MarketDataSource marketDataSource = (MarketDataSource)obj;
					if (marketDataSource.hasRiskFactorCurves()) {
						listModel.add(marketDataSource);
					}
				}
				else {
					listModel.add(obj);
				}				
			}
		}
		JList list = new JList(listModel);
		list.setVisibleRowCount(8);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		return list;
	}	
	
	protected JSplitPane createSplitPane() {
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setBorder(null);
		splitPane.setContinuousLayout(true);
		return splitPane;
	}
	

	public Object[] getSelectedObjects() {
		List list = getSelectedRiskFactors();
		// Goes through getSelectedRiskFactors, so this can also fire item events when the risk
		// factors differ from the last computed set.
		return list.toArray();
	}
	
	
    /**
     * Adds the specified item listener to receive item events from this
     * component.  If listener <code>l</code> is <code>null</code>,
     * no exception is thrown and no action is performed.
     *
     * @param   l               the item listener
     * @see     java.awt.event.ItemEvent
     * @see     java.awt.event.ItemListener
     * @see     #removeItemListener  
     */
	public void addItemListener(ItemListener l) {
		_listener = AWTEventMulticaster.add(_listener, l);
	}

    /**
     * Removes the specified item listener so that it no longer receives
     * item events from this component.  This method performs no function,
     * nor does it throw an exception, if the listener specified by
     * the argument was not previously added to this component.  If
     * listener <code>l</code> is <code>null</code>,
     * no exception is thrown and no action is performed.
     *
     * @param   l               the item listener
     * @see     java.awt.event.ItemEvent   
     * @see     java.awt.event.ItemListener
     *  @see     #addItemListener
     */
	public void removeItemListener(ItemListener l) {
		_listener = AWTEventMulticaster.remove(_listener, l);
	}
	
	
	protected void fireItemStateChanged(Object old, Object current) {
		if (_listener != null) {
			// Both events use this chooser as their source, so listeners can cast getSource back
			// to a CurveChooser. The old item comes first with DESELECTED, then the new one with
			// SELECTED. Items are the risk factor Object arrays, and the old one is null on the
			// first notification.
			ItemEvent e = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, old, ItemEvent.DESELECTED);
			_listener.itemStateChanged(e);
			e = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, current, ItemEvent.SELECTED);
			_listener.itemStateChanged(e);
		}
	}
	
	protected JList getDataSources() {
		return _datasources;
	}

	protected JList getCurves() {
		return _curves;
	}
	
	protected List updateCurves(List data) {
		// The selected curve is read before the model is replaced, so it can be found again in the
		// new data. If it sits at index 2 in data, index 2 stays selected; if it is absent, index
		// 0 is selected; an empty list leaves nothing selected.
		RiskFactorCurve curve = getSelectedRiskFactorCurve();
		int i = data.indexOf(curve);
		JList list = getCurves();
		list.setModel(new ListListModel(data));
		// Clears any selection carried over before the index is chosen.
		list.setSelectedIndex(-1);
		if (!data.isEmpty()) {
			i = i == -1 ? 0 : i;
			list.setSelectedIndex(i);
			list.scrollRectToVisible(list.getCellBounds(i, i));
		}
		
		return data;
	}

	protected JList getDates() {
		return _dates;
	}

	protected List updateDates(List data) {
		// Keeps the selected date by the same rule updateCurves uses for curves.
		Date date = getSelectedDate();
		int i = data.indexOf(date);
		JList list = getDates();
		list.setModel(new ListListModel(data));
		list.setSelectedIndex(-1);
		if (!data.isEmpty()) {
			i = i == -1 ? 0 : i;
			list.setSelectedIndex(i);
			list.scrollRectToVisible(list.getCellBounds(i, i));
		}
		return data;
	}	
	
	
	
	protected void processDataSourceChange(ItemEvent e) {
	
		MarketDataSource marketDataSource = getSelectedMarketDataSource();
		List data = null;
		int step = e.getStateChange();
		switch (step) {
			// The deselected half of a change is ignored, so the lists reload once, on the
			// selected half.
			case ItemEvent.DESELECTED:
				break;
			case ItemEvent.SELECTED:
			default:	
				// Sources that are not time series get an empty date list, and sources without
				// curves get an empty curve list.
				data = marketDataSource instanceof TimeSeriesDataSource ? ((TimeSeriesDataSource)marketDataSource).getDates()
																: Collections.EMPTY_LIST;
				updateDates(data);
				data = marketDataSource.hasRiskFactorCurves() ? marketDataSource.getRiskFactorCurves()
                                                                  : Collections.EMPTY_LIST;
				updateCurves(data);                                                  
				break;
		}
		
	}

	
	protected void processDateChange(ItemEvent e) {
		MarketDataSource marketDataSource = getSelectedMarketDataSource();
		int step = e.getStateChange();
		switch (step) {
			case ItemEvent.DESELECTED:
				break;
			case ItemEvent.SELECTED:
			default:
				break;
		}
	}

	protected void processCurveChange(ItemEvent e) {
		int step = e.getStateChange();
		switch (step) {
			case ItemEvent.DESELECTED:
				break;
			case ItemEvent.SELECTED:
			default:
				break;
		}
	}
	
	
	public MarketDataSource getSelectedMarketDataSource() {
		int i = getDataSources().getSelectedIndex();
		// Each selection getter returns null when its list has nothing selected.
		return i > -1 ? (MarketDataSource)getDataSources().getModel().getElementAt(i) : null;
	}

	public Date getSelectedDate() {
		int i = getDates().getSelectedIndex();
		return i > -1 ? (Date)getDates().getModel().getElementAt(i) : null;
	}

	public RiskFactorCurve getSelectedRiskFactorCurve() {
		int i = getCurves().getSelectedIndex();
		return i > -1 ? (RiskFactorCurve)getCurves().getModel().getElementAt(i) : null;
	}

	public List getSelectedRiskFactors() {

		List selected = null;
		MarketDataSource dataSource = getSelectedMarketDataSource();
		Date dateSelected = getSelectedDate();
		RiskFactorCurve riskFactorCurveSelected = getSelectedRiskFactorCurve();
		// Without both a source and a curve the result is empty. A time series source also needs a
		// selected date, since its variables are looked up by curve name and date.
		if (dataSource != null && riskFactorCurveSelected != null) {
			String curveName = riskFactorCurveSelected.getName();
			if (dataSource instanceof TimeSeriesDataSource) {
				TimeSeriesDataSource timeSerialDataSource = (TimeSeriesDataSource)dataSource;
				if (dateSelected != null) {
					selected = timeSerialDataSource.getVariables(curveName, dateSelected);
				}
			}
			else {
				selected = dataSource.getVariables(curveName);
			}
		}
		// A null result from getVariables is also treated as an empty list.
		selected = selected == null ? Collections.EMPTY_LIST : selected;
		Object[] list = selected.toArray();
		// notify listeners only when the selected risk factors change
		if (_selected == null || !Arrays.equals(_selected, list)) {
			Object prev = _selected;
			Object curr = list;
			_selected   = list;
			fireItemStateChanged(prev, curr);
		}
		return selected;
	}

	
} // End of CurveChooser JComponent class definition
