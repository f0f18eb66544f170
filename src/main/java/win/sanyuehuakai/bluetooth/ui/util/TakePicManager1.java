/*
 * Drives a two-axis motor platform over BLE through a ring-by-ring photo scan, an X/Y release and
 * a zeroing move. A singleton registers a callback with APP.mLeService, writes 6-byte command
 * frames through it, and gets each device notification back in handleData, whose first byte means
 * accepted (0x01) or motion done (0x02). The nested DataColl singleton holds the shared state: the
 * stage number, remaining shots per ring and net X/Y angles. Callers set a listener, call init,
 * then call step to issue each move; each completed move makes the listener take a photo or go on.
 * changeXY and stepRelease reuse the callback, with stages 100 and 50–52 routing completions
 * elsewhere.
 */
package win.sanyuehuakai.bluetooth.ui.util;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import win.sanyuehuakai.bluetooth.APP;

public class TakePicManager1 {

    private String TAG = "TakePicManager";
    /**
     * Receives scan and zeroing events; it may be null, and every call site checks before use.
     */
    private OverListener listener;

    private BleCallBack bleCallBack = new BleCallBack() {
        @Override
        public void onCharacteristicChanged(String address, BluetoothGattCharacteristic characteristic) {
            handleData(characteristic.getValue());
        }
    };

    private static TakePicManager1 intance;
    /**
     * Reacts to one notification, choosing the action from the current stage in DataColl, so the
     * stage must already describe the move that just ended.
     */
    private void handleData(byte[] value) {
        Log.i("TackPicActivity","__________________________________ " + DataColl.getIntance().step+" _____________________________");
        // Stage 100 is set only by changeXY; the early return skips the acceptance toast and all
        // scan handling, so only a motion-done byte matters here.
        if (DataColl.getIntance().step==100){
            if (0x02 == value[0]){
                if (listener!=null)
                    listener.getSourth();

            }
            return;
        }
        // value[0] is read unguarded, so a notification needs at least one byte.
        if (0x01 == value[0]) {//响应接受成功
            logTv("命令接受成功:");
        } else if (0x02 == value[0]) {//运动成功
            // Stage 50 means the X release from stepRelease finished, so the Y release follows.
            if (DataColl.getIntance().step==50){
                stepRelease1();
            }else if (DataColl.getIntance().step==51){
                Log.i("TackPicActivity","完全释放轴XY");
            }  else if (DataColl.getIntance().step==52){
                Log.i("TackPicActivity","Y轴释放");
                // After the X release from stage 8 completes, the stage drops to 51 and Y gets
                // command 0x02 for 90 degrees, so the next completion only logs.
                DataColl.getIntance().step = 51;
                APP.mLeService.write(getByte(0x02,90,DATAUtil1.getIntance().allR1));
            }  else if (listener!=null){
                // isTakePic was set by the getByteCode call that issued this move, so the photo
                // decision belongs to that move.
                if (DataColl.getIntance().checkStep()){//拍照
                    listener.takePic();
                    Log.i("TackPicActivity","拍照");
                }else{
                    listener.doNext();
                    Log.i("TackPicActivity","doNext");
                }
            }
        }
    }


    private static class DataColl{
        public int delayTime = 5;
        public int delayTime1 = 5;
        public int top = 2;
        public int mid = 6;
        public int top1 = 2;
        public int mid1 = 6;
        public int down = 8;
        public boolean isTakePic = true;//是否拍照
        /**
         * Stage index: 0–9 are scan stages, 50–52 the release chain and 100 zeroing; stages 10–99
         * fall to the default branch and send nothing.
         */
        public int step = 0;
        private DataColl(){}
        private static DataColl intance ;
        public static DataColl getIntance(){
            if (intance ==null)
                intance = new DataColl();
            return intance;
        }

        /**
         * Reloads shot counts from DATAUtil1; top1 and mid1 copy top and mid, so each mirrored
         * ring gets the same count; xAngle and yAngle are not cleared here.
         */
        public void init(){
            delayTime = DATAUtil1.getIntance().delayTime;
            delayTime1 = DATAUtil1.getIntance().delayTime1;
            top = DATAUtil1.getIntance().top;
            mid = DATAUtil1.getIntance().mid;
            top1 = DATAUtil1.getIntance().top;
            mid1 = DATAUtil1.getIntance().mid;
            down = DATAUtil1.getIntance().down;
            step = 0;
        }
        public void init(int type){

        }

        public boolean checkStep(){
            return isTakePic;
        }

        /**
         * Net rotation in degrees, updated as each command is sent; stepRelease and stepRelease1
         * read it to undo the motion, then zero it.
         */
        private int xAngle;
        private int yAngle;
        /**
         * Sends at most one command per call; when a ring has one shot or fewer it recurses at
         * once into the next stage without a move.
         */
        public void getByteCode() {
            Log.i("TackPicActivity","::::"+ step);
            // Clears the 100 left by changeXY so a later scan restarts at stage 0.
            if (step>99)
                step = 0;
            switch (step){
                case 0:
                    // With down = 8: seven calls move X by 45 and mark a photo, the eighth makes
                    // down 0 and sends one more 45 without a photo, totalling 360.
                    if (--down>0){
                        isTakePic = true;
                        stepX(360/DATAUtil1.getIntance().down);
                        xAngle += 360/DATAUtil1.getIntance().down;
                    }else{
                        isTakePic = false;
                        step++;
                        if (DATAUtil1.getIntance().down>1) {
                            stepBackX(360 / DATAUtil1.getIntance().down);
                            xAngle -= 360 / DATAUtil1.getIntance().down % 360;
                        }else{
                            // No closing move is sent, so no notification would advance the stage;
                            // the recursion moves on directly.
                            getByteCode();
                        }
                    }
                    break;
                case 1:
                    isTakePic = DATAUtil1.getIntance().mid>0;
                    step++;
                    // Tilts Y to the first ring angle; example heChengAngle = 30 leaves yAngle at
                    // 30.
                    stepY(DATAUtil1.getIntance().heChengAngle);
                    yAngle += DATAUtil1.getIntance().heChengAngle;
                    break;
                case 2:
                    if (--mid>0){
                        stepX(360/DATAUtil1.getIntance().mid);
                        xAngle += (360/DATAUtil1.getIntance().mid%360);
                    }else{
                        isTakePic = false;
                        step++;
                        if (DATAUtil1.getIntance().mid >1) {
                            stepBackX(360 / DATAUtil1.getIntance().mid);
                            xAngle -= 360 / DATAUtil1.getIntance().mid % 360;
                        }
                        else
                            getByteCode();
                    }
                    break;
                case 3:
                    isTakePic = DATAUtil1.getIntance().top>0;
                    step++;
                    // Tilts from the first ring angle to the second; with heChengAngle1 = 60 and
                    // heChengAngle = 30 this adds 30, so yAngle is 60.
                    stepY(DATAUtil1.getIntance().heChengAngle1-DATAUtil1.getIntance().heChengAngle);
                    yAngle += DATAUtil1.getIntance().heChengAngle1-DATAUtil1.getIntance().heChengAngle;
                    break;
                case 4:
                    if (--top>0){
                        stepX(360/DATAUtil1.getIntance().top);
                        xAngle -= 360/DATAUtil1.getIntance().top%360;
                    }else{
                        isTakePic = false;
                        step++;
                        if (DATAUtil1.getIntance().top>1) {
                            stepBackX(360 / DATAUtil1.getIntance().top);
                            xAngle -= 360 / DATAUtil1.getIntance().top % 360;
                        }
                        else
                            getByteCode();
                    }
                    break;
                case 5:
                    isTakePic = DATAUtil1.getIntance().mid>0;
                    step++;
                    // Swings past zero to the mirrored ring: 60 − (60 + 30) leaves yAngle at −30.
                    stepBackY(DATAUtil1.getIntance().heChengAngle1+DATAUtil1.getIntance().heChengAngle);
                    yAngle -= DATAUtil1.getIntance().heChengAngle1+DATAUtil1.getIntance().heChengAngle;
                    break;
                case 6:
                    if (--mid1>0){
                        stepX(360/DATAUtil1.getIntance().mid);
                        xAngle += 360/DATAUtil1.getIntance().mid%360;
                    }else{
                        isTakePic = false;
                        step++;
                        if (DATAUtil1.getIntance().mid>1) {
                            xAngle -= 360 / DATAUtil1.getIntance().mid % 360;
                            stepBackX(360 / DATAUtil1.getIntance().mid);
                        }
                        else
                            getByteCode();
                    }
                    break;
                case 7:
                    isTakePic = DATAUtil1.getIntance().top>0;
                    step++;
                    // Moves to the mirror of the top ring: −30 − 30 leaves yAngle at −60.
                    stepBackY(DATAUtil1.getIntance().heChengAngle1-DATAUtil1.getIntance().heChengAngle);
                    yAngle -= DATAUtil1.getIntance().heChengAngle1-DATAUtil1.getIntance().heChengAngle;
                    break;
                case 8:
                    if (--top1>0){
                        stepX(360/DATAUtil1.getIntance().top);
                        xAngle -= 360/DATAUtil1.getIntance().top%360;
                    }else{
                        isTakePic = false;
                        Log.i("TackPicActivity","X轴释放");
                        // Ends the scan; the closing X move uses release command 0x03, and stage
                        // 52 makes handleData follow with the Y release.
                        step = 52;
                        if (DATAUtil1.getIntance().top>1) {
                            stepBackXRelease(360/DATAUtil1.getIntance().top);
                            xAngle -= 360/DATAUtil1.getIntance().top%360;
                        } else
                            stepBackXRelease(360);
                    }
                    break;
                // Sends Y command 0x01 for heChengAngle1 without changing the stage.
                case 9:
                    stepYRelease(DATAUtil1.getIntance().heChengAngle1);
                    yAngle += DATAUtil1.getIntance().heChengAngle1;
                    break;
                default:
                    break;
            }
        }


    }

    public static TakePicManager1 getIntance(){
        if (intance==null)
            intance = new TakePicManager1();
        return intance;
    }

    /**
     * Stage 100 routes the completion to getSourth. Only X moves when x is nonzero; Y targets −90
     * only when x is 0.
     */
    public void changeXY(int x,int y){
        /**
         *  X Y轴置零
         */
        DataColl.getIntance().step = 100;
        if (x!=0){
            // Java's remainder keeps the sign: 400 gives 40, −30 stays −30.
            stepX(x%360);
        }else {
            // Y is brought to −90: y = −120 sends back 30, y = 120 sends back 150, y = 0 sends
            // forward 90; at exactly −90 nothing is written and getSourth fires at once.
            if (y!=-90){
                if (y<-90){
                    stepBackY(-(y+90));
                }else if (y>90){
                    stepBackY(270-y);
                }else {
                    stepY(y+90);
                }

            }else{
                if (listener!=null)
                    listener.getSourth();
                //完成
            }
        }
    }



    /**
     * Must run before step so that notifications reach handleData and the counters are loaded.
     */
    public void init(){
        APP.mLeService.setCallBack(bleCallBack);

        DataColl.getIntance().init();
    }
    public void init(int type){
        APP.mLeService.setCallBack(bleCallBack);
        DataColl.getIntance().init(type);
    }

    public void step(){
        DataColl.getIntance().getByteCode();
    }

    /**
     * Undoes net X with release command 0x03, at least 5 degrees even when xAngle is 5 or less;
     * its completion at stage 50 triggers stepRelease1.
     */
    public void stepRelease(){
        DataColl.getIntance().step = 50;
        if (DataColl.getIntance().xAngle>5){
            stepBackXRelease(DataColl.getIntance().xAngle);
        }else{
            stepBackXRelease(5);
       }

        DataColl.getIntance().xAngle=0;
    }
    /**
     * Undoes net Y: positive angles use command 0x01, negative ones 0x02 with the magnitude, and
     * small angles round up to 5; when yAngle is exactly 0 nothing is written.
     */
    public void stepRelease1(){
        DataColl.getIntance().step = 51;
        if ( DataColl.getIntance().yAngle>5 ){
            APP.mLeService.write(getByte(0x01,DataColl.getIntance().yAngle,DATAUtil1.getIntance().allR1));
        }else  if ( DataColl.getIntance().yAngle<-5 ){
            APP.mLeService.write(getByte(0x02,-DataColl.getIntance().yAngle,DATAUtil1.getIntance().allR1));
        }else  if ( DataColl.getIntance().yAngle>=-5 && DataColl.getIntance().yAngle<0 ){
            APP.mLeService.write(getByte(0x02,5,DATAUtil1.getIntance().allR1));
        }else  if (  DataColl.getIntance().yAngle<=5 && DataColl.getIntance().yAngle>0){
            APP.mLeService.write(getByte(0x01,5,DATAUtil1.getIntance().allR1));
        }
        DataColl.getIntance().yAngle=0;
    }


    /**
     * Frame: 0x5A, command, speed, step count high byte, low byte, 0x3C. Example all = 3200, angle
     * = 45: 3200*45/360 = 400, sent as 0x01, 0x90; integer division truncates and only the low 16
     * bits are sent.
     */
    public static byte[] getByte(int A,int angle,int all){
        int stepCount = all*angle/360;
        return new byte[]{
                (byte) 0x5A, (byte) A, (byte) DATAUtil1.getIntance().sudu, (byte) ((stepCount >> 8) & 0xFF), (byte) (stepCount & 0xFF), (byte) 0x3C
        };
    }
    /**
     * Same frame, but steps per turn come from allR, the X-axis value used by every X move here.
     */
    private static byte[] getByte(int A,int angle){

        int stepCount = DATAUtil1.getIntance().allR*angle/360;
        return new byte[]{
                (byte) 0x5A, (byte) A, (byte) DATAUtil1.getIntance().sudu, (byte) ((stepCount >> 8) & 0xFF), (byte) (stepCount & 0xFF), (byte) 0x3C
        };
    }
    public static byte[] getByteRealease1(int A,int angle){
        int stepCount = DATAUtil1.getIntance().allR1*angle/360;
        return new byte[]{
                (byte) 0x5A, (byte) A, (byte) DATAUtil1.getIntance().sudu, (byte) ((stepCount >> 8) & 0xFF), (byte) (stepCount & 0xFF), (byte) 0x3C
        };
    }


    /**
     * X moves use command A1 with allR.
     */
    private static void stepX(int angle){
        APP.mLeService.write(getByte(DATAUtil1.getIntance().A1,angle));
        Log.i("TackPicActivity","::::X"+angle);
    }


    /**
     * Y moves use command A3 with allR1.
     */
    private static void stepY(int angle) {
        APP.mLeService.write(getByte(DATAUtil1.getIntance().A3,angle,DATAUtil1.getIntance().allR1));
        Log.i("TackPicActivity","::::stepY" +angle);
    }

    private static void stepYRelease(int angle) {
        APP.mLeService.write(getByte(0x01,angle,DATAUtil1.getIntance().allR1));
        Log.i("TackPicActivity","::::stepYRelease" +angle);
    }
    /**
     * Sends the same frame as stepX, command A1 with allR; only the log line differs.
     */
    private static void stepBackX(int angle) {
        APP.mLeService.write(getByte(DATAUtil1.getIntance().A1,angle));
        Log.i("TackPicActivity","::::stepBackX:"+ DATAUtil1.getIntance().A1+"::"+angle);
    }
    private static void stepBackXRelease(int angle) {
        APP.mLeService.write(getByte(0x03,angle));
        Log.i("TackPicActivity","::::stepBackX:3::"+angle);
    }
    /**
     * Uses command A4 with allR1.
     */
    private static void stepBackY(int angle) {
        APP.mLeService.write(getByte(DATAUtil1.getIntance().A4,angle,DATAUtil1.getIntance().allR1));
        Log.i("TackPicActivity","::::stepBackY"+angle);
    }


    private void logTv(String logStr){
        APP.toast(logStr,0);
    }



    public OverListener getListener() {
        return listener;
    }

    public void setListener(OverListener listener) {
        this.listener = listener;
    }

    /**
     * takePic or doNext follows each completed scan move, chosen by isTakePic; getSourth signals
     * that changeXY has finished.
     */
    public interface OverListener{
        void takePic();
        void doNext();
        void getSourth();
    }
}
