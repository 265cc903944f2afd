/*
 * File helpers over the app's private storage for the analytics pipeline. Messages are appended as
 * newline-separated JSON lines, scanned by suffix, read back and merged into one object, then
 * deleted one by one or trimmed to cap the backlog. It also keeps one token per app key and device
 * id in a single text file, creating a random one on first use.
 */
package com.example.mylibrary.common;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidFile {
    
    public static void saveFile(Context context, String fileName, String content) {
        FileOutputStream os;
        try {
            // MODE_APPEND adds to an existing file, so repeated saves under one name accumulate
            // lines instead of replacing them.
            os = context.openFileOutput(fileName, Context.MODE_APPEND);
        } catch (FileNotFoundException e) {
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + e.getStackTrace());
            return;
        }
        
        try {
            os.write(content.getBytes()); //保存json
            // The line break lets getFileStrLines split the file back into one JSON string per
            // line.
            os.write("\r\n".getBytes()); //换行,以能独自json串分行
            os.close();
        } catch (IOException e) {
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + e.getStackTrace());
        }
    }
	
    public static LinkedList<String> scanFiles(Context context, String suffix, String exceptMsgId, int fileMax) {
        LinkedList<String> fileNameList = null;
        // A limit of zero returns null, the same as an unlistable directory, not an empty list.
        if (fileMax == 0) { //不允许扫描文件
            return fileNameList;
        }
        
        File[] files = context.getFilesDir().listFiles();
        if (files == null) {
            return fileNameList;
        }

        int sum = 0;
        fileNameList = new LinkedList<String>();
        File file;
        String name;
        for (int i = 0; i < files.length; i++) {
            file = files[i];
            if (file.isFile()) { //先判断是否是文件,然后再看内容是否匹配
                name = file.getName(); //取文件名称
                // A null exceptMsgId disables exclusion; otherwise the id may match anywhere in
                // the name.
                if (exceptMsgId != null && name.contains(exceptMsgId)) { //排除消息同一的文件
                    continue;
                }
                if (name.endsWith(suffix)) { //检查后缀
                    fileNameList.addLast(file.getName());
                    sum++;
                    // Listing order is unspecified, so which files fill the limit is not defined;
                    // e.g. with 25 matches and a limit of 10, any 10 may come back.
                    if (sum >= fileMax) { //达到扫描上限,退出扫描,由于文件没有优先级,没法保证扫描到最早的文件
                        break;
                    }
                }
            }
        }
        
        return fileNameList;
    }
    
    public static void removeOutFiles(Context context, String suffix, int fileMax) {
        // Integer.MAX_VALUE as the limit lists every matching file.
        List<String> fileNameList = scanFiles(context, suffix, null, Integer.MAX_VALUE); //扫描全部文件,以便统计超出的数量
        if (fileNameList == null) {
            return;
        }
        // Example: 130 files with fileMax 100 give del 30, so the first 30 names in sorted order
        // are deleted; 90 files give a negative del and nothing is removed.
        int del = fileNameList.size() - fileMax;
        if (del > 0) {
            // Sorting is by string order of names, not by file age.
            Collections.sort(fileNameList); //按名称进行排序
            LinkedList<String> delFiles = new LinkedList<String>();
            for (int i = 0; i < del; i++) {
                delFiles.addLast(fileNameList.get(i));
            }
            deleteFiles(context, delFiles);
        }
    }
    
    public static void deleteFiles(Context context, LinkedList<String> fileNameList) {
        String fileName;
        while (!fileNameList.isEmpty()) {
            fileName = fileNameList.pop();
            // The list is consumed and is empty when this returns, so callers cannot reuse it
            // afterwards.
            if (context.deleteFile(fileName)) {
                ConsoleLog.debug("delete file: " + fileName + " success");
            } else {
                ConsoleLog.error("delete file: " + fileName + " failure");
            }
        }
    }
    
    public static JSONObject fileMergeJson(Context context, String fileName) {
        LinkedList<JSONObject> linesList = getFileJsonLines(context, fileName);
        
        JSONObject oneJson = null;
        // Null means the file was missing or unreadable or a line failed to parse; an empty file
        // gives an empty object.
        if (linesList == null) {
            return oneJson;
        }
        
        oneJson = new JSONObject();
        
        while (!linesList.isEmpty()) {
            // Lines are merged in file order, so later lines override scalar values from earlier
            // ones and arrays are concatenated.
            JsonMerge.merge(oneJson, linesList.pop());
        }
        
        ConsoleLog.debug("fileMergeJson(): [" + fileName + "] ===> " + oneJson);
        return oneJson;
    }
    
    private static LinkedList<JSONObject> getFileJsonLines(Context context, String fileName) {
        LinkedList<JSONObject> lineList = null;

        LinkedList<String> strLines = getFileStrLines(context, fileName);
        if (strLines == null) {
            return lineList;
        }
        
        lineList = new LinkedList<JSONObject>();
        
        JSONObject json;
        try {
            while (!strLines.isEmpty()) {
                // One bad line discards the whole file's contents, not just that line.
                json = new JSONObject(strLines.pop());
                lineList.addLast(json);
                ConsoleLog.debug("getFileJsonLines(): [" + fileName + "]: " + json.toString());
            }
        } catch (JSONException e) {
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + e.getStackTrace());
            lineList = null;
        }
        
        return lineList;
    }
    
    private static LinkedList<String> getFileStrLines(Context context, String fileName) {
        LinkedList<String> lineList = null;
        
        FileInputStream fin;
        try {
            fin = context.openFileInput(fileName);
        } catch (FileNotFoundException e) {
            // A missing file gives null, while an existing empty file gives an empty list.
            return lineList;
        }
        
        InputStreamReader inputReader = new InputStreamReader(fin);
        BufferedReader buffReader = new BufferedReader(inputReader);
        
        lineList = new LinkedList<String>();
        
        String line;
        try {
            while (true) {
                line = buffReader.readLine();
                if (line == null) {
                    break;
                }
                lineList.addLast(line);
            }
            
            buffReader.close();
            inputReader.close();
            fin.close();
        } catch (IOException e) {
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + e.getStackTrace());
            lineList = null;
        }
        
        return lineList;
    }
    
    public static String getDevToken(Context context, String appKey, String devId) {
        String compKey = appKey + "_" + devId;
        String devToken = null;
        
        // The class lock makes lookup and creation one step across threads in this process, so two
        // callers do not both create a token for the same key.
        synchronized (AndroidFile.class) {
            String fileName = "Ainsight.devtoken";
            LinkedList<String> lineList = getFileStrLines(context, fileName);
            if (lineList != null) {
                String line;
                while (!lineList.isEmpty()) {
                    line = lineList.pop();
                    // The key must be followed by the colon, so a longer key that starts with
                    // compKey does not match.
                    if (line.startsWith(compKey + ":")) {
                        // The first colon splits key from token; e.g. the line "k_d:abc" yields
                        // "abc".
                        int begin = line.indexOf(":");
                        if (-1 != begin) {
                            devToken = line.substring(begin + 1);
                            break;
                        }
                    }
                }
            }

            // A token is generated only when no line matched, and it is appended as a new line so
            // later calls find it.
            if (devToken == null) {
                devToken = Common.getUUID();
                String content = compKey + ":" + devToken;
                saveFile(context, fileName, content);
            }
        }
        
        return devToken;
    }

}
