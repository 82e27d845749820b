/*
 * Gathers app and device identity once, holds it in static fields, and turns it into the query
 * strings that server requests use. init stores the credentials; the constructor then loads device
 * info and starts ConnectRunnable. buildParams and buildUrlParams therefore return real values
 * only after init has run, and before that getConnectionType fails quietly with no context. The
 * device id falls back in steps: telephony device id, then a hardware serial, then a random
 * emulator id kept in "qumiPreferences" so it survives restarts.
 */
package com.ad.mean;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Constructs and sends the device and application data to the servers
 * in a format the servers will accept.
 */
public class SdkCore 
{
	private static String appCode;
	private static String appSecret;
	private static SdkCore instance = null;
	private static HttpRequester httpClient = null;
	private static Context context;
	public static boolean isEmulator = false;
	private static String appVersion;
	private static String packageName;
	private static String deviceType;
	private static String platform;
	private static String deviceId;
	private static String androidId;
	private static String deviceName;
	private static String deviceManufacturer;
	private static String osVersion;
	private static String countryCode;
	private static String languageCode;
	private static String imsi = "";
	private static String carrierName;
	private static String carrierCountryCode;
	private static String mobileCountryCode;
	private static String clientPackage = "";
	private static String screenDensity = "";
	private static String screenLayout = "";
	private static String connectionType = "";
	private static String libraryVersion;
	private String referralUrl;
	// 服务器在connect应答中给出的更新信息
	public static boolean versionUpdate = false;
	public static String updateVersion;
	public static String updateUrl;
	public static String updateAppName;

	public SdkCore(Context _context) {
		super();
		// The context is stored before loadDeviceInfo runs, since that method and
		// getConnectionType read it through this static field.
		context = _context;
		httpClient = new HttpRequester();
		loadDeviceInfo(); // load device info
		Logger.info("QuMiConnectCore", "URL parameters: " + buildUrlParams());
		new Thread(new ConnectRunnable(this)).start();
	}
	
	public static String getClientPackage() {
		return clientPackage;
	}

	/**
	 * Returns true for every response, so callers treat any non-null reply as a success.
	 */
	static boolean isSuccessful(String response) {
		return true;
	}

	/**
	 * 保存应用程序凭证，并在后台连接服务器
	 * @param context2 the application context.
	 * @param appID the AppID for the connecting application.
	 * @param secretKey the SecretKey for the connecting application.
	 */
	public static void init(Context context2, String appID, String secretKey) {
		// Credentials must be set before SdkCore is constructed, because the constructor's connect
		// thread builds parameters from them. A second call overwrites all static state and starts
		// another connect.
		appCode = appID;
		appSecret = secretKey;
		instance = new SdkCore(context2);   
	}

	/**
	 * Returns a <code>String</code> representation of the application information and
	 * device data to send to the server, including the app code and secret key.
	 * @return url parameter string of device information.
	 */
	public static String buildParams() {
		String params = "";

		params += "app_code=" + Uri.encode(appCode) + "&";
		params += "app_secretkey=" + Uri.encode(appSecret) + "&";
		params += buildDeviceParams();

		return params;
	}

	/**
	 * Returns a <code>String</code> representation of the device data to send to the server.
	 * Application and SecretKey are not included.
	 * @return url parameter string of device information.
	 */
	private static String buildDeviceParams() {
		String params = "";

		// androidId and a non-null imsi are appended without URI encoding, unlike the other
		// values.
		params += "udid=" + androidId + "&";
		// imsi starts as "", so it is null only when getSubscriberId returned null, for example
		// with no SIM. In that case the encoded device id fills the imsi slot too.
		if (imsi == null) {
			// IMSI 不可用时改用设备ID
			params += "imsi=" + Uri.encode(deviceId) + "&";
		} else {
			params += "imsi=" + imsi + "&";
		}
		params += "imei=" + Uri.encode(deviceId) + "&";
		params += "device_name=" + Uri.encode(deviceName) + "&";
		params += "device_manufacturer=" + Uri.encode(deviceManufacturer) + "&";
		params += "device_type=" + Uri.encode(deviceType) + "&";
		params += "os_version=" + Uri.encode(osVersion) + "&";
		params += "country_code=" + Uri.encode(countryCode) + "&";
		params += "language_code=" + Uri.encode(languageCode) + "&";
		params += "app_version=" + Uri.encode(appVersion) + "&";
		params += "package_name=" + Uri.encode(packageName) + "&";
		params += "library_version=" +  Uri.encode(libraryVersion) + "&";
		params += "platform=" + Uri.encode(platform) + "&";
		
		// 没有电话服务或读设备id出错时运营商信息为null
		if (carrierName != null && carrierName.length() > 0) {
			params += "&";
			params += "carrier_name=" +  Uri.encode(carrierName);			
		}
		// The country codes go out only as a pair: both must be non-empty, otherwise neither is
		// sent.
		if ((carrierCountryCode != null && carrierCountryCode.length() > 0) && (mobileCountryCode != null && mobileCountryCode.length() > 0)) {
			params += "&";
			params += "carrier_country_code=" + Uri.encode(carrierCountryCode);			
			params += "&";
			params += "mobile_country_code=" + Uri.encode(mobileCountryCode);			
		}
		// Both screen values start as "" and stay empty when ScreenInfo threw or the API level is
		// 3 or lower, which skips the pair.
		if ((screenDensity.length() > 0) && (screenLayout.length() > 0)) {
			params += "&";
			params += "screen_density=" + Uri.encode(screenDensity);			
			params += "&";
			params += "screen_layout_size=" + Uri.encode(screenLayout);			

		}
	       // The connection type is read fresh on every call, so each request reports the current
	       // network rather than the one seen at init.
	       connectionType = getConnectionType();
	       if (connectionType.length() > 0) {
	           params += "&";
	           params += "connection_type=" + Uri.encode(connectionType);
	       }

		return params;
	}

	

	public static String buildUrlParams() {
		// Adds the timestamp and verifier after the base parameters. With no optional pairs the
		// base ends in platform=android&, so the result reads
		// ...platform=android&&timestamp=<seconds>&verifier= with an empty verifier.
		String params = buildParams() + "&";
		// The timestamp is in seconds, not milliseconds: 1500 ms past the epoch is sent as 1.
		long timeStamp = System.currentTimeMillis() / 1000;
		String verifier = computeVerifier(timeStamp);
		params += "timestamp=" + timeStamp + "&";
		params += "verifier=" + verifier;
		return params;
	}

	/**
	 * Compute the verifier; currently always empty.
	 * @param timeStamp the request time in seconds
	 * @return the verifier
	 */
	public static String computeVerifier(long timeStamp) {
		String verifier = "";
		
		return verifier;
	}
	
    /**
     * Returns wifi, mobile, or "" when no network is active or the lookup throws, for instance
     * when context is still null before init.
     */
    public static String getConnectionType() {
        String ctype = "";
        try {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != cm && null != cm.getActiveNetworkInfo()) {
                switch (cm.getActiveNetworkInfo().getType()) {
                    // WiMAX is reported as wifi; every other active type, including ethernet,
                    // falls to mobile.
                    case ConnectivityManager.TYPE_WIFI:
                    case ConnectivityManager.TYPE_WIMAX:
                        ctype = "wifi";
                        break;
                    default:
                        ctype = "mobile";
                }
                Logger.info("QuMiConnectCore", "connectivity: " + cm.getActiveNetworkInfo().getType());
                Logger.info("QuMiConnectCore", "connection_type: " + ctype);
            } else {
                ctype = "";
            }
        } catch (Exception e) {
            String error = "getConnectionType error: " + e.toString();
            Logger.error("QuMiConnectCore", error);
        }
        
        return ctype;
    }
    
	/**
	 * Fills the static device fields. Because of the outer catch, a failure midway leaves later
	 * fields unset while earlier ones keep their values.
	 */
	private void loadDeviceInfo() {
		// Set up the device data now
		PackageManager manager = context.getPackageManager();
		try {
			androidId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			PackageInfo info = manager.getPackageInfo(
					context.getPackageName(), 0);
			appVersion = info.versionName;
			packageName = info.packageName;
			deviceType = "android";
			platform = "android";
			deviceName = Build.MODEL;
			deviceManufacturer = Build.MANUFACTURER;
			osVersion = Build.VERSION.RELEASE;
			countryCode = Locale.getDefault().getCountry();
			languageCode = Locale.getDefault().getLanguage();
			libraryVersion = "1.2.1";

			// getting UDID/deviceID from settings and any other
			// info we need from telephony manager
			SharedPreferences preferences = context.getSharedPreferences("qumiPreferences", Context.MODE_PRIVATE);

			// This flag means no usable device id has been found yet; it drives the serial
			// fallback and then the random-id fallback below.
			boolean bUseTimeDevId = false;
			try {
				TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				
				if (telManager != null) {
				
					// getDeviceId throws without phone-state permission; the inner catch then sets
					// deviceId to null and skips the remaining fallbacks.
					deviceId = telManager.getDeviceId();
					
					imsi = telManager.getSubscriberId();
					
					carrierName = telManager.getNetworkOperatorName();
					carrierCountryCode = telManager.getNetworkCountryIso();
					mobileCountryCode = telManager.getNetworkOperator();
				}

				Logger.info("QuMiConnectCore","deviceID: " + deviceId);

				// 如果拿不到有效的设备id，标记下来，
				// 稍后改用硬件序列号或模拟器id
				
				if (deviceId == null) {
					Logger.error("QuMiConnectCore", "Device id is null.");
					bUseTimeDevId = true;
				} else if (deviceId.length() == 0
						|| deviceId.equals("000000000000000")
						|| deviceId.equals("0")) {
					Logger.error("QuMiConnectCore",
							"Device id is empty or an emulator.");
					// An empty id, or the all-zero or single-zero value, sets the public
					// isEmulator flag and forces the fallback. A real id is lower-cased instead.
					isEmulator = true;
					bUseTimeDevId = true;
				} else {
					deviceId = deviceId.toLowerCase();
				}

				
				Logger.info("QuMiConnectCore","ANDROID SDK VERSION: " + Build.VERSION.SDK);

				//尝试获得硬件序列号设备
				if ( bUseTimeDevId == true && Integer.parseInt(Build.VERSION.SDK) >= 9) {
					
					// The serial is tried only on API level 9 or later. Build.VERSION.SDK is
					// parsed as an int, so a non-numeric value throws into the inner catch.
					Logger.info("QuMiConnectCore","TRYING TO GET SERIAL OF 2.3+ DEVICE...");
					bUseTimeDevId = true;
					
					SerialProvider sp = new SerialProvider();
					// SerialProvider returns the fifteen-zero string, which the check below
					// rejects, so the flag stays true and the random id is used.
					deviceId = sp.getSerial();

					Logger.info("QuMiConnectCore","====================");
					Logger.info("QuMiConnectCore","SERIAL: deviceID: ["
							+ deviceId + "]");
					Logger.info("QuMiConnectCore","====================");

					if (deviceId == null) {
						Logger.error("QuMiConnectCore",
								"SERIAL: Device id is null.");
						bUseTimeDevId = true;
					} else if (deviceId.length() == 0
							|| deviceId.equals("000000000000000")
							|| deviceId.equals("0")
							|| deviceId.equals("unknown")) {
						Logger.error("QuMiConnectCore",
								"SERIAL: Device id is empty or an emulator.");
						bUseTimeDevId = true;
					} else {
						deviceId = deviceId.toLowerCase();
						bUseTimeDevId = false;
					}
				}

				//仍然拿不到设备id时，使用保存过的模拟器id，
				//没有则随机生成一个并保存
				if (bUseTimeDevId == true) {
					// The generated id is "EMULATOR" plus 32 random characters, lower-cased, so it
					// always starts with "emulator" and is 40 characters long.
					StringBuffer buf = new StringBuffer();
					buf.append("EMULATOR");// 标记模拟器用户

					// get the device ID set before this.
					String emulatorID = preferences.getString("emulator", null);

					if (emulatorID == null || emulatorID.equals("")) {
						for (int i = 0; i < 32; i++) {
							int randNum = (int) (100 * Math.random());
							// randNum runs from 0 to 99, and % 30 gives an index from 0 to 29, so
							// only the first 30 characters, 1 through t, can appear; for example,
							// 47 gives index 17, which is 'h'. Digits come up more often, since
							// their indices are hit four times in 0..99 and letters only three.
							char c = "1234567890abcdefghijklmnopqrstuvw"
									.charAt(randNum % 30);
							buf.append(c);
						}

						deviceId = buf.toString();
						deviceId = deviceId.toLowerCase();

						// set new emulator id for next launch.
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("emulator", deviceId);
						// commit writes synchronously, so later launches read this id back instead
						// of generating a new one.
						editor.commit();
					} else {
						deviceId = emulatorID;
					}

				}
			} catch (Exception e) {
				Logger.error("QuMiConnectCore", "Error getting deviceID. e: "
								+ e.toString());
				deviceId = null;
			}

			try {
				// set screen DPI and layout if we need it. (for
				// Android > 1.5+)
				if (Integer.parseInt(Build.VERSION.SDK) > 3) {
					ScreenInfo sInfo = new ScreenInfo(context);

					screenDensity = sInfo.getDensityDpi() + "";
					screenLayout = sInfo.getScreenLayout() + "";
				}
			} catch (Exception e) {
				Logger.error("QuMiConnectCore",
						"Error getting screen density/dimensions/layout: "
								+ e.toString());
			}

			// The install referral is read from the same preferences, but it is only logged here
			// and appears in no parameter string.
			String referrerURL = preferences.getString("InstallReferral", null);
			if (referrerURL != null && !referrerURL.equals("")) {
				referralUrl = referrerURL;
			}

			clientPackage = context.getPackageName();

			Logger.info("QuMiConnectCore","Metadata successfully loaded");
			Logger.info("QuMiConnectCore","APP_ID = [" + appCode + "]");
			Logger.info("QuMiConnectCore","ANDROID_ID: [" + androidId + "]");
			Logger.info("QuMiConnectCore","CLIENT_PACKAGE = ["
							+ clientPackage + "]");
			Logger.info("QuMiConnectCore","deviceID: [" + deviceId + "]");
			Logger.info("QuMiConnectCore","deviceName: [" + deviceName + "]");
			Logger.info("QuMiConnectCore","deviceManufacturer: ["
							+ deviceManufacturer + "]");
			Logger.info("QuMiConnectCore","deviceType: [" + deviceType + "]");
			Logger.info("QuMiConnectCore","libraryVersion: [" + libraryVersion + "]");
			Logger.info("QuMiConnectCore","deviceOSVersion: [" + osVersion + "]");
			Logger.info("QuMiConnectCore","COUNTRY_CODE: [" + countryCode + "]");
			Logger.info("QuMiConnectCore","LANGUAGE_CODE: [" + languageCode + "]");
			Logger.info("QuMiConnectCore","density: [" + screenDensity + "]");
			Logger.info("QuMiConnectCore","screen_layout: [" + screenLayout + "]");
			Logger.info("QuMiConnectCore","carrier_name: [" + carrierName + "]");
			Logger.info("QuMiConnectCore","carrier_country_code: [" + carrierCountryCode + "]");
			Logger.info("QuMiConnectCore","mobile_country_code: [" + mobileCountryCode + "]");
			Logger.info("QuMiConnectCore","referralURL: [" + referralUrl + "]");

		} catch (Exception e) {
			Logger.error("QuMiConnectCore", "Error initializing Tapjoy parameters.");
		}
	}
		
}
