package win.sanyuehuakai.bluetooth.ui;

/**
 * An upload server the user can choose: its display name and base URL.
 */
public class Address {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
