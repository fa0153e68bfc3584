/*
 * Serializable song record whose name, category, favourite, showName and id match the columns of
 * the songs table; a new instance starts with playCount 0 and selected false.
 */
package unnamed;

import java.io.Serializable;

public final class Song implements Serializable {
    public String category;
    public int playCount;
    public String name; // main name
    public String showName;
    public String favourite;
    public boolean selected = false;
    public Long id;

    public Song(String mainName, String category, String favourite, String showName, Long id) {
        name = mainName;
        this.category = category;
        this.favourite = favourite;
        this.showName = showName;
        playCount = 0;
        selected = false;
        this.id = id;
    }
}
