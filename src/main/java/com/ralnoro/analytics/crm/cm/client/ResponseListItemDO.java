package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * A Response List DO.
 * 
 * <p>
 * Published Information includes:
 * </p>
 * <ul>
 * <li>Response (name)</li>
 * <li>Selected</li>
 * </ul>
 * 
 * <p>
 * This class has many deprecated methods and members.
 * </p>
 * 
 */
public class ResponseListItemDO extends DefinitionDO {

	private static final long serialVersionUID = 9L;

	/** No user response type */
	public static final String USER_RESPONSE_TYPE_NONE = "None";
	/** User response type converted*/
	public static final String USER_RESPONSE_TYPE_CONVERTED = "Converted";
	/** User response type responded. */
	public static final String USER_RESPONSE_TYPE_RESPONDED = "Responded";
	
	/** No user response type code*/
	public static final String USER_RESPONSE_TYPE_CODE_NONE = "";
	/** User response type code converted*/
	public static final String USER_RESPONSE_TYPE_CODE_CONVERTED = "_CV";
	/** User response type code responded*/
	public static final String USER_RESPONSE_TYPE_CODE_RESPONDED = "_RS";
	
	/**
	 * Response type inferred.
	 * 
	 * @deprecated response types are no longer inferred
	 */
	public static final String TYPE_INFERRED = "DEPRECATED";
	/** 
	 * Response type direct.
	 * 
	 * @deprecated response types are no longer direct 
	 * */
	public static final String TYPE_DIRECT = "DEPRECATED";
	
	/**
	 * Parallel to _userResponseTypeCodes: index i of one maps to index i of the other, e.g.
	 * "Responded" to "_RS". Keep the order of both arrays in step.
	 */
	private static final String[] _userResponseTypes = { USER_RESPONSE_TYPE_NONE, USER_RESPONSE_TYPE_RESPONDED, USER_RESPONSE_TYPE_CONVERTED };
	private static final String[] _userResponseTypeCodes = { USER_RESPONSE_TYPE_CODE_NONE, USER_RESPONSE_TYPE_CODE_RESPONDED, USER_RESPONSE_TYPE_CODE_CONVERTED };

	public static final String RESPONSE_EMAIL_OPENED = "Email - Opened";
	public static final String RESPONSE_EMAIL_CLICKED = "Email - Clicked Link";
	public static final String RESPONSE_EMAIL_REPLY = "Email - Reply";
	public static final String RESPONSE_UNKNOWN = "UNKNOWN";

	/**
	 * Parallel to _systemResponseCodes. isSystemDefinedResponse loops over this array's length but
	 * reads the codes array, so both must keep the same length and order.
	 */
	private static final String[] _systemResponseNames = { RESPONSE_EMAIL_OPENED,
		RESPONSE_EMAIL_CLICKED, RESPONSE_EMAIL_REPLY, RESPONSE_UNKNOWN };
	
	public static final String RESPONSE_CODE_EMAIL_OPENED = "_EO";
	public static final String RESPONSE_CODE_EMAIL_CLICKED = "_EC";
	public static final String RESPONSE_CODE_EMAIL_REPLY = "_ER";
	public static final String RESPONSE_CODE_UNKNOWN = "___";
	private static final String [] _systemResponseCodes = { RESPONSE_CODE_EMAIL_OPENED, 
		RESPONSE_CODE_EMAIL_CLICKED, RESPONSE_CODE_EMAIL_REPLY, RESPONSE_CODE_UNKNOWN };

	
	private String _userResponseType = USER_RESPONSE_TYPE_NONE;
	private boolean _selected;
	private String _code;
	/**
	 * -1 means unset. It must never be null, because getExpectedResponseRate unboxes it.
	 */
	private Integer _expectedResponseRate;
	private long _expectedCount;
	private List _channelCodeList;
	private String _channelCodesString;


	@Override
	public List<String> getFieldsInConciseDO() {
		
		// Requires the superclass to return a modifiable list, since addAll is applied to it.
		List<String> list = super.getFieldsInConciseDO();
		list.addAll(fieldsInConciseDO);
		return list ;
	}

	private static List<String> fieldsInConciseDO = Arrays.asList(
			new String[] {
					"selected",
					"code",
					"expectedResponseRate",
					"expectedCount",
					"channelCodesString"});
	/**
	 * The fields available for Exporting: the name and selected.
	 */
	private static List<String> fieldsAvailableForExport = Arrays
			.asList(new String[] {
					"name",
					"selected" });

	/**
	 * Get a List of fields available for Exporting.
	 *
	 * @return List&lt;String&gt;
	 */
	public static List<String> getFieldsAvailableForExport() {
		// Arrays.asList gives a fixed-size list shared by all callers, so each caller gets its own
		// modifiable copy.
		return new ArrayList<String>(fieldsAvailableForExport);
	}

	private static List<String> fieldsToPublish = Arrays.asList(new String[] { "name", "selected" });
	
	/**
	 * Get the Fields to Publish.
	 *
	 * @return List&lt;String&gt;
	 * @see #getFieldsAvailableForExport()
	 */
	public static List<String> getFieldsToPublish() {
		return new ArrayList<String>(fieldsToPublish);
	}

	/**
	 * Constructor
	 */
	public ResponseListItemDO() {
		// These setters run checkFieldPublish during construction. After this constructor the name
		// is "" rather than null, and the expected rate and count are -1.
		setID(null);
		setSelected(false);
		setName("");
		// Assigned directly, so the initial rate does not go through the publish check.
		_expectedResponseRate = new Integer(-1);
		setExpectedCount(-1);
		setChannelCodeList(null);
		super.setObjectType("response");
	}
	
	/**
	 * Construct a ResponseListItemDO with the given id
	 * @param id
	 */
	public ResponseListItemDO (String id) {
		this();
		// Replaces the null id set by the no-argument constructor.
		setId(id);
	}

	/**
	 * Get the actual response rate.
	 * 
	 * @return int <b>always -1</b>
	 * @deprecated There is no actual response rate to get
	 */
	public int getActualResponseRate() {
		return -1;
	}

	/**
	 * Get the expected count.
	 * 
	 * @return long
	 */
	public long getExpectedCount() {
		return _expectedCount;
	}

	/**
	 * Get the actual count.
	 * 
	 * @return long <b>always -1</b>
	 * @deprecated There is no actual contact count to get
	 */
	public long getActualCount() {
		return -1;
	}

	/**
	 * Get the expected response rate.
	 * 
	 * @return int Defaults to -1.
	 */
	public int getExpectedResponseRate() {
		int returnVal = _expectedResponseRate.intValue();
		return returnVal;
	}

	/**
	 * Get an indication of whether this Response is selected for export
	 * 
	 * @return boolean
	 */
	public boolean isSelected() {
		return _selected;
	}

	/**
	 * Get an indication of whether this Response is selected for export
	 * 
	 * @return boolean
	 * @see #isSelected()
	 */
	public boolean getSelected() {
		return _selected;
	}

	/**
	 * Set the actual response rate.
	 * 
	 * @param actualResponseRate
	 *            This parameter value is ignored.
	 * @deprecated The actual response rate is not specified at design time
	 */
	public void setActualResponseRate(Integer actualResponseRate) {
	}

	/**
	 * Set the actual response rate.
	 * 
	 * @param actualResponseRate
	 *            This parameter value is ignored.
	 * @deprecated The actual response rate is not specified at design time.
	 */
	public void setActualResponseRate(int actualResponseRate) {
	}

	/**
	 * Set the expected count.
	 * 
	 * @param expectedCount
	 */
	public void setExpectedCount(long expectedCount) {
		_expectedCount = expectedCount;
	}

	/**
	 * Set the expected count
	 * 
	 * @param expectedCount
	 * @see #setExpectedCount(long)
	 */
	public void setExpectedCount(Long expectedCount) {
		// A null Long throws NullPointerException.
		_expectedCount = expectedCount.longValue();
	}

	/**
	 * Set the actual count
	 * 
	 * @param actualCount
	 *            This parameter value is ignored.
	 * @deprecated The actual count is not specified at design time
	 */
	public void setActualCount(Long actualCount) {
	}

	/**
	 * Set the actual count
	 * 
	 * @param actualCount
	 *            This parameter value is ignored.
	 * @deprecated The actual count is not specified at design time
	 */
	public void setActualCount(long actualCount) {
	}

	/**
	 * Set the expected response rate
	 * 
	 * @param expectedResponseRate
	 */
	public void setExpectedResponseRate(int expectedResponseRate) {
		setExpectedResponseRate(new Integer(expectedResponseRate));
	}

	/**
	 * Set the expected response rate
	 * 
	 * @param expectedResponseRate
	 * @see #setExpectedResponseRate(int)
	 */
	public void setExpectedResponseRate(Integer expectedResponseRate) {
		checkFieldPublish("change publish state", _expectedResponseRate, expectedResponseRate);
		_expectedResponseRate = expectedResponseRate;
	}

	/**
	 * Unset the expected response rate - which defaults to -1
	 */
	public void unSetExpectedResponseRate() {
		// Resets to -1 without calling checkFieldPublish, unlike the setters.
		_expectedResponseRate = new Integer(-1);
	}

	/**
	 * Set the name. Delegated to the base DO.
	 * 
	 * @param name
	 * @see DefinitionDO#setName(String name)
	 */
	@Override
	public void setName(String name) {
		// Runs before super.setName so the old name is still available for comparison.
		checkFieldPublish("change publish state", name, this.getName());
		super.setName(name);
	}

	/**
	 * Set whether this Response is selected for export
	 * 
	 * @param selected
	 */
	public void setSelected(boolean selected) {
		_selected = selected;
	}

	/**
	 * Set whether this Response is selected for export
	 * 
	 * @param selected
	 * @deprecated use setSelected(boolean) instead
	 * @see #setSelected(boolean)
	 */
	public void setSelected(Boolean selected) {
		// A null Boolean throws NullPointerException.
		_selected = selected.booleanValue();
	}

	/**
	 * Set the id of the ResponseListItemDO
	 * 
	 * @param newID
	 * @see #setResponseID (String)
	 */
	public void setID(String newID) {
		setId(newID);
	}
	/**
	 * Set the id of the ResponseListItemDO
	 * 
	 * @param newID
	 * @deprecated Use setID (String) instead
	 */
	
	public void setResponseID(String newID) {
		setId(newID);
	}

	/**
	 * Get the id of the ResponseListItemDO
	 * 
	 * @return String
	 * @see #getResponseID()
	 */
	public String getID() {
		return getId();
	}

	/**
	 * Get the name of the ResponseListItemDO
	 * 
	 * @return String
	 */
	@Override
	public String toString() {
		// Returns the name, which is "" by default.
		return getName();
	}

	/**
	 * Get the id of the ResponseListItemDO
	 * 
	 * @return String
	 * @deprecated Use getID() instead
	 * @see DefinitionDO#getId()
	 * @see #getID()
	 */
	public String getResponseID() {
		return getId();
	}

	/**
	 * Override equals to enable correct operation of collection remove() method.
	 * @param obj
	 * @return boolean
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof ResponseListItemDO)) {
			return false;
		}
		// Equality is by id alone, so responses with the same id but different names are equal.
		// An item whose id is null equals only itself.
		String otherId = ((ResponseListItemDO) obj).getId();
		return otherId == null ? obj == this : otherId.equals(this.getId());
	}

	/**
	 * Get the User Response Type of this ResponseListItemDO
	 * @return String
	 * @see #USER_RESPONSE_TYPE_NONE
	 * @see #USER_RESPONSE_TYPE_CONVERTED
	 * @see #USER_RESPONSE_TYPE_RESPONDED
	 */
	public String getUserResponseType() {
		return _userResponseType;
	}

	/**
	 * Get the User Response Type Code of this ResponseListItemDO
	 * @return String
	 * @see #USER_RESPONSE_TYPE_CODE_NONE
	 * @see #USER_RESPONSE_TYPE_CODE_CONVERTED
	 * @see #USER_RESPONSE_TYPE_CODE_RESPONDED
	 */
	public String getUserResponseTypeCode() {
		// A null or unrecognised type yields "". For example, "Converted" yields "_CV".
		String code = USER_RESPONSE_TYPE_CODE_NONE;
		if (_userResponseType != null) {
			for (int i = 0; i < _userResponseTypes.length; i++) {
				if(_userResponseType.equals(_userResponseTypes[i])) {
					code = _userResponseTypeCodes[i];
					break;
				}
			}
		}
		return code;
	}


	/**
	 * Set the User Response Type of this ResponseListItemDO
	 * @param userResponseType
	 * @throws ApplicationException
	 * @see #USER_RESPONSE_TYPE_NONE
	 * @see #USER_RESPONSE_TYPE_CONVERTED
	 * @see #USER_RESPONSE_TYPE_RESPONDED
	 */
	public void setUserResponseType(String userResponseType)throws ApplicationException {
		// The match is exact and case-sensitive. A null or unknown value throws the unchecked
		// IllegalArgumentException, not ApplicationException.
		if (isValidUserResponseType(userResponseType)) {
			checkFieldPublish("change publish state", _userResponseType, userResponseType);
			_userResponseType = userResponseType;
		} else {
			StringBuffer errMess = new StringBuffer(80);
			errMess.append("Attempt to set user response type to an invalid value: ");
			errMess.append(userResponseType);
			throw new IllegalArgumentException(errMess.toString());
		}
	}

	/**
	 * Check whether the field passed in is a valid User Response Type
	 * @param responseType
	 * @return boolean
	 * @see #USER_RESPONSE_TYPE_NONE
	 * @see #USER_RESPONSE_TYPE_CONVERTED
	 * @see #USER_RESPONSE_TYPE_RESPONDED
	 */
	private boolean isValidUserResponseType(String responseType) {
		boolean isValid = false;
		for (int i = 0; i < _userResponseTypes.length; i++) {
			// Calling equals on the array element keeps a null argument from throwing.
			if (_userResponseTypes[i].equals(responseType)) {
				isValid = true;
				break;
			}
		}
		return isValid;
	}

	/**
	 * Get the ChannelCodeList
	 * @return the channel code list
	 */
	public List getChannelCodeList() {
		// Returns the live list. addChannelCode and ResponseChannelHelper modify it in place.
		return _channelCodeList;
	}

	/**
	 * Set the channel code list
	 * @param channelCodeList
	 * @see ResponseChannelCode
	 */
	public void setChannelCodeList(List channelCodeList) {
		boolean initialChannelCodeListNull = (_channelCodeList == null);
		boolean finalChannelCodeListNull = (channelCodeList == null);
		// Stores the reference without copying it, and leaves _channelCodesString unchanged, so
		// the stored search string can describe an older list.
		checkFieldPublish("change publish state", channelCodeList, _channelCodeList);
		_channelCodeList = channelCodeList;
	}

	/**
	 * Get a channel code based on a given channel. If no such channel code
	 * exists, null is returned.
	 * 
	 * @param channel
	 * @return String
	 */
	public String getChannelCode(String channel) {

		if (getChannelCodeList() != null && channel != null) {
			Iterator iter = getChannelCodeList().iterator();
			while (iter.hasNext()) {
				// Every element must be a ResponseChannelCode, or the cast throws. The first
				// exact, case-sensitive channel match wins.
				ResponseChannelCode rcc = (ResponseChannelCode) iter.next();
				if (rcc.getChannel() != null
						&& rcc.getChannel().equals(channel)) {
					return rcc.getCode();
				}
			}
		}
		return null;
	}

	/**
	 * Add a channel code to this response.
	 * @param rcc
	 */
	public void addChannelCode(ResponseChannelCode rcc) {
		// Creates the list lazily on the first add.
		if (rcc != null && getChannelCodeList() == null) {
			setChannelCodeList(new ArrayList());
		}
		getChannelCodeList().add(rcc);
	}

	/**
	 * Delete the channel code associated with the specified channel
	 * 
	 * @param channel
	 */
	public void deleteChannelCode(String channel) {
		if (channel != null && getChannelCodeList() != null) {
			Iterator iter = getChannelCodeList().iterator();
			while (iter.hasNext()) {
				ResponseChannelCode rcc = (ResponseChannelCode) iter.next();
				if (rcc.getChannel() != null
						&& rcc.getChannel().equals(channel)) {
					// Removes only the first entry with this channel.
					iter.remove();
					break;
				}
			}
		}
	}

	/**
	 * Get the code
	 * @return String
	 */
	public String getCode() {
		return _code;
	}
	
	/**
	 * Set the code
	 * @param newCode
	 */
	public void setCode(String newCode) {
		checkFieldPublish("new publish state", _code, newCode);
		_code = newCode;
	}
	
	/**
	 * Set the type
	 * @param foo
	 * @deprecated Response Type is no longer allowed to be declared.
	 */
	public void setType(String foo) {
	}

	/**
	 * Get the type
	 * @return String always returns TYPE_INFERRED
	 * @see #TYPE_INFERRED
	 * @deprecated Response type is no longer inferred. Although method retained it always returns TYPE_INFERRED.
	 */
	public String getType() {
		return TYPE_INFERRED;
	}
	
	/**
	 * Is this response one of the system defined ones
	 * @return boolean
	 * @see #getSystemResponseCodes()
	 */
	public boolean isSystemDefinedResponse(){
		
		if (getCode() != null) {
			for (int i = 0; i < _systemResponseNames.length; i++) {
				if(getCode().equals(_systemResponseCodes[i])) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Get an array of system defined responses
	 * @return an array of system response names
	 */
	public static String[] getSystemResponseNames() {
		// Returns the internal array itself, so changing its elements changes them for every
		// caller.
		return _systemResponseNames;
	}
	
	/**
	 * Get an array of system defined response codes.
	 * 
	 * @return an array of system response codes.
	 */
	public static String[] getSystemResponseCodes() {
		return _systemResponseCodes;
	}

	/**
	 * A List of the publishable DOs of this ResponseListItemDO. The List of children that are DOs is supplemented
	 * with its list of ResponseChannelCodes.
	 * 
	 * @return List
	 */
	@Override
	protected List getPublishableDOs() {
		List contained = super.getPublishableDOs();
		// Adds the channel code list as a single element, possibly null, rather than its members.
		// This requires the superclass to return a modifiable list.
		contained.add(_channelCodeList);
		return contained;
	}

	/**
	 * Updates this ResponseListItemDO with the fields of the oldResponseListItemDO that are interpretable by
	 * this class (but preserves all missing fields - most importantly channelCodesString).
	 * 
	 * @param oldResponseListItemDO
	 * @return this in the updated state.
	 * @throws ApplicationException
	 */
	public ResponseListItemDO updateFromOldResponseListItemDO(ResponseListItemDO oldResponseListItemDO) throws ApplicationException {
		
		// Runs first, so an invalid user response type throws before any other field changes.
		// Name, id and channelCodesString are not copied.
		this.setUserResponseType(oldResponseListItemDO.getUserResponseType());
		this.setSelected(oldResponseListItemDO.getSelected());
		this.setCode(oldResponseListItemDO.getCode());
		this.setExpectedResponseRate(oldResponseListItemDO.getExpectedResponseRate());
		this.setExpectedCount(oldResponseListItemDO.getExpectedCount());

		// After this the two objects share the same list instance.
		this.setChannelCodeList(oldResponseListItemDO.getChannelCodeList());
		return this;
	}

	/**
	 * Set the channelCodesString for this ResponseListItemDO
	 *
	 * @param channelCodesString
	 */
	public void setChannelCodesString(String channelCodesString) {
		// Stored without a publish check or a format check. ResponseChannelHelper expects the
		// format that regenerateChannelCodesString produces.
		_channelCodesString = channelCodesString;		
	}

	/**
	 * Get the channelCodesString for this ResponseListItemDO
	 * @return String channelCodesString
	 */
	public String getChannelCodesString() {
		return _channelCodesString;		
	}

	// members the session cycle's callers read and write
	private boolean _channelCodesUpdated;
	private boolean _persistedOnlyInOMR;
	private List _referencingDefinitions;

	public boolean isChannelCodesUpdated()
	{
		return _channelCodesUpdated;
	}

	public void setChannelCodesUpdated(boolean value)
	{
		_channelCodesUpdated = value;
	}

	public boolean isPersistedOnlyInOMR()
	{
		return _persistedOnlyInOMR;
	}

	public void setPersistedOnlyInOMR(boolean value)
	{
		_persistedOnlyInOMR = value;
	}

	public List getReferencingDefinitions()
	{
		return _referencingDefinitions;
	}

	public void setReferencingDefinitions(List value)
	{
		_referencingDefinitions = value;
	}

    private Long _surrogateKeyNbr;

    public Long getSurrogateKeyNbr() {
        return _surrogateKeyNbr;
    }

    public void setSurrogateKeyNbr(Long surrogateKeyNbr) {
        _surrogateKeyNbr = surrogateKeyNbr;
    }

	/**
	 * The response for the client: its lockable fields, its folder (its path below the root
	 * folder) and its channel codes.
	 */
	public ResponseListItemVO toDataVO(String rootFolderPath) {
		ResponseListItemVO vo = new ResponseListItemVO();
		updateLockableVO(vo);
		if (getFolder() != null) {
			vo.folder = getFolder().toFolderVO(rootFolderPath);
		}
		vo.channelCodeList = new ArrayList<ResponseChannelCodeVO>();
		if (getChannelCodeList() != null) {
			for (Object o : getChannelCodeList()) {
				ResponseChannelCode channelCode = (ResponseChannelCode) o;
				ResponseChannelCodeVO codeVO = new ResponseChannelCodeVO();
				codeVO.channel = channelCode.getChannel();
				codeVO.code = channelCode.getCode();
				vo.channelCodeList.add(codeVO);
			}
		}
		return vo;
	}

	/** Takes the lockable fields and the channel codes from the client's response. */
	public void updateResponseListItemDO(ResponseListItemVO vo) {
		updateDO(vo);
		if (vo.channelCodeList != null) {
			List codes = new ArrayList();
			for (ResponseChannelCodeVO codeVO : vo.channelCodeList) {
				codes.add(new ResponseChannelCode(codeVO.channel, codeVO.code));
			}
			setChannelCodeList(codes);
		}
	}
}
