/*
 * Shows a PDF in a PDFView from one of two sources, chosen by the bundle's FS_TYPE: a bundled
 * asset, or a cloud storage file that is kept in the app's cache directory. For the cloud source,
 * viewPDF first looks for a non-empty cached copy. It downloads only when no copy is found or when
 * loading the copy throws. During a download, loadFileFromCloud reports progress into progressBar
 * and the progress text, then loads the file once the download succeeds. The caller must set view,
 * progress and progressBar before calling viewPDF, and the cloud path needs context from the
 * one-argument constructor.
 */
package com.dormefen.mylibrary.builder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.dormefen.mylibrary.topics.DirFactory;
import com.dormefen.mylibrary.topics.FirebaseHandler;
import com.dormefen.mylibrary.topics.JSONHandler;

import java.io.File;
import java.io.IOException;

public class PDFBuilder extends DataBuilder {
    /**
     * Target viewer; must be assigned before viewPDF or loadFromAssest runs.
     */
    public PDFView view;
    public TextView progress = null;
    public ProgressBar progressBar;

    public PDFBuilder( ){}

    public PDFBuilder(Context context){
        super(context);
    }

    public DataBuilder getBuilder(Context context) {
        return new PDFBuilder(context);
    }

    public void loadFromAssest(String id){
        view.fromAsset(id).load();
    }

    /**
     * Returns without doing anything when FILE_PATH is null or blank. Any FS_TYPE other than
     * LOCAL, including a missing one, takes the cloud branch.
     */
    public void viewPDF(Bundle input) throws IOException {
        String loadFromId = input.getString(DirFactory.FILE_PATH);

        if( DirFactory.isNullOrBlank(loadFromId))
            return;
        // An asset loads at once, so the progress widgets are hidden before loading starts.
        if( DirFactory.DFS_TYPE.LOCAL.toString().equalsIgnoreCase(input.getString(DirFactory.FS_TYPE))) {
            progressBar.setVisibility(View.INVISIBLE);
            progress.setText("");
            progress.setVisibility(View.INVISIBLE);
            loadFromAssest(loadFromId);
        }else {
            String fileName = null;
            // Last path segment: "notes/ch1.pdf" gives "ch1.pdf".
            String[] splitValues = loadFromId.split("/");
            fileName = splitValues[splitValues.length - 1];

            String localFileName = FirebaseHandler.getFileNameWithLimitedChars( JSONHandler.convertToValidIdentifier(loadFromId));
            File[] cachedFiles = context.getCacheDir().listFiles();
            File actualFile = null;
            // Matches by substring because createTempFile puts extra characters after the name
            // prefix. Zero-length files are skipped, and when several files match, the last one
            // listed wins.
            for (File f : cachedFiles) {
                if (f.getName().contains(localFileName)) {
                    // check length
                    if(f.length() > 0){
                        actualFile = f;
                    }
                }
            }

            if (actualFile != null) {

                try {
                    progressBar.setVisibility(View.INVISIBLE);
                    progress.setText("");
                    progress.setVisibility(View.INVISIBLE);
                    view.fromFile(actualFile).load();
                }catch (Exception e){
                    Toast.makeText(context," Loading File From server Please Wait, This is a one time activity", Toast.LENGTH_LONG).show();
                    loadFileFromCloud(fileName,localFileName,loadFromId );
                }
            } else {
                Toast.makeText(context," Loading File From server Please Wait, This is a one time activity", Toast.LENGTH_LONG).show();
                loadFileFromCloud(fileName,localFileName,loadFromId );
            }
        }

        }

    /**
     * Downloads the path from the default storage bucket into a new temp file whose name starts
     * with localFileName. The cache scan in viewPDF later matches files by that name. The
     * callbacks run later, so this method returns before the PDF is shown.
     */
    private void loadFileFromCloud(String fileName, String localFileName, String loadFromId) throws IOException {
        // Create a storage reference from our app

        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference storageRef = storage.getReference();

        StorageReference pathReference = storageRef.child(loadFromId.trim());

        JSONHandler.cleanFileFromCache(localFileName,context);
        File localFile = File.createTempFile(localFileName, "pdf");
        pathReference.getFile(localFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                progressBar.setVisibility(View.INVISIBLE);
                progress.setText("");
                progress.setVisibility(View.INVISIBLE);
                view.fromFile(localFile).load();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                progressBar.setVisibility(View.INVISIBLE);
                progress.setVisibility(View.INVISIBLE);
                exception.printStackTrace();
                Toast.makeText(context,"Unable to Load File From File Server Please try again",Toast.LENGTH_LONG).show();
            }
        }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                // Percent of bytes received: 250 of 1000 bytes gives 25.0, shown as "Loaded
                // 25%...".
                double progressValue = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                progressBar.setProgress((int) progressValue);
                progress.setText( "Loaded " + (int) progressValue + "%...");
            }
        });
    }
}
