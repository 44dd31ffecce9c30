/*
 * Converts response strings into VirusResponse and PostFileResponse objects with Gson, returning
 * null when parsing fails.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import antivirus.ahundredorso.com.antivirusone.entity.PostFileResponse;
import antivirus.ahundredorso.com.antivirusone.entity.Scans;
import antivirus.ahundredorso.com.antivirusone.entity.VirusResponse;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Gson analyze json data into object
 */
public class ParseResponseForGson {
    /**
     * Returns null on malformed JSON or when Gson yields null, for example on empty input;
     * otherwise it prints each scans key and entry to standard output before returning.
     */
    public static VirusResponse parseAnrusResponseForGson(String response){
        VirusResponse virusResponse = null;
        Gson gson = new Gson();
        try {
            virusResponse = gson.fromJson(response,VirusResponse.class);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
            return null;
        }
        if (virusResponse == null) {
            return null;
        }

        HashMap<String,Scans> hashmap =  virusResponse.getScans();
         if(hashmap != null){
             Set keySet = hashmap.keySet();
             Iterator iterator = keySet.iterator();
             while (iterator.hasNext()){
                 String key = (String) iterator.next();
                 System.out.println("key:" + key);
                 System.out.println(hashmap.get(key).toString());
             }
         }
        return virusResponse;
    }



    /**
     * Unlike parseAnrusResponseForGson, this catches any exception and returns null then, and
     * prints no scan details.
     */
    public static PostFileResponse parsePostFileResponseForGson(String response){
        PostFileResponse postFileResponse = null;
        Gson gson = new Gson();
        try {
            postFileResponse = gson.fromJson(response,PostFileResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postFileResponse;
    }
}
