/*
 * Predefined-variable card: one row for each of QUADRATIC, LINEAR, CUBIC and INVERSE, plus
 * SEASONAL when the series has a season. Predictors already in the ARIMAX specification become
 * rows marked used, carrying their transform type, and the missing kinds are added as new
 * Predictor rows. save removes all predefined predictors from the specification and adds back the
 * checked rows, applying each row's transform by name. A single Box-Cox parameter, held in the
 * base model, serves every Box-Cox row.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models;

import com.ralnoro.analytics.forecasting.model.support.BoxCoxTransform;
import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.model.support.Transform;
import com.ralnoro.analytics.forecasting.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.TableMergeSortDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.PreDefinedVariableAdapter;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

import java.util.ArrayList;
import java.util.List;

public class PreDefinedVariableCardModel extends InputCardModel {

	private static final String QUADRATIC = "QUADRATIC";
	private static final String LINEAR = "LINEAR";
	private static final String CUBIC = "CUBIC";
	private static final String INVERSE = "INVERSE";
	private static final String SEASONAL = "SEASONAL";
	
	public PreDefinedVariableCardModel( ModelContext context ){
		
		super( context );
	}
	
	public void save(){
		int index;
		PreDefinedVariableAdapter adapter = null;
		ArrayList predictorList = null;
		Predictor predictor = null;
		
		// Removing first makes save a replacement, so unchecked rows leave the specification.
		removePredictors();
		
		//add all the predictors
		predictorList = this.getTableModel().getResult();
		for( index = 0; index < predictorList.size(); index++ ){
			adapter = (PreDefinedVariableAdapter)predictorList.get(index);
			// The adapter's own Predictor is reused, so an existing predictor is re-added as the
			// same object.
			predictor = (Predictor)adapter.getPredictor();
			// Transform names must match exactly; any other string leaves the predictor's
			// transform as it was.
			if(adapter.isTransform().equals("Log"))
				predictor.setLogTransform();
			else if(adapter.isTransform().equals("Square-root"))
				predictor.setSqrtTransformation();		
			else if(adapter.isTransform().equals("Logistic"))
				predictor.setLogisticTransformation();		
			else if(adapter.isTransform().equals("Boxcox"))
				predictor.setBoxcoxTransformation(getBoxcoxParam());			
			else if(adapter.isTransform().equals("None"))
				predictor.setNoneTransformation();	
			addPredictor( predictor );
		}		
	}
	
	/**
	 * Two columns, name and used flag, so the flag sits in the last column, which is the one
	 * getResult reads.
	 */
	protected void initColumnNames() {
        columnNames = new Object[2];
        columnNames[PredefinedVariableCardTableModel.FIRST_COLUMN] = this.getVariableColumnName();
        columnNames[PredefinedVariableCardTableModel.INCLUDE_COLUMN] = this.getIncludeColumnName();
    }

	protected void addPredictor( Predictor predictor ){
		ARIMAXModelSpecification arima = (ARIMAXModelSpecification)getContext().getModelSpecification();
		arima.addPredictor( predictor );
	}
	
	protected void removePredictors(){
		ARIMAXModelSpecification arima = (ARIMAXModelSpecification)getContext().getModelSpecification();
		arima.removeAllPredefinedVariablePredictors();
	}
	
	protected List createAdapters(){
		ArrayList adapters = new ArrayList();
		Predictor[] predefined = getPredictors();
		
		addExistingPredefinedVariables( predefined, adapters );
		
		PreDefinedVariableAdapter predefinedAdapter = null;
		boolean isQuadratic = false;
		boolean isLinear = false;
		boolean isCubic = false;
		boolean isInverse = false;
		boolean isSeasonal = false;
		//decide whether predictors exist in model
		for( int index=0; index < adapters.size(); index++ ){
			// The else-if chain counts each adapter toward one kind only.
			predefinedAdapter = (PreDefinedVariableAdapter)adapters.get(index);
			if( predefinedAdapter.isQuadratic() )
				isQuadratic = true;
			else if( predefinedAdapter.isLinear() )
				isLinear = true;
			else if( predefinedAdapter.isCubic() )
				isCubic = true;
			else if( predefinedAdapter.isInverse() )
				isInverse = true;
			else if( predefinedAdapter.isSeasonal() )
				isSeasonal = true;

		}

		//add each predefined variable that is not yet in the model
		if ( isQuadratic == false ){
			// Example: a specification holding LINEAR and SEASONAL yields those two used rows,
			// followed by new QUADRATIC, CUBIC and INVERSE rows, with no second SEASONAL row.
			Predictor quadratic = new Predictor();
			quadratic.setPredefined( QUADRATIC );
			adapters.add( new PreDefinedVariableAdapter( quadratic ) );
		}
		
		if ( isLinear == false ){
			Predictor linear = new Predictor();
			linear.setPredefined( LINEAR );
			adapters.add( new PreDefinedVariableAdapter( linear ) );
		}
		
		if ( isCubic == false ){
			Predictor cubic = new Predictor();
			cubic.setPredefined( CUBIC );
			adapters.add( new PreDefinedVariableAdapter( cubic ) );
		}
		
		if ( isInverse == false ){
			Predictor inverse = new Predictor();
			inverse.setPredefined( INVERSE );
			adapters.add( new PreDefinedVariableAdapter( inverse ) );
		}

		// A seasonal row is offered only when the seasonal length is 2 or more, as the base
		// constructor decided before this method ran.
		if ( isSeasonal == false && isSeasonal() == true ){
			Predictor seasonal = new Predictor();
			seasonal.setPredefined( SEASONAL );
			adapters.add( new PreDefinedVariableAdapter(seasonal) );
		}
		
		return adapters;
	}
	
	protected Predictor[] getPredictors(){
		ARIMAXModelSpecification arima = (ARIMAXModelSpecification)getContext().getModelSpecification();
		Predictor[] predefined = arima.getPredefinedVariablePredictors();
		return predefined;
	}
	
	protected void addExistingPredefinedVariables( Predictor[] predefined, List adapters ){
		Predictor predictor = null;
		PreDefinedVariableAdapter adapter = null;

		// A null array adds no rows.
		if ( predefined != null ){
			for( int index = 0; index < predefined.length ; index++ ){
				predictor = (Predictor)predefined[index];
				adapter = new PreDefinedVariableAdapter( predictor );
				adapter.setUsed(true);
				Transform transform=predictor.getTransform();
				// With several Box-Cox predictors, the last one's parameter wins, and save applies
				// it to every Box-Cox row.
				if (transform.isBoxcoxTransform())
					setBoxcoxParam(((BoxCoxTransform) (Object) transform).getBoxCoxParameter());
				adapter.setTransform(transform.getTransformType());
				adapters.add( adapter );				
			}
		}
	}

	protected TableMergeSortDecorator createModel(){
    	PredefinedVariableCardTableModel realModel = new PredefinedVariableCardTableModel( getColumnNames(), getAdapters(), getResourceBundle() );
    	this.setTableDecorator(realModel);
    	return this.tableModel;
	}
}
