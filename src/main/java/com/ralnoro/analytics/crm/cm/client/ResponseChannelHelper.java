package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A Helper class for managing response channel codes.
 *
 */
public class ResponseChannelHelper {

	/**
	 * Each channel/code pair is encoded as channel TAB code TAB TAB. For example, channel "Web"
	 * with code "A1" gives "Web\tA1\t\t". The trailing pair of tabs ends the code, so
	 * "Web\tA1\t\t" is not found inside "Web\tA10\t\t".
	 */
	private static final String CHANNEL_CODES_SEPARATOR = "\t";
	private static final String TWO_CHANNEL_CODES_SEPARATORS = CHANNEL_CODES_SEPARATOR + CHANNEL_CODES_SEPARATOR;
	/**
	 * Three tabs in a row appear only when the code is empty, e.g. "Web\t\t\t".
	 */
	private static final String THREE_CHANNEL_CODES_SEPARATORS = TWO_CHANNEL_CODES_SEPARATORS + CHANNEL_CODES_SEPARATOR;

	
	/**
	 * Verify that the response channel codes for the {@link com.ralnoro.analytics.crm.cm.client.ResponseListItemDO response} are unique.
	 * 
	 * <p>
	 * The returned {@link List} of {@link ResponseChannelCodeCorrection} is empty if 
	 * there are no errors. 
	 * Otherwise, the {@code List} contains a succinct report of correctible errors that could have been
	 * introduced by adding a new response constructed from the specified response.
	 * Attempted correction of these errors adds blank channel codes to the new response to replace
	 * operationally definitive codes that would otherwise create:
	 * <ol>
	 * <li>Support for a duplication of an operationally definitive code
	 * within the channel code field of the new response</li>
	 * <li>Support for a duplication of two operationally definitive channel and codes values together in the channel code fields of the new response
	 * and some other response</li>
	 * </ol>
	 * If no correction is requested, duplicates are thrown as a {@link UserException}.
	 * </p>
	 * 
	 * <p>
	 * Errors are defined in terms of {@link ResponseChannelCodeCorrection#getErrorType()}
	 * from the set {@link ResponseChannelCodeCorrection#ERROR_NONE},
	 * {@link ResponseChannelCodeCorrection#ERROR_BLANK_CHANNEL_CODE},
	 * {@link ResponseChannelCodeCorrection#ERROR_DUPLICATE_CODE_CHANNEL_CODE} and 
	 * {@link ResponseChannelCodeCorrection#ERROR_DUPLICATE_CODE_THIS_RESPONSE}
	 * </p>
	 * 
	 *  
	 * @param sid
	 * @param config
	 * @param response
	 * @param correctWithBlank to decide whether for errors there is an attempt at automatically correcting the response channel codes list by blanking offending members.
	 * @return List
	 * @throws ApplicationException
	 * @see com.ralnoro.analytics.crm.cm.client.ResponseListItemDO ResponseListItemDO
	 * @see ResponseChannelCodeCorrection
	 * @see ResponseChannelCodeCorrection#getErrorType()
	 * @see ResponseChannelCodeCorrection#ERROR_BLANK_CHANNEL_CODE
	 * @see ResponseChannelCodeCorrection#ERROR_DUPLICATE_CODE_CHANNEL_CODE
	 * 
	 */
	public static List<ResponseChannelCodeCorrection> verifyResponseChannelCodes(SID sid, MAConfigInterface config, ResponseListItemDO response, boolean correctWithBlank) throws ApplicationException {

		List<ResponseListItemDO> allResponses = new ArrayList<ResponseListItemDO>();
		
		// Only RemoteException is wrapped. If any precondition below fails, allResponses stays
		// empty and only this response's own codes are checked.
		try {

			// load all responses - except for this response
			if (response instanceof ResponseListItemDO && response.getId() != null && response.getName() != null && config != null && sid != null) {

				String responseId = response.getId();
				String responseName = response.getName();

				List responseObjects = config.getResponseList(sid);

				if (responseObjects != null) {
					for (Object obj : responseObjects) {
						if (obj instanceof ResponseListItemDO) {
							ResponseListItemDO thisResponse = (ResponseListItemDO) obj;
							String thisResponseId = thisResponse.getId();
							String thisResponseName = thisResponse.getName();

							// Entries with no id are skipped, not compared.
							if (thisResponseId != null) {
								// Exact, case-sensitive match on name or id. The list overload
								// repeats this test ignoring case.
								if (responseName.equals(thisResponseName) || responseId.equals(thisResponseId)) {
									continue;
								}
								// A list entry whose stored search string fails the shape test is
								// reloaded through loadResponse, then its string is regenerated
								// before comparison.
								if (!isChannelCodesStringDefined(thisResponse)) {
									thisResponse = config.loadResponse(sid, thisResponseId, true);
									regenerateChannelCodesString(thisResponse);
								}
								allResponses.add(thisResponse);
							}
						}
					}
				}
			}

		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
		
		return verifyResponseChannelCodes(allResponses, response, correctWithBlank);

	}
	
	/**
	 * Verify that the response channel codes for the {@link com.ralnoro.analytics.crm.cm.client.ResponseListItemDO response} are unique
	 * and different from those of the response list.
	 * 
	 * <p>
	 * The returned {@link List} of {@link ResponseChannelCodeCorrection} is empty if 
	 * there are no errors. 
	 * Otherwise, the {@code List} contains a succinct report of correctible errors that could have been
	 * introduced by adding a new response constructed from the specified response.
	 * Attempted correction of these errors adds blank channel codes to the new response to replace
	 * operationally definitive codes that would otherwise create:
	 * <ol>
	 * <li>Support for a duplication of an operationally definitive code
	 * within the channel code field of the new response</li>
	 * <li>Support for a duplication of two operationally definitive channel and code values together in the channel code fields of the new response
	 * and some other response</li>
	 * </ol>
	 * If no correction is requested, duplicates are thrown as a {@link UserException}.
	 * </p>
	 * 
	 * <p>
	 * Errors are defined in terms of {@link ResponseChannelCodeCorrection#getErrorType()}
	 * from the set {@link ResponseChannelCodeCorrection#ERROR_NONE}, {@link ResponseChannelCodeCorrection#ERROR_BLANK_CHANNEL_CODE}, 
	 * {@link ResponseChannelCodeCorrection#ERROR_DUPLICATE_CODE_CHANNEL_CODE} and {@link ResponseChannelCodeCorrection#ERROR_DUPLICATE_CODE_THIS_RESPONSE}.
	 * </p>
	 * 
	 *  
	 * @param allResponses
	 * @param response
	 * @param correctWithBlank true if the error is to be corrected by blanking an offending channel/code defined member.
	 * @return List
	 * @throws ApplicationException
	 * @see com.ralnoro.analytics.crm.cm.client.ResponseListItemDO ResponseListItemDO
	 * @see ResponseChannelCodeCorrection
	 * @see ResponseChannelCodeCorrection#getErrorType()
	 * @see ResponseChannelCodeCorrection#ERROR_BLANK_CHANNEL_CODE
	 * @see ResponseChannelCodeCorrection#ERROR_DUPLICATE_CODE_CHANNEL_CODE
	 * 
	 */
	public static List<ResponseChannelCodeCorrection> verifyResponseChannelCodes(List<ResponseListItemDO> allResponses, ResponseListItemDO response, boolean correctWithBlank) throws ApplicationException{

		List<ResponseChannelCodeCorrection> corrections = new ArrayList<ResponseChannelCodeCorrection>();
		// null response is okay.
		if (response == null || response.getName() == null || response.getId() == null) {
			// With no name or id, nothing is checked, not even blank codes.
			return corrections;
		}
		String responseName = response.getName();
		String responseId = response.getId();

		// FIRST - copy the non-blank channel codes to a List<ResponseChannelCode> and 
		// check that they are unique for this response
		List<ResponseChannelCode> thisRCCs = new ArrayList<ResponseChannelCode>();

		// Null or empty codes are reported as ERROR_BLANK_CHANNEL_CODE with blanked false. They
		// stay unchanged and take no part in the duplicate checks. Items that are not
		// ResponseChannelCode are ignored.
		List rccs = response.getChannelCodeList();
		if (rccs != null) {
			for (Object obj : rccs) {
				if (obj instanceof ResponseChannelCode) {
					String code = ((ResponseChannelCode)obj).getCode();
					if (code != null && code.length() > 0) {
						thisRCCs.add((ResponseChannelCode)obj);
					}
					else {
						ResponseChannelCodeCorrection correction = new ResponseChannelCodeCorrection(responseName, null, null, null, ResponseChannelCodeCorrection.ERROR_BLANK_CHANNEL_CODE, false);
						corrections.add(correction);
					}
				}	
			}
		}

		// Compares codes alone, whatever their channels, case-sensitive and untrimmed. The first
		// occurrence is kept and later ones are blanked. For example, codes A, B, A lose the third
		// A.
		for (int i = 0; i < thisRCCs.size() - 1; i++) {
			String thisCode = thisRCCs.get(i).getCode();
			for (int j = i + 1; j < thisRCCs.size(); j++) {
				String otherCode = thisRCCs.get(j).getCode();
				// This is not allowed!
				if (thisCode.length() > 0 && thisCode.equals(otherCode)) {
					// Throws at the first duplicate, and any blank-code corrections already
					// collected are dropped.
					if (!correctWithBlank) {
						Serializable mess[] = { thisCode };
						throw new UserException(ErrorCode.DUPLICATE_RESPONSE_CHANNEL_CODE_THIS, mess);
					}
					thisRCCs.get(j).setCode("");
					ResponseChannelCodeCorrection correction = new ResponseChannelCodeCorrection(responseName, null, null, thisCode, ResponseChannelCodeCorrection.ERROR_DUPLICATE_CODE_THIS_RESPONSE, true);
					corrections.add(correction);
				}
			}
		}

		// NEXT - RUN THROUGH the List<ResponseChannelCode> and check whether 
		// the pair channelCode code is duplicated on another Response. 
		// (N.B. work from thisRCCs List as codes may have been changed to blank.)
		for (int i = 0; i < thisRCCs.size(); i++) {


			ResponseChannelCode thisResponseChannelCode = thisRCCs.get(i);
			String thisSearchString = makeResponseChannelCodeSearchString(thisResponseChannelCode);
			// Codes blanked above now encode with three tabs and are skipped here. So are entries
			// with an empty channel.
			if (!isResponseChannelCodeSearchStringValid(thisSearchString))
				continue;

			for (ResponseListItemDO otherResponse : allResponses) {
				if (otherResponse == null) {
					continue;
				}
				if (otherResponse.getName() == null || otherResponse.getName().length() < 1)
					continue;

				String otherResponseName = otherResponse.getName();
				String otherResponseId = otherResponse.getId();
				
				// a Response is never compared with itself.
				if (responseName.equalsIgnoreCase(otherResponseName) || responseId.equalsIgnoreCase(otherResponseId)) {
					continue;
				}

				// Writes a regenerated string into the other response as a side effect.
				if (!isChannelCodesStringDefined(otherResponse)) {
					regenerateChannelCodesString(otherResponse);
				}

				String otherChannelCodeSearchString = otherResponse.getChannelCodesString();

				// Uses the stored string, which the shape test does not check against the current
				// channel code list.
				if (otherChannelCodeSearchString.startsWith(thisSearchString) || otherChannelCodeSearchString.contains(TWO_CHANNEL_CODES_SEPARATORS + thisSearchString)) {
					String thisCode = thisResponseChannelCode.getCode();
					String thisChannel = thisResponseChannelCode.getChannel();
					if (correctWithBlank) {
						thisResponseChannelCode.setCode("");
						// thisSearchString still holds the original code, so each further response
						// sharing the pair adds another correction.
						ResponseChannelCodeCorrection correction = new ResponseChannelCodeCorrection(responseName, otherResponseName, thisChannel, thisCode, ResponseChannelCodeCorrection.ERROR_DUPLICATE_CODE_CHANNEL_CODE, true);					
						corrections.add(correction);
						continue;
					}
					else {
						// Message arguments are in the order code, channel, other response name.
						Serializable mess[] = { thisCode, thisChannel, otherResponseName };
						throw new UserException(ErrorCode.DUPLICATE_RESPONSE_CHANNEL_CODE_OTHER, mess);
					}
				}
			}
		}
		return corrections;
	}

	/**
	 * Regenerate the search codes string for the channel code fields in response.
	 * 
	 * <p>
	 * The regenerated channel codes are nothing more than the concatenation of
	 * the trimmed "channel", a tab separator, the trimmed "code" and two further
	 * tab separators for each channel code; missing values are left empty.
	 * 
	 * Blanks are allowed!
	 * </p>
	 * 
	 * @param response
	 * @return List<String> List of search strings ("channel\tcode\t\t")
	 * @see ResponseListItemDO
	 */
	public static List<String> regenerateChannelCodesString(ResponseListItemDO response) {

		// Returns one search string per ResponseChannelCode entry. A null response gives an empty
		// list and sets nothing. A null channel code list stores "", which counts as defined.
		List<String> pairs = new ArrayList<String>();

		if (response != null) {
			StringBuffer allBuf =  new StringBuffer();
			
			List channelCodeList = response.getChannelCodeList();

			if (channelCodeList != null) {

				Iterator it = channelCodeList.iterator();
				while (it.hasNext()) {

					StringBuffer buf = new StringBuffer();

					Object next = it.next();
					if (next instanceof ResponseChannelCode) {
						ResponseChannelCode rcc = (ResponseChannelCode)next;

						String searchString = makeResponseChannelCodeSearchString(rcc);

						pairs.add(searchString);
						allBuf.append(searchString);
						
					}
				}
			}
			// For example, ("Web","A1") and ("Email","B") give "Web\tA1\t\tEmail\tB\t\t".
			String channelCodesString = allBuf.toString();
			response.setChannelCodesString(channelCodesString);
		}
		return pairs;
	}
	
	/**
	 * Make a search string from a response channel code structure.
	 * 
	 * <p>
	 * Responsible for correct padding when empty values are present in the Channel or Code
	 * fields.
	 * </p>
	 * 
	 * @param rcc
	 * @return String
	 * @see ResponseChannelCode
	 * @see ResponseChannelHelper
	 */
	private static String makeResponseChannelCodeSearchString(ResponseChannelCode rcc) {
		
		String searchString = null;
		
		// A null rcc gives null, which isResponseChannelCodeSearchStringValid rejects.
		if (rcc != null) {
			StringBuilder buf = new StringBuilder();
			String channel = rcc.getChannel();
			if (channel == null) {
				buf.append("");
			}
			else {
				buf.append(channel.trim());
			}

			buf.append(CHANNEL_CODES_SEPARATOR);

			String code = rcc.getCode();
			if (code == null) {
				buf.append("");
			}
			else {
				buf.append(code.trim());
			}
			
			// Null values become empty and both parts are trimmed. For example, " Web " with a
			// null code gives "Web\t\t\t".
			buf.append(TWO_CHANNEL_CODES_SEPARATORS);

			searchString = buf.toString();			
		}
		
		return searchString;		
	}
	
	/**
	 * Checks that search string formed from response channel code structure has both
	 * a channel and a code, i.e. is not one of the padded special cases that
	 * makeResponseChannelCodeSearchString generates for empty values.  
	 *
	 * <p>
	 * This circumstance exists when the channel or code fields of a ResponseChannelCode are
	 * blank when passed to makeResponseChannelCodeSearchString. 
	 * </p>
	 * 
	 * @param searchString
	 * @return boolean
	 * @see ResponseChannelCode
	 * @see ResponseChannelHelper
	 */
	
	private static boolean isResponseChannelCodeSearchStringValid(String searchString) {

		
		if (searchString == null) {
			return false;
		}
		// The shortest valid string has a one-character channel and a one-character code, e.g.
		// "W\tA\t\t", which is 5 characters.
		if (searchString.length() <=4) {
			return false;
		}
		if (!searchString.endsWith(TWO_CHANNEL_CODES_SEPARATORS)) {
			return false;
		}
		// A leading tab means the channel was empty.
		if (searchString.startsWith(CHANNEL_CODES_SEPARATOR)) {
			return false;
		}
		// Three tabs in a row mean the code was empty.
		if (searchString.contains(THREE_CHANNEL_CODES_SEPARATORS)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Verifies whether the channelCodesString is defined for {@link ResponseListItemDO response}
	 * 
	 * <p>
	 * Returns a result that relies on a channelCodesString having been regenerated by {@link #regenerateChannelCodesString(ResponseListItemDO)}
	 * or set through {@link ResponseListItemDO#setChannelCodesString(String)}.
	 * </p>
	 * 
	 * @param response
	 * @return boolean
	 * @see ResponseChannelCode
	 * @see ResponseChannelHelper
	 * @see ResponseListItemDO#getChannelCodeList()
	 */
	
	public static boolean isChannelCodesStringDefined(ResponseListItemDO response) {
		// A null response counts as not defined.
		boolean defined = false;
		if (response != null) {
			defined = isChannelCodesStringDefined(response.getChannelCodesString());
		}
		return defined;
	}
	private static boolean isChannelCodesStringDefined(String channelCodesString) {
		boolean defined = false;

		if (channelCodesString != null) {
			// An empty string is the defined form for a response with no channel codes.
			if (channelCodesString.equals("")) {
				defined = true;
			}
			else if (channelCodesString.endsWith(TWO_CHANNEL_CODES_SEPARATORS)) {
				// "Web\tA1\t\tEmail\tB\t\t" splits into "Web\tA1" and "Email\tB", which both hold
				// a tab. An entry with an empty code, such as "Web\t\t\t", splits into "Web" and
				// "\t". That fails this test, so such strings are regenerated on every check.
				String[] subStrings = channelCodesString.split(TWO_CHANNEL_CODES_SEPARATORS);
				if (subStrings != null && subStrings.length > 0) {
					defined = true;
					for (String subString : subStrings) {
						if (!subString.contains(CHANNEL_CODES_SEPARATOR)) {
							defined = false;
							break;
						}
					}
				}
			}
		}

		return defined;
	}
}
