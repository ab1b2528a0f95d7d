/* The retraining of a project on a new table: its id, the new table and the global variable
   metadata (the compute server runs it with the dm_ macro variables set). */
%let dm_projectId=${projectId};
%let dm_tableName=${tableName};
${workGlobalMetadataTable}
%let dm_globalMetadata=${globalMetadata};
