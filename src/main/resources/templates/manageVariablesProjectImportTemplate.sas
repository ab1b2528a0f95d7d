/* The variable metadata of a component of an imported project, set from the imported project's
   rows (the compute server runs it with the dm_ macro variables set). */
%let dm_componentId=${componentId};
${workMetadataOverrideTable}
%let dm_manageVariablesOverrides=${manageVariablesOverrides};
%let dm_projectImport=Y;
