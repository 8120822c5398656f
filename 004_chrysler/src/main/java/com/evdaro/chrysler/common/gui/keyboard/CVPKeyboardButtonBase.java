package com.evdaro.chrysler.common.gui.keyboard;

import com.sun.lwuit.Button;

/**
 * Base of the keys of the on-screen keyboard: a button sized by its background image, with no
 * border. Pressing it fires its action listeners like any button.
 */
public class CVPKeyboardButtonBase extends Button
{
    public CVPKeyboardButtonBase()
    {
        super();
        getStyle().setBorder(null);
        getSelectedStyle().setBorder(null);
        getPressedStyle().setBorder(null);
        getStyle().setPadding(0, 0, 0, 0);
        getSelectedStyle().setPadding(0, 0, 0, 0);
        getPressedStyle().setPadding(0, 0, 0, 0);
    }
}
