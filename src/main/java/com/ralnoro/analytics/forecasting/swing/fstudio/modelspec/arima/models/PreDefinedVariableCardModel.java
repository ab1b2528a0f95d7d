/*
 * Builds the rows of the predefined-variable table from the ARIMAX model specification and writes
 * the checked rows back on save. Predictors already in the specification become rows marked used;
 * then a new row is added for each of QUADRATIC, LINEAR, CUBIC and INVERSE not yet present, and
 * for SEASONAL when the seasonal length is at least two. createAdapters runs from the base
 * constructor after the seasonality flag is computed, so isSeasonal is already valid there. save
 * clears all predefined predictors from the specification and then adds the predictor of every
 * checked row.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models;

import com.ralnoro.analytics.forecasting.client.api.model.support.BoxCoxTransform;
import com.ralnoro.analytics.forecasting.client.api.model.support.Polynomial;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.model.support.Transform;
import com.ralnoro.analytics.forecasting.client.api.models.xmlsupport.TSFilter;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.PreDefinedVariableAdapter;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

import java.util.ArrayList;
import java.util.List;

/*
 * Model for the predefined variable card.
 * 
 */
public class PreDefinedVariableCardModel extends InputCardModel {

    /**
     * Predefined names given to the default rows created for kinds the specification does not
     * already hold.
     */
    private static final String QUADRATIC = "QUADRATIC"; //$NON-NLS-1$
    private static final String LINEAR = "LINEAR"; //$NON-NLS-1$
    private static final String CUBIC = "CUBIC"; //$NON-NLS-1$
    private static final String INVERSE = "INVERSE"; //$NON-NLS-1$
    private static final String SEASONAL = "SEASONAL"; //$NON-NLS-1$

    public PreDefinedVariableCardModel(ModelContext context) {
        super(context);
    }


    /**
     * Saves The Input Information details From the panel to the Predictor in the ModelContext
     */
    public void save(){
        
        saveInputs();
    }

    /**
     *All the predefined variables from the table are saved in the model context
     */
    protected void saveInputs(){
        
        //Clear all predefined predictors that were in the model.
        removePredictors();

        //get the variables selected by the user.
        List adapterList = getTableModel().getResult();
    
        // Runs after removePredictors, so predictors of rows the user unchecked are not put back,
        // and checked ones are added in row order.
        PreDefinedVariableAdapter adapter = null;
        Predictor predictor = null;
        
        //traverse through the list of the selected variables.
        for(int index = 0; index < adapterList.size(); index++){
            
            adapter = (PreDefinedVariableAdapter) adapterList.get(index);
            predictor = adapter.getPredictor();
            // An adapter without a predictor gets a new one stored on it, so addPredictor never
            // receives null.
            if(predictor == null){
                predictor = new Predictor();
                adapter.setPredictor(predictor);
            }
            predictor.setPredefined(predictor.getSymbol());
            predictor.setTransform(predictor.getTransform());

            //The adapter contains the predictor with all the 
            //latest updates. Add it to the model.
            
            addPredictor(predictor);    
        } 
    }

    /**
     * Each call adds to the context's specification; the cast assumes it is an ARIMAX
     * specification.
     */
    protected void addPredictor(Predictor predictor){
        
        ARIMAXModelSpecification arima = null;
        
        //get the modelspec. It is always an ARIMAX modelspec.
        arima = (ARIMAXModelSpecification) getContext().getModelSpecification();
    
        arima.addPredictor(predictor);
    }
    
    //remove only predefined predictors.
    protected void removePredictors(){
        
        ARIMAXModelSpecification arima = null;
        
        //get the modelspec. It is always an ARIMAX modelspec
        arima = (ARIMAXModelSpecification) getContext().getModelSpecification();
        
        arima.removeAllPredefinedVariablePredictors();
    }

    protected List createAdapters() {        

        ArrayList adapters = new ArrayList();
        // May be null, in which case no existing rows are added and all four default rows are
        // created, plus SEASONAL for a seasonal series.
        Predictor[] predefined = getPredictors();        
        
        addExistingPredefinedVariables(predefined,adapters);

        PreDefinedVariableAdapter predefinedAdapter = null;
        
        boolean isQuadratic = false;
        boolean isLinear = false;
        boolean isCubic = false;
        boolean isInverse = false;
        boolean isSeasonal = false;
        
        // The else-if chain counts each adapter toward only its first matching kind. For example,
        // with LINEAR and CUBIC already in the specification, those two flags are set and the code
        // below adds new rows for QUADRATIC and INVERSE, which get no setUsed call here, plus
        // SEASONAL if the series is seasonal.
        for(int index = 0; index < adapters.size(); index++){

            predefinedAdapter = (PreDefinedVariableAdapter) adapters.get(index);
            
            if(predefinedAdapter.isQuadratic()){
                isQuadratic = true;
            }else if(predefinedAdapter.isLinear()){
                isLinear = true;
            }else if(predefinedAdapter.isCubic()){
                isCubic = true;
            }else if(predefinedAdapter.isInverse()){
                isInverse = true;
            }else if (predefinedAdapter.isSeasonal()){
                isSeasonal = true;
            }
        }
        
        if(!isQuadratic){
            Predictor quadratic = new Predictor();
            quadratic.setPredefined(QUADRATIC); //$NON-NLS-1$
            adapters.add(new PreDefinedVariableAdapter(quadratic));
        }
        if(!isLinear){
            Predictor linear = new Predictor();
            linear.setPredefined(LINEAR); //$NON-NLS-1$
            adapters.add(new PreDefinedVariableAdapter(linear));
        }
        if(!isCubic){
            Predictor cubic = new Predictor();
            cubic.setPredefined(CUBIC); //$NON-NLS-1$
            adapters.add(new PreDefinedVariableAdapter(cubic));
        }
        if(!isInverse){
            Predictor inverse = new Predictor();
            inverse.setPredefined(INVERSE); //$NON-NLS-1$
            adapters.add(new PreDefinedVariableAdapter(inverse));
        }

        // isSeasonal() is the inherited method, not the local flag, so a SEASONAL row is offered
        // only when the seasonal length is at least two.
        if(!isSeasonal && isSeasonal()){
            Predictor seasonal = new Predictor();
            seasonal.setPredefined(SEASONAL); //$NON-NLS-1$
            adapters.add(new PreDefinedVariableAdapter(seasonal));
        }
        return adapters;
    }
    
    protected Predictor[] getPredictors() {        
        ARIMAXModelSpecification arima = null;
        
        //get the list of predefined variable predictors.
        arima = (ARIMAXModelSpecification) getContext().getModelSpecification();
        Predictor[] predefined = arima.getPredefinedVariablePredictors();
        
        return predefined;
    }
    
    protected void addExistingPredefinedVariables(Predictor[] predefined, List adapters){
        Predictor predictor = null;
        PreDefinedVariableAdapter adapter = null;
        if(predefined != null){
            for(int index = 0; index < predefined.length; index++){
                predictor = predefined[index];
                
                // Convert the predictor to adapter.
                adapter = new PreDefinedVariableAdapter(predictor);
                // Rows built from the specification start checked, so they are kept on save unless
                // the user clears them.
                adapter.setUsed(true);
                
                // The input table displays transfer or predictor function
                // of each variable. Obtain the string for this and add it
                // to the adapter.
                Transform transform = predictor.getTransform();
                // Every predictor is expected to carry a transform; a Box-Cox one also sets the
                // card's Box-Cox parameter, so with several such predictors the last one in the
                // array wins.
                if(transform.isBoxcoxTransform())
                    setBoxcoxParam(((BoxCoxTransform)transform).getBoxCoxParameter());
                adapter.setTransform(transform.getTransformType());
                adapter.setPredictorString(getTransferFtnStr(predictor));
                adapters.add(adapter);
            }
        }
        
    }
    /**
     * Builds the text shown in column 1 by joining the transform, lag, delay-difference, numerator
     * and denominator parts, each later part prefixed by a comma only when present. For example, a
     * Box-Cox transform of type name t with parameter 0.5, lag 2, no delay difference and no
     * filters yields t(0.5),Lag(2).
     */
    private String getTransferFtnStr(Predictor pred){

        Transform transform = pred.getTransform();
        String transformType = transform.getTransformType();
        String trnsfrm = "";
        double boxCoxParam = 0.;
       
        if(transform.isBoxcoxTransform()){
            boxCoxParam = ((BoxCoxTransform) transform).getBoxCoxParameter();
            trnsfrm = transformType + "(" + boxCoxParam + ")"; 
        }else{
            trnsfrm = transformType ;
        }
         
        String lag = "";
        if( pred.isLagSpecified()){
            lag = ",Lag(" + pred.getLag() + ")";
        }
        // The SAS text is trimmed and each newline-tab pair is removed, since replaceAll treats
        // the pattern as a regular expression matching those two characters together; an empty
        // result adds nothing.
        String delayDiff =  pred.getDelayDifference().toSas().trim().replaceAll("\n\t", "");
        if(delayDiff.length() > 0){
            delayDiff = "," + delayDiff;
        }
        TSFilter numerator = pred.getNumerator();
        String num = "";
        // Polynomials are joined with no separator, and the Num= part appears only if their text
        // is not empty; the denominator below follows the same rule.
        if(numerator != null){
            ArrayList numA = numerator.getPolynomials();
            for (int i = 0; i < numA.size(); i++) {
                Polynomial ploy = (Polynomial) numA.get(i);
                String numSas = ploy.toSas();
                num += numSas;
            }
            if(num.length() > 0 ){
                num = ",Num=" + num;
            }
        }
        
        TSFilter denominator = pred.getDenominator();
        String den = "";
        if(denominator != null){
            ArrayList denA = denominator.getPolynomials();
            for (int i = 0; i < denA.size(); i++) {
                Polynomial ploy = (Polynomial) denA.get(i);
                String denSas = ploy.toSas();
                den += denSas;
            }
            if(den.length() > 0){
                den = ",Den=" + den;
            }
        }
        
        return trnsfrm + lag + delayDiff + num + den;
    }

}
