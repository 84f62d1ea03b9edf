package pairing;

/** Picture of one add-device step. */
public class ErrorInfo extends AddResources.Res {
    public ErrorInfo(int image) {
        super(image, 0, 0);
    }
}
