/*
 * Builds a scrollable one-column palette with the projects pane at the top and one collapsible
 * titled panel per template below it. Templates come first from the block map's built-in list,
 * then from the templates saved in preferences. A name-keyed map stops duplicates and lets closing
 * find the right panel. Non-default templates get save, save-as, close, add-block and remove-block
 * controls. These edit the shared BlockMap and the template's XML, then mark the template
 * modified. A filler label is kept in the last grid row so the panels stay packed at the top.
 */
package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.app.action.template.OnTemplateSave;
import com.ralnoro.analytics.simulation.app.action.template.OnTemplateSaveAs;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.app.visual.BlockInfoDialog;
import com.ralnoro.analytics.simulation.app.visual.PalettePane;
import com.ralnoro.analytics.simulation.visual.GUIPreferences;
import com.ralnoro.analytics.simulation.visual.TemplateStateInfo;
import com.ralnoro.analytics.simulation.visual.TitlePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.w3c.dom.Element;

/**
 * The class to represent the palette panel
 */
public class PalettePanel extends JPanel {

  /**
   * Shared by the projects pane and every template panel, so all rows get the same spacing.
   */
  private static final Insets TEMPLATE_INSETS = new Insets(5, 5, 0, 5);
  private final JPanel container = new JPanel();
  /**
   * Always kept as the last grid row: with weighty 1.0 it takes up the spare height. addTemplate
   * removes it and adds it back below each new panel.
   */
  private final JLabel verticalFillerJLabel = new JLabel();
  /**
   * Maps each template name to its panel. addTemplate uses it to skip duplicates,
   * isTemplateCollapsed to answer queries, and removeTemplate to find the panel to take out.
   */
  private final HashMap<String, TitlePanel> templatePaneMap = new HashMap<>();

  /**
   * Construct the palette panel with the projects pane and the known templates.
   *
   * @param projectExplorerPanel The project explorer panel.
   */
  public PalettePanel(final JPanel projectExplorerPanel) {
    super(new BorderLayout());

    container.setLayout(new GridBagLayout());
    container.setBackground(Color.WHITE);

    TitlePanel projectsTitlePane = new TitlePanel(GUIUtilities.getResourceString("Projects.panel.label"), projectExplorerPanel,
        false, false, false, false, true);
    // The projects pane always starts expanded; saved preferences do not affect it.
    projectsTitlePane.setCollapsed(false);

    GridBagConstraints gbc = new GridBagConstraints();
    // The projects pane takes row 0, so template panels fill the rows after it.
    gbc.gridy = 0;
    gbc.gridx = 0; // only one column i.e., column 0
    gbc.anchor = GridBagConstraints.NORTHWEST; // anchor palette pane at north-west position
    gbc.fill = GridBagConstraints.HORIZONTAL; // fixed horizontally, but scrolls vertically with scrollpane
    gbc.weightx = 1.0;
    gbc.insets = TEMPLATE_INSETS; // insets for top, left, bottom and right of panel
    container.add(projectsTitlePane, gbc);

    // Built-in templates are added before the saved ones, so by the time the saved list is read
    // their names are already in the map.
    final TemplateInfo[] templates = BlockMap.getInstance().getTemplates();
    for (TemplateInfo templateInfo : templates) {
      addTemplate(templateInfo);
    }

    final List<TemplateStateInfo> tsiList = GUIPreferences.getTemplateStateInfo();
    for (TemplateStateInfo stateInfo : tsiList) {
      // Each saved template loads in its own try block. A URI that fails shows an error dialog,
      // and the loop goes on with the rest.
      try {
        // Default templates were added above and are not loaded again from their URI.
        if (!BlockMap.isDefaultTemplate(stateInfo.getTemplateName())) {
          final TemplateInfo[] templateInfo = BlockMap.getInstance().loadTemplate(stateInfo.getTemplateURI());
          for (TemplateInfo ti : templateInfo) {
            addTemplate(ti);
          }
        }
      } catch (Exception e) {
        GUIUtilities.showErrorDialog(SimulationAppProperties.TEMPLATE_NOT_FOUND_ERROR_MESSAGE_FMT,
            new Object[]{stateInfo.getTemplateURI()});
      }
    }

    JScrollPane scrollPane = new JScrollPane(container);
    // Scrolls 16 pixels per arrow or wheel step instead of the scroll bar's default step.
    scrollPane.getVerticalScrollBar().setUnitIncrement(16);
    add(scrollPane, BorderLayout.CENTER);
  }

  /**
   * Checks every template the block map reports, not only those with a panel here, and stops at
   * the first modified one.
   */
  public boolean isModified() {
    final TemplateInfo[] templateInfo = BlockMap.getInstance().getTemplates();
    for (TemplateInfo info : templateInfo) {
      if (info.isModified()) {
        return true;
      }
    }
    return false;
  }

  public boolean isTemplateCollapsed(final String templateName) {
    // An unknown name counts as collapsed, the same default a new panel gets when preferences hold
    // no entry for it.
    return templatePaneMap.get(templateName) != null ? templatePaneMap.get(templateName).isCollapsed() : true;
  }

  /**
   * Add a template to the palette pane.
   *
   * @param templateInfo The template info.
   */
  public void addTemplate(final TemplateInfo templateInfo) {
    // A null template, or a name that already has a panel, is ignored, so adding twice does not
    // make a second row.
    if (templateInfo == null || templatePaneMap.get(templateInfo.getName()) != null) {
      return;
    }

    final boolean isDefault = templateInfo.isDefaultTemplate();
    final PalettePane pp = new PalettePane(templateInfo.getName(), templateInfo);
    // The same non-default flag is passed four times. The save, close, plus and minus controls are
    // wired below only for non-default templates.
    final TitlePanel titlePanel = new TitlePanel(templateInfo.getLabel(), pp, !isDefault,
        !isDefault,
        !isDefault,
        !isDefault,
        true);
    final TemplateStateInfo tsi = GUIPreferences.getTemplateStateInfo(templateInfo.getName());
    // The collapse state comes from preferences; with no saved entry the panel starts collapsed.
    titlePanel.setCollapsed(tsi != null ? tsi.isCollapsed() : true);

    if (!isDefault) {
      // setup template saving paradigm
      titlePanel.getSaveButton().setToolTipText(GUIUtilities.getResourceString("PalettePanel.saveTemplate.tip"));
      titlePanel.getSaveMenuItem().addActionListener(new OnTemplateSave(templateInfo));
      titlePanel.getSaveAsMenuItem().addActionListener(new OnTemplateSaveAs(templateInfo));

      // setup template closing
      titlePanel.getCloseButton().setToolTipText(GUIUtilities.getResourceString("PalettePanel.closeTemplate.tip"));
      titlePanel.getCloseButton().addActionListener(e -> {
        boolean remove = true;
        if (templateInfo.isModified()) {
          // showConfirmDialog returns 0 only for Yes. No, Cancel or closing the dialog all keep
          // the template open.
          int ok = JOptionPane.showConfirmDialog(this, GUIUtilities.getResourceString("PalettePanel.closeWarning.txt"));
          if (ok != 0) {
            remove = false;
          }
        }

        if (remove) {
          removeTemplate(templateInfo);
        }
      });

      // setup template block addition
      titlePanel.getPlusButton().setToolTipText(GUIUtilities.getResourceString("PalettePanel.plus.tip"));
      titlePanel.getPlusButton().addActionListener(e -> {
        final BlockInfoDialog dialog = new BlockInfoDialog(null, SimulationAppProperties.IMPORT_BLOCK_WINDOW_TITLE, true);
        dialog.setServed(null);
        dialog.setVisible(true);
        if (dialog.isOk()) {
          final String blockName = dialog.getName();
          // Builds the block's XML description: name and type attributes, an icon child only when
          // a non-default image was picked, and a tooltip child every time.
          Element blockDesc = templateInfo.createElement("block");
          blockDesc.setAttribute("name", blockName);
          blockDesc.setAttribute("type", dialog.getPath());
          if (!dialog.isDefaultImage()) {
            Element child = templateInfo.createElement("icon");
            child.setTextContent(dialog.getImagePath());
            blockDesc.appendChild(child);
          }
          Element child = templateInfo.createElement("tooltip");
          child.setTextContent(dialog.getTooltip());
          blockDesc.appendChild(child);

          try {
            // The block is looked up again after it is added. A null lookup leaves the table and
            // modified flag unchanged, and any exception shows its message in an error dialog.
            BlockMap.getInstance().addBlock(templateInfo.getName(), blockName, blockDesc);

            BlockInfo blockInfo = BlockMap.getInstance().getBlockInfo(templateInfo.getName(), blockName);
            if (blockInfo != null) {
              BlockInfo prototypeBlockInfo = blockInfo.getPrototypeBlockInfo();
              if (prototypeBlockInfo != null) {
                // When the block has a prototype, it uses the prototype's image path.
                blockInfo.setImagePath(prototypeBlockInfo.getImagePath());
              }
              String name = blockInfo.getTypeKey().getBlockId();
              // Images are keyed by block id, with a second "<id> dragged" entry for the drag
              // image. The minus button removes both keys.
              pp.getImageLookupMap().put(name, blockInfo.getImage());
              Image draggedImage = pp.makeDragImage(blockInfo.getImage(), 3, 127);
              pp.getImageLookupMap().put(name + " dragged", draggedImage);
              templateInfo.setModified(true);
              pp.getPaletteTable().adjustRendering(true);
            }
          } catch (Exception ex) {
            GUIUtilities.showErrorDialog(SimulationAppProperties.TEMPLATE_ADD_BLOCK_ERROR_MESSAGE_FMT,
                new Object[]{ex.getMessage()});
          }
        }
      });

      // setup template block removal
      titlePanel.getMinusButton().setToolTipText(GUIUtilities.getResourceString("PalettePanel.minus.tip"));
      // Starts disabled; the selection listener below enables it once a cell is selected.
      titlePanel.getMinusButton().setEnabled(false);
      titlePanel.getMinusButton().addActionListener(e -> {
        int row = pp.getPaletteTable().getSelectedRowEx();
        int column = pp.getPaletteTable().getSelectedColumnEx();
        Object block = pp.getPaletteTable().getValueAt(row, column);
        // If the selected cell holds no block, nothing is removed.
        if (block == null) {
          return;
        }
        // The lookup uses the cell's text, but the image keys and BlockMap removal use the block
        // id from its type key.
        BlockInfo blockInfo = BlockMap.getInstance().getBlockInfo(templateInfo.getName(), block.toString());
        String name = blockInfo.getTypeKey().getBlockId();
        pp.getImageLookupMap().remove(name);
        pp.getImageLookupMap().remove(name + " dragged");

        BlockMap.getInstance().removeBlock(templateInfo.getName(), name);
        templateInfo.setModified(true);
        pp.getPaletteTable().adjustRendering(true);
      });

      pp.getPaletteTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        @Override
        public void valueChanged(final ListSelectionEvent e) {
          int row = pp.getPaletteTable().getSelectedRowEx();
          int column = pp.getPaletteTable().getSelectedColumnEx();
          // Enabled only when both the row and the column are zero or more, meaning a cell is
          // selected.
          titlePanel.getMinusButton().setEnabled(row >= 0 && column >= 0);
        }
      });
    }

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0; // only one column i.e., column 0
    // With the filler removed, the row after the highest used row is the next free row. Example:
    // projects pane plus two templates in rows 0 to 2 gives 3, so the new panel goes in row 3 and
    // the filler in row 4.
    container.remove(verticalFillerJLabel);
    gbc.gridy = nextFreeRow(); // row after the highest row in use
    gbc.fill = GridBagConstraints.HORIZONTAL; // fixed horizontally, but scrolls vertically with scrollpane
    gbc.insets = TEMPLATE_INSETS; // insets for top, left, bottom and right of panel
    container.add(titlePanel, gbc);
    // The filler reuses these constraints in the next row, switching to vertical fill and taking
    // all the spare height.
    gbc.fill = GridBagConstraints.VERTICAL;
    gbc.weighty = 1.0;
    gbc.gridy++;
    container.add(verticalFillerJLabel, gbc);
    // Registered only after the panel is in the layout, so the duplicate check at the top matches
    // what is shown.
    templatePaneMap.put(templateInfo.getName(), titlePanel);

    // Revalidate so the grid is laid out again with the new rows.
    revalidate();
  }

  /**
   * Returns one past the largest gridy of all components, or 0 for an empty container. It only
   * gives a free row if the filler has been removed first.
   */
  private int nextFreeRow() {
    final GridBagLayout layout = (GridBagLayout) container.getLayout();
    int row = 0;
    for (Component c : container.getComponents()) {
      row = Math.max(row, layout.getConstraints(c).gridy + 1);
    }
    return row;
  }

  /**
   * Remove the given template from the palette panel.
   *
   * @param templateInfo The template info.
   */
  public void removeTemplate(final TemplateInfo templateInfo) {
    if (templateInfo == null) {
      return;
    }

    // The template is dropped from the BlockMap even when no panel exists for it. The filler stays
    // where it is, and the next add works out its row again.
    BlockMap.getInstance().removeTemplate(templateInfo.getName());
    final JPanel pane = templatePaneMap.get(templateInfo.getName());
    if (pane != null) {
      templatePaneMap.remove(templateInfo.getName());
      container.remove(pane);
      repaint();
      revalidate();
    }
  }
}
