/*
 * Serializable record describing one exported model: model id and name, code revision, version
 * name, champion/challenger code, mining function and algorithm, training table name, two flag
 * strings, UDF name and signature, and creation time. It also holds a numeric id and rev that
 * neither constructor sets. Every field is a plain property with a getter and setter, and no
 * setter validates its value. toString writes one name=value line per field in declaration order
 * and prints null fields as empty text.
 */
package com.ralnoro.analytics.modelmanager.client;

import java.io.Serializable;
import java.util.Date;

public class ExportedModel implements Serializable{
	
	/**
	 * String codes for true and false. The flag fields are plain Strings whose setters take any
	 * value, so nothing in this class enforces these codes.
	 */
	public static final String TRUE = "T";
    public static final String FALSE = "F";
    
    /**
     * Codes matching champ_chal. setChamp_chal stores any string given, so callers must pass one
     * of these themselves.
     */
    public static final String CHAMPION = "M";
    public static final String CHALLENGER = "L";
    
	private static final long serialVersionUID = 1L;
	/**
	 * Primitive fields that read 0 until setId and setRev are called, because neither constructor
	 * assigns them.
	 */
	private long id;
	private long rev;
	
	private String modelID;
	private String modelName;
	private String codeRevision;
	private String versionName;
	private String champ_chal;
	private String miningFunction;
	private String miningAlgorithm;
	private String trainTableName;	
	private String udf_protected;
	private String validated;
	private String udfName;
	private String udfSignature;
	private Date createdTime;	

	public ExportedModel() {
		
	}
	
	/**
	 * Parameter names differ from field names: traintableName goes to trainTableName, isProtected
	 * to udf_protected and isValidated to validated. udfName, udfSignature, createdTime, id and
	 * rev stay unset.
	 */
	public ExportedModel(String modelID, String modelName, String codeRevision, 
			String versionName, String champ_chal, String miningFunction, String miningAlgorithm, 
			String traintableName, String isProtected, String isValidated) {
		this.modelID = modelID;
		this.modelName = modelName;
		this.codeRevision = codeRevision;
		this.versionName = versionName;
		this.champ_chal = champ_chal;
		this.miningFunction = miningFunction;
		this.miningAlgorithm = miningAlgorithm;
		
		this.trainTableName = traintableName;
		this.udf_protected = isProtected;
		this.validated = isValidated;
	}
		
	
	public String getCodeRevision() {
		return codeRevision;
	}

	public void setCodeRevision(String codeRevision) {
		this.codeRevision = codeRevision;
	}

	
	public String getMiningAlgorithm() {
		return miningAlgorithm;
	}

	public void setMiningAlgorithm(String miningAlgorithm) {
		this.miningAlgorithm = miningAlgorithm;
	}

	
	public String getMiningFunction() {
		return miningFunction;
	}

	public void setMiningFunction(String miningFunction) {
		this.miningFunction = miningFunction;
	}

	
	public String getModelID() {
		return modelID;
	}

	public void setModelID(String modelID) {
		this.modelID = modelID;
	}

	
	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	
	public String getTrainTableName() {
		return trainTableName;
	}

	public void setTrainTableName(String trainTableName) {
		this.trainTableName = trainTableName;
	}

	
	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

		
	public String getUdf_protected() {
		return udf_protected;
	}

	public void setUdf_protected(String udf_protected) {
		this.udf_protected = udf_protected;
	}

	
	public String getValidated() {
		return validated;
	}

	public void setValidated(String validated) {
		this.validated = validated;
	}

	
	public String getChamp_chal() {
		return champ_chal;
	}

	public void setChamp_chal(String champ_chal) {
		this.champ_chal = champ_chal;
	}
		
	
	public String getUdfName() {
		return udfName;
	}

	public void setUdfName(String udfName) {
		this.udfName = udfName;
	}

	
	public String getUdfSignature() {
		return udfSignature;
	}

	public void setUdfSignature(String udfSignature) {
		this.udfSignature = udfSignature;
	}

	
	public Date getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}
	

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
	
	
	public long getRev() {
		return rev;
	}

	public void setRev(long rev) {
		this.rev = rev;
	}

	
	/**
	 * Produces newline-terminated lines in a fixed order. id and rev always print as numbers,
	 * while null string or date fields print as empty text, so a new instance yields "id=0",
	 * "rev=0", then "modelID=" and so on.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("id=").append(this.id).append("\n");
		sb.append("rev=").append(this.rev).append("\n");
		sb.append("modelID=").append(this.modelID==null?"":this.modelID).append("\n");
		sb.append("modelName=").append(this.modelName==null?"":this.modelName).append("\n");		
		sb.append("codeRevision=").append(this.codeRevision==null?"":this.codeRevision).append("\n");		
		sb.append("versionName=").append(this.versionName==null?"":this.versionName).append("\n");
		sb.append("champ_chal=").append(this.champ_chal==null?"":this.champ_chal).append("\n");
		sb.append("miningFunction=").append(this.miningFunction==null?"":this.miningFunction).append("\n");
		sb.append("miningAlgorithm=").append(this.miningAlgorithm==null?"":this.miningAlgorithm).append("\n");
		sb.append("trainTableName=").append(this.trainTableName==null?"":this.trainTableName).append("\n");		
		sb.append("udf_protected=").append(this.udf_protected==null?"":this.udf_protected).append("\n");
		sb.append("validated=").append(this.validated==null?"":this.validated).append("\n");
		sb.append("udfName=").append(this.udfName==null?"":this.udfName).append("\n");
		sb.append("udfSignature=").append(this.udfSignature==null?"":this.udfSignature).append("\n");		
		// A non-null Date is appended through its own toString, so the text follows Date's default
		// format, not any export format.
		sb.append("createdTime=").append(this.createdTime==null?"":this.createdTime).append("\n");
		
		return sb.toString();
	}

}
