/*
 * Pairs a security question with its answer and an optional key, plus a category that neither
 * constructor sets; all four public fields can be changed directly.
 */
package com.evdaro.smps.pojo;

/**
 * Data object for holding question and answer information
 * related to security questions.
 */
public class QuestionAnswer {

    public String category = null;
    public String question = null;
    public String answer = null;
    public String key = null;
    
    /**
     * Delegates with a null key, so key stays null.
     */
    public QuestionAnswer(String question, String answer) {
        this(question, answer, null);
        this.question = question;
        this.answer = answer;        
    }
    
    public QuestionAnswer(String question, String answer, String key) {
        this.question = question;
        this.answer = answer;
        this.key = key;
    }
    

    @Override
    public String toString() {
        return "Category=" + category + "\nQuestion=" + question + "\nAnswer=" + answer + "\nKey=" + key;
    }
    
}
