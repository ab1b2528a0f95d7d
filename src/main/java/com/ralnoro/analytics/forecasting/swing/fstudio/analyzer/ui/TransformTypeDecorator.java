/*
 * Wraps each TransformType constant so a combo box can show a localized name while still handing
 * back the enum. On its first call getTypes builds one decorator per constant, in the enum's
 * declaration order, and returns that same shared array afterwards. toString looks up
 * TransformTypeDecorator.<constant>.txt in the analyzer resource bundle and falls back to the
 * constant's own text when the key is missing.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui;

import com.ralnoro.analytics.forecasting.client.api.dataspec.TransformType;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class TransformTypeDecorator {

    /**
     * The actual transformation value
     */
    private TransformType transformType;

    /**
     * Array that stores all the transformation options
     */
    private static TransformTypeDecorator tTypesDecoratorList[] = null;

    private static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.resources");

    /**
     * Package-private, so code outside this package gets instances only through getTypes.
     */
    TransformTypeDecorator(TransformType transformType) {

        this.transformType = transformType;
    }

    public TransformType getTransformType() {
        return transformType;
    }

    public static final TransformTypeDecorator[] getTypes() {

        if (tTypesDecoratorList == null) {

            TransformType[] transformTypes = TransformType.values();
            tTypesDecoratorList = new TransformTypeDecorator[transformTypes.length];

            for (int i = 0; i < transformTypes.length; i++) {

                tTypesDecoratorList[i] = new TransformTypeDecorator(transformTypes[i]);
            }
        }
        return tTypesDecoratorList;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
    	String toString = null;
    	try{
    		toString = RB.getString("TransformTypeDecorator." + transformType.toString() + ".txt");
    	}catch (MissingResourceException e){
    		toString = transformType.toString();
    	}
        return toString;
    }

}
