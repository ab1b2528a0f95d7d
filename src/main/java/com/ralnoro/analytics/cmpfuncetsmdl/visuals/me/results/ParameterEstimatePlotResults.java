/*
 * Shows parameter estimates from a result set in a GTableComponent backed by
 * ParameterEstimateDataModel. When requested, a right-aligned row above the table shows the
 * estimation method. getJPanel builds the panel once and attaches an ancestor listener. That
 * listener calls dispose, which releases the panel's components, disposes the table and detaches
 * the data model.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFitEstMethodType;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.HelpAware;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.dataSource.EstimationMethodInfo;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.dataSource.ParameterEstimateDataModel;
import com.ralnoro.graphics.silk.GTableComponent;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Shows a parameter estimate table, optionally under a row naming the estimation method. Removing
 * the panel from its window disposes this object.
 */
public class ParameterEstimatePlotResults implements HelpAware{
	static {
		// Loads the result key bundle once per class, before any title lookup uses it.
		ResourceManager.loadBundle(ModelEditorResultKeys.class);
	}
	/**
	 * Static, so this one Dimension is shared by every instance; adjustHeight sets its height
	 * before each use.
	 */
	private static final Dimension _minDim = new Dimension(1, 1);
	private SgDataModel _sgDataModel;
	private SilkStyle _silkScheme = null;
	private String _titleName = null;
	private String _desiredFrameTitle = null;
	private JPanel _panel = null;
	private boolean _displayEstimationMethod = false;
	/**
	 * Set by createMainPanel and cleared by dispose.
	 */
	GTableComponent _gtable = null;
	/**
	 * Built in the constructor only when display is requested, otherwise left null.
	 */
	private EstimationMethodComponents _estMethComp = null;
	
	/**
	 * With display requested but no type, the method row shows a null current type and an empty
	 * list.
	 */
	public ParameterEstimatePlotResults(String titleName, ResultSet resultset, SilkStyle silkScheme, boolean displayEstimationMethod) {
		this(titleName, resultset, silkScheme, null, displayEstimationMethod);
	}
	public ParameterEstimatePlotResults(String titleName, ResultSet resultset, SilkStyle silkScheme, final ETSFitEstMethodType estimationType) {
		this(titleName, resultset, silkScheme, estimationType, true);
	}
	public ParameterEstimatePlotResults(String titleName, ResultSet resultset, SilkStyle silkScheme, final ETSFitEstMethodType estimationType, boolean displayEstimationMethod) {
		// The estimation-method row is shown exactly when displayEstimationMethod is true.
		_displayEstimationMethod = displayEstimationMethod;
		_silkScheme = silkScheme;
		_titleName = titleName;
		_sgDataModel =  new ParameterEstimateDataModel(resultset);
		if(_displayEstimationMethod){
			// The info object reports the one fixed type, and its available list is empty when
			// that type is null.
			_estMethComp =  new EstimationMethodComponents(new EstimationMethodInfo() {
				
				@Override
				public ETSFitEstMethodType getCurrentEstimationType() {
					return estimationType;
				}
				
				@Override
				public List getAvailableEstimationTypes() {
					List types = new ArrayList();
					if(estimationType!=null){
						types.add(estimationType);
					}
					return types;
				}
			}, false);
		}
		
	}
	
	@Override
	public String getHelpKey() {
		return "Results.ParameterEstimates";	
	}
	
	/**
	 * Each step checks for null and clears its field, so a second call skips the table and the
	 * model.
	 */
	public void dispose() {
		if (_panel != null) {
			UIUtilities_CMP.releaseAllComponentsAndSubs(_panel);
		}

		if (_gtable != null) {
			_gtable.dispose();
			_gtable = null;
		}

		if (_sgDataModel != null) {
			SILKUtilities.detachFromDataModel(_sgDataModel);
			_sgDataModel = null;
		}
	}

	/**
	 * The formatted title is computed on first use and cached.
	 */
	public String getTitle() {
		if (_desiredFrameTitle == null) {
			_desiredFrameTitle = getTitle(_titleName);
		}

		return _desiredFrameTitle;
	}
	public static String getTitle(String id ){
		Object[] args = {id };
		String title = ResourceManager.getString("FittedModelParametersPrompt.fmt.title", args);
		return title;
	}
	
	/**
	 * parentDim only matters on the first call; later calls return the panel already built.
	 */
	public JPanel getJPanel(Dimension parentDim) {
		if (_panel == null) {
			_panel = createMainPanel(parentDim);
			_panel.addAncestorListener(new AncestorListener() {
				
				
				@Override
				public void ancestorAdded(AncestorEvent event) {

					
				}
				
				@Override
				public void ancestorRemoved(AncestorEvent event) {

					// AncestorListener also reports removal when the panel or an ancestor is made
					// invisible, so only a panel no longer inside a window disposes the table.
					if (SwingUtilities.getWindowAncestor(_panel) == null) {
						dispose();
					}
				
					
				}
				
				@Override
				public void ancestorMoved(AncestorEvent event) {
					
					
				}
			});
		}
		return _panel;
	}

	private JPanel createMainPanel( Dimension parentDim) {
		JPanel panel = new JPanel( new GridBagLayout());
		_gtable = createTable();
		// The table sits in grid cell (0,1) and fills the cell in both directions.
		panel.add( _gtable, UIUtilities_CMP.setCons( 0, 1, 1, 1, 1.0, 0.7, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5,5,0,5)));
		panel.setBorder( BorderFactory.createEmptyBorder(0,0,0,0) );

		if( parentDim != null ){
			// For example, a 1000×600 parent gives a preferred size of 800×480.
			Dimension initSize = new Dimension( new Long( Math.round( parentDim.width * 0.8)).intValue(), new Long( Math.round( parentDim.height * 0.8)).intValue() );
			panel.setPreferredSize( initSize );
		} else {
			adjustHeight( panel );
		}
		// No need to add estimation type if its display was not requested.
		if(!_displayEstimationMethod){
			return panel;
		}

	
		// The method row wraps the table panel: the row goes north and the table panel goes in the
		// centre.
		JPanel estPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		estPanel.add(_estMethComp.getLabel());
		estPanel.add(_estMethComp.getComponent());

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0) );
		mainPanel.add(estPanel, BorderLayout.NORTH);
		mainPanel.add(panel,  BorderLayout.CENTER);
		return mainPanel;
	
	}
	
	private GTableComponent createTable() {
		GTableComponent table = new GTableComponent( _sgDataModel );

		// _silkScheme must be non-null here; its default style colours the table.
		table.setColorScheme(_silkScheme.getDefaultSilkStyle());

		return table;
	}
	
	private void adjustHeight(JPanel panel) {
		int height = 125; // minimum height
		_minDim.height = height;
		panel.setMinimumSize( _minDim );

		// For example, 10 observations give 35 + 110 = 145 pixels at a fixed width of 500, with a
		// minimum height of 125.
		height = 35 + ((_sgDataModel.getNumObs() ) * 11); // buffer room plus approx row height * numOfObs
		panel.setPreferredSize( new Dimension( 500, height) );
	}	
	

}
