/*
 * Tests the reference table of a data-library view. A scoring task's output-data-set reference is
 * labelled in column 2 with the scoring-output text. Refreshing a view whose perspective points at
 * a library node leaves no row selected after rows had been added.
 */
package com.ralnoro.analytics.app.mds.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.swing.node.DynamicNode;
import com.ralnoro.analytics.avp.swing.table.TablePanel;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.modelmanager.domain.DataSourceReferenceDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.util.Collections;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class DataLibReferenceViewTest {

    /**
     * Builds a reference whose metadata is a scoring task; the scoring-output flag is added
     * straight to the list that getUsage returns.
     */
    static DataSourceReferenceDTO outputReference() {
        MetadataDTO task = new MetadataDTO();
        task.setType("ScoringTask");
        task.setName("Score A");
        task.setId("SBIP://ModelManagerDefaultRepo/Credit/Score A(ScoringTask)");
        DataSourceReferenceDTO ref = new DataSourceReferenceDTO();
        ref.setMetadataDTO(task);
        ref.getUsage().add(DataSourceReferenceDTO.SCORING_OUTPUT_DS);
        return ref;
    }

    @Test
    void namesTheOutputTableOfAScoringTask() {
        // ReferenceTableModel is an inner class, so it is created through an enclosing view, here
        // built with null for its other two arguments.
        DataLibReferenceView.ReferenceTableModel model = new DataLibReferenceView("References", null, null).new ReferenceTableModel();
        model.addData(Collections.singletonList(outputReference()));
        assertEquals(TXT.DIALOG_SCORING_OUTPUT, model.getValueAt(0, 2));
    }

    @Test
    void dropsTheRowsOfThePreviousTableWhenAnotherIsSelected() {
        Perspective perspective = new Perspective();
        perspective.setMasterObj(new DynamicNode(new NonmetaFolderView.SasLibNodeModel("tableNonmetadata", "mmlib", "other")));
        DataLibReferenceView view = new DataLibReferenceView("References", null, perspective);
        // The view's first child is cast to TablePanel to reach the table that the view shows.
        JTable table = ((TablePanel) view.getComponent(0)).getTable();
        ((DataLibReferenceView.ReferenceTableModel) table.getModel()).addData(Collections.singletonList(outputReference()));
        // Row 0 is selected first, so the final -1 shows that updateData cleared the selection.
        table.setRowSelectionInterval(0, 0);
        view.updateData();
        assertEquals(-1, table.getSelectedRow());
    }
}
