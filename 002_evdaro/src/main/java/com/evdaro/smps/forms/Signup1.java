/*
 * Sign-up step that collects name, email, phone, a PIN entered twice and three security question
 * and answer pairs. Each field is prefilled from the shared map P.entryValues under a fixed key,
 * and saveData writes the current values back under the same keys. This lets the entries survive
 * leaving and rebuilding the screen, and lets later steps send them. The layout is built entirely
 * in the constructor, and the two callbacks are unused because this screen makes no service call.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.CVPTextField;
import com.evdaro.chrysler.common.gui.TextFieldFactory;
import com.evdaro.smps.properties.P;
import com.evdaro.util.L;
import com.sun.lwuit.ComboBox;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.layouts.BoxLayout;

public class Signup1 extends  WalletBaseForm {
	protected static final String TAG = "Signup1";
	/**
	 * All three question combos are built from this same array, so each offers the same three
	 * choices.
	 */
	private String[] _questions = { "What is your father's middle name?",
			"What was your first car?", "What was your first pet's name?" };

	private CVPTextField _firstName = TextFieldFactory
			.createTextField(1);
	private CVPTextField _lastName = TextFieldFactory
	.createTextField(1);
	private CVPTextField _email = TextFieldFactory
	.createTextField(1);
	private CVPTextField _mobileNum = TextFieldFactory
	.createTextField(1);
	private CVPTextField _pin1 = TextFieldFactory
	.createTextField(1);
	private CVPTextField _pin2 = TextFieldFactory
	.createTextField(1);
	private ComboBox _q1 = new ComboBox(_questions);
	private CVPTextField _a1 = TextFieldFactory
	.createTextField(1);
	private ComboBox _q2 = new ComboBox(_questions);
	private CVPTextField _a2 = TextFieldFactory
	.createTextField(1);
	private ComboBox _q3 = new ComboBox(_questions);
	private CVPTextField _a3 = TextFieldFactory
	.createTextField(1);

	public Signup1() {
		super("Uconnect Payment Account > Sign up");
		buildScreen();
	}

	private void buildScreen() {
		// Horizontal gap, in pixels, placed between the two fields that share a row.
		int space = 100;
		Container row;
		Container page = L.startPage();
		// The page scrolls vertically, and its scroll size is set to a fixed 300 by 300.
		page.setScrollableY(true);
		Dimension temp = page.getScrollDimension();
		page.setScrollSize(new Dimension(300, 300));
		temp = page.getScrollDimension();
		page.getScrollIncrement();

		// In debug mode, a second Next control aimed at screen 26 is also placed at the top of the
		// page.
		if (P.debug)
			page.addComponent(gotoScreenAB("Next", 26));
		row = L.startRow();
		// The header row shows fixed account text rather than a value read from P.entryValues.
		row.addComponent(L.vertDisplay(
				"uConnect Account: John Doe",""));
		row.addComponent(this.constructHorizontalSpacer(20));

		page.addComponent(row);
		page.addComponent(this.constructVerticalSpacer(20));
		row = L.startRow();
		// Each vertEdit call receives a label, the field and the stored value for that field's
		// key. The keys must match the ones used in saveData, or entered values will not reappear.
		row.addComponent(L.vertEdit("First Name:", _firstName,
				P.entryValues.get("firstName")));
		row.addComponent(this.constructHorizontalSpacer(space));
		row.addComponent(L.vertEdit("Last Name:", _lastName,
				P.entryValues.get("lastName")));
		page.addComponent(row);
		page.addComponent(this.constructVerticalSpacer(20));
		row = L.startRow();
		row.addComponent(L.vertEdit("Email Address:", _email,
				P.entryValues.get("email")));
		row.addComponent(this.constructHorizontalSpacer(space));
		row.addComponent(L.vertEdit("Cell Phone:", _mobileNum,
				P.entryValues.get("mobileNum")));
		page.addComponent(row);
		page.addComponent(this.constructVerticalSpacer(20));
		row = L.startRow();
		// The label states a 4 to 6 digit rule, but this class does not check it. Both PIN entries
		// are stored separately as pin1 and pin2, without comparing them here.
		row.addComponent(L.vertEdit("PIN [4 to 6 digit number]:", _pin1,
				P.entryValues.get("pin1")));
		row.addComponent(this.constructHorizontalSpacer(space));
		row.addComponent(L.vertEdit("Re-enter PIN:", _pin2,
				P.entryValues.get("pin2")));
		page.addComponent(row);
		page.addComponent(this.constructVerticalSpacer(20));
		row = L.startRow();
		// Each question row is followed by its answer row. The keys q1 to q3 and a1 to a3 pair
		// each question with its answer by number.
		row.addComponent(L.vertCombo("Security Question 1", _q1,
				P.entryValues.get("q1") ));
		page.addComponent(row);
		page.addComponent(this.constructVerticalSpacer(20));
		row = L.startRow();
		row.addComponent(L.vertEdit("Answer 1 (case sensitive):", _a1,
				P.entryValues.get("a1")));
		page.addComponent(row);
		page.addComponent(this.constructVerticalSpacer(20));
		row = L.startRow();
		row.addComponent(L.vertCombo("Security Question 2", _q2,
				P.entryValues.get("q2")));
		page.addComponent(row);
		page.addComponent(this.constructVerticalSpacer(20));
		row = L.startRow();
		row.addComponent(L.vertEdit("Answer 2 (case sensitive):", _a2,
				P.entryValues.get("a2")));
		page.addComponent(row);
		page.addComponent(this.constructVerticalSpacer(20));
		row = L.startRow();
		row.addComponent(L.vertCombo("Security Question 3", _q3,
				P.entryValues.get("q3")));
		page.addComponent(row);
		page.addComponent(this.constructVerticalSpacer(20));
		row = L.startRow();
		row.addComponent(L.vertEdit("Answer 3 (case sensitive):", _a3,
				P.entryValues.get("a3")));
		page.addComponent(row);
		page.addComponent(this.constructVerticalSpacer(20));

		Container main = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		// The scrolling page is wrapped in an outer column with a 20-pixel top spacer, matching
		// the other sign-up screens.
		main.addComponent(this.constructVerticalSpacer(20));
		main.addComponent(page);

		setCenterContainer(main);
	}

	@Override
	public ActionBarContainer constructActionBar() {
		// construct the action bar
		ActionBarContainer ab = new ActionBarContainer();
		// The action bar holds a single Next control aimed at screen 26.
		ab.addComponent(gotoScreenAB("Next", 26));
		return ab;
	}

	private Component gotoScreenAB(String label, int tarScreen) {
		return null;
	}

	/**
	 * Copies all twelve inputs into P.entryValues, replacing any earlier values under the same
	 * keys. It must run before this form is left, or the edits are lost when the screen is
	 * rebuilt.
	 */
	public void saveData() {
		P.entryValues.put("firstName", _firstName.getText());
		P.entryValues.put("lastName", _lastName.getText());
		P.entryValues.put("email", _email.getText());
		P.entryValues.put("mobileNum", _mobileNum.getText());
		P.entryValues.put("pin1", _pin1.getText());
		P.entryValues.put("pin2", _pin2.getText());
		// The casts hold because every combo was built from a String array, so the selected item
		// is one of those strings.
		P.entryValues.put("q1", (java.lang.String) _q1.getSelectedItem());
		P.entryValues.put("q2", (java.lang.String) _q2.getSelectedItem());
		P.entryValues.put("q3", (java.lang.String) _q3.getSelectedItem());
		P.entryValues.put("a1", _a1.getText());
		P.entryValues.put("a2", _a2.getText());
		P.entryValues.put("a3", _a3.getText());
	}

    /**
     * Not used, because this screen starts no background call.
     */
    @Override
    public void callSuccess(Object object) {
     // not used
        
    }

    @Override
    public void callFailure(String errorDesc) {
        // not used
        
    }

}
