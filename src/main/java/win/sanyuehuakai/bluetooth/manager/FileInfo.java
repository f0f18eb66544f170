/*
 * Holds one listed file as plain strings: a name, the URL it was listed under, a local name and
 * file data, each with a getter and setter.
 */
package win.sanyuehuakai.bluetooth.manager;

public class FileInfo {
    private String fileName;
    private String fileUrl;
    private String localName;
    private String fileData;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * Expects a record whose index 0 is the URL and index 1 the name; an array shorter than two
     * throws ArrayIndexOutOfBoundsException, and local name and data stay null.
     */
    public static FileInfo praseObject(String[] data) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.setFileName(data[1]);
        fileInfo.setFileUrl(data[0]);
        return fileInfo;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public String getFileData() {
        return fileData;
    }

    public void setFileData(String fileData) {
        this.fileData = fileData;
    }
}
