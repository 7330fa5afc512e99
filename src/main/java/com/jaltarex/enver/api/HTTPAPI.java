/*
 * Wraps each portal endpoint as one asynchronous POST through OkHttpUtils, all sharing a single
 * eagerly built instance with no mutable state. Each method builds its URL from the ACCOUNT or
 * STATIONS base, then adds form parameters or a Gson-serialized JSON body. Most methods also set a
 * Token header, and usually a culture header. Login, registration and lookup-list calls sign with
 * the time-based getTokenUTC value, while station and account actions send the stored x_token; the
 * two plain download-list calls send no headers at all. Each request runs with a BaseCall whose
 * onError passes the exception message to callBack.onFailure and whose onResponse hands the parsed
 * CallBackModule to callBack.onResponse.
 */
package com.jaltarex.enver.api;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.jaltarex.enver.R;
import com.jaltarex.enver.bean.CreateStationBean;
import com.jaltarex.enver.bean.DownloadUrlBean;
import com.jaltarex.enver.bean.EditStationBean;
import com.jaltarex.enver.inter.HttpCallBack;
import com.jaltarex.enver.utils.L;
import com.jaltarex.enver.utils.SPUtil;
import com.jaltarex.enver.utils.ToDes;
import com.jaltarex.enver.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.MediaType;

public class HTTPAPI {
	/**
	 * Resolved once at class load from the portal.host system property if set, otherwise from the
	 * default host. The trailing colon lets PORT be appended, so ACCOUNT reads as the host, then
	 * :8012, then /api/account.
	 */
	private static final String HOST = "http://" + System.getProperty("portal.host", "www.solarportal.example") + ":";

	/**
	 * Shared by all three bases, so changing it moves every endpoint.
	 */
	private static final String PORT = "8012";

	private static final String ACCOUNT = HOST + PORT + "/api/account";

	private static final String STATIONS = HOST + PORT + "/api/station";

	/**
	 * The only public base, for use outside this class; unlike the other two it has no /api
	 * prefix.
	 */
	public static final String CURVE = HOST + PORT + "/AppCurve";
	/**
	 * Created when the class loads, so getInstance needs no locking and every caller shares this
	 * one object.
	 */
	private static volatile HTTPAPI instance = new HTTPAPI();

	private HTTPAPI() {
	}



	public static HTTPAPI getInstance() {
		return instance;
	}

	/**
	 * Returns whatever string SPUtil holds under x_token. It is sent as-is, with no check for
	 * empty or missing values.
	 */
	private String getToken() {
		return SPUtil.getInstance().getString("x_token");
	}
	private String getTokenUTC() {
		// Encodes the current time text from Utils.timeFormat with ToDes, so the header value
		// changes from call to call and follows the device clock.
		String token = ToDes.encode("YOUR_KEY", Utils.timeFormat().getBytes());
		// A null encoding becomes an empty string so addHeader always receives a value.
		return token == null ? "" : token;
	}

	private final String language = "en-us";

	/**
	 * Same language tag ErrorCode uses to pick its asset; here it becomes the culture header.
	 */
	private String getLocalLanguage(Context context){
		return Utils.getLanguage(context);
	}

		/**
		 * 获取token
		 * @param userName 用户名
		 * @param password 密码
		 */
	public void getToken(final String userName, final String password, final HttpCallBack callBack,long tag) {

		// Login request, signed with the time-based token rather than x_token and tagged with the
		// caller's value so the library can cancel it by tag. The device UUID is sent alongside
		// the user name and password.
		OkHttpUtils.post().url(ACCOUNT + "/GetToken").tag(tag)
				.addHeader("Token", getTokenUTC())
				.addParams("UserName", userName).addParams("Pwd", password)
				.addParams("UUID", Utils.getUUID()).build()
				.execute(new BaseCall() {

					// Forwards only the exception message, which may be null; the Call and id are
					// dropped. Every other method in this class repeats this same forwarding.
					@Override
					public void onError(Call call, Exception e, int id) {
						callBack.onFailure(e.getMessage());						
					}

					// Hands the CallBackModule produced by BaseCall straight to the caller without
					// looking at its content, so any result code inside it is for the caller to
					// check.
					@Override
					public void onResponse(CallBackModule map, int id) {
						callBack.onResponse(map);
					}
				});
	}

	/**
	 * @param userName
	 *            接收验证邮件的邮箱地址
	 */
	public void ForgetPwd(Context context,final String userName, final HttpCallBack callBack) {
		// Sends only the user name as a form field; the culture header carries the device language
		// to the server.
		OkHttpUtils.post().url(ACCOUNT + "/ForgetPwd")
				.addHeader("Token", getTokenUTC())
				.addHeader("culture", getLocalLanguage(context)).addParams("userName", userName).build()
				.execute(new BaseCall() {
					
					@Override
					public void onError(Call call, Exception e, int id) {
						callBack.onFailure(e.getMessage());						
					}
					
					@Override
					public void onResponse(CallBackModule map, int id) {
						callBack.onResponse(map);						
					}
				});
	}

	/**
	 * 发送注册码到邮箱接口
	 * 
	 * @param userName
	 *            接收验证邮件的邮箱地址
	 */
	public void SendRegisterValCodeEmail(Context context,String userName, final HttpCallBack callBack) {
		// Same headers and single userName field as ForgetPwd, posted to the registration-code
		// endpoint instead.
		OkHttpUtils.post().url(ACCOUNT + "/SendRegisterValCodeEmail")
				.addHeader("Token", getTokenUTC())
				.addHeader("culture", getLocalLanguage(context)).addParams("userName", userName).build()
				.execute(new BaseCall() {

					@Override
					public void onError(Call call, Exception e, int id) {
						callBack.onFailure(e.getMessage());						
					}

					@Override
					public void onResponse(CallBackModule map, int id) {
						callBack.onResponse(map);						
					}
				});
	}

	/**
	 * 注册
	 */
 	public void Register(String userName, String password, String valCode, int typeRole,
			final HttpCallBack callBack) {
		// typeRole is sent as its decimal string, so 2 becomes "2". Unlike ForgetPwd and
		// SendRegisterValCodeEmail, no culture header is added.
		OkHttpUtils.post().url(ACCOUNT + "/Register")
				.addHeader("Token", getTokenUTC())
				.addParams("userName", userName).addParams("pwd", password)
				.addParams("valCode", valCode).addParams("typeRole", typeRole + "").build()
				.execute(new BaseCall() {

					@Override
					public void onError(Call call, Exception e, int id) {
						callBack.onFailure(e.getMessage());
					}

					@Override
					public void onResponse(CallBackModule map, int id) {
						callBack.onResponse(map);
					}
				});
	}
 	/**
 	 * 获取时区
 	 */
	public void GetTimeZoneList(Context context,final HttpCallBack callBack) {
		// Lookup lists like this one are signed with getTokenUTC, so they can be fetched without a
		// stored login token.
		OkHttpUtils.post().url(STATIONS + "/GetTimeZoneList")
				.addHeader("Token", getTokenUTC())
				.addHeader("culture", getLocalLanguage(context)).build().execute(new BaseCall() {

					@Override
					public void onError(Call call, Exception e, int id) {
						callBack.onFailure(e.getMessage());
						
					}

					@Override
					public void onResponse(CallBackModule map, int id) {
						callBack.onResponse(map);						
					}
				});
	}

	/**
	 * 获取货币单位
	 */
	public void GetCurrencyList(final HttpCallBack callBack) {

		// Sends no culture header and no parameters; only the time-based token goes with it.
		OkHttpUtils.post().url(STATIONS + "/GetCurrencyList")
				.addHeader("Token", getTokenUTC())
				.build().execute(new BaseCall() {

					@Override
					public void onError(Call call, Exception e, int id) {
						callBack.onFailure(e.getMessage());
						
					}

					@Override
					public void onResponse(CallBackModule map, int id) {
						callBack.onResponse(map);						
					}
				});
	}

	public void GetCountrys(Context context,final HttpCallBack callBack) {
		OkHttpUtils.post().url(STATIONS + "/GetCountrys")
				.addHeader("Token", getTokenUTC())
				.addHeader("culture", getLocalLanguage(context)).build().execute(new BaseCall() {

					@Override
					public void onError(Call call, Exception e, int id) {
						callBack.onFailure(e.getMessage());
						
					}

					@Override
					public void onResponse(CallBackModule map, int id) {
						callBack.onResponse(map);						
					}
				});
	}

	public void GetProvincesByCountry(Context context,String id,final HttpCallBack callBack) {
		// id here is the country id. Inside the callbacks below it is shadowed by their own int id
		// parameter.
		OkHttpUtils.post().url(STATIONS + "/GetProvincesByCountry")
				.addHeader("Token", getTokenUTC())
				.addHeader("culture", getLocalLanguage(context)).addParams("id", id)
				.build().execute(new BaseCall() {

					@Override
					public void onError(Call call, Exception e, int id) {
						callBack.onFailure(e.getMessage());
						
					}

					@Override
					public void onResponse(CallBackModule map, int id) {
						callBack.onResponse(map);						
					}
				});
	}

	public void CreateStation(Context context,CreateStationBean bean,
				final HttpCallBack callBack) {
		// Logs the full JSON at error level before sending. The bean is serialized again for the
		// body, so both strings match.
		L.e("json: "+new Gson().toJson(bean));
		// postString sends the JSON as the raw request body with the given media type instead of
		// form fields. From here on, requests carry the stored x_token.
		OkHttpUtils.postString().url(STATIONS + "/CreateStation")
				.addHeader("Token", getToken())
				.addHeader("culture", getLocalLanguage(context))
				.content(new Gson().toJson(bean))
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.build().execute(new BaseCall() {

					@Override
					public void onError(Call call, Exception e, int id) {
						callBack.onFailure(e.getMessage());
						
					}

					@Override
					public void onResponse(CallBackModule map, int id) {
						callBack.onResponse(map);						
					}
				});
	}

	public void AddGateway(Context context,String StationID, String sn,
			 final HttpCallBack callBack) {
		// Links a gateway serial to a station; both values go as form fields with the stored
		// token.
		OkHttpUtils.post().url(STATIONS + "/AddGateway")
			 	.addHeader("Token", getToken())
				.addHeader("culture", getLocalLanguage(context))
				.addParams("StationID", StationID)
				.addParams("GatewaySN", sn)
				.build().execute(new BaseCall() {

					@Override
					public void onError(Call call, Exception e, int id) {
						callBack.onFailure(e.getMessage());
						
					}

					@Override
					public void onResponse(CallBackModule map, int id) {
						callBack.onResponse(map);						
					}
				});
	}

	public void DeleteGateway(Context context,String sn, final HttpCallBack callBack) {
		// Identifies the gateway by its serial alone; no station id is sent.
		OkHttpUtils.post().url(STATIONS + "/DeleteGateway")
			 	.addHeader("Token", getToken())
				.addHeader("culture", getLocalLanguage(context))
				.addParams("GatewaySN", sn)
				.build().execute(new BaseCall() {

					@Override
					public void onError(Call call, Exception e, int id) {
						callBack.onFailure(e.getMessage());
						
					}

					@Override
					public void onResponse(CallBackModule map, int id) {
						callBack.onResponse(map);						
					}
				});
	}

	public void DeleteInverter(Context context,String sn,String stationid,String gatewaySn, final HttpCallBack callBack) {
		// Needs three identifiers: the inverter serial as sn, the station as stationID and the
		// gateway serial under the key dsn.
		OkHttpUtils.post().url(STATIONS + "/DeleteInverter")
			 	.addHeader("Token", getToken())
				.addHeader("culture", getLocalLanguage(context))
				.addParams("sn", sn)
				.addParams("stationID",stationid)
				.addParams("dsn",gatewaySn)
				.build().execute(new BaseCall() {

					@Override
					public void onError(Call call, Exception e, int id) {
						callBack.onFailure(e.getMessage());
						
					}

					@Override
					public void onResponse(CallBackModule map, int id) {
						callBack.onResponse(map);						
					}
				});
	}

	public void SetGatewayAlias(Context context,String id, String alias, final HttpCallBack callBack) {
		// Same id and alias form as SetInverterAlias; only the endpoint path differs.
		OkHttpUtils.post().url(STATIONS + "/SetGatewayAlias")
				.addHeader("Token", getToken())
				.addHeader("culture", getLocalLanguage(context))
				.addParams("id", id).addParams("alias", alias)
				.build().execute(new BaseCall() {

					@Override
					public void onError(Call call, Exception e, int id) {
						callBack.onFailure(e.getMessage());
						
					}

					@Override
					public void onResponse(CallBackModule map, int id) {
						callBack.onResponse(map);						
					}
				});
	}

	public void SetInverterAlias(Context context,String id, String alias, final HttpCallBack callBack) {
		OkHttpUtils.post().url(STATIONS + "/SetInverterAlias")
			 	.addHeader("Token", getToken())
				.addHeader("culture", getLocalLanguage(context))
				.addParams("id", id).addParams("alias", alias)
				.build().execute(new BaseCall() {

					@Override
					public void onError(Call call, Exception e, int id) {
						callBack.onFailure(e.getMessage());
						
					}

					@Override
					public void onResponse(CallBackModule map, int id) {
						callBack.onResponse(map);						
					}
				});
	}

	/**
	 * 电站列表
	 *
	 * @param stationName
	 *            搜索过滤条件-电站名称
	 * @param orderByField
	 *            排序字段
	 * @param page
	 *            页码
	 * @param perPage
	 *            每页记录数
	 */
	public void QueryStations(Context context,String stationName, String orderByField,
			String page, String perPage, final HttpCallBack callBack) {
		// Writes the resource language and every query value to the log at error level under tag
		// AAAAA. The culture header below comes from getLocalLanguage, which is a separate source
		// from that resource.
		Log.e("AAAAA",Utils.getString(R.string.language)+"-"
				+stationName+"-"+orderByField+"-"
				+page+"-"+perPage);
		// page and perPage are passed on as strings unchanged, so callers format the numbers
		// themselves, for example page "1" with perPage "20".
		OkHttpUtils.post().url(STATIONS + "/QueryStations")
			 	.addHeader("Token", getToken())
				.addHeader("culture", getLocalLanguage(context))
				.addParams("stationName", stationName)
				.addParams("orderByField", orderByField)
				.addParams("page", page).addParams("perPage", perPage)
				.build().execute(new BaseCall() {

					@Override
					public void onError(Call call, Exception e, int id) {
						callBack.onFailure(e.getMessage());
						
					}

					@Override
					public void onResponse(CallBackModule map, int id) {
						callBack.onResponse(map);						
					}
				});
	}

	/**
	 * 关闭账户
	 * @param username
	 * @param device
	 * @param address
	 * @param stationid
	 * @param callBack
	 */
	public void QueryAccountClosure(String username, String device, String address,String stationid,
									final HttpCallBack callBack) {
		// Takes its culture header from the R.string.language resource rather than
		// getLocalLanguage, which is why it needs no Context.
		OkHttpUtils.post().url(ACCOUNT + "/AccountClosure")
				.addHeader("Token", getToken())
				.addHeader("culture", Utils.getString(R.string.language))
				.addParams("username", username)
				.addParams("device", device)
				.addParams("address", address)
				.addParams("stationid", stationid)
				.build().execute(new BaseCall() {

			@Override
			public void onError(Call call, Exception e, int id) {
				callBack.onFailure(e.getMessage());

			}

			@Override
			public void onResponse(CallBackModule map, int id) {
				callBack.onResponse(map);
			}
		});
	}

	/**
	 * 获取系统概述
	 */
	public void GetManagerOverviewData(Context context,final HttpCallBack callBack) {
		// Posts no parameters; only the token and culture headers go with the request.
		OkHttpUtils.post().url(STATIONS + "/GetManagerOverviewData")
			 	.addHeader("Token",  getToken())
				.addHeader("culture", getLocalLanguage(context))

				.build().execute(new BaseCall() {

					@Override
					public void onError(Call call, Exception e, int id) {
						callBack.onFailure(e.getMessage());
						
					}

					@Override
					public void onResponse(CallBackModule map, int id) {
						callBack.onResponse(map);						
					}
				});
	}

	/**
	 * 删除电站
	 * @param StationID
	 * @param callBack
	 */
	public void DeleteStation(Context context,String StationID,final HttpCallBack callBack){
		// The station id is sent under the key id, not StationID as in AddGateway.
		OkHttpUtils.post().url(STATIONS + "/DeleteStation")
			 	.addHeader("Token",  getToken())
				.addHeader("culture", getLocalLanguage(context))
				.addParams("id",StationID)
				.build().execute(new BaseCall() {

					@Override
					public void onError(Call call, Exception e, int id) {
						callBack.onFailure(e.getMessage());
						
					}

					@Override
					public void onResponse(CallBackModule map, int id) {
						callBack.onResponse(map);						
					}
				});
	}

	/**
	 * 电站概述
	 */
	public void GetTerminalOverview(String id, final HttpCallBack callBack) {
		// Sends no culture header, unlike the other station-detail calls.
		OkHttpUtils.post().url(STATIONS + "/GetTerminalOverview")
			 	.addHeader("Token",  getToken())
				.addParams("id", id).build()
				.execute(new BaseCall() {

					@Override
					public void onError(Call call, Exception e, int id) {
						callBack.onFailure(e.getMessage());
						
					}

					@Override
					public void onResponse(CallBackModule map, int id) {
						callBack.onResponse(map);						
					}
				});
	}

	/**
	 * 电站详情列表
	 * @param id 电站ID
     */
	public void Devices(Context context,String id, final HttpCallBack callBack) {
		OkHttpUtils.post().url(STATIONS + "/Devices")
			 	.addHeader("Token",  getToken())
				.addHeader("culture", getLocalLanguage(context))
				.addParams("id", id).build()
				.execute(new BaseCall() {

					@Override
					public void onError(Call call, Exception e, int id) {
						callBack.onFailure(e.getMessage());
						
					}

					@Override
					public void onResponse(CallBackModule map, int id) {
						callBack.onResponse(map);						
					}
				});
	}

	/**
	 * 获取设备概述
	 * @param id 设备ID
     */
	public void GetDeviceOverview(Context context,String id, final HttpCallBack callBack) {
		OkHttpUtils.post().url(STATIONS + "/GetDeviceOverview")
			 	.addHeader("Token",  getToken())
				.addHeader("culture", getLocalLanguage(context))
				.addParams("id", id).build()
				.execute(new BaseCall() {

					@Override
					public void onError(Call call, Exception e, int id) {
						callBack.onFailure(e.getMessage());
						
					}

					@Override
					public void onResponse(CallBackModule map, int id) {
						callBack.onResponse(map);						
					}
				});
	}

	/**
	 * 获取报警
	 * @param stationID 电站ID
	 * @param datetime 截取时间
     */
	public void GetAlarms(Context context,String stationID, String datetime,
			final HttpCallBack callBack) {
		// datetime is passed through untouched under the key dateTime; its format is set by the
		// callers.
		OkHttpUtils.post().url(STATIONS + "/GetAlarms")
			 	.addHeader("Token",  getToken())
				.addHeader("culture", getLocalLanguage(context))
				.addParams("stationID", stationID)
				.addParams("dateTime", datetime).build()
				.execute(new BaseCall() {

					@Override
					public void onError(Call call, Exception e, int id) {
						callBack.onFailure(e.getMessage());
						
					}

					@Override
					public void onResponse(CallBackModule map, int id) {
						callBack.onResponse(map);						
					}
				});
	}


	public void GetStationInfoForEdit(Context context,String id, final HttpCallBack callBack) {
		OkHttpUtils.post().url(STATIONS + "/GetStationInfoForEdit")
			 	.addHeader("Token",  getToken())
				.addHeader("culture", getLocalLanguage(context))
				.addParams("id", id).build()
				.execute(new BaseCall() {

					@Override
					public void onError(Call call, Exception e, int id) {
						callBack.onFailure(e.getMessage());
						
					}

					@Override
					public void onResponse(CallBackModule map, int id) {
						callBack.onResponse(map);						
					}
				});
	}

	/**
	 * 修改电站详情
	 * @param bean 见EditStationBean
     */
	public void EditStation(Context context,EditStationBean bean, final HttpCallBack callBack){
		// Serializes EditStationBean with Gson into the JSON body, like CreateStation but without
		// logging it first.
		OkHttpUtils.postString().url(STATIONS + "/EditStation")
			 	.addHeader("Token",  getToken())
				.addHeader("culture", getLocalLanguage(context))
				.content(new Gson().toJson(bean))
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.build().execute(new BaseCall() {

					@Override
					public void onError(Call call, Exception e, int id) {
						callBack.onFailure(e.getMessage());
						
					}

					@Override
					public void onResponse(CallBackModule map, int id) {
						callBack.onResponse(map);						
					}
				});
	}

	/**
	 * 添加设备
	 * @param pid
	 * @param waysn
	 * @param sn
	 * @param callBack
	 */
	public void ImportDevice(Context context,String pid, String waysn,String sn,
							 final HttpCallBack callBack){
		// waysn travels under the key gatewaysn and pid under pid, alongside the device serial sn.
		OkHttpUtils.post().url(STATIONS + "/ImportDevice")
				.addHeader("Token",  getToken())
				.addHeader("culture", getLocalLanguage(context))
				.addParams("pid", pid)
				.addParams("gatewaysn", waysn)
				.addParams("sn", sn)
				.build().execute(new BaseCall() {

			@Override
			public void onError(Call call, Exception e, int id) {
				callBack.onFailure(e.getMessage());

			}

			@Override
			public void onResponse(CallBackModule map, int id) {
				callBack.onResponse(map);
			}
		});
	}
	/**
	 * 获取设备历史功率
	 * @param sn 设备序列号
	 * @param stationID 电站ID
	 * @param dateTime 截取日期
     */
	public void GetInverterPowersAndList(Context context,String sn, String stationID, String dateTime,
			 final HttpCallBack callBack) {
		// Three form fields: the device serial, the station id and the date text under dateTime.
		OkHttpUtils.post().url(STATIONS + "/GetInverterPowersAndList")
			 	.addHeader("Token",  getToken())
				.addHeader("culture", getLocalLanguage(context))
				.addParams("sn", sn).addParams("stationID", stationID)
				.addParams("dateTime", dateTime).build()
				.execute(new BaseCall() {

					@Override
					public void onError(Call call, Exception e, int id) {
						callBack.onFailure(e.getMessage());						
					}

					@Override
					public void onResponse(CallBackModule map, int id) {
						callBack.onResponse(map);						
					}
				});
	}

	/**
	 * Station id only, plus token and culture; the same shape as Devices and GetDeviceOverview.
	 */
	public void GetChartTopStationInfo(Context context,String id, final HttpCallBack callBack) {
		OkHttpUtils.post().url(STATIONS + "/GetChartTopStationInfo")
				.addHeader("Token", getToken())
				.addHeader("culture", getLocalLanguage(context))
				.addParams("id", id).build().execute(new BaseCall() {

			@Override
			public void onError(Call call, Exception e, int id) {
				callBack.onFailure(e.getMessage());
			}

			@Override
			public void onResponse(CallBackModule map, int id) {
				callBack.onResponse(map);
			}
		});
	}

	public void getDowloadUri(final HttpCallBack callBack) {
		// Sends neither a Token nor a culture header, and no parameters.
		OkHttpUtils.post().url(STATIONS+"/GetUpgradFileName")
				.build()
				.execute(new BaseCall() {
					@Override
					public void onError(Call call, Exception e, int id) {
						callBack.onFailure(e.getMessage());
					}

					@Override
					public void onResponse(CallBackModule response, int id) {
						callBack.onResponse(response);
					}
				});
	}

	public void getDowloadUris(final HttpCallBack callBack) {
		// Plural counterpart of getDowloadUri, built the same way against GetUpgradFileNames.
		OkHttpUtils.post().url(STATIONS+"/GetUpgradFileNames")
				.build()
				.execute(new BaseCall() {
					@Override
					public void onError(Call call, Exception e, int id) {
						callBack.onFailure(e.getMessage());
					}

					@Override
					public void onResponse(CallBackModule response, int id) {
						callBack.onResponse(response);
					}
				});
	}

	public void getDownloadUrisV1(Context context, DownloadUrlBean bean, final HttpCallBack callBack){
		// Versioned variant. Unlike the two calls above, it sends the stored token, the culture
		// header and a JSON body built from DownloadUrlBean.
		OkHttpUtils.postString().url(STATIONS+"/GetUpgradeFileNameV1")
				.addHeader("Token", getToken())
				.addHeader("culture",getLocalLanguage(context))
				.content(new Gson().toJson(bean))
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.build().execute(new BaseCall() {
			@Override
			public void onError(Call call, Exception e, int id) {
				callBack.onFailure(e.getMessage());
			}

			@Override
			public void onResponse(CallBackModule response, int id) {
				callBack.onResponse(response);
			}
		});
	}
}
