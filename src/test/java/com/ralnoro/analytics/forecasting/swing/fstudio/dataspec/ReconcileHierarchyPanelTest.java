/*
 * Builds a ReconcileHierarchyPanel over a data-specification proxy that returns one fresh
 * hierarchy-options object. The DataSpecificationHolder is built through its constructor opened by
 * reflection. The panel gets three hierarchy levels; the test picks a reconciliation method in the
 * panel's combo box, pushes the same levels again and expects the choice to stay.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.dataspec;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationHierarchyOptions;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;

import java.awt.Component;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

/**
 * The chosen reconciliation method survives an update of the hierarchy levels.
 */
public class ReconcileHierarchyPanelTest {

  /**
   * Wraps variable metadata holding only a name as one hierarchy level.
   */
  private static DataVariableAdapter level(String name) {
    VariableMetaData metaData = new VariableMetaData();
    metaData.setName(name);
    return new DataVariableAdapter(metaData);
  }

  @Test
  void levelUpdateKeepsTheChosenMiddleOutLevel() throws Exception {
    DataSpecificationHierarchyOptions options = new DataSpecificationHierarchyOptions();
    // The proxy answers only getDataSpecificationHierarchyOptions with a real object.
    DataSpecification dataSpec = (DataSpecification) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { DataSpecification.class },
        (p, m, a) -> m.getName().equals("getDataSpecificationHierarchyOptions") ? options : null);
    // The holder constructor taking a DataSpecification is opened with setAccessible so the test
    // can build the holder directly.
    Constructor<DataSpecificationHolder> c = DataSpecificationHolder.class.getDeclaredConstructor(DataSpecification.class);
    c.setAccessible(true);
    ReconcileHierarchyPanel panel = new ReconcileHierarchyPanel(null, c.newInstance(dataSpec), true,
        ReconcileHierarchyPanel.VERTICAL);
    Object[] levels = { level("REGION"), level("STATE"), level("CITY") };
    panel.updateReconciliationOptions(levels, true);

    JComboBox methods = null;
    // Takes the last combo box among the direct children of the panel's first component; this is
    // the method list.
    for (Component child : ((java.awt.Container) panel.getComponent(0)).getComponents()) {
      if (child instanceof JComboBox) methods = (JComboBox) child;
    }
    // entries: bottom up, top down, middle out - REGION, middle out - STATE
    methods.setSelectedIndex(3);
    // Compared as text, so the check holds even if the update puts new item objects into the
    // combo.
    String chosen = methods.getSelectedItem().toString();
    panel.updateReconciliationOptions(levels, true);

    assertEquals(chosen, methods.getSelectedItem().toString());
  }
}
