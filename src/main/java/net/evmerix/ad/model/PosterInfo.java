/*
 * Serializable poster-ad description parsed from a server JSON object, so it can travel in an
 * Intent extra as AlarmService sends it. Every field is read with opt accessors, so missing keys
 * never throw: numbers default to 0 and strings to the empty string.
 */
package net.evmerix.ad.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 海报广告详情：由服务器返回的json构造
 */
public class PosterInfo implements Serializable {
	/**
	 * A fixed serial version keeps serialized instances readable after field-compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	// 广告id
	private Long id;
	// 广告名称
	private String name;
	// 广告类型：0 打开链接，1 下载应用，2 播放视频
	private int type;
	// 下载条件：1 直接下载，2 WiFi下载
	private int condition;
	// 是否显示停止推送按钮
	private int isstop;
	// 是否显示发布对象
	private int isdisplay;
	// 广告二级标题
	private String description;
	// 广告内容
	private String content;
	// 链接地址
	private String net_url;
	// 广告图片
	private String img_url;
	// 图片集合
	private String imgs_url1;
	private String imgs_url2;
	private String imgs_url3;
	private String imgs_url4;
	private String imgs_url5;
	// apk下载地址
	private String file_url;
	// 视频下载地址
	private String play_url;

	public PosterInfo(JSONObject json) {
		// optLong gives 0 for a missing id, boxed into the Long, so getId never returns null for
		// an object built here.
		id = json.optLong("id");
		name = json.optString("name");
		// AppDownLoad picks its URL from this: 2 uses play_url, any other value file_url.
		type = json.optInt("type");
		condition = json.optInt("condition");
		isstop = json.optInt("isstop");
		isdisplay = json.optInt("isdisplay");
		description = json.optString("description");
		content = json.optString("content");
		net_url = json.optString("net_url");
		img_url = json.optString("img_url");
		// The five image slots are separate keys and fields; an unused slot holds the empty
		// string.
		imgs_url1 = json.optString("imgs_url1");
		imgs_url2 = json.optString("imgs_url2");
		imgs_url3 = json.optString("imgs_url3");
		imgs_url4 = json.optString("imgs_url4");
		imgs_url5 = json.optString("imgs_url5");
		file_url = json.optString("file_url");
		play_url = json.optString("play_url");
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public int getCondition() {
		return condition;
	}

	public int getIsstop() {
		return isstop;
	}

	public int getIsdisplay() {
		return isdisplay;
	}

	public String getDescription() {
		return description;
	}

	public String getContent() {
		return content;
	}

	public String getNet_url() {
		return net_url;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getImgs_url1() {
		return imgs_url1;
	}

	public String getImgs_url2() {
		return imgs_url2;
	}

	public String getImgs_url3() {
		return imgs_url3;
	}

	public String getImgs_url4() {
		return imgs_url4;
	}

	public String getImgs_url5() {
		return imgs_url5;
	}

	public String getFile_url() {
		return file_url;
	}

	public String getPlay_url() {
		return play_url;
	}
}
