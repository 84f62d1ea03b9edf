package pairing;

/** Picture of one add-device step. */
public class CableConfirmInfo extends AddResources.Res {
    public CableConfirmInfo(int image) {
        super(image, 0, 0);
    }
}
