package entities;

/**
 * A favourite page of the app's browser: its title, its address (subtitle) and when it was kept.
 */
public class FavoriteRecord {
    /**
     * FavoriteDao sets this to time, so favourites with equal times share it.
     */
    public long id;
    public String title;
    public String subtitle;
    public long time;
}
