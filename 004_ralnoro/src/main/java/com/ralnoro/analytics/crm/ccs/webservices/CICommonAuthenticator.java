package com.ralnoro.analytics.crm.ccs.webservices;

import com.ralnoro.analytics.crm.ccs.common.Constants;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

import java.util.Properties;

import org.apache.log4j.Logger;

public class CICommonAuthenticator {
    private static Logger log = Logger.getLogger(CICommonAuthenticator.class);
    private ConfigurationServiceInterface configService;

    /**
     * This to retrieve a previously stored trust key
     * 
     * @return trust key stored in the configuration service
     */
    private String getTrustKey() {
        if (configService != null) {
            Properties settings =
                    configService.getSettings(Constants.CUSTINTELMID_APPNAME);
            if (settings != null) {
                String key = (String) settings.get("TrustKey");
                return key;
            }
        }
        return null;
    }

    /**
     * @return the configService
     */
    public ConfigurationServiceInterface getConfigService() {
        return configService;
    }

    /**
     * @param configService the configService to set
     */
    public void setConfigService(ConfigurationServiceInterface configService) {
        this.configService = configService;
    }

    /**
     * This to compare the specified input trust key to the one derived from the
     * trust key stored in the configuration service
     * 
     * @param inTrustKey input trust key
     * @param randomSalt random salt sent with the trust key
     * @param time time stamp sent with the trust key
     * @return boolean True if the keys match, False if not
     */
    private boolean isTrusted(String inTrustKey, String randomSalt, long time) {

        String trustKey = getTrustKey();
        String hexTrustKey =
                TrustUtil.getCITrustIdInHex(trustKey, randomSalt, time);

        return inTrustKey.equals(hexTrustKey);
    }

    /**
     * authenticateTrustKey This is to authenticate the trust key
     * 
     * @param trustId
     * @param ts random salt followed by the time stamp
     * @return boolean
     */
    public boolean authenticateTrustKey(String trustId, String ts) {

        if ((trustId.length() > 0) && (ts.length() > 0)) {
            ts = ts.trim();
            if (ts.length() < TrustUtil.SIZE_OF_RANDOM_SALT_STR) {
                log.error("The trust ID time stamp is invalid");
                return false;
            }
            String randomSalt = ts.substring(0, TrustUtil.SIZE_OF_RANDOM_SALT_STR);
            String timeStr = ts.substring(TrustUtil.SIZE_OF_RANDOM_SALT_STR);
            long time;
            try {
                time = Long.valueOf(timeStr).longValue();
            } catch (NumberFormatException e) {
                log.error("The trust ID time stamp is invalid");
                return false;
            }

            if (TrustUtil.isExpired(time)) {
                log.error("The trust ID has expired");
                return false;
            }

            if (this.isTrusted(trustId, randomSalt, time)) {
                return true;
            } else {
                log.error("The trust ID is invalid");
                return false;

            }
        } else {
            log.error("The trust ID is invalid");
            return false;
        }

    }

}
