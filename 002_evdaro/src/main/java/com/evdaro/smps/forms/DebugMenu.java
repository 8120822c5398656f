/*
 * Builds a debug screen with five buttons separated by rules. Two buttons open the delete-user and
 * create-user screens, and one shows build details written into the code. One reloads the vehicle
 * configuration and restarts at the welcome screen; the other reloads it and constructs TestCCAPI.
 * The result callbacks have empty bodies because the menu itself starts no background work.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.ConfirmationDialog;
import com.evdaro.chrysler.common.gui.ScreenManager;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.TransparentButton;
import com.evdaro.chrysler.wallet.gui.WalletScreenManager;
import com.evdaro.smps.properties.P;
import com.sun.lwuit.Button;
import com.sun.lwuit.Container;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;

public class DebugMenu extends WalletBaseForm {
	public DebugMenu() {
        super("Uconnect Payment Account > DEBUG");

        // The BoxLayout is replaced at once by BorderLayout, and the button column is placed in
        // its CENTER.
        Container form2 = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        form2.setLayout(new BorderLayout());

        Container cnt = new Container(new BoxLayout(BoxLayout.Y_AXIS));
        // A rule is added before each button and after the last, giving six rules for five
        // buttons.
        createRule(cnt);
        Button button = new TransparentButton("Delete User");
        cnt.addComponent(button);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
		        getManager().gotoScreen(WalletScreenManager.SCREEN_DEBUGDELETEUSER);
			}
		});
        createRule(cnt);
        button = new TransparentButton("Create User");
        button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
		        getManager().gotoScreen(WalletScreenManager.SCREEN_DEBUGCREATEUSER);
			}
		});
        cnt.addComponent(button);
        createRule(cnt);
        button = new TransparentButton("Build info");
        button.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent ae) {
        		// The text is written into the code, not read at runtime.
        		String info = "Build number: 646\r\nBuild date: Thu, 22-December-2011 10:39:33 CST";
        		ConfirmationDialog.showDialog("Build Info", info, "Cancel", "Cancel");
        	}
        });
        cnt.addComponent(button);
        createRule(cnt);
        button = new TransparentButton("Load uconnect.txt");
        button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
		        // Reloads the configuration, then clears the history so the welcome screen starts
		        // a fresh navigation stack.
		        P.loadVehicleConfig();
		        ScreenManager s = WalletScreenManager.getInstance();
		        s.clearHistory();
		        s.gotoScreen(WalletScreenManager.SCREEN_WELCOME);
			}
		});
        cnt.addComponent(button);
        createRule(cnt);
        button = new TransparentButton("Run Alex's TestAPI.txt");
        button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
		        P.loadVehicleConfig();
		        // The instance is not kept, so anything it does has to come from its constructor.
		        new TestCCAPI();
			}
		});
        cnt.addComponent(button);
        createRule(cnt);
        form2.addComponent(BorderLayout.CENTER, cnt);

    	// Wraps the menu in a scrolling container so all buttons can be reached when they don't
    	// fit.
    	ScrollableContainer main = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));
    	main.addComponent(form2);
    	setCenterContainer(main);
	}

	@Override
	public void callSuccess(Object object) {
		
	}

	@Override
	public void callFailure(String errorDesc) {
		
	}

}
