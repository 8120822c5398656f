/*
 * Builds the wide space key of the virtual keyboard. It centres the legend, gives the idle and
 * selected states the common active image, and gives the pressed state a branded one.
 */
package com.evdaro.chrysler.common.gui.keyboard;

import com.evdaro.chrysler.common.gui.ResourceManager;
import com.sun.lwuit.Component;

public class CVPKeyboardSpaceButton extends CVPKeyboardButtonBase
{
    /**
     * Constructor
     * @param sLabel Button legend
     */
    public CVPKeyboardSpaceButton(String sLabel)
    {
        // Set label
        super.setText(sLabel);
        setAlignment(Component.CENTER);

        // Set background images
        getStyle().setBgImage(ResourceManager.getCommonResourceImage("vkb_4_active.png"));
        getSelectedStyle().setBgImage(ResourceManager.getCommonResourceImage("vkb_4_active.png"));
        getPressedStyle().setBgImage(ResourceManager.getBrandedResourceImage("vkb_4_pressed.png"));

        // Set fonts
        getStyle().setFont(ResourceManager.getVKBFont());
        getSelectedStyle().setFont(ResourceManager.getVKBFont());
        getPressedStyle().setFont(ResourceManager.getVKBFont());
    }

    public String getUIID()
    {
        return "VKBSpaceButton";
    }
}
