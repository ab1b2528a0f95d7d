/*
 * A dialog for the sampling settings of a data table. The "Sample" component description is loaded
 * from Sample.xml once per class. The constructor reads the table's metadata and seeds a property
 * map with table facts and sampling defaults, which a PropertySheet displays and edits.
 * setSampleProperties then overwrites method, size, seed and row count from caller strings and
 * refreshes the sheet. doDataExchange commits any pending cell edit before the base dialog's
 * exchange, and getProperties hands back the same map instance the model was given.
 */
package com.ralnoro.analytics.eminer.visuals.transformation;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.visuals.CellTextField;
import com.ralnoro.analytics.eminer.visuals.DataExplorer;
import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.PropertySheet;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.common.LabeledTextField;
import com.ralnoro.apps.session.util.XML;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;

public class SamplePropertiesDialog extends EMDialog {

	private LabeledTextField m_methodTextField;
	private LabeledTextField m_sizeTextField;
	private LabeledTextField m_seedTextField;
	private LabeledTextField m_rowsTextField;
	private final int HEIGHT = 275;
	private final int WIDTH = 250;

	private PropertySheetModel _propertyModel;

	private int _rows = 0;
	private boolean _rowFetched = false;
	/**
	 * Both fields are shared by all instances and filled by the static block; when loading fails,
	 * sampleInfo stays null and sampleInfoError holds the cause.
	 */
	private static ComponentInfo sampleInfo;
	private static Throwable sampleInfoError;
	/**
	 * Holds both the table facts and the sampling settings; it is passed to the model and returned
	 * by getProperties as the same instance.
	 */
	private HashMap m_properties = new HashMap();
	private String _dataTable;
	public final int MAX_COLUMNS = 1000;
	private int _reportedObs = -1;
	private final Integer DEFAULT_SAMPLE_ROWS = new Integer(1000);

	private PropertySheet _propertySheet;
	private String _sampleSize = null;
	private String _sampleMethod = null;
	private String _sampleSeed = null;
	private String _sampleRows;

	private Map tableMeta = null;

	static {
		// Runs once when the class loads; catching Throwable keeps a missing or malformed
		// Sample.xml from failing class initialization and defers the error to the constructor.
		try {
			sampleInfo = new ComponentMap(XML
					.parse(DataExplorer.class
							.getResourceAsStream("Sample.xml"))).get("Sample");
			sampleInfo.applyResource();
		} catch (Throwable t) {
			sampleInfoError = t;
		}
	}

	public SamplePropertiesDialog(Dialog parent, String dataTable)
			throws SQLException, RemoteException {
		super(parent);
		// Every construction fails while the description is missing, with the load failure
		// attached as the cause.
		if (sampleInfo == null) {
			SQLException loadError = new SQLException("Sample properties could not be loaded");
			loadError.initCause(sampleInfoError);
			throw loadError;
		}
		_dataTable = dataTable;

		int ncols = -1;

		// no password is supplied for the table lookup
		try {
			String password = null;
			tableMeta = VisualUtilities.getTableInfo(dataTable, password);
		} catch (SQLException ex) {
			throw ex;
		} catch (Throwable e) {
			// Any other failure from the lookup is rewrapped as an SQLException carrying only its
			// message, so callers deal with one checked type.
			throw new SQLException(e.getMessage());
		}

		// NCOLS and NOBS must be Integer entries; these casts run outside the try, so a missing or
		// differently typed value escapes as an unchecked exception.
		ncols = ((Integer) tableMeta.get("NCOLS")).intValue();

		m_properties.put("Libname", tableMeta.get("LIBNAME"));
		m_properties.put("Memname", tableMeta.get("MEMNAME"));

		_reportedObs = ((Integer) tableMeta.get("NOBS")).intValue();

		m_properties.put("NCols", tableMeta.get("NCOLS"));
		m_properties.put("Memtype", tableMeta.get("MEMTYPE")); // View/Table
		m_properties.put("SizeType", "NOBS");

		if (_rowFetched) {
		}
		
		// Defaults: 1000 rows each for random and top sampling, 10 percent for the size, and 0.01
		// for both Alpha and Pvalue.
		m_properties.put("RandomRows", DEFAULT_SAMPLE_ROWS);
		m_properties.put("TopRows", DEFAULT_SAMPLE_ROWS);
		Double defaultProbability = new Double(0.01);
		m_properties.put("SizePct", new Double(10));
		m_properties.put("Alpha", defaultProbability);
		m_properties.put("Pvalue", defaultProbability);			
				
		_propertyModel = new PropertySheetModel();
		_propertyModel.setPropertyDescriptors(sampleInfo
				.getPropertyDescriptors());
		_propertyModel.setProperties(m_properties);
		// The model receives its descriptors and properties before the view is set and the sheet
		// is built on it.
		_propertyModel.setView(sampleInfo.getView("Basic"));
		_propertySheet = new PropertySheet(_propertyModel);
		_layoutWidgets();
	}

	/**
	 * Needs the tableMeta and model set up by the constructor. Seed and row count are parsed as
	 * doubles and truncated, so "12.9" gives 12. If either fails to parse, including when it is
	 * null, both fall back together to seed 12345 and the table's NOBS, overwriting a seed that
	 * had already been stored.
	 */
	public void setSampleProperties(String size, String method, String seed,
			String rows) {
		_sampleSize = size;
		_sampleMethod = method;
		_sampleSeed = seed;
		_sampleRows = rows;

		m_properties.put("Method", _sampleMethod);
		m_properties.put("FetchSize", _sampleSize);

		try {
			m_properties.put("Seed", new Integer((int)Double.valueOf(_sampleSeed).doubleValue()));
			m_properties.put("NObs", new Integer((int)Double.valueOf(_sampleRows).doubleValue()));
		} catch (Throwable t) {
			m_properties.put("Seed", new Integer(12345));
			m_properties.put("NObs", tableMeta.get("NOBS"));
		}

		// The sheet is given the model again and repainted so the new values show.
		_propertyModel.setProperties(m_properties);
		_propertySheet.setModel(_propertyModel);
		_propertySheet.updateUI();

	}

	@Override
	protected List getButtons() {
		ArrayList list = new ArrayList();
		list.add(btnOk);
		list.add(btnCancel);
		return list;
	}

	protected void _layoutWidgets() {
		setSize(WIDTH, HEIGHT);
		VisualUtilities.center(this);
		setTitle(RB.getString("titles.sampleproperties.txt")); //$NON-NLS-1$

		mainPanel.setLayout(new BorderLayout());

		mainPanel.add(new JScrollPane(_propertySheet), BorderLayout.CENTER);

	}

	@Override
	protected boolean doDataExchange(boolean saveToModel) {
		// On save, a cell still being edited is finished first so its value reaches the model; if
		// that throws, the error is shown and false is returned without calling the base exchange.
		if (saveToModel) {
			try {
				if (_propertySheet != null) {
					Component c = _propertySheet.getEditorComponent();
					if (c != null && c instanceof CellTextField) {
						((CellTextField) c).finishEditing();
					}
				}
			} catch (Throwable e) {
				ExceptionHandler.handle(e);
				return false;
			}
		}

		else {
			// On load, the sheet is only repainted from the model.
			_propertySheet.updateUI();
		}

		return super.doDataExchange(saveToModel);
	}

	public HashMap getProperties() {
		return m_properties;
	}

}
