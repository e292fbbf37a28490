/*
 * Supplies ad unit ids stored as DirFactory constants and turns a stream of JSON text into an
 * array of HTMLQuestion objects. readContent reads a whole stream into one string, and readObject
 * then parses that string with Jackson. Subclasses override getBuilder so that a caller holding
 * any builder can get a new one of the same kind, bound to a given Context.
 */
package com.dormefen.mylibrary.builder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dormefen.mylibrary.topics.DirFactory;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class DataBuilder {
    /**
     * Used by subclasses for cache access, toasts and assets. Only the one-argument constructor
     * sets it, so it stays null after the no-argument one.
     */
    public Context context;

    public DataBuilder( ){}

    public DataBuilder(Context context){
        this.context = context;
    }

    /**
     * Returns a new builder bound to the given context instead of rebinding this one; each
     * subclass overrides it to return its own type.
     */
    public DataBuilder getBuilder(Context context) {
        return new DataBuilder(context);
    }

    public String getBottomBannerAdUnitId() {
        return DirFactory.BANNER_ID;
    }

    public String getTopBannerAdUnitId() {
        return DirFactory.BANNER_TOP_ID;
    }

    public String getInterstitialId() {
        return DirFactory.INTERSTITIAL_ID;
    }

    public String getInterstitialImgId() {
        return DirFactory.INTERSTITIAL_ID_IMG;
    }

    public String getRewardedId() {
        return DirFactory.REWARDED_ID;
    }

    public String getNativeAdId() {
        return DirFactory.NATIVE_ID;
    }

    public Intent getNextActivityIntent ( int position, Object dataObject, Bundle input){
        return null;
    }

    /**
     * Parses a JSON array of question objects with Jackson, encoding the text in the platform
     * default charset. Any exception, such as malformed JSON or a null inputText, is caught, and
     * the method then returns null.
     */
    public Object readObject (String inputText){
        try {
            ObjectMapper objMapper = new ObjectMapper();
            byte[] inputData = inputText.getBytes();
            return objMapper.readValue(inputData,HTMLQuestion[].class);
        }catch (Exception e){
            // unparsable input yields null
        }
        return null;
    }

    /**
     * Joins all lines with no separator, so line breaks are dropped: lines "a" and "b" give "ab".
     * If a read fails, the partly built text is discarded and an empty string is returned. The
     * finally block closes the reader in every case.
     */
    public static String readContent(InputStream is) throws FileNotFoundException {
        String jsonString = "";
        Reader inputStreamReader = new InputStreamReader(is);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            jsonString = stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedReader.close();
                inputStreamReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return jsonString;
    }
}
