package entities;

/**
 * A download: for the history, its title, its address (subtitle) and when it finished; for an
 * episode in the player, the bytes it has of how many.
 */
public class DownloadRecord {
    /**
     * The repositories fill id from the row, and the history never sets the byte counts.
     */
    public long id;
    public String title;
    public String subtitle;
    public long time;
    /**
     * The history leaves both byte counts at 0; only player episodes fill them.
     */
    public long downloadedBytes;
    public long totalBytes;
}
