package entities;

/**
 * A page the app's browser visited: its title, its address (subtitle) and when.
 */
public class ParseRecord {
    /**
     * ParseHistoryDao sets this to time, so visits with equal times share it.
     */
    public long id;
    public String title;
    public String subtitle;
    public long time;
}
