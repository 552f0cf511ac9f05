package io.pellatro.mapwizesdk.api;

/**
 * The answer of the api key check: whether the key's maps show without the vendor's branding.
 */
public class ChatRoomPagerAdapter {
    private boolean whiteLabel;

    public ChatRoomPagerAdapter(boolean whiteLabel) {
        this.whiteLabel = whiteLabel;
    }

    public boolean isWhiteLabel() {
        return whiteLabel;
    }
}
