package com.evdaro.smps.pojo;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Data object for holding information about the
 * terms and conditions.
 */
public class TermsAndConditions {
        
    public String language = null;
    public Vector<Paragraph> paragraphs = new Vector<Paragraph>();
    private StringBuffer text = null;
    private static final String NEW_LINE = "\n";
    
    /**
     * Aggregates the paragraph text into a single string.
     * @return String containing the terms and conditions.
     */
    public String getText() {
        // Builds the text once and caches it, so paragraphs added after the first call never
        // appear in later results.
        if (text == null) {
            text = new StringBuffer();
            Enumeration paras = paragraphs.elements();
            while (paras.hasMoreElements()) {
                Paragraph para = (Paragraph) paras.nextElement();
                // Each paragraph adds its title line followed by its body line.
                text.append(para.title).append(NEW_LINE);
                text.append(para.paragraph).append(NEW_LINE);
            }
        }
        return text.toString();
    }
    
    @Override
    public String toString() {
        return "Language=" + language + "\nParagraphs=" + paragraphs;
    }
    
}
