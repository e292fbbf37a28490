/*
 * Loads quiz questions into a list owned by the caller, then calls populateHTMLQuestions on the
 * context, so that context must be a QuizActivity_lib. readAndWriteFile picks the source: a
 * bundled asset when FS_TYPE is LOCAL, otherwise a cached copy, or a download when no cached copy
 * is found. loadFileFromCloud downloads into a temp file under a progress dialog and repeats the
 * same parse-and-notify steps in its success callback. Parsing always goes through
 * DataBuilder.readContent followed by readObject.
 */
package com.dormefen.mylibrary.builder;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.dormefen.mylibrary.QuizActivity_lib;
import com.dormefen.mylibrary.topics.DirFactory;
import com.dormefen.mylibrary.topics.FirebaseHandler;
import com.dormefen.mylibrary.topics.JSONHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class QuizBuilder extends DataBuilder {

    public QuizBuilder(){}
    public QuizBuilder(Context context){
        super(context);
    }

    public DataBuilder getBuilder(Context context) {
        return new QuizBuilder(context);
    }

    /**
     * Appends to htmlQuestions without clearing it, so a second call adds the questions again. It
     * uses the context argument rather than the inherited field, so a builder made with the
     * no-argument constructor still works. IOExceptions are reported through
     * DirFactory.showErrorMessage.
     */
    public void readAndWriteFile(Bundle input, Context context, List<HTMLQuestion> htmlQuestions) {
        try {

            String loadFromId = input.getString(DirFactory.FILE_PATH);

            if( DirFactory.DFS_TYPE.LOCAL.toString().equalsIgnoreCase(input.getString(DirFactory.FS_TYPE))) {
                // The asset path is taken relative to the app's assets folder.
                HTMLQuestion[] loadFromJSON = (HTMLQuestion[]) readObject(readContent(context.getAssets().open(loadFromId)));
                htmlQuestions.addAll(Arrays.asList(loadFromJSON));
                ((QuizActivity_lib) context).populateHTMLQuestions();
            }else {
                String localFileName = FirebaseHandler.getFileNameWithLimitedChars( JSONHandler.convertToValidIdentifier(loadFromId));
                // The download below names its temp file with this same key, which is the name
                // this lookup is given.
                File actualFile = JSONHandler.getFileFromCache(localFileName, context);
                if (actualFile != null) {
                    HTMLQuestion[] loadFromJSON = (HTMLQuestion[]) readObject(readContent(new FileInputStream(actualFile)));
                    htmlQuestions.addAll(Arrays.asList(loadFromJSON));
                    ((QuizActivity_lib) context).populateHTMLQuestions();
                } else {
                    loadFileFromCloud(context, loadFromId,localFileName, htmlQuestions);
                }
            }
        } catch (IOException e) {
            DirFactory.showErrorMessage(context, e);
        }
    }

    /**
     * fileName here receives the cache key, not the bare file name. The dialog is shown before the
     * download starts. It is dismissed on each outcome: success, parse failure in the success
     * callback, and download failure.
     */
    private void loadFileFromCloud(Context context, String loadFromId, String fileName, List<HTMLQuestion> htmlQuestions) throws IOException {
        final ProgressDialog progressDialog = FirebaseHandler.getProgressBar( context);
        progressDialog.show();

        // Create a storage reference from our app

        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference storageRef = storage.getReference();

        StorageReference pathReference = storageRef.child(loadFromId.trim());

        // createTempFile puts extra characters between this key prefix and the ".txt" suffix.
        final File localFile = File.createTempFile(fileName, ".txt");
        pathReference.getFile(localFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                try {
                    Toast.makeText(context, "Loading...", Toast.LENGTH_SHORT).show();
                    FileInputStream fileInputStream = new FileInputStream(localFile);
                    String jsonContent = readContent(fileInputStream);
                    HTMLQuestion[] loadFromJSON = (HTMLQuestion[]) readObject(jsonContent);
                    htmlQuestions.addAll(Arrays.asList(loadFromJSON));
                    // The dialog is dismissed after parsing succeeds, or in the catch when it
                    // fails.
                    progressDialog.dismiss();
                    ((QuizActivity_lib) context).populateHTMLQuestions();
                }catch (Exception e){
                    progressDialog.dismiss();
                    DirFactory.showErrorMessage(context, e);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                progressDialog.dismiss();
                exception.printStackTrace();
                Toast.makeText(context,"Unable to Load File From File Server Please try again",Toast.LENGTH_LONG).show();
            }
        }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                // Percent for the dialog: 512 of 2048 bytes gives 25.
                double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                progressDialog.setProgress( (int) progress);
            }
        });
    }
}
