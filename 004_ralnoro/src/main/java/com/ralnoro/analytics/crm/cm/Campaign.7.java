package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.cm.client.ApprovalStepDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.MACommunicationNode;
import com.ralnoro.analytics.crm.flow.MAFlow;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.notification.ejb.NotificationHelper;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.MAUserPermissions;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.services.session.SessionContextInterface;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Campaign wrapper around a CampaignDO and its CI flow. Most accessors delegate to the DO. When no
 * DO is set, getters return null, false or -1, and setters do nothing.
 */
public class Campaign implements CampaignInterface {
	/**
	 * Campaign flow.
	 */
	private CIFlow _flow;
	private MASessionInterface _maSession;
	/**
	 * Null until set. Nearly every accessor checks for null, except the optimization-summary
	 * methods, which use it directly.
	 */
	CampaignDO _campaignDO = null;
	/**
	 * Group-level optimization summary. When it is non-null, getOptimizeSummary takes cell
	 * settings from it instead of from the audience packages.
	 */
	CampaignOptimizeSummaryDO _campaignOptSumDO = null;	

	/**
	 * Whether the campaign was opened as read only.
	 */
	private volatile boolean _openAsReadOnly;

	/**
	 * Get the campaign description.
	 *
	 * @return the description.
	 */
	public String getDescription() {
		if (getCampaignDO() != null)
			return getCampaignDO().getDescription();

		return null;
	}

	public Date getEndDate() {
		if (getCampaignDO() != null)
			return getCampaignDO().getEndDate();

		return null;
	}

	public Date getStartDate() {
		if (getCampaignDO() != null)
			return getCampaignDO().getStartDate();

		return null;
	}

	public FolderDO getFolder() throws ApplicationException {
		// Null when there is no flow or the flow has no brief. The folder is read from the flow,
		// not from the campaign DO.
		if ((getCIFlow() == null) || (getCIFlow().getFlowDOBrief() == null))
			return null;

		return getCIFlow().getFlowDOBrief().getFolderDO();
	}

	/**
	 * If true, the campaign has an audience.
	 */
	public boolean getHasAudience() {
		if (getCampaignDO() != null)
			return getCampaignDO().getHasAudience();

		return false;
	}

	/**
	 * If true, the campaign has cell references.
	 */
	public boolean getHasCellRefs() {
		if (getCampaignDO() != null)
			return getCampaignDO().getHasCellRefs();

		return false;
	}

	/**
	 * If true, the campaign has one or more cells.
	 */
	public boolean getHasCells() {
		if (getCampaignDO() != null)
			return getCampaignDO().getHasCells();

		return false;
	}

	/**
	 * If true, the campaign has a Communication node.
	 *
	 * @return the hasCommunications flag.
	 */
	public boolean getHasCommunications() {
		if (getCampaignDO() != null)
			return getCampaignDO().getHasCommunications();

		return false;
	}

	/**
	 * If true, the campaign has a diagram.
	 *
	 * @return the hasDiagram flag.
	 */
	public boolean getHasDiagram() {
		if (getCampaignDO() != null)
			return getCampaignDO().getHasDiagram();

		return false;
	}

	public String getId() {
		if (getCampaignDO() != null)
			return getCampaignDO().getId();

		return null;
	}

	/**
	 * @return if the campaign is read only.
	 */
	public boolean getIsReadOnly() {
		if (getCampaignDO() == null)
			return false;

		return getCampaignDO().getIsReadOnly();
	}

	@Override
	public String getScheduleType() {
		if (getCampaignDO() == null)
			return null;

		return getCampaignDO().getScheduleType();
	}

	public Date getLastRunDate() {
		if (getCampaignDO() == null)
			return null;

		return getCampaignDO().getLastRunDate();

	}

	/**
	 * Return the object the campaign is locked by, if any.
	 *
	 * @return Object the object this campaign is locked by.
	 */
	public Object getLockedBy() {
		if (getCampaignDO() == null)
			return null;

		return getCampaignDO().getLockedBy();
	}

	/**
	 * -1.0 marks that there is no campaign DO, which keeps it distinct from a real budget of 0.
	 */
	public double getMaxBudget() {
		if (getCampaignDO() == null)
			return -1.0;

		return getCampaignDO().getMaxBudget();
	}

	/**
	 * -1 marks that there is no campaign DO.
	 */
	public int getMaxNumOffers() {
		if (getCampaignDO() != null)
			return getCampaignDO().getMaxNumOffers();

		return -1;
	}

	public double getMinBudget() {
		if (getCampaignDO() != null)
			return getCampaignDO().getMinBudget();

		return -1.0;
	}

	public int getMinNumOffers() {
		if (getCampaignDO() != null)
			return getCampaignDO().getMinNumOffers();

		return -1;
	}

	public String getOptimizationMethod() {
		if (getCampaignDO() != null)
			return getCampaignDO().getOptimizationMethod();

		return null;
	}

	/**
	 * Get the name of the user who last modified this campaign.
	 *
	 * @return User name.
	 */
	public String getModifiedUser() {
		if (getCampaignDO() != null)
			return getCampaignDO().getModifiedUser();
		else
			return null;
	}

	/**
	 * Get the campaign name from the CI Flow, or from the CampaignDO if there
	 * is no flow.
	 *
	 * @return the campaign name
	 */
	public String getName() throws ApplicationException {
		// The flow name takes precedence, so a campaign with a flow reports the flow's name even
		// when the DO holds a different one.
		if (getCIFlow() != null)
			return getCIFlow().getFlowName();

		if (getCampaignDO() != null)
			return getCampaignDO().getName();

		return null;
	}

	/**
	 * Check if any subcomponents need to be persisted.
	 *
	 * @return the needToPersist flag
	 */
	public Boolean getNeedToPersist() {
		// Returns null rather than false when there is no DO, so callers can tell "unknown" apart
		// from "nothing to persist".
		if (getCampaignDO() != null)
			return getCampaignDO().getNeedToPersist();

		return null;
	}

	public String getOptimizeStatus() {
		if (getCampaignDO() != null)
			return getCampaignDO().getOptimizeStatus();

		return null;
	}

	@Override
	public void setOptimizeSummary(CampaignOptimizeSummaryDO optSummary) throws ApplicationException {

		// Campaigns in a campaign optimization group refuse these settings with a CodingException
		// rather than ignoring them. _campaignDO must be set here, unlike in the delegating
		// accessors, which tolerate null.
		if (_campaignDO.isOptimizationReadOnly()) {
			String msg = "Cannot change optimization summary information on a campaign that is contained in a campaign optimization group.";

			getLog().error(msg);
			throw new CodingException(msg);
		} else
			setOptimizeSummaryForced(optSummary);

	}

	/**
	 * Copies the summary onto the campaign without the optimization-group check. It is reached
	 * only from setOptimizeSummary after that check. Requires _campaignDO and optSummary to be
	 * non-null.
	 */
	private void setOptimizeSummaryForced(CampaignOptimizeSummaryDO optSummary) throws ApplicationException {

		_campaignDO.setMinBudget(optSummary.getMinBudget());
		_campaignDO.setMaxBudget(optSummary.getMaxBudget());

		_campaignDO.setMinNumOffers(optSummary.getMinNumOffers());
		_campaignDO.setMaxNumOffers(optSummary.getMaxNumOffers());

		_campaignDO.setMaxNumContacts(optSummary.getMaxNumContacts());

		_campaignDO.setOptimizationMethod(optSummary.getOptimizationMethod());

		if (optSummary.getCommunicationList() != null) {
			// loop to check each communication
			for (Iterator iter = optSummary.getCommunicationList().iterator(); iter.hasNext();) {
				CommOptimizeSummaryDO commOptSum = (CommOptimizeSummaryDO) iter.next();
				// A communication ID with no matching node is logged and skipped, so one stale ID
				// does not stop the rest of the summary from being applied.
				MACommunicationNode comm = (MACommunicationNode) getNodeReference(commOptSum.getCommunicationId());
				if (comm != null) {
					MAFlow maFlow = getMAFlow();
					Set<VarRefDO> before = null;
					Set<VarRefDO> after = null;
					if (null != maFlow) {
						// Snapshot the calculated-item references before the merge, because
						// mergeOptimizeSummary can change them and updateCalcItemReferences needs
						// both the old and the new sets. Moving this after the merge would make
						// before and after identical.
						before = maFlow.getCalcItemReferences(comm);
					}
					comm.mergeOptimizeSummary(commOptSum);
					if (null != maFlow) {
						after = maFlow.getCalcItemReferences(comm);
						maFlow.updateCalcItemReferences(comm.getCINodeID(), before, after);
					}
				} else {
					String msg = "No comm node found with ID: " + commOptSum.getCommunicationId();
					getLog().warn(msg);
				}
			}
		}
		// Marks the flow modified even when the communication list is null or empty, since the
		// campaign-level budget, offer, contact and method fields were overwritten above.
		setModified(true);
	}

	/**
	 * Get the optimization summary object for this campaign.
	 *
	 * @return the optimization summary object.
	 * @throws ApplicationException
	 */
	@Override
	public CampaignOptimizeSummaryDO getOptimizeSummary() throws ApplicationException {
		// Builds a new summary on each call from the campaign DO and the MA flow. Requires
		// _campaignDO and an MA flow, because getMAFlow() returns null for an IB flow or a missing
		// flow.
		CampaignOptimizeSummaryDO optSum = new CampaignOptimizeSummaryDO();

		optSum.setCampaignId(_campaignDO.getId());

		optSum.setCampaignName(_campaignDO.getName());
		optSum.setCampaignCode(_campaignDO.getCode());

		optSum.setOwner(_campaignDO.getOwner());
		optSum.setFolder(_campaignDO.getFolder());

		optSum.setFlowType(_campaignDO.getFlowType());
		optSum.setScheduleInfo(getCampaignDO().getSchedule());

		optSum.setMinBudget(_campaignDO.getMinBudget());
		optSum.setMaxBudget(_campaignDO.getMaxBudget());

		optSum.setMinNumOffers(_campaignDO.getMinNumOffers());
		optSum.setMaxNumOffers(_campaignDO.getMaxNumOffers());
		optSum.setMaxNumContacts(_campaignDO.getMaxNumContacts());

		optSum.setOptimizationMethod(_campaignDO.getOptimizationMethod());

		// Only an enabled notification for the Optimization / OptimizeNow event is attached to the
		// summary.
		optSum.setOptimizeNowNotification(NotificationHelper.findEnabledNotification(getMAFlow().getAllNotifications(), "Optimization", "OptimizeNow"));

		if (getMAFlow().getAllCommunicationReferences() != null) {
			// loop to check each communication
			for (MACommunicationNode comm : getMAFlow().getAllCommunicationReferences()) {
				CommOptimizeSummaryDO commOptSumDO = comm.getOptimizeSummary();
				if (getLog().isDebugEnabled())
					getLog().debug(" getOptimizeSummary() - COMM[" + commOptSumDO.getCommunicationCode() + "] - " + commOptSumDO);

				List<CellOptimizeSummaryDO> cellOptSumDOs = commOptSumDO.getCellList();
				// loop to check its cells
				for (CellOptimizeSummaryDO cellOptSum : cellOptSumDOs) {
					// set the cell's last run date...
					CINode ciNode = getNodeReference(cellOptSum.getCellId());
					// A cell whose node is not found keeps whatever last-run date the summary
					// already carried.
					if (ciNode != null) {
						cellOptSum.setLastRunOn(ciNode.getLastRunOn());
					}

					// finally, let's copy the group-related cell properties
					if (_campaignOptSumDO != null) {
						CellOptimizeSummaryDO cgCellOptSum = _campaignOptSumDO.getCell(comm.getNodeID(), cellOptSum.getCellId());
						if (cgCellOptSum != null) {
							// The group's initial count is taken only for cells that have a member
							// table. Other cells keep their own count.
							if (cellOptSum.getMemberTable() != null) {
								cellOptSum.setInitialCount(cgCellOptSum.getInitialCount());
							}

							cellOptSum.setMandatoryForOptimization(cgCellOptSum.getMandatoryForOptimization());
							cellOptSum.setMandatoryOptExcludeConstraints(cgCellOptSum.getMandatoryOptExcludeConstraints());
							cellOptSum.setMandatoryOptExcludeContactPolicy(cgCellOptSum.getMandatoryOptExcludeContactPolicy());
							cellOptSum.setOptimizationPriority(cgCellOptSum.getOptimizationPriority());

							// Copy group AB Test list cell counts
							List<CellOptimizeSummaryDO> cgAbTestCells = cgCellOptSum.getAbTestCellSummaryList();
							// AB test cells are matched by cell ID. Group entries with no matching
							// cell under this communication are skipped.
							if ((cgAbTestCells != null) && (!cgAbTestCells.isEmpty())) {
								for (CellOptimizeSummaryDO cgAbTestCell : cgAbTestCells) {
									CellOptimizeSummaryDO commAbTestCell = cellOptSum.getAbTestCellOptimizeSummaryDO(cgAbTestCell.getCellId());
									if (commAbTestCell != null) {
										commAbTestCell.setInitialCount(cgAbTestCell.getInitialCount());
									}
								}
							}

							// get the treatment list of the group one
							cellOptSum.setTreatmentList(cgCellOptSum.getTreatmentList());
							if (getLog().isDebugEnabled()) {
								getLog().debug(" getOptimizeSummary() cell name=" + cellOptSum.getCellName() + ", code=" + cellOptSum.getCellCode() + ", treatment optimization settings = " + cellOptSum.getTreatmentList());
							}

						}
					} else {
						// Cells with no audience keep the settings already in the communication's
						// own summary.
						AudienceDO aud = comm.getNodeHelper().getAudienceDO(cellOptSum.getCellId());
						if (aud != null) {
							PackageDO pkg = aud.getPackageDO();
							cellOptSum.setMandatoryForOptimization(pkg.getMandatoryForOptimization());
							cellOptSum.setMandatoryOptExcludeConstraints(pkg.getMandatoryOptExcludeConstraints());
							cellOptSum.setMandatoryOptExcludeContactPolicy(pkg.getMandatoryOptExcludeContactPolicy());
							cellOptSum.setOptimizationPriority(pkg.getOptimizationPriority());
						}
					}

				}

				optSum.addCommunication(commOptSumDO);
			}
		}

		return optSum;
	}

	/**
	 * Get the name of the owner
	 *
	 * @return the campaign owner.
	 */
	public String getOwner() {
		if (getCampaignDO() != null)
			return getCampaignDO().getOwner();

		return null;
	}

	@Override
	public ScheduleDO getSchedule() {
		if (getCampaignDO() != null)
			return getCampaignDO().getSchedule();

		return null;
	}

	/**
	 * Return the scheduled flow ID.
	 *
	 * @return String the scheduled flow ID.
	 */
	public String getScheduleFlowId() {
		if (getCampaignDO() != null)
			return getCampaignDO().getScheduleFlowId();

		return null;
	}

	/**
	 * @return The campaign's scheduled or actual start date
	 */
	public Date getScheduledStartDate() {
		// Reads the same DO field as getStartDate.
		if (getCampaignDO() != null)
			return getCampaignDO().getStartDate();

		return null;
	}

	/**
	 * @return The status name
	 */
	public String getStatusName() {
		if (getCampaignDO() != null)
			return getCampaignDO().getStatusName();

		return null;
	}

	/**
	 * -1 means there is no campaign DO, not an empty campaign.
	 */
	public long getTotalCount() {
		if (getCampaignDO() != null)
			return getCampaignDO().getTotalCount();

		return -1;
	}

	public boolean isApprovalProcessUsed() {
		if (getCampaignDO() != null)
			return getCampaignDO().isApprovalProcessUsed();

		return false;
	}

	public boolean isApproved() {
		if (getCampaignDO() != null)
			return getCampaignDO().isApproved();

		return false;
	}

	public boolean isPreviousTo(String version) {
		if (getCampaignDO() != null)
			return getCampaignDO().isPreviousTo(version);

		return false;
	}

	public boolean isReadOnly() {
		if (getCampaignDO() != null)
			return getCampaignDO().isReadOnly();

		return false;
	}

	public boolean isReadyForOptimization() {
		if (getCampaignDO() != null)
			return getCampaignDO().isReadyForOptimization();

		return false;
	}

	public boolean isSaved() {
		if (getCampaignDO() != null)
			return getCampaignDO().isSaved();

		return false;
	}

	public boolean isShared() {
		if (getCampaignDO() != null)
			return getCampaignDO().isShared();

		return false;
	}

	public String lockedBy() {
		if (getCampaignDO() != null)
			return getCampaignDO().lockedBy();
		else
			return null;
	}

	public void setApprovalStep(ApprovalStepDO step) {
		if (getCampaignDO() != null)
			getCampaignDO().setApprovalStep(step);
	}

	/**
	 * Set the campaign code for this campaign.
	 *
	 * @param code
	 *            the campaign code
	 */
	public void setCode(String code) {
		if (getCampaignDO() != null)
			getCampaignDO().setCode(code);
	}

	public void setDateCreated(Date createDate) {
		if (getCampaignDO() != null)
			getCampaignDO().setDateCreated(createDate);
	}

	public void setDateModified(Date modDate) {
		if (getCampaignDO() != null)
			getCampaignDO().setDateModified(modDate);
	}

	public void setDefinition(CampaignDefinitionDO def) {
		if (getCampaignDO() != null)
			getCampaignDO().setDefinition(def);
	}

	public void setDescription(String desc) {
		if (getCampaignDO() != null)
			getCampaignDO().setDescription(desc);
	}

	public void setEndDate(Date endDate) {
		if (getCampaignDO() != null)
			getCampaignDO().setEndDate(endDate);
	}

	public void setFolder(FolderDO folderDO) throws ApplicationException {
		if (getCampaignDO() != null)
			getCampaignDO().setFolder(folderDO);
		// The DO was updated above, before this check, so when the exception below is thrown the
		// DO already holds the new folder. A null folder on a campaign without a flow is accepted
		// silently.
		if ((getCIFlow() != null) && (getCIFlow().getFlowDOBrief() != null))
			getCIFlow().getFlowDOBrief().setFolderDO(folderDO);
		else if (folderDO != null) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("Attempt to set FolderDO of a campaign that has no FlowDO, campaign ");
			errMess.append(getName());
			errMess.append(", ID ");
			errMess.append(getId());
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());

		}
	}

	public void setHasAudience(boolean flag) {
		if (getCampaignDO() != null)
			getCampaignDO().setHasAudience(flag);
	}

	public void setHasCellRefs(boolean flag) {
		if (getCampaignDO() != null) {
			getCampaignDO().setHasCellRefs(flag);
		}
	}

	public void setHasCells(boolean flag) {
		if (getCampaignDO() != null) {
			getCampaignDO().setHasCells(flag);
		}
	}

	public void setHasCommunications(boolean flag) {
		if (getCampaignDO() != null) {
			getCampaignDO().setHasCommunications(flag);
		}
	}

	public void setHasDiagram(boolean flag) {
		if (getCampaignDO() != null) {
			getCampaignDO().setHasDiagram(flag);
		}
	}

	public void setId(String id) {
		if (getCampaignDO() != null) {
			getCampaignDO().setId(id);
		}
	}

	/**
	 * Set the isReadOnly flag.
	 *
	 * @param readOnly
	 *            the isReadOnly flag
	 */
	public void setIsReadOnly(boolean readOnly) {
		if (getCampaignDO() != null) {
			getCampaignDO().setIsReadOnly(readOnly);
		}
	}

	/**
	 * Set the schedule type.
	 *
	 * @param scheduleType
	 *            the schedule type
	 */
	public void setScheduleType(String scheduleType) {
		if (getCampaignDO() != null) {
			getCampaignDO().setScheduleType(scheduleType);
		}
	}

	public void setIsShared(boolean flag) {
		if (getCampaignDO() != null) {
			getCampaignDO().setIsShared(flag);
		}
	}

	/**
	 * Set the last run date for the campaign.
	 *
	 * @param lastRunDate
	 *            Date last run date for the campaign
	 */
	public void setLastRunDate(Date lastRunDate) {
		if (getCampaignDO() != null) {
			getCampaignDO().setLastRunDate(lastRunDate);
		}
	}

	/**
	 * Set the object the campaign is locked by.
	 *
	 * @param user
	 *            Object the object that this campaign is locked by.
	 */
	public void setLockedBy(Object user) {
		if (getCampaignDO() != null) {
			getCampaignDO().setLockedBy(user);
		}
	}

	public void setMaxBudget(double maxBudget) {
		if (getCampaignDO() != null) {
			getCampaignDO().setMaxBudget(maxBudget);
		}
	}

	public void setMaxNumOffers(int maxNumOffers) {
		if (getCampaignDO() != null) {
			getCampaignDO().setMaxNumOffers(maxNumOffers);
		}
	}

	public void setMinBudget(double minBudget) {
		if (getCampaignDO() != null) {
			getCampaignDO().setMinBudget(minBudget);
		}
	}

	public void setMinNumOffers(int minNumOffers) {
		if (getCampaignDO() != null) {
			getCampaignDO().setMinNumOffers(minNumOffers);
		}
	}

	public void setOptimizationMethod(String optMethod) {
		if (getCampaignDO() != null) {
			getCampaignDO().setOptimizationMethod(optMethod);
		}
	}

	public void setMaxNumContacts(int maxNumContacts) {
		if (getCampaignDO() != null) {
			getCampaignDO().setMaxNumContacts(maxNumContacts);
		}
	}

	/**
	 * Set the name of the person making the change.
	 *
	 * @param user
	 *            User name of the user who made the change.
	 */
	public void setModifiedUser(String user) {
		if (getCampaignDO() != null)
			getCampaignDO().setModifiedUser(user);
	}

	public void setOccurences(List occurences) {
		if (getCampaignDO() != null)
			getCampaignDO().setOccurences(occurences);
	}

	public void setOptimizeStatus(String status) {
		if (getCampaignDO() != null)
			getCampaignDO().setOptimizeStatus(status);
	}

	/**
	 * Set the owner.
	 *
	 * @param owner
	 *            the campaign owner.
	 */
	public void setOwner(String owner) {
		if (getCampaignDO() != null) {
			getCampaignDO().setOwner(owner);
		}
	}

	@Override
	public void setReadOnly(Boolean readOnly) {
		if (getCampaignDO() != null) {
			getCampaignDO().setReadOnly(readOnly);
		}
		// This is recorded even when there is no campaign DO. The Boolean is unboxed here, so
		// readOnly must not be null.
		_openAsReadOnly = readOnly;
	}

	/**
	 * Set the isSaved flag.
	 *
	 * @param saved
	 *            the saved flag.
	 */
	public void setSaved(boolean saved) {
		if (getCampaignDO() != null) {
			getCampaignDO().setSaved(saved);

		}
	}

	public void setSchedule(ScheduleDO schedule) {
		if (getCampaignDO() != null) {
			getCampaignDO().setSchedule(schedule);
		}
	}

	/**
	 * Set the schedule and occurrences
	 *
	 * @param schedule
	 *            ScheduleDO the Schedule DO object
	 * @param campStatusId
	 *            the id of the campaign status
	 * @throws ApplicationException
	 */
	public void setScheduleAndOccurrences(ScheduleDO schedule, String campStatusId) throws ApplicationException {
		if (getCampaignDO() != null) {
			getCampaignDO().setScheduleAndOccurrences(schedule, campStatusId);
		}
	}

	public void setShared(boolean flag) {
		if (getCampaignDO() != null) {
			getCampaignDO().setShared(flag);

		}
	}

	public void setStartDate(Date startDate) {
		if (getCampaignDO() != null) {
			getCampaignDO().setStartDate(startDate);
		}
	}

	public void setTotalCount(long count) {
		if (getCampaignDO() != null) {
			getCampaignDO().setTotalCount(count);
		}
	}

	/**
	 * If true, the campaign is a Standalone Diagram.
	 *
	 * @return the standaloneDiagram flag.
	 */
	public boolean isStandaloneDiagram() {
		if (getCampaignDO() != null)
			return getCampaignDO().isStandaloneDiagram();

		return false;
	}

	/**
	 * If true, the campaign is a Standalone Diagram.
	 */
	public void setStandaloneDiagram(boolean standaloneDiagram) {
		if (getCampaignDO() != null) {

			getCampaignDO().setStandaloneDiagram(standaloneDiagram);
		}
	}

	/**
	 * If false, the campaign is not in a modified state (has not been modified
	 * since it was opened or previously saved) or the campaign is not in a
	 * current session (has not been opened)
	 *
	 * @return boolean true if the campaign has been modified and exists in this
	 *         session. otherwise false.
	 */
	public boolean isModified() {
		// A campaign with no flow counts as unmodified.
		if (getCIFlow() != null)
			return getCIFlow().isModified();

		return false;
	}

	/**
	 * Set the Modified flag on the CI Flow, if there is one.
	 *
	 * @param modified
	 *            boolean true if the modified flag of the campaign should be
	 *            set.
	 */
	public void setModified(boolean modified) throws ApplicationException {
		// Does nothing without a flow, so changes to a campaign that has only a DO are not tracked
		// here.
		if (getCIFlow() != null) {
			getCIFlow().setFlowModified(modified);
		}
	}

	/**
	 * Get the CI Flow object.
	 *
	 * @return the CIFlow or null if not yet set
	 */
	public CIFlow getCIFlow() {
		return _flow;
	}

	/**
	 * Get the MA FlowObject, or null if it is not an MA Flow
	 *
	 * @return the MA Flow
	 */
	public MAFlow getMAFlow() {
		// instanceof is false for a null flow, so this returns null when no flow is set.
		if (isFlowMA())
			return (MAFlow) _flow;
		else
			return null;
	}

	/**
	 * Get the IB Flow object, or null if it is not an IB Flow
	 *
	 * @return the IB Flow
	 */
	public IBFlow getIBFlow() {
		if (isFlowIB())
			return (IBFlow) _flow;
		else
			return null;
	}

	/**
	 * Set whether we need to clean up Member Tables on exit. Only applies to
	 * MA flows.
	 *
	 * @param flag
	 *            boolean true if it will need to delete member tables on exit.
	 */
	public void setCleanupMemberTablesOnExit(boolean flag) {
		if (isFlowMA()) {
			getMAFlow().setCleanupMemberTablesOnExit(flag);
		}

	}

	/**
	 * Indicates whether the campaign should have its member tables deleted
	 * when closed. Always false if the flow is not an MA flow.
	 *
	 * @return boolean true if the campaign's member tables should be deleted.
	 */
	public boolean isCleanupMemberTablesOnExit() {
		// isFlowMA already implies a non-null MA flow. Both checks give false for null flows and
		// IB flows.
		if ((getMAFlow() != null) && (isFlowMA())) {
			return getMAFlow().isCleanupMemberTablesOnExit();
		} else
			return false;

	}

	/**
	 * Is the flow an MA Flow.
	 *
	 * @return boolean true if the flow is MA or false if its not or is null..
	 */
	private boolean isFlowMA() {
		return _flow instanceof MAFlow;
	}

	/**
	 * Is the flow an IB Flow.
	 *
	 * @return boolean true if the flow is IB or false if its not or is null..
	 */
	private boolean isFlowIB() {
		return _flow instanceof IBFlow;
	}

	public MASessionInterface getMASession() {
		return _maSession;
	}

	public void setMASession(MASessionInterface session) {
		_maSession = session;
	}

	/**
	 * @return the current MA User
	 */
	public MAUser getMAUser() {
		// Requires an MA session, because unlike getSessionId this does not check for null.
		return getMASession().getMAUser();
	}

	/**
	 * @return the current MA User name
	 */
	public String getUserName() {
		return getMAUser().getUserName();
	}

	/**
	 * Returns a displayable user name.
	 * 
	 * @return a formatted user name.
	 */
	public String getUserDisplayName() {
		return getMAUser().getDisplayableUserName();
	}

	public MAUserPermissions getMAUserPermissions() {
		return getMASession().getMAUserPermissions();
	}

	/**
	 * @return the Session Context
	 */
	public SessionContextInterface getSessionContext() {
		return getMASession().getSessionContext();
	}

	/**
	 * Get the Session Id
	 * 
	 * @return the Session ID
	 */
	public SID getSessionId() {
		// This is the only session accessor that tolerates a missing session.
		if (getMASession() == null) {
			return null;
		}
		return getMASession().getSessionId();
	}

}
