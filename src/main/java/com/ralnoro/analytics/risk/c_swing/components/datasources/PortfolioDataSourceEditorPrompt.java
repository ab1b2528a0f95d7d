package com.ralnoro.analytics.risk.c_swing.components.datasources;

import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.risk.c_shared.models.DatasetDoesNotExistException;
import com.ralnoro.analytics.risk.c_shared.models.DatasetUndefinedException;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioDataSource;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.TableSelectCommand;
import com.ralnoro.analytics.risk.c_swing.components.ActionAdapter;
import com.ralnoro.analytics.risk.c_swing.components.CaseInsensitiveJComboBox;
import com.ralnoro.analytics.risk.c_swing.components.EditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.TextChangeEventAdapter;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.cmnbtns.DatasetBrowseButton;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventObject;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * class PortfolioDataSourceEditorPrompt This prompt is the superclass of the
 * portfolio data source editors. It allows the user to edit the various
 * fields of the data source held by the tree item passed into the constructor
 */
public abstract class PortfolioDataSourceEditorPrompt extends EditorPrompt
{
   private JTextField _dataSet;

   protected JTextField _description;

   protected JComboBox _sourceType;

   protected String _defaultSourceType;

   protected PortfolioDataSource _pds;

   private ResourceBundle _baseRB;

   private String _baseRBkey;

   private String _sourceTypeKey = "INSTRUMENT";

   /**
    * Constructor to initialize the prompt.
    * 
    * @param view
    *          (class View) view containing this prompt
    * @param item
    *          (class RiskItem) tree item holding the data source. Its object
    *          can be null in which case no default values are displayed
    */

   public PortfolioDataSourceEditorPrompt(View view, RiskItem item)
   {
      super(view, item);
   }

   protected abstract PortfolioDataSource initializePDS();

   protected abstract String getSourceTypeKey();

   protected abstract String[] getAvailableSourceTypeNames() throws RiskException;

   protected abstract PortfolioDataSource createPortfolioDataSource() throws RiskException;

   protected Component createPromptContents()
   {

      // The bundle and prefix must be loaded before addComponents, which reads every label from
      // them.
      _baseRB = ResourceManager.getResourceBundle(PortfolioDataSourceEditorPrompt.class);
      _baseRBkey = ResourceManager.getResourcePrefix(PortfolioDataSourceEditorPrompt.class);

      JPanel panel = new JPanel();

      // _pds must be set before setInitialValues, which copies its values into the widgets.
      _pds = initializePDS();

      Insets insets = new Insets(7, 7, 7, 7);

      addComponents(panel, insets);

      // This must run after addComponents, because it writes into the widgets created there.
      setInitialValues();

      // With 7-pixel insets this gives 739 x 339.
      setSize(725 + insets.left + insets.right, 325 + insets.top + insets.bottom);

      super.repack(panel);

      return panel;
   }

   protected int addComponents(JPanel panel, Insets insets)
   {

      // Rows used: name 0, description 1, dataset 2, row 3 empty, source type 4, map button 5.
      int row = 0;
      addNameComponents(panel, row++, insets);
      addDescriptionComponents(panel, row++, insets);
      addDataSetAndPathComponents(panel, row++, insets);
      // Skipping row on purpose
      addSourceTypeComponents(panel, ++row, insets);
      addMapButtonComponents(panel, ++row, insets);

      // row is 5 here, so this returns 7, the first row after the note label area.
      return row + 2;
   }


   protected void addDescriptionComponents(JPanel panel, int row, Insets insets)
   {
      JLabel label = new JLabel(getDescriptionLabelString());
      _description = new JTextField(40);
      // Description input is capped at 40 characters. The dataset name below allows 100 characters
      // although its field is 16 columns wide.
      UIUtilities.addDocumentFilter(_description, new DocumentSizeFilter(40));
      GridBag.addTo(panel, label, 0, row, 1, 1, insets);
      GridBag.addTo(panel, _description, 1, row, 4, 1, 1.0, 0.0, insets);
   }

   protected void addNameComponents(JPanel panel, int row, Insets insets)
   {
      GridBag.addTo(panel, new JLabel(getNameLabelString()), 0, row, 1, 1, 0.0, 0.0, insets);
      GridBag.addTo(panel, getNamePanel(), 1, row, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, insets);

   }

   protected void addDataSetAndPathComponents(JPanel panel, int row, Insets insets)
   {
      // DATASET
      JLabel label = new JLabel(_baseRB.getString(_baseRBkey + "label.dataset"));

      _dataSet = new JTextField(16);
      UIUtilities.addDocumentFilter(_dataSet, new DocumentSizeFilter(100));

      GridBag.addTo(panel, label, 0, row, 1, 1, insets);
      GridBag.addTo(panel, _dataSet, 1, row, 4, 1, 0.0, 0.0, insets);

      // watch whether the dataset name is empty; the OK button is enabled
      // only when it is not
      AbstractButton button = getPromptButton("OK");
      // OK starts disabled and is enabled only while the dataset name has non-blank text.
      // Whitespace alone counts as empty.
      button.setEnabled(false);
      TextListener l = new TextListener() {
         public void textValueChanged(TextEvent e)
         {
            AbstractButton b = getPromptButton("OK");
            if (b != null)
            {
               String s = _dataSet.getText();
               s = s != null ? s.trim() : "";

               if (s.length() > 0)
               {
                  b.setEnabled(true);
                  return;
               }

               b.setEnabled(false);
            }
         }
      };

      // attach the TextListener to the _dataSet
      TextChangeEventAdapter adapter = new TextChangeEventAdapter(_dataSet);
      adapter.addTextListener(l);

      // The browse button reads and writes the dataset field through the trimmed getter and the
      // setter. Its preselection is null when the field is blank.
      JButton dsbrowse = new DatasetBrowseButton(null, false, true) {
         public String preSelectedName()
         {
            return getDatasetName();
         }

         public void setSelectedName(String name)
         {
            setDatasetName(name);
         }
      };

      GridBag.addTo(panel, dsbrowse, 5, row, 1, 1, insets);
   }


   protected void addSourceTypeComponents(JPanel panel, int row, Insets insets)
   {
      // Source Type
      String labelType = _baseRB.getString(_baseRBkey + "label.type");
      String objectType = super.getRB().getString(super.getRBKEY() + "label.objectpl");
      
      MessageFormat format = new MessageFormat(labelType);
      String strLabel = format.format(new Object[] { objectType });
      
      JLabel label = new JLabel(strLabel);
      
      _defaultSourceType = _baseRB.getString(_baseRBkey + "combobox.type.default");

      Vector types = new Vector();
      
      String[] sourceTypeNames = null;
      try
      {
         sourceTypeNames = getAvailableSourceTypeNames();
         
         // A null name array leaves only the default entry in the list.
         if(sourceTypeNames != null) types.addAll(Arrays.asList(sourceTypeNames));
         
      } catch (RiskException e)
      {
         // RiskException is rethrown unchecked, so a failed lookup aborts building the prompt.
         throw new RuntimeException(e);
      }

      Collections.sort(types);
      // The default entry is inserted after sorting, so it always stays first.
      types.insertElementAt(_defaultSourceType, 0);
      _sourceType = new CaseInsensitiveJComboBox(types);

      if (_defaultSourceType != null)
         _sourceType.setSelectedItem(_defaultSourceType);
      
      GridBag.addTo(panel, label, 0, row, 2, 1, insets);
      GridBag.addTo(panel, _sourceType, 2, row, 2, 1, 1.0, 0.0, insets);
   }

   protected void addMapButtonComponents(JPanel panel, int row, Insets insets)
   {
      // Mapping Button
      JButton button = new JButton(_baseRB.getString(_baseRBkey + "button.map"));
      button.setActionCommand("mapVariables");
      button.addActionListener(new ActionAdapter(this));
      GridBag.addTo(panel, button, 0, row, 2, 1, insets);
      
      String labelType = _baseRB.getString(_baseRBkey + "label.note");
      String objectType = super.getRB().getString(super.getRBKEY() + "label.object");
      
      MessageFormat format = new MessageFormat(labelType);
      String strLabel = format.format(new Object[] { objectType });      
      // The note goes through HTML so that its newlines become line breaks in the label.
      JLabel label = new JLabel("<html><body><p>" + strLabel.replace("\n", "<br>") + "</p><body><html>");
      label.setVerticalAlignment(JLabel.TOP);
      // Spanning 5 columns and 6 rows with full weights, the note takes up the spare space of the
      // panel.
      GridBag.addTo(panel, label, 2, row, 5, 6, 1.0, 1.0, insets);
      
   }

   /**
    * Called internally to set the initial values of all the associated Widgets
    * prior to showing the prompt
    */
   public void setInitialValues()
   {
      // When _pds is null, the fields keep their empty or default values.
      if (_pds != null)
      {
         setDescription(_pds.getDescription());
         setDatasetName(_pds.getDataSetName());
         setSourceType(_pds.getSourceType());
      }
   }

   /**
    * Call to obtain the PortfolioDataSource associated with this edit session
    */
   public PortfolioDataSource getPortfolioDataSource()
   {
      // The name is taken before any creation, so a newly created source gets a null name.
      String name = _pds != null ? _pds.getName() : null;
      try
      {
         // The source is created at most once; later calls reuse it.
         if (_pds == null)
         {
            _pds = createPortfolioDataSource();
         }
      } catch (RiskException e)
      {
         throw new RuntimeException(e);
      }

      // Every call writes the current widget values into _pds, including calls made before OK.
      copyValuesToPDS(name);

      return _pds;
   }

   /**
    * Copies the values entered in the prompt, together with the given name,
    * into the data source
    */
   protected void copyValuesToPDS(String name)
   {
      _pds.setName(name);

      // A blank dataset field is stored as null.
      _pds.setMemberName(getDatasetName());
      _pds.setSourceType(getSourceType());
      _pds.setDescription(getDescription());
   }

   /**
    * Called internally to set the Description Widget to the descript parameter
    */
   private void setDescription(String descript)
   {
      if (descript == null)
         descript = "";
      _description.setText(descript);
   }

   /**
    * Called internally to set the DataSetName Widget to the datasetName parameter.
    */
   private void setDatasetName(String datasetName)
   {
      _dataSet.setText(datasetName);
   }

   /**
    * Called internally to set the source type combo box to the sourceType
    * parameter, or to the default entry when it is empty.
    */
   protected void setSourceType(String sourceType)
   {
      // Null or empty maps to the default entry; getSourceType maps it back to null.
      sourceType = sourceType != null && !"".equals(sourceType) ? sourceType : _defaultSourceType;
      _sourceType.setSelectedItem(sourceType);
   }

   /**
    * Called internally to retrieve the current values from the prompt
    */
   protected String getDescription()
   {
      return _description.getText();
   }

   protected String getDatasetName()
   {
      // The text is trimmed, and blank text yields null.
      String text = _dataSet.getText();
      text = text != null ? text.trim() : null;
      return text != null && text.length() > 0 ? text : null;
   }

   protected String getSourceType()
   {
      String sourceType = (String) _sourceType.getSelectedItem();
      // Selecting the default entry means no source type, so null is returned.
      return (_defaultSourceType.equals(sourceType) ? null : sourceType);
   }

   
   /**
    * Called when mapVariables Widget is pressed. Maps the dataSources variables
    * to Metadata
    */
   public void doMapVariables()
   {
      try {
         // Unsaved edits are copied into the source first, so the mapping prompt sees them.
         PortfolioDataSource pds = getPortfolioDataSource();
         RiskItemPrompt prompt = new PortfolioDataSourceMapVariablesPrompt(getView(), pds, getRiskItem());
         prompt.setModal(true);
         prompt.setVisible(true);
      }
      catch(RuntimeException e) {
         // The dataset exceptions can arrive wrapped in RuntimeException, so the whole cause chain
         // is searched. Those two are shown as messages; anything else is rethrown.
         for (Throwable e1 = e;e1!=null;e1=e1.getCause()){
            if(e1 instanceof DatasetDoesNotExistException) {
               UserMessage.showErrorMessage(getComponent(), e1.getMessage());
               return;
            }
            if(e1 instanceof DatasetUndefinedException) {
               UserMessage.showErrorMessage(getComponent(), e1.getMessage());
               return;
            }
         }
         throw e;
      }
   }

   /**
    * Called when SelectTable is pressed. If a table is selected, then sets the
    * DatasetName Widget to the selected dataset name
    */
   public void doBrowse(EventObject event)
   {
      JComponent component = (JComponent) event.getSource();
      Object o = component.getClientProperty("command");
      // The source acts only when it carries a TableSelectCommand under the client property
      // "command".
      if (o instanceof TableSelectCommand)
      {
         TableSelectCommand command = (TableSelectCommand) o;
         command.setDataSetName(getDatasetName());
         command.execute();
         String ds = command.getDataSetName();
         // When the dialog is cancelled or returns a blank name, the current dataset text is kept.
         if (!command.isCanceled() && ds != null && ds.trim().length() != 0)
         {
            setDatasetName(ds);
         }
      }
   }

   /**
    * Get the RiskObject edited by this prompt
    */
   protected RiskObject getRiskObject()
   {
      return getPortfolioDataSource();
   }

   /**
    * Always save before the prompt is closed.
    */
   public boolean saveBeforeClose()
   {
      return true;
   }
}
