package com.ralnoro.analytics.crm.webservices.integration.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The user name and password sent with a marketing integration request.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "credentialsType", propOrder = {"userName", "password"})
public class CredentialsType implements Serializable {

	private static final long serialVersionUID = 1L;
	@XmlElement(name = "UserName", required = true)
	protected String userName;
	@XmlElement(name = "Password", required = true)
	protected String password;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String value) {
		this.userName = value;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String value) {
		this.password = value;
	}
}
