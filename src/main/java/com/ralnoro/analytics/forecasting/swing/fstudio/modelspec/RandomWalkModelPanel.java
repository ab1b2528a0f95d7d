package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.randomwalk.RandomWalkCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.randomwalk.models.RandomWalkModel;

import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class is the graphical interface associated with the Random Walk Forecast
 * 
 * It has a graphical interface which enables the user to select
 * the relevant parameters required for forecasting.
 */

class RandomWalkModelPanel extends BaseModelSpecPanel
{

    private JTextField name;
    private JTextField description;

    // Log Transformation
    private JCheckBox log_trans;
    private JCheckBox drift;
    private JCheckBox seasonal;

    // Buttons
    private JButton viewCodeButton;
    private JButton okButton;
    private JButton cancelButton;
    private JButton helpButton;

    // JDialog
    private JDialog parent;

    private ModelContext modelContext;

    private RandomWalkCard randomWalkCard;

    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources");

    /**
     * Constructs the Random Walk forecasting panel.
     * 
     * @param modelContext
     *            the model context for the panel.
     * @param title
     *            A string containing the title of the dialog window.
     */
    public RandomWalkModelPanel(ModelContext modelContext, String title)
    {
            this.modelContext = modelContext;
            // The context is dereferenced at once, so a null context throws NullPointerException.
            // The help id is set before the model and card are built from it.
            this.modelContext.setHelpID("fsapp_randomwalkmain");
        RandomWalkModel randomWalkModel = new RandomWalkModel(modelContext);
        // The card owns the view; this panel only embeds the card's content pane.
        randomWalkCard = new RandomWalkCard(randomWalkModel);
        JPanel contentPane = randomWalkCard.getRandomWalkView();
           add(contentPane);
 }
    @Override
    public void close()
    {
        // The card is the only component this panel builds, so closing is delegated to it.
        randomWalkCard.close();
    }

    public static void main(String args[])
    {
    }

}
