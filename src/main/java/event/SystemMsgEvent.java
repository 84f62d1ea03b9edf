/*
 * Marker event with no fields, so only its type carries meaning.
 */
package event;

public class SystemMsgEvent {
}
