/*
 * Stand-in for the native ijk player (tv.danmaku.ijk.media.player), which no registry serves:
 * only the members this program calls.
 */
package tv.danmaku.ijk.media.player.misc;

/**
 * Unlike ijk's interface, this one has no format, language or info getters.
 */
public interface ITrackInfo {
    int MEDIA_TRACK_TYPE_VIDEO = 1;
    int MEDIA_TRACK_TYPE_AUDIO = 2;

    int getTrackType();
}
