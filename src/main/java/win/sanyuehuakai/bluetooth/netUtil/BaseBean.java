package win.sanyuehuakai.bluetooth.netUtil;

/**
 * The servers' answer: a status code, a message and the data; the device-verify server also
 * gives the device's picture pages and bind time.
 */
public class BaseBean<T> {
    private int status;
    private String msg;
    private T data;
    private String pic_list;
    private String pic_add;
    private String bind_time;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getPic_list() {
        return pic_list;
    }

    public void setPic_list(String pic_list) {
        this.pic_list = pic_list;
    }

    public String getPic_add() {
        return pic_add;
    }

    public void setPic_add(String pic_add) {
        this.pic_add = pic_add;
    }

    public String getBind_time() {
        return bind_time;
    }

    public void setBind_time(String bind_time) {
        this.bind_time = bind_time;
    }
}
