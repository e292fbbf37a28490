/*
 * Bundles the progress dialog, context and cloud directory name that a metadata download needs.
 * FirebaseHandler reads the directory name and context from this object, feeds download progress
 * into the dialog, and calls show once DirFactory holds a tree.
 */
package com.dormefen.mylibrary.layoutbuilder;

import android.app.ProgressDialog;
import android.content.Context;

public class LayoutBuilder {
    public ProgressDialog progressDialog;
    public Context context;
    public String cloudDirName;
    
    public LayoutBuilder(ProgressDialog progressDialog, Context context, String cloudDirName) {
        this.progressDialog = progressDialog;
        this.context = context;
        this.cloudDirName = cloudDirName;
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    /**
     * Passes the value straight to the dialog, so a dialog must be set before a download reports
     * progress, or this throws NullPointerException.
     */
    public void updateProgress(int progress) {
        this.progressDialog.setProgress(progress);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getCloudDirName() {
        return cloudDirName;
    }

    public void setCloudDirName(String cloudDirName) {
        this.cloudDirName = cloudDirName;
    }

    /**
     * FirebaseHandler calls this after storing metadata in DirFactory, and also after a failed
     * setup, so display work belongs in an override.
     */
    public void show() {
        //do nothing
    }
}
