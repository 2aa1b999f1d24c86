/*
 * Holds process-wide playback state in one lazily created instance. That state covers ExoPlayer
 * instances keyed by media URL, the current play list persisted through SpUtils, per-id collection
 * flags, and the current position and play markers. The player map has no size limit or eviction,
 * so entries stay until they are removed or cleared.
 */
package com.galtatix.media.manager;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.galtatix.media.base.BaseApplication;
import com.galtatix.media.bean.MediaBean;
import com.galtatix.media.util.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 播放缓存管理器
 */

public class PlayerCache {
    private static PlayerCache playerCache;
    /**
     * Plain map keyed by play URL; a second put for the same URL replaces the earlier player.
     */
    HashMap<String, SimpleExoPlayer> mLruCache = new HashMap<>();
    List<MediaBean> mMediaList = new ArrayList<>();
    HashMap<String, Boolean> mColllection = new HashMap<>();
    boolean playFlag;//播放的标记
    boolean isCollection;//栏目收藏
    private static ExecutorService executors;
    /**
     * 广播播放标记
     */
    boolean isGuangbo;

    
    /**之前播放的key*/

    String playkey;
    /**
     * 当前播放的位置
     */
    int position;
    /**
     * 收藏标记
     */
    int collection;

    public String getPlaykey() {
        return playkey;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public void setPlaykey(String playkey) {
        this.playkey = playkey;
    }

    public boolean isGuangbo() {
        return isGuangbo;
    }

    public void setGuangbo(boolean guangbo) {
        isGuangbo = guangbo;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls build a single
     * instance.
     */
    public static PlayerCache getInstance() {
        if (playerCache == null) {
            synchronized (PlayerCache.class) {
                if (playerCache == null) {
                    playerCache = new PlayerCache();
                }
            }
        }
        return playerCache;
    }

    /**
     * Lazily creates one single-thread executor, so tasks submitted through it run one after
     * another in submission order.
     */
    public static ExecutorService getExecutors() {
        synchronized (PlayerCache.class) {
            if (executors == null) {
                executors = Executors.newSingleThreadExecutor();
            }
        }
        return executors;
    }


    /**
     * 存入缓存
     *
     * @param url
     * @param player
     */
    public void put(String url, SimpleExoPlayer player) {
        mLruCache.put(url, player);
    }

    /**
     * 通过播放的路径获取缓存的播放器
     *
     * @param url
     * @return
     */
    public SimpleExoPlayer get(String url) {
        return mLruCache.get(url);
    }

    /**
     * 是否已缓存该路径的播放器
     *
     * @param url
     * @return
     */
    public boolean isContainsUrl(String url) {
        return mLruCache.containsKey(url);
    }


    /**
     * 释放单个缓存
     */
    public void remove(String url) {
        try {
            mLruCache.remove(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放所有缓存
     */

    public void removeall() {
        try {
            mLruCache.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static PlayerCache getPlayerCache() {
        return playerCache;
    }

    public static void setPlayerCache(PlayerCache playerCache) {
        PlayerCache.playerCache = playerCache;
    }

    public void setmLruCache(HashMap<String, SimpleExoPlayer> mLruCache) {
        this.mLruCache = mLruCache;
    }

    public HashMap<String, SimpleExoPlayer> getAllCachePlayer() {
        return mLruCache;
    }

    /**
     * 缓存列表数据
     *
     * @param list
     */
    public void putAll(List<MediaBean> list) {
        // Only writes to SpUtils; mMediaList is not updated until getmMediaList reloads it.
        SpUtils.setMedia(BaseApplication.getContext(), list);
    }

    /**
     * 缓存单个数据
     */
    public void put(MediaBean list) {
        // Replaces the whole stored list with a one-item list; for example, a stored list of five
        // becomes just this bean.
        if (mMediaList != null) {
            mMediaList.clear();
            mMediaList.add(list);
            SpUtils.setMedia(BaseApplication.getContext(), mMediaList);
        }
    }

    /**
     * 清除缓存数据
     */
    public void clearPlayData() {
        // Persists an empty list, resets position to 0 and clears the play flag, then drops every
        // cached player from the map.
        if (mMediaList != null) {
            mMediaList.clear();
            SpUtils.setMedia(BaseApplication.getContext(), mMediaList);
            setPosition(0);
            setPlayFlag(false);
            mLruCache.clear();
        }
    }

    public boolean isCollection() {
        return isCollection;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }

    public List<MediaBean> getmMediaList() {
        // Each call reloads from SpUtils and replaces the in-memory list with whatever was stored.
        mMediaList = SpUtils.getMedia(BaseApplication.getContext());
        return mMediaList;
    }

    public void setmMediaList(List<MediaBean> mMediaList) {
        this.mMediaList = mMediaList;
    }

    public boolean isPlayFlag() {
        return playFlag;
    }

    public void setPlayFlag(boolean playFlag) {
        this.playFlag = playFlag;
    }

    /**
     * 收藏缓存
     *
     * @param id
     * @param isCollection
     */
    public void putColllecion(String id, Boolean isCollection) {
        mColllection.put(id, isCollection);
    }


    public Boolean getColllecion(String id) {
        if (mColllection == null || mColllection.size() <= 0) {
            return false;
        } else {
            // A missing id and a stored null value both give false.
            return Boolean.TRUE.equals(mColllection.get(id));
        }
    }
}
