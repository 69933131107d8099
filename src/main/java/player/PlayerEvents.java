package player;

/**
 * Events of the video view that a screen may follow; none has to be followed.
 */
public interface PlayerEvents {
}
