/*
 * Starting, picking a device, connecting, sending, receiving and leaving, through MainActivity and
 * Main2Activity as the app joins them, on Robolectric's Bluetooth shadows. Robolectric's
 * BluetoothDevice has no createRfcommSocket(int), so RfcommDevice gives one of Robolectric's
 * BluetoothSockets, whose piped streams play the remote device.
 */
package com.example.administrator.lanya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.PipedInputStream;
import java.util.Collections;
import java.util.HexFormat;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The shadow applies to the BluetoothDevice class, so every device MainActivity gets from the
 * adapter builds its socket through RfcommDevice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.RfcommDevice.class)
public class MainActivityTest {
    /**
     * Bytes are formatted as upper-case pairs separated by single spaces, for example 0x55 and
     * 0x0A become "55 0A", so written output compares directly with the frame strings here.
     */
    private static final HexFormat HEX = HexFormat.ofDelimiter(" ").withUpperCase();
    private static final String ADDRESS = "00:11:22:33:44:55";
    /**
     * connected() feeds this frame and expects showData1 to read 107.
     */
    private static final String FRAME_107 = "66 66 02 07 01 06";

    /** Gives the RFCOMM socket and remembers it, its channel and its device's address. */
    @Implements(BluetoothDevice.class)
    public static class RfcommDevice extends ShadowBluetoothDevice {
        /**
         * Shadows exist one per device, so statics let a test read the latest socket from outside;
         * newProcess resets them.
         */
        static BluetoothSocket socket;
        static int channel;
        static String address;
        /** The device refuses: its socket is closed, so connect() throws. */
        static boolean refuse;
        /** The device answers only once unblocked. */
        static boolean hold;
        /**
         * The real device this shadow stands for, so address records the one MainActivity
         * resolved.
         */
        @RealObject private BluetoothDevice device;

        @Implementation
        protected BluetoothSocket createRfcommSocket(int channel) throws IOException {
            // Each call overwrites socket, so tests only ever see the most recent one.
            socket = Shadow.newInstanceOf(BluetoothSocket.class);
            RfcommDevice.channel = channel;
            address = device.getAddress();
            if (refuse) {
                socket.close();
            }
            if (hold) {
                // connect() then waits until unblockConnect, so a test can look at the screen
                // while the connection is pending.
                shadowOf(socket).blockConnect();
            }
            return socket;
        }
    }

    @Before
    public void newProcess() throws IOException {
        // MainActivity keeps its device, output and sequence number in statics, which a new process
        // resets; closing the last socket ends its reader thread.
        if (RfcommDevice.socket != null) {
            RfcommDevice.socket.close();
        }
        // These names must match MainActivity's statics; reflection fails on an absent name, so
        // renaming one there breaks every test at this step.
        ReflectionHelpers.setStaticField(MainActivity.class, "bluetoothDevice", null);
        ReflectionHelpers.setStaticField(MainActivity.class, "output", null);
        // Sequence bytes then start at 00 in each test, as the numbered-frame test expects.
        ReflectionHelpers.setStaticField(MainActivity.class, "packNum", 0);
        RfcommDevice.socket = null;
        RfcommDevice.address = null;
        // A refusing or holding device must not carry over into the next test.
        RfcommDevice.refuse = false;
        RfcommDevice.hold = false;
    }

    /** Taps connectBT, lets the user act in the picker it starts, then hands back its result. */
    private static void pick(MainActivity main, Consumer<Main2Activity> user) {
        main.findViewById(R.id.connectBT).performClick();
        // Throws if MainActivity started nothing, so a tap that opens no picker fails here.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        // setup runs create, start and resume, so the picker has registered its receiver and
        // started discovery before the user acts.
        ActivityController<Main2Activity> picker = Robolectric.buildActivity(Main2Activity.class, started.intent).setup();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        user.accept(picker.get());
        assertTrue(picker.get().isFinishing());
        // Destroying runs the picker's onDestroy, which cancels discovery, as the next line
        // checks.
        picker.pause().stop().destroy();
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        // Hands the picker's result to MainActivity, matched by the intent it started; after a
        // back press the code is RESULT_CANCELED with no intent.
        shadowOf(main).receiveResult(started.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
    }

    private static void connect(MainActivity main) {
        pick(main, picker -> {
            // Skips the list and returns ADDRESS in the same extra the picker's item listener
            // uses.
            picker.setResult(Activity.RESULT_OK, new Intent().putExtra("蓝牙搜索数据", ADDRESS));
            picker.finish();
        });
    }

    /** Starts MainActivity and connects it; a frame coming through shows the reader thread holds the streams. */
    private static MainActivity connected() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        connect(main);
        // The connection runs off the main thread and posts its toast to the main looper, so the
        // wait must keep idling that looper.
        assertTrue(until(() -> ShadowToast.showedToast("连接成功")));
        assertTrue(shows(main, FRAME_107, "107"));
        return main;
    }

    /** Runs on the main thread what other threads post to it, until done holds or 2 s pass. */
    private static boolean until(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 10 ms give the 2 s limit; sleeping lets other threads progress and idling
        // runs what they posted.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more so a condition met in the last round still counts.
        return done.getAsBoolean();
    }

    /** Feeds a frame to the socket; true when showData1 shows text within 2 s. */
    private static boolean shows(MainActivity main, String frame, String text) throws InterruptedException {
        try {
            // Writing fails once the pipe can no longer be read, which counts as the frame not
            // being shown.
            shadowOf(RfcommDevice.socket).getInputStreamFeeder().write(HEX.parseHex(frame));
        } catch (IOException readerEnded) {
            return false;
        }
        TextView shown = main.findViewById(R.id.showData1);
        // getText returns a CharSequence that need not be a String, so equals could fail where
        // contentEquals does not.
        return until(() -> text.contentEquals(shown.getText()));
    }

    /** Feeds a frame to the socket; true when the reader thread posts it within 2 s and phHandler handles it. */
    private static boolean arrive(String frame) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Emptying the queue first means any later pending message comes from this frame.
        looper.idle();
        shadowOf(RfcommDevice.socket).getInputStreamFeeder().write(HEX.parseHex(frame));
        // Waits while the looper stays idle, that is until the reader thread posts or 2 s pass.
        for (int i = 0; i < 200 && looper.isIdle(); i++) {
            Thread.sleep(10);
        }
        boolean posted = !looper.isIdle();
        // Runs the posted message, so the handler has processed the frame before the caller checks
        // the screen.
        looper.idle();
        return posted;
    }

    private static String written() throws IOException {
        PipedInputStream sink = shadowOf(RfcommDevice.socket).getOutputStreamSink();
        // available counts bytes written and not yet read; reading them all drains the sink, so
        // each call returns only what was sent since the last call, and "" when nothing was.
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        return HEX.formatHex(bytes);
    }

    private static String threeTimes(String frame) {
        // For example "55 05" gives "55 05 55 05 55 05", one click's three writes read back as one
        // run.
        return String.join(" ", frame, frame, frame);
    }

    @Test
    public void startShowsViewsAndTurnsBluetoothOn() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // isShown needs the view and all its ancestors visible and attached.
        for (int id : new int[] {R.id.text, R.id.connectBT, R.id.model4, R.id.model5, R.id.showData1, R.id.setData4, R.id.setData5}) {
            assertTrue(main.findViewById(id).isShown());
        }
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals("打开蓝牙", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startWithoutBluetoothSaysSo() {
        // Makes getDefaultAdapter return null, so MainActivity must toast rather than touch an
        // adapter.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        Robolectric.setupActivity(MainActivity.class);
        assertEquals("手持设备没有蓝牙功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickerReturnsAPairedOrAFoundDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice paired = adapter.getRemoteDevice(ADDRESS);
        BluetoothDevice found = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        shadowOf(found).setName("found");
        shadowOf(adapter).setBondedDevices(Collections.singleton(paired));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RfcommDevice.refuse = true; // leaves no reader thread behind
        // Position 0 is the paired device, added in onCreate; position 1 is the found one, added
        // when the broadcast arrives.
        for (int position = 0; position < 2; position++) {
            int tapped = position;
            pick(main, picker -> {
                // Idling the main looper delivers the broadcast to the picker's receiver before
                // the list is read.
                picker.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
                shadowOf(Looper.getMainLooper()).idle();
                ListView list = picker.findViewById(R.id.deviceList);
                assertEquals(2, list.getCount());
                assertEquals("found\n" + found.getAddress(), list.getItemAtPosition(1));
                // Runs ItemListener with this position, which returns devices.get(position)'s
                // address.
                list.performItemClick(null, tapped, tapped);
            });
            // The address the socket was opened for proves the tapped device's address reached
            // MainActivity.
            assertEquals((tapped == 0 ? paired : found).getAddress(), RfcommDevice.address);
        }
    }

    @Test
    public void backFromPickerConnectsNothing() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The picker finishes without a result, so no socket may be created.
        pick(main, Main2Activity::onBackPressed);
        assertNull(RfcommDevice.socket);
    }

    @Test
    public void connectOpensChannelOneAndStartsReader() throws Exception {
        connected();
        assertEquals(ADDRESS, RfcommDevice.address);
        assertEquals(1, RfcommDevice.channel);
        assertTrue(RfcommDevice.socket.isConnected());
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectLeavesTheScreenFreeAndClosesTheLastSocket() throws Exception {
        // The second connect goes to a holding device while the first is still connected.
        MainActivity main = connected();
        BluetoothSocket first = RfcommDevice.socket;
        RfcommDevice.hold = true;
        // The lambda reads RfcommDevice.socket only after 1 s, by which time connect(main) has
        // replaced it with the held socket.
        CompletableFuture.runAsync(() -> shadowOf(RfcommDevice.socket).unblockConnect(), CompletableFuture.delayedExecutor(1, TimeUnit.SECONDS));
        // Clears the first connection's toast so the checks below see only the second.
        ShadowToast.reset();
        connect(main);
        // No toast right after connect returns shows the pending connection does not block the
        // main thread.
        assertFalse(ShadowToast.showedToast("连接成功"));
        // The earlier socket is already closed while the new one waits.
        assertFalse(first.isConnected());
        assertTrue(until(() -> ShadowToast.showedToast("连接成功")));
        // A new frame shows through the new socket's reader.
        assertTrue(shows(main, "66 66 02 08 01 06", "108"));
    }

    @Test
    public void refusedConnectStartsNoReader() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RfcommDevice.refuse = true;
        connect(main);
        main.findViewById(R.id.model4).performClick();
        assertEquals("没有连接设备", ShadowToast.getTextOfLatestToast());
        // Nothing reaches the refused socket.
        assertEquals("", written());
        // False either because the write fails or because the text never changes within 2 s.
        assertFalse(shows(main, FRAME_107, "107"));
        assertFalse(ShadowToast.showedToast("连接成功"));
    }

    @Test
    public void startAndStopSendNumberedFramesThreeTimes() throws Exception {
        MainActivity main = connected();
        ((EditText) main.findViewById(R.id.setData4)).setText("12");
        main.findViewById(R.id.model4).performClick();
        // The entered 12 appears as its ASCII bytes 31 32, and the second byte is the sequence, 00
        // here and 01 in the next frame.
        assertEquals(threeTimes("55 00 10 02 31 32 CA 05"), written());
        ((EditText) main.findViewById(R.id.setData5)).setText("12");
        main.findViewById(R.id.model5).performClick();
        assertEquals(threeTimes("55 01 11 02 31 32 CC 05"), written());
    }

    @Test
    public void sequenceWrapsToZeroPast100() throws Exception {
        MainActivity main = connected();
        // Each send is drained so the check after the loop sees only one click's frames.
        for (int sent = 0; sent < 100; sent++) {
            main.findViewById(R.id.model5).performClick();
            written();
        }
        main.findViewById(R.id.model5).performClick();
        // After 100 sends the sequence byte reads 64, which is 100 in hex; the next send starts
        // again at 00.
        assertEquals(threeTimes("55 64 11 00 CA 05"), written());
        main.findViewById(R.id.model5).performClick();
        assertEquals(threeTimes("55 00 11 00 66 05"), written());
    }

    @Test
    public void sendWithoutDeviceSaysSo() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.model4).performClick();
        assertEquals("没有连接设备", ShadowToast.getTextOfLatestToast());
        // No socket was created, so no connection was tried.
        assertNull(RfcommDevice.socket);
    }

    @Test
    public void receiveShowsPayloadAndIgnoresBadFrames() throws Exception {
        TextView shown = connected().findViewById(R.id.showData1);
        assertEquals("107", shown.getText().toString());
        // Each frame differs from a well-formed one in one byte: the first, the last or the third.
        for (String bad : new String[] {"65 66 02 09 09 06", "66 66 02 09 09 07", "66 66 80 09 09 06"}) {
            // Arriving proves the handler got the frame; the unchanged text proves it dropped it.
            assertTrue(arrive(bad));
            assertEquals(bad, "107", shown.getText().toString());
        }
    }

    @Test
    public void backTurnsBluetoothOffClosesTheSocketAndFinishes() throws Exception {
        MainActivity main = connected();
        main.onBackPressed();
        // Leaving is expected to turn the adapter off, close the socket and finish.
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertTrue(main.isFinishing());
        assertFalse(RfcommDevice.socket.isConnected());
        Thread.sleep(100); // the reader thread sees the closed socket at its next poll
        // False here shows the reader no longer takes frames into showData1.
        assertFalse(shows(main, "66 66 02 08 01 06", "108"));
    }
}
