/*
 * Shows a dialog with a line plot of a market data source's dataset: a chart area on top and a
 * list of plottable columns below. The plot data model is built once, on first need, from the
 * dataset's column metadata and its unformatted rows. Building it also fills the list of response
 * columns and records the date column used as the x axis. Each selection change in the list goes
 * to itemsChanged, which attaches the model to the chart, or removes the chart when nothing is
 * selected, and adds or removes that column's y role.
 */
package com.ralnoro.analytics.risk.c_swing.components.datasources;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.jdbc.JDBCTableModel;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.PromptBuilder;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JListSelector;
import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.LinePlotElement;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class MarketDataSourcePlotPrompt extends PromptBuilder

{
   private RiskItem _item;
   private MarketDataSource _mds;

   // SilkItems
   private SgDataModel _sgDataModel;
   /**
    * Name of the java.sql.Date column used for the x axis; if several columns qualify the last one
    * wins, and it stays null when there are none.
    */
   private String _xAxisVar = null;
   /**
    * Filled only while the data model is built: names of the kept non-date columns, in metadata
    * order; stays null when there are none.
    */
   private List<String> _availableResponses;
   private JListSelector _listSelector;
   private BaseElementComponent _baseElementComponent;
   /**
    * Used as the marker size when a response is plotted.
    */
   private int LINE_THICKNESS = 1;

   private JPanel _masterPanel = null;
   private LinePlotElement _linePlotElement;
   
   private String RBKEY = "MarketDataSourcePlotPrompt.";
   private ResourceBundle rb = ResourceManager.getResourceBundle(MarketDataSourcePlotPrompt.class);
   
   /*
    * @param view - view containing this prompt
    * @param item - tree item holding the market data source
    */
   public MarketDataSourcePlotPrompt(View view, RiskItem item)

   {
      super("javax.swing.JFrame");
      _item = item;

      // _mds is null unless the item holds a MarketDataSource, and createPromptContents and
      // createSgDataModel both dereference it, so the prompt needs a market data source item.
      _mds = ClassOp.isA(item.getObjectClass(), MarketDataSource.class) ? (MarketDataSource) item.getObject() : null;
      
      setPromptButtonTypes(new String[] { "OK" });

   }

   public RiskItem getRiskItem()
   {
      return _item;
   }

   public RiskObject getRiskObject()
   {
      return getMarketDataSource();
   }

   protected Component createPromptContents()
   {

      _masterPanel = new JPanel(new GridBagLayout());
      
      // The title pattern from the bundle takes the data source name as its single argument.
      MessageFormat format = ResourceManager.getMessageFormat(rb.getString(RBKEY + "title"));
      setTitle(format.format(new Object[] { getMarketDataSource().getName() }));
      
      BaseElementComponent baseElementComponent = getBaseElementComponent();
      // Creating the list selector asks for the available responses, which builds the data model,
      // so the dataset is read here before the prompt is shown.
      _listSelector = getListSelector();

      // The weights 0.75 and 0.25 give the chart three quarters of the extra vertical space and
      // the list the rest.
      GridBag.addTo(_masterPanel, baseElementComponent, 0, 0, 1, 1, 1.0, .75, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5));
      GridBag.addTo(_masterPanel, _listSelector, 0, 1, 1, 1, 1.0, .25, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5));


      return _masterPanel;
   }

   /* --------------------------------------------------------------------
    * SilkItem related methods
    * --------------------------------------------------------------------
    * Gets the SgDataModel for the plot.  It also establishes the 
    * name of the column in the dataSet associated with the x axis (_xAxisVar)
    * and the list of columns we can possibly graph as responses
    * 
    * return SgDataModel --> datamodel for the selected instrument
    */
   private SgDataModel getSgDataModel()
   {
      // The model is cached and never rebuilt for later selections; if building it failed, the
      // field stays null and the next call tries again.
      if (_sgDataModel != null)
         return _sgDataModel;

      _sgDataModel = createSgDataModel();

      return _sgDataModel;
   }

   private SgDataModel createSgDataModel()
   {

      SgDataModel sgDataModel = new SgDataModel();

      // we need to figure out the possible varnames and their
      // corresponding indexes
      HashMap<String, Integer> varsToIDX = new HashMap<String, Integer>();
      HashMap<Integer, String> idxToVars = new HashMap<Integer, String>();

      ResultSet results = null;
      try
      {
         // JDBC metadata columns are 1-based, so the loop below runs i from 0 and asks for column
         // i + 1.
         ResultSetMetaData metadata = _item.getEnvironment().getResultSetMetaData(_mds.getDataSetName());

         int count = metadata.getColumnCount();
         int idx = 0;

         for (int i = 0; i < count; i++)
         {
            // Only character and timestamp columns are dropped; every other column is kept as a
            // plot variable.
            int type = metadata.getColumnType(i + 1);

            // ignore char, varchar, longvarchar, timestamp
            if (type == Types.CHAR || type == Types.VARCHAR || type == Types.LONGVARCHAR || type == Types.TIMESTAMP)
            {
               continue;
            }

            String item = metadata.getColumnName(i + 1);
            varsToIDX.put(item, new Integer(i));
            // Keys are 0-based column positions, used later to read each cell from the table
            // model.
            idxToVars.put(new Integer(i), item);

            // A column whose class is java.sql.Date becomes the x axis rather than a response, so
            // it never appears in the selection list.
            if (!metadata.getColumnClassName(i + 1).equalsIgnoreCase("java.sql.Date"))
            {
               addAvailableResponse(item);
               idx++;
            } else
            {
               _xAxisVar = item;
            }
         }
         
         // idxToVars is not changed between this loop and the row loop, so both walk its keys in
         // the same order and the same sgIDX stands for the same column.
         Iterator<Integer> itr = idxToVars.keySet().iterator();
         
         int sgIDX = 0;
         while (itr.hasNext())
         {
            idx = itr.next().intValue();
            
            String name = idxToVars.get(idx);
            
            // Kept columns are packed into consecutive variables: if column 0 is CHAR, column 1 a
            // date and column 2 numeric, then sgIDX 0 is column 1 and sgIDX 1 is column 2.
            sgDataModel.addVars(sgIDX,        1, "Numeric Variable");
            sgDataModel.setVarName(sgIDX, name);
            if (_xAxisVar != null && name.equals(_xAxisVar) )
            { 
               String pattern = null;
               try
               {
                  // The date display pattern comes from the bundle, falling back to NLDATE when
                  // the key is missing.
                  pattern = rb.getString("global.date.format.txt");
               }catch (MissingResourceException e)
               {
                  pattern = "NLDATE";
               }
               sgDataModel.setVarFormat(sgIDX, SASFormat.getInstance(pattern));
               sgDataModel.setVarLabel(sgIDX, rb.getString(RBKEY + "sasdate.label"));
            } else
            {
               // Every non-date variable gets the same fixed numeric format.
               sgDataModel.setVarFormat(sgIDX, "NLNUM8.5");
            }
            
            sgIDX++;
         }

         // Unformatted values are read so that cells can be parsed as numbers or taken as dates.
         results = _item.getEnvironment().getUnformattedResultSet(_mds.getDataSetName());
         JDBCTableModel model = new JDBCTableModel(results);

        

         // row always equals i; one observation is added per table model row.
         int row = 0;
         for (int i = 0; i < model.getRowCount(); i++)
         {

            // add in an observation
            sgDataModel.addObs(row, 1);
            
            itr = idxToVars.keySet().iterator();
            
            sgIDX = 0;
            while (itr.hasNext())
            {
               idx = itr.next().intValue();
               
               Object obj = model.getValueAt(row, idx);
               // Null cells stay NaN, so they are stored as missing values.
               Double ival = new Double(Double.NaN);
               if (obj != null)
               {
                  if (obj instanceof Date)
                  {
                   // silk requires a representative double value
                  ival = new Double(SASDateTimeFormat.javaDateToSASDate(((java.sql.Date)obj).getTime()));
                  } else
                     ival = new Double(obj.toString());
               }
               sgDataModel.setValue(sgIDX, row, ival);
               sgIDX++;
            }
            row++;
         }

         return sgDataModel;
      } catch (Exception e)
      {
         // Any failure while reading metadata or rows reaches callers as an unchecked exception.
         throw new RuntimeException(e);
         
      } finally
      {
         // The result set is closed on both success and failure, and errors from closing are
         // ignored.
         if (results != null)
            try { results.close(); } catch (Exception e) { }
      }
   }

   /* --------------------------------------------------------------------
    * Basic Graphics related methods
    * --------------------------------------------------------------------
    */

   // Lazily creates the chart component and its line plot element
   private BaseElementComponent getBaseElementComponent()
   {
      // Built on first use; setDataSource and itemsChanged share this one component.
      if (_baseElementComponent != null)
         return _baseElementComponent;

      _baseElementComponent = createBaseElementComponent();

      /* We create the graph placeholder that will just be empty
         * When the prompt first appears
         */
      getLinePlotElement();

      // The shared chart style is applied once, when the component is created.
      UIUtilities.setSilkStyle(_baseElementComponent);

      return _baseElementComponent;
   }

   // Actually creates the base GUI component
   private BaseElementComponent createBaseElementComponent()
   {
      BaseElementComponent baseElementComponent = new BaseElementComponent();
      return baseElementComponent;
   }

   /* --------------------------------------------------------------------
    * LinePlot Related Methods
    * --------------------------------------------------------------------
    */

   // Gets the linePlotElement used for drawing the line plot
   private LinePlotElement getLinePlotElement()
   {
      // The same line plot element is added to and removed from the chart, so marker settings made
      // in itemsChanged apply to it each time it is shown.
      if (_linePlotElement == null)
      {
         _linePlotElement = new LinePlotElement();
      }
      return _linePlotElement;
   }

   // Sets the current datasource
   private void setDataSource(SgDataModel sgDataModel)
   {

      // With a model, the line plot is added only when the chart has no charts yet, which avoids
      // adding it twice on repeated selections; with null, the plot is removed and the area is
      // left empty.
      BaseElementComponent baseElementComponent = getBaseElementComponent();
      LinePlotElement linePlotElement = getLinePlotElement();
      if (sgDataModel != null)
      {
         BaseElement be[] = baseElementComponent.getCharts();
         if (be == null || be.length == 0)
         {
            baseElementComponent.addChart(linePlotElement);
         }
         baseElementComponent.setDataSource(sgDataModel);
         markDataToDetatch(sgDataModel);
         // The x role is set only when a date column was found.
         if (_xAxisVar != null)
            baseElementComponent.setRole(_xAxisVar, RoleInterface.ROLE_X);
      } else
      {
        baseElementComponent.removeChart(linePlotElement);
      }
   }

   //  Items selected within the JList need to be connected to the BaseElementComponent
   // in case somebody wants to view data
   private JListSelector getListSelector()
   {
      // Built on first use and then reused; itemsChanged relies on getting this same selector.
      if (_listSelector != null)
         return _listSelector;

      _listSelector = createListSelector();

      return _listSelector;
   }

   private JListSelector createListSelector()
   {
      JListSelector listSelector = new JListSelector();
      List<String> availableResponses = getAvailableResponses();
      // Reordering is turned off.
      listSelector.setAllowsReordering(false);
      // A dataset with no non-date columns leaves the responses null, so the list starts empty.
      listSelector.setAvailableListItems(availableResponses == null ? new Object[0] : availableResponses.toArray());
      // Every selection or deselection in the list is forwarded to itemsChanged.
      listSelector.addItemListener(new java.awt.event.ItemListener()
      {

         public void itemStateChanged(java.awt.event.ItemEvent e)
         {
            itemsChanged(e);
         }
      });

      return listSelector;
   }

   /* --------------------------------------------------------------------
    * Utility methods to help keep track of the various data this object needs 
    * to remember
    * --------------------------------------------------------------------
    */
   private List<String> addAvailableResponse(String s)
   {
      // The list is created on the first add; each call appends, so the list keeps column order.
      if (_availableResponses == null)
         _availableResponses = new ArrayList<String>();

      _availableResponses.add(s);
      return _availableResponses;
   }

   // Builds the data model if needed, which fills the list of plottable columns
   private List<String> getAvailableResponses()
   {
      // Building the model is what fills _availableResponses, so the model is built first.
      getSgDataModel();
      return _availableResponses;
   }

   /* ---------------------------------------------------------------------------
    * Updates the plot when a response column is selected or deselected
    * ---------------------------------------------------------------------------
    */
   public void itemsChanged(ItemEvent e)
   {

      // We just assume the selectListPanel has been properly set
      BaseElementComponent baseElementComponent = getBaseElementComponent();
      JListSelector listSelector = getListSelector();

      // if there are no variables, then have no data
      Object selected[] = listSelector.getSelectedObjects();

      // No selection gives a null model, which makes setDataSource remove the plot.
      SgDataModel sgDataModel = (selected != null && selected.length > 0) ? getSgDataModel() : null;

      setDataSource(sgDataModel);

      // The data source is already set at this point, so the changed item can be given or lose its
      // y role; markers are turned on each time a column is selected.
      if (e.getStateChange() == ItemEvent.SELECTED)
      {
         baseElementComponent.addRole(e.getItem(), RoleInterface.ROLE_Y);
         LinePlotElement sci = getLinePlotElement();
         sci.setMarkerShape(new Integer(16));
         sci.setMarkerSize(new Integer(LINE_THICKNESS));
         sci.setMarkersOn(true);
      } else
      {
         baseElementComponent.removeRole(e.getItem(), RoleInterface.ROLE_Y);
      }
   }

   /**
    * Null when the tree item did not hold a market data source.
    */
   protected MarketDataSource getMarketDataSource() { return _mds; }
   
}
