package win.sanyuehuakai.bluetooth.bean;

/**
 * A shooting mode from the mode server: its name, description, the instruction frames to write to
 * the gimbal (hex pairs such as "5A 01 3C") and the URL of its shot-list XML.
 */
public class Bean2 {
    private String name;
    private String msg;
    private String[] instructions;
    private String xml;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String[] getInstructions() {
        return instructions;
    }

    public void setInstructions(String[] instructions) {
        this.instructions = instructions;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }
}
