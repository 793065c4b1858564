package unnamed;

import android.graphics.Bitmap;

/** What the approval-opinion pop-up returns: the drawn signature and the opinion ("reson"). */
public class SignInfo {
    private final Bitmap signBitmap;
    private final String reson;

    public SignInfo(Bitmap signBitmap, String reson) {
        this.signBitmap = signBitmap;
        this.reson = reson;
    }

    public Bitmap getSignBitmap() {
        return signBitmap;
    }

    public String getReson() {
        return reson;
    }

    @Override
    public String toString() {
        return "SignInfo{reson=" + reson + "}";
    }
}
