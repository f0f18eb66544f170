/*
 * Runs a photo sequence on a two-axis rig over Bluetooth LE. DataColl holds a step counter and
 * per-ring shot counts, and each getByteCode call sends one move through APP.mLeService as a
 * six-byte frame built by getByte. Replies reach bleCallBack, and a reply whose first byte is 2
 * tells the OverListener to shoot or go on, while step() sends the next command. init must run
 * first to register the callback and load counts from ShowService.DATAUtil, and over() jumps to
 * the release steps at 21. The listener and both singletons are static and shared by every caller.
 */
package win.sanyuehuakai.bluetooth.ui.show;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;
import android.widget.Toast;

import win.sanyuehuakai.bluetooth.APP;
import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.ui.util.BleCallBack;
import win.sanyuehuakai.bluetooth.ui.util.DATAUtil;

/**
 * 处理拍照展览
 */
public class ShowManager {

    private static ShowManager intance ;
    private String TAG = "TakePicManager";
    /**
     * Static, so setListener on any reference replaces the one listener that handleData and the
     * end steps notify.
     */
    private static OverListener listener ;
    /**
     * Registered with the LE service by init, init(type) and tackPic; each characteristic change
     * hands its raw value to handleData.
     */
    private BleCallBack bleCallBack = new BleCallBack() {
        @Override
        public void onCharacteristicChanged(String address, BluetoothGattCharacteristic characteristic) {
            handleData(characteristic.getValue());
        }
    };

    private void logTv(String m){
        APP.toast(m, Toast.LENGTH_SHORT);
    }

    /**
     * Only the first byte is read: 1 shows a success toast, 2 asks the listener to shoot or
     * continue, 3 passes 3 to listener.test, and any other value does nothing.
     */
    private void handleData(byte[] b){
        Log.i("TackPicActivity","__________________________________ "+ DataColl.getIntance().step + " _____________________________");
        if (1==b[0]){//成功
            logTv( APP.ctx.getString(R.string.main_text_code_get_success));
        }else if (2==b[0]){
            if (listener!=null){
                // isTakePic is true after a forward X move and false after a step back or release.
                // So the device's reply to a positioning move yields takePic, and its reply to a
                // return move yields doNext.
                if (DataColl.getIntance().checkStep()){
                    listener.takePic();
                    Log.i("TackPicActivity","tackPic");
                }else {
                    listener.doNext();
                    Log.i("TackPicActivity","doNext");
                }
            }
        }else if (3==b[0]){
            if (listener!=null){
                listener.test(3);
            }
            return;
        }

    }

    public OverListener getListener() {
        return listener;
    }

    public void setListener(OverListener listener) {
        ShowManager.listener = listener;
    }

    public interface OverListener{
        void end();
        void test(int s);
        void takePic();
        void doNext();
        void getSourth();
    }

    /**
     * Creates the single instance on the first call; later calls return that instance.
     */
    public static ShowManager getIntance(){
        if (intance==null){
            intance = new ShowManager();
        }
        return intance;
    }

    /**
     * Registers the callback before resetting the counters, so replies to the first command
     * already reach handleData.
     */
    public void init(){
        APP.mLeService.setCallBack(bleCallBack);
        DataColl.getIntance().init();
    }

    public void init(int type){
        APP.mLeService.setCallBack(bleCallBack);
        DataColl.getIntance().init(type);
    }

    /**
     * Sets step to 21 so the next commands release X, then Y (steps 21 and 22), and step 23 calls
     * listener.end().
     */
    public void over(){
        DataColl.getIntance().step = 21;
        DataColl.getIntance().getByteCode();
    }

    /**
     * Writes at most one command for the current step; cases that skip an empty ring recurse, and
     * the write then happens further along in the same call.
     */
    public void step(){
        DataColl.getIntance().getByteCode();
    }

    /*X轴展示*/
    private static void stepX(int angle){
        APP.mLeService.write(getByte(DATAUtil.getIntance().A1,angle));
        Log.i("TackPicActivity","::::X"+angle);
    }
    /*y轴逆时针展示*/
    private static void stepY(int angle){
        APP.mLeService.write(getByte(DATAUtil.getIntance().A3,angle,DATAUtil.getIntance().allR1));
        Log.i("TackPicActivity","::::stepY"+angle);
    }
    /*y轴逆时针释放*/
    private static void stepYRelease(int angle){
        APP.mLeService.write(getByte(2,angle,DATAUtil.getIntance().allR1));
        Log.i("TackPicActivity","::::stepYRelease"+angle);
    }
    /*X轴回退*/
    private static void stepBackX(int angle){
        APP.mLeService.write(getByte(DATAUtil.getIntance().A2,angle));
        Log.i("TackPicActivity","::::stepBackX:" + DATAUtil.getIntance().A1 +"::"+angle);
    }
    /*X轴释放*/
    private static void stepXRelease(int angle){
        APP.mLeService.write(getByte(4,angle));
        Log.i("TackPicActivity","::::stepBackX:3::"+angle);
    }
    /*y轴顺时钟释放*/
    private static void stepBackYRelease(int angle){
        APP.mLeService.write(getByte(1,angle,DATAUtil.getIntance().allR1));
        Log.i("TackPicActivity","::::stepBackX:3::"+angle);
    }
    /*x轴逆时针释放*/
    private static void stepBackXRelease(int angle){
        APP.mLeService.write(getByte(3,angle));
        Log.i("TackPicActivity","::::stepBackX:3::"+angle);
    }
    /*y轴顺时钟*/
    private static void stepBackY(int angle){
        APP.mLeService.write(getByte(DATAUtil.getIntance().A4,angle,DATAUtil.getIntance().allR1));
        Log.i("TackPicActivity","::::stepBackY"+angle);
    }

    /**
     * Turns an angle in degrees into motor steps, given steps per revolution all, with integer
     * truncation. For example, all=3200 and value=45 give 3200*45/360=400, sent as high byte 1 and
     * low byte 0x90. Only the low 16 bits of the step count survive the masks.
     */
    public static byte[] getByte(int cmd,int value,int all){


        int index = all * value /360 ;

        int b1 = (index >>8)&0xff;
        int b2 = index &0xff;

        byte buf[] = new byte[6];
        // Frame layout: 0x5a start marker, command, speed from DATAUtil.sudu, 16-bit step count
        // high then low, 0x3c end marker.
        buf[0] = 0x5a;
        buf[1] = (byte) cmd;//command
        buf[2] = (byte) DATAUtil.getIntance().sudu;//speed1
        buf[3] = (byte) b1;//turn1-high
        buf[4] = (byte) b2;//turn1-low
        buf[5] = 0x3c;

        return buf;

    }

    /**
     * Same frame as the three-argument form, but steps per revolution come from DATAUtil.allR,
     * which every X-axis move uses; Y moves pass allR1 explicitly.
     */
    private static byte[] getByte(int cmd,int value){

        int index = DATAUtil.getIntance().allR * value /360 ;

        int b1 = (index >>8)&0xff;
        int b2 = index &0xff;

        byte buf[] = new byte[6];
        buf[0] = 0x5a;
        buf[1] = (byte) cmd;//command
        buf[2] = (byte) DATAUtil.getIntance().sudu;//speed1
        buf[3] = (byte) b1;//turn1-high
        buf[4] = (byte) b2;//turn1-low
        buf[5] = 0x3c;
        return buf;

    }

    /**
     * Registers the callback again, then writes a fixed four-byte frame with the same 0x5a and
     * 0x3c markers, outside the getByte layout.
     */
    public void tackPic(){
        APP.mLeService.setCallBack(bleCallBack);
        byte[] tackBytes = {0x5a,(byte) 0xcc,(byte) 0xaf,0x3c};
        APP.mLeService.write(tackBytes);
    }


    /**
     * Lazily created singleton holding the sequence state, where step selects what getByteCode
     * does next. The forward pass is step 0 (the level ring), then steps 1, 3 and 5, which tilt Y
     * counter-clockwise into regions 1 to 3, each followed by an X ring at 2, 4 or 6. The return
     * pass tilts Y clockwise at 7, 9 and 11, with rings at 8, 10 and 12; then 13 and 14 release
     * the axes and 15 ends.
     */
    private static class DataColl{

        private static DataColl intance;

        /**
         * Running X and Y positions in degrees; yAngle is the base for the next relative tilt and
         * the amount the Y release undoes.
         */
        private int xAngle;
        private int yAngle;
        public int delayTime = 5;
        public int delayTime1 = 5;
        /**
         * Shots left in rings 1 to 3; they count down during a ring and are refilled from
         * ShowService.DATAUtil in step 7 for the return pass.
         */
        public int number3 = 6;
        public int number2 = 2;
        public int number1 = 6;
        /**
         * Shots left on the level ring of step 0.
         */
        public int down = 8;
        public boolean isTakePic = true;
        /**
         * Degrees between shots in the current ring, 360 divided by its shot count; angle is how
         * far round the ring the latest move reached.
         */
        public int stepAngle = 0;
        public int angle = 0;
        /**
         * Stays 0 until step 7 runs; once it is 1, the Y release in step 13 or 22 sends command 2
         * instead of command 1.
         */
        public int ss = 0;
        public int step = 0;

        public boolean checkStep() {
            if (step==0){
                return isTakePic;
            }
            return isTakePic;
        }

        public static DataColl getIntance(){
            if (intance==null){
                intance = new DataColl();

            }

            return intance;

        }


        public void init(int type) {

        }

        /**
         * Loads the configured counts: daojishi feeds both delays, number0 the level ring and
         * number1 to number3 the tilted rings. It also resets step and ss, so a new run starts at
         * the level ring.
         */
        public void init(){
            delayTime = ShowService.DATAUtil.daojishi;
            delayTime1 = ShowService.DATAUtil.daojishi;
            number1 = ShowService.DATAUtil.number1;
            number2 = ShowService.DATAUtil.number2;
            number3 = ShowService.DATAUtil.number3;
            down = ShowService.DATAUtil.number0;
            step = 0;
            // Example: down=8 gives stepAngle 45; a ring of 0 shots has no step.
            stepAngle = down == 0 ? 0 : 360/down;
            ss = 0;
        }

        /**
         * Each call either counts down a ring or moves between rings, and writes at most one
         * command. A region with zero shots is skipped by advancing step and recursing within the
         * same call.
         */
        public void getByteCode(){

            switch (step){
                case 0://X轴展示
                    // Example with number0=8 and stepAngle 45: calls one to seven leave down at 7
                    // to 1 and move X forward 45° each, with angle running from 45 to 315. The
                    // eighth call reaches 0, sets angle to 360 and steps X back 315° to the start.
                    down--;
                    angle = 360 - down * stepAngle;
                    if (down>0){
                        isTakePic = true;
                        stepX(360/ShowService.DATAUtil.number0);
                        xAngle = xAngle + 360/ShowService.DATAUtil.number0;

                    }else {
                        // Set to false so the reply to this return move yields doNext and no
                        // photo.
                        isTakePic = false;
                        step++;
                        // A level ring of 0 shots made no move to step back from.
                        if (ShowService.DATAUtil.number0 == 0) {
                            getByteCode();
                            break;
                        }
                        stepBackX(360 - 360/ShowService.DATAUtil.number0);
                        xAngle = 0;
                    }
                    break;
                case 1://y轴逆时针转动
                    // A zero count skips the region, as in steps 3 and 5.
                    if (ShowService.DATAUtil.number1 == 0){
                        step+=2;
                        getByteCode();
                        break;
                    }
                    isTakePic = ShowService.DATAUtil.number1 > 0;
                    step++;
                    // Relative tilt from the level position, angle0 to angle1; yAngle then holds
                    // the absolute angle1.
                    stepY(ShowService.DATAUtil.angle1 - ShowService.DATAUtil.angle0);
                    yAngle = ShowService.DATAUtil.angle1;
                    // Sets the spacing for the ring at step 2; number1 still has its init value at
                    // this point.
                    stepAngle = 360/ShowService.DATAUtil.number1;
                    break;
                // Step 8 reuses this body for the return pass, with number1 refilled in step 7.
                case 8://处理X轴第一域旋转
                case 2://处理X轴第一域旋转
                    number1--;
                    // stepAngle times number1 is the part of the ring still ahead, so angle is the
                    // part already covered.
                    angle = 360 - stepAngle * number1;

                    if (number1>0){
                        stepX(360/ShowService.DATAUtil.number1);
                        xAngle = xAngle + 360/ShowService.DATAUtil.number1%360;
                    }else {
                        isTakePic = false;
                        step++;
                        // Returns X by the span of the forward moves, which is 360 less one shot
                        // spacing.
                        stepBackX(360 - 360/ShowService.DATAUtil.number1);
                        xAngle = 0;
                    }
                    break;
                case 3:
                    if (ShowService.DATAUtil.number2 == 0){
                        step+=2;
                        getByteCode();
                        break;
                    }
                    isTakePic = ShowService.DATAUtil.number2 > 0;
                    step++;
                    // Tilts by the difference from the current Y angle, so the tilt ends at angle2
                    // whatever angle1 was.
                    stepY(ShowService.DATAUtil.angle2 - yAngle);
                    yAngle = ShowService.DATAUtil.angle2;
                    stepAngle = 360/ShowService.DATAUtil.number2;
                    break;
                // Same pattern as steps 2 and 8, for region 2; step 10 is its return pass.
                case 10://处理X轴第2域旋转
                case 4://处理X轴第2域旋转
                    number2--;
                    angle = 360 - stepAngle * number2;
                    if (number2>0){
                        stepX(360/ShowService.DATAUtil.number2);
                        xAngle = xAngle + 360/ShowService.DATAUtil.number2%360;
                    }else {
                        isTakePic = false;
                        step++;
                        stepBackX(360 - 360/ShowService.DATAUtil.number2);
                        xAngle = 0;
                    }
                    break;
                // Same pattern for region 3, with step 12 as the return pass.
                case 12://处理x轴第3域选择
                case 6://处理x轴第3域选择
                    number3--;
                    angle = 360 - stepAngle * number3;
                    if (number3>0){
                        stepX(360/ShowService.DATAUtil.number3);
                        xAngle = xAngle + 360/ShowService.DATAUtil.number3%360;
                    }else {
                        isTakePic = false;
                        step++;
                        stepBackX(360 - 360/ShowService.DATAUtil.number3);
                        xAngle = 0;

                    }
                    break;
                // Tilts on to angle3 counter-clockwise; step 6 then runs the region 3 ring.
                case 5://逆时针转动U
                    if (ShowService.DATAUtil.number3 == 0){
                        step+=2;
                        getByteCode();
                        break;
                    }
                    isTakePic = ShowService.DATAUtil.number3 > 0;
                    step++;
                    stepY(ShowService.DATAUtil.angle3 - yAngle);
                    yAngle = ShowService.DATAUtil.angle3;
                    stepAngle = 360/ShowService.DATAUtil.number3;
                    break;
                // Return pass for region 2: a clockwise tilt by angle2 minus the current yAngle.
                case 9:
                    if (ShowService.DATAUtil.number2 == 0){
                        step+=2;
                        getByteCode();
                        break;
                    }
                    isTakePic = ShowService.DATAUtil.number2 > 0;
                    step++;
                    stepBackY(ShowService.DATAUtil.angle2 - yAngle);
                    yAngle = ShowService.DATAUtil.angle2;
                    stepAngle = 360/ShowService.DATAUtil.number2;
                    break;
                case 7:
                    if (ShowService.DATAUtil.number1 == 0){
                        // The return pass still needs full counters for regions 2 and 3.
                        number2 = ShowService.DATAUtil.number2;
                        number3 = ShowService.DATAUtil.number3;
                        step+=2;
                        getByteCode();
                        break;
                    }
                    isTakePic = ShowService.DATAUtil.number1 > 0;
                    step++;
                    // Clockwise tilt by yAngle plus angle1; after it all three ring counters are
                    // refilled and ss is set, so the later Y release uses the other command.
                    stepBackY(yAngle + ShowService.DATAUtil.angle1);
                    yAngle = ShowService.DATAUtil.angle1;
                    stepAngle = 360/ShowService.DATAUtil.number1;
                    number1 = ShowService.DATAUtil.number1;
                    number2 = ShowService.DATAUtil.number2;
                    number3 = ShowService.DATAUtil.number3;
                    ss =1;
                    break;
                // Return pass for region 3, following the same pattern as step 9.
                case 11:
                    if (ShowService.DATAUtil.number3 == 0){
                        step+=2;
                        getByteCode();
                        break;
                    }
                    isTakePic = ShowService.DATAUtil.number3 > 0;
                    step++;
                    stepBackY(ShowService.DATAUtil.angle3 - yAngle);
                    yAngle = ShowService.DATAUtil.angle3;
                    stepAngle = 360/ShowService.DATAUtil.number3;
                    break;
                // Releases Y by its tracked angle in the direction ss selects. From 13 the run
                // goes on to release X at 14; from 22 it ends at 23.
                case 13://释放Y轴
                case 22:
                    isTakePic = false;
                    if (0==ss){
                        stepBackYRelease(yAngle);
                    }else {
                        stepYRelease(yAngle);
                    }
                    yAngle = 0;
                    step++;
                    break;
                // First step after over(): releases X with the fixed value 2 through the allR
                // conversion, and step 22 then releases Y.
                case 21:
                    isTakePic = false;
                    stepBackXRelease(2);
                    xAngle = 0;
                    step++;
                    break;
                case 14://释放X
                    isTakePic = false;
                    stepXRelease(2);
                    xAngle = 0;
                    step++;
                    break;
                // Step is not advanced here, so further calls keep calling listener.end().
                case 15://复位
                case 23:
                    if (listener!=null){
                        listener.end();
                    }
                    break;
            }
        }


    }
}
