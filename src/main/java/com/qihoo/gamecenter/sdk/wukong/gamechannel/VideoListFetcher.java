package com.qihoo.gamecenter.sdk.wukong.gamechannel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.http.HttpClient2;
import com.qihoo.gamecenter.sdk.wukong.net.CloudUrlBuilder;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;

import org.json.JSONObject;

/**
 * 视频列表获取类
 * */

public class VideoListFetcher {
    private static final String[] channelNames = {
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
    };

    private static final String[][] sampleStreams ={
        {"","" },
        {"Apple Test", "https://devimages.apple.com.edgekey.net/streaming/examples/bipbop_4x3/bipbop_4x3_variant.m3u8"},
        {"", "" },
        {"", "http://haimentv.2500city.com/livetv/Livestream1/index.m3u8" },
        {"", "http://haimentv.2500city.com/livetv/Livestream2/index.m3u8" },
        {"", "http://haimentv.2500city.com/livetv/Livestream3/index.m3u8" },
        {"", "http://haimentv.2500city.com/livetv/Livestream5/index.m3u8" }
    };

    /**
     * fetch video list from cloud async
     * @param context context
     * @param page page index
     * @param pageSize how many items to fetch
     * @param streamType channel type, "hot" selects the hot channel
     * @param refId reference id passed on to the request
     * @param callback notify when the video list has loaded
     * */
    public static void fetchVideoListAsync(final Context context, final int page, final int pageSize, final String streamType, final String refId, final VideoListCallback callback){
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final VideoListResult result = fetchVideoList(context, page, pageSize, streamType, refId);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null) {
                            callback.onVideoListLoaded(result);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * fetch video list from cloud
     * @param context context
     * @param page page index
     * @param pageSize how many items to fetch
     * @param streamType channel type, "hot" selects the hot channel
     * @param refId reference id passed on to the request
     * @return VideoListResult, contains the result for fetchVideoList
     * @see VideoListResult
     * */
    public static VideoListResult fetchVideoList(Context context, int page, int pageSize, String streamType, String refId){
        VideoListResult result = new VideoListResult();
        try{
            String url;
            if("hot".equalsIgnoreCase(streamType)) {
                url = CloudUrlBuilder.buildHotVideoListUrl(context, "" + page, "" + pageSize, "", refId);
            }else {
                url = CloudUrlBuilder.buildVideoListUrl(context, "" + page, "" + pageSize, "", refId, streamType);
            }
            Logger.debug("VideoListFetchTask", "url: ", url);
            HttpClient2 httpTool = HttpClient2.getInstance(context);
            String str = httpTool.doGet(url);
            Logger.debug("VideoListFetchTask", "res: ", str);

            JSONObject jsonObj = new JSONObject(str);
            result.parseJson(jsonObj);
        }catch(Throwable e){
            Logger.error("VideoListFetchTask", "fetchVideoList error: ", e);
        }

        return result;
    }
}
