package com.cyrimex.community.utils.analytics;

import android.os.SystemClock;
import android.text.TextUtils;

import cn.xiaochuankeji.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSON;
import com.flurry.android.FlurryAgent;
import com.cyrimex.community.api.config.BaseService;
import com.cyrimex.community.bean.data.JSEventReport;
import com.cyrimex.community.json.EmptyJson;
import com.cyrimex.community.utils.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Singleton that sends each analytics event to two places: the app's own server as {"event": name,
 * "properties": {...}} JSON, and Flurry with every property value turned into a string.
 */
public class ReportManager {

    /**
     * Maps an event name to its start time from SystemClock.elapsedRealtime(), in milliseconds. A
     * second begin for the same event overwrites the start. trackTimerEnd reads the entry but does
     * not remove it, so ending twice measures both times from the same start.
     */
    private HashMap<String, Long> mTimeMap;
    private static ReportManager sInstance;

    private ReportManager() {
        mTimeMap = new HashMap<>();
    }

    /**
     * Creates the instance on the first call and returns the same one on every later call.
     */
    public static ReportManager getInstance() {
        if (sInstance == null)
            sInstance = new ReportManager();

        return sInstance;
    }

    /**
     * 事件开始统计时间
     *
     * @param event
     */
    public void trackTimerBegin(String event) {
        try {
            // elapsedRealtime is monotonic and keeps counting during deep sleep, so changing the
            // wall clock does not distort durations.
            mTimeMap.put(event, SystemClock.elapsedRealtime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 事件统计时间结束，参数固定为event_duration
     *
     * @param event
     */
    public void trackTimerEnd(String event, JSONObject object) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("event", event);
            // Example: begin at 10000 ms and end at 12500 ms gives event_duration 2500. With no
            // earlier begin, get returns null, unboxing it throws, and nothing is sent. The
            // duration is written into the caller's object before the object is attached, so both
            // the server and Flurry receive it.
            object.put("event_duration", SystemClock.elapsedRealtime() - mTimeMap.get(event));
            jsonObject.put("properties", object);
            reportSelf(jsonObject);
            // Flurry's logEvent takes a Map<String, String>, hence the stringified copy.
            Map<String, String> map = JSON.toJavaObject(JSON.parseObject(changeJson(object)), Map.class);
            FlurryAgent.logEvent(event, map);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 账号登录埋点
     *
     * @param usid 用户账号
     */
    public void setUserIdEvent(String usid) {
        try {
            // The account goes through Util.shaEncrypt before it reaches Flurry, rather than being
            // passed as given.
            FlurryAgent.setUserId(Util.shaEncrypt(usid));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页 Feed Post 点击
     *
     * @param refer 来源路径：
     *              follow 关注、discovery 发现、recommend 推荐
     * @param pid   feed ID
     */
    public void clickPost(String refer, String pid) {
        try {
            // The public event methods share this pattern: build the properties, call report, and
            // catch every exception so analytics cannot throw into the caller.
            JSONObject object = new JSONObject();
            object.put("refer", refer);
            object.put("pid", pid);
            report("ClickPost", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页 Feed Post 点击
     *
     * @param refer 来源路径：
     *              follow 关注、discovery 发现、recommend 推荐
     * @param pid   feed ID
     */
    public void clickPostPIC(String refer, String pid) {
        try {
            JSONObject object = new JSONObject();
            object.put("refer", refer);
            object.put("pid", pid);
            report("ClickPostPIC", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页 Feed Post （视频区域）点击
     *
     * @param refer 来源路径：
     *              follow 关注、discovery 发现、recommend 推荐
     * @param pid   feed ID
     */
    public void clickPostVideo(String refer, String pid) {
        try {
            JSONObject object = new JSONObject();
            object.put("refer", refer);
            object.put("pid", pid);
            report("ClickPostVideo", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页 Feed 分享流文点击
     *
     * @param refer 来源路径：
     *              follow 关注、discovery 发现、recommend 推荐
     * @param pid   feed ID
     */
    public void clickPostRepost(String refer, String pid) {
        try {
            JSONObject object = new JSONObject();
            object.put("refer", refer);
            object.put("pid", pid);
            report("ClickPostRepost", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 长按复制某条 Post 的动作
     *
     * @param refer 来源路径：
     *              follow 关注、discovery 发现、recommend 推荐
     * @param pid   feed ID
     */
    public void clickPostCopy(String refer, String pid) {
        try {
            JSONObject object = new JSONObject();
            object.put("refer", refer);
            object.put("pid", pid);
            report("ClickPostCopy", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 举报某条 Post 的动作
     *
     * @param refer 来源路径：
     *              follow 关注、discovery 发现、recommend 推荐
     * @param pid   feed ID
     */
    public void clickPostReport(String refer, String pid) {
        try {
            JSONObject object = new JSONObject();
            object.put("refer", refer);
            object.put("pid", pid);
            report("ClickPostReport", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击 Post 或视频贴中的 tag 动作
     *
     * @param refer 来源路径：
     *              follow 关注、discovery 推荐、post 贴子、videoPost 视频贴
     * @param tid   Tag ID
     */
    public void clickTag(String refer, String tid) {
        try {
            JSONObject object = new JSONObject();
            object.put("refer", refer);
            object.put("tid", tid);
            report("ClickTag", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击 post 上的用户，视频上的用户，以及 Tag 下的贴子里的用户动作
     *
     * @param refer 来源路径：
     *              follow 关注标签中用户、recommend 推荐中用户、tag Tag 内用户、post 贴子内用户、videoPost 视频贴里的用户点击
     * @param uid   用户 ID
     */
    public void clickUser(String refer, String uid) {
        try {
            JSONObject object = new JSONObject();
            object.put("refer", refer);
            object.put("uid", uid);
            report("ClickUser", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 刷新（下拉）推荐，发现页面
     *
     * @param pnum 页
     */
    public void refreshRecommend(int pnum) {
        try {
            JSONObject object = new JSONObject();
            object.put("pnum", pnum);
            report("RefreshRecommend", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新（下拉）推荐页，视频页
     *
     * @param pnum 页
     */
    public void refreshRecommendVideo(int pnum) {
        try {
            JSONObject object = new JSONObject();
            object.put("pnum", pnum);
            report("RefreshRecommendVideo", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新（下拉）推荐页，图片页
     *
     * @param pnum 页
     */
    public void refreshRecommendImage(int pnum) {
        try {
            JSONObject object = new JSONObject();
            object.put("pnum", pnum);
            report("RefreshRecommendImage", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 贴子点赞 / 取消点赞
     *
     * @param refer     来源路径：follow 关注标签贴子、discovery 发现标签贴子、post 贴子页
     * @param pid       点赞贴子 ID
     * @param favorType 1 点赞 2 取消点赞
     */
    public void clickFavorPost(String refer, String pid, int favorType) {
        try {
            JSONObject object = new JSONObject();
            object.put("refer", refer);
            object.put("pid", pid);
            object.put("favor_type", favorType);
            report("ClickFavorPost", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 评论点赞 / 取消点赞
     *
     * @param refer     来源路径：follow 关注标签贴子、discovery 发现标签贴子、post 贴子评论
     * @param cid       点赞评论 ID
     * @param favorType 1 点赞 2 取消点赞
     */
    public void clickFavorComment(String refer, String cid, int favorType) {
        try {
            JSONObject object = new JSONObject();
            object.put("refer", refer);
            object.put("cid", cid);
            object.put("favor_type", favorType);
            report("ClickFavorComment", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 分享贴子
     *
     * @param refer 来源路径：
     *              follow 关注标签贴子、discovery 发现标签贴子、post 贴子页、webPaxdail webview 分享 paxdail
     * @param pid   分享贴子 ID
     */
    public void clickSharePost(String refer, String pid) {
        try {
            JSONObject object = new JSONObject();
            object.put("refer", refer);
            object.put("pid", pid);
            report("ClickSharePost", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收藏贴子 (也包含贴子取消收藏的动作)
     *
     * @param refer 来源路径：
     *              follow 关注标签贴子、discovery 发现标签贴子、post 贴子页
     * @param pid   收藏贴子 ID
     */
    public void clickCollectPost(String refer, String pid) {
        try {
            JSONObject object = new JSONObject();
            object.put("refer", refer);
            object.put("pid", pid);
            report("ClickCollectPost", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击 Post 分享按钮跳转到 sdk 之前触发。
     *
     * @param pid 贴子ID
     */
    public void sharePostClick(String pid) {
        try {
            JSONObject object = new JSONObject();
            object.put("pid", pid);
            report("share_post_clicked", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击 Comment 分享按钮跳转到 sdk 之前触发。
     *
     * @param cid 评论ID
     */
    public void shareCommentClick(String cid) {
        try {
            JSONObject object = new JSONObject();
            object.put("cid", cid);
            report("share_comment_clicked", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击 分享按钮(WebView) 跳转到 sdk 之前触发。
     *
     * @param url
     */
    public void shareWebClick(String url) {
        try {
            JSONObject object = new JSONObject();
            object.put("url", url);
            report("share_web_clicked", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param refer  1 图片贴 23 视频贴
     * @param pid    贴子 ID
     * @param cid    评论 ID
     * @param length 输入内容的字数
     * @param ratio  输入内容的网速情况（单位字节）
     * @param ctype  0 图片评论 1 gif评论 2 视频评论
     */
    public void clickCreateComment(String refer, String pid, String cid, int length, float ratio, int ctype) {
        try {
            JSONObject object = new JSONObject();
            object.put("refer", refer);
            object.put("pid", pid);
            object.put("cid", cid);
            object.put("length", length);
            object.put("ratio", ratio);
            object.put("ctype", ctype);
            report("ClickCreateComment", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param refer  1 图片贴 2 gif贴 3 视频贴
     * @param type   1 图片贴 2 gif贴 3 视频贴
     * @param pid    新创建的贴子详情页 ID
     * @param length 输入内容的字数
     * @param ratio  输入内容的网速情况（单位字节）
     */
    public void clickCreatePost(String refer, int type, String pid, int length, float ratio) {
        try {
            JSONObject object = new JSONObject();
            object.put("refer", refer);
            object.put("type", type);
            object.put("pid", pid);
            object.put("length", length);
            object.put("ratio", ratio);
            report("ClickCreatePost", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param refer 来源路径：
     *              follow 关注标签内用户，recommend 推荐标签内用户，post贴子页
     * @param uid   用户 ID
     */
    public void clickFollowUser(String refer, String uid) {
        try {
            JSONObject object = new JSONObject();
            object.put("refer", refer);
            object.put("uid", uid);
            report("ClickFollowUser", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @param refer 来源路径：follow 关注、recommend 推荐
     * @param tid   Tag ID
     */
    public void clickJoinTag(String refer, String tid) {
        try {
            JSONObject object = new JSONObject();
            object.put("refer", refer);
            object.put("tid", tid);
            report("ClickJoinTag", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param word 点击的搜索关键词
     */
    public void clickSearch(String word) {
        try {
            JSONObject object = new JSONObject();
            object.put("word", word);
            report("ClickSearch", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param bid 新闻ID
     */
    public void clickBanner(String bid) {
        try {
            JSONObject object = new JSONObject();
            object.put("bid", bid);
            report("ClickBanner", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击首页的空投入口按钮次数
     */
    public void clickAirDrop() {
        try {
            JSONObject object = new JSONObject();
            report("ClickAirDrop", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @param missionId 任务ID
     */
    public void clickMission(String missionId) {
        try {
            JSONObject object = new JSONObject();
            object.put("missionId", missionId);
            report("ClickMission", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param miningId 挖矿ID
     */
    public void clickMining(String miningId) {
        try {
            JSONObject object = new JSONObject();
            object.put("miningId", miningId);
            report("ClickMining", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param missionId 任务ID
     * @param status    1-完成，2-未完成，3-去完成
     */
    public void clickMissionFinish(String missionId, int status) {
        try {
            JSONObject object = new JSONObject();
            object.put("missionId", missionId);
            object.put("status", status);
            report("ClickMissionFinish", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击市场
     */
    public void clickMarketTab() {
        try {
            JSONObject object = new JSONObject();
            report("ClickMarketTab", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jsReport(JSEventReport jsEventReport) {
        try {
            // Events with a null or empty name are dropped without any report.
            if (!TextUtils.isEmpty(jsEventReport.eventName)) {
                // If options cannot be turned into a JSONObject, the exception is caught below and
                // the event is not sent.
                JSONObject object = new JSONObject(jsEventReport.options);
                report(jsEventReport.eventName, object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportEvent(String eventName) {
        try {
            // With null properties, org.json's put removes the "properties" key from the server
            // payload, and changeJson yields "{}", so Flurry gets an empty map.
            report(eventName, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 将所有属性值转为字符串，供 Flurry 使用
    private String changeJson(JSONObject object) {
        // A null object gives "{}". For example, {"pnum":2,"ratio":1.5} becomes
        // {"pnum":"2","ratio":"1.5"}. A JSONException stops the copy but keeps the keys already
        // copied.
        JSONObject objectFinal = new JSONObject();
        if (object == null) {
            return objectFinal.toString();
        }
        Iterator<String> iterator = object.keys();
        try {
            while (iterator.hasNext()) {
                String key = iterator.next();
                objectFinal.put(key, object.get(key).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objectFinal.toString();
    }

    /**
     * A JSONException propagates to the public wrappers, which catch and print it. The server
     * upload starts before the Flurry call, so an exception from reportSelf skips Flurry for that
     * event.
     */
    private void report(String name, JSONObject object) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("event", name);
        jsonObject.put("properties", object);
        reportSelf(jsonObject);
        Map<String, String> map = JSON.toJavaObject(JSON.parseObject(changeJson(object)), Map.class);
        FlurryAgent.logEvent(name, map);
    }

    private void reportSelf(JSONObject object) {
        // dataReport takes a fastjson JSONObject, so the org.json payload is re-parsed from its
        // text.
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(object.toString());
        HttpEngine.getInstance().create(BaseService.class)
                .dataReport(jsonObject)
                .subscribe(new Subscriber<EmptyJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(EmptyJson emptyJson) {

                    }
                });
    }

}
