package com.evdaro.smps.forms;

import com.evdaro.smps.properties.P;
import com.evdaro.smps.service.ClientResponse;
import com.evdaro.smps.service.DefaultSMPSService;
import com.sun.lwuit.Button;
import com.sun.lwuit.Form;
import com.sun.lwuit.Label;
import com.sun.lwuit.TextArea;
import com.sun.lwuit.geom.Dimension;
import com.sun.lwuit.layouts.BorderLayout;

import java.util.Hashtable;

import org.microemu.log.Logger;

/**
 * Test form that writes the result of each API check into a shared text area.
 */
@SuppressWarnings("serial")
public class TestCCAPI extends Form
{
  /**
   * Static so the static testAPI methods can append to it; it refers to the area of the most recently created form.
   */
  static TextArea ta = new TextArea();
  
  private Button btnRunTests;
  
  /**
   * Create/set up the test form.
   */
  public TestCCAPI()
  {
    setLayout(new BorderLayout());

    addComponent(BorderLayout.NORTH, new Label("Test Cases for Cardinal API:"));

    btnRunTests = new Button("Run Tests");
    ta = new TextArea();
    ta.setIsScrollVisible(true);
    
    Dimension d = new Dimension(300, 300);
    ta.setScrollSize(d);

    this.addComponent(BorderLayout.CENTER, ta);
    this.setFocused(ta);
    addComponent(BorderLayout.SOUTH, btnRunTests);
    
    show();
    runTests();
  }
  
  private void runTests()
  {
    String testMobileNum = P._uConnectId;
    
    DefaultSMPSService dss = new DefaultSMPSService();
  }

  /**
   * Maps the stored questions q1 to q3 to answers a1 to a3. Hashtable throws NullPointerException
   * if any of these six entries is missing. Equal questions collapse into one entry.
   */
  static Hashtable<String, String> getTestQA()
  {
    Hashtable<String, String> questionAnswers = new Hashtable<String, String>();
    questionAnswers.put(P.entryValues.get("q1"), P.entryValues.get("a1"));
    questionAnswers.put(P.entryValues.get("q2"), P.entryValues.get("a2"));
    questionAnswers.put(P.entryValues.get("q3"), P.entryValues.get("a3"));

    return questionAnswers;
  }
  
  /**
   * The testAPI() function is for testing and evaluating
   * the response from a test API call.
   * 
   * @param callName The test api call name
   * @param response The response from that test API call
   * 
   * @return The given ClientResponse response parameter.
   */
  public static ClientResponse testAPI(String callName, ClientResponse response)
  {
    return testAPI(callName, response, false);
  }
  
  /**
   * The testAPI() function is for testing and evaluating
   * the response from a test API call.
   * 
   * @param callName The test api call name
   * @param response The response from that test API call
   * @param reverse A boolean for indicating whether to negate
   * 
   * @return The given ClientResponse response parameter.
   */
  public static ClientResponse testAPI(String callName, 
                                       ClientResponse response,
                                       boolean reverse)
  {
    // Passes only for a non-null response with no error and status "0".
    boolean pass = (response == null
                      || response.hasError()
                      || !response.getStatus().equals("0"))
                        ? false
                        : true;
    
    // With reverse, an error, a missing response or a non-zero status counts as a pass.
    if (reverse)
      pass = !pass;
    
    String output;
    if (pass)
      output = "testAPI: " + callName + " PASSED.";
    else
      output = "testAPI: " 
              + callName + " FAILED" + ": " 
              + (response != null ? response.getErrorDesc() : "no response");
    
    if (response != null)
      Logger.debug(output + " hasError()" + ": " + response.hasError() + " getStatus()" + ": " + response.getStatus());
    else
      Logger.debug(output);
    // Appends rather than replaces, so the results of successive calls accumulate.
    ta.setText(ta.getText()+ "\n" + output);
              
    return response;
  }
}
