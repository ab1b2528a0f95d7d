/* The scoring of a table with a model's component (the compute server runs it with the dm_ macro
   variables set). */
%let dm_componentIdToScore=${componentIdToScore};
%let dm_scoreTableName=${scoreTableName};
%let dm_scoreOutputTableName=${outputTableName};
