package com.evdaro.chrysler.common.gui;

import com.sun.lwuit.Component;
import com.sun.lwuit.Graphics;
import com.sun.lwuit.Image;

/**
 * The wait indicator: the spinner image, sized to it. Its form registers it as an animation while
 * something is being waited for.
 */
public class WaitProgress extends Component {

	private Image _spinner;

	public WaitProgress() {
		_spinner = ResourceManager.getCommonResourceImage("wait_spinner.png");
		if (_spinner != null) {
			setPreferredW(_spinner.getWidth());
			setPreferredH(_spinner.getHeight());
		}
	}

	public void paint(Graphics g) {
		if (_spinner != null) {
			g.drawImage(_spinner, getX(), getY());
		}
	}
}
