/*
 * Builds the keyboard's confirm key, with or without a legend. Both constructors centre the
 * content and then share one style setup.
 */
package com.evdaro.chrysler.common.gui.keyboard;

import com.evdaro.chrysler.common.gui.ResourceManager;
import com.sun.lwuit.Component;
import com.sun.lwuit.Image;

import net.sf.microlog.core.Logger;

public class CVPKeyboardOKButton extends CVPKeyboardButtonBase
{
    /**
     * Loaded once when the class initialises, so every instance reuses the same active image for
     * its idle and selected states.
     */
    private static Image _imgButtonNumbsymActive = null;
    protected static Logger _logger = null;

    // Initialize images
    static
    {
        _imgButtonNumbsymActive = ResourceManager.getCommonResourceImage("vkb_2_active.png");
    }

    /**
     * Constructor
     * @param sLabel Button legend
     */
    public CVPKeyboardOKButton(String sLabel)
    {
        // Set label
        super.setText(sLabel);
        setAlignment(Component.CENTER);

        // Do everything else
        commonSetup();
    }

    public CVPKeyboardOKButton()
    {
        setAlignment(Component.CENTER);

        // Do everything else
        commonSetup();
    }

    /**
     * The pressed image comes from branded resources and is fetched once per instance, unlike the
     * cached active image.
     */
    private void commonSetup()
    {
        // Set background images
        getStyle().setBgImage(_imgButtonNumbsymActive);
        getSelectedStyle().setBgImage(_imgButtonNumbsymActive);
        getPressedStyle().setBgImage(ResourceManager.getBrandedResourceImage("vkb_2_pressed.png"));
    }


    public String getUIID()
    {
        return "VKBOkButton";
    }
}
