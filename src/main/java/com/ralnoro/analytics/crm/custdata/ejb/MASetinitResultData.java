/*
 * Parses the licence state returned by the setinit stored process into one state per product (MA,
 * MO, RDM), which callers read through getLicensed or the per-product getters. handleResults
 * passes only status.txt to the overridden checkStatusResult and ignores every other result. It
 * does not reset the status flag first, so the flag is set only when a status.txt is present.
 * checkStatusResult either accepts the literal OK, leaving the product states untouched, or maps a
 * numeric code to the three states and reports failure for any code outside the listed cases.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Holds MA/MO/RDM Licensed settings.
 *
 */

public class MASetinitResultData extends MAResultData {
    /**
	 * Version for serialization
	 */
	private static final long serialVersionUID = 1L;
    private final static String STOREDPROCESSNAME = "setinit";
    
    /**
     * Licence states held per product; PRODUCT_NOT_TESTED is the starting value and stays in place
     * until a numeric code is parsed or a setter is called.
     */
    public final static int PRODUCT_LICENSED = 1;
    public final static int PRODUCT_NOT_LICENSED = 0;
    public final static int PRODUCT_WILL_EXPIRE_SOON = 2;
    public final static int PRODUCT_NOT_RECOGNISED = -1;
    public final static int PRODUCT_NOT_TESTED = -99;

	/**
	 * Product keys accepted by getLicensed; the comparison is exact and case-sensitive.
	 */
	public final static String MA = "MA";
	public final static String MO = "MO";
	public final static String RDM = "RDM";

	/**
	 * Written by checkStatusResult or by the setters below.
	 */
	private int _MOLicensed = PRODUCT_NOT_TESTED;
	private int _MALicensed = PRODUCT_NOT_TESTED;
	private int _RDMLicensed = PRODUCT_NOT_TESTED;

    public MASetinitResultData(SID sid) {
        super(sid);
        this.setName(STOREDPROCESSNAME);
    }
    
    /**
     * Any product string other than the three keys falls through to PRODUCT_NOT_TESTED, the same
     * value an unchecked product has, so the caller sees the two cases alike.
     */
    public int getLicensed(String product) {
    	int ret = PRODUCT_NOT_TESTED;
    	if(product.equals(MA))
    	{
    		ret = getMALicensed();
    	}else if(product.equals(RDM)){
    		ret = getRDMLicensed();
    	} else if(product.equals(MO))
    	{
    		ret = getMOLicensed();
    	}
    	return ret;
    }
    
	/**
	 * @return the MOLicensed
	 */
	public int getMOLicensed() {
		return _MOLicensed;
	}
	/**
	 * @param MOLicensed the MOLicensed to set
	 */
	public void setMOLicensed(int MOLicensed) {
		// A later checkStatusResult with a numeric code overwrites all three fields, including any
		// value set here.
		_MOLicensed = MOLicensed;
	}
	/**
	 * @return the RDMLicensed
	 */
	public int getRDMLicensed() {
		return _RDMLicensed;
	}
	/**
	 * @param RDMLicensed the RDMLicensed to set
	 */
	public void setRDMLicensed(int RDMLicensed) {
		_RDMLicensed = RDMLicensed;
	}
	/**
	 * @return the MALicensed
	 */
	public int getMALicensed() {
		return _MALicensed;
	}
	/**
	 * @param MALicensed the MALicensed to set
	 */
	public void setMALicensed(int MALicensed) {
		_MALicensed = MALicensed;
	}

    @Override
    public void handleResults(StoredProcessResult[] results) {
        //for each result (mainly to handle return of stored process status info) 
        for (int i = 0; i < results.length; i++) {
            // Only status.txt is read, and the loop has no early exit, so if several status.txt
            // outputs appear, the last one decides the status.
            if (results[i].getName().equals("status.txt")) {
                this.setResultsOK(checkStatusResult(results[i].getStream()));
            } 
        }
    } //handleResults() end

    // The return code from setinit is either "OK" or an integer encoding the licence state of each product.
	@Override
	public boolean checkStatusResult(InputStream inStream) {
        // Starts true, so both the OK path and every listed code report success; only the default
        // case and a read failure turn it false.
        boolean status = true;
        final BufferedReader in = new BufferedReader(new InputStreamReader(inStream));
        // Marks the status as checked before reading, so the flag is set even when the read then
        // fails.
        this.setStatusCheckDone(true); 
        try {
            String inputLine = in.readLine();
            // OK returns at once without touching the product fields, so they keep their previous
            // values, which are PRODUCT_NOT_TESTED on a fresh instance.
            if (inputLine.equals("OK")) { 
                return true; 
            }
            // return code is RDM first digit, MO second digit, MA third digit.
            // 0 = not licensed, 1 = licensed, 2 = licensed but will expire soon.
            int ret = Integer.parseInt(inputLine);
                       
            // Worked example: 210 has RDM digit 2, MO digit 1 and MA digit 0, so RDM becomes
            // PRODUCT_WILL_EXPIRE_SOON, MO becomes PRODUCT_LICENSED and MA becomes
            // PRODUCT_NOT_LICENSED. Leading zeros vanish in parsing, so 12 means RDM 0, MO 1, MA
            // 2. All 27 combinations of the digits 0 to 2 are listed; any other value, such as 3
            // or 1000, reaches default.
            switch (ret)
            {	
            
            case 0:
            	_MALicensed = PRODUCT_NOT_LICENSED;
            	_MOLicensed = PRODUCT_NOT_LICENSED;
            	_RDMLicensed = PRODUCT_NOT_LICENSED;
            	break;
            case 1:
            	_MALicensed = PRODUCT_LICENSED;
            	_MOLicensed = PRODUCT_NOT_LICENSED;
            	_RDMLicensed = PRODUCT_NOT_LICENSED;
            	break;
            case 2:
            	_MALicensed = PRODUCT_WILL_EXPIRE_SOON;
            	_MOLicensed = PRODUCT_NOT_LICENSED;
            	_RDMLicensed = PRODUCT_NOT_LICENSED;
            	break;
            	
            case 10:
            	_MALicensed = PRODUCT_NOT_LICENSED;
            	_MOLicensed = PRODUCT_LICENSED;
            	_RDMLicensed = PRODUCT_NOT_LICENSED;
            	break;
            case 11:
            	_MALicensed = PRODUCT_LICENSED;
            	_MOLicensed = PRODUCT_LICENSED;
            	_RDMLicensed = PRODUCT_NOT_LICENSED;
            	break;
            case 12:
            	_MALicensed = PRODUCT_WILL_EXPIRE_SOON;
            	_MOLicensed = PRODUCT_LICENSED;
            	_RDMLicensed = PRODUCT_NOT_LICENSED;
            	break;
            	
            case 20:
            	_MALicensed = PRODUCT_NOT_LICENSED;
            	_MOLicensed = PRODUCT_WILL_EXPIRE_SOON;
            	_RDMLicensed = PRODUCT_NOT_LICENSED;
            	break;
            case 21:
            	_MALicensed = PRODUCT_LICENSED;
            	_MOLicensed = PRODUCT_WILL_EXPIRE_SOON;
            	_RDMLicensed = PRODUCT_NOT_LICENSED;
            	break;
            case 22:
            	_MALicensed = PRODUCT_WILL_EXPIRE_SOON;
            	_MOLicensed = PRODUCT_WILL_EXPIRE_SOON;
            	_RDMLicensed = PRODUCT_NOT_LICENSED;
            	break;
            	
            case 100:
            	_MALicensed = PRODUCT_NOT_LICENSED;
            	_MOLicensed = PRODUCT_NOT_LICENSED;
            	_RDMLicensed = PRODUCT_LICENSED;
            	break;
            case 101:
            	_MALicensed = PRODUCT_LICENSED;
            	_MOLicensed = PRODUCT_NOT_LICENSED;
            	_RDMLicensed = PRODUCT_LICENSED;
            	break;
            case 102:
            	_MALicensed = PRODUCT_WILL_EXPIRE_SOON;
            	_MOLicensed = PRODUCT_NOT_LICENSED;
            	_RDMLicensed = PRODUCT_LICENSED;
            	break;
            	
            case 110:
            	_MALicensed = PRODUCT_NOT_LICENSED;
            	_MOLicensed = PRODUCT_LICENSED;
            	_RDMLicensed = PRODUCT_LICENSED;
            	break;
            case 111:
            	_MALicensed = PRODUCT_LICENSED;
            	_MOLicensed = PRODUCT_LICENSED;
            	_RDMLicensed = PRODUCT_LICENSED;
            	break;
            case 112:
            	_MALicensed = PRODUCT_WILL_EXPIRE_SOON;
            	_MOLicensed = PRODUCT_LICENSED;
            	_RDMLicensed = PRODUCT_LICENSED;
            	break;
            	
            case 120:
            	_MALicensed = PRODUCT_NOT_LICENSED;
            	_MOLicensed = PRODUCT_WILL_EXPIRE_SOON;
            	_RDMLicensed = PRODUCT_LICENSED;
            	break;
            case 121:
            	_MALicensed = PRODUCT_LICENSED;
            	_MOLicensed = PRODUCT_WILL_EXPIRE_SOON;
            	_RDMLicensed = PRODUCT_LICENSED;
            	break;
            case 122:
            	_MALicensed = PRODUCT_WILL_EXPIRE_SOON;
            	_MOLicensed = PRODUCT_WILL_EXPIRE_SOON;
            	_RDMLicensed = PRODUCT_LICENSED;
            	break;
            	
            case 200:
            	_MALicensed = PRODUCT_NOT_LICENSED;
            	_MOLicensed = PRODUCT_NOT_LICENSED;
            	_RDMLicensed = PRODUCT_WILL_EXPIRE_SOON;
            	break;
            case 201:
            	_MALicensed = PRODUCT_LICENSED;
            	_MOLicensed = PRODUCT_NOT_LICENSED;
            	_RDMLicensed = PRODUCT_WILL_EXPIRE_SOON;
            	break;
            case 202:
            	_MALicensed = PRODUCT_WILL_EXPIRE_SOON;
            	_MOLicensed = PRODUCT_NOT_LICENSED;
            	_RDMLicensed = PRODUCT_WILL_EXPIRE_SOON;
            	break;
            	
            case 210:
            	_MALicensed = PRODUCT_NOT_LICENSED;
            	_MOLicensed = PRODUCT_LICENSED;
            	_RDMLicensed = PRODUCT_WILL_EXPIRE_SOON;
            	break;
            case 211:
            	_MALicensed = PRODUCT_LICENSED;
            	_MOLicensed = PRODUCT_LICENSED;
            	_RDMLicensed = PRODUCT_WILL_EXPIRE_SOON;
            	break;
            case 212:
            	_MALicensed = PRODUCT_WILL_EXPIRE_SOON;
            	_MOLicensed = PRODUCT_LICENSED;
            	_RDMLicensed = PRODUCT_WILL_EXPIRE_SOON;
            	break;
            	
            case 220:
            	_MALicensed = PRODUCT_NOT_LICENSED;
            	_MOLicensed = PRODUCT_WILL_EXPIRE_SOON;
            	_RDMLicensed = PRODUCT_WILL_EXPIRE_SOON;
            	break;
            case 221:
            	_MALicensed = PRODUCT_LICENSED;
            	_MOLicensed = PRODUCT_WILL_EXPIRE_SOON;
            	_RDMLicensed = PRODUCT_WILL_EXPIRE_SOON;
            	break;
            case 222:
            	_MALicensed = PRODUCT_WILL_EXPIRE_SOON;
            	_MOLicensed = PRODUCT_WILL_EXPIRE_SOON;
            	_RDMLicensed = PRODUCT_WILL_EXPIRE_SOON;
            	break;
            	
            // An unknown code fails the check but leaves the product fields as they were before
            // this call.
            default:
            	status = false;
            	//we have not seen this return code before
            	this.getLog().debug("Unexpected return from stored proc : " + inputLine);
            }
            
            inStream.close();
        } 
        catch (IOException e) {
            // A failure here reports false, yet if it occurs at the close call, the fields the
            // switch already set keep their new values.
            status = false;
            this.getLog().debug("IOException in stored process results.", e.getMessage());
        }
        return status;
	}
}
