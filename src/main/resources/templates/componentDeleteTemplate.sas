/* The deletion of a project's results, or of one component's results when a component id is
   given (the compute server runs it with the dm_ macro variables set). */
%let dm_componentId=${componentId};
