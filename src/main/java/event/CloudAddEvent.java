package event;

public class CloudAddEvent {
}
