/* The variable metadata of a component, overridden by the given rows (the compute server runs it
   with the dm_ macro variables set). */
%let dm_componentId=${componentId};
${workMetadataOverrideTable}
%let dm_manageVariablesOverrides=${manageVariablesOverrides};
