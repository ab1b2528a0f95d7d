/*
 * Outlier card. Its rows are the outlier names the context reports for the current model
 * specification, one per distinct name, each marked used. On save every existing outlier is
 * removed and every row is written back: to the context when its OK flag is set, or else as a
 * Predictor added to the ARIMAX specification. The table model created here is kept in realModel
 * so rows can be dropped by occurrence and the view refreshed.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models;

import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.TableMergeSortDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.ForecastingOutlierAdapter;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

import java.util.ArrayList;
import java.util.List;

public class OutlierVariableCardModel extends InputCardModel {

	private ModelContext context;
    /**
     * Assigned by createModel while the base constructor runs; because it has no initializer, that
     * value stays.
     */
    private OutlierInputCardTableModel realModel;
    
	public OutlierVariableCardModel( ModelContext context ){
		super( context );
		createAdapters();
	}
	
	protected String getVariableColumnName(){
		return this.rb.getString("OutlierVariableCard.Variable.column.txt");
	}
	
	protected String getTransferFtnColumnName(){
		return this.rb.getString("OutlierVariableCard.Regression.column.txt");
	}
	
	/**
	 * The third column gets an empty header.
	 */
	protected String getIncludeColumnName(){
		return "";
	}
	
	public void save(){
		
		saveOutliers();
	}
	
	protected void saveOutliers(){
		
		// Clearing first makes save replace the stored outliers rather than add to them.
		removeAllOutliers();
		
		// The outlier table model returns every row here, not just the used ones.
		ArrayList outliersToSave = this.getTableModel().getResult();
		ForecastingOutlierAdapter outlierAdapter = null;
		Predictor predictor = null;
		
		for ( int index=0; index < outliersToSave.size(); index++ ){
			outlierAdapter =  (ForecastingOutlierAdapter)outliersToSave.get(index);
			
			if ( getContext().isOkPressed() == true ){
				getContext().addOutlier( (String)outlierAdapter.getOutlier() );
			} else{
				predictor = new Predictor();
				predictor.setSymbol( (String)outlierAdapter.getOutlier() );
    			addPredictorToModelSpec( predictor );
			}
		}
	}
	
	protected void removeAllOutliers(){
		
		if ( getContext().isOkPressed() == true ){
			getContext().removeOutliers();
		}
		else{//otherwise, remove all outlier predictors from the model spec structure
			removeAllOutlierFromModelSpec();
		}
	}
	
	protected void addPredictorToModelSpec( Predictor predictor ){
		
		ARIMAXModelSpecification arima = null;
		arima = (ARIMAXModelSpecification)getContext().getModelSpecification();
		arima.addPredictor( predictor );
	}
	
	protected void removeAllOutlierFromModelSpec(){
		ARIMAXModelSpecification arima = null;
		arima = (ARIMAXModelSpecification)getContext().getModelSpecification();
		arima.removeAllOutlierPredictors();
	}
	
	/**
	 * Duplicate names are dropped by comparing each name with the adapters already built, so ["a",
	 * "b", "a"] gives two rows, a and b. A null list from the context yields null, which the table
	 * model counts as zero rows.
	 */
	protected List createAdapters(){
		List adapters = getContext().getOutliers( getContext().getModelSpecification() );
		List mainAdpater = null;
		String outlier = null;
		String outlierNameFromAdapter = null;
		ForecastingOutlierAdapter adapter = null; 
		
		if ( adapters != null ){
			mainAdpater = new ArrayList();
			for( int i=0; i < adapters.size(); i++ ){
				outlier = (String)adapters.get(i);
				if ( getIndexOf( outlier , mainAdpater ) == -1 ){
					adapter = new ForecastingOutlierAdapter(outlier);
					adapter.setUsed(true);
					mainAdpater.add( adapter );
				}
			}
		}
		
		return mainAdpater;
	}
	
	/**
	 * Matches on occurrence, not on the outlier name, and removes all matches from the list the
	 * table model reads. It fires no event itself; fireTabledataChanged refreshes the view.
	 */
	public void removeFromAdapter(String outlier){
		List mainAdpater=realModel.getInputsList();
		
		for(int i=0; i<mainAdpater.size();i++){
			String inOutlier=((ForecastingOutlierAdapter)mainAdpater.get(i)).getOccurrence(); 
			if(outlier.equals(inOutlier)){
				mainAdpater.remove(i);
				i--;
			}
		}
	}
	
	private static int getIndexOf( String str , List array ){

		int index;
		
		for( index=0; index < array.size() ; index++ ){
			String outliername = ((ForecastingOutlierAdapter)array.get(index)).getOutlier();
			if ( str.compareTo(outliername) == 0 ){
				return index;			
			}
		}
		
		return -1;
	}
	
	protected TableMergeSortDecorator createModel(){
		realModel = new OutlierInputCardTableModel(getColumnNames(), getAdapters() , getResourceBundle() );
		this.setTableDecorator(realModel);
		return this.tableModel;
	}

	
    public void fireTabledataChanged(){
    	realModel.fireTableDataChanged();
    }
    
}
