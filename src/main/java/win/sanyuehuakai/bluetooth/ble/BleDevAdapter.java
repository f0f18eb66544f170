/*
 * Lists nearby BLE devices that report a name while a scan of at most 10 s runs. The scan starts
 * from the constructor and restarts on reScan. A Handler stops the scan when the time is up, and a
 * row tap also stops it before passing the chosen device to the listener. Both the scan callback
 * and the view holders read and write the shared mDevices list.
 */
package win.sanyuehuakai.bluetooth.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import win.sanyuehuakai.bluetooth.R;

/**
 * The named BLE devices found by a 10 s scan; a tap stops the scan and hands the device on.
 */
public class BleDevAdapter extends RecyclerView.Adapter<BleDevAdapter.VH> {
    /**
     * Milliseconds, so a scan lasts 10 s unless a row tap ends it sooner.
     */
    private static final long SCAN_TIME = 10000;

    public interface Listener {
        void onItemClick(BluetoothDevice dev);
    }

    private final Listener mListener;
    private final List<BluetoothDevice> mDevices = new ArrayList<>();
    private final Handler mHandler = new Handler();
    private BluetoothLeScanner scanner;

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice dev = result.getDevice();
            // Devices with no name are skipped, and contains() relies on BluetoothDevice.equals,
            // so each device is listed once however often it is reported.
            if (!TextUtils.isEmpty(dev.getName()) && !mDevices.contains(dev)) {
                mDevices.add(dev);
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Shared by the timer and by row taps. It uses the scanner from the latest reScan and does
     * nothing when that scanner is null.
     */
    private final Runnable stopScan = new Runnable() {
        @Override
        public void run() {
            if (scanner != null) {
                scanner.stopScan(mScanCallback);
            }
        }
    };

    public BleDevAdapter(Listener listener) {
        mListener = listener;
        // Scanning begins as soon as the adapter is constructed, before any RecyclerView is
        // attached.
        reScan();
    }

    public void reScan() {
        mDevices.clear();
        notifyDataSetChanged();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The default adapter is null on hardware without Bluetooth, and getBluetoothLeScanner
        // returns null while Bluetooth is off. In both cases the list stays empty and no scan
        // starts.
        scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        // Drops a pending stop from an earlier scan, so a rescan gets its full 10 s and is not cut
        // short by an older timer.
        mHandler.removeCallbacks(stopScan);
        scanner.startScan(mScanCallback);
        mHandler.postDelayed(stopScan, SCAN_TIME);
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
            // getAdapterPosition can be NO_POSITION (-1) while the list is changing, which is why
            // the bounds check below guards the get.
            int pos = getAdapterPosition();
            // The pending stop is cancelled and the scan is stopped at once, so picking a device
            // ends the scan immediately.
            mHandler.removeCallbacks(stopScan);
            stopScan.run();
            if (pos >= 0 && pos < mDevices.size()) {
                mListener.onItemClick(mDevices.get(pos));
            }
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dev, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        BluetoothDevice dev = mDevices.get(position);
        holder.name.setText(dev.getName());
        holder.address.setText(dev.getAddress());
    }

    @Override
    public int getItemCount() {
        return mDevices.size();
    }
}
