/*
 * Keeps one shared manager that loads the gift list on its own background looper thread and hands
 * the result to every registered SendGiftView on the main thread. initialize creates the instance
 * and starts the worker. registerView records a view and sends message 1 to the worker, which
 * calls GiftSendRequest.fetchGiftList and then posts either message 0 with the list or message 3
 * to mainHandler. mainHandler passes that result to every view as showGifts or showLoadFailure.
 * clearAll drops the views and pending main-thread work, then sends message 2, which quits the
 * worker looper and resets instance so the next initialize builds a fresh thread.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.qihoo.gamecenter.sdk.wukong.util.Logger;
import com.qihoo.gamecenter.sdk.wukong.util.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

public class GiftDataManager
{
    /**
     * Assigned on the worker thread only after its Looper is prepared, so it is still null for a
     * short time after the constructor returns; every caller checks it for null.
     */
    Handler workerHandler = null;
    /**
     * Set by initialize after construction and read by the worker each time it fetches; destroy
     * sets it back to null.
     */
    Context context;
    /**
     * Raw list of SendGiftView, created lazily by registerView and emptied by clearAll.
     */
    private List views;
    /**
     * Shared instance; the worker sets it to null when it handles message 2.
     */
    static GiftDataManager instance;

    // main thread: 0 = gift list loaded, 3 = gift list load failed
    public static Handler mainHandler = new Handler(Looper.getMainLooper())
    {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg)
        {
            // msg.obj is the list attached by postGiftList, and the same list object is passed to
            // each registered view.
            if (msg.what == 0) {

                Logger.info("GetEntityDataManager", "handler gift data load success message");

                List gifts = (List) msg.obj;
                List sendGiftViews = getViews();

                // getViews returns null before any view has registered or after instance was
                // cleared.
                if (sendGiftViews != null) {
                    for (int i = 0; i < sendGiftViews.size(); i++) {
                        SendGiftView sendGiftView = (SendGiftView) sendGiftViews.get(i);
                        if (sendGiftView != null) {
                            sendGiftView.showGifts(gifts);
                        }
                    }
                }
            }
            else if (msg.what == 3) {

                Logger.info("GetEntityDataManager", "handler gift data load fail message");

                List sendGiftViews = getViews();
                if (sendGiftViews != null) {
                    for (int i = 0; i < sendGiftViews.size(); i++) {
                        SendGiftView sendGiftView = (SendGiftView) sendGiftViews.get(i);
                        if (sendGiftView != null) {
                            sendGiftView.showLoadFailure();
                        }
                    }
                }

            }
        }
    };

    private GiftDataManager()
    {
        Logger.info("GetEntityDataManager", "new GetEntityDataManager");

        Thread worker = new Thread(new Runnable()
        {
            public void run() {
                Looper.prepare();
                // worker thread: 1 = fetch gift list, 2 = quit the loop
                GiftDataManager.this.workerHandler = new Handler() {
                    public void handleMessage(Message msg) {
                        if (msg.what == 1) {
							Logger.debug("GetEntityDataManager", "handle MSG_GET_GIFT_DATA");
                            try
                            {
                                Logger.info("GetEntityDataManager", "handler get gift data message");
                                List response = GiftSendRequest.fetchGiftList(context);

                                // A null or empty list takes the same failure path as a thrown
                                // exception.
                                boolean isResponseInvalid = PermissionChecker.isEmpty(response);

                                if (!isResponseInvalid) {
                                    // The result is posted to mainHandler, so views are only
                                    // touched on the main thread.
                                    postGiftList(response);
                                }
                                else
                                    notifyLoadFailed();
                            }
                            catch (Exception exception)
                            {
                                notifyLoadFailed();
                                Logger.info("GetEntityDataManager", Log.getStackTraceString(exception));
                            }
                        } else if (msg.what == 2) {
                            Logger.info("GetEntityDataManager", "handler exit loop message");
                            // quit makes Looper.loop below return, so run ends and the thread
                            // finishes; clearing instance afterwards lets a later initialize start
                            // a new worker.
                            Looper.myLooper().quit();
                            GiftDataManager.instance = null;
                        }
                    }
                };
                Looper.loop();
            }
        });
        worker.start();
    }

    public static void clearAll()
    {
        try
        {
            if (getViews() != null) {
                getViews().clear();
            }

            if (mainHandler != null) {
                // A null token removes every pending runnable and message, including the 200 ms
                // retry that registerView may have posted.
                mainHandler.removeCallbacksAndMessages(null);

                mainHandler.removeMessages(1);
                mainHandler.removeMessages(0);
                mainHandler.removeMessages(3);
                if (instance != null) {
                    instance.destroy();
                }
                // This runs after destroy, while instance is still set; sendMessage would drop
                // message 2 without an instance, and the worker would keep running.
                stopLoop(true);
            }
        }
        catch (Exception e)
        {
            Logger.info("GetEntityDataManager", Log.getStackTraceString(e));
        }
    }

    /**
     * Requests are dropped when there is no instance or the worker handler is not ready yet. For
     * message 1 any queued fetch is replaced by one delayed 1000 ms, so three registrations within
     * a second cause one fetch, one second after the last.
     */
    public static void sendMessage(int what)
    {
        if ((instance != null) && (instance.workerHandler != null)) {
            if (what == 1) {
                instance.workerHandler.removeMessages(1);
                Logger.debug("GetEntityDataManager", "remove MSG_GET_BALANCE");
                instance.workerHandler.sendEmptyMessageDelayed(1, 1000L);
                Logger.debug("GetEntityDataManager", "send MSG_GET_BALANCE");
            }
            else {
                instance.workerHandler.sendEmptyMessage(what);
            }
        }
    }

    /**
     * An existing instance is reused and only its context is replaced, so each instance has
     * exactly one worker thread.
     */
    public static void initialize(Context context)
    {
        if (instance == null) {
            instance = new GiftDataManager();
        }
        instance.context = context;
    }

    /**
     * Does nothing before initialize. A view already in the list is not added again, but a fetch
     * is still requested, so retries reload the list.
     */
    public synchronized static void registerView(SendGiftView sendGiftView)
    {
        if ((instance != null) && (mainHandler != null))
        {
        	if((getViews()==null)){
        		 instance.views = new ArrayList();
        	}
        	
            if ((sendGiftView != null) && (!getViews().contains(sendGiftView)))
            {
                instance.views.add(sendGiftView);
            }

            // the worker thread may not have created its handler yet
            if (instance.workerHandler == null)
            {
                // If the worker handler is still null after the 200 ms delay, sendMessage drops
                // the request.
                mainHandler.postDelayed(new Runnable()
                {
                    public void run() {
                        GiftDataManager.sendMessage(1);
                    }
                }
                        , 200L);
            }
            else
                sendMessage(1);
        }
    }

    /**
     * Message 2 is sent only when the flag is true.
     */
    public static void stopLoop(boolean isStart)
    {
        if (isStart)
            sendMessage(2);
    }

    static void postGiftList(List gifts)
    {
        Message message = mainHandler.obtainMessage(0);
        message.obj = gifts;
        // A queued failure is removed first, so views do not get showLoadFailure after this list.
        mainHandler.removeMessages(3);
        mainHandler.sendMessage(message);
    }

    static List getViews()
    {
        return instance == null ? null : instance.views;
    }

    static void notifyLoadFailed()
    {
        mainHandler.sendEmptyMessage(3);
    }

    /**
     * Clears the context and any queued fetch; the thread keeps running until message 2 arrives.
     */
    private void destroy()
    {
        Logger.debug("GetEntityDataManager", "destory");
        this.context = null;
        if (this.workerHandler != null) {
            this.workerHandler.removeCallbacks(null);
            this.workerHandler.removeMessages(1);
        }
    }
}
