/*
 * Builds the first registration page: a centered welcome title followed by a scrollable column of
 * four plain text blocks and one numbered list, with the back button disabled and a black
 * background. The constructor creates the shared logger on first use and lays out the form once.
 * Block heights come from an estimate of wrapped rows. For the en_US locale, the characters per
 * line are derived from the font; other locales use a fixed 60. The action bar offers a register
 * button that opens the email screen and a skip button that opens the main screen.
 */
package com.evdaro.chrysler.hur.gui.screen;

import com.evdaro.chrysler.common.data.HuCommon;
import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.ResourceManager;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.evdaro.chrysler.hur.gui.HuRegistrationScreenManager;
import com.evdaro.chrysler.hur.gui.Messages;
import com.sun.lwuit.Button;
import com.sun.lwuit.Container;
import com.sun.lwuit.Image;
import com.sun.lwuit.Label;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BorderLayout;
import com.sun.lwuit.layouts.BoxLayout;

import java.util.StringTokenizer;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

public class WelcomeScreen extends ScrollableVehicleBaseForm  {

	/** Class name of this class. */
	public static final String TAG = "WelcomeScreen";

	/** Descriptions, as displayed on the screen. */
	private static final String TITLE_DESC = Messages.getString("WelcomeScreen.AppName");	
	private static final String REGISTER_DESC = Messages.getString("WelcomeScreen.Register");
	private static final String SKIP_DESC = Messages.getString("WelcomeScreen.SkipIntro");
	/**
	 * displayMessage3 holds the list body, and displayMessage2 is built by appending to form its
	 * number column; the other fields hold the plain blocks.
	 */
	private String displayMessage ="";  // Display Message -Top
	private String displayMessage2 ="";
	private String displayMessage3 ="";
	private String displayMessage4 ="";
	private String displayMessage5 ="";
	private String displayMessage6 ="";


	/**
	 * Static and shared by all instances; the first constructor to run creates it.
	 */
	protected static Logger _logger = null;

	public WelcomeScreen()
	{

		if (_logger== null)
        { 
        	_logger = Log.createLogger(TAG); 
        }
		
		layoutForm();
	
	}
	

	public void layoutForm()
	{	
		setNavBarTitle(TITLE_DESC);
		disableBackButton();
		getStyle().setBgColor(0x000000);

		ScrollableContainer c_scroll = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));

		// Top title Text.
		Label welcomeMsg = new Label(Messages.getString("WelcomeScreen.Welcome"));
		welcomeMsg.getStyle().setFont(ResourceManager.getTitleFont());
		welcomeMsg.setAlignment(CENTER);
		c_scroll.addComponent(welcomeMsg);
		
		c_scroll.addComponent(constructVerticalSpacer(24));

		//Info Message 1 -- Top
		this.displayMessage = Messages.getString("WelcomeScreen.WelcomeText1");
		StringBuffer sb = new StringBuffer(displayMessage);

		char[] sampleChars = { 0x32, 0x2E, 0x20, 0x0 };
		int numWidth = (int)(ResourceManager.getMainFont().charsWidth(sampleChars, 0, sampleChars.length - 1)*1.5);

		int charsPerLine=0;
		// For en_US, characters per line are 520 divided by (the three sample characters' width /
		// 2.6), truncated: a width of 26 pixels gives 520 / 10.0 = 52. Other locales use a fixed
		// 60. The value also sets the list width, charsPerLine - 3.
		if("en_US".equals(HuCommon.getLocale()))
			charsPerLine = (int)(520 / (ResourceManager.getMainFont().charsWidth(sampleChars, 0, sampleChars.length - 1)/2.6));
		else
			charsPerLine = 60;
		int charHeight = ResourceManager.getMainFont().getHeight();
		int blankLinesInText = CR_LFCount(this.displayMessage);
		
		int rows = (sb.length() == charsPerLine) ? 1 : ( sb.length() / charsPerLine + 1 );
		// This block adds one more spare row than the later blocks, and its height below has no
		// 5-pixel margin. With 130 chars, 52 per line and one newline, rows is 130/52 + 1 + 1 + 1
		// = 5.
		rows = rows + blankLinesInText + 1;

		TextArea txtArea = new TextArea(rows, charsPerLine);
		// set the text to the generated Sb
		txtArea.setText( sb.toString() );
		// set not editable
		txtArea.setEditable(false);
		// set text area preferred size
		txtArea.setPreferredW(520);
		txtArea.getStyle().setFont(ResourceManager.getMainFont());
		txtArea.setFocusable(false);
		
		txtArea.setPreferredH(charHeight*rows);
		txtArea.setAlignment(LEFT);
		c_scroll.addComponent(txtArea);

		//Info Message2 -- Middle
		this.displayMessage3 = Messages.getString("WelcomeScreen.WelcomeText2");
		
		// Uses the same numbering scheme as the more-information page, but the wrap width follows
		// charsPerLine.
		StringTokenizer token = new StringTokenizer(this.displayMessage3, "\n");
		int thisLength, numberlessRows;	
		rows = 0; 
		// thisCount numbers the items from 1, and rows totals the body lines the number column
		// must match.
		for (int thisCount = 1; token.hasMoreTokens(); ){
			
			String thisString = token.nextToken();

			this.displayMessage2 = this.displayMessage2 + (thisCount++) + ". " + "\n";
			thisLength = thisString.length();
			// The threshold and divisor follow charsPerLine here (charsPerLine - 3 for both). With
			// 60 they match the fixed 57 of MoreInformationScreen. With 52, an item needs more
			// than 49 chars to be padded, and 100 chars gives 100/49 - 1 = 1 padding line plus one
			// more for 100 % 49 = 2, 3 rows in all.
			if (thisLength > charsPerLine-3)
			{
				numberlessRows = (thisLength/ (charsPerLine-3) - 1);

				rows += (numberlessRows+1);

				for (int i = 0; i < numberlessRows; i++)
				{
					this.displayMessage2 += "   " + "\n";
				}
				if (thisLength % (charsPerLine-3) !=0)
				{
					this.displayMessage2 = this.displayMessage2 +  "   " + "\n";
					rows++;
				}

			}
			else
				rows++;
		} 

		// Three columns wide, with the same row count as the body, so the two sides end level.
		TextArea numericArea = new TextArea(rows, 3);
		sb.replace(0, sb.length(), this.displayMessage2);
		numericArea.setText( sb.toString() );		
		numericArea.setEditable(false);
		numericArea.setPreferredW(numWidth);
		numericArea.getStyle().setFont(ResourceManager.getMainFont());
		numericArea.setFocusable(false);
		
		// Both list columns use two spare rows in their height.
		numericArea.setPreferredH(charHeight*(rows+2));
		numericArea.setAlignment(LEFT);
		
		// Reusing the buffer replaces the number text with the list body; numericArea already
		// holds its own String.
		sb.replace(0, sb.length(), this.displayMessage3);
		
		// The body width matches the charsPerLine - 3 wrap width used in the padding arithmetic
		// above.
		TextArea txtArea2 = new TextArea(rows, charsPerLine-3);

		// set the text to the generated Sb
		txtArea2.setText( sb.toString() );
		txtArea2.setEditable(false);		
		// set text area preferred size
		txtArea2.setPreferredW(520-numWidth);
		txtArea2.getStyle().setFont(ResourceManager.getMainFont());
		
		txtArea2.setFocusable(false);
		txtArea2.setPreferredH(charHeight*(rows+2));
		txtArea2.setAlignment(LEFT);
		Container containTextAreas = new Container(new BoxLayout(BoxLayout.X_AXIS));		
		containTextAreas.addComponent(numericArea);
		containTextAreas.addComponent(txtArea2);
		c_scroll.addComponent(containTextAreas);
		c_scroll.addComponent(constructVerticalSpacer(24));

		//Info Message 3 -- Bottom
		this.displayMessage4 = Messages.getString("WelcomeScreen.WelcomeText3");

		sb.replace(0, sb.length(), this.displayMessage4);
		blankLinesInText = CR_LFCount(this.displayMessage4);

		// A length of exactly charsPerLine gives 1 row; otherwise the estimate is length /
		// charsPerLine + 1, then one row is added per newline.
		rows = (sb.length() == charsPerLine) ? 1 : ( sb.length() / charsPerLine + 1 );
		rows = rows + blankLinesInText;

		TextArea txtArea3 = new TextArea(rows, charsPerLine);

		// set the text to the generated Sb
		txtArea3.setText( sb.toString() );
		// set not editable
		txtArea3.setEditable(false);
		// set text area preferred size
		txtArea3.setPreferredW(520);
		txtArea3.getStyle().setFont(ResourceManager.getMainFont());

		txtArea3.setFocusable(false);
		txtArea3.setPreferredH(charHeight*rows+5);
		txtArea3.setAlignment(LEFT);

		c_scroll.addComponent(txtArea3);
		c_scroll.addComponent(constructVerticalSpacer(24));

		// Info Message 4 -- Bottom
		this.displayMessage5 = Messages.getString("WelcomeScreen.WelcomeText4");

		sb.replace(0, sb.length(), this.displayMessage5);
		blankLinesInText = CR_LFCount(this.displayMessage5);

		rows = (sb.length() == charsPerLine) ? 1 : ( sb.length() / charsPerLine + 1 );
		rows = rows + blankLinesInText;

		TextArea txtArea4 = new TextArea(rows, charsPerLine);

		// set the text to the generated Sb
		txtArea4.setText( sb.toString() );
		// set not editable
		txtArea4.setEditable(false);
		// set text area preferred size
		txtArea4.setPreferredW(520);
		txtArea4.getStyle().setFont(ResourceManager.getMainFont());

		txtArea4.setFocusable(false);
		txtArea4.setPreferredH(charHeight*rows+5);
		txtArea4.setAlignment(LEFT);
		
		
		c_scroll.addComponent(txtArea4);
		c_scroll.addComponent(constructVerticalSpacer(24));

		// Info Message 5 -- Bottom
		this.displayMessage6 = Messages.getString("WelcomeScreen.WelcomeText5");

		sb.replace(0, sb.length(), this.displayMessage6);
		blankLinesInText = CR_LFCount(this.displayMessage6);

		rows = (sb.length() == charsPerLine) ? 1 :  (sb.length() / charsPerLine + 1);
		rows = rows + blankLinesInText;

		TextArea txtArea5 = new TextArea(rows, charsPerLine);

		// set the text to the generated Sb
		txtArea5.setText( sb.toString() );
		// set not editable
		txtArea5.setEditable(false);
		// set text area preferred size
		txtArea5.setPreferredW(520);
		txtArea5.getStyle().setFont(ResourceManager.getMainFont());

		txtArea5.setFocusable(false);
		// The last block's height adds one spare row instead of the 5-pixel margin used by the
		// blocks above.
		txtArea5.setPreferredH(charHeight*(rows+1));
		txtArea5.setAlignment(LEFT);

		c_scroll.addComponent(txtArea5);
		
		c_scroll.addComponent(constructVerticalSpacer(24));
		setCenterContainer(c_scroll);
		
		

	}
	
	

	/**
	 * Counts '\n' only, so "a\n\nb" gives 2; each count adds a row to a block's estimate.
	 */
	private int CR_LFCount(String str) {
		int countLines=0;
		for(int i=0;i<str.length();i++)
		{
			if(str.charAt(i)=='\n')
				countLines++;	
		}


		return countLines;


	}

	/**
	 * Adds the register button first, then the spacer, then the skip button.
	 */
	@Override
	public ActionBarContainer constructActionBar()
	{
		ActionBarContainer actionList = new ActionBarContainer();

		Button b = new ActionBarButton(REGISTER_DESC);
		b.getStyle().setFgColor(0xff00);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				HuRegistrationScreenManager.getInstance().gotoScreen(HuRegistrationScreenManager.SCREEN_EMAIL);
			}
		});		
		actionList.addComponent(b);
		
		// The spacer is a border-layout container with an empty horizontal box in the center and a
		// transparent image label on each side.
		Container middle = new Container(new BorderLayout());
		Container middleInner = new Container(new BoxLayout(BoxLayout.X_AXIS));
		Image img = ResourceManager.getCommonResourceImage("transparent_1px.png");
		Label space = new Label(img);
		// Each side label gets half of 361 minus the inner box's layout width, truncated; with a
		// width of 0 that is 180 pixels.
		space.setPreferredW((361-middleInner.getLayoutWidth())/2);

		middle.addComponent(BorderLayout.EAST, space);
		middle.addComponent(BorderLayout.CENTER, middleInner);

		// A second label for the west side, sized the same way and sharing the same image.
		space = new Label(img);
		space.setPreferredW((361-middleInner.getLayoutWidth())/2);
		middle.addComponent(BorderLayout.WEST, space);
		
		actionList.setSpacer(middle);

		b = new ActionBarButton(SKIP_DESC);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				HuRegistrationScreenManager.getInstance().gotoScreen(HuRegistrationScreenManager.SCREEN_MAIN);
			}
		});
		
			
		actionList.addComponent(b);

		return actionList;
	}

	/**
	 * Empty: the page is built once in the constructor.
	 */
	@Override
	public void onShow() {
		
	}

}
