/*
 * Holds one shared instance each of the PDF, text, quiz and recycle builders, typed as
 * DataBuilder; the activities call getBuilder on them and cast the result back to the concrete
 * builder class.
 */
package com.dormefen.mylibrary;

import com.dormefen.mylibrary.builder.DataBuilder;
import com.dormefen.mylibrary.builder.PDFBuilder;
import com.dormefen.mylibrary.builder.QuizBuilder;
import com.dormefen.mylibrary.builder.RecycleBuilder;
import com.dormefen.mylibrary.builder.TextBuilder;

public class ObjectFactory {

    public static DataBuilder pdfBuilder = new PDFBuilder();
    public static DataBuilder textBuilder = new TextBuilder();
    public static DataBuilder quizBuilder = new QuizBuilder();
    public static DataBuilder recycleBuilder = new RecycleBuilder();


}
