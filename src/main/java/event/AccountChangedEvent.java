/*
 * Carries no fields, so only its class tells receivers anything.
 */
package event;

public class AccountChangedEvent {
}
