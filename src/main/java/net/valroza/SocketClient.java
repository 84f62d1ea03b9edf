/*
 * Keeps one TCP connection to a host and exchanges text over it using two threads per connection.
 * A reader thread (PlainReaderThread for messages ending in '=', or FramedReaderThread for
 * length-prefixed frames) hands complete messages to the SocketListener, and a WriterThread drains
 * sendQueue onto the socket. connectAsync records the host, port and mode, then opens the socket
 * off the calling thread. send queues text when a socket exists; otherwise it reconnects with the
 * stored settings and then queues. All threads share the socket, the streams and the volatile
 * connected flag.
 */
package net.valroza;

import androidx.annotation.NonNull;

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

import log.Logger2;

/**
 * 说明：socket客户端
 */
public class SocketClient {
    private Socket socket;
    private BufferedReader reader;//输入流
    private OutputStream outputStream;
    private FramedReaderThread framedReaderThread;
    private PlainReaderThread readerThread;
    private WriterThread writerThread;
    private BufferedWriter writer;//输出流
    /**
     * Text waiting to be written. WriterThread blocks on this queue, and close() clears it, so
     * anything still queued at close is dropped.
     */
    private LinkedBlockingQueue<String> sendQueue = new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<byte[]> rawQueue = new LinkedBlockingQueue<>();
    /**
     * Checked by every thread's loop condition. It is volatile so that a close() on one thread
     * stops the loops running on the others.
     */
    private volatile boolean connected = false;
    private SocketListener listener;
    /**
     * host, port and framed are set by connectAsync and reused by openAndSend when send() has to
     * reconnect.
     */
    private String host;
    private int port;
    private boolean framed;
    private List<Object> pendingList = Collections.synchronizedList(new ArrayList<Object>());
    private static final String TAG = "SocketClient";

    public SocketClient(@NonNull SocketListener listener) {
        this.listener = listener;
    }

    /**
     * 打开连接
     */
    private void openConnection(String host, int port, boolean newProtocol) {
        // Tears down any live connection first, so its threads stop before new ones are started
        // over the same shared fields.
        if (connected) {
            close();
            Logger2.log(TAG, "disconnect--disconnect");
        }
        try {
            socket = new Socket(host, port);
            socket.setKeepAlive(true);//使用保持连接机制
            reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
            // Set before the threads start, because their loops exit immediately while connected
            // is false.
            connected = true;//设置已经连接
            if (newProtocol) {//启用新协议
                framedReaderThread = new FramedReaderThread();
                framedReaderThread.start();
            } else {
                readerThread = new PlainReaderThread();
                readerThread.start();
            }
            writerThread = new WriterThread();
            writerThread.start();
            // Fires only after both threads are running, on this background thread. openAndSend
            // reconnects without calling it.
            if (listener != null) {
                listener.onConnected();
            }

        } catch (Exception e) {
            e.printStackTrace();
            listener.onFail();
        }
    }

    /**
     * 建立长连接，并发送消息
     *
     * @param data 要发送的数据
     */
    private synchronized void openAndSend(String data) {
        // Synchronized together with this check so that several sends racing before a connection
        // exists open only one socket. Later callers find that socket and just queue their data.
        if (socket != null && socket.isConnected()) {//前一次发送已建好连接：排进它的发送队列
            sendQueue.offer(data);
            return;
        }
        if (connected) {
            close();
            Logger2.log(TAG, "disconnect--disconnect");
        }
        try {
            socket = new Socket(host, port);
            socket.setKeepAlive(true);//使用保持连接机制
            reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
            connected = true;//设置已经连接
            if (framed) {//启用新协议
                framedReaderThread = new FramedReaderThread();
                framedReaderThread.start();
            } else {
                readerThread = new PlainReaderThread();
                readerThread.start();
            }
            writerThread = new WriterThread();
            writerThread.start();

            // Queued after close() above has emptied sendQueue, so this message is not discarded
            // along with the old connection's leftovers.
            sendQueue.offer(data);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFail();
        }
    }

    /**
     * 关闭连接
     */
    private void closeAndNotify() {
        // Captured before close() resets connected to false. This makes onDisconnected fire only
        // once, even if both end-of-stream and an IOException lead here.
        boolean wasConnected = connected;
        close();
        if (listener != null && wasConnected) {
            listener.onDisconnected();
        }
    }

    /**
     * 异步打开连接，并发送数据
     */
    private void openAndSendAsync(final String data) {
        // Opening the socket blocks, so it runs on a new thread and send() returns at once.
        new Thread(() -> {
            openAndSend(data);
        }).start();
    }

    /**
     * 异步连接
     */
    public void connectAsync(final String host, final int port, final boolean slave) {
        this.host = host;
        this.port = port;
        // slave selects the framed reader and is remembered for reconnects made by send().
        this.framed = slave;
        new Thread(() -> {
            openConnection(host, port, slave);
        }).start();
    }

    private void logInfo(String log) {
        Logger2.info(TAG, log);
    }

    //线程读取响应
    class PlainReaderThread extends Thread {
        /**
         * buffer collects the chars of one message across several reads, and offset counts how
         * many of its slots are filled.
         */
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[1024 << 4];
        int offset = 0;

        @Override
        public void run() {
            try {
                logInfo("### ReaderThread running  ..newProtocol----." + framed);
                // Waits one second before the first read. An interrupt from close() during this
                // wait lands in the outer catch and ends the thread.
                Thread.sleep(1000);
                while (connected && socket != null) {
                    if (reader == null) {
                        break;
                    }
                    try {
                        logInfo("### ReaderThread reading ...");
                        char[] cbuf = new char[1024 << 4];
                        int len = reader.read(cbuf);

                        if (len > 0) {
                            logInfo("### ========== Read data start ==========");
                            logInfo(new StringBuilder().append(cbuf).toString().trim());
                            logInfo("### ========== Read data end ==========");
                            //复制从cbuf内容添加到buffer，注意是添加，从offset开始
                            if (len > buffer.length - offset) {
                                // Grows to at least double the size. With 16384 slots, offset
                                // 16000 and len 1000, the new size is max(32768, 17000) = 32768.
                                buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, offset + len));
                            }
                            System.arraycopy(cbuf, 0, buffer, offset, len);
                            offset += len;//长度增加
                            //如果cbuf[len-1]不是'='，则表示数据还没有读取结束
                            if (cbuf[len - 1] != '=') {
                                // A message is complete only when the last char of a read is '='.
                                // A '=' in the middle of a read does not end it.
                                logInfo("### Recived data is not ended, continue to reading ...");
                                continue;//跳过循环
                            }

                            logInfo("### Recived data is ended, parsing ...");
                            if (listener != null) {
                                sb.delete(0, sb.length());//清空当前数据，然后把最新的数据加进去
                                // Appending the whole array also adds the unused '\0' slots after
                                // offset. trim() removes them, since it strips every leading and
                                // trailing char up to ' '.
                                listener.onMessage(sb.append(buffer).toString().trim());
                            }
                            // Zeroed so that leftover chars from this message do not reach the
                            // next message's append.
                            Arrays.fill(buffer, '\0');
                            offset = 0;
                        }
                        // -1 means the peer ended the stream. closeAndNotify sets connected to
                        // false, which ends the loop.
                        if (len == -1) {//没有数据，也就是连接被关闭了
                            logInfo("### ReaderThread reading failed!");
                            closeAndNotify();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A broken connection ends the loop and is reported once.
                        if (connected) {
                            closeAndNotify();
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理带AJCLOUD长度头的分包数据
     */
    class FramedReaderThread extends Thread {
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[1024 << 4];
        int offset = 0;
        /**
         * totalLen is the payload length of the frame being awaited, or 0 while waiting for a
         * header. sb_cache holds unconsumed chars across reads.
         */
        int totalLen = 0;
        StringBuilder sb_cache = new StringBuilder();

        @Override
        public void run() {
            try {
                logInfo("### ReaderThread running ... ..newProtocol----." + framed);
                Thread.sleep(1000);
                while (connected && socket != null) {
                    if (reader == null) {
                        break;
                    }
                    try {
                        logInfo("### ReaderThread reading ...");
                        char[] cbuf = new char[1024 << 4];
                        int len = reader.read(cbuf);

                        if (len > 0) {
                            //追加本次读取到的内容，原样保留：空白也计入帧长度
                            sb_cache.append(cbuf, 0, len);
                            logInfo("### ========== Read data start ==========");
                            logInfo(new StringBuilder().append(cbuf).toString().trim());
                            logInfo("### ========== Read data end ==========");

                            //一次读取可能含几个帧，或以下一帧的开头结束：逐个交出完整的帧，余下的留到下次读取
                            while (true) {
                                if (totalLen == 0) {//等待下一帧的长度头
                                    // A header is the 8 chars JALVINEX followed by an 8-digit
                                    // decimal length. With fewer than 16 chars, or the marker not
                                    // at the start, the loop waits for more data.
                                    if (sb_cache.length() < 16 || sb_cache.indexOf("JALVINEX") != 0) {
                                        break;
                                    }
                                    // Example: a cache holding JALVINEX00000005helloJAL gives
                                    // totalLen 5 and leaves helloJAL. Then hello is delivered and
                                    // JAL is kept for the next header.
                                    totalLen = Integer.parseInt(sb_cache.substring(8, 16));
                                    sb_cache.delete(0, 16);
                                }
                                logInfo("### ==========收到的数据大小 ==========" + "sb_cache.length() :" + sb_cache.length() + " ----totalLen:" + totalLen);
                                if (sb_cache.length() < totalLen) {
                                    logInfo("### Recived data is not ended, continue to reading ...");
                                    break;
                                }
                                logInfo("### Recived data is ended, parsing ...");
                                if (listener != null) {
                                    // trim() applies only to the delivered text; exactly totalLen
                                    // chars are removed from the cache either way.
                                    listener.onMessage(sb_cache.substring(0, totalLen).trim());
                                }
                                sb_cache.delete(0, totalLen);
                                totalLen = 0;
                            }
                            Arrays.fill(buffer, '\0');
                            offset = 0;
                        }
                        if (len == -1) {//没有数据，也就是连接被关闭了
                            logInfo("### ReaderThread reading failed!");
                            closeAndNotify();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A broken connection ends the loop and is reported once.
                        if (connected) {
                            closeAndNotify();
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    //线程写入请求
    class WriterThread extends Thread {
        @Override
        public void run() {
            // take() blocks until text arrives. close() interrupts it, the exception is swallowed,
            // and the loop exits because connected is now false.
            while (connected) {
                try {
                    String content = "";
                    if (socket != null) {
                        content = sendQueue.take();
                    }
                    writer.write(content);
                    // Flushing sends each message at once instead of leaving it in the
                    // BufferedWriter.
                    writer.flush();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //关闭客户端
    public void close() {
        Logger2.log(TAG, "关闭socketClient");
        // Cleared first so the reader and writer loops see it before their streams are closed, and
        // so they treat the resulting errors as a local close.
        connected = false;
        sendQueue.clear();
        pendingList.clear();
        // Interrupting wakes a thread that is in sleep or take(). A reader blocked in read() is
        // released by closing the reader and the socket below.
        if (readerThread != null && readerThread.isAlive()) {
            readerThread.interrupt();
            readerThread = null;
        }

        if (framedReaderThread != null && framedReaderThread.isAlive()) {
            framedReaderThread.interrupt();
            framedReaderThread = null;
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
                // Nulling socket makes the next send() open a new connection instead of queueing.
                socket = null;
            }
        }
    }

    /**
     * 发送消息
     */
    public void send(String data) {
        // With no socket, the data goes to a new connection opened on another thread using the
        // settings stored by connectAsync.
        if (socket != null && socket.isConnected()) {
            //把发送数据加到发送队列实现异步发送
            sendQueue.offer(data);
        } else {
            openAndSendAsync(data);
        }
    }

    /**
     * Every callback runs on one of the client's background threads, never on the thread that
     * called connectAsync or send.
     */
    public interface SocketListener {
        /**
         * 连接失败
         */
        void onFail();

        /**
         * 开始链接
         */
        void onConnected();

        /**
         * 服务器突然断开了连接
         */
        void onDisconnected();

        /**
         * Socket客户端收到的数据
         *
         * @param msg 收到的字符串
         */
        void onMessage(String msg);
    }
}
