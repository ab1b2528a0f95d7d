package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models;

import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.TableMergeSortDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.ForecastingOutlierAdapter;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

import java.util.ArrayList;
import java.util.List;

/*
 * Model for the outlier variable card.
 * 
 */
public class OutlierVariableCardModel extends InputCardModel {
    
    private ModelContext context;
    /**
     * Set by createModel() while the base constructor runs. Having no initializer, it keeps that
     * value.
     */
    private  OutlierInputCardTableModel realModel;
    public OutlierVariableCardModel(ModelContext context) {
        super(context);
        
        createAdapters();
    }

    protected String getVariableColumnName() {
        return rb.getString("OutlierVariableCard.Variable.column.txt"); //$NON-NLS-1$
    }
    
    protected String getTransferFtnColumnName() {
        return rb.getString("OutlierVariableCard.Regression.column.txt"); //$NON-NLS-1$
    }
    
    protected String getIncludeColumnName(){
        // The status column has an empty header on this card.
        return ""; //$NON-NLS-1$
    }
    
    /**
     * Saves The Outlier Information details From the panel to the Predictor in the ModelContext
     */
    public void save(){
        
        saveOutliers();
    }

    /**
     *Outliers from the table are saved in the model context
     */
    protected void saveOutliers(){
        
        //Clear all outliers that were in the model.
        removeAllOutliers();

        //get the variables selected by the user.
        ArrayList outliersToSave = getTableModel().getResult();
    
        ForecastingOutlierAdapter outlierAdapter = null;
        Predictor predictor = null;
        
        //traverse through the list of the selected variables.
        //and save each adapter into the context.
        for(int index = 0; index < outliersToSave.size(); index++){
            
            outlierAdapter = (ForecastingOutlierAdapter) outliersToSave.get(index);
            
            //If OK was pressed, set the outliers using the
            //outlier API of the context.
            if(getContext().isOkPressed())
                getContext().addOutlier(outlierAdapter.getOutlier());
            else{
                //Otherwise add the predictors to the model spec.
                predictor = new Predictor();
                // The predictor's symbol is the outlier string itself.
                predictor.setSymbol(outlierAdapter.getOutlier());
                addPredictorToModelSpec(predictor);    
            }    
        } 
    }
    
    /**
     * Remove all outliers from the context or from the model spec.
     * 
     */
    protected void removeAllOutliers(){
        
        if(getContext().isOkPressed())
            getContext().removeOutliers();
        else
            removeAllOutlierFromModelSpec(); 
    }
    
    //Add the predictor to the modelspec.
    protected void addPredictorToModelSpec(Predictor predictor){
        
        ARIMAXModelSpecification arima = null;
        
        //get the modelspec. It is always an ARIMAX modelspec.
        arima = (ARIMAXModelSpecification) getContext().getModelSpecification();
    
        arima.addPredictor(predictor);
    }
    
    //remove occurences of outliers from model spec
    protected void removeAllOutlierFromModelSpec(){
        
        ARIMAXModelSpecification arima = null;
        
        //get the modelspec. It is always an ARIMAX modelspec
        arima = (ARIMAXModelSpecification) getContext().getModelSpecification();
        
        arima.removeAllOutlierPredictors();
    }

    /**
     * Creates the adapter which represent the variables selected by the user.
     * 
     * @return lit of adapters which are used to build to the model for the UI table.
     */
    protected List createAdapters() {        
        
        // The list holds outlier Strings. When it is null, null is returned and the table has no
        // rows.
        List adapters = getContext().getOutliers(getContext().getModelSpecification());
        List mainAdpater = null;

        if(adapters != null){
            mainAdpater = new ArrayList();
            ForecastingOutlierAdapter adapter = null;

            for(int i = 0; i < adapters.size(); i++){
                String outlier = (String)adapters.get(i);

                // Duplicate outlier names are skipped, keeping the first occurrence. Every row
                // starts as used.
                if(getIndexOf(outlier, mainAdpater) == -1){
                    adapter = new ForecastingOutlierAdapter(outlier);
                    adapter.setUsed(true);
                    mainAdpater.add(adapter);
                }
            }
        }
        return mainAdpater;
    }
    
    /**
     * Removes the adapters whose occurrence matches the given outlier.
     * 
     * @param outlier
     */
    public void removeFromAdapter(String outlier){
        
        // Matches on getOccurrence(), not getOutlier(). The list is changed without any table
        // event, so callers need fireTabledataChanged() afterwards.
        List mainAdpater = realModel.getInputsList();
        int i = 0;
        while(i < mainAdpater.size()){
            String inOutlier = ((ForecastingOutlierAdapter) mainAdpater.get(i)).getOccurrence();
            if(outlier.equals(inOutlier))
                mainAdpater.remove(i);
            else
                i++;    
        }
    }

    private static int getIndexOf(String outlier, List adapters){
        
        int i = 0;
        while(i < adapters.size()){
            String outliername = ((ForecastingOutlierAdapter) adapters.get(i)).getOutlier();
           // Exact, case-sensitive match.
           if(outlier.compareTo(outliername) == 0)
                return i;
            i++;
        }
        
        return -1;
    }
    
    /**
     * getTableModel() casts the wrapped model to InputCardTableModel, so
     * OutlierInputCardTableModel has to be one. No user context is passed in here.
     */
    protected TableMergeSortDecorator createModel() {

        realModel = new OutlierInputCardTableModel(getColumnNames(),
                                             getAdapters(),
                                             getResourceBundle());      
        setTableDecorator(realModel);
        return tableModel;
    }
    
    public void fireTabledataChanged(){
        realModel.fireTableDataChanged();        
    }
}
