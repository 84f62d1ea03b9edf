package ssl;

/** TlsSocketFactory under the name the image loader uses. */
public class AppSslSocketFactory extends TlsSocketFactory {
}
