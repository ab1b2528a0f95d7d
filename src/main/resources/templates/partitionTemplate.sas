/* The partition of a project's table into training, validation and test rows, after the
   sampling of the table when it is enabled (the compute server runs it with the dm_ macro
   variables set). */
%let dm_projectId=${projectId};
%let dm_tableName=${tableName};
%let dm_partitionTrain=${trainValue};
%let dm_partitionValid=${validValue};
%let dm_partitionTest=${testValue};
%let dm_partitionMethod=${partitionMethod};
%let dm_samplingEnabled=${samplingEnabled};
%let dm_samplingPercentage=${samplingPercentage};
