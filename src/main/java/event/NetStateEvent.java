/*
 * Event object wrapping an Android NetworkInfo.State value in a public field.
 */
package event;

import android.net.NetworkInfo;

public class NetStateEvent {
    public NetworkInfo.State state;

    public NetStateEvent(NetworkInfo.State state) { this.state = state; }
}
