/*
 * Holds three result strings with no behaviour of its own.
 */
package com.dormefen.mylibrary.builder;

public class QuizOutput{
    public String scoreString;
    public String explanation;
    public String passingData;

}
