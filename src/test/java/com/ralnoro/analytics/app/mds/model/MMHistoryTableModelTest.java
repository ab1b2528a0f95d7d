/*
 * Checks that giving the history table model a one-item list yields one row and exactly one event
 * to a registered listener.
 */
package com.ralnoro.analytics.app.mds.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.modelmanager.domain.MMHistoryDTO;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class MMHistoryTableModelTest {

    @Test
    void tellsItsTableWhenRowsAreAdded() {
        MMHistoryDTO dto = new MMHistoryDTO();
        dto.setActLevel(MMHistoryDTO.ACT_LEVEL_MODEL);
        MMHistoryTableModel model = new MMHistoryTableModel();
        AtomicInteger events = new AtomicInteger();
        // The counter would read 2 if the update fired a second event, for example a structure
        // change followed by an insert.
        model.addTableModelListener(e -> events.incrementAndGet());
        model.updateData(Collections.singletonList(dto));
        assertEquals(1, model.getRowCount());
        assertEquals(1, events.get());
    }
}
