/*
 * A text field that opens an on-screen CVPKeyboard when a pointer is released on it, beeps on
 * press, and paints its own text with password masking and a trailing cursor image. When no value
 * is set, it shows gray hint text. setHintText and setTextInput raise isHintText before calling
 * setText, so setText picks the gray color. paint compares the text with hintText to skip masking
 * and the cursor. The static launchKeyboardFlag is shared by all instances: once set, later
 * releases show a "keyboard not available" popup instead, and nothing in this class clears it.
 */
package com.evdaro.chrysler.common.gui;

import com.evdaro.chrysler.common.gui.keyboard.CVPKeyboardListener;
import com.sun.lwuit.Component;
import com.sun.lwuit.Graphics;
import com.sun.lwuit.TextField;
import com.sun.lwuit.plaf.Style;
import com.sun.lwuit.plaf.UIManager;

import kona.beep.BeepException;
import kona.beep.BeepManager;
import kona.logger.Log;
import kona.platform.PlatformInfo;

import net.sf.microlog.core.Level;
import net.sf.microlog.core.Logger;

/**
 * This is a class for automatically handling input devices (Softkeys / Keyboard) input.
 * Invoking on pointer released to open text entry popup
 */
public class CVPTextField extends TextField implements CVPKeyboardListener {

    private static Logger _logger = null;

    static {
        _logger = Log.createLogger("CVPTextField");
    }
    /**
     * Level used for every log call in this class.
     */
    private static final Level LOGLVL = Level.DEBUG;

    private CVPKeyboard keyboard;
    private boolean isHintText = false;
    /**
     * Shared by every field; set after the first keyboard launch from any instance.
     */
    public static boolean launchKeyboardFlag = false;
    private String hintText = null;
    /**
     * Only stored here and handed back through getSpecialConstraint to keyboard code.
     */
    private int specialConstraint = 0;

    private String displayText = null;

    public CVPTextField() {

        getStyle().setFont(ResourceManager.getMainFont());
        getSelectedStyle().setFont(ResourceManager.getMainFont());
        getUnselectedStyle().setFont(ResourceManager.getMainFont());
        setAttributes();
        setPreferredH(44);
    }

    public CVPTextField(String label) {

        getStyle().setFont(ResourceManager.getMainFont());
        getSelectedStyle().setFont(ResourceManager.getMainFont());
        getUnselectedStyle().setFont(ResourceManager.getMainFont());
        this.setText(label);
        setAttributes();
        setPreferredH(44);
    }

    private void setAttributes() {
        // remove border styles
        getStyle().setBorder(null);
        getSelectedStyle().setBorder(null);

        getStyle().setBgImage(ResourceManager.getCommonResourceImage("input_field_xl.png"));
        getSelectedStyle().setBgImage(ResourceManager.getCommonResourceImage("input_field_xl.png"));
    }

    @Override
    public void pointerReleased(int x, int y) {
        // Releases on non-editable fields are ignored completely, with no beep or popup.
        if (isEditable()) {
            pressed();
            if (!launchKeyboardFlag) {
                launchKeyboard();
                launchKeyboardFlag = true;
            } else {
                AlertPopup lockedDialog = new AlertPopup();
                lockedDialog.setTitle(Messages.getString("CVPTextField.KEYBOARD_NOT_AVAILABLE_TITLE"));
                lockedDialog.setText(Messages.getString("CVPTextField.KEYBOARD_NOT_AVAILABLE_TEXT"));
                lockedDialog.showCVPDialog();
            }
        }
    }

    protected void pressed() {
        _logger.log(LOGLVL, "in pressed ");
        // No beep in the emulator; a BeepException is swallowed so the release still goes on to
        // the keyboard.
        if (PlatformInfo.isRunningInEmulator()) {
            return;
        }
        try {
            if (this.isEnabled()) {
                // "CONF_1" is used for enabled fields and "CONF_2" for disabled ones.
                BeepManager.getBeep().requestBeep("CONF_1");
            } else {
                BeepManager.getBeep().requestBeep("CONF_2");
            }
        }
        catch (BeepException e) {
        }
    }

    private void launchKeyboard() {
        // A NUMERIC constraint bit selects the keyboard constructor that also receives 6 and the
        // text from setDisplayText; all other fields get the default keyboard.
        if ((getConstraint() & TextField.NUMERIC) != 0) {
            keyboard = new CVPKeyboard(this, 6, displayText);
        } else {
            keyboard = new CVPKeyboard(this);
        }
    }

    /**
     * Sets the text handed to the keyboard when a numeric keyboard is launched
     * @param str
     */
    public void setDisplayText(String str) {
        displayText = str;
    }

    /**
     * Method added to show cursor at the end of the string
     */
    public void paint(Graphics g) {

        Style style = getStyle();
        int stringWidth = style.getFont().stringWidth(getText());
        // Text and cursor start at the inner top-left corner: position plus left (top) padding
        // plus margin.
        int cursorX = getX() + style.getPadding(Component.LEFT) + style.getMargin(Component.LEFT);
        int cursorY = getY() + style.getPadding(Component.TOP) + style.getMargin(Component.TOP);
        com.sun.lwuit.plaf.UIManager.getInstance().getLookAndFeel().setFG(g, this);

        String displayText = getText();
        // Password fields draw one '*' per character, so "abc" becomes "***". The hint text is
        // drawn unmasked so it stays readable.
        if ((this.getConstraint() & TextField.PASSWORD) != 0 && !getText().equals(hintText)) {
            displayText = "";
            for (int j = 0; j < getText().length(); j++) {
                displayText = (displayText + "*");
            }

        }
        // Width is taken from the drawn string, possibly masked, so the cursor lands right after
        // what is visible.
        stringWidth = style.getFont().stringWidth(displayText);
        g.drawString(displayText, cursorX, cursorY);
        // The cursor is not drawn while the hint is showing.
        if (!getText().equals(hintText)) {
            cursorX = cursorX + stringWidth;
            g.drawImage(ResourceManager.getCommonResourceImage("cursor.png"), cursorX, cursorY);
        }
    }

    public void setHintText(String text) {

        this.hintText = text;
        isHintText = true;
        // isHintText was raised first, so this setText colors the hint gray.
        setText(hintText);

    }

    public void setText(String text) {

        // One-shot flag: it is cleared here, so the next setText without a hint reverts to black.
        if (isHintText) {
            this.getStyle().setFgColor(0x595959);
            this.getSelectedStyle().setFgColor(0x595959);
            this.getUnselectedStyle().setFgColor(0x595959);
            isHintText = false;
        } else {
            this.getStyle().setFgColor(0x000000);
            this.getSelectedStyle().setFgColor(0x000000);
            this.getUnselectedStyle().setFgColor(0x000000);

        }

        super.setText(text);
    }

    public String getTextInput() {
        return getText();
    }

    public void setTextInput(String text) {
        // Empty input with a non-empty hint, or input equal to the hint, shows the hint instead.
        // text must not be null, since text.equals would throw NullPointerException.
        if ((text.equals("") && hintText != null && !hintText.equals("")) || (hintText != null && hintText.equals(text))) {
            isHintText = true;
            setText(hintText);
        } else {
            setText(text);
        }
    }

    public CVPKeyboardListener getNext() {
        // The cast assumes the focus neighbor implements CVPKeyboardListener, or it throws
        // ClassCastException; a null neighbor passes through as null.
        return (CVPKeyboardListener) getNextFocusDown();
    }

    public CVPKeyboardListener getPrev() {
        return (CVPKeyboardListener) getNextFocusUp();
    }

    public String getHintText() {
        return hintText;
    }

    public int getMaxTextLength() {
        return getMaxSize();
    }

    public int getInputConstraint() {
        return getConstraint();
    }

    public int getSpecialConstraint() {
        return specialConstraint;
    }

    public void setSpecialConstraint(int i) {
        specialConstraint = i;
    }
}
