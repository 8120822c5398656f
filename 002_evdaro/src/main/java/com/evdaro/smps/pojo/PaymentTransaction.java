/*
 * Holds one payment record, either a recurring agreement read from a JSON response or a
 * purchase-history entry, together with its address, payment account and merchant objects.
 * createPaymentTransaction maps named JSON keys onto the fifteen-argument constructor and parses
 * the two date strings. The twelve-argument constructor fills the purchase-history fields and
 * leaves the recurring-only ones (currency code, cycle, end date, agreement id, tokens, merchant)
 * null. The remaining methods are field accessors and display helpers that turn the stored amount,
 * date and frequency code into user-facing text.
 */
package com.evdaro.smps.pojo;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class PaymentTransaction {
	
	 /**
	  * Used by createPaymentTransaction as the value of every string field whose JSON key is
	  * absent or null; because it holds null, those fields read back as null.
	  */
	 private static final  String EMPTY_STRING = null;
	// for purchase history
    private String merchantFullName;
    private String merchantInfo;
    private List<String> orderUpdates;
    private String amount;
    private Date date;
    private String description;
    /**
     * Both constructors overwrite this default with the value they are given, which may be null.
     */
    private String status = "";
    private String currencyCode;
    private String cycle;
    private Date endDate;
    private String frequency;
    private String RecurringAgreementId;
    private String RecurringAgreementStatus;
    private String RequestToken;
    private String ResponseToken;
    /**
     * No constructor assigns this field; it is only set through setNameOnCard.
     */
    private String NameOnCard;
    
    
    private Address address = null;
    private PaymentAccount paymentAccount = null;
    private Merchant merchant = null;
    
    // debug props
    private String debugVehicleName = "Red Viper";
	/**
	 * Stays empty unless the purchase-history constructor or setMaskedAccountNumber assigns it.
	 */
	private String maskedAccountNumber = "";
    
	public String getMaskedAccountNumber() {
		return this.maskedAccountNumber;
	}

	public void setMaskedAccountNumber(String maskedAccountNumber) {
		this.maskedAccountNumber = maskedAccountNumber;
	}

	/**
	 * Used by createPaymentTransaction for recurring agreements. merchantFullName, merchantInfo,
	 * orderUpdates and maskedAccountNumber keep their defaults here.
	 */
	public PaymentTransaction(String amount, Date date, String description,
			String status, String currencyCode, String cycle, Date endDate,
			String frequency, String recurringAgreementId,
			String recurringAgreementStatus, String requestToken,
			String responseToken, Address address,
			PaymentAccount paymentAccount, Merchant merchant) {
		super();
		this.amount = amount;
		this.date = date;
		this.description = description;
		this.status = status;
		this.currencyCode = currencyCode;
		this.cycle = cycle;
		this.endDate = endDate;
		this.frequency = frequency;
		RecurringAgreementId = recurringAgreementId;
		RecurringAgreementStatus = recurringAgreementStatus;
		RequestToken = requestToken;
		ResponseToken = responseToken;
		this.address = address;
		this.paymentAccount = paymentAccount;
		this.merchant = merchant;
	}

	/**
	 * Each key is tested with isNull before getString, so a missing or JSON-null key gives
	 * EMPTY_STRING or a null date instead of reaching getString. Key names are case-sensitive and
	 * mixed, for example "Amount" versus "status". The caller supplies the already-built address,
	 * account and merchant objects unchanged.
	 */
	public static PaymentTransaction createPaymentTransaction(JSONObject txn, Address address, PaymentAccount paymentAccount, Merchant merchant) throws JSONException {
		PaymentTransaction paymentTransaction = null;
		
		// The pattern expects a date, a time with fractional seconds, then a time-zone name.
		// parse(String, ParsePosition) returns null instead of throwing when the text does not
		// match, so a malformed StartDate or EndDate is stored as null.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S zzz"); 
		
		
		paymentTransaction = new PaymentTransaction(
				txn.isNull("Amount") ? EMPTY_STRING : txn.getString("Amount"), 
				txn.isNull("StartDate") ? null : formatter.parse(txn.getString("StartDate"), new ParsePosition(0)), 
				txn.isNull("RecurringDescription") ? EMPTY_STRING : txn.getString("RecurringDescription"), 
				txn.isNull("status") ? EMPTY_STRING : txn.getString("status"), 
				txn.isNull("currencyCode") ? EMPTY_STRING :txn.getString("currencyCode"), 
				txn.isNull("Cycle") ? EMPTY_STRING : txn.getString("Cycle"),  
                                                txn.isNull("EndDate") ? null : formatter.parse(txn.getString("EndDate"), new ParsePosition(0)), 
                                                txn.isNull("frequency") ? EMPTY_STRING : txn.getString("frequency"), 
                                                txn.isNull("RecurringAgreementId") ? EMPTY_STRING : txn.getString("RecurringAgreementId"), 
                                                txn.isNull("RecurringAgreementStatus") ? EMPTY_STRING : txn.getString("RecurringAgreementStatus"), 
                                                txn.isNull("RequestToken") ? EMPTY_STRING : txn.getString("RequestToken"), 
                                                txn.isNull("ResponseToken") ? EMPTY_STRING : txn.getString("ResponseToken"), 
                                                address,
				paymentAccount, 
                merchant);
		
		return paymentTransaction;
	}
	
	
	 /**
	  * Used for purchase history. It takes merchant display text, order updates and a masked
	  * account number, while the agreement id, tokens, currency, cycle, end date and merchant stay
	  * null.
	  */
	 public PaymentTransaction(String merchantFullName, String merchantInfo, 
			 List<String> orderUpdates, String transactionAmount, Date transactionDate, 
			 String transactionDescription, String transactionStatus, 
			 String frequency, String recurringAgreementStatus, String maskedAccountNumber,
			 Address address, PaymentAccount paymentAccount) {
	        super();
	        this.merchantFullName = merchantFullName;
	        this.merchantInfo = merchantInfo;
	        this.orderUpdates = orderUpdates;
	        this.amount = transactionAmount;
	        this.date = transactionDate;
	        this.description = transactionDescription;
	        this.status = transactionStatus;
	        this.maskedAccountNumber = maskedAccountNumber;
	        this.address = address;
	        this.paymentAccount = paymentAccount;
	        this.frequency = frequency;
	        this.RecurringAgreementStatus = recurringAgreementStatus;
	
	    }

   
    public String getMerchantFullName() {
        return merchantFullName;
    }


    public void setMerchantFullName(String merchantFullName) {
        this.merchantFullName = merchantFullName;
    }


    public String getMerchantInfo() {
        return merchantInfo;
    }


    public void setMerchantInfo(String merchantInfo) {
        this.merchantInfo = merchantInfo;
    }


    public List<String> getOrderUpdates() {
        return orderUpdates;
    }


    public void setOrderUpdates(List<String> orderUpdates) {
        this.orderUpdates = orderUpdates;
    }


    /**
     * Returns the raw stored string, without the dollar formatting applied by
     * getFormattedTxnAmount.
     */
    public String getTxnAmount() {
        return amount;
    }

    /**
     * Treats the trimmed amount as a whole number of cents with no decimal point and inserts the
     * point before the last two digits. For example, "1234" gives "$12.34", "45" gives "$0.45" and
     * "5" gives "$0.05". Amount must be non-null, or trim throws NullPointerException.
     */
    public String getFormattedTxnAmount() {
        // format for display, make it look like $XX.xx
        String fomattedTxnAmount = amount.trim();
        if ( fomattedTxnAmount.length() > 2 ) {
            fomattedTxnAmount = "$" + fomattedTxnAmount.substring(0, fomattedTxnAmount.length() - 2) + "." + fomattedTxnAmount.substring(fomattedTxnAmount.length() - 2);
        } else {
            // A single digit is padded with one zero so it lands in the hundredths place.
            fomattedTxnAmount = "$0." + (fomattedTxnAmount.length() == 1 ? "0" : "") + fomattedTxnAmount;
        }
        return fomattedTxnAmount;
    }

    public void setTxnAmount(String transactionAmount) {
        this.amount = transactionAmount;
    }


    public Date getTxnDate() {
        return date;
    }


    public void setTxnDate(Date transactionDate) {
        this.date = transactionDate;
    }


    public String getTxnDescription() {
        return description;
    }


    public void setTxnDescription(String transactionDescription) {
        this.description = transactionDescription;
    }


    public String getTxnStatus() {
        return status;
    }


    public void setTxnStatus(String transactionStatus) {
        this.status = transactionStatus;
    }
    
    @Override
    public String toString() {
    	String debugDateStr = "01/01/1970";
        return debugDateStr;
    }

	public void setDebugVehicleName(String debugVehicleName) {
		this.debugVehicleName = debugVehicleName;
	}
	
	public String getDebugVehicleName() {
		return debugVehicleName;
	}
	
	/* getters/setters */
	public Date getDate() {
		return date;
	}
	
	/**
	 * A new formatter is created on each call and uses the default locale and time zone. It
	 * produces text such as an abbreviated weekday, month and day, year, time and zone. The date
	 * must be non-null or format throws.
	 */
	public String getDateStr() {
		return new SimpleDateFormat("EEE, MMM d, yyyy HH:mm:ss z").format(date);
			
	}
	
	public void setDate(Date date) {
		this.date = date;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCurrencyCode() {
		return currencyCode;
	}
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	public String getCycle() {
		return cycle;
	}
	public void setCycle(String cycle) {
		this.cycle = cycle;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	public PaymentAccount getPaymentAccount() {
		return paymentAccount;
	}
	public void setPaymentAccount(PaymentAccount paymentAccount) {
		this.paymentAccount = paymentAccount;
	}
	public String getFrequency() {
		return frequency;
	}

	/**
	 * Only the exact uppercase codes DAY, MONTH and YEAR map to labels; any other code yields an
	 * empty string. A null frequency, which createPaymentTransaction produces when the "frequency"
	 * key is null or missing, makes equals throw NullPointerException.
	 */
	public String getFrequencyLabel() {
	    // convert codes to user readable values
	    String frequencyLabel = "";
	    if ( frequency.equals("DAY") ) {frequencyLabel = "Daily Subscription";}
	    if ( frequency.equals("MONTH") ) {frequencyLabel = "Monthly Subscription";}
	    if ( frequency.equals("YEAR") ) {frequencyLabel = "Annual Subscription";}
	    return frequencyLabel;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}
	public Merchant getMerchant() {
		return merchant;
	}
	public void setMerchant(Merchant merchant) {
		this.merchant = merchant;
	}
	public String getRecurringAgreementId() {
		return RecurringAgreementId;
	}
	public void setRecurringAgreementId(String recurringAgreementId) {
		RecurringAgreementId = recurringAgreementId;
	}
	public String getRecurringAgreementStatus() {
		return RecurringAgreementStatus;
	}
	public void setRecurringAgreementStatus(String recurringAgreementStatus) {
		RecurringAgreementStatus = recurringAgreementStatus;
	}
	public String getRequestToken() {
		return RequestToken;
	}
	public void setRequestToken(String requestToken) {
		RequestToken = requestToken;
	}
	public String getResponseToken() {
		return ResponseToken;
	}
	public void setResponseToken(String responseToken) {
		ResponseToken = responseToken;
	}
	
	public String getNameOnCard() {
		return NameOnCard;
	}
	public void setNameOnCard(String nameOnCard) {
		NameOnCard = nameOnCard;
	}
    
}
