/*
 * Extends LayoutBuilder with a show step that reveals every held view, replaces the message text
 * with DirFactory.resolvedDirInfo.data when present, then closes the progress dialog. Callers must
 * set views and textView before show runs.
 */
package com.ralvitix.questions;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dormefen.mylibrary.layoutbuilder.LayoutBuilder;
import com.dormefen.mylibrary.topics.DirFactory;

import java.util.List;

public class MainLayoutBuilder extends LayoutBuilder {

    public List<View> views;
    public TextView textView;

    public MainLayoutBuilder(ProgressDialog progressDialog, Context mContext, String packageName) {
        super(progressDialog, mContext, packageName);
    }

    @Override
    public void show() {
        for (View v : views) {
            v.setVisibility(View.VISIBLE);
        }
        // Null or blank data leaves the text from the layout unchanged.
        if(DirFactory.resolvedDirInfo != null && !DirFactory.isNullOrBlank(DirFactory.resolvedDirInfo.data)) {
            textView.setText(DirFactory.resolvedDirInfo.data);
        }
        progressDialog.dismiss();
    }
}
