package pairing;

/** Picture of one add-device step. */
public class ModeInfo extends AddResources.Res {
    public ModeInfo(int image) {
        super(image, 0, 0);
    }
}
