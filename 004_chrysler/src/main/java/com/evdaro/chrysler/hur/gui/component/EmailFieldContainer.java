/*
 * Wraps one email text field in a vertical box, makes it 44 pixels tall with its text centred
 * vertically, and exposes its text, the raw field and up/down focus links to a neighbouring
 * container. The constructor runs init, so the field exists once construction returns.
 */
package com.evdaro.chrysler.hur.gui.component;

import com.evdaro.chrysler.common.gui.CVPTextField;
import com.evdaro.chrysler.common.gui.ResourceManager;
import com.evdaro.chrysler.common.gui.TextFieldFactory;
import com.sun.lwuit.Container;
import com.sun.lwuit.layouts.BoxLayout;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

/**
 * Email text fields container
 */

public class EmailFieldContainer extends Container {
    public static final String TAG = "EmailFieldContainer";
    protected static Logger _logger = null;

    protected CVPTextField emailAddress;

    public EmailFieldContainer() {
        super( new BoxLayout(BoxLayout.Y_AXIS) );

        // The logger is static and shared by every instance, so only the first construction
        // creates it.
        if(_logger == null) {
            _logger = Log.createLogger("EmailFieldContainer");
        }

        init();
    }

    public void init() {
        _logger.debug("EmailFieldContainer - init - at start - width [" + getLayoutWidth() + "] - height [" + getLayoutHeight() + "]");

        getStyle().setPadding(10, 0, 0, 0);

        _logger.debug("EmailFieldContainer - init - creating email field");
        emailAddress = TextFieldFactory.createEmailField(3);

        // Increase the height of the text field and center the text vertically
        emailAddress.setPreferredH(44);
        // With a preferred height of 44 and a main font 20 pixels high, gap is (44 - 20) / 2 = 12.
        // That gap becomes both the top and bottom padding.
        int gap = (emailAddress.getPreferredH()-ResourceManager.getMainFont().getHeight())/2;
        System.out.println("top " +gap);
        emailAddress.getStyle().setPadding(gap,gap, 20, 0);
        emailAddress.getUnselectedStyle().setPadding(gap, gap, 20, 0);
        emailAddress.getSelectedStyle().setPadding(gap, gap, 20, 0);
        addComponent(emailAddress);
    }

    public String getEmail() {
        String email = null;
        // Returns null when there is no field, when the text is empty, or when the text equals the
        // hint text. A hint is therefore never reported as an address.
        if(emailAddress != null && emailAddress.getText().length() > 0 && !emailAddress.getText().equals(emailAddress.getHintText())) {
            email = emailAddress.getText();
        }

        return email;
    }

    public void setText(String text) {
        emailAddress.setText(text);
    }

    public CVPTextField getEmailField() {
    	return emailAddress;
    }
    /**
     * Pressing down from this field moves focus to the other container's field; setPrevFocus sets
     * the matching up link.
     */
    public void setNextFocus(EmailFieldContainer cont){
    	emailAddress.setNextFocusDown(cont.getEmailField());
    	
    }
    
    public void setPrevFocus(EmailFieldContainer cont){
    	emailAddress.setNextFocusUp(cont.getEmailField());
    }
}
