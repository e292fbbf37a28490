/*
 * Holds one quiz question, filled by Jackson from JSON fields with the same names, and renders it
 * as plain lines.
 */
package com.dormefen.mylibrary.builder;

public class HTMLQuestion{
    public String description;
    public String a;
    public String b;
    public String c;
    public String d;
    public String ans;
    public String explanation;
    public String image;


    /**
     * Prints the description, options a and b, then c and d only when they are non-null, then the
     * answer, each on its own line. Explanation and image are left out.
     */
    public String toString(){
        StringBuilder stringBuilderObj = new StringBuilder();
        stringBuilderObj.append(description + "\n");
        stringBuilderObj.append(a + "\n");
        stringBuilderObj.append(b + "\n");
        if(c != null)
            stringBuilderObj.append(c + "\n");
        if( d != null)
            stringBuilderObj.append(d + "\n");
        stringBuilderObj.append(ans + "\n");
        return stringBuilderObj.toString();
    }
}
