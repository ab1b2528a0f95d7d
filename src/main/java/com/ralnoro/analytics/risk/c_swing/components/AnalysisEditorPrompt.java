package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The AnalysisEditorPrompt is a dialog prompt that represents the behavior
 * of the analysis that provides selection of various analysis application types
 * as well as alows sensible processing given the selected analysis.  Control
 * becomes fully routed to the the specific perspective editor for the given analysis.
 */
public class AnalysisEditorPrompt extends EditorPrompt {

    /**
     * Dialog that picks an analysis type and shows that type's editor. There is one cached editor
     * per type.
     */
    private JPanel _panel;
    private JPanel _innerPanel;
    private JLabel _label;
    private JComboBox _analysisSelector;
    private AnalysisType _type;
    private String _name;
    private Map _editors;
    private Analysis _analysis;


    public AnalysisEditorPrompt(View view, RiskItem item) {
        super(view, item);
        // The dialog size is fixed at 640 by 800.
        setSize(640,800);
        // Only an item that holds an Analysis supplies an object to edit; otherwise one is created
        // when a type is selected.
        _analysis = ( com.ralnoro.analytics.cmp.util.ClassOp.isA(item.getObjectClass(), Analysis.class) ?
                      (Analysis)item.getObject() :
                      /*analysis*/null );
        // Editors are cached by type, so switching away and back keeps the user's edits.
        _editors = new HashMap();
        if ( null != _analysis ) {
            _type  = _analysis.getType();
            _name  = _analysis.getName();
        }
    }


    protected Component createPromptContents() {
        String rbkey = getRBKEY();
        ResourceBundle rb = getRB();

        _panel = new JPanel();
        _innerPanel = new JPanel( new BorderLayout() );

        Insets insets = new Insets(7,7,7,7);

        // Set up the analysis chooser combo box
        _label = new JLabel(rb.getString(rbkey+"label.analysisType"));
        AnalysisType types[] = AnalysisType.getValues();
        // Types are listed in their natural sort order.
        Arrays.sort(types);
        Vector<AnalysisType> typeV = new Vector<AnalysisType>();
        typeV.addAll(Arrays.asList(types));

        _analysisSelector = new JComboBox<AnalysisType>(typeV);
        // Starting with no selection guarantees that the selection made below is a change and
        // fires SELECTED.
        _analysisSelector.setSelectedIndex(/*none*/-1);
        _analysisSelector.addItemListener( new ItemListener() {
            public void itemStateChanged(final ItemEvent e) {
                // Run on the same edt thread later
                SwingUtilities.invokeLater( new Runnable() {
                    public void run() {
                        processAnalysisChange(e);
                    }
                });
            }
        });

        int row = 0;

        /*-------------------*
         *   n a m e         *
         *-------------------*/
        GridBag.addTo(_panel, /*cmp*/new JLabel(getNameLabelString()), /*x*/0, /*y*/row,   /*w*/1, /*h*/1, /*wx*/0.0, /*wy*/0.0, insets );
        GridBag.addTo(_panel, /*cmp*/getNamePanel(),                                /*x*/1, /*y*/row++, /*w*/0, /*h*/1, /*wx*/0.0, /*wy*/0.0, insets );

        /*-------------------*
         *   d e s c         *
         *-------------------*/
        GridBag.addTo(_panel, /*cmp*/new JLabel(rb.getString(rbkey+"label.description")), /*x*/0, /*y*/row,   /*w*/1, /*h*/1, /*wx*/0.0, /*wy*/0.0, insets );
        GridBag.addTo(_panel, /*cmp*/getDescriptionField(),                               /*x*/1, /*y*/row++, /*w*/0, /*h*/1, /*wx*/0.0, /*wy*/0.0, insets );

        GridBag.addTo(_panel, _label, /*x*/0, /*y*/row,   /*w*/1, /*h*/1, /*wx*/0.0, /*wy*/0.0, insets);
        GridBag.addTo(_panel, _analysisSelector, /*x*/1, /*y*/row++, /*w*/1, /*h*/1, /*wx*/0.0, /*wy*/0.0, insets);
        GridBag.addTo(_panel, _innerPanel, /*x*/0, /*y*/row,  /*w*/2, /*h*/2, /*wx*/1.0, /*wy*/1.0, insets );

        if ( _type == null ) {
            // New items start with the default type; existing analyses keep their own type.
            _analysisSelector.setSelectedItem( AnalysisType.getDefault() );
        }
        else {
            _analysisSelector.setSelectedItem(_type);
        }

        setTitle( String.valueOf( getRiskItem() ) );
        // The deferred type change later replaces this text with the description of the analysis
        // the editor is built for.
        getDescriptionField().setText( getRiskItem().getLabel() );

        return _panel;
    }

    protected void processAnalysisChange(ItemEvent e) {
        if ( ItemEvent.SELECTED == e.getStateChange() ) {
            // _type tracks the current choice; doOK() uses it to pick the editor.
            _type = (AnalysisType)e.getItem();

            // The description is not editable for current exposure analyses
            if ( _type.equals(AnalysisType.CUREXPOSURE) ) {
                getDescriptionField().setEnabled(/*state*/false);
            }
            else {
                getDescriptionField().setEnabled(/*state*/true);
            }

            // Lookup in map, if none create editor of class name _type
            AnalysisEditor editor =(AnalysisEditor)_editors.get(_type);
            if ( null == editor ) {
                // Create the appropriate analysis editor object who only focuses on the editor of the analysis
                Analysis analysis  = null;
                if ( _analysis != null ) {
                    // Only reuse prev initialized analysis of its type equals the previous edited analysis type
                    analysis = ( _type.equals(_analysis.getType()) ? _analysis : /*create_w/createAnalysis*/null);
                }
                if ( null == analysis ) {
                   RiskItem riskItem = getRiskItem();
                   Environment env   = riskItem.getEnvironment();
                   try {
                      analysis = env.createAnalysis(_type);
                   }
                   catch (RiskException re) {
                      // Rethrown unchecked because this runs from an event callback that cannot
                      // throw checked exceptions.
                      throw new RuntimeException(re);
                   }
                   // Carries over the original name, which is null when the item did not hold an
                   // analysis.
                   analysis.setName(_name);
                }

                editor = createAnalysisEditor(_type, analysis);

                _editors.put(_type, editor);
            }

            // Reuse the editor component if it was created before.
            Component cmp = editor.getComponent();
            // The size is cleared so the inner panel's layout sizes the reused component again.
            cmp.setSize(0, 0);
            // Replace whatever editor is currently shown
            _innerPanel.removeAll();
            _innerPanel.add(cmp, BorderLayout.CENTER);
            // Revalidated so the newly added editor is laid out.
            _innerPanel.revalidate();
        }
    }

    protected AnalysisEditor createAnalysisEditor(AnalysisType type, Analysis analysis) {
        AnalysisEditor editor = null;
        try {
            // Set the description
            this.getDescriptionField().setText( analysis.getDescription() );

            // Example: a className() of "Var" resolves to
            // com.ralnoro.analytics.risk.c_swing.components.VarEditor. That class must accept
            // (Analysis, RiskItem) in this order.
            final String editorClass = AnalysisEditor.class.getPackage().getName() + '.' + type.className() + "Editor";
            RiskItem riskItem = getRiskItem();
            riskItem.getEnvironment();
            Object[] args       = { analysis, riskItem };
            editor = (AnalysisEditor)com.ralnoro.analytics.cmp.util.ClassOp.create(editorClass, args);
        }
        catch (Exception e) {
            e.printStackTrace();
            // Any lookup or construction failure aborts the type change with an unchecked
            // exception.
            throw new RuntimeException(e);
        }

        // Until doOK(), _analysis is the analysis of the most recently created editor, not
        // necessarily the selected type's.
        _analysis = analysis;
        return editor;
    }


    protected RiskObject getRiskObject() {
        return getAnalysis();
    }


    /**
     * The user has selected to accept what UI values they typed.  Therefore, validate the UI with the selected
     * analysis editor and got it all ready for us to obtain the user used.
     */
    public void doOK() {
        // An editor always exists for _type because every selection creates and caches one.
        AnalysisEditor editor = (AnalysisEditor)_editors.get(_type);
        try {
            // Validation runs before the values are copied. A RiskException shows a dialog and
            // skips super.doOK(), so the prompt stays open.
            editor.validate();
            _analysis = editor.getAnalysis();

            // Current exposure analyses do not take the user description
            if ( !_analysis.getType().equals(AnalysisType.CUREXPOSURE) ) {
                _analysis.setDescription( _descriptionField.getText() );
            }

            super.doOK();
        }
        catch (RiskException re) {
            UIUtilities.showMessageDialog(getWindow(), new JRiskException(re));
        }
    }


    /**
     * Provides the analysis object being edited.
     * @return Analysis object.
     */
    public Analysis getAnalysis() {
        return _analysis;
    }

    public boolean saveBeforeClose() {
        // Always asks to save before closing.
        return(true);
    }

	public RiskDimObjectType getRiskObjectType() {
		return RiskDimObjectType.RISKD_ANALYSIS;
	}
}
