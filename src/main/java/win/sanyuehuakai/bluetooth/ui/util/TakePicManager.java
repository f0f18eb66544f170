/*
 * Drives a two-axis camera mount over Bluetooth LE: motor commands go out as six-byte frames
 * through APP.mLeService, and device replies advance a step counter held in the nested DataColl
 * singleton. A reply whose first byte is 1 only acknowledges a command, while 2 means the move
 * finished; handleData then uses the current step to move on by itself or to ask the OverListener
 * to take a picture or continue. init must run first so the callback is registered and the counts
 * are loaded. Step ranges select the mode: 0–8 ring sweep, 10–54 grid, 51–57 releases, 61–65
 * preview, 100 a single changeXY move.
 */
package win.sanyuehuakai.bluetooth.ui.util;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.SystemClock;
import android.util.Log;

import win.sanyuehuakai.bluetooth.APP;

public class TakePicManager {
    /**
     * Lazily created by getIntance without synchronization, so the first call should come from one
     * thread.
     */
    private static TakePicManager intance;
    /**
     * Receives every completion event; most branches check it for null before use.
     */
    private OverListener listener;
    private String TAG="TakePicManager";
    /**
     * 接口回调
     */
    private BleCallBack bleCallBack = new BleCallBack() {
        // The same instance is handed to the service by both init overloads, so re-registering
        // replaces nothing else.
        @Override
        public void onCharacteristicChanged(String mac, BluetoothGattCharacteristic characteristic) {
            handleData(characteristic.getValue());

        }
    };
    /**
     * Only value[0] is read, so an empty notification would throw ArrayIndexOutOfBoundsException;
     * replies other than 1 or 2 are ignored outside step 100.
     */
    private void handleData(byte[] value) {
        Log.i("TackPicActivity","__________________________________ "+DataColl.getIntance().step+" _____________________________");
        //01 02 下位机返回 //用于拍照同步
        if(DataColl.getIntance().step==100){
            //是02说明已完成拍照
            if (2 == value[0]) {
                if (listener != null)
                    listener.getSourth();
            }
            return ;
        }
        if (1 == value[0]) {
            logTv("命令接受成功:");
        } else if (2 == value[0]) {//已完成
            //调整手臂
            if (DataColl.getIntance().step == 55) {
                if (listener != null)
                    listener.test(55);
                // Blocks whichever thread delivers the notification for 600 ms before the Y
                // release is sent.
                SystemClock.sleep(600);
                stepRelease1();
            } else if (DataColl.getIntance().step == 56) {//调整手腕结束
                Log.i("TackPicActivity","完全释放轴XY");
                if (listener != null)
                    listener.test(56);

            } else if (DataColl.getIntance().step == 57) {//调整手腕结束
                //恢复Y轴
                Log.i("TackPicActivity","Y轴释放");
                // Resetting to 56 makes the reply to this Y move land in the step-56 branch, which
                // reports test(56).
                DataColl.getIntance().step = 56;
                APP.mLeService.write(getByte(2, DATAUtil.getIntance().heChengAngle1, DATAUtil.getIntance().allR1));

            } else if (DataColl.getIntance().step == 64 ||
                    DataColl.getIntance().step == 62 ||
                    DataColl.getIntance().step == 63) {
                // Steps 62, 63 and 64 chain the preview: each reply sends the next quarter-turn
                // until step reaches 65.
                DataColl.getIntance().getByteCode();
            } else if (DataColl.getIntance().step == 65) {
                //到达中间点
                DataColl.getIntance().step = 0;
                listener.preOk();
            } else if(DataColl.getIntance().step==51||DataColl.getIntance().step==52){
                // The one-second pause runs on the callback thread before release52 sends the X
                // release and moves the step to 53, whose reply is ignored.
                SystemClock.sleep(1000);
                DataColl.getIntance().release52();
            }else if(DataColl.getIntance().step==53||DataColl.getIntance().step==54){
                // 释放过程中，不做处理
            }
            else {
                if (listener != null) {
                    // isTakePic was set by the last move sent, so moves flagged false (returns and
                    // repositioning) lead to doNext instead of a shot.
                    if (DataColl.getIntance().checkStep()) {
                        listener.takePic();
                        Log.i("TackPicActivity","拍照");
                    } else {
                        listener.doNext();
                        Log.i("TackPicActivity","doNext");
                    }
                }
            }
        }

    }

    public static TakePicManager getIntance() {
        if (intance == null) {
            intance = new TakePicManager();
        }
        return intance;
    }

    /**
     * Only one axis moves per call: a nonzero x wins and y is ignored. For y, -90 is the rest
     * position; for example y=-120 gives stepBackY(30), y=120 gives stepBackY(150), and y=0 gives
     * stepY(90).
     */
    public void changeXY(int x,int y) {
        // Step 100 makes the next completion call getSourth; getByteCode later resets any step
        // above 99 to 0.
        DataColl.getIntance().step=100;
        if (x != 0) {
            stepX(x % 360);
        } else if (y != -90) {
            if(y<-90){
                stepBackY(-(y+90));
            }else if(y>90){
                stepBackY(270-y);
            }else{
                stepY(y+90);
            }
        }else{
            // Nothing to move, so completion is reported at once without waiting for a reply.
            if (listener != null)
                listener.getSourth();
        }
    }

    public void init() {
        APP.mLeService.setCallBack(bleCallBack);
        DataColl.getIntance().init();
    }

    /**
     * DataColl.init(int) is empty, so this overload only registers the callback and leaves counts
     * and step as they were.
     */
    public void init(int type) {
        APP.mLeService.setCallBack(bleCallBack);
        DataColl.getIntance().init(type);
    }


    /**
     * Called by the listener after takePic or doNext to send the move for the current step.
     */
    public void step() {
        DataColl.getIntance().getByteCode();
    }

    /**
     * Starts the preview chain: 61 sends an X quarter-turn back and sets 62, and the replies to
     * each move drive the rest until preOk.
     */
    public void pre() {
        DataColl.getIntance().step = 61;
        DataColl.getIntance().getByteCode();
    }

    /**
     * First stage of releasing the arm: the X move's reply at step 55 reports test(55), waits, and
     * then runs stepRelease1. Any xAngle of 5 or less, negative included, is sent as 5.
     */
    public void stepRelease() {
        DataColl.getIntance().step = 55;
        if (DataColl.getIntance().xAngle > 5) {
            stepXRelease(Math.abs(DataColl.getIntance().xAngle));//对应X
        } else { stepXRelease(5); }
        DataColl.getIntance().xAngle = 0;
    }

    /**
     * Direction follows the sign of yAngle: 1 for positive, 2 for negative, and magnitudes under 5
     * are raised to 5, so a zero yAngle still sends direction 1 with 5 degrees.
     */
    public void stepRelease1() {
        DataColl.getIntance().step = 56;
        if (DataColl.getIntance().yAngle > 5) {
            APP.mLeService.write(getByte(1, DataColl.getIntance().yAngle, DATAUtil.getIntance().allR1));//Y

        }else if(DataColl.getIntance().yAngle<-5){
            APP.mLeService.write(getByte(2, -DataColl.getIntance().yAngle, DATAUtil.getIntance().allR1));//Y
        }else if(DataColl.getIntance().yAngle>=-5&&DataColl.getIntance().yAngle<0){
            APP.mLeService.write(getByte(2, 5, DATAUtil.getIntance().allR1));//Y
        }else if(DataColl.getIntance().yAngle<=5&&DataColl.getIntance().yAngle>0){
            APP.mLeService.write(getByte(1, 5, DATAUtil.getIntance().allR1));
        }else{
            APP.mLeService.write(getByte(1, 5, DATAUtil.getIntance().allR1));
        }
        DataColl.getIntance().yAngle = 0;
    }

    /**
     * 将角度转换为电机角度：同时根据方向，添加上不同的方向信息传递
     *
     * @param dir
     * @param angle
     * @param all
     * @return
     */
    public static byte[] getByte(int dir, int angle, int all) {
        // Converts degrees to motor units with integer division, e.g. all=3200 and angle=45 give
        // 400, sent as high byte 1 and low byte 144; values above 65535 lose their upper bits.
        angle = all * angle / 360;
        // Frame layout: 90, direction, speed, angle high byte, angle low byte, 60.
        return new byte[]{90, (byte) dir, (byte) DATAUtil.getIntance().sudu, (byte) ((angle >> 8) & 0xFF), (byte) (angle & 0xFF), 60};
    }

    /**
     * 将角度转换为电机角度：同时根据方向，添加上不同的方向信息传递
     *
     * @param dir
     * @param angle
     * @return
     */
    private static byte[] getByte(int dir, int angle) {
        // X-axis moves scale by allR while Y-axis moves use allR1.
        int all = DATAUtil.getIntance().allR;
        angle = all * angle / 360;
        return new byte[]{90, (byte) dir, (byte) DATAUtil.getIntance().sudu, (byte) ((angle >> 8) & 0xFF), (byte) (angle & 0xFF), 60};
    }

    public static byte[] getByteRealease1(int dir, int angle) {
        int all = DATAUtil.getIntance().allR1;
        angle = all * angle / 360;
        return new byte[]{90, (byte) dir, (byte) DATAUtil.getIntance().sudu, (byte) ((angle >> 8) & 0xFF), (byte) (angle & 0xFF), 60};
    }


    /**
     * Direction code comes from A1; the reverse X move uses A2 and the Y axis uses A3 and A4.
     */
    private static void stepX(int angle) {//X轴向前
        APP.mLeService.write(getByte(DATAUtil.getIntance().A1, angle));
        Log.i("TackPicActivity","::::X" + angle);
    }

    private static void stepY(int angle) {
        APP.mLeService.write(getByte(DATAUtil.getIntance().A3, angle, DATAUtil.getIntance().allR1));
        Log.i("TackPicActivity","::::stepY" + angle);
    }

    private static void stepYRelease(int angle) {
        APP.mLeService.write(getByte(1, angle, DATAUtil.getIntance().allR1));
        Log.i("TackPicActivity","::::stepYRelease" + angle);
    }

    //X轴向后
    private static void stepBackX(int angle) {
        APP.mLeService.write(getByte(DATAUtil.getIntance().A2, angle));
        Log.i("TackPicActivity","::::stepBackX:" + DATAUtil.getIntance().A1 + "::" + angle);

    }
    //X轴释放
    private static void stepXRelease(int angle) {
        // Direction 4 is the code used only for the X release moves.
        APP.mLeService.write(getByte(4, angle));
        Log.i("TackPicActivity","::::stepBackX:3::" + angle);
    }
    //X轴逆转
    private static void stepBackXRelease(int i) {
        APP.mLeService.write(getByte(3, i));
        Log.i("TackPicActivity","::::stepBackX:3::" + i);
    }
    private static void stepBackY(int angle) {
        APP.mLeService.write(getByte(DATAUtil.getIntance().A4, angle, DATAUtil.getIntance().allR1));
        Log.i("TackPicActivity","::::stepBackY" + angle);
    }

    private void logTv(String t) {
        APP.toast(t,0);
    }

    public OverListener getListener() {
        return listener;
    }

    public void setListener(OverListener listener) {
        this.listener = listener;
    }

    public int getAngle() {
        return DataColl.getIntance().angle;
    }
    public int getStepAngle() {
        return DataColl.getIntance().stepAngle;
    }

    public void stepReleaseHand() {
        DataColl.getIntance().release51();
    }

    /**
     * Holds the whole sequence state shared by TakePicManager and its static helpers: remaining
     * shot counts per ring, the current step, and the net X and Y angles sent since the last
     * release, which the release methods use to return the mount.
     */
    private static class DataColl {
        public int delayTime=5;//X轴快门后等待时间
        public int delayTime1=5;//316快门后等待时间
        public int top = 2;
        public int mid = 6;
        public int top1 = 2;
        public int mid1 = 6;
        public int down = 8;
        /**
         * Running totals of degrees sent; release code zeroes them after sending a return move.
         */
        private int xAngle,yAngle;
        /**
         * Tells handleData whether the move just completed should be followed by a picture.
         */
        public boolean isTakePic = true;
        /**
         * Degrees between shots in the current ring; angle derives from it and the remaining
         * count.
         */
        public int stepAngle=0;//记录步长
        public int angle=0;//记录当前角度
        public int step=0;

        private static DataColl intance;

        public static DataColl getIntance() {
            if (intance == null) {
                intance = new DataColl();
            }
            return intance;
        }

        /**
         * Copies the ring counts from DATAUtil; top1 and mid1 are second copies used by steps 8
         * and 6. An isNeibu setting starts the grid sequence at step 10, otherwise the ring sweep
         * at 0.
         */
        public void init() {
            delayTime=DATAUtil.getIntance().delayTime;
            delayTime1=DATAUtil.getIntance().delayTime1;
            top = DATAUtil.getIntance().top;
            mid = DATAUtil.getIntance().mid;
            top1 = DATAUtil.getIntance().top;
            mid1 = DATAUtil.getIntance().mid;
            down = DATAUtil.getIntance().down;
            if(DATAUtil.getIntance().isNeibu){
                step=10;
                xAngle=0;yAngle=0;
            }else{
                step = 0;
            }
            // Throws ArithmeticException if down is 0; with down=8 each X shot is 45 degrees
            // apart.
            stepAngle=360/down;
        }
        public void init(int type) {
        }


        public boolean checkStep() {
            return isTakePic;
        }

        /**
         * Sends one move for the current step and advances step, except where a ring's last
         * position recurses straight into the next case. Steps 56 to 59 send nothing.
         */
        public void getByteCode() {
            // 55-60之间为释放过程，不发送指令
            if(step>55&&step<60){
                return ;
            }
            Log.i("TackPicActivity","::::"+step);
            if(step>99){
                step=0;
            }
            switch (step) {
                case 0:
                    // Example with down=8: the first call leaves 7 and angle 45 and moves X by 45;
                    // after seven moves down reaches 0, angle is 360, and X returns by 315 with no
                    // shot.
                    down--;
                    angle=360-stepAngle*down;
                    if (down > 0) {
                        isTakePic=true;
                        stepX(360 / DATAUtil.getIntance().down);
                        xAngle+=360 / DATAUtil.getIntance().down;
                    } else {
                        isTakePic=false;
                        this.step++;
                        // With a single shot per ring there is nothing to undo, so the next case
                        // runs at once without waiting for a reply.
                        if (DATAUtil.getIntance().down <= 1) {
                            getByteCode();
                        } else {
                            stepBackX(360 - 360 / DATAUtil.getIntance().down);
                            xAngle=0;
                        }
                    }
                    break;
                case 1:
                    isTakePic=DATAUtil.getIntance().mid>0;
                    step++;
                    stepY(DATAUtil.getIntance().heChengAngle);
                    yAngle+=DATAUtil.getIntance().heChengAngle;
                    // A mid of 0 gives stepAngle 0 instead of dividing by zero, and isTakePic is
                    // false so no shot follows the tilt.
                    stepAngle=DATAUtil.getIntance().mid == 0 ? 0 : 360/DATAUtil.getIntance().mid;
                    break;
                case 2:
                    mid = mid - 1;
                    angle=360-stepAngle*mid;
                    if (mid > 0) {
                        stepX(360 / DATAUtil.getIntance().mid);
                        xAngle+=360 / DATAUtil.getIntance().mid % 360;
                    } else {
                        isTakePic=false;
                        step++;
                        if (DATAUtil.getIntance().mid <= 1) {
                            getByteCode();
                        } else {
                            stepBackX(360 - 360 / DATAUtil.getIntance().mid);
                            xAngle=0;
                        }
                    }
                    break;
                case 3:
                    stepAngle = DATAUtil.getIntance().top == 0 ? 0 : 360 / DATAUtil.getIntance().top;
                    isTakePic=DATAUtil.getIntance().top>0;
                    step++;
                    // After case 1 plus this tilt, yAngle equals heChengAngle1.
                    stepY(DATAUtil.getIntance().heChengAngle1-DATAUtil.getIntance().heChengAngle);
                    yAngle+=DATAUtil.getIntance().heChengAngle1-DATAUtil.getIntance().heChengAngle;
                    break;
                case 4:
                    top = top - 1;
                    angle=360-stepAngle*top;
                    if (top > 0) {
                        stepX(360 / DATAUtil.getIntance().top);
                        xAngle+=360 / DATAUtil.getIntance().top % 360;
                    } else {
                        isTakePic=false;
                        step++;
                        if (DATAUtil.getIntance().top <= 1) {
                            getByteCode();
                        } else {
                            stepBackX(360 - 360 / DATAUtil.getIntance().top);
                            xAngle=0;
                        }
                    }
                    break;
                case 5:
                    isTakePic=DATAUtil.getIntance().mid>0;
                    step++;
                    stepAngle=DATAUtil.getIntance().mid == 0 ? 0 : 360/DATAUtil.getIntance().mid;
                    // Tilts back past the start: yAngle goes from heChengAngle1 to minus
                    // heChengAngle; case 7 then brings it to minus heChengAngle1.
                    stepBackY(DATAUtil.getIntance().heChengAngle1+DATAUtil.getIntance().heChengAngle);
                    yAngle-=DATAUtil.getIntance().heChengAngle1+DATAUtil.getIntance().heChengAngle;
                    break;
                case 6:
                    // The angle is the one after mid1 is decremented, as in cases 2 and 4.
                    angle=360-stepAngle*(mid1-1);
                    mid1--;
                    if (mid1 > 0) {
                        stepX(360 / DATAUtil.getIntance().mid);
                        xAngle+=360 / DATAUtil.getIntance().mid % 360;

                    } else {
                        isTakePic=false;
                        step++;
                        if (DATAUtil.getIntance().mid <= 1) {
                            getByteCode();
                        } else {
                            xAngle=0;
                            stepBackX(360 - 360 / DATAUtil.getIntance().mid);
                        }
                    }
                    break;
                case 7:
                    stepAngle = DATAUtil.getIntance().top == 0 ? 0 : 360 / DATAUtil.getIntance().top;
                    isTakePic=DATAUtil.getIntance().top>0;
                    step++;
                    stepBackY(DATAUtil.getIntance().heChengAngle1-DATAUtil.getIntance().heChengAngle);
                    yAngle-=DATAUtil.getIntance().heChengAngle1-DATAUtil.getIntance().heChengAngle;
                    break;
                case 8:
                    angle=360-stepAngle*(top1-1);
                    top1 = top1 - 1;
                    if (top1 > 0) {
                        stepX(360 / DATAUtil.getIntance().top);
                        xAngle+=360 / DATAUtil.getIntance().top % 360;

                    } else {
                        isTakePic=false;
                        Log.i("TackPicActivity","X轴释放");
                        // Because 52 lies in 10 to 54, the handleStep call at the end of this
                        // method advances the step to 53 before returning.
                        step=52;
                        if (DATAUtil.getIntance().top <= 1) {
                            // With top at 1 or less no X move was made in this ring, so a full 360
                            // return is sent instead of xAngle.
                            stepBackX(360);
                        } else {
                            //释放X轴位置
                            stepBackX(xAngle);
                        }
                        xAngle=0;
                    }
                    break;
                // Each preview case sends a 90-degree move and advances one step; the reply to the
                // step-64 move arrives at 65, which ends the chain.
                case 61:
                    this.step++;
                    stepBackX(360 / 4);
                    break;
                case 62:
                    this.step++;
                    stepX(360 / 4);
                    break;
                case 63:
                    this.step++;
                    stepY(360 / 4);
                    break;
                case 64:
                    this.step++;
                    stepBackY(360 / 4);
                    break;
            }
            // Grid steps are handled only after the switch, so steps 10 to 54 reach handleStep
            // here.
            if(step>=10&&step<55){
                handleStep();
            }
        }

        /**
         * Sends one grid move for the current step and always increments step, even for steps with
         * no case. Y moves are 36, 72 or 108 degrees and X moves 40. Traced from step 10, the
         * eight X moves total 320 and yAngle ends at -36 after step 49.
         */
        private void handleStep(){
            switch(step){
                // Moves that set isTakePic false only reposition, so their replies lead to doNext
                // rather than a shot.
                case 10:case 11:case 16:case 20:case 24:case 25:case 30:case 34:case 38:case 39:case 44:case 48:
                    isTakePic=true;
                    stepY(108/3);
                    yAngle+=108/3;
                    break;
                case 12:case 26:case 40:
                    isTakePic=true;
                    stepBackY(108);
                    yAngle-=108;
                    break;
                case 13:case 27:case 41:
                    isTakePic=true;
                    stepBackY(108/3);
                    yAngle-=108/3;
                    break;
                case 14:case 28:case 42:
                    isTakePic=false;
                    stepY(216/3);
                    yAngle+=216/3;
                    break;
                case 15:case 19:case 23:case 29:case 33:case 37:case 43:case 47:
                    isTakePic=true;
                    stepX(120/3);
                    xAngle+=120/3;
                    break;
                case 17:case 21:case 31:case 35:case 45:case 49:
                    isTakePic=true;
                    stepBackY(216/3);
                    yAngle-=216/3;
                    break;
                case 18:case 22:case 32:case 36:case 46:
                    isTakePic=false;
                    stepY(108/3);
                    yAngle+=108/3;
                    break;
            }
            step++;
        }

        /**
         * Step 51 makes the reply run release52 after a one-second pause. Unlike stepRelease1, a
         * yAngle of exactly 5 or -5 is sent as is, and values strictly between go as 5 in
         * direction 1; the grid's final -36 becomes direction 2 with 36.
         */
        public void release51() {
            step = 51;
            isTakePic=false;
            if(yAngle>=5){
                APP.mLeService.write(getByte(1, yAngle, DATAUtil.getIntance().allR1));//Y
            }else if(yAngle<=-5){
                APP.mLeService.write(getByte(2, -yAngle, DATAUtil.getIntance().allR1));//Y
            }else{
                APP.mLeService.write(getByte(1, 5, DATAUtil.getIntance().allR1));
            }
            yAngle = 0;
        }

        /**
         * After the grid's 320 degrees of X this sends a 40-degree release, completing a full
         * turn; step 53 makes the reply a no-op.
         */
        public void release52() {
            //仅需要恢复X轴的位置
            step = 53;
            isTakePic=false;
            stepXRelease(Math.abs(360 - xAngle));
            xAngle=0;
        }
    }

    /**
     * Formats the running totals as "x::y::" for display or logging.
     */
    public String getXAndY() {
        return DataColl.getIntance().xAngle+"::"+DataColl.getIntance().yAngle+"::";
    }

    /**
     * Completion callbacks fired from handleData on the thread that delivers the Bluetooth
     * notification.
     */
    public interface OverListener {
        void takePic();

        void doNext();

        void preOk();

        /**
         * Receives 55 after the X release and 56 after the Y release.
         */
        void test(int dianshu);

        /**
         * Called when a changeXY move finishes, or at once when there is nothing to move.
         */
        void getSourth();
    }

}
