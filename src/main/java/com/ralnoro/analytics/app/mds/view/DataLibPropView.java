/*
 * Shows properties of the selected data table in a property sheet with a single "general"
 * category. Each updateData call rebuilds that category from scratch. It then fills the category
 * from remote services in one of two ways, depending on whether the node holds a non-metadata
 * table or a metadata physical table. isValidDataObjectType accepts any object, so every selection
 * triggers a rebuild.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.swing.beans.PropertySheet;
import com.ralnoro.analytics.avp.swing.beans.PropertySheetImpl;
import com.ralnoro.analytics.avp.swing.node.CategoryNode;
import com.ralnoro.analytics.avp.swing.node.DynamicNode;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTable;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.PhysicalTableServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import javax.swing.Icon;
import javax.swing.JScrollPane;

public class DataLibPropView extends View {

  private static final long serialVersionUID = 410L;

  PropertySheet propSheet = new PropertySheetImpl();
  /**
   * Created once in initGUI and reused; its children are removed at the start of every update.
   */
  CategoryNode generalNode;

  public DataLibPropView(String title, Icon icon, Perspective p) {
    super(title, icon, p);
    initGUI();
  }

  private void initGUI() {
    JScrollPane scroll = new JScrollPane();
    add(scroll);
    generalNode = PropertyTable.createCategory("general", TXT.GENERAL_PROPERTY);
    scroll.setViewportView(propSheet.getTable());
  }

  @Override
  public void updateData() {
    // Clearing values, categories and the node's children first means no property from the
    // previous selection survives, even when the new selection adds none.
    propSheet.clearAllValues();
    propSheet.removeAllCategories();
    generalNode.removeAllChildren();
    propSheet.addCategory(generalNode);

    Object obj = perspective.getMasterObj();
    // The master object must be a DynamicNode or null; null leaves the sheet empty.
    DynamicNode node = (DynamicNode) obj;
    Object userObj = null;
    if (node != null) {
      userObj = node.getUserObject();
      if (userObj instanceof NonmetaFolderView.SasLibNodeModel) {
        try {
          NonmetaFolderView.SasLibNodeModel data = (NonmetaFolderView.SasLibNodeModel) userObj;
          // Only non-metadata table nodes are filled; other SasLibNodeModel types leave the
          // category empty. The key is built from library and table name, for example library WORK
          // and table SCORES give "WORK.SCORES:sas-library", the same key DataLibReferenceView
          // builds.
          if ("tableNonmetadata".equals(data.getType())) {
            ModelManagementServiceInterface modelManagementService = ServiceClientFactory.getRemoteModelManagementService();
            TableDTO tableWithMetadata = modelManagementService.getPhysicalTableDTO(data.getLibrary() + "."
                + data.getName() + ":sas-library");

            // Library and name come from the DTO returned by the service, not from the node.
            String lib = tableWithMetadata.getParentLibName();
            String name = tableWithMetadata.getName();

            PropertyTable.createProperty("library", RB.getString("DataLibPropView.library.txt"), lib, generalNode, null,
                false, false);
            PropertyTable.createProperty("name", RB.getString("DataLibPropView.name.txt"), name, generalNode, null,
                false, false);
          }
        } catch (Exception e) {
          // A failed remote lookup is rethrown unchecked, which ends the update before
          // fireTableDataChanged runs.
          throw new RuntimeException(e);
        }
      } else {
        PhysicalTableServiceInterface physicalTableService = ServiceClientFactory.getPhysicalTableService();
        MetadataDTO physicalTableDTO = null;

        // For any other node the physical table DTO is read out of the node via MetaFolderView;
        // null means the node is not such a table and nothing is added.
        physicalTableDTO= MetaFolderView.getPhysicalTableUserObjectFromNode(obj);

        if (physicalTableDTO != null) {
          try {
            // Each of the four values is fetched by id in a separate service call; a null or empty
            // id skips all of them.
            if (physicalTableDTO.getId() != null && !"".equals(physicalTableDTO.getId())) {
              String entityKey = physicalTableService.getIdentifier(physicalTableDTO.getId());
              String desc = physicalTableService.getDescription(physicalTableDTO.getId());
              String lib = physicalTableService.getLibraryName(physicalTableDTO.getId());
              String name = physicalTableService.getName(physicalTableDTO.getId());

              PropertyTable.createProperty("entitykey", RB.getString("DataLibPropView.entity.key.txt"), entityKey,
                  generalNode, null, false, false);
              PropertyTable.createProperty("description", RB.getString("DataLibPropView.description.txt"), desc,
                  generalNode, null, false, false);
              PropertyTable.createProperty("library", RB.getString("DataLibPropView.library.txt"), lib, generalNode,
                  null, false, false);
              PropertyTable.createProperty("name", RB.getString("DataLibPropView.name.txt"), name, generalNode, null,
                  false, false);
            }
          } catch (Throwable e) {
            // Catches Throwable, so errors as well as exceptions surface wrapped in a
            // RuntimeException.
            throw new RuntimeException(e);
          }
        }
      }
    } // node != null
    // Fires even when no property was added, so the cleared sheet redraws empty.
    propSheet.fireTableDataChanged();
  }

  @Override
  protected boolean isValidDataObjectType(Object selectedObj) {
    // Accepts every selection and leaves updateData to decide what to show.
    return true;
  }
}
