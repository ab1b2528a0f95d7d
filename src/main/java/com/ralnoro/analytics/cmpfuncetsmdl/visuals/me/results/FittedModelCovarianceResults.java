/*
 * Shows the covariance and correlation matrices of a fitted model in a table, with the table's
 * determinant beside it. The constructor reads four result sets, one per pairing of CCV or
 * parameters with covariance or correlation, into data models. Each model is stored in a map under
 * the localized type text joined with the localized variant text. getJPanel builds the panel
 * lazily. After that, each change to either combo box rebuilds the table and recomputes the
 * determinant for the chosen pairing. dispose runs by itself when the panel leaves its ancestor
 * hierarchy, and it empties the map.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results;

import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFitEstMethodType;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.HelpAware;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.dataSource.EstimationMethodInfo;
import com.ralnoro.graphics.silk.GTableComponent;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class FittedModelCovarianceResults implements HelpAware
{		
	private Dimension _initSize;
	/**
	 * Keyed by the concatenation of the two localized labels, e.g. the CCV text followed by the
	 * covariance text; resyncTable rebuilds the same key from the combo selections.
	 */
	static private final Dimension _minDim = new Dimension(1,1);	
	
	private HashMap _matrixData = new HashMap(5);
	
	private GTableComponent _table = null;
	private JTextField _determinant = null;
	private JComboBox _corCov = null;
	private JComboBox _matrixType = null;
	/**
	 * Only written by setMatrixType; starts at -1 so that the first call with either constant
	 * counts as a change.
	 */
	private int currentDisplayType = -1;

	private static final int COVARIANCE=0;
	private static final int CORRELATION=1;

	private JPanel _mainpanel=null;
	private JPanel _panel=null;
	private JLabel _tableTitle = null;
	private String _desiredFrameTitle = null;
	private String _fittedModelName=null;
	private SilkStyle _silkScheme = null;
	private EstimationMethodComponents _estMethComp = null;

	/**
	 * Convenience form that reports OLS as the estimation method.
	 */
	public FittedModelCovarianceResults(String fittedModelName, Dimension parentViewSize, ResultSet ccvCovRS, ResultSet ccvCorRS,	ResultSet parmCovRS, ResultSet parmCorRS, SilkStyle silkColorScheme)
	{
		this(fittedModelName, ETSFitEstMethodType.OLS, parentViewSize, ccvCovRS, ccvCorRS, parmCovRS, parmCorRS,silkColorScheme);
	}
		
	public FittedModelCovarianceResults(final String fittedModelName, final ETSFitEstMethodType estimationType, final Dimension parentViewSize, ResultSet ccvCovRS, ResultSet ccvCorRS,	ResultSet parmCovRS, ResultSet parmCorRS, SilkStyle silkColorScheme )	
	{
		_silkScheme= silkColorScheme;
		_fittedModelName = fittedModelName;
		// The estimation-method component gets an info object that reports only the type passed
		// in, with a one-element list, or an empty list when the type is null.
		_estMethComp = new EstimationMethodComponents(new EstimationMethodInfo(){					
			public ETSFitEstMethodType getCurrentEstimationType() {
				return estimationType;			
			}

			public List getAvailableEstimationTypes() {
				ArrayList types = new ArrayList();
				if(estimationType != null)
					types.add(estimationType);
				return types;
			}
		}, false);			

		// Preferred size is 80% of the parent view in each dimension, e.g. 1000x500 gives 800x400.
		_initSize = new Dimension(new Long(Math.round(parentViewSize.width*.8)).intValue(), new Long(Math.round(parentViewSize.height*.8)).intValue());
							
		// each data model is keyed by matrix type plus covariance/correlation
		setupDataModels(getRB().getString(getRBKEY() + "ccv.txt"),getRB().getString(getRBKEY() + "covariance.txt"), ccvCovRS);
		setupDataModels(getRB().getString(getRBKEY() + "ccv.txt"),getRB().getString(getRBKEY() + "correlation.txt"), ccvCorRS);
		setupDataModels(getRB().getString(getRBKEY() + "parameters.txt"),getRB().getString(getRBKEY() + "covariance.txt"), parmCovRS);
		setupDataModels(getRB().getString(getRBKEY() + "parameters.txt"),getRB().getString(getRBKEY() + "correlation.txt"), parmCorRS);		
	}
	
    /**
     * Runs automatically from the ancestorRemoved listener, so the instance cannot be shown again
     * after its panel is removed, because the map is null from then on.
     */
    public void dispose()
    {
        if(_panel != null)
		{
			UIUtilities_CMP.releaseAllComponentsAndSubs(_panel);
		}

		if(_table != null){
			_table.dispose();
			_table = null;
		}	
		
		if(this._matrixData != null)
		{
			Set entries = _matrixData.entrySet();
			Iterator iterator = entries.iterator();
			while(iterator.hasNext())
			{
				// Each stored model is detached from whatever views it is bound to before the map
				// is dropped.
				Object dataModel = ((Map.Entry)iterator.next()).getValue();
				SILKUtilities.detachFromDataModel(dataModel);		
			}
			
			_matrixData.clear();
			_matrixData = null;
		}
    }
    
	public String getHelpKey()
	{
		return "Results.CovarianceMatrix";
	}
	
	public void showCovarianceMatrix()
	{
		setMatrixType(COVARIANCE);
	}

	public void showCorrelationMatrix()
	{
		setMatrixType(CORRELATION);
	}
	
	private void setMatrixType(int type)
	{
		if(currentDisplayType == type)
			return;
			
		currentDisplayType = type; 
	} 
	
	/**
	 * Turns one result set into a data model whose first variable holds the row labels and whose
	 * remaining variables hold the numeric matrix entries. The result set is closed at the end, so
	 * each one can be read only once.
	 */
	private void setupDataModels(String typeKey, String variantKey, ResultSet rs)
	{
		SgDataModel sgDataModel = new SgDataModel();

		
		ResultSetMetaData rsmd = null;
		int numColumns = 0;
		try {
			rsmd = rs.getMetaData();
			numColumns = rsmd.getColumnCount();
		} catch (SQLException e) {
			e.printStackTrace();
			rsmd=null;
			// If the metadata cannot be read, no variables are created at all.
			numColumns = 0;
		}
		String colName = null;
		int numVar = 0;
		Vector indexes = new Vector();		
		
		// The numeric display format comes from the resource bundle, and a fixed format is used if
		// that name does not resolve.
		String defaultFormatStr = getRB().getString(getRBKEY() + "count.sasmacro");
		SASFormat defaultFormat = SASFormat.getInstance(defaultFormatStr);		
		if (defaultFormat==null)
			defaultFormat = SASFormat.getInstance("NLD8.");

		for(int i=1; i<=numColumns; i++)
		{
			colName = null;
			try {
				colName = rsmd.getColumnName(i);
				// JDBC columns are 1-based; column 1 becomes the blank-named label variable and
				// every later column a numeric variable named after its column.
				if(i==1){
					sgDataModel.addVars(numVar, 1, "Charater Variable");
					sgDataModel.setVarLabel(numVar, " ");
					sgDataModel.setVarName(numVar, " ");
				}
				else{
					sgDataModel.addVars(numVar, 1, "Numeric Variable");
					sgDataModel.setVarLabel(numVar, colName.toUpperCase());
					sgDataModel.setVarName(numVar, colName);
					sgDataModel.setVarFormat(numVar, defaultFormat);
				}
				indexes.add(new Integer(i));

			} catch (SQLException e) {
				colName = null;
			}
			numVar++;
		}

		try
		{
			// Rewinding needs a scrollable result set; on a forward-only set JDBC throws here, and
			// the model keeps its variables but gets no rows.
			rs.beforeFirst();
			Double value;
			int obsCount = 0;
			while(rs.next())
			{
				sgDataModel.addObs(obsCount, 1);
				
				try {
					// Row labels are upper-cased and trimmed; a read failure stores "." instead.
					sgDataModel.setValue(0, obsCount, rs.getString(((Integer)indexes.get(0)).intValue() ).toUpperCase().trim());
				} catch (SQLException e) {
					sgDataModel.setValue(0, obsCount, ".");
				}
				for(int i=1; i<indexes.size(); i++)
				{
					try
					{				
						value = new Double( rs.getDouble(((Integer)indexes.get(i)).intValue()) );
					} catch (SQLException e) {
						// An unreadable cell becomes NaN, which then carries into the determinant.
						value = new Double(Double.NaN); 
						e.printStackTrace();
					}
					sgDataModel.setValue(i, obsCount, value); 
				}
				
				obsCount++;
			}
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if(rs!=null)
					rs.close();
				rs=null;
			}
			catch (SQLException ex)
			{
				rs=null;
			}
		}
		
		// The key must match what resyncTable rebuilds from the combo selections, so both places
		// use the same resource strings.
		this._matrixData.put(typeKey + variantKey , sgDataModel);		
	}
	
	public JPanel getJPanel()
	{
		if(_mainpanel == null)
			createPromptContents();
		
		return _mainpanel;
	}

	
	/**
	 * Built once from the fitted model name and cached.
	 */
	public String getTitle() {
		if (_desiredFrameTitle == null) {
			_desiredFrameTitle = getTitle(_fittedModelName);
		}
		return _desiredFrameTitle;		
	}
	
	/**
	 * Formats the bundle's title template with the id as argument 0.
	 */
	public static String getTitle(String id){

		String rbkey = getRBKEY();
		ResourceBundle rb = getRB();
		
		String template = rb.getString(rbkey + "fmt.title");	
		Object[] args = {id};
		String desiredFrameTitle = MessageFormat.format(template, args);

		return desiredFrameTitle;		
	}

	protected Component createPromptContents()
    {
		_panel = new JPanel(new GridBagLayout());
		
		_panel.addAncestorListener(new AncestorListener(){
			public void ancestorAdded(AncestorEvent event)
			{
			}
        
			// Removing the panel from its window releases the table and data models.
			public void ancestorRemoved(AncestorEvent event)
			{
				FittedModelCovarianceResults.this.dispose();	
			}
        
			public void ancestorMoved(AncestorEvent event) {
			}
		});

		createTable();

		NumberFormat format = NumberFormat.getNumberInstance();
        _determinant = new JFormattedTextField(format);
        _determinant.setEditable(false);
        _determinant.setColumns(1);
        _determinant.setHorizontalAlignment(SwingConstants.RIGHT);
		
		_matrixType = new JComboBox();
		_corCov =new JComboBox();		
		_matrixType.addItem(getRB().getString(getRBKEY() + "ccv.txt"));
		_matrixType.addItem(getRB().getString(getRBKEY() + "parameters.txt"));
		String correlation = getRB().getString(getRBKEY() + "correlation.txt");
		String covariance = getRB().getString(getRBKEY() + "covariance.txt");
		_corCov.addItem(correlation);
		_corCov.addItem(covariance);
		// The selection is set before any listener is attached, so no resyncTable call happens
		// while _tableTitle is still null.
		_corCov.setSelectedItem(covariance);
		
		_matrixType.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				resyncTable();
			}
		});

		_corCov.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				resyncTable();
			}
		});
		
		_tableTitle = new JLabel();
		
		_panel.add(_tableTitle,UIUtilities_CMP.setCons(   0, 0, 4, 1, 0, 0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(5,0,0,0) ));
		_panel.add(new JLabel(getRB().getString(getRBKEY() + "determinant.txt")), UIUtilities_CMP.setCons( 0, 2, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5,5,5,5)));
		_panel.add(_determinant, UIUtilities_CMP.setCons( 1, 2, 1, 1, 1,0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5,0,5,0)));
		_panel.add(new JLabel(getRB().getString(getRBKEY() + "show.txt")), UIUtilities_CMP.setCons( 2, 2, 1, 1, 1,0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,5,0,5)));
		_panel.add(_matrixType, UIUtilities_CMP.setCons( 3, 2, 1, 1, 0,0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5,0,0,5)));
		_panel.add(new JLabel(getRB().getString(getRBKEY() + "matrixType.txt")), UIUtilities_CMP.setCons( 2, 3, 1, 1, 1,0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,5,0,5)));
		_panel.add(_corCov, UIUtilities_CMP.setCons( 3, 3, 1, 1, 0,0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5,0,0,5)));

		// First sync shows the first matrix type (CCV) paired with covariance.
		resyncTable();
				
		JPanel estPanel=new JPanel(new FlowLayout(FlowLayout.RIGHT));
		estPanel.add(_estMethComp.getLabel());
		estPanel.add(_estMethComp.getComponent());
				
		_mainpanel = new JPanel(new BorderLayout());
		_mainpanel.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));
		_mainpanel.setPreferredSize(_initSize);

		_mainpanel.add("North", estPanel);
		_mainpanel.add("Center", _panel);

		return _mainpanel;		
    }
	
	/**
	 * Replaces any existing table: the old one is removed from the panel and disposed, and the new
	 * one fills grid row 1 across all four columns with weight 1 in both directions.
	 */
	private void createTable()
    {
		if(_table != null)
		{
			_panel.remove(_table);
			_table.dispose();
		}
			
		_table = new GTableComponent();
	    _table.setColorScheme(_silkScheme.getDefaultSilkStyle());
		_panel.add(_table,UIUtilities_CMP.setCons(0, 1, 4, 1, 1,1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0)));				
    }
	
	/**
	 * Looks up the model for the current combo pair and shows it in a fresh table. It then copies
	 * the numeric part into a square array and displays its determinant.
	 */
	private void resyncTable()
	{
		String matrixTypeKey = _matrixType.getSelectedItem().toString();
		String corCovKey = _corCov.getSelectedItem().toString();

		SgDataModel dm = (SgDataModel)this._matrixData.get(matrixTypeKey + corCovKey);		
		createTable();
		_table.setDataSource(dm);
		_table.setRowHeader(true);		
		_tableTitle.setText(matrixTypeKey + " " + corCovKey);
		_table.getTable().getTableHeader().setReorderingAllowed(false);	
        
		// The matrix is numObs by numObs, on the assumption that there is one numeric column per
		// row; column 0 of the model is the label and is skipped through col+1.
		double[][] matrix = new double[dm.getNumObs()][dm.getNumObs()];
        
		int numObs = dm.getNumObs();
		for(int row=0; row<numObs; row++)
		{
			for(int col=0; col<numObs; col++)
			{
				matrix[row][col] = dm.getDoubleValue(col+1, row); 
			}
		}
		
        double det = calculateDeterminant(matrix);
        NumberFormat format = NumberFormat.getNumberInstance();
        // Locale number format with at most 8 fraction digits, so a determinant of 0.000000001
        // displays as 0.
        format.setMaximumFractionDigits(8);
        _determinant.setText(format.format(det));
        
        _panel.validate();		 			
	}
     
    // cofactor expansion along the first row
    private double calculateDeterminant(double[][] matrix)
    {
        double retval = 0;
        if(matrix == null || matrix.length == 0 || matrix[0].length == 0){
			retval = Double.NaN;
		}
        else if(matrix[0].length == 1)
        {
            retval = matrix[0][0];
        }        
        else
        {
            int size = matrix[0].length;
            for(int col = 0; col < size; col++)
            {
                int newsize = matrix[0].length -1;
                double[][] subMatrix = new double[newsize][newsize];
                int row2 = 0;
                for(int j = 1; j < size; j++)
                {
                    int col2 = 0;
                    for(int k = 0; k < size; k++)
                    {
                            if(k != col)
                            {
                                subMatrix[row2][col2] = matrix[j][k];
                                col2++;
                            }
                    }
                    row2++;
                }
                double neg1 = -1;
                double pow = 1 + (col+1);
                retval += matrix[0][col] * (Math.pow(neg1, pow) * calculateDeterminant(subMatrix));
            }
        }
        return retval;
    }

	protected final static ResourceBundle getRB()
	{
		// Loads the bundle named after this package plus ".resources"; all keys are prefixed by
		// getRBKEY.
		String name = FittedModelCovarianceResults.class.getPackage().getName() + ".resources";
		ResourceBundle rb = ResourceBundle.getBundle(name);
		return rb;
	}

	protected final static String getRBKEY()
	{
		return "FittedModelCovarianceResults.";
	}
}
