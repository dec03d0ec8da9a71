/*
 * Saves, loads and lists named playlists; the nested enum picks photo, music or video storage.
 */
package com.raltenex.mediacmp.playlist;

public interface PlayLstStorageManager {

    public enum type {
        photo, music, video
    };

    public boolean storeMediaPlay(InPrePlayMediaLst lst);

    public InPrePlayMediaLst getMediaPlayFromStorage(String playListName);

    public String[] getAllStoragePlayLstName();
}
