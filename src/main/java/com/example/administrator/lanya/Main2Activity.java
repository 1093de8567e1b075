/*
 * Picks the device that MainActivity connects to. It lists the paired devices and those that a
 * Bluetooth search finds, each by name and address; a tap returns the device's address in the
 * extra 蓝牙搜索数据 with RESULT_OK, and back returns no result. The search is cancelled on leaving.
 */
package com.example.administrator.lanya;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class Main2Activity extends AppCompatActivity {
    private BluetoothAdapter bluetoothAdapter = null;
    private ArrayList<BluetoothDevice> devices = null;//列出的设备
    private ArrayAdapter<String> deviceNames = null;//列表显示的名称和地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        devices = new ArrayList<BluetoothDevice>();
        deviceNames = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView deviceList = (ListView) findViewById(R.id.deviceList);
        deviceList.setAdapter(deviceNames);
        deviceList.setOnItemClickListener(new ItemListener());

        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {//已配对设备
            addDevice(device);
        }
        registerReceiver(foundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        bluetoothAdapter.startDiscovery();//搜索设备
    }

    private void addDevice(BluetoothDevice device) {
        if (!devices.contains(device)) {
            devices.add(device);
            deviceNames.add(device.getName() + "\n" + device.getAddress());
        }
    }

    //搜索到设备
    private BroadcastReceiver foundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            addDevice((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
        }
    };

    //选中设备,返回其地址
    private class ItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            intent.putExtra("蓝牙搜索数据", devices.get(position).getAddress());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        bluetoothAdapter.cancelDiscovery();
        unregisterReceiver(foundReceiver);
        super.onDestroy();
    }
}
