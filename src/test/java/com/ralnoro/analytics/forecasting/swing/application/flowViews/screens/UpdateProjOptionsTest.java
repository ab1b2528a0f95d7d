/*
 * Creates update options, with false as the first argument, for a user who may import new data and
 * one who may not, and checks that only the first uses updated data.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;

class UpdateProjOptionsTest {

    /**
     * Model-selection changes are allowed for both users, so only the import permission differs.
     */
    private static UserContext user(boolean mayImportData) {
        UserContext context = new UserContext();
        context.actions.put(UserAction.IMPORT_NEW_DATA, mayImportData);
        context.actions.put(UserAction.CHANGE_MODEL_SELECTION, true);
        return context;
    }

    @Test
    void updatedDataIsNotUsedForAUserWhoMayNotImportData() {
        assertFalse(new UpdateProjOptions(false, user(false)).isUseUpdatedData());
        assertTrue(new UpdateProjOptions(false, user(true)).isUseUpdatedData());
    }
}
