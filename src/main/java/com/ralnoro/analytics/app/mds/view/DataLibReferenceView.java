/*
 * Lists the objects that use the selected data table as a data source. Each row shows one
 * referencing object's type, name, comma-joined usage labels and folder path. The selected node is
 * first reduced to a library name string, and selections that yield none are rejected by
 * isValidDataObjectType. updateData clears the table, then an AppWorker fetches the references in
 * construct and fills the model in finished. Usage labels are chosen per object type; for
 * projects, versions and model types they come from property descriptors held in a static
 * per-template cache.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDetailsDialog;
import com.ralnoro.analytics.avp.swing.node.DynamicNode;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.TablePanel;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.Row;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.BaseTXT;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.analytics.modelmanager.core.PropertyDescriptor;
import com.ralnoro.analytics.modelmanager.FolderTemplate;
import com.ralnoro.analytics.modelmanager.FolderTemplateManager;
import com.ralnoro.analytics.modelmanager.core.types.ModelType;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.PhysicalTableServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.DataSourceReferenceDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;

import java.awt.BorderLayout;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class DataLibReferenceView extends View {

  private static final long serialVersionUID = 410L;

  private AppTable refTable;
  private ReferenceTableModel refTableModel;
  private TablePanel refTablePanel;

  /**
   * Service clients are static: each is obtained once when the class loads and is shared by every
   * instance.
   */
  private static PhysicalTableServiceInterface physicalTableService = ServiceClientFactory.getPhysicalTableService();
  private static MMRepositoryServiceInterface repoService = ServiceClientFactory.getMMRepositoryService();
  private static MMFolderServiceInterface folderService = ServiceClientFactory.getMMFolderService();

  /**
   * Used in getDisplayName for a case-sensitive substring test on the object type.
   */
  private final static String MODEL_TYPES = ModelType.getTypeForQuery();
  /**
   * Maps a property template name to that template's descriptors keyed by property name. It is
   * shared by all instances, filled once per template by ensureLoadPropertyDescriptor and never
   * cleared.
   */
  private static Map<String, Map<String, PropertyDescriptor>> propertyDescMap = Collections
      .synchronizedMap(new HashMap<String, Map<String, PropertyDescriptor>>());

  public DataLibReferenceView(String title, Icon icon, Perspective p) {
    super(title, icon, p);
    initGUI();
  }

  private void initGUI() {
    setLayout(new BorderLayout());

    refTable = new AppTable();
    refTablePanel = new TablePanel();
    refTablePanel.setTable(refTable);

    refTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    refTableModel = new ReferenceTableModel();
    refTableModel.removeRow(0);
    refTable.setModel(refTableModel);

    // Widths are applied by column position, so getColumnWidth must return at least one entry per
    // column, four here.
    int[] width = refTableModel.getColumnWidth();
    int i = 0;
    JTableHeader header = refTable.getTableHeader();

    Enumeration columns = refTable.getColumnModel().getColumns();
    while (columns.hasMoreElements()) {
      TableColumn column = (TableColumn) columns.nextElement();
      // Setting the column as the header's resizing column before setWidth lets the table layout
      // keep the given width instead of redistributing it.
      header.setResizingColumn(column);
      column.setWidth(width[i++]);
    }
    refTable.initAppTable();
    add(refTablePanel.getPanel(), BorderLayout.CENTER);
  }

  /**
   * Yields "LIB.NAME:sas-library" for a non-metadata table node, for example WORK and SCORES give
   * "WORK.SCORES:sas-library", or "lib.name" for a metadata table, for example "Lib1.T1". It
   * yields null for anything else, for a null or empty id, or when the service returns no library
   * or no name.
   */
  private String getSelectedDataLibName() {
    Object obj = perspective.getMasterObj();
    DynamicNode node = (DynamicNode) obj;

    if (node != null) {
      Object userObject = node.getUserObject();
      if (userObject instanceof NonmetaFolderView.SasLibNodeModel) {
        NonmetaFolderView.SasLibNodeModel data = (NonmetaFolderView.SasLibNodeModel) userObject;
        if ("tableNonmetadata".equals(data.getType())) {
          return data.getLibrary() + "." + data.getName() + ":sas-library";
        } else {
          return null;
        }
      } else {
        MetadataDTO physicalTableDTO = null;
        physicalTableDTO = MetaFolderView.getPhysicalTableUserObjectFromNode(obj);
        if (physicalTableDTO != null) {
          try {
            if (physicalTableDTO.getId() == null || "".equals(physicalTableDTO.getId())) {
              return null;
            }

            String lib = physicalTableService.getLibraryName(physicalTableDTO.getId());
            String name = physicalTableService.getName(physicalTableDTO.getId());

            return (lib != null && name != null) ? lib + "." + name : null;
          } catch (Exception e) {
            // Remote failures are rethrown unchecked, so they surface from isValidDataObjectType
            // as well as from updateData.
            throw new RuntimeException(e);
          }
        }
      }
    }
    return null;
  }

  @Override
  protected boolean isValidDataObjectType(Object newValue) {
    // Each check calls getSelectedDataLibName, which makes two remote calls for metadata tables.
    return getSelectedDataLibName() != null;
  }

  @Override
  public void updateData() {
    final String libName = getSelectedDataLibName();
    if (libName == null) {
      return;
    }

    AppWorker worker = new AppWorker() {
      List<DataSourceReferenceDTO> refList;

      @Override
      public Object construct() {
        App.setWorking(true);
        try {
          refList = ServiceClientFactory.getDatasourseReferenceService().getDataSourceReferences(libName);
        } catch (Exception e) {
          // On failure the list is nulled after the error dialog is shown. finished then adds no
          // rows but still clears the working flag set above.
          refList = null;
          handleException(e, libName);
        }
        return null;
      }

      @Override
      public void finished() {
        App.setWorking(false);
        if (refList != null) {
          try {
            refTableModel.addData(refList);
            String ref = TXT.VIEW_DATA_REF;
            // Exactly one reference uses the label minus its final character; for example 1 gives
            // "1 " plus the shortened label, while 0 or 3 keep the full label.
            if (refList.size() == 1) {
              ref = ref.substring(0, ref.length() - 1);
            }
            refTablePanel.setTitle(refList.size() + " " + ref);
          } catch (Exception e) {
            handleException(e, libName);
          }
        }
      }
    };
    // Title and rows are cleared before the worker starts, so references from the previous
    // selection are not shown while the new ones load.
    refTablePanel.setTitle("");
    refTableModel.clearRowData();
    refTableModel.fireTableDataChanged();
    worker.start();
  }

  /**
   * Prints the stack trace, then shows a details dialog whose message is the localized format
   * filled with the library name and whose details hold the whole stack trace.
   */
  private void handleException(Exception e, String libName) {
    e.printStackTrace();
    AppDialog dialog = new AppErrorDetailsDialog();
    String msg = MessageFormat.format(RB.getString("DataLibReferenceView.errormsg.fmt.txt"),
        (Object[]) new String[] { libName });
    dialog.setMessage(msg);
    dialog.setMessageDetails(BaseTXT.getThrowableAsString(e));
    dialog.setVisible(true);
  }

  // Model
  class ReferenceTableModel extends AppTableModel {

    public ReferenceTableModel() {

      addColumn(RB.getString("DataLibReferenceView.column.type.txt"));
      addColumn(RB.getString("DataLibReferenceView.column.name.txt"));
      addColumn(RB.getString("DataLibReferenceView.column.usage.txt"));
      addColumn(RB.getString("ResultsModelsToTableModelAdapter.Path.txt"));
    }

    public int[] getColumnWidth() {
      // Widths for the type, name, usage and path columns, in the order the constructor adds them.
      return new int[] { 150, 150, 200, 200 };
    }

    @Override
    public boolean isCellEditable(int row, int column) {
      return false;
    }

    public void addData(List<DataSourceReferenceDTO> refObjects) {
      // A null or empty list adds nothing; the builder below is reset and reused for each
      // reference.
      if (refObjects == null || refObjects.size() == 0) {
        return;
      }

      StringBuilder sb = new StringBuilder();
      for (DataSourceReferenceDTO dsr : refObjects) {
        MetadataDTO dto = dsr.getMetadataDTO();
        List<String> usageArray = dsr.getUsage();
        sb.setLength(0);

        for (String usage : usageArray) {
          String displayName = null;
          try {
            displayName = getDisplayName(dto, usage);
          } catch (Exception e) {
            throw new RuntimeException(e);
          }
          sb.append(displayName).append(", ");
        }

        // A reference with no usages, or with only empty labels, leaves at most ", " in the
        // builder and gets no row.
        if (sb.length() <= 2) {
          continue;
        }
        // Drops the trailing ", ", so "A, B, " becomes "A, B".
        sb.setLength(sb.length() - 2);

        Object[] rowData = new Object[] { DataLibReferenceView.getObjectTypeDisplayName(dto), dto.getName(),
            sb.toString(), getPath(dto) };
        // The row keeps the DTO alongside its display cells.
        addRow(new Row(rowData, dto));
      }
      fireTableDataChanged();
    }

    private String getPath(MetadataDTO dto) {
      // The path is the id with its first five characters cut off and everything from the last "("
      // followed by the type removed; for type "Project" and id "abcde/x/y(Project)" this gives
      // "/x/y".
      int index = dto.getId().lastIndexOf('(' + dto.getType());
      return dto.getId().substring(5, index);
    }
  }

  /**
   * Maps a usage property name to a display label by object type. Names with no mapping, such as
   * ScoringTask properties other than InputDS and OutputDS, fall through to the raw property name.
   */
  private static String getDisplayName(MetadataDTO dto, String propertyName) throws RemoteException, ServiceException {
    String type = dto.getType();
    if (type.equalsIgnoreCase("ScoringTask")) {
      if ("InputDS".equalsIgnoreCase(propertyName)) {
        return TXT.DIALOG_SCORING_INPUT;
      } else if ("OutputDS".equalsIgnoreCase(propertyName)) {
        return TXT.DIALOG_SCORING_OUTPUT;
      }
    } else if (type.equalsIgnoreCase("Project") || type.equalsIgnoreCase("Version")
        || (MODEL_TYPES.indexOf(type) >= 0)) {

      // Projects, versions and any type found inside MODEL_TYPES take the label from the
      // template's property descriptor, falling back to the raw name when there is none.
      PropertyDescriptor pd = getPropertyDescriptor(dto, propertyName);
      if (type.equalsIgnoreCase("Model")) {
        System.out.println("Pause");
      }
      if (pd != null) {
        return pd.getDisplayName();
      }

    } else if (type.equalsIgnoreCase("PerformanceMonitor")) {
      String str = TXT.Perfermance_RESPONSE_DATASOURCE.trim();
      // Trims the text and drops its final character, so "Abc:" would become "Abc".
      return str.substring(0, (str.length() - 1));
    } else if (type.equalsIgnoreCase("ModelRetrain")) {
      String str = null;
      if ("TrainDS".equalsIgnoreCase(propertyName)) {
        str = RB.getString("Retrain.form1.train.datasource.txt").trim();
      } else if ("CompareDS".equalsIgnoreCase(propertyName)) {
        str = RB.getString("Retrain.form2.compare.datasource.label.txt").trim();
      }

      // Applies the same trimming to the train or compare label chosen above.
      return str.substring(0, (str.length() - 1));
    }
    return propertyName;
  }

  private static String getObjectTypeDisplayName(MetadataDTO dto) {
    // Types are matched case-insensitively against known kinds; an unknown type is shown as its
    // raw type string.
    String type = dto.getType();
    if (type.equalsIgnoreCase("Project")) {
      return RB.getString("common_project.txt");
    } else if (type.equalsIgnoreCase("Version")) {
      return RB.getString("common_version.txt");
    } else if (ModelType.ANALYTICAL.toString().equalsIgnoreCase(type)) {
      return RB.getString("TemplateEditor.sasmodeltemplate.type.analyticalmodel.txt");
    } else if (ModelType.CLASSIFICATION.toString().equalsIgnoreCase(type)) {
      return RB.getString("TemplateEditor.sasmodeltemplate.type.classificationmodel.txt");
    } else if (ModelType.PREDICTION.toString().equalsIgnoreCase(type)) {
      return RB.getString("TemplateEditor.sasmodeltemplate.type.predictionmodel.txt");
    } else if (ModelType.CLUSTERING.toString().equalsIgnoreCase(type)) {
      return RB.getString("TemplateEditor.sasmodeltemplate.type.clusteringmodel.txt");
    } else if (type.equalsIgnoreCase("ScoringTask")) {
      return RB.getString("dialog_tile_scoring_task.txt");
    } else if (type.equalsIgnoreCase("ModelRetrain")) {
      return RB.getString("DSRef_object_type_retrain_task.txt").trim();
    } else if (type.equalsIgnoreCase("PerformanceMonitor")) {
      return RB.getString("DSRef_object_type_performance_task.txt").trim();
    }
    return type;
  }

  public static PropertyDescriptor getPropertyDescriptor(MetadataDTO dto, String propertyName) throws RemoteException,
      ServiceException {
    // Finds the object's property template, makes sure its descriptors are cached, then returns
    // the one for the property. It returns null when there is no template or no descriptor of that
    // name.
    String templateName = folderService.getPropertyTemplateName(dto.getId());
    if (templateName != null && ensureLoadPropertyDescriptor(dto)) {
      Map<String, PropertyDescriptor> nameMap = propertyDescMap.get(templateName);
      if (nameMap != null) {
        return nameMap.get(propertyName);
      }
    }
    return null;
  }

  /**
   * Returns false only when the object has no property template. On a cache miss it loads all
   * folder templates from the remote manager and indexes the matching template's descriptors by
   * name, where a later duplicate name replaces an earlier one. Two concurrent misses may each
   * load the template, and the later put replaces the earlier map.
   */
  private static boolean ensureLoadPropertyDescriptor(MetadataDTO dto) throws RemoteException, ServiceException {
    String templateKey = folderService.getPropertyTemplateName(dto.getId());
    if (templateKey == null) {
      return false;
    }

    Map<String, PropertyDescriptor> nameMap = propertyDescMap.get(templateKey);
    if (nameMap == null) {
      FolderTemplateManager ftmgr = ServiceClientFactory.getRemoteModelManagementService().getFolderTemplateManager();
      Map templates = ftmgr.getTemplates();
      FolderTemplate template = (FolderTemplate) templates.get(templateKey);
      PropertyDescriptor[] pds = template.getPropertyDescriptors();

      nameMap = new HashMap<String, PropertyDescriptor>(pds.length);
      for (PropertyDescriptor pd : pds) {
        nameMap.put(pd.getName(), pd);
      }

      propertyDescMap.put(templateKey, nameMap);
    }
    return true;
  }
}
