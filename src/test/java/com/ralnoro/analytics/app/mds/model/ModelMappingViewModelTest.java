/*
 * Checks that the mapping table lists every entry of a model's project-variable map, including one
 * whose project variable is no longer among the project's outputs. Project and model are dynamic
 * proxies that answer only the methods they name; every other call returns null.
 */
package com.ralnoro.analytics.app.mds.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The model mapping tab shows each mapped project variable with the model output it is mapped to. */
class ModelMappingViewModelTest {

    @Test
    void showsAMappingWhoseProjectVariableIsGone() {
        // The project reports only "score" as an output, so "old_score" below has no matching
        // project variable.
        final Project project = (Project) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Project.class},
            (proxy, method, args) -> "getOutputVars".equals(method.getName())
                ? new Variable[] {new Variable("score", "N", "INTERVAL", "8", "")} : null);
        final Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("old_score", "P_1");
        map.put("score", "P_1");
        // Both mappings point to the model output P_1, and rows 0 and 1 follow the map's insertion
        // order.
        Model model = (Model) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Model.class},
            (proxy, method, args) -> "findParentProject".equals(method.getName()) ? project
                : "getProjectVariablesMap".equals(method.getName()) ? map
                : "getModelOutput".equals(method.getName()) ? new Variable[] {new Variable("P_1", "N", "INTERVAL", "8", "")} : null);
        ModelMappingViewModel table = new ModelMappingViewModel();
        table.updateData(model);

        assertEquals(2, table.getRowCount());
        assertEquals("old_score", table.getValueAt(0, 0));
        // The cell is compared through toString, so the check holds whether it holds the bare name
        // or an object that prints as that name.
        assertEquals("P_1", table.getValueAt(0, 1).toString());
        assertEquals("score", table.getValueAt(1, 0));
        assertEquals("P_1", table.getValueAt(1, 1).toString());
    }
}
