/*
 * Lets the user pick a Bluetooth device and hands its address back to the caller as a result. Each
 * onResume registers a receiver for discovery broadcasts, lists the bonded devices and starts
 * discovery, and the receiver appends devices found later. onPause cancels discovery and
 * unregisters the receiver, so the two lifecycle methods must stay paired. A tap on a row returns
 * that device's address under EXTRA_ADDRESS with RESULT_OK and finishes.
 */
package me.raldedor.remoteci.Client.Activity.connection;

import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.enigmait.mouseremoteplus.R;

import java.util.ArrayList;
import java.util.Set;

import me.raldedor.remoteci.Client.App.RemoteIt;

public class
BluetoothDevicesActivity
                extends ListActivity
implements      AdapterView.OnItemClickListener
{
    private RemoteIt app;
    private BluetoothAdapter bluetoothAdapter;
    private DeviceAdapter adapter;
    private ArrayList<BluetoothDevice> devices;
    /**
     * True until the enable request has been shown once; after that, a resume with Bluetooth still
     * off closes the picker instead of asking again.
     */
    private boolean canRequestEnable;
    private DiscoveryReceiver receiver;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (RemoteIt)getApplication();
        devices = new ArrayList<BluetoothDevice>();
        adapter = new DeviceAdapter(this, R.layout.bluetoothdevice, devices);
        getListView().setAdapter(adapter);
        receiver = new DiscoveryReceiver();
        canRequestEnable = true;
        getListView().setOnItemClickListener(this);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        BluetoothDevice device = devices.get(position);
        // A device that is not paired is still returned; the user only gets a warning toast.
        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
            app.showStatusToast(R.string.text_bluetooth_device_not_paired);
        }
        String address = device.getAddress();
        
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ADDRESS, address);
        setResult(RESULT_OK, intent);
        finish();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering())
            bluetoothAdapter.cancelDiscovery();
        // One call removes the receiver for all three filters registered in onResume.
        unregisterReceiver(receiver);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(receiver,
                         new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        registerReceiver(receiver,
                         new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        registerReceiver(receiver,
                         new IntentFilter(BluetoothDevice.ACTION_FOUND));
        // Re-read on each resume; null means the device has no Bluetooth adapter, and then the
        // list stays empty and only a toast is shown.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        
        if (bluetoothAdapter != null) {
            if(bluetoothAdapter.isEnabled()) {
                Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
                // Each resume lists afresh, so a picker brought back to the front repeats nothing.
                devices.clear();
                devices.addAll(bondedDevices);
                adapter.notifyDataSetChanged();
                bluetoothAdapter.startDiscovery();
            } else if(canRequestEnable) {
                // Started without waiting for a result: when the user comes back, onResume runs
                // again and either finds Bluetooth on and lists devices, or finds it still off and
                // finishes because canRequestEnable is now false.
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivity(intent);
                canRequestEnable = false;
            } else {
                finish();
            }
        } else {
            app.showStatusToast(R.string.text_bluetooth_not_available);
        }
    }
    
    /**
     * Key under which the chosen address is put in the result Intent;
     * ConnectionBluetoothEditActivity reads the result with this same key.
     */
    static final String EXTRA_ADDRESS = "address";
    
    
    /**
     * Shows each device's name and address in a recycled row; it holds the same list object as the
     * activity, so adding to devices and notifying the adapter updates the screen.
     */
    private class
    DeviceAdapter
                    extends ArrayAdapter<BluetoothDevice>
    {
        private ArrayList<BluetoothDevice> devices;
        private LayoutInflater inflater;
        
        public DeviceAdapter(Context context, int layout, ArrayList<BluetoothDevice> devices) {
            super(context,
                  layout,
                  devices);
            this.devices = devices;
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        @Override
        public View getView(int position, View v, ViewGroup parent) {
            DeviceViewHolder holder;
            // Only a new row is inflated and has its views looked up; a recycled row brings its
            // holder in the tag.
            if (v == null) {
                v = inflater.inflate(R.layout.bluetoothdevice, null);
                holder = new DeviceViewHolder();
                holder.nameView = (TextView)v.findViewById(R.id.name);
                holder.addressView = (TextView)v.findViewById(R.id.address);
                v.setTag(holder);
            } else {
                holder = (DeviceViewHolder)v.getTag();
            }
            
            BluetoothDevice device = devices.get(position);
            holder.nameView.setText(device.getName());
            holder.addressView.setText(device.getAddress());
            return v;
        }
        
        private class DeviceViewHolder {
            public TextView nameView;
            public TextView addressView;
        }
    }
    
    
    /**
     * Handles the three broadcasts registered in onResume: a found device is added to the list,
     * and the start and end of discovery are announced with toasts.
     */
    private class DiscoveryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Skips a device already in the list, so repeated found broadcasts for it add no
                // duplicate rows.
                if (!devices.contains(device)) {
                    devices.add(device);
                    adapter.notifyDataSetChanged();
                }
            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
                app.showStatusToast(R.string.text_bluetooth_discovery_started);
            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                app.showStatusToast(R.string.text_bluetooth_discovery_finished);
            }
        }
    }
    
    
}
