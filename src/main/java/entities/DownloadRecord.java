package entities;

/**
 * A finished download of the app: its title, its address (subtitle) and when it finished.
 */
public class DownloadRecord {
    public long id;
    public String title;
    public String subtitle;
    public long time;
}
