/*
 * Builds a wizard page that lists the fit option categories on the left of a split pane and shows
 * the matching settings card on the right. getPanel builds the components once and caches them.
 * The cards and list entries are added only if a model summary is already set when the panel is
 * first built. setSasCodeSummary stores the summary through the base class, makes sure the panel
 * exists, then hands the summary to every card that is ETSModelAware. The help key is taken from
 * whichever card is currently visible.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.fitwizard;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.BoundsPanel;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.ETSModelAware;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.HelpAware;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.fitted.FittedEstPropertiesPanel;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.fitted.FittedIterationPanel;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.fitted.FittedResultsPanel;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.fitted.FittedTestPanel;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FitOptionsWPage extends FitWBasePage
{
    //GUI Elements
    private JPanel _panel = null;
    /**
     * Holds the localized category names, one per card; selecting an entry switches the card shown
     * on the right.
     */
    private JList _optionList = null;
    private JScrollPane _optionSP = null;
    private DefaultListModel _optionsModel = null;

    private JPanel _cards = null;
    private CardLayout _cardlayout = null;

    /**
     * Card names, used both as CardLayout constraints when the cards are added and as the targets
     * of CardLayout.show.
     */
    private static final String EQ_PANEL = "EQ_PANEL";
    private static final String METHOD_PANEL = "METHOD_PANEL";
    private static final String ITERATION_PANEL = "ITERATION_PANEL";
    private static final String TEST_PANEL = "TEST_PANEL";
    private static final String CONSTRAINT_PANEL = "CONSTRAINT_PANEL";
    private static final String OUTPUT_PANEL = "OUTPUT_PANEL";

    /**
     * Maps each localized list text to its card name; configureComponents fills it and
     * itemSelected reads it.
     */
    private Hashtable    uiKeys = new Hashtable(); 

    static
    {
        // Loads the bundle for the FitWizardKeys messages at class initialization, before
        // getStepTitle or configureComponents look up any strings.
        ResourceManager.loadBundle(FitWizardKeys.class);
    }

    public FitOptionsWPage()
    {
        super();
    }


    public String getStepTitle()
    {
        // The step number is passed as the only format argument of the step header message.
        Integer i = new Integer(getStepNumber());
        return ResourceManager.getString(FitWizardKeys.FIT_OPTIONS_STEP, new Object[]{i});           
    }

    public String getHelpKey()
    {
        // getSelectedCard reads _cards, so this needs getPanel to have run first.
        Component activeCard = getSelectedCard();
        if (activeCard != null && activeCard instanceof HelpAware)
            return ((HelpAware)activeCard).getHelpKey();
        else
            return null;
    }

    public JPanel getPanel()
    {
        if (_panel != null)
            return _panel;

        createComponents();
        layoutComponents();
 
        return _panel;
    }


    public boolean enableNext()
    {
        // Next is allowed, and passes validation, as soon as the panel has been built; the cards
        // themselves are not checked.
        return _cards != null ? true : false;
    }
    public boolean validateBeforeNext()
    {
        return _cards != null ? true : false;
    }
    public boolean enableFinish()
    {
        return true;
    }
    public boolean validateBeforeFinish()
    {    
        return true;
    }

    public void setSasCodeSummary(ETSModelSummary target)
    {
        super.setSasCodeSummary(target);

        if (target == null)
            return;
        // get the panel to be sure its been constructed
        if (_cards == null)
        {
            // Because super.setSasCodeSummary has already set _entity, a first build here also
            // runs configureComponents and adds the cards.
            getPanel();
        }
        if (_cards != null)
        {
            Component[] components = _cards.getComponents();
            if (components == null || components.length == 0)
                return;
            for (int i = 0; i < components.length; i++)
            {
                // Cards that do not implement ETSModelAware are skipped and receive no summary.
                if (components[i] instanceof ETSModelAware)
                   ((ETSModelAware)components[i]).setSasCodeSummary(target);
            }
        }
    }


    protected Component getSelectedCard()
    {
        // CardLayout keeps only the shown card visible, so the first visible component is the
        // active card; with no cards this returns null.
        Component[] components = _cards.getComponents();
        if (components == null || components.length == 0)
            return null;
        for (int i = 0; i < components.length; i++)
        {
            if (components[i].isVisible())
            {
                return components[i];
            }
        }
        return null;
    }



    private void createComponents()
    {
        _optionsModel= new DefaultListModel();
        _optionList = new JList(_optionsModel);
        _optionSP = new JScrollPane(_optionList);
        // The minimum width of 75 keeps the list from being squeezed to nothing when the divider
        // is dragged.
        _optionSP.setMinimumSize(new Dimension(75,100));
        _optionSP.setPreferredSize(new Dimension(100,100));

        _cardlayout = new CardLayout();
        _cards = new JPanel(_cardlayout);
        _cards.setBorder(BorderFactory.createEmptyBorder());

        _panel = new JPanel(new GridBagLayout());

        _optionList.addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e)
            {
                itemSelected();
            }
        });

        // With no summary yet, the list and card panel stay empty, and a later summary does not
        // add them because getPanel returns the cached panel.
        if (_entity != null) {
            configureComponents();
        }        
    }


    private void configureComponents()
    {
        // The card order matches the list order below, except that the constraints card comes
        // before the tests card in both.
        _cards.add(new EqDataPanel(), EQ_PANEL);
        _cards.add(new FittedEstPropertiesPanel(), METHOD_PANEL);
        _cards.add(new FittedIterationPanel(), ITERATION_PANEL);
        _cards.add(new BoundsPanel(), CONSTRAINT_PANEL);
        _cards.add(new FittedTestPanel(), TEST_PANEL);
        _cards.add(new FittedResultsPanel(), OUTPUT_PANEL);

        String eqUI = ResourceManager.getString(FitWizardKeys.FIT_OPTIONS_EQ);
        // If two of these localized texts were equal, the later put would win, and both list
        // entries would show the same card.
        uiKeys.put(eqUI, EQ_PANEL);
        _optionsModel.addElement(eqUI);
        
        String methodUI = ResourceManager.getString(FitWizardKeys.FIT_OPTIONS_METHOD);
        uiKeys.put(methodUI, METHOD_PANEL);
        _optionsModel.addElement(methodUI);
        
        String iterationUI = ResourceManager.getString(FitWizardKeys.FIT_OPTIONS_ITER);
        uiKeys.put(iterationUI, ITERATION_PANEL);
        _optionsModel.addElement(iterationUI);
        
        String constraintUI = ResourceManager.getString(FitWizardKeys.FIT_OPTIONS_CONSTR);
        uiKeys.put(constraintUI, CONSTRAINT_PANEL);
        _optionsModel.addElement(constraintUI);
        
        String testsUI = ResourceManager.getString(FitWizardKeys.FIT_OPTIONS_TESTS);
        uiKeys.put(testsUI, TEST_PANEL);
        _optionsModel.addElement(testsUI);
        
        String outputUI = ResourceManager.getString(FitWizardKeys.FIT_OPTIONS_OUTPUT);
        uiKeys.put(outputUI, OUTPUT_PANEL);
        _optionsModel.addElement(outputUI);
        

        // Shows the equation card first, while the list itself starts with nothing selected.
        _cardlayout.show(_cards, EQ_PANEL);
    }


    private void layoutComponents()
    {
        _panel.setLayout(new GridBagLayout());
        JSplitPane    splitPane = new JSplitPane();
        splitPane.setLeftComponent(_optionSP);
        splitPane.setRightComponent(_cards);
        // Asks for 20% of the split width for the option list.
        splitPane.setDividerLocation(0.2);  
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = 1;                    
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        // Pads the split pane by 10 pixels on the top, left and bottom, and leaves no padding on
        // the right.
        gbc.insets = new Insets(10,10,10,0);
        gbc.anchor = GridBagConstraints.NORTHWEST;
 
        _panel.add(splitPane, gbc);
    }

    private void itemSelected()
    {
        String selected = (String)_optionList.getSelectedValue();
        // The selection is null when it is cleared, and in that case the current card stays shown.
        if (selected == null)
            return;
        String cardKey = (String)uiKeys.get(selected);
        _cardlayout.show(_cards, cardKey);
    }

}
