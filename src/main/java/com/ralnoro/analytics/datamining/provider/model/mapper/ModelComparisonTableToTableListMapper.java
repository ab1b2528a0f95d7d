/*
 * Turns a ModelComparison into one Table per Partition value. Each table holds a row for every
 * model that has assessment results for that partition, a fixed set of status and name columns,
 * and then the statistic columns. apply delegates to buildTableList, which validates the input,
 * resolves each model's pipeline once through its "node" link, fetches the row and table link
 * templates once, and then calls buildModelTable for every partition. buildModelTable combines
 * buildTableColumns and buildTableRows, whose cells must follow the column order, then hides
 * status columns that hold only "false" and attaches table links. A cached Model Manager licence
 * answer decides both the registration column and the "register" links.
 */
package com.ralnoro.analytics.datamining.provider.model.mapper;

import com.ralnoro.analytics.commons.representations.RevisionTrackingResource;
import com.ralnoro.analytics.commons.representations.results.Parameter;
import com.ralnoro.analytics.commons.representations.results.ParameterType;
import com.ralnoro.analytics.commons.representations.table.ColumnVisibility;
import com.ralnoro.analytics.commons.representations.table.Table;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupSelectionTableWithHoldout;
import com.ralnoro.analytics.datamining.commons.enumerations.Partition;
import com.ralnoro.analytics.datamining.models.representations.Model;
import com.ralnoro.analytics.datamining.models.representations.ModelComparison;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.service.DataMiningLinkTemplateProvider;
import com.ralnoro.analytics.datamining.provider.service.DataMiningPipelineService;
import com.ralnoro.analytics.datamining.provider.service.helpers.LicenseHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.Product;
import com.ralnoro.analytics.datamining.provider.service.helpers.ResourceExceptionSupplierFactory;
import com.ralnoro.analytics.datamining.provider.service.helpers.ResultsHelper;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.analytics.gateway.representations.PipelineResourceWrapper;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.representations.ResourceCollection;
import com.ralnoro.datatables.representations.Column;
import com.ralnoro.rowsets.Row;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Build a table list for the model comparison table. The list will contain one element for each
 * {@link Partition partition} that has assessment results, with the table for the "selectionTable"
 * partition listed first (as the current default).
 */
@Component
public class ModelComparisonTableToTableListMapper implements BiFunction<ModelComparison, String, List<Table>> {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Each of these names is both a column name and a case label in the switch in buildTableRows,
     * so renaming one changes both. Statistic columns take their names from the column metadata
     * instead and fall through to the switch's default branch.
     */
    private static final String ID_COLUMN_NAME = "id";
    private static final String IS_CHAMPION_COLUMN_NAME = "isChampion";
    private static final String IS_REGISTERED_COLUMN_NAME = "isRegistered";
    private static final String IS_CHALLENGER_COLUMN_NAME = "isChallenger";
    private static final String IS_PUBLISHED_COLUMN_NAME = "isPublished";
    private static final String MODEL_NAME_PARAMETER_NAME = "modelName";
    private static final String ALGORITHM_NAME_COLUMN_NAME = "algorithmName";
    private static final String PIPELINE_NAME_COLUMN_NAME = "pipelineName";

    /**
     * Assessment keys are upper-cased before this prefix is compared, so "_partind_x" is skipped
     * just like "_PARTIND_X", and no such key ever becomes a column.
     */
    private static final String PARTITION_INFO_KEY_PREFIX = "_PARTIND_";

    // Cache that holds whether or not Model Manager is licensed
    private Boolean modelManagerIsLicensed = null;

    @Autowired
    private DataMiningPipelineService dataMiningPipelineService;

    @Autowired
    private MethodArgumentValidator methodArgumentValidator;

    @Autowired
    private AuditHelper auditHelper;

    @Autowired
    private ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;

    @Autowired
    private DataMiningLinkTemplateProvider dataMiningLinkTemplateProvider;

    /**
     * Consulted only through isModelManagerLicensed, which keeps the first answer for later calls.
     */
    @Autowired
    private LicenseHelper licenseHelper;

    /**
     * Any ResourceException raised while building is logged with the project id and replaced by an
     * empty list. Callers of this path therefore never see that exception and cannot tell a
     * failure from a comparison with nothing to show.
     */
    @Override
    public List<Table> apply(ModelComparison modelComparisonTable, String projectId) {
        List<Table> tableList = null;
        try {
            tableList = buildTableList(modelComparisonTable, projectId);
        } catch (ResourceException re) {
            logger.error(LogMessages.ERROR_GENERATING_PIPELINE_COMPARE_TABLE, projectId, re);
            tableList = new ArrayList<>();
        }

        return tableList;
    }

    private List<Table> buildTableList(ModelComparison modelComparisonTable, String projectId)
        throws ServerErrorException, NotFoundException {

        // Each check throws a ServerErrorException that names the offending path. The order
        // matters because later checks dereference what earlier ones proved non-null. The map
        // values are copied into lists so that the list-emptiness check can be reused.
        methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger,
            "modelComparisonTable", modelComparisonTable);

        methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger,
            "modelComparisonTable.comparisonProperties", modelComparisonTable.getComparisonProperties());

        methodArgumentValidator.checkParameterForNullOrEmptyList(ServerErrorException.class, logger,
            "modelComparisonTable.comparisonProperties.values", new ArrayList<>(modelComparisonTable.getComparisonProperties().values()));

        methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger,
            "modelComparisonTable.columnMetadata", modelComparisonTable.getColumnMetadata());

        methodArgumentValidator.checkParameterForNullOrEmptyList(ServerErrorException.class, logger,
            "modelComparisonTable.columnMetadata.values", new ArrayList<>(modelComparisonTable.getColumnMetadata().values()));

        methodArgumentValidator.checkParameterForNull(ServerErrorException.class, logger,
            "modelComparisonTable.models", modelComparisonTable.getModels());

        methodArgumentValidator.checkParameterForNullOrEmptyList(ServerErrorException.class, logger,
            "modelComparisonTable.models.items", modelComparisonTable.getModels().getItems());

        methodArgumentValidator.checkParameterForNullOrEmpty(ServerErrorException.class, logger,
            "projectId", projectId);

        List<Table> tableList = new ArrayList<>();

        // Only the first model decides whether the selection partition has results; later models
        // that lack it simply produce no row in that table.
        Model firstModel = modelComparisonTable.getModels().getItems().get(0);

        Map<String, String> comparisonProperties = modelComparisonTable.getComparisonProperties();

        // The "selectionTable" property names the partition used for comparison. It must also be a
        // key in the first model's assessment map, otherwise an empty list is returned rather than
        // an error.
        String selectionTable = comparisonProperties.get("selectionTable");
        if (selectionTable == null || firstModel.getAssessmentMap().get(selectionTable) == null) {
            // We can't build the compare table without knowing which partition was used
            logger.debug("Could not determine the partition used for comparison");
            return tableList;
        }

        // Prepare for calls to buildModelTable by caching some values
        // Create a map for the pipeline resource and analytics component
        Map<String, PipelineResourceWrapper> pipelineInfoMap = modelComparisonTable.getModels().getItems()
            .stream()
            .collect(Collectors.toMap(RevisionTrackingResource::getId, this::getPipelineResourceWrapperForModel));

        // Get the row and table templates so they aren't fetched for every table
        List<Link> rowTemplates = dataMiningLinkTemplateProvider.getPipelineCompareTableRowLinkTemplates(projectId);
        // Both template lists are fetched once here and passed down, and the callees fetch again
        // only when handed null. The pipelineInfoMap above likewise resolves each model's pipeline
        // once, keyed by model id, and Collectors.toMap throws IllegalStateException if two models
        // share an id.
        List<Link> tableTemplates = dataMiningLinkTemplateProvider.getPipelineCompareTableLinkTemplates(projectId);

        //Create a model table for each partition and instantly filter out those that have no assessment results
        Map<String, Table> tableMap = Arrays.stream(Partition.values())
            .map(partitionKey -> buildModelTable(modelComparisonTable, projectId, partitionKey.name(), pipelineInfoMap, rowTemplates,
                    tableTemplates))
            .filter(table -> !table.getRows().getItems().isEmpty())
            .collect(Collectors.toMap(RevisionTrackingResource::getId, Function.identity()));

        // Build the requested list of tables in the correct order
        tableList.add(tableMap.get(selectionTable));
        // tableMap holds only the partitions where at least one model produced a row, keyed by
        // partition name, which is also each table's id. The selection table goes first, then
        // every other table; because tableMap is a hash-based map, those follow its iteration
        // order rather than Partition declaration order.
        tableList.addAll(tableMap.values()
            .stream()
            .filter(table -> !table.getId().equals(selectionTable))
            .collect(Collectors.toList()));
        return tableList;
    }

    /**
     * The partition argument is a Partition constant name. It serves as the table id and as the
     * key into each model's assessment map when building rows.
     */
    private Table buildModelTable(ModelComparison modelComparisonTable, String projectId, String partition,
        Map<String, PipelineResourceWrapper> pipelineInfoMap, List<Link> rowTemplates, List<Link> tableTemplates)
        throws ServerErrorException, NotFoundException {

        Table modelTable = new Table();
        modelTable.setId(partition);

        String tableName = partition;
        // When fromLabel matches the partition, the localized message key is that constant's name
        // plus "_TXT". If there is no match or no message, the raw partition name becomes the
        // table name.
        EnumerationGroupSelectionTableWithHoldout selectionTable = EnumerationGroupSelectionTableWithHoldout.fromLabel(partition);
        if (selectionTable != null) {
            tableName = auditHelper.getClientLocaleMessage(selectionTable.name() + "_TXT");
            if (tableName == null) {
                tableName = partition;
            }
        }
        modelTable.setName(tableName);

        Map<String, String> comparisonProperties = modelComparisonTable.getComparisonProperties();
        // The champion statistic comes from the "selectionCriteria" property and is checked again
        // for each partition. A null or empty value therefore fails the first partition with error
        // 16444, which apply turns into an empty list.
        String championStatistic = comparisonProperties.get("selectionCriteria");
        if (StringUtils.isEmpty(championStatistic)) {
            ServerErrorException serverErrorException = new ServerErrorException(
                auditHelper.getClientLocaleMessage(MessageKey.CHAMPION_STATISTIC_NOT_FOUND),
                16444,
                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.CHAMPION_STATISTIC_NOT_FOUND, serverErrorException);
            throw serverErrorException;
        }

        // Columns are built before rows because buildTableRows fills cells in column order and
        // uses each column's name to pick its value.
        List<Column> tableColumnList = buildTableColumns(modelComparisonTable, championStatistic, partition);

        if (null == rowTemplates) {
            rowTemplates = dataMiningLinkTemplateProvider.getPipelineCompareTableRowLinkTemplates(projectId);
        }

        List<Row> tableRowList = buildTableRows(modelComparisonTable.getModels().getItems(), tableColumnList, partition, projectId, pipelineInfoMap, rowTemplates);

        // Logic for sensible defaults
        // If we don't think a column should have a certain value for any of the cells we hide it
    	tableColumnList = hideUnusedColumn(IS_REGISTERED_COLUMN_NAME, Boolean.FALSE.toString(), tableColumnList, tableRowList);
    	// A status column whose cells are all "false" across this table's rows is switched to
    	// HIDDEN. When Model Manager is unlicensed the registered column does not exist and its
    	// call changes nothing.
    	tableColumnList = hideUnusedColumn(IS_CHALLENGER_COLUMN_NAME, Boolean.FALSE.toString(), tableColumnList, tableRowList);
    	tableColumnList = hideUnusedColumn(IS_PUBLISHED_COLUMN_NAME, Boolean.FALSE.toString(), tableColumnList, tableRowList);

        ResourceCollection<Column> columnResourceCollection = new ResourceCollection<>();
        columnResourceCollection.setItems(tableColumnList);

        ResourceCollection<Row> rowResourceCollection = new ResourceCollection<>();
        rowResourceCollection.setItems(tableRowList);

        modelTable.setColumns(columnResourceCollection);
        modelTable.setRows(rowResourceCollection);

        // Add links to the modelTable
        Map<String, String> linkReplacements = new HashMap<>();
        // Only the project id is substituted in table-level links; the per-model tokens are filled
        // in buildTableRows.
        linkReplacements.put("{projectId}", projectId);

        if (null == tableTemplates) {
            tableTemplates = dataMiningLinkTemplateProvider.getPipelineCompareTableLinkTemplates(projectId);
        }
        List<Link> tableLinks = dataMiningLinkTemplateProvider.replaceTokensInLinkTemplates(tableTemplates, linkReplacements);
        // A "register" table link survives only when Model Manager is licensed; links with any
        // other rel are kept.
        tableLinks = tableLinks.stream()
            .filter(link -> !(link.getRel().equals("register")) || isModelManagerLicensed())
            .collect(Collectors.toList());
        modelTable.getLinks()
            .addAll(tableLinks);

        return modelTable;
    }

    /**
     * The selectionTable argument is the partition name and is used only in an error message. The
     * statistic columns come from the first model, so every partition's table gets the same column
     * set.
     */
    private List<Column> buildTableColumns(ModelComparison modelComparisonTable, String championStatistic, String selectionTable)
        throws ServerErrorException {

        List<Column> tableColumnList = new ArrayList<>();

        // Initialize the index to 1.
        AtomicLong index = new AtomicLong(1);

        // The counter starts at 1, and every column takes the next value, including those from
        // buildColumnFromParameter. With a licence, the eight fixed columns get indexes 1 to 8 and
        // the champion statistic gets 9. Without one, the registered column is missing and the
        // champion statistic gets 8.
        Column idColumn = new Column();
        idColumn.setIndex(index.getAndIncrement());
        idColumn.setType(ParameterType.CHAR.getLabel());
        idColumn.setLabel(auditHelper.getClientLocaleMessage(MessageKey.ID_COLUMN));
        idColumn.setName(ID_COLUMN_NAME);
        // The id column carries the analytics component id for each row but is never shown.
        idColumn.setAttributes(Collections.singletonMap("visibility", ColumnVisibility.ALWAYS_HIDDEN));
        tableColumnList.add(idColumn);

        Column isChampionColumn = new Column();
        isChampionColumn.setIndex(index.getAndIncrement());
        isChampionColumn.setType(ParameterType.CHAR.getLabel());
        isChampionColumn.setLabel(auditHelper.getClientLocaleMessage(MessageKey.CHAMPION_COLUMN));
        isChampionColumn.setName(IS_CHAMPION_COLUMN_NAME);
        isChampionColumn.setAttributes(Collections.singletonMap("visibility", ColumnVisibility.ALWAYS_VISIBLE));
        tableColumnList.add(isChampionColumn);

        // If model manager isn't licensed don't add the registration column
        if (isModelManagerLicensed()) {
            Column isRegisteredColumn = new Column();
            isRegisteredColumn.setIndex(index.getAndIncrement());
            isRegisteredColumn.setType(ParameterType.CHAR.getLabel());
            isRegisteredColumn.setLabel(auditHelper.getClientLocaleMessage(MessageKey.REGISTERED_COLUMN));
            isRegisteredColumn.setName(IS_REGISTERED_COLUMN_NAME);
            isRegisteredColumn.setAttributes(Collections.singletonMap("visibility", ColumnVisibility.ALWAYS_VISIBLE));
            tableColumnList.add(isRegisteredColumn);
        } else {
            logger.debug("Model Manager isn't licensed. The registered column will not be included in the table.");
        }

        Column isChallengerColumn = new Column();
        isChallengerColumn.setIndex(index.getAndIncrement());
        isChallengerColumn.setType(ParameterType.CHAR.getLabel());
        isChallengerColumn.setLabel(auditHelper.getClientLocaleMessage(MessageKey.CHALLENGER_COLUMN));
        isChallengerColumn.setName(IS_CHALLENGER_COLUMN_NAME);
        isChallengerColumn.setAttributes(Collections.singletonMap("visibility", ColumnVisibility.ALWAYS_VISIBLE));
        tableColumnList.add(isChallengerColumn);


        Column isPublishedColumn = new Column();
        isPublishedColumn.setIndex(index.getAndIncrement());
        isPublishedColumn.setType(ParameterType.CHAR.getLabel());
        isPublishedColumn.setLabel(auditHelper.getClientLocaleMessage(MessageKey.PUBLISHED_COLUMN));
        isPublishedColumn.setName(IS_PUBLISHED_COLUMN_NAME);
        isPublishedColumn.setAttributes(Collections.singletonMap("visibility", ColumnVisibility.ALWAYS_VISIBLE));
        tableColumnList.add(isPublishedColumn);

        Column modelNameColumn = new Column();
        modelNameColumn.setIndex(index.getAndIncrement());
        modelNameColumn.setType(ParameterType.CHAR.getLabel());
        modelNameColumn.setLabel(auditHelper.getClientLocaleMessage(MessageKey.NAME_COLUMN));
        modelNameColumn.setName(MODEL_NAME_PARAMETER_NAME);
        modelNameColumn.setAttributes(Collections.singletonMap("visibility", ColumnVisibility.ALWAYS_VISIBLE));
        tableColumnList.add(modelNameColumn);

        Column algorithmNameColumn = new Column();
        algorithmNameColumn.setIndex(index.getAndIncrement());
        algorithmNameColumn.setType(ParameterType.CHAR.getLabel());
        algorithmNameColumn.setLabel(auditHelper.getClientLocaleMessage(MessageKey.ALGORITHM_NAME_COLUMN));
        algorithmNameColumn.setName(ALGORITHM_NAME_COLUMN_NAME);
        algorithmNameColumn.setAttributes(Collections.singletonMap("visibility", ColumnVisibility.ALWAYS_VISIBLE));
        tableColumnList.add(algorithmNameColumn);

        Column pipelineNameColumn = new Column();
        pipelineNameColumn.setIndex(index.getAndIncrement());
        pipelineNameColumn.setType(ParameterType.CHAR.getLabel());
        pipelineNameColumn.setLabel(auditHelper.getClientLocaleMessage(MessageKey.PIPELINE_NAME_COLUMN));
        pipelineNameColumn.setName(PIPELINE_NAME_COLUMN_NAME);
        pipelineNameColumn.setAttributes(Collections.singletonMap("visibility", ColumnVisibility.ALWAYS_VISIBLE));
        tableColumnList.add(pipelineNameColumn);

        // The champion statistic's metadata is found ignoring case. Its column is always visible
        // and sits right after the fixed columns, and a missing metadata entry raises error 16444,
        // as an empty selectionCriteria does.
        Parameter championStatisticParameter =
            ResultsHelper.getTypeWithCaseInsensitiveKey(modelComparisonTable.getColumnMetadata(), championStatistic)
                .orElse(null);
        if (championStatisticParameter == null) {
            //This should not happen
            ServerErrorException serverErrorException = new ServerErrorException(
                auditHelper.getClientLocaleMessage(MessageKey.CHAMPION_STATISTIC_NOT_FOUND),
                16444,
                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
            logger.error(LogMessages.CHAMPION_STATISTIC_NOT_FOUND, serverErrorException);
            throw serverErrorException;
        }

        tableColumnList.add(buildColumnFromParameter(championStatisticParameter, index, ColumnVisibility.ALWAYS_VISIBLE));

        // This is the first model in the list; the checks in buildTableList guarantee the list is
        // non-empty.
        Model model = modelComparisonTable.getModels().getItems().get(0);

        // Add a column for each statistic in the first model's first assessment map.
        // These columns will be hidden by default.
        Map<String, String> assessmentMap = model.getAssessmentMap()
            .entrySet()
            .stream()
            .findFirst()
            .orElseThrow(() -> {
                // Raised only when the first model's assessment map has no entries at all. The
                // message names the partition being built, although the lookup does not depend on
                // it.
                ServerErrorException serverErrorException1 = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.MODEL_ASSESSMENT_STATISTICS_NOT_FOUND,
                        model.getName(), selectionTable),
                    16445,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
                logger.error(LogMessages.MODEL_ASSESSMENT_STATISTICS_NOT_FOUND, model.getId(), selectionTable, serverErrorException1);
                return serverErrorException1;
            })
            .getValue();
        // findFirst takes whichever partition entry the assessment map yields first, not
        // necessarily the partition being built. That entry's keys define the hidden statistic
        // columns for every table.
        for (String key : assessmentMap.keySet()) {
            // The champion statistic, compared ignoring case, already has its visible column, so
            // it is not added twice.
            if (championStatistic.equalsIgnoreCase(key)) {
                logger.debug("Skipping parameter {} because it is already included", key);
                continue;
            }

            if (key.toUpperCase().startsWith(PARTITION_INFO_KEY_PREFIX)) {
                logger.debug("Skipping partition indicator parameter {}", key);
                continue;
            }

            // Every remaining key must have metadata, or error 16451 aborts the whole table list.
            // A found parameter becomes a hidden column named by the metadata's parameter name,
            // which may differ in case from the key.
            Parameter parameter = ResultsHelper.getTypeWithCaseInsensitiveKey(modelComparisonTable.getColumnMetadata(), key)
                .orElse(null);
            if (parameter == null) {
                ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_PARAMETER_NOT_DEFINED_FOR_STATISTIC,
                        key, model.getName()),
                    16451,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
                logger.error(LogMessages.ERROR_PARAMETER_NOT_DEFINED_FOR_STATISTIC, key, model.getId(), serverErrorException);
                throw serverErrorException;
            }

            tableColumnList.add(buildColumnFromParameter(parameter, index, ColumnVisibility.HIDDEN));
        }
        return tableColumnList;
    }

    /**
     * Resolves the pipeline and analytics component behind a model from its first link with rel
     * "node". A model without such a link raises error 16415 naming the model and the rel. Because
     * buildTableList calls this for every model before any table is built, one such model aborts
     * the whole list.
     */
    private PipelineResourceWrapper getPipelineResourceWrapperForModel(Model model) throws ServerErrorException {
        Link componentLink = model.getLinks()
            .stream()
            .filter(LinkPredicates.hasRel("node"))
            .findFirst()
            .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
                MessageKey.RESOURCE_LINK_NOT_FOUND, LogMessages.RESOURCE_LINK_NOT_FOUND,
                16415,
                MessageKey.REMEDIATION_CONTACT_SUPPORT,
                Arrays.asList(model.getName(), "node"),
                Arrays.asList(model.getId(), "node")));

        return dataMiningPipelineService.getPipelineFromComponentUri(componentLink.getUri());
    }

    /**
     * Rows follow the order of modelList, one per model that has results for the partition. Each
     * row carries cells aligned with columnList and links built from the row templates.
     */
    private List<Row> buildTableRows(List<Model> modelList,
                                     List<Column> columnList,
                                     String selectionTable,
                                     String projectId,
                                     Map<String, PipelineResourceWrapper> pipelineInfoMap, List<Link> templates) throws ServerErrorException, NotFoundException {

        List<Row> dataRows = new ArrayList<>();

        if (null == templates) {
            templates = dataMiningLinkTemplateProvider.getPipelineCompareTableRowLinkTemplates(projectId);
        }

        for (Model model : modelList) {
            // Models without results for this partition get no row, so tables can differ in row
            // count. A table in which every model is skipped ends up empty and is dropped by
            // buildTableList.
            Map<String, String> assessmentMap = model.getAssessmentMap().get(selectionTable);

            if (assessmentMap == null) {
                // Results are missing
                logger.warn(LogMessages.MODEL_ASSESSMENT_STATISTICS_NOT_FOUND, model.getId(), selectionTable);
                continue;
            }

            List<Object> cells = new ArrayList<>();
            // buildTableList resolved a wrapper for every model id, so it is present here. It
            // supplies the component id and the pipeline's name and id.
            PipelineResourceWrapper wrapper = pipelineInfoMap.get(model.getId());

            for (Column column : columnList) {
                // Cells are appended in columnList order, so cell i belongs to column i, and
                // hideUnusedColumn relies on that alignment. Status flags become the strings
                // "true" or "false", with null treated as "false".
                switch (column.getName()) {
                    case ID_COLUMN_NAME:
                        cells.add(wrapper.getAnalyticsComponent()
                            .getId());
                        break;
                    case IS_CHAMPION_COLUMN_NAME:
                        Boolean isChampion = model.getChampion();
                        cells.add(isChampion == null ? Boolean.FALSE.toString() : isChampion.toString());
                        break;
                    case IS_REGISTERED_COLUMN_NAME:
                        Boolean isRegistered = model.getRegistered();
                        cells.add(isRegistered == null ? Boolean.FALSE.toString() : isRegistered.toString());
                        break;
                    case IS_CHALLENGER_COLUMN_NAME:
                        // The challenger flag is taken from the model's user-created marker.
                        Boolean isChallenger = model.getUserCreatedModel();
                        cells.add(isChallenger == null ? Boolean.FALSE.toString() : isChallenger.toString());
                        break;
                    case IS_PUBLISHED_COLUMN_NAME:
                        Boolean isPublished = model.getPublished();
                        cells.add(isPublished == null ? Boolean.FALSE.toString() : isPublished.toString());
                        break;
                    case MODEL_NAME_PARAMETER_NAME:
                        cells.add(model.getName());
                        break;
                    case ALGORITHM_NAME_COLUMN_NAME:
                        cells.add(model.getAlgorithmName());
                        break;
                    case PIPELINE_NAME_COLUMN_NAME:
                        cells.add(wrapper.getPipelineResource()
                            .getName());
                        break;
                    default:
                        // Statistic columns read the assessment value by the exact column name. A
                        // missing value becomes an empty string, so the row still has one cell per
                        // column.
                        String value = assessmentMap.get(column.getName());
                        cells.add((value == null) ? "" : value);
                        break;
                }
            }

            Row row = new Row();

            // Add link for an entry in the table
            Map<String, String> linkReplacements = new HashMap<>();
            linkReplacements.put("{projectId}", projectId);
            linkReplacements.put("{pipelineId}",
                wrapper.getPipelineResource()
                    .getId());
            linkReplacements.put("{componentId}",
                wrapper.getAnalyticsComponent()
                    .getId());
            linkReplacements.put("{modelId}", model.getId());
            // Both selection tokens receive the single component id wrapped in single quotes; a
            // component id of abc yields 'abc'.
            linkReplacements.put("{IdsInAction}", "'" + wrapper.getAnalyticsComponent()
                .getId() + "'"); //FIXME this would need to change if we allowed multiciselection
            linkReplacements.put("{IdsToCompare}", "'" + wrapper.getAnalyticsComponent()
                .getId() + "'"); //FIXME this would need to change if we allowed multiciselection

            // {registrationId} is supplied only for models that have a registration id. The
            // "registration" link is filtered out below when that id is null or empty.
            if (model.getRegistrationId() != null) {
                linkReplacements.put("{registrationId}",
                    model.getRegistrationId());
            }

            List<Link> rowLinks = dataMiningLinkTemplateProvider.replaceTokensInLinkTemplates(templates, linkReplacements);

            // Pipelines of type "dm.imported.model" count as imported, which makes
            // includeUnpinLink keep the unpin link.
            boolean isImportedModel = "dm.imported.model".equals(wrapper.getPipelineResource()
                .getPipelineType());

            // Each filter affects only its own rel. "register" needs an unregistered model and a
            // licence; thanks to short-circuiting, the licence is not checked for registered
            // models. "unpin" follows includeUnpinLink, "markAsChampion" is dropped when the
            // project overrides the champion, and "registration" needs a non-empty registration
            // id.
            rowLinks = rowLinks.stream()
                    .filter(link -> !"register".equals(link.getRel()) || (!model.getRegistered() && isModelManagerLicensed()))
                    .filter(link -> !"unpin".equals(link.getRel()) || includeUnpinLink(model, isImportedModel))
                    .filter(link -> !"markAsChampion".equals(link.getRel()) || !model.getProjectOverridingChampion())
                    .filter(link -> !"registration".equals(link.getRel()) || !StringUtils.isEmpty(model.getRegistrationId()))
                    .collect(Collectors.toList());

            row.setLinks(rowLinks);
            row.setCells(cells);
            dataRows.add(row);
        }

        return dataRows;
    }

    // Determines whether or not the link to unpin a model should be included, based on certain conditions
    private boolean includeUnpinLink(Model model, boolean isImportedModel) {
        // The checks run in order and the first true one wins: imported, then user-created, then
        // not the calculated pipeline champion. So only a non-imported, non-user-created model
        // that is the calculated champion loses the link; an imported model that is also the
        // calculated champion keeps it.
        boolean includeLink = false;
        if (isImportedModel) { // Always show the unpin link for imported models
            logger.debug("Including unpin link for imported model {}", model.getId());
            includeLink = true;

        } else if (model.getUserCreatedModel()) { // Always show the unpin link for user defined models
            logger.debug("Including unpin link for user defined model {}", model.getId());
            includeLink = true;

        } else if (!model.getCalculatedPipelineChampion()) { // Don't show the unpin link if the model is the calculated pipeline champion
            logger.debug("Model {} is not a calculated pipeline champion -- include the unpin link", model.getId());
            includeLink = true;

        } else {
            logger.debug("Not including unpin link for model {}", model.getId());
        }

        return includeLink;
    }

    /**
     * Advances the shared counter, so the new column's index follows the previous column's. Name,
     * label and type come from the parameter metadata, with the type stored as its label.
     */
    private Column buildColumnFromParameter(Parameter parameter, AtomicLong index, ColumnVisibility visibility) {

        Column column = new Column();
        column.setIndex(index.getAndIncrement());
        column.setName(parameter.getParameter());
        column.setLabel(parameter.getLabel());
        column.setType(parameter.getType()
            .getLabel());
        column.setAttributes(Collections.singletonMap("visibility", visibility));

        return column;
    }

    /**
     * Asks the licence helper only on the first call and keeps the answer in
     * modelManagerIsLicensed for this instance. A ServerErrorException is logged and stored as
     * false, so later calls do not retry the lookup.
     */
    private boolean isModelManagerLicensed() {
        if (modelManagerIsLicensed == null) {
            try {
                modelManagerIsLicensed = licenseHelper.isLicensed(Product.ModelManager);
            } catch (ServerErrorException see) {
                logger.error(LogMessages.ERROR_LOCATING_MODEL_MANAGER_LICENSE);
                modelManagerIsLicensed = false;
            }
        }

        return modelManagerIsLicensed;
    }

    /**
     * Finds the first column with the given name and, if every row's cell at that position equals
     * defaultValue, replaces its attributes with HIDDEN visibility. For example, three rows of
     * "false" in isPublished hide that column, while a single "true" leaves it ALWAYS_VISIBLE. The
     * list is changed in place and returned.
     */
    private List<Column> hideUnusedColumn(String columnName, String defaultValue, List<Column> tableColumnList, List<Row> tableRowList) {
        // If we don't think a column should have a certain value for any of the cells we hide it
    	OptionalInt columnPos = IntStream.range(0, tableColumnList.size()).filter(i -> tableColumnList.get(i).getName().equals(columnName)).findFirst();
    	if (columnPos.isPresent()) {
    		// allMatch is true for an empty row list, so a table with no rows would have the
    		// column hidden.
    		boolean nonDefaultValueFound = !tableRowList.stream().allMatch(row -> row.getCells().get(columnPos.getAsInt()).equals(defaultValue));
    		if (!nonDefaultValueFound) {
    			Column column = tableColumnList.get(columnPos.getAsInt());
    			column.setAttributes(Collections.singletonMap("visibility", ColumnVisibility.HIDDEN));
    		}
    	}
    	return tableColumnList;
    }
}
