/*
 * Node of the topic tree, read from and written to JSON by Jackson, with unknown JSON properties
 * ignored on read. Each node carries a name, an optional display name, quiz and local flags, a
 * content type, a storage path and its child nodes, so a single root describes a whole directory
 * hierarchy.
 */
package com.dormefen.mylibrary.topics;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DirInfo {
    public String name = "";
    public String displayName = "";

    public boolean isLocal;

    public boolean isQuiz;

    /**
     * On the root node, FirebaseHandler.uploadData stores the upload message here.
     */
    public String data;

    public DirFactory.DATA_TYPE data_type;

    public boolean isDir;

    /**
     * For a leaf, the asset path, or, after a cloud upload, the storage path that writeStream
     * returned.
     */
    public String path;
    public List<DirInfo> files;

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public boolean isQuiz() {
        return isQuiz;
    }

    public void setQuiz(boolean quiz) {
        isQuiz = quiz;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    {
        // Runs for every instance, including those Jackson creates, so a node whose JSON lacks
        // data_type reads as HTML and a node built without files starts with an empty list.
        data_type = DirFactory.DATA_TYPE.HTML;//default to be HTML
        files = new ArrayList<>();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        // Falls back to name when displayName is null, empty or only whitespace.
        if (DirFactory.isNullOrBlank(displayName)) return name;
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isDir() {
        return isDir;
    }

    public void setDir(boolean dir) {
        isDir = dir;
    }

    public DirFactory.DATA_TYPE getData_type() {
        return data_type;
    }

    public void setData_type(DirFactory.DATA_TYPE data_type) {
        this.data_type = data_type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<DirInfo> getFiles() {
        return files;
    }

    public void setFiles(List<DirInfo> files) {
        this.files = files;
    }

    /**
     * Looks for a child by case-insensitive name; when none matches, a blank child is appended and
     * returned, so the caller has to set its name. uploadAssestDataToCloud relies on this so a
     * re-upload updates existing nodes rather than duplicating them.
     */
    public DirInfo getDirWithName(String name) {
        for (DirInfo info : files) {
            if (name.equalsIgnoreCase(info.name)) return info;
        }

        DirInfo info = new DirInfo();
        files.add(info);
        return info;
    }
}
