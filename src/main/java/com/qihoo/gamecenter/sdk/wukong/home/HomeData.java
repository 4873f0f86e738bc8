/*
 * Parses the two home-page responses, banner slides and categories, into one object that
 * HomeDataLoader fills on a background thread and hands to the callback. Both responses share the
 * same envelope: an error_code of 0 wrapping a content object whose errno is 0. Both parse methods
 * write errorCode and errno, so after both run these fields hold the values from the last parse
 * that got far enough to read them. Any exception while parsing is logged and swallowed, and
 * whatever was collected so far is kept.
 */
package com.qihoo.gamecenter.sdk.wukong.home;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.wukong.cloud.CloudControl;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeData {
	/**
	 * This is -1 until a response is parsed. Only 0 lets parsing go past the envelope.
	 */
	public int errorCode;
	public int errno;
	public List slides;
	/**
	 * Stays null until parseCategories gets through a successful response, unlike slides, which
	 * starts empty.
	 */
	public List categories;
	
	public HomeData() {
		errorCode = -1;
		errno = -1;
		slides = new ArrayList();
	}
	
	/**
	 * Returns the first category whose ename equals ename ignoring case. Returns null for a null
	 * or empty list, an empty ename or no match.
	 */
	protected static CategoryInfo findCategory(List categories, String ename) {
		if (categories != null && categories.size() > 0 && !TextUtils.isEmpty(ename)) {
			Iterator iterator = categories.iterator();
			do {
				if (!iterator.hasNext()) {
					return null;
				}
				CategoryInfo info = (CategoryInfo)iterator.next();
				if (info != null && ename.compareToIgnoreCase(info.ename) == 0) {
					return info;
				}
			} while (true);
		}
		return null;
	}
	
	/**
	 * Builds the category list from content.data, keeping only entries with a non-empty ename. It
	 * then narrows the list by the package category from CloudControl.
	 */
	public void parseCategories(Context ctx, String content) {
		try {
			if (!TextUtils.isEmpty(content)) {
				JSONObject categoriesObject = new JSONObject(content);
				errorCode = categoriesObject.optInt("error_code", -1);
				if (errorCode == 0) {
					JSONObject contentObject = categoriesObject.getJSONObject("content");
					if (contentObject != null) {
						errno = contentObject.optInt("errno", -1);
						if (errno == 0) {
							JSONArray dataArray = contentObject.getJSONArray("data");
							if (dataArray != null) {
								List data = new ArrayList();
								for (int i = 0, length = dataArray.length(); i < length; i++) {
									JSONObject itemObject = dataArray.getJSONObject(i);
									if (itemObject != null) {
										CategoryInfo info = new CategoryInfo();
										info.parseJson(itemObject);
										if (!TextUtils.isEmpty(info.ename)) {
											data.add(info);
										}
									}
								}
								
								// With a known category only that one and "hot" are kept
								String cate = CloudControl.getPackageCate(ctx);
								// Example: data is [hot, moba, rpg] and cate is "MOBA", so
								// categories becomes [moba, hot]. If cate matches nothing, the
								// full data list is kept. If "hot" is absent, only the matched
								// category is kept.
								if (!TextUtils.isEmpty(cate)) {
									CategoryInfo info = findCategory(data, cate);
									if (info != null) {
										categories = new ArrayList();
										categories.add(info);
										info = findCategory(data, "hot");
										if (info != null) {
											categories.add(info);
										}
										return;
									}
								}
								// Reached when cate is empty or is not found among the parsed
								// categories.
								categories = data;
							}
						}
					}
				}
			}
			
		} catch (Throwable e) {
			Logger.error("HomeDataRequest", "parse error", e.getLocalizedMessage());
		}
	}
	
	/**
	 * Appends slides from content.data.slides, skipping any whose type is empty. slides is
	 * appended to rather than replaced, so a second call adds more entries.
	 */
	public void parseSlides(String content) {
		try {
			if (!TextUtils.isEmpty(content)) {
				JSONObject bannerObject = new JSONObject(content);
				errorCode = bannerObject.optInt("error_code", -1);
				if (errorCode == 0) {
					JSONObject contentObject = bannerObject.getJSONObject("content");
					if (contentObject != null) {
						errno = contentObject.optInt("errno", -1);
						if (errno == 0) {
							// Unlike the category response, data here is an object that holds the
							// slides array.
							JSONObject dataObject = contentObject.getJSONObject("data");
							if (dataObject != null) {
								JSONArray slidesArray = dataObject.getJSONArray("slides");
								if (slidesArray != null) {
									for (int i = 0, length = slidesArray.length(); i < length; i++) {
										JSONObject slideObject = slidesArray.getJSONObject(i);
										if (slideObject != null) {
											SlideInfo slide = new SlideInfo();
											slide.parseJson(slideObject);
											if (!TextUtils.isEmpty(slide.type)) {
												slides.add(slide);
											}
										}
									}
								}
							
							}
						}
					}
				}
			}
		} catch (Throwable e) {
			Logger.error("HomeDataRequest", "parse error", e.getLocalizedMessage());
		}
	}
}
