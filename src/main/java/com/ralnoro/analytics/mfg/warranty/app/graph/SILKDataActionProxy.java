/*
 * Presents one SILKDataAction as a JFace menu action that stays disabled until graph selections
 * can supply its parameters. As a data-filter listener it rechecks the selections in the
 * DataView's graph data on each event of type 2, enables itself when the check passes and copies
 * the selected values into the action's parameters. run passes this proxy, with its action and
 * analysis id getters, to a new SILKDataActionCommand and runs it.
 */
package com.ralnoro.analytics.mfg.warranty.app.graph;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.command.SILKDataActionCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.DataView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.SILKDataAction;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.SILKDataActionParameter;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.SILKDataActionSelectionLevel;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphData;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphFactory;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;

public class SILKDataActionProxy extends Action implements DataFilterListenerInterface {

    public final static String ID = "com.ralnoro.analytics.mfg.warranty.app.graph.SILKDataActionProxy";

    private DataView _viewData;
    private SILKDataAction _action;

    /**
     * Create a new SILKDataActionProxy instance which acts as a menu "item"
     * 
     * @param viewData
     * @param action
     */
    public SILKDataActionProxy(DataView viewData, SILKDataAction action) {
        super();
        this._viewData = viewData;
        _action = action;
        setText(action.getUiActionLabel());
        // Disabled until a qualifying filter event enables it.
        setEnabled(false);
    }

    public ID getAnalysisId() {
        return _viewData.getAnalysisId();
    }

    public SILKDataAction getAction() {
        return _action;
    }

    /**
     * Listen for a selection event. The action needs to be enabled appropriately.
     */
    @Override
    public void dataFilterChanged(DvrDataFilterEvent evt) {
        switch (evt.type) {
            case 2:
                // Each event of this type recomputes the state from scratch, so a later selection
                // can disable the action again.
                boolean actionEnabled = false;
                GraphData graphData = GraphFactory.getInstance().getGraphData(_viewData);

                // Determine whether the selections are valid to launch this action
                Iterator itr = getAction().getParams().iterator();
                while (itr.hasNext()) {
                    SILKDataActionParameter p = (SILKDataActionParameter) itr.next();
                    if (!p.hasVariable()) {
                        continue;
                    }
                    int nSelections = graphData.getSelectedValues(p.getVariableName()).size();
                    // One parameter with exactly one selected value is enough, and only for a
                    // SINGLE selection level. For parameter A with one selection and B with three,
                    // the loop enables at A.
                    if (nSelections == 1 && _action.getSelectionLevel().equals(SILKDataActionSelectionLevel.SINGLE)) {
                        actionEnabled = true;
                        break;
                    }
                }

                // Set the parameter values from the selection
                if (actionEnabled) {
                    // Every variable-bound parameter gets its current selection, even one with
                    // several values; when the action stays disabled, the parameters keep their
                    // earlier values.
                    Iterator itr1 = getAction().getParams().iterator();
                    while (itr1.hasNext()) {
                        SILKDataActionParameter p = (SILKDataActionParameter) itr1.next();
                        if (!p.hasVariable()) {
                            continue;
                        }
                        List values = graphData.getSelectedValues(p.getVariableName());
                        p.setCurrentValues(values);
                    }
                }

                setEnabled(actionEnabled);
                break;

            // Other event types leave the enabled state as it was.
            default:
                break;
        }
    }

    @Override
    public void run() {
        SILKDataActionCommand cmd = new SILKDataActionCommand(this);
        cmd.run();
    }
}
