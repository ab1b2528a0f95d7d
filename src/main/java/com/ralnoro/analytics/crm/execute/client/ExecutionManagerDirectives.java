/*
 * Defines the string tokens that name the actions, directive options and save choices used with
 * the execution manager. They are grouped into two arrays so that a value can be checked against
 * the accepted actions or campaign-group options; the save tokens appear in neither array.
 */
package com.ralnoro.analytics.crm.execute.client;

public class ExecutionManagerDirectives
{
  private static final long serialVersionUID = 1L;

  /**
   * The action names that can be passed as the action argument of
   * ExecutionManagerInterface.execute; the values are matched as exact strings.
   */
  public final static String  RUN_CAMPAIGN_DIRECTIVE             = "camp";
  public final static String  RUN_COMMUNICATION_DIRECTIVE        = "comm";
  public final static String  RUN_TEST_CASE_DIRECTIVE            = "test";
  public final static String  RUN_ALL_TEST_CASES_DIRECTIVE       = "tests";
  public final static String  RUN_COMMUNICATION_LIST_DIRECTIVE   = "commList";
  public final static String  GENERATE_IMAP_TABLES_DIRECTIVE     = "imap";
  public final static String  PING_DIRECTIVE                     = "ping";
  public final static String  RUN_DIAGRAM_DIRECTIVE              = "dgrm";
  public final static String  RUN_EXTRACT_DIRECTIVE              = "extract";
  public final static String  RUN_CAMPAIGN_GROUP_DIRECTIVE       = "campaigngroup";
  public final static String  FILE_ACTION                        = "file";

  /**
   * Option tokens that go with the campaign-group directive, suited to the execute overload that
   * takes a directiveOption.
   */
  public static final String  RUN_CAMPAIGN_GROUP_OPTION_ALL      = "all";
  public static final String  RUN_CAMPAIGN_GROUP_OPTION_OPTIMIZE = "optimize";
  public static final String  RUN_CAMPAIGN_GROUP_OPTION_EXECUTE  = "execute";

  /**
   * Save choices for test runs; these are not listed in validDirectives or validCGEOptions.
   */
  public static final String  SAVE_CAMPAIGN_AFTER_RUN_TESTS_YES    = "save";
  public static final String  SAVE_CAMPAIGN_AFTER_RUN_TESTS_NO     = "nosave";

  /**
   * Lists all eleven action constants declared above, FILE_ACTION among them, so a new action
   * constant must also be added here to be counted as valid.
   */
  public static final String[] validDirectives = {RUN_CAMPAIGN_DIRECTIVE,
                                                  RUN_COMMUNICATION_DIRECTIVE,
                                                  RUN_COMMUNICATION_LIST_DIRECTIVE,
                                                  RUN_TEST_CASE_DIRECTIVE,
                                                  RUN_ALL_TEST_CASES_DIRECTIVE,
                                                  GENERATE_IMAP_TABLES_DIRECTIVE,
                                                  PING_DIRECTIVE,
                                                  RUN_DIAGRAM_DIRECTIVE,
                                                  RUN_EXTRACT_DIRECTIVE,
                                                  RUN_CAMPAIGN_GROUP_DIRECTIVE,
                                                  FILE_ACTION};

  /**
   * Holds the three campaign-group options and none of the save tokens.
   */
  public static final String[] validCGEOptions = {RUN_CAMPAIGN_GROUP_OPTION_ALL,
                                                  RUN_CAMPAIGN_GROUP_OPTION_OPTIMIZE,
                                                  RUN_CAMPAIGN_GROUP_OPTION_EXECUTE};
}
