// Stand-in for GSYVideoPlayer's ExoPlayer core (not served by any registry); it plays nothing.
package tv.danmaku.ijk.media.exo2;

/**
 * Has no members, unlike GSYVideoPlayer's class, which implements the player methods.
 */
public class Exo2PlayerManager {
}
