/*
 * Builds a read-only, scrollable information page of five text blocks separated by spacers, with
 * one action-bar button that sends the registration flow to the email screen. The constructor
 * creates the shared logger on first use, sets the navigation title and calls layoutForm.
 * layoutForm loads each block from Messages, estimates how many wrapped rows it needs at 60
 * characters per line, and sizes a non-editable, unfocusable TextArea from that estimate. The
 * second and fourth blocks are numbered lists: each newline-separated item gets a number in a
 * narrow left column, padded with blank lines so the numbers stay level with wrapped items.
 */
package com.evdaro.chrysler.hur.gui.screen;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.ResourceManager;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.ScrollableVehicleBaseForm;
import com.evdaro.chrysler.hur.gui.HuRegistrationScreenManager;
import com.evdaro.chrysler.hur.gui.Messages;
import com.sun.lwuit.Button;
import com.sun.lwuit.Container;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import java.util.StringTokenizer;

import kona.logger.Log;

import net.sf.microlog.core.Logger;

public class MoreInformationScreen extends ScrollableVehicleBaseForm {

    /** Class name of this class. */
    public static final String TAG = "MoreInformationScreen";

    /** Descript, as displayed on the screen. */
    private static final String TITLE_DESC = Messages.getString("MoreInformationScreen.HUR") + " > "
            + Messages.getString("MoreInformationScreen.RegistrationInfo");
    private static final String REGISTER_DESC = Messages.getString("MoreInformationScreen.Register");

    private String displayMessage = ""; // Get the first string to Display -
                                        // Display Message 1
    private String displayMessage2 = "";
    /**
     * displayMessage2 and displayMessage5 start empty, and layoutForm appends to them to build the
     * number columns of the two lists; displayMessage3 and displayMessage6 hold the list bodies,
     * and displayMessage4 and displayMessage7 hold the plain lower blocks.
     */
    private String displayMessage3 = "";
    private String displayMessage4 = "";
    private String displayMessage5 = "";
    private String displayMessage6 = "";
    private String displayMessage7 = "";

    /**
     * Static, so every instance shares one logger; the first constructor to run creates it.
     */
    protected static Logger _logger = null;

    public MoreInformationScreen() {

        if (_logger == null) {
            _logger = Log.createLogger(TAG);
        }

        setNavBarTitle(TITLE_DESC);

        // layoutForm runs inside the constructor, so the page content exists before the form is
        // first shown and onShow has nothing to add.
        layoutForm();

    }

    /**
     * Counts only '\n' characters, so a "\r\n" pair counts once and a lone '\r' not at all;
     * "a\nb\n" gives 2. Each count adds one row to a block's height estimate.
     */
    private int CR_LFCount(String str) {
        int countLines = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == '\n')
                countLines++;
        }

        return countLines;

    }

    public void layoutForm() {
        // A vertical box, so the order of the addComponent calls below is the top-to-bottom order
        // on screen.
        ScrollableContainer c_scroll = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));
        c_scroll.addComponent(constructVerticalSpacer(20));

        // Info Message 1 -- Top
        this.displayMessage = Messages.getString("MoreInformationScreen.InfoText1");
        StringBuffer sb = new StringBuffer(displayMessage);

        char[] sampleChars = { 0x32, 0x2E, 0x20, 0x0 };
        // Pixel width of the first three sample characters in the main font, scaled by 1.5 and
        // truncated. It is the preferred width of both number columns, and the list bodies get 520
        // minus it, so each list row spans the same 520 pixels as the plain blocks.
        int numWidth = (int) (ResourceManager.getMainFont().charsWidth(sampleChars, 0, sampleChars.length - 1) * 1.5);

        int charsPerLine = 60;
        int charHeight = ResourceManager.getMainFont().getHeight();
        int blankLinesInText = CR_LFCount(this.displayMessage);

        // A length of exactly 60 gives 1 row; otherwise the estimate is length / 60 + 1, so 59
        // chars give 1, 61 give 2, 120 give 3, and an empty string gives 1. Newlines are added
        // next because each one starts a new line.
        int rows = (sb.length() == charsPerLine) ? 1 : (sb.length() / charsPerLine + 1);

        System.out.println("==> rows = " + rows + "blankLines = " + blankLinesInText);
        rows = rows + blankLinesInText;

        TextArea txtArea = new TextArea(rows, charsPerLine, 131072);
        // set the text to the generated Sb
        txtArea.setText(sb.toString());
        txtArea.setEditable(false);
        // set text area preferred size
        txtArea.setPreferredW(520);
        txtArea.setFocusable(false);
        txtArea.getStyle().setFont(ResourceManager.getMainFont());

        // Height is the estimated rows times the font height plus 5 pixels; with a 20-pixel font
        // and 3 rows that is 65.
        txtArea.setPreferredH(charHeight * rows + 5);
        txtArea.setAlignment(LEFT);
        c_scroll.addComponent(txtArea);

        c_scroll.addComponent(constructVerticalSpacer(24));

        // Info Message2 -- Middle
        this.displayMessage3 = Messages.getString("MoreInformationScreen.InfoText2");

        int countList = (CR_LFCount(this.displayMessage3) + 1);
        // Splits on '\n' only; consecutive newlines yield no empty token, so a blank line in the
        // text is neither numbered nor counted in rows.
        StringTokenizer token = new StringTokenizer(this.displayMessage3, "\n");
        int thisLength, numberlessRows;
        rows = 0;

        // thisCount numbers the items from 1. Each item appends its number line to
        // displayMessage2, and rows counts the body lines that the number column must match.
        for (int thisCount = 1; token.hasMoreTokens();) {

            String thisString = token.nextToken();

            this.displayMessage2 = this.displayMessage2 + (thisCount++) + ". " + "\n";
            thisLength = thisString.length();

            if (thisLength > (60 - 3)) {
                // An item longer than 57 chars gets one padding line in the number column per
                // extra row, so each number stays level with the start of its item. Example: 120
                // chars gives 120/57 - 1 = 1 padding line, and 120 % 57 = 6 adds one more, 3 rows
                // in all. From 58 to 113 chars the loop adds nothing and only the remainder check
                // adds a row, so 110 chars gives exactly 2.
                numberlessRows = thisLength / (60 - 3) - 1;
                rows += (numberlessRows + 1);

                for (int i = 0; i < numberlessRows; i++) {
                    this.displayMessage2 += "   " + "\n";
                }
                if (thisLength % (60 - 3) != 0) {
                    this.displayMessage2 = this.displayMessage2 + "   " + "\n";
                    rows++;
                }

            } else
                rows++;
        }

        // The number column gets the same row count as the body, so both sides of the list end
        // level.
        TextArea numericArea = new TextArea(rows, 3);
        sb.replace(0, sb.length(), this.displayMessage2);
        numericArea.setText(sb.toString());
        // set not editable
        numericArea.setEditable(false);
        // set text area preferred size
        numericArea.setPreferredW(numWidth);
        numericArea.getStyle().setFont(ResourceManager.getMainFont());
        numericArea.setFocusable(false);
        // Both list columns share this height, one row more than the estimate, so the side-by-side
        // areas line up.
        numericArea.setPreferredH(charHeight * (rows + 1));
        numericArea.setAlignment(LEFT);

        // The buffer is reused: replace empties it and loads the list body. numericArea already
        // received its own String, so its text is unaffected.
        sb.replace(0, sb.length(), this.displayMessage3);

        // 57 columns, matching the wrap width used in the padding arithmetic above, so the
        // estimate and the area agree.
        TextArea txtArea2 = new TextArea(rows, 60 - 3);

        // set the text to the generated Sb
        txtArea2.setText(sb.toString());
        txtArea2.setEditable(false);
        txtArea2.setPreferredW(520 - numWidth);
        txtArea2.getStyle().setFont(ResourceManager.getMainFont());

        txtArea2.setFocusable(false);
        txtArea2.setPreferredH(charHeight * (rows + 1));
        txtArea2.setAlignment(LEFT);
        // A horizontal box places the number column to the left of the body.
        Container containTextAreas = new Container(new BoxLayout(BoxLayout.X_AXIS));
        containTextAreas.addComponent(numericArea);
        containTextAreas.addComponent(txtArea2);
        c_scroll.addComponent(containTextAreas);

        c_scroll.addComponent(constructVerticalSpacer(24));
        // Info Message 3 -- Bottom
        this.displayMessage4 = Messages.getString("MoreInformationScreen.InfoText3");
        sb.replace(0, sb.length(), this.displayMessage4);
        blankLinesInText = CR_LFCount(this.displayMessage4);

        rows = (sb.length() == charsPerLine) ? 1 : (sb.length() / charsPerLine + 1);
        rows = rows + blankLinesInText;

        TextArea txtArea3 = new TextArea(rows, 60);

        // set the text to the generated Sb
        txtArea3.setText(sb.toString());
        txtArea3.setEditable(false);
        txtArea3.setPreferredW(520);
        txtArea3.getStyle().setFont(ResourceManager.getMainFont());
        txtArea3.setFocusable(false);
        txtArea3.setPreferredH(charHeight * rows + 5);
        txtArea3.setAlignment(LEFT);
        c_scroll.addComponent(txtArea3);

        c_scroll.addComponent(constructVerticalSpacer(24));

        // The second numbered list repeats the first list's steps, with the number column built in
        // displayMessage5 and the body in displayMessage6.
        this.displayMessage6 = Messages.getString("MoreInformationScreen.InfoText4");

        countList = (CR_LFCount(this.displayMessage6) + 1);
        StringTokenizer Token = new StringTokenizer(this.displayMessage6, "\n");
        rows = 0;
        System.out.println("tokens: " + token.countTokens() + "string:" + this.displayMessage6);
        for (int thisCount = 1; Token.hasMoreTokens();) {

            String thisString = Token.nextToken();

            this.displayMessage5 = this.displayMessage5 + (thisCount++) + ". " + "\n";
            thisLength = thisString.length();

            if (thisLength > (60 - 3)) {
                numberlessRows = thisLength / (60 - 3) - 1;
                rows += (numberlessRows + 1);

                for (int i = 0; i < numberlessRows; i++) {
                    this.displayMessage5 += "   " + "\n";
                }
                if (thisLength % (60 - 3) != 0) {
                    this.displayMessage5 = this.displayMessage5 + "   " + "\n";
                    rows++;
                }

            } else
                rows++;
        }

        TextArea numericArea2 = new TextArea(rows, 3);
        sb.replace(0, sb.length(), this.displayMessage5);
        numericArea2.setText(sb.toString());
        // set not editable
        numericArea2.setEditable(false);
        // set text area preferred size
        numericArea2.setPreferredW(numWidth);
        numericArea2.getStyle().setFont(ResourceManager.getMainFont());
        numericArea2.setFocusable(false);
        // This list adds two spare rows to its height, one more than the first list.
        numericArea2.setPreferredH(charHeight * (rows + 2));
        numericArea2.setAlignment(LEFT);

        sb.replace(0, sb.length(), this.displayMessage6);

        TextArea txtArea4 = new TextArea(rows, 60 - 3);
        // set the text to the generated Sb
        txtArea4.setText(sb.toString());
        txtArea4.setEditable(false);
        txtArea4.setPreferredW(520 - numWidth);
        txtArea4.getStyle().setFont(ResourceManager.getMainFont());
        txtArea4.setFocusable(false);
        txtArea4.setPreferredH(charHeight * (rows + 2));
        txtArea4.setAlignment(LEFT);
        Container containTextAreas2 = new Container(new BoxLayout(BoxLayout.X_AXIS));
        containTextAreas2.addComponent(numericArea2);
        containTextAreas2.addComponent(txtArea4);
        c_scroll.addComponent(containTextAreas2);
        c_scroll.addComponent(constructVerticalSpacer(24));
        this.displayMessage7 = Messages.getString("MoreInformationScreen.InfoText5");
        sb.replace(0, sb.length(), this.displayMessage7);
        blankLinesInText = CR_LFCount(this.displayMessage7);

        rows = (sb.length() == charsPerLine) ? 1 : (sb.length() / charsPerLine + 1);
        rows = rows + blankLinesInText;

        TextArea txtArea5 = new TextArea(rows, 60);
        // set the text to the generated Sb
        txtArea5.setText(sb.toString());
        txtArea5.setEditable(false);
        txtArea5.setPreferredW(520);
        txtArea5.getStyle().setFont(ResourceManager.getMainFont());
        txtArea5.setFocusable(false);
        txtArea5.setPreferredH(charHeight * rows + 5);
        txtArea5.setAlignment(LEFT);
        c_scroll.addComponent(txtArea5);

        c_scroll.addComponent(constructVerticalSpacer(14));
        // The container is installed last, so every block has already been added when it becomes
        // the form's content.
        setCenterContainer(c_scroll);
    }

    @Override
    public ActionBarContainer constructActionBar() {
        ActionBarContainer actionList = new ActionBarContainer();

        Button b = new ActionBarButton(REGISTER_DESC);
        b.getStyle().setFgColor(0xff00);
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                HuRegistrationScreenManager.getInstance().gotoScreen(HuRegistrationScreenManager.SCREEN_EMAIL);

            }
        });
        actionList.setLeftAlign(true);
        actionList.addComponent(b);
        return actionList;
    }

    /**
     * Empty: all content is built in the constructor, so nothing is refreshed when the screen is
     * shown again.
     */
    @Override
    public void onShow() {

    }

}
