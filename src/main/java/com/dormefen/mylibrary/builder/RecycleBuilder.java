/*
 * Builds the menu for one directory level and the Intent for a tapped menu item.
 * addMenuItemsFromJson asks DirFactory for the entries under the directory named by INPUT and
 * wraps each one in a MenuItem. getRecycleNextActivityIntent then opens a nested
 * RecycleNativeAdvance for a directory, or a quiz, PDF or description screen for a file. It passes
 * the FILE_PATH and FS_TYPE that those screens' builders read back.
 */
package com.dormefen.mylibrary.builder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dormefen.mylibrary.DescriptionActivity_lib;
import com.dormefen.mylibrary.MenuItem;
import com.dormefen.mylibrary.PDFActivity_lib;
import com.dormefen.mylibrary.QuizActivity_lib;
import com.dormefen.mylibrary.RecycleNativeAdvance;
import com.dormefen.mylibrary.topics.DirFactory;
import com.dormefen.mylibrary.topics.DirInfo;

import java.util.List;

public class RecycleBuilder extends DataBuilder {
    public RecycleBuilder(Context context){
        super(context);
    }

    public RecycleBuilder( ){
    }

    public DataBuilder getBuilder(Context context) {
        return new RecycleBuilder(context);
    }

    /**
     * Tapping a directory extends the INPUT path. With INPUT "science" and an entry named
     * "physics", the next screen gets "science" + SEPARATOR + "physics". A missing or blank INPUT
     * stands for the root, so the entry name is passed alone.
     */
    public Intent getRecycleNextActivityIntent ( int position, MenuItem menuData, Bundle input, Context context){

        String append = "";
        if(input != null && !DirFactory.isNullOrBlank(input.getString(DirFactory.INPUT)))
            append = input.getString(DirFactory.INPUT)+DirFactory.SEPARATOR;

        Intent intent = null;
        if (menuData.dirInfo.isDir) {
            // going to recycle
            intent = new Intent(context, RecycleNativeAdvance.class);
            intent.putExtra(DirFactory.INPUT, append + menuData.dirInfo.name);
        } else {
            // Cloud files are addressed under DirFactory.rootDir. Local files keep their path as
            // given, and the target screen reads them from assets.
            String fileName = DirFactory.rootDir + "/" + menuData.dirInfo.path;
            if(menuData.dirInfo.isLocal()){
                fileName = menuData.dirInfo.path;
            }
            // Quiz intents return before the block below, so they carry FS_TYPE here:
            // QuizBuilder.readAndWriteFile treats a missing FS_TYPE as not LOCAL.
            if ( menuData.dirInfo.isQuiz ) {
                intent = new Intent(context, QuizActivity_lib.class);
                intent.putExtra(DirFactory.FILE_PATH, fileName );
                intent.putExtra(DirFactory.FS_TYPE, (menuData.dirInfo.isLocal() ? DirFactory.DFS_TYPE.LOCAL : DirFactory.DFS_TYPE.CLOUD).name());
                return intent;
            }

            if(menuData.dirInfo.data_type ==  DirFactory.DATA_TYPE.PDF){
                intent = new Intent(context, PDFActivity_lib.class);
                intent.putExtra(DirFactory.FILE_PATH, fileName);
            }else {
                intent = new Intent(context, DescriptionActivity_lib.class);
                intent.putExtra(DirFactory.CONTENT_TYPE, menuData.dirInfo.data_type);
                intent.putExtra(DirFactory.FILE_PATH, fileName);
            }

            if( menuData.dirInfo.isLocal()){
                intent.putExtra(DirFactory.FS_TYPE, DirFactory.DFS_TYPE.LOCAL.name());
            }else{
                intent.putExtra(DirFactory.FS_TYPE, DirFactory.DFS_TYPE.CLOUD.name());
            }

            // For a non-PDF entry with inline data, both extras are replaced: FILE_PATH carries
            // the content itself and FS_TYPE becomes CONTAINED. TextBuilder.viewText then loads
            // that content as HTML text instead of reading a file.
            if(!DirFactory.isNullOrBlank(menuData.dirInfo.data) && menuData.dirInfo.data_type != DirFactory.DATA_TYPE.PDF){
                intent.putExtra(DirFactory.FILE_PATH, menuData.dirInfo.data);
                intent.putExtra(DirFactory.FS_TYPE, DirFactory.DFS_TYPE.CONTAINED.name());
            }
        }
        return intent;
    }

    /**
     * Appends to filesInDir without clearing it. The entry name becomes the icon key and the
     * display name the title; the other MenuItem strings are left empty.
     */
    public void addMenuItemsFromJson(Bundle input, List<Object> filesInDir) {
        String inputDir = ""; // from parent activity;

        if(input != null && !DirFactory.isNullOrBlank(input.getString(DirFactory.INPUT)))
            inputDir = input.getString(DirFactory.INPUT);

        List<DirInfo> mDataset = DirFactory.getNextDir(inputDir);

        for (DirInfo dirInfo : mDataset) {
           String icon = dirInfo.name;
            MenuItem menuItem = new MenuItem(icon, dirInfo.getDisplayName(),"","", "");
            menuItem.dirInfo = dirInfo;
            filesInDir.add(menuItem);
        }

        // Resets the shared static NUMBER_OF_ADS to 1 each time a menu is filled.
        RecycleNativeAdvance.NUMBER_OF_ADS = 1;
    }
}
