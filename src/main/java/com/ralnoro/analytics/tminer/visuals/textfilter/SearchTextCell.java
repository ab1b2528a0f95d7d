/*
 * A table text cell that, when editing ends on focus loss, rebuilds a search data set from the
 * typed text. The target name is fixed when the cell is created, from the workspace id and the
 * current node; for example, W1 and N2 give W1.N2_searchds.
 */
package com.ralnoro.analytics.tminer.visuals.textfilter;

import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.TextCell;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.tminer.visuals.TextMiningUtility;

import java.awt.event.FocusEvent;

public class SearchTextCell extends TextCell
{

    String _datasetName = WorkspaceAction.getWorkspace().getId() + "." + NodeAction.node + "_searchds";

    public void setValue(final Object value)
    {
        super.setValue(value);
    }

    public void focusLost(final FocusEvent e)
    {
        if (this.stopCellEditing()) {
            try {

                if (getValue() != null) {
                    final String latestValue = getValue().toString();
                    // The comparison with oldValue ignores case, so changing only letter case,
                    // such as Cat to cat, does not rebuild the data set. Any failure is passed to
                    // ExceptionHandler.
                    if (oldValue == null || !oldValue.toString().equalsIgnoreCase(latestValue)) {
                        TextMiningUtility.createSerachDS(latestValue, _datasetName);
                    }
                }

            } catch (final Exception ex) {
                ExceptionHandler.handle(ex);
            }
        }
    }
}
