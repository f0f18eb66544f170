/*
 * Plain data holder for one picture entry: copy time, thumbnail, complete-picture download value
 * and numeric id, each with a getter and setter.
 */
package win.sanyuehuakai.bluetooth.ui;

public class PicInfo {
    private String copy_time;

    private String thumbnail;

    private String complete_pic_download;

    /**
     * Stays 0 until setId is called.
     */
    private int id;

    public String getCopy_time() {
        return copy_time;
    }

    public void setCopy_time(String copy_time) {
        this.copy_time = copy_time;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getComplete_pic_download() {
        return complete_pic_download;
    }

    public void setComplete_pic_download(String complete_pic_download) {
        this.complete_pic_download = complete_pic_download;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
