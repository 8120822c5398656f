/*
 * Holds a merchant record with plain getters and setters. createMercant builds one from a JSON
 * object by reading five string keys and filling the rest itself, while the no-argument
 * constructor leaves every field null.
 */
package com.evdaro.smps.pojo;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class Merchant {
    /**
     * Holds null, so MKey and each absent or JSON-null key end up null rather than as an empty
     * string.
     */
    private static final String EMPTY_STRING = null;
    private String AuthenticationModeProcessor;
    private Date EntryDate;
    private String MKey;
    private String MerchantId;
    private String MerchantInfo;
    private String MerchantName;
    private String ProcessingRules;
    
    /**
     * Stores each argument as given, with no parsing or checks.
     */
    public Merchant(String authenticationModeProcessor, Date entryDate,
	    String mKey, String merchantId, String merchantInfo,
	    String merchantName, String processingRules) {
	super();
	AuthenticationModeProcessor = authenticationModeProcessor;
	EntryDate = entryDate;
	MKey = mKey;
	MerchantId = merchantId;
	MerchantInfo = merchantInfo;
	MerchantName = merchantName;
	ProcessingRules = processingRules;
    }

    public Merchant() {
    }

    /**
     * The JSON is not consulted for the entry date or MKey. The date is parsed from a fixed
     * literal in MM/dd/yyyy form, and parse with a ParsePosition returns null instead of throwing
     * on bad input. Each other value is null when its key is absent or JSON null, and any
     * JSONException propagates to the caller.
     */
    public static Merchant createMercant(JSONObject transactionJSON) throws JSONException {
	SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
	return new Merchant(transactionJSON.isNull("AuthenticationModeProcessor")?EMPTY_STRING:transactionJSON.getString("AuthenticationModeProcessor"), 
		formatter.parse("01/01/2012", new ParsePosition(0)), EMPTY_STRING, 
		transactionJSON.isNull("MerchantId")?EMPTY_STRING:transactionJSON.getString("MerchantId"), 
		transactionJSON.isNull("MerchantInfo")?EMPTY_STRING:transactionJSON.getString("MerchantInfo"), 
		transactionJSON.isNull("MerchantName")?EMPTY_STRING:transactionJSON.getString("MerchantName"),
		transactionJSON.isNull("ProcessingRules")?EMPTY_STRING:transactionJSON.getString("ProcessingRules")
		
		);

    }
    public String getAuthenticationModeProcessor() {
        return AuthenticationModeProcessor;
    }
    public void setAuthenticationModeProcessor(String authenticationModeProcessor) {
        AuthenticationModeProcessor = authenticationModeProcessor;
    }
    public Date getEntryDate() {
        return EntryDate;
    }
    public void setEntryDate(Date entryDate) {
        EntryDate = entryDate;
    }
    public String getMKey() {
        return MKey;
    }
    public void setMKey(String mKey) {
        MKey = mKey;
    }
    public String getMerchantId() {
        return MerchantId;
    }
    public void setMerchantId(String merchantId) {
        MerchantId = merchantId;
    }
    public String getMerchantInfo() {
        return MerchantInfo;
    }
    public void setMerchantInfo(String merchantInfo) {
        MerchantInfo = merchantInfo;
    }
    public String getMerchantName() {
        return MerchantName;
    }
    public void setMerchantName(String merchantName) {
        MerchantName = merchantName;
    }
    public String getProcessingRules() {
        return ProcessingRules;
    }
    public void setProcessingRules(String processingRules) {
        ProcessingRules = processingRules;
    }
}
