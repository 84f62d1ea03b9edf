/*
 * Has no fields, so its class alone is the message.
 */
package event;

public class AlarmListEvent {
}
