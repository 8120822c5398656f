package com.evdaro.chrysler.common.gui;

import com.sun.lwuit.Font;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;

import java.io.IOException;
import java.util.Hashtable;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

/**
 * Shared look of the screens: the fonts and the images loaded by name. Common images live in
 * /res/common/ on the classpath, branded images (the pressed states) in /res/branded/. Each image
 * is loaded once and kept.
 */
public class ResourceManager {

	private static final String COMMON_PATH = "res/common/";
	private static final String BRANDED_PATH = "res/branded/";

	protected static Logger _logger = null;

	private static Font _mainFont = null;
	public static Font _titleFont = null;
	private static Font _buttonFont = null;
	private static Font _modalFont = null;
	public static Font _VKBFont = null;

	private static Hashtable _images = new Hashtable();

	static {
		_logger = Log.createLogger("ResourceManager");
		loadFonts();
	}

	/**
	 * The fonts are taken from a fresh label's style: the platform's font. All five screens'
	 * fonts are the same font here.
	 */
	private static void loadFonts() {
		Font f = new Label().getStyle().getFont();
		_mainFont = f;
		_titleFont = f;
		_buttonFont = f;
		_modalFont = f;
		_VKBFont = f;
	}

	/**
	 * Applies the theme: reloads the fonts and loads the images every screen shows (nav bar and
	 * bursts), so the first screen does not wait for them.
	 */
	public static void ApplyTheme() {
		_logger.debug("Applying theme");
		loadFonts();
		getBurstTop();
		getBurstBottom();
		getNavDivider();
		getBackArrowPressed();
		_logger.debug("Theme applied");
	}

	public static Font getMainFont() {
		return _mainFont;
	}

	public static Font getTitleFont() {
		return _titleFont;
	}

	public static Font getButtonFont() {
		return _buttonFont;
	}

	public static Font getModalFont() {
		return _modalFont;
	}

	public static Font getVKBFont() {
		return _VKBFont;
	}

	/**
	 * Returns the common image of that name, or null when it cannot be loaded.
	 */
	public static Image getCommonResourceImage(String name) {
		return getImage(COMMON_PATH + name);
	}

	/**
	 * Returns the branded image of that name, or null when it cannot be loaded.
	 */
	public static Image getBrandedResourceImage(String name) {
		return getImage(BRANDED_PATH + name);
	}

	private static synchronized Image getImage(String path) {
		Image img = (Image) _images.get(path);
		if (img == null) {
			try {
				img = Image.createImage("/" + path);
				_images.put(path, img);
			} catch (IOException e) {
				_logger.error("Unable to load image " + path, e);
			}
		}
		return img;
	}

	public static Image getBurstTop() {
		return getCommonResourceImage("burst_top.png");
	}

	public static Image getBurstBottom() {
		return getCommonResourceImage("burst_bottom.png");
	}

	public static Image getNavDivider() {
		return getCommonResourceImage("nav_divider.png");
	}

	public static Image getBackArrowPressed() {
		return getBrandedResourceImage("left_breadcrumb_pressed.png");
	}

	public static Image getDefaultOn() {
		return getCommonResourceImage("default_on.png");
	}

	public static Image getRadioOn() {
		return getBrandedResourceImage("radio_on.png");
	}

	public static Image getRadioOff() {
		return getCommonResourceImage("radio_off.png");
	}
}
