/*
 * Shows the tests of a fitted ETS model in a single TestTab that fills the panel:
 * setSasCodeSummary hands the model's tests to the tab, and cleanup releases both the model and
 * the tab.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.fitted;

import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.ETSModelAware;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.SimpleExpressionTab;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WsAbstractTableModel;

import java.awt.GridLayout;

import javax.swing.JPanel;

public class FittedTestPanel extends JPanel implements ETSModelAware,com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.HelpAware {
	/**
	 * Created and added in the constructor after the layout is set; cleanup sets it to null.
	 */
	protected TestTab _testTab=null;
  protected ETSFittedModelSummary _dataModel=null;

    /** Creates new form FittedTestPanel */
    public FittedTestPanel() {
        super();
        initComponents();
        _testTab = new TestTab();
        add(_testTab);
    }
	
    @Override
    public String getHelpKey() {
        return "FitOptions.FittedTestPanel";
    }

		/**
		 * The tab is told to clean up before the field is cleared, because afterwards the panel no
		 * longer holds it.
		 */
		public void cleanup() {
			_dataModel=null;
			if (_testTab!=null) _testTab.cleanup();
			_testTab=null;
		}

    public ETSModelSummary getSasCodeSummary() {
        return _dataModel;
    }

    public void setSasCodeSummary(final ETSModelSummary dataModel) {
				// Null and non-fitted summaries are ignored, so the tab keeps whatever it showed
				// before.
				if (!(dataModel instanceof ETSFittedModelSummary)) return;

        try {
            // The model is stored before getTests is called. If that call throws, the tab is
            // cleared so that it does not keep showing the previous model's tests.
            _dataModel = (ETSFittedModelSummary)dataModel;
            if (_dataModel != null) {
                _testTab.setSasCodeSummary(_dataModel.getTests());
            }
        } catch (FeEntityDetailsNotFoundException e) {
            e.printStackTrace();
            _testTab.setSasCodeSummary(null);
        }
    }

    /**
     * Every table model this tab builds is a TestTableModel, whatever root is passed.
     */
    public class TestTab extends SimpleExpressionTab {
        @Override
        protected WsAbstractTableModel createTableModel(Root root) {
            return new TestTableModel();
        }
    }

    private void initComponents() {
      // A no-argument GridLayout places components in one row with one column each, so the single
      // tab fills the whole panel.
      setLayout(new GridLayout());
    }
}
