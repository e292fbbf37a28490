/*
 * Shows HTML content in a WebView from one of three sources, chosen by FS_TYPE: inline HTML text
 * (CONTAINED), a bundled asset (LOCAL), or a cloud file. A cloud file is read from the cache when
 * a copy exists; otherwise it is downloaded under a progress dialog. Every branch ends in
 * loadUrlInBrowser, which loads the content and then sets up the WebView with zoom, JavaScript and
 * an inner client that keeps link clicks inside the same view. The caller must set webView before
 * calling viewText, and the cloud path needs context from the one-argument constructor.
 */
package com.dormefen.mylibrary.builder;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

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

public class TextBuilder extends DataBuilder {

    public WebView webView;

    public TextBuilder( ){}

    /**
     * Keeps navigation inside this WebView: each clicked link is loaded here and reported as
     * handled.
     */
    private class client extends WebViewClient{
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    public TextBuilder(Context context){
        super(context);
    }

    public DataBuilder getBuilder(Context context) {
        return new TextBuilder(context);
    }

    /**
     * Returns early when FILE_PATH is null or blank. For CONTAINED, FILE_PATH holds the HTML text
     * itself, not a path. An FS_TYPE that is missing, or is neither CONTAINED nor LOCAL, is
     * treated as cloud.
     */
    public void viewText(Bundle input)  throws IOException {
        String loadFromId = input.getString(DirFactory.FILE_PATH);

        if( DirFactory.isNullOrBlank(loadFromId))
            return;

        String url = null;

        if( DirFactory.DFS_TYPE.CONTAINED.toString().equalsIgnoreCase(input.getString(DirFactory.FS_TYPE))) {
            loadUrlInBrowser(loadFromId, "", true);
        }else if( DirFactory.DFS_TYPE.LOCAL.toString().equalsIgnoreCase(input.getString(DirFactory.FS_TYPE))) {
            String assestHtml = "file:///android_asset/";
            url = assestHtml+loadFromId;
            loadUrlInBrowser(url, "", false);
        }else {
            String localFileName = FirebaseHandler.getFileNameWithLimitedChars( JSONHandler.convertToValidIdentifier(loadFromId));
            File actualFile = JSONHandler.getFileFromCache(localFileName, context);
            if (actualFile != null) {
                url = "file://" + actualFile.getAbsolutePath();
                loadUrlInBrowser(url, "", false);
            } else {
                final ProgressDialog progressDialog = FirebaseHandler.getProgressBar( context);
                progressDialog.show();

                // Create a storage reference from our app

                FirebaseStorage storage = FirebaseStorage.getInstance();
                StorageReference storageRef = storage.getReference();

                StorageReference pathReference = storageRef.child(loadFromId.trim());

                // The temp file name starts with the cache key, which is the key getFileFromCache
                // is given on the next call for this path.
                final File localFile = File.createTempFile(localFileName, ".html");
                pathReference.getFile(localFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        // The dialog is dismissed before the page loads, and the page loads from
                        // the downloaded temp file.
                        Toast.makeText(context, "Loading...", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        String url = "file://" + localFile.getAbsolutePath();
                        loadUrlInBrowser(url, "", false);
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
                        // Percent for the dialog: 300 of 1200 bytes gives 25.
                        double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                        progressDialog.setProgress( (int) progress);
                    }
                });
            }
        }
    }

    /**
     * fromContain selects loadData for raw HTML text; otherwise url is treated as an address. The
     * settings and client are applied after the load call, on every call.
     */
    private void loadUrlInBrowser(String url, String title, boolean fromContain){
        if(!fromContain) {
            webView.loadUrl(url);
        }else{
            // contained content is raw HTML: resolve relative links and escape '#'
            String updateString = url.replace("/general-knowledge", "https://www.jagranjosh.com/general-knowledge");
            updateString = updateString.replace("#", "%23");

            webView.loadData(updateString,"text/html","UTF-8");
        }

        WebSettings settings = webView.getSettings();
        webView.setWebViewClient(new client());

        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Clears the cache and back history on each load, so back navigation cannot return to an
        // earlier document.
        webView.clearCache(true);
        webView.clearHistory();
    }
}
