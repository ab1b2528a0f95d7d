/*
 * Builds the independent-variables card of the multiple regression specification. It reuses the
 * base input card's table and lays out only that table, inside a 9-pixel margin, so the button
 * panel built by the base class is never added. The card model is kept as a
 * MultipleRegressionIndVarCardModel. That cast runs after the superclass constructor has already
 * built and laid out the table.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.multipleregression;

import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecificationFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.DefaultProjectContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.multipleregression.models.MulitpleRegressionCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.multipleregression.models.MultipleRegressionIndVarCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.UIManager;

public class MultipleRegressionIndVarCard extends MultipleRegressionInputCard {

    private MultipleRegressionIndVarCardModel model;
    
    /**
     * MultipleRegressionIndVarCard
     * 
     * @param model the card model used for populating the table.
     */
    public MultipleRegressionIndVarCard(MulitpleRegressionCardModel model) {
        super(model);
        // A card model of any other subtype fails with a ClassCastException here, after the table
        // already exists.
        this.model = (MultipleRegressionIndVarCardModel)model;
    }
    
    protected void layoutComponents() {
        // Unlike the events card, no button panel is placed.
        GridBag.addTo(this, fsTable.getViewComponent(), 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
        setBorder(BorderFactory.createEmptyBorder(9,9,9,9));
        
    }
    
    /**
     * Delegates to the base implementation, which saves through the card model.
     */
    public void setCardInfo(){
        super.setCardInfo();
    }
       
    /**
     * Standalone demo: shows the card on a context that reports seasonal length 12 and an empty
     * independent-variable list.
     */
    public static void main(String[] args) throws Exception {
    	 UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
         final JDialog dialog = new JDialog();
         // A project context with no project behind it: a new multiple regression specification of a monthly series.
         ModelContext context = new DefaultProjectContext(null) {
         	public int getSeasonalLength() { return 12; }
         	public java.util.List getIndependentVariables() { return new java.util.ArrayList(); }
         };
         // The specification is set before the card model is created from this context.
         context.setModelSpecification(ModelSpecificationFactory.createInstance().createMultipleRegressionSpecification());
         final MultipleRegressionIndVarCard multipleRegressionIndVarCard = new MultipleRegressionIndVarCard(new MultipleRegressionIndVarCardModel(context));
         dialog.getContentPane().add(multipleRegressionIndVarCard.getViewComponent());
         dialog.pack();
         dialog.show();
        
    }
}
