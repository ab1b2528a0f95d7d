/*
 * Serves the curve-fitting package's localized strings through static methods that all delegate to
 * one RB instance, built when the class loads with the base name resources.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.curvefitting;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
    private static RB rb = new RB();
    
    public RB()
    {
        super("resources");
    }   
    public static String getStringResource(String classKey, String propertyName)
    {
                               
        // Keys are joined with no separator, e.g. classKey CurveFittingModelDialog. and
        // propertyName validatorError.txt give CurveFittingModelDialog.validatorError.txt.
        return rb._getStringResource(classKey + propertyName);     
    }
    
    public static String getStringResource(String classKey, String propertyName,Locale locale)
    {
                               
        return rb._getStringResource(classKey + propertyName,locale);     
    }
    
     public static String getStringResource(String propertyName)
    {
                               
        return rb._getStringResource(propertyName);     
    }
    
    public static String getStringResource(String propertyName, Locale locale)
    {
                               
        return rb._getStringResource(propertyName,locale);     
    } 
    
    public static ResourceBundle getResources()
    {
        return rb._getResources();
    }
    
}
