/*
 * Enumerates workspace flags with ordinals 1 to 8 and groups them through static predicates:
 * filter flags come as visible and hidden, while project, report and EI flags each come as a
 * parent and a component variant. The predicates let callers ask about a family or about parent
 * versus component role without listing constants.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

public class WorkspaceFlag
  extends EnumeratedType
{
  private static final long serialVersionUID = 0x00004040;

  public static final WorkspaceFlag FILTER_WORKSPACE = new WorkspaceFlag(1, "WorkspaceFlag.FilterWorkspace");
  public static final WorkspaceFlag FILTER_WORKSPACE_HIDDEN = new WorkspaceFlag(2, "WorkspaceFlag.FilterWorkspaceHidden");
  public static final WorkspaceFlag PROJECT_WORKSPACE_DN = new WorkspaceFlag(3, "WorkspaceFlag.ProjectWorkspaceDN");
  public static final WorkspaceFlag PROJECT_WORKSPACE_COMP = new WorkspaceFlag(4, "WorkspaceFlag.ProjectWorkspace");
  public static final WorkspaceFlag REPORT_WORKSPACE = new WorkspaceFlag(5, "WorkspaceFlag.ReportWorkspace");
  public static final WorkspaceFlag REPORT_WORKSPACE_COMP = new WorkspaceFlag(6, "WorkspaceFlag.ReportWorkspaceComp");
  public static final WorkspaceFlag EI_WORKSPACE = new WorkspaceFlag(7, "WorkspaceFlag.EIWorkspace");
  public static final WorkspaceFlag EI_WORKSPACE_COMP = new WorkspaceFlag(8, "WorkspaceFlag.EIWorkspaceComp");

  public WorkspaceFlag(int ord, String strRep)
  {
    super(ord, strRep);
  }
  
  protected String getStringResource(String rbKey, Locale locale)
  {
    // Returns null for every key, so this type supplies no localized text for its flags.
    return null;
  }

  public static boolean isFilterWorkspaceFlag(WorkspaceFlag wsFlag)
  {
    // Calling equals on the constant rather than on the argument means a null flag is not
    // dereferenced here.
    return (FILTER_WORKSPACE.equals(wsFlag) || FILTER_WORKSPACE_HIDDEN.equals(wsFlag));
  }

  public static boolean isProjectWorkspaceFlag(WorkspaceFlag wsFlag)
  {
    return (PROJECT_WORKSPACE_DN.equals(wsFlag) || PROJECT_WORKSPACE_COMP.equals(wsFlag));
  }

  public static boolean isReportWorkspaceFlag(WorkspaceFlag wsFlag)
  {
    return (REPORT_WORKSPACE.equals(wsFlag) || REPORT_WORKSPACE_COMP.equals(wsFlag));
  }

  public static boolean isEIWorkspaceFlag(WorkspaceFlag wsFlag)
  {
    return (EI_WORKSPACE.equals(wsFlag) || EI_WORKSPACE_COMP.equals(wsFlag));
  }

  public static boolean isNonFilterWorkspaceParentFlag(WorkspaceFlag wsFlag)
  {
    // Only the non-component project, report and EI flags count; both filter flags are excluded.
    return (PROJECT_WORKSPACE_DN.equals(wsFlag) || REPORT_WORKSPACE.equals(wsFlag) || EI_WORKSPACE.equals(wsFlag));
  }

  public static boolean isNonFilterWorkspaceComponentFlag(WorkspaceFlag wsFlag)
  {
    return (PROJECT_WORKSPACE_COMP.equals(wsFlag) || REPORT_WORKSPACE_COMP.equals(wsFlag) || EI_WORKSPACE_COMP.equals(wsFlag));
  }

  public static boolean isWorkspaceComponentOnlyFlag(WorkspaceFlag wsFlag)
  {
    // The hidden filter flag is grouped with the three component flags; for example
    // REPORT_WORKSPACE_COMP passes this, isReportWorkspaceFlag and
    // isNonFilterWorkspaceComponentFlag, but FILTER_WORKSPACE passes none of the component checks.
    return (FILTER_WORKSPACE_HIDDEN.equals(wsFlag) ||
            PROJECT_WORKSPACE_COMP.equals(wsFlag) ||
            REPORT_WORKSPACE_COMP.equals(wsFlag) ||
            EI_WORKSPACE_COMP.equals(wsFlag));
  }
}
