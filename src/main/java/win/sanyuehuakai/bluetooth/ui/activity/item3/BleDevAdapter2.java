/*
 * Lists nearby and bonded Bluetooth devices whose names start with one of two fixed prefixes, and
 * reports a tapped row to a Listener. reScan clears the shared mDevices list, starts a BLE scan
 * whose callback appends matching results, then rebuilds the list from bonded devices flagged
 * isOk. A row tap stops the scan and, 600 ms later on mHandler, hands that row's device and isOk
 * flag to the listener. Changes to mDevices are followed by notifyDataSetChanged so the rows
 * follow the list.
 */
package win.sanyuehuakai.bluetooth.ui.activity.item3;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import win.sanyuehuakai.bluetooth.R;

public class BleDevAdapter2 extends RecyclerView.Adapter<BleDevAdapter2.VH> {

    private static final String TAG = BleDevAdapter2.class.getSimpleName();

    /**
     * Set by scanBle and kept so that both a row tap and the timeout stop the scan that was
     * started.
     */
    private BluetoothLeScanner bluetoothLeScanner;
    /**
     * True from the start of scanBle until the timeout runs, or reset at once when no adapter or
     * scanner exists; a row tap that stops the scan early leaves it true.
     */
    public boolean isScanning;

    private BluetoothAdapter bluetoothAdapter;



    /**
     * One row: the device, the scan result that found it (null for bonded devices), and isOk,
     * which only bonded entries set to true.
     */
    public static class BleDev {
        BleDev(BluetoothDevice dev, ScanResult scanResult) {
            this.dev = dev;
            this.scanResult = scanResult;
        }

        public BluetoothDevice dev;
        ScanResult scanResult;
        public boolean isOk;

        /**
         * Equality and hash use only dev, so entries for the same device match whatever their scan
         * result or flag.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            BleDev bleDev = (BleDev) o;
            return Objects.equals(dev, bleDev.dev);
        }

        @Override
        public int hashCode() {
            return Objects.hash(dev);
        }
    }

    class VH extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView name;
        final TextView address;

        VH(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            name = itemView.findViewById(R.id.name);
            address = itemView.findViewById(R.id.address);
        }


        @Override
        public void onClick(View v) {
            // The position is read when the tap happens; it is -1 for a detached row, which the
            // bounds check below rejects.
            final  int pos = this.getAdapterPosition();
            if (null != bluetoothLeScanner) {
                bluetoothLeScanner.stopScan(mScanCallback);
            }
            Log.d(TAG, "onClick, getAdapterPosition=" + pos);

            // The listener runs 600 ms later, so pos is checked again against mDevices then,
            // because a rescan in between may have shrunk the list.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pos >= 0 && pos < mDevices.size() && mListener != null) {
                        mListener.onItemClick(mDevices.get(pos).dev,mDevices.get(pos).isOk);
                    }
                }
            },600);

        }
    }

    /**
     * Created with the looper of the thread that builds the adapter; it runs both the delayed
     * click and the scan timeout.
     */
    private final Handler mHandler = new Handler();

    /**
     * Written by the scan callback and by the bonded listing, read when binding rows; an index
     * here is the adapter position.
     */
    private final List<BleDev> mDevices = new ArrayList<>();
    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BleDev dev = new BleDev(result.getDevice(), result);
            Log.i(TAG, "onScanResult: "+dev.dev.getName());
            String name = dev.dev.getName();
            // Devices that report no name are dropped, because the prefix test needs one.
            if (TextUtils.isEmpty(name)) {
                return;
            }
            // hasService skips an address that is already listed, so repeated advertisements from
            // one device give one row, although the view is refreshed each time.
            if (name.startsWith("kuntu")||name.startsWith("Feasycom")) {
                if (!hasService(mDevices, dev)) {
                    mDevices.add(dev);

                }
                notifyDataSetChanged();

                Log.i(TAG, "onScanResult: "+result);
            }
        }
    };
    private Listener mListener;



    /**
     * isOk is true only for devices that came from the bonded set.
     */
    public interface Listener {
        void onItemClick(BluetoothDevice dev, boolean isOk);
    }


    /**
     * Building the adapter starts a scan at once.
     */
    public BleDevAdapter2(Listener listener) {
        mListener = listener;
        reScan();
    }

    /**
     * Order matters: getConnectedBtDevice clears the list again, so scan results that arrived
     * before it are removed and later ones are appended after the bonded entries.
     */
    public void reScan(){
        mDevices.clear();
        notifyDataSetChanged();
        scanBle();
        getConnectedBtDevice();
    }

    /**
     * 获取已配对的设备
     */
    private void getConnectedBtDevice() {
        mDevices.clear();
        // 初始化蓝牙适配器
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, or with Bluetooth off, the list stays empty after the clear and no
        // further refresh is made here.
        if (adapter == null) {
            System.out.println("本机未发现蓝牙设备。");
            return;
        }
        // 确保蓝牙处于打开状态
        if (!adapter.isEnabled()) {
            return;
        }
        Set<BluetoothDevice> devices = adapter.getBondedDevices();
        Iterator<BluetoothDevice> iterator = devices.iterator();

        while(iterator.hasNext()) {
            BluetoothDevice device = iterator.next();
            System.out.println(device.getAddress());
            BleDev dev = new BleDev(device, null);
            // The activity uses this flag to choose between verifying and connecting, or opening
            // the system Bluetooth settings.
            dev.isOk = true;
            Log.i(TAG, "onScanResult: "+dev.dev.getName());
            String name = dev.dev.getName();
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            if (name.startsWith("kuntu")||name.startsWith("Feasycom")) {
                if (!hasService(mDevices, dev)) {
                    mDevices.add(dev);
                }
                notifyDataSetChanged();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns true when any listed address ends with dev's address; two MAC strings of equal
     * length match only when they are equal. A null dev gives false.
     */
    private boolean hasService(final List<BleDev> mDevices, final BleDev dev) {
        if (dev == null) {
            return false;
        }
        for (final BleDev devTemp : mDevices) {
            if (devTemp.dev.getAddress().endsWith(dev.dev.getAddress())) {
                return true;
            }
        }
        return false;
    }

    /**
     * isScanning is set before the checks and reset when the adapter or the LE scanner is missing;
     * the scanner is null while Bluetooth is off.
     */
    private void scanBle() {
        isScanning = true;
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (this.bluetoothAdapter == null) {
            isScanning = false;
            return;
        }
        this.bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        if (this.bluetoothLeScanner == null) {
            isScanning = false;
            return;
        }
        this.bluetoothLeScanner.startScan(mScanCallback);
        // After 30000 ms the same scanner and callback are used to stop the scan and clear the
        // flag.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BleDevAdapter2.this.bluetoothLeScanner.stopScan(BleDevAdapter2.this.mScanCallback);
                BleDevAdapter2.this.isScanning = false;
            }
        },30000);
    }


    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dev, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Entries without a name never reach the list, so name is set for every row.
        BleDev dev = mDevices.get(position);
        String name = dev.dev.getName();
        String address = dev.dev.getAddress();
        holder.name.setText(name);
        holder.address.setText(address);
    }

    @Override
    public int getItemCount() {
        return mDevices.size();
    }
}
