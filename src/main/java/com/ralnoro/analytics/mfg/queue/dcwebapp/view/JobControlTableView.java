/*
 * Renders the job control table snapshot as HTML: a bar of sort links and a reset action link, a
 * note, then one or more job tables. The display type string in the model selects the layout.
 * ByJobTrain groups jobs into dependency chains through organizeJobsIntoJobTrains and prints one
 * table per chain. ByOwner, or any other value, sorts the model's job list in place and prints a
 * single table. The private JobOrganizer class holds the per-job working state that the train
 * grouping builds up over several passes.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.view;

import com.ralnoro.analytics.mfg.queue.dcwebapp.command.util.JobStatusComparator;
import com.ralnoro.analytics.mfg.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JobControlTableView extends BaseEmbeddedHtmlView {
  public final static String MODELATTR_JCT_DISPLAY_TYPE = "modattrJCTDisplayType";
  public final static String MODELATTR_JCT_ENTRIES = "modattrJCTEntries";

  private final static String[] REQUIRED_MODEL_ATTRIBUTE_NAMES = {
    MODELATTR_JCT_DISPLAY_TYPE,
    MODELATTR_JCT_ENTRIES
  };

  protected void registerRequiredModelAttributeNames(List<String> requiredNames) {
    for (int i = 0; i < REQUIRED_MODEL_ATTRIBUTE_NAMES.length; i++) {
      requiredNames.add(REQUIRED_MODEL_ATTRIBUTE_NAMES[i]);
    }
  }

  protected void getPageContent(StringBuffer sb, Map<String,Object> model) throws Exception {
    List jobs = (List)model.get(MODELATTR_JCT_ENTRIES);
    getJobControlTableSnapshot(sb, model, jobs);
  }
  
  private void getJobControlTableSnapshot(StringBuffer sb, Map<String,Object> model, List jobs) throws QueuingException {
    try {
      // The display type must be present; it both picks the layout below and decides which link in
      // the bar is shown as emphasised text rather than a link.
      String jctDisplayType = (String)model.get(MODELATTR_JCT_DISPLAY_TYPE);

      writeStartTable(sb, true);
      sb.append("<tr><td>&nbsp;<b>");
      sb.append(RB.getStringResource("jobStat.jobQueue.sortOptions.txt"));
      sb.append("</b>&nbsp;");
      writeJCTSortLink(sb, model, jctDisplayType, RB.getStringResource("jobStat.jobQueue.sortOptions.byOwner.txt"), "ByOwner");
      writeJCTSortLink(sb, model, jctDisplayType, RB.getStringResource("jobStat.jobQueue.sortOptions.byJobTrain.txt"), "ByJobTrain");
      writeJCTSortLink(sb, model, jctDisplayType, RB.getStringResource("jobStat.jobQueue.sortOptions.byCategory.txt"), "ByCategory");
      sb.append("</td><td>&nbsp;<b>");
      sb.append(RB.getStringResource("jobStat.jobQueue.resetOptions.txt"));
      sb.append("</b>&nbsp;");
      writeJCTActionLink(sb, model, jctDisplayType, RB.getStringResource("jobStat.jobQueue.wipeRunDates.txt"), "WipeRunDates");
      sb.append("</td></tr>");
      writeEndTable(sb);

      String noteStr = RB.getStringResource("jobStat.batchJobs.jobTableSnapshot.txt");

      writeNote(sb, model, noteStr);

      // Any value other than ByJobTrain or ByOwner, compared case-insensitively, falls through to
      // the category sort.
      if (jctDisplayType.equalsIgnoreCase("ByJobTrain")) {
        List jobTrains = organizeJobsIntoJobTrains(jobs);
        int cnt = jobTrains.size();
        for (int i = 0; i < cnt; i++) {
          List jobTrain = (List)jobTrains.get(i);
          outputJobList(sb, model, jobTrain, true);
          sb.append("<br>");
        }

        // With no trains, the empty list itself is passed so a single table with the empty-row
        // message still appears.
        if (jobTrains.size() == 0) {
          outputJobList(sb, model, jobTrains, true);
        }
      } else {
        if (jctDisplayType.equalsIgnoreCase("ByOwner")) {
          // Both sorts reorder the list object taken from the model, so the model sees the new
          // order afterwards.
          sortJobListByOwner(jobs);
        } else {
          sortJobListByCategory(jobs);
        }
        outputJobList(sb, model, jobs, false);
      }
    } catch (Exception e) {
      throw new QueuingException("Failed to render job control table", e);
    }
  }
  
  /**
   * Builds lists of jobs whose first element heads the train and whose later elements wait on it.
   * Example: B waits on A and C waits on B, neither with NOWAIT. Pass two gives A the list [A,B]
   * and B the list [B,C]. Pass three detaches B from A because B has cars of its own. The result
   * is [A] and [B,C], so each train holds a head plus direct waiters that nothing waits on.
   */
  private List organizeJobsIntoJobTrains(List jobs) throws QueuingException {
    List jobTrains = new ArrayList();

    try {
      Map jobLookup = new HashMap();

      int cnt = jobs.size();
      for (int jobStatIdx = 0; jobStatIdx < cnt; jobStatIdx++) {
        JobStatus jobStat = (JobStatus)jobs.get(jobStatIdx);
        String jobId = jobStat.getJobId();
        JobOrganizer org = new JobOrganizer(jobStat);
        // A repeated job id replaces the earlier organizer, so only the last status with that id
        // is kept.
        jobLookup.put(jobId, org);
      }
                             
      // HashMap iteration order is unspecified, so car order inside a train follows hash order,
      // not input order.
      Iterator keys = jobLookup.keySet().iterator();
      while (keys.hasNext()) {
        String key = (String)keys.next();
        JobOrganizer org = (JobOrganizer)jobLookup.get(key);

        String waitOnJobId = org._locomotive.getWaitOnJobId();
        String waitOnJobType = org._locomotive.getWaitOnJobType();

        if (!QueueClientUtil.isEmpty(waitOnJobId)) {
          JobOrganizer dependOrg = (JobOrganizer)jobLookup.get(waitOnJobId);
          // A job is attached only when the job it waits on is in this snapshot and its wait type
          // is not NOWAIT; otherwise it remains the head of its own train.
          if ((dependOrg != null) && (!waitOnJobType.equalsIgnoreCase("NOWAIT"))) {
            dependOrg.addTrainCar(org._locomotive);
            org._dependsOn = dependOrg;
            org._isNowCar = true; // initially, have the waiting jobs assume they are cars
          }
        }
      }

      keys = jobLookup.keySet().iterator();
      while (keys.hasNext()) {
        String key = (String)keys.next();
        JobOrganizer org = (JobOrganizer)jobLookup.get(key);

        // A waiting job that has gathered cars of its own (its list holds more than itself) is
        // pulled back out of its parent's train and becomes a head again.
        if (org._dependsOn != null && org._cars.size() > 1) {
          org._dependsOn._cars.remove(org._locomotive);
          org._dependsOn = null;
          org._isNowCar = false;
        }
      }

      keys = jobLookup.keySet().iterator();
      while (keys.hasNext()) {
        String key = (String)keys.next();
        JobOrganizer org = (JobOrganizer)jobLookup.get(key);

        // Only heads contribute their lists; a car shows up only inside its head's list.
        if (!org._isNowCar) {
          jobTrains.add(org._cars);
        }
      }

      String locale = null;
      if (jobs != null && jobs.size() > 0) {
        locale = ((JobStatus)jobs.get(0)).getJobLocale();
        // The locale comes from the first job in the input, and the comparator flag matches the
        // one sortJobListByCategory uses.
        Collections.sort(jobTrains, new JobStatusComparator(locale, false)); // sort by category
      }

      return jobTrains;
    } catch (Exception e) {
      throw new QueuingException("Failed to separate jobs into job trains for display", e);
    }
  }

  /**
   * Per-job working record: _cars starts with the job itself, while _dependsOn and _isNowCar
   * record whether it currently sits in another job's train.
   */
  private class JobOrganizer {
    JobStatus _locomotive = null;
    List _cars = new ArrayList();
    JobOrganizer _dependsOn = null;
    boolean _isNowCar = false;

    public JobOrganizer(JobStatus locomotive) {
      _locomotive = locomotive;
      _cars.add(locomotive);
    }

    public void addTrainCar(JobStatus carStat) {
      _cars.add(carStat);
    }
  }

  private void writeJCTSortLink(StringBuffer sb, Map<String,Object> model, String currentOption, String label, String option) {
    // The active option is emphasised instead of linked; other options link to
    // jobControlTableSnapshot.dc with JCTViewType set to the option.
    if (currentOption.equalsIgnoreCase(option)) {
      sb.append("<em>").append(label).append("</em>");
    } else {
      writeLink(sb, model, label, "jobControlTableSnapshot.dc", "JCTViewType", option);
    }
    sb.append("&nbsp;");
  }

  /**
   * Same pattern as the sort links but sends JCTActionType. Because the option is compared with
   * the display type, the action renders emphasised only when the two strings match.
   */
  private void writeJCTActionLink(StringBuffer sb, Map<String,Object> model, String currentOption, String label, String option) {
    if (currentOption.equalsIgnoreCase(option)) {
      sb.append("<em>").append(label).append("</em>");
    } else {
      writeLink(sb, model, label, "jobControlTableSnapshot.dc", "JCTActionType", option);
    }
    sb.append("&nbsp;");
  }

  private void outputJobList(StringBuffer sb, Map<String,Object> model, List jobs, boolean isJobTrainView) {
    writeStartTable(sb);
    writeJobStatHeader(sb, isJobTrainView);

    int cnt = jobs.size();
    for (int jobStatIdx = 0; jobStatIdx < cnt; jobStatIdx++) {
      JobStatus jobStat = (JobStatus)jobs.get(jobStatIdx);
      writeJobStatRow(sb, model, jobStat, jobStatIdx, true, isJobTrainView);
    }

    // If the list is empty, state that the table is empty
    if (jobs.size() == 0) {
      // The train view adds one header column, so the empty row spans 16 columns instead of 15.
      writeEmptyTableRow(sb, 15 + (isJobTrainView ? 1 : 0));
    }

    writeEndTable(sb);
  }
  
  /**
   * Null or empty lists are left untouched; otherwise the first job's locale drives the
   * comparator, and true selects owner order.
   */
  private void sortJobListByOwner(List jobs) {
    String locale = null;
    if (jobs != null && jobs.size() > 0) {
      locale = ((JobStatus)jobs.get(0)).getJobLocale();
      Collections.sort(jobs, new JobStatusComparator(locale, true));
    }
  }
  
  private void sortJobListByCategory(List jobs) {
    String locale = null;
    if (jobs != null && jobs.size() > 0) {
      locale = ((JobStatus)jobs.get(0)).getJobLocale();
      Collections.sort(jobs, new JobStatusComparator(locale, false));
    }
  }  
}
