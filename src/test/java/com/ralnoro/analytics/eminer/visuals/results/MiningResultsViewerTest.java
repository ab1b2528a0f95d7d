/*
 * Tests MiningResultsViewer.main on a results package written to a temporary directory as a zip
 * with a single MiningResult.xml entry. Main.em is cleared for the run and restored in finally,
 * where every open window is also disposed. The test polls for a showing DefaultResultsViewer and
 * then reads its menu bar on the event thread. The actions menu must have items, the View menu
 * must name its blocks with no empty entries, and the Score block must list distinct view names. A
 * second test parses a view description without an auto-display setting and expects ToolResultView
 * to report it as displayed automatically.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.eminer.EnterpriseMiner;
import com.ralnoro.analytics.eminer.visuals.Main;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The results viewer's own main opens a results package of this machine with no signed-in client.
 */
class MiningResultsViewerTest {

	@TempDir
	File dir;

	@Test
	void opensAPackageWithNoSignedInClient() throws Exception {
		// The package is a zip file with the .spk extension.
		File spk = new File(dir, "tree.spk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(spk))) {
			zip.putNextEntry(new ZipEntry("MiningResult.xml"));
			zip.write("<MiningResult><_ROOT_ NodeId='Tree'/><TARGET Variable='BAD' Level='BINARY'/></MiningResult>"
					.getBytes("UTF-8"));
		}
		// Main.em is static and shared, so it is saved here and put back in finally for the tests
		// that follow.
		EnterpriseMiner signedIn = Main.em;
		Main.em = null;
		try {
			MiningResultsViewer.main(new String[] { spk.getPath() });
			DefaultResultsViewer[] viewer = new DefaultResultsViewer[1];
			// Polls up to 100 times with 100 ms pauses, about ten seconds in all, for a showing
			// viewer window; if none appears, viewer[0] stays null and the next step fails.
			for (int i = 0; i < 100 && viewer[0] == null; i++) {
				for (Window w : Window.getWindows()) {
					if (w instanceof DefaultResultsViewer && w.isShowing()) {
						viewer[0] = (DefaultResultsViewer) w;
					}
				}
				Thread.sleep(100);
			}
			// the package opened (not the views of a missing one): its actions have their menu
			boolean[] actions = new boolean[1];
			SwingUtilities.invokeAndWait(() -> {
				for (int m = 0; m < viewer[0].getJMenuBar().getMenuCount(); m++) {
					JMenu menu = viewer[0].getJMenuBar().getMenu(m);
					// The menu is identified by its text from the resource bundle, so the check
					// follows whatever text the bundle holds.
					actions[0] |= RB.getString("menus.results.actions.txt").equals(menu.getText()) && menu.getItemCount() > 0;
				}
			});
			assertTrue(actions[0]);
			// the View menu names its blocks and their views
			java.util.List<String> names = new java.util.ArrayList<>();
			SwingUtilities.invokeAndWait(() -> {
				for (int m = 0; m < viewer[0].getJMenuBar().getMenuCount(); m++) {
					if (RB.getString("menus.results.view.txt").equals(viewer[0].getJMenuBar().getMenu(m).getText())) {
						names(viewer[0].getJMenuBar().getMenu(m), names);
					}
				}
			});
			// No entry may have empty text, and the named blocks and views must all be present.
			assertTrue(!names.contains("") && names.containsAll(java.util.Arrays.asList("Workspace", "Batch", "Score", "Diagram", "Mining Result Metadata")), names.toString());
			// each entry of the Score block carries its view's own name
			java.util.List<String> score = new java.util.ArrayList<>();
			// block looks at submenus one level below each top menu.
			SwingUtilities.invokeAndWait(() -> names(block(viewer[0].getJMenuBar(), "Score"), score));
			// The HashSet size equals the list size only if no view name in the Score block
			// appears twice.
			assertTrue(score.containsAll(java.util.Arrays.asList("Input Variables", "Score Code", "Java Score Code"))
					&& new java.util.HashSet<>(score).size() == score.size(), score.toString());
		} finally {
			Main.em = signedIn;
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		}
	}

	@Test
	void aViewWithoutAutoDisplayOpensByItself() throws Exception {
		org.w3c.dom.Node view = com.ralnoro.apps.session.util.XML.parse("<XMLTEXT Description='MININGRESULT'><Keys><KEY NAME='MININGRESULT'/></Keys></XMLTEXT>").getDocumentElement();
		// The view description has no auto-display attribute, and the instance built from it must
		// still report that it is displayed automatically.
		assertTrue(ToolResultView.newInstance("Tree", view).isAutoDisplay());
	}

	/**
	 * Returns the first submenu directly inside any top-level menu whose text matches, or null if
	 * there is none.
	 */
	private static JMenu block(javax.swing.JMenuBar bar, String name) {
		for (int m = 0; m < bar.getMenuCount(); m++) {
			for (java.awt.Component c : bar.getMenu(m).getMenuComponents()) {
				if (c instanceof JMenu && name.equals(((JMenu) c).getText())) {
					return (JMenu) c;
				}
			}
		}
		return null;
	}

	/**
	 * A JMenu is also a JMenuItem, so a submenu's own text is added before the recursion adds its
	 * items.
	 */
	private static void names(JMenu menu, java.util.List<String> names) {
		for (java.awt.Component c : menu.getMenuComponents()) {
			if (c instanceof javax.swing.JMenuItem) {
				names.add(((javax.swing.JMenuItem) c).getText());
			}
			if (c instanceof JMenu) {
				names((JMenu) c, names);
			}
		}
	}
}
