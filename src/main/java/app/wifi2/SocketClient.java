/*
 * Keeps one TCP connection on background threads and turns its character stream into text messages
 * for a listener. connect opens the socket on a new thread, sets the shared connected flag, then
 * starts a reader and a writer thread whose loops run only while that flag stays true. Outgoing
 * strings pass through a queue drained by the writer; incoming characters collect in a buffer
 * until a chunk ends with '=', and the whole message then goes to onDataReceived. close clears the
 * flag, the queues and the stream fields, and runs both on the owner's request and from the reader
 * when the stream ends.
 */
package app.wifi2;

import androidx.annotation.NonNull;

import log.Logger2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class SocketClient {
    private Socket socket;
    private OutputStream outputStream;
    private BufferedReader reader;
    private BufferedWriter writer;
    /**
     * Unbounded, so send never blocks; the writer thread drains it and close discards whatever is
     * left.
     */
    private LinkedBlockingQueue<String> sendQueue = new LinkedBlockingQueue<String>();
    private LinkedBlockingQueue<byte[]> pendingBytes = new LinkedBlockingQueue<byte[]>();
    /**
     * Volatile because it is set by the connecting thread and by close, and read as the loop
     * condition of both worker threads.
     */
    private volatile boolean connected = false;

    private ReaderThread readerThread;
    private WriterThread writerThread;
    private List<Object> pendingObjects = Collections.synchronizedList(new ArrayList<Object>());

    private Listener listener;

    /**
     * Callbacks run on background threads: onConnected and onFail on the thread started by
     * connect, onDataReceived and onDisconnected on the reader thread.
     */
    public interface Listener {
        void onDataReceived(String data);  // readerThread中在读取成功后会调用该方法，这里data返回读取的内容
        void onFail();    // WifiSocket连接失败时调用
        void onConnected();     //WifiSocket连接成功后调用
        void onDisconnected();
    }

    public SocketClient(@NonNull Listener listener) {
        this.listener = listener;
    }



    // readerThread用于读取wifi模块向App发送的数据
    class ReaderThread extends Thread {

        StringBuilder textBuffer = new StringBuilder();
        char[] charBuffer = new char[16 * 1024];
        int charCount = 0;

        @Override
        public void run() {
            try {
                log("### ReaderThread running ...");

                // If close interrupts the thread during this one-second wait, the
                // InterruptedException ends run through the outer catch.
                sleep(1000);

                while (connected && socket != null && reader != null) {
                    try {
                        log("### ReaderThread reading ...");

                        char[] line = new char[16 * 1024];
                        int count = reader.read(line);

                        if (count > 0) {
                            log("### ========== Read data start ==========");
                            log(new StringBuilder().append(line).toString().trim());
                            log("### ========== Read data end ==========");

                            // 可以添加数据到buffer中，以便处理可能发送得比较大的数据
                            if (charCount + count > charBuffer.length) {
                                // Grows to at least double, e.g. length 16384 with 16000 held and
                                // 1000 incoming becomes 32768.
                                charBuffer = Arrays.copyOf(charBuffer, Math.max(charBuffer.length * 2, charCount + count));
                            }
                            System.arraycopy(line, 0, charBuffer, charCount, count);
                            charCount += count;

                            // A message ends only when a chunk's last character is '='; chunks ab
                            // then cd= are delivered together as abcd=.
                            if (line[count - 1] != '=') {
                                log("### Recived data is not ended, continue to reading ...");
                                continue;
                            }

                            log("### Recived data is ended, parsing ...");

                            if (listener != null) {
                                textBuffer.delete(0, textBuffer.length());
                                // The whole array is appended, not just charCount characters, and
                                // trim strips the unused '\0' slots at the end.
                                listener.onDataReceived(textBuffer.append(charBuffer).toString().trim());
                            }

                            // Zero-filling is needed because the next message is also built from
                            // the whole array: without it, leftover characters of a longer earlier
                            // message would trail the next one and survive trim.
                            Arrays.fill(charBuffer, '\0');
                            charCount = 0;  // Reset buffer count
                        }

                        if (count == -1) {
                            log("### ReaderThread reading failed!");
                            handleDisconnected();
                        }
                    } catch (IOException e) {
                        // I/O errors are logged, and while still connected the client closes and
                        // reports a disconnect.
                        e.printStackTrace();
                        // When close itself caused the failure, connected is already false, which
                        // keeps a local close from also firing onDisconnected.
                        if (connected) {
                            handleDisconnected();
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    // writerThread用于向wifi模块发送App的代码数据

    class WriterThread extends Thread {
        @Override
        public void run() {
            while (connected) {
                try {
                    String toSend = "";
                    if (socket != null) {
                        // take blocks until a string is queued; close interrupts the thread, take
                        // throws, and the loop then sees connected false and exits.
                        toSend = sendQueue.take();
                    }

                    writer.write(toSend);
                    writer.flush();
                } catch (InterruptedException | IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void openConnection(String hostname, int port) {
        if (connected) {
            close();

            Logger2.debug("SocketClient", "disconnect--disconnect");
        }

        try {
            socket = new Socket(hostname, port);
            socket.setKeepAlive(true);

            reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));

            // Set before the threads start, since both of their loops exit at once while the flag
            // is false.
            connected = true;

            readerThread = new ReaderThread();
            readerThread.start();
            writerThread = new WriterThread();
            writerThread.start();

            // 回调监听，向app发送wifi连接成功
            listener.onConnected();
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 回调监听，向app发送socket连接失败
        listener.onFail();
    }

    private void handleDisconnected() {
        close();

        if (listener != null) {
            listener.onDisconnected();
        }
    }

    private void log(String text) {
        Logger2.debug("SocketClient", text);
    }

    public void connect(String hostname, int port) {
        // The blocking Socket constructor runs on a new thread, so this returns at once; the
        // outcome arrives later through onConnected or onFail.
        new Thread(() -> openConnection(hostname, port)).start();
    }

    public void close() {
        Logger2.info("SocketClient", "关闭socketClient");
        // Cleared first so the worker loops stop and an IOException raised by closing the streams
        // is not reported as a disconnect.
        connected = false;
        sendQueue.clear();
        pendingObjects.clear();

        if (readerThread != null && readerThread.isAlive()) {
            readerThread.interrupt();
            readerThread = null;
        }

        if (writerThread != null && writerThread.isAlive()) {
            writerThread.interrupt();
            writerThread = null;
        }

        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                writer = null;
            }
        }

        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                reader = null;
            }
        }

        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                socket = null;
            }
        }
    }

    public void send(String code) {
        // Strings queued before connect wait until the writer thread starts; close discards any
        // not yet written.
        sendQueue.offer(code);
    }
}
