package com.jaltarex.enver.utils;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ErrorCode {
    private JsonObject mErrorCode;
    private static ErrorCode mInstance;


    /**
     * Double-checked creation; the field is not volatile, so the second check under the lock is
     * what stops a second instance.
     */
    public static ErrorCode getInstance() {
        if (mInstance == null) {
            synchronized (ErrorCode.class) {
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

    /**
     * Loads only once; a repeat call while the first thread is still parsing starts another load.
     */
    private void initCode(final Context context) {

        if (mErrorCode != null)
            return;
        // Parsing runs on a background thread, so errorMsg called before it finishes sees a null
        // map and throws.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // English is the fallback for any language other than zh-cn, de-de and pl-pl.
                String fileName = "errorcode_en.json";
                if (Utils.getLanguage(context).equals("zh-cn"))
                    fileName = "errorcode_cn.json";
                else if (Utils.getLanguage(context).equals("de-de"))
                    fileName = "errorcode_de.json";
                else if (Utils.getLanguage(context).equals("pl-pl"))
                    fileName = "errorcode_pl.json";

                // Reads through Utils.getContext() rather than the passed context, which is used
                // only to pick the language.
                String str = FileUtils.getFromAssets(Utils.getContext(), fileName);
                JsonParser parser = new JsonParser();
                mErrorCode = parser.parse(str).getAsJsonObject();
            }
        }).start();

    }

    public String errorMsg(String errorcode) {
        // Throws if the code is not a key in the loaded file, since get returns null.
        return mErrorCode.get(errorcode).getAsString();
    }


}
