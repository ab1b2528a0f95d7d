package com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.parser;

import com.ralnoro.graphics.silk.util.ColorScheme;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Factory class to create color scheme objects. 
 * Color scheme properties is externalized and loaded from a properties file. 
 * This class basically access these properties and assigns to the color scheme 
 * objects
 * 
 */
public class ColorSchemeFactory {
	
	/**
	 * Property that defines the number of color schemes
	 * defined in the external properties file
	 */
	private static final String NUMBER_COLOR_SCHEMES_PROPERTY = 
		"Number_Color_Schemes";
	
	/**
	 * Property name that uniquely identifies each color scheme 
	 * defined in the external properties file
	 */
	private static final String COLOR_SCHEME_PROPERTY = 
		"ColorScheme";
	
	/**
	 * Property that defines the number of data colors (of each type - Data/Contrast)
	 * defined in the external properties file for a given color scheme
	 */
	private static final String NUMBER_DATA_COLORS_PROPERTY = 
		"Number_Data_Colors";
	
	/**
	 * Property name that uniquely identifies each data color (of BaseColor type)
	 * defined in the external properties file for a given color scheme
	 */
	private static final String DATA_COLOR_PROPERTY = 
		"DataColor";
	
	/**
	 * Property name that uniquely identifies each data color (of Contrast type)
	 * defined in the external properties file for a given color scheme
	 */
	private static final String CONTRAST_COLOR_PROPERTY = 
		"ContrastColor";
	
	/**
	 * Property that defines the ramp colors for the default ramp style
	 * defined in the external properties file for a given color scheme
	 */
	private static final String RAMP_COLORS_PROPERTY = 
		"Ramp_Colors";
	
	/**
	 * Property that defines the ramp colors for the contrast default ramp style
	 * defined in the external properties file for a given color scheme
	 */
	private static final String CONTRAST_RAMP_COLORS_PROPERTY = 
		"Contrast_Ramp_Colors";
	
	/**
	 * Property that defines the ramp colors for the alt (low/mid/high) ramp style
	 * defined in the external properties file for a given color scheme
	 */
	private static final String ALT_RAMP_COLORS_PROPERTY = 
		"AltRamp_Colors";
	
	/**
	 * Property that defines the ramp colors for the contrast alt (low/mid/high) ramp style
	 * defined in the external properties file for a given color scheme
	 */
	private static final String ALT_CONTRAST_RAMP_COLORS_PROPERTY = 
		"AltContrast_Ramp_Colors";
	
	/**
	 * Property seperator that defines the seperator used in the property file
	 * to uniquely identify properties (Example <ColorSchemeName>.Ramp_Colors)
	 */
	private static final String PROPERTY_NAME_SEPARATOR = 
		".";
	
	/**
	 * Property seperator that defines the seperator used in the property values
	 * (Example <Color1>, <Color2>, <Color3> ..), the ',' is the seperator 
	 */
	private static final String PROPERTY_VALUE_SEPARATOR = 
		",";
	
	/**
	 * RegEx token to define delimitter for ramp colors definition
	 */
	private static final String RAMP_TOKEN_SEPARATOR = 
		"[(,)]";
	
	/**
	 * System property to get the optional override for the color scheme
	 * config file. If this config file is not defined, the property 
	 * DEFAULT_COLOR_SCHEME_CONFIG_FILE_PATH is used to get the 
	 * default/out of the box color scheme file
	 */
	private static final String COLOR_SCHEME_CONFIG_FILE_PROPERTY =
		"com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.parser.colorSchemesConfigFile";
	
	/**
	 * Default(out of the box) color scheme file for the automatic chart generation
	 * This should be packaged along with the jar
	 */
	private static final String DEFAULT_COLOR_SCHEME_CONFIG_FILE_PATH =
		"/com/ralnoro/analytics/mfg/warranty/coreapi/graph/client/parser/ColorSchemes.config"; 
		                                                        
	
	/**
	 * Array of properties that uniquely identifies items on a given graph
	 * this property is used to get the item color for a given color scheme
	 */
	private static String[] itemColorNames = {
												"Axis_Lines",
												"Background",
												"Border_Lines",
												"Floor",
												"Grid_Lines",
												"Legend",
												"Outlines",
												"RangeFill",
												"Selection",
												"Shadows",
												"Text_Borders",
												"Text_Labels",
												"Text_Values",
												"Titles",
												"Tool_Tip",
												"Wall",
												"URL_Link",
												"URL_Visited_Link"
											};
	
	/**
	 * Hashmap of color schemes, where the key is the color scheme name
	 *  and the value is the ColorScheme object
	 */
	private static Map colorSchemes = new HashMap();
	
	/**
	 * Properties object reference to the property file that holds 
	 * the color scheme defintions
	 */
	private static Properties colorSchemeConfig;
	
	/**
	 * Singleton instance of the factory class
	 */
	private static ColorSchemeFactory factory;
	
	/**
	 * Constant used to reference the green color scheme
	 */
	public static final String SWAGREEN = "SWAGreen";
	
	/**
	 * Constant used to reference the red color scheme
	 */
	public static final String SWARED = "SWARed";
	
	/**
	 * Constant used to reference the blue color scheme
	 */
	public static final String SWABLUE = "SWABlue";
	
	/**
	 * Constant used to reference the gray color scheme
	 */
	public static final String SWAGRAY = "SWAGray";
	
	/**
	 * Constant used to reference the EI style color scheme
	 */
	public static final String SWAEISTYLE = "SWAEIStyle";
	
	/**
	 * Constant used to reference the default style color scheme
	 */
	public static final String SWASTYLE = "SWAStyle";
	
	static {
		// The system property, when set, replaces the packaged path. Either value is passed to
		// Class.getResourceAsStream, so it names a classpath resource, not a file. A leading "/"
		// makes it absolute; without one it is relative to this class's package.
		String filePath = System.getProperty(COLOR_SCHEME_CONFIG_FILE_PROPERTY,
				DEFAULT_COLOR_SCHEME_CONFIG_FILE_PATH);
		
		// loadConfig must run first because loadColorSchemes reads colorSchemeConfig. Both run
		// once during class initialisation, so an exception here reaches the first caller as
		// ExceptionInInitializerError.
		loadConfig(filePath);
		loadColorSchemes(colorSchemes);
	}
	
	/**
	 * Returns the singleton instance of the factory
	 */
	public static ColorSchemeFactory getInstance() {
		// This unlocked check skips the lock once the instance exists. createFactory repeats the
		// check under the class lock, so at most one instance is assigned.
		if (factory == null) {
			createFactory();
		}
		return factory;
	}
	
	/**
	 * Returns the ColorScheme object for a given color scheme name
	 */
	public ColorScheme getColorScheme(String colorSchemeName) {
		ColorScheme scheme = null;
		// Lookup is exact and case-sensitive. Returns null for a name not listed in the config.
		scheme = (ColorScheme) colorSchemes.get(colorSchemeName);
		return scheme;
	}
	
	/**
	 * private Constructor to enforce singleton pattern
	 */
	private ColorSchemeFactory() {
		
	}
	
	/**
	 * Loads the color schemes properties file. Reads the number of color
	 * schemes supported in the property file and reads the schemes one-by-one
	 * and creates the ColorScheme object
	 * @param schemes
	 */
	private static void loadColorSchemes(Map schemes) {
		// A missing or non-numeric count becomes 0 through getInt. Then no schemes are loaded and
		// every lookup returns null.
		String numColorSchemes = colorSchemeConfig.getProperty(NUMBER_COLOR_SCHEMES_PROPERTY);
		int noOfColorSchemes = getInt(numColorSchemes);
		
		String[] schemeNames = new String[noOfColorSchemes];
		
		String propName = null;
		for (int csIndex = 0; csIndex < noOfColorSchemes; csIndex++) {
			// Names are read from ColorScheme0 to ColorScheme(n-1). For example,
			// Number_Color_Schemes=3 reads ColorScheme0, ColorScheme1 and ColorScheme2. An absent
			// key leaves a null slot.
			propName = COLOR_SCHEME_PROPERTY + csIndex;
			schemeNames[csIndex] = colorSchemeConfig.getProperty(propName); 
		}
		
		String name = null;
		for (int csNameIndex = 0; csNameIndex < schemeNames.length; csNameIndex++) {
			name = schemeNames[csNameIndex];
			// Gaps in the numbering are skipped. A name listed twice is built twice, and the later
			// object replaces the earlier one in the map.
			if (name != null) {
				schemes.put(name, createColorScheme(name));
			}
		}
	}
	
	/**
	 * Returns numeric representation of trimmed string value
	 * @param value
	 * @return
	 */
	private static int getInt(String value) {
		// Null, blank or non-numeric input quietly yields 0. Absent counts and colour components
		// rely on this. A leading sign is accepted, so "-5" gives -5.
		int result = 0;
		try {
			result = new Integer(value.trim()).intValue();
		} catch (Exception e) {
			
		}
		return result;
	}
	
	/**
	 * After reading the color scheme from the property file, corresponding color
	 * scheme object is created here. First data colors are set and then ramp colors
	 * and alt ramp colors and at last the item colors are set
	 * @param name
	 * @return
	 */
	private static ColorScheme createColorScheme(String name) {
		// Every listed scheme must define all four ramp properties. Their values are split
		// directly, and any exception here propagates out of class initialisation.
		ColorScheme scheme = new ColorScheme(name);
		
		//Set data colors
		setDataColors(scheme, name, false);
		//Set contrast data colors
		setDataColors(scheme, name, true);
		
		//Set ramp colors
		setRampColors(scheme, name, false);
		//Set ramp colors of type contrast ramp
		setRampColors(scheme, name, true);
		
		//Set alt ramp colors
		setAltRampColors(scheme, name, false);
		//Set alt ramp colors of type contrast
		setAltRampColors(scheme, name, true);
		
		//Set item colors
		setItemColors(scheme, name);
		
		return scheme;
	}
	
	/**
	 * Assigns the request set of data colors to the color scheme object
	 * @param scheme
	 * @param name
	 * @param isConstrast
	 */
	private static void setDataColors(ColorScheme scheme, String name, boolean isConstrast) {
		String numDataColors = colorSchemeConfig.getProperty(name 
														+ PROPERTY_NAME_SEPARATOR 
														+ NUMBER_DATA_COLORS_PROPERTY);
		// DataColor and ContrastColor share the one Number_Data_Colors count, so a scheme gets the
		// same number of each. A missing entry leaves a null element in the array given to the
		// scheme.
		int noOfDataColors = getInt(numDataColors);
		
		String propName = null;
		Color[] dataColors = new Color[noOfDataColors];
		String dataColorTokens = null;
		
		String property = DATA_COLOR_PROPERTY;
		if (isConstrast) {
			property = CONTRAST_COLOR_PROPERTY;
		}
		
		for (int dcIndex = 0; dcIndex < noOfDataColors; dcIndex++) {
			//Format of the property will be "<name>.DataColor<index>"
			propName = name + PROPERTY_NAME_SEPARATOR + property + dcIndex;
			dataColorTokens = colorSchemeConfig.getProperty(propName);
			
			if (dataColorTokens != null) {
				dataColors[dcIndex] = getColor(dataColorTokens);
			}
		}
		
		scheme.setDataColors(dataColors, isConstrast);
	}
	
	/**
	 * Creates Color object from the trimmed string token that contains the 
	 * RGB values separated by , 
	 * @param colorTokens
	 * @return
	 */
	private static Color getColor(String colorTokens) {
		//Property value separator is used to parse the rgb values
		StringTokenizer tokenizer = new StringTokenizer(colorTokens, PROPERTY_VALUE_SEPARATOR);
		Color result = null;
		
		// Only the first three comma-separated values are used and extra ones are ignored. Missing
		// or unparsable ones become 0, so "255, 128" gives (255, 128, 0). Spaces are removed by
		// getInt's trim.
		int[] rgb = new int[3];
		int counter = 0;
		String element = null;
		
		while (tokenizer.hasMoreElements()) {
			element = (String) tokenizer.nextElement();
			
			if (counter < rgb.length) {
				rgb[counter] = getInt(element);
			}
			counter++;
		}
		// java.awt.Color throws IllegalArgumentException for any component outside 0 to 255.
		result = new Color(rgb[0], rgb[1], rgb[2]);
		return result;
	}
	
	/**
	 * Sets the ramp colors from the property file to the color scheme object
	 * @param scheme
	 * @param name
	 * @param isContrast
	 */
	private static void setRampColors(ColorScheme scheme, String name, boolean isContrast) {
		//Get BaseColor ramp
		String key = name + PROPERTY_NAME_SEPARATOR + RAMP_COLORS_PROPERTY;
		if (isContrast) {
			//Get Constrast ramp
			key = name + PROPERTY_NAME_SEPARATOR + CONTRAST_RAMP_COLORS_PROPERTY;
		}
		
		String rampColorTokens = colorSchemeConfig.getProperty(key);
		// The default ramp has two colours. For example, "(255,255,255),(0,0,128)" yields six
		// numbers and therefore two colours.
		Color[] result = getRampColor(rampColorTokens, 2);
		
		scheme.setRampColors(result, isContrast, false);
	}
	
	/**
	 * Convert the ramp color properties value into array of Color objects
	 * When a property value has more than one color, each color is written as (r, g, b)
	 * @param rampColorTokens - value of the ramp color property 
	 * @param size - number of ramps
	 * @return array of Color objects with size = param size
	 */
	private static Color[] getRampColor(String rampColorTokens, int size) {
		//First tokens are parsed. Each token will contain three element each for 
		//each color (r, g, b)
		Color[] result = new Color[size];		
		ArrayList list = new ArrayList();
		
		//Regex expression is used here
		String[] tokens = rampColorTokens.split(RAMP_TOKEN_SEPARATOR);
		
		String temp = null;
		// Splitting on '(', ',' or ')' leaves empty strings between adjacent delimiters. For
		// example, "(1,2,3),(4,5,6)" gives "", "1", "2", "3", "", "", "4" and so on. Blanks are
		// dropped, so the list holds only the numbers, in order.
		for (int index = 0; index < tokens.length; index++) {
			temp = tokens[index];
			if (temp != null && temp.trim().length() > 0) {
				list.add(temp.trim());
			}
		}
		
		int counter = 0;
		
		//Each element has 3 tokens that define the rgb values (numeric as string)
		//of the ramp color
		for (int index = 0; index < size; index++) {
			String red = (String) list.get(counter++);
			String green = (String) list.get(counter++);
			String blue = (String) list.get(counter++);
			
			result[index] = new Color(getInt(red), getInt(green), getInt(blue));
		}
		
		return result;
	}
	
	/**
	 * Set the alt ramp color to the color scheme object. Alt ramp colors 
	 * is of type low-mid-high. 
	 * @param scheme
	 * @param name
	 * @param isContrast
	 */
	private static void setAltRampColors(ColorScheme scheme, String name, boolean isContrast) {
		String key = name + PROPERTY_NAME_SEPARATOR + ALT_RAMP_COLORS_PROPERTY;
		
		if (isContrast) {
			key = name + PROPERTY_NAME_SEPARATOR + ALT_CONTRAST_RAMP_COLORS_PROPERTY;
		}
		
		String rampColorTokens = colorSchemeConfig.getProperty(key);
		// The alt ramp holds three colours (low, mid, high), so its value needs nine numbers.
		Color[] result = getRampColor(rampColorTokens, 3);
		
		scheme.setRampColors(result, isContrast, true);
	}
	
	/**
	 * Set the item colors for a given color scheme. Item colors are defined in a 
	 * separate property under each color scheme name
	 * @param scheme
	 * @param name
	 */
	private static void setItemColors(ColorScheme scheme, String name)  {
		String itemName = null;
		// Colours are passed in itemColorNames order. Reordering that list changes which colour
		// sits at each position of the array given to setItemColors.
		Color[] colors = new Color[itemColorNames.length];
		
		for (int itemIndex = 0; itemIndex < itemColorNames.length; itemIndex++) {
			itemName = itemColorNames[itemIndex];
			colors[itemIndex] = getItemColor(name, itemName);
		}
		
		scheme.setItemColors(colors);
	}
	
	/**
	 * Creates the Color object for a given item color for a particular color
	 * scheme
	 * @param schemeName
	 * @param itemName
	 * @return
	 */
	private static Color getItemColor(String schemeName, String itemName) {
		// For example, "SWAGray.Grid_Lines". Every item name must be present for every scheme,
		// since a missing key passes null to getColor.
		String property = schemeName + PROPERTY_NAME_SEPARATOR + itemName;
		String value = colorSchemeConfig.getProperty(property);
		
		Color result = null;
		result = getColor(value);
		
		return result;
	}
	
	/**
	 * Create the singleton instance of the Factory class
	 */
	private static void createFactory() {
		//The initialization problem is addressed using synchronized 
		//and double if
		synchronized (ColorSchemeFactory.class) {
			if (factory == null) {
				factory = new ColorSchemeFactory();
			}
		}
	}
	
	/**
	 * The config is loaded as a resource relative to this class.
	 * @param filePath
	 */
	private static void loadConfig(String filePath) {
		InputStream inStream = null;
		try {
			// A resource that cannot be found yields a null stream, which load rejects. Every
			// failure, including a malformed file, is rethrown as IllegalArgumentException naming
			// the path.
			inStream = ColorSchemeFactory.class.getResourceAsStream(
					filePath);
			
			colorSchemeConfig = new Properties();
			colorSchemeConfig.load(inStream);
		} catch (Exception exp) {
			//Here the invalid color scheme file can be fatal, hence a
			//hard exception is thrown
			throw new IllegalArgumentException("Unable to load color schemes " +
					"config file " + filePath);
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
