/*
 * Holds the settings of one audience cell: its node identity, cell code, package, treatment list,
 * tracking-code parts, arbitration choices, control group, A/B test and staging options. The
 * constructor always creates a PackageDO. Package-based methods (surrogate key, publish state,
 * first occurrence to publish) hand their work to that package and fall back to null, -1 or a
 * no-op once it has been set to null. A tracking code packs the package surrogate key, the
 * business context ID and the subject ID (each 0 to 99) into one number, truncated to its low 14
 * digits. Setting the treatment list type-checks its elements and renumbers their sequence numbers
 * from 1, while the arbitration getters walk from the offer arbitration object to its
 * ArbitrationDO and return null when a link is missing.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.OfferArbitrationDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A client-side data object bean for Audience
 * 
 * 
 */
public class AudienceDO extends LockableDO
{
	private static final long serialVersionUID = 9L;
	private String _nodeID;
	private String _nodeName;
	private String _cellCode;
	private PackageDO _packageDO;
	/**
	 * Raw list of TreatmentDO. Only setTreatmentList checks element types; the getter returns this
	 * same list, so anything added through it is not checked.
	 */
	private List _treatmentList;
	private Long _businessContextID;
	private Long _subjectID;
	/**
	 * Null means no count has been set, which getTotalCount reports as -1.
	 */
	private Long _totalCount;
	private Long _optimizedCount;
	private MemberTableDO _optimizedTable = null;
	private OfferArbitrationDO _offerArbitrationDO;
	/**
	 * Starts at -1. The field is public, so a direct write skips the publish check that
	 * setMaximumTreatments makes.
	 */
	public int _maximumTreatments = -1;
	public ArbitrationGroupDO _arbitrationGroup;
	/** The marker for "no maximum" on the maximum treatments value; callers compare it by reference. */
	public static final IBVariableValueDO NO_MAXIMUM_TREATMENTS_ASSIGNED = null;
	/**
	 * Null here equals the NO_MAXIMUM_TREATMENTS_ASSIGNED marker.
	 */
	private IBVariableValueDO _maximumTreatmentsValue;
	private boolean _controlGroupEnabled;
	private String _controlGroupType;
	private String _controlGroupName;
	private String _controlGroupCode;
	private String _controlGroupDescription;
	private int _controlGroupSizingType;
	private int _controlGroupCount;
	private double _controlGroupPercentage;
	private long _controlGroupActualCount;
	private Long _controlGroupSurrogateKeyNbr;
	private MemberTableDO _controlGroupTableDO;
	private ControlGroupConfigDO _controlGroupConfigDO;
	private int _cellControlGroupNumber;
	private Long _packageActualCount;
	private boolean _abTestEnabled;
	/**
	 * Created empty and has no setter, so callers fill the list returned by
	 * getAbTestCellAudiences.
	 */
	private List<AudienceDO> _abTestCellAudiences = new ArrayList<AudienceDO>();
	/**
	 * Stays at -1 until setStagingPriority is called.
	 */
	private int _stagingPriority = -1;
	private boolean _skipDedupe;
	private boolean _removeStaging;
	private int _removeStagedTreatmentsMethod;
	private List<String> _removeStagedTreatmentsChannels;
	private List<String> _removeStagedTreatmentsChannelCds;
	private List<TreatmentDO> _removedTreatmentList;
	private ProcessDO _selfLearnerProcess;

	/**
	 * Tags the object as an audience and sets up the publish-state map before setPackageDO runs
	 * its publish check. It then gives the audience an empty package, so the package-based methods
	 * find one from the start.
	 */
	public AudienceDO()
	{
		setObjectType("audience");
		initializePublishStateHashMap();
		setPackageDO(new PackageDO());
	}

	public String getNodeID()
	{
		return _nodeID;
	}

	public String getNodeName()
	{
		return _nodeName;
	}

	public void setNodeID(String nodeID)
	{
		_nodeID = nodeID;
	}

	public void setNodeName(String nodeName)
	{
		checkFieldPublish("change publish state", nodeName, _nodeName);

		_nodeName = nodeName;
	}

	/**
	 * Returns null rather than failing when the package has been set to null.
	 */
	public String getPackageCode()
	{
		if (getPackageDO() == null)
			return null;
		return getPackageDO().getPackageCode();
	}

	/**
	 * If the package was set to null, a new PackageDO is built around the code; otherwise only the
	 * code of the existing package changes.
	 */
	public void setPackageCode(String packageCode)
	{
		if (getPackageDO() == null)
			setPackageDO(new PackageDO(packageCode));
		else
			getPackageDO().setPackageCode(packageCode);
	}

	public MemberTableDO getOptimizedTable()
	{
		return _optimizedTable;
	}

	public void setOptimizedTable(MemberTableDO optimizedTable)
	{
		_optimizedTable = optimizedTable;
	}

	public Long getOptimizedCount()
	{
		return _optimizedCount;
	}

	public void setOptimizedCount(Long optimizedCount)
	{
		_optimizedCount = optimizedCount;
	}

	public List getTreatmentList()
	{
		return _treatmentList;
	}

	// Accepts only TreatmentDO elements, then renumbers their sequence numbers
	public void setTreatmentList(List treatmentList)
	{
		// A null list is accepted and simply clears the treatments.
		if (treatmentList != null)
		{
			Iterator iter = treatmentList.iterator();

			while (iter.hasNext())
			{
				Object treat = iter.next();

				// The first wrong element throws before the field is assigned, so the previous
				// list stays in place.
				if (!(treat instanceof TreatmentDO))
				{
					StringBuffer errMess = new StringBuffer(80);
					errMess.append("Object other than TreatmentDO in treatment list: ");
					errMess.append(treat.getClass().getName());
					throw new IllegalArgumentException(errMess.toString());
				}
			}

		}

		_treatmentList = treatmentList;

		// Renumbers the elements of the list just stored, so the first TreatmentDO gets sequence
		// number 1.
		synchronizeSequenceNumbers();
	}

	public String getCellCode()
	{
		return _cellCode;
	}

	public void setCellCode(String cellCode)
	{
		checkFieldPublish("change publish state", _cellCode, cellCode);

		_cellCode = cellCode;
	}

	/**
	 * Priority is not stored: this getter returns -1 whatever was set, and both setPriority
	 * overloads discard their argument.
	 */
	public int getPriority()
	{
		return -1;
	}

	/**
	 * An unset count comes back as -1 instead of null, e.g. a fresh audience reports -1.
	 */
	public long getTotalCount()
	{
		if (_totalCount == null)
			return -1;
		else
			return _totalCount.longValue();
	}

	public void setPriority(int priority)
	{
	}

	public void setPriority(Integer priority)
	{
	}

	public void setTotalCount(long totalCount)
	{
		setTotalCount(new Long(totalCount));
	}

	public void setTotalCount(Long totalCount)
	{
		_totalCount = totalCount;
	}

	public PackageDO getPackageDO()
	{
		return _packageDO;
	}

	public void setPackageDO(PackageDO packageDO)
	{
		checkFieldPublish("change publish state", packageDO, _packageDO);

		_packageDO = packageDO;
	}

	/**
	 * The result starts as the occurrence ID itself, so with no package, occurrence 7 yields 7.
	 * With a package, the package's key for that occurrence replaces it.
	 */
	public Long getPackageSurrogateKeyNbr(int occurrenceID)
	{
		long returnValue = occurrenceID;

		PackageDO packageDO = getPackageDO();

		if (packageDO != null)
			returnValue = packageDO.getSurrogateKeyNbr(occurrenceID);

		return returnValue;
	}

	/**
	 * Unlike the overload above, returns null when there is no package.
	 */
	public Long getPackageSurrogateKeyNbr()
	{
		if (getPackageDO() != null)
			return _packageDO.getSurrogateKeyNbr();
		else
			return null;
	}

	/**
	 * Throws when there is no package, whereas the getter just returns null.
	 */
	public void setPackageSurrogateKeyNbr(Long sk)
	{
		if (getPackageDO() != null)
		{
			checkFieldPublish("change publish state", sk, _packageDO.getSurrogateKeyNbr());

			_packageDO.setSurrogateKeyNbr(sk);
		}
		else
			throw new IllegalArgumentException("Attempt to set PackageSK on a PackageDO that doesn't exist");
	}

	public Long getBusinessContextID()
	{
		return _businessContextID;
	}

	public void setBusinessContextID(Long businessContextID)
	{
		// Null is allowed and clears the ID. Otherwise the value must be 0 to 99: 99 is stored and
		// 100 throws.
		if ((businessContextID != null) && ((businessContextID.intValue() >= 100) || (businessContextID.intValue() < 0)))
		{
			StringBuffer errMess = new StringBuffer(24);

			errMess.append("Invalid business context ID:");
			errMess.append(businessContextID);
			errMess.append(", business context ID must lie between 0 and 99");

			throw new IllegalArgumentException(errMess.toString());
		}

		_businessContextID = businessContextID;
	}

	public Long getSubjectID()
	{
		return _subjectID;
	}

	public void setSubjectID(Long subjectID)
	{
		// Same 0 to 99 rule as the business context ID; null clears the ID.
		if ((subjectID != null) && ((subjectID.intValue() < 0) || (subjectID.intValue() >= 100)))
		{
			StringBuffer errMess = new StringBuffer(24);

			errMess.append("Invalid subject ID code:");
			errMess.append(subjectID);
			errMess.append(", subject code must lie between 0 and 99");

			throw new IllegalArgumentException(errMess.toString());
		}

		_subjectID = subjectID;
	}

	/**
	 * Each missing part counts as 0. The occurrence-specific package key is used, and without a
	 * package that key is the occurrence ID itself.
	 */
	public Long getTrackingCode(int occurrenceID)
	{
		Long bizContextCode = getBusinessContextID();
		Long subjectCode = getSubjectID();
		Long surrogateKey = getPackageSurrogateKeyNbr(occurrenceID);
		long bcCode = 0L;

		if (bizContextCode != null)
			bcCode = bizContextCode.longValue();

		long subjCode = 0L;

		if (subjectCode != null)
			subjCode = subjectCode.longValue();

		long sk = 0L;

		if (surrogateKey != null)
			sk = surrogateKey.longValue();

		// The layout is key, then two business-context digits, then two subject digits. For key
		// 123, business context 5 and subject 7: 1230000 + 500 + 7 = 1230507.
		long ctCode = sk * 10000L;

		ctCode += (bcCode * 100L);
		ctCode += (subjCode * 1L);

		// Example: key 12345678901 gives 123456789010000; dividing by 10^14 gives 1, so
		// 100000000000000 is subtracted, leaving 23456789010000.
		if (ctCode >= 100000000000000L)
		{ // big ctCodes are truncated to the bottom 14 digits
			long trunk = (ctCode / 100000000000000L) * 100000000000000L;
			ctCode -= trunk;
		}

		return new Long(ctCode);
	}

	/**
	 * Only the two IDs are stored; the surrogate key comes from the package and is just checked.
	 * The checks below gather every problem into one message before the individual setters run.
	 */
	public void setTrackingCode(Long bcId, Long subjId)
	{
		boolean skValid = true;

		// each part of a tracking code must be null or non-null. Mixtures are
		// errors
		if ((bcId == null || subjId == null || getPackageSurrogateKeyNbr() == null)
				&& (bcId != null || subjId != null || getPackageSurrogateKeyNbr() != null))
		{
			skValid = false;
		}

		// Repeats the 0 to 99 range rule here so a bad ID is reported with all three parts in the
		// message.
		if ((subjId != null) && (subjId < 0 || subjId >= 100))
		{
			skValid = false;
		}

		if ((bcId != null) && (bcId < 0 || bcId >= 100))
		{
			skValid = false;
		}

		if (skValid == false)
		{
			StringBuffer errMess = new StringBuffer(120);

			errMess.append("Invalid Communication Tracking Code: SK=");
			errMess.append(getPackageSurrogateKeyNbr());
			errMess.append(", bcid =");
			errMess.append(bcId);
			errMess.append(", subjId =");
			errMess.append(subjId);
			errMess.append(" - all 3 components must be null OR all nonnull and the two IDs between 0 and 99");

			throw new IllegalArgumentException(errMess.toString());
		}

		// Both IDs are stored only after every check has passed, so a rejected call changes
		// neither.
		setBusinessContextID(bcId);
		setSubjectID(subjId);
	}

	/**
	 * Returns true as soon as one treatment has a null key or its key getter throws
	 * IllegalArgumentException. A null or empty list gives false.
	 */
	public boolean isAnyTreatmentSKNull()
	{
		if (getTreatmentList() != null)
		{
			Iterator iter = getTreatmentList().iterator();

			while (iter.hasNext())
			{
				TreatmentDO treatmentDO = (TreatmentDO) iter.next();

				try
				{
					if (treatmentDO.getSurrogateKeyNbr() == null)
						return true;
				}
				catch (IllegalArgumentException e)
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Numbers TreatmentDO entries 1..n in list order. Null or other entries are skipped without
	 * using a number, so [A, null, B] gives A=1 and B=2. addTreatment does not call this, so an
	 * appended treatment keeps its old number until the next call.
	 */
	public void synchronizeSequenceNumbers()
	{
		if (_treatmentList != null)
		{
			int sequenceNumber = 0;
			Iterator it = _treatmentList.iterator();

			while (it.hasNext())
			{
				Object object = it.next();

				if (object != null && object instanceof TreatmentDO)
				{
					TreatmentDO treatment = (TreatmentDO) object;

					sequenceNumber++;
					treatment.setSequenceNo(sequenceNumber);
				}
			}
		}
	}

	// methods for the BaseDO interface
	@Override
	public void setPublishState(Integer occurrenceNumber, int publishState) throws CodingException
	{
		// Publish state is kept per occurrence on the package. Without a package, setting does
		// nothing and getPublishState returns -1.
		if (_packageDO != null)
		{
			_packageDO.setPublishState(occurrenceNumber, publishState);
		}
	}

	@Override
	public int getPublishState(int occurrenceNumber) throws CodingException
	{
		int publishState = -1;

		if (_packageDO != null)
		{
			publishState = _packageDO.getPublishState(occurrenceNumber);
		}

		return publishState;
	}

	/**
	 * Get the max level of publish state of this object and all contained objects, for a given occurrence
	 * 
	 * @param occurrenceNumber
	 * @return The max level of publish state
	 */
	@Override
	public int getDeepPublishState(int occurrenceNumber) throws CodingException
	{
		// Starts from the no-argument deep state of this object. The package is consulted only
		// while that value is below 2, and the larger of the two wins. Example: own state 1 and
		// package state 3 give 3; own state 2 returns 2 without asking the package.
		int publishState = getDeepPublishState();

		if ((publishState < 2) && (_packageDO != null))
		{
			int occurrencePublishState = _packageDO.getDeepPublishState(occurrenceNumber);

			if (occurrencePublishState > publishState)
			{
				publishState = occurrencePublishState;
			}
		}

		return publishState;
	}

	// This method will return the treatment which matches the id and copy
	// number
	// specified
	// More than one treatment may match the treatment id, only one will match
	// the
	// specified
	// copy number. Both must match to get the treatment
	// If no match found, return null
	public TreatmentDO getTreatment(String treatmentId, int copyNumber)
	{
		// The list elements are cast, so a non-TreatmentDO entry raises ClassCastException here.
		if ((treatmentId != null) && (getTreatmentList() != null))
		{
			Iterator iter = getTreatmentList().iterator();
			while (iter.hasNext())
			{
				TreatmentDO tdo = (TreatmentDO) iter.next();
				if (treatmentId.equals(tdo.getId()) && (copyNumber == tdo.getCopyNumber()))
				{
					return tdo;
				}
			}
		}
		return null;
	}

	/**
	 * Utility method to determine if this audience contains any dynamic treatments
	 * 
	 * @return true if any treatment is dynamic, else return false
	 */
	public boolean hasDynamicTreatment()
	{
		if (getTreatmentList() == null)
			return false;
		Iterator iter = getTreatmentList().iterator();
		while (iter.hasNext())
		{
			TreatmentDO treatmentDO = (TreatmentDO) iter.next();
			if (treatmentDO.isDynamic())
				return true;

		}
		return false;
	}

	/**
	 * Utility method to determine if this audience has a valid arbitration method and an arbitration group selected
	 * 
	 * @return true if arbitration has a method and an arbitration group selected
	 */
	public boolean hasArbitrationSet()
	{
		// Requires an arbitration method reached through the offer arbitration object, and an
		// arbitration group that has a campaign set ID and is marked selected.
		return ((getArbitrationMethod() != null) && isArbitrationGroupSelected());
	}

	public boolean hasArbitrationMethod()
	{
		return getArbitrationMethod() != null;
	}

	public boolean hasArbitrationGroup()
	{
		// A group object without a treatment campaign set ID counts as no group.
		return ((getArbitrationGroup() != null) && (getArbitrationGroup().getTreatmentCampaignSetID() != null));
	}

	public boolean isArbitrationGroupSelected()
	{
		return (hasArbitrationGroup() && getArbitrationGroup().isSelected());
	}

	public boolean isArbitrationGroupNameSelected()
	{
		// Unlike isArbitrationGroupSelected, this ignores the campaign set ID. It needs a selected
		// group whose set name is non-null and not empty.
		boolean nameSelected = false;

		ArbitrationGroupDO arbitrationGroup = getArbitrationGroup();
		if ((arbitrationGroup != null) && arbitrationGroup.isSelected())
		{
			String name = arbitrationGroup.getTreatmentCampaignSetName();
			nameSelected = (name != null) && (name.length() > 0);
		}

		return nameSelected;
	}

	public boolean hasTreatments()
	{
		if ((_treatmentList == null) || _treatmentList.isEmpty())
		{
			return false;
		}
		return true;
	}

	@Override
	protected List getPublishableDOs()
	{
		// Adds the treatment list as one element rather than its items, plus the offer arbitration
		// and arbitration group, any of which may be null.
		List containedDOs = super.getPublishableDOs();

		containedDOs.add(_treatmentList);
		containedDOs.add(_offerArbitrationDO);
		containedDOs.add(_arbitrationGroup);
		return containedDOs;
	}

	/**
	 * @return Returns the offerArbitrationDO.
	 */
	public OfferArbitrationDO getOfferArbitrationDO()
	{
		return _offerArbitrationDO;
	}

	/**
	 * @param offerArbitrationDO
	 *            The offerArbitrationDO to set.
	 */
	public void setOfferArbitrationDO(OfferArbitrationDO offerArbitrationDO)
	{
		_offerArbitrationDO = offerArbitrationDO;
	}

	/**
	 * @return Returns the maximumTreatments.
	 */
	public int getMaximumTreatments()
	{
		return _maximumTreatments;
	}

	/**
	 * @param maximumTreatments
	 *            The maximumTreatments to set.
	 */
	public void setMaximumTreatments(int maximumTreatments)
	{
		// Runs the publish check before the stored value changes.
		checkFieldPublish("change publish state", _maximumTreatments, maximumTreatments);

		_maximumTreatments = maximumTreatments;
	}

	/**
	 * This and the two arbitration getters below return null when the offer arbitration object or
	 * its ArbitrationDO is missing.
	 */
	public ArbitrationDO.Method getArbitrationMethod()
	{
		if (getArbitrationDO() == null)
			return null;
		return getArbitrationDO().getMethod();
	}

	public List<SortByDO> getArbitrationSortCriteria()
	{
		if (getArbitrationDO() == null)
			return null;
		return getArbitrationDO().getSortCriteria();
	}

	public ProcessDO getArbitrationProcess()
	{
		if (getArbitrationDO() == null)
			return null;
		return getArbitrationDO().getArbitrationProcess();
	}

	/**
	 * Silently does nothing when there is no ArbitrationDO to hold the process.
	 */
	public void setArbitrationProcess(ProcessDO process)
	{
		if (getArbitrationDO() == null)
			return;
		getArbitrationDO().setArbitrationProcess(process);
	}

	public ArbitrationDO getArbitrationDO()
	{
		OfferArbitrationDO offerArbitrationDO = getOfferArbitrationDO();
		if (offerArbitrationDO == null)
			return null;

		return offerArbitrationDO.getArbitration();
	}

	/**
	 * A null treatment is ignored. A missing list is created through setTreatmentList, and the new
	 * treatment is then appended without renumbering.
	 */
	public void addTreatment(TreatmentDO treatmentDO)
	{
		if (treatmentDO == null)
			return;
		if (getTreatmentList() == null)
			setTreatmentList(new ArrayList());
		getTreatmentList().add(treatmentDO);
	}

	/**
	 * @return Returns the _arbitrationGroup.
	 */
	public ArbitrationGroupDO getArbitrationGroup()
	{
		return _arbitrationGroup;
	}

	/**
	 * @param arbitrationGroupDO
	 *            The arbitration group to set
	 */
	public void setArbitrationGroup(ArbitrationGroupDO arbitrationGroupDO)
	{
		_arbitrationGroup = arbitrationGroupDO;
	}

	/**
	 * Determines if the named custom detail is defined for the specified treatment.
	 * 
	 * @param name
	 *            The name of the custom detail
	 * @param treatmentID
	 *            The id of the treatment we are interested in
	 * 
	 * @return true if the named custom detail is defined, else return false
	 */
	public boolean isCustomDetailDefined(String name, String treatmentID)
	{
		// Matches by ID only, so any copy of the treatment that defines the detail gives true.
		if ((name == null) || (treatmentID == null) || (getTreatmentList() == null))
			return false;

		List<TreatmentDO> treatmentList = getTreatmentList();
		for (TreatmentDO treatmentDO : treatmentList)
		{
			if (treatmentID.equals(treatmentDO.getId()) && treatmentDO.isCustomDetailDefined(name))
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public void setFirstOccurrenceToPublish(int firstOccurrenceToPublish)
	{
		// The first occurrence to publish lives on the package; without one, setting is ignored
		// and the getter returns -1.
		if (_packageDO != null)
		{
			_packageDO.setFirstOccurrenceToPublish(firstOccurrenceToPublish);
		}
	}

	@Override
	public int getFirstOccurrenceToPublish()
	{
		if (_packageDO != null)
		{
			return _packageDO.getFirstOccurrenceToPublish();
		}

		return -1;
	}

	/**
	 * Null means no maximum, compared against NO_MAXIMUM_TREATMENTS_ASSIGNED.
	 */
	public IBVariableValueDO getMaximumTreatmentsValue()
	{
		return _maximumTreatmentsValue;
	}

	public void setMaximumTreatmentsValue(IBVariableValueDO value)
	{
		_maximumTreatmentsValue = value;
	}

	public boolean isControlGroupEnabled()
	{
		return _controlGroupEnabled;
	}

	public void setControlGroupEnabled(boolean value)
	{
		_controlGroupEnabled = value;
	}

	public String getControlGroupType()
	{
		return _controlGroupType;
	}

	public void setControlGroupType(String value)
	{
		_controlGroupType = value;
	}

	public String getControlGroupName()
	{
		return _controlGroupName;
	}

	public void setControlGroupName(String value)
	{
		_controlGroupName = value;
	}

	public String getControlGroupCode()
	{
		return _controlGroupCode;
	}

	public void setControlGroupCode(String value)
	{
		_controlGroupCode = value;
	}

	public String getControlGroupDescription()
	{
		return _controlGroupDescription;
	}

	public void setControlGroupDescription(String value)
	{
		_controlGroupDescription = value;
	}

	public int getControlGroupSizingType()
	{
		return _controlGroupSizingType;
	}

	public void setControlGroupSizingType(int value)
	{
		_controlGroupSizingType = value;
	}

	public int getControlGroupCount()
	{
		return _controlGroupCount;
	}

	public void setControlGroupCount(int value)
	{
		_controlGroupCount = value;
	}

	public double getControlGroupPercentage()
	{
		return _controlGroupPercentage;
	}

	public void setControlGroupPercentage(double value)
	{
		_controlGroupPercentage = value;
	}

	public long getControlGroupActualCount()
	{
		return _controlGroupActualCount;
	}

	public void setControlGroupActualCount(long value)
	{
		_controlGroupActualCount = value;
	}

	/** The number of the cell's control group, as its name generator counted it. */
	public int getCellControlGroupNumber()
	{
		return _cellControlGroupNumber;
	}

	public void setCellControlGroupNumber(int value)
	{
		_cellControlGroupNumber = value;
	}

	public Long getControlGroupSurrogateKeyNbr()
	{
		return _controlGroupSurrogateKeyNbr;
	}

	public void setControlGroupSurrogateKeyNbr(Long value)
	{
		_controlGroupSurrogateKeyNbr = value;
	}

	public MemberTableDO getControlGroupTableDO()
	{
		return _controlGroupTableDO;
	}

	public void setControlGroupTableDO(MemberTableDO value)
	{
		_controlGroupTableDO = value;
	}

	public ControlGroupConfigDO getControlGroupConfigDO()
	{
		return _controlGroupConfigDO;
	}

	public void setControlGroupConfigDO(ControlGroupConfigDO value)
	{
		_controlGroupConfigDO = value;
	}

	public Long getPackageActualCount()
	{
		return _packageActualCount;
	}

	public void setPackageActualCount(Long value)
	{
		_packageActualCount = value;
	}

	public boolean isAbTestEnabled()
	{
		return _abTestEnabled;
	}

	public void setAbTestEnabled(boolean value)
	{
		_abTestEnabled = value;
	}

	public int getStagingPriority()
	{
		return _stagingPriority;
	}

	public void setStagingPriority(int value)
	{
		_stagingPriority = value;
	}

	public boolean isSkipDedupe()
	{
		return _skipDedupe;
	}

	public void setSkipDedupe(boolean value)
	{
		_skipDedupe = value;
	}

	public boolean isRemoveStaging()
	{
		return _removeStaging;
	}

	public void setRemoveStaging(boolean value)
	{
		_removeStaging = value;
	}

	public int getRemoveStagedTreatmentsMethod()
	{
		return _removeStagedTreatmentsMethod;
	}

	public void setRemoveStagedTreatmentsMethod(int value)
	{
		_removeStagedTreatmentsMethod = value;
	}

	public List<String> getRemoveStagedTreatmentsChannels()
	{
		return _removeStagedTreatmentsChannels;
	}

	public void setRemoveStagedTreatmentsChannels(List<String> value)
	{
		_removeStagedTreatmentsChannels = value;
	}

	public List<String> getRemoveStagedTreatmentsChannelCds()
	{
		return _removeStagedTreatmentsChannelCds;
	}

	public void setRemoveStagedTreatmentsChannelCds(List<String> value)
	{
		_removeStagedTreatmentsChannelCds = value;
	}

	public List<TreatmentDO> getRemovedTreatmentList()
	{
		return _removedTreatmentList;
	}

	public void setRemovedTreatmentList(List<TreatmentDO> value)
	{
		_removedTreatmentList = value;
	}

	public ProcessDO getSelfLearnerProcess()
	{
		return _selfLearnerProcess;
	}

	public void setSelfLearnerProcess(ProcessDO value)
	{
		_selfLearnerProcess = value;
	}

	/**
	 * Returns the live list held by this audience, not a copy.
	 */
	public List<AudienceDO> getAbTestCellAudiences()
	{
		return _abTestCellAudiences;
	}

	private AudienceControlGroupDO _audienceControlGroupDO;

	private TestSplitNodeDataDO _testSplitNodeDataDO;

	public AudienceControlGroupDO getAudienceControlGroupDO()
	{
		return _audienceControlGroupDO;
	}

	public void setAudienceControlGroupDO(AudienceControlGroupDO value)
	{
		_audienceControlGroupDO = value;
	}

	/** The A/B test split node data that an A/B optimization of this audience uses. */
	public TestSplitNodeDataDO getTestSplitNodeDataDO()
	{
		return _testSplitNodeDataDO;
	}

	public void setTestSplitNodeDataDO(TestSplitNodeDataDO value)
	{
		_testSplitNodeDataDO = value;
	}

	/** The key of the control group's package, or null without a control group package. */
	public Long getControlGroupPackageSurrogateKeyNbr()
	{
		AudienceControlGroupDO controlGroup = getAudienceControlGroupDO();
		if (controlGroup == null || controlGroup.getPackageDO() == null)
			return null;
		return controlGroup.getPackageDO().getSurrogateKeyNbr();
	}

	/** The key of the control group's package for the occurrence, or null without one. */
	public Long getControlGroupPackageSurrogateKeyNbr(int occurrenceID)
	{
		AudienceControlGroupDO controlGroup = getAudienceControlGroupDO();
		// The occurrence ID is boxed because the control group's lookup takes an Integer.
		return controlGroup == null ? null : controlGroup.getPackageSurrogateKeyNbr(Integer.valueOf(occurrenceID));
	}

	/**
	 * The tracking code of the control group for the occurrence, made as getTrackingCode makes the
	 * cell's, from the control group package's key.
	 */
	public Long getControlGroupTrackingCode(int occurrenceID)
	{
		// The business context and subject IDs come from this audience; only the key comes from
		// the control group's package.
		Long bizContextCode = getBusinessContextID();
		Long subjectCode = getSubjectID();
		Long surrogateKey = getControlGroupPackageSurrogateKeyNbr(occurrenceID);
		// Without a control group, the key counts as 0. Example: no control group, business
		// context 5 and subject 7 give 507; key 45 instead gives 450507.
		long ctCode = (surrogateKey == null ? 0L : surrogateKey.longValue()) * 10000L;
		ctCode += (bizContextCode == null ? 0L : bizContextCode.longValue()) * 100L;
		ctCode += (subjectCode == null ? 0L : subjectCode.longValue());
		if (ctCode >= 100000000000000L)
		{ // big ctCodes are truncated to the bottom 14 digits
			ctCode -= (ctCode / 100000000000000L) * 100000000000000L;
		}
		return new Long(ctCode);
	}

	/** The treatment of the audiences that the reference names (by id and copy number), or null. */
	public static TreatmentDO getTreatmentInAudienceList(List<AudienceDO> audiences, TreatmentReferenceDO reference)
	{
		// Searches the audiences in order and returns the first treatment whose ID and copy number
		// both match. Audiences without a list and entries that are not TreatmentDO are skipped.
		if (audiences == null || reference == null)
			return null;
		for (AudienceDO audience : audiences)
		{
			if (audience.getTreatmentList() == null)
				continue;
			for (Object o : audience.getTreatmentList())
			{
				if (o instanceof TreatmentDO)
				{
					TreatmentDO treatment = (TreatmentDO) o;
					// A reference with a null treatment ID never matches, so the method returns
					// null for it.
					if (reference.getTreatmentId() != null && reference.getTreatmentId().equals(treatment.getId())
							&& reference.getTreatmentCopyNumber() == treatment.getCopyNumber())
						return treatment;
				}
			}
		}
		return null;
	}
}
