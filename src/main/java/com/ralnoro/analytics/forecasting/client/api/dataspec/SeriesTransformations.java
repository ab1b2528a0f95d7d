/*
 * Describes how a series is transformed: a TransformType, a Box-Cox parameter, a differencing
 * order and a seasonal differencing order. It turns these into SAS option text, a localized title
 * or a debug string. The type is exposed as Object and cast back to TransformType on the way in.
 * Labels and titles are looked up in a ResourceBundle under keys built from a caller-supplied
 * prefix.
 */
package com.ralnoro.analytics.forecasting.client.api.dataspec;

import java.util.ResourceBundle;

public final class SeriesTransformations {
    /**
     * Defaults describe an untransformed, undifferenced series; reset restores exactly these
     * values.
     */
    private TransformType _type = TransformType.NONE;
    private double _boxCoxParm = 0;
    private int _dif = 0;
    private int _sdif = 0;

    public SeriesTransformations(){
    }

    public SeriesTransformations(TransformType type, double boxCoxParm, int dif, int sdif){
        this._type = type;
        this._boxCoxParm = boxCoxParm;
        this._dif = dif;
        this._sdif = sdif;
    }

    public SeriesTransformations(SeriesTransformations t){
        // The cast works because setTransformationType and the constructors store only
        // TransformType values.
        this._type = (TransformType) t.getTransformationType();
        this._boxCoxParm = t.getBoxCoxParm();
        this._dif = t.getDif();
        this._sdif = t.getSDif();
    }

    /**
     * set the transform type values
     * @param type must be a TransformType, otherwise a ClassCastException is thrown
     */
    public void setTransformationType(Object type){
        // Rejects non-TransformType input with a ClassCastException, so the getter's Object result
        // can always be cast back. Null is also rejected, since it is not an instance.
        if(type instanceof TransformType)
            this._type = (TransformType)type;
        else
           throw new ClassCastException();
    }

    /**
     * return equality if the Object passed is also a SeriesTransformations Object
     * of identical parms
     * @param transformations
     * @return true if type, Box-Cox parameter, dif and sdif all match
     */
    public boolean equals(SeriesTransformations transformations){
        // Compares in this order: type, Box-Cox parameter, dif, then sdif. The Box-Cox parameter
        // must match even for non-BOXCOX types. A null argument throws NullPointerException.
        if(this._type.equals(transformations.getTransformationType())){
                if(this._boxCoxParm!=transformations.getBoxCoxParm())
                    return false;
            if(this._dif!=transformations.getDif())
                return false;
        }
        else
            return false;
        if(this._sdif!=transformations.getSDif())
            return false;
        else
            return true;
    }
    public Object getTransformationType(){
        return _type;
    }

    public void setBoxCoxParm(double boxCoxParm){
        _boxCoxParm = boxCoxParm;
    }

    public double getBoxCoxParm() {
        return _boxCoxParm;
    }

    public void setDif(int dif){
        _dif = dif;
    }

    public int getDif(){
        return _dif;
    }

    public void setSDif(int sdif){
        _sdif = sdif;
    }

    public int getSDif(){
        return _sdif;
    }

    public static String[] getLabels(ResourceBundle rb, String rbkey){
        // Returns one label per TransformType constant, in declaration order. For example, the
        // prefix "tr." looks up "tr.NONE.txt" through "tr.BOXCOX.txt". A missing key makes
        // ResourceBundle.getString throw MissingResourceException.
        TransformType types[] = TransformType.values();
        int n = types.length;
        String[] labels = new String[n];
        for(int i=0;i<n;i++){
            labels[i] = rb.getString(rbkey+types[i].toString()+".txt");
        }
        return labels;
    }

    public static boolean isBoxCox(Object t){
        // Matches by constant name, so any object that is not a TransformType gives false.
        return t instanceof TransformType && t.toString().equals("BOXCOX");
    }

    @Override
    public String toString(){
        StringBuffer sb = new StringBuffer("\nSeriesTransformations: type=");
            sb.append(_type.toString());
        sb.append("; BoxCoxParm=");
            sb.append(_boxCoxParm);
        sb.append("; dif=");
            sb.append(_dif);
        sb.append("; sdif=");
            sb.append(_sdif);
        return sb.toString();
    }

    public String getSASCode(){
        StringBuffer sb = new StringBuffer();
        // Example: BOXCOX with parameter 0.5, dif 1 and sdif 0 yields "transform=BOXCOX(0.5)
        // dif=(1)". NONE still emits "transform=NONE", and only positive orders are written.
        if(_type!=null){
            sb.append("transform=");
            sb.append(_type.toString());
            if(_type.equals(TransformType.BOXCOX)){
                    sb.append("(");
                    sb.append(String.valueOf(_boxCoxParm));
                    sb.append(")");
            }
        }
        if(_dif>0){
            sb.append(" dif=(");
            sb.append(String.valueOf(_dif));
            sb.append(")");
        }
        if(_sdif>0){
            sb.append(" sdif=(");
            sb.append(String.valueOf(_sdif));
            sb.append(")");
        }

        return sb.toString();
    }

    public String getTitle(ResourceBundle rb, String rbkey){
        StringBuffer sb = new StringBuffer();
        boolean isTransformed = !_type.equals(TransformType.NONE);
        // The parentheses are added only when there is a transform or some differencing, so an
        // untransformed, undifferenced series gives an empty title.
        boolean isTranOrDif = (!isTransformed)&&(_dif==0)&&(_sdif==0)?false:true;

        if(isTranOrDif){
            sb.append(" (");
        }
        if(isTransformed){
            sb.append(rb.getString(rbkey+_type.toString()+".txt"));
            if(_type.equals(TransformType.BOXCOX)){
                    sb.append("(");
                    sb.append(String.valueOf(_boxCoxParm));
                    sb.append(")");
            }
        }
        // Example: LOG with dif 1 and sdif 12 gives " (" plus the LOG label, a space, the
        // "difference1" label, ", ", the "sdifference12" label, and ")". Difference keys embed the
        // order number, so each order in use needs its own bundle entry.
        if(_dif!=0){
            if(isTransformed) sb.append(" ");
            sb.append(rb.getString(rbkey+"difference"+String.valueOf(_dif)+".txt"));
        }
        if(_sdif!=0){
            if(_dif!=0) sb.append(", ");
            else if(isTransformed) sb.append(" ");
            sb.append(rb.getString(rbkey+"sdifference"+String.valueOf(_sdif)+".txt"));
        }
        if(isTranOrDif){
            sb.append(")");
        }
        return sb.toString();
    }

    public void reset(){
        _type = TransformType.NONE;
        _boxCoxParm = 0;
        _dif = 0;
        _sdif = 0;
    }
}
