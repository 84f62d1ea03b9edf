package socket;

import androidx.annotation.NonNull;

/** Soft-AP socket client under the names the pairing screens use; the transport is net.valroza.SocketClient. */
public class SocketClient extends net.valroza.SocketClient {

    public interface Listener {
        void onReceive(String data);

        void onFail();

        void onConnected();

        void onDisconnected();
    }

    public interface Callback extends Listener {
    }

    public SocketClient(@NonNull Listener listener) {
        super(new SocketListener() {
            @Override
            public void onFail() {
                listener.onFail();
            }

            @Override
            public void onConnected() {
                listener.onConnected();
            }

            @Override
            public void onDisconnected() {
                listener.onDisconnected();
            }

            @Override
            public void onMessage(String msg) {
                listener.onReceive(msg);
            }
        });
    }

    /** framed: the gateway's length-framed protocol instead of plain text. */
    public void connect(String host, int port, boolean framed) {
        connectAsync(host, port, framed);
    }
}
