/*
 * Supplies the two navigation entries of a specified-model details view, equations and bounds, and
 * adds the equation panel's own check to validation. getPairs builds fresh pairs on each call, and
 * validateInput later looks the equation pair back up by its "FORMULAS" key, so the key used in
 * both places must match.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.BoundsPanel;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.ComboPairContainer;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.EquationPanel;

import java.awt.Dimension;

public class ETSModelSpecDetailsPanel extends ETSModelDetailsPanel
{

   /** constructor with the model summary */
   public ETSModelSpecDetailsPanel(ETSModelSummary details)
   {
      super(details);
   }

   /** no-args constructor */
   public ETSModelSpecDetailsPanel()
   {
      this(null);
   }

   /**
    * Index 0 holds the equations pair and index 1 the bounds pair; the equation panel is built
    * from whatever summary this panel holds at the time of the call.
    */
   public ComboPairContainer[] getPairs()
   {

      ComboPairContainer equation = new ComboPairContainer( "FORMULAS", 
            ResourceManager.getString("ETSModelDetailsPanel.NavTree.equation.title"), 
            new EquationPanel(getSasCodeSummary()), "FitTemplate.Equations");
      ComboPairContainer constraint = new ComboPairContainer( "CONSTRAINTS",
            ResourceManager.getString("ETSModelDetailsPanel.NavTree.constraints.title"), new BoundsPanel(), "FitTemplate.BoundsPanel"); 
      ComboPairContainer[] bbb = new ComboPairContainer[2];
      bbb[0] = equation;
      bbb[1] = constraint;
      return bbb;

   }

   /** init the panel - just set prefsize. */
   private void initComponents()
   {
      setPreferredSize(new java.awt.Dimension(815, 502));
      
   }

   public boolean validateInput( boolean forSyntaxChecking ){
     
      
      boolean valid = super.validateInput(forSyntaxChecking);
      if (!valid) return false;
      
      // Base validation has already passed here; a missing equation pair or panel is treated as
      // valid rather than as an error.
      ComboPairContainer eqPair = (ComboPairContainer)getComboPair("FORMULAS");
      if (eqPair == null) return true;
      
      EquationPanel equationPanel = (EquationPanel)eqPair.getPanel();
      if (equationPanel == null) return true;
      
      return equationPanel.validateInput(forSyntaxChecking);
   }




}
