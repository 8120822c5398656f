/*
 * Builds a single-width key for the virtual keyboard. The legend is centred, and the idle and
 * selected states share the common active image. The pressed state uses the branded pressed image,
 * and the keyboard font is applied.
 */
package com.evdaro.chrysler.common.gui.keyboard;

import com.evdaro.chrysler.common.gui.ResourceManager;
import com.sun.lwuit.Component;

public class CVPKeyboardButton extends CVPKeyboardButtonBase
{
    /**
     * Constructor
     * @param sLabel Button legend
     */
    public CVPKeyboardButton(String sLabel)
    {
        // Set label
        super.setText(sLabel);
        setAlignment(Component.CENTER);

        // Set background images
        getStyle().setBgImage(ResourceManager.getCommonResourceImage("vkb_1_active.png"));
        getSelectedStyle().setBgImage(ResourceManager.getCommonResourceImage("vkb_1_active.png"));
        getPressedStyle().setBgImage(ResourceManager.getBrandedResourceImage("vkb_1_pressed.png"));

        // Set fonts
        getStyle().setFont(ResourceManager._VKBFont);
        getPressedStyle().setFont(ResourceManager._VKBFont);
    }

    /**
     * Returns a fixed style identifier that every key of this type shares.
     */
    public String getUIID()
    {
        return "VKBButton";
    }
}
