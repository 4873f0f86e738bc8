/*
 * Holds the outcome of one video-list request. parseJson fills the fields from the response, and
 * the getters then expose the error code and message, the success flag, the category name, the
 * parsed GameChannelItem list and whether more pages remain.
 */
package com.qihoo.gamecenter.sdk.wukong.gamechannel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.qihoo.gamecenter.sdk.wukong.util.Logger;

/**
 * this class contains the result for fetchVideoList
 * */
public class VideoListResult {
    /**
     * Starts at -1, so an unparsed or failed result reads as a client-side error.
     */
    private int errorCode = -1;
    private String errorMessage = null;
    private boolean success = false;
    private String categoryName = null;
    /**
     * Stays null unless the inner errno is 0, so callers must check for null before using it.
     */
    private ArrayList items = null;
    private boolean hasMore = false;

    /**
     * parse request result from json string
     * @param jsonObj the cloud get response, holding a 'content' json obj
     * */
    final void parseJson(JSONObject jsonObj){
        try {
            errorCode = jsonObj.optInt("error_code", -1);
            errorMessage = jsonObj.optString("error_msg", "");
            // The top-level error_code and error_msg are overwritten below by the errno and errmsg
            // inside content. A missing content object throws and ends in the catch block.
            JSONObject content = jsonObj.getJSONObject("content");
            errorCode = content.optInt("errno", -1);
            errorMessage = content.optString("errmsg", "");

            if(errorCode == 0){
                success = true;

                JSONObject data = content.getJSONObject("data");

                JSONObject type = data.optJSONObject("type");
                if(type != null){
                    categoryName = type.optString("cname", "");
                }

                // A missing has_more counts as "1", so hasMore is true unless the server sends
                // another value.
                if(data.optString("has_more", "1").compareToIgnoreCase("1") == 0){
                    hasMore = true;
                }

                JSONArray items = data.getJSONArray("items");
                this.items = new ArrayList();
                int length = items.length();
                // An empty page forces hasMore to false even if has_more said 1, so paging stops.
                if(length <= 0){
                    hasMore = false;
                }
                for (int i = 0; i < length; i++){
                    JSONObject item = items.getJSONObject(i);
                    final GameChannelItem video = new GameChannelItem();
                    video.parseJson(item);
                    this.items.add(video);
                }
                Logger.debug("VideoListFetchTask", "hasMore:" + hasMore);
            }
        } catch (Throwable e) {
            Logger.error("VideoListFetchTask", "fromJSON error: ", e);
            // Any parse failure, including a missing data or items key, resets the code to -1 and
            // uses the exception text as the message.
            errorCode = -1;
            errorMessage = "" + e.getLocalizedMessage();
        }
    }

    /** -1 if client side error happened, 0 means OK*/
    public int getErrorCode() {
        return errorCode;
    }

    /** readable message */
    public String getErrorMessage() {
        return errorMessage;
    }

    /** is success*/
    public boolean isSuccess() {
        return success;
    }

    /** the category name on success */
    public String getCategoryName() {
        return categoryName;
    }

    /**
     * a list of GameChannelItem
     * */
    public ArrayList getItems() {
        return items;
    }

    /** 是否可以下拉获取更多 */
    public boolean isHasMore() {
        return hasMore;
    }
}
