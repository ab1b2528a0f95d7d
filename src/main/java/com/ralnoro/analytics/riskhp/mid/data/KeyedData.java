package com.ralnoro.analytics.riskhp.mid.data;

/**
 * The risk mid tier's base of data that the server keys: its key, name, description and help
 * text.
 */
public class KeyedData {

	private String key;
	private String name;
	private String desc;
	private String help;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getHelp() {
		return help;
	}

	public void setHelp(String help) {
		this.help = help;
	}
}
