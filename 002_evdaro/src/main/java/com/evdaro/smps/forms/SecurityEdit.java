/*
 * Lets the user change security questions one page at a time, cycling through the entries of
 * P._UserSecurityQuestions. The constructor takes the starting page index and sets the page count
 * to that list's size. It fills a dropdown with every question text from P._securityQuestions and
 * creates one ChangeSecQuestion per user question, holding its key and an empty answer. Update and
 * Next both copy the chosen question's key and the typed answer into the current page's entry.
 * Next then advances, wrapping to page 0. Update sends the whole _userChangeQuestions vector
 * through P.smpsApi.updateSecurityQuestions on a background thread. Success goes to the main menu,
 * and failure replaces the centre with the error text.
 */
package com.evdaro.smps.forms;

import com.evdaro.chrysler.common.gui.ActionBarButton;
import com.evdaro.chrysler.common.gui.ActionBarContainer;
import com.evdaro.chrysler.common.gui.CVPInformationBar;
import com.evdaro.chrysler.common.gui.CVPTextField;
import com.evdaro.chrysler.common.gui.DropDown;
import com.evdaro.chrysler.common.gui.ScrollableContainer;
import com.evdaro.chrysler.common.gui.TextFieldFactory;
import com.evdaro.chrysler.wallet.gui.Messages;
import com.evdaro.chrysler.wallet.gui.WalletScreenManager;
import com.evdaro.smps.pojo.ChangeSecQuestion;
import com.evdaro.smps.pojo.QuestionAnswer;
import com.evdaro.smps.properties.P;
import com.evdaro.smps.service.ClientResponse;
import com.evdaro.util.L;
import com.sun.lwuit.Container;
import com.sun.lwuit.Label;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.events.DataChangedListener;
import com.sun.lwuit.layouts.BoxLayout;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import org.microemu.log.Logger;

public class SecurityEdit extends WalletBaseForm
{
	private Label _questionsLabel = null;
	/**
	 * Static, so _questions, _answer and _updateButton are shared by all instances, and each new
	 * SecurityEdit replaces the widgets they hold.
	 */
	private static DropDown _questions = null;
	private Label _answerLabel = null;
	private static CVPTextField _answer = null;
	private Vector <QuestionAnswer> _userQuestions = P.user.getUserQuestions();
	private Vector <ChangeSecQuestion> _userChangeQuestions=null;
	/**
	 * A zero-based index into P._UserSecurityQuestions and _userChangeQuestions. Labels show it
	 * plus one, so page 0 appears as question 1.
	 */
	int _currentPage = 1;
	/**
	 * The default of 3 is always overwritten in the constructor by the size of
	 * P._UserSecurityQuestions.
	 */
	int _totalPages = 3;
	private String TAG = "SecurityEdit";
	private static ActionBarButton _updateButton;

	public SecurityEdit(Integer params)
	{
		super(Messages.getString("WALLET") + " > "+Messages.getString("SETTINGS")+" > " + Messages.getString("EDIT_SECURITY"), Messages.getString("CHANGE_SECURITY"));
		// The Integer is unboxed here, so a null argument would throw.
		_currentPage = params;
		_totalPages = P._UserSecurityQuestions.size();

		// questions[i] is the text of element i of P._securityQuestions. updateDataFromScreen
		// relies on this same order to map the dropdown's current index back to a key.
		String[] questions = new String[P._securityQuestions.size()];
		Vector <QuestionAnswer> temp2 = P._securityQuestions;
		_userChangeQuestions = new Vector <ChangeSecQuestion>();

		int i = 0;
		Enumeration<QuestionAnswer> e = temp2.elements();
		while (e.hasMoreElements())
		{
			QuestionAnswer qa = e.nextElement();
			questions[i++] = qa.question;
		}

		// Must run before any Update or Next, because both write into _userChangeQuestions by page
		// index.
		createData();

		_questionsLabel = new Label(Messages.getString("SECURITY_QUESTION") +" "+ String.valueOf(_currentPage + 1)+""+":");
		_questions = new DropDown(_questionsLabel, questions, 0, 300);

		buildContent();
	}

	private void buildContent()
	{
		_questionsLabel = new Label();
		_answerLabel = new Label();
		_answer = TextFieldFactory.createTextField (2);

		Container myGrid = L.startPage();
		Container row;

		myGrid.addComponent(new CVPInformationBar(Messages.getString("CHANGE_SECURITY")));
		row = L.startRow();
		// get(_currentPage) throws if the starting page is not a valid index of
		// P._UserSecurityQuestions.
		String startingQ = P._UserSecurityQuestions.get(_currentPage).question;
		row.addComponent(L.vertDropDown(_questionsLabel, _questions, startingQ));
		row.addComponent(constructHorizontalSpacer(20));
		myGrid.addComponent(row);

		myGrid.addComponent(constructVerticalSpacer(20));

		_answer.setPreferredW(190);

		row= L.startRow();
		row.addComponent(L.vertEdit(_answerLabel, _answer, ""));
		row.addComponent(constructHorizontalSpacer(20));
		myGrid.addComponent(row);
		myGrid.addComponent(constructVerticalSpacer(20));

		ScrollableContainer main = new ScrollableContainer(new BoxLayout(BoxLayout.Y_AXIS));
		main.addComponent(myGrid);
		setCenterContainer(main);

		// add data updated listeners
		DataChangedListener dcl = new DataChangedListener()
		{
			public void dataChanged(int type, int index)
			{
				fieldChanged();
			}
		};

		ActionListener al = new ActionListener()
		{
			public void actionPerformed(ActionEvent evt) 
			{ 
				fieldChanged(); 
			}
		};

		// Picking a question and editing the answer both call fieldChanged, which enables Update.
		_questions.addActionListener(al);

		_answer.addDataChangeListener(dcl);

		// set form UI data based on the current data
		updateFields();		
	}
	
	protected void fieldChanged()
	{
		String selectedItem = _questions.getText();
		String currentItem = _answer.getText();

		// enable the UPDATE button
		_updateButton.setEnabled(true);
	}

	// Overrides the default actionBar from WalletBaseForm with custom buttons
	@Override
	public ActionBarContainer constructActionBar()
	{
		ActionBarContainer searchList= new ActionBarContainer();

		_updateButton = new ActionBarButton(Messages.getString("UPDATE"));
		_updateButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt)
			{
				updateDataFromScreen();
				callAPI();
			}
		});
		// Disabled until the dropdown or the answer changes.
		_updateButton.setEnabled(false);
		searchList.addComponent(_updateButton);

		// Next is offered only when the user has more than one security question.
		if (_totalPages > 1)
		{
			ActionBarButton b = new ActionBarButton(Messages.getString("NEXT_QUESTION"));
			b.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent evt)
				{
					// The current page's edits are saved before moving on. Answers from earlier
					// pages stay in _userChangeQuestions and are all sent together on Update.
					updateDataFromScreen();
					nextQuestion();
				}
			});
			searchList.addComponent(b);
		}

		searchList.addComponent(WalletScreenManager.getCancelButton());
		searchList.addComponent(WalletScreenManager.getMenuButton());

		return searchList;
	}

	private void createData()
	{
		_userChangeQuestions = new Vector<ChangeSecQuestion>();
		
		Iterator <QuestionAnswer> i = P._UserSecurityQuestions.iterator();
		while(i.hasNext())
		{
		QuestionAnswer qa= i.next();
		
			// Each entry starts with the user's existing key and an empty answer. Pages never
			// edited are sent with these values.
			_userChangeQuestions.add(new ChangeSecQuestion(qa.key, ""));
		}
	}

	protected void updateDataFromScreen()
	{		
		// getCurrent is used as an index into P._securityQuestions, in the order the dropdown
		// items were built.
		String key = P._securityQuestions.get(_questions.getCurrent()).key;

		_userChangeQuestions.get(_currentPage).currentKey = key;
		_userChangeQuestions.get(_currentPage).currentAnswer = _answer.getText();
	}

	protected void nextQuestion()
	{
		_currentPage++;
		// Wraps around: with three pages the sequence is 0, 1, 2, 0.
		if (_currentPage >= _totalPages)
			_currentPage = 0;
		updateFields();
	}

	// Function updates the screen fields with the user security question
	// at the current page
	private void updateFields()
	{
		int index = 0;
		
		String startingQ = P._UserSecurityQuestions.get(_currentPage).question;
		
		_questionsLabel.setText(Messages.getString("SECURITY_QUESTION")+" "+ String.valueOf(_currentPage+1)+""+":");
		_questions.setText(startingQ);

		_answerLabel.setText(Messages.getString("ANSWER") +" "+ String.valueOf(_currentPage+ 1)+""+":");
		// The answer field is cleared on every page change, even when returning to a page. The
		// stored answer in _userChangeQuestions stays until that page is saved again.
		_answer.setText("");
	}

	private void callAPI()
	{
		Runnable runnable = new Runnable() 
		{
			public void run() 
			{
				// The full vector is sent, including pages the user never changed.
				ClientResponse response = P.smpsApi.updateSecurityQuestions(SecurityEdit.this._userChangeQuestions);
				if (response != null && response.getStatus().equals("0") )
					L.callSuccess(SecurityEdit.this, null);
				else
					L.callFailure(SecurityEdit.this, response != null ? response.getErrorDesc() : "");
			}
		};
		new Thread(runnable).start();
		L.startWaitDialog(Messages.getString("UPDATE_SECURITY_QUESTIONS"), "");
	}

	@Override
	public void callSuccess(Object object)
	{
		if (object != null)
			Logger.debug(TAG, "callSuccess(): " + object.toString());
		getManager().gotoScreen(WalletScreenManager.SCREEN_MAINMENU);
	}

	@Override
	public void callFailure(String errorDesc)
	{
		L.endWaitDialog();
		Logger.debug(TAG, "callFailure(): " + errorDesc);
		// Failure replaces the whole centre with the error label, so the question and answer
		// fields are no longer shown.
		Container cnt = new Container(new BoxLayout(BoxLayout.Y_AXIS));
		cnt.addComponent(new Label(errorDesc));
		setCenterContainer(cnt);
	}			
}
