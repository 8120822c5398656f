/*
 * Shows two email entry fields above a description. Pressing Done checks that both fields are
 * filled, equal ignoring case and match an address pattern. It then goes to screen 82, opens a
 * shared wait spinner and queues an EmailSentConformation request with MTSManager. The response
 * arrives in processEmailSentConformationCallback, which closes the spinner and shows one of three
 * dialogs: no network, sent or not sent. Four flags record which step is current so
 * onShowCompleted can show it again when the screen reappears. OK on the sent dialog ends the
 * xlet; OK on the other two resets the entry and returns to the main screen.
 */
package com.evdaro.chrysler.hur.gui.screen;

import com.aicas.me.java.util.Matcher;
import com.aicas.me.java.util.Pattern;
import com.evdaro.chrysler.common.communications.MTSManager;
import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.AlertDialog;
import com.evdaro.chrysler.common.gui.ResourceManager;
import com.evdaro.chrysler.common.gui.VehicleBaseForm;
import com.evdaro.chrysler.common.gui.WaitSpinnerDialog;
import com.evdaro.chrysler.hur.communications.EmailSentConformation;
import com.evdaro.chrysler.hur.communications.EmailSentConformationCallback;
import com.evdaro.chrysler.hur.communications.HuRegistrationManager;
import com.evdaro.chrysler.hur.data.HuRecordStoreManager;
import com.evdaro.chrysler.hur.gui.Messages;
import com.evdaro.chrysler.hur.gui.component.EmailFieldContainer;
import com.evdaro.chrysler.hur.xlet.HuRegistrationXlet;
import com.sun.lwuit.Container;
import com.sun.lwuit.Display;
import com.sun.lwuit.MultiLineLabel;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

import org.json.me.JSONException;
import com.evdaro.chrysler.hur.gui.HuRegistrationScreenManager;

/**
 * Screen where user enters in their email address.
 */
public class EmailScreen extends VehicleBaseForm implements EmailSentConformationCallback{

    public static final String TAG = "EmailScreen";

    private static final String TITLE =  Messages.getString("EmailScreen.HUR")+" > "+ Messages.getString("EmailScreen.EmailEntry");
    private static final String EMAIL_LBL = Messages.getString("EmailScreen.EnterEmail");
    private static final String CONFIRM_EMAIL_LBL =  Messages.getString("EmailScreen.ReEnterEmail");
    
    /**
     * Holds the reason for the last failed validation and is read by callEmailMisMatch: 1 means
     * not entered, 2 means the entries differ, 3 means the pattern failed. Only validateEntries
     * assigns it.
     */
    private int issue = 1;

    private static final String EMAIL_MISMATCH_HEADER =  Messages.getString("EmailScreen.EmailMismatch");
    private static final String EMAIL_MISMATCH_MSG =  Messages.getString("EmailScreen.EmailMismatchMessage");
    
    private static final String EMAIL_NULL_HEADER =  Messages.getString("EmailScreen.EmailNotEntered");
    private static final String EMAIL_NULL_MSG =  Messages.getString("EmailScreen.EmailNotEnteredMessage");
    
    private static final String EMAIL_INVALID_HEADER =  Messages.getString("EmailScreen.EmailInvalid");
    private static final String EMAIL_INVALID_MSG =  Messages.getString("EmailScreen.EmailInvalidMessage");
    
    private static final String EMAIL_SENT_HEADER = Messages.getString("EmailScreen.SuccessMessageHeader");
    private static final String EMAIL_SENT_AFT_MSG = Messages.getString("EmailScreen.SuccessMessageTextAfter");
    
    private static final String EMAIL_NOT_SENT_HEADER = Messages.getString("EmailScreen.EmailNotSent");
    private static final String EMAIL_NOT_SENT_AFT_MSG ="\n "+ Messages.getString("EmailScreen.EmailNotSentAftMessage");

    private static final String BTN_DONE_TEXT = Messages.getString("EmailScreen.Done");

    public static final String SUCCESS_ICON_NAME = "/res/icon_success.png";
    public static final int SUCCESS_ICON_TYPE = 4;
    
    public static final int WARNING_ICON_TYPE = 2;
    
    /**
     * The spinner is static, so it is shared by every EmailScreen; it is null while none is open.
     * startWaitDialog and setText create it, and endWaitDialog disposes it and clears it.
     */
    public static WaitSpinnerDialog _wait;
  
    // Types
    public static final int EMAIL_ENTRY_TYPE = 0;
    public static final int EMAIL_EXPIRED_TYPE = 1;

    /**
     * The logger is created in the constructor, so the static spinner methods, which log, expect
     * at least one EmailScreen to have been built.
     */
    protected static Logger _logger = null;

    private int _screenType = EMAIL_ENTRY_TYPE;
    private EmailFieldContainer _c_email;
    private EmailFieldContainer _c_emailConfirmed;
    private ActionBarButton savedDoneButton;
    
    //Flag to show modal dialog while waiting for the response from MTS
    private boolean waitFlag = false;
    private AlertDialog emailSuccessDialog= null;
    private AlertDialog emailFailureDialog = null;
    private AlertDialog noNetworkAvailableDialog = null;
    /**
     * Each flag stays true while its dialog waits for OK, so a returning screen can reopen that
     * dialog instead of the blank entry form.
     */
    private boolean successDialogFlag = false;
    private boolean failureDialogFlag = false;
    private boolean noNetworkDialogFlag = false;

   
    
    /**
     * Creates a new instance of EmailScreen.
     *
     * @param screenType
     */
    public EmailScreen(int screenType) {
        setNavBarTitle(TITLE);

        if(_logger == null) {
            _logger = Log.createLogger("EmailScreen");
        }

        _screenType = screenType;
       
        layoutForm();
    }
    
    private EmailScreen getObject(){
        return this;
    }
    
    public void layoutForm()
    {
        setScrollable(false);

        Container c_main = new Container(new BorderLayout());
        c_main.setScrollable(false);
        Container c_center = new Container(new BoxLayout(BoxLayout.Y_AXIS));



        Container c_email = new Container(new BoxLayout(BoxLayout.X_AXIS));
        _c_email = new EmailFieldContainer();
        _c_email.getEmailField().setHintText(EMAIL_LBL);
        _c_email.getEmailField().setSpecialConstraint(1);

        c_email.addComponent(_c_email);

        c_center.addComponent(c_email);

        Container c_emailConfirmed = new Container(new BoxLayout(BoxLayout.X_AXIS));
        _c_emailConfirmed = new EmailFieldContainer();
        _c_emailConfirmed.getEmailField().setHintText(CONFIRM_EMAIL_LBL);
        _c_emailConfirmed.getEmailField().setSpecialConstraint(2);
        c_emailConfirmed.addComponent(_c_emailConfirmed);

        c_center.addComponent(c_emailConfirmed);

        String displayMessage = Messages.getString("EmailScreen.Description");

        MultiLineLabel txtArea = new MultiLineLabel( );
        txtArea.setPreferredW(1300);
        txtArea.getStyle().setFont(ResourceManager.getMainFont());
        txtArea.setText(displayMessage);
        txtArea.getStyle().setPadding(0,0,12,0);
        
        Container txtAreaContainer = new Container(new BoxLayout(BoxLayout.X_AXIS));
        txtAreaContainer.addComponent(txtArea);

        c_center.addComponent(constructVerticalSpacer(20));

        c_center.addComponent(txtAreaContainer);

        c_main.addComponent(BorderLayout.CENTER, c_center);


        setCenterContainer(c_main);

    }

    /**
     * The switch has no default, so an issue value outside 1 to 3 would show a dialog with empty
     * header and message.
     */
    public void callEmailMisMatch() {
        _logger.debug(" - email mismatch - starting warning dialog");
        String header = "";
        String message = "";
        switch(issue) {
            case 1: {   header =EMAIL_NULL_HEADER;
            			message = EMAIL_NULL_MSG;
            } break;
            case 2: {
                header = EMAIL_MISMATCH_HEADER;
                message = EMAIL_MISMATCH_MSG;
            } break;
            case 3: {   header =EMAIL_INVALID_HEADER;
            			message =EMAIL_INVALID_MSG;  
            } break;
            
            
        }
        // Done was disabled when it was pressed; enabling it again here lets the user correct the
        // entries and retry after closing the warning.
        savedDoneButton.setEnabled(true);
        AlertDialog ad = new AlertDialog(header, message);
        
        ad.setButtonText(Messages.getString("EmailScreen.BTN_OK"));
        ad.showCVPDialog();


        _logger.debug("EmailScreen - email mismatch - after warning dialog");
    }

    

    /**
     * Create the Button for the Action Bar on this screen.
     *
     * @return - The ActionBarContainer object for this screen, containing the button.
     */
    @Override
    public ActionBarContainer constructActionBar() {
        ActionBarContainer c_ab = new ActionBarContainer();
        ActionBarButton abb = new ActionBarButton(BTN_DONE_TEXT);
        
        // Kept so that callEmailMisMatch and resetEmailFields can re-enable the button. Both use
        // it directly, so constructActionBar must have run before either is called.
        savedDoneButton = abb;
        abb.getStyle().setFgColor(0x00ff00);
        c_ab.setLeftAlign(false);
        abb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Disabling at once stops a second press from queuing a duplicate request while
                // validation or sending is under way.
                savedDoneButton.setEnabled(false);
                if(validateEntries()) {
                    try {
                        getManager().gotoScreen(82);
                        // waitFlag stays true until the callback arrives, so onShowCompleted
                        // reopens the spinner if the screen is shown again before then.
                        waitFlag=true;
                        EmailScreen.startWaitDialog(Messages.getString("EmailScreen.SendingEmail"));
                        // getObject passes this screen as the callback, because inside the
                        // anonymous listener this refers to the listener itself. Only the first
                        // field's address is sent, with its case as typed; validation compared the
                        // two in lower case only.
                        MTSManager.addRequest(new EmailSentConformation( getObject(),null, HuRegistrationManager.getVin(), _c_email.getEmail()));
                    }catch(Exception e) {
                    	_logger.error("EmailScreenException occured "+e);
                    }
                } else {
                    callEmailMisMatch();
                }
            }

        });

        c_ab.addComponent(abb);

        return c_ab;
    }

    /**
     * Validates that the two entry fields for the user's email are valid and match.
     */
    public boolean validateEntries() {
        boolean valid = false;
        
        // If either container is missing the result is false and issue keeps its previous value.
        if(_c_emailConfirmed != null && _c_email != null) {
            String email = _c_email.getEmail();
            String emailConf = _c_emailConfirmed.getEmail();
            _logger.debug("EmailScreenEmail id is : "+ email + " and conf email id is : "+emailConf);
            if(email!=null && emailConf!=null)
            {
            	email=email.toLowerCase();
            	emailConf=emailConf.toLowerCase();
            	// Empty email ids are not accepted
            	if((email.length()<=0)&&(emailConf.length() <=0)){
            		valid =false;
                    issue =1;
            	}
            	else{
              
	                valid = true;
	                // Equality is tested before the pattern. Two different malformed entries
	                // therefore report a mismatch (issue 2), not an invalid address.
	                if(!email.equals(emailConf)) {
	                    valid = false;
	                    issue = 2;
	                }
	                else if(!emailPatternValidator(email) || !emailPatternValidator(emailConf)) {
	                    valid = false;
	                    issue = 3;
	                }
            	}
            }
            else
            {
        	    // A null from either field lands here. For example, the first field is filled and
        	    // the second still shows its hint: that is reported as not entered (issue 1), not
        	    // as a mismatch.
        	    valid =false;
                issue =1;
            }    
            
        }

        return valid;
    }
    private boolean emailPatternValidator(String emailAddress){
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
         
        Matcher matcher = pattern.matcher(emailAddress);
        return matcher.matches();
    }

/**
 * -1 goes to the no-network dialog, 200 and 202 count as sent, and any other code, including error
 * codes, goes to the not-sent dialog.
 */
public void processEmailSentConformationCallback(String vin, String email, int responseCode) {
        
        _logger.debug("EmailScreen - Vehicle Vin is "+ vin);
        _logger.debug("EmailScreen - Email ID for Basic Registration is "+ email);
        _logger.debug("EmailScreen - Response Code from MTS for Basic Registration is "+ responseCode);
        // Call the corresponding method , based on response code 
        int mtsResponseCode = responseCode;
        // waitFlag is cleared before any dialog opens, so a later onShowCompleted shows the result
        // dialog instead of restarting the spinner.
        waitFlag = false;
        
        // A status code of -1 means no network is available
        if(mtsResponseCode == -1){
            callFailureEmail();
        }
        
        else
        {
        switch ( mtsResponseCode)
        {
             case 200: callSuccessEmail(true);
                     break;
             case 202: callSuccessEmail(true);
                     break;
                     
             default: callSuccessEmail(false);
         }  
        }
        
        
    }
    /**
     * The spinner is closed before the alert opens. OK clears the flag, resets the fields, removes
     * screen 82 from history and returns to the main screen.
     */
    public void callFailureEmail() {
        _logger.debug("EmailScreen - showingNoNetworkDialog - starting dialog ");
        endWaitDialog();
        
        noNetworkAvailableDialog = new AlertDialog(Messages.getString("EmailScreen.NetworkError"),Messages.getString("EmailScreen.NetworkErrorMsg"),Messages.getString("EmailScreen.BTN_OK"));
        noNetworkAvailableDialog.addButtonActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
               
                
                // Stop showing this dialog when the screen is shown again
                noNetworkDialogFlag = false;
                resetEmailFields();
                getManager().removeScreenFromHistory(82);
                getManager().gotoScreen(HuRegistrationScreenManager.SCREEN_MAIN);
            }
        });
        // The flag is set before the dialog is shown, so it is already in place if the screen is
        // shown again while the dialog is up.
        noNetworkDialogFlag = true ;
        noNetworkAvailableDialog.showCVPDialog();
    }
    
    
    public void callSuccessEmail(boolean success)
    {
        // Subscriber info is stored for every response other than -1, whether the address was sent
        // or not. A status item of type 1, stamped with the current time, is added only when it
        // was sent.
        String email = _c_email.getEmail();
        //Add Subscriber Info to the Record Store
        HuRecordStoreManager.addSubscriberInfo();
        
        if(success){
            try {
                // Status item type 1 is the email subscription
                HuRecordStoreManager.addStatusItem(1, email, System.currentTimeMillis());
            } catch (JSONException e) {
                _logger.error("EmailScreen JSON exception while adding email status to record store "+ e);
            }
            showCompletedDialog(email);
        }
        else {
            showNotSentDialog(email);
        }
    }

    public void showCompletedDialog(String email) {
        // When email is null nothing is shown and endWaitDialog is not called here; only the log
        // lines run.
        _logger.debug("EmailScreen - showingCompletedDialog - Email sent - starting info dialog - email [" + email + "]");
        // Processed email SENT after the MTS response
        if(email != null) {
            endWaitDialog();
          
            emailSuccessDialog = new AlertDialog(EMAIL_SENT_HEADER, EMAIL_SENT_AFT_MSG);
            emailSuccessDialog.setButtonText(Messages.getString("EmailScreen.BTN_OK"));
            emailSuccessDialog.addButtonActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                	// The xlet ends on OK, so successDialogFlag is never cleared.
                	HuRegistrationXlet.getContext().notifyDestroyed();
                    
                }
            });
            
            //To Show Dialog when ever entered on onShowCompleted
            
            _logger.debug("EmailScreensuccessDialogFlag is set to : True...Success Dialog pops up untill OK is clicked.");
            successDialogFlag = true;
            emailSuccessDialog.showCVPDialog();
        }
        _logger.debug("EmailScreen - showingCompletedDialog - Email sent - after info dialog - email [" + email + "]");
    }
    
    /**
     * Behaves like showCompletedDialog for a null email. Otherwise it closes the spinner and shows
     * a dialog whose OK clears the flag, resets the fields and returns to the main screen by way
     * of the history change.
     */
    public void showNotSentDialog(String email) {
        _logger.debug("EmailScreen - showNotSentDialog - email not sent - starting info dialog - email [" + email + "]");
        if(email != null) {
            endWaitDialog();
            emailFailureDialog = new AlertDialog(EMAIL_NOT_SENT_HEADER, EMAIL_NOT_SENT_AFT_MSG);
            emailFailureDialog.setButtonText(Messages.getString("EmailScreen.BTN_OK"));
            emailFailureDialog.addButtonActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    
                    // Stop showing this dialog when the screen is shown again
                    failureDialogFlag = false;
                    resetEmailFields();
                    getManager().removeScreenFromHistory(82);
                    
                    getManager().gotoScreen(HuRegistrationScreenManager.SCREEN_MAIN);
                }
            });
            _logger.debug("EmailScreenfailureDialogFlag is set to : True...Failure Dialog pops up untill OK is clicked.");
            failureDialogFlag = true;
            emailFailureDialog.showCVPDialog();
        }
        _logger.debug("EmailScreen - showNotSentDialog - email not sent - after info dialog - email [" + email + "]");
    }
        
    /**
     * Reapplies both hint texts and re-enables Done. It does not set the fields' text.
     */
    public void resetEmailFields() {
        _c_email.getEmailField().setHintText(EMAIL_LBL);
        _c_emailConfirmed.getEmailField().setHintText(CONFIRM_EMAIL_LBL);
        savedDoneButton.setEnabled(true);
    }
    
    /**
     * Start the wait dialog
     */     
    public static void startWaitDialog(final String label) {

        // _wait is assigned before this method returns; an existing spinner is reused. It is
        // shown later on the LWUIT event thread, unless it was ended before then.
        if (_wait == null) {
            _wait = new WaitSpinnerDialog();
        }
        // The spinner is captured here so the queued Runnable can check that it is still the
        // current one when it runs.
        final WaitSpinnerDialog wait = _wait;
        wait.setText(label);
        Display.getInstance().callSerially(new Runnable() {
            public void run() {
                // The identity check also skips a spinner that was ended and then replaced by a
                // new startWaitDialog before this Runnable ran. Only the newest spinner is shown.
                if (_wait != wait) {
                    return;
                }
                _logger.debug("EmailScreen Dialog Thread" + label + " Started");
                try {
                      wait.showCVPDialog();   
                }
                catch(Exception e) {
                    _logger.debug("EmailScreen Exception in showing CVP Dialog" + e);
                }
            }

        });
    }
    
    /**
     * Create the wait dialog with the given text if none exists
     */     
   public static void setText(final String label) {
        // An existing spinner keeps its text, and nothing is shown here; showing happens only
        // through startWaitDialog.
        if (_wait == null) {
            _wait = new WaitSpinnerDialog();
            _wait.setText(label);
        }
    }
     
    /**
     * End the wait dialog
     */     
   public static void endWaitDialog() {
        if (_wait != null) {
            // Hide, dispose, then null. The next startWaitDialog builds a fresh spinner, and any
            // pending show Runnable for this one sees the mismatch and returns.
            _wait.hideWaitSpinnerDialog();
            _wait.dispose();
            _logger.debug("EmailScreen Dialog Thread Ended");
            _wait = null;
            
            
        }
        _logger.debug("EmailScreen Dialog Thread Stopped");
    }
   
   /**
    * Checks run in a fixed order: wait, success, failure, no network. Only the first flag that is
    * set reopens its dialog.
    */
   public void onShowCompleted() {
    
    _logger.debug("EmailScreenChecking various flag which are set for Speed Lockout");
    
    if (waitFlag) {
        _logger.debug("EmailScreenwaitFlag is set.... Displaying Wait Spinner Dialog");
        // Going to screen 82 again restores the screen the request was sent from before the
        // spinner is reopened.
        getManager().gotoScreen(82);
        EmailScreen.startWaitDialog(Messages.getString("EmailScreen.SendingEmail"));
      
    }
    else if(successDialogFlag){
        _logger.debug("EmailScreen - successDialogFlag is set.... Displaying success Dialog");
        emailSuccessDialog.showCVPDialog();
       
      
    }
    else if(failureDialogFlag){
        _logger.debug("EmailScreen - failureDialogFlag is set.... Displaying failure Dialog");
        emailFailureDialog.showCVPDialog();
       
    }
    else if(noNetworkDialogFlag){
        _logger.debug("EmailScreen - noNetworkDialogFlag is set.... Displaying no network Dialog");
        noNetworkAvailableDialog.showCVPDialog();
    }
    
    _logger.debug("EmailScreenemailScreen....OnShowCompleted.");
 }	
}
