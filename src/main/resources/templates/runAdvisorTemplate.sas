/* The advisor's run for a new project: its id, its source table and the global variable metadata
   that the advisor starts from (the compute server runs it with the dm_ macro variables set). */
%let dm_projectId=${projectId};
%let dm_tableName=${tableName};
${workGlobalMetadataTable}
%let dm_globalMetadata=${globalMetadata};
