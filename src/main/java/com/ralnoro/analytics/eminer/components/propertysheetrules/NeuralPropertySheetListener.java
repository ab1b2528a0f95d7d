/*
 * Keeps the neural-network property sheet consistent by enabling or disabling dependent properties
 * and subgroups on the shared psModel whenever one of five controlling properties changes. The
 * base class gets the controlling names at construction, and propertyUpdated then maps each new
 * value to a fixed set of enable flags. Each controlling property owns its own group of
 * dependents, so the order of updates does not matter. A value that matches no branch leaves the
 * flags as they were, except for TrainingTechnique, which has a catch-all branch.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class NeuralPropertySheetListener extends DefaultPropertySheetListener
{
    /**
     * Controlling property names given to the base class; each one has a branch in
     * propertyUpdated, and adding a name here without a branch there makes it do nothing.
     */
    private static final String DEAFULT_PROPERTIES[]=new String[]{"NetworkArchitecture","Prelim","ConvDefaults","UseEstimates","TrainingTechnique"};
    
    /**
     * Only forwards the model and the name list; the enable rules live entirely in
     * propertyUpdated.
     */
    public NeuralPropertySheetListener(PropertySheetModel propertySheetModel)
    { 
        super(propertySheetModel,DEAFULT_PROPERTIES);
    }

    /**
     * The value is turned into a String with toString, so propertyValue must not be null. Matching
     * uses String.equals and is case-sensitive, so "y" is not treated as "Y". Property names
     * outside the five controlling ones are ignored.
     */
    @Override
    public void propertyUpdated(String propertyName, Object propertyValue)
    {
        String value=propertyValue.toString();
        // Prelim takes either boolean text ("true"/"false") or flag text ("Y"/"N"). Both forms
        // switch the three preliminary-run properties together, and any other value leaves them
        // unchanged.
        if(propertyName.equals("Prelim")) { 
            if(value.equals("true")||value.equals("Y")){                
                psModel.setPropertyEnable("PreliminaryRuns", true);
                psModel.setPropertyEnable("PrelimMaxiter", true);
                psModel.setPropertyEnable("PrelimMaxTime", true);               
            }else if(value.equals("N")||value.equals("false")){
                psModel.setPropertyEnable("PreliminaryRuns", false);
                psModel.setPropertyEnable("PrelimMaxiter", false);
                psModel.setPropertyEnable("PrelimMaxTime", false);        
            }         
        }else if(propertyName.equals("ConvDefaults")){          
            // The logic is inverted: using the convergence defaults disables the ConvSettings
            // subgroup. Any value other than "Y" or "true" enables it, including "N", "false" and
            // "y".
            if(value.equals("Y")||value.equals("true")){
                psModel.setSubgroupEnabled("ConvSettings",false);
            }else{ //false
                psModel.setSubgroupEnabled("ConvSettings",true);
            }      
        }else if(propertyName.equals("UseEstimates")){          
            // Mirrors ConvDefaults. Accepting estimates ("Y"/"true") disables the UserOptions
            // subgroup, and every other value enables it.
            if(value.equals("Y")||value.equals("true")){
                psModel.setSubgroupEnabled("UserOptions",false);
            }else{ //false
                psModel.setSubgroupEnabled("UserOptions",true);
            }      
        }else if(propertyName.equals("TrainingTechnique")){            
            // BPROP, RPROP and QPROP all disable the same eleven absolute and relative convergence
            // properties and differ only in which of the nine step-control properties they enable.
            // BPROP enables just Learn and Momentum.
            if(value.equals("BPROP")){
                psModel.setPropertyEnable("AbsConvValue", false);
                psModel.setPropertyEnable("AbsFValue", false);
                psModel.setPropertyEnable("AbsFTime", false);
                psModel.setPropertyEnable("AbsGValue", false);
                psModel.setPropertyEnable("AbsGTime", false);
                psModel.setPropertyEnable("AbsXValue", false);
                psModel.setPropertyEnable("AbsXTime", false);
                psModel.setPropertyEnable("FConvValue", false);
                psModel.setPropertyEnable("FConvTime", false);
                psModel.setPropertyEnable("GConvValue", false);
                psModel.setPropertyEnable("GConvTime", false);
                
                psModel.setPropertyEnable("Accelerate", false);
                psModel.setPropertyEnable("Decelerate", false);
                psModel.setPropertyEnable("Learn", true);
                psModel.setPropertyEnable("MaxLearn", false);
                psModel.setPropertyEnable("MinLearn", false);
                psModel.setPropertyEnable("Momentum", true);
                psModel.setPropertyEnable("MaxMomentum", false);
                psModel.setPropertyEnable("Tilt", false);
            }else if(value.equals("RPROP")){
                psModel.setPropertyEnable("AbsConvValue", false);
                psModel.setPropertyEnable("AbsFValue", false);
                psModel.setPropertyEnable("AbsFTime", false);
                psModel.setPropertyEnable("AbsGValue", false);
                psModel.setPropertyEnable("AbsGTime", false);
                psModel.setPropertyEnable("AbsXValue", false);
                psModel.setPropertyEnable("AbsXTime", false);
                psModel.setPropertyEnable("FConvValue", false);
                psModel.setPropertyEnable("FConvTime", false);
                psModel.setPropertyEnable("GConvValue", false);
                psModel.setPropertyEnable("GConvTime", false);
                
                // RPROP enables Accelerate, Decelerate, Learn, MaxLearn and MinLearn, and it
                // disables Momentum, which BPROP enables.
                psModel.setPropertyEnable("Accelerate", true);
                psModel.setPropertyEnable("Decelerate", true);
                psModel.setPropertyEnable("Learn", true);
                psModel.setPropertyEnable("MaxLearn", true);
                psModel.setPropertyEnable("MinLearn", true);
                psModel.setPropertyEnable("Momentum", false);
                psModel.setPropertyEnable("MaxMomentum", false);
                psModel.setPropertyEnable("Tilt", false);
            }else if(value.equals("QPROP")){
                psModel.setPropertyEnable("AbsConvValue", false);
                psModel.setPropertyEnable("AbsFValue", false);
                psModel.setPropertyEnable("AbsFTime", false);
                psModel.setPropertyEnable("AbsGValue", false);
                psModel.setPropertyEnable("AbsGTime", false);
                psModel.setPropertyEnable("AbsXValue", false);
                psModel.setPropertyEnable("AbsXTime", false);
                psModel.setPropertyEnable("FConvValue", false);
                psModel.setPropertyEnable("FConvTime", false);
                psModel.setPropertyEnable("GConvValue", false);
                psModel.setPropertyEnable("GConvTime", false);
                
                // QPROP enables Learn, MaxMomentum and Tilt. Learn is the one step property
                // enabled by all three named techniques.
                psModel.setPropertyEnable("Accelerate", false);
                psModel.setPropertyEnable("Decelerate", false);
                psModel.setPropertyEnable("Learn", true);
                psModel.setPropertyEnable("MaxLearn", false);
                psModel.setPropertyEnable("MinLearn", false);
                psModel.setPropertyEnable("Momentum", false);
                psModel.setPropertyEnable("MaxMomentum", true);
                psModel.setPropertyEnable("Tilt", true);
            }else{
                // Catch-all for every other technique value, such as "rprop" in lower case. It
                // swaps the groups, enabling the eleven convergence properties and disabling all
                // nine step properties, so the two groups are never both enabled by this method.
                psModel.setPropertyEnable("AbsConvValue", true);
                psModel.setPropertyEnable("AbsFValue", true);
                psModel.setPropertyEnable("AbsFTime", true);
                psModel.setPropertyEnable("AbsGValue", true);
                psModel.setPropertyEnable("AbsGTime", true);
                psModel.setPropertyEnable("AbsXValue", true);
                psModel.setPropertyEnable("AbsXTime", true);
                psModel.setPropertyEnable("FConvValue", true);
                psModel.setPropertyEnable("FConvTime", true);
                psModel.setPropertyEnable("GConvValue", true);
                psModel.setPropertyEnable("GConvTime", true);
                                
                psModel.setPropertyEnable("Accelerate", false);
                psModel.setPropertyEnable("Decelerate", false);
                psModel.setPropertyEnable("Learn", false);
                psModel.setPropertyEnable("MaxLearn", false);
                psModel.setPropertyEnable("MinLearn", false);
                psModel.setPropertyEnable("Momentum", false);
                psModel.setPropertyEnable("MaxMomentum", false);
                psModel.setPropertyEnable("Tilt", false);    
            }
        }else if(propertyName.equals("NetworkArchitecture")){            
            // Each architecture sets the same thirteen properties, and USER enables all of them.
            // An architecture value not listed in any branch leaves all thirteen unchanged.
            if(value.equals("USER")){
                psModel.setPropertyEnable("RandDist", true);
                psModel.setPropertyEnable("RandLoc", true);
                psModel.setPropertyEnable("RandScale", true);
                psModel.setPropertyEnable("InputStandardization", true);
                psModel.setPropertyEnable("HiddenCombFunction", true);
                psModel.setPropertyEnable("HiddenActivation", true);
                psModel.setPropertyEnable("HiddenBias", true);
                psModel.setPropertyEnable("DirectConnection", true);
                psModel.setPropertyEnable("Hidden", true);
                psModel.setPropertyEnable("TargetCombFunction", true);
                psModel.setPropertyEnable("TargetActivation", true);
                psModel.setPropertyEnable("TargetError", true);
                psModel.setPropertyEnable("TargetBias", true);  
            }else if(value.equals("GLIM")){                
                // GLIM disables InputStandardization and the five hidden-layer properties
                // (HiddenCombFunction, HiddenActivation, HiddenBias, DirectConnection, Hidden),
                // keeping only the random-initialisation and target properties.
                psModel.setPropertyEnable("RandDist", true);
                psModel.setPropertyEnable("RandLoc", true);
                psModel.setPropertyEnable("RandScale", true);
                psModel.setPropertyEnable("InputStandardization", false);
                psModel.setPropertyEnable("HiddenCombFunction", false);
                psModel.setPropertyEnable("HiddenActivation", false);
                psModel.setPropertyEnable("HiddenBias", false);
                psModel.setPropertyEnable("DirectConnection", false);
                psModel.setPropertyEnable("Hidden", false);
                psModel.setPropertyEnable("TargetCombFunction", true);
                psModel.setPropertyEnable("TargetActivation", true);
                psModel.setPropertyEnable("TargetError", true);
                psModel.setPropertyEnable("TargetBias", true);  
            }else if(value.equals("MLP")){                
                // MLP matches USER except that HiddenCombFunction and HiddenActivation are
                // disabled.
                psModel.setPropertyEnable("RandDist", true);
                psModel.setPropertyEnable("RandLoc", true);
                psModel.setPropertyEnable("RandScale", true);
                psModel.setPropertyEnable("InputStandardization", true);
                psModel.setPropertyEnable("HiddenCombFunction", false);
                psModel.setPropertyEnable("HiddenActivation", false);
                psModel.setPropertyEnable("HiddenBias", true);
                psModel.setPropertyEnable("DirectConnection", true);
                psModel.setPropertyEnable("Hidden", true);
                psModel.setPropertyEnable("TargetCombFunction", true);
                psModel.setPropertyEnable("TargetActivation", true);
                psModel.setPropertyEnable("TargetError", true);
                psModel.setPropertyEnable("TargetBias", true);  
            }else if(value.equals("ORBFEQ")||value.equals("ORBFUN")){                
                // The two ORBF values match MLP and also disable RandLoc and RandScale, leaving
                // RandDist as the only enabled random-initialisation property.
                psModel.setPropertyEnable("RandDist", true);
                psModel.setPropertyEnable("RandLoc", false);
                psModel.setPropertyEnable("RandScale", false);
                psModel.setPropertyEnable("InputStandardization", true);
                psModel.setPropertyEnable("HiddenCombFunction", false);
                psModel.setPropertyEnable("HiddenActivation", false);
                psModel.setPropertyEnable("HiddenBias", true);
                psModel.setPropertyEnable("DirectConnection", true);
                psModel.setPropertyEnable("Hidden", true);
                psModel.setPropertyEnable("TargetCombFunction", true);
                psModel.setPropertyEnable("TargetActivation", true);
                psModel.setPropertyEnable("TargetError", true);
                psModel.setPropertyEnable("TargetBias", true);  
            }else if(value.equals("NRBFEQ")||value.equals("NRBFEH")||value.equals("NRBFEW")||value.equals("NRBFEV")||value.equals("NRBFUN")){                
                // The five NRBF values match the ORBF branch except that TargetBias is disabled as
                // well.
                psModel.setPropertyEnable("RandDist", true);
                psModel.setPropertyEnable("RandLoc", false);
                psModel.setPropertyEnable("RandScale", false);
                psModel.setPropertyEnable("InputStandardization", true);
                psModel.setPropertyEnable("HiddenCombFunction", false);
                psModel.setPropertyEnable("HiddenActivation", false);
                psModel.setPropertyEnable("HiddenBias", true);
                psModel.setPropertyEnable("DirectConnection", true);
                psModel.setPropertyEnable("Hidden", true);
                psModel.setPropertyEnable("TargetCombFunction", true);
                psModel.setPropertyEnable("TargetActivation", true);
                psModel.setPropertyEnable("TargetError", true);
                psModel.setPropertyEnable("TargetBias", false);  
            }
        }
    }

}
