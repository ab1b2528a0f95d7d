/*
 * A panel form of the sampling settings, tied to a FormulaBuilder. The constructor looks up
 * metadata for the builder's scored sample table. It seeds the property map with table facts,
 * sampling defaults and the builder's fetched row count, then builds a PropertySheet over that
 * map. setSampleProperties loads caller values and, on its first call, registers a listener that
 * reports each edit back to the builder and raises a changed flag. SamplePropertiesDlg clears that
 * flag on cancel, and updatePropertyCellEditing sets it when a pending edit is committed.
 */
package com.ralnoro.analytics.eminer.visuals.transformation;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.components.PropertySheetListener;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.visuals.CellTextField;
import com.ralnoro.analytics.eminer.visuals.DataExplorer;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.PropertySheet;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.apps.session.util.XML;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;

public class SamplePropertiesPanel extends JPanel {

  private PropertySheetModel _propertyModel;

  private int _rows = 0;
  private boolean _rowFetched = false;
  private static ComponentInfo sampleInfo;
  private static Throwable sampleInfoError;
  private HashMap m_properties = new HashMap();
  private String _dataTable;
  private FormulaBuilder _formulaBulider;
  public final int MAX_COLUMNS = 1000;
  private int _reportedObs = -1;
  private final Integer DEFAULT_SAMPLE_ROWS = new Integer(1000);

  private PropertySheet _propertySheet;
  private String _sampleSize = null;
  private String _sampleMethod = null;
  private String _sampleSeed = null;
  private String _sampleRows;

  private Map tableMeta = null;

  /**
   * Set by any property edit once the listener exists, or by committing a pending cell edit;
   * cleared only through setSamplePropertiesChannged or a failed commit.
   */
  private boolean _isSamplePropertiesChannged = false;
  /**
   * Guards the one-time listener registration in setSampleProperties, since the same model object
   * is reused on every call.
   */
  private boolean _samplePropertiesListenerAdded = false;

  static {
    // Loaded once per class; a failure is kept and reported by the constructor instead of breaking
    // class loading.
    try {
      sampleInfo =
          new ComponentMap(XML
              .parse(DataExplorer.class.getResourceAsStream("Sample.xml"))
              ).get("Sample");
      sampleInfo.applyResource();
    } catch (Throwable t) {
      sampleInfoError = t;
    }
  }


  public SamplePropertiesPanel(FormulaBuilder formulaBulider)
                          throws SQLException, RemoteException {
    _formulaBulider = formulaBulider;
     // No panel can be built without the Sample description, and the load error is attached as the
     // cause.
     if (sampleInfo == null) {
       SQLException loadError = new SQLException("Sample properties could not be loaded");
       loadError.initCause(sampleInfoError);
       throw loadError;
     }
     int ncols = -1;
     // no password is supplied for the table lookup
     try {
        String password = null;
        // The table name comes from the builder, so the builder must already have a scored sample
        // table before this panel is created.
        tableMeta = VisualUtilities.getTableInfo(_formulaBulider.getScoredSampleTable(), password);
      } catch (SQLException ex) {
        throw ex;
      } catch (Throwable e) {
        throw new SQLException(e.getMessage());
      }

     // NCOLS and NOBS must be Integer entries; a missing or differently typed value escapes here
     // as an unchecked exception, outside the SQLException wrapping above.
     ncols = ((Integer)tableMeta.get("NCOLS")).intValue();

     m_properties.put("Libname", tableMeta.get("LIBNAME"));
     m_properties.put("Memname", tableMeta.get("MEMNAME"));

     _reportedObs = ((Integer)tableMeta.get("NOBS")).intValue();

     m_properties.put("NCols", tableMeta.get("NCOLS"));
     m_properties.put("Memtype", tableMeta.get("MEMTYPE")); // View/Table
     m_properties.put("SizeType", "NOBS");
     m_properties.put("RandomRows", DEFAULT_SAMPLE_ROWS);
     m_properties.put("TopRows", DEFAULT_SAMPLE_ROWS);
     Double defaultProbability = new Double(0.01);
     m_properties.put("SizePct", new Double(10));
     m_properties.put("Alpha", defaultProbability);
     m_properties.put("Pvalue", defaultProbability);
     // Stored as a String, unlike the numeric defaults; setSampleProperties and updateFetchedRows
     // refresh it from the builder.
     m_properties.put("FetchedRows", Integer.toString(_formulaBulider.getFetchedRowSize()));

     _propertyModel = new PropertySheetModel();
     _propertyModel.setPropertyDescriptors(sampleInfo
         .getPropertyDescriptors());
     _propertyModel.setProperties(m_properties);
     _propertyModel.setView(sampleInfo.getView("Basic"));
     _propertySheet = new PropertySheet(_propertyModel);
     VisualUtilities.setup(_propertySheet);
     _layoutWidgets();
  }

  public void setSampleProperties(String size, String method, String seed, String rows) {
     _sampleSize = size;
     _sampleMethod = method;
     _sampleSeed = seed;
     _sampleRows = rows;

     m_properties.put("Method", _sampleMethod);
     m_properties.put("FetchSize", _sampleSize);

     // Values are truncated to int, so "12.9" gives 12; if either the seed or the row count fails
     // to parse, both fall back to 12345 and the table's NOBS.
     try{
       m_properties.put("Seed", new Integer((int)Double.valueOf(_sampleSeed).doubleValue()));            
       m_properties.put("NObs", new Integer((int)Double.valueOf(_sampleRows).doubleValue()));
     } catch (Throwable t){
       m_properties.put("Seed", new Integer(12345));
       m_properties.put("NObs", tableMeta.get("NOBS"));
     }
     m_properties.put("FetchedRows", Integer.toString(_formulaBulider.getFetchedRowSize()));
     _propertyModel.setProperties(m_properties);
     _propertySheet.setModel(_propertyModel);
     _propertySheet.updateUI();
     //added for checking property changes
     if (!_samplePropertiesListenerAdded) {
       _propertyModel.addPropertySheetListener(new PropertySheetListener(){
         public void propertyUpdated(String propertyName, Object value){
           _formulaBulider.setSamplePropertiesData();
           _isSamplePropertiesChannged = true;
         }
       });
       _samplePropertiesListenerAdded = true;
     }
  }

  /**
   * Refreshes only the fetched-row count; unlike setSampleProperties, it does not reassign the
   * model to the sheet.
   */
  public void updateFetchedRows() {
    m_properties.put("FetchedRows", Integer.toString(_formulaBulider.getFetchedRowSize()));
    _propertyModel.setProperties(m_properties);
    _propertySheet.updateUI();
  }
  /**
   * Passes the event to the sheet's editingStopped, ending the current cell edit from outside the
   * panel.
   */
  public void stopPropertyEditing(ChangeEvent ce) {
    _propertySheet.editingStopped(ce);
  }

  protected void _layoutWidgets() {
    setLayout(new BorderLayout());
      JScrollPane pane = new JScrollPane(_propertySheet);
      // Fixes the preferred height at 195 pixels while keeping the width the scroll pane computed.
      pane.setPreferredSize(new Dimension(pane.getPreferredSize().width, 195));
      pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    add(pane, BorderLayout.CENTER);

  }

  public HashMap getProperties() {
    return m_properties;
  }

  /**
   * @return Returns the _isSamplePropertiesChannged.
   */
  public boolean isSamplePropertiesChannged() {
    return _isSamplePropertiesChannged;
  }

  /**
   * @param isSamplePropertiesChannged The _isSamplePropertiesChannged to set.
   */
  public void setSamplePropertiesChannged(boolean isSamplePropertiesChannged) {
    _isSamplePropertiesChannged = isSamplePropertiesChannged;
  }

  /** This method call to update the last property cell editing value
   *
   */
  public void updatePropertyCellEditing() {
    // A finished edit counts as a change even when the typed value equals the old one; a failure
    // clears the flag and is shown through ExceptionHandler.
    try {
      if (_propertySheet != null) {
        Component c = _propertySheet.getEditorComponent();
        if (c != null && c instanceof CellTextField) {
          ((CellTextField) c).finishEditing();
          _isSamplePropertiesChannged = true;
        }
      }
    } catch (Throwable te) {
       _isSamplePropertiesChannged = false;
      ExceptionHandler.handle(te);
    }
  }

  @Override
  protected void finalize()
  throws Throwable{
    _propertySheet = null;
    _propertyModel = null;
    m_properties = null;
    super.finalize();
  }

  /**
   * After dispose, getProperties returns null, and methods such as updateFetchedRows and
   * setSampleProperties throw NullPointerException.
   */
  public void dispose(){
    _propertySheet = null;
    _propertyModel = null;
    m_properties = null;
  }
}
