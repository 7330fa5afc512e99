/*
 * Lazily created singleton that maps error-code strings to messages read from a JSON asset. init
 * must be called with a Context before lookups return text. It picks the asset by app language and
 * parses it on a new thread. The result is published through the volatile field that errorMsg
 * reads.
 */
package com.jaltarex.enver.utils;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ErrorCode {
    /**
     * Volatile so that the object written by the loader thread is visible to errorMsg callers on
     * other threads.
     */
    private volatile JsonObject mErrorCode;
    private static ErrorCode mInstance;


    public static ErrorCode getInstance() {
        if (mInstance == null) {
            synchronized (ErrorCode.class) {
                // Checked again inside the lock so two threads that both passed the outer check do
                // not each construct an instance.
                if (mInstance == null)
                    mInstance = new ErrorCode();
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        initCode(context);
    }

    private ErrorCode() {

    }

    private void initCode(final Context context) {

        // Once a load has finished, further init calls do nothing. A call made while a load is
        // still running starts another thread.
        if (mErrorCode != null)
            return;
        // Parsing runs on a background thread; until it finishes errorMsg gives the bare code.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // English is the fallback for every language other than the three listed.
                String fileName = "errorcode_en.json";
                if (Utils.getLanguage(context).equals("zh-cn"))
                    fileName = "errorcode_cn.json";
                else if (Utils.getLanguage(context).equals("de-de"))
                    fileName = "errorcode_de.json";
                else if (Utils.getLanguage(context).equals("pl-pl"))
                    fileName = "errorcode_pl.json";

                String str = FileUtils.getFromAssets(Utils.getContext(), fileName);
                JsonParser parser = new JsonParser();
                mErrorCode = parser.parse(str).getAsJsonObject();
            }
        }).start();

    }

    public String errorMsg(String errorcode) {
        // A code that is not loaded or not a key in the file is shown as it is.
        JsonObject codes = mErrorCode;
        JsonElement element = codes == null ? null : codes.get(errorcode);
        return element == null ? "errorcode: " + errorcode : element.getAsString();
    }


}
