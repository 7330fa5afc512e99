/*
 * Turns server error codes into readable text from a language-specific JSON asset. The constructor
 * parses the asset into mErrorCode once; each errorMsg overload then looks the code up as a
 * top-level key.
 */
package com.jaltarex.enver.api;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltarex.enver.utils.FileUtils;
import com.jaltarex.enver.utils.Utils;

/**
 * 将errorcode转换成用户可识别文字描述
 */
public class ErrorCode {

	private static ErrorCode mInstanse;
	private Context mContext;
	private JsonObject mErrorCode;

	public static ErrorCode getInstance(Context context) {
		return new ErrorCode(context);
	}

	private ErrorCode(Context context) {
		mContext = context;
		getCode(mContext);
	}

	private JsonObject getCode(Context context) {
		String fileName = "errorcode_en.json";
		if (mErrorCode == null) {
			// Exact tags zh-cn, de-de and pl-pl select their own file; any other tag keeps the
			// English one.
			if("zh-cn".equals(Utils.getLanguage(context))){
				fileName = "errorcode_cn.json";
			}else if("de-de".equals(Utils.getLanguage(context))){
				fileName = "errorcode_de.json";
			}
			else if("pl-pl".equals(Utils.getLanguage(context))){
				fileName = "errorcode_pl.json";
			}
			synchronized (this) {
				mErrorCode = new JsonParser().parse(FileUtils.getFromAssets(Utils.getContext(), fileName)).getAsJsonObject();
			}
		}
		return mErrorCode;
	}

	public String errorMsg(String errorcode) {
		JsonElement element = getCode(mContext).get(errorcode);
		// An unknown code such as 1001 yields "errorcode: 1001"; the overload below returns the
		// caller's msg instead.
		if (element == null)
			return "errorcode: " + errorcode;
		else
			return element.getAsString();
	}

	public String errorMsg(String errorcode, String msg) {
		JsonElement element = getCode(mContext).get(errorcode);
		if (element == null)
			return msg;
		else
			return element.getAsString();
	}
}
