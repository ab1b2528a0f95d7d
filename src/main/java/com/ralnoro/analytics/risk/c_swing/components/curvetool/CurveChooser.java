/*
 * Three linked single-selection lists (market data sources, dates, risk factor curves) inside
 * nested split panes let the user pick one curve, and the component acts as an ItemSelectable
 * whose selected objects are that curve's risk factor variables. Selecting a source refills the
 * date list, which only time series sources fill, and the curve list, keeping the earlier date or
 * curve when it is still present and otherwise selecting the first entry. After each selection
 * event getSelectedRiskFactors recomputes the variables and, when the array differs from the
 * cached one, notifies the registered listeners with a DESELECTED event for the old array and a
 * SELECTED event for the new one. setDataSources rebuilds all three lists, so it discards any
 * earlier selection.
 */
package com.ralnoro.analytics.risk.c_swing.components.curvetool;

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

public class CurveChooser extends JComponent implements ItemSelectable {

	/**
	 * Chain of registered listeners built by AWTEventMulticaster; null while none are registered.
	 */
	private ItemListener _listener;

	private JList _datasources;
	private JList _curves;
	private JList _dates;

	/**
	 * Risk factor array last reported to listeners; it starts null, so the first call to
	 * getSelectedRiskFactors fires even when the result is empty.
	 */
	private Object[] _selected;
	
	public CurveChooser() {
		this(Collections.EMPTY_LIST);
	}

	public CurveChooser(List datasources) {	
		setLayout(new BorderLayout());		
		setDataSources(datasources);
	}

	public void setDataSources(List datasources) {
	
		// Removing all children and creating new JLists drops the old lists and their adapters,
		// while listeners registered on this component are kept in the _listener field.
		this.removeAll();
	
		JScrollPane scrollpane = new JScrollPane();
		this.add(scrollpane);
	
		JSplitPane splitpane1 = createSplitPane();
		scrollpane.setViewportView(splitpane1);
		
		_datasources = createList(datasources);
		_curves = createList(null);
		_dates = createList(null);
		
		splitpane1.setLeftComponent(createScrollPane(_datasources, "Market Data"));
		JSplitPane splitpane2 = createSplitPane();
		splitpane1.setRightComponent(splitpane2);
		splitpane2.setLeftComponent(createScrollPane(_dates, "Dates"));
		splitpane2.setRightComponent(createScrollPane(_curves, "Risk Factor Curves"));
		
		// Each adapter calls getSelectedRiskFactors on SELECTED events only for its side effect of
		// firing this component's listeners when the factors change; the returned list is ignored.
		ItemEventAdapter adapter = new JListItemEventAdapter(_datasources);
		adapter.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				processDataSourceChange(e);
				if (e.getStateChange() == ItemEvent.SELECTED) {
					getSelectedRiskFactors();
				}
			}
		});

		adapter = new JListItemEventAdapter(_dates);
		adapter.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				processDateChange(e);
				if (e.getStateChange() == ItemEvent.SELECTED) {
					getSelectedRiskFactors();
				}
			}
		});

		adapter = new JListItemEventAdapter(_curves);
		adapter.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				processCurveChange(e);
		
				// Fire the selection of the underlying risk factors
				if (e.getStateChange() == ItemEvent.SELECTED) {
					getSelectedRiskFactors();
				}
			}
		});
	
	}

	protected JScrollPane createScrollPane(Component component, String title) {
		JScrollPane scrollpane = new JScrollPane(component);
		scrollpane.setColumnHeaderView(new JLabel(title));
		scrollpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollpane.setBorder(null);
		return scrollpane;
	}

	/**
	 * A ListListModel is used as is; any other list is copied, dropping market data sources
	 * without risk factor curves and keeping every other object, and null gives an empty model.
	 */
	protected JList createList(List list) {
		ListListModel model = (list instanceof ListListModel) ? (ListListModel)list : null;
		if (model == null) {
			model = new ListListModel();
			int size = list != null ? list.size() : 0;
			for (int i=0; i<size; i++) {
				Object o = list.get(i);
				if (o instanceof MarketDataSource) {
					MarketDataSource mds = (MarketDataSource)o;
					if (mds.hasRiskFactorCurves()) {
						model.add(mds);
					}
				} else {
					model.add(o);
				}
			}
		}
		JList jlist = new JList(model);
		jlist.setVisibleRowCount(8);
		jlist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		return jlist;
	}

	protected JSplitPane createSplitPane() {
		JSplitPane splitpane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitpane.setBorder(null);
		splitpane.setContinuousLayout(true);
		return splitpane;
	}
	
	// ItemSelectable methods
	
	public Object[] getSelectedObjects() {
		// Because it goes through getSelectedRiskFactors, asking for the selected objects can
		// itself fire listeners when the selection has changed.
		List list = getSelectedRiskFactors();
		return list.toArray();
	}
	
	public void addItemListener(ItemListener l) {
		_listener = AWTEventMulticaster.add(_listener, l);
	}
	public void removeItemListener(ItemListener l) {
		_listener = AWTEventMulticaster.remove(_listener, l);
	}
	
	
	/**
	 * Both events reach the same listener chain; on the first firing oldValue is null.
	 */
	protected void fireItemStateChanged(Object oldValue, Object newValue) {
		if (_listener != null) {
			ItemEvent e = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, oldValue, ItemEvent.DESELECTED);
			_listener.itemStateChanged(e);
			e = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, newValue, ItemEvent.SELECTED);
			_listener.itemStateChanged(e);
		}
	}

	protected JList getDataSources() {
		return _datasources;
	}
	protected JList getCurves() {
		return _curves;
	}
	protected List updateCurves(List newCurves) {	
		// The old selection must be read before setModel replaces the contents; for example, if
		// the old curve sits at index 2 of the new list, index 2 is reselected, and if it is
		// absent, index 0 is selected.
		RiskFactorCurve selectedCurve = getSelectedRiskFactorCurve();
		int newSelection = newCurves.indexOf(selectedCurve);
	
		JList curves = getCurves();
		curves.setModel(new ListListModel(newCurves));
		curves.setSelectedIndex(-1);
	
		// An empty list leaves nothing selected, so getSelectedRiskFactorCurve returns null
		// afterwards.
		if (!newCurves.isEmpty()) {
			newSelection = newSelection == -1 ? 0 : newSelection;
			curves.setSelectedIndex(newSelection);
			curves.scrollRectToVisible(curves.getCellBounds(newSelection, newSelection));
		}
	
		return newCurves;
	}
	protected JList getDates() {
		return _dates;
	}
	protected List updateDates(List newDates) {
	
		// indexOf matches dates with Date.equals, so the same instant in a new list keeps its
		// selection.
		Date selectedDate = getSelectedDate();
		int newSelection = newDates.indexOf(selectedDate);
	
		JList dates = getDates();
		dates.setModel(new ListListModel(newDates));
		dates.setSelectedIndex(-1);
	
		if (!newDates.isEmpty()) {
			newSelection = newSelection == -1 ? 0 : newSelection;
			dates.setSelectedIndex(newSelection); 
			dates.scrollRectToVisible(dates.getCellBounds(newSelection, newSelection));
		}
	
		return newDates;
	}

	protected void processDataSourceChange(ItemEvent e) {

		MarketDataSource mds = getSelectedMarketDataSource();
		// DESELECTED events are ignored; every other state change reloads dates and curves from
		// the selected source, and a source that is not a TimeSeriesDataSource gets an empty date
		// list.
		switch (e.getStateChange()) {
	
			case ItemEvent.DESELECTED:
			break;
		
			default:
							
			List dates;
			if (mds instanceof TimeSeriesDataSource) {
				dates = ((TimeSeriesDataSource)mds).getDates();
			} else {
				dates = Collections.EMPTY_LIST;
			}
			updateDates(dates);
		
			List curves = mds.hasRiskFactorCurves() ? mds.getRiskFactorCurves() : Collections.EMPTY_LIST;
			updateCurves(curves);			
		}
	}

	protected void processDateChange(ItemEvent e) {
		getSelectedMarketDataSource();
		switch (e.getStateChange()) {
			default:
		}
	}

	protected void processCurveChange(ItemEvent e) {
		switch (e.getStateChange()) {
			default:
		}
	}

	public MarketDataSource getSelectedMarketDataSource() {
		int index = _datasources.getSelectedIndex();
		if (index > -1) {
			// The cast relies on createList having put only market data sources in this list.
			return (MarketDataSource)_datasources.getModel().getElementAt(index);
		}
		return null;
	}

	public Date getSelectedDate() {
		int index = _dates.getSelectedIndex();
		if (index > -1) {
			return (Date)_dates.getModel().getElementAt(index);
		}
		return null;
	}

	public RiskFactorCurve getSelectedRiskFactorCurve() {
		int index = _curves.getSelectedIndex();
		if (index > -1) {
			return (RiskFactorCurve)_curves.getModel().getElementAt(index);
		}
		return null;
	}

	/**
	 * A time series source needs a selected date and is queried by curve name and date, while any
	 * other source is queried by curve name alone; a missing source, curve or date gives an empty
	 * list.
	 */
	public List getSelectedRiskFactors() {
		List list = null;
		MarketDataSource mds = getSelectedMarketDataSource();
		Date date = getSelectedDate();
		RiskFactorCurve curve = getSelectedRiskFactorCurve();
	
		if (mds != null && curve != null) {

			String curveName = curve.getName();
			if (mds instanceof TimeSeriesDataSource) {
				TimeSeriesDataSource tsds = (TimeSeriesDataSource)mds;
				if (date != null) {
					list = tsds.getVariables(curveName, date);
				}
			} else {
				list = mds.getVariables(curveName);
			}
		}
		list = list == null ? Collections.EMPTY_LIST : list;
		Object[] selected = list.toArray();
	
		// Fire the item listener if the selection has changed
		if (_selected == null || !Arrays.equals(_selected, selected)) {
			Object oldValue = _selected;
			Object newValue = selected;
		
			_selected = selected;
			fireItemStateChanged(oldValue, newValue);
		}
		return list;
	}

}
