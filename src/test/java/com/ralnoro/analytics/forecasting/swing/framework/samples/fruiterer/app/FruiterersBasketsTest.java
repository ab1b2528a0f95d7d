/*
 * Starts the fruiterer sample program and reads the tree model in its main window. The test waits
 * until a showing frame holds a JTree, then checks the root's children, the Apples node's children
 * and the label of the first apple entry.
 */
package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.app;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationLauncherTest;

import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** The framework sample: its window shows the day's basket, each commodity by colour with its quantity. */
class FruiterersBasketsTest {

  /**
   * Disposes every window the program opened, on the event thread, so no frame is left over for
   * the next test.
   */
  @AfterEach
  void closeWindows() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows()) w.dispose();
    });
  }

  @Test
  void basketTreeListsCommoditiesByColour() throws Exception {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    // main runs on the event thread, and the frame may appear later, which is why the window is
    // awaited.
    SwingUtilities.invokeAndWait(() -> FruiterersBaskets.main(new String[0]));
    // The predicate also demands a JTree, so a frame that is showing but not yet filled in is
    // passed over.
    JFrame frame = (JFrame) ApplicationLauncherTest.await(w -> w instanceof JFrame
        && ApplicationLauncherTest.find((JFrame) w, c -> c instanceof JTree) != null);
    TreeModel tree = ((JTree) ApplicationLauncherTest.find(frame, c -> c instanceof JTree)).getModel();
    Object root = tree.getRoot();
    // The root has three commodity children, and index 1 must be Apples with two colour children.
    assertEquals(3, tree.getChildCount(root));
    Object apples = tree.getChild(root, 1);
    assertEquals("Apples", apples.toString());
    assertEquals(2, tree.getChildCount(apples));
    // The first apple child's label must start with Red followed by an opening parenthesis and
    // 150. The label itself is passed as the failure message.
    assertTrue(tree.getChild(apples, 0).toString().startsWith("Red(150"), tree.getChild(apples, 0).toString());
  }
}
