/*
 * Builds LWUIT layout pieces for the wallet forms: labelled edit, display, drop-down and combo
 * units stacked on the Y axis, rows on the X axis, fixed-size spacers, and whole address edit and
 * display blocks assembled from those units. It also manages the wait dialog and virtual keyboard
 * kept in static fields of P, posts success and failure callbacks onto the LWUIT event thread,
 * shows a two-button confirmation and returns state names from message resources. startWaitDialog
 * stores the dialog that endWaitDialog later hides, disposes and clears.
 */
package com.evdaro.util;

import com.evdaro.chrysler.common.gui.CVPTextField;
import com.evdaro.chrysler.common.gui.DropDown;
import com.evdaro.chrysler.common.gui.WaitSpinnerDialog;
import com.evdaro.chrysler.wallet.gui.Messages;
import com.evdaro.smps.forms.WalletBaseForm;
import com.evdaro.smps.pojo.PaymentAccount;
import com.evdaro.smps.properties.P;
import com.sun.lwuit.ComboBox;
import com.sun.lwuit.Command;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.Dialog;
import com.sun.lwuit.Display;
import com.sun.lwuit.Label;
import com.sun.lwuit.MultiLineLabel;
import com.sun.lwuit.TextField;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.events.FocusListener;
import com.sun.lwuit.impl.midp.VirtualKeyboard;
import com.sun.lwuit.layouts.BoxLayout;

public class L {

	/**
	 * Stores a new spinner dialog in P._wait, replacing whatever was there; the call argument is
	 * not read. Any exception while showing is swallowed and printed only in debug mode.
	 */
	public static void startWaitDialog(String s, String call) {
		P._wait = new WaitSpinnerDialog();
		P._wait.setText(s);
		try {
			P._wait.showCVPDialog();
		} catch (Exception e) {
			if (P.isDebug()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clearing P._wait after disposing means a second call finds null and does nothing, and the
	 * next startWaitDialog starts from an empty field.
	 */
	public static void endWaitDialog() {
		if (P._wait != null) {
			P._wait.hideWaitSpinnerDialog();
			P._wait.dispose();
			P._wait = null;
		}
	}

	public static Container vertEdit(String labelText, CVPTextField te,
			String value) {
		return vertEdit(new Label(labelText), te, value);
	}

	/**
	 * A null value becomes the empty string before setText. The field sits in its own X-axis
	 * wrapper below the label and a spacer of height 1, and bindVKB makes sure the shared keyboard
	 * exists.
	 */
	public static Container vertEdit(Label label, CVPTextField te, String value) {
		if (value == null) {
			value = "";
		}
		Container wrapper = new Container(new BoxLayout(BoxLayout.X_AXIS));
		Container unit = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		unit.addComponent(label);
		unit.addComponent(constructVerticalSpacer(1));
		wrapper.addComponent(te);
		unit.addComponent(wrapper);
		te.setText(value);
		bindVKB(te);
		return unit;
	}

	/**
	 * Label on top, a spacer of height 7, then the value as a second label.
	 */
	public static Container vertDisplay(String labelText, String value) {
		Container unit = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		unit.addComponent(new Label(labelText));
		unit.addComponent(constructVerticalSpacer(7));
		unit.addComponent(new Label(value));
		return unit;
	}

	/**
	 * Same stacking as vertDisplay but with MultiLineLabel for both text and value and a taller
	 * spacer of height 20 between them.
	 */
	public static Container vertDisplayContent(String text, String value) {
		Container unit = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		MultiLineLabel label = new MultiLineLabel();
		label.setText(text);
		unit.addComponent(label);
		unit.addComponent(constructVerticalSpacer(20));
		MultiLineLabel ta = new MultiLineLabel();
		ta.setText(value);
		unit.addComponent(ta);

		return unit;
	}

	/**
	 * The label gets a ": " suffix and a preferred width of 150, so in stacked rows the values
	 * start at the same x position whenever the labels fit in that width; "City" is shown as
	 * "City: ".
	 */
	public static Container horzDisplay(String labelText, String value) {
		Container unit = new Container(new BoxLayout(BoxLayout.X_AXIS));
		Label first = new Label(labelText+": ");
		first.setPreferredW(150);
		unit.addComponent(first);
		unit.addComponent(new Label(value));
		return unit;
	}

	public static Container horzDisplay(String label, Label l) {
		Container unit = new Container(new BoxLayout(BoxLayout.X_AXIS));
		unit.addComponent(new Label(label));
		unit.addComponent(l);
		return unit;
	}

	public static Container horzDisplay(Label l1, Label l2) {
		Container unit = new Container(new BoxLayout(BoxLayout.X_AXIS));
		unit.addComponent(l1);
		unit.addComponent(l2);
		return unit;
	}

	/**
	 * An empty container whose preferred height is the only thing giving it size, used as vertical
	 * padding.
	 */
	public static Container constructVerticalSpacer(int height) {
		Container c = new Container();
		c.setPreferredH(height);
		return c;
	}

	/**
	 * An empty container whose preferred width is the only thing giving it size, used as
	 * horizontal padding.
	 */
	public static Container constructHorizontalSpacer(int width) {
		Container c = new Container();
		c.setPreferredW(width);
		return c;
	}

	static public Container vertDropDown(String label, DropDown dd, String value) {
		return vertDropDown(new Label(label), dd, value);
	}

	/**
	 * The drop-down is added before setCurrent selects the given value, following the same label,
	 * height-1 spacer, control order as vertEdit.
	 */
	static public Container vertDropDown(Label label, DropDown dd, String value) {
		Container unit = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		unit.addComponent(label);
		unit.addComponent(constructVerticalSpacer(1));
		unit.addComponent(dd);
		dd.setCurrent(value);
		return unit;
	}

	static public Container vertCombo(String label, ComboBox cb, String value) {
		return vertCombo(new Label(label), cb, value);
	}

	/**
	 * Unlike vertDropDown there is no spacer between label and combo, and the combo's preferred
	 * height is fixed at 40.
	 */
	static public Container vertCombo(Label label, ComboBox cb, String value) {
		Container unit = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		unit.addComponent(label);
		unit.addComponent(cb);
		cb.setSelectedItem(value);
		cb.setPreferredH(40);
		return unit;
	}

	static public Container startPage() {
		Container cnt = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		return cnt;
	}

	static public Container startRow() {
		Container cnt = new Container(new BoxLayout(BoxLayout.X_AXIS));
		return cnt;
	}

	/**
	 * Name and street each take a full-width unit separated by spacers of height 7, then city,
	 * state drop-down and zip share one row separated by spacers of width 20, and country code
	 * gets a row of its own. Every initial value is read from pa, so pa must not be null.
	 */
	static public Container addressEdit(CVPTextField nameOnAcct,
			CVPTextField street, CVPTextField city, DropDown _stateAbbr,
			CVPTextField zip, CVPTextField countryCode, PaymentAccount pa) {
		Container row;
		Container cnt = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		cnt.addComponent(L.vertEdit(Messages.getString("P.NAME_ON_CARD"), nameOnAcct,
				pa.getNameOnAccount()));
		cnt.addComponent(L.constructVerticalSpacer(7));
		cnt.addComponent(L.vertEdit(Messages.getString("P.STREE_ADDRESS"), street,
				pa.getStreet()));
		cnt.addComponent(L.constructVerticalSpacer(7));

		row = startRow();
		row.addComponent(L.vertEdit(Messages.getString("P.CITY"), city, pa.getCity()));
		row.addComponent(L.constructHorizontalSpacer(20));

		row.addComponent(L.vertDropDown(Messages.getString("P.STATE_PROVINCE"), _stateAbbr,
				pa.getState()));
		row.addComponent(L.constructHorizontalSpacer(20));
		row.addComponent(L.vertEdit(Messages.getString("P.ZIP_CODE"), zip, pa.getZip()));
		cnt.addComponent(row);
		cnt.addComponent(L.constructVerticalSpacer(7));

		row = startRow();
		row.addComponent(L.vertEdit(Messages.getString("P.COUNTRY_CODE"), countryCode,
				pa.getCountryCode()));
		cnt.addComponent(row);
		cnt.addComponent(L.constructVerticalSpacer(7));

		row = startRow();
		bindVKB(nameOnAcct);
		bindVKB(street);
		bindVKB(city);
		bindVKB(zip);
		return cnt;
	}

	/**
	 * Every value shown is read from pa. Name and street stack vertically, then city, state, zip
	 * and country share a single row with no spacers between them.
	 */
	static public Container addressDisplay(Label nameOnAcct, Label street,
			Label city, Label _stateAbbr, Label zip, Label countryCode,
			PaymentAccount pa) {
		Container row;
		Container cnt = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		cnt.addComponent(L.vertDisplay(Messages.getString("P.NAME_ON_CARD"), pa.getNameOnAccount()));
		cnt.addComponent(L.vertDisplay(Messages.getString("P.STREE_ADDRESS"), pa.getStreet()));

		row = startRow();

		row.addComponent(L.vertDisplay(Messages.getString("P.CITY"), pa.getCity()));

		row.addComponent(L.vertDisplay(Messages.getString("P.STATE_PROVINCE"), pa.getState()));

		row.addComponent(L.vertDisplay(Messages.getString("P.ZIP_CODE"), pa.getZip()));

		row.addComponent(L.vertDisplay(Messages.getString("P.COUNTRY_CODE"), pa.getCountryCode()));
		cnt.addComponent(row);

		return cnt;
	}


	/**
	 * Creates the shared keyboard in P._vkb only on first use, so every bound field shares one
	 * instance, then attaches an action listener and a focus listener to the field.
	 */
	static public void bindVKB(TextField te){
		if(P._vkb == null){
			buildVKB();
		}
			te.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ae){
				}
			});
			te.addFocusListener(new FocusListener(){
				public void focusGained(Component arg0) {
				}

				public void focusLost(Component arg0) {
					String abc = "abc";
				}}
			);
	}
	
	/**
	 * Replaces P._vkb unconditionally; bindVKB calls it only while the field is still null.
	 */
	static public void buildVKB(){
		P._vkb = new VirtualKeyboard();
	}
	
	/**
	 * callSerially queues the runnable on the LWUIT event thread, so bf.callSuccess runs there and
	 * may touch the UI even when this method is called from another thread.
	 */
	static public void callSuccess(final WalletBaseForm bf,final Object obj){
		Display.getInstance().callSerially(new Runnable() {				
				public void run() {
					bf.callSuccess(obj);
				}
			});
	}
	
	/**
	 * Same hand-off as callSuccess, delivering errorDesc to bf.callFailure on the event thread.
	 */
	static public void callFailure(final WalletBaseForm bf, final String errorDesc){
		Display.getInstance().callSerially(new Runnable() {				
			public void run() {
				bf.callFailure(errorDesc);
			}
		});
	}
	/**
	 * Shows a modal confirmation dialog with the two commands and returns true only if the chosen
	 * command's name equals the P.YES message, so buttonYes must carry exactly that text for a yes
	 * to count; any other choice returns false.
	 */
	public static boolean confirmDialog(String st, String message, String buttonYes, String buttonNo) {
		Command [] cmds = new Command[2];
		cmds[0] = new Command(buttonYes);
		cmds[1] = new Command(buttonNo);
		Command cmd = Dialog.show(st, message, cmds, Dialog.TYPE_CONFIRMATION, null,0);
		if (cmd.getCommandName().equals(Messages.getString("P.YES"))){
			return true;
		}
		else {
			return false;
		}
	}
	
	
	/**
	 * Builds a new 51-element array on each call, taking the message keys P.9 through P.59 in
	 * ascending order.
	 */
	static public String[] getStates(){
		
		String []states = {
		Messages.getString("P.9"),
		Messages.getString("P.10"),
		Messages.getString("P.11"),
		Messages.getString("P.12"),
		Messages.getString("P.13"),
		Messages.getString("P.14"),
		Messages.getString("P.15"),
		Messages.getString("P.16"),
		Messages.getString("P.17"),
		Messages.getString("P.18"),
		Messages.getString("P.19"),
		Messages.getString("P.20"),
		Messages.getString("P.21"),
		Messages.getString("P.22"),
		Messages.getString("P.23"),
		Messages.getString("P.24"),
		Messages.getString("P.25"),
		Messages.getString("P.26"),
		Messages.getString("P.27"),
		Messages.getString("P.28"),
		Messages.getString("P.29"),
		Messages.getString("P.30"),
		Messages.getString("P.31"),
		Messages.getString("P.32"),
		Messages.getString("P.33"),
		Messages.getString("P.34"),
		Messages.getString("P.35"),
		Messages.getString("P.36"),
		Messages.getString("P.37"),
		Messages.getString("P.38"),
		Messages.getString("P.39"),
		Messages.getString("P.40"),
		Messages.getString("P.41"),
		Messages.getString("P.42"),
		Messages.getString("P.43"),
		Messages.getString("P.44"),
		Messages.getString("P.45"),
		Messages.getString("P.46"),
		Messages.getString("P.47"),
		Messages.getString("P.48"),
		Messages.getString("P.49"),
		Messages.getString("P.50"),
		Messages.getString("P.51"),
		Messages.getString("P.52"),
		Messages.getString("P.53"),
		Messages.getString("P.54"),
		Messages.getString("P.55"),
		Messages.getString("P.56"),
		Messages.getString("P.57"),
		Messages.getString("P.58"),
		Messages.getString("P.59")
		};
		
		return states;
	}
	
}
