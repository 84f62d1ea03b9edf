/*
 * Event object carrying an access token string in a public field, with no getter.
 */
package event;

public class TokenRefreshEvent {
    public String accessToken;

    public TokenRefreshEvent(String accessToken) { this.accessToken = accessToken; }
}
