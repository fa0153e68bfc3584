/*
 * One list entry: viewType is what the adapter's getItemViewType returns, and fileName names a raw
 * resource including its extension.
 */
package unnamed;

import java.util.List;

public final class SongItem {
    public int viewType;
    public String fileName;
    public String title;
    public List<SongItem> subItems;
    public SongItem(int viewType,String title,String fileName) {
        this.viewType=viewType;
        this.title = title;
        this.fileName=fileName;
    }
}
