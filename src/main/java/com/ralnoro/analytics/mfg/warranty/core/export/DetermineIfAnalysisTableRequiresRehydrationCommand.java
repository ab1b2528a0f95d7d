package com.ralnoro.analytics.mfg.warranty.core.export;

import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSql;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskJava;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Needed for backwards compatibility functionality. <br>
 * <br>
 * The problem is that in some cases we will only generate a table if all the
 * data is available. This requires IT to determine if necessary.
 */
public class DetermineIfAnalysisTableRequiresRehydrationCommand extends BaseCommand {

    /**
     * The two lookup-name holders start empty. The derive task fills them, and the query tasks
     * read them when building their SQL, so task order matters.
     */
    private IdHolder analysisIdHolder;
    private StringHolder analysisTypeHolder;
    /**
     * A fresh export context for each command instance, handed only to the metadata read task.
     */
    private PDFExportContext exportContext = new PDFExportContext();
    private StringHolder artifactNameHolderToLookUpInPDFTemplateDataset1 = new StringHolder();
    private StringHolder artifactNameHolderToLookUpInPDFTemplateDataset2 = new StringHolder();
    private CSVExtractInfo extractInfo;
    private List<PDFTableMetadata> tablesMetadata;
    private List<DataFileToXmlFileMapping> fileMappings;

    /**
     * The purpose of this command is to encapsulate the task of determining
     * if an analysis table should be generated. In some cases an analysis table
     * will only be generated if all the data needed for the table is available.
     * This determination may be required when an analysis is migrated from an
     * older version. For example an analysis may have partial detail or partial
     * summary data.
     * 
     * @param si
     *            Session information of the user.
     * @param analysisIdHolder
     *            Encapsulates analysis id.
     * @param analysisTypeHolder
     *            Encapsulates analysis type string
     * @param extractInfo
     *            Encapsulates information needed to extract data for this table
     *            on the SAS server.
     * @param tablesMetadata
     *            Metadata map that will be populated with table metadata
     * @param fileMappings
     *            Metadata map that will be populated with table to file
     *            mappings.
     */
    public DetermineIfAnalysisTableRequiresRehydrationCommand(SessionInfo si, IdHolder analysisIdHolder, StringHolder analysisTypeHolder,
            CSVExtractInfo extractInfo, List<PDFTableMetadata> tablesMetadata, List<DataFileToXmlFileMapping> fileMappings) {

        super(si);

        if (analysisIdHolder == null)
            throw new IllegalArgumentException("Must have analysis ID holder");

        if (analysisTypeHolder == null)
            throw new IllegalArgumentException("Must have analysis type holder");

        if (extractInfo == null)
            throw new IllegalArgumentException("Must have table-related information");

        this.analysisIdHolder = analysisIdHolder;
        this.analysisTypeHolder = analysisTypeHolder;
        this.extractInfo = extractInfo;

        // Neither list is checked for null here. The derive task iterates both, so a null list
        // fails there.
        this.tablesMetadata = tablesMetadata;
        this.fileMappings = fileMappings;

    }

    /**
     * Define the tasks to execute.
     * 
     * @return Task definitions.
     */
    @Override
    protected List<TaskInterface> preprocess() throws WarrantyException {
        List<TaskInterface> tasks = new ArrayList<TaskInterface>();

        // The order is fixed: read the metadata, derive the lookup names, then query twice. The
        // flag ends up true if either lookup name finds a row whose flag is "1".
        tasks.add(new ReadMetaXMLTask(exportContext, analysisIdHolder, fileMappings, tablesMetadata));

        tasks.add(new DeriveDatasetRelatedAttributesTask());

        tasks.add(new QueryForGenerateFlagTask(artifactNameHolderToLookUpInPDFTemplateDataset1));

        tasks.add(new QueryForGenerateFlagTask(artifactNameHolderToLookUpInPDFTemplateDataset2));

        return tasks;
    }

    /**
     * This class is kind of important. It populates the CSVExtractInfo object
     * with info obtained from the meta XML read by {@link ReadMetaXMLTask},
     * which stores that info in the metadata lists. Since that task has
     * finished by now, the lists are now properly set. <br>
     * <br>
     * What makes this class important is that it populates the extractInfo
     * object with the appropriate metadata object needed by other tasks later
     * on. If these lists were ever mis-matched, that is, if they contained
     * data that was inconsistent with each other, then we have a problem.
     */
    private class DeriveDatasetRelatedAttributesTask extends TaskJava {
        /**
         * Constructor
         */
        public DeriveDatasetRelatedAttributesTask() {
            super(null);
        }

        /**
         * This task requires that the lists have been populated from the XML
         * meta-data file. This is why the command reads the file in its
         * preprocess portion before this task runs.
         */
        public void execute() throws QueuingException {
            // Set the table in the extract info object.
            String artifactFullName = extractInfo.getDataArtifactName();
            // Only the first underscore counts. For example, "12_DETAIL_A" gives the match name
            // "DETAIL_A".
            int firstUnderscoreIdx = artifactFullName.indexOf("_");
            if (firstUnderscoreIdx == -1)
                throw new IllegalArgumentException("Failed to find underscore after ID in artifact name: [" + artifactFullName
                        + "]");

            String artifactMatchName = artifactFullName.substring(firstUnderscoreIdx + 1);

            // Grab the matching table info.
            for (PDFTableMetadata pdfTableMetadata : tablesMetadata) {
                String pdfArtifactName = pdfTableMetadata.getArtifact();
                if (artifactMatchName.equalsIgnoreCase(pdfArtifactName) || isSpecialMatch(artifactMatchName, pdfArtifactName)) {
                    extractInfo.setPdfTableMetadata(pdfTableMetadata);
                    break;
                }
            }

            // This check assumes the metadata was unset on entry. A value set earlier would pass
            // it even when nothing matched.
            if (extractInfo.getPdfTableMetadata() == null)
                throw new IllegalArgumentException("Failed to find matching PDFTableMetadata for artifact=" + artifactFullName);

            for (DataFileToXmlFileMapping dataFileToXmlFileMapping : fileMappings) {
                // Unlike the table lookup above, mappings are matched on the full name, ID prefix
                // included.
                if (dataFileToXmlFileMapping.getId().equalsIgnoreCase(artifactFullName)) {
                    extractInfo.setDataFileToXmlFileMapping(dataFileToXmlFileMapping);
                    break;
                }
            }

            // With this fallback, name and ID are equal, so both lookups below use the same value.
            if (extractInfo.getDataFileToXmlFileMapping() == null) {
                // No mapping found; map the artifact name onto itself.
                extractInfo.setDataFileToXmlFileMapping(new DataFileToXmlFileMapping(artifactFullName, artifactFullName));
            }

            // Prep name to use to lookup in analysispdftemplate
            String fileNameCandidate1 = extractInfo.getDataFileToXmlFileMapping().getName();
            // The first lookup name is derived from the mapped file name.
            artifactNameHolderToLookUpInPDFTemplateDataset1.setValue(extractFileNameToLookFor(fileNameCandidate1));

            // Prep name to use to lookup in analysispdftemplate
            String fileNameCandidate2 = extractInfo.getDataFileToXmlFileMapping().getId();
            // The second lookup name is derived from the mapping ID.
            artifactNameHolderToLookUpInPDFTemplateDataset2.setValue(extractFileNameToLookFor(fileNameCandidate2));
        }
    }

    /**
     * Need to ignore case since the database is case-insensitive
     * 
     * @param artifactMatchName
     *            Artifact name without its leading ID
     * @param pdfArtifactName
     *            Artifact name from the PDF table metadata
     * @return Should only return true if this is a known match.
     */
    private boolean isSpecialMatch(String artifactMatchName, String pdfArtifactName) {
        // A fixed stripped name matches only a metadata entry whose artifact is empty, and the
        // name depends on the analysis type. Other analysis types never special-match, and a null
        // type value throws.
        boolean isSpecialMatch = false;

        if (analysisTypeHolder.getValue().equalsIgnoreCase(Configuration.ANAL_TYPE_NAME_FAILREL.getValue())) {
            isSpecialMatch = QueueClientUtil.isEmpty(pdfArtifactName) && artifactMatchName.equalsIgnoreCase("DETAIL");
        } else if (analysisTypeHolder.getValue().equalsIgnoreCase(Configuration.ANAL_TYPE_NAME_MULTIVARIATE.getValue())) {
            isSpecialMatch = QueueClientUtil.isEmpty(pdfArtifactName) && artifactMatchName.equalsIgnoreCase("DATADS");
        } else if (analysisTypeHolder.getValue().equalsIgnoreCase(Configuration.ANAL_TYPE_NAME_CROSSTAB.getValue())) {
            isSpecialMatch = QueueClientUtil.isEmpty(pdfArtifactName)
                    && (artifactMatchName.equalsIgnoreCase("SUMMARIZED") || artifactMatchName
                            .equalsIgnoreCase("SUMMARY"));
        } else if (analysisTypeHolder.getValue().equalsIgnoreCase(Configuration.ANAL_TYPE_NAME_TEXTANALYSIS.getValue())) {
            isSpecialMatch = QueueClientUtil.isEmpty(pdfArtifactName) && artifactMatchName.equalsIgnoreCase("SUMMARIZED");
        } else if (analysisTypeHolder.getValue().equalsIgnoreCase(Configuration.ANAL_TYPE_NAME_DETAIL.getValue())) {
            isSpecialMatch = QueueClientUtil.isEmpty(pdfArtifactName) && artifactMatchName.equalsIgnoreCase("SUMMARIZED");
        }

        return isSpecialMatch;
    }

    /**
     * Digest the filename to prepare it so we can query in
     * analysispdftemplate
     * 
     * @param fileName
     *            Name of file that the artifact corresponds to.
     * @return String to use in query.
     */
    private String extractFileNameToLookFor(String fileName) {
        // Example: "123_Summary2.xml" is cut at ".XML" to "123_Summary2", then after the first
        // underscore to "Summary2", then has its digits removed to give "Summary". A null name
        // throws a NullPointerException.
        String modifiedFileName = fileName;

        // The search ignores case and stops at the first ".XML" anywhere, not only at the end.
        int extIdx = modifiedFileName.toUpperCase().indexOf(".XML");
        if (extIdx != -1) {
            modifiedFileName = modifiedFileName.substring(0, extIdx);
        }

        int splitIdx = modifiedFileName.indexOf("_");
        if (splitIdx == -1)
            throw new IllegalArgumentException("Failed to find underscore in filename: " + modifiedFileName);

        modifiedFileName = modifiedFileName.substring(splitIdx + 1);

        // This strips every digit in what remains, not just trailing ones.
        modifiedFileName = modifiedFileName.replaceAll("\\d", "");

        return modifiedFileName;
    }

    /**
     * Doubles single quotes so a value can be placed in a quoted SQL literal.
     */
    private static String escapeSqlLiteral(String value) {
        // Null passes through unchanged; StringBuffer appends it as the text "null".
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Queries the generate flag of an artifact. Note that this code will never
     * set the flag to false.
     */
    private class QueryForGenerateFlagTask extends TaskJdbcSql {
        private StringHolder value;

        /**
         * Constructor
         * 
         * @param value
         *            Name of the artifact
         */
        public QueryForGenerateFlagTask(StringHolder value) {
            super(null, 3);
            this.value = value;
        }

        /**
         * Get the SQL
         * 
         * @return SQL
         */
        public String getSql() {
            StringBuffer sb = new StringBuffer();
            // upcase on both sides makes the match ignore case. Only the analysis type and
            // artifact values are escaped.
            sb.append("select generateflag from ").append(Configuration.PARMSL_SCHEMA.getValue());
            sb.append(".analysispdftemplate where upcase(analtype)=upcase('")
                    .append(escapeSqlLiteral(analysisTypeHolder.getValue())).append("')");
            sb.append(" and upcase(artifact)=upcase('").append(escapeSqlLiteral(value.getValue())).append("')");

            String sql = sb.toString();

            return sql;
        }

        /**
         * Extract the flag
         * 
         * @param rs
         *            Query result
         */
        public void handleResultSet(ResultSet rs) {
            try {
                // Only the first row is read, and any further rows are ignored.
                boolean found = rs.next();

                if (found) {
                    String flag = rs.getString(1);

                    // When looking at old data, this flag apparently will
                    // be null.
                    if (flag != null && flag.equals("1")) {
                        extractInfo.setGeneratedDataset(true);
                    }
                }
            } catch (Exception e) {
                // Errors are recorded on the task instead of thrown, so the remaining flow decides
                // what happens next.
                setExecutionError(e);
            }
        }
    }

}
