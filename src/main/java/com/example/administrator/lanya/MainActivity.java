/*
 * Sends commands to and reads frames from one Bluetooth device over an RFCOMM socket. The user
 * picks a device in Main2Activity, the returned address is connected on channel 1, and a
 * background thread then polls the socket and passes each read to phHandler. txData builds each
 * outgoing frame as head, sequence number, command code, length, payload, checksum and tail,
 * looking up the constants by name in hashMap. phHandler checks incoming frames against the
 * receive head and tail bytes before rxData shows their payload. The socket and stream fields are
 * static and shared with the reader thread, and output is set only once that thread runs, so
 * sending needs a completed connection.
 */
package com.example.administrator.lanya;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class MainActivity extends AppCompatActivity {
    private static BluetoothAdapter bluetoothAdapter = null;
    private static BluetoothDevice bluetoothDevice = null;//蓝牙设备
    private static BluetoothSocket startsoket = null;//蓝牙socket
    /**
     * Maps names to Integer codes that are read back through toString and stringToByte, so every
     * value must print as a decimal integer.
     */
    private static HashMap hashMap = null;//存放整数型数据
    private static OutputStream output = null;//输出流
    private static InputStream input = null;//输入流
    private static Button connectBT = null;//获取蓝牙连接数据的公共接口
    private static Button model1 = null;
    private static Button model2 = null;
    private static Button model3 = null;
    private static Button model4 = null;
    private static Button model5 = null;
    private static TextView showData1 = null;
    private static TextView showData2 = null;
    private static TextView showData3 = null;
    private static TextView showData4 = null;
    private static EditText setData1 = null;
    private static EditText setData2 = null;
    private static EditText setData3 = null;
    private static EditText setData4 = null;
    private static EditText setData5 = null;
    private static TextView text = null;
    /**
     * Sequence byte for each sent frame; it goes up after a send and resets to 0 once it passes
     * 100, so it stays within 0..100.
     */
    private static int packNum = 0;//包数量
    /**
     * Receive buffer of 100 bytes; the reader thread reads into a new one each time and hands it on
     * with message 11, and phHandler parses it from index 0.
     */
    private byte[] duqushuju;            //读取到蓝牙返回的数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        hashMap = new HashMap();
        text =(TextView) findViewById(R.id.text);
        connectBT = (Button) findViewById(R.id.connectBT);
        model4 = (Button) findViewById(R.id.model4);
        model5 = (Button) findViewById(R.id.model5);
        showData1 = (TextView) findViewById(R.id.showData1);
        setData4 = (EditText) findViewById(R.id.setData4);
        setData5 = (EditText) findViewById(R.id.setData5);
        // Sent frames start with 0x55 and end with 0x05; received frames start with two 0x66 bytes
        // and end with 0x06.
        hashMap.put("TXHEAD", 0x55);
        hashMap.put("TXEND", 0x05);
        hashMap.put("RXHEAD", 0x66);
        hashMap.put("RXEND", 0x06);
        //命令字定义
        hashMap.put("START", 0x10);
        hashMap.put("STOP", 0x11);
        duqushuju = new byte[100];

        if (bluetoothAdapter == null) {//没有蓝牙功能
            Toast.makeText(this, "手持设备没有蓝牙功能", Toast.LENGTH_SHORT).show();
        } else if (!bluetoothAdapter.isEnabled()) {//当前蓝牙适配器为关闭状态
            // enable() only asks for the radio to turn on, so Bluetooth may still be off when the
            // toast shows.
            bluetoothAdapter.enable();
            Toast.makeText(this, "打开蓝牙", Toast.LENGTH_SHORT).show();
        }

        connectBT.setOnClickListener(new ButtonListener());
        model4.setOnClickListener(new ButtonListener());
        model5.setOnClickListener(new ButtonListener());
    }


    //按钮处理函数
    private class ButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.connectBT:
                    Intent intent = new Intent(MainActivity.this, Main2Activity.class);
                    // Request code 1 is the one onActivityResult checks before it connects.
                    startActivityForResult(intent, 1);
                    break;

                case R.id.model4:
                    // The typed text is sent as its character bytes in the default charset, not
                    // parsed as a number, so "12" becomes payload 0x31 0x32.
                    txData("START", setData4.getText().toString().getBytes());//开始
                    break;
                case R.id.model5:
                    txData("STOP", setData5.getText().toString().getBytes());//停止
                    break;
                default:
                    break;
            }
        }

    }

    //用户自定义处理子函数用于解析并处理数据
    public void rxData(byte[] showData) {
        // Shows the decimal text of the second byte, padded with a trailing '0' when it is one
        // character, then the first byte; payload 07 01 gives "10" then "107", and an all-zero
        // payload gives "000".
        String geShiWei = showData[1] + "";
        if (geShiWei.length() < 2) {
            geShiWei += '0';
        }
        showData1.setText(geShiWei+showData[0]);
    }

    //byte型数组相加
    public byte[] ByteAndByte(byte[] byte1, byte[] byte2) {
        byte[] setByte = new byte[byte1.length + byte2.length];
        System.arraycopy(byte1, 0, setByte, 0, byte1.length);
        System.arraycopy(byte2, 0, setByte, byte1.length, byte2.length);
        return setByte;
    }

    //将String类型转化为byte类型
    public byte stringToByte(String getString) {
        // Keeps the low 8 bits of the parsed decimal, so "85" gives 0x55 and values above 127 wrap
        // to negative bytes; non-numeric text throws NumberFormatException.
        return (byte) (Integer.parseInt(getString) & 0xff);
    }

    //数据发送
    public void txData(String Cmd, byte[] bytes) {
        // output is assigned separately by the reader thread, so both are checked.
        if (bluetoothDevice != null && output != null) {
            int sum = 0;
            byte[] head = new byte[4];
            byte[] end = new byte[2];
            head[0] = stringToByte(hashMap.get("TXHEAD").toString());       //包头
            head[1] = (byte) (packNum & 0xff);
            head[2] = stringToByte(hashMap.get(Cmd).toString());    //命令字
            // Only the low byte of the length is sent, so a payload of 256 bytes is marked as 0.
            head[3] = (byte) (bytes.length & 0xff);                                     //长度
            byte[] packet = ByteAndByte(head, bytes);                     //数据包
            //校验字节和校验
            for (int i = packet.length - 1; i > -1; i--)
                sum = sum + packet[i];
            // Adding signed bytes still gives the right low byte, because each negative byte
            // differs from its unsigned value by 256; START with "12" at packNum 0 sums
            // 85+0+16+2+49+50=202, so the frame is 55 00 10 02 31 32 CA 05.
            end[0] = (byte) (sum & 0xff);
            end[1] = stringToByte(hashMap.get("TXEND").toString());        //包尾
            byte[] frame = ByteAndByte(packet, end);
            try {
                // The frame is written three times in a row, and packNum advances once afterward,
                // so all three copies carry the same sequence number.
                for(int i=0;i<3;i++)
                    output.write(frame);
                packNum++;
                if (packNum > 100) {
                    packNum = 0;
                }
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "没有连接设备", Toast.LENGTH_SHORT).show();
        }
    }

    MessageHandle phHandler = new MessageHandle() {

        @Override
        public void handleMessage(Message msg) {
            // 11 is the code the reader thread posts after each read.
            if (msg.what == 11) {
                byte[] getData = (byte[]) msg.obj;
                byte[] testData = new byte[50];
                // The length byte is signed, so values of 0x80 and above read as negative and fail
                // the range test; for 66 66 02 07 01 06, dataLen is 2, the tail sits at index 5
                // and the payload is 07 01.
                int dataLen = getData[2];
                //数据校验
                if (dataLen >= 0 && dataLen <= testData.length && dataLen + 3 < getData.length
                        && (getData[0] == stringToByte(hashMap.get("RXHEAD").toString()))
                        && (getData[1] == stringToByte(hashMap.get("RXHEAD").toString()))  //包头校验
                        && (getData[dataLen+3] == stringToByte(hashMap.get("RXEND").toString()))) {    //包尾校验
                    for (int i = 0; i < dataLen; i++) {
                        testData[i] = getData[i + 3];
                    }
                    // testData is always 50 bytes, with zeros past dataLen, so rxData can read
                    // indexes 0 and 1 even when the payload is shorter.
                    rxData(testData);
                }
            }
        }
    };

    //数据接收处理中断
    public class MyRunnable implements Runnable {
        private final BluetoothSocket socket = startsoket;

        @Override
        public void run() {
            try {
                // The streams are fetched here on the reader thread, so output stays null until
                // this thread has run.
                input = socket.getInputStream();
                output = socket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // The loop runs until this socket is closed or a read fails, and polls available()
            // without waiting while nothing is pending.
            while (socket.isConnected()) {
                try {
                    if (input.available() > 0) {//判断是否接收到来自串口的数据
                        // Waits 50 ms after the first byte so more of the frame can arrive before
                        // a single read of up to 100 bytes into a zeroed buffer; the read count is
                        // not used, and the handler parses from index 0.
                        Thread.sleep(50);
                        duqushuju = new byte[100];
                        input.read(duqushuju);
                        phHandler.obtainMessage(11, duqushuju).sendToTarget();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    break;
                }
            }
        }
    }

    // 异步返回连接设备數据
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    BTConnect(data);
                }
                break;
            default:
                break;
        }
    }

    //蓝牙连接
    public void BTConnect(Intent data) {
        // The extra holds the device address chosen in Main2Activity; getRemoteDevice throws
        // IllegalArgumentException for a malformed address.
        bluetoothDevice = bluetoothAdapter.getRemoteDevice(data.getStringExtra("蓝牙搜索数据"));
        try {
            closeSocket();//断开上一次的连接
            Method method = bluetoothDevice.getClass().getMethod("createRfcommSocket", int.class);
            startsoket = (BluetoothSocket) method.invoke(bluetoothDevice, 1);
            // connect() blocks until the link is made or an IOException is thrown, so it runs on its
            // own thread; after an exception the socket is closed and no reader thread starts.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        startsoket.connect();
                        if (startsoket.isConnected()) {//设备连接
                            new Thread(new MyRunnable()).start();//开启接收数据中断
                            showToast("连接成功");
                        } else {//设备没有连接
                            startsoket.close();
                            showToast("连接失败");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        closeSocket();
                        showToast("连接失败");
                    }
                }
            }).start();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    //断开蓝牙连接
    private static void closeSocket() {
        if (startsoket != null) {
            try {
                startsoket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //在界面线程显示提示
    private void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        closeSocket();
        if (bluetoothAdapter != null) {
            // Turns off the device's Bluetooth adapter before closing, the reverse of the enable
            // call in onCreate.
            bluetoothAdapter.disable();//关闭当前蓝牙适配器
        }
        finish();
    }
}
