package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.datasources.PortfolioDataSourceMapVariablesPrompt;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.risk.c_shared.models.DatasetDoesNotExistException;
import com.ralnoro.analytics.risk.c_shared.models.DatasetUndefinedException;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioDataSource;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.TableSelectCommand;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JMultiLineLabel;

import java.awt.Component;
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
import javax.swing.SwingConstants;

/**
 * Java class that provides a user interface for editing a 
 * PortfolioDataSource object.
 */
public abstract class PortfolioDataSourceEditorPrompt extends EditorPrompt
{
    protected JTextField            _description;
    private JTextField              _dataSet;
    protected JComboBox             _sourceType;
    protected String                _defaultSourceType;

    protected PortfolioDataSource   _pds;

    private ResourceBundle          _baseRB;
    private String                  _baseRBkey;

    /** The type of data source that can be linked to this component */
    private String                  _sourceTypeKey = "INSTRUMENT";

    /**
     * Constructor.
     * @param view The view window
     * @param item The instrument data item
     */
    public PortfolioDataSourceEditorPrompt(View view, RiskItem item)  {
        super(view, item);
    }

    protected abstract PortfolioDataSource initializePDS();

    protected abstract String getSourceTypeKey();

    protected abstract String[] getAvailableSourceTypeNames()
                            throws RiskException;

    protected abstract PortfolioDataSource createPortfolioDataSource() throws RiskException;


    /* (non-Javadoc)
     * @see com.ralnoro.analytics.risk.c_swing.components.EditorPrompt#createPromptContents()
     */
    @Override
    protected Component createPromptContents()
    {
        // The resource bundle and key prefix must be loaded before addComponents, because every
        // label and the default source type entry are read from them.
        _baseRB    = ResourceManager.getResourceBundle(PortfolioDataSourceEditorPrompt.class);
        _baseRBkey = ResourceManager.getResourcePrefix(PortfolioDataSourceEditorPrompt.class);

        this.getView();

        RiskItem item = this.getRiskItem();
        JPanel   panel = new JPanel();

        item.getObjectClass();

        // _pds must be set before addComponents and setInitialValues. addSourceTypeComponents
        // reads it, and setInitialValues only fills the fields when it is non-null.
        _pds = this.initializePDS();

        Insets   compInsets = new Insets(7,7,7,7);

        this.addComponents(panel, compInsets);

        // This runs after addComponents because it writes into fields that addComponents creates.
        this.setInitialValues();

        // With 7-pixel insets on each side, the prompt is sized to 725+7+7 = 739 by 325+7+7 = 339.
        this.setSize(725 + compInsets.left + compInsets.right,
                     325 + compInsets.top  + compInsets.bottom);

        return panel;
    }


    /****************************************************************************
    * Add the input variable selection components to the panel.
    ***************************************************************************/
   protected void addComponents(JPanel panel, Insets compInsets)
   {
       // The rows are name 0, description 1, data set 2, source type 4 and map button 5. Row 3 is
       // left empty by the double increment below.
       int       row = 0;

       this.addNameComponents(panel, row, compInsets);

       row++;
       this.addDescriptionComponents(panel, row, compInsets);

       row++;
       this.addDataSetAndPathComponents(panel, row, compInsets);

       row++;
       row++;
       this.addSourceTypeComponents(panel, row, compInsets);

       row++;
       this.addMapButtonComponents(panel, row, compInsets);
   }


   /****************************************************************************
    * Create the description label and text field components
    * and add them to the panel.
    ***************************************************************************/

   protected void addDescriptionComponents(JPanel panel, int row, Insets compInsets)
   {
       JLabel labelDescript = new JLabel(_baseRB.getString(_baseRBkey+"label.description"));

       // The field is 40 columns wide, and the filter also caps input at 40 characters.
       _description = new JTextField(40);
       UIUtilities.addDocumentFilter(_description,
                                     new DocumentSizeFilter(40));

       GridBag.addTo(panel, labelDescript,
                          0,row,
                          1,1,
                          compInsets);

       GridBag.addTo(panel, _description,
                          1,row,
                          4,1,
                          1.0D,0.0D,
                          compInsets);

   }

    /****************************************************************************
	* Create the instrument data name label and text field components
	* and add them to the panel.
	***************************************************************************/
	
	protected void addNameComponents(JPanel panel, int row, Insets compInsets)
	{
	    GridBag.addTo(panel,
	        new JLabel(getNameLabelString()),
	        0,row,
	        1,1,
	        0.0D,0.0D,
	        compInsets);
	
	    GridBag.addTo(panel, this.getNamePanel(),
	        1,row,
	        0,1,
	        0.0D,0.0D,
	        compInsets);
	}

   /****************************************************************************
    * Create the input data set name and path components 
    * (labels, text field, button) and add them to the panel.
    ***************************************************************************/

   protected void addDataSetAndPathComponents(JPanel panel, int row, Insets compInsets)
   {
       JLabel    dataSetLabel = new JLabel(_baseRB.getString(_baseRBkey+"label.dataset"));

       // The field shows 16 columns but accepts up to 100 characters, so longer names scroll.
       _dataSet = new JTextField(16);
       UIUtilities.addDocumentFilter(_dataSet,
                                     new DocumentSizeFilter(100));

       GridBag.addTo(panel, dataSetLabel,
                          0,row,
                          1,1,
                          compInsets);

       GridBag.addTo(panel, _dataSet,
                          1,row,
                          4,1,
                          0.0D,0.0D,
                          compInsets);

       // OK starts disabled. The text listener below enables it only while the data set name holds
       // a non-blank value.
       AbstractButton okButton = this.getPromptButton("OK");
       okButton.setEnabled(false);


       TextListener textHandler = new TextListener()
       {
           /****************************************************************
            * Handle text changes for the _dataSet JTextField to setup
            * enabling and disabling of the "OK" button.
            ***************************************************************/

           public void textValueChanged(TextEvent event)
           {
               AbstractButton button = PortfolioDataSourceEditorPrompt.this.getPromptButton("OK");

               if (button != null)
               {
                   String dataName = _dataSet.getText();

                   // A name made only of whitespace counts as empty and keeps OK disabled.
                   dataName = (dataName != null) ? dataName.trim() : "";

                   if (dataName.length() > 0) {
                       button.setEnabled(true);
                   }
                   else button.setEnabled( false );
               }
           }

       };

       TextChangeEventAdapter textAdapter = new TextChangeEventAdapter(_dataSet);
       textAdapter.addTextListener(textHandler);

       JButton dsbrowse = new JButton(_baseRB.getString(_baseRBkey+"button.browse"));
       dsbrowse.setActionCommand("browse");

       TableSelectCommand  tscommand = new TableSelectCommand();
       // doBrowse finds the command by the "command" client property, so both places must use the
       // same key.
       dsbrowse.putClientProperty("command", tscommand );               // Place the command reference on the button object

       dsbrowse.addActionListener(new ActionAdapter(this));
       // The browse button's enabled state is fixed here, from whether the command is executable
       // when the prompt is built.
       dsbrowse.setEnabled(tscommand.isExecutable());

       GridBag.addTo(panel, dsbrowse, 5,row,1,1,compInsets);

   }

   /****************************************************************************
	* Create the data set type components (combo-box and label)
	* and add them to the panel.
	***************************************************************************/
	protected void addSourceTypeComponents(JPanel panel, int row, Insets compInsets)
	{

	
	    String formatString = _baseRB.getString(_baseRBkey+"label.type");
	    // The subclass bundle supplies the plural object label, which fills {0} in the type label
	    // template.
	    String formatString2 = super.getRB().getString(super.getRBKEY()+"label.objectpl");
	
	    MessageFormat formatter = new MessageFormat(formatString);
	                  formatString = formatter.format(new Object[] { formatString2 });
	
	    JLabel labelSourceType = new JLabel(formatString);
	
	    String portfolioSourceType = null;
	    if (_pds != null) {
	        portfolioSourceType = _pds.getSourceType();
	    }
	
	    _defaultSourceType = _baseRB.getString(_baseRBkey+"combobox.type.default");
	
	    Vector sourceTypeList = new Vector();
	
	    try
	    {
	        String[] typeArray = this.getAvailableSourceTypeNames();
	        if (typeArray != null) {
	            sourceTypeList.addAll(Arrays.asList(typeArray));
	        }
	    }
	    catch (RiskException re) {
	        // A failure to list source types is rethrown unchecked, which aborts building the
	        // prompt.
	        throw new RuntimeException(re);
	    }
	
	    // Sorting happens before the default entry is inserted, so the default always stays first
	    // rather than sorted in.
	    Collections.sort(sourceTypeList);

	
	    sourceTypeList.insertElementAt( _defaultSourceType, 0 );

	
	    _sourceType = new CaseInsensitiveJComboBox(sourceTypeList);
	    
	    if (_defaultSourceType != null) {
	        _sourceType.setSelectedItem(_defaultSourceType);
	    }
	
	    GridBag.addTo(panel, labelSourceType,
	        0,row,
	        2,1,
	        compInsets);
	
	    GridBag.addTo(panel, _sourceType,
	        2,row,
	        2,1,
	        1.0D,0.0D,
	        compInsets);

	
	}

	 /****************************************************************************
  * Create the components required to add the "Map Variables" button and 
  * listener, as well as the "note" pertaining to the use of the Map Variables
  * button. Add the components to the panel.
  ***************************************************************************/

 protected void addMapButtonComponents(JPanel panel, int row, Insets compInsets)
 {

     /*-----------------------------------------------------------*
      * Create the Map Variables button and listener
      *-----------------------------------------------------------*/

     JButton mapVars = new JButton(_baseRB.getString(_baseRBkey+"button.map"));
     mapVars.setActionCommand("mapVariables");
     mapVars.addActionListener( new ActionAdapter(this) );

     /*-----------------------------------------------------------*
      * Place the MapVariables button on the panel and position it.
      *-----------------------------------------------------------*/

     GridBag.addTo(panel, mapVars,
         0,row,
         2,1,
         compInsets);

     /*-----------------------------------------------------------*
      * Create the message label.
      *-----------------------------------------------------------*/

     String noteTemplate = _baseRB.getString(_baseRBkey+"label.note");

     String objectType = super.getRB().getString(super.getRBKEY()+"label.object");

     MessageFormat formatter = new MessageFormat(noteTemplate);
     String        labelText = formatter.format(new Object[] { objectType });

     JMultiLineLabel labelNote = new JMultiLineLabel(labelText);
     labelNote.setWordWrap(true);
     labelNote.setVerticalAlignment(SwingConstants.TOP);
     labelNote.setColumns(10);

     /*-----------------------------------------------------------*
      * Place the note on the panel and position it.  The label
      * will stretch to fill the grid bag's cell.  Because
      * word-wrap is enabled, this means that the message should
      * use the space nicely.
      *-----------------------------------------------------------*/

     GridBag.addTo(panel, labelNote,
         2,row,
         5,6,
         1.0D,1.0D,
         compInsets);

     // Empty filler labels occupy columns 0-1 for the six rows the note spans, starting at the map
     // button's row.
     for (int i = 0; i < 6; i++)
     {
         GridBag.addTo(panel, new JLabel(""),0,row+i,2,1,0.0d,0.0d,compInsets);
     }

 }


   
   /****************************************************************************
    * Set the initial values (description, data set name and source type)
    * from the current data source, if there is one.
    ***************************************************************************/

   public void setInitialValues()
   {
       if ( _pds != null )
       {
           this.setDescription(_pds.getDescription());

           this.setDatasetName(_pds.getDataSetName());
           this.setSourceType(_pds.getSourceType());

       }
   }

   /****************************************************************************
    * Return the edited data source, creating a new one if none exists yet,
    * with the values of the prompt's components copied into it.
    ***************************************************************************/

   public PortfolioDataSource getPortfolioDataSource()
   {

       // The name is taken before any new object is created. A newly created data source therefore
       // gets a null name from copyValuesToPDS.
       String pdsName = _pds != null ? _pds.getName() : null;

       try
       {

           if (_pds == null)
           {
               /*-----------------------------------------------------------*
                * Create a new one.
                *-----------------------------------------------------------*/

               _pds = this.createPortfolioDataSource();
           }

       }
       catch (RiskException pdsdve) {
           // doMapVariables walks the cause chain of this wrapper to find data set errors.
           throw new RuntimeException(pdsdve);
       }

       // Field values are copied on every call, so each caller sees the latest edits. After the
       // first creation, the same instance is returned each time.
       this.copyValuesToPDS(pdsName);

       return _pds;
   }


   /****************************************************************************
    * Copy the values from the sub-class' components into the generic
    * PortfolioDataSource object.
    ***************************************************************************/

   protected void copyValuesToPDS(String pdsName)
   {

       _pds.setName(pdsName);
       // The member name is null when the data set field is blank.
       _pds.setMemberName(this.getMemberName());

       // The source type is null when the default entry is selected.
       _pds.setSourceType(this.getSourceType());
       _pds.setDescription(this.getDescription());

   }

   /****************************************************************************
	* Set the description component's display string. Check first for
	* null before accepting the argument and assigning it to the textfield.
	* @param descript The description to display
	***************************************************************************/

	private void setDescription( String descript )
	{
	    // Null is mapped to an empty string, so the field never receives null from here.
	    if (descript == null) descript = "";
	    _description.setText(descript);
	}

	/****************************************************************************
     * Set the text of the data set name field.
     * @param datasetName The data set name to display
     ***************************************************************************/
	
	private void setDatasetName( String datasetName )
	{
	
	    _dataSet.setText(datasetName);
	
	}

/****************************************************************************
 * Select the given source type, or the default entry if the given type
 * is null or empty.
 ***************************************************************************/

protected void setSourceType(String sourceType)
{

    // A null or empty type selects the default entry. This mirrors getSourceType, which turns the
    // default back into null.
    if ( (sourceType == null) || ( "".equals( sourceType )) )
    {
        sourceType = _defaultSourceType;
    }

    _sourceType.setSelectedItem(sourceType);

}

/*****************************************************************************
 * Retrieve the text entered in the description field.
 *****************************************************************************/

protected String getDescription()
{
    return _description.getText();
}

/*****************************************************************************
 * Get the name of the input data to be used in the analysis.
 * @return The trimmed name of the input data set, or null if it is empty
 *****************************************************************************/

protected String getMemberName()
{
    String dataName = _dataSet.getText();

    // The name is trimmed, so surrounding whitespace is never stored. A blank field yields null,
    // not "".
    dataName = (dataName != null) ? dataName.trim() : null;

    return (dataName != null) && (dataName.length() > 0) ? dataName : null;
}

/*****************************************************************************
* Retrieve the source type, which may be set to null if the user has
* chosen the default text.
*******************************************************************************/

protected String getSourceType()
{

   String sourceType = (String)_sourceType.getSelectedItem();

   // _defaultSourceType is only set in addSourceTypeComponents, so calling this earlier throws
   // NullPointerException. A real type whose text equals the default label is also reported as
   // null.
   return ( (_defaultSourceType.equals( sourceType )) ? null : sourceType );

}

/*****************************************************************************
* Open the modal PortfolioDataSourceMapVariablesPrompt for the current data
* source. Missing or undefined data sets are reported to the user.
*******************************************************************************/

public void doMapVariables()
{
    try
    {

        // This may create the data source, and it copies the current field values before the
        // mapping prompt opens.
        PortfolioDataSource pds = this.getPortfolioDataSource();

        RiskItemPrompt prompt = new PortfolioDataSourceMapVariablesPrompt(this.getView(), 
        										  pds, 
        										  this.getRiskItem());

        // Modality is set before the prompt is shown.
        prompt.setModal( true );
        prompt.setVisible( true );

    }
    catch ( RuntimeException rt1 )
    {
        /*-----------------------------------------------------------*
         * Display an appropriate error message to user
         *-----------------------------------------------------------*/

        Throwable cause   = rt1;

        // The whole cause chain is searched because data set errors can arrive wrapped, for
        // example by getPortfolioDataSource. Any other RuntimeException is rethrown unchanged.
        while ( cause != null )
        {
            if (cause instanceof DatasetDoesNotExistException) {
                UserMessage.showErrorMessage(this.getComponent(), cause.getMessage());
                return;
            }
            else if (cause instanceof DatasetUndefinedException) {
                UserMessage.showErrorMessage(this.getComponent(), cause.getMessage());
                return;
            }

            cause = cause.getCause();
        }

        /*-----------------------------------------------------------*
         * If not one of the known exceptions, re-throw it
         *-----------------------------------------------------------*/

        throw rt1;
    }

}

/*******************************************************************************
* Run the table selection command attached to the browse button and take over
* the chosen data set name.
*******************************************************************************/

public void doBrowse( EventObject event )
{

// The event source is assumed to be a JComponent, namely the browse button carrying the command
// property.
JComponent component = (JComponent)event.getSource();

Object o = component.getClientProperty( "command" );
if (o instanceof TableSelectCommand)
{
    TableSelectCommand command = (TableSelectCommand)o;
    // The selection starts from the current trimmed name, which is null if the field is blank.
    command.setDataSetName( getMemberName() );
    command.execute();

    String ds = command.getDataSetName();

    // A cancelled selection or a blank result leaves the data set field unchanged.
    if (!(command.isCanceled()) && ds != null && ds.trim().length() != 0) {
        setDatasetName( ds ); // The selected dataset name updates the data set field.
    }
}
}


/******************************************************************************
 * Retrieve the edited PortfolioDataSource object.
 *****************************************************************************/

@Override
protected RiskObject getRiskObject() {
    // This may create a new data source if none exists yet, and it always copies the current field
    // values into it.
    return getPortfolioDataSource();
}

/*****************************************************************************
 * Determine if the component should save changes to the prompt's data model
 * prior to closing.
 ****************************************************************************/

@Override
public boolean saveBeforeClose()  
{
    // Changes are always saved before closing.
    return true;
}

	public RiskDimObjectType getRiskObjectType() {
		return RiskDimObjectType.RISKD_DATA_SOURCE_INSTRUMENT;
	}
}
