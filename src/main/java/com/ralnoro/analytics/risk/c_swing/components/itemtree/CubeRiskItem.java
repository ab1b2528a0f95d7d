package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.olap.RiskOlap;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.services.user.UserContextInterface;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Map;
import java.util.Properties;

/**
 *
 * This is an item in the tree which represents a cube.
 * This type of item is parented by the CubeRiskGroup.
 * It is different from a LibraryTable becuase that evaluates to a StatView.
 */
public class CubeRiskItem extends RiskItem {

    // Map keys.
    public static final String PROPERTIES = "PROPERTIES";
    public static final String URL = "URL";
    /**
     * parse lowercases every key, so these lookup keys must stay lowercase.
     */
    public static final String INFORMATION_MAP = "im_name";
    public static final String INFORMATION_MAP_DESCRIPTION = "im_description";

    // The information map URL for this cube.
    private String _url;
    // Properties for this cube.
    private Properties _properties;

    /**
     * Constructor.
     * @param source An object which is the source of the CustomRiskActionFactory.
     *  In SAS Enterprise Guide, this is the SFCustomTaskInfo.
     * @param properties A Map with the following properties:<br/>
     *  <li>URL String url - The url of the cube information map to be used
     *  to get the actual InformationMap object for this cube (getObject()).</li>
     *  <li>PROPERTIES String properties, optional - This is a properties string with
     *  one of more Map which can be used to create a Properties object (getProperties()).</li>
     */
    public CubeRiskItem(Object source, Map properties) {
        super(source, null, null);
        setObjectType("Cube");

        // The map must not be null. A missing or blank URL entry leaves the URL null.
        _url = (String) properties.get(URL);
        _url = _url == null || _url.trim().length() == 0 ? null : _url;

        // A missing PROPERTIES entry yields an empty Properties object, so getProperties never
        // returns null.
        _properties = parse((String)properties.get(PROPERTIES));
    }

    // Properties for this item.
    protected Properties getProperties() {
        return _properties;
    }

    /**
     * @return CubeRiskItem.getProperties().getProperty(CubeRiskItem.INFORMATION_MAP) or, if null,
     * CubeRiskItem.getURL() or, if null, null.
     */
    @Override
    public String getName() {
        String name = super.getName();
        if(name == null || name.trim().length() == 0) {
            // A blank base name falls back to the information map name.
            name = getProperties().getProperty(INFORMATION_MAP);
        }

        // With no name and no im_name the URL is used. If all three are missing, the result is
        // null.
        return name != null ? name : getURL();
    }

    /**
     * @return CubeRiskItem.getProperties().getProperty(CubeRiskItem.INFORMATION_MAP_DESCRIPTION) or, if null,
     * CubeRiskItem.getURL() or, if null, null.
     */
    @Override
    public String getLabel() {
        String label = super.getLabel();
        if(label == null || label.trim().length() == 0) {
            label = getProperties().getProperty(INFORMATION_MAP_DESCRIPTION);

            // Ensure if does not look like macro target.
            if(label != null && label.toUpperCase().startsWith("%LET")) {
                label = null;
            }
        }

        return label != null ? label : getURL();
    }

    @Override
    public Object getObject() {
        // Nothing is cached here, so each call resolves the information map again through the
        // environment.
        return getInformationMap();
    }

    /**
     * Set the URL for the information map being represented by this object.
     * @param url The network address of the information map.
     */
    public void setURL(String url) {
        _url = url == null || url.trim().length() == 0 ? null : url;
    }

    /**
     * @return The URL for the information map being represented by this object, or null.
     */
    public String getURL() {
        return _url;
    }

    /**
     * @return The InformationMap object of this tree item. If null returned, the the underlying object represented
     * by this item could not be found.
     */
    public InformationMap getInformationMap() {

        String url = getURL();

        if(url == null)
            return null;

        try {
            Environment env = getEnvironment();

            if(env == null)
                return null;

            UserContextInterface instance = env.getSession().getUserContext();
            RiskOlap riskOlap = RiskOlap.getInstance(instance);
            InformationMap map = riskOlap.getInformationMap(url);

            return map;
        }
        catch(Exception kaboom) {
            // Any failure, checked or not, is rethrown unchecked. Callers see an exception, not
            // null.
            throw new RuntimeException(kaboom);
        }
    }

    /**
     * Parse the string into a Properties object. 
     * @param properties The string to Properties object. If null, a Properties object will be returned, just with no properties.
     * @return The new Properties object. This object always has at least an empty underlying map and will never be null.
     */
    public static Properties parse(String properties) {

        // Each line is split at its first '=' only, so "a=b=c" gives key "a" and value "b=c".
        final char delimiter = '=';

        Properties p = new Properties();

        if(properties == null) {
            return p;
        }
        
        BufferedReader reader = new BufferedReader(new StringReader(properties));
        // If an exception stops reading, the pairs read so far are still returned.
        try {
            String line;

            while ((line = reader.readLine()) != null) {
                String key = line;
                String value = null;

                int offset = line.indexOf(delimiter);

                // Lines with no '=' or with nothing after it are dropped. For example, "flag" and
                // "flag=" add nothing, while "flag= " stores an empty value.
                if (offset > -1) {
                    key = line.substring(0, offset).trim();
                    if (offset + 1 < line.length())
                        value = line.substring(offset + 1).trim();
                }

                if (value != null) {
                    // Keys are lowercased and values kept as they are. A later duplicate key
                    // overwrites an earlier one.
                    p.put(key.toLowerCase(), value);
                }
            }
        } catch (Exception e) {
        }

        return p;
    }
}
