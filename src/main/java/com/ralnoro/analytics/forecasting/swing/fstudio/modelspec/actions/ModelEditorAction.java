package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.actions;

import com.ralnoro.analytics.forecasting.client.api.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.CombinedModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.CurveFitSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ESMModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.IDMModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.MovingAverageSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.MultipleRegressionSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.RandomWalkSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.SubsetArimaModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.UCMModelSpecification;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ModelEditorComponent;

/**
 * ModelEditorAction is an implementation of 
 * <code>com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction
 * </code>. 
 * It launches the "Model Editor" for a model specification.
 */
public class ModelEditorAction extends ModalViewAction {

  /**
   * Creates a new <code>ModelEditorAction</code> object, setting up internal 
   * state for an ArimaModelSpecification that requires a 
   * <code>ForecastingProject</code>.
   * @param arimaModelSpecif   an instance of <code>ARIMAXModelSpecification
   *                           </code>.
   * @param projectHolder      an instance of 
   *                           <code>ForecastingProjectHolder</code>.
   */
  public ModelEditorAction( final ARIMAXModelSpecification arimaModelSpecif,
                            final ForecastingProjectHolder projectHolder ) {
    // Overloads are chosen by the declared type at compile time. A reference typed only as
    // ModelSpecification matches none of them, so such callers cast first or use
    // getModelEditorAction. The two-argument forms build the component from the spec and project
    // alone, with no selected unit and no all-series flag.
    super( new ModelEditorComponent(arimaModelSpecif, projectHolder ));
  }
  
  
  /**
   * Creates a new <code>ModelEditorAction</code> object, setting up internal 
   * state for a SubsetArimaModelSpecification that requires a 
   * <code>ForecastingProject</code>.
   * @param subsetarimaModelSpecif   an instance of <code>
   *                    SubsetArimaModelSpecification</code>. 
   * @param projectHolder            an instance of <code>
   *                    ForecastingProjectHolder</code>.
   */
  public ModelEditorAction( final SubsetArimaModelSpecification subsetarimaModelSpecif,
                            final ForecastingProjectHolder projectHolder ) {
    super( new ModelEditorComponent(subsetarimaModelSpecif, projectHolder ));
  }
  
  /**
   * Creates a new <code>ModelEditorAction</code> object, setting up internal 
   * state for a UCMModelSpecification that requires a 
   * <code>ForecastingProject</code>.
   * @param ucmModelSpecif   an instance of <code>UCMModelSpecification</code>.
   *                          
   * @param projectHolder    an instance of <code>ForecastingProjectHolder</code>.
   */
  public ModelEditorAction( final UCMModelSpecification ucmModelSpecif,
                            final ForecastingProjectHolder projectHolder ) {
    super( new ModelEditorComponent(ucmModelSpecif, projectHolder ));
  }
  
  /**
   * Creates a new <code>ModelEditorAction</code> object, setting up internal 
   * state for a ESMModelSpecification that requires a 
   * <code>ForecastingProject</code>.
   * @param esmModelSpecif   an instance of <code>ESMModelSpecification</code>.
   *                          
   * @param projectHolder    an instance of <code>ForecastingProjectHolder</code>.
   */
  public ModelEditorAction( final ESMModelSpecification esmModelSpecif,
                            final ForecastingProjectHolder projectHolder ) {
    super( new ModelEditorComponent(esmModelSpecif, projectHolder ));
  }
  
  /**
   * Creates a new <code>ModelEditorAction</code> object, setting up internal 
   * state for a IDMModelSpecification that requires a 
   * <code>ForecastingProject</code>.
   * @param idmModelSpecif   an instance of <code>IDMModelSpecification</code>.
   *                          
   * @param projectHolder    an instance of <code>ForecastingProjectHolder</code>.
   */
  public ModelEditorAction( final IDMModelSpecification idmModelSpecif,
                            final ForecastingProjectHolder projectHolder    ) {
    super( new ModelEditorComponent(idmModelSpecif, projectHolder ));
  }
  
  /**
   * Creates a new <code>ModelEditorAction</code> object, setting up internal 
   * state for a CurveFitSpecification that requires a 
   * <code>ForecastingProject</code>.
   * @param curvefitModelSpecif   an instance of <code>CurveFitSpecification</code>.
   *                          
   * @param projectHolder    an instance of <code>ForecastingProjectHolder</code>.
   */
  public ModelEditorAction( final CurveFitSpecification curvefitModelSpecif,
                            final ForecastingProjectHolder projectHolder ) {
    super( new ModelEditorComponent( curvefitModelSpecif, projectHolder ));
  }
  
  /**
   * Creates a new <code>ModelEditorAction</code> object, setting up internal 
   * state for a MovingAverageSpecification that requires a 
   * <code>ForecastingProject</code>.
   * @param movingavgModelSpecif   an instance of <code>MovingAverageSpecification</code>.
   *                          
   * @param projectHolder    an instance of <code>ForecastingProjectHolder</code>.
   */
  public ModelEditorAction( final MovingAverageSpecification movingavgModelSpecif,
                            final ForecastingProjectHolder projectHolder ) {
    super( new ModelEditorComponent( movingavgModelSpecif, projectHolder ));
  }
   
  /**
   * Creates a new <code>ModelEditorAction</code> object, setting up internal 
   * state for a RandomWalkSpecification that requires a 
   * <code>ForecastingProject</code>.
   * @param rwModelSpecif   an instance of <code>RandomWalkSpecification</code>.
   *                          
   * @param projectHolder    an instance of <code>ForecastingProjectHolder</code>.
   */
  public ModelEditorAction( final RandomWalkSpecification rwModelSpecif,
                            final ForecastingProjectHolder projectHolder ) {
    super( new ModelEditorComponent( rwModelSpecif, projectHolder ));
  }

  /**
   * Creates a new <code>ModelEditorAction</code> object, setting up internal 
   * state for a MultipleRegressionSpecification that requires a 
   * <code>ForecastingProject</code>.
   * @param multiRegeModelSpecif   an instance of <code>MultipleRegressionSpecification</code>.
   *                          
   * @param projectHolder    an instance of <code>ForecastingProjectHolder</code>.
   */
  public ModelEditorAction( final MultipleRegressionSpecification multiRegeModelSpecif,
          final ForecastingProjectHolder projectHolder ) {
	  super( new ModelEditorComponent( multiRegeModelSpecif, projectHolder ));
  }  
  
  /**
   * Creates a new <code>ModelEditorAction</code> object, setting up internal 
   * state for a CombinedModelSpecification that requires a 
   * <code>ForecastingProject</code>.
   * @param combinedSpec     an instance of <code>CombinedModelSpecification</code>.
   *                          
   * @param projectHolder    an instance of <code>ForecastingProjectHolder</code>.
   */
  public ModelEditorAction( final CombinedModelSpecification combinedSpec,
          final ForecastingProjectHolder projectHolder ) {
	  // CombinedModelSpecification has constructors here but no branch in getModelEditorAction, so
	  // callers must pick one of these directly.
	  super( new ModelEditorComponent( combinedSpec, projectHolder ));
  }
  
  
  /**
	 * Creates a new ModelEditorAction object, setting up internal state for a
	 * ARIMAXModelSpecification that requires access to a ForecastingProject
	 * via a <code>ForecastingProjectHolder</code>, the selected variable 
	 * contained in a <code>ForecastableUnitHolder</code> and 
	 * <code>isAddToAllSeries</code>, which is passed to 
	 * <code>ModelEditorComponent</code>.
	 */
	public ModelEditorAction(final ARIMAXModelSpecification arimaModelSpecif,
		final ForecastingProjectHolder projectHolder,
		final ForecastableUnitHolder selectedUnitHolder,
		boolean isAddToAllseries) {
	// The unit holder is passed on unchanged. AllSeriesNewModelAction can hand in null before any
	// hierarchy selection has arrived.
	super(new ModelEditorComponent(arimaModelSpecif, projectHolder, selectedUnitHolder, isAddToAllseries));
	}
  
  /**
	 * Creates a new ModelEditorAction object, setting up internal state for a
	 * SubsetArimaModelSpecification that requires access to a ForecastingProject
	 * via a <code>ForecastingProjectHolder</code>, the selected variable 
	 * contained in a <code>ForecastableUnitHolder</code> and 
	 * <code>isAddToAllSeries</code>, which is passed to 
	 * <code>ModelEditorComponent</code>.
	 */
	public ModelEditorAction(final SubsetArimaModelSpecification subsetarimaModelSpecif,
		final ForecastingProjectHolder projectHolder,
		final ForecastableUnitHolder selectedUnitHolder,
		boolean isAddToAllseries) {
	super(new ModelEditorComponent(subsetarimaModelSpecif, projectHolder, selectedUnitHolder, isAddToAllseries));
	}

	/**
	 * Creates a new ModelEditorAction object, setting up internal state for a
	 * UCMModelSpecification that requires access to a ForecastingProject
	 * via a <code>ForecastingProjectHolder</code>, the selected variable 
	 * contained in a <code>ForecastableUnitHolder</code> and 
	 * <code>isAddToAllSeries</code>, which is passed to 
	 * <code>ModelEditorComponent</code>.
	 */
	public ModelEditorAction(final UCMModelSpecification ucmModelSpecif,
		final ForecastingProjectHolder projectHolder,
		final ForecastableUnitHolder selectedUnitHolder,
		boolean isAddToAllseries) {
	super(new ModelEditorComponent(ucmModelSpecif, projectHolder, selectedUnitHolder, isAddToAllseries));
	}

	/**
	 * Creates a new ModelEditorAction object, setting up internal state for a
	 * ESMModelSpecification that requires access to a ForecastingProject
	 * via a <code>ForecastingProjectHolder</code>, the selected variable 
	 * contained in a <code>ForecastableUnitHolder</code> and 
	 * <code>isAddToAllSeries</code>, which is passed to 
	 * <code>ModelEditorComponent</code>.
	 */
	public ModelEditorAction(final ESMModelSpecification esmModelSpecif,
		final ForecastingProjectHolder projectHolder,
		final ForecastableUnitHolder selectedUnitHolder,
		boolean isAddToAllseries) {
	super(new ModelEditorComponent(esmModelSpecif, projectHolder, selectedUnitHolder, isAddToAllseries));
	}

	/**
	 * Creates a new ModelEditorAction object, setting up internal state for a
	 * IDMModelSpecification that requires access to a ForecastingProject
	 * via a <code>ForecastingProjectHolder</code>, the selected variable 
	 * contained in a <code>ForecastableUnitHolder</code> and 
	 * <code>isAddToAllSeries</code>, which is passed to 
	 * <code>ModelEditorComponent</code>.
	 */
	public ModelEditorAction(final IDMModelSpecification idmModelSpecif,
		final ForecastingProjectHolder projectHolder,
		final ForecastableUnitHolder selectedUnitHolder,
		boolean isAddToAllseries) {
	super(new ModelEditorComponent(idmModelSpecif, projectHolder, selectedUnitHolder, isAddToAllseries));
	}

	/**
	 * Creates a new ModelEditorAction object, setting up internal state for a
	 * CurveFitSpecification that requires access to a ForecastingProject
	 * via a <code>ForecastingProjectHolder</code>, the selected variable 
	 * contained in a <code>ForecastableUnitHolder</code> and 
	 * <code>isAddToAllSeries</code>, which is passed to 
	 * <code>ModelEditorComponent</code>.
	 */
	public ModelEditorAction(final CurveFitSpecification curvefitModelSpecif,
		final ForecastingProjectHolder projectHolder,
		final ForecastableUnitHolder selectedUnitHolder,
		boolean isAddToAllseries) {
	super(new ModelEditorComponent(curvefitModelSpecif, projectHolder, selectedUnitHolder, isAddToAllseries));
	}

	/**
	 * Creates a new ModelEditorAction object, setting up internal state for a
	 * MovingAverageSpecification that requires access to a ForecastingProject
	 * via a <code>ForecastingProjectHolder</code>, the selected variable 
	 * contained in a <code>ForecastableUnitHolder</code> and 
	 * <code>isAddToAllSeries</code>, which is passed to 
	 * <code>ModelEditorComponent</code>.
	 */
	public ModelEditorAction(
		final MovingAverageSpecification movingavgModelSpecif,
		final ForecastingProjectHolder projectHolder,
		final ForecastableUnitHolder selectedUnitHolder,
		boolean isAddToAllseries) {
	super(new ModelEditorComponent(movingavgModelSpecif, projectHolder, selectedUnitHolder, isAddToAllseries));
	}

	/**
	 * Creates a new ModelEditorAction object, setting up internal state for a
	 * RandomWalkSpecification that requires access to a ForecastingProject
	 * via a <code>ForecastingProjectHolder</code>, the selected variable 
	 * contained in a <code>ForecastableUnitHolder</code> and 
	 * <code>isAddToAllSeries</code>, which is passed to 
	 * <code>ModelEditorComponent</code>.
	 */
	public ModelEditorAction(final RandomWalkSpecification rwModelSpecif,
		final ForecastingProjectHolder projectHolder,
		final ForecastableUnitHolder selectedUnitHolder,
		boolean isAddToAllseries) {
	super(new ModelEditorComponent(rwModelSpecif, projectHolder, selectedUnitHolder, isAddToAllseries));
	}

	/**
	 * Creates a new ModelEditorAction object, setting up internal state for a
	 * MultipleRegressionSpecification that requires access to a ForecastingProject
	 * via a <code>ForecastingProjectHolder</code>, the selected variable 
	 * contained in a <code>ForecastableUnitHolder</code> and 
	 * <code>isAddToAllSeries</code>, which is passed to 
	 * <code>ModelEditorComponent</code>.
	 */
	public ModelEditorAction(
		final MultipleRegressionSpecification multiRegeModelSpecif,
		final ForecastingProjectHolder projectHolder,
		final ForecastableUnitHolder selectedUnitHolder,
		boolean isAddToAllseries) {
	super(new ModelEditorComponent(multiRegeModelSpecif, projectHolder, selectedUnitHolder, isAddToAllseries));
	}
	
	
	/**
	 * Create a new <code>ModelEditorAction</code> object, taking in a <code>
	 * CombinedModelSpecification</code>, a String array of all non-combined 
	 * models in the Model Specification List (MSL), a String array of 
	 * <code>modelsToInclude</code>, a <code>ForecastingProjectHolder</code>, a 
	 * <code>ForecastableUnitHolder</code>, and a <code>isAddToAllSeries</code>.
	 * <p>
	 * For this constructor, <code>isAddToAllSeries</code> is not used;
	 * <code>false</code> is always passed to ModelEditorComponent.
	 *  
	 */
	public ModelEditorAction( final CombinedModelSpecification combineSpec,
			final String[] allNoncombiedModelinMSL,
		    final String[] modelsToInclude,
		    final ForecastingProjectHolder projectHolder,
		    final ForecastableUnitHolder selectedUnit,
		    boolean isAddToAllseries ) {
		// isAddToAllseries is ignored here, and the component always receives false whatever the
		// caller passes.
		super( new ModelEditorComponent( combineSpec, 
										 allNoncombiedModelinMSL, 
										 modelsToInclude, 
										 projectHolder,
										 selectedUnit, 
										 false ));
	}
	
	
	// returns null for unsupported model specification types
	public static ModelEditorAction getModelEditorAction( ModelSpecification modelSpec, 
			                                              ForecastingProjectHolder projectHolder,
			                                              ForecastableUnitHolder   unitHolder, 
			                                              boolean                  isAddToAllSeries ) {
		
		// Stays null unless one of the type checks below matches.
		ModelEditorAction modelEditorAction = null ;
		
	    // The first match wins, so if one listed type extends another, the narrower check must
	    // stay above it. A null modelSpec fails every instanceof test and yields null.
	    if ( modelSpec instanceof CurveFitSpecification ) {
	        modelEditorAction = new ModelEditorAction( (CurveFitSpecification) modelSpec, projectHolder, unitHolder, isAddToAllSeries );
	    } else if ( modelSpec instanceof SubsetArimaModelSpecification ) {
	        modelEditorAction = new ModelEditorAction( (SubsetArimaModelSpecification) modelSpec, projectHolder, unitHolder, isAddToAllSeries );
	    } else if ( modelSpec instanceof ARIMAXModelSpecification ) {
	        modelEditorAction = new ModelEditorAction( (ARIMAXModelSpecification) modelSpec, projectHolder, unitHolder, isAddToAllSeries );
	    } else if ( modelSpec instanceof UCMModelSpecification ) {
	        modelEditorAction = new ModelEditorAction( (UCMModelSpecification) modelSpec, projectHolder, unitHolder, isAddToAllSeries );
	    } else if ( modelSpec instanceof ESMModelSpecification ) {
	        modelEditorAction = new ModelEditorAction( (ESMModelSpecification) modelSpec, projectHolder, unitHolder, isAddToAllSeries );
	    } else if ( modelSpec instanceof IDMModelSpecification ) {
	        modelEditorAction = new ModelEditorAction( (IDMModelSpecification) modelSpec, projectHolder, unitHolder, isAddToAllSeries );
	    } else if ( modelSpec instanceof MovingAverageSpecification ) {
	        modelEditorAction = new ModelEditorAction( (MovingAverageSpecification) modelSpec, projectHolder, unitHolder, isAddToAllSeries );
	    } else if ( modelSpec instanceof MultipleRegressionSpecification ) {
	        modelEditorAction = new ModelEditorAction( (MultipleRegressionSpecification) modelSpec, projectHolder, unitHolder, isAddToAllSeries );
	    } else if ( modelSpec instanceof RandomWalkSpecification ) {
	        modelEditorAction = new ModelEditorAction( (RandomWalkSpecification) modelSpec, projectHolder, unitHolder, isAddToAllSeries );
	    }	      	
		
		// Null is returned for any type not listed, including CombinedModelSpecification, whose
		// constructors can only be called directly.
		return modelEditorAction ;
	}

}
